package com.ads.api.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.common.ImportHelper;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.beans.csm.CodeValue;
import com.ads.api.beans.csm.Codeset;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.beans.sm.SMTable;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.PermissionChecker;
import com.security.SystemManagerService;
import com.security.LineageGraphEngine;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Facade over SystemManagerService for systems, environments, tables, columns, indexes, documents
 * and codesets. Each method builds a new service bound to this instance, so calls share the
 * caller's token but no state. Methods ending in "As" take and return strings in the requested
 * output format, and the others work with bean objects.
 */
public class SystemManagerUtil extends BaseUtil {

	public SystemManagerUtil(String token) {
		super(token);
	}

	public SystemManagerUtil(String tokenType, String token) {
		super(tokenType, token);
	}

	/**
	 * createSystem method creates a system with the basic details of a Database
	 * System (no environment or table details).
	 * 
	 * @param system system object
	 * @return returns the status of the function call.
	 */
	public RequestStatus createSystem(SMSystem system) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createSystem(system);
	}

	/**
	 * getSystems method returns all the system objects present in the database.
	 * Each system object contains the basic details of a Database System (no
	 * environment or table details).
	 * 
	 * @return returns systems array list
	 */
	public ArrayList<SMSystem> getSystems() {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.listSystems(0, 0);
	}

	/**
	 * getSystem method returns the system object present in database by system name.
	 * System object contains only the basic details of a Database System (no
	 * environment or table details).
	 * 
	 * @param systemName system name
	 * @return returns system object
	 */
	@SneakyThrows
	public SMSystem getSystem(String systemName) {
		SystemManagerService smService = new SystemManagerService(this);
		
		// The system-details view permission is checked before the name is parsed, so a caller
		// without it gets the permission message even for a bad name.
		if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdet.view")) {
			int systemId;
			// The name goes through SystemManagerService.parseId, and only a positive id is looked
			// up. Null, empty or non-positive results throw the localized invalid-name message in
			// the user's language.
			if (systemName != null && !"".equals(systemName) && (systemId = SystemManagerService.parseId(systemName)) > 0) {
				return smService.getSystem2(systemId);
			} else {
				// The checked Exception escapes without a throws clause because of @SneakyThrows,
				// so callers see it unwrapped.
				throw new Exception(LanguageUtil.getLangProperty(smService.util.getUserDetails().getLanguage(),
						"com.ads.mm.stb.alert.invalidsystemname"));
			}
		} else {			
			throw new Exception(smService.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdet.view"));
		}
		
	}

	/**
	 * getSystem method returns the system object present in database by system ID.
	 * System object contains only the basic details of a Database System (no
	 * environment or table details).
	 * 
	 * @param systemId system ID
	 * @return returns system object
	 */
	public SMSystem getSystem(int systemId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getSystem2(systemId);
	}

	/**
	 * getSystemId method returns the system ID present in database by system name.
	 * 
	 * @param systemName system name
	 * @return returns system Id
	 */
	public int getSystemId(String systemName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.findSystemId(systemName);
	}

	/**
	 * getSystemDocuments method returns the system documents meta data of a system,
	 * by system ID.
	 * 
	 * @param systemId id of System.
	 * @return return the document details.
	 */
	public ArrayList<Document> getSystemDocuments(int systemId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.listSystemDocuments(systemId);
	}

	/**
	 * updateSystem method saves/updates the system object present in database by
	 * system ID. System object contains only the basic details of a Database System
	 * (no environment or table details).
	 * 
	 * @param system SMSystem object
	 * @return return the status of the function call.
	 */
	public RequestStatus updateSystem(SMSystem system) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateSystem(system);
	}

	/**
	 * deleteSystem method deletes the system object present in database by
	 * system
	 * ID.
	 * 
	 * @param systemId id of the system which has to be delete.
	 * @return return the status of the function call.
	 */
	public RequestStatus deleteSystem(int systemId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteSystem2(systemId);
	}

	/**
	 * createEnvironment method creates an environment with the basic details of a
	 * Database Environment (no table details and no documents details).
	 * 
	 * @param environment SMEnvironment object
	 * @return return the status of the function call.
	 */
	public RequestStatus createEnvironment(SMEnvironment environment) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createEnvironment(environment, false);
	}

	/**
	 * getEnvironments method returns all the environment objects associated with a
	 * system object present in the database. Each environment object contains the
	 * basic details of a Database Environment (no table details and no document
	 * details).
	 * 
	 * @param systemId The id of the system
	 * @return environment details
	 */
	public ArrayList<SMEnvironment> getEnvironments(int systemId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.listEnvironments(systemId, 0, 0);
	}

	/**
	 * getEnvironment method returns the environment object present in database by
	 * environment ID. Environment object contains only the basic details of a
	 * Database Environment (no table details and no document details).
	 * 
	 * @param environmentId ID of environment
	 * @return returns environment object
	 */
	public SMEnvironment getEnvironment(int environmentId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironment3(environmentId);
	}

	/**
	 * getEnvironmentBySystemId method returns the environment object present in
	 * database based on the ID of the system which this environment is associated
	 * with and the name of the environment. Environment object contains only the
	 * basic details of a Database Environment (no table details and no document
	 * details).
	 * 
	 * @param systemId        ID of the parent system.
	 * @param environmentName name of the environment.
	 * @return returns environment object
	 */
	public SMEnvironment getEnvironmentBySystemId(int systemId, String environmentName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironment2(systemId, environmentName);
	}

	/**
	 * getEnvironmentConnectionProperties method returns the connection properties
	 * of the database with which the given environment is associated.
	 * 
	 * @param environment SMEnvironment object
	 * @return returns connection properties
	 */
	public DBProperties getEnvironmentConnectionProperties(SMEnvironment environment) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getConnectionParams(environment);

	}

	/**
	 * getEnvironmentId method returns the environment ID present in database by
	 * system id and environment name.
	 * 
	 * @param systemId        system id
	 * @param environmentName environment name
	 * @return returns environment Id
	 */
	public int getEnvironmentId(int systemId, String environmentName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentId2(systemId, environmentName);
	}

	/**
	 * getEnvironmentId method returns the environment ID present in database by
	 * system name and environment name.
	 * 
	 * @param systemName      systemName
	 * @param environmentName environment name
	 * @return returns environment Id
	 */
	public int getEnvironmentId(String systemName, String environmentName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentIdByName(systemName, environmentName);
	}

	/**
	 * updateEnvironment method updates the environment object present in database
	 * by environment ID. Environment object contains only the basic details of a
	 * Database Environment (no table details and no document details).
	 * 
	 * @param environment SMEnvironment object
	 * @return return the status of the function call.
	 */
	public RequestStatus updateEnvironment(SMEnvironment environment) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateEnvironment(environment);
	}

	/**
	 * deleteEnvironment method deletes the environment object present in database
	 * by
	 * environment ID.
	 * 
	 * @param environmentId ID of the environment to delete
	 * @return returns the status of the function call.
	 */
	public RequestStatus deleteEnvironment(int environmentId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteEnvironment(environmentId);
	}

	/**
	 * createTable method creates a table with the basic details of a Database
	 * Table (no column details).
	 * 
	 * @param table SMTable object
	 * @return return the status of the function call.
	 */
	public RequestStatus createTable(SMTable table) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createTable(table);
	}

	/**
	 * getTable method returns the table object present in database by table ID.
	 * Table object contains only the basic details of a Database Table (no column
	 * details).
	 * 
	 * @param tableId ID of the table
	 * @return returns table object
	 */
	public SMTable getTable(int tableId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTable(tableId);
	}

	/**
	 * getTable method returns the table object present in database by Environment
	 * id and table name. Table object contains only the basic details of a Database
	 * Table (no column details).
	 * 
	 * @param environmentId environment id
	 * @param tableName     table name
	 * @return returns table object
	 */
	public SMTable getTableByEnvironmentId(int environmentId, String tableName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableByName(environmentId, tableName);
	}

	/**
	 * getTableId method returns the table ID present in database by environment id
	 * and table name.
	 * 
	 * @param environmentId environment id
	 * @param tableName     table name
	 * @return returns table Id
	 */
	public int getTableId(int environmentId, String tableName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableId2(environmentId, tableName);
	}

	/**
	 * getTableId method returns the table ID present in database by system
	 * name,Environment name and table name.
	 * 
	 * @param systemName      system name
	 * @param environmentName environment name
	 * @param tableName       table name
	 * @return returns table Id
	 */
	public int getTableId(String systemName, String environmentName, String tableName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableIdInEnvironment(systemName, environmentName, tableName);
	}

	/**
	 * getEnvironmentTables method returns all the table objects associated with an
	 * environment object present in the database. Each table object contains the
	 * basic details of a Database Table (no column details).
	 * 
	 * @param environmentId ID of the environment
	 * @return returns table details.
	 */
	public ArrayList<SMTable> getEnvironmentTables(int environmentId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTables3(environmentId);
	}

	/**
	 * updateTable method updates the table object present in database by table ID.
	 * Table object contains only the basic details of a Database Table (no column
	 * details).
	 * 
	 * @param table          table object to be updated
	 * @param useReferenceId defines the column reference ID for operation
	 * @return returns status of the operation
	 */
	public RequestStatus updateTable(SMTable table, boolean useReferenceId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateTable(table, useReferenceId);
	}

	/**
	 * deleteTable method deletes the table object present in database by
	 * table ID.
	 * 
	 * @param tableId ID of the table to delete
	 * @return return status of the operation
	 */
	public RequestStatus deleteTable(int tableId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteTable(tableId);
	}

	/**
	 * deleteTables method deletes the list of table object present in database by
	 * list of table IDs.
	 * 
	 * @param tableIds List of table IDs to delete
	 * @return return status of the operation
	 */
	public RequestStatus deleteTables(List<Integer> tableIds) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteTables(tableIds);
	}

	/**
	 * deleteTables method deletes all the table object associated with environment
	 * ID present in database by system environment ID.
	 * 
	 * @param environmentId System environment ID
	 * @return return status of the operation
	 */
	public RequestStatus deleteTables(int environmentId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteTablesByEnvironment(environmentId);
	}

	/**
	 * deleteEnvironment method deletes the environment object present in database
	 * by
	 * environment ID along with all the table and column objects associated with
	 * the environment object.
	 * 
	 * @param environmentId ID of the environment
	 * @param versionMode   version mode of the environment
	 * @return returns the status of the function call
	 */
	public RequestStatus deleteEnvironment(int environmentId, APIConstants.VersionMode versionMode) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteEnvironmentVersion(environmentId, versionMode);
	}

	/**
	 * createColumn method creates a column object in database.
	 * 
	 * @param column SMColumn object
	 * @return returns status of the operation
	 */
	public RequestStatus createColumn(SMColumn column) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createColumn(column);
	}

	/**
	 * getColumn method returns the column object present in database by column
	 * ID.This method will not return any properties or objects associated with the
	 * column object. getColumn(int columnId, int fillOptions) will return all the
	 * objects associated with the column object.
	 * 
	 * @param columnId column id
	 * @return returns SMColumn details
	 */
	public SMColumn getColumn(int columnId) {
		// A fill option of 0 returns the column without its associated objects.
		return getColumn(columnId, 0);
	}

	/**
	 * getColumn method returns the column object present in database by tableId
	 * ID.
	 * 
	 * @param tableId    table id
	 * @param columnName column name
	 * @return returns SMColumn details
	 */
	public SMColumn getColumnByTableId(int tableId, String columnName) {
		return getColumn(tableId, columnName, 0);
	}

	/**
	 * getColumnId method returns the column id present in database by tableId
	 * id and column name.
	 * 
	 * @param tableId    table id
	 * @param columnName column name
	 * @return returns column Id
	 */
	public int getColumnId(int tableId, String columnName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnId2(tableId, columnName);
	}

	/**
	 * getColumnId method returns the column id present in database by system
	 * name,environment name, tableName name and column name
	 * 
	 * @param systemName      system name
	 * @param environmentName environment name
	 * @param tableName       table name
	 * @param columnName      Column name
	 * @return returns column Id
	 */
	public int getColumnId(String systemName, String environmentName, String tableName, String columnName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnIdByName(systemName, environmentName, tableName, columnName);
	}

	/**
	 * getTableColumns method returns all the column objects associated with a table
	 * object present in database.Columns object contains the basic details of a
	 * Database Column (no other property object or child object).
	 * 
	 * @param tableId ID of the table
	 * @return returns list of columns
	 */
	@Deprecated(forRemoval = true, since = "8.2.1")
	public ArrayList<SMColumn> getTableColumns(int tableId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableColumns(tableId);
	}

	/**
	 * updateColumn method updates a single column object present in database by
	 * column ID.
	 * 
	 * @param column         SMColumn object to update
	 * @param useReferenceId defines the column reference ID for operation
	 * @return returns status of the operation
	 */
	public RequestStatus updateColumn(SMColumn column, boolean useReferenceId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateColumn(column, useReferenceId);
	}

	/**
	 * deleteColumn method deletes a single column object present in database by
	 * column ID.
	 * 
	 * @param columnId ID of the column
	 * @return returns the status of the function call
	 */
	public RequestStatus deleteColumn(int columnId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteColumn(columnId);
	}

	/**
	 * loadEnvironment method returns the environment object present in database
	 * based on the parent ID of the system which this environment is associated
	 * with and the name of an existing environment. Environment object contains
	 * MetaData of a Database Environment (with table and column details).
	 * 
	 * @param systemId        system id
	 * @param environmentName environment name
	 * @param useRefrenceId   load the environment by reference id
	 * @return returns environment object
	 */
	public DBEnvironment loadEnvironment(int systemId, String environmentName, boolean useRefrenceId) {
		// Defaults to LoadOptions.BOTH.
		return loadEnvironment(systemId, environmentName, useRefrenceId, APIConstants.LoadOptions.BOTH);
	}

	/**
	 * loadEnvironment method returns the environment object present in database
	 * based on the parent ID of the system which this environment is associated
	 * with and the name of an existing environment. Environment object contains
	 * MetaData of a Database Environment (with table and column details).
	 * 
	 * @param systemId        system id
	 * @param environmentName environment name
	 * @param useRefrenceId   load the environment by reference id
	 * @param loadOptions     loadOptions
	 * @return returns environment object
	 */
	@SneakyThrows
	public DBEnvironment loadEnvironment(int systemId, String environmentName, boolean useRefrenceId,
			APIConstants.LoadOptions loadOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		SMEnvironment env;
		// The environment is resolved by system id and name first, and its id is used for the
		// per-object load permission check. Loading happens only after that check passes.
		if (ApplicationUtil.isRoleOrUserPermitted(
				String.valueOf((env = smService.getEnvironment2(systemId, environmentName)).getEnvironmentId()),
				AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.load",
				smService.util.getUserDetails())) {
			// With useRefrenceId the environment is loaded through the reference-id path,
			// otherwise by name. Both paths use the same loadOptions.
			if (useRefrenceId) {
				return DatabaseUtil.loadEnvironmentByReferenceId(systemId, environmentName, loadOptions);
			}
			return DatabaseUtil.loadEnvironment(systemId, environmentName, loadOptions);
		} else {
			throw new Exception(smService.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysenv.list.load"));
		}
	}

	/**
	 * Generate environment json format with the help of passed DBHelper Object.
	 * 
	 * @param dbHelper The DBHelper Object contains information related to the
	 *                 environment.
	 * @return the scanned DBEnvironment metadata.
	 */
	public DBEnvironment scanEnvironment(DBHelper dbHelper) {
		SystemManagerService smService = new SystemManagerService(this);
		// An id of -1 is passed, so the scan is not tied to an existing environment.
		return smService.importEnvironment(-1, dbHelper);
	}

	/**
	 * Function to save the content of DBEnvironment to System Manager
	 * 
	 * @param dbEnvironment Object of DBEnvironment
	 * @param operation     Operation
	 * @param useReferenceId Boolean reference id
	 * @return Status of the operation
	 */
	@Deprecated(forRemoval = true, since = "9.0")
	public RequestStatus saveEnvironment(DBEnvironment dbEnvironment, DBProperties.Operation operation,
			boolean useReferenceId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.importDbEnvironment(dbEnvironment, operation, useReferenceId);
	}

	/**
	 * Create a new System object in DB
	 * 
	 * @param smSystemObjJson The JSON format of SMSystem object
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return JSON Object
	 */
	public String createSystemAs(String smSystemObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createSMSystem(smSystemObjJson, outputFormat);
	}

	/**
	 * Provides a list of the existing System objects in DB
	 * 
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return list of JSON, HTML
	 */
	public String getSystemsAs(String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getSMSystems(outputFormat);
	}

	/**
	 * Provides details for a single System object.
	 * 
	 * @param systemName   Name of the system
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getSystemAs(String systemName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getSMSystem(systemName, outputFormat);
	}

	/**
	 * Provides details for a single System object with system id.
	 * 
	 * @param systemId     The id of the system
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getSystemAs(int systemId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getSMSystemWithSystemId(systemId, outputFormat);
	}

	/**
	 * Provides the documents of a single System object.
	 * 
	 * @param systemId     Id of the system
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getSystemDocumentsAs(int systemId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getSystemDocumentsResponse(systemId, outputFormat);
	}

	/**
	 * getSystemIdAs method returns the system ID present in database by
	 * system name.
	 * 
	 * @param systemName   system name
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns system Id
	 */
	public String getSystemIdAs(String systemName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getSystemIdResponse(systemName, outputFormat);
	}

	/**
	 * Update the System object with given system object in JSON string format.
	 * 
	 * @param smSystemObjJson The JSON format of SMSystem object
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String updateSystemAs(String smSystemObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateSystemResponse(smSystemObjJson, outputFormat);
	}

	/**
	 * Deletes the System object along with its child objects with the given system
	 * id.
	 * 
	 * @param systemId     Id of the system
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String deleteSystemAs(int systemId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteSystemResponse(systemId, outputFormat);
	}

	/**
	 * Create a environment and link it to a system with the given environment
	 * object in JSON format.
	 * 
	 * @param smEnvironmentObjJson The JSON format of SMEnvironment object
	 * @param outputFormat         The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String createEnvironmentAs(String smEnvironmentObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createEnvironmentResponse(smEnvironmentObjJson, outputFormat);
	}

	/**
	 * Provides a list of the existing environment objects for system.
	 * 
	 * @param systemId     The ID of the system
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getEnvironmentsAs(int systemId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentsResponse(systemId, outputFormat);
	}

	/**
	 * Provides details for a single environment object.
	 * 
	 * @param environmentId The ID of the environment
	 * @param outputFormat  The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getEnvironmentAs(int environmentId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentResponse(environmentId, outputFormat);
	}

	/**
	 * Provides details for a single environment object.
	 * 
	 * @param systemId        The ID of the system
	 * @param environmentName environmentName
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getEnvironmentAs(int systemId, String environmentName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentBySystemIdEnvNameResponse(systemId, environmentName, outputFormat);
	}

	/**
	 * Provides details for a Connection Properties for given particular environment
	 * details.
	 * 
	 * @param smEnvironmentObjJson The JSON format of SMEnvironment object
	 * @param outputFormat         The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getEnvironmentConnectionPropertiesAs(String smEnvironmentObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentConnectionPropertiesResponse(smEnvironmentObjJson, outputFormat);
	}

	/**
	 * getEnvironmentIdAs method returns the environment ID present in database by
	 * system id and environment name.
	 * 
	 * @param systemId        system id
	 * @param environmentName environmentName
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns environment Id
	 */
	public String getEnvironmentIdAs(int systemId, String environmentName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentIdResponse(systemId, environmentName, outputFormat);
	}

	/**
	 * getEnvironmentIdAs method returns the environment ID present in database by
	 * system name and environment name.
	 * 
	 * @param systemName      system name
	 * @param environmentName environment name
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns environment Id
	 */
	public String getEnvironmentIdAs(String systemName, String environmentName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentIdBySysNameEnvNameResponse(systemName, environmentName, outputFormat);
	}

	/**
	 * Modify system environment with the given environment object in JSON format.
	 * 
	 * @param smEnvironmentObjJson The JSON format of SMEnvironment object
	 * @param outputFormat         The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String updateEnvironmentAs(String smEnvironmentObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateEnvironmentResponse(smEnvironmentObjJson, outputFormat);
	}

	/**
	 * Deletes the system environment object with the given environment Id along
	 * with its child objects.
	 * 
	 * @param environmentId The ID of the environment
	 * @param outputFormat  The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String deleteEnvironmentAs(int environmentId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteEnvironmentResponse(environmentId, outputFormat);
	}

	/**
	 * Generate environment json format with the help of passed DBHelper Object. The
	 * DBHelper Object contains information related to the environment.
	 * 
	 * @param dbHelperObjJson The JSON format of DBHelper
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String scanEnvironmentAs(String dbHelperObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.loadEnvironmentResponse(dbHelperObjJson, outputFormat);
	}

	/**
	 * Returns Metadata for a object.
	 * 
	 * @param systemId        System id
	 * @param environmentName Environment name
	 * @param useRefrenceId   Use the reference id for Environment
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String loadEnvironmentAs(int systemId, String environmentName, boolean useRefrenceId, String outputFormat) {
		new SystemManagerService(this);
		// Delegates with the literal "BOTH", matching the default of the object-returning
		// overload.
		return loadEnvironmentByOptionsAs(systemId, environmentName, useRefrenceId, "BOTH", outputFormat);
	}

	/**
	 * Returns Metadata for a object.
	 * 
	 * @param systemId        System id
	 * @param environmentName Environment name
	 * @param useRefrenceId   Use the reference id for Environment
	 * @param loadOptions     loadOptions
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String loadEnvironmentByOptionsAs(int systemId, String environmentName, boolean useRefrenceId,
			String loadOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.loadEnvironmentBySysIdEnvNameRefIdResponse(systemId, environmentName, useRefrenceId,
				loadOptions, outputFormat);
	}

	/**
	 * Function to save the content of DBEnvironment to system environment.
	 * 
	 * @param dbEnvironmentObjJson The JSON format of DBEnvironment object
	 * @param operation            operation
	 * @param useReferenceId       Use reference id for operation
	 * @param outputFormat         The request type JSON, HTML, csv, xls, xlsx.
	 * @return JSON or HTML response
	 */
	@Deprecated(forRemoval = true, since = "9.0")
	public String saveEnvironmentAs(String dbEnvironmentObjJson, String operation, boolean useReferenceId,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateEnvironmentMetadataResponse(dbEnvironmentObjJson, operation, useReferenceId, outputFormat);
	}

	/**
	 * Create a new table in environment with the given table object in JSON format.
	 * 
	 * @param smTableObjJson The JSON format of SMTable object
	 * @param outputFormat   The request type JSON, HTML, csv, xls, xlsx.
	 * @return response string
	 */
	public String createTableAs(String smTableObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createTableResponse(smTableObjJson, outputFormat);
	}

	/**
	 * Provides details for a single table object.
	 * 
	 * @param tableId      The ID of the table
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getTableAs(int tableId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableResponse(tableId, outputFormat);
	}

	/**
	 * Provides details for a table object for given environment id and for given table name.
	 * 
	 * @param environmentId The ID of the environment
	 * @param tableName     table name
	 * @param outputFormat  The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getTableAs(int environmentId, String tableName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTablesByEnvironmentIdAndNameResponse(environmentId, tableName, outputFormat);
	}

	/**
	 * Provides the table id for given environment id and for given table name.
	 * 
	 * @param environmentId system environment id
	 * @param tableName     Table Name
	 * @param outputFormat  The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getTableIdAs(int environmentId, String tableName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableIdResponse(environmentId, tableName, outputFormat);
	}

	/**
	 * Provides the table id for given system name, environment name and table name.
	 * 
	 * @param systemName      System name
	 * @param environmentName environment name
	 * @param tableName       Table Name
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getTableIdAs(String systemName, String environmentName, String tableName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableIdBySysEnvTabNameResponse(systemName, environmentName, tableName, outputFormat);
	}

	/**
	 * Returns a list of the existing table objects for environment.
	 * 
	 * @param environmentId system environment id
	 * @param outputFormat  The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getEnvironmentTablesAs(int environmentId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentTablesResponse(environmentId, outputFormat);
	}

	/**
	 * Modify table with the given table object in JSON format.
	 * 
	 * @param smTableObjJson The JSON format of SMTable object
	 * @param useReferenceId Reference id
	 * @param outputFormat   The request type JSON, HTML, csv, xls, xlsx.
	 * @return response string
	 */
	public String updateTableAs(String smTableObjJson, boolean useReferenceId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateTableResponse(smTableObjJson, useReferenceId, outputFormat);
	}

	/**
	 * Deletes the table object with the given table ID along with its child
	 * objects.
	 * 
	 * @param tableId      The ID of the table
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String deleteTableAs(int tableId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteTableResponse(tableId, outputFormat);
	}

	/**
	 * Create a column and link it to a table with the given column object in JSON
	 * format.
	 * 
	 * @param smColumnObjJson The JSON format of SMColumn object
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return String
	 */
	public String createColumnAs(String smColumnObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createColumnResponse(smColumnObjJson, outputFormat);
	}

	/**
	 * Provides details for a single column object.
	 * 
	 * @param columnId     The ID of the column
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response string
	 */
	public String getColumnAs(int columnId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnResponse(columnId, outputFormat);
	}

	/**
	 * Provides details for a single column object for given table id and column name.
	 * 
	 * @param tableId      The ID of the table
	 * @param columnName   column name
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getColumnAs(int tableId, String columnName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnByTableIdAndNameResponse(tableId, columnName, outputFormat);
	}

	/**
	 * Provides the column id for given table id and column name.
	 * 
	 * @param tableId      tableId id
	 * @param columnName   column name
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response
	 */
	public String getColumnIdAs(int tableId, String columnName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnIdResponse(tableId, columnName, outputFormat);
	}

	/**
	 * Provides the column id for given system name, environment name, table name and 
	 * column name.
	 * 
	 * @param systemName      system name
	 * @param environmentName environment name
	 * @param tableName       table name
	 * @param columnName      Column name
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return response string
	 */
	public String getColumnIdAs(String systemName, String environmentName, String tableName, String columnName,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnIdOfSysEnvTabColNameResponse(systemName, environmentName, tableName, columnName, outputFormat);
	}

	/**
	 * Provides details for a all column objects linked to table.
	 * 
	 * @param tableId      The ID of the table
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response string
	 */
	@Deprecated(forRemoval = true, since = "8.2.1")
	public String getTableColumnsAs(int tableId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnsResponse(tableId, outputFormat);
	}

	/**
	 * Modify column with the given column object in JSON format.
	 * 
	 * @param smColumnObjJson The JSON format of SMColumn object
	 * @param useReferenceId  Reference id
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return response string
	 */
	public String updateColumnAs(String smColumnObjJson, boolean useReferenceId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateColumnJson(smColumnObjJson, useReferenceId, outputFormat);
	}

	/**
	 * Deletes the column object with the given column ID along with its child
	 * objects.
	 * 
	 * @param columnId     The ID of the column
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return response string
	 */
	public String deleteColumnAs(int columnId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteColumnJson(columnId, outputFormat);
	}

	/**
	 * Add a document to a System or Environment node.
	 * 
	 * @param nodeId   Parent node Id.
	 * @param nodeType Parent node type. SM_SYSTEM or SM_ENVIRONMENT.
	 * @param document Document object.
	 * @return return the status of the function call.
	 */
	public RequestStatus addDocument(int nodeId, Node.NodeType nodeType, Document document) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addDocument(nodeId, nodeType, document);
	}

	/**
	 * Adds a document to the node with the given name under the given parent node.
	 * 
	 * @param nodeName       Node Name.
	 * @param parentNodeId   Parent node Id.
	 * @param parentNodeType Parent node type. SM_SYSTEM or SM_ENVIRONMENT.
	 * @param document       Document object.
	 * @return return the status of the function call.
	 */
	public RequestStatus addDocument(String nodeName, int parentNodeId, Node.NodeType parentNodeType,
			Document document) {
		SystemManagerService smService = new SystemManagerService(this);
		// Only system documents are gated here by the global sysdocs.add permission. Other parent
		// types go straight to the service.
		if (parentNodeType == Node.NodeType.SM_SYSTEM) {
			if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.add")) {
				return smService.addDocument(nodeName, parentNodeId, parentNodeType, document);
			} else {
				return smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.add");
			}
		} else {
			return smService.addDocument(nodeName, parentNodeId, parentNodeType, document);
		}

	}

	/**
	 * Delete the documents of a System or Environment node.
	 * 
	 * @param nodeId   Parent node Id.
	 * @param nodeType Parent node type.
	 * @return return the status of the function call.
	 */
	public RequestStatus deleteDocuments(int nodeId, Node.NodeType nodeType) {
		SystemManagerService smService = new SystemManagerService(this);
		// Starts as an empty status, which is what is returned for node types other than SM_SYSTEM
		// and SM_ENVIRONMENT.
		RequestStatus requestStatus = new RequestStatus<>();

		// System documents use a global permission, while environment documents use a permission
		// scoped to the environment id.
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				requestStatus = smService.deleteDocumentsByNodeTypeAndNodeId(nodeId, nodeType);
			} else {
				requestStatus = smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}

		} else if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete",
					smService.util.getUserDetails())) {
				requestStatus = smService.deleteDocumentsByNodeTypeAndNodeId(nodeId, nodeType);
			} else {
				requestStatus = smService.util.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
			}

		}

		return requestStatus;

	}

	/**
	 * Delete the documents of the node with the given name under the given parent
	 * node.
	 * 
	 * @param nodeName       Node Name.
	 * @param parentNodeId   Parent node Id.
	 * @param parentNodeType Parent node type.
	 * @return return the status of the function call.
	 */
	public RequestStatus deleteDocuments(String nodeName, int parentNodeId, Node.NodeType parentNodeType) {
		SystemManagerService smService = new SystemManagerService(this);
		// Only system parents are permission-checked here. Other types are passed through
		// unchanged.
		if (parentNodeType == Node.NodeType.SM_SYSTEM) {
			if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return smService.deleteDocumentsByParentAndNodeName(nodeName, parentNodeId, parentNodeType);
			} else {
				return smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		} else {
			return smService.deleteDocumentsByParentAndNodeName(nodeName, parentNodeId, parentNodeType);
		}

	}

	/**
	 * This API deletes the System documents for the given system ID.
	 * 
	 * @param systemId ID of system
	 * @return returns the status of the function call
	 */
	public RequestStatus deleteSystemDocuments(int systemId) {
		SystemManagerService smService = new SystemManagerService(this);
		if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
			return smService.deleteSystemDocumentsById(systemId);
		} else {
			return smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
		}
	}

	/**
	 * This API deletes the System documents for the given system name.
	 * 
	 * @param systemName name of system
	 * @return returns the status of the function call
	 */
	public RequestStatus deleteSystemDocuments(String systemName) {
		SystemManagerService smService = new SystemManagerService(this);
		if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
			return smService.deleteSystemDocumentsByName(systemName);
		} else {
			return smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
		}
	}

	/**
	 * Delete the documents for the given environment ID.
	 * 
	 * @param environmentId Unique ID of environment.
	 * @return return the status of the function call.
	 */
	public RequestStatus deleteEnvironmentDocuments(int environmentId) {

		SystemManagerService smService = new SystemManagerService(this);
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete",
				smService.util.getUserDetails())) {
			return smService.deleteEnvironmentDocuments(environmentId);
		} else {
			return smService.util.permissionDeniedStatus(
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
		}

	}

	/**
	 * This API deletes the documents from the environment with the given
	 * name.
	 * 
	 * @param systemId        ID of the system to which the environment belongs.
	 * @param environmentName name of the environment.
	 * @return returns the status of the function call
	 */
	public RequestStatus deleteEnvironmentDocuments(int systemId, String environmentName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteDocument(systemId, environmentName);
	}

	/**
	 * This API deletes the Document for the given ID.
	 * 
	 * @param nodeType Type of node.
	 * @param docId    Unique ID of document.
	 * @return returns the status of the function call
	 */
	public RequestStatus deleteDocument(Node.NodeType nodeType, int docId) {
		SystemManagerService smService = new SystemManagerService(this);
		// Stays an empty status for node types other than SM_SYSTEM and SM_ENVIRONMENT.
		RequestStatus requestStatus = new RequestStatus<>();
		DatabaseUtilDAO databaseUtilDAO;
		ObjectDocumentVO documentVO;
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				requestStatus = smService.deleteDocumentByNodeType(nodeType, docId);
			} else {
				requestStatus = smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		} else if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			databaseUtilDAO = new DatabaseUtilDAO();
			// For environment documents, the owning object is read from the document record. The
			// permission is then checked against that owner's id and type, not against the
			// document id.
			documentVO = databaseUtilDAO.getDocumentDetails(String.valueOf(docId),
					AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(documentVO.getObjectId()),
					String.valueOf(documentVO.getObjectTypeId()),
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete",
					smService.util.getUserDetails())) {
				requestStatus = smService.deleteDocumentByNodeType(nodeType, docId);
			} else {
				requestStatus = smService.util.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.delete");
			}
		}
		return requestStatus;

	}

	/**
	 * This API gets the Document object by the document ID.
	 * 
	 * @param nodeType Type of node.
	 * @param docId    Unique ID of document.
	 * @return returns the specified Document object.
	 */
	@SneakyThrows
	public Document getDocument(Node.NodeType nodeType, int docId) {
		SystemManagerService smService = new SystemManagerService(this);
		// Returned as an empty Document for node types other than SM_SYSTEM and SM_ENVIRONMENT.
		Document document = new Document();
		DatabaseUtilDAO databaseUtilDAO;
		ObjectDocumentVO documentVO;

		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
				document = smService.getNodeDocument(nodeType, docId);
			} else {
				throw new Exception(smService.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
			}
		} else if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			databaseUtilDAO = new DatabaseUtilDAO();
			// The owner of the document is looked up so that the view permission applies to the
			// environment that holds it.
			documentVO = databaseUtilDAO.getDocumentDetails(String.valueOf(docId),
					AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(documentVO.getObjectId()),
					String.valueOf(documentVO.getObjectTypeId()),
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view",
					smService.util.getUserDetails())) {
				document = smService.getNodeDocument(nodeType, docId);
			} else {
				throw new Exception(smService.util.permissionDeniedMessage(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view"));
			}
		}
		return document;
	}

	/**
	 * This API gets the Document objects by the Document ID's.
	 * 
	 * @param nodeType Type of node.
	 * @param docIds   List of document ids.
	 * @return returns a list of the specified Document object.
	 */
	@SneakyThrows
	public ArrayList<Document> getDocuments(Node.NodeType nodeType, List<Integer> docIds) {

		SystemManagerService smService = new SystemManagerService(this);

		// A null or empty id list throws before any permission check or lookup.
		if (docIds == null || docIds.isEmpty()) {
			throw new Exception("Document ids list is mandatory");
		}

		// Only system documents are checked here. Every other node type goes directly to the
		// service.
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (!PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.list")) {
				throw new Exception(smService.util.permissionDeniedMessage("com.ads.mm.permission.sm.tabs.sysdocs.list"));
			}
		}
		return smService.getDocumentsByIds(nodeType, docIds);
	}

	/**
	 * This API returns documents associated with an environment.
	 * 
	 * @param environmentId ID of the environment
	 * @return returns a list of the specified Document object.
	 */
	@SneakyThrows
	public ArrayList<Document> getEnvironmentDocuments(int environmentId) {
		SystemManagerService smService = new SystemManagerService(this);
		// Ids of zero or below throw before the permission check.
		if (environmentId <= 0) {
			throw new Exception("Environment id is mandatory");
		} else {
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view",
					smService.util.getUserDetails())) {
				return SystemManagerService.getEnvironmentDocumentsByEnvId(environmentId);
			} else {
				throw new Exception(smService.util.permissionDeniedMessage(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view"));
			}

		}

	}

	/**
	 * This API deletes the multiple documents by Document IDs.
	 * 
	 * @param nodeType Type of node.
	 * @param docIds   List of document ids.
	 * @return returns the status of the function call
	 */
	public RequestStatus deleteDocuments(Node.NodeType nodeType, List<Integer> docIds) {

		SystemManagerService smService = new SystemManagerService(this);
		// Only system documents require the global delete permission here.
		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (!PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.delete")) {
				return smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.delete");
			}
		}
		return smService.deleteDocumentsByIds(nodeType, docIds);
	}

	/**
	 * This API updates the document for the given Document ID.
	 * 
	 * @param nodeType Type of node.
	 * @param document Document data object.
	 * @return returns the status of the function call
	 */
	public RequestStatus updateDocument(Node.NodeType nodeType, Document document) {
		SystemManagerService smService = new SystemManagerService(this);
		RequestStatus requestStatus = new RequestStatus<>();
		DatabaseUtilDAO databaseUtilDAO;
		ObjectDocumentVO documentVO;

		if (nodeType == Node.NodeType.SM_SYSTEM) {
			if (PermissionChecker.hasPermission(smService.util, "com.ads.mm.permission.sm.tabs.sysdocs.edit")) {
				requestStatus = smService.updateDocument(nodeType, document);
			} else {
				requestStatus = smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysdocs.edit");
			}
		} else if (nodeType == Node.NodeType.SM_ENVIRONMENT) {
			databaseUtilDAO = new DatabaseUtilDAO();
			// The document's own id is used to find its owning object, and the edit permission is
			// checked against that owner.
			documentVO = databaseUtilDAO.getDocumentDetails(String.valueOf(document.getDocumentId()),
					AMMObjectTypes.OBJECT_DOCUMENT_ID);
			if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(documentVO.getObjectId()),
					String.valueOf(documentVO.getObjectTypeId()),
					"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.edit",
					smService.util.getUserDetails())) {
				requestStatus = smService.updateDocument(nodeType, document);
			} else {
				requestStatus = smService.util.permissionDeniedStatus(
						"com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.edit");
			}
		}

		return requestStatus;
	}

	/**
	 * This API clones an environment to another system by system names.
	 * 
	 * @param srcSystemName      Source system name
	 * @param srcEnvironmentName Source environment name
	 * @param tgtSystemName      Target system name
	 * @param tgtEnvironmentName Target environment Name
	 * @return return the status of the function call.
	 */
	public RequestStatus cloneEnvironment(String srcSystemName, String srcEnvironmentName,
			String tgtSystemName, String tgtEnvironmentName) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.cloneEnvironmentHelper(srcSystemName, srcEnvironmentName, tgtSystemName,
				tgtEnvironmentName);
	}

	/**
	 * This API clones an environment to another system by system ids.
	 * 
	 * @param srcSystemId        Source system Id
	 * @param srcEnvironmentName Source environment name
	 * @param tgtSystemId        Target system Id
	 * @param tgtEnvironmentName Target environment Name
	 * @return return the status of the function call.
	 */
	public RequestStatus cloneEnvironment(int srcSystemId, String srcEnvironmentName, int tgtSystemId,
			String tgtEnvironmentName) {
		SystemManagerService smService = new SystemManagerService(this);

		return smService.cloneEnvironmentBetweenSystems(srcSystemId, srcEnvironmentName, tgtSystemId,
				tgtEnvironmentName);
	}

	/**
	 * The API clones an environment to another system.
	 * 
	 * @param environmentId      Source environment Id
	 * @param tgtSystemName      Target system Name
	 * @param tgtEnvironmentName Target environment Name
	 * @return return the status of the function call.
	 */
	public RequestStatus cloneEnvironment(int environmentId, String tgtSystemName, String tgtEnvironmentName) {
		SystemManagerService smService = new SystemManagerService(this);
		// Cloning by environment id checks the clone permission on the source environment. The
		// other clone overloads pass through without a check here.
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId),
				AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt",
				smService.util.getUserDetails())) {
			return smService.cloneEnvironmentById(environmentId, tgtSystemName, tgtEnvironmentName);
		} else {
			return smService.util.permissionDeniedStatus(
					"com.ads.mm.permission.sm.tabs.sysenv.list.cloneenvt");
		}

	}

	/**
	 * Add a document to a System or Environment node.
	 * 
	 * @param nodeId          Parent node Id.
	 * @param nodeType        Parent node type.
	 * @param documentJsonObj JSON format of the Document object.
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the status of the function call in JSON format.
	 */
	public String addDocumentAs(int nodeId, String nodeType, String documentJsonObj, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addDocument(nodeId, nodeType, documentJsonObj, outputFormat);
	}

	/**
	 * Adds a document to the node with the given name under the given parent node.
	 * 
	 * @param nodeName        Node Name.
	 * @param parentNodeId    Parent node Id.
	 * @param parentNodeType  Parent node type.
	 * @param documentObjJson JSON format of the Document object.
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the status of the function call in JSON format.
	 */
	public String addDocumentAs(String nodeName, int parentNodeId, String parentNodeType, String documentObjJson,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addDocumentByName(nodeName, parentNodeId, parentNodeType, documentObjJson, outputFormat);
	}

	/**
	 * Deletes all the documents based on the given nodeId and the nodeType.
	 * 
	 * @param nodeId       Id of the node.
	 * @param nodeType     Parent node type.
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the status of the function call in JSON format.
	 */
	public String deleteDocumentsAs(int nodeId, String nodeType, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteDocuments(nodeId, nodeType, outputFormat);
	}

	/**
	 * Delete all the documents of the node with the given name under the given
	 * parent node.
	 * 
	 * @param nodeName       Name of node.
	 * @param parentNodeId   Parent node Id.
	 * @param parentNodeType Parent node type.
	 * @param outputFormat   The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the status of the function call in JSON format.
	 */
	public String deleteDocumentsAs(String nodeName, int parentNodeId, String parentNodeType, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteDocumentsByName(nodeName, parentNodeId, parentNodeType, outputFormat);
	}

	/**
	 * This API deletes the System documents for the given system ID.
	 * 
	 * @param systemId     ID of system
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns the status of the function call in JSON format.
	 */
	public String deleteSystemDocumentsAs(int systemId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteSystemDocuments(systemId, outputFormat);

	}

	/**
	 * This API deletes the System documents for the given system name.
	 * 
	 * @param systemName   name of system
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns the status of the function call in JSON format.
	 */
	public String deleteSystemDocumentsAs(String systemName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteSystemDocumentsByName(systemName, outputFormat);

	}

	/**
	 * Delete the documents for the given environment ID.
	 * 
	 * @param environmentId Unique ID of environment.
	 * @param outputFormat  The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the status of the function call.
	 */
	public String deleteEnvironmentDocumentsAs(int environmentId, String outputFormat) {

		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteEnvironmentDocumentsById(environmentId, outputFormat);

	}

	/**
	 * This API deletes the documents from the environment with the given
	 * name.
	 * 
	 * @param systemId        ID of system
	 * @param environmentName name of the environment.
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns the status of the function call
	 */
	public String deleteEnvironmentDocumentsAs(int systemId, String environmentName, String outputFormat) {

		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteEnvironmentDocuments(systemId, environmentName, outputFormat);
	}

	/**
	 * This API deletes the Document for the given ID.
	 * 
	 * @param nodeType     Type of node like environment, system.
	 * @param docId        Unique ID of document.
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns the status of the function call in JSON format.
	 */
	public String deleteDocumentAs(String nodeType, int docId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteDocument(nodeType, docId, outputFormat);

	}

	/**
	 * This API gets the Document object by the document ID.
	 * 
	 * @param nodeType     Type of node like environment, system.
	 * @param docId        Unique ID of document.
	 * @param outputFormat The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns the specified Document object in JSON format.
	 */
	public String getDocumentAs(String nodeType, int docId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getDocumentById(nodeType, docId, outputFormat);

	}

	/**
	 * This API gets the Document objects by the Document ID's.
	 * 
	 * @param nodeType        Type of node like environment, system.
	 * @param docIdsJsonArray JSON array of document ids.
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx
	 * @return returns a list of the specified Document object in JSON format.
	 */
	public String getDocumentsAs(String nodeType, String docIdsJsonArray, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getDocumentsByIds(nodeType, docIdsJsonArray, outputFormat);
	}

	/**
	 * This API returns documents associated with an environment.
	 * 
	 * @param environmentId ID of the environment
	 * @param outputFormat  The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns a list of the specified Document object in JSON format.
	 */
	public String getEnvironmentDocumentsAs(int environmentId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentDocuments(environmentId, outputFormat);

	}

	/**
	 * This API deletes the multiple documents by Document IDs.
	 * 
	 * @param nodeType        Type of node like environment, system.
	 * @param docIdsJsonArray JSON array of document ids.
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns the status of the function call in JSON format.
	 */
	public String deleteDocumentsAs(String nodeType, String docIdsJsonArray, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteDocumentsByIds(nodeType, docIdsJsonArray, outputFormat);

	}

	/**
	 * This API updates the document for the given Document ID.
	 * 
	 * @param nodeType        Type of node like environment, system.
	 * @param documentObjJson Document JSON data object.
	 * @param outputFormat    The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns the status of the function call in JSON format.
	 */
	public String updateDocumentAs(String nodeType, String documentObjJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateDocument(nodeType, documentObjJson, outputFormat);
	}

	/**
	 * This API clones an environment to another system by system names.
	 * 
	 * @param srcSystemName      Source system name
	 * @param srcEnvironmentName Source environment name
	 * @param tgtSystemName      Target system name
	 * @param tgtEnvironmentName Target environment Name
	 * @param outputFormat       The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the status of the function call in JSON format.
	 */
	public String cloneEnvironmentAs(String srcSystemName, String srcEnvironmentName,
			String tgtSystemName, String tgtEnvironmentName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.cloneEnvironment(srcSystemName, srcEnvironmentName, tgtSystemName,
				tgtEnvironmentName, outputFormat);
	}

	/**
	 * This API clones an environment to another system by system ids.
	 * 
	 * @param srcSystemId        Source system Id
	 * @param srcEnvironmentName Source environment name
	 * @param tgtSystemId        Target system Id
	 * @param tgtEnvironmentName Target environment Name
	 * @param outputFormat       The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the status of the function call in JSON format.
	 */
	public String cloneEnvironmentAs(int srcSystemId, String srcEnvironmentName, int tgtSystemId,
			String tgtEnvironmentName, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.cloneEnvironmentFromId(srcSystemId, srcEnvironmentName, tgtSystemId,
				tgtEnvironmentName, outputFormat);
	}

	/**
	 * This API clones an environment to another system by environment ID and
	 * target system name.
	 * 
	 * @param environmentId      Environment Id
	 * @param tgtSystemName      Target system Name
	 * @param tgtEnvironmentName Target environment Name
	 * @param outputFormat       The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the status of the function call in JSON format.
	 */
	public String cloneEnvironmentAs(int environmentId, String tgtSystemName, String tgtEnvironmentName,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.cloneEnvironmentById(environmentId, tgtSystemName,
				tgtEnvironmentName, outputFormat);
	}

	/**
	 * This API provides the environment details.
	 * 
	 * @param environmentId Environment Id
	 * @param fillMetadata  fill metadata flag (not used)
	 * @return return the environment details.
	 */
	@Deprecated(forRemoval = true , since  = "12.1")
	public SMEnvironment getEnvironment(int environmentId, boolean fillMetadata) {
		SystemManagerService smService = new SystemManagerService(this);
		// The fillMetadata argument is ignored, and useReferenceId is fixed to false.
		return smService.getEnvironment5(environmentId, false);
	}

	/**
	 * This API provides the environment details.
	 * 
	 * @param environmentId  Environment Id
	 * @param fillMetadata   fill metadata flag (not used)
	 * @param useReferenceId True if referenceId is used to fetch column data.
	 * @return return the environment details.
	 */
	@Deprecated(forRemoval = true , since  = "12.1")
	public SMEnvironment getEnvironment(int environmentId, boolean fillMetadata, boolean useReferenceId) {
		SystemManagerService smService = new SystemManagerService(this);
		// fillMetadata is ignored, and only useReferenceId is passed on.
		return smService.getEnvironment5(environmentId, useReferenceId);
	}

	/**
	 * This API provides the environment details.
	 * 
	 * @param environmentId  Environment Id.
	 * @param fillMetadata   fill metadata flag.
	 * @param useReferenceId True if referenceId is used to fetch column data.
	 * @param outputFormat   The request type JSON, HTML, csv, xls, xlsx.
	 * @return return the environment details.
	 */
	public String getEnvironmentAs(int environmentId, boolean fillMetadata,
			boolean useReferenceId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentAsString(environmentId, fillMetadata, useReferenceId, outputFormat);
	}

	/**
	 * This API provides the details for the column objects associated with the
	 * table.
	 * 
	 * @param tableId table id
	 * @return returns the list of SMColumn.
	 */
	public List<SMColumn> getColumns(int tableId) {
		// Uses a fill option of 0, so columns come back without child objects.
		return getColumns(tableId, 0);
	}

	/**
	 * This API provides the column details.
	 * 
	 * @param columnId    column id
	 * @param fillOptions determines the Child object to fill in the column
	 *                    object
	 * @return returns the SMColumn object
	 */
	public SMColumn getColumn(int columnId, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.fillColumn(columnId, fillOptions);
	}

	/**
	 * This API provides the column details.
	 * 
	 * @param tableId     table id
	 * @param fillOptions determines the Child object to fill in the column
	 *                    object
	 * @return returns the list of SMColumn objects
	 */
	public List<SMColumn> getColumns(int tableId, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.fillColumns(tableId, fillOptions);
	}

	/**
	* This API gets the column details based on the given TableId and
	* columnName
	* @param tableId      table id
	* @param columnName column name
	 * @param fillOptions determines the Child object to fill in the column
	 *                    object
	* @return returns the SMColumn object
	*/
	public SMColumn getColumn(int tableId, String columnName, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.fillColumnByName(tableId, columnName, fillOptions);
	}

	/**
	 * This API gets the column details based on the given TableId and indexName
	 * 
	 * @param tableId table id
	 * @param indexName index name
	 * @param fillOptions determines the Child object to fill in the column
	 * @return returns the list of SMColumn objects
	 */
	public List<SMColumn> getIndexColumns(int tableId ,String indexName,int fillOptions){
		SystemManagerService smService = new SystemManagerService(this);
		return smService.fillColumnsByTable(tableId, indexName, fillOptions);
	}

	/**
	 * This API provides the table details.
	 * 
	 * @param tableId     table id
	 * @param fillOptions fill options
	 * @return returns the SMTable object
	 */
	public SMTable getTable(int tableId, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.fillTable(tableId, fillOptions);
	}

	/**
	 * This API adds the index details.
	 * 
	 * @param index index object
	 * @return returns the status of the operation
	 */
	public RequestStatus addIndex(SMIndex index) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addIndex(index);
	}

	/**
	 * This API adds the index details.
	 * 
	 * @param columnId column id
	 * @param index    index object
	 * @return returns the status of the operation
	 */
	public RequestStatus addIndex(int columnId, SMIndex index) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addIndexColumn(columnId, index);
	}

	/**
	 * This API adds multiple indexes.
	 * 
	 * @param indexes list of index objects
	 * @return returns the status of the operation
	 */
	public RequestStatus addIndexes(List<SMIndex> indexes) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.createIndexes(indexes);
	}

	/**
	 * This API adds multiple indexes.
	 *
	 * @param columnId column id
	 * @param indexes  list of index objects
	 * @return returns the status of the operation
	 */
	public RequestStatus addIndexes(int columnId, List<SMIndex> indexes) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addIndexes(columnId, indexes);
	}

	/**
	 * This API updates the index.
	 * 
	 * @param index index object
	 * @return returns the status of the operation
	 */
	public RequestStatus updateIndex(SMIndex index) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateIndex(index);
	}

	/**
	 * This API updates the index.
	 * 
	 * @param indexes list of index objects
	 * @return returns the status of the operation
	 */
	public RequestStatus updateIndexes(List<SMIndex> indexes) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateIndexes(indexes);
	}

	/**
	 * This API deletes the index.
	 * 
	 * @param indexId index id
	 * @return returns the status of the operation
	 */
	public RequestStatus deleteIndexById(int indexId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteIndexById(indexId);
	}

	/**
	 * This API deletes the index.
	 * 
	 * @param index index object
	 * @return returns the status of the operation
	 */
	public RequestStatus deleteIndex(SMIndex index) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteIndex(index);
	}

	/**
	 * This API deletes indexes based on ids.
	 * 
	 * @param indexIds index ids
	 * @return returns the status of the operation
	 */
	public RequestStatus deleteIndexesById(List<Integer> indexIds) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteIndexesByIds(indexIds);
	}
	/**
	 * This API deletes indexes.
	 * 
	 * @param indexes list of index objects
	 * @return returns the status of the operation
	 */
	public RequestStatus deleteIndexes(List<SMIndex> indexes) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteIndexes(indexes);
	}

	/**
	 * This API deletes indexes.
	 * 
	 * @param nodeType node type
	 * @param nodeId node id
	 * @return returns the status of the operation
	 */
	public RequestStatus deleteIndexes(Node.NodeType nodeType, int nodeId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndexStatusForNode(nodeType, nodeId);
	}

	/**
	 * This API gets the index details based on the index ID.
	 * 
	 * @param indexId The ID of the index
	 * @return returns the SMIndex object
	 */
	public SMIndex getIndex(int indexId) {
		return getIndex(indexId, 0);
	}

	/**
	 * This API gets the index details based on the TableId and
	 * indexName
	 * @param tableId table id
	 * @param indexName index name
	 * @return returns the SMIndex object
	 */
	public SMIndex getIndex(int tableId, String indexName) {
		return getIndex(tableId, indexName, 0);
	}

	/**
	 * This API gets the list of index details based on the table ID.
	 * 
	 * @param tableId table id
	 * @return returns list of SMIndex
	 */
	public List<SMIndex> getIndexes(int tableId) {
		return getIndexes(tableId, 0);
	}

	/**
	 * This API gets the list of index details based on the object type and ID.
	 * 
	 * @param nodeType node type
	 * @param nodeId node id
	 * @return returns list of SMIndex
	 */
	public List<SMIndex> getIndexes(Node.NodeType nodeType, int nodeId) {
		return getIndexes(nodeType, nodeId, 0);
	}

	/**
	 * This API gets the index details based on the parent ID and index name.
	 * 
	 * @param nodeType node type
	 * @param nodeId node id
	 * @param indexName index name
	 * @return returns SMIndex
	 */
	public SMIndex getIndex(Node.NodeType nodeType, int nodeId, String indexName) {
		return getIndex(nodeType, nodeId, indexName, 0);
	}

	/**
	 * This API provides the index details, based on the index ID.
	 * 
	 * @param indexId The ID of the index
	 * @param fillOptions determines the Child object to fill in the index object
	 * @return returns SMIndex
	 */
	public SMIndex getIndex(int indexId, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndex(indexId, fillOptions);
	}

	/**
	 * This API gets the index details based on the tableId and IndexName
	 * @param tableId table id
	 * @param indexName index name of table
	 * @param fillOptions determines the Child object to fill in the index object
	 * @return returns SMIndex
	 */
	public SMIndex getIndex(int tableId, String indexName, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndexByName(tableId, indexName, fillOptions);
	}

	/**
	 * This API provides the index details based on the table ID.
	 * 
	 * @param tableId table id
	 * @param fillOptions determines the Child object to fill in the index object
	 * @return  returns the list of SMIndex
	 */
	public List<SMIndex> getIndexes(int tableId, int fillOptions) {
		// Table indexes are listed through the node-type overload with SM_TABLE.
		return getIndexes(Node.NodeType.SM_TABLE, tableId, fillOptions);
	}

	/**
	 * This API provides the index details based on the object type and ID.
	 * 
	 * @param nodeType node type
	 * @param nodeId node id
	 * @param fillOptions determines the Child object to fill in the index object
	 * @return returns list of SMIndex
	 */
	public List<SMIndex> getIndexes(Node.NodeType nodeType, int nodeId, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.listIndexes(nodeType, nodeId, fillOptions);
	}

	/**
	 * This API provides the index details based on the parent ID and index name.
	 * 
	 * @param nodeType node type
	 * @param nodeId node id
	 * @param indexName index name
	 * @param fillOptions determines the Child object to fill in the index object
	 * @return returns SMIndex
	 */
	public SMIndex getIndex(Node.NodeType nodeType, int nodeId, String indexName,
			int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.findIndex(nodeType, nodeId, indexName, fillOptions);
	}

	/**
	 * This function gets the list of codesets assigned to a column object based on
	 * the column ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @return returns list of assigned Code Set
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public List<Codeset> getAssignedCodesets(int columnId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getAssignedCodesets3(columnId);
	}

	/**
	 * This function gets the list of codesets assigned to a column object based on
	 * the column ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @param fillOptions to fetch sub-ordinate data.
	 * @return returns list of assigned Code Set
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public List<Codeset> getAssignedCodesets(int columnId, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnCodesets(columnId, fillOptions);
	}

	/**
	 * This function gets the list of valid values assigned to a column object based
	 * on the column ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @return returns list of valid values assigned
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public List<CodeValue> getValidValues(int columnId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getValidValues3(columnId);
	}

	/**
	 * This function gets the list of valid values assigned to a column object based
	 * on the column ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @param fillOptions to fetch sub-ordinate data.
	 * @return returns list of valid values assigned
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public List<CodeValue> getValidValues(int columnId, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnValidValues(columnId, fillOptions);
	}

	/**
	 * This function assigns a code set to a column.
	 * 
	 * @param columnId This is the ID of the column
	 * @param codeset  This is the code set which is assigned to the column
	 * @return returns the status of the operation
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public RequestStatus assignCodeset(int columnId, Codeset codeset) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.assignCodeset(columnId, codeset);
	}

	/**
	 * This function assigns a list of code set to the column based on the column
	 * ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @param codesets This is the list of codesets which has to be assigned to
	 *                 the column
	 * @return returns the status of the operation
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public RequestStatus assignCodesets(int columnId, List<Codeset> codesets) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.assignCodesetsToColumn(columnId, codesets);
	}

	/**
	 * This function assign the list of codesets to column by passing the list of
	 * codeSetIds.
	 * 
	 * @param columnId         This is the ID of the column
	 * @param codeSetIds       This is a list of the codeset IDs which has
	 *                         to be assigned to the column.
	 * @param unassignExisting whether the codesets already assigned to the column
	 *                         are unassigned
	 * @return returns the status of the operation
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public RequestStatus assignCodesets(int columnId, List<Integer> codeSetIds, boolean unassignExisting) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.assignCodesetsToColumnFlagged(columnId, codeSetIds, unassignExisting);
	}

	/**
	 * This function deletes the existing codesets of a node
	 * based on the nodeId and nodeType.
	 * 
	 * @param nodeType This is the type of object like table, column, index etc.
	 * @param nodeId This is the ID for the specific object type to
	 *                   which the codesets are assigned
	 * @return returns the status of the operation
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public RequestStatus unassignExistingCodesets(Node.NodeType nodeType, int nodeId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.unassignExistingCodesets2(nodeType, nodeId);
	}

	/**
	 * This API gets the column details based on the given TableId and ColumnName
	 * 
	 * @param tableId  table id of table
	 * @param columnName column name of table
	 * @param fillOptions fill options
	 * @param outputFormat request Type
	 * @return returns the SMColumn object
	 */
	public String getColumnAs(int tableId, String columnName, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnByNameAs(tableId, columnName, fillOptions, outputFormat);
	}

	/**
	 * This API provides the column details.
	 * 
	 * @param columnId     column id
	 * @param fillOptions determines the Child object to fill in the column
	 *                     object
	 * @param outputFormat request Type
	 * @return returns the SMColumn object
	 */
	public String getColumnAs(int columnId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnByIdAs(columnId, fillOptions, outputFormat);
	}

	/**
	 * This API provides the column details.
	 * 
	 * @param tableId     table id
	 * @param fillOptions determines the Child object to fill in the column
	 *                     object
	 * @param outputFormat request Type
	 * @return returns the Json of list of SMColumn object
	 */
	public String getColumnsAs(int tableId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnsAs(tableId, fillOptions, outputFormat);
	}

	/**
	 * This API provides the details for the column objects associated with the
	 * table.
	 * 
	 * @param tableId table id
	 * @param outputFormat request Type
	 * @return returns the Json of list of SMColumn object
	 */
	public String getColumnsAs(int tableId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumnsResponse(tableId, outputFormat);
	}

	/**
	 * This API gets the index columns based on the TableId and
	 * indexName
	 * @param tableId  table id of table
	 * @param indexName index  name of table
	 * @param fillOptions determines the Child object to fill in the column
	 * @param outputFormat request Type
	 * @return returns the Json of list of SMColumn object
	 */
	public String getIndexColumnsAs(int tableId ,String indexName,int fillOptions, String outputFormat){
		SystemManagerService smService= new SystemManagerService(this);
		return smService.getIndexColumnsAs(tableId, indexName, fillOptions, outputFormat);
	}

	/**
	 * This API provides the table details.
	 * 
	 * @param tableId     table id
	 * @param fillOptions fill options
	 * @param outputFormat request Type
	 * @return returns the JSON object of SMTable object
	 */
	public String getTableAs(int tableId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableAs(tableId, fillOptions, outputFormat);
	}

	/**
	 * This API adds the index details.
	 * 
	 * @param jsonSMIndex SMIndex object in JSON format.
	 * @param outputFormat request Type
	 * @return returns the JSON object of the operation
	 */
	public String addIndexAs(String jsonSMIndex, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addIndexAs(jsonSMIndex, outputFormat);
	}

	/**
	 * This API adds the index details.
	 * 
	 * @param columnId     column id
	 * @param jsonSMIndex  index object in JSON format
	 * @param outputFormat request Type
	 * @return returns the JSON object of the operation
	 */
	public String addIndexAs(int columnId, String jsonSMIndex, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addIndexAs(columnId, jsonSMIndex, outputFormat);
	}

	/**
	 * This API adds multiple indexes.
	 * 
	 * @param jsonArraySMIndex list of index objects in JSON format
	 * @param outputFormat     request Type
	 * @return returns the JSON object of the operation
	 */
	public String addIndexesAs(String jsonArraySMIndex, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addIndexesAs(jsonArraySMIndex, outputFormat);
	}

	/**
	 * This API adds multiple indexes.
	 *
	 * @param columnId         column id
	 * @param jsonArraySMIndex list of index objects in JSON format
	 * @param outputFormat     request Type
	 * @return returns the JSON object of the operation
	 */
	public String addIndexesAs(int columnId, String jsonArraySMIndex, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addIndexesAs(columnId, jsonArraySMIndex, outputFormat);
	}

	/**
	 * This API updates the index.
	 * 
	 * @param jsonSMIndex  index object in JSON format
	 * @param outputFormat request Type
	 * @return returns the JSON object of the operation
	 */
	public String updateIndexAs(String jsonSMIndex, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateIndexAs(jsonSMIndex, outputFormat);
	}

	/**
	 * This API updates the multiple indexes.
	 * 
	 * @param jsonArraySMIndex list of index objects in JSON format
	 * @param outputFormat     request Type
	 * @return returns the JSON object of the operation
	 */
	public String updateIndexesAs(String jsonArraySMIndex, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateIndexesAs(jsonArraySMIndex, outputFormat);
	}

	/**
	 * This API deletes the index.
	 * 
	 * @param indexId index id
	 * @param outputFormat request Type
	 * @return returns the JSON object of the operation
	 */
	public String deleteIndexByIdAs(int indexId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndexByIdAs(indexId,outputFormat);
	}

	/**
	 * This API deletes the index.
	 * 
	 * @param jsonSMIndex  index object in JSON format
	 * @param outputFormat request Type
	 * @return returns the JSON object of the operation
	 */
	public String deleteIndexAs(String jsonSMIndex, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteIndexAs(jsonSMIndex,outputFormat);
	}

	/**
	 * This API deletes indexes based on ids.
	 *
	 * @param jsonArrayIndexId json array with index ids
	 * @param outputFormat     request Type
	 * @return returns the JSON object of the operation
	 */
	public String deleteIndexesByIdsAs(String jsonArrayIndexId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteIndexesByIdsAs(jsonArrayIndexId,outputFormat);
	}

	/**
	 * This API deletes multiple indexes.
	 * 
	 * @param jsonArraySMIndex list of index objects in JSON format
	 * @param outputFormat     request Type
	 * @return returns the JSON object of the operation
	 */
	public String deleteIndexesAs(String jsonArraySMIndex, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteIndexesAs(jsonArraySMIndex,outputFormat);
	}

	/**
	 * This API deletes indexes.
	 * 
	 * @param nodeType node type
	 * @param nodeId node id
	 * @param outputFormat request Type
	 * @return returns the JSON object of the operation
	 */
	public String deleteIndexesAs(String nodeType, int nodeId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getCodesetStatusAs(nodeType, nodeId, outputFormat);
	}

	/**
	 * This API provides the index details, based on the index ID.
	 * 
	 * @param indexId The ID of the index
	 * @param fillOptions determines the Child object to fill in the index object
	 * @param outputFormat request Type
	 * @return returns json object of the index details
	 */
	public String getIndexAs(int indexId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndexByIdsAs(indexId, fillOptions,outputFormat);
	}

	/**
	 * This API gets the index details based on the TableId and
	 * indexName
	 * @param tableId table id
	 * @param indexName index name of table
	 * @param fillOptions determines the Child object to fill in the column
	 * @param outputFormat request Type
	 * @return returns json object of the index details
	 */
	public String getIndexAs(int tableId, String indexName, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndexByNameAs(tableId, indexName, fillOptions, outputFormat);
	}

	/**
	 * This API provides the index details based on the table ID.
	 * 
	 * @param tableId table id
	 * @param fillOptions determines the Child object to fill in the index object
	 * @param outputFormat request Type
	 * @return  returns the Json array of object SMIndex
	 */
	public String getIndexesAs(int tableId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndexListAs(tableId, fillOptions, outputFormat);
	}

	/**
	 * This API provides the index details based on the object type and ID.
	 * 
	 * @param nodeType node type
	 * @param nodeId node id
	 * @param fillOptions determines the Child object to fill in the index object
	 * @param outputFormat request Type
	 * @return returns Json array of object SMIndex
	 */
	public String getIndexesAs(String nodeType, int nodeId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndexListByTypeAs(nodeType, nodeId, fillOptions,outputFormat);
	}

	/**
	 * This API provides the index details based on the parent ID and index name.
	 * 
	 * @param nodeType node type
	 * @param nodeId node id
	 * @param indexName index name
	 * @param fillOptions determines the Child object to fill in the index object
	 * @param outputFormat request Type
	 * @return returns json object of SMIndex
	 */
	public String getIndexAs(String nodeType, int nodeId, String indexName, int fillOptions,
							   String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getIndexByTypeAndNameAs(nodeType, nodeId, indexName, fillOptions, outputFormat);
	}

	/**
	 * This function gets the list of codesets assigned to a column object based on
	 * the column ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @param outputFormat request Type
	 * @return returns Json of List of codesets assigned to a column object
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public String getAssignedCodesetsAs(int columnId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getAssignedCodesetsAs(columnId, outputFormat);
	}

	/**
	 * This function gets the list of codesets assigned to a column object based on
	 * the column ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @param fillOptions determines the Child object to fill in the column
	 * 			 		  object
	 * @param outputFormat request Type
	 * @return returns Json of List of codesets assigned to a column object
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public String getAssignedCodesetsAs(int columnId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getAssignedCodesetsForNodeAs(columnId, fillOptions, outputFormat);
	}

	/**
	 * This function gets the list of valid values assigned to a column object based
	 * on the column ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @param outputFormat request Type
	 * @return returns Json of List of valid values assigned to a column object
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public String getValidValuesAs(int columnId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);

		return smService.getValidValuesAs(columnId, outputFormat);
	}

	/**
	 * This function gets the list of valid values assigned to a column object based
	 * on the column ID.
	 * 
	 * @param columnId This is the ID of the column
	 * @param fillOptions to fetch sub-ordinate data.
	 * @param outputFormat request Type
	 * @return returns Json of List of valid values assigned to a column object
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public String getValidValuesAs(int columnId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getValidValuesAs(columnId, fillOptions, outputFormat);
	}

	/**
	 * This function assigns a code set to a column.
	 * 
	 * @param columnId     This is the ID of the column
	 * @param jsonCodeset  This is the codeset in JSON format which
	 *                     is assigned to the column
	 * @param outputFormat request Type
	 * @return returns Json of the operation
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public String assignCodesetAs(int columnId, String jsonCodeset, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.assignCodesetAs(columnId, jsonCodeset, outputFormat);
	}

	/**
	 * This function assigns a list of code set to the column based on the column
	 * ID.
	 * 
	 * @param columnId         This is the ID of the column
	 * @param jsonArrayCodeset This is the list of codesets in JSON
	 *                         format which has to be assigned to the column
	 * @param outputFormat     request Type
	 * @return returns Json of the operation
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public String assignCodesetsAs(int columnId, String jsonArrayCodeset, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.assignCodesetsAs(columnId, jsonArrayCodeset, outputFormat);
	}

	/**
	 * This function assign the list of code sets to column by passing the list of
	 * codeSetIds.
	 * 
	 * @param columnId            This is the ID of the column
	 * @param jsonArrayCodeSetIds This is a JSON list of the codeset IDs which has
	 *                            to be assigned to the column.
	 * @param unassignExisting    whether the codesets already assigned to the
	 *                            column are unassigned
	 * @param outputFormat        request Type
	 * @return returns Json of the operation
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public String assignCodesetsAs(int columnId, String jsonArrayCodeSetIds, boolean unassignExisting,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.assignCodesetsFlaggedAs(columnId, jsonArrayCodeSetIds, unassignExisting, outputFormat);
	}

	/**
	 * This function deletes the existing codesets of a node
	 * based on the nodeId and nodeType.
	 * 
	 * @param nodeType This is the type of object like table, column, index etc.
	 * @param nodeId This is the ID for the specific object type to
	 *                   which the codesets are assigned
	 * @param outputFormat request Type
	 * @return returns Json of the operation
	 */
	@Deprecated(forRemoval = true, since = "12.0")
	public String unassignExistingCodesetsAs(String nodeType, int nodeId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.unassignExistingCodesetsAs(nodeType, nodeId, outputFormat);
	}

	/**
	 * This method publishes a table by table ID.
	 * 
	 * @param tableId table ID
	 * @return returns status
	 */
	public RequestStatus publishTable(int tableId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishTable(tableId);
	}

	/**
	 * This method publishes a column by column ID.
	 * 
	 * @param columnId column ID
	 * @return returns status
	 */
	public RequestStatus publishColumn(int columnId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishColumn(columnId);
	}

	/**
	 * This method publishes a node by node ID.
	 *
	 * @param nodeType Type of object.
	 * @param nodeId node ID
	 * @return returns status
	 */
	public RequestStatus publishNode(Node.NodeType nodeType, int nodeId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishNode(nodeType, nodeId);
	}

	/**
	 * This method publishes a table by table ID.
	 * 
	 * @param tableId table ID
	 * @param outputFormat parameter for output format
	 * @return returns JSON status
	 */
	public String publishTableAs(int tableId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		// Table publishing goes through the generic node call using the enum name "SM_TABLE".
		return smService.publishNodeAs(Node.NodeType.SM_TABLE.name(), tableId, outputFormat);
	}

	/**
	 * This method publishes a single node.
	 *
	 * @param nodeType node type
	 * @param nodeId node ID
	 * @param outputFormat parameter for output format
	 * @return returns JSON status
	 */
	public String publishNodeAs(String nodeType, int nodeId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishNodeAs(nodeType, nodeId, outputFormat);
	}

	/**
	 * This method publishes a single column.
	 *
	 * @param columnId column ID
	 * @param outputFormat parameter for output format
	 * @return returns JSON status
	 */
	public String publishColumnAs(int columnId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		// Column publishing goes through the generic node call using "SM_COLUMN".
		return smService.publishNodeAs(Node.NodeType.SM_COLUMN.name(), columnId, outputFormat);
	}

	/**
	 * This method publishes tables.
	 * 
	 * @param tableIds table IDs
	 * @return returns status
	 */
	public RequestStatus publishTables(List<Integer> tableIds) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishTables(tableIds);
	}

	/**
	 * This method publishes columns.
	 *
	 * @param columnIds column IDs
	 * @return returns status
	 */
	public RequestStatus publishColumns(List<Integer> columnIds) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishColumns(columnIds);
	}

	/**
	 * This method publishes nodes; only tables and columns are supported.
	 * @param nodeType Type of object.
	 * @param nodeIds node IDs
	 * @return returns status
	 */
	public RequestStatus publishNodes(Node.NodeType nodeType, List<Integer> nodeIds) {
		SystemManagerService smService = new SystemManagerService(this);
		RequestStatus requestStatus;
		// Only SM_TABLE and SM_COLUMN are published. Any other type returns a failed status with
		// no service call.
		switch (nodeType) {
			case SM_TABLE:
				requestStatus = smService.publishTables(nodeIds);
				break;
			case SM_COLUMN:
				requestStatus = smService.publishColumns(nodeIds);
				break;
			default:
				requestStatus = new RequestStatus<>(false, "Invalid NodeType");
				break;
		}
		return requestStatus;
	}

	/**
	 * This method publishes tables.
	 * 
	 * @param tableIdsJsonArray JSON array of table IDs
	 * @param outputFormat parameter for output format
	 * @return returns JSON status
	 */
	public String publishTablesAs(String tableIdsJsonArray, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishNodesAs(Node.NodeType.SM_TABLE.name(), tableIdsJsonArray, outputFormat);
	}

	/**
	 * This method publishes columns.
	 *
	 * @param columnIdsJsonArray JSON array of column IDs
	 * @param outputFormat parameter for output format
	 * @return returns JSON status
	 */
	public String publishColumnsAs(String columnIdsJsonArray, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishNodesAs(Node.NodeType.SM_COLUMN.name(), columnIdsJsonArray, outputFormat);
	}

	/**
	 * This method publishes nodes.
	 * @param nodeType node type
	 * @param nodeIdsJsonArray JSON array of node IDs.
	 * @param outputFormat parameter for output format
	 * @return returns JSON status
	 */
	public String publishNodesAs(String nodeType, String nodeIdsJsonArray, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishNodesAs(nodeType, nodeIdsJsonArray, outputFormat);
	}

	/**
	 * Scans the metadata described by the DBHelper object and saves it into the
	 * given environment.
	 * 
	 * @param environmentId The ID of environment
	 * @param dbHelper      DBHelper object describing the source
	 * @param dbOperation   Import Options
	 * @return returns the status of the operation.
	 */
	public RequestStatus scanIntoEnvironment(int environmentId, DBHelper dbHelper, DBProperties.Operation dbOperation) {
		SystemManagerService smService = new SystemManagerService(this);
		// The load permission on the target environment is checked before the arguments are
		// validated, so a denied caller gets the permission status even with bad arguments.
		if (ApplicationUtil.isRoleOrUserPermitted(String.valueOf(environmentId), AMMObjectTypes.SM_ENVIRONMENT_ID,
				"com.ads.mm.permission.sm.tabs.sysenv.list.load", smService.util.getUserDetails())) {
			// Validation fails fast in this order: environment id greater than 0, then dbHelper
			// non-null, then dbOperation non-null.
			if (environmentId <= 0) {
				return new RequestStatus<>(false, "Invalid environment Id");
			}
			if (dbHelper == null) {
				return new RequestStatus<>(false, "Invalid dbHelper object");
			}
			if (dbOperation == null) {
				return new RequestStatus<>(false, "Invalid dbOperation");
			}
			// The charset is validated only for the JSON database type and only when it is
			// non-blank. Other types skip the Charset.isSupported check.
			if (!StringUtils.isBlank(dbHelper.getCharset())
					&& dbHelper.getDatabaseType().name().equalsIgnoreCase(DBProperties.DatabaseType.JSON.name())
					&& !Charset.isSupported(dbHelper.getCharset())) {
				return new RequestStatus<>(false, "Given charset is invalid");
			}
			// The scan happens before the archived-status check, so a "Passive" environment is
			// still scanned but never saved.
			DBEnvironment dbEnvironment = smService.importEnvironment(environmentId, dbHelper);
			if (dbEnvironment != null) {
				dbEnvironment.setValidateData(dbHelper.isValidateData());
				SMEnvironment environment = smService.getEnvironment3(environmentId);
				RequestStatus requestStatus;
				// archived ("Passive") environments cannot be scanned into
				if ("Passive".equals(environment.getStatus())) {
					requestStatus = new RequestStatus<>(false, "Cannot Scan MetaData on Archived Environment");
				} else {
					// Name, types, system and id are copied from the stored environment onto the
					// scanned result, so the save targets this environment regardless of what the
					// scan produced.
					dbEnvironment.setEnvironmentName(environment.getSystemEnvironmentName());
					dbEnvironment.setEnvironmentType(
							DBEnvironment.DatabaseType.getDatabaseType(environment.getEnvironmentType().name()));
					dbEnvironment.setDatabseType(environment.getDatabaseType());
					DBSystem system = new DBSystem(environment.getSystemId());
					system.setSystemName(environment.getSystemName());
					dbEnvironment.setSystem(system);
					dbEnvironment.setEnvironmentId(environmentId);
					requestStatus = smService.saveScannedEnvironment(dbEnvironment, dbOperation, dbHelper);
				}
				HashMap summaryMap = new HashMap<>();
				// The summary is attached to the status whether the save ran or was refused for an
				// archived environment.
				if (dbHelper.isGenerateSummary()) {
					summaryMap.put("SUMMARY", DatabaseUtil.generateDBEnvironmentSummary(dbEnvironment));
					requestStatus.setUserObject(summaryMap);
				}
				// The lineage graph is synced for this environment after every non-null scan,
				// including the archived case.
				LineageGraphEngine.syncMetadataThread2(Arrays.asList(new String[] { String.valueOf(environmentId) }),
						AMMObjectTypes.SM_ENVIRONMENT_ID, false);
				return requestStatus;
			}
			// A null scan result yields this failure, and no lineage sync happens.
			return new RequestStatus<>(false, "Failed to scan environment");
		}
		return smService.util.permissionDeniedStatus("com.ads.mm.permission.sm.tabs.sysenv.list.load");
	}

	/**
	 * Import the metadata into environment with the given environment
	 * and DBHelper object in JSON format.
	 * 
	 * @param environmentId The ID of environment
	 * @param dbHelperJson  The JSON format of DBHelper
	 * @param dbOperation   Import Options
	 * @param outputFormat  The request type JSON, HTML, csv, xls, xlsx.
	 * @return response of the operation
	 */
	public String scanIntoEnvironmentAs(int environmentId, String dbHelperJson, String dbOperation,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.scanIntoEnvironmentToJson(environmentId, dbHelperJson, dbOperation, outputFormat);
	}

	/**
	 * Function to save the content of DBEnvironment to system environment.
	 * 
	 * @param dbEnvironment  The DBEnvironment object
	 * @param operation      Operation
	 * @param useReferenceId True if referenceId is used to update column data.
	 * @return returns the status of the operation.
	 */
	public RequestStatus updateEnvironmentMetadata(DBEnvironment dbEnvironment, DBProperties.Operation operation,
			boolean useReferenceId) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.importDbEnvironment(dbEnvironment, operation, useReferenceId);
	}

	/**
	 * Function to save the content of DBEnvironment to system environment.
	 * 
	 * @param dbEnvironmentObjJson The JSON format of DBEnvironment object
	 * @param operation            Operation
	 * @param useReferenceId       True if referenceId is used to update column data.
	 * @param outputFormat         The request type JSON, HTML, csv, xls, xlsx.
	 * @return returns the status of the operation in JSON.
	 */
	public String updateEnvironmentMetadataAs(String dbEnvironmentObjJson, String operation, boolean useReferenceId,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateEnvironmentMetadataResponse(dbEnvironmentObjJson, operation, useReferenceId,
				outputFormat);
	}

	public RequestStatus publishEnvironments(List<Integer> environmentIds) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.publishEnvironments(environmentIds);
	}

	// isHTML and visibility are not used
	public JSONObject loadNewDataAssetCofig(int systemId, boolean isHTML, String visibility) {
		SystemManagerService smService = new SystemManagerService(this);
		// isHTML and visibility are not passed on, and only systemId reaches the service.
		return smService.getSystemProperties(systemId);
	}

	public RequestStatus saveNewDataAsset(int systemId, JSONObject datasetDetails) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addEnvironment(systemId, datasetDetails);
	}

	public RequestStatus updateDataAsset(int systemId, int environmentId, JSONObject datasetDetails) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.updateEnvironment(systemId, environmentId, datasetDetails);
	}

	public List<SMEnvironment> loadDataAssets(int systemId, String visible, boolean fillExtendedProperties,
			boolean isHTML) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.listEnvironments(systemId, visible, null, fillExtendedProperties, isHTML, false, true, false, 0, 0,
				false);
	}

	public LinkedHashMap<String, Object> dataAssetsSearch(JSONObject configDetails) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getDataTable(configDetails);
	}

	public RequestStatus exportEnvironment(int environmentId, APIConstants.FileExtension fileExtension) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.exportEnvironment(environmentId, fileExtension);
	}

	public RequestStatus importEnvironment(int environmentId, DBHelper dbHelper, DBProperties.Operation dbOperation,
			APIConstants.FileExtension fileExtension) {
		SystemManagerService smService = new SystemManagerService(this);
		// The final argument is passed as null.
		return smService.importEnvironment(environmentId, dbHelper, dbOperation, fileExtension, null);
	}

	public String exportEnvironmentAs(int environmentId, String fileExtension, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.exportEnvironment(environmentId, fileExtension, outputFormat);
	}

	public String importEnvironmentAs(int environmentId, String dbHelperObjJson, String dbOperation,
			String fileExtension, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.importEnvironmentAs(environmentId, dbHelperObjJson, dbOperation, fileExtension, outputFormat);
	}

	public RequestStatus versionEnvironment(int environmentId, String changeDescription, String versionLabel) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.versionEnvironment(environmentId, changeDescription, versionLabel);
	}

	public String versionEnvironmentAs(int environmentId, String changeDescription, String versionLabel,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.versionEnvironmentAs(environmentId, changeDescription, versionLabel, outputFormat);
	}

	public String deleteEnvironmentByIdAs(int environmentId, String versionMode, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteEnvironmentById(environmentId, versionMode, outputFormat);
	}

	public String deleteTablesAs(String tableIdsJsonArray, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteTablesFromJson(tableIdsJsonArray, outputFormat);
	}

	public String deleteTablesByEnvironmentIdAs(int environmentId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.deleteTablesByEnvironmentId(environmentId, outputFormat);
	}

	public RequestStatus exportDataDictionary(int objectId, int objectTypeId, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.downloadDataDictionary(objectId, objectTypeId, fillOptions);
	}

	public RequestStatus importDataDictionary(int environmentId, ImportHelper importHelper) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.uploadDataDictionary(environmentId, importHelper);
	}

	public JSONArray getMetadata(JSONObject jsonObject) {
		new SystemManagerService(this);
		return SystemManagerService.getMetadata(jsonObject);
	}

	public String exportDataDictionaryAs(int objectId, int objectTypeId, int fillOptions, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.exportDataDictionaryAsString(objectId, objectTypeId, fillOptions, outputFormat);
	}

	public String importDataDictionaryAs(int environmentId, String importHelper, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.importDataDictionaryAsString(environmentId, importHelper, outputFormat);
	}

	public String getMetadataAs(String inputJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getMetadataAsString(inputJson, outputFormat);
	}

	public SMEnvironment getEnvironment(int environmentId, int fillOptions, boolean useReferenceId){
		SystemManagerService smService = new SystemManagerService(this);
		// The two trailing zeros are passed unchanged to getEnvironment4.
		return smService.getEnvironment4(environmentId, fillOptions, useReferenceId, 0, 0);
	}

	public String getEnvironmentAs(int environmentId, int fillOptions, boolean useReferenceId, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getEnvironmentAsFormat(environmentId, fillOptions, useReferenceId, outputFormat);
	}

	/**
	 * This API provides the tableId based on the given environmentId, tableName and declarationPath
	 * @param environmentId Environment ID for which table id will be searched.
	 * @param tableName name of the table.
	 * @param declarationPath table declaration path to limit search on the table.
	 * @return return tableId.
	 */
	public int getTableId(int environmentId, String tableName, String declarationPath) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.findTableId(environmentId, tableName, declarationPath);
	}

	/**
	 * This API provides the tableId based on the given systemName, environmentName, tableName and declarationPath.
	 * @param systemName name of the system for which table id will be checked
	 * @param environmentName name of the environment for which table id will be checked
	 * @param tableName name of the table.
	 * @param declarationPath table declaration path to limit search on the table.
	 * @return return tableId.
	 */
	public int getTableId(String systemName, String environmentName, String tableName, String declarationPath) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.findTableIdBySysEnvTabName(systemName, environmentName, tableName, declarationPath);
	}

	/**
	 * This API provides the tableId based on the given environmentId, tableName and declarationPath
	 * @param environmentId Environment ID for which table id will be searched.
	 * @param tableName name of the table.
	 * @param declarationPath table declaration path to limit search on the table.
	 * @param outputFormat The request type principally will be JSON, Html.
	 * @return return tableId.
	 */
	public String getTableIdAs(int environmentId, String tableName, String declarationPath, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableId3(environmentId, tableName, declarationPath, outputFormat);
	}

	/**
	 * This API provides the tableId based on the given systemName, environmentName, tableName and declarationPath.
	 * @param systemName name of the system for which table id will be checked
	 * @param environmentName name of the environment for which table id will be checked
	 * @param tableName name of the table.
	 * @param declarationPath table declaration path to limit search on the table.
	 * @param outputFormat The request type principally will be JSON, Html.
	 * @return return tableId.
	 */
	public String getTableIdAs(String systemName, String environmentName, String tableName, String declarationPath,
			String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getTableIdBasedOnSysEnvTabName(systemName, environmentName, tableName, declarationPath, outputFormat);
	}


	/**
	 * This API provides the list of tables data
	 * @param ids table ids for which details will be fetched
	 * @param fillOptions determine the child object to be filled in this case we need fill attribute to be filled for every table.
	 * @return return List of SMTable objects.
	 */
	public List<SMTable> getTables(List<Integer> ids, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		// The trailing 0, 0 arguments are passed unchanged to the service.
		return smService.fillTableDetails(ids, fillOptions, 0, 0);
	}

	/**
	 * This API provides the list of column data
	 * @param ids column ids for which details will be fetched
	 * @param fillOptions determine the child object to be filled in this case we need fill attribute to be filled for every column.
	 * @return return List of SMColumn objects.
	 */
	public List<SMColumn> getColumns(List<Integer> ids, int fillOptions) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.getColumns2(ids, fillOptions, 0, 0);
	}

	/**
	 * This API provides the list of tables data
	 * @param tableIds table for which details will be fetched
	 * @param fillOptions fillOptions determine the child object to be filled in this case we need fill attribute to be filled for every table.
	 * @param outputFormat The request type principally will be JSON, Html.
	 * @return return list of SMTable objects
	 */
	public String getTablesAs(String tableIds, int fillOptions, String outputFormat){
		SystemManagerService smService = new SystemManagerService(this);
		return smService.exportTables(tableIds, fillOptions, outputFormat);
	}

	/**
	 * This API provides the list of column data
	 * @param columnIds column ids for which details will be fetched
	 * @param fillOptions determine the child object to be filled in this case we need fill attribute to be filled for every column.
	 * @param outputFormat The request type principally will be JSON, Html.
	 * @return return list of SMColumn objects.
	 */
	public String getColumnsAs(String columnIds, int fillOptions, String outputFormat){
		SystemManagerService smService = new SystemManagerService(this);
		return smService.exportColumns(columnIds, fillOptions, outputFormat);
	}

	/**
	 * This function assigns SDI classifications based on nodeId and nodeType.
	 * Ex: if nodeType is environment, Map should have nodeId as environmentId and List of SDI objects as value.
	 *
	 * @param nodeType                           node type
	 * @param mapObjectIdsListSDIClassifications map of nodeId * List of SDI Classification
	 * @return returns the status of the operation
	 */
	public RequestStatus addSDIClassifications(Node.NodeType nodeType,
			Map<Integer, List<SDIClassification>> mapObjectIdsListSDIClassifications) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addSDIClassifications(nodeType, mapObjectIdsListSDIClassifications);
	}

	/**
	 * This API assigns SDI Classification based on given json of nodeId and SDIClassification objects Id
	 * @param nodeType system_tab/column.
	 * @param objectIdsListOfSDIClassificationsJson array of json object of key value pair consist of nodeId and SDIClassification objects array
	 * @param outputFormat The request type principally will be JSON
	 * @return returns the status of the operation
	 */
	public String addSDIClassificationsAs(String nodeType, String objectIdsListOfSDIClassificationsJson, String outputFormat) {
		SystemManagerService smService = new SystemManagerService(this);
		return smService.addSDIClassification(nodeType, objectIdsListOfSDIClassificationsJson, outputFormat);
	}


}
