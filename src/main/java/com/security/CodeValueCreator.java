/*
 * Reads and writes code value rows through named SQL statements from SqlQueryLoader and
 * connections from ADSConnectionPool. Reads go through byIds, which runs one lookup per id and
 * maps each row with toVo; the public getters wrap it. Writes build a CodeVo (fromJson for JSON
 * input), then bind fills the shared parameters 1-19 before the insert or update sets its own
 * trailing ones, so both statement texts must keep that order. Delete and restore share
 * setDeleted, which only changes the flag. Errors are logged and returned in a RequestStatus or
 * string rather than thrown, except in createCodeValues.
 */
package com.security;

import com.brivonix.codesetmanager.vo.CodeVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.util.dateutil.DateFormatUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The code values of the code sets (CSM_CODE_VALUES): read, add, change, delete (a deleted value
 * keeps its row with DELETE_FLAG 'Y' until purged, and can be restored), and the check whether a
 * code set is locked against changes (retired, archived or published). A value row given as JSON
 * names codesetId, codeName, codeStndValue (or codeValue), description, systemEnvName, systemId,
 * startDate, endDate, userDefinedField1..10 and, for a change, codeId.
 */
public class CodeValueCreator {

	private static final Logger logger = LogManager.getLogger(CodeValueCreator.class.getName());

	private static final String COLUMNS = "CODE_ID, CODESET_ID, CODE_NAME, CODE_STND_VALUE, CODE_DESC, SYSTEM_ENV_NAME, SYSTEM_ID, "
			+ "ACTIVE_FLAG, DELETE_FLAG, START_DATE, END_DATE, USER_DEFINED_FIELD1, USER_DEFINED_FIELD2, USER_DEFINED_FIELD3, "
			+ "USER_DEFINED_FIELD4, USER_DEFINED_FIELD5, USER_DEFINED_FIELD6, USER_DEFINED_FIELD7, USER_DEFINED_FIELD8, "
			+ "USER_DEFINED_FIELD9, USER_DEFINED_FIELD10, CREATED_BY, LAST_MODIFIED_BY";

	/**
	 * Public and possibly null, since the no-argument constructor leaves it unset; addCodes falls
	 * back to its user id only when a value has no createdBy.
	 */
	public UserDetails userDetails;

	public CodeValueCreator() {
	}

