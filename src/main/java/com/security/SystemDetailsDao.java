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
import com.ads.api.beans.common.MastersBag;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDocumentVO;
import com.brivonix.systemmanager.vo.SystemVO;
import org.apache.commons.lang3.StringUtils;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.mm.db.dao.DBTable;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.util.ApplicationConstants;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Hashtable;
import java.util.Set;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import java.sql.CallableStatement;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import lombok.SneakyThrows;
import org.apache.hive.jdbc.HiveDriver;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.HttpClientBuilder;
import org.json.JSONException;
import com.brivonix.systemmanager.vo.TablesVo;
import java.util.LinkedHashMap;
import java.util.Map;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import java.util.Optional;
import java.util.stream.Collectors;
import org.apache.commons.text.StringEscapeUtils;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import java.util.Objects;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMSystem;
import java.util.Arrays;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.ads.api.beans.common.SDIClassification;
import com.brivonix.util.ApplicationSettingsVO;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Instances carry two pieces of state that change query choice: userDetails, which switches many
 * reads to assigned-user query texts and supplies the user id for binding, and initialized, which
 * picks the literal style for SQL built by text replacement. Static methods read neither and can
 * be called without an instance. No connection, statement or result set is kept between calls;
 * each method opens and releases its own, except where a caller passes a connection in and asks
 * for it to be reused.
 */
public class SystemDetailsDao {
	 private static final Logger logger = LogManager.getLogger(SystemDetailsDao.class);

	 /**
	  * True only when the no-argument constructor ran and the pool reported the ORACLE database
	  * type at that moment; the UserDetails constructor never sets it, so it stays false there.
	  * When true, literals spliced into query text are written as 'value'; when false, as
	  * N'value'. The same flag also flips how getConsolidatedDataDictionary computes its page
	  * start and end values.
	  */
	 private boolean initialized = false;
	
	  /**
	   * Header captions for the sensitive-column export sheet. They are written left to right into
	   * row 0, so caption i sits above the value read from columnNames entry i; both arrays must
	   * keep the same length and order or the header and data columns drift apart.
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
	   * Result-set column labels read, in this order, for every data row of
	   * exportSensitiveDataColumns. The query text stored under the export key must return columns
	   * with exactly these labels; a missing label makes getString throw, which the export's
	   * catch-all handler logs, leaving a workbook that stops at the last complete row.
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
	    // Only the user is stored; initialized keeps its default false, so an instance built this
	    // way always writes N-prefixed literals in the tree, configuration and dictionary queries,
	    // whatever database type the pool uses.
	    this.userDetails = userDetails;
	 }
	  /**
	   * Field initializers and the instance initializer block further down run in textual order
	   * before any constructor body, so both null assignments happen first and the assignment in
	   * SystemDetailsDao(UserDetails) is the value that remains.
	   */
	  private UserDetails userDetails = null;

	    /** Constructor for the SystemDetailsDao. Records whether the database is Oracle.
	     */
	   public SystemDetailsDao() {
		   	// The literal style is fixed from the pool's database type when this instance is
		   	// built. userDetails stays null on this path, so instance methods that test it skip
		   	// the assigned-user filtering and use the unrestricted query texts.
		   	this.initialized = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
	   }

