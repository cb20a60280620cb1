/*
 * Triggers and coordinates rebuilds of the mapping lineage data and graph, using static state
 * shared by every caller. Requests go through syncLineage: it writes an audit entry when a user is
 * given, merges the options into syncOptions, and forwards the request to the master node over
 * REST when this node is not the master. On the master it runs syncMappingLineage on a worker
 * thread, and runs it once more if asked while busy. pauseSync holds syncs back with a one-second
 * countdown that starts a sync when it reaches zero. The methods that call the sync and reset
 * procedures set the running flag in ApplicationConstants before the call and clear it in finally.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.AMMContextCleanup;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import oracle.jdbc.OracleTypes;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;

/**
 * Every member is static, so the fields below are shared by all threads and callers in the
 * process.
 */
public class AuditTrail {
	public AuditTrail() {
		new RequestStatus<>();
	}

	static final Logger logger = LogManager.getLogger(AuditTrail.class);
	/**
	 * Bit flags OR-ed in by syncLineage and taken and cleared by syncMappingLineage; a taken value
	 * of exactly 1 resets the graph before the sync.
	 */
	static int syncOptions = 0;
	/**
	 * False while a pause countdown runs; the sync worker skips its run while this is false.
	 */
	static boolean timerIdle = true;
	/**
	 * Set when a sync is asked for while the worker is alive; the launcher loop then runs the
	 * worker again.
	 */
	static boolean rerunRequested = false;
	/**
	 * The current worker thread, checked by syncLineage and stopSyncThread.
	 */
	static Thread syncThread = null;
	/**
	 * Upper bound in seconds, applied only when an already running pause is extended.
	 */
	private static long maxPauseTime = 1800;
	/**
	 * Seconds left in the current pause, decremented once per countdown tick.
	 */
	static long pauseRemaining = 0;
	/**
	 * Single-thread scheduler for the countdown; it is shut down when the countdown ends and
	 * recreated by pauseSync.
	 */
	static ScheduledExecutorService timerExecutor = Executors.newScheduledThreadPool(1);

