/*
 * Manages releases through named queries run by DashboardDao, each query key being the Q prefix
 * plus a query name. toRelease turns query rows into Release objects, and the ten user-defined
 * fields travel as one JSON array column written by userDefinedFields. Saves and updates pass
 * through checkName. Status changes are gated: validating needs at least one migration object, and
 * confirming needs the Validated status. Each write reports success as a generated id above 0 or
 * an update count above 0.
 */
package com.security;

import com.cs.cmm.common.vo.Release;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Releases of the release manager (CMM_RELEASES): each belongs to a project, is named uniquely
 * in it and goes from Planned through Validated to Confirmed; its objects (MigrationObjectService)
 * and documents go with it when it is deleted, unless one of its objects reached production.
 */
public class ReleaseService {

	/**
	 * Prefix of every named query key, for example Q + "getrelease".
	 */
	private static final String Q = "com.security.releaseservice.";

	/**
	 * Status ids stored in MIGRATION_STATUS_ID; these three are the only ones this class sets.
	 */
	static final int PLANNED = 1;
	static final int VALIDATED = 2;
	static final int CONFIRMED = 3;

	/** The release with that id, or null. */
	public Release fetchRelease(int releaseId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getrelease", releaseId);
		// Only the first row is used if the query returns more than one.
		return rows.isEmpty() ? null : toRelease(rows.get(0));
	}

	/** Adds the release to its project (status Planned); its name is required and unique in the project. */
	public RequestStatus saveRelease(Release release, String userId) {
		// Name, project and uniqueness are checked before anything is written.
		RequestStatus status = checkName(release);
		if (!status.isRequestSuccess()) {
			return status;
		}
		// The name is stored trimmed and the status starts as Planned; userId fills the two
		// trailing parameters of the insert.
		int id = DashboardDao.insertReturningId(Q + "insertrelease", "RELEASE_ID", release.getProjectId(), release.getReleaseName().trim(),
				release.getReleaseDescription(), release.getReleaseDate(), release.getChangeControllNumber(), release.getReleaseOwner(), PLANNED,
				userDefinedFields(release), userId, userId);
		status = new RequestStatus(id > 0, id > 0 ? "Release " + release.getReleaseName().trim() + " created" : "Failed to create release");
		// The new id goes back as the user object, or a value of 0 or less on failure.
		status.setUserObject(id);
		return status;
	}

	/** Changes the release; its name stays unique in the project. */
	public RequestStatus updateRelease(Release release, String userId) {
		Release stored = fetchRelease(release.getReleaseId());
		if (stored == null) {
			return new RequestStatus(false, "Release id " + release.getReleaseId() + " is invalid");
		}
		// The stored project overrides the one sent, so a release never changes project and the
		// name check runs in its own project.
		release.setProjectId(stored.getProjectId());
		RequestStatus status = checkName(release);
		if (!status.isRequestSuccess()) {
			return status;
		}
		// The status is not touched here; it changes only through setStatus.
		boolean updated = DashboardDao.update(Q + "updaterelease", release.getReleaseName().trim(), release.getReleaseDescription(),
				release.getReleaseDate(), release.getChangeControllNumber(), release.getReleaseOwner(), userDefinedFields(release), userId,
				stored.getReleaseId()) > 0;
		return new RequestStatus(updated, updated ? "Release updated" : "Failed to update release");
	}

