/*
 * Serves the test manager screens. Each handler reads request parameters and asks TestCaseService
 * for project, test case, step or attachment data. It then either stores the result as request
 * attributes and names a view, or, for the @ResponseBody handlers, returns a JSON array as text.
 * Handlers that work on the current user's data take UserDetails from the session attribute
 * userDetails and build a user-scoped service; the others use the no-argument service or its
 * static methods. Three tree handlers share one view and tell it which list to render through
 * loadFlag, and two combo handlers share another view chosen by the type attribute.
 */
package com.brivonix.testmanager.action;

import com.ads.forms.TestCasesForm;
import com.brivonix.mappingmanager.vo.TestCasesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.BaseSecureController;
import com.security.TestCaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * request and session are not declared here, so they come from BaseSecureController; every handler
 * reads or writes them instead of taking them as parameters.
 */
@Controller
@RequestMapping(value="/TestManager")
public class TestManagerAction extends BaseSecureController {

	@GetMapping("/loadProjectsTreeXML.erwin")
	public String loadProjectsTreeXML(){
		// If the session has no userDetails attribute, the cast yields null and the service is
		// built with that null.
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		TestCaseService service=new TestCaseService(userDetails);
		List loadAlmFoldersDetails = service.loadProjectsTree();
		request.setAttribute("projectsList", loadAlmFoldersDetails);
		// PROJECTS tells the shared LoadTMProjectTree view to render projectsList; the other tree
		// handlers set TESTCASES or USERTESTCASES with their own list attributes.
		request.setAttribute("loadFlag", "PROJECTS");
		return "/testmanager/LoadTMProjectTree";
	}
	
	@GetMapping("/loadObjectTestCasesTree.erwin")
	public String loadObjectTestCasesTree(@RequestParam(name = "objectId") String objectId,@RequestParam(name = "objectType") String objectType){
		// Uses the no-argument service, so the lookup is keyed only by objectId and objectType,
		// not by the session user.
		List list = new TestCaseService().loadTestCasesByObjectType(objectId,objectType);
		request.setAttribute("projectTestCasesList", list);
		// objectId and objectType are echoed to the view alongside the list it renders.
		request.setAttribute("objectId", objectId);
		request.setAttribute("objectType", objectType);
		request.setAttribute("loadFlag", "TESTCASES");
		return "/testmanager/LoadTMProjectTree";
	}

	@GetMapping("/loadProjectsListingGrid.erwin")
	public String loadProjectsListingGrid(){
	UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
	TestCaseService service=new TestCaseService(userDetails);
	List<Map<String, String>> projectDetails = service.loadProjectsListingGrid();
	request.setAttribute("projectListMap", projectDetails);
	return "/testmanager/LoadProjectDetailsGrid";
	}

	@GetMapping("/loadObjectTestCasesGrid.erwin")
	public String loadObjectTestCasesGrid(@RequestParam(name = "objectId") String objectId,@RequestParam(name = "objectType") String objectType){
	// Same query as the tree variant, but only the list is passed on; the grid view gets no
	// objectId, objectType or loadFlag.
	List list = new TestCaseService().loadTestCasesByObjectType(objectId,objectType);
	request.setAttribute("projectTestCasesList", list);
	return "/testmanager/LoadProjectTestCasesGrid";
	}
	
	@GetMapping("/loadObjectTestCasesGridFilterbyStatusType.erwin")
	public String loadObjectTestCasesGridFilterbyStatusType(@RequestParam(name = "objectId") String objectId,@RequestParam(name = "objectType") String objectType,@RequestParam(name = "statusType") String statusType){
		// statusType narrows the list, and the result lands under the same attribute name as the
		// unfiltered grid, so both render through LoadProjectTestCasesGrid.
		List list = new TestCaseService().loadTestCasesByObjectTypeAndStatus(objectId,objectType,statusType);
		request.setAttribute("projectTestCasesList", list);
		return "/testmanager/LoadProjectTestCasesGrid";
	}

	@GetMapping("/loadTestCaseOverviewDetails.erwin")
	public String loadTestCaseOverviewDetails(@RequestParam(name = "testCaseId") String testCaseId){
		// Static lookup on TestCaseService, so no service instance or session user is involved.
		TestCasesVo testCaseDetails = TestCaseService.getTestCaseDetailsById(testCaseId);
		request.setAttribute("testCaseDetails", testCaseDetails);
		return "/testmanager/TestcaseOverviewForm";
	}
		
	
	@GetMapping("/loadValidationStepsDetails.erwin")
	public String loadValidationStepsDetails(@RequestParam(name = "testCaseId") String testCaseId){
		List testCaseStepsDetails = TestCaseService.getTestCaseRows(testCaseId);
		request.setAttribute("testCaseStepsDetails", testCaseStepsDetails);
		return "/testmanager/LoadValidationStepsGrid";
	}

	@GetMapping("/getTestCaseDocDetails.erwin")
	public String getTestCaseDocDetails(@RequestParam(name = "testCaseId") String testCaseId,@RequestParam(name = "objectType") String objectType){
		// objectType travels with testCaseId to select the attachments that TestCaseDocsDetails
		// shows.
		List testDocsList = new TestCaseService().loadTestCaseAttachments(testCaseId,objectType);
		request.setAttribute("testDocsList", testDocsList);
		return "/testmanager/TestCaseDocsDetails";
	}
	
