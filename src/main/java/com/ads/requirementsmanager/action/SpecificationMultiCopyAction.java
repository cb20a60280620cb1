/*
 * Spring MVC controller for bulk moving, copying and deleting of specifications, each done in two
 * steps. A GET first builds a preview grid from the selected nodes, then a POST carries out the
 * operation from the grid's JSON data and shows the status list that the service returns. Each
 * handler delegates to an RQMSpecificationService built around the session's userDetails and only
 * passes request parameters on, with actionType going either to the view or to the service.
 */
package com.ads.requirementsmanager.action;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.RQMSpecificationService;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/specificationmulticopyaction")
public class SpecificationMultiCopyAction extends BaseSecureController {
	
	/**
	 * Builds the move or copy preview from the selected nodes resolved against targetNode and
	 * userData, plus the specifications already under the target. actionType is passed to the grid
	 * view unchanged.
	 */
	@GetMapping("/moveAllSelectedSpecifications.erwin")
	public String moveAllSelectedSpecifications(@RequestParam(name = "movingNodes",required = false) String movingNodes,
			@RequestParam(name = "targetNode",required = false) String targetNode,
			@RequestParam(name = "userData",required = false) String userData,@RequestParam(name = "actionType",required = false) String actionType) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService rqmSpecificationService = new RQMSpecificationService(userDetails);
		List<?> moveSpecificationsVoList = rqmSpecificationService.getMoveSpecifications(movingNodes,targetNode,userData);
		request.setAttribute("moveSpecificationsVoList", moveSpecificationsVoList);
		List<?> projectSpecsList = rqmSpecificationService.getProjectSpecs(targetNode);
		request.setAttribute("projectSpecsList", projectSpecsList);
		request.setAttribute("actionType", actionType);
		return "/RequirementsManager/loadCopySpecificationsGrid";
	}
	
	/**
	 * Delete preview: needs only the selected nodes and no target, and uses the same
	 * moveSpecificationsVoList attribute name as the move preview.
	 */
	@GetMapping("/deleteAllSelectedSpecifications.erwin")
	public String deleteAllSelectedSpecifications(@RequestParam(name = "movingNodes",required = false) String movingNodes,
			@RequestParam(name = "userData",required = false) String userData,@RequestParam(name = "actionType",required = false) String actionType) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		RQMSpecificationService rqmSpecificationService = new RQMSpecificationService(userDetails);
		List<?> moveSpecificationsVoList = rqmSpecificationService.getDeleteSpecifications(movingNodes);

		request.setAttribute("moveSpecificationsVoList", moveSpecificationsVoList);
		request.setAttribute("actionType", actionType);
		return "/RequirementsManager/loadDeleteSpecsGrid";
	}
	
	/**
	 * Runs the operation chosen by actionType on the rows in moveSpecGridJSONData, under the
	 * session user's id. The service is built from a second read of the same session attribute.
	 */
	@PostMapping("/moveAllSpecifications.erwin")
	public String moveAllSpecifications(@RequestParam(name = "targetNode",required = false) String targetNode,@RequestParam(name = "moveSpecGridJSONData",required = false) String moveSpecJSONData,
			@RequestParam(name = "actionType",required = false) String actionType) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId=userDetails.getUserId();
		RQMSpecificationService rqmSpecificationService = new RQMSpecificationService((UserDetails) session.getAttribute("userDetails"));

		List<?> specCopyStatusList = rqmSpecificationService.copySpecifications(moveSpecJSONData,targetNode,actionType,userId);
		request.setAttribute("specCopyStatusList", specCopyStatusList);
		return "/RequirementsManager/LoadSpecificationsCopyStausGrid";
	}
	
	/**
	 * Deletes the rows in the grid JSON under the session user's id, then reuses the copy status
	 * grid view, so delete results show in the same layout as move and copy results.
	 */
	@PostMapping("/deleteAllSpecifications.erwin")
	public String deleteAllSpecifications(@RequestParam(name = "moveSpecGridJSONData",required = false) String moveSpecJSONData) {
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId=userDetails.getUserId();
		RQMSpecificationService rqmSpecificationService = new RQMSpecificationService(userDetails);
		List<?> specCopyStatusList = rqmSpecificationService.deleteSpecifications(moveSpecJSONData,userId);
		request.setAttribute("specCopyStatusList", specCopyStatusList);
		return "/RequirementsManager/LoadSpecificationsCopyStausGrid";
	}
	
}
