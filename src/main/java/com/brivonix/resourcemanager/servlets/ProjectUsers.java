/*
 * Serves project team screens: it lists members, offers users not yet in the project for adding,
 * saves new members, edits a member's role and responsibilities, removes members and shows member
 * details. Writes go through ProjectDocumentService, and lookups through ProjectHelper and static
 * UserDetailsBuilder methods. Each write returns "../responsePage" with a "responseText" of the
 * form "true`message" or "false`message", built by string concatenation of the boolean result and
 * a localized text.
 */
package com.brivonix.resourcemanager.servlets;

import com.ads.forms.ProjectUserForm;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.LanguageUtil;
import com.security.BaseSecureController;
import com.security.ProjectDocumentService;
import com.security.UserDetailsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * @description: class to manage project users
 */
@Controller
@RequestMapping("/ProjectUsers")
public class ProjectUsers extends BaseSecureController {
	
	private static final Logger logger = LogManager.getLogger(ProjectUsers.class);

	public String menuToolbar() {
		return "menu";
	}
	
	/**
	 * @description Method to get Project Team Members
	 * 
	 * @return String
	 */

	@GetMapping("/getProjectUsers.erwin")
	public String getProjectUsers() {
		
		String projectId = request.getParameter("projectId");
		ProjectHelper projectHelper = new ProjectHelper();
		// The whole project object is exposed, and the view reads its users from it.
		request.setAttribute("projectUsers", projectHelper.getProjectById(projectId));
		return "../loadProjectUsers";
	}
	
	/**
	 * @description: Method to get user details to display in Add User List
	 */
	@GetMapping("/getAllProjectUsers.erwin")
	public String getAllProjectUsers(){
		
		ProjectUserForm userForm = new ProjectUserForm();
				
		String projectId = request.getParameter("projectId");
		// Users that can be added are all available users minus those already in the project.
		List<String> availableUsers = UserDetailsBuilder.getAvailableUsers();
	
		List<String> projectUsersList = UserDetailsBuilder.getSelectedProjectUsers(projectId);
		
		// A null member list stops the request with a RuntimeException instead of offering every
		// user.
		if(projectUsersList == null){
			throw new RuntimeException("Invalid projectUsersList");
		}
		
		for(String projUser:projectUsersList){
			// For example, available [a, b, c] and project members [b] leave [a, c]. Each remove
			// drops only the first matching entry.
			if(availableUsers.contains(projUser)){
				availableUsers.remove(projUser);
			}
		}
		
		// The project's users with their roles are exposed as "Users" next to the form.
		List<UserDetails> userRolesList = UserDetailsBuilder.getProjectUserRoles(projectId);
		
		request.setAttribute("Users", userRolesList);
		userForm.setProjectId(projectId);
		userForm.setAvailableUsersList(availableUsers);
		userForm.setSelectedUsersList(projectUsersList);

		request.setAttribute("ProjectUserForm", userForm);
		
		return "../addNewProjectUser";
	}
	
	/**
	 * @description Method to save the Project User
	 * @category Business
	 * @param projUserForm
	 * @return String
	 */
	
	@PostMapping("/addProjectUserById.erwin")
	public String addProjectUserById(ProjectUserForm projUserForm) {
		
		// allUsers is a comma-separated list of user ids; setprojectUsers turns it into UserVo
		// entries.
		String allUsers = request.getParameter("allUsers");
		// A UserDetails object must be in the session; without one, getUserId throws a
		// NullPointerException.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String createdBy = userDetails.getUserId();
		String projectId = projUserForm.getProjectId();
		
		ProjectUserVo projectUser = new ProjectUserVo();
		
		ProjectDocumentService contextProjectDocService = new ProjectDocumentService();
		
		projectUser.setProjId(projectId);
		projectUser.setCreatedBy(createdBy);
	
		
		setprojectUsers(projectUser, allUsers);
		boolean bSuccess = contextProjectDocService.addProjectUsers(projectUser);
		if(bSuccess)
			{
			// Concatenating the boolean makes the first field the literal text "true" or "false".
			request.setAttribute("responseText", bSuccess + "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susaddnewprjuser"));			
			}
		else
			request.setAttribute("responseText", bSuccess + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.expoccurnotsaveprjusrs"));
		
		return "../responsePage";
	}
	/**
	 * @Description: Loads the project user details together with the user's roles
	 */
	@GetMapping("/getProjectUserById.erwin")
	public String getProjectUserById() {
		String projectUserId = request.getParameter("projectUserId");
		String projectId = request.getParameter("projectId");
		// The project id comes from the request parameter, or else from a request attribute set by
		// code that forwarded here.
		if(projectId==null)
			projectId = (String) request.getAttribute("projectId");
		ProjectDocumentService projectDocService = new ProjectDocumentService();
		UserDetailsBuilder userDetailsBuilder = new UserDetailsBuilder();
		projectDocService.loadProjectUser(projectId,projectUserId);
		// the users of the project with their roles, as getAllProjectUsers loads them
		List<UserDetails> roles = UserDetailsBuilder.getProjectUserRoles(projectId);
		ProjectHelper projectHelper = new ProjectHelper();
		// The form holding the member's current details is loaded after loadProjectUser has been
		// called with the same ids.
		ProjectUserForm projectUserForm = projectHelper.getProjectUserDetailsById(projectId, projectUserId);
		request.setAttribute("allRolesForUser", roles);
		request.setAttribute("ProjectUserForm", projectUserForm);

		return "../EditProjectUserDetails";
	}


