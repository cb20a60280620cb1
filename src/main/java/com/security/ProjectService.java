package com.security;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The application's projects (table PROJECT): the mapping manager's project reads, the
 * requirements manager's project screens (built with the signed-in user) and the release
 * manager's projects.
 */
public class ProjectService {

	/**
	 * Prefix of every query key passed to DashboardDao, so Q + "getproject" names
	 * "com.security.projectservice.getproject".
	 */
	private static final String Q = "com.security.projectservice.";

	/**
	 * Null when built with the no-argument constructor; userId() then gives null for created-by
	 * and modified-by.
	 */
	private UserDetails userDetails;

	public ProjectService() {
	}

	/** For the requirements manager: projects are added and changed in this user's name. */
	public ProjectService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/** The project with the given id; its detail record is null when there is no such project. */
	public ProjectVo getProjectDetails(String projectId) {
		return new DelimitedStrings().getProjectDetails(projectId);
	}

	/* ---------- projects of the requirements manager ---------- */

	/** Every project, by name. */
	public List<RQMProjectForm> getAllProjects() {
		List<RQMProjectForm> projects = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getallprojects")) {
			projects.add(toProjectForm(row));
		}
		return projects;
	}

	/** The open projects, by name: the roots of the requirements tree. */
	public List<RQMProjectForm> getProjectsForTree() {
		List<RQMProjectForm> projects = new ArrayList<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "getopenprojects")) {
			projects.add(toProjectForm(row));
		}
		return projects;
	}

	/** The project with that id (with the user who owns it), or null. */
	public RQMProjectForm getProject(int projectId) {
		List<Map<String, Object>> rows = DashboardDao.query(Q + "getproject", projectId);
		// Only the first row is used when the query returns several.
		return rows.isEmpty() ? null : toProjectForm(rows.get(0));
	}

	/**
	 * Adds the project and makes the user one of its resources; its name is required and unique. The
	 * user object is the project with its new id.
	 */
	public RequestStatus<RQMProjectForm> addProject(RQMProjectForm projectForm) {
		// isBlank also catches a null name, so the trim below never meets null.
		if (StringUtils.isBlank(projectForm.getRqmProjectName())) {
			return new RequestStatus<>(false, "Project name is required");
		}
		ProjectDetailsVo project = new ProjectDetailsVo();
		project.setProjName(projectForm.getRqmProjectName().trim());
		project.setProjDescr(projectForm.getRqmProjectDescription());
		project.setCreatedBy(userId());
		project.setLastModifiedBy(userId());
		RequestStatus saved = new DelimitedStrings(userDetails).save(project, false);
		// save returns an untyped status, so its success and message are copied into a typed one.
		RequestStatus<RQMProjectForm> status = new RequestStatus<>(saved.isRequestSuccess(), saved.getStatusMessage());
		if (saved.isRequestSuccess()) {
			// Reads the id that save put on the project; a non-numeric id throws
			// NumberFormatException.
			projectForm.setRqmProjectId(Integer.parseInt(project.getProjId()));
			projectForm.setRqmProjectName(project.getProjName());
			status.setStatusMessage("Project " + project.getProjName() + " created successfully");
			status.setUserObject(projectForm);
		}
		return status;
	}

	/** Renames the project and changes its description; the name stays unique. */
	public RequestStatus<RQMProjectForm> updateProject(RQMProjectForm projectForm) {
		// The stored project is loaded first so that its old name is at hand for renaming the
		// references.
		RQMProjectForm stored = getProject(projectForm.getRqmProjectId());
		if (stored == null) {
			return new RequestStatus<>(false, "Project id " + projectForm.getRqmProjectId() + " is invalid");
		}
		if (StringUtils.isBlank(projectForm.getRqmProjectName())) {
			return new RequestStatus<>(false, "Project name is required");
		}
		String name = projectForm.getRqmProjectName().trim();
		String sameName = DelimitedStrings.resolveProjectId(name);
		// Only another project with the name blocks the change, so keeping the project's own name
		// passes.
		if (sameName != null && Integer.parseInt(sameName) != stored.getRqmProjectId()) {
			return new RequestStatus<>(false, "Project " + name + " already exists");
		}
		// A count of zero or less means no row was changed, and the references are left as they
		// were.
		if (DashboardDao.update(Q + "updateproject", name, projectForm.getRqmProjectDescription(), userId(), stored.getRqmProjectId()) <= 0) {
			return new RequestStatus<>(false, "Failed to update project " + name);
		}
		// Exact, case-sensitive comparison: changing only the case of the name still renames the
		// references.
		if (!name.equals(stored.getRqmProjectName())) {
			new ProjectDao().renameProjectReferences(stored.getRqmProjectName(), name);
		}
		return new RequestStatus<>(true, "Project " + name + " updated successfully");
	}

	/**
	 * Deletes the project with its subjects, specifications and resources, unless it holds mappings
	 * or releases.
	 */
	public RequestStatus<RQMProjectForm> deleteProject(int projectId) {
		RQMProjectForm stored = getProject(projectId);
		if (stored == null) {
			return new RequestStatus<>(false, "Project id " + projectId + " is invalid");
		}
		// The query binds the id twice, and CONTENT_COUNT holds the mappings plus the releases;
		// one row is expected.
		if (DashboardDao.intValue(DashboardDao.query(Q + "countprojectmappingsandreleases", projectId, projectId).get(0).get("CONTENT_COUNT")) > 0) {
			return new RequestStatus<>(false, "Project " + stored.getRqmProjectName() + " cannot be deleted as it contains mappings or releases");
		}
		// Specifications go first, one at a time through their service, then subjects, resources
		// and the project row last. Only the last delete decides the result.
		RQMSpecificationService specificationService = new RQMSpecificationService(userDetails);
		for (Map<String, Object> row : DashboardDao.query(Q + "getprojectspecificationids", projectId)) {
			specificationService.removeSpecification(DashboardDao.intValue(row.get("SPECIFICATION_ID")));
		}
		DashboardDao.update(Q + "deleteprojectsubjects", projectId);
		DashboardDao.update(Q + "deleteprojectresources", projectId);
		boolean deleted = DashboardDao.update(Q + "deleteproject", projectId) > 0;
		return new RequestStatus<>(deleted, deleted ? "Project " + stored.getRqmProjectName() + " deleted successfully" : "Failed to delete project");
	}

	/** How many subjects, specifications and specification artifacts the project holds, as JSON. */
	public String getProjectDataCounts(int projectId) {
		// All three placeholders take the same project id.
		Map<String, Object> row = DashboardDao.query(Q + "getprojectdatacounts", projectId, projectId, projectId).get(0);
		JSONObject counts = new JSONObject();
		counts.put("subjects", DashboardDao.intValue(row.get("SUBJECTS")));
		counts.put("specifications", DashboardDao.intValue(row.get("SPECIFICATIONS")));
		counts.put("specificationArtifacts", DashboardDao.intValue(row.get("SPECIFICATION_ARTIFACTS")));
		return counts.toString();
	}

	/** The specification with its artifacts and their values as an HTML page. */
	public String getSpecificationPreview(String specificationId, String templateId) {
		return new ArtifactFormService(userDetails).renderSpecification(specificationId, templateId);
	}

	/** The specification with its artifacts and their values as JSON. */
	public String getSpecificationJson(String specificationId, String templateId) {
		return new ArtifactFormService(userDetails).specificationJson(specificationId, templateId).toString();
	}

	/** Keeps the user's choice of which versions the requirements screens show. */
	public void setVersionPermission(String userId, String versionTypeName, String versionValue) {
		new DatabaseUtilDAO().insertORUpdateVersionPreference(userId, versionTypeName, versionValue);
	}

	/* ---------- projects of the release manager ---------- */

	/** Adds the project in the user's name (see addProject). */
	public RequestStatus createProject(Project project, String userId) {
		// The new service carries a UserDetails holding only the id, so the project is created in
		// that user's name.
		return new ProjectService(user(userId)).addProject(asForm(project));
	}

	/** Changes the project's name and description in the user's name (see updateProject). */
	public RequestStatus updateProject(Project project, String userId) {
		return new ProjectService(user(userId)).updateProject(asForm(project));
	}

	/** Deletes the project's releases with their objects, then the project (see deleteProject). */
	public RequestStatus deleteProject(int projectId, String userId) {
		// An unknown id skips this check; the final deleteProject then reports the id as invalid.
		RQMProjectForm stored = getProject(projectId);
		if (stored != null) {
			Integer releaseCount = getReleaseCountMap().get(String.valueOf(projectId));
			int contentCount = DashboardDao.intValue(DashboardDao.query(Q + "countprojectmappingsandreleases", projectId, projectId).get(0).get("CONTENT_COUNT"));
			// Releases alone may make up the content count. For example, 3 releases and a
			// CONTENT_COUNT of 3 go on, but a count of 4 means a mapping exists.
			if (contentCount > (releaseCount == null ? 0 : releaseCount)) {
				return new RequestStatus(false, "Project " + stored.getRqmProjectName() + " cannot be deleted as it contains mappings");
			}
		}
		ReleaseService releaseService = new ReleaseService();
		// Releases are deleted first because deleteProject(int) refuses while any remain. The
		// first failure is returned, and releases deleted before it stay deleted.
		for (Release release : releaseService.listReleases(projectId, null, userId)) {
			RequestStatus status = releaseService.deleteRelease(release.getReleaseId(), userId);
			if (!status.isRequestSuccess()) {
				return status;
			}
		}
		return new ProjectService(user(userId)).deleteProject(projectId);
	}

	/** The projects the user is a resource of or made, in the user's project order. */
	public List<RQMProjectForm> getProjectsForUser(String userId) {
		List<RQMProjectForm> projects = new ArrayList<>();
		// The query binds the user id twice.
		for (Map<String, Object> row : DashboardDao.query(Q + "getuserprojects", userId, userId)) {
			projects.add(toProjectForm(row));
		}
		Map<String, String> sort = getSortSettings(userId);
		// "date" sorts by project id ascending; any other value keeps the query's order.
		if ("date".equalsIgnoreCase(sort.get("RELEASEMANAGER_PROJECT_SORTINGORDER_BY"))) {
			projects.sort((a, b) -> Integer.compare(a.getProjectId(), b.getProjectId()));
		}
		// Reverses whichever order was chosen. For example, ids 5, 2, 9 with "date" and "DESC"
		// give 9, 5, 2.
		if ("DESC".equalsIgnoreCase(sort.get("RELEASEMANAGER_PROJECT_SORTINGORDER_ON"))) {
			Collections.reverse(projects);
		}
		return projects;
	}

	/** Project id -> how many releases it has. */
	public Map<String, Integer> getReleaseCountMap() {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Map<String, Object> row : DashboardDao.query(Q + "countreleasesbyproject")) {
			// Keys are ids as strings, so lookups must use String.valueOf, as deleteProject does.
			counts.put(DashboardDao.str(row.get("PROJECT_ID")), DashboardDao.intValue(row.get("ROW_COUNT")));
		}
		return counts;
	}

	/** The names of every project, joined by ",". */
	public String getProjectNames() {
		List<String> names = new ArrayList<>();
		for (RQMProjectForm project : getAllProjects()) {
			names.add(project.getProjectName());
		}
		// No projects gives an empty string.
		return String.join(",", names);
	}

	/** Moves the release objects to the target release; fails when the release does not exist. */
	public RequestStatus moveReleaseObjects(String[] migrationObjectIds, String targetReleaseId, String userId) {
		if (new ReleaseService().fetchRelease(DashboardDao.intValue(targetReleaseId)) == null) {
			return new RequestStatus(false, "Release id " + targetReleaseId + " is invalid");
		}
		int moved = 0;
		for (String id : migrationObjectIds) {
			// Math.max keeps a negative update result from lowering the count.
			moved += Math.max(0, DashboardDao.update(Q + "moveobject", DashboardDao.intValue(targetReleaseId), userId, DashboardDao.intValue(id)));
		}
		// Succeeds only when the moved count equals the ids given. For example, 3 ids with one
		// unmatched give 2 and fail, and an empty array gives 0 of 0, a success.
		return new RequestStatus(moved == migrationObjectIds.length, moved + " release object(s) moved");
	}

	/** Each project with its releases (id and name), for the move tree. */
	public ArrayList<Map<String, Object>> getProjectListForMove() {
		ArrayList<Map<String, Object>> projects = new ArrayList<>();
		for (RQMProjectForm project : getAllProjects()) {
			Map<String, Object> node = new LinkedHashMap<>();
			node.put("projectId", project.getProjectId());
			node.put("projectName", project.getProjectName());
			Map<String, String> releases = new LinkedHashMap<>();
			// One release query runs per project.
			for (Map<String, Object> row : DashboardDao.query(Q + "getprojectreleases", project.getProjectId())) {
				releases.put(DashboardDao.str(row.get("RELEASE_ID")), DashboardDao.str(row.get("RELEASE_NAME")));
			}
			node.put("releases", releases);
			projects.add(node);
		}
		return projects;
	}

	/**
	 * Replaces the release object tgtMigId of release tgtRelId with what the object of the type and
	 * name in the project and release names migrates (its object, version and environments).
	 */
	public RequestStatus replaceMigration(String objectTypeName, String objectName, String projectName, String releaseName, String targetMigrationObjectId,
			String targetReleaseId, String userId) {
		List<Map<String, Object>> source = DashboardDao.query(Q + "findobject", projectName, releaseName, objectTypeName, objectName);
		if (source.isEmpty()) {
			// Only the first matching object is used when several match.
			return new RequestStatus(false, objectName + " is not an object of release " + releaseName);
		}
		// The update is bound to the target release as well, so zero rows means the object is not
		// in that release.
		boolean replaced = DashboardDao.update(Q + "replaceobject", DashboardDao.intValue(source.get(0).get("MO_ID")), userId,
				DashboardDao.intValue(targetMigrationObjectId), DashboardDao.intValue(targetReleaseId)) > 0;
		return new RequestStatus(replaced, replaced ? "Replaced" : "Release object " + targetMigrationObjectId + " is not in release " + targetReleaseId);
	}

	/** Whether a project ("project") or release ("release", name as "projectId:name") of the name exists. */
	public boolean isItemExist(String formName, String itemName) {
		// Splits at the first colon, so a release name may contain colons: "12:R1:hotfix" gives
		// project "12" and name "R1:hotfix". A release name without a colon is checked as a
		// project name.
		if ("release".equalsIgnoreCase(formName) && itemName.contains(":")) {
			return new ReleaseService().isReleaseNameExisting(itemName.substring(0, itemName.indexOf(':')), itemName.substring(itemName.indexOf(':') + 1));
		}
		// The name is trimmed first; null becomes "".
		return DelimitedStrings.resolveProjectId(StringUtils.trimToEmpty(itemName)) != null;
	}

	/** The project's releases counted by status: [{"name", "count"}]. */
	public JSONArray getReleaseStatusChartData(String projectId) {
		return ReleaseService.counts(Q + "countreleasesbystatus", DashboardDao.intValue(projectId));
	}

	/** The project's releases counted by owner. */
	public JSONArray getUsersAssignedToReleases(String projectId) {
		return ReleaseService.counts(Q + "countreleasesbyowner", DashboardDao.intValue(projectId));
	}

	/** The user's sorting of projects and releases (preference name -> value). */
	public Map<String, String> getSortSettings(String userId) {
		Map<String, String> settings = new LinkedHashMap<>();
		for (String name : SORT_SETTINGS) {
			// A missing preference becomes "", so getProjectsForUser never sees null here.
			settings.put(name, StringUtils.defaultString(DatabaseUtilDAO.getUserPreference(userId, name)));
		}
		return settings;
	}

	/** Saves the sorting preferences of the user named by USER_ID. */
	public static boolean saveSortingSettings(Properties settings) {
		boolean saved = true;
		for (String name : SORT_SETTINGS) {
			// &= keeps going after a failure, so every setting is tried; the result is false if
			// any one failed. A setting not in the properties is saved as "".
			saved &= DatabaseUtilDAO.insertORUpdateUserPreference(settings.getProperty("USER_ID"), name, settings.getProperty(name, ""));
		}
		return saved;
	}

	/** What deleting a project ("project") or release ("release") would delete: "releases`objects`documents" counts. */
	public String getDeleteObjectsCount(String objectId, String objectMode) {
		int id = DashboardDao.intValue(objectId);
		// All three placeholders take the id. Any mode other than "release", including null,
		// counts project contents.
		Map<String, Object> row = DashboardDao.query(Q + ("release".equalsIgnoreCase(objectMode) ? "countreleasecontents" : "countprojectcontents"),
				id, id, id).get(0);
		// Backquote-separated counts, for example "2`15`4".
		return DashboardDao.intValue(row.get("RELEASES")) + "`" + DashboardDao.intValue(row.get("OBJECTS")) + "`" + DashboardDao.intValue(row.get("DOCUMENTS"));
	}

	/**
	 * This order is also the order of the map getSortSettings returns.
	 */
	private static final String[] SORT_SETTINGS = { "RELEASEMANAGER_PROJECT_SORTINGORDER_BY", "RELEASEMANAGER_PROJECT_SORTINGORDER_ON",
			"RELEASEMANAGER_RELEASE_SORTINGORDER_BY", "RELEASEMANAGER_RELEASE_SORTINGORDER_ON" };

	private static RQMProjectForm asForm(Project project) {
		RQMProjectForm form = new RQMProjectForm();
		form.setProjectId(project.getProjectId());
		form.setProjectName(project.getProjectName());
		form.setProjectDescription(project.getProjectDescription());
		return form;
	}

	private static UserDetails user(String userId) {
		UserDetails user = new UserDetails();
		user.setUserId(userId);
		return user;
	}

	private static RQMProjectForm toProjectForm(Map<String, Object> row) {
		RQMProjectForm form = new RQMProjectForm();
		form.setProjectId(DashboardDao.intValue(row.get("PROJ_ID")));
		form.setProjectName(DashboardDao.str(row.get("PROJ_NAME")));
		form.setProjectDescription(DashboardDao.str(row.get("PROJ_DESCR")));
		// CREATED_BY serves both as the owner resource's id and as createdBy, so the owner is the
		// creator.
		form.getResourceDetails().setResourceId(DashboardDao.str(row.get("CREATED_BY")));
		form.getResourceDetails().setResourceName(DashboardDao.str(row.get("OWNER_NAME")));
		form.getResourceDetails().setResourceEmail(DashboardDao.str(row.get("OWNER_EMAIL")));
		form.setCreatedBy(DashboardDao.str(row.get("CREATED_BY")));
		form.setCreatedDate(DashboardDao.str(row.get("CREATED_DATETIME")));
		form.setLastModifiedBy(DashboardDao.str(row.get("LAST_MODIFIED_BY")));
		form.setLastModifiedDate(DashboardDao.str(row.get("LAST_MODIFIED_DATE_TIME")));
		return form;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}
}
