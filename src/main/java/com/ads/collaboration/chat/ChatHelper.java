package com.ads.collaboration.chat;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.ads.websocket.WebSocketServer;
import com.security.NotificationSender;
import com.security.SqlQueryLoader;
import com.security.UserDetailsBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Topics (tasks) with their messages, the users assigned to them and the assets they are linked
 * to, as kept in the CHAT_THREAD tables; task types; and the notifications of the collaboration
 * screens.
 * <p>
 * A notification is pushed to the pages of each user it is meant for that listen on the web socket
 * (WebSocketServer, action CHAT_NOTIFICATION, key the user id) as {"type": ..., "data": ...}; a user
 * with no page open misses it, as the pages reload their topics when opened.
 */
public class ChatHelper {

	private static final Logger logger = LogManager.getLogger(ChatHelper.class);

	/**
	 * Prefix of every statement key passed to SqlQueryLoader. The helpers below take only the part
	 * after it, such as "insertthread".
	 */
	private static final String Q = "com.ads.collaboration.chat.chathelper.";

	/** The kinds of notifications the collaboration screens react to. */
	public static enum NOTIFICATION_TYPE {
		/**
		 * Pages receive these names through name() as the "type" value, so renaming a constant
		 * changes what they get.
		 */
		NEW_MESSAGE, REFRESH_TOPIC, ADD_TOPIC, REMOVE_TOPIC, GENERAL_NOTIFICATION, USER_SYNCHRONIZATION
	}

	/** The web socket action the pages of a user register for (their key is the user id) to get chat notifications. */
	public static final String NOTIFICATION_ACTION = "CHAT_NOTIFICATION";

	/** Page size of the task lists. */
	private static final int PAGE_SIZE = 50;

	// ------------------------------------------------------------------ database helpers

	private interface RowReader<T> {
		/**
		 * Maps the current row to one element. It may return null, and query adds that to the list
		 * as is.
		 */
		T read(ResultSet rs) throws SQLException;
	}

