package com.security;

import com.ads.requirementsmanager.form.RQMProjectForm;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The application's projects (table PROJECT): the mapping manager's project reads, the
 * requirements manager's project screens (built with the signed-in user) and the release
 * manager's projects.
 */
public class ProjectService {

	private static final String Q = "com.security.projectservice.";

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
		return rows.isEmpty() ? null : toProjectForm(rows.get(0));
	}

	/**
	 * Adds the project and makes the user one of its resources; its name is required and unique. The
	 * user object is the project with its new id.
	 */
	public RequestStatus<RQMProjectForm> addProject(RQMProjectForm projectForm) {
		if (StringUtils.isBlank(projectForm.getRqmProjectName())) {
			return new RequestStatus<>(false, "Project name is required");
		}
		ProjectDetailsVo project = new ProjectDetailsVo();
		project.setProjName(projectForm.getRqmProjectName().trim());
		project.setProjDescr(projectForm.getRqmProjectDescription());
		project.setCreatedBy(userId());
		project.setLastModifiedBy(userId());
		RequestStatus saved = new DelimitedStrings(userDetails).save(project, false);
		RequestStatus<RQMProjectForm> status = new RequestStatus<>(saved.isRequestSuccess(), saved.getStatusMessage());
		if (saved.isRequestSuccess()) {
			projectForm.setRqmProjectId(Integer.parseInt(project.getProjId()));
			projectForm.setRqmProjectName(project.getProjName());
			status.setStatusMessage("Project " + project.getProjName() + " created successfully");
			status.setUserObject(projectForm);
		}
		return status;
	}

	/** Renames the project and changes its description; the name stays unique. */
	public RequestStatus<RQMProjectForm> updateProject(RQMProjectForm projectForm) {
		RQMProjectForm stored = getProject(projectForm.getRqmProjectId());
		if (stored == null) {
			return new RequestStatus<>(false, "Project id " + projectForm.getRqmProjectId() + " is invalid");
		}
		if (StringUtils.isBlank(projectForm.getRqmProjectName())) {
			return new RequestStatus<>(false, "Project name is required");
		}
		String name = projectForm.getRqmProjectName().trim();
		String sameName = DelimitedStrings.resolveProjectId(name);
		if (sameName != null && Integer.parseInt(sameName) != stored.getRqmProjectId()) {
			return new RequestStatus<>(false, "Project " + name + " already exists");
		}
		if (DashboardDao.update(Q + "updateproject", name, projectForm.getRqmProjectDescription(), userId(), stored.getRqmProjectId()) <= 0) {
			return new RequestStatus<>(false, "Failed to update project " + name);
		}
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
		if (DashboardDao.intValue(DashboardDao.query(Q + "countprojectmappingsandreleases", projectId, projectId).get(0).get("CONTENT_COUNT")) > 0) {
			return new RequestStatus<>(false, "Project " + stored.getRqmProjectName() + " cannot be deleted as it contains mappings or releases");
		}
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

	private static RQMProjectForm toProjectForm(Map<String, Object> row) {
		RQMProjectForm form = new RQMProjectForm();
		form.setProjectId(DashboardDao.intValue(row.get("PROJ_ID")));
		form.setProjectName(DashboardDao.str(row.get("PROJ_NAME")));
		form.setProjectDescription(DashboardDao.str(row.get("PROJ_DESCR")));
		form.getResourceDetails().setResourceId(DashboardDao.str(row.get("CREATED_BY")));
		form.getResourceDetails().setResourceName(DashboardDao.str(row.get("OWNER_NAME")));
		form.getResourceDetails().setResourceEmail(DashboardDao.str(row.get("OWNER_EMAIL")));
		return form;
	}

	private String userId() {
		return userDetails == null ? null : userDetails.getUserId();
	}
}
