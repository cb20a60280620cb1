/*
 * Handles creating, editing, deleting and locating requirement subjects. Each endpoint builds a
 * SubjectService for the session user. The form loader fills attributes for the
 * /RequirementsManager/NewRQMSubject view, including sibling subject names for duplicate checks;
 * the other endpoints put a result string in responseText for ../responsePage.
 */
package com.ads.requirementsmanager.action;

import com.ads.requirementsmanager.form.RQMSubjectForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.SubjectService;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping(value = "/rqmsubjectaction")
public class RQMSubjectAction extends BaseSecureController {		
	
	@SneakyThrows
	@GetMapping("/loadNewSubjectForm.erwin")
	public String loadNewSubjectForm(@RequestParam(name = "subjectId", required = false) String subjectId,
	                                  @RequestParam(name = "projectId", required = false) String projectId,
	                                  @RequestParam(name = "parentSubjectId", required = false) String parentSubjectId) {
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
		SubjectService subjectService = new SubjectService(usersession);
		ArrayList<String> allSubNames = new ArrayList<String>();
		if ("new".equalsIgnoreCase(formMode)) {
			// creating new subject
			// get all subject names.
		    
				List<RQMSubjectForm> allSubjectFormlst = SubjectService.listSubjects(projectId, subjectId);
				if (allSubjectFormlst != null && !allSubjectFormlst.isEmpty()) {
					// fetch name alone for checking duplicate name
					for (RQMSubjectForm subject : allSubjectFormlst) {
						allSubNames.add(subject.getRqmSubjectName());
					}
				}
			request.setAttribute("formMode", "new");
			request.setAttribute("rqmParentSubjectId", subjectId);
			request.setAttribute("rqmProjectId", projectId);
			request.setAttribute("allSubjectNames", allSubNames);
			
		} else  {
			// In edit mode siblings are listed under parentSubjectId; the loaded subject is
			// checked for null only after that listing.
			RQMSubjectForm subjectform = SubjectService.getSubjectById(Integer.parseInt(subjectId));
			List<RQMSubjectForm> allSubjectFormlst = SubjectService.listSubjects(projectId, parentSubjectId);
			if (allSubjectFormlst != null && !allSubjectFormlst.isEmpty()) {
				// fetch name alone for checking duplicate name
				for (RQMSubjectForm subject : allSubjectFormlst) {
					allSubNames.add(subject.getRqmSubjectName());
				}
			}

			if (subjectform == null) {
				throw new Exception("Invalid rqmSubjectForm");
			}
			// Dropping its own name keeps an unchanged name from being flagged; only the first
			// equal entry is removed.
			allSubNames.remove(subjectform.getRqmSubjectName());
			request.setAttribute("rqmSubjectForm", subjectform);
			request.setAttribute("allSubjectNames", allSubNames);
			
			request.setAttribute("formMode", "edit");
		}
		return "/RequirementsManager/NewRQMSubject";
	}

	
	@PostMapping("/insertNewRQMSubject.erwin")
	public String insertNewRQMSubject(RQMSubjectForm rqmSubjectForm) {
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		SubjectService subjectService = new SubjectService(usersession);
		RequestStatus requestStatus = subjectService.createSubject(rqmSubjectForm);
		// Reply is success`message with the status user object appended as a third field.
		request.setAttribute("responseText",requestStatus.isRequestSuccess() + "`"+requestStatus.getStatusMessage()+ "`" + requestStatus.getUserObject());
		return "../responsePage";
	}

	@PostMapping("/updateRQMSubject.erwin")
	public String updateRQMSubject(RQMSubjectForm rqmSubjectForm) {
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		SubjectService subjectService = new SubjectService (usersession);
		RequestStatus requestStatus = subjectService.updateSubject(rqmSubjectForm);
		// Unlike the other endpoints, this reply carries only the status message, with no success
		// flag.
		request.setAttribute("responseText", requestStatus.getStatusMessage());
		return "../responsePage";
	}

	@PostMapping("/deleteRQMSubject.erwin")
	public String deleteRQMSubject(@RequestParam(name = "subjectId", required = false) String subjectId) {
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		SubjectService subjectService = new SubjectService(usersession);
		// A missing subjectId reaches parseInt as null and throws NumberFormatException; a null
		// status becomes a RuntimeException.
		RequestStatus reqStatus = subjectService.deleteSubject(Integer.parseInt(subjectId));
		if (reqStatus != null) {
			request.setAttribute("responseText",reqStatus.isRequestSuccess() + "`"+reqStatus.getStatusMessage());
		} else {
			throw new RuntimeException("Invalid reqStatus");
		}		
		return "../responsePage";
	}

	@PostMapping("/getSubjectHeirarchyIds.erwin")
	public String getSubjectHeirarchyIds(@RequestParam(name = "subjectId", required = false) String subjectId) {
		UserDetails usersession = (UserDetails) session.getAttribute("userDetails");
		SubjectService sService = new SubjectService(usersession);
		// The id is passed as the raw string, and the hierarchy text is returned unchanged.
		String subPath = SubjectService.getSubjectHierarchyIds(subjectId);
		request.setAttribute("responseText", subPath);
		return "../responsePage";
	}	
}
