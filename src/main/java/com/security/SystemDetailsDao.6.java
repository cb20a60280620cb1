package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailsDao {

    private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

    private boolean initialized = false;
    private static final String columnLabels[] = {"SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME", "SDI CLASS NAME", "SDI DESCRIPTION"};
    private static final String columnNames[] = {"SYSTEM_NAME", "SYSTEM_ENVIRONMENT_NAME", "TABLE_NAME", "COLUMN_NAME", "SDI_CLASS_NAME", "SDI_CLASS_DESCRIPTION"};

    private UserDetails userDetails = null;

    public final JSONArray getMetadataTreeNodesByConfiguration3(String topNode, String catagoryType, final String userId, final String metaDataTypeFormat) {
        String[] topNodes = topNode.split(":");
        String tableName = null;
        JSONArray json = new JSONArray();
        Connection con = null;
        CallableStatement prst = null;
        ResultSet rs = null;
        StringBuilder milestonecolumns = new StringBuilder();
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        if (topNodes.length < 3) {
            return null;
        }
        String systemId = topNodes[0];
        String systemEnvName = topNodes[2];
        JSONObject ob;
        if (topNodes.length == 4) {
            tableName = topNodes[3];
        } else if (topNodes.length > 4) {
            // with more than four parts the table name is the second to last one
            tableName = topNodes[topNodes.length - 2];
        }

        try {
            con = ADSConnectionPool.getConnection();
            milestonecolumns.append(databaseUtilDAO.getUserPreference(userId, "DEFAULT_METADATA_COLUMN_ORDERING"));
            if ("".equalsIgnoreCase(milestonecolumns.toString())) {
                milestonecolumns.append(" ORDER BY insert_order ASC");
            }
            String query = null;
            if ("ENVIRONMENT".equals(catagoryType)) {
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration");
                query = StringUtils.replaceOnce(query, "?", "'" + AMMObjectTypes.SM_TABLE_ID + "'");
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(userId, "'", "''") + "'");
                query = StringUtils.replaceOnce(query, "?", String.valueOf(Long.parseLong(systemId.trim())));
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(systemEnvName, "'", "''") + "'");
            } else if (("TABLE".equals(catagoryType) || "ENTITY".equals(catagoryType) || "SYNONYM".equals(catagoryType) || "VIEW".equals(catagoryType)) && ("XSD".equalsIgnoreCase(metaDataTypeFormat) || "JSON".equalsIgnoreCase(metaDataTypeFormat))) {
                if (DBProperties.DatabaseType.ORACLE == ADSConnectionPool.getDatabaseType()) {
                    query = "SELECT STM.STM_ID,VST.STCM_ID,VST.COLUMN_NAME TABLE_NAME, NVL(STM.TYPE,'COLUMN') TYPE,COALESCE(VST.TYPE, null, 'COLUMN') ENTITY_TYPE ,VST.DECLARATION_PATH, STM.BUSINESS_ENTITY_TYPE "
                            + "FROM SYSTEM_TABLE_METADATA STM "
                            + "JOIN OBJECT_CONFIGURATIONS OBJCONF ON OBJCONF.OBJECT_ID = STM.STM_ID AND OBJCONF.OBJECT_TYPE_ID = ? AND OBJCONF.CONFIGURATION_USER = ? AND OBJCONF.CONFIGURATION_TYPE = ? "
                            + "RIGHT JOIN VALID_SYS_TBL_COL_METADATA  VST ON (STM.TABLE_NAME=VST.COLUMN_NAME AND STM.SYSTEM_ENV_NAME = VST.SYSTEM_ENV_NAME AND VST.SYSTEM_ID=STM.SYSTEM_ID) "
                            + " WHERE VST.SYSTEM_ID=? AND VST.SYSTEM_ENV_NAME=? AND VST.TABLE_NAME=? " + milestonecolumns;
                } else {
                    query = "SELECT STM.STM_ID,VST.STCM_ID,VST.COLUMN_NAME AS TABLE_NAME, ISNULL(STM.TYPE,'COLUMN') AS TYPE,COALESCE(VST.TYPE, null, 'COLUMN') AS ENTITY_TYPE ,VST.DECLARATION_PATH, STM.BUSINESS_ENTITY_TYPE "
                            + "FROM SYSTEM_TABLE_METADATA AS STM "
                            + "JOIN OBJECT_CONFIGURATIONS OBJCONF ON OBJCONF.OBJECT_ID = STM.STM_ID AND OBJCONF.OBJECT_TYPE_ID = ? AND OBJCONF.CONFIGURATION_USER = ? AND OBJCONF.CONFIGURATION_TYPE = ? "
                            + "RIGHT JOIN VALID_SYS_TBL_COL_METADATA  AS VST ON (STM.TABLE_NAME=VST.COLUMN_NAME AND STM.SYSTEM_ENV_NAME = VST.SYSTEM_ENV_NAME AND VST.SYSTEM_ID=STM.SYSTEM_ID) "
                            + " WHERE VST.SYSTEM_ID=? AND VST.SYSTEM_ENV_NAME=? AND VST.TABLE_NAME=? " + milestonecolumns;
                }
                query = StringUtils.replaceOnce(query, "?", "'" + AMMObjectTypes.SM_TABLE_ID + "'");
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(userId, "'", "''") + "'");
                query = StringUtils.replaceOnce(query, "?", "'CONFIG_MM_TREE_METADATA'");
                query = StringUtils.replaceOnce(query, "?", String.valueOf(Long.parseLong(systemId.trim())));
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(systemEnvName, "'", "''") + "'");
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(tableName, "'", "''") + "'");
            } else {
                query = "select STCM_ID,COLUMN_NAME AS TABLE_NAME, COALESCE(TYPE, null, 'COLUMN') AS TYPE ,DECLARATION_PATH "
                        + "from VALID_SYS_TBL_COL_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? " + milestonecolumns;
                query = StringUtils.replaceOnce(query, "?", String.valueOf(Long.parseLong(systemId.trim())));
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(systemEnvName, "'", "''") + "'");
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(tableName, "'", "''") + "'");
            }
            HashMap<String, Object> resultResultSet = ApplicationUtil.executeQuery(con, query);
            rs = (ResultSet) resultResultSet.get("ResultSet");
            prst = (CallableStatement) resultResultSet.get("CallableStatement");
            json.put(topNode);
            while (rs.next()) {
                ob = new JSONObject();
                try {
                    ob.put("ENTITY", rs.getString("TABLE_NAME"));
                    ob.put("TYPE", rs.getString("TYPE"));
                    ob.put("DECLARATION_PATH", rs.getString("DECLARATION_PATH"));
                    if ("ENVIRONMENT".equals(catagoryType)) {
                        ob.put("STM_ID", rs.getString("STM_ID"));
                        String businessTypeEntity = (rs.getString("BUSINESS_ENTITY_TYPE") == null) ? "" : rs.getString("BUSINESS_ENTITY_TYPE");
                        ob.put("BUSINESS_ENTITY_TYPE", businessTypeEntity);
                        ob.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessTypeEntity));
                    } else if (("TABLE".equals(catagoryType) || "ENTITY".equals(catagoryType) || "SYNONYM".equals(catagoryType) || "VIEW".equals(catagoryType)) && ("XSD".equalsIgnoreCase(metaDataTypeFormat) || "JSON".equalsIgnoreCase(metaDataTypeFormat))) {
                        ob.put("STM_ID", rs.getString("STM_ID"));
                        ob.put("STCM_ID", rs.getString("STCM_ID"));
                        ob.put("ENTITY_TYPE", rs.getString("ENTITY_TYPE"));
                        String businessTypeEntity = (rs.getString("BUSINESS_ENTITY_TYPE") == null) ? "" : rs.getString("BUSINESS_ENTITY_TYPE");
                        ob.put("BUSINESS_ENTITY_TYPE", businessTypeEntity);
                        ob.put("ENCODED_BUSINESS_ENTITY_TYPE", ApplicationUtil.encodeStringUsingURLEncoder(businessTypeEntity));
                    } else {
                        ob.put("STCM_ID", rs.getString("STCM_ID"));
                    }
                    json.put(ob.toString());
                } catch (JSONException e) {
                    logger.error("Exception occured in getMetadataTreeNodesByConfiguration() method : " + e.getMessage(), e);
                }

            }
        } catch (final Exception e) {
            logger.error("Exception Occured in getMetadataTreeNodesByConfiguration method,for nodeId: " + ApplicationUtil.replaceCLRFString(topNode), e);
        } finally {
            ADSConnectionPool.release(rs, prst, con);
        }
        return json;
    }

    /**
     * @param nodeTypeId
     * @param tableName
     * @return true if the count query returns a positive count
     */
    public static boolean isTablesExist(final String nodeTypeId, final String tableName) {

        Connection connection = null;
        PreparedStatement selectStatement = null;
        ResultSet resultSet = null;
        boolean returnTable = false;
        try {
            connection = ADSConnectionPool.getConnection();
            selectStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.istablesexist");
            selectStatement.setString(1, tableName);
            selectStatement.setString(2, nodeTypeId);
            resultSet = selectStatement.executeQuery();
            while (resultSet.next()) {
                if (resultSet.getInt(1) > 0) {
                    returnTable = true;
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during Method isTablesExist " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(resultSet, selectStatement, connection);
        }
        return returnTable;
    }

    /**
     * Updates the SAP schema of the system environment.
     *
     * @param systemEnvironmentForm
     * @param schemaName
     */
    public static void updateSapTablesToSysCon(final SystemEnvironmentForm systemEnvironmentForm, final String schemaName) {

        Connection connection = null;
        PreparedStatement updateStatement = null;

        try {
            connection = ADSConnectionPool.getConnection();
            updateStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.updatesaptablestosyscon");
            updateStatement.setString(1, schemaName);
            updateStatement.setString(2, systemEnvironmentForm.getSystemId());
            updateStatement.setString(3, systemEnvironmentForm.getSysEnvironmentName());
            updateStatement.executeUpdate();
        } catch (SQLException e) {
            logger.error("Exception Occured during Method isTablesExist " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(null, updateStatement, connection);
        }
    }

    /**
     * Updates the DBMS instance schema of the system environment.
     *
     * @param systemEnvironmentForm
     */
    public static void updateDbSchemasToSysCon(final SystemEnvironmentForm systemEnvironmentForm) {

        Connection connection = null;
        PreparedStatement updateStatement = null;

        try {
            connection = ADSConnectionPool.getConnection();
            updateStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.updatedbschemastosyscon");
            updateStatement.setString(1, systemEnvironmentForm.getDBMSInstanceSchema());
            updateStatement.setString(2, systemEnvironmentForm.getSystemId());
            updateStatement.setString(3, systemEnvironmentForm.getSysEnvironmentName());
            updateStatement.executeUpdate();
        } catch (SQLException e) {
            logger.error("Exception Occured during Method isTablesExist " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(null, updateStatement, connection);
        }
    }

    /**
     * Runs the system details check for the selected environment.
     *
     * @param systemId
     * @return the status of the request
     */
    public static RequestStatus checkSystemDetails(final String systemId, final String systemEnvName, final String tableName, final String columnName) {
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            if (!"undefined".equalsIgnoreCase(systemId) && !"".equalsIgnoreCase(systemId)) {
                if (null != columnName) {
                    stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanger.dao.systemdetailsdao.checksystemdetails");
                    stmt.setString(4, columnName);
                } else {
                    stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanger.dao.systemdetailsdao.checksystemtabledetails");
                }

                stmt.setInt(1, Integer.parseInt(systemId));
                stmt.setString(2, systemEnvName);
                stmt.setString(3, tableName);
                rs = stmt.executeQuery();
                while (rs.next()) {
                    rs.getInt("count");
                }
            }
            requestStatus.setRequestSuccess(Boolean.TRUE);
        } catch (SQLException e) {
            requestStatus.setRequestSuccess(Boolean.FALSE);
            requestStatus.setStatusMessage(e.toString());
            logger.error("Exception Occured in checkSystemDetails - {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return requestStatus;
    }

    public final List<SystemDetailsVO> getSystemsTree(final String userId) {
        try {
            Connection connection = null;
            PreparedStatement statement = null;
            ResultSet resultSet = null;
            List<SystemDetailsVO> sysList = new ArrayList<SystemDetailsVO>();
            try {
                Map<String, SystemEnvironmentVO> sysEnvMap = new LinkedHashMap<String, SystemEnvironmentVO>();
                connection = ADSConnectionPool.getConnection();
                Map<String, SystemDetailsVO> sysMap = new LinkedHashMap<String, SystemDetailsVO>();
                int counter = 0;
                boolean userAssndToSys = false;

                // Without user details or with master permission all systems are listed
                if ((this.userDetails == null) || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                    String query = "com.brivonix.systemmanager.dao.systemdetailsdao.getsystemstreeformetadataconfig";
                    statement = SqlQueryLoader.prepareStatement(connection, query);
                } else {
                    String query = "com.brivonix.systemmanager.dao.systemdetailsdao.getsystemstreeformetadataconfigbyassignedusers";
                    statement = SqlQueryLoader.prepareStatement(connection, query);
                    userAssndToSys = true;
                }

                statement.setString(++counter, AMMObjectTypes.SM_ENVIRONMENT_ID);
                statement.setString(++counter, userId);
                statement.setString(++counter, "CONFIG_MM_TREE_METADATA");
                statement.setString(++counter, AMMObjectTypes.SM_TABLE_ID);
                statement.setString(++counter, userId);
                statement.setString(++counter, "CONFIG_MM_TREE_METADATA");
                statement.setString(++counter, AMMObjectTypes.SM_TABLE_ID);
                statement.setString(++counter, userId);
                statement.setString(++counter, "CONFIG_MM_TREE_METADATA");
                if (userAssndToSys) {
                    statement.setString(++counter, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    statement.setString(++counter, userId);
                    statement.setString(++counter, AMMObjectTypes.ADS_USER_ID);
                    statement.setString(++counter, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    statement.setString(++counter, userId);
                }

                statement.setString(++counter, AMMObjectTypes.SM_TABLE_ID);
                statement.setString(++counter, userId);
                statement.setString(++counter, "CONFIG_MM_TREE_METADATA");
                if (userAssndToSys) {
                    statement.setString(++counter, AMMObjectTypes.SM_ENVIRONMENT_ID);
                    statement.setString(++counter, userId);
                    statement.setString(++counter, AMMObjectTypes.ADS_USER_ID);
                    statement.setString(++counter, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                    statement.setString(++counter, userId);
                }

                resultSet = statement.executeQuery();
                List<SystemEnvironmentVO> sysEnvList;
                List<TablesVo> tablesList;
                List<String> schemaList;
                while (resultSet.next()) {
                    String systemId = resultSet.getString("SYSTEM_ID");
                    String systemName = resultSet.getString("SYSTEM_NAME");
                    String sceId = resultSet.getString("SCE_ID");
                    String systemEnvName = resultSet.getString("SYSTEM_ENV_NAME");
                    String dbType = resultSet.getString("DATABASE_TYPE");
                    String stmId = resultSet.getString("STM_ID");
                    String configId = resultSet.getString("CONFIGURATION_ID");
                    SystemDetailsVO vo;
                    if (!sysMap.containsKey(systemId)) {
                        vo = new SystemDetailsVO();
                        vo.setSystemId(systemId);
                        vo.setSystemName(systemName);
                        sysEnvList = new ArrayList<SystemEnvironmentVO>();
                        vo.setEnvList(sysEnvList);
                        sysList.add(vo);
                        sysMap.put(systemId, vo);
                    } else {
                        vo = sysMap.get(systemId);
                        sysEnvList = vo.getEnvList();
                    }

                    if (!"".equals(sceId)) {
                        SystemEnvironmentVO sysEnvVo = new SystemEnvironmentVO();
                        sysEnvVo.setSystemId(systemId);
                        sysEnvVo.setSystemName(systemName);
                        sysEnvVo.setSceid(sceId);
                        sysEnvVo.setSysEnvironmentName(systemEnvName);
                        sysEnvVo.setDataBaseType(dbType);
                        sysEnvVo.setBusinessEntityType(resultSet.getString("ENV_BUSINESS_ENTITY_TYPE"));
                        if (!sysEnvMap.containsKey(sceId)) {
                            tablesList = new ArrayList<TablesVo>();
                            schemaList = new ArrayList<String>();
                            sysEnvVo.setTablesList(tablesList);
                            sysEnvVo.setSchemaList(schemaList);
                            sysEnvList.add(sysEnvVo);
                            sysEnvMap.put(sceId, sysEnvVo);
                        } else {
                            sysEnvVo = sysEnvMap.get(sceId);
                            tablesList = sysEnvVo.getTablesList();
                            schemaList = sysEnvVo.getSchemaList();
                        }

                        if (!"".equals(stmId)) {
                            TablesVo tableVo = new TablesVo();
                            tableVo.setSystemId(systemId);
                            tableVo.setSystemName(systemName);
                            tableVo.setEnvName(systemEnvName);
                            tableVo.setSce_id(sceId);
                            tableVo.setDataBaseType(dbType);
                            tableVo.setStmId(stmId);
                            tableVo.setTableName(resultSet.getString("TABLE_NAME"));
                            tableVo.setBusinessEntityType(resultSet.getString("BUSINESS_ENTITY_TYPE"));
                            tableVo.setType(resultSet.getString("TYPE"));
                            tableVo.setRootTable(ApplicationUtil.parseBoolean(resultSet.getString("ROOT_TABLE"), false));
                            tableVo.setConfigChecked(!"-1".equals(configId));
                            tableVo.setSchemaName(resultSet.getString("SCHEMA_NAME"));
                            final String schemaName = resultSet.getString("SCHEMA_NAME");
                            if (schemaName != null && !schemaList.contains(schemaName) && !(("Hortonworks".equalsIgnoreCase(dbType) || "Cloudera".equalsIgnoreCase(dbType) || "MapR".equalsIgnoreCase(dbType)) && "[No Schema]".equalsIgnoreCase(schemaName))) {

                                schemaList.add(schemaName);
                            }
                            tablesList.add(tableVo);
                        }
                    }
                }
            } catch (SQLException e) {
                logger.error(ApplicationUtil.escapeJava("Exception Occured during Method getTablesForMappingTreeConfig loginUser " + userId), e);
                throw new DaoException("Exception Occured during Method getTablesForMappingTreeConfig loginUser " + userId);
            } finally {
                ADSConnectionPool.release(resultSet, statement, connection);
            }
            return sysList;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String checkEnvironmentAllTablesInConfiguration(final String systemId, final String systemEnvName, final String userId) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String configType = "ALLTABLES";
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.checkenvironmentalltablesinconfiguration");
            ps.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
            ps.setString(2, userId);
            ps.setString(3, "CONFIG_MM_TREE_METADATA");
            ps.setString(4, AMMObjectTypes.SM_TABLE_ID);
            ps.setString(5, userId);
            ps.setString(6, "CONFIG_MM_TREE_METADATA");
            ps.setString(7, systemId);
            ps.setString(8, systemEnvName);
            rs = ps.executeQuery();
            if (rs.next()) {
                configType = rs.getString("CONFIGURATION_TYPE");
            }
        } catch (final SQLException e) {
            logger.error("Exception Occured in checkEnvironmentAllTablesInConfiguration systemEnvName " + ApplicationUtil.replaceCLRFString(systemEnvName), e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return configType;
    }

    /**
     * @param systemId
     * @param systemEnvName
     * @param tableName
     * @return true if the count query returns a positive count
     */
    public static boolean isTableExist(final String systemId, final String systemEnvName, final String tableName) {

        Connection connection = null;
        PreparedStatement selectStatement = null;
        ResultSet resultSet = null;
        boolean returnTable = false;
        try {
            connection = ADSConnectionPool.getConnection();
            selectStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.istableexist");
            selectStatement.setString(1, ApplicationUtil.escapeHtmlChars(tableName));
            selectStatement.setString(2, systemEnvName);
            selectStatement.setString(3, systemId);
            resultSet = selectStatement.executeQuery();
            while (resultSet.next()) {
                if (resultSet.getInt(1) > 0) {
                    returnTable = true;
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during Method isTableExist " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(resultSet, selectStatement, connection);
        }
        return returnTable;
    }

    /**
     * @param systemId
     * @param systemEnvName
     * @param tableName
     * @param columnName
     * @return true if the count query returns a positive count
     */
    public static boolean isColumnExist(String systemId, String systemEnvName, String tableName, String columnName) {

        Connection connection = null;
        PreparedStatement selectStatement = null;
        ResultSet resultSet = null;
        boolean returnColumn = false;
        try {
            connection = ADSConnectionPool.getConnection();
            selectStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.iscolumnexist");
            selectStatement.setString(1, ApplicationUtil.escapeHtmlChars(columnName));
            selectStatement.setString(2, ApplicationUtil.escapeHtmlChars(tableName));
            selectStatement.setString(3, systemEnvName);
            selectStatement.setString(4, systemId);
            resultSet = selectStatement.executeQuery();
            while (resultSet.next()) {
                if (resultSet.getInt(1) > 0) {
                    returnColumn = true;
                }
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during Method isColumnExist " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(resultSet, selectStatement, connection);
        }
        return returnColumn;
    }

}
