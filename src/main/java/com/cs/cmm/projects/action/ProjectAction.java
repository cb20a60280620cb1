/*
 * Spring controller for project pages, in which each handler reads request parameters or a bound
 * Project, creates a new ProjectService for that call alone, and passes it the data along with the
 * logged-in user's id where the service needs one. Results go back as request attributes for the
 * returned view name, or for the JSON handlers straight into the response body. The create,
 * update, delete, move and replace handlers check RequestStatus.isRequestSuccess to pick between a
 * success message and an error path. The only state the handlers share is the request and response
 * inherited from BaseSecureController.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.common.vo.Project;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.ProjectService;
import com.security.SchedulerExportService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpSession;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The Class ProjectAction.
 * 
 * 
 *          <B>Description of the class</B>
 * 
 *          (This class talks with the service class (ProjectService).
 *          Retrieves the request object and form bean object and passes them to
 *          the service class)
 * 
 *          (This class contains the different methods for project details CRUD
 *          operations and move operations)
 * 
 * 
 *          - Create Project - View List Of Projects Based On LoginUser
 *          - View Project Based on ProjectId - Edit Project Based on Project Id
 *          - Update The Edited Project Details - Delete Project based on
 *          ProjectId - View Projects Name (on Load the project Sentry form) -
 *          Move the selected Release Objects into Another Project's
 *          Release.
 */
@Controller
public class ProjectAction extends BaseSecureController {

	/**
	 * This method is responsible for creating a project.
	 *
	 * @param frm the frm
	 * @return String
	 * 
	 */
	@SneakyThrows
	@PostMapping("/createProject.erwin")
	public String create(Project frm) {
		// BeanUtils.copyProperties takes the destination first, so the bound form's properties are
		// copied into the fresh Project, and only that copy reaches the service.
		Project projectForm = new Project();
		BeanUtils.copyProperties(projectForm, frm);
		ProjectService sdBO = new ProjectService();
		UserDetails formuserObject = ApplicationUtil.getUserObject(request);
		RequestStatus status = sdBO.createProject(projectForm, formuserObject.getUserId());
		// On failure the status object itself goes to the error view under SESSION_ERROR_OBJECT,
		// and no success attribute is set.
		if (!status.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
			return "/pages/util/dberror";
		}
		// The result attribute carries a message property key, not display text.
		request.setAttribute("result", "com.ads.rm.stb.alert.projsuccesscreated");
		return "/sucesspage";

	}

	/**
	 * This method redirects user to list of Projects.
	 *
	 * @return String
	 * 
	 */
	@GetMapping(value = "/projectaction/listing.erwin")
	public String listing() {
		ProjectService sdBO = new ProjectService();
		String user = ApplicationUtil.getUserObject(request).getUserId();
		// Projects are filtered by the login user id, but the release count map is fetched without
		// any user argument.
		List vProjects = sdBO.getProjectsForUser(user);
		Map releaseCountMap = sdBO.getReleaseCountMap();
		request.setAttribute("PROJECTS", vProjects);
		request.setAttribute("releaseCountMap", releaseCountMap);
		return "../pages/projects/projectlistinggrid";
	}

	@SneakyThrows
	public String view(Project frm) {
		// Integer.parseInt throws NumberFormatException when PROJECTID is missing or not numeric.
		int projectId = Integer.parseInt(request.getParameter("PROJECTID"));
		ProjectService sdBO = new ProjectService();
		Project project = sdBO.getProject(projectId);

		// Copies in the opposite direction from create: the stored project fills the caller's form
		// bean.
		BeanUtils.copyProperties(frm, project);
		return "view";
	}

	/**
	 * Edit Method for the Project based on ProjectId.
	 *
	 * @return String
	 * 
	 */
	@GetMapping("/edit.erwin")
	public String edit() {
		// Only the id is passed on, and the edit page is left to load the project's details.
		int projId = Integer.parseInt(request.getParameter("PROJECTID"));
		request.setAttribute("projectId", projId);
		return "/pages/projects/projectdetailsedit";
	}

