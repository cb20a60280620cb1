/*
 * Writes, deletes and reads object history events through named queries. Each public method is a
 * thin entry point onto one of a few private workers: write for one event, writeForms for a batch
 * of forms, remove for deletes by object id, getAuditHistoryByIds for created and modified
 * summaries, and readForms for event lists. A connection passed in by a caller stays the caller's:
 * no worker releases it, and commits happen only when auto-commit is off as well. A connection a
 * worker borrows from ADSConnectionPool is released in that worker's finally block.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.cs.cmm.util.dao.HistoryForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The audit history of every object: one RM_HISTORY row per event (history type, description,
 * object id and type, user, time). The many write methods are the same insert under the names
 * their callers use; a method given a connection uses it and commits only when told it stands
 * alone, otherwise it takes a pooled connection of its own. Errors are logged and come back as a
 * failed status, null or an empty list.
 */
public class AuditHistoryDao {

	private static final Logger logger = LogManager.getLogger(AuditHistoryDao.class.getName());

	/**
	 * Keys of named queries that SqlQueryLoader prepares; the SQL text is looked up by key, so the
	 * parameters bound below must follow the order the statement stored under each key takes.
	 */
	private static final String INSERT = "com.cs.cmm.util.dao.historydao.inserthistory";
	private static final String DELETE = "com.cs.cmm.util.dao.historydao.deletehistory";
	private static final String AUDIT = "com.cs.cmm.util.dao.historydao.getaudithistory";
	private static final String BY_ID = "com.cs.cmm.util.dao.historydao.gethistorybyid";
	private static final String LIST = "com.cs.cmm.util.dao.historydao.gethistorylist";
	private static final String LATEST = "com.cs.cmm.util.dao.historydao.getlatesthistoryevent";
	private static final String AFTER = "com.cs.cmm.util.dao.historydao.gethistoryafterid";
	private static final String PAGE = "com.cs.cmm.util.dao.historydao.gethistorypage";

	public AuditHistoryDao() {
	}

	// ------------------------------------------------------------------ writes

