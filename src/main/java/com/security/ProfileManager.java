/*
 * Reads and writes profiles and their name/value details through named queries from
 * SqlQueryLoader, each method taking a pooled connection and releasing it in finally. Lookups log
 * an SQLException and return an empty list or map, null or "". Writes report through a
 * RequestStatus whose message carries the SQL error text. Details are upserted by
 * setProfileDetailsValue, which saveDAProfilePreferences calls once per map entry. Profiles
 * attached to a project are found as reverse links through CategoryLinkDeleter and then read one
 * by one with getProfile.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.resourcemanager.vo.ProfileVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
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
 * Profiles: named sets of display preferences (grid header visibility and order, the mapping tabs
 * to show, data-asset preferences) stored as name/value details of a profile. A profile is
 * Public (seen by everyone) or Private (seen by its owner); the projects and users it applies to
 * are links from the profile object type, kept by CategoryLinkDeleter.
 */
public class ProfileManager {

	private static final Logger logger = LogManager.getLogger(ProfileManager.class);

	/**
	 * Prefix of every query key used here. The SQL text itself is resolved by SqlQueryLoader.
	 */
	private static final String Q = "com.security.profilemanager.";

	public static final String PUBLIC_PROFILE = "Public";

	private UserDetails userDetails;

	public ProfileManager() {
	}

