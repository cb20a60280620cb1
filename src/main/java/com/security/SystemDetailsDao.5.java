package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.hive.jdbc.HiveDriver;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetailsDao {

	private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

	private boolean initialized = false;

	private UserDetails userDetails = null;

	/**
	 * This method helps to test the beeline Connection over SSH
	 * 
	 * @param environmentMap connection details
	 * @return String
	 */
	public static String testSshBeelineConnection(HashMap<String, Object> environmentMap) {
		ChannelExec channelExec = null;
		Session session = null;
		String resultTestConnection = "";
		try {
			try {
				Enumeration<Driver> drivers = DriverManager.getDrivers();
				while (drivers.hasMoreElements()) {
					Driver driver = drivers.nextElement();
					if ("org.apache.hive.jdbc.HiveDriver".equalsIgnoreCase(driver.getClass().getName())
							|| "org.apache.hadoop.hive.jdbc.HiveDriver"
									.equalsIgnoreCase(driver.getClass().getName()))
						DriverManager.deregisterDriver(driver);
				}
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
			long beginTime = System.currentTimeMillis();
			/*
			 * creating ssh Connection
			 */
			JSch jsch = new JSch();
			session = jsch.getSession(environmentMap.get("userName").toString(),
					environmentMap.get("ipAddress").toString(),
					Integer.parseInt(environmentMap.get("sshPort").toString()));
			session.setPassword(environmentMap.get("password").toString());
			Properties config = new Properties();
			config.put("StrictHostKeyChecking", "no");
			session.setConfig(config);
			session.connect();
			long endTime = System.currentTimeMillis();
			System.out.println(
					"SystemDetails=> testConnection(...)=> opening session: " + (endTime - beginTime) / 1000 + " secs");
			System.out.println("Session Status --> " + session.isConnected());
			if (session.isConnected()) {
				beginTime = System.currentTimeMillis();
				channelExec = (ChannelExec) session.openChannel("exec");
				endTime = System.currentTimeMillis();
				System.out.println("BeeLineUtil=> opening Channel Test Connection: " + (endTime - beginTime) / 1000
						+ " secs");
				/*
				 * Beeline url construction
				 */
				String url = "";
				if (environmentMap.get("kerberosPrincipal") != null
						&& !"".equals(environmentMap.get("kerberosPrincipal").toString().trim()))
					url = ";principal=" + environmentMap.get("kerberosPrincipal").toString().trim();
				StringBuilder dbName = new StringBuilder();
				// single quotes are escaped so the url stays one argument in the remote shell
				dbName.append("beeline -u '")
						.append(String.valueOf(environmentMap.get("url")).replace("'", "'\\''"))
						.append(url.replace("'", "'\\''"))
						.append("' --silent=true  -e \"show databases ;\"");
				channelExec.setCommand(dbName.toString());
				beginTime = System.currentTimeMillis();
				channelExec.connect();
				endTime = System.currentTimeMillis();
				System.out.println("BeeLineUtil=> Connecting Channel Test Connection: " + (endTime - beginTime) / 1000
						+ " secs");

				if (channelExec.isConnected())
					resultTestConnection = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.consuccess")
							+ "`true";
				else
					resultTestConnection = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")
							+ " - Reason: Unknown, got a no channel";
			}
		} catch (Exception e) {
			resultTestConnection = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")
					+ " - Reason: " + "Unknown, " + e.getMessage();
			logger.error("Exception Occured in method testConnection : {}", e.getMessage());
		} finally {
			if ("".equals(resultTestConnection))
				resultTestConnection = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")
						+ " - Reason: " + "Unknown, got a no session";
			try {
				if (channelExec != null)
					channelExec.disconnect();
			} catch (Exception qe) {
				logger.error("Exception Occured in method testConnection : {}", qe.getMessage());
			}
			try {
				if (session != null)
					session.disconnect();
			} catch (Exception sqe) {
				logger.error("Exception Occured in Method testConnection : {}", sqe.getMessage());
			}
		}
		return resultTestConnection;
	}

	/**
	 * Test Connection for Salesforce Environment
	 * 
	 * @param envMap Environment connection details
	 * @return String Status whether Connection success or failure
	 */
	public static String testSalesforceConnection(HashMap<String, Object> envMap) {
		String result = "";
		String tokenString = "";
		
		try {
			HttpClient httpClient = HttpClientBuilder.create().build();
			String tokenUrl = envMap.get("url") + ApplicationUtil.salesforceRESTAPITokenEndpoint;
			tokenUrl += "&client_id=" + envMap.get("userName") + "&client_secret=" + envMap.get("password");
			HttpPost httpPost = new HttpPost(tokenUrl);  
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			
			if(statusCode != 200) {
				tokenString = response.getStatusLine().getReasonPhrase();
				result = LanguageUtil.getLangPropertyForUser(envMap.get("userName")+"", "com.ads.mm.stb.alert.connfail") + " - Reason: " + tokenString;
			} else {
				result = LanguageUtil.getLangPropertyForUser(envMap.get("userName")+"", "com.ads.mm.stb.alert.consuccess") + "`true";
			}
		} catch (Exception e) {
			result = LanguageUtil.getLangPropertyForUser(envMap.get("userName")+"", "com.ads.mm.stb.alert.connfail") + " - Reason: " + e.getMessage();
			logger.error("Exception occured in getToken() method : " + e.getMessage(), e);
		}
		
		return result;
	}

	/**
	 * This method helps to test the Connection
	 * 
	 * @param driver, url, userName, password, authType, privateKey
	 * @return String
	 */
	public static String testJdbcConnection(String driver, String url, String userName, String password, String authType,
			String privateKey) {
		Connection connection = null;
		String resultTestConnection = "";
		
		try {
			if ("org.apache.hive.jdbc.HiveDriver".equalsIgnoreCase(driver)) {
				DriverManager.registerDriver(new HiveDriver());
			} else if ("org.apache.hadoop.hive.jdbc.HiveDriver".equalsIgnoreCase(driver)) {
				DriverManager.registerDriver(new HiveDriver());
			} else
				Class.forName(driver);
			try {
				if (userName != null) {
					if (authType.equalsIgnoreCase("OAUTH") || authType.equalsIgnoreCase("KEY_PAIR")) {
						connection = ADSConnectionPool.getQuickConnectionWithRSA_OAuth(url, userName, password, authType,
								privateKey);
					} else {
						connection = ADSConnectionPool.getQuickConnection(url, userName, password);
					}
				} else {
					connection = ADSConnectionPool.getQuickConnection(url);
				}
				resultTestConnection = LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.alert.consuccess") + "`true";
			} catch (InstantiationException | IllegalAccessException | ClassNotFoundException | SQLException iea) {
				logger.error("Exception in method testConnection : {}", iea.getMessage());
				resultTestConnection = LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.alert.connfail")
						+ " - Reason: " + iea.getMessage();
				// long Teradata driver messages are cut to 255 characters
				if ((resultTestConnection.length() > 255)
						&& (resultTestConnection
								.contains("Connection Failed - Reason: [Teradata JDBC Driver]")))
					resultTestConnection = resultTestConnection.substring(0, 255);
			} catch (java.lang.NoClassDefFoundError ncdfe) {
				resultTestConnection = "Driver Class Not Found - Reason: " + ncdfe.getMessage();
				logger.error("Error Occured in testConnection method", ncdfe);
				try {
					Enumeration<Driver> drivers = DriverManager.getDrivers();
					while (drivers.hasMoreElements()) {
						Driver driver1 = drivers.nextElement();
						if ("org.apache.hive.jdbc.HiveDriver".equalsIgnoreCase(driver1.getClass().getName())
								|| "org.apache.hadoop.hive.jdbc.HiveDriver"
										.equalsIgnoreCase(driver1.getClass().getName()))
							DriverManager.deregisterDriver(driver1);
					}
				} catch (SQLException e) {
					logger.error("Exception Occured in testConnection method - {}", e.getMessage());
				}
			}

		} catch (ClassNotFoundException cnfe) {
			resultTestConnection = LanguageUtil.getLangPropertyForUser(userName, "com.ads.mm.stb.alert.driver")
					+ " - Reason: " + cnfe.getMessage();
			logger.error("Exception in method testConnection : {}", cnfe.getMessage());
		} catch (SQLException e) {
			logger.error("Exception Occured in testConnection method - {}", e.getMessage());
		} finally {
			try {
				if (connection != null)
					connection.close();
			} catch (Exception cone) {
				logger.error("Exception in method testConnection : {}", cone.getMessage());
			}
		}
		return resultTestConnection;
	}

	@SneakyThrows
	public final List<SystemDetailsVO> getMetadataSummary() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		List<SystemDetailsVO> metaDataSytSummaryList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			if (userDetails != null && !(AppSecurity.isPermitted("com.ads.master", userDetails))) {
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemdetailsdao.selectvalidmetadatasummary");
				preparedStatement.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
				preparedStatement.setString(2, AMMObjectTypes.ADS_USER_ID);
				preparedStatement.setString(3, userDetails.getUserId());
				preparedStatement.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				preparedStatement.setString(5, userDetails.getUserId());
			} else
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemdetailsdao.selectmetadatasummary");
			preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				SystemDetailsVO systemDetailsVO = new SystemDetailsVO();
				systemDetailsVO.setSystemId(resultSet.getString("SYSTEM_ID"));
				systemDetailsVO.setSystemName(resultSet.getString("SYSTEM_NAME"));
				systemDetailsVO.setSystemDescr(resultSet.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
				systemDetailsVO.setNoOfEnvironments(resultSet.getInt("No_of_environments"));
				systemDetailsVO.setCreatedBy(resultSet.getString("CREATED_BY"));
				systemDetailsVO.setCreatedDatetime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
				metaDataSytSummaryList.add(systemDetailsVO);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method retrieveMetadataSummary - {}", e.getMessage());
			throw new DaoException("Exception Occured during Method retrieveMetadataSummary ");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return metaDataSytSummaryList;
	}

	@SneakyThrows
	public static void updateMetadataOptions(SystemEnvironmentForm form) {
		Connection conn = null;
		PreparedStatement preparedStatement = null;
		try {
			conn = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemdetailsdao.updatemetadataoptions");
			preparedStatement.setString(1, form.getDBMSInstanceSchema());
			preparedStatement.setString(2, "1".equalsIgnoreCase(form.getTableDisplayFlag()) ? "Y" : "N");
			preparedStatement.setString(3, "1".equalsIgnoreCase(form.getViewDisplayFlag()) ? "Y" : "N");
			preparedStatement.setString(4, "1".equalsIgnoreCase(form.getSynonymDisplayFlag()) ? "Y" : "N");
			preparedStatement.setString(5, "1".equalsIgnoreCase(form.getComponentDisplayFlag()) ? "Y" : "N");
			preparedStatement.setString(6, form.getScanOptions());
			preparedStatement.setString(7, form.getSystemId());
			preparedStatement.setString(8, form.getSysEnvironmentName());
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in encryptEnvPasswords method - {}", e.getMessage());
			throw new DaoException("Exception Occured in encryptEnvPasswords method");
		} finally {
			ADSConnectionPool.release(null, preparedStatement, conn);
		}
	}

	/*
	 * Builds the child nodes of a metadata tree node. The node id is
	 * "system:...:environment[:...:schema[:table]]".
	 */
	@SuppressWarnings("unchecked")
	public final JSONArray getMetadataTreeNodes3(String nodeId, String nodeType, String userName, String databaseType) {
		String system = null;
		String environment = null;
		String schema = null;
		String table = null;
		String query = null;
		String encodedBizEntityName = "";
		String[] values = nodeId.split(":");
		JSONArray nodes = new JSONArray();
		Connection conn = null;
		ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		StringBuilder order = new StringBuilder();
		DatabaseUtilDAO databaseutil = new DatabaseUtilDAO();
		if (values.length < 3) {
			return null;
		}
		system = values[0];
		environment = values[2];
		if (values.length == 4) {
			schema = values[3];
		} else if (values.length > 4) {
			schema = values[values.length - 2];
			table = values[values.length - 1];
		}
		String schemaName = schema == null ? null : schema.replace("'", "''");
		String environmentName = environment.replace("'", "''");
		try {
			conn = ADSConnectionPool.getConnection();
			order.append(databaseutil.getUserPreference(userName, "DEFAULT_METADATA_COLUMN_ORDERING"));
			if ("".equalsIgnoreCase(order.toString()))
				order.append(" ORDER BY insert_order ASC");

			if ("ENVIRONMENT".equals(nodeType)) {
				query = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.envsforsystemelse");
				query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N\'") + environmentName + "\'");
				query = StringUtils.replaceOnce(query, "?", numericLiteral(system));
			} else if (("TABLE".equals(nodeType) || "ENTITY".equals(nodeType) || "SYNONYM".equals(nodeType)
					|| "VIEW".equals(nodeType))
					&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(databaseType)) {
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmdtablecolumns")
						.replaceAll("%ORDERBYSTR%", order.toString());
				query = StringUtils.replaceOnce(query, "?", numericLiteral(table));
				query = StringUtils.replaceOnce(query, "?", numericLiteral(system));
				query = initialized ? StringUtils.replaceOnce(query, "?", "\'" + environmentName + "\'")
						: StringUtils.replaceOnce(query, "?", "N\'" + environmentName + "\'");
				query = initialized ? StringUtils.replaceOnce(query, "?", "\'" + schemaName + "\'")
						: StringUtils.replaceOnce(query, "?", "N\'" + schemaName + "\'");
				query = StringUtils.replaceOnce(query, "?", numericLiteral(table));
			} else {
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatatreenodes")
						.replaceAll("%ORDERBYSTR%", order.toString());
				query = StringUtils.replaceOnce(query, "?", numericLiteral(system));
				query = initialized ? StringUtils.replaceOnce(query, "?", "\'" + environmentName + "\'")
						: StringUtils.replaceOnce(query, "?", "N\'" + environmentName + "\'");
				query = initialized ? StringUtils.replaceOnce(query, "?", "\'" + schemaName + "\'")
						: StringUtils.replaceOnce(query, "?", "N\'" + schemaName + "\'");
			}
			HashMap<String, Object> map = ApplicationUtil.executeQuery(conn, query);
			resultSet = (ResultSet) map.get("ResultSet");
			callableStatement = (CallableStatement) map.get("CallableStatement");
			nodes.put(nodeId);
			JSONObject jsonObjectNode = null;
			String businessEntName = "";
			while (resultSet.next()) {
				jsonObjectNode = new JSONObject();
				try {
					jsonObjectNode.put("ENTITY", resultSet.getString("TABLE_NAME"));
					jsonObjectNode.put("TYPE", resultSet.getString("TYPE"));
					jsonObjectNode.put("DECLARATION_PATH", resultSet.getString("DECLARATION_PATH"));

					if ("ENVIRONMENT".equals(nodeType)) {
						jsonObjectNode.put("STM_ID", resultSet.getString("STM_ID"));
						businessEntName = resultSet.getString("BUSINESS_ENTITY_TYPE") == null ? ""
								: resultSet.getString("BUSINESS_ENTITY_TYPE");
						jsonObjectNode.put("BUSINESS_ENTITY_TYPE", businessEntName);
						encodedBizEntityName = ApplicationUtil.encodeStringUsingURLEncoder(businessEntName);
						jsonObjectNode.put("ENCODED_BUSINESS_ENTITY_TYPE", encodedBizEntityName);
					} else if (("TABLE".equals(nodeType) || "ENTITY".equals(nodeType) || "SYNONYM".equals(nodeType)
							|| "VIEW".equals(nodeType))
							&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(databaseType)) {
						jsonObjectNode.put("STM_ID", resultSet.getString("STM_ID"));
						jsonObjectNode.put("TABLE_TYPE", resultSet.getString("TABLE_TYPE"));
						jsonObjectNode.put("STCM_ID", resultSet.getString("STCM_ID"));
						jsonObjectNode.put("TYPE", resultSet.getString("ENTITY_TYPE"));
						jsonObjectNode.put("ENTITY_TYPE", resultSet.getString("ENTITY_TYPE"));
						jsonObjectNode.put("PHYSICAL_NAME", resultSet.getString("PHYSICAL_COLUMN_NAME"));
						businessEntName = resultSet.getString("BUSINESS_ENTITY_TYPE") == null ? ""
								: resultSet.getString("BUSINESS_ENTITY_TYPE");
						jsonObjectNode.put("BUSINESS_ENTITY_TYPE", businessEntName);
						encodedBizEntityName = ApplicationUtil.encodeStringUsingURLEncoder(businessEntName);
						jsonObjectNode.put("ENCODED_BUSINESS_ENTITY_TYPE", encodedBizEntityName);
					} else {
						jsonObjectNode.put("STCM_ID", resultSet.getString("STCM_ID"));
					}
					nodes.put(jsonObjectNode.toString());
				} catch (JSONException e) {
					logger.error("Exception occured in getMetadataTreeNodes() method : " + e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			logger.error(
					"Exception Occured in getMetadataTreeNodes method,for nodeId: "
							+ ApplicationUtil.replaceCLRFString(nodeId),
					e);
		} finally {
			ADSConnectionPool.release(resultSet, callableStatement, conn);
		}
		return nodes;
	}

	private static String numericLiteral(String value) {
		return Long.toString(Long.parseLong(value.trim()));
	}

}
