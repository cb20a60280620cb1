package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.SystemForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemDetailsDao {
	 private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

	 private boolean initialized = false;
	
	  /**
	   * Display labels for the exported columns. Entry i pairs with columnNames[i], so both arrays
	   * must keep the same length and order.
	   */
	  private static final String[] columnLabels = {
	          "SYSTEM_NAME",
	          "SYSTEM_ENVIRONMENT_NAME",
	          "TABLE_NAME",
	          "COLUMN_NAME",
	          "SDI CLASS NAME",
	          "SDI DESCRIPTION",
	   };

	  /**
	   * Result-set column names, read by index alongside columnLabels. Reordering one array
	   * without the other mismatches headers and values.
	   */
	  private static final String[] columnNames = {
	          "SYSTEM_NAME",
	          "SYSTEM_ENVIRONMENT_NAME",
	          "TABLE_NAME",
	          "COLUMN_NAME",
	          "SDI_CLASS_NAME",
	          "SDI_CLASS_DESCRIPTION",
	   };
	/** Constructor for the SystemDetailsDao.
	  * @param userDetails UserDetails
	  */

	 public SystemDetailsDao(UserDetails userDetails) {
	    // A DAO built here keeps userDetails, and the list methods use it to restrict systems to
	    // those assigned to this user or the user's roles.
	    this.userDetails = userDetails;
	 }
	  private UserDetails userDetails = null;

	    /** Constructor for the SystemDetailsDao. Records whether the database is Oracle.
	     */
	   public SystemDetailsDao() {
		   	// This constructor leaves userDetails null, so every list method on such an instance
		   	// returns all systems without a permission filter.
		   	this.initialized = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	   }

	   /** This method is used to add info about new System for given systemName .
	       * @param  form SystemForm
	       * 
	       * @return RequestStatus
	       */
	 public final RequestStatus addSystem(final SystemForm form) {
		RequestStatus requestStatus = new RequestStatus();// declare the variable to handle the response to FrontEnd.
		// The license check runs before any connection is taken, so an over-limit request returns
		// status 500 without touching the database.
		if(!ApplicationUtil.canCreateSMSystem()) { 
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New System Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
		PreparedStatement preparedStatement = null;
		 Connection conn = null;
		 ResultSet resultSet = null;
		 // The instance is discarded; getDateTime is called statically below.
		 new CommonDao();
		 SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
		 try {
			 conn = ADSConnectionPool.getConnection();//Get the database connection.
			 String systemName = form.getSystemName();// Gets systemName from the form.
			 String systemDescr = ApplicationUtil.escapeHtmlChars(form.getSystemDescr());// Gets systemDescr from the form.
			 String businessPurpose = ApplicationUtil.escapeHtmlChars(form.getBusinessPurpose());// Gets businessPurpose from the form.
			 String srcToTargetMoveType = ApplicationUtil.escapeHtmlChars(form.getSrcToTargetMoveType());// Gets srcToTargetMoveType from the form.
			 String ownerFullName = ApplicationUtil.escapeHtmlChars(form.getOwnerFullName());// Gets ownerFullName from the form.
			 String ownerTelNumber = form.getOwnerTelNumber();// Gets ownerTelNumber from the form.
			 String ownerEmailAdd = form.getOwnerEmailAdd();// Gets ownerEmailAdd from the form.
			 String release = ApplicationUtil.escapeHtmlChars(form.getRelease());// Gets release from sysDefForm.
			 String serverPlatform = ApplicationUtil.escapeHtmlChars(form.getServerPlatForm());// Gets serverPlatform from sysDefForm.
			 String serverOsVersion = ApplicationUtil.escapeHtmlChars(form.getServerOSVersion());// Gets serverOSVersion from sysDefForm.
			 String dbmsPlatform = ApplicationUtil.escapeHtmlChars(form.getDBMSPlatform());// Gets dbmsPlatform from sysDefForm.
			 String dbmsVersion = ApplicationUtil.escapeHtmlChars(form.getDBMSVersion());// Gets dbmsVersion from sysDefForm.
			 String avgNumUsers = ApplicationUtil.escapeHtmlChars(form.getAvgNumUsers());// Gets avgNumUsers from sysDefForm.
			 String avgNumConcurrentUsers = ApplicationUtil.escapeHtmlChars(form.getAvgNumOfConcurrentUsers());// Gets avgNumConcurrentUsers from sysDefForm.
			 String specialInstructions = ApplicationUtil.escapeHtmlChars(form.getSpecialInstructions());// Gets specialInstructions from sysDefForm.
			 String dailyBatchExtractWin = ApplicationUtil.escapeHtmlChars(form.getDailyBatchExtractWin());// Gets dailyBatchExtractWin from sysDefForm.
			 String  totalNumTables = form.getTotalNumTables();// Gets totalNumTables from sysDefForm.
			 // This updater gets the user details passed to the DAO's constructor, which are null
			 // for the no-argument constructor.
			 SensitiveDataIndicatorUpdater sdiUpater = new SensitiveDataIndicatorUpdater(userDetails); 
			 List sensitiveDataIndicatorList = sdiUpater.getSensitiveDataIndicators(form.getSensitiveDataIndicatorList()); // Converts the form's sensitive data indicators
			 // "Y" when at least one indicator was resolved, otherwise "N". The flag is stored on
			 // the system row, while the indicators themselves are saved as associations after the
			 // insert.
			 String sensitiveDataIndicatorComboString = sensitiveDataIndicatorList.size() > 0 ? "Y"  : "N";
		 	// Only the empty string is replaced, so "" is stored as "0". A null value is passed to
		 	// the insert unchanged.
		 	if ("".equals(totalNumTables)){// Checks totalNumTables is empty.
		 		totalNumTables = "0";//Default totalNumTables.
		 	}
		 	String  totalDBSize= ApplicationUtil.escapeHtmlChars(form.getTotalDBSize());// Gets totalDBSize from sysDefForm.
		 	String  endOfDayDefinition = ApplicationUtil.escapeHtmlChars(form.getEndOfDayDefinition());// Gets endOfDayDefinition from sysDefForm.
			String fileMgtSysType = ApplicationUtil.escapeHtmlChars(form.getFileMgtSysType());//Gets fileManagementType from sysDef form.
			String fileLocation = ApplicationUtil.escapeHtmlChars(form.getFileLocation());//Gets fileLocation from sysDef form
			String esbPlatFormType = ApplicationUtil.escapeHtmlChars(form.getEsbPlatFormType());//Gets esbPlatFormType from sysDef form
			String esbQManager = ApplicationUtil.escapeHtmlChars(form.getEsbQManager());//Gets esbQManager from sysDef form
		 	// An empty steward name is stored as SQL NULL rather than as an empty string.
		 	String  dataStewardId = "".equals(form.getDataStewardName()) ? null : form.getDataStewardName();// Gets dataStewardName from sysDefForm.
		 	int dataProfileScoreId = form.getDataProfileScoreId();// Gets dataProfileScoreId from sysDefForm.
		 	// A single timestamp is used for both the created and the modified columns, so they
		 	// are equal on a new row.
		 	Timestamp dateTime = CommonDao.getDateTime() ;// Declare the variable to store current date and time.
		 	String createdBy = form.getCreatedBy();//Gets getCreatedBy from the form.
		 	 // Prepares the SQL Query to retrives the System Name.
		 	 preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
				// The same name lookup is used first as a duplicate check and later to read back
				// the generated SYSTEM_ID.
				preparedStatement.setString(1,systemName); 
				resultSet = preparedStatement.executeQuery();// For Getting SystemName
				if (resultSet.next()){// checks for records is present for given systemName.
					requestStatus.setRequestSuccess(false);// Request fail
					// No status number is set on this path, unlike the other failures.
					requestStatus.setStatusMessage("System Name is already exists "+ systemName);// set fail message.
				} else{// if given systemName is not exists create record.
					// The lookup's statement and result set are released before the variable is
					// reused for the insert. resultSet is nulled so the finally block does not
					// release it twice.
					ADSConnectionPool.release(resultSet, preparedStatement);// Released Result set and Prepared Statement.
					resultSet = null;
					/** Prepares the SQL Query for insert the Data into a table for given systemName */
					preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemdetailsdao.instsysdefdetlsvalues");
					// Parameter positions must match the column order of the instsysdefdetlsvalues
					// query. Positions 24/25 and 26/27 take createdBy and the timestamp twice, for
					// the creator and the last modifier.
					preparedStatement.setString(1,systemName);
					preparedStatement.setString(2,srcToTargetMoveType);
					preparedStatement.setString(3,businessPurpose);
					preparedStatement.setString(4,systemDescr);
					preparedStatement.setString(5,serverPlatform);
					preparedStatement.setString(6,serverOsVersion);
					preparedStatement.setString(7,dbmsPlatform);
					preparedStatement.setString(8,dbmsVersion);
					preparedStatement.setString(9,fileMgtSysType);
					preparedStatement.setString(10,fileLocation);
					preparedStatement.setString(11,esbPlatFormType);
					preparedStatement.setString(12,esbQManager);
					preparedStatement.setString(13,release);
					preparedStatement.setString(14,totalNumTables);
					preparedStatement.setString(15,totalDBSize);
					preparedStatement.setString(16,endOfDayDefinition);
					preparedStatement.setString(17,dailyBatchExtractWin);
					preparedStatement.setString(18,avgNumUsers);
					preparedStatement.setString(19,avgNumConcurrentUsers);
					preparedStatement.setString(20,specialInstructions);
					preparedStatement.setString(21,ownerFullName);
					preparedStatement.setString(22,ownerTelNumber);
					preparedStatement.setString(23,ownerEmailAdd);
					preparedStatement.setString(24,createdBy);
					preparedStatement.setTimestamp(25,dateTime);
					preparedStatement.setString(26,createdBy);
					preparedStatement.setTimestamp(27,dateTime);
					preparedStatement.setString(28,dataStewardId);
					preparedStatement.setInt(29,dataProfileScoreId);
					preparedStatement.setString(30,sensitiveDataIndicatorComboString);	
					// Positions 31 and 32 are always bound to NULL on insert.
					preparedStatement.setString(31, null);	
					preparedStatement.setString(32, null);	
					int n = preparedStatement.executeUpdate();// Executes the SQLQuery for insert new record for given systemName.
					if (n > 0){// Checks n value is greater than zero.
						// Only the statement is released here. resultSet was already nulled, and
						// the connection stays open for the read-back and the association save.
						ADSConnectionPool.release(preparedStatement);// Released Prpared Statement.
						/** Prepares the Sql query for retrieving the records based on systemName*/
						preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
						preparedStatement.setString(1,systemName); 
						// SYSTEM_ID is not returned by the insert, so it is read back by the
						// unique system name.
						resultSet = preparedStatement.executeQuery();// Executes the SQLQuery.
						while(resultSet.next()) {
							requestStatus.setId(resultSet.getString("SYSTEM_ID")); //Set the systemId for requestStatus	
							// The associations are saved on the same connection as the insert.
							// SYSTEM_ID is parsed as an int, so a non-numeric id would throw and
							// end up in the catch below.
							sdiAssociationDao.saveAssociations(Integer.parseInt(resultSet.getString("SYSTEM_ID")),Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID),sensitiveDataIndicatorList,conn, true);
						}
						requestStatus.setRequestSuccess(true);// Request is success.
					}else{
						requestStatus.setRequestSuccess(false);// Request fail.
						requestStatus.setStatusNumber(-100);
						requestStatus.setStatusMessage("Create failed!");// set the fail message.
					}
				}
		 }catch (Exception exception) {
			 requestStatus.setRequestSuccess(false);// Request fail
			 requestStatus.setStatusNumber(-100);
			 requestStatus.setStatusMessage("Create failed!");// set the fail message.
			logger.error("Exception Occured in Method addSystem "+ exception.getMessage(), exception);
		 } finally{
			 // This releases whatever is still held, including the connection, on every path.
			 ADSConnectionPool.release(resultSet,preparedStatement,conn);// Relese all preparedstatement,conn and resultSet. 
		 }
	 return requestStatus;//Returns the request status. 
}
	
	   /**
	    * Updates the system identified by form.getSystemId() and then replaces its sensitive data
	    * indicator associations. It returns true on success and throws DaoException when no row
	    * matched or SQL fails.
	    */
	   public final boolean updateSystem(final SystemForm form){
		  try {
		    	 Connection connection = null;
				 PreparedStatement preparedStatement = null;
				 String systemId = form.getSystemId();// Gets systemId from sysDefForm.
				 boolean success=false ;// declare and default value to sucess variable
				 // The instance is discarded; getDateTime is called statically below.
				 new CommonDao();
				 try{
					 Timestamp dateTime = CommonDao.getDateTime() ;// Declare the variable to store current date and time.
					 connection = ADSConnectionPool.getConnection();//Get the database connection.
					 SensitiveDataIndicatorUpdater sdiUpater = new SensitiveDataIndicatorUpdater(userDetails); 
					 List sensitiveDataIndicatorList = sdiUpater.getSensitiveDataIndicators(form.getSensitiveDataIndicatorList()); // Converts the form's sensitive data indicators
					 String systemName = form.getSystemName();// Gets systemName from the form.
					 String systemDescr = ApplicationUtil.escapeHtmlChars(form.getSystemDescr());// Gets systemDescr from the form.
					 String businessPurpose = ApplicationUtil.escapeHtmlChars(form.getBusinessPurpose());// Gets businessPurpose from the form.
					 String srcToTargetMoveType = ApplicationUtil.escapeHtmlChars(form.getSrcToTargetMoveType());// Gets srcToTargetMoveType from the form.
					 String ownerFullName = ApplicationUtil.escapeHtmlChars(form.getOwnerFullName());// Gets ownerFullName from the form.
					 String ownerTelNumber = form.getOwnerTelNumber();// Gets ownerTelNumber from the form.
					 String ownerEmailAdd = form.getOwnerEmailAdd();// Gets ownerEmailAdd from the form.
					 String release = ApplicationUtil.escapeHtmlChars(form.getRelease());// Gets release from sysDefForm.
					 String serverPlatform = ApplicationUtil.escapeHtmlChars(form.getServerPlatForm());// Gets serverPlatform from sysDefForm.
					 String serverOsVersion = ApplicationUtil.escapeHtmlChars(form.getServerOSVersion());// Gets serverOSVersion from sysDefForm.
					 String dbmsPlatform = ApplicationUtil.escapeHtmlChars(form.getDBMSPlatform());// Gets dbmsPlatform from sysDefForm.
					 String dbmsVersion = ApplicationUtil.escapeHtmlChars (form.getDBMSVersion());// Gets dbmsVersion from sysDefForm.
					 String avgNumUsers = ApplicationUtil.escapeHtmlChars(form.getAvgNumUsers());// Gets avgNumUsers from sysDefForm.
					 String avgNumConcurrentUsers = ApplicationUtil.escapeHtmlChars (form.getAvgNumOfConcurrentUsers());// Gets avgNumConcurrentUsers from sysDefForm.
					 String specialInstructions = ApplicationUtil.escapeHtmlChars(form.getSpecialInstructions());// Gets specialInstructions from sysDefForm.
					 String dailyBatchExtractWin = ApplicationUtil.escapeHtmlChars (form.getDailyBatchExtractWin());// Gets dailyBatchExtractWin from sysDefForm.
					 String  totalNumTables = form.getTotalNumTables();// Gets totalNumTables from sysDefForm.
					 // trim() is applied to the escaped value, so a whitespace-only entry becomes
					 // "" and is stored as NULL at position 31.
					 String  externalToolDataSource = ApplicationUtil.escapeHtmlChars (form.getExternalToolDataSource()).trim();// Gets externalToolDataSource from sysDefForm.
					 String sensitiveDataIndicatorComboString = sensitiveDataIndicatorList.size() > 0 ? "Y"  : "N";
				 	if ("".equals(totalNumTables)){// Checks totalNumTables is empty.
				 		totalNumTables = "0"; //Default totalNumTables.
				 	}
				 	String  totalDBSize= ApplicationUtil.escapeHtmlChars(form.getTotalDBSize());// Gets totalDBSize from sysDefForm.
				 	String  endOfDayDefinition = ApplicationUtil.escapeHtmlChars(form.getEndOfDayDefinition());// Gets endOfDayDefinition from sysDefForm.
					String fileMgtSysType = ApplicationUtil.escapeHtmlChars(form.getFileMgtSysType());//Gets fileManagementType from sysDef form.
					String fileLocation = ApplicationUtil.escapeHtmlChars(form.getFileLocation());//Gets fileLocation from sysDef form
					String esbPlatFormType = ApplicationUtil.escapeHtmlChars(form.getEsbPlatFormType());//Gets esbPlatFormType from sysDef form
					String esbQManager = ApplicationUtil.escapeHtmlChars(form.getEsbQManager());//Gets esbQManager from sysDef form
					// The form's createdBy is written into the update at position 24 together with
					// the new timestamp at position 25.
					String createdBy = form.getCreatedBy();//Gets CreatedBy from the form.
				 	String  dataStewardId = "".equals(form.getDataStewardName()) ? null : form.getDataStewardName();// Gets dataStewardName from sysDefForm.
				 	int dataProfileScoreId = form.getDataProfileScoreId();// Gets dataProfileScoreId from sysDefForm.
				 	/** Prepares the SQL Query for update the Data into a table for given systemName */
				 	preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.updtsysdefdetls");
							// Positions interleave two field groups to follow the column order of
							// the updtsysdefdetls query. Any change to that query must renumber
							// these calls. The system id is always bound last, at position 32.
							preparedStatement.setString(1,dbmsVersion);
							preparedStatement.setString(2,systemName);
							preparedStatement.setString(3,avgNumUsers);
							preparedStatement.setString(4,systemDescr);
							preparedStatement.setString(5,avgNumConcurrentUsers);
							preparedStatement.setString(6,businessPurpose);
							preparedStatement.setString(7,specialInstructions);
							preparedStatement.setString(8,srcToTargetMoveType);
							preparedStatement.setString(9,dailyBatchExtractWin);
							preparedStatement.setString(10,ownerFullName);
							preparedStatement.setString(11,totalNumTables);
							preparedStatement.setString(12,ownerTelNumber);
							preparedStatement.setString(13,totalDBSize);
							preparedStatement.setString(14,ownerEmailAdd);
							preparedStatement.setString(15,endOfDayDefinition);
							preparedStatement.setString(16,release);
							preparedStatement.setString(17,fileMgtSysType);
							preparedStatement.setString(18,serverPlatform);
							preparedStatement.setString(19,fileLocation);
							preparedStatement.setString(20,serverOsVersion);
							preparedStatement.setString(21,esbPlatFormType);
							preparedStatement.setString(22,dbmsPlatform);
							preparedStatement.setString(23,esbQManager);
							preparedStatement.setString(24,createdBy);
							preparedStatement.setTimestamp(25,dateTime);
							preparedStatement.setString(26,dataStewardId);
					        preparedStatement.setInt(27,dataProfileScoreId);
					       	preparedStatement.setString(28,sensitiveDataIndicatorComboString);
							preparedStatement.setString(29,null);
							preparedStatement.setString(30,null);
							preparedStatement.setString(31,("".equals(externalToolDataSource) || externalToolDataSource == null) ? null  : externalToolDataSource );
							// A non-numeric systemId throws NumberFormatException. That is not a
							// SQLException, so it passes the inner catch and is rethrown by the
							// outer handler.
							preparedStatement.setInt(32,Integer.parseInt(systemId));
							int n = preparedStatement.executeUpdate();// Executes the SQLQuery.
							if (n > 0){// Checks for n value greater than zero.
								success = true;// Request is success.
							}else{
								// Zero updated rows means no system has this id. The association
								// save below is then skipped.
								throw new DaoException("Exception Occured during updating a System "+systemId);// If request fail throw exception.
							}
					 SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
					 // The associations are saved only after the row update succeeded, on the same
					 // connection.
					 sdiAssociationDao.saveAssociations(Integer.parseInt(form.getSystemId()), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sensitiveDataIndicatorList, connection, true);
				 }catch(SQLException sqlException){
					 logger.error(ApplicationUtil.escapeJava("Exception Occured in Method updateSystem: "+systemId), sqlException);
					 throw new DaoException("Exception Occured in Method updateSystem: "+systemId);
				 } finally{
					 // No result set is opened in this method, hence the null.
					 ADSConnectionPool.release(null,preparedStatement,connection);// Relese all resultSet,preparedstatement and conn.
				 }
				 return success;// Return the boolean value.
		  } catch (Throwable undeclared$) {
			  throw rethrow$(undeclared$);
		  }
			}

	   /**
	    * Deletes a system by id, first removing its environment dependencies on the same
	    * connection. It returns true only when the system row itself was deleted.
	    */
	   public static boolean deleteSystem(final String systemId){
		  try {
		    Connection connection = null;// declare the connection as null.
			 PreparedStatement preparedStatement = null;//declare the prepareStatement as null.
			 boolean success = false; // declare and default value to sucess variable
			 try{
				 connection = ADSConnectionPool.getConnection();//Get the database connection.
				 EnvironmentDependencyRemover environmentDependencyRemover = new EnvironmentDependencyRemover();
				 // Dependencies are removed before the system row is deleted. They are removed
				 // even if the later delete affects no row.
				 environmentDependencyRemover.removeDependencies(systemId,AMMObjectTypes.SM_SYSTEM_ID,connection);
				 /** Prepares the SQL query For delete the record for deleteSystem method.  */
				 preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.dltsysdefdetlswhrsysid");
				 preparedStatement.setInt(1,Integer.parseInt(systemId));
				 int n = preparedStatement.executeUpdate();// Executes the SQLQuery.
				 if (n > 0){// Checks for n value greater than zero.
					success = true;// Request is success.
					 new SdiAssociationDao();
					 // Associations are deleted only when the system row was actually removed.
					 SdiAssociationDao.deleteAssociations(Integer.parseInt(systemId), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), connection, true);
					 }
			 }catch (SQLException sqlException) {// Catches the SqlException.
				 // The id is passed through replaceCLRFString before being logged, and only the
				 // exception message is logged, not the stack trace.
				 logger.error("Exception Occured in deleteSystem Method for systemId:{} - {}",ApplicationUtil.replaceCLRFString(systemId),sqlException.getMessage());
				 throw new DaoException("Exception Occured in deleteSystem Method: "+systemId);
			}finally{
				ADSConnectionPool.release(null,preparedStatement,connection);// Relese all resultSet,preparedstatement and conn.
			}
			 return success;// Return the boolean value.
		  } catch (Throwable undeclared$) {
			  throw rethrow$(undeclared$);
		  }
	   }

	 /**This method is used to get information about All Systems.
	       * 
	       * @param  connection Connection
	       * @param reuseConnection boolean
	       * @return List
	       
	       */
	 @SuppressWarnings("rawtypes")
	public final List getAllSystems(Connection connection,boolean reuseConnection){
	  try {
		 List systemsList = new ArrayList();// declare the variable for store the systems information.
		 PreparedStatement preparedStatement = null;
		 ResultSet resultSet = null;
	 	try{
		 	// A null connection forces a new one even when reuse was requested. Clearing the flag
		 	// makes the finally block release that self-acquired connection.
		 	if (reuseConnection == false || connection == null){
		 		reuseConnection = false;
				connection = ADSConnectionPool.getConnection();
		 	}
		 	// A DAO without userDetails, or a master user, gets the unrestricted query.
		 	if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
		 		/** Restricts the query to the systems assigned to the user or its roles.*/
		 		preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname");
			 	// Five parameters: object type ids and the user id, bound twice to cover
			 	// assignments to the user and to the user's roles.
			 	preparedStatement.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
			 	preparedStatement.setString(2, AMMObjectTypes.ADS_USER_ID);
			 	preparedStatement.setString(3, this.userDetails.getUserId());
			 	preparedStatement.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			 	preparedStatement.setString(5, this.userDetails.getUserId());
		 	} else {
		 		/** Prepares the SQL Query to retrieve all systems ordered by name.*/
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlsorderbyname");
		 	}
		 	// Rows are fetched from the driver in batches of 1000.
		 	preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();// Executes the SQLQuery.
			while(resultSet.next()){
				int systemId = resultSet.getInt("SYSTEM_ID");// For Getting SystemId
				String systemName = resultSet.getString("SYSTEM_NAME");//For Getting SystemName
				SystemDetailsVO vo = new SystemDetailsVO();//This is Model Class
					vo.setSystemName(systemName);//set the systemName.
					vo.setSystemId(""+systemId);//set the systemId.	
				systemsList.add(vo);// add an object into a List.	
			}
		}catch (SQLException sqlException) {
			logger.error("Exception Occured in getallSystems Method - {}",sqlException.getMessage());
			throw new DaoException("Exception Occured in getallSystems Method");
		}finally{
			// Statement and result set are always released. A caller-supplied connection stays
			// open when reuse was requested.
			ADSConnectionPool.release(resultSet,preparedStatement);// Relese all resultSet,preparedstatement.
			//Release the connection if no reuse
			if (!reuseConnection)
			{
				ADSConnectionPool.release(connection);// Relese conn.
			}
		}
	    return systemsList;// Returns listof objects. 
	  } catch (Throwable undeclared$) {
		  throw rethrow$(undeclared$);
	  }
	}

	 /**This method is used to get information about All Systems.
	       * 
	       * @param overwriteAdminPrivileges boolean
	       * @return List
	       
	       */
	public final List listSystemsForUser(boolean overwriteAdminPrivileges){
	  try {
		 List systemsList = new ArrayList();// declare the variable for store the systems information.
		 Connection connection = null;
		 PreparedStatement preparedStatement = null;
		 ResultSet resultSet = null;
	 	try{
		 	connection = ADSConnectionPool.getConnection();
		 	if (this.userDetails != null  && overwriteAdminPrivileges && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
		 		/** Restricts the query to the systems assigned to the user or its roles.*/
		 		preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname");
			 	preparedStatement.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
			 	preparedStatement.setString(2, AMMObjectTypes.ADS_USER_ID);
			 	preparedStatement.setString(3, this.userDetails.getUserId());
			 	preparedStatement.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			 	preparedStatement.setString(5, this.userDetails.getUserId());
		 	} else {
		 		/** Prepares the SQL Query to retrieve all systems ordered by name.*/
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlsorderbyname");
		 	}
		 	preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();// Executes the SQLQuery.
			while(resultSet.next()){
				int systemId = resultSet.getInt("SYSTEM_ID");// For Getting SystemId
				String systemName = resultSet.getString("SYSTEM_NAME");//For Getting SystemName
				SystemDetailsVO vo = new SystemDetailsVO();//This is Model Class
					vo.setSystemName(systemName);//set the systemName.
					vo.setSystemId(""+systemId);//set the systemId.	
				systemsList.add(vo);// add an object into a List.	
			}
		}catch (SQLException sqlException) {
			logger.error("Exception Occured in getallSystems Method - {}",sqlException.getMessage());
			throw new DaoException("Exception Occured in getallSystems Method");
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);// Relese all resultSet,preparedstatement.
		}
	    return systemsList;// Returns listof objects. 
	  } catch (Throwable undeclared$) {
		  throw rethrow$(undeclared$);
	  }
	}
	   /**This method is used to get the environments of the system with the given systemId.
	       * 
	       * @param systemId String
	       * @param overwriteAdminPrivileges boolean
	       * @return List
	       */
	public final List getSystemById(final String systemId,boolean overwriteAdminPrivileges){
	  try {
		 List systemsList = new ArrayList();// declare the variable for store the systems information.
		 Connection connection = null;// null for connection
		 PreparedStatement preparedStatement = null; // null for prepared statement
		 ResultSet resultSet = null; // null for result set
		 try{
		 	connection = ADSConnectionPool.getConnection();// Get the connection.
		 	// The id is parsed before any statement is prepared. A non-numeric id throws
		 	// NumberFormatException, which reaches the outer handler without being logged here.
		 	int sysId = Integer.parseInt(systemId);// parse the systemId from string to int.
			// j tracks the next parameter position. The restricted query takes five user
			// parameters first, so the system id is position 6 there and 1 otherwise.
			int j = 0;
			// Despite its name, this flag is true when the restricted, non-admin query was chosen.
			boolean bAdminPriv = false;
			if (this.userDetails != null && overwriteAdminPrivileges && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
				/** Restricts the query to the environments assigned to the user or its roles.*/
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysidbyassignedusers");
				bAdminPriv = true;
			}else{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysid");
			}
			//Assign the user parameters when the query is restricted to assigned users
			if (bAdminPriv) {
				j++;
				preparedStatement.setString(j, AMMObjectTypes.SM_ENVIRONMENT_ID);
				j++;
				preparedStatement.setString(j, AMMObjectTypes.ADS_USER_ID);
				j++;
				preparedStatement.setString(j, this.userDetails.getUserId());
				j++;
				preparedStatement.setString(j, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				j++;
				preparedStatement.setString(j, this.userDetails.getUserId());
			}//End if
		 	j++;
			preparedStatement.setInt(j,sysId);// for getting the Systemid
			j++;
			// The last parameter is always bound to 0 by both queries.
			preparedStatement.setInt(j, 0);
			resultSet = preparedStatement.executeQuery();// Executing the SQL query
			while(resultSet.next()){// processes the resultsSet
				String sysEnviName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");//for getting the SystemEnvironment name
				int id = resultSet.getInt("SYSTEM_ID");// for getting the systemId
				String sysName = resultSet.getString("SYSTEM_NAME");//for getting the SystemName
				String databaseType = resultSet.getString("DATABASE_TYPE");//for getting the DatabaseType
				SystemEnvironmentVO vo = new SystemEnvironmentVO();//This is Model Class
					vo.setSysEnvironmentName(sysEnviName); //setting these values into model class
					vo.setSystemId(""+id); //setting these values into model class
					vo.setSystemName(sysName); //setting these values into model class
					vo.setDataBaseType(databaseType);
					// SCE_ID is read as a string and stored unparsed.
					vo.setSceid(resultSet.getString("SCE_ID"));
				systemsList.add(vo);//adding these Values into the list
			}
		}catch (SQLException sqlException) {
			logger.error("Exception Occured during getSystemById Method: "+ApplicationUtil.replaceCLRFString(systemId), sqlException);
			throw new DaoException("Exception Occured during getSystemById Method: "+systemId);
		}finally{
			ADSConnectionPool.release(resultSet,preparedStatement,connection);// Relese all resultSet,preparedstatement and conn.
		}
	    return systemsList;// Returns listof objects. 
	  } catch (Throwable undeclared$) {
		  throw rethrow$(undeclared$);
	  }
	}

	    
}
