package com.brivonix.systemmanager.dataloading;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.security.SqlQueryLoader;
import java.math.BigDecimal;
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
import java.util.Properties;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLoader {

	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);
	private static final Timestamp timeStamp = new Timestamp(new Date().getTime());	

   /**
    * Builds the UPDATE statement for one row of the system table column metadata
    * @param custAttributes
    * @param sysId
    * @param envId
    * @param user
    * @param component_columns
    * @return the statement, or an empty string on failure
    */
	public static String updateSystemMetaDataTableColumn(Hashtable custAttributes, String sysId, String envId, String user, List component_columns) {
		int isrDao =  ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ?  1 : 0;
		final StringBuilder query = new StringBuilder();
		String columnName = ""; 
		if("".equals(custAttributes.get("COLUMN_NAME"))) {
			custAttributes.put("REMARKS", "COLUMN_NAME SHOULD NOT BE EMPTY");
		}
		else {
			query.append("UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET ");
			for(ListIterator listIterator = component_columns.listIterator(); listIterator.hasNext();) {
				columnName = (String) listIterator.next();
				if(("TABLE_DEF".equalsIgnoreCase(columnName)) || ("TABLE_SDI_FLAG".equalsIgnoreCase(columnName)) ||
						("TABLE_SDI_CLASSIFICATION".equalsIgnoreCase(columnName)) || ("TABLE_SDI_DESCRIPTION".equalsIgnoreCase(columnName)) ||
						("TABLE_COMMENTS".equalsIgnoreCase(columnName)) || ("LOGICAL_TABLE_NAME".equalsIgnoreCase(columnName)) ||
						("TABLE_NAME".equalsIgnoreCase(columnName)) || ("COLUMN_NAME".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION1".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION2".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION3".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION4".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION5".equalsIgnoreCase(columnName)) || ("TABLE_USED_IN_GAP_ANALYTSIS".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION6".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION7".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION8".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION9".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION10".equalsIgnoreCase(columnName)) || ("FILE_TYPE".equalsIgnoreCase(columnName)) ||
						("FILE_LOCATION".equalsIgnoreCase(columnName)) || ("TABLE_CLASS".equalsIgnoreCase(columnName)) ||
						("TABLE_ALIAS".equalsIgnoreCase(columnName)) || ("SDI_FLAG".equalsIgnoreCase(columnName)) ||
						("SDI_CLASSIFICATION".equalsIgnoreCase(columnName)) || ("SDI_DESCRIPTION".equalsIgnoreCase(columnName)) ||
						("BUSINESS_ENTITY_TYPE".equalsIgnoreCase(columnName))) {
				}
				else {
					query.append(ApplicationUtil.excelToDBColumn(columnName)).append("= ?, ");
				}
			}
			query.append("last_modified_date_time = ?, last_modified_by = ?, valid = 1 WHERE STCM_ID = ?");
			String splitQuery[] = query.toString().split("\\?");
			String value = "";
			Map queryValues = new LinkedHashMap();		

			/* Appending all the column params in the query
		       	  custAttributes holds the value of each column, and component_columns holds all DB columns from the excel sheet,
	              hence that map is used to set values for all DB columns configured in the excel
			*/				
			try {
                int count = 0;
				
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

				for(int l = 0; l < component_columns.size(); l ++) {
					columnName = (String) component_columns.get(l);
					if(("TABLE_DEF".equalsIgnoreCase(columnName)) || ("TABLE_SDI_FLAG".equalsIgnoreCase(columnName)) ||
							("TABLE_SDI_CLASSIFICATION".equalsIgnoreCase(columnName)) || ("TABLE_SDI_DESCRIPTION".equalsIgnoreCase(columnName)) ||
							("TABLE_COMMENTS".equalsIgnoreCase(columnName)) || ("LOGICAL_TABLE_NAME".equalsIgnoreCase(columnName)) ||
							("TABLE_NAME".equalsIgnoreCase(columnName)) || ("COLUMN_NAME".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION1".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION2".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION3".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION4".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION5".equalsIgnoreCase(columnName)) || ("TABLE_USED_IN_GAP_ANALYTSIS".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION6".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION7".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION8".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION9".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION10".equalsIgnoreCase(columnName)) || ("FILE_TYPE".equalsIgnoreCase(columnName)) ||
							("FILE_LOCATION".equalsIgnoreCase(columnName)) || ("TABLE_CLASS".equalsIgnoreCase(columnName)) ||
							("TABLE_ALIAS".equalsIgnoreCase(columnName)) || ("SDI_FLAG".equalsIgnoreCase(columnName)) ||
							("SDI_CLASSIFICATION".equalsIgnoreCase(columnName)) || ("SDI_DESCRIPTION".equalsIgnoreCase(columnName)) ||
							("BUSINESS_ENTITY_TYPE".equalsIgnoreCase(columnName))) {

					}
					else {
						value = (String) custAttributes.get(columnName);
						if("NULL".equalsIgnoreCase(value)) {
							value = "";
						}
						if("COL_IDENTITY_FLAG".equalsIgnoreCase(columnName) || "COL_NULLABLE_FLAG".equalsIgnoreCase(columnName) ||
								"PRIMARY_KEY_FLAG".equalsIgnoreCase(columnName) || "NATURAL_KEY_FLAG".equalsIgnoreCase(columnName) ||
								"FOREIGN_KEY_FLAG".equalsIgnoreCase(columnName) || "COLUMN_USED_IN_GAP_ANALYSIS".equalsIgnoreCase(columnName) ||
								"BUSINESS_KEY_FLAG".equalsIgnoreCase(columnName)) {
							if(value != null && !"NULL".equalsIgnoreCase(value) && !"TRUE".equalsIgnoreCase(value) && !"1.0".equalsIgnoreCase(value) && !"Y".equalsIgnoreCase(value) &&
									!"YES".equalsIgnoreCase(value) && !"1".equalsIgnoreCase(value)  && !"T".equalsIgnoreCase(value)) {
								value = "N";
							}
							else {
								value = "Y";
							}
						}
						if (value != null) {
						    if(value.trim().isEmpty()) {
								value = "";
							}
						    value = (isrDao != 0 ? "'" : "N'") + value.replaceAll("'", "''") + "'";
						}
						if("COL_DATATYPE".equalsIgnoreCase(columnName)) {
							queryValues.put(count, value);
						}
						else {
							if("NULL".equalsIgnoreCase(value)) {
								value = "";
							}
							queryValues.put(count, value);
						}
						count++;
					}
				}
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					queryValues.put(count++, "to_date('" + sdf.format(timeStamp) + "','MM-DD-YYYY HH24:MI:SS')");
				}
				else {
					queryValues.put(count++, "'" + sdf.format(timeStamp) + "'");
				}
				queryValues.put(count++, (isrDao != 0 ? "'" : "N'") + String.valueOf(user).replaceAll("'", "''") + "'");
				Object stcmId = custAttributes.get("STCM_ID");
				queryValues.put(count, stcmId == null ? "null" : new BigDecimal(stcmId.toString().trim()).toPlainString());
				final StringBuilder query1 = new StringBuilder();
				for(int i = 0; i < splitQuery.length-1; i++) {
					query1.append(splitQuery[i]).append((String) queryValues.get(i));
				}
				query1.append(splitQuery[splitQuery.length - 1]).append((String) queryValues.get(queryValues.size()-1));
				return query1.toString();
			}
			catch (Exception e) {
				logger.error("Exception Occured during updateSystemMetaDataTableColumn ", e);
				String tmpValue = (String) custAttributes.get("REMARKS");		
				custAttributes.put("REMARKS", (tmpValue != null ? tmpValue : "") + " " + e.getMessage());
			}
			finally {
				if(custAttributes.containsKey("STCM_ID")) {
					custAttributes.remove("STCM_ID");
				}
			}
		}
		return columnName = "";
	}

	/**
	 * Function returns a Hash Map which consists of Comments(value) for each Column (key)
	 * @param conn
	 * @param dbType
	 * @param table
	 * @param owner
	 * @return
	 */
	private static HashMap<String,String> getColumnComments(Connection conn,String dbType,String table,String owner){
		HashMap colsMap = new HashMap();
		PreparedStatement commentsPtmt = null;
		ResultSet comments = null;
		String query = null;
		try {
			if ("SQLServer".equalsIgnoreCase(dbType)) {
				query = "SELECT CAST([value] AS varchar(max)) as COLUMN_COMMENTS, objname as COLUMN_NAME FROM fn_listextendedproperty (default, 'schema', 'dbo', 'table',? , 'column',default)";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
			} else if ("Oracle".equalsIgnoreCase(dbType)) {
				query = "select COMMENTS AS COLUMN_COMMENTS, COLUMN_NAME from ALL_COL_COMMENTS WHERE TABLE_NAME =?  AND OWNER =?";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
				commentsPtmt.setString(2, owner);
			} else if ("MySQL".equalsIgnoreCase(dbType)) {
				query = "select COLUMN_COMMENT AS COLUMN_COMMENTS, COLUMN_NAME from information_schema.columns where TABLE_NAME = ? AND TABLE_SCHEMA = ?";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
				commentsPtmt.setString(2, owner);
			}else if ("Teradata".equalsIgnoreCase(dbType)) {
				query = "select commentstring  as COLUMN_COMMENTS, columnname as COLUMN_NAME from dbc.columns where tablename = ?";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
			}else if ("Pervasive".equalsIgnoreCase(dbType)) {
				query = "select commentstring  as COLUMN_COMMENTS, COLUMN_NAME from dbc.columns where tablename = ?";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
			}else{
				throw new RuntimeException("Object Not Found");
			}

			comments = commentsPtmt.executeQuery();
			while (comments.next()) {
				String comment = comments.getString("COLUMN_COMMENTS");
				String name = comments.getString("COLUMN_NAME");
				colsMap.put(name, comment);
			}
		}
		 catch (SQLException sqe) {
			 logger.error("Exception Occured during getCommentsForTable ", sqe);
		}
		finally {
			ADSConnectionPool.release(comments,commentsPtmt);
		}

		return colsMap;
	}

	/**
     * Function gets the existing tables details of excel enviornment
     * @param sys_id
     * @param sysenv_id
     * @param user
     * @return
     */
    public Map<String , String> getExistingTablesOfExcelEnv(String sys_id, String sysenv_id, String user) {

    	Map<String , String> tablesmap = new LinkedHashMap<String , String>();
		PreparedStatement tablespreparedStatement = null;
		ResultSet tablesresultSet = null;
		Connection connection = null;
		
		try {
			connection = ADSConnectionPool.getConnection();
			
			tablespreparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dataloading.metadataloader.sltexistabsfrmexcelenv");
			tablespreparedStatement.setFetchSize(1000);
			tablespreparedStatement.setInt(1, Integer.parseInt(sys_id));
			tablespreparedStatement.setString(2, sysenv_id);
		
			tablesresultSet = tablespreparedStatement.executeQuery();
			while (tablesresultSet.next()) {
				tablesmap.put(tablesresultSet.getString("STM_ID"), tablesresultSet.getString("TABLE_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getExistingTablesOfExcelEnv ",e);
		} finally {
			ADSConnectionPool.release(tablesresultSet, tablespreparedStatement, connection);
		}
		return  tablesmap;
	}

    /**
     * function delete existing tables from table metadata and its respective columns from the tables table metadata for the excel environment
     * @param sys_id
     * @param sysenv_id
     * @param delTablesList
     * @return
     */
    public boolean deleteExistingTablesMetadata(String sys_id, String sysenv_id, List delTablesList) {

		PreparedStatement deletetablesptmt = null;
		PreparedStatement deletecolumnnames = null;
		int result = 0;
		boolean isSuccess = false;
		Connection conn = null;
		
		try {
			conn = ADSConnectionPool.getConnection();
			deletecolumnnames = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dataloading.metadataloader.delsltexittabscolsfrmexcelenv");
			deletetablesptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dataloading.metadataloader.delsltexittabsfrmexcelenv");
			for(ListIterator listIterator = delTablesList.listIterator(); listIterator.hasNext();) {
				deletecolumnnames.setInt(1, Integer.parseInt(sys_id));
				deletecolumnnames.setString(2, sysenv_id);
				String tablename = (String) listIterator.next();
				deletecolumnnames.setString(3, tablename);
				if((result = deletecolumnnames.executeUpdate()) > 0) {
					deletetablesptmt.setInt(1, Integer.parseInt(sys_id));
					deletetablesptmt.setString(2, sysenv_id);
					deletetablesptmt.setString(3, tablename);
					result = deletetablesptmt.executeUpdate();
				}
			}
			if(result > 0) {
				isSuccess = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during deleteExistingTablesMetadata ",e);

		} finally {
			ADSConnectionPool.release(deletetablesptmt);
			ADSConnectionPool.release(deletecolumnnames, conn);
		}
		return  isSuccess;
	}

    /**
     * Function create Excel system Environment Model and append  Existing tables metadata with new and duplicate component tables for source,target and Transformation environment
     * @param sys_id
     * @param sysenv_id
     * @param tablesList
     * @param userName
     * @return
     */
    public DBEnvironment getAllComponentsAppend(String sys_id, String sysenv_id, List tablesList, String userName) {

		int stmId = Integer.parseInt(sys_id);
		String sys_name = null;
		PreparedStatement sysSTM = null;
		ResultSet rsSysSTM = null;
		Connection conn = null;
		DBEnvironment model = new DBEnvironment(sysenv_id);

		DBSystem system = new DBSystem(stmId);
		Map<String , String> existingTabs = getExistingTablesOfExcelEnv(sys_id,sysenv_id,userName);

		try {
			conn = ADSConnectionPool.getConnection();
			sysSTM = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dataloading.metadataloader.getallcomponentsExcel");
			sysSTM.setInt(1, stmId);
			rsSysSTM = sysSTM.executeQuery();
			while (rsSysSTM.next()) {
				sys_name = rsSysSTM.getString("SYSTEM_NAME");
			}
		} catch (Exception e) {
			logger.error("Exception occured during getAllComponentsExcelAppend ",e);

		} finally {
			ADSConnectionPool.release(rsSysSTM, sysSTM, conn);
		}
		try {
			List values = new ArrayList(existingTabs.values());
			tablesList.removeAll(values);
			values.addAll(tablesList);

			for (Object component : values) {
				String tableName = component.toString();
				DBTable table = new DBTable(tableName);
				table.setTableType(DBTable.TableType.TABLE);
				if(!tablesList.contains(tableName))	{
					table.setMarked(true);
				}
				model.addTable(tableName, table);
			}
			system.setSystemName(sys_name);
			model.setSystem(system);
		} catch (Exception e) {
			logger.error("Exception occured during getAllComponentsAppend ",e);
		}
		return model;
	}

    /**
     * Function create Excel system Environment Model and write Existing tables metadata with only new component tables for source,target and Transformation environment
     * @param sys_id
     * @param sysenv_id
     * @param tableslist
     * @param userName
     * @return
     */
    public DBEnvironment getAllComponents(String sys_id, String sysenv_id, List tableslist, String userName)  {

		int stmId = Integer.parseInt(sys_id);
		String sys_name = null;
		PreparedStatement sysSTM = null;
		ResultSet rsSysSTM = null;
		Connection conn = null;
		DBEnvironment model = new DBEnvironment(sysenv_id);

		DBSystem system = new DBSystem(stmId);

		try {
			conn = ADSConnectionPool.getConnection();
			sysSTM = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dataloading.metadataloader.getallcomponentsExcel");
			sysSTM.setInt(1, stmId);
			rsSysSTM = sysSTM.executeQuery();
			while (rsSysSTM.next()) {
				sys_name = rsSysSTM.getString("SYSTEM_NAME");
			}
		} catch (Exception e) {
			logger.error("Exception occured during getAllComponentsExcel ",e);
		} finally {
			ADSConnectionPool.release(rsSysSTM, sysSTM, conn);
		}
		try {
			for (Object component : tableslist) {
				String tableName = component.toString();
				DBTable table = new DBTable(tableName);
				table.setTableType(DBTable.TableType.TABLE);
				model.addTable(tableName, table);
			}
			system.setSystemName(sys_name);
			model.setSystem(system);
		} catch (Exception e) {
			logger.error("Exception occured during getAllComponents ",e);
		}
		return model;
	}

	/**
	 * Runs the auto update query for the source system and environment
	 * @param srcSysId
	 * @param srcSysEnvId
	 * @return true if any row was updated
	 */
	public static boolean autoUpdateSourceMetadata(String srcSysId, String srcSysEnvId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		boolean isSuccess;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dataloading.metadataloader.autoupdatesource");
			preparedStatement.setString(1, srcSysId);
			preparedStatement.setString(2,  srcSysEnvId);
			int rowsUpdated = preparedStatement.executeUpdate();
			if(rowsUpdated>0)
				isSuccess = true;
			else
				isSuccess = false;
		} catch(SQLException sqle) {
			logger.error("Exception Occured during Auto Update Source", sqle);
			 return false;
		} finally {
			ADSConnectionPool.release(null,preparedStatement,connection);
		}

		return isSuccess;

	}

	 /**
     * Runs the auto update query for the target system and environment
     * @param trgSysId
     * @param trgSysEnvId
     * @return true if any row was updated
     */
    public static boolean autoUpdateTargetMetadata(String trgSysId, String trgSysEnvId) {
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        boolean isSuccess;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dataloading.metadataloader.autoupdatetarget");
            preparedStatement.setString(1,  trgSysId);
            preparedStatement.setString(2,  trgSysEnvId);
            int rowsUpdated = preparedStatement.executeUpdate();
            if(rowsUpdated>0)
                isSuccess = true;
            else
                isSuccess = false;
        } catch(SQLException sqle) {
            logger.error("Exception Occured during Auto Update Target", sqle);
             return false;
        } finally {
            ADSConnectionPool.release(null,preparedStatement,connection);
        }
        return isSuccess;
    }

	public static List getSystemTableIds(String systemId, String sysEnvName) {
		// DaoException is passed on without being declared
		try {
			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement preparedStatement = null;
			List stmIds;
			try{
				 stmIds =  new ArrayList();
				 connection = ADSConnectionPool.getConnection();
				 preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemresourcedao.selectsystabidbysysidenvname");
	 		     preparedStatement.setString(1, systemId);
	 		     preparedStatement.setString(2, sysEnvName);
				 rs = preparedStatement.executeQuery();
				 while (rs.next()) {
					 stmIds.add( rs.getString("STM_ID"));
			     }
			} catch(SQLException sqle){
				logger.error("Exception Occured during Method getSystemTableIds systemId {} sysEnvName {} - {}", systemId,sysEnvName,sqle.getMessage());
				throw new DaoException("Exception Occured during Method getSystemTableIds ");

			} finally {
				ADSConnectionPool.release(rs, preparedStatement, connection);
			}
		  return 	stmIds;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List getSystemTableColumnIds(String systemId, String sysEnvName) {
		// DaoException is passed on without being declared
		try {
			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement preparedStatement = null;
			List stcmIds = null;
			try{
				stcmIds =  new ArrayList();
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemresourcedao.selectsyscolidbysysidenvname");
			    preparedStatement.setString(1, systemId);
				preparedStatement.setString(2, sysEnvName);
				rs = preparedStatement.executeQuery();
				while (rs.next()) {
					 stcmIds.add(rs.getString("STCM_ID"));
				}
			} catch(SQLException sqle){
				logger.error("Exception Occured during Method getSystemTableColumnIds systemId {} sysEnvName {} - {}",systemId,sysEnvName,sqle.getMessage());
				throw new DaoException("Exception Occured during Method getSystemTableColumnIds ");

			} finally {
				ADSConnectionPool.release(rs, preparedStatement, connection);
			}
			return 	stcmIds;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	 public Connection getCSVSystemConnection(Properties props,String file) {
			Connection con = null;		
			try {
				con = ADSConnectionPool.getQuickConnection("org.relique.jdbc.csv.CsvDriver","jdbc:relique:csv:"+file, props);
			}catch (Exception e) {
				logger.error("Error in getCSVSystemConnection : {}", e.getMessage());
			}
			return con;		
		}
	

}
