/*
 * Spring MVC controller behind the publish-environment screens. Each handler creates its own
 * EnvironmentPublishValidator and uses it to list environments, list the codesets or codemaps
 * published to one environment, or save or delete an environment. Results reach the views through
 * request attributes. The request and session fields come from BaseSecureController, and the
 * logged-in user is read from the "userDetails" session attribute. Plain-text results go to the
 * shared responsePage view under "responseText".
 */
package com.brivonix.codesetmanager.servlet;

import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.referencedataset.actionform.RDMPublishEnvironmentsForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.EnvironmentPublishValidator;

import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/csmenvironment")
public class CSMEnvironmentAction extends BaseSecureController {

	/**
	 * Method to get the list of environments to load grid
	 */
	@GetMapping("/getEnvironments.erwin")
	public String getEnvironments() {
		// The validator is built here without user details; the two published-grid handlers below
		// are the ones that pass the session UserDetails.
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator();
		List environmentsList = environmentPublishValidator.getAllEnvironments();
		request.setAttribute("environmentsList", environmentsList);
		return "../loadenvironmentgrid";
	}

	
	@GetMapping("/loadPublishEnvironments.erwin")
	public String loadPublishEnvironments(){
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator();
		List environmentsList = environmentPublishValidator.getAllEnvironments();
		request.setAttribute("environmentsList", environmentsList);
		// The codemap publish handlers return the same loadCodemapPublishTree view with loadFlag
		// set to OLDPUBLISHED or RECENTPUBLISHED, so this value is what marks the list as
		// environments.
		request.setAttribute("loadFlag", "ENVIRONMENTS");
		return "../loadCodemapPublishTree";
	}

	/**
	 * SneakyThrows lets the checked IllegalAccessException and InvocationTargetException from
	 * BeanUtils.copyProperties propagate without a throws clause.
	 */
	@SneakyThrows
	@PostMapping("/updatePublishEnvironment.erwin")
	public String updatePublishEnvironment(RDMPublishEnvironmentsForm rdmPublishEnvironmentsForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// The modifier is set on the form before the copy so that it is carried into the value
		// object together with the submitted fields.
		rdmPublishEnvironmentsForm.setModifiedBy(userDetails.getUserId());
		CsmPublishEnvironments csmPublishEnvironments = new CsmPublishEnvironments();
		// BeanUtils.copyProperties takes the destination first and the source second, and it
		// matches properties by name. A form property with no same-named property on
		// CsmPublishEnvironments is not carried over.
		BeanUtils.copyProperties(csmPublishEnvironments, rdmPublishEnvironmentsForm);
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator();
		String responseText = environmentPublishValidator.saveEnvironment(csmPublishEnvironments);
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}

	@SneakyThrows
	@PostMapping("/deleteEnvironment.erwin")
	public String deleteEnvironment(RDMPublishEnvironmentsForm rdmPublishEnvironmentsForm) {
		// Unlike the update handler, no modifier is stamped here, so only the submitted form
		// fields reach deleteEnvironment.
		CsmPublishEnvironments csmPublishEnvironments = new CsmPublishEnvironments();
		BeanUtils.copyProperties(csmPublishEnvironments, rdmPublishEnvironmentsForm);
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator();
		String responseText = environmentPublishValidator.deleteEnvironment(csmPublishEnvironments);
		request.setAttribute("responseText", responseText);
		return "../responsePage";
	}

	@GetMapping("/loadPublishCodesetGrid.erwin")
	public String loadPublishCodesetGrid(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// A missing environmentId parameter arrives as null and is passed on to the validator as
		// is.
		String environmentId = request.getParameter("environmentId");
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator(userDetails);
		List publishedCodesetsList = environmentPublishValidator.getPublishedCodesets(environmentId);
		request.setAttribute("pubCodesetsList", publishedCodesetsList);
		return "../loadPubCodesetsGrid";
	}

	@GetMapping("/loadPublishCodeMapsGrid.erwin")
	public String loadPublishCodeMapsGrid(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String environmentId = request.getParameter("environmentId");
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator(userDetails);
		List publishedCodemapsList = environmentPublishValidator.getPublishedCodemaps(environmentId);
		request.setAttribute("pubCodemapsList", publishedCodemapsList);
		return "../loadPubCodemapsGrid";
	}
	
	
	@PostMapping("/checkForEmptyPublishEnv.erwin")
	public String checkForEmptyPublishEnv(){
		EnvironmentPublishValidator environmentPublishValidator = new EnvironmentPublishValidator();
		// The flag becomes true when at least one environment exists, so "true" means the publish
		// environments are not empty. For example, a list of 3 gives true and an empty list leaves
		// false.
		boolean responseFlag = false;
		List environmentsList = environmentPublishValidator.getAllEnvironments();
		if(environmentsList.size() > 0)
			responseFlag = true;
		request.setAttribute("responseText", responseFlag);
		return "../responsePage";
	}
}