	@GetMapping("/viewValidationStepDetails.erwin")
	public String viewValidationStepDetails(@RequestParam(name = "stepId") String stepId){
		TestCaseService service=new TestCaseService();
		// testCaseStepNames is stored here as a new empty map; getStepNamesCombo is the handler
		// that fills that attribute from a test case.
		Map testCaseStepNames=new HashMap();
		HashMap validationtTypeIds=service.loadValidationTypeIds();
		request.setAttribute("validationtTypeIds", validationtTypeIds);
		// The stepId request parameter is the value loadTestCaseByName receives.
		TestCasesVo testCaseVo=service.loadTestCaseByName(stepId);
		request.setAttribute("testCasesVo", testCaseVo);
		request.setAttribute("testCaseStepNames", testCaseStepNames);
		return "/testmanager/ViewValidationStepDetails";
	}
	
	@GetMapping("/getStepNamesCombo.erwin")
	public String getStepNamesCombo(@RequestParam(name = "stepId") String stepId,@RequestParam(name = "testCaseId") String testCaseId){
		Map stepsMap = TestCaseService.getTestCaseMap(testCaseId);
		request.setAttribute("testCaseStepNames", stepsMap);
		request.setAttribute("stepId", stepId);
		// type steps makes the shared ComboXML view read testCaseStepNames; getdocNamesCombo uses
		// the same view with type docs.
		request.setAttribute("type", "steps");
		return "/testmanager/ComboXML";
	}
	
	@GetMapping("/loadAllProjectsStatistics.erwin")
	@ResponseBody
	public String loadAllProjectsStatistics(){
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		TestCaseService service=new TestCaseService(userDetails);
		JSONArray json = service.loadAlmTestFoldersJson();
		return json.toString();
	}

	@GetMapping("/loadAllProjectsStatusStatistics.erwin")
	@ResponseBody
	public String loadAllProjectsStatusStatistics(){
	UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
	TestCaseService service=new TestCaseService(userDetails);
	// Same pattern as loadAllProjectsStatistics, but the array comes from loadAlmTestPlansJson.
	JSONArray json = service.loadAlmTestPlansJson();
	return json.toString();
}

	@GetMapping("/loadObjectStatistics.erwin")
	@ResponseBody
	public String loadObjectStatistics(@RequestParam(name = "objectId") String objectId,@RequestParam(name = "objectType") String objectType){
		// Object-level statistics use the no-argument service, so they are scoped by objectId and
		// objectType only.
		JSONArray json=new TestCaseService().loadTestCaseJsonByType(objectId,objectType);
		return json.toString();
	}
	
	@GetMapping("/loadObjectStatusStatistics.erwin")
	@ResponseBody
	public String loadObjectStatusStatistics(@RequestParam(name = "objectId") String objectId,@RequestParam(name = "objectType") String objectType){
			JSONArray json=new TestCaseService().loadTestStepJsonByType(objectId,objectType);
			return json.toString();
		}
	
	@GetMapping("/getdocNamesCombo.erwin")
	public String getdocNamesCombo(@RequestParam(name = "docId") String docId,@RequestParam(name = "testCaseId") String testCaseId){
		Map docsMap = TestCaseService.getTestCaseDocNamesMap(testCaseId);
		request.setAttribute("testCaseDocNames", docsMap);
		// docId is stored under stepId because ComboXML reads the selected key from that attribute
		// for both combo types.
		request.setAttribute("stepId", docId);
		request.setAttribute("type", "docs");
		return "/testmanager/ComboXML";
	}
	
	@GetMapping("/viewDocDetails.erwin")
	public String viewDocDetails(@RequestParam(name = "docId") String docId,@RequestParam(name = "objectType") String objectType){
		// The form object for one document is built from docId and objectType and read by the view
		// as testCaseForm.
		TestCasesForm testCaseForm = new TestCaseService().loadTestCaseForm(docId,objectType);
		request.setAttribute("testCaseForm", testCaseForm);
		return "/testmanager/ViewDocumentDetails";
	}
	
	
	@GetMapping("/loadUserTestCasestoTree.erwin")
	public String loadUserTestCasestoTree(@RequestParam(name = "nodeId") String nodeId){
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		TestCaseService service=new TestCaseService(userDetails);
		// nodeId does not filter the list; the whole user list is loaded and nodeId is only passed
		// to the view.
		List loadAlmTestFolders = service.loadAlmTestCases();
		request.setAttribute("userTestCasesList", loadAlmTestFolders);
		request.setAttribute("loadFlag", "USERTESTCASES");
		request.setAttribute("nodeId", nodeId);
		return "/testmanager/LoadTMProjectTree";
	}
	
	@GetMapping("/loadUserTestCasestoGrid.erwin")
	public String loadUserTestCasestoGrid(@RequestParam(name = "nodeId",required = false) String nodeId){
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		TestCaseService service=new TestCaseService(userDetails);
		List loadAlmFoldersDetails = service.loadAlmTestCases();
		request.setAttribute("userTestCasesList", loadAlmFoldersDetails);
		request.setAttribute("loadFlag", "USERTESTCASES");
		request.setAttribute("nodeId", nodeId);
		return "/testmanager/LoadUserTestCasestoGrid";
	}
	
	@GetMapping("/loadUserObjectsStatistics.erwin")
	@ResponseBody
	public String loadUserObjectsStatistics(){
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		TestCaseService service=new TestCaseService(userDetails);
		// User-scoped like the tree handlers; the array comes from loadAlmTestSetsJson.
		JSONArray json = service.loadAlmTestSetsJson();
		return json.toString();
	}
	
	@GetMapping("/loadUserStatusStatistics.erwin")
	@ResponseBody
	public String loadUserStatusStatistics(){
		UserDetails userDetails=(UserDetails)session.getAttribute("userDetails");
		TestCaseService service=new TestCaseService(userDetails);
		// Same as loadUserObjectsStatistics, but the array comes from loadAlmTestStepsJson.
		JSONArray json = service.loadAlmTestStepsJson();
		return json.toString();
	}
	
}
