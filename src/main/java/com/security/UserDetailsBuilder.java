/*
 * Gives screens and services user data in the shapes they use, mostly by passing calls straight to
 * a new UserDao, often under several method names for the same lookup. A few methods run their own
 * named queries (prefix Q) through SqlQueryLoader on a pooled connection they release themselves.
 * Others reshape DAO results into JSON, [name, count] pairs or a spreadsheet sheet. The class
 * holds no state beyond its logger and query prefix, so static and instance methods can be called
 * in any order.
 */
package com.security;

import com.brivonix.exceptions.DaoException;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.rsm.Role;
import com.ads.forms.UserForm;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.resourcemanager.vo.UsersActivityHistorySearchRequest;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Users as the screens and services need them: the session's UserDetails (with roles) built
 * from the user's row, user value objects, lists, statistics and account changes. The reads
 * and writes go through UserDao.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class UserDetailsBuilder {

	private static final Logger logger = LogManager.getLogger(UserDetailsBuilder.class);

	// Prefix of the named query keys; for example, getLoginById runs Q plus getloginbyid.
	private static final String Q = "com.security.userdetailsbuilder.";

	/* ---------- UserDetails of a user ---------- */

	/** The user's details and roles, as a signed-in session holds them. */
	public static UserDetails buildUserDetails(String userId) throws DaoException {
		// The login is trimmed first, so " jdoe " looks up jdoe; a null login is passed on as
		// null.
		return new UserDao().getUserDetailsByUserId(resolveUserName(userId));
	}

	// build, userDetails, fetchUserDetails, getUserDetails, loadUserDetails and createUserToken
	// all return buildUserDetails(userId) unchanged; createUserToken returns details, not a token.
	public UserDetails build(String userId) throws DaoException {
		return buildUserDetails(userId);
	}

	public UserDetails userDetails(String userId) throws DaoException {
		return buildUserDetails(userId);
	}

	public UserDetails fetchUserDetails(String userId) throws DaoException {
		return buildUserDetails(userId);
	}

	public static UserDetails getUserDetails(String userId) throws DaoException {
		return buildUserDetails(userId);
	}

	public static UserDetails loadUserDetails(String userId) throws DaoException {
		return buildUserDetails(userId);
	}

	public static UserDetails createUserToken(String userId) throws DaoException {
		return buildUserDetails(userId);
	}

	/** The login name as stored: surrounding blanks dropped. */
	public static String resolveUserName(String userName) {
		return userName == null ? null : userName.trim();
	}

	/* ---------- user value objects ---------- */

	public static UserVo findUserWithRoles(String userId) {
		// These UserVo lookups, getUserByName included, all call getUserById with the id as given,
		// without the trimming buildUserDetails does.
		return new UserDao().getUserById(userId);
	}

	public static UserVo findUser(String userId) {
		return new UserDao().getUserById(userId);
	}

	public UserVo getUserById(String userId) {
		return new UserDao().getUserById(userId);
	}

	public static UserVo getUserVo(String userId) {
		return new UserDao().getUserById(userId);
	}

	public static UserVo getUserByName(String userId) {
		return new UserDao().getUserById(userId);
	}

	public UserForm buildUserForm(String userId) {
		// Unlike the UserVo lookups, this reads the form through getUserDetailsById.
		return new UserDao().getUserDetailsById(userId);
	}

	/** Full name of the user with the given login; the login itself when the user is unknown. */
	public static String getUserNameByLogin(String userId) {
		UserVo user = new UserDao().getUserById(userId);
		// Falls back to the login when the user is missing or has no full name, so an unknown jdoe
		// yields jdoe.
		return user == null || user.getUserFullName() == null ? userId : user.getUserFullName();
	}

	/** Login of the user with the given numeric id. */
	public static String getLoginById(int id) {
		// Null when no user has this id or when the query fails.
		return queryString(Q + "getloginbyid", id);
	}

	/** Full name of the user with the given numeric id. */
	public static String getUserNameById(int id) {
		return queryString(Q + "getusernamebyid", id);
	}

	/** The same lookup for an id held as text (USERS.ID). */
	public static String getUserNameById(String id) {
		// Integer.parseInt does not trim, so "12" becomes 12, but " 12", a blank or a null text
		// throws NumberFormatException.
		return getUserNameById(Integer.parseInt(id));
	}

	/* ---------- lists ---------- */

	public static List<UserVo> getAllUsers() {
		return new UserDao().getAllUsers();
	}

	public static List<UserVo> listUsers() {
		return getAllUsers();
	}

	public List loadAllUsers() {
		return getAllUsers();
	}

	/** Id, login, full name and e-mail address of every user: no password or other account details. */
	public List<Map<String, Object>> getUsersLimitedDetails() {
		List<Map<String, Object>> users = new ArrayList<>();
		for (UserVo user : getAllUsers()) {
			// LinkedHashMap keeps the keys in this order when the map is serialized.
			Map<String, Object> details = new LinkedHashMap<>();
			details.put("id", user.getId());
			details.put("userId", user.getUserId());
			details.put("userFullName", user.getUserFullName());
			details.put("userEmailAddr", user.getUserEmailAddr());
			users.add(details);
		}
		return users;
	}

	public static List<String> getAvailableUsers() {
		return new UserDao().getUsers();
	}

	public static List<String> getSelectedProjectUsers(String projectId) {
		return new UserDao().getProjectUsersById(projectId);
	}

	public static List<String> getProjectUsersList(String projectId) {
		return getSelectedProjectUsers(projectId);
	}

	/** The details (with roles) of each user of the project. */
	public static List<UserDetails> getProjectUserRoles(String projectId) {
		// A user whose details fail to load is logged and left out, so the list can be shorter
		// than the project's users; a null result is added as it is.
		List<UserDetails> list = new ArrayList<>();
		for (String userId : getSelectedProjectUsers(projectId)) {
			try {
				list.add(buildUserDetails(userId));
			} catch (DaoException e) {
				logger.error("Exception occured in getProjectUserRoles for a project user: ", e);
			}
		}
		return list;
	}

	/** Users who may own a release: every user, by login. */
	public static List<String> buildReleaseOwnerList() {
		return getAvailableUsers();
	}

	/** Object type id -> name of the object types (AMM_OBJECT_TYPES). */
	public static Map<String, String> buildObjectTypeData() {
		// Insertion order follows the query's rows; a repeated id overwrites the name but keeps
		// its first position. On a SQLException the types read so far, possibly none, are returned
		// rather than an error.
		Map<String, String> types = new LinkedHashMap<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getobjecttypes");
			rs = ps.executeQuery();
			while (rs.next()) {
				types.put(rs.getString(1), rs.getString(2));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in buildObjectTypeData: ", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return types;
	}

	/* ---------- roles and projects ---------- */

	public List findSelectedRoles(String userId) {
		return new UserDao().getAllRolesForUser(userId);
	}

	public List<RolesVo> findLdapRoles(String userId) {
		return new UserDao().getLdapUserRoles(userId);
	}

	public static List<Role> getRolesForUser(String userId) {
		return new UserDao().getUserRoles(userId);
	}

	public List findUserProjects(String userId) {
		return new UserDao().checkProjForThisUser(userId);
	}

	public String getProjectCount(String userId) {
		return new UserDao().getuserProjectsCount(userId);
	}

	public String getAssignedMappingCount(String userId) {
		return new UserDao().getuserTablesCount(userId);
	}

	public String getAssignedResourceCount(String userId) {
		return new UserDao().getUserFoldersCount(userId);
	}

	/* ---------- statistics and activity ---------- */

	public Map getUserStatistics(String userId) {
		return new UserDao().loadUserStatistics(userId);
	}

	/** Mapping assignments of the user by role, as [name, count] pairs. */
	public List getAssignmentRolesChart(String userId) {
		// toPairs turns each map entry into an Object[] {name, count}, in the map's own iteration
		// order; a null map gives an empty list.
		return toPairs(new UserDao().getMappingAssignmentRoles(userId));
	}

	/** Mapping assignments of the user by status, as [name, count] pairs. */
	public List getAssignmentStatusChart(String userId) {
		return toPairs(new UserDao().getMappingAssignmentStatus(userId));
	}

	public List getAssignmentSummaryGrid(String userId) {
		return new UserDao().getMappingAssignmentSummaryGrid(userId);
	}

	public List<Map<String, Object>> getActivityHistory(String userId, Map<String, String> criteria) {
		return new UserDao().loadUsersActivityList(userId, criteria);
	}

	public static AppSearchResponse searchActivityHistory(UsersActivityHistorySearchRequest request) {
		return new UserDao().getUsersActivityHistory(request);
	}

	public RequestStatus deleteHistory(List<String> historyIds) {
		return new UserDao().deleteUsersHistory(historyIds);
	}

	/** {"count": number of signed-in sessions}. */
	public static JSONObject getSessionsCount() {
		JSONObject count = new JSONObject();
		// Counts the ids Authorizer reports as active sessions at this moment.
		count.put("count", Authorizer.getActiveSessionIds().size());
		return count;
	}

	/** A sheet of the activity rows (objects of the search page), one column a property. */
	public org.apache.poi.ss.usermodel.Workbook buildActivityWorkbook(org.apache.poi.xssf.usermodel.XSSFWorkbook workbook,
			List<?> data) {
		org.apache.poi.ss.usermodel.Sheet sheet = workbook.createSheet("User Activity History");
		// Null data gives a sheet with an empty header row; getJSONObject below throws when an
		// element does not become a JSON object.
		JSONArray rows = new JSONArray(data == null ? new ArrayList<>() : data);
		List<String> columns = new ArrayList<>();
		// First pass: each key of any row becomes a column once, where it is first seen, so rows
		// with keys {a, b} and {b, c} give columns a, b, c.
		for (int i = 0; i < rows.length(); i++) {
			for (String key : rows.getJSONObject(i).keySet()) {
				if (!columns.contains(key)) {
					columns.add(key);
				}
			}
		}
		org.apache.poi.ss.usermodel.Row header = sheet.createRow(0);
		for (int c = 0; c < columns.size(); c++) {
			header.createCell(c).setCellValue(columns.get(c));
		}
		for (int i = 0; i < rows.length(); i++) {
			// Row 0 is the header, so data row i goes to sheet row i + 1.
			org.apache.poi.ss.usermodel.Row row = sheet.createRow(i + 1);
			JSONObject item = rows.getJSONObject(i);
			for (int c = 0; c < columns.size(); c++) {
				Object value = item.opt(columns.get(c));
				// A missing key or JSON null gives an empty cell; every other value is written as
				// text, numbers included.
				row.createCell(c).setCellValue(value == null || value == JSONObject.NULL ? "" : String.valueOf(value));
			}
		}
		return workbook;
	}

	/* ---------- changes ---------- */

	public RequestStatus addUser(UserVo user) {
		return new UserDao().addUser(user);
	}

	public RequestStatus updateUser(UserVo user, String loginUserId) {
		return new UserDao().updateUser(user, loginUserId);
	}

	public boolean deleteUser(String userId, HttpSession session) {
		return new UserDao().deleteUser(userId, session);
	}

	public Boolean updateLanguage(String userId, String language) {
		return new UserDao().updateUserLanguage(userId, language);
	}

	public boolean updateUserTheme(String userId, String theme) {
		return new UserDao().updateUserTheme(userId, theme);
	}

	public static RequestStatus updateAccountStatus(String status, List<String> userIds) {
		// The status text is turned into an account status value by APIConstants before the DAO
		// applies it to every listed user.
		return new UserDao().updateUsersAccountStatus(APIConstants.UserAccountStatus.getUserAccountStatus(status),
				userIds);
	}

	/* ---------- language ---------- */

	/** {"language": the user's language}. */
	public JSONObject getUserLanguageJson(String userId) {
		JSONObject json = new JSONObject();
		try {
			UserDetails details = buildUserDetails(userId);
			// A null details object or a DaoException both leave language as JSON null, so the key
			// is always present.
			json.put("language", details == null ? JSONObject.NULL : details.getLanguage());
		} catch (DaoException e) {
			logger.error("Exception occured in getUserLanguageJson: ", e);
			json.put("language", JSONObject.NULL);
		}
		return json;
	}

	/** {key, value} of each requested (comma separated) key in the user's language. */
	public JSONArray loadLanguageKeys(UserDetails userDetails, String requestedKeys) {
		JSONArray array = new JSONArray();
		// StringUtils.split drops empty tokens and a null text gives none, so "a,,b" yields keys a
		// and b, while "a, ,b" still yields a blank key after trimming. userDetails is read only
		// when there is at least one key.
		for (String key : StringUtils.split(requestedKeys == null ? "" : requestedKeys, ',')) {
			JSONObject item = new JSONObject();
			item.put("key", key.trim());
			item.put("value", LanguageUtil.getLangProperty(userDetails.getLanguage(), key.trim()));
			array.put(item);
		}
		return array;
	}

	/* ---------- helpers ---------- */

	private static List<Object[]> toPairs(Map<String, String> map) {
		List<Object[]> pairs = new ArrayList<>();
		if (map != null) {
			map.forEach((k, v) -> pairs.add(new Object[] { k, v }));
		}
		return pairs;
	}

	// Shared lookup for the getloginbyid and getusernamebyid queries: binds the id as the single
	// parameter and returns the first column of the first row.
	private static String queryString(String key, int id) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			ps.setInt(1, id);
			rs = ps.executeQuery();
			// Returning inside try still runs finally, so the result set, statement and connection
			// are released on every path.
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			// The error is logged with the query key and null is returned, the same value as for a
			// missing row.
			logger.error("Exception occured in " + key + ": ", e);
			return null;
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
	}
}
