/*
 * Runs connector and workflow script operations from request parameters. Every public operation
 * starts with getRequestParams, which checks access with getUtilObject under "CATfXResource" and
 * collects the URL-decoded parameters into a map. The operation then reads keys such as CFX_MODEL
 * and USER_ID, looks up UserDetails only when USER_ID is present, and hands off to ScriptExecutor,
 * CatTemplateService or ImportOrchestrator. Every operation catches all exceptions, puts the
 * message into a RequestStatus that starts as unsuccessful, and answers 200 either way.
 */
package com.ads.services.webservice.rest.helper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXWorkflow;
import com.brivonix.cat.form.CATForm;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.CatTemplateService;
import com.security.ImportOrchestrator;
import com.security.ScriptExecutor;

import jakarta.servlet.http.HttpServletRequest;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.ResponseEntity;

public class CATfXResourceHelper {

	private final HttpServletRequest request;
	private static final Logger LOGGER = LogManager.getLogger(CATfXResourceHelper.class);

	public CATfXResourceHelper() {
		this(null);
	}
    
	public CATfXResourceHelper(HttpServletRequest request) {
		if (Objects.isNull(request)) {
			this.request = null;
		} else {
			this.request = request;
		}
	}
	
	@SneakyThrows
	public HashMap<String,String> getRequestParams() {
		RequestStatus utilObject = ApplicationUtil.getUtilObject(request, "CATfXResource");
		HashMap<String,String> paramMap = new HashMap<>();
		if (utilObject.isRequestSuccess()) {
			try {
				Enumeration<String> allParameterNames = request.getParameterNames();
				while (allParameterNames.hasMoreElements()) {
					String paramName = allParameterNames.nextElement();
					// getParameter returns only the first value of a repeated parameter.
					String value = request.getParameter(paramName);
					if (paramName != null && value != null) {
						// Values already decoded by the container are decoded again, so a literal
						// '+' left in a value becomes a space.
						value = URLDecoder.decode(value, "UTF-8");
						paramMap.put(paramName, value);
					}
				}
				// An empty map is treated as an error rather than returned.
				if(paramMap.isEmpty()){
					throw new Exception("There was an internal error that occurred with the smart-connector instance");
				}
				return paramMap;
			} catch (Exception e) {
				throw e;
			}
		} else {
			throw new Exception("Login Failed Unauthorized User Access");
		}
	}

	public ResponseEntity<RequestStatus> runConnector() {
		RequestStatus op = new RequestStatus(false);
		try {
			// This local map shadows the request field, so every get below reads decoded
			// parameters, not the servlet request.
			HashMap<String, String> request = getRequestParams();
			String cfxModel = request.get("CFX_MODEL");
			ObjectMapper objectMapper = new ObjectMapper();
			// CFX_MODEL must be JSON for a CATForm. If it is missing or malformed the read fails,
			// and the catch reports the message.
			CATForm catForm = objectMapper.readValue(cfxModel, CATForm.class);
			String userId = request.get("USER_ID");
			UserDetails userDetails = null;
			// Without USER_ID the user details stay null and are passed on as null.
			if(userId != null){
				userDetails = new UserDao().getUserDetailsByUserId(userId);
			}
			// The script result is serialised to a JSON string and returned as the status's user
			// object.
			op.setUserObject(objectMapper.writeValueAsString(ScriptExecutor.execute(catForm, request,null,userDetails)));

			// Success is set only after execution returns without throwing.
			op.setRequestSuccess(true);
		}catch(Exception e){
			op.setStatusMessage(e.getMessage());
			LOGGER.error("Exception in runConnector method",e);
		}
		return ResponseEntity.ok().body(op);
	}


	public ResponseEntity<RequestStatus> runConnectorByName() {
		RequestStatus op = new RequestStatus(false);
		try {
			HashMap<String, String> request = getRequestParams();
			String userId = request.get("USER_ID");
			String catName = request.get("CAT_NAME");
			String profileName = request.get("CAT_PROFILE_NAME");
			CatTemplateService catTemplateService = new CatTemplateService();
			// The whole parameter map goes to the template, along with the name and profile. The
			// result is returned through toString().
			op.setUserObject(catTemplateService.executeTemplate(userId,catName, request, profileName).toString());
			op.setRequestSuccess(true);
		}catch(Exception e){
			op.setStatusMessage(e.getMessage());
			LOGGER.error("Exception in runConnectorByName method",e);
		}
		return ResponseEntity.ok().body(op);
	}

