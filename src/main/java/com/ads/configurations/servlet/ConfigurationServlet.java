/*
 * Stores per-user metadata configuration and codeset assignments by passing request values to the
 * static ConfigurationService. Results go into "responseText", mostly as "<success
 * flag>`<message>" for "../responsePage". User identity comes from the session attribute
 * "userDetails". Codeset ids arrive as a JSON array read with the shared ObjectMapper, and the
 * object-type variant also raises a workflow UPDATED action after a successful save.
 */
package com.ads.configurations.servlet;

import com.ads.api.beans.wfm.WorkflowNode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.BaseSecureController;
import com.security.ConfigurationService;
import com.security.WorkflowNodeService;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/configurationservlet")
public class ConfigurationServlet extends BaseSecureController {
	/**
	 * One ObjectMapper instance is shared by every handler of this controller.
	 */
	private ObjectMapper objectMapper = new ObjectMapper();

	@PostMapping("/setMMMetadataConfiguration.erwin")
	public String setMMMetadataConfiguration() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String mmMetadataConfig = request.getParameter("mmMetadataConfig");
		// The service result is not checked and no responseText is set.
		ConfigurationService.setMmMetadataConfiguration(mmMetadataConfig, userId);		
		return "../responsePage";
	}

	@PostMapping("/deleteMMMetadataConfiguration.erwin")
	public String deleteMMMetadataConfiguration() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		RequestStatus<String> responseStatus = ConfigurationService.deleteMmMetadataConfiguration(userId);
		// Only the boolean is sent, and the view path lacks the "../" prefix used by the other
		// handlers.
		request.setAttribute("responseText", responseStatus.isRequestSuccess());
		return "responsePage";
	}

	/**
	 * Has no mapping annotation; puts the user's configuration list in "configTablesList" for the
	 * "configgrid" view.
	 */
	public String getMMMetadataConfiguration() throws JsonMappingException, JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		List<?> configTablesList = ConfigurationService.getMmMetadataConfiguration(userId);
		request.setAttribute("configTablesList", configTablesList);
		return "configgrid";
	}
	
	@PostMapping("/setCodestsConfiguration.erwin")
	public String setCodestsConfiguration(@RequestParam(name = "objectId") String objectId,
			@RequestParam(name = "objectType") String objectType,
			@RequestParam(name = "codesetIds", required = false) String codesets)
			throws JsonMappingException, JsonProcessingException {
		// Read as a raw List, so numeric JSON such as [3,7] yields Integer elements despite the
		// List<String> type.
		List<String> codesetIds = objectMapper.readValue(codesets, List.class);
		RequestStatus<String> responseStatus = ConfigurationService.setCodests(objectId, objectType, codesetIds, null,false);
		request.setAttribute("responseText", responseStatus.isRequestSuccess() + "`" + responseStatus.getStatusMessage());
		return "../responsePage";
	}

	@PostMapping("/setCodestsConfigurationbyObjectTypeId.erwin")
	public String setCodestsConfigurationbyObjectTypeId() throws JsonMappingException, JsonProcessingException {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String codesetIds = request.getParameter("codesetIds");
		List<String> codesets = objectMapper.readValue(codesetIds, List.class);
		RequestStatus<String> responseStatus = ConfigurationService.setCodesetsByObjectType(objectId, objectTypeId,
				codesets);
		
		// The workflow action is skipped when "from" is "pendingObjects"; objectId and
		// objectTypeId must parse as integers here.
		if(responseStatus.isRequestSuccess() && !"pendingObjects".equalsIgnoreCase(request.getParameter("from")))
            new WorkflowNodeService().performAction(Integer.valueOf(objectId), Integer.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED,null,true);

		// The status message is treated as a language key and translated for the user's language.
		request.setAttribute("responseText", responseStatus.isRequestSuccess() + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), responseStatus.getStatusMessage()));
		return "../responsePage";
	}

	@PostMapping("/getCodesetConfiguration.erwin")
	public String getCodesetConfiguration(@RequestParam(name = "objectId") String objectId,
			@RequestParam(name = "objectType") String objectType) {
		List<String> listCodesetIds = ConfigurationService.getCodesetConfiguration(objectId, objectType);
		// The list's brackets are removed, so [12, 15] becomes "12, 15" and an empty list becomes
		// "".
		request.setAttribute("responseText", listCodesetIds.toString().replace("[", "").replace("]", ""));
		return "../responsePage";
	}
}