	/** The project's releases whose name, description or owner holds the filter text (none: all), in the user's release order. */
	public List<Release> listReleases(int projectId, String filter, String userId) {
		List<Release> releases = new ArrayList<>();
		// A blank or null filter becomes null and is passed four times to the query.
		String text = StringUtils.trimToNull(filter);
		for (Map<String, Object> row : DashboardDao.query(Q + "listreleases", projectId, text, text, text, text)) {
			releases.add(toRelease(row));
		}
		Map<String, String> sort = new ProjectService().getSortSettings(userId);
		boolean byDate = "date".equalsIgnoreCase(sort.get("RELEASEMANAGER_RELEASE_SORTINGORDER_BY"));
		// Dates are compared as strings, with null before any value; names are compared ignoring
		// case, also with null first.
		releases.sort((a, b) -> byDate ? StringUtils.compare(a.getReleaseDate(), b.getReleaseDate())
				: StringUtils.compareIgnoreCase(a.getReleaseName(), b.getReleaseName()));
		// DESC reverses the ascending result; any other value keeps it ascending.
		if ("DESC".equalsIgnoreCase(sort.get("RELEASEMANAGER_RELEASE_SORTINGORDER_ON"))) {
			java.util.Collections.reverse(releases);
		}
		return releases;
	}

	/** Marks the release validated; it needs objects. */
	public RequestStatus validateRelease(Release release, String userId) {
		Release stored = fetchRelease(release.getReleaseId());
		if (stored == null) {
			return new RequestStatus(false, "Release id " + release.getReleaseId() + " is invalid");
		}
		// Only the object count is checked here, not the current status.
		if (new MigrationObjectService().listMigrationObjects(stored.getReleaseId(), null).isEmpty()) {
			return new RequestStatus(false, "Release " + stored.getReleaseName() + " has no objects to validate");
		}
		return setStatus(stored, VALIDATED, userId);
	}

	/** Marks the release confirmed; it must be validated first. */
	public RequestStatus confirmRelease(Release release, String userId) {
		Release stored = fetchRelease(release.getReleaseId());
		if (stored == null) {
			return new RequestStatus(false, "Release id " + release.getReleaseId() + " is invalid");
		}
		// Only a Validated release can be confirmed; for example, a Planned one (status 1) is
		// refused.
		if (stored.getMigrationStatus().getMigrationStatusId() != VALIDATED) {
			return new RequestStatus(false, "Release " + stored.getReleaseName() + " must be validated before it is confirmed");
		}
		return setStatus(stored, CONFIRMED, userId);
	}

	private RequestStatus setStatus(Release release, int statusId, String userId) {
		// Success means the update touched at least one row.
		boolean done = DashboardDao.update(Q + "setstatus", statusId, userId, release.getReleaseId()) > 0;
		return new RequestStatus(done, done ? "Release status changed" : "Failed to change the release status");
	}

	/** Deletes the release with its objects and documents, unless one of its objects was promoted to production. */
	public RequestStatus deleteRelease(int releaseId, String userId) {
		Release stored = fetchRelease(releaseId);
		if (stored == null) {
			return new RequestStatus(false, "Release id " + releaseId + " is invalid");
		}
		// The count query's first row holds ROW_COUNT, and any production object blocks the
		// delete.
		if (DashboardDao.intValue(DashboardDao.query(Q + "countprodobjects", releaseId).get(0).get("ROW_COUNT")) > 0) {
			return new RequestStatus(false, "Release " + stored.getReleaseName() + " cannot be deleted as objects of it are promoted to production");
		}
		// Objects and documents are deleted first, then the release row; only the last update
		// decides the reported result.
		DashboardDao.update(Q + "deletereleaseobjects", releaseId);
		DashboardDao.update(Q + "deletereleasedocuments", releaseId);
		boolean deleted = DashboardDao.update(Q + "deleterelease", releaseId) > 0;
		return new RequestStatus(deleted, deleted ? "Release deleted" : "Failed to delete release");
	}

	/* ---------- charts and lists ---------- */

	/** The release's objects counted by status: [{"name", "count"}]. */
	public JSONArray chartData(String releaseId) {
		// The id string is converted by DashboardDao.intValue before the query runs.
		return counts(Q + "countobjectsbystatus", DashboardDao.intValue(releaseId));
	}

	/** The release's objects counted by owner. */
	public JSONArray userAssignedObjects(String releaseId) {
		return counts(Q + "countobjectsbyowner", DashboardDao.intValue(releaseId));
	}

