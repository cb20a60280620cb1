package com.security;

import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Saves the workflow triggers and actions of object types as workflow stages
 * (ADS_WORKFLOW_STAGE). The service does its own database work, so it is also the DAO a
 * TriggerDeployer is built with.
 */
public class TriggerService {

	private static final Logger logger = LogManager.getLogger(TriggerService.class);

	public final TriggerService triggerDao = this;

	/** Inserts the trigger as a new stage; with isStandAlone the caller's connection stays open. */
	public RequestStatus saveTrigger(Connection connection, boolean isStandAlone, TriggerInfo trigger) {
		RequestStatus status = new RequestStatus<>(false);
		PreparedStatement ps = null;
		try {
			ps = SqlQueryLoader.prepareStatement(connection, "com.security.triggerservice.inserttrigger");
			bind(ps, trigger);
			// Success only when the insert wrote at least one row.
			status.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException e) {
			logger.error("Exception occured in saveTrigger: ", e);
			status.setStatusMessage(e.getMessage());
		} finally {
			com.brivonix.util.ADSConnectionPool.release(ps);
			// Without isStandAlone the caller's connection is released even when the insert
			// failed, so the caller must not use it afterwards.
			if (!isStandAlone) {
				com.brivonix.util.ADSConnectionPool.release(connection);
			}
		}
		return status;
	}

	/** Values in the order of the trigger insert and update statements. */
	static void bind(PreparedStatement ps, TriggerInfo trigger) throws SQLException {
		ps.setString(1, trigger.title);
		ps.setString(2, trigger.name);
		ps.setString(3, trigger.statusTitle);
		ps.setString(4, trigger.scriptFile);
		ps.setString(5, trigger.functionName);
		ps.setString(6, trigger.stageType == null ? null : trigger.stageType.name());
		ps.setString(7, trigger.triggerCode);
		ps.setInt(8, trigger.objectTypeId);
	}
}