	/**
	 * This method is responsible for Updating the edited Project Details
	 * on @FormBean.
	 *
	 * @param frm the frm
	 * @return String
	 */
	@SneakyThrows
	@PostMapping("/updateProject.erwin")
	public String update(Project frm) {
		Project projectForm = new Project();
		BeanUtils.copyProperties(projectForm, frm);

		ProjectService sdBO = new ProjectService();
		UserDetails formuserObject = ApplicationUtil.getUserObject(request);
		RequestStatus status = sdBO.updateProject(projectForm, formuserObject.getUserId());
		if (!status.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
			return "/pages/util/dberror";
		}
		request.setAttribute("projupdate", projectForm.getProjectName());
		request.setAttribute("result", "com.ads.rm.stb.alert.projsuccesupdated");
		return "/sucesspage";
	}

	/**
	 * This Method loads the project to be shown on the delete view.
	 *
	 * @param frm the frm
	 * @return String
	 * 
	 */
	@SneakyThrows
	public String deleteview(Project frm) {
		// Same loading steps as view, but the result is routed to the delete confirmation view.
		int projectId = Integer.parseInt(request.getParameter("PROJECTID"));
		ProjectService sdBO = new ProjectService();
		Project project = sdBO.getProject(projectId);
		BeanUtils.copyProperties(frm, project);
		return "deleteview";
	}

	/**
	 * This method is implement the delete functionality.
	 *
	 * @param frm the frm
	 * @return String
	 * 
	 */
	@SneakyThrows
	@PostMapping("/projectaction/delete.erwin")
	public String delete(Project frm) {
		Project projectForm = new Project();
		HttpSession session = request.getSession();
		BeanUtils.copyProperties(projectForm, frm);
		// The id to delete comes from the copied form, not from a request parameter.
		int projectId = projectForm.getProjectId();
		ProjectService sdBO = new ProjectService();
		UserDetails formuserObject = ApplicationUtil.getUserObject(request);
		RequestStatus status = sdBO.deleteProject(projectId, formuserObject.getUserId());
		if (!status.isRequestSuccess()) {
			request.setAttribute("SESSION_ERROR_OBJECT", status);
			return "../pages/util/dberror";
		}

		// The response text is the literal true, a backtick separator, then the success message
		// looked up for the session's language, giving for example true`<localized message>.
		request.setAttribute("responseText", "true" + '`'
				+ LanguageUtil.getLangProperty(session, "com.ads.rm.stb.alert.projsuccesdeleted"));
		return "../responsePage";
	}

	/**
	 * This method List of Project Names For the Project Sentry Screen.
	 *
	 * @return String
	 * 
	 */
	@GetMapping(value = "/empty.erwin")
	public String empty() {
		ProjectService sdBO = new ProjectService();
		// getProjectNames returns all names as a single String, which the sentry page receives
		// unchanged.
		String projectnames = sdBO.getProjectNames();
		request.setAttribute("projectnames", projectnames);
		return "/pages/projects/projectsentry";
	}

	/**
	 * This method is responsible for load the ReleaseManager
	 *
	 * @return String
	 * 
	 */
	@SneakyThrows
	@GetMapping(value = "/releaseManager.erwin")
	public String releaseManager() {
		String projectId = request.getParameter("projectId");
		String releaseId = request.getParameter("releaseId");
		String releaseObjectId = request.getParameter("releaseObjectId");
		String displayTab = request.getParameter("displayTab");
		// The release manager is served only when the Authorizer flag is on. The three init calls
		// run before the view is returned.
		if (Authorizer.isEnableReleaseManager()) {
			ApplicationUtil.initMigrationObjectTypes();
			ApplicationUtil.initMigrationStatusTypes();
			ApplicationUtil.initMigrationEnvironments();
			request.setAttribute("projectId", projectId);
			request.setAttribute("releaseId", releaseId);
			request.setAttribute("releaseObjectId", releaseObjectId);
			request.setAttribute("displayTab", displayTab);
			return "ReleaseManager";
		} else {
			// When the flag is off, 401 is sent and null is returned instead of a view name.
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return null;
		}
	}

	public String menuToolbar() {
		return "menutoolbar";
	}

	public String rmSystemTables() {
		// tabId is echoed back unchanged so the system tables view can select the tab.
		String tabId = request.getParameter("tabId");
		request.setAttribute("tabId", tabId);
		return "rmsystemtables";
	}