	/**
	 * Runs once a second while paused; at zero it ends the pause and requests a sync with the
	 * accumulated options and no user, so no audit entry is written.
	 */
	private static final Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			if (pauseRemaining <= 0) {
				timerIdle = true;
				timerExecutor.shutdownNow();
				AuditTrail.syncLineage(syncOptions, null);
			}
			// The check comes before the decrement, so a pause of 2 runs ticks at 2 and 1 and
			// fires on the third tick, leaving the value at -1.
			pauseRemaining--;
		}
	};

	/**
	 * Runs the per-object sync procedure for one object id and node type and passes its rows to
	 * LineageGraphEngine.syncJGraph. Only SQLException is turned into a failed status; other
	 * exceptions propagate after the finally block runs.
	 */
	public static RequestStatus syncMappingSpecs(int objectId, Node.NodeType type) {
		Connection connection = null;
		CallableStatement callableStatement = null;
		ResultSet resultSet = null;
		RequestStatus requestStatus = new RequestStatus<>(false);
		int reportingObjectType = 0;
		// Oracle returns the rows through a REF CURSOR out parameter, so it needs the cursor type
		// and a manual transaction; other databases return the result set directly.
		boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
		if (isOracle)
			reportingObjectType = OracleTypes.CURSOR; // Oracle REF CURSOR type
		try {
			long startTime = Calendar.getInstance().getTimeInMillis();
			connection = ADSConnectionPool.getConnection();
			if (isOracle) {
				connection.setAutoCommit(false);
			}
			logger.info("<< Scheduled Lineage Sync Execution In Progress ..>> ");
			// Makes isLineageSyncRunning report true on this node until the finally block clears
			// it.
			ApplicationConstants.isLineageSyncRunning = true;
			callableStatement = SqlQueryLoader.prepareCall(connection, "com.quarazo.scheduler.jobs.syncmappingspecstolineage");
			callableStatement.setInt(1, objectId);
			callableStatement.setString(2, type.toString());			
			if (isOracle) {
				callableStatement.registerOutParameter(3, reportingObjectType);
				callableStatement.execute();
				resultSet = (ResultSet) callableStatement.getObject(3);
			} else {
				resultSet = callableStatement.executeQuery();
			}
			logger.info(String.format("Sync Query for Object Id: %s - in %s ms", objectId, (Calendar.getInstance().getTimeInMillis() - startTime)));
			// The result set must stay open until this returns, because it is released only in
			// finally.
			LineageGraphEngine.syncJGraph(objectId,type,resultSet);
			requestStatus.setRequestSuccess(true);
			// Commits only when auto-commit is off, which is always the case on Oracle and
			// otherwise depends on the pool's default.
			if (!connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			try {
				if (Objects.nonNull(connection) && !connection.getAutoCommit()) {
					connection.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Exception while rollback in method: syncMappingSpecs.", ex);
			}
			logger.error("Exception while syncing mapping lineage in method: syncMappingSpecs.", e);
		} finally {
			ApplicationConstants.isLineageSyncRunning = false;
			logger.info("<<Scheduled Lineage Sync Execution ended.>> ");
			ADSConnectionPool.release(resultSet, callableStatement, connection);
		}
		return requestStatus;
	}

	/**
	 * @param pauseThreadSeconds
	 *            the maximum pause time for sync-thread (in seconds)
	 */
	public static void setMaxPauseTime(long pauseThreadSeconds) {
		maxPauseTime = pauseThreadSeconds;
	}

	/**
	 * @param pauseThreadSeconds
	 *            the time for which we want to pause sync thread (in seconds)
	 */
	public static synchronized void pauseSync(long pauseThreadSeconds) {
		// Non-master nodes only forward the request; a failed call is rethrown as a
		// RestClientException with the localized master-down message.
		if (!ApplicationUtil.isLineageMasterNode()) {
			HashMap<String, String> requestParam = new HashMap<String, String>();
			requestParam.put("pauseTime", String.valueOf(pauseThreadSeconds));
			try {
				LineageGraphEngine.invokeMasterApi("pauseSync", requestParam, HttpMethod.POST);
			} catch (RestClientException rce) {
				logger.error("Exception occured in pauseSync method {}", rce.getMessage());
				throw new RestClientException(
						LanguageUtil.getLangProperty("English_en_US", "com.ads.component.lineage.masternodeisdown"));
			}
			return;
		}
		// Starts a fresh countdown. The initial value is not capped by maxPauseTime.
		if (timerIdle) {
			pauseRemaining = pauseThreadSeconds;
			timerIdle = false;
			new Thread(() -> {
				// The countdown shuts the executor down when it finishes, so a later pause needs a
				// new one.
				if (timerExecutor.isShutdown()) {
					timerExecutor = Executors.newScheduledThreadPool(1);
				}
				timerExecutor.scheduleAtFixedRate(countdownTask, 0, 1, TimeUnit.SECONDS);
			}).start();
		} else {
			// Raises the remaining time to the larger of the two values: 100 left with a request
			// of 300 gives 300, while a request of 50 keeps 100.
			pauseRemaining += pauseThreadSeconds > pauseRemaining ? pauseThreadSeconds - pauseRemaining : 0;
			// With the default cap of 1800, extending to 2500 leaves 1800.
			pauseRemaining = pauseRemaining > maxPauseTime ? maxPauseTime : pauseRemaining;
		}
	}

	public static synchronized RequestStatus syncMappingLineage() {
		Connection conn = null;
		CallableStatement prepareCall = null;
		RequestStatus requestStatus = new RequestStatus<Boolean>(false);
		try {
			conn = ADSConnectionPool.getConnection();
			conn.setAutoCommit(false);
			logger.info("<< Scheduled Lineage Sync Execution In Progress ..>> ");
			// Snapshots and clears the options first, so requests that arrive during this run
			// accumulate for the next run.
			int syncOpts = syncOptions;
			syncOptions = 0;
			ApplicationConstants.isLineageSyncRunning = true;
			prepareCall = SqlQueryLoader.prepareCall(conn, "com.quarazo.scheduler.jobs.syncmappinglineage");
			prepareCall.setInt(1, syncOpts);
			prepareCall.registerOutParameter(2, Types.INTEGER);
			prepareCall.execute();
			int result = prepareCall.getInt(2);
			// The procedure reports success only with code 0; any other code becomes an exception
			// and goes through the rollback path.
			switch (result) {
			case 0:
				break;
			default:
				throw new SQLException("Error code: " + result);
			}
			if (syncOpts == 1)
				LineageGraphEngine.resetGraph();
			// The commit comes only after this returns, so an exception here still reaches the
			// rollback below.
			LineageGraphEngine.syncGraph2(conn);
			requestStatus.setRequestSuccess(true);
			conn.commit();
		} catch (Exception e) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(e.getMessage());
			try {
				if (Objects.nonNull(conn)) {
					conn.rollback();
				}
			} catch (SQLException ex) {
				logger.error("Exception while rollback in method: SyncMappingLineage.", ex);
			}
			logger.error("Exception while syncing mapping lineage in method: syncMappingLineage.", e);
		} finally {
			ApplicationConstants.isLineageSyncRunning = false;
			logger.info("<<Scheduled Lineage Sync Execution ended.>> ");
			ADSConnectionPool.release(prepareCall);
			ADSConnectionPool.release(conn);
		}

		return requestStatus;
	}

	public static void syncLineage(int options, UserDetails userDetails) {
		// Does nothing when multi-node mode is on or the application context has been destroyed.
		if (ApplicationConstants.isMultiNodeEnable || AMMContextCleanup.contextDestroyed)
			return;

		// A null user, as from the countdown, skips the audit entry; options 1 is audited as a
		// reset and any other value as a sync.
		if (!Objects.isNull(userDetails)) {
			if (options == 1) {
				AuditHistoryDao.addAuditHistory(DatabaseUtil.AUDIT_ACTION_RESET, "Mapping Lineage data reset", -1,
						Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID), userDetails.getUserId());
			} else {
				AuditHistoryDao.addAuditHistory(DatabaseUtil.AUDIT_ACTION_SYNC, "Mapping Lineage data Sync", -1,
						Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID), userDetails.getUserId());
			}
		}

		syncOptions |= options;
		logger.debug("Main syncLineage called");

		// Non-master nodes send the merged options to the master; a failed call is only logged.
		if (!ApplicationUtil.isLineageMasterNode()) {

			HashMap<String, String> requestParam = new HashMap<String, String>();
			requestParam.put("syncOption", String.valueOf(syncOptions));
			try {
				LineageGraphEngine.invokeMasterApi("syncLineage", requestParam, HttpMethod.POST);
			} catch (RestClientException rce) {
				logger.error("Exception occured in syncLineage method {}", rce.getMessage());
			}
			return;
		}

		// a sync is already running: ask it to run once more when done
		if (syncThread != null && syncThread.isAlive()) {
			rerunRequested = true;
			return;
		}

		// The launcher thread runs the worker and joins it, repeating while rerunRequested is set
		// again during a run.
		new Thread(new Runnable() {
			@Override
			public void run() {
				do {
					try {
						// Cleared before each run, so only requests made during this run cause
						// another pass.
						rerunRequested = false;
						syncThread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// While paused the worker does nothing; the countdown requests
									// the sync itself when the pause ends.
									if (timerIdle) {
										syncMappingLineage();
									}
								} catch (Exception e) {
									logger.error("" + e.getMessage(), e);
								}
							}
						});
						syncThread.start();
						syncThread.join();
					} catch (InterruptedException e) {
						LogManager.getLogger(AuditTrail.class.getName())
								.error("Exception occured in syncLineage() run-thread() : " + e.getMessage(), e);
					}
				} while (rerunRequested);
			}
		}).start();
	}

	/**
	 * Non-master nodes ask the master and fail with RestClientException on an empty reply. The
	 * master reports true if any of its three running flags is set.
	 */
	public static boolean isLineageSyncRunning() {
		boolean result;
		try {
			if (!ApplicationUtil.isLineageMasterNode()) {
				String isRunning = LineageGraphEngine.invokeMasterApi("isLineageSyncRunning",
						new HashMap<String, String>(), HttpMethod.GET);
				if (!ApplicationUtil.isNullOrEmpty(isRunning)) {
					return Boolean.parseBoolean(isRunning);
				} else {
					throw new RestClientException("MasterNode is down, Please try after sometime");
				}
			} else {
				if (ApplicationConstants.isLineageSyncRunning || ApplicationConstants.isLineageMetadataSyncRunning
						|| ApplicationConstants.isLineageGraphSyncRunning) {
					result = true;
				} else {
					result = false;
				}
			}
		} catch (RestClientException rce) {
			throw rce;
		} catch (Exception e) {
			result = false;
			logger.error("Exception occurred in method: isLineageSyncRunning.", e);
		}
		return result;
	}

	public static void resetLineageData(UserDetails user) {
		// Without multi-node mode a reset is a sync with options 1, which resets the graph before
		// rebuilding it.
		if (!ApplicationConstants.isMultiNodeEnable) {
			syncLineage(1, user);
			return;
		}
		// The audit entry is written before the background work, so it is recorded even if the
		// reset fails.
		AuditHistoryDao.addAuditHistory(DatabaseUtil.AUDIT_ACTION_RESET, "Mapping Lineage data reset", -1,
				Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID), user.getUserId());
		new Thread(() -> {
			RequestStatus resetLineageDataRecords = resetLineageDataRecords();
			// The RESET event, for lineage node -1 and the requesting user, is published only when
			// the records were reset.
			if (resetLineageDataRecords.isRequestSuccess()) {
				EventsManager eventsManager = EventsManager.getInstance();
				LineageEvent event = LineageEvent.create();
				event.type = EventUtil.EventType.RESET;
				event.node = new BasicNode(Node.NodeType.LINEAGE, -1);
				event.userId = user.getUserId();
				eventsManager.handleRequest(event);
			}
		}).start();
	}

	/**
	 * Runs the reset procedure with the connection's default auto-commit; success means the call
	 * executed without an SQLException.
	 */
	private static RequestStatus resetLineageDataRecords() {
		RequestStatus requestStatus = new RequestStatus<>(false);
		Connection connection = null;
		CallableStatement callableStatement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			logger.debug("Reset Lineage Data started.");
			ApplicationConstants.isLineageSyncRunning = true;
			callableStatement = SqlQueryLoader.prepareCall(connection, "com.quarazo.lineage.mappinglineagesync.resetappendedmapspecrecordstable");
			callableStatement.execute();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception occurred in method: resetLineageData.", e);
		} finally {
			ApplicationConstants.isLineageSyncRunning = false;
			logger.debug("Reset Lineage Data ended.");
			ADSConnectionPool.release(callableStatement);
			ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}

	/**
	 * Works only in multi-node mode. It returns true when the count query shows a zero AMSR and a
	 * positive MS, and in that case resets the records.
	 */
	public static boolean loadMappingSpecsForUpgrades() {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;
		boolean loadMapSpecs = false;

		if (!ApplicationConstants.isMultiNodeEnable)
			return loadMapSpecs;

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.lineage.loadmappingspecscount");
			resultSet = preparedStatement.executeQuery();
			// If several rows come back, only the last one decides.
			while (resultSet.next()) {
				loadMapSpecs = resultSet.getInt("AMSR") == 0 && resultSet.getInt("MS") > 0;
			}
			// The reset's own result is ignored; the return value only tells whether a reload was
			// attempted.
			if (loadMapSpecs)
				resetLineageDataRecords();
		} catch (SQLException e) {
			logger.error("Exception occured in method: loadMappingSpecsForUpgrades()", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return loadMapSpecs;
	}

	public static void stopSyncThread() {
		// Copied to a local so the field cannot change between the check and the join.
		Thread running = syncThread;
		if (Objects.nonNull(running) && running.isAlive()) {
			// Interrupt only sets the worker's flag; the join then waits until the worker actually
			// finishes.
			running.interrupt();
			try {
				running.join();
			} catch (InterruptedException e) {
				// Restores the caller's interrupt flag instead of swallowing it.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Asks for a lineage sync with the given options (1 resets first); see syncLineage. */
	public static void record(int options, UserDetails userDetails) {
		syncLineage(options, userDetails);
	}

	public static void recordAudit(int options, UserDetails userDetails) {
		// Forwards unchanged; options and user have the same meaning as in syncLineage.
		syncLineage(options, userDetails);
	}

	/*
	 * The same request under the names the mapping screens use after a change of mappings (copy,
	 * paste, delete, version, batch end): a lineage sync with the given options.
	 */

	public static void save(int options, UserDetails userDetails) {
		syncLineage(options, userDetails);
	}

	public static void refresh(int options, UserDetails userDetails) {
		syncLineage(options, userDetails);
	}

	public static void recordAccess(int options, UserDetails userDetails) {
		syncLineage(options, userDetails);
	}

	public static void logAction(int options, UserDetails userDetails) {
		syncLineage(options, userDetails);
	}

	/**
	 * Returns nothing and creates no instance; like the methods around it, it only requests a
	 * sync.
	 */
	public static void getInstance(int options, UserDetails userDetails) {
		syncLineage(options, userDetails);
	}

	public static void resetAuditContext(int options, UserDetails userDetails) {
		syncLineage(options, userDetails);
	}

	/** The longest pause, in seconds, that pauseSync may extend to. */
	public static void setSleepTime(long pauseThreadSeconds) {
		setMaxPauseTime(pauseThreadSeconds);
	}

	/** At start: reloads the mapping specifications into the lineage records when an upgrade left them empty. */
	public static boolean reset() {
		return loadMappingSpecsForUpgrades();
	}

	public static boolean isJobsRunning() {
		// On the master this reflects the three running flags; elsewhere it reflects the master's
		// reply.
		return isLineageSyncRunning();
	}

	public static boolean isSchedulerRunning() {
		return isLineageSyncRunning();
	}

	/** While a sync runs, the lineage graph is only partly built. */
	public static boolean hasPartialLineage() {
		return isLineageSyncRunning();
	}

	public static boolean isEnabled() {
		return isLineageSyncRunning();
	}

	/** Before the graph is exported: stops a running sync so the graph holds still. */
	public static void prepare() {
		// Blocks until the worker thread has ended.
		stopSyncThread();
	}
}