	public CodeValueCreator(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	// ================================================================== reads

	private static CodeVo toVo(ResultSet rs) throws SQLException {
		CodeVo vo = new CodeVo();
		vo.setCodeId(rs.getString("CODE_ID"));
		vo.setCodesetId(rs.getString("CODESET_ID"));
		vo.setCodeName(rs.getString("CODE_NAME"));
		vo.setCodeStndValue(rs.getString("CODE_STND_VALUE"));
		// codeValue is copied from CODE_STND_VALUE, so either getter gives the standard value.
		vo.setCodeValue(vo.getCodeStndValue());
		vo.setDescription(rs.getString("CODE_DESC"));
		// A null SYSTEM_ENV_NAME or SYSTEM_NAME becomes ""; other null columns stay null.
		vo.setSystemEnvName(rs.getString("SYSTEM_ENV_NAME") == null ? "" : rs.getString("SYSTEM_ENV_NAME"));
		vo.setSystemId(rs.getString("SYSTEM_ID"));
		vo.setActiveFlag(rs.getString("ACTIVE_FLAG"));
		vo.setDeleteFlag(rs.getString("DELETE_FLAG"));
		// Dates are turned into text without the time part.
		vo.setStartDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("START_DATE")));
		vo.setEndDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("END_DATE")));
		vo.setUserDefinedField1(rs.getString("USER_DEFINED_FIELD1"));
		vo.setUserDefinedField2(rs.getString("USER_DEFINED_FIELD2"));
		vo.setUserDefinedField3(rs.getString("USER_DEFINED_FIELD3"));
		vo.setUserDefinedField4(rs.getString("USER_DEFINED_FIELD4"));
		vo.setUserDefinedField5(rs.getString("USER_DEFINED_FIELD5"));
		vo.setUserDefinedField6(rs.getString("USER_DEFINED_FIELD6"));
		vo.setUserDefinedField7(rs.getString("USER_DEFINED_FIELD7"));
		vo.setUserDefinedField8(rs.getString("USER_DEFINED_FIELD8"));
		vo.setUserDefinedField9(rs.getString("USER_DEFINED_FIELD9"));
		vo.setUserDefinedField10(rs.getString("USER_DEFINED_FIELD10"));
		vo.setCreatedBy(rs.getString("CREATED_BY"));
		vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		// The query must also return SYSTEM_NAME, CODESET_NAME, CODESET_VERSION, CATEGORY_ID and
		// CATEGORY_NAME, or getString throws SQLException and byIds stops reading.
		vo.setSystemName(rs.getString("SYSTEM_NAME") == null ? "" : rs.getString("SYSTEM_NAME"));
		vo.setCodesetName(rs.getString("CODESET_NAME"));
		vo.setCodesetVersion(rs.getString("CODESET_VERSION"));
		vo.setCategoryId(rs.getString("CATEGORY_ID"));
		vo.setCategoryName(rs.getString("CATEGORY_NAME"));
		return vo;
	}

	/**
	 * Flattens ids into trimmed, non-empty strings. A Collection is walked recursively; anything
	 * else is turned into text, stripped of square brackets and split on commas. Example: the list
	 * ["1, 2", "[3]"] gives 1, 2, 3; "[4,,5 ]" gives 4, 5; null gives an empty list.
	 */
	private static List<String> split(Object ids) {
		List<String> list = new ArrayList<>();
		if (ids instanceof Collection) {
			for (Object o : (Collection<?>) ids) {
				list.addAll(split(o));
			}
		} else if (ids != null) {
			// Removing brackets lets a list's printed form, such as "[7, 8]", come through as 7
			// and 8.
			for (String id : String.valueOf(ids).replace("[", "").replace("]", "").split(",")) {
				if (!id.trim().isEmpty()) {
					list.add(id.trim());
				}
			}
		}
		return list;
	}

	/** The values with the given ids (text, a list, or comma-separated), in the order given. */
	private static List<CodeVo> byIds(Object ids) {
		List<CodeVo> values = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			// One statement is reused for every id, and only parameter 1 changes.
			ps = SqlQueryLoader.prepareStatement(con, "com.security.codevaluecreator.getcodevalue");
			for (String id : split(ids)) {
				// A non-numeric id throws NumberFormatException, which ends the loop: values read
				// before it are kept and later ids are not read.
				ps.setInt(1, Integer.parseInt(id));
				try (ResultSet rs = ps.executeQuery()) {
					// An id with no row is skipped, so the list can be shorter than the ids given;
					// only the first row of each result is used.
					if (rs.next()) {
						values.add(toVo(rs));
					}
				}
			}
		} catch (SQLException | NumberFormatException e) {
			// Errors are only logged, so the caller gets what was read so far and cannot tell a
			// failure from missing rows.
			logger.error("Exception Occured while reading code values : {}", e.getMessage());
		} finally {
			// The result set argument is null because each one was already closed by
			// try-with-resources.
			ADSConnectionPool.release(null, ps, con);
		}
		return values;
	}

	public final CodeVo getCode(String codeId) {
		List<CodeVo> values = byIds(codeId);
		// Null when the id is unknown or non-numeric, or when the read failed.
		return values.isEmpty() ? null : values.get(0);
	}

	public final CodeVo getCodeById(String codeId) {
		return getCode(codeId);
	}

	public static CodeVo getCodeValueDetails(String codeId) {
		List<CodeVo> values = byIds(codeId);
		return values.isEmpty() ? null : values.get(0);
	}

	public final List<CodeVo> getCodesByIds(String codeIds) {
		return byIds(codeIds);
	}

	public static List<CodeVo> getCodeValues(List<String> codeIds) {
		return byIds(codeIds);
	}

	public static List<CodeVo> getCodeValues(String codeIds) {
		return byIds(codeIds);
	}

	/** The values of the code set (with their extended properties), as the code set DAO reads them. */
	public final List<CodeVo> getCodeValues(String codesetId, boolean withProperties) {
		return CodesetDao.getCodeValuesByCodeset(codesetId);
	}

	/** The values with the given ids; an unknown id is a DaoException. */
	public final List<CodeVo> createCodeValues(List<String> codeIds) throws DaoException {
		List<CodeVo> values = byIds(codeIds);
		// Each id must give exactly one row. A missing row, a non-numeric id or a read error all
		// leave fewer values than ids. Example: ids 1, 2, 99 where 99 has no row give two values
		// against three ids and throw.
		if (values.size() != split(codeIds).size()) {
			throw new DaoException("Invalid code value id in " + codeIds);
		}
		return values;
	}

	// ================================================================== writes

	private static String text(JSONObject row, String... keys) {
		for (String key : keys) {
			if (row.has(key) && !row.isNull(key)) {
				return String.valueOf(row.get(key));
			}
		}
		return null;
	}

	/** Binds the value's fields 1-17 (as insertcodevalue and updatecodevalue list them), then the user and the time. */
	public static void bind(PreparedStatement ps, CodeVo vo, String userId) throws SQLException {
		ps.setString(1, vo.getCodeName());
		// Uses codeValue when codeStndValue is null, so a value with only codeValue set still
		// stores its value.
		ps.setString(2, vo.getCodeStndValue() != null ? vo.getCodeStndValue() : vo.getCodeValue());
		ps.setString(3, vo.getDescription());
		ps.setString(4, vo.getSystemEnvName());
		ps.setString(5, vo.getSystemId());
		ps.setTimestamp(6, CommonDao.toTimestamp(vo.getStartDate()));
		ps.setTimestamp(7, CommonDao.toTimestamp(vo.getEndDate()));
		ps.setString(8, vo.getUserDefinedField1());
		ps.setString(9, vo.getUserDefinedField2());
		ps.setString(10, vo.getUserDefinedField3());
		ps.setString(11, vo.getUserDefinedField4());
		ps.setString(12, vo.getUserDefinedField5());
		ps.setString(13, vo.getUserDefinedField6());
		ps.setString(14, vo.getUserDefinedField7());
		ps.setString(15, vo.getUserDefinedField8());
		ps.setString(16, vo.getUserDefinedField9());
		ps.setString(17, vo.getUserDefinedField10());
		// Parameters 18 and 19 are the user and the current time; callers continue from 20.
		ps.setString(18, userId);
		ps.setTimestamp(19, new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Accepts camelCase, column-name and short keys for the core fields; malformed text throws
	 * JSONException. activeFlag and deleteFlag are not read, so they stay as a new CodeVo holds
	 * them.
	 */
	private static CodeVo fromJson(String data) {
		JSONObject row = new JSONObject(data);
		CodeVo vo = new CodeVo();
		vo.setCodeId(text(row, "codeId", "CODE_ID", "id"));
		vo.setCodesetId(text(row, "codesetId", "CODESET_ID"));
		vo.setCodeName(text(row, "codeName", "CODE_NAME", "name"));
		vo.setCodeStndValue(text(row, "codeStndValue", "codeValue", "CODE_STND_VALUE", "value"));
		vo.setDescription(text(row, "description", "CODE_DESC"));
		vo.setSystemEnvName(text(row, "systemEnvName", "SYSTEM_ENV_NAME"));
		vo.setSystemId(text(row, "systemId", "SYSTEM_ID"));
		vo.setStartDate(text(row, "startDate", "START_DATE"));
		vo.setEndDate(text(row, "endDate", "END_DATE"));
		vo.setUserDefinedField1(text(row, "userDefinedField1"));
		vo.setUserDefinedField2(text(row, "userDefinedField2"));
		vo.setUserDefinedField3(text(row, "userDefinedField3"));
		vo.setUserDefinedField4(text(row, "userDefinedField4"));
		vo.setUserDefinedField5(text(row, "userDefinedField5"));
		vo.setUserDefinedField6(text(row, "userDefinedField6"));
		vo.setUserDefinedField7(text(row, "userDefinedField7"));
		vo.setUserDefinedField8(text(row, "userDefinedField8"));
		vo.setUserDefinedField9(text(row, "userDefinedField9"));
		vo.setUserDefinedField10(text(row, "userDefinedField10"));
		// When both keys are absent, addCodes uses the user id from userDetails instead.
		vo.setCreatedBy(text(row, "createdBy", "userId"));
		return vo;
	}

	/** Adds the value; the status's id is its new id. */
	public final RequestStatus insertCodeValue(CodeVo vo) {
		List<CodeVo> one = new ArrayList<>();
		one.add(vo);
		// A null connection makes addCodes take and release its own, and the commit step is
		// skipped whatever isStandAlone is.
		RequestStatus status = addCodes(one, null, false);
		// addCodes wrote the generated key into vo, so this reads back the new id; if the insert
		// failed, the old codeId stays.
		status.setId(vo.getCodeId());
		return status;
	}

	/** Adds the values (active and not deleted unless their flags say otherwise); the status's user object is the list of values added, each with its new id. */
	public final RequestStatus addCodes(List<CodeVo> values, Connection connection, boolean isStandAlone) {
		// Starts as success; any SQL or number error turns it into a failure.
		RequestStatus status = new RequestStatus(true);
		// A connection from the caller is used as it is and not released here, which leaves its
		// transaction to the caller unless isStandAlone asks for a commit.
		Connection con = connection;
		PreparedStatement ps = null;
		try {
			if (con == null) {
				con = ADSConnectionPool.getConnection();
			}
			// Asks the driver to return the generated CODE_ID of each insert.
			ps = SqlQueryLoader.prepareStatementWithKeys(con, "com.security.codevaluecreator.insertcodevalue", new String[] { "CODE_ID" });
			for (CodeVo vo : values) {
				// createdBy wins over the signed-in user; with neither, the user parameters are
				// null.
				String userId = vo.getCreatedBy() != null ? vo.getCreatedBy() : (userDetails == null ? null : userDetails.getUserId());
				bind(ps, vo, userId);
				ps.setString(20, userId);
				// A missing codesetId becomes the text "null", fails parseInt and ends the loop;
				// values inserted before it are not rolled back here.
				ps.setInt(21, Integer.parseInt(String.valueOf(vo.getCodesetId()).trim()));
				ps.setString(22, vo.getActiveFlag());
				ps.setString(23, vo.getDeleteFlag());
				ps.executeUpdate();
				try (ResultSet keys = ps.getGeneratedKeys()) {
					// When the driver returns no key, the value keeps its old codeId.
					if (keys != null && keys.next()) {
						vo.setCodeId(String.valueOf(keys.getInt(1)));
					}
				}
			}
			// Commits only a caller's connection that is in manual-commit mode, and only with
			// isStandAlone; a connection taken here is not committed by this method.
			if (connection != null && isStandAlone && !connection.getAutoCommit()) {
				connection.commit();
			}
			// The list is attached only on success.
			status.setUserObject(values);
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured in method addCodes : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			// The statement is always released, but the connection only when this method took it.
			ADSConnectionPool.release(ps);
			if (connection == null) {
				ADSConnectionPool.release(con);
			}
		}
		return status;
	}

	/** Adds the value row of the JSON; gives its new id, or the error message. */
	public final String createCodeValue(String data) {
		try {
			RequestStatus status = insertCodeValue(fromJson(data));
			return status.isRequestSuccess() ? String.valueOf(status.getUserObject()) : status.getStatusMessage();
		} catch (JSONException e) {
			// Only malformed JSON reaches this catch; database errors come back through the status
			// message.
			return e.getMessage();
		}
	}

	public final String createCodeValueRow(String data) {
		return createCodeValue(data);
	}

	/** Changes the value row of the JSON (by codeId); gives "success" or the error message. */
	public final String updateCodeValue(String data, String userId) {
		Connection con = null;
		PreparedStatement ps = null;
		try {
			CodeVo vo = fromJson(data);
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.codevaluecreator.updatecodevalue");
			// userId fills parameter 18 as the modifying user.
			bind(ps, vo, userId);
			ps.setString(20, vo.getActiveFlag());
			ps.setString(21, vo.getDeleteFlag());
			// codeId comes last as the row key. A missing codeId becomes "null", fails parseInt,
			// and its message is returned.
			ps.setInt(22, Integer.parseInt(String.valueOf(vo.getCodeId()).trim()));
			// Zero rows changed means no row has that id.
			return ps.executeUpdate() > 0 ? "success" : "Code value not found";
		} catch (SQLException | JSONException | NumberFormatException e) {
			logger.error("Exception Occured in method updateCodeValue : {}", e.getMessage());
			return e.getMessage();
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
	}

	/** Marks the values with the given ids deleted. */
	public final RequestStatus deleteCodeValues(List<?> codeIds) {
		// No user is recorded for the deletion, because userId is null.
		return setDeleted(split(codeIds), "Y", null);
	}

	/**
	 * Runs one update per id that sets the flag, the user and the current time. A non-numeric id
	 * stops the loop after earlier ids were updated and fails the status; unknown ids change no
	 * rows and still count as success.
	 */
	private static RequestStatus setDeleted(List<String> codeIds, String flag, String userId) {
		RequestStatus status = new RequestStatus(true);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.codevaluecreator.setdeleteflag");
			for (String id : codeIds) {
				ps.setString(1, flag);
				ps.setString(2, userId);
				ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
				ps.setInt(4, Integer.parseInt(id));
				ps.executeUpdate();
			}
		} catch (SQLException | NumberFormatException e) {
			logger.error("Exception Occured while flagging code values : {}", e.getMessage());
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}

	/**
	 * Brings the deleted values of the code set back; true when that succeeded. Each item is a
	 * code id, or codeId`systemName:environmentName:systemId`activeBit as the codeset service gives it.
	 */
	public static boolean restoreCodeValues(Object codeIds, String codesetId, String userId) {
		List<String> ids = new ArrayList<>();
		// Keeps only the text before the first backtick, so "12`sys:env:3`1" gives 12.
		split(codeIds).forEach(item -> ids.add(item.split("`")[0].trim()));
		return setDeleted(ids, "N", userId).isRequestSuccess();
	}

	/**
	 * Success when any of the code sets is locked against changes (retired, archived or
	 * published); the message names the first.
	 */
	public static RequestStatus findLockedCodesets(List<Integer> codesetIds) {
		// Starts as failure, meaning no locked code set was found; a read error leaves it that
		// way.
		RequestStatus status = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.security.codevaluecreator.getcodesetstatus");
			for (Integer id : codesetIds) {
				ps.setInt(1, id);
				try (ResultSet rs = ps.executeQuery()) {
					if (rs.next()) {
						// String.valueOf turns a null status into "null", which matches neither
						// Retired nor Archived.
						String state = String.valueOf(rs.getString("CODESET_STATUS"));
						boolean published = "Y".equalsIgnoreCase(rs.getString("PUBLISH_FLAG"));
						if (published || "Retired".equalsIgnoreCase(state) || "Archived".equalsIgnoreCase(state)) {
							status.setRequestSuccess(true);
							// Published wins in the message even when the status is also Retired
							// or Archived. Example: id 7 with PUBLISH_FLAG 'y' and status Archived
							// gives "Codeset 7 is Published".
							status.setStatusMessage("Codeset " + id + " is " + (published ? "Published" : state));
							// Stops at the first locked code set; the finally block still releases
							// the statement and connection.
							return status;
						}
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in method findLockedCodesets : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return status;
	}
}
