/*
 * Handles web requests for custom objects: creating, updating and deleting them, building their
 * form and property JSON, listing them in grids, checking a name through validateCustomObject,
 * exporting them to Excel workbooks, and reporting a type's documents flag or an object's maturity
 * level. Handlers read their inputs from the request and session fields inherited from
 * BaseSecureController and hand the real work to helper objects created inside each call. Save and
 * update run a fixed chain: the object itself, then its key values, then data-governance values,
 * then the data value score, with later steps gated on the request status. Results go back as a
 * joined responseText attribute for the shared response page, as a raw JSON string body, as a grid
 * view with list attributes, or as a workbook written straight to the response stream.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.asset.certification.AssetMaturityCertificationService;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.DataGovernanceService;
import com.security.SdiClassificationDao;
import com.security.BaseSecureController;
import com.security.CustomObjectCreator;
import com.security.CustomTypeFormLoader;
import com.security.FieldValueSaver;
import com.security.WorkflowActionLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/customobject")
public class CustomObjectAction extends BaseSecureController {

	/**
	 * Creates a custom object from the bound form, then attaches key values, data-governance
	 * values and a data value score, and reports the outcome as a colon-joined responseText.
	 */
	@PostMapping(value = "/saveCustomObject.erwin")
	public String saveCustomObject(CustomObjectForm customObjectForm) throws Exception {
		
		// The session's user is dereferenced later for getUserId, so this handler expects a
		// logged-in session.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		RequestStatus requestStatus = null;
		String parentPath = "";
		int objectId = -1;
		List associateObjectIdList;
		CustomObjectForm customObjectFormExisting = null;
		
		CustomObjectForm customObjectForm1 = new CustomObjectForm();
		String dgvalues = request.getParameter("dataGovernance");
		// Parsed before anything is created, so a missing or malformed dataGovernance parameter
		// throws here and no object is saved.
		JSONArray dgJO = new JSONArray(dgvalues);
		// Commons BeanUtils takes the destination first; the copy lets the SDI association list be
		// filled in without altering the bound form.
		BeanUtils.copyProperties(customObjectForm1, customObjectForm);
		CustomObjectCreator customObjectCreator = new CustomObjectCreator();
		
		customObjectCreator.userDetails = userDetails;
		
		// Associations are parsed from the SDI values JSON only when the form did not already
		// carry a non-empty association list.
		if ((customObjectForm1.getSdiAssociationsList() == null
				|| customObjectForm1.getSdiAssociationsList().isEmpty())) {
			SensitiveDataIndicatorUpdater updateSdi = new SensitiveDataIndicatorUpdater(userDetails);
			associateObjectIdList = updateSdi.parseAssociations(customObjectForm1.getSdiValuesJSON());
			customObjectForm1.setSdiAssociationsList(associateObjectIdList);
		}
		// On success the returned status carries the new object's id as its user object, which is
		// cast to Integer below.
		requestStatus = customObjectCreator.createCustomObject(null, false, customObjectForm1);
		
		// The object is read back to learn its parent path and stored id; this lookup runs before
		// the success check.
		customObjectFormExisting =  customObjectCreator.getCustomObject((Integer)requestStatus.getUserObject());
		
		if(customObjectFormExisting != null)
			parentPath = customObjectFormExisting.getParentPath();
		
		//if catfromation save is success then save KEY values also.
		if (requestStatus.isRequestSuccess()) {
			objectId =  (Integer) requestStatus.getUserObject();
			String keyString = customObjectForm.getKeyValuesJSON();
			// Key values are skipped when the JSON is null, empty or the literal empty array "[]".
			if (!StringUtils.isEmpty(keyString) && !"[]".equals(keyString)) {
				FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
				// The status is replaced here, so a failed key-value save also stops the
				// governance and score steps below and is what the response reports.
				requestStatus = fieldValueSaver.addKeyValuesWithDependencies((objectId+""), (customObjectForm.getObjectTypeId() + ""), keyString, userDetails.getUserId() , false);
			}
		}
		if (requestStatus.isRequestSuccess()) {			// now for datagovernace
			ArrayList<Integer> array = new ArrayList<Integer>();
			// Governance values are saved for a one-element id list holding the stored object's
			// id.
			array.add(customObjectFormExisting.getId());
			new DataGovernanceService().saveDataGovernance(array, customObjectForm.getObjectTypeId(), dgJO);
		}

		if(requestStatus.isRequestSuccess()){
			DataValueScoreService.computeAndUpdateDataValueScore(customObjectFormExisting.getId(), customObjectFormExisting.getObjectTypeId(), null, false);
			 
		}
		
		// objectId stays -1 unless creation succeeded; e.g. a created object 42 under parent path
		// P gives "true:42:<message>:P".
		request.setAttribute("responseText", (requestStatus.isRequestSuccess()+":"+objectId+":"+requestStatus.getStatusMessage()+":"+parentPath));
		return "../responsePage";
	}
	
	/**
	 * Updates an existing custom object, logs a workflow update, then refreshes key values,
	 * governance values and the data value score.
	 */
	@PostMapping(value = "/updateCustomObject.erwin")
	public String updateCustomObject(CustomObjectForm customObjectForm) throws Exception {
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		RequestStatus requestStatus = null;
		List associateObjectIdList;
		CustomObjectForm customObjectForm1 = new CustomObjectForm();
		BeanUtils.copyProperties(customObjectForm1, customObjectForm);
		CustomObjectCreator customObjectCreator = new CustomObjectCreator();
		customObjectCreator.userDetails = userDetails;
		
		// Same fallback as in save: associations come from the SDI JSON only when no list was
		// bound.
		if ((customObjectForm1.getSdiAssociationsList() == null
				|| customObjectForm1.getSdiAssociationsList().isEmpty())) {
			SensitiveDataIndicatorUpdater updateSdi = new SensitiveDataIndicatorUpdater(userDetails);
			associateObjectIdList = updateSdi.parseAssociations(customObjectForm1.getSdiValuesJSON());
			customObjectForm1.setSdiAssociationsList(associateObjectIdList);
		}
		requestStatus = customObjectCreator.updateCustomObject(customObjectForm1, false);
		if((requestStatus.isRequestSuccess()) ){					 
			 // The workflow UPDATED action is logged only on success and only when the from
			 // parameter is not "pendingObjects", compared case-insensitively.
			 if(!("pendingObjects".equalsIgnoreCase(request.getParameter("from"))))
					(new WorkflowActionLogger()).performAction(customObjectForm1.getId(),
							customObjectForm1.getObjectTypeId(),
									WorkflowNode.ActionPerformed.UPDATED);
		}
		
		if (requestStatus.isRequestSuccess()) {
			// The id comes from the update's status, while the governance and score steps below
			// use the form's id.
			int objectId =  (Integer) requestStatus.getUserObject();
			String keyString = customObjectForm.getKeyValuesJSON();
			if (!StringUtils.isEmpty(keyString) && !"[]".equals(keyString)) {
				FieldValueSaver fieldValueSaver = new FieldValueSaver(userDetails);
				// Unlike save, the governance and score steps below still run after this call even
				// if the key-value save fails, because they sit in the same block tested before
				// it.
				requestStatus = fieldValueSaver.addKeyValuesWithDependencies((objectId+""), (customObjectForm.getObjectTypeId()+""), keyString, userDetails.getUserId() , false);
			}
			
			String dgvalues = request.getParameter("dataGovernance");
			JSONArray dgJO = new JSONArray(dgvalues);

			ArrayList<Integer> array = new ArrayList<Integer>();
			array.add(customObjectForm.getId());
			new DataGovernanceService().saveDataGovernance(array, customObjectForm.getObjectTypeId(), dgJO);
			
			DataValueScoreService.computeAndUpdateDataValueScore(customObjectForm.getId(), customObjectForm.getObjectTypeId(), null, false);
		}
		
		// Three colon-separated parts and no parent path; the user object and message come from
		// whichever status was set last.
		request.setAttribute("responseText", (requestStatus.isRequestSuccess()+":"+requestStatus.getUserObject()+":"+requestStatus.getStatusMessage()));
		return "../responsePage";
	}
	
	/**
	 * Deletes one object by id and answers with a backtick-joined responseText that includes its
	 * former parent path.
	 */
	@PostMapping(value = "/deleteCustomObject.erwin")
	public String deleteCustomObject() {

		String customObjectId = request.getParameter("id");
		CustomObjectForm customObjectFormExisting = null;
		CustomObjectCreator customObjectCreator = new CustomObjectCreator();
		// The object is read before deletion so its parent path can still be reported afterwards;
		// a missing or non-numeric id throws NumberFormatException here.
		customObjectFormExisting =  customObjectCreator.getCustomObject(Integer.parseInt(customObjectId));
		
		String parentPath = "";
		if(customObjectFormExisting != null)
			parentPath = customObjectFormExisting.getParentPath();
		
		RequestStatus requestStatus = customObjectCreator.deleteCustomObject(Integer.parseInt(customObjectId));
		
		request.setAttribute("responseText", (requestStatus.isRequestSuccess()+"`"+requestStatus.getUserObject()+"`"+requestStatus.getStatusMessage()+"`"+parentPath));
		return "../responsePage";
	}
	
	/**
	 * Prepares request attributes for the custom object form page in new, view or edit mode.
	 */
	public String loadNewCustomObject() throws Exception {
		String formMode = request.getParameter("formMode");
		String entityTitle = request.getParameter("entityTitle");
		String customObjectId = request.getParameter("id");
		String definitionUIEnabled = request.getParameter("definitionEnabled");
		String SDIenabled = request.getParameter("sdiStatus");
		String isEditMode = request.getParameter("isEditMode");
		
		CustomObjectForm customObjectForm = null;
		request.setAttribute("SDIenabled", SDIenabled);
		// An existing object is loaded only for view or edit mode, which therefore require a
		// numeric id parameter.
		if("view".equalsIgnoreCase(formMode) || "edit".equalsIgnoreCase(formMode)){
			CustomObjectCreator customObjectCreator = new CustomObjectCreator();
			 customObjectForm =  customObjectCreator.getCustomObject(Integer.parseInt(customObjectId));
			request.setAttribute("customObject", customObjectForm);
			
			request.setAttribute("formMode", formMode);
		}
		// Fixed field rules for the three system fields: only name is mandatory, with lengths 250,
		// 4000 and 4000 and processing order 1, 2, 3.
		String validation = "{"
				+ "   \"name\": {"
				+ "     \"regularExpression\": \"\","
				+ "     \"defaultValue\": \"\","
				+ "     \"uiType\": \"TEXTBOX\","
				+ "     \"systemBased\": true,"
				+ "     \"mandatory\": true,"
				+ "     \"fieldType\": \"string\","
				+ "     \"processingOrder\": 1,"
				+ "     \"order\": 1,"
				+ "     \"fieldLength\": 250"
				+ "   }, "
				+ "\"definition\": {"
				+ "     \"regularExpression\": \"\","
				+ "     \"defaultValue\": \"\","
				+ "     \"uiType\": \"TEXTBOX\","
				+ "     \"systemBased\": true,"
				+ "     \"mandatory\": false,"
				+ "     \"fieldType\": \"string\","
				+ "     \"processingOrder\": 2,"
				+ "     \"order\": 2,"
				+ "     \"fieldLength\": 4000"
				+ "   },  "
				
				+  "\"description\": {"
				+ "     \"regularExpression\": \"\","
				+ "     \"defaultValue\": \"\","
				+ "     \"uiType\": \"TEXTBOX\","
				+ "     \"systemBased\": true,"
				+ "     \"mandatory\": false,"
				+ "     \"fieldType\": \"string\","
				+ "     \"processingOrder\": 3,"
				+ "     \"order\": 3,"
				+ "     \"fieldLength\": 4000"
				+ "   } "
				
				+ " }";
		request.setAttribute("validation", validation);
		 SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
		    Map sdiClassificationMap = sdiClassificationDao.fetchSdiClassificationsMap();
		request.setAttribute("definitionEnabled", definitionUIEnabled);
		request.setAttribute("sdiClassificationMap", sdiClassificationMap);
		// The same classification map is also serialized to JSON with Jackson for use on the page.
		request.setAttribute("sdiClassificationJSON", (new ObjectMapper()).writeValueAsString(sdiClassificationMap));
		// Set again outside the view/edit branch so a new-mode form also receives formMode.
		request.setAttribute("formMode", formMode);
		request.setAttribute("entityTitle", entityTitle);
		request.setAttribute("isEditMode", isEditMode);		
		return "../BusinessGlossaryManager/CustomObjectForm";
	}
	
	/**
	 * Returns the property JSON for an existing object as text; the id, type id and catalog type
	 * id parameters must all be numeric or parsing throws.
	 */
	@PostMapping(value = "/loadViewCustomObjectJson.erwin")
	@ResponseBody
	public String loadViewCustomObjectJson() {
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String mode = request.getParameter("formMode");
		String objectId = request.getParameter("id");
		String objectTypeId = request.getParameter("objectTypeId");
		String catalogTypeId = request.getParameter("catalogTypeId");
		String definitionUIEnabled = request.getParameter("definitionEnabled");
		String SDIenabled = request.getParameter("sdiStatus");
		
		CustomObjectCreator customObjectCreator = new CustomObjectCreator(userDetails);
		// The documents flag passed below comes from the object's type definition, not from the
		// request.
		CustomTypeForm customTypeForm = (new CustomTypeFormLoader()).fetchCustomType(Integer.parseInt(objectTypeId));
		// Boolean.parseBoolean yields false for null or any text other than "true" ignoring case,
		// so absent flags mean disabled; view mode is true only for formMode "view".
		return customObjectCreator.getCustomObjectProperties(Integer.parseInt(objectId), Boolean.parseBoolean(SDIenabled), "view".equalsIgnoreCase(mode), Boolean.parseBoolean(definitionUIEnabled), customTypeForm.isDocsRequried(), Integer.parseInt(catalogTypeId),userDetails).toString();
		
	}
	
	/**
	 * Returns the property JSON for a blank object in a catalog; catalogId and catalogTypeId must
	 * be numeric.
	 */
	@PostMapping(value = "/newCustomObjectJson.erwin")
	@ResponseBody
	public String newCustomObjectJson() {
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String definitionUIEnabled = request.getParameter("definitionEnabled");
		String SDIenabled = request.getParameter("sdiStatus");
		int categoryId = Integer.parseInt(request.getParameter("catalogId"));
		String catalogTypeId = request.getParameter("catalogTypeId");
		
		CustomObjectCreator customObjectCreator = new CustomObjectCreator(userDetails);
		return customObjectCreator.getNewCustomObjectProperties(Boolean.parseBoolean(SDIenabled), Boolean.parseBoolean(definitionUIEnabled), categoryId, Integer.parseInt(catalogTypeId), userDetails).toString();
		
	}
	
	/**
	 * Lists the objects of one type within one catalog for the grid view, paged by pageSize and
	 * rowCount.
	 */
	@PostMapping(value = "/loadCustomObjectsGrid.erwin")
	public String loadCustomObjectsGrid() {
		JSONObject gridOptions = new JSONObject();
		
		String SDIenabled = request.getParameter("sdiStatus");
		request.setAttribute("SDIenabled", SDIenabled);
		
		Boolean compactview = Boolean.parseBoolean(request.getParameter("compactview"));
		gridOptions.put("compactview", compactview);
		// ApplicationUtil.parseInt is given 1 as the fallback for this option.
		int loadCatalogOwnObjects = ApplicationUtil.parseInt(request.getParameter("loadCatalogOwnObjects"), 1);
		gridOptions.put("loadCatalogOwnObjects", loadCatalogOwnObjects);
		gridOptions.put("loadWorkflowStatus", true);
		gridOptions.put("loadAssociationsObjects", false);
		gridOptions.put("loadAssociationsKeyValues", false);
		gridOptions.put("loadTags", true);
		String searchCriteria = request.getParameter("searchCriteria");
		JSONObject searchCriteriaObject = null;
		if(searchCriteria != null)
			searchCriteriaObject = new JSONObject(searchCriteria);
		else
		    searchCriteriaObject = new JSONObject();
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CustomObjectCreator customObjectCreator = new CustomObjectCreator(userDetails);
		CustomObjectForm customObjectForm = new CustomObjectForm();
		customObjectForm.setCatalogId(Integer.parseInt(request.getParameter("categoryId")));
		customObjectForm.setObjectTypeId(Integer.parseInt(request.getParameter("objectTypeId")));
		String sPageSize = 	request.getParameter("pageSize");
		String sRowCount = 	request.getParameter("rowCount");
		// An absent or empty pageSize or rowCount becomes 0; a non-numeric rowCount throws from
		// Long.parseLong.
		int pageSize = !(Objects.isNull(sPageSize) || sPageSize.isEmpty()) ? ApplicationUtil.parseInt(sPageSize) : 0;
		long rowCount =  !(Objects.isNull(sRowCount) || sRowCount.isEmpty()) ? Long.parseLong(sRowCount) : 0L ;
		// Unlike the all-objects grid, a pageSize of 0 is passed through unchanged here.
		List list = customObjectCreator.listCustomObjectsByForm(pageSize, rowCount, customObjectForm, searchCriteriaObject, gridOptions);
		
		request.setAttribute("parentCategoryId", request.getParameter("parentCategoryId"));
		request.setAttribute("customObjectsList", list);
		request.setAttribute("entityTitle", request.getParameter("entityTitle"));
		// The parsed rowCount is echoed to the view as a long.
		request.setAttribute("rowCount", rowCount);
		
		return "../BusinessGlossaryManager/CustomObjectsGrid";
	}
	/**
	 * Lists one type's objects in one catalog for the association grid, with no search criteria
	 * and no session user passed to the creator.
	 */
	public String loadCustomObjectsAssociationGrid() {
	CustomObjectForm customObjectForm = 	new CustomObjectForm();
	customObjectForm.setCatalogId(Integer.parseInt(request.getParameter("categoryId")));
	customObjectForm.setObjectTypeId(Integer.parseInt(request.getParameter("objectTypeId")));
	String sPageSize = 	request.getParameter("pageSize");
	String sRowCount = 	request.getParameter("rowCount");
	int pageSize = !(Objects.isNull(sPageSize) || sPageSize.isEmpty()) ? ApplicationUtil.parseInt(sPageSize) : 0;
	long rowCount =  !(Objects.isNull(sRowCount) || sRowCount.isEmpty()) ? Long.parseLong(sRowCount) : 0L ;
	JSONObject gridOptions = new JSONObject();
	CustomObjectCreator customObjectCreator = new CustomObjectCreator();
	gridOptions.put("loadWorkflowStatus", true);
	gridOptions.put("loadAssociationsObjects", false);
	gridOptions.put("loadAssociationsKeyValues", false);
	gridOptions.put("loadTags", true);
	List list = customObjectCreator.listCustomObjectsByForm(pageSize, rowCount, customObjectForm, null, gridOptions);
	// gridFlag lets the shared grid view render its association variant.
	request.setAttribute("gridFlag", "CustomObjectAssociationGrid");
	request.setAttribute("customObjectsList", list);
	return "../BusinessGlossaryManager/CustomObjectsGrid";
}
	
	/**
	 * Lists objects across catalogs for the grid view, filtered by type, starting letter,
	 * governance group, catalog type, optional saved view and search criteria.
	 */
	@PostMapping(value = "/loadAllCustomObjectsGrid.erwin")
	public String loadAllCustomObjectsGrid() {
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String SDIenabled = request.getParameter("sdiStatus");
		request.setAttribute("SDIenabled", SDIenabled);
		Integer view = null;
		// viewId is optional; an absent or empty value leaves view null.
		if (request.getParameter("viewId") != null && !request.getParameter("viewId").isEmpty())
		{
			view = Integer.valueOf(request.getParameter("viewId"));
		}
		String sPageSize = 	request.getParameter("pageSize");
		String sRowCount = 	request.getParameter("rowCount");
		int pageSize = !(Objects.isNull(sPageSize) || sPageSize.isEmpty()) ? ApplicationUtil.parseInt(sPageSize) : 0;
		long rowCount =  !(Objects.isNull(sRowCount) || sRowCount.isEmpty()) ? Long.parseLong(sRowCount) : 0L ;
		// Page size falls back to 50 when the parameter is absent, empty or 0; e.g. "" gives 0 and
		// thus 50, while "25" gives 25.
		int allpageSize= 50;
		if(pageSize!=0){
			allpageSize = pageSize;
		}
		
		String searchCriteria = request.getParameter("searchCriteria");
		
		JSONObject searchCriteriaObject = null;
		if(searchCriteria != null)
			searchCriteriaObject = new JSONObject(searchCriteria);
		else
		    searchCriteriaObject = new JSONObject();
		String letter = request.getParameter("SelectedLetter");
		if(!Objects.isNull(letter)){
			// Single quotes are doubled, so O'B becomes O''B before going into the search
			// criteria.
			letter = letter.replaceAll("'", "''");
		}
		searchCriteriaObject.put("objectTypeId", request.getParameter("objectTypeId"));
		searchCriteriaObject.put("SelectedLetter", letter);
		// dgGroupId is required; a missing or non-numeric value throws NumberFormatException.
		int dgGroupId = Integer.parseInt(request.getParameter("dgGroupId"));
		searchCriteriaObject.put("dgGroupId", dgGroupId);
		String catalogTypeId = request.getParameter("catalogTypeId");
		// An absent catalogTypeId is sent on as "-1".
		if(catalogTypeId == null)
			catalogTypeId = "-1";
		searchCriteriaObject.put("catalogTypeId", catalogTypeId);
		
		JSONObject gridOptions = new JSONObject();
		Boolean compactview = Boolean.parseBoolean(request.getParameter("compactview"));
		gridOptions.put("compactview", compactview);
		// Key values load by default; when the parameter is present only "true", ignoring case,
		// keeps them on.
		if(request.getParameter("loadKeyValues") == null)
			gridOptions.put("loadKeyValues", true);
		else
			gridOptions.put("loadKeyValues", Boolean.parseBoolean(request.getParameter("loadKeyValues")));
		CustomObjectCreator customObjectCreator =new CustomObjectCreator(userDetails);
		List list = customObjectCreator.listCustomObjects(view, allpageSize, rowCount, searchCriteriaObject, gridOptions);
		
		// The parent category is always "-1" for this cross-catalog grid.
		request.setAttribute("parentCategoryId", "-1");
		request.setAttribute("customObjectsList", list);
		request.setAttribute("entityTitle", request.getParameter("entityTitle"));
		request.setAttribute("rowCount", rowCount);
		
		return "../BusinessGlossaryManager/CustomObjectsGrid";
	}
	
	/**
	 * Answers "true" or "false" as responseText, mirroring the success flag of
	 * validateCustomObject for the given catalog, name and object id.
	 */
	@PostMapping(value = "/isCustomObjectExists.erwin")
	public String isCustomObjectExists() {
		String name = request.getParameter("name");
		String categoryId = request.getParameter("categoryId");
		String customObjectId = request.getParameter("objectId");
		CustomObjectCreator customObjectCreator = new CustomObjectCreator();
		RequestStatus status = customObjectCreator.validateCustomObject(categoryId, name, customObjectId);
		if(status.isRequestSuccess())
			request.setAttribute("responseText", "true");
		else
			request.setAttribute("responseText", "false");
		
		return "../responsePage";
	}
	
	/**
	 * Writes one object's Excel workbook to the response and returns null because the body is
	 * already written.
	 */
	public String downloadCustomObject() throws Exception {
		String id = request.getParameter("customObjectId");
		String customObjectTitle = request.getParameter("entityTitle");
		String docsRequired = request.getParameter("docsEnabled");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CustomObjectCreator customObjectCreator = new CustomObjectCreator(userDetails);
		ApplicationUtil.parseBooleanPossible(docsRequired);
		Workbook workbook = customObjectCreator.exportCustomObjectWorkbook(id, customObjectTitle);
		response.setContentType("application/Excel");
		// Spaces are removed from the title for the file name, e.g. "Data Terms" becomes
		// DataTerms_Report with an xlsx extension.
		TextUtil.setFileNameToResponse(response, (customObjectTitle.replaceAll(" ", "")+"_Report"), "xlsx");
		workbook.write(response.getOutputStream());
		return null;
		
	}
	
	/**
	 * Exports one catalog's objects of a type as an Excel attachment with a fixed file name.
	 */
	@GetMapping(value = "/downloadCustomCatalog.erwin")
	@ResponseBody
	public String downloadCustomCatalog() throws Exception {
		// Request names and roles differ: categoryId is the catalog, categoryTypeId its parent,
		// and catalogsTypeId the catalog type.
		String catalogId = request.getParameter("categoryId");
		String catalogParentId = request.getParameter("categoryTypeId");
		String catalogTypeId = request.getParameter("catalogsTypeId");
		String typeId = request.getParameter("objectTypeId");
		String title = request.getParameter("entityTitle");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CustomObjectCreator customObjectCreator = new CustomObjectCreator(userDetails);
		// Start and end times are printed to standard output around the export.
		System.out.println("export start******************"+new Date());
		Workbook workbook = (customObjectCreator).exportCatalogWorkbook(catalogTypeId, typeId,catalogId, catalogParentId, title);
		System.out.println("export end******************"+new Date());
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+"Business_Glossary_Report.xlsx");
		workbook.write(response.getOutputStream());
		return null;
		
	}
	
	/**
	 * Exports all objects of a type under a parent category; all three id parameters must be
	 * numeric or parsing throws.
	 */
	public String downloadAllCustomCatalog() throws Exception {
		
		String catalogTypeId = request.getParameter("catalogsTypeId");
		String parentCategoryId = request.getParameter("categoryTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String title = request.getParameter("entityTitle");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		CustomObjectCreator customObjectCreator = new CustomObjectCreator(userDetails);
		Workbook workbook = (customObjectCreator).exportObjectTypeWorkbook( Integer.parseInt(catalogTypeId), Integer.parseInt(parentCategoryId),  Integer.parseInt(objectTypeId), title);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+"Business_Glossary_Report.xlsx");
		workbook.write(response.getOutputStream());
		 return null;

	}
	/**
	 * Exports the objects matching a client-supplied criteria JSON, which must be present and
	 * valid or the JSONObject constructor throws.
	 */
	@GetMapping(value = "/downloadCustomCatOnAlphabetical.erwin")
	@ResponseBody
	public String downloadCustomCatOnAlphabetical() throws Exception {
		
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		CustomObjectCreator customObjectCreator = new CustomObjectCreator(userDetails);
		JSONObject searchCriteria = new JSONObject(request.getParameter("criteria"));
		// dgGroupId is added to the criteria as the raw request string, unlike the grid handler
		// which stores it as an int.
		searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));
		String catalogTitle = request.getParameter("entityTitle");
		Integer view = null;
		// A saved view applies only when viewId is present and not -1; String.valueOf accepts a
		// JSON number or string, so 7 and "7" both give view 7.
		if (searchCriteria.has("viewId") && !"-1".equals(String.valueOf(searchCriteria.get("viewId")))){
			view = Integer.valueOf( String.valueOf(searchCriteria.get("viewId")));
		}
		Workbook workbook = customObjectCreator.exportFilteredWorkbook(searchCriteria, catalogTitle, view);
		
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+"Business_Glossary_Report.xlsx");
		workbook.write(response.getOutputStream());
		return null;
		
	}
	
	/**
	 * Answers with the type's documents flag as responseText, or "false" when no type is found for
	 * the id.
	 */
	@PostMapping(value = "/isDocumentsEnabled.erwin")
	public String isDocumentsEnabled() {
		
		String customTypeId = request.getParameter("objectTypeId");
		
		CustomTypeFormLoader customTypeFormLoader = new CustomTypeFormLoader();
		CustomTypeForm customTypeForm = customTypeFormLoader.fetchCustomType(Integer.parseInt(customTypeId));
		request.setAttribute("responseText", (customTypeForm == null) ? Boolean.FALSE.toString() : customTypeForm.isDocsRequried());
		
		return "../responsePage";
	}
	
	@PostMapping(value = "/getAssetMaturityLevel.erwin")
	@ResponseBody
	public String getAssetMaturityLevel(@RequestParam(name = "objectId") String objectId,
			@RequestParam(name = "objectTypeId") String objectTypeId) {
		// The maturity result comes from the shared service instance and is returned as JSON text.
		JSONObject result = AssetMaturityCertificationService.getInstance().getAssetMaturityLevel(objectId, objectTypeId);
		return result.toString();
	}
}
