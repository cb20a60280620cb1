package com.security;

import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.util.ADSConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Clean-up when objects go away, and the chat topic helpers that go with an object's discussion:
 * <ul>
 * <li>removes the associations (ADS_ASSOCIATIONS, either end) of deleted objects, or of every
 * table or column of a system environment;</li>
 * <li>chat topics (CHAT_THREAD): their users, delete and restore, mute, read status, and the
 * users governing the assets a topic is about.</li>
 * </ul>
 * A method given a connection uses it without committing; with none it takes a pooled one.
 * Errors are logged.
 */
public class AssociationCleaner {

	private static final Logger logger = LogManager.getLogger(AssociationCleaner.class.getName());

	public AssociationCleaner() {
	}

	// ================================================================== associations

	/** Object ids from "1,2", "[1, 2]", a number, or a collection of them. */
	private static List<Integer> ids(Object value) {
		List<Integer> ids = new ArrayList<>();
		if (value instanceof Collection) {
			for (Object o : (Collection<?>) value) {
				ids.addAll(ids(o));
			}
		} else if (value != null) {
			for (String part : String.valueOf(value).replace("[", "").replace("]", "").split(",")) {
				String id = part.trim();
				if (!id.isEmpty()) {
					try {
						ids.add(Integer.valueOf(id));
					} catch (NumberFormatException e) {
						logger.error("Not an object id: {}", id);
					}
				}
			}
		}
		return ids;
	}

	/**
	 * An empty id list returns before any connection is taken. A caller's connection is neither
	 * committed nor released here. Only a connection taken from the pool is released.
	 */
	private static void removeFor(Object objectIds, String objectTypeId, Connection connection) {
		List<Integer> ids = ids(objectIds);
		if (ids.isEmpty()) {
			return;
		}
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, "com.security.associationcleaner.deleteobjectassociations");
			// A non-numeric type id is logged, and nothing is deleted.
			int typeId = Integer.parseInt(objectTypeId.trim());
			for (Integer id : ids) {
				// The type and id are bound twice so the query matches the object at either end of
				// an association.
				ps.setInt(1, typeId);
				ps.setInt(2, id);
				ps.setInt(3, typeId);
				ps.setInt(4, id);
				ps.addBatch();
			}
			// All ids go to the database in one batch.
			ps.executeBatch();
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured while removing associations : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/** Removes every association of the objects (ids as text, a number or a list). */
	public final void removeAssociations(Object objectIds, String objectTypeId, Connection connection) {
		removeFor(objectIds, objectTypeId, connection);
	}

	/**
	 * This method and the three below behave exactly like removeAssociations.
	 */
	public final void cleanAssociations(Object objectIds, String objectTypeId, Connection connection) {
		removeFor(objectIds, objectTypeId, connection);
	}

	public final void deleteMappings(String objectIds, String objectTypeId, Connection connection) {
		removeFor(objectIds, objectTypeId, connection);
	}

	public final void clean(Object objectIds, String objectTypeId, Connection connection) {
		removeFor(objectIds, objectTypeId, connection);
	}

	public final void deleteAssociations(String objectIds, String objectTypeId, Connection connection) {
		removeFor(objectIds, objectTypeId, connection);
	}

