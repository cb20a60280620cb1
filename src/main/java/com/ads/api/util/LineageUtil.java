package com.ads.api.util;

import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Lineage;
import com.ads.api.beans.common.LineageParams;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMTable;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.AuditTrail;
import com.security.LineageGraphEngine;
import com.security.LineageQueryService;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;

import lombok.SneakyThrows;

/**
 * Thin facade: each call creates a new LineageQueryService bound to this util, so the token and
 * user context travel with it. No state is kept between calls.
 */
public class LineageUtil extends BaseUtil {

	public LineageUtil(String token) {
		super(token);
	}

	public LineageUtil(String tokenType,String token) {
		super(tokenType , token);
	}


	/**
	 * @deprecated As of release 15.0.
	 * 
	 * It retrieves a {@link Lineage} object representing
	 * the data lineage at the system level, performed by a user utilizing the
	 * personal access token.
	 * 
	 * @param lineageType
	 *            type of lineage
	 * @param systemName
	 *            represents the system name.
	 * @param projectIds
	 *            project identifiers.
	 * @return data lineage as a {@link Lineage}
	 */
	@Deprecated(since = "15.0", forRemoval = true)
	@SneakyThrows
	public Lineage getSystemLineage(APIConstants.LineageType lineageType, String systemName,String projectIds) {
		// A new service is created for each request; nothing is cached across lineage calls.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getSystemLineage(lineageType, systemName, projectIds);
	}