	/** The release's objects counted by type. */
	public JSONArray objectTypesChartData(String releaseId) {
		return counts(Q + "countobjectsbytype", DashboardDao.intValue(releaseId));
	}

	/** The rows (NAME, ROW_COUNT) of the named query as [{"name", "count"}]. */
	static JSONArray counts(String key, Object... params) {
		JSONArray counts = new JSONArray();
		for (Map<String, Object> row : DashboardDao.query(key, params)) {
			// Each row becomes {"name": NAME, "count": ROW_COUNT}, in query order.
			counts.put(new JSONObject().put("name", DashboardDao.str(row.get("NAME"))).put("count", DashboardDao.intValue(row.get("ROW_COUNT"))));
		}
		return counts;
	}

	/** The options of a combo box: the projects (id -> name), or with isRelease the releases of the project, filtered by name. */
	public Map<String, String> comboList(boolean isRelease, String filter, String projectId, String userId) {
		Map<String, String> options = new LinkedHashMap<>();
		if (isRelease) {
			// Release options go through listReleases, so its text filter on name, description and
			// owner and the user's sort order both apply.
			for (Release release : listReleases(DashboardDao.intValue(projectId), filter, userId)) {
				options.put(String.valueOf(release.getReleaseId()), release.getReleaseName());
			}
		} else {
			for (com.cs.cmm.common.vo.Project project : new ProjectService().getProjectsForUser(userId)) {
				// A project matches when the trimmed filter is a case-insensitive substring of its
				// name; a blank filter keeps every project.
				if (StringUtils.isBlank(filter) || StringUtils.containsIgnoreCase(project.getProjectName(), filter.trim())) {
					options.put(String.valueOf(project.getProjectId()), project.getProjectName());
				}
			}
		}
		return options;
	}

	/** The users who may own releases (user id -> user id). */
	public Map<String, String> users() {
		Map<String, String> options = new LinkedHashMap<>();
		for (String user : UserDetailsBuilder.buildReleaseOwnerList()) {
			// The id serves as both key and label, so duplicate ids collapse to one entry.
			options.put(user, user);
		}
		return options;
	}

	/** The kinds of release objects (id -> name). */
	public Map<String, String> objectTypes() {
		Map<String, String> options = new LinkedHashMap<>();
		for (com.cs.cmm.admin.systables.form.MigrationObjectType type : new MigrationObjectTypeService().listMigrationObjectTypes()) {
			options.put(String.valueOf(type.getMigrationObjectTypeId()), type.getMigrationObjectTypeName());
		}
		return options;
	}

	/** The statuses of releases (id -> name). */
	public Map<String, String> releaseStatuses() {
		Map<String, String> options = new LinkedHashMap<>();
		for (com.cs.cmm.admin.systables.form.MigrationStatus status : MigrationStatusService.listMigrationStatuses()) {
			options.put(String.valueOf(status.getMigrationStatusId()), status.getMigrationStatusName());
		}
		return options;
	}

