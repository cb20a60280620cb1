/*
 * Stores and reads instance configuration rows (name, URL, description, audit fields and an
 * encrypted access token) over pooled JDBC connections, with each statement prepared through
 * SqlQueryLoader from a dotted query key. Tokens are sanitized and encrypted on the way in and
 * decrypted only in fetchInstanceConfiguration and retrieveInstanceToken; the list and by-name
 * reads do not read the token column. Each write method then reuses its own open connection to
 * reload the full list through retrieveAllInstanceConfigurations, passing true so that helper
 * leaves the connection for the writer's finally block to release; save does this only when a key
 * comes back. Caught exceptions are logged, not rethrown, so callers see empty objects, empty
 * lists, false, or a RequestStatus carrying the driver message.
 */
package com.security;

import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.InstanceConfiguration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Repository;

@Repository
public class InstanceConfigurationDao {

	private static final Logger logger = LogManager.getLogger(InstanceConfigurationDao.class);
	
	/**
	 * One CryptoLibrary per DAO instance, used to encrypt tokens on save and token update and to
	 * decrypt them on fetch; the static methods have no access to it and neither read nor write
	 * the token.
	 */
	private final CryptoLibrary cryptoLibrary = new CryptoLibrary();
	
	
	/**
	 * Inserts one configuration row and reports its generated ID along with the refreshed list.
	 * The two timestamp columns, 6 and 8, come from two separate CommonDao.getDateTime calls, and
	 * the token is sanitized before it is encrypted, so what is stored derives from the cleaned
	 * value rather than the raw input.
	 */
	public final RequestStatus saveInstanceConfiguration(InstanceConfiguration instanceConfiguration) {
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet generatedRs=null;
		RequestStatus requestStatus = new RequestStatus<>();
		try {
			connection = ADSConnectionPool.getConnection();
			// The key-column array asks for the ID column back as a generated key; the
			// getGeneratedKeys read after executeUpdate depends on it to fill the status ID.
			preparedStatement = SqlQueryLoader.prepareStatementWithKeys(connection,"com.raldaro.instance.dao.instancedao.saveinstanceconfiguration",new String[] { "ID" });
			preparedStatement.setString(1, instanceConfiguration.getInstanceName());
			preparedStatement.setString(2, instanceConfiguration.getInstanceUrl());
			preparedStatement.setString(3, cryptoLibrary.encrypt(InputSanitizer.sanitize(instanceConfiguration.getAuthToken())));
			preparedStatement.setString(4, instanceConfiguration.getDescription());
			preparedStatement.setString(5, instanceConfiguration.getCreatedBy());
			preparedStatement.setTimestamp(6, CommonDao.getDateTime());
			preparedStatement.setString(7, instanceConfiguration.getLastModifiedBy());
			preparedStatement.setTimestamp(8, CommonDao.getDateTime());

			preparedStatement.executeUpdate();
			generatedRs = preparedStatement.getGeneratedKeys();
			// Success is defined by a generated key row coming back, not by the update count; if
			// no key row is returned, the status reports failure and no ID or list is attached.
			requestStatus.setRequestSuccess(generatedRs.next());
			if (requestStatus.isRequestSuccess()) {
				Long key = generatedRs.getLong(1);
				requestStatus.setId(String.valueOf(key));
				// Passing true keeps the helper from releasing this connection; it is released
				// once, in the finally below, together with the key result set and the statement.
				requestStatus.setUserObject(retrieveAllInstanceConfigurations(connection,true));
			}
		} catch (SQLException ex) {
			 // On failure the driver's message is copied into the status so the caller can show
			 // it.
			 requestStatus.setStatusMessage(ex.getMessage());
			 logger.error("Exception occured in saveInstanceConfiguration() method: " + ex.getMessage(), ex);
	    } finally {
	        ADSConnectionPool.release(generatedRs, preparedStatement,
	                connection);
	    }
	
	    return requestStatus;
	}
	