	public String rmSettings() {

		return "rmsettings";
	}

	public String rmEnvironments() {

		return "rmenvironments";
	}

	public String rmReleaseObjectTypes() {
		return "rmreleaseobjecttypes";
	}

	public String rmReleaseStatus() {
		return "rmreleasestatus";
	}

	public String rmHistoryTypes() {
		return "rmhistorytypes";
	}

	@PostMapping("/projectaction/move.erwin")
	public String move() {
		String migObjectIds = request.getParameter("migObjectIds");
		String tgtProjId = request.getParameter("tgtPtojId");
		String tgtRelId = request.getParameter("tgtRelId");
		// Starts empty, so the success message reports 0 when no ids were sent.
		String[] arMigObjects = new String[0];
		RequestStatus status;
		// An empty or "undefined" id list skips the service, and the outcome then rests on a
		// default-constructed RequestStatus.
		if (("").equals(migObjectIds) || "undefined".equalsIgnoreCase(migObjectIds)) {
			status = new RequestStatus();
		} else {
			// Ids are comma-separated: "12,15,20" gives three ids, which are moved into the
			// release tgtRelId, and the success message then starts with 3.
			arMigObjects = migObjectIds.split(",");
			ProjectService sdBO = new ProjectService();
			status = sdBO.moveReleaseObjects(arMigObjects, tgtRelId, ApplicationUtil.getUserObject(request).getUserId());
		}
		if (!status.isRequestSuccess()) {
			// On failure the service's own status message is shown in place of the count.
			request.setAttribute("result", status.getStatusMessage());
		} else {
			request.setAttribute("result", arMigObjects.length + "Release Objects are sucessfully moved");
		}
		return "../pages/projects/moveresulet";
	}

	@GetMapping("/projectaction/getListForMove.erwin")
	public String getListForMove() {
		ProjectService sdBO = new ProjectService();
		ArrayList projectList = sdBO.getProjectListForMove();
		request.setAttribute("PROJECTLIST", projectList);
		return "../pages/projects/movetreexml";
	}

	@PostMapping("/projectaction/loadMoveMigObjXml.erwin")
	public String loadMoveMigObjXml() {
		// Both parameters are passed through unchanged for the XML view to render.
		request.setAttribute("migObjId", request.getParameter("migObjectIds"));
		request.setAttribute("responseMsg", request.getParameter("responseMsg"));
		return "../pages/projects/loadmovemigrationxml";
	}

	/**
	 * Replaces the selected release object in the target release, using the
	 * colon-separated object details and the target migration id.
	 *
	 * @return String
	 */
	@PostMapping("/projectaction/replaceMigration.erwin")
	public String replaceMigration() {
		String migObjectIds = request.getParameter("migObjectIds");
		String tgtRelId = request.getParameter("tgtRelId");
		String tgtMigId = request.getParameter("tgtMigId");
		RequestStatus status;
		if (("").equals(migObjectIds) || "undefined".equalsIgnoreCase(migObjectIds)) {
			status = new RequestStatus();
		} else {
			// The id string holds four colon-separated parts in the order project:stage:type:name,
			// so "P1:DEV:TABLE:ORDERS" gives prjName P1, stageName DEV, vObjTypeName TABLE and
			// vObjName ORDERS. Fewer than four parts throws ArrayIndexOutOfBoundsException, and
			// any extra parts are ignored.
			String prjName = migObjectIds.split(":")[0];
			String stageName = migObjectIds.split(":")[1];
			String vObjTypeName = migObjectIds.split(":")[2];
			String vObjName = migObjectIds.split(":")[3];
			ProjectService sdBO = new ProjectService();
			status = sdBO.replaceMigration(vObjTypeName, vObjName, prjName, stageName, tgtMigId, tgtRelId,
					ApplicationUtil.getUserObject(request).getUserId());
		}
		if (!status.isRequestSuccess()) {
			request.setAttribute("result", status.getStatusMessage());
		} else {
			request.setAttribute("result", "Release Object has been sucessfully replaced.");
		}
		return "../pages/projects/moveresulet";
	}

