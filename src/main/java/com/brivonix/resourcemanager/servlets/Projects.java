/*
 * Serves the project screens of a resource manager: it renders the manager page and the project
 * tree, and handles creating, loading, editing, counting and deleting projects. Each handler reads
 * parameters or a bound ProjectForm from the inherited request, and most read the current
 * UserDetails from the session. The work is delegated to ProjectHelper, SubjectMappingService,
 * EtlConfiguration or ProjectDocumentService, and results go into request attributes for the named
 * view. Write operations report back through a backtick-separated responseText shown by the
 * responsePage view. Two methods return data directly instead of a view: one prints JSON to the
 * response writer, the other returns a list as the response body.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.ProjectForm;
import com.ads.users.permissions.AppSecurity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.AuditTrail;
import com.security.SubjectMappingService;
import com.security.EtlConfiguration;
import com.security.ProjectDocumentService;
import com.security.BaseSecureController;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class Projects extends BaseSecureController {

	private static final Logger logger = LogManager.getLogger(Projects.class);

	/**
	 * Missing parameters are stored as empty strings, so the ResourceManagers view always gets
	 * non-null activeTab, userId and previewThemeValue attributes.
	 */
	@GetMapping("/resourceManager.erwin")
	public String resourceManager() {
		final String activeTab = request.getParameter("activeTab");
		final String previewThemeValue = request.getParameter("previewThemeValue");
		final String userId = request.getParameter("userId");
		request.setAttribute("pageName", "Resource Manager");
		request.setAttribute("activeTab", activeTab == null ? "" : activeTab);
		request.setAttribute("userId", userId == null ? "" : userId);
		request.setAttribute("previewThemeValue", previewThemeValue == null ? "" : previewThemeValue);
		return "ResourceManagers";

	}

	
	public String menuToolbar() {
		return "menu";
	}

	@GetMapping("Projects/projectsTree.erwin")
	public String projectsTree() {
		// Requires a UserDetails stored under userDetails in the session. Users holding the
		// com.ads.master permission get every project, and all other users get only the projects
		// that SubjectMappingService maps to their user id.
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		final String userId = userDetails.getUserId();
		final String option = request.getParameter("option");
		String strPath = "";
		List projectList = null;
		final ProjectHelper projHelpObj = new ProjectHelper();
		if (AppSecurity.isPermitted("com.ads.master", (UserDetails) session.getAttribute("userDetails"))) {
			projectList = projHelpObj.getAllProjectsList();
		} else {
			final SubjectMappingService subject = new SubjectMappingService();
			projectList = subject.getProjectsForUser(userId);
		}

		request.setAttribute("projectsList", projectList);

		// The option parameter picks the tree view, resource or lineage, ignoring case. Any other
		// value, including a missing one, leaves the empty path, because equalsIgnoreCase returns
		// false for null.
		if ("resource".equalsIgnoreCase(option)) {
			strPath = "../loadProjectsTree";
		}
		if ("lineage".equalsIgnoreCase(option)) {
			strPath = "../loadProjTreeLineage";
		}

		return strPath;
	}

	// for save Project
	@PostMapping("/Projects/saveProject.erwin")
	public String saveProject(final ProjectForm projForm) {
		// The raw boolean parameter is handed to the view as proflag without parsing.
		final String proflag = request.getParameter("boolean");
		request.setAttribute("proflag", proflag);
		final String strPrjName = projForm.getProjectName();
		String strPrjDescr = projForm.getProjectDescription();
		if (strPrjDescr != null) {
			// HTML non-breaking-space entities from the form become plain spaces before trimming,
			// so 'Sales&nbsp;' is stored as 'Sales'.
			strPrjDescr = strPrjDescr.replaceAll("&nbsp;", " ");
		}

		final String strPrjCostCntr = projForm.getProjectCostCenter();
		final String strPrjITSponser = projForm.getProjectITSponserName();
		final String strPrjBusSponser = projForm.getProjectBusinessSponcerName();
		final String strPrjAppOwner = projForm.getProjectManagerName();
		final String projectETL = projForm.getProjectETL();
		final String showNullValue = projForm.getShowNullValue();
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String userId = userDetails.getUserId();

		final ProjectDetailsVo projectVo = new ProjectDetailsVo();
		// The project name must be present, since trim is called on it without a null check.
		projectVo.setProjName(strPrjName.trim());
		projectVo.setProjDescr(strPrjDescr != null ? strPrjDescr.trim() : null);
		projectVo.setProjCostCenter(strPrjCostCntr);
		projectVo.setProjItSponsorFullName(strPrjITSponser);
		projectVo.setProjBusSponsorFullName(strPrjBusSponser);
		projectVo.setProjMgrAppOwnerFullName(strPrjAppOwner);
		projectVo.setCreatedBy(userId);
		projectVo.setProjectETL(projectETL);
		projectVo.setShowNullValue(showNullValue);
		RequestStatus reqState = null;
		// This helper is built with the session user, unlike the no-argument helpers used
		// elsewhere; the RequestStatus it returns selects one of three responseText shapes.
		final ProjectHelper projHelpObj = new ProjectHelper(userDetails);
		reqState = projHelpObj.addProject(projectVo);
		if (reqState.isRequestSuccess()) {
			// On success, a project id of 42 gives 'success`42`' followed by the localized
			// added-project message.
			request.setAttribute("responseText",
					"success`" + reqState.getId() + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susaddnewprj"));
		} else if (reqState.getStatusMessage().indexOf("Create failed") != -1) {
			request.setAttribute("responseText",
					"dbfailure`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.alrdyexist"));
		} else {
			request.setAttribute("responseText", "authfailure`" + reqState.getStatusMessage() + "`" + reqState.getStatusNumber());
		}

		return "../responsePage";
	}

	// loads the details of an existing project
	@RequestMapping("/Projects/loadProjectDetails.erwin")
	public String loadProjectDetails() {
		final String strPrjId = request.getParameter("projectId");
		final ProjectHelper projHelpObj = new ProjectHelper();

		final ProjectForm projectDetails = projHelpObj.getProjectDetailsById(strPrjId);

		final ArrayList allProjectNames = projHelpObj.getAllProjectNames();
		// ArrayList.remove(Object) drops only the first entry equal to this project's name, so the
		// view gets the names of the other projects.
		allProjectNames.remove(projectDetails.getProjectName());
		request.setAttribute("allProjNames", allProjectNames);
		request.setAttribute("projectName", projectDetails.getProjectName());

		request.setAttribute("projectDetails", projectDetails);
		final EtlConfiguration etlConfiguration = new EtlConfiguration();
		// The configured project ETLs are exposed to the view alongside the project details.
		request.setAttribute("Project_ETLs", etlConfiguration.getProjectEtls());
		return "../loadProjectDetails";

	}

	/**
	 * Copies the helper's form into a new ProjectForm with BeanUtils, so the projectDetails
	 * attribute is a separate instance. Reflection failures during the copy propagate as
	 * ReflectiveOperationException.
	 */
	public String editProjectView() throws ReflectiveOperationException {
		final String strPrjId = request.getParameter("projectId");
		final ProjectHelper projHelpObj = new ProjectHelper();
		final ProjectForm projectForm1 = projHelpObj.getProjectDetailsById(strPrjId);
		final ProjectForm projectDetails = new ProjectForm();
		BeanUtils.copyProperties(projectDetails, projectForm1);
		request.setAttribute("projectDetails", projectDetails);
		request.setAttribute("projectName", projectForm1.getProjectName());
		return "projectdetalseditview";
	}

	@PostMapping("/Projects/editProjectDetails.erwin")
	public String editProjectDetails(final ProjectForm pfr) {
		final String strPrjId = pfr.getProjectId();
		final String strPrjName = pfr.getProjectName();
		String strPrjDescr = pfr.getProjectDescription();
		if (strPrjDescr != null) {
			strPrjDescr = strPrjDescr.replaceAll("&nbsp;", " ");
		}

		final String strPrjCostCntr = pfr.getProjectCostCenter();
		final String strPrjITSponser = pfr.getProjectITSponserName();
		final String strPrjBusSponser = pfr.getProjectBusinessSponcerName();
		final String strPrjAppOwner = pfr.getProjectManagerName();
		final String projectETL = pfr.getProjectETL();
		final String showNullValue = pfr.getShowNullValue();
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		final String userId = userDetails.getUserId();

		final ProjectDetailsVo projectVo = new ProjectDetailsVo();
		projectVo.setProjId(strPrjId);
		projectVo.setProjName(strPrjName.trim());
		projectVo.setProjDescr(strPrjDescr != null ? strPrjDescr.trim() : null);
		projectVo.setProjCostCenter(strPrjCostCntr);
		projectVo.setProjItSponsorFullName(strPrjITSponser);
		projectVo.setProjBusSponsorFullName(strPrjBusSponser);
		projectVo.setProjMgrAppOwnerFullName(strPrjAppOwner);
		projectVo.setLastModifiedBy(userId);
		projectVo.setProjectETL(projectETL);
		projectVo.setShowNullValue(showNullValue);
		boolean isUpdateSuccess = false;
		final ProjectHelper projHelpObj = new ProjectHelper();
		isUpdateSuccess = projHelpObj.updateProject(projectVo);
		if (isUpdateSuccess) {
			// The boolean is concatenated directly, so the text starts with 'true`' or 'false`'
			// followed by the localized message.
			request.setAttribute("responseText",
					isUpdateSuccess + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjdet"));
		} else {
			request.setAttribute("responseText",
					isUpdateSuccess + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotunabletoupdateprjdet"));
		}

		return "../responsePage";
	}

	public String canDeleteProject() {
		// Requires the projectId parameter. It is trimmed, and the helper's message is returned
		// unchanged as responseText.
		final String prjid = request.getParameter("projectId").trim();
		final ProjectHelper projHelpObj = new ProjectHelper();
		final String canDelDataMsg = projHelpObj.canDeleteProject(prjid);
		request.setAttribute("responseText", canDelDataMsg);
		return "responsePage";
	}

	// for open the Create Projects form
	@GetMapping("Projects/loadProjectForm.erwin")
	public String loadProjectForm() {
		final ProjectHelper projHelpObj = new ProjectHelper();
		final ArrayList allProjectNames = projHelpObj.getAllProjectNames();
		request.setAttribute("allProjNames", allProjectNames);
		final EtlConfiguration etlConfiguration = new EtlConfiguration();
		request.setAttribute("Project_ETLs", etlConfiguration.getProjectEtls());
		return "../LoadProjectForm";
	}

	@PostMapping("/Projects/deleteProjectWithAllData.erwin")
	public String deleteProjectWithAllData() {
		final String projectId = request.getParameter("projectId");
		final String counts = request.getParameter("counts");
		String projectName = request.getParameter("projectName");

		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

		// When the request carries no projectName, the name is resolved from the project id.
		if (null == projectName) {
			projectName = ApplicationUtil.getProjectName(projectId);
		}
		final ProjectDocumentService projDocumentService = new ProjectDocumentService(userDetails);

		// The counts parameter is passed unparsed, together with the id, to a document service
		// built with the session user.
		final boolean isDelete = projDocumentService.deleteProject(projectId, counts);

		if (isDelete) {
			request.setAttribute("responseText",
					isDelete + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdelprjdet"));
			// An audit record is written only on the successful branch.
			AuditTrail.record(0, (UserDetails) null);
		} else {
			request.setAttribute("responseText",
					isDelete + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelprjdet"));
		}
		return "../responsePage";
	}

	@PostMapping("/Projects/getProjectDataCounts.erwin")
	public String getProjectDataCounts() {
		// Requires projectId. The helper's data-count string becomes the responseText, using the
		// same responsePage view as the write handlers.
		final String projectId = request.getParameter("projectId").trim();
		final ProjectHelper projHelpObj = new ProjectHelper();
		final String canDelDataMsg = projHelpObj.getProjectDataCounts(projectId);
		request.setAttribute("responseText", canDelDataMsg);
		return "../responsePage";

	}

	public List<ObjectAssignmentVO> getProjectAssignmentsByUser() throws IOException {
		final UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// Sets the content type to application/json and writes the current user's assignments
		// serialized by Jackson straight to the response writer. It returns null because the body
		// has already been written and flushed.
		response.setContentType("application/json");
		final PrintWriter out = response.getWriter();
		final ObjectMapper objectMapper = new ObjectMapper();
		final ProjectHelper projectHelper = new ProjectHelper();
		String json = null;
		json = objectMapper.writeValueAsString(projectHelper.getProjectAssignmentsByUser(userDetails.getUserId()));
		out.print(json);
		out.flush();
		return null;
	}

	@PostMapping("/Projects/getAllMappingProjects.erwin")
	@ResponseBody
	public List getAllMappingProjects() {
		final ProjectHelper projHelpObj = new ProjectHelper();
		return projHelpObj.getAllProjectsList();
	}

}
