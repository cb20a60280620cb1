/*
 * Spring MVC controller for business policies. It creates, updates, deletes, views and lists them,
 * exports them to an Excel workbook, and changes single fields (data steward, status, validity
 * dates). Each handler reads request parameters and the session's "userDetails", passes the work
 * to BusinessPolicyHelper or BusinessPolicyDao, and answers in one of three ways: a "responseText"
 * request attribute for a response page, a JSON body, or direct writes to the response. Save and
 * update run a fixed chain: persist the policy, then data governance, then workflow action (update
 * only), then key values, then the data value score. Each later step is gated on the running
 * RequestStatus. The request, session and response objects come from BaseSecureController.
 */
package com.ads.businessglossary.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.vo.BusinessTermVo;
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
import com.security.BusinessPolicyDao;
import com.security.BusinessPolicyHelper;
import com.security.DataGovernanceService;
import com.security.KeyValueManager;
import com.security.SdiClassificationDao;
import com.security.SensitiveDataIndicatorUpdater;
import com.security.WorkflowNodeService;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.SneakyThrows;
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

/**
 * Handlers here live under "/businesspolicy". Methods with no mapping annotation are not routed by
 * this class's own annotations.
 */
@Controller
@RequestMapping("/businesspolicy")
public class BusinessPolicyAction extends BaseSecureController {

	/**
	 * Used only by the export handler, to log failures while building its view criteria.
	 */
	private static final Logger logger = LogManager.getLogger(BusinessPolicyAction.class);