	/**
	 * Removes the associations of every object of the type (tables or columns) of the system's
	 * environment, named by its id or its name.
	 */
	public final void deleteAssociations(String systemId, String environment, String objectTypeId, Connection connection, boolean isStandAlone) {
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			// Only the column type id picks the column query. Every other type id uses the table
			// query.
			boolean columns = String.valueOf(objectTypeId).trim().equals(String.valueOf(com.ads.api.beans.common.AMMObjectTypes.SM_COLUMN_ID));
			ps = SqlQueryLoader.prepareStatement(con, columns ? "com.security.associationcleaner.deleteenvironmentcolumnassociations"
					: "com.security.associationcleaner.deleteenvironmenttableassociations");
			int typeId = Integer.parseInt(objectTypeId.trim());
			int system = Integer.parseInt(systemId.trim());
			String env = environment == null ? "" : environment.trim();
			// The query takes the same five values twice: positions 1 to 5 for one end and 6 to 10
			// for the other. A null environment is bound as "".
			for (int end = 0; end < 2; end++) {
				int base = end * 5;
				ps.setInt(base + 1, typeId);
				ps.setInt(base + 2, system);
				ps.setString(base + 3, env);
				ps.setInt(base + 4, system);
				ps.setString(base + 5, env);
			}
			ps.executeUpdate();
			// Only a caller's connection is committed here, and only when isStandAlone is set and
			// auto-commit is off. A pooled connection is never committed by this method.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
		} catch (SQLException | NumberFormatException | NullPointerException e) {
			logger.error("Exception Occured in method deleteAssociations : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	// ================================================================== chat topics

	private static List<String> users(String key, Object... params) {
		List<String> users = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				String user = rs.getString(1);
				if (user != null && !users.contains(user)) {
					users.add(user);
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return users;
	}

	/**
	 * Returns the number of rows affected, or -1 on an SQL error. Each call uses its own pooled
	 * connection.
	 */
	private static int update(String key, Object... params) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception Occured in query {} : {}", key, e.getMessage());
			return -1;
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/** The users of the topic. */
	public static List<String> getThreadUserList(int threadId, String userId) {
		// userId is not used, so this returns the same list as getAssignedUserIds.
		return users("com.security.associationcleaner.getthreadusers", threadId);
	}

	public static List<String> getAssignedUserIds(int threadId) {
		return users("com.security.associationcleaner.getthreadusers", threadId);
	}

	/** The users governing the assets the topic is about, other than the given user. */
	public static List<String> getAssetUserList(int threadId, String userId) {
		List<String> users = users("com.security.associationcleaner.getthreadassetusers", threadId);
		// remove drops only the first match, but the list holds no duplicates, so the user is
		// fully removed.
		users.remove(userId);
		return users;
	}

	/** Marks the topic deleted. */
	public static boolean removeTopic(int threadId) {
		// Returns false when no row was updated as well as on an error.
		return update("com.security.associationcleaner.setthreaddeleted", 1, threadId) > 0;
	}

	/** Brings a deleted topic back. */
	public static boolean restoreTopic(int threadId) {
		return update("com.security.associationcleaner.setthreaddeleted", 0, threadId) > 0;
	}

	/** Switches the user's mute of the topic; "Y" when it is now muted, "N" otherwise. */
	public static String toggleMute(int threadId, String userId) {
		List<String> muted = users("com.security.associationcleaner.getthreadmute", threadId, userId);
		// A missing setting, or any value other than "Y" or "y", counts as unmuted, so the next
		// value is "Y". The value is returned even if the update failed.
		String next = !muted.isEmpty() && "Y".equalsIgnoreCase(muted.get(0)) ? "N" : "Y";
		update("com.security.associationcleaner.setthreadmute", next, threadId, userId);
		return next;
	}

	/** Marks every message of the topic read for the user. */
	public static boolean updateReadStatusByTopic(String userId, int threadId) {
		// Any result of 0 or more is success, even when no message changed. Only the -1 from an
		// SQL error gives false.
		return update("com.security.associationcleaner.readthreadmessages", userId, threadId) >= 0;
	}

	/** Marks the message read for the user. */
	public static boolean updateReadStatusByMessage(String userId, int messageId) {
		return update("com.security.associationcleaner.readmessage", userId, messageId) >= 0;
	}

	/** Whether the user may act on a task: the task's creator, or an administrator. */
	public static boolean checkTaskAccess(String createdBy, String userId, List<RolesVo> roles) {
		// A null userId never matches the creator.
		if (userId != null && userId.equals(createdBy)) {
			return true;
		}
		if (roles != null) {
			for (RolesVo role : roles) {
				// Any role whose id text ends in "Administrator" grants access.
				if (role != null && String.valueOf(role.getRoleId()).endsWith("Administrator")) {
					return true;
				}
			}
		}
		return false;
	}
}