	public ProfileManager(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Maps the current row, so the caller must already have advanced rs. Only an IS_DEFAULT of 1
	 * marks the default; getInt reads a null column as 0, which gives false.
	 */
	private static ProfileVo toProfile(ResultSet rs) throws SQLException {
		ProfileVo profileVo = new ProfileVo();
		profileVo.setProfileId(rs.getInt("PROFILE_ID"));
		profileVo.setProfileName(rs.getString("PROFILE_NAME"));
		profileVo.setProfileType(rs.getString("PROFILE_TYPE"));
		profileVo.setOwnerUserId(rs.getString("OWNER_USER_ID"));
		profileVo.setDescription(rs.getString("DESCRIPTION"));
		profileVo.setDefaultProfile(rs.getInt("IS_DEFAULT") == 1);
		profileVo.setCreatedBy(rs.getString("CREATED_BY"));
		profileVo.setCreatedDateTime(CommonDao.formatTimestamp(rs.getTimestamp("CREATED_DATE_TIME")));
		profileVo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
		profileVo.setLastModifiedDateTime(CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
		return profileVo;
	}

	/** The profiles a user sees: all of them with showAll, else the public ones and the user's own. */
	private static List<ProfileVo> getProfiles(String userId, boolean showAll) {
		List<ProfileVo> profiles = new ArrayList<ProfileVo>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprofiles");
			// The three parameters are the show-all flag as 1 or 0, the public type text and the
			// user id, in the order the getprofiles query expects them.
			ps.setInt(1, showAll ? 1 : 0);
			ps.setString(2, PUBLIC_PROFILE);
			ps.setString(3, userId);
			rs = ps.executeQuery();
			while (rs.next()) {
				profiles.add(toProfile(rs));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getProfiles", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return profiles;
	}

	public List<ProfileVo> getProfilesForTree(String userId, boolean showAll) {
		return getProfiles(userId, showAll);
	}

	public List<ProfileVo> getProfilesForGrid(String userId, boolean showAll) {
		return getProfiles(userId, showAll);
	}

	/**
	 * A null description becomes "" so the key stays in the JSON, since org.json drops a key put
	 * with a null value.
	 */
	public JSONArray getProfilesJson(String userId, boolean showAll) {
		JSONArray profiles = new JSONArray();
		for (ProfileVo profileVo : getProfiles(userId, showAll)) {
			JSONObject profile = new JSONObject();
			profile.put("profileId", profileVo.getProfileId());
			profile.put("profileName", profileVo.getProfileName());
			profile.put("profileType", profileVo.getProfileType());
			profile.put("ownerUserId", profileVo.getOwnerUserId());
			profile.put("description", profileVo.getDescription() == null ? "" : profileVo.getDescription());
			profile.put("isDefault", profileVo.isDefaultProfile());
			profiles.put(profile);
		}
		return profiles;
	}

	/** The profile of that id, or null. */
	public ProfileVo getProfile(int profileId) {
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprofile");
			ps.setInt(1, profileId);
			rs = ps.executeQuery();
			// Only the first row is used. An unknown id or an SQL error both yield null, so
			// callers such as getAllottedProfiles must check for it.
			if (rs.next()) {
				return toProfile(rs);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getProfile for profile " + profileId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return null;
	}

	/** The names of all profiles (a new profile's name must differ from them). */
	public static List<String> getProfileNames(String userId) {
		List<String> names = new ArrayList<String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprofilenames");
			rs = ps.executeQuery();
			while (rs.next()) {
				names.add(rs.getString("PROFILE_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getProfileNames", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return names;
	}

	/** Creates a profile; the status holds the new profile id as user object. */
	public static RequestStatus addProfile(ProfileVo profileVo, UserDetails userDetails) {
		RequestStatus requestStatus = new RequestStatus(false);
		// The name check ignores case and spans all profiles whatever their owner, so an existing
		// "Sales" blocks a new "sales".
		if (getProfileNames(userDetails.getUserId()).stream()
				.anyMatch(name -> name.equalsIgnoreCase(profileVo.getProfileName()))) {
			requestStatus.setStatusMessage("Profile name already exists : " + profileVo.getProfileName());
			return requestStatus;
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			Timestamp now = CommonDao.getDateTime();
			con = ADSConnectionPool.getConnection();
			// Asks the driver for the generated PROFILE_ID. Success is set only when a key comes
			// back, so an insert that returns no key still reports failure.
			ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + "insertprofile", new String[] { "PROFILE_ID" });
			ps.setString(1, profileVo.getProfileName());
			ps.setString(2, profileVo.getProfileType());
			// A blank owner falls back to the acting user. Creator and modifier are always the
			// acting user, and both timestamps share the same now value.
			ps.setString(3, StringUtils.isBlank(profileVo.getOwnerUserId()) ? userDetails.getUserId() : profileVo.getOwnerUserId());
			ps.setString(4, profileVo.getDescription());
			ps.setString(5, userDetails.getUserId());
			ps.setTimestamp(6, now);
			ps.setString(7, userDetails.getUserId());
			ps.setTimestamp(8, now);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			if (rs.next()) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(rs.getInt(1));
				requestStatus.setId(String.valueOf(rs.getInt(1)));
			}
		} catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in addProfile", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return requestStatus;
	}

	/** Updates name, type, owner and description of a profile; the user object is its id. */
	public static RequestStatus updateProfile(ProfileVo profileVo, UserDetails userDetails) {
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "updateprofile");
			ps.setString(1, profileVo.getProfileName());
			ps.setString(2, profileVo.getProfileType());
			// Unlike addProfile, the owner is written exactly as given, with no fallback for a
			// blank value.
			ps.setString(3, profileVo.getOwnerUserId());
			ps.setString(4, profileVo.getDescription());
			ps.setString(5, userDetails.getUserId());
			ps.setTimestamp(6, CommonDao.getDateTime());
			ps.setInt(7, profileVo.getProfileId());
			// Zero updated rows means no profile has that id. This is reported as a failed status
			// with a message, not as an exception.
			if (ps.executeUpdate() > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setUserObject(profileVo.getProfileId());
			} else {
				requestStatus.setStatusMessage("Profile does not exist : " + profileVo.getProfileId());
			}
		} catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in updateProfile", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/** Deletes a profile with its details. */
	public static RequestStatus deleteProfile(int profileId) {
		return deleteProfiles(String.valueOf(profileId));
	}

	/** Deletes the profiles of a comma separated id list with their details. */
	public static RequestStatus deleteProfiles(String profileIds) {
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "deleteprofiledetailsbyprofiles");
			// The whole id list is bound as one string with its spaces stripped, so "3, 7" becomes
			// "3,7". How it is split into ids is left to the query. Details are deleted before the
			// profiles themselves.
			ps.setString(1, profileIds.replace(" ", ""));
			ps.executeUpdate();
			// The first statement must be released here before ps is reused, because finally
			// releases only the last statement.
			ADSConnectionPool.release(ps);
			ps = SqlQueryLoader.prepareStatement(con, Q + "deleteprofiles");
			ps.setString(1, profileIds.replace(" ", ""));
			// Succeeds when at least one profile row was deleted. Details removed for ids that
			// match no profile still count as failure.
			requestStatus.setRequestSuccess(ps.executeUpdate() > 0);
			if (!requestStatus.isRequestSuccess()) {
				requestStatus.setStatusMessage("No profile deleted : " + profileIds);
			}
		} catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in deleteProfiles", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/** Makes one profile the default one. */
	public static RequestStatus setDefaultProfile(int profileId) {
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "setdefaultprofile");
			ps.setInt(1, profileId);
			// Whether other profiles lose their default flag depends on the setdefaultprofile
			// query. Success only means at least one row changed.
			requestStatus.setRequestSuccess(ps.executeUpdate() > 0);
		} catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setDefaultProfile", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/** The value of one detail of a profile, or "" when it has none. */
	public static String getProfileDetailsValue(int profileId, String detailsName) {
		Object value = getProfileDetailsMap(profileId).get(detailsName);
		// The cast holds because every value is read with getString. A missing detail and a failed
		// read both give "".
		return value == null ? "" : (String) value;
	}

	/** Detail name to value of a profile. */
	public static Map getProfileDetailsMap(int profileId) {
		Map<String, String> details = new LinkedHashMap<String, String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getprofiledetails");
			ps.setInt(1, profileId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// For a duplicate DETAILS_NAME, the last row's value wins but keeps the first
				// position in the LinkedHashMap.
				details.put(rs.getString("DETAILS_NAME"), rs.getString("DETAILS_VALUE"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getProfileDetailsMap for profile " + profileId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return details;
	}

	/** Stores one detail of a profile, replacing its earlier value. */
	public static RequestStatus setProfileDetailsValue(int profileId, String detailsName, String detailsValue) {
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "updateprofiledetails");
			ps.setString(1, detailsValue);
			ps.setInt(2, profileId);
			ps.setString(3, detailsName);
			// Update first, insert only when no row matched. Setting a detail on profile 5 for the
			// first time updates 0 rows, then inserts (5, name, value); the next time the update
			// hits 1 row and the insert is skipped.
			if (ps.executeUpdate() == 0) {
				ADSConnectionPool.release(ps);
				ps = SqlQueryLoader.prepareStatement(con, Q + "insertprofiledetails");
				ps.setInt(1, profileId);
				ps.setString(2, detailsName);
				ps.setString(3, detailsValue);
				// The insert's row count is not checked, so success rests only on no exception
				// being thrown.
				ps.executeUpdate();
			}
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in setProfileDetailsValue", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	public static RequestStatus deleteProfileDetailsValue(int profileId, String detailsName) {
		RequestStatus requestStatus = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "deleteprofiledetails");
			ps.setInt(1, profileId);
			ps.setString(2, detailsName);
			// Deleting a detail that does not exist still reports success.
			ps.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (SQLException e) {
			requestStatus.setStatusMessage(e.getMessage());
			logger.error("Exception Occured in deleteProfileDetailsValue", e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}
		return requestStatus;
	}

	/** Stores each entry of the map as a detail of the profile. */
	public RequestStatus saveProfilePreferences(int profileId, Map profilePreferences) {
		return saveDAProfilePreferences(profileId, profilePreferences);
	}

	public static RequestStatus saveDAProfilePreferences(int profileId, Map profilePreferences) {
		// Starts as success. Each failing detail replaces the status with its own, so the last
		// failure's message is returned, while details saved before it stay written.
		RequestStatus requestStatus = new RequestStatus(true);
		for (Object entry : profilePreferences.entrySet()) {
			Map.Entry preference = (Map.Entry) entry;
			// A null key is skipped. A null value is stored as "" and anything else is stored
			// through String.valueOf.
			if (preference.getKey() == null) {
				continue;
			}
			RequestStatus status = setProfileDetailsValue(profileId, String.valueOf(preference.getKey()),
					preference.getValue() == null ? "" : String.valueOf(preference.getValue()));
			if (!status.isRequestSuccess()) {
				requestStatus = status;
			}
		}
		return requestStatus;
	}

	/**
	 * The profiles linked to a scope object (a project), keyed by their owner user id; a later
	 * profile of the same owner replaces an earlier one.
	 */
	public static Map getAllottedProfiles(String scopeObjectId, String scopeObjectTypeId, String profilesObjectTypeId) {
		Map<String, ProfileVo> allotted = new LinkedHashMap<String, ProfileVo>();
		// Ids of the profiles linked to the scope object, read as reverse links from the scope
		// object type to the profile object type.
		List profileIds = new CategoryLinkDeleter().getReverseLinkedIds(scopeObjectId, scopeObjectTypeId, profilesObjectTypeId);
		ProfileManager profileManager = new ProfileManager();
		for (Object profileId : profileIds) {
			// Each id goes through String.valueOf and then ApplicationUtil.parseInt, whatever type
			// the link list holds. Ids without a profile are dropped.
			ProfileVo profileVo = profileManager.getProfile(ApplicationUtil.parseInt(String.valueOf(profileId)));
			if (profileVo != null) {
				// Owner ids are the keys. If profiles 4 and 9 are both owned by the same user,
				// only the one later in link order remains.
				allotted.put(profileVo.getOwnerUserId(), profileVo);
			}
		}
		return allotted;
	}

	/**
	 * The latest profile linked to the scope object: the user's own when there is one, else the
	 * highest profile id; 0 when none is linked.
	 */
	public int getLastProfileId(String scopeObjectId, String scopeObjectTypeId, String profilesObjectTypeId, String userId) {
		int lastProfileId = 0;
		Map allotted = getAllottedProfiles(scopeObjectId, scopeObjectTypeId, profilesObjectTypeId);
		// The owner match is an exact map key. With {ann→4, bob→9}, "ann" gets 4, "carl" gets the
		// highest id, 9, and an empty map gives 0.
		if (allotted.get(userId) != null) {
			return ((ProfileVo) allotted.get(userId)).getProfileId();
		}
		for (Object profile : allotted.values()) {
			lastProfileId = Math.max(lastProfileId, ((ProfileVo) profile).getProfileId());
		}
		return lastProfileId;
	}

	/** The profile a user chose under the preference key, else the default profile, else "". */
	public static String getDefaultGridProfileId(String userId, String profileUserPrefKey) {
		// A blank key skips the preference lookup. A blank stored preference also falls through to
		// the default profile query.
		String preferred = StringUtils.isBlank(profileUserPrefKey) ? null
				: DatabaseUtilDAO.getUserPreference(userId, profileUserPrefKey);
		if (!StringUtils.isBlank(preferred)) {
			return preferred;
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "getdefaultprofile");
			rs = ps.executeQuery();
			// Only the first default row is used. With none, or on an SQL error, the result is "".
			if (rs.next()) {
				return String.valueOf(rs.getInt("PROFILE_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getDefaultGridProfileId", e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return "";
	}

	/** Profile id to name of the profiles a user sees, for the grid profile combo. */
	public static Map getGridProfiles(String userId) {
		Map<String, String> profiles = new LinkedHashMap<String, String>();
		// Uses the non-show-all list, so a user sees only public profiles and their own. Ids
		// become string keys in query order.
		for (ProfileVo profileVo : getProfiles(userId, false)) {
			profiles.put(String.valueOf(profileVo.getProfileId()), profileVo.getProfileName());
		}
		return profiles;
	}

	/** The object types a data-asset profile can hold preferences for, as a JSON array of id and name. */
	public String getDAObjectTypes() {
		JSONArray objectTypes = new JSONArray();
		// A fixed set of four object types, each named through MastersBag's object type master.
		for (String objectTypeId : new String[] { AMMObjectTypes.SM_SYSTEM_ID, AMMObjectTypes.SM_ENVIRONMENT_ID,
				AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_COLUMN_ID }) {
			JSONObject objectType = new JSONObject();
			objectType.put("id", objectTypeId);
			objectType.put("name", MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId));
			objectTypes.put(objectType);
		}
		return objectTypes.toString();
	}
}