	/** Every release that has a date, with its project, for the release calendar. */
	public List<Release> shedularReleases() {
		List<Release> releases = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "listdatedreleases")) {
			releases.add(toRelease(row));
		}
		return releases;
	}

	/**
	 * Returns every name of the project in query order, without sorting or filtering.
	 */
	public List<String> releaseNames(int projectId) {
		List<String> names = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "listreleases", projectId, null, null, null, null)) {
			names.add(DashboardDao.str(row.get("RELEASE_NAME")));
		}
		return names;
	}

	public boolean isReleaseNameExisting(String projectId, String releaseName) {
		// The name is trimmed before the lookup, as checkName does.
		return !DashboardDao.query(Q + "getreleasebyname", DashboardDao.intValue(projectId), StringUtils.trimToEmpty(releaseName)).isEmpty();
	}

	private RequestStatus checkName(Release release) {
		String name = StringUtils.trimToEmpty(release.getReleaseName());
		if (name.isEmpty()) {
			return new RequestStatus(false, "Release name is required");
		}
		// The project must exist, even for an update.
		if (new ProjectService().getProject(release.getProjectId()) == null) {
			return new RequestStatus(false, "Project id " + release.getProjectId() + " is invalid");
		}
		List<Map<String, Object>> same = DashboardDao.query(Q + "getreleasebyname", release.getProjectId(), name);
		// A match is a conflict only when it belongs to another release, so an update that keeps
		// its own name passes.
		if (!same.isEmpty() && DashboardDao.intValue(same.get(0).get("RELEASE_ID")) != release.getReleaseId()) {
			return new RequestStatus(false, "Release " + name + " already exists");
		}
		return new RequestStatus(true);
	}

	private static String userDefinedFields(Release release) {
		JSONArray fields = new JSONArray();
		String[] values = { release.getUserDefinedField1(), release.getUserDefinedField2(), release.getUserDefinedField3(),
				release.getUserDefinedField4(), release.getUserDefinedField5(), release.getUserDefinedField6(), release.getUserDefinedField7(),
				release.getUserDefinedField8(), release.getUserDefinedField9(), release.getUserDefinedField10() };
		for (String value : values) {
			// Null becomes an empty string, so the array always holds ten strings in field order.
			fields.put(StringUtils.defaultString(value));
		}
		return fields.toString();
	}

	static Release toRelease(Map<String, Object> row) {
		Release release = new Release();
		release.setReleaseId(DashboardDao.intValue(row.get("RELEASE_ID")));
		release.setProjectId(DashboardDao.intValue(row.get("PROJECT_ID")));
		release.setProjectName(DashboardDao.str(row.get("PROJ_NAME")));
		release.setReleaseName(DashboardDao.str(row.get("RELEASE_NAME")));
		release.setReleaseDescription(DashboardDao.str(row.get("RELEASE_DESCRIPTION")));
		// A missing date stays null rather than being converted to text.
		release.setReleaseDate(row.get("RELEASE_DATE") == null ? null : DashboardDao.str(row.get("RELEASE_DATE")));
		release.setChangeControllNumber(DashboardDao.str(row.get("CHANGE_CONTROL_NUMBER")));
		release.setReleaseOwner(DashboardDao.str(row.get("RELEASE_OWNER")));
		release.getMigrationStatus().setMigrationStatusId(DashboardDao.intValue(row.get("MIGRATION_STATUS_ID")));
		release.getMigrationStatus().setMigrationStatusName(DashboardDao.str(row.get("MIGRATION_STATUS_NAME")));
		// A blank column reads as an empty array, and optString gives "" for positions beyond the
		// end. So ["a"] sets field 1 to "a" and fields 2 to 10 to "".
		JSONArray fields = new JSONArray(StringUtils.defaultIfBlank(DashboardDao.str(row.get("USER_DEFINED_FIELDS")), "[]"));
		release.setUserDefinedField1(fields.optString(0));
		release.setUserDefinedField2(fields.optString(1));
		release.setUserDefinedField3(fields.optString(2));
		release.setUserDefinedField4(fields.optString(3));
		release.setUserDefinedField5(fields.optString(4));
		release.setUserDefinedField6(fields.optString(5));
		release.setUserDefinedField7(fields.optString(6));
		release.setUserDefinedField8(fields.optString(7));
		release.setUserDefinedField9(fields.optString(8));
		release.setUserDefinedField10(fields.optString(9));
		release.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
		release.setCreatedDate(DashboardDao.str(row.get("CREATED_DATE")));
		release.setLastModifiedBy(DashboardDao.str(row.get("LAST_MODIFIED_BY")));
		release.setLastModifiedDate(DashboardDao.str(row.get("LAST_MODIFIED_DATE")));
		return release;
	}
}
