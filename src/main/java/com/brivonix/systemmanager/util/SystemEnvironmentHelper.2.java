package com.brivonix.systemmanager.util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.RequestStatus;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The method of this class will be used to perform CURD operations functionality of System's Environments Module
 * 
 */
public class SystemEnvironmentHelper {

    private UserDetails userDetails;

	private static final Logger logger = LogManager.getLogger(SystemEnvironmentHelper.class);
	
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
    }//end of getScannedEnvironments
    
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
    }//end of getAllMetadata()
    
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
    }//end of getAllMetadataByConfiguration
    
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
    }//end of getDatabaseSystems()
    
    public List<String> getScannedDBEnvironments(String systemId) {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		
		List<String> environments = new ArrayList<>();
		
		try {
			environments = environmentDao.getScannedEnvironments(systemId);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getScannedDBEnvironments : {}", exp.getMessage());
		}
		
		return environments;
    }//end of getScannedDBEnvironments()

	public List<TablesVo> getTables(String sysId, String envName) {
    	// Loads every table, not just the root ones.
    	return getTables(sysId, envName, false);
    }//end of getTables()

    public List<TablesVo> getTables(String sysId, String envName, boolean loadRootTablesOnly) {
    	SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		
		List<TablesVo> tables = new ArrayList<>();
		
		try {
			tables = environmentDao.retrieveTables(sysId, envName, loadRootTablesOnly);
		} catch (Exception exp) {
			logger.error("Exception occured in Method : getTables : {}", exp.getMessage());
		}
		
	    return tables;
    }//end of getTables
    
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
    }//end of getTablesByConfiguration
    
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
    }//end of validateSystemEnvName()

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
    }//end of getAllEnvironmentsBySysId()
    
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
    }//end of getAllEnvironmentIds()
    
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
    }//end of getAllEnvironmentIdsBySysId
    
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
			status = environmentDao.validateSystemEnvTableName(systemEnvId, systemEnvTableName, systemEnvTableId);
		} catch (DaoException exp) {
			logger.error("Exception occured in Method : validateSystemEnvTableName : {}", exp.getMessage());
		}
		
        return status;
    }//end of validateSystemEnvTableName()
    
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
			status = environmentDao.validateColumnName(systemEnvId, systemEnvTableName, systemEnvTableId);
		} catch (DaoException exp) {
			logger.error("Exception occured in Method : validateColumnName : {}", exp.getMessage());
		}
		
        return status;
    }//end of validateColumnName()
    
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
    }//end of getImpactAsSource()
    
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
    }//end of getImpactAsTarget()
    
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
    }//end of getTableUserDefinedFields
    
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
    }//end of getColumnUserDefinedFields
    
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
	}//end of getExistingTables
	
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
	}//end of getExistingTablesDeclarationPaths
	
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
	}//end of getColumnDetails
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
	}//end of getCountDetails
	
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
	}//end of getCountDetailsMM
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
	}//end of getCountDetailsindirect
	public List getUpstreamgridforMap(String systemId,String envName,String tableName,String columnName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.loadUpstreamLineage(systemId, envName, tableName, columnName, projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getUpstreamgridforMap : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}//end of getUpstreamgridforMap
	public List getDownstreamgridforMap(String systemId,String envName,String tableName,String columnName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.loadDownstreamLineage(systemId, envName, tableName, columnName, projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getDownstreamgridforMap : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}//end of getDownstreamgridforMap
	public List getImpactAsSourceMM(String systemId,String envName,String tableName,String columnName,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.loadImpactAsSource(systemId, envName, tableName, columnName, mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getImpactAsSourceMM : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}//end of getImpactAsSourceMM
	public List getImpactAsTargetMM(String systemId,String envName,String tableName,String columnName,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.loadImpactAsTarget(systemId, envName, tableName, columnName, mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getImpactAsTargetMM : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}//end of getImpactAsTargetMM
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
	}//end of getBusniesrulegrid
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
	}//end of getLookupgrid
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
	}//end of getSqlExtarctgrid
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
	}//end of getTableDetails
	public LinkedHashMap getTableDirectSummary(String systemName,String envName,String tableName){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		LinkedHashMap countDetails = new LinkedHashMap();
		try {
			countDetails = environmentDao.loadDirectImpactSummary(systemName, envName,tableName);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableDirectSummary : {}", exp.getMessage());
		}

		return countDetails;
	}//end of getTableDirectSummary
	
	public LinkedHashMap getTableDirectSummaryMM(String systemName,String envName,String tableName,String mapids){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		LinkedHashMap countDetails = new LinkedHashMap();
		try {
			countDetails = environmentDao.loadDirectImpactSummaryMm(systemName, envName,tableName,mapids);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableDirectSummaryMM : {}", exp.getMessage());
		}

		return countDetails;
	}//end of getTableDirectSummaryMM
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
	}//end of getindirectimpactsummary
	public List getTableUpstreamgridforMap(String systemName,String envName,String tableName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.getTableForwardDataLineage(systemName, envName, tableName, projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableUpstreamgridforMap : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}//end of getTableUpstreamgridforMap()
	public List getTableDownstreamgridforMap(String systemName,String envName,String tableName,String projIds){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao(userDetails);
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.getTableReverseDataLineage(systemName, envName, tableName, projIds);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableDownstreamgridforMap : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}//end of getTableDownstreamgridforMap()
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
	}//end of getTableBusniesrulegrid()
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
	}//end of getTableLookupgrid()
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
	}//end of getTableSqlExtarctgrid()
	public List getTableImpactAsSourceMM(String systemName,String envName,String tableName,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.getImpactAsSourceDetails(systemName, envName, tableName, mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableImpactAsSourceMM : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}//end of getTableImpactAsSourceMM
	public List getTableImpactAsTargetMM(String systemName,String envName,String tableName,String mapid){
		
		SystemEnvironmentDao environmentDao = new SystemEnvironmentDao();
		List impactAnalysisVOList = new ArrayList<>();
		try {
			impactAnalysisVOList = environmentDao.getImpactAsTargetDetails(systemName, envName, tableName, mapid);
		}  catch (Exception exp) {
			logger.error("Exception occured in Method : getTableImpactAsTargetMM : {}", exp.getMessage());
		}

		return impactAnalysisVOList;
	}//end of getTableImpactAsTargetMM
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

}