	/**
	 * Returns every stored configuration without its token, one object per row in query order. The
	 * flag decides who owns the connection: with a non-null connection and true, the caller owns
	 * it and only the statement is released here. Example: (conn, true) leaves conn open; (conn,
	 * false) ignores conn, borrows a new one and releases that; (null, true) also borrows and
	 * releases its own.
	 */
	public static List<InstanceConfiguration> retrieveAllInstanceConfigurations(Connection connection,boolean isConnectionPassed) {

		PreparedStatement preparedStatement = null;
		List<InstanceConfiguration> instanceConfigurationList = new ArrayList<>();
		String sql = "com.raldaro.instance.dao.instancedao.fetchallinstanceconfigurations";
		try {
			if(connection==null ||  !isConnectionPassed) {
				connection = ADSConnectionPool.getConnection();
				// Resetting the flag is what makes the finally block release this borrowed
				// connection instead of leaving it open.
				isConnectionPassed=false;
			}
			
			preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
			ResultSet resultset = preparedStatement.executeQuery();
			
			while (resultset.next()) {
				InstanceConfiguration instanceConfiguration = new InstanceConfiguration();
				instanceConfiguration.setInstanceId(resultset.getLong("ID"));
				instanceConfiguration.setInstanceName(resultset.getString("NAME"));
				instanceConfiguration.setInstanceUrl(resultset.getString("URL"));
				instanceConfiguration.setDescription(resultset.getString("DESCRIPTION"));
				instanceConfiguration.setCreatedBy(resultset.getString("CREATED_BY"));
				// Date columns are read as strings and reformatted by DateFormatUtil rather than
				// read as timestamps.
				instanceConfiguration.setCreatedDate(DateFormatUtil.getFormattedDate(resultset.getString("CREATED_DATE")));
				instanceConfiguration.setLastModifiedBy(resultset.getString("LAST_MODIFIED_BY"));
				instanceConfiguration.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultset.getString("LAST_MODIFIED_DATE")));
				instanceConfigurationList.add(instanceConfiguration);
			}
		} catch (SQLException ex) {
			// On a query error the entries gathered so far are returned, so callers may get a
			// partial or empty list with no error signal.
			logger.error("Exception occured in retrieveAllInstanceConfigurations() method: " + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(preparedStatement, (isConnectionPassed) ? null : connection);
		}

		return instanceConfigurationList;
	}
	
	/**
	 * Loads one configuration by ID, including its decrypted token. If no row matches or the query
	 * fails, the result is the empty object built up front, never null; if several rows match,
	 * each later row overwrites the earlier values.
	 */
	public final InstanceConfiguration fetchInstanceConfiguration(Long instanceId) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		InstanceConfiguration instanceConfiguration = new InstanceConfiguration();
		String sql = "com.raldaro.instance.dao.instancedao.fetchinstanceconfiguration";
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
			preparedStatement.setLong(1, instanceId);
			ResultSet resultset = preparedStatement.executeQuery();
			while (resultset.next()) {
				instanceConfiguration.setInstanceId(resultset.getLong("ID"));
				instanceConfiguration.setInstanceName(resultset.getString("NAME"));
				instanceConfiguration.setInstanceUrl(resultset.getString("URL"));
				instanceConfiguration.setDescription(resultset.getString("DESCRIPTION"));
				instanceConfiguration.setCreatedBy(resultset.getString("CREATED_BY"));
				// This is the only read in the class that puts the decrypted token onto a
				// configuration object.
				instanceConfiguration.setAuthToken(cryptoLibrary.decrypt(resultset.getString("TOKEN")));
				instanceConfiguration.setCreatedDate(DateFormatUtil.getFormattedDate(resultset.getString("CREATED_DATE")));
				instanceConfiguration.setLastModifiedBy(resultset.getString("LAST_MODIFIED_BY"));
				instanceConfiguration.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultset.getString("LAST_MODIFIED_DATE")));
			}
		} catch (SQLException ex) {
			logger.error("Exception occured in retrieveInstanceConfiguration() method: " + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(preparedStatement, connection);
		}

		return instanceConfiguration;
	}
		
	  /**
	   * This method is used to retrieve InstanceToken for a particular Instance.
	   *
	   * @param instanceId
	   * @return the decrypted token
	   */
	  public final String retrieveInstanceToken(Long instanceId,Connection connection,boolean isConnectionPassed) {
	
	    PreparedStatement preparedStatement = null;
	    String token = null;
	    String sql = "com.raldaro.instance.dao.instancedao.retrieveinstancetoken";
	    try {
	    	connection=ADSConnectionPool.getConnection();
	      preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
	      preparedStatement.setLong(1, instanceId);
	      ResultSet resultset = preparedStatement.executeQuery();
	      // If no row matches, null is returned; with several rows the last decrypted value is
	      // kept.
	      while (resultset.next()) {
	    	  token = cryptoLibrary.decrypt(resultset.getString("TOKEN"));
	      }
	    } catch (SQLException ex) {
	    	logger.error("Exception occured in retrieveInstanceToken() method: " + ex.getMessage(), ex);
	    } finally {
	    	// The connection borrowed at the top of the try is released here on every path, in a
	    	// call separate from the statement's.
	    	ADSConnectionPool.release(preparedStatement);
	    	ADSConnectionPool.release(connection);
	    }
	
	    return token;
	  }
	  
	  /**
	   * Static lookup by exact name that fills every field except the token. A missing name or a
	   * query failure both yield the empty pre-built object, so callers can only tell a miss by
	   * the fields left unset.
	   */
	  public static InstanceConfiguration getInstanceConfigurationByName(String instanceName) {

			Connection connection = null;
			PreparedStatement preparedStatement = null;
			InstanceConfiguration instanceConfiguration = new InstanceConfiguration();
			String sql = "com.raldaro.instance.dao.instancedao.fetchinstanceconfigurationbyname";
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
				preparedStatement.setString(1, instanceName);
				ResultSet resultset = preparedStatement.executeQuery();
				while (resultset.next()) {
					instanceConfiguration.setInstanceId(resultset.getLong("ID"));
					instanceConfiguration.setInstanceName(resultset.getString("NAME"));
					instanceConfiguration.setInstanceUrl(resultset.getString("URL"));
					instanceConfiguration.setDescription(resultset.getString("DESCRIPTION"));
					instanceConfiguration.setCreatedBy(resultset.getString("CREATED_BY"));
					instanceConfiguration.setCreatedDate(DateFormatUtil.getFormattedDate(resultset.getString("CREATED_DATE")));
					instanceConfiguration.setLastModifiedBy(resultset.getString("LAST_MODIFIED_BY"));
					instanceConfiguration.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultset.getString("LAST_MODIFIED_DATE")));
				}
			} catch (SQLException ex) {
				logger.error("Exception occured in getInstanceConfigurationByName() method: " + ex.getMessage(), ex);
			} finally {
				ADSConnectionPool.release(preparedStatement, connection);
			}

			return instanceConfiguration;
		}
	  
	  /**
	   * This method is used to Update the details for a particular Instance.
	   *
	   * @param instanceConfiguration
	   * @return
	   */
	  public final RequestStatus updateInstanceConfigurationDetails(InstanceConfiguration instanceConfiguration) {
	
	    Connection connection = null;
	    PreparedStatement preparedStatement = null;
	    RequestStatus requestStatus = new RequestStatus<>();
	    String sql = "com.raldaro.instance.dao.instancedao.updateinstanceconfigurationdetails";
	    try {
	      connection = ADSConnectionPool.getConnection();
	      preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
	      // Parameter order follows the query: name, URL, description, modifier, modification
	      // time, then the ID that selects the row; the token and creation fields are not changed
	      // here.
	      preparedStatement.setString(1, instanceConfiguration.getInstanceName());
	      preparedStatement.setString(2, instanceConfiguration.getInstanceUrl());
	      preparedStatement.setString(3, instanceConfiguration.getDescription());
	      preparedStatement.setString(4, instanceConfiguration.getLastModifiedBy());
	      preparedStatement.setTimestamp(5, CommonDao.getDateTime());
	      preparedStatement.setLong(6, instanceConfiguration.getInstanceId());
	     
	      // Success means at least one row changed; an unknown ID gives false, yet the input ID
	      // and the refreshed list are still attached below.
	      requestStatus.setRequestSuccess(preparedStatement.executeUpdate() > 0);
	      requestStatus.setId(String.valueOf(instanceConfiguration.getInstanceId()));
	      // Same ownership rule as in save: true leaves the connection for this method's finally
	      // block.
	      requestStatus.setUserObject(retrieveAllInstanceConfigurations(connection,true));
	    } catch (SQLException ex) {
	    	    	requestStatus.setStatusMessage(ex.getMessage());
	    	logger.error("Exception occured in updateInstanceConfigurationDetails() method: " + ex.getMessage(), ex);
	    } finally {
	    	ADSConnectionPool.release(preparedStatement, connection);
	    }
	    return requestStatus;
	  }
	  /**
	   * This method is used to Update the access token for a particular Instance.
	   *
	   * @param instanceConfiguration
	   * @return
	   */
	  public final RequestStatus updateInstanceConfigurationToken(InstanceConfiguration instanceConfiguration) {
	
	    Connection connection = null;
	    PreparedStatement preparedStatement = null;
	    RequestStatus requestStatus = new RequestStatus<>();
	    String sql = "com.raldaro.instance.dao.instancedao.updateinstanceconfigurationtoken";
	    try {
	      connection = ADSConnectionPool.getConnection();
	      preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
	      // The new token goes through the same sanitize-then-encrypt step as save before binding.
	      preparedStatement.setString(1, cryptoLibrary.encrypt(InputSanitizer.sanitize(instanceConfiguration.getAuthToken())));
	      preparedStatement.setString(2, instanceConfiguration.getLastModifiedBy());
	      preparedStatement.setTimestamp(3, CommonDao.getDateTime());
	      // The ID is bound last as the row selector; only the token and the two modification
	      // fields change.
	      preparedStatement.setLong(4, instanceConfiguration.getInstanceId());
	      requestStatus.setRequestSuccess(preparedStatement.executeUpdate() > 0);
	      requestStatus.setId(String.valueOf(instanceConfiguration.getInstanceId()));
	      requestStatus.setUserObject(retrieveAllInstanceConfigurations(connection,true));
	    } catch (SQLException ex) {
	    		    	requestStatus.setStatusMessage(ex.getMessage());
	    	logger.error("Exception occured in updateInstanceConfigurationToken() method: " + ex.getMessage(), ex);
	    } finally {
	    	ADSConnectionPool.release(preparedStatement, connection);
	    }
	    return requestStatus;
	  }
	  /**
	   * This method is used to check whether the Instance Name already Exists or not in Database
	   *
	   * @param instanceName
	   * @param instanceId id of the instance to ignore, or null
	   * @return
	   */
	  public static boolean isInstanceExists(String instanceName, String instanceId) {
	
	    Connection connection = null;
	    PreparedStatement preparedStatement = null;
	    ResultSet resultset = null;
	    boolean isInstanceExist = false;
	    // Reuses the by-name query of getInstanceConfigurationByName; only the first returned row
	    // is examined.
	    String sql = "com.raldaro.instance.dao.instancedao.fetchinstanceconfigurationbyname";
	    try {
	      connection = ADSConnectionPool.getConnection();
	      preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
	      preparedStatement.setString(1, instanceName);
	      resultset = preparedStatement.executeQuery();
	      if (resultset.next()) {
	        // With an ID given, a match on that same ID means the caller is editing its own row.
	        // Example: name "Prod" stored under ID 7; ("Prod", "7") gives false, ("Prod", "9")
	        // gives true, and ("Prod", null) gives true.
	        if (instanceId != null)
	          isInstanceExist = (resultset.getString("ID").equalsIgnoreCase(instanceId)) ? false : true;
	        else
	          isInstanceExist = true;
	      }
	    } catch (Exception ex) {
	    	// Any exception, not only SQLException, is logged and reported as false, the same
	    	// answer as for a free name.
	    	logger.error("Exception Occured in isInstanceExists", ex);
	    } finally {
	    	ADSConnectionPool.release(resultset, preparedStatement, connection);
	    }
	    return isInstanceExist;
	  }
	  
	  /**
	   * Reports whether the usage query returns at least one row for this ID; a query failure is
	   * also reported as false.
	   */
	  public static boolean isInstanceUsedInDataMigratorJob(Long instanceId) {
		    Connection connection = null;
		    PreparedStatement preparedStatement = null;
		    ResultSet resultset = null;
		    boolean isInstanceExist = false;
		    String sql = "com.raldaro.instance.dao.instancedao.isinstanceusedindatamigratorjob";
		    try {
		      connection = ADSConnectionPool.getConnection();
		      preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
		      preparedStatement.setLong(1, instanceId);
		      resultset = preparedStatement.executeQuery();
		      if (resultset.next()) {
		    	  isInstanceExist = true;
		      }
		    } catch (SQLException ex) {
		    	logger.error("Exception Occured in isInstanceUsedInDataMigratorJob", ex);
		    } finally {
		    	ADSConnectionPool.release(resultset, preparedStatement, connection);
		    }
		    return isInstanceExist;
		  }
	
	  /**
	   * This method is used to Delete a particular Instance using instanceId
	   *
	   * @param instanceId
	   * @return
	   */
	  public final RequestStatus deleteInstanceConfiguration(Long instanceId) {
	
	    Connection connection = null;
	    PreparedStatement preparedStatement = null;
	    RequestStatus requestStatus = new RequestStatus<>();
	    String sql = "com.raldaro.instance.dao.instancedao.deleteinstanceconfiguration";
	    try {
	      connection = ADSConnectionPool.getConnection();
	      preparedStatement = SqlQueryLoader.prepareStatement(connection, sql);
	      preparedStatement.setLong(1, instanceId);
	      // Success means at least one row was deleted; on SQLException only a log entry is
	      // written and no status message is set.
	      requestStatus.setRequestSuccess((preparedStatement.executeUpdate() > 0) ? true : false);
	      // The list is reloaded on the same connection after the delete, so it reflects the
	      // removal when the delete succeeded.
	      requestStatus.setUserObject(retrieveAllInstanceConfigurations(connection,true));
	    } catch (SQLException ex) {
	    	logger.error("Exception occured in deleteInstanceConfiguration() method: " + ex.getMessage(), ex);
	    } finally {
	    	ADSConnectionPool.release(preparedStatement, connection);
	    }
	    return requestStatus;
	  }
	  
}