	/**
	 * @deprecated As of release 15.0.
	 * 
	 * It retrieves a {@link Lineage} object representing
	 * the data lineage at the environment level, performed by a user utilizing the
	 * personal access token.
	 * 
	 * @param lineageType
	 *            type of lineage
	 * @param systemName
	 *            represents the system name.
	 * @param environmentName
	 *            represents the environment name.
	 * @param projectIds
	 *            project identifiers.
	 * @return data lineage as a {@link Lineage}
	 */
	@Deprecated(since = "15.0", forRemoval = true)
	@SneakyThrows
	public Lineage getEnvironmentLineage(APIConstants.LineageType lineageType, String systemName,String environmentName,String projectIds) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getEnvironmentLineage(lineageType, systemName, environmentName, projectIds);
	}

	/**
	 * @deprecated As of release 15.0.
	 * 
	 * It retrieves a {@link Lineage} object representing
	 * the data lineage at the table level, performed by a user utilizing the
	 * personal access token.
	 * 
	 * @param lineageType
	 *            type of lineage
	 * @param systemName
	 *            represents the system name.
	 * @param environmentName
	 *            represents the environment name.
	 * @param tableName
	 *            represents the table name.
	 * @param projectIds
	 *            project identifiers.
	 * @return data lineage as a {@link Lineage}
	 */
	@Deprecated(since = "15.0", forRemoval = true)
	@SneakyThrows
	public Lineage getTableLineage(APIConstants.LineageType lineageType, String systemName,String environmentName,String tableName,String projectIds) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getTableLineage(lineageType, systemName, environmentName, tableName,projectIds);
	}

	/**
	 * @deprecated As of release 15.0.
	 *
	 * It retrieves a {@link Lineage} object representing
	 * the data lineage at the column level, performed by a user utilizing the
	 * personal access token.
	 * 
	 * @param lineageType
	 *            type of lineage
	 * @param systemName
	 *            represents the system name.
	 * @param environmentName
	 *            represents the environment name.
	 * @param tableName
	 *            represents the table name.
	 * @param columnName
	 *            represents the column name.
	 * @param projectIds
	 *            project identifiers.
	 * @return data lineage as a {@link Lineage}
	 */
	@Deprecated(since = "15.0", forRemoval = true)
	@SneakyThrows
	public Lineage getColumnLineage(APIConstants.LineageType lineageType, String systemName,String environmentName,String tableName,String columnName,String projectIds) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getColumnLineage(lineageType, systemName, environmentName, tableName,columnName,projectIds);
	}

	/**
	 * It retrieves a {@link List} object representing the
	 * list of columns related to a mapping row, performed by a user utilizing
	 * the personal access token.
	 * 
	 * @param endPointType
	 *            data flow direction.
	 * @param mappingSequenceId
	 *            internal identifier of a mapping row.
	 * @return list of columns
	 */
	@SneakyThrows
	public List<SMColumn> getColumnDetails(APIConstants.EndPointType endPointType,int mappingSequenceId) {
		// mappingSequenceId is passed through unchecked; validation, if any, happens in the
		// service.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getColumnsForMappingRow(endPointType, mappingSequenceId);
	}

	/**
	 * It retrieves a {@link Map} object, performed by a user utilizing the personal access token. 
	 * The {@link Map} object maps each mapping row 
	 * identifier to a corresponding list of columns.
	 * 
	 * @param endPointType represents data flow direction.
	 * @param mappingSequenceIds represents the mapping row identifiers.
	 * @return a map of columns
	 */
	@SneakyThrows
	public Map<Integer,List<SMColumn>> getColumnDetails(APIConstants.EndPointType endPointType, ArrayList<Integer> mappingSequenceIds) {
		// The overload on ArrayList returns one entry per mapping row id, keyed by that id.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getColumnsForMappingRows( endPointType, mappingSequenceIds);
	}

	/**
	 * It retrieves a {@link List} object representing the list
	 * of environments related to a system, performed by a user utilizing the
	 * personal access token.
	 * 
	 * @param endPointType
	 *            data flow direction.
	 * @param systemName
	 *            represents the system name.
	 * @param projectIds
	 *            project identifiers.
	 * @return list of environments
	 */
	@SneakyThrows
	public List<SMEnvironment> getEnvironments(APIConstants.EndPointType endPointType,String systemName,String projectIds) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getEnvironmentsForSystem(endPointType, systemName, projectIds);
	}

	/**
	 * It retrieves a {@link Map} object, performed by a
	 * user utilizing the personal access token. The {@link Map} object maps a
	 * system to its related environments.
	 * 
	 * @param endPointType
	 *            data lineage direction.
	 * @param systemNames
	 *            a list of system names.
	 * @param projectIds
	 *            project identifiers.
	 * @return a map of system names to a list of environments
	 */
	@SneakyThrows
	public Map<String,List<SMEnvironment>> getEnvironments(APIConstants.EndPointType endPointType,ArrayList<String> systemNames,String projectIds) {
		// Keyed by system name; the service defines how a name with no match is shown.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getEnvironmentsBySystemNames( endPointType, systemNames, projectIds);
	}

	/**
	 * It retrieves a {@link List} object representing the list
	 * of tables related to an environment, performed by a user utilizing the
	 * personal access token.
	 * 
	 * @param endPointType
	 *            data flow direction.
	 * @param systemName
	 *            represents the system name.
	 * @param environmentName
	 *            represents the environment name.
	 * @param projectIds
	 *            project identifiers.
	 * @return list of tables
	 */
	@SneakyThrows
	public List<SMTable> getTables(APIConstants.EndPointType endPointType,String systemName,String environmentName,String projectIds) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getTables(endPointType, systemName, environmentName, projectIds);
	}

	/**
	 * It retrieves a {@link Map} object performed by a user
	 * utilizing the personal access token. The {@link Map} object maps a value
	 * comprised of a system and environment pair to its corresponding tables.
	 * 
	 * @param endPointType
	 *            data lineage direction
	 * @param systemEnvironmentMap
	 *            represents a hash map object of a system-environment pairing.
	 * @param projectIds
	 *            project identifiers.
	 * @return a map of a system-environment pair to its corresponding tables
	 * 
	 */
	@SneakyThrows
	public Map<String,Map<String,List<SMTable>>>  getTables(APIConstants.EndPointType endPointType, HashMap<String,ArrayList<String>> systemEnvironmentMap,String projectIds) {
		// The input map gives, for each system name, the environment names to look up.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getTablesByKey( endPointType, systemEnvironmentMap, projectIds);
	}


	/**
	 * It retrieves a {@link List} object representing the list
	 * of columns related to a table, performed by a user utilizing the personal
	 * access token.
	 * 
	 * @param endPointType data flow direction.
	 * @param systemName represents the system name.
	 * @param environmentName represents the environment name.
	 * @param tableName represents the table name.
	 * @param propertiesTypes
	 *            {@link APIConstants.PropertiesType} search column filter
	 * @param projectIds project identifiers.
	 * @return a list of columns
	 */
	@SneakyThrows
	public List<SMColumn> getColumns(APIConstants.EndPointType endPointType,String systemName,String environmentName,String tableName,EnumSet<APIConstants.PropertiesType> propertiesTypes,String projectIds) {
		// The propertiesTypes set narrows which column properties are searched.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getColumns( endPointType, systemName, environmentName, tableName,propertiesTypes,projectIds);
	}

	/**
	 * It retrieves a {@link Map} object performed by a user
	 * utilizing the personal access token. The {@link Map} object maps a table
	 * to its corresponding columns.
	 * 
	 * @param endPointType
	 *            {@link APIConstants.EndPointType} object representing data flow direction
	 * @param systemEnvironmentTableMap
	 *            represents a hash map object of a system-environment-table
	 *            pairing.
	 * @param propertiesTypes
	 *            {@link APIConstants.PropertiesType} search column filter
	 * @param projectIds
	 *            project identifiers.
	 * @return a map of a system-environment-table pair to its corresponding
	 *         columns
	 */
	@SneakyThrows
	public Map<String,Map<String,Map<String,List<SMColumn>>>>  getColumns(APIConstants.EndPointType endPointType,HashMap<String,HashMap<String,ArrayList<String>>> systemEnvironmentTableMap,EnumSet<APIConstants.PropertiesType> propertiesTypes,String projectIds) {
		// Three-level input map: system, then environment, then table names.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getColumnsByKey( endPointType, systemEnvironmentTableMap,propertiesTypes, projectIds);

	}

	/**
	 * It retrieves a {@link Lineage} object representing the data
	 * lineage performed by a user utilizing the personal access token.
	 * 
	 * @param lineageParams lineage parameters object
	 * @return data lineage as a {@link Lineage}
	 */
	@SneakyThrows
	public Lineage getLineage(LineageParams lineageParams){
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getLineage(lineageParams);
	}

	/**
	 * @deprecated As of release 15.0.
	 *
	 * It retrieves a {@link String} object representing the
	 * data lineage, performed by a user utilizing the personal access token.
	 * 
	 * @param lineageType
	 *            type of lineage
	 * @param systemName
	 *            represents the system name.
	 * @param projectIds project identifiers.
	 * @param outputFormat the output format
	 * 
	 * @return data lineage as a {@link String}
	 */
	@Deprecated(since = "15.0", forRemoval = true)
	public String getSystemLineageAs(String lineageType,String systemName,String projectIds, String outputFormat) {
		// The "As" variants take the enum values as strings and return text in the requested
		// outputFormat.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getSystemLineageAs(lineageType, systemName, projectIds, outputFormat);
	}

	/**
	 * @deprecated As of release 15.0.
	 *
	 * It retrieves a {@link String} object representing the
	 * data lineage, performed by a user utilizing the personal access token.
	 * 
	 * @param lineageType
	 *            type of lineage
	 * @param systemName
	 *            represents the system name.
	 * @param environmentName
	 *            represents the environment name.
	 * @param projectIds project identifiers.
	 * @param outputFormat the output format
	 * 
	 * @return data lineage as a {@link String}
	 */
	@Deprecated(since = "15.0", forRemoval = true)
	public String getEnvironmentLineageAs(String lineageType,String systemName,String environmentName,String projectIds, String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getEnvironmentLineageAs(lineageType, systemName, environmentName, projectIds, outputFormat);
	}

	/**
	 * @deprecated As of release 15.0.
	 *
	 * It retrieves a {@link String} object representing the
	 * data lineage, performed by a user utilizing the personal access token.
	 * 
	 * @param lineageType
	 *            type of lineage
	 * @param systemName
	 *            represents the system name.
	 * @param environmentName
	 *            represents the environment name.
	 * @param tableName
	 *            represents the table name.
	 * @param projectIds project identifiers.
	 * @param outputFormat the output format
	 * 
	 * @return data lineage as a {@link String}
	 */
	@Deprecated(since = "15.0", forRemoval = true)
	public String getTableLineageAs(String lineageType,String systemName,String environmentName,String tableName,String projectIds, String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getTableLineageAs(lineageType, systemName, environmentName, tableName,projectIds,outputFormat);
	}

	/**
	 * @deprecated As of release 15.0.
	 *
	 * It retrieves a {@link String} object representing the data
	 * lineage, performed by a user utilizing the personal access token.
	 * 
	 * @param lineageType type of lineage
	 * @param systemName represents the system name.
	 * @param environmentName represents the environment name.
	 * @param tableName represents the table name.
	 * @param columnName represents the column name.
	 * @param projectIds project identifiers.
	 * @param outputFormat the output format
	 * 
	 * @return data lineage as a {@link String}
	 */
	@Deprecated(since = "15.0", forRemoval = true)
	public String getColumnLineageAs(String lineageType,String systemName,String environmentName,String tableName,String columnName,String projectIds, String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getColumnLineageAs(lineageType, systemName, environmentName, tableName,columnName,projectIds,outputFormat);
	}

	/**
	 * It retrieves a {@link String} object
	 * representing the list of columns related to a mapping row,
	 * performed by a user utilizing the personal access token.
	 * 
	 * @param endPointType
	 *            data flow direction.
	 * @param mappingSequenceId
	 *            internal identifier of a mapping row.
	 * @param outputFormat the output format
	 * @return list of columns
	 */
	public String getColumnDetailsAs(String endPointType,int mappingSequenceId,String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getColumnDetailsAs(endPointType, mappingSequenceId,outputFormat);
	}

	/**
	 * It retrieves a {@link String} object 
	 * performed by a user utilizing the personal access token. The {@link String} object maps each mapping row
	 * identifier to a corresponding list of columns.
	 * 
	 * @param endPointType data flow direction.
	 * @param mappingSequenceIds group of mapping row identifiers.
	 * @param outputFormat the output format
	 * @return map of columns
	 */
	public String getColumnDetailsAs(String endPointType, String mappingSequenceIds, String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		// mappingSequenceIds is a string form of several ids, handed to the JSON-parsing service
		// method.
		return lineageQueryService.getColumnDetailsByJsonAs(endPointType, mappingSequenceIds,outputFormat);
	}

	/**
	 * It retrieves a {@link String} object
	 * representing a list of environments related to a system, performed
	 * by a user utilizing the personal access token.
	 * 
	 * @param endPointType data flow direction.
	 * @param systemName represents the system name.
	 * @param projectIds project identifiers.
	 * @param outputFormat the output format
	 * @return environments
	 */
	public String getEnvironmentsAs(String endPointType,String systemName,String projectIds,String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getEnvironmentsAs(endPointType,systemName,projectIds,outputFormat);
	}


	/**
	 * It retrieves a {@link String} object 
	 * performed by a user utilizing the personal access token. The {@link String} object maps a
	 * system to its related environments.
	 * 
	 * @param endPointType
	 *            data lineage direction
	 * @param systemNames
	 *            a list of system names
	 * @param projectIds
	 *            project identifiers.
	 * @param outputFormat the output format
	 * @return a map of system names to a list of environments
	 */
	public String getEnvironmentsBySystemsAs(String endPointType, String systemNames,String projectIds, String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getEnvironmentsBySystemNamesAs( endPointType, systemNames,projectIds, outputFormat);
	}

	/**
	 * It retrieves a {@link String} object 
	 * performed by a user utilizing the personal access token. The {@link String} object is a list
	 * of tables related to an environment.
	 * 
	 * @param endPointType
	 *            data flow direction.
	 * @param systemName
	 *            represents the system name.
	 * @param environmentName
	 *            represents the environment name.
	 * @param projectIds
	 *            project identifiers.
	 * @param outputFormat the output format
	 * @return list of tables
	 */
	public String getTablesAs(String endPointType,String systemName,String environmentName,String projectIds, String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getTablesAs(endPointType, systemName, environmentName,projectIds, outputFormat);
	}

	/**
	 * It retrieves a {@link String} object
	 * performed by a user utilizing the personal access token. The {@link String} object maps a 
	 * system-environment pair to its corresponding tables.
	 * 
	 * @param endPointType
	 *            data flow direction.
	 * @param systemEnvironmentJsonArray
	 *            represents a JSON array string of a system-environment pairing.
	 * @param projectIds
	 *            project identifiers.
	 * @param outputFormat the output format
	 * @return a map of system-environment pair to its corresponding tables
	 */
	public String getTablesAs(String endPointType, String systemEnvironmentJsonArray,String projectIds,String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		// The pairing here arrives as a JSON array string, not a map as in the typed overload.
		return lineageQueryService.getTablesByKeyAs( endPointType, systemEnvironmentJsonArray, projectIds, outputFormat);
	}

	/**
	 * It retrieves a {@link String} object
	 * performed by a user utilizing the personal access token. The {@link String} object is a list
	 * of columns related to a table.
	 * 
	 * @param endPointType data flow direction.
	 * @param systemName represents the system name.
	 * @param environmentName represents the environment name.
	 * @param tableName represents the table name.
	 * @param propertiesTypes search column filter
	 * @param projectIds project identifiers.
	 * @param outputFormat the output format
	 * 
	 * @return list of columns
	 */
	public String getColumnsAs(String endPointType,String systemName,String environmentName,String tableName,String propertiesTypes,String projectIds,String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		return lineageQueryService.getColumnsAs( endPointType, systemName, environmentName, tableName, propertiesTypes,projectIds,outputFormat);
	}

	/**
	 * It retrieves a {@link String} object 
	 * performed by a user utilizing the personal access token. The {@link String} object maps a
	 * table to its corresponding columns.
	 * 
	 * @param endPointType
	 *            data flow direction
	 * @param systemEnvironmentTableJsonArray
	 *            represents a JSON array string of a system-environment-table pairing.
	 * @param propertiesTypes search column filter
	 * @param projectIds
	 *            project identifiers.
	 * @param outputFormat the output format
	 * 
	 * @return a map of a system-environment-table pair to its corresponding
	 *         columns
	 */
	public String getColumnsAs(String endPointType, String systemEnvironmentTableJsonArray, String propertiesTypes,String projectIds, String outputFormat) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		// Same as the typed getColumns overload, but the key structure comes as a JSON array
		// string.
		return lineageQueryService.getColumnsByKeyAs( endPointType, systemEnvironmentTableJsonArray, propertiesTypes, projectIds,outputFormat);
	}

	/**
	 * It retrieves a {@link String} object 
	 * performed by a user utilizing the personal access token. The {@link String} object is the data
	 * lineage.
	 * 
	 * @param lineage lineage {@link String} object.
	 * @param outputFormat the output format
	 * 
	 * @return data lineage as a {@link String}
	 */
	public String getLineageAs(String lineage, String outputFormat){
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		// The lineage request comes in as a string and is parsed by the service.
		return lineageQueryService.getLineageAs(lineage,outputFormat);
	}

	/**
	 * It performs a lineage data sync.
	 */
	public void syncLineageData() {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		lineageQueryService.syncLineageData();
	}
	
	/**
	 * It triggers a full lineage data sync for a master node. If the active instance node is a sub-node,
	 * it commands the master node to perform a full lineage data sync.
	 */
	public void resetLineageData() {
		// The service is built before the branch because only the master branch uses its
		// lineageUtil for user details.
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		// Only the master node resets lineage locally; every other node forwards the reset to the
		// master over REST.
		if(!ApplicationUtil.isLineageMasterNode()) {
			Map<String, String> params = new HashMap<String, String>();
			// syncOption "1" is the value sent to the master's syncLineage endpoint for this
			// reset.
			params.put("syncOption", "1");
			try {
				LineageGraphEngine.invokeMasterApi("syncLineage", params, HttpMethod.POST);
			} catch (RestClientException e) {
				// The original cause is only logged. Callers receive a new RestClientException
				// carrying a localized master-node-down message and lose the cause chain.
				LineageQueryService.logger.error("Exception occured in resetLineageData method {}", e.getMessage());
				throw new RestClientException(LanguageUtil.getLangProperty("English_en_US", "com.ads.component.lineage.masternodeisdown"));
			}
		}else {
			// On the master, the reset is done through AuditTrail under the calling user's
			// details.
			AuditTrail.resetLineageData(lineageQueryService.lineageUtil.getUserDetails());
		}
	}
	
	/**
	 * It pauses data lineage syncing process.
	 * 
	 * @param seconds length of time to pause in seconds.
	 */
	public void pauseLineageSync(long seconds) {
		LineageQueryService lineageQueryService = new LineageQueryService(this);
		// The pause length goes to refreshLineage in seconds.
		lineageQueryService.refreshLineage(seconds);
	}


}