	/**
	 * @description Edit Project User, saving Roles of User
	 * 
	 * @return String
	 */
	@PostMapping("/editProjectUser.erwin")
	public String editProjectUser(ProjectUserForm editUserForm){
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String modifiedBy = userDetails.getUserId();
		
		// The role and responsibilities strings are passed on as received, without parsing.
		String userId = editUserForm.getUserId();
		String assignedResponsibilties = editUserForm.getAssignedResponsibilities();
		String assignedRole = editUserForm.getAssignedUserRoles();
		String projectId = editUserForm.getProjectId();

		ProjectUserVo projectuservo = new ProjectUserVo();
		
		projectuservo.setUserId(userId);
		projectuservo.setAssignedRole(assignedRole);
		projectuservo.setAssignedResponsibilties(assignedResponsibilties);
		projectuservo.setProjId(projectId);
		projectuservo.setLastModifiedBy(modifiedBy);
		
		ProjectDocumentService projectDocService = new ProjectDocumentService();
		// A false result selects the localized failure message; the first response field becomes
		// "false".
		boolean isProjectUserdetailsUpdated = projectDocService.updateProjectUser(projectuservo);	
		if(isProjectUserdetailsUpdated)
		{
			request.setAttribute("responseText", isProjectUserdetailsUpdated + "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susupdateprjusr"));			
		}
		else
		{
			request.setAttribute("responseText", isProjectUserdetailsUpdated + "`" + LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotmodifyprjusr"));
		}
			
		return "../responsePage";
	}
	
	/**
	 * @description Method to Delete Project User
	 * @category Business
	 * @return String
	 */
	@PostMapping("/deleteProjectUser.erwin")
	public String deleteProjectUser() {
		String userId = request.getParameter("userId");
		 String projectId = request.getParameter("projectId");	
		 
		ProjectDocumentService projectDocService = new ProjectDocumentService();
		// Removal is keyed by both project id and user id, and only the boolean result is
		// reported.
		boolean isUserDeleted = projectDocService.removeProjectUser(projectId, userId);
		if(isUserDeleted)
			request.setAttribute("responseText", isUserDeleted + "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.susdeluser"));
		else 
			request.setAttribute("responseText", isUserDeleted + "`"+ LanguageUtil.getLangProperty(session, "com.ads.mm.stb.alert.exeoccurnotdelprjusr"));
		return "../responsePage";
	}
	/**
	 *@category Business
	 *@description  Method to view the information of selected project user
	 *@return String
	 */
	@SneakyThrows
	public String getProjectUserViewById() {
		String projectUserId = request.getParameter("projectUserId");
		String projectId = request.getParameter("projectId");
		// Same parameter-then-attribute fallback as in getProjectUserById. This method has no
		// request mapping of its own.
		if(projectId==null)
			projectId = (String) request.getAttribute("projectId");
		ProjectDocumentService projectDocService = new ProjectDocumentService();
		projectDocService.loadProjectUser(projectId,projectUserId);
		ProjectHelper projectHelper = new ProjectHelper();
		ProjectUserForm projectUserForm = projectHelper.getProjectUserDetailsById(projectId, projectUserId);
		  // Copies the loaded values into a form owned by this request and exposes it to the view.
		  ProjectUserForm viewForm = new ProjectUserForm();
		  // Commons BeanUtils takes the destination first and the source second. Its checked
		  // reflection exceptions escape unchecked through @SneakyThrows.
		  BeanUtils.copyProperties(viewForm,projectUserForm);  
		  request.setAttribute("ProjectUserForm", viewForm);
		
		return "../ProjectUserDetails";
	}
	
	public void setprojectUsers(ProjectUserVo projectuser, String allUsers){
		
		// StringTokenizer skips empty tokens and does not trim. So "u1,,u2" yields two users, "u1,
		// u2" yields "u1" and " u2", and an empty string yields an empty list. A null allUsers
		// throws a NullPointerException.
		StringTokenizer st = new StringTokenizer(allUsers, ",");
		List<UserVo> usersIdList = new ArrayList<>();
		
		while(st.hasMoreTokens())
		{
			String userId = st.nextToken();
			
			UserVo userVo = new UserVo();
			userVo.setUserId(userId);
			usersIdList.add(userVo);
		}
		
		// The new list replaces whatever user list the value object held before.
		projectuser.setUsersId(usersIdList);
		
		
	}
	
	@GetMapping("/loadProjectUserDetailsView.erwin")
	public String loadProjectUserDetailsView(){
		
		String projectUserId = request.getParameter("projectUserId");
		String projectId = request.getParameter("projectId");
		ProjectDocumentService projectDocService = new ProjectDocumentService();
		// The member's details come back as a string map, which the view reads under
		// "projectUserDetails".
		HashMap<String, String> projectUserDetails = projectDocService.getProjectUserDetails(projectId, projectUserId);
		request.setAttribute("projectUserDetails", projectUserDetails);
		return "../ProjectUserDetails";
		
	}
	
}