	/**
	 * SneakyThrows lets checked exceptions from BeanUtils.copyProperties and Jackson escape
	 * without being declared. The response text has the form "success:id:message:hierarchy". A
	 * created policy 42 gives "true:42:" followed by the message and its hierarchy path. A failed
	 * create gives "false:-1:" followed by the message and an empty path.
	 */
	@SneakyThrows
	@PostMapping("/saveBusinessPolicy.erwin")
	public String saveBusinessPolicy(BusinessPolicyForm businessPolicyForm) {
		// Stays -1 unless creation succeeds, so the client can tell a failed create from the id
		// alone.
		int id = -1;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String path = "";
		// The governance JSON is parsed before anything is saved, so malformed JSON aborts the
		// request before a policy is created.
		String dataGovernanceString = request.getParameter("dataGovernance");
		JSONArray dataGovernanceJSONArray = new JSONArray(dataGovernanceString);
		List<Integer> finalObjectIdList = new ArrayList<>();
		// Always false in this class. It is passed unchanged to the key-value, update and score
		// calls.
		boolean jsfPage = false;
		// BeanUtils.copyProperties takes (destination, origin), so the bound form is copied into a
		// fresh form. Only the copy is mutated and saved.
		BusinessPolicyForm businessPolicyFormTemp = new BusinessPolicyForm();
		BeanUtils.copyProperties(businessPolicyFormTemp, businessPolicyForm);
		// The session user is assigned to the helper's public field before any helper call,
		// instead of through the constructor used elsewhere.
		final BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		businessPolicyHelper.userDetails = userDetails;
		// If the client sent no parsed association list, the list is built from the raw SDI values
		// JSON instead.
		if (businessPolicyFormTemp.getSdiAssociationsList() == null
				|| businessPolicyFormTemp.getSdiAssociationsList().isEmpty()) {
			businessPolicyFormTemp.setSdiAssociationsList(
					new SensitiveDataIndicatorUpdater(userDetails).parseAssociations(businessPolicyFormTemp.getSdiValuesJSON()));
		}

		// On success the status's user object holds the new policy id as an Integer, which the
		// casts below rely on.
		RequestStatus status = businessPolicyHelper.createBusinessPolicy(businessPolicyFormTemp);
		// The stored policy is re-read only to return its hierarchy path to the client.
		BusinessPolicyForm businessPolicyFormLocal = status.isRequestSuccess() ? businessPolicyHelper
				.getBusinessPolicyById(((Integer) status.getUserObject())) : null;
		if (businessPolicyFormLocal != null) {
			path = businessPolicyFormLocal.getPolicyHierarchy();
		}
		if (status.isRequestSuccess()) {
			id = (Integer) status.getUserObject();
			finalObjectIdList.add(id);
			// Governance rows are saved against a one-element id list under the policy object
			// type.
			RequestStatus dataGovernancestatus = new DataGovernanceService().saveDataGovernance(finalObjectIdList,
					Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID), dataGovernanceJSONArray);
			// A governance failure replaces the message and clears the success flag. The policy
			// stays created, and the score step below is skipped.
			if (!dataGovernancestatus.isRequestSuccess()) {
				status.setStatusMessage(dataGovernancestatus.getStatusMessage());
				status.setRequestSuccess(dataGovernancestatus.isRequestSuccess());
			}
			// Read from the bound form rather than the copy; both hold the same value after the
			// copy. An empty string, null or "[]" means there are no key values to save.
			String keyValuesJSON = businessPolicyForm.getKeyValuesJSON();
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				// Key values are written even if governance failed. Their status only replaces the
				// running status while that status is still successful, so an earlier failure
				// message is kept.
				RequestStatus keyValueStatus = new KeyValueManager(userDetails).addKeyValuesWithDependencies(id + "",
						AMMObjectTypes.BGM_POLICY_ID, keyValuesJSON, userDetails.getUserId(), jsfPage);
				if (status.isRequestSuccess()) {
					status = keyValueStatus;
				}
			}
			// The data value score is recomputed only when creation, governance and key values all
			// succeeded.
			if (status.isRequestSuccess()) {
				DataValueScoreService.computeAndUpdateDataValueScore(id,
						Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, jsfPage);
			}
		}
		request.setAttribute("responseText",status.isRequestSuccess()+":"+id+":"+status.getStatusMessage()+":"+path);
		return "../responsePage";
	}

	/**
	 * Mirrors saveBusinessPolicy for an existing policy, and also records a workflow UPDATED
	 * action. The response text is "success:userObject:message" with no hierarchy path. The user
	 * object comes from whichever status was adopted last: the update itself, or the key-value
	 * call if it replaced it.
	 */
	@SneakyThrows
	@PostMapping("/updateBusinessPolicy.erwin")
	public String updateBusinessPolicy(BusinessPolicyForm businessPolicyForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		boolean jsfPage = false;
		BusinessPolicyForm businessPolicyFormTemp = new BusinessPolicyForm();
		BeanUtils.copyProperties(businessPolicyFormTemp, businessPolicyForm);
		String dataGovernanceString = request.getParameter("dataGovernance");
		JSONArray dataGovernanceJSONArray = new JSONArray(dataGovernanceString);
		List<Integer> finalObjectIdList = new ArrayList<>();
		// The id comes from the bound form. After the copy it matches the id the update uses.
		finalObjectIdList.add(businessPolicyForm.getId());
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		businessPolicyHelper.userDetails = userDetails;
		if (businessPolicyFormTemp.getSdiAssociationsList() == null
				|| businessPolicyFormTemp.getSdiAssociationsList().isEmpty()) {
			businessPolicyFormTemp.setSdiAssociationsList(new SensitiveDataIndicatorUpdater(userDetails)
					.parseAssociations(businessPolicyFormTemp.getSdiValuesJSON()));
		}
		// Every later step sits inside this success check, so a failed update writes nothing else.
		RequestStatus status = businessPolicyHelper.updateBusinessPolicy(businessPolicyFormTemp, jsfPage);
		if (status.isRequestSuccess()) {
			RequestStatus dataGovernancestatus = new DataGovernanceService().saveDataGovernance(finalObjectIdList,
					Integer.valueOf(AMMObjectTypes.BGM_POLICY_ID), dataGovernanceJSONArray);
			if (!dataGovernancestatus.isRequestSuccess()) {
				status.setStatusMessage(dataGovernancestatus.getStatusMessage());
				status.setRequestSuccess(dataGovernancestatus.isRequestSuccess());
			}

			// No workflow action is recorded when the request comes from 'pendingObjects'
			String from = request.getParameter("from");
			if (!"pendingObjects".equalsIgnoreCase(from)) {
				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				workflowNodeService.performAction(ApplicationUtil.parseInt(businessPolicyFormTemp.getId()),
						ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID),
						WorkflowNode.ActionPerformed.UPDATED);
			}
			String keyValuesJSON = businessPolicyForm.getKeyValuesJSON();
			// Same rule as on save: a key-value failure only shows if every step before it
			// succeeded.
			if (!StringUtils.isEmpty(keyValuesJSON) && !"[]".equals(keyValuesJSON)) {
				RequestStatus keyValueStatus = new KeyValueManager(userDetails).addKeyValuesWithDependencies(
						businessPolicyFormTemp.getId() + "", AMMObjectTypes.BGM_POLICY_ID, keyValuesJSON,
						userDetails.getUserId(), jsfPage);
				if (status.isRequestSuccess()) {
					status = keyValueStatus;
				}
			}
			// Skipped when governance or key values failed, even though the policy itself was
			// updated.
			if (status.isRequestSuccess()) {
				DataValueScoreService.computeAndUpdateDataValueScore(businessPolicyFormTemp.getId(),
						Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID), null, jsfPage);
			}
		}
		// The user object may come from the update or from the key-value call, depending on which
		// status was last adopted.
		request.setAttribute("responseText",
				status.isRequestSuccess() + ":" + status.getUserObject() + ":" + status.getStatusMessage());

		return "../responsePage";
	}

	/**
	 * A missing or non-numeric businessPolicyId throws NumberFormatException before anything is
	 * deleted. The response text is "success:userObject:message:hierarchy".
	 */
	@PostMapping("/deleteBusinessPolicy.erwin")
	public String deleteBusinessPolicy() {
		String businessPolicyId = request.getParameter("businessPolicyId");
		RequestStatus requestStatus = null;
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		// The hierarchy path is read from the stored record before the delete call, so the client
		// can refresh the tree where the policy was.
		BusinessPolicyForm businessPolicyFormLocal = businessPolicyHelper
				.getBusinessPolicyById(Integer.parseInt(businessPolicyId));
		String path = "";
		if (businessPolicyFormLocal != null) {
			path = businessPolicyFormLocal.getPolicyHierarchy();
		}
		requestStatus = businessPolicyHelper.deleteBusinessPolicy(Integer.parseInt(businessPolicyId));
		request.setAttribute("responseText", requestStatus.isRequestSuccess() + ":" + requestStatus.getUserObject()
				+ ":" + requestStatus.getStatusMessage() + ":" + path);
		return "../responsePage";
	}

	/**
	 * Returns the JSON for an empty create form, with the keys "bpProperties",
	 * "sensitiveDataClassificationobject" and "dataGovernance". Of the four fields, name and
	 * definition are marked required. The three rich-editor fields are capped at the application's
	 * dynamic field length.
	 */
	@PostMapping("/newBusinessPolicy.erwin")
	@ResponseBody
	public String newBusinessPolicy() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String sdiStatus = request.getParameter("sdiStatus");
		// catalogId is required. A missing value makes Integer.parseInt throw
		// NumberFormatException.
		int catalogId = Integer.parseInt(request.getParameter("catalogId"));
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(userDetails);
		JSONObject businessPolicyViewJson = new JSONObject();
		// Field definitions of an empty business policy form
		JSONArray propertiesArray = new JSONArray();
		// One length limit is read once and shared by definition, description and notes.
		int dynamicFieldLength = ApplicationUtil.getDynamicFieldLength();
		propertiesArray.put(new JSONObject().put("type", "Text-Box")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.bgm.bgmmanager.businesspolicies.businesspolicyformfields.businesspolicy"))
				.put("name", "name").put("required", "true").put("value", ""));
		propertiesArray.put(new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.bgm.bgmmanager.businesspolicy.definition"))
				.put("name", "definition").put("required", "true").put("value", "")
				.put("maxLength", dynamicFieldLength));
		propertiesArray.put(new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.bgm.bgmmanager.businesspolicy.description"))
				.put("name", "description").put("value", "").put("maxLength", dynamicFieldLength));
		propertiesArray.put(new JSONObject().put("type", "rich-editor")
				.put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(),
						"com.ads.bgm.bgmmanager.businesspolicy.notes"))
				.put("name", "notes").put("value", "").put("maxLength", dynamicFieldLength));
		// SDI options are built only when sdiStatus equals "true" in any case. Otherwise the key
		// is still present, holding an empty string, so the client can always read it.
		if ("true".equalsIgnoreCase(sdiStatus)) {
			businessPolicyViewJson.put("sensitiveDataClassificationobject",
					new SensitiveDataIndicatorUpdater(businessPolicyHelper.userDetails)
							.buildSdiOptions(null, null, false));
		} else {
			businessPolicyViewJson.put("sensitiveDataClassificationobject", "");
		}
		DataGovernanceService dataGovernanceService = new DataGovernanceService();
		// Governance definitions are looked up by the policy-catalog object type and the requested
		// catalog, then turned into the JSON array the form expects.
		List dataGovernanceList = dataGovernanceService
				.fetchDataGovernance(Integer.parseInt(AMMObjectTypes.BGM_POLICY_CATALOG_ID), catalogId);
		JSONArray dataGovernanceArray = dataGovernanceService.buildDataGovernanceJSON(dataGovernanceList, false);
		businessPolicyViewJson.put("bpProperties", propertiesArray);
		businessPolicyViewJson.put("dataGovernance", dataGovernanceArray);
		return businessPolicyViewJson.toString();
	}

	/**
	 * The helper builds the entire view JSON. formMode is passed through as the projection and
	 * sdiStatus as given.
	 */
	@PostMapping("/viewBusinessPolicyDetails.erwin")
	@ResponseBody
	public String viewBusinessPolicyDetails() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		JSONObject businessRuleViewJson = null;
		String projection = request.getParameter("formMode");
		String businessPolicyId = request.getParameter("businessPolicyId");
		String sdiStatus = request.getParameter("sdiStatus");
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(userDetails);
		businessRuleViewJson = businessPolicyHelper.buildBusinessPolicyViewJson(Integer.parseInt(businessPolicyId),
				sdiStatus,projection, userDetails);
		return businessRuleViewJson.toString();
	}

	/**
	 * Prepares the request attributes for the JSP policy form. In view or edit mode the stored
	 * policy is loaded and the validation JSON covers four fields. Otherwise it covers only name
	 * and definition. In both, only name is mandatory, with length 500, and the other fields allow
	 * 4000.
	 */
	@SneakyThrows
	public String loadNewBusinessPolicy() {
		String projection = request.getParameter("formMode");
		String businessPolicyId = request.getParameter("businessPolicyId");
		String sdiStatus = request.getParameter("sdiStatus");
		request.setAttribute("SDIenabled", sdiStatus);

		String validationJson = null;
		// A missing formMode matches neither value and falls to the shorter validation set, with
		// no policy loaded.
		if ("view".equalsIgnoreCase(projection) || "edit".equalsIgnoreCase(projection)) {
			BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
			BusinessPolicyForm businessPolicyForm = businessPolicyHelper
					.getBusinessPolicyDetails(Integer.parseInt(businessPolicyId));
			request.setAttribute("businessPolicy", businessPolicyForm);
			validationJson = "{" + "   \"name\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": true," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 1,"
					+ "     \"order\": 1," + "     \"fieldLength\": 500" + "   }," + "   \"definition\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 2," + "     \"order\": 2,"
					+ "     \"fieldLength\": 4000" + "   }," + "   \"description\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 3," + "     \"order\": 3,"
					+ "     \"fieldLength\": 4000" + "   }," + "   \"notes\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 4," + "     \"order\": 4,"
					+ "     \"fieldLength\": 4000" + "   }" + "  }";
		} else {
			validationJson = "{" + "   \"name\": {" + "     \"regularExpression\": \"\","
					+ "     \"defaultValue\": \"\"," + "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true,"
					+ "     \"mandatory\": true," + "     \"fieldType\": \"string\"," + "     \"processingOrder\": 1,"
					+ "     \"order\": 1," + "     \"fieldLength\": 500" + "   }," + "   \"definition\": {"
					+ "     \"regularExpression\": \"\"," + "     \"defaultValue\": \"\","
					+ "     \"uiType\": \"TEXTBOX\"," + "     \"systemBased\": true," + "     \"mandatory\": false,"
					+ "     \"fieldType\": \"string\"," + "     \"processingOrder\": 2," + "     \"order\": 2,"
					+ "     \"fieldLength\": 4000" + "   }" + "}";
		}

		// The classification map is exposed twice: as a Map for JSP tags and as a
		// Jackson-serialized JSON string for scripts.
		SdiClassificationDao sdiClassificationDao = new SdiClassificationDao();
		Map sdiClassificationMap = sdiClassificationDao.fetchSdiClassificationsMap();
		request.setAttribute("sdiClassificationMap", sdiClassificationMap);
		ObjectMapper mapper = new ObjectMapper();
		String sdiClassificationJSON = mapper.writeValueAsString(sdiClassificationMap);
		request.setAttribute("sdiClassificationJSON", sdiClassificationJSON);
		request.setAttribute("formMode", projection);
		request.setAttribute("validation", validationJson);

		return "../BusinessGlossaryManager/BusinessPolicyForm";
	}


	/**
	 * Renders one page of the policies grid. catalogId "undefined" becomes -1, but a missing
	 * catalogId makes the later parseInt throw. pageSize falls back to 50 when it is missing,
	 * empty or parses to 0. rowCount falls back to 0 and is echoed back to the page.
	 */
	@PostMapping("/loadBusinessPoliciesGrid.erwin")
	public String loadBusinessPoliciesGrid() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String catalogIdString = "undefined".equals(request.getParameter("catalogId")) ? "-1"
				: request.getParameter("catalogId");
		Integer viewId = null;
		// viewId stays null unless a non-empty value is sent. A non-numeric value throws
		// NumberFormatException.
		if (request.getParameter("viewId") != null && !request.getParameter("viewId").isEmpty()) {
			viewId = Integer.valueOf(request.getParameter("viewId"));
		}

		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(userDetails);
		String pageSizeString = request.getParameter("pageSize");
		String rowCountString = request.getParameter("rowCount");
		String sdiStatus = request.getParameter("sdiStatus");
		request.setAttribute("SDIenabled", sdiStatus);
		int pageSize = (!Objects.isNull(pageSizeString) && !pageSizeString.isEmpty())
				? ApplicationUtil.parseInt(pageSizeString)
				: 0;
		long rowCount = (!Objects.isNull(rowCountString) && !rowCountString.isEmpty()) ? Long.parseLong(rowCountString)
				: 0;
		if (pageSize == 0) {
			pageSize = 50;
		}
		String searchCriteriaString = request.getParameter("searchCriteria");
		JSONObject searchCriteria = null;
		// With no searchCriteria parameter, an empty object is used so the puts below always have
		// a target.
		if (searchCriteriaString != null) {
			searchCriteria = new JSONObject(searchCriteriaString);
		} else {
			searchCriteria = new JSONObject();
		}
		// Both values are stored as raw strings. With org.json, putting a null value removes the
		// key instead of storing null.
		searchCriteria.put("SelectedLetter", request.getParameter("SelectedLetter"));
		searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));

		String compactView = request.getParameter("compactview");
		JSONObject viewCriteria = new JSONObject();
		// Sending compactview at all turns compact view on, whatever its value, so "false" also
		// enables it.
		if (compactView != null) {
			viewCriteria.put("compactview", true);
		} else {
			viewCriteria.put("compactview", false);
		}
		viewCriteria.put("loadCatalogOwnObjects",
				ApplicationUtil.parseInt(request.getParameter("loadCatalogOwnObjects"), 1));
		// The grid loads workflow status and tags, but no association objects or association key
		// values.
		viewCriteria.put("loadWorkflowStatus", true);
		viewCriteria.put("loadAssociationsObjects", false);
		viewCriteria.put("loadAssociationsKeyValues", false);
		viewCriteria.put("loadTags", true);

		List<BusinessPolicyForm> businessPolicyJSONList = businessPolicyHelper.fetchBusinessPolicies(viewId,
				Integer.parseInt(catalogIdString), pageSize, rowCount, searchCriteria, viewCriteria);
		request.setAttribute("businessPolicysList", businessPolicyJSONList);
		request.setAttribute("rowCount", rowCount);
		return "../BusinessGlossaryManager/BusinessPoliciessGrid";
	}

	/**
	 * Changes only the data steward. The stored policy is fetched from the DAO, and its steward is
	 * set to the "stewardValue" parameter, so the other submitted form fields are ignored. If the
	 * business policies manager is disabled, a failure status is built and nothing is read or
	 * written. Otherwise a successful update is written to audit history and, unless the request
	 * came from "pendingObjects", a workflow UPDATED action is recorded.
	 */
	@SneakyThrows
	public String updateDataSteward(BusinessPolicyForm businessPolicyForm) {
		RequestStatus requestStatus = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String businessPolicyId = request.getParameter("businessPolicyId");

		BusinessPolicyForm businessPolicyFormTemp = new BusinessPolicyForm();
		BeanUtils.copyProperties(businessPolicyFormTemp, businessPolicyForm);
		// A missing or non-numeric businessPolicyId throws here, before the feature check.
		businessPolicyFormTemp.setId(Integer.parseInt(businessPolicyId));
		String dataStewardId = request.getParameter("stewardValue");
		businessPolicyFormTemp.setDataSteward(dataStewardId);
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		businessPolicyHelper.userDetails = userDetails;
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			requestStatus = new RequestStatus<>(false, "Business Policies Not enabled",
					"Business Policies Not enabled");
		} else {
			BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
			BusinessPolicyForm businessPolicyFormLocal = businessPolicyDao
					.getBusinessPolicyById(businessPolicyFormTemp.getId());

			// The stored record is updated rather than the copied form, so fields the client did
			// not send keep their saved values.
			businessPolicyFormLocal.setDataSteward(businessPolicyFormTemp.getDataSteward());
			requestStatus = businessPolicyDao.updateBusinessPolicy(businessPolicyFormLocal, false);
			if (requestStatus.isRequestSuccess()) {
				// After saving, the steward id is swapped for its display name on the in-memory
				// object only, so the audit text shows a readable name.
				businessPolicyFormLocal.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
						businessPolicyFormLocal.getDataSteward()));
				// The audit entry is the object's toString with every literal "null" removed,
				// keyed by the update's user object cast to int.
				AuditHistoryDao.insertAuditHistory(DatabaseUtil.defaultDatabase, businessPolicyFormLocal.toString().replaceAll("null", ""),
						(int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
						businessPolicyHelper.userDetails.getUserId());
			}
		}

		String from = request.getParameter("from");
		// When the feature is disabled, the status is already a failure, so no workflow action is
		// recorded.
		if (requestStatus.isRequestSuccess() && !"pendingObjects".equalsIgnoreCase(from)) {
			WorkflowNodeService workflowNodeService = new WorkflowNodeService();
			workflowNodeService.performAction(ApplicationUtil.parseInt(businessPolicyFormTemp.getId()),
					ApplicationUtil.parseInt(AMMObjectTypes.BGM_POLICY_ID),
					WorkflowNode.ActionPerformed.UPDATED);
		}

		// Answers plain SUCCESS or FAILURE and renders "responsePage" rather than the
		// "../responsePage" used by the mapped handlers.
		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}
		return "responsePage";
	}

	/**
	 * Writes the data steward master entries as one JSON object straight to the response. It
	 * returns null because the body is already written.
	 */
	@SneakyThrows
	public String viewBusinessPolicyDataSteward() {
		LinkedHashMap<String, String> dataStewardDetails = MastersBag.getTypeDetails(MastersBag.MasterTypes.DATA_STEWARDS, "ID");

		JSONObject jsonObj = new JSONObject(dataStewardDetails);
		response.getWriter().write(jsonObj.toString());
		return null;
	}

	/**
	 * Same pattern as the steward lookup, using the business-term status master entries.
	 */
	@SneakyThrows
	public String viewBusinessPolicyStatus() {
		LinkedHashMap<String, String> statusDetails = MastersBag.getTypeDetails(MastersBag.MasterTypes.BGM_TERM_STATUS, "ID");
		JSONObject jsonObj = new JSONObject(statusDetails);
		response.getWriter().write(jsonObj.toString());
		return null;
	}

	/**
	 * Changes only the status. "statusValue" is taken as a status name and turned into its master
	 * id before it is stored. As with the steward update, the audit text shows the steward's name.
	 * No workflow action is recorded here.
	 */
	@SneakyThrows
	public String updateBusinessPolicyStatus(BusinessPolicyForm businessPolicyForm) {
		RequestStatus requestStatus = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String businessPolicyId = request.getParameter("businessPolicyId");

		BusinessPolicyForm businessPolicyFormTemp = new BusinessPolicyForm();
		BeanUtils.copyProperties(businessPolicyFormTemp, businessPolicyForm);
		businessPolicyFormTemp.setId(Integer.parseInt(businessPolicyId));

		String status = request.getParameter("statusValue");
		businessPolicyFormTemp.setStatus(status);
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		businessPolicyHelper.userDetails = userDetails;
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			requestStatus = new RequestStatus<>(false, "Business Policies Not enabled",
					"Business Policies Not enabled");
		} else {
			BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
			BusinessPolicyForm businessPolicyFormLocal = businessPolicyDao
					.getBusinessPolicyById(businessPolicyFormTemp.getId());

			// A value that is not a status name is passed to the DAO as whatever MastersBag.getId
			// returns for it.
			businessPolicyFormLocal
					.setStatus((MastersBag.getId(MastersBag.MasterTypes.BGM_TERM_STATUS, businessPolicyFormTemp.getStatus())));
			requestStatus = businessPolicyDao.updateBusinessPolicy(businessPolicyFormLocal, false);
			if (requestStatus.isRequestSuccess()) {
				businessPolicyFormLocal.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
						businessPolicyFormLocal.getDataSteward()));
				AuditHistoryDao.insertAuditHistory(DatabaseUtil.defaultDatabase, businessPolicyFormLocal.toString().replaceAll("null", ""),
						(int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
						businessPolicyHelper.userDetails.getUserId());
			}
		}

		if (requestStatus.isRequestSuccess()) {
			request.setAttribute("responseText", "SUCCESS");
		} else {
			request.setAttribute("responseText", "FAILURE");
		}

		return "responsePage";
	}

	/**
	 * Changes only the policy's start date, end date and validity. The three parameters are copied
	 * onto the stored record as strings, with no parsing or range check here.
	 */
	@SneakyThrows
	public String updateBusPolicyStartDate(BusinessPolicyForm businessPolicyForm) {
		RequestStatus requestStatus = null;
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String businessPolicyId = request.getParameter("businessPolicyId");

		BusinessPolicyForm businessPolicyFormTemp = new BusinessPolicyForm();
		BeanUtils.copyProperties(businessPolicyFormTemp, businessPolicyForm);
		businessPolicyFormTemp.setId(Integer.parseInt(businessPolicyId));
		String policyValidity = request.getParameter("policyValidity");
		String startDate = request.getParameter("policyStartDate");
		String endDate = request.getParameter("policyEndDate");
		businessPolicyFormTemp.setPolicyStartDate(startDate);
		businessPolicyFormTemp.setPolicyEndDate(endDate);
		businessPolicyFormTemp.setPolicyValidity(policyValidity);
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		businessPolicyHelper.userDetails = userDetails;
		if (!Authorizer.isEnableBusinessPoliciesManager()) {
			requestStatus = new RequestStatus<>(false, "Business Policies Not enabled",
					"Business Policies Not enabled");
		} else {
			BusinessPolicyDao businessPolicyDao = new BusinessPolicyDao();
			BusinessPolicyForm businessPolicyFormLocal = businessPolicyDao
					.getBusinessPolicyById(businessPolicyFormTemp.getId());
			businessPolicyFormLocal.setPolicyStartDate(businessPolicyFormTemp.getPolicyStartDate());
			businessPolicyFormLocal.setPolicyEndDate(businessPolicyFormTemp.getPolicyEndDate());
			businessPolicyFormLocal.setPolicyValidity(businessPolicyFormTemp.getPolicyValidity());
			requestStatus = businessPolicyDao.updateBusinessPolicy(businessPolicyFormLocal, false);
			if (requestStatus.isRequestSuccess()) {
				businessPolicyFormLocal.setDataSteward(MastersBag.getName(MastersBag.MasterTypes.DATA_STEWARDS,
						businessPolicyFormLocal.getDataSteward()));
				AuditHistoryDao.insertAuditHistory(DatabaseUtil.defaultDatabase, businessPolicyFormLocal.toString().replaceAll("null", ""),
						(int) requestStatus.getUserObject(), Integer.parseInt(AMMObjectTypes.BGM_POLICY_ID),
						businessPolicyHelper.userDetails.getUserId());
			}
		}

		// The attribute holds the Boolean success flag itself, not the SUCCESS/FAILURE text used
		// by the other field updates.
		request.setAttribute("responseText", requestStatus.isRequestSuccess());
		return "responsePage";
	}

	/**
	 * Like loadBusinessPoliciesGrid, with several differences. A missing catalogId also becomes
	 * -1. The SDI flag comes from "isSDIEnabled". pageSize and rowCount are also copied into the
	 * search criteria. Key values are loaded. compactview is parsed as a boolean, so "false" or an
	 * absent value means a full view.
	 */
	@PostMapping("/loadAllBusinessPolicesGrid.erwin")
	public String loadAllBusinessPolicesGrid() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		// When catalogId is absent, "undefined".equals(null) is false, so null is assigned and
		// then replaced with -1 just below.
		String catalogIdString = "undefined".equals(request.getParameter("catalogId")) ? "-1"
				: request.getParameter("catalogId");
		if (catalogIdString == null) {
			catalogIdString = "-1";
		}
		Integer viewId = null;
		String sdiStatus = request.getParameter("isSDIEnabled");
		request.setAttribute("SDIenabled", sdiStatus);

		if (request.getParameter("viewId") != null && !request.getParameter("viewId").isEmpty()) {
			viewId = Integer.valueOf(request.getParameter("viewId"));
		}

		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(userDetails);
		String pageSizeString = request.getParameter("pageSize");
		String rowCountString = request.getParameter("rowCount");
		int pageSize = (!Objects.isNull(pageSizeString) && !pageSizeString.isEmpty())
				? ApplicationUtil.parseInt(pageSizeString)
				: 0;
		long rowCount = (!Objects.isNull(rowCountString) && !rowCountString.isEmpty()) ? Long.parseLong(rowCountString)
				: 0;
		if (pageSize == 0) {
			pageSize = 50;
		}

		String searchLetter = request.getParameter("SelectedLetter");
		if (!Objects.isNull(searchLetter)) {
			// Each single quote is doubled before the letter enters the criteria, so A'B becomes
			// A''B.
			searchLetter = searchLetter.replaceAll("'", "''");
		}
		String searchCriteriaString = request.getParameter("searchCriteria");
		JSONObject searchCriteria = null;
		if (searchCriteriaString != null) {
			searchCriteria = new JSONObject(searchCriteriaString);
		} else {
			searchCriteria = new JSONObject();
		}
		searchCriteria.put("SelectedLetter", searchLetter);
		searchCriteria.put("pageSize", pageSize);
		searchCriteria.put("rowCount", rowCount);
		// dgGroupId is required here and must be numeric, unlike the other grid, which stores the
		// raw string.
		searchCriteria.put("dgGroupId", Integer.parseInt(request.getParameter("dgGroupId")));

		JSONObject viewCriteria = new JSONObject();
		viewCriteria.put("loadKeyValues", true);
		viewCriteria.put("compactview", Boolean.parseBoolean(request.getParameter("compactview")));
		viewCriteria.put("loadWorkflowStatus", true);
		viewCriteria.put("loadAssociationsObjects", false);
		viewCriteria.put("loadAssociationsKeyValues", false);
		viewCriteria.put("loadTags", true);

		List<BusinessPolicyForm> businessPolicyJSONList = businessPolicyHelper.fetchBusinessPolicies(viewId,
				Integer.parseInt(catalogIdString), pageSize, rowCount, searchCriteria, viewCriteria);
		request.setAttribute("businessPolicysList", businessPolicyJSONList);
		request.setAttribute("rowCount", rowCount);
		return "../BusinessGlossaryManager/BusinessPoliciessGrid";
	}

	/**
	 * Reuses the grid JSP. The "gridFlag" attribute tells the page to render the association
	 * variant from the helper's sorted list for the catalog.
	 */
	public String loadBusinessPoliciesAssociationGrid() {
		String catalogIdString = "undefined".equals(request.getParameter("catalogId")) ? "-1"
				: request.getParameter("catalogId");
		final BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		List sortedBusinessPolicyList = businessPolicyHelper.getSortedBusinessPolicies(Integer.parseInt(catalogIdString));
		request.setAttribute("gridFlag", "BusinessPolicyAssociationGrid");
		request.setAttribute("businessPolicysList", sortedBusinessPolicyList);
		return "../BusinessGlossaryManager/BusinessPoliciessGrid";
	}

	/**
	 * Answers "true" when validateBusinessPolicy succeeds for the name, category and id, and
	 * "false" otherwise. The status text is not returned.
	 */
	@PostMapping("/isBusinessPolicyExists.erwin")
	public String isBusinessPolicyExists() {
		RequestStatus requestStatus = null;
		String businessPolicyName = request.getParameter("name");
		String categoryId = request.getParameter("categoryId");
		String businessPolicyId = request.getParameter("businessPolicyId");
		boolean status = false;
		final BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		requestStatus = businessPolicyHelper.validateBusinessPolicy(categoryId, businessPolicyName, businessPolicyId);
		if (requestStatus.isRequestSuccess()) {
			status = true;
			request.setAttribute("responseText", status + "");
		} else {
			status = false;
			request.setAttribute("responseText", status + "");
		}
		return "../responsePage";
	}

	/**
	 * Streams an .xlsx export of the policies matching the "criteria" JSON, which must be present
	 * and valid. It returns null with ResponseBody because the workbook is already written to the
	 * response output stream.
	 */
	@SneakyThrows
	@GetMapping("/downloadBusRuleOnAlphabetical.erwin")
	@ResponseBody
	public String downloadBusRuleOnAlphabetical() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String criteria = request.getParameter("criteria");
		JSONObject searchCriteria = new JSONObject(criteria);
		searchCriteria.put("dgGroupId", request.getParameter("dgGroupId"));
		JSONObject viewCriteria = new JSONObject();
		try {
			viewCriteria.put("loadKeyValues", true);
			viewCriteria.put("loadWorkflowStatus", true);
			viewCriteria.put("loadAssociationsObjects", false);
			viewCriteria.put("loadAssociationsKeyValues", false);
			viewCriteria.put("loadTags", true);
		} catch (Exception e) {
			logger.debug("Exception Occured ", e);
		}
		Integer viewId = null;
		// String.valueOf accepts viewId given as either a number or a string, so 7 and "7" both
		// give 7. The key is then removed so the criteria hold only search fields and the view
		// travels as its own argument.
		if (searchCriteria.has("viewId")) {
			viewId = Integer.valueOf(String.valueOf(searchCriteria.get("viewId")));
		}
		if (searchCriteria.has("viewId")) {
			searchCriteria.remove("viewId");
		}
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper(userDetails);
		// The two zero arguments are passed as they are. The helper decides what they mean for the
		// export.
		Workbook workbook = businessPolicyHelper.exportBusinessPoliciesWorkbook(searchCriteria, viewCriteria, 0, 0,
				viewId);
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename=Business_Glossary_Policy_Report.xlsx");
		OutputStream outputStream = response.getOutputStream();
		workbook.write(outputStream);
		return null;
	}

	/**
	 * Writes, as a JSON array, the business terms that use the policy given by "nodeId". Jackson
	 * serializes the list, and the text is reparsed into an org.json array before writing.
	 */
	@SneakyThrows
	public String getPolicyUsedTerms() {
		int nodeId = Integer.parseInt(request.getParameter("nodeId"));
		BusinessPolicyHelper businessPolicyHelper = new BusinessPolicyHelper();
		ObjectMapper mapper = new ObjectMapper();
		List<BusinessTermVo> businessTermList = businessPolicyHelper.getBusinessTermsForPolicy(nodeId);
		String json = mapper.writeValueAsString(businessTermList);
		JSONArray jsonArray = new JSONArray(json);
		response.getWriter().write(jsonArray.toString());
		return null;
	}

	@SneakyThrows
	public String loadDataProfiling() {
		// The parameter is named businessRuleId, but its value is passed as the id to the policy
		// helper's JSON lookup. The result is turned to text, reparsed and written to the
		// response.
		int businessRuleId = Integer.parseInt(request.getParameter("businessRuleId"));
		BusinessPolicyHelper helper = new BusinessPolicyHelper();
		String json = helper.getBusinessPolicyJsonArray(businessRuleId).toString();
		JSONArray jsonArray = new JSONArray(json);
		response.getWriter().write(jsonArray.toString());
		return null;
	}
}
