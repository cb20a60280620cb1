package com.brivonix.systemmanager.dataloading;

import com.brivonix.systemmanager.vo.TableAttributesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.security.SqlQueryLoader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLoader {
	
	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);

	private static final Timestamp timeStamp = new Timestamp((new Date()).getTime());

	private static boolean isColumnName(String name) {
		if (StringUtils.isEmpty(name))
			return false;
		for (char c : name.toCharArray()) {
			if (!Character.isLetterOrDigit(c) && c != '_')
				return false;
		}
		return true;
	}

	public List getExistingViews(String systemID, String systemEnvName, String DATABASE_TYPE) {
		List views = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		
		try{
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdtwhrsidenametype");
			stmt.setInt(1,Integer.parseInt(systemID));
			stmt.setString(2,systemEnvName);
			rs = stmt.executeQuery();

			String tableName;
			String schemaName;
			while(rs.next()){
				tableName = rs.getString("TABLE_NAME");

				schemaName = rs.getString("SCHEMA_NAME");
				if (StringUtils.isNotEmpty(schemaName) && tableName.startsWith(schemaName))
					tableName = tableName.substring(schemaName.length() + 1) + " (" + schemaName + ")"+"(VIEW)";
				else
				{
					int dotIndex;
					if( (dotIndex = tableName.indexOf('.')) != -1){
						schemaName = tableName.substring(0, dotIndex);
						tableName = tableName.substring(dotIndex + 1) + " (" + schemaName + ")"+"(VIEW)" ;
					}else {
						tableName = tableName + " (VIEW)";
					}
				}
				views.add(tableName);
			}
		}catch(SQLException ex){
			logger.error("Exception Occured during getExistingViews ", ex);
		}finally{
			ADSConnectionPool.release(rs, stmt, con);
		}
		return views;
	}

	public List getExistingComponents(String systemID, String systemEnvName, String DATABASE_TYPE) {
		List tables = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try{
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdtwhrsidenametypecomponent");
			stmt.setInt(1,Integer.parseInt(systemID));
			stmt.setString(2,systemEnvName);
			rs = stmt.executeQuery();

			String tableName;
			while(rs.next()){
				tableName = rs.getString("TABLE_NAME");
				int dotIndex;
				if( (dotIndex = tableName.indexOf('.')) != -1){
					String schemaName = tableName.substring(0, dotIndex);
					tableName = tableName.substring(dotIndex + 1);
					tableName = tableName + " (" + schemaName + ")";
				}
				tables.add(tableName);
			}
		}catch(SQLException ex){
			logger.error("Exception Occured during getExistingComponents ", ex);
		}finally{
			ADSConnectionPool.release(rs, stmt, con);
		}
		return tables;
	}

	/**
	 * Inserts table metadata for each template row whose table has no metadata row yet.
	 * @param templateRowList
	 * @param systemID
	 * @param sysEnvName
	 * @param createdBy
	 * @param headerNames
	 * @return
	 */
	public static boolean insertIntoSystemMetaData(List templateRowList, String systemID, String sysEnvName, String createdBy, List headerNames) {
		boolean success = true;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Hashtable htRowDetails = null;
		Connection con = null;
		try{
			con = ADSConnectionPool.getConnection();
			for(int i=0; i< templateRowList.size(); i++){
				htRowDetails = (Hashtable)templateRowList.get(i);
				stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidtname"); 
				stmt.setInt(1,Integer.parseInt(systemID));
				stmt.setString(2,sysEnvName);
				stmt.setString(3,(String)htRowDetails.get("TABLE_NAME"));
				rs = stmt.executeQuery();
				//insert only when there is no entry for this table yet
				if(!rs.next()){
					success = insertIntoSystemTableMetaData(htRowDetails, systemID, sysEnvName,  createdBy, headerNames,con,true);
					templateRowList.set(i, htRowDetails);
				}
				ADSConnectionPool.release(rs, stmt);
			}
		}catch(SQLException ex){
			logger.error("Exception Occured during saving insertIntoSystemMetaData ", ex);
		}finally{
			ADSConnectionPool.release(rs, stmt, con);
		}
		return success;
	}

	/**
	 * Inserts the table metadata of one template row.
	 * @param templateRowDetails
	 * @param systemID
	 * @param sysEnvName
	 * @param createdBy
	 * @param headerNames
	 * @param con
	 * @param zeroMode
	 * @return
	 */
	public static boolean insertIntoSystemTableMetaData(Hashtable templateRowDetails, String systemID, String sysEnvName, String createdBy, List headerNames,Connection con,boolean zeroMode) {
		 
		// the given connection is left open when zeroMode is set, as the caller loops over rows with it
		boolean success = true;
		PreparedStatement stmt = null;
		String VALID = "0";
		
		String tableName = (String)templateRowDetails.get("TABLE_NAME");
		if("".trim().equals(tableName)){
			templateRowDetails.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
			return false;
		}
		
		try{
			//if con is not present then get it
			if(!zeroMode || con==null){
				con = ADSConnectionPool.getConnection();
				zeroMode=false;
			}
			
			String QUERY = DatabaseUtil.buildInsertIntoSystemTableMetaDataQuery(headerNames);
			
			stmt = con.prepareStatement(QUERY);
			
			int index = 0;
			stmt.setInt(++index, Integer.parseInt(systemID));
			stmt.setString(++index, tableName);
			stmt.setString(++index, sysEnvName);
			if(headerNames.contains("TABLE_DEF"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_DEF"));
			// one parameter position is skipped here
			++index;
			if(headerNames.contains("TABLE_COMMENTS"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_COMMENTS"));
			stmt.setTimestamp(++index, timeStamp);
			stmt.setString(++index,createdBy);
			stmt.setTimestamp(++index, timeStamp);
			stmt.setString(++index,createdBy);
			stmt.setString(++index,VALID);
			stmt.setString(++index,"TABLE");
			if(headerNames.contains("LOGICAL_TABLE_NAME"))
				stmt.setString(++index,(String)templateRowDetails.get("LOGICAL_TABLE_NAME"));
			if(headerNames.contains("TABLE_USER_DEFINITION1"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION1"));
			if(headerNames.contains("TABLE_USER_DEFINITION2"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION2"));
			if(headerNames.contains("TABLE_USER_DEFINITION3"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION3"));
			if(headerNames.contains("TABLE_USER_DEFINITION4"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION4"));
			if(headerNames.contains("TABLE_USER_DEFINITION5"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION5"));
			if(headerNames.contains("TABLE_USED_IN_GAP_ANALYTSIS"))
				stmt.setString(++index,(String)templateRowDetails.get("TABLE_USED_IN_GAP_ANALYTSIS"));
			if(headerNames.contains("TABLE_USER_DEFINITION6"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION6"));
			if(headerNames.contains("TABLE_USER_DEFINITION7"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION7"));
			if(headerNames.contains("TABLE_USER_DEFINITION8"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION8"));
			if(headerNames.contains("TABLE_USER_DEFINITION9"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION9"));
			if(headerNames.contains("TABLE_USER_DEFINITION10"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION10"));
			if(headerNames.contains("FILE_TYPE"))
				stmt.setString(++index, (String)templateRowDetails.get("FILE_TYPE"));
			if(headerNames.contains("TABLE_CLASS"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_CLASS"));
			
			stmt.setInt(++index, 1);

			stmt.executeUpdate();

		}catch(SQLException ex){
			logger.error("Exception Occured during insertIntoSystemTableMetaData ", ex);
			success = false;
			templateRowDetails.put("REMARKS", ex.getMessage());
		}catch(Exception ex){
			logger.error("Exception Occured during insertIntoSystemTableMetaData ", ex);
			success = false;
			String remarks = (String)templateRowDetails.get("REMARKS");
			if(remarks==null) remarks="";
			templateRowDetails.put("REMARKS",remarks+" "+ex.getMessage());
		}finally{
			ADSConnectionPool.release(stmt);
			if(!zeroMode)
				ADSConnectionPool.release(con);
		}

		return success;
	}

	/**
	 * Updates the last modification data of a table's metadata row.
	 * @param vo1
	 * @param systemID
	 * @param sysEnvName
	 * @param credentials
	 * @return
	 */
	public static boolean updateSystemTableMetaData(TableAttributesVo vo1, String systemID, String sysEnvName,String credentials) {

		boolean success = true;
		PreparedStatement stmt = null;
		Connection con = null;
		String VALID = "0";

		try{
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dataloading.metadataloader.updtsystblmtdtsetlastmddate"); 
			stmt.setTimestamp(1,timeStamp);
			stmt.setString(2,credentials);
			stmt.setString(3,VALID);
			stmt.setString(4,"TABLE");
			stmt.setInt(5,Integer.parseInt(systemID));
			stmt.setString(6,sysEnvName);
			
			stmt.setString(7,vo1.getTableName());

			stmt.executeUpdate();
		}catch(SQLException ex){
			logger.error("Exception Occured during updateSystemTableMetaData", ex);
			success = false;
		}finally{
			ADSConnectionPool.release(null, stmt, con);
		}

		return success;
	}

	/**
	 * Inserts the column metadata of every template row.
	 * @param templateRowList
	 * @param systemID
	 * @param sysEnvName
	 * @param credentials
	 * @param headerNames
	 * @return
	 */
	public boolean insertIntoSystemMetaDataColumns(List templateRowList, String systemID, String sysEnvName, String credentials, List headerNames) {
		boolean success = true;

		Hashtable htRowDetails = null;
		Connection con = null;

		try{
			con = ADSConnectionPool.getConnection();
			for(int i=0; i< templateRowList.size(); i++){
				htRowDetails = (Hashtable)templateRowList.get(i);

				success = insertIntoSystemMetaDataTableColumn(htRowDetails, systemID, sysEnvName, credentials, headerNames , i,con,true);
				if(!success){ 
					templateRowList.set(i, htRowDetails);
				}
			}

		}catch(Exception ex){
			logger.error("Exception Occured during insertIntoSystemMetaDataColumns: ", ex);
		}finally{
			ADSConnectionPool.release(con);
		}
		return success;
	}

	/**
	 * Inserts the column metadata of one template row.
	 * @param templateRowDetails
	 * @param systemID
	 * @param sysEnvName
	 * @param createdBy
	 * @param headerNames
	 * @param insertOrder
	 * @param con
	 * @param zeroMode
	 * @return
	 */
	public static boolean insertIntoSystemMetaDataTableColumn(Hashtable templateRowDetails, String systemID, String sysEnvName, String createdBy, List headerNames , int insertOrder,Connection con,boolean zeroMode) {
		// the given connection is left open when zeroMode is set, as the caller loops over rows with it
		boolean success = false;
		CallableStatement stmt = null;
		StringBuilder  QUERY = new StringBuilder();
		int i = 0;
		int j = 0;
		String insertQuery[] = null;
		String NlsPrefix = "";

		DBProperties.DatabaseType ibisDBType = ADSConnectionPool.getDatabaseType();
		NlsPrefix = (ibisDBType==DBProperties.DatabaseType.ORACLE)?"":"N";


		QUERY.append("insert into SYSTEM_TABLE_COLUMNS_METADATA ");
		QUERY.append('(');

		ListIterator iterator = headerNames.listIterator();
		String tCol;
		
		//loop to create a dynamic query based on the columns of the file considered
		while (iterator.hasNext()) {
			
			tCol = (String) iterator.next();
			if ("TABLE_DEF".equalsIgnoreCase(tCol)
					|| "TABLE_COMMENTS".equalsIgnoreCase(tCol)
					|| "LOGICAL_TABLE_NAME".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION1".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION2".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION3".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION4".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION5".equalsIgnoreCase(tCol)
					|| "TABLE_USED_IN_GAP_ANALYTSIS".equalsIgnoreCase(tCol)
					|| "TABLE_CLASS".equalsIgnoreCase(tCol)
					|| "FILE_TYPE".equalsIgnoreCase(tCol) 
					|| "TABLE_ALIAS".equalsIgnoreCase(tCol) ) {
			} else {
				if (!isColumnName(tCol)) {
					templateRowDetails.put("REMARKS", "INVALID COLUMN NAME " + tCol);
					return false;
				}
				QUERY.append(tCol).append(',');
			}
		}
		QUERY.append(" SYSTEM_ID, SYSTEM_ENV_NAME, CREATED_DATETIME, LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME, CREATED_BY,VALID,INSERT_ORDER) values (");

		iterator = headerNames.listIterator();
		while (iterator.hasNext()) {
			tCol = (String) iterator.next();
			if ("TABLE_DEF".equalsIgnoreCase(tCol)
					|| "TABLE_COMMENTS".equalsIgnoreCase(tCol)
					|| "LOGICAL_TABLE_NAME".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION1".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION2".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION3".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION4".equalsIgnoreCase(tCol)
					|| "TABLE_USER_DEFINITION5".equalsIgnoreCase(tCol)
					|| "TABLE_USED_IN_GAP_ANALYTSIS".equalsIgnoreCase(tCol)
					|| "FILE_TYPE".equalsIgnoreCase(tCol) 
					|| "TABLE_CLASS".equalsIgnoreCase(tCol) 
					|| "COLUMN_CLASS".equalsIgnoreCase(tCol) 
					|| "TABLE_ALIAS".equalsIgnoreCase(tCol) ){
				continue;
			}else{
				QUERY.append("?").append(',');
			}
		}
		QUERY.append("?,?,?,?,?,?,1,?");	
		QUERY.append(')');

		insertQuery = QUERY.toString().split("\\?");
		try{

			//if con is not present then get it
			if(!zeroMode || con==null){
				con = ADSConnectionPool.getConnection();
				zeroMode=false;
			}

			j =0;
			Map KVPairs = new LinkedHashMap();
			String data = null;
			for (i = 0; i < headerNames.size() ; i++) {
				tCol = (String)headerNames.get(i);
				if (("TABLE_DEF".equalsIgnoreCase(tCol)
						|| "TABLE_COMMENTS".equalsIgnoreCase(tCol)
						|| "LOGICAL_TABLE_NAME".equalsIgnoreCase(tCol))
						&& !"FILE_TYPE".equalsIgnoreCase(tCol)) {
					continue;
				} else{
					data = (String)templateRowDetails.get(headerNames.get(i));
					
					//checking for table name and column name not being empty
					if("TABLE_NAME".equalsIgnoreCase((String)headerNames.get(i).toString())){
						if("".equals(data)){
							templateRowDetails.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
							return false;
						}
					}else 
						if("COLUMN_NAME".equalsIgnoreCase((String)headerNames.get(i).toString())){
						if("".equals(data)){
							templateRowDetails.put("REMARKS", "COLUMN_NAME SHOULD NOT BE EMPTY");
							return false;
						}
					}
					if("COL_IDENTITY_FLAG".equalsIgnoreCase(tCol) || "COL_NULLABLE_FLAG".equalsIgnoreCase(tCol)
							|| "PRIMARY_KEY_FLAG".equalsIgnoreCase(tCol) || "NATURAL_KEY_FLAG".equalsIgnoreCase(tCol)
							|| "FOREIGN_KEY_FLAG".equalsIgnoreCase(tCol) || "SDI_FLAG".equalsIgnoreCase(tCol)
							|| "BUSINESS_KEY_FLAG".equalsIgnoreCase(tCol)){
						if(data != null && !"NULL".equalsIgnoreCase(data)&& !"TRUE".equalsIgnoreCase(data) 
							&& !"1.0".equalsIgnoreCase(data)&& !"Y".equalsIgnoreCase(data) 
							&& !"YES".equalsIgnoreCase(data) && !"1".equalsIgnoreCase(data) && !"T".equalsIgnoreCase(data))
							data = "N";
						else
							data = "Y";
					}
				}

				if(data != null){
					data = NlsPrefix + "'" + data.replaceAll("'", "''") + "'";
				}
				if("COL_DATATYPE".equalsIgnoreCase(tCol))
					KVPairs.put(j++, data);
				else{
					if("NULL".equalsIgnoreCase(data)) data="";
					KVPairs.put(j++, data);
				}
			}

			KVPairs.put(j++, String.valueOf(Integer.parseInt(systemID)));
			KVPairs.put(j++, NlsPrefix + "'" + sysEnvName.replaceAll("'", "''") + "'");

			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			if(ibisDBType==DBProperties.DatabaseType.ORACLE){
				KVPairs.put(j++, "to_date('"+sdf.format(timeStamp)+"','MM-DD-YYYY HH24:MI:SS')");
			}else{
				KVPairs.put(j++, "'"+sdf.format(timeStamp)+"'");
			}
			KVPairs.put(j++, NlsPrefix + "'" + createdBy.replaceAll("'", "''") + "'");
			if(ibisDBType==DBProperties.DatabaseType.ORACLE){
				KVPairs.put(j++, "to_date('"+sdf.format(timeStamp)+"','MM-DD-YYYY HH24:MI:SS')");
			}else{
				KVPairs.put(j++, "'"+sdf.format(timeStamp)+"'");
			}
			KVPairs.put(j++, NlsPrefix + "'" + createdBy.replaceAll("'", "''") + "'");
			//insert_order
			KVPairs.put(j, String.valueOf(insertOrder));
			QUERY = new StringBuilder();
			for (j = 0; j < insertQuery.length-1; j++) {
				QUERY.append(insertQuery[j])
				.append((String)KVPairs.get(j));
			}
			QUERY.append(insertQuery[insertQuery.length - 1]);
			HashMap res = ApplicationUtil.executeDMLQuery(con,QUERY.toString());
			stmt = (CallableStatement)res.get("CallableStatement");
			int count = ((Integer)res.get("ResultSet")).intValue();
			if (count > 0)
				success = true;
			else
				success = false;

		}catch(Exception ex){
			logger.error("Exception Occured during insertIntoSystemMetaDataTableColumn ", ex);
			success = false;
			String remarks = (String)templateRowDetails.get("REMARKS");
			if(remarks==null) remarks="";
			templateRowDetails.put("REMARKS",remarks+" "+ex.getMessage());

		}finally{   
			ADSConnectionPool.release(stmt);
			if(!zeroMode)
				ADSConnectionPool.release(con);
		}
		return success;
	}

}