	private static RequestStatus<Integer> write(int historyTypeId, String description, int objectId, int objectTypeId,
			String userId, Timestamp when, Connection connection, boolean isStandAlone) {
		// Inserts one event and puts the generated HISTORYID in the status's user object; success
		// means at least one row was inserted. A null when becomes the current time, so writers
		// that pass no time stamp the moment of the call.
		RequestStatus<Integer> status = new RequestStatus<>();
		Connection con = connection;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				// Borrowed only when the caller gave none; finally releases it on the same
				// condition, so a caller's connection is never released here.
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatementWithKeys(con, INSERT, new String[] { "HISTORYID" });
			ps.setInt(1, historyTypeId);
			ps.setString(2, description);
			ps.setInt(3, objectId);
			ps.setInt(4, objectTypeId);
			ps.setString(5, userId);
			ps.setTimestamp(6, when != null ? when : new Timestamp(System.currentTimeMillis()));
			int count = ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			// rs may be null when the driver returns no key set; the status then carries no id but
			// can still report success.
			if (rs != null && rs.next()) {
				status.setUserObject(rs.getInt(1));
			}
			// Tests the caller's connection, not con, so a borrowed connection is never committed
			// here. With auto-commit on the insert is already committed and JDBC's commit would
			// throw, hence the auto-commit check.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
			status.setRequestSuccess(count > 0);
		} catch (SQLException e) {
			logger.error("Exception Occured in method addHistory : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	/**
	 * Pool-backed form behind the five-argument writers: no time given (so now is used) and no
	 * caller connection, so the insert stands on its own pooled connection.
	 */
	private static RequestStatus write(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId, null, null, false);
	}

	private static RequestStatus writeForms(Collection<HistoryForm> forms, Connection connection, boolean isStandAlone) {
		// Starts as success, so a null or empty collection, or one holding only nulls, reports
		// success with nothing written. Each form is written separately; a failure does not stop
		// the loop, and the message of the last failing form is the one kept.
		RequestStatus status = new RequestStatus(true);
		if (forms == null) {
			return status;
		}
		for (HistoryForm form : forms) {
			if (form == null) {
				continue;
			}
			// Form values are converted leniently: missing or non-numeric ids become 0, and an
			// unreadable time becomes null, which write replaces with the current time. A user id
			// of any type is passed as its string form.
			RequestStatus one = write(toInt(form.getHistoryTypeId()), form.getHistoryDescription(), toInt(form.getObjectId()),
					toInt(form.getObjectTypeId()), form.getUserId() == null ? null : String.valueOf(form.getUserId()),
					toTimestamp(form.getHistoryTimestamp()), connection, isStandAlone);
			if (!one.isRequestSuccess()) {
				status.setRequestSuccess(false);
				status.setStatusMessage(one.getStatusMessage());
			}
		}
		return status;
	}

	public static RequestStatus addAuditHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus addAuditHistory(int type, String description, int objectId, int objectTypeId, String userId,
			Connection connection, boolean isStandAlone) {
		return write(type, description, objectId, objectTypeId, userId, null, connection, isStandAlone);
	}

	public static RequestStatus addHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus addJobHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus insertAuditHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus insertAuditHistory(int type, String description, int objectId, int objectTypeId, String userId,
			Connection connection, boolean isStandAlone) {
		return write(type, description, objectId, objectTypeId, userId, null, connection, isStandAlone);
	}

	public static RequestStatus insert(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus insertHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus logHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus logAuditHistory(int type, String description, int objectId, int objectTypeId, String userId,
			Connection connection, boolean isStandAlone) {
		return write(type, description, objectId, objectTypeId, userId, null, connection, isStandAlone);
	}

	public static RequestStatus recordAudit(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus recordCreateActivity(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus saveAudit(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus saveAuditWithConnection(int type, String description, int objectId, int objectTypeId, String userId,
			Connection connection, boolean isStandAlone) {
		return write(type, description, objectId, objectTypeId, userId, null, connection, isStandAlone);
	}

	public static RequestStatus saveAuditHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus saveAuditInDB(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus saveHistory(int type, String description, int objectId, int objectTypeId, String userId) {
		return write(type, description, objectId, objectTypeId, userId);
	}

	public static RequestStatus saveHistory(int type, String description, int objectId, int objectTypeId, String userId,
			Connection connection, boolean isStandAlone) {
		return write(type, description, objectId, objectTypeId, userId, null, connection, isStandAlone);
	}

	// history forms written as a batch

	public static RequestStatus addAuditHistoryList(List<HistoryForm> forms, Connection connection, boolean isStandAlone, boolean useAuditHistory) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus addHistoryEvents(List<HistoryForm> forms, Connection connection, boolean isStandAlone) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus insertAuditedHistories(List<HistoryForm> forms, Connection connection, boolean isStandAlone, boolean isBulkUpdate) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus insertHistories(List<HistoryForm> forms, Connection connection, boolean isStandAlone) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus insertHistories(List<HistoryForm> forms, Connection connection, boolean isStandAlone, boolean useAssetAudit) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus saveAuditHistories(List<HistoryForm> forms, Connection connection, boolean isStandAlone) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus saveModifiedAuditHistories(List<HistoryForm> forms, Connection connection, boolean isStandAlone, boolean flag) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus saveHistories(List<HistoryForm> forms, Connection connection, boolean isStandAlone, boolean useAssetAudit) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus saveHistory(List<HistoryForm> forms, Connection connection, boolean isStandAlone) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus saveHistory(List<HistoryForm> forms, Connection connection, boolean isStandAlone, boolean useAssetAudit) {
		return writeForms(forms, connection, isStandAlone);
	}

	public static RequestStatus saveHistoryForms(List<HistoryForm> forms, Connection connection, boolean isStandAlone, boolean useAssetAudit) {
		return writeForms(forms, connection, isStandAlone);
	}

	// ------------------------------------------------------------------ deletes

	/** Object ids given as "1,2", "[1, 2]" or one id. */
	private static List<Integer> parseIds(String ids) {
		// Brackets are stripped and the rest split on commas, so "[4, 7]" and "4,7" both give [4,
		// 7]. Blank parts are dropped, and a non-numeric part such as "x" is logged and skipped
		// rather than failing the call. Null gives an empty list.
		List<Integer> list = new ArrayList<>();
		if (ids == null) {
			return list;
		}
		for (String part : ids.replace("[", "").replace("]", "").split(",")) {
			String id = part.trim();
			if (!id.isEmpty()) {
				try {
					list.add(Integer.valueOf(id));
				} catch (NumberFormatException e) {
					logger.error("Not an object id: {}", id);
				}
			}
		}
		return list;
	}

	private static RequestStatus remove(Collection<Integer> objectIds, int objectTypeId, Connection connection, boolean isStandAlone) {
		// Deletes the history of each object id of one object type in a single JDBC batch. The
		// status is a success whenever no SQLException occurs, including when no id was given or
		// no row matched.
		RequestStatus status = new RequestStatus();
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, DELETE);
			int count = 0;
			if (objectIds != null) {
				for (Integer objectId : objectIds) {
					// Null entries are skipped and not counted, so they never reach the batch.
					if (objectId == null) {
						continue;
					}
					ps.setInt(1, objectTypeId);
					ps.setInt(2, objectId);
					ps.addBatch();
					count++;
				}
			}
			// executeBatch is skipped when nothing was added, so an empty or all-null list still
			// opens a connection but runs no statement.
			if (count > 0) {
				ps.executeBatch();
			}
			// Same commit rule as write: only a caller's connection, only when standing alone,
			// only with auto-commit off.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			logger.error("Exception Occured in method deleteAuditHistory : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	private static List<Integer> one(int objectId) {
		List<Integer> list = new ArrayList<>();
		list.add(objectId);
		return list;
	}

	public static RequestStatus deleteAuditHistory(int objectId, int objectTypeId) {
		return remove(one(objectId), objectTypeId, null, false);
	}

	public static RequestStatus deleteAuditHistory(String objectIds, int objectTypeId) {
		return remove(parseIds(objectIds), objectTypeId, null, false);
	}

	public static RequestStatus deleteAuditHistory(String objectIds, int objectTypeId, Connection connection, boolean isStandAlone) {
		return remove(parseIds(objectIds), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAuditHistory(List<Integer> objectIds, int objectTypeId, Connection connection, boolean isStandAlone) {
		return remove(objectIds, objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAuditHistories(List<Integer> objectIds, int objectTypeId, Connection connection, boolean isStandAlone) {
		return remove(objectIds, objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAuditHistoryByIds(String objectIds, int objectTypeId, Connection connection, boolean isStandAlone) {
		return remove(parseIds(objectIds), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteAuditHistoryWithConnection(String objectIds, int objectTypeId, Connection connection, boolean isStandAlone) {
		return remove(parseIds(objectIds), objectTypeId, connection, isStandAlone);
	}

	public static RequestStatus deleteHistory(int objectId, int objectTypeId) {
		return remove(one(objectId), objectTypeId, null, false);
	}

	public static RequestStatus deleteHistory(String objectIds, int objectTypeId) {
		return remove(parseIds(objectIds), objectTypeId, null, false);
	}

	public static RequestStatus deleteHistoryByObjectIds(List<Integer> objectIds, int objectTypeId, Connection connection, boolean isStandAlone) {
		return remove(objectIds, objectTypeId, connection, isStandAlone);
	}

	/** Records the deletion of each object: a delete event by the signed-in user of the current request. */
	public static RequestStatus logDeleteHistory(String objectIds, int objectTypeId) {
		// Writes one delete event per parsed id, each on its own pooled connection. Every id is
		// attempted, and the status of the last failing write replaces the initial success.
		RequestStatus status = new RequestStatus(true);
		for (Integer objectId : parseIds(objectIds)) {
			RequestStatus one = recordHistory(objectId, objectTypeId, null, false);
			if (!one.isRequestSuccess()) {
				status = one;
			}
		}
		return status;
	}

	/** Records the removal of one object (a workflow assignment): a delete event by the signed-in user of the current request. */
	public static RequestStatus recordHistory(int objectId, int objectTypeId, Connection connection, boolean isStandAlone) {
		// The user comes from the current request; with no signed-in user, the event is written
		// with a null user id.
		UserDetails user = ApplicationUtil.getCurrentUser();
		return write(DatabaseUtil.HISTORY_TYPE_DELETE_ID, "Deleted", objectId, objectTypeId, user == null ? null : user.getUserId(), null,
				connection, isStandAlone);
	}

	// ------------------------------------------------------------------ reads

	/** Created by/date from the first event, last modified by/date from the latest; empty without events. */
	public static AuditHistory getAuditHistory(int objectId, int objectTypeId) {
		// Goes through the batch reader with a one-element list, so a lookup error is logged there
		// and also ends in the empty default below.
		HashMap<Integer, AuditHistory> map = getAuditHistoryByIds(one(objectId), objectTypeId);
		// an object without history gets an empty one: its callers read the fields straight away
		return map.getOrDefault(objectId, new AuditHistory());
	}

	public static AuditHistory getAuditVo(int objectId, int objectTypeId) {
		return getAuditHistory(objectId, objectTypeId);
	}

	public static AuditHistory getHistory(int objectId, int objectTypeId) {
		return getAuditHistory(objectId, objectTypeId);
	}

	public static HashMap<Integer, AuditHistory> getAuditHistoryByIds(List<Integer> objectIds, int objectTypeId) {
		// Null or empty input returns at once without taking a connection. Otherwise one statement
		// is prepared and run again for each object id.
		HashMap<Integer, AuditHistory> map = new HashMap<>();
		if (objectIds == null || objectIds.isEmpty()) {
			return map;
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, AUDIT);
			for (Integer objectId : objectIds) {
				// Null ids are skipped, as are ids already holding a result. An id whose first
				// lookup found nothing never enters the map, so it is looked up again if repeated.
				if (objectId == null || map.containsKey(objectId)) {
					continue;
				}
				ps.setInt(1, objectId);
				ps.setInt(2, objectTypeId);
				rs = ps.executeQuery();
				AuditHistory audit = null;
				// The first row read sets created by and date, and every row overwrites last
				// modified by and date, so the summary depends on rows arriving oldest first.
				// Example: rows at 09:00 by a and 11:30 by b give created a at 09:00 and last
				// modified b at 11:30.
				while (rs.next()) {
					if (audit == null) {
						audit = new AuditHistory();
						audit.setCreatedBy(rs.getString("USER_ID"));
						audit.setCreatedDate(rs.getTimestamp("HISTORYDATESTAMP"));
					}
					audit.setLastModifiedBy(rs.getString("USER_ID"));
					audit.setLastModifiedDate(rs.getTimestamp("HISTORYDATESTAMP"));
				}
				// Each result set is closed before the next execution; rs is set to null so the
				// finally block does not release it a second time.
				ADSConnectionPool.release(rs);
				rs = null;
				if (audit != null) {
					map.put(objectId, audit);
				}
			}
		} catch (SQLException e) {
			// An error ends the loop; ids answered before it stay in the returned map, and the
			// rest are absent.
			logger.error("Exception Occured in method getAuditHistoryByIds : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return map;
	}

	public static HashMap<Integer, AuditHistory> getAuditHistories(List<Integer> objectIds, int objectTypeId) {
		return getAuditHistoryByIds(objectIds, objectTypeId);
	}

	public static HashMap<Integer, AuditHistory> loadAuditHistory(List<Integer> objectIds, int objectTypeId) {
		return getAuditHistoryByIds(objectIds, objectTypeId);
	}

	/**
	 * Maps one history row. The user id column fills both user id and user name, and the time is
	 * kept only as Timestamp.toString text (yyyy-mm-dd hh:mm:ss.fffffffff), or null when the
	 * column is null.
	 */
	private static HistoryForm toForm(ResultSet rs) throws SQLException {
		HistoryForm form = new HistoryForm();
		form.setHistoryId(rs.getInt("HISTORYID"));
		form.setHistoryTypeId(rs.getInt("HISTORYTYPEID"));
		form.setHistoryDescription(rs.getString("HISTORYDESCRIPTION"));
		form.setObjectId(rs.getInt("OBJECTID"));
		form.setObjectTypeId(rs.getInt("OBJECTTYPEID"));
		form.setUserId(rs.getString("USER_ID"));
		form.setUserName(rs.getString("USER_ID"));
		Timestamp when = rs.getTimestamp("HISTORYDATESTAMP");
		form.setFormattedHistoryDate(when == null ? null : when.toString());
		return form;
	}

	/**
	 * Runs a named query and maps every row. Parameters bind by position from 1: a Long uses
	 * setLong and anything else is cast to Integer, so each parameter must be one of the two. On
	 * SQLException, the rows read so far are returned.
	 */
	private static ArrayList<HistoryForm> readForms(Connection connection, String key, Object... params) {
		ArrayList<HistoryForm> list = new ArrayList<>();
		Connection con = connection;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			ps = SqlQueryLoader.prepareStatement(con, key);
			for (int i = 0; i < params.length; i++) {
				if (params[i] instanceof Long) {
					ps.setLong(i + 1, (Long) params[i]);
				} else {
					ps.setInt(i + 1, (Integer) params[i]);
				}
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(toForm(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method getHistory : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs);
			ADSConnectionPool.release(ps);
			// Releases only a connection borrowed here, leaving a caller's connection open.
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return list;
	}

	/** One event by its history id, or null. */
	public static HistoryForm getHistory(int historyId) {
		List<HistoryForm> list = readForms(null, BY_ID, historyId);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Every event of the object, newest first. */
	public static ArrayList<HistoryForm> getHistory(int objectId, int objectTypeId, String userId) {
		return readForms(null, LIST, objectId, objectTypeId);
	}

	public static ArrayList<HistoryForm> getHistoryList(int objectId, int objectTypeId, String userId) {
		return readForms(null, LIST, objectId, objectTypeId);
	}

	public static ArrayList<HistoryForm> getHistoryTimeLine(int objectId, int objectTypeId, String userId) {
		return readForms(null, LIST, objectId, objectTypeId);
	}

	/**
	 * A page of the object's events, newest first: those older than historyId when it is above 0,
	 * skipping posStart rows and taking count.
	 */
	public static ArrayList<HistoryForm> getHistoryTimeLinePage(int objectId, int objectTypeId, String userId, int historyId,
			long posStart, long count) {
		// historyId is passed twice because the PAGE query takes it in two placeholders. posStart
		// and count are longs, so readForms binds them with setLong. Example: historyId 0,
		// posStart 20 and count 10 ask for the 21st to 30th newest events.
		return readForms(null, PAGE, objectId, objectTypeId, historyId, historyId, posStart, count);
	}

	/** The object's events after lastHistoryId, oldest first, skipping posStart and taking count. */
	public static List<HistoryForm> retrieveHistory(int objectId, int objectTypeId, String userId, int lastHistoryId, long posStart,
			long count, boolean ascending) {
		// Reads every event after lastHistoryId and pages in memory: the list is reversed when
		// ascending is false, and then cut.
		List<HistoryForm> list = readForms(null, AFTER, objectId, objectTypeId, lastHistoryId);
		if (!ascending) {
			java.util.Collections.reverse(list);
		}
		// Both bounds are clamped to the list size, and the sum is computed in long, so a huge
		// count cannot overflow. Example: with 10 events, posStart 8 and count 5 give from 8 and
		// to 10, two events; posStart 12 gives an empty page.
		int from = (int) Math.min(list.size(), Math.max(0, posStart));
		int to = (int) Math.min(list.size(), from + Math.max(0, Math.min(count, Integer.MAX_VALUE)));
		// The slice is copied into a new list so the page is not a view of the full list.
		List<HistoryForm> page = new ArrayList<>(list.subList(from, to));
		return page;
	}

	/** The latest event of the given history type for the object, or an empty form (history id 0) when it has none. */
	public static HistoryForm getLatestHistoryEvent(int objectId, int objectTypeId, int historyTypeId) {
		return getLatestHistoryEventWithConnection(objectId, objectTypeId, historyTypeId, null, false);
	}

	public static HistoryForm getHistory(int objectId, int objectTypeId, int historyTypeId, Connection connection, boolean isStandAlone) {
		return getLatestHistoryEventWithConnection(objectId, objectTypeId, historyTypeId, connection, isStandAlone);
	}

	public static HistoryForm getLatestHistoryEventWithConnection(int objectId, int objectTypeId, int historyTypeId, Connection connection,
			boolean checkTriggers) {
		List<HistoryForm> list = readForms(connection, LATEST, objectId, objectTypeId, historyTypeId);
		// No row gives a new HistoryForm rather than null; getLatestHistoryEvents relies on its
		// history id being 0 to tell it apart.
		return list.isEmpty() ? new HistoryForm() : list.get(0);
	}

	/** The latest event of the given type for each object that has one. */
	public static List<HistoryForm> getLatestHistoryEvents(List<Integer> objectIds, int objectTypeId, int historyTypeId, Connection connection,
			boolean checkTriggers) {
		List<HistoryForm> list = new ArrayList<>();
		if (objectIds == null) {
			return list;
		}
		// One query per object, all on the caller's connection when one is given. Ids with no such
		// event are left out, so the result can be shorter than the input; it keeps input order.
		for (Integer objectId : objectIds) {
			if (objectId == null) {
				continue;
			}
			HistoryForm form = getLatestHistoryEventWithConnection(objectId, objectTypeId, historyTypeId, connection, checkTriggers);
			if (form.getHistoryId() != 0) {
				list.add(form);
			}
		}
		return list;
	}

	// ------------------------------------------------------------------ helpers

	private static int toInt(Object value) {
		// Numbers are truncated by intValue (7.9 gives 7). Other values are parsed after trimming,
		// so " 12 " gives 12, while null or text such as "12a" gives 0.
		if (value == null) {
			return 0;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Timestamp toTimestamp(Object value) {
		// Accepts a Timestamp, any java.util.Date, epoch milliseconds as a Number, or text in the
		// yyyy-[m]m-[d]d hh:mm:ss[.f...] form of Timestamp.valueOf. Anything else, including a
		// date without a time, gives null.
		if (value instanceof Timestamp) {
			return (Timestamp) value;
		}
		if (value instanceof java.util.Date) {
			return new Timestamp(((java.util.Date) value).getTime());
		}
		if (value instanceof Number) {
			return new Timestamp(((Number) value).longValue());
		}
		if (value != null) {
			try {
				return Timestamp.valueOf(String.valueOf(value));
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return null;
	}
}
