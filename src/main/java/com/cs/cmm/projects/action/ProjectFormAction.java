/*
 * Loads the project details form and saves per-user sorting preferences. loadProjectForm copies
 * the stored project into the bound ProjectForm and adds project names, the form mode and the ETL
 * list as request attributes for the details page. saveSortingSettings builds a Properties object
 * holding the user id and the four sorting choices and hands it to ProjectService, but only when
 * the type parameter is save.
 */
package com.cs.cmm.projects.action;

import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.ProjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.EtlConfigService;
import com.security.ProjectService;

import java.util.Properties;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;

@Controller
public class ProjectFormAction extends BaseSecureController{
	/**
	 * This method loads the project details form with the stored project values.
	 */
	 @SneakyThrows
	 @GetMapping("/projectformaction/loadProjectForm.erwin")
	 public String loadProjectForm(ProjectForm frm){
		 int projectId = Integer.parseInt(request.getParameter("projectId"));
		 ProjectService sdBO = new ProjectService();
		 Project project = sdBO.getProject(projectId);
		 // The destination comes first: the stored project's values fill the bound form, which is
		 // then exposed as ProjectForm.
		 BeanUtils.copyProperties(frm,project);
		 String projectnames = sdBO.getProjectNames();
		 request.setAttribute("projectnames", projectnames);
		 request.setAttribute("formMode", request.getParameter("formMode"));
		
		
		 EtlConfigService etlConfigService = new EtlConfigService();
		// comma-separated list of project ETLs
		String projectEtls = etlConfigService.getProjectEtls();
		
		// Splitting on commas turns "A,B" into ["A","B"], and an empty list string gives one empty
		// element.
		request.setAttribute("Project_ETLs", projectEtls.split(","));
		request.setAttribute("ProjectForm", frm);
		return "../pages/projects/projectdetailsform";
	}
	 
	 /**
	  * This Method Actually saves the Sorting Preferences from Project Listing screen.
	  */

	 @PostMapping("/projectformaction/saveSortingSettings.erwin")
	 public String saveSortingSettings(ProjectForm frm){
		// Any type other than save, case-insensitive, skips saving but still returns the same
		// view.
		if ("save".equalsIgnoreCase(request.getParameter("type"))) {
			 // The user is read from the userDetails session attribute, so it must be set there
			 // before this call.
			 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			 String loginuser = userDetails.getUserId();
			 Properties prop = new Properties();
			 prop.setProperty("USER_ID",loginuser);
			 prop.setProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_BY",frm.getProjectSortingBy());
			 prop.setProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_ON",frm.getProjectSortingOn());
			 prop.setProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_BY",frm.getReleaseSortingBy());
			 prop.setProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_ON",frm.getReleaseSortingOn());
			 new ProjectService().saveSortingSettings(prop);
		 }
		 return "../pages/projects/loadSortingSettingsForm";
	 }
	 
}