	/**
	 * Runs a read in a connection of its own and returns one element per row. A failure is logged
	 * and not thrown: the caller gets the rows read before it, usually none. An empty list can
	 * therefore mean an error as well as no match.
	 */
	private static <T> List<T> query(String key, RowReader<T> reader, Object... params) {
		List<T> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			rs = ps.executeQuery();
			while (rs.next()) {
				rows.add(reader.read(rs));
			}
		} catch (Exception e) {
			logger.error("Exception occurred in chat query " + key, e);
		} finally {
			// The result set and the statement are released before the connection they came from.
			ADSConnectionPool.release(rs, ps);
			ADSConnectionPool.release(con);
		}
		return rows;
	}

	/**
	 * Works in the caller's connection and closes only the statement; committing and releasing the
	 * connection are left to the caller. Errors are thrown on so that the caller can roll back.
	 */
	private static int update(Connection con, String key, Object... params) throws SQLException {
		PreparedStatement ps = null;
		try {
			ps = SqlQueryLoader.prepareStatement(con, Q + key);
			bind(ps, params);
			return ps.executeUpdate();
		} finally {
			ADSConnectionPool.release(ps);
		}
	}

	/** Runs one update in its own connection; the number of rows changed, or -1 on failure. */
	private static int update(String key, Object... params) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			return update(con, key, params);
		} catch (Exception e) {
			logger.error("Exception occurred in chat update " + key, e);
			return -1;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	private static void bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			// JDBC parameters are numbered from 1. The params are bound in the order given, so
			// they must follow the placeholders of the statement under the key.
			ps.setObject(i + 1, params[i]);
		}
	}

	private static Timestamp now() {
		return new Timestamp(System.currentTimeMillis());
	}

	private static String text(ResultSet rs, String column) throws SQLException {
		String value = rs.getString(column);
		// A SQL NULL comes back as "", so JSON built from this never holds null, and string tests
		// on it need no null check.
		return value == null ? "" : value;
	}

	/** The text (a null as "null") with the characters that are markup in HTML written as entities. */
	private static String escapeHtml(String value) {
		return ApplicationUtil.escapeHtmlChars(String.valueOf(value));
	}

	/** The object type of an asset link level: "MapLevel" links mappings, "ProjectLevel" projects. */
	private static int levelObjectType(String level) {
		// Any level other than "ProjectLevel", null included, is taken as a mapping. The
		// AMMObjectTypes ids are Strings, hence the parse.
		return Integer.parseInt("ProjectLevel".equalsIgnoreCase(level) ? AMMObjectTypes.MM_PROJECT_ID : AMMObjectTypes.MM_MAPPING_ID);
	}

	// ------------------------------------------------------------------ topics

	private static JSONObject topic(ResultSet rs) throws SQLException {
		// The pages read these keys, so their mixed case must stay. Missing dates come out as "",
		// and present ones as Timestamp text.
		JSONObject topic = new JSONObject();
		topic.put("TopicId", rs.getInt("THREAD_ID"));
		topic.put("Header", text(rs, "THREAD_NAME"));
		topic.put("Description", text(rs, "DESCRIPTION"));
		topic.put("isArchived", text(rs, "IS_ARCHIVED"));
		topic.put("CreatedBy", text(rs, "CREATED_BY"));
		topic.put("CreatedByFullName", text(rs, "CREATED_BY_FULL_NAME"));
		topic.put("CreatedDate", rs.getTimestamp("CREATED_DATE") == null ? "" : rs.getTimestamp("CREATED_DATE").toString());
		topic.put("taskType", text(rs, "TASK_TYPE"));
		topic.put("isLegacy", text(rs, "IS_LEGACY"));
		topic.put("highImportance", text(rs, "HIGH_IMPORTANCE"));
		topic.put("dueDate", text(rs, "DUE_DATE"));
		topic.put("taskStatus", text(rs, "TASK_STATUS"));
		topic.put("externalUserEmails", text(rs, "EXTERNAL_USER_EMAILS"));
		topic.put("taskComment", text(rs, "TASK_COMMENT"));
		topic.put("accessRequestStatus", text(rs, "ACCESS_REQUEST_STATUS"));
		topic.put("accessRequestComment", text(rs, "ACCESS_REQUEST_COMMENT"));
		topic.put("isDeleted", rs.getInt("IS_DELETED"));
		return topic;
	}

	/**
	 * Creates a topic (task) on an object and assigns it to its creator and the listed users
	 * (comma-separated ids). Success carries the new topic's id as user object.
	 */
	public RequestStatus<Object> addTopic(String topicName, String description, String isArchived, int objectTypeId, String userId,
			String muteFlag, int objectId, String taskType, String isLegacy, String highImportance, String dueDate,
			String taskStatus, String assignedUsers, String externalUserEmails, String taskComment) {
		RequestStatus<Object> status = new RequestStatus<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet keys = null;
		try {
			con = ADSConnectionPool.getConnection();
			// The topic, its object link and its users go in one transaction, so a failure leaves
			// none of them behind.
			con.setAutoCommit(false);
			// The generated THREAD_ID is needed before the link and user rows can be written.
			ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + "insertthread", new String[] { "THREAD_ID" });
			bind(ps, topicName, description, isArchived, userId, now(), taskType, isLegacy, highImportance, dueDate,
					taskStatus, externalUserEmails, taskComment);
			ps.executeUpdate();
			keys = ps.getGeneratedKeys();
			keys.next();
			int threadId = keys.getInt(1);
			update(con, "insertthreadobject", threadId, objectId, objectTypeId);
			List<String> users = new ArrayList<>();
			// The creator comes first and is always assigned. Blank and repeated entries are
			// dropped: creator u1 with "u1, u2,,u1" gives [u1, u2].
			users.add(userId);
			if (assignedUsers != null) {
				for (String user : assignedUsers.split(",")) {
					if (!user.trim().isEmpty() && !users.contains(user.trim())) {
						users.add(user.trim());
					}
				}
			}
			for (String user : users) {
				// Only the creator's row can start muted, and only when muteFlag is "Y" in any
				// case. Every other user starts with "N".
				update(con, "insertthreaduser", threadId, user, user.equals(userId) && "Y".equalsIgnoreCase(muteFlag) ? "Y" : "N");
			}
			con.commit();
			status.setRequestSuccess(true);
			status.setUserObject(threadId);
		} catch (Exception e) {
			logger.error("Exception occurred in addTopic", e);
			rollback(con);
			status.setRequestSuccess(false);
			// On failure the user object carries the error text in place of the id.
			status.setUserObject("Unable to create the task: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(keys, ps);
			ADSConnectionPool.release(con);
		}
		return status;
	}

	/**
	 * Called from catch blocks. Its own failure is only logged, so the first exception decides the
	 * outcome.
	 */
	private static void rollback(Connection con) {
		try {
			if (con != null) {
				con.rollback();
			}
		} catch (SQLException e) {
			logger.error("Rollback failed", e);
		}
	}

	/** Updates a topic, its object link and its assigned users (comma-separated ids; the editor stays assigned). */
	public static RequestStatus<Object> editTopic(String topicId, String topicName, int objectId, int objectTypeId, String description,
			String userId, String userName, String taskType, String isLegacy, String highImportance, String dueDate,
			String taskStatus, String assignedUsers, String externalUserEmails, String taskComment) {
		RequestStatus<Object> status = new RequestStatus<>();
		Connection con = null;
		try {
			// A topicId that is not a number throws inside the try and comes back as a failed
			// status.
			int threadId = Integer.parseInt(topicId);
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			update(con, "updatethread", topicName, description, userId, now(), taskType, isLegacy, highImportance, dueDate,
					taskStatus, externalUserEmails, taskComment, threadId);
			// An objectId of 0 or less keeps the current object links. A positive one replaces all
			// of them with this single link.
			if (objectId > 0) {
				update(con, "deletethreadobjects", threadId);
				update(con, "insertthreadobject", threadId, objectId, objectTypeId);
			}
			// A null list leaves the assignments alone. Any other list, even an empty one,
			// replaces them with the editor plus its entries, and every mute flag is reset to "N".
			if (assignedUsers != null) {
				List<String> users = new ArrayList<>();
				users.add(userId);
				for (String user : assignedUsers.split(",")) {
					if (!user.trim().isEmpty() && !users.contains(user.trim())) {
						users.add(user.trim());
					}
				}
				update(con, "deletethreadusers", threadId);
				for (String user : users) {
					update(con, "insertthreaduser", threadId, user, "N");
				}
			}
			con.commit();
			status.setRequestSuccess(true);
			status.setUserObject(threadId);
		} catch (Exception e) {
			logger.error("Exception occurred in editTopic", e);
			rollback(con);
			status.setRequestSuccess(false);
			status.setUserObject("Unable to update the task: " + e.getMessage());
		} finally {
			ADSConnectionPool.release(con);
		}
		return status;
	}

	/** Removes a topic with its messages, users and asset links. */
	public static boolean deleteTopic(int topicId) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			deleteThreads(con, Collections.singletonList(topicId));
			con.commit();
			return true;
		} catch (Exception e) {
			logger.error("Exception occurred in deleteTopic", e);
			rollback(con);
			return false;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/**
	 * For each thread the rows that hang off it go first and the thread row last. This runs in the
	 * caller's transaction and commits nothing.
	 */
	private static void deleteThreads(Connection con, List<Integer> threadIds) throws SQLException {
		for (Integer threadId : threadIds) {
			update(con, "deletethreadusermessages", threadId);
			update(con, "deletethreadmessages", threadId);
			update(con, "deletethreadusers", threadId);
			update(con, "deletethreadobjects", threadId);
			update(con, "deletethread", threadId);
		}
	}

	/**
	 * Unlike query, this throws. A failed lookup therefore rolls back the caller's delete instead
	 * of silently deleting nothing.
	 */
	private static List<Integer> threadsOfObject(Connection con, int objectId, int objectTypeId) throws SQLException {
		List<Integer> ids = new ArrayList<>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = SqlQueryLoader.prepareStatement(con, Q + "getobjectthreadids");
			bind(ps, objectId, objectTypeId);
			rs = ps.executeQuery();
			while (rs.next()) {
				ids.add(rs.getInt("THREAD_ID"));
			}
		} finally {
			ADSConnectionPool.release(rs, ps);
		}
		return ids;
	}

	/** Removes the topics of an object of the level ("MapLevel" a mapping, "ProjectLevel" a project). */
	public static boolean deleteChats(int objectId, String level) {
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			deleteThreads(con, threadsOfObject(con, objectId, levelObjectType(level)));
			con.commit();
			return true;
		} catch (Exception e) {
			logger.error("Exception occurred in deleteChats", e);
			rollback(con);
			return false;
		} finally {
			ADSConnectionPool.release(con);
		}
	}

	/** Removes the topics of the objects of the level, in the caller's connection (committed when asked). */
	public void deleteComments(List<Integer> objectIds, String level, Connection con, boolean commit) throws SQLException {
		for (Integer objectId : objectIds) {
			deleteThreads(con, threadsOfObject(con, objectId, levelObjectType(level)));
		}
		if (commit) {
			con.commit();
		}
	}

	public void deleteProjectComments(int projectId, String level) {
		// The same as deleteChats, with the outcome dropped.
		deleteChats(projectId, level);
	}

	/** Removes the asset links of the objects of the level, leaving the topics. */
	public static void deleteAssetLinks(List<Integer> objectIds, String level, Connection con, boolean commit) throws SQLException {
		for (Integer objectId : objectIds) {
			// Only the link rows are removed; the topics stay, even when they are left linked to
			// no object.
			update(con, "deleteobjectlinks", objectId, levelObjectType(level));
		}
		if (commit) {
			con.commit();
		}
	}

	/** Links an asset to a task; a failure with message "match" when the link exists. */
	public static RequestStatus<Object> insertAssignedAsset(String taskId, String assetId, String objectTypeId) {
		RequestStatus<Object> status = new RequestStatus<>();
		// Ids that are not numbers throw NumberFormatException out of this method, before anything
		// is read.
		int threadId = Integer.parseInt(taskId);
		int objectId = Integer.parseInt(assetId);
		int typeId = Integer.parseInt(objectTypeId);
		// The caller checks for the message "match" to detect an existing link; success stays
		// false in that case.
		if (!query("getthreadobject", rs -> 1, threadId, objectId, typeId).isEmpty()) {
			status.setRequestSuccess(false);
			status.setStatusMessage("match");
			return status;
		}
		// update returns -1 on error and 0 when nothing changed, so only an inserted row counts as
		// success.
		status.setRequestSuccess(update("insertthreadobject", threadId, objectId, typeId) > 0);
		return status;
	}

	public static RequestStatus<Object> deleteAssignedAsset(String taskId, String assetId, String objectTypeId) {
		RequestStatus<Object> status = new RequestStatus<>();
		// Success only when a link row was removed. A link that does not exist gives false, and
		// ids that are not numbers throw.
		status.setRequestSuccess(update("deletethreadobject", Integer.parseInt(taskId), Integer.parseInt(assetId),
				Integer.parseInt(objectTypeId)) > 0);
		return status;
	}

	public static String getTopicName(int topicId) {
		List<String> names = query("getthread", rs -> text(rs, "THREAD_NAME"), topicId);
		// An unknown topic or a failed lookup gives "".
		return names.isEmpty() ? "" : names.get(0);
	}

	/** The task status of a topic as JSON ({"TopicId":..,"taskStatus":..,"isArchived":..}). */
	public String getTopicStatus(int topicId) {
		List<JSONObject> topics = query("getthread", ChatHelper::topic, topicId);
		if (topics.isEmpty()) {
			// An unknown topic gives "{}".
			return new JSONObject().toString();
		}
		JSONObject status = new JSONObject();
		status.put("TopicId", topicId);
		status.put("taskStatus", topics.get(0).get("taskStatus"));
		status.put("isArchived", topics.get(0).get("isArchived"));
		return status.toString();
	}

	/** Marks a task completed (or open again); only an assigned user may. */
	public static boolean updateTaskStatus(String userId, int topicId, boolean completed) {
		// Muted users count as assigned. The creator counts only when assigned.
		if (!getAssignedUserList(true, false, topicId).contains(userId)) {
			return false;
		}
		// Anything but completed writes "OPEN". The user and the time are stored with the status.
		return update("updatethreadstatus", completed ? "COMPLETED" : "OPEN", userId, now(), topicId) > 0;
	}

	/** Records the answer to a task's access request. */
	public static RequestStatus<Object> updateTaskAccessRequest(String taskId, String response, String comment) {
		RequestStatus<Object> status = new RequestStatus<>();
		status.setRequestSuccess(update("updatethreadaccessrequest", response, comment, Integer.parseInt(taskId)) > 0);
		// the caller reads the outcome as "true"/"false" and mails the task's creator at the description's address
		status.setStatusMessage(String.valueOf(status.isRequestSuccess()));
		// forEach sets the description once per address, so when there are several the last one
		// read wins. When there are none, it stays unset.
		for (String creator : query("getthread", rs -> text(rs, "CREATED_BY"), Integer.parseInt(taskId))) {
			query("getuseremail", rs -> text(rs, "USER_EMAIL_ADDR"), creator).forEach(status::setStatusDescription);
		}
		return status;
	}

	/** Only the topic's creator may modify it. */
	public static boolean canUserModifyTopic(int topicId, String userId) {
		List<String> creators = query("getthread", rs -> text(rs, "CREATED_BY"), topicId);
		// Only the first row is compared. An unknown topic or a failed lookup gives false.
		return !creators.isEmpty() && creators.get(0).equals(userId);
	}

	/** The topics of an object that the user is assigned to, as JSON text. */
	public String getThreadList(int objectId, int objectTypeId, String userId) {
		JSONArray threads = new JSONArray();
		for (JSONObject topic : query("getobjectthreadsofuser", ChatHelper::topic, objectId, objectTypeId, userId)) {
			threads.put(topic);
		}
		return threads.toString();
	}

	/** The topics of an object that the user is assigned to (the role ids are the caller's; assignment is by user). */
	public JSONArray getTopicsJson(int objectId, int objectTypeId, String userId, String roleIds) {
		return new JSONArray(getThreadList(objectId, objectTypeId, userId));
	}

	/**
	 * One topic in a one-element array, with its assets ("assets") and assigned users ("users")
	 * when withDetails; empty when the topic is not linked to the object given (an object id and
	 * type of -1 narrow nothing) or the user is neither assigned to it nor its creator.
	 */
	public JSONArray getTopicJson(int topicId, int objectId, int objectTypeId, UserDetails userDetails, boolean withDetails) {
		JSONArray result = new JSONArray();
		// The object narrows only when both its id and its type are positive; otherwise the link
		// is not checked.
		if (objectId > 0 && objectTypeId > 0 && query("getthreadobject", rs -> 1, topicId, objectId, objectTypeId).isEmpty()) {
			return result;
		}
		for (JSONObject topic : query("getthread", ChatHelper::topic, topicId)) {
			// A null userDetails skips the access check. The creator passes even when not
			// assigned.
			if (userDetails != null && !userDetails.getUserId().equals(topic.getString("CreatedBy"))
					&& !getAssignedUserList(true, false, topicId).contains(userDetails.getUserId())) {
				continue;
			}
			if (withDetails) {
				JSONArray assets = new JSONArray();
				for (JSONObject asset : query("getthreadobjects", rs -> new JSONObject().put("objectId", rs.getInt("OBJECT_ID"))
						.put("objectTypeId", rs.getInt("OBJECT_TYPE_ID")), topicId)) {
					assets.put(asset);
				}
				topic.put("assets", assets);
				// The list holds user ids, muted users included.
				topic.put("users", new JSONArray(getAssignedUserList(true, false, topicId)));
			}
			result.put(topic);
		}
		return result;
	}

	// ------------------------------------------------------------------ users

	/**
	 * The user ids assigned to a topic; with withFullName the full names instead. The
	 * includeMuted flag keeps users who muted the topic.
	 */
	public static List<String> getAssignedUserList(boolean includeMuted, boolean withFullName, int topicId) {
		// When includeMuted is false, a muted row maps to null and is filtered out afterwards.
		// This works because query keeps every reader result.
		return query("getthreadusers", rs -> (!includeMuted && "Y".equalsIgnoreCase(rs.getString("IS_MUTED"))) ? null
				: (withFullName ? text(rs, "USER_FULL_NAME") : text(rs, "USER_ID")), topicId).stream()
				.filter(java.util.Objects::nonNull).collect(java.util.stream.Collectors.toList());
	}

	/** The users assigned to a task, each marked selected. */
	public List<ChatUser> getAssignedUsers(int topicId) {
		return query("getthreadusers", rs -> {
			ChatUser user = new ChatUser();
			user.setUserId(text(rs, "USER_ID"));
			user.setUserFullName(text(rs, "USER_FULL_NAME"));
			// Everyone returned here is assigned, hence selected is always true.
			user.setIsSelected(true);
			return user;
		}, topicId);
	}

	/** Replaces a topic's assigned users by those of the array (user ids, or objects with "userId"). */
	public static RequestStatus<Object> assignUsersToThread(int threadId, JSONArray users) {
		RequestStatus<Object> status = new RequestStatus<>();
		Connection con = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			// All assignments are deleted first, so a user, the creator included, stays assigned
			// only if listed. Everyone comes back unmuted.
			update(con, "deletethreadusers", threadId);
			for (int i = 0; i < users.length(); i++) {
				Object user = users.get(i);
				// An object entry without "userId" throws, and the whole replacement is rolled
				// back.
				String userId = user instanceof JSONObject ? ((JSONObject) user).getString("userId") : String.valueOf(user);
				update(con, "insertthreaduser", threadId, userId, "N");
			}
			con.commit();
			status.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception occurred in assignUsersToThread", e);
			rollback(con);
			status.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(con);
		}
		return status;
	}

	/**
	 * The users who may see the object (all users when none is given), the signed-in user left out,
	 * each marked when assigned to the topic, as JSON text.
	 */
	public String getUserList(int objectTypeId, int objectId, int topicId, UserDetails userDetails) {
		return users(objectTypeId, objectId, topicId, userDetails, true).toString();
	}

	private JSONArray users(int objectTypeId, int objectId, int topicId, UserDetails userDetails, boolean checkAccess) {
		// Muted users also count as assigned for the isSelected mark.
		List<String> assigned = getAssignedUserList(true, false, topicId);
		JSONArray users = new JSONArray();
		for (JSONObject user : query("getallusers", rs -> new JSONObject().put("userId", text(rs, "USER_ID"))
				.put("username", text(rs, "USER_FULL_NAME")).put("email", text(rs, "USER_EMAIL_ADDR")))) {
			String userId = user.getString("userId");
			// The signed-in user is never listed. Access is checked only when asked and an object
			// id is positive; otherwise every user is listed.
			if ((userDetails != null && userId.equals(userDetails.getUserId()))
					|| (checkAccess && objectId > 0 && !maySee(userId, String.valueOf(objectId), String.valueOf(objectTypeId)))) {
				continue;
			}
			user.put("isSelected", assigned.contains(userId));
			users.put(user);
		}
		return users;
	}

	/** Whether the user may reach the object: an administrator, or one the object (or its project) is assigned to, for an access-checked type. */
	private static boolean maySee(String userId, String objectId, String objectTypeId) {
		// Types outside the access-checked set are open to every user.
		if (!ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(objectTypeId))) {
			return true;
		}
		UserVo user = UserDetailsBuilder.findUserWithRoles(userId);
		// A user who is not found, or has no roles, is treated as having no roles instead of
		// failing.
		List<RolesVo> roles = user == null || user.getRole() == null ? new ArrayList<>() : user.getRole();
		// Three ways in, tried in order: the master permission, assignment to the project when the
		// object is a project, or assignment to the object itself.
		return AppSecurity.isPermitted("com.ads.master", roles)
				|| AMMObjectTypes.MM_PROJECT_ID.equals(objectTypeId) && AppSecurity.isUserAssignedToProject(objectId, userId)
				|| AppSecurity.isUserAssignedToObject(objectId, objectTypeId, userId);
	}

	/** The users of the action center's task form, as JSON text; only those who may see the task when access is checked. */
	public String getActionCenterTaskUserList(String objectId, String objectTypeId, UserDetails userDetails, String taskId,
			String formMode, boolean hasTaskAccess) {
		// null, "" and "undefined" all mean no task yet and map to -1. Any other text must be a
		// number, or this throws.
		int topicId = taskId == null || taskId.isEmpty() || "undefined".equals(taskId) ? -1 : Integer.parseInt(taskId);
		JSONObject result = new JSONObject();
		result.put("formMode", formMode);
		result.put("hasTaskAccess", hasTaskAccess);
		// Ids that cannot be parsed become -1, which turns off the per-object check in users.
		// hasTaskAccess decides whether that check runs at all.
		result.put("users", users(ApplicationUtil.parseInt(objectTypeId, -1), ApplicationUtil.parseInt(objectId, -1), topicId, userDetails, hasTaskAccess));
		return result.toString();
	}

	// ------------------------------------------------------------------ messages

	/**
	 * Adds a message to a topic and marks it unread for the other assigned users. Success carries
	 * the message id (getId) and its time (status description).
	 */
	public RequestStatus<Object> addMessage(int topicId, String message, String userId) {
		RequestStatus<Object> status = new RequestStatus<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet keys = null;
		try {
			con = ADSConnectionPool.getConnection();
			con.setAutoCommit(false);
			// One timestamp serves both the stored message and the time returned, so the two
			// match.
			Timestamp time = now();
			ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + "insertmessage", new String[] { "MESSAGE_ID" });
			bind(ps, topicId, message, userId, time);
			ps.executeUpdate();
			keys = ps.getGeneratedKeys();
			keys.next();
			int messageId = keys.getInt(1);
			// Muted users also get a row. The sender's row is marked read (1) and the others
			// unread (0). The assigned list is read in a connection of its own, outside this
			// transaction.
			for (String user : getAssignedUserList(true, false, topicId)) {
				update(con, "insertusermessage", messageId, topicId, user, user.equals(userId) ? 1 : 0);
			}
			con.commit();
			status.setRequestSuccess(true);
			// The id comes back as text in getId, and the time as Timestamp text in the status
			// description.
			status.setId(String.valueOf(messageId));
			status.setStatusDescription(time.toString());
		} catch (Exception e) {
			logger.error("Exception occurred in addMessage", e);
			rollback(con);
			status.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(keys, ps);
			ADSConnectionPool.release(con);
		}
		return status;
	}

	public static boolean deleteMessage(int messageId) {
		// The read marks go first. Their failure is only logged, and the result reflects the
		// message row alone.
		update("deleteusermessagesofmessage", messageId);
		return update("deletemessage", messageId) > 0;
	}

	private static JSONObject message(ResultSet rs) throws SQLException {
		return new JSONObject().put("messageId", rs.getInt("MESSAGE_ID")).put("topicId", rs.getInt("THREAD_ID"))
				.put("message", text(rs, "MESSAGE")).put("userId", text(rs, "USER_ID"))
				.put("userName", text(rs, "USER_FULL_NAME"))
				.put("createdDate", rs.getTimestamp("CREATED_DATE") == null ? "" : rs.getTimestamp("CREATED_DATE").toString());
	}

	/** The messages of a topic, oldest first, as JSON text. */
	public String getMessageList(int topicId) {
		return new JSONArray(query("getmessages", ChatHelper::message, topicId)).toString();
	}

	/** The messages of a topic, each with whether the user has read it. */
	public JSONArray getMessagesJson(String topicId, String userId) {
		JSONArray messages = new JSONArray();
		// The parameters are the user and then the topic, as getmessagesofuser expects. isRead is
		// true only when the column is 1.
		for (JSONObject message : query("getmessagesofuser", rs -> message(rs).put("isRead", rs.getInt("IS_READ") == 1), userId,
				Integer.parseInt(topicId))) {
			messages.put(message);
		}
		return messages;
	}

	/** The messages of a topic as plain text lines ("time user: message"). */
	public String getMessagesAsText(int topicId, UserDetails userDetails) {
		StringBuilder text = new StringBuilder();
		for (JSONObject message : query("getmessages", ChatHelper::message, topicId)) {
			// A message without a date gives "" here, so its line starts with a space.
			text.append(message.getString("createdDate")).append(' ').append(message.getString("userName")).append(": ")
					.append(message.getString("message")).append(System.lineSeparator());
		}
		return text.toString();
	}

	/** Mails a topic and its messages to the listed users (ids, or objects with "userId"). */
	public String emailTopic(int topicId, JSONArray users) {
		EmailContext context = new EmailContext();
		for (int i = 0; i < users.length(); i++) {
			Object user = users.get(i);
			String userId = user instanceof JSONObject ? ((JSONObject) user).getString("userId") : String.valueOf(user);
			for (String email : query("getuseremail", rs -> text(rs, "USER_EMAIL_ADDR"), userId)) {
				context.addToEmail(email);
			}
		}
		context.setSubject("Task: " + getTopicName(topicId));
		// The text is escaped and wrapped in pre, so line breaks are kept and any markup in the
		// messages shows as plain text.
		context.setEmailContent("<pre>" + escapeHtml(getMessagesAsText(topicId, null)) + "</pre>");
		// "1" or "0", taken from the send result.
		return EmailUtil.send(context).isRequestSuccess() ? "1" : "0";
	}

	// ------------------------------------------------------------------ notifications

	/** The JSON text of a notification about a topic. */
	public String buildMessageData(String topicId, String message, String userId, String text, String shortCutLink, String messageId) {
		return new JSONObject().put("topicId", topicId).put("message", message).put("userId", userId).put("text", text)
				.put("shortCutLink", shortCutLink).put("messageId", messageId).toString();
	}

	/** As buildMessageData, for an object's topic. */
	public String buildObjectMessageData(String topicId, String message, String userId, String text, String shortCutLink,
			String messageId, String objectId) {
		// Builds the base notification and adds objectId, so both kinds carry the same keys.
		return new JSONObject(buildMessageData(topicId, message, userId, text, shortCutLink, messageId)).put("objectId", objectId)
				.toString();
	}

	/** The JSON text of a notification about a new chat message. */
	public String buildChatMessageData(String topicId, String messageTime, String userId, String userName, String message,
			String shortCutLink, String messageId) {
		return new JSONObject().put("topicId", topicId).put("time", messageTime).put("userId", userId).put("userName", userName)
				.put("message", message).put("shortCutLink", shortCutLink).put("messageId", messageId).toString();
	}

	private static void queue(String userId, NOTIFICATION_TYPE type, String data) {
		// Only pages open now are reached. A null list means no page of the user is listening, and
		// nothing is sent.
		List<NotificationSender> pages = WebSocketServer.getListeners(NOTIFICATION_ACTION, userId);
		if (pages != null) {
			// The message text is built once and sent to every page of the user.
			String message = new JSONObject().put("type", type.name()).put("data", data).toString();
			for (NotificationSender page : pages) {
				NotificationSender.send(message, page.session);
			}
		}
	}

	/** Sends the notification to the topic's assigned users other than the sender. */
	public static void sendTopicNotification(int topicId, String senderId, NOTIFICATION_TYPE type, String data) {
		// Muted users are left out, and the sender is skipped.
		for (String user : getAssignedUserList(false, false, topicId)) {
			if (!user.equals(senderId)) {
				queue(user, type, data);
			}
		}
	}

	/** Sends the notification to the user (the user's other screens). */
	public static void sendUserNotification(String userId, NOTIFICATION_TYPE type, String data) {
		queue(userId, type, data);
	}

	public static void sendNotificationToUsers(List<String> userIds, NOTIFICATION_TYPE type, String data) {
		for (String user : userIds) {
			queue(user, type, data);
		}
	}

	public static void pushNotificationToUsers(List<String> userIds, NOTIFICATION_TYPE type, String data) {
		// Does exactly what sendNotificationToUsers does.
		sendNotificationToUsers(userIds, type, data);
	}

	/** Tells the users newly assigned to a topic (those not in the old list). */
	public void notifyAssignedUsers(List<String> oldUsers, JSONArray users, String userId, String userName, String topicId,
			String shortCutLink) {
		List<String> added = new ArrayList<>();
		for (int i = 0; i < users.length(); i++) {
			Object user = users.get(i);
			String id = user instanceof JSONObject ? ((JSONObject) user).getString("userId") : String.valueOf(user);
			// Only users missing from oldUsers are told, and never the assigner. One message text
			// serves all of them.
			if (!oldUsers.contains(id) && !id.equals(userId)) {
				added.add(id);
			}
		}
		String data = buildMessageData(topicId, "", userId,
				"You were assigned to task " + getTopicName(Integer.parseInt(topicId)) + " by " + userName, shortCutLink, "");
		sendNotificationToUsers(added, NOTIFICATION_TYPE.ADD_TOPIC, data);
	}

	/**
	 * Mails a task event (NEW_TASK, EDIT_TASK, NEW_MESSAGE, ...) to the assigned users and/or the
	 * task's external addresses, or to the given users when a list is passed.
	 */
	public void sendTaskEmail(int topicId, String event, String taskName, String taskType, String dueDate, String highImportance,
			String createdBy, String description, String url, String userName, String message, String messageTime,
			boolean assignedUsers, boolean externalUsers, List<String> users, String taskComment) {
		EmailContext context = new EmailContext();
		// A users list passed in wins, even when empty. Otherwise the assigned users without the
		// muted ones are used, or nobody when assignedUsers is false.
		List<String> recipients = users != null ? users : (assignedUsers ? getAssignedUserList(false, false, topicId) : new ArrayList<>());
		for (String userId : recipients) {
			for (String email : query("getuseremail", rs -> text(rs, "USER_EMAIL_ADDR"), userId)) {
				context.addToEmail(email);
			}
		}
		if (externalUsers) {
			for (String external : query("getthread", rs -> text(rs, "EXTERNAL_USER_EMAILS"), topicId)) {
				// External addresses may be separated by commas or semicolons. Each piece is added
				// exactly as split, without trimming.
				for (String email : external.split("[,;]")) {
					context.addToEmail(email);
				}
			}
		}
		// No mail is sent when there is no address.
		if (context.getToEmails().isEmpty()) {
			return;
		}
		// Event NEW_TASK with task "Audit" gives the subject "NEW TASK: Audit".
		context.setSubject(event.replace('_', ' ') + ": " + taskName);
		// Every value is escaped, and a null shows as "null". The message and comment paragraphs
		// appear only when they are non-empty.
		context.setEmailContent("<p>Task: " + escapeHtml(taskName) + "</p><p>Type: " + escapeHtml(taskType) + "</p><p>Due date: " + escapeHtml(dueDate)
				+ "</p><p>High importance: " + escapeHtml(highImportance) + "</p><p>Created by: " + escapeHtml(createdBy) + "</p><p>" + escapeHtml(description)
				+ "</p>" + (message == null || message.isEmpty() ? "" : "<p>" + escapeHtml(userName) + " (" + escapeHtml(messageTime) + "): " + escapeHtml(message) + "</p>")
				+ (taskComment == null || taskComment.isEmpty() ? "" : "<p>" + escapeHtml(taskComment) + "</p>"));
		EmailUtil.send(context);
	}

	// ------------------------------------------------------------------ task lists

	/**
	 * A page (50 a page, from 1) of the tasks the user is assigned to, or all tasks in the admin
	 * view; tabFilter "COMPLETED" or "OPEN" narrows by status, searchFilter by name, an object id
	 * and type to one object's tasks, each filter of filterList ({"field": a task field such as
	 * "taskType", "values": [...]}) to the tasks whose field has one of its values; sorted by the
	 * sortType field in orderType ("ASC", "DESC") order. {"data":[..], "total":n, "currentPage":p}
	 * and, when asked, the counts by status ("filtersCount").
	 */
	public JSONObject getAllTasks(int currentPage, UserDetails userDetails, String tabFilter, String searchFilter, JSONArray filterList,
			String sortType, String orderType, boolean filtersCountRequired, String objectId, String objectTypeId, boolean isAdminView) {
		// Filtering and sorting run in memory on the full list, and only then is the page cut, so
		// total counts every match.
		List<JSONObject> all = sorted(filtered(tasks(userDetails, tabFilter, searchFilter, objectId, objectTypeId, isAdminView), filterList),
				sortType, orderType);
		// Pages start at 1; a value of 0 or less is read as page 1.
		int page = Math.max(currentPage, 1);
		JSONArray data = new JSONArray();
		for (JSONObject task : page(all, page)) {
			data.put(task);
		}
		JSONObject result = new JSONObject().put("data", data).put("total", all.size()).put("currentPage", page);
		if (filtersCountRequired) {
			// The counts cover every filtered task, not just the page.
			result.put("filtersCount", statusCounts(all));
		}
		return result;
	}

	private static List<JSONObject> page(List<JSONObject> tasks, int page) {
		// Both bounds are clamped to the size, so a page past the end is empty. With 120 tasks,
		// page 3 is indices 100 to 120 (20 tasks), and page 4 is 120 to 120 (none).
		return tasks.subList(Math.min((page - 1) * PAGE_SIZE, tasks.size()), Math.min(page * PAGE_SIZE, tasks.size()));
	}

	private static List<JSONObject> sorted(List<JSONObject> tasks, String sortType, String orderType) {
		String sortKey = sortType == null || sortType.isEmpty() ? "TopicId" : sortType;
		// Sorts the list in place. Numbers compare by value, and everything else as
		// case-insensitive text, with missing fields compared as "null".
		tasks.sort((a, b) -> a.opt(sortKey) instanceof Number && b.opt(sortKey) instanceof Number
				? Double.compare(((Number) a.get(sortKey)).doubleValue(), ((Number) b.get(sortKey)).doubleValue())
				: String.valueOf(a.opt(sortKey)).compareToIgnoreCase(String.valueOf(b.opt(sortKey))));
		if ("DESC".equalsIgnoreCase(orderType)) {
			// DESC reverses the ascending result, so equal keys also come out in reverse order.
			Collections.reverse(tasks);
		}
		return tasks;
	}

	private static List<JSONObject> filtered(List<JSONObject> tasks, JSONArray filterList) {
		if (filterList == null || filterList.isEmpty()) {
			return tasks;
		}
		List<JSONObject> selected = new ArrayList<>();
		for (JSONObject task : tasks) {
			boolean keep = true;
			// Every filter must match, and within one filter any of its values may. A filter with
			// no values is skipped. Values compare as case-insensitive text: field "taskType" with
			// ["Review","bug"] keeps a task of type "BUG".
			for (int i = 0; i < filterList.length() && keep; i++) {
				JSONObject filter = filterList.getJSONObject(i);
				JSONArray values = filter.optJSONArray("values");
				if (values != null && !values.isEmpty()) {
					keep = values.toList().stream().map(String::valueOf).anyMatch(v -> v.equalsIgnoreCase(String.valueOf(task.opt(filter.optString("field")))));
				}
			}
			if (keep) {
				selected.add(task);
			}
		}
		return selected;
	}

	private List<JSONObject> tasks(UserDetails userDetails, String tabFilter, String searchFilter, String objectId,
			String objectTypeId, boolean isAdminView) {
		// userDetails may be null only in the admin view.
		List<JSONObject> tasks = isAdminView ? query("getallthreads", ChatHelper::topic)
				: query("getthreadsofuser", ChatHelper::topic, userDetails.getUserId());
		List<JSONObject> selected = new ArrayList<>();
		for (JSONObject task : tasks) {
			// An empty status counts as OPEN. A tabFilter other than COMPLETED or OPEN, in any
			// case, filters nothing.
			if (tabFilter != null && Arrays.asList("COMPLETED", "OPEN").contains(tabFilter.toUpperCase())
					&& !tabFilter.equalsIgnoreCase(task.getString("taskStatus").isEmpty() ? "OPEN" : task.getString("taskStatus"))) {
				continue;
			}
			// The name search is a case-insensitive substring match on the header.
			if (searchFilter != null && !searchFilter.isEmpty()
					&& !task.getString("Header").toLowerCase().contains(searchFilter.toLowerCase())) {
				continue;
			}
			// Narrowing needs a positive type. With a positive object id as well, the exact link
			// is checked; otherwise a link to any object of the type is enough. Each task costs
			// one lookup.
			if (ApplicationUtil.parseInt(objectTypeId, -1) > 0 && (ApplicationUtil.parseInt(objectId, -1) > 0
					? query("getthreadobject", rs -> 1, task.getInt("TopicId"), Integer.parseInt(objectId.trim()), Integer.parseInt(objectTypeId.trim()))
					: query("getthreadobjectsoftype", rs -> 1, task.getInt("TopicId"), Integer.parseInt(objectTypeId.trim()))).isEmpty()) {
				continue;
			}
			selected.add(task);
		}
		return selected;
	}

	private static JSONObject statusCounts(List<JSONObject> tasks) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (JSONObject task : tasks) {
			// An empty status counts under OPEN, as in the status tab. The LinkedHashMap keeps the
			// statuses in the order they are first met.
			counts.merge(task.getString("taskStatus").isEmpty() ? "OPEN" : task.getString("taskStatus"), 1, Integer::sum);
		}
		return new JSONObject(counts);
	}

	/**
	 * Counts of the user's tasks by status ({"total":n, "byStatus":{..}}): those linked to an object
	 * of the domain object type (tabCode) or else of objectTypeId, and to the object parentPathId of
	 * it when given.
	 */
	public JSONObject getTaskStatistics(UserDetails userDetails, String objectTypeId, String parentPathId, String tabCode) {
		// A positive tabCode wins over objectTypeId.
		String type = ApplicationUtil.parseInt(tabCode, -1) > 0 ? tabCode : objectTypeId;
		// No tab or search filter is applied, and the user's own tasks are used, never the admin
		// view.
		List<JSONObject> tasks = tasks(userDetails, null, null, parentPathId, type, false);
		return new JSONObject().put("total", tasks.size()).put("byStatus", statusCounts(tasks));
	}

	/**
	 * The action center's task list as a workbook (one row a task), filtered and sorted as
	 * getAllTasks; the page of it when currentPage is 1 or more, else every task.
	 */
	public Workbook getActionCenterReport(int currentPage, UserDetails userDetails, String tabFilter, String searchFilter,
			JSONArray filterList, String sortType, String orderType, boolean filtersCountRequired, String objectId,
			String objectTypeId, boolean isAdminView) {
		List<JSONObject> tasks = sorted(filtered(tasks(userDetails, tabFilter, searchFilter, objectId, objectTypeId, isAdminView), filterList),
				sortType, orderType);
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Tasks");
		String[] columns = { "TopicId", "Header", "Description", "taskType", "taskStatus", "dueDate", "highImportance", "CreatedBy",
				"CreatedDate" };
		Row header = sheet.createRow(0);
		for (int c = 0; c < columns.length; c++) {
			header.createCell(c).setCellValue(columns[c]);
		}
		int r = 1;
		// The header is row 0 and the tasks start at row 1. A page is taken only when currentPage
		// is 1 or more.
		for (JSONObject task : currentPage >= 1 ? page(tasks, currentPage) : tasks) {
			Row row = sheet.createRow(r++);
			for (int c = 0; c < columns.length; c++) {
				// Missing fields are printed as "null".
				row.createCell(c).setCellValue(String.valueOf(task.opt(columns[c])));
			}
		}
		if (filtersCountRequired) {
			// One blank row is left after the tasks. Then there is one cell per status, such as
			// "OPEN: 3".
			Row counts = sheet.createRow(r + 1);
			int c = 0;
			for (String status : statusCounts(tasks).keySet()) {
				counts.createCell(c++).setCellValue(status + ": " + statusCounts(tasks).getInt(status));
			}
		}
		return workbook;
	}

	/** The task status filters of the action center. */
	public JSONObject getChatTypeFilters() {
		return new JSONObject().put("taskStatus", new JSONArray(Arrays.asList("OPEN", "COMPLETED"))).put("taskTypes", getTaskTypeList());
	}

	// ------------------------------------------------------------------ task types

	public RequestStatus<Object> addTaskType(String typeName) {
		RequestStatus<Object> status = new RequestStatus<>();
		// An existing name gives a failure with this message, and nothing is written.
		if (!query("gettasktypebyname", rs -> 1, typeName).isEmpty()) {
			status.setRequestSuccess(false);
			status.setStatusMessage("Task type already exists");
			return status;
		}
		status.setRequestSuccess(update("inserttasktype", typeName) > 0);
		return status;
	}

	public RequestStatus<Object> updateTaskType(String typeName, int taskTypeId) {
		RequestStatus<Object> status = new RequestStatus<>();
		status.setRequestSuccess(update("updatetasktype", typeName, taskTypeId) > 0);
		return status;
	}

	public RequestStatus<Object> deleteTaskType(String typeName, String taskTypeId) {
		RequestStatus<Object> status = new RequestStatus<>();
		// An id that is not a number throws out of this method.
		status.setRequestSuccess(update("deletetasktype", Integer.parseInt(taskTypeId)) > 0);
		return status;
	}

	/** The task types ([{"id":..,"name":..}]). */
	public JSONArray getTaskTypeList() {
		JSONArray types = new JSONArray();
		for (JSONObject type : query("gettasktypes", rs -> new JSONObject().put("id", rs.getInt("TASK_TYPE_ID"))
				.put("name", text(rs, "TASK_TYPE_NAME")))) {
			types.put(type);
		}
		return types;
	}

	/** The field visibility settings of a task type (a JSON array; empty when none are saved). */
	public JSONArray getTaskTypeFieldVisibility(String typeName) {
		List<String> saved = query("gettasktypebyname", rs -> rs.getString("FIELD_VISIBILITY"), typeName);
		// No row, null or empty text all give []. Saved text that is not a JSON array throws
		// JSONException.
		return saved.isEmpty() || saved.get(0) == null || saved.get(0).isEmpty() ? new JSONArray() : new JSONArray(saved.get(0));
	}

	public RequestStatus<Object> updateTaskTypeFieldVisibility(String typeName, String fieldVisibilityJson) {
		RequestStatus<Object> status = new RequestStatus<>();
		// The type is matched by name. An unknown name (0 rows) or an error (-1) gives false.
		status.setRequestSuccess(update("updatetasktypefieldvisibility", fieldVisibilityJson, typeName) > 0);
		return status;
	}

	/** Tells every user's screens that the task types changed. */
	public static void syncTaskType(String typeName) {
		// Goes to every user, muted or not. Only pages open now receive it.
		for (String user : query("getallusers", rs -> text(rs, "USER_ID"))) {
			queue(user, NOTIFICATION_TYPE.GENERAL_NOTIFICATION, new JSONObject().put("taskType", typeName).toString());
		}
	}

	public static void syncTaskTypeFieldVisibility(String typeName, String fieldVisibilityJson) {
		for (String user : query("getallusers", rs -> text(rs, "USER_ID"))) {
			queue(user, NOTIFICATION_TYPE.GENERAL_NOTIFICATION,
					new JSONObject().put("taskType", typeName).put("fieldVisibility", fieldVisibilityJson).toString());
		}
	}
}
