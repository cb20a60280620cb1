/*
 * Serves the association screens: it lists objects that may be linked to a source object, lists
 * objects already linked, deletes links in bulk and returns every association of one asset. The
 * two listing handlers share a path: read paging and filter parameters, build a filter map with
 * collectRequestParams, ask for a total count and then one page, and pick a grid view and request
 * attributes by target object type. Any type id outside the seven built-in glossary and
 * technical-metadata ids counts as a custom type. The delete handler parses a JSON body into
 * DeleteBulkParams, splits its ids into permitted and out-of-scope ones, deletes, recomputes data
 * value scores on success and answers with JSON. No state survives between calls, since each
 * handler builds its own service and loader from the session's user details.
 */
package com.ads.association;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.ads.businessglossary.form.BusinessRuleForm;
import com.ads.businessglossary.form.CustomObjectForm;
import com.ads.businessglossary.form.CustomTypeForm;
import com.ads.businessglossary.vo.BusinessTermVo;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.TextUtil;
import com.google.gson.Gson;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.AssociationNodeLoader;
import com.security.AssociationRecord;
import com.security.AssociationService;
import com.security.BaseSecureController;
import com.security.CustomTypeManager;

import jakarta.servlet.http.HttpServletRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Handlers read the current request and session through the request and session members inherited
 * from BaseSecureController, so they depend on that base class binding them for each call.
 */
@Controller
@RequestMapping(value="/adsassociations")
public class ADSAssociationAction  extends BaseSecureController {

