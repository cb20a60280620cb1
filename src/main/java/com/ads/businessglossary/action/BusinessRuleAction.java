/*
 * Handles the HTTP endpoints for business rules: create, update, delete, listing grids, form
 * metadata, single-field updates, lookup lists, Excel export and policy lookups. Each handler
 * reads its inputs from the inherited request, takes the user from the session attribute
 * "userDetails", and passes the work to BusinessRuleManager or the DAOs. Create and update then
 * run follow-on steps: key values, data-governance user assignment, a workflow event and the data
 * value score. A single RequestStatus carries success through these steps, so a failure in one
 * step decides which later steps run and what message is returned. Results go back in one of three
 * ways: as a "responseText" request attribute rendered by a response page, as a JSON string from
 * @ResponseBody, or written straight to the response with a null view name. The grid loaders build
 * search-criteria and option JSON objects from paging parameters and default the page size to 50.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.Authorizer;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;
import com.security.BusinessRuleDao;
import com.security.BusinessRuleManager;
import com.security.DataGovernanceService;
import com.security.KeyValueManager;
import com.security.SdiClassificationDao;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.WorkflowNodeService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/businessrule")
public class BusinessRuleAction extends BaseSecureController {
	/**
	 * Used only for the debug message in the export handler.
	 */
	private static final Logger logger = LogManager.getLogger(BusinessRuleAction.class);

	/**
	 * Creates a rule and then attaches key values, governance users and a score to it. The bound
	 * form is copied into a fresh instance with BeanUtils, destination first, and the later steps
	 * work on that copy. The response text has the form success:message:id:hierarchy.
	 */
	@PostMapping("/saveBusinessRule.erwin")
	public String saveBusinessRule(BusinessRuleForm businessRuleForm) throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus;
		BusinessRuleManager manager;
		
		String businessRuleHierarchy = "";
		int businessRuleId = -1;
		BusinessRuleForm businessRuleForm2 = new BusinessRuleForm();
		BeanUtils.copyProperties(businessRuleForm2,businessRuleForm);
		String gridData = request.getParameter("dataGovernance");
		// The governance grid is parsed before the rule is created, so malformed grid JSON fails
		// the request before anything is written.
		JSONArray sortedDataGovernanceIdsJSON = new JSONArray(gridData);
		manager = new BusinessRuleManager();
		manager.userDetails = userDetails;

		// SDI associations are parsed from the raw SDI JSON only when the form did not already
		// bind a non-empty list.
		if(businessRuleForm2.getSdiAssociationsList()==null || businessRuleForm2.getSdiAssociationsList().isEmpty()){
			businessRuleForm2.setSdiAssociationsList(new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(businessRuleForm2.getSdiValuesJSON()));
		}

		requestStatus = manager.createBusinessRule(businessRuleForm2);
		
		// On success the status's user object holds the new rule id. The rule is read back to get
		// the hierarchy string that goes into the response.
		BusinessRuleForm businessRuleFields = requestStatus.isRequestSuccess() ? manager.getBusinessRuleById((int) requestStatus.getUserObject()) : null;
		if(businessRuleFields != null) {
			businessRuleHierarchy = businessRuleFields.getRuleHierarchy();
		}
		
		if (requestStatus.isRequestSuccess()) {

	        businessRuleId = (int) requestStatus.getUserObject();
	        String keyValuesJSON = businessRuleForm.getKeyValuesJSON();

	        // Key values are skipped when the JSON is null, empty or the literal "[]". They are
	        // read from the bound form, and the copy holds the same value.
	        if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
	        	KeyValueManager keyValueManager = new KeyValueManager(userDetails);
	        	// This replaces requestStatus. If key values fail, user assignment and scoring are
	        	// skipped and the key-value message becomes the response message.
	        	requestStatus =keyValueManager.addKeyValuesWithDependencies(businessRuleId + "", AMMObjectTypes.BGM_RULE_ID, keyValuesJSON,userDetails.getUserId(),false);
	        }

	        if (requestStatus.isRequestSuccess()) {
	            ArrayList<Integer> artifacts = new ArrayList<>();
	            artifacts.add(businessRuleId );

	            DataGovernanceService service = new DataGovernanceService();
	            RequestStatus rs = service.assignUsers(artifacts, Integer.valueOf(AMMObjectTypes.BGM_RULE_ID), sortedDataGovernanceIdsJSON);
	            // A failed assignment turns the whole request into a failure and overwrites the
	            // message. Scoring below still runs.
	            if (!rs.isRequestSuccess()) {
	                requestStatus.setStatusMessage("Failed To  Assign Users");
	                requestStatus.setRequestSuccess(false);
	            }
	            // The score is computed whenever key values succeeded or were skipped, even if
	            // user assignment failed.
	            DataValueScoreService.computeAndUpdateDataValueScore(businessRuleId,Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null,false);
	        }
	    }
		// If creation failed, the id stays -1 and the hierarchy stays empty, giving text such as
		// "false:<message>:-1:".
		request.setAttribute("responseText",
				requestStatus.isRequestSuccess() + ":" + requestStatus.getStatusMessage() + ":" + businessRuleId + ":" + businessRuleHierarchy);
		return "../responsePage";
	}

	/**
	 * Updates a rule and runs the same follow-on steps as create, plus a workflow UPDATED event.
	 * The response text has the form success:userObject:message, which is a different field order
	 * from save and delete.
	 */
	@PostMapping("/updateBusinessRule.erwin")
	public String updateBusinessRule(BusinessRuleForm businessRuleForm) throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RequestStatus requestStatus;
		BusinessRuleManager manager;

		BusinessRuleForm businessRuleForm2 = new BusinessRuleForm();
		BeanUtils.copyProperties(businessRuleForm2,businessRuleForm);
		
		manager = new BusinessRuleManager();
		manager.userDetails = userDetails;

		if(businessRuleForm2.getSdiAssociationsList()==null || businessRuleForm2.getSdiAssociationsList().isEmpty()){
			businessRuleForm2.setSdiAssociationsList(new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(businessRuleForm2.getSdiValuesJSON()));
		}

		requestStatus = manager.updateBusinessRule(businessRuleForm2, false);
		if (requestStatus.isRequestSuccess()) {
			// Unlike save, the governance grid is parsed only after a successful update, so bad
			// grid JSON cannot block the rule update itself.
			String gridData = request.getParameter("dataGovernance");
			JSONArray sortedDataGovernanceIdsJSON = new JSONArray(gridData);
            ArrayList<Integer> artifacts = new ArrayList<>();
            artifacts.add(businessRuleForm2.getId());
            RequestStatus updateDataGovernanceStatus =  new DataGovernanceService().assignUsers(artifacts,Integer.valueOf(AMMObjectTypes.BGM_RULE_ID),sortedDataGovernanceIdsJSON);
            // A governance failure flips the status to false, but the workflow event and the
            // key-value write below still run.
            if(!updateDataGovernanceStatus.isRequestSuccess()) {
            	requestStatus.setStatusMessage("Failed To Update Data Governance");
            	requestStatus.setRequestSuccess(false);} 
            
			// The workflow event is fired unless the request came from the pending-objects screen
			// (the match ignores case).
			if(!"pendingObjects".equalsIgnoreCase(request.getParameter("from"))){
                WorkflowNodeService workflowService = new WorkflowNodeService();
                workflowService.performAction(ApplicationUtil.parseInt(businessRuleForm2.getId()),ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID), WorkflowNode.ActionPerformed.UPDATED);
            }
			String keyValuesJSON = businessRuleForm.getKeyValuesJSON();

	        if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
	        	KeyValueManager keyValueManager = new KeyValueManager(userDetails);
	        	RequestStatus keyValueStatus =keyValueManager.addKeyValuesWithDependencies(businessRuleForm2.getId() + "", AMMObjectTypes.BGM_RULE_ID, keyValuesJSON,userDetails.getUserId(),false);
	        	// Key values are always written when present. Their status replaces requestStatus
	        	// only while it is still successful, so an earlier governance failure message is
	        	// kept.
	        	if (requestStatus.isRequestSuccess()) {
	        		requestStatus = keyValueStatus;
	        	}
	        }
	        // The score is recomputed only if the update, governance and key-value steps all
	        // succeeded.
	        if (requestStatus.isRequestSuccess()) {
	        	 DataValueScoreService.computeAndUpdateDataValueScore(businessRuleForm2.getId(),Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), null,false);
	        }

		}
        // On success the user object comes from the update call, or from the key-value call when
        // that replaced the status.
        request.setAttribute("responseText",
				requestStatus.isRequestSuccess() + ":" + requestStatus.getUserObject() + ":" + requestStatus.getStatusMessage());
		return "../responsePage";
	}

	/**
	 * Deletes one rule by the businessRuleId parameter. A missing or non-numeric id makes parseInt
	 * throw before anything is deleted.
	 */
	@PostMapping("/deleteBusinessRule.erwin")
	public String deleteBusinessRule() {
		String businessRuleId = request.getParameter("businessRuleId");
		BusinessRuleManager manager = new BusinessRuleManager();
		// The hierarchy is read before the delete so it can be echoed in the response as
		// success:id:message:hierarchy.
		BusinessRuleForm businessRuleFields = manager.getBusinessRuleById(Integer.parseInt(businessRuleId));
		String businessRuleHierarchy = "";
		if(businessRuleFields != null) {
			businessRuleHierarchy = businessRuleFields.getRuleHierarchy();
		}
		RequestStatus requestStatus = manager.deleteBusinessRule(Integer.parseInt(businessRuleId));
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + businessRuleId + ":" + requestStatus.getStatusMessage() + ":" + businessRuleHierarchy);
		return "../responsePage";
	}

	/**
	 * Prepares the rule form page by setting request attributes for form mode, SDI flag,
	 * classification data, the criticality preference and a field-validation JSON.
	 */
	public String loadNewBusinessRule() throws Exception {
		String formMode = request.getParameter("formMode");
		String businessRuleId = request.getParameter("businessRuleId");


		String sdiStatus = request.getParameter("sdiStatus");
		request.setAttribute("SDIenabled", sdiStatus);
		// Create mode validates only name and definition. Name is mandatory with a length of 500,
		// and definition is optional with 4000.
		String businessRuleValidation="{" + 
				"   \"name\": {" + 
				"     \"regularExpression\": \"\"," + 
				"     \"defaultValue\": \"\"," + 
				"     \"uiType\": \"TEXTBOX\"," + 
				"     \"systemBased\": true," + 
				"     \"mandatory\": true," + 
				"     \"fieldType\": \"string\"," + 
				"     \"processingOrder\": 1," + 
				"     \"order\": 1," + 
				"     \"fieldLength\": 500" + 
				"   }," + 
				"   \"definition\": {" + 
				"     \"regularExpression\": \"\"," + 
				"     \"defaultValue\": \"\"," + 
				"     \"uiType\": \"TEXTBOX\"," + 
				"     \"systemBased\": true," + 
				"     \"mandatory\": false," + 
				"     \"fieldType\": \"string\"," + 
				"     \"processingOrder\": 2," + 
				"     \"order\": 2," + 
				"     \"fieldLength\": 4000" + 
				"   }}";
		// View and edit modes load the stored rule and replace the validation with a five-field
		// version. That version adds description, notes and objective, each optional with length
		// 4000, with processing order 1 to 5.
		if("view".equalsIgnoreCase(formMode) || "edit".equalsIgnoreCase(formMode)) 
		{
			BusinessRuleManager manager = new BusinessRuleManager();
			BusinessRuleForm businessRule = manager.getBusinessRuleDetails(Integer.parseInt(businessRuleId));
			request.setAttribute("businessRule", businessRule);
			businessRuleValidation="{" + 
					"   \"name\": {" + 
					"     \"regularExpression\": \"\"," + 
					"     \"defaultValue\": \"\"," + 
					"     \"uiType\": \"TEXTBOX\"," + 
					"     \"systemBased\": true," + 
					"     \"mandatory\": true," + 
					"     \"fieldType\": \"string\"," + 
					"     \"processingOrder\": 1," + 
					"     \"order\": 1," + 
					"     \"fieldLength\": 500" + 
					"   }," + 
					"   \"definition\": {" + 
					"     \"regularExpression\": \"\"," + 
					"     \"defaultValue\": \"\"," + 
					"     \"uiType\": \"TEXTBOX\"," + 
					"     \"systemBased\": true," + 
					"     \"mandatory\": false," + 
					"     \"fieldType\": \"string\"," + 
					"     \"processingOrder\": 2," + 
					"     \"order\": 2," + 
					"     \"fieldLength\": 4000" + 
					"   }," +
					"   \"description\": {" + 
					"     \"regularExpression\": \"\"," + 
					"     \"defaultValue\": \"\"," + 
					"     \"uiType\": \"TEXTBOX\"," + 
					"     \"systemBased\": true," + 
					"     \"mandatory\": false," + 
					"     \"fieldType\": \"string\"," + 
					"     \"processingOrder\": 3," + 
					"     \"order\": 3," + 
					"     \"fieldLength\": 4000" + 
					"   }," +
					"   \"notes\": {" + 
					"     \"regularExpression\": \"\"," + 
					"     \"defaultValue\": \"\"," + 
					"     \"uiType\": \"TEXTBOX\"," + 
					"     \"systemBased\": true," + 
					"     \"mandatory\": false," + 
					"     \"fieldType\": \"string\"," + 
					"     \"processingOrder\": 4," + 
					"     \"order\": 4," + 
					"     \"fieldLength\": 4000" + 
					"   }," +
					"   \"objective\": {" + 
					"     \"regularExpression\": \"\"," + 
					"     \"defaultValue\": \"\"," + 
					"     \"uiType\": \"TEXTBOX\"," + 
					"     \"systemBased\": true," + 
					"     \"mandatory\": false," + 
					"     \"fieldType\": \"string\"," + 
					"     \"processingOrder\": 5," + 
					"     \"order\": 5," + 
					"     \"fieldLength\": 4000" + 
					"   } " +
					" }";
		}
				
		SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
		// The classification map is exposed twice: as the map object, and as a JSON string written
		// by Jackson for client-side script.
		Map sdiClassificationMap = sdiClassificationDao.fetchSdiClassificationsMap();
		request.setAttribute("sdiClassificationMap", sdiClassificationMap);

		ObjectMapper mapper = new ObjectMapper();
		String sdiClassificationJSON = mapper.writeValueAsString(sdiClassificationMap);
		request.setAttribute("sdiClassificationJSON", sdiClassificationJSON);

		// The CRITICALITY preference is passed on as the raw string here. newBusinessRule converts
		// it to a boolean.
		String isCriticalityEnabled = DatabaseUtil.getAppPreferences("CRITICALITY"); 
		request.setAttribute("formMode", formMode);
		request.setAttribute("isCriticalityEnabled", isCriticalityEnabled);
		request.setAttribute("validation", businessRuleValidation);

		return "../BusinessGlossaryManager/NewBusinessRuleForm";
	}

	/**
	 * Returns the JSON that describes a blank rule form. It holds the field list under
	 * brProperties, SDI options, the catalog's governance grid, the criticality flag and the
	 * criticality choices.
	 */
	@ResponseBody
	@PostMapping("/newBusinessRule.erwin")
	public String newBusinessRule() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		int catalogId = Integer.parseInt(request.getParameter("catalogId"));
		String sdiStatus = request.getParameter("sdiStatus");
		BusinessRuleManager manager = new BusinessRuleManager(userDetails);
		JSONObject jsonObject = new JSONObject();
		JSONObject fieldObject;
		String isCriticalityEnabled = DatabaseUtil.getAppPreferences("CRITICALITY"); 
	
		JSONArray brProperties = new JSONArray();
		// One shared dynamic maximum length is applied to the definition, description and notes
		// editors.
		int maxLength = ApplicationUtil.getDynamicFieldLength();
		// The name field is a plain text box with no value or maxLength keys. Its label comes from
		// the user's language bundle.
		fieldObject = new JSONObject().put("type", "Text-Box")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.bgm.bgmmanager.businessrules.businessruleformfields.businessrule")).put("name", "name");
		brProperties.put(fieldObject);

		fieldObject = new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.definition")).put("name", "definition")
				.put("value", "").put("maxLength", maxLength);
		brProperties.put(fieldObject);
		
		fieldObject = new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.description")).put("name", "description")
				.put("value", "").put("maxLength", maxLength);
		brProperties.put(fieldObject);
		

		fieldObject = new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.notes")).put("name", "notes")
				.put("value", "").put("maxLength", maxLength);
		brProperties.put(fieldObject);

		// The objective editor is built without a maxLength key.
		fieldObject = new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.bgm.bgmmanager.businessrule.objective")).put("name", "objective")
				.put("value", "");
		brProperties.put(fieldObject);
		
		// Boolean.parseBoolean means only "true", in any letter case, enables SDI options. A
		// missing or other value stores an empty string under the key instead.
		if (Boolean.parseBoolean(sdiStatus)) {
			Object sdiGridObj = new SensitiveDataIndicatorUpdater(manager.userDetails).buildSdiOptions(null, null, false);
			jsonObject.put("sensitiveDataClassificationobject", sdiGridObj);

		} else {
			jsonObject.put("sensitiveDataClassificationobject", "");
		}
		
		// Options keep the map's insertion order. The entry with key "-1" is left out, so it never
		// appears as a choice.
		LinkedHashMap<String, String> criticalityMap = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CRITICALITY, "ID");
		JSONArray criticalityOptions = new JSONArray();
		for (Map.Entry<String, String> entry : criticalityMap.entrySet()) {
			JSONObject option = new JSONObject();
			if(!"-1".equals(entry.getKey())) {
			option.put("text", entry.getValue());
			option.put("value", entry.getKey());
			criticalityOptions.put(option);}

		}
		DataGovernanceService dataGovernanceService = new DataGovernanceService();
		// Governance rows are fetched for the rule-catalog object type and the requested
		// catalogId, then converted to JSON with the false flag.
		List gridData = dataGovernanceService.fetchDataGovernanceList(Integer.parseInt(AMMObjectTypes.BGM_RULE_CATALOG_ID),catalogId);
		JSONArray dataGovernance = DataGovernanceService.toDataGovernanceJson(gridData,false);
		jsonObject.put("brProperties", brProperties);
		jsonObject.put("dataGovernance", dataGovernance);
		// A missing preference or any value other than "true" gives false.
		jsonObject.put("isCriticalityEnabled", Boolean.parseBoolean(isCriticalityEnabled));
		jsonObject.put("criticalityOptions", criticalityOptions);
		

		
		return jsonObject.toString();
	}

	/**
	 * Returns the view or edit JSON built by the manager for one rule. A null result becomes a
	 * RuntimeException rather than an empty body.
	 */
	@PostMapping("/viewBusinessRuleDetails.erwin")
	@ResponseBody
	public String viewBusinessRuleDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String formMode = request.getParameter("formMode");
		String businessRuleId = request.getParameter("businessRuleId");
		String sdiStatus = request.getParameter("sdiStatus");
		BusinessRuleManager manager = new BusinessRuleManager(userDetails);
		JSONObject jsonObject = manager.getViewBusinessRuleJson(Integer.parseInt(businessRuleId), formMode, sdiStatus, userDetails);
		if (jsonObject != null) {
			return jsonObject.toString();
		} else {
			throw new RuntimeException("Invalid jsonObject");
		}
	}

	/**
	 * Loads the paged rule grid view. A catalogId of "undefined" is treated as -1, which selects
	 * the search path. Any other value must parse as an int, or parseInt throws.
	 */
	@SuppressWarnings("unchecked")
	@PostMapping("/loadBusinessRulesGrid.erwin")
	public String loadBusinessRulesGrid() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		String isSDIEnabled = request.getParameter("sdiStatus");
		request.setAttribute("SDIenabled", isSDIEnabled);

		BusinessRuleManager manager = new BusinessRuleManager(userDetails);
		String catalogId = "undefined".equals(request.getParameter("catalogId")) ? "-1" : request.getParameter("catalogId");
		
		// viewId stays null unless a non-empty parameter is given. A non-numeric value throws from
		// Integer.valueOf.
		Integer viewId=null;
		if(request.getParameter("viewId") != null && !request.getParameter("viewId").isEmpty() ){
			viewId = Integer.valueOf(request.getParameter("viewId"));
		}
		
		String selectedLetter = request.getParameter("SelectedLetter");
		String pageSize = request.getParameter("pageSize");
		String rowCount = request.getParameter("rowCount");

		// An absent or empty page size becomes 0 and is then replaced by 50. For example, ""
		// becomes 0 and then 50, while "25" stays 25. rowCount defaults to 0.
		int pageSize2 = Objects.isNull(pageSize)||pageSize.isEmpty() ?
			    0 : ApplicationUtil.parseInt(pageSize);
		long rowCount2 = Objects.isNull(rowCount)||rowCount.isEmpty() ?
			    0 : Long.parseLong(rowCount);

		pageSize2 = (pageSize2 == 0) ? 50 : pageSize2;

		JSONObject searchCriteria;
		if (request.getParameter("searchCriteria") != null) {
			searchCriteria = new JSONObject(request.getParameter("searchCriteria"));
		} else {
			searchCriteria = new JSONObject();
		}
		// These keys overwrite any of the same name in the client-supplied searchCriteria JSON.
		// dgGroupId is stored as the raw string, possibly null.
		searchCriteria.put("SelectedLetter", selectedLetter);
		searchCriteria.put("pageSize", pageSize2);
		searchCriteria.put("rowCount", rowCount2);
		searchCriteria.put("dgGroupId",request.getParameter("dgGroupId"));
		JSONObject optionJson = new JSONObject();
		optionJson.put("compactview", Boolean.parseBoolean(request.getParameter("compactview")));
		// loadKeyValues defaults to true only when the parameter is absent. Any present value
		// other than "true" turns it off.
		if(request.getParameter("loadKeyValues") == null) {
			optionJson.put("loadKeyValues", true);
		}else {
			optionJson.put("loadKeyValues", Boolean.parseBoolean(request.getParameter("loadKeyValues")));
		}
		// loadCatalogOwnObjects is parsed with 1 as the fallback argument. The remaining load
		// options are fixed.
		optionJson.put("loadCatalogOwnObjects", ApplicationUtil.parseInt(request.getParameter("loadCatalogOwnObjects"), 1));
		optionJson.put("loadWorkflowStatus", true);
	    optionJson.put("loadAssociationsObjects", false);
	    optionJson.put("loadAssociationsKeyValues", false);
	    optionJson.put("loadTags", true);

	    List businessRuleList;
		// Catalog -1 goes through searchBusinessRules with the view id and paging. A concrete
		// catalog uses listSortedBusinessRules, which receives paging only inside searchCriteria.
		if ("-1".equals(catalogId)) {
			JSONObject criteria = searchCriteria;
			 businessRuleList = manager.searchBusinessRules(viewId, Integer.parseInt(catalogId), pageSize2, rowCount2, criteria, optionJson);

		} else {
			businessRuleList = manager.listSortedBusinessRules(Integer.parseInt(catalogId), searchCriteria,  optionJson);
		}
		request.setAttribute("businessRulesList", businessRuleList);
		request.setAttribute("rowCount", rowCount2);
		return "../BusinessGlossaryManager/BGRulesGrid";
	}

	/**
	 * Sets a rule's data steward from the stewardValue parameter, given as a steward name. It then
	 * writes an audit entry and fires the workflow event, and answers "SUCCESS" or "FAILURE".
	 */
	public String updateDataSteward(BusinessRuleForm businessRuleForm) throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String id = request.getParameter("businessRuleId");
		BusinessRuleForm form = new BusinessRuleForm();
		BeanUtils.copyProperties(form,businessRuleForm);
		form.setId(Integer.parseInt(id));
		form.setDataSteward(request.getParameter("stewardValue"));
		

		BusinessRuleManager manager = new BusinessRuleManager();
		manager.userDetails = userDetails;
		RequestStatus requestStatus;
		// When the business-rules module is disabled, nothing is read or written and the request
		// fails.
		if (!Authorizer.isEnableBusinessRulesManager()) {
			requestStatus = new RequestStatus<>(false, "Business Rules Not enabled", "Business Rules Not enabled");
		} else {
			BusinessRuleDao businessRuleDao = new BusinessRuleDao();
			BusinessRuleForm storedRule = businessRuleDao.getBusinessRule(form.getId());
			// The stored rule is reloaded, and only its steward is changed. A name with no
			// matching id in the steward master list is stored as "-1".
			String stewardId = MastersBag.getId(MastersBag.MasterTypes.DATA_STEWARDS, form.getDataSteward());
			storedRule.setDataSteward((stewardId != null) ? stewardId : "-1");
			// This calls the static DAO update directly on the reloaded rule, not
			// BusinessRuleManager.
			requestStatus = BusinessRuleDao.updateBusinessRule(storedRule, false);
			if (requestStatus.isRequestSuccess()) {
				// the audit entry records the steward by name, not by id
				storedRule.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS, storedRule.getDataSteward()));
				// Every "null" substring is stripped from the rule's text before it is stored. The
				// entry is keyed by the id in the status's user object.
				AuditHistoryDao.saveHistory(DatabaseUtil.historyDataSource, storedRule.toString().replaceAll("null", ""),
						(int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_RULE_ID), manager.userDetails.getUserId());
			}
		}

		// The workflow event runs only after a successful update, and never for pending-objects
		// requests.
		if (requestStatus.isRequestSuccess() && !"pendingObjects".equalsIgnoreCase(request.getParameter("from"))) {
			WorkflowNodeService workflowService = new WorkflowNodeService();
			workflowService.performAction(ApplicationUtil.parseInt(form.getId()), ApplicationUtil.parseInt(AMMObjectTypes.BGM_RULE_ID), WorkflowNode.ActionPerformed.UPDATED);
		}

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		// Returns the view "responsePage", without the "../" prefix that the annotated handlers
		// use.
		return "responsePage";
	}

	/**
	 * Writes the data-steward master list, keyed by "ID", as a JSON object straight to the
	 * response. It returns null so no view is rendered.
	 */
	public String viewBusinessRuleDataSteward() throws Exception {
		LinkedHashMap<String, String> map = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "ID");

		JSONObject obj = new JSONObject(map);
		response.getWriter().write(obj.toString());
		return null;
	}

	/**
	 * Same pattern as the steward lookup, for the rule status master list.
	 */
	public String viewBusinessRuleStatus() throws Exception {
		LinkedHashMap<String, String> map = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS, "ID");

		JSONObject obj = new JSONObject(map);
		response.getWriter().write(obj.toString());
		return null;
	}

	/**
	 * Sets only the status from the statusValue parameter on a copy of the bound form, then saves
	 * it through the manager.
	 */
	public String updateBusinessRuleStatus(BusinessRuleForm businessRuleForm) throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		BusinessRuleForm form = new BusinessRuleForm();
		BeanUtils.copyProperties(form,businessRuleForm);
		form.setId(Integer.parseInt(request.getParameter("businessRuleId")));
		form.setStatus(request.getParameter("statusValue"));
		BusinessRuleManager manager = new BusinessRuleManager();
		manager.userDetails = userDetails;
		RequestStatus requestStatus = manager.updateBusinessRuleStatus(form);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		return "responsePage";
	}
	
	/**
	 * Same pattern as the steward lookup, for the criticality master list.
	 */
	public String viewBusRuleCriticality() throws Exception {
		LinkedHashMap<String, String> map = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_CRITICALITY, "ID");

		JSONObject obj = new JSONObject(map);
		response.getWriter().write(obj.toString());
		return null;
	}
	
	/**
	 * Criticality is also read from the statusValue parameter, the same parameter name the status
	 * update uses.
	 */
	public String updateBusRuleCriticality(BusinessRuleForm businessRuleForm) throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String id = request.getParameter("businessRuleId");
		BusinessRuleForm form = new BusinessRuleForm();
		BeanUtils.copyProperties(form, businessRuleForm);
		form.setId(Integer.parseInt(id));
		form.setCriticality(request.getParameter("statusValue"));
		BusinessRuleManager manager = new BusinessRuleManager();
		manager.userDetails = userDetails;
		RequestStatus requestStatus = manager.updateBusinessRuleCriticality(form);
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		return "responsePage";
	}

	/**
	 * Loads an unpaged list for one catalog into the same grid view, with gridFlag marking the
	 * association variant. Catalog "undefined" maps to -1.
	 */
	public String loadBusinessRulesAssociationGrid() {
		String catalogId = "undefined".equals(request.getParameter("catalogId")) ? "-1" : request.getParameter("catalogId");
		BusinessRuleManager manager = new BusinessRuleManager();
		List businessRuleList = manager.listBusinessRules(Integer.parseInt(catalogId));
		request.setAttribute("businessRulesList", businessRuleList);
		request.setAttribute("gridFlag", "BusinessRulesAssociationGrid");
		return "../BusinessGlossaryManager/BGRulesGrid";
	}

	/**
	 * Loads the paged grid across all catalogs, always searching with catalog -1. The SDI flag
	 * here is read from isSDIEnabled, not sdiStatus.
	 */
	@PostMapping("/loadAllBusinessRulesGrid.erwin")
	public String loadAllBusinessRulesGrid(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Integer viewId=null;
		String isSDIEnabled = request.getParameter("isSDIEnabled");
		request.setAttribute("SDIenabled", isSDIEnabled);
		if(request.getParameter("viewId") != null && !request.getParameter("viewId").isEmpty() ){
			viewId = Integer.valueOf(request.getParameter("viewId"));
		}
		String selectedLetter = request.getParameter("SelectedLetter");
		// Single quotes in the letter filter are doubled, so O'Brien becomes O''Brien. The other
		// grid loader does not do this.
		if(!Objects.isNull(selectedLetter)){
			selectedLetter = selectedLetter.replaceAll("'","''");
		}
		String pageSize = request.getParameter("pageSize");
		String rowCount = request.getParameter("rowCount");

		int pageSize2 = Objects.isNull(pageSize)||pageSize.isEmpty() ?	0 : ApplicationUtil.parseInt(pageSize);
		long rowCount2 = Objects.isNull(rowCount)||rowCount.isEmpty() ?	0 : Long.parseLong(rowCount);

		BusinessRuleManager businessRuleManager = new BusinessRuleManager(userDetails);
		pageSize2 = (pageSize2 == 0) ? 50 : pageSize2;
		JSONObject searchCriteria;
		if (request.getParameter("searchCriteria") != null) {
			searchCriteria = new JSONObject(request.getParameter("searchCriteria"));
		} else {
			searchCriteria = new JSONObject();
		}
		searchCriteria.put("SelectedLetter",selectedLetter);
		searchCriteria.put("pageSize",pageSize2);
		searchCriteria.put("rowCount",rowCount2);
		// dgGroupId is parsed as an int here, so it must be present and numeric, or parseInt
		// throws.
		searchCriteria.put("dgGroupId",Integer.parseInt(request.getParameter("dgGroupId")));

		// Only compactview and loadKeyValues are set. No workflow, tag or catalog-ownership
		// options are passed.
		JSONObject optionJson = new JSONObject();
		optionJson.put("compactview", Boolean.parseBoolean(request.getParameter("compactview")));
		if(request.getParameter("loadKeyValues") == null) {
			optionJson.put("loadKeyValues", true);
		}else {
			optionJson.put("loadKeyValues", Boolean.parseBoolean(request.getParameter("loadKeyValues")));
		}
		List businessRuleList ;
		businessRuleList = businessRuleManager.searchBusinessRules(viewId, -1, pageSize2, rowCount2, searchCriteria, optionJson);
		request.setAttribute("businessRulesList", businessRuleList);
		request.setAttribute("rowCount",rowCount2);
		return "../BusinessGlossaryManager/BGRulesGrid";
	}

	/**
	 * Sets responseText to "true" exactly when validateBusinessRule reports success for the
	 * category, name and rule id, and to "false" otherwise.
	 */
	@PostMapping("/isBusinessRuleExists.erwin")
	public String isBusinessRuleExists(){
		String name = request.getParameter("name");
		String categoryId = request.getParameter("categoryId");
		String businessRuleId = request.getParameter("businessRuleId");
		BusinessRuleManager manager = new BusinessRuleManager();
		RequestStatus reqStatus = manager.validateBusinessRule(categoryId, name, businessRuleId);
		if (reqStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "true");
		} else {
			request.setAttribute("responseText", "false");
		}

		return "../responsePage";
	}

	/**
	 * Streams an .xlsx export of rules across all catalogs. The criteria parameter is required
	 * JSON, and dgGroupId is added to it as a raw string.
	 */
	@ResponseBody
	@GetMapping("/downloadBusRuleOnAlphabetical.erwin")
	public String downloadBusRuleOnAlphabetical() throws Exception {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject criteria = new JSONObject(request.getParameter("criteria"));
		criteria.put("dgGroupId",request.getParameter("dgGroupId"));
	    JSONObject option = new JSONObject();
		try {
			option.put("loadKeyValues", true);
			option.put("loadWorkflowStatus", true);
		    option.put("loadAssociationsObjects", false);
		    option.put("loadAssociationsKeyValues", false);
		    option.put("loadTags", true);
		} catch (Exception e) {
			logger.debug("Exception Occured in downloadBusRuleOnAlphabetical ", e);
		}
		Integer viewId=null;
		// String.valueOf lets "-1" match whether viewId was sent as a number or a string. For
		// example, {"viewId":7} yields 7, while {"viewId":-1} or no key yields null.
		if(!(criteria.has("viewId")) || "-1".equals(String.valueOf(criteria.get("viewId")))){
            viewId = null;
        }else{
        	viewId = Integer.valueOf(String.valueOf(criteria.get("viewId")));
        }
		// viewId is removed so it reaches the export only as its own argument, not inside the
		// criteria.
		if(criteria.has("viewId")){
			criteria.remove("viewId");
		}
		BusinessRuleManager businessRuleManager = new BusinessRuleManager(userDetails);
		Workbook excel = businessRuleManager.exportBusinessRules(viewId, -1, criteria ,option);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Rule_Report.xlsx");
		// The workbook is written to the output stream, and null is returned so no other body is
		// written.
		excel.write(response.getOutputStream());
		return null;
	}

	/**
	 * Returns the policies that use a rule as a JSON array. The Jackson output is re-parsed with
	 * JSONArray, so the manager's result must serialize to a JSON array, or the constructor
	 * throws.
	 */
	public String getRuleUsedPolicies() throws Exception {
		int id = Integer.parseInt(request.getParameter("nodeId"));
		BusinessRuleManager manager = new BusinessRuleManager();
		Object policies = manager.getPoliciesForBusinessRule(id);
		ObjectMapper mapper = new ObjectMapper();
		String jsonResponse = mapper.writeValueAsString(policies);
		JSONArray policyJson = new JSONArray(jsonResponse);
		response.getWriter().write(policyJson.toString());
		return null;
	}


}
