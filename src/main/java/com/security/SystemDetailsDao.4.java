package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.users.permissions.AppSecurity;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemDetailsDao {

  private UserDetails userDetails;
  private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);
  private boolean initialized = false;
  private static final String[] columnNames = {
    "SYSTEM_NAME",
    "SYSTEM_ENVIRONMENT_NAME",
    "TABLE_NAME",
    "COLUMN_NAME",
    "SDI_CLASS_NAME",
    "SDI_CLASS_DESCRIPTION"
  };

  {
    userDetails = null;
  }

  /**
   * This method is used for Get SystemEnvironments in the form of List which Required Parameters
   * are SystemId, SystemEnvironmentName and Status
   *
   * @param systemId
   * @param name
   * @param status
   * @return List
   */
  public static List getSystemEnvs(String systemId, String name, String status) {
    try {
      List systemEnvList = new ArrayList();
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      new CommonDao();

      try {
        connection = ADSConnectionPool.getConnection();
        String query = "";

        query =
            "SELECT SYSTEM_ENVIRONMENT_TYPE "
                + "      ,SYSTEM_ENVIRONMENT_NAME "
                + "      ,SYSTEM_ID "
                + "      ,SYSTEM_NAME "
                + "      ,SERVER_PLATFORM "
                + "      ,SERVER_OS_VERSION "
                + "      ,SPECIAL_APP_CON_INSTS "
                + "      ,CREATED_DATETIME "
                + "      ,LAST_MODIFIED_BY "
                + "      ,LAST_MODIFIED_DATE_TIME "
                + "      ,CREATED_BY "
                + "      ,IP_ADDRESS "
                + "      ,PORT "
                + "      ,DBMS_NAME "
                + "      ,DBMS_INSTANCE_SCHEMA "
                + "      ,ENV_INTENDED_USE_DESCR "
                + "      ,ENVIRONMENT_NOTES "
                + "      ,USER_NAME "
                + "      ,PASSWORD "
                + "      ,DATABASE_TYPE "
                + "      ,DATABASE_URL "
                + "      ,DATABASE_DRIVER "
                + "      ,LAST_LOADING_TIME "
                + "      ,USER_ID "
                + "      ,DB_DOMAIN "
                + "      ,DATA_FILE_NAME "
                + "      ,DATA_FILE "
                + "      ,PWD_ENCRYPT_FLAG "
                + "      ,FILE_MANAGEMENT_SYSTEM_TYPE "
                + "      ,FILE_LOCATION "
                + "      ,PROD_SYSTEM_ID "
                + "      ,PROD_SYSTEM_NAME "
                + "      ,PROD_ENVIRONMENT_NAME "
                + "      ,TABLE_DISPLAY_FLAG "
                + "      ,VIEW_DISPLAY_FLAG "
                + "      ,SYNONYM_DISPLAY_FLAG "
                + "      ,STATUS "
                + "      ,SYSTEM_NUMBER "
                + "      ,DESTINATION "
                + "      ,CLIENT "
                + "      ,SAP_MANUAL_TABLES "
                + "      ,SCE_ID "
                + "      ,MAX_NO_OF_CONNECTIONS "
                + "      ,MIN_NO_OF_CONNECTIONS "
                + "      ,NO_OF_PARTITIONS "
                + "      ,MODEL_FILE "
                + "      ,MODEL_FILE_NAME "
                + "      ,FIELD_DELIMITER "
                + "      ,ROW_DELIMITER      "
                + "      ,DATABASE_OPTIONS "
                + "      ,DATABASE_POOL_TYPE "
                + "      ,VERSION "
                + "      ,VERSION_LABEL "
                + "      ,CHANGED_DESC ,STATUS, VISIBLE, BUSINESS_ENTITY_TYPE "
                + " FROM SYS_CON_ENVIRONMENTS "
                + "where SYSTEM_ID = ? "
                + "and SYSTEM_ENVIRONMENT_NAME = ? "
                + "and status in (?) "
                + "order by  version desc";

        preparedStatement = connection.prepareStatement(query);
        preparedStatement.setString(1, systemId);
        preparedStatement.setString(2, name);
        if ("All".equals(status)) {
          status = "Active , Passive";
        }
        preparedStatement.setString(3, status);
        resultSet = preparedStatement.executeQuery();
        SystemEnvironmentVO systemEnvironmentVO = null;
        while (resultSet.next()) {
          systemEnvironmentVO = new SystemEnvironmentVO();
          systemEnvironmentVO.setSystemId(resultSet.getString("SYSTEM_ID"));
          systemEnvironmentVO.setSystemName(resultSet.getString("SYSTEM_NAME"));
          systemEnvironmentVO.setSysEnvironmentType(resultSet.getString("SYSTEM_ENVIRONMENT_TYPE"));
          systemEnvironmentVO.setSysEnvironmentName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
          systemEnvironmentVO.setSysEnvironmentId("" + (resultSet.getInt("SCE_ID")));
          systemEnvironmentVO.setSystemName(resultSet.getString("SYSTEM_NAME"));
          systemEnvironmentVO.setServerPlatForm(resultSet.getString("SERVER_PLATFORM"));
          systemEnvironmentVO.setServerOSVersion(resultSet.getString("SERVER_OS_VERSION"));
          systemEnvironmentVO.setSpecialApprovalContvyInstructions(
              resultSet.getString("SPECIAL_APP_CON_INSTS"));
          systemEnvironmentVO.setIpAddress(resultSet.getString("IP_ADDRESS"));
          systemEnvironmentVO.setPort(resultSet.getString("PORT"));
          systemEnvironmentVO.setDBMSName(resultSet.getString("DBMS_NAME"));
          systemEnvironmentVO.setDBMSInstanceSchema(resultSet.getString("DBMS_INSTANCE_SCHEMA"));
          systemEnvironmentVO.setEnvIntendedUseDescr(resultSet.getString("ENV_INTENDED_USE_DESCR"));
          systemEnvironmentVO.setEnvironmentNotes(resultSet.getString("ENVIRONMENT_NOTES"));
          systemEnvironmentVO.setUserName(resultSet.getString("USER_NAME"));
          systemEnvironmentVO.setDataBaseType(resultSet.getString("DATABASE_TYPE"));
          systemEnvironmentVO.setLastLoadingTime(
              CommonDao.formatTimestamp(resultSet.getTimestamp("LAST_LOADING_TIME")));
          systemEnvironmentVO.setSceid(resultSet.getString("SCE_ID"));
          systemEnvironmentVO.setVersion(resultSet.getString("VERSION"));
          systemEnvironmentVO.setVersionLabel(resultSet.getString("VERSION_LABEL"));
          systemEnvironmentVO.setChangeDescription(resultSet.getString("CHANGED_DESC"));
          systemEnvironmentVO.setStatus(resultSet.getString("STATUS"));
          systemEnvironmentVO.setVisibility(resultSet.getInt("VISIBLE"));
          systemEnvironmentVO.setBusinessEntityType(resultSet.getString("BUSINESS_ENTITY_TYPE"));
          systemEnvList.add(systemEnvironmentVO);
        }

      } catch (SQLException e) {
        logger.error(
            "Exception Occured during getSystemEnvs: "
                + ApplicationUtil.replaceCLRFString(systemId),
            e);
        throw new DaoException("Exception Occured in getSystemEnvs method" + systemId);
      } finally {
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }

      return systemEnvList;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public final List getConfiguredSystemEnvs(String systemId, String userName) {
    try {
      List systemEnvList = new ArrayList();
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;

      int sysId = Integer.parseInt(systemId);
      int c = 0;
      boolean flag = true;

      try {
        connection = ADSConnectionPool.getConnection();
        // Users without master permission only see environments assigned to them
        if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
          preparedStatement =
              SqlQueryLoader.prepareStatement(
                  connection,
                  "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyconfiguationbyassignedusers");
          flag = false;
        } else {
          preparedStatement =
              SqlQueryLoader.prepareStatement(
                  connection,
                  "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyconfiguation");
        }

        preparedStatement.setString(++c, AMMObjectTypes.SM_ENVIRONMENT_ID);
        preparedStatement.setString(++c, userName);
        preparedStatement.setString(++c, "CONFIG_MM_TREE_METADATA");
        if (!flag) {
          preparedStatement.setString(++c, AMMObjectTypes.SM_ENVIRONMENT_ID);
          preparedStatement.setString(++c, AMMObjectTypes.ADS_USER_ID);
          preparedStatement.setString(++c, userName);
          preparedStatement.setString(++c, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
          preparedStatement.setString(++c, userDetails.getUserId());
        }
        preparedStatement.setInt(++c, sysId);

        resultSet = preparedStatement.executeQuery();
        SystemEnvironmentVO obj = null;
        while (resultSet.next()) {
          obj = new SystemEnvironmentVO();
          obj.setSystemId(resultSet.getString("SYSTEM_ID"));
          obj.setSystemName(resultSet.getString("SYSTEM_NAME"));
          obj.setSysEnvironmentName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
          obj.setDataBaseType(resultSet.getString("DATABASE_TYPE"));
          obj.setSceid(resultSet.getString("SCE_ID"));
          obj.setVersion(resultSet.getString("VERSION"));
          obj.setVersionLabel(resultSet.getString("VERSION_LABEL"));
          obj.setChangeDescription(resultSet.getString("CHANGED_DESC"));
          obj.setStatus(resultSet.getString("STATUS"));
          obj.setVisibility(resultSet.getInt("VISIBLE"));
          obj.setBusinessEntityType(resultSet.getString("BUSINESS_ENTITY_TYPE"));

          systemEnvList.add(obj);
        }

      } catch (SQLException e) {
        logger.error(
            "Exception Occured during getSystemEnvs: {} - {}",
            ApplicationUtil.replaceCLRFString(systemId),
            e.getMessage());
        throw new DaoException("Exception Occured in getSystemEnvs method" + systemId);
      } finally {
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }

      return systemEnvList;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * This method is used for Get SystemDocuments in the form of List which Required Parameters are
   * SystemId
   *
   * @param systemId
   * @return List
   */
  public static List getSystemDocs(String systemId) {
    try {
      List docNamelist = new ArrayList();
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      int sysId = Integer.parseInt(systemId);

      try {
        connection = ADSConnectionPool.getConnection();
        preparedStatement =
            SqlQueryLoader.prepareStatement(
                connection,
                "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocnamewhrsysid");
        preparedStatement.setFetchSize(1000);
        preparedStatement.setInt(1, sysId);
        resultSet = preparedStatement.executeQuery();
        SystemDocumentVO systemDocumentVO = null;
        while (resultSet.next()) {
          String temp = resultSet.getString("SYS_DOC_NAME");
          systemDocumentVO = new SystemDocumentVO();
          systemDocumentVO.setSysDocName(temp);
          docNamelist.add(systemDocumentVO);
        }
      } catch (SQLException e) {
        logger.error("Exception Occured during getSystemDocs: {} - {}", systemId, e.getMessage());
        throw new DaoException("Exception Occured in getSystemDocs method " + systemId);
      } finally {
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }

      return docNamelist;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * This method is used for pass system name and Get System id for that system name .. Required
   * parameter is SystemName
   *
   * @param systemName the systemName
   * @return String
   */
  public static String getSystemId(String systemName) {
    try {
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      String systemId = null;

      try {
        connection = ADSConnectionPool.getConnection();
        preparedStatement =
            SqlQueryLoader.prepareStatement(
                connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
        preparedStatement.setString(1, systemName);
        resultSet = preparedStatement.executeQuery();
        while (resultSet.next()) {
          systemId = StringUtils.isNotBlank(resultSet.getString("SYSTEM_ID")) ?
                resultSet.getString("SYSTEM_ID") : "";
        }
      } catch (SQLException e) {
        logger.error(
            "Exception Occured in Method getSystemId: "
                + ApplicationUtil.replaceCLRFString(systemId == null ? "" : systemId),
            e);
        throw new DaoException("Exception Occured in Method getSystemId: " + systemId);
      } finally {
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }
      return systemId;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * This method is used for pass system names and Get System id's for that system names .. Required
   * parameter is SystemName given by array list
   *
   * @param rows
   * @return ArrayList
   */
  public static ArrayList getSystemIds(ArrayList<Hashtable<String, String>> rows) {
    try {
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      String systemId = "";

      ArrayList resulList = new ArrayList();
      try {
        connection = ADSConnectionPool.getConnection();
        String temp = "0";

        for (Hashtable sdet : rows) {
          preparedStatement =
              SqlQueryLoader.prepareStatement(
                  connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
          Hashtable hashtb = new Hashtable();
          Set hkey = sdet.keySet();
          for (Object key : hkey) {
            String keyStr = key.toString();
            if ("SYSTEM_NAME".equalsIgnoreCase(keyStr)) {
              String systemName = (String) sdet.get(keyStr);
              preparedStatement.setString(1, systemName);
              resultSet = preparedStatement.executeQuery();
              while (resultSet.next()) {
                systemId = resultSet.getString("SYSTEM_ID");
              }
              if (systemId != null && !"".equalsIgnoreCase(systemId)) {
                temp = systemId;
              }
              hashtb.put("SYSTEM_ID", temp);
            }
            hashtb.put(keyStr, (sdet.get(keyStr) == null) ? "" : ((String) sdet.get(keyStr)));
          }
          ADSConnectionPool.release(resultSet, preparedStatement);
          hashtb.put("CODESET_ID", "");
          hashtb.put("CREATED_BY", "");
          hashtb.put("CREATED_DATE_TIME", "");
          hashtb.put("LAST_MODIFIED_BY", "");
          hashtb.put("LAST_MODIFIED_DATE_TIME", "");
          hashtb.put("DELETE_FLAG", "");
          resulList.add(hashtb);
        }

      } catch (SQLException sqlException) {
        logger.error(
            "Exception Occured in Method getSystemIds: " + ApplicationUtil.replaceCLRFString(systemId),
            sqlException);
        throw new DaoException("Exception Occured in Method getSystemIds: " + systemId);
      } finally {
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }
      return resulList;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * This method is used for pass system id and Get System Name for that system id .. Required
   * parameter is SystemId
   *
   * @param systemId  the systemId
   * @return String
   */
  public static String getSystemName(String systemId) {
    try {
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      String systemName = null;

      try {
        connection = ADSConnectionPool.getConnection();
        preparedStatement =
            SqlQueryLoader.prepareStatement(
                connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysid");
        preparedStatement.setInt(1, Integer.parseInt(systemId));
        resultSet = preparedStatement.executeQuery();
        while (resultSet.next()) {
          systemName = resultSet.getString("SYSTEM_NAME");
        }
      } catch (SQLException sqlException) {
        logger.error(
            "Exception Occured in getSystemName Method:" + ApplicationUtil.replaceCLRFString(systemId),
            sqlException);
        throw new DaoException("Exception Occured in getSystemName Method:" + systemId);
      } finally {
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }

      return systemName;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static List getSystemBusProperties(String args) {
    try {
      List sysBusProperties = new ArrayList();
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      SystemDetailsVO vo = null;

      int sId = 0;
      String sName = "";
      String sDescrLong = "";
      String shortDescr = "";
      try {
        connection = ADSConnectionPool.getConnection();

        if (args != null && !"null".equals(args)) {
          preparedStatement =
              SqlQueryLoader.prepareStatement(
                  connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefbuspropswitsysid");
          preparedStatement.setInt(1, Integer.parseInt(args));
        } else {
          preparedStatement =
              SqlQueryLoader.prepareStatement(
                  connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefbusprops");
        }
        resultSet = preparedStatement.executeQuery();
        while (resultSet.next()) {
          sId = resultSet.getInt("SYSTEM_ID");
          sName = resultSet.getString("SYSTEM_NAME");
          sDescrLong = resultSet.getString("SYSTEM_DESCRIPTION_LONG");
          shortDescr = resultSet.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
          vo = new SystemDetailsVO();
          vo.setSystemId("" + sId);
          vo.setSystemDescr(sDescrLong);
          vo.setSystemName(sName);
          vo.setBusinessPurpose(shortDescr);
          sysBusProperties.add(vo);
        }

      } catch (SQLException sqlException) {
        logger.error(
            "Exception Occured in getSystemBusProperties method,for systemId:"
                + ApplicationUtil.replaceCLRFString(args),
            sqlException);
        throw new DaoException(
            "Exception Occured in getSystemBusProperties method,for systemId:" + args);
      } finally {
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }
      return sysBusProperties;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void encryptEnvPasswords() {
    try {
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      PreparedStatement preparedStatement2 = null;
      ResultSet resultSet = null;
      try {
        CryptoLibrary crp = new CryptoLibrary();
        connection = ADSConnectionPool.getConnection();

        preparedStatement =
            SqlQueryLoader.prepareStatement(
                connection, "com.brivonix.systemmanager.dao.systemenvdetailsdao.sltsysenvdetails");

        resultSet = preparedStatement.executeQuery();
        String password = null;
        String sceid = "";
        String systemEnvName = "";

        preparedStatement2 =
            SqlQueryLoader.prepareStatement(
                connection, "com.brivonix.systemmanager.dao.systemdetailsdao.updsysenvpwddetails");

        while (resultSet.next()) {
          sceid = resultSet.getInt("SYSTEM_ID") + "";
          systemEnvName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");

          password = resultSet.getString("PASSWORD");
          if (password != null) {
            password = crp.encrypt(password);
            int c = 0;
            preparedStatement2.setString(++c, password);
            preparedStatement2.setString(++c, "Y");
            preparedStatement2.setInt(++c, Integer.parseInt(sceid));
            preparedStatement2.setString(++c, systemEnvName);
            preparedStatement2.addBatch();
            preparedStatement2.clearParameters();
          }
        }

        if (resultSet.getFetchSize() > 0) {
          preparedStatement2.executeBatch();
        }
      } catch (SQLException e) {
        logger.error("Exception Occured in encryptEnvPasswords method - {}",  e.getMessage());
        throw new DaoException("Exception Occured in encryptEnvPasswords method");
      } finally {
        ADSConnectionPool.release(preparedStatement2);
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
}
