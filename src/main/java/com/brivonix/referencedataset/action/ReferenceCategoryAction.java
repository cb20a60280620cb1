/*
 * Serves the reference-category tree: category create, rename, delete, name validation, tree and
 * subtree loading, user assignment to category folders, audit history and global search. Most
 * handlers copy the bound ReferenceCategoryForm into a ReferenceCategory with BeanUtils
 * (destination first) and call a new RefTreeService, sometimes through the RefCategoryProvider
 * type. Results reach the client in one of two ways. Some are set as "responseText" and rendered
 * by responsePage. The @ResponseBody handlers return them directly. The acting user's id comes
 * from the session's "userDetails" attribute, and a missing attribute causes a
 * NullPointerException at getUserId.
 */
package com.brivonix.referencedataset.action;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.referencedataset.actionform.ReferenceCategoryForm;
import com.brivonix.referencedataset.dto.ReferenceCategory;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.InputSanitizer;
import com.security.RefCategoryProvider;
import com.security.AuditHistoryService;
import com.security.RefTreeService;
import com.security.BaseSecureController;

import java.sql.Timestamp;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ReferenceCategoryAction extends BaseSecureController {
	
	@GetMapping("/referenceDataset.erwin")
	public String referenceDataset(){
		// Opens the reference-dataset page. No service call is made.
		return "referencedatamanager/ReferenceDataSet";
	}
	
	@SneakyThrows
	@PostMapping("/ReferenceCategory/addReferenceCategory.erwin")
	public String addReferenceCategory(ReferenceCategoryForm refCategoryForm){
		CommonDao commonDao=new CommonDao();
		// The creation time comes from CommonDao, and createdBy and createdDate are set on the
		// form before the copy so that addCategory sees them.
		Timestamp currentTS=commonDao.getDateTime();
		UserDetails userdetails=(UserDetails)session.getAttribute("userDetails");
		refCategoryForm.setCreatedBy(userdetails.getUserId());
		refCategoryForm.setCreatedDate(currentTS.toString());
		RefCategoryProvider categoryProvider=new RefTreeService();
		ReferenceCategory referenceCategory=new ReferenceCategory();
		BeanUtils.copyProperties(referenceCategory,refCategoryForm);
		RequestStatus requestStatus=categoryProvider.addCategory(referenceCategory);
		if(requestStatus.isRequestSuccess()){
			// On success the new category's id follows the backtick, for example "success`42".
			// Failures use the same rule as elsewhere: a message without "Create failed" means
			// authfailure, and otherwise dbfailure, each followed by the message and status
			// number.
			request.setAttribute("responseText", "success`"+requestStatus.getId());
		}else{
			if(requestStatus.getStatusMessage().indexOf("Create failed")==-1){
				request.setAttribute("responseText", "authfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
			}
			else{
				request.setAttribute("responseText", "dbfailure`"+requestStatus.getStatusMessage()+"`"+requestStatus.getStatusNumber());
			}
		}
		return "../responsePage";
		
	}

	@GetMapping("/ReferenceCategory/loadReferenceCategories.erwin")
	public String loadReferenceCategories(){
		RefTreeService referenceCategoryService = new RefTreeService();
		List<ReferenceCategory> referenceTreeList = referenceCategoryService.listCategories();
		request.setAttribute("refCategoryList", referenceTreeList);
		// Loads the top-level categories under loadFlag REFCATEGORIES, which the tree view uses to
		// tell this load apart from a subcategory load.
		request.setAttribute("loadFlag", "REFCATEGORIES");
		return "../referencedatamanager/ReferenceDSTree";
	}

	@GetMapping("/ReferenceCategory/loadReferenceSubCategories.erwin")
	public String loadReferenceSubCategories(){
		RefTreeService treeService = new RefTreeService();
		// The "id" parameter is parsed twice, once for the service and once for the echoed
		// attribute. If it is missing or not numeric, parsing throws NumberFormatException.
		List<ReferenceCategory> referenceTreeList = treeService.listSubCategories(Integer.parseInt(request.getParameter("id")));
		request.setAttribute("refCategoryList", referenceTreeList);
		request.setAttribute("loadFlag", "SUBCATEGORIES");
		request.setAttribute("id",Integer.valueOf(request.getParameter("id")));
		return "../referencedatamanager/ReferenceDSTree";
	}
	
	@GetMapping("/ReferenceCategory/loadReferenceCategoriesTree.erwin")
	public String loadReferenceCategoriesTree(){
		RefTreeService refTreeService = new RefTreeService();
		// Loads the same subcategory data as loadReferenceSubCategories but renders it in the
		// reference-table loader view.
		List<ReferenceCategory> categoriesList = refTreeService.listSubCategories(Integer.parseInt(request.getParameter("id")));
		request.setAttribute("refCategoryList", categoriesList);
		request.setAttribute("loadFlag", "SUBCATEGORIES");
		request.setAttribute("id",Integer.valueOf(request.getParameter("id")));
		return "../referencedatamanager/LoadRDMReferenceTable";
	}

	@SneakyThrows
	@PostMapping("/ReferenceCategory/validateReferenceCategoryName.erwin")
	public String validateReferenceCategoryName(ReferenceCategoryForm refCategoryForm){
		String mode = request.getParameter("mode");
		RefCategoryProvider refCategoryProvider = new RefTreeService();
		ReferenceCategory category = new ReferenceCategory();
		BeanUtils.copyProperties(category,refCategoryForm);
		// When there is no mode parameter, the name is checked as new. Any mode value turns the
		// request into a rename check against the oldName parameter.
		if(null==mode){
			request.setAttribute("responseText", refCategoryProvider.checkNameAvailable(category));
		}else {
			String oldName = request.getParameter("oldName");
			request.setAttribute("responseText", refCategoryProvider.checkNameChange(category,oldName));
		}
		return "../responsePage";
	}

	@SneakyThrows
	@PostMapping("/ReferenceCategory/getRefernceCategoryNameandDesc.erwin")
	@ResponseBody
	public String getRefernceCategoryNameandDesc(ReferenceCategoryForm refCategoryForm){
		RefCategoryProvider refCategoryProvider=new RefTreeService();
		ReferenceCategory referenceCategory=new ReferenceCategory();
		BeanUtils.copyProperties(referenceCategory,refCategoryForm);
		ReferenceCategory category = refCategoryProvider.getCategoryNameAndDesc(referenceCategory);
		// Name and description are joined with a colon and then JavaScript-encoded. Name "Geo" and
		// description "Codes" give "Geo:Codes" before encoding. If getCategoryNameAndDesc returns
		// null, this line throws a NullPointerException.
		return ESAPI.encoder().encodeForJavaScript(category.getReferenceCategoryName()+":"+category.getReferenceCategoryDesc());
	}

	@SneakyThrows
	@PostMapping("/ReferenceCategory/editReferenceCategory.erwin")
	@ResponseBody
	public boolean editReferenceCategory(ReferenceCategoryForm refCategoryForm){
		System.out.println(request.getRequestId());
		ReferenceCategory category=new ReferenceCategory();
		RefCategoryProvider refCategoryProvider=new RefTreeService();
		UserDetails userdetails=(UserDetails)session.getAttribute("userDetails");
		// modifiedBy must be set on the form before the copy. The boolean from updateCategory
		// becomes the response body.
		refCategoryForm.setModifiedBy(userdetails.getUserId());
		BeanUtils.copyProperties(category,refCategoryForm);
		return refCategoryProvider.updateCategory(category);
	}
	
	@SneakyThrows
	@PostMapping("/ReferenceCategory/deleteReferenceCategory.erwin")
	@ResponseBody
	public boolean deleteReferenceCategory(ReferenceCategoryForm refCategoryForm){
		ReferenceCategory category=new ReferenceCategory();
		UserDetails userdetails=(UserDetails)session.getAttribute("userDetails");
		// The acting user's id travels to deleteCategory in createdBy. Only the success flag of
		// the returned status reaches the client.
		refCategoryForm.setCreatedBy(userdetails.getUserId());
		BeanUtils.copyProperties(category,refCategoryForm);
		RefTreeService refCategoryProvider=new RefTreeService();
		RequestStatus status = refCategoryProvider.deleteCategory(category);
		return  status.isRequestSuccess();
	}
	@SneakyThrows
	@PostMapping("/ReferenceCategory/isReferenceCategoryEligibleToDelete.erwin")
	@ResponseBody
	public boolean isReferenceCategoryEligibleToDelete(ReferenceCategoryForm refCategoryForm){
		ReferenceCategory category=new ReferenceCategory();
		// The eligibility check carries no user id; it passes only the fields copied from the
		// form.
		BeanUtils.copyProperties(category,refCategoryForm);
		RefTreeService refCategoryProvider=new RefTreeService();
		return refCategoryProvider.isEligibleToDelete(category);
	}
	
	@GetMapping("/ReferenceCategory/getAuditHistory.erwin")
	public String getAuditHistory(){
		AuditHistoryService auditHistoryService=new AuditHistoryService();
		// getHistory takes no argument, so the view receives whatever full list the service
		// returns.
		request.setAttribute("historyList", auditHistoryService.getHistory());
		return "../referencedatamanager/RDMAuditHistory";
	}
	
	@GetMapping("/doGlobalSearch.erwin")
	public String doGlobalSearch(){
		String searchText=request.getParameter("searchString");
		String searchFilter=request.getParameter("filterOptions");
		// The search text is sanitized and then HTML-escaped before it is echoed, while the filter
		// goes through its own sanitizeFilter.
		request.setAttribute("searchString", ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(searchText)));
		request.setAttribute("filterOptions", InputSanitizer.sanitizeFilter(searchFilter));
		return "/referencedatamanager/RDMGlobalSearch";
	}
	
	@SneakyThrows
	@GetMapping("/ReferenceCategory/assignUsersToFolder.erwin")
	public String assignUsersToFolder(ReferenceCategoryForm categoryForm){
		ReferenceCategory category = new ReferenceCategory();
		BeanUtils.copyProperties(category, categoryForm);
		RefTreeService refProvider = new RefTreeService();
		// This copy runs the other way: the assigned-users result overwrites same-named properties
		// on the form. The view then receives request input and service data together under the
		// attribute "ReferenceCatagoryForm".
		BeanUtils.copyProperties(categoryForm, refProvider.getAssignedUsers(category));
		request.setAttribute("ReferenceCatagoryForm", categoryForm);
		return "../referencedatamanager/AssignUserToFolder";
	}
	
	@SneakyThrows
	@PostMapping("/ReferenceCategory/doAssingUsersToFolder.erwin")
	public String doAssingUsersToFolder(ReferenceCategoryForm categoryForm){
		UserDetails userdetails = (UserDetails)session.getAttribute("userDetails");
		ReferenceCategory category = new ReferenceCategory();
		RefCategoryProvider refProvider = new RefTreeService();
		// The session user is recorded as both creator and modifier of the assignment.
		categoryForm.setCreatedBy(userdetails.getUserId());
		categoryForm.setModifiedBy(userdetails.getUserId());
		BeanUtils.copyProperties(category, categoryForm);
		RequestStatus status = refProvider.assignUsers(category);
		request.setAttribute("responseText", status.isRequestSuccess());
		return "../responsePage";
	}
	
	@SneakyThrows
	@PostMapping("/ReferenceCategory/isUserAssigned.erwin")
	public String isUserAssigned(ReferenceCategoryForm categoryForm){
		UserDetails userdetails = (UserDetails)session.getAttribute("userDetails");
		categoryForm.setCreatedBy(userdetails.getUserId());
		ReferenceCategory category = new ReferenceCategory();
		BeanUtils.copyProperties(category, categoryForm);
		RefCategoryProvider refProvider = new RefTreeService();
		// The FAILURE default is replaced in both branches below.
		RequestStatus status = RequestStatus.FAILURE;
		//users with the master permission skip the assignment check and always get success.
		if(AppSecurity.isPermitted("com.ads.master", userdetails)){
			status = RequestStatus.SUCCESS;
		}else{
			status = refProvider.isUserAssigned(category);
		}
		request.setAttribute("responseText", status.isRequestSuccess());
		return "../responsePage";
	}
	
	@GetMapping("/ReferenceCategory/loadRDMRefTableTreeContextMenu.erwin")
	public String loadRDMRefTableTreeContextMenu(){
		return "../referencedatamanager/RDMTableTreeContextMenu" ;
	}
	
	@SneakyThrows
	@PostMapping("/ReferenceCategory/retractUsers.erwin")
	public String retractUsers(ReferenceCategoryForm categoryForm){
		ReferenceCategory category = new ReferenceCategory();
		BeanUtils.copyProperties(category, categoryForm);
		RefTreeService refProvider = new RefTreeService();
		RequestStatus status = refProvider.retractUsers(category);
		// Success flag and id are joined by a colon, for example "true:7".
		request.setAttribute("responseText", status.isRequestSuccess()+":"+status.getId());
		return "../responsePage" ;
	}
	
	@SneakyThrows
	@PostMapping("/ReferenceCategory/getFolderUsers.erwin")
	public String getFolderUsers(ReferenceCategoryForm categoryForm){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		categoryForm.setCreatedBy(userDetails.getUserId());
		ReferenceCategory category = new ReferenceCategory();
		BeanUtils.copyProperties(category, categoryForm);
		RefTreeService refService = new RefTreeService();
		// Only the selected-users list of the result is kept, as a raw List in responseText. How
		// it is rendered depends on responsePage.
		List userDetailss = refService.getFolderUsers(category).getSelectedUsersList(); 
		request.setAttribute("responseText", userDetailss);
		return "../responsePage" ;
	}

}
