/*
 * Serves the business glossary catalog (category) screens. It returns category form JSON, saves,
 * updates and deletes categories, builds tree and role-group views, runs a global search, stores
 * layout and settings preferences, and exports Excel workbooks. Most handlers read parameters from
 * the inherited request, take UserDetails from the session attribute "userDetails" and delegate to
 * BusinessGlossaryCatalogService or a related manager. Each handler then does one of three things:
 * sets request attributes for a JSP view, writes JSON, XML or a workbook straight to the response,
 * or puts a backtick-separated responseText on the responsePage view. Global search leaves its
 * result lists in the session, so the search-result and export handlers depend on a search having
 * run first.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BGMCategoryForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;
import com.security.ObjectStatisticsReport;
import com.security.AssetAssociationDao;
import com.security.ApplicationConfig;
import com.security.BaseSecureController;
import com.security.BusinessTermMapper;
import com.security.BusinessGlossaryCatalogService;
import com.security.BusinessTermService;
import com.security.CustomTypeManager;
import com.security.KeyValueManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/bgmcategory")
public class BGMCategoryAction extends BaseSecureController {

	/*returns the details of a bgm category form as JSON*/
	@PostMapping(value="/getBGMCategory.erwin")
	@ResponseBody
	public String getBGMCategory() {
		// categoryId must be a decimal integer string, because Integer.parseInt below throws
		// NumberFormatException on null or non-numeric text.
		String categoryId  = request.getParameter("categoryId");
		String objectTypeId = request.getParameter("categoryTypeId");
		String formMode =  request.getParameter("formMode");
		
		BusinessGlossaryCatalogService bgmService=null;
		JSONObject formJson = null;		
		
		UserDetails userDetails= (UserDetails)session.getAttribute("userDetails");
		bgmService = new BusinessGlossaryCatalogService(userDetails);
		// The service builds the whole form, including mode-dependent parts, from the id, the mode
		// and the user; this handler only serializes the result.
		formJson = bgmService.getCategoryFormJson(Integer.parseInt(categoryId), formMode,userDetails);
			
		return formJson.toString();
	}

	/*this method is to save new bgm category*/
	@PostMapping(value="/saveBGMCategory.erwin")
	public String saveBGMCategory(BGMCategoryForm categoryForm) {
		
		// userDetails is assigned to the service field instead of passed to a constructor, so it
		// must be set before saveCategory runs.
		BusinessGlossaryCatalogService bgmService= new BusinessGlossaryCatalogService();
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		bgmService.userDetails = userDetails;
		RequestStatus status;

		// A parent id of 0 is stored as -1, so a category with parent 0 is saved at the top level;
		// parent 5 stays 5.
		categoryForm.setParentCategoryId((categoryForm.getParentCategoryId()==0) ? -1:categoryForm.getParentCategoryId());
		
		// Key values are saved only after this save succeeds, because they are attached to the
		// category id the save produces.
		status = bgmService.saveCategory(categoryForm);
		
		if(status.isRequestSuccess()){
			String kvJSON = categoryForm.getKeyValuesJSON();
			
			// The key-value step is skipped for an empty string or the exact text "[]"; any other
			// JSON, even an array with spaces inside, goes to the manager.
			if(!StringUtils.isEmpty(kvJSON) && !"[]".equals(kvJSON)) {
				KeyValueManager kvManager = new KeyValueManager(userDetails);
				// save keyvalues
				status = kvManager.addKeyValuesWithDependencies(categoryForm.getCategoryId()+"", 
						categoryForm.getCatalogTypeId()+"", kvJSON, userDetails.getUserId(), false);
				
				// The key-value status replaces the save status, so its success flag decides the
				// response, and the category id is copied back onto it for the success reply.
				status.setUserObject(categoryForm.getCategoryId());				
			}
		}
		
		// responseText fields are separated by backticks, for example "success`42" for category
		// 42, or "authfailure`<message>`<number>" when the message contains "Create failed".
		if(status.isRequestSuccess()){
			request.setAttribute("responseText","success`"+status.getUserObject());
		}else if (status.getStatusMessage().contains("Create failed")) {
			request.setAttribute("responseText","authfailure`"+status.getStatusMessage()+"`"+status.getStatusNumber());
		} else {
			request.setAttribute("responseText","dbfailure`");
		}	
		return "../responsePage";		

	}	
	
	/*this method is to update the existing bgm category*/
	@PostMapping(value="/updateBGMCategory.erwin")
	public String updateBGMCategory(BGMCategoryForm categoryForm) {
		BusinessGlossaryCatalogService catalogService = new BusinessGlossaryCatalogService();
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		catalogService.userDetails = userDetails;
		RequestStatus status;
		
		// Updates go through the same propose call the service uses for category assets, with null
		// and false as its first two arguments and the edited form as the third.
		status =catalogService.proposeCategoryAsset(null, false, categoryForm);
		
		if(status.isRequestSuccess()){
			String kvJSON = categoryForm.getKeyValuesJSON();
			
			// As in save, key values are written only after the category step succeeds, and the
			// key-value status then decides the reply.
			if(!StringUtils.isEmpty(kvJSON) && !"[]".equals(kvJSON)) {
				KeyValueManager kvManager = new KeyValueManager(userDetails);
				// save keyvalues
				status = kvManager.addKeyValuesWithDependencies(categoryForm.getCategoryId()+"", 
						categoryForm.getCatalogTypeId()+"", kvJSON, userDetails.getUserId(), false);
			}
		}
		if(status.isRequestSuccess()){
			// The success reply here uses status.getId(), not the user object used by save.
			request.setAttribute("responseText","success`"+status.getId());
		}else if (status.getStatusMessage().contains("Create failed")) {
			request.setAttribute("responseText","authfailure`"+status.getStatusMessage()+"`"+status.getStatusNumber());
		} else {
			request.setAttribute("responseText","dbfailure`");
		}	
		return "../responsePage";		
	}	
	
	@GetMapping(value = "/loadBGMCategoriesTree.erwin")
	public String loadBGMCategoriesTree() {
		// Missing parameters default to "-1", which stands for the root level in the branches
		// below, or to "false" for settingsPage.
		String settingsPage = request.getParameter("settingsPage") == null? "false" :request.getParameter("settingsPage");
		String categoryId  = request.getParameter("categoryId") == null? "-1" :request.getParameter("categoryId");
		String objectTypeId= request.getParameter("parentCategoryId")== null? "-1" :request.getParameter("parentCategoryId");
		String catalogTypeId= request.getParameter("catalogTypeId")== null? "-1" :request.getParameter("catalogTypeId");
		String associationFlag= request.getParameter("associationFlag");
		String assetModuleId= (request.getParameter("assetModuleId")== null ? "-1" : request.getParameter("assetModuleId"));
		String moduleName= request.getParameter("moduleName");
		// Module resolution example: no assetModuleId and moduleName "BUSINESS_GLOSSARY_MANAGER"
		// gives the glossary module id, and any other non-null name gives the marketplace id. With
		// no moduleName, the raw parameter is used again, which is null when absent.
		if("-1".equals(assetModuleId)){
			if(moduleName!=null){
				assetModuleId="BUSINESS_GLOSSARY_MANAGER".equals(moduleName) ? AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID
						: AMMObjectTypes.DATA_MARKETPLACE_ID;
			}else
				assetModuleId=request.getParameter("assetModuleId");
		}
		boolean isBGMTree  = ApplicationUtil.parseBoolean(request.getParameter("isBGMTree"));
		boolean isHomeViewNode  = ApplicationUtil.parseBoolean(request.getParameter("homeViewNode"));
		boolean isWithRoleGroups  = ApplicationUtil.parseBoolean(request.getParameter("withRoleGroups"));
		boolean isCustomViewNode  = ApplicationUtil.parseBoolean(request.getParameter("customViewNode"));

		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		// Users whose type is "DI" in any letter case get the proposed-assets node.
		boolean isDi  = "DI".equalsIgnoreCase(userDetails.getUserType()) ? true : false;
		BusinessGlossaryCatalogService bgmService = new BusinessGlossaryCatalogService(userDetails);
		List<BGMCategoryForm> categoriesList = bgmService.listCategories(Integer.parseInt(categoryId), Integer.parseInt(catalogTypeId));
		
		// Names are compared upper-cased, so "alpha" and "Alpha" sort together; lists of zero or
		// one entry are left as they are.
		if(categoriesList!=null && categoriesList.size()>1){
			Collections.sort(categoriesList, (BGMCategoryForm form1, BGMCategoryForm form2) ->
			form1.getCategoryName().toUpperCase().compareTo(form2.getCategoryName().toUpperCase()));
		}
		
		// A present associationFlag, whatever its value, drops categories with no business terms.
		// iterator.remove is used so the list can change during the loop without
		// ConcurrentModificationException, which requires a modifiable list.
		if(associationFlag!=null &&  categoriesList!=null){
			Iterator<BGMCategoryForm> categoryIterator = categoriesList.iterator();
			BGMCategoryForm form;
			while(categoryIterator.hasNext()){
				form = categoryIterator.next();
				if(form.getBgmTermCount()==0)
					categoryIterator.remove();
			}
		}
		// Root requests ("-1") build the main layout with custom-type nodes. settingsPage "true"
		// lists ALL custom types; any other value lists only ENABLED ones. childNodes is 1 only
		// for "false", so a value like "yes" gives ENABLED types and childNodes 0.
		if(("-1").equals(categoryId)) {
			request.setAttribute("loadFlag", "MAINLAYOUT");
			CustomTypeManager customtypemanager = new CustomTypeManager(userDetails);
			List customTypesList = customtypemanager.findCustomTypesWithFilter(Boolean.FALSE,
					"TRUE".equalsIgnoreCase(settingsPage) ? "ALL" : "ENABLED", assetModuleId);
			
			request.setAttribute("customNodes", customTypesList);
			request.setAttribute("settingsPage", settingsPage);
			request.setAttribute("childNodes", "false".equalsIgnoreCase(settingsPage) ? 1 : 0);
			request.setAttribute("isBGMTree", isBGMTree);
		}else {
			request.setAttribute("loadFlag", "SUBCATEGORIES");
		}
		// This tests the raw parameter, not the "-1" default, so it fires only when the request
		// carried no categoryId.
		if(StringUtils.isEmpty(request.getParameter("categoryId")))
			request.setAttribute("loadrootFlag", "DataSteward");
		
		// Get RoleIds
		List<String> roleIds = new ArrayList<>();
		userDetails.getRolesVo().forEach(rolesById -> roleIds.add(rolesById.getRoleId()));
		
		// Administrators never get role-group nodes, whatever withRoleGroups the request asked
		// for.
		if (roleIds.contains("com.ads.roles.Administrator")) {
			isWithRoleGroups = false;
		}

		request.setAttribute("homeViewNode", isHomeViewNode);
		request.setAttribute("proposedAssetsNode", isDi);
		request.setAttribute("customViewNode", isCustomViewNode);
		request.setAttribute("withRoleGroups", isWithRoleGroups);
		request.setAttribute("categoryId", categoryId);
		request.setAttribute("parentCategoryId", objectTypeId);
		request.setAttribute("categoriesList", categoriesList);
		request.setAttribute("isEnableStewardManager", Authorizer.isEnableStewardshipGoalsManager());
		return "../BusinessGlossaryManager/BusinessGlossaryTree";
	}	
	
	@GetMapping(value="/loadBgmCatalogsByType.erwin")
	public String loadBgmCatalogsByType() {

		// Stays false unless the permission check below grants the list-catalogs right.
		boolean viewCatalogPermitted = false;
		String categoryid = request.getParameter("categoryId");
		String nodeId = request.getParameter("nodeId");
		boolean formovement = ApplicationUtil.parseBoolean(request.getParameter("isForBGMMovingObjects"));
		// trimToEmpty turns a missing catalogTypeId into "", so the null checks below always pass
		// and the permission check always runs.
		String catalogTypeId = StringUtils.trimToEmpty(request.getParameter("catalogTypeId"));
		boolean isCustomViewNode = ApplicationUtil.parseBoolean(request.getParameter("customViewNode"));
		String itype = StringUtils.trimToEmpty(request.getParameter("objectTypeId"));
		String associationFlag= request.getParameter("associationFlag");

		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		BusinessGlossaryCatalogService bgmService = new BusinessGlossaryCatalogService(userDetails);
		List<BGMCategoryForm> categoriesList = null;
		// When rule catalogs are requested with the rules manager disabled, or policy catalogs
		// with the policies manager disabled, no categories are loaded and categoriesList stays
		// null.
		if(catalogTypeId!=null && ((AMMObjectTypes.BGM_RULE_CATALOG_ID .equals(catalogTypeId) && !Authorizer.isEnableBusinessRulesManager())
				|| (AMMObjectTypes.BGM_POLICY_CATALOG_ID .equals(catalogTypeId) && !Authorizer.isEnableBusinessPoliciesManager())))
				;
		else{
			// Categories load only when both ids are non-blank, and both must then parse as
			// integers.
			if (StringUtils.isNotBlank(categoryid) && StringUtils.isNotBlank(catalogTypeId) ) {
				categoriesList = bgmService.listCategories(Integer.parseInt(categoryid), Integer.parseInt(catalogTypeId));
			}
			if(categoriesList!=null && categoriesList.size()>1){
				Collections.sort(categoriesList, (BGMCategoryForm form1, BGMCategoryForm form2) ->
				form1.getCategoryName().toUpperCase().compareTo(form2.getCategoryName().toUpperCase()));
			}
		}
		if(associationFlag!=null && categoriesList!=null){
			Iterator<BGMCategoryForm> categoryIterator= categoriesList.iterator();
			BGMCategoryForm form;
			while(categoryIterator.hasNext()){
				form=categoryIterator.next();
				if(form.getBgmTermCount()==0)
					categoryIterator.remove();
			}
		}
		String viewCatalogType="";
		
		// Maps the catalog type to a permission key. Terms, policies and rules have fixed keys;
		// any other type, including "", gets the custom-objects key with objectTypeId appended,
		// for example "..._7" for objectTypeId "7".
		if (catalogTypeId!=null) {
			if(AMMObjectTypes.BGM_TERM_CATALOG_ID.equals(catalogTypeId)) {
				viewCatalogType="com.ads.mm.permission.bgm.businessterms.catalog.listcatalogs";
			}
			else if(AMMObjectTypes.BGM_POLICY_CATALOG_ID.equals(catalogTypeId)) {
				viewCatalogType="com.ads.mm.permission.bgm.businesspolicies.catalog.listcatalogs";
			}
			else if(AMMObjectTypes.BGM_RULE_CATALOG_ID.equals(catalogTypeId))
				viewCatalogType="com.ads.mm.permission.bgm.businessrules.catalog.listcatalogs";
			else
				viewCatalogType="com.ads.mm.permission.bgm.customobjects.catalog.listcatalogs_"+itype;
			viewCatalogPermitted=AppSecurity.isPermitted(viewCatalogType,userDetails);
		}
		// "-1" marks the catalog's top level; any other id, or none, renders as subcategories.
		if(categoryid!=null && "-1".equals(categoryid))
			request.setAttribute("loadFlag", "CATEGORIES");
		else
			request.setAttribute("loadFlag", "SUBCATEGORIES");

		if(isCustomViewNode) {
			// For custom view nodes, nodeId must hold at least three underscore-separated parts,
			// and the third is the object type, so "a_b_12" yields 12.
			String[] nodeIdSplitArray = nodeId.split("_");
			int objectTypeId = ApplicationUtil.parseInt(nodeIdSplitArray[2]);
			request.setAttribute("objectTypeId", objectTypeId);
		}
		
		request.setAttribute("viewCatalogsList", viewCatalogPermitted);
		request.setAttribute("isForMoving", formovement);
		request.setAttribute("categoriesList", categoriesList);
		request.setAttribute("nodeId", nodeId);
		request.setAttribute("categoryId",categoryid);
		request.setAttribute("catalogTypeId",catalogTypeId);
		request.setAttribute("isEnableStewardManager", Authorizer.isEnableStewardshipGoalsManager());
		return "../BusinessGlossaryManager/BusinessGlossaryTree";
	}
	@GetMapping(value="/loadBGMRoleGroups.erwin")
	public String loadBGMRoleGroups() {
		String nodeId= request.getParameter("nodeId");
		int objectTypeId = ApplicationUtil.parseInt(request.getParameter("objectTypeId"));
		String catalogTypeId = StringUtils.trimToEmpty(request.getParameter("catalogTypeId"));
		AssetAssociationDao assetDao = null;
		UserDetails userDetails = null;
		
		// Get RoleIds
		List<String> roleIds = new ArrayList<>();
		userDetails = (UserDetails)session.getAttribute("userDetails");
		userDetails.getRolesVo().forEach(rolesById -> roleIds.add(rolesById.getRoleId()));
		
		// Non-administrators get role groups filtered by object and catalog type. Administrators
		// get only the ROLEGROUPS flag, so the view receives no roleGroupsList for them.
		if (!roleIds.contains("com.ads.roles.Administrator")) {
			assetDao = new AssetAssociationDao(userDetails);
			List rgList= assetDao.listRoleGroups(objectTypeId, ApplicationUtil.parseInt(catalogTypeId));
			request.setAttribute("roleGroupsList", rgList);
			request.setAttribute("objectTypeId", objectTypeId);
		}
		
		request.setAttribute("loadFlag", "ROLEGROUPS");
		return "../BusinessGlossaryManager/BusinessGlossaryTree";
	}
	
	/**
	 * Lists root categories with user id 0 and group id 0, sorted by name the same way as the tree
	 * handlers.
	 */
	public String loadBGMCategoriesGrid() {
		int userId = 0;	
		int groupId = 0;
		
		BusinessGlossaryCatalogService bgmService = null;
		
		bgmService = new BusinessGlossaryCatalogService();
		List<BGMCategoryForm> categoriesList = bgmService.listRootCategories(userId, groupId);
		if(categoriesList!=null && categoriesList.size()>1){
			Collections.sort(categoriesList, (BGMCategoryForm form, BGMCategoryForm form1) ->
			form.getCategoryName().toUpperCase().compareTo(form1.getCategoryName().toUpperCase()));
		}
		request.setAttribute("categoriesList", categoriesList);
		return "bgmcategoriesgrid";
	}
	@PostMapping(value="/loadNewCategoryForm.erwin")
	@ResponseBody
	public String loadNewCategoryForm() {
		String formMode = request.getParameter("formMode");
		// The request's categoryId is used as the parent of the new category and goes through the
		// same form-building call as getBGMCategory.
		String parentCategoryId = request.getParameter("categoryId");
		String categoryTypeId = request.getParameter("categoryTypeId");
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		BusinessGlossaryCatalogService bgmService = new BusinessGlossaryCatalogService(userDetails);
		JSONObject formJson = bgmService.getCategoryFormJson(Integer.parseInt(parentCategoryId), formMode,userDetails);
		return formJson.toString() ;
	}
	
	
	public String loadBGMCategoriesBusinessTreeXml() throws IOException {
		String businessTermId ="";

		// The content type is set before anything is written, because the XML is printed straight
		// to the output stream and the method returns null.
		response.setContentType("text/xml");
		
		// A missing businessTermId becomes -1 before the category ids linked to the term are
		// looked up.
		businessTermId = request.getParameter("businessTermId")==null?"-1":request.getParameter("businessTermId");
		
		BusinessGlossaryCatalogService bgmService = null;
		StringBuilder xml; 
		List<String> businessCategories=null;
		bgmService = new BusinessGlossaryCatalogService();
		businessCategories = BusinessTermMapper.listCategoryIdsByTerm(Integer.parseInt(businessTermId));
		xml = bgmService.buildCategoryTreeXml(businessCategories);
		response.getOutputStream().print(xml.toString());
		return null;
	}
	@PostMapping(value="saveBGMSettingsForm.erwin")
	public String saveBGMSettingsForm() {
		String settingJson = request.getParameter("settingJson");
		// settingJson must be a JSON object. Each top-level key becomes one application
		// preference, and a nested object or array is stored as its JSON text.
		JSONObject jsnobject = new JSONObject(settingJson);
		DatabaseUtilDAO homeDataDAO = new DatabaseUtilDAO();
		Iterator keyIterator = jsnobject.keys();

		while (keyIterator.hasNext()) {
			String preferenceKey = (String) keyIterator.next();
			homeDataDAO.setAppPreferences(preferenceKey, String.valueOf(jsnobject.get(preferenceKey)));
		}
		request.setAttribute("responseText","successfully saved");
		return "../responsePage";
	}
	public String doGlobalSearch(){
		String searchString= request.getParameter("searchString");
		String filterString=request.getParameter("filterOptions");
		String searchOption=request.getParameter("searchoption");
		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", filterString);
		// filterOptions is split on commas with no trimming, so "Catalogs, BusinessTerms" matches
		// only Catalogs because the second item starts with a space.
		List<String> filterOptionslList = new ArrayList<>(Arrays.asList(filterString.split(",")));
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		BusinessGlossaryCatalogService bgmService = new BusinessGlossaryCatalogService(userDetails);
		// Results are kept in the session for the result and export handlers. A filter that is not
		// selected removes its earlier list, so old results from a previous search are not shown
		// again.
		if(filterOptionslList.contains("Catalogs")){
			List<BGMCategoryForm> searchResultsList = bgmService.findCategoriesByPair(searchString,searchOption);
			session.setAttribute("categorySearchList", searchResultsList);
		}
		else
			session.removeAttribute("categorySearchList");

		if(filterOptionslList.contains("BusinessTerms")){
			List businessTermsList = bgmService.listBusinessTermsByPair(searchString,searchOption);
			session.setAttribute("businessTermSearchList", businessTermsList);
		}
		else
			session.removeAttribute("businessTermSearchList");
		return "responsePage";
	}
	public String getCategorySearchResults(){
		// getSession(false) creates no session, so these lists exist only if doGlobalSearch ran
		// earlier in the same session.
		List<BGMCategoryForm> categorytList=(List<BGMCategoryForm>)request.getSession(false).getAttribute("categorySearchList");
		request.setAttribute("resulttype","categorysearch");
		request.setAttribute("categoriesList", categorytList);
		return "bgmsearch";
	}
	public String getBusinessTermsSearchResults(){
		// Reads the term list left by doGlobalSearch under businessTermSearchList.
		List bsuinessTermList=(List)request.getSession(false).getAttribute("businessTermSearchList");
		request.setAttribute("resulttype","businesstermsearch");
		request.setAttribute("businessTermsList", bsuinessTermList);
		return "bgmsearch";
	}
	@GetMapping(value="downloadBusinesCatalog.erwin")
	@ResponseBody
	public String downloadBusinesCatalog() throws IOException {
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		String globalCategoryId = request.getParameter("globalCategoryId");
		String categoryTypeId = request.getParameter("categoryTypeId");
		BusinessGlossaryCatalogService bgmService=null;
		bgmService = new BusinessGlossaryCatalogService(userDetails);
		// categoryTypeId must parse as an integer, and the workbook is written straight to the
		// response, so the method returns null.
		Workbook workbook = bgmService.exportCatalogWorkbook(globalCategoryId,
				Integer.parseInt(categoryTypeId),"-1");
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition","attachment; filename=Business_Glossary_Report.xlsx");
		workbook.write(response.getOutputStream());
		return null;
	}
	
	@GetMapping(value="/downloadBusCatOnAlphabetical.erwin")
	@ResponseBody
	public String downloadBusCatOnAlphabetical() throws IOException {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		// criteria must be a JSON object; dgGroupId from the request is merged into it before
		// export.
		JSONObject filterCriteriaObj = new JSONObject(request.getParameter("criteria"));		
		String dgGroupId = request.getParameter("dgGroupId");
		filterCriteriaObj.put("dgGroupId", dgGroupId);
		String viewId = null;
		BusinessGlossaryCatalogService bgmService;
		Workbook workbook;
		
		// viewId is pulled out of the criteria unless it is "-1", then always removed from them.
		// For example {"viewId":5} exports with view "5", and {"viewId":-1} exports with a null
		// view.
		if (filterCriteriaObj.has("viewId") && !"-1".equals(String.valueOf(filterCriteriaObj.get("viewId")))) {
			viewId = String.valueOf(filterCriteriaObj.get("viewId"));
		}
		
		if (filterCriteriaObj.has("viewId")) {
			filterCriteriaObj.remove("viewId");
		}

		bgmService = new BusinessGlossaryCatalogService(userDetails);
		workbook = bgmService.exportTermsWorkbook(viewId, filterCriteriaObj);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition","attachment; filename=Business_Glossary_Report.xlsx");
		workbook.write(response.getOutputStream());
		
		return null;		
	}
	public String downloadAllBusinesCatalog() throws IOException {
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");

		BusinessGlossaryCatalogService	bgmService = new BusinessGlossaryCatalogService(userDetails);
		// Exports every term into one workbook using this user's service, with no filter
		// parameters.
		Workbook workbook = bgmService.exportAllTermsWorkbook();
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition","attachment; filename=Business_Glossary_Report.xlsx");
		workbook.write(response.getOutputStream());
		return null;
	}
	@GetMapping(value="/downloadDefaultBusinesCatalog.erwin")
	@ResponseBody
	public String downloadDefaultBusinesCatalog() throws IOException {
		String objectTypeId=request.getParameter("objectTypeId");

		BusinessGlossaryCatalogService bgmService = new BusinessGlossaryCatalogService();
		// exportWorkbook is static, so the workbook depends only on objectTypeId, which must parse
		// as an integer.
		Workbook workbook=BusinessGlossaryCatalogService.exportWorkbook(Integer.parseInt(objectTypeId));

		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition","attachment; filename=Business_Glossary_Report.xlsx");
		workbook.write(response.getOutputStream());
		// The output stream is flushed and closed here, unlike in the other download handlers.
		response.getOutputStream().flush();
		response.getOutputStream().close();
		return null;

	}
	public String setBGMlayoutStructure(){
		String layoutStructure=request.getParameter("layoutStructure");
		UserDetails user_details=(UserDetails)session.getAttribute("userDetails");
		String userId=user_details.getUserId();
		DatabaseUtilDAO du = new DatabaseUtilDAO();
		// Layout preferences are stored per user under the key "BGM_CAT_LAYOUT_VIEW_", the same
		// key getBGMlayoutStructure reads.
		du.insertORUpdateUserPreference(userId,"BGM_CAT_LAYOUT_VIEW_",layoutStructure);
		return null;
	}

	@PostMapping(value = "/getBGMlayoutStructure.erwin")
	@ResponseBody
	public String getBGMlayoutStructure() throws IOException {
		UserDetails user_details = (UserDetails)session.getAttribute("userDetails");
		String userId = user_details.getUserId();
		DatabaseUtilDAO du = new DatabaseUtilDAO();
		String preftemplate=du.getUserPreference(userId,"BGM_CAT_LAYOUT_VIEW_");
		// With no stored preference an encoded empty string is written. Either way the value is
		// escaped for use inside JavaScript.
		if(preftemplate==null)
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(""));
		else
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(preftemplate));
		return null;
	}
	
	@PostMapping(value = "/deleteCategory.erwin")
	public String deleteCategory(){

		String categoryIds=request.getParameter("categoryId");
		BusinessGlossaryCatalogService bgmService = null;
		RequestStatus status;
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		bgmService = new BusinessGlossaryCatalogService(userDetails);		
	
		// categoryId holds one or more comma-separated ids, so "3,8" deletes categories 3 and 8 in
		// one service call.
		List<String> categoryList= Arrays.asList(categoryIds.split(","));
		status=bgmService.deleteCatalogs(null,false,categoryList);
	
		if(status.isRequestSuccess()){
			request.setAttribute("responseText","SUCCESS");
		}else{
			request.setAttribute("responseText","FAILURE");
		}
		return "../responsePage";
	}

	@PostMapping(value="/isCategoryNameExists.erwin")
	public String isCategoryNameExists(){

		String catalogName=request.getParameter("name");
		String categoryId=request.getParameter("categoryId");
		String parentCategoryId=request.getParameter("parentcategoryId");
		String catalogType = request.getParameter("catalogTypeId");
		RequestStatus status;
		// responseText is "true" when the uniqueness check reports success and "false" otherwise.
		status=BusinessGlossaryCatalogService.checkCatalogUnique(catalogName,parentCategoryId,catalogType,categoryId);
		if(status.isRequestSuccess()){
			request.setAttribute("responseText","true");
		}else{
			request.setAttribute("responseText","false");
		}
		return "../responsePage";
	}
	public String exportGlobalSearchResult() throws IOException {
		BusinessGlossaryCatalogService bgmService;
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		bgmService = new BusinessGlossaryCatalogService(userDetails);
		XSSFWorkbook wb = new XSSFWorkbook();
		// "10.0" is kept as the workbook version when reading the installed-version setting throws
		// DaoException.
		String major_minor_version = "10.0";
		try {
			major_minor_version = String.valueOf(ApplicationConfig.getConfigValues().get("AMM_VERSION_INSTALLED"));
		} catch (DaoException ex) {
			// keep the default version
		}

		POIXMLProperties xmlProps = wb.getProperties();
		POIXMLProperties.CoreProperties coreProps = xmlProps.getCoreProperties();
		coreProps.getUnderlyingProperties().setVersionProperty(major_minor_version);

		String categoryIndex=request.getParameter("catIndex");
		String termIndex=request.getParameter("termIndex");
		response.setContentType("application/download");
		// Each sheet is appended only when its flag is "true" in any case, using the lists
		// doGlobalSearch stored in the session.
		if("true".equalsIgnoreCase(categoryIndex))
			wb = (XSSFWorkbook) BusinessGlossaryCatalogService.appendGlobalSearchWorkbook(wb,(List<BGMCategoryForm>)session.getAttribute("categorySearchList"));
		if("true".equalsIgnoreCase(termIndex))
			wb = (XSSFWorkbook) bgmService.appendGlobalSearchWorkbookForUser(wb,(List)session.getAttribute("businessTermSearchList"));

		// This content type replaces the "application/download" set earlier, because the later
		// call wins.
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition","attachment; filename=Business_Glossary_Report.xlsx");
		wb.write(response.getOutputStream());

		return null;
	}
	
	public String getStatusForGlossaryCatalog() throws IOException {
		BusinessTermService busineesGlossaryServiceDAO = new BusinessTermService();
		// Loads terms with the key arguments "-1" and "Glossary", builds a status chart from them,
		// and writes it JavaScript-encoded.
		List termList=BusinessTermService.getTermsByKey("-1","Glossary");
		JSONArray jsonArray = busineesGlossaryServiceDAO.getStatusChart(termList);
		response.getWriter().write(ESAPI.encoder().encodeForJavaScript(jsonArray.toString()));
		return "";
	}	
	
	@PostMapping(value="/getRoleGroupsStatsByUser.erwin")
	@ResponseBody
	public String getRoleGroupsStatsByUser() {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		int objectTypeId = ApplicationUtil.parseInt(request.getParameter("objectTypeId"));
		int catalogTypeId = ApplicationUtil.parseInt(request.getParameter("catalogTypeId"));
		AssetAssociationDao assetAssociationDao = new AssetAssociationDao(userDetails);
		// Role groups are fetched first and then added to the statistics JSON under "roleGroups",
		// so the client receives both in one object.
		List rolegroupsList = assetAssociationDao.listRoleGroups(objectTypeId, catalogTypeId);
		
		ObjectStatisticsReport objectStatisticsReport = new ObjectStatisticsReport(assetAssociationDao.userDetails);
		JSONObject jsonResponse = objectStatisticsReport.getObjectStats(objectTypeId, catalogTypeId);

		jsonResponse.put("roleGroups", rolegroupsList);
		return jsonResponse.toString();
	}	
	
	@PostMapping(value = "/getBGMCategories.erwin")
	@ResponseBody
	public String getBGMCategories() {
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		// Missing ids default to "-1", as in the tree handler, and the sorted list is returned as
		// JSON under "categories" instead of rendered in a view.
		String categoryId = request.getParameter("categoryId")==null? "-1" :request.getParameter("categoryId");
		String catalogTypeId= request.getParameter("catalogTypeId")== null? "-1" :request.getParameter("catalogTypeId");
		BusinessGlossaryCatalogService bgmService = new BusinessGlossaryCatalogService(userDetails);
		List<BGMCategoryForm> categoriesList = bgmService.listCategories(Integer.parseInt(categoryId), Integer.parseInt(catalogTypeId));
		
		if(categoriesList!=null && categoriesList.size()>1){
			Collections.sort(categoriesList, (BGMCategoryForm form, BGMCategoryForm form1) ->
			form.getCategoryName().toUpperCase().compareTo(form1.getCategoryName().toUpperCase()));
		}
		
		JSONObject structureJson = new JSONObject();
		structureJson.put("categories", categoriesList);
		return structureJson.toString();		
	}
}