	public ResponseEntity<RequestStatus> installConnectorScript() {

		RequestStatus op = new RequestStatus(false);
		try {
			HashMap<String, String> request = getRequestParams();
			String userId = request.get("USER_ID");
			String cfxModel = request.get("CFX_MODEL");
			// CFX_MODEL must be a JSON array. For example
			// [{"id":3,"name":"a","scriptLang":"x","installScript":"s"}] yields one CFXCat with id
			// 3. Elements that are not objects are skipped, while a missing key throws and stops
			// the call before anything is installed.
			JSONArray jsonArray = new JSONArray(cfxModel);
			ArrayList<CFXCat> catList =new ArrayList<>();
			jsonArray.forEach(obj -> {
					if (obj instanceof JSONObject jsonObject) {
						CFXCat cat = new CFXCat(jsonObject.getString("name"));
						cat.setId(jsonObject.getInt("id"));
						cat.setName(jsonObject.getString("name"));
						cat.setScriptLang(jsonObject.getString("scriptLang"));
						cat.setInstallScript(jsonObject.getString("installScript"));
						catList.add(cat);
					}
				});
			UserDetails userDetails = null;
			if(userId != null){
				userDetails = new UserDao().getUserDetailsByUserId(userId);
			}
			ImportOrchestrator importOrchestrator=new ImportOrchestrator();
			// All parsed connectors are passed to the orchestrator in a single call.
			importOrchestrator.installConnectorScripts(catList,userDetails);
			op.setRequestSuccess(true);
			op.setStatusMessage("install connector script successfully executed");
		}catch(Exception e){
			op.setStatusMessage(e.getMessage());
			LOGGER.error("Exception in installConnectorScript method",e);
		}
		return ResponseEntity.ok().body(op);
	}

	public ResponseEntity<RequestStatus> unInstallConnectorScript() {

		RequestStatus op = new RequestStatus(false);
		try {
			HashMap<String, String> request = getRequestParams();
			String userId = request.get("USER_ID");
			String idList = request.get("catIdList");
			ObjectMapper objectMapper = new ObjectMapper();
			// catIdList must be a JSON array of ids.
			ArrayList catIdList = objectMapper.readValue(idList,new TypeReference<ArrayList>() {});

			UserDetails userDetails = null;
			if(userId != null){
				userDetails = new UserDao().getUserDetailsByUserId(userId);
			}
			// Each id is turned into a string; for example [4,"7"] gives "4" and "7". The loop
			// stops at the first failure, and ids handled before it stay uninstalled.
			for(Object catId : catIdList){
				new ImportOrchestrator().uninstallConnectorScript(catId+"",userDetails);
			}
			op.setRequestSuccess(true);
			op.setStatusMessage("un-install connector script successfully executed");
		}catch(Exception e){
			op.setStatusMessage(e.getMessage());
			LOGGER.error("Exception in unInstallConnectorScript method",e);
		}
		return ResponseEntity.ok().body(op);
	}

	public ResponseEntity<RequestStatus> installWorkflowScript() {

		RequestStatus op = new RequestStatus(false);
		try {
			HashMap<String, String> request = getRequestParams();
			String userId = request.get("USER_ID");
			String cfxModel = request.get("CFX_MODEL");

			JSONArray jsonArray  = new JSONArray(cfxModel);
			Collection<CFXWorkflow> workflowList = new ArrayList<>();

			// Unlike the connector list, each workflow element must be an object. getJSONObject
			// throws otherwise, and "components" is required.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject workflowObj = jsonArray.getJSONObject(i);
				CFXWorkflow workflow = new CFXWorkflow(workflowObj.getString("name"));
				workflow.setId(workflowObj.getInt("id"));
				workflow.setName(workflowObj.getString("name"));
				workflow.setInstallScript(workflowObj.getString("installScript"));

				JSONArray components = workflowObj.getJSONArray("components");
				// Component elements that are not JSON objects are skipped.
				components.forEach(obj -> {
					if (obj instanceof JSONObject componentJson) {
						CFXCat cat = new CFXCat(componentJson.getString("name"));
						cat.setId(componentJson.getInt("id"));
						cat.setName(componentJson.getString("name"));
						cat.setScriptLang(componentJson.getString("scriptLang"));
						cat.setInstallScript(componentJson.getString("installScript"));
						workflow.addComponent(cat);
					}
				});

				workflowList.add(workflow);
			}

			UserDetails userDetails = null;
			if(userId != null){
				userDetails = new UserDao().getUserDetailsByUserId(userId);
			}
			ImportOrchestrator importOrchestrator=new ImportOrchestrator();
			importOrchestrator.installWorkflowScripts(workflowList,userDetails);
			op.setRequestSuccess(true);
			op.setStatusMessage("install workflow script successfully executed");
		}catch(Exception e){
			op.setStatusMessage(e.getMessage());
			LOGGER.error("Exception in installWorkflowScript method",e);
		}
		return ResponseEntity.ok().body(op);
	}

	public ResponseEntity<RequestStatus> unInstallWorkflowScript() {

		RequestStatus op = new RequestStatus(false);
		try {

			HashMap<String, String> request = getRequestParams();
			String userId = request.get("USER_ID");
			// A missing or non-numeric workFlowId makes parseInt throw NumberFormatException,
			// which ends as the status message.
			int workflowId = Integer.parseInt(request.get("workFlowId"));

			UserDetails userDetails = null;
			if(userId != null){
				userDetails = new UserDao().getUserDetailsByUserId(userId);
			}
			ImportOrchestrator importOrchestrator=new ImportOrchestrator();
			importOrchestrator.uninstallWorkflowScript(Integer.valueOf(workflowId),userDetails);
			op.setRequestSuccess(true);
			op.setStatusMessage("un-install workflow script successfully executed");
		}catch(Exception e){
			op.setStatusMessage(e.getMessage());
			LOGGER.error("Exception in unInstallWorkflowScript method",e);
		}
		return ResponseEntity.ok().body(op);
	}

}
