/*
 * Collects dashboard statistics from RoiStatisticsDao and shapes them into org.json objects, maps
 * or lists for the controller. Most operations come as a pair: an overload without a Connection
 * that passes null, and one that takes a Connection. getUsageStats borrows a single pooled
 * connection, shares it across every section, and releases it in finally. getRSMStats reads the
 * session's user details to pick the label language. getCreationTrendData groups creation
 * timestamps into a small number of dated slabs and serializes the counts with Jackson.
 */
package com.ads.roi.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.roi.vo.DatasourceDetails;
import com.ads.roi.vo.RoleAssignment;
import com.ads.roi.vo.UserLoginActivity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.LanguageUtil;
import com.security.RoiStatisticsDao;

import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ROIHelper {
	private static final Logger logger = LogManager.getLogger(ROIHelper.class);

	@Autowired
	private RoiStatisticsDao statsRepository;

	/**
	 * The only use here is reading the userDetails attribute to choose the label language.
	 */
	@Autowired
	private HttpSession session;

	/**
	 * If any section throws, the error is logged and the object is returned holding only the
	 * sections added before the failure.
	 */
	public JSONObject getUsageStats(String fromDate, String toDate) {
		JSONObject jsonObject = new JSONObject();
		Connection con = null;

		try {
			con = ADSConnectionPool.getConnection();
			jsonObject.put("RSM_STATS", getRSMStats(con, fromDate, toDate));
			// The dashboard summary always caps both the active and the inactive list at five
			// users.
			jsonObject.put("LOGIN_STATS", getUserLoginStats(con, fromDate, toDate, 5, 5));
			jsonObject.put("ROLES_STATS", getRolesAssignmentsCount(con, fromDate, toDate, 5));
			jsonObject.put("SM_STATS", getDatasourceStats(con, fromDate, toDate));
			// One DAO call serves both modules, which differ only by the module id passed in.
			jsonObject.put("BGM_STATS", getBGMOrDMPCounts(con, fromDate, toDate, AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID));
			jsonObject.put("DMP_STATS", getBGMOrDMPCounts(con, fromDate, toDate, AMMObjectTypes.DATA_MARKETPLACE_ID));
			jsonObject.put("OTHER_STATS", getOtherStats(con, fromDate, toDate));
		} catch (Exception e) {
			logger.error("Exception occured in getUsageStats() method: " + e.getMessage(), e);
		} finally {
			ADSConnectionPool.release(con);
		}

		return jsonObject;
	}

	public JSONArray getRSMStats(String fromDate, String toDate) {
		return getRSMStats(null, fromDate, toDate);
	}

	public JSONArray getRSMStats(Connection con, String fromDate, String toDate) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Falls back to English_en_US when the session has no userDetails.
		String language = userDetails == null ? "English_en_US" : userDetails.getLanguage();

		JSONArray finalJsonArray = new JSONArray();
		// The DAO result must contain USER_STATS and ROLE_STATS objects; if either is missing,
		// getJSONObject throws JSONException to the caller.
		JSONObject jsonObject = statsRepository.getRsmStats(con, fromDate, toDate);

		// Builds four cards in a fixed order. The two user cards get localized, HTML-escaped
		// descriptions, and the two role cards get an empty description.
		finalJsonArray.put(new JSONObject().put("name", "CURATORS").put("count", jsonObject.getJSONObject("USER_STATS").get("DI_USERS"))
				.put("desc", LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.roidashboard.messages.writeusers")).put("image", "person"));
		finalJsonArray.put(new JSONObject().put("name", "CONSUMERS").put("count", jsonObject.getJSONObject("USER_STATS").get("BU_USERS"))
				.put("desc", LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.roidashboard.messages.readusers")).put("image", "person"));
		finalJsonArray.put(new JSONObject().put("name", "DI ROLES").put("count", jsonObject.getJSONObject("ROLE_STATS").get("DI_ROLES")).put("desc", "").put("image", "person"));
		finalJsonArray.put(new JSONObject().put("name", "BU ROLES").put("count", jsonObject.getJSONObject("ROLE_STATS").get("BU_ROLES")).put("desc", "").put("image", "person"));

		return finalJsonArray;
	}

	public Map<String, List<UserLoginActivity>> getUserLoginStats(String fromDate, String toDate, int activeUsersLimit, int inActiveUsersLimit) {
		return getUserLoginStats(null, fromDate, toDate, activeUsersLimit, inActiveUsersLimit);
	}

	public Map<String, List<UserLoginActivity>> getUserLoginStats(Connection con, String fromDate, String toDate, int activeUsersLimit, int inActiveUsersLimit) {
		// The login list is read once and then filtered twice, so both results keep the DAO's
		// order.
		List<UserLoginActivity> listOfUsers = RoiStatisticsDao.getUsersLoginStats2(con, fromDate, toDate);

		// Here a limit of 0 gives an empty list, unlike getActiveUsersStats, and a negative limit
		// makes Stream.limit throw IllegalArgumentException.
		List<UserLoginActivity> activeUsersList = listOfUsers.stream().filter(obj -> obj.isActive()).limit(activeUsersLimit).collect(Collectors.toList());
		List<UserLoginActivity> inActiveUsersList = listOfUsers.stream().filter(obj -> !obj.isActive()).limit(inActiveUsersLimit).collect(Collectors.toList());

		Map<String, List<UserLoginActivity>> map = new HashMap<>();
		map.put("ACTIVE_USERS", activeUsersList);
		map.put("INACTIVE_USERS", inActiveUsersList);
		return map;
	}

	public Map<String, List<UserLoginActivity>> getActiveUsersStats(String fromDate, String toDate, int activeUsersLimit) {
		List<UserLoginActivity> listOfUsers = RoiStatisticsDao.getUsersLoginStats2(null, fromDate, toDate);

		Map<String, List<UserLoginActivity>> map = new HashMap<>();

		// A positive limit keeps the first N active users, so a limit of 3 with 10 active users
		// returns 3. Zero or less returns them all.
		if (activeUsersLimit > 0) {
			List<UserLoginActivity> activeUsersList = listOfUsers.stream().filter(obj -> obj.isActive()).limit(activeUsersLimit).collect(Collectors.toList());
			map.put("ACTIVE_USERS", activeUsersList);
		} else {
			List<UserLoginActivity> activeUsersList = listOfUsers.stream().filter(obj -> obj.isActive()).collect(Collectors.toList());
			map.put("ACTIVE_USERS", activeUsersList);
		}
		return map;
	}
	
	public Map<String, List<UserLoginActivity>> getInActiveUsersStats(String fromDate, String toDate, int inActiveUsersLimit) {
		List<UserLoginActivity> listOfUsers = RoiStatisticsDao.getUsersLoginStats2(null, fromDate, toDate);

		Map<String, List<UserLoginActivity>> map = new HashMap<>();

		// Uses the same positive-limit rule as getActiveUsersStats, applied to users that are not
		// active.
		if (inActiveUsersLimit > 0) {
			List<UserLoginActivity> inActiveUsersList = listOfUsers.stream().filter(obj -> !obj.isActive()).limit(inActiveUsersLimit).collect(Collectors.toList());
			map.put("INACTIVE_USERS", inActiveUsersList);
		} else {
			List<UserLoginActivity> inActiveUsersList = listOfUsers.stream().filter(obj -> !obj.isActive()).collect(Collectors.toList());
			map.put("INACTIVE_USERS", inActiveUsersList);
		}
		return map;
	}

	public Map<String, List<RoleAssignment>> getRolesAssignmentsCount(String fromDate, String toDate, int limit) {
		List<RoleAssignment> roleAssignmentsCount = getRolesAssignmentsCount(null, fromDate, toDate, limit);

		Map<String, List<RoleAssignment>> map = new HashMap<>();
		map.put("ROLES_STATS", roleAssignmentsCount);
		return map;
	}

	public List<RoleAssignment> getRolesAssignmentsCount(Connection con, String fromDate, String toDate, int limit) {
		if (limit > 0) {
			// Truncates to the first limit rows in DAO order; zero or less keeps every row.
			return RoiStatisticsDao.getRolesAssignmentsCount2(con, fromDate, toDate).stream().limit(limit).collect(Collectors.toList());
		} else {
			return RoiStatisticsDao.getRolesAssignmentsCount2(con, fromDate, toDate).stream().collect(Collectors.toList());
		}
	}

	public JSONObject getDatasourceStats(String fromDate, String toDate) {
		return getDatasourceStats(null, fromDate, toDate);
	}

	public JSONObject getDatasourceStats(Connection con, String fromDate, String toDate) {
		return statsRepository.getDatasourceStats2(con, fromDate, toDate);
	}

	public JSONArray getBGMOrDMPCounts(String fromDate, String toDate, String moduleId_s) {
		return getBGMOrDMPCounts(null, fromDate, toDate, moduleId_s);
	}

	public JSONArray getBGMOrDMPCounts(Connection con, String fromDate, String toDate, String moduleId_s) {
		return statsRepository.retrieveBgmOrDmpCounts(con, fromDate, toDate, moduleId_s);
	}

	public JSONObject getOtherStats(String fromDate, String toDate) {
		return getOtherStats(null, fromDate, toDate);
	}

	public JSONObject getOtherStats(Connection con, String fromDate, String toDate) {
		return statsRepository.getOtherCounts2(con, fromDate, toDate);
	}

	public List<DatasourceDetails> getCreatedDatasources(String fromDate, String toDate, String databaseType) {
		return RoiStatisticsDao.getCreatedDatasources2(fromDate, toDate, databaseType);
	}

	public List<DatasourceDetails> getRefreshedDatasources(String fromDate, String toDate, String source) {
		return RoiStatisticsDao.getRefreshedDatasources2(fromDate, toDate, source);
	}

	public JSONObject loadTopDomainsAndCreationTrendData(String objectTypeId, String fromDate, String toDate, int topDomainsCount) {
		JSONObject finalJsonObject = new JSONObject();
		String data;

		JSONArray createdObjectsBySelectedRange = RoiStatisticsDao.retrieveCreatedDataByObjectTypeOnSelectedDateRange2(objectTypeId, fromDate, toDate);

		// Both ends are reduced to dates without time, and the trend always uses five slabs.
		data = getCreationTrendData(createdObjectsBySelectedRange, DateFormatUtil.getTimeStampWithoutTime(fromDate), DateFormatUtil.getTimeStampWithoutTime(toDate), 5);
		// If getCreationTrendData returns null, org.json put drops the CREATION_TREND key rather
		// than storing null.
		finalJsonObject.put("CREATION_TREND", data);

		data = RoiStatisticsDao.loadObjectCategoriesByDomain(objectTypeId, fromDate, toDate, topDomainsCount).toString();
		finalJsonObject.put("TOP_DOMAINS", data);

		return finalJsonObject;
	}

	// Splits the date range into equal slabs and counts each created object into the first slab date not before it
	public String getCreationTrendData(JSONArray jsonArray, Timestamp fromDate, Timestamp toDate, int noOfSlabs) {
		// The TreeMap keeps slab dates ascending, so the first match found below is the earliest
		// slab not before an object. The LinkedHashMap keeps the same order in the JSON output.
		Map<Date, String> toMap = new TreeMap<>();
		Map<String, Integer> creation_trend = new LinkedHashMap<>();

		// Formatting and then parsing with a date-only pattern truncates every value to midnight.
		DateFormat dateFormat = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));

		Long diff = toDate.getTime() - fromDate.getTime();
		// Uses integer millisecond division, so noOfSlabs must not be zero. For example, a 10-day
		// range with 5 slabs gives a two-day step and six slab dates, because the loop runs for i
		// equal to 0 through noOfSlabs.
		Long sepBy = diff / noOfSlabs;

		try {
			if (jsonArray.length() == 0) {
				// An empty input serializes to "{}".
				return new ObjectMapper().writeValueAsString(creation_trend);
			}

			// The step is zero when the range is shorter than noOfSlabs milliseconds, for example
			// when fromDate equals toDate; then every object is counted under the start date.
			if (sepBy == 0 && jsonArray.length() > 0) {
				creation_trend.put(dateFormat.format(fromDate), jsonArray.length());
				return new ObjectMapper().writeValueAsString(creation_trend);
			}

			// If toDate is before fromDate the step is negative and no slabs are made, so the
			// result is "{}". When the step is under a day, slab dates that fall on the same day
			// merge into one key.
			for (int i = 0; i <= noOfSlabs && sepBy > 0; i++) {
				Date date = dateFormat.parse(dateFormat.format(new Date(fromDate.getTime() + (sepBy * i))));
				String dateString = dateFormat.format(date);
				toMap.put(date, dateString);
				creation_trend.put(dateString, 0);
			}

			for (int i = 0; i < jsonArray.length(); i++) {
				// HISTORYDATESTAMP must hold a java.util.Date. An object dated after the last slab
				// date matches no slab and is not counted.
				Date date = dateFormat.parse(dateFormat.format((Date) jsonArray.getJSONObject(i).get("HISTORYDATESTAMP")));
				for (Map.Entry<Date, String> map : toMap.entrySet()) {
					if (map.getKey().compareTo(date) >= 0) {
						creation_trend.put(map.getValue(), creation_trend.get(map.getValue()) + 1);
						break;
					}
				}
			}
			return new ObjectMapper().writeValueAsString(creation_trend);
		} catch (JsonProcessingException | ParseException e) {
			logger.error("Exception occured in method getCreationTrendData()");
			// Returns null on a parse or serialization failure, and the caller stores that null
			// under CREATION_TREND.
			return null;
		}
	}

	public JSONArray getCategories(String moduleId, String fromDate, String toDate) {
		return RoiStatisticsDao.retrieveCategories2(moduleId, fromDate, toDate);
	}
}