	@PostMapping("/projectaction/isItemExist.erwin")
	public String isItemExist() {
		String formName = request.getParameter("formName");
		// The item name is trimmed before the existence check, so " Alpha " is looked up as
		// "Alpha". A missing parameter throws NullPointerException.
		String itemName = request.getParameter("itemName").trim();
		ProjectService sdBO = new ProjectService();
		boolean result = sdBO.isItemExist(formName, itemName);
		// The boolean is stored directly, so the response page writes true or false.
		request.setAttribute("responseText", result);
		return "../responsePage";
	}

	@GetMapping("/projectaction/getReleaseStatusChartData.erwin")
	@ResponseBody
	public String getReleaseStatusChartData() {
		ProjectService sdBO = new ProjectService();
		// @ResponseBody makes the returned JSON array text the whole response body, with no view
		// involved.
		JSONArray responseJSONArray = sdBO.getReleaseStatusChartData(request.getParameter("projectId"));
		return responseJSONArray.toString();
	}

	@GetMapping("/projectaction/getUserAssignedToReleases.erwin")
	@ResponseBody
	public String getUserAssignedToReleases() {
		ProjectService sdBO = new ProjectService();
		JSONArray responseJSONArray = sdBO.getUsersAssignedToReleases(request.getParameter("projectId"));
		return responseJSONArray.toString();
	}

	@PostMapping("/projectaction/getProjectDetails.erwin")
	@ResponseBody
	public String getProjectDetails() {
		// A missing or non-numeric projectId throws NumberFormatException.
		int projectId = Integer.parseInt(request.getParameter("projectId"));
		ProjectService sdBO = new ProjectService();
		Project project = sdBO.getProject(projectId);
		JSONObject jsonObject = new JSONObject();
		// JSONObject.append stores each value inside a JSON array, so the output looks like
		// {"projectName":["Alpha"],...}.
		jsonObject.append("projectName", project.getProjectName());
		jsonObject.append("projectDesc", project.getProjectDescription());
		// Requires the project to have resource details, or getResourceName throws
		// NullPointerException.
		jsonObject.append("resourceName", project.getResourceDetails().getResourceName());
		jsonObject.append("resourceEmail", project.getResourceDetails().getResourceEmail());
		return jsonObject.toString();
	}

	@GetMapping("/projectaction/loadSortingSettingsForm.erwin")
	public String loadSortingSettingsForm() {
		String loginuser = ApplicationUtil.getUserObject(request).getUserId();
		// Sort settings are looked up for the current login user id.
		request.setAttribute("sortSettings", new ProjectService().getSortSettings(loginuser));
		return "../pages/projects/loadSortingSettingsForm";
	}

	@PostMapping("/projectaction/getDeleteObjectsCount.erwin")
	public String getDeleteObjectsCount() {
		String objectMode = request.getParameter("objectMode");
		String objectId = request.getParameter("objectId");
		ProjectService sdBO = new ProjectService();
		// The service's string result is returned as-is for the response page.
		String results = sdBO.getDeleteObjectsCount(objectId, objectMode);
		request.setAttribute("responseText", results);
		return "../responsePage";
	}

	@SneakyThrows
	@PostMapping("/projectaction/generateSchedulerPDF.erwin")
	@ResponseBody
	public String generateSchedulerPDF() {
		// The XML body is URL-decoded using the application's character set and then exported as a
		// PDF written straight to the response. Returning null with @ResponseBody adds nothing
		// after that output.
		String templateContent = request.getParameter("mycoolxmlbody");
		String xmlbody;
		xmlbody = URLDecoder.decode(templateContent, ApplicationConstants.CHARACTER_SET_ENCODING.toString());
		SchedulerExportService.exportPdf(xmlbody, response);
		return null;
	}

	@SneakyThrows
	@PostMapping("/projectaction/generateSchedulerPNG.erwin")
	public String generateSchedulerPNG(HttpServletRequest request, HttpServletResponse response) {
		String templateContent = request.getParameter("mycoolxmlbody");
		String xmlbody;
		xmlbody = URLDecoder.decode(templateContent, ApplicationConstants.CHARACTER_SET_ENCODING.toString());
		SchedulerExportService.exportPng(xmlbody, response);
		return null;
	}

} // ProjectAction