	   /** This method is used to add info about new System for given systemName .
	       * @param  form SystemForm
	       * 
	       * @return RequestStatus
	       */
	 public final RequestStatus addSystem(final SystemForm form) {
		RequestStatus requestStatus = new RequestStatus();// declare the variable to handle the response to FrontEnd.
		// License gate, checked before any connection is taken: when creating another system is
		// not allowed, the method returns at once with success false and status number 500, and no
		// table is read or written.
		if(!ApplicationUtil.canCreateSMSystem()) { 
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New System Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}
		// These start as null so the finally block can release exactly what was opened, whichever
		// step failed.
		PreparedStatement preparedStatement = null;
		 Connection conn = null;
		 ResultSet resultSet = null;
		 // Created before the try so that its saveAssociations call below runs on this method's
		 // connection, inside the same work as the insert.
		 SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
		 try {
			 conn = ADSConnectionPool.getConnection();//Get the database connection.
			 String systemName = form.getSystemName();// Gets systemName from the form.
			 // Free-text fields pass through ApplicationUtil.escapeHtmlChars before storage, so
			 // the database holds the escaped form; the system name, telephone, e-mail and table
			 // count are stored as typed.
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
			 // Kept raw and only the empty string is replaced by "0" below; a null value stays
			 // null and is bound as SQL NULL at position 14.
			 String  totalNumTables = form.getTotalNumTables();// Gets totalNumTables from sysDefForm.
			 SensitiveDataIndicatorUpdater sdiUpater = new SensitiveDataIndicatorUpdater(userDetails); 
			 // parseAssociations turns the form's SDI list into the association list that is both
			 // counted for the flag and saved after the insert.
			 List sensitiveDataIndicatorList = sdiUpater.parseAssociations(form.getSensitiveDataIndicatorList()); // Converts the form's sensitive data indicators
			 // SDI flag written with the new row: "Y" when at least one association was parsed,
			 // otherwise "N". Example: two selected classifications give "Y"; none gives "N".
			 String sensitiveDataIndicatorComboString = sensitiveDataIndicatorList.size() > 0 ? "Y"  : "N";
		 	if ("".equals(totalNumTables)){// Checks totalNumTables is empty.
		 		totalNumTables = "0";//Default totalNumTables.
		 	}
		 	String  totalDBSize= ApplicationUtil.escapeHtmlChars(form.getTotalDBSize());// Gets totalDBSize from sysDefForm.
		 	String  endOfDayDefinition = ApplicationUtil.escapeHtmlChars(form.getEndOfDayDefinition());// Gets endOfDayDefinition from sysDefForm.
			String fileMgtSysType = ApplicationUtil.escapeHtmlChars(form.getFileMgtSysType());//Gets fileManagementType from sysDef form.
			String fileLocation = ApplicationUtil.escapeHtmlChars(form.getFileLocation());//Gets fileLocation from sysDef form
			String esbPlatFormType = ApplicationUtil.escapeHtmlChars(form.getEsbPlatFormType());//Gets esbPlatFormType from sysDef form
			String esbQManager = ApplicationUtil.escapeHtmlChars(form.getEsbQManager());//Gets esbQManager from sysDef form
		 	// An empty steward selection becomes SQL NULL rather than an empty string; any other
		 	// value, including null, is bound unchanged at position 28.
		 	String  dataStewardId = "".equals(form.getDataStewardName()) ? null : form.getDataStewardName();// Gets dataStewardName from sysDefForm.
		 	int dataProfileScoreId = form.getDataProfileScoreId();// Gets dataProfileScoreId from sysDefForm.
		 	// One timestamp is used for both the created and the modified date, so a new row
		 	// starts with the two equal.
		 	Timestamp dateTime = CommonDao.getDateTime() ;// Declare the variable to store current date and time.
		 	String createdBy = form.getCreatedBy();//Gets getCreatedBy from the form.
		 	 // Prepares the SQL Query to retrives the System Name.
		 	 preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
				preparedStatement.setString(1,systemName); 
				resultSet = preparedStatement.executeQuery();// For Getting SystemName
				if (resultSet.next()){// checks for records is present for given systemName.
					requestStatus.setRequestSuccess(false);// Request fail
					requestStatus.setStatusMessage("System Name is already exists "+ systemName);// set fail message.
				} else{// if given systemName is not exists create record.
					// The first result set and statement are closed here and resultSet is reset to
					// null so the finally block does not close the same result set again; the
					// connection stays open for the insert and read-back.
					ADSConnectionPool.release(resultSet, preparedStatement);// Released Result set and Prepared Statement.
					resultSet = null;
					/** Prepares the SQL Query for insert the Data into a table for given systemName */
					preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemdetailsdao.instsysdefdetlsvalues");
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
					preparedStatement.setString(31, null);	
					preparedStatement.setString(32, null);	
					// executeUpdate returns only the count of inserted rows, not the generated
					// key, which is why the new row is read back by name afterwards.
					int rowCount = preparedStatement.executeUpdate();// Executes the SQLQuery for insert new record for given systemName.
					if (rowCount > 0){// Checks rowCount value is greater than zero.
						ADSConnectionPool.release(preparedStatement);// Released Prpared Statement.
						/** Prepares the Sql query for retrieving the records based on systemName*/
						preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
						preparedStatement.setString(1,systemName); 
						resultSet = preparedStatement.executeQuery();// Executes the SQLQuery.
						// With a unique name this loop runs once; if the name matched several
						// rows, each would get its associations saved and the id of the last row
						// would remain in requestStatus.
						while(resultSet.next()) {
							requestStatus.setId(resultSet.getString("SYSTEM_ID")); //Set the systemId for requestStatus	
							// SYSTEM_ID and the system object type id are parsed to ints for the
							// association save, which runs on the same connection as the insert;
							// the final true argument is passed as given to SdiAssociationDao.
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
			 ADSConnectionPool.release(resultSet,preparedStatement,conn);// Relese all preparedstatement,conn and resultSet. 
		 }
	 return requestStatus;//Returns the request status. 
}
	
	   /**
	    * Overwrites every editable column of the system whose id is in the form, then rewrites its
	    * sensitive-data associations on the same connection. Returns true when the update touched
	    * a row. A zero-row update throws DaoException before the associations are saved; SQL
	    * errors are logged and rethrown as DaoException; a non-numeric id or any other throwable
	    * leaves unchanged through rethrow$.
	    */
	   public final boolean updateSystem(final SystemForm form){
		  // The outer try exists only to pass every throwable, checked or not, up unchanged
		  // through rethrow$, so callers see the original exception type without this method
		  // declaring it.
		  try {
		    	 Connection connection = null;
				 PreparedStatement preparedStatement = null;
				 // The id stays text here and is parsed with Integer.parseInt twice later, once
				 // for the WHERE value and once for the association save; a non-numeric id throws
				 // NumberFormatException, which is not an SQLException and so passes straight out
				 // through rethrow$.
				 String systemId = form.getSystemId();// Gets systemId from sysDefForm.
				 boolean success=false ;// declare and default value to sucess variable
				 try{
					 Timestamp dateTime = CommonDao.getDateTime() ;// Declare the variable to store current date and time.
					 connection = ADSConnectionPool.getConnection();//Get the database connection.
					 // The association list is parsed before the update so that the SDI flag bound
					 // in the update and the associations saved after it come from the same list.
					 SensitiveDataIndicatorUpdater sdiUpater = new SensitiveDataIndicatorUpdater(userDetails); 
					 List sensitiveDataIndicatorList = sdiUpater.parseAssociations(form.getSensitiveDataIndicatorList()); // Converts the form's sensitive data indicators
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
					 // Escaped and then trimmed, so whitespace-only input becomes the empty
					 // string, which is stored as NULL at position 31.
					 String  externalToolDataSource = ApplicationUtil.escapeHtmlChars (form.getExternalToolDataSource()).trim();// Gets externalToolDataSource from sysDefForm.
					 // Same rule as in addSystem: "Y" when any association was parsed, otherwise
					 // "N".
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
					// The form's creator value is written into the last-modified-by position of
					// the update, together with the current timestamp.
					String createdBy = form.getCreatedBy();//Gets CreatedBy from the form.
				 	String  dataStewardId = "".equals(form.getDataStewardName()) ? null : form.getDataStewardName();// Gets dataStewardName from sysDefForm.
				 	int dataProfileScoreId = form.getDataProfileScoreId();// Gets dataProfileScoreId from sysDefForm.
				 	/** Prepares the SQL Query for update the Data into a table for given systemName */
				 	preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.updtsysdefdetls");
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
							// An empty external data source is stored as SQL NULL; any other
							// trimmed value is stored as is.
							preparedStatement.setString(31,("".equals(externalToolDataSource) || externalToolDataSource == null) ? null  : externalToolDataSource );
							preparedStatement.setInt(32,Integer.parseInt(systemId));
							int rowCount = preparedStatement.executeUpdate();// Executes the SQLQuery.
							// Exactly zero rows means no system had that id. The DaoException is
							// thrown before the association save, and the finally block still
							// releases the statement and connection.
							if (rowCount > 0){// Checks for rowCount value greater than zero.
								success = true;// Request is success.
							}else{
								throw new DaoException("Exception Occured during updating a System "+systemId);// If request fail throw exception.
							}
					 // Sensitive-data associations are replaced only after the row update
					 // succeeded, and on the same connection.
					 SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
					 sdiAssociationDao.saveAssociations(Integer.parseInt(form.getSystemId()), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sensitiveDataIndicatorList, connection, true);
				 }catch(SQLException sqlException){
					 logger.error(ApplicationUtil.escapeJava("Exception Occured in Method updateSystem: "+systemId), sqlException);
					 throw new DaoException("Exception Occured in Method updateSystem: "+systemId);
				 } finally{
					 // Passing null for the result set lets the shared release helper close only
					 // the statement and connection this method opened.
					 ADSConnectionPool.release(null,preparedStatement,connection);// Relese all resultSet,preparedstatement and conn.
				 }
				 return success;// Return the boolean value.
		  } catch (Throwable thrown) {
			  // rethrow$ itself always throws; writing throw in front only satisfies the
			  // compiler's rule that the method must end in a return or throw.
			  throw rethrow$(thrown);
		  }
			}

	   /**
	    * Deletes one system by id. Its object associations are cleaned first, then the system row
	    * is deleted, and its sensitive-data associations are deleted only when the delete actually
	    * removed a row. Returns false when no row matched the id; SQL errors become DaoException,
	    * and other throwables pass unchanged through rethrow$.
	    */
	   public static boolean deleteSystem(final String systemId){
		  try {
		    Connection connection = null;// declare the connection as null.
			 PreparedStatement preparedStatement = null;//declare the prepareStatement as null.
			 boolean success = false; // declare and default value to sucess variable
			 try{
				 connection = ADSConnectionPool.getConnection();//Get the database connection.
				 // AssociationCleaner runs before the delete and on the same connection, so
				 // associations are cleaned even when the id then matches no system row.
				 AssociationCleaner associationCleaner = new AssociationCleaner();
				 associationCleaner.cleanAssociations(systemId,AMMObjectTypes.SM_SYSTEM_ID,connection);
				 /** Prepares the SQL query For delete the record for deleteSystem method.  */
				 preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.dltsysdefdetlswhrsysid");
				 // A non-numeric id fails here with NumberFormatException, after the association
				 // cleanup has already run.
				 preparedStatement.setInt(1,Integer.parseInt(systemId));
				 int rowCount = preparedStatement.executeUpdate();// Executes the SQLQuery.
				 if (rowCount > 0){// Checks for rowCount value greater than zero.
					success = true;// Request is success.
					 // SDI associations are removed only after a successful row delete; the true
					 // flag is passed as given to SdiAssociationDao.
					 SdiAssociationDao.deleteAssociations(Integer.parseInt(systemId), Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), connection, true);
					 }
			 }catch (SQLException sqlException) {// Catches the SqlException.
				 logger.error("Exception Occured in deleteSystem Method for systemId:{} - {}",ApplicationUtil.replaceCLRFString(systemId),sqlException.getMessage());
				 throw new DaoException("Exception Occured in deleteSystem Method: "+systemId);
			}finally{
				// The finally block releases the statement and connection whether the delete
				// succeeded, matched nothing or failed.
				ADSConnectionPool.release(null,preparedStatement,connection);// Relese all resultSet,preparedstatement and conn.
			}
			 return success;// Return the boolean value.
		  } catch (Throwable thrown) {
			  throw rethrow$(thrown);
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
	  // Returns SystemDetailsVO objects holding only id and name, ordered by the stored query; SQL
	  // errors become DaoException and anything else passes through rethrow$.
	  try {
		 List systemsList = new ArrayList();// declare the variable for store the systems information.
		 PreparedStatement preparedStatement = null;
		 ResultSet resultSet = null;
	 	try{
		 	// A caller's connection is reused only when reuseConnection is true and the connection
		 	// is non-null; otherwise the flag is forced to false, so the finally block closes the
		 	// pooled connection opened here instead of leaving it open.
		 	if (reuseConnection == false || connection == null){
		 		reuseConnection = false;
				connection = ADSConnectionPool.getConnection();
		 	}
		 	// Users without "com.ads.master" receive only systems reached through environments
		 	// assigned to them or to their roles; with userDetails null no filter is applied and
		 	// all systems are listed.
		 	if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
		 		/** Restricts the query to the systems assigned to the user or its roles.*/
		 		preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlsorderbyname");
			 	// Five values in fixed order: environment object type id, user object type id,
			 	// user id, security role object type id, user id again. The restricted query text
			 	// must expect exactly this order.
			 	preparedStatement.setString(1, AMMObjectTypes.SM_ENVIRONMENT_ID);
			 	preparedStatement.setString(2, AMMObjectTypes.ADS_USER_ID);
			 	preparedStatement.setString(3, this.userDetails.getUserId());
			 	preparedStatement.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			 	preparedStatement.setString(5, this.userDetails.getUserId());
		 	} else {
		 		/** Prepares the SQL Query to retrieve all systems ordered by name.*/
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlsorderbyname");
		 	}
		 	// Fetch size is a hint to the driver about how many rows to bring per round trip; it
		 	// does not limit how many rows are returned.
		 	preparedStatement.setFetchSize(1000);
			resultSet = preparedStatement.executeQuery();// Executes the SQLQuery.
			while(resultSet.next()){
				int systemId = resultSet.getInt("SYSTEM_ID");// For Getting SystemId
				String systemName = resultSet.getString("SYSTEM_NAME");//For Getting SystemName
				SystemDetailsVO vo = new SystemDetailsVO();//This is Model Class
					vo.setSystemName(systemName);//set the systemName.
					// Ids are carried as strings in the value object; concatenating with the empty
					// string turns the int into its decimal text, for example 42 becomes "42".
					vo.setSystemId(""+systemId);//set the systemId.	
				systemsList.add(vo);// add an object into a List.	
			}
		}catch (SQLException sqlException) {
			logger.error("Exception Occured in getallSystems Method - {}",sqlException.getMessage());
			throw new DaoException("Exception Occured in getallSystems Method");
		}finally{
			// The result set and statement are always released here, but the connection only when
			// this method opened it; a reused caller connection is left open for the caller.
			ADSConnectionPool.release(resultSet,preparedStatement);// Relese all resultSet,preparedstatement.
			//Release the connection if no reuse
			if (!reuseConnection)
			{
				ADSConnectionPool.release(connection);// Relese conn.
			}
		}
	    return systemsList;// Returns listof objects. 
	  } catch (Throwable thrown) {
		  throw rethrow$(thrown);
	  }
	}

	 /**This method is used to get information about All Systems.
	       * 
	       * @param overwriteAdminPrivileges boolean
	       * @return List
	       
	       */
	public final List listSystemsForUser(boolean overwriteAdminPrivileges){
	  // Lists systems as id and name pairs, with the assignment filter only when the caller asks
	  // for it; SQL errors become DaoException.
	  try {
		 List systemsList = new ArrayList();// declare the variable for store the systems information.
		 Connection connection = null;
		 PreparedStatement preparedStatement = null;
		 ResultSet resultSet = null;
	 	try{
		 	connection = ADSConnectionPool.getConnection();
		 	// Filtering needs all three: a known user, overwriteAdminPrivileges true, and no
		 	// "com.ads.master" permission. Passing false lists every system even for a restricted
		 	// user.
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
			// The connection is always opened inside this method, so it is always released
			// together with the statement and result set.
			ADSConnectionPool.release(resultSet,preparedStatement,connection);// Relese all resultSet,preparedstatement.
		}
	    return systemsList;// Returns listof objects. 
	  } catch (Throwable thrown) {
		  throw rethrow$(thrown);
	  }
	}
	/**
	 * Systems whose name contains the given text (case ignored), ordered by name. With
	 * enforceUserAssignment, users without the "com.ads.master" permission see only the systems
	 * of environments assigned to them or to their roles.
	 */
	public final List searchSystems(String systemName, boolean enforceUserAssignment) {
		// No outer wrapper here: DaoException and any runtime exception, such as one from the
		// permission check, leave the method directly after the finally block.
		List systemsList = new ArrayList();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Builds the LIKE pattern from the trimmed, upper-cased text. Example: " abc " becomes
			// "%ABC%"; a null name becomes "%%", which matches any name.
			String pattern = "%" + (systemName == null ? "" : systemName.trim().toUpperCase()) + "%";
			if (this.userDetails != null && enforceUserAssignment && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
				// In this text the pattern is bound first, at position 1, and the five assignment
				// values follow at 2 to 6, the reverse of the list queries where the filter values
				// come first.
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.searchsystemsforuser");
				preparedStatement.setString(1, pattern);
				preparedStatement.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
				preparedStatement.setString(3, AMMObjectTypes.ADS_USER_ID);
				preparedStatement.setString(4, this.userDetails.getUserId());
				preparedStatement.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				preparedStatement.setString(6, this.userDetails.getUserId());
			} else {
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.searchsystems");
				preparedStatement.setString(1, pattern);
			}
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				SystemDetailsVO vo = new SystemDetailsVO();
				vo.setSystemName(resultSet.getString("SYSTEM_NAME"));
				vo.setSystemId("" + resultSet.getInt("SYSTEM_ID"));
				systemsList.add(vo);
			}
		} catch (SQLException sqlException) {
			logger.error("Exception Occured in searchSystems Method - {}", sqlException.getMessage());
			throw new DaoException("Exception Occured in searchSystems Method");
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return systemsList;
	}

	   /**This method is used to get the environments of the system with the given systemId.
	       * 
	       * @param systemId String
	       * @param overwriteAdminPrivileges boolean
	       * @return List
	       */
	public final List getSystemById(final String systemId,boolean overwriteAdminPrivileges){
	  // Returns the environments of one system as SystemEnvironmentVO objects with name, system id
	  // and name, database type and SCE id; the assignment filter applies only when
	  // overwriteAdminPrivileges is true.
	  try {
		 List systemsList = new ArrayList();// declare the variable for store the systems information.
		 Connection connection = null;// null for connection
		 PreparedStatement preparedStatement = null; // null for prepared statement
		 ResultSet resultSet = null; // null for result set
		 try{
		 	connection = ADSConnectionPool.getConnection();// Get the connection.
		 	// Parsed inside the try, but NumberFormatException is not an SQLException, so a bad id
		 	// skips the log line and leaves unchanged through rethrow$.
		 	int sysId = Integer.parseInt(systemId);// parse the systemId from string to int.
			// j is the running parameter index. With the filter, the five user values take
			// positions 1 to 5, the system id 6 and the trailing 0 position 7; without it, the
			// system id is 1 and the 0 is 2.
			int j = 0;
			boolean bAdminPriv = false;
			if (this.userDetails != null && overwriteAdminPrivileges && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
				/** Restricts the query to the environments assigned to the user or its roles.*/
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysidbyassignedusers");
				// bAdminPriv true means the restricted query was prepared, so the five
				// user-assignment values must be bound before the system id.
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
			// A literal 0 is bound as the last parameter, as both query texts expect a second
			// numeric value after the system id.
			preparedStatement.setInt(j, 0);
			// Rows come in the order given by the stored query; one VO is added per environment
			// row, with no merging.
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
	  } catch (Throwable thrown) {
		  throw rethrow$(thrown);
	  }
	}

	    


	/**
	 * Builds a full SystemVO for one system from three queries on one connection: the system row,
	 * its environments, and its documents. The environment query is restricted to assigned
	 * environments whenever userDetails is set without "com.ads.master", with no extra flag. When
	 * no system row matches, the details stay null while the environment and document lists are
	 * still filled. SQL errors become DaoException; anything else, including NumberFormatException
	 * for a bad id, leaves unchanged through sneakyThrow.
	 */
	public final SystemVO getSystemById(String systemIdText) {
        // checked exceptions are passed on unchanged without being declared
        try {
        // The three collections are created up front and attached to the SystemVO after each query
        // finishes, so an empty query leaves an empty list rather than null.
        final SystemVO systemVo = new SystemVO();
        final List<SystemDocumentVO> documents = new ArrayList<>();
        final List<SystemEnvironmentVO> environments = new ArrayList<SystemEnvironmentVO>();
        Connection connection = null;
        PreparedStatement statement = null;
        SystemDetailsVO detailsVo = null;
        ResultSet resultSet = null;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltallsysdefdetls");
            final int systemId = Integer.parseInt(systemIdText);
            statement.setInt(1, systemId);
            resultSet = statement.executeQuery();
            // The loop keeps only the last row's values in detailsVo; with a unique id there is at
            // most one row.
            while (resultSet.next()) {
                // These empty defaults are overwritten straight away by getString, which can set
                // them to null; the null checks when filling detailsVo handle that.
                String systemName = "";
                String srcTargetMoveType = "";
                String businessPurpose = "";
                String systemDescription = "";
                String serverPlatform = "";
                String serverOsVersion = "";
                String dbmsPlatform = "";
                String dbmsVersion = "";
                String fileMgtSysType = "";
                String fileLocation = "";
                String esbPlatformType = "";
                String esbQManagerName = "";
                String release = "";
                String totalNumTables = "";
                String totalDbSizeGb = "";
                String endOfDayDefinition = "";
                String dailyBatchExtractWindow = "";
                String avgNumNamedUsers = "";
                String avgNumConcurrentUsers = "";
                String specialInstructions = "";
                String ownerFullName = "";
                String ownerTel = "";
                String ownerEmail = "";
                String createdBy = "";
                String modifiedBy = "";
                String stewardName = "";
                String dataProfileScoreName = "";
                String externalToolDataSource = "";
                String systemId2 = "";
                systemName = resultSet.getString("SYSTEM_NAME");
                srcTargetMoveType = resultSet.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
                businessPurpose = resultSet.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
                systemDescription = resultSet.getString("SYSTEM_DESCRIPTION_LONG");
                serverPlatform = resultSet.getString("SERVER_PLATFORM");
                serverOsVersion = resultSet.getString("SERVER_OS_VERSION");
                dbmsPlatform = resultSet.getString("DBMS_PLATFORM");
                dbmsVersion = resultSet.getString("DBMS_VERSION");
                fileMgtSysType = resultSet.getString("FILE_MANAGMENT_SYSTEM_TYPE");
                fileLocation = resultSet.getString("FILE_LOCATION");
                esbPlatformType = resultSet.getString("ESB_PLATFORM_TYPE");
                esbQManagerName = resultSet.getString("ESB_Q_MGR_NAME");
                release = resultSet.getString("RELEASE");
                totalNumTables = resultSet.getString("TOTAL_NUM_TABLES");
                totalDbSizeGb = resultSet.getString("TOTAL_DB_SIZE_GIGABYTES");
                endOfDayDefinition = resultSet.getString("DEFINITION_OF_END_OF_DAY");
                dailyBatchExtractWindow = resultSet.getString("DAILY_BATCH_EXTRACT_WINDOW");
                avgNumNamedUsers = resultSet.getString("AVG_NUM_NAMED_USERS");
                avgNumConcurrentUsers = resultSet.getString("AVG_NUM_CONCURRENT_USERS");
                specialInstructions = resultSet.getString("SPECIAL_INSRUCTIONS_COMMENTS");
                ownerFullName = resultSet.getString("SYSTEM_OWNER_FULL_NAME");
                ownerTel = resultSet.getString("SYSTEM_OWNER_TEL");
                ownerEmail = resultSet.getString("SYSTEM_OWNER_EMAIL");
                createdBy = resultSet.getString("CREATED_BY");
                stewardName = resultSet.getString("DATA_STEWARD_NAME");
                // Null, empty or whitespace-only steward names are all shown as the empty string.
                if (stewardName == null || stewardName.trim().isEmpty()) {
                    stewardName = "";
                }
                // Created and modified timestamps are turned into display text by
                // CommonDao.formatTimestamp.
                final Timestamp createDateTime = resultSet.getTimestamp("CREATED_DATETIME");
                final String createdDate = CommonDao.formatTimestamp(createDateTime);
                modifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                final Timestamp modifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                final String modifiedDate = CommonDao.formatTimestamp(modifiedDateTime);
                final int dataProfileScore = resultSet.getInt("DATA_PROFILE_SCORE");
                final String sdiFlag = resultSet.getString("SDI_FLAG");
                String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                // Both SQL NULL and the literal text "null" count as absent and are shown as the
                // empty string; any other description is kept.
                if (sdiDescription != null && !"null".equals(resultSet.getString("SDI_DESCRIPTION"))) {
                    sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                } else {
                    sdiDescription = "";
                }
                String sdiClassificationId = resultSet.getString("SDI_CLASS_ID");
                String sdiClassificationName = "";
                // An absent or "null" class id becomes "" and is still looked up in MastersBag;
                // here an absent id becomes "", whereas getSystemEnvironment and
                // loadSystemEnvironmentDetails use "-1".
                if (sdiClassificationId != null && !"null".equals(resultSet.getString("SDI_CLASS_ID"))) {
                    sdiClassificationId = resultSet.getString("SDI_CLASS_ID");
                } else {
                    sdiClassificationId = "";
                }
                sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
                        sdiClassificationId);
                // A null or "null" class name from the master list is shown as empty.
                if (sdiClassificationName == null || "null".equals(sdiClassificationName)) {
                    sdiClassificationName = "";
                }
                // A score id of 0 or below keeps the empty name; a positive id is translated
                // through the SM_DQ_SCORE_TYPES master list, e.g. 2 is looked up as the key "2".
                if (dataProfileScore > 0) {
                    dataProfileScoreName = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,
                            "" + dataProfileScore);
                }
                // SYSTEM_ID is read as an int and turned back into text, so a SQL NULL id reads as
                // "0".
                systemId2 = (Integer.valueOf(resultSet.getInt("SYSTEM_ID"))).toString();
                externalToolDataSource = resultSet.getString("EXTERNAL_TOOL_DATASOURCE");
                detailsVo = new SystemDetailsVO();
                detailsVo.setSystemId(systemId2 + "");
                detailsVo.setSystemName(systemName);
                // Each text field is trimmed when present and replaced by "" when null, so the
                // form never receives null for these fields.
                detailsVo.setSystemDescr((systemDescription != null) ? systemDescription.trim() : "");
                detailsVo.setBusinessPurpose((businessPurpose != null) ? businessPurpose.trim() : "");
                detailsVo.setSrcToTargetMoveType((srcTargetMoveType != null) ? srcTargetMoveType.trim() : "");
                detailsVo.setOwnerFullName((ownerFullName != null) ? ownerFullName.trim() : "");
                detailsVo.setOwnerTelNumber((ownerTel != null) ? ownerTel.trim() : "");
                detailsVo.setOwnerEmailAdd((ownerEmail != null) ? ownerEmail.trim() : "");
                detailsVo.setRelease((release != null) ? release.trim() : "");
                detailsVo.setServerPlatForm((serverPlatform != null) ? serverPlatform.trim() : "");
                detailsVo.setServerOSVersion((serverOsVersion != null) ? serverOsVersion.trim() : "");
                detailsVo.setDBMSPlatform((dbmsPlatform != null) ? dbmsPlatform.trim() : "");
                detailsVo.setDBMSVersion((dbmsVersion != null) ? dbmsVersion.trim() : "");
                detailsVo.setAvgNumUsers((avgNumNamedUsers != null) ? avgNumNamedUsers.trim() : "");
                detailsVo.setAvgNumOfConcurrentUsers((avgNumConcurrentUsers != null) ? avgNumConcurrentUsers.trim() : "");
                detailsVo.setSpecialInstructions((specialInstructions != null) ? specialInstructions.trim() : "");
                detailsVo.setDailyBatchExtractWin((dailyBatchExtractWindow != null) ? dailyBatchExtractWindow.trim() : "");
                // The table count is passed through without trimming or null replacement, unlike
                // the fields around it.
                detailsVo.setTotalNumTables(totalNumTables);
                detailsVo.setTotalDBSize((totalDbSizeGb != null) ? totalDbSizeGb.trim() : "");
                detailsVo.setEndOfDayDefinition((endOfDayDefinition != null) ? endOfDayDefinition.trim() : "");
                detailsVo.setFileLocation((fileLocation != null) ? fileLocation.trim() : "");
                detailsVo.setEsbPlatFormType((esbPlatformType != null) ? esbPlatformType.trim() : "");
                detailsVo.setEsbQManager((esbQManagerName != null) ? esbQManagerName.trim() : "");
                detailsVo.setFileMgtSysType((fileMgtSysType != null) ? fileMgtSysType.trim() : "");
                detailsVo.setCreatedBy(createdBy);
                detailsVo.setCreatedDatetime(createdDate);
                detailsVo.setModifiedBy(modifiedBy);
                detailsVo.setModifiedDatetime(modifiedDate);
                detailsVo.setDataStewardName(stewardName);
                detailsVo.setDataProfileScoreId(dataProfileScore);
                detailsVo.setDataProfileScore(dataProfileScoreName);
                detailsVo.setSdiDescription(sdiDescription);
                // A stored "Y" in any case becomes the text "true"; any other value, including
                // null, becomes "false".
                detailsVo.setSdiFlag("Y".equalsIgnoreCase(sdiFlag) ? "true" : "false");
                detailsVo.setSdiClassificationId(sdiClassificationId);
                detailsVo.setSdiClassificationName(sdiClassificationName);
                // Null and the literal "null" are both shown as empty for the external data
                // source.
                detailsVo.setExternalToolDataSource(
                        externalToolDataSource == null || "null".equals(externalToolDataSource) ? "" : externalToolDataSource);
            }
            systemVo.setSystemDetailsVO(detailsVo);
            // The first result set and statement are closed before the variables are reused; the
            // connection stays open for the two remaining queries.
            ADSConnectionPool.release(resultSet, statement);

            // Records which query text was chosen so that the user-assignment values are bound
            // only for the restricted text.
            boolean isAssignedUsedSQL = false;
            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysidbyassignedusers");
                isAssignedUsedSQL = true;
            } else {
                statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysid");
            }

            // These locals are declared once outside the loop and overwritten on every row; each
            // row still gets its own SystemEnvironmentVO, so no values leak between environments.
            String sysEnvType = "";
            String servPlatForm = "";
            String servOsVersion = "";
            String dBmsInstanceSchema = "";
            String envIntendedUseDescr = "";
            String environmentNotes = "";
            String userName = "";
            String ipAddress = "";
            String port = "";
            String dbmsName = "";

            String spclAppvConInstructions = "";
            String databaseType = "";
            String lastLoadingTime = "";
            String version = "";
            String versionLabel = "";
            String changedDesc = "";
            String sceid = "";
            int paramIndex = 0;
            
            // Parameter layout: with the filter, user values at 1 to 5, system id at 6 and 0 at 7;
            // without it, system id at 1 and 0 at 2.
            if(isAssignedUsedSQL){
            	paramIndex++;
                statement.setString(paramIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
            	paramIndex++;
                statement.setString(paramIndex, AMMObjectTypes.ADS_USER_ID);
            	paramIndex++;
                statement.setString(paramIndex, this.userDetails.getUserId());
    			paramIndex++;
    			statement.setString(paramIndex, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
    			paramIndex++;
    			statement.setString(paramIndex, this.userDetails.getUserId());
            }
            paramIndex++;
            statement.setInt(paramIndex, systemId);
            paramIndex++;
            statement.setInt(paramIndex, 0);
            resultSet = statement.executeQuery();
            SystemEnvironmentVO systemEnvVO = null;
            while (resultSet.next()) {
                sysEnvType = resultSet.getString("SYSTEM_ENVIRONMENT_TYPE");
                String systemEnvName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
                final int systemID = resultSet.getInt("SYSTEM_ID");
                final String systemName2 = resultSet.getString("SYSTEM_NAME");
                servPlatForm = resultSet.getString("SERVER_PLATFORM");
                servOsVersion = resultSet.getString("SERVER_OS_VERSION");
                spclAppvConInstructions = resultSet.getString("SPECIAL_APP_CON_INSTS");
                ipAddress = resultSet.getString("IP_ADDRESS");
                port = resultSet.getString("PORT");
                dbmsName = resultSet.getString("DBMS_NAME");
                dBmsInstanceSchema = resultSet.getString("DBMS_INSTANCE_SCHEMA");
                envIntendedUseDescr = resultSet.getString("ENV_INTENDED_USE_DESCR");
                environmentNotes = resultSet.getString("ENVIRONMENT_NOTES");
                userName = resultSet.getString("USER_NAME");
                databaseType = resultSet.getString("DATABASE_TYPE");
                final Timestamp lastLoadingDateTime = resultSet.getTimestamp("LAST_LOADING_TIME");
                // Loading time is formatted with CommonDao.formatTimestamp here, whereas
                // getSystemEnvironment turns the Timestamp into text by string concatenation.
                lastLoadingTime = CommonDao.formatTimestamp(lastLoadingDateTime);
                systemEnvVO = new SystemEnvironmentVO();
                systemEnvVO.setSysEnvironmentName(systemEnvName);
                systemEnvVO.setSysEnvironmentType(sysEnvType);
                systemEnvVO.setIpAddress(ipAddress);
                systemEnvVO.setPort(port);
                systemEnvVO.setSystemId(systemID + "");
                systemEnvVO.setSystemName(systemName2);
                systemEnvVO.setDBMSName(dbmsName);
                systemEnvVO.setDataBaseType(databaseType);
                systemEnvVO.setLastLoadingTime(lastLoadingTime);
                systemEnvVO.setServerPlatForm(servPlatForm);
                systemEnvVO.setServerOSVersion(servOsVersion);
                systemEnvVO.setDBMSInstanceSchema(dBmsInstanceSchema);
                systemEnvVO.setUserName(userName);
                systemEnvVO.setEnvIntendedUseDescr(envIntendedUseDescr);
                systemEnvVO.setEnvironmentNotes(environmentNotes);
                systemEnvVO.setSpecialApprovalContvyInstructions(spclAppvConInstructions);
                version = resultSet.getString("VERSION");
                systemEnvVO.setVersion(version);
                versionLabel = resultSet.getString("VERSION_LABEL");
                systemEnvVO.setVersionLabel(versionLabel);
                changedDesc = resultSet.getString("CHANGED_DESC");
                systemEnvVO.setChangeDescription(changedDesc);
                sceid = resultSet.getString("SCE_ID");
                systemEnvVO.setSceid(sceid);
                environments.add(systemEnvVO);
            }
            systemVo.setSystemEnvironmentVO(environments);
            // The environment result set and statement are closed before the document query reuses
            // the variables.
            ADSConnectionPool.release(resultSet, statement);
            // The document query takes a single parameter, the system id, and has no user filter;
            // every user who reaches this point sees all documents of the system.
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysid");
            statement.setFetchSize(1000);
            statement.setInt(1, systemId);
            resultSet = statement.executeQuery();
            String objId = "";
            String objDocName = "";
            String objType = "";
            String objIntendedUseDescription = "";
            String objectDoc = "";
            String proDocOwner = "";
            String documentStatus = "";
            SystemDocumentVO systemDocVo = null;
            while (resultSet.next()) {
                final int systemDocId = resultSet.getInt("SYSTEM_DOC_ID");
                objId = systemDocId + "";
                objDocName = resultSet.getString("SYS_DOC_NAME");
                objType = resultSet.getString("SYS_DOC_TYPE");
                objIntendedUseDescription = resultSet.getString("SYS_DOC_INTEDED_USE_DESCR");
                objectDoc = resultSet.getString("PROJECT_DOC_OBJECT");
                // The document's SYSTEM_ID column is stored in the VO as its system id, read per
                // row rather than copied from the argument.
                final int objectDocId = resultSet.getInt("SYSTEM_ID");
                proDocOwner = resultSet.getString("PROJ_DOC_OWNER");
                documentStatus = resultSet.getString("DOCUMENT_STATUS");
                systemDocVo = new SystemDocumentVO();
                systemDocVo.setSysDocId(objId);
                systemDocVo.setSysDocName(objDocName);
                systemDocVo.setSysDocType(objType);
                systemDocVo.setSysDocIntededUseDescr(objIntendedUseDescription);
                systemDocVo.setSysId(objectDocId + "");
                systemDocVo.setProjectDocObject(objectDoc);
                systemDocVo.setDocumentStatus(documentStatus);
                systemDocVo.setProDocOwner(proDocOwner);
                systemDocVo.setCreatedBy(resultSet.getString("CREATED_BY"));
                // Document dates are read as strings and reformatted by DateFormatUtil, unlike the
                // system dates above, which are read as Timestamps.
                systemDocVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
                systemDocVo.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                systemDocVo.setLastModifiedDateTime(
                        DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
                systemDocVo.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
                documents.add(systemDocVo);
            }
            systemVo.setSystemDocumentVO(documents);
        } catch (SQLException e) {
            logger.error("Exception Occured during getSystemById Method: " + ApplicationUtil.replaceCLRFString(systemIdText), e);
            throw new DaoException("Exception Occured during getSystemById Method: " + systemIdText);
        } finally {
            // Releases whichever result set and statement were assigned last; the two earlier
            // pairs were already closed inline.
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return systemVo;
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw keyword only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lists the documents of one system as ObjectDocumentVO objects. A non-numeric id or an SQL
     * failure is logged and the list built so far, often empty, is returned instead of an
     * exception.
     */
    public static List<ObjectDocumentVO> getSystemDocuments(final String systemId) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        final List<ObjectDocumentVO> _documents = new ArrayList<>();
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocswhrsysid");
            statement.setFetchSize(1000);
            // Parsed inside the try so that a bad id is caught by the NumberFormatException branch
            // below rather than leaving the method.
            final int sysId = Integer.parseInt(systemId);
            statement.setInt(1, sysId);
            resultSet = statement.executeQuery();
            while (resultSet.next()) {
                final ObjectDocumentVO ods = new ObjectDocumentVO();
                ods.setObjectDocName(resultSet.getString("SYS_DOC_NAME"));
                ods.setObjectDocOwner(resultSet.getString("PROJ_DOC_OWNER"));
                ods.setCreatedBy(resultSet.getString("CREATED_BY"));
                ods.setCreatedDate(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATE_TIME")));
                ods.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
                ods.setLastModifiedDate(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
                ods.setObjecttDocIntendedUseDesc(resultSet.getString("SYS_DOC_INTEDED_USE_DESCR"));
                String objType = resultSet.getString("SYS_DOC_TYPE");
                // A null or empty document type is stored as the empty string; any other value is
                // kept.
                if (objType != null && !"".equalsIgnoreCase(objType)) {
                    ods.setObjectDocType(objType);
                } else {
                    objType = "";
                    ods.setObjectDocType(objType);
                }
                ods.setDocumentLink(resultSet.getString("OBJECT_DOC_LINK"));
                ods.setObjectDocId(resultSet.getInt("SYSTEM_DOC_ID") + "");
                ods.setObjectId(resultSet.getInt("SYSTEM_ID") + "");
                ods.setObjecttDocStatus(resultSet.getString("DOCUMENT_STATUS"));
                final String projectDocOb = resultSet.getString("PROJECT_DOC_OBJECT");
                // Blank object text, including whitespace only, is stored as the empty string.
                if (StringUtils.isBlank(projectDocOb)) {
                    ods.setObjectDocObject("");
                } else {
                    ods.setObjectDocObject(projectDocOb);
                }
                _documents.add(ods);
            }
        } catch (NumberFormatException | SQLException e) {
            logger.error("Exception Occured during getSystemDocumnets Method: " + ApplicationUtil.replaceCLRFString(systemId), e);
            // Returning from the catch block still runs finally, so the connection and statement
            // are released on this path too.
            return _documents;
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return _documents;
    }

    /**
     * Loads one environment by name and system id into a SystemEnvironmentVO, including the stored
     * password text and the uploaded data file bytes. Returns null when no row matches; when
     * several match, the last one wins. SQL errors become DaoException; anything else, including
     * NumberFormatException, leaves unchanged through sneakyThrow.
     */
    public static SystemEnvironmentVO getSystemEnvironment(final String environmentId, final String systemId) {
        // checked exceptions are passed on unchanged without being declared
        try {
        SystemEnvironmentVO systemEnvVO = null;
        Connection connection = null;
        PreparedStatement statement = null;
        String systemEnvName = "";
        ResultSet resultSet = null;
        try {
            connection = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysename");
            // environmentId is bound as the first, textual parameter of the by-name query; the
            // numeric system id is the second.
            statement.setString(1, environmentId);
            final int sysId = Integer.parseInt(systemId);
            statement.setInt(2, sysId);
            resultSet = statement.executeQuery();
            String sysEnvName = "";
            while (resultSet.next()) {
                String spclAppvConInstructions = "";
                String servPlatForm = "";
                String servOsVersion = "";
                String createdDateTime = "";
                String lastModifiedBy = "";
                String lastModifiedDateTime = "";
                String createdBy = "";
                String ipAddress = "";
                String port = "";
                String dbmsName = "";
                String dBmsInstanceSchema = "";
                String envIntendedUseDescr = "";
                String environmentNotes = "";
                String userName = "";
                String password = "";
                String databaseType = "";
                String url = "";
                String driverName = "";
                String lastLoadingTime = "";
                String updatedBy = "";
                String dbDomain = "";
                String sdiDescription = "";
                String sdiClassificationId = "";
                String sdiClassificationName = "";
                String businessEntityType = "";
                sysEnvName = resultSet.getString("SYSTEM_ENVIRONMENT_TYPE");
                systemEnvName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");
                final int systemID = resultSet.getInt("SYSTEM_ID");
                final String systemName = resultSet.getString("SYSTEM_NAME");
                servPlatForm = resultSet.getString("SERVER_PLATFORM");
                servOsVersion = resultSet.getString("SERVER_OS_VERSION");
                spclAppvConInstructions = resultSet.getString("SPECIAL_APP_CON_INSTS");
                final Timestamp createDateTime = resultSet.getTimestamp("CREATED_DATETIME");
                createdDateTime = CommonDao.formatTimestamp(createDateTime);
                lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                final Timestamp modifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                lastModifiedDateTime = CommonDao.formatTimestamp(modifiedDateTime);
                createdBy = resultSet.getString("CREATED_BY");
                ipAddress = resultSet.getString("IP_ADDRESS");
                port = resultSet.getString("PORT");
                dbmsName = resultSet.getString("DBMS_NAME");
                dBmsInstanceSchema = resultSet.getString("DBMS_INSTANCE_SCHEMA");
                envIntendedUseDescr = resultSet.getString("ENV_INTENDED_USE_DESCR");
                environmentNotes = resultSet.getString("ENVIRONMENT_NOTES");
                userName = resultSet.getString("USER_NAME");
                password = resultSet.getString("PASSWORD");
                databaseType = resultSet.getString("DATABASE_TYPE");
                url = resultSet.getString("DATABASE_URL");
                driverName = resultSet.getString("DATABASE_DRIVER");
                final Timestamp lastLoadingDateTime = resultSet.getTimestamp("LAST_LOADING_TIME");
                // String concatenation turns a null Timestamp into the text "null" and otherwise
                // uses Timestamp.toString, not CommonDao.formatTimestamp.
                lastLoadingTime = lastLoadingDateTime + "";
                // The USER_ID column is stored in the VO as the updating user.
                updatedBy = resultSet.getString("USER_ID");
                dbDomain = resultSet.getString("DB_DOMAIN");
                String dataFileName = resultSet.getString("DATA_FILE_NAME");
                String fieldDelimiter = resultSet.getString("FIELD_DELIMITER");
                // Stored delimiter values pass through DelimiterUtil.resolveDelimiter before they
                // reach the VO; the raw column text is not kept.
                fieldDelimiter = DelimiterUtil.resolveDelimiter(fieldDelimiter);
                String rowDelimiter = resultSet.getString("ROW_DELIMITER");
                rowDelimiter = DelimiterUtil.resolveDelimiter(rowDelimiter);
                String sdiFlag = resultSet.getString("SDI_FLAG");
                sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                // Both SQL NULL and the literal "null" are treated as an absent description and
                // shown as empty.
                if (sdiDescription != null && !"null".equals(resultSet.getString("SDI_DESCRIPTION"))) {
                    sdiDescription = resultSet.getString("SDI_DESCRIPTION");
                } else {
                    sdiDescription = "";
                }
                sdiClassificationId = resultSet.getString("SDI_CLASS_ID");
                // An absent or "null" class id becomes "-1", so Integer.parseInt below receives
                // "-1" instead of null; the master-list lookup then runs with "-1".
                if (!(sdiClassificationId != null && !"null".equals(resultSet.getString("SDI_CLASS_ID")))) {
                    sdiClassificationId = "-1";
                }
                sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,
                        sdiClassificationId);
                businessEntityType = resultSet.getString("BUSINESS_ENTITY_TYPE");
                // A null or "null" class name from the master list is shown as empty.
                if (sdiClassificationName == null || "null".equals(sdiClassificationName)) {
                    sdiClassificationName = "";
                }
                systemEnvVO = new SystemEnvironmentVO();
                systemEnvVO.setSysEnvironmentName(systemEnvName);
                systemEnvVO.setSysEnvironmentType(sysEnvName);
                systemEnvVO.setIpAddress(ipAddress);
                systemEnvVO.setPort(port);
                systemEnvVO.setSystemId(systemID + "");
                systemEnvVO.setSystemName(systemName);
                systemEnvVO.setServerPlatForm(servPlatForm);
                systemEnvVO.setServerOSVersion(servOsVersion);
                systemEnvVO.setCreatedDateTime(createdDateTime);
                systemEnvVO.setLastModifiedBy(lastModifiedBy);
                systemEnvVO.setLastModifiedDateTime(lastModifiedDateTime);
                systemEnvVO.setCreatedBy(createdBy);
                systemEnvVO.setSpecialApprovalContvyInstructions(spclAppvConInstructions);
                systemEnvVO.setDBMSName(dbmsName);
                systemEnvVO.setDBMSInstanceSchema(dBmsInstanceSchema);
                systemEnvVO.setEnvIntendedUseDescr(envIntendedUseDescr);
                systemEnvVO.setEnvironmentNotes(environmentNotes);
                systemEnvVO.setUserName(userName);
                // The PASSWORD column is handed over as read; no decryption happens in this
                // method.
                systemEnvVO.setSecretCode(password);
                systemEnvVO.setDataBaseType(databaseType);
                systemEnvVO.setUrl(url);
                systemEnvVO.setDriverName(driverName);
                systemEnvVO.setLastLoadingTime(lastLoadingTime + "");
                systemEnvVO.setUpdatedUser(updatedBy);
                systemEnvVO.setDbDomain(dbDomain);
                systemEnvVO.setFieldDelimiter(fieldDelimiter);
                systemEnvVO.setRowDelimiter(rowDelimiter);
                systemEnvVO.setDataFileName(dataFileName);
                // Raw bytes of the DATA_FILE column, or null when the column is empty.
                systemEnvVO.setData(resultSet.getBytes("DATA_FILE"));
                systemEnvVO.setSdiDescription(sdiDescription);
                // "Y" in any case gives true; every other value, including null, gives false.
                systemEnvVO.setSdiFlag("Y".equalsIgnoreCase(sdiFlag));
                systemEnvVO.setSdiClassificationId(Integer.parseInt(sdiClassificationId));
                systemEnvVO.setBusinessEntityType(businessEntityType);
            }
        } catch (SQLException e) {
            logger.error("Exception Occured during getSystemEnvById " + ApplicationUtil.replaceCLRFString(environmentId), e);
            throw new DaoException("Exception Occured in getSystemEnvById method " + environmentId);
        } finally {
            ADSConnectionPool.release(resultSet, statement, connection);
        }
        return systemEnvVO;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


	/**
	 * Fills the caller's form with one environment, found by SCE_ID when sceId is positive,
	 * otherwise by environment name and system id, and returns that same form object. When no row
	 * matches, the form is returned untouched. OAuth credentials are decrypted with CryptoLibrary
	 * on the way in; SQL errors become DaoException and other throwables leave unchanged through
	 * rethrow.
	 */
	public static SystemEnvironmentForm loadSystemEnvironmentDetails(String sysEnvName,
			String sysId, SystemEnvironmentForm systemEnvForm,int sceId)
	{
		try {
		Connection con = null;
		PreparedStatement preparedstatement = null;
		ResultSet rs = null;
		// A single CryptoLibrary instance serves every row of the loop below.
		CryptoLibrary crypto = new CryptoLibrary();
		

		try {
			
			con = ADSConnectionPool.getConnection();
			
			// A positive sceId wins: sysEnvName and sysId are then ignored and sysId is never
			// parsed. Otherwise a non-numeric sysId throws NumberFormatException, which passes out
			// through rethrow.
			if(sceId > 0) {
			preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvbysceid");
			preparedstatement.setInt(1, sceId);
			} else {
				preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysconenvwhrsysename");
				preparedstatement.setString(1, sysEnvName);
				preparedstatement.setInt(2, Integer.parseInt(sysId));
			}
				
			rs = preparedstatement.executeQuery();
			// Locals are declared without values and assigned on each row before use; they exist
			// only to hold column values until the form setters run.
			String sysEnvType,SYSTEM_NAME,SYSTEM_PLATFORM,SYSTEM_OS_VERSION,SPECIAL_APPROVAL_CONTINUE_INSTRUCTIONS,
			CREATED_DATE_TIME,LAST_MODIFIED_DATE_TIME,CREATED_BY,IP_ADDRESS,PORT,DBMS_NAME,
			DBMS_INSTANCE_SCHEMA,ENV_INTENDED_USE_DESCR,ENVIRONMENT_NOTES,USER_NAME,SECRET_CODE,
			DATABASE_TYPE,URL,DRIVER_NAME,LAST_LOADING_TIME,SYSTEM_ENVIRONMENT_NAME,LAST_MODIFIED_BY,DB_DOMAIN,
			DATA_FILE_NAME,DATABASE_OPTIONS,POOL_TYPE,MODEL_FILE_NAME,FILE_MANAGEMENT_SYSTEM_TYPE,FILE_LOCATION
			,PROD_SYSTEM_ID,PROD_SYSTEM_NAME,
			PROD_ENVIRONMENT_NAME,TABLE_DISPLAY_FLAG,VIEW_DISPLAY_FLAG,SYNONYM_DISPLAY_FLAG,
			COMPONENT_DISPLAY_FLAG,SYSTEM_NUMBER,CLIENT,DESTINATION,FIELD_DELIMITER,ROW_DELIMITER,SAP_MANUAL_TABLES,
			NO_OF_PARTITIONS,MAX_NO_OF_CONNECTIONS,MIN_NO_OF_CONNECTIONS,VERSION_LABEL,CHANGED_DESC,
			DQTOOL_PROFILE_ID,SDI_DESCRIPTION,SDI_FLAG;
			String USER_ID,version,SDIClassId,SDIClassificationName;
			String BUSINESS_ENTITY_TYPE ;
			int SYSTEM_ID,SCE_ID,IS_AUTHORIZED, sshPort ;
			int DM_MODEL_FLAG;
			String KERBEROS_PRINCIPAL,AUTHENTICATION_TYPE;
			String scanOptions;
			float DQScore, impactScore;
			boolean DQToolFlow;

			int dataProfileScore;
			String dataProfileScoreName;
			String oauthCrendentials;

			while (rs.next()) {
				sysEnvType = rs.getString("SYSTEM_ENVIRONMENT_TYPE");
				SYSTEM_ENVIRONMENT_NAME = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				SYSTEM_ID = rs.getInt("SYSTEM_ID");
				SCE_ID = rs.getInt("SCE_ID");
				SYSTEM_NAME = rs.getString("SYSTEM_NAME");
				SYSTEM_PLATFORM = rs.getString("SERVER_PLATFORM");
				SYSTEM_OS_VERSION = rs.getString("SERVER_OS_VERSION");
				SPECIAL_APPROVAL_CONTINUE_INSTRUCTIONS = rs.getString("SPECIAL_APP_CON_INSTS");
				CREATED_DATE_TIME = CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATETIME"));
				LAST_MODIFIED_BY = rs.getString("LAST_MODIFIED_BY");
				LAST_MODIFIED_DATE_TIME = CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				CREATED_BY = rs.getString("CREATED_BY");
				IP_ADDRESS = rs.getString("IP_ADDRESS");
				PORT = rs.getString("PORT");
				DBMS_NAME = rs.getString("DBMS_NAME");
				DBMS_INSTANCE_SCHEMA = rs.getString("DBMS_INSTANCE_SCHEMA");
				ENV_INTENDED_USE_DESCR = rs.getString("ENV_INTENDED_USE_DESCR");
				ENVIRONMENT_NOTES = rs.getString("ENVIRONMENT_NOTES");
				USER_NAME = rs.getString("USER_NAME");
				SECRET_CODE = rs.getString("PASSWORD");
				DATABASE_TYPE = rs.getString("DATABASE_TYPE");
				URL = rs.getString("DATABASE_URL");
				DRIVER_NAME = rs.getString("DATABASE_DRIVER");
				LAST_LOADING_TIME = CommonDao.formatTimestamp(rs.getTimestamp("LAST_LOADING_TIME"));
				USER_ID = rs.getString("USER_ID");
				DB_DOMAIN = rs.getString("DB_DOMAIN");
				DATA_FILE_NAME = rs.getString("DATA_FILE_NAME");
				MODEL_FILE_NAME = rs.getString("MODEL_FILE_NAME");
				FILE_MANAGEMENT_SYSTEM_TYPE = rs.getString("FILE_MANAGEMENT_SYSTEM_TYPE");
				FILE_LOCATION = rs.getString("FILE_LOCATION");
				PROD_SYSTEM_ID = rs.getString("PROD_SYSTEM_ID");
				PROD_SYSTEM_NAME = rs.getString("PROD_SYSTEM_NAME");
				PROD_ENVIRONMENT_NAME = rs.getString("PROD_ENVIRONMENT_NAME");
				TABLE_DISPLAY_FLAG = rs.getString("TABLE_DISPLAY_FLAG");
				VIEW_DISPLAY_FLAG = rs.getString("VIEW_DISPLAY_FLAG");
				SYNONYM_DISPLAY_FLAG= rs.getString("SYNONYM_DISPLAY_FLAG");
				COMPONENT_DISPLAY_FLAG= rs.getString("COMPONENT_DISPLAY_FLAG");
				SYSTEM_NUMBER= rs.getString("SYSTEM_NUMBER");
				CLIENT= rs.getString("CLIENT");
				DESTINATION= rs.getString("DESTINATION");
				FIELD_DELIMITER= rs.getString("FIELD_DELIMITER");
				ROW_DELIMITER= rs.getString("ROW_DELIMITER");
				SAP_MANUAL_TABLES= rs.getString("SAP_MANUAL_TABLES");
				NO_OF_PARTITIONS= rs.getString("NO_OF_PARTITIONS");
				MAX_NO_OF_CONNECTIONS= rs.getString("MAX_NO_OF_CONNECTIONS");
				MIN_NO_OF_CONNECTIONS= rs.getString("MIN_NO_OF_CONNECTIONS");
				DATABASE_OPTIONS= rs.getString("DATABASE_OPTIONS");
				POOL_TYPE= rs.getString("DATABASE_POOL_TYPE");
				version= rs.getString("VERSION");
				VERSION_LABEL= rs.getString("VERSION_LABEL");
				// A missing DQ tool profile id becomes the text "-1".
				DQTOOL_PROFILE_ID = rs.getString("DQTOOL_PROFILE_ID") != null ? rs.getString("DQTOOL_PROFILE_ID") : "-1";
				CHANGED_DESC=rs.getString("CHANGED_DESC");
				IS_AUTHORIZED = rs.getInt("IS_AUTHORIZED");
				DM_MODEL_FLAG = rs.getInt("DM_MODEL_FLAG");
				sshPort = rs.getInt("SSH_PORT");
				KERBEROS_PRINCIPAL= rs.getString("KERBEROS_PRINCIPAL");
				AUTHENTICATION_TYPE= rs.getString("AUTHENTICATION_TYPE");
				// A stored SSH port of 0 or less, including SQL NULL, which getInt reads as 0,
				// falls back to port 22.
				systemEnvForm.setSshPort(sshPort > 0 ? sshPort : 22);
				// StringUtils.trim returns null for null input, so an absent principal or
				// authentication type reaches the form as null rather than "".
				systemEnvForm.setKerberosPrincipal(StringUtils.trim(KERBEROS_PRINCIPAL));
				systemEnvForm.setAuthenticationType(StringUtils.trim(AUTHENTICATION_TYPE));
				scanOptions  = rs.getString("SCAN_OPTIONS");
				systemEnvForm.setScanOptions(scanOptions);
				dataProfileScore = rs.getInt("DATA_PROFILE_SCORE");
				dataProfileScoreName = "";
				// The OAUTH_CREDENTIALS column is decrypted here, so the form receives the
				// decrypted text.
				oauthCrendentials = crypto.decrypt(rs.getString("OAUTH_CREDENTIALS"));
				SDI_FLAG = rs.getString("SDI_FLAG");
				SDI_DESCRIPTION = rs.getString("SDI_DESCRIPTION") != null && !"null".equals(rs.getString("SDI_DESCRIPTION")) ? rs.getString("SDI_DESCRIPTION") : "";
				// Absent or "null" class ids become "-1", which lets the parseInt further down
				// succeed.
				SDIClassId = rs.getString("SDI_CLASS_ID") != null && !"null".equals(rs.getString("SDI_CLASS_ID")) ? rs.getString("SDI_CLASS_ID") : "-1";
				SDIClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,SDIClassId); // from bag
				// Both scores are rounded by ApplicationUtil.roundFloatValue using
				// ApplicationConstants.DQ_PRECISION_LENGTH; a SQL NULL score reads as 0.
				DQScore = ApplicationUtil.roundFloatValue(rs.getFloat("DQTOOL_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH);
				impactScore = ApplicationUtil.roundFloatValue(rs.getFloat("IMPACT_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH);

				// getBoolean reads the DQ tool flag with the driver's usual conversion, so NULL
				// gives false.
				DQToolFlow = rs.getBoolean("DQTOOL_FLAG");
				BUSINESS_ENTITY_TYPE = rs.getString("BUSINESS_ENTITY_TYPE");
				// A null or "null" class name from the master list is shown as empty.
				if (SDIClassificationName == null || "null".equals(SDIClassificationName))
				SDIClassificationName = "";

				// Only a positive score id is translated to a master-list name; otherwise the name
				// stays empty.
				if (dataProfileScore > 0)
					dataProfileScoreName = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,""+dataProfileScore);

				systemEnvForm.setDataProfileScoreId(dataProfileScore);
				systemEnvForm.setDataProfileScore(dataProfileScoreName);

				systemEnvForm.setOauthCredentials(oauthCrendentials);
				systemEnvForm.setSysEnvironmentName(SYSTEM_ENVIRONMENT_NAME);
				// Text fields that may be null are trimmed only when present and otherwise
				// replaced by "", keeping nulls out of those form fields.
				systemEnvForm.setSysEnvironmentType(sysEnvType != null ? sysEnvType.trim() : "");
				systemEnvForm.setIpAddress(IP_ADDRESS);
				systemEnvForm.setPort(PORT);				
				systemEnvForm.setSystemId("" + SYSTEM_ID);
				systemEnvForm.setSce_id(SCE_ID);
				systemEnvForm.setSystemName(SYSTEM_NAME);
				systemEnvForm.setServerPlatForm(SYSTEM_PLATFORM != null ? SYSTEM_PLATFORM.trim() : "");
				systemEnvForm.setServerOSVersion(SYSTEM_OS_VERSION != null ? SYSTEM_OS_VERSION.trim() : "");
				systemEnvForm.setCreatedDateTime(CREATED_DATE_TIME);
				systemEnvForm.setLastModifiedBy(LAST_MODIFIED_BY);
				systemEnvForm.setLastModifiedDateTime(LAST_MODIFIED_DATE_TIME);
				systemEnvForm.setCreatedBy(CREATED_BY);
				systemEnvForm.setSpecialApprovalContvyInstructions(SPECIAL_APPROVAL_CONTINUE_INSTRUCTIONS != null ? SPECIAL_APPROVAL_CONTINUE_INSTRUCTIONS.trim() : "");
				systemEnvForm.setDBMSName(DBMS_NAME);
				systemEnvForm.setDBMSInstanceSchema(DBMS_INSTANCE_SCHEMA);
				systemEnvForm.setEnvIntendedUseDescr(ENV_INTENDED_USE_DESCR != null ? ENV_INTENDED_USE_DESCR.trim() : "");
				systemEnvForm.setEnvironmentNotes(ENVIRONMENT_NOTES != null ? ENVIRONMENT_NOTES.trim() : "");
				systemEnvForm.setUserName(USER_NAME);
				systemEnvForm.setSecretCode(SECRET_CODE);
				systemEnvForm.setDataBaseType(DATABASE_TYPE);
				systemEnvForm.setUrl(URL);
				systemEnvForm.setDriverName(DRIVER_NAME);
				systemEnvForm.setLastLoadingTime(LAST_LOADING_TIME);
				systemEnvForm.setUpdatedUser(USER_ID);
				systemEnvForm.setDbDomain(DB_DOMAIN);
				systemEnvForm.setDataFileName(DATA_FILE_NAME);
				systemEnvForm.setDatabaseOptions(DATABASE_OPTIONS != null ? DATABASE_OPTIONS.trim() : "");
				systemEnvForm.setConnectionPoolType(POOL_TYPE);
				systemEnvForm.setModelFileName(MODEL_FILE_NAME);
				systemEnvForm.setFileMgtSysType(FILE_MANAGEMENT_SYSTEM_TYPE != null ? FILE_MANAGEMENT_SYSTEM_TYPE.trim() : "");
				systemEnvForm.setFileLocation(FILE_LOCATION != null ? FILE_LOCATION.trim() : "");
				systemEnvForm.setProdSystemId(PROD_SYSTEM_ID);
				systemEnvForm.setProdSystemName(PROD_SYSTEM_NAME != null ? PROD_SYSTEM_NAME.trim() : "");
				systemEnvForm.setProdEnvName(PROD_ENVIRONMENT_NAME != null ? PROD_ENVIRONMENT_NAME.trim() : "");
				systemEnvForm.setTableDisplayFlag(TABLE_DISPLAY_FLAG);
				systemEnvForm.setComponentDisplayFlag(COMPONENT_DISPLAY_FLAG);
				systemEnvForm.setViewDisplayFlag(VIEW_DISPLAY_FLAG);
				systemEnvForm.setSynonymDisplayFlag(SYNONYM_DISPLAY_FLAG);
				systemEnvForm.setSystemNumber(SYSTEM_NUMBER);
				systemEnvForm.setClient(CLIENT);
				systemEnvForm.setDestination(DESTINATION);
				systemEnvForm.setFieldDelimiter(FIELD_DELIMITER);
				systemEnvForm.setRowDelimiter(ROW_DELIMITER);
				systemEnvForm.setSapManualTables(SAP_MANUAL_TABLES);
				systemEnvForm.setNoOfPartitions(NO_OF_PARTITIONS);				
				systemEnvForm.setMaxNoOfConnections(MAX_NO_OF_CONNECTIONS);
				systemEnvForm.setMinNoOfConnections(MIN_NO_OF_CONNECTIONS);
				systemEnvForm.setVersion(version);
				systemEnvForm.setVersionLabel(VERSION_LABEL != null ? VERSION_LABEL.trim() : "");
				systemEnvForm.setChangeDescription(CHANGED_DESC);
				// Visibility is read straight from the row rather than through a local like the
				// other fields.
				systemEnvForm.setVisibility(rs.getInt("VISIBLE"));

				systemEnvForm.setSdiDescription(SDI_DESCRIPTION);
				// "Y" in any case gives true; anything else, including null, gives false.
				systemEnvForm.setSdiFlag("Y".equalsIgnoreCase(SDI_FLAG) ? true : false);
				// Integer.parseInt receives "-1" for absent ids thanks to the replacement made
				// when the id was read.
				systemEnvForm.setSdiClassificationId(Integer.parseInt(SDIClassId));
				systemEnvForm.setSdiClassificationName(SDIClassificationName);
				systemEnvForm.setDataQualitySyncEnabled(DQToolFlow);
				systemEnvForm.setDqScore(DQScore);
				systemEnvForm.setImpactScore(impactScore);
				systemEnvForm.setBusinessEntityType(BUSINESS_ENTITY_TYPE);
				
				// Only the value 1 counts as true for both flags; NULL reads as 0 and so as false.
				systemEnvForm.setAuthorized(IS_AUTHORIZED == 1 ? true : false);
				systemEnvForm.setDmModel(DM_MODEL_FLAG == 1 ? true : false);
			}

		} catch (SQLException e) {
			logger.error("Exception Occured during Getting the System_Details - {}", e.getMessage());
			throw new DaoException("Exception Occured during get system" + sysEnvName);
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, con);
		}

		return systemEnvForm;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Lists the environments of one system, choosing among seven stored query texts by
	 * includeTables, forComponentTree, systemEnvironmentFlag and whether the user is restricted,
	 * then binding parameters in a matching order. SQL errors become DaoException; other
	 * throwables, including NumberFormatException, pass unchanged through rethrow.
	 */
	public final List getSystemEnvs(String systemId, boolean includeTables, boolean forComponentTree, boolean systemEnvironmentFlag)
	 {
		 try
		 {
		 List vect = new ArrayList();
		 Connection con = null;
		 PreparedStatement preparedstatement = null;
		 ResultSet rs = null;
		 // The SQL text is gathered in this buffer and prepared once after the branch; each path
		 // appends exactly one stored query.
		 StringBuffer sql = new StringBuffer();
		 
		 // Parsed before the connection is taken, so a non-numeric id fails without touching the
		 // pool.
		 int nsystemId = Integer.parseInt(systemId);
		 boolean userSecurity = false;

		 try
		 {
			 // Branch order: with includeTables, a restricted user gets the component-tree,
			 // environment-only or with-tables assigned-user text, in that priority; an
			 // unrestricted user gets the same three choices without the filter. Without
			 // includeTables only the two environment-only texts, restricted or not, are used.
			 con = ADSConnectionPool.getConnection();
			 
			 //Check whether tables are required also or not
	         if(includeTables)
			     {
				 // Checking the userrole should be masterrole or not
				if(userDetails!=null && (!AppSecurity.isPermitted("com.ads.master",userDetails)))
				    {
					// if userrole is not masterrole means we have to apply filter as getting systems whch are permitted for that user
					userSecurity=true;
					// check whether systemenvironments required or not
					if(forComponentTree)
					    sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyassignedusersforcomponenttree"));
					else if(systemEnvironmentFlag)
						sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers"));
					else
						sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyassignedusers"));
				    }
                 else if(forComponentTree)
					 sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsforcomponenttree"));
                 else if(systemEnvironmentFlag)
					 sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid"));
				else
					 sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabs"));
				
			     }
	         else
				    {
				// here we don't require tables and check whether user is of masterrole or not
				if(userDetails!=null && (!AppSecurity.isPermitted("com.ads.master",userDetails))){
				    // userSecurity tells the binding step below to insert the five assignment
				    // values.
				    userSecurity=true;
				    sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers"));
				}
				else
					sql.append(SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid"));
				    }
				    int fetchSize = 1000;
				    preparedstatement = con.prepareStatement(sql.toString());
				    preparedstatement.setFetchSize(fetchSize);
				    
				    int position = 0;
				    // Two leading values, "ETL" and the COMPONENT table type name, are bound only
				    // when includeTables is true and systemEnvironmentFlag is false, which covers
				    // the with-tables and component-tree texts. Example for a restricted user with
				    // includeTables true and both flags false: "ETL" at 1, COMPONENT at 2, user
				    // values at 3 to 7, system id at 8 and 0 at 9.
				    if (includeTables && !systemEnvironmentFlag){
				    position++;
						preparedstatement.setString(position, "ETL");
						position++;
						preparedstatement.setString(position, DBTable.TableType.COMPONENT.name());
				    }
				    if (userSecurity)
					{
					    position++;
						preparedstatement.setString(position, AMMObjectTypes.SM_ENVIRONMENT_ID);
						position++;
						preparedstatement.setString(position, AMMObjectTypes.ADS_USER_ID);
						position++;
						preparedstatement.setString(position, this.userDetails.getUserId());
						position++;
						preparedstatement.setString(position, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
						position++;
						preparedstatement.setString(position, this.userDetails.getUserId());
					}
				    
				    // The system id and a trailing literal 0 are always the last two parameters,
				    // whichever leading values were bound.
				    position++;
					preparedstatement.setInt(position, nsystemId);
					position++;
				    preparedstatement.setInt(position, 0);
					
				    rs = preparedstatement.executeQuery();
				
				while(rs.next())
				{
					    // Each row becomes its own VO; no merging by SCE_ID happens here.
					    SystemEnvironmentVO vo = new SystemEnvironmentVO();
					    vo.setSysEnvironmentType(rs.getString("SYSTEM_ENVIRONMENT_TYPE"));
					    vo.setSystemId(rs.getString("SYSTEM_ID"));
					    vo.setSystemName(rs.getString("SYSTEM_NAME"));
					    vo.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					    vo.setDataBaseType(rs.getString("DATABASE_TYPE"));
					    vo.setSceid(rs.getString("SCE_ID"));
					    vo.setDBMSInstanceSchema(rs.getString("DBMS_INSTANCE_SCHEMA"));
					    vo.setVersion(rs.getString("VERSION"));
					    vo.setVersionLabel(rs.getString("VERSION_LABEL"));
					    vo.setChangeDescription(rs.getString("CHANGED_DESC"));
					    vo.setStatus(rs.getString("STATUS"));
					    vo.setVisibility(rs.getInt("VISIBLE"));
					    vo.setBusinessEntityType(rs.getString("BUSINESS_ENTITY_TYPE"));
					    vect.add(vo);
				}
		 }
		 catch (SQLException e)
		 {
			logger.error("Exception Occured during getSystemEnvs: " + ApplicationUtil.replaceCLRFString(systemId), e);
			throw new DaoException("Exception Occured in getSystemEnvs method" + systemId);
		 }
		 finally
	        {
		    ADSConnectionPool.release(rs, preparedstatement, con);
		    
	        }
		return vect;
		 }
		 catch (Throwable thrown)
		 {
			throw rethrow(thrown);
		 }
	 }

		/**
		 * Returns the environments of one system as JSON objects for a navigation tree, keeping
		 * only rows whose HasChilds column is true. SQL errors are logged and the array built so
		 * far is returned; a non-numeric system id throws NumberFormatException before any
		 * connection is taken.
		 */
		public final JSONArray getSystemEnvsArray(String systemId, boolean isSubSystemOrgGroups) {

		Connection con = null;
		PreparedStatement preparedstatement = null;
		ResultSet rs = null;
		JSONArray array = new JSONArray();
		int nsystemId = Integer.parseInt(systemId);

		boolean userSecurity = false;

		try {
			con = ADSConnectionPool.getConnection();

			// Restricted users get the assigned-user texts; the isSubSystemOrgGroups flag then
			// picks the text without or with components.
			if (this.userDetails != null && !(AppSecurity.isPermitted("com.ads.master", this.userDetails))) {
			// if userrole is not masterrole means we have to apply filter as getting systems whch are permitted for that user
				userSecurity = true;
					if (isSubSystemOrgGroups) {
						preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.getallsysenvnameswithoutcomponents");
				} else {
						preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.getallsysenvnameswithcomponents");
				}
			} else {
				if (isSubSystemOrgGroups) {
					preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.getsystemenvsarraywithoutcomponents");
				} else {
					preparedstatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.getsystemenvsarraywithcomponents");
				}
			}
            
			int fetchSize = 1000;
			preparedstatement.setFetchSize(fetchSize);

			int position = 0;
			// Three leading values are bound only for the texts without components. Example for a
			// restricted user with isSubSystemOrgGroups true: "ETL", "ETL" and COMPONENT at 1 to
			// 3, user values at 4 to 8, system id at 9 and 0 at 10.
			if (isSubSystemOrgGroups) {			
				position++;
				preparedstatement.setString(position, "ETL");
				position++;
				preparedstatement.setString(position, "ETL");
				position++;
				preparedstatement.setString(position, DBTable.TableType.COMPONENT.name());
			}
			if (userSecurity) {
				position++;
				preparedstatement.setString(position, AMMObjectTypes.SM_ENVIRONMENT_ID);
				position++;
				preparedstatement.setString(position, AMMObjectTypes.ADS_USER_ID);
				position++;
				preparedstatement.setString(position, this.userDetails.getUserId());
				position++;
				preparedstatement.setString(position, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				position++;
				preparedstatement.setString(position, this.userDetails.getUserId());
			}

			position++;
			preparedstatement.setInt(position, nsystemId);
			position++;
			preparedstatement.setInt(position, 0);

			rs = preparedstatement.executeQuery();
          
			while (rs.next()) {
				JSONObject jObject = new JSONObject();
				boolean hasChilds;
				hasChilds = rs.getBoolean("HasChilds");
				// Rows without children are dropped, so the array lists only environments that can
				// be expanded in the tree.
				if (hasChilds) {
					jObject.put("id", String.valueOf(rs.getInt("SCE_ID")));
					jObject.put("name", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
					jObject.put("systemId", rs.getString("SYSTEM_ID"));
					jObject.put("systemName", rs.getString("SYSTEM_NAME"));
					jObject.put("dataBaseType", rs.getString("DATABASE_TYPE"));
					// Each node carries the environment object type id and the type name
					// "SM_ENVIRONMENT" so the tree can tell node kinds apart.
					jObject.put("objectTypeId",  AMMObjectTypes.SM_ENVIRONMENT_ID);
					jObject.put("hasChilds", hasChilds);
					jObject.put("objectType", "SM_ENVIRONMENT");
					
					array.put(jObject);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getSystemEnvsArray: " + ApplicationUtil.replaceCLRFString(systemId), e);
			return array;
		} finally {
			ADSConnectionPool.release(rs, preparedstatement, con);
		}
		return array;
	}


  {
    // Instance initializer block: it runs before any constructor body, so it cannot undo the
    // assignment made in SystemDetailsDao(UserDetails).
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
    // Static and therefore never filtered by user; the query is written inline instead of loaded
    // by key.
    try {
      List systemEnvList = new ArrayList();
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;

      try {
        connection = ADSConnectionPool.getConnection();
        String query = "";

        // Inline SQL over SYS_CON_ENVIRONMENTS for one system and environment name, newest VERSION
        // first; the three values are bound as parameters.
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
        // The system id is bound as text, so the database converts it for the comparison.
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
          // SCE_ID is copied into the VO twice, as the environment id and as the sceid.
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
          // Loading time is formatted with CommonDao.formatTimestamp, as in the other list
          // readers.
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

  /**
   * Lists the environments of one system that the named user has configured under
   * CONFIG_MM_TREE_METADATA, limited to assigned environments when userDetails is set without
   * "com.ads.master". SQL errors become DaoException; other throwables, including
   * NumberFormatException, pass unchanged through rethrow.
   */
  public final List getConfiguredSystemEnvs(String systemId, String userName) {
    try {
      List systemEnvList = new ArrayList();
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;

      int sysId = Integer.parseInt(systemId);
      // c is pre-incremented at each bind, so the first value lands at index 1 and each later one
      // at the next index.
      int c = 0;
      boolean seesAllEnvironments = true;

      try {
        connection = ADSConnectionPool.getConnection();
        // Users without master permission only see environments assigned to them
        if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
          preparedStatement =
              SqlQueryLoader.prepareStatement(
                  connection,
                  "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyconfiguationbyassignedusers");
          seesAllEnvironments = false;
        } else {
          preparedStatement =
              SqlQueryLoader.prepareStatement(
                  connection,
                  "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewsidwithtabsbyconfiguation");
        }

        // Configuration values come first: environment object type id, userName and the
        // configuration type. Restricted users then add five assignment values, and the system id
        // is always last. Example for a restricted user: positions 1 to 3 configuration, 4 to 8
        // assignment, 9 system id; for an unrestricted user the system id is at 4.
        preparedStatement.setString(++c, AMMObjectTypes.SM_ENVIRONMENT_ID);
        preparedStatement.setString(++c, userName);
        preparedStatement.setString(++c, "CONFIG_MM_TREE_METADATA");
        if (!seesAllEnvironments) {
          preparedStatement.setString(++c, AMMObjectTypes.SM_ENVIRONMENT_ID);
          preparedStatement.setString(++c, AMMObjectTypes.ADS_USER_ID);
          preparedStatement.setString(++c, userName);
          preparedStatement.setString(++c, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
          preparedStatement.setString(++c, userDetails.getUserId());
        }
        // The system id is bound as an int after all text values.
        preparedStatement.setInt(++c, sysId);

        resultSet = preparedStatement.executeQuery();
        SystemEnvironmentVO environmentVo = null;
        // Each row becomes a lighter VO than in getSystemEnvs: no environment type or schema is
        // set here.
        while (resultSet.next()) {
          environmentVo = new SystemEnvironmentVO();
          environmentVo.setSystemId(resultSet.getString("SYSTEM_ID"));
          environmentVo.setSystemName(resultSet.getString("SYSTEM_NAME"));
          environmentVo.setSysEnvironmentName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
          environmentVo.setDataBaseType(resultSet.getString("DATABASE_TYPE"));
          environmentVo.setSceid(resultSet.getString("SCE_ID"));
          environmentVo.setVersion(resultSet.getString("VERSION"));
          environmentVo.setVersionLabel(resultSet.getString("VERSION_LABEL"));
          environmentVo.setChangeDescription(resultSet.getString("CHANGED_DESC"));
          environmentVo.setStatus(resultSet.getString("STATUS"));
          environmentVo.setVisibility(resultSet.getInt("VISIBLE"));
          environmentVo.setBusinessEntityType(resultSet.getString("BUSINESS_ENTITY_TYPE"));

          systemEnvList.add(environmentVo);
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
    // Static, so no user filter applies; returns only document names.
    try {
      List docNamelist = new ArrayList();
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      // Parsed outside the inner try, so a bad id leaves through rethrow without a log entry or
      // DaoException.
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
          String docName = resultSet.getString("SYS_DOC_NAME");
          systemDocumentVO = new SystemDocumentVO();
          // Only the document name is filled in each VO; the other document fields stay at their
          // defaults.
          systemDocumentVO.setSysDocName(docName);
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
	 * Looks up a system id by exact name, within the caller's assigned systems when userDetails is
	 * set without "com.ads.master". The id comes from the first matching row; no matching row
	 * throws DaoException with a permission message.
	 */
	public final int getSystemId(String system) {
		// checked exceptions are passed on without being declared
		try {
			Connection connection = null;
	        PreparedStatement preparedStatement = null;
	        ResultSet resultSet = null;

	        // Stays -1 and appears only in the error messages; every successful path returns from
	        // inside the try.
	        int systemId = -1;

	        try {

	            connection = ADSConnectionPool.getConnection();
	               
	            String systemSql = "";
	            // The query text is fetched by key and prepared directly on the connection, which
	            // gives the same statement as SqlQueryLoader.prepareStatement would for that text.
	            if (Objects.nonNull(userDetails) && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
	            	systemSql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltvalidsysdefdetlswhrsysname");
	            	preparedStatement = connection.prepareStatement(systemSql);
	    			preparedStatement.setString(1, (AMMObjectTypes.SM_ENVIRONMENT_ID));
	    			preparedStatement.setString(2, AMMObjectTypes.ADS_USER_ID);
	    			preparedStatement.setString(3, userDetails.getUserId());
	    			preparedStatement.setString(4, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
	    			preparedStatement.setString(5, userDetails.getUserId());
	    			// The name is the sixth parameter, after the five assignment values; for
	    			// unrestricted users it is the only one.
	    			preparedStatement.setString(6, system);
	            } else {
	            	systemSql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefdetlswhrsysname");
	            	preparedStatement = connection.prepareStatement(systemSql);
	    			preparedStatement.setString(1, system);
	            }
	            
	            resultSet = preparedStatement.executeQuery();

	            if (resultSet.next()) {
	                return resultSet.getInt("SYSTEM_ID");
	            } else {
	                // For a restricted user, a system that exists but is not assigned is hidden by
	                // the query and so produces the same message as a system that does not exist.
	                throw new DaoException("You Dont have permission(s) for: View System Details or you not assigned");
	            }

	        } catch (SQLException e) {
	            logger.error("Exception Occured in Method getSystemId: " + systemId, e);

	            throw new DaoException("Exception Occured in Method getSystemId: " + systemId);
	        } finally {
	            ADSConnectionPool.release(resultSet, preparedStatement, connection);
	        }
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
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
    // Static, so names are resolved without any user filter.
    try {
      Connection connection = null;
      PreparedStatement preparedStatement = null;
      ResultSet resultSet = null;
      String systemId = "";

      // Each output entry is a Hashtable copy of an input row with SYSTEM_ID and six empty
      // audit-style keys added.
      ArrayList resulList = new ArrayList();
      try {
        connection = ADSConnectionPool.getConnection();
        String resolvedSystemId = "0";

        // Every input row gets a fresh Hashtable with the same keys; a key equal to SYSTEM_NAME in
        // any case also triggers the lookup that adds SYSTEM_ID to the copy.
        for (Hashtable sdet : rows) {
          // A new statement is prepared for each input row and released at the end of that row,
          // together with its result set.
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
              // When several rows match the name, the id of the last row is the one kept.
              while (resultSet.next()) {
                systemId = resultSet.getString("SYSTEM_ID");
              }
              if (systemId != null && !"".equalsIgnoreCase(systemId)) {
                resolvedSystemId = systemId;
              }
              hashtb.put("SYSTEM_ID", resolvedSystemId);
            }
            // Null values are copied as empty strings, because Hashtable.put throws
            // NullPointerException for a null value.
            hashtb.put(keyStr, (sdet.get(keyStr) == null) ? "" : ((String) sdet.get(keyStr)));
          }
          ADSConnectionPool.release(resultSet, preparedStatement);
          // Six keys are added with empty values to every copy, overwriting any input value under
          // the same key.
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
    // Static, so the name is read without any user filter.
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
        // A non-numeric id throws NumberFormatException, which passes out unchanged through
        // rethrow without a log entry.
        preparedStatement.setInt(1, Integer.parseInt(systemId));
        resultSet = preparedStatement.executeQuery();
        // Returns the name from the last matching row, or null when no row matches.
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

  /**
   * Returns id, name, long description and short business purpose for one system, or for all
   * systems when args is null or the literal text "null". SQL errors become DaoException; other
   * throwables pass unchanged through rethrow.
   */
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

        // The literal text "null" is treated like a missing argument, so callers that turn null
        // into text still get the all-systems list.
        if (args != null && !"null".equals(args)) {
          preparedStatement =
              SqlQueryLoader.prepareStatement(
                  connection, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdefbuspropswitsysid");
          // A non-numeric args throws NumberFormatException here, which passes out through
          // rethrow.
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

  /**
   * Encrypts every non-null environment password with CryptoLibrary and writes it back together
   * with the flag "Y", collecting all updates into one batch on a single statement. SQL errors
   * become DaoException; other throwables pass unchanged through rethrow.
   */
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

        // The update statement is prepared once before the loop and reused for every row through
        // addBatch.
        preparedStatement2 =
            SqlQueryLoader.prepareStatement(
                connection, "com.brivonix.systemmanager.dao.systemdetailsdao.updsysenvpwddetails");

        while (resultSet.next()) {
          // The sceid variable holds the SYSTEM_ID value; it is bound third and the environment
          // name fourth, and together they pick the row to update.
          sceid = resultSet.getInt("SYSTEM_ID") + "";
          systemEnvName = resultSet.getString("SYSTEM_ENVIRONMENT_NAME");

          password = resultSet.getString("PASSWORD");
          // Rows with a null password are skipped and added to no batch.
          if (password != null) {
            password = crp.encrypt(password);
            int c = 0;
            // Parameter order is encrypted password, flag "Y", system id, environment name.
            preparedStatement2.setString(++c, password);
            preparedStatement2.setString(++c, "Y");
            preparedStatement2.setInt(++c, Integer.parseInt(sceid));
            preparedStatement2.setString(++c, systemEnvName);
            preparedStatement2.addBatch();
            // Clearing the parameters after each addBatch keeps values of one row from carrying
            // into the next.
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
        // The update statement is released on its own, then the result set, the query statement
        // and the connection together.
        ADSConnectionPool.release(preparedStatement2);
        ADSConnectionPool.release(resultSet, preparedStatement, connection);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }


	/**
	 * This method helps to test the beeline Connection over SSH
	 * 
	 * @param environmentMap connection details
	 * @return String
	 */
	public static String testSshBeelineConnection(HashMap<String, Object> environmentMap) {
		// Tests an SSH login to the environment host and then opens an exec channel that runs
		// beeline against the environment's JDBC url. The returned text is a localised success
		// message ending in "`true", or a failure message with a reason; no exception leaves the
		// method.
		ChannelExec channelExec = null;
		Session session = null;
		String resultTestConnection = "";
		try {
			try {
				// Registered Hive JDBC drivers under either class name are deregistered first; any
				// failure in this step is logged and the test carries on.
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
			// The map must hold userName, ipAddress, sshPort and password; a missing key causes a
			// NullPointerException, and a non-numeric port a NumberFormatException, both caught
			// below and reported as a failure message.
			session = jsch.getSession(environmentMap.get("userName").toString(),
					environmentMap.get("ipAddress").toString(),
					Integer.parseInt(environmentMap.get("sshPort").toString()));
			session.setPassword(environmentMap.get("password").toString());
			Properties config = new Properties();
			// JSch is told not to check the host key for this session, so a host with an unknown
			// key is still connected to.
			config.put("StrictHostKeyChecking", "no");
			session.setConfig(config);
			session.connect();
			long endTime = System.currentTimeMillis();
			// Timings are printed to standard output in whole seconds; the integer division by
			// 1000 drops the fraction, so 1999 ms prints as 1.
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
				// A non-blank kerberosPrincipal appends ";principal=" plus the trimmed value to
				// the JDBC url; otherwise nothing is appended.
				if (environmentMap.get("kerberosPrincipal") != null
						&& !"".equals(environmentMap.get("kerberosPrincipal").toString().trim()))
					url = ";principal=" + environmentMap.get("kerberosPrincipal").toString().trim();
				// Example: url U and principal P give the command beeline -u 'U;principal=P'
				// --silent=true -e "show databases ;". Each single quote inside the url is
				// replaced by '\'' which closes the quoted part, adds an escaped quote and reopens
				// it, so the url stays one shell argument.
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

				// Success means only that the exec channel connected; the command's output and
				// exit status are never read. The success text gets the suffix "`true".
				if (channelExec.isConnected())
					resultTestConnection = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.consuccess")
							+ "`true";
				else
					resultTestConnection = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")
							+ " - Reason: Unknown, got a no channel";
			}
		} catch (Exception e) {
			// Any exception, from the session or the channel, becomes a failure message carrying
			// the exception message.
			resultTestConnection = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")
					+ " - Reason: " + "Unknown, " + e.getMessage();
			logger.error("Exception Occured in method testConnection : {}", e.getMessage());
		} finally {
			// An empty result at this point means the session never connected and no exception was
			// raised, so a no-session failure is reported.
			if ("".equals(resultTestConnection))
				resultTestConnection = LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.alert.connfail")
						+ " - Reason: " + "Unknown, got a no session";
			// Channel and session are disconnected in separate try blocks, so a failure closing
			// one does not skip closing the other.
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
		// Tests the environment's credentials by requesting a token: POSTs to the environment url
		// plus ApplicationUtil.salesforceRESTAPITokenEndpoint with client id and secret taken from
		// userName and password, and reports success only on HTTP 200. No exception leaves the
		// method; failures are returned as localised text with a reason.
		String result = "";
		String tokenString = "";
		
		try {
			HttpClient httpClient = HttpClientBuilder.create().build();
			String tokenUrl = envMap.get("url") + ApplicationUtil.salesforceRESTAPITokenEndpoint;
			// The id and secret are appended as raw query text, without URL encoding, after the
			// endpoint suffix.
			tokenUrl += "&client_id=" + envMap.get("userName") + "&client_secret=" + envMap.get("password");
			HttpPost httpPost = new HttpPost(tokenUrl);  
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			
			// Any status other than 200 is a failure whose reason is the HTTP reason phrase of the
			// response.
			if(statusCode != HttpStatus.SC_OK) {
				tokenString = response.getStatusLine().getReasonPhrase();
				// Messages are localised for the user whose name is the userName entry of the map.
				result = LanguageUtil.getLangPropertyForUser(envMap.get("userName")+"", "com.ads.mm.stb.alert.connfail") + " - Reason: " + tokenString;
			} else {
				result = LanguageUtil.getLangPropertyForUser(envMap.get("userName")+"", "com.ads.mm.stb.alert.consuccess") + "`true";
			}
		} catch (Exception e) {
			// Exceptions, including a connection failure or a missing map value, become a failure
			// message with the exception text.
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
		// Tests a JDBC connection with the given driver and credentials and returns a localised
		// message: success text ending in "`true", a failure text with the driver's reason, or a
		// driver-not-found text. A failure to register the Hive driver returns an empty string
		// after logging.
		Connection connection = null;
		String resultTestConnection = "";
		
		try {
			// Both Hive driver class names register a HiveDriver instance explicitly; any other
			// driver is loaded with Class.forName, whose ClassNotFoundException is caught by the
			// outer handler as a driver message.
			if ("org.apache.hive.jdbc.HiveDriver".equalsIgnoreCase(driver)) {
				DriverManager.registerDriver(new HiveDriver());
			} else if ("org.apache.hadoop.hive.jdbc.HiveDriver".equalsIgnoreCase(driver)) {
				DriverManager.registerDriver(new HiveDriver());
			} else
				Class.forName(driver);
			try {
				// A null userName selects the url-only connection; otherwise authType must be
				// non-null, since it is compared directly.
				if (userName != null) {
					// OAUTH and KEY_PAIR, in any case, go through the RSA/OAuth connection path
					// with privateKey; any other type uses the plain url, user and password path.
					if (authType.equalsIgnoreCase("OAUTH") || authType.equalsIgnoreCase("KEY_PAIR")) {
						connection = ADSConnectionPool.getQuickConnectionWithRSA_OAuth(url, userName, password, authType,
								privateKey);
					} else {
						connection = ADSConnectionPool.getQuickConnection(url, userName, password);
					}
				} else {
					connection = ADSConnectionPool.getQuickConnection(url);
				}
				// Reached only when a connection was obtained; the success text ends with "`true".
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
				// The test connection is closed directly; any failure while closing is only
				// logged.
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
			// Fetch size is only a driver hint for rows per round trip.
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

	/**
	 * Saves schema, four display flags and scan options for one environment, identified by system
	 * id and environment name; SQL errors become DaoException, whose message names another method.
	 */
	@SneakyThrows
	public static void updateMetadataOptions(SystemEnvironmentForm form) {
		Connection conn = null;
		PreparedStatement preparedStatement = null;
		try {
			conn = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.systemmanager.dao.systemdetailsdao.updatemetadataoptions");
			preparedStatement.setString(1, form.getDBMSInstanceSchema());
			// Each flag is stored as "Y" only when the form holds "1" (any case); any other value,
			// including null, is stored as "N". Example: table flag "1" and view flag "0" store Y
			// and N.
			preparedStatement.setString(2, "1".equalsIgnoreCase(form.getTableDisplayFlag()) ? "Y" : "N");
			preparedStatement.setString(3, "1".equalsIgnoreCase(form.getViewDisplayFlag()) ? "Y" : "N");
			preparedStatement.setString(4, "1".equalsIgnoreCase(form.getSynonymDisplayFlag()) ? "Y" : "N");
			preparedStatement.setString(5, "1".equalsIgnoreCase(form.getComponentDisplayFlag()) ? "Y" : "N");
			preparedStatement.setString(6, form.getScanOptions());
			// System id and environment name are bound last as the row key, both as text.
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
		// The result is a JSONArray whose first element is the nodeId itself, followed by one JSON
		// string per child row. An id with fewer than three colon-separated parts returns null;
		// errors are logged and leave whatever was collected.
		String system = null;
		String environment = null;
		String schema = null;
		String table = null;
		String query = null;
		String encodedBizEntityName = "";
		// Example: "5:Sales:Prod" gives system 5 and environment Prod; "5:Sales:Prod:dbo" adds
		// schema dbo; "5:Sales:Prod:dbo:12" or longer take the last two parts as schema and table.
		// The second part is never read.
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
		// Single quotes are doubled because these values are spliced into SQL string literals
		// below; for example O'Neil becomes O''Neil. A null schema stays null.
		String schemaName = schema == null ? null : schema.replace("'", "''");
		String environmentName = environment.replace("'", "''");
		try {
			conn = ADSConnectionPool.getConnection();
			// The user's saved column ordering, passed through
			// SubjectMappingService.safeColumnOrdering, replaces %ORDERBYSTR%; when none is saved,
			// rows are ordered by insert_order.
			order.append(SubjectMappingService.safeColumnOrdering(databaseutil.getUserPreference(userName, "DEFAULT_METADATA_COLUMN_ORDERING")));
			if ("".equalsIgnoreCase(order.toString()))
				order.append(" ORDER BY insert_order ASC");

			// Three shapes: an ENVIRONMENT node lists its tables; a table-like node of a
			// hierarchical database type lists its columns; anything else lists by system,
			// environment and schema.
			if ("ENVIRONMENT".equals(nodeType)) {
				query = SqlQueryLoader.getQuery("com.brivonix.dwr.dwrmanager.envsforsystemelse");
				// Each replaceOnce fills the next question mark in the text, so the order of these
				// calls must follow the placeholder order of the stored query.
				query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N\'") + environmentName + "\'");
				// numericLiteral turns the id into a plain number, so a non-numeric part throws
				// NumberFormatException, which the outer catch logs before the array is returned
				// with only the node id in it.
				query = StringUtils.replaceOnce(query, "?", numericLiteral(system));
			} else if (("TABLE".equals(nodeType) || "ENTITY".equals(nodeType) || "SYNONYM".equals(nodeType)
					|| "VIEW".equals(nodeType))
					&& ApplicationUtil.HIERARCHICAL_DATABASE_TYPES.contains(databaseType)) {
				query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmdtablecolumns")
						.replaceAll("%ORDERBYSTR%", order.toString());
				// For these node types the last id part is used as a number, so it must carry a
				// numeric table id; it is spliced in twice, first and last.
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
			// ApplicationUtil.executeQuery returns the statement and result set in a map; both are
			// taken out so the finally block can release them.
			HashMap<String, Object> map = ApplicationUtil.executeQuery(conn, query);
			resultSet = (ResultSet) map.get("ResultSet");
			callableStatement = (CallableStatement) map.get("CallableStatement");
			// The node id is put first so callers can match the reply to the node that was
			// expanded.
			nodes.put(nodeId);
			JSONObject jsonObjectNode = null;
			String businessEntName = "";
			while (resultSet.next()) {
				jsonObjectNode = new JSONObject();
				try {
					jsonObjectNode.put("ENTITY", resultSet.getString("TABLE_NAME"));
					jsonObjectNode.put("TYPE", resultSet.getString("TYPE"));
					jsonObjectNode.put("DECLARATION_PATH", resultSet.getString("DECLARATION_PATH"));

					// ENVIRONMENT rows add the table id, the business entity type (null becomes
					// "") and its URL-encoded form.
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
					// Each child is added as a JSON string, not as a nested object.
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

	/**
	 * Returns the canonical decimal text of a trimmed whole number, for example " 007 " becomes
	 * "7"; anything that is not a long throws NumberFormatException, and a null value throws
	 * NullPointerException.
	 */
	private static String numericLiteral(String value) {
		return Long.toString(Long.parseLong(value.trim()));
	}


    /**
     * Like getMetadataTreeNodes3, but limited to objects the user configured under
     * CONFIG_MM_TREE_METADATA for ENVIRONMENT and structured-file table nodes. The first array
     * element is topNode; an id with fewer than three parts returns null, and errors are logged
     * leaving whatever was collected.
     */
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
        // With exactly four parts the fourth names the table; with more, the second to last does.
        if (topNodes.length == 4) {
            tableName = topNodes[3];
        } else if (topNodes.length > 4) {
            // with more than four parts the table name is the second to last one
            tableName = topNodes[topNodes.length - 2];
        }

        try {
            con = ADSConnectionPool.getConnection();
            // The user's saved column ordering is used; without one, rows come in insert_order.
            milestonecolumns.append(SubjectMappingService.safeColumnOrdering(databaseUtilDAO.getUserPreference(userId, "DEFAULT_METADATA_COLUMN_ORDERING")));
            if ("".equalsIgnoreCase(milestonecolumns.toString())) {
                milestonecolumns.append(" ORDER BY insert_order ASC");
            }
            String query = null;
            if ("ENVIRONMENT".equals(catagoryType)) {
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.metadatadao.selecttableswhrsysidndenvbyconfiguration");
                query = StringUtils.replaceOnce(query, "?", "'" + AMMObjectTypes.SM_TABLE_ID + "'");
                // userId is spliced as a literal with doubled quotes, N-prefixed unless
                // initialized; the system id is normalised through Long.parseLong, so non-numeric
                // ids throw and are logged by the outer catch.
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(userId, "'", "''") + "'");
                query = StringUtils.replaceOnce(query, "?", "'CONFIG_MM_TREE_METADATA'");
                query = StringUtils.replaceOnce(query, "?", String.valueOf(Long.parseLong(systemId.trim())));
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(systemEnvName, "'", "''") + "'");
            } else if (("TABLE".equals(catagoryType) || "ENTITY".equals(catagoryType) || "SYNONYM".equals(catagoryType) || "VIEW".equals(catagoryType)) && ("XSD".equalsIgnoreCase(metaDataTypeFormat) || "JSON".equalsIgnoreCase(metaDataTypeFormat))) {
                // The inline SQL is chosen by database type: NVL and bare aliases for ORACLE,
                // ISNULL and AS aliases otherwise. Both keep six placeholders in the same order:
                // object type, user, configuration type, system id, environment name, table name.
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
                // The default path reads the columns of one table without the configuration join,
                // with three placeholders.
                query = "select STCM_ID,COLUMN_NAME AS TABLE_NAME, COALESCE(TYPE, null, 'COLUMN') AS TYPE ,DECLARATION_PATH "
                        + "from VALID_SYS_TBL_COL_METADATA WHERE SYSTEM_ID = ? AND SYSTEM_ENV_NAME = ? AND TABLE_NAME = ? " + milestonecolumns;
                query = StringUtils.replaceOnce(query, "?", String.valueOf(Long.parseLong(systemId.trim())));
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(systemEnvName, "'", "''") + "'");
                query = StringUtils.replaceOnce(query, "?", (initialized ? "\'" : "N'") + StringUtils.replace(tableName, "'", "''") + "'");
            }
            // The statement and result set come back in a map so the finally block can release
            // both.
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
                    // Each child is added as a JSON string, as in getMetadataTreeNodes3.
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

        // Static and unfiltered; any SQL error is logged and reported as false.
        Connection connection = null;
        PreparedStatement selectStatement = null;
        ResultSet resultSet = null;
        boolean returnTable = false;
        try {
            connection = ADSConnectionPool.getConnection();
            selectStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.istablesexist");
            // Table name first, node type id second; the method returns true if any returned row
            // holds a count above 0.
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
            // No result is reported: SQL errors are only logged, and the caller cannot tell
            // whether a row was updated.
            connection = ADSConnectionPool.getConnection();
            updateStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.updatesaptablestosyscon");
            // Schema value first, then system id and environment name, both as text, pick the row.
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
            // SQL errors are only logged, as in updateSapTablesToSysCon.
            connection = ADSConnectionPool.getConnection();
            updateStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.updatedbschemastosyscon");
            // The form's DBMS instance schema is written for the environment picked by system id
            // and environment name.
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
        // Always returns a RequestStatus; success is false only when an SQL error occurs, and then
        // the message holds the exception text.
        RequestStatus requestStatus = new RequestStatus();
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The text "undefined" in any case, or an empty id, skips the query entirely and still
            // reports success.
            if (!"undefined".equalsIgnoreCase(systemId) && !"".equalsIgnoreCase(systemId)) {
                if (null != columnName) {
                    stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanger.dao.systemdetailsdao.checksystemdetails");
                    // With a column name, the column query takes it at position 4; without one,
                    // the table query uses only the first three values.
                    stmt.setString(4, columnName);
                } else {
                    stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanger.dao.systemdetailsdao.checksystemtabledetails");
                }

                // A non-numeric id throws NumberFormatException, which is not caught here and
                // leaves the method after the finally block.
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

    /**
     * Builds a system, environment and table tree of the metadata objects configured for a user,
     * merging flat rows by SYSTEM_ID and SCE_ID. Insertion-ordered maps keep the output in the
     * query's row order. SQL errors become DaoException; other throwables pass through
     * sneakyThrow.
     */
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
                // counter is pre-incremented at each bind, so positions start at 1.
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

                // Parameter layout: three triples of (object type id, userId, configuration type)
                // first; restricted users then add five assignment values; one more triple
                // follows; restricted users add five more. Example for a restricted user: 9 + 5 +
                // 3 + 5 = 22 values; unrestricted users bind 12.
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
                    // The assignment group here binds userId, not userDetails' id, in the order
                    // environment type, userId, user type, role type, userId.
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
                    // The first row of a system creates its VO and environment list; later rows
                    // reuse them through sysMap.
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

                    // An empty SCE_ID string marks a row that carries a system without
                    // environments; such a row adds only the system.
                    if (!"".equals(sceId)) {
                        SystemEnvironmentVO sysEnvVo = new SystemEnvironmentVO();
                        sysEnvVo.setSystemId(systemId);
                        sysEnvVo.setSystemName(systemName);
                        sysEnvVo.setSceid(sceId);
                        sysEnvVo.setSysEnvironmentName(systemEnvName);
                        sysEnvVo.setDataBaseType(dbType);
                        sysEnvVo.setBusinessEntityType(resultSet.getString("ENV_BUSINESS_ENTITY_TYPE"));
                        // A new SystemEnvironmentVO is built on every row but stored only the
                        // first time; later rows switch to the stored one to reach its table and
                        // schema lists.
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

                        // An empty STM_ID string marks an environment with no configured tables,
                        // so no table entry is added.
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
                            // ROOT_TABLE is parsed with false as the default.
                            tableVo.setRootTable(ApplicationUtil.parseBoolean(resultSet.getString("ROOT_TABLE"), false));
                            // A CONFIGURATION_ID of "-1" marks a table not checked in the user's
                            // configuration; every other value counts as checked.
                            tableVo.setConfigChecked(!"-1".equals(configId));
                            tableVo.setSchemaName(resultSet.getString("SCHEMA_NAME"));
                            final String schemaName = resultSet.getString("SCHEMA_NAME");
                            // Schema names are collected once each, skipping null; for three
                            // listed database types the placeholder "[No Schema]" is left out.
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

    /**
     * Returns the CONFIGURATION_TYPE of the first row, or "ALLTABLES" when there is no row or the
     * query fails.
     */
    public static String checkEnvironmentAllTablesInConfiguration(final String systemId, final String systemEnvName, final String userId) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String configType = "ALLTABLES";
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.checkenvironmentalltablesinconfiguration");
            // Two configuration triples (environment type, table type) precede the system id and
            // environment name, which are bound as text.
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

        // Static and unfiltered; any SQL error is logged and gives false.
        Connection connection = null;
        PreparedStatement selectStatement = null;
        ResultSet resultSet = null;
        boolean returnTable = false;
        try {
            connection = ADSConnectionPool.getConnection();
            selectStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.istableexist");
            // The table name is HTML-escaped before binding, so it is compared in the same escaped
            // form that escapeHtmlChars produces elsewhere.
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

        // Static and unfiltered; any SQL error is logged and gives false.
        Connection connection = null;
        PreparedStatement selectStatement = null;
        ResultSet resultSet = null;
        boolean returnColumn = false;
        try {
            connection = ADSConnectionPool.getConnection();
            selectStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.iscolumnexist");
            // Column and table names are both HTML-escaped before binding; environment name and
            // system id are bound as given.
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


	/**
	 * Returns the first column of the first row as text, or "" when nothing matches or the query
	 * fails. Parameters are bound as system id, environment, table, column, the reverse of the
	 * argument order.
	 */
	public static String getColumnId(String colName,String tabName,String sysEnvName ,String systemId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String columnId = "";
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt=SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanger.dao.systemdetailsdao.getcolumnid");
			pstmt.setString(1,systemId);
			pstmt.setString(2,sysEnvName);
			pstmt.setString(3,tabName);
			pstmt.setString(4,colName);
			rs=pstmt.executeQuery();
			if(rs.next()){
			    columnId = rs.getString(1);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getColumnId " + e.getMessage(), e);
		}finally{
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return columnId;
	}

	@SneakyThrows
	public static List<SystemDetailsVO> loadSystemDetails() {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<SystemDetailsVO> system_List = new ArrayList<SystemDetailsVO>();
		// tableMap only finds tables already created, so a plain HashMap is enough; output order
		// comes from the lists they are appended to.
		Map<String, TablesVo> tableMap = new HashMap<String, TablesVo>();
		try {
			Map<String, SystemEnvironmentVO> envMap = new LinkedHashMap<String, SystemEnvironmentVO>();
			Map<String, SystemDetailsVO> systemMap = new LinkedHashMap<String, SystemDetailsVO>();
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.businessglossary.dao.bgmcategorydao.loadasstechmetasystabcol");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String systemId = rs.getString("SYSTEM_ID");
				String systemName = rs.getString("SYSTEM_NAME");
				String sceId = rs.getString("SCE_ID");
				String SYSTEM_ENVIRONMENT_NAME = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				String DATABASE_TYPE = rs.getString("DATABASE_TYPE");
				String stmId = rs.getString("STM_ID");

				List<SystemEnvironmentVO> envlist;
				// The first row of a system creates its VO and environment list; later rows fetch
				// the list through systemMap.
				if (!systemMap.containsKey(systemId)) {
					SystemDetailsVO bgSystemDetails = new SystemDetailsVO();
					bgSystemDetails.setSystemId(systemId);
					bgSystemDetails.setSystemName(systemName);
					envlist = new ArrayList<SystemEnvironmentVO>();
					bgSystemDetails.setEnvList(envlist);
					system_List.add(bgSystemDetails);
					systemMap.put(systemId, bgSystemDetails);
				} else {
					envlist = systemMap.get(systemId).getEnvList();
				}
				// An empty SCE_ID string marks a system without environments.
				if (!"".equals(sceId)) {
					SystemEnvironmentVO systemEnvironmentVO = new SystemEnvironmentVO();
					systemEnvironmentVO.setSystemId(systemId);
					systemEnvironmentVO.setSystemName(systemName);
					systemEnvironmentVO.setSceid(sceId);
					systemEnvironmentVO.setSysEnvironmentName(SYSTEM_ENVIRONMENT_NAME);
					systemEnvironmentVO.setDataBaseType(DATABASE_TYPE);
					 List<TablesVo> tableList;
					// A new environment VO is built on each row but stored only the first time for
					// its SCE_ID; later rows fetch the stored table list.
					if (!envMap.containsKey(sceId)) {
						tableList = new ArrayList<TablesVo>();
						systemEnvironmentVO.setTablesList(tableList);
						envlist.add(systemEnvironmentVO);
						envMap.put(sceId, systemEnvironmentVO);
						
					} else {
						tableList = envMap.get(sceId).getTablesList();
					}
					if (!"".equals(stmId)) {
						 TablesVo tableVo = new TablesVo();
						tableVo.setSystemId(systemId);
						tableVo.setSystemName(systemName);
						tableVo.setEnvName(SYSTEM_ENVIRONMENT_NAME);
						tableVo.setSce_id(sceId);
						tableVo.setDataBaseType(DATABASE_TYPE);
						tableVo.setStmId(stmId);
						String TABLE_NAME = rs.getString("TABLE_NAME");
						tableVo.setTableName(TABLE_NAME);
						String TYPE = rs.getString("TYPE");
						tableVo.setType(TYPE);
						ArrayList<TableColumnVo> colList;
						// A table is appended to its environment once; later rows for the same
						// STM_ID only add columns to it.
						if (!tableMap.containsKey(stmId)) {
							tableList.add(tableVo);
							colList = new ArrayList<TableColumnVo>();
							tableVo.setColObjList(colList);
							tableMap.put(stmId, tableVo);
						} else {
							tableVo = tableMap.get(stmId);
							colList = tableVo.getColObjList();
						}
						String COLUMN_NAME = rs.getString("COLUMN_NAME");

						// A null COLUMN_NAME marks a table without columns; the table stays in the
						// tree with an empty column list.
						if (COLUMN_NAME != null) {
							TableColumnVo dataElementVO = new TableColumnVo();
							// The column is added before its fields are set; the list holds the
							// reference, so the later setters still show in the list.
							colList.add(dataElementVO);
							dataElementVO.setColumnName(COLUMN_NAME);
							dataElementVO.setSystemId(systemId);
							dataElementVO.setSystemName(systemName);
							dataElementVO.setSysEnvName(SYSTEM_ENVIRONMENT_NAME);
							dataElementVO.setTableName(tableVo.getTableName());
							dataElementVO.setStm_id(stmId);
							dataElementVO.setStcmid(rs.getString("STCM_ID"));
							dataElementVO.setColumnAlias(rs.getString("COLUMN_ALIAS"));
							dataElementVO.setColumnClass(rs.getString("COLUMN_CLASS"));
							dataElementVO.setColumnDataType(rs.getString("COL_DATATYPE"));
							dataElementVO.setColumnLength(rs.getString("COL_LENGTH"));
							dataElementVO.setColumnPrecision(rs.getString("COL_PRECISION"));
							dataElementVO.setColumnScale(rs.getString("COL_SCALE"));
							dataElementVO.setSdiDescription(rs.getString("SDI_DESCRIPTION"));
							dataElementVO.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
							dataElementVO.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
							dataElementVO.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
							dataElementVO.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
							dataElementVO.setColumnDefination(rs.getString("COL_DEF"));
							dataElementVO.setMinValue(rs.getString("MIN_VALUE"));
							dataElementVO.setMaxValue(rs.getString("MAX_VALUE"));
							dataElementVO.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
							dataElementVO.setCreatedBy(rs.getString("CREATED_BY"));
							dataElementVO.setColumnComments(rs.getString("COLUMN_COMMENTS"));
							dataElementVO.setBusinessKeyFlag(rs.getString("BUSINESS_KEY_FLAG"));
							dataElementVO.setIsPrimaryKey(rs.getString("PRIMARY_KEY_FLAG"));
							dataElementVO.setIsForeignKey(rs.getString("FOREIGN_KEY_FLAG"));
							dataElementVO.setNaturalKeyFlag(rs.getString("NATURAL_KEY_FLAG"));
							dataElementVO.setIsNullable(rs.getString("COL_NULLABLE_FLAG"));
							dataElementVO.setSdiFlag(rs.getString("SDI_FLAG"));
							dataElementVO.setColumnIdentityFlag(rs.getString("COL_IDENTITY_FLAG"));
							dataElementVO.setUsedInGapAnalysis(rs.getString("COL_USED_IN_GAP"));
							dataElementVO.setFk_table_Name(rs.getString("FK_TABLE_NAME"));
							dataElementVO.setFk_column_Name(rs.getString("FK_COLUMN_NAME"));
							dataElementVO.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
							dataElementVO.setStcm_json(rs.getString("STCM_JSON"));

						}
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSystemEnvironmentsTablesColumnsDetails loginUser - {}",
					e.getMessage());
			throw new DaoException("Exception Occured during Method getSystemEnvironmentsTablesColumnsDetails loginUser ");
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return system_List;
	}

	/**
	 * This method is used to get Configuration Type
	 * @param environmentId
	 * 					--- environmentId
	 * @param userId
	 * 					--- userId
	 * 
	 * @return Configuration Type
	 */
	public static String getConfigurationType(String environmentId,String userId) {
		
		// Static; any SQL error is logged and the default "ALLTABLES" is returned.
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;	
		String configurationType ="ALLTABLES";
		try {
			connection = ADSConnectionPool.getConnection();
			int colIndex=0;
			pstmt=SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dao.systemdetailsdao.checkenvalltablesinconfigbyenvid");
			pstmt.setString(++colIndex,AMMObjectTypes.SM_ENVIRONMENT_ID);
			pstmt.setString(++colIndex,userId);
			pstmt.setString(++colIndex,"CONFIG_MM_TREE_METADATA");
			pstmt.setString(++colIndex,AMMObjectTypes.SM_TABLE_ID);
			pstmt.setString(++colIndex,userId);
			pstmt.setString(++colIndex,"CONFIG_MM_TREE_METADATA");
			// The ORACLE query text needs two extra configuration triples, so there are 12 values
			// before the environment id instead of 6; the environment id lands at position 13 on
			// ORACLE and at 7 otherwise.
			if(DBProperties.DatabaseType.ORACLE== ADSConnectionPool.getDatabaseType()){
		    	pstmt.setString(++colIndex,AMMObjectTypes.SM_TABLE_ID);
				pstmt.setString(++colIndex,userId);
				pstmt.setString(++colIndex,"CONFIG_MM_TREE_METADATA");
				pstmt.setString(++colIndex,AMMObjectTypes.SM_TABLE_ID);
				pstmt.setString(++colIndex,userId);
				pstmt.setString(++colIndex,"CONFIG_MM_TREE_METADATA");
		    }
			pstmt.setString(++colIndex,environmentId);
			rs=pstmt.executeQuery();
			// Only the first row is read; without a row the default "ALLTABLES" stays.
			if(rs.next()){
				configurationType = rs.getString("CONFIGURATION_TYPE");
			}
		}catch (SQLException e) {
				logger.error("Exception Occured in checkEnvironmentAllTablesInConfiguration environmentId "+ ApplicationUtil.replaceCLRFString(environmentId), e);
		}finally {
				ADSConnectionPool.release(rs, pstmt, connection);
		}
		return configurationType;
	}

	/**
	 * This method is used to get the Info of all the suggestions related to the
	 * systems
	 * 
	 * @param map
	 * @return solrResultVOList
	 */
	public final List<Map<String, String>> getSystemSuggestions(HashMap<String, Object> map) {
		// Returns id and name maps for systems matching SystemName under the filters in
		// AdditionalKeyValueData. An empty name returns an empty list at once; any error,
		// including missing JSON keys or invalid JSON, is logged and yields the rows read so far.
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List<Map<String, String>> solrResultVOList = new ArrayList<>();
		String term = "";
		String globalTerm = "";
		
		try {
			term = (String) map.get("SystemName");
			// Only the empty string returns early; a null term continues and the later string
			// handling throws, which the catch-all logs.
			if ("".equals(term)) {
				return solrResultVOList;
			}
			globalTerm = term;
			String additionalKeyValueData = (String) map.get("AdditionalKeyValueData");
			JSONObject additionalKeyValueDataObj = new JSONObject(additionalKeyValueData);
			String startsWith = additionalKeyValueDataObj.get("FILTER_STARTS_WITH").toString();
			String endsWith = additionalKeyValueDataObj.get("FILTER_ENDS_WITH").toString();
			String exactMatch = additionalKeyValueDataObj.get("FILTER_EXACT_MATCH").toString();
			// Worked cases for term "ab": starts and ends both Y gives "ab%ab"; starts only gives
			// "ab%"; ends only gives "%ab"; exact match alone keeps "ab"; no flags give "%ab%".
			if ("Y".equalsIgnoreCase(startsWith) && "Y".equalsIgnoreCase(endsWith)) {
				globalTerm = globalTerm + "%" + globalTerm;
			} else if ("Y".equalsIgnoreCase(startsWith)) {
				globalTerm = term + "%";
			} else if ("Y".equalsIgnoreCase(endsWith)) {
				globalTerm = "%" + term;
			} else if (!("Y".equalsIgnoreCase(exactMatch))) {
				globalTerm = "%" + term + "%";
			}
			conn = ADSConnectionPool.getConnection();
			String query;
			boolean isUserScoped = false;
			int colIndex = 0;
			if (this.userDetails != null && !AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
				query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.systemSuggestionsbyuser");
				isUserScoped = true;
			} else {
				query = SqlQueryLoader.getQuery("com.ads.metadatadao.dao.systemSuggestions");
			}

			// Underscores are escaped with a backslash and an ESCAPE clause replaces
			// %ESCAPE_CHAR%, so "_" matches itself instead of any one character; example "a_b%"
			// becomes "a\_b%". Without underscores the marker becomes a blank.
			if (globalTerm.contains("_")) {
				globalTerm = globalTerm.replace("_", "\\_");
				query = query.replace("%ESCAPE_CHAR%", "   escape '\\'");
			} else {
				query = query.replace("%ESCAPE_CHAR%", " ");

			}

			pstmt = conn.prepareStatement(query);
			// Restricted users bind three values before the term: environment type, user type and
			// user id; the role values used elsewhere are not bound here.
			if (isUserScoped) {				
				pstmt.setString(++colIndex, AMMObjectTypes.SM_ENVIRONMENT_ID);
				pstmt.setString(++colIndex, AMMObjectTypes.ADS_USER_ID);
				pstmt.setString(++colIndex, userDetails.getUserId());
			}
			pstmt.setString(++colIndex, globalTerm);			
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Map<String, String> solrVO = new HashMap<>();
				solrVO.put("ID", rs.getString("system_id"));
				solrVO.put("NAME", rs.getString("system_name"));
				solrResultVOList.add(solrVO);
			}
		} catch (Exception e) {
			logger.error("Exception at systemSuggestions Method " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return solrResultVOList;
	}

		/**
		 * This Method will return true only if column exists with provided id
		 * 
		 * @param columnId
		 */
		public static boolean isColumnExists(int columnId) {
			// Ids of 0 or less return false without a query; any returned row means the column
			// exists; errors are logged and give false.
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			boolean isExists = false;
			
			if (columnId <= 0) {
				return false;
			}
			try {
				
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.iscolumnexists");
				preparedStatement.setInt(1, columnId);
				
				resultSet = preparedStatement.executeQuery();
				if (resultSet.next()) {
					isExists = true;
				}else {
					isExists = false;
				}
				
			}catch(Exception e){
				logger.error("Exception at isColumnExists Method " + e.getMessage(), e);
			}finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
				
			}
			return isExists;
			
		}


	/**
	 * This method returns Consolidated Data Dictionary records for the specified
	 * ConsolidatedDataDictionaryRequest Object.
	 * 
	 * @param request ConsolidatedDataDictionaryRequest object
	 * @return JSONArray object containing the Consolidated Data Dictionary records
	 */
	public final JSONArray getConsolidatedDataDictionary(final ConsolidatedDataDictionaryRequest request, Optional<Map<String, String>> columnSearchMap) {
		
		// Builds one page of data-dictionary rows at enterprise, system, environment or schema
		// level by filling a stored query through text replacement, then attaches table and column
		// workflow status titles. Errors are logged and the rows collected so far are returned.
		JSONArray array = new JSONArray();
		String dicDmlQuery = StringUtils.EMPTY;

		Connection connection = null;
		ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		
		try {
			connection = ADSConnectionPool.getConnection();

			dicDmlQuery = StringUtils.EMPTY;

			// Page bounds depend on initialized: when true, pageStart = pageSize + rowCount and
			// pageEnd = rowCount; otherwise pageStart = rowCount and pageEnd = pageSize +
			// rowCount. Example with pageSize 50 and rowCount 100: initialized splices 151 and 100
			// after the +1 below; otherwise 101 and 150.
			long pageStart = initialized ? request.pageSize + request.rowCount : request.rowCount; 
			long pageEnd = initialized ? request.rowCount : request.pageSize + request.rowCount; 

			switch (request.level) {
			// Each level fills its own placeholders in order before the two paging values are
			// spliced in.
			case ENTERPRISE:
				dicDmlQuery = SqlQueryLoader
						.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.enterpriseconsolidateddatadictionary");
				// Replacing place holders with object type ids
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.BGM_TERM_ID);
				// These replacements must follow the placeholder order of the enterprise text:
				// term, table, column, table, column type ids.
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_TABLE_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_COLUMN_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_TABLE_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_COLUMN_ID);
				break;
			case SYSTEM:
				dicDmlQuery = SqlQueryLoader
						.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemconsolidateddatadictionary");
				// Replacing place holders with object type ids and the request id
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.BGM_TERM_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_TABLE_ID);
				// The request's object id is spliced in as unquoted text, four times in the system
				// text, interleaved with object type ids.
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_COLUMN_ID);
				
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_TABLE_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", AMMObjectTypes.SM_COLUMN_ID);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
				break;

			case ENVIRONMENT:
				// The archived flag picks the archive variant of the environment or schema text;
				// both take the object id twice.
				if (!request.archived) {
					dicDmlQuery = SqlQueryLoader
							.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentconsolidateddatadictionary");
				} else {
					dicDmlQuery = SqlQueryLoader
							.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archenvironmentconsolidateddatadictionary");
				}
				// Replacing place holders with the request id
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
				break;

			case SCHEMA:
				if (!request.archived) {
					dicDmlQuery = SqlQueryLoader
							.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.schemaconsolidateddatadictionary");
				} else {
					dicDmlQuery = SqlQueryLoader
							.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archschemaconsolidateddatadictionary");
				}

				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
				// The schema name is spliced as a literal with doubled quotes, N-prefixed unless
				// initialized, between two copies of the object id.
				String oracleSymbol = initialized ? "'" : "N'";
				// Quotes in the schema name are doubled so the literal stays closed
				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", oracleSymbol+StringUtils.replace(request.schemaName, "'", "''")+"'");

				dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
				break;
			default:
				break;
			}

			// The paging values fill the two placeholders left after the level-specific ones,
			// start first and end second.
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + (pageStart + 1)); // To adjust with startIndex column
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + (pageEnd)); // To adjust with endIndex column
			
			// Any non-null Optional, even an empty one, is passed to DictionaryConditionBuilder;
			// only a null argument gives an empty condition.
			String dictionaryCondition = Optional.ofNullable(columnSearchMap).isPresent()?DictionaryConditionBuilder.buildCondition(columnSearchMap):"";
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "%DICTIONARYWHERECONDITION%", dictionaryCondition);
			
			Map<String,Object> executeQuery = ApplicationUtil.executeQuery(connection, dicDmlQuery, 0, 500);
			resultSet = (ResultSet) executeQuery.get("ResultSet");
			callableStatement = (CallableStatement) executeQuery.get("CallableStatement");
			JSONObject jsonOutObj = null;
			Map<Integer, List<String>> sysEnvTableIds = new HashMap<>();
			Map<Integer, List<String>> sysEnvColumnIds = new HashMap<>();
			List<String> tableIds = new ArrayList<>();
			List<String> columnIds = new ArrayList<>();
			ExternalProfileConfiguration config = new ExternalProfileConfiguration();
			while (resultSet.next()) {
				// Every row's table and column ids are appended to one shared list of each kind,
				// which the maps below hold per environment.
				tableIds.add(resultSet.getString("STM_ID"));
				columnIds.add(resultSet.getString("STCM_ID"));
				jsonOutObj = new JSONObject();
				jsonOutObj.put("sno", resultSet.getLong("SLNO"));
				jsonOutObj.put("id", resultSet.getLong("STCM_ID"));
				jsonOutObj.put("sysId", resultSet.getInt("SYSTEM_ID"));
				jsonOutObj.put("sysName", resultSet.getString("SYSTEM_NAME"));
				jsonOutObj.put("sceId", resultSet.getInt("SCE_ID"));
				jsonOutObj.put("sceName", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				jsonOutObj.put("stmId", resultSet.getLong("STM_ID"));
				// Table and column names are HTML-escaped with StringEscapeUtils.escapeHtml4
				// before they go into the JSON; other text fields are not.
				jsonOutObj.put("tabName", StringEscapeUtils.escapeHtml4(resultSet.getString("TABLE_NAME")));
				jsonOutObj.put("tabType", resultSet.getString("TYPE"));
				jsonOutObj.put("logTabName", resultSet.getString("LOGICAL_TABLE_NAME"));
				jsonOutObj.put("tabExpName", resultSet.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				jsonOutObj.put("stcmId", resultSet.getLong("STCM_ID"));
				jsonOutObj.put("colName", StringEscapeUtils.escapeHtml4(resultSet.getString("COLUMN_NAME")));
				jsonOutObj.put("colDatatype", resultSet.getString("COL_DATATYPE"));
				jsonOutObj.put("colLen", resultSet.getString("COL_LENGTH"));
				jsonOutObj.put("colPrec", resultSet.getString("COL_PRECISION"));
				jsonOutObj.put("colScale", resultSet.getString("COL_SCALE"));
				jsonOutObj.put("colDBDefVal", resultSet.getString("COL_DB_DEFAULT_VALUE"));
				jsonOutObj.put("colExpName", resultSet.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				jsonOutObj.put("colNulFlag", resultSet.getString("COL_NULLABLE_FLAG"));
				jsonOutObj.put("colPkFlag", resultSet.getString("PRIMARY_KEY_FLAG"));
				jsonOutObj.put("colFkFlag", resultSet.getString("FOREIGN_KEY_FLAG"));
				jsonOutObj.put("logColName", resultSet.getString("LOGICAL_COLUMN_NAME"));
				jsonOutObj.put("enterpriseTags", resultSet.getString("TAGS"));
				jsonOutObj.put("colSdiFlag", resultSet.getString("SDI_FLAG"));
				jsonOutObj.put("colSdiClassifiaction", resultSet.getString("SDI_CLASS_NAME"));
				jsonOutObj.put("colSdiDescription", resultSet.getString("SDI_DESCRIPTION"));
				jsonOutObj.put("colComments", resultSet.getString("COLUMN_COMMENTS"));
				jsonOutObj.put("colDef", resultSet.getString("COL_DEF"));
				// Scores are rounded with DQ_PRECISION_LENGTH and stored as text.
				jsonOutObj.put("colDQScore", ApplicationUtil.roundFloatValue(resultSet.getFloat("COL_DQ_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH) + "");
				jsonOutObj.put("colImpactScore", ApplicationUtil.roundFloatValue(resultSet.getFloat("COL_IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH) + "");
				jsonOutObj.put("colDriftAlert", resultSet.getString("COL_DRIFT_ALERT")==null?StringUtils.EMPTY:resultSet.getString("COL_DRIFT_ALERT"));
				// DQ tool version "3" builds the link as url + "/observe/data/" + asset id; other
				// versions use "/asset/". When no url is configured the link is empty.
				if("3".equals(DqConfigProvider.getInstance().getDqVersion())){
					jsonOutObj.put("DQURL", (config.getUrl()==null?StringUtils.EMPTY:config.getUrl() + "/observe/data/"+resultSet.getString("DQTOOL_ASSET_ID")));
				}else{
					jsonOutObj.put("DQURL", (config.getUrl()==null?StringUtils.EMPTY:config.getUrl() + "/asset/"+resultSet.getString("DQTOOL_ASSET_ID")));
				}
				array.put(jsonOutObj);
				if(sysEnvTableIds.get(resultSet.getInt("SCE_ID"))==null) {
					sysEnvTableIds = new HashMap<>();
				}
				sysEnvTableIds.put(resultSet.getInt("SCE_ID"), tableIds);
								
				if(sysEnvColumnIds.get(resultSet.getInt("SCE_ID"))==null) {
					sysEnvColumnIds = new HashMap<>();
				}
				sysEnvColumnIds.put(resultSet.getInt("SCE_ID"), columnIds);				
			}
			WorkflowDao workflowDao = new WorkflowDao();
			List<WorkflowNode> wfTableObjects = new ArrayList<>();
			List<WorkflowNode> wfColumnObjects = new ArrayList<>();
			if(!sysEnvTableIds.isEmpty()) {
				for(Map.Entry<Integer, List<String>> entry : sysEnvTableIds.entrySet()) {
					wfTableObjects = workflowDao.getMetadataWorkflowStatuses(entry.getKey(), AMMObjectTypes.SM_TABLE_ID, entry.getValue());
				}
			}
			
			if(!sysEnvColumnIds.isEmpty()) {
				for(Map.Entry<Integer, List<String>> entry : sysEnvColumnIds.entrySet()) {
					wfColumnObjects = workflowDao.getMetadataWorkflowStatuses(entry.getKey(), AMMObjectTypes.SM_COLUMN_ID, entry.getValue());
				}
			}			
			// The table and column object type ids are parsed once so the stream filters compare
			// ints.
			int smTableObjectRefTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int smColumnObjectRefTypeId = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			Map<Integer, String> wfTableMap = new HashMap<>();
			Map<Integer, String> wfColumnMap = new HashMap<>();
			if(!wfTableObjects.isEmpty()) {
				// Only nodes whose object type id equals the table type id are kept, mapped from
				// object id to status title; Collectors.toMap throws IllegalStateException on a
				// repeated id, which the outer catch logs.
				wfTableMap = wfTableObjects.stream().filter(table -> table.getObjectTypeId() == smTableObjectRefTypeId)
						.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			}
			
			if(!wfColumnObjects.isEmpty()) {
				wfColumnMap = wfColumnObjects.stream().filter(column -> column.getObjectTypeId() == smColumnObjectRefTypeId)
						.collect(Collectors.toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle));
			}
			
			// Status titles are attached by STM_ID and STCM_ID; a missing key gives null, and
			// org.json's put with a null value removes the key, so such rows carry no status
			// field.
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				int stmId = jsonObject.getInt("stmId");
				int stcmId = jsonObject.getInt("stcmId");
				if(!wfTableMap.isEmpty())
					jsonObject.put("tabWfStatus",wfTableMap.get(stmId));
				if(!wfColumnMap.isEmpty())
					jsonObject.put("colWfStatus",wfColumnMap.get(stcmId));
			}
		} catch (Exception ex) {
			logger.error("Exception at getConsolidatedDataDictionary Method " + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return array;
	}

	/**
	 * This method returns Consolidated Data Dictionary records of all environments
	 * for the specified ConsolidatedDataDictionaryRequest Object.
	 * 
	 * @param request ConsolidatedDataDictionaryRequest object
	 * @return JSONArray object containing the Consolidated Data Dictionary records
	 */
	public final JSONArray getAllEnvironmentDataDictionary(final ConsolidatedDataDictionaryRequest request, Optional<Map<String, String>> columnSearchMap) {
		
		// Returns basic column rows across the environments of one object id, optionally limited
		// to a schema, with no paging and no workflow statuses; errors are logged and the rows
		// read so far are returned.
		JSONArray array = new JSONArray();
		String dicDmlQuery = StringUtils.EMPTY;

		Connection connection = null;
		ResultSet resultSet = null;
		CallableStatement callableStatement = null;
		
		try {
			connection = ADSConnectionPool.getConnection();

			dicDmlQuery = SqlQueryLoader
					.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentallconsolidateddatadictionary");
			String cond = StringUtils.EMPTY;
			// At SCHEMA level a condition on VSTM.SCHEMA_NAME, with doubled quotes and the N
			// prefix unless initialized, replaces %schemacondtion%; every other level replaces it
			// with nothing.
			if (request.level == ConsolidatedDataDictionaryRequest.Level.SCHEMA) {
				String str = initialized? "'" : "N'";
				// Quotes in the schema name are doubled so the literal stays closed
				cond = "AND VSTM.SCHEMA_NAME = " + str+StringUtils.replace(request.schemaName, "'", "''")+"'";
			}
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "%schemacondtion%", cond);			
			// Replacing place holders with the request id
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "?", "" + request.objectId);				
			
			String dictionaryCondition = Optional.ofNullable(columnSearchMap).isPresent()?DictionaryConditionBuilder.buildCondition(columnSearchMap):"";
			dicDmlQuery = StringUtils.replaceOnce(dicDmlQuery, "%DICTIONARYWHERECONDITION%", dictionaryCondition);
			
			Map<String,Object> executeQuery = ApplicationUtil.executeQuery(connection, dicDmlQuery, 0, 500);
			resultSet = (ResultSet) executeQuery.get("ResultSet");
			callableStatement = (CallableStatement) executeQuery.get("CallableStatement");
			JSONObject jsonOutObj = null;
			while (resultSet.next()) {
				jsonOutObj = new JSONObject();
				jsonOutObj.put("id", resultSet.getLong("STCM_ID"));
				jsonOutObj.put("sysId", resultSet.getInt("SYSTEM_ID"));
				jsonOutObj.put("sysName", resultSet.getString("SYSTEM_NAME"));
				jsonOutObj.put("sceId", resultSet.getInt("SCE_ID"));
				jsonOutObj.put("sceName", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));				
				jsonOutObj.put("stmId", resultSet.getLong("STM_ID"));
				// Names are HTML-escaped with escapeHtml4 as in getConsolidatedDataDictionary.
				jsonOutObj.put("tabName", StringEscapeUtils.escapeHtml4(resultSet.getString("TABLE_NAME")));		
				jsonOutObj.put("stcmId", resultSet.getLong("STCM_ID"));
				jsonOutObj.put("colName", StringEscapeUtils.escapeHtml4(resultSet.getString("COLUMN_NAME")));				
				array.put(jsonOutObj);
			}
		} catch (Exception ex) {
			logger.error("Exception at getConsolidatedDataDictionary Method " + ex.getMessage(), ex);
		} finally {
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return array;
	}

	 /**
	  * Returns four overall counts as one JSON object; each stays 0 when the query returns no row
	  * or fails, and errors are only logged.
	  */
	 public static JSONObject getMetaDataDashboardStatistics(){
		 	Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
	    	JSONObject jsonOutObj = new JSONObject();
			long columnsCount = 0;
			long environmentsCount = 0;
			long tablesCount = 0;
			long systemsCount = 0;

			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getmetadatadashboardstatistics");

				resultSet = preparedStatement.executeQuery();
				// Only the first row is read.
				if (resultSet.next()) {
					columnsCount = resultSet.getLong("COLUMNS_COUNT");
					tablesCount = resultSet.getLong("TABLES_COUNT");
					systemsCount = resultSet.getLong("SYSTEMS_COUNT");
					environmentsCount = resultSet.getLong("ENVIRONMENTS_COUNT");
					
				}
				jsonOutObj.put("COLUMNS_COUNT", columnsCount);
	    		jsonOutObj.put("ENVIRONMENTS_COUNT", environmentsCount);
	    		jsonOutObj.put("TABLES_COUNT", tablesCount);
	    		jsonOutObj.put("SYSTEMS_COUNT", systemsCount);
			} catch (SQLException | NumberFormatException | JSONException e) {
				logger.error( "Exception Occured in getMetaDataDashboardStatistics method" + e.getMessage(), e);
	        } finally {
	        	ADSConnectionPool.release(resultSet,preparedStatement,connection);
	        }
			return jsonOutObj;
	   }


    private boolean enabled = false;

    /**
     * Returns four JSON objects (systems, environments, tables, columns), each with a localised
     * name, object type id, total count and sensitive-data count. The user's language labels the
     * entries, so userDetails must be set. Errors are logged and the array built so far is
     * returned.
     */
    public final JSONArray getMetaDataDashboardStatisticsWithSdi(boolean applySecurity){
       
       Connection conn = null;
       PreparedStatement ps = null;
       ResultSet rs = null;
       JSONArray metaDataStatistics = new JSONArray();
       JSONObject systems = new JSONObject();
       JSONObject tables = new JSONObject();
       JSONObject environment = new JSONObject();
       JSONObject columns = new JSONObject();
       long columnsCount = 0, tablesCount = 0, systemsCount = 0, environmentsCount = 0,colSdiCount = 0, tabSdiCount = 0, sysSdiCount = 0, envSdiCount = 0;
       try {
           conn = ADSConnectionPool.getConnection();
           ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemenvironmentdao.getmetadatadashboardstatisticswithsdi");
           // 1 lets the query skip the per-user environment filter
           int aflag = 0;
           // aflag is 1 when there is no user, when applySecurity is false, or when the user holds
           // "com.ads.master"; otherwise 0.
           if( Objects.isNull(userDetails) || !applySecurity || AppSecurity.isPermitted("com.ads.master", userDetails)) {
            	aflag =1;
           }            	
           // Eight identical groups of six values (flag, environment type, user type, user id,
           // role type, user id) fill positions 1 to 48; the stored query must hold the same eight
           // groups in this order.
           ps.setInt(1, aflag);
           ps.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(3, AMMObjectTypes.ADS_USER_ID);
           ps.setString(4, userDetails.getUserId());
           ps.setString(5, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(6, userDetails.getUserId());
           ps.setInt(7, aflag);
           ps.setString(8, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(9, AMMObjectTypes.ADS_USER_ID);
           ps.setString(10, userDetails.getUserId());
           ps.setString(11, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(12, userDetails.getUserId());
           ps.setInt(13, aflag);
           ps.setString(14, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(15, AMMObjectTypes.ADS_USER_ID);
           ps.setString(16, userDetails.getUserId());
           ps.setString(17, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(18, userDetails.getUserId());
           ps.setInt(19, aflag);
           ps.setString(20, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(21, AMMObjectTypes.ADS_USER_ID);
           ps.setString(22, userDetails.getUserId());
           ps.setString(23, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(24, userDetails.getUserId());
           ps.setInt(25, aflag);
           ps.setString(26, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(27, AMMObjectTypes.ADS_USER_ID);
           ps.setString(28, userDetails.getUserId());
           ps.setString(29, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(30, userDetails.getUserId());
           ps.setInt(31, aflag);
           ps.setString(32, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(33, AMMObjectTypes.ADS_USER_ID);
           ps.setString(34, userDetails.getUserId());
           ps.setString(35, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(36, userDetails.getUserId());
           ps.setInt(37, aflag);
           ps.setString(38, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(39, AMMObjectTypes.ADS_USER_ID);
           ps.setString(40, userDetails.getUserId());
           ps.setString(41, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(42, userDetails.getUserId());
           ps.setInt(43, aflag);
           ps.setString(44, AMMObjectTypes.SM_ENVIRONMENT_ID);
           ps.setString(45, AMMObjectTypes.ADS_USER_ID);
           ps.setString(46, userDetails.getUserId());
           ps.setString(47, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
           ps.setString(48, userDetails.getUserId());
           rs = ps.executeQuery();
           // Only the first row is read; counts stay 0 when there is none.
           if (rs.next()) {
        	   columnsCount = rs.getLong("COLUMNS_COUNT");
      		   tablesCount = rs.getLong("TABLES_COUNT");
      		   systemsCount = rs.getLong("SYSTEMS_COUNT");
      		   environmentsCount = rs.getLong("ENVIRONMENTS_COUNT");
      		   colSdiCount = rs.getLong("COL_SDI_COUNT");
      		   tabSdiCount = rs.getLong("TAB_SDI_COUNT");
      		   sysSdiCount= rs.getLong("SYS_SDI_COUNT");
      		   envSdiCount = rs.getLong("ENV_SDI_COUNT");
           }
           
           	
                // Entries are added in the order systems, environments, tables, columns, each
                // labelled in the user's language.
                systems.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.dashboard.systems"));
	            systems.put("ID", AMMObjectTypes.SM_SYSTEM_ID);
	            systems.put("COUNT", systemsCount);
	            systems.put("SENSITIVITY_COUNT",sysSdiCount);
	            environment.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.dashboard.environments"));
	            environment.put("ID", AMMObjectTypes.SM_ENVIRONMENT_ID);
	            environment.put("COUNT", environmentsCount);
	            environment.put("SENSITIVITY_COUNT",envSdiCount);
	            tables.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.dashboard.tables"));
	            tables.put("ID", AMMObjectTypes.SM_TABLE_ID);
	            tables.put("COUNT", tablesCount);
	            tables.put("SENSITIVITY_COUNT",tabSdiCount);
	            columns.put("OBJECT_NAME", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.dashboard.columns"));
	            columns.put("ID", AMMObjectTypes.SM_COLUMN_ID);
	            columns.put("COUNT", columnsCount);   
	            columns.put("SENSITIVITY_COUNT",colSdiCount);
	            metaDataStatistics.put(systems);
	            metaDataStatistics.put(environment);
	            metaDataStatistics.put(tables);
	            metaDataStatistics.put(columns);     
					
      	} catch (SQLException | NumberFormatException | JSONException ex) {
      		
          logger.error("Exception Occured in getMetaDataDashboardStatisticsWithSdi method" + ex.getMessage(), ex);
          
      } finally {
          ADSConnectionPool.release(rs, ps, conn);
      }
       return metaDataStatistics;
  }

    /**
     * Returns the system grid as {rows, total_count, pos}; grid ids count from 1, and total_count
     * and pos are always 0. Errors from SQL or number parsing are logged and leave a partial
     * result.
     */
    public final JSONObject getMetaDataDashboardStatisticsSystemTable(SystemManagerSearchRequest searchRequest, boolean applySecurity) {
        
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONObject result = new JSONObject();
        JSONArray rowsArray = new JSONArray();
        
        try {
           
            int index = 0;
            conn = ADSConnectionPool.getConnection();
            List params = new ArrayList();           
            String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticssystemtable");
            String searchCriteria = "";
            
            
            // For this query the search values come first in the bound list, followed by the flag
            // and the five assignment values, in that order.
            if (Objects.nonNull(searchRequest)) { 
                MetaDataDashboardSearchCriteria metadash;
                
                if (Objects.nonNull(metadash = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest))) {
                   
                	searchCriteria += metadash.whereClause;
                    params.addAll(metadash.parameters);
                }
                
                query = query.replace("%SEARCHCRITERIA%", searchCriteria);
                ps = conn.prepareStatement(query);
            }
            
            // The flag is "0" only for a known user with applySecurity true and without
            // "com.ads.master"; otherwise "1".
            if(!Objects.isNull(userDetails) && applySecurity && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
            	
                	params.add("0");
                	
                } else {
                	
                	params.add("1");
                }
                
                params.add(AMMObjectTypes.SM_ENVIRONMENT_ID);                   	
                params.add(AMMObjectTypes.ADS_USER_ID);
                params.add(userDetails.getUserId());
                params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                params.add(userDetails.getUserId());
                
            	// Without a search request no statement is prepared and this exception is thrown;
            	// it is not caught by the handler below, which takes only SQL and number errors,
            	// so it leaves the method after the finally block.
            	if (ps == null) {
                    throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsSystemTable");
                }
            
            if (!params.isEmpty()) {
            	
                 for(Object param1 : params) {
                	 
                      index++;
                      // setObject lets each list element keep its own Java type, String or Long,
                      // when bound.
                      ps.setObject(index, param1);
                 }
            }
            
            rs = ps.executeQuery();
            long indexValue = 1;
            
            while (rs.next()) {
            	
                // sNo is the running grid number here, not a database row index.
                JSONObject rowData = new JSONObject();
                rowData.put("sNo", indexValue);
                
                String sId = rs.getString("SYSTEM_ID");
                String sName = rs.getString("SYSTEM_NAME");
                rowData.put("sysId", sId);
                rowData.put("systemName", sName);
                rowData.put("createdBy", rs.getString("CREATED_BY"));
                rowData.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
                rowData.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
                rowData.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                rowData.put("sdiFlag", rs.getString("SDI_FLAG"));                  
                rowData.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));                                                                               
                rowData.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
                
               
                JSONObject gridRow = new JSONObject();
                gridRow.put("id", indexValue);
                gridRow.put("data", rowData);
                rowsArray.put(gridRow);
                ++indexValue;
            }
            result.put("rows", rowsArray);
            result.put("total_count", 0L);
            result.put("pos", 0L);
            
        } catch (SQLException | NumberFormatException ex) {
        
        	logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method - {}", ex.getMessage());
        	
        } finally {
        
        	ADSConnectionPool.release(rs, ps, conn);
        }
        
        return result;
    }

    /**
     * Returns one page of environment rows as {rows, total_count, pos}, where total_count comes
     * from the TOTAL_COUNT column and pos is the from index.
     */
    public final JSONObject getMetaDataDashboardStatisticsEnvironmentTable(SystemManagerSearchRequest searchRequest, boolean applySecurity) {
        
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONObject result = new JSONObject();
        JSONArray rowsArray = new JSONArray();
        
        try {
            
            int index = 0;
            long indexValue, fromIndex = 0;
            conn = ADSConnectionPool.getConnection();
            List params = new ArrayList();           
            String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticsenvironmenttable");
            String searchCriteria = "";
            
            
             
            if (Objects.nonNull(searchRequest)) {
                 
            	MetaDataDashboardSearchCriteria metadash;
                fromIndex = searchRequest.getFromIndex();
                long toIndex = searchRequest.getToIndex();
                   
                // Binding order here: flag, five assignment values, search values, then from and
                // to indexes.
                if(!Objects.isNull(userDetails) && applySecurity && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                	
                	params.add("0");
                	
                } else {
                	
                	params.add("1");
                }
                   
                params.add(AMMObjectTypes.SM_ENVIRONMENT_ID);                   	
                params.add(AMMObjectTypes.ADS_USER_ID);
                params.add(userDetails.getUserId());
                params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                params.add(userDetails.getUserId());
                
                if (Objects.nonNull(metadash = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest))) {
                    searchCriteria += metadash.whereClause;
                    params.addAll(metadash.parameters);
                }
                
                params.add(fromIndex);
                params.add(toIndex);
                query = query.replace("%SEARCHCRITERIA%", searchCriteria);
                ps = conn.prepareStatement(query);
               
            }
            
            if (ps == null) {
                    throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsEnvironmentTable");
            }
            
            if (!params.isEmpty()) {
            	
                 for(Object param : params) {
                	 
                      index++;
                      ps.setObject(index, param);
                 }
            }
            
            rs = ps.executeQuery();
            // Grid ids start at fromIndex + 1, for example 21 for fromIndex 20, while sNo comes
            // from the ROW_INDEX column.
            indexValue = fromIndex + 1;
            long totalCount = 0;
            
            while (rs.next()) {
            	
                JSONObject rowData = new JSONObject();
                rowData.put("sNo", rs.getString("ROW_INDEX"));
                
                String sId = rs.getString("SYSTEM_ID");
                String sName = rs.getString("SYSTEM_NAME");
                // Every row carries the same TOTAL_COUNT; the value of the last row read is kept.
                totalCount = rs.getLong("TOTAL_COUNT");
                rowData.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                String dbType = rs.getString("DATABASE_TYPE");
                
                // display names for file-based database types
                if ("CSV".equalsIgnoreCase(dbType)) {
                	
                    rowData.put("databaseType", "MS Excel File");
                    
                } else if ("DSV".equalsIgnoreCase(dbType)) {
                	
                    rowData.put("databaseType", "CSV");
                    
                } else {
                	
                    rowData.put("databaseType", dbType);
                }
                
                rowData.put("sysId", sId);
                rowData.put("systemName", sName);
                rowData.put("intendedusedesc", rs.getString("ENV_INTENDED_USE_DESCR"));
                rowData.put("envnotes", rs.getString("ENVIRONMENT_NOTES"));     
                rowData.put("createdBy", rs.getString("CREATED_BY"));
                rowData.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
                rowData.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
                rowData.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                rowData.put("sdiFlag", rs.getString("SDI_FLAG"));                  
                rowData.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));                                                                               
                rowData.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
                rowData.put("sceId", rs.getString("SCE_ID")); 
                rowData.put("environmentType", rs.getString("SYSTEM_ENVIRONMENT_TYPE")); 
                JSONObject gridRow = new JSONObject();
                gridRow.put("id", indexValue);
                gridRow.put("data", rowData);
                rowsArray.put(gridRow);
                ++indexValue;
                
            }
            
            result.put("rows", rowsArray);
            result.put("total_count", totalCount);
            result.put("pos", fromIndex);
            
        } catch (SQLException | NumberFormatException ex) {
        	
        	logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method - {}", ex.getMessage());
        	
        } finally {
        
        	ADSConnectionPool.release(rs, ps, conn);
        	
        }
        
        return result;
    }

    /**
     * Returns one page of table rows with the same layout and binding order as the environment
     * grid.
     */
    public final JSONObject getMetaDataDashboardStatisticsTableDetails(SystemManagerSearchRequest searchRequest, boolean applySecurity) {
        
    	Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        JSONObject result = new JSONObject();
        JSONArray rowsArray = new JSONArray();
        
        try {
            
            int index = 0;
            long indexValue, fromIndex = 0;
            conn = ADSConnectionPool.getConnection();
            List params = new ArrayList();           
            String query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticstabledetails");
            String searchCriteria = "";
            
            
             
            if (Objects.nonNull(searchRequest)) {
                 
            	MetaDataDashboardSearchCriteria metadash;
                fromIndex = searchRequest.getFromIndex();
                long toIndex = searchRequest.getToIndex();
                   
                if(!Objects.isNull(userDetails) && applySecurity && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                	
                	params.add("0");
                	
                } else {
                	
                	params.add("1");
                }
                
                // Binding order: flag, five assignment values, search values, from and to indexes.
                params.add(AMMObjectTypes.SM_ENVIRONMENT_ID);                   	
                params.add(AMMObjectTypes.ADS_USER_ID);
                params.add(userDetails.getUserId());
                params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                params.add(userDetails.getUserId());
                
                if (Objects.nonNull(metadash = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(searchRequest))) {
                    searchCriteria += metadash.whereClause;
                    params.addAll(metadash.parameters);
                }
                
                params.add(fromIndex);
                params.add(toIndex);
                query = query.replace("%SEARCHCRITERIA%", searchCriteria);
                ps = conn.prepareStatement(query);
               
            }
            
            if (ps == null) {
                    throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsTableDetails");
            }
            
            if (!params.isEmpty()) {
            	
                 for(Object param : params) {
                	 
                      index++;
                      ps.setObject(index, param);
                 }
            }
            
            rs = ps.executeQuery();
            // Grid ids start at fromIndex + 1, while sNo comes from ROW_INDEX.
            indexValue = fromIndex + 1;
            long totalCount = 0;
            
            while (rs.next()) {
            	
                JSONObject rowData = new JSONObject();
                rowData.put("sNo", rs.getString("ROW_INDEX"));
                
                String sId = rs.getString("SYSTEM_ID");
                String sName = rs.getString("SYSTEM_NAME");
                totalCount = rs.getLong("TOTAL_COUNT");
                rowData.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
                rowData.put("tableName", rs.getString("TABLE_NAME"));
                String tableAlias = rs.getString("TABLE_ALIAS");
                String tableStmId = rs.getString("STM_ID");
                String tableClass = rs.getString("TABLE_CLASS");
                String logicalTableName = rs.getString("LOGICAL_TABLE_NAME");
                String actualTableName = rs.getString("ACTUAL_TABLE_NAME");
                String type = rs.getString("TYPE");
                String table_def = rs.getString("TABLE_DEF");
                String table_comments = rs.getString("TABLE_COMMENTS");
             
                rowData.put("tableAlias", tableAlias);
                rowData.put("tableClass", tableClass);
                rowData.put("tableLogicalName", logicalTableName);
                rowData.put("tableActualLogicalName", actualTableName);
                rowData.put("tableDataType", type);
                rowData.put("tableDef", table_def);
                rowData.put("tableComments", table_comments);
                rowData.put("sysId", sId);
                rowData.put("stmId", tableStmId);
                rowData.put("systemName", sName);
                rowData.put("createdBy", rs.getString("CREATED_BY"));
                rowData.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
                rowData.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
                rowData.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                rowData.put("sdiClassification", rs.getString("SDI_CLASS_NAME"));                                                                               
                rowData.put("sdiDescription", rs.getString("SDI_DESCRIPTION"));
                // a flagged table without a classification is reported as not flagged
                if(rs.getString("SDI_FLAG").equals("Y") && !rowData.has("sdiClassification")) {
                	rowData.put("sdiFlag", "N");
                } else {
                	rowData.put("sdiFlag", rs.getString("SDI_FLAG"));
                }
               
                JSONObject gridRow = new JSONObject();
                gridRow.put("id", indexValue);
                gridRow.put("data", rowData);
                rowsArray.put(gridRow);
                ++indexValue;
                
            }
            
            result.put("rows", rowsArray);
            result.put("total_count", totalCount);
            result.put("pos", fromIndex);
            
        } catch (SQLException | NumberFormatException ex) {
        	
        	logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method  - {}", ex.getMessage());
        	
        } finally {
        
        	ADSConnectionPool.release(rs, ps, conn);
        }
        
        return result;
    }


    /**
     * This method is to fetch the column details of the given system ID's
     */
    public final JSONObject getMetaDataDashboardStatisticsTable(SystemManagerSearchRequest smSearchRequest, boolean externalLinksIsVisible) {

        // Returns one page of column rows; the flag is "1" when there is no user,
        // externalLinksIsVisible is false, or "com.ads.master" is held, otherwise "0", followed by
        // the five assignment values, search values and from/to indexes.
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        long to = 0;
        long pos = 0;
        long total_rows = 0;
        int counter = 0;
        String sysDetailsQuery;
        String query;
        MetaDataDashboardSearchCriteria sysDetailsSearchCriteria;
        JSONObject metaDataDashboardJSON = new JSONObject();
        JSONArray rows = new JSONArray();

        try {
            // Create the connection object
            conn = ADSConnectionPool.getConnection();

            //Prepare the query to fetch the column details for the given system ID's
            List<Object> parameters = new ArrayList<Object>();
            query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardstatisticscolumntable");
            String searchCriteria = "";

            if (Objects.nonNull(smSearchRequest)) {
                // Set the values for start and end index ( to fetch specified number of records into screen from the entire data set)
                pos = smSearchRequest.getFromIndex();
                to = smSearchRequest.getToIndex();

                if (Objects.isNull(this.userDetails) || !externalLinksIsVisible || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                    parameters.add("1");
                } else {
                    parameters.add("0");
                }
                parameters.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
                parameters.add(AMMObjectTypes.ADS_USER_ID);
                parameters.add(this.userDetails.getUserId());
                parameters.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                parameters.add(this.userDetails.getUserId());
                if (Objects.nonNull(sysDetailsSearchCriteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(smSearchRequest))) {
                    searchCriteria += sysDetailsSearchCriteria.whereClause;
                    parameters.addAll(sysDetailsSearchCriteria.parameters);
                }
                parameters.add(pos);
                parameters.add(to);

                sysDetailsQuery = query.replace("%SEARCHCRITERIA%", searchCriteria);
                pstmt = conn.prepareStatement(sysDetailsQuery);
            }

            // Without a search request no statement exists and this runtime exception leaves the
            // method after the finally block.
            if (pstmt == null) {
                throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardStatisticsColumnTable");
            }
            if (!parameters.isEmpty()) {
                for (Object parameter : parameters) {
                    counter++;
                    pstmt.setObject(counter, parameter);
                }
            }
            rset = pstmt.executeQuery();
            // Grid ids start at pos + 1.
            long index = pos + 1;
            while (rset.next()) {
                JSONObject jObj = new JSONObject();
                jObj.put("sNo", rset.getString("ROW_INDEX"));
                String sysId = rset.getString("SYSTEM_ID");
                String systemName = rset.getString("SYSTEM_NAME");
                total_rows = rset.getLong("TOTAL_COUNT");
                String sysEnvName = rset.getString("SYSTEM_ENVIRONMENT_NAME");
                jObj.put("environmentName", sysEnvName);
                String sysTableName = rset.getString("TABLE_NAME");
                jObj.put("tableName", sysTableName);

                String columnName = rset.getString("COLUMN_NAME");
                String aliasName = rset.getString("COLUMN_ALIAS");
                String sdiClassName = rset.getString("COLUMN_CLASS");
                String colLogicalName = rset.getString("LOGICAL_COLUMN_NAME");
                String colDataType = rset.getString("COL_DATATYPE");
                String colLength = rset.getString("COL_LENGTH");
                String colDef = rset.getString("COL_DEF");
                String colComments = rset.getString("COLUMN_COMMENTS");

                //Put the column level attributes tags into the current json
                jObj.put("columnAlias", aliasName);
                jObj.put("columnClass", sdiClassName);
                jObj.put("columnLogicalName", colLogicalName);
                jObj.put("columnDataType", colDataType);
                jObj.put("columnLength", colLength);
                jObj.put("columnDef", colDef);
                jObj.put("columnComments", colComments);
                jObj.put("columnName", columnName);
                jObj.put("sysId", sysId);
                jObj.put("systemName", systemName);
                jObj.put("tabledef", rset.getString("TABLE_DEF"));
                jObj.put("tablecomments", rset.getString("TABLE_COMMENTS"));
                jObj.put("logicaltablename", rset.getString("LOGICAL_TABLE_NAME"));
                jObj.put("createdBy", rset.getString("CREATED_BY"));
                jObj.put("createdDate", DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATETIME")));
                jObj.put("modifiedBy", rset.getString("LAST_MODIFIED_BY"));
                jObj.put("modifiedDate", DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                // SDI related columns
                jObj.put("sdiFlag", rset.getString("SDI_FLAG"));
                jObj.put("sdiClassification", rset.getString("SDI_CLASS_NAME"));
                jObj.put("sdiDescription", rset.getString("SDI_DESCRIPTION"));
                jObj.put("stcmId", rset.getString("STCM_ID"));
                jObj.put("stmId", rset.getString("STM_ID"));
                JSONObject stmJson = new JSONObject();
                stmJson.put("id", index);
                stmJson.put("data", jObj);
                rows.put(stmJson);
                index++;
            }
            metaDataDashboardJSON.put("rows", rows);
            metaDataDashboardJSON.put("total_count", total_rows);
            metaDataDashboardJSON.put("pos", pos);
        } catch (SQLException | NumberFormatException exception) {
            logger.error("Exception Occured in getMetaDataDashboardStatisticsTable method  - {}", exception.getMessage());
        }  finally {
            ADSConnectionPool.release(rset, pstmt, conn);
        }
        return metaDataDashboardJSON;
    }

    /**
     * Returns one page of environment rows filtered by a DQ score band, with external DQ links.
     * Low, Medium and High map to bounds 1–33, 33–66 and 66–100; any other range, including null,
     * to 0–100.
     */
    public final JSONObject getMetaDataDashboardEnvDQChartDetails(SystemManagerSearchRequest smSearchRequest, boolean externalLinksIsVisible) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        long to = 0;
        long pos = 0;
        long total_rows = 0;
        int counter = 0;
        String sysDetailsQuery;
        String query;
        MetaDataDashboardSearchCriteria sysDetailsSearchCriteria;
        JSONObject metaDataDashboardJSON = new JSONObject();
        JSONArray rows = new JSONArray();

        try {
            // Create the connection object
            conn = ADSConnectionPool.getConnection();

            //Prepare the query to fetch the environment details for the given system ID's
            List<Object> parameters = new ArrayList<Object>();
            ExternalProfileConfiguration externalProfileConfig = new ExternalProfileConfiguration();
            query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardenvdqchartdetails");
            String searchCriteria = "";

            if (Objects.nonNull(smSearchRequest)) {
                // Set the values for start and end index ( to fetch specified number of records into screen from the entire data set)
                pos = smSearchRequest.getFromIndex();
                to = smSearchRequest.getToIndex();

                if (Objects.isNull(this.userDetails) || !externalLinksIsVisible || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                    parameters.add("1");
                } else {
                    parameters.add("0");
                }
                parameters.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
                parameters.add(AMMObjectTypes.ADS_USER_ID);
                parameters.add(this.userDetails.getUserId());
                parameters.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                parameters.add(this.userDetails.getUserId());
                // DQ score bounds for the requested range
                if ("Low".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("1");
                    parameters.add("33");
                } else if ("Medium".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("33");
                    parameters.add("66");
                } else if ("High".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("66");
                    parameters.add("100");
                } else {
                    parameters.add("0");
                    parameters.add("100");
                }
                if (Objects.nonNull(sysDetailsSearchCriteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(smSearchRequest))) {
                    searchCriteria += sysDetailsSearchCriteria.whereClause;
                    parameters.addAll(sysDetailsSearchCriteria.parameters);
                }
                parameters.add(pos);
                parameters.add(to);

                sysDetailsQuery = query.replace("%SEARCHCRITERIA%", searchCriteria);
                pstmt = conn.prepareStatement(sysDetailsQuery);
            }

            if (pstmt == null) {
                throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardEnvDQChartDetails");
            }
            if (!parameters.isEmpty()) {
                for (Object parameter : parameters) {
                    counter++;
                    pstmt.setObject(counter, parameter);
                }
            }
            rset = pstmt.executeQuery();
            long index = pos + 1;

            while (rset.next()) {
                JSONObject jObj = new JSONObject();
                jObj.put("sNo", rset.getString("ROW_INDEX"));
                String sysId = rset.getString("SYSTEM_ID");

                String systemName = rset.getString("SYSTEM_NAME");
                total_rows = rset.getLong("TOTAL_COUNT");
                String sysEnvName = rset.getString("SYSTEM_ENVIRONMENT_NAME");
                String intendedUseDesc = rset.getString("ENV_INTENDED_USE_DESCR");

                String envNotes = rset.getString("ENVIRONMENT_NOTES");
                String envType = rset.getString("SYSTEM_ENVIRONMENT_TYPE");
                String dbType = rset.getString("DATABASE_TYPE");

                if ("CSV".equalsIgnoreCase(dbType)) {
                    dbType = "MS Excel File";
                } else if ("DSV".equalsIgnoreCase(dbType)) {
                    dbType = "CSV";
                }

                // The profile data type used in the link is derived from the display name, that is
                // after CSV and DSV have been renamed.
                String dataType = ApplicationUtil.getProfileDataType(dbType);

                //Put the environmental level attributes tags into the current json
                jObj.put("environmentName", sysEnvName);
                jObj.put("environmentType", envType == null ? "" : envType);
                jObj.put("databaseType", dbType == null ? "" : dbType);
                jObj.put("sysId", sysId);
                jObj.put("systemName", systemName);
                jObj.put("intendedusedesc", intendedUseDesc == null ? "" : intendedUseDesc);
                jObj.put("envnotes", envNotes == null ? "" : envNotes);
                jObj.put("createdBy", rset.getString("CREATED_BY"));
                jObj.put("createdDate", DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATETIME")));
                jObj.put("modifiedBy", rset.getString("LAST_MODIFIED_BY"));
                jObj.put("modifiedDate", DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                jObj.put("sceId", rset.getString("SCE_ID"));

                jObj.put("externalDqScore", rset.getString("DQTOOL_SCORE"));
                // Link form: configured url + "/connector/" + data type + "/" + DQ tool profile
                // id; with no url configured the link is empty.
                jObj.put("envDqUrl", externalProfileConfig.getUrl() == null ? "" : externalProfileConfig.getUrl() + "/connector/" + dataType + "/" + rset.getString("DQTOOL_PROFILE_ID"));
                JSONObject stmJson = new JSONObject();
                stmJson.put("id", index);
                stmJson.put("data", jObj);
                rows.put(stmJson);
                index++;
            }
            metaDataDashboardJSON.put("rows", rows);
            metaDataDashboardJSON.put("total_count", total_rows);
            metaDataDashboardJSON.put("pos", pos);
        } catch (SQLException | NumberFormatException exception) {
            logger.error("Exception Occured in getMetaDataDashboardEnvDQChartDetails method - {}", exception.getMessage());
        }  finally {
            ADSConnectionPool.release(rset, pstmt, conn);
        }
        return metaDataDashboardJSON;
    }

    /**
     * Returns one page of table rows filtered by DQ band and, when the request's environment id is
     * positive, by that environment; a positive id also picks the by-environment query.
     */
    public final JSONObject getMetaDataDashboardTableDQChartDetails(SystemManagerSearchRequest smSearchRequest, boolean externalLinksIsVisible) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        long to = 0;
        long pos = 0;
        long total_rows = 0;
        int counter = 0;
        String sysDetailsQuery;
        String query;
        MetaDataDashboardSearchCriteria sysDetailsSearchCriteria;
        JSONObject metaDataDashboardJSON = new JSONObject();
        JSONArray rows = new JSONArray();
        ExternalProfileConfiguration externalProfileConfig = new ExternalProfileConfiguration();

        try {
            // Create the connection object
            conn = ADSConnectionPool.getConnection();

            //Prepare the query to fetch the table details for the given system ID's
            List<Object> parameters = new ArrayList<Object>();
            if (smSearchRequest.getEnvironmentId() > 0) {
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardtabledqchartdetailsbyenvid");
            } else {
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardtabledqchartdetails");
            }
            String searchCriteria = "";

            if (Objects.nonNull(smSearchRequest)) {
                // Set the values for start and end index ( to fetch specified number of records into screen from the entire data set)
                pos = smSearchRequest.getFromIndex();
                to = smSearchRequest.getToIndex();

                if (Objects.isNull(this.userDetails) || !externalLinksIsVisible || AppSecurity.isPermitted("com.ads.master", this.userDetails)) {
                    parameters.add("1");
                } else {
                    parameters.add("0");
                }
                parameters.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
                parameters.add(AMMObjectTypes.ADS_USER_ID);
                parameters.add(this.userDetails.getUserId());
                parameters.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                parameters.add(this.userDetails.getUserId());
                // The environment id is bound right after the assignment values and before the
                // band values.
                if (smSearchRequest.getEnvironmentId() > 0) {
                    parameters.add(smSearchRequest.getEnvironmentId());
                }

                // DQ score bounds for the requested range
                if ("Low".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("1");
                    parameters.add("33");
                } else if ("Medium".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("33");
                    parameters.add("66");
                } else if ("High".equalsIgnoreCase(smSearchRequest.getDqRange())) {
                    parameters.add("66");
                    parameters.add("100");
                } else {
                    parameters.add("0");
                    parameters.add("100");
                }
                if (Objects.nonNull(sysDetailsSearchCriteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(smSearchRequest))) {
                    searchCriteria += sysDetailsSearchCriteria.whereClause;
                    parameters.addAll(sysDetailsSearchCriteria.parameters);
                }
                parameters.add(pos);
                parameters.add(to);

                sysDetailsQuery = query.replace("%SEARCHCRITERIA%", searchCriteria);
                pstmt = conn.prepareStatement(sysDetailsQuery);
            }

            if (pstmt == null) {
                throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardTableDQChartDetails");
            }
            if (!parameters.isEmpty()) {
                for (Object parameter : parameters) {
                    counter++;
                    pstmt.setObject(counter, parameter);
                }
            }
            rset = pstmt.executeQuery();
            long index = pos + 1;
            while (rset.next()) {
                JSONObject jObj = new JSONObject();
                jObj.put("sNo", rset.getString("ROW_INDEX"));
                String sysId = rset.getString("SYSTEM_ID");
                String systemName = rset.getString("SYSTEM_NAME");
                total_rows = rset.getLong("TOTAL_COUNT");
                jObj.put("environmentName", rset.getString("SYSTEM_ENVIRONMENT_NAME"));

                String tableName = rset.getString("TABLE_NAME");
                jObj.put("tableName", tableName);
                String tableAlias = rset.getString("TABLE_ALIAS");
                String stmId = rset.getString("STM_ID");
                String tableClass = rset.getString("TABLE_CLASS");
                String logicalTableName = rset.getString("LOGICAL_TABLE_NAME");
                String tableType = rset.getString("TYPE");
                String tableDef = rset.getString("TABLE_DEF");
                String tableComments = rset.getString("TABLE_COMMENTS");
                rset.getString("DQTOOL_UPDATED_TIME");

                //Put the table level attributes tags into the current json
                jObj.put("tableAlias", tableAlias == null ? "" : tableAlias);
                jObj.put("tableClass", tableClass == null ? "" : tableClass);
                jObj.put("tableLogicalName", logicalTableName == null ? "" : logicalTableName);
                jObj.put("tableDataType", tableType == null ? "" : tableType);
                jObj.put("tableDef", tableDef == null ? "" : tableDef);
                jObj.put("tableComments", tableComments == null ? "" : tableComments);
                jObj.put("sysId", sysId);
                jObj.put("stmId", stmId);
                jObj.put("systemName", systemName);
                jObj.put("createdBy", rset.getString("CREATED_BY"));
                jObj.put("createdDate", DateFormatUtil.getFormattedDate(rset.getString("CREATED_DATETIME")));
                jObj.put("modifiedBy", rset.getString("LAST_MODIFIED_BY"));
                jObj.put("modifiedDate", DateFormatUtil.getFormattedDate(rset.getString("LAST_MODIFIED_DATE_TIME")));
                jObj.put("externalDqScore", rset.getString("DQTOOL_SCORE"));
                // The DQ URL format depends on the DQ tool version
                String dqVersion = DqConfigProvider.getInstance().getDqVersion();
                // Version "3" links use "/observe/data/" + asset id; other versions "/asset/" +
                // asset id.
                if ("3".equals(dqVersion)) {
                    jObj.put("tableDqUrl", externalProfileConfig.getUrl() == null ? "" : externalProfileConfig.getUrl() + "/observe/data/" + rset.getString("DQTOOL_ASSET_ID"));
                } else {
                    jObj.put("tableDqUrl", externalProfileConfig.getUrl() == null ? "" : externalProfileConfig.getUrl() + "/asset/" + rset.getString("DQTOOL_ASSET_ID"));
                }

                JSONObject stmJson = new JSONObject();
                stmJson.put("id", index);
                stmJson.put("data", jObj);
                rows.put(stmJson);
                index++;
            }
            metaDataDashboardJSON.put("rows", rows);
            metaDataDashboardJSON.put("total_count", total_rows);
            metaDataDashboardJSON.put("pos", pos);

        } catch (SQLException | NumberFormatException exception) {
            logger.error("Exception Occured in getMetaDataDashboardTableDQChartDetails method - {}", exception.getMessage());
        } finally {
            ADSConnectionPool.release(rset, pstmt, conn);
        }
        return metaDataDashboardJSON;
    }


    /*
     * Builds the column-level data quality chart details for the metadata dashboard, using the
     * user's security permissions and the requested table, environment, range and schema filters.
     */
    public final JSONObject getMetaDataDashboardColumnDQChartDetails(SystemManagerSearchRequest sysObj, boolean iaPermitted) {

		// Returns {rows, total_count, pos} for one page of columns; errors from SQL or number
		// parsing are only logged.
		long totalCount = 0,rId=0;
		JSONObject jsonObject = new JSONObject();
		JSONArray rowsArray = new JSONArray();
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		int position = 0;
		StringBuilder applicationCriteria;
		long fromIndex = 0, toIndex = 0;
		try {
			connection = ADSConnectionPool.getConnection();
			String sqlQuery;
			List<Object> parameterList = new ArrayList<>();
			ExternalProfileConfiguration externalToolConfig = new ExternalProfileConfiguration();
			// A positive table id wins over a positive environment id for both the query choice
			// and the extra bound value.
			if(sysObj.getTableId()>0)
				sqlQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetailsbytableid");
			else if(sysObj.getEnvironmentId()>0)
				sqlQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetailsbyenvid");
			else
				sqlQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getmetadatadashboardcolumndqchartdetails");

			applicationCriteria = new StringBuilder();
			if (Objects.nonNull(sysObj)) {

				fromIndex = sysObj.getFromIndex();
				toIndex = sysObj.getToIndex();
				if(Objects.isNull(userDetails) || (!iaPermitted) || AppSecurity.isPermitted("com.ads.master",userDetails)){
					parameterList.add("1");
				}else{
					parameterList.add("0");
				}
				parameterList.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
				parameterList.add(AMMObjectTypes.ADS_USER_ID);
				parameterList.add(this.userDetails.getUserId());
				parameterList.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
				parameterList.add(this.userDetails.getUserId());
				// The chosen id is bound right after the assignment values, followed by the DQ
				// band bounds.
				if(sysObj.getTableId()>0)
					parameterList.add(sysObj.getTableId());
				else if(sysObj.getEnvironmentId()>0)
					parameterList.add(sysObj.getEnvironmentId());

				if("Low".equalsIgnoreCase(sysObj.getDqRange())){
					parameterList.add("1");
					parameterList.add("33");
				}else if("Medium".equalsIgnoreCase(sysObj.getDqRange())){
					parameterList.add("33");
					parameterList.add("66");
				}else if("High".equalsIgnoreCase(sysObj.getDqRange())){
					parameterList.add("66");
					parameterList.add("100");
				}else{
					parameterList.add("0");
					parameterList.add("100");
				}
				/*
				 * Following condition checks the schema filter
				 * and appends the condition to the query
				 */
				if(Objects.nonNull(sysObj.getSchemaName()) && StringUtils.isNotEmpty(sysObj.getSchemaName())){
					parameterList.add(sysObj.getSchemaName());
					applicationCriteria.append(" and TM.SCHEMA_NAME = ?");
					sysObj.setSchemaName(null);
				}
				MetaDataDashboardSearchCriteria searchCriteria;
				if(Objects.nonNull(searchCriteria = ApplicationUtil.getMetaDataDashboardStatisticsTableSearchCriteria(sysObj))){
					applicationCriteria.append(searchCriteria.whereClause);
					parameterList.addAll(searchCriteria.parameters);
				}
				parameterList.add(fromIndex);
				parameterList.add(toIndex);
				sqlQuery = sqlQuery.replace("%SEARCHCRITERIA%", applicationCriteria.toString());
				preparedStatement = connection.prepareStatement(sqlQuery);
			}

			if (preparedStatement == null) {
				throw new RuntimeException("Getting Null Prepared statement in getMetaDataDashboardColumnDQChartDetails");
			}
			if (!parameterList.isEmpty()) {
				for (Object eachParam : parameterList) {
					position = position + 1;
					preparedStatement.setObject(position, eachParam);
				}
			}
			resultSet = preparedStatement.executeQuery();
			// Grid ids start at fromIndex + 1.
			rId = fromIndex+1;
			while (resultSet.next()) {
				String columnName, sysId, columnAlias, columnClass, columnLogicalName, columnDataType,
				columnLength, columnDef, columnComments, systemName, tableDqUrl;
				JSONObject dataObject = new JSONObject();
				dataObject.put("sNo", resultSet.getString("ROW_INDEX"));
				sysId = resultSet.getString("SYSTEM_ID");
				systemName = resultSet.getString("SYSTEM_NAME");
				totalCount = resultSet.getLong("TOTAL_COUNT");
				dataObject.put("environmentName", resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				dataObject.put("tableName", resultSet.getString("TABLE_NAME"));
				columnName = resultSet.getString("COLUMN_NAME");
				columnAlias = resultSet.getString("COLUMN_ALIAS");
				columnClass = resultSet.getString("COLUMN_CLASS");
				columnLogicalName = resultSet.getString("LOGICAL_COLUMN_NAME");
				columnDataType = resultSet.getString("COL_DATATYPE");
				columnLength = resultSet.getString("COL_LENGTH");
				columnDef = resultSet.getString("COL_DEF");
				columnComments = resultSet.getString("COLUMN_COMMENTS");
				resultSet.getString("DRIFT_ALERT");

				dataObject.put("columnAlias", (Objects.isNull(columnAlias) ? "" : columnAlias));
				dataObject.put("columnClass", (Objects.isNull(columnClass) ? "" : columnClass));
				dataObject.put("columnLogicalName", (Objects.isNull(columnLogicalName) ? "" : columnLogicalName));
				dataObject.put("columnDataType", (Objects.isNull(columnDataType) ? "" : columnDataType));
				dataObject.put("columnLength", (Objects.isNull(columnLength) ? "" : columnLength));
				dataObject.put("columnDef", (Objects.isNull(columnDef) ? "" : columnDef));
				dataObject.put("columnComments", (Objects.isNull(columnComments) ? "" : columnComments));
				dataObject.put("columnName", columnName);
				dataObject.put("sysId", sysId);
				dataObject.put("systemName", systemName);
				dataObject.put("createdBy", resultSet.getString("CREATED_BY"));
				dataObject.put("createdDate", DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
				dataObject.put("modifiedBy", resultSet.getString("LAST_MODIFIED_BY"));
				dataObject.put("modifiedDate", DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
				dataObject.put("stcmId",  resultSet.getString("STCM_ID"));
				dataObject.put("stmId",  resultSet.getString("STM_ID"));
				dataObject.put("externalDqScore", resultSet.getString("DQTOOL_SCORE"));
				if("3".equals(DqConfigProvider.getInstance().getDqVersion())) {
					// Version "3" links use "/observe/data/" + asset id + "/attributes/" +
					// attribute id; other versions "/asset/" + asset id + "/properties/" +
					// attribute id.
					tableDqUrl = externalToolConfig.getUrl() == null ? "" : externalToolConfig.getUrl() +"/observe/data/" + resultSet.getString("DQTOOL_ASSET_ID") + "/attributes/" + resultSet.getString("DQTOOL_ATTRIBUTE_ID");
				}
				else {
					tableDqUrl = externalToolConfig.getUrl() == null ? "" : externalToolConfig.getUrl() +"/asset/" + resultSet.getString("DQTOOL_ASSET_ID") + "/properties/" + resultSet.getString("DQTOOL_ATTRIBUTE_ID");
				}
				dataObject.put("tableDqUrl", tableDqUrl);
				JSONObject responseObject = new JSONObject();
				responseObject.put("id", rId);
				responseObject.put("data", dataObject);
				rowsArray.put(responseObject);
				rId++;
			}
			jsonObject.put("rows", rowsArray);
			jsonObject.put("total_count", totalCount);
			jsonObject.put("pos", fromIndex);

		} catch (SQLException | NumberFormatException sql) {
			logger.error("Exception Occured in getMetaDataDashboardColumnDQChartDetails method - {}", sql.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return jsonObject;
	}


    /**
     * Returns labelled counts for the statistics panel at enterprise, system, environment, schema
     * or table level. Each row adds the level's entries, then column entries, then, for
     * environment and table levels, score entries chosen by configuration flags. Labels use the
     * user's language, so userDetails must be set; errors are logged and the entries built so far
     * returned.
     */
    public final JSONArray getMetadataStatistics(ConsolidatedDataDictionaryRequest request) {
        JSONArray obj_totalColumnCount = new JSONArray();
        Connection con = null;
        PreparedStatement pstmnt = null;
        ResultSet rs = null;
        String query = "";
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        ExternalProfileConfiguration configuration = new ExternalProfileConfiguration();
        try {
            int level = 0;
            con = ADSConnectionPool.getConnection();
            switch (request.level) {
                case ENTERPRISE:
                    query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.enterprisemetadatastatistics");
                    break;
                case SYSTEM:
                    query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.systemmetadatastatistics");
                    break;
                case ENVIRONMENT:
                    if (!request.archived) {
                        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.environmentmetadatastatistics");
                    } else {
                        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archenvironmentmetadatastatistics");
                    }
                    break;
                case SCHEMA:
                    if (!request.archived) {
                        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.schemametadatastatistics");
                    } else {
                        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.archschemametadatastatistics");
                    }
                    break;
                case TABLE:
                    query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.tablemetadatastatistics");
                    break;
                default:
                    break;
            }
            pstmnt = con.prepareStatement(query);
            // Binding depends on level and database type; ORACLE texts repeat the object id.
            // Example for SCHEMA: ORACLE binds id, id, schema, id, schema; otherwise id, schema.
            // ENTERPRISE binds nothing.
            switch (request.level) {
                case SYSTEM:
                    level++;
                    pstmnt.setInt(level, request.objectId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                        level++;
                        pstmnt.setInt(level, request.objectId);
                    }
                    break;
                case ENVIRONMENT:
                    level++;
                    pstmnt.setInt(level, request.objectId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                        level++;
                        pstmnt.setInt(level, request.objectId);
                    }
                    break;
                case SCHEMA:
                    level++;
                    pstmnt.setInt(level, request.objectId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                    }
                    level++;
                    pstmnt.setString(level, request.schemaName);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                        level++;
                        pstmnt.setString(level, request.schemaName);
                    }
                    break;
                case TABLE:
                    level++;
                    pstmnt.setInt(level, request.objectId);
                    if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                        level++;
                        pstmnt.setInt(level, request.objectId);
                    }
                    break;
                default:
                    break;
            }
            rs = pstmnt.executeQuery();
            while (rs.next()) {
                // Level-specific entries come first; sortOrder fixes their display order
                // regardless of the order they are added.
                if (request.level == ConsolidatedDataDictionaryRequest.Level.ENTERPRISE) {
                    JSONObject obj_data1 = new JSONObject();
                    obj_data1.put("id", "SYSTEMS_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalsystems"));
                    obj_data1.put("objectCount", rs.getInt("SYSTEMS_COUNT"));
                    obj_data1.put("sortOrder", 1);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "ENVIRONMENTS_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalenvironments"));
                    obj_data1.put("objectCount", rs.getInt("ENVIRONMENTS_COUNT"));
                    obj_data1.put("sortOrder", 2);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totaltables"));
                    obj_data1.put("objectCount", rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 3);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.tableswithexpandedlogicalnames"));
                    // Expanded-name entries are shown as "count/total", for example "12/40".
                    obj_data1.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 7);
                    obj_totalColumnCount.put(obj_data1);

                } else if (request.level == ConsolidatedDataDictionaryRequest.Level.SYSTEM) {
                    JSONObject obj_data1 = new JSONObject();
                    obj_data1.put("id", "ENVIRONMENTS_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalenvironments"));
                    obj_data1.put("objectCount", rs.getInt("ENVIRONMENTS_COUNT"));
                    obj_data1.put("sortOrder", 2);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totaltables"));
                    obj_data1.put("objectCount", rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 3);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.tableswithexpandedlogicalnames"));
                    obj_data1.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 7);
                    obj_totalColumnCount.put(obj_data1);

                } else if (request.level == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT) {
                    JSONObject obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totaltables"));

                    obj_data1.put("objectCount", rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 3);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.tableswithexpandedlogicalnames"));
                    obj_data1.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 7);
                    obj_totalColumnCount.put(obj_data1);

                } else if (request.level == ConsolidatedDataDictionaryRequest.Level.SCHEMA) {
                    JSONObject obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totaltables"));

                    obj_data1.put("objectCount", rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 3);
                    obj_totalColumnCount.put(obj_data1);

                    obj_data1 = new JSONObject();
                    obj_data1.put("id", "TABLE_EXPAND_NAMES_COUNT");
                    obj_data1.put("objectName",
                            LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.tableswithexpandedlogicalnames"));
                    obj_data1.put("objectCount", rs.getLong("TABLE_EXPAND_NAMES_COUNT") + "/" + rs.getLong("TABLES_COUNT"));
                    obj_data1.put("sortOrder", 7);
                    obj_totalColumnCount.put(obj_data1);

                }
                // Column entries are added for every level, with the total as the denominator for
                // the expanded, primary-key and foreign-key ratios.
                long totalColumnsCount = rs.getLong("COLUMNS_COUNT");
                JSONObject obj_data1 = new JSONObject();
                obj_data1.put("id", "COLUMNS_COUNT");
                obj_data1.put("objectName",
                        LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalcolumns"));
                obj_data1.put("objectCount", totalColumnsCount);
                obj_data1.put("sortOrder", 4);
                obj_totalColumnCount.put(obj_data1);

                obj_data1 = new JSONObject();
                obj_data1.put("id", "COLUMNS_EXPAND_NAMES_COUNT");
                obj_data1.put("objectName",
                        LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.columnswithexpandedlogicalnames"));
                obj_data1.put("objectCount", rs.getLong("COLUMNS_EXPAND_NAMES_COUNT") + "/" + totalColumnsCount);
                obj_data1.put("sortOrder", 8);
                obj_totalColumnCount.put(obj_data1);

                obj_data1 = new JSONObject();
                obj_data1.put("id", "COLUMN_PK_COUNT");
                obj_data1.put("objectName",
                        LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalprimarykeycolumns"));
                obj_data1.put("objectCount", rs.getLong("COLUMN_PK_COUNT") + "/" + totalColumnsCount);
                obj_data1.put("sortOrder", 5);
                obj_totalColumnCount.put(obj_data1);

                obj_data1 = new JSONObject();
                obj_data1.put("id", "COLUMN_FK_COUNT");
                obj_data1.put("objectName",
                        LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.totalforeignkeycolumns"));
                obj_data1.put("objectCount", rs.getLong("COLUMN_FK_COUNT") + "/" + totalColumnsCount);
                obj_data1.put("sortOrder", 6);
                obj_totalColumnCount.put(obj_data1);

                if (request.level == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT || request.level == ConsolidatedDataDictionaryRequest.Level.TABLE) {
                    obj_data1 = new JSONObject();
                    // At TABLE level the environment id comes from the row's SCE_ID; at
                    // ENVIRONMENT level from the request's object id.
                    String envid = ((request.level == ConsolidatedDataDictionaryRequest.Level.TABLE) ? rs.getString("SCE_ID") : request.objectId + "");
                    // Score entries follow a priority: synced external profiling first, then the
                    // DQ field flags, then native profiling; only the first that applies adds
                    // entries.
                    if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED && systemEnvironmentHelper.getDataQualitySyncStatusForEnv(envid)) {
                        obj_data1 = new JSONObject();
                        obj_data1.put("id", "DQ_SCORE");
                        obj_data1.put("objectName",
                                LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.dqscore"));
                        obj_data1.put("objectCount", rs.getFloat("DQ_SCORE"));
                        obj_data1.put("sortOrder", 9);
                        obj_totalColumnCount.put(obj_data1);

                        obj_data1 = new JSONObject();
                        obj_data1.put("id", "IMPACT_SCORE");
                        obj_data1.put("objectName",
                                "Impact Score");
                        obj_data1.put("objectCount", rs.getFloat("IMPACT_SCORE"));
                        obj_data1.put("sortOrder", 10);
                        obj_totalColumnCount.put(obj_data1);

                        if(request.level == ConsolidatedDataDictionaryRequest.Level.ENVIRONMENT){
                            obj_data1 = new JSONObject();
                            obj_data1.put("id", "ENV_DQ_URL");
                            // The environment link falls back to the private url when no public
                            // url is configured.
                            obj_data1.put("envDqUrl",
                                    configuration.getUrl() == null ? (configuration.getPrivate_url() + "/connector/" + rs.getString("DQTOOL_PROFILE_ID")) : (configuration.getUrl() + "/connector/" + rs.getString("DQTOOL_PROFILE_ID")));
                            obj_totalColumnCount.put(obj_data1);
                        }

                    } else if (ApplicationConstants.IS_DQ_FIELDS_ENABLED) {
                        if (ApplicationConstants.IS_DQ_SCORE_ENABLED) {
                            obj_data1.put("id", "DQ_SCORE");
                            obj_data1.put("objectName",
                                    LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.dqscore"));
                            obj_data1.put("objectCount", rs.getFloat("DQ_SCORE"));
                            obj_data1.put("sortOrder", 9);
                            obj_totalColumnCount.put(obj_data1);
                        }
                        if (ApplicationConstants.IS_IMPACT_SCORE_ENABLED) {
                            obj_data1 = new JSONObject();
                            obj_data1.put("id", "IMPACT_SCORE");
                            obj_data1.put("objectName",
                                    "Impact Score");
                            obj_data1.put("objectCount", rs.getFloat("IMPACT_SCORE"));
                            obj_data1.put("sortOrder", 10);
                            obj_totalColumnCount.put(obj_data1);

                        }

                    } else if (ApplicationConstants.IS_NATIVE_PROFILING_ENABLED) {
                        obj_data1.put("id", "DATA_PROFILE_SCORE");
                        obj_data1.put("objectName",
                                LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.sm.explore.statistics.dqscore"));
                        obj_data1.put("sortOrder", 9);
                        int dataScore = rs.getInt("DATA_PROFILE_SCORE");
                        String scoreType = "";
                        if (dataScore > 0) {
                            scoreType = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, dataScore + "");
                        }
                        // A score of 0, or a missing master name, is shown as "-".
                        obj_data1.put("objectCount", scoreType == null || "".equals(scoreType) ? "-" : scoreType);
                        obj_totalColumnCount.put(obj_data1);
                    }
                }
            }

        } catch (Exception e) {
            logger.error("Exception at getConsolidatedDataDictionary Method " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstmnt, con);
        }


        return obj_totalColumnCount;
    }

    /**
     * Runs four updates (system, environment, table, column) for one environment id on one
     * connection. Success is set only when all four ran; an SQL failure is logged and the status
     * keeps its defaults.
     */
    public static RequestStatus resetDQScore(String envId) {
        Connection connection = null;
        PreparedStatement pstmntSysUpdate = null;
        PreparedStatement pstmntEnvUpdate = null;
        PreparedStatement pstmntTableUpdate = null;
        PreparedStatement pstmntColumnUpdate = null;
        RequestStatus requestStatus = new RequestStatus();
        try {
            connection = ADSConnectionPool.getConnection();
            pstmntSysUpdate = SqlQueryLoader.prepareStatement(connection, "com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoresystem");
            pstmntSysUpdate.setString(1, envId);
            pstmntSysUpdate.executeUpdate();

            pstmntEnvUpdate = SqlQueryLoader.prepareStatement(connection, "com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoreenv");
            pstmntEnvUpdate.setString(1, envId);
            pstmntEnvUpdate.executeUpdate();

            pstmntTableUpdate = SqlQueryLoader.prepareStatement(connection, "com.ads.metadatamanager.dao.systemdetailsdao.updatedqscoretable");
            pstmntTableUpdate.setString(1, envId);
            pstmntTableUpdate.executeUpdate();

            pstmntColumnUpdate = SqlQueryLoader.prepareStatement(connection, "com.ads.metadatamanager.dao.systemdetailsdao.updatedqscorecolumn");
            pstmntColumnUpdate.setString(1, envId);
            pstmntColumnUpdate.executeUpdate();

            requestStatus.setRequestSuccess(true);
            requestStatus.setStatusMessage("Update Success");
        } catch (SQLException ex) {
            logger.error("Exception Occured in resetDQScore - {}", ex.getMessage());
        } finally {
            // Each resource is released separately, the connection first, then the four
            // statements.
            ADSConnectionPool.release(connection);
            ADSConnectionPool.release(pstmntSysUpdate);
            ADSConnectionPool.release(pstmntEnvUpdate);
            ADSConnectionPool.release(pstmntTableUpdate);
            ADSConnectionPool.release(pstmntColumnUpdate);
        }
        return requestStatus;

    }

    /**
     * Returns one page of sensitive columns (SDI flag Y, valid, type other than ENTITY) as grid
     * rows; with isAuthenticated the first four cells are clickable links whose names are
     * HTML-escaped.
     */
    public final JSONObject getSensitiveDataColumns(SystemManagerSearchRequest systemManagerSearchRequest, boolean isAuthenticated) {
        Connection con = null;
        PreparedStatement pstmnt = null;
        ResultSet rs = null;
        JSONObject obj_response = new JSONObject();
        JSONArray arr_gridRows = new JSONArray();
        StringBuilder criteriaClauses = new StringBuilder("");
        String query = "";
        try {
            con = ADSConnectionPool.getConnection();
            int index = 0;
            List<Object> params = new ArrayList<Object>();
            query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumns");
            criteriaClauses.append("");

            if (Objects.isNull(userDetails) || AppSecurity.isPermitted("com.ads.master", userDetails)) {
                // The flag is bound as an Integer here, not as text as in the dashboard grids.
                params.add(1);
            } else {
                params.add(0);
            }

            params.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
            params.add(AMMObjectTypes.ADS_USER_ID);
            params.add(userDetails.getUserId());
            params.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
            params.add(userDetails.getUserId());

            // Clauses appended to criteriaClauses replace %SEARCHCRITERIA%, and their parameters are
            // added to params in the same order. Together with the values above, this keeps the
            // positional binding aligned.
            criteriaClauses.append(" AND STCM.sdi_flag = ?");
            // Each fixed clause's value is added to params right after the clause, in the order of
            // the question marks.
            params.add("Y");

            criteriaClauses.append(" AND STCM.valid=?");
            params.add("1");

            criteriaClauses.append(" AND STCM.TYPE <> 'ENTITY'");

            long fromIndex = 0;
            long toIndex = 0;
            if (Objects.nonNull(systemManagerSearchRequest)) {
                fromIndex = systemManagerSearchRequest.getFromIndex();
                toIndex = systemManagerSearchRequest.getToIndex();
                MetaDataDashboardSearchCriteria searchCriteria = ApplicationUtil.getSensitiveDataGridSearchCriteria(systemManagerSearchRequest);
                if (Objects.nonNull(searchCriteria)) {
                    criteriaClauses.append(searchCriteria.whereClause);
                    params.addAll(searchCriteria.parameters);
                }
                params.add(fromIndex);
                params.add(toIndex);
            }

            query = query.replace("%SEARCHCRITERIA%", criteriaClauses.toString());
            pstmnt = con.prepareStatement(query);
            if (!params.isEmpty()) {
                for (Object param : params) {
                    ++index;
                    pstmnt.setObject(index, param);
                }
            }

            rs = pstmnt.executeQuery();
            JSONObject row;
            JSONArray data;

            long row_count = 0;
            long totalColumnsCount = 0;
            // Row numbers continue from fromIndex, so fromIndex 40 gives 41, 42 and so on.
            row_count = fromIndex;
            while (rs.next()) {
                row_count++;
                data = new JSONArray();
                data.put(row_count);
                totalColumnsCount = rs.getLong("COLUMNS_COUNT");
                String systemId = rs.getString("SYSTEM_ID");
                String environmentId = rs.getString("SCE_ID");
                String systemName = rs.getString("SYSTEM_NAME");
                String environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
                String tableId = rs.getString("STM_ID");
                String columnId = rs.getString("STCM_ID");
                String tableName = rs.getString("TABLE_NAME");
                String columnName = rs.getString("COLUMN_NAME");
                if (isAuthenticated) {
                    // Ids and object type ids go into the onclick handler as given, while names
                    // are escaped with escapeHtml before becoming link text.
                    data.put("<a href=\"#\" onclick=\"onClickSDDSystemName('" + systemId + ":" + AMMObjectTypes.SM_SYSTEM_ID + "');\">" + escapeHtml(systemName) + "</a>");
                    data.put("<a href=\"#\" onclick=\"onClickSDDEnvironmentName('" + environmentId + ":" + AMMObjectTypes.SM_ENVIRONMENT_ID + "');\">" + escapeHtml(environmentName) + "</a>");
                    data.put("<a href=\"#\" onclick=\"onClickSDDTableName('" + tableId + ":" + AMMObjectTypes.SM_TABLE_ID + "');\">" + escapeHtml(tableName) + "</a>");
                    data.put("<a href=\"#\" onclick=\"onClickSDDColumnName('" + columnId + ":" + AMMObjectTypes.SM_COLUMN_ID + "');\">" + escapeHtml(columnName) + "</a>");
                } else {
                    // Without authentication the plain names are used, without escaping.
                    data.put(systemName);
                    data.put(environmentName);
                    data.put(tableName);
                    data.put(columnName);
                }

                data.put( rs.getString("SDI_CLASS_NAME"));
                data.put(rs.getString("SDI_CLASS_DESCRIPTION"));

                row = new JSONObject();
                row.put("id", row_count);
                row.put("data", data);
                arr_gridRows.put(row);
            }
            obj_response.put("rows", arr_gridRows);
            obj_response.put("total_count", totalColumnsCount);
            obj_response.put("pos", fromIndex);
        } catch (SQLException | NumberFormatException ex) {
            logger.error("Exception Occured in getSensitiveDataColumns method - {}", ex.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstmnt, con);
        }
        return obj_response;
    }

    /**
     * Escapes the five HTML-significant characters for use in element text or quoted attributes;
     * for example, a<b becomes a&lt;b. A null input returns null.
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        // The builder starts at the input length and grows as escapes lengthen the text.
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }


	private boolean flag = false;

	/**
	 * Returns every system as an SMSystem with audit history and score name; SQL errors are logged
	 * and the list read so far is returned.
	 */
	public static ArrayList<SMSystem> getSystems() {

		ArrayList<SMSystem> systems = new ArrayList<SMSystem>();

		Connection conn = null;
		PreparedStatement prepStatement = null;
		ResultSet resultSet = null;

		try {
			conn = ADSConnectionPool.getConnection();
			prepStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.systemdefdetails");
			resultSet = prepStatement.executeQuery();
			
			while (resultSet.next()) {

				String name = resultSet.getString("SYSTEM_NAME");
				String type = resultSet.getString("SYSTEM_MOVE_TYPE_SRC_TGT");
				String busPurposeShort = resultSet.getString("SYSTEM_BUSINESS_PURPOSE_SHORT");
				String busPurposeLong = resultSet.getString("SYSTEM_DESCRIPTION_LONG");
				String serverPlatform = resultSet.getString("SERVER_PLATFORM");
				String serverOSVersion = resultSet.getString("SERVER_OS_VERSION");
				String dbmsPlatform = resultSet.getString("DBMS_PLATFORM");
				String dbmsVersion = resultSet.getString("DBMS_VERSION");
				String fileManagmentSystemType = resultSet.getString("FILE_MANAGMENT_SYSTEM_TYPE");
				String fileLocation = resultSet.getString("FILE_LOCATION");
				String esbPlatformType = resultSet.getString("ESB_PLATFORM_TYPE");
				String esbQManagerName = resultSet.getString("ESB_Q_MGR_NAME");
				String release = resultSet.getString("RELEASE");
				String totalTableCount = resultSet.getString("TOTAL_NUM_TABLES");
				String totalDBSize = resultSet.getString("TOTAL_DB_SIZE_GIGABYTES");
				String endOfDayDef = resultSet.getString("DEFINITION_OF_END_OF_DAY");
				String dailyExtractWindow = resultSet.getString("DAILY_BATCH_EXTRACT_WINDOW");
				String avgNumberOfNamedUsers = resultSet.getString("AVG_NUM_NAMED_USERS");
				String avgNumberOfConcurrentUsers = resultSet.getString("AVG_NUM_CONCURRENT_USERS");
				String specialInstructions = resultSet.getString("SPECIAL_INSRUCTIONS_COMMENTS");
				String ownerName = resultSet.getString("SYSTEM_OWNER_FULL_NAME");
				String ownerTel = resultSet.getString("SYSTEM_OWNER_TEL");
				String ownerEmail = resultSet.getString("SYSTEM_OWNER_EMAIL");
				String creator = resultSet.getString("CREATED_BY");
				String lastEditor = resultSet.getString("LAST_MODIFIED_BY");
				int sysId = resultSet.getInt("SYSTEM_ID");
				String dataStewardName = resultSet.getString("DATA_STEWARD_NAME");
				int dataProfileScore=resultSet.getInt("DATA_PROFILE_SCORE");
				String dataProfileScoreName="";
				// A positive score id is translated through the master list; otherwise the name
				// stays empty.
				if(dataProfileScore>0) {
					dataProfileScoreName=MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, ""+dataProfileScore);
				}
				SMSystem system = new SMSystem();
				
				system.setSystemId(sysId);
				system.setSystemName(name);
				system.setSystemBusinessPurposeShort(ApplicationUtil.isNullOrEmpty(busPurposeShort) ? "": busPurposeShort);
				system.setSystemPrimaryMoveType(ApplicationUtil.isNullOrEmpty(type) ? "" : type);
				system.setDataStewardName(ApplicationUtil.isNullOrEmpty(dataStewardName) ? "" : dataStewardName);
				system.setSystemDescriptionLong(busPurposeLong);
				system.setSystemBusinessPurposeShort(busPurposeShort);
				system.setSystemPrimaryMoveType(type);
				
				system.setSystemOwnerFullName(ownerName);
				system.setSystemOwnerTelephone(ownerTel);
				system.setSystemOwnerEmail(ownerEmail);
				system.setRelease(release);
				system.setServerPlatform(serverPlatform);
				system.setServerOSVersion(serverOSVersion);
				system.setDBMSPlatform(dbmsPlatform);
				system.setDBMSVersion(dbmsVersion);
				// The stored user and table counts are text and are turned into ints by
				// ApplicationUtil.parseInt.
				system.setAverageNamedUsersCount(ApplicationUtil.parseInt(avgNumberOfNamedUsers));
				system.setAverageConcurrentUsersCount(ApplicationUtil.parseInt(avgNumberOfConcurrentUsers));
				system.setSpecialInsructionsComments(specialInstructions);
				system.setDailyBatchExtractWindow(dailyExtractWindow);
				system.setTotalTableCount(ApplicationUtil.parseInt(totalTableCount));
				system.setTotalDBSizeInGB(totalDBSize);
				system.setEndOfDayDefinition(endOfDayDef);
				system.setFileLocation(fileLocation);
				system.setESBPlatformType(esbPlatformType);
				system.setESBQManagerName(esbQManagerName);
				system.setFileManagmentSystemType(fileManagmentSystemType);
				
				// Creator and modifier with their timestamps are bundled into one AuditHistory.
				AuditHistory auditHistory = new AuditHistory(creator, resultSet.getTimestamp("CREATED_DATETIME"),lastEditor, resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				system.setAuditHistory(auditHistory);
				system.setDataStewardName(dataStewardName);
				system.setDataProfileScoreId(dataProfileScore);
				system.setDataProfileScore(dataProfileScoreName);
				
				systems.add(system);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getSystems method - {}",e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, prepStatement, conn);
		}

		return systems;
	}

	/**
	 * Builds an XSSF workbook with one sheet: a styled header row from columnLabels, then one row
	 * per sensitive column using columnNames. Rows are read only when a search request is given;
	 * otherwise the workbook holds just the header. Errors are logged and the partly filled
	 * workbook is returned.
	 */
	public final Workbook exportSensitiveDataColumns(SystemManagerSearchRequest smSearchRequest) {
		Connection conn = null;
		PreparedStatement prepStatement = null;
		ResultSet resultSet = null;
		Workbook workbook  = null;
		
		int siIncr=0,inRowCount=0;
		List<Object> bindList = new ArrayList<Object>();
		try {
			
			workbook = new XSSFWorkbook();
			Sheet worksheet = workbook.createSheet("Sensitive_Columns_Summary");
			worksheet.setDefaultColumnWidth(30);
			Row headerRow = null;
			// inRowCount is increased before the header is written at row 0, so data rows start at
			// row 1.
			inRowCount++;
			headerRow = worksheet.createRow(0);
			headerRow.setHeightInPoints(worksheet.getDefaultRowHeightInPoints());
			XSSFCellStyle cellStyle = (XSSFCellStyle)workbook.createCellStyle();
			cellStyle.setWrapText(true);
			cellStyle.setLocked(true);
			cellStyle.setFillForegroundColor(new XSSFColor(new byte[] {39, (byte) 170, (byte) 225}));
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = workbook.createFont();
			font.setBold(true);
	        font.setColor(IndexedColors.WHITE.getIndex());
	        cellStyle.setFont(font);
			Cell cell = null;

			// siIncr numbers the header cells 0 to 5 and is reset before data rows.
			for (String s : columnLabels) {
				cell = headerRow.createCell(siIncr++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cellStyle);
				cell.setCellValue(s);
			}
			conn = ADSConnectionPool.getConnection();
			siIncr=0;

			String sql = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.getsensitivedatacolumnsexports");
			String where = "";

			// first bind value: 1 when the user may see all systems, 0 when restricted to assigned ones
			if (Objects.isNull(userDetails) || AppSecurity.isPermitted("com.ads.master", userDetails)) {
				bindList.add(Integer.valueOf(1));
			} else {
				bindList.add(Integer.valueOf(0));
			}
			// Five assignment values follow the flag, then the SDI flag "Y", then any search
			// values, matching the question marks in that order.
			bindList.add(AMMObjectTypes.SM_ENVIRONMENT_ID);
			bindList.add(AMMObjectTypes.ADS_USER_ID);
			bindList.add(userDetails.getUserId());
			bindList.add(AMMObjectTypes.ADS_SECURITY_ROLE_ID);
			bindList.add(userDetails.getUserId());
			where = where + " AND STCM.sdi_flag = ? ";
			bindList.add("Y");

			if (Objects.nonNull(smSearchRequest)) {
				MetaDataDashboardSearchCriteria senstivecolumndetails = ApplicationUtil.getSensitiveDataGridSearchCriteria(smSearchRequest);
				if(Objects.nonNull(senstivecolumndetails)) {
					 MetaDataDashboardSearchCriteria tableWhereAndBindings=senstivecolumndetails;
					 where = where + tableWhereAndBindings.whereClause;
					 MetaDataDashboardSearchCriteria bindListValues=senstivecolumndetails;
					 bindList.addAll(bindListValues.parameters);
				}
				int j = 0;
				// The statement is prepared only inside this branch, after the where text is
				// complete.
				prepStatement = conn.prepareStatement(sql.replace("%SEARCHCRITERIA%", where));

				if (!bindList.isEmpty()) {
					for (Object s : bindList) {
						j++;
						prepStatement.setObject(j, s);
					}
				}
				resultSet = prepStatement.executeQuery();
				while (resultSet.next()) {
					// Each result row becomes one sheet row, with cells filled in columnNames
					// order.
					Row dataRow = worksheet.createRow(inRowCount++);
					siIncr=0;
					Cell cells = null;
					for (String s : columnNames) {
						cells = dataRow.createCell(siIncr++);
						cells.setCellType(CellType.STRING);
						cells.setCellValue(resultSet.getString(s));
					}
				}
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured during export sensitive data columns "), e);
		} finally {
			ADSConnectionPool.release(resultSet, prepStatement, conn);
		}
		return workbook;
	}

	/**
	 * Lists every environment with its system, marking file-based database types as FLATFILE and
	 * all others as DATABASE; errors are logged and the list read so far is returned.
	 */
	public static List<SystemEnvironmentVO> getAllSystemEnvironments() {
		
		Connection conn = null;
		PreparedStatement prepStatement = null;
		ResultSet resultSet = null;
		List<SystemEnvironmentVO> sysEnvironmentList = new ArrayList<SystemEnvironmentVO>();
		// Matching uses List.contains, so it is exact and case-sensitive; "csv" would not match
		// "CSV".
		List<String> flatFileTypes = Arrays.asList("XSD","XMI","DSV","JSON","CWM_XMI_v1.1","ERWin","ERWin9","CSV","MDB");
		try {
			conn = ADSConnectionPool.getConnection();
			prepStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.getAllSysEnvs");
			resultSet = prepStatement.executeQuery();
			while (resultSet.next()) {
				SystemEnvironmentVO systemEnv = new SystemEnvironmentVO();
				systemEnv.setSystemId(resultSet.getString("system_id"));
				systemEnv.setSystemName(resultSet.getString("SYSTEM_NAME"));
				systemEnv.setSysEnvironmentId(resultSet.getString("SCE_ID"));
				systemEnv.setSysEnvironmentName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemEnv.setDataBaseType(resultSet.getString("DATABASE_TYPE"));
				if(flatFileTypes.contains(resultSet.getString("DATABASE_TYPE")))
					systemEnv.setSysEnvironmentType("FLATFILE");
				else
					systemEnv.setSysEnvironmentType("DATABASE");
				sysEnvironmentList.add(systemEnv);
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occurred in getAllSystemEnvironments "), e);
		} finally {
			ADSConnectionPool.release(resultSet, prepStatement, conn);
		}
		return sysEnvironmentList;
	}

	/**
	 * Returns one column's dictionary properties plus table and column workflow status titles,
	 * looked up by column id and environment name. When no row matches, getInt on the missing
	 * stmId key throws JSONException, which the catch logs, leaving an empty object.
	 */
	public static JSONObject getColumnProperties(String sceName,String columnId ) {
		
		JSONObject columnProperties = new JSONObject();
		Connection conn = null;
		PreparedStatement prepStatement = null;
		ResultSet resultSet = null;
		try {
			conn = ADSConnectionPool.getConnection();			
			prepStatement = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.getcolumndetails");
			// Column id and column type id are bound twice in mirrored order, then the environment
			// name fifth.
			prepStatement.setString(1,columnId);
			prepStatement.setString(2,AMMObjectTypes.SM_COLUMN_ID);
			prepStatement.setString(3,AMMObjectTypes.SM_COLUMN_ID);
			prepStatement.setString(4,columnId);
			prepStatement.setString(5,sceName);
			
			Map<Integer, List<String>> tabObjs = new HashMap<>();
			Map<Integer, List<String>> colObjs = new HashMap<>();
			List<String> tabObjIds = new ArrayList<>();
			List<String> colObjIds = new ArrayList<>();
			
			ExternalProfileConfiguration extProfConfig = new ExternalProfileConfiguration();
			resultSet = prepStatement.executeQuery();
			if (resultSet.next()) {
				tabObjIds.add(resultSet.getString("STM_ID"));
				colObjIds.add(resultSet.getString("STCM_ID"));
				columnProperties.put("sysId",resultSet.getInt("SYSTEM_ID"));
				columnProperties.put("sysName",resultSet.getString("SYSTEM_NAME"));
				columnProperties.put("sceId",resultSet.getInt("SCE_ID"));
				columnProperties.put("sceName",resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				columnProperties.put("stmId",resultSet.getLong("STM_ID"));
				columnProperties.put("tabName",resultSet.getString("TABLE_NAME"));
				columnProperties.put("tabType",resultSet.getString("TYPE"));
				columnProperties.put("logTabName",resultSet.getString("LOGICAL_TABLE_NAME"));
				columnProperties.put("tabExpName",resultSet.getString("TABLE_EXPANDED_LOGICAL_NAME"));
				columnProperties.put("stcmId",resultSet.getLong("STCM_ID"));
				columnProperties.put("colName",resultSet.getString("COLUMN_NAME"));
				columnProperties.put("colDatatype",resultSet.getString("COL_DATATYPE"));
				columnProperties.put("colLen",resultSet.getString("COL_LENGTH"));
				columnProperties.put("colPrec",resultSet.getString("COL_PRECISION"));
				columnProperties.put("colScale",resultSet.getString("COL_SCALE"));
				columnProperties.put("colDBDefVal",resultSet.getString("COL_DB_DEFAULT_VALUE"));
				columnProperties.put("colExpName",resultSet.getString("COLUMN_EXPANDED_LOGICAL_NAME"));
				columnProperties.put("colNulFlag",resultSet.getString("COL_NULLABLE_FLAG"));
				columnProperties.put("colPkFlag",resultSet.getString("PRIMARY_KEY_FLAG"));
				columnProperties.put("colFkFlag",resultSet.getString("FOREIGN_KEY_FLAG"));
				columnProperties.put("logColName",resultSet.getString("LOGICAL_COLUMN_NAME"));
				columnProperties.put("colSdiFlag",resultSet.getString("SDI_FLAG"));
				columnProperties.put("colSdiClassifiaction",resultSet.getString("SDI_CLASS_NAME"));
				columnProperties.put("colSdiDescription",resultSet.getString("SDI_DESCRIPTION"));
				columnProperties.put("colComments",resultSet.getString("COLUMN_COMMENTS"));
				columnProperties.put("colDef",resultSet.getString("COL_DEF"));
				columnProperties.put("colDQScore",""+ApplicationUtil.roundFloatValue(resultSet.getFloat("COL_DQ_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH));
				columnProperties.put("colImpactScore",""+ApplicationUtil.roundFloatValue(resultSet.getFloat("COL_IMPACT_SCORE"),ApplicationConstants.DQ_PRECISION_LENGTH));
				columnProperties.put("colDriftAlert",resultSet.getString("COL_DRIFT_ALERT")==null?"":resultSet.getString("COL_DRIFT_ALERT"));
				// The DQ link uses "/dataset/" + profile id and falls back to the private url when
				// no public url is configured.
				columnProperties.put("DQURL",(extProfConfig.getUrl()==null?extProfConfig.getPrivate_url():extProfConfig.getUrl())+"/dataset/"+resultSet.getString("DQTOOL_PROFILE_ID"));
				tabObjs = tabObjs.get(resultSet.getInt("SCE_ID")) == null ? new HashMap<>() : tabObjs;
				tabObjs.put(resultSet.getInt("SCE_ID"), tabObjIds);
				colObjs = colObjs.get(resultSet.getInt("SCE_ID")) == null ? new HashMap<>() : colObjs;
				colObjs.put(resultSet.getInt("SCE_ID"), colObjIds);
			}
			
			WorkflowDao wfDao = new WorkflowDao();
			List<WorkflowNode> tabWfNodes = new ArrayList<>();
			List<WorkflowNode> colWfNodes = new ArrayList<>();
			
			if(!tabObjs.isEmpty()) {
				for(Map.Entry<Integer, List<String>> entry: tabObjs.entrySet())
					tabWfNodes = wfDao.getMetadataWorkflowStatuses(entry.getKey(), AMMObjectTypes.SM_TABLE_ID, entry.getValue());
			}
			
			if(!colObjs.isEmpty()) {
				for(Map.Entry<Integer, List<String>> entry: colObjs.entrySet())
					colWfNodes = wfDao.getMetadataWorkflowStatuses(entry.getKey(), AMMObjectTypes.SM_COLUMN_ID, entry.getValue());
			}
			
			// The object type ids are parsed once so the stream filters compare ints.
			int table_id = ApplicationUtil.parseInt(AMMObjectTypes.SM_TABLE_ID);
			int column_id = ApplicationUtil.parseInt(AMMObjectTypes.SM_COLUMN_ID);
			
			Map<Integer, String> tabWfStatusMap = new HashMap<>();
			Map<Integer, String> colWfStatusMap = new HashMap<>();
			
			if(!tabWfNodes.isEmpty()) {
				// Only nodes of the table type are mapped from object id to status title; a
				// repeated id makes Collectors.toMap throw IllegalStateException, which the outer
				// catch logs.
				tabWfStatusMap = tabWfNodes.stream()
					.filter(e -> {
                        if (e.getObjectTypeId() == table_id)
                            return true;
                        return false;
                    })
					.collect(Collectors.toMap(WorkflowNode:: getObjectId, WorkflowNode::getStatusTitle));
			}
			
			if(!colWfNodes.isEmpty()) {
				colWfStatusMap = colWfNodes.stream()
					.filter(e -> {
                        if (e.getObjectTypeId() == column_id)
                            return true;
                        return false;
                    })
					.collect(Collectors.toMap(WorkflowNode:: getObjectId, WorkflowNode::getStatusTitle));
			}
			
			int tabId = columnProperties.getInt("stmId");
			int colId = columnProperties.getInt("stcmId");
			
			// A missing status gives null, and org.json's put with null removes the key.
			if(!tabWfStatusMap.isEmpty())
				columnProperties.put("tabWfStatus", tabWfStatusMap.get(tabId));
			if(!colWfStatusMap.isEmpty())
				columnProperties.put("colWfStatus", colWfStatusMap.get(colId));
			
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occurred in getColumnProperties "), e);
		} finally {
			ADSConnectionPool.release(resultSet, prepStatement, conn);
		}
		return columnProperties;
	}

	/**
	 * Deletes several systems in one transaction: associations for each id, then the system rows,
	 * then their SDI associations, committing when all succeed and rolling back on an SQL error.
	 * Success reflects whether any system row was deleted.
	 */
	public static RequestStatus deleteSystems(List<Integer> systemIds) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus<>();
		boolean rowsDeleted = false;

		try {
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is turned off so that association cleanup and row deletes are committed
			// together or rolled back together.
			connection.setAutoCommit(false);

			AssociationCleaner associationCleaner = new AssociationCleaner();

			// Associations are removed for every id before the rows, on the same connection.
			for (Integer systemId : systemIds) {
				associationCleaner.deleteAssociations(String.valueOf(systemId.intValue()), AMMObjectTypes.SM_SYSTEM_ID, connection);
			}

			// The ids are joined into one text such as "3,7,9", which is passed to the delete
			// statement and to deleteSdiAssociations.
			String inClause = StringUtils.join(systemIds, ",");

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemdetailsdao.dltsysdefdetlswhrsysids");
			preparedStatement.setString(1, inClause);

			int affectedRows = preparedStatement.executeUpdate();
			if (affectedRows > 0) {
				rowsDeleted = true;
				
				// SDI associations are removed only when at least one system row was deleted.
				SdiAssociationDao.deleteSdiAssociations(inClause, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), connection, true);
			}

			connection.commit();
			requestStatus.setRequestSuccess(rowsDeleted);

		} catch (SQLException e) {
			if (connection != null) {
				try {
					// A rollback failure is only logged; the original SQL error is then logged as
					// well.
					connection.rollback();
				} catch (SQLException e1) {
					logger.error("Exception Occured in deleteSystems Method for systemIds: {}",e1);
				}
			}
			logger.error("Exception Occured in deleteSystems Method for systemIds: {}",ApplicationUtil.replaceCLRFString(""),e.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return requestStatus;
	}


    /**
     * Get list of SM systems and environments for Library navigator tree
     *
     * @param systemId string
     * @return Jsonarray
     */
    public final JSONArray loadSystemsAndEnvironments(String systemId) {
        // Builds the library navigator tree: one JSON object per system, each with an envList of
        // environment objects, for one system when systemId is positive or for all visible systems
        // otherwise. Errors are logged and the tree built so far is returned.
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        JSONArray jArraySystemAndEnvs = new JSONArray();
        JSONObject jObj;
        JSONArray jarray;

        HashMap<Integer, Integer> sysCache = new HashMap();
        String query;
        // The predicate is AND-form for the assigned-users text and WHERE-form for the other,
        // replacing %PREDICATE%; for ids of 0 or less it is removed, so all systems are read.
        String strPredAssignedUsers = "AND SD.SYSTEM_ID = ?";
        String strPredAll = "WHERE SD.SYSTEM_ID = ?";
        int paramcount;
        boolean checkAssignedusers = Boolean.FALSE; //NOSONAR
        try {
            int actualSysId = Integer.parseInt(systemId);
            con = ADSConnectionPool.getConnection();

            // the system id predicate is only applied for a positive system id
            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                checkAssignedusers = Boolean.TRUE;
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.loadSystemsAndEnvironmentsbyassignedusers");
                query = query.replace("%PREDICATE%", actualSysId > 0 ? strPredAssignedUsers : "");
            } else {
                checkAssignedusers = Boolean.FALSE; //NOSONAR
                query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemdetailsdao.loadSystemsAndEnvironments");
                query = query.replace("%PREDICATE%", actualSysId > 0 ? strPredAll : "");
            }

            pstmt = con.prepareStatement(query);
            pstmt.setFetchSize(1000);

            paramcount = 0;
            if (checkAssignedusers) {
                pstmt.setString(++paramcount, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstmt.setString(++paramcount, AMMObjectTypes.ADS_USER_ID);
                pstmt.setString(++paramcount, userDetails.getUserId());
                pstmt.setString(++paramcount, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstmt.setString(++paramcount, userDetails.getUserId());
            }
            // The system id is bound last, after the assignment values, and only when positive.
            if (actualSysId > 0) {
                pstmt.setInt(++paramcount, actualSysId);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                int intSystemId = Integer.parseInt(rs.getString("SYSTEM_ID"));

                // sysCache maps a system id to its index in the result array, so later rows of the
                // same system find its object without searching.
                if (!sysCache.containsKey(intSystemId)) {

                    JSONObject jobject = new JSONObject();
                    JSONArray jsonarraySubEnvs = new JSONArray();
                    jobject.put("id", rs.getString("SYSTEM_ID"));
                    jobject.put("name", rs.getString("SYSTEM_NAME"));
                    jobject.put("objectTypeId", AMMObjectTypes.SM_SYSTEM_ID);
                    jobject.put("objectType", "SM_SYSTEM");
                    jobject.put("TYPE", "SYSTEM");
                    jobject.put("title", rs.getString("SYSTEM_NAME"));
                    jobject.put("icon",
                            "businessentitytype/getMetadataTreeIcon.erwin?imagePath=system4.png&businessEntityType=System&objectTypeId="
                                    + AMMObjectTypes.SM_SYSTEM_ID);
                    String nodeId = rs.getString("SYSTEM_ID") + ":" + rs.getString("SYSTEM_NAME");
                    jobject.put("nodeId", nodeId);

                    // Rows whose environment name is null or empty add no environment, so a system
                    // without environments keeps an empty envList.
                    if (!ApplicationUtil.isNullOrEmpty(rs.getString("SYSTEM_ENVIRONMENT_NAME"))) {
                        jObj = toEnvironmentJson(rs);
                    } else {
                        jObj = new JSONObject();
                    }
                    if (!jObj.isEmpty()) {
                        jsonarraySubEnvs.put(jObj);
                    }
                    jArraySystemAndEnvs.put(jobject);
                    // envList is attached after the object is put in the array; the array holds
                    // the reference, so the key still shows.
                    jobject.put("envList", jsonarraySubEnvs);
                    sysCache.put(intSystemId, jArraySystemAndEnvs.length() - 1);
                } else {
                    jObj = (JSONObject) jArraySystemAndEnvs.get(sysCache.get(intSystemId));
                    jarray = (JSONArray) jObj.get("envList");
                    if (!ApplicationUtil.isNullOrEmpty(rs.getString("SYSTEM_ENVIRONMENT_NAME"))) {
                        jObj = toEnvironmentJson(rs);
                    } else {
                        jObj = new JSONObject();
                    }
                    if (!jObj.isEmpty()) {
                        jarray.put(jObj);
                    }
                }

            }
        } catch (NumberFormatException | SQLException | JSONException e) {
            logger.error("Exception occurred in loadSystemsAndEnvironments ", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return jArraySystemAndEnvs;

    }

    /**
     * Maps the current row to an environment node. The version label depends on the user's
     * application settings, so userDetails must be set; example: VERSION 3 with version labels on
     * gives "v3" and title "Prod (v3)".
     */
    private JSONObject toEnvironmentJson(final ResultSet dbResultSet) {
        JSONObject jobject = new JSONObject();
        String sysvLabel = "";
        String envname = "";
        try {
            envname = dbResultSet.getString("SYSTEM_ENVIRONMENT_NAME");
            ApplicationSettingsVO appSettVo = userDetails.getAppSettingsVo();
            // Label rules: version labels on gives "v" + VERSION; user-based labels give
            // VERSION_LABEL, or "v" + VERSION when it is empty; no labels give ""; any other
            // setting falls back to "v" + VERSION.
            if (appSettVo.isSmVersionLabel()) {
                sysvLabel = "v" + dbResultSet.getString("VERSION");
            } else if (appSettVo.isUserBasedEnvVersionLabel()) {
                sysvLabel = ApplicationUtil.isNullOrEmpty(dbResultSet.getString("VERSION_LABEL")) ? "v" + dbResultSet.getString("VERSION")
                        : dbResultSet.getString("VERSION_LABEL");
            } else if (appSettVo.isNoEnvVersionLabel()) {
                sysvLabel = "";
            } else {// default version label
                sysvLabel = "v" + dbResultSet.getString("VERSION");
            }

            jobject.put("name", envname);
            // The title adds the label in parentheses only when the label is not empty.
            jobject.put("title", envname + (sysvLabel.equals("") ? "" : " (" + sysvLabel + ")"));
            jobject.put("displayVersionLabel", sysvLabel);
            jobject.put("id", String.valueOf(dbResultSet.getInt("SCE_ID")));
            String nodeId = dbResultSet.getString("SYSTEM_ID") + ":" + dbResultSet.getString("SYSTEM_NAME") + ":"
                    + dbResultSet.getString("SYSTEM_ENVIRONMENT_NAME");
            jobject.put("nodeId", nodeId);
            jobject.put("SCE_ID", String.valueOf(dbResultSet.getInt("SCE_ID")));
            jobject.put("systemId", dbResultSet.getString("SYSTEM_ID"));
            jobject.put("objectTypeId", AMMObjectTypes.SM_ENVIRONMENT_ID);
            jobject.put("DATABASETYPE", dbResultSet.getString("DATABASE_TYPE"));
            String dbType = "";
            // DATABASE_TYPE must be non-null, since a switch on a null String throws
            // NullPointerException; unknown types map to "database".
            switch (dbResultSet.getString("DATABASE_TYPE")) {
                case "MDB":
                    dbType = "access";
                    break;
                case "EXCEL":
                case "CSV":
                    dbType = "excel";
                    break;
                case "ERWin":
                    dbType = "erwin";
                    break;
                case "XSD":
                    dbType = "xsd";
                    break;
                case "CWM_XMI_v1.1":
                    dbType = "cwm";
                    break;
                case "JSON":
                    dbType = "json";
                    break;
                case "DSV":
                    dbType = "dsv";
                    break;
                case "XMI":
                    dbType = "xmi";
                    break;
                case "ETL":
                    dbType = "etl";
                    break;
                default:
                    dbType = "database";
                    break;
            }
            jobject.put("dbType", dbType);
            jobject.put("objectType", "SM_ENVIRONMENT");
            // Only "Active" (any case) gives ENVIRONMENT; any other status, including null, gives
            // ARCHIVEENVIRONMENT.
            String envType = "Active".equalsIgnoreCase(dbResultSet.getString("STATUS")) ? "ENVIRONMENT"
                    : "ARCHIVEENVIRONMENT";
            jobject.put("TYPE", envType);
            jobject.put("envType", envType);
            jobject.put("VERSION", dbResultSet.getString("VERSION"));
            jobject.put("VERSIONLABEL", dbResultSet.getString("VERSION_LABEL"));
            jobject.put("status", dbResultSet.getString("STATUS"));
            jobject.put("DBMSINSTANCESCHEMA", dbResultSet.getString("DBMS_INSTANCE_SCHEMA"));
            jobject.put("DATA_STEWARD_NAME", dbResultSet.getString("DATA_STEWARD_NAME"));
            jobject.put("DATA_STEWARD_CHECKED", ApplicationUtil.isNullOrEmpty(dbResultSet.getString("USE_DATA_STEWARD_FOR_CHILDS"), false));
            // The business entity type is URL-encoded into the icon link with UTF-8;
            // URLEncoder.encode needs a non-null value.
            String imagePath = "businessentitytype/getMetadataTreeIcon.erwin?imagePath=metadata/database/environment.png&businessEntityType="
                    + URLEncoder.encode(dbResultSet.getString("BUSINESS_ENTITY_TYPE"), StandardCharsets.UTF_8) + "&objectTypeId=" + AMMObjectTypes.SM_ENVIRONMENT_ID;
            jobject.put("icon", imagePath);
            jobject.put("createdBy", dbResultSet.getString("CREATED_BY"));
            jobject.put("createdDate", DateFormatUtil.getFormattedDate(dbResultSet.getString("CREATED_DATETIME")));
            jobject.put("lastModifiedBy", dbResultSet.getString("LAST_MODIFIED_BY"));
            jobject.put("lastModifiedDateAndTime", DateFormatUtil.getFormattedDate(dbResultSet.getString("LAST_MODIFIED_DATE_TIME")));
            // An empty change description is replaced by a fixed English placeholder text from
            // LanguageUtil.
            jobject.put("changedDescription",
                    ApplicationUtil.isNullOrEmpty(dbResultSet.getString("CHANGED_DESC")) ? LanguageUtil.getLangProperty("English_en_US",
                            "com.ads.sm.environment.archive.nodescription") : dbResultSet.getString("CHANGED_DESC"));
        } catch (SQLException Ex) {
            logger.error("Exception occurred in envJsonDataMapper ", Ex);
        }

        return jobject;
    }

    /**
     * Retrieves all the environments of a respective system
     *
     * @param strSMSystemId string
     * @return JSONArray
     */
    public final JSONArray getSystemEnvironments(String strSMSystemId) {

        Connection conn = null;
        PreparedStatement prstmt = null;
        ResultSet rs = null;
        JSONArray sysEnvArray = new JSONArray();
        boolean checkAssignedusers = Boolean.FALSE; //NOSONAR
        // Parsed before the connection is taken, so a non-numeric id throws NumberFormatException
        // straight to the caller.
        int sys_id = Integer.parseInt(strSMSystemId);
        try {
            int paramcount = 0;
            conn = ADSConnectionPool.getConnection();

            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master", userDetails)) {
                checkAssignedusers = Boolean.TRUE;
                prstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysidbyassignedusers");
            } else {
                checkAssignedusers = Boolean.FALSE; //NOSONAR
                prstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysenvnamewhrsysid");
            }
            if (checkAssignedusers) {
                prstmt.setString(++paramcount, AMMObjectTypes.SM_ENVIRONMENT_ID);
                prstmt.setString(++paramcount, AMMObjectTypes.ADS_USER_ID);
                prstmt.setString(++paramcount, userDetails.getUserId());
                prstmt.setString(++paramcount, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                prstmt.setString(++paramcount, userDetails.getUserId());
            }
            // The system id and a literal 0 are always the last two parameters, after the
            // assignment values when present.
            prstmt.setInt(++paramcount, sys_id); // for system id
            prstmt.setInt(++paramcount, 0);
            rs = prstmt.executeQuery();

            while (rs.next()) {

                // Each row goes through the same mapper as the navigator tree, so the same label
                // and type rules apply.
                JSONObject envJsnObj = toEnvironmentJson(rs);
                sysEnvArray.put(envJsnObj);

            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getSmSystemEnvsArray: " + ApplicationUtil.replaceCLRFString(strSMSystemId), ex);
        } finally {
            ADSConnectionPool.release(rs, prstmt, conn);
        }
        return sysEnvArray;
    }

    /**
     * Retrieves Archive Environments of a system
     *
     * @param sysId string
     * @param envId string
     * @return JSONArray
     */
    public final JSONArray getArchiveEnvironments(String sysId, String envId) {
        JSONArray sysEnvironmentsArray = new JSONArray();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            // The archive query is run without any user filter; both ids are bound as text.
            pstmt = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.systemmanger.dao.systemdetailsdao.getsmarchiveenvironments"));
            pstmt.setString(1, sysId);
            pstmt.setString(2, envId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                sysEnvironmentsArray.put(toEnvironmentJson(rs));
            }
        } catch (SQLException ex) {
            logger.error("Exception Occured during getSmArchiveEnvironments", ex);
        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return sysEnvironmentsArray;
    }

    /**
     * Get document count of a system
     *
     * @param strSMSystemId string
     * @return no of documents int
     */
    public static int getSystemDocumentCount(String strSMSystemId) {
        Connection conn = null;
        PreparedStatement prstmt = null;
        ResultSet rs = null;
        int documentsCnt = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            prstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dao.systemdetailsdao.sltsysdocscountwhrsysid");
            rs = prstmt.executeQuery();
            // Keeps the DOC_COUNT of the last row read, or 0 when there is none or an error was
            // logged.
            while (rs.next()) {
                documentsCnt = rs.getInt("DOC_COUNT");
            }
        } catch (NumberFormatException | SQLException ex) {
            logger.error("Exception Occured during getSystemDocumnets Method: " + ApplicationUtil.replaceCLRFString(strSMSystemId), ex);
        } finally {
            ADSConnectionPool.release(rs, prstmt, conn);
        }
        return documentsCnt;
    }

    /**
     * Retrieves the SM systems with the given ids, paged when a page is given.
     *
     * @param systemIds           ids of the systems
     * @param conn                connection of a common transaction, may be null
     * @param isCommonTransaction whether the given connection is used and kept open
     * @param pageNo              start index of the page
     * @param pageSize            size of the page
     * @return an ArrayList containing the systems
     */
    @SneakyThrows
    public final ArrayList<SMSystem> getSystemsByIds(final List<Integer> systemIds, final Connection conn, boolean isCommonTransaction, final int pageNo, final int pageSize) {
        // Ids are joined into one comma-separated text before the query choice; the same text is
        // bound in every query variant.
        final ArrayList<SMSystem> systemsList = new ArrayList<>();
        boolean checkAssignedusers = Boolean.FALSE; // NOSONAR
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        final int startIndex = pageNo;
        final int offset = pageSize;
        int paramcount= 0;
        String delimiter = ",";
        String systemIdOnly= StringUtils.join(systemIds, delimiter);
        boolean isElementPresent = false;
        Connection connection = null;
        try {
            // A caller's connection is used only when isCommonTransaction is true and the
            // connection is non-null; otherwise the flag is forced false so finally returns the
            // connection opened here.
            if (!isCommonTransaction || conn == null) {
                isCommonTransaction = false;
                connection = ADSConnectionPool.getConnection();
            } else {
                connection = conn;
            }
            if (userDetails != null && !AppSecurity.isPermitted("com.ads.master",userDetails)) {
                checkAssignedusers = Boolean.TRUE;
            }
            if (checkAssignedusers) {                
                // Paging applies when pageNo is 0 or more and pageSize is positive; the paged
                // assigned-users text takes start and size at positions 7 and 8, after the six
                // values bound below.
                if (startIndex >=0 && offset > 0) {                
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.pagedgetsystemsbyids");
                     pstmt.setInt(7, startIndex);
                    pstmt.setInt(8, offset);                     
                  } else {   
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.getsystemsbyids");
                  } 
               
                pstmt.setString(++paramcount, AMMObjectTypes.SM_ENVIRONMENT_ID);
                pstmt.setString(++paramcount, AMMObjectTypes.ADS_USER_ID);
                pstmt.setString(++paramcount, userDetails.getUserId());
                pstmt.setString(++paramcount, AMMObjectTypes.ADS_SECURITY_ROLE_ID);
                pstmt.setString(++paramcount, userDetails.getUserId());
                // The joined id text is the sixth value, after the five assignment values.
                pstmt.setString(++paramcount, systemIdOnly);
            } else {
                // Unrestricted paged reads bind the id text first, then start and size.
                if (startIndex >=0 && offset > 0) {
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.pagedsltallsysdefdetls"); 
                    pstmt.setString(1, systemIdOnly);
                    pstmt.setInt(2, startIndex);
                    pstmt.setInt(3, offset);
                } else {
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.ads.api.util.helper.smutilhelper.sltallsysdefdetls"); 
                    pstmt.setString(1, systemIdOnly);
                }
            }
            resultSet = pstmt.executeQuery();

            while (resultSet.next()) {
                String createdBy = resultSet.getString("CREATED_BY");
                Timestamp createdDate = resultSet.getTimestamp("CREATED_DATETIME");
                String modifiedBy = resultSet.getString("LAST_MODIFIED_BY");
                Timestamp modifiedDate = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
                int dqScoreId = resultSet.getInt("DATA_PROFILE_SCORE");
                String dataProfileScore = ""; 
                // A positive score id is translated to its master-list name; otherwise the name
                // stays empty.
                if (dqScoreId > 0) {
                     dataProfileScore = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES, "" + dqScoreId);
                }
                int systemId = resultSet.getInt("SYSTEM_ID");
                SMSystem system = new SMSystem();
                system.setSystemId(systemId);
                system.setSystemName(resultSet.getString("SYSTEM_NAME"));
                system.setSystemDescriptionLong(resultSet.getString("SYSTEM_DESCRIPTION_LONG"));
                system.setSystemBusinessPurposeShort(resultSet.getString("SYSTEM_BUSINESS_PURPOSE_SHORT"));
                system.setSystemPrimaryMoveType(resultSet.getString("SYSTEM_MOVE_TYPE_SRC_TGT"));
                system.setSystemOwnerFullName(resultSet.getString("SYSTEM_OWNER_FULL_NAME"));
                system.setSystemOwnerTelephone(resultSet.getString("SYSTEM_OWNER_TEL"));
                system.setSystemOwnerEmail(resultSet.getString("SYSTEM_OWNER_EMAIL"));
                system.setRelease(resultSet.getString("RELEASE"));
                system.setServerPlatform(resultSet.getString("SERVER_PLATFORM"));
                system.setServerOSVersion(resultSet.getString("SERVER_OS_VERSION"));
                system.setDBMSPlatform(resultSet.getString("DBMS_PLATFORM"));
                system.setDBMSVersion(resultSet.getString("DBMS_VERSION"));
                system.setAverageNamedUsersCount(ApplicationUtil.parseInt(resultSet.getString("AVG_NUM_NAMED_USERS")));
                system.setAverageConcurrentUsersCount(ApplicationUtil.parseInt(resultSet.getString("AVG_NUM_CONCURRENT_USERS")));
                system.setSpecialInsructionsComments(resultSet.getString("SPECIAL_INSRUCTIONS_COMMENTS"));
                system.setDailyBatchExtractWindow(resultSet.getString("DAILY_BATCH_EXTRACT_WINDOW"));
                system.setTotalTableCount(ApplicationUtil.parseInt(resultSet.getString("TOTAL_NUM_TABLES")));
                system.setTotalDBSizeInGB(resultSet.getString("TOTAL_DB_SIZE_GIGABYTES"));
                system.setEndOfDayDefinition(resultSet.getString("DEFINITION_OF_END_OF_DAY"));
                system.setFileLocation(resultSet.getString("FILE_LOCATION"));
                system.setESBPlatformType(resultSet.getString("ESB_PLATFORM_TYPE"));
                system.setESBQManagerName(resultSet.getString("ESB_Q_MGR_NAME"));
                system.setFileManagmentSystemType(resultSet.getString("FILE_MANAGMENT_SYSTEM_TYPE"));
                system.setAuditHistory(new AuditHistory(createdBy, createdDate, modifiedBy, modifiedDate));
                system.setDataStewardName(resultSet.getString("DATA_STEWARD_NAME"));
                system.setDataProfileScoreId(dqScoreId);
                system.setDataProfileScore(dataProfileScore);
                system.setSdiFlag("Y".equalsIgnoreCase(resultSet.getString("SDI_FLAG")));
                // SDI classifications are read per system on the same connection; when any exist,
                // the first one fills the single-value SDI name, description and id fields.
                List dataEntityOrAttribSDIClassifications = SdiAssociationDao.getSdiClassifications(systemId, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), connection, true);
                List<SDIClassification> systemSDIClassifications = SystemManagerService.toSdiClassifications(dataEntityOrAttribSDIClassifications);
                system.setSDIClassifications(systemSDIClassifications);
                
                if (!systemSDIClassifications.isEmpty()) {
                    system.setSdiClassificationName(systemSDIClassifications.get(0).getName());
                    system.setSdiDescription(systemSDIClassifications.get(0).getDescription());
                    system.setSdiClassificationId(systemSDIClassifications.get(0).getId());
                }
              
                systemsList.add(system);
                isElementPresent = true;
            }
             
            // No rows at all raises a plain Exception with a permission-or-invalid-id message; it
            // is not an SQLException, so @SneakyThrows lets it leave the method after the finally
            // block.
            if (!isElementPresent) {
                throw new Exception( LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.mm.permission.sm.tabs.sysdet.view") + " OR Invalid system id");
            }

        } catch (SQLException e) {
            logger.error("Exception occured in Method : getSMSystems : {}", e.getMessage());
        } finally {
            ADSConnectionPool.release(resultSet, pstmt);
            // The connection is released only when this method opened it; a caller's transaction
            // connection stays open.
            if (!isCommonTransaction) {            
                ADSConnectionPool.release(connection);
            }
        }
        return systemsList;
    }

	// Rethrows any throwable, checked ones included, without declaring it; the unchecked cast is erased
	// at runtime, so the original exception propagates unchanged.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Identical to rethrow; updateSystem, deleteSystem, getAllSystems, listSystemsForUser, the
	 * list form of getSystemById and getSystemId call this copy.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Identical to rethrow; the SystemVO form of getSystemById, getSystemEnvironment and
	 * getSystemsTree call this copy.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