	/**
	 * Used only by deleteAssociationData, to log a failure while reading the request body.
	 */
	private static Logger logger = LogManager.getLogger(ADSAssociationAction.class);
	
	
	/**
	 * Lists candidate objects of the target type for an association, one page at a time, and
	 * forwards to a type-specific grid view.
	 */
	@PostMapping(value = "/getAssociationObjectSelections.erwin")
	public String getAssociationObjectSelections() {
		// Raw request strings are passed on without checks; only the paging and editMode values
		// are converted here.
		String associationId = request.getParameter("associationId");
		String sourceObjectId = request.getParameter("sourceObjectId");
		String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
		// targetObjectId and relationshipDetailId stay null when absent, unlike searchString,
		// which falls back to an empty string.
		String possibleId = request.getParameter("targetObjectId") != null ? request.getParameter("targetObjectId") : null;
		String targetObjectTypeId = request.getParameter("targetObjectTypeId");
		String relDetailId = request.getParameter("relationshipDetailId") != null ? request.getParameter("relationshipDetailId") : null;
		// posStart and count default to 0 and 20 when absent; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException, which this method does not catch.
		int pos = request.getParameter("posStart") != null ? Integer.parseInt(request.getParameter("posStart")) : 0;
		int rowCount = request.getParameter("count") != null ? Integer.parseInt(request.getParameter("count")) : 20;
		// Boolean.valueOf gives true only for "true" in any letter case, so a value such as "yes"
		// yields false.
		boolean editMode = request.getParameter("editMode") != null ? Boolean.valueOf(request.getParameter("editMode")) : false;
		// definedBy falls back to "U" and is handed to both the count and the page query, so both
		// see the same filter.
		String definedBy = request.getParameter("definedBy") != null ? request.getParameter("definedBy") : "U";
		// The user details come from the session attribute "userDetails" and may be null if the
		// session lacks it; they are passed on as they are.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		List<BusinessTermVo> businessTermsList;
		List<BusinessPolicyForm> businessPolicysList;
		List<BusinessRuleForm> businessRulesList;
		List<CustomObjectForm> customObjectsList;
		String gridFlag = "";

		// check if this is an association object
		Boolean isAssociationObjectType = isAssociationObjectType(targetObjectTypeId);
		String searchString = request.getParameter("searchString") != null ? request.getParameter("searchString") : "";
		// collect filter search terms from request parameters
		Map<String, String> requestParams = collectRequestParams(request, targetObjectTypeId, isAssociationObjectType);
		AssociationService service = new AssociationService(userDetails);
		// get the total record count that match any search criteria
		int totalCount = new AssociationNodeLoader(service.userDetails).countAssociationObjectSelections(associationId, sourceObjectId, sourceObjectTypeId, possibleId, targetObjectTypeId,
        relDetailId, searchString, requestParams, definedBy);
		// grab set based on filter search results
		List<?> objectSelectionsList = new AssociationNodeLoader(service.userDetails).
				getSelectionObjectsPaged(associationId, sourceObjectId, sourceObjectTypeId, possibleId, targetObjectTypeId,
				relDetailId, pos, rowCount, searchString, requestParams, definedBy);

		// sourceModule is copied into the request only when present, so the view sees null rather
		// than an empty value when it is missing.
		String sourceModule = request.getParameter("sourceModule");
		if (sourceModule != null) {
			request.setAttribute("sourceModule",sourceModule);
		}
		// Branch order matters: the seven built-in type ids are tested first with case-insensitive
		// matching, and only then does the custom-type flag decide, because that flag is true for
		// every id outside those seven.
		if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(targetObjectTypeId)) {
			// The unchecked cast trusts the loader to return business rule forms for the rule
			// type; the cast itself checks nothing until elements are read.
			businessRulesList = (List<BusinessRuleForm>)objectSelectionsList;
			request.setAttribute("businessRulesList", businessRulesList);
			gridFlag="BusinessRulesAssociationGrid3";
			request.setAttribute("gridFlag", gridFlag);
			request.setAttribute("editMode", editMode);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",pos);
			return "../BusinessGlossaryManager/BGRulesGrid";
		} else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(targetObjectTypeId)) {
			request.setAttribute("assoTechMetadata", objectSelectionsList);
			request.setAttribute("gridFlag", "techMetadataAssociationSelectionGrid");
			request.setAttribute("columnCount", 5);
			request.setAttribute("editMode", editMode);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",pos);
			return "../systemmanager/AssociatedTechMetadataGrid";
		} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(targetObjectTypeId)) {
			request.setAttribute("assoTechMetadata", objectSelectionsList);
			request.setAttribute("gridFlag", "techMetadataAssociationSelectionGrid");
			request.setAttribute("columnCount", 4);
			request.setAttribute("editMode", editMode);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",pos);
			return "../systemmanager/AssociatedTechMetadataGrid";
		} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(targetObjectTypeId)) {
			request.setAttribute("assoTechMetadata", objectSelectionsList);
			request.setAttribute("gridFlag", "techMetadataAssociationSelectionGrid");
			request.setAttribute("columnCount", 3);
			request.setAttribute("editMode", editMode);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",pos);
			return "../systemmanager/AssociatedTechMetadataGrid";
		} else if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(targetObjectTypeId)) {
			request.setAttribute("assoTechMetadata", objectSelectionsList);
			request.setAttribute("gridFlag", "techMetadataAssociationSelectionGrid");
			request.setAttribute("columnCount", 2);
			request.setAttribute("editMode", editMode);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",pos);
			return "../systemmanager/AssociatedTechMetadataGrid";
		} else if (AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(targetObjectTypeId)) {
			businessTermsList = (List<BusinessTermVo>) objectSelectionsList;
			request.setAttribute("businessTermsList", businessTermsList);
			gridFlag = "AssociationAvailableBusinessTermsGrid";
			request.setAttribute("gridFlag", gridFlag);
			request.setAttribute("editMode", editMode);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",pos);
			return "../BusinessGlossaryManager/BGCategoriesGrid";
		} else if (AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(targetObjectTypeId)) {
			businessPolicysList = (List<BusinessPolicyForm>) objectSelectionsList;
			request.setAttribute("businessPolicysList", businessPolicysList);
			request.setAttribute("gridFlag", "BusinessPolicyAssociationGrid3");
			request.setAttribute("editMode", editMode);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",pos);
			return "../BusinessGlossaryManager/BusinessPoliciessGrid";
		} else if (isAssociationObjectType) {
			customObjectsList = (List<CustomObjectForm>) objectSelectionsList;
			request.setAttribute("customObjectsList", customObjectsList);
			gridFlag="CustomObjectAssociationGrid3";
			request.setAttribute("gridFlag", gridFlag);
			request.setAttribute("editMode", editMode);
			request.setAttribute("totalCount", totalCount);
			request.setAttribute("pos",pos);
			return "../BusinessGlossaryManager/CustomObjectsGrid";
		} else {
			request.setAttribute("responseText", objectSelectionsList.toString());
			return "../responsePage";
		}
	}

	/**
	 * Builds the column filter map for the grid: the target type decides which parameter names
	 * count as filters, and each one present in the request is copied after escaping.
	 */
	private static Map<String,String> collectRequestParams(HttpServletRequest request, String objectTypeId, Boolean isAssociationObjectType) {
		Map<String, String> requestParams = new HashMap<String,String>();
		String[] displayFields;

		// Each array lists the filter fields for one target type. Rules, terms and policies add
		// description and definition, and each technical level adds its parent names. A column
		// filter can thus name table, environment and system.
		if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(objectTypeId)) {
			displayFields = new String[]{"forwardTitle","ruleName","description","definition","catalogName","qualifierName"};
		} else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
			displayFields = new String[]{"forwardTitle","columnName","tableName","environmentName","systemName","qualifierName"};
		} else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
			displayFields = new String[]{"forwardTitle","tableName","environmentName","systemName","qualifierName"};
		} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
			displayFields = new String[]{"forwardTitle","environmentName","systemName","qualifierName"};
		} else if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
			displayFields = new String[]{"forwardTitle","systemName","qualifierName"};
		} else if (AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(objectTypeId)) {
			displayFields = new String[]{"forwardTitle","termName","description","definition","catalogName","qualifierName"};
		} else if (AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(objectTypeId)) {
			displayFields = new String[]{"forwardTitle","policyName","description","definition","catalogName","qualifierName"};
		}else if (isAssociationObjectType) {
			displayFields = new String[]{"forwardTitle","name","description","catalogName","qualifierName"};
		} else {
			displayFields = new String[]{};
		}


		// Only non-null parameters are copied, so an empty string still becomes a filter entry
		// while a missing one does not. For example, a request with ruleName=abc for the rule type
		// yields {ruleName: escaped abc}.
		for(String columnName:displayFields){
			if(request.getParameter(columnName) != null){
				// Values pass through ApplicationUtil.escapeHtmlChars before they reach the
				// loader, so the stored filter text is the escaped form, not the raw input.
				requestParams.put(columnName,ApplicationUtil.escapeHtmlChars(request.getParameter(columnName)));
			}
		}

		return requestParams;

	}

	/**
	 * Lists the objects already associated with a source object for one target type, paged and
	 * filtered, and forwards to a grid view.
	 */
	@PostMapping(value = "/getAssociationData.erwin")
	public String getAssociationData(){
		String sourceObjectId = request.getParameter("sourceObjectId");
		String sourceObjectTypeId = request.getParameter("sourceObjectTypeId");
		String objectTypeId = request.getParameter("targetObjectTypeId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		AssociationRecord associations;
		List<BusinessTermVo> businessTermsList;
		List<BusinessPolicyForm> businessPolicysList;
		List<BusinessRuleForm> businessRulesList;
		List<?> assoTechMetadata;
		List<CustomObjectForm> customObjectsList;
		CustomTypeForm customType = null;
		String gridFlag = "";

		// Same defaults as the selection handler: start 0, 20 rows, and editMode false unless the
		// parameter reads "true".
		int pos = request.getParameter("posStart") != null ? Integer.parseInt(request.getParameter("posStart")) : 0;
		int rowCount = request.getParameter("count") != null ? Integer.parseInt(request.getParameter("count")) : 20;
		boolean editMode = request.getParameter("editMode") != null ? Boolean.valueOf(request.getParameter("editMode")) : false;
		Boolean isAssociationObjectType = isAssociationObjectType(objectTypeId);
		String searchString = request.getParameter("searchString") != null ? request.getParameter("searchString") : "";
		// collect filter search terms from request parameters
		Map<String, String> requestParams = collectRequestParams(request, objectTypeId, isAssociationObjectType);
		AssociationService service = new AssociationService(userDetails);
		// get the total record count that match any search criteria
		int totalCount = service.countAssociations(searchString, requestParams, sourceObjectId, sourceObjectTypeId, objectTypeId);
		// grab set based on filter search results
		associations = new AssociationNodeLoader(service.userDetails).getAssociationWithFilters(searchString, requestParams, sourceObjectId, sourceObjectTypeId, objectTypeId, pos, rowCount);

		// A custom type needs its definition for the view's catalog attributes, so the type id is
		// parsed as an int here; a non-numeric id throws NumberFormatException.
		if (isAssociationObjectType) {
			CustomTypeManager customTypeManager = new CustomTypeManager();
			customType = customTypeManager.fetchCustomType(Integer.parseInt(objectTypeId));
		}

		String sourceModule = request.getParameter("sourceModule");
		if (sourceModule != null) {
			request.setAttribute("sourceModule",sourceModule);
		}
        // Each branch reads only the list in the AssociationRecord that matches the target kind;
        // the other lists are ignored.
        if (AMMObjectTypes.BGM_RULE_ID.equalsIgnoreCase(objectTypeId)) {
            businessRulesList = associations.rules;
            request.setAttribute("businessRulesList", businessRulesList);
            gridFlag = "BusinessRulesAssociationGrid2";
            request.setAttribute("gridFlag", gridFlag);
            request.setAttribute("totalCount", totalCount);
            request.setAttribute("pos",pos);
            return "../BusinessGlossaryManager/BGRulesGrid";
        } else if (AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
            assoTechMetadata = associations.technicalMetadata;
            request.setAttribute("assoTechMetadata", assoTechMetadata);
            request.setAttribute("gridFlag", "associatedTechMetadataGrid");
            // Column counts here are 7, 6, 5 and 4 for column, table, environment and system, two
            // more than the selection grid sets for the same type.
            request.setAttribute("columnCount", 7);
            request.setAttribute("editMode", editMode);
            request.setAttribute("totalCount", totalCount);
            request.setAttribute("pos",pos);
            return "../systemmanager/AssociatedTechMetadataGrid";
        } else if (AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
            assoTechMetadata = associations.technicalMetadata;
            request.setAttribute("assoTechMetadata", assoTechMetadata);
            request.setAttribute("gridFlag", "associatedTechMetadataGrid");
            request.setAttribute("columnCount", 6);
            request.setAttribute("editMode", editMode);
            request.setAttribute("totalCount", totalCount);
            request.setAttribute("pos",pos);
            return "../systemmanager/AssociatedTechMetadataGrid";
        } else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equalsIgnoreCase(objectTypeId)) {
            assoTechMetadata = associations.technicalMetadata;
            request.setAttribute("assoTechMetadata", assoTechMetadata);
            request.setAttribute("gridFlag", "associatedTechMetadataGrid");
            request.setAttribute("columnCount", 5);
            request.setAttribute("editMode", editMode);
            request.setAttribute("totalCount", totalCount);
            request.setAttribute("pos",pos);
            return "../systemmanager/AssociatedTechMetadataGrid";
        } else if (AMMObjectTypes.SM_SYSTEM_ID.equalsIgnoreCase(objectTypeId)) {
            assoTechMetadata = associations.technicalMetadata;
            request.setAttribute("assoTechMetadata", assoTechMetadata);
            request.setAttribute("gridFlag", "associatedTechMetadataGrid");
            request.setAttribute("columnCount", 4);
            request.setAttribute("editMode", editMode);
            request.setAttribute("totalCount", totalCount);
            request.setAttribute("pos",pos);
            return "../systemmanager/AssociatedTechMetadataGrid";
        } else if (AMMObjectTypes.BGM_TERM_ID.equalsIgnoreCase(objectTypeId)) {
            // Terms use the attribute name assoBusinessTermList and a dedicated view, and set
            // neither gridFlag nor editMode.
            businessTermsList = associations.terms;
            request.setAttribute("assoBusinessTermList", businessTermsList);
            request.setAttribute("totalCount", totalCount);
            request.setAttribute("pos",pos);
            return "../BusinessGlossaryManager/AssociatedBusinessTermsGrid";
        } else if (AMMObjectTypes.BGM_POLICY_ID.equalsIgnoreCase(objectTypeId)) {
            businessPolicysList = associations.policies;
            request.setAttribute("businessPolicysList", businessPolicysList);
            request.setAttribute("gridFlag", "BusinessPolicyAssociationGrid2");
            request.setAttribute("totalCount", totalCount);
            request.setAttribute("pos",pos);
            return "../BusinessGlossaryManager/BusinessPoliciessGrid";
        } else if (isAssociationObjectType) {
            customObjectsList = associations.customObjects;
            request.setAttribute("customObjectsList", customObjectsList);
            // customType was fetched above only when isAssociationObjectType is true, which is
            // also the condition of this branch.
            request.setAttribute("catalogTypeId", customType.getCatalogTypeId());
            request.setAttribute("objectTypeId", customType.getObjectTypeId());
            request.setAttribute("catalogType", customType.getName());
            request.setAttribute("gridFlag", "CustomObjectAssociationGrid2");
            request.setAttribute("totalCount", totalCount);
            request.setAttribute("pos",pos);
            return "../BusinessGlossaryManager/CustomObjectsGrid";
        } else {
            request.setAttribute("responseText", associations.toString());
            return "../responsePage";
        }

	}

	/**
	 * Returns true for any id that matches none of the seven built-in type ids, ignoring case; for
	 * example "BGM_TERM" style ids give false and any other id, empty included, gives true. A null
	 * id throws NullPointerException when the method reference is bound.
	 */
	private static Boolean isAssociationObjectType(String targetObjectTypeId) {
		return !(Arrays.stream(new String[]{ AMMObjectTypes.BGM_POLICY_ID, AMMObjectTypes.BGM_RULE_ID, AMMObjectTypes.BGM_TERM_ID,
				AMMObjectTypes.SM_COLUMN_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, AMMObjectTypes.SM_SYSTEM_ID, AMMObjectTypes.SM_TABLE_ID})
				.anyMatch(targetObjectTypeId::equalsIgnoreCase));
	}

	/**
	 * Deletes associations listed in a JSON body and answers with a JSON status, listing ids the
	 * user was not allowed to delete.
	 */
	@PostMapping(value="/deleteAssociationData.erwin")
	public String deleteAssociationData() {
		String reqBody = null;
    	try {
    		// Body lines are joined with no separator. On a read failure the error is logged and
    		// reqBody stays null.
    		reqBody = TextUtil.getDataFromReader(request.getReader()).stream().collect(Collectors.joining());
    	} catch(Exception e) {
    		logger.error("Exception occurred parsing save associated relationships parameters ", e);
    	}
    	Gson gson = new Gson();
    	DeleteBulkParams deleteObj = gson.fromJson(reqBody, DeleteBulkParams.class);
    	RequestStatus status = new RequestStatus();
    	UserDetails userDetails =  (UserDetails)session.getAttribute("userDetails");
    	AssociationService service = new AssociationService(userDetails);
    	List<String> rejectedAssociations = new ArrayList<String>();

    	List<String> associationIds = deleteObj.getAssociationIds();
		List<String> permittedAssociations;
		// Scope checks apply only when both the source and target type ids are access-check types;
		// otherwise every listed id is treated as permitted and none are rejected. Both ids are
		// parsed as ints, so non-numeric values throw NumberFormatException.
		if (ApplicationUtil.isAccessCheckObject(Integer.parseInt(deleteObj.getTargetObjectTypeId())) &&
				ApplicationUtil.isAccessCheckObject(Integer.parseInt(deleteObj.getSourceObjectTypeId()))){
			// A user holding "com.ads.master" keeps every listed id; others keep only the ids the
			// loader reports as in scope.
			if (AppSecurity.isPermitted("com.ads.master",userDetails)) {
				permittedAssociations = deleteObj.getAssociationIds();
			} else {
				permittedAssociations = new AssociationNodeLoader(service.userDetails).getAssociationIdsInScope(deleteObj.getAssociationIds());
			}
			// ids the user may not delete are reported back instead of removed
			rejectedAssociations = associationIds.stream().filter(id -> !permittedAssociations.contains(id)).collect(Collectors.toList());
		} else {
			permittedAssociations = associationIds;
		}

    	// A request with no permitted ids and exactly one rejected id gets the invalid-access page
    	// in JSON form; with two or more rejected and none permitted it falls through, skips the
    	// delete and returns the JSON below with the default-constructed status.
    	if (CollectionUtils.isEmpty(permittedAssociations) && rejectedAssociations.size() == 1) {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.JSON.name());
			return "invalidaccess";
		}

    	if (!CollectionUtils.isEmpty(permittedAssociations)) {
			// Target object ids are gathered before the delete runs, from the associations found
			// for the source, so they are known when scores are recomputed afterwards.
			List<Integer> affectedListForSelectedAssociation = new ArrayList<>();

			if (ApplicationUtil.isBGMObject(deleteObj.getTargetObjectTypeId())) {
				AssociationRecord associations = service.findAssociation(deleteObj.getSourceObjectId(), deleteObj.getSourceObjectTypeId(), deleteObj.getTargetObjectTypeId());
				// Association ids are compared as strings, so an association id of 42 matches the
				// listed id "42".
				if (AMMObjectTypes.BGM_TERM_ID.equals(deleteObj.getTargetObjectTypeId())) {
					// Terms give the business term id; policies, rules and custom objects give
					// getId.
					affectedListForSelectedAssociation = associations.terms.stream().filter(vo -> permittedAssociations.contains(String.valueOf(vo.getAssociationId()))).map(vo -> vo.getBusinessTermId()) .collect(Collectors.toList());
				} else if (AMMObjectTypes.BGM_POLICY_ID.equals(deleteObj.getTargetObjectTypeId())) {
					affectedListForSelectedAssociation = associations.policies.stream().filter(form -> permittedAssociations.contains(String.valueOf(form.getAssociationId()))).map(form -> form.getId()) .collect(Collectors.toList());
				} else if (AMMObjectTypes.BGM_RULE_ID.equals(deleteObj.getTargetObjectTypeId())) {
					affectedListForSelectedAssociation = associations.rules.stream().filter(form -> permittedAssociations.contains(String.valueOf(form.getAssociationId()))).map(form -> form.getId()) .collect(Collectors.toList());
				} else {
					affectedListForSelectedAssociation = associations.customObjects.stream().filter(form -> permittedAssociations.contains(String.valueOf(form.getAssociationId()))).map(form -> form.getId()) .collect(Collectors.toList());
				}
			}

			// getSelectAllMode returns a Boolean that is unboxed here, so the body must carry
			// selectAllMode.
			if (deleteObj.getSelectAllMode()) {
				// perform remove of all remaining associations for relationship types if no criteria
				List<String> retainedAssociations = new ArrayList<>(permittedAssociations);
				retainedAssociations.addAll(rejectedAssociations);
				status = new AssociationNodeLoader(service.userDetails).deleteAllForRelationshipExcept(deleteObj.getSourceObjectId(), deleteObj.getSourceObjectTypeId(), deleteObj.getTargetObjectTypeId(), retainedAssociations);
			} else {
				// Otherwise only the permitted ids are passed for removal; rejected ids are left
				// as they are.
				status = service.removeAssociations(permittedAssociations);
			}

			// Scores are recomputed only after a successful delete: the source object by its
			// parsed id, and the gathered target ids when the target is a glossary type.
			if (status.isRequestSuccess()) {
				if (ApplicationUtil.isBGMObject(deleteObj.getSourceObjectTypeId())) {
					DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(deleteObj.getSourceObjectId()), Integer.parseInt(deleteObj.getSourceObjectTypeId()));
				}
				if (ApplicationUtil.isBGMObject(deleteObj.getTargetObjectTypeId())) {
					DataValueScoreService.computeAndUpdateDataValueScores(affectedListForSelectedAssociation, Integer.parseInt(deleteObj.getTargetObjectTypeId()), null, false);
				}
			}
		}
		// The reply always carries the success flag, the status message and the rejected ids,
		// which is an empty list when no scope check ran.
		JSONObject response = new JSONObject();
    	response.put("isRequestSuccess", status.isRequestSuccess());
		response.put("statusMessage",status.getStatusMessage());
		response.put("idsNotInScope",rejectedAssociations);

		// The language falls back to English_en_US when the session has no user details.
		String lang = "English_en_US";
		if(null != userDetails)
			lang = userDetails.getLanguage();
		String invalidAccessMessage = LanguageUtil.getLangProperty(lang, "com.ads.mm.stb.alert.userpermissionmsg");
    	// The permission message is added on any failure or when at least one id was rejected,
    	// even if the other deletes succeeded.
    	if (!status.isRequestSuccess() || !rejectedAssociations.isEmpty()) {
			response.put("invalidAccessMessage",invalidAccessMessage);
		}
		// The JSONObject itself, not its string form, is stored as responseText for the response
		// page.
		request.setAttribute("responseText", response);
		return "../responsePage";

	}


	/**
	 * Returns every association of one asset as the response body through ResponseBody, not
	 * through a view.
	 */
	@PostMapping("/getAllAssociationsByAsset.erwin")
    public @ResponseBody String getAllAssociationsByAsset() {
        // objectId and objectTypeId are required; a missing or non-numeric value makes
        // Integer.parseInt throw.
        int assetId = Integer.parseInt(request.getParameter("objectId"));
        int assetTypeId = Integer.parseInt(request.getParameter("objectTypeId"));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // The loader takes the type id first and the asset id second, the reverse of the order
        // they are read in.
        return new AssociationNodeLoader(new AssociationService(userDetails).userDetails).getAssociationsByAsset(assetTypeId, assetId).toString();
    }

	/**
	 * Holds the parsed delete request; Gson fills the fields by matching JSON keys to field names,
	 * so the body must use these exact names.
	 */
	class DeleteBulkParams implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Boxed Boolean, so it stays null when the key is absent from the JSON.
		 */
		private Boolean selectAllMode;
		/**
		 * Ids are strings and are matched as strings against loader results and association ids.
		 */
		private List<String> associationIds;
		/**
		 * Parsed with Integer.parseInt only when the score of a glossary source is recomputed.
		 */
		private String sourceObjectId;
		private String sourceObjectTypeId;
		private String targetObjectTypeId;
		public Boolean getSelectAllMode() {
			return selectAllMode;
		}
		public void setSelectAllMode(Boolean selectAllMode) {
			this.selectAllMode = selectAllMode;
		}
		/**
		 * Returns the held list itself, so when no scope check runs the permitted list and this
		 * list are the same object.
		 */
		public List<String> getAssociationIds() {
			return associationIds;
		}
		public void setAssociationIds(List<String> associationIds) {
			this.associationIds = associationIds;
		}
		public String getSourceObjectId() {
			return sourceObjectId;
		}
		public void setSourceObjectId(String sourceObjectId) {
			this.sourceObjectId = sourceObjectId;
		}
		public String getSourceObjectTypeId() {
			return sourceObjectTypeId;
		}
		public void setSourceObjectTypeId(String sourceObjectTypeId) {
			this.sourceObjectTypeId = sourceObjectTypeId;
		}
		public String getTargetObjectTypeId() {
			return targetObjectTypeId;
		}
		public void setTargetObjectTypeId(String targetObjectTypeId) {
			this.targetObjectTypeId = targetObjectTypeId;
		}
		
	}


}
