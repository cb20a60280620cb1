package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.quarazo.discoverassets.vo.DACustomViewForm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * Data of the discover-assets (search) screens: catalog, subject, codeset, code map and report
 * trees, table and column paths, the user's favorites, custom views and viewed objects (the home
 * page's recent and top lists and statistics), the home page layout and the metadata scans the
 * scheduler holds.
 */
public class DiscoverAssetsDao {

	private static final Logger logger = LogManager.getLogger(DiscoverAssetsDao.class);

	/**
	 * Prefix of every query key used by this class.
	 */
	private static final String Q = "com.quarazo.discoverassets.dao.";

	/** How many objects the recent and top viewed lists show. */
	private static final int VIEWED_LIST_SIZE = 10;

	private final UserDetails userDetails;

	public DiscoverAssetsDao(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	private String userId() {
		// With no user details the user's queries bind NULL.
		return userDetails == null ? null : userDetails.getUserId();
	}

	/* ---------- trees ---------- */

	/**
	 * The catalog type id of a catalog type given by name (or already by id); "-1" when there is no
	 * such catalog type.
	 */
	public static String resolveCatalogType(String catalogType) {
		// Numeric text is taken as the id without checking that it exists. Null is not numeric and
		// is looked up by name.
		if (StringUtils.isNumeric(StringUtils.trim(catalogType))) {
			return catalogType.trim();
		}
		List<JSONObject> rows = query(Q + "catalogtypebyname", catalogType);
		return rows.isEmpty() ? "-1" : String.valueOf(rows.get(0).get("OBJECT_TYPE_ID"));
	}

	/** The child categories of a category (-1 or 0: the top categories) of a catalog type. */
	public JSONArray getCategoriesByIds(int parentCategoryId, int catalogTypeId) {
		// The parent id is bound twice because the query takes it twice.
		return toArray(query(Q + "categoriesbyparent", catalogTypeId, parentCategoryId, parentCategoryId));
	}

	/** The subjects of a project below a parent subject ("-1" or empty: the top subjects). */
	public JSONArray getSubjects(String projectId, String parentSubjectId) {
		// A non-numeric parent means the top (-1). projectId itself must be an integer, or the
		// parse throws.
		int parent = StringUtils.isBlank(parentSubjectId) || !StringUtils.isNumeric(parentSubjectId.trim()) ? -1
				: Integer.parseInt(parentSubjectId.trim());
		return toArray(query(Q + "subjectsbyparent", Integer.parseInt(projectId.trim()), parent, parent));
	}

	/** The catalog (custom node) types with their icons as base64 PNG data. */
	public static JSONArray getCustomNodeIcons() {
		JSONArray icons = new JSONArray();
		for (JSONObject row : query(Q + "customnodeicons")) {
			Object icon = row.opt("THUMBNAIL_ICON");
			// A missing or non-binary icon becomes "".
			row.put("THUMBNAIL_ICON", icon instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) icon) : "");
			icons.put(row);
		}
		return icons;
	}

	/** The codeset (reference data) categories below a folder ("-1" or empty: the top ones). */
	public static JSONArray getReferenceCategories(String folderId) {
		// parseId turns anything that is not an integer into -1.
		int parent = parseId(folderId);
		return toArray(query(Q + "referencecategories", parent, parent));
	}

	public JSONArray getAllCodesets() {
		return toArray(query(Q + "allcodesets"));
	}

	public static JSONArray getCodesetsByCategory(String categoryId) {
		return toArray(query(Q + "codesetsbycategory", parseId(categoryId)));
	}

	public JSONArray getAllCodeMaps() {
		return toArray(query(Q + "allcodemaps"));
	}

	public static JSONArray getCodeMapsByCategory(String categoryId) {
		return toArray(query(Q + "codemapsbycategory", parseId(categoryId)));
	}

	/** The report categories below a category ("-1" or empty: the top ones), with their report counts. */
	public static JSONArray getReportCategories(String categoryId) {
		int parent = parseId(categoryId);
		return toArray(query(Q + "reportcategories", parent, parent));
	}

	/**
	 * The tables of that name in the system's environment, each with its ids and its path
	 * (system/environment/table).
	 */
	public static JSONArray buildTableXpaths(String systemName, String envName, String tableName) {
		JSONArray result = new JSONArray();
		for (JSONObject row : query(Q + "tablexpaths", systemName, envName, tableName)) {
			// Missing parts become "", so a path can hold an empty segment such as "S//T".
			row.put("XPATH", String.join("/", row.optString("SYSTEM_NAME"), row.optString("ENVIRONMENT_NAME"),
					row.optString("TABLE_NAME")));
			row.put("IDS_PATH", String.join("/", row.optString("SYSTEM_ID"), row.optString("ENVIRONMENT_ID"),
					row.optString("TABLE_ID")));
			result.put(row);
		}
		return result;
	}

	/** The columns of that name in the table, each with its ids and its path. */
	public static JSONArray buildColumnXpaths(String systemName, String envName, String tableName, String columnName) {
		JSONArray result = new JSONArray();
		for (JSONObject row : query(Q + "columnxpaths", systemName, envName, tableName, columnName)) {
			row.put("XPATH", String.join("/", row.optString("SYSTEM_NAME"), row.optString("ENVIRONMENT_NAME"),
					row.optString("TABLE_NAME"), row.optString("COLUMN_NAME")));
			row.put("IDS_PATH", String.join("/", row.optString("SYSTEM_ID"), row.optString("ENVIRONMENT_ID"),
					row.optString("TABLE_ID"), row.optString("COLUMN_ID")));
			result.put(row);
		}
		return result;
	}

	/** The systems ("Systems") with their environments ("ENVIRONMENTS"), the sources the search covers. */
	public JSONObject getAssetRepositories(HashMap<String, List<String>> filterOptionsMap) {
		List<String> systemNames = filterOptionsMap == null ? null : filterOptionsMap.get("systemName");
		Map<Object, JSONObject> systems = new LinkedHashMap<>();
		for (JSONObject row : query(Q + "assetrepositories")) {
			// An absent or empty systemName list keeps every system.
			if (systemNames != null && !systemNames.isEmpty() && !systemNames.contains(row.optString("SYSTEM_NAME"))) {
				continue;
			}
			// Rows are grouped by SYSTEM_ID in query order.
			JSONObject system = systems.computeIfAbsent(row.get("SYSTEM_ID"), id -> new JSONObject()
					.put("SYSTEM_ID", id).put("SYSTEM_NAME", row.optString("SYSTEM_NAME"))
					.put("ENVIRONMENTS", new JSONArray()));
			// query leaves null columns out. A system whose row has no environment still appears,
			// with an empty ENVIRONMENTS list.
			if (row.has("ENVIRONMENT_ID")) {
				system.getJSONArray("ENVIRONMENTS").put(new JSONObject().put("ENVIRONMENT_ID", row.get("ENVIRONMENT_ID"))
						.put("ENVIRONMENT_NAME", row.optString("ENVIRONMENT_NAME")));
			}
		}
		return new JSONObject().put("Systems", new JSONArray(systems.values()));
	}

	/** The object types the search offers: the metadata and mapping types and the catalog types. */
	public JSONObject getSearchConfigTypes() {
		JSONArray types = new JSONArray();
		for (String id : new String[] { AMMObjectTypes.SM_SYSTEM_ID, AMMObjectTypes.SM_ENVIRONMENT_ID,
				AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_COLUMN_ID, String.valueOf(AMMObjectTypes.MM_PROJECT_ID),
				String.valueOf(AMMObjectTypes.MM_SUBJECT_ID), String.valueOf(AMMObjectTypes.MM_MAPPING_ID) }) {
			// Types unknown to MastersBag are left out. The display name falls back to the type's
			// name.
			String name = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, id);
			if (name != null) {
				types.put(new JSONObject().put("OBJECT_TYPE_ID", id).put("OBJECT_TYPE", name)
						.put("DISPLAY_NAME", StringUtils.defaultString(
								MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, id), name)));
			}
		}
		for (JSONObject row : query(Q + "catalogtypes")) {
			types.put(new JSONObject().put("OBJECT_TYPE_ID", String.valueOf(row.get("OBJECT_TYPE_ID")))
					.put("OBJECT_TYPE", "CUSTOM_OBJECT").put("DISPLAY_NAME", row.optString("NAME")));
		}
		return new JSONObject().put("Output", types);
	}

	/* ---------- the user's marks and views ---------- */

	/** Marks or unmarks the object as one of the user's favorites. */
	public RequestStatus setFavorite(int objectTypeId, int objectId, boolean isFavorite) {
		if (isFavorite) {
			// The object, type and user are bound twice, around the time, in the order the query
			// takes them.
			return update(Q + "addfavorite", objectId, objectTypeId, userId(), CommonDao.getDateTime(), objectId,
					objectTypeId, userId());
		}
		return update(Q + "deletefavorite", objectId, objectTypeId, userId());
	}

	/** Records that the user opened the object (from the search or elsewhere). */
	public RequestStatus saveSelectedObject(String searchString, String objectId, String objectTypeId,
			String sessionId, String activityType, int moduleId, String source) {
		return update(Q + "saveselectedobject", userId(), sessionId, activityType, moduleId, parseId(objectId),
				parseId(objectTypeId), StringUtils.left(searchString, 4000), source, CommonDao.getDateTime());
	}

	/**
	 * Views, viewers and favorites of the object type (or all when objectTypeId is empty) in the scope the screen
	 * shows (see {@link #scope}).
	 */
	public JSONObject getSearchHomeStats(String objectTypeId, String objectType, String sourceDvs,
			String parentPathIds, String isFromCatalog, boolean isFromBGM, String domainObjectType) {
		// The leading values must follow each query's parameter order. Here the type comes before
		// the user; the recent list takes the user first.
		List<JSONObject> rows = query(Q + "searchhomestats", scope(null, parentPathIds, isFromCatalog, isFromBGM,
				domainObjectType, parseId(objectTypeId), userId()));
		// No row gives a result with only the type fields.
		JSONObject stats = rows.isEmpty() ? new JSONObject() : rows.get(0);
		stats.put("objectTypeId", objectTypeId).put("objectType", objectType);
		return stats;
	}

	/** The objects the user opened last, newest first, in the scope the screen shows. */
	public JSONObject getRecentlyViewedObjects(String objectTypeId, String objectType, String parentPathIds,
			String catalogTypeId, String isFromCatalog, boolean isFromBGM, String domainObjectType) {
		return viewedList(query(Q + "recentlyviewed", scope(catalogTypeId, parentPathIds, isFromCatalog, isFromBGM,
				domainObjectType, userId(), parseId(objectTypeId))), objectTypeId, objectType);
	}

	/** The objects opened most often by all users, in the scope the screen shows. */
	public JSONObject getTopViewedObjects(String objectTypeId, String objectType, String parentPathIds,
			String catalogTypeId, String isFromCatalog, boolean isFromBGM, String domainObjectType) {
		return viewedList(query(Q + "topviewed", scope(catalogTypeId, parentPathIds, isFromCatalog, isFromBGM,
				domainObjectType, parseId(objectTypeId))), objectTypeId, objectType);
	}

	/**
	 * The leading values followed by the scope of a home screen: kind (0 everything, 1 the glossary's objects, 2 the
	 * metadata's), catalog type (-1 any) and id path ("" anywhere). The glossary's home shows the objects of its
	 * catalog type, and from a catalog (isFromCatalog) those of the catalog parentPathIds ends in and of its
	 * sub-catalogs; browsing by a domain (a system, environment or table, or a catalog) shows the objects below the
	 * domain object parentPathIds ends in.
	 */
	private static Object[] scope(String catalogTypeId, String parentPathIds, String isFromCatalog, boolean isFromBGM,
			String domainObjectType, Object... leading) {
		int kind = 0;
		boolean fromCatalog = Boolean.parseBoolean(StringUtils.trim(isFromCatalog));
		if (isFromBGM || fromCatalog) {
			kind = 1;
		} else if (StringUtils.isNotBlank(domainObjectType)) {
			// The domain type may come as an id or a name. A name is resolved through MastersBag.
			String typeId = StringUtils.isNumeric(domainObjectType.trim()) ? domainObjectType.trim()
					: MastersBag.getObjectTypeId(MastersBag.MasterTypes.AMM_OBJECT_TYPES, domainObjectType.trim());
			if (AMMObjectTypes.SM_SYSTEM_ID.equals(typeId) || AMMObjectTypes.SM_ENVIRONMENT_ID.equals(typeId)
					|| AMMObjectTypes.SM_TABLE_ID.equals(typeId)) {
				kind = 2;
			} else if (typeId != null && CustomTypeManager.getAssetTypeByCatalogId(parseId(typeId)) != null) {
				kind = 1;
			}
		}
		// Surrounding slashes are stripped: "/12/34/" becomes "12/34".
		String path = StringUtils.strip(StringUtils.trimToEmpty(parentPathIds), "/");
		// Only positive ids joined by "/" are used as a path; anything else means anywhere. On the
		// glossary home the path counts only when coming from a catalog.
		if (!path.matches("[1-9]\\d*(/[1-9]\\d*)*") || (isFromBGM && !fromCatalog)) {
			path = "";
		}
		// For leading (user, 5) on the glossary home with catalog type 7 and path "12/34", the
		// values are [user, 5, 1, 7, "12/34"].
		Object[] values = Arrays.copyOf(leading, leading.length + 3);
		values[leading.length] = kind;
		values[leading.length + 1] = isFromBGM ? parseId(catalogTypeId) : -1;
		// For everything (kind 0) the path is always "".
		values[leading.length + 2] = kind == 0 ? "" : path;
		return values;
	}

	private static JSONObject viewedList(List<JSONObject> rows, String objectTypeId, String objectType) {
		JSONArray objects = new JSONArray();
		// At most VIEWED_LIST_SIZE rows are kept, whatever the query returns.
		for (int i = 0; i < rows.size() && i < VIEWED_LIST_SIZE; i++) {
			JSONObject row = rows.get(i);
			// Types unknown to MastersBag are shown as CUSTOM_OBJECT.
			row.put("OBJECT_TYPE", StringUtils.defaultString(MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES,
					row.optString("OBJECT_TYPE_ID")), "CUSTOM_OBJECT"));
			objects.put(row);
		}
		return new JSONObject().put("objectTypeId", objectTypeId).put("objectType", objectType).put("Output", objects);
	}

	/* ---------- custom views ---------- */

	/** Saves the view as the user's; the new view's id is the status's user object. */
	public RequestStatus addCustomView(DACustomViewForm form) {
		// The status starts as failed; only a completed insert sets success.
		RequestStatus status = new RequestStatus<>(false);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatementWithKeys(con, Q + "addcustomview", new String[] { "VIEW_ID" });
			ps.setString(1, form.getName());
			ps.setString(2, form.getDescription());
			ps.setString(3, form.getCriteria());
			// Anything other than "true" (in any case) is stored as "false".
			ps.setString(4, Boolean.toString(Boolean.parseBoolean(form.getIsForAllUsers())));
			ps.setString(5, userId());
			ps.setTimestamp(6, CommonDao.getDateTime());
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			if (rs.next()) {
				status.setUserObject(rs.getInt(1));
			}
			status.setRequestSuccess(true);
			status.setStatusMessage("Custom view saved");
		} catch (SQLException e) {
			logger.error("Could not save the custom view " + form.getName(), e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return status;
	}

	/** The user's views and the views shared with all users. */
	public List<DACustomViewForm> getCustomViews() {
		List<DACustomViewForm> views = new ArrayList<>();
		for (JSONObject row : query(Q + "getcustomviews", userId())) {
			DACustomViewForm view = new DACustomViewForm();
			view.setId(row.optString("VIEW_ID"));
			view.setName(row.optString("VIEW_NAME"));
			view.setDescription(row.optString("DESCRIPTION"));
			view.setCriteria(row.optString("CRITERIA"));
			view.setIsForAllUsers(row.optString("FOR_ALL_USERS"));
			view.setCreatedBy(row.optString("CREATED_BY"));
			views.add(view);
		}
		return views;
	}

	/** Deletes one of the user's views. */
	public RequestStatus deleteCustomView(int customViewId) {
		return changedOneView(update(Q + "deletecustomview", customViewId, userId()));
	}

	/** Changes the fields the form carries (a null field is kept) of one of the user's views. */
	public RequestStatus updateCustomView(DACustomViewForm form) {
		// A null flag stays null so the stored value is kept. Anything else is normalised like in
		// addCustomView.
		String forAllUsers = form.getIsForAllUsers() == null ? null
				: Boolean.toString(Boolean.parseBoolean(form.getIsForAllUsers()));
		return changedOneView(update(Q + "updatecustomview", form.getName(), form.getDescription(), form.getCriteria(),
				forAllUsers, userId(), CommonDao.getDateTime(), Integer.parseInt(form.getId().trim()), userId()));
	}

	/** A view that is not (or no longer) one of the user's is a failure, not a change of nothing. */
	private static RequestStatus changedOneView(RequestStatus status) {
		// The status number is the count of rows changed. 0 means no view with that id belongs to
		// this user.
		if (status.isRequestSuccess() && status.getStatusNumber() == 0) {
			status.setRequestSuccess(false);
			status.setStatusMessage("No such custom view of this user");
		}
		return status;
	}

	/** The home page sections in their order, with whether each is shown. */
	public static JSONArray getLayoutSectionPrefs() {
		return toArray(query(Q + "layoutsectionprefs"));
	}

	/* ---------- metadata scans ---------- */

	/**
	 * The scheduled metadata scans still to run, soonest first.
	 *
	 * @param objectsJSONObject optional "systemId" (or "SYSTEM_ID") to list one system's scans
	 * @param isFromBrowseByDomain true: only the scans of the system domainObjectId
	 */
	public JSONArray getUpcomingMetadataScans(JSONObject objectsJSONObject, boolean isFromBrowseByDomain,
			String domainObjectId) {
		// Browsing by domain takes the domain id. Otherwise "systemId" is used, then "SYSTEM_ID".
		String systemId = isFromBrowseByDomain ? domainObjectId
				: objectsJSONObject == null ? null
						: objectsJSONObject.optString("systemId", objectsJSONObject.optString("SYSTEM_ID", null));
		return metadataScans(systemId, true);
	}

	/** The scheduled metadata scans that have run, latest first. */
	public JSONArray getMetadataLastScheduleScans(boolean isFromBrowseByDomain, String domainObjectId) {
		return metadataScans(isFromBrowseByDomain ? domainObjectId : null, false);
	}

	private static JSONArray metadataScans(String systemId, boolean upcoming) {
		List<JSONObject> scans = new ArrayList<>();
		Scheduler scheduler = SchedulerHolder.scheduler;
		// Without a scheduler there are no scans to list.
		if (scheduler == null) {
			return new JSONArray();
		}
		try {
			for (JobKey key : scheduler.getJobKeys(GroupMatcher.anyJobGroup())) {
				JobDetail detail = scheduler.getJobDetail(key);
				if (detail == null) {
					continue;
				}
				JobDataMap data = detail.getJobDataMap();
				// Only METADATA_SCAN jobs are listed. The system id must equal the job's value
				// exactly after trimming.
				if (!"METADATA_SCAN".equals(data.getString("jobType"))
						|| (StringUtils.isNotBlank(systemId) && !systemId.trim().equals(data.getString("systemId")))) {
					continue;
				}
				// Each trigger with a time adds its own entry, so a job with two triggers appears
				// twice.
				for (Trigger trigger : scheduler.getTriggersOfJob(key)) {
					Date time = upcoming ? trigger.getNextFireTime() : trigger.getPreviousFireTime();
					if (time != null) {
						scans.add(new JSONObject().put("JOB_NAME", key.getName()).put("JOB_GROUP", key.getGroup())
								.put("SYSTEM_ID", StringUtils.defaultString(data.getString("systemId")))
								.put("ENVIRONMENT_NAME", StringUtils.defaultString(data.getString("envName")))
								.put("CREATED_BY", StringUtils.defaultString(data.getString("createdBy")))
								.put("SCAN_TIME", time.getTime()));
					}
				}
			}
		} catch (SchedulerException | ClassCastException e) {
			logger.error("Could not read the metadata scans", e);
		}
		// Upcoming scans are sorted ascending and past ones descending.
		scans.sort((a, b) -> upcoming ? Long.compare(a.getLong("SCAN_TIME"), b.getLong("SCAN_TIME"))
				: Long.compare(b.getLong("SCAN_TIME"), a.getLong("SCAN_TIME")));
		return new JSONArray(scans);
	}

	/* ---------- helpers ---------- */

	private static int parseId(String id) {
		String value = StringUtils.trim(id);
		// Digits beyond the int range match the pattern, so parseInt throws NumberFormatException.
		return value == null || !value.matches("-?\\d+") ? -1 : Integer.parseInt(value);
	}

	private static JSONArray toArray(List<JSONObject> rows) {
		return new JSONArray(rows);
	}

	private static void bind(PreparedStatement ps, Object... params) throws SQLException {
		for (int i = 0; i < params.length; i++) {
			// Parameters are bound 1-based, in the order given.
			ps.setObject(i + 1, params[i]);
		}
	}

	/** The rows of the named query, each a JSON object keyed by column label (upper case). */
	private static List<JSONObject> query(String key, Object... params) {
		List<JSONObject> rows = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			bind(ps, params);
			rs = ps.executeQuery();
			int columns = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= columns; i++) {
					Object value = rs.getObject(i);
					if (value instanceof java.sql.Timestamp) {
						value = ((java.sql.Timestamp) value).getTime();
					}
					if (value != null) {
						row.put(rs.getMetaData().getColumnLabel(i).toUpperCase(), value);
					}
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			logger.error("Exception occurred in " + key, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return rows;
	}

	/**
	 * On success the status number is the count of rows changed. On failure the status is not a
	 * success and carries the exception's message.
	 */
	private static RequestStatus update(String key, Object... params) {
		RequestStatus status = new RequestStatus<>(false);
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, key);
			bind(ps, params);
			int count = ps.executeUpdate();
			status.setRequestSuccess(true);
			status.setStatusNumber(count);
		} catch (SQLException e) {
			logger.error("Exception occurred in " + key, e);
			status.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(ps, con);
		}
		return status;
	}
}
