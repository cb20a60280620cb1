package com.ads.api.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.beans.tm.TestCase;
import com.ads.api.beans.tm.TestCaseValidationStep;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.TestCaseManager;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Test Manager API. Supports all the functionalities of Test Case Manager
 */

public class TestManagerUtil extends BaseUtil{
	
	/**
	 * The token is handed to BaseUtil, which holds the session that every manager created here
	 * works through.
	 */
	public TestManagerUtil(String sToken){
		super(sToken);
	}	

	/**
	 * Same as the single-token form, but also passes the token type to BaseUtil.
	 */
	public TestManagerUtil(String sTokenType, String sToken) {
		super(sTokenType, sToken);
	}
	
	// Native test case management

	/**
	 * Add a new test case
	 * 
	 * @param nodeId id of the node the test case to be added
	 * @param nodeType nodeType
	 * @param testCase {@link TestCase}
	 *                 
	 * @return {@link RequestStatus}
	 *               
	 */	
	public RequestStatus addTestCase(int nodeId, NodeType nodeType, TestCase testCase) {
		// Each call builds a fresh TestCaseManager bound to this util. The manager reaches the
		// session's user details through that reference, so this class keeps no manager state
		// between calls.
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addTestCase(nodeId, nodeType, testCase);
	}

	/**
	 * Add a new validation step to an existing test case for Nodes (model/table/mapping)
	 * 
	 * @param nodeId id of the node the test case to be belong
	 * @param nodeType {@link NodeType}
	 * @param testCaseName testCaseName
	 * @param testCaseValidationStep {@link TestCaseValidationStep}
	 *                 
	 * @return {@link RequestStatus}
	 *               
	 */	
	public RequestStatus addValidationStep(int nodeId, NodeType nodeType, String testCaseName, TestCaseValidationStep testCaseValidationStep) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addValidationStep(nodeId, nodeType, testCaseName, testCaseValidationStep);
	}
	
	
	/**
	 * Add a list of new validation steps to an existing test case for Nodes (model/table/mapping)
	 * 
	 * @param nodeId id of the node the test case to be belong
	 * @param nodeType {@link NodeType}
	 * @param testCaseName testCaseName
	 * @param testCaseValidationSteps list of {@link TestCaseValidationStep}
	 *                 
	 * @return {@link RequestStatus}
	 *               
	 */	
	public RequestStatus addValidationSteps(int nodeId, NodeType nodeType, String testCaseName, List<TestCaseValidationStep> testCaseValidationSteps){
		TestCaseManager tcm =new TestCaseManager(this);
		String permission="";
		String nodeId1="";
		
		// Picks the permission key and object type id that the check below is made against. Each
		// node type maps to its own "steps.add" key, except SM_TABLE, which reuses the table test
		// specification key.
		switch(nodeType){
		case MM_PROJECT: permission="com.ads.mm.permission.tcm.listtestcases.steps.add"; nodeId1= AMMObjectTypes.MM_PROJECT_ID ;
			break;
		case MM_MAPPING: permission="com.ads.mm.permission.tcm.maptabs.steps.add"; nodeId1= AMMObjectTypes.MM_MAPPING_ID;
			break;
		case SM_TABLE  : permission="com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif"; nodeId1= AMMObjectTypes.SM_TABLE_ID;
			break;
		default:
			break;
		}//end switch

		// Only this overload checks a permission before delegating to the manager; the other add
		// methods pass straight through. A denial is reported through a RequestStatus built from
		// the permission key instead of an exception, so callers must inspect the returned status.
		if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), nodeId1, permission, tcm.testManagerUtil.getUserDetails()))
			return tcm.addValidationSteps(nodeId, nodeType, testCaseName, testCaseValidationSteps);
		else
			return tcm.testManagerUtil.permissionDeniedStatus(permission);
	}	
	

	/**
	 * Add a new validation step to an existing test case for a given test case id
	 * 
	 * @param testCaseId id of an existing test case
	 * @param testCaseValidationStep {@link TestCaseValidationStep}
	 *                 
	 * @return {@link RequestStatus}
	 *               
	 */	
	public RequestStatus addValidationStep(int testCaseId, TestCaseValidationStep testCaseValidationStep) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addValidationStepToTestCase(testCaseId, testCaseValidationStep);
	}
	

	/**
	 * Add a list of new validation steps to an existing test case for a given test case id
	 * 
	 * @param testCaseId id of an existing test case
	 * @param testCaseValidationSteps list of {@link TestCaseValidationStep}
	 *                 
	 * @return {@link RequestStatus}
	 *               
	 */	
	public RequestStatus addValidationSteps(int testCaseId, List<TestCaseValidationStep> testCaseValidationSteps){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addValidationStepsById(testCaseId, testCaseValidationSteps);
	}
	

	/**
	 * Updates the details of the given test case (testCaseId field should be preset)
	 * 
	 * @param testCase object of {@link TestCase}  
	 *                 
	 * @return {@link RequestStatus}
	 *               
	 */
	public RequestStatus updateTestCase(TestCase testCase){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.updateTestCase(testCase);
	}
	
	
	/**
	 * Updates the details of the given validation step (validationStepId field should be preset)
	 * 
	 * @param validationStep  an object of {@link TestCaseValidationStep}
	 * @return {@link RequestStatus}
	 *               
	 */
	public RequestStatus updateValidationStep(TestCaseValidationStep validationStep){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.updateValidationStep(validationStep);
	}
	
	
	/**
	 * Updates the details of the given validation steps (validationStepIds field should be preset)
	 * 
	 * @param validationSteps a list of TestCaseValidationSteps, with ids set 
	 *                 
	 * @return {@link RequestStatus}
	 *               
	 */
	public RequestStatus updateValidationSteps(List<TestCaseValidationStep> validationSteps){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.updateValidationSteps(validationSteps);
	}
	
	
	/**
	 * Updates the validation details of the given test case id
	 * 
	 * @param testCaseId id of the test case
	 * @param validationSteps a list of TestCaseValidationSteps,
	 *                 
	 * @return {@link RequestStatus}
	 *               
	 */	
	public RequestStatus updateValidationSteps(int testCaseId, List<TestCaseValidationStep> validationSteps){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.updateValidationStepsToTestCase(testCaseId, validationSteps);
	}
	
	
	/**
	 * Retrieves a test case object by testCaseName and node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName name of the test case
	 *                 
	 * @return Behavior of {@link TestCase}   
	 *               
	 */
	public TestCase getTestCase(int nodeId, NodeType nodeType, String testCaseName){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getTestCaseByName(nodeId, nodeType, testCaseName);
	}

	
	/**
	 * Retrieves the test cases for a given node id with validation specifications and existing validation results, if any
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 *                 
	 * @return List of {@link TestCase}   
	 *               
	 */
	@SneakyThrows
	public List<TestCase> getTestCases(int nodeId, NodeType nodeType) {
		String permission=null;
		String nodeId1=null;
		try{
			TestCaseManager tcm =new TestCaseManager(this);
			
			// Only MM_PROJECT, MM_MAPPING and SM_TABLE are supported; any other node type fails
			// here before the user's permissions are consulted.
			switch(nodeType){
			case MM_PROJECT: permission="com.ads.mm.permission.tcm.listtestcases"; nodeId1= AMMObjectTypes.MM_PROJECT_ID ;
				break;
			case MM_MAPPING: permission="com.ads.mm.permission.tcm.maptabs.testspecification"; nodeId1= AMMObjectTypes.MM_MAPPING_ID;
				break;
			case SM_TABLE  : permission="com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif"; nodeId1= AMMObjectTypes.SM_TABLE_ID;
				break;
				default: throw new Exception("Invalid nodeType");
			}//end switch
	
			
	        // The permission is checked against the node id as a string together with the object
	        // type id chosen above. If the check fails, an Exception carrying the denial message
	        // is thrown instead of an empty list being returned.
	        if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), nodeId1, permission, tcm.testManagerUtil.getUserDetails()))
	        	return tcm.getTestCases(nodeId, nodeType);
	        else
	        	throw new Exception(tcm.testManagerUtil.permissionDeniedMessage(permission));
			
		}catch (Exception e) {
	    	  throw e;
	    }
	}
	
	
	/**
	 * Retrieves a test case object by providing test case Id
	 * 
	 * @param testCaseId id of an existing test case
	 *                 
	 * @return Behavior of {@link TestCase} 
	 * 
	 * 
	 *               
	 */
	public TestCase getTestCase(int testCaseId) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getTestCase(testCaseId);
	}
	
	
	/**
	 * Retrieves test case objects by providing a list of test case Ids
	 * 
	 * @param testCaseIds a list of testCase Ids
	 * @return Behavior of {@link TestCase} 
	 * 
	 * 
	 *               
	 */
	public List<TestCase> getTestCases(List<Integer> testCaseIds){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getTestCasesByIds(testCaseIds);
	}
	
	
	/**
	 * Retrieves a single validation step object by the given testCaseName at the given node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName testCaseName
	 * @param stepName name of the step
	 *                 
	 * @return Behavior of {@link TestCaseValidationStep}
	 *              
	 */
	@SneakyThrows
	public TestCaseValidationStep getValidationStep(int nodeId, NodeType nodeType, String testCaseName, String stepName){
		try{

			TestCaseManager tcm =new TestCaseManager(this);		
			String permission=null;
			String nodeId1=null;

			// Invalid input gives null rather than an exception: node ids of zero or below, and
			// null or empty names. Callers cannot tell these cases apart from a step that does not
			// exist.
			if(nodeId<=0)
				return null;

			if(testCaseName==null || "".equals(testCaseName))
				return null;

			if(stepName==null || "".equals(stepName))
				return null;

			// The test case is resolved by name before the node type switch and permission check.
			// A missing test case returns null without any permission check, and so does an
			// unknown node type.
			TestCase testCase=tcm.getTestCaseByName(nodeId, nodeType, testCaseName);

			if(testCase==null) return null;

			// Read permission for steps uses the ".steps" keys rather than the "steps.add" keys
			// used when adding. SM_TABLE uses the same table test specification key in both cases.
			switch(nodeType){
			case MM_PROJECT: permission="com.ads.mm.permission.tcm.listtestcases.steps"; nodeId1= AMMObjectTypes.MM_PROJECT_ID ;
				break;
			case MM_MAPPING: permission="com.ads.mm.permission.tcm.maptabs.steps"; nodeId1= AMMObjectTypes.MM_MAPPING_ID;
				break;
			case SM_TABLE  : permission="com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif"; nodeId1= AMMObjectTypes.SM_TABLE_ID;
				break;
			default: throw new Exception("Invalid nodeType");
			}//end switch


			// The test case id is stored as a String, so Integer.parseInt throws
			// NumberFormatException if it is not numeric. That exception propagates like the
			// permission denial.
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), nodeId1, permission, tcm.testManagerUtil.getUserDetails()))			
				return TestCaseManager.loadValidationStepByName(Integer.parseInt(testCase.getTestCaseId()), stepName);
			else
				throw new Exception(tcm.testManagerUtil.permissionDeniedMessage(permission));


		}catch (Exception e) {
			throw e;
		}
	}


	/**
	 * Retrieves the list of validation steps for a given testCaseName at a specified node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName testCaseName
	 *                 
	 * @return List of {@link TestCaseValidationStep}  
	 *               
	 */
	@SneakyThrows
	public List<TestCaseValidationStep> getValidationSteps(int nodeId, NodeType nodeType, String testCaseName) {

		try{
			TestCaseManager tcm =new TestCaseManager(this);
			String permission=null;	
			String nodeId1=null;

			// Same input rules as the single step lookup: a non-positive node id, or a null or
			// empty test case name, yields null instead of an error.
			if(nodeId<=0)
				return null;


			if(testCaseName==null || "".equals(testCaseName))
				return null;

			// Resolving the name first means a test case that does not exist returns null before
			// the permission check runs.
			TestCase testCase=tcm.getTestCaseByName(nodeId, nodeType, testCaseName);

			if(testCase==null) return null;

			switch(nodeType){
			case MM_PROJECT: permission="com.ads.mm.permission.tcm.listtestcases.steps"; nodeId1= AMMObjectTypes.MM_PROJECT_ID ;
				break;
			case MM_MAPPING: permission="com.ads.mm.permission.tcm.maptabs.steps"; nodeId1= AMMObjectTypes.MM_MAPPING_ID;
				break;
			case SM_TABLE  : permission="com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif"; nodeId1= AMMObjectTypes.SM_TABLE_ID;
				break;
			default: throw new Exception("Invalid nodeType");
			}
			

			// A denied permission is thrown as an Exception carrying the denial message, not
			// returned as null. Callers must handle both outcomes separately.
			if(ApplicationUtil.isRoleOrUserPermitted(String.valueOf(nodeId), nodeId1, permission, tcm.testManagerUtil.getUserDetails()))
				return tcm.getValidationSteps(Integer.parseInt(testCase.getTestCaseId()));
			else
				throw new Exception(tcm.testManagerUtil.permissionDeniedMessage(permission));

		}catch (Exception e) {
			throw e;
		}
	}
	
	
	/**
	 * Retrieves a validation step object by validation step name and a test case id 
	 * 
	 * @param testCaseId id of the test case
	 * @param stepName name of the step
	 * @return Behavior of {@link TestCaseValidationStep}
	 *              
	 */
	public TestCaseValidationStep getValidationStep(int testCaseId, String stepName){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getValidationStepByName(testCaseId, stepName);
	}
	

	/**
	 * Retrieves all validation steps of a given testCaseId 
	 * 
	 * @param testCaseId id of the test case
	 * 
	 * @return List of {@link TestCaseValidationStep}
	 *              
	 */
	
	public List<TestCaseValidationStep> getValidationSteps(int testCaseId){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getValidationSteps(testCaseId);
	}
	
	/**
	 * Retrieves the validation step for a given validation step id
	 * 
	 * @param validationStepId validation step id
	 *                 
	 * @return {@link TestCaseValidationStep}  
	 *               
	 */
	@SneakyThrows
	public TestCaseValidationStep getValidationStepById(int validationStepId) {	
		try{
			// The manager is created here only to reach the user details and denial message. The
			// step itself is fetched through a static call.
			TestCaseManager tcm =new TestCaseManager(this);			


			// Looks up which object and object type own the step, so the caller needs to give only
			// the step id. With org.json, get throws if OBJECT_TYPE_ID or OBJECT_ID is absent, and
			// that exception leaves through the catch below unchanged.
			JSONObject testCaseObj=TestCaseManager.getStepTestCaseInfo(validationStepId);

			String testObj = String.valueOf(testCaseObj.get("OBJECT_TYPE_ID"));
	        String objectId = String.valueOf(testCaseObj.get("OBJECT_ID"));
	        
	        String permission=null;
	        
	        // The object type comes from the stored record of the step, not from the caller, so
	        // the permission is checked against the node that really owns the step. Any type id
	        // other than these three is rejected before any permission lookup.
	        if (testObj.equals(com.ads.api.beans.common.AMMObjectTypes.SM_TABLE_ID)){
	        	permission="com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.testspecif";
	        }else if (testObj.equals(com.ads.api.beans.common.AMMObjectTypes.MM_PROJECT_ID)){
	        	permission="com.ads.mm.permission.tcm.listtestcases.steps";
	        }else if (testObj.equals(com.ads.api.beans.common.AMMObjectTypes.MM_MAPPING_ID)){
	        	permission = "com.ads.mm.permission.tcm.maptabs.steps";
	        }
	        else{
	        	throw new Exception("invalied type id");
	        }

			// Unlike the node based overloads, the object id and type id here are the values read
			// from the step record. The id therefore need not match anything the caller passed.
			if(ApplicationUtil.isRoleOrUserPermitted(objectId, testObj, permission, tcm.testManagerUtil.getUserDetails()))
				return TestCaseManager.getValidationStepById(validationStepId);
			else
				throw new Exception(tcm.testManagerUtil.permissionDeniedMessage(permission));

		}catch (Exception e) {
	    	  throw e;
	    }
	}
	
	
	/**
	 * Deletes a test case for a given testCaseId
	 * 
	 * @param testCaseId id of the test case
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteTestCase(int testCaseId){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteTestCase(testCaseId);
	}
	
	
	/**
	 * Deletes the list of test cases provided by a given list of testCaseIds
	 * 
	 * @param testCaseIds a list of testCaseIds
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteTestCases(List<Integer> testCaseIds){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteTestCases(testCaseIds);
	}
	
	
	/**
	 * Deletes validation step from the given testCaseName of a given node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName testCaseName of the step
	 * @param stepName name of the step to delete
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteValidationStep(int nodeId, NodeType nodeType, String testCaseName, String stepName){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepByNode(nodeId, nodeType, testCaseName, stepName);
	}
	
	
	/**
	 * Deletes the list of validation steps from the given testCaseName of a given node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName testCaseName of the steps
	 * @param stepNames list of step names to delete
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteValidationSteps(int nodeId, NodeType nodeType, String testCaseName, List<String> stepNames){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepsByNode(nodeId, nodeType, testCaseName, stepNames);
	}
	
	
	/**
	 * Deletes all validation steps for a given testCaseId
	 * 
	 * @param testCaseId id of the test case
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteValidationSteps(int testCaseId){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepsByTestCaseId(testCaseId);
	}
	
	
	/**
	 * Deletes a validation step for a given validation step name
	 * 
	 * @param testCaseId id of the test case
	 * @param stepName name of the step 
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteValidationStep(int testCaseId, String stepName){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStep(testCaseId, stepName);
	}
	

	/**
	 * Deletes a list of validation steps for a given list of validation steps
	 * 
	 * @param testCaseId id of the test case
	 * @param stepNames list of step names to delete 
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteValidationSteps(int testCaseId, List<String> stepNames){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepsByNames(testCaseId, stepNames);
	}
	
	
	/**
	 * Deletes a validation step for a given validation step id
	 * 
	 * @param validationStepId validation step id
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteValidationStep(int validationStepId){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepById(validationStepId);
	}
	
	
	/**
	 * Deletes a list of validation steps for a given list of validation step ids 
	 * 
	 * @param stepIds stepIds 
	 *                 
	 * @return {@link RequestStatus} 
	 */
	public RequestStatus deleteValidationSteps(List<Integer> stepIds){
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepsByIds(stepIds);
	}
	
	
	/////////////Overloaded Native Methods with format for supporting JSON Format
	
	/**
	 * Add a new test case for a given nodeId
	 * 
	 * @param nodeId id of the node the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseObjJson test case object in JSON format
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */	
	
	public String addTestCaseAs(int nodeId, String nodeType, String testCaseObjJson, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addTestCaseJson(nodeId, nodeType, testCaseObjJson, outFormat);
	}
	
	
	/**
	 * Add a new validation step to an existing test case for Nodes (model/table/mapping)
	 * 
	 * @param nodeId id of the node the test case to be belong
	 * @param nodeType nodeType
	 * @param testCaseName testCaseName
	 * @param validationStepJsonObj {@link TestCaseValidationStep} in JSON format
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */	
	public String addValidationStepAs(int nodeId, String nodeType, String testCaseName, String validationStepJsonObj, String outFormat) {
		// The step arrives as JSON text and is parsed by the manager; the reply is rendered in
		// outFormat.
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addValidationStepJson(nodeId, nodeType, testCaseName, validationStepJsonObj, outFormat);
	}

	
	/**
	 * Add a list of new validation steps to an existing test case
	 * 
	 * @param nodeId id of the node the test case to be belong
	 * @param nodeType {@link NodeType}
	 * @param testCaseName testCaseName
	 * @param validationStepsJsonArray list of {@link TestCaseValidationStep} in JSON format
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */	
	public String addValidationStepsAs(int nodeId, String nodeType, String testCaseName, String validationStepsJsonArray, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addValidationStepsJson(nodeId, nodeType, testCaseName, validationStepsJsonArray, outFormat);
	}
	

	/**
	 * Add a new validation step to an existing test case for a given test case id
	 * 
	 * @param testCaseId id of an existing test case
	 * @param validationStepObjJson {@link TestCaseValidationStep} in JSON format
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */	
	public String addValidationStepAs(int testCaseId, String validationStepObjJson, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addValidationStepToTestCaseJson(testCaseId, validationStepObjJson, outFormat);
	}
	
	
	/**
	 * Add a list of new validation steps to an existing test case for a given test case id
	 * 
	 * @param testCaseId id of an existing test case
	 * @param validationStepsJsonArray list of {@link TestCaseValidationStep} in JSON format
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */	
	public String addValidationStepsAs(int testCaseId, String validationStepsJsonArray, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.addValidationStepsToTestCaseJson(testCaseId, validationStepsJsonArray, outFormat);
	}
	

	/**
	 * Updates the details of the given test case object in JSON format
	 * 
	 * @param testCaseObjJson object of {@link TestCase} in JSON format
	 * @param outFormat XML/JSON 
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String updateTestCaseAs(String testCaseObjJson, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.updateTestCaseJson(testCaseObjJson, outFormat);
	}
	
	
	/**
	 * Updates the details of the given validation object in JSON format
	 * 
	 * @param validationStepObjJson  an object of {@link TestCaseValidationStep} in JSON format
	 * @param outFormat XML/JSON  
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String updateValidationStepAs(String validationStepObjJson, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.updateValidationStepJson(validationStepObjJson, outFormat);
	}
	
	
	/**
	 * Updates the details of the given validation steps (validationStepIds field should be preset)
	 * 
	 * @param validationStepsJsonArray a list of TestCaseValidationSteps, with ids set in JSON format 
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String updateValidationStepsAs(String validationStepsJsonArray, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.updateValidationStepsJson(validationStepsJsonArray, outFormat);
	}
	
	
	/**
	 * Updates the validation details of the given test case id
	 * 
	 * @param testCaseId id of the test case
	 * @param validationStepsJsonArray a list of TestCaseValidationSteps in JSON format
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */	
	public String updateValidationStepsAs(int testCaseId, String validationStepsJsonArray, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.updateValidationStepsToTestCaseJson(testCaseId, validationStepsJsonArray, outFormat);
	}
	
	
	/**
	 * Retrieves a test case object by providing testCaseName and node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName name of the test case
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)   
	 *               
	 */
	public String getTestCaseAs(int nodeId, String nodeType, String testCaseName, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getTestCaseJson(nodeId, nodeType, testCaseName, outFormat);
	}

	
	/**
	 * Retrieves the test cases for a given node id with validation specifications and existing validation results, if any
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)   
	 *               
	 */
	public String getTestCasesAs(int nodeId, String nodeType, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getTestCasesJson(nodeId, nodeType, outFormat);
	}

	
	/**
	 * Retrieves a list of test cases object by providing a list of test case Ids in JSON Format
	 * 
	 * @param testCaseIdsJson a list of testCase Ids
	 * @param outFromat XML/JSON
	 * 
	 * @return result format varies based on the format (XML/JSON)   
	 *               
	 */
	public String getTestCasesAs(String testCaseIdsJson, String outFromat) {
		// The id list arrives as JSON text; the parameter named outFromat is still the output
		// format.
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getTestCasesListJson(testCaseIdsJson, outFromat);
	}

	
	/**
	 * Retrieves a test case object by providing test case Id
	 * 
	 * @param testCaseId id of an existing test case
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)   
	 *               
	 */
	public String getTestCaseAs(int testCaseId, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getTestCaseJsonById(testCaseId, outFormat);
	}

	
	/**
	 * Retrieves a single validation step object in JSON format by the given test case Id
	 * 
	 * @param testCaseId id of the test case
	 * @param stepName name of the step
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String getValidationStepAs(int testCaseId, String stepName, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getValidationStepJsonById(testCaseId, stepName, outFormat);
	}

	
	/**
	 * Retrieves a single validation step object by the given testCaseName at the given node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName testCaseName
	 * @param stepName name of the step
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *              
	 */
	public String getValidationStepAs(int nodeId, String nodeType, String testCaseName, String stepName, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getValidationStepJson(nodeId, nodeType, testCaseName, stepName, outFormat);
	}

	
	/**
	 * Retrieves the list of validation steps for a given testCaseName at a specified node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName testCaseName
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String getValidationStepsAs(int nodeId, String nodeType, String testCaseName, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getValidationStepsJson(nodeId, nodeType, testCaseName, outFormat);
	}

	
	/**
	 * Retrieves all validation steps of a given testCaseId
	 * 
	 * @param testCaseId id of the test case
	 * @param outFormat XML/JSON
	 * @return String
	 */
	public String getValidationStepsAs(int testCaseId, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getValidationStepsOfTestCaseJson(testCaseId, outFormat);
	}	
	

	/**
	 * Retrieves the validation step for a given validation step id
	 * 
	 * @param validationStepId validation step id
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String getValidationStepByIdAs(int validationStepId, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.getValidationStepByIdJson(validationStepId, outFormat);
	}
	

	/**
	 * Deletes a test case for a given testCaseId
	 * 
	 * @param testCaseId
	 * @param outFormat
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteTestCaseAs(int testCaseId, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteTestCaseJson(testCaseId, outFormat);
	}

	
	/**
	 * Deletes the list of test cases
	 * 
	 * @param testCaseIdsJsonArray
	 * @param outFormat
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteTestCasesAs(String testCaseIdsJsonArray, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteTestCasesJson(testCaseIdsJsonArray, outFormat);
	}


	/**
	 * Deletes a validation step for a given validation step name
	 * 
	 * @param testCaseId id of the test case
	 * @param stepName name of the step
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteValidationStepAs(int testCaseId, String stepName, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepByNameJson(testCaseId, stepName, outFormat);
	}
	

	/**
	 * Deletes validation step from the given testCaseName of a given node
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName testCaseName of the step
	 * @param stepName name of the step to delete
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteValidationStepAs(int nodeId, String nodeType, String testCaseName, String stepName, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepJson(nodeId, nodeType, testCaseName, stepName, outFormat);
	}
	
	
	/**
	 * Deletes the list of validation steps from a given nodeId and testCaseName
	 * 
	 * @param nodeId id of the node on which the test case to be added
	 * @param nodeType nodeType
	 * @param testCaseName name of the test case to which the steps to be deleted
	 * @param stepNamesJsonArray, list of step names to be deleted
	 * @param outFormat XML/JSON
	 * 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteValidationStepsAs(int nodeId, String nodeType, String testCaseName, String stepNamesJsonArray, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepsJson(nodeId, nodeType, testCaseName, stepNamesJsonArray, outFormat);
	}

	
	/**
	 * Deletes all validation steps for a given testCaseId
	 * 
	 * @param testCaseId id of the test case
	 * @param outFormat XML/JSON 
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteValidationStepsAs(int testCaseId, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepsByTestCaseIdJson(testCaseId, outFormat);
	}
	

	/**
	 * Delete a list of validation steps for a given testCaseId
	 * 
	 * @param testCaseId id of the test case
	 * @param stepNamesJsonArray list of step names to be deleted
	 * @param outFormat XML/JSON
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteValidationStepsAs(int testCaseId, String stepNamesJsonArray, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepsByNamesJson(testCaseId, stepNamesJsonArray, outFormat);
	}
	

	/**
	 * Deletes a validation step for a given validation step id
	 * 
	 * @param validationStepId validationStepId
	 * @param outFormat XML/JSON  
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteValidationStepByIdAs(int validationStepId, String outFormat) {
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepByIdJson(validationStepId, outFormat);
	}
	
	
	/**
	 * Deletes a list of validation steps for a given stepIds
	 * 
	 * @param stepIdsJsonArray list of stepIds
	 * @param outFormat XML/JSON 
	 *                 
	 * @return result format varies based on the format (XML/JSON)
	 *               
	 */
	public String deleteValidationStepsAs(String stepIdsJsonArray, String outFormat) {
		// The step ids arrive as a JSON array string; the manager parses them and renders the
		// result in outFormat.
		TestCaseManager tcm =new TestCaseManager(this);
		return tcm.deleteValidationStepsJson(stepIdsJsonArray, outFormat);
	}//method closure
}//class closure
