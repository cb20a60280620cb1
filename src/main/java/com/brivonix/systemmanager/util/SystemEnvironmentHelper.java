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
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ComboUtil;
import java.util.LinkedHashMap;
import java.util.Optional;
import org.json.JSONArray;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import java.io.File;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMTable;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.brivonix.codesetmanager.vo.CodeVo;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.events.EventsManager;
import com.security.EventFilterBuilder;
import com.security.LineageGraphEngine;
import com.security.WorkflowDao;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.apache.poi.ss.usermodel.BorderStyle;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMIndex;
import com.brivonix.util.ApplicationConstants;
import com.security.ApplicationConfig;
import com.security.KeyValueManager;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.function.Function;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.util.BaseUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.util.AMMDBTypesUtil;
import com.quarazo.businessglossary.form.RelationshipDetailsForm;
import com.quarazo.businessglossary.form.RelationshipMasterForm;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.SaferFile;
import com.security.ComplexColumnHandler;
import com.security.ScriptExecutor;
import com.security.CatalogResourceRegistry;
import com.security.EnvironmentMapper;
import com.security.PermissionChecker;
import com.security.EnvironmentXmlWriter;
import com.security.AssociationService;
import com.security.BusinessTermService;
import com.security.DdlGenerationContext;
import com.security.RelationshipDetailsFacade;
import com.security.RelationshipMasterFacade;
import jakarta.servlet.http.HttpSession;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import com.ads.keyvalue.KeyValueDao;
import com.security.TestCaseDao;
import com.ads.common.vo.ADSForm;
import com.ads.common.vo.ADSObjectToObjectScope;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.security.AssociationDao;
import com.security.AssociationRecord;
import com.security.CategoryLinkDeleter;
import com.security.DataGovernanceService;
import com.security.FormDao;
import com.security.FormFetcher;
import com.security.IndexDao;
import com.security.SdiAssociationDao;
import com.security.UserVisibility;
import com.google.common.collect.Maps;
import com.security.DocumentFiles;
import com.security.DocumentService2;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import com.ads.api.beans.common.APIConstants;
import com.ads.mm.db.dao.DBIndex;
import com.ads.mm.db.dao.DBIndexColumn;
import com.ads.mm.db.dao.DBOperationHelper;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.ExcelRelationshipImporter;
import com.security.IndexService;
import com.security.SqlQueryLoader;
import com.security.TagService2;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.CopyOnWriteArrayList;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.security.ConfigurationDao;
import java.util.logging.Level;
import lombok.SneakyThrows;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.codesetmanager.util.CategoryHelper;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.codesetmanager.util.CodesetHelper;
import com.brivonix.codesetmanager.vo.CategoryVo;
import com.brivonix.codesetmanager.vo.CodesetVo;
import com.security.ConfigurationService;
import com.brivonix.util.LanguageUtil;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import com.ads.api.util.SystemManagerUtil;
import com.ads.workflowmanager.vo.WorkflowAssignment;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.systemmanager.vo.ColumnDataProfile;
import com.brivonix.systemmanager.vo.ColumnDataProfilePattern;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.security.EnvironmentPersister;
import com.security.FieldValidator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.systemmanager.vo.DataProfilingStatistics;
import com.brivonix.systemmanager.vo.EnvironmentDataProfilingSummary;
import com.brivonix.systemmanager.vo.TableDataProfilingSummary;
import com.security.DataProfileJobScheduler;
import com.security.SchedulerHolder;
import com.security.WorkflowNodeService;
import java.util.Calendar;
import org.quartz.JobKey;
import com.ads.api.util.LineageUtil;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.cs.cmm.admin.systables.form.Environment;
import com.security.SystemHelper;
import com.ads.sm.externaldataprofile.util.ExternalUtilOld;
import com.security.AuditHistoryDao;
import java.sql.ResultSet;
import java.util.EnumSet;
import java.util.ListIterator;
import com.ads.sm.externaldataprofile.Assets;
import com.ads.sm.externaldataprofile.AssetsResponse;
import com.ads.sm.externaldataprofile.Attributes;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import com.ads.api.beans.sm.SMNode;
import org.springframework.web.client.RestClientException;
import com.ads.businessglossary.form.CustomTypeForm;
import com.security.CustomTypeManager;
import com.security.CustomTypeService;
import com.ads.api.beans.sm.SMIndexColumn;
import com.ads.api.beans.sm.SMSystem;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.businessglossary.vo.TechnicalMetadata;
import com.ads.sm.externaldataprofile.AllConnections;
import com.security.AssociationRecord2;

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
			projectlist = sysenvDAO.getProjectsForUser(globalid);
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
			sourcesystemlist = SystemEnvironmentDao.getSourceSystems(id);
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
			targetsystemlist = SystemEnvironmentDao.getTargetSystems(id);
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
			systemsLevelList = SystemEnvironmentDao.getSourceSystems();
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
			systemsLevelList = SystemEnvironmentDao.getTargetSystems();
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
			projectlist = SystemEnvironmentDao.getAccessibleProjects(globalid);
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
			projectlist = SystemEnvironmentDao.getAccessibleProjectRoles(globalid);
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
			return sysenvDAO.addTable(tableVo, systemname);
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
			targetsystemlist = SystemEnvironmentDao.getAttributesForTable(tableName);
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
			tblslist = SystemEnvironmentDao.getTables2();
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
			SystemEnvironmentDao.saveProjectSystem(m, id, type);
		} catch (Exception e) {
			logger.error("Exception occured in Method : save : {}", e.getMessage());
			return;
		}
	}

	public List getData() {
		SystemEnvironmentDao sysenvDAO = new SystemEnvironmentDao();
		List list = null;
		try {
			list = SystemEnvironmentDao.getEnvironments();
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
			return SystemEnvironmentDao.getEnvsForProjectIds(sysname, envName);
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
			return SystemEnvironmentDao.getTabsForEnvs(sysname, env);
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
			tableLevel = SystemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId, envName, loginUser);
			// A table level of null, or "ALLTABLES" in any letter case, returns every table for
			// the system and environment. Any other value limits the result to the tables
			// configured for loginUser.
			if("ALLTABLES".equalsIgnoreCase(tableLevel) || tableLevel == null)
				return SystemEnvironmentDao.getTabsForEnvs(envName, systemId);
			else
				return SystemEnvironmentDao.getTabsForEnvsByConfiguration(envName, systemId, loginUser);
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
			list = SystemEnvironmentDao.getAttributesForTabs(tableName);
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
			list = SystemEnvironmentDao.getSystemEnvironment(id, env);
			// A missing environment is only logged. The method still returns null to the caller.
			if (list == null) {
				throw new RuntimeException("Invalid envVo");
			}
		} catch (RuntimeException e) {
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
			list = SystemEnvironmentDao.getValidTableMetadata(id, env, tbl, false);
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
			list = SystemEnvironmentDao.getValidTableMetadata(id, env, tabId, true);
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
			list = SystemEnvironmentDao.getTableById(tablePropId);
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

			list = SystemEnvironmentDao.getEnvironmentsForSystem(sysName);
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
			return sysenvDAO.updateColumnProperties(tableColVo, userName);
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
			list = SystemEnvironmentDao.getTableColumns(sysName, envName, tblName,colName);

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
			return SystemEnvironmentDao.getSrcEnvsForProjectIds(envName);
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
			list = SystemEnvironmentDao.getTablesForEnvironment(env, id);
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
			return sysenvDAO.getTableAndColumnsForEnvironment(sysName, env, id);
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
			columnsVo = SystemEnvironmentDao.getColumnsForTables(tableName, envName, sysName);
			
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
			return sysSnvDAO.updateColumnMetadata(columnAttrs);
	
		} catch (Exception e) {
			logger.error("Exception occured in Method : saveColumnTechProps : {}", e.getMessage());
			return false;
		}

	}

	/*This method renames the column in existing mapping specifications*/
	
	public RequestStatus syncColumnNameInMappingSpecs(TableColumnVo columnVo, String oldColumnName, Connection connection, boolean commitReq){
		SystemEnvironmentDao sysDAO = new SystemEnvironmentDao(userDetails);
		return SystemEnvironmentDao.syncColumnName(columnVo, oldColumnName, connection, commitReq);

	}

	
	/*This method updates the table metadata*/
	public int updateTabMetaData(TablesVo tableVo, String oldTabPropUid) {

		SystemEnvironmentDao sysDAO = new SystemEnvironmentDao();
		return sysDAO.updateTableMetadata(tableVo);

	}
	

	/*This method renames the table in existing mapping specifications*/

	public RequestStatus syncTableNameInMappingSpecs(TablesVo tableVo, String oldTabPropUid, Connection connection, boolean commitReq){

		SystemEnvironmentDao sysDAO = new SystemEnvironmentDao(userDetails);
		return sysDAO.syncTableName(tableVo, oldTabPropUid, connection, commitReq);

	}


	/*This method returns the entity uids for the table*/
	public String getEntityUidsHelper(TablesVo tableVo, String oldTabPropUid, Connection connection, boolean commitReq) {

		SystemEnvironmentDao sysDAO = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getEntityUidsForUpdateKeyValues(tableVo, oldTabPropUid, connection, commitReq);

	}



	/**
     * This will be used to getting list of environments which are already scanned
     * 
     * @param systemId
     * @return
     */
    public List<ComboUtil> getScannedEnvironments(String systemId) {
    	// On a failed lookup the error is only logged and an empty list comes back, so callers
    	// cannot tell a failure from a system with no scanned environments.
    	List<ComboUtil> envList = new ArrayList<>();
    	
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		try {
	    	List<String> environments = environmentDao.getScannedEnvironments(systemId);
	    	
	    	// Each environment name is used as both the shown text and the submitted value of its
	    	// combo entry.
	    	for (String environment : environments) {
	    		ComboUtil comboObject = new ComboUtil();
	    		comboObject.setText(environment);
	    		comboObject.setValue(environment);
	    		
	    		envList.add(comboObject);
	    	}
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getScannedEnvironments : {}", exp.getMessage());
		}
    	
        return envList;
    }

    /**
     * This will be used to getting all Systems information which has basic mapping information
     * 
     * @return
     */
    public List getAllMetadata() {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
    	// This stays null if the lookup throws, unlike the list-returning methods further down
    	// that fall back to an empty list.
    	List data = null;
		try {
			data = environmentDao.getAllSystems2();
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getAllMetadata : {}", exp.getMessage());
		}
    	
        return data;
    }

    /**
     * Gets the metadata of all systems as a JSON tree; null on failure.
     * 
     * @param skipComponents
     * @return
     */
    public JSONArray getAllSysMetadata(boolean skipComponents) {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
    	// This stays null when the tree lookup fails, so callers must check for null before
    	// walking the array.
    	JSONArray data = null;
		try {
			data = environmentDao.getSystemTree(skipComponents);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getAllSysMetadata : {}", exp.getMessage());
		}
    	
        return data;
    }

    /**
     * This will be used to getting all Systems information which has basic mapping information
     * 
     * @return
     */
    public List getAllMetadata(JSONObject request) {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
    	// This stays null if the lookup throws, so callers must check for null.
    	List rowsData = null;
		try {
			rowsData = environmentDao.getSystemsForTree(request);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getAllMetadata : {}", exp.getMessage());
		}
    	
        return rowsData;
    }

    /**
     * This will be used to getting all Systems information which has basic mapping information
     * 
     * @param loginUser
     * @return
     */
    public List getAllMetadataByConfiguration(String loginUser) {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
    	// This stays null if the lookup throws.
    	List rowsData = null;
		try {
			rowsData = environmentDao.getMetadataByConfiguration(loginUser);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getAllMetadataByConfiguration : {}", exp.getMessage());
		}
    	
        return rowsData;
    }

    /**
     * Gets the database systems.
     *
     * @return the database systems
     */
    public List<SystemDetailsVO> getDatabaseSystems() {
         
        List<SystemDetailsVO> dbSystemsList = new ArrayList<>();
    	// Unlike the metadata lookups above, this DAO is built without the user details.
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();

		try {
			// The empty list set above is the result only when this call throws.
			dbSystemsList = environmentDao.retrieveDatabaseSystems();
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getDatabaseSystems : {}", exp.getMessage());
		}
        return dbSystemsList;
    }

    public List<String> getScannedDBEnvironments(String systemId) {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		
		List<String> environments = new ArrayList<>();
		
		try {
			environments = environmentDao.getScannedEnvironments(systemId);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getScannedDBEnvironments : {}", exp.getMessage());
		}
		
		return environments;
    }

	public List<TablesVo> getTables(String sysId, String envName) {
    	// Loads every table, not just the root ones.
    	return getTables(sysId, envName, false);
    }

    public List<TablesVo> getTables(String sysId, String envName, boolean loadRootTablesOnly) {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		
		List<TablesVo> tables = new ArrayList<>();
		
		try {
			tables = environmentDao.retrieveTables(sysId, envName, loadRootTablesOnly);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getTables : {}", exp.getMessage());
		}
		
	    return tables;
    }

    /**
     * Loads only the tables configured for the user, unless the environment is configured with all tables.
     * 
     * @param sysId
     * @param envName
     * @param loadRootTablesOnly
     * @param loginUser
     * @return the tables, or null on failure
     */
    @SuppressWarnings("null")
	public List<TablesVo> getTablesByConfiguration(String sysId,String envName, boolean loadRootTablesOnly,String loginUser) {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
    	SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		
		// This stays null only when a lookup throws; both branches otherwise assign it.
		List<TablesVo> tables = null;
		
		try {
			String allTables = systemDetailsDao.checkEnvironmentAllTablesInConfiguration(sysId, envName, loginUser);
			// The per-user table list is used only when the configuration returns a value other
			// than "ALLTABLES" in any case. A null value also falls through to loading every
			// table.
			if(!"ALLTABLES".equalsIgnoreCase(allTables) && allTables != null)
		    tables = environmentDao.retrieveTablesByConfiguration(sysId, envName, loadRootTablesOnly,loginUser);
			else{
				tables = environmentDao.retrieveTables(sysId, envName, loadRootTablesOnly);
			}
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getTablesByConfiguration : {}", exp.getMessage());
		}
		
	    return tables;
    }

    public List<TableColumnVo> getColumns(String sysId, String envName, String tableName) {
       
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List<TableColumnVo> colums = new ArrayList<>();
		
		try {
			colums = environmentDao.retrieveColumns(sysId, envName, tableName);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getColumns : {}", exp.getMessage());
		}
		
	    return colums;
    }

    public JSONArray getColumns(Map<String, String> request,Optional<Map<String, String>> searchCritria) {
        // Unlike its overloads, nothing here is caught, so any exception from the DAO reaches the
        // caller.
        return new SystemEnvironmentDao().getColumns(request,searchCritria);
    }

    /**
     * Gets the columns by table id
     * @param tableId
     * @return columns
     */
    public List<TableColumnVo> getColumns(String tableId) {
       
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List<TableColumnVo> colums = new ArrayList<>();
		
		try {
			colums = environmentDao.retrieveColumns(tableId);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getColumns : {}", exp.getMessage());
		}
		
	    return colums;
    }

    /**
     * Checks that no environment of the system already has the given name (ignoring case)
     * 
     * @param newName
     * @param systemId
     * @return
     */
    @SuppressWarnings("null")
	public boolean validateSystemEnvName(String newName, String systemId) {
    	 
        // The name is unique unless an existing name matches it ignoring case, e.g. "PROD" clashes
        // with "prod".
        boolean isUnique = true;

        // If this lookup fails it returns an empty list, and the name is then reported as unique.
        List<String> envsInDb =getAllEnvironmentsBySysId(systemId);
        for (String env : envsInDb) {
            // A null newName never matches, so it is reported as unique.
            if (env.equalsIgnoreCase(newName)) {
                isUnique = false;
                break;
            }
        }

        return isUnique;
    }

    /**
     * Gets all environments of the given system.
     * @param systemId
     * @return list of the system's environments
     */
    public List<String> getAllEnvironmentsBySysId(String systemId) {
         
        SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
        
        List<String> systemEnvList = new ArrayList<>();

        try {
        	// On failure the empty list set above is returned instead.
        	systemEnvList= systemEnvDao.getAllEnvironmentsBySysId(systemId);
         
        } catch (Exception exp) {
        	 
        	logger.error("Exception occured in Method : getAllEnvironmentsBySysId : {}", exp.getMessage());
        }

        return systemEnvList;
    }

    /**
     * This will be used to getting all Environments Ids
     * 
     * @param elnExpanded
     * @return
     */
    public List<Integer> getAllEnvironmentIds(int elnExpanded) {
    	 
        SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
        
        List<Integer> systemEnvList = new ArrayList<>();

        try {
        	 // The argument is passed to the DAO unchanged; on failure an empty list comes back.
        	 systemEnvList= systemEnvDao.getAllEnvironmentIds(elnExpanded);
        } catch (Exception exp) {
        	 
        	logger.error("Exception occured in Method : getAllEnvironmentIds : {}", exp.getMessage());
        }

        return systemEnvList;
    }

    /**
     * This will be used to getting all Environments Ids of the given system
     * 
     * @param systemId
     * @param elnExpanded
     * @return
     */
    public List<Integer> getAllEnvironmentIdsBySysId(int systemId, int elnExpanded) {
    	 
        SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
        
        List<Integer> systemEnvList = new ArrayList<>();

        try {
        	// On failure an empty list comes back.
        	systemEnvList= systemEnvDao.getAllEnvironmentIdsBySysId(systemId,elnExpanded);
        } catch (Exception exp) {
        	logger.error("Exception occured in Method : getAllEnvironmentIdsBySysId : {}", exp.getMessage());
        }

        return systemEnvList;
    }

    /**
     * This will be used to validating the environment table name which is newly added with help of environment id and table id
     * parameters
     * 
     * @param systemEnvId
     * @param systemEnvTableName
     * @param systemEnvTableId
     * @return
     */
    public RequestStatus validateSystemEnvTableName(String systemEnvId, String systemEnvTableName, String systemEnvTableId) {

    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		
		// A passing status is the default, so it is returned when the DAO throws a DaoException.
		RequestStatus status = new RequestStatus(true);
		try {
			// Only DaoException is caught here; any other exception reaches the caller.
			// The DAO looks the name up by system and environment name: those of the environment id.
			String[] names = getSysNameAndEnvNameWithEnvId(systemEnvId).split("`", -1);
			status = environmentDao.validateSystemEnvTableName(systemEnvTableName, names[0], names.length > 1 ? names[1] : "");
		} catch (DaoException exp) {
			logger.error("Exception occured in Method : validateSystemEnvTableName : {}", exp.getMessage());
		}
		
        return status;
    }

    /**
     * This will be used to validating the environment column name which is newly added with help of environment id
     * parameters
     * 
     * @param systemEnvId
     * @param systemEnvTableName
     * @param systemEnvTableId
     * @return
     */
    public RequestStatus validateColumnName(String systemEnvId, String systemEnvTableName, String systemEnvTableId) {

    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		
		// A passing status is the default, so it is returned when the DAO throws a DaoException.
		RequestStatus status = new RequestStatus(true);
		try {
			// Only DaoException is caught here; any other exception reaches the caller.
			// The DAO looks the name up by table and system name: those of the table id (first argument).
			SMTable table = SystemEnvironmentDao.getTableByTableId(ApplicationUtil.parseInt(systemEnvId));
			status = table == null ? status
					: environmentDao.validateColumnName(systemEnvTableName, table.getTableName(),
							SystemDetailsDao.getSystemName(String.valueOf(table.getSystemId())));
		} catch (DaoException exp) {
			logger.error("Exception occured in Method : validateColumnName : {}", exp.getMessage());
		}
		
        return status;
    }

    /**
     * Gets the impact as source.
     *
     * @param imapactVO the impact analysis criteria
     * @return the impact as source
     */
    public List<ImpactAnalysisVO> getImpactAsSource(ImpactAnalysisVO imapactVO){
    	// This DAO is built with the user details, like the other impact and lineage lookups that
    	// pass them.
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List<ImpactAnalysisVO> impactAnalysisVOList = new ArrayList<>();
		
		try {
			// On failure the empty list set above is returned.
			impactAnalysisVOList = environmentDao.retrieveImpactAsSourceDetails(imapactVO);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getImpactAsSource : {}", exp.getMessage());
		}
		
		return impactAnalysisVOList;
    }

    /**
     * Gets the impact as target.
     *
     * @param imapactVO the impact analysis criteria
     * @return the impact as target
     */
    public List<ImpactAnalysisVO> getImpactAsTarget(ImpactAnalysisVO imapactVO){
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List<ImpactAnalysisVO> impactAnalysisVOList = new ArrayList<>();
		
		try {
			// On failure the empty list set above is returned.
			impactAnalysisVOList = environmentDao.retrieveImpactAsTargetDetails(imapactVO);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getImpactAsTarget : {}", exp.getMessage());
		}
		
		return impactAnalysisVOList;
    }

    /**
     * Used to list table user defined fields
     * @param appSettingVo
     * @param tableVoObj
     * @return the map of enabled fields followed by the map of the other fields
     */
    public List<Map<String, String>> getTableUserDefinedFields(ApplicationSettingsVO appSettingVo, TablesVo tableVoObj){
    		
    	// Element 0 holds the enabled fields and element 1 the rest. Each of the keys "1" to "10"
    	// lands in exactly one of the two maps.
    	List<Map<String, String>> lstUserDefinedFields = new ArrayList<Map<String,String>>();
    	
    	// display values
    	Map<String, String> displayDetails = new LinkedHashMap<>();
    	
    	// values of the fields that are not enabled
    	Map<String, String> displayEmptyDetails = new LinkedHashMap<>();
    	
    	
    	  // User defined fields
    	if(appSettingVo.isTabFlexFieldUD1()){
    		// A null value is stored as "", so neither map of the table fields holds null.
    		displayDetails.put("1", 
    				tableVoObj.getUserDefined1() == null ? "" :tableVoObj.getUserDefined1());
    	}else{
    		displayEmptyDetails.put("1", 
    				tableVoObj.getUserDefined1() == null ? "" :tableVoObj.getUserDefined1());
    	}
    	
    	if(appSettingVo.isTabFlexFieldUD2()){
    		displayDetails.put("2", 
    				tableVoObj.getUserDefined2() == null ? "" :tableVoObj.getUserDefined2());
    	}else{
    		displayEmptyDetails.put("2", 
    				tableVoObj.getUserDefined2() == null ? "" :tableVoObj.getUserDefined2());
    	}
    	
    	if(appSettingVo.isTabFlexFieldUD3()){
    		displayDetails.put("3", 
    				tableVoObj.getUserDefined3() == null ? "" :tableVoObj.getUserDefined3());
    	}else{
    		displayEmptyDetails.put("3", 
    				tableVoObj.getUserDefined3() == null ? "" :tableVoObj.getUserDefined3());
    	}
    	
    	if(appSettingVo.isTabFlexFieldUD4()){
    		displayDetails.put("4", 
    				tableVoObj.getUserDefined4() == null ? "" :tableVoObj.getUserDefined4());
    	}else{
    		displayEmptyDetails.put("4", 
    				tableVoObj.getUserDefined4() == null ? "" :tableVoObj.getUserDefined4());
    	}
    	
    	if(appSettingVo.isTabFlexFieldUD5()){
    		displayDetails.put("5", 
    				tableVoObj.getUserDefined5() == null ? "" :tableVoObj.getUserDefined5());
    	}else{
    		displayEmptyDetails.put("5", 
    				tableVoObj.getUserDefined5() == null ? "" :tableVoObj.getUserDefined5());
    	}
    	
    	if(appSettingVo.isTabFlexFieldUD6()){
    		displayDetails.put("6", 
    				tableVoObj.getUserDefined6() == null ? "" :tableVoObj.getUserDefined6());
    	}else{
    		displayEmptyDetails.put("6", 
    				tableVoObj.getUserDefined6() == null ? "" :tableVoObj.getUserDefined6());
    	}
    	
	  	if(appSettingVo.isTabFlexFieldUD7()){
    		displayDetails.put("7", 
    				tableVoObj.getUserDefined7() == null ? "" :tableVoObj.getUserDefined7());
    	}else{
    		displayEmptyDetails.put("7", 
    				tableVoObj.getUserDefined7() == null ? "" :tableVoObj.getUserDefined7());
    	}
	  	
	   if(appSettingVo.isTabFlexFieldUD8()){
        		displayDetails.put("8", 
        				tableVoObj.getUserDefined8() == null ? "" :tableVoObj.getUserDefined8());
        	}else{
        		displayEmptyDetails.put("8", 
        				tableVoObj.getUserDefined8() == null ? "" :tableVoObj.getUserDefined8());
        	}
	   
	   if(appSettingVo.isTabFlexFieldUD9()){
       		displayDetails.put("9", 
       				tableVoObj.getUserDefined9() == null ? "" :tableVoObj.getUserDefined9());
             
       }else{
       		displayEmptyDetails.put("9", 
       				tableVoObj.getUserDefined9() == null ? "" :tableVoObj.getUserDefined9());
       	}
	   
	   if(appSettingVo.isTabFlexFieldUD10()){
       		displayDetails.put("10", 
       				tableVoObj.getUserDefined10() == null ? "" :tableVoObj.getUserDefined10());
       }else{
       		displayEmptyDetails.put("10", 
       				tableVoObj.getUserDefined10() == null ? "" :tableVoObj.getUserDefined10());
       	}
	   
	   
	   // The order of these two adds is the contract: enabled fields first, then the others.
	   lstUserDefinedFields.add(displayDetails);
	   lstUserDefinedFields.add(displayEmptyDetails);
	   
	    return lstUserDefinedFields;
    }

    /**
     * Used to list column user defined fields
     * @param appSettingVo
     * @param columnVo
     * @return the map of enabled fields followed by the map of the other fields
     */
    public List<Map<String, String>> getColumnUserDefinedFields(ApplicationSettingsVO appSettingVo, TableColumnVo columnVo){
    		
    	// Element 0 holds the enabled fields and element 1 the rest, keyed "1" to "10" in order.
    	List<Map<String, String>> lstUserDefinedFields = new ArrayList<Map<String,String>>();
    	
    	// display values
    	Map<String, String> displayDetails = new LinkedHashMap<>();
    	
    	// values of the fields that are not enabled
    	Map<String, String> displayEmptyDetails = new LinkedHashMap<>();
    	
    	
    	  // User defined fields
    	if(appSettingVo.isColFlexFieldUD1()){
    		// Unlike the table fields, column values are stored as they are, so a map may hold
    		// null.
    		displayDetails.put("1", columnVo.getUserDef1());
    	}else{
    		displayEmptyDetails.put("1", columnVo.getUserDef1());
    	}
    	
    	if(appSettingVo.isColFlexFieldUD2()){
    		displayDetails.put("2", columnVo.getUserDef2());
    	}else{
    		displayEmptyDetails.put("2", columnVo.getUserDef2());
    	}
    	
    	if(appSettingVo.isColFlexFieldUD3()){
    		displayDetails.put("3", columnVo.getUserDef3());
    	}else{
    		displayEmptyDetails.put("3", columnVo.getUserDef3());
    	}
    	
    	if(appSettingVo.isColFlexFieldUD4()){
    		displayDetails.put("4", columnVo.getUserDef4());
    	}else{
    		displayEmptyDetails.put("4", columnVo.getUserDef4());
    	}
    	
    	if(appSettingVo.isColFlexFieldUD5()){
    		displayDetails.put("5", columnVo.getUserDef5());
    	}else{
    		displayEmptyDetails.put("5", columnVo.getUserDef5());
    	}
    	
    	if(appSettingVo.isColFlexFieldUD6()){
    		displayDetails.put("6", columnVo.getUserDef6());
    	}else{
    		displayEmptyDetails.put("6", columnVo.getUserDef6());
    	}
    	
	  	if(appSettingVo.isColFlexFieldUD7()){
    		displayDetails.put("7", columnVo.getUserDef7());
    	}else{
    		displayEmptyDetails.put("7", columnVo.getUserDef7());
    	}
	  	
	   if(appSettingVo.isColFlexFieldUD8()){
        		displayDetails.put("8", columnVo.getUserDef8());
        	}else{
        		displayEmptyDetails.put("8", columnVo.getUserDef8());
        	}
	   
	   if(appSettingVo.isColFlexFieldUD9()){
       		displayDetails.put("9", columnVo.getUserDef9());
             
       }else{
       		displayEmptyDetails.put("9", columnVo.getUserDef9());
       	}
	   
	   if(appSettingVo.isColFlexFieldUD10()){
       		displayDetails.put("10", columnVo.getUserDef10());
       }else{
       		displayEmptyDetails.put("10", columnVo.getUserDef10());
       	}
	   
	   
	   // Enabled fields first, then the others, matching the table variant.
	   lstUserDefinedFields.add(displayDetails);
	   lstUserDefinedFields.add(displayEmptyDetails);
	   
	    return lstUserDefinedFields;
    }

    /**
	 * Used to fetch Tables name
	 * @param sysId
	 * @param envName
	 * @return table names
	 */
	public List<String> getExistingTables(String sysId, String envName){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List<String> tables = new ArrayList<>();
				
		try {
			// On failure the empty list set above is returned.
			tables = environmentDao.getExistingTableNames(sysId, envName);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getExistingTables : {}", exp.getMessage());
		}

		return tables;
	}

	/**
	 * Used to fetch Declaration Path
	 * @param sysId
	 * @param envName
	 * @return table paths
	 */
	public List<String> getExistingTablesDeclarationPaths(String sysId, String envName){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List<String> paths = new ArrayList<>();
				
		try {
			// On failure the empty list set above is returned.
			paths = environmentDao.getDeclarationPaths(sysId, envName);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getExistingTablesDeclarationPaths : {}", exp.getMessage());
		}

		return paths;
	}

	/**
	 * Used to getColumnDetails
	 * @param systemId
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @return columnDetails
	 */
	public TableColumnVo getColumnDetails(String systemId,String envName,String tableName,String columnName){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		// A blank TableColumnVo is returned when the lookup throws.
		TableColumnVo tableColumnVo = new TableColumnVo();
		try {
			// A systemId equal to "undefined", in any case, is sent to the DAO as "0".
			if ("undefined".equalsIgnoreCase(systemId)) {
				systemId = "0";
			}
			tableColumnVo = environmentDao.getColumnAuditDetails(systemId, envName,tableName,columnName);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getColumnDetails : {}", exp.getMessage());
		}
		return tableColumnVo;
	}

//end of getColumnDetails
	public LinkedHashMap getCountDetails(String systemId,String envName,String tableName,String columnName){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		// An empty map is returned when the lookup throws.
		LinkedHashMap countDetails = new LinkedHashMap();
		try {
			countDetails = environmentDao.getCountDetails(systemId, envName,tableName,columnName);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getCountDetails : {}", exp.getMessage());
		}

		return countDetails;
	}

	public LinkedHashMap getCountDetailsMM(String systemId,String envName,String tableName,String columnName,String mapid){
		
		// This DAO is built without the user details, like the other MM lookups.
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		LinkedHashMap countDetails = new LinkedHashMap<>();
		try {
			countDetails = environmentDao.getCountDetailsMm(systemId, envName,tableName,columnName,mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getCountDetailsMM : {}", exp.getMessage());
		}

		return countDetails;
	}

//end of getCountDetailsMM
	public LinkedHashMap getCountDetailsindirect(String systemId,String envName,String tableName,String columnName,String projIds,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		LinkedHashMap countDetails = new LinkedHashMap();
		try {
			// Only the column name, project ids and map id reach the DAO; the system, environment
			// and table arguments are not used.
			countDetails = environmentDao.getCountDetailsIndirect(columnName,projIds,mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getCountDetailsindirect : {}", exp.getMessage());
		}

		return countDetails;
	}

//end of getCountDetailsindirect
	public List getUpstreamgridforMap(String systemId,String envName,String tableName,String columnName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.loadUpstreamLineage(systemId, envName, tableName, columnName, projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getUpstreamgridforMap : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getUpstreamgridforMap
	public List getDownstreamgridforMap(String systemId,String envName,String tableName,String columnName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.loadDownstreamLineage(systemId, envName, tableName, columnName, projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getDownstreamgridforMap : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getDownstreamgridforMap
	public List getImpactAsSourceMM(String systemId,String envName,String tableName,String columnName,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.loadImpactAsSource(systemId, envName, tableName, columnName, mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getImpactAsSourceMM : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getImpactAsSourceMM
	public List getImpactAsTargetMM(String systemId,String envName,String tableName,String columnName,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.loadImpactAsTarget(systemId, envName, tableName, columnName, mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getImpactAsTargetMM : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getImpactAsTargetMM
	public List getBusniesrulegrid(String systemId,String envName,String tableName,String columnName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			// Only the column name and project ids reach the DAO.
			impactAnalysisVOList = environmentDao.loadBusinessRules(columnName,projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getBusniesrulegrid : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getBusniesrulegrid
	public List getLookupgrid(String systemId,String envName,String tableName,String columnName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			// Only the column name and project ids reach the DAO.
			impactAnalysisVOList = environmentDao.loadLookups(columnName,projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getLookupgrid : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getLookupgrid
	public List getSqlExtarctgrid(String systemId,String envName,String tableName,String columnName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			// Only the column name and project ids reach the DAO.
			impactAnalysisVOList = environmentDao.loadSqlExtracts(columnName,projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getSqlExtarctgrid : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

	/**
	 * Used to get the table details
	 * @param systemId
	 * @param envName
	 * @param tableName
	 * @return tableDetails
	 */
	public TableColumnVo getTableDetails(String systemId,String envName,String tableName){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		// A blank TableColumnVo is returned when the lookup throws.
		TableColumnVo tableColumnVo = new TableColumnVo();
		try {
			tableColumnVo = environmentDao.loadTableAudit(systemId, envName,tableName);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableDetails : {}", exp.getMessage());
		}

		return tableColumnVo;
	}

//end of getTableDetails
	public LinkedHashMap getTableDirectSummary(String systemName,String envName,String tableName){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		LinkedHashMap countDetails = new LinkedHashMap();
		try {
			countDetails = environmentDao.loadDirectImpactSummary(systemName, envName,tableName);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableDirectSummary : {}", exp.getMessage());
		}

		return countDetails;
	}

	public LinkedHashMap getTableDirectSummaryMM(String systemName,String envName,String tableName,String mapids){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		LinkedHashMap countDetails = new LinkedHashMap();
		try {
			countDetails = environmentDao.loadDirectImpactSummaryMm(systemName, envName,tableName,mapids);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableDirectSummaryMM : {}", exp.getMessage());
		}

		return countDetails;
	}

//end of getTableDirectSummaryMM
	public LinkedHashMap getindirectimpactsummary(String systemName,String envName,String tableName,String columnName,String projIds,String mapids){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		LinkedHashMap countDetails = new LinkedHashMap();
		try {
			// Only the table name, project ids and map ids reach the DAO; the system, environment
			// and column arguments are not used.
			countDetails = environmentDao.getIndirectImpactSummary(tableName,projIds,mapids);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getindirectimpactsummary : {}", exp.getMessage());
		}

		return countDetails;
	}

//end of getindirectimpactsummary
	public List getTableUpstreamgridforMap(String systemName,String envName,String tableName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.getTableForwardDataLineage(systemName, envName, tableName, projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableUpstreamgridforMap : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getTableUpstreamgridforMap()
	public List getTableDownstreamgridforMap(String systemName,String envName,String tableName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.getTableReverseDataLineage(systemName, envName, tableName, projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableDownstreamgridforMap : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getTableDownstreamgridforMap()
	public List getTableBusniesrulegrid(String systemName,String envName,String tableName,String mapids){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			// Only the table name and map ids reach the DAO.
			impactAnalysisVOList = environmentDao.getTableBusinessRuleGrid(tableName,mapids);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableBusniesrulegrid : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getTableBusniesrulegrid()
	public List getTableLookupgrid(String systemName,String envName,String tableName,String mapids){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			// Only the table name and map ids reach the DAO.
			impactAnalysisVOList = environmentDao.getTableLookupGrid(tableName,mapids);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableLookupgrid : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getTableLookupgrid()
	public List getTableSqlExtarctgrid(String systemName,String envName,String tableName,String mapids){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			// Only the table name and map ids reach the DAO.
			impactAnalysisVOList = environmentDao.getTableSqlExtractGrid(tableName,mapids);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableSqlExtarctgrid : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getTableSqlExtarctgrid()
	public List getTableImpactAsSourceMM(String systemName,String envName,String tableName,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.getImpactAsSourceDetails(systemName, envName, tableName, mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableImpactAsSourceMM : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getTableImpactAsSourceMM
	public List getTableImpactAsTargetMM(String systemName,String envName,String tableName,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.getImpactAsTargetDetails(systemName, envName, tableName, mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableImpactAsTargetMM : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}

//end of getTableImpactAsTargetMM
	public String getTableNameById(String tableId) {
		// The empty string is returned when the lookup throws.
		String tableName = "";
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		
		try {
			tableName = environmentDao.getTableNameById(tableId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableNameById : {}", e.getMessage());
		}
		
		return tableName;
	}


	public List getTableImpactAsSourceForMM(String systemName, String systemEnvName, String tableName) {
		// Only these four ForMM lookups pass the user details to the DAO; the other methods use
		// the no-argument constructor.
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		List resultList = new ArrayList();
		try {
			// On any exception the empty list is returned, so an error and a table with no impact
			// look the same to the caller.
			resultList = systemEnvironmentDao.getTableImpactAsSource(systemName, systemEnvName, tableName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableImpactAsSourceForMM : {}", e.getMessage());
		}
		return resultList;
	}

	public List getTableImpactAsTargetForMM(String systemName, String systemEnvName, String tableName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao.getTableImpactAsTargetForMM(systemName, systemEnvName, tableName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableImpactAsTargetForMM : {}", e.getMessage());
		}
		return resultList;
	}

	public List getImpactAsSourceForMM(String systemName, String systemEnvName, String sourcetableName,
			String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao.getImpactAsSource(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getImpactAsSourceForMM : {}", e.getMessage());
		}
		return resultList;
	}

	public List getImpactAsTargetForMM(String systemName, String systemEnvName, String sourcetableName,
			String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao.getImpactAsTarget(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getImpactAsTargetForMM : {}", e.getMessage());
		}
		return resultList;
	}

	public List<TablesVo> getSystemEnvironementAllTablesandColumns(String systemId, String systemName,
			String sysEnvName, String userName, boolean isMetaDataOnly) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		SystemDetailsDao systemDao = new SystemDetailsDao();
		List<TablesVo> resultList = new ArrayList<TablesVo>();
		String appType = "";
		try {
			appType = SystemDetailsDao.checkEnvironmentAllTablesInConfiguration(systemId, sysEnvName, userName);
			// A load type of ALLTABLES, or none at all, always forces the metadata flag to false;
			// only other load types honour isMetaDataOnly.
			if ("ALLTABLES".equalsIgnoreCase(appType) || appType == null) {
				resultList = SystemEnvironmentDao.getSystemEnvironmentTablesAndColumns(systemId, sysEnvName, userName, false);
			} else {
				resultList = SystemEnvironmentDao.getSystemEnvironmentTablesAndColumns(systemId, sysEnvName, userName,
						isMetaDataOnly);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception Occured in getSystemEnvironementAllTablesandColumns sysEnvName: " + sysEnvName
							+ e.getMessage()));
		}
		return resultList;
	}

	/**
	 * Returns the JSON built so far if a failure occurs partway; roots already processed are kept.
	 */
	public JSONObject loadEnvironmentOnHierarchicalView(String environmentId, String systemName) {
		JSONObject envJSONObj = null;
		try {
			envJSONObj = new JSONObject();
			SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
			// The first list, fetched with true, supplies the roots of the view; the second,
			// fetched with false, is used only to look up table details by id while recursing.
			List<TablesVo> tablesVoList = SystemEnvironmentDao.retrieveTables(environmentId, true);
			List<TablesVo> tVoList = SystemEnvironmentDao.retrieveTables(environmentId, false);
			Map<String, TablesVo> tablesVoAsMapById = getAllTableNamesFromTableVoListAsMapById(tVoList);
			for (TablesVo tablesVo : tablesVoList) {
				// A fresh path list per root, so cycle tracking never carries over from one root
				// table to the next.
				List<String> treeInsertList = new ArrayList<String>();
				JSONObject tablesDetailsJSONObj = environmentDao.getInnerTablesListByRootTableId(tablesVo.getStmId());
				JSONObject tablesJSONObj = getEnvHierarchicalViewJSONData(tablesVo.getStmId(), tablesVoAsMapById,
						treeInsertList, tablesDetailsJSONObj);
				// Roots are keyed by table name, so two roots with the same name leave only the
				// last one in the result.
				envJSONObj.put(tablesVo.getTableName(), tablesJSONObj);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in loadXSDEnvironmentOnHierarchicalView systemId: "
					+ ApplicationUtil.replaceCLRFString(environmentId) + " systemEnvName: "
					+ ApplicationUtil.replaceCLRFString(systemName), e);
		}
		return envJSONObj;
	}

	/**
	 * A null list is caught and logged, and an empty list of names is returned.
	 */
	public List<String> getAllTableNamesFromTableVoList(List<TablesVo> tablesVoList) {
		List<String> tableNamesList = null;
		try {
			tableNamesList = new ArrayList<String>();
			if (!tablesVoList.isEmpty()) {
				for (TablesVo tablesVo : tablesVoList) {
					tableNamesList.add(tablesVo.getTableName());
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllTableNamesFromTableVoList tablesList: " + tablesVoList, e);
		}
		return tableNamesList;
	}

	/**
	 * Keys are stm ids in list order; a repeated id keeps the last table. A null list throws
	 * inside the try, so an empty map is returned.
	 */
	public Map<String, TablesVo> getAllTableNamesFromTableVoListAsMapById(List<TablesVo> tablesVoList) {
		Map<String, TablesVo> tableNamesList = null;
		try {
			tableNamesList = new LinkedHashMap<String, TablesVo>();
			if (!tablesVoList.isEmpty()) {
				for (TablesVo tablesVo : tablesVoList) {
					tableNamesList.put(tablesVo.getStmId(), tablesVo);
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getAllTableNamesFromTableVoList tablesList: " + tablesVoList, e);
		}
		return tableNamesList;
	}

	/**
	 * Builds one node of the hierarchy: TABLES holds nested nodes built the same way, COLUMNS
	 * holds leaf entries and TABLE_DETAILS the table's own fields. Any exception is logged and
	 * whatever was built so far is returned.
	 */
	public JSONObject getEnvHierarchicalViewJSONData(String tableID, Map<String, TablesVo> allTablesInEnvMapById,
			List<String> treeInsertedIdsList, JSONObject tableDetailsJSONObj) {
		JSONObject finalJSONObj = null;
		try {
			finalJSONObj = new JSONObject();
			JSONObject childJSONObj = null;
			JSONArray childColumnsJSONArray = new JSONArray();
			JSONObject childTablesJSONObj = new JSONObject();
			JSONObject tableDetailsJSONFormationObj = new JSONObject();
			// A table with no entry in the details object yields an empty JSON object rather than
			// null, so the caller still gets a key for it.
			if (!tableDetailsJSONObj.isNull(tableID)) {
				JSONArray childArray = tableDetailsJSONObj.getJSONArray(tableID);
				if (childArray != null) {
					// Only ids on the current path from the root are tracked, so a table that
					// refers back to an ancestor is cut off there instead of recursing forever.
					if (!treeInsertedIdsList.contains(tableID)) { // Check for Avoiding LOOPs
						treeInsertedIdsList.add(tableID);
						TablesVo tablesVo = allTablesInEnvMapById.get(tableID);
						// If the id is missing from the environment map, TABLE_DETAILS stays an
						// empty object while TABLES and COLUMNS are still filled.
						if (tablesVo != null) {
							tableDetailsJSONFormationObj.put("TABLE_NAME", tablesVo.getTableName());
							tableDetailsJSONFormationObj.put("STM_ID", tablesVo.getStmId());
							tableDetailsJSONFormationObj.put("ENTITY_TYPE", tablesVo.getType());
							tableDetailsJSONFormationObj.put("DECLARATION_PATH", tablesVo.getDeclarationPath());
						}
						for (int i = 0; i < childArray.length(); i++) {
							childJSONObj = childArray.getJSONObject(i);
							String tableName = (String) childJSONObj.get("TABLE_NAME");
							String columnName = (String) childJSONObj.get("COLUMN_NAME");
							String eType = (String) childJSONObj.get("TABLE_TYPE");
							String type = (String) childJSONObj.get("TYPE");
							String stmId = (String) childJSONObj.get("STM_ID");
							String stmcId = (String) childJSONObj.get("STCM_ID");
							// Only ENTITY children of type TABLE, SYNONYM or VIEW are expanded as
							// nested tables, keyed by the column name that links to them; every
							// other child becomes a leaf in COLUMNS.
							if ("ENTITY".equalsIgnoreCase(type)
									&& ("TABLE".equalsIgnoreCase(eType) || "SYNONYM".equalsIgnoreCase(eType)
											|| "VIEW".equalsIgnoreCase(eType))) {
								// Recursion follows STMCHILD_ID, not STM_ID, so the child id must
								// be a key in the same details object for its subtree to be
								// filled.
								childTablesJSONObj.put(columnName,
										getEnvHierarchicalViewJSONData((String) childJSONObj.get("STMCHILD_ID"),
												allTablesInEnvMapById, treeInsertedIdsList, tableDetailsJSONObj));
							} else {
								JSONObject child = new JSONObject();
								child.put("COULUMN_NAME", columnName);
								child.put("STM_ID", stmId);
								child.put("STCM_ID", stmcId);
								child.put("ENTITY_TYPE", type);
								childColumnsJSONArray.put(child);
							}
						}
						finalJSONObj.put("TABLES", childTablesJSONObj);
						finalJSONObj.put("COLUMNS", childColumnsJSONArray);
						finalJSONObj.put("TABLE_DETAILS", tableDetailsJSONFormationObj);
					}
					// Removing the id after its subtree is built keeps the check per path, not
					// global, so a table reached through two different branches is expanded under
					// each of them.
					treeInsertedIdsList.remove(tableID);
				}
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in getEnvHierarchicalViewJSONData tableName: "
					+ tableID), e);
		}
		return finalJSONObj;
	}

	/**
	 * Groups columns by their table name, with tables in order of first appearance and columns in
	 * map iteration order. Null column entries are skipped.
	 */
	public Map<String, List<TableColumnVo>> getTablesDetailsForEnvironmentByColumnsMap(
			Map<String, TableColumnVo> argAllTableColumnDetailsMap) {
		Map<String, List<TableColumnVo>> tableNameAsKeyTableColumnDetailsMap = null;
		try {
			tableNameAsKeyTableColumnDetailsMap = new LinkedHashMap<String, List<TableColumnVo>>();
			for (Map.Entry<String, TableColumnVo> columnObj : argAllTableColumnDetailsMap.entrySet()) {
				TableColumnVo tableColumnVoObj = columnObj.getValue();
				if (tableColumnVoObj != null) {
					String tableName = tableColumnVoObj.getTableName();
					List<TableColumnVo> nl = tableNameAsKeyTableColumnDetailsMap.get(tableName);
					if (!Objects.isNull(nl)) {
						nl.add(tableColumnVoObj);
						tableNameAsKeyTableColumnDetailsMap.put(tableName, nl);
					} else {
						nl = new ArrayList<TableColumnVo>();
						nl.add(tableColumnVoObj);
						tableNameAsKeyTableColumnDetailsMap.put(tableName, nl);
					}
				}
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured in getTablesDetailsForEnvironmentByColumnsMap columnDetailsMap: " + argAllTableColumnDetailsMap,
					e);
		}
		return tableNameAsKeyTableColumnDetailsMap;
	}

	public List<TableColumnVo> getTableColumnsByTableId(String tableId) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List<TableColumnVo> resultList = new ArrayList<TableColumnVo>();
		try {
			resultList = systemEnvironmentDao.getTableColumnsByTableId(tableId);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableColumnsByTableId : {}", e.getMessage());
		}
		return resultList;
	}

	public List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIdsList) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List<TableColumnVo> resultList = new ArrayList<TableColumnVo>();
		try {
			resultList = systemEnvironmentDao.getTableColumnsByTableIdsList(tableIdsList);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getTableColumnsByTableIdsList : {}", e.getMessage());
		}
		return resultList;
	}

	public String clearEnvPassword(String envId, String sysName, String envName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		String result = "";
		try {
			// On failure the empty string is returned, which the caller must treat as no result.
			result = systemEnvironmentDao.clearEnvPassword(envId, sysName, envName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method clearEnvPassword - {}", e.getMessage());
		}

		return result;

	}

	/**
	 * Method to add environment document details
	 * 
	 * @param resourcevo
	 * @return RequestStatus
	 */
	public RequestStatus addEnvironmentDocuments(ObjectDocumentVO resourcevo) {
		// On failure a new RequestStatus is returned without logging, so the caller cannot tell
		// the cause.
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		RequestStatus addRequestStatus = new RequestStatus();
		try {
			addRequestStatus = systemEnvironmentDao.addEnvironmentDocument(resourcevo);
		} catch (Exception e) {
			addRequestStatus = new RequestStatus();
		}
		return addRequestStatus;
	}

	/**
	 * Method to get all environment document details by env id
	 * 
	 * @param env_id
	 * @return List
	 */
	public List getAllSystemEnvDocuments(String env_id) {
		// Any failure yields an empty list, which callers cannot tell apart from an environment
		// with no documents.
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List rs_details = new ArrayList();
		try {
			rs_details = SystemEnvironmentDao.getAllSystemEnvDocuments(env_id);
		} catch (Exception e) {
			rs_details = new ArrayList();
		}
		return rs_details;
	}

	/**
	 * Method to validate the Object Document Name in the List
	 * 
	 * @param newDocName
	 * @return boolean
	 */
	public boolean validateSystemEnvDocName(String newDocName, String env_id) {
		// If the documents cannot be loaded the list is empty, so the name is then reported as
		// valid.
		List rs_details = getAllSystemEnvDocuments(env_id);
		for (Object allSystemEnvDocuments : rs_details) {
			ObjectDocumentVO resourceDocumentVO = (ObjectDocumentVO) allSystemEnvDocuments;
			// The comparison ignores case, so a name differing only in case counts as a duplicate.
			if(resourceDocumentVO.getObjectDocName().equalsIgnoreCase(newDocName)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Method to delete Environment folder
	 */
	public void deleteEnvironmentFolder(String filepath){
			// Deletes depth first because File.delete fails on a directory that still has entries.
			// A path that does not exist is a no-op.
			File f = new File(filepath);
        try {
    		if (!f.exists()) {
    			return;
    		}
			if (f.isDirectory()) {
				File[] files = f.listFiles();
				// listFiles returns null when the directory cannot be read; the exception is
				// caught below and logged, leaving this directory and its remaining contents in
				// place.
				if (files == null) {
					throw new RuntimeException("Invalid files");
				}
				for (int i = 0; i < files.length; i++) {
					deleteEnvironmentFolder(files[i].getAbsolutePath() );
				}				
			}
			// A failed delete is only logged at debug level and does not stop deletion of sibling
			// entries.
			if (!f.delete()) {
				logger.debug("Failed to delete file");
			}
		} catch (Exception e) {
			logger.error("Exception occured in method deleteEnvironmentFolder - {}", e.getMessage());
		}
	}

	public String loadCompareResults(String env1, String env2, String sysname1, String envname1, String sysname,
			String envname2, String typeofobj, int offSet, int recordCount) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		String jsonString = "";
		try {
			// Only the two environment ids, the object type and the paging values reach the DAO;
			// offSet and recordCount select the page of results.
			jsonString = dao.loadCompareResults(env1, env2, typeofobj, offSet, recordCount);
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadTableCompareResults - {}", e.getMessage());
		}
		return jsonString;
	}

	public String getEnvironmentId(String systemId, String envname) {
		// An empty string is returned when the lookup throws.
		String envid = "";
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			envid = dao.getEnvironmentId(systemId, envname);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getEnvironmentId1 - {}", e.getMessage());
		}
		return envid;
	}

	public String getEnvironmentIdBySysName(String SysName, String envName) {
		String envName1 = "";
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			envName1 = dao.getEnvironmentIdBySystemName(SysName, envName);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getEnvironmentId1 - {}", e.getMessage());
		}
		return envName1;
	}

	public String getTableId(String environmentId, String tableNAme) {
		String tableid = "";
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		try {
			tableid = dao.getTableId(environmentId, tableNAme);
		} catch (Exception e) {
			logger.error("Exception Occured during Method getTableId - {}", e.getMessage());
		}
		return tableid;
	}

	public String loadTableCompareResults(String table1, String table2, String sysname1, String envname1, String tableName1, String sysName, String envName, String tableName, String typeofobj) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		String jsonString = "";
		try {
			// Only the two table ids and the object type reach the DAO; the name arguments do not
			// affect the result.
			jsonString = dao.loadTableCompareResults(table1, table2, typeofobj);
		} catch (Exception e) {
			logger.error("Exception Occured during Method loadTableCompareResults - {}", e.getMessage());
		}
		return jsonString;
	}

	public boolean updateDataStewardNameForColumnAndTable(int stmId, String datasteward) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		boolean status=false;
		try {
			// Stays false when the update throws, so false covers both a failed update and an
			// error.
			status = dao.updateDataStewardName(stmId, datasteward);
		} catch (Exception e) {
			logger.error("Exception Occured during Method updateDataStewardNameForColumnAndTable - {}", e.getMessage());
		}
		return status;
	}

	public String getSysNameAndEnvNameWithEnvId(String envId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		// No exception handling here, so DAO failures reach the caller, unlike the other lookups
		// in this class.
		return dao.getSystemAndEnvironmentName(envId);
	}

	public int getSysIdbyEnvId(int envId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		// Failures propagate to the caller as well.
		return dao.getSystemId3(envId);
	}

	public Map<String, String> loadDirectImpactStatistics(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		Map<String, String> impactstatistics;
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// If either lookup throws, both counts are reported as 0 rather than one real count and
		// one zero.
		try {
			List sdirectimpact = SystemEnvironmentDao.getImpactAsSource(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
			List tdirectimpact = SystemEnvironmentDao.getImpactAsTarget(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
			impactstatistics = new LinkedHashMap<String, String>();
			try {
				// Counts are stored as strings. A null list fails here and is logged by the inner
				// catch, so the map may hold only the entries written before the failure.
				impactstatistics.put("As_Source", "" + sdirectimpact.size());
				impactstatistics.put("As_Target", "" + tdirectimpact.size());
			} catch (Exception e) {
				logger.error("Exception Occured during Method loadImpactStatistics ", e);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : loadDirectImpactStatistics : {}", e.getMessage());
			impactstatistics = new LinkedHashMap<String, String>();
			impactstatistics.put("As_Source", "0");
			impactstatistics.put("As_Target", "0");
		}
		return impactstatistics;
	}

	public Map<String, String> loadIndirectImactStatistics(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		Map<String, String> impactstatistics;
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// Same rule as the direct statistics: a failure in either lookup reports 0 for both
		// upstream and downstream.
		try {
			List sInDirectImpact = SystemEnvironmentDao.getUpstreamGridForMultiple(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
			List tInDirectImpact = SystemEnvironmentDao.getDownstreamGridForMultiple(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
			impactstatistics = new LinkedHashMap<String, String>();
			try {
				impactstatistics.put("Upstream_Impact", "" + sInDirectImpact.size());
				impactstatistics.put("DownStream_Impact", "" + tInDirectImpact.size());
			} catch (Exception e) {
				logger.error("Exception Occured during Method loadImpactStatistics ", e);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : loadIndirectImactStatistics : {}", e.getMessage());
			impactstatistics = new LinkedHashMap<String, String>();
			impactstatistics.put("Upstream_Impact", "0");
			impactstatistics.put("DownStream_Impact", "0");
		}
		return impactstatistics;
	}

	public Map<String, String> loadOtherImpactStatistics(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		Map<String, String> impactstatistics;
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		// These three lookups use only the column name, so the counts are not limited to the given
		// system, environment or table.
		try {
			List busnessRuleImpact = systemEnvironmentDao
					.getBusinessRuleGrid(sourceColumnName);
			List sourceextractSqlImpact = systemEnvironmentDao
					.getSqlExtractGrid(sourceColumnName);
			List lookUpImpact = systemEnvironmentDao
					.getLookupGrid(sourceColumnName);
			impactstatistics = new LinkedHashMap<String, String>();
			try {
				impactstatistics.put("BusinessRule_Impact", "" + busnessRuleImpact.size());
				impactstatistics.put("SourceextractSQL_Impact", "" + sourceextractSqlImpact.size());
				impactstatistics.put("LookUp_Impact", "" + lookUpImpact.size());
			} catch (Exception e) {
				logger.error("Exception Occured during Method loadImpactStatistics ", e);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : loadOtherImpactStatistics : {}", e.getMessage());
			impactstatistics = new LinkedHashMap<String, String>();
			impactstatistics.put("BusinessRule_Impact", "0");
			impactstatistics.put("SourceextractSQL_Impact", "0");
			impactstatistics.put("LookUp_Impact", "0");
		}
		return impactstatistics;
	}

	public List getImpactAsSourceForMultiple(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getImpactAsSource(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getImpactAsSourceForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getImpactAsTargetForMultiple(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getImpactAsTarget(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getImpactAsTargetForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getUpstreamgridForMultiple(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getUpstreamGridForMultiple(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getUpstreamgridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getDownstreamgridForMultiple(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getDownstreamGridForMultiple(systemName, systemEnvName, sourcetableName,
					sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getDownstreamgridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getUpstreamgridForColumn(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getUpstreamGridForColumn(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getUpstreamgridForColumn : {}", e.getMessage());
		}
		return resultList;
	}

	public List getDownstreamgridForColumn(String systemName, String systemEnvName,
			String sourcetableName, String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = SystemEnvironmentDao.getReverseLineageForColumn(systemName, systemEnvName,
					sourcetableName, sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getDownstreamgridForColumn : {}", e.getMessage());
		}
		return resultList;
	}

	/**
	 * The grid lookups by column name return an empty list on failure, as with the other wrappers.
	 */
	public List getBusniesrulegridForMultiple(String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao
					.getBusinessRuleGrid(sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getBusniesrulegridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getSqlExtarctgridForMultiple(String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao
					.getSqlExtractGrid(sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getSqlExtarctgridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}

	public List getLookupgridForMultiple(String sourceColumnName) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		List resultList = new ArrayList();
		try {
			resultList = systemEnvironmentDao
					.getLookupGrid(sourceColumnName);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getLookupgridForMultiple : {}", e.getMessage());
		}
		return resultList;
	}


	/**
	 * Builds an eight-sheet impact report for the given system, environment, table and column.
	 * Each name argument may hold several comma-separated values. Any exception is logged, and
	 * then an empty workbook with no sheets is returned instead of a partial one.
	 */
	public Workbook downloadImpactAnalysis(String systemName,String envName,String tableName, String columnName){
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		try{
			// All seven queries run before any sheet is built. A failure in any one of them
			// therefore yields only the empty fallback workbook.
			List<MappingSpecificationVo> impactAsSourceList = SystemEnvironmentDao.getImpactAsSource(systemName, envName, tableName, columnName);
			List<MappingSpecificationVo> impactAsTargetList = SystemEnvironmentDao.getImpactAsTarget(systemName, envName, tableName, columnName);
			List<MappingSpecificationVo> upstreamList = SystemEnvironmentDao.getUpstreamGridForMultiple(systemName, envName, tableName, columnName);
			List<MappingSpecificationVo> downstreamList = SystemEnvironmentDao.getDownstreamGridForMultiple(systemName, envName, tableName, columnName);
			// The business rule, SQL extract and lookup grids are filtered by column name only.
			// System, environment and table do not narrow them.
			List<MappingSpecificationVo> businessRuleList = systemEnvironmentDao.getBusinessRuleGrid(columnName);
			List<MappingVo> sqlExtractList = systemEnvironmentDao.getSqlExtractGrid(columnName);
			List<MappingSpecificationVo> lookupList = systemEnvironmentDao.getLookupGrid(columnName);

			// The sheet order set here is the tab order the user sees, with Summary first.
			Workbook wb = new XSSFWorkbook();
			Sheet sheetImpactOn = wb.createSheet("Summary");
			Sheet sheetAsSource = wb.createSheet("Impact As Source");
			Sheet sheetAsTarget = wb.createSheet("Impact As Target");
			Sheet sheetUpstream = wb.createSheet("Upstream Impact");
			Sheet sheetDownstream = wb.createSheet("Downstream Impact");
			Sheet sheetBusiness = wb.createSheet("Business Rule Impact");
			Sheet sheetSQL = wb.createSheet("Source SQL Impact");
			Sheet sheetLookup = wb.createSheet("LookUp Impact");
			
			//Styles.
			CellStyle cellStyle = wb.createCellStyle();  
			cellStyle.setWrapText(true);
			XSSFCellStyle headerStyle = (XSSFCellStyle) wb.createCellStyle();  
			headerStyle.setWrapText(true);
			headerStyle.setLocked(true);
			// Java bytes are signed, so -86 stands for 170 and -31 for 225. The header fill is RGB
			// (39, 170, 225).
			byte[] rgb = new byte[3];
			rgb[0] = 39; // red
			rgb[1] = -86; // green
			rgb[2] = -31;// blue
			headerStyle.setFillForegroundColor(new XSSFColor(rgb));
			headerStyle.setAlignment(HorizontalAlignment.CENTER);
			// The fill colour only shows when a solid pattern is set.
			headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font headerFont = wb.createFont();
			headerFont.setBold(true);
			headerFont.setColor(IndexedColors.WHITE.getIndex());
			headerStyle.setFont(headerFont);
			
			CellStyle greenStyle = wb.createCellStyle();
			Font greenFont = wb.createFont();
			greenFont.setColor(IndexedColors.GREEN.getIndex());
			greenStyle.setFont(greenFont);
			
			CellStyle redStyle = wb.createCellStyle();
			Font redFont = wb.createFont();
			redFont.setColor(IndexedColors.RED.getIndex());
			redStyle.setFont(redFont);
			
			
			// The default width of 30 is in characters, and every sheet below uses the same width.
			sheetImpactOn.setDefaultColumnWidth(30);
			Row row0 = sheetImpactOn.createRow(0);
			Cell cell0 = row0.createCell(0);
			cell0.setCellType(CellType.STRING);
			cell0.setCellStyle(headerStyle);
			cell0.setCellValue("Impact Analysis On");
			
			Row row1 = sheetImpactOn.createRow(1);
			Cell cell1 = row1.createCell(0);
			cell1.setCellType(CellType.STRING);
			cell1.setCellStyle(headerStyle);
			cell1.setCellValue("System");
			Cell cell2 = row1.createCell(1);
			cell2.setCellType(CellType.STRING);
			cell2.setCellStyle(headerStyle);
			cell2.setCellValue("Environment");
			Cell cell3 = row1.createCell(2);
			cell3.setCellType(CellType.STRING);
			cell3.setCellStyle(headerStyle);
			cell3.setCellValue("Table");
			Cell cell4 = row1.createCell(3);
			cell4.setCellType(CellType.STRING);
			cell4.setCellStyle(headerStyle);
			cell4.setCellValue("Column");
			
			// String.split drops trailing empty strings. "A,B" gives rows 2 and 3, while "A,B,"
			// also gives only two rows.
			String systemNameArr[] = systemName.split(",");
			for(int i=0;i<systemNameArr.length;i++){
				Row row = sheetImpactOn.createRow(i+2);
				Cell cell = row.createCell(0);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(systemNameArr[i]);
			}
			
			// The environment, table and column loops reuse the rows created by the system loop
			// through getRow. A list longer than the system list reaches a row that was never
			// created, and getRow returns null there. The system list therefore sets the row
			// count.
			String envNameArr[] = envName.split(",");
			for(int i=0;i<envNameArr.length;i++){
				// The index i+2 keeps the four lists row-aligned under the two header rows.
				// Position n of each comma list is read as one tuple.
				Row row = sheetImpactOn.getRow(i+2);
				Cell cell = row.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(envNameArr[i]);
			}
			
			String tableNameArr[] = tableName.split(",");
			for(int i=0;i<tableNameArr.length;i++){
				Row row = sheetImpactOn.getRow(i+2);
				Cell cell = row.createCell(2);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(tableNameArr[i]);
			}
			
			String columnNameArr[] = columnName.split(",");
			for(int i=0;i<columnNameArr.length;i++){
				Row row = sheetImpactOn.getRow(i+2);
				Cell cell = row.createCell(3);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(columnNameArr[i]);
			}
			
			sheetAsSource.setDefaultColumnWidth(30);
			Row row2 = sheetAsSource.createRow(0);
			Cell cell5 = row2.createCell(0);
			cell5.setCellType(CellType.STRING);
			cell5.setCellStyle(headerStyle);
			cell5.setCellValue("System");
			Cell cell6 = row2.createCell(1);
			cell6.setCellType(CellType.STRING);
			cell6.setCellStyle(headerStyle);
			cell6.setCellValue("Environment");
			Cell cell7 = row2.createCell(2);
			cell7.setCellType(CellType.STRING);
			cell7.setCellStyle(headerStyle);
			cell7.setCellValue("Table");
			Cell cell8 = row2.createCell(3);
			cell8.setCellType(CellType.STRING);
			cell8.setCellStyle(headerStyle);
			cell8.setCellValue("Column");
			Cell cell9 = row2.createCell(4);
			cell9.setCellType(CellType.STRING);
			cell9.setCellStyle(headerStyle);
			cell9.setCellValue("Project Name");
			Cell cell10 = row2.createCell(5);
			cell10.setCellType(CellType.STRING);
			cell10.setCellStyle(headerStyle);
			cell10.setCellValue("Map Name");
			// Row 0 merges columns 6 to 9 under one group title. The four row-1 sub-headers sit
			// beneath it. Only the first cell of a merged range (column 6) shows its value.
			sheetAsSource.addMergedRegion(new CellRangeAddress(0,0,6,9));
			Cell cell11 = row2.createCell(6);
			cell11.setCellType(CellType.STRING);
			cell11.setCellStyle(headerStyle);
			cell11.setCellValue("Traget Information");
			Cell cell12 = row2.createCell(10);
			cell12.setCellType(CellType.STRING);
			cell12.setCellStyle(headerStyle);
			cell12.setCellValue("Business Rule");
			
			// The second header row gives columns 0 to 5 and column 10 the header fill with no
			// text. The two-row header then looks continuous beside the merged group title.
			Row row30 = sheetAsSource.createRow(1);
			Cell cell30 = row30.createCell(0);
			cell30.setCellType(CellType.STRING);
			cell30.setCellStyle(headerStyle);
			Cell cell31 = row30.createCell(1);
			cell31.setCellType(CellType.STRING);
			cell31.setCellStyle(headerStyle);
			Cell cell32 = row30.createCell(2);
			cell32.setCellType(CellType.STRING);
			cell32.setCellStyle(headerStyle);
			Cell cell33 = row30.createCell(3);
			cell33.setCellType(CellType.STRING);
			cell33.setCellStyle(headerStyle);
			Cell cell34 = row30.createCell(4);
			cell34.setCellType(CellType.STRING);
			cell34.setCellStyle(headerStyle);
			Cell cell35 = row30.createCell(5);
			cell35.setCellType(CellType.STRING);
			cell35.setCellStyle(headerStyle);
			Cell cell36 = row30.createCell(6);
			cell36.setCellType(CellType.STRING);
			cell36.setCellStyle(headerStyle);
			cell36.setCellValue("Column");
			Cell cell37 = row30.createCell(7);
			cell37.setCellType(CellType.STRING);
			cell37.setCellStyle(headerStyle);
			cell37.setCellValue("Table");
			Cell cell38 = row30.createCell(8);
			cell38.setCellType(CellType.STRING);
			cell38.setCellStyle(headerStyle);
			cell38.setCellValue("Environment");
			Cell cell39 = row30.createCell(9);
			cell39.setCellType(CellType.STRING);
			cell39.setCellStyle(headerStyle);
			cell39.setCellValue("System");
			Cell cell40 = row30.createCell(10);
			cell40.setCellType(CellType.STRING);
			cell40.setCellStyle(headerStyle);
			cell40.setCellValue("");
			
			// Data starts at row 2 because this sheet has two header rows. The single-header
			// sheets further down start at row 1.
			for(int i=0;i<impactAsSourceList.size();i++){
				Row row = sheetAsSource.createRow(i+2);
				MappingSpecificationVo mappingSpecificationVo = impactAsSourceList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getMappingName());
				// Columns 6 to 9 run column, table, environment, system. This is the reverse of
				// columns 0 to 3, matching the row-1 sub-header order.
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getTargetColumn());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getTableName());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getTgtEnvName());
				Cell cellJ = row.createCell(9);
				cellJ.setCellType(CellType.STRING);
				cellJ.setCellValue(mappingSpecificationVo.getTgtSystemName());
				Cell cellK = row.createCell(10);
				cellK.setCellType(CellType.STRING);
				cellK.setCellValue(mappingSpecificationVo.getBusinessRule());
			}
			
			
			sheetAsTarget.setDefaultColumnWidth(30);
			Row row22 = sheetAsTarget.createRow(0);
			Cell cell51 = row22.createCell(0);
			cell51.setCellType(CellType.STRING);
			cell51.setCellStyle(headerStyle);
			cell51.setCellValue("System");
			Cell cell52 = row22.createCell(1);
			cell52.setCellType(CellType.STRING);
			cell52.setCellStyle(headerStyle);
			cell52.setCellValue("Environment");
			Cell cell53 = row22.createCell(2);
			cell53.setCellType(CellType.STRING);
			cell53.setCellStyle(headerStyle);
			cell53.setCellValue("Table");
			Cell cell54 = row22.createCell(3);
			cell54.setCellType(CellType.STRING);
			cell54.setCellStyle(headerStyle);
			cell54.setCellValue("Column");
			Cell cell55 = row22.createCell(4);
			cell55.setCellType(CellType.STRING);
			cell55.setCellStyle(headerStyle);
			cell55.setCellValue("Project Name");
			Cell cell56 = row22.createCell(5);
			cell56.setCellType(CellType.STRING);
			cell56.setCellStyle(headerStyle);
			cell56.setCellValue("Map Name");
			// This sheet mirrors "Impact As Source": the same two-row header, with the merged
			// group over columns 6 to 9.
			sheetAsTarget.addMergedRegion(new CellRangeAddress(0,0,6,9));
			Cell cell57 = row22.createCell(6);
			cell57.setCellType(CellType.STRING);
			cell57.setCellStyle(headerStyle);
			cell57.setCellValue("Source Information");
			Cell cell58 = row22.createCell(10);
			cell58.setCellType(CellType.STRING);
			cell58.setCellStyle(headerStyle);
			cell58.setCellValue("Business Rule");
			
			Row row31 = sheetAsTarget.createRow(1);
			Cell cell59 = row31.createCell(0);
			cell59.setCellType(CellType.STRING);
			cell59.setCellStyle(headerStyle);
			Cell cell60 = row31.createCell(1);
			cell60.setCellType(CellType.STRING);
			cell60.setCellStyle(headerStyle);
			Cell cell61 = row31.createCell(2);
			cell61.setCellType(CellType.STRING);
			cell61.setCellStyle(headerStyle);
			Cell cell62 = row31.createCell(3);
			cell62.setCellType(CellType.STRING);
			cell62.setCellStyle(headerStyle);
			Cell cell63 = row31.createCell(4);
			cell63.setCellType(CellType.STRING);
			cell63.setCellStyle(headerStyle);
			Cell cell64 = row31.createCell(5);
			cell64.setCellType(CellType.STRING);
			cell64.setCellStyle(headerStyle);
			Cell cell65= row31.createCell(6);
			cell65.setCellType(CellType.STRING);
			cell65.setCellStyle(headerStyle);
			cell65.setCellValue("Column");
			Cell cell66 = row31.createCell(7);
			cell66.setCellType(CellType.STRING);
			cell66.setCellStyle(headerStyle);
			cell66.setCellValue("Table");
			Cell cell67 = row31.createCell(8);
			cell67.setCellType(CellType.STRING);
			cell67.setCellStyle(headerStyle);
			cell67.setCellValue("Environment");
			Cell cell68 = row31.createCell(9);
			cell68.setCellType(CellType.STRING);
			cell68.setCellStyle(headerStyle);
			cell68.setCellValue("System");
			Cell cell69 = row31.createCell(10);
			cell69.setCellType(CellType.STRING);
			cell69.setCellStyle(headerStyle);
			cell69.setCellValue("");
			
			for(int i=0;i<impactAsTargetList.size();i++){
				Row row = sheetAsTarget.createRow(i+2);
				MappingSpecificationVo mappingSpecificationVo = impactAsTargetList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getMappingName());
				// Columns 6 to 9 repeat the source fields under "Source Information". They are the
				// same values as columns 0 to 3, in reverse order.
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellJ = row.createCell(9);
				cellJ.setCellType(CellType.STRING);
				cellJ.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellK = row.createCell(10);
				cellK.setCellType(CellType.STRING);
				cellK.setCellValue(mappingSpecificationVo.getBusinessRule());
			}
			
			
			// The upstream and downstream sheets share one layout. There is a single header row,
			// so data starts at row 1.
			sheetUpstream.setDefaultColumnWidth(30);
			Row row3 = sheetUpstream.createRow(0);
			Cell cell13 = row3.createCell(0);
			cell13.setCellType(CellType.STRING);
			cell13.setCellStyle(headerStyle);
			cell13.setCellValue("Project Name");
			Cell cell14 = row3.createCell(1);
			cell14.setCellType(CellType.STRING);
			cell14.setCellStyle(headerStyle);
			cell14.setCellValue("Map Name");
			Cell cell15 = row3.createCell(2);
			cell15.setCellType(CellType.STRING);
			cell15.setCellStyle(headerStyle);
			cell15.setCellValue("Source Column");
			Cell cell16 = row3.createCell(3);
			cell16.setCellType(CellType.STRING);
			cell16.setCellStyle(headerStyle);
			cell16.setCellValue("Source Table");
			Cell cell17 = row3.createCell(4);
			cell17.setCellType(CellType.STRING);
			cell17.setCellStyle(headerStyle);
			cell17.setCellValue("Source Environment");
			Cell cell18 = row3.createCell(5);
			cell18.setCellType(CellType.STRING);
			cell18.setCellStyle(headerStyle);
			cell18.setCellValue("Source System");
			Cell cell19 = row3.createCell(6);
			cell19.setCellType(CellType.STRING);
			cell19.setCellStyle(headerStyle);
			cell19.setCellValue("Business Rule");
			Cell cell20 = row3.createCell(7);
			cell20.setCellType(CellType.STRING);
			cell20.setCellStyle(headerStyle);
			cell20.setCellValue("Target Column");
			Cell cell21 = row3.createCell(8);
			cell21.setCellType(CellType.STRING);
			cell21.setCellStyle(headerStyle);
			cell21.setCellValue("Target Table");
			Cell cell22 = row3.createCell(9);
			cell22.setCellType(CellType.STRING);
			cell22.setCellStyle(headerStyle);
			cell22.setCellValue("Target Environment");
			Cell cell23 = row3.createCell(10);
			cell23.setCellType(CellType.STRING);
			cell23.setCellStyle(headerStyle);
			cell23.setCellValue("Target System");
			
			for(int i=0;i<upstreamList.size();i++){
				Row row = sheetUpstream.createRow(i+1);
				MappingSpecificationVo mappingSpecificationVo = upstreamList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getMappingName());
				// The columns headed "Source" (2 to 5) are filled from the VO's target fields. The
				// columns headed "Target" (7 to 10) are filled from its source fields. Swapping
				// these getters changes which side each header describes.
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getTargetColumn());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getTableName());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getTgtEnvName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getTgtSystemName());
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getBusinessRule());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellJ = row.createCell(9);
				cellJ.setCellType(CellType.STRING);
				cellJ.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellK = row.createCell(10);
				cellK.setCellType(CellType.STRING);
				cellK.setCellValue(mappingSpecificationVo.getSrcSystemName());
			}
			
			
			sheetDownstream.setDefaultColumnWidth(30);
			Row row4 = sheetDownstream.createRow(0);
			Cell cell24 = row4.createCell(0);
			cell24.setCellType(CellType.STRING);
			cell24.setCellStyle(headerStyle);
			cell24.setCellValue("Project Name");
			Cell cell25 = row4.createCell(1);
			cell25.setCellType(CellType.STRING);
			cell25.setCellStyle(headerStyle);
			cell25.setCellValue("Map Name");
			Cell cell26 = row4.createCell(2);
			cell26.setCellType(CellType.STRING);
			cell26.setCellStyle(headerStyle);
			cell26.setCellValue("Source Column");
			Cell cell27 = row4.createCell(3);
			cell27.setCellType(CellType.STRING);
			cell27.setCellStyle(headerStyle);
			cell27.setCellValue("Source Table");
			Cell cell28 = row4.createCell(4);
			cell28.setCellType(CellType.STRING);
			cell28.setCellStyle(headerStyle);
			cell28.setCellValue("Source Environment");
			Cell cell29 = row4.createCell(5);
			cell29.setCellType(CellType.STRING);
			cell29.setCellStyle(headerStyle);
			cell29.setCellValue("Source System");
			Cell cell41 = row4.createCell(6);
			cell41.setCellType(CellType.STRING);
			cell41.setCellStyle(headerStyle);
			cell41.setCellValue("Business Rule");
			Cell cell42 = row4.createCell(7);
			cell42.setCellType(CellType.STRING);
			cell42.setCellStyle(headerStyle);
			cell42.setCellValue("Target Column");
			Cell cell43 = row4.createCell(8);
			cell43.setCellType(CellType.STRING);
			cell43.setCellStyle(headerStyle);
			cell43.setCellValue("Target Table");
			Cell cell44 = row4.createCell(9);
			cell44.setCellType(CellType.STRING);
			cell44.setCellStyle(headerStyle);
			cell44.setCellValue("Target Environment");
			Cell cell45 = row4.createCell(10);
			cell45.setCellType(CellType.STRING);
			cell45.setCellStyle(headerStyle);
			cell45.setCellValue("Target System");
			
			// This uses the same column-to-getter mapping as the upstream sheet, including the
			// source/target swap.
			for(int i=0;i<downstreamList.size();i++){
				Row row = sheetDownstream.createRow(i+1);
				MappingSpecificationVo mappingSpecificationVo = downstreamList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getMappingName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getTargetColumn());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getTableName());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getTgtEnvName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getTgtSystemName());
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getBusinessRule());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellJ = row.createCell(9);
				cellJ.setCellType(CellType.STRING);
				cellJ.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellK = row.createCell(10);
				cellK.setCellType(CellType.STRING);
				cellK.setCellValue(mappingSpecificationVo.getSrcSystemName());
			}
			

			// There is one header row, so data starts at row 1. Column 7 holds the extended rule
			// text from getExtnBusRuleTrans.
			sheetBusiness.setDefaultColumnWidth(30);
			Row row5 = sheetBusiness.createRow(0);
			Cell cell46 = row5.createCell(0);
			cell46.setCellType(CellType.STRING);
			cell46.setCellStyle(headerStyle);
			cell46.setCellValue("System");
			Cell cell47 = row5.createCell(1);
			cell47.setCellType(CellType.STRING);
			cell47.setCellStyle(headerStyle);
			cell47.setCellValue("Environment");
			Cell cell48 = row5.createCell(2);
			cell48.setCellType(CellType.STRING);
			cell48.setCellStyle(headerStyle);
			cell48.setCellValue("Table");
			Cell cell49 = row5.createCell(3);
			cell49.setCellType(CellType.STRING);
			cell49.setCellStyle(headerStyle);
			cell49.setCellValue("Column");
			Cell cell50 = row5.createCell(4);
			cell50.setCellType(CellType.STRING);
			cell50.setCellStyle(headerStyle);
			cell50.setCellValue("Project Name");
			Cell cell70 = row5.createCell(5);
			cell70.setCellType(CellType.STRING);
			cell70.setCellStyle(headerStyle);
			cell70.setCellValue("Map Name");
			Cell cell71 = row5.createCell(6);
			cell71.setCellType(CellType.STRING);
			cell71.setCellStyle(headerStyle);
			cell71.setCellValue("Business Rule");
			Cell cell72 = row5.createCell(7);
			cell72.setCellType(CellType.STRING);
			cell72.setCellStyle(headerStyle);
			cell72.setCellValue("Extended Business Rule");
			
			for(int i=0;i<businessRuleList.size();i++){
				Row row = sheetBusiness.createRow(i+1);
				MappingSpecificationVo mappingSpecificationVo = businessRuleList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getMappingName());
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getBusinessRule());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getExtnBusRuleTrans());
			}
			
			// This is the only sheet filled from MappingVo rather than MappingSpecificationVo. It
			// has three columns, ending with the raw extract query text.
			sheetSQL.setDefaultColumnWidth(30);
			Row row6 = sheetSQL.createRow(0);
			Cell cell73 = row6.createCell(0);
			cell73.setCellType(CellType.STRING);
			cell73.setCellStyle(headerStyle);
			cell73.setCellValue("Project Name");
			Cell cell74 = row6.createCell(1);
			cell74.setCellType(CellType.STRING);
			cell74.setCellStyle(headerStyle);
			cell74.setCellValue("Map Name");
			Cell cell75 = row6.createCell(2);
			cell75.setCellType(CellType.STRING);
			cell75.setCellStyle(headerStyle);
			cell75.setCellValue("Source Extract SQL");
			for(int i=0;i<sqlExtractList.size();i++){
				Row row = sheetSQL.createRow(i+1);
				MappingVo mappingVo = sqlExtractList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingVo.getProjName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingVo.getMappingName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingVo.getSourceExtractQuery());
			}

			// Columns 7 and 8 are headed "Lookup On" and "Lookup Reference". They are filled from
			// getLookUp and getLookUpColumn respectively.
			sheetLookup.setDefaultColumnWidth(30);
			Row row7 = sheetLookup.createRow(0);
			Cell cell76 = row7.createCell(0);
			cell76.setCellType(CellType.STRING);
			cell76.setCellStyle(headerStyle);
			cell76.setCellValue("System");
			Cell cell77 = row7.createCell(1);
			cell77.setCellType(CellType.STRING);
			cell77.setCellStyle(headerStyle);
			cell77.setCellValue("Environment");
			Cell cell78 = row7.createCell(2);
			cell78.setCellType(CellType.STRING);
			cell78.setCellStyle(headerStyle);
			cell78.setCellValue("Table");
			Cell cell79 = row7.createCell(3);
			cell79.setCellType(CellType.STRING);
			cell79.setCellStyle(headerStyle);
			cell79.setCellValue("Column");
			Cell cell80 = row7.createCell(4);
			cell80.setCellType(CellType.STRING);
			cell80.setCellStyle(headerStyle);
			cell80.setCellValue("Project Name");
			Cell cell81 = row7.createCell(5);
			cell81.setCellType(CellType.STRING);
			cell81.setCellStyle(headerStyle);
			cell81.setCellValue("Map Name");
			Cell cell82 = row7.createCell(6);
			cell82.setCellType(CellType.STRING);
			cell82.setCellStyle(headerStyle);
			cell82.setCellValue("Lookup Condition");
			Cell cell83 = row7.createCell(7);
			cell83.setCellType(CellType.STRING);
			cell83.setCellStyle(headerStyle);
			cell83.setCellValue("Lookup On");
			Cell cell84 = row7.createCell(8);
			cell84.setCellType(CellType.STRING);
			cell84.setCellStyle(headerStyle);
			cell84.setCellValue("Lookup Reference");
			
			for(int i=0;i<lookupList.size();i++){
				Row row = sheetLookup.createRow(i+1);
				MappingSpecificationVo mappingSpecificationVo = lookupList.get(i);
				
				Cell cellA = row.createCell(0);
				cellA.setCellType(CellType.STRING);
				cellA.setCellValue(mappingSpecificationVo.getSrcSystemName());
				Cell cellB = row.createCell(1);
				cellB.setCellType(CellType.STRING);
				cellB.setCellValue(mappingSpecificationVo.getSrcEnvName());
				Cell cellC = row.createCell(2);
				cellC.setCellType(CellType.STRING);
				cellC.setCellValue(mappingSpecificationVo.getSourceTable());
				Cell cellD = row.createCell(3);
				cellD.setCellType(CellType.STRING);
				cellD.setCellValue(mappingSpecificationVo.getSourceColumn());
				Cell cellE = row.createCell(4);
				cellE.setCellType(CellType.STRING);
				cellE.setCellValue(mappingSpecificationVo.getProjName());
				Cell cellF = row.createCell(5);
				cellF.setCellType(CellType.STRING);
				cellF.setCellValue(mappingSpecificationVo.getMappingName());
				Cell cellG = row.createCell(6);
				cellG.setCellType(CellType.STRING);
				cellG.setCellValue(mappingSpecificationVo.getTrnsfLookupCondition());
				Cell cellH = row.createCell(7);
				cellH.setCellType(CellType.STRING);
				cellH.setCellValue(mappingSpecificationVo.getLookUp());
				Cell cellI = row.createCell(8);
				cellI.setCellType(CellType.STRING);
				cellI.setCellValue(mappingSpecificationVo.getLookUpColumn());
			}
			
			// The caller owns the returned workbook and is responsible for writing and closing it.
			return wb;
		}catch(Exception e){
			logger.error("Exception occured in Method : downloadImpactAnalysis : {}",e.getMessage());
		}
		// This is reached only after an exception. The result is a fresh workbook with no sheets,
		// so callers cannot tell it apart from a report by sheet content alone.
		return new XSSFWorkbook();
	}


	public boolean deleteSelectedTables(String stmIds, String dbType) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		boolean result = false;
		// Ids must be comma-separated integers; a blank or non-numeric entry makes parseInt throw
		// here, outside the try, so the exception reaches the caller instead of returning false.
		List<Integer> stmIdsList = Stream.of(stmIds.split(",")).map(String::trim).map(Integer::parseInt)
				.collect(Collectors.toList());

		List<Integer> colIdsList = new ArrayList<>();
		// For hierarchical database types, nested tables under the selected ids are invalidated
		// before the delete itself runs, so they are invalidated even if the later delete fails.
		if (ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(dbType)) {
			List<String> nestedTableIdsList = new ArrayList<>();
			nestedTableIdsList
					.addAll(new SystemEnvironmentDao(userDetails).getNestedTableIds(stmIds, false));
			if (!nestedTableIdsList.isEmpty()) {
				new SystemEnvironmentDao(userDetails)
						.invalidateNestedTables(nestedTableIdsList);
			}
		}
		// Column ids are gathered per table before deletion so that column-level assets can be
		// included in the score lookup.
		stmIdsList.stream().forEach(tableId -> {
			colIdsList.addAll(getColumnIdsByTableId(tableId));
		});
		Map<Integer, List<Integer>> objectTypeIdsMap = new HashMap<>();
		objectTypeIdsMap.put(Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), stmIdsList);
		objectTypeIdsMap.put(Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), colIdsList);
		// Associated assets are captured before the delete because the tables and columns are gone
		// afterwards; the scores are recomputed from this snapshot only when the delete succeeds.
		Map<Integer, List<Integer>> dataValueScoresResponseByObjectType = DataValueScoreService
				.getAssociatedBGMAssets(objectTypeIdsMap);
		try {
			// Lineage sync, the invalidate event and score recomputation run only when the DAO
			// reports success; any exception from them still returns false even though the rows
			// may already be deleted.
			result = systemEnvironmentDao.deleteSelectedTables(stmIds);

			if (result) {
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(stmIds.split(",")),
						AMMObjectTypes.SM_TABLE_ID, true);
				EventsManager eventManager = EventsManager.getInstance();
				EventFilterBuilder filter = EventFilterBuilder.create();
				filter.eventType = EventUtil.EventType.INVALIDATE;
				filter.nodeType = Node.NodeType.SM_TABLE;
				filter.objectTypeIds = stmIdsList;
				// The invalidate event is handled synchronously, so scores are recomputed only
				// after listeners have processed it.
				filter.synchronous = true;
				filter.name = userDetails.getUserId();
				eventManager.handleRequest(filter);
				// calling method to compute and update Data Value Scores by Asset
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(
						dataValueScoresResponseByObjectType, null, false);
			}
		} catch (Exception e) {
			// Only the message is logged, not the stack trace.
			logger.error("Exception occured in Method : deleteSelectedTables : {}", e.getMessage());
			return false;
		}
		return result;
	}

	public boolean deleteSelectedColumns(String stcmIds) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		boolean result = false;
		try {
			// Parsing happens inside the try here, so malformed ids return false rather than
			// throwing.
			List<Integer> colIdsList = Stream.of(stcmIds.split(",")).map(String::trim).map(Integer::parseInt)
					.collect(Collectors.toList());
			// Assets are looked up before the delete, for the same reason as in
			// deleteSelectedTables.
			Map<Integer, List<Integer>> dataValueScoresResponseByObjectType = DataValueScoreService
					.getAssociatedBGMAssets(colIdsList, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
			result = systemEnvironmentDao.deleteSelectedColumns(stcmIds);
			
			if (result) {
				// The raw split strings are passed to lineage sync without trimming, unlike the
				// parsed id list used for the event.
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(stcmIds.split(",")),
						AMMObjectTypes.SM_COLUMN_ID, true);
				EventsManager eventManager = EventsManager.getInstance();
				EventFilterBuilder filter = EventFilterBuilder.create();
				filter.eventType = EventUtil.EventType.INVALIDATE;
				filter.nodeType = Node.NodeType.SM_COLUMN;
				filter.objectTypeIds = colIdsList;
				filter.synchronous = true;
				filter.name = userDetails.getUserId();
				eventManager.handleRequest(filter);
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(
						dataValueScoresResponseByObjectType, null, false);
			}
		} catch (Exception e) {
			logger.error("Exception occured in Method : deleteSelectedColumns : {}", e.getMessage());
			return false;
		}
		return result;
	}

	/**
	 * Unlike the methods that pass userDetails, this and most of the fill and get helpers below
	 * build the DAO without user details.
	 */
	public Map<Integer, String> getTableNames(List<String> stmIds) {
		return new SystemEnvironmentDao().getTableNames(stmIds);
	}

	public List<CodeVo> loadColumnValidValues(String sql, String dbType) {
		return new SystemEnvironmentDao().loadColumnValidValues(sql, dbType);
	}

	public SMEnvironment fillMetadata(int sysId, String envName, SMEnvironment smEnv, int start, int pageSize) {
		return new SystemEnvironmentDao().fillMetadata(sysId, envName, smEnv, start, pageSize);
	}

	public SMEnvironment fillMetadataWithReferenceId(int sysId, String envName, SMEnvironment smEnv) {
		return new SystemEnvironmentDao().fillMetadataWithReferenceId(sysId, envName, smEnv);
	}

	/**
	 * Delegates with a null JSON filter; filter options default to true.
	 */
	public SMEnvironment fillMetadata(int envId, SMEnvironment environment) {
		return this.fillMetadata(envId, environment, null);
	}

	public SMEnvironment fillMetadata(int envId, SMEnvironment environment, JSONObject jsonObject) {
		return new SystemEnvironmentDao().fillMetadata(envId, environment, true, jsonObject);
	}

	public SMEnvironment fillMetadataWorkflowStatus(int envId, SMEnvironment environment) {
		return new SystemEnvironmentDao().fillWorkflowStatus(envId, environment);
	}

	public SMEnvironment fillMetadata(int envId, SMEnvironment environment, boolean filterOptions) {
		return new SystemEnvironmentDao().fillMetadata(envId, environment, filterOptions, null);
	}

	/**
	 * The only fillMetadata overload whose DAO receives userDetails.
	 */
	public SMEnvironment fillMetadata(int envId, SMEnvironment environment, boolean filterOptions,
			JSONObject jsonObject) {
		return new SystemEnvironmentDao(userDetails).fillMetadata(envId, environment, filterOptions, jsonObject);
	}

	public SMEnvironment fillMetadataWithReferenceId(int envId, SMEnvironment environment) {
		return new SystemEnvironmentDao().fillMetadataWithReferenceId(envId, environment);
	}

	/**
	 * Defaults to deep navigation.
	 */
	public SMEnvironment getEnvironmentById(int environmentId) {
		return getEnvironmentById(environmentId, true);
	}

	public SMEnvironment getEnvironmentById(int environmentId, boolean deepNavigation) {
		return new SystemEnvironmentDao().getEnvironmentById(environmentId, deepNavigation);
	}

	public SMEnvironment getEnvironment(int systemId, String environmentName) {
		return new SystemEnvironmentDao().getEnvironmentBySysIdAndEnvName(systemId, environmentName);
	}

	/**
	 * Builds a new style on each call, so callers styling many cells should reuse the result. The
	 * cast assumes an XSSF workbook; an HSSF workbook fails with ClassCastException.
	 */
	public static CellStyle getHeaderCellStyle(Workbook workbook) {
		XSSFCellStyle cs = (XSSFCellStyle) workbook.createCellStyle();
		Font font1 = workbook.createFont();
		font1.setColor(IndexedColors.WHITE.getIndex());
		font1.setFontName("Century Gothic");
		font1.setFontHeightInPoints(Short.parseShort("10"));
		cs.setFont(font1);
		byte[] rgb = new byte[3];
		rgb[0] = (byte) 39; // red
		rgb[1] = (byte) 170; // green
		rgb[2] = (byte) 225; // blue
		cs.setFillForegroundColor(new XSSFColor(rgb));
		cs.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		// Borders are set on left, right and top only; there is no bottom border.
		cs.setBorderLeft(BorderStyle.THIN);
		cs.setLeftBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cs.setBorderRight(BorderStyle.THIN);
		cs.setRightBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cs.setBorderTop(BorderStyle.THIN);
		cs.setTopBorderColor(IndexedColors.GREY_25_PERCENT.getIndex());
		cs.setAlignment(HorizontalAlignment.LEFT);
		return cs;
	}

	/**
	 * Filter options are off for the full environment download, and workflow statuses are not
	 * merged here, unlike the table download.
	 */
	public Workbook dataDictionaryDownload(int environmentId, boolean isTblExtProps, boolean isClmExtProps,
			boolean isColVals, boolean isTblInd, boolean isClmInd) {
		SMEnvironment smEnvironment = new SMEnvironment();
		this.fillMetadata(environmentId, smEnvironment, false);
		return buildEnvironmentWorkbook(smEnvironment, isTblExtProps, isClmExtProps, isColVals, isTblInd,
				isClmInd);
	}

	public Workbook downloadTableDataDictionary(List<String> tableIds, boolean isTblExtProps,
			boolean isClmExtProps, boolean isColVals, boolean isTblInd, boolean isClmInd) {
		SMEnvironment smEnvironment = new SMEnvironment();
		smEnvironment = this.getEnvironMentByTableIds(tableIds, smEnvironment);
		// A second helper with the same userDetails is created just to fetch column ids.
		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		// Column ids come only from the first table id, so columns of any other requested tables
		// get no workflow status. An empty list throws here.
		List<Integer> colIds = systemEnvironmentHelper.getColumnIdsByTableId(Integer.parseInt(tableIds.get(0)));
		// Fetch Workflow Status for Data Dictionary Download
		WorkflowDao workflowDao = new WorkflowDao();
		List<WorkflowNode> tableWorkflowStatuses = workflowDao.getMetadataWorkflowStatuses(
				smEnvironment.getEnvironmentId(), AMMObjectTypes.SM_TABLE_ID, tableIds);

		List<WorkflowNode> columnWorkflowStatuses = workflowDao.getMetadataWorkflowStatuses(
				smEnvironment.getEnvironmentId(), AMMObjectTypes.SM_COLUMN_ID,
				colIds.stream().map(String::valueOf).collect(Collectors.toList()));

		// Rows whose object type differs from the requested type are filtered out before mapping.
		final int tableObjectTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
		final int columnObjectTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);

		/*
		 * Creating a Map with the Table/Column Workflow Status with key as Table/Column
		 * Id and Value as Workflow Status
		 */
		Map<Integer, String> tableWorkflowStatusMap = tableWorkflowStatuses.stream()
				.filter(e -> e.getObjectTypeId() == tableObjectTypeId).collect(
						Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
		// toMap throws IllegalStateException if one object id has more than one status row, and
		// also if any status title is null.
		Map<Integer, String> columnWorkflowStatusMap = columnWorkflowStatuses.stream()
				.filter(e -> e.getObjectTypeId() == columnObjectTypeId).collect(
						Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));

		// Collecting all the Tables
		List<SMTable> allTables = new LinkedList<>();
		// Tables from every schema are flattened so that statuses can be applied in one pass. A
		// table or column absent from a map gets a null status.
		for (SMSchema smSchema : smEnvironment.getSchemas())
			allTables.addAll(smSchema.getAllTables());
		// Merging the Workflow Status to Environment
		allTables.stream().forEach(smTable -> {
			// Setting the Workflow to Tables
			smTable.setWorkflowStatus(tableWorkflowStatusMap.get(smTable.getSTMId()));
			smTable.getColumns().stream().forEach(smColumn -> {
				// Setting the Workflow to Columns
				smColumn.setWorkflowStatus(columnWorkflowStatusMap.get(smColumn.getSTCMId()));
			});
		});
		// Return Workbook
		return buildEnvironmentWorkbook(smEnvironment, isTblExtProps, isClmExtProps, isColVals,
				isTblInd, isClmInd);
	}

	public SMEnvironment getEnvironMentByTableIds(List<String> tableIds, SMEnvironment smEnvironment) {
		return new SystemEnvironmentDao(userDetails).getEnvironmentByTableIds(tableIds, smEnvironment);
	}


    /**
     * Builds one workbook for the given environment. Each include flag turns one section on, and
     * every sheet gets a header row whether or not its flag is set. A sheet whose section is off
     * keeps only its header row. The three extension config sheets still get their closing
     * ACCEPT_EMPTY_EXTENDED_VALUE row.
     */
    private Workbook buildEnvironmentWorkbook(SMEnvironment environment, boolean includeTableProperties, boolean includeColumnProperties, boolean includeValidValues, boolean includeTableIndexes, boolean includeColumnIndexes) {
        // All tables from every schema are flattened into one list in schema order. Both passes
        // below walk this list, so row order on every sheet follows it.
        LinkedList<SMTable> tables = new LinkedList();
        for (SMSchema schema : environment.getSchemas()) {
            tables.addAll(schema.getAllTables());
        }
        Workbook workbook = new XSSFWorkbook();
        //Creating Version of the workbook based on installed version
        POIXMLProperties props = ((XSSFWorkbook) workbook).getProperties();
        POIXMLProperties.CoreProperties coreProp = props.getCoreProperties();
        // This default is written as the workbook version whenever the config lookup throws
        // DaoException, because that exception is swallowed.
        String installedVersion = "10.0";
        try {
            // String.valueOf turns a missing key into the text "null" rather than throwing, so the
            // version property can read "null".
            installedVersion = String.valueOf(ApplicationConfig.getConfig().get("AMM_VERSION_INSTALLED"));
        } catch (DaoException daoe) {
        }
        coreProp.getUnderlyingProperties().setVersionProperty(installedVersion);
        Sheet tableMetaDatasheet = workbook.createSheet("Table Fields");
        tableMetaDatasheet.setDefaultColumnWidth(40);
        Sheet columnMetaDatasheet = workbook.createSheet("Column Fields");
        columnMetaDatasheet.setDefaultColumnWidth(40);
        Sheet columnValidValuesSheet = workbook.createSheet("Column Valid Values");
        columnValidValuesSheet.setDefaultColumnWidth(40);
        Sheet tableIndexesSheet = workbook.createSheet("Table Indexes");
        tableIndexesSheet.setDefaultColumnWidth(40);
        Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");
        columnIndexesSheet.setDefaultColumnWidth(40);
        Sheet tableExtPropConfig = workbook.createSheet("Table Ext Prop config");
        tableExtPropConfig.setDefaultColumnWidth(40);
        Sheet colExtPropConfig = workbook.createSheet("Column Ext Prop config");
        colExtPropConfig.setDefaultColumnWidth(40);
        Sheet valueExtPropConfig = workbook.createSheet("Valid Values Ext Prop config");
        valueExtPropConfig.setDefaultColumnWidth(40);
        LinkedHashSet<String> headerList = getExcelMetadataTblHeader();
        List tableExcelHeaderList = new ArrayList(headerList);
        // Maps each header name to its zero-based column position, e.g. the third header maps to
        // 2. The duplicate-key merge of toMap is never needed because the headers come from a
        // LinkedHashSet. The cast to HashMap relies on Collectors.toMap returning a HashMap.
        HashMap<String, Integer> tableMetaDataHeader = (HashMap<String, Integer>) tableExcelHeaderList.stream().collect(Collectors.toMap(Function.identity(), i -> {
            int index = tableExcelHeaderList.indexOf(i);
            return index;
        }));
        CellStyle headerStyle = getHeaderCellStyle(workbook);
        Row headerRowTable = tableMetaDatasheet.createRow(0);
        // The fixed headers start at column 0. Extension headers are appended after them once the
        // extension keys are known.
        createHeaderForSheet(headerList, headerRowTable, 0, headerStyle);
        LinkedHashSet<String> colHeaderList = getExcelMetadataColHeader();
        List colExcelHeaderList = new ArrayList(colHeaderList);
        // Same name-to-position map for the column sheet. Extension keys are appended to it later
        // with the next free index.
        HashMap<String, Integer> columnMedataDataHeader = (HashMap<String, Integer>) colExcelHeaderList.stream()
                .collect(Collectors.toMap(Function.identity(), i -> {
                    int index = colExcelHeaderList.indexOf(i);
                    return index;
                }));
        Row headerRowCol = columnMetaDatasheet.createRow(0);
        createHeaderForSheet(colHeaderList, headerRowCol, 0, headerStyle);
        LinkedHashSet<String> valueHeaderList = getCodeValuesColHeader();
        List valueExcelHeaderList = new ArrayList(valueHeaderList);
        // Name-to-position map for the valid values sheet. Keys from valid-value extensions are
        // added inside the data loop as each value is reached.
        HashMap<String, Integer> colValuesMetaDataHeader = (HashMap<String, Integer>) valueExcelHeaderList.stream().collect(Collectors.toMap(
                Function.identity(),
                i -> {
                    int index = valueExcelHeaderList.indexOf(i);
                    return index;
                }));
        Row headerRowValue = columnValidValuesSheet.createRow(0);
        createHeaderForSheet(valueHeaderList, headerRowValue, 0, headerStyle);
        LinkedHashSet<String> indexHeaderList = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_TABLE_INDEXES_HEADER);
        Row headerRowTableIndex = tableIndexesSheet.createRow(0);
        createHeaderForSheet(indexHeaderList, headerRowTableIndex, 0, headerStyle);
        LinkedHashSet<String> colIndexHeaderList = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER);
        Row headerRowColIndex = columnIndexesSheet.createRow(0);
        createHeaderForSheet(colIndexHeaderList, headerRowColIndex, 0, headerStyle);

        LinkedHashSet<String> tableExtensionConfigHeader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER);
        Row headerRowTblExtPropConfig = tableExtPropConfig.createRow(0);
        createHeaderForSheet(tableExtensionConfigHeader, headerRowTblExtPropConfig, 0, headerStyle);
        LinkedHashSet<String> colExtensionConfigHeader = new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER);
        Row headerRowColExtPropConfig = colExtPropConfig.createRow(0);
        createHeaderForSheet(colExtensionConfigHeader, headerRowColExtPropConfig, 0, headerStyle);
        LinkedHashSet<String> validValExtensionConfigHeader = new LinkedHashSet<String>(ApplicationConstants.VALID_VALUE_EXT_PROP_CONFG_HEADER);
        Row headerRowValExtPropConfig = valueExtPropConfig.createRow(0);
        createHeaderForSheet(validValExtensionConfigHeader, headerRowValExtPropConfig, 0, headerStyle);

        new SystemEnvironmentDao();
        Map<Integer, List<SMIndex>> columnIndexMap = null;
        List<String> indexProcessedList = new ArrayList();
        //loading the column indexes
        if (includeColumnIndexes || includeTableIndexes) {
            // The index lookup runs only if either index sheet is wanted. The map stays null
            // otherwise, and the index block further down checks the same flags before it reads
            // the map.
            columnIndexMap = SystemEnvironmentDao.getColumnIndexesBySceId((environment.getEnvironmentId()) + "");
        }
        Map<Integer, List<CodeVo>> validColValuesMap = null;
        if (includeValidValues) {
            validColValuesMap = SystemEnvironmentDao.loadValidValuesByEnvId((environment.getEnvironmentId()) + "");
        }
        KeyValueManager keyValManager = new KeyValueManager(userDetails);
        int tableRow = 0;
        int colRow = 0;
        int validValueRow = 0;
        int colIndexRow = 0;
        int tblIndexRow = 0;
        // Extension config rows start at 1 because row 0 holds the header. The data sheet counters
        // start at 0 and are written at counter + 1 for the same reason.
        int tableExtPropRow = 1;
        int columnExtPropRow = 1;
        int validExtPropRow = 1;
        List<Integer> tableList = new ArrayList<>();
        List<Integer> columnList = new ArrayList<>();
        List<Integer> validValuesList = new ArrayList<>();
        // Starts out empty rather than null so the later get and isEmpty calls work when valid
        // values are excluded.
        Map<Integer, List<KeyValue>> validValuesExtensions = new HashMap<>();

        // First pass only gathers ids, so each extension lookup below can run once in bulk for the
        // whole environment instead of once per table, column or value.
        for (SMTable table : tables) {
            tableList.add(table.getSTMId());
            Collection<SMColumn> columns = table.getColumns();
            for (SMColumn column : columns) {
                columnList.add(column.getSTCMId());
                if (validColValuesMap != null) {
                    List<CodeVo> columValues = validColValuesMap.get(column.getSTCMId());
                    // A column with no valid values gets an empty list, so it adds no ids.
                    columValues = (columValues == null) ? new ArrayList<>() : columValues;
                    for (CodeVo validValue : columValues) {
                        validValuesList.add(Integer.valueOf(validValue.getCodeId()));
                    }
                }

            }
        }

        Map<Integer, List<KeyValue>> tableExtensions = new HashMap<>();
        LinkedHashSet<String> tableExtKeys = new LinkedHashSet<>();
        Map<String, Boolean> extFilters = new HashMap<>();
        // Only extensions that are both published and visible are fetched for export.
        extFilters.put("isPublished", true);
        extFilters.put("isVisible", true);
        if (includeTableProperties) {

            // Returns extension values per table id, each with its UI config. The map is later
            // read with getTableId() while the request was keyed by getSTMId(), so both ids must
            // name the same table for its extension cells to be filled.
            tableExtensions.putAll(keyValManager.getAllKeyValuesWithConfig(environment.getEnvironmentId(), Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID), tableList, Integer.valueOf(AMMObjectTypes.SM_TABLE_ID), extFilters));
            //Adding existing extensions to header and ignoring the same for headers
            for (Map.Entry<Integer, List<KeyValue>> entry : tableExtensions.entrySet()) {
                List<KeyValue> keys = entry.getValue();
                // Keys are upper-cased so that keys differing only in case share one header
                // column. Each data cell lookup upper-cases the same way.
                tableExtKeys.addAll(new LinkedHashSet<>(keys.stream()
                        .map(ExtendedProperty::getKey)
                        .map(String::toUpperCase)
                        .collect(Collectors.toList())));
            }
            // Drops extension keys that match a fixed header. Those values are then written into
            // the existing fixed column rather than a new one.
            tableExtKeys.removeAll(headerList);
            // The new extension headers start right after the fixed ones, e.g. after 23 fixed
            // headers the first extension lands in column 23.
            createHeaderForSheet(tableExtKeys, headerRowTable, headerList.size(), headerStyle);
            tableExtKeys.stream().forEach(key -> {
                if (!tableMetaDataHeader.keySet().contains(key)) {
                    // The next free column is the current map size. This only lines up with the
                    // header cells because the map holds exactly the fixed headers plus the keys
                    // added here in the same order.
                    tableMetaDataHeader.put(key, tableMetaDataHeader.size());
                }
            });
        }

        Map<Integer, List<KeyValue>> columnExtensions = new HashMap<>();
        LinkedHashSet<String> colExtKeys = new LinkedHashSet<>();
        if (includeColumnProperties) {
            //Column Extensions
            columnExtensions.putAll(keyValManager.getAllKeyValuesWithConfig(environment.getEnvironmentId(), Integer.valueOf(AMMObjectTypes.SM_ENVIRONMENT_ID), columnList, Integer.valueOf(AMMObjectTypes.SM_COLUMN_ID), extFilters));
//Adding existing extensions to header and ignoring the same for headers
            for (Map.Entry<Integer, List<KeyValue>> entry : columnExtensions.entrySet()) {
                List<KeyValue> keys = entry.getValue();
                colExtKeys.addAll(new LinkedHashSet<>(keys.stream()
                        .map(ExtendedProperty::getKey)
                        .map(String::toUpperCase)
                        .collect(Collectors.toList())));
            }
            // Same upper-casing and header merge as for tables, but against the column sheet
            // headers.
            colExtKeys.removeAll(colHeaderList);
            createHeaderForSheet(colExtKeys, headerRowCol, colHeaderList.size(), headerStyle);
            colExtKeys.stream().forEach(key -> {
                if (!columnMedataDataHeader.keySet().contains(key)) {
                    columnMedataDataHeader.put(key, columnMedataDataHeader.size());
                }
            });
        }
        if (includeValidValues) {
            //Valid Values Extensions
            validValuesExtensions = keyValManager.getAllKeyValuesWithConfig(-1, -1, validValuesList, Integer.valueOf(AMMObjectTypes.CSM_CODE_VALUE_ID), extFilters);
        }
        LinkedHashSet<String> validExtKeys = new LinkedHashSet<>();

        // One shared style is used for the rich-text extension cells on the table and column
        // sheets.
        CellStyle dataCellStyle = getDataCellReportStyle(workbook);
        for (SMTable table : tables) {

            // The row is tableRow + 1 because row 0 is the header. tableRow goes up once per table
            // at the end of the loop body.
            Row row = tableMetaDatasheet.createRow(tableRow + 1);

            Cell cell = row.createCell(0);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableName());
            cell = row.createCell(1);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getExpandedLogicalName());
            cell = row.createCell(2);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getWorkflowStatus());
            cell = row.createCell(3);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableDefinition());
            cell = row.createCell(4);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableComments());
            cell = row.createCell(5);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getLogicalTableName());
            cell = row.createCell(6);
            cell.setCellType(CellType.STRING);
            // getTableType() must be non-null here, or name() throws.
            cell.setCellValue(table.getTableType().name());
            cell = row.createCell(7);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getBusinessEntityType());
            cell = row.createCell(8);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined1());
            cell = row.createCell(9);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined2());
            cell = row.createCell(10);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined3());
            cell = row.createCell(11);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined4());
            cell = row.createCell(12);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined5());
            cell = row.createCell(13);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined6());
            cell = row.createCell(14);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined7());
            cell = row.createCell(15);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined8());
            cell = row.createCell(16);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined9());
            cell = row.createCell(17);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getUserDefined10());
            cell = row.createCell(18);
            cell.setCellType(CellType.STRING);
            // The false case writes " N" with a leading space, while the column flags below write
            // "N".
            cell.setCellValue(table.isUsedInGapAnalysis() ? "Y" : " N");
            cell = row.createCell(19);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getFileType());
            cell = row.createCell(20);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getFileLocation());
            cell = row.createCell(21);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableClass());
            cell = row.createCell(22);
            cell.setCellType(CellType.STRING);
            cell.setCellValue(table.getTableAlias());
            List<KeyValue> tableExts = tableExtensions.get(table.getTableId());
            // A table with no extensions gets an empty list, so it writes no extension cells and
            // no config rows.
            tableExts = (tableExts == null) ? new ArrayList<>() : tableExts;
            for (KeyValue ext : tableExts) {
                // The column comes from the header map by upper-cased key. A key missing from the
                // map gives null, and unboxing that null throws.
                Cell extCell = row.createCell(tableMetaDataHeader.get(ext.getKey().toUpperCase()));
                extCell.setCellType(CellType.STRING);
                if (ext.getValue() == null) {
                    // A null value is replaced with "" on the shared KeyValue object itself, so
                    // the text below and the red-font range never see null.
                    ext.setValue("");
                }
                // For choice-type extensions that carry their options, the cell shows the selected
                // value in red. The remaining options follow it, one per line.
                if ("Combo Box".equalsIgnoreCase(ext.getUIType().toString()) || ("Radio".equalsIgnoreCase(ext.getUIType().toString())) || ("List".equalsIgnoreCase(ext.getUIType().toString()))) {
                    if (ext.getKeyValues() == null || ext.getKeyValues().isEmpty()) {
                        extCell.setCellValue(ext.getValue());
                    } else {
                        Font fontText = workbook.createFont();
                        List<String> val = ext.getKeyValues().stream().map(ExtendedProperty::getValue).collect(Collectors.toList());
                        // Removes the selected entries, which are split on newlines, so each
                        // option appears only once. For example, the selected "A" with options A,
                        // B, C gives "A \nB\nC".
                        val.removeAll(Arrays.asList(String.valueOf(ext.getValue()).split("\n")));
                        String valCtvParamCodeValueName = String.join("\n", val);
                        String selist = ext.getValue() + " \n" + valCtvParamCodeValueName.trim();
                        fontText.setColor(IndexedColors.RED.getIndex());
                        XSSFRichTextString rTString = new XSSFRichTextString(selist);
                        // Only the selected part, from 0 to the length of the value, is red. The
                        // trailing " \n" and the other options keep the default font.
                        rTString.applyFont(0, ext.getValue().length(), fontText);
                        extCell.setCellStyle(dataCellStyle);
                        extCell.setCellValue(rTString);
                    }
                } else {
                    extCell.setCellValue(ext.getValue());
                }
                // One config row is written per extension occurrence, not per distinct key, so the
                // same key repeats once for each table that has it.
                Row configRow = tableExtPropConfig.createRow(tableExtPropRow++);
                Cell configCell = configRow.createCell(0);
                configCell.setCellType(CellType.STRING);
                configCell.setCellValue(ext.getKey().toUpperCase());
                configCell = configRow.createCell(1);
                configCell.setCellType(CellType.STRING);
                configCell.setCellValue(ext.getUIType().toString());
            }

            Collection<SMColumn> columns = table.getColumns();
            for (Iterator<SMColumn> it = columns.iterator(); it.hasNext();) {

                SMColumn column = it.next();
                // These setters change the column object in the environment model. The change is
                // not limited to this export.
                column.setSystemName(environment.getSystemName());
                column.setEnvironmentName(environment.getSystemEnvironmentName());
                /*Populate the column details to excel */
                row = columnMetaDatasheet.createRow(colRow + 1);
                cell = row.createCell(0);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getTableName());
                cell = row.createCell(1);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnName());
                cell = row.createCell(2);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getExpandedLogicalName());
                cell = row.createCell(3);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getWorkflowStatus());
                cell = row.createCell(4);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnDefinition());
                cell = row.createCell(5);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getLogicalColumnName());
                cell = row.createCell(6);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnDatatype());
                cell = row.createCell(7);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getStorageType());
                cell = row.createCell(8);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnDataDomain());
                cell = row.createCell(9);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnLength());
                cell = row.createCell(10);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnPrecision());
                cell = row.createCell(11);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnDBDefaultValue());
                cell = row.createCell(12);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnETLDefaultValue());
                cell = row.createCell(13);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isColumnIdentityFlag() ? "Y" : "N");
                cell = row.createCell(14);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isColumnNullableFlag() ? "Y" : "N");
                cell = row.createCell(15);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getMinimumValue());
                cell = row.createCell(16);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getMaximumValue());
                cell = row.createCell(17);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getPercentNullValue());
                cell = row.createCell(18);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnScale());
                cell = row.createCell(19);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isPrimaryKeyFlag() ? "Y" : "N");
                cell = row.createCell(20);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isNaturalKeyFlag() ? "Y" : "N");
                cell = row.createCell(21);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isForeignKeyFlag() ? "Y" : "N");
                cell = row.createCell(22);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getForeignKeyTableName());
                cell = row.createCell(23);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getForeignKeyColumnName());
                cell = row.createCell(24);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnComments());
                cell = row.createCell(25);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined1());
                cell = row.createCell(26);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined2());
                cell = row.createCell(27);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined3());
                cell = row.createCell(28);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined4());
                cell = row.createCell(29);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined5());
                cell = row.createCell(30);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined6());
                cell = row.createCell(31);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined7());
                cell = row.createCell(32);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined8());
                cell = row.createCell(33);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined9());
                cell = row.createCell(34);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getUserDefined10());
                cell = row.createCell(35);
                cell.setCellType(CellType.STRING);
                // Same " N" with a leading space as the table flag above.
                cell.setCellValue(column.isUsedInGapAnalysis() ? "Y" : " N");
                cell = row.createCell(36);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getFileStartingPosition());
                cell = row.createCell(37);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnClass());
                cell = row.createCell(38);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.getColumnAlias());
                cell = row.createCell(39);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(column.isBusinessKeyFlag() ? "Y" : "N");
                // Column extensions are looked up by getColumnId() even though they were fetched
                // by getSTCMId().
                List<KeyValue> columnExts = columnExtensions.get(column.getColumnId());
                columnExts = (columnExts == null) ? new ArrayList<>() : columnExts;
                for (KeyValue ext : columnExts) {
                    // As for tables, the key must be in the header map or the unboxing of null
                    // throws.
                    Cell extCell = row.createCell(columnMedataDataHeader.get(ext.getKey().toUpperCase()));
                    extCell.setCellType(CellType.STRING);
                    if (ext.getValue() == null) {
                        ext.setValue("");
                    }
                    if ("Combo Box".equalsIgnoreCase(ext.getUIType().toString()) || ("Radio".equalsIgnoreCase(ext.getUIType().toString())) || ("List".equalsIgnoreCase(ext.getUIType().toString()))) {
                        if (ext.getKeyValues() == null || ext.getKeyValues().isEmpty()) {
                            extCell.setCellValue(ext.getValue());
                        } else {
                            List<String> val = ext.getKeyValues().stream().map(ExtendedProperty::getValue).collect(Collectors.toList());
                            val.removeAll(Arrays.asList(String.valueOf(ext.getValue()).split("\n")));
                            String valCtvParamCodeValueName = String.join("\n", val);
                            Font fontText = workbook.createFont();
                            String selist = ext.getValue() + " \n" + valCtvParamCodeValueName.trim();
                            fontText.setColor(IndexedColors.RED.getIndex());
                            XSSFRichTextString rTString = new XSSFRichTextString(selist);
                            rTString.applyFont(0, ext.getValue().length(), fontText);
                            extCell.setCellStyle(dataCellStyle);
                            extCell.setCellValue(rTString);
                        }
                    } else {
                        extCell.setCellValue(ext.getValue());
                    }
                    Row configRow = colExtPropConfig.createRow(columnExtPropRow++);
                    Cell configCell = configRow.createCell(0);
                    configCell.setCellType(CellType.STRING);
                    configCell.setCellValue(ext.getKey().toUpperCase());
                    configCell = configRow.createCell(1);
                    configCell.setCellType(CellType.STRING);
                    configCell.setCellValue(ext.getUIType().toString());
                }
                List<SMIndex> columnIndex = new ArrayList();
                //Populate the column and table level  Index value to excel sheet
                if (includeColumnIndexes || includeTableIndexes) {
                    // When either index flag is set, the map holds the column indexes of the
                    // environment keyed by STCM id. A column without indexes gets an empty list.
                    List<SMIndex> colValIndex = columnIndexMap.get(column.getSTCMId());
                    colValIndex = (colValIndex == null) ? new ArrayList<>() : colValIndex;
                    columnIndex = colValIndex;
                }
                for (SMIndex index : columnIndex) {

                    if (includeColumnIndexes) {
                        // Every index of every column gets a row here, so a multi-column index
                        // appears once per member column.
                        row = columnIndexesSheet.createRow(colIndexRow + 1);
                        cell = row.createCell(0);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(table.getTableName());
                        cell = row.createCell(1);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(column.getColumnName());
                        cell = row.createCell(2);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getName());
                        cell = row.createCell(3);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getType());
                        cell = row.createCell(4);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getOwner());
                        cell = row.createCell(5);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getUniqueness());
                        cell = row.createCell(6);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getSortOrder());
                        cell = row.createCell(7);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(index.getOrdinalPosition());
                        colIndexRow++;
                    }
                    if (includeTableIndexes) {
                        //populate table level index
                        if (!indexProcessedList.contains(index.getName())) {
                            if (!indexProcessedList.contains(index.getName())) {
                                indexProcessedList.add(index.getName());
                            }
                            row = tableIndexesSheet.createRow(tblIndexRow + 1);
                            cell = row.createCell(0);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(table.getTableName());
                            cell = row.createCell(1);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getName());
                            cell = row.createCell(2);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getType());
                            cell = row.createCell(3);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getOwner());
                            cell = row.createCell(4);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getUniqueness());
                            cell = row.createCell(5);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getSortOrder());
                            cell = row.createCell(6);
                            cell.setCellType(CellType.STRING);
                            cell.setCellValue(index.getOrdinalPosition());
                            tblIndexRow++;
                        }
                    }
                }

                List<CodeVo> validColValues = new ArrayList();
                if (includeValidValues) {
                    // validColValuesMap is non-null here because it was loaded under the same
                    // flag.
                    validColValues = validColValuesMap.get(column.getSTCMId());
                    validColValues = (validColValues == null) ? new ArrayList<>() : validColValues;
                }

                for (CodeVo value : validColValues) {
                    // An empty extension map means no valid value has extensions, so the header
                    // merge is skipped.
                    if (!validValuesExtensions.isEmpty()) {
                        List<KeyValue> validValExt = validValuesExtensions.get(value.getCodeId());
                        // validValuesExtensions.get can return null for a value without extensions
                        // while the map is non-empty, and stream() on null throws.
                        validExtKeys = new LinkedHashSet<>(validValExt.stream()
                                .map(ExtendedProperty::getKey)
                                .map(String::toUpperCase)
                                .collect(Collectors.toList()));
                        validExtKeys.removeAll(valueHeaderList);
                        // The value-extension headers are rewritten for each value, starting after
                        // the fixed headers. A value with fewer keys overwrites cells from the
                        // left, so header cells and map positions can drift apart when values have
                        // different key sets.
                        createHeaderForSheet(validExtKeys, headerRowValue, valueHeaderList.size(), headerStyle);
                        validExtKeys.stream().forEach(key -> {
                            if (!colValuesMetaDataHeader.keySet().contains(key)) {
                                // A key gets the next free column the first time it is seen, and
                                // keeps that column after.
                                colValuesMetaDataHeader.put(key, colValuesMetaDataHeader.size());
                            }
                        });
                    }

                    // validValueRow runs across all columns and tables, so every valid value of
                    // the environment is one row of this sheet.
                    row = columnValidValuesSheet.createRow(validValueRow + 1);
                    cell = row.createCell(0);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(table.getTableName());
                    cell = row.createCell(1);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(column.getColumnName());
                    cell = row.createCell(2);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getCodeName());
                    cell = row.createCell(3);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getCodeValue());
                    cell = row.createCell(4);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getDescription());
                    cell = row.createCell(5);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getStartDate());
                    cell = row.createCell(6);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getEndDate());
                    cell = row.createCell(7);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField1());
                    cell = row.createCell(8);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField2());
                    cell = row.createCell(9);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField3());
                    cell = row.createCell(10);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField4());
                    cell = row.createCell(11);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField5());
                    cell = row.createCell(12);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField6());
                    cell = row.createCell(13);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField7());
                    cell = row.createCell(14);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField8());
                    cell = row.createCell(15);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField9());
                    cell = row.createCell(16);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(value.getUserDefinedField10());
                    List<KeyValue> validExt = validValuesExtensions.get(value.getCodeId());
                    validExt = (validExt == null) ? new ArrayList<>() : validExt;
                    for (KeyValue ext : validExt) {
                        // Same header-map lookup by upper-cased key. It relies on the merge just
                        // above having added every key of this value.
                        Cell extCell = row.createCell(colValuesMetaDataHeader.get(ext.getKey().toUpperCase()));
                        extCell.setCellType(CellType.STRING);
                        if (ext.getValue() == null) {
                            ext.setValue("");
                        }
                        if ("Combo Box".equalsIgnoreCase(ext.getUIType().toString()) || ("Radio".equalsIgnoreCase(ext.getUIType().toString())) || ("List".equalsIgnoreCase(ext.getUIType().toString()))) {
                            if (ext.getKeyValues() == null || ext.getKeyValues().isEmpty()) {
                                extCell.setCellValue(ext.getValue());
                            } else {
                                List<String> val = ext.getKeyValues().stream().map(ExtendedProperty::getValue).collect(Collectors.toList());
                                val.removeAll(Arrays.asList(String.valueOf(ext.getValue()).split("\n")));
                                String valCtvParamCodeValueName = String.join("\n", val);
                                Font fontText = workbook.createFont();
                                String selist = ext.getValue() + " \n" + valCtvParamCodeValueName.trim();
                                fontText.setColor(IndexedColors.RED.getIndex());
                                XSSFRichTextString rTString = new XSSFRichTextString(selist);
                                rTString.applyFont(0, ext.getValue().length(), fontText);
                                // A new cell style is created for each such cell, unlike the
                                // shared style used for tables and columns.
                                extCell.setCellStyle(getDataCellReportStyle(workbook));
                                extCell.setCellValue(rTString);
                            }
                        } else {
                            extCell.setCellValue(ext.getValue());
                        }
                        Row configRow = valueExtPropConfig.createRow(validExtPropRow++);
                        Cell configCell = configRow.createCell(0);
                        configCell.setCellType(CellType.STRING);
                        configCell.setCellValue(ext.getKey().toUpperCase());
                        configCell = configRow.createCell(1);
                        configCell.setCellType(CellType.STRING);
                        configCell.setCellValue(ext.getUIType().toString());
                    }
                    // Adds this value's extension keys to the fixed header set, which is the set
                    // removed from extension keys and used as the start column. Once a key is
                    // added, it is dropped from later header writes.
                    valueHeaderList.addAll(validExtKeys);
                    validValueRow++;
                }

                // Adds the column extension keys to the column header set after each column. They
                // were already removed from colExtKeys, so only the set's size changes.
                colHeaderList.addAll(colExtKeys);
                colRow++;
            }
            headerList.addAll(tableExtKeys);
            tableRow++;
        }
        // Each config sheet ends with one ACCEPT_EMPTY_EXTENDED_VALUE = TRUE row after its last
        // extension row. On a sheet with no extensions this is row 1.
        Row configRow = valueExtPropConfig.createRow(validExtPropRow);
        Cell configCell = configRow.createCell(0);
        configCell.setCellType(CellType.STRING);
        configCell.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
        configCell = configRow.createCell(1);
        configCell.setCellType(CellType.STRING);
        configCell.setCellValue("TRUE");
        Row configRowTbl = tableExtPropConfig.createRow(tableExtPropRow);
        Cell configCellTbl = configRowTbl.createCell(0);
        configCellTbl.setCellType(CellType.STRING);
        configCellTbl.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
        configCellTbl = configRowTbl.createCell(1);
        configCellTbl.setCellType(CellType.STRING);
        configCellTbl.setCellValue("TRUE");
        Row configRowCol = colExtPropConfig.createRow(columnExtPropRow);
        Cell configCellCol = configRowCol.createCell(0);
        configCellCol.setCellType(CellType.STRING);
        configCellCol.setCellValue("ACCEPT_EMPTY_EXTENDED_VALUE");
        configCellCol = configRowCol.createCell(1);
        configCellCol.setCellType(CellType.STRING);
        configCellCol.setCellValue("TRUE");
        return workbook;
    }


	/**
	 * This method will be used to create header for export file and will set the
	 * style of header.
	 * 
	 * @param tableHeaderList
	 * @param header
	 * @param colindex
	 * @param headerStyle
	 */
	public static void createHeaderForSheet(final Set tableHeaderList, final Row header, int colindex,
			CellStyle headerStyle) {
		// An AtomicInteger is used because a local counter cannot be changed inside the lambda.
		// Cells are filled left to right in the Set's iteration order, starting at colindex.
		AtomicInteger newColIndex = new AtomicInteger(colindex);
		tableHeaderList.stream().forEach(headerName -> {
			Cell newCell = header.createCell(newColIndex.getAndIncrement());
			newCell.setCellType(CellType.STRING);

			newCell.setCellStyle(headerStyle);
			// Each header entry must be a String, otherwise this cast fails.
			newCell.setCellValue((String) headerName);
		});
	}

	public RequestStatus exportSystem() {

		RequestStatus status = new RequestStatus();

		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			// The export is written only when at least one system exists; with none, the request
			// fails and no file is created.
			ArrayList allSystems = SystemDetailsDao.getSystems();

			if (!allSystems.isEmpty()) {

				String systemHeader = "Systems";

				Date date = new Date();
				Timestamp timestamp = new Timestamp(date.getTime());
				String exportPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "SystemManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "exportSMEnvironment"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + systemHeader + ApplicationUtil.AMM_FILE_SEPERATOR;
				File envDir = SaferFile.getInstance(exportPath);
				// A directory that cannot be created is only logged, and the write then fails
				// inside the try block.
				if (!envDir.exists() && !envDir.mkdirs()) {
					logger.debug("Failed to create directory");
				}
				// Adding the epoch-millisecond timestamp keeps successive exports from overwriting
				// each other, for example Systems_1700000000000.xml.
				String xmlFileName = systemHeader + "_" + timestamp.getTime() + ".xml";
				String pendingSpecFile = exportPath + xmlFileName;

				EnvironmentXmlWriter.exportToFile(allSystems, pendingSpecFile);

				status.setRequestSuccess(true);
				status.setUserObject(pendingSpecFile);
				System.out.println("export Systems end time" + new Date());

			} else {
				status.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in exportSystem method ", e);
		}
		return status;
	}

	/**
	 * This method will be used to fetch schema and table details for the selected
	 * environment and will write the environment data to a xml file
	 *
	 * @param environmentId
	 * @param modifierMap
	 * @return exportFileName
	 */
	public RequestStatus exportEnvironment(int environmentId, JSONObject modifierMap) {

		RequestStatus status = new RequestStatus();

		try {

			SMEnvironment envObj = getEnvironmentById(environmentId);

			if (!Objects.isNull(envObj)) {

				// Schema and table metadata must be loaded into envObj before it is written to
				// XML, or the export would carry only the environment header.
				fillMetadata(envObj.getEnvironmentId(), envObj, false, modifierMap);
				// The trimmed environment name is used both as the export folder and as the file
				// name prefix.
				String environmentName = envObj.getSystemEnvironmentName().trim();

				Date date = new Date();
				Timestamp timestamp = new Timestamp(date.getTime());
				String exportPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
						+ "SystemManager" + ApplicationUtil.AMM_FILE_SEPERATOR + "exportSMEnvironment"
						+ ApplicationUtil.AMM_FILE_SEPERATOR + environmentName + ApplicationUtil.AMM_FILE_SEPERATOR;
				File envDir = SaferFile.getInstance(exportPath);
				if (!envDir.exists() && !envDir.mkdirs()) {
					logger.debug("Failed to create directory");
				}
				String xmlFileName = environmentName + "_" + timestamp.getTime() + ".xml";
				String pendingSpecFile = exportPath + xmlFileName;

				EnvironmentXmlWriter.exportToFile(envObj, pendingSpecFile);

				status.setRequestSuccess(true);
				status.setUserObject(pendingSpecFile);
			}

			else {
				status.setRequestSuccess(false);
			}

		} catch (Exception e) {
			logger.error("Exception Occured in exportSpecificationTemplate method ", e);
		}

		return status;
	}

	public RequestStatus importEnvironment(int sysId, String envName, String filePath, String dataBaseType) {
		RequestStatus status = new RequestStatus<>();
		try {
			// Parses the file with user-column setup marked as not available and an empty user
			// column list.
			SMEnvironment env = EnvironmentXmlWriter.importEnvironmentFromFile(filePath, true, new ArrayList<String>(),
					userDetails.getUserId(), dataBaseType);

			status.setRequestSuccess(true);
			status.setUserObject(env);
		} catch (Exception e) {
			logger.error("Exception Occured in importEnvironment method ", e);
		}
		return status;
	}

	public RequestStatus importSystem(String filePath) {
		RequestStatus status = new RequestStatus<>();
		try {
			Collection allSystems = EnvironmentXmlWriter.importSystemFromFile(filePath);
			status.setRequestSuccess(true);
			status.setUserObject(allSystems);
		} catch (Exception e) {
			logger.error("Exception Occured in importEnvironment method ", e);
		}
		return status;
	}

	public DBEnvironment getMetadataFromFile(String pathOfImportedEnvironmentFile, SystemEnvironmentForm systemEnvForm,
			List<String> userColumnsList, boolean isNotUserColumnsSetupAvailable, boolean generateColumnComments,
			boolean parseHiveComplexDataType, String userId, boolean isNewAuditModelSelected) {

		SMEnvironment environment;
		systemEnvForm.getDataBaseType();
		environment = EnvironmentXmlWriter.importEnvironmentFromFile(pathOfImportedEnvironmentFile,
				isNotUserColumnsSetupAvailable, userColumnsList, userId, isNewAuditModelSelected);
		// The audit history is attached here only for the older model; with the new audit model it
		// is left to the import and the mapper.
		if (!isNewAuditModelSelected) {
			AuditHistory auditHistory = new AuditHistory();
			auditHistory.setCreatedBy(userId);
			auditHistory.setCreatedDate(new Date());
			auditHistory.setLastModifiedBy(userId);
			auditHistory.setLastModifiedDate(new Date());
			environment.setAuditHistory(auditHistory);
		}
		environment.setDatabaseType(systemEnvForm.getDataBaseType());

		EnvironmentMapper envMapper = new EnvironmentMapper();
		DBEnvironment dbEnvironment = envMapper.convertToDbEnvironment(environment, isNewAuditModelSelected);
		// Form values override the environment name and system that were read from the file.
		dbEnvironment.setEnvironmentName(systemEnvForm.getSysEnvironmentName());
		dbEnvironment.setRefreshedBy(userId);

		DBSystem system = new DBSystem();
		// The system id must be a numeric string, or NumberFormatException is thrown to the
		// caller, since this method has no catch.
		system.setSystemId(Integer.parseInt(systemEnvForm.getSystemId()));
		system.setSystemName(systemEnvForm.getSystemName());
		dbEnvironment.setSystem(system);

		if (parseHiveComplexDataType) {
			List<String> complexTypeList = Arrays.asList(complexTypeNames);
			dbEnvironment.getSchemas().values().stream().forEach(schema -> {
				schema.getAllLists().values().stream().forEach(tablesList -> {
					tablesList.stream().forEach(table -> {
						new ArrayList<>(table.getColumnMap().values()).forEach(column -> {
							if (column.getDatatype() != null) {
								String datatypeString = column.getDatatype();
								String type = "";
								if (datatypeString.contains("<")) {
									type = datatypeString.substring(0, datatypeString.indexOf('<'));
								}
								// A column is expanded when its type prefix before the first '<'
								// is struct, array, map or uniontype, or when it contains '('
								// anywhere after position 0; a type with no '<' yields an empty
								// prefix, which matches none of the names. For example
								// "array<int>" gives prefix "array" and "decimal(10,2)" matches on
								// the parenthesis.
								if (complexTypeList.contains(type) || datatypeString.indexOf('(') > 0) {
									// The nullable flag is saved here and put back once the
									// complex handler has run, so expanding a column never changes
									// whether it is nullable.
									boolean isNullable = column.isNullableFlag();
									ComplexColumnHandler complexColumnHandler = new ComplexColumnHandler(dbEnvironment,
											table, column, userId, column.getCreatedDatetime(), userId,
											column.getCreatedDatetime());
									complexColumnHandler.handleComplexColumn(dbEnvironment, table, column,
											column.getDatatype(), userId, column.getCreatedDatetime(),
											userId, column.getCreatedDatetime());
									column.setNullableFlag(isNullable);
								}
							}
						});
					});
				});
			});
		}

		return dbEnvironment;
	}

	/**
	 * this method will insert Associations in SMTable and SMColumn
	 * 
	 * @param dbEnvironment
	 * @param updateAddMode
	 * @param updateAddInvalidateMode
	 */
	public void insertBusinessTermIdsByPath(DBEnvironment dbEnvironment, boolean updateAddMode,
			boolean updateAddInvalidateMode) {
		BusinessTermService btService = new BusinessTermService();
		Map<String, Integer> statusIdMap = BusinessTermService.getStatusIdMap();
		// No associations are written when the status map is empty.
		if (!statusIdMap.isEmpty()) {
			SMEnvironment environment = new SMEnvironment();
			// The stored environment is loaded to look up the STM and STCM ids of the tables and
			// columns being imported.
			fillMetadata(dbEnvironment.getEnvironmentId(), environment);
			Map<String, String> tableBgeByPath = new HashMap<>();
			Map<String, String> columnBgeByPath = new HashMap<>();
			// Despite the name, these are the table types passed to getTables, so only tables,
			// views and synonyms are walked.
			DBTable.TableType[] excludes = { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM };

			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				// Any schema that is in the imported environment but not in the stored one gets
				// added as an empty SMSchema. Later table lookups then run against that empty
				// schema and never against null.
				SMSchema finalSchema = environment.getSchema(schema.getSchemaName());
				if (finalSchema == null) {
					finalSchema = new SMSchema();
					finalSchema.setSchemaName(schema.getSchemaName());
					environment.addSchema(finalSchema);
				}
				Collection<DBTable> tableList = schema.getTables(excludes);

				for (DBTable table : tableList) {
					DBTable dbTable = table;
					DBEnvironment.DBOperation uiAction = table.getDBOperation();
					// Invalidated tables are always skipped. Tables marked SKIP are still
					// processed when either update mode is on, so their term links are refreshed
					// as well.
					if ((uiAction != DBEnvironment.DBOperation.INVALIDATE)
							&& ((uiAction != DBEnvironment.DBOperation.SKIP) || (updateAddMode || updateAddInvalidateMode))) {
						SMTable finalTable = finalSchema.getTable(table.getDeclarationPath(),
								SMTable.SMTableType.getSMTableType(table.getTableType().name()));

						if (table.getAssociatedBusinessTerm() != null
								&& !"".equals(table.getAssociatedBusinessTerm())) {
							Integer declBgeId = statusIdMap.get(table.getAssociatedBusinessTerm().trim());
							if (!Objects.isNull(declBgeId)) {
								dbTable.setAssociatedBusinessTermId(declBgeId);
								// Map keys and values are strings made from the STM id and term
								// id. A term name that is not in the status map is stored with an
								// empty value, so the link still gets recorded.
								tableBgeByPath.put(finalTable.getSTMId() + "", declBgeId + "");
							} else {
								tableBgeByPath.put(finalTable.getSTMId() + "", "");
							}
						}
						for (DBColumn column : table.getColumnMap().values()) {
							DBColumn dbColumn = column;
							uiAction = column.getDBOperation();
							if ((uiAction != DBEnvironment.DBOperation.INVALIDATE)
									&& ((uiAction != DBEnvironment.DBOperation.SKIP) || (updateAddMode
											|| updateAddInvalidateMode))) {

								// finalColumn stays null when no matching table was found in the
								// environment loaded by fillMetadata.
								SMColumn finalColumn = finalTable == null ? null
										: finalTable.getColumn(column.getColumnName());
								if (column.getAssociatedBusinessTerm() != null
										&& !"".equals(column.getAssociatedBusinessTerm())) {
									Integer declBgeId = statusIdMap.get(column.getAssociatedBusinessTerm().trim());
									if (!Objects.isNull(declBgeId)) {
										dbColumn.setAssociatedBusinessTermId(declBgeId);
										columnBgeByPath.put(finalColumn.getSTCMId() + "", declBgeId + "");

									} else {
										columnBgeByPath.put(finalColumn.getSTCMId() + "", "");
									}
								}
							}
						}
					}
				}
			}

			AssociationService associationService = new AssociationService();
			if (!tableBgeByPath.isEmpty()) {
				// The relationship master and its details must exist before the associations are
				// saved. The same steps are repeated separately for tables and for columns.
				String rmId = getOrCreateRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_TABLE_ID);
				getOrCreateRelationshipDetailsId(rmId, "(empty)", "(empty)");
				associationService.saveAssociationsFromMap(tableBgeByPath, AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_TABLE_ID, " ");
			}
			if (!columnBgeByPath.isEmpty()) {
				String rmId = getOrCreateRelationshipMasterId(AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_COLUMN_ID);
				getOrCreateRelationshipDetailsId(rmId, "(empty)", "(empty)");
				associationService.saveAssociationsFromMap(columnBgeByPath, AMMObjectTypes.BGM_TERM_ID,
						AMMObjectTypes.SM_COLUMN_ID, " ");
			}
		}
	}

	private String getOrCreateRelationshipMasterId(String fromId, String toId) {
		RelationshipMasterFacade rmf = new RelationshipMasterFacade(userDetails);
		RelationshipMasterForm master = new RelationshipMasterForm();
		master.setFromObjectTypeId(Integer.parseInt(fromId));
		master.setToObjectTypeId(Integer.parseInt(toId));
		RequestStatus status = RelationshipMasterFacade.findRelationshipMasters(fromId, toId, Boolean.TRUE);
		// The lookup result is reused when it succeeded. Otherwise a user-defined master ("U") is
		// created, and its user object is returned as the id string.
		if (status == null || !status.isRequestSuccess()) {
			master.setDescription("");
			master.setDefinedBy("U");
			status = rmf.addRelationshipMaster(master, false);

		}
		return String.valueOf(status.getUserObject());
	}

	private String getOrCreateRelationshipDetailsId(String masterId, String forwardTitle, String reverseTitle) {
		RelationshipDetailsFacade rdf = new RelationshipDetailsFacade(userDetails);
		RelationshipDetailsForm details = new RelationshipDetailsForm();
		details.setRmId(Integer.parseInt(masterId));
		details.setForwardTitle(forwardTitle);
		details.setReverseTitle(reverseTitle);
		RequestStatus status = RelationshipDetailsFacade.saveRelationshipDetails(details);
		// When saving fails, system-defined details ("S") are added with blank titles and default
		// link styling, whatever titles the caller passed in.
		if (status == null || !status.isRequestSuccess()) {
			details.setForwardTitle(" ");
			details.setReverseTitle(" ");
			details.setDescription("");
			details.setDefinedBy("S");
			details.setLinkColor("#5C5D61");
			details.setLinkType("M0 0 L1 0");
			status = rdf.addRelationshipDetails(details);
		}
		return String.valueOf(status.getUserObject());
	}

	public JSONObject generateEnvironmentMigraionDDL(String generateDDLObjectDetails) {
		JSONObject result = new JSONObject();
		String replaceSchemaName = "";
		try {
			JSONObject generateDDLObjectDetailsJSON = new JSONObject(generateDDLObjectDetails);

			SystemEnvironmentVO systemEnvironmentVo = new SystemEnvironmentVO();
			systemEnvironmentVo.setSystemId(String.valueOf(generateDDLObjectDetailsJSON.get("systemId")));
			systemEnvironmentVo.setSystemName(String.valueOf(generateDDLObjectDetailsJSON.get("systemName")));
			systemEnvironmentVo
					.setSysEnvironmentName(String.valueOf(generateDDLObjectDetailsJSON.get("environmentName")));
			systemEnvironmentVo.setSceid(String.valueOf(generateDDLObjectDetailsJSON.get("environmentId")));
			systemEnvironmentVo.setStatus(String.valueOf(generateDDLObjectDetailsJSON.get("status")));

			if ("replaceSchema".equals(String.valueOf(generateDDLObjectDetailsJSON.get("schemaOperation")))) {
				replaceSchemaName = String.valueOf(generateDDLObjectDetailsJSON.get("replaceSchemaName"));
			}

			final DdlGenerationContext dto = new DdlGenerationContext();
			dto.systemEnvironmentVo = systemEnvironmentVo;
			dto.replaceSchemaName = replaceSchemaName;
			dto.databaseType = DBProperties.DatabaseType
					.valueOf(String.valueOf(generateDDLObjectDetailsJSON.get("targetDatabaseType")).toUpperCase());
			dto.ddlBuilder = new StringBuilder();
			// Set only when a replacement schema name was supplied but it is whitespace; an empty
			// name from a non-replace operation also counts as blank.
			dto.replaceSchemaBlank = dto.replaceSchemaName != null && dto.replaceSchemaName.trim().isEmpty();

			// Initialize statement terminator based on database type
			switch (dto.databaseType) {
			case ORACLE:
				dto.statementTerminator = "/";
				break;
			case SQLSERVER:
				dto.statementTerminator = "GO";
				break;
			case SQLSERVERWINDOWS:
				dto.statementTerminator = "GO";
				break;
			default:
				dto.statementTerminator = "";
			}
			// Initialize type mappings
			dto.allDatabaseTypes = ApplicationUtil.getAllDatabaseTypesMap();
			dto.stringType = dto.allDatabaseTypes.get("STRING_TYPE");
			dto.otherType = dto.allDatabaseTypes.get("OTHER_TYPE");
			dto.binaryType = dto.allDatabaseTypes.get("BINARY_TYPE");
			dto.escapeCharacters = ApplicationUtil.getDatabaseEscapeCharacters(dto.databaseType.toString());
			dto.dbTypes = AMMDBTypesUtil.getDbTypesByAmmDbTypes(dto.databaseType);

			// fetch DbEnvironment
			dto.dbEnvironment = DatabaseUtil.loadEnvironment(Integer.parseInt(dto.systemEnvironmentVo.getSystemId()),
					dto.systemEnvironmentVo.getSysEnvironmentName(), dto.systemEnvironmentVo.getSceid());

			// start building Ddl for dbEnvironment.
			dto.buildDdl();
			String finalDdl = dto.ddlBuilder.toString();
			result.put("success", true);
			result.put("data", finalDdl);
			result.put("message", "");

		} catch (Exception e) {
			try {
				result.put("success", false);
				result.put("message", e.getMessage());
			} catch (Exception ex) {
				logger.error(ex.getMessage(), e);
			}
			logger.error("Exception occured in Method : generateEnvironmentMigraionDDL : {}", e.getMessage());
		}
		return result;
	}

	public JSONObject generateDDL(String generateDDLObjectDetails, HttpSession session, UserDetails user) {
		JSONObject result = new JSONObject();
		// A fresh 9-character token authorises this single script run. It is registered against
		// the session when there is one, and against the user otherwise.
		String sessionToken = ApplicationUtil.generateRandomString(9);
		try {
			JSONObject generateDDLObjectDetailsJSON = new JSONObject(generateDDLObjectDetails);
			// The script reads the database type from "targetDatabase" as an enum and reads the
			// environment id from "sceid". The original key "targetDatabaseType" is removed.
			generateDDLObjectDetailsJSON.put("targetDatabase", DBProperties.DatabaseType
					.valueOf(String.valueOf(generateDDLObjectDetailsJSON.get("targetDatabaseType")).toUpperCase()));
			generateDDLObjectDetailsJSON.remove("targetDatabaseType");
			generateDDLObjectDetailsJSON.put("sceid", String.valueOf(generateDDLObjectDetailsJSON.get("environmentId")));

			Map<String, String> params = new HashMap<>();
			params.put("AUTH_TOKEN", sessionToken);
			if (session != null) {
				PermissionChecker.registerSessionToken(sessionToken, session);
				params.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_SESSION.toString());
			} else {
				PermissionChecker.registerUserToken(sessionToken, user);
				params.put("AUTH_TOKEN_TYPE", BaseUtil.TokenType.USER_DETAILS.toString());
			}

			params.put("VGENERATEDDLOBJDETAILSSTR", generateDDLObjectDetailsJSON.toString());
			Object response = ScriptExecutor.runScript(
					CatalogResourceRegistry.lookup("AMM_GENERATE_DDL"),
					"execute", params);
			// A String response holds the DDL itself, while a RequestStatus response carries a
			// failure message, which is JSON-quoted before it is returned.
			if (response instanceof String) {
				result.put("success", true);
				result.put("data", (String) response);
				result.put("message", "");
			} else if (response instanceof RequestStatus) {
				RequestStatus status = (RequestStatus) response;
				result.put("success", false);
				result.put("data", "");
				result.put("message", JSONObject.quote(status.getStatusMessage()));
			} else {
				result.put("success", false);
				result.put("data", "");
				result.put("message", "Unknown Error");
			}
		} catch (Exception e) {
			try {
				result.put("success", false);
				result.put("message", e.getMessage());
			} catch (Exception ex) {
				logger.error(ex.getMessage(), e);
			}
			logger.error("Exception occured in Method : generateDDL : {}", e.getMessage());
		} finally {
			// The token is released whatever the outcome, through the same path it was registered
			// with, so it never outlives this call.
			if (session != null) {
				PermissionChecker.releaseSessionToken(sessionToken);
			} else {
				PermissionChecker.releaseUserToken(sessionToken);
			}
		}
		return result;
	}

	public RequestStatus addSMTable(TablesVo tableForm) {

		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao(userDetails);

		try {
			RequestStatus status = systemEnvDao.addSMTable(tableForm);
			return status;
		} catch (Exception e) {
			// Any failure comes back as a new, empty RequestStatus and nothing is logged.
			return new RequestStatus();
		}

	}

	public RequestStatus addSMColumn(TableColumnVo tableColumnForm) {

		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();

		try {
			RequestStatus status = systemEnvDao.addSMColumn(tableColumnForm);

			// Lineage is synced only for a successful insert, using the new column id.
			if (status.isRequestSuccess()) {
				List<String> colIdsList = Arrays.asList(status.getId());
				LineageGraphEngine.syncMetadataThread2(colIdsList, AMMObjectTypes.SM_COLUMN_ID, false);
			}
			return status;
		} catch (Exception e) {
			return new RequestStatus();
		}

	}

	public List<TablesVo> getListSysEnvTables(String sysenvId, String envName) {
		List<TablesVo> systemList = null;
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();

		try {
			systemList = systemEnvDao.getAllSystemEnvTables(sysenvId, envName);

		} catch (Exception e) {
			logger.error("Exception occured in Method : getListSysEnvTables : {}", e.getMessage());
		}
		return systemList;
	}

	public List<TableColumnVo> getListSysEnvTableColumns(String stmId, String tableName) {
		List<TableColumnVo> systemEnvTableColumnsList = null;
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();

		try {
			systemEnvTableColumnsList = systemEnvDao.getAllSystemEnvTableColumns(stmId, tableName);

		} catch (Exception e) {
			logger.error("Exception occured in Method : getListSysEnvTableColumns : {}", e.getMessage());
		}
		return systemEnvTableColumnsList;
	}

	public JSONObject getERDiagramJSON(Map colObjectsData, String coloumnObjectsStr) {

		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			return environmentDao.getColumnsGraph(colObjectsData, coloumnObjectsStr);
		} catch (Exception e) {
			logger.error("Exception occured in Method : getERDiagramJSON : {}", e.getMessage());
		}
		return new JSONObject();
	}

	public RequestStatus changeEnvironmentStatus(String envId, String deactivate) {
		RequestStatus status = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			status = environmentDao.changeEnvironmentStatus(envId, deactivate);
		} catch (Exception e) {
			logger.error("Exception occured in Method : changeEnvironmentStatus : {}", e.getMessage());
		}
		return status;
	}

	public RequestStatus updateEnvironmentStatus(SMEnvironment smEnvinment) {
		RequestStatus status = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			status = environmentDao.updateEnvironmentStatus(smEnvinment);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateEnvironmentStatus : {}", e.getMessage());
		}
		return status;
	}

	public RequestStatus updateEnvironmentStatus(int systemId, String environmentName, double score, String status,
			Connection connection, boolean transaction) {
		RequestStatus requestStatus = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			requestStatus = environmentDao.updateEnvironmentStatusAndScore(systemId, environmentName, score, status,
					connection, transaction);
		} catch (Exception e) {
			logger.error("Exception occured in Method : updateEnvironmentStatus : {}", e.getMessage());
		}
		return requestStatus;
	}

	public RequestStatus insertTables(List<SMTable> tables) {
		RequestStatus insertStatus = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			insertStatus = environmentDao.insertTables(tables);
		} catch (Exception e) {
			logger.error("Exception occured in Method : insertTables : {}", e.getMessage());
		}
		return insertStatus;
	}

	public RequestStatus insertColumns(List<SMColumn> columns, SMEnvironment sMEnvironmentDetails) {
		RequestStatus insertStatus = new RequestStatus();
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		try {
			insertStatus = environmentDao.insertColumns(columns, sMEnvironmentDetails);
		} catch (Exception e) {
			logger.error("Exception occured in Method : insertColumns : {}", e.getMessage());
		}
		return insertStatus;
	}


    /**
     * Creates a new version of the given system environment. The current
     * environment gets the next version number, and its previous version is
     * stored as a new passive environment together with its tables, columns,
     * documents and key values.
     */
    public RequestStatus versionEnvironmentProc(SMEnvironment environment) {
	// Returned as-is when the environment is not found or an exception is caught, so callers see
	// whatever status was last assigned.
	RequestStatus requestStatus = new RequestStatus<>();

	try {
	    int systemId = environment.getSystemId();
	    String envName = environment.getSystemEnvironmentName();

	    SMEnvironment _env = getEnvironment(systemId, envName);
	    // Without a stored environment for this system and name, nothing is versioned and cleanup
	    // is skipped.
	    if (_env != null) {

		// Old id, version and label are captured before the update, because the same object is
		// reused for the passive copy.
		int oldEnvId = _env.getEnvironmentId();
		String oldVersion = _env.getVersion();
		String oldVersionLabel = _env.getVersionLabel();

		// for versioning change oldEnv to Passive status
		// and change version
		
		double _currVersion = Double.parseDouble(_env.getVersion());
		int precision = 2;
		double factor = Math.pow(100, precision);
		// Adds 0.01 to the version; the factor is 100^2 = 10000, so the result is rounded to four
		// decimals to remove floating drift, e.g. "1.0" becomes 1.01 and "1.09" becomes 1.1.
		_currVersion=(Math.round((_currVersion+0.01) * factor) / factor);
		_env.setVersion("" + _currVersion);
		_env.setChangeDescription("");
		_env.setVersionLabel(environment.getVersionLabel());
		_env.setUserId(userDetails.getUserId());

		// The live environment is updated first; the passive copy is created only if this update
		// succeeds.
		requestStatus = updateEnvironmentStatus(_env);
		if(requestStatus.isRequestSuccess()) {
		
		// storing the previous version as a new passive environment
		_env.setVersion(oldVersion);
		// Restores the old version and label so the passive copy records the state before the
		// bump.
		_env.setVersionLabel(oldVersionLabel);
		_env.setChangeDescription(environment.getChangeDescription());
		_env.setStatus("Passive");
		// The passive copy is stored without a database password.
		_env.setDatabasePassword(null);

		requestStatus = new SystemEnvironmentDao().addNewEnvironment(_env);

		if (requestStatus.isRequestSuccess()) {

			// copying tables and columns
			int newEnvId = (int) requestStatus.getUserObject();

			Map<String, HashMap<String, String>> versionEnvironmentResult = SystemEnvironmentDao
					.versionEnvironment(oldEnvId, newEnvId);

			// Each map is keyed by old id, as the later lookups and document copies use keySet()
			// as old ids.
			HashMap<String, String> oldTableIdByNewTableId = versionEnvironmentResult.get("TABLE_ID_MAPPER");
			HashMap<String, String> oldColumnIdByNewColumnId = versionEnvironmentResult.get("COLUMN_ID_MAPPER");
			HashMap<String, String> oldTableIdByNewColumnId = versionEnvironmentResult.get("TABLE_ID_BY_COLUMN_ID");

			// copying documents
			ArrayList<String> alOldEnvId = new ArrayList<>();
			alOldEnvId.add("" + _env.getEnvironmentId());
			HashMap<String, String> hmEnvIdByUpdatedEnvId = new HashMap<>();
			// The map carries both the old-to-new id pair and a "systemId" entry; copyDocuments
			// receives only the old id as the list to copy.
			hmEnvIdByUpdatedEnvId.put(oldEnvId + "", newEnvId + "");
			hmEnvIdByUpdatedEnvId.put("systemId", "" + systemId);
			copyDocuments(alOldEnvId, AMMObjectTypes.SM_ENVIRONMENT_ID, hmEnvIdByUpdatedEnvId);
			
			/* Update test case document paths for the new environment */
            new TestCaseDao();
			HashMap<String, Integer> testCaseParams = new HashMap<>();
			testCaseParams.put("systemId", systemId);
			testCaseParams.put("environmentId", newEnvId);
			// Points test case document paths at the new passive environment.
			TestCaseDao.updateTestCaseDocPaths(testCaseParams);
			
			KeyValueDao keyValueDao = new KeyValueDao();

			KeyValue fbclid = new KeyValue();

			fbclid.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

			KeyValueManager keyValueManager = new KeyValueManager(userDetails);

			fbclid.setObjectId(String.valueOf(oldEnvId));

			fbclid.setFromParent(false);

			fbclid.setFormatRefValues(false);
			// Only entries flagged as coming from a child are kept for the environment-level copy.
			List<KeyValue> environmentParentToChildKeyValues = keyValueManager.getVersioningKeyValues(fbclid);
			List<KeyValue> environmentFromChildList = environmentParentToChildKeyValues.stream()
					.filter(e -> e.isFromChild()).collect(Collectors.toList());

			environmentFromChildList.stream().forEach(e -> {
				// Zeroing ids makes these entries insert as new rows instead of overwriting the
				// source rows; sub key values are reset the same way.
				e.setId(0);
				e.setObjectId("" + oldEnvId);
				e.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				if (e.getMasterConfig() == null && e.getKeyValues() != null && !e.getKeyValues().isEmpty()) {
					e.setSubKeyValues(e.getKeyValues());
					e.getSubKeyValues().stream().forEach(k -> k.setId(0));
				}
			});

			KeyValue tableKv = new KeyValue();

			tableKv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

			tableKv.setObjectId(String.valueOf(oldEnvId));

			tableKv.setParentObjectTypeId(AMMObjectTypes.SM_TABLE_ID);

			tableKv.setFormatRefValues(false);
			List<KeyValue> sourceTableKeyValues = keyValueManager.getVersioningKeyValues(tableKv);
			sourceTableKeyValues.stream().forEach(e -> {

				e.setId(0);
				if (e.getMasterConfig() == null && e.getKeyValues() != null && !e.getKeyValues().isEmpty()) {
					e.setSubKeyValues(e.getKeyValues());
					e.getSubKeyValues().stream().forEach(k -> k.setId(0));
				}
			});

			// tableKv is reused for the column query, so only the parent object type changes
			// between the two reads.
			tableKv.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

			tableKv.setObjectId(String.valueOf(oldEnvId));

			tableKv.setParentObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);

			tableKv.setFormatRefValues(false);
			List<KeyValue> sourceColumnKeyValues = keyValueManager.getVersioningKeyValues(tableKv);
			sourceColumnKeyValues.stream().forEach(e -> {

				e.setId(0);
				if (e.getMasterConfig() == null && e.getKeyValues() != null && !e.getKeyValues().isEmpty()) {
					e.setSubKeyValues(e.getKeyValues());
					e.getSubKeyValues().stream().forEach(k -> k.setId(0));
				}
			});

			/*
			 * Added at table level
			 */
			if (!sourceTableKeyValues.isEmpty()) {
				KeyValue _fOfSourceEnvId = new KeyValue();
				_fOfSourceEnvId.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				_fOfSourceEnvId.setParentObjectId(String.valueOf(newEnvId));
				_fOfSourceEnvId.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
				keyValueManager.insertOrUpdateKeyValueConfigLocal(_fOfSourceEnvId, sourceTableKeyValues);
			}
			/*
			 * Added at column level
			 */
			if (!sourceColumnKeyValues.isEmpty()) {
				KeyValue _fOfSourceEnvId = new KeyValue();
				_fOfSourceEnvId.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				_fOfSourceEnvId.setParentObjectId(String.valueOf(newEnvId));
				_fOfSourceEnvId.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
				keyValueManager.insertOrUpdateKeyValueConfigLocal(_fOfSourceEnvId, sourceColumnKeyValues);
			}

			if (!environmentFromChildList.isEmpty()) {
				KeyValue keyValue = new KeyValue();
				keyValue.setObjectId(String.valueOf(newEnvId));
				keyValue.setParentObjectId(String.valueOf(newEnvId));
				keyValue.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
				keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue, environmentFromChildList);
			}

			// Per-object key values are copied only when tables were copied; otherwise environment
			// child entries are re-saved under the new environment with parent type "-1".
			if (!oldTableIdByNewTableId.isEmpty()) {
				List<KeyValue> sourceTableKeyValueById = keyValueDao.exportAllKeyvaluesByObjIds(
						oldTableIdByNewTableId.keySet().stream().map(Integer::valueOf).collect(Collectors.toList()),
						AMMObjectTypes.SM_TABLE_ID, true, null, false);
				List<KeyValue> sourceColValueById = keyValueDao.exportAllKeyvaluesByObjIds(
						oldColumnIdByNewColumnId.keySet().stream().map(Integer::valueOf).collect(Collectors.toList()),
						AMMObjectTypes.SM_COLUMN_ID, true, null, false);
				if (!sourceTableKeyValueById.isEmpty() || !sourceColValueById.isEmpty()) {
					List<KeyValue> sourceKeyValues = new ArrayList<KeyValue>();

					sourceTableKeyValueById.forEach((e) -> {
						Integer newTableId = Integer.valueOf(oldTableIdByNewTableId.get(e.getObjectId()));
						if (newTableId != null) {
							e.setObjectId("" + newTableId);
							sourceKeyValues.add(e);
						}
					});

					// Groups table key values by object id so each table is written in one call.
					Map<String, List<KeyValue>> hmOldRefIdByTableKeyValue = new HashMap<>();
					for (KeyValue value : sourceTableKeyValueById) {

						String oldTableId = value.getObjectId();
						value.setId(0);
						if (value.getMasterConfig() == null && value.getKeyValues() != null
								&& !value.getKeyValues().isEmpty()) {
							value.setSubKeyValues(value.getKeyValues());
							value.getSubKeyValues().stream().forEach(k -> k.setId(0));
						}
						List<KeyValue> hmOldRefIds = hmOldRefIdByTableKeyValue.get(oldTableId);
						if (Objects.isNull(hmOldRefIds)) {
							hmOldRefIds = new ArrayList<KeyValue>();
							hmOldRefIds.add(value);
							hmOldRefIdByTableKeyValue.put(oldTableId, hmOldRefIds);
						} else {
							hmOldRefIds.add(value);
						}
					}
					// Each group is written with the same id as object and parent.
					hmOldRefIdByTableKeyValue.keySet().stream().forEach(refId -> {
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectId(refId);
						keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
						keyValue.setParentObjectId(refId);
						keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue,
								hmOldRefIdByTableKeyValue.get(refId));
					});

					sourceColValueById.stream().forEach((e) -> {
						String oldColId = oldColumnIdByNewColumnId.get(e.getObjectId());
						if (oldColId != null) {
							e.setObjectId(oldColId);
							sourceKeyValues.add(e);
						}
					});

					// Same grouping for column key values.
					Map<String, List<KeyValue>> hmOldRefIdByColumnKeyValue = new HashMap<>();
					for (KeyValue value : sourceColValueById) {
						String oldTableId = value.getObjectId();
						value.setId(0);
						if (value.getMasterConfig() == null && value.getKeyValues() != null
								&& !value.getKeyValues().isEmpty()) {
							value.setSubKeyValues(value.getKeyValues());
							value.getSubKeyValues().stream().forEach(k -> k.setId(0));
						}
						List<KeyValue> hmOldRefIds = hmOldRefIdByColumnKeyValue.get(oldTableId);
						if (Objects.isNull(hmOldRefIds)) {
							hmOldRefIds = new ArrayList<KeyValue>();
							hmOldRefIds.add(value);
							hmOldRefIdByColumnKeyValue.put(oldTableId, hmOldRefIds);

						} else {
							hmOldRefIds.add(value);
						}
					}

					hmOldRefIdByColumnKeyValue.keySet().stream().forEach(refId -> {
						KeyValue keyValue = new KeyValue();
						keyValue.setObjectId(refId);
						keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
						keyValue.setParentObjectId(refId);
						keyValueManager.insertOrUpdateKeyValueConfigLocal(keyValue,
								hmOldRefIdByColumnKeyValue.get(refId));
					});

				}
			} else if(!environmentFromChildList.isEmpty()){
				List<KeyValue> olderKeyValues = new ArrayList<KeyValue>();
				environmentFromChildList.stream().forEach(e -> {
					e.setObjectId("" + newEnvId);
					olderKeyValues.add(e);
				});
				KeyValueManager keyValueManager2 = new KeyValueManager(userDetails);
				KeyValue keyValue = new KeyValue();
				keyValue.setParentObjectTypeId("-1");
				keyValue.setParentObjectId("" + newEnvId);
				keyValue.setObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

				keyValueManager2.insertOrUpdateKeyValueConfigLocal(keyValue, olderKeyValues);
			}

			// copy separate documents for tables and columns
			List<String> alTableIds = oldTableIdByNewTableId.keySet().stream().collect(Collectors.toList());
			oldTableIdByNewTableId.put("systemId",  "" +systemId);
			oldTableIdByNewTableId.put("environmentId", "" + newEnvId);
			copyDocuments(alTableIds, AMMObjectTypes.SM_TABLE_ID, oldTableIdByNewTableId);
			
			
			final List<String> alColumnIds = oldColumnIdByNewColumnId.keySet().stream().collect(Collectors.toList());
			oldColumnIdByNewColumnId.put("systemId", "" +systemId);
			oldColumnIdByNewColumnId.put("environmentId", "" + newEnvId);
			// Column documents also need the table-by-column map to place them under their table.
			copyDocuments(alColumnIds, AMMObjectTypes.SM_COLUMN_ID, oldColumnIdByNewColumnId, oldTableIdByNewColumnId);

		}
		
		}
		
		

		SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper(userDetails);
		if (requestStatus.isRequestSuccess()) {
		// A cleanup count of "-1" disables deleting older passive versions.
		if (!"-1".equalsIgnoreCase("" + ApplicationConstants.ENV_CLEANUP_VERSION_COUNT)) {
			// Cleanup runs only when versioning succeeded, keyed by the old live environment id.
			systemEnvironmentHelper.deletePassiveEnvOnVersionCountAndEnvId("" + systemId, "" + oldEnvId,
					ApplicationConstants.ENV_CLEANUP_VERSION_COUNT, ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
		}
	}
	}

	} catch (Exception e1) {
	    // Exceptions are logged and not rethrown.
	    logger.error("Exception Occured in versionEnvironment method ", e1);
	}

	return requestStatus;
    }


	// versioning
	public RequestStatus versionEnvironment(SMEnvironment environment) {
		ApplicationUtil.logExecutionTime("SystemEnvironmentHelper.versionEnvironment() Start");
		RequestStatus requestStatus = new RequestStatus();
		AssociationDao associationDao = new AssociationDao();
		SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
		DataGovernanceService dataGovernanceService = null; 
		try {
			int systemId = environment.getSystemId();
			String strSystemId = systemId + "";
			String systemEnvironmentName = environment.getSystemEnvironmentName();

			SMEnvironment tempEnv = this.getEnvironment(systemId, systemEnvironmentName);
			if(tempEnv != null){
				// update current version
				int previousEnvironmentId = tempEnv.getEnvironmentId();
				String previousEnvVersion = tempEnv.getVersion();
				String previousVersionLabel = tempEnv.getVersionLabel();
				// Bumps the version by 0.01 and rounds to four decimals, because Math.pow(100.0,
				// 2.0) is 10000. For example "1.09" gives 1.1 and is stored as "1.1", and "2.0"
				// becomes "2.01". The version text must parse as a double, or the catch below ends
				// the method.
				tempEnv.setVersion(Math.round((Double.parseDouble(tempEnv.getVersion())+0.01) * Math.pow(100.0, 2.0)) / Math.pow(100.0, 2.0) + "");
				tempEnv.setChangeDescription("");
				tempEnv.setVersionLabel(environment.getVersionLabel());
				tempEnv.setUserId(this.userDetails.getUserId());
				// The existing environment row is updated in place to carry the new version and
				// label, so its environment id always stays the current one. The new row inserted
				// below holds the previous state as history.
				if((requestStatus = this.updateEnvironmentStatus(tempEnv)).isRequestSuccess()){
					// add new version
					tempEnv.setVersion(previousEnvVersion);
					tempEnv.setVersionLabel(previousVersionLabel);
					tempEnv.setChangeDescription(environment.getChangeDescription());
					tempEnv.setStatus("Passive");
					tempEnv.setDatabasePassword(null);
					SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
					if((requestStatus = SystemEnvironmentDao.addNewEnvironment(tempEnv)).isRequestSuccess()){
						//to map old and new columnids
						//used for copying data profile
						HashMap<Integer, Integer> columnMapIds = new HashMap<>();
						HashMap<String, String> oldNewColumnMapIds = new HashMap<>();
						HashMap<String, String> oldNewTableMapIds = new HashMap<>();
						HashMap<Integer, Integer> columnTableMapIds = new HashMap<>();
						// The insert returns the new environment id as its user object. From here
						// on, previousEnvironmentId is the live environment and newEnvId is the
						// passive copy that receives the copied links.
						int newEnvId = (Integer) requestStatus.getUserObject();
						// copy associated forms 
						FormFetcher fetcher = new FormFetcher();
						fetcher.userDetails = userDetails;
						ADSForm form = FormDao.getFormByObjectScope(AMMObjectTypes.ADS_FORM_ID, String.valueOf(previousEnvironmentId), AMMObjectTypes.SM_ENVIRONMENT_ID);
						if(form != null){
							ADSObjectToObjectScope objScope = form.getObjToObjScopes().get(0);
							objScope.setScopeObjectId(String.valueOf(newEnvId));
							FormDao formDao = new FormDao();
							formDao.saveObjectScopes(form);
						}
						//sdi associations and data governance link saving
						dataGovernanceService = new DataGovernanceService();
						// Loads the schemas, tables and columns of the live environment into
						// tempEnv. The table and column copies below depend on this object.
						this.fillMetadata(previousEnvironmentId, tempEnv);

						ArrayList<String> asgnList = new ArrayList<String>();
						asgnList.add(tempEnv.getEnvironmentId()+"");
						HashMap<String, String> envHashMap = new HashMap<String, String>();
						envHashMap.put(previousEnvironmentId+"", newEnvId+"");
						// envHashMap must hold only the old-to-new environment id pair while these
						// copies run. The "systemId" entry is added afterwards and is meant only
						// for copyDocuments.
						sdiAssociationDao.copyObjects(envHashMap, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, true);
						dataGovernanceService.copyObjects(envHashMap, Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID), null, true);
						envHashMap.put("systemId", strSystemId);
						// assign security //
						UserVisibility userVisibility = new UserVisibility();
						HashMap<String,HashMap<String,Object>> userList = null;
						userList = userVisibility.getUserAccess(previousEnvironmentId+"",AMMObjectTypes.SM_ENVIRONMENT_ID,"");
						List<UserVisibility> roleList = null;

						roleList = userVisibility.getRoleAccess(previousEnvironmentId+"", AMMObjectTypes.SM_ENVIRONMENT_ID);
						//category securtiy map
						HashMap<String,ArrayList<String>> catSecurityMap = new HashMap<String, ArrayList<String>>();

						ArrayList<String> alUsers = new ArrayList<String>();
						ArrayList<String> alRole = new ArrayList<String>();
						// Only users whose CHECKED flag is true carry their access over to the
						// copy. Roles follow the same rule through isChecked.
						userList.entrySet().forEach( entry ->{

							HashMap<String, Object> userdetail = entry.getValue();

							if(Boolean.parseBoolean(userdetail.get("CHECKED").toString())){
								alUsers.add(entry.getKey());	
							}

						});
						catSecurityMap.put(AMMObjectTypes.ADS_USER_ID, alUsers);
						roleList.stream().filter(liRole -> liRole.isChecked() == true).forEachOrdered(liRole -> {
							alRole.add(liRole.getTargetObjectId());
						});
						catSecurityMap.put(AMMObjectTypes.ADS_SECURITY_ROLE_ID, alRole);
						new CategoryLinkDeleter().assignSecurity(newEnvId+"", AMMObjectTypes.SM_ENVIRONMENT_ID, catSecurityMap);

						this.copyDocuments(asgnList, AMMObjectTypes.SM_ENVIRONMENT_ID, envHashMap);
						// copy KeyValues
						KeyValueDao keyValueDao = new KeyValueDao();
						KeyValue keyValue = new KeyValue();
						KeyValueManager keyValueManager = new KeyValueManager(userDetails);
						List<KeyValue> listKeyValues = keyValueDao.getConfigKeyValuesWithDependencies(previousEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "-1", null);
						// Key values marked isFromChild are collected before anything is copied.
						// Table and column ones are deleted from the new environment just below.
						// Environment-level ones are saved again under newEnvId later, in either
						// branch.
						List<KeyValue> listKeyValueToDelete = listKeyValues.stream().filter(value -> value.isFromChild()).collect(Collectors.toList()) ; 
						List<KeyValue> tableKeyValues = keyValueDao.getConfigKeyValuesWithDependencies(previousEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.SM_TABLE_ID, null);
						List<KeyValue> listTableKeyValuesToDelete = tableKeyValues.stream().filter(value -> value.isFromChild()).collect(Collectors.toList()) ; 
						List<KeyValue> columnKeyValues = keyValueDao.getConfigKeyValuesWithDependencies(previousEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.SM_COLUMN_ID, null);
						List<KeyValue> listColumnKeyValuesToDelete = columnKeyValues.stream().filter(value -> value.isFromChild()).collect(Collectors.toList()) ; 

						if(!listTableKeyValuesToDelete.isEmpty()){
							keyValue = new KeyValue();
							keyValue.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							keyValue.setParentObjectId( String.valueOf(newEnvId));
							keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
							keyValueManager.deleteKeyValues(keyValue, listTableKeyValuesToDelete);
						}
						if(!listColumnKeyValuesToDelete.isEmpty()){
							keyValue = new KeyValue();
							keyValue.setParentObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);
							keyValue.setParentObjectId( String.valueOf(newEnvId));
							keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
							keyValueManager.deleteKeyValues(keyValue, listColumnKeyValuesToDelete);
						}
						// save entities
						HashMap<String, SMTable> oldTableIds = new HashMap<>();
						HashMap<String, SMTable> exitingTables = new HashMap<>();
						HashMap<String, SMColumn> oldcolumns = new HashMap<>();
						HashMap<Integer, Integer> oldTerms = new HashMap<>();

						List<SMTable> tempTables = new ArrayList<>();
						tempEnv.getSchemas().stream().forEach(liSchema -> {
							tempTables.addAll(liSchema.getAllTables());
						});
						if(!tempTables.isEmpty()){
							tempTables.stream().forEach(liTable -> {
								liTable.setEnvironmentId(newEnvId);
								liTable.setEnvironment(tempEnv);
								// oldTableIds is keyed by the old table id. exitingTables is keyed
								// by declaration path because the insert assigns new ids, and the
								// path is the only link between an old table and its reloaded
								// copy.
								oldTableIds.put(liTable.getSTMId()+"", liTable);
								exitingTables.put(liTable.getDeclarationPath(), liTable);
								liTable.getColumns().stream().forEach(liColumn -> {
									liColumn.setTable(liTable);
									liColumn.setEnvironmentId(newEnvId);
									oldcolumns.put(liColumn.getSTCMId()+"", liColumn);
									if(liColumn.getAssociatedBusinessTermId() > 0){
										oldTerms.put(liColumn.getSTCMId(), liColumn.getAssociatedBusinessTermId());
									}
								});
							});

							Collection<SMTable> values = oldTableIds.values();
							List<SMColumn> colList = new ArrayList<>();

							// insert tables in table. 
							if ((requestStatus = insertTables(new ArrayList<SMTable>(values))).isRequestSuccess()){
								//refill tables with new oldtableids
								SMEnvironment tempEnv2 = new SMEnvironment();
								// Reloads the new environment to learn the ids that insertTables
								// assigned. tempOldTableIds then maps old table id to new table id
								// through the declaration path.
								this.fillMetadata(newEnvId, tempEnv2);

								// These are the table key values of the old environment, read by
								// old table id. They are read before any remapping so the ids
								// still refer to the old tables.
								List<KeyValue> listOfTablesKeyValues = keyValueDao.getLocalKeyValuesWithDependencies(oldTableIds.keySet().stream().map(Integer::valueOf).collect(Collectors.toList()),AMMObjectTypes.SM_TABLE_ID, null,previousEnvironmentId);
								HashMap<Integer, Integer> tempOldTableIds = new HashMap<>(); 
								tempEnv2.getSchemas().stream().forEach(liSchema -> {
									liSchema.getAllTables().stream().forEach(liTable -> {
										SMTable table = exitingTables.get(liTable.getDeclarationPath());
										if(table != null){
											tempOldTableIds.put(table.getSTMId(), liTable.getSTMId());
											oldNewTableMapIds.put(table.getSTMId()+"", liTable.getSTMId()+"");

											table.getColumns().stream().forEach(liColumn -> {
												// The old column objects are re-pointed at the new
												// table and its id and name before insertColumns.
												// This makes each column get created under its
												// copied table.
												liTable.setSystemId(systemId);
												liTable.setSystemEnvironmentName(systemEnvironmentName);
												liColumn.setTable(liTable);
												liColumn.setTableId(liTable.getSTMId());
												liColumn.setTableName(liTable.getTableName());
												colList.add(liColumn);
											});
										}
									});
								});

								// Assoication start
								sdiAssociationDao.copyObjects(oldNewTableMapIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, true);
								dataGovernanceService.copyObjects(oldNewTableMapIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), null, true);
								TestCaseDao testCaseDao = new TestCaseDao();
								String envIdStr =String.valueOf(previousEnvironmentId);
								String objectTypeId = AMMObjectTypes.SM_TABLE_ID;
								List<TestCasesVo> testCases = testCaseDao.getTestCases(envIdStr, true, true);
								Map<String, Object> hmParams;
								
								HashMap<String, TestCasesVo> mapTestCases = new HashMap<>();
								testCases.forEach(testCase -> {
									// Test cases and their documents are moved from old to new
									// table ids. A table with no mapping turns into the text
									// "null".
									testCase.setObjectId("" + tempOldTableIds.get(Integer.parseInt(testCase.getObjectId())));
									if(testCase.getTestCaseDocuments() != null){
										testCase.getTestCaseDocuments().forEach(tcDocumentVo -> {
											Integer val = tempOldTableIds.get(Integer.parseInt(tcDocumentVo.getObjectId()));
											tcDocumentVo.setTableId(String.valueOf(val));
											tcDocumentVo.setObjectId(String.valueOf(val));
										});
									}
									mapTestCases.put(testCase.getTestCaseId(), testCase);
								});
								hmParams = new HashMap<>();
								hmParams.put("systemId", systemId);
								hmParams.put("environmentId", newEnvId);
								testCaseDao.saveTestCases(testCases, AMMObjectTypes.SM_TABLE_ID, true, true, hmParams);
								//ends

								if ((requestStatus = insertColumns(colList, tempEnv)).isRequestSuccess()) {
									//refill old column ids
									HashMap<Integer, List<SMColumn>> listColumnsPerTable = new HashMap<>();
									colList.forEach(liColumn->{
										// Groups the inserted columns by new table id, so each
										// reloaded column is compared only with columns from its
										// own table.
										List<SMColumn> list = listColumnsPerTable.getOrDefault(liColumn.getTableId(), new ArrayList<>());;
										list.add(liColumn);
										listColumnsPerTable.put(liColumn.getTableId(), list);
									});

									List<KeyValue> listOfColumnKeyValues = keyValueDao.getLocalKeyValuesWithDependencies(oldcolumns.keySet().stream().map(Integer::valueOf).collect(Collectors.toList()), AMMObjectTypes.SM_COLUMN_ID, null,previousEnvironmentId);
									SMEnvironment tempEnv3 = new SMEnvironment();
									this.fillMetadata(newEnvId, tempEnv3);
									
									List<SMColumn> tempColumnList = new ArrayList<>();
									HashMap<Integer, Integer> tempColumnIds = new HashMap<>();
									HashMap<Integer, SMColumn> oldColTemp = new HashMap<>();
									tempEnv3.getSchemas().stream().forEach(liSchema -> {
										liSchema.getAllTables().stream().forEach(liTable -> {
											liTable.getColumns().forEach(liColumn->{
												oldColTemp.put(liColumn.getSTCMId(), liColumn);
												// columnTableMapIds records every reloaded column
												// with its table id. Indexes are grouped by it, and
												// column documents are copied with it.
												columnTableMapIds.put(liColumn.getSTCMId(), liColumn.getTableId());
												// Within one table, old and new columns are matched
												// by exact column name. tempColumnIds and
												// oldNewColumnMapIds map old column id to new column
												// id. Tables with no entry fall back to an empty
												// list.
												listColumnsPerTable.getOrDefault(liTable.getSTMId(), tempColumnList).forEach(column ->{
													if(column.getColumnName().equals(liColumn.getColumnName())){
														tempColumnIds.put(column.getSTCMId(), liColumn.getSTCMId());
														oldNewColumnMapIds.put(column.getSTCMId()+"", liColumn.getSTCMId()+"");
													}
												});
											});	
										});
									});

									//sdi and data goverance asgn mapping
									sdiAssociationDao.copyObjects(oldNewColumnMapIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, true);
									dataGovernanceService.copyObjects(oldNewColumnMapIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), null, true);

									//for passing to copy data profile
									columnMapIds.putAll(tempColumnIds);

									if(!listKeyValueToDelete.isEmpty()){
										List<KeyValue> modifiedKeyValues = new ArrayList<>();
										listKeyValueToDelete.stream().forEach(liKeyValue -> {
											// Environment-level key values inherited from children
											// are re-saved against the new environment id.
											liKeyValue.setObjectId(newEnvId + "");
											modifiedKeyValues.add(liKeyValue);
										});
										keyValueManager.saveKeyValues(modifiedKeyValues,newEnvId,Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
									}
									
									if(!listOfTablesKeyValues.isEmpty() || !listOfColumnKeyValues.isEmpty()){
										List<KeyValue> modifiedKeyValues = new ArrayList<>();
										listOfTablesKeyValues.forEach(liKeyValue->{
											Integer value = tempOldTableIds.get(Integer.parseInt(liKeyValue.getObjectId()));
											if(value != null){
												liKeyValue.setObjectId(value+"");
												modifiedKeyValues.add(liKeyValue);
											}
										});
										

										HashMap<String,List<KeyValue>> tableKeyValues2 = new HashMap<>();
										for (KeyValue tableKeyValue : listOfTablesKeyValues) {
											String strKey = tableKeyValue.getObjectId();
											List<KeyValue> listKeyValues2 = tableKeyValues2.get(strKey);
											if(!Objects.isNull(listKeyValues2)){
												listKeyValues2.add(tableKeyValue);
											}else{
												listKeyValues2 = new ArrayList<>();
												tableKeyValue.setObjectId(strKey);
												tableKeyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
												listKeyValues2.add(tableKeyValue);
												tableKeyValues2.put(strKey, listKeyValues2);
											}
										}
										List<KeyValue> modifiedTableKeyValues = new ArrayList<>();
										tableKeyValues2.keySet().stream().forEach(table -> modifiedTableKeyValues.addAll(tableKeyValues2.get(table)) );
										if(!modifiedTableKeyValues.isEmpty()){
											keyValueManager.saveKeyValues(modifiedTableKeyValues,newEnvId,Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
										}

										listOfColumnKeyValues.stream().forEach(liKeyValue->{
											String value = "" + tempColumnIds.get(Integer.parseInt(liKeyValue.getObjectId()));
											if(value != null){
												liKeyValue.setObjectId(value);
												modifiedKeyValues.add(liKeyValue);
											}
										});
										HashMap<String,List<KeyValue>> columnKeyValues2 = new HashMap<>();
										for (KeyValue tableKeyValue : listOfColumnKeyValues) {
											String strKey = tableKeyValue.getObjectId();
											List<KeyValue> listKeyValues2 = columnKeyValues2.get(strKey);
											if(!Objects.isNull(listKeyValues2)){
												listKeyValues2.add(tableKeyValue);
											}else{
												listKeyValues2 = new ArrayList<>();
												tableKeyValue.setObjectId(strKey);
												tableKeyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
												listKeyValues2.add(tableKeyValue);
												columnKeyValues2.put(strKey, listKeyValues2);
											}
										}
										List<KeyValue> modifiedColumnKeyValues = new ArrayList<>();
										columnKeyValues2.keySet().stream().forEach(table -> modifiedColumnKeyValues.addAll(columnKeyValues2.get(table)) );
										if(!modifiedColumnKeyValues.isEmpty()){
											keyValueManager.saveKeyValues(modifiedColumnKeyValues,newEnvId,Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
										}
									}

									List<SMIndex> oldIndexList = new ArrayList<>();
									HashMap<Integer, List<SMIndex>> newEnvIndexList = new HashMap<>();

									List<SMIndex> listOfIndex = SystemEnvironmentDao.getAllIndexes(String.valueOf(previousEnvironmentId));
									if (!listOfIndex.isEmpty()){
										listOfIndex.stream().forEach(index -> {
											if (!index.getIndexColumns().isEmpty()){
												index.getIndexColumns().forEach(column -> {
													int columnId = tempColumnIds.get(Integer.valueOf(column.getColumn().getColumnId()));
													// Index columns are regrouped under the new table
													// id. Indexes with the same name, ignoring case, are
													// merged so a multi-column index becomes one entry.
													if (columnId != 0) {
														List<SMIndex> indexs = newEnvIndexList.get(columnTableMapIds.get(columnId));
														if (indexs == null) {
															indexs = new ArrayList<>();
														}
														List<SMIndex> filteredIndexList = indexs.stream().filter( smIndex -> smIndex.getName().equalsIgnoreCase(index.getName())).collect(Collectors.toList());
														if (filteredIndexList == null) {
															filteredIndexList = new ArrayList<>();
														}
														if (filteredIndexList.isEmpty()) {
															//make index id 0 and store it to another list.
															if (index.getId() > 0) {
																index.setId(0);
															}
															oldIndexList.add(index);
															indexs.add(index);
															column.setColumn(oldColTemp.get(columnId));
															index.addIndexColumn(column);

														} else {
															//add columns to existing index.
															column.setColumn(oldColTemp.get(columnId));
															filteredIndexList.get(0).addIndexColumn(column);
														}

														newEnvIndexList.put(columnTableMapIds.get(columnId), indexs);
													}
													index.getIndexColumns().remove(column);
												});
											}
										});
										// insert indexes.
										IndexDao dao = new IndexDao();
										requestStatus = dao.insertIndexes(newEnvIndexList);
									}

									// Code set
									HashMap<Integer, List<Integer>> oldNewCodeset = new HashMap<>();						
									Map<Integer, List<Integer>> codeSets = SystemEnvironmentDao.getAssignedCodesets(previousEnvironmentId);
									if (!codeSets.isEmpty()) {
										codeSets.keySet().stream().forEach(liCodeset -> {
											// Codeset assignments move from old column ids to new
											// ones. A mapped id of 0 is skipped.
											int colId = tempColumnIds.get(liCodeset);
											if (colId != 0) {
												oldNewCodeset.put(colId, codeSets.get(liCodeset));
											}
										});
										requestStatus = SystemEnvironmentDao.assignCodesets(oldNewCodeset);
									}

									List<AssociationRecord> columnAsgn = associationDao.getAssociationsForMetadata(AMMObjectTypes.SM_COLUMN_ID, previousEnvironmentId);
									List<AssociationRecord> newColumnAsgn = new ArrayList<>(columnAsgn.size());
									for(AssociationRecord record : columnAsgn){
										// Associations from an index to a column are left out of
										// this copy.
										if (record.sourceObjectTypeId.equals(AMMObjectTypes.SM_INDEX_ID) && record.targetObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
											// index-to-column associations are not copied here
											continue;
										}
										if (record.sourceObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
											// Column ends of an association are rewritten from old
											// to new column id. Ends of other types keep their
											// ids.
											record.sourceObjectId = ""+tempColumnIds.get(Integer.valueOf(record.sourceObjectId)).intValue();
										}
										if (record.targetObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
											record.targetObjectId = ""+tempColumnIds.get(Integer.valueOf(record.targetObjectId)).intValue();
										}
										newColumnAsgn.add(record);
									}
									SystemEnvironmentDao.saveAssociationData(newColumnAsgn);
								}
								List<AssociationRecord> tableAsgn = associationDao.getAssociationsForMetadata(AMMObjectTypes.SM_TABLE_ID, previousEnvironmentId);
								for(AssociationRecord record : tableAsgn){
									if(record.sourceObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)){
										// Table ends are rewritten through tempOldTableIds in the
										// same way.
										record.sourceObjectId = ""+tempOldTableIds.get(Integer.valueOf(record.sourceObjectId)).intValue();
									}
									if (record.targetObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
										record.targetObjectId = ""+tempOldTableIds.get(Integer.valueOf(record.targetObjectId)).intValue();
									}
								}
								SystemEnvironmentDao.saveAssociationData(tableAsgn);
							}
							//to set association table old new ids.
							List<AssociationRecord> envAssoications = associationDao.getAssociationsForMetadata(AMMObjectTypes.SM_ENVIRONMENT_ID, previousEnvironmentId);
							HashMap<Integer, Integer> hmEnv = new HashMap<>();
							// hmEnv holds only one pair. Any association end of environment type
							// is expected to point at previousEnvironmentId.
							hmEnv.put(previousEnvironmentId, newEnvId);
							for(AssociationRecord record : envAssoications){
								if(record.sourceObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)){
									String srcId = hmEnv.get(Integer.valueOf(record.sourceObjectId)).intValue()+"";
									record.sourceObjectId = srcId;
								}
								if (record.targetObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
									String srcId = hmEnv.get(Integer.valueOf(record.targetObjectId)).intValue()+"";
									record.targetObjectId = srcId;
								}
							}
							SystemEnvironmentDao.saveAssociationData(envAssoications);
						}else{
							// With no tables, only the environment-level inherited key values are
							// carried over.
							if(!listKeyValueToDelete.isEmpty()){
								List<KeyValue> modifiedKeyValues = new ArrayList<>();
								listKeyValueToDelete.stream().forEach(liKeyValue -> {
									liKeyValue.setObjectId(newEnvId + "");
									modifiedKeyValues.add(liKeyValue);
								});
								keyValueManager = new KeyValueManager(userDetails);
								keyValueManager.saveKeyValues(modifiedKeyValues,newEnvId,Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
							}
						}
						//copy data profiles.
						this.copyColumnDataProfiles(columnMapIds,previousEnvironmentId);

						// The id lists are taken before "systemId" and "environmentId" are added,
						// so those two entries are passed to copyDocuments as context and never as
						// ids to copy.
						List<String> tablesAsgnList = oldNewTableMapIds.keySet().stream().collect(Collectors.toList());
						oldNewTableMapIds.put("systemId", strSystemId);
						oldNewTableMapIds.put("environmentId", newEnvId+"");
						this.copyDocuments(tablesAsgnList, AMMObjectTypes.SM_TABLE_ID, oldNewTableMapIds);
						List<String> columnAsgnList = oldNewColumnMapIds.keySet().stream().collect(Collectors.toList());
						oldNewColumnMapIds.put("systemId", strSystemId);
						oldNewColumnMapIds.put("environmentId", newEnvId+"");
						this.copyDocuments(columnAsgnList, AMMObjectTypes.SM_COLUMN_ID, oldNewColumnMapIds, columnTableMapIds);
					}
				}
				SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper(this.userDetails);
				// A cleanup count of -1 turns off pruning of old passive versions. Otherwise
				// pruning runs only after the whole copy reported success.
				if (requestStatus.isRequestSuccess() && !"-1".equalsIgnoreCase(ApplicationConstants.ENV_CLEANUP_VERSION_COUNT+"")) {
					// To cleanup environments if its exceedes the ( environment version count & environment version retention) configuration.
					envHelper.deletePassiveEnvOnVersionCountAndEnvId(strSystemId, previousEnvironmentId+"", ApplicationConstants.ENV_CLEANUP_VERSION_COUNT, ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
				}
			}
			ApplicationUtil.logExecutionTime("SystemEnvironmentHelper.versionEnvironment() End");
		} catch (Exception e) {
			// Any exception is only logged. The caller receives whichever status was last
			// assigned, and work already saved is not rolled back.
			logger.error("Exception Occured in versionEnvironment method ", e);
		}
		return requestStatus;
	}


    /**
     * Copies documents associated with source objects to their destination objects.
     *
     * @param sourceObjectIdList List of source object IDs
     * @param objectTypeId The object type ID
     * @param objectIdMap Map of source object IDs to destination object IDs
     * @return RequestStatus indicating success or failure of the document copy operation
     */
    public RequestStatus copyDocuments(List<String> sourceObjectIdList, String objectTypeId, HashMap<String, String> objectIdMap) {
        return copyDocuments(sourceObjectIdList, objectTypeId, objectIdMap, null);
    }

    /**
     * Copies documents associated with source objects to their destination objects.
     *
     * @param sourceObjectIdList List of source object IDs
     * @param objectTypeId The object type ID
     * @param objectIdMap Map of source object IDs to destination object IDs
     * @param destinationObjectID Map from destination object ID to its table folder, used for column document paths
     * @return RequestStatus indicating success or failure of the document copy operation
     */
    public RequestStatus copyDocuments(List<String> sourceObjectIdList, String objectTypeId, HashMap<String, String> objectIdMap, Object destinationObjectID) {
        RequestStatus requestStatus = new RequestStatus();
        DocumentService2 documentService = new DocumentService2();

        // An empty result skips all work and returns a fresh RequestStatus without calling
        // updateDocuments.
        List<ObjectDocumentVO> listOfDocuments = documentService.findDocumentsByIds(sourceObjectIdList, objectTypeId);

        if (!listOfDocuments.isEmpty()) {

            Iterator<ObjectDocumentVO> sourceDocuments = listOfDocuments.iterator();
            HashMap<String, String> docToFileMap = new HashMap<String, String>(); // Map Of source object ID to its document folder
            HashMap<String, String> docToDocPathMap = new HashMap<String, String>(); // Map Of Document Path for Document New ID

            while (sourceDocuments.hasNext()) {
                ObjectDocumentVO currentDocument;
                String oldObjectId = (currentDocument = sourceDocuments.next()).getObjectId();
                String newObjectId = objectIdMap.get(oldObjectId);

                // Documents whose owner has no entry in objectIdMap are left unchanged. They are
                // still passed to updateDocuments with the rest of the list.
                if (newObjectId != null) {
                    currentDocument.setObjectTypeId(objectTypeId);
                    File sourceFile = null;
                    String docFilePath= null;
                    // The source file's parent folder is recorded only when the referenced file
                    // exists on disk, so only documents with real files get moved after the
                    // update. Documents without a file still get their paths rewritten below.
                    if ((sourceFile = SaferFile.getInstance(ApplicationUtil.DOC_PATH + currentDocument.getObjectDocObject())).exists() &&
                            !"".equals(currentDocument.getObjectDocObject()) && currentDocument.getObjectDocObject() != null) {
                         docFilePath = sourceFile.getParent(); //Ex: C:\ICC\Documents\Systems\111\Environments\1
                    docToFileMap.put(oldObjectId, docFilePath);
                    }

                    currentDocument.setObjectId(newObjectId);

                    String DocumentPath = currentDocument.getObjectDocumentPath(); //Document Path

                    String dublicatePath = ""; //Similar to Document Path
                    if (objectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
                        //Systems/111/Environments/1
                        dublicatePath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("systemId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR
                                + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get(oldObjectId);
                    }else if(objectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID)){
                        //Systems/111/Environments/1
                        dublicatePath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("systemId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR
                                + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get(oldObjectId);
                    } else if (objectTypeId.equals(AMMObjectTypes.SM_TABLE_ID)) {
                        //Systems/111/Environments/1/Tables/testing
                        dublicatePath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("systemId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR
                                + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("environmentId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get(oldObjectId);
                    } else if (objectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
                        // Column path nests under the table folder looked up for the destination column
                        dublicatePath = "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("systemId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "Environments" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get("environmentId")
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "Tables" + ApplicationUtil.AMM_FILE_SEPERATOR + String.valueOf(((HashMap) destinationObjectID).get(objectIdMap.get(oldObjectId)))
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "Columns" + ApplicationUtil.AMM_FILE_SEPERATOR + objectIdMap.get(oldObjectId);
                    }

                    // The rebuilt path is wrapped in separators, giving for example
                    // /Systems/111/Environments/1/. The document object path below adds another
                    // separator before the file name, so it holds a doubled separator.
                    dublicatePath = ApplicationUtil.AMM_FILE_SEPERATOR + dublicatePath + ApplicationUtil.AMM_FILE_SEPERATOR;
                    // dublicatePath = /Systems/111/Environments/1/Tables/testing/

                    if (!"".equals(currentDocument.getObjectDocObject()) && currentDocument.getObjectDocObject() != null) {
                        File objectDocFile = SaferFile.getInstance(ApplicationUtil.DOC_PATH + currentDocument.getObjectDocObject());
                        currentDocument.setObjectDocumentPath(dublicatePath);
                        currentDocument.setObjectDocObject(dublicatePath + ApplicationUtil.AMM_FILE_SEPERATOR + objectDocFile.getName());
                    }
                    docToDocPathMap.put(newObjectId, dublicatePath);
                    // userDetails is never set in this class, so the creator ID depends on it
                    // having been assigned some other way. If it is null, this line throws.
                    currentDocument.setCreatedBy(userDetails.getUserId());
                }
            }

            // Files are relocated only when the document rows update successfully. If the update
            // fails, no file moves and the failing status is returned.
            if ((requestStatus = documentService.updateDocuments(listOfDocuments)).isRequestSuccess()) {
                DocumentFiles doc = new DocumentFiles();

                Map.Entry<String, String> entry;
                // The relocation call sits in the loop's update clause, so it runs after each
                // next() has assigned entry. Each old folder is moved to DOC_PATH plus the rebuilt
                // path of the destination object. The destination is found through objectIdMap,
                // using the source ID as the key.
                for (Iterator<Map.Entry<String, String>> iterator2 = docToFileMap.entrySet().iterator();
                        iterator2.hasNext(); DocumentFiles.relocateFiles(
                        entry.getValue(), ApplicationUtil.DOC_PATH + docToDocPathMap.get(
                                objectIdMap.get(entry.getKey())))) {
                    entry = iterator2.next();
                }
            }
        }
        return requestStatus;
    }

    /**
     * Retrieves environment documents by environment ID.
     *
     * @param envId The environment ID
     * @return ArrayList of environment documents
     */
    public ArrayList<ObjectDocumentVO> getEnvironmentDocumentsByEnvId(String envId) {
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        return systemEnvironmentDao.getEnvironmentDocumentsByEnvId(envId);
    }

    /**
     * Any failure is logged and null is returned, not an empty list.
     */
    public List loadSchemas(JSONObject conObject) {
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        List schemaList = null;
        try {
            schemaList = systemEnvironmentDao.loadSchemas(conObject);
        } catch (Exception ex) {
            logger.error("Exception occured in Method : loadSchemas : {}", ex.getMessage());
        }
        return schemaList;
    }

    public List getSchemaTables(JSONObject conObject) {
        SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
        List tableList = null;
        try {
            tableList = systemEnvironmentDao.getSchemaTables(conObject);
        } catch (Exception ex) {
            logger.error("Exception occured in Method : getSchemaTables : {}", ex.getMessage());
        }
        return tableList;
    }

    /**
     * Failures are logged and an empty list is returned, so callers cannot tell an error from an
     * environment with no tables.
     */
    public List getTables(String environmentId, boolean loadRootTablesOnly) {
        SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
        try {
            return sysEnvDao.retrieveTables(environmentId, loadRootTablesOnly);
        } catch (Exception e) {
            logger.error("Exception occured in Method : getTables : {}", e.getMessage());
        }
        return new ArrayList<>();
    }

    public RequestStatus copyKeyValuesToMap(List<KeyValue> sourceKVList, String nodeName, String mappingId) {
        KeyValue mappingKV = new KeyValue();
        int orderCounts = 0;
        KeyValueManager kvMgr = new KeyValueManager(userDetails);
        HashMap<Integer, KeyValue> isConfigNode = Maps.newHashMapWithExpectedSize(2 * sourceKVList.size());

        // The first pass indexes every key by its original ID before any ID is reset to 0.
        // Where-condition references can then be resolved to key names even for keys later in the
        // list.
        for (KeyValue sourceKV : sourceKVList) {
            isConfigNode.put(sourceKV.getId(), sourceKV);
        }

        for (KeyValue sourceKV : sourceKVList) {
            sourceKV.setKey(sourceKV.getKey());
            isConfigNode.put(sourceKV.getId(), sourceKV);
            // An ID of 0 makes insertOrUpdateKeyValues treat the key as new under the mapping
            // instead of updating the table's key.
            sourceKV.setId(0);

            // Keys without a master config carry their child values over as sub key values, with
            // IDs cleared so the children are inserted too.
            if (sourceKV.getMasterConfig() == null)
                if (sourceKV.getKeyValues() != null && !sourceKV.getKeyValues().isEmpty()) {
                    sourceKV.setSubKeyValues(sourceKV.getKeyValues());
                    sourceKV.getSubKeyValues().stream().forEach(subsourceKV -> subsourceKV.setId(0));
                }

            if (!sourceKV.getDependencies().isEmpty()) {
                sourceKV.getDependencies().stream().forEach(keyValueDepndncy -> {
                    // Only dependencies that name both an object and a type lose their ID. Every
                    // dependency is then forced back to unpublished, disabled, optional and the
                    // generic key value type.
                    if ((!"".equals(keyValueDepndncy.getObjectId()) && !"".equals(keyValueDepndncy.getObjectTypeId()))) {
                        keyValueDepndncy.setObjectId("");
                        keyValueDepndncy.setObjectTypeId("");
                        keyValueDepndncy.setId(0);
                    }
                    keyValueDepndncy.setPublished(false);
                    keyValueDepndncy.setEnabled(false); // If not updating the key make it disable
                    keyValueDepndncy.setMandatory(false);
                    keyValueDepndncy.setLoadonStartup(0);
                    keyValueDepndncy.setDisplayPolicy(0);
                    keyValueDepndncy.setValueRefId(null);
                    keyValueDepndncy.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);

                    // This rewrite runs once per dependency, so the same where condition is
                    // processed repeatedly. After the first pass the values no longer carry the
                    // prefix and are left alone.
                    if (sourceKV.getMasterConfig() != null) {
                        try {
                            Map masConfigParams = sourceKV.getMasterConfig().getParams();
                            String sqlWhereCondition = (String) masConfigParams.get("P:WHERECONDITION");
                            JSONObject wherConditionParam = new JSONObject(sqlWhereCondition);
                            Iterator<String> keys = wherConditionParam.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String value = String.valueOf(wherConditionParam.get(key));
                                // Replace key value ID references with the referenced key's name
                                if (value.startsWith("#ADS_KEY_VALUE_ID#")) {
                                    value = value.replace("#ADS_KEY_VALUE_ID#", "");
                                    // A reference such as #ADS_KEY_VALUE_ID#42 becomes the name of
                                    // key 42. If no key with that ID exists, it becomes the bare
                                    // text 42. A non-numeric suffix throws NumberFormatException,
                                    // which the JSONException catch does not handle.
                                    KeyValue isKeyPresent = isConfigNode.get(Integer.parseInt(value));
                                    if (isKeyPresent != null) {
                                        value = isKeyPresent.getKey();
                                    }
                                    wherConditionParam.put(key, value);
                                }
                            }
                            masConfigParams.put("P:WHERECONDITION", wherConditionParam.toString());
                        } catch (JSONException e) {
                            logger.error("Exception occured in copyKeyValuesToMap() method : " + e.getMessage(), e);
                        }
                    }
                });
            }
        }


        mappingKV.setFromParent(false);
        mappingKV.setFormatRefValues(false);
        mappingKV.setObjectId(mappingId);
        mappingKV.setParentObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
        mappingKV.setParentObjectId(mappingId);
        mappingKV.setKey(nodeName);
        orderCounts = kvMgr.keyValueDao.getKvOrder(mappingId);
        // The new mapping node is ordered one past the mapping's current highest order. For
        // example, a current order of 5 gives 6.
        mappingKV.setOrder(++orderCounts);
        mappingKV.setValue(nodeName);
        mappingKV.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
        return kvMgr.insertOrUpdateKeyValues(mappingKV, sourceKVList, true, false);

    }

    /* Copies the key values of each table in the given JSON to the mapping, one node per table */
    public RequestStatus addMapNodeKeyValues(String addedTableIds, String mappingId) {
        JSONObject mapKVs = new JSONObject(addedTableIds);
        RequestStatus reqStatus = new RequestStatus(false);
        Iterator<?> itr = mapKVs.keys();
        KeyValueManager kvMgr = new KeyValueManager(userDetails);
        // Each table is copied in its own try block, so one failure does not stop the rest. The
        // returned status reflects only the last table processed. With an empty JSON it stays the
        // initial failed status.
        while (itr.hasNext()) {
            String nodeName = (String) itr.next();
            try {
                JSONObject item;
                KeyValue mapKv = new KeyValue();
                mapKv.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
                // Each JSON entry must be an object whose "TableId" is a string. Any other shape
                // throws here and that node is skipped.
                mapKv.setObjectId((String) (item = (JSONObject) mapKVs.get(nodeName)).get("TableId"));
                mapKv.setFromParent(false);
                mapKv.setFormatRefValues(false);
                List<KeyValue> directKeyvalueofTable = kvMgr.getVersioningKeyValues(mapKv);
                reqStatus = copyKeyValuesToMap(directKeyvalueofTable, nodeName, mappingId);
            } catch (Exception e) {
                logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
            }

        }
        return reqStatus;
    }

    public List getTablesByConfiguration(String environmentId, boolean hierarchicalView, String loginUser) {
        SystemEnvironmentDao sysEnvDao = new SystemEnvironmentDao();
        List env_table_ar = null;
        SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
        try {
            String configType = systemDetailsDao.getConfigurationType(environmentId, loginUser);
            // A missing configuration type is treated the same as ALLTABLES, so every table is
            // loaded. Any other type filters by the login user.
            if ("ALLTABLES".equalsIgnoreCase(configType) || configType == null) {
                env_table_ar = sysEnvDao.retrieveTables(environmentId, hierarchicalView);
            } else {
                env_table_ar = sysEnvDao.retrieveTables(environmentId, hierarchicalView, loginUser);
            }
            return env_table_ar;
        } catch (Exception ex) {
            logger.error("Exception occured in Method : getTablesByConfiguration : {}", ex.getMessage());
        }
        // A failure in the DAO calls returns null, not an empty list.
        return env_table_ar;
    }

    public RequestStatus setVersionDisplaySettings(String userId, String versionTypeName, String versionValue) {
        SystemEnvironmentDao SystemEnvDao = new SystemEnvironmentDao();
        RequestStatus requestStatus;
        // An insert is made only when the type name is blank. A non-blank name updates the
        // existing preference by name alone, without the user ID.
        if (StringUtils.isBlank(versionTypeName)) {
            requestStatus = SystemEnvDao.insertUserPreference(userId, versionTypeName, versionValue);
        } else {
            requestStatus = SystemEnvDao.updateUserVersion(versionTypeName, versionValue);
        }
        return requestStatus;
    }

    public SystemEnvironmentForm populateNewVersionData(SystemEnvironmentForm systemEnvironmentForm, String systemId, String sysEnvId) {
        try {
            SMEnvironment environmentBean = getEnvironmentById(Integer.parseInt(sysEnvId));
            // Only Active environments fill the form. Otherwise, or on any parse failure, the form
            // is returned unchanged.
            if ("Active".equalsIgnoreCase(environmentBean.getStatus())) {
                systemEnvironmentForm.setSce_id(Integer.parseInt(sysEnvId));
                systemEnvironmentForm.setSystemId("" + environmentBean.getSystemId());
                systemEnvironmentForm.setSysEnvironmentName(environmentBean.getSystemEnvironmentName());
                systemEnvironmentForm.setStatus(environmentBean.getStatus());
                systemEnvironmentForm.setEnvIntendedUseDescr(environmentBean.getIntendedUseDescription());
                double version = Double.parseDouble(environmentBean.getVersion());
                systemEnvironmentForm.setVersion("" + version);
                version = version + 0.01;
                // Rounding is to four decimals, since 100 squared is 10000. For example, 1.1 plus
                // 0.01 gives 1.11. Any existing 0.0001 precision is kept.
                double roundOff = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
                systemEnvironmentForm.setVersion("" + roundOff);
            }
        } catch (Exception ex) {
            logger.error("Exception occured during populateNewVersionData environmentId" + ApplicationUtil.replaceCLRFString(sysEnvId), ex);
        }
        return systemEnvironmentForm;
    }

    // Auto Suggestions
    public List<Map<String, String>> systemSuggestions(HashMap<String, Object> argumentsMap) {
        return new SystemDetailsDao(userDetails).getSystemSuggestions(argumentsMap);
    }

    public List<Map<String, String>> environmentSuggestions(HashMap<String, Object> argumentsMap) {
        return new SystemEnvironmentDao(userDetails).getEnvironmentSuggestions(argumentsMap);
    }

    public List<Map<String, String>> tableSuggestions(HashMap<String, Object> argumentsMap) {
        return new SystemEnvironmentDao(userDetails).getTableSuggestions(argumentsMap);
    }

    public List<Map<String, String>> columnSuggestions(HashMap<String, Object> argumentsMap) {
        return new SystemEnvironmentDao(userDetails).getColumnSuggestions(argumentsMap);
    }

    public List getMetadataDetails(HashMap<String, Object> paramsMap) {
        return new SystemEnvironmentDao(userDetails).getMetadataDetails(paramsMap);
    }

    // Compare System Features export
    public Sheet exportTableLevelChanges(Sheet sheet, CellStyle style, String env1, String env2, CellStyle style1) {
        return new SystemEnvironmentDao().exportTableLevelChanges(sheet, style, env1, env2, style1);

    }

    public Sheet exportColumnLevelChanges(Sheet sheet, CellStyle style, String env1, String env2, CellStyle style1) {
        return new SystemEnvironmentDao().exportColumnLevelChanges(sheet, style, env1, env2, style1);

    }

    /**
     * Only the two table IDs and the response reach the export. The other names and the request
     * are not used.
     */
    @SneakyThrows
    public void getCompareTablesDetailsToExport(String table1Id, String table2Id, String get_system1, String get_environment1, String get_table1, String get_system2, String get_environment2, String get_table2, HttpServletRequest request, HttpServletResponse response) {
        new SystemEnvironmentDao().exportTableComparison(table1Id, table2Id, response);
    }

    public DBEnvironment loadProperties(DBEnvironment dBEnvironment, boolean returnKeyValues, boolean returnValidValues, boolean loadIndexes, boolean invalidate, Connection con, boolean useConnection) {
        // returnValidValues is not passed on to the DAO.
        return new SystemEnvironmentDao().loadProperties(dBEnvironment, returnKeyValues, loadIndexes, invalidate, con, useConnection);
    }


    /**
     * Matches every table, view, synonym and component in dbEnvironment against the stored
     * environment with the same id and name. It queues the changes on prepared-statement batches
     * and runs each batch once after all tables are visited. The mode flags decide which imported
     * key values are kept, deleted or dropped. Exceptions are only logged, so the caller learns of
     * failure only through the returned status.
     */
    public RequestStatus saveProperties(int systemId, DBEnvironment dbEnvironment, String userId,
                                        String filePath, boolean insertMode,
                                        boolean updateExistingMode,
                                        boolean bUpdateUpload,
                                        boolean freshUploadMode,
                                        boolean useReferenceId,
                                        boolean handleCodeVlaues,
                                        boolean handleKeyValues,
                                        boolean handleIndexes,
                                        boolean handleAssociations,
                                        boolean handleTags,
                                        boolean updateMetadataProperties,
                                        boolean defaultTemplateImportType,
                                        String importFileType, boolean useAssetAudit, boolean handleDQToolScore) {


        RequestStatus objRequestStatus = new RequestStatus();

        Connection connection = null;
        int keyValueInsertCount = 0;
        int subKeyValueInsertCount = 0;
        int keyValueUpdateCount = 0;
        int indexInsertCount = 0;
        int indexAssociationCount = 0;
        int indexDisAssociationCount = 0;
        int indexUpdateCount = 0;
        int tableDqScoreCount = 0;
        int columnDqScoreCount = 0;
        int indexColumnUpdateCount = 0;
        List validValuesList = null;
        HashMap tableTags = null;
        HashMap columnTags = null;
        HashMap tableAssociations = null;
        HashMap columnAssociations = null;

        DBOperationHelper dbOperationHelper = null;
        DBEnvironment existingEnvironment = null;
        PreparedStatement columnIndexversionsInsertStatement = null;
        PreparedStatement pstmIndexesInsert = null;
        PreparedStatement pstmKeyValuesInsert = null;
        PreparedStatement pstmUpdateSubKeyValuesInsert = null;
        PreparedStatement pstmInsertSubKeyValuesInsert = null;
        PreparedStatement pstmInsertUpdateIndexesInsert = null;
        PreparedStatement pstmInsertIndexColumnUpdateInsert = null;
        PreparedStatement pstmDeleteColumnIndex = null;
        PreparedStatement pstmDeleteOrphanIndex = null;
        PreparedStatement pstmInsertTableDQToolScore = null;
        PreparedStatement pstmInsertColumnDQToolScore = null;
        Statement sqlStatement = null;
        HashMap tableIndexMap = null;

        try {
            connection = ADSConnectionPool.getConnection();

            ExcelRelationshipImporter excelRelationshipImporter = new ExcelRelationshipImporter(userDetails);
            List tagList = new ArrayList<>();

            validValuesList = new CopyOnWriteArrayList();
            tableTags = new HashMap();
            columnTags = new HashMap();
            tableAssociations = new HashMap();
            columnAssociations = new HashMap();

            //To get existing environment properties
            existingEnvironment = DatabaseUtilDAO.loadEnvironment(systemId,
                    dbEnvironment.getEnvironmentName(),
                    "" + dbEnvironment.getEnvironmentId());

            // Only these four object types are visited in both passes; other table types in a
            // schema are ignored.
            DBTable.TableType objectTypes[] = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM
                    , DBTable.TableType.COMPONENT};

            pstmIndexesInsert = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.insertindexes");

            columnIndexversionsInsertStatement = SqlQueryLoader.prepareStatement(connection,
                    "com.brivonix.systemmanager.util.systemenvironmenthelper.insertcolumindex");


            //get the environment first then get table, then current tables column indexes,
            // then from each column retrieve new indexes column and update it to the table
            tableIndexMap = new HashMap<>();
            // First pass: stamps the stored table and column ids onto the imported objects, so
            // that index and column rows written later refer to existing ids.
            for (Iterator itr = dbEnvironment.getSchemas().values().iterator(); itr.hasNext(); ) {
                DBSchema sourceSchema = (DBSchema) itr.next();
                for (DBTable sourceTable : sourceSchema.getTables(objectTypes)) {
                    DBSchema existingSchema = existingEnvironment.getSchemas().get(sourceSchema.getSchemaName());
                    if (existingSchema != null) {
                        // A table with no declaration path is looked up as "/" plus its name, so
                        // table ORDERS is matched as "/ORDERS".
                        String actualDeclaraPath = StringUtils.isEmpty(sourceTable.getDeclarationPath()) ?
                                "/" + sourceTable.getTableName() :
                                sourceTable.getDeclarationPath();
                        // Synonyms and views have their own lookups; every other type, components
                        // included, is looked up among the tables in this pass.
                        DBTable existingTable = sourceTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName()) ?
                                existingSchema.getSynonym(actualDeclaraPath) : sourceTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName()) ?
                                existingSchema.getView(actualDeclaraPath) : existingSchema.getTable(actualDeclaraPath);
                        if (existingTable != null) {
                            // The environment id set here is the stored environment's id, not the
                            // imported one's.
                            sourceTable.setSTMId(existingTable.getSTMId());
                            sourceTable.setSceid(existingEnvironment.getEnvironmentId());

                            for (Iterator<DBIndex> dBIndexIterator = sourceTable.getColumnIndexes().iterator(); dBIndexIterator.hasNext(); ) {
                                DBIndex dbIndex = dBIndexIterator.next();
                                for (Iterator<DBIndexColumn> iterator = dbIndex.getIndexColumns().iterator(); iterator.hasNext(); ) {
                                    DBIndexColumn dbIndexColumn = iterator.next();
                                    DBIndexColumn sDBIndexColumn = dbIndexColumn;
                                    DBColumn sDBIndexColumnColumn = sDBIndexColumn.getColumn();
                                    // Index columns are matched to stored columns by name; an
                                    // unmatched column keeps whatever id it had.
                                    DBColumn targetDbColumn = existingTable.getColumn(sDBIndexColumnColumn.getColumnName());
                                    if (targetDbColumn != null) {
                                        sDBIndexColumnColumn.setSTCMId(targetDbColumn.getSTCMId());
                                    }
                                }
                                // Each index is pointed at the stored table id even when some of
                                // its columns found no match.
                                dbIndex.setTableId(existingTable.getSTMId());
                            }

                            //now updating each table columns with existing column st_cm_id
                            Iterator<DBColumn> cols = sourceTable.getColumnMap().values().iterator();

                            while (cols.hasNext()) {
                                DBColumn existingColumn = null;
                                DBColumn sourceColumn = cols.next();
                                if ((existingColumn = existingTable.getColumn(sourceColumn.getColumnName())) != null) {
                                    sourceColumn.setSTCMId(existingColumn.getSTCMId());
                                }
                            }

                        }
                    }
                }
            }

            // Load the stored properties into the environment unless the default template is imported
            if(!defaultTemplateImportType){
                // The result replaces dbEnvironment, and the second pass walks the returned
                // object. Skipped for a default template import, and then tableIndexMap stays
                // empty.
                dbEnvironment = this.loadProperties(dbEnvironment, handleKeyValues, handleCodeVlaues, handleIndexes, bUpdateUpload, connection, true);

                if (handleIndexes) {
                    IndexService indexService = new IndexService();
                    // Stored indexes keyed by table id; read per table below to tell new indexes
                    // from existing ones.
                    tableIndexMap = indexService.getIndexMapByNode(Node.NodeType.SM_ENVIRONMENT, dbEnvironment.getEnvironmentId(), APIConstants.SMFillOptions.INDEX_COLUMN_ASSOCIATES.toInt(), false, connection, true);
                }
            }


            pstmDeleteColumnIndex = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.deletecolumnindexes");
            pstmInsertUpdateIndexesInsert = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.updateindex");
            pstmInsertIndexColumnUpdateInsert = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.updateindexecolumns");
            pstmKeyValuesInsert = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.proinsertallfiledskeyvalue");
            SqlQueryLoader.prepareStatement(connection, "com.ads.sm.pstmoptionkeyvaluesinsert");
            pstmUpdateSubKeyValuesInsert = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.proupdateallfiledssubkeyvalue");
            pstmInsertSubKeyValuesInsert = SqlQueryLoader.prepareStatement(connection, "com.ads.sm.proinsertallfiledssubkeyvalue");
            pstmDeleteOrphanIndex = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmenthelper.deleteorphanindexes");
            pstmInsertTableDQToolScore = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.insertdqtoolscorebytableid");
            pstmInsertColumnDQToolScore = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmentdao.insertdqtoolscorebycolumnid");

            // Second pass: queues all writes. A table is handled only when both its schema and the
            // table itself already exist in the stored environment.
            for (Iterator itr = dbEnvironment.getSchemas().values().iterator(); itr.hasNext(); ) {
                DBSchema sourceSchema = (DBSchema) itr.next();
                for (DBTable sourceTable : sourceSchema.getTables(objectTypes)) {
                    DBSchema existingSchema = existingEnvironment.getSchemas().get(sourceSchema.getSchemaName());
                    DBTable existingTable = null;
                    if (existingSchema != null) {
                        // Unlike the first pass, this lookup uses the raw declaration path and
                        // checks components separately.
                        existingTable = sourceTable.getTableType().getActualName().equals(DBTable.TableType.SYNONYM.getActualName()) ?
                                existingSchema.getSynonym(sourceTable.getDeclarationPath()) : sourceTable.getTableType().getActualName().equals(DBTable.TableType.VIEW.getActualName()) ?
                                existingSchema.getView(sourceTable.getDeclarationPath()) : sourceTable.getTableType().getActualName().equals(DBTable.TableType.COMPONENT.getActualName()) ?
                                existingSchema.getComponent(sourceTable.getDeclarationPath()) : existingSchema.getTable(sourceTable.getDeclarationPath());
                    } else {
                        continue;
                    }
                    if (existingTable != null) {

                        if (handleAssociations) {
                            List tableAssociationsList = sourceTable.getAssociationsList();
                            // Key is the stored table id, a backtick, then the table name, e.g.
                            // "42`ORDERS".
                            tableAssociations.put(String.valueOf(existingTable.getSTMId()) + "`" + sourceTable.getTableName(), tableAssociationsList);
                        }

                        // Only non-empty tag lists are recorded, keyed by the stored table id.
                        if (handleTags && sourceTable.getTags() != null && !sourceTable.getTags().isEmpty()) {
                            List tags = sourceTable.getTags();
                            tableTags.put(existingTable.getSTMId(), tags);
                        }

                        if (handleDQToolScore) {
                            // A score is queued only when it is non-zero, at least 0.1 and has a
                            // profile id; Math.abs of a positive literal is the literal itself, so
                            // 0.05 is skipped and 0.1 is kept.
                            if(sourceTable.getDataQualityScore() != Math.abs(0.0f) && !(sourceTable.getDataQualityScore() < Math.abs(0.1f)) && sourceTable.getDqToolProfileId() != null) {
                                addDQToolScoreToBatch(pstmInsertTableDQToolScore, sourceTable.getDataQualityScore(),sourceTable.getDqToolProfileId(),existingTable.getSTMId());
                                tableDqScoreCount++;
                            }
                        }

                        sourceTable.setSTMId(existingTable.getSTMId());
                        // Unlike the first pass, the environment id comes from the imported
                        // table's own environment.
                        sourceTable.setSceid(sourceTable.getEnvironment().getEnvironmentId());

                            if (handleKeyValues) {
                                List<KeyValue> kValues = sourceTable.getExtendedProperties();
                                HashMap<Integer, KeyValue> sourceTableKVDeletIdMap = new HashMap();
                                kValues.forEach(extProperty -> {
                                    // Date-picker properties with no format get a default: a fixed
                                    // pattern for XML imports, the application's Java date format
                                    // for Excel. Any other file type leaves the format empty.
                                    if (extProperty.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && ApplicationUtil.isNullOrEmpty(extProperty.getRegularExpression(), true)) {
                                        if (importFileType.equalsIgnoreCase("XML")) {
                                            extProperty.setRegularExpression("MM-dd-yyyy HH:mm:ss");
                                        } else if (importFileType.equalsIgnoreCase("EXCEL")) {
                                            extProperty.setRegularExpression(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
                                        }
                                    }

                                    // Rules for each key value: a new one (id 0) marked purge is
                                    // only dropped from the list. A stored one marked purge is
                                    // dropped on a fresh upload and deleted from the database
                                    // otherwise. A stored one not marked purge is dropped only
                                    // when none of the four upload modes is set.
                                    if (extProperty.getId() == 0) {
                                        if (extProperty.isPurge())  //New key values (id zero) marked for purge are only dropped from the list
                                            sourceTable.getExtendedProperties().remove(extProperty);
                                    } else {
                                        if (extProperty.isPurge()) {
                                            if (freshUploadMode) {
                                                sourceTable.getExtendedProperties().remove(extProperty);
                                            } else {
                                                sourceTableKVDeletIdMap.put(extProperty.getId(), extProperty);
                                            }
                                        } else {
                                            if (!freshUploadMode && !updateExistingMode && !bUpdateUpload &&!insertMode)
                                                sourceTable.getExtendedProperties().remove(extProperty);
                                        }
                                    }
                                });

                                if (!sourceTableKVDeletIdMap.isEmpty()) {
                                    KeyValueDao keyValueDao = new KeyValueDao();
                                    // The id set is turned into a comma-separated list by trimming
                                    // the brackets from its string form, e.g. [3, 7] becomes "3,
                                    // 7".
                                    keyValueDao.deleteAllSelectedRows(sourceTableKVDeletIdMap.keySet().toString().replace("[", "").replace("]", ""));
                                }

                            }

                        Map<String, SMIndex> indexesNamesAndObj = null;

                        if (handleIndexes) {
                            int tableId = sourceTable.getSTMId();
                            // Index names are upper-cased for matching. Collectors.toMap throws
                            // IllegalStateException if two stored indexes of one table differ only
                            // in case.
                            List<SMIndex> indexes = (List<SMIndex>) tableIndexMap.get(tableId);
                            if (tableId > 0 && indexes != null && !indexes.isEmpty()) {
                                indexesNamesAndObj = indexes.stream().collect(
                                        Collectors.toMap(index -> index.getName().toUpperCase(), index -> index));
                            } else {
                                // An unknown table id or a table with no stored indexes gets an
                                // empty map, so every imported index counts as new.
                                indexesNamesAndObj = new HashMap<>();
                            }
                        }

                        switch (sourceTable.getDBOperation()) {
                            case SKIP:
                                // SKIP is dropped only in pure insert mode; otherwise it falls
                                // through and is handled like UPDATE.
                                if (insertMode && !updateExistingMode && !bUpdateUpload) {
                                    break;
                                }

                            case UPDATE:
                            case VALIDATE:
                                // Unless an update mode is on, the stored expanded logical name is
                                // kept over the imported one.
                                if(!updateExistingMode && !bUpdateUpload){
                                    sourceTable.setExpandedLogicalName(existingTable.getExpandedLogicalName());
                                }
                                HashMap<String, Integer> tablePropertiesBatchUpdate = batchUpdateTableProperties(pstmKeyValuesInsert, pstmUpdateSubKeyValuesInsert, pstmInsertSubKeyValuesInsert, sourceTable, handleKeyValues, updateExistingMode, bUpdateUpload, userId, useAssetAudit, pstmIndexesInsert, columnIndexversionsInsertStatement, pstmInsertUpdateIndexesInsert, pstmInsertIndexColumnUpdateInsert, indexesNamesAndObj, handleIndexes);

                                // The helper must return every one of these counters; a missing
                                // key would fail on unboxing null.
                                keyValueInsertCount =  keyValueInsertCount + tablePropertiesBatchUpdate.get("keyValueInsertCount");
                                subKeyValueInsertCount = subKeyValueInsertCount + tablePropertiesBatchUpdate.get("subKeyValueInsertCount");
                                keyValueUpdateCount = keyValueUpdateCount + tablePropertiesBatchUpdate.get("keyValueUpdateCount");
                                indexInsertCount = indexInsertCount + tablePropertiesBatchUpdate.get("indexInsertCount");
                                indexAssociationCount = indexAssociationCount + tablePropertiesBatchUpdate.get("indexAssociationCount");
                                indexDisAssociationCount = indexDisAssociationCount + tablePropertiesBatchUpdate.get("indexDisAssociationCount");
                                indexUpdateCount = indexUpdateCount + tablePropertiesBatchUpdate.get("indexUpdateCount");
                                indexColumnUpdateCount = indexColumnUpdateCount + tablePropertiesBatchUpdate.get("indexColumnUpdateCount");
                                break;

                            case INSERT:
                                HashMap<String, Integer> tablePropertiesBatchInsert = addTableKeyValuesToBatch(pstmKeyValuesInsert, pstmInsertSubKeyValuesInsert, sourceTable, handleKeyValues, userId, useAssetAudit, indexesNamesAndObj, handleIndexes, pstmIndexesInsert, columnIndexversionsInsertStatement);

                                keyValueInsertCount =  keyValueInsertCount + tablePropertiesBatchInsert.get("keyValueInsertCount");
                                subKeyValueInsertCount = subKeyValueInsertCount + tablePropertiesBatchInsert.get("subKeyValueInsertCount");
                                indexInsertCount = indexInsertCount + tablePropertiesBatchInsert.get("indexInsertCount");
                                indexAssociationCount = indexAssociationCount + tablePropertiesBatchInsert.get("indexAssociationCount");
                                indexUpdateCount = indexUpdateCount + tablePropertiesBatchInsert.get("indexUpdateCount");
                                break;
                            default:
                                break;

                        }

                        DBOperationHelper tableOperationHelper = sourceTable.getDBOperationHelper();
                        // The last failing table or column helper is kept and reported in finally,
                        // even if the rest of the run succeeded.
                        if (!tableOperationHelper.isSuccessful()) {
                            dbOperationHelper = tableOperationHelper;
                        }

                        Iterator<DBColumn> columns = sourceTable.getColumnMap().values().iterator();
                        while (columns.hasNext()) {
                            DBColumn existingColumn = null;
                            DBColumn sourceColumn = columns.next();
                            // Columns with no stored counterpart are skipped entirely, so new
                            // columns receive no properties here.
                            if ((existingColumn = existingTable.getColumn(sourceColumn.getColumnName())) != null) {

                                if (handleAssociations) {
                                    List columnAssociationsList = sourceColumn.getAssociationsList();
                                    // Same key shape as tables: stored column id, a backtick, then
                                    // the column name.
                                    columnAssociations.put(String.valueOf(existingColumn.getSTCMId()) + "`" + sourceColumn.getColumnName(), columnAssociationsList);
                                }

                                if (handleTags && sourceColumn.getTags() != null && !sourceColumn.getTags().isEmpty()) {
                                    List tags = sourceColumn.getTags();
                                    columnTags.put(existingColumn.getSTCMId(), tags);
                                }

                                if (handleDQToolScore) {
                                    if(sourceColumn.getDataQualityScore() != Math.abs(0.0f) && !(sourceColumn.getDataQualityScore() < Math.abs(0.1f)) && sourceColumn.getDqToolProfileId() != null) {
                                        addDQToolScoreToBatch(pstmInsertColumnDQToolScore, sourceColumn.getDataQualityScore(), sourceColumn.getDqToolProfileId(), existingColumn.getSTCMId());
                                        columnDqScoreCount++;
                                    }
                                }

                                sourceColumn.setSTCMId(existingColumn.getSTCMId());


                                DBOperationHelper columnOperationHelper = sourceColumn.getDBOperationHelper();
                                if (!columnOperationHelper.isSuccessful()) {
                                    dbOperationHelper = columnOperationHelper;
                                }

                                if (handleKeyValues) {
                                    List<KeyValue> kValues = sourceColumn.getExtendedProperties();
                                    HashMap<Integer, KeyValue> sourceColumnKVDeletIdMap = new HashMap();
                                    kValues.forEach(extProp -> {
                                        if (extProp.getUIType().equals(ExtendedProperty.UIType.DATEPICKER) && ApplicationUtil.isNullOrEmpty(extProp.getRegularExpression(), true)) {
                                            if (importFileType.equalsIgnoreCase("XML")) {
                                                extProp.setRegularExpression("MM-dd-yyyy HH:mm:ss");
                                            } else if (importFileType.equalsIgnoreCase("EXCEL")) {
                                                extProp.setRegularExpression(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
                                            }
                                        }

                                        if (extProp.getId() == 0) {
                                            if (extProp.isPurge())
                                                sourceColumn.getExtendedProperties().remove(extProp);
                                        } else {
                                            if (extProp.isPurge()) {
                                                if (freshUploadMode) {
                                                    sourceColumn.getExtendedProperties().remove(extProp);
                                                } else {
                                                    sourceColumnKVDeletIdMap.put(extProp.getId(), extProp);
                                                }
                                            } else {
                                                if (!freshUploadMode && !updateExistingMode && !bUpdateUpload && !insertMode)
                                                    sourceColumn.getExtendedProperties().remove(extProp);
                                            }
                                        }
                                    });


                                    if (!sourceColumnKVDeletIdMap.isEmpty()) {

                                        KeyValueDao keyValueDao = new KeyValueDao();
                                        keyValueDao.deleteAllSelectedRows(sourceColumnKVDeletIdMap.keySet().toString().replace("[", "").replace("]", ""));
                                    }

                                }

                                switch (sourceColumn.getDBOperation()) {
                                    case SKIP:
                                        // In pure insert mode a SKIP column moves straight to the
                                        // next column; otherwise it falls through to UPDATE.
                                        if (insertMode && !updateExistingMode && !bUpdateUpload)
                                            continue;

                                    case UPDATE:
                                    case VALIDATE:
                                        HashMap<String, Object> colPropertiesBatchUpdate = batchUpdateColumnProperties(pstmKeyValuesInsert,
                                                pstmUpdateSubKeyValuesInsert, pstmInsertSubKeyValuesInsert, sourceTable,
                                                sourceColumn, handleKeyValues, handleCodeVlaues,
                                                insertMode, updateExistingMode, bUpdateUpload, connection, true, userId, useAssetAudit);

                                        // Valid values from all columns are collected here and
                                        // handled together after the batches run.
                                        validValuesList.addAll(colPropertiesBatchUpdate.get("validValues") != null ? (CopyOnWriteArrayList) colPropertiesBatchUpdate.get("validValues") : new CopyOnWriteArrayList());
                                        keyValueInsertCount =  keyValueInsertCount + (Integer) colPropertiesBatchUpdate.get("keyValueInsertCount");
                                        subKeyValueInsertCount = subKeyValueInsertCount + (Integer) colPropertiesBatchUpdate.get("subKeyValueInsertCount");
                                        keyValueUpdateCount = keyValueUpdateCount + (Integer) colPropertiesBatchUpdate.get("keyValueUpdateCount");
                                        break;
                                    case INSERT:
                                        HashMap<String, Object> colPropertiesBatchInsert = addColumnKeyValuesToBatch(pstmKeyValuesInsert, pstmInsertSubKeyValuesInsert, sourceTable, sourceColumn, handleKeyValues, handleCodeVlaues, userId, useAssetAudit);

                                        validValuesList.addAll(colPropertiesBatchInsert.get("validValues") != null ? (CopyOnWriteArrayList) colPropertiesBatchInsert.get("validValues") : new CopyOnWriteArrayList());
                                        keyValueInsertCount =  keyValueInsertCount + (Integer) colPropertiesBatchInsert.get("keyValueInsertCount");
                                        subKeyValueInsertCount = subKeyValueInsertCount + (Integer) colPropertiesBatchInsert.get("subKeyValueInsertCount");
                                        keyValueUpdateCount = keyValueUpdateCount + (Integer) colPropertiesBatchInsert.get("keyValueUpdateCount");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }

            // A batch runs only when its counter is positive, so statements with nothing queued
            // are never executed. Updates and inserts of key values run before the index batches,
            // and the index-column deletes run before the new column-index rows are inserted.
            if(keyValueUpdateCount > 0) pstmUpdateSubKeyValuesInsert.executeBatch();
            if(keyValueInsertCount > 0) pstmKeyValuesInsert.executeBatch();
            if(indexUpdateCount > 0) pstmInsertUpdateIndexesInsert.executeBatch();
            if(indexInsertCount > 0) pstmIndexesInsert.executeBatch();
            if(indexDisAssociationCount > 0) pstmDeleteColumnIndex.executeBatch();
            if(indexAssociationCount > 0) columnIndexversionsInsertStatement.executeBatch();

            if(indexColumnUpdateCount > 0) pstmInsertIndexColumnUpdateInsert.executeBatch();
            if(subKeyValueInsertCount > 0) pstmInsertSubKeyValuesInsert.executeBatch();
            // The score batches are filled only under this flag, so their counters stay zero
            // without it.
            if(handleDQToolScore) {
                if (tableDqScoreCount > 0) pstmInsertTableDQToolScore.executeBatch();
                if (columnDqScoreCount > 0) pstmInsertColumnDQToolScore.executeBatch();
            }




            // Cleanup of key values and code-set associations that are no longer valid for this
            // environment runs after all batches, and never for a default template import.
            if(!defaultTemplateImportType) {
                DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_TABLE_ID, dbEnvironment.getEnvironmentId(), connection, true);
                DatabaseUtilDAO.deleteInvalidEnvironmentKeyValues(AMMObjectTypes.SM_COLUMN_ID, dbEnvironment.getEnvironmentId(), connection, true);
                MetaDataLoader.deleteInvalidColCodeSetAsscoicationsByEnv(dbEnvironment.getEnvironmentId(), connection, true);
            }


            if(!validValuesList.isEmpty() && handleCodeVlaues) {
                // The status returned by code value handling replaces the current one. Without
                // valid values, or with code values off, the request is marked successful here.
                objRequestStatus = handleCodeValues(validValuesList, dbEnvironment, userId, connection, true, handleKeyValues,insertMode,updateExistingMode,bUpdateUpload,freshUploadMode, useAssetAudit);
            }else{
                objRequestStatus.setRequestSuccess(true);
            }

            if(handleTags) {
                TagService2 tagService = new TagService2(userDetails);
                // Table and column tag associations go into one list and are saved in a single
                // call.
                tagService.prepareTagAssociations(tableTags, AMMObjectTypes.SM_TABLE_ID, tagList);
                tagService.prepareTagAssociations(columnTags, AMMObjectTypes.SM_COLUMN_ID, tagList);
                tagService.saveTagAssociations(tagList, connection, true);
            }

            if(handleAssociations) {
                generateAssociationsToImport(tableAssociations, AMMObjectTypes.SM_TABLE_ID, excelRelationshipImporter, dbEnvironment.getEnvironmentId());
                generateAssociationsToImport(columnAssociations, AMMObjectTypes.SM_COLUMN_ID, excelRelationshipImporter, dbEnvironment.getEnvironmentId());

                // Associations from both tables and columns are saved once, scoped to this
                // environment.
                excelRelationshipImporter.saveAssociations(AMMObjectTypes.SM_ENVIRONMENT_ID, dbEnvironment.getEnvironmentId(), useAssetAudit);

            }

        } catch(Exception e) {
            // Only the message is logged and nothing is rethrown. The status keeps whatever it
            // held when the exception was raised, unless a failing helper overrides it below.
            logger.error("Exception Occured in method saveProperties : {}", e.getMessage());
        } finally {
            // This runs even after an exception and overrides any success set earlier.
            if (dbOperationHelper != null && !dbOperationHelper.isSuccessful()) {
                objRequestStatus.setRequestSuccess(false);
                objRequestStatus.setStatusMessage(dbOperationHelper.getMessage());
            }

            ADSConnectionPool.release(pstmInsertSubKeyValuesInsert);
            ADSConnectionPool.release(pstmIndexesInsert);
            ADSConnectionPool.release(pstmInsertUpdateIndexesInsert);
            ADSConnectionPool.release(pstmKeyValuesInsert);

            ADSConnectionPool.release(pstmDeleteColumnIndex);
            ADSConnectionPool.release(columnIndexversionsInsertStatement);
            ADSConnectionPool.release(pstmUpdateSubKeyValuesInsert);
            ADSConnectionPool.release(sqlStatement);

            ADSConnectionPool.release(pstmInsertIndexColumnUpdateInsert);
            // Orphan indexes are deleted here, after the batches, and this happens even when the
            // method failed partway. It is skipped for a default template import.
            if(!defaultTemplateImportType && pstmDeleteOrphanIndex != null){
                try {
                    pstmDeleteOrphanIndex.executeUpdate();
                } catch (SQLException e) {
                    logger.error("Exception Occured in method saveProperties : {}", e.getMessage());
                }
            }

            ADSConnectionPool.release(pstmDeleteOrphanIndex);
            // The connection is released last because the orphan delete above still uses it.
            ADSConnectionPool.release(connection);
        }
        return objRequestStatus;
    }


    /**
     * Returns per-kind counts of rows added to each batch so the caller can match them against
     * executeBatch results; every count key is always present, and indexDisAssociationCount is
     * always 0 here.
     */
    private HashMap batchUpdateTableProperties(PreparedStatement tableKeyValueInsertPstm,
            PreparedStatement tableKeyValueUpdatePstm,
            PreparedStatement subKeyValueInsertPstm,
            DBTable dbTable,
            boolean isOnlyUpdateSave,
            boolean updateOperation,
            boolean keyValuesOperation,
            String enteredBy,
            boolean doAssetSave, PreparedStatement indexInsertPstm, PreparedStatement indexColumnInsertPstm, PreparedStatement indexUpdatePstm, PreparedStatement indexColumnUpdatePstm, Map<String, SMIndex> smIndexesMap,boolean allIndexes) {

        try {
        HashMap table_Objects_Map = new HashMap();

        List<KeyValue> keyValues = dbTable.getExtendedProperties();

        int tableKeyValueInsertCount = 0;
        int tableSubKeyValueInsertCount = 0;
        int tableKeyValueUpdateCount = 0;

        // AtomicInteger is used because the update path bumps these counts inside a lambda, which
        // cannot assign to a plain local int.
        AtomicInteger indexInsertCount = new AtomicInteger(0);
        AtomicInteger indexColumnInsertCount = new AtomicInteger(0);
        AtomicInteger indexColumnUpdateCount = new AtomicInteger(0);
        AtomicInteger indexUpdateCount = new AtomicInteger(0);
        
        if (isOnlyUpdateSave) {
            for (KeyValue keyValue : keyValues) {
                RequestStatus requestStatus = keyValue.getRequestStatus();

                // Entries whose request already failed are skipped, so they get no object id and
                // add no batch rows; a null status counts as success.
                if (requestStatus != null && !requestStatus.isRequestSuccess()) {
                    continue;
                }

                // The owning table's id and type are stamped on every saved property before
                // binding, since the INSERT and UPDATE binders read them back as parameters 3 and
                // 4.
                keyValue.setObjectId(dbTable.getSTMId() + "");
                keyValue.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);

                // An id of 0 marks a property not yet stored; any other id takes the UPDATE path,
                // and only when updateOperation or keyValuesOperation is set.
                if (keyValue.getId() == 0) {
                    addKeyValueToBatch(keyValue, tableKeyValueInsertPstm, "INSERT", enteredBy, doAssetSave);
                    tableKeyValueInsertCount++;
                    // Sub-values go through the sub-key statement on insert; no update statement
                    // is passed, so nested rows are never updated here.
                    HashMap subMap = addSubKeyValueToBatch(keyValue, subKeyValueInsertPstm, tableKeyValueInsertPstm, null, "INSERT", enteredBy, doAssetSave);
                    tableSubKeyValueInsertCount += (int) subMap.get("subKeyValueInsertCount");
                    tableKeyValueInsertCount += (int) subMap.get("keyValueInsertCount");
                    tableKeyValueUpdateCount += (int) subMap.get("keyValueUpdateCount");
                } else if (updateOperation || keyValuesOperation) {
                    addKeyValueToBatch(keyValue, tableKeyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    tableKeyValueUpdateCount++;
                    // On update, sub-values are bound to the plain key/value insert or update
                    // statements, so the returned keyValue counts are added to the table totals as
                    // well.
                    HashMap subMap = addSubKeyValueToBatch(keyValue, subKeyValueInsertPstm, tableKeyValueInsertPstm, tableKeyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    tableSubKeyValueInsertCount += (int) subMap.get("subKeyValueInsertCount");
                    tableKeyValueInsertCount += (int) subMap.get("keyValueInsertCount");
                    tableKeyValueUpdateCount += (int) subMap.get("keyValueUpdateCount");
                }
                
            }
        }
        
        if (allIndexes) {
            List<DBIndex> dbIndexes = dbTable.getColumnIndexes();
        
			// A null index list from the table would throw here; an empty list adds nothing.
			for (DBIndex dbIndex : dbIndexes) {

				// Each index is tied to the table id first, because the index INSERT binds
				// getTableId as parameter 1 and the column INSERT binds it too.
				dbIndex.setTableId(dbTable.getSTMId());
			
	            List<DBIndexColumn> indexColumns = dbIndex.getIndexColumns();
	
	            DBIndex dbCurrentIndex = dbIndex;
				
	            // Only indexes whose DB operation succeeded are batched; the others are left out
	            // of every count.
	            if (dbCurrentIndex.getDBOperationHelper().isSuccessful()) {
	                // The lookup upper-cases the index name, so smIndexesMap must be keyed by
	                // upper-case names or every index looks new and is inserted again.
	                SMIndex smIndex = smIndexesMap.get(dbCurrentIndex.getName().toUpperCase());
	                if (smIndex == null) {
	                    try {
	                    
						addIndexToBatch(dbCurrentIndex, indexInsertPstm, "INSERT");
						indexInsertCount.incrementAndGet();
						for (DBIndexColumn indexColumn : indexColumns) {
						    addIndexColumnToBatch(dbCurrentIndex, dbTable, indexColumn, indexColumnInsertPstm, "INSERT");
						    indexColumnInsertCount.incrementAndGet();
						}
	                    } catch (Exception ex) {
	                        // the batch helpers pass SQLException on unchecked; only those are logged here
	                        if (!(ex instanceof SQLException)) {
	                            throw ex;
	                        }
	                        java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
	                    }
	                } else if (updateOperation) {
	                    // An existing index is updated only when it has a stored id above 0;
	                    // otherwise nothing is batched for it.
	                    if (smIndex.getId() > 0) {
	                        // The stored id is copied onto the incoming index because the UPDATE
	                        // binds it as the WHERE parameter 5.
	                        dbCurrentIndex.setId(smIndex.getId());
	                        addIndexToBatch(dbCurrentIndex, indexUpdatePstm, "UPDATE");
	                        indexUpdateCount.incrementAndGet();
	                        indexColumns.forEach(indexColumn -> {
	                            upsertIndexColumn(smIndex, dbCurrentIndex, dbTable, indexColumnInsertPstm, indexColumnInsertCount, indexColumnUpdatePstm, indexColumnUpdateCount, indexColumn);
				});
	                    }
	                }                
	            }
			}
        }
        
        table_Objects_Map.put("keyValueInsertCount", tableKeyValueInsertCount);
        table_Objects_Map.put("subKeyValueInsertCount", tableSubKeyValueInsertCount);
        table_Objects_Map.put("keyValueUpdateCount", tableKeyValueUpdateCount);
        table_Objects_Map.put("indexInsertCount", indexInsertCount.get());
        table_Objects_Map.put("indexAssociationCount", indexColumnInsertCount.get());
        table_Objects_Map.put("indexDisAssociationCount", 0);
        table_Objects_Map.put("indexUpdateCount", indexUpdateCount.get());
        table_Objects_Map.put("indexColumnUpdateCount", indexColumnUpdateCount.get());
        return table_Objects_Map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Adds one score row; a null columnId throws NullPointerException on unboxing at setInt.
     */
    public void addDQToolScoreToBatch(PreparedStatement pstmDQToolScoreInsert, float dataQualityScore, String dqToolProfileId, Integer columnId) {

        try {

            pstmDQToolScoreInsert.setFloat(1, dataQualityScore);
            pstmDQToolScoreInsert.setString(2, dqToolProfileId);
            pstmDQToolScoreInsert.setInt(3, columnId);

            pstmDQToolScoreInsert.addBatch();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * Binds one key/value row on the given statement. INSERT fills 21 parameters and UPDATE fills
     * 15 with the id last; any other operation string calls addBatch with no parameters bound.
     */
    public void addKeyValueToBatch(KeyValue keyValuesVo, PreparedStatement keyValueInsertPstm, String operation, String enteredBy, boolean doAssetSave) {

        try {

            // One timestamp is taken per call and used as the default for both the created and
            // modified dates.
            Timestamp dfPropertyDate = CommonDao.getDateTime();

            if ("INSERT".equals(operation)) {
                keyValueInsertPstm.setString(1, keyValuesVo.getKey());
                // A null or empty value is stored as a single space on INSERT only; UPDATE binds
                // the value unchanged, null included.
                if (keyValuesVo.getValue() == null || keyValuesVo.getValue().isEmpty()) {
                    keyValueInsertPstm.setString(2, " ");
                }else{
                    keyValueInsertPstm.setString(2, keyValuesVo.getValue());
                }

                keyValueInsertPstm.setString(3, keyValuesVo.getObjectTypeId());
                keyValueInsertPstm.setString(4, keyValuesVo.getObjectId());
                keyValueInsertPstm.setString(5, "1");
                // getUIType must not be null, or toString throws and the whole batch call fails.
                keyValueInsertPstm.setString(6, keyValuesVo.getUIType().toString());
                keyValueInsertPstm.setString(7, keyValuesVo.getKeyStyle());
                keyValueInsertPstm.setString(8, keyValuesVo.getValueStyle());
                keyValueInsertPstm.setFloat(9, keyValuesVo.getOrder());
                keyValueInsertPstm.setString(10, keyValuesVo.getComponent());
                keyValueInsertPstm.setString(11, keyValuesVo.getDefaultValue());
                keyValueInsertPstm.setInt(12, keyValuesVo.getDisplayPolicy());
                keyValueInsertPstm.setInt(13, keyValuesVo.getVisibility());

                AuditHistory auditHistory = keyValuesVo.getAuditHistory();

                // The audit fields from the incoming object are kept only when doAssetSave is set
                // and the field is not empty; otherwise enteredBy and the current time are used.
                // For example, with doAssetSave false the row always gets enteredBy and now,
                // whatever the audit history says.
                String createBy = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getCreatedBy()))
                        ? auditHistory.getCreatedBy() : enteredBy;

                String modifiedBy = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getLastModifiedBy()))
                        ? auditHistory.getLastModifiedBy() : enteredBy;

                Timestamp createdDate = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getCreatedDate()))
                        ? DateFormatUtil.getTimeStamp(auditHistory.getCreatedDate() ) : dfPropertyDate;

                Timestamp modifiedDate = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getLastModifiedDate()))
                        ? DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate()) : dfPropertyDate;

                keyValueInsertPstm.setString(14, createBy);
                keyValueInsertPstm.setTimestamp(15, createdDate);
                keyValueInsertPstm.setString(16, modifiedBy);
                keyValueInsertPstm.setTimestamp(17, modifiedDate);
                // Published is stored as 1 or 0.
                keyValueInsertPstm.setInt(18, (keyValuesVo.isPublished()) ? 1 : 0);
                keyValueInsertPstm.setString(19, keyValuesVo.getDescription());
                keyValueInsertPstm.setString(20, keyValuesVo.getRegularExpression());
                keyValueInsertPstm.setInt(21, keyValuesVo.getDiscoverAssetProperty());
            } else if ("UPDATE".equals(operation)) {
                keyValueInsertPstm.setString(1, keyValuesVo.getKey());
                keyValueInsertPstm.setString(2, keyValuesVo.getValue());
                keyValueInsertPstm.setString(3, keyValuesVo.getObjectTypeId());
                keyValueInsertPstm.setString(4, keyValuesVo.getObjectId());
                keyValueInsertPstm.setString(5, "1");
                keyValueInsertPstm.setString(6, keyValuesVo.getUIType().toString());
                keyValueInsertPstm.setString(7, keyValuesVo.getKeyStyle());
                keyValueInsertPstm.setString(8, keyValuesVo.getValueStyle());
                keyValueInsertPstm.setFloat(9, keyValuesVo.getOrder());
                keyValueInsertPstm.setString(10, keyValuesVo.getComponent());
                keyValueInsertPstm.setString(11, keyValuesVo.getDefaultValue());
                keyValueInsertPstm.setInt(12, keyValuesVo.getDisplayPolicy());

                AuditHistory auditHistory = keyValuesVo.getAuditHistory();

                // The created fields are not bound on UPDATE, so the stored creator and creation
                // date are left as they are.
                if (auditHistory != null) {
                    keyValueInsertPstm.setString(13, (doAssetSave && !StringUtils.isEmpty(auditHistory.getLastModifiedBy())) ? auditHistory.getLastModifiedBy() : enteredBy);
                    keyValueInsertPstm.setTimestamp(14, (doAssetSave && !StringUtils.isEmpty(auditHistory.getLastModifiedDate())) ? DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate()) : dfPropertyDate);
                } else {
                    keyValueInsertPstm.setString(13, enteredBy);
                    keyValueInsertPstm.setTimestamp(14, dfPropertyDate);
                }

                keyValueInsertPstm.setInt(15, keyValuesVo.getId());
            }

            keyValueInsertPstm.addBatch();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * Batches the children of keyValuesVo and returns the three counts under fixed keys. A null
     * child list throws here.
     */
    public HashMap addSubKeyValueToBatch(KeyValue keyValuesVo, PreparedStatement subKeyValueInsertPstm, PreparedStatement keyValueInsertPstm, PreparedStatement keyValueUpdatePstm, String operation, String enteredBy, boolean doAssetSave) {

        try {
        HashMap subKeyValue_count_map = new HashMap();

        int subKeyValueInsertCount = 0;
        int keyValueInsertCount = 0;
        int keyValueUpdateCount = 0;

        Timestamp dfPropertyDate = CommonDao.getDateTime();

        List<KeyValue> keyValues = keyValuesVo.getKeyValues();

        for (KeyValue subKeyValue : keyValues) {
            
            // This checks the parent's status, not the child's, so one failed parent skips all its
            // children.
            RequestStatus requestStatus = keyValuesVo.getRequestStatus();
            
            if (requestStatus != null && !requestStatus.isRequestSuccess()) {
                continue;
            }
            
            // A parent that is not stored yet (id 0) gets its children inserted through the
            // sub-key statement, which names the parent by key, value, type and object id instead
            // of by row id.
            if (keyValuesVo.getId() == 0) {
                subKeyValueInsertPstm.setString(1, subKeyValue.getKey());
                subKeyValueInsertPstm.setString(2, subKeyValue.getValue());
                subKeyValueInsertPstm.setString(3, subKeyValue.getObjectTypeId());
                subKeyValueInsertPstm.setString(4, keyValuesVo.getKey());
                // This value gets the same blank-to-space rule as the parent's INSERT, so the
                // parent value stored and the one bound here match.
                if (keyValuesVo.getValue() == null || keyValuesVo.getValue().isEmpty()) {
                    subKeyValueInsertPstm.setString(5, " ");
                }else{
                    subKeyValueInsertPstm.setString(5, keyValuesVo.getValue());
                }
                subKeyValueInsertPstm.setString(6, keyValuesVo.getObjectTypeId());
                subKeyValueInsertPstm.setString(7, keyValuesVo.getObjectId());
                subKeyValueInsertPstm.setString(8, "1");
                subKeyValueInsertPstm.setString(9, subKeyValue.getUIType().toString());
                subKeyValueInsertPstm.setString(10, subKeyValue.getKeyStyle());
                subKeyValueInsertPstm.setString(11, subKeyValue.getValueStyle());
                subKeyValueInsertPstm.setFloat(12, subKeyValue.getOrder());
                subKeyValueInsertPstm.setString(13, subKeyValue.getComponent());
                subKeyValueInsertPstm.setString(14, subKeyValue.getDefaultValue());
                subKeyValueInsertPstm.setInt(15, subKeyValue.getDisplayPolicy());
                subKeyValueInsertPstm.setInt(16, subKeyValue.getVisibility());

                AuditHistory auditHistory = subKeyValue.getAuditHistory();

                String createBy = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getCreatedBy()))
                        ? auditHistory.getCreatedBy() : enteredBy;

                String modifiedBy = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getLastModifiedBy()))
                        ? auditHistory.getLastModifiedBy() : enteredBy;

                Timestamp createdDate = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getCreatedDate()))
                        ? DateFormatUtil.getTimeStamp(auditHistory.getCreatedDate()) : dfPropertyDate;

                Timestamp modifiedDate = (doAssetSave && auditHistory != null && !StringUtils.isEmpty(auditHistory.getLastModifiedDate()))
                        ? DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate()) : dfPropertyDate;

                subKeyValueInsertPstm.setString(17, createBy);
                subKeyValueInsertPstm.setTimestamp(18, createdDate);
                subKeyValueInsertPstm.setString(19, modifiedBy);
                subKeyValueInsertPstm.setTimestamp(20, modifiedDate);
                subKeyValueInsertPstm.setInt(21, (subKeyValue.isPublished()) ? 1 : 0);
                subKeyValueInsertPstm.setString(22, subKeyValue.getDescription());
                subKeyValueInsertPstm.setInt(23, subKeyValue.getDiscoverAssetProperty());

                subKeyValueInsertCount++;
                subKeyValueInsertPstm.addBatch();
            } else if (keyValueUpdatePstm != null && "UPDATE".equals(operation)) {
                subKeyValue.setObjectId(keyValuesVo.getId() + "");

                if (subKeyValue.getId() == 0) {
                    addKeyValueToBatch(subKeyValue, keyValueInsertPstm, "INSERT", enteredBy, doAssetSave);
                    keyValueInsertCount++;
                } else {
                    addKeyValueToBatch(subKeyValue, keyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    keyValueUpdateCount++;
                }
            }
        }

        subKeyValue_count_map.put("subKeyValueInsertCount", subKeyValueInsertCount);
        subKeyValue_count_map.put("keyValueInsertCount", keyValueInsertCount);
        subKeyValue_count_map.put("keyValueUpdateCount", keyValueUpdateCount);

        return subKeyValue_count_map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * INSERT binds the table id first; UPDATE binds the id last as the key. Any other operation
     * string adds an unbound batch row.
     */
    private static void addIndexToBatch(DBIndex index, PreparedStatement pstmIndex, String operation) {
        try {
            if ("INSERT".equals(operation)) {
                pstmIndex.setInt(1, index.getTableId());
                pstmIndex.setString(2, index.getOwner());
                pstmIndex.setString(3, index.getName());
                pstmIndex.setString(4, index.getType());
                pstmIndex.setString(5, index.getUniqueness());
            } else if ("UPDATE".equals(operation)) {
                pstmIndex.setString(1, index.getOwner());
                pstmIndex.setString(2, index.getName());
                pstmIndex.setString(3, index.getType());
                pstmIndex.setString(4, index.getUniqueness());
                pstmIndex.setInt(5, index.getId());
            }
            pstmIndex.addBatch();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The parameter order differs per operation and must match each statement's SQL. Any other
     * operation string adds nothing.
     */
    private static void addIndexColumnToBatch(DBIndex currentIndex, DBTable table, DBIndexColumn indexColumn, PreparedStatement pstmIndexColumn, String operation) throws SQLException {
        try {
            if ("INSERT".equals(operation)) {
                pstmIndexColumn.setInt(1, currentIndex.getTableId());
                pstmIndexColumn.setString(2, currentIndex.getName());
                pstmIndexColumn.setString(3, indexColumn.getSortOrder());
                pstmIndexColumn.setInt(4, indexColumn.getOrdinalPosition());
                // getColumn must not be null; the column row is found by its STCM id.
                pstmIndexColumn.setInt(5, indexColumn.getColumn().getSTCMId());
                pstmIndexColumn.addBatch();
            } else if ("DELETE".equals(operation)) {
                pstmIndexColumn.setInt(1, currentIndex.getId());
                pstmIndexColumn.setString(2, indexColumn.getColumn().getColumnName());
                pstmIndexColumn.setString(3, table.getTableName());
                pstmIndexColumn.setInt(4, table.getSceid());
                pstmIndexColumn.setInt(5, indexColumn.getColumn().getSTCMId());
                pstmIndexColumn.addBatch();
            } else if ("UPDATE".equals(operation)) {
                pstmIndexColumn.setString(1, indexColumn.getSortOrder());
                pstmIndexColumn.setInt(2, indexColumn.getOrdinalPosition());
                pstmIndexColumn.setInt(3, indexColumn.getId());
                pstmIndexColumn.addBatch();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Batches a column's properties and valid values. con is used only to delete codesets, so that
     * delete happens at once, apart from the batches.
     */
    private HashMap batchUpdateColumnProperties(PreparedStatement columnKeyValueInsertPstm,
            PreparedStatement columnKeyValueUpdatePstm,
            PreparedStatement subKeyValueInsertPstm,
            DBTable dbTable,
            DBColumn dbColumn,
            boolean allProperties,
            boolean allValidValues,
            boolean onlyupDateColumns,
            boolean updateOperation,
            boolean keyValuesOperation,
            Connection con,
            boolean doExternalDeletion,
            String enteredBy,
            boolean doAssetSave) {

        try {
        HashMap column_Objects_map = new HashMap();

        // A missing column or one with no stored id (0 or below) stops here; the exception comes
        // out through rethrow.
        if (dbColumn == null || dbColumn.getSTCMId() <= 0) {
            throw new Exception("Invalid Column Id");
        }

        int columnKeyValueInsertCount = 0;
        int columnSubKeyValueInsertCount = 0;
        int columnKeyValueUpdateCount = 0;

        if (allProperties) {
            List<KeyValue> columnkeyValues = dbColumn.getExtendedProperties();

            for (KeyValue keyValue : columnkeyValues) {

                RequestStatus requestStatus = keyValue.getRequestStatus();

                if (requestStatus != null && !requestStatus.isRequestSuccess()) {
                    continue;
                }

                keyValue.setObjectId(dbColumn.getSTCMId() + "");
                keyValue.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);

                if (keyValue.getId() == 0) {
                    addKeyValueToBatch(keyValue, columnKeyValueInsertPstm, "INSERT", enteredBy, doAssetSave);
                    columnKeyValueInsertCount++;
                    HashMap subMap = addSubKeyValueToBatch(keyValue, subKeyValueInsertPstm, columnKeyValueInsertPstm, null, "INSERT", enteredBy, doAssetSave);
                    columnSubKeyValueInsertCount += (int) subMap.get("subKeyValueInsertCount");
                    columnKeyValueInsertCount += (int) subMap.get("keyValueInsertCount");
                } else if (updateOperation || keyValuesOperation) {
                    addKeyValueToBatch(keyValue, columnKeyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    columnKeyValueUpdateCount++;
                    HashMap subMap = addSubKeyValueToBatch(keyValue, subKeyValueInsertPstm, columnKeyValueInsertPstm, columnKeyValueUpdatePstm, "UPDATE", enteredBy, doAssetSave);
                    columnSubKeyValueInsertCount += (int) subMap.get("subKeyValueInsertCount");
                    columnKeyValueInsertCount += (int) subMap.get("keyValueInsertCount");
                    columnKeyValueUpdateCount += (int) subMap.get("keyValueUpdateCount");
                }
            }
        }

        // With onlyupDateColumns set, valid values are handled only for columns whose DB operation
        // is UPDATE.
        if (allValidValues && (!onlyupDateColumns || (onlyupDateColumns && dbColumn.getDBOperation().name().equals(DBEnvironment.DBOperation.UPDATE.name())))) {
            List<CodeVo> validValues = dbColumn.getValidValues();
            validValues.stream().forEach((vo) -> {
                // This is true for every code id except "0", so only entries with code id "0" keep
                // their own codeset and category names.
                if (vo.getCodeId() == null || "".equals(vo.getCodeId()) || !"0".equals(vo.getCodeId())) {
                    vo.setCodesetName(dbColumn.getColumnName());
                    vo.setCategoryName(dbTable.getTableName());
                }
            });
            // The list itself is returned for the caller to save; nothing is batched for it here.
            column_Objects_map.put("validValues", validValues);
            if (dbColumn.getSTCMId() > 0) {
                try {
                    // Existing codesets for the column are deleted right away on the given
                    // connection. A failure is only logged, so the method still returns its
                    // counts.
                    new ConfigurationDao();
                    ConfigurationDao.deleteCodesets(dbColumn.getSTCMId() + "", "SM_COLUMN", con, true);
                } catch (Exception ex) {
                    logger.error("Exception Occured in method batchUpdateColumnProperties : {}", ex.getMessage());
                }
            }
        }

        column_Objects_map.put("keyValueInsertCount", columnKeyValueInsertCount);
        column_Objects_map.put("subKeyValueInsertCount", columnSubKeyValueInsertCount);
        column_Objects_map.put("keyValueUpdateCount", columnKeyValueUpdateCount);

        return column_Objects_map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


	/**
	 * Queues the child key-values of one parent onto the given statements and returns how many
	 * rows went into each batch under "optionsKeyValueInsertCount", "keyValueInsertCount" and
	 * "keyValueUpdateCount". Nothing is executed here; the caller runs the batches.
	 */
	@SneakyThrows
	public HashMap addEnvSubKeyValueOptionsToBatch(KeyValue keyValuesVo, PreparedStatement pstmOptionKeyValuesInsert,
			PreparedStatement pstmEnvKeyValuesInsert, PreparedStatement pstmOptionKeyValuesUpdate,
			String mode, String userId, boolean assetAuditSupported) {
		HashMap returnMap = new HashMap();
		int inSize = 0;
		int upSize = 0;
		int optionInSize = 0;
		List childsKeyValues = null;
		// Taken once, so every row in this call that falls back to the current time gets the same
		// timestamp.
		Timestamp currentTimeStamp = CommonDao.getDateTime();
		Iterator iChildKeyValues = null;
		RequestStatus requestStatus = null;
		KeyValue childKeyValueEle = null;
		try{
			 childsKeyValues = keyValuesVo.getKeyValues();
			 iChildKeyValues = childsKeyValues.iterator();
			while(iChildKeyValues.hasNext()){
				childKeyValueEle = (KeyValue)iChildKeyValues.next();
				// The status checked is the parent's, not the child's, so a failed parent skips
				// every child and all counts stay 0.
				if((requestStatus=keyValuesVo.getRequestStatus())!=null && !requestStatus.isRequestSuccess()){
					continue;
				}

				// A parent id of 0 means the parent is not stored yet, so each child is written as
				// an option row carrying the parent's own fields.
				if (keyValuesVo.getId() == 0) {
					pstmOptionKeyValuesInsert.setString(1, childKeyValueEle.getKey());
					pstmOptionKeyValuesInsert.setString(2, childKeyValueEle.getValue());
					pstmOptionKeyValuesInsert.setString(3,childKeyValueEle.getObjectTypeId());
					pstmOptionKeyValuesInsert.setString(4, keyValuesVo.getKey());
					// A null or empty parent value is stored as a single space rather than passed
					// through.
					if(keyValuesVo.getValue()!=null && !keyValuesVo.getValue().isEmpty()){
						pstmOptionKeyValuesInsert.setString(5, keyValuesVo.getValue());
					}else{
						pstmOptionKeyValuesInsert.setString(5," ");
					}
					pstmOptionKeyValuesInsert.setString(6,keyValuesVo.getObjectTypeId());
					pstmOptionKeyValuesInsert.setString(7, keyValuesVo.getParentKey());
					pstmOptionKeyValuesInsert.setString(8, keyValuesVo.getParentObjectTypeId());
					pstmOptionKeyValuesInsert.setString(9, keyValuesVo.getParentObjectId());
					pstmOptionKeyValuesInsert.setString(10, "1");
					pstmOptionKeyValuesInsert.setString(11, childKeyValueEle.getUIType().toString());
					pstmOptionKeyValuesInsert.setString(12, childKeyValueEle.getKeyStyle());
					pstmOptionKeyValuesInsert.setString(13, childKeyValueEle.getValueStyle());
					pstmOptionKeyValuesInsert.setFloat(14, childKeyValueEle.getOrder());
					pstmOptionKeyValuesInsert.setString(15,childKeyValueEle.getComponent());
					pstmOptionKeyValuesInsert.setString(16, childKeyValueEle.getDefaultValue());
					pstmOptionKeyValuesInsert.setInt(17,childKeyValueEle.getDisplayPolicy());
					pstmOptionKeyValuesInsert.setInt(18, childKeyValueEle.getVisibility());
					AuditHistory auditHistory= childKeyValueEle.getAuditHistory();
					
					// Audit values from the child's history are used only when audit is supported
					// and the field is non-empty. Otherwise they fall back to userId or the call's
					// timestamp.
					String createdBy = assetAuditSupported&& auditHistory!=null && !StringUtils.isEmpty(auditHistory.getCreatedBy())?auditHistory.getCreatedBy():userId;
					String lastModifiedBy = assetAuditSupported&&auditHistory!=null && !StringUtils.isEmpty(auditHistory.getLastModifiedBy())?auditHistory.getLastModifiedBy():userId;
					Timestamp createdDate = assetAuditSupported&&auditHistory!=null && !StringUtils.isEmpty(auditHistory.getCreatedDate())?DateFormatUtil.getTimeStamp(auditHistory.getCreatedDate()):currentTimeStamp ;
					Timestamp lastModifiedDate = assetAuditSupported&&auditHistory!=null && !StringUtils.isEmpty(auditHistory.getLastModifiedDate())?DateFormatUtil.getTimeStamp(auditHistory.getLastModifiedDate()):currentTimeStamp;
					pstmOptionKeyValuesInsert.setString(19,createdBy);
					pstmOptionKeyValuesInsert.setTimestamp(20, createdDate);
					pstmOptionKeyValuesInsert.setString(21,lastModifiedBy);
					pstmOptionKeyValuesInsert.setTimestamp(22, lastModifiedDate);
					pstmOptionKeyValuesInsert.setInt(23,childKeyValueEle.isPublished()?1:0);
					pstmOptionKeyValuesInsert.setString(24,childKeyValueEle.getDescription());

					optionInSize++;
					pstmOptionKeyValuesInsert.addBatch();
				}else if (pstmOptionKeyValuesUpdate != null && "UPDATE".equals(mode)) {
					// Children are linked to the stored parent through its numeric id rendered as
					// a string.
					childKeyValueEle.setObjectId("" + keyValuesVo.getId());
					// A child with id 0 is new and goes to the key-value insert batch. Any other
					// id goes to the update batch.
					if (childKeyValueEle.getId() == 0) {
						addKeyValueToBatch(childKeyValueEle,pstmEnvKeyValuesInsert, "INSERT", userId,
								assetAuditSupported);
						inSize++;
					} else {
						addKeyValueToBatch(childKeyValueEle, pstmOptionKeyValuesUpdate, "UPDATE", userId,
								assetAuditSupported);
						upSize++;
					}
				}
			}
			returnMap.put("optionsKeyValueInsertCount", optionInSize);
			returnMap.put("keyValueInsertCount", inSize);
			returnMap.put("keyValueUpdateCount", upSize);
		}catch(Throwable t){
			throw t;
		}
		return returnMap;
	}

	/**
	 * Queues the new extended properties and new indexes of one table and returns the batch
	 * counts. Throws when the table is null or its STM id is not positive.
	 */
	@SneakyThrows
	private HashMap addTableKeyValuesToBatch(PreparedStatement pstmEnvKeyValuesInsert,PreparedStatement pstmOptionKeyValuesInsert, DBTable table, boolean selectExtendedProperty,String userId, 
			boolean assetAuditSupported, Map<String, SMIndex> tableIndexes, boolean selectIndex, PreparedStatement pstmIndexInsert,
			PreparedStatement pstmTabColumnTableIndexInsert) {
		HashMap returnMap = new HashMap();
		int envInsertSize = 0;
		int optionInSize = 0;
		// AtomicInteger is used because these counters are incremented inside a lambda.
		AtomicInteger indexInsertSize = new AtomicInteger(0);
		AtomicInteger indexColInsertSize = new AtomicInteger(0);
		RequestStatus requestStatus = null;
		try {
			if (table == null || table.getSTMId()<=0) {
				throw new Exception("Invalid Table Id");
			}
			
			List tabExtendedProperties = null;
			KeyValue tabExtendedProperty = null;
			Iterator iexProperties = null;
			// Only properties with id 0 are queued. Existing ones are neither inserted nor
			// updated, which is why the update count returned is always 0.
			if (selectExtendedProperty) {
				tabExtendedProperties = table.getExtendedProperties();
				iexProperties = tabExtendedProperties.iterator();
				while (iexProperties.hasNext()) {
					tabExtendedProperty = (KeyValue) iexProperties.next();
					if((requestStatus=tabExtendedProperty.getRequestStatus())!=null && !requestStatus.isRequestSuccess()){
						continue;
					}
					tabExtendedProperty.setObjectId("" + table.getSTMId());
					tabExtendedProperty.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
					if (tabExtendedProperty.getId() == 0) {
						addKeyValueToBatch(tabExtendedProperty,pstmEnvKeyValuesInsert, "INSERT", userId, assetAuditSupported);
						envInsertSize++;
						// The new property's sub key-values are queued too, and their insert
						// counts are added to this table's totals.
						HashMap updateCountMap = addSubKeyValueToBatch(tabExtendedProperty,pstmOptionKeyValuesInsert, pstmEnvKeyValuesInsert, null, "INSERT", userId,assetAuditSupported);
						optionInSize += (Integer) updateCountMap.get("subKeyValueInsertCount");
						envInsertSize += (Integer) updateCountMap.get("keyValueInsertCount");
					}
				}
			}
			
			if (selectIndex) {
				List tabIndexList = null;
				Iterator indexItr = null;
				List<DBIndexColumn> indexColumns = null; 
				tabIndexList = table.getColumnIndexes();
				indexItr = tabIndexList.iterator();
				while (indexItr.hasNext()) {
					DBIndex indexObj = (DBIndex) indexItr.next();
					indexObj.setTableId(table.getSTMId());
					indexColumns = indexObj.getIndexColumns();
					// Indexes whose database operation did not succeed are skipped.
					if (indexObj.getDBOperationHelper().isSuccessful()) {
						// The lookup uses the upper-cased index name, so the map keys must already
						// be upper case.
						SMIndex smIndex = tableIndexes.get(indexObj.getName().toUpperCase());
						// only indexes not yet known for the table are inserted
						if (smIndex == null) {
							addIndexToBatch(indexObj, pstmIndexInsert, "INSERT");
							indexInsertSize.incrementAndGet();
							indexColumns.forEach(indexColumn->{
								// One association row is queued per column of a newly inserted
								// index.
								insertIndexColumn(indexObj, table, pstmTabColumnTableIndexInsert, indexColInsertSize, indexColumn);
							});
						} 
					}
				}
			}
			returnMap.put("keyValueInsertCount", envInsertSize);
			returnMap.put("subKeyValueInsertCount", optionInSize);
			returnMap.put("indexInsertCount", indexInsertSize.get());
			returnMap.put("indexAssociationCount", indexColInsertSize.get());
			returnMap.put("indexUpdateCount", Integer.valueOf(0));
			return returnMap;
		} catch (Throwable t) {
			throw t;
		}
	}

	/**
	 * Queues the new extended properties of one column and, if requested, labels the column's
	 * valid values. Throws when the column is null or its STCM id is not positive.
	 */
	@SneakyThrows
	private HashMap addColumnKeyValuesToBatch(PreparedStatement pstmEnvKeyValuesInsert, PreparedStatement pstmOptionKeyValuesInsert, DBTable dbTable, DBColumn column, boolean selectExtendedProperty,
			boolean selectValidValues, String userId, boolean assetAuditSupported) {
		HashMap returnMap = new HashMap();
		int inSize = 0;
		int optionInSize = 0;
		RequestStatus requestStatus = null;
		try {
			if (column == null || column.getSTCMId() <=0) {
				throw new Exception("Invalid Column Id");
			}
			
			List colExtendedProperties = null;
			KeyValue colExtendedProperty = null;
			Iterator iexProperties = null;
			List validValues = null;
			if (selectExtendedProperty) {
				colExtendedProperties = column.getExtendedProperties();
				iexProperties = colExtendedProperties.iterator();
				while (iexProperties.hasNext()) {
					colExtendedProperty = (KeyValue) iexProperties.next();
					if((requestStatus=colExtendedProperty.getRequestStatus())!=null && !requestStatus.isRequestSuccess()){
						continue;
					}

					colExtendedProperty.setObjectId("" + column.getSTCMId());
					colExtendedProperty.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
					// As with tables, only properties with id 0 are inserted, and the update count
					// returned is always 0.
					if (colExtendedProperty.getId() == 0) {
						addKeyValueToBatch(colExtendedProperty, pstmEnvKeyValuesInsert, "INSERT", userId,assetAuditSupported);
						inSize++;
						HashMap updateCountMap = addSubKeyValueToBatch(colExtendedProperty,pstmOptionKeyValuesInsert, pstmEnvKeyValuesInsert, null, "INSERT", userId,assetAuditSupported);
						optionInSize += (Integer) updateCountMap.get("subKeyValueInsertCount");
						inSize += (Integer) updateCountMap.get("keyValueInsertCount");
					}
				}
			}
			
			// Valid values are not batched here. They are changed in place and handed back under
			// "validValues" for the caller to store.
			if (selectValidValues) {
				validValues =column.getValidValues();
				column.getValidValues()
						.stream()
						.forEach(
								e -> {
									if (e.getCodeId() == null
											|| "".equals(e.getCodeId())
											|| e.getCodeId() != "0") {
										e.setCodesetName(column.getColumnName());
										e.setCategoryName(dbTable
												.getTableName());
									}
								});
				returnMap.put("validValues", validValues);
			}
			returnMap.put("keyValueInsertCount", inSize);
			returnMap.put("subKeyValueInsertCount", optionInSize);
			returnMap.put("keyValueUpdateCount", Integer.valueOf(0));
			return returnMap;
		} catch (Throwable t) {
			throw t;
		}
	}


	/**
	 * Loads a batch of code values for one system environment and links them to the environment's
	 * columns. It first makes sure the category chain exists: a system category, under it an
	 * environment category, under that the value categories. Then it makes sure each codeset
	 * exists, adds or updates the code values, writes their key values, and records each column's
	 * codesets. When insertMode is false, stored code values of the matched codesets are deleted
	 * before re-adding. Any exception is only logged, and the status built up so far is returned.
	 */
	public RequestStatus handleCodeValues(List<CodeVo> codeVos, DBEnvironment dbEnvironment, String userId,
			Connection con, boolean useConnection, boolean handleKeyValues, boolean insertMode,
			boolean updateExistingMode, boolean bUpdateUpload, boolean freshUploadMode, boolean useAssetAudit) {
		
		RequestStatus requestResponse = new RequestStatus();

		PreparedStatement pstmt = null;
		PreparedStatement pstmtUpdate = null;
		PreparedStatement pstmtSub = null;

		try {

			CategoryHelper categoryHelper = new CategoryHelper(userDetails);
			List<CategoryVo> categories = categoryHelper.getAllCategories(false);
			// Collectors.toMap throws on two categories with the same name. The exception lands in
			// the catch below, so the method returns without creating anything further.
			Map<String, String> categoryIdByCatName = categories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId));
			List<CategoryVo> catAdded = new ArrayList<CategoryVo>();

			// check for the SystemName category if not present create it, if created then fetch it's categoryId
			String systemId = categoryIdByCatName.get(dbEnvironment.getSystem().getSystemName());
			boolean canAddCat = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.add", userDetails);

			if (systemId == null) {
				
				RequestStatus resp = new RequestStatus();

				if (!canAddCat) {
					resp.setRequestSuccess(false);
					resp.setStatusMessage("User doesn't had required Permission to create Category");
					return resp;
				}
				
				CategoryVo category = new CategoryVo();
				category.setCategoryName(dbEnvironment.getSystem().getSystemName());
				// The system category gets parent id "0", while the environment category below
				// gets the system category as parent.
				category.setParentCategoryId("0");
				category.setCreateBy(userId);

				resp = categoryHelper.addCategory(category);

				if (resp.isRequestSuccess()) {
					systemId = category.getCategoryId();
				} else {
					return resp;
				}
				
			}
			
			// check if the  category with the environment name is present or not in the system category
			// if not present create it, if created then fetch it's categoryId
			List<CategoryVo> subCategories = categoryHelper.getSubCategories(systemId, false);
			// The same map is reused at each level of the tree, so it holds only the children of
			// the current parent.
			categoryIdByCatName.clear();
			categoryIdByCatName.putAll(subCategories.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));
			String envId = categoryIdByCatName.get(dbEnvironment.getEnvironmentName());
			
			boolean canAddSubCat = AppSecurity.isPermitted("com.ads.mm.permission.cm.entcds.cats.subcat", userDetails);
			
			if (envId == null) {
				RequestStatus resp = new RequestStatus();

				if (!canAddSubCat) {
					resp.setRequestSuccess(false);
					resp.setStatusMessage("User doesn't had required Permission to create SubCategory");
					return resp;
				}
				
				CategoryVo category = new CategoryVo();
				category.setCategoryName(dbEnvironment.getEnvironmentName());
				category.setParentCategoryId(systemId);
				category.setCreateBy(userId);

				resp = categoryHelper.addCategory(category);

				if (resp.isRequestSuccess()) {
					envId = category.getCategoryId();
				} else {
					return resp;
				}
				
			}
			
			// get all list of sub category tree of environment name
			// and replace it in the category map
			List<CategoryVo> catSubCat = categoryHelper.getSubCategories(envId, false);
			categoryIdByCatName.clear();
			categoryIdByCatName.putAll(catSubCat.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			// set the categoryId for each codeVo object
			// (stored category and codeset names are HTML-escaped, so the lookup keys are escaped the same way)
			codeVos.stream().forEach(cv -> {
				if (cv.getCategoryName() != null) {
					// The stored names are escaped, so the key is escaped before lookup. For
					// example A&B becomes A&amp;amp;B, and "x" becomes &#34;x&#34;.
					cv.setCategoryId(categoryIdByCatName.get(cv.getCategoryName().replaceAll("&", "&amp;amp;")
							.replaceAll("\\\"", "\\&#34;")));
				}
			});

			// get the which code value doesn't have categoryId
			List<CodeVo> catIdNull = codeVos.stream().filter(cv -> {
				if (cv.getCategoryId() == null) {
					return true;
				} else {
					return false;
				}
			}).collect(Collectors.toList());
			
			// create uncreated category only with the codeset
			// categoryCodeset Map will help to get the codeset List for a category later
			HashMap<String, CategoryVo> catCodesetMap = new HashMap<String, CategoryVo>();

			// Missing value categories are created only when the user may add subcategories. A
			// category is queued only once it has at least one codeset name, because catVos is
			// filled inside the codeset branch.
			if (catIdNull != null && !catIdNull.isEmpty() && canAddSubCat) {
				List<CategoryVo> catVos = new ArrayList<CategoryVo>();

				for (CodeVo cv : catIdNull) {
					if (cv.getCategoryName() != null) {
						CategoryVo catToCheck = catCodesetMap.get(cv.getCategoryName());

						if (catToCheck == null) {
							catToCheck = new CategoryVo();
							catToCheck.setParentCategoryId(envId);
						}

						catToCheck.setCategoryName(cv.getCategoryName());

						if (cv.getCodesetName() != null) {
							List<CodesetVo> codesetVos = catToCheck.getCodesetList();

							if (codesetVos == null) {
								codesetVos = new ArrayList<CodesetVo>();
							}

							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(cv.getCodesetName());
							codesetVo.setCreateBy(userId);
							codesetVos.add(codesetVo);

							catToCheck.setCodesetList(codesetVos);
							catCodesetMap.put(cv.getCategoryName(), catToCheck);

							if (!catVos.contains(catToCheck)) {
								catToCheck.setCreateBy(userId);
								catVos.add(catToCheck);
							}
						}
					}
				}

				categoryHelper.addCategories(catVos, con, useConnection);
				// The tree is fetched again so the new categories get their generated ids in the
				// map below.
				catSubCat = categoryHelper.getSubCategories(envId, false);
			}

			// get the list of categories with their respective id
			categoryIdByCatName.clear();
			categoryIdByCatName.putAll(catSubCat.stream()
					.collect(Collectors.toMap(CategoryVo::getCategoryName, CategoryVo::getCategoryId)));

			// catCodesetMap is keyed by the raw category name, while categoryIdByCatName is keyed
			// by the escaped name.
			codeVos.stream().forEach(cv -> {
				String categoryId = categoryIdByCatName.get(cv.getCategoryName().replaceAll("&", "&amp;amp;")
						.replaceAll("\\\"", "\\&#34;"));
				cv.setCategoryId(categoryId);

				CategoryVo cToCheck = catCodesetMap.get(cv.getCategoryName());

				if (cToCheck == null) {
					cToCheck = new CategoryVo();
					cToCheck.setCategoryName(cv.getCategoryName());
				}

				// codeset from codeVo get added in its respective category
				if (cv.getCodesetName() != null) {
					CodesetVo codesetVo = new CodesetVo();
					codesetVo.setCodesetName(cv.getCodesetName());

					List<CodesetVo> codesetVos = cToCheck.getCodesetList();

					if (codesetVos == null) {
						codesetVos = new ArrayList<CodesetVo>();
					}

					codesetVos.add(codesetVo);
					cToCheck.setCodesetList(codesetVos);
				}

				cToCheck.setCategoryId(categoryId);
				catCodesetMap.put(cv.getCategoryName(), cToCheck);
				if (!catAdded.contains(cToCheck)) {
					catAdded.add(cToCheck);
				}
			});

			CodesetHelper codesetHelper = new CodesetHelper();
			// Passes the category ids as the list text of values(), such as "[12, 15]".
			List<CodesetVo> allCodesets = codesetHelper.getCodeSets(categoryIdByCatName.values().toString(), false, con,
					useConnection);
			List<CodesetVo> codesetToAdd = new ArrayList<CodesetVo>();

			// The groupingBy result is a LinkedHashMap, which is a HashMap subclass, so the cast
			// holds.
			HashMap<String, List<CodesetVo>> codesetMapByCatId = (HashMap<String, List<CodesetVo>>) allCodesets.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList()));

			// Outside insert mode, codesets that already exist have their stored values cleared.
			// After that every codeId is blanked, so all incoming rows are matched afresh against
			// the reloaded data.
			if (!insertMode) {
				List<Integer> codeValueIds = new ArrayList<Integer>();

				codeVos.stream().forEach(c -> {
					if (c.getCategoryName() != null && c.getCodesetName() != null) {
						List<CodesetVo> codesetsVos = codesetMapByCatId
								.get(categoryIdByCatName.get(c.getCategoryName().replaceAll("&", "&amp;amp;")
										.replaceAll("\\\"", "\\&#34;")));

						if (codesetsVos == null) {
							codesetsVos = new ArrayList<CodesetVo>();
						}

						CodesetVo codesetVo = codesetsVos.stream()
								.filter(cs -> cs.getCodesetName().equals(c.getCodesetName().replaceAll("&", "&amp;amp;")
										.replaceAll("\\\"", "\\&#34;")))
								.findAny().orElse(null);

						if (codesetVo != null) {
							int id = Integer.parseInt(codesetVo.getCodesetId());

							if (!codeValueIds.contains(id)) {
								codeValueIds.add(id);
							}
						}
					}
				});

				boolean isCandidateCanDeleteCodeValue = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm",
						userDetails);

				if (!codeValueIds.isEmpty() && isCandidateCanDeleteCodeValue) {					
					CodeHelper codeHelper = new CodeHelper();
					// The codeset ids collected above are passed here. This status is kept as the
					// result unless a later step replaces it.
					requestResponse = codeHelper.deleteCodeValues(codeValueIds);
					
					codeVos.stream().forEach(c -> {	
						c.setCodeId("");
					});
				}
				
			}

			codeVos.stream().forEach(c -> {
				if (c.getCategoryName() != null && c.getCodesetName() != null) {
					String categoryId = categoryIdByCatName.get(
							c.getCategoryName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;"));
					
					List<CodesetVo> codesetVos = codesetMapByCatId.get(categoryId);

					if (codesetVos == null) {
						codesetVos = new ArrayList<CodesetVo>();
					}

					CodesetVo codesetVoExisted = codesetVos.stream()
							.filter(cs -> cs.getCodesetName().equals(
									c.getCodesetName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;")))
							.findAny().orElse(null);

					if (codesetVoExisted != null) {
						c.setCodesetId(codesetVoExisted.getCodesetId());
					} else {	
						// Avoids queuing the same new codeset twice when several rows name it
						// under the same category.
						CodesetVo codesetVoNeedToAdd = codesetToAdd.stream().filter(cs -> {
							if (cs.getCategoryId().equals(categoryId)
									&& cs.getCodesetName().equals(c.getCodesetName().replaceAll("&", "&amp;amp;")
											.replaceAll("\\\"", "\\&#34;"))) {
								return true;
							}
							return false;
						}).findAny().orElse(null);

						if (codesetVoNeedToAdd == null) {							
							CodesetVo codesetVo = new CodesetVo();
							codesetVo.setCodesetName(c.getCodesetName());
							codesetVo.setCategoryId(categoryId);
							codesetVo.setCategoryName(c.getCategoryName());
							codesetVo.setCreateBy(userId);
							
							codesetToAdd.add(codesetVo);
						}
					}
				}
			});

			// This stays true when there is nothing to add or the user lacks permission. It
			// becomes false only when addCodeSets reports failure, and then no code values are
			// added or updated.
			boolean isCanSetAdded = true;
			boolean isCandidateCanAddCodeset = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm", userDetails);

			if (!codesetToAdd.isEmpty() && isCandidateCanAddCodeset) {
				RequestStatus resp = codesetHelper.addCodeSets(codesetToAdd, con, useConnection);
				isCanSetAdded = resp.isRequestSuccess();
			}
			
			HashMap<String, CodeVo> codeVoMapById = new HashMap<String, CodeVo>();

			if (isCanSetAdded) {
				List<CodeVo> codeToAdd = new ArrayList<CodeVo>();
				List<CodeVo> codeToUpdate = new ArrayList<CodeVo>();
				// The detailed reload carries each codeset's code values, and those are needed to
				// match rows. putAll replaces lists per category id, so codesets added just now
				// become visible.
				List<CodesetVo> allCodesetsDetailed = codesetHelper.getCodeSets(categoryIdByCatName.values().toString(), true,
						con, useConnection);
				codesetMapByCatId.putAll((HashMap<String, List<CodesetVo>>) allCodesetsDetailed.stream().collect(
						Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));

				codeVos.stream().forEach(c -> {
					if (c.getCategoryName() != null && c.getCodesetName() != null) {
					List<CodesetVo> codesetVos = codesetMapByCatId
							.get(categoryIdByCatName.get(c.getCategoryName().replaceAll("&", "&amp;amp;")
									.replaceAll("\\\"", "\\&#34;")));
					
					CodesetVo codesetVo = codesetVos.stream()
							.filter(cs -> cs.getCodesetName().equals(
									c.getCodesetName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;")))
								.findAny().orElse(null);

					if (codesetVo != null) {
						// Rows under a codeset with status Retire, compared without regard to
						// case, are neither added nor updated.
						if (!"Retire".equalsIgnoreCase(codesetVo.getCodesetstatus())) {
							c.setCodesetId(codesetVo.getCodesetId());
							// The codeId is first set to the codesetId. It is replaced below when
							// a stored code matches.
							c.setCodeId(codesetVo.getCodesetId());

							// Nulls are set to "" on both sides so the four-field equals match
							// below cannot throw, and so a missing value matches an empty one.
							if (c.getSystemEnvName() == null) {
								c.setSystemEnvName("");
							}

							if (c.getSystemName() == null) {
							c.setSystemName("");
							}

							if (c.getCodeValue() == null) {
										c.setCodeValue("");
									}

									codesetVo.getCodeVos().stream().forEach(cv -> {
										if (cv.getCodeName() == null) {
											cv.setCodeName("");
										}

										if (cv.getCodeValue() == null) {
											cv.setCodeValue("");
										}

										if (cv.getSystemEnvName() == null) {
											cv.setSystemEnvName("");
										}

										if (cv.getSystemName() == null) {
											cv.setSystemName("");
										}
							});

									// A stored code is the same code only when name, value,
									// environment name and system name are all equal.
									CodeVo codeVoExisted = codesetVo.getCodeVos().stream().filter(cVo -> {
										if (cVo.getCodeName().equals(c.getCodeName())
												&& cVo.getCodeValue().equals(c.getCodeValue())
												&& cVo.getSystemEnvName().equals(c.getSystemEnvName())
												&& cVo.getSystemName().equals(c.getSystemName())) {
											return true;
										} else {
											return false;
										}
									}).findAny().orElse(null);

									if (codeVoExisted != null) {
										c.setCodeId(codeVoExisted.getCodeId());

										// Only the first incoming row that matches a stored code
										// is queued for update. Later matches still replace the
										// entry in codeVoMapById, so key values follow the last
										// one.
										if (codeVoMapById.get(codeVoExisted.getCodeId()) == null) {
											if (!codeToUpdate.contains(c)) {
												if (c.getStartDate() == null) {
													c.setStartDate("");
												}

												if (c.getEndDate() == null) {
													c.setEndDate("");
								}

								c.setLastModifiedBy(userId);
								codeToUpdate.add(c);
							}
						}
						codeVoMapById.put(codeVoExisted.getCodeId(), c);
					} else {
									// New rows are added as active and not deleted, with empty
									// start and end dates rather than null.
									c.setActiveFlag("Y");
									c.setDeleteFlag("N");
								c.setCreatedBy(userId);
								if (c.getStartDate() == null) {
									c.setStartDate("");
								}

								if (c.getEndDate() == null) {
									c.setEndDate("");
								}

									codeToAdd.add(c);
						}
					}
				}
					}
				});

				boolean isCandidateCanAddCodeValue = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm",
						userDetails);
				boolean isCandidateCanUpdateCodeValue = AppSecurity.isAnyPermitted("com.ads.mm.permission.cm",
						userDetails);

				CodeHelper ch = new CodeHelper();
				if (!codeToAdd.isEmpty() && isCandidateCanAddCodeValue) {
					RequestStatus resp = ch.addCodeValues(codeToAdd, con, useConnection);

					if (!resp.isRequestSuccess()) {
						return resp;
					}
				}
				// Updates are also skipped in insert mode, even when matches were found.
				if (!codeToUpdate.isEmpty() && isCandidateCanUpdateCodeValue && !insertMode) {
					RequestStatus resp = ch.updateCodeValues(codeToUpdate, con, useConnection);

					if (!resp.isRequestSuccess()) {
						return resp;
					}
				}
			}

			// Loaded again after the adds, so rows that were just inserted resolve to their stored
			// codeId before the key values are written.
			List<CodesetVo> allCodesetsDetailed = codesetHelper.getCodeSets(categoryIdByCatName.values().toString(), true,
					con, useConnection);
			codesetMapByCatId.putAll((HashMap<String, List<CodesetVo>>) allCodesetsDetailed.stream()
					.collect(Collectors.groupingBy(CodesetVo::getCategoryId, LinkedHashMap::new, Collectors.toList())));

			// check for each codeVo for its codeName and, if present, set the codeId
			codeVos.stream().forEach(c -> {
				if (c.getCategoryName() != null && c.getCodesetName() != null) {
				String categoryId = categoryIdByCatName
						.get(c.getCategoryName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;"));

				if (categoryId != null) {
					List<CodesetVo> codesetVos = codesetMapByCatId.get(categoryId);

					if (codesetVos != null) {
						CodesetVo codesetVo = codesetVos.stream()
								.filter(cs -> cs.getCodesetName().equals(
										c.getCodesetName().replaceAll("&", "&amp;amp;").replaceAll("\\\"", "\\&#34;")))
								.findAny().orElse(null);

						if (codesetVo != null) {
							if (!"Retire".equalsIgnoreCase(codesetVo.getCodesetstatus())) {
								c.setCodesetId(codesetVo.getCodesetId());
								c.setCodeId(codesetVo.getCodesetId());

							if (c.getSystemEnvName() == null) {
								c.setSystemEnvName("");
							}

							if (c.getSystemName() == null) {
								c.setSystemName("");
							}

								if (c.getCodeValue() == null) {
									c.setCodeValue("");
								}

								codesetVo.getCodeVos().stream().forEach(cv -> {
									if (cv.getCodeName() == null) {
										cv.setCodeName("");
									}

									if (cv.getCodeValue() == null) {
										cv.setCodeValue("");
									}

									if (cv.getSystemEnvName() == null) {
										cv.setSystemEnvName("");
									}

									if (cv.getSystemName() == null) {
										cv.setSystemName("");
									}
								});

								CodeVo codeVoExisted = codesetVo.getCodeVos().stream().filter(cVo -> {
									if (cVo.getCodeName().equals(c.getCodeName())
											&& cVo.getCodeValue().equals(c.getCodeValue())
											&& cVo.getSystemEnvName().equals(c.getSystemEnvName())
											&& cVo.getSystemName().equals(c.getSystemName())) {
										return true;
									} else {
										return false;
									}
								}).findAny().orElse(null);

								if (codeVoExisted != null) {
									c.setCodeId(codeVoExisted.getCodeId());

								codeVoMapById.put(codeVoExisted.getCodeId(), c);
								}
							}
						}
					}
				}
				}
			});

			if (handleKeyValues) {
				KeyValueDao kvd = new KeyValueDao();
				// Fetches the stored key values of every matched code, passing the ids as the list
				// text of keySet().
				List<KeyValue> keyvalues = kvd.exportAllKeyvaluesByObjIds(codeVoMapById.keySet().toString(),
						AMMObjectTypes.CSM_CODE_VALUE_ID, con, useConnection);

				for (KeyValue keyValue : keyvalues) {
					CodeVo codeVo = codeVoMapById.get(keyValue.getObjectId());

					if (codeVo != null) {
						if (keyValue.getObjectTypeId().equals(AMMObjectTypes.CSM_CODE_VALUE_ID)) {

							List<KeyValue> existingKeyvalues = codeVo.getExtendedProperties();

							// The stored id is copied onto incoming properties whose key matches
							// without regard to case. A property with a null key keeps its id,
							// which routes it to insert when that id is 0.
							existingKeyvalues.stream().filter(k -> {
								if (k.getKey() != null && keyValue.getKey() != null && k.getKey().equalsIgnoreCase(keyValue.getKey())) {
									return true;
								}

								return false;
							}).forEach(kv -> {
								kv.setId(keyValue.getId());
							});
						}
					}
				}

				pstmt = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proinsertallfiledskeyvalue");
				pstmtUpdate = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proupdateallfiledssubkeyvalue");
				pstmtSub = SqlQueryLoader.prepareStatement(con, "com.ads.sm.proinsertallfiledssubkeyvalue");
				// c counts sub key value inserts queued on pstmtSub.
				int c = 0;
				int inserted = 0, updated = 0;

				for (CodeVo cv : codeVos) {
					for (KeyValue kv : cv.getExtendedProperties()) {		
						kv.setObjectId(cv.getCodeId());		
						kv.setObjectTypeId(AMMObjectTypes.CSM_CODE_VALUE_ID);
						// Id 0 marks a key value not yet stored. Stored ones are rewritten only in
						// updateExistingMode or bUpdateUpload, and are otherwise left as they are.
						if (kv.getId() == 0) {
							addKeyValueToBatch(kv, pstmt, "INSERT", userId, useAssetAudit);
							inserted++;
							// The sub key value helper can also queue on pstmt and pstmtUpdate, so
							// its counts are added to the totals that gate the executeBatch calls.
							HashMap<String, Integer> batchResults = addSubKeyValueToBatch(kv, pstmtSub, pstmt, null, "INSERT", userId, useAssetAudit);	
							c += batchResults.get("subKeyValueInsertCount");
							inserted += batchResults.get("keyValueInsertCount");
						} else if(updateExistingMode || bUpdateUpload) {
							addKeyValueToBatch(kv, pstmtUpdate, "UPDATE", userId, useAssetAudit);		
							updated++;
							HashMap<String, Integer> batchResults = addSubKeyValueToBatch(kv, pstmtSub, pstmt, pstmtUpdate, "UPDATE", userId, useAssetAudit);
							c += batchResults.get("subKeyValueInsertCount");
							updated += batchResults.get("keyValueUpdateCount");	
							inserted += batchResults.get("keyValueInsertCount");
						}
					}
				}			

				// Each batch runs only if something was queued on it. Updates run first, then key
				// value inserts, then sub key value inserts.
				if (updated > 0) {
					pstmtUpdate.executeBatch();
				}
				if (inserted > 0) {
					pstmt.executeBatch();
				}
				if (c > 0) {
					pstmtSub.executeBatch();
				}

			}

			HashMap<String, List<String>> columnCodesetIds = new HashMap<String, List<String>>();

			// Only tables, views and synonyms are scanned.
			DBTable.TableType[] tableTypes = new DBTable.TableType[] { DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM };
			RequestStatus responseCodeset = new RequestStatus();

			for (DBSchema schema : dbEnvironment.getSchemas().values()) {
				List<DBTable> tables = schema.getTables(tableTypes);

				for (DBTable table : tables) {
					Map<String, DBColumn> cols = table.getColumnMap();
					for (DBColumn column : cols.values()) {
						// Only columns whose operation is UPDATE, VALIDATE, SKIP or INSERT
						// contribute codesets. Any other operation leaves the column untouched.
						switch (column.getDBOperation()) {
						case UPDATE:
						case VALIDATE:
						case SKIP:
						case INSERT:
							column.getValidValues().stream().forEach(validVal -> {
								// A valid value is linked only when it has both a codeId and a
								// codesetId. Otherwise its own process status is marked failed.
								if (validVal.getCodeId() != null && !"".equals(validVal.getCodeId()) && validVal.getCodesetId() != null && !"".equals(validVal.getCodesetId())) {
									// Keyed by the column id as a string, with each codeset id
									// listed once per column.
									List<String> codesetIds = columnCodesetIds.get("" + column.getSTCMId());

									if (codesetIds == null) {
										codesetIds = new ArrayList<String>();
									}

									if (!codesetIds.contains(validVal.getCodesetId())) {
										codesetIds.add(validVal.getCodesetId());
									}

									columnCodesetIds.put("" + column.getSTCMId(), codesetIds);
								} else {
									responseCodeset.setRequestSuccess(true);
									validVal.getProcessStatus().setRequestSuccess(false);
								}
							});
							break;
						}
					}
				}
			}

			ConfigurationService configurationService = new ConfigurationService();
			ConfigurationDao configDao = new ConfigurationDao();

			// save the codeset for each column extracted from validValues
			for (Map.Entry<String, List<String>> entry : columnCodesetIds.entrySet()) {
				String columnId = entry.getKey();
				List<String> codesetIds = entry.getValue();

				// In insert mode the column's existing codesets are merged in, so setCodests keeps
				// them alongside the new ones.
				if (insertMode) {
					List<String> existingCodeset = configDao.getCodesets(columnId, "SM_COLUMN");

					if (!existingCodeset.isEmpty()) {
						for (String codesetId : existingCodeset) {
							if (!codesetIds.contains(codesetId)) {
								codesetIds.add(codesetId);
							}
						}

						columnCodesetIds.put(columnId, codesetIds);
					}
				}

				// Each call replaces requestResponse, so only the last column's status survives
				// until the line below.
				requestResponse = configurationService.setCodests(columnId, "SM_COLUMN", codesetIds, con, useConnection);
			}

			// Success is set once every step above ran without throwing. Value-level failures are
			// reported only on each valid value's process status.
			requestResponse.setRequestSuccess(true);
		} catch (Exception ex) {
			// Only the message is logged. The caller gets the status reached before the failure,
			// and that status may show no success.
			logger.error("Exception Occured in method handleCodeValues : {}", ex.getMessage());
		} finally {
			// The statements are released whether or not an exception occurred. The connection
			// itself is left to the caller.
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(pstmtUpdate);
			ADSConnectionPool.release(pstmtSub);
		}

		return requestResponse;
	}


	/**
	 * The field userDetails must be set before any header method runs. Each method reads
	 * userDetails.getUserId() for its localized labels, so a null field throws
	 * NullPointerException before any header is built.
	 */
	public LinkedHashSet getExcelMetadataTblHeader() {
		// Column order is the list order, because LinkedHashSet keeps insertion order. The set
		// also drops repeats: if a localized label resolves to the same text as a fixed header or
		// another label, only the first stays and every later column shifts left by one. Code that
		// maps headers to cells by position has to allow for a shorter set.
		LinkedHashSet excelTableColHeader = new LinkedHashSet<>(Arrays.asList("TABLE_NAME","EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "COMMENTS", "LOGICAL_NAME",
				"TABLE_TYPE", "BUSINESS_ENTITY_TYPE",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"),
				"USED_IN_GAP_ANALYSIS", "FILE_TYPE", "FILE_LOCATION", "CLASS", "ALIAS"));

		return excelTableColHeader;

	}

	/**
	 * Returns the column-level sheet headers. The ten localized slots sit between COMMENTS and
	 * USED_IN_GAP_ANALYSIS, so a shorter set from duplicate labels moves every fixed header after
	 * them.
	 */
	public LinkedHashSet getExcelMetadataColHeader() {
		LinkedHashSet excelMetadataColHeader = new LinkedHashSet<>(Arrays.asList("TABLE_NAME", "COLUMN_NAME","EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DEFINITION", "LOGICAL_NAME", "DATATYPE",
				"STORAGE_TYPE", "DATA_DOMAIN", "LENGTH", "PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE",
				"IDENTITY_FLAG", "NULLABLE_FLAG", "MIN_VALUE", "MAX_VALUE", "PERCENT_NULL_VALUE", "SCALE",
				"PRIMARY_KEY_FLAG", "NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG", "FK_TABLE_NAME", "FK_COLUMN_NAME",
				"COMMENTS", LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
				"USED_IN_GAP_ANALYSIS", "FILE_STARTING_POSITION", "CLASS", "ALIAS", "BUSINESS_KEY_FLAG")	);

		return excelMetadataColHeader;

	}

	/**
	 * The same ten table labels as getExcelMetadataTblHeader, but these fixed headers use spaces
	 * ("TABLE NAME") instead of underscores. The two sets are not interchangeable when matching by
	 * name.
	 */
	public LinkedHashSet geTablePropertiesHeader() {
		LinkedHashSet tablePropertiesHeader = new LinkedHashSet<>(Arrays.asList("TABLE NAME","EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "ENVIRONMENT NAME",
				"SYSTEM NAME", "SYNONYM REFERENCE", "COMMENTS", "DEFINTION", "LOGICAL_TABLE_NAME", "USED IN GAP ANALYSIS",
				"FILE LOCATION", "CLASS", "ALIAS", "BUSINESS ENTITY TYPE",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"), "CREATED BY",
				"CREATED DATE", "MODIFIED BY", "MODIFIED DATE"));
		return tablePropertiesHeader;
	}

	/**
	 * Column properties header. Here the localized labels come after BUSINESS KEY FLAG and before
	 * the audit columns, an order that differs from getExcelMetadataColHeader.
	 */
	public LinkedHashSet getColumnPropertiesHeader() {
		LinkedHashSet tablePropertiesHeader = new LinkedHashSet<>(Arrays.asList("TABLE NAME", "COLUMN NAME","EXPANDED_LOGICAL_NAME", "WORKFLOW STATUS", "DATA TYPE", 
				"STORAGE TYPE", "DATA DOMAIN", "LENGTH", "PRECISION", "SCALE", "DB DEFAULT VALUE",
				"IDENTITY FLAG", "NULLABLE FLAG", "PERCENT NULL VALUE", "NATURAL KEY FLAG", "PRIMARY KEY FLAG",
				"FOREIGN KEY FLAG", "FK TABLE NAME", "FK COLUMN NAME", "ETL DEFAULT VALUE", "MIN VALUE", "MAX VALUE",
				"FILE STARTING POSITION", "DEFINITION", "COMMENTS", "LOGICAL NAME", "USED IN GAP ANALYSIS", "SDI FLAG",
				"CLASS", "ALIAS", "BUSINESS KEY FLAG",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
				"CREATED BY", "CREATED DATE", "MODIFIED BY", "MODIFIED DATE"));
		return tablePropertiesHeader;
	}

	/**
	 * Code-value headers take labels from the com.ads.cm user-defined keys, not the com.ads.mm
	 * column keys. Duplicates among those ten labels also collapse.
	 */
	public LinkedHashSet getCodeValuesColHeader() {
		LinkedHashSet excelMetadataColHeader = new LinkedHashSet<>(Arrays.asList("TABLE_NAME", "COLUMN_NAME",
				"CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION", "START_DATE", "END_DATE",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.cm.userdefinedfield10")));

		return excelMetadataColHeader;

	}

	/**
	 * Uses the same localized column labels as getExcelMetadataColHeader, but with space-separated
	 * fixed names. "ETL DEFAULT_VALUE" keeps its underscore, so matching by exact text must use it
	 * as written.
	 */
	public LinkedHashSet getDataDictoinaryReportColHeader() {
		LinkedHashSet dataDictoinaryReportColHeader = new LinkedHashSet<>(Arrays.asList("TABLE NAME","COLUMN NAME", "EXPANDED_LOGICAL_NAME","WORKFLOW STATUS", "DEFINITION", "LOGICAL NAME", "DATATYPE", "STORAGE TYPE", "DATA DOMAIN", "LENGTH",
				"PRECISION", "DB DEFAULT VALUE", "ETL DEFAULT_VALUE", "IDENTITY FLAG", "NULLABLE FLAG", "MIN VALUE",
				"MAX VALUE", "PERCENT NULL VALUE", "SCALE", "PRIMARY KEY FLAG", "NATURAL KEY FLAG", "FOREIGN KEY FLAG",
				"FK TABLE NAME", "FK COLUMN NAME", "SDI FLAG", "COMMENTS",
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud1"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud2"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud3"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud4"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud5"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud6"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud7"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud8"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud9"),
				LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.colsflexfdsud10"),
				"USED IN GAP ANALYSIS", "FILE STARTING POSITION", "CLASS", "ALIAS", "BUSINESS KEY FLAG"));
		return dataDictoinaryReportColHeader;
	}

	public JSONObject getColumnIndexesWithIds(int nodeId, String nodeType) {
		new SystemEnvironmentDao();
		// getColumnIndexes is called on the class, and the result is passed back to the caller
		// unchanged.
		JSONObject indexes = SystemEnvironmentDao.getColumnIndexes(nodeId, nodeType);
		return indexes;
	}

	/**
	 * The cast requires an XSSF (.xlsx) workbook; an HSSF workbook throws ClassCastException.
	 * Every call creates a new style and font, so call this once per sheet and reuse the result
	 * rather than calling it per cell, since a workbook holds a limited number of styles.
	 */
	public static CellStyle getHeaderCellReportStyle(Workbook workbook, byte red, byte green, byte blue) {
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.WHITE.getIndex());
		font.setFontName("Century Gothic");
		// Font height is 10 points. Header and label cells use 10, data cells use 9.
		font.setFontHeightInPoints(Short.parseShort("10"));

		style.setFont(font);
		// The three bytes are RGB and Java bytes are signed. Pass channel values above 127 cast
		// down: 200 becomes (byte) 200 = -56.
		style.setFillForegroundColor(new XSSFColor(new byte[] { red, green, blue }));
		// The foreground fill only shows when the fill pattern is SOLID_FOREGROUND. Without this
		// line the color above is stored but not drawn.
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		// Borders are NONE on every side, so the grey border colors set below have no visible
		// effect unless a border style is changed.
		style.setBorderLeft(BorderStyle.NONE);
		style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderRight(BorderStyle.NONE);
		style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderTop(BorderStyle.NONE);
		style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderBottom(BorderStyle.NONE);
		style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.TOP);

		return style;
	}

	/**
	 * Label cells use black 10 pt text on a light grey fill, with the same left/top alignment as
	 * header cells. Like the header style, this needs an XSSF workbook.
	 */
	public static CellStyle getLabelCellReport(Workbook workbook) {
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.BLACK.getIndex());
		font.setFontName("Century Gothic");
		font.setFontHeightInPoints(Short.parseShort("10"));

		style.setFont(font);
		// -14 is the signed byte for 242 (0xF2), giving RGB 242, 242, 242.
		style.setFillForegroundColor(new XSSFColor(new byte[] { -14, -14, -14 }));
		style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style.setBorderLeft(BorderStyle.NONE);
		style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderRight(BorderStyle.NONE);
		style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderTop(BorderStyle.NONE);
		style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderBottom(BorderStyle.NONE);
		style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.TOP);

		return style;
	}

	/**
	 * Data cells have no fill and use 9 pt text. Wrapping is on so long values grow the row height
	 * instead of spilling into the next cell.
	 */
	public static CellStyle getDataCellReportStyle(Workbook workbook) {
		XSSFCellStyle style = (XSSFCellStyle) workbook.createCellStyle();
		Font font = workbook.createFont();
		font.setColor(IndexedColors.BLACK.getIndex());
		font.setFontName("Century Gothic");
		// Data font is 9 points, one size smaller than the header and label cells.
		font.setFontHeightInPoints(Short.parseShort("9"));

		style.setFont(font);
		style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderLeft(BorderStyle.NONE);
		style.setLeftBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderRight(BorderStyle.NONE);
		style.setRightBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderTop(BorderStyle.NONE);
		style.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setBorderBottom(BorderStyle.NONE);
		style.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
		style.setAlignment(HorizontalAlignment.LEFT);
		style.setVerticalAlignment(VerticalAlignment.TOP);
		style.setWrapText(true);
		return style;
	}


	/**
	 * Data dictinary report excel.
	 *
	 * @param systemEnvironmentId the system environment id
	 * @return the workbook
	 */
	public Workbook dataDictionaryReportExcel(int systemEnvironmentId)
	{
		SMEnvironment smEnvironment = new SMEnvironment();
		fillMetadata(systemEnvironmentId,smEnvironment,false);
		fillMetadataWorkflowStatus(systemEnvironmentId,smEnvironment);
		LinkedList<SMTable>tables=new LinkedList<>();
		for (SMSchema smSchema:smEnvironment.getSchemas()) {
			tables.addAll(smSchema.getAllTables());
		}
		
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		// Both lookups are keyed by column id and take the environment id as a string. A missing
		// entry means the column has no indexes or no valid values.
		Map<Integer,List<SMIndex>> columnIndexesMap = systemEnvDao.getColumnIndexesBySceId(""+systemEnvironmentId);
		Map<Integer, List<CodeVo>> columnValidValuesMap = systemEnvDao.loadValidValuesByEnvId(""+systemEnvironmentId);
		Workbook workbook = new XSSFWorkbook();
		Sheet tableColumnDetailssheet = workbook.createSheet("Table Column Details");
		tableColumnDetailssheet.setDefaultColumnWidth(30);
		Sheet columnValidValuesSheet = workbook.createSheet("Column Valid Values");
		columnValidValuesSheet.setDefaultColumnWidth(30);
		Sheet columnIndexesSheet = workbook.createSheet("Column Indexes");
		columnIndexesSheet.setDefaultColumnWidth(30);
		int rowNum = 0;
		// The byte arguments are signed RGB components, so -64 and -128 stand for 192 and 128. The
		// first style is used for sheet headers and the second for the "Column Properties" banner
		// row.
		CellStyle headerCellStyle = getHeaderCellReportStyle(workbook, (byte)0, (byte)112, (byte)-64);
		CellStyle wrapHeaderCellStyle = getHeaderCellReportStyle(workbook, (byte)-128, (byte)-128, (byte)-128);
		CellStyle cellStyle = getLabelCellReport(workbook);
		CellStyle dataCellStyle = getDataCellReportStyle(workbook);
		LinkedHashSet<String> dataDictionaryReportHeaderLinkedHashSet = getDataDictoinaryReportColHeader();
		List<String> dataOfDataDictionaryReport = new ArrayList<String>(dataDictionaryReportHeaderLinkedHashSet);
		
		LinkedHashSet<String> codeValuesHeaderLinkedHashSet = getCodeValuesColHeader();
		List<String> dataOfCodeValues = new ArrayList<String>(codeValuesHeaderLinkedHashSet);
		// Maps each code-value header to its column position, for example the first header to 0
		// and the second to 1. Extra key/value headers found later are appended with the next free
		// index, which is the current map size.
		HashMap<String,Integer> codeValuesColumnDetailsMap = (HashMap<String,Integer>) dataOfCodeValues.stream().collect(Collectors.toMap(colHeader -> colHeader, colHeader -> dataOfCodeValues.indexOf(colHeader)));
		
		Row headerRowOfDdataOfCodeValues = columnValidValuesSheet.createRow(0);
		createHeaderForSheet(codeValuesHeaderLinkedHashSet, headerRowOfDdataOfCodeValues, 0, headerCellStyle);
		
		createHeaderForSheet(new LinkedHashSet<String>(ApplicationConstants.METADATA_EXCEL_COLUMN_INDEXES_HEADER), columnIndexesSheet.createRow(0), 0, headerCellStyle);
		
		KeyValueManager keyValueManager = new KeyValueManager();
		int indexRowNum=0;
		int columnValidValuesRowNum = 0;
		List<Integer> tableIdList = new ArrayList<Integer>();
		List<Integer> columnIdList = new ArrayList<Integer>();
		List<Integer> codeIdList = new ArrayList<Integer>();
		for (SMTable table : tables) {
			tableIdList.add(table.getSTMId());
			Collection<SMColumn> columns = table.getColumns();
			for (SMColumn smColumn : columns) {
				columnIdList.add(smColumn.getSTCMId());
				// A column with no valid values is treated as an empty list so that the bulk
				// key/value lookup below only receives ids that exist.
				List<CodeVo> columnValidValues = columnValidValuesMap.get(smColumn.getSTCMId());
				if(columnValidValues == null) {
					columnValidValues = new ArrayList<CodeVo>();
				}
				for (CodeVo smValidValue :columnValidValues) {
					codeIdList.add(Integer.valueOf(smValidValue.getCodeId()));
				}
			}
		}
		// Key/value properties are loaded in bulk for all tables, columns and code values
		Map<String, Object> flags = new HashMap<>();
		flags.put("isPublished", true);
		flags.put("isVisible", true);
		Map<Integer,List<ExtendedProperty>> tableKeyValueMap = keyValueManager.getKeyValuesByObjectIds(systemEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, tableIdList, AMMObjectTypes.SM_TABLE_ID, flags);
		Map<Integer,List<ExtendedProperty>> columnKeyValueMap = keyValueManager.getKeyValuesByObjectIds(systemEnvironmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, columnIdList, AMMObjectTypes.SM_COLUMN_ID, flags);
		// Code values are not scoped to the environment, so -1 is passed for both the environment
		// id and its object type.
		Map<Integer,List<ExtendedProperty>> codeKeyValueMap = keyValueManager.getKeyValuesByObjectIds(-1, -1, codeIdList, AMMObjectTypes.CSM_CODE_VALUE_ID, flags);
		for (SMTable table : tables) {
			try {
			List<ExtendedProperty> tableKeyValuePropertyList = tableKeyValueMap.get(table.getSTMId());
			LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
			values.put("SYSTEM NAME", smEnvironment.getSystemName());
			values.put("ENVIRONMENT NAME", smEnvironment.getSystemEnvironmentName());
			values.put("TABLE NAME", table.getTableName());
			values.put("DEFINITION", table.getTableDefinition());
			values.put("COMMENTS", table.getTableComments());
			values.put("LOGICAL NAME", table.getLogicalTableName());
			values.put("TABLE TYPE", table.getTableType().name());
			// Labels for the ten user-defined table fields come from the user's language settings,
			// so userDetails must be non-null here or every table fails with the exception caught
			// below.
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud1"), table.getUserDefined1());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud2"), table.getUserDefined2());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud3"), table.getUserDefined3());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud4"), table.getUserDefined4());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud5"), table.getUserDefined5());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud6"), table.getUserDefined6());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud7"), table.getUserDefined7());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud8"), table.getUserDefined8());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud9"), table.getUserDefined9());
			values.put(LanguageUtil.getLangPropertyForUser(userDetails.getUserId(), "com.ads.mm.stb.tabsflexfdsud10"), table.getUserDefined10());
			values.put("USED IN GAP ANALYSIS", table.isUsedInGapAnalysis() ? "Y" : " N");
			values.put("FILE TYPE", table.getFileType());
			values.put("FILE LOCATION", table.getFileLocation());
			values.put("CLASS", table.getTableClass());
			values.put("ALIAS", table.getTableAlias());
			values.put("BUSINESS ENTITY TYPE", table.getBusinessEntityType());
			values.put("WORKFLOW STATUS", table.getWorkflowStatus());
			values.put("EXPANDED_LOGICAL_NAME",table.getExpandedLogicalName());
			// Key/value property names are upper-cased and appended after the fixed fields. A key
			// whose upper-cased form equals an existing label, such as "ALIAS", overwrites that
			// fixed value instead of adding a column. If no property list was returned for the
			// table, this call throws and the whole table is skipped.
			tableKeyValuePropertyList.stream().forEach(t -> {
				values.put(t.getKey().toUpperCase(), t.getValue());
			});
				// addTablesToSheet returns the next row index, so the column section starts after
				// the table block. The two-row gap leaves blank lines before the banner.
				rowNum = addTablesToSheet(tableColumnDetailssheet, values, rowNum, headerCellStyle, dataCellStyle, cellStyle);
				Collection<SMColumn> columns2 = table.getColumns();
				rowNum += 2;
				Row rowColumnPropertiesLable = tableColumnDetailssheet.createRow(rowNum);
				Cell columnPropertiesLableCell = rowColumnPropertiesLable.createCell(0);
				columnPropertiesLableCell.setCellType(CellType.STRING);
				columnPropertiesLableCell.setCellStyle(wrapHeaderCellStyle);
				columnPropertiesLableCell.setCellValue("Column Properties");
				rowNum += 1;
				Row headerRowOfDdataDictionary = tableColumnDetailssheet.createRow(rowNum);
				// A fresh header set is taken for each table so that key/value columns added for
				// one table do not shift the base headers of the next. The position map below is
				// rebuilt from the base list for the same reason.
				LinkedHashSet<String> codevalueHeadersLinkedHashSet = getDataDictoinaryReportColHeader();
				createHeaderForSheet(codevalueHeadersLinkedHashSet, headerRowOfDdataDictionary, 0, cellStyle);
				
				HashMap<String,Integer> dataDictionaryReportColumnDetailsMap = (HashMap<String,Integer>) dataOfDataDictionaryReport.stream().collect(Collectors.toMap(colHeader -> colHeader, colHeader -> dataOfDataDictionaryReport.indexOf(colHeader)));
				
				for (SMColumn smColumn : columns2) {
					List<ExtendedProperty> columnKeyValuePropertyList = columnKeyValueMap.get(smColumn.getSTCMId());
					// Duplicate keys differing only in case collapse into one header. A column
					// with no property list makes this throw, which ends the remaining output for
					// the table.
					LinkedHashSet<String> columnHeaderLinkedHashSet = new LinkedHashSet<String>(columnKeyValuePropertyList.stream()
							.map(ExtendedProperty::getKey).map(String::toUpperCase).collect(Collectors.toList()));	
					LinkedHashSet<String> headerLinkedHashSet = (LinkedHashSet<String>) columnHeaderLinkedHashSet.clone();
					// Only headers not yet present are written, starting at the current header
					// count. This keeps earlier key/value headers in place when later columns add
					// new ones.
					headerLinkedHashSet.removeAll(codevalueHeadersLinkedHashSet);
					createHeaderForSheet(headerLinkedHashSet, headerRowOfDdataDictionary, codevalueHeadersLinkedHashSet.size(), cellStyle);
					// New headers are appended to both the header set and the position map, so the
					// next column's header write starts past them. The cell positions used at 385
					// then match the header row.
					for(String headerName : columnHeaderLinkedHashSet) {
						if(!dataDictionaryReportColumnDetailsMap.keySet().contains(headerName)) {
							codevalueHeadersLinkedHashSet.add(headerName);
							dataDictionaryReportColumnDetailsMap.put(headerName, dataDictionaryReportColumnDetailsMap.size());
						}
					}
					
					rowNum = rowNum + 1;
					Row row = tableColumnDetailssheet.createRow(rowNum);
					
					// Cells 0 to 40 are fixed and must stay in step with the order returned by
					// getDataDictoinaryReportColHeader. Key/value cells use indexes from the
					// position map, which continue after these.
					Cell tableNameCell = row.createCell(0);
					tableNameCell.setCellType(CellType.STRING);
					tableNameCell.setCellStyle(dataCellStyle);
					tableNameCell.setCellValue(smColumn.getTableName());
					
					Cell columnNameCell = row.createCell(1);
					columnNameCell.setCellType(CellType.STRING);
					columnNameCell.setCellStyle(dataCellStyle);
					columnNameCell.setCellValue(smColumn.getColumnName());
					
					Cell expandedLogicalNameCell = row.createCell(2);
					expandedLogicalNameCell.setCellType(CellType.STRING);
					expandedLogicalNameCell.setCellStyle(dataCellStyle);
					expandedLogicalNameCell.setCellValue(smColumn.getExpandedLogicalName());
					
					Cell columnWorkflowStatusCell = row.createCell(3);
					columnWorkflowStatusCell.setCellType(CellType.STRING);
					columnWorkflowStatusCell.setCellStyle(dataCellStyle);
					columnWorkflowStatusCell.setCellValue(smColumn.getWorkflowStatus());
					
					Cell columnDefinitionCell = row.createCell(4);
					columnDefinitionCell.setCellType(CellType.STRING);
					columnDefinitionCell.setCellStyle(dataCellStyle);
					columnDefinitionCell.setCellValue(smColumn.getColumnDefinition());
					
					Cell logicalColumnNameCell = row.createCell(5);
					logicalColumnNameCell.setCellType(CellType.STRING);
					logicalColumnNameCell.setCellStyle(dataCellStyle);
					logicalColumnNameCell.setCellValue(smColumn.getLogicalColumnName());
					
					Cell columnDatatypeCell = row.createCell(6);
					columnDatatypeCell.setCellType(CellType.STRING);
					columnDatatypeCell.setCellStyle(dataCellStyle);
					columnDatatypeCell.setCellValue(smColumn.getColumnDatatype());
					
					Cell storageTypeCell = row.createCell(7);
					storageTypeCell.setCellType(CellType.STRING);
					storageTypeCell.setCellStyle(dataCellStyle);
					storageTypeCell.setCellValue(smColumn.getStorageType());
					
					Cell columnDataDomainCell = row.createCell(8);
					columnDataDomainCell.setCellType(CellType.STRING);
					columnDataDomainCell.setCellStyle(dataCellStyle);
					columnDataDomainCell.setCellValue(smColumn.getColumnDataDomain());
					
					Cell columnLengthCell = row.createCell(9);
					columnLengthCell.setCellType(CellType.STRING);
					columnLengthCell.setCellStyle(dataCellStyle);
					columnLengthCell.setCellValue(smColumn.getColumnLength());
					
					Cell columnPrecisionCell = row.createCell(10);
					columnPrecisionCell.setCellType(CellType.STRING);
					columnPrecisionCell.setCellStyle(dataCellStyle);
					columnPrecisionCell.setCellValue(smColumn.getColumnPrecision());
					
					Cell columnDBDefaultValueCell = row.createCell(11);
					columnDBDefaultValueCell.setCellType(CellType.STRING);
					columnDBDefaultValueCell.setCellStyle(dataCellStyle);
					columnDBDefaultValueCell.setCellValue(smColumn.getColumnDBDefaultValue());
					
					Cell columnETLDefaultValueCell = row.createCell(12);
					columnETLDefaultValueCell.setCellType(CellType.STRING);
					columnETLDefaultValueCell.setCellStyle(dataCellStyle);
					columnETLDefaultValueCell.setCellValue(smColumn.getColumnETLDefaultValue());
					
					Cell columnIdentityFlagCell = row.createCell(13);
					columnIdentityFlagCell.setCellType(CellType.STRING);
					columnIdentityFlagCell.setCellStyle(dataCellStyle);
					columnIdentityFlagCell.setCellValue(smColumn.isColumnIdentityFlag() ? "Y" : "N");
					
					Cell columnNullableFlagCell = row.createCell(14);
					columnNullableFlagCell.setCellType(CellType.STRING);
					columnNullableFlagCell.setCellStyle(dataCellStyle);
					columnNullableFlagCell.setCellValue(smColumn.isColumnNullableFlag() ? "Y" : "N");
					
					Cell minimumValueCell = row.createCell(15);
					minimumValueCell.setCellType(CellType.STRING);
					minimumValueCell.setCellStyle(dataCellStyle);
					minimumValueCell.setCellValue(smColumn.getMinimumValue());
					
					Cell maximumValueCell = row.createCell(16);
					maximumValueCell.setCellType(CellType.STRING);
					maximumValueCell.setCellStyle(dataCellStyle);
					maximumValueCell.setCellValue(smColumn.getMaximumValue());
					
					Cell percentNullValueCell = row.createCell(17);
					percentNullValueCell.setCellType(CellType.STRING);
					percentNullValueCell.setCellStyle(dataCellStyle);
					percentNullValueCell.setCellValue(smColumn.getPercentNullValue());
					
					Cell columnScaleCell = row.createCell(18);
					columnScaleCell.setCellType(CellType.STRING);
					columnScaleCell.setCellStyle(dataCellStyle);
					columnScaleCell.setCellValue(smColumn.getColumnScale());
					
					Cell primaryKeyFlagCell = row.createCell(19);
					primaryKeyFlagCell.setCellType(CellType.STRING);
					primaryKeyFlagCell.setCellStyle(dataCellStyle);
					primaryKeyFlagCell.setCellValue(smColumn.isPrimaryKeyFlag() ? "Y" : "N");
					
					Cell naturalKeyFlagCell = row.createCell(20);
					naturalKeyFlagCell.setCellType(CellType.STRING);
					naturalKeyFlagCell.setCellStyle(dataCellStyle);
					naturalKeyFlagCell.setCellValue(smColumn.isNaturalKeyFlag() ? "Y" : "N");
					
					Cell foreignKeyFlagCell = row.createCell(21);
					foreignKeyFlagCell.setCellType(CellType.STRING);
					foreignKeyFlagCell.setCellStyle(dataCellStyle);
					foreignKeyFlagCell.setCellValue(smColumn.isForeignKeyFlag() ? "Y" : "N");
					
					Cell foreignKeyTableNameCell = row.createCell(22);
					foreignKeyTableNameCell.setCellType(CellType.STRING);
					foreignKeyTableNameCell.setCellStyle(dataCellStyle);
					foreignKeyTableNameCell.setCellValue(smColumn.getForeignKeyTableName());
					
					Cell foreignKeyColumnNameCell = row.createCell(23);
					foreignKeyColumnNameCell.setCellType(CellType.STRING);
					foreignKeyColumnNameCell.setCellStyle(dataCellStyle);
					foreignKeyColumnNameCell.setCellValue(smColumn.getForeignKeyColumnName());
					
					Cell isSDIFlagCell = row.createCell(24);
					isSDIFlagCell.setCellType(CellType.STRING);
					isSDIFlagCell.setCellStyle(dataCellStyle);
					isSDIFlagCell.setCellValue(smColumn.isSDIFlag() ? "Y" : "N");
					
					Cell columnCommentsCell = row.createCell(25);
					columnCommentsCell.setCellType(CellType.STRING);
					columnCommentsCell.setCellStyle(dataCellStyle);
					columnCommentsCell.setCellValue(smColumn.getColumnComments());
					
					Cell userDefined1Cell = row.createCell(26);
					userDefined1Cell.setCellType(CellType.STRING);
					userDefined1Cell.setCellStyle(dataCellStyle);
					userDefined1Cell.setCellValue(smColumn.getUserDefined1());
					
					Cell userDefined2Cell = row.createCell(27);
					userDefined2Cell.setCellType(CellType.STRING);
					userDefined2Cell.setCellStyle(dataCellStyle);
					userDefined2Cell.setCellValue(smColumn.getUserDefined2());
					
					Cell userDefined3Cell = row.createCell(28);
					userDefined3Cell.setCellType(CellType.STRING);
					userDefined3Cell.setCellStyle(dataCellStyle);
					userDefined3Cell.setCellValue(smColumn.getUserDefined3());
					
					Cell userDefined4Cell = row.createCell(29);
					userDefined4Cell.setCellType(CellType.STRING);
					userDefined4Cell.setCellStyle(dataCellStyle);
					userDefined4Cell.setCellValue(smColumn.getUserDefined4());
					
					Cell userDefined5Cell = row.createCell(30);
					userDefined5Cell.setCellType(CellType.STRING);
					userDefined5Cell.setCellStyle(dataCellStyle);
					userDefined5Cell.setCellValue(smColumn.getUserDefined5());
					
					Cell userDefined6Cell = row.createCell(31);
					userDefined6Cell.setCellType(CellType.STRING);
					userDefined6Cell.setCellStyle(dataCellStyle);
					userDefined6Cell.setCellValue(smColumn.getUserDefined6());
					
					Cell userDefined7Cell = row.createCell(32);
					userDefined7Cell.setCellType(CellType.STRING);
					userDefined7Cell.setCellStyle(dataCellStyle);
					userDefined7Cell.setCellValue(smColumn.getUserDefined7());
					
					Cell userDefined8Cell = row.createCell(33);
					userDefined8Cell.setCellType(CellType.STRING);
					userDefined8Cell.setCellStyle(dataCellStyle);
					userDefined8Cell.setCellValue(smColumn.getUserDefined8());
					
					Cell userDefined9Cell = row.createCell(34);
					userDefined9Cell.setCellType(CellType.STRING);
					userDefined9Cell.setCellStyle(dataCellStyle);
					userDefined9Cell.setCellValue(smColumn.getUserDefined9());
					
					Cell userDefined10Cell = row.createCell(35);
					userDefined10Cell.setCellType(CellType.STRING);
					userDefined10Cell.setCellStyle(dataCellStyle);
					userDefined10Cell.setCellValue(smColumn.getUserDefined10());
					
					Cell usedInGapAnalysisCell = row.createCell(36);
					usedInGapAnalysisCell.setCellType(CellType.STRING);
					usedInGapAnalysisCell.setCellStyle(dataCellStyle);
					// The "N" value carries a leading space, unlike the other flags, so any
					// consumer comparing on "N" must allow for it.
					usedInGapAnalysisCell.setCellValue(smColumn.isUsedInGapAnalysis() ? "Y" : " N");
					
					Cell fileStartingPositionCell = row.createCell(37);
					fileStartingPositionCell.setCellType(CellType.STRING);
					fileStartingPositionCell.setCellStyle(dataCellStyle);
					fileStartingPositionCell.setCellValue(smColumn.getFileStartingPosition());
					
					Cell columnClassCell = row.createCell(38);
					columnClassCell.setCellType(CellType.STRING);
					columnClassCell.setCellStyle(dataCellStyle);
					columnClassCell.setCellValue(smColumn.getColumnClass());
					
					Cell columnAliasCell = row.createCell(39);
					columnAliasCell.setCellType(CellType.STRING);
					columnAliasCell.setCellStyle(dataCellStyle);
					columnAliasCell.setCellValue(smColumn.getColumnAlias());
					
					Cell businessKeyFlagCell = row.createCell(40);
					businessKeyFlagCell.setCellType(CellType.STRING);
					businessKeyFlagCell.setCellStyle(dataCellStyle);
					businessKeyFlagCell.setCellValue(smColumn.isBusinessKeyFlag() ? "Y" : "N");
					
					// Keys without a mapped position are skipped. After the loop at 168 every key
					// of this column is mapped, so in practice each value is written.
					columnKeyValuePropertyList.stream().forEach(t -> {
						if (dataDictionaryReportColumnDetailsMap.get(t.getKey().toUpperCase()) != null) {
							Cell keyValueCell = row.createCell(dataDictionaryReportColumnDetailsMap.get(t.getKey().toUpperCase()));
							keyValueCell.setCellType(CellType.STRING);
							keyValueCell.setCellStyle(dataCellStyle);
							keyValueCell.setCellValue(t.getValue());
						}
					});
					
					List<SMIndex> tableIndexesList = columnIndexesMap.get(smColumn.getSTCMId());
					if(tableIndexesList == null) {
						tableIndexesList = new ArrayList<SMIndex>();
					}
					
					for(SMIndex index : tableIndexesList) {
						// indexRowNum counts across all tables, and the +1 skips the header row
						// written at sheet creation. One row is written per index entry of the
						// column.
						Row indexRow = columnIndexesSheet.createRow(indexRowNum+1);
						Cell indexTableNameCell = indexRow.createCell(0);
						indexTableNameCell.setCellType(CellType.STRING);
						indexTableNameCell.setCellStyle(dataCellStyle);
						indexTableNameCell.setCellValue(table.getTableName());
						
						Cell indexColumnNameCell = indexRow.createCell(1);
						indexColumnNameCell.setCellType(CellType.STRING);
						indexColumnNameCell.setCellStyle(dataCellStyle);
						indexColumnNameCell.setCellValue(smColumn.getColumnName());
						
						Cell indexNameCell = indexRow.createCell(2);
						indexNameCell.setCellType(CellType.STRING);
						indexNameCell.setCellStyle(dataCellStyle);
						indexNameCell.setCellValue(index.getName());
						
						Cell indexTypeCell = indexRow.createCell(3);
						// This cell and the date and user-defined code-value cells below are
						// written without the data style, so they keep the workbook default
						// format.
						indexTypeCell.setCellType(CellType.STRING);
						indexTypeCell.setCellValue(index.getType());
						
						Cell indexOwnerCell = indexRow.createCell(4);
						indexOwnerCell.setCellType(CellType.STRING);
						indexOwnerCell.setCellStyle(dataCellStyle);
						indexOwnerCell.setCellValue(index.getOwner());
						
						Cell indexUniquenessCell = indexRow.createCell(5);
						indexUniquenessCell.setCellType(CellType.STRING);
						indexUniquenessCell.setCellStyle(dataCellStyle);
						indexUniquenessCell.setCellValue(index.getUniqueness());
						
						Cell indexSortOrderCell = indexRow.createCell(6);
						indexSortOrderCell.setCellType(CellType.STRING);
						indexSortOrderCell.setCellStyle(dataCellStyle);
						indexSortOrderCell.setCellValue(index.getSortOrder());
						
						Cell indexOrdinalPositionCell = indexRow.createCell(7);
						indexOrdinalPositionCell.setCellType(CellType.STRING);
						indexOrdinalPositionCell.setCellStyle(dataCellStyle);
						indexOrdinalPositionCell.setCellValue(index.getOrdinalPosition());
						indexRowNum++;
					}
					
					List<CodeVo> columnValidValues = columnValidValuesMap.get(smColumn.getSTCMId());
					if(columnValidValues == null) {
						columnValidValues = new ArrayList<CodeVo>();
					}
					for (CodeVo smValidValue : columnValidValues) {
						List<ExtendedProperty> codevalueKeyValuePropertyList = codeKeyValueMap.get(smValidValue.getCodeId());
						// A code value with no property list makes this throw and skips the rest
						// of the table.
						LinkedHashSet<String> codevalueHeaderLinkedHashSet = new LinkedHashSet<String>(codevalueKeyValuePropertyList.stream()
								.map(ExtendedProperty::getKey).map(String::toUpperCase).collect(Collectors.toList()));	
						// The set is reduced to headers this sheet has not seen yet. They are
						// written after the existing ones and then merged into the shared set at
						// 536, so each new key gets exactly one header column.
						codevalueHeaderLinkedHashSet.removeAll(codeValuesHeaderLinkedHashSet);
						createHeaderForSheet(codevalueHeaderLinkedHashSet, headerRowOfDdataOfCodeValues, codeValuesHeaderLinkedHashSet.size(), headerCellStyle);
						codevalueHeaderLinkedHashSet.stream().forEach(t -> {
							if(!codeValuesColumnDetailsMap.keySet().contains(t)) {
								codeValuesColumnDetailsMap.put(t, codeValuesColumnDetailsMap.size());
							}
						});
						// columnValidValuesRowNum is shared across tables and columns, and the +1
						// skips the header row, so valid values from every table are listed
						// together on one sheet.
						Row valueOfCodeValuesRow = columnValidValuesSheet.createRow(columnValidValuesRowNum+1);
						
						Cell tableNameOfCodeValuesCell = valueOfCodeValuesRow.createCell(0);
						tableNameOfCodeValuesCell.setCellType(CellType.STRING);
						tableNameOfCodeValuesCell.setCellStyle(dataCellStyle);
						tableNameOfCodeValuesCell.setCellValue(table.getTableName());
						
						Cell columnNameOfCodeValuesCell = valueOfCodeValuesRow.createCell(1);
						columnNameOfCodeValuesCell.setCellType(CellType.STRING);
						columnNameOfCodeValuesCell.setCellStyle(dataCellStyle);
						columnNameOfCodeValuesCell.setCellValue(smColumn.getColumnName());
						
						Cell codeNameOfCodeValuesCell = valueOfCodeValuesRow.createCell(2);
						codeNameOfCodeValuesCell.setCellType(CellType.STRING);
						codeNameOfCodeValuesCell.setCellStyle(dataCellStyle);
						codeNameOfCodeValuesCell.setCellValue(smValidValue.getCodeName());
						
						Cell codeValueOfCodeValuesCell = valueOfCodeValuesRow.createCell(3);
						codeValueOfCodeValuesCell.setCellType(CellType.STRING);
						codeValueOfCodeValuesCell.setCellStyle(dataCellStyle);
						codeValueOfCodeValuesCell.setCellValue(smValidValue.getCodeValue());
						
						Cell codeDescriptionOfCodeValuesCell = valueOfCodeValuesRow.createCell(4);
						codeDescriptionOfCodeValuesCell.setCellType(CellType.STRING);
						codeDescriptionOfCodeValuesCell.setCellStyle(dataCellStyle);
						codeDescriptionOfCodeValuesCell.setCellValue(smValidValue.getDescription());
						
						Cell codeStartDateCell = valueOfCodeValuesRow.createCell(5);
						codeStartDateCell.setCellType(CellType.STRING);
						codeStartDateCell.setCellValue(smValidValue.getStartDate());
						
						Cell codeEndeDateCell = valueOfCodeValuesRow.createCell(6);
						codeEndeDateCell.setCellType(CellType.STRING);
						codeEndeDateCell.setCellValue(smValidValue.getEndDate());
						
						Cell codeUserDefinedField1Cell = valueOfCodeValuesRow.createCell(7);
						codeUserDefinedField1Cell.setCellType(CellType.STRING);
						codeUserDefinedField1Cell.setCellValue(smValidValue.getUserDefinedField1());
						
						Cell codeUserDefinedField2Cell = valueOfCodeValuesRow.createCell(8);
						codeUserDefinedField2Cell.setCellType(CellType.STRING);
						codeUserDefinedField2Cell.setCellValue(smValidValue.getUserDefinedField2());
						
						Cell codeUserDefinedField3Cell = valueOfCodeValuesRow.createCell(9);
						codeUserDefinedField3Cell.setCellType(CellType.STRING);
						codeUserDefinedField3Cell.setCellValue(smValidValue.getUserDefinedField3());
						
						Cell codeUserDefinedField4Cell = valueOfCodeValuesRow.createCell(10);
						codeUserDefinedField4Cell.setCellType(CellType.STRING);
						codeUserDefinedField4Cell.setCellValue(smValidValue.getUserDefinedField4());
						
						Cell codeUserDefinedField5Cell = valueOfCodeValuesRow.createCell(11);
						codeUserDefinedField5Cell.setCellType(CellType.STRING);
						codeUserDefinedField5Cell.setCellValue(smValidValue.getUserDefinedField5());
						
						Cell codeUserDefinedField6Cell = valueOfCodeValuesRow.createCell(12);
						codeUserDefinedField6Cell.setCellType(CellType.STRING);
						codeUserDefinedField6Cell.setCellValue(smValidValue.getUserDefinedField6());
						
						Cell codeUserDefinedField7Cell = valueOfCodeValuesRow.createCell(13);
						codeUserDefinedField7Cell.setCellType(CellType.STRING);
						codeUserDefinedField7Cell.setCellValue(smValidValue.getUserDefinedField7());
						
						Cell codeUserDefinedField8Cell = valueOfCodeValuesRow.createCell(14);
						codeUserDefinedField8Cell.setCellType(CellType.STRING);
						codeUserDefinedField8Cell.setCellValue(smValidValue.getUserDefinedField8());
						
						Cell codeUserDefinedField9Cell = valueOfCodeValuesRow.createCell(15);
						codeUserDefinedField9Cell.setCellType(CellType.STRING);
						codeUserDefinedField9Cell.setCellValue(smValidValue.getUserDefinedField9());
						
						Cell codeUserDefinedField10Cell = valueOfCodeValuesRow.createCell(16);
						codeUserDefinedField10Cell.setCellType(CellType.STRING);
						codeUserDefinedField10Cell.setCellValue(smValidValue.getUserDefinedField10());
						
						codevalueKeyValuePropertyList.stream().forEach(t -> {
							// Every key here has a position, because new keys were just added to
							// the map, but the lookup depends on that map staying in step with the
							// header set.
							Cell keyValueCell = valueOfCodeValuesRow.createCell(codeValuesColumnDetailsMap.get(t.getKey().toUpperCase()));
							keyValueCell.setCellType(CellType.STRING);
							keyValueCell.setCellStyle(dataCellStyle);
							keyValueCell.setCellValue(t.getValue());
						});
						codeValuesHeaderLinkedHashSet.addAll(codevalueHeaderLinkedHashSet);
						columnValidValuesRowNum++;
					}
				}
				// Styles the banner row across every data dictionary column, including key/value
				// columns added for this table, so the banner spans the full header width.
				for(int i=1;i<=dataDictionaryReportColumnDetailsMap.size()-1;i++) {
					Cell temp = rowColumnPropertiesLable.createCell(i);
					temp.setCellType(CellType.STRING);
					temp.setCellStyle(wrapHeaderCellStyle);
				}
				// Leaves blank rows between this table's column block and the next table block.
				rowNum += 2;
				rowNum += 1;
			}catch (Exception e) {
				logger.error("Exception occured in dataDictionaryReportExcel() method : "+ e.getMessage(),e);
			}
		}
		return workbook;		
	}


	public RequestStatus updatePublishStatus(Node.NodeType nodeType, List<Integer>nodeIds, String status) {
		 
		// This DAO is built with the current user details. The other DAO calls in this class use
		// the no-argument constructor.
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(this.userDetails);
		return systemEnvironmentDao.updatePublishStatus(nodeType, nodeIds, status);
	}

	public ArrayList<Map<String,Object>> loadTableProperties(int environmentId,List<String> headersList){
		SMEnvironment smEnvironment = new SMEnvironment();
		List<SMTable> sMTables = new LinkedList<>();
		List<Integer> stmIdList = new ArrayList<>();
		// Workflow status is filled after the metadata, so each table's getWorkflowStatus below
		// reflects it.
		fillMetadata(environmentId, smEnvironment, false);
		fillMetadataWorkflowStatus(environmentId, smEnvironment);
		smEnvironment.getSchemas().forEach(sce->{
			sMTables.addAll(sce.getAllTables());
		});
		
		sMTables.forEach(sMTable-> stmIdList.add(sMTable.getSTMId()));
		//TO map stmid with all Key values of Tables
		Map<Integer, List<KeyValue>> keyValueIDWise = new HashMap<>();
		KeyValueManager keyValueManager = new KeyValueManager();
		// This makes one key/value lookup per table. Values are inherited from parent objects
		// because setFromParent is true.
		stmIdList.stream().forEach(e->{
			KeyValue keyValueInput = new KeyValue();
			keyValueInput.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
			keyValueInput.setObjectId(String.valueOf(e));
			keyValueInput.setFromParent(true);
			keyValueIDWise.put(e, keyValueManager.getAllKeyValues(keyValueInput));
		});
		//Get All Keys 
		List<String> keySet = keyValueIDWise.values()
				.stream()
				.map(e->e)
				.flatMap(List::stream)
				.collect(Collectors.toList())
		.stream()
		.map(e->e.getKey())
		.collect(Collectors.toList());
		ArrayList<Map<String,Object>> orderedResultList = new ArrayList<Map<String,Object>>();
		for(SMTable table : sMTables) {
			// 28 fixed columns plus one per collected key. The LinkedHashMap keeps the header
			// order for the export.
			Map<String,Object> row = new LinkedHashMap<String,Object>(32+keySet.size());
			// headersList must hold at least 28 names in this fixed order. A shorter list throws
			// IndexOutOfBoundsException.
			row.put(headersList.get(0),table.getTableName());
			row.put(headersList.get(1),table.getExpandedLogicalName());
			row.put(headersList.get(2),table.getWorkflowStatus());
			row.put(headersList.get(3),smEnvironment.getSystemEnvironmentName());
			row.put(headersList.get(4),smEnvironment.getSystemName());
			row.put(headersList.get(5),table.getActualTableName());
			row.put(headersList.get(6),table.getTableComments());
			row.put(headersList.get(7),table.getTableDefinition());
			row.put(headersList.get(8),table.getLogicalTableName());
			row.put(headersList.get(9),table.isUsedInGapAnalysis()?"Y":"N");
			row.put(headersList.get(10),table.getFileLocation());
			row.put(headersList.get(11),table.getTableClass());
			row.put(headersList.get(12),table.getTableAlias());
			row.put(headersList.get(13),table.getBusinessEntityType());
			// User-defined values that are null or the literal text "null" in any case are
			// exported as an empty string.
			row.put(headersList.get(14),(table.getUserDefined1()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined1()))
					?table.getUserDefined1():"");
			row.put(headersList.get(15),(table.getUserDefined2()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined2()))
					?table.getUserDefined2():"");
			row.put(headersList.get(16),(table.getUserDefined3()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined3()))
					?table.getUserDefined3():"");
			row.put(headersList.get(17),(table.getUserDefined4()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined4()))
					?table.getUserDefined4():"");
			row.put(headersList.get(18),(table.getUserDefined5()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined5()))
					?table.getUserDefined5():"");
			row.put(headersList.get(19),(table.getUserDefined6()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined6()))
					?table.getUserDefined6():"");
			row.put(headersList.get(20),(table.getUserDefined7()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined7()))
					?table.getUserDefined7():"");
			row.put(headersList.get(21),(table.getUserDefined8()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined8()))
					?table.getUserDefined8():"");
			row.put(headersList.get(22),(table.getUserDefined9()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined9()))
					?table.getUserDefined9():"");
			row.put(headersList.get(23),(table.getUserDefined10()!=null) && (!"null".equalsIgnoreCase(table.getUserDefined10()))
					?table.getUserDefined10():"");
			row.put(headersList.get(24),table.getAuditHistory().getCreatedBy());
			row.put(headersList.get(25),table.getAuditHistory().getCreatedDate());
			row.put(headersList.get(26),table.getAuditHistory().getLastModifiedBy());
			row.put(headersList.get(27),table.getAuditHistory().getLastModifiedDate());
			//map keyvalues corresponding table
			List<KeyValue> keyvalues =keyValueIDWise.get(table.getSTMId());
		
			for(String k : keySet) {
				// The match is case-insensitive and takes the first hit. The stored key keeps its
				// own casing, while an absent key is written with the casing from keySet and an
				// empty value.
				KeyValue value = keyvalues.stream().filter(ef->ef.getKey().equalsIgnoreCase(k)).findFirst().orElse(null);
				if(value!=null)
					row.put(value.getKey(), value.getValue());
				else 
					row.put(k, "");
			}
			orderedResultList.add(row);
		}
		return orderedResultList;
	}

	public ArrayList<Map<String,Object>> loadColumnProperties(int environmentId,List<String> headersList){
		SMEnvironment smEnvironment = new SMEnvironment();
		List<SMTable> sMTables = new LinkedList<>();
		List<Integer> stmIdList = new ArrayList<>();
		List<Integer> stcmIdList = new ArrayList<>();
		List<Collection<SMColumn>> columnCollection = new ArrayList<Collection<SMColumn>>();	
		//Fetch all properties
		fillMetadata(environmentId, smEnvironment, false);
		fillMetadataWorkflowStatus(environmentId, smEnvironment);
		//Fetch all tables
		smEnvironment.getSchemas().forEach(sce->{
			sMTables.addAll(sce.getAllTables());
		});
		sMTables.forEach(sMTable->{
			stmIdList.add(sMTable.getSTMId());
			columnCollection.add(sMTable.getColumns());
		});
		//To fetch columns collection
		columnCollection.forEach(column->{
			column.forEach(e->{
				stcmIdList.add(e.getSTCMId());
			});
		});
		//TO map STCMID with all Key values of columns
		Map<Integer, List<KeyValue>> keyValueIDWise = new HashMap<>();
		KeyValueManager keyValueManager = new KeyValueManager();
		// This makes one lookup per column across every table in the environment, so the cost
		// grows with the total column count.
		stcmIdList.stream().forEach(e->{
			KeyValue keyValueInput = new KeyValue();
			keyValueInput.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
			keyValueInput.setObjectId(String.valueOf(e));
			keyValueInput.setFromParent(true);
			keyValueIDWise.put(e, keyValueManager.getAllKeyValues(keyValueInput));
		});
		//Get All Keys 
		List<String> keySet = keyValueIDWise.values()
				.stream()
				.map(e->e)
				.flatMap(List::stream)
				.collect(Collectors.toList())
		.stream()
		.map(e->e.getKey())
		.collect(Collectors.toList());
			 
			//for all column data in System Manager Load
		ArrayList<Map<String,Object>> orderedResultList = new ArrayList<Map<String,Object>>();
		for(Collection<SMColumn> individualCollection : columnCollection) {
				for(SMColumn singleCollection : individualCollection) {
					// 45 fixed columns plus one per collected key.
					Map<String,Object> row = new LinkedHashMap<String,Object>(50+keySet.size());
					// headersList must hold at least 45 names in this order for column exports.
					row.put(headersList.get(0),singleCollection.getTableName());
					row.put(headersList.get(1),singleCollection.getColumnName());
					row.put(headersList.get(2),singleCollection.getExpandedLogicalName());
					row.put(headersList.get(3),singleCollection.getWorkflowStatus());
					row.put(headersList.get(4),singleCollection.getColumnDatatype());
					row.put(headersList.get(5),singleCollection.getStorageType());
					row.put(headersList.get(6),singleCollection.getColumnDataDomain());
					row.put(headersList.get(7),singleCollection.getColumnLength());
					row.put(headersList.get(8),singleCollection.getColumnPrecision());
					row.put(headersList.get(9),singleCollection.getColumnScale());
					row.put(headersList.get(10),singleCollection.getColumnDBDefaultValue());
					row.put(headersList.get(11),singleCollection.isColumnIdentityFlag()?"Y":"N");
					row.put(headersList.get(12),singleCollection.isColumnNullableFlag()?"Y":"N");
					row.put(headersList.get(13),singleCollection.getPercentNullValue());
					row.put(headersList.get(14),singleCollection.isNaturalKeyFlag()?"Y":"N");
					row.put(headersList.get(15),singleCollection.isPrimaryKeyFlag()?"Y":"N");
					row.put(headersList.get(16),singleCollection.isForeignKeyFlag()?"Y":"N");
					row.put(headersList.get(17),singleCollection.getForeignKeyTableName());
					row.put(headersList.get(18),singleCollection.getForeignKeyColumnName());
					row.put(headersList.get(19),singleCollection.getColumnETLDefaultValue());
					row.put(headersList.get(20),singleCollection.getMinimumValue());
					row.put(headersList.get(21),singleCollection.getMaximumValue());
					row.put(headersList.get(22),singleCollection.getFileStartingPosition());
					row.put(headersList.get(23),singleCollection.getColumnDefinition());
					row.put(headersList.get(24),singleCollection.getColumnComments());
					row.put(headersList.get(25),singleCollection.getLogicalColumnName());
					row.put(headersList.get(26),singleCollection.isUsedInGapAnalysis()?"Y":"N");
					row.put(headersList.get(27),singleCollection.isSDIFlag()?"Y":"N");
					row.put(headersList.get(28),singleCollection.getColumnClass());
					row.put(headersList.get(29),singleCollection.getColumnAlias());
					row.put(headersList.get(30),singleCollection.isBusinessKeyFlag()?"Y":"N");
					row.put(headersList.get(31),(singleCollection.getUserDefined1()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined1()))
							?singleCollection.getUserDefined1():"");
					row.put(headersList.get(32),(singleCollection.getUserDefined2()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined2()))
							?singleCollection.getUserDefined2():"");
					row.put(headersList.get(33),(singleCollection.getUserDefined3()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined3()))
							?singleCollection.getUserDefined3():"");
					row.put(headersList.get(34),(singleCollection.getUserDefined4()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined4()))
							?singleCollection.getUserDefined4():"");
					row.put(headersList.get(35),(singleCollection.getUserDefined5()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined5()))
							?singleCollection.getUserDefined5():"");
					row.put(headersList.get(36),(singleCollection.getUserDefined6()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined6()))
							?singleCollection.getUserDefined6():"");
					row.put(headersList.get(37),(singleCollection.getUserDefined7()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined7()))
							?singleCollection.getUserDefined7():"");
					row.put(headersList.get(38),(singleCollection.getUserDefined8()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined8()))
							?singleCollection.getUserDefined8():"");
					row.put(headersList.get(39),(singleCollection.getUserDefined9()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined9()))
							?singleCollection.getUserDefined9():"");
					row.put(headersList.get(40),(singleCollection.getUserDefined10()!=null) && (!"null".equalsIgnoreCase(singleCollection.getUserDefined10()))
							?singleCollection.getUserDefined10():"");
					row.put(headersList.get(41),singleCollection.getAuditHistory().getCreatedBy());
					row.put(headersList.get(42),singleCollection.getAuditHistory().getCreatedDate());
					row.put(headersList.get(43),singleCollection.getAuditHistory().getLastModifiedBy());
					row.put(headersList.get(44),singleCollection.getAuditHistory().getLastModifiedDate());
					//map keyvalues corresponding column
					List<KeyValue> keyvalues =keyValueIDWise.get(singleCollection.getSTCMId());
					//Pick all keys values based on STCMID
					for(String k : keySet) {
					// The same case-insensitive, first-match rule as for tables, here keyed by the
					// column's STCM id.
					KeyValue value = keyvalues.stream().filter(ef->ef.getKey().equalsIgnoreCase(k)).findFirst().orElse(null);
					if(value!=null)
						row.put(value.getKey(), value.getValue());
					else 
						row.put(k, "");
			}
				orderedResultList.add(row);
			}
		}
		return orderedResultList;
	}

	//To Delete
	public RequestStatus procedureTodeleteTechProp(String objectId,String ObjectType,Connection connection,boolean flag) {
		return new SystemEnvironmentDao().deleteTechnicalProps(objectId, ObjectType, connection, flag);
		
	}

	public JSONObject getColumnDetailsJson(int columnId) {
	SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
	return systemEnvironmentDao.getColumnDetailsJson(columnId);
	}

	public JSONObject getTableDetailsJson(int tableId) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		return systemEnvironmentDao.getTableDetailsJson(tableId);
	}

	public JSONObject getEnvironmentDetails(int environmentId) {
		JSONObject result = new JSONObject();
		// The random id ties this call's user to the SystemManagerUtil permission checks. It is
		// released in finally so that no registration outlives the call, even on failure.
		String correlationUid = ApplicationUtil.generateRandomString(9);
		PermissionChecker.register(correlationUid, userDetails);
		SystemManagerUtil systemManagerUtil = new SystemManagerUtil(correlationUid);
		try {
			SMEnvironment environment = systemManagerUtil.getEnvironment(environmentId);
			// An unknown environment yields an empty JSON object.
			if (environment != null) {
				result.put("systemId", environment.getSystemId());
				result.put("systemName", environment.getSystemName());
				result.put("environmentId", environment.getEnvironmentId());
				result.put("environmentName", environment.getSystemEnvironmentName());
				result.put("STATUS", environment.getStatus());
				result.put("objectId", environment.getEnvironmentId());
				AuditHistory ah = environment.getAuditHistory();
				result.put("createdBy", ah.getCreatedBy());
				result.put("createdDate", ah.getCreatedDate());
				result.put("modifiedBy", ah.getLastModifiedBy());
				result.put("modifiedDate", ah.getLastModifiedDate());
			}

		} catch (Exception e) {

			logger.error("Exception occured in getEnvironmentDetails() method : " + e.getMessage(), e);
		} finally {
			PermissionChecker.release(correlationUid);
		}
		return result;
	}

	/**
	 * Header lists start with the fixed property headers and append the key/value keys. The keys
	 * are upper-cased, so keys differing only in case collapse into one header. LinkedHashSet
	 * removes repeats while keeping first-seen order.
	 */
	public JSONObject getHeadersForSummary(int environmentId){
		SMEnvironment smEnvironment = new SMEnvironment();
		List<SMTable> sMTables = new LinkedList<>();
		List<KeyValue> keyValues = new ArrayList<>();
		List<Integer> stmIdList = new ArrayList<>();
		List<Integer> stcmIdList = new ArrayList<>();
		List<Collection<SMColumn>> columnCollection = new ArrayList<Collection<SMColumn>>();
		// Unlike the load methods, this does not fill workflow status, because only header names
		// are needed here.
		fillMetadata(environmentId, smEnvironment, false);
		smEnvironment.getSchemas().forEach(sce->{
			sMTables.addAll(sce.getAllTables());
		});
		sMTables.forEach(sMTable->{
			stmIdList.add(sMTable.getSTMId());
			columnCollection.add(sMTable.getColumns());
		});
		KeyValueManager keyValueManager = new KeyValueManager();
		stmIdList.stream().forEach(idList-> {
			KeyValue keyValues1 = new KeyValue();
			keyValues1.setObjectTypeId(AMMObjectTypes.SM_TABLE_ID);
			keyValues1.setObjectId(String.valueOf(idList));
			keyValues1.setFromParent(true);
			keyValues.addAll(keyValueManager.getAllKeyValues(keyValues1));

		});
		LinkedHashSet<String> tablePropertiesHeader = geTablePropertiesHeader();
		tablePropertiesHeader.addAll(new LinkedHashSet<String>(keyValues
												.stream()
															.map(KeyValue::getKey)
															.map(String::toUpperCase)
															.collect(Collectors.toList())));
		ArrayList<String> tablePropertiesHeaderList = new ArrayList<String>(tablePropertiesHeader);

		columnCollection.forEach(column -> {
			column.forEach(id -> {
				stcmIdList.add(id.getSTCMId());
			});
		});
		List<KeyValue> keyValuesStcm = new ArrayList<>();
		stcmIdList.stream().forEach(stcmId -> {
			KeyValue keyValues1 = new KeyValue();
			keyValues1.setObjectTypeId(AMMObjectTypes.SM_COLUMN_ID);
			keyValues1.setObjectId(String.valueOf(stcmId));
			keyValues1.setFromParent(true);
			keyValuesStcm.addAll(keyValueManager.getAllKeyValues(keyValues1));

		});

		LinkedHashSet<String> columnList = getColumnPropertiesHeader();
		columnList.addAll(new LinkedHashSet<String>(keyValuesStcm
				.stream()
				.map(KeyValue::getKey)
				.map(String::toUpperCase)
				.collect(Collectors.toList())));
		ArrayList<String>columnHeadersList = new ArrayList<String>(columnList);
		JSONObject result = new JSONObject();
		result.put("tableHeadersList",tablePropertiesHeaderList);
		result.put("columnHeadersList",columnHeadersList);
		return result;
	}

	@SuppressWarnings("unchecked")
	public ArrayList getHeadersList(JSONObject jsonObject,String objectType){
		ArrayList<String>arrayList = new ArrayList<String>();
		JSONArray jsonArray;
		try {
			// Any objectType other than "TABLE", including null, reads the column headers.
			if("TABLE".equalsIgnoreCase(objectType))
				jsonArray =(JSONArray)jsonObject.get("tableHeadersList");
			else
				jsonArray = (JSONArray) jsonObject.get("columnHeadersList");

			for (int i = 0; i < jsonArray.length(); i++) {
				arrayList.add(String.valueOf(jsonArray.get(i)));
			}
		} catch (JSONException e) {
			logger.error("Exception occured in getHeadersList() method : " + e.getMessage(), e);
		}
		return arrayList;
	}

	/**
	 * This writes a "Table Properties" heading, then the entries laid out two pairs per row. It
	 * returns the row index the caller continues from.
	 */
	public int addTablesToSheet(Sheet sheet1,LinkedHashMap<String,String>keyAndValue,int rowNum,CellStyle nukeCellStyle,
									CellStyle styleLast,CellStyle styleForCells2) {
		int i=0;
		Row row = sheet1.createRow(rowNum++);
		Cell cell = row.createCell(0);
		cell.setCellType(CellType.STRING);
		cell.setCellValue("Table Properties");
		cell.setCellStyle(nukeCellStyle);
		// The title cell is styled across columns 0 to 3 so the heading spans both key/value
		// pairs.
		for (int j = 1; j <= 3; j++) {
			cell = row.createCell(j);
			cell.setCellType(CellType.STRING);
			cell.setCellStyle(nukeCellStyle);
		}

		for (Map.Entry<String, String> entry : keyAndValue.entrySet()) {
			// A new sheet row starts only at the first pair of each group of two. The title row
			// created above is never reused for entries.
			if (i == 0)
				row = sheet1.createRow(rowNum);
			cell = row.createCell(i++);
			cell.setCellValue(entry.getKey());
			cell.setCellStyle(styleLast);
			cell = row.createCell(i++);
			cell.setCellStyle(styleForCells2);
			cell.setCellValue(entry.getValue());

			// Each row holds two key/value pairs in columns 0 to 3, and i reaching 4 means the row
			// is full. Only full rows advance rowNum and get their height adjusted.
			if (i == 4) {
				i = 0;
				rowNum++;
				// Column widths are stored in 1/256ths of a character, so this gives the combined
				// width of the two value columns in characters. For example, widths of 5120 and
				// 5120 give 10240 / 256 = 40, and 40 * 5 / 4 rounds to 50 characters per wrapped
				// line.
				int widthWithoutUnits = ((sheet1.getColumnWidth(1) + sheet1.getColumnWidth(3)) / 256);
				int cellWidthInCharacters = Math.round(widthWithoutUnits * 5.0F / 4.0F);
				String longest = row.getCell(1).getStringCellValue();
				String secondLongest = row.getCell(3).getStringCellValue();
				// The longer of the two values in this row sets the height. A null value counts as
				// length 0, and if both are null the row keeps one line.
				String longestString = (longest != null ? longest.length() : 0) > (secondLongest != null ? secondLongest.length() : 0) ? longest : secondLongest;
				String[] array = longestString == null ?  "".split("") : longestString.split("");
				 int noOfNewLines = 1, cnt = 0;
				    // Each full run of cellWidthInCharacters characters, and each explicit
				    // newline, starts a new line and resets the count. For example, 120 characters
				    // at width 50 give 1 + 2 = 3 lines.
				    for (String str : array) {  
					    cnt++;
				    	
				    	   if (cnt == cellWidthInCharacters) {
				            noOfNewLines++;
				            cnt = 0;
				        } else if ("\n".equals(str)) {
				            noOfNewLines++;  cnt = 0;
				        }
				    }
				    // The extra 5 points leave padding below the last wrapped line.
				    row.setHeightInPoints((sheet1.getDefaultRowHeightInPoints() * noOfNewLines)+5.0f);
				}
			}
		return rowNum;
		}


	/**
	 * Method to update the environment, table and column workflow assignments
	 * 
	 * @param systemId           The System Id
	 * @param sysEnvironmentName The System Environment name
	 * @return Updated request status
	 */
	public RequestStatus updateEnvironmentWorkflowAssignments(String systemId, String sysEnvironmentName) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			EnvironmentPersister environmentPersister = new EnvironmentPersister();
			String systemEnvironmentId = environmentPersister.getSysEnvId(systemId,
					sysEnvironmentName);
			// If the environment cannot be resolved, nothing is done and a default RequestStatus
			// is returned.
			if (systemEnvironmentId != null) {
				WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
				JSONObject environmentWorkflowGroup = workflowStatusService.getWorkflowStatus(
						Integer.parseInt(systemEnvironmentId), Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID));
				JSONObject stmWorkflowGroup = workflowStatusService.getWorkflowStatus(
						Integer.parseInt(systemEnvironmentId), Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
				JSONObject stcmWorkflowGroup = workflowStatusService.getWorkflowStatus(
						Integer.parseInt(systemEnvironmentId), Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));

				// A group with no entries counts as unassigned. If all three are empty, nothing is
				// saved and the default RequestStatus is returned.
				if (environmentWorkflowGroup.length() > 0 || stmWorkflowGroup.length() > 0
						|| stcmWorkflowGroup.length() > 0) {
					// The combined save runs only when all three workflow groups share one WFG_ID
					// and the table group is not system based. In that case a single assignment
					// list covers environment, table and column, and saving it once avoids three
					// identical saves.
					if (String.valueOf(stmWorkflowGroup.get("WFG_ID"))
							.equals(String.valueOf(stcmWorkflowGroup.get("WFG_ID")))
							&& String.valueOf(stmWorkflowGroup.get("WFG_ID"))
									.equals(String.valueOf(
											environmentWorkflowGroup.get("WFG_ID")))
							&& "0".equals(String.valueOf(
									stmWorkflowGroup.get("SYSTEMBASED")))) {

						List<WorkflowAssignment> workflowAssigments = workflowStatusService
								.getWorkflowAssignments(String.valueOf(
										stmWorkflowGroup.get("WFG_ID")));
						// A null or empty assignment list skips the save and leaves the previous
						// status in place.
						if (workflowAssigments != null && !workflowAssigments.isEmpty()) {
							// Every fetched assignment is marked valid (1) before the list is
							// saved back.
							workflowAssigments.forEach(e -> e.setValid(1));
							requestStatus = workflowStatusService.saveWorkflowAssignments(workflowAssigments);
						}
					} else {
						// Otherwise each level is handled on its own. Each later successful save
						// overwrites requestStatus, so the result reflects the last level that was
						// saved, not the first or any failure.
						if ("0".equals(String.valueOf(environmentWorkflowGroup
								.get("SYSTEMBASED")))) {
							List<WorkflowAssignment> workflowAssigments = workflowStatusService.getWorkflowAssignments(
									String.valueOf(environmentWorkflowGroup.get("WFG_ID")));
							if (workflowAssigments != null && !workflowAssigments.isEmpty()) {
								workflowAssigments.forEach(e -> e.setValid(1));
								requestStatus = workflowStatusService.saveWorkflowAssignments(workflowAssigments);
							}
						}

						if ("0".equals(String.valueOf(
								stmWorkflowGroup.get("SYSTEMBASED")))) {
							List<WorkflowAssignment> workflowAssigments = workflowStatusService.getWorkflowAssignments(
									String.valueOf(stmWorkflowGroup.get("WFG_ID")));
							if (workflowAssigments != null && !workflowAssigments.isEmpty()) {
								workflowAssigments.forEach(e -> e.setValid(1));
								requestStatus = workflowStatusService.saveWorkflowAssignments(workflowAssigments);
							}
						}

						if ("0".equals(String.valueOf(
								stcmWorkflowGroup.get("SYSTEMBASED")))) {
							List<WorkflowAssignment> workflowAssigments = workflowStatusService.getWorkflowAssignments(
									String.valueOf(stcmWorkflowGroup.get("WFG_ID")));

							if (workflowAssigments != null && !workflowAssigments.isEmpty()) {
								workflowAssigments.forEach(e -> e.setValid(1));
								requestStatus = workflowStatusService.saveWorkflowAssignments(workflowAssigments);
							}
						}
					}
				}

			}
		} catch (DaoException | NumberFormatException | JSONException e) {
			logger.error("Exception occured in updateEnvironmentWorkflowAssignments method : {}", e.getMessage());
			requestStatus.setRequestSuccess(false);
		}

		return requestStatus;

	}

	/**
	 * Method to get all tables under System Environment using scope
	 * 
	 * @param sceId                The System Environments Id
	 * @param includeInvalidTables Whether to include invalid tables
	 * 
	 * @return List of Tables under current environment scope.
	 */
	public List<TablesVo> getAllTables(int sceId, boolean includeInvalidTables) {
		// If any step fails, an empty list is returned instead of null; the error is only logged.
		List<TablesVo> allTables = new ArrayList<>();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			// The environment is loaded by id first so that its scope drives the table lookup.
			SMEnvironment scopeEnv = getEnvironmentById(sceId);
			allTables = dao.getAllTables2(scopeEnv, includeInvalidTables);
		} catch (Exception e) {
			logger.error("Exception while getting the tables in method getAllTables : {} ", e.getMessage());
		}
		return allTables;
	}

	/**
	 * Method to get data validation report for the specified System Environment Id
	 * 
	 * @param sceId    The System Environment Id
	 * @param level    Report level: TABLE, COLUMN or BOTH
	 * @param language The language for the labels
	 * @return report
	 */
	public JSONObject getDataValidationReport(int sceId, String level, String language) {
		JSONObject report = new JSONObject();
		try {
			JSONObject reportData = new JSONObject();
			ObjectMapper oMapper = new ObjectMapper();
			FormFetcher formFetcher = new FormFetcher();
			formFetcher.userDetails = this.userDetails;
			ADSObjectToObjectScope adsObjectToObjectScope1 = new ADSObjectToObjectScope();
			adsObjectToObjectScope1.setObjectTypeId(AMMObjectTypes.ADS_FORM_ID);
			adsObjectToObjectScope1.setScopeObjectId(String.valueOf(sceId));
			adsObjectToObjectScope1.setScopeObjectTypeId(AMMObjectTypes.SM_ENVIRONMENT_ID);

			ADSForm table = formFetcher.getForm(adsObjectToObjectScope1,
					"Table Properties - Metadata Manager");
			Map<String, Map<String, Object>> tableFieldsMap = null;
			SMEnvironment scopeEnv = getEnvironmentById(sceId);
			String databaseType = scopeEnv.getDatabaseType();
			TablesVo.DataBaseSchemaType schemaDBType = TablesVo.DataBaseSchemaType.getByDatabaseType(databaseType);
			// When the database type has a schema type, the third argument is FALSE; when it maps
			// to NONE, the third argument is TRUE. This chooses which table form fields are built
			// into the map.
			if (schemaDBType != TablesVo.DataBaseSchemaType.NONE) {
				tableFieldsMap = formFetcher.getFormFieldMap(table.getFormFields(), "TABLE", Boolean.FALSE);
			} else {
				tableFieldsMap = formFetcher.getFormFieldMap(table.getFormFields(), "TABLE", Boolean.TRUE);
			}
			ADSForm column = formFetcher.getForm(adsObjectToObjectScope1,
					"Column Properties - Metadata Manager");
			Map<String, Map<String, Object>> columnFieldsMap = formFetcher.getFormFieldMap(column.getFormFields(),
					"COLUMN");
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			// Invalid tables are always left out of the validation report.
			List<TablesVo> allTables = dao.getAllTables2(scopeEnv, false);
			JSONObject environmentDetails = new JSONObject();
			environmentDetails.put("systemId", scopeEnv.getSystemId());
			environmentDetails.put("systemName", scopeEnv.getSystemName());
			environmentDetails.put("sceId", scopeEnv.getEnvironmentId());
			environmentDetails.put("envName", scopeEnv.getSystemEnvironmentName());

			report.put("environmentDetails", environmentDetails);
			// When no valid tables exist, "data" is left out, and the export then writes only the
			// environment details sheet.
			if (!allTables.isEmpty()) {
				FieldValidator tableFieldValidator = new FieldValidator(tableFieldsMap);
				FieldValidator columnFieldValidator = new FieldValidator(columnFieldsMap);

				JSONArray allTablesReport = new JSONArray();
				JSONArray columnsReport = new JSONArray();

				Set<String> tableHeader = new LinkedHashSet<>();

				Set<String> tableHeaderIds = new LinkedHashSet<>();
				tableHeader.add("#");
				tableHeaderIds.add("sno");

				tableHeaderIds.add("tableName");
				tableHeader.add("Entities");

				Set<String> columnHeader = new LinkedHashSet<>();

				Set<String> columnHeaderIds = new LinkedHashSet<>();

				columnHeader.add("#");
				columnHeader.add("Entities");
				columnHeader.add("Attributes");

				columnHeaderIds.add("sno");
				columnHeaderIds.add("tableName");
				columnHeaderIds.add("columnName");

				for (TablesVo table1 : allTables) {

					JSONObject tableJSON = new JSONObject();
					JSONObject tablePropertiesJSON = new JSONObject();
					// The level is compared without regard to case here, but the export compares
					// it exactly. So "both" builds both parts of the report yet creates no sheets
					// when exported.
					if ("TABLE".equalsIgnoreCase(level) || "BOTH".equalsIgnoreCase(level)) {
						tableJSON.put("id", table1.getStmId());
						tableJSON.put("name", table1.getTableName());
						tableJSON.put("tableId", table1.getStmId());
						tableJSON.put("tableName", table1.getTableName());
						tableJSON.put("properties", tablePropertiesJSON);
						Map<String, Object> tablePropertiesMap = oMapper.readValue(oMapper.writeValueAsString(table1),
								new TypeReference<Map<String, Object>>() {
								});

						// Each configured form field is checked against the table's properties.
						// The table bean goes through JSON into a Map so that form field keys can
						// look up bean properties by name.
						for (Map.Entry<String, Map<String, Object>> tableField : tableFieldsMap.entrySet()) {
							RequestStatus status = tableFieldValidator.validate(tablePropertiesMap, tableField.getKey());
							JSONObject field = new JSONObject();
							if (!status.isRequestSuccess()) {
								field.put("key", tableField.getKey());
								field.put("value", String.valueOf(tablePropertiesMap.get(tableField.getKey())));
								field.put("label",
										LanguageUtil.getLangProperty(language, tableField.getKey()));
								field.put("regularExpression", tableField.getValue().get("regularExpression"));
								field.put("isValidationSuccess", status.isRequestSuccess());
								field.put("statusNumber", status.getStatusNumber());
								field.put("color", status.getStatusDescription());
								// The header sets are LinkedHashSets shared across every table. A
								// field label or key is added once, the first time any table fails
								// it, and it keeps that first-seen position. The export relies on
								// that order to line up cells with header ids.
								tableHeader.add(String.valueOf(field.get("label")));
								// tableHeader and tableHeaderIds must grow in step so that label i
								// and id i describe the same column. If two keys resolve to the
								// same label, the label set skips the duplicate and the two sets
								// stop lining up.
								tableHeaderIds.add(tableField.getKey());
								tablePropertiesJSON.put(tableField.getKey(), field);
							}
						}

						// Only tables with at least one failed field go into the report, so a
						// fully valid table produces no row.
						if (tableJSON.getJSONObject("properties").keys().hasNext()) {
							allTablesReport.put(tableJSON);
						}
					}
					if ("COLUMN".equalsIgnoreCase(level) || "BOTH".equalsIgnoreCase(level)) {

						for (TableColumnVo column1 : table1.getColumns()) {
							JSONObject columnJSON = new JSONObject();
							JSONObject columnPropertiesJSON = new JSONObject();
							columnJSON.put("id", column1.getStcmid());
							columnJSON.put("name", column1.getColumnName());
							columnJSON.put("tableId", table1.getStmId());
							columnJSON.put("tableName", table1.getTableName());
							columnJSON.put("properties", columnPropertiesJSON);

							Map<String, Object> columnPropertiesMap = oMapper.readValue(oMapper.writeValueAsString(column1),
									new TypeReference<Map<String, Object>>() {
									});

							for (Map.Entry<String, Map<String, Object>> entry : columnFieldsMap.entrySet()) {
								RequestStatus status = columnFieldValidator.validate(columnPropertiesMap, entry.getKey());
								JSONObject field = new JSONObject();
								if (!status.isRequestSuccess()) {
									field.put("key", entry.getKey());
									field.put("value", String.valueOf(columnPropertiesMap.get(entry.getKey())));
									field.put("label", LanguageUtil.getLangProperty(language, entry.getKey()));
									field.put("isValidationSuccess", status.isRequestSuccess());
									field.put("statusNumber", status.getStatusNumber());
									field.put("regularExpression", entry.getValue().get("regularExpression"));
									field.put("color", status.getStatusDescription());
									columnHeader.add(String.valueOf(field.get("label")));
									columnHeaderIds.add(entry.getKey());
									columnPropertiesJSON.put(entry.getKey(), field);
								}
							}
							if (columnJSON.getJSONObject("properties").keys().hasNext()) {
								columnsReport.put(columnJSON);
							}
						}

					}
				}

				reportData.put("TableHeader", tableHeader);
				reportData.put("TableHeaderIDS", tableHeaderIds);
				reportData.put("Tables", allTablesReport);
				reportData.put("ColumnHeader", columnHeader);
				reportData.put("ColumnHeaderIDS", columnHeaderIds);
				reportData.put("Columns", columnsReport);
				report.put("data", reportData);
			}
		} catch (Exception e) {
			logger.error("Exception while getting the data validation report in method getDataValidationReport : {}",
					e.getMessage());
		}

		return report;
	}

	/**
	 * Method to export Data Validation Report
	 * 
	 * @param reportDataJSON data validation report in JSONObject
	 * @param level          Report type whether tables, columns or both needs to
	 *                       include
	 * @param language       The language for the labels
	 * @return The Excel workbook
	 */
	public Workbook exportDataValidationReport(JSONObject reportDataJSON, String level, String language) {
		Workbook workbook = new XSSFWorkbook();
		Sheet tablesSheet = null, columnsSheet = null;
		Row headerRow = null, dataRow = null;
		Cell cell = null;
		try {
			CellStyle headerStyle = getHeaderCellStyle(workbook);

			// There are two styles that differ only in font colour. Orange marks a failed regular
			// expression and red marks a failed mandatory field.
			XSSFCellStyle severtiyStyle = (XSSFCellStyle) workbook.createCellStyle();
			Font severtiyFont1 = workbook.createFont();
			severtiyFont1.setColor(IndexedColors.LIGHT_ORANGE.getIndex());
			severtiyFont1.setFontName("Century Gothic");
			severtiyFont1.setFontHeightInPoints(Short.parseShort("10"));
			severtiyStyle.setFont(severtiyFont1);
			severtiyStyle.setAlignment(HorizontalAlignment.CENTER);
			
			XSSFCellStyle mandatoryStyle = (XSSFCellStyle) workbook.createCellStyle();
			Font mandatoryFont1 = workbook.createFont();
			mandatoryFont1.setColor(IndexedColors.RED.getIndex());
			mandatoryFont1.setFontName("Century Gothic");
			mandatoryFont1.setFontHeightInPoints(Short.parseShort("10"));
			mandatoryStyle.setFont(mandatoryFont1);
			mandatoryStyle.setAlignment(HorizontalAlignment.CENTER);
			

			// The environment sheet is always created first. Its rows (system name, environment
			// name and a legend for the two bullet colours) are written only when
			// environmentDetails is present.
			Sheet sysEnvironmentDetailsSheet = workbook.createSheet("Environment Details");
			JSONObject environmentDetails = reportDataJSON.has("environmentDetails")
					? reportDataJSON.getJSONObject("environmentDetails")
					: null;
			if (environmentDetails != null) {
				Row tempRow = sysEnvironmentDetailsSheet.createRow(0);
				cell = tempRow.createCell(0);
				cell.setCellStyle(headerStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LanguageUtil.getLangProperty(language, "com.ads.sm.table.sysname"));
				sysEnvironmentDetailsSheet.autoSizeColumn(0);
				cell = tempRow.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(String.valueOf(environmentDetails.get("systemName")));

				tempRow = sysEnvironmentDetailsSheet.createRow(1);
				cell = tempRow.createCell(0);
				cell.setCellStyle(headerStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LanguageUtil.getLangProperty(language, "com.ads.sm.table.envname"));
				sysEnvironmentDetailsSheet.autoSizeColumn(0);
				cell = tempRow.createCell(1);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(String.valueOf(environmentDetails.get("envName")));
				
				tempRow = sysEnvironmentDetailsSheet.createRow(2);
				cell = tempRow.createCell(0);
				cell.setCellStyle(headerStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Legend:");
				
				tempRow = sysEnvironmentDetailsSheet.createRow(3);
				cell = tempRow.createCell(0);
				cell.setCellStyle(mandatoryStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("\u2022");
				cell = tempRow.createCell(1);
				cell.setCellStyle(mandatoryStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Mandatory");
				
				tempRow = sysEnvironmentDetailsSheet.createRow(4);
				cell = tempRow.createCell(0);
				cell.setCellStyle(severtiyStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("\u2022");
				cell = tempRow.createCell(1);
				cell.setCellStyle(severtiyStyle);
				cell.setCellType(CellType.STRING);
				cell.setCellValue("Regular Expression Failed");
				
				sysEnvironmentDetailsSheet.autoSizeColumn(0);
				sysEnvironmentDetailsSheet.autoSizeColumn(1);
			}

			// A missing "data" section falls back to an empty object, so the sheets for the chosen
			// level are still created but left empty.
			JSONObject reportData = reportDataJSON.has("data") ? reportDataJSON.getJSONObject("data") : new JSONObject();

			// The level must be exactly "BOTH", "TABLE" or "COLUMN", in upper case. Any other
			// value creates no table or column sheet.
			if ("BOTH".equals(level)) {
				tablesSheet = workbook.createSheet("Tables");
				columnsSheet = workbook.createSheet("Columns");
			} else if ("TABLE".equals(level)) {
				tablesSheet = workbook.createSheet("Tables");
			} else if ("COLUMN".equals(level)) {
				columnsSheet = workbook.createSheet("Columns");
			}

			int rowCount = 0, cellCount = 0;

			if (tablesSheet != null && reportData.has("TableHeader")) {
				JSONArray header = reportData.getJSONArray("TableHeader");
				headerRow = tablesSheet.createRow(rowCount++);
				// Index 0 of the header holds "#", which gets no column here, so header i lands in
				// column i-1 and the "Entities" label ends up in column 0. Note that
				// autoSizeColumn(i) sizes one column to the right of the cell just written.
				for (int i = 1; i < header.length(); i++) {
					cell = headerRow.createCell(i - 1);
					cell.setCellStyle(headerStyle);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(String.valueOf(header.get(i)));
					tablesSheet.autoSizeColumn(i);
				}
				if (reportData.has("Tables")) {
					JSONArray allTables = reportData.getJSONArray("Tables");
					for (int i = 0; i < allTables.length(); i++) {
						JSONObject tableRow = allTables.getJSONObject(i);
						dataRow = tablesSheet.createRow(rowCount++);
						// cellCount is 0 at the start of every row because it is reset after each
						// row.
						cell = dataRow.createCell(cellCount++);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(tableRow.has("name") ? String.valueOf(tableRow.get("name")) : "");
						JSONObject tableProperties = tableRow.getJSONObject("properties");
						JSONArray headerIds = reportData.getJSONArray("TableHeaderIDS");
						// Header ids 0 and 1 are "sno" and "tableName", already covered by column
						// 0, so id j maps to column j-1. This only holds while the id set and the
						// label set are built in the same order with the same fixed prefix.
						for (int j = 2; j < headerIds.length(); j++) {
							if (tableProperties.has(String.valueOf(headerIds.get(j)))) {
								JSONObject tableProperty = tableProperties
										.getJSONObject(String.valueOf(headerIds.get(j)));
								cell = dataRow.createCell(j - 1);
								int statusNumber = tableProperty.getInt("statusNumber");
								// A statusNumber of 1 marks a failed mandatory field and is shown
								// in red. Any other status is shown in orange as a failed regular
								// expression, matching the legend on the first sheet.
								cell.setCellStyle(statusNumber == 1? mandatoryStyle : severtiyStyle);
								cell.setCellType(CellType.STRING);
								cell.setCellValue("\u2022");
							} else {
								cell = dataRow.createCell(j - 1);
								cell.setCellValue("");
							}

						}
						cellCount = 0;
					}
				}
			}

			if (columnsSheet != null && reportData.has("ColumnHeader")) {
				// The row and cell counters are shared with the tables sheet, so they are reset
				// before the columns sheet starts again at row 0.
				rowCount = 0;
				cellCount = 0;
				JSONArray columnHeader = reportData.getJSONArray("ColumnHeader");
				headerRow = columnsSheet.createRow(rowCount++);
				for (int i = 1; i < columnHeader.length(); i++) {
					cell = headerRow.createCell(i - 1);
					cell.setCellValue(String.valueOf(columnHeader.get(i)));
					cell.setCellStyle(headerStyle);
					cell.setCellType(CellType.STRING);
					columnsSheet.autoSizeColumn(i);
				}
				if (reportData.has("Columns")) {
					JSONArray allColumns = reportData.getJSONArray("Columns");
					for (int i = 0; i < allColumns.length(); i++) {
						JSONObject column = allColumns.getJSONObject(i);
						dataRow = columnsSheet.createRow(rowCount++);
						cell = dataRow.createCell(cellCount++);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(column.has("tableName") ? String.valueOf(column.get("tableName")) : "");
						cell = dataRow.createCell(cellCount++);
						cell.setCellType(CellType.STRING);
						cell.setCellValue(column.has("name") ? String.valueOf(column.get("name")) : "");
						JSONObject columnProperties = column.getJSONObject("properties");
						JSONArray headerIds = reportData.getJSONArray("ColumnHeaderIDS");
						// Column header ids start with "sno", "tableName" and "columnName", which
						// fill columns 0 and 1. Id j therefore goes to column j-1; for example,
						// the first property id (j=3) lands in column 2.
						for (int j = 3; j < headerIds.length(); j++) {
							if (columnProperties.has(String.valueOf(headerIds.get(j)))) {
								JSONObject columnProperty = columnProperties
										.getJSONObject(String.valueOf(headerIds.get(j)));
								cell = dataRow.createCell(j - 1);
								int statusNumber = columnProperty.getInt("statusNumber");
								cell.setCellStyle(statusNumber == 1? mandatoryStyle : severtiyStyle);
								cell.setCellType(CellType.STRING);
								cell.setCellValue("\u2022");
							} else {
								cell = dataRow.createCell(j - 1);
								cell.setCellValue("");
							}
						}
						cellCount = 0;
					}
				}
			}

		} catch (Exception e) {
			logger.error("Exception while generating the excel for data validation report in method exportDataValidationReport : {}",
					e.getMessage());
		}
		return workbook;
	}

	/**
	 * Method to get all table columns based on the column IDs
	 * @param columnIds Columns IDs
	 * @return The table object with columns
	 */
	public DBTable getTableColumns(List<Integer> columnIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.loadTableColumns(columnIds);
	}

	/**
	 * Method to load the active environment schema
	 * @param systemId System Id
	 * @param sceId System Environment Id
	 * @return DBEnvironment Object
	 */
	public DBEnvironment loadActiveEnvironmentSchema(int systemId, int sceId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.loadActiveEnvironmentSchema(systemId, sceId);
	}

	/**
	 * This method is used to save the column data profile
	 * 
	 * @param columnDataProfile The column data profile
	 * @return Request Status
	 */
	public RequestStatus saveColumnDataProfile(ColumnDataProfile columnDataProfile) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			requestStatus = dao.saveColumnDataProfile(columnDataProfile);
		} catch (Exception e) {
			logger.error("Exception while executing saveColumnDataProfile : {}", e.getMessage());
		}
		return requestStatus;

	}

	/**
	 * This method is used to delete the column data profile
	 * 
	 * @param stcmIds Column ids for data profile
	 * @return Request Status
	 */
	public RequestStatus deleteColumnDataProfile(List<Integer> stcmIds) {
		// The default status is returned if the DAO throws.
		RequestStatus requestStatus = new RequestStatus();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			requestStatus = dao.deleteColumnDataProfiles(stcmIds);
			// Patterns are deleted only after the profiles were deleted successfully. In that case
			// the returned status is the one from the pattern delete.
			if (requestStatus.isRequestSuccess()) {
				requestStatus = deleteColumnDataProfilePatterns(stcmIds);
			}
		} catch (Exception e) {
			logger.error("Exception while executing deleteColumnDataProfile : {}", e.getMessage());
		}
		return requestStatus;

	}

	/**
	 * Method to save the column data profile pattern
	 * 
	 * @param columnDataProfilePattern List of column data profile pattern
	 * @return Status
	 */
	public RequestStatus saveColumnDataProfilePatterns(List<ColumnDataProfilePattern> columnDataProfilePattern) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			requestStatus = dao.saveColumnDataProfilePatterns(columnDataProfilePattern);
		} catch (Exception e) {
			logger.error("Exception while executing saveColumnDataProfilePatterns : {}", e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * Method to delete the column data profile pattern
	 * 
	 * @param stcmIds The column IDs
	 * @return Request Status
	 */
	public RequestStatus deleteColumnDataProfilePatterns(List<Integer> stcmIds) {
		RequestStatus requestStatus = new RequestStatus();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			requestStatus = dao.deleteColumnDataProfilePatterns(stcmIds);
		} catch (Exception e) {
			logger.error("Exception while executing deleteColumnDataProfilePatterns : {}", e.getMessage());
		}
		return requestStatus;
	}

	/**
	 * This method is used to load the column data profile
	 * 
	 * @param params       parameters for pagination, sorting, page number
	 * @param searchParams parameters which are specific to this UI widget
	 */
	public DataProfileResponse loadColumnDataProfiles(Map<String, String> params,
			Optional<Map<String, String>> searchParams) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.loadColumnDataProfiles(params, searchParams);
	}

	/**
	 * Method to get all active system environments for the object
	 * @param objectId Object Id
	 * @return All Active System Environments
	 */
	public List<SystemEnvironmentVO> getAllActiveSystemEnvs(int objectId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getAllActiveSystemEnvs(objectId);
	}


	public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId){
		List<ColumnDataProfile> profiles = new ArrayList<ColumnDataProfile>();
		try {
			profiles = getColumnDataProfile(objectId, objectTypeId, false);
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfile : {}", e.getMessage());
		} 
		return profiles;
	}

	/**
	 * Only table and column types are resolved to column ids. Any other type gives an empty id
	 * list, which is still passed on to the DAO. Exceptions are logged and an empty list is
	 * returned.
	 */
	public List<ColumnDataProfile> getColumnDataProfile(int objectId, String objectTypeId, boolean includePatterns){
		List<ColumnDataProfile> profiles = new ArrayList<ColumnDataProfile>();
		try {

			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			List<Integer> columnIds = new ArrayList<Integer>();
			
			// fetch all column data profiles for given object either table or column
			if(AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)){
				columnIds = SystemEnvironmentDao.getColumnIdsByTableId(objectId);
			} else if(AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)){
				columnIds.add(objectId);
			}
			profiles = getColumnDataProfile(columnIds, includePatterns);
			
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfile : {}", e.getMessage());
		} 
		return profiles;
	}

	/**
	 * A null list skips the DAO and returns an empty list.
	 */
	public List<ColumnDataProfile> getColumnDataProfile(List<Integer> columnIds, boolean includePatterns){
		List<ColumnDataProfile> profiles = new ArrayList<ColumnDataProfile>();
		try {
			if(columnIds != null) {
				SystemEnvironmentDao dao = new SystemEnvironmentDao();
				// fetch the data profiles of the given columns
				profiles = dao.getColumnDataProfiles(columnIds, includePatterns);
			}
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfile : {}", e.getMessage());
		} 
		return profiles;
	}

	/**
	 * Builds the dashboard entries in a fixed order: DQ score first, then total tables and
	 * profiled tables only for environments, then the column, row and value counts. Labels use the
	 * language of userDetails, and that field is never assigned in this class. If anything throws,
	 * the entries added so far are still returned.
	 */
	public JSONArray getColumnDataProfileOverallStatistics(int objectId, String objectTypeId){
		JSONArray stats = new JSONArray();
		try {
			JSONObject stat = null;
			DataProfilingStatistics dataProfilingStatistics = getDataProfileStatistics(objectId, objectTypeId);
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "DQSCORE_VALUES");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getDqScore());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.dqscore"));
			// The score id is sent as a string under both "DATAPROFILE_SCORE_ID" and "id".
			stat.put("DATAPROFILE_SCORE_ID", "" + dataProfilingStatistics.getDataProfileScoreId());
			stat.put("id", "" + dataProfilingStatistics.getDataProfileScoreId());
			stats.put(stat);
			
			if(AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)){
				stat = new JSONObject();
				stat.put("OBJECT_ID", "TOTAL_TABLES");
				stat.put("OBJECT_COUNT", dataProfilingStatistics.getTotalTables());
				stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.totaltables"));
				stats.put(stat);
				
				stat = new JSONObject();
				stat.put("OBJECT_ID", "TOTAL_PROFILING_TABLES");
				stat.put("OBJECT_COUNT", dataProfilingStatistics.getDqProfiledTables());				
				stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.profiledtables"));				
				stats.put(stat);
			}
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "TOTAL_COLUMNS");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getTotalColumns());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.totalcolumns"));
			stats.put(stat);
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "TOTAL_PROFILING_COLUMNS");			
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getDqProfiledColumns());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.profiledcolumns"));				
			stats.put(stat);
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "TOTAL_ROWS");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getTotalRows());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.totalrows"));				
			stats.put(stat);
			
			stat = new JSONObject();
			stat.put("OBJECT_ID", "UNIQUE_VALUES");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getUniqueValues());
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.uniquevalues"));				
			stats.put(stat);
			
			stat = new JSONObject();			
			stat.put("OBJECT_ID", "NULL_VALUES");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getNullValues());			
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.nulls"));					
			stats.put(stat);
			
			stat = new JSONObject();			
			stat.put("OBJECT_ID", "REPEATED_VALUES");
			stat.put("OBJECT_COUNT", dataProfilingStatistics.getRepeatedValues());			
			stat.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.dataquality.dashboard.repeatedvalues"));					
			stats.put(stat);
			
			
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfileOverallStatistics : {}", e.getMessage());
		}
		return stats;
    }

	/**
	 * Fetches the environment/table/column data profile statistics.
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @return
	 */
	public DataProfilingStatistics getDataProfileStatistics(int objectId, String objectTypeId){
		DataProfilingStatistics dPStatistics = new DataProfilingStatistics();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			dPStatistics = dao.getDataProfileStatistics(objectId, objectTypeId);
		} catch (Exception e){
			logger.error("Exception while executing getDataProfileStatistics : {}", e.getMessage());
		}
		return dPStatistics;
	}

	/**
	 * Fetches the pattern statistics for the column data profile.
	 * 
	 * @param objectId	-	Table/Column id
	 * @param objectTypeId
	 * @param patternType	- Pattern type either sensitive or non-sensitive
	 * @return
	 */
	public List<ColumnDataProfilePattern> getColumnDataProfilePatterns(int objectId, String objectTypeId, int patternType){
		List<ColumnDataProfilePattern> patterns = null;
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			List<Integer> columnIds = new ArrayList<Integer>();
			
			// fetch all column data profiles for given object either table or column
			if(AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)){
				columnIds = SystemEnvironmentDao.getColumnIdsByTableId(objectId);
			} else if(AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)){
				columnIds.add(objectId);
			}
			
			patterns = SystemEnvironmentDao.getColumnDataProfilePatterns(columnIds, patternType, null);
			
		} catch (Exception e){
			logger.error("Exception while executing getColumnDataProfilePatterns : {}", e.getMessage());
		} 
		return patterns;
	}

	/**
	 * Validates the request, marks its columns as waiting, clears their old profiles
	 * and schedules a one-time data profile job.
	 * 
	 * @param dqProfileJobRequest
	 * @return
	 */
	public RequestStatus doDataProfile(DataProfileJobRequest dqProfileJobRequest) throws JsonProcessingException {
		RequestStatus requestStatus = validateDataProfileRequest(dqProfileJobRequest);
		if(requestStatus.isRequestSuccess()){
			Map<String, String> data = new HashMap<>();
			data.put("jobName", dqProfileJobRequest.getJobName());
			data.put("objectTypeId", AMMObjectTypes.SM_TABLE_ID);
			data.put("period", "once");
			data.put("notifyMe", "1");
			data.put("STM_ID", ""+dqProfileJobRequest.getTableId());
			data.put("userId", dqProfileJobRequest.getUserId());
			// The scheduled time comes from the common date helper with an argument of 50,
			// formatted in the Java date format. The "format" entry below passes the same pattern,
			// so the scheduler can parse this value back.
			data.put("scheduledDateTime", CommonDao.getCurrentDateByFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA), 50));
			data.put("lastModifiedDateTime", "");
			data.put("format", DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			// The whole request is serialised to JSON so the job gets the column list and options
			// when it runs. A serialisation failure is thrown as JsonProcessingException before
			// any column is changed.
			data.put("jobRequestJSON", new ObjectMapper().writeValueAsString(dqProfileJobRequest));
			
			List<DBColumn> dbColumns = new ArrayList<>();
			
			// Each column is built with only its id and the job fields set. The same objects are
			// reused for the FAILED update if a later step fails.
			dqProfileJobRequest.getColumnIds().forEach(colId ->{
				DBColumn column = new DBColumn();
				column.setSTCMId(colId);
				column.setDataProfileJobState("WAITING");
				column.setIncludeInDataProfile("Y");
				column.setDataProfileStartDate(Calendar.getInstance());
				dbColumns.add(column);
			});
			
			requestStatus = updateDataProfileJobDetails(dbColumns, dqProfileJobRequest.getUserId());
			
			if(requestStatus.isRequestSuccess()){
				// Old profiles are deleted only after the WAITING state is stored, and before the
				// job is scheduled.
				requestStatus = deleteColumnDataProfile(dqProfileJobRequest.getColumnIds());
			}
			
			if(requestStatus.isRequestSuccess()){
				requestStatus = new DataProfileJobScheduler().scheduleJob(data);
			}
			
			// This covers a failure in the WAITING update, the delete, or the scheduling, since
			// each step replaces requestStatus.
			if(!requestStatus.isRequestSuccess()){
				dbColumns.stream().forEach(column ->{
					column.setDataProfileJobState("FAILED");
					column.setIncludeInDataProfile("N");
					column.setDataProfileJobFailReason("Error while scheduling Data profile job");
				});
				updateDataProfileJobDetails(dbColumns, dqProfileJobRequest.getUserId());
			}
		}
		return requestStatus;
	}

	/**
	 * Validates the data profile request
	 * 
	 * @param dqProfileJobRequest
	 * @return
	 */
	@SneakyThrows
	public RequestStatus validateDataProfileRequest(DataProfileJobRequest dqProfileJobRequest) {
		if (SchedulerHolder.scheduler.checkExists(
				new JobKey(dqProfileJobRequest.getJobName(), ApplicationUtil.ammJobGroupDecider(AMMObjectTypes.SM_TABLE_ID)))) {
			return new RequestStatus<ColumnDataProfile>(false, dqProfileJobRequest.getJobName() + " already exists");
		}
		if (dqProfileJobRequest.getColumnIds() == null || dqProfileJobRequest.getColumnIds().isEmpty()) {
			return new RequestStatus<ColumnDataProfile>(false, "Atleast one Column required for Data profiling");
		} 
		
		
		if (isColumnsInRunning(dqProfileJobRequest.getColumnIds()))	{
			RequestStatus status = new RequestStatus<ColumnDataProfile>(false, "Columns  are already in Running");
			status.setUserObject(dqProfileJobRequest.getColumnIds());
			return status;
		}
		
		return new RequestStatus<ColumnDataProfile>(true);
	}

	public boolean isColumnsInRunning(List<Integer> columnIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.isColumnsInRunning(columnIds);
	}

	/**
	 * Updates the data profile job details for the columns in the given list.
	 * 
	 * @param columns
	 * @param userId
	 * @return
	 */
	public RequestStatus updateDataProfileJobDetails(List<DBColumn> columns, String userId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.updateDataProfileJobDetails(columns, userId);
	}

	public TablesVo getTableInfoById(long stmId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getTableInfoById(stmId);
	}

	public RequestStatus toggleEnvironmentVisibility(String envId, String visibility) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.toggleEnvironmentVisibility(envId, visibility);
	}

	/**
	 * The object type is compared ignoring case, unlike the other methods in this class. For a
	 * table, only one table summary is set, and it is named from the table info. For any other
	 * type, only the statistics are filled in. On an exception, the summary built so far is
	 * returned.
	 */
	public EnvironmentDataProfilingSummary getDataProfilingSummary(int objectId, String objectTypeId) {
		EnvironmentDataProfilingSummary dataProfilingSummary = new EnvironmentDataProfilingSummary();
		try {

			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
				
				dataProfilingSummary = getEnvironmentDataProfilingSummary(objectId);
				
				SMEnvironment environment = getEnvironmentById(objectId);
				dataProfilingSummary.setSceId(environment.getEnvironmentId());
				dataProfilingSummary.setSceName(environment.getSystemEnvironmentName());
				dataProfilingSummary.setSystemName(environment.getSystemName());
				dataProfilingSummary.setSystemId(environment.getSystemId());
				
			} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				
				TableDataProfilingSummary tableDataProfilingSummary = getTableDataProfilingSummary(objectId);
				
				TablesVo tablesVo = getTableInfoById(objectId);
				dataProfilingSummary.setSceName(tablesVo.getEnvName());
				dataProfilingSummary.setSystemName(tablesVo.getSystemName());
				tableDataProfilingSummary.setTableName(tablesVo.getTableName());
				dataProfilingSummary.setTables(Arrays.asList(tableDataProfilingSummary));
			}
			
			DataProfilingStatistics profilingStatistics = getDataProfileStatistics(objectId, objectTypeId);
			dataProfilingSummary.setDataProfilingStatistics(profilingStatistics);
			
		} catch(Exception e) {
			logger.error("Exception while executing getDataProfilingSummary  : {}", e.getMessage());
		}
		return dataProfilingSummary;
	}

	public EnvironmentDataProfilingSummary getEnvironmentDataProfilingSummary(int sceId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getEnvironmentDataProfilingSummary(sceId);
	}

	public TableDataProfilingSummary getTableDataProfilingSummary(int tableId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getTableDataProfilingSummary(tableId);
	}

	/**
	 * common function for updating the DQScore for table/column/multi table/environment
	 * 
	 * @param objectId
	 * @param objectTypeId
	 * @param dataProfileScoreId
	 * @param updateForAllTables
	 * @param updateForAllCols
	 * @return RequestStatus
	 */
	public RequestStatus updateMetadataDQScore(String objectId, String objectTypeId, String dataProfileScoreId, String updateForAllTables, String updateForAllCols){
		
		new SystemEnvironmentDao();
		// Scores are stored through the static DAO method. Only on success is a workflow UPDATED
		// action raised for the object. objectId and objectTypeId must be numeric strings, or the
		// parse throws.
		RequestStatus requestStatus = SystemEnvironmentDao.updateMetadataDQScore(objectId, objectTypeId, dataProfileScoreId, updateForAllTables, updateForAllCols);							// update metadata field with score value		
		if(requestStatus.isRequestSuccess()){
			WorkflowNodeService workflowNodeService = new WorkflowNodeService();
			workflowNodeService.performAction(Integer.valueOf(objectId), Integer.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED, null, false);
		}
		
		return requestStatus;		
	}

	/**
	 * to get environment sensitive data statistics by based on objectId and systemId
	 * 
	 * @param objectId
	 * @param systemId
	 * @return JSONArray
	 */
	public JSONArray getSensitiveDataStatisticsByEnvironment(String objectId, String systemId){
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getSensitiveDataStatisticsByEnvironment(objectId, systemId);
	}

	public TableDataProfilingSummary getColumnDataProfilePatternsByTable(int objectId){
		TableDataProfilingSummary summary = new TableDataProfilingSummary();
		try {
			SystemEnvironmentDao dao = new SystemEnvironmentDao();
			summary.setColumns(dao.getColumnDataProfilePatternsByTable(objectId));
		} catch(Exception e) {
			logger.error("Exception while executing getColumnDataProfilePatternsByTable  : {}", e.getMessage());
		}
		return summary;
	}

	/**
	 * Copies the column profiles of oldEnvId and re-keys them through colIdsMap, where the key is
	 * the old column id and the value is the new one. Rows whose id is not in the map keep their
	 * old id. If the old environment has no profiles, nothing is saved and a default status is
	 * returned.
	 */
	public RequestStatus copyColumnDataProfiles(HashMap<Integer, Integer> colIdsMap, int oldEnvId){
		RequestStatus requestStatus = new RequestStatus<>();
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		List<ColumnDataProfile> columnDataProfiles = dao.getEnvironmentColumnDataProfiles(oldEnvId);
		if(!columnDataProfiles.isEmpty()){
			columnDataProfiles.stream().forEach(col -> {
				if(colIdsMap.containsKey(col.getStcmId())) {
					col.setStcmId(colIdsMap.get(col.getStcmId()));
				}
			});
			
			requestStatus = SystemEnvironmentDao.saveColumnDataProfiles(columnDataProfiles);
			
			// Patterns are looked up by the map's keys, which are the old column ids, and then
			// re-keyed the same way as the profiles. Pattern types 1 and 2 are fetched separately
			// and saved together. If patterns exist, their save status replaces the status of the
			// profile save.
			List<Integer> columnIds = colIdsMap.keySet().stream().collect(Collectors.toList());
			List<ColumnDataProfilePattern> sensitivePatterns = SystemEnvironmentDao.getColumnDataProfilePatterns(columnIds, 1, null);
			List<ColumnDataProfilePattern> nonSensitiveDataPatterns = SystemEnvironmentDao.getColumnDataProfilePatterns(columnIds, 2, null);	
			List<ColumnDataProfilePattern> allDataProfilePatterns = new ArrayList<>();
			allDataProfilePatterns.addAll(sensitivePatterns);
			allDataProfilePatterns.addAll(nonSensitiveDataPatterns);
			if(!allDataProfilePatterns.isEmpty()){
				allDataProfilePatterns.stream().forEach(col -> {
					if(colIdsMap.containsKey(col.getStcmId())) {
						col.setStcmId(colIdsMap.get(col.getStcmId()));
					}
				});	
				requestStatus = dao.saveColumnDataProfilePatterns(allDataProfilePatterns);
			}
		}
		return requestStatus;
	}

	public List<Integer> getRunningJobColumns(long tableId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getRunningJobColumns(tableId);
	}

	public List<Integer> getColumnIds(long tableId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getColumnIds(tableId);
	}


	public JSONObject getLineageDetailsOnSelectedNode(String sySId, String envId, String tableId, int column,
			int lineageType, String subScribedProj) {

		JSONObject finalJsonObj = new JSONObject();
		try {
			// A fresh 9-character token is registered against the current user so LineageUtil
			// calls run with this user's permissions.
			String tokenString = ApplicationUtil.generateRandomString(9);

			PermissionChecker.registerToken(tokenString, userDetails);

			LineageUtil lUtil = new LineageUtil(tokenString);

			final JSONArray lineageList = new JSONArray();
			// The list and map are attached before they are filled, so the caller always gets both
			// keys, even when a lookup fails or the level or type codes are unknown.
			finalJsonObj.put("list", lineageList);

			final Map<String, String> propertyMap = new LinkedHashMap<>();
			finalJsonObj.put("properties", propertyMap);

			// lineage type: 1 = source, 2 = target, 3 = both
			switch (column) {

			case 0:
				switch (lineageType) {
				case 1:
				case 2:
				case 3:

					List<SMEnvironment> env = null;
					try {
						switch (lineageType) {
						case 1:
							env = lUtil.getEnvironments(APIConstants.EndPointType.SOURCE, sySId, subScribedProj);
							break;
						case 2:
							env = lUtil.getEnvironments(APIConstants.EndPointType.TARGET, sySId, subScribedProj);
							break;
						case 3:
							env = lUtil.getEnvironments(APIConstants.EndPointType.BOTH, sySId, subScribedProj);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						logger.error("No Lineage Exists", e);
					}
					if (env != null && !env.isEmpty()) {
						ListIterator<SMEnvironment> lineageItr = env.listIterator();
						while (lineageItr.hasNext()) {
							JSONObject lineageJsonObj = new JSONObject();
							SMEnvironment envDetails = lineageItr.next();
							lineageJsonObj.put("SYSTEM_NAME", envDetails.getSystemName());
							lineageJsonObj.put("ENVIRONMENT_NAME", envDetails.getSystemEnvironmentName());
							lineageJsonObj.put("SCE_ID", envDetails.getSystemEnvironmentId());
							// The key is built as "systemId:systemName:envName". The table level
							// appends the table name, and the column level uses names only, with
							// no system id.
							lineageJsonObj.put("key",
									envDetails.getSystemId() + ":" + envDetails.getSystemName() + ":"
											+ envDetails.getSystemEnvironmentName());
							lineageList.put(lineageJsonObj);
						}
					}
					if (!ApplicationUtil.isNullOrEmpty(sySId)) {
						SystemDetailsDao systemDao = new SystemDetailsDao();
						String stId = SystemEnvironmentDao.getSystemIdByName(sySId);
						SystemDetailsVO sDetails = null;
						if (!ApplicationUtil.isNullOrEmpty(stId)) {
							sDetails = systemDao.getSystemById(stId).getSystemDetailsVO();
						}
						// When the system cannot be resolved, the id falls back to "0" and the
						// name to the raw sySId. The other fields become empty strings.
						propertyMap.put("System Id", sDetails == null ? "0" : sDetails.getSystemId());
						propertyMap.put("System Name", sDetails == null ? sySId : sDetails.getSystemName());
						propertyMap.put("Primary Move Type", sDetails == null ? "" : sDetails.getSrcToTargetMoveType());
						propertyMap.put("Business Purpose", sDetails == null ? "" : sDetails.getBusinessPurpose());
						propertyMap.put("Data Steward", sDetails == null ? "" : sDetails.getDataStewardName());
						propertyMap.put("File Location", sDetails == null ? "" : sDetails.getFileLocation());
					}
					break;
				default:
					break;
				}

				break;

			case 1:
				switch (lineageType) {
				case 1:
				case 2:
				case 3:

					List<SMTable> table = null;
					try {
						switch (lineageType) {
						case 1:
							table = lUtil.getTables(APIConstants.EndPointType.SOURCE, sySId, envId, subScribedProj);
							break;
						case 2:
							table = lUtil.getTables(APIConstants.EndPointType.TARGET, sySId, envId, subScribedProj);
							break;
						case 3:
							table = lUtil.getTables(APIConstants.EndPointType.BOTH, sySId, envId, subScribedProj);
							break;
						default:
							break;
						}
					} catch (Exception e) {
						logger.error("No Lineage Exists", e);
					}
					if (table != null && !table.isEmpty()) {
						ListIterator<SMTable> lineageItr = table.listIterator();
						while (lineageItr.hasNext()) {
							JSONObject lineageJsonObj = new JSONObject();
							SMTable tableDetails = lineageItr.next();
							lineageJsonObj.put("SYSTEM_NAME", tableDetails.getSystemName());
							lineageJsonObj.put("ENVIRONMENT_NAME", tableDetails.getSystemEnvironmentName());
							lineageJsonObj.put("TABLE_NAME", tableDetails.getTableName());
							lineageJsonObj.put("STM_ID", tableDetails.getTableId());
							lineageJsonObj.put("key",
									tableDetails.getSystemId() + ":" + tableDetails.getSystemName() + ":"
											+ tableDetails.getSystemEnvironmentName() + ":"
											+ tableDetails.getTableName());
							lineageList.put(lineageJsonObj);
						}
					}
					if (!ApplicationUtil.isNullOrEmpty(envId)) {
						SystemDetailsDao systemDao = new SystemDetailsDao();
						String stId = SystemEnvironmentDao.getSystemIdByName(sySId);
						SystemDetailsVO sDetails = null;
						SMEnvironment envDetails = null;
						if (!ApplicationUtil.isNullOrEmpty(stId)) {
							sDetails = systemDao.getSystemById(stId).getSystemDetailsVO();
							SystemEnvironmentDao envDao = new SystemEnvironmentDao();
							// stId is parsed as an int, so a non-numeric system id throws
							// NumberFormatException and ends in the outer catch.
							envDetails = envDao.getEnvironmentBySysIdAndEnvName(Integer.parseInt(stId), envId);
						}
						// Each name falls back to the requested id both when the environment is
						// not found and when its stored name is null.
						propertyMap.put("envId", envDetails == null ? "0" : envDetails.getEnvironmentId() + "");
						propertyMap.put("System Name",
								envDetails == null ? sySId
										: envDetails.getSystemName() == null ? sySId : envDetails.getSystemName());
						propertyMap.put("Environment Name",
								envDetails == null ? envId
										: envDetails.getSystemEnvironmentName() == null ? envId
												: envDetails.getSystemEnvironmentName());
						propertyMap.put("Environment Type", envDetails == null ? "" : envDetails.getDatabaseType());
						propertyMap.put("Indended Use Description",
								envDetails == null ? "" : envDetails.getIntendedUseDescription());
						propertyMap.put("File Location", envDetails == null ? "" : envDetails.getFileLocation());
						propertyMap.put("System File Location", sDetails == null ? "" : sDetails.getFileLocation());

					}
					break;
				default:
					break;
				}
				break;

			case 2:
				switch (lineageType) {
				case 1:
				case 2:
				case 3:

					EnumSet<APIConstants.PropertiesType> enumSet = EnumSet.of(APIConstants.PropertiesType.BUSINESS,
							APIConstants.PropertiesType.TECHNICAL);

					// Unlike the system and table levels, this lookup has no inner try. A failure
					// here skips token unregistration and leaves the lists empty in the returned
					// object.
					List<SMColumn> column_ = null;
					switch (lineageType) {
					case 1:
						column_ = lUtil.getColumns(APIConstants.EndPointType.SOURCE, sySId, envId, tableId, enumSet,
								subScribedProj);
						break;
					case 2:
						column_ = lUtil.getColumns(APIConstants.EndPointType.TARGET, sySId, envId, tableId, enumSet,
								subScribedProj);
						break;
					case 3:
						column_ = lUtil.getColumns(APIConstants.EndPointType.BOTH, sySId, envId, tableId, enumSet,
								subScribedProj);
						break;
					default:
						break;
					}
					if (column_ != null && !column_.isEmpty()) {
						ListIterator<SMColumn> lineageItr = column_.listIterator();
						while (lineageItr.hasNext()) {
							JSONObject lineageJsonObj = new JSONObject();
							SMColumn columnDetails = lineageItr.next();
							lineageJsonObj.put("SYSTEM_NAME", columnDetails.getSystemName());
							lineageJsonObj.put("ENVIRONMENT_NAME", columnDetails.getEnvironmentName());
							lineageJsonObj.put("TABLE_NAME", columnDetails.getTableName());
							lineageJsonObj.put("COLUMN_NAME", columnDetails.getColumnName());
							lineageJsonObj.put("key",
									columnDetails.getSystemName() + ":" + columnDetails.getEnvironmentName() + ":"
											+ columnDetails.getTableName() + ":" + columnDetails.getColumnName());
							lineageList.put(lineageJsonObj);
						}
					}
					break;
				default:
					break;}
				break;
			default:
				break;
			}
			// The token is released only on the normal path. Any exception that reaches the outer
			// catch leaves it registered.
			PermissionChecker.unregisterToken(tokenString);
		} catch (final Exception ex) {

			logger.error("Exception while executing getLineageDetailsOnSelectedNode", ex);
		}
		return finalJsonObj;
	}

	public List<Environment> getEnvBySysId(String systemId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getEnvironmentsBySystemId(systemId);
	}

	public List<Environment> getTablesByEnvId(String environmentId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getTablesByEnvironmentId(environmentId);
	}

	public List<Environment> getColumnsByTableId(String tableId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getColumnsByTableId(tableId);
	}

	public SMTable getTableById(Long tableId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getTableByTableId(tableId);
	}

	public SMColumn getColumnById(int cid) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getColumnById(cid);
	}

	public String getEnvDBBPassword(String systemId, String envId) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.getEnvDBPassword(systemId, envId);
	}

	public RequestStatus saveEnvPassword(Map<String, String> requestObj) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return SystemEnvironmentDao.saveEnvPassword(requestObj);
	}

	/**
	 * Returns the passive environments that getPassiveEnvToDelete selects for removal under the
	 * given version count and retention period.
	 */
	public List<SystemEnvironmentVO> getPassiveEnvToDelete(String sysId, String envId, Integer versionCount,
			Integer retentionPeriod) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getPassiveEnvToDelete(sysId, envId, versionCount, retentionPeriod);
	}

	/**
	 * Deletes each passive environment from the selected list and, if the list was not empty,
	 * writes one audit record. The record lists both the candidate ids and the ids actually
	 * deleted. The returned status belongs to the last deletion only, so an earlier failure can be
	 * masked by a later success. With no candidates, the result is a success status.
	 */
	public RequestStatus deletePassiveEnvOnVersionCountAndEnvId(String sysId, String envId, Integer versionCount,
			Integer retentionPeriod) {

		RequestStatus status = new RequestStatus<>(true);
		SystemResourceHelper resHelper = new SystemResourceHelper(userDetails);
		List<SystemEnvironmentVO> pEnvList = getPassiveEnvToDelete(sysId, envId, versionCount, retentionPeriod);

		List<String> deletedPEnvIds = new ArrayList<>();

		for (SystemEnvironmentVO passiveEnvVo : pEnvList) {
			// Sceid must be numeric; otherwise parseInt throws out of this method before any audit
			// is written.
			status = resHelper.deletePassiveEnvWithEnvId(Integer.parseInt(passiveEnvVo.getSceid()));

			if (status.isRequestSuccess()) {

				deletedPEnvIds.add(passiveEnvVo.getSceid());

			}

		}

		if (!pEnvList.isEmpty()) {

			JSONObject auditJson = new JSONObject();
			auditJson.put("versionCleanupType", "Environment Version Cleanup");
			// All entries come from one active environment, so the first entry's name is used for
			// the whole record.
			auditJson.put("environmentName", pEnvList.get(0).getSysEnvironmentName());
			auditJson.put("activeEnvId", envId);
			auditJson.put("passiveEnvIds", pEnvList.stream().map(SystemEnvironmentVO::getSceid)
					.collect(Collectors.toList()).toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			auditJson.put("deletedPassiveEnvIds",
					deletedPEnvIds.toString().replaceAll("\\[", "").replaceAll("\\]", ""));

			int auditType = DatabaseUtil.ENV_CLEANUP_AUDIT_TYPE;
			AuditHistoryDao.saveAudit(auditType, auditJson.toString(), -1,
					Integer.parseInt(AMMObjectTypes.ENV_CLEANUP_ID), this.userDetails.getUserId());

		}

		return status;
	}

	public JSONObject getMetadataSearchResultsGrid(JSONObject requestJson) {
		SystemEnvironmentDao systemEnvDao = new SystemEnvironmentDao();
		return systemEnvDao.getMetadataSearchResultsGrid(requestJson);
	}

	public Map<String, String> getTableNamesForMapKeyValues(String scrId) {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection con = null;
		Map<String, String> tableNamesMap = new HashMap<String, String>();

		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,
					"com.ads.systemmanagertable.gettablenamesformapkeyvalues");
			stmt.setString(1, scrId);

			rs = stmt.executeQuery();
			while (rs.next()) {

				String tgt_entity_UId = rs.getString("TGT_ENTITY_UID");
				String src_entity_UId = rs.getString("SRC_ENTITY_UID");

				// UIDs are cut to their first 300 characters before they are split and used as
				// keys. A multi-line value longer than that loses its trailing entries, and the
				// last kept UID may be partial.
				if (tgt_entity_UId != null && tgt_entity_UId.length() > 300) {
					tgt_entity_UId = tgt_entity_UId.substring(0, 300);
				}
				if (src_entity_UId != null && src_entity_UId.length() > 300) {
					src_entity_UId = src_entity_UId.substring(0, 300);
				}

				if (!ApplicationUtil.isNullOrEmpty(src_entity_UId)) {
					if (src_entity_UId.contains("\n")) {
						String[] srcEntityUids = src_entity_UId.split("\n");
						// Multi-value rows hold one UID per line with table names in the same line
						// order; position i pairs UID i with name i. A row whose name column has
						// fewer lines than its UID column throws ArrayIndexOutOfBoundsException,
						// which the SQLException handler does not catch.
						String[] srcTblName = rs.getString("src_TABLE_NAME").split("\n");
						for (int i = 0; i < srcEntityUids.length; i++) {
							// The first name seen for a UID wins. Later rows, and target entries
							// that repeat a source UID, never overwrite it.
							if(!tableNamesMap.containsKey(srcEntityUids[i])) {							
								tableNamesMap.put(srcEntityUids[i], srcTblName[i]);
							}
						}
					} else {
						if(!tableNamesMap.containsKey(src_entity_UId)) {	
							tableNamesMap.put(src_entity_UId, rs.getString("src_TABLE_NAME"));
						}
					}					
				}

				if (!ApplicationUtil.isNullOrEmpty(tgt_entity_UId)) {
					if (tgt_entity_UId.contains("\n")) {
						String[] tgtEntityUids = tgt_entity_UId.split("\n");
						String[] tgtTblName = rs.getString("tgt_TABLE_NAME").split("\n");
						for (int i = 0; i < tgtEntityUids.length; i++) {
							if(!tableNamesMap.containsKey(tgtEntityUids[i])) {							
								tableNamesMap.put(tgtEntityUids[i], tgtTblName[i]);
							}
						}
					} else {
						if(!tableNamesMap.containsKey(tgt_entity_UId)) {	
							tableNamesMap.put(tgt_entity_UId, rs.getString("tgt_TABLE_NAME"));
						}
					}
				}
			} // end of while

		} catch (SQLException exception) {
			logger.error("Exception Occured during getTableNamesForMapKeyValues method" + exception.getMessage(),
					exception);
		} finally {
			ADSConnectionPool.release(rs, stmt, con);
		}

		return tableNamesMap;
	}

	/**
	 * Runs the cleanup for every active environment of every system, using the application-wide
	 * version count and retention period. Per-environment failure statuses are ignored. Only
	 * exceptions mark the result as failed, and an exception stops processing of the remaining
	 * systems.
	 */
	public RequestStatus deletePassiveEnvOnVersionCount() {
		SystemHelper systemHelper = new SystemHelper(userDetails);
		RequestStatus status = new RequestStatus<>(true);
		SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper(userDetails);
		try {
			List<SystemDetailsVO> systemList = new ArrayList<>(systemHelper.getSystemDetailsList());
			for (SystemDetailsVO systemVo : systemList) {
				String systemId = systemVo.getSystemId();
				List<Integer> envIds = envHelper.getAllEnvironmentIdsBySysId(Integer.parseInt(systemId), -1);
				for (Integer activeEnvId : envIds) {
					deletePassiveEnvOnVersionCountAndEnvId(systemId, "" + activeEnvId,
							ApplicationConstants.ENV_CLEANUP_VERSION_COUNT,
							ApplicationConstants.ENV_CLEANUP_RETENTION_PERIOD);
				}
			}
		} catch (Exception e) {
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
			logger.error("Exception while executing deletePassiveEnvOnVersionCount", e);
		}
		return status;
	}

	/**
	 * Fetches the quality score for an asset and records one data-profile audit entry on the
	 * caller's connection for every outcome. The response is returned even when auditing fails,
	 * because exceptions are only logged.
	 */
	public ExternalProfileResponse getDQScore(String assetId, String userId, Connection con, String systemName,
			String envName, String connectionId) {
		JSONObject auditJson = new JSONObject();
		// If getScore throws, this empty response is returned and no audit entry is written.
		ExternalProfileResponse response = new ExternalProfileResponse();
		try {
			response = ExternalUtilOld.getAssetsAndAtrributesScore(assetId);
			switch (response.getStatusCode()) {
			case 200:
				logger.info("DQ labs 200 reponse DatasourceID :" + connectionId);
				if (response.isSuccess()) {
					// A 200 response with success set but no data is downgraded to failure so
					// callers do not read a missing score.
					if (response.getData() == null) {
						logger.info("DQ labs reponse when datasets property does not exist :" + response.getMessage()
								+ " assetId==" + assetId);
						auditJson.put("Status", "Failure");
						auditJson.put("Message", response.getMessage());
						response.setSuccess(false);
						break;
					}
					logger.info("DQ labs reponse get score sucessfully  :" + response.getMessage() + " forassetId="
							+ assetId);
					auditJson.put("Message", response.getMessage());
					auditJson.put("Status", "Success");
					break;
				}
				logger.info("DQ labs reponse unable to get score :" + response.getMessage() + " forassetId=="
						+ assetId);
				auditJson.put("Status", "Failure");
				auditJson.put("Message", response.getMessage());
				break;
			// A 400 response carries no detail worth keeping, so its message is replaced with a
			// list of known likely causes.
			case 400:
				String lineSeparator = System.getProperty("line.separator");
				response.setMessage("the possible issue could be" + lineSeparator
						+ "1. Invalid Datasource ID Need to check datasource ID" + lineSeparator
						+ "2. Partner Get Score 'NoneType' object has no attribute 'id'" + lineSeparator
						+ "3. Partner Get Score 'schema'" + lineSeparator
						+ "4. Partner Get Score local Variable 'profile_updated_time' referenced before assignment."
						+ lineSeparator + "5. Connection time out.");
				response.setSuccess(false);
				logger.info("DQ labs 400 reponse DatasourceID :" + connectionId + " and data source :" + envName);
				auditJson.put("Status", "Failure");
				auditJson.put("Message", response.getMessage());
				break;
			case 500:
				response.setSuccess(false);
				logger.info("DQ labs 500 reponse DatasourceID :" + connectionId + " and data source :" + envName);
				auditJson.put("Status", "Failure");
				auditJson.put("Message", response.getMessage());
				break;
			// For unlisted status codes the success flag is left as the response reported it. Only
			// the audit entry marks the call as a failure.
			default:
				logger.info("DQ labs reponse DatasourceID :" + connectionId + " and data source :" + envName);
				auditJson.put("Status", "Failure");
				auditJson.put("Message", response.getMessage());
				break;
			}
			auditJson.put("System", systemName);
			auditJson.put("Environment", envName);
			AuditHistoryDao.saveAuditWithConnection(DatabaseUtil.DATA_PROFILE_AUDIT_TYPE, auditJson.toString(), -1,
					Integer.parseInt(AMMObjectTypes.DATA_PROFILE_ID), userId, con, true);
		} catch (Exception e) {
			logger.error("Exception while executing getDQScore", e);
		}
		return response;
	}


	// Getting the environment details done for dq score
	public RequestStatus getEnvironmentDetailsForDqScore(String userId) {
		RequestStatus requestStatus = new RequestStatus<>();
		JSONObject result = new JSONObject();
		int[] systemEnvironment = null;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		PreparedStatement preparedStatementAsset = null;
		PreparedStatement pt = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		String sourceType = "";
		final Set<Integer> set = new HashSet();
		Map<String, Object> secMap = new HashMap<String, Object>();
		HashMap<String, String> myMap = new HashMap<String, String>();
		Map<String, String> groupByMap = new HashMap<>();
		Map<String, String> assetIdMap = new HashMap<>();
		List<String> nameMap = new ArrayList<>();
		List<DBTable> commonTableNameList = new ArrayList<>();
		List<DBColumn> commonColumnNameList = new ArrayList<>();
		List<String> atomicColumnNameList = new ArrayList<>();
		List<String> atomicTableNameList = new ArrayList<>();
		try {
			JSONObject job = ExternalUtilOld.pingDQConnection(null);
			connection = ADSConnectionPool.getConnection();
			preparedStatementAsset = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemresourcedao.getexternalsourceidandsecid");
			resultSet = preparedStatementAsset.executeQuery();
			// The asset query is already open before this check. A failed connection test sets
			// status -100 here, but the final status block below overwrites it with "Create
			// failed!".
			if (!(job.getBoolean("success"))) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage(String.valueOf(job.get("message")));
			} else {
				pt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updttbldqavgscorebysceid");
				while (resultSet.next()) {
					String securityId = resultSet.getString(1);
					int envID = resultSet.getInt(2);
					sourceType = resultSet.getString(5);
					String type = resultSet.getString(6);
					String syst_name = resultSet.getString("SYSTEM_NAME");
					String envrnmt_name = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
					groupByMap.put(securityId, syst_name);
					assetIdMap.put(securityId, envrnmt_name);
					AssetsResponse response = ExternalUtilOld.getCatalogDetailsByConnectionId(securityId);
					// Only a 200 response with data is queued for scoring; any other result is
					// audited straight away as a failure, using the fetch's status code and
					// message.
					if (response.getStatusCode() == 200 && response.getData() != null) {
						secMap.put(securityId, response.getData());
					} else {
						ExternalProfileResponse responses = new ExternalProfileResponse();
						responses.setStatusCode(response.getStatusCode());
						responses.setMessage(response.getMessage());
						responses.setSuccess(false);
						recordDqResponse(responses, userId, connection, syst_name, envrnmt_name, securityId);
					}
					set.add(envID);
					try {
						preparedStatement = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.updttbldqscoreandimpactscorebystmid");
						stmt = SqlQueryLoader.prepareStatement(connection,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.updtcoldqscoreandimpactscorebystcmid");
						DBEnvironment environment = DatabaseUtil.loadEnvironment(envID, false);
						HashMap<String, DBSchema> schemaMap = environment.getSchemas();
						Iterator it = schemaMap.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry pair = (Map.Entry) it.next();
							DBSchema dbSchema = (DBSchema) pair.getValue();
							HashMap<String, DBTable> tableMap = dbSchema.getTableMap();
							for (Map.Entry<String, DBTable> dbtable : tableMap.entrySet()) {
								Map.Entry<String, DBTable> tableObj = dbtable;
								// Rewrites the table name in place to "environmentName:tableName"
								// so it can be compared against "connection_name:schema.name"
								// built from each DQ asset; the loaded DBTable objects keep this
								// changed name.
								dbtable.getValue()
										.setTableName(dbtable.getValue().getEnvironment().getEnvironmentName() + ":"
												+ dbtable.getValue().getTableName());
								commonTableNameList.add(dbtable.getValue());
								atomicTableNameList.add(dbtable.getValue().getTableName());
								Map<String, DBColumn> columnMap = dbtable.getValue().getColumnMap();
								for (Map.Entry<String, DBColumn> map : columnMap.entrySet()) {
									Map.Entry<String, DBColumn> columnObj = map;
									// Column names get the already-prefixed table name, giving
									// "env:table:column"; this is the key the attribute lookup
									// builds from fullTableName plus ":" plus the attribute name.
									map.getValue()
											.setColumnName(dbtable.getValue().getTableName() + ":" + map.getValue().getColumnName());
									commonColumnNameList.add(map.getValue());
									atomicColumnNameList.add(map.getValue().getColumnName());
								}
							}
						}
						// The same envID is bound twice; one batch entry is added per asset row,
						// and it runs together with the score updates.
						pt.setInt(1, envID);
						pt.setInt(2, envID);
						pt.addBatch();
						pt.clearParameters();
					} catch (SQLException e) {
						logger.error("Exception while fetching table/column  details", e);
					}
				}
			}
			if (!(secMap.isEmpty())) {
				logger.info("start time in DQ SYNC is   ----" + new Date());
				for (Map.Entry<String, Object> maps : secMap.entrySet()) {
					String secid = maps.getKey();
					List<Assets> dataArry = (List<Assets>) maps.getValue();
					String systemNames = groupByMap.get(secid);
					String environmentName = assetIdMap.get(secid);
					ExternalProfileResponse profileResponse = new ExternalProfileResponse();
					logger.info(
							"in External DQ table size is: ----" + dataArry.size() + "==in External DQ connection ID ----"
									+ secid);
					ListIterator it = dataArry.listIterator();
					while (it.hasNext()) {
						Assets assets = (Assets) it.next();
						String assetId = assets.getId();
						profileResponse = ExternalUtilOld.getAssetsAndAtrributesScore(assetId);
						AtomicReference<String> fullTableName = new AtomicReference<>("");
						// sourceType holds whatever the last row of the asset query returned, so
						// one format is used for every asset of every security id. MySQL assets
						// leave out the schema; for example connection "C1", schema "s", name "t"
						// gives "C1:t" for MySQL and "C1:s.t" for the others.
						if ("MySQL".equalsIgnoreCase(sourceType))
							fullTableName.set(assets.getConnection_name() + ":" + assets.getName());
						else
							fullTableName.set(assets.getConnection_name() + ":" + assets.getSchema() + "." + assets.getName());
						nameMap.add(fullTableName.get());
						myMap.put(assets.getId(), assets.getSchema() + "." + assets.getName());
						// Matching ignores case. The following findAny().get() relies on this
						// check, because a missing table would throw and the outer catch would
						// drop the whole sync.
						boolean match = atomicTableNameList.stream()
								.anyMatch(s -> s.equalsIgnoreCase(fullTableName.get()));
						if (match) {
							DBTable dbtable = commonTableNameList.stream().filter(
									dbTable1 -> dbTable1.getTableName().equalsIgnoreCase(fullTableName.get())).findAny()
									.get();
							float tScore = profileResponse.getData().get(0).getScore();
							int stmId = dbtable.getSTMId();
							preparedStatement.setFloat(1, tScore);
							preparedStatement.setString(2, assets.getId());
							preparedStatement.setInt(3, stmId);
							preparedStatement.addBatch();
							preparedStatement.clearParameters();
						}
						// getData().get(0) assumes the score response has at least one entry. An
						// empty or null list throws, the outer catch only logs it, and none of the
						// batches run.
						List<Attributes> attributes = profileResponse.getData().get(0).getAttributes();
						List<String> columnNames = new ArrayList<>();
						if (attributes != null) {
							ListIterator it1 = attributes.listIterator();
							while (it1.hasNext()) {
								Attributes attributes1 = (Attributes) it1.next();
								// Scans myMap for this assetId on every attribute; the result is
								// only checked for presence, and it is always present because
								// myMap was filled for assetId above.
								Optional<String> table = myMap.entrySet().stream().filter(key -> key.getKey().equals(assetId))
										.map(Map.Entry::getValue).findFirst();
								if (table.isPresent()) {
									String fullcolumnName = attributes1.getName();
									columnNames.add(fullcolumnName);
									match = atomicColumnNameList.stream().anyMatch(
											s -> s.equalsIgnoreCase(fullTableName + ":" + fullcolumnName));
									if (match) {
										DBColumn dbColumn = commonColumnNameList.stream().filter(
												dbColumn1 -> dbColumn1.getColumnName()
														.equalsIgnoreCase(fullTableName + ":" + fullcolumnName))
												.findAny().get();
										float tScore = attributes1.getScore();
										int stcmId = dbColumn.getSTCMId();
										stmt.setFloat(1, tScore);
										stmt.setString(2, attributes1.getAttribute_id());
										stmt.setInt(3, stcmId);
										stmt.addBatch();
										stmt.clearParameters();
										// Removes the matched name so a later attribute with the
										// same name cannot match again. The DBColumn stays in
										// commonColumnNameList, so only this name check prevents a
										// second update.
										atomicColumnNameList.remove(dbColumn.getColumnName());
									}
								}
							}
						}
					}
					// profileResponse holds only the last asset's score response, so one audit row
					// is written per security id, based on that final asset. It stays a blank
					// response when the asset list is empty.
					recordDqResponse(profileResponse, userId, connection, systemNames, environmentName, secid);
				}
				// Batches run only when at least one security id returned assets.
				// preparedStatement and stmt hold the statements prepared for the last row of the
				// asset loop and collect all the updates. The status at the end is judged only by
				// the column batch result.
				preparedStatement.executeBatch();
				pt.executeBatch();
				systemEnvironment = stmt.executeBatch();
				ADSConnectionPool.release(preparedStatement);
				ADSConnectionPool.release(pt);
				ADSConnectionPool.release(stmt);
				preparedStatement = null;
				stmt = null;
				logger.info("end time in DQ SYNC is   ----" + new Date());
				// Data value scores are recomputed for every environment id seen, including those
				// whose asset fetch failed.
				DataValueScoreService.computeAndUpdateDataValueScoreForBGMAssetsAssociatedWithEnvs(set, null, false);
			}
		} catch (Exception e) {
			logger.info("Exception  in DQ sync :" + e.getMessage());
		} finally {
			ADSConnectionPool.release(stmt);
			ADSConnectionPool.release(preparedStatement);
			ADSConnectionPool.release(resultSet, preparedStatementAsset, connection);
		}
		// Success means the column-score batch returned at least one count; if there were table
		// updates but no column updates, the result is still reported as failure.
		if (systemEnvironment != null && systemEnvironment.length > 0) {
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage("Updated Sucessfully");
		} else {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
		}
		return requestStatus;
	}

	/**
	 * Builds and stores one audit entry from a DQ response. It never throws; any error is logged.
	 * Codes 400 and 500 force success to false, and a 200 response without data is recorded as a
	 * failure.
	 */
	private static void recordDqResponse(ExternalProfileResponse response, String userId, Connection connection,
			String syst_name, String envrnmt_name, String secId) {
		JSONObject audit = new JSONObject();
		try {
			switch (response.getStatusCode()) {
			case 200:
				logger.info("DQ labs 200 reponse DatasourceID :" + secId);
				if (response.isSuccess()) {
					if (response.getData() == null) {
						logger.info("DQ labs reponse when datasets property does not exist :" + response.getMessage()
								+ " connectionId==" + secId);
						audit.put("Status", "Failure");
						audit.put("Message", response.getMessage());
						response.setSuccess(false);
					} else {
						logger.info("DQ labs reponse get score sucessfully  :" + response.getMessage() + " connectionId="
								+ secId);
						audit.put("Message", response.getMessage());
						audit.put("Status", "Success");
					}
				} else {
					logger.info("DQ labs reponse unable to get score :" + response.getMessage() + " connectionId==" + secId);
					audit.put("Status", "Failure");
					audit.put("Message", response.getMessage());
				}
				break;
			case 400:
				// Fills in a list of likely causes only when the 400 response came with no
				// message, so any message from the server is kept.
				if (response.getMessage() == null) {
					String newline = System.getProperty("line.separator");
					String helper = "the possible issue could be" + newline + "1. Connection not found." + newline
							+ "2. Partner Get Score 'NoneType' object has no attribute 'id'" + newline
							+ "3. Partner Get Score 'schema'" 
							+ newline + "4. Partner Get Score local Variable 'profile_updated_time' referenced before assignment." 
							+ newline + "5. Connection time out.";
					response.setMessage(helper);
				}
				response.setSuccess(false);
				logger.info("DQ labs 400 reponse DatasourceID :" + secId + " and data source :" + envrnmt_name);
				audit.put("Status", "Failure");
				audit.put("Message", response.getMessage());
				break;
			case 500:
				response.setSuccess(false);
				logger.info("DQ labs 500 reponse DatasourceID :" + secId + " and data source :" + envrnmt_name);
				audit.put("Status", "Failure");
				audit.put("Message", response.getMessage());
				break;
			default:
				logger.info("DQ labs reponse DatasourceID :" + secId + " and data source :" + envrnmt_name);
				audit.put("Status", "Failure");
				audit.put("Message", response.getMessage());
				break;
			}
			audit.put("System", syst_name);
			audit.put("Environment", envrnmt_name);
			// The audit is written through the caller's shared connection with object id -1, under
			// the data profile object type.
			AuditHistoryDao.insertAuditHistory(DatabaseUtil.auditSource, audit.toString(),
					-1, Integer.parseInt(AMMObjectTypes.DATA_PROFILE_ID), userId, connection, true);
		} catch (Exception e) {
			logger.error("Exception while executing getDQScore", e);
		}
	}

	/**
	 * Returns "" when the lookup throws, so callers cannot tell a failure apart from a missing id.
	 */
	public String getExternalProfileId(String environmentId) {
		String resutlt = "";
		try {
			SystemEnvironmentDao sDao = new SystemEnvironmentDao();
			resutlt = sDao.getExternalProfileId(environmentId);
		} catch (Exception e) {
			logger.error("Exception Occured in method getExternalProfileId : {}", e.getMessage());
		}
		return resutlt;
	}

	public boolean getDataQualitySyncStatusForEnv(String environmentId) {
		SystemEnvironmentDao sDao = new SystemEnvironmentDao();
		boolean resutlt = sDao.getDataQualitySyncStatusForEnv(environmentId);
		return resutlt;
	}

	/**
	 * userDetails is never assigned in this class, so the DAO receives whatever the field holds.
	 * On an exception an empty JSONObject is returned.
	 */
	public JSONObject getDQScoreChart(String sEnvironmentId) {
		SystemEnvironmentDao sDao = new SystemEnvironmentDao(userDetails);
		JSONObject result = new JSONObject();
		try {
			result = sDao.getDQScoreChart(sEnvironmentId, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			return result;
		} catch (Exception e) {
			logger.error("Exception Occured in method getDQScoreChart : {}", e.getMessage());
		}
		return result;
	}

	public String generateImpactAnalysisExportFile(SXSSFWorkbook wb) {
		String filePath = ApplicationUtil.APPLICATION_TEMP_PATH + "IMPACT_ANALYSIS" + ApplicationUtil.AMM_FILE_SEPERATOR
				+ "Export" + ApplicationUtil.AMM_FILE_SEPERATOR;
		// The millisecond timestamp keeps file names apart between calls; two calls in the same
		// millisecond would use the same name.
		String fileName = "ImpactAnalysisExport" + System.currentTimeMillis() + ".xlsx";
		File file = SaferFile.getInstance(filePath);
		boolean response;
		String result = "";
		// Short-circuit: mkdirs runs only if the directory is missing. A failure is only logged,
		// and the write below then fails and returns "".
		if (!((response = file.exists()) || (response = file.mkdirs()))) {
			logger.debug("Failed to create directory");
		}
		// Returns just the file name, not the full path; "" means the write failed.
		try (OutputStream outfile = Files.newOutputStream(new File(filePath + fileName).toPath())) {
			wb.write(outfile);
			outfile.close();
			result = fileName;
		} catch (Exception e) {
			logger.error("Exception occurred in method generateImpactAnalysisExportFile", e);
		}
		return result;
	}


		/**
		 * Generates and exports an impact analysis report to an Excel workbook.
		 * <p>
		 * Upstream and downstream lineage is computed for the given asset type (COLUMN, TABLE,
		 * ENVIRONMENT or SYSTEM). Associated business terms, policies, rules and custom objects,
		 * and for tables and columns the transformation rules, source extract SQL and lookups,
		 * are written to further sheets of a streaming workbook.
		 * </p>
		 *
		 * @param systemName The source system name
		 * @param environmentName The source environment name
		 * @param tableName The source table name
		 * @param actualTableName The actual table name used in queries
		 * @param columnName The column name for COLUMN-type analysis
		 * @param projectIds Project identifiers to filter results by
		 * @param assetType Type of impact analysis ("COLUMN", "TABLE", "ENVIRONMENT", "SYSTEM")
		 * @param onlyMetadataObjects If true, only metadata objects are included in results
		 * @return An `SXSSFWorkbook` (streaming Excel workbook) containing impact analysis data
		 * @throws RestClientException If an error occurs while communicating with external APIs
		 * @see SXSSFWorkbook
		 * @see LineageGraphEngine
		 * @see SystemEnvironmentDao
		 */
		public SXSSFWorkbook exportImpactAnalysisReport(String systemName, String environmentName, String tableName,
				String actualTableName, String columnName, String projectIds, String assetType,
				boolean onlyMetadataObjects) {

			// Nothing is closed or disposed here. The caller owns the streaming workbook and must
			// write it out and dispose of its temporary files.
			SXSSFWorkbook wb = new SXSSFWorkbook();

			Map<Integer, String[]> mapProjectsSubjects = new HashMap<Integer, String[]>();
			// This is the row budget per column sheet. An Excel sheet holds just over a million
			// rows, so larger column impact maps are split across several sheets.
			long autoScrollSize = 1000000;
			if (userDetails != null) {
				// The constructor runs before the static project/subject lookup, and the order is
				// kept. When userDetails is null, the map stays empty.
				new SystemEnvironmentDao(userDetails);
				mapProjectsSubjects = SystemEnvironmentDao.getAllMapProjectSubjectNames();
			}
			// Only RestClientException leaves this method. Any other exception, including the
			// unknown asset type below, is logged, and the workbook is returned with whatever
			// sheets were already written.
			try {
			Map<String, Map<Long, JSONObject>> mapSysImpacts;
			Map<String, Map<Long, JSONObject>> mapColImpacts;
			// The match is case-sensitive, so only the exact uppercase names get past this switch.
			switch (assetType) {
			case "COLUMN":
				// The node key grows with the asset depth: system, environment, table, column. The
				// COLUMN key also carries a trailing empty element.
				mapSysImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName, tableName, columnName,"" }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				mapColImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName, tableName, columnName,"" }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				break;
			case "TABLE":
				mapSysImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName, tableName }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				mapColImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName, tableName }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				break;
			case "ENVIRONMENT":
				mapSysImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				mapColImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName }, projectIds,
						userDetails, mapProjectsSubjects, onlyMetadataObjects);
				break;
			case "SYSTEM":
				mapSysImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.FORWARD, new String[] { systemName }, projectIds, userDetails,
						mapProjectsSubjects, onlyMetadataObjects);
				mapColImpacts = LineageGraphEngine.getImpactAnalysisExportData2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.REVERSE, new String[] { systemName }, projectIds, userDetails,
						mapProjectsSubjects, onlyMetadataObjects);
				break;

			default:
				// This is caught by the generic handler below, so the caller receives an empty
				// workbook rather than this exception.
				throw new RuntimeException("Object Not Found");

			}

			// create a cell style
			CellStyle cellStyle1 = wb.createCellStyle();
			cellStyle1.setWrapText(true);
			// Create a header and  string cell style
			XSSFCellStyle hdrCellStyle = (XSSFCellStyle) wb.createCellStyle();
			hdrCellStyle.setWrapText(true);
			hdrCellStyle.setLocked(true);
			// These three bytes are an RGB triple. Values above 0x7F need the (byte) cast because
			// Java bytes are signed.
			hdrCellStyle.setFillForegroundColor(new XSSFColor(new byte[] { 0x27, (byte) 0xAA, (byte) 0xE1 }));
			hdrCellStyle.setAlignment(HorizontalAlignment.CENTER);
			hdrCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font hdrFont = wb.createFont(); // header font
			hdrFont.setBold(true);
			hdrFont.setColor(IndexedColors.WHITE.getIndex());
			hdrCellStyle.setFont(hdrFont);

			// Every header and sheet name is looked up in the user's language. Each array's order
			// must match the column order that the matching loader writes.
			String[] sysHeaders = { 	LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.impactedsystems"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.project"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.subject"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mapping") 
			};

			String[] envHeaders = {     LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.system"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.impactedenvironments"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.project"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.subject"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mapping") };

			String[] tabHeaders = {     LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.system"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.environment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.impactedtables"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.project"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.subject"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mapping") };

			String[] colHeaders = { 	LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.system"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.environment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.table"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.impactedcolumns"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.project"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.subject"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mapping")
			};

			String[] bgmAssociationHeaders = {
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.assetname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.definition"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.description"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.catalogname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.cataloghierarchy"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.relationshipname")
			};

			String[] sourceExtractSqlHeaders = {
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.projectname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mappingname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceextractsql")
			};

			String[] transformationRuleHeaders = {
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.projectname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mappingname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourcesystem"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceenvironment"), 
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourcetable"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columnname"), 
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.businessrule"), 
                    LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.extendedbusinessrule"), 
                    LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targettable"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targetenvironment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targetsystem") };

			String[] lookupsHeaders = {
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sno"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.projectname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.mappingname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourcesystem"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceenvironment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourcetable"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.srccolumnname"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.lookupcondition"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.lookupon"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.lookupreference"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targetsystem"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targetenvironment"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.targettable"),
					LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.tgtcolumnname") };


			// Non-column sheets are written once with the range 1..autoScrollSize. Only the column
			// impact maps are split into chunks.
			long start = 0; // an Excel sheet holds about a million rows, so column impacts are written in chunks
			long end = autoScrollSize;
			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.systemupstream"), sysHeaders,
					hdrCellStyle, mapSysImpacts.get("SYS_IMPACTS"), "SYSTEM", start, end);
			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.systemdownstream"), sysHeaders,
					hdrCellStyle, mapColImpacts.get("SYS_IMPACTS"), "SYSTEM", start, end);

			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.environmentupstream"), envHeaders,
					hdrCellStyle, mapSysImpacts.get("ENV_IMPACTS"), "ENVIRONMENT", start,
					end);
			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.environmentdownstream"), envHeaders,
					hdrCellStyle, mapColImpacts.get("ENV_IMPACTS"), "ENVIRONMENT", start,
					end);

			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.tableupstream"), tabHeaders, hdrCellStyle,
					mapSysImpacts.get("TAB_IMPACTS"), "TABLE", start, end);
			loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.tabledownstream"), tabHeaders, hdrCellStyle,
					mapColImpacts.get("TAB_IMPACTS"), "TABLE", start, end);

			// The number of upstream column impacts decides how many "column upstream" sheets are
			// written.
			long noOfRecords = (mapSysImpacts.get("COL_IMPACTS")).size();
			long processed = 0;
			// Each pass writes one sheet covering a 1-based inclusive range of record numbers. For
			// example, with 2,500,000 records and a chunk size of 1,000,000, the passes cover
			// 1..1000000, 1000001..2000000 and 2000001..2500000. An exact multiple such as
			// 2,000,000 gives two full chunks and no empty tail sheet.
			while (processed < noOfRecords) {
				// The last partial chunk ends at noOfRecords, and setting processed to it ends the
				// loop.
				if ((processed + autoScrollSize) > noOfRecords) {
					start = processed + 1;
					processed = noOfRecords;
					end = noOfRecords;
				} else {
					processed = processed + autoScrollSize;
					// start is the first record after the previous chunk. After the second full
					// chunk, processed is 2,000,000 and start is 1,000,001.
					start = processed - autoScrollSize + 1;
					end = processed;

				}
				// Every chunk uses the same localized sheet name, so loadSheet is relied on to
				// keep successive chunk sheets distinct.
				loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columnupstream"), colHeaders,
						hdrCellStyle, mapSysImpacts.get("COL_IMPACTS"), "COLUMN", start, end);
			}

			// The downstream column impacts are split the same way, with a fresh counter. start
			// and end are reassigned on every pass.
			noOfRecords = (mapColImpacts.get("COL_IMPACTS")).size();
			processed = 0;
			while (processed < noOfRecords) {
				if ((processed + autoScrollSize) > noOfRecords) {
					start = processed + 1;
					processed = noOfRecords;
					end = noOfRecords;
				} else {
					processed = processed + autoScrollSize;
					start = processed - autoScrollSize + 1;
					end = processed;

				}
				loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columndownstream"), colHeaders,
						hdrCellStyle, mapColImpacts.get("COL_IMPACTS"), "COLUMN", start, end);
			}

			// When there are no column impacts, the loop above writes nothing. This call still
			// adds the sheet, so the report always has a column upstream tab, even if it holds
			// only headers. Here start and end keep whatever values the earlier loops left.
			if ((mapSysImpacts.get("COL_IMPACTS")).isEmpty()) {
				loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columnupstream"), colHeaders,
						hdrCellStyle, mapSysImpacts.get("COL_IMPACTS"), "COLUMN", start, end);
			}
			// This is the same always-present sheet for column downstream impacts.
			if ((mapColImpacts.get("COL_IMPACTS")).isEmpty()) {
				loadSheet(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.columndownstream"), colHeaders,
						hdrCellStyle, mapColImpacts.get("COL_IMPACTS"), "COLUMN", start, end);
			}

				// This is a separate DAO instance that fetches the object identity of the analysed
				// asset. Its id and type id drive all of the association sheets that follow.
				SystemEnvironmentDao disService = new SystemEnvironmentDao(userDetails);

				// Both tableName and actualTableName are passed here. The other-impact grids
				// further down use only actualTableName.
				JSONObject DQScoreDetails = disService.getDQScoreDetailsWithActualTableName(systemName, environmentName,  tableName,  actualTableName, columnName, assetType);
				// The id and type id are passed as strings using String.valueOf, so a missing key
				// would be sent as the text "null" rather than failing here.
				JSONObject objAsso = getAssociatedBusinessAssetsCountForMetadata(String.valueOf(DQScoreDetails.get("objectid")),
						String.valueOf(DQScoreDetails.get("objectTypeid")));

				// The custom object types come from the same counts response as the term, policy
				// and rule counts.
				JSONArray customInfaObjectTypes = objAsso.getJSONArray("CUSTOM_OBJECTS");
				// Add terms,policy,rules grid details

				if (objAsso.getInt("BT_COUNT") > 0) {
					JSONArray relatedTerms = getAssociatedBusinessAssetsForMetadata(
							String.valueOf(DQScoreDetails.get("objectid")),
							String.valueOf(DQScoreDetails.get("objectTypeid")), AMMObjectTypes.BGM_TERM_ID);
					loadSheetBGMAssociation(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.associatedterms"), bgmAssociationHeaders, hdrCellStyle, relatedTerms);
				}
				if (objAsso.getInt("BP_COUNT") > 0) {
					JSONArray relatedPolicies = getAssociatedBusinessAssetsForMetadata(
							String.valueOf(DQScoreDetails.get("objectid")),
							String.valueOf(DQScoreDetails.get("objectTypeid")), AMMObjectTypes.BGM_POLICY_ID);
					loadSheetBGMAssociation(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.associatedpolicy"), bgmAssociationHeaders, hdrCellStyle,
							relatedPolicies);
				}
				if (objAsso.getInt("BR_COUNT") > 0) {
					JSONArray relatedRules = getAssociatedBusinessAssetsForMetadata(
							String.valueOf(DQScoreDetails.get("objectid")),
							String.valueOf(DQScoreDetails.get("objectTypeid")), AMMObjectTypes.BGM_RULE_ID);
					loadSheetBGMAssociation(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.associatedrules"), bgmAssociationHeaders, hdrCellStyle,
							relatedRules);
				}

				// Each custom object type with a positive COUNT gets its own sheet, named after
				// the object's OBJECT_NAME rather than a language key.
				for (int i = 0; i < customInfaObjectTypes.length(); i++) {

					JSONObject objectTypeList = customInfaObjectTypes.getJSONObject(i);

					// COUNT is read with getInt and then widened to long.
					long customCount = objectTypeList.getInt("COUNT");

					if (customCount > 0) {
						JSONArray relatedRules = getAssociatedBusinessAssetsForMetadata(
								String.valueOf(DQScoreDetails.get("objectid")),
								String.valueOf(DQScoreDetails.get("objectTypeid")),
								String.valueOf(objectTypeList.get("OBJECT_TYPE_ID")));
						loadSheetBGMAssociation(wb, String.valueOf(objectTypeList.get("OBJECT_NAME")),
								bgmAssociationHeaders, hdrCellStyle, relatedRules);
					}

				}

				// Transformation rules, source extract SQL and lookups exist only for tables and
				// columns. ENVIRONMENT and SYSTEM reports never include these sheets. Because the
				// switch above is case-sensitive, only the uppercase forms reach this point.
				if("TABLE".equalsIgnoreCase(assetType) || "COLUMN".equalsIgnoreCase(assetType)) {
					JSONArray businessRulesGrid = getOtherImpactgrid(systemName, environmentName,  actualTableName,  columnName, assetType, "businessrulesgrid", null);
					JSONArray sourceExtractSqlGrid = getOtherImpactgrid(systemName, environmentName,  actualTableName,  columnName, assetType, "sourceextractsqlgrid", null);
					JSONArray lookupsGrid = getOtherImpactgrid(systemName, environmentName,  actualTableName,  columnName, assetType, "lookupsgrid", null);

					// Each of these sheets is added only when its grid has at least one row, so an
					// empty grid leaves no tab.
					if(businessRulesGrid.length() > 0 )
					{
						loadSheetOtherImpacts(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.transformationrules"), transformationRuleHeaders, hdrCellStyle, businessRulesGrid);
					}
					if(sourceExtractSqlGrid.length() > 0)
					{
						loadSheetOtherImpacts(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceextractsql"), sourceExtractSqlHeaders, hdrCellStyle, sourceExtractSqlGrid);
					}
					if(lookupsGrid.length() > 0)
					{
						loadSheetOtherImpacts(wb, LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.lookups"), lookupsHeaders, hdrCellStyle, lookupsGrid);
					}
				}


			}
			catch(RestClientException e){
				// Rethrowing here keeps communication failures visible to the caller instead of
				// letting the generic handler below absorb them.
				throw e;
			}
			catch (Exception e) {
				// The error is logged and swallowed, so callers cannot tell a complete report from
				// a partial one by the return value alone.
				logger.error("Exception occurred in method exportImpactAnalysisReport", e);
			}
			return wb;
		}


	/**
	 * Writes one sheet of lineage rows for the entries whose position lies in [from, to]. Row 0
	 * holds headerStrArr with headerStyle, and each data row starts with a serial number.
	 */
	public void loadSheet(SXSSFWorkbook wb, String sheetName, String[] headerStrArr,  XSSFCellStyle headerStyle,
			Map<Long, JSONObject> columnsList, String objectType , long from , long to ) {

		// For COLUMN sheets with more than 1,000,000 entries the name gets the "(from-to)" range,
		// because the entries are split over several sheets (an Excel sheet holds at most
		// 1,048,576 rows). Otherwise it gets the total count, e.g. "Columns(250)".
		Sheet sheet = wb.createSheet(sheetName +(("COLUMN".equals(objectType) && (columnsList.size() > 1000000))?"("+from+"-"+to+")":("(" + columnsList.size() + ")")));
		sheet.setDefaultColumnWidth(40);

		Row headerRow = sheet.createRow(0);

		XSSFCellStyle cellStyleSystem = (XSSFCellStyle) wb.createCellStyle();
		cellStyleSystem.setAlignment(HorizontalAlignment.CENTER);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.LIGHT_BLUE.getIndex());
		cellStyleSystem.setFont(font);
		XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell headerCell = null;
		int coulmnIdx = 0;

		for (String header : headerStrArr) {
			headerCell = headerRow.createCell(coulmnIdx++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(headerStyle);
			headerCell.setCellValue(header);
		}

		int rowNum = 1;
		Row row;
		Cell cell;
		coulmnIdx = 0;
		int iterator = 1;
		for (Map.Entry<Long, JSONObject> entry : columnsList.entrySet()) {
			// from and to are 1-based, inclusive positions in the map's iteration order. With
			// from=1000001 and to=2000000, the first million entries are skipped and the rest are
			// written from row 1.
			if(iterator < from || iterator > to) {
				iterator++;
				continue;
			}
			coulmnIdx = 0;
			JSONObject object = entry.getValue();
			row = sheet.createRow(rowNum);
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			// The serial number is the sheet row, not the entry's position in the map, so every
			// sheet starts again at 1.
			cell.setCellValue(rowNum);
			cell.setCellStyle(cellStyle);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			// JSONObject.get throws JSONException when the key is absent, so every entry must
			// carry all keys for its level.
			cell.setCellValue(object.get("systemname").toString());
			if ("SYSTEM".equals(objectType)) {
				cell.setCellStyle(cellStyleSystem);
			} else {
				cell.setCellStyle(cellStyle);
			}

			// The columns depend on objectType, so headerStrArr must match them. SYSTEM gives #,
			// system, project, subject area, mapping. ENVIRONMENT adds the environment after the
			// system, TABLE adds environment and table, and COLUMN adds environment, table and
			// column. The cell for the object's own level gets the bold blue style.
			if ("COLUMN".equals(objectType) || "TABLE".equals(objectType) || "ENVIRONMENT".equals(objectType)) {
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(object.get("environmentname").toString());
				if ("ENVIRONMENT".equals(objectType)) {
					cell.setCellStyle(cellStyleSystem);
				} else {
					cell.setCellStyle(cellStyle);
				}
			}
			if ("COLUMN".equals(objectType) || "TABLE".equals(objectType)) {
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(object.get("tablename").toString());
				if ("TABLE".equals(objectType)) {
					cell.setCellStyle(cellStyleSystem);
				} else {
					cell.setCellStyle(cellStyle);
				}
			}
			if ("COLUMN".equals(objectType)) {
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(object.get("columnname").toString());
				cell.setCellStyle(cellStyleSystem);
			}
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(object.get("project").toString());
			cell.setCellStyle(cellStyle);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(object.get("subjectarea").toString());
			cell.setCellStyle(cellStyle);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(object.get("mapping").toString());
			cell.setCellStyle(cellStyle);

			rowNum++;
			iterator++;
		}
	}

	/**
	 * Writes one sheet of associated business assets, one row per array element. The sheet name
	 * carries the element count, and each row starts with a serial number.
	 */
	public void loadSheetBGMAssociation(Workbook wb, String sheetName, String[] headerStrArr,  XSSFCellStyle headerStyle,
			JSONArray associatedAssetArray) {

		Sheet sheet = wb.createSheet(sheetName +" (" + associatedAssetArray.length() + ")");
		sheet.setDefaultColumnWidth(40);

		Row headerRow = sheet.createRow(0);

		XSSFCellStyle cellStyleSystem = (XSSFCellStyle) wb.createCellStyle();
		cellStyleSystem.setAlignment(HorizontalAlignment.CENTER);
		Font font = wb.createFont();
		font.setBold(true);
		font.setColor(IndexedColors.LIGHT_BLUE.getIndex());
		cellStyleSystem.setFont(font);
		XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell headerCell = null;
		int coulmnIdx = 0;

		for (String header : headerStrArr) {
			headerCell = headerRow.createCell(coulmnIdx++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(headerStyle);
			headerCell.setCellValue(header);
		}

		int rowNum = 1;
		Row row;
		Cell cell;
		coulmnIdx = 0;

		for (int i = 0; i < associatedAssetArray.length(); i++) {
			JSONObject jsonObject = associatedAssetArray.getJSONObject(i);
			
			coulmnIdx = 0;
			row = sheet.createRow(rowNum);
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(rowNum);
			cell.setCellStyle(cellStyle);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("assetname").toString());
			cell.setCellStyle(cellStyleSystem);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("defination").toString());
			cell.setCellStyle(cellStyle);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("description").toString());
			cell.setCellStyle(cellStyle);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("catalogname").toString());
			cell.setCellStyle(cellStyle);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("cataloghierarchy").toString());
			cell.setCellStyle(cellStyle);
			
			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(jsonObject.get("relationshipname").toString());
			cell.setCellStyle(cellStyle);
			
			rowNum++;
		}
	}

	/**
	 * Writes the transformation rules, source extract SQL or lookups sheet. Which one depends on
	 * which localized label sheetName equals, ignoring case.
	 */
	public void loadSheetOtherImpacts(Workbook wb, String sheetName, String[] headerStrArr,  XSSFCellStyle headerStyle,
			JSONArray associatedOtherImpactArray) {

		Sheet sheet = wb.createSheet(sheetName +" (" + associatedOtherImpactArray.length() + ")");
		sheet.setDefaultColumnWidth(40);

		Row headerRow = sheet.createRow(0);

		XSSFCellStyle cellStyle = (XSSFCellStyle) wb.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.CENTER);

		Cell headerCell = null;
		int coulmnIdx = 0;

		for (String header : headerStrArr) {
			headerCell = headerRow.createCell(coulmnIdx++);
			headerCell.setCellType(CellType.STRING);
			headerCell.setCellStyle(headerStyle);
			headerCell.setCellValue(header);
		}

		int rowNum = 1;
		Row row;
		Cell cell;
		coulmnIdx = 0;

		for (int i = 0; i < associatedOtherImpactArray.length(); i++) {
			coulmnIdx = 0;

			JSONObject jsonObject = associatedOtherImpactArray.getJSONObject(i);

			row = sheet.createRow(rowNum);

			cell = row.createCell(coulmnIdx++);
			cell.setCellType(CellType.STRING);
			cell.setCellValue(rowNum);
			cell.setCellStyle(cellStyle);


			// sheetName is compared with the localized sheet labels for the user's language, so
			// userDetails must be set before this is called. If no label matches, each row holds
			// only its serial number.
			if(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.transformationrules").equalsIgnoreCase(sheetName)) {
				
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("projectName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("mappingName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("srcSystemName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("srcEnvName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("sourceTable").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("sourceColumn").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("businessRule").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("extnBusRuleTrans").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("targetTable").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("tgtEnvName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("tgtSystemName").toString());
				cell.setCellStyle(cellStyle);
			}
			if(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.impactanalysisgrid.sourceextractsql").equalsIgnoreCase(sheetName)) {
				
				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("projName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("mappingName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cellStyle);
				// POI rejects text longer than 32767 characters with an IllegalArgumentException.
				// The style is set before the value so the cell stays styled whichever value ends
				// up in it.
				try {
					cell.setCellValue(jsonObject.get("sourceExtractQuery").toString().replaceAll("&nbsp;", " "));
				} catch (Exception e) {
					// This matches POI's message text, so a change in that wording sends an
					// oversized query to the else branch, which writes the message itself.
					if(e.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
						logger.error("Exception : "+e.getMessage());
						cell.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
					}
					else
					{
						logger.error("Exception : "+e.getMessage());
						cell.setCellValue(e.getMessage());
					}
				}

			}
			
			if(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.impactanalysis.lookups").equalsIgnoreCase(sheetName)) {

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("projName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("mappingName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("srcSystemName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("srcEnvName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("sourceTable").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("sourceColumn").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("trnsfLookupCondition").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("lookUpColumn").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("lookUp").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("tgtSystemName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("tgtEnvName").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("targetTable").toString());
				cell.setCellStyle(cellStyle);

				cell = row.createCell(coulmnIdx++);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(jsonObject.get("targetColumn").toString());
				cell.setCellStyle(cellStyle);

			}
			rowNum++;

		}
	}

	/**
	 * Returns the rows for one impact-analysis grid, chosen by gridType and the object level in
	 * impactAnalysisObjectType.
	 */
	public JSONArray getImpactListData(String systemName, String environmentName, String tableName, String actualTableName, String columnName,
			String projectIds, String gridType, String impactAnalysisObjectType, String paginatedInitialDataRequired,
			String initalDataPageNumber, boolean onlyMetadataObjects) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray();

			// Association grids look up the object's id and type id first and return the
			// associated assets directly. The lineage branches below are not reached for them.
			if("associatedbt".equalsIgnoreCase(gridType) || "associatedbp".equalsIgnoreCase(gridType) || "associatedbr".equalsIgnoreCase(gridType)
					|| gridType.contains("CUSTOM_OBJECT")) {
				SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
				JSONObject object = dao.getDQScoreDetailsWithActualTableName(systemName, environmentName, tableName, actualTableName, columnName, impactAnalysisObjectType);
				if("associatedbt".equalsIgnoreCase(gridType)) {
					return getAssociatedBusinessAssetsForMetadata(String.valueOf(object.get("objectid")), String.valueOf(object.get("objectTypeid")), AMMObjectTypes.BGM_TERM_ID);
				} else if("associatedbr".equalsIgnoreCase(gridType)) {
					return getAssociatedBusinessAssetsForMetadata(String.valueOf(object.get("objectid")), String.valueOf(object.get("objectTypeid")), AMMObjectTypes.BGM_RULE_ID);
				} else if("associatedbp".equalsIgnoreCase(gridType)) {
					return getAssociatedBusinessAssetsForMetadata(String.valueOf(object.get("objectid")), String.valueOf(object.get("objectTypeid")), AMMObjectTypes.BGM_POLICY_ID);
				} else if(gridType.contains("CUSTOM_OBJECT")) {
					// custom object grids are named "CUSTOM_OBJECT@<targetObjectTypeId>"
					String[] arr = gridType.split("@");
					// arr[1] is the target object type id, so a CUSTOM_OBJECT grid type without
					// "@" fails here and ends in the generic catch, which returns null.
					return getAssociatedBusinessAssetsForMetadata(String.valueOf(object.get("objectid")), String.valueOf(object.get("objectTypeid")), arr[1]);
				}
			}
			else if("businessrulesgrid".equalsIgnoreCase(gridType) || "sourceextractsqlgrid".equalsIgnoreCase(gridType)
					|| "lookupsgrid".equalsIgnoreCase(gridType)) {
				// These grids exist only for TABLE and COLUMN. Other object types get the empty
				// array created above.
				if("TABLE".equalsIgnoreCase(impactAnalysisObjectType) || "COLUMN".equalsIgnoreCase(impactAnalysisObjectType)) {
					jsonArray = getOtherImpactgrid(systemName, environmentName, actualTableName, columnName, impactAnalysisObjectType, gridType, null);
				}
				return jsonArray;
			}

			// downstream maps to REVERSE lineage and upstream to FORWARD. gridType is matched with
			// contains, so a name with neither word returns the empty array.
			if ("COLUMN".equals(impactAnalysisObjectType) && gridType.contains("downstream")) {
				// The key array grows with the object level: system, then environment, table and
				// column. COLUMN keys end with an empty string.
				jsonArray = new LineageGraphEngine().getImpactAnalysisGridData2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.REVERSE,
						new String[] { systemName, environmentName, tableName, columnName, "" }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("COLUMN".equals(impactAnalysisObjectType) && gridType.contains("upstream")) {
				jsonArray = new LineageGraphEngine().getImpactAnalysisGridData2(SMNode.SMNodeType.COLUMN,
						APIConstants.LineageType.FORWARD,
						new String[] { systemName, environmentName, tableName, columnName, "" }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("TABLE".equals(impactAnalysisObjectType) && gridType.contains("downstream")) {
				jsonArray = new LineageGraphEngine().getImpactAnalysisGridData2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.REVERSE,
						new String[] { systemName, environmentName, tableName }, projectIds, userDetails, gridType,
						paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("TABLE".equals(impactAnalysisObjectType) && gridType.contains("upstream")) {
				jsonArray = new LineageGraphEngine().getImpactAnalysisGridData2(SMNode.SMNodeType.TABLE,
						APIConstants.LineageType.FORWARD,
						new String[] { systemName, environmentName, tableName }, projectIds, userDetails, gridType,
						paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("ENVIRONMENT".equals(impactAnalysisObjectType) && gridType.contains("downstream")) {
				jsonArray = new LineageGraphEngine().getImpactAnalysisGridData2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.REVERSE, new String[] { systemName, environmentName }, projectIds,
						userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("ENVIRONMENT".equals(impactAnalysisObjectType) && gridType.contains("upstream")) {
				jsonArray = new LineageGraphEngine().getImpactAnalysisGridData2(SMNode.SMNodeType.ENVIRONMENT,
						APIConstants.LineageType.FORWARD, new String[] { systemName, environmentName }, projectIds,
						userDetails, gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("SYSTEM".equals(impactAnalysisObjectType) && gridType.contains("upstream")) {
				jsonArray = new LineageGraphEngine().getImpactAnalysisGridData2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.FORWARD, new String[] { systemName }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);

			} else if ("SYSTEM".equals(impactAnalysisObjectType) && gridType.contains("downstream")) {
				jsonArray = new LineageGraphEngine().getImpactAnalysisGridData2(SMNode.SMNodeType.SYSTEM,
						APIConstants.LineageType.REVERSE, new String[] { systemName }, projectIds, userDetails,
						gridType, paginatedInitialDataRequired, initalDataPageNumber, onlyMetadataObjects);
			}

		} catch (RestClientException ce) {
			throw ce;
		} catch (Exception e) {
			logger.error("Exception while executing getImpactListData", e);
			return null;
		}
		return jsonArray;
	}


	public String getDeclarationPath(String systemName, String environmentName, String tableName, String columnName, String impactAnalysisObjectType) {
		try {
			new SystemEnvironmentDao(userDetails);
			JSONObject jsonObject = SystemEnvironmentDao.getDqScoreDetailsByObjectName(systemName, environmentName, tableName, columnName, impactAnalysisObjectType);
			// A missing declaration_path key throws and gives null. A JSON null value comes back
			// as the text "null".
			String declPath = String.valueOf(jsonObject.get("declaration_path"));
			JSONObject responseJson = new JSONObject();
			responseJson.put("DECLARATION_PATH", declPath);
			return responseJson.toString();
		} catch (Exception e) {
			logger.error("Exception while executing getDeclarationPath", e);
		}
		return null;
	}

	public String getImpactListCountSetHashCode(String systemName, String environmentName, String actualTableName,
			String tableName, String columnName, String projectIds, String impactAnalysisObjectType, boolean onlyMetadataObjects)
			{
		try {
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
			Map<String, Set<Long>> impactCounts = new HashMap<>();
			JSONObject dqScore = systemEnvironmentDao.getDQScoreDetailsWithActualTableName(systemName, environmentName,
					tableName, actualTableName, columnName, impactAnalysisObjectType);
			// These lineage branches need an exact upper-case type, while the other-count branches
			// further down ignore case.
			if ("COLUMN".equals(impactAnalysisObjectType)) {
				impactCounts = LineageGraphEngine.getImpactAnalysisCountHash2(SMNode.SMNodeType.COLUMN, new String[] { systemName, environmentName, tableName, columnName, "" }, projectIds, onlyMetadataObjects);
			} else if ("TABLE".equals(impactAnalysisObjectType)) {
				impactCounts = LineageGraphEngine.getImpactAnalysisCountHash2(SMNode.SMNodeType.TABLE, new String[] { systemName, environmentName, tableName }, projectIds, onlyMetadataObjects);
			} else if ("ENVIRONMENT".equals(impactAnalysisObjectType)) {
				impactCounts = LineageGraphEngine.getImpactAnalysisCountHash2(SMNode.SMNodeType.ENVIRONMENT, new String[] { systemName, environmentName }, projectIds, onlyMetadataObjects);
			} else if ("SYSTEM".equals(impactAnalysisObjectType)) {
				impactCounts = LineageGraphEngine.getImpactAnalysisCountHash2(SMNode.SMNodeType.SYSTEM, new String[] { systemName }, projectIds, onlyMetadataObjects);
			}
			// If the type matches none of the four branches, impactCounts stays empty and these
			// lookups give null. The size() calls below then throw, and the method logs and
			// returns null. The same happens when the engine leaves out any of the eight keys.
			Set<Long> colUSCount = impactCounts.get("COL_UPSTREAM");
			Set<Long> colDSCount = impactCounts.get("COL_DOWNSTREAM");
			Set<Long> tabUSCount = impactCounts.get("TAB_UPSTREAM");
			Set<Long> tabDSCount = impactCounts.get("TAB_DOWNSTREAM");
			Set<Long> envUSCount = impactCounts.get("ENV_UPSTREAM");
			Set<Long> envDSCount = impactCounts.get("ENV_DOWNSTREAM");
			Set<Long> sysUSCount = impactCounts.get("SYS_UPSTREAM");
			Set<Long> sysDSCount = impactCounts.get("SYS_DOWNSTREAM");
			
			Map<String, Integer> sysCount = new HashMap<>();
			sysCount.put("UPSTREAM", sysUSCount.size());
			sysCount.put("DOWNSTREAM", sysDSCount.size());
			// The union is built in place inside the upstream set, so UPSTREAM and DOWNSTREAM
			// sizes must be read first. For example, upstream {a,b} and downstream {b,c} give
			// UPSTREAM 2, DOWNSTREAM 2 and COUNT 3, because an object on both sides counts once.
			sysUSCount.addAll(sysDSCount);
			sysCount.put("COUNT", sysUSCount.size());

			Map<String, Integer> envCount = new HashMap<>();
			envCount.put("UPSTREAM", envUSCount.size());
			envCount.put("DOWNSTREAM", envDSCount.size());
			envUSCount.addAll(envDSCount);
			envCount.put("COUNT", envUSCount.size());

			Map<String, Integer> tabCount = new HashMap<>();
			tabCount.put("UPSTREAM", tabUSCount.size());
			tabCount.put("DOWNSTREAM", tabDSCount.size());
			tabUSCount.addAll(tabDSCount);
			tabCount.put("COUNT", tabUSCount.size());

			Map<String, Integer> colCount = new HashMap<>();
			colCount.put("UPSTREAM", colUSCount.size());
			colCount.put("DOWNSTREAM", colDSCount.size());
			colUSCount.addAll(colDSCount);
			colCount.put("COUNT", colUSCount.size());

			Map<String, Float> dqScoreCount = new HashMap<>();
			// Both scores must be numeric text. A missing key or a non-number throws, and the
			// whole summary comes back null.
			dqScoreCount.put("DQ_SCORE",
					Float.parseFloat(String.valueOf(dqScore.get("dqscore"))));
			dqScoreCount.put("IMPACT_SCORE",
					Float.parseFloat(String.valueOf(dqScore.get("impact_score"))));
			JSONObject resultJson = new JSONObject();
			JSONObject filterJsonObject = new JSONObject();
			resultJson.put("SYSTEM", new JSONObject(sysCount));
			resultJson.put("ENVIRONMENT", new JSONObject(envCount));
			resultJson.put("TABLE", new JSONObject(tabCount));
			resultJson.put("COLUMN", new JSONObject(colCount));
			resultJson.put("SCORE_COUNT", new JSONObject(dqScoreCount));
			// sensitive data indications and their description
			String sdiArray = String.valueOf(dqScore.get("sdi"));
			String sdiDescription = String
					.valueOf(dqScore.get("sdidescription"));
			// sdi must hold JSON array text, or the JSONArray constructor throws and the summary
			// is lost.
			resultJson.put("SDI", new JSONArray(sdiArray));
			resultJson.put("SDI_DESCRIPTION", sdiDescription);
			resultJson.put("DECLARATION_PATH",
					String.valueOf(dqScore.get("declaration_path")));
			// for other counts
			Map<String, Integer> otherImpactCount = new HashMap<>();
			// Only TABLE and COLUMN fill this map. Other types publish an empty OTHER_IMPACT_COUNT
			// object.
			if ("TABLE".equalsIgnoreCase(impactAnalysisObjectType)) {
				otherImpactCount = systemEnvironmentDao.getIndirectImpactSummary(actualTableName, null, null);
			}
			if ("COLUMN".equalsIgnoreCase(impactAnalysisObjectType)) {
				otherImpactCount = systemEnvironmentDao.getCountDetailsIndirect(columnName, null, null);
			}
			resultJson.put("OTHER_IMPACT_COUNT", new JSONObject(otherImpactCount));
			// for BGM Associated Assets count
			resultJson.put("BGM_ASSETS",
					getAssociatedBusinessAssetsCountForMetadata(
							String.valueOf(dqScore.get("objectid")),
							String.valueOf(dqScore.get("objectTypeid"))));
			// The result is wrapped once more, so callers read everything under STAT_COUNT.
			filterJsonObject.put("STAT_COUNT", resultJson);
			return filterJsonObject.toString();
		} catch (RestClientException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Exception while executing getImpactListCountSetHashCode", e);
		}
		return null;
	}

	/**
	 * Builds one entry per distinct key at the level picked by gridType. Each row adds a target
	 * entry and then a source entry. The first entry seen for a key is kept, so a later row never
	 * replaces an earlier one.
	 */
	public Map<String, JSONObject> getUniqueImpactData(JSONArray jsonArray, String gridType, boolean isSubjectNameAndMapNameRequired) {
		Map<String, JSONObject> allUniqueImpacts = new HashMap<>();
		// Each row uses two serial numbers: the target gets the odd one and the source the next
		// even one. Rows 0 and 1 give 1, 2 and 3, 4. When a key is already present its number is
		// skipped, so the kept numbers can have gaps.
		int sNo = 1;
		// getJSONObject throws if a row lacks target or source. Fields missing inside them throw
		// from get().
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			JSONObject targetjsonObject = new JSONObject();
			JSONObject sourcejsonObject = new JSONObject();
			JSONObject target = jsonObject.getJSONObject("target");
			JSONObject source = jsonObject.getJSONObject("source");

			targetjsonObject.put("sNo", sNo);
			targetjsonObject.put("systemname", String.valueOf(target.get("tgtSysName")));
			targetjsonObject.put("environmentname", String.valueOf(target.get("tgtEnvName")));
			targetjsonObject.put("tablename", String.valueOf(target.get("tgtTabName")));
			targetjsonObject.put("columnname", String.valueOf(target.get("tgtColName")));
			targetjsonObject.put("mapseqid", String.valueOf(jsonObject.get("mapSeqId")));
			targetjsonObject.put("xpath", String.valueOf(target.get("XPath")));
			targetjsonObject.put("project", String.valueOf(jsonObject.get("project")));
			targetjsonObject.put("subjectarea", String.valueOf(jsonObject.get("subjectarea")));
			targetjsonObject.put("mapping", String.valueOf(jsonObject.get("mapping")));
			sNo++;
			sourcejsonObject.put("sNo", sNo);
			sourcejsonObject.put("systemname", String.valueOf(source.get("srcSysName")));
			sourcejsonObject.put("environmentname", String.valueOf(source.get("srcEnvName")));
			sourcejsonObject.put("tablename", String.valueOf(source.get("srcTabName")));
			sourcejsonObject.put("columnname", String.valueOf(source.get("srcColName")));
			sourcejsonObject.put("mapseqid", String.valueOf(jsonObject.get("mapSeqId")));
			sourcejsonObject.put("xpath", String.valueOf(source.get("XPath")));
			sourcejsonObject.put("project", String.valueOf(jsonObject.get("project")));
			sourcejsonObject.put("subjectarea", String.valueOf(jsonObject.get("subjectarea")));
			sourcejsonObject.put("mapping", String.valueOf(jsonObject.get("mapping")));

			// The checks are substring tests made in this order, so a gridType containing "col"
			// always takes the column keys. A gridType matching none of them gives an empty map.
			if (gridType.contains("col")) {
				// The target is checked before the source, so when both share a key in the same
				// row the target entry is kept.
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("tgtColumnKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("tgtColumnKey")), targetjsonObject);
				}
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("srcColumnKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("srcColumnKey")), sourcejsonObject);
				}
			} else if (gridType.contains("tab")) {
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("tgtTableKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("tgtTableKey")), targetjsonObject);
				}
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("srcTableKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("srcTableKey")), sourcejsonObject);
				}
			} else if (gridType.contains("env")) {
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("tgtEnvironmentKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("tgtEnvironmentKey")),
							targetjsonObject);
				}
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("srcEnvironmentKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("srcEnvironmentKey")),
							sourcejsonObject);
				}
			} else if (gridType.contains("sys")) {
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("tgtSystemKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("tgtSystemKey")), targetjsonObject);
				}
				if (!allUniqueImpacts.containsKey(String.valueOf(jsonObject.get("srcSystemKey")))) {
					allUniqueImpacts.put(String.valueOf(jsonObject.get("srcSystemKey")), sourcejsonObject);
				}
			}
			sNo++;
		}
		return allUniqueImpacts;
	}

	/**
	 * Same row handling as getUniqueImpactData, but it fills all four levels at once. The same
	 * target and source objects are placed in several maps, so a change to one entry shows in
	 * every map holding it.
	 */
	public Map<String, Map<String, JSONObject>> getUniqueImpactDataExcel(JSONArray jsonArray,
			boolean isSubjectNameAndMapNameRequired) {
		Map<String, JSONObject> colMap = new HashMap<>();
		Map<String, JSONObject> tabMap = new HashMap<>();
		Map<String, JSONObject> envMap = new HashMap<>();
		Map<String, JSONObject> sysMap = new HashMap<>();
		Map<String, Map<String, JSONObject>> allUniqueImpacts = new HashMap<>();
		// Serial numbers follow the same odd-target, even-source pattern described above.
		int sNo = 1;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			JSONObject targetjsonObject = new JSONObject();
			JSONObject sourcejsonObject = new JSONObject();
			JSONObject target = jsonObject.getJSONObject("target");
			JSONObject source = jsonObject.getJSONObject("source");

			targetjsonObject.put("sNo", sNo);
			targetjsonObject.put("systemname", String.valueOf(target.get("tgtSysName")));
			targetjsonObject.put("environmentname", String.valueOf(target.get("tgtEnvName")));
			targetjsonObject.put("tablename", String.valueOf(target.get("tgtTabName")));
			targetjsonObject.put("columnname", String.valueOf(target.get("tgtColName")));
			targetjsonObject.put("mapseqid", String.valueOf(jsonObject.get("mapSeqId")));
			targetjsonObject.put("xpath", String.valueOf(target.get("XPath")));
			targetjsonObject.put("project", String.valueOf(jsonObject.get("project")));
			targetjsonObject.put("subjectarea",
					String.valueOf(jsonObject.get("subjectarea")));
			targetjsonObject.put("mapping", String.valueOf(jsonObject.get("mapping")));
			sNo++;
			sourcejsonObject.put("sNo", sNo);
			sourcejsonObject.put("systemname", String.valueOf(source.get("srcSysName")));
			sourcejsonObject.put("environmentname", String.valueOf(source.get("srcEnvName")));
			sourcejsonObject.put("tablename", String.valueOf(source.get("srcTabName")));
			sourcejsonObject.put("columnname", String.valueOf(source.get("srcColName")));
			sourcejsonObject.put("mapseqid", String.valueOf(jsonObject.get("mapSeqId")));
			sourcejsonObject.put("xpath", String.valueOf(source.get("XPath")));
			sourcejsonObject.put("project", String.valueOf(jsonObject.get("project")));
			sourcejsonObject.put("subjectarea",
					String.valueOf(jsonObject.get("subjectarea")));
			sourcejsonObject.put("mapping", String.valueOf(jsonObject.get("mapping")));

			if (!colMap.containsKey(String.valueOf(jsonObject.get("tgtColumnKey")))) {
				colMap.put(String.valueOf(jsonObject.get("tgtColumnKey")), targetjsonObject);
			}
			if (!colMap.containsKey(String.valueOf(jsonObject.get("srcColumnKey")))) {
				colMap.put(String.valueOf(jsonObject.get("srcColumnKey")), sourcejsonObject);
			}

			if (!tabMap.containsKey(String.valueOf(jsonObject.get("tgtTableKey")))) {
				tabMap.put(String.valueOf(jsonObject.get("tgtTableKey")), targetjsonObject);
			}
			if (!tabMap.containsKey(String.valueOf(jsonObject.get("srcTableKey")))) {
				tabMap.put(String.valueOf(jsonObject.get("srcTableKey")), sourcejsonObject);
			}

			if (!envMap.containsKey(String.valueOf(jsonObject.get("tgtEnvironmentKey")))) {
				envMap.put(String.valueOf(jsonObject.get("tgtEnvironmentKey")), targetjsonObject);
			}
			if (!envMap.containsKey(String.valueOf(jsonObject.get("srcEnvironmentKey")))) {
				envMap.put(String.valueOf(jsonObject.get("srcEnvironmentKey")), sourcejsonObject);
			}

			if (!sysMap.containsKey(String.valueOf(jsonObject.get("tgtSystemKey")))) {
				sysMap.put(String.valueOf(jsonObject.get("tgtSystemKey")), targetjsonObject);
			}
			if (!sysMap.containsKey(String.valueOf(jsonObject.get("srcSystemKey")))) {
				sysMap.put(String.valueOf(jsonObject.get("srcSystemKey")), sourcejsonObject);
			}
			sNo++;
		}
		// The maps are HashMaps, so entry order does not follow the input rows. Callers needing
		// order must sort, for example by sNo.
		allUniqueImpacts.put("SYS_IMPACTS", sysMap);
		allUniqueImpacts.put("ENV_IMPACTS", envMap);
		allUniqueImpacts.put("TAB_IMPACTS", tabMap);
		allUniqueImpacts.put("COL_IMPACTS", colMap);
		return allUniqueImpacts;
	}

	/**
	 * Returns rows for one of three grids. An unknown gridType gives an empty array.
	 */
	public JSONArray getOtherImpactgrid(String systemName, String envName, String tableName,
			String columnName, String objectType, String gridType, String mapids) {
		JSONArray jsonArray = new JSONArray();
		try {
			SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
			// The gridType checks are independent ifs, and each matches case-insensitively.
			if ("businessrulesgrid".equalsIgnoreCase(gridType)) {

				List<MappingSpecificationVo> businessRules;
				// Any objectType other than TABLE uses the column-level query.
				if ("TABLE".equalsIgnoreCase(objectType)) {
					businessRules = systemEnvironmentDao.getTableBusinessRuleGrid(tableName, mapids);
				} else {
					businessRules = systemEnvironmentDao.loadBusinessRules(columnName, mapids);
				}
				for (MappingSpecificationVo mappingSpecificationVo : businessRules) {
					// The JSONObject bean constructor builds the row from the value object's
					// public getters.
					jsonArray.put(new JSONObject(mappingSpecificationVo));
				}
			}
			if ("sourceextractsqlgrid".equalsIgnoreCase(gridType)) {
				List<MappingVo> businessRules;
				if ("TABLE".equalsIgnoreCase(objectType)) {
					businessRules = systemEnvironmentDao.getTableSqlExtractGrid(tableName, mapids);
				} else {
					businessRules = systemEnvironmentDao.loadSqlExtracts(columnName, mapids);
				}
				for (MappingVo sourceExtractSql : businessRules) {
					jsonArray.put(new JSONObject(sourceExtractSql));
				}
			}
			if ("lookupsgrid".equalsIgnoreCase(gridType)) {
				List<MappingSpecificationVo> businessRules;
				if ("TABLE".equalsIgnoreCase(objectType)) {
					businessRules = systemEnvironmentDao.getTableLookupGrid(tableName, mapids);
				} else {
					businessRules = systemEnvironmentDao.loadLookups(columnName, mapids);
				}
				for (MappingSpecificationVo lookups : businessRules) {
					jsonArray.put(new JSONObject(lookups));
				}

			}

		} catch (Exception e) {
			// Names are passed through replaceCLRFString before logging, so line breaks in input
			// cannot split log entries.
			logger.error("Exception Occured in getOtherImpactgrid systemName: "
					+ ApplicationUtil.replaceCLRFString(systemName) + " systemEnvName: "
					+ ApplicationUtil.replaceCLRFString(envName), e);
		}
		return jsonArray;
	}

	/**
	 * Counts associations from the source object to every enabled custom type. Disabled types are
	 * left out entirely.
	 */
	public JSONObject getAssociatedBusinessAssetsCountForMetadata(String sourceObjectId,
			String sourceObjectTypeId) {
		CustomTypeManager customTypeManager = new CustomTypeManager(userDetails);
		List<CustomTypeForm> types = new CustomTypeService(userDetails)
				.loadAllCustomTypesWithoutAssignmentCheck(null, "ALL");
		// One cache is shared by all countAssociations calls in this invocation. A new cache is
		// made on every call of this method.
		HashMap<String, Integer> countCache = new HashMap<String, Integer>();
		AssociationService associationService = new AssociationService(userDetails);
		JSONArray defaultObjects = new JSONArray();
		JSONArray customObjects = new JSONArray();
		JSONObject objectJson = null;
		JSONObject result = new JSONObject();
		CustomTypeForm customTypeVo = null;
		int totalCount = 0;
		int count = 0;
		for (CustomTypeForm type : types) {
			customTypeVo = type;
			// System-based types go to DEFAULT_OBJECTS and the rest go to CUSTOM_OBJECTS.
			// TOTAL_COUNT sums both lists.
			if (customTypeVo.isEnabled() && customTypeVo.isSystemBased()) {
				objectJson = new JSONObject();
				count = associationService.countAssociations("", countCache, sourceObjectId, sourceObjectTypeId,
						Integer.toString(customTypeVo.getObjectTypeId()));
				objectJson.put("OBJECT_TYPE_ID", customTypeVo.getObjectTypeId());
				objectJson.put("OBJECT_NAME", customTypeVo.getName());
				objectJson.put("COUNT", count);
				defaultObjects.put(objectJson);
				totalCount += count;
				// BT_COUNT, BR_COUNT and BP_COUNT are set only when a matching enabled
				// system-based type exists. Otherwise the key is absent rather than zero.
				if(AMMObjectTypes.BGM_TERM_ID.equals(Integer.toString(customTypeVo.getObjectTypeId()))) {
					result.put("BT_COUNT", count);
				} else if(AMMObjectTypes.BGM_RULE_ID.equals(Integer.toString(customTypeVo.getObjectTypeId()))) {
					result.put("BR_COUNT", count);
				}else if(AMMObjectTypes.BGM_POLICY_ID.equals(Integer.toString(customTypeVo.getObjectTypeId()))) {
					result.put("BP_COUNT", count);
				}
			}
			if (customTypeVo.isEnabled() && !customTypeVo.isSystemBased()) {
				objectJson = new JSONObject();
				count = associationService.countAssociations("", countCache, sourceObjectId,
						sourceObjectTypeId, Integer.toString(customTypeVo.getObjectTypeId()));

				objectJson.put("OBJECT_TYPE_ID", customTypeVo.getObjectTypeId());
				objectJson.put("OBJECT_NAME", customTypeVo.getName());
				objectJson.put("COUNT", count);
				// The key joins name, type id and a fixed suffix. A type named Risk with id 42
				// gives "Risk@42@CUSTOM_OBJECT". A name that itself contains "@" makes the key
				// ambiguous to split.
				objectJson.put("CUSTOM_OBJECT_KEY", customTypeVo.getName() + "@" + customTypeVo.getObjectTypeId()
						+ "@CUSTOM_OBJECT");
				customObjects.put(objectJson);
				totalCount += count;
			}
		}
		result.put("DEFAULT_OBJECTS", defaultObjects);
		result.put("CUSTOM_OBJECTS", customObjects);
		result.put("TOTAL_COUNT", totalCount);
		return result;
	}


		/**
		 * Builds the JSON list of assets linked to objectId, shaped by the target type: business
		 * terms, rules, policies, technical metadata, or custom objects for any other type id.
		 * Exactly one branch runs and returns, and each branch reads only the matching list on the
		 * association record.
		 */
		public JSONArray getAssociatedBusinessAssetsForMetadata(String objectId, String sourceObjectTypeId, String targetObjectTypeId) {

			AssociationService assService = new AssociationService(userDetails);
			AssociationRecord ar = assService.findAssociation(objectId, sourceObjectTypeId, targetObjectTypeId);
			JSONArray relatedAssets = new JSONArray();
			
			if(targetObjectTypeId.equals(AMMObjectTypes.BGM_TERM_ID)) {
				for(BusinessTermVo term : ar.terms) {
					JSONObject businessTermAss = new JSONObject();
					// The catalog name is the last "/"-separated segment of the hierarchy, for
					// example "Finance/Ledger/Accounts" gives "Accounts". A hierarchy ending in
					// "/" has its trailing empty segment dropped by split, so the segment before
					// it is used.
					String[] pathArray = term.getTermHierarchy().split("/");
					// Null qualifier, description and definition values become empty strings so
					// the JSON key is always present; the relationship and asset names are put as
					// returned.
					businessTermAss.put("qualifiername", (term.getQualifierName() == null ? "" : term.getQualifierName()));
					businessTermAss.put("relationshipname", term.getForwardTitle());
					businessTermAss.put("assetname", term.getBusinessTermName());
					businessTermAss.put("catalogname", pathArray[pathArray.length -1]);
					businessTermAss.put("description", (term.getDescription() == null ? "" : term.getDescription()));
					businessTermAss.put("defination", (term.getDefinition() == null ? "" :  term.getDefinition()));
					businessTermAss.put("cataloghierarchy", term.getTermHierarchy());
					relatedAssets.put(businessTermAss);
				}
				return relatedAssets;
			}
			
			if(targetObjectTypeId.equals(AMMObjectTypes.BGM_RULE_ID)) {
				for(BusinessRuleForm term : ar.rules) {
					JSONObject businessRuleAss = new JSONObject();
					String[] pathArray = term.getRuleHierarchy().split("/");
					businessRuleAss.put("qualifiername", (term.getQualifierName() == null ? "" : term.getQualifierName()));
					businessRuleAss.put("relationshipname", term.getForwardTitle());
					businessRuleAss.put("assetname", term.getName());
					businessRuleAss.put("description", (term.getDescription() == null ? "" : term.getDescription()));
					businessRuleAss.put("defination", (term.getDefinition() == null ? "" : term.getDefinition()));
					businessRuleAss.put("catalogname", pathArray[pathArray.length -1]);
					businessRuleAss.put("cataloghierarchy", term.getRuleHierarchy());
					relatedAssets.put(businessRuleAss);
				}
				return relatedAssets;
			}
			
			if(targetObjectTypeId.equals(AMMObjectTypes.BGM_POLICY_ID)) {
				for(BusinessPolicyForm term : ar.policies) {
					JSONObject policyAss = new JSONObject();
					String[] pathArray = term.getPolicyHierarchy().split("/");
					policyAss.put("qualifiername", (term.getQualifierName() == null ? "" : term.getQualifierName()));
					policyAss.put("relationshipname", term.getForwardTitle());
					policyAss.put("assetname", term.getName());
					policyAss.put("description", (term.getDescription() == null ? "" : term.getDescription()));
					policyAss.put("defination", (term.getDefinition() == null ? "" : term.getDefinition()));
					policyAss.put("catalogname", pathArray[pathArray.length -1]);
					policyAss.put("cataloghierarchy", term.getPolicyHierarchy());
					relatedAssets.put(policyAss);
				}
				return relatedAssets;
			}
			
			// System, environment, table and column targets all share one technical metadata shape
			// without hierarchy fields; "isFromMetadata" marks these rows for the consumer.
			if(targetObjectTypeId.equals(AMMObjectTypes.SM_SYSTEM_ID) || targetObjectTypeId.equals(AMMObjectTypes.SM_ENVIRONMENT_ID ) ||
					targetObjectTypeId.equals(AMMObjectTypes.SM_TABLE_ID) || targetObjectTypeId.equals(AMMObjectTypes.SM_COLUMN_ID)) {
				for(TechnicalMetadata metadata : ar.technicalMetadata) {
					JSONObject metadataAss = new JSONObject();
					metadataAss.put("qualifiername", (metadata.getQualifierName() == null ? "" : metadata.getQualifierName()));
					metadataAss.put("relationshipname", metadata.getForwardTitle());
					metadataAss.put("systemName", metadata.getSystemName());
					metadataAss.put("envName", metadata.getEnvironmentName());
					metadataAss.put("tableName", metadata.getTableName());
					metadataAss.put("columnName", metadata.getColumnName());
					metadataAss.put("isFromMetadata", true);
					relatedAssets.put(metadataAss);
				}
				return relatedAssets;
			}
			
			// any other target type is treated as a custom object
			for(CustomObjectForm objects : ar.customObjects) {
				JSONObject objectAss = new JSONObject();
				String[] pathArray = objects.getObjectHierarchy().split("/");
				objectAss.put("qualifiername", (objects.getQualifierName() == null ? "" : objects.getQualifierName()));
				objectAss.put("relationshipname", objects.getForwardTitle());
				objectAss.put("assetname", objects.getName());
				objectAss.put("description", (objects.getDescription() == null ? "" : objects.getDescription()));
				objectAss.put("defination", (objects.getDefinition() == null ? "" : objects.getDefinition()));
				objectAss.put("catalogname", pathArray[pathArray.length -1]);
				objectAss.put("cataloghierarchy", objects.getObjectHierarchy());
				relatedAssets.put(objectAss);
			}
		
		return relatedAssets;
	}

	public SMEnvironment fillKeyValues(SMEnvironment environment, boolean isTab, boolean isColExt, boolean isTabExt) {
		SystemEnvironmentDao systemEnvironment = new SystemEnvironmentDao();
		return systemEnvironment.fillKeyValues(environment, isTab, isColExt, isTabExt);
	}

	public JSONArray getSystemEnvsArray(String systemId, boolean isAdsJob) {
		SystemDetailsDao systemManager = new SystemDetailsDao(userDetails);
	      return systemManager.getSystemEnvsArray(systemId, isAdsJob);
	}

	public JSONArray loadEnvTables(String systemEnvId) {
		SystemEnvironmentDao systemManager = new SystemEnvironmentDao(userDetails);
	      return systemManager.loadEnvTables(systemEnvId);
	}

	/**
	 * Only the filter text, db type, table filter and db name reach the DAO; the schema and
	 * database arguments are not forwarded.
	 */
	public JSONArray getMetadataColumns(String filterTxt, String dbType, String schema, String database,String fltrTable, String dbName) {
		SystemEnvironmentDao systemManager = new SystemEnvironmentDao(userDetails);
	      return systemManager.getMetadataColumns2(filterTxt, dbType, fltrTable, dbName);
	}

	public JSONArray getTablesList(String envId) {
		SystemEnvironmentDao systemManager = new SystemEnvironmentDao();
		return systemManager.retrieveTables(envId);
	}

	/**
	 * The environment list is not forwarded to the DAO. Any exception is logged and reported as
	 * false.
	 */
	public boolean updateDataStewardNameForColumnsAndTables(List<SMEnvironment> environmentsList, Connection connection,
			boolean addStatsToConnection) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		boolean isDataStewardExist = false;
		try {
			isDataStewardExist = dao.updateDataStewardNameForColumnsAndTables(connection, addStatsToConnection);
		} catch (Exception e) {
			logger.error("Exception Occured during Method updateDataStewardNameForColumnsAndTables - {}", e.getMessage());
		}
		return isDataStewardExist;
	}

	/**
	 * Validation failures are logged and an empty list is returned, so callers cannot tell an
	 * error apart from having no invalid names.
	 */
	public List<SMColumn> validateColumnNames(List<SMColumn> importedColumns) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		List<SMColumn> columnsWithInvalidNames = new ArrayList<>();
		try {
			columnsWithInvalidNames = dao.validateColumnNames(importedColumns);
		} catch (DaoException e) {
			logger.error("Exception occured in Method : validateColumnNames : {}", e.getMessage());
		}
		return columnsWithInvalidNames;
	}

	public List<SMTable> validateTableNames(List<SMTable> importedTables, Connection connection, boolean addConnection) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		List<SMTable> tablesWithInvalidNames = new ArrayList<>();
		try {
			tablesWithInvalidNames = dao.validateTableNames(importedTables, connection, addConnection);
		} catch (Exception e) {
			logger.error("Exception occured in Method : validateTableNames : {}", e.getMessage());
		}
		return tablesWithInvalidNames;
	}

	public List<SMEnvironment> validateEnvironmentNames(List<SMEnvironment> importedEnvironments) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		List<SMEnvironment> environmentsWithInValidNames = new ArrayList<>();
		try {
			environmentsWithInValidNames = dao.validateEnvironmentNames(importedEnvironments);
		} catch (Exception e) {
			logger.error("Exception occured in Method : validateTableNames : {}", e.getMessage());
		}
		return environmentsWithInValidNames;
	}

	public AllConnections getExternalToolCatalogDetails() {
		AllConnections connections = new AllConnections();
		try {
			connections=ExternalUtilOld.getConnectionDetails();
			List datas = connections.getData().stream()
					.filter(connection -> "".equalsIgnoreCase("Azuredatalake"))
					.collect(Collectors.toList());
			connections.setData(datas);
		} catch (Exception e) {
			logger.error("Error occured in getExternalToolCatalogDetails method", e.getMessage());
		}
		return connections;
	}

	public JSONArray getSmArchiveEnvironments(String systemId, String type) {
		SystemDetailsDao systemManager = new SystemDetailsDao(userDetails);
		return systemManager.getArchiveEnvironments(systemId, type);
	}

	public JSONArray getSmSystemEnvsArray(String sys_id) {
		SystemDetailsDao _systemDetailsDao = new SystemDetailsDao(userDetails);
		return _systemDetailsDao.getSystemEnvironments(sys_id);
	}

	public JSONArray loadSmEnvTables(String mongoDbType, String sys_env_id, String modelid) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		return systemEnvironmentDao.loadSmEnvTables(mongoDbType, sys_env_id, modelid);
	}

	public JSONArray loadSmTableColumns(String modelid) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao(userDetails);
		return systemEnvironmentDao.loadTableColumns(modelid);
	}

	/**
	 * Turns the schema names loaded for an archive into tree nodes tagged with the environment
	 * read from the "envInfo" JSON string. Any failure, including a missing "envInfo" key or
	 * unparsable JSON, is logged and yields null rather than an empty array.
	 */
	public JSONArray loadSmSchemas(JSONObject archieveObj) {
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		try {
			JSONArray schemalist = new JSONArray();
			List<String> _schemaList = systemEnvironmentDao.loadSchemas(archieveObj);
			ObjectMapper objectMapper = new ObjectMapper();
			Map<String,Object> envObj = objectMapper.readValue(String.valueOf(archieveObj.getString("envInfo")),LinkedHashMap.class);
			ListIterator<String> schemaListIterator = _schemaList.listIterator();
			while (schemaListIterator.hasNext()) {
				JSONObject schema = new JSONObject();
				String schemaName = schemaListIterator.next();
				schema.put("name", schemaName);
				schema.put("id", schemaName);
				schema.put("title", schemaName);
				// The node id is the environment node id, then ":", then the schema name; for
				// example environment node "12" with schema "SALES" gives "12:SALES".
				schema.put("nodeId",(String) envObj.get("nodeId") + ":" + schemaName);
				schema.put("systemId", envObj.get("systemId"));
				schema.put("envName", envObj.get("name"));
				schema.put("SCE_ID", envObj.get("id"));
				schema.put("objectType", "SM_SCHEMA");
				// Schema nodes carry the environment object type id, since they are addressed
				// under their environment.
				schema.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
				schema.put("TYPE", "SCHEMA");
				schema.put("DATABASETYPE", envObj.get("DATABASETYPE"));
				schema.put("dbType", envObj.get("dbType"));
				schema.put("envType", envObj.get("envType"));
				schema.put("icon", "businessentitytype/getMetadataTreeIcon.erwin?imagePath=metadata/database/schema.png");
				schemalist.put(schema);
			}
			return schemalist;
		} catch (Exception e) {
			logger.error("Exception occured in Method : loadSchemas : {}", e.getMessage());
		}
		return null;
	}

	/**
	 * Returns the EXTERNAL_TOOL_DATASOURCE value for the environment, or null when no row matches
	 * or the query fails. If several rows match, the last one read wins.
	 */
	public String checkEnvCreatedByconector(String envid) {
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		String tooldatasource = null;
		try {
			logger.info("in checkEnvCreatedByconector method systemId :------" + envid);
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.systemmanagerenv.checkenvexternaltooldatasource");
			stmt.setString(1, envid);
			rs = stmt.executeQuery();
			while (rs.next()) {
				tooldatasource = rs.getString("EXTERNAL_TOOL_DATASOURCE");
			}

		} catch (SQLException e) {
			logger.error("Error occured in checkEnvCreatedByconector method", e);
		} finally {
			// The result set, statement and connection are released even after a failure, so the
			// pooled connection is returned on every path.
			ADSConnectionPool.release(rs, stmt, con);
		}
		return tooldatasource;
	}

	public List<Integer> getValidIdsForEnvironments(List<Integer> envIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.filterValidEnvironmentIds(envIds);
	}

	public List<Integer> getValidIdsForTables(List<Integer> tableIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.filterValidTableIds(tableIds);
	}

	public List<Integer> getValidIdsForColumns(List<Integer> columnIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.filterValidColumnIds(columnIds);
	}

	/**
	 * Resolves the association rows gathered under each key against a single id map fetched once
	 * for this erId and object type. An empty map returns before that lookup is made, and keys
	 * with no rows are skipped.
	 */
	public void generateAssociationsToImport(HashMap<String, List<AssociationRecord2>> map, String objectTypeId, ExcelRelationshipImporter resolver, int erId) {
		AssociationDao assDao = new AssociationDao();
		if(map.isEmpty()) return;
		boolean ordered = false;
		HashMap<String, String> associationIdMap = AssociationDao.getAssociationIdMap(erId, objectTypeId, null, ordered);
		for(Map.Entry<String, List<AssociationRecord2>> e : map.entrySet()) {
			List<AssociationRecord2> a = e.getValue();
			if(a.isEmpty()) continue;
			resolver.resolveRows(a, objectTypeId, e.getKey(), associationIdMap);
		}
	}

	public List<SMSystem> insertOrGetSystemDetails(List<SMSystem> importsSystem) {
		List<SMSystem> existingSystems = new ArrayList<SMSystem>();
		SystemDetailsDao dao = new SystemDetailsDao(userDetails);
		List<SMSystem> sysList = SystemDetailsDao.getSystems();
		List<String> modelSystemNames = importsSystem.stream().map(SMSystem::getSystemName).map(String::toUpperCase).collect(Collectors.toList());
		for (SMSystem sys : sysList) {
			modelSystemNames.contains(sys.getSystemName());
		}
		return existingSystems;
	}

	public ArrayList<SMSystem> getSystems(List<Integer> ids, Connection _conn, boolean addInSameConnection, int start, int limit) {
		SystemDetailsDao dao = new SystemDetailsDao(userDetails);
		return dao.getSystemsByIds(ids, _conn, addInSameConnection, start, limit);
	}

	public void saveEnvironmentProperties(SMEnvironment parsedEnvironment,
			String userId, boolean importSDI, boolean importRelationships, boolean importTags, boolean importkeyValues, boolean isLogChang, String objectTypeId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		dao.saveEnvironmentProperties(parsedEnvironment, userId, importSDI, importRelationships, importTags, importkeyValues, isLogChang, objectTypeId);
	}

	public RequestStatus getImportedEnvStats(String envId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.getImportedEnvStats(envId);
	}

	/**
	 * Counts what an imported environment carries at each level: environment, tables and columns,
	 * covering extended properties, SDI classifications, tags, associations, and the rows inside
	 * those associations. The result is returned as a map on a new RequestStatus.
	 */
	public RequestStatus getEnvironmentStats(SMEnvironment smEnvironment) {
		RequestStatus rs = new RequestStatus();
		HashMap<String, Object> map = new HashMap<>();
		
		int envExtProps = 0, tablesCount = 0, tableExtProps= 0, tableSdi = 0, tableTags = 0, 
				tableAssociations = 0, tableAssociationsExtProps = 0, columnsCount= 0, columnExtProps=0,
					columnSdi=0, columnTags=0, columnAssociations=0, columnAssociationsExtProps=0;
		
		// Association rows are summed, not associations: two associations with 3 and 4 rows give 7
		// for envAssExtendedPropsCount.
		for(AssociationRecord2 ass : smEnvironment.getAssociationsList()) {
			envExtProps += ass.rows.size();
		}
		for(SMSchema schema : smEnvironment.getSchemas()) {
			
			// The empty check only yields 0, which size() would also return; totals accumulate
			// across all schemas, so two schemas with 5 and 7 tables give 12.
			tablesCount += schema.getAllTables().isEmpty() ? 0 : schema.getAllTables().size();
			
			for(SMTable table : schema.getAllTables()) {
				tableExtProps += table.getExtendedProperties().isEmpty() ? 0 : table.getExtendedProperties().size();
				tableSdi += table.getSDIClassifications().isEmpty() ? 0 : table.getSDIClassifications().size();
				tableTags += table.getTags().isEmpty() ? 0 : table.getTags().size();
				tableAssociations += table.getAssociationsList().isEmpty() ? 0 : table.getAssociationsList().size();
				for(AssociationRecord2 a : table.getAssociationsList()) {
					tableAssociationsExtProps += a.rows.isEmpty() ? 0 : a.rows.size();
				}
				
				columnsCount += table.getColumns().isEmpty() ? 0 : table.getColumns().size();
				
				// Column totals span every table of every schema, not one table.
				for(SMColumn col : table.getColumns()) {
					columnExtProps += col.getExtendedProperties().isEmpty() ? 0 : col.getExtendedProperties().size();
					columnSdi += col.getSDIClassifications().isEmpty() ? 0 : col.getSDIClassifications().size();
					columnTags += col.getTags().isEmpty() ? 0 : col.getTags().size();
					columnAssociations += col.getAssociationsList().isEmpty() ? 0 : col.getAssociationsList().size();
					for(AssociationRecord2 a : col.getAssociationsList()) {
						columnAssociationsExtProps += a.rows.isEmpty() ? 0 : a.rows.size();
					}
				}
			}
		}
		
		map.put("envExtendePropCount", smEnvironment.getExtendedProperties().isEmpty() ? 0 : smEnvironment.getExtendedProperties().size());
		map.put("envSdiCount", smEnvironment.getSDIClassifications().isEmpty() ? 0 : smEnvironment.getSDIClassifications().size());
		map.put("envTagsCount", smEnvironment.getTags().isEmpty() ? 0 : smEnvironment.getTags().size());
		map.put("envAssociationsCount", smEnvironment.getAssociationsList().isEmpty() ? 0 : smEnvironment.getAssociationsList().size());
		map.put("envAssExtendedPropsCount", envExtProps);
		
		
		map.put("tablesCount", tablesCount);
		map.put("tableExtendePropCount", tableExtProps);
		map.put("tableSdiCount", tableSdi);
		map.put("tableTagsCount", tableTags);
		map.put("tableAssociationsCount", tableAssociations);
		map.put("tableAssExtendedPropsCount", tableAssociationsExtProps);
		
		
		map.put("columnsCount", columnsCount);
		map.put("columnExtendePropCount", columnExtProps);
		map.put("columnSdiCount", columnSdi);
		map.put("columnTagsCount", columnTags);
		map.put("columnAssociationsCount", columnAssociations);
		map.put("columnAssExtendedPropsCount", columnAssociationsExtProps);
		
		System.out.println("counts Map = " + map.toString());
		
		rs.setUserObject(map);
		return rs;
	}

	public JSONObject getDeletedTables(String modelId, Long limit, Long offset, String searchstring) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getDeletedTables(modelId,limit,offset,searchstring);
	}

	public JSONObject getDeletedColumns(String modelId, Long limit, Long offset, String searchstring) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao();
		return dao.getDeletedColumns(modelId,limit,offset,searchstring);
	}

	/**
	 * Table restores pass the data types through, while other types use the generic restore. On
	 * success the lineage sync covers the checked objects as tables, or, when none were checked,
	 * the whole object as an environment.
	 */
	public RequestStatus restoringSelectedData(String objectId, String objectTypeId, List<String> checkedObjectIds, List<String> unCheckedObjectsIds , String dataTypes) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		RequestStatus rs = null;
		if(objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
			rs = dao.restoreSelectedTableData(objectId,objectTypeId,checkedObjectIds,unCheckedObjectsIds, dataTypes);		
		}else{
			rs = dao.restoreSelectedData(objectId,objectTypeId,checkedObjectIds,unCheckedObjectsIds);
		}
		// The result of either restore call is dereferenced here, so both DAO calls are expected
		// to return a status object, never null.
		if(rs.isRequestSuccess()) {
			if(!checkedObjectIds.isEmpty()) {
				LineageGraphEngine.syncMetadataThread2(checkedObjectIds, AMMObjectTypes.SM_TABLE_ID, false);
			}else {
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(objectId), AMMObjectTypes.SM_ENVIRONMENT_ID, false);
			}
		}
		return rs;
	}

	public RequestStatus deletingSelectedData(String modelId, String objectId, String objectTypeId, List<String> checkedObjectIds, List<String> unCheckedObjectIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.deleteSelectedData(objectId,objectTypeId,checkedObjectIds,unCheckedObjectIds);
	}

	public RequestStatus  restoreTable(List<String> checkedObjectIds, String systemId, boolean includeColumns, String objectTypeId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.restoreTable(checkedObjectIds, systemId, includeColumns, objectTypeId);
	}

	public RequestStatus restoringSelectedColumnsData(List<String> checkedObjectIds) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		RequestStatus rs = dao.restoreSelectedColumnsData(checkedObjectIds);
		if(rs.isRequestSuccess()) {
			LineageGraphEngine.syncMetadataThread2(checkedObjectIds, AMMObjectTypes.SM_COLUMN_ID, false);
		}
		return rs;
	}

	public RequestStatus deleteTable(String checkedObjectIds, String systemId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.deleteTable(checkedObjectIds, systemId);
	}

	public RequestStatus deleteColumn(String checkedObjectIds, String systemId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.deleteColumn(checkedObjectIds, systemId);
	}

	/**
	 * The id string is synced as a single-element list, so it is passed as one id, not split.
	 */
	public RequestStatus restoreColumn(String checkedObjectIds, String systemId) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		RequestStatus rs = dao.restoreColumn(checkedObjectIds, systemId);
		if(rs.isRequestSuccess()) {
			LineageGraphEngine.syncMetadataThread2(Arrays.asList(checkedObjectIds), AMMObjectTypes.SM_COLUMN_ID, false);
		}
		return rs;
	}

	public RequestStatus validateInvalidTableData(String sourceEnvId,boolean validateDups, List<String> tableNames) {
		SystemEnvironmentDao dao = new SystemEnvironmentDao(userDetails);
		return dao.validateInvalidTableData(sourceEnvId,validateDups,tableNames);
	}

	/**
	 * Adds one index column to the insert batch and increments the counter only when batching
	 * succeeded; an SQLException is logged and not rethrown.
	 */
	private void insertIndexColumn(DBIndex dbIndex1, DBTable dbTable1, PreparedStatement insertStmt, AtomicInteger count, DBIndexColumn dbIndexColumn) {
		try {
			this.addIndexColumnToBatch(dbIndex1, dbTable1, dbIndexColumn, insertStmt, "INSERT");
			count.incrementAndGet();
		} catch (SQLException ex) {
			java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Splits index columns between two batches: one already present on the SM index, matched by
	 * column id, is updated under the existing id, and any other is inserted; each counter counts
	 * only rows added to its own batch.
	 */
	private void upsertIndexColumn(SMIndex sm, DBIndex dbIndex1, DBTable dbTable1, PreparedStatement insertStmt, AtomicInteger insertCount, PreparedStatement updateStmt, AtomicInteger updateCount, DBIndexColumn dbIndexColumn) {
		try {
			//check if sm column exists
			SMIndexColumn smindexColumn = sm.getIndexColumns().stream().filter(smCol -> {
				// A column id of zero or less never matches, so an SM index column whose column
				// has no id always falls through to the INSERT branch rather than being paired
				// with a DB column by accident.
				if(smCol.getColumn().getColumnId() > 0 && smCol.getColumn().getColumnId() == dbIndexColumn.getColumn().getSTCMId()) {
					return true;
				}
				return false;
			}).findAny().orElse(null);
			if(smindexColumn == null) {
				this.addIndexColumnToBatch(dbIndex1, dbTable1, dbIndexColumn, insertStmt, "INSERT");
				insertCount.incrementAndGet();
			}else {
				// The existing SM index column id is copied onto the DB index column before
				// batching so the UPDATE row targets that record.
				dbIndexColumn.setId(smindexColumn.getId());
				this.addIndexColumnToBatch(dbIndex1, dbTable1, dbIndexColumn, updateStmt, "UPDATE");
				updateCount.incrementAndGet();
			}
			
		} catch (SQLException ex) {
			java.util.logging.Logger.getLogger(SystemEnvironmentHelper.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Declaring the thrown type as a type parameter lets a checked exception be rethrown without a
	 * throws clause; the unchecked cast to T is erased at runtime, so the original exception
	 * object propagates unchanged and the RuntimeException return type exists only so callers can
	 * write "throw sneakyThrow(e)".
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
		throw (T) exception;
	}

	// Rethrows any throwable, checked ones included, without declaring it; the unchecked cast is erased
	// at runtime, so the original exception propagates unchanged.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
