/*
 * Drives the status (state) screens: listing, the add and edit forms, and saving, updating and
 * deleting through a new StatusService per request. A successful save sets List and option for
 * Successpage. A failed save sets errorMessage to a backtick-joined string of a failure kind, the
 * service message and the status number, and shows dberror. Deletion answers with the text true or
 * false on responsePage.
 */
package com.brivonix.util;

import com.ads.forms.StatusForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.StatusService;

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
 * Listing and delete are mapped under /statusaction, while create, add, edit and update are mapped
 * at the root.
 */
@Controller
public class StatusAction extends BaseSecureController {



	private static final Logger logger = LogManager.getLogger(StatusAction.class);

	@GetMapping("/statusaction/listingStatus.erwin")
	public String listing(){
		StatusService statusService = new StatusService();
		List statusList = statusService.getStatusList();
		request.setAttribute("statuslist",statusList);
		return "../loadStatusListing";

	}
	@GetMapping("/createStatus.erwin")
	public String create() {
		StatusService statusService =new StatusService();
		// The service's names string reaches the AddStatus view as statusNames.
		String statusNames=statusService.getStatusNames();
		request.setAttribute("statusNames",statusNames );
		return "AddStatus";
	}

	@PostMapping("/addStatus.erwin")
	public String add(StatusForm statusForm) {
           UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
           String userId = userDetails.getUserId();
           StatusService statusService = new StatusService();
           RequestStatus requestStatus = statusService.createStatus(statusForm,userId);
           // A failure message without "Create failed" is tagged authfailure, and one containing
           // it is tagged dbfailure. For example, message "Create failed" with number 5 gives
           // "dbfailure`Create failed`5".
           if(requestStatus.isRequestSuccess()){
               request.setAttribute("List","State  is successfully created");
               request.setAttribute("option", "status");
               return "Successpage";
            }else if(requestStatus.getStatusMessage().indexOf("Create failed")==-1){
                request.setAttribute("errorMessage","authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());

            }else{
                request.setAttribute("errorMessage","dbfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
            }
	        return "dberror";
	}
	@GetMapping("/editStatus.erwin")
	public String edit(@RequestParam(name="statusId") String statusId) throws IllegalAccessException, InvocationTargetException {
           StatusService service = null;
           StatusForm existingStatus = null;
           StatusForm statusForm = new StatusForm();
           if(statusId!=null){
               service = new StatusService();
               existingStatus = service.getStatus(statusId);
		       // The edit view gets its names from getAllStatusNames, while the add form uses
		       // getStatusNames.
		       String statusNames=service.getAllStatusNames();
		       request.setAttribute("statusNames",statusNames);
               // BeanUtils.copyProperties copies onto its first argument, so the loaded status
               // fills the fresh form whose ID and name go to the view.
               BeanUtils.copyProperties(statusForm,existingStatus);
               request.setAttribute("statusId", statusForm.getStatusId());
		       request.setAttribute("statusName", statusForm.getStatusName() );
           }
           return "EditStatus";
	}

	@PostMapping("/updateStatus.erwin")
	public String update(StatusForm statusForm){

	       UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
	       String userId = userDetails.getUserId();
	       StatusService statusService = new StatusService();
	       RequestStatus requestStatus = statusService.updateStatus(statusForm,userId);
	       // Unlike add, failure tagging here keys on "Update failed": a message without it is
	       // tagged authfailure, and one containing it dbfailure.
	       if(requestStatus.isRequestSuccess()){
			   request.setAttribute("List","State is successfully updated");
               request.setAttribute("option", "status");
		       return "Successpage";
	       }

		   // A failed update sets an error message and shows the error page.
		   request.setAttribute("errorMessage",(requestStatus.getStatusMessage().indexOf("Update failed")==-1?"authfailure`":"dbfailure`")+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
		   return "dberror";
	}

    @PostMapping("/statusaction/deleteStatus.erwin")
	public String delete(){
    	RequestStatus requestStatus ;
	    String statusId = request.getParameter("statusId");
		// A missing statusId leaves responseText unset; otherwise the page receives "true" or
		// "false" from the delete result.
		if(statusId!=null){
		   StatusService statusService = new StatusService();
		   requestStatus = statusService.deleteStatus(statusId);
		   if(requestStatus.isRequestSuccess()){
		       request.setAttribute("responseText","true");
		   }else {
		       request.setAttribute("responseText","false");
		   }
		}
		return "../responsePage";
	}


}
