/*
 * Keeps an in-memory view of the application instances in one shared object. refreshInstances
 * reloads the instance rows, marks the row for this process, records which instance holds the
 * lineage, discover-assets and smart-connector roles, and rebuilds the event manager's subscriber
 * map. insertInstance and updateInstance run the unregister-type statement for each role the
 * incoming instance claims, then write the instance in the same transaction. unregisterInstance
 * deletes a row and raises an immediate DELETE event for it. The cached list and role fields
 * change only during a refresh.
 */
package com.security;

import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.multinode.InstanceDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is a singleton class and is used to manage the instances in the
 * application.
 */
public class InstanceManager {
	/**
	 * Created eagerly when the class loads, and returned by getInstance.
	 */
	private static final InstanceManager instance = new InstanceManager();

	public static final Logger logger = LogManager.getLogger(InstanceManager.class.getName());

	/**
	 * Cleared and refilled in place by refreshInstances, so anyone holding this reference sees the
	 * new contents.
	 */
	public final List<InstanceDetails> instances = new ArrayList<>();

	public final OperatingSystemMXBean osBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);

	/**
	 * The role holders are static, are set only by refreshInstances, and are read through the
	 * static getters at the end of the class.
	 */
	private static InstanceDetails lineageInstance;
	private static InstanceDetails discoverAssetsInstance;
	private static InstanceDetails smartConnectorInstance;

	private InstanceManager() {
	}

	/**
	 * This method populates the instances List..
	 */
	public final void refreshInstances() {
		logger.info("Refreshing Instances");
		ResultSet rs = null;
		Connection conn = null;
		Statement stmt = null;
		// The list is cleared before connecting, so a failure to connect leaves it empty.
		instances.clear();
		InstanceDetails localInstance = ApplicationUtil.getInstanceDetails();
		try {
			conn = ADSConnectionPool.getConnection();
			stmt = conn.createStatement();
			rs = SqlQueryLoader.executeQuery(stmt, "com.app.instance.node.list");
			// The roles are reset inside the try, so if the connection fails, the previous role
			// holders are kept.
			smartConnectorInstance = lineageInstance = discoverAssetsInstance = null;
			while (rs.next()) {
				InstanceDetails instance = new InstanceDetails();
				instance.initProperties(rs);
				// When this process's row is found, its enabled types are copied onto the local
				// instance details.
				if (localInstance.getId() == instance.getId()) {
					instance.setThisInstance(true);
					localInstance.setEnabledTypes(instance.getEnabledTypes());
				}

				instances.add(instance);

				// If several rows enable the same role, the last row read holds it.
				if (instance.isLineageEnabled()) {
					lineageInstance = instance;
				}

				if (instance.isDiscoverAssetsEnabled()) {
					discoverAssetsInstance = instance;
				}
				if (instance.isSmartConnectorEnabled()) {
					smartConnectorInstance = instance;
				}
			}
		} catch (SQLException e) {
			logger.error("Error while updating / inserting instance details", e);
		} finally {
			ADSConnectionPool.release(rs, stmt, conn);
		}

		EventsManager evnMgr = EventsManager.getInstance();

		// The subscriber map is rebuilt from scratch on each refresh.
		evnMgr.subscriberCounts.clear();
		ResultSet lrs = null;
		conn = null;
		stmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			stmt = conn.createStatement();
			lrs = SqlQueryLoader.executeQuery(stmt, "com.app.instance.listener.select.loaded");
			while (lrs.next()) {
				int nodeType = Node.NodeType.getNodeType(lrs.getString("nodetype")).getObjectTypeId();
				String eventType = lrs.getString("eventtype");
				int instanceId = lrs.getInt("activeinstance");
				// Maps event type to node type id to the OR of active-instance values. For
				// example, two rows for the same event and node type, with values 2 and 4, give 6.
				Map<Integer, Integer> instanceIds = evnMgr.subscriberCounts.get(eventType);
				if (instanceIds == null) {
					instanceIds = new HashMap<>();
					instanceIds.put(nodeType, instanceId);
				} else {
					Integer instanceIdObj = instanceIds.get(nodeType);
					if (instanceIdObj == null) {
						instanceIdObj = instanceId;
					} else {
						instanceIdObj = instanceIdObj.intValue() | instanceId;
					}
					instanceIds.put(nodeType, instanceIdObj);
				}
				evnMgr.subscriberCounts.put(eventType, instanceIds);
			}
		} catch (SQLException e) {
			// Only the exception message is logged, through the events manager's logger.
			EventsManager.logger.error(e.getMessage());
		} finally {
			ADSConnectionPool.release(lrs, stmt, conn);
		}

	}

	/**
	 * This method returns the InstanceManager object.
	 * 
	 * @return instance
	 */
	public static InstanceManager getInstance() {
		return instance;
	}

	/**
	 * This method is used to delete the instance details from the database.
	 * 
	 * @param instance
	 */
	public static void unregisterInstance(InstanceDetails instance) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.app.instance.node.delete");
			ps.setInt(1, instance.getId());
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error while unregistering instance", e);
		} finally {
			ADSConnectionPool.release(ps, conn);
		}

		// Send Event
		EventsManager eventsManager = EventsManager.getInstance();
		EventFilterBuilder filter = EventFilterBuilder.create();
		filter.eventType = EventUtil.EventType.DELETE;
		filter.node = instance;
		// Immediate, recursive delivery with an empty name.
		filter.delivery = EventsManager.EventDelivery.IMMEDIATE;
		filter.recursive = true;
		filter.name = "";
		eventsManager.handleRequest(filter);
	}

	/**
	 * This method is used to update the instance details.
	 * 
	 * @param instance
	 * @return updated rows.
	 */
	public final int updateInstance(InstanceDetails instance) {
		Connection conn = null;
		PreparedStatement ps = null;
		int updatedRows = 0;
		try {
			conn = ADSConnectionPool.getConnection();
			// With auto-commit off, the role clearing and the update commit or roll back together;
			// unregisterType reuses this connection.
			conn.setAutoCommit(false);
			unregisterInstanceTypes(instance, conn);
			ps = SqlQueryLoader.prepareStatement(conn, "com.app.instance.node.update");
			ps.setInt(1, instance.getId());
			ps.setString(2, instance.getName());
			ps.setString(3, instance.getDescription());
			ps.setString(4, instance.getProtocol());
			ps.setString(5, instance.getHostName());
			ps.setInt(6, instance.getHostPort());
			ps.setString(7, instance.getURL());
			ps.setFloat(8, instance.getEventCPUThreshold());
			ps.setInt(9, instance.getBitId());
			ps.setInt(10, instance.getEnabledTypes());
			// Id and name are bound a second time, at positions 11 and 12.
			ps.setInt(11, instance.getId());
			ps.setString(12, instance.getName());
			updatedRows = ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			logger.error("Error while updating instance details", e);
			try {
				if (conn != null) {
					conn.rollback();

				}
			} catch (SQLException e1) {
				logger.error("Exception Occured while rollbacking transaction: ", e1);
			}
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return updatedRows;
	}

	/**
	 * This method is used to insert the instance details.
	 * 
	 * @param instance
	 * @return inserted rows.
	 */

	public final int insertInstance(InstanceDetails instance) {
		Connection conn = null;
		PreparedStatement ps = null;
		int insertedRows = 0;

		try {
			conn = ADSConnectionPool.getConnection();
			// Auto-commit is off so the role clearing and the insert share one transaction.
			conn.setAutoCommit(false);
			unregisterInstanceTypes(instance, conn);
			ps = SqlQueryLoader.prepareStatement(conn, "com.app.instance.node.insert");
			ps.setInt(1, instance.getId());
			ps.setInt(2, instance.getBitId());
			ps.setString(3, instance.getName());
			ps.setString(4, instance.getDescription());
			ps.setString(5, instance.getProtocol());
			ps.setString(6, instance.getHostName());
			ps.setInt(7, instance.getHostPort());
			ps.setString(8, instance.getURL());
			ps.setFloat(9, instance.getEventCPUThreshold());
			ps.setInt(10, instance.getEnabledTypes());

			insertedRows = ps.executeUpdate();
			// A zero row count is only logged; the transaction still commits and 0 is returned.
			if (insertedRows <= 0) {
				logger.info("Unable to insert node instance details");
			}
			conn.commit();
		} catch (SQLException e) {
			logger.error("Error while inserting instance details, rollbacking transaction", e);
			try {
				if (conn != null) {
					conn.rollback();
				}
			} catch (SQLException e1) {
				logger.error("Exception Occured while rollbacking transaction: ", e1);
			}
		} finally {
			ADSConnectionPool.release(ps, conn);
		}
		return insertedRows;
	}

	/**
	 * This Method is used to unregister instance based on their Module specific
	 * function
	 * 
	 * @param instance
	 * @param conn
	 */
	private void unregisterInstanceTypes(InstanceDetails instance, Connection conn) {
		// The three roles are checked independently, so an instance with several enabled roles
		// runs the statement once per role.
		if (instance.isLineageEnabled()) {
			unregisterType(InstanceDetails.InstanceType.LINEAGE, conn);
		}
		if (instance.isDiscoverAssetsEnabled()) {
			unregisterType(InstanceDetails.InstanceType.DISCOVER_ASSET, conn);
		}
		if (instance.isSmartConnectorEnabled()) {
			unregisterType(InstanceDetails.InstanceType.SMART_CONNECTOR, conn);
		}
	}

	/**
	 * This method unregisters the given instance type from the instances. A
	 * connection is opened and released here only when none is passed in.
	 * 
	 * @param type
	 * @param conn
	 * @return true once the update has run
	 */
	@SneakyThrows
	private static boolean unregisterType(InstanceDetails.InstanceType type, Connection conn) {
		PreparedStatement update = null;
		// Set only when this method opens the connection itself, so a connection passed in by a
		// caller is neither released nor committed here.
		boolean closeConnection = false;
		try {
			if (Objects.isNull(conn)) {
				conn = ADSConnectionPool.getConnection();
				closeConnection = true;
			}
			update = SqlQueryLoader.prepareStatement(conn, "com.app.instance.node.unregistertype");
			// The same type value fills all three parameters of the statement.
			update.setInt(1, type.getValue());
			update.setInt(2, type.getValue());
			update.setInt(3, type.getValue());
			update.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in method unRegisterTypeFromInstances", e);
			// SneakyThrows lets this checked exception leave undeclared. At runtime it is still an
			// SQLException, so the catch in updateInstance or insertInstance handles it and rolls
			// back.
			throw e;
		} finally {
			ADSConnectionPool.release(update, (closeConnection ? conn : null));
		}
		// Returns true whenever no exception was thrown.
		return true;
	}

	/**
	 * This method returns the LineageInstance Object.
	 * 
	 * @return lineage instance
	 */

	public static InstanceDetails getLineageInstance() {
		// Null until a refresh finds a row with this role enabled, and reset to null by any
		// refresh that finds none.
		return lineageInstance;
	}

	/**
	 * This method retuns the DiscoverAssets Instance Object.
	 * 
	 * @return discover assets instance
	 */
	public static InstanceDetails getDiscoverAssetsInstance() {
		return discoverAssetsInstance;
	}

	/**
	 * This method returns the smartConnectorInstance Object.
	 * 
	 * @return smart connector instance
	 */

	public static InstanceDetails getSmartConnectorInstance() {
		return smartConnectorInstance;
	}
}
