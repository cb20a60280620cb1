/*
 * Mirrors the status screens for sub-statuses: listing, the add and edit forms, and create, update
 * and delete through a new SubStatusService per request. A successful save sets List and option
 * substatus for Successpage. A failed save builds errorMessage from a failure kind, the service
 * message and the status number joined by backticks, and shows dberror. Deletion reports true or
 * false as responseText on responsePage.
 */
package com.brivonix.util;

import com.ads.forms.SubStatusForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.SubStatusService;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Listing and delete are mapped under /substatusaction, and the other handlers are mapped at the
 * root.
 */
@Controller
public class SubStatusAction extends BaseSecureController {

	private static final Logger logger = LogManager.getLogger(SubStatusAction.class);

	@GetMapping("/substatusaction/listingSubStatus.erwin")
	public String listing(){

		SubStatusService subStatusService = new SubStatusService();
		List substatusList = subStatusService.getSubStatusList();
		request.setAttribute("substatuslist",substatusList);
		return "../LoadSubStatusListing";

	}
	@GetMapping("/createSubStatus.erwin")
	public String create() {
		
		SubStatusService statusService =new SubStatusService();
		
		// The add form receives status names from the sub-status service as statusNames.
		String statusNames=statusService.getStatusNames();
		request.setAttribute("statusNames",statusNames );
		return "AddSubStatus";
	}
	
	@PostMapping("/addSubStatus.erwin")
	public String add(SubStatusForm subStatusForm) {
           UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
           String userId = userDetails.getUserId();
           SubStatusService subStatusService = new SubStatusService();
           RequestStatus requestStatus = subStatusService.createSubStatus(subStatusForm,userId);
           // A failure message without "Create failed" is tagged authfailure, otherwise dbfailure.
           // For example, message "Create failed" with number 3 yields "dbfailure`Create
           // failed`3".
           if(requestStatus.isRequestSuccess()){
               request.setAttribute("List","Sub State  is successfully created");
               request.setAttribute("option", "substatus");
               return "Successpage";
            }else if(requestStatus.getStatusMessage().indexOf("Create failed")==-1){
                request.setAttribute("errorMessage","authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());

            }else{
                request.setAttribute("errorMessage","dbfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
            }
	        return "dberror";
	}
	@GetMapping("/editSubStatus.erwin")
	public String edit(@RequestParam(name="subStatusId") String subStatusId) throws IllegalAccessException, InvocationTargetException {
           SubStatusService service = null;
           SubStatusForm existingSubStatus = null;
           SubStatusForm subStatusForm = new SubStatusForm();
           if(subStatusId!=null){
               service = new SubStatusService();
               existingSubStatus = service.getSubStatus(subStatusId);
		       // The edit view gets every status name through getAllStatusNames.
		       String statusNames=service.getAllStatusNames();
		       request.setAttribute("statusNames",statusNames);
               // The loaded sub-status is copied onto a fresh form. Its sub-status name is then
               // stored under statusName, the same key StatusAction uses for a status name.
               BeanUtils.copyProperties(subStatusForm,existingSubStatus);
               request.setAttribute("subStatusId", subStatusForm.getSubStatusId());
		       request.setAttribute("statusName", subStatusForm.getSubStatusName() );
           }
           return "EditSubStatus";
	}
	
	@PostMapping("/updateSubStatus.erwin")
	public String update(SubStatusForm subStatusForm){

	       UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	       String userId = userDetails.getUserId();
	       SubStatusService subStatusService = new SubStatusService();
	       RequestStatus requestStatus = subStatusService.updateSubStatus(subStatusForm,userId);
	       // Update failures are tagged on "Update failed" instead of "Create failed".
	       if(requestStatus.isRequestSuccess()){
			    request.setAttribute("List","Sub State  is successfully updated");
                request.setAttribute("option", "substatus");
		        return "Successpage";
	       }
		
		   // A failed update sets an error message and shows the error page.
		   request.setAttribute("errorMessage",(requestStatus.getStatusMessage().indexOf("Update failed")==-1?"authfailure`":"dbfailure`")+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
		   return "dberror";
	}
	
    @PostMapping("/substatusaction/deleteSubStatus.erwin")
	public String delete(){
    	RequestStatus requestStatus ;
	    String subStatusId = request.getParameter("subStatusId");
		// Without subStatusId nothing is deleted and responseText stays unset; otherwise it is
		// "true" or "false".
		if(subStatusId!=null){
		   SubStatusService subStatusService = new SubStatusService();
		   requestStatus = subStatusService.deleteSubStatus(subStatusId);
		   if(requestStatus.isRequestSuccess()){
		       request.setAttribute("responseText","true");
		   }else {
		       request.setAttribute("responseText","false");
		   }
		}
		return "../responsePage";
	}


}
