/*
 * Manages system-manager systems and their environments. Most methods wrap SystemDetailsDao or a
 * related DAO, log any exception and return an empty list, an empty object, false or null in its
 * place. Updates run on pooled JDBC connections with auto-commit off. A system rename first
 * updates the definition row and its sensitive-data associations, then rewrites the old name in
 * dependent records. updateSystem does that rewrite on a background thread; updateSystemDetails
 * does it inline on the same connection, step by step. Deletion also runs on a background thread
 * and reports its outcome by email. Metadata scans build a DBHelper and a connection provider from
 * a loaded environment form, choose a schema loader by database and authentication type, and close
 * the provider when done; other methods render tree XML, POI workbooks and dashboard preferences.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.sm.SMSystem;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.ads.api.util.SystemManagerUtil;
import com.ads.forms.SystemEnvironmentForm;
import com.ads.forms.SystemForm;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.util.DBHelper;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.systemmanager.dataloading.MetaDataLoader;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import com.brivonix.systemmanager.vo.ConsolidatedDataDictionaryRequest;
import com.brivonix.systemmanager.vo.ObjectDocumentVO;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.SystemManagerSearchRequest;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import com.sap.conn.jco.JCoDestination;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.cs.cmm.admin.systables.form.Environment;
import java.util.ListIterator;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * State is limited to the userDetails field and the constant header and statement arrays; every
 * method creates its DAOs per call, so instances carry nothing between calls beyond the user.
 */
public class SystemHelper {
	private static final Logger logger = LogManager.getLogger(SystemHelper.class);

	/**
	 * Public and mutable, and set only by the one-argument constructor. DAO constructors, the
	 * update event, the permission context and the deletion email read it. With the no-argument
	 * constructor it stays null, and sendDeletionNotification and the event step of updateSystem
	 * would throw on it.
	 */
	public UserDetails userDetails = null;

	/**
	 * Header row of the table-level DQ export. exportDqScores writes each row's values in this
	 * same order, and filterDqFields may drop "DQ Score" from it.
	 */
	private static final String[] tableHeaders = { "System Name", "Environment Name", "Table Name", "DQ Score",
			"Logical Table Name", "Table Definition", "Table Comments", "Type" };
	/**
	 * Header row of the column-level DQ export, which is also used for any object type other than
	 * environment or table; value order in exportDqScores must follow it.
	 */
	private static final String[] columnHeaders = { "System Name", "Environment Name", "Table Name", "Column Name",
			"DQ Score", "Logical Column Name", "Column Definition", "Column Comments", "Column Data Type",
			"Column Length" };

	/**
	 * Query keys that updateSystem's background rename runs one after another in this array order.
	 * Each one gets the same four bindings, and a failure in one does not stop the rest.
	 */
	private static final String[] mappingSpecUpdateStatements = {

			"com.ads.sm.systemhelper.updatemappingspecsourcesysnames",

			"com.ads.sm.systemhelper.updatemappingspectargetsysnames",

			"com.ads.sm.systemhelper.updatemappingspecsourcebasesysnames",

			"com.ads.sm.systemhelper.updatemappingspectargetbasesysnames" };

	/**
	 * Header row of the environment-level DQ export; exportDqScores adds environment type,
	 * database type, the optional DQ score, intended use and notes in this order.
	 */
	private static final String[] environmentHeaders = { "System Name", "Environment Name", "Environment Type",
			"Database Type", "DQ Score", "Environment Intended Use Description", "Environment Notes" };

	/**
	 * Stores the user whose identity later calls pass to DAOs, events and notifications; later
	 * calls do not replace it.
	 */
	public SystemHelper(UserDetails userDetails) {
		this.userDetails = userDetails;

	}

	/**
	 * Leaves userDetails null, which suits only calls that never read it, such as connection tests
	 * or static helpers reached through an instance.
	 */
	public SystemHelper() {

	}

	/**
	 * This method is responsible for adding system information.
	 * 
	 * @param systemDetailsForm
	 * @return
	 */

	public static RequestStatus saveSystem(SystemForm systemDetailsForm) {

		// Delegates to SystemDetailsDao.addSystem. A DaoException is only logged, and a fresh
		// RequestStatus from the no-argument constructor is returned in place of the DAO's result.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {

			return systemDetailsDao.addSystem(systemDetailsForm);

		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new RequestStatus();
	}

