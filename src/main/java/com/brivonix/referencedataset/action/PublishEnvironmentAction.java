/*
 * Handles the create, list, name-check, update and delete requests for publish environments, plus
 * the loads that feed the environment grid, tree and combo box. Each handler creates a fresh
 * EnvironmentService and copies the bound RDMPublishEnvironmentsForm into a PublishEnvironment DTO
 * with BeanUtils before calling the service. Results go into a request attribute, usually
 * "responseText", and the handler returns a view name that renders it. The request and session
 * objects come from BaseSecureController. The add, update and delete handlers take the acting
 * user's id from the session's "userDetails" attribute.
 */
package com.brivonix.referencedataset.action;

import com.brivonix.referencedataset.actionform.RDMPublishEnvironmentsForm;
import com.brivonix.referencedataset.dto.PublishEnvironment;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.InputSanitizer;
import com.security.EnvironmentService;
import com.security.BaseSecureController;

import java.sql.Timestamp;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/PublishEnvironment")
public class PublishEnvironmentAction extends BaseSecureController {
	
	@SneakyThrows
	@PostMapping("/addPublishEnvironment.erwin")
	public String addPublishEnvironment(RDMPublishEnvironmentsForm publishEnvironmentsForm){
		// The creation timestamp comes from CommonDao.getDateTime rather than the local clock. If
		// "userDetails" is missing from the session, userdetails is null and getUserId throws a
		// NullPointerException.
		CommonDao commonDao=new CommonDao();
		Timestamp currentTS=commonDao.getDateTime();
		UserDetails userdetails=(UserDetails)session.getAttribute("userDetails");
		publishEnvironmentsForm.setCreatedBy(userdetails.getUserId());
		publishEnvironmentsForm.setCreatedDate(currentTS.toString());
		EnvironmentService environmentService=new EnvironmentService();
		PublishEnvironment publishEnvironment=new PublishEnvironment();
		// BeanUtils.copyProperties takes the destination first. createdBy and createdDate must be
		// set on the form before this copy, or the DTO never receives them.
		BeanUtils.copyProperties(publishEnvironment,publishEnvironmentsForm);
		RequestStatus requestStatus=environmentService.createEnvironment(publishEnvironment);
		if(requestStatus.isRequestSuccess()){
			request.setAttribute("responseText", "success`");
		}else{
			// A failure whose message lacks "Create failed" is reported as authfailure, and any
			// other failure as dbfailure. Fields are separated by backticks: a message "Create
			// failed: duplicate" with status 5 gives "dbfailure`Create failed: duplicate`5". The
			// success text also ends with a backtick.
			if(requestStatus.getStatusMessage().indexOf("Create failed")==-1){
				request.setAttribute("responseText", "authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
			}
			else{
				request.setAttribute("responseText", "dbfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
			}
		}
		return "../responsePage";
	}
	
	
	
	@GetMapping("/getEnvironments.erwin")
	public String getEnvironments(){
		EnvironmentService environmentService=new EnvironmentService();
		request.setAttribute("environmentsList",environmentService.listEnvironments());
		return "../referencedatamanager/PublishEnvironmentsGrid";
	}
	
	/**
	 * Returns the same list as getEnvironments, but the tree view gets it with loadFlag
	 * ENVIRONMENTS.
	 */
	@GetMapping("/loadPublishEnvironments.erwin")
	public String loadPublishEnvironments(){
		EnvironmentService environmentService=new EnvironmentService();
		request.setAttribute("environmentsList",environmentService.listEnvironments());
		request.setAttribute("loadFlag","ENVIRONMENTS");
		return "../referencedatamanager/PublishedTableTree";
	}
	
	// responds true when the name is not taken by another environment
	@SneakyThrows
	@PostMapping("/isValidEnvironmentName.erwin")
	public String isValidEnvironmentName(RDMPublishEnvironmentsForm environmentsForm){
		EnvironmentService environmentService=new EnvironmentService();
		PublishEnvironment publishEnvironment=new PublishEnvironment();
		BeanUtils.copyProperties(publishEnvironment,environmentsForm);
		boolean available = true;
		// A null result from sanitize selects the add path below, and any other value selects the
		// edit path.
		String editedEnvName=InputSanitizer.sanitize(request.getParameter("environmentName"));
		if(null==editedEnvName){
			for (PublishEnvironment publishEnvFromList : environmentService.listEnvironments()) {
				// Add path: any existing name equal to the form's name, ignoring case, makes it
				// unavailable.
				if(publishEnvFromList.getEnvironmentName().equalsIgnoreCase(publishEnvironment.getEnvironmentName())){
					available = false;
					break;
				}
			} 
			request.setAttribute("responseText", available);
		}
		else{ 
			for (PublishEnvironment envFromList : environmentService.listEnvironments()) {
				if(envFromList.getEnvironmentName().equalsIgnoreCase(InputSanitizer.sanitize(publishEnvironment.getEnvironmentName()))){
					// Edit path: only the first case-insensitive match decides the result. That
					// match counts as a clash only when the edited name, HTML-escaped, equals it
					// exactly. Example: existing "Prod" and form name "prod": an edited name
					// "prod" gives true, and an edited name "Prod" gives false.
					available = !(StringEscapeUtils.escapeHtml4(editedEnvName).equals(StringEscapeUtils.escapeHtml4(envFromList.getEnvironmentName())));
					break;
				}
			}	
			request.setAttribute("responseText", available);
		}

		return "../responsePage";
	}
	
	@SneakyThrows
	@PostMapping("/updatePublishEnvironment.erwin")
	public String updatePublishEnvironment(RDMPublishEnvironmentsForm publishEnvironmentsForm){
		UserDetails userdetails=(UserDetails)session.getAttribute("userDetails");
		// Only modifiedBy is stamped. Whatever updateEnvironment returns is placed in responseText
		// unchanged.
		publishEnvironmentsForm.setModifiedBy(userdetails.getUserId());
		PublishEnvironment publishEnvironment=new PublishEnvironment();
		BeanUtils.copyProperties(publishEnvironment,publishEnvironmentsForm);
		EnvironmentService environmentService=new EnvironmentService();
		request.setAttribute("responseText", environmentService.updateEnvironment(publishEnvironment));
		return "../responsePage";
	}
	
	@SneakyThrows
	@PostMapping("/deleteEnvironment.erwin")
	public String deleteEnvironment(RDMPublishEnvironmentsForm publishEnvironmentsForm){
		UserDetails userdetails=(UserDetails)session.getAttribute("userDetails");
		// Delete also records the acting user in modifiedBy before the copy.
		publishEnvironmentsForm.setModifiedBy(userdetails.getUserId());
		PublishEnvironment publishEnvironment=new PublishEnvironment();
		BeanUtils.copyProperties(publishEnvironment,publishEnvironmentsForm);
		EnvironmentService environmentService=new EnvironmentService();
		request.setAttribute("responseText", environmentService.deleteEnvironment(publishEnvironment));
		return "../responsePage";
	}
	
	@GetMapping("/loadEnvironments.erwin")
	public String loadEnvironments(){
		EnvironmentService environmentService=new EnvironmentService();
		// getComboList feeds the shared comboXML view, and loadFlag PUBLISHENVS selects the
		// environment combo there.
		request.setAttribute("combolist",environmentService.getComboList());
		request.setAttribute("loadFlag", "PUBLISHENVS");
		return "../comboXML";
	}
	
}
