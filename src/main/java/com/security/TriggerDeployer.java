package com.security;

import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Puts a trigger of an object type in place again (after the type was renamed, say): the stage
 * with the same trigger code and object type is updated, or inserted when there is none.
 */
public class TriggerDeployer {

	private static final Logger logger = LogManager.getLogger(TriggerDeployer.class);

	private final TriggerService triggerDao;

	public TriggerDeployer(TriggerService triggerDao) {
		this.triggerDao = triggerDao;
	}

	/**
	 * Tries an update first and falls back to an insert when no stage matched. Without
	 * isStandAlone the caller's connection is released here or by saveTrigger.
	 */
	public static RequestStatus deployTrigger(Connection connection, boolean isStandAlone, TriggerInfo trigger) {
		RequestStatus status = new RequestStatus<>(false);
		PreparedStatement ps = null;
		try {
			ps = SqlQueryLoader.prepareStatement(connection, "com.security.triggerservice.updatetrigger");
			TriggerService.bind(ps, trigger);
			int updated = ps.executeUpdate();
			if (updated > 0) {
				status.setRequestSuccess(true);
			} else {
				// saveTrigger releases a non-standalone connection itself. Returning here skips
				// the release below, so the connection is not released twice. The finally still
				// releases ps.
				return new TriggerService().saveTrigger(connection, isStandAlone, trigger);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in deployTrigger: ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
		}
		// Reached after a successful update or an SQL failure. Either way a non-standalone
		// connection is released.
		if (!isStandAlone) {
			ADSConnectionPool.release(connection);
		}
		return status;
	}
}