	/**
	 * Starts the deletion on a new thread and returns at once. The returned status only says the
	 * thread was started; the real outcome reaches users by email from inside the thread.
	 */
	public final RequestStatus deleteSystem(String sysId, String systemName) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		// Marked successful up front because the work happens on the thread below; only a failure
		// to create or start that thread turns it into a failure.
		RequestStatus requestStatus = new RequestStatus(true);
		try {
			new Thread(() -> {
				Connection connection = null;
				boolean isDeleted = false;
				try {
					ReportingDashboardData reportingDashboardData = new ReportingDashboardData();
					SystemResourceHelper systemResourceHelper = new SystemResourceHelper(userDetails);
					List systemEnvironmentDetailVO = reportingDashboardData.getSystemEnvironments(sysId);
					Iterator it = systemEnvironmentDetailVO.iterator();

					// Environments are deleted first, one at a time. The first one whose deletion
					// returns false throws, which skips the key values and the system row and ends
					// in the failure email.
					while (it.hasNext()) {
						SystemEnvironmentVO systemEnvironmentVO = (SystemEnvironmentVO) it.next();
						isDeleted = systemResourceHelper.deleteAllSystemEnvironments(sysId, systemEnvironmentVO.getSceid(),
								systemEnvironmentVO.getSysEnvironmentName());
						if (!isDeleted) {
							throw new Exception();
						}
					}
					// The system's key values are removed before its row, keyed by the system
					// object type id parsed to an int.
					DatabaseUtil.deleteKeyValues(Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sysId);
					isDeleted = systemDetailsDao.deleteSystem(sysId);
					// Cleanup runs only when the DAO reports the system row deleted; a false
					// result ends the thread with neither a success nor a failure email.
					if (isDeleted) {
						ConnectionHolder2 conHolder = new ConnectionHolder2();
						ArrayList sysID = new ArrayList();
						sysID.add(Integer.valueOf(sysId));
						conHolder.clearConnections(sysID, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), connection, true);
						AssociationService associationService = new AssociationService();
						associationService.addAssociationWithConnection(sysId, AMMObjectTypes.SM_SYSTEM_ID, connection, false);
						// Documents sit under the documents base path, then "Systems", then the
						// system name, joined with AMM_FILE_SEPERATOR. The folder is deleted only
						// when it exists, so a system without uploaded files does not fail here.
						String systemFilesPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
								+ "Systems" + ApplicationUtil.AMM_FILE_SEPERATOR + systemName;
						File checkFilesPathExist = new File(systemFilesPath);
						if (checkFilesPathExist.exists()) {
							ApplicationUtil.deleteFolder(systemFilesPath);
						}
						// The success email goes out only when the stored preference is exactly
						// "true"; the failure email below is sent whatever the preference says.
						String deleteNotification = getDeleteNotificationSetting();
						if ("true".equals(deleteNotification)) {
							sendDeletionNotification(systemName + " deleted successfully.");
						}
					}
				} catch (Exception e) {
					// Any exception in the background work is logged and reported by email to the
					// same recipients as a success. The caller got its status long before, so
					// nothing else is notified.
					logger.error(
							ApplicationUtil.escapeJava("Exception occured in deleteSystem method: " + e.getMessage()), e);
					sendDeletionNotification("Failed to delete " + systemName);
					return;
				} finally {
					ADSConnectionPool.release(connection);
				}
			}).start();
			requestStatus.setStatusMessage(
					"System will be deleted in the background, you will get email notification once it is deleted.");
			return requestStatus;
		} catch (Exception e) {
			// Reached only when creating or starting the thread fails; errors inside the
			// background work are handled in the thread's own catch and never arrive here.
			logger.error(e.getMessage());
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("Failed to delete system.");
			return requestStatus;
		}
	}

	/**
	 * Emails every user returned by UserDetailsBuilder.listUsers plus the current user, with a
	 * fixed subject and the given text in bold inside a short HTML body.
	 */
	private void sendDeletionNotification(String emailContent) {
		UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
		List<UserVo> userList = UserDetailsBuilder.listUsers();
		EmailContext emailContext = new EmailContext();
		Set<String> toEmailAddress = new HashSet<>();
		if (userList != null) {
			// Collected into a Set, so an address held by several users, or by a user and the
			// current user, is emailed once. A null user list leaves only the current user.
			toEmailAddress = userList.stream().map(user -> user.getUserEmailAddr()).collect(Collectors.toSet());
		}
		// The current user is always added, so userDetails must be non-null here or this line
		// throws NullPointerException.
		toEmailAddress.add(userDetails.getUserEmailAddress());
		for (String row : toEmailAddress) {
			emailContext.addToEmail(row);
		}
		emailContext.setSubject("System deletion status - DO NOT REPLY");
		emailContext.setEmailContent("Hi," + "<br><br>" + "This is a system generated email notification." + "<br><br>"
				+ "<b>" + emailContent + "</b>" + "</br>");
		EmailUtil.send(emailContext);
	}

	/**
	 * This method is responsible for validating systems.
	 * 
	 * @param systemDetailsForm
	 * @return
	 */

	public static boolean validateSystem(SystemForm systemDetailsForm) {
		// Returns whatever SystemDetailsDao.updateSystem returns for the form. A DaoException is
		// swallowed without a log entry and reported as false.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			return systemDetailsDao.updateSystem(systemDetailsForm);
		} catch (DaoException e) {
		}
		return false;
	}

	/**
	 * This method is responsible for updating system details.
	 * 
	 * @param systemDetailsForm
	 * @param oldSystemName
	 * @param newSystemName
	 * @param systemId
	 * @return
	 */

	public final boolean updateSystem(SystemForm systemDetailsForm, String oldSystemName, String newSystemName,
			String systemId) {
		// Updates the system definition and its sensitive-data associations in one transaction,
		// then fires lineage sync and an UPDATE event, and commits. After the commit it starts a
		// thread that rewrites the old name in dependent records. It returns true once the commit
		// succeeds; the background rewrite cannot change that result.
		boolean statusSystem = false;
		PreparedStatement ps = null;
		Connection conn = null;
		try {

			conn = ADSConnectionPool.getConnection();
			// Auto-commit is off so that the definition update and the association save commit or
			// roll back together.
			conn.setAutoCommit(false);
			try {
				Timestamp lastModifiedDate = CommonDao.getDateTime();
				SensitiveDataIndicatorUpdater sensitiveDataIndicatorUpdater = new SensitiveDataIndicatorUpdater(userDetails);
				// Parsed first because its size decides the SDI flag bound into the update, and
				// the same list is saved as associations afterwards.
				List sensitiveDataIndicatorList = sensitiveDataIndicatorUpdater
						.parseAssociations(systemDetailsForm.getSensitiveDataIndicatorList());
				// Free-text fields are HTML-escaped before storage; the owner telephone, owner
				// email and created-by values are stored as given.
				String systemDescriptionLong = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getSystemDescr());
				String systemBusinessPurposeShort = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getBusinessPurpose());
				String systemPrimaryMoveType = ApplicationUtil
						.escapeHtmlChars(systemDetailsForm.getSrcToTargetMoveType());
				String systemOwnerFullName = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getOwnerFullName());
				String systemOwnerTelephone = systemDetailsForm.getOwnerTelNumber();
				String systemOwnerEmail = systemDetailsForm.getOwnerEmailAdd();
				String release = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getRelease());
				String serverPlatform = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getServerPlatForm());
				String serverOSVersion = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getServerOSVersion());
				String dbmsPlatform = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getDBMSPlatform());
				String dbmsVersion = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getDBMSVersion());
				String avgNumUsers = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getAvgNumUsers());
				String avgConcurrentUsers = ApplicationUtil
						.escapeHtmlChars(systemDetailsForm.getAvgNumOfConcurrentUsers());
				String specialInstructions = ApplicationUtil
						.escapeHtmlChars(systemDetailsForm.getSpecialInstructions());
				String dailyBatchExtractWindow = ApplicationUtil
						.escapeHtmlChars(systemDetailsForm.getDailyBatchExtractWin());
				String totalNumTables = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getTotalNumTables());
				// trim() needs a non-null value. A null throws NullPointerException, which the
				// outer catch turns into a rollback and a false result.
				String externalToolDataSource = systemDetailsForm.getExternalToolDataSource().trim();
				String sdiFlag = "N";
				// SDI flag is "Y" when at least one sensitive-data indicator was parsed, otherwise
				// "N".
				if (sensitiveDataIndicatorList.size() > 0) {
					sdiFlag = "Y";
				}

				// An empty table count is stored as "0" so that the column always receives a
				// value.
				if ("".equals(totalNumTables)) {
					totalNumTables = "0";
				}
				String totalDBSizeInGB = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getTotalDBSize());
				String endOfDayDefinition = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getEndOfDayDefinition());
				String fileManagmentSystemType = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getFileMgtSysType());
				String fileLocation = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getFileLocation());
				String esbPlatformType = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getEsbPlatFormType());
				String esbqManagerName = ApplicationUtil.escapeHtmlChars(systemDetailsForm.getEsbQManager());
				String lastModifiedBy = systemDetailsForm.getCreatedBy();
				// An empty steward name is stored as null rather than as an empty string.
				String dataStewardName = "".equals(systemDetailsForm.getDataStewardName()) ? null
						: systemDetailsForm.getDataStewardName();
				int dqScoreId = systemDetailsForm.getDataProfileScoreId();

				// Parameter positions follow the statement loaded under this key, which differs
				// from the inline SQL of updateSystemDetails. For example, the new name binds
				// second here but twenty-fifth there, so bindings must not be copied between the
				// two methods.
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.systemmanager.dao.systemdetailsdao.updtsysdefdetls");
				ps.setString(1, dbmsVersion);
				ps.setString(2, newSystemName);
				ps.setString(3, avgNumUsers);
				ps.setString(4, systemDescriptionLong);
				ps.setString(5, avgConcurrentUsers);
				ps.setString(6, systemBusinessPurposeShort);
				ps.setString(7, specialInstructions);
				ps.setString(8, systemPrimaryMoveType);
				ps.setString(9, dailyBatchExtractWindow);
				ps.setString(10, systemOwnerFullName);
				ps.setString(11, totalNumTables);
				ps.setString(12, systemOwnerTelephone);
				ps.setString(13, totalDBSizeInGB);
				ps.setString(14, systemOwnerEmail);
				ps.setString(15, endOfDayDefinition);
				ps.setString(16, release);
				ps.setString(17, fileManagmentSystemType);
				ps.setString(18, serverPlatform);
				ps.setString(19, fileLocation);
				ps.setString(20, serverOSVersion);
				ps.setString(21, esbPlatformType);
				ps.setString(22, dbmsPlatform);
				ps.setString(23, esbqManagerName);
				ps.setString(24, lastModifiedBy);
				ps.setTimestamp(25, lastModifiedDate);
				ps.setString(26, dataStewardName);
				ps.setInt(27, dqScoreId);
				ps.setString(28, sdiFlag);
				// SDI class id and SDI description are always written as null by this update.
				ps.setString(29, null);
				ps.setString(30, null);
				// A blank external tool data source is stored as null.
				ps.setString(31,
						(externalToolDataSource == null || "".equals(externalToolDataSource)) ? null : externalToolDataSource);
				// Integer.parseInt throws NumberFormatException for a non-numeric systemId. That
				// is not an SQLException, so it skips the inner catch and reaches the outer one,
				// which rolls back and returns false.
				ps.setInt(32, Integer.parseInt(systemId));

				int noRows = ps.executeUpdate();
				// Zero updated rows leaves statusSystem false, so the method returns false below
				// without committing and without starting the rename thread.
				if (noRows > 0) {
					statusSystem = true;
					// Save sensitive data indicator associations
					SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
					// Uses the form's own system id here, not the systemId argument that was bound
					// into the update.
					sdiAssociationDao.saveAssociations(Integer.parseInt(systemDetailsForm.getSystemId()),
							Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID), sensitiveDataIndicatorList, conn, true);
					// Lineage sync and the synchronous UPDATE event are both issued before the
					// commit below, while this transaction is still open.
					LineageGraphEngine.syncMetadataThread2(Arrays.asList(systemDetailsForm.getSystemId()),
							AMMObjectTypes.SM_SYSTEM_ID, false);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder event = EventFilterBuilder.create();
					event.eventType = EventUtil.EventType.UPDATE;
					event.node = new BasicNode(Node.NodeType.SM_SYSTEM, Integer.parseInt(systemDetailsForm.getSystemId()));
					event.synchronous = true;
					// The event carries the acting user's id, so userDetails must be set; a null
					// throws NullPointerException, which goes to the outer catch and rolls back.
					event.name = userDetails.getUserId();
					eventsManager.handleRequest(event);
				}
			} catch (SQLException e) {
				// An SQLException raised in this block rolls back the open transaction and marks
				// the update as failed.
				conn.rollback();
				logger.error("Exception Occured in Method updateSystem: " + ApplicationUtil.replaceCLRFString(systemId), e);
				statusSystem = false;
			} finally {
				// The statement is released on every path; the connection stays open for the
				// commit or rollback that follows.
				ADSConnectionPool.release(ps);
			}
			// A failed or zero-row update returns here, before the commit and before any
			// background work is started.
			if (!statusSystem) {
				return statusSystem;
			}
			// Committed before the rename thread starts, so that thread works from a committed
			// definition row. The thread opens its own connection because this one is released in
			// the outer finally.
			conn.commit();
			// Propagate the renamed system to dependent records in the background
			new Thread(() -> {
				// Each dependent update below has its own try, so a failed statement is logged and
				// the next one still runs. Nothing here reports back to the caller, which already
				// received true.
				String newName = newSystemName;
				String oldName = oldSystemName;
				PreparedStatement pst = null;
				Connection conn1 = null;
				Instant start = Instant.now();
				try {
					logger.info(String.format("Syncing System Name (%s -> %s ) is in progress", oldName, newName));
					conn1 = ADSConnectionPool.getConnection();

					try {
						// Both sysCon updates bind the new name first and the old name second.
						pst = SqlQueryLoader.prepareStatement(conn1, "com.ads.sm.updateSysConSystemName");
						pst.setString(1, newName);
						pst.setString(2, oldName);
						pst.executeUpdate();
					} catch (SQLException e) {
						logger.error("Exception Occured during Method updateSysConSystemName ", e);
					} finally {
						ADSConnectionPool.release(pst);
					}

					try {
						pst = SqlQueryLoader.prepareStatement(conn1, "com.ads.sm.updateSysConProdSystemName");
						pst.setString(1, newName);
						pst.setString(2, oldName);
						pst.executeUpdate();
					} catch (SQLException e) {
						logger.error("Exception Occured during Method updateSysConProdSystemName ", e);
					} finally {
						ADSConnectionPool.release(pst);
					}

					// update mapping specification system names
					Timestamp lastModifiedDate = CommonDao.getDateTime();
					// Bindings are old name, new name, the shared timestamp taken just above, then
					// old name again. Every statement in the array gets the same four values.
					for (String updatesql : mappingSpecUpdateStatements) {
						try {
							pst = SqlQueryLoader.prepareStatement(conn1, updatesql);
							pst.setString(1, oldName);
							pst.setString(2, newName);
							pst.setTimestamp(3, lastModifiedDate);
							pst.setString(4, oldName);
							pst.executeUpdate();
						} catch (SQLException e) {
							logger.error("Exception Occured during Method updateMappingSpecification ", e);
						} finally {
							ADSConnectionPool.release(pst);
						}
					}

					try {
						pst = SqlQueryLoader.prepareStatement(conn1, "com.ads.sm.updateCodeValue");
						pst.setString(1, newName);
						pst.setString(2, oldName);
						pst.executeUpdate();
					} catch (SQLException e) {
						logger.error("Exception Occured during Method updateCodeValue ", e);
					} finally {
						ADSConnectionPool.release(pst);
					}

					try {
						pst = SqlQueryLoader.prepareStatement(conn1, "com.ads.sm.updatecsmmapsystemenvironments");
						pst.setString(1, newName);
						pst.setString(2, oldName);
						pst.executeUpdate();
						// AuditTrail.recordAudit(0, null) runs only when the environment-map
						// update succeeded, as the last step of the thread.
						AuditTrail.recordAudit(0, null);
					} catch (SQLException e) {
						logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", e);
					} finally {
						ADSConnectionPool.release(pst);
					}
				} catch (Exception e) {
					logger.error("Exception Occured during Method updateSystemDependencies ", e);
				} finally {
					ADSConnectionPool.release(conn1);
				}
				// Logged whether or not a step failed. toSeconds truncates, so a run shorter than
				// one second reports 0.
				logger.info(String.format("Syncing System Name (%s -> %s ) completed in %s sec", oldName, newName,
						Duration.between(start, Instant.now()).toSeconds()));
			}).start();
		} catch (Exception e) {
			// Catches failures outside the inner SQLException handler, such as getting a
			// connection, a parse error, a null userDetails or a failed commit. It rolls back when
			// a connection exists and returns false.
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (SQLException e1) {
				logger.error("Exception Occured during Method updateSysConSystemName ", e1);
			}
			logger.error("Exception Occured during Method updateSysConSystemName ", e);
			return false;
		} finally {
			// The foreground connection is released on every path, including after the background
			// thread has started with its own connection.
			ADSConnectionPool.release(conn);
		}
		return statusSystem;
	}

	/**
	 * Updates a definition from an SMSystem bean and then renames dependent records in sequence on
	 * the same connection: sysCon, sysConProd, mapping specification names, code values and the
	 * csm environment map. Each rename step that fails rolls back, logs and returns false before
	 * the next one runs. When isInternalService is true, no commit happens here and the caller
	 * owns the transaction.
	 */
	public final boolean updateSystemDetails(SMSystem sysDef, String oldSystemName, String newSystemName, String systemId,
			Connection conn, boolean retainConnection, boolean isInternalService) {
		boolean statusSystem = false;
		PreparedStatement ps = null;
		try {
			// A caller's connection is used only when retainConnection is true and the connection
			// is non-null. Otherwise the method takes one from the pool, and since
			// retainConnection is then false, the finally releases it.
			if (!retainConnection || conn == null) {
				retainConnection = false;
				conn = ADSConnectionPool.getConnection();
			}

			// With isInternalService set, auto-commit is left as the caller set it and neither
			// commit below runs, so the caller decides when the work becomes permanent.
			if (!isInternalService) {
				conn.setAutoCommit(false);
			}
			// getAuditHistory() must not return null; a NullPointerException here goes to the
			// outer catch and the result is false.
			AuditHistory auditHistory = sysDef.getAuditHistory();
			String lastModifiedBy = auditHistory.getLastModifiedBy();
			try {
				Timestamp lastModifiedDate = CommonDao.getDateTime();
				String systemDescriptionLong = sysDef.getSystemDescriptionLong();
				String systemBusinessPurposeShort = sysDef.getSystemBusinessPurposeShort();
				String systemPrimaryMoveType = sysDef.getSystemPrimaryMoveType();
				String systemOwnerFullName = sysDef.getSystemOwnerFullName();
				String systemOwnerTelephone = sysDef.getSystemOwnerTelephone();
				String systemOwnerEmail = sysDef.getSystemOwnerEmail();
				String release = sysDef.getRelease();
				String serverPlatform = sysDef.getServerPlatform();
				String serverOSVersion = sysDef.getServerOSVersion();
				String dbmsPlatform = sysDef.getDBMSPlatform();
				String dbmsVersion = sysDef.getDBMSVersion();
				// Concatenating with "" turns the bean's counts into their String form for the
				// text columns.
				String avgNumUsers = "" + sysDef.getAverageNamedUsersCount();
				String avgConcurrentUsers = "" + sysDef.getAverageConcurrentUsersCount();
				String specialInstructions = sysDef.getSpecialInsructionsComments();
				String dailyBatchExtractWindow = sysDef.getDailyBatchExtractWindow();
				String totalNumTables = "" + sysDef.getTotalTableCount();
				if ("".equals(totalNumTables)) {
					totalNumTables = "0";
				}
				String totalDBSizeInGB = sysDef.getTotalDBSizeInGB();
				String endOfDayDefinition = sysDef.getEndOfDayDefinition();
				String fileManagmentSystemType = sysDef.getFileManagmentSystemType();
				String fileLocation = sysDef.getFileLocation();
				String esbPlatformType = sysDef.getESBPlatformType();
				String esbqManagerName = sysDef.getESBQManagerName();
				String dataStewardName = sysDef.getDataStewardName();
				String sdiFlag = "N";
				// SDI flag is "Y" when the bean carries any SDI classification, otherwise "N".
				if (sysDef.getSDIClassifications().size() > 0) {
					sdiFlag = "Y";
				}
				// Inline SQL with 30 placeholders; the bindings below follow the SET list in order
				// and end with SYSTEM_ID. There is no external tool data source column here,
				// unlike the statement used by updateSystem.
				ps = conn.prepareStatement("UPDATE SYSTEM_DEFINITION_DETAILS set DBMS_VERSION=?,"
						+ "AVG_NUM_NAMED_USERS=? ," + "SYSTEM_DESCRIPTION_LONG= ? , " + "AVG_NUM_CONCURRENT_USERS=?, "
						+ "SYSTEM_BUSINESS_PURPOSE_SHORT= ?," + "SPECIAL_INSRUCTIONS_COMMENTS=?,"
						+ "SYSTEM_MOVE_TYPE_SRC_TGT= ?," + "DAILY_BATCH_EXTRACT_WINDOW=?, "
						+ "SYSTEM_OWNER_FULL_NAME= ?, " + "TOTAL_NUM_TABLES=?," + "SYSTEM_OWNER_TEL= ?, "
						+ "TOTAL_DB_SIZE_GIGABYTES=?," + "SYSTEM_OWNER_EMAIL=?," + "DEFINITION_OF_END_OF_DAY=?,"
						+ "RELEASE=?," + "FILE_MANAGMENT_SYSTEM_TYPE=?," + "SERVER_PLATFORM=?," + "FILE_LOCATION=?, "
						+ "SERVER_OS_VERSION=?," + "ESB_PLATFORM_TYPE=?," + "DBMS_PLATFORM=?," + "ESB_Q_MGR_NAME=?, "
						+ "LAST_MODIFIED_BY=?, " + "LAST_MODIFIED_DATE_TIME=?," + "SYSTEM_NAME=?, "
						+ "DATA_STEWARD_NAME = ?, " + "SDI_FLAG = ? , SDI_CLASS_ID = ? , SDI_DESCRIPTION = ? "
						+ "where SYSTEM_ID=?");

				ps.setString(1, dbmsVersion);
				ps.setString(2, avgNumUsers);
				ps.setString(3, systemDescriptionLong);
				ps.setString(4, avgConcurrentUsers);
				ps.setString(5, systemBusinessPurposeShort);
				ps.setString(6, specialInstructions);
				ps.setString(7, systemPrimaryMoveType);
				ps.setString(8, dailyBatchExtractWindow);
				ps.setString(9, systemOwnerFullName);
				ps.setString(10, totalNumTables);
				ps.setString(11, systemOwnerTelephone);
				ps.setString(12, totalDBSizeInGB);
				ps.setString(13, systemOwnerEmail);
				ps.setString(14, endOfDayDefinition);
				ps.setString(15, release);
				ps.setString(16, fileManagmentSystemType);
				ps.setString(17, serverPlatform);
				ps.setString(18, fileLocation);
				ps.setString(19, serverOSVersion);
				ps.setString(20, esbPlatformType);
				ps.setString(21, dbmsPlatform);
				ps.setString(22, esbqManagerName);
				ps.setString(23, lastModifiedBy);
				ps.setTimestamp(24, lastModifiedDate);
				ps.setString(25, newSystemName);
				// An empty steward name is stored as null.
				ps.setString(26, "".equals(dataStewardName) ? null : dataStewardName);
				ps.setString(27, sdiFlag);
				// SDI class id and SDI description are always written as null.
				ps.setString(28, null);
				ps.setString(29, null);
				// A non-numeric systemId throws NumberFormatException, which reaches the outer
				// catch and returns false.
				int id = Integer.parseInt(systemId);
				ps.setInt(30, id);
				int noRows = ps.executeUpdate();
				if (noRows > 0) {
					statusSystem = true;
					// Save sensitive data indicator associations
					String prodKey = ApplicationUtil.generateRandomString(9);
					PermissionChecker.setPermissionContext(prodKey, userDetails);
					new SystemManagerService(new SystemManagerUtil(prodKey));
					List sdiList = SystemManagerService.toSdiAssociations(sysDef.getSDIClassifications());
					SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
					// Associations are saved through a map keyed by the numeric system id, with
					// the converted list as its only value.
					HashMap associationMap = new HashMap();
					associationMap.put(id, sdiList);
					sdiAssociationDao.saveAssociationsByMap(associationMap, Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID),
							conn, true);
				}
				// Outside internal calls, the definition update and its associations are committed
				// here, before any rename step. A rollback in a later step therefore cannot undo
				// them.
				if (!isInternalService) {
					conn.commit();
				}
			} catch (SQLException e) {
				conn.rollback();
				logger.error("Exception Occured in Method updateSystem: " + systemId, e);
				statusSystem = false;
			} finally {
				ADSConnectionPool.release(ps);
			}
			if (!statusSystem) {
				return statusSystem;
			}
			// Lineage sync runs once the definition update has succeeded, whatever the rename
			// steps below do.
			LineageGraphEngine.syncMetadataThread2(Arrays.asList(systemId), AMMObjectTypes.SM_SYSTEM_ID, false);
			try {
				// Binds the new name and then the old one. An SQLException rolls back, marks
				// failure, and the check after the finally returns before the next step runs.
				ps = SqlQueryLoader.prepareStatement(conn, "com.ads.sm.updateSysConSystemName");
				ps.setString(1, newSystemName);
				ps.setString(2, oldSystemName);
				ps.executeUpdate();
			} catch (SQLException e) {
				conn.rollback();
				logger.error("Exception Occured during Method updateSysConSystemName ", e);
				statusSystem = false;
			} finally {
				ADSConnectionPool.release(ps);
			}
			if (!statusSystem) {
				return statusSystem;
			}

			try {
				ps = SqlQueryLoader.prepareStatement(conn, "com.ads.sm.updateSysConProdSystemName");
				ps.setString(1, newSystemName);
				ps.setString(2, oldSystemName);
				ps.executeUpdate();
			} catch (SQLException e) {
				conn.rollback();
				logger.error("Exception Occured during Method updateSysConProdSystemName ", e);
				statusSystem = false;
			} finally {
				ADSConnectionPool.release(ps);
			}
			if (!statusSystem) {
				return statusSystem;
			}

			// update mapping specification system names

			Timestamp lastModifiedDate = CommonDao.getDateTime();
			// Mapping specifications store each side's system names as newline-separated lists, so
			// every row is read, its four lists are rebuilt with the old name replaced, and all
			// rows are written back in one batch.
			try {
				boolean needBatchUpdate = false;
				List<Integer> snaList = new ArrayList<>();
				ps = SqlQueryLoader.prepareStatement(conn, "com.ads.sm.systemhelper.selsysnames");
				PreparedStatement updateps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.sm.systemhelper.updatesysnames");
				ResultSet rs = ps.executeQuery();
				// Every row from the query is added to the batch, whether or not it changed. Rows
				// that do not mention the old name are rewritten with trimmed values and keep
				// their own LAST_MODIFIED_DATE_TIME.
				while (rs.next()) {
					String srcSysName = rs.getString("SRC_SYSTEM_NAME");
					String tgtSysName = rs.getString("TGT_SYSTEM_NAME");
					String baseTgtSysName = rs.getString("BASE_TGT_SYSTEM_NAME");
					String baseSrcSysName = rs.getString("BASE_SRC_SYSTEM_NAME");
					boolean skipUpdate = true;
					// All four name columns must be non-null. Splitting a null throws
					// NullPointerException, which skips this catch and lands in the outer one, so
					// the method returns false.
					String[] srcSysNames = srcSysName.split("\n");
					String[] tgtSysNames = tgtSysName.split("\n");
					String[] baseSrcSysNames = baseSrcSysName.split("\n");
					String[] baseTgtSysNames = baseTgtSysName.split("\n");
					StringBuilder sourceName = new StringBuilder();
					StringBuilder targetName = new StringBuilder();
					StringBuilder baseSourceName = new StringBuilder();
					StringBuilder baseTargetName = new StringBuilder();
					// Each list keeps its order. Stored "A\nB" with old name "A" and new name "C"
					// becomes "\nC\nB", and cleanValue trims the leading newline to "C\nB".
					// Matching is exact and case-sensitive, and every matching entry is replaced.
					for (int j = 0; j < srcSysNames.length; j++) {
						if (oldSystemName.equals(srcSysNames[j])) {
							skipUpdate = false;
							sourceName.append('\n');
							sourceName.append(newSystemName);
						} else {
							sourceName.append('\n');
							sourceName.append(srcSysNames[j]);
						}
					}
					for (int j = 0; j < tgtSysNames.length; j++) {
						if (oldSystemName.equals(tgtSysNames[j])) {
							skipUpdate = false;
							targetName.append('\n');
							targetName.append(newSystemName);
						} else {
							targetName.append('\n');
							targetName.append(tgtSysNames[j]);
						}
					}
					for (int j = 0; j < baseSrcSysNames.length; j++) {
						if (oldSystemName.equals(baseSrcSysNames[j])) {
							skipUpdate = false;
							baseSourceName.append('\n');
							baseSourceName.append(newSystemName);
						} else {
							baseSourceName.append('\n');
							baseSourceName.append(baseSrcSysNames[j]);
						}
					}
					for (int j = 0; j < baseTgtSysNames.length; j++) {
						if (oldSystemName.equals(baseTgtSysNames[j])) {
							skipUpdate = false;
							baseTargetName.append('\n');
							baseTargetName.append(newSystemName);
						} else {
							baseTargetName.append('\n');
							baseTargetName.append(baseTgtSysNames[j]);
						}
					}
					updateps.setString(1, cleanValue(sourceName.toString()));
					updateps.setString(2, cleanValue(targetName.toString()));
					updateps.setString(3, cleanValue(baseSourceName.toString()));
					updateps.setString(4, cleanValue(baseTargetName.toString()));
					// Only rows that actually contained the old name get the new timestamp; a row
					// the rename did not touch keeps its previous one.
					updateps.setTimestamp(5, skipUpdate ? rs.getTimestamp("LAST_MODIFIED_DATE_TIME") : lastModifiedDate);
					updateps.setString(6, rs.getString("MAP_SEQ_ID"));
					updateps.addBatch();
					needBatchUpdate = true;
					if (!skipUpdate) {
						snaList.add(Integer.valueOf(rs.getString("MAP_SEQ_ID")));
					}
				}
				// executeBatch is skipped when the query returned no rows, so an empty batch is
				// never sent.
				if (needBatchUpdate) {
					updateps.executeBatch();
				}
				ADSConnectionPool.release(rs, updateps);
			} catch (SQLException e) {
				// A batch or query failure rolls back the work not yet committed and stops the
				// method at the next check.
				conn.rollback();
				logger.error("Exception Occured during Method updateMappingSpecification ", e);
				statusSystem = false;
			} finally {
				ADSConnectionPool.release(ps);
			}
			if (!statusSystem) {
				return statusSystem;
			}
			// AuditTrail.recordAudit(0, null) runs once the mapping names have been updated,
			// before the code-value step.
			AuditTrail.recordAudit(0, null);
			try {
				ps = SqlQueryLoader.prepareStatement(conn, "com.ads.sm.updateCodeValue");
				ps.setString(1, newSystemName);
				ps.setString(2, oldSystemName);
				ps.executeUpdate();
			} catch (SQLException e) {
				// This is the only step that skips its rollback for internal service calls, so the
				// caller's transaction is left for the caller to handle.
				if(!isInternalService) {
					conn.rollback();
				}
				logger.error("Exception Occured during Method updateCodeValue ", e);
				statusSystem = false;
			} finally {
				ADSConnectionPool.release(ps);
			}
			if (!statusSystem) {
				return statusSystem;
			}
			try {
				ps = SqlQueryLoader.prepareStatement(conn, "com.ads.sm.updatecsmmapsystemenvironments");
				ps.setString(1, newSystemName);
				ps.setString(2, oldSystemName);
				ps.executeUpdate();
				// Second commit of the method: the rename steps become permanent together here,
				// after the definition update committed earlier.
				if (!isInternalService) {
					conn.commit();
				}
			} catch (SQLException e) {
				conn.rollback();
				logger.error("Exception Occured during Method updatecsmmapsystemenvironments ", e);
				statusSystem = false;
			} finally {
				ADSConnectionPool.release(ps);
			}
		} catch (Exception e) {
			// Catches anything outside the step handlers, such as a pool failure, a parse error or
			// a null bean part. It rolls back only for non-internal calls and returns false.
			if (conn != null) {
				try {
					if(!isInternalService) {
						conn.rollback();
					}
				} catch (SQLException e1) {
					logger.error("Exception Occured during Method updateSysConSystemName ", e1);
				}
			}
			logger.error("Exception Occured during Method updateSysConSystemName ", e);
			return false;
		} finally {
			// Only a connection this method obtained itself is released; a retained caller
			// connection stays open.
			if (!retainConnection) {
				ADSConnectionPool.release(conn);
			}
		}
		return statusSystem;
	}

	/**
	 * This method is responsible for fetching all the System information.
	 * 
	 * @return
	 */

	public final List getAllSystems() {
		// Lists the systems through the user-aware DAO, passing null and false. A DaoException
		// gives an empty list, which isSystemNameAvailable then reads as "no name taken".
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.getAllSystems(null, false);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList();
	}

	/**
	 * Whether the list is limited to the user's assigned systems is decided by the
	 * ENFORCE_USER_ASSIGNMENT_IN_SM constant passed to the DAO.
	 */
	public final List getSystemsForUser() {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.listSystemsForUser(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList();
	}

	/**
	 * Static and user-less: looks the name up through getSystemBusProperties and gives an empty
	 * list on a DaoException.
	 */
	public static List getSystemsByName(String systemName) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			return systemDetailsDao.getSystemBusProperties(systemName);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList();
	}

	/**
	 * Returns an empty SystemVO, not null, when the DAO throws, so callers detect a miss from its
	 * fields.
	 */
	public final SystemVO getSystem(String systemId) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.getSystemById(systemId);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new SystemVO();
	}

	/**
	 * Checks whether the user is permitted on every environment of the system.
	 * 
	 * @param sysId
	 * @return
	 */

	public final boolean canUserAccessSystem(String sysId) {
		// Returns false as soon as one environment fails the role or user permission check. A
		// system with no environments passes, and any exception yields false.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);

		try {

			ReportingDashboardData reportingDashboardData = new ReportingDashboardData();
			List systemEnvironmentDetailVO;

			systemEnvironmentDetailVO = reportingDashboardData.getSystemEnvironments(sysId);
			Iterator it = systemEnvironmentDetailVO.iterator();

			while (it.hasNext()) {
				SystemEnvironmentVO systemEnvironmentVO = (SystemEnvironmentVO) it.next();
				if (!ApplicationUtil.isRoleOrUserPermitted(systemEnvironmentVO.getSceid(),
						AMMObjectTypes.SM_ENVIRONMENT_ID, userDetails)) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

		return false;
	}

	/** This method is responsible for loading metadata systems(documents) */

	public final List<ObjectDocumentVO> getSystemDocuments(String systemId) {
		// Document list of one system from the user-aware DAO; any exception, not only
		// DaoException, gives an empty list.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.getSystemDocuments(systemId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new ArrayList<>();
	}

	/**
	 * Returns the DAO's document count for the system; any exception gives 0, the same value as a
	 * system with no documents.
	 */
	public final int getSystemCount(String sysId) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.getSystemDocumentCount(sysId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return 0;
	}

	/**
	 * Name search through the user-aware DAO, with assignment enforcement taken from
	 * ENFORCE_USER_ASSIGNMENT_IN_SM; empty list on a DaoException.
	 */
	public final List searchSystems(String systemName) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.searchSystems(systemName, ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList();
	}

	/** This Method is responsible to Get DashBoard Preference */

	public static JSONObject getDashboardPreferences(String loggedInUserId, String preferenceType) {

		JSONObject dashboardPereferences = null;
		JSONObject preferences = null;
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		String dashboardPreference = dbUtilDAO.getUserPreference(loggedInUserId, preferenceType);
		// On the first read, when nothing is stored, the default layout is built, saved for the
		// user and then parsed, so later calls read the stored copy.
		if (ApplicationUtil.isNullOrEmpty(dashboardPreference)) {
			// Both ids are the system object type, so every default section that carries a tId
			// refers to systems.
			final String topObjectTypeId = AMMObjectTypes.SM_SYSTEM_ID;
			final String scheduleObjectTypeId = AMMObjectTypes.SM_SYSTEM_ID;

			// The default is assembled as text and parsed below, so it must stay valid JSON. Each
			// section's keys (tId, rc, hc) are stored as written here.
			dashboardPreference = "{\"topObjects\":{\"tId\":" + topObjectTypeId + ",\"rc\":5},"
					+ "\"dataLineage\":{\"tId\":" + topObjectTypeId + ",\"rc\":5}," + "\"associations\":{\"tId\":"
					+ scheduleObjectTypeId + ",\"rc\":5}," + "\"sdiOverview\":{\"tId\":" + scheduleObjectTypeId + "},"
					+ "\"upComingSchedule\":{\"rc\":5,\"hc\":\"#f57c00\"}," + "\"lastSchedule\":{\"rc\":5,\"hc\":\"#616161\"},"
					+ "\"dashBoardStatistics\":{\"hc\":\"#3f51b5\"}" + "}";

			dbUtilDAO.insertORUpdateUserPreference(loggedInUserId, preferenceType, dashboardPreference);
			preferences = new JSONObject(dashboardPreference);
		} else {
			// Stored text that is not a JSON object makes this constructor throw JSONException,
			// which this method does not catch.
			preferences = new JSONObject(dashboardPreference);
		}
		// The result always holds exactly the seven known sections. Any other stored key is
		// dropped, and a missing section gets a fallback object here instead of being left out.
		dashboardPereferences = new JSONObject();
		dashboardPereferences
				.put("topObjects",
						!preferences.has("topObjects") ? new JSONObject("{\"rc\":5,\"hc\":\"#26276D\"}")
								: preferences.getJSONObject("topObjects"));

		dashboardPereferences.put("dataLineage", !preferences.has("dataLineage")
				? new JSONObject("{\"rc\":5,\"hc\":\"#26276D\"}") : preferences.getJSONObject("dataLineage"));

		dashboardPereferences.put("associations", !preferences.has("associations") ? new JSONObject("{\"hc\":\"#26276D\"}")
				: preferences.getJSONObject("associations"));

		dashboardPereferences.put("sdiOverview",
				!preferences.has("sdiOverview") ? new JSONObject("{\"hc\":\"#26276D\"}")
						: preferences.getJSONObject("sdiOverview"));

		dashboardPereferences.put("upComingSchedule",
				!preferences.has("upComingSchedule") ? new JSONObject("{\"hc\":\"#f57c00\"}")
						: preferences.getJSONObject("upComingSchedule"));

		dashboardPereferences.put("lastSchedule",
				!preferences.has("lastSchedule") ? new JSONObject("{\"hc\":\"#616161\"}")
						: preferences.getJSONObject("lastSchedule"));

		dashboardPereferences.put("dashBoardStatistics",
				!preferences.has("dashBoardStatistics") ? new JSONObject("{\"hc\":\"#3f51b5\"}")
						: preferences.getJSONObject("dashBoardStatistics"));
		return dashboardPereferences;
	}

	/** This Method is responsible for save DashBoard Preference */

	public static void saveDashboardPreferences(String loggedInUserId, String preferenceType, String preferenceValue) {
		// Inserts or replaces the stored value as given, without parsing it; failures are logged
		// and not reported to the caller.
		try {

			DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
			dbUtilDAO.insertORUpdateUserPreference(loggedInUserId, preferenceType, preferenceValue);

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in setBGMDashboardpreferences() method: " + e.getMessage()),
					e);
		}
	}

	/**
	 * Looks up one environment by system id and environment name; an empty SystemEnvironmentVO
	 * comes back on a DaoException.
	 */
	public static SystemEnvironmentVO getEnvironment(String systemId, String systemEnvironmentName) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			return systemDetailsDao.getSystemEnvironment(systemId, systemEnvironmentName);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new SystemEnvironmentVO();
	}

	/**
	 * Loads an environment by environment and system, passing -1 as the numeric id. It decrypts
	 * the secret code with ApplicationUtil.decryptPassword and copies the workflow status title
	 * onto the loaded form.
	 */
	public static SystemEnvironmentForm loadEnvironmentFormBySystem(String environmentId, String systemId,
			SystemEnvironmentForm systemEnvironmentForm) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		JSONObject workflowStatus = null;
		try {
			SystemEnvironmentForm loadedForm = systemDetailsDao.loadSystemEnvironmentDetails(environmentId, systemId,
					systemEnvironmentForm, -1);
			// Decryption is skipped when no secret code is stored, so a null stays null.
			if (loadedForm.getSecretCode() != null) {
				loadedForm.setSecretCode(ApplicationUtil.decryptPassword(loadedForm.getSecretCode()));
			}
			WorkflowStatusService workflowService = new WorkflowStatusService(ApplicationUtil.getCurrentUser());
			workflowStatus = WorkflowStatusService.getStatusJson(loadedForm.getSce_id() + "",
					AMMObjectTypes.SM_ENVIRONMENT_ID);
			// A status JSON without statusTitle gives an empty workflow status rather than null.
			if (workflowStatus.has("statusTitle")) {
				loadedForm.setWorkflowStatus(String.valueOf(workflowStatus.get("statusTitle")));
			} else {
				loadedForm.setWorkflowStatus("");
			}
			return loadedForm;
		} catch (DaoException | JSONException e) {
			logger.debug("Exception Occured ", e);
		}
		return new SystemEnvironmentForm();
	}

	/**
	 * Variant keyed by the numeric environment id, with empty system and environment strings. The
	 * secret code is decrypted with CryptoLibrary instead of ApplicationUtil.
	 */
	public static SystemEnvironmentForm loadEnvironmentFormById(int sceid, SystemEnvironmentForm systemEnvironmentForm) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		JSONObject workflowStatus = null;
		CryptoLibrary cryptoLibrary = new CryptoLibrary();
		try {
			// fetch system environment details
			SystemEnvironmentForm loadedForm = systemDetailsDao.loadSystemEnvironmentDetails("", "",
					systemEnvironmentForm, sceid);
			if (loadedForm.getSecretCode() != null) {
				try {
					// A secret code that fails to decrypt is cleared to null and the load
					// continues, so a bad stored value does not block the form.
					loadedForm.setSecretCode(cryptoLibrary.decrypt(loadedForm.getSecretCode()));
				} catch (Exception e) {
					logger.debug("Exception Occured ", e);
					loadedForm.setSecretCode(null);
				}
			}
			WorkflowStatusService workflowService = new WorkflowStatusService(ApplicationUtil.getCurrentUser());
			workflowStatus = WorkflowStatusService.getStatusJson(sceid + "", AMMObjectTypes.SM_ENVIRONMENT_ID);
			if (workflowStatus.has("statusTitle")) {
				loadedForm.setWorkflowStatus(String.valueOf(workflowStatus.get("statusTitle")));
			} else {
				loadedForm.setWorkflowStatus("");
			}
			return loadedForm;
		} catch (DaoException | JSONException e) {
			logger.debug("Exception Occured ", e);
		}
		return new SystemEnvironmentForm();
	}

	/**
	 * @param systemName
	 * @param isMetadataPage
	 * @param isdResView
	 * @param includeSynonymFlag
	 * @return
	 */

	public final List getSystemTables(String systemName, boolean isMetadataPage, boolean isdResView,
			boolean includeSynonymFlag) {
		// Passes the three flags to getSystemEnvs in the same order; empty list on a DaoException.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.getSystemEnvs(systemName, isMetadataPage, isdResView, includeSynonymFlag);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList();
	}

	/**
	 * Uses the static DAO lookup by system, environment and database type; empty list on a
	 * DaoException.
	 */
	public static List getSchemaNames(String systemName, String environmentName, String databaseType) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			return SystemDetailsDao.getSystemEnvs(systemName, environmentName, databaseType);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList();
	}

	/**
	 * A DaoException from the configured-table lookup yields an empty list; the fallback call
	 * handles its own failures the same way.
	 */
	public final List getTablesWithFallback(String systemName, boolean includeSynonymFlag, String environmentName) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			List tablesList = systemDetailsDao.getConfiguredSystemEnvs(systemName, environmentName);
			// When no tables are configured for the environment, all system tables are returned
			// instead. The caller's flag here is the metadata-page flag and is passed as such.
			if (tablesList.isEmpty()) {
				tablesList = getSystemTables(systemName, includeSynonymFlag, false, false);
			}
			return tablesList;
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList();
	}

	/**
	 * This method is responsible for fetching all documents uploaded by user.
	 * 
	 * @return
	 */

	public static List getMetadataList(String systemId) {

		// Static document list by system id, without user context; empty list on a DaoException.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			return systemDetailsDao.getSystemDocs(systemId);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList();
	}

	/**
	 * Resolves a system name to its id through String.valueOf. On a DaoException the name itself
	 * is returned, so callers may get either an id or their own input back.
	 */
	public static String getMetadataString(String systemName) {

		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			return String.valueOf(systemDetailsDao.getSystemId(systemName));

		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return systemName;
	}

	/**
	 * Passes the records to getSystemIds and returns the DAO's list; a DaoException gives a new
	 * empty list, not the input.
	 */
	public static ArrayList<Hashtable<String, String>> processRecords(ArrayList<Hashtable<String, String>> records) {
		SystemDetailsDao dao = new SystemDetailsDao();
		try {
			return dao.getSystemIds(records);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList<>();
	}

	/**
	 * Returns the system name the DAO finds for the id, or an empty string on a DaoException.
	 */
	public static String getSystemStatusText(String systemId) {
		SystemDetailsDao dao = new SystemDetailsDao();
		try {
			return dao.getSystemName(systemId);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return "";
	}

	/**
	 * Builds the data dictionary workbook from the fixed key list; the key order there is the
	 * order handed to DataDictionaryWorkbookBuilder.build.
	 */
	public final Workbook exportDataDictionary() {
		DataDictionaryWorkbookBuilder builder = new DataDictionaryWorkbookBuilder();
		ArrayList columnNames = getDataDictionaryColumns();
		return builder.build(columnNames);
	}

	/**
	 * Raw list returned as ArrayList<String>. Entries go to the builder exactly as written, so
	 * renaming or reordering one changes what the builder receives.
	 */
	private static ArrayList<String> getDataDictionaryColumns() {
		ArrayList systemDetails = new ArrayList();
		systemDetails.add("TABLE_NAME");
		systemDetails.add("TABLE_DEF");
		systemDetails.add("TABLE_COMMENTS");
		systemDetails.add("LOGICAL_TABLE_NAME");
		systemDetails.add("COLUMN_NAME");
		systemDetails.add("COL_DEF");
		systemDetails.add("LOGICAL_COLUMN_NAME");
		systemDetails.add("COL_DATATYPE");
		systemDetails.add("COL_DATA_DOMAIN");
		systemDetails.add("COL_LENGTH");
		systemDetails.add("COL_PRECISION");
		systemDetails.add("COL_DB_DEFAULT_VALUE");
		systemDetails.add("COL_ETL_DEFAULT_VALUE");
		systemDetails.add("COL_IDENTITY_FLAG");
		systemDetails.add("COL_NULLABLE_FLAG");
		systemDetails.add("MIN_VALUE");
		systemDetails.add("MAX_VALUE");
		systemDetails.add("PERCENT_NULL_VALUE");
		systemDetails.add("COL_SCALE");
		systemDetails.add("PRIMARY_KEY_FLAG");
		systemDetails.add("NATURAL_KEY_FLAG");
		systemDetails.add("FOREIGN_KEY_FLAG");
		systemDetails.add("FK_TABLE_NAME");
		systemDetails.add("FK_COLUMN_NAME");
		systemDetails.add("COLUMN_COMMENTS");
		systemDetails.add("TABLE_USER_DEFINITION1");
		systemDetails.add("TABLE_USER_DEFINITION2");
		systemDetails.add("TABLE_USER_DEFINITION3");
		systemDetails.add("TABLE_USER_DEFINITION4");
		systemDetails.add("TABLE_USER_DEFINITION5");
		systemDetails.add("TABLE_USER_DEFINITION6");
		systemDetails.add("TABLE_USER_DEFINITION7");
		systemDetails.add("TABLE_USER_DEFINITION8");
		systemDetails.add("TABLE_USER_DEFINITION9");
		systemDetails.add("TABLE_USER_DEFINITION10");
		systemDetails.add("TABLE_USED_IN_GAP_ANALYTSIS");
		systemDetails.add("COLUMN_USER_DEFINITION1");
		systemDetails.add("COLUMN_USER_DEFINITION2");
		systemDetails.add("COLUMN_USER_DEFINITION3");
		systemDetails.add("COLUMN_USER_DEFINITION4");
		systemDetails.add("COLUMN_USER_DEFINITION5");
		systemDetails.add("COLUMN_USER_DEFINITION6");
		systemDetails.add("COLUMN_USER_DEFINITION7");
		systemDetails.add("COLUMN_USER_DEFINITION8");
		systemDetails.add("COLUMN_USER_DEFINITION9");
		systemDetails.add("COLUMN_USER_DEFINITION10");
		systemDetails.add("COLUMN_USED_IN_GAP_ANALYSIS");
		systemDetails.add("FILE_TYPE");
		systemDetails.add("FILE_STARTING_POSITION");
		systemDetails.add("TABLE_CLASS");
		systemDetails.add("TABLE_ALIAS");
		systemDetails.add("COLUMN_CLASS");
		systemDetails.add("COLUMN_ALIAS");
		systemDetails.add("BUSINESS_KEY_FLAG");
		systemDetails.add("INSERT_ORDER");
		return systemDetails;
	}

	/**
	 * The call's whole effect is SystemDetailsDao.encryptEnvPasswords.
	 */
	public static void refreshSystemCache() {
		SystemDetailsDao sysDetailsDao = new SystemDetailsDao();
		sysDetailsDao.encryptEnvPasswords();

	}

	/**
	 * @param driver
	 * @param url
	 * @param user
	 * @param secretCode
	 * @param databaseOptions
	 * @return
	 */

	public static String testDatabaseConnection(String driver, String url, String user, String secretCode,
			String databaseOptions) {
		// Sets the Oracle SSL properties before the test only when the OracleEnableSSLConnection
		// option parses true (false when absent), and resets them after. The test always uses
		// USERID_PASSWORD authentication with empty OAuth credentials.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		if (ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(databaseOptions, "OracleEnableSSLConnection"), false)) {
			ApplicationUtil.setOracleSSLSystemProperties(databaseOptions);
		}
		String testJdbcConnection = systemDetailsDao.testJdbcConnection(driver, url, user, secretCode, "USERID_PASSWORD", "");
		if (ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(databaseOptions, "OracleEnableSSLConnection"), false)) {
			ApplicationUtil.resetOracleSSLSystemProperties();
		}
		return testJdbcConnection;
	}

	/**
	 * The properties are copied into a HashMap<String, Object> and passed to
	 * testSshBeelineConnection, whose string is returned as is.
	 */
	public static String runConnectionTest(String connectionType, HashMap<String, ?> runConTestProps) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		return systemDetailsDao.testSshBeelineConnection(new HashMap<String, Object>(runConTestProps));
	}

	/**
	 * Copies the properties into a HashMap<String, Object> and returns the result string of
	 * testSalesforceConnection.
	 */
	public static String testRestConnection(HashMap<String, ?> testRestConProps) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		return systemDetailsDao.testSalesforceConnection(new HashMap<String, Object>(testRestConProps));
	}

	/**
	 * @param tblCol
	 * @param columns
	 * @return
	 */

	public static String buildTreeRows(List<String> tblCol, List<String> columns) {
		// Produces a JavaScript-style object literal of rows. "EMP(VIEW)" gives
		// {id:'EMP(VIEW)',data:['EMP(VIEW)','VIEWS']}; a "(SYNONYM)" marker gives SYNONYMS, and
		// anything else gives TABLES.
		StringBuilder sb = new StringBuilder();
		if (columns != null) {
			// The columns are appended to the caller's own tblCol list, so that list grows with
			// every call that passes columns.
			tblCol.addAll(columns);
		}
		sb.append("{rows:[");
		Iterator tableIterator = tblCol.iterator();
		while (tableIterator.hasNext()) {
			String table = (String) tableIterator.next();
			sb.append("{id:'");
			sb.append(table);
			sb.append("',data:['");
			sb.append(table);
			sb.append("','");
			if (table.indexOf("(VIEW)") != -1) {
				sb.append("VIEWS");
			} else if (table.indexOf("(SYNONYM)") != -1) {
				sb.append("SYNONYMS");
			} else {
				sb.append("TABLES");
			}
			sb.append("']}");
			// A comma is written only between entries, so an empty list gives {rows:[]}.
			if (tableIterator.hasNext()) {
				sb.append(',');
			}
		}
		sb.append("]}");
		return sb.toString();
	}

	/**
	 * @param systemName
	 * @param sysEnvName
	 * @param systemEnvironmentForm
	 * @param selectedtables
	 * @param refreshConfig
	 * @param readComments
	 * @param environmentName
	 * @return
	 */

	public final DBEnvironment getMetadata(String systemName, String sysEnvName, SystemEnvironmentForm systemEnvironmentForm,
			List<String> selectedtables, boolean refreshConfig, boolean readComments, String environmentName, boolean scanSdi, boolean scanIndex) {
		// Scans an environment's metadata. It loads the stored form, lets user-entered credentials
		// override it, configures a DBHelper from type, flags and options, opens a provider,
		// checks the connection, gathers existing objects when refreshing, and hands everything to
		// the chosen schema loader.
		ApplicationUtil.logExecutionTime("SystemHelper.getMetadata() Start");
		List existingTables = new ArrayList();
		List existingSynonyms = new ArrayList();
		List existingViews = new ArrayList();
		// Captured before the load, so the caller's schema, user name and password are the values
		// used for the overrides below.
		String dataBaseName = systemEnvironmentForm.getDBMSInstanceSchema();
		String userName = systemEnvironmentForm.getUserName();
		String password = systemEnvironmentForm.getSecretCode();
		SystemEnvironmentForm loadedForm = loadEnvironmentFormBySystem(sysEnvName, systemName,
				systemEnvironmentForm);
		// For Snowflake URL in Scan Metadata
		if ("Snowflake".equalsIgnoreCase(loadedForm.getDataBaseType()) && loadedForm.getUrl().contains("\"")) {
			// A double quote in the URL is percent-encoded before it reaches DBHelper. For
			// example, a URL containing "W" (with quotes) ends up containing %22W%22.
			loadedForm.setUrl(loadedForm.getUrl().replaceAll("\"", "%22"));
		}
		// A non-empty user name replaces both the stored user name and the secret code; an empty
		// one keeps the stored credentials.
		if (StringUtils.isNotEmpty(userName)) {
			loadedForm.setUserName(userName);
			loadedForm.setSecretCode(password);
		}
		DBHelper dbHelper = new DBHelper();
		dbHelper.setDatabaseDriver(loadedForm.getDriverName());
		dbHelper.setDatabaseName(loadedForm.getDBMSName());
		dbHelper.setDatabasePassword(loadedForm.getSecretCode());
		// An empty stored schema falls back to the schema from the caller's form. Stored "" with
		// caller "HR" gives "HR"; stored "SALES" wins over "HR".
		String databaseSchema = "".equals(loadedForm.getDBMSInstanceSchema()) ? dataBaseName
				: loadedForm.getDBMSInstanceSchema();
		dbHelper.setDatabaseSchema(databaseSchema);
		DBEnvironment.DatabaseType environmentType = DBEnvironment.DatabaseType.None;
		// Four types are mapped to different names. SqlServerWindows uses driver type sqlserver,
		// and Hortonworks, Cloudera and MapR get environment types prefixed with BigData, such as
		// BigDataCloudera. All others pass through unchanged.
		if ("SqlServerWindows".equalsIgnoreCase(loadedForm.getDataBaseType())) {
			dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString("sqlserver"));
			environmentType = DBEnvironment.DatabaseType.getDatabaseType(loadedForm.getDataBaseType());
		} else if ("Hortonworks".equalsIgnoreCase(loadedForm.getDataBaseType())) {
			dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString("Hortonworks"));
			environmentType = DBEnvironment.DatabaseType.getDatabaseType("BigDataHortonWorks");
		} else if ("Cloudera".equalsIgnoreCase(loadedForm.getDataBaseType())) {
			dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString("Cloudera"));
			environmentType = DBEnvironment.DatabaseType.getDatabaseType("BigDataCloudera");
		} else if ("MapR".equalsIgnoreCase(loadedForm.getDataBaseType())) {
			dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString("MapR"));
			environmentType = DBEnvironment.DatabaseType.getDatabaseType("BigDataMapR");
		} else {
			dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString(loadedForm.getDataBaseType()));
			environmentType = DBEnvironment.DatabaseType.getDatabaseType(loadedForm.getDataBaseType());
		}
		dbHelper.setDatabaseUrl(loadedForm.getUrl());
		dbHelper.setDatabaseUserName(loadedForm.getUserName());
		// Each display flag is read case-insensitively, so only "Y" or "y" turns on reading
		// tables, views or synonyms.
		boolean readTables = "Y".equalsIgnoreCase(loadedForm.getTableDisplayFlag());
		boolean readViews = "Y".equalsIgnoreCase(loadedForm.getViewDisplayFlag());
		boolean readSynonyms = "Y".equalsIgnoreCase(loadedForm.getSynonymDisplayFlag());
		dbHelper.setReadTables(readTables);
		dbHelper.setReadViews(readViews);
		dbHelper.setReadSynonyms(readSynonyms);
		dbHelper.setScanOptions(loadedForm.getScanOptions());
		dbHelper.setReadComments(readComments);
		String databaseOptions = loadedForm.getDatabaseOptions();
		// Scan options are read by key from the environment's databaseOptions string and parsed
		// into a boolean, an int and a boolean.
		boolean scanNestedRefSynonyms = ApplicationUtil.parseStringToBoolean(ApplicationUtil.getDatabaseOption(databaseOptions, "scanNestedRefSynonyms"));
		dbHelper.setScanNestedRefSynonyms(scanNestedRefSynonyms);
		int queryBatchLimit = ApplicationUtil.parseInt(ApplicationUtil.getDatabaseOption(loadedForm.getDatabaseOptions(), "QueryBatchLimit"));
		dbHelper.setQueryBatchLimit(queryBatchLimit);
		boolean hasAccessToDBA = ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(loadedForm.getDatabaseOptions(), "HasAccessToDBA"));
		dbHelper.setHasAccessToDba(hasAccessToDBA);
		dbHelper.setImportSdi(scanSdi);
		dbHelper.setImportIndexes(scanIndex);
		ConnectionProvider connectionProvider = null;
		try {
			MetaDataLoader metaDataLoader = new MetaDataLoader();
			boolean isValid = true;
			// With a user-entered name, both the provider and the validity check use the edited
			// form. Without one, both go through MetaDataLoader by system and environment name.
			if (StringUtils.isNotEmpty(userName)) {
				connectionProvider = createConnectionPool(loadedForm);
			} else {
				connectionProvider = metaDataLoader.getSystemConnectionPool(systemName, sysEnvName);
			}

			if (StringUtils.isNotEmpty(userName)) {
				isValid = testSystemConnection(loadedForm);
			} else {
				isValid = metaDataLoader.validateConnection(systemName, sysEnvName);
			}
			// Existing tables, synonyms and views are fetched only for a refresh on a valid
			// connection; otherwise the loader receives empty lists.
			if (isValid && refreshConfig) {
				existingTables = metaDataLoader.getExistingTables(systemName, sysEnvName, loadedForm.getDataBaseType());
				existingSynonyms = metaDataLoader.getExistingSynonyms(systemName, sysEnvName);
				existingViews = metaDataLoader.getExistingViews(systemName, sysEnvName, loadedForm.getDataBaseType());
			}
			HashMap map = new HashMap<>();
			map.put("authenticationType", loadedForm.getAuthenticationType());
			// The loader is chosen from the DBHelper type string plus the authentication type, and
			// systemName must hold the numeric system id. A NumberFormatException or a null loader
			// goes to the catch, which returns an empty DBEnvironment.
			AbstractSchemaLoader dbUtilObj = getDbUtilObject(dbHelper.getDatabaseType().toString(), map);
			DBEnvironment dbEnvironment = dbUtilObj.loadEnvironment(Integer.parseInt(systemName), sysEnvName, environmentName, dbHelper,
					refreshConfig, readComments, connectionProvider, existingTables, existingViews, existingSynonyms, selectedtables);
			dbEnvironment.setEnvironmentType(environmentType);
			dbEnvironment.setEnvironmentId(loadedForm.getSce_id());
			// SSL properties are reset only on this success path; the catch below returns without
			// resetting them.
			ApplicationUtil.resetOracleSSLSystemProperties();
			return dbEnvironment;
		} catch (Exception e1) {
			logger.error("Exception occured in getMetadata() method : " + e1.getMessage(), e1);
			// Any failure returns a DBEnvironment carrying just the environment name, so callers
			// get no exception.
			return new DBEnvironment(sysEnvName);
		} finally {
			// The provider is closed on success and on failure. The end time is logged only when a
			// provider was created.
			if (connectionProvider != null) {
				connectionProvider.close();
				ApplicationUtil.logExecutionTime("SystemHelper.getMetadata() End");
			}
		}
	}

	/**
	 * @param dbType
	 * @param map
	 * @return
	 */

	private static AbstractSchemaLoader getDbUtilObject(String dbType, HashMap<String, Object> map) {
		// Chooses the loader type from database type and authentication type. Hortonworks,
		// Cloudera or MapR with Beeline authentication give the Beeline loader, and Salesforce
		// with RestAPI gives the RestAPI loader; anything else uses the database type itself.
		List<String> bigDataDbTypeList = new ArrayList<>();
		bigDataDbTypeList.add("Hortonworks");
		bigDataDbTypeList.add("Cloudera");
		bigDataDbTypeList.add("MapR");
		AbstractSchemaLoader dbUtilobj = null;
		try {
			// The big-data check is case-sensitive, while the authentication check is not and
			// ignores surrounding spaces. "cloudera" with "Beeline" therefore falls through to the
			// plain database-type loader.
			if (bigDataDbTypeList.contains(dbType) && "Beeline"
					.equalsIgnoreCase(map.get("authenticationType") == null ? "" : ((String) map.get("authenticationType")).trim())) {
				dbUtilobj = new LoaderFactory().createLoader("Beeline");
			} else if ("Salesforce".equalsIgnoreCase(dbType) && "RestAPI"
					.equalsIgnoreCase(map.get("authenticationType") == null ? "" : ((String) map.get("authenticationType")).trim())) {
				dbUtilobj = new LoaderFactory().createLoader("RestAPI");
			} else {
				dbUtilobj = new LoaderFactory().createLoader(dbType);
			}
		} catch (Exception e) {
			// A factory failure is logged and null is returned; callers such as getMetadata and
			// getSchemas2 then fail on the null inside their own catch blocks.
			Logger loggerObj = LogManager.getLogger(SystemHelper.class.getName());
			loggerObj.error("Exception occured in getDBUtilObject() method : " + e.getMessage(), e);
		}
		return dbUtilobj;
	}

	/**
	 * This method is responsible for fetching all the systems
	 * 
	 * @return
	 */

	public final List<SystemDetailsVO> getSystemDetailsList() {

		// Metadata summary through the user-aware DAO; an empty list on a DaoException.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.getMetadataSummary();
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return new ArrayList<>();

	}

	/**
	 * Case-insensitive match against every listed system: "Sales" is taken if "SALES" exists.
	 * Every element is cast to SystemDetailsVO, and an empty list from a failed lookup reports the
	 * name as free.
	 */
	public final boolean isSystemNameAvailable(final String systemName) {
		List systemList = getAllSystems();
		for (Object systemObject : systemList) {
			SystemDetailsVO systemVo = (SystemDetailsVO) systemObject;
			if (systemName.equalsIgnoreCase(systemVo.getSystemName())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks an environment's stored connection by type. A missing entry gives false. The database
	 * type "SAP" is tested through testSapConnection, Beeline and RestAPI authentication through
	 * their test calls, and everything else by opening a JDBC connection. Any exception yields
	 * false.
	 */
	public final boolean isConnectionExist(String systemName, String sysEnvName) {
		Connection conn = null;
		MetaDataLoader metaDataLoader = new MetaDataLoader();
		try {
			SystemDetails systemDetails = metaDataLoader.getSystemDetails1(systemName, sysEnvName);
			if (systemDetails == null) {
				return false;
			}
			if ("SAP".equalsIgnoreCase(systemDetails.databaseType)) {
				DBHelper dbHelper = new DBHelper();
				dbHelper.setDatabaseUserName(systemDetails.userName);
				dbHelper.setDatabasePassword(systemDetails.password);
				dbHelper.setIpAddress(systemDetails.ipAddress);
				dbHelper.setSystemNumber(systemDetails.systemNumber);
				dbHelper.setClient(systemDetails.client);
				dbHelper.setDestinationName(systemDetails.destination);
				dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString(systemDetails.databaseType));
				String sapStatus = testSapConnection(dbHelper);
				// The SAP test succeeds only when its status string splits on the backtick into
				// exactly two parts: "a`b" gives true, while a message without a backtick gives
				// false.
				String strArr[] = sapStatus.split("`");
				if (strArr.length == 2) {
					return true;
				} else {
					return false;
				}

			} else if (systemDetails.authenticationType != null
					&& "Beeline".equalsIgnoreCase(systemDetails.authenticationType.trim())) {
				HashMap testSshConnParam = new HashMap();
				testSshConnParam.put("url", systemDetails.url);
				testSshConnParam.put("sshPort", systemDetails.sshPort);
				testSshConnParam.put("kerberosPrincipal", systemDetails.kerberosPrincipal);
				testSshConnParam.put("ipAddress", systemDetails.ipAddress);
				testSshConnParam.put("userName", systemDetails.userName);
				testSshConnParam.put("password", systemDetails.password);

				String sshTestStatus = runConnectionTest(systemDetails.authenticationType.trim(), testSshConnParam);
				// The Beeline and RestAPI tests pass when their status text contains "true"
				// anywhere; a null status fails.
				if (sshTestStatus != null && sshTestStatus.contains("true")) {
					return true;
				} else {
					return false;
				}
			} else if (systemDetails.authenticationType != null
					&& "RestAPI".equalsIgnoreCase(systemDetails.authenticationType.trim())) {
				HashMap testRestConParam = new HashMap();
				testRestConParam.put("url", systemDetails.url);
				testRestConParam.put("userName", systemDetails.userName);
				testRestConParam.put("password", systemDetails.password);

				String restTestStatus = testRestConnection(testRestConParam);
				if (restTestStatus != null && restTestStatus.contains("true")) {
					return true;
				} else {
					return false;
				}
			} else {
				// Reaching the end with a non-null connection means success; the finally releases
				// it, and also handles the null left by the other branches.
				conn = metaDataLoader.getSystemConnection(systemName, sysEnvName);
				if (conn == null) {
					return false;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in isConnectionExist method", e);
			return false;
		} finally {
			ADSConnectionPool.release(conn);
		}
		return true;
	}

	/**
	 * Repeats the SAP and JDBC checks of isConnectionExist with the caller's user name and secret
	 * code. There is no Beeline or RestAPI branch and no null check, so a missing entry throws
	 * NullPointerException, which the catch turns into false.
	 */
	public final boolean isConnectionValid(String systemName, String sysEnvName, String userName, String secretCode) {
		Connection conn = null;
		MetaDataLoader metaDataLoader = new MetaDataLoader();
		try {
			SystemDetails systemDetails = metaDataLoader.getSystemDetails1(systemName, sysEnvName);
			if ("SAP".equalsIgnoreCase(systemDetails.databaseType)) {
				DBHelper dbHelper = new DBHelper();
				dbHelper.setDatabaseUserName(userName);
				dbHelper.setDatabasePassword(secretCode);
				dbHelper.setIpAddress(systemDetails.ipAddress);
				dbHelper.setSystemNumber(systemDetails.systemNumber);
				dbHelper.setClient(systemDetails.client);
				dbHelper.setDestinationName(systemDetails.destination);
				dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString(systemDetails.databaseType));
				String sapStatus = testSapConnection(dbHelper);
				String strArr[] = sapStatus.split("`");
				if (strArr.length == 2) {
					return true;
				} else {
					return false;
				}

			} else {
				conn = metaDataLoader.getSystemConnection(systemName, sysEnvName, userName, secretCode);
				if (conn == null) {
					return false;
				}
			}
		} catch (Exception e) {
			logger.error("Exception Occured in isConnectionExist method", e);
			return false;
		} finally {
			ADSConnectionPool.release(conn);
		}
		return true;
	}

	/**
	 * Tests the connection described by a form, not the stored one. Only the SAP host settings
	 * come from stored details; every other branch uses the form's own values, and any exception
	 * yields false.
	 */
	public final boolean testSystemConnection(SystemEnvironmentForm sysEnvForm) {
		String checkConn = "";
		boolean dbConnStatus = false;
		try {
			// SAP takes host, system number, client and destination from the stored details but
			// the user name and secret code from the form, and succeeds when the status splits
			// into two backtick-separated parts.
			if ("SAP".equalsIgnoreCase(sysEnvForm.getDataBaseType())) {
				SystemHelper sysHelper = new SystemHelper();
				SystemDetails systemDetails = MetaDataLoader.getSystemDetails1(sysEnvForm.getSystemId(), sysEnvForm.getSysEnvironmentName());
				DBHelper dbHelper = new DBHelper();
				dbHelper.setDatabaseUserName(sysEnvForm.getUserName());
				dbHelper.setDatabasePassword(sysEnvForm.getSecretCode());
				dbHelper.setIpAddress(systemDetails.ipAddress);
				dbHelper.setSystemNumber(systemDetails.systemNumber);
				dbHelper.setClient(systemDetails.client);
				dbHelper.setDestinationName(systemDetails.destination);
				dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString(systemDetails.databaseType));
				String sapStatus = testSapConnection(dbHelper);
				String strArr[] = sapStatus.split("`");
				if (strArr.length == 2) {
					dbConnStatus = true;
				} else {
					dbConnStatus = false;
				}

			} else {
				// Branches are tried in order: Beeline, RestAPI, KEY_PAIR or OAUTH, then plain
				// JDBC. The authentication type is compared case-insensitively, and only the
				// Beeline and RestAPI checks trim it first.
				if (sysEnvForm.getAuthenticationType() != null
						&& "Beeline".equalsIgnoreCase(sysEnvForm.getAuthenticationType().trim())) {
					HashMap testSshConnParam = new HashMap();
					testSshConnParam.put("url", sysEnvForm.getUrl());
					testSshConnParam.put("sshPort", sysEnvForm.getSshPort());
					testSshConnParam.put("kerberosPrincipal", sysEnvForm.getKerberosPrincipal());
					testSshConnParam.put("ipAddress", sysEnvForm.getIpAddress());
					testSshConnParam.put("userName", sysEnvForm.getUserName());
					testSshConnParam.put("password", sysEnvForm.getSecretCode());

					checkConn = runConnectionTest(sysEnvForm.getAuthenticationType().trim(), testSshConnParam);
				} else if (sysEnvForm.getAuthenticationType() != null
						&& "RestAPI".equalsIgnoreCase(sysEnvForm.getAuthenticationType().trim())) {
					HashMap testRestConParam = new HashMap();
					testRestConParam.put("url", sysEnvForm.getUrl());
					testRestConParam.put("userName", sysEnvForm.getUserName());
					testRestConParam.put("password", sysEnvForm.getSecretCode());
					checkConn = testRestConnection(testRestConParam);
				} else if (sysEnvForm.getAuthenticationType() != null && (sysEnvForm.getAuthenticationType().equalsIgnoreCase("KEY_PAIR") || sysEnvForm.getAuthenticationType().equalsIgnoreCase("OAUTH"))) {
					SystemDetailsDao sysDao = new SystemDetailsDao();
					checkConn = sysDao.testJdbcConnection(sysEnvForm.getDriverName(), sysEnvForm.getUrl(), sysEnvForm.getUserName(),
							sysEnvForm.getSecretCode(), sysEnvForm.getAuthenticationType(), sysEnvForm.getOauthCredentials());
				} else {
					checkConn = testDatabaseConnection(sysEnvForm.getDriverName(), sysEnvForm.getUrl(), sysEnvForm.getUserName(),
							sysEnvForm.getSecretCode(), sysEnvForm.getDatabaseOptions());
				}

				// Success means the returned text contains "true"; any other text leaves the
				// status false.
				if (checkConn.contains("true")) {
					dbConnStatus = true;
				}

			}

		} catch (Exception ex) {
			logger.error("Error in getSystemConnection " + ex.getMessage(), ex);
		}
		return dbConnStatus;
	}

	/**
	 * Stores the form's metadata options through updateMetadataOptions; a DaoException is logged
	 * and not reported.
	 */
	public static void createEnvironment(SystemEnvironmentForm SystemEnvironmentForm) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			systemDetailsDao.updateMetadataOptions(SystemEnvironmentForm);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
	}

	/**
	 * Mode "single" builds a provider from the form itself; any other mode uses MetaDataLoader's
	 * stored pool for the system and environment. The loader is chosen through getDbUtilObject, so
	 * Beeline and RestAPI routing applies.
	 */
	public final Map<String, String> getSchemas2(SystemEnvironmentForm systemEnvironmentForm, String mode) {
		ConnectionProvider connectionProvider = null;
		try {
			if ("single".equals(mode)) {
				connectionProvider = createConnectionPool(systemEnvironmentForm);
			} else {
				MetaDataLoader metaDataLoader = new MetaDataLoader();
				connectionProvider = metaDataLoader.getSystemConnectionPool(systemEnvironmentForm.getSystemId(),
						systemEnvironmentForm.getSysEnvironmentName());
			}
			HashMap map = new HashMap<>();
			map.put("authenticationType", systemEnvironmentForm.getAuthenticationType());
			AbstractSchemaLoader dataBaseUtil = getDbUtilObject(systemEnvironmentForm.getDataBaseType(), map);
			// The provider is closed in finally, on success and on an exception.
			return dataBaseUtil.loadSchemas(connectionProvider, systemEnvironmentForm.getDBMSInstanceSchema());
		} catch (Exception e) {
			// On failure the map below is returned empty instead of throwing.
			logger.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
		} finally {
			if (connectionProvider != null) {
				connectionProvider.close();
			}
		}
		return new LinkedHashMap<>();
	}

	/**
	 * Builds a provider from the form when the scan type is MDScan (any case) or the mode is
	 * exactly "single"; otherwise it uses the stored pool. Failures give an empty map.
	 */
	public final Map<String, String> getMetadataByType(final SystemEnvironmentForm systemEnvironmentForm, final String mode,
			final String scanType) {
		ConnectionProvider connectionProvider = null;
		try {
			if ("MDScan".equalsIgnoreCase(scanType) || "single".equals(mode)) {
				connectionProvider = createConnectionPool(systemEnvironmentForm);
			} else {
				MetaDataLoader metaDataLoader = new MetaDataLoader();
				connectionProvider = metaDataLoader.getSystemConnectionPool(systemEnvironmentForm.getSystemId(),
						systemEnvironmentForm.getSysEnvironmentName());
			}
			// The loader comes straight from LoaderFactory by database type, so the Beeline and
			// RestAPI routing of getDbUtilObject does not apply here.
			AbstractSchemaLoader dataBaseUtil = new LoaderFactory().createLoader(systemEnvironmentForm.getDataBaseType());
			return dataBaseUtil.loadSchemas(connectionProvider, systemEnvironmentForm.getDBMSInstanceSchema());
		} catch (Exception e) {
			logger.error("Exception occured in getMetadata() method : " + e.getMessage(), e);
		} finally {
			if (connectionProvider != null) {
				connectionProvider.close();
			}
			// SSL properties are reset on every exit, including a failure while building the
			// provider.
			ApplicationUtil.resetOracleSSLSystemProperties();
		}
		return new LinkedHashMap<>();
	}

	/**
	 * Turns a form into pool settings: URL placeholders filled, credentials and connection details
	 * copied, and options such as isolation, read-only, test query and Snowflake settings read by
	 * key from databaseOptions.
	 */
	private static DBProperties buildDbProperties(final SystemEnvironmentForm systemEnvironmentForm) {
		DBProperties dbProperties = new DBProperties();
		dbProperties.setAutoCommit(false);
		String url = systemEnvironmentForm.getUrl().replace("%PASSWORD%", systemEnvironmentForm.getSecretCode());
		url = url.replace("%password%", systemEnvironmentForm.getSecretCode());
		url = url.replace("%USERNAME%", systemEnvironmentForm.getUserName());
		url = url.replace("%username%", systemEnvironmentForm.getUserName());
		url = url.replace("%PORT%", systemEnvironmentForm.getPort());
		url = url.replace("%port%", systemEnvironmentForm.getPort());
		url = url.replace("%HOSTNAME%", systemEnvironmentForm.getIpAddress());
		url = url.replace("%hostname%", systemEnvironmentForm.getIpAddress());
		url = url.replace("%DATABASE%", systemEnvironmentForm.getDBMSName());
		url = url.replace("%database%", systemEnvironmentForm.getDBMSName());
		dbProperties.setUrl(url);
		dbProperties.setUserName(systemEnvironmentForm.getUserName());
		dbProperties.setSecretCode(systemEnvironmentForm.getSecretCode());
		dbProperties.setDriverName(systemEnvironmentForm.getDriverName());
		dbProperties.setDatabaseHost(systemEnvironmentForm.getIpAddress());
		dbProperties.setOauthCredentials(systemEnvironmentForm.getOauthCredentials());
		dbProperties.setAuthenticationType(systemEnvironmentForm.getAuthenticationType());
		dbProperties.setSshPort(systemEnvironmentForm.getSshPort());
		dbProperties.setKerberosPrincipal(systemEnvironmentForm.getKerberosPrincipal());
		dbProperties.setDatabaseType(DBProperties.DatabaseType.fromString(systemEnvironmentForm.getDataBaseType()));
		dbProperties.setTestConnectionPeriodically(false);
		// Pool sizing is fixed at 3 partitions with 5 to 50 connections each, so up to 150
		// connections, and periodic connection testing is off.
		dbProperties.setPartitions(3);
		dbProperties.setTestConnectionQuery(ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "TestConnectionQuery"));
		dbProperties.setMinimumConnectionsPerPartition(5);
		dbProperties.setMaximumConnectionsPerPartition(50);
		dbProperties
				.setTransactionIsolation(ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "TransactionIsolation"));
		dbProperties.setReadOnly(ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "IsReadOnly"));
		String isAutoCommi = ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "IsAutoCommit");
		String supportAutoCommi = ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "SupportAutoCommit");
		dbProperties.setDatabaseOptions(systemEnvironmentForm.getDatabaseOptions());
		dbProperties.setSnowflakeQueryType(ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "SnowflakeQueryType"));
		dbProperties.setSnowflakeFetchMetadataBy(
				ApplicationUtil.getDatabaseOption(systemEnvironmentForm.getDatabaseOptions(), "SnowflakefetchMetadataby"));
		// Auto-commit starts false and changes only when IsAutoCommit is present and non-empty; a
		// value that does not parse falls back to false.
		if (isAutoCommi != null && !"".equals(isAutoCommi)) {
			dbProperties.setAutoCommit(ApplicationUtil.parseBoolean(isAutoCommi, false));
		}

		// SupportAutoCommit is set only when present and non-empty, and a value that does not
		// parse counts as true.
		if (supportAutoCommi != null && !"".equals(supportAutoCommi)) {
			dbProperties.setSupportAutoCommit(ApplicationUtil.parseBoolean(supportAutoCommi, true));
		}
		dbProperties.setConnectionPoolType(DBProperties.ConnectionPoolType.fromString(systemEnvironmentForm.getConnectionPoolType()));
		return dbProperties;
	}

	/**
	 * Sets the Oracle SSL properties before building the provider when the settings ask for SSL.
	 * The caller must close the returned provider, and resetting the SSL properties is left to the
	 * caller.
	 */
	private ConnectionProvider createConnectionPool(final SystemEnvironmentForm systemEnvironmentForm) {
		DBProperties dbProperties = buildDbProperties(systemEnvironmentForm);
		if (dbProperties.isOracleEnableSSLConnection()) {
			ApplicationUtil.setOracleSSLSystemProperties(dbProperties.getDatabaseOptions());
		}
		return new ConnectionProvider(dbProperties);
	}

	/**
	 * @param form
	 * @param selectedtables
	 * @param refreshConfig
	 * @param environmentName
	 * @return
	 */

	public final DBEnvironment getSapMetadata(SystemEnvironmentForm form, List<String> selectedtables, boolean refreshConfig,
			String environmentName) {

		// Scans an SAP environment. It loads the stored form, lets user-entered credentials
		// override it, gets a destination from the SAP loader, and runs loadEnvironment with no
		// connection provider; failures return an empty DBEnvironment.
		List existingTables = new ArrayList();
		List existingSynonyms = new ArrayList();
		List existingViews = new ArrayList();
		String systemName = form.getSystemId();
		String sysEnvName = form.getSysEnvironmentName();
		String userName = form.getUserName();
		String password = form.getSecretCode();
		SystemEnvironmentForm form2 = loadEnvironmentFormBySystem(form.getSysEnvironmentName(), form.getSystemId(), form);
		DBHelper dbHelper = new DBHelper();
		if (StringUtils.isNotEmpty(userName)) {
			form2.setSecretCode(password);
			form2.setUserName(userName);
		}
		dbHelper.setDatabasePassword(form2.getSecretCode());
		dbHelper.setDatabaseUserName(form2.getUserName());
		dbHelper.setIpAddress(form2.getIpAddress());
		// The destination name is fixed at "AMM" rather than taken from the form.
		dbHelper.setDestinationName("AMM");
		dbHelper.setSystemNumber(form2.getSystemNumber());
		dbHelper.setClient(form2.getClient());
		dbHelper.setDatabaseType(DBProperties.DatabaseType.fromString(form2.getDataBaseType()));
		JCoDestination destination = null;
		try {
			MetaDataLoader metaDataLoader = new MetaDataLoader();
			SapSchemaLoader impl = (SapSchemaLoader) new LoaderFactory()
					.createLoader(dbHelper.getDatabaseType().toString());
			destination = impl.getDestination(dbHelper);
			// Existing tables, synonyms and views are fetched only when a destination was obtained
			// and a refresh was asked for; otherwise empty lists go to the loader.
			if (destination != null) {
				if (refreshConfig) {
					existingTables = metaDataLoader.getExistingTables(systemName, sysEnvName, form2.getDataBaseType());
					existingSynonyms = metaDataLoader.getExistingSynonyms(systemName, sysEnvName);
					existingViews = metaDataLoader.getExistingViews(systemName, sysEnvName, form2.getDataBaseType());
				}

			}
			// refreshConfig is passed both as the refresh flag and as the read-comments flag, and
			// systemName must hold the numeric system id for parseInt.
			DBEnvironment dbEnvironment = impl.loadEnvironment(Integer.parseInt(systemName), sysEnvName, environmentName, dbHelper,
					refreshConfig, refreshConfig, null, existingTables, existingViews, existingSynonyms, selectedtables);
			dbEnvironment.setEnvironmentId(form2.getSce_id());
			return dbEnvironment;
		} catch (Exception e1) {
			logger.error("Exception occured in getMetadata() method : " + e1.getMessage(), e1);
		}

		return new DBEnvironment(sysEnvName);
	}

	/**
	 * @param dbHelper
	 * @return
	 */

	public static String testSapConnection(DBHelper dbHelper) {
		// Never throws. A missing class or a NoClassDefFoundError gives the user's localized
		// failure text plus a note about the missing SAP library, and any other exception gives a
		// fixed failure message.
		String testConStatus;
		try {
			SapSchemaLoader impl = (SapSchemaLoader) new LoaderFactory().createLoader(dbHelper.getDatabaseType().toString());
			testConStatus = impl.testConnection(dbHelper);
		} catch (ClassNotFoundException cnfe) {
			logger.error("SAP Connectin Failed", cnfe);
			testConStatus = LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(),
					"com.ads.mm.stb.alert.connfail") + " : SAP jar / dll / so is missing and needs to be available";

		} catch (NoClassDefFoundError ncdf) {
			logger.error("SAP Jar File/DLL is missing", ncdf);
			testConStatus = LanguageUtil.getLangPropertyForUser(dbHelper.getDatabaseUserName(),
					"com.ads.mm.stb.alert.connfail") + " : SAP jar / dll / so is missing and needs to be available";

		} catch (Exception e) {
			logger.error("Exception occured in SAP TEst Connection of SystemHelper" + e.getMessage(), e);
			testConStatus = " Connection Failed ! Please add SAP JCO Jar file in respective location !";
		}
		return testConStatus;
	}

	/**
	 * @param systemId
	 * @param systemEnvName
	 * @param sysName
	 * @param titleTxt
	 * @param formType
	 * @return
	 */

	public static JSONArray getMetadataTreeNodes(String systemId, String systemEnvName, String sysName, String titleTxt,
			String formType) {
		// Returns null rather than an empty array when the DAO throws, so callers must null-check;
		// titleTxt is not passed to the DAO.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		JSONArray treeRowArray = null;
		try {
			treeRowArray = systemDetailsDao.getMetadataTreeNodes3(systemId, systemEnvName, sysName, formType);
		} catch (Exception ex) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + ex.getMessage(), ex);
		}
		return treeRowArray;
	}

	/**
	 * This method is responsible for fetching the meta information of all the
	 * environments
	 * 
	 * @param systemId
	 * @param systemEnvName
	 * @param sysName
	 * @param titleTxt
	 * @param formType
	 * @return
	 */

	public static JSONArray getMetadataTreeNodesByConfiguration(String systemId, String systemEnvName, String sysName,
			String titleTxt, String formType) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		JSONArray treeRowArray = null;
		try {
			// The id must carry at least three colon-separated parts: "1:5:X" uses "1" and "X". A
			// shorter id throws ArrayIndexOutOfBoundsException, which the catch turns into a null
			// result.
			String[] args = systemId.split(":");
			String flag = SystemDetailsDao.checkEnvironmentAllTablesInConfiguration(args[0], args[2], sysName);
			// A null flag or ALLTABLES (any case) gives the full tree; any other flag gives only
			// the configured nodes, using titleTxt.
			if ("ALLTABLES".equalsIgnoreCase(flag) || flag == null) {
				treeRowArray = systemDetailsDao.getMetadataTreeNodes3(systemId, systemEnvName, sysName, formType);
			} else {
				treeRowArray = systemDetailsDao.getMetadataTreeNodesByConfiguration3(systemId, systemEnvName, sysName,
						titleTxt);
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getMetadataTreeNodesByConfiguration of SystemHelper" + ex.getMessage(), ex);
		}
		return treeRowArray;
	}

	/**
	 * This method is responsible for fetching metadata of all the tables
	 * 
	 * @param systemId
	 * @param environmentId
	 * @return
	 */

	public static boolean isMetadataAvailable(String systemId, String environmentId) {
		// False both when no tables exist and when the DAO throws, since the exception is only
		// logged.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		boolean isEnvExist = false;
		try {
			isEnvExist = systemDetailsDao.isTablesExist(systemId, environmentId);
		} catch (Exception ex) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + ex.getMessage(), ex);
		}
		return isEnvExist;
	}

	/**
	 * Reads a JSON array of objects with an id and joins the ids, each followed by the form's
	 * field delimiter. [{"id":"T1"},{"id":"T2"}] with "," gives "T1,T2,", trailing delimiter
	 * included.
	 */
	public static void removeSelectedNodes(SystemEnvironmentForm form, String titleTxt) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		StringBuilder tblNames = new StringBuilder();
		try {
			JSONArray tblarry = new JSONArray(titleTxt);
			for (int i = 0; i < tblarry.length(); i++) {
				tblNames.append("" + tblarry.getJSONObject(i).get("id"));
				tblNames.append(form.getFieldDelimiter());
			}
			systemDetailsDao.updateSapTablesToSysCon(form, tblNames.toString());
		} catch (Exception ex) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + ex.getMessage(), ex);
		}
	}

	/**
	 * Runs only updateDbSchemasToSysCon for the form; any exception is logged and not reported.
	 */
	public static void deleteEnvironment(SystemEnvironmentForm form) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			systemDetailsDao.updateDbSchemasToSysCon(form);
		} catch (Exception ex) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + ex.getMessage(), ex);
		}
	}

	/**
	 * This method is responsible for cleaning data
	 * 
	 * @param str
	 * @return
	 */

	private static String cleanValue(String str) {
		// Null and the exact string "-1000" become "", and any other value is trimmed. " A\nB\n"
		// becomes "A\nB".
		if (str != null) {
			if ("-1000".equalsIgnoreCase(str)) {
				str = "";
			} else {
				str = str.trim();
			}
		} else {
			str = "";
		}
		return str;
	}

	/**
	 * Returns the DAO's status from checkSystemDetails, or null when it throws a DaoException, so
	 * callers must null-check the result.
	 */
	public static RequestStatus saveSystemEnvironment(String systemId, String environmentId, String environmentName,
			String authenticationType, String databaseTypeFlag) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			return systemDetailsDao.checkSystemDetails(systemId, environmentName, authenticationType, databaseTypeFlag);
		} catch (DaoException e1) {
			logger.error(e1.getMessage());
		}
		return null;
	}

	/**
	 * Editable unless the lookup query returns a row. The same connection rules apply as in
	 * updateSystemDetails: a retained caller connection is reused and left open, otherwise one is
	 * taken from the pool and released.
	 */
	public static boolean isSystemNameEditable(final String systemId, Connection connection, boolean retainConnection) {
		PreparedStatement ps = null;
		boolean isSystemNameEditable = true;
		ResultSet rs = null;
		Set systemListLinked = new HashSet();
		try {
			if (!retainConnection || connection == null) {
				retainConnection = false;
				connection = ADSConnectionPool.getConnection();
			}
			// The statement takes the system id in both of its parameters; a single matching row
			// is enough to make the name non-editable.
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.issystemnameeditable");
			ps.setString(1, systemId);
			ps.setString(2, systemId);
			rs = ps.executeQuery();
			if (rs.next()) {
				isSystemNameEditable = false;
			}
		} catch (Exception e) {
			// A failure leaves the default true, so a query error reports the name as editable.
			logger.error("Exception Occured in isSystemNameCanEdit", e);
		} finally {
			ADSConnectionPool.release(rs, ps);
			if (!retainConnection) {
				ADSConnectionPool.release(connection);
			}
		}
		return isSystemNameEditable;
	}

	/**
	 * Binds system id and environment id twice in that order; any row makes the name non-editable,
	 * and a failure leaves it editable.
	 */
	public static boolean isSystemEnvNameEditable(String systemId, String environmentId) {
		Connection connection = null;
		PreparedStatement ps = null;
		boolean isSystemEnvNameEditable = true;
		ResultSet rs = null;
		Set systemListLinked = new HashSet();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.issystemenvnameeditable");
			ps.setString(1, systemId);
			ps.setString(2, environmentId);
			ps.setString(3, systemId);
			ps.setString(4, environmentId);
			rs = ps.executeQuery();
			if (rs.next()) {
				isSystemEnvNameEditable = false;
			}
		} catch (Exception e) {
			logger.error("Exception Occured in isEditSystemEnvName", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return isSystemEnvNameEditable;
	}

	/**
	 * Binds system, environment and table ids twice in that order; any row blocks the rename. The
	 * connection is taken before the try, so a pool failure propagates instead of returning true.
	 */
	public static boolean isSystemEnvTableNameEditable(String systemId, String environmentId, String tableId) {
		PreparedStatement ps = null;
		boolean isSystemEnvTableNameEditable = true;
		ResultSet rs = null;
		Connection connection = null;
		connection = ADSConnectionPool.getConnection();
		try {
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.issystemenvtablenameeditable");
			ps.setString(1, systemId);
			ps.setString(2, environmentId);
			ps.setString(3, tableId);
			ps.setString(4, systemId);
			ps.setString(5, environmentId);
			ps.setString(6, tableId);
			rs = ps.executeQuery();
			if (rs.next()) {
				isSystemEnvTableNameEditable = false;
			}
		} catch (Exception e) {
			logger.error("Exception Occured in IsSystemEnvTableNameEditable", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}

		return isSystemEnvTableNameEditable;
	}

	/**
	 * Binds system, environment, table and column ids twice in that order; any row blocks the
	 * rename. As in the table check, a pool failure propagates.
	 */
	public static boolean isSystemEnvTableColumnNameEditable(String systemId, String environmentId, String tableId,
			String columnId) {
		PreparedStatement ps = null;
		boolean isSystemEnvTableColumnNameEditable = true;
		ResultSet rs = null;
		Connection connection = null;
		connection = ADSConnectionPool.getConnection();
		try {
			ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.issysenvtablecolnameeditable");
			ps.setString(1, systemId);
			ps.setString(2, environmentId);
			ps.setString(3, tableId);
			ps.setString(4, columnId);
			ps.setString(5, systemId);
			ps.setString(6, environmentId);
			ps.setString(7, tableId);
			ps.setString(8, columnId);
			rs = ps.executeQuery();
			if (rs.next()) {
				isSystemEnvTableColumnNameEditable = false;
			}
		} catch (Exception e) {
			logger.error("Exception Occured in IsSystemEnvTableNameEditable", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}

		return isSystemEnvTableColumnNameEditable;
	}

	/**
	 * Builds the tree XML for the configuration view: a root tree, one Metadata item, then one
	 * item per system with its environment items nested inside. Any exception discards the partial
	 * text and returns an empty string.
	 */
	public final String getMetadataConfigTreeXml(String searchText) {

		SystemDetailsVO systemDetails = null;
		String noChild = "0";
		String checked = "";
		StringBuilder xmlTree = new StringBuilder();
		List<SystemDetailsVO> systemList = null;
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
			systemList = systemDetailsDao.getSystemsTree(searchText);
			xmlTree.append("\n<tree id=\"0\">");
			xmlTree.append(
					"\n<item text='Metadata' id='METADATA' call='1' child='1' open='1'  im0='project.png' im1='project.png' im2='project.png' tooltip='Metadata'>");
			xmlTree.append("\n<userdata name='TYPE'>METADATA</userdata>");
			for (Iterator<SystemDetailsVO> systemIterator = systemList.iterator(); systemIterator.hasNext();) {
				systemDetails = systemIterator.next();
				if (systemDetails != null) {
					final List environmentList = systemDetails.getEnvList();
					int totalEnv = 0;
					if (environmentList != null)
						totalEnv = environmentList.size();
					// System text and tooltip go through toValidXML. child is "1" when the system
					// has environments; the checked string stays empty here.
					xmlTree.append("\n<item text='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName()))
							.append("' id='").append(systemDetails.getSystemId()).append("' call='1' child='")
							.append(totalEnv > 0 ? "1" : noChild).append("' ").append(checked)
							.append(" im0='system4.png' im1='system4.png' im2='system4.png' tooltip='")
							.append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("'>");
					xmlTree.append("\n<userdata name='TYPE'>SYSTEM</userdata>");
					xmlTree.append(buildEnvironmentNodes(environmentList));

					xmlTree.append("\n</item>");

				}
			}
			xmlTree.append("\n</item>");
			xmlTree.append("\n</tree>");
		} catch (Exception e) {
			xmlTree = new StringBuilder();
			logger.error("Exception Occured in method loadMMMetadataConfigTreeXML : {}", e.getMessage());
		}
		return xmlTree.toString();
	}

	/**
	 * This method is responsible for building environment xml
	 * 
	 * @param environmentList
	 * @return
	 */

	private String buildEnvironmentNodes(List<SystemEnvironmentVO> environmentList) {

		// Each environment item gets an icon folder derived from its database type. Tables are
		// nested either directly or under schema items, depending on the original database type.
		String noChild = "0";

		StringBuilder xmlTree = new StringBuilder();
		SystemEnvironmentVO metaEnv = null;

		if (environmentList != null && environmentList.size() > 0) {
			for (Iterator environmentIterator = environmentList.iterator(); environmentIterator.hasNext();) {
				metaEnv = (SystemEnvironmentVO) environmentIterator.next();
				if (metaEnv != null) {
					String img = "";
					String databaseType = metaEnv.getDataBaseType();
					// The original type is kept because the icon mapping below overwrites it,
					// while the schema decision needs the raw value.
					String databaseTypeFlag = metaEnv.getDataBaseType();
					// Known file-style types map to lower-case folder names, and CSV maps to
					// "excel". Any other type, including every real database, uses the "database"
					// folder.
					if ("XSD".equalsIgnoreCase(databaseType)) {
						databaseType = "xsd";
					} else if ("CWM_XMI_v1.1".equalsIgnoreCase(databaseType)) {
						databaseType = "cwm";
					} else if ("ERWin".equalsIgnoreCase(databaseType)) {
						databaseType = "erwin";
					} else if ("MDB".equalsIgnoreCase(databaseType)) {
						databaseType = "access";
					} else if ("JSON".equalsIgnoreCase(databaseType)) {
						databaseType = "json";
					} else if ("DSV".equalsIgnoreCase(databaseType)) {
						databaseType = "dsv";
					} else if ("CSV".equalsIgnoreCase(databaseType)) {
						databaseType = "excel";
					} else if ("XMI".equalsIgnoreCase(databaseType)) {
						databaseType = "xmi";
					} else {
						databaseType = "database";
					}

					// Writes the folder name back into the VO, so the caller's object no longer
					// carries its original database type after this call.
					metaEnv.setDataBaseType(databaseType);
					img = "metadata/" + metaEnv.getDataBaseType() + "/environment.png";
					// "&amp;" is the XML-escaped ampersand, so the image attribute holds query
					// parameters for business entity type and object type after the icon path.
					img += "&amp;businessEntityType="
							+ ApplicationUtil.encodeStringUsingURLEncoder(metaEnv.getBusinessEntityType()) + "&amp;objectTypeId="
							+ AMMObjectTypes.SM_ENVIRONMENT_ID;

					List tablesList = metaEnv.getTablesList();
					// getTablesList() must not return null, since its size decides the child
					// attribute.
					int tableSize = tablesList.size();
					xmlTree.append("\n<item text='")
							.append(ApplicationUtil.toValidXML(metaEnv.getSysEnvironmentName())).append("' id='")
							.append(metaEnv.getSystemId()).append(':').append(metaEnv.getSceid()).append("' call='1' child='")
							.append(tableSize > 0 ? "1" : noChild).append('\'').append(" im0='").append(img).append("' im1='")
							.append(img).append("' im2='").append(img).append("'>");
					xmlTree.append("<userdata name='TYPE'>ENVIRONMENT</userdata>");
					xmlTree.append("<userdata name='DATABASETYPE'>").append(metaEnv.getDataBaseType()).append("</userdata>");
					// Types without a schema level, other than "Other", nest tables directly;
					// everything else, "Other" included, groups tables under their schemas.
					TablesVo.DataBaseSchemaType dbSchemaType = TablesVo.DataBaseSchemaType.fromString(databaseTypeFlag);
					if (dbSchemaType == TablesVo.DataBaseSchemaType.NONE && !"Other".equalsIgnoreCase(databaseTypeFlag)) {
						xmlTree.append(buildTableNodes(tablesList, metaEnv.getDataBaseType()));
					} else {
						xmlTree.append(buildSchemaNodes(tablesList, metaEnv.getSchemaList(), metaEnv));
					}
					xmlTree.append("\n</item>");
				}
			}
		}
		return xmlTree.toString();
	}

	/**
	 * This method is responsible for rendering the schema names
	 * 
	 * @param metaTableList
	 * @param schemaList
	 * @param environment
	 * @return
	 */

	private String buildSchemaNodes(List<TablesVo> metaTableList, List<String> schemaList, SystemEnvironmentVO environment) {

		// Emits one item per non-null schema, with id system:sce:schema, and nests the tables
		// whose schema name matches it, ignoring case.
		String checked = "";
		String noChild = "0";

		StringBuilder xmlTree = new StringBuilder();
		if (schemaList != null && schemaList.size() > 0) {
			for (Iterator  schemaIterator = schemaList.iterator(); schemaIterator.hasNext();) {
				String metaSchema = (String) schemaIterator.next();
				if (metaSchema != null) {
					String img = "";
					img = "metadata/database/schema.png";
					xmlTree.append("\n<item text='").append(ApplicationUtil.toValidXML(metaSchema)).append("' ")
							.append("id='").append(environment.getSystemId()).append(':').append(environment.getSceid()).append(':')
							.append(ApplicationUtil.toValidXML(metaSchema)).append("' call='1' child='").append(noChild)
							.append("' ").append(checked).append(" im0='").append(img).append("' im1='").append(img)
							.append("' im2='").append(img).append("'>");
					xmlTree.append("<userdata name='TYPE'>").append("SCHEMA").append("</userdata>");
					xmlTree.append(buildTableNodesForSchema(metaTableList, environment.getDataBaseType(), metaSchema));
					xmlTree.append("\n</item>");
				}
			}
		}
		return xmlTree.toString();
	}

	/**
	 * This method is responsible for building table nodes schema
	 * 
	 * @param metaTableList
	 * @param databaseType
	 * @param schemaName
	 * @return
	 */

	private static String buildTableNodesForSchema(List<TablesVo> metaTableList, String databaseType, String schemaName) {
		// Only tables whose schema name equals the given schema, ignoring case, are emitted.
		// Tables with a null schema are skipped.
		String checked = "";
		StringBuilder xmlTree = new StringBuilder();
		TablesVo metaTable = null;
		if (metaTableList != null && metaTableList.size() > 0) {
			for (Iterator tableIterator = metaTableList.iterator(); tableIterator.hasNext();) {
				metaTable = (TablesVo) tableIterator.next();
				if (metaTable != null && metaTable.getSchemaName()!=null && metaTable.getSchemaName().equalsIgnoreCase(schemaName)) {
					String img = "";
					String tableType = null;
					tableType = metaTable.getType();
					// A missing table type defaults to "table", which drives both the icon file
					// name and the TABLETYPE value.
					if (tableType != null) {
						tableType = tableType.toLowerCase();
					} else {
						tableType = "table";
					}
					img = "metadata/" + databaseType + "/" + tableType + ".png";
					img += "&amp;businessEntityType="
							+ ApplicationUtil.encodeStringUsingURLEncoder(metaTable.getBusinessEntityType()) + "&amp;objectTypeId="
							+ AMMObjectTypes.SM_TABLE_ID;
					// The "schema." prefix is removed for display: "HR.EMP" under schema HR shows
					// "EMP". replace removes every occurrence, not only a leading one.
					final String tableName = metaTable.getTableName().replace(schemaName + ".", "");
					// checked is reset for each table, so only configured tables carry
					// checked="1".
					checked = metaTable.isConfigChecked() ? "checked=\"1\"" : "";
					xmlTree.append("\n<item text='").append(ApplicationUtil.escapeForXML(tableName)).append("' id='")
							.append(metaTable.getSystemId()).append(':').append(metaTable.getSce_id()).append(':')
							.append(metaTable.getStmId()).append("' call='1' child='0' ").append(checked).append(" im0='").append(img)
							.append("' im1='").append(img).append("' im2='").append(img).append("'>");
					xmlTree.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
					xmlTree.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");
					xmlTree.append("\n</item>");
				}
			}
		}
		return xmlTree.toString();
	}

	/**
	 * This method is responsible for building table nodes
	 * 
	 * @param metaTableList
	 * @param databaseType
	 * @return
	 */

	private static String buildTableNodes(List<TablesVo> metaTableList, String databaseType) {
		// Same output as buildTableNodesForSchema but for every non-null table and with the full
		// table name as the item text.
		String checked = "";
		StringBuilder xmlTree = new StringBuilder();
		TablesVo metaTable = null;
		if (metaTableList != null && metaTableList.size() > 0) {
			for (Iterator tableIterator = metaTableList.iterator(); tableIterator.hasNext();) {
				metaTable = (TablesVo) tableIterator.next();
				if (metaTable != null) {
					String img = "";
					String tableType = null;
					tableType = metaTable.getType();
					if (tableType != null) {
						tableType = tableType.toLowerCase();
					} else {
						tableType = "table";
					}
					img = "metadata/" + databaseType + "/" + tableType + ".png";
					img += "&amp;businessEntityType="
							+ ApplicationUtil.encodeStringUsingURLEncoder(metaTable.getBusinessEntityType()) + "&amp;objectTypeId="
							+ AMMObjectTypes.SM_TABLE_ID;
					checked = metaTable.isConfigChecked() ? "checked=\"1\"" : "";
					xmlTree.append("\n<item text='").append(ApplicationUtil.escapeForXML(metaTable.getTableName())).append("' id='")
							.append(metaTable.getSystemId()).append(':').append(metaTable.getSce_id()).append(':')
							.append(metaTable.getStmId()).append("' call='1' child='0' ").append(checked).append(" im0='").append(img)
							.append("' im1='").append(img).append("' im2='").append(img).append("'>");
					xmlTree.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
					xmlTree.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");
					xmlTree.append("\n</item>");
				}
			}
		}
		return xmlTree.toString();
	}

	/**
	 * This method is responsible for saving new email id and notifiactions
	 * enablement property values.
	 * 
	 * @param prop
	 * @return
	 */

	public final RequestStatus saveSystemProperties(Properties prop) {

		// "0" becomes "false", and any other value, absent keys included, becomes "true". The
		// caller's Properties object is changed in place before it is saved.
		prop.setProperty("SEND_EMAIL_ON_METADATA_SCAN",
				"0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_METADATA_SCAN")) ? "false" : "true");
		prop.setProperty("SYSTEM_DELETE_NOTIFICATION",
				"0".equalsIgnoreCase(prop.getProperty("SYSTEM_DELETE_NOTIFICATION")) ? "false" : "true");
		MappingService mappingService = new MappingService(userDetails);
		try {
			return mappingService.saveEmailDetails(prop);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return RequestStatus.FAILURE;
	}

	/**
	 * False both when the table is absent and when the DAO throws.
	 */
	public static boolean isMetadataPresent(String systemId, String environmentId, String tableId) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		boolean isTableExist = false;
		try {
			isTableExist = systemDetailsDao.isTableExist(systemId, environmentId, tableId);
		} catch (Exception ex) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + ex.getMessage(), ex);
		}
		return isTableExist;
	}

	/**
	 * False both when the column is absent and when the DAO throws.
	 */
	public static boolean hasColumnMetadata(String sysId, String sysEnvId, String tblId, String colId) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		boolean isColumnExist = false;
		try {
			isColumnExist = systemDetailsDao.isColumnExist(sysId, sysEnvId, tblId, colId);
		} catch (Exception ex) {
			logger.error("Exception occured in getMetadataTreeNodes of SystemHelper" + ex.getMessage(), ex);
		}
		return isColumnExist;
	}

	/**
	 * Returns the DAO's column id for the given names, or "" when the lookup throws.
	 */
	public static String getColumnId(String sysId, String sysEnvId, String COLUMN_NAME, String TABLE_NAME) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		String colId = "";
		try {
			colId = systemDetailsDao.getColumnId(sysId, sysEnvId, COLUMN_NAME, TABLE_NAME);
		} catch (Exception ex) {
			logger.error("Exception occured in getColumnId of SystemHelper" + ex.getMessage(), ex);
		}
		return colId;
	}

	/**
	 * This method is responsible for building the systems, environments, tables
	 * and columns tree xml
	 * 
	 * @param tBasketColIds
	 * @return
	 */

	public final String getSystemEnvironmentsTreeXml(List<String> tBasketColIds) {

		// Builds the full system, environment, table and column tree for basket selection. It uses
		// loadSystemDetails without a user, and columns whose id is in tBasketColIds come out
		// checked; any exception returns an empty string.
		String noChild = "0";
		String checked = "";
		StringBuilder xmlTree = new StringBuilder();
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			List<SystemDetailsVO> systemList = systemDetailsDao.loadSystemDetails();

			xmlTree.append("\n<tree id='0' checked='1'> ");
			xmlTree.append(
					"\n<item text='Metadata' id='METADATA' call='1' child='1' open='1'  im0='project.png' im1='project.png' im2='project.png' tooltip='Metadata'>");
			xmlTree.append("\n<userdata name='TYPE'>METADATA</userdata>");
			SystemDetailsVO systemDetails = null;
			for (Iterator systemIterator = systemList.iterator(); systemIterator.hasNext();) {
				systemDetails = (SystemDetailsVO) systemIterator.next();
				if (systemDetails != null) {
					final List environmentList = systemDetails.getEnvList();
					int totalEnv = 0;
					if (environmentList != null)
						totalEnv = environmentList.size();
					xmlTree.append("\n<item text='").append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("' ")
							.append("id='").append(systemDetails.getSystemId()).append("' ").append("call='1' ").append("child='")
							.append(totalEnv > 0 ? "1" : noChild).append("' ").append(checked)
							.append(" im0='system4.png' im1='system4.png' im2='system4.png' tooltip='")
							.append(ApplicationUtil.toValidXML(systemDetails.getSystemName())).append("'>");
					xmlTree.append("\n<userdata name='TYPE'>SYSTEM</userdata>");

					xmlTree.append(buildEnvironmentNodesChecked(environmentList, tBasketColIds));

					xmlTree.append("\n</item>");

				}
			}
			xmlTree.append("\n</item>");
			xmlTree.append("\n</tree>");
		} catch (Exception e) {
			xmlTree = new StringBuilder();
			logger.error("Exception Occured in method loadSystemEnvironmentsTablesColumnsXml : {}", e.getMessage());
		}
		return xmlTree.toString();
	}

	/**
	 * This method is responsible for building environment node checked
	 * 
	 * @param environmentList
	 * @param tBasketColIds
	 * @return
	 */

	private String buildEnvironmentNodesChecked(List<SystemEnvironmentVO> environmentList, List<String> tBasketColIds) {

		// Applies the same type-to-folder mapping as buildEnvironmentNodes and overwrites the VO's
		// database type the same way, but always nests tables directly and adds an SCE_ID
		// userdata.
		StringBuilder xmlTree = new StringBuilder();
		SystemEnvironmentVO metaEnv = null;

		if (environmentList != null && environmentList.size() > 0) {
			for (Iterator environmentIterator = environmentList.iterator(); environmentIterator.hasNext();) {
				metaEnv = (SystemEnvironmentVO) environmentIterator.next();
				if (metaEnv != null) {
					String img = "";
					String databaseType = metaEnv.getDataBaseType();
					if ("XSD".equalsIgnoreCase(databaseType)) {
						databaseType = "xsd";
					} else if ("CWM_XMI_v1.1".equalsIgnoreCase(databaseType)) {
						databaseType = "cwm";
					} else if ("ERWin".equalsIgnoreCase(databaseType)) {
						databaseType = "erwin";
					} else if ("MDB".equalsIgnoreCase(databaseType)) {
						databaseType = "access";
					} else if ("JSON".equalsIgnoreCase(databaseType)) {
						databaseType = "json";
					} else if ("DSV".equalsIgnoreCase(databaseType)) {
						databaseType = "dsv";
					} else if ("CSV".equalsIgnoreCase(databaseType)) {
						databaseType = "excel";
					} else if ("XMI".equalsIgnoreCase(databaseType)) {
						databaseType = "xmi";
					} else {
						databaseType = "database";
					}

					metaEnv.setDataBaseType(databaseType);
					img = "metadata/" + metaEnv.getDataBaseType() + "/environment.png";
					List tableList = metaEnv.getTablesList();
					// getTablesList() must not be null. child is '1' when the environment has
					// tables.
					int totalTab = tableList.size();
					xmlTree.append("\n<item text='").append(ApplicationUtil.toValidXML(metaEnv.getSysEnvironmentName()))
							.append("' id='").append(metaEnv.getSystemId()).append(':').append(metaEnv.getSceid()).append("' ")
							.append("call='true' ").append("child='").append(totalTab > 0 ? '1' : '0').append('\'').append(" im0='")
							.append(img).append("' im1='").append(img).append("' im2='").append(img).append("'>");
					xmlTree.append("<userdata name='TYPE'>").append("ENVIRONMENT").append("</userdata>");
					xmlTree.append("<userdata name='DATABASETYPE'>").append(metaEnv.getDataBaseType()).append("</userdata>");
					xmlTree.append("<userdata name='SCE_ID'>").append(metaEnv.getSceid()).append("</userdata>");
					xmlTree.append(buildTableNodesChecked(tableList, metaEnv.getDataBaseType(), tBasketColIds));
					xmlTree.append("\n</item>");
				}
			}
		}
		return xmlTree.toString();
	}

	/**
	 * This method is responsible for building table node checked
	 * 
	 * @param metaTableList
	 * @param databaseType
	 * @param tBasketColIds
	 * @return
	 */

	private String buildTableNodesChecked(List<TablesVo> metaTableList, String databaseType, List<String> tBasketColIds) {
		// Table items carry an STM_ID userdata and nest their column items. child is '1' when the
		// table has columns, and getColObjList() must not be null.
		String checked = "";
		StringBuilder xmlTree = new StringBuilder();
		TablesVo metaTable = null;
		if (metaTableList != null && metaTableList.size() > 0) {
			for (Iterator it = metaTableList.iterator(); it.hasNext();) {
				metaTable = (TablesVo) it.next();
				if (metaTable != null) {
					String img = "";
					String tableType = null;
					tableType = metaTable.getType();
					if (tableType != null) {
						tableType = tableType.toLowerCase();
					} else {
						tableType = "table";
					}
					img = "metadata/" + databaseType + "/" + tableType + ".png";
					List columnList = metaTable.getColObjList();
					int totalColumns = columnList.size();
					xmlTree.append("\n<item text='").append(ApplicationUtil.escapeForXML(metaTable.getTableName())).append("' id='")
							.append(metaTable.getSystemId()).append(':').append(metaTable.getSce_id()).append(':')
							.append(metaTable.getStmId()).append("' ").append("call='true' ").append("child='")
							.append(totalColumns > 0 ? '1' : '0').append('\'').append(checked).append(" im0='").append(img)
							.append("' im1='").append(img).append("' im2='").append(img).append("'>");

					xmlTree.append("<userdata name='TYPE'>").append("TABLE").append("</userdata>");
					xmlTree.append("<userdata name='STM_ID'>").append(metaTable.getStmId()).append("</userdata>");
					xmlTree.append("<userdata name='TABLETYPE'>").append(tableType.toUpperCase()).append("</userdata>");
					xmlTree.append(buildColumnNodes(metaTable.getColObjList(), databaseType, tBasketColIds));
					xmlTree.append("\n</item>");
				}
			}
		}
		return xmlTree.toString();
	}

	/**
	 * This method is responsible for building column node
	 * 
	 * @param metaColumnList
	 * @param databaseType
	 * @param tBasketColIds
	 * @return
	 */

	private static String buildColumnNodes(List<TableColumnVo> metaColumnList, String databaseType,
			final List<String> tBasketColIds) {
		// A column is checked when its stcmid is in the basket list, which therefore must be
		// non-null. The item id joins system id, system name, environment name, table name and
		// column name with colons, each name XML-escaped.
		String checked = "";
		StringBuilder xmlTree = new StringBuilder();
		TableColumnVo metaColumn = null;
		if (metaColumnList != null && metaColumnList.size() > 0) {
			for (Iterator it = metaColumnList.iterator(); it.hasNext();) {
				metaColumn = (TableColumnVo) it.next();
				if (metaColumn != null) {
					String img = "";
					String columnType = null;
					columnType = metaColumn.getType();
					// An empty or null type defaults to "column", so the TYPE userdata is the
					// upper-cased type, or COLUMN.
					if (StringUtils.isNotEmpty(columnType)) {
						columnType = columnType.toLowerCase();
					} else {
						columnType = "column";
					}
					img = "metadata/" + databaseType + "/" + columnType + ".png";
					checked = tBasketColIds.contains(metaColumn.getStcmid()) ? "checked='1'" : "";
					xmlTree.append("\n<item text='").append(ApplicationUtil.escapeForXML(metaColumn.getColumnName())).append("' id='")
							.append(metaColumn.getSystemId()).append(':').append(ApplicationUtil.escapeForXML(metaColumn.getSystemName())).append(':')
							.append(ApplicationUtil.escapeForXML(metaColumn.getSysEnvName())).append(':').append(ApplicationUtil.escapeForXML(metaColumn.getTableName())).append(':')
							.append(ApplicationUtil.escapeForXML(metaColumn.getColumnName())).append("' ").append("call='true' ").append("child='0' ")
							.append(checked).append(" im0='").append(img).append("' im1='").append(img).append("' im2='").append(img)
							.append("'>");

					xmlTree.append("<userdata name='STCM_ID'>").append(metaColumn.getStcmid()).append("</userdata>");
					xmlTree.append("<userdata name='STM_ID'>").append(metaColumn.getStm_id()).append("</userdata>");
					xmlTree.append("<userdata name='STCM_JSON'>").append(metaColumn.getStcm_json()).append("</userdata>");
					if ("".equals(columnType) || columnType == null) {
						xmlTree.append("<userdata name='TYPE'>").append("COLUMN").append("</userdata>");
					} else {
						xmlTree.append("<userdata name='TYPE'>").append(columnType.toUpperCase()).append("</userdata>");
					}
					xmlTree.append("\n</item>");
				}
			}
		}
		return xmlTree.toString();
	}

	/**
	 * 
	 * @param systemMgrQueries
	 * @return
	 */

	public static JSONArray getConsolidatedDataDictionary(ConsolidatedDataDictionaryRequest systemMgrQueries,
			Optional<Map<String, String>> params) {
		// Returns the DAO's dictionary array, or an empty array on any exception.
		JSONArray jsonArray = new JSONArray();
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			jsonArray = systemDetailsDao.getConsolidatedDataDictionary(systemMgrQueries, params);
		} catch (Exception ex) {
			logger.error("Exception occured in getConsolidatedDataDictionary " + ex.getMessage(), ex);
		}
		return jsonArray;
	}

	/**
	 * @param systemMgrQueries
	 * @return
	 */

	public final JSONArray getMetadataStatistics(ConsolidatedDataDictionaryRequest systemMgrQueries) {
		// Statistics through the user-aware DAO; an empty array on any exception.
		JSONArray jsonArray = new JSONArray();
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
			jsonArray = systemDetailsDao.getMetadataStatistics(systemMgrQueries);
		} catch (Exception ex) {
			logger.error("Exception occured in getMetadataStatistics " + ex.getMessage(), ex);
		}
		return jsonArray;
	}

	/**
	 * Dashboard totals without user context; an empty object on any exception.
	 */
	public static JSONObject getMetaDataDashboardStatistics() {
		JSONObject metaDataStatisticsJson = new JSONObject();
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			metaDataStatisticsJson = systemDetailsDao.getMetaDataDashboardStatistics();
		} catch (Exception ex) {
			logger.error("Exception occured in getMetaDataDashboardStatistics " + ex.getMessage(), ex);
		}
		return metaDataStatisticsJson;

	}

	/**
	 * SDI dashboard rows through the user-aware DAO, with assignment enforcement from
	 * ENFORCE_USER_ASSIGNMENT_IN_SM; an empty array on any exception.
	 */
	public final JSONArray getMetaDataDashboardStatisticsWithSdi() {

		JSONArray metaDataStatisticsJsonArray = new JSONArray();
		SystemDetailsDao systemDetailsDao;
		try {
			systemDetailsDao = new SystemDetailsDao(userDetails);
			metaDataStatisticsJsonArray = systemDetailsDao.getMetaDataDashboardStatisticsWithSdi(ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
		} catch (Exception ex) {
			logger.error("Exception occured in getMetaDataDashboardStatisticsWithSdi " + ex.getMessage(), ex);
		}
		return metaDataStatisticsJsonArray;
	}

	/**
	 * @param request
	 * @param objectTypeId
	 * @return
	 */

	public final JSONObject getMetaDataDashboardStatisticsTable(SystemManagerSearchRequest request, String objectTypeId) {
		// Picks the DAO call by object type: system, environment, table or column. Any other type
		// id, or a failure, gives an empty object.
		JSONObject metaJsonObject = new JSONObject();
		boolean enforceAssignment = ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM;
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
			if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)) {
				metaJsonObject = systemDetailsDao.getMetaDataDashboardStatisticsSystemTable(request, enforceAssignment);
			} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
				metaJsonObject = systemDetailsDao.getMetaDataDashboardStatisticsEnvironmentTable(request, enforceAssignment);
			} else if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
				metaJsonObject = systemDetailsDao.getMetaDataDashboardStatisticsTableDetails(request, enforceAssignment);
			} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
				metaJsonObject = systemDetailsDao.getMetaDataDashboardStatisticsTable(request, enforceAssignment);
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getMetaDataDashboardStatisticsTable " + ex.getMessage(), ex);
		}
		return metaJsonObject;
	}

	/**
	 * @param request
	 * @param objectTypeId
	 * @return
	 */

	public final JSONObject getMetaDataDashboardDQChartDetails(SystemManagerSearchRequest request, String objectTypeId) {
		// Chart details exist only for environment, table and column types; the system type and
		// unknown ids give an empty object.
		JSONObject metaJsonObject = new JSONObject();
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) {
				metaJsonObject = systemDetailsDao.getMetaDataDashboardEnvDQChartDetails(request,
						ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			} else if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {
				metaJsonObject = systemDetailsDao.getMetaDataDashboardTableDQChartDetails(request,
						ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);

			} else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) {
				metaJsonObject = systemDetailsDao.getMetaDataDashboardColumnDQChartDetails(request,
						ApplicationConstants.ENFORCE_USER_ASSIGNMENT_IN_SM);
			}
		} catch (Exception ex) {
			logger.error("Exception occured in getMetaDataDashboardDQChartDetails " + ex.getMessage(), ex);
		}
		return metaJsonObject;
	}

	/**
	 * Keeps only published entries of the DQ score key values, in their returned order; a
	 * DaoException gives an empty list.
	 */
	public static List<KeyValue> getDQScores2() {

		List<KeyValue> dqScores = new ArrayList<>();
		try {
			KeyValueDao2 keyValueDao2 = new KeyValueDao2();
			List<KeyValue> keyValues = keyValueDao2.getKeyValues(AMMObjectTypes.SM_DQ_SCORE_TYPE_ID,
					AMMObjectTypes.MT_DEFINITION_ID);
			for (ListIterator listIterator = keyValues.listIterator(); listIterator.hasNext();) {
				KeyValue keyValue = (KeyValue) listIterator.next();
				if (keyValue.isPublished()) {
					dqScores.add(keyValue);
				}
			}
		} catch (DaoException e) {
			Logger loggerObj = LogManager.getLogger(SystemHelper.class.getName());
			loggerObj.error("Exception occured in getDQScores() method : " + e.getMessage(), e);
		}
		return dqScores;
	}

	/**
	 * Passes a null connection and FALSE, so connection handling is left entirely to the business
	 * entity service.
	 */
	public final List getSystemsWithoutConnection(String objectTypeId) {
		return getSystemsWithConnection(objectTypeId, null, Boolean.FALSE);
	}

	/**
	 * Unboxes retainConnection, so a null Boolean throws NullPointerException here.
	 */
	public static List getSystemsWithConnection(String objectTypeId, Connection connection, Boolean retainConnection) {
		BusinessEntityTypeService businessEntityTypeService = new BusinessEntityTypeService();
		return businessEntityTypeService.getBusinessEntityTypes(objectTypeId, connection,
				retainConnection.booleanValue());
	}

	/**
	 * Delegates to the DAO's resetDQScore for the system and returns its status as is.
	 */
	public static RequestStatus archiveSystem(String systemId) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		return systemDetailsDao.resetDQScore(systemId);
	}

	/**
	 * @param searchRequest
	 * @param isColumnSearch
	 * @return
	 */

	public final JSONObject getSystemSearchResults(SystemManagerSearchRequest searchRequest, boolean isColumnSearch) {
		// Always asks the DAO with true as the second argument; isColumnSearch is not passed on. A
		// JSONException gives an empty object.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.getSensitiveDataColumns(searchRequest, true);
		} catch (JSONException e) {
			logger.error(e.getMessage());
		}
		return new JSONObject();
	}

	/**
	 * Groups the environments by system id and keeps the systems in the order they first appear.
	 * Each system's list is re-filtered from the full list, so all of its environments are kept,
	 * not just the first.
	 */
	public static List<SystemDetailsVO> getSystemsWithEnvironments() {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		List<SystemEnvironmentVO> systemEnvironmentList = systemDetailsDao.getAllSystemEnvironments();
		if (CollectionUtils.isEmpty(systemEnvironmentList)) {
			return new ArrayList<>();
		}
		// first environment of each system, in encounter order
		Map<String, SystemEnvironmentVO> systemMap = systemEnvironmentList.stream()
				.collect(Collectors.groupingBy(SystemEnvironmentVO::getSystemId, LinkedHashMap::new,
						Collectors.collectingAndThen(Collectors.toList(), list -> list.get(0))));
		return systemMap.values().stream().map(systemEnvironment -> {
			SystemDetailsVO systemDetails = new SystemDetailsVO();
			systemDetails.setSystemId(systemEnvironment.getSystemId());
			systemDetails.setSystemName(systemEnvironment.getSystemName());
			List<SystemEnvironmentVO> envList = systemEnvironmentList.stream()
					.filter(env -> env.getSystemId().equals(systemEnvironment.getSystemId())).collect(Collectors.toList());
			systemDetails.setEnvList(envList);
			return systemDetails;
		}).collect(Collectors.toList());
	}

	/**
	 * Column properties for one system and environment; an empty object on any exception.
	 */
	public static JSONObject getMetadataStatisticsForSystem(String systemId, String envId) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		try {
			return systemDetailsDao.getColumnProperties(systemId, envId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return new JSONObject();
	}

	/**
	 * @param request
	 * @param isSearchAll
	 * @return
	 */

	public final JSONObject getSystemRowsForExport(SystemManagerSearchRequest request, boolean isSearchAll) {
		// Renames positional row data into named fields: data[0] to sNo, then systemName,
		// environmentName, tableName, columnName, sdiClassName and sdiClassDescription in order.
		// The rows array of the DAO's object is replaced, and its other keys stay.
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			JSONObject metaJsonObject = systemDetailsDao.getSensitiveDataColumns(request, false);
			JSONArray rows = metaJsonObject.getJSONArray("rows");
			JSONArray exportedRows = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				JSONArray data = row.getJSONArray("data");
				JSONObject exportedRow = new JSONObject();
				exportedRow.put("sNo", data.get(0));
				exportedRow.put("systemName", data.get(1));
				exportedRow.put("environmentName", data.get(2));
				exportedRow.put("tableName", data.get(3));
				exportedRow.put("columnName", data.get(4));
				exportedRow.put("sdiClassName", data.get(5));
				exportedRow.put("sdiClassDescription", data.get(6));
				exportedRows.put(exportedRow);
			}
			metaJsonObject.put("rows", exportedRows);
			return metaJsonObject;
		} catch (JSONException e) {
			logger.error(e.getMessage());
		}
		return new JSONObject();
	}

	/**
	 * @param jsonArray
	 * @param objectTypeId
	 * @param workbook
	 * @return
	 */

	public final Workbook exportDqScores(JSONArray jsonArray, String objectTypeId, Workbook workbook) {
		// Adds one sheet of DQ scores to the given workbook, or to a new one when null, named by
		// object type. A header row comes first, then one row per JSON entry; on any failure the
		// workbook is returned with whatever was written so far.
		String[] headers = null;
		int rowNum = 0;
		int cellnum = 0;
		String sheetName = "Column_DQ_Scores";
		if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
			sheetName = "Environment_DQ_Scores";
		} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
			sheetName = "Table_DQ_Scores";
		}
		try {
			if (workbook == null) {
				workbook = new XSSFWorkbook();
			}
			Sheet spreadsheet = workbook.createSheet(sheetName);
			spreadsheet.setDefaultColumnWidth(30);
			// rowNum is moved past the header before the header is written, so data rows start at
			// index 1.
			rowNum++;

			Row row = spreadsheet.createRow(0);

			row.setHeightInPoints(spreadsheet.getDefaultRowHeightInPoints());
			XSSFCellStyle cellStyle = (XSSFCellStyle) workbook.createCellStyle();
			cellStyle.setWrapText(true);
			cellStyle.setLocked(true);
			cellStyle.setFillForegroundColor(new XSSFColor(new byte[] { (byte) 39, (byte) 170, (byte) 225 }));
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			cellStyle.setAlignment(HorizontalAlignment.CENTER);

			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			cellStyle.setFont(font);

			// Environment and table types get their own headers; every other type id uses the
			// column headers.
			if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				headers = filterDqFields(environmentHeaders);
			} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
				headers = filterDqFields(tableHeaders);
			} else {
				headers = filterDqFields(columnHeaders);
			}
			for (String header : headers) {
				Cell cell = row.createCell(cellnum++);
				cell.setCellType(CellType.STRING);
				cell.setCellStyle(cellStyle);
				cell.setCellValue(header);
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject metaJsonObject = jsonArray.getJSONObject(i);
				JSONObject jsonObject = metaJsonObject.getJSONObject("data");
				// The values must line up with the headers. filterDqFields keeps "DQ Score" exactly
				// when addDqScoreIfEnabled adds the value, so the columns stay aligned.
				List<String> values = new ArrayList<>(22);
				// Float.parseFloat throws for a non-numeric externalDqScore, which stops the
				// export through the outer catch. The score is rounded to DQ_PRECISION_LENGTH
				// before it is turned into text.
				String dqScore = "" + ApplicationUtil.roundFloatValue(
						Float.parseFloat(String.valueOf(jsonObject.get("externalDqScore"))),
						ApplicationConstants.DQ_PRECISION_LENGTH);
				// Every row starts with system name and environment name, matching the first two
				// headers of each header array.
				values.add(String.valueOf(jsonObject.get("systemName")));
				values.add(String.valueOf(jsonObject.get("environmentName")));
				if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
					values.add(String.valueOf(jsonObject.get("environmentType")));
					values.add(String.valueOf(jsonObject.get("databaseType")));
					addDqScoreIfEnabled(values, dqScore);
					values.add(String.valueOf(jsonObject.get("intendedusedesc")));
					values.add(String.valueOf(jsonObject.get("envnotes")));
				} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_TABLE_ID)) {
					values.add(String.valueOf(jsonObject.get("tableName")));
					addDqScoreIfEnabled(values, dqScore);
					values.add(String.valueOf(jsonObject.get("tableLogicalName")));
					values.add(String.valueOf(jsonObject.get("tableDef")));
					values.add(String.valueOf(jsonObject.get("tableComments")));
					values.add(String.valueOf(jsonObject.get("tableDataType")));
				} else if (objectTypeId.equalsIgnoreCase(AMMObjectTypes.SM_COLUMN_ID)) {
					values.add(String.valueOf(jsonObject.get("tableName")));
					values.add(String.valueOf(jsonObject.get("columnName")));
					addDqScoreIfEnabled(values, dqScore);
					values.add(String.valueOf(jsonObject.get("columnLogicalName")));
					values.add(String.valueOf(jsonObject.get("columnDef")));
					values.add(String.valueOf(jsonObject.get("columnComments")));
					values.add(String.valueOf(jsonObject.get("columnDataType")));
					values.add(String.valueOf(jsonObject.get("columnLength")));
				}
				// Cells are created as strings from index 0; a value list shorter than the headers
				// leaves the trailing header columns empty.
				Row persondata = spreadsheet.createRow(rowNum++);
				cellnum = 0;
				for (ListIterator listIterator = values.listIterator(); listIterator.hasNext();) {
					Cell cell = persondata.createCell(cellnum++);
					cell.setCellType(CellType.STRING);

					String value = (String) listIterator.next();
					cell.setCellValue(value);
				}
			}
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method: exportDQScoresToExcel while exporting dq scores."),
					e);
		}
		return workbook;
	}

	/**
	 * Returns the DAO's object as is; on any exception an empty JSONObject is returned.
	 */
	public final Object loadSystemsAndEnvironments(String filter) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao(userDetails);
		try {
			return systemDetailsDao.loadSystemsAndEnvironments(filter);
		} catch (Exception e1) {
			logger.error(ApplicationUtil.escapeJava("Exception Occured in method: loadSystemsAndEnvironments"), e1);
		}
		return new JSONObject();
	}

	/**
	 * "DQ Score" stays when DQLabs profiling is enabled, or when both DQ fields and DQ score are
	 * enabled; otherwise it is removed.
	 */
	private static String[] filterDqFields(String[] headers) {
		List<String> headerList = new ArrayList<>(Arrays.asList(headers));
		if (!ApplicationConstants.IS_DQLABS_PROFILING_ENABLED
				&& !(ApplicationConstants.IS_DQ_FIELDS_ENABLED && ApplicationConstants.IS_DQ_SCORE_ENABLED))
			headerList.remove("DQ Score");
		return headerList.toArray(new String[0]);
	}

	/**
	 * Adds the score under the same conditions that filterDqFields uses to keep the header, so
	 * both sides agree.
	 */
	private static void addDqScoreIfEnabled(List<String> values, String dqScore) {
		if (ApplicationConstants.IS_DQLABS_PROFILING_ENABLED)
			values.add(dqScore);
		else if (ApplicationConstants.IS_DQ_FIELDS_ENABLED && ApplicationConstants.IS_DQ_SCORE_ENABLED)
			values.add(dqScore);
	}

	
	/**
	 * Same shape as getConsolidatedDataDictionary but backed by getAllEnvironmentDataDictionary;
	 * an empty array on any exception.
	 */
	public static JSONArray getConsolidatedDataDictionaryData(
			ConsolidatedDataDictionaryRequest systemMgrQueries, Optional<Map<String, String>> params) {
		JSONArray jsonArray = new JSONArray();
		try {
			SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
			jsonArray = systemDetailsDao.getAllEnvironmentDataDictionary(systemMgrQueries, params);
		} catch (Exception ex) {
			logger.error("Exception occured in getConsolidatedDataDictionary " + ex.getMessage(), ex);
		}
		return jsonArray;
	}

	// Reads the SYSTEM_DELETE_NOTIFICATION preference; defaults to "false" when unset
	private static String getDeleteNotificationSetting() {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		// An SQLException returns this empty initial value, which the caller's "true" check treats
		// the same as notifications being off.
		String deleteSetting = "";
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanage.dao.settings.getemailpassword");
			statement.setString(1, "SYSTEM_DELETE_NOTIFICATION");
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				deleteSetting = resultSet.getString("PREFERENCE_VALUE");
			}
			if(ApplicationUtil.isNullOrEmpty(deleteSetting)) {
				deleteSetting = "false";
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in validatePassword method", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return deleteSetting;
	}

	/** The environments of a system (id and name), for the system manager's JSON listing. */
	public final List<Environment> getSystemEnvironments(String systemId) {
		return SystemEnvironmentDao.getEnvironmentsBySystemId(systemId);
	}

	/** A user's saved preference of a module as JSON; empty when none is saved. */
	public static JSONObject getUserPreference(String userId, String moduleName) {
		// Stored text must be a JSON object; invalid text makes the constructor throw
		// JSONException.
		String value = DatabaseUtilDAO.getUserPreference(userId, moduleName);
		return value.isEmpty() ? new JSONObject() : new JSONObject(value);
	}

	/**
	 * Writes the value as given, inserting or replacing the user's entry for that module.
	 */
	public static void saveUserPreference(String userId, String moduleName, String preferenceValue) {
		DatabaseUtilDAO.insertORUpdateUserPreference(userId, moduleName, preferenceValue);
	}

	/** An environment can be renamed while no mapping specification row names it (system by name). */
	public static boolean isEnvironmentNameEditable(String systemName, String environmentName) {
		// Each name is bound twice, in the order system, environment, system, environment.
		return DashboardDao.query("com.security.systemhelper.isenvironmentnameeditable", systemName, environmentName,
				systemName, environmentName).isEmpty();
	}

	/**
	 * Binds system, environment and table names twice in that order; an empty result means the
	 * table can be renamed.
	 */
	public static boolean isTableNameEditable(String systemName, String environmentName, String tableName) {
		return DashboardDao.query("com.security.systemhelper.istablenameeditable", systemName, environmentName, tableName,
				systemName, environmentName, tableName).isEmpty();
	}

	/**
	 * Binds system, environment, table and column names twice in that order; an empty result means
	 * the column can be renamed.
	 */
	public static boolean isColumnNameEditable(String systemName, String environmentName, String tableName,
			String columnName) {
		return DashboardDao.query("com.security.systemhelper.iscolumnnameeditable", systemName, environmentName, tableName,
				columnName, systemName, environmentName, tableName, columnName).isEmpty();
	}

	/**
	 * The empty metadata import template: the table, column and valid value sheets with the
	 * headers the metadata export writes (the signed-in user's labels).
	 */
	public final Workbook createMetadataTemplate() {
		// Falls back to ApplicationUtil.getCurrentUser() when no user was given, so header labels
		// always come from some user. The sheet names and the header sets pair up by index.
		SystemEnvironmentHelper helper = new SystemEnvironmentHelper();
		helper.setUserDetails(userDetails != null ? userDetails : ApplicationUtil.getCurrentUser());
		XSSFWorkbook workbook = new XSSFWorkbook();
		String[] sheets = { "Table Fields", "Column Fields", "Column Valid Values" };
		java.util.Set[] headers = { helper.getExcelMetadataTblHeader(), helper.getExcelMetadataColHeader(),
				helper.getCodeValuesColHeader() };
		for (int i = 0; i < sheets.length; i++) {
			Sheet sheet = workbook.createSheet(sheets[i]);
			sheet.setDefaultColumnWidth(40);
			SystemEnvironmentHelper.createHeaderForSheet(headers[i], sheet.createRow(0), 0,
					SystemEnvironmentHelper.getHeaderCellStyle(workbook));
		}
		return workbook;
	}
}
