package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * DAO behind the type-ahead suggestion lists for environments, tables and columns, and the
 * metadata search grid. Every public method logs and swallows exceptions, so callers get an empty
 * or partly filled list instead of an error.
 */
public class SystemEnvironmentDao {


	private static final Logger logger= Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();

	private UserDetails userDetails;
	/**
	 * Read only when the per-user query text is built in getMetadataDetails, where it picks the
	 * quoting style around the user id.
	 */
	private boolean initialized = false;

	/**
	 * Returns ID/NAME pairs of environments whose name matches the typed text, optionally limited
	 * to one system. Empty text returns an empty list without opening a connection.
	 */
	public final List<Map<String,String>> getEnvironmentSuggestions(HashMap<String,Object> paraMap){
		Connection connection = null;
		PreparedStatement preparedStatement =null;
		ResultSet resultSet = null;
		Map<String,String> outputMap = null;
		List<Map<String,String>> list = new ArrayList<>(); 
		String sql="";
		int paramIndex =0;

		try {
			String environmentName = (String) paraMap.get("EnvironmentName");
			if("".equals(environmentName)){
				return (list);
			}
			String additionalKeyValueData = (String) paraMap.get("AdditionalKeyValueData");
			// The JSON must carry all four keys below, since JSONObject.get throws on a missing
			// key and the method then returns an empty list.
			JSONObject json = new JSONObject(additionalKeyValueData);
			String filterBy = (String) json.get("FILTER_STARTS_WITH").toString();
			String ends = (String) json.get("FILTER_ENDS_WITH").toString();
			String exact = (String) json.get("FILTER_EXACT_MATCH").toString();
			String systemId = (String) json.get("SYSTEM_ID").toString();
			// Builds the LIKE pattern. For example, "ab" gives "ab%ab" when both starts-with and
			// ends-with are "Y", "ab%" for starts-with, "%ab" for ends-with, "ab" unchanged for
			// exact match, and "%ab%" otherwise. Starts-with and ends-with are checked before
			// exact match, so they win when more than one flag is set.
			if(filterBy.equalsIgnoreCase("Y") && ends.equalsIgnoreCase("Y")){
				environmentName = environmentName+"%"+environmentName;
			}else if(filterBy.equalsIgnoreCase("Y")){
				environmentName = environmentName +"%";
			}else if(ends.equalsIgnoreCase("Y")){
				environmentName = "%"+environmentName;
			}else if(exact.equalsIgnoreCase("Y")){

			}else{
				environmentName = "%"+environmentName+"%";
			}
			paramIndex=0;
			int usePerm=0;
			connection = ADSConnectionPool.getConnection();
			// An empty SYSTEM_ID means "all systems". Any other value selects the query that adds
			// a system filter.
			if("".equals(systemId)){
				// Users without the com.ads.master permission get the per-user query. With a null
				// userDetails the unrestricted query is used.
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.environmentSuggestionsbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.environmentSuggestions");
				}
				// An underscore is a single-character wildcard in LIKE. Escaping it with a
				// backslash makes it match literally, and the ESCAPE clause is spliced in only
				// then. Otherwise the placeholder is blanked so the SQL still parses.
				if(environmentName.contains("_")){
					environmentName = environmentName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				// The per-user queries expect three leading parameters in this order: environment
				// type id, user type id, user id. Every later index shifts by three.
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
			}else{
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.environmentSuggestionsbynamesysidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.environmentSuggestionsbynamesysid");
				}
				if(environmentName.contains("_")){
					environmentName = environmentName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,systemId);
			}
			// The name pattern is always the last bound parameter, so it must remain the final "?"
			// in every query variant.
			preparedStatement.setString(++paramIndex,environmentName);
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next()) {
				outputMap = new HashMap<>();
				outputMap.put("ID", resultSet.getString("SCE_ID"));
				outputMap.put("NAME", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				list.add(outputMap);
			}
		}catch (Exception e) {
			logger.error("Exception at environmentSuggestions Method "+e.getMessage(),e);
		}
		finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return (list);
	}
	/**
	 * Same as getEnvironmentSuggestions for tables. ENV_ID takes precedence over SYSTEM_ID, and
	 * when both are empty all tables are searched.
	 */
	public final List<Map<String,String>> getTableSuggestions(HashMap<String,Object> paraMap){
		Connection connection = null;
		PreparedStatement preparedStatement =null;
		ResultSet resultSet = null;
		Map<String,String> outputMap = null;
		List<Map<String,String>> list = new ArrayList<>(); 
		String sql="";
		int paramIndex =0;

		try {
			String tableName = (String) paraMap.get("TableName");
			if("".equals(tableName)){
				return (list);
			}
			String additionalKeyValueData = (String) paraMap.get("AdditionalKeyValueData");
			JSONObject json = new JSONObject(additionalKeyValueData);
			String filterBy = (String) json.get("FILTER_STARTS_WITH").toString();
			String ends = (String) json.get("FILTER_ENDS_WITH").toString();
			String exact = (String) json.get("FILTER_EXACT_MATCH").toString();
			// ENV_ID and SYSTEM_ID are both required keys, even when empty.
			String envId = (String) json.get("ENV_ID").toString();
			String systemId = (String) json.get("SYSTEM_ID").toString();
			if(filterBy.equalsIgnoreCase("Y") && ends.equalsIgnoreCase("Y")){
				tableName = tableName+"%"+tableName;
			}else if(filterBy.equalsIgnoreCase("Y")){
				tableName = tableName +"%";
			}else if(ends.equalsIgnoreCase("Y")){
				tableName = "%"+tableName;
			}else if(exact.equalsIgnoreCase("Y")){

			}else{
				tableName = "%"+tableName+"%";
			}

			int usePerm=0;
			connection = ADSConnectionPool.getConnection();
			paramIndex=0;
			// Only one scope filter is applied: environment first, then system, then none.
			if(!"".equals(envId)){
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbynameenvidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbynameenvid");
				}
				if(tableName.contains("_")){
					tableName = tableName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,envId);

			}else if(!"".equals(systemId)){
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbynamesysidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbynamesysid");
				}
				if(tableName.contains("_")){
					tableName = tableName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,systemId);

			}else{
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestionsbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.tableSuggestions");
				}
				if(tableName.contains("_")){
					tableName = tableName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
			}
			preparedStatement.setString(++paramIndex, tableName);
			// The fetch size only controls how many rows the driver pulls per round trip. It does
			// not cap the result.
			preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next()) {
				String tableId = resultSet.getString("STM_ID");
				outputMap = new HashMap<>();
				outputMap.put("ID", tableId);
				outputMap.put("NAME", resultSet.getString("TABLE_NAME"));
				list.add(outputMap);
			}
		}catch (Exception e) {
			logger.error("Exception at tableSuggestions Method "+e.getMessage(),e);
		}
		finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return (list);
	}


	/**
	 * Same as the other suggestion methods for columns. Scope precedence is table id, then
	 * environment id, then system id, then none.
	 */
	public final List<Map<String,String>> getColumnSuggestions(HashMap<String,Object> paraMap){
		Connection connection = null;
		PreparedStatement preparedStatement =null;
		ResultSet resultSet = null;
		Map<String,String> outputMap = null;
		List<Map<String,String>> list = new ArrayList<>();  
		String sql="";
		int paramIndex =0;

		try {
			String columnName = (String) paraMap.get("ColumnName");
			if("".equals(columnName)){
				return (list);
			}
			String additionalKeyValueData = (String) paraMap.get("AdditionalKeyValueData");
			JSONObject json = new JSONObject(additionalKeyValueData);
			String filterBy = (String) json.get("FILTER_STARTS_WITH").toString();
			String ends = (String) json.get("FILTER_ENDS_WITH").toString();
			String exact = (String) json.get("FILTER_EXACT_MATCH").toString();
			String systemId = (String) json.get("SYSTEM_ID").toString();
			String envId = (String) json.get("ENV_ID").toString();
			// TABLE_ID, ENV_ID and SYSTEM_ID are all required keys. An empty string means "not
			// set".
			String tableId = (String) json.get("TABLE_ID").toString();
			if(filterBy.equalsIgnoreCase("Y") && ends.equalsIgnoreCase("Y")){
				columnName = columnName+"%"+columnName;
			}else if(filterBy.equalsIgnoreCase("Y")){
				columnName = columnName +"%";
			}else if(ends.equalsIgnoreCase("Y")){
				columnName = "%"+columnName;
			}else if(exact.equalsIgnoreCase("Y")){

			}else{
				columnName = "%"+columnName+"%";
			}

			int usePerm=0;
			connection = ADSConnectionPool.getConnection();
			paramIndex=0;
			if(!"".equals(tableId)){//filter by table id
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynametabidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynametabid");
				}
				if(columnName.contains("_")){
					columnName = columnName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				// In this branch the scope id is bound before the name, right after the optional
				// three permission parameters.
				preparedStatement.setString(++paramIndex,tableId);
				preparedStatement.setString(++paramIndex,columnName);

			}else if(!"".equals(envId)){//filter by environment id
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynameenvidbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynameenvid");
				}
				if(columnName.contains("_")){
					columnName = columnName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,envId);
				preparedStatement.setString(++paramIndex,columnName);
			}else if(!"".equals(systemId)){//filter by system id
				// This branch has no per-user query variant, so the system id and name are always
				// bound at fixed positions 1 and 2.
				sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbynamesysid");
				if(columnName.contains("_")){
					columnName = columnName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1,systemId);
				preparedStatement.setString(2,columnName);
			}else{
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestionsbyuser");
				}else{
					sql = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.columnSuggestions");
				}
				if(columnName.contains("_")){
					columnName = columnName.replace("_", "\\_");
					sql = sql.replace("%ESCAPE_CHAR%", "   escape '\\'");
				}else{
					sql = sql.replace("%ESCAPE_CHAR%", " ");
				}
				preparedStatement = connection.prepareStatement(sql);
				if(usePerm!=0){
					preparedStatement.setString(++paramIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
					preparedStatement.setString(++paramIndex,AMMObjectTypes.ADS_USER_ID);
					preparedStatement.setString(++paramIndex,userDetails.getUserId());
				}
				preparedStatement.setString(++paramIndex,columnName);
			}

			// This applies to whichever branch prepared the statement. Every branch has already
			// bound the name pattern.
			preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next()) {
				String columnId = resultSet.getString("STCM_ID");
				outputMap = new HashMap<>();
				outputMap.put("ID", columnId);
				outputMap.put("NAME", resultSet.getString("COLUMN_NAME"));
				list.add(outputMap);
			}
		}catch (Exception e) {
			logger.error("Exception at columnSuggestions Method "+e.getMessage(),e);
		}
		finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return (list);
	}


	/**
	 * Raw list of LinkedHashMap rows, keeping the column order used to fill each row.
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	public final List getMetadataDetails(HashMap<String,Object> paraMap){

		Connection connection = null;
		List resultList = new ArrayList();
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		LinkedHashMap tempMap=null;
		boolean associatedToBT = false;
		try
		{
			connection = ADSConnectionPool.getConnection();
			String systemName="";
			String str;
			String envName=null;
			String tableName=null; 
			String columnName=null;
			String exactMatch="";
			String startsWithOrEndsWith="";
			String endsWith="";
			int usePerm=0;
			String query;
			// SYSTEM_NAME, EXACT_MATCH, STARTS_WITH and ENDS_WITH are required when AdditionalData
			// is present. ENV_NAME, TABLE_NAME and COLUMN_NAME are optional and stay null when
			// absent.
			if((str =(String) paraMap.get("AdditionalData"))!= null)
			{			
				JSONObject jsonArray = new JSONObject(str) ; 	
				// these names are bound as statement parameters of the filter below
				systemName= jsonArray.get("SYSTEM_NAME").toString();
				if(jsonArray.has("ENV_NAME")){
					envName=jsonArray.get("ENV_NAME").toString();
				}
				if(jsonArray.has("TABLE_NAME")){
					tableName=jsonArray.get("TABLE_NAME").toString();
				}
				if(jsonArray.has("COLUMN_NAME")){
					columnName=jsonArray.get("COLUMN_NAME").toString();
				}
				exactMatch=jsonArray.get("EXACT_MATCH").toString();
				startsWithOrEndsWith=jsonArray.get("STARTS_WITH").toString();
				endsWith=jsonArray.get("ENDS_WITH").toString();
				if(jsonArray.has("BGM_TERM_ASSOCIATED_VIEW")) {
					associatedToBT=jsonArray.getBoolean("BGM_TERM_ASSOCIATED_VIEW");
				}
			}

			if(associatedToBT){
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getmetadatainfowithbustermassocbyuser");
				}else{
					query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getmetadatainfowithbustermassoc");
				}
			}else{
				if(userDetails!=null && !AppSecurity.isPermitted("com.ads.master", userDetails)){
					usePerm=1;
					query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfobyuser");
				}else{
					// For privileged users the query is chosen by the deepest level supplied. A
					// missing environment means a system-level query, even if a table or column
					// name was given.
					if(envName==null){
						query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfoBySystem");   
					}else if(tableName==null){
						query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfoByEnvironment");
					}else if(columnName==null){
						query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfoByTable");
					}else{
						query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.getMetadataInfo");
					}
				}
			}

			// filterby and filterParams must stay in step: each " = ?" or " LIKE ?" fragment
			// appended here is matched by exactly one entry, in the same order. These are the only
			// parameters bound below.
			String filterby="";
			List<String> filterParams = new ArrayList<>();
			// First pass: an exact case-insensitive match, or a contains match such as "%ab%".
			if("Y".equals(exactMatch)){
				if(systemName != null && !"".equals(systemName)){
					filterby = " AND Upper(SD.SYSTEM_NAME) = Upper(?) ";
					filterParams.clear();
					filterParams.add(systemName);
				}
				if(envName != null && !"".equals(envName)){
					filterby += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) = Upper(?) ";
					filterParams.add(envName);
				}
				if(tableName != null && !"".equals(tableName)){
					filterby += " AND Upper(STM.TABLE_NAME) = Upper(?) ";
					filterParams.add(tableName);
				}
				if(columnName != null && !"".equals(columnName)){
					filterby += " AND  Upper(STCM.COLUMN_NAME) =  Upper(?) ";
					filterParams.add(columnName);
				}
			}else{
				if(systemName != null && !"".equals(systemName)){
					filterby = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add("%" + systemName + "%");
				}
				if(envName != null && !"".equals(envName)){
					filterby += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add("%" + envName + "%");
				}
				if(tableName != null && !"".equals(tableName)){
					filterby += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add("%" + tableName + "%");
				}
				if(columnName != null && !"".equals(columnName)){
					filterby += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add("%" + columnName + "%");
				}
			}

			// A second pass that may rebuild the filter. STARTS_WITH "Y" gives a suffix pattern
			// "%ab", and ENDS_WITH "N" gives a prefix pattern "ab%". The clear() runs only when
			// the system name is non-empty.
			if("Y".equals(startsWithOrEndsWith)){
				if(!"".equals(systemName)){
					filterby = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add("%" + systemName);
				}
				if(envName != null && !"".equals(envName)){
					filterby += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add("%" + envName);
				}
				if(tableName != null && !"".equals(tableName)){
					filterby += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add("%" + tableName);
				}
				if(columnName != null && !"".equals(columnName)){
					filterby += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add("%" + columnName);
				}
			}else if ("N".equals(endsWith)){
				if(!"".equals(systemName)){
					filterby = " AND Upper(SD.SYSTEM_NAME) LIKE Upper(?) ";
					filterParams.clear();
					filterParams.add(systemName + "%");
				}
				if(envName != null && !"".equals(envName)){
					filterby += " AND Upper(SCE.SYSTEM_ENVIRONMENT_NAME) LIKE Upper(?) ";
					filterParams.add(envName + "%");
				}
				if(tableName != null && !"".equals(tableName)){
					filterby += " AND Upper(STM.TABLE_NAME) LIKE Upper(?) ";
					filterParams.add(tableName + "%");
				}
				if(columnName != null && !"".equals(columnName)){
					filterby += " AND Upper(STCM.COLUMN_NAME) LIKE Upper(?) ";
					filterParams.add(columnName + "%");
				}			
			}

			// Type ids are substituted as text into the business-term query before any statement
			// is prepared.
			if(associatedToBT) {
				query = query.replace("%SM_COLUMN_TYPE_ID%", AMMObjectTypes.SM_COLUMN_ID);
				query = query.replace("%BGM_BT_TYPE_ID%", AMMObjectTypes.BGM_TERM_ID);
			}
			String querysb = query;	
			if(usePerm!=0){
				querysb = StringUtils.replaceOnce(querysb, "?",AMMObjectTypes.SM_ENVIRONMENT_ID);
				querysb = StringUtils.replaceOnce(querysb, "?", AMMObjectTypes.ADS_USER_ID);
				querysb = StringUtils.replaceOnce(querysb, "?", (initialized?'\'':"N\'")+ userDetails.getUserId() +"\'");
			}	
			// The filter fragment is inserted last, after the placeholder replacements, so its "?"
			// marks are the only ones left to bind.
			querysb = querysb.replace("%FILTERBY%", filterby);
			callableStatement = connection.prepareCall(querysb);
			int paramIndex = 0;
			// Indexes start at 1 and follow the order in which the fragments were added to
			// filterby.
			for (String filterParam : filterParams) {
				callableStatement.setString(++paramIndex, filterParam);
			}
			resultSet = callableStatement.executeQuery();

			while (resultSet.next()){
				tempMap = new LinkedHashMap<String, Object>();
				tempMap.put("SYSTEM_NAME",resultSet.getString("system_name"));
				// STCMID is overwritten at each deeper level that was requested, so it ends up as
				// the id of the most specific object: the system, environment, table or column id.
				tempMap.put("STCMID", resultSet.getString("SYSTEM_ID"));
				if(envName!=null){
					tempMap.put("ENV_NAME",resultSet.getString("system_env_name"));
					tempMap.put("STCMID", resultSet.getString("SCE_ID"));
				}else{
					tempMap.put("ENV_NAME","");
				}
				if(tableName!=null){
					tempMap.put("TABLE_NAME",resultSet.getString("table_name"));
					tempMap.put("STCMID", resultSet.getString("STM_ID"));
				}else{
					tempMap.put("TABLE_NAME","");
				}
				if(columnName!=null){
					tempMap.put("COLUMN_NAME",resultSet.getString("column_name"));
					tempMap.put("sdiflag",resultSet.getString("sdi_flag"));
					tempMap.put("sdidescription",resultSet.getString("sdi_description"));
					tempMap.put("STCMID", resultSet.getString("STCM_ID"));
				}else{
					tempMap.put("COLUMN_NAME","");
					tempMap.put("sdiflag",resultSet.getString("sdi_flag"));
					tempMap.put("sdidescription",resultSet.getString("sdi_description"));
				}
				// Composite key of all four ids, for example "10:20:30:40". A missing level shows
				// up as "null" in its slot.
				tempMap.put("IDS", resultSet.getString("SYSTEM_ID") + ":" + resultSet.getString("SCE_ID") + ":" + resultSet.getString("STM_ID") + ":" 
						+ resultSet.getString("STCM_ID"));

				if(associatedToBT) {
					// getInt turns a SQL NULL into 0, so an unassociated row yields "0".
					tempMap.put("ASSOC_BUS_TERM_ID", String.valueOf(resultSet.getInt("ASSOC_BUS_TERM_ID")));
				}

				resultList.add(tempMap);
			}
		} 
		catch(Exception exception){
			logger.error("Exception occured in method : getMetadataDetails ", exception);
		}
		finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return resultList;
	}

}
