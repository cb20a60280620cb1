/*
 * Spring MVC endpoints under /workflowstageaction handle workflow stages, their connections,
 * triggers, actions and status titles. Each handler reads the logged-in UserDetails from the
 * inherited session, builds a WorkflowDataService with it and reads request parameters. Ids go
 * through ApplicationUtil.parseInt before they reach WorkflowDataService or DataValueScoreHelper.
 * Handlers without @ResponseBody put a "responseText" request attribute and return the
 * "../responsePage" view, often as backtick-separated fields; @ResponseBody handlers return the
 * JSON text itself as the body. Stage create and update share one session handoff: an uploaded
 * image path stored under "completePath" is read into the stage thumbnail, then removed from the
 * session and deleted from disk.
 */
package com.ads.workflowmanager.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.workflowmanager.vo.WorkflowStage;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AuditHistoryDao;
import com.security.BaseSecureController;
import com.security.DataValueScoreHelper;
import com.security.InputSanitizer;
import com.security.WorkflowDataService;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The request and session fields used by every handler are inherited from BaseSecureController;
 * all handlers here accept POST only.
 */
@Controller
@RequestMapping(value = { "/workflowstageaction" })

public class WorkflowStageAction extends BaseSecureController {
	
	// Saves the connection JSON for workflow wfmId in module moduleId. The reply is the success
	// flag and the status message joined by a colon, unlike the backtick separator used by the
	// stage handlers below.
	@PostMapping(value={"/updateWorkflowConnections.erwin"})
	 public String updateWorkflowConnections(){
		 UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		 WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
		 String wfmId = request.getParameter("wfmId");
		 String wfmJson = request.getParameter("wfmJson");
		 // Sanitizing runs first and the HTML escape replacement runs on its output, so the stored
		 // text is the result of both steps in this order; swapping them would change what gets
		 // saved.
		 wfmJson = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(wfmJson));
		 String moduleId = request.getParameter("moduleId");
		 RequestStatus requestStatus = workflowDataService.updateWorkflowConnections(ApplicationUtil.parseInt(wfmId), wfmJson,ApplicationUtil.parseInt(moduleId));
		 request.setAttribute("responseText", requestStatus.isRequestSuccess()+":"+requestStatus.getStatusMessage());
		 return "../responsePage";
	 }
	
	// Looks up connections through the static service method, keyed only by wfmId, and hands the
	// JSON object to the view as responseText.
	@PostMapping(value={"/getWorkflowConnections.erwin"})
	public String getWorkflowConnections(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
		String wfmId = request.getParameter("wfmId");
		JSONObject json = WorkflowDataService.getWorkflowConnections(ApplicationUtil.parseInt(wfmId));
		request.setAttribute("responseText", json);
		return "../responsePage";
	}
	 
	// Lists the stages of module moduleId as a JSON array in responseText.
	@PostMapping(value={"/loadStagesOnModuleId.erwin"})
	public String loadStagesOnModuleId(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
		String moduleId = request.getParameter("moduleId");
		JSONArray json = WorkflowDataService.loadStagesOnModuleId(ApplicationUtil.parseInt(moduleId));
		request.setAttribute("responseText", json);
		return "../responsePage";
	}
	
	
	// The reply has four backtick-joined fields: success flag, status description (not message),
	// id and user object; a null user object is concatenated as the text null.
	@PostMapping(value={"/isStageNameExists.erwin"})
	public String isStageNameExists(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		String stageName = request.getParameter("stageName");
		String title = request.getParameter("title");
		String wfsId = request.getParameter("wfsId");
		RequestStatus requestStatus =  WorkflowDataService.isStageNameExists(stageName,title,ApplicationUtil.parseInt(wfsId));
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusDescription()+"`"+requestStatus.getId()+"`"+requestStatus.getUserObject());
		return "../responsePage";
	}
	
	// Creates a stage bound from request fields. Both branches set a thumbnail: the uploaded file
	// named by session attribute completePath, or else images/no-image.png under APP_PATH.
	// @SneakyThrows lets the IOException from file reading and Jackson's exception escape without
	// a throws clause.
	@SneakyThrows
	@PostMapping(value={"/addWorkflowStage.erwin"})
	public String addWorkflowStage(WorkflowStage workflowStage){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String imagePath = (String)session.getAttribute("completePath");
		if(imagePath!=null){
			SaferFile imageFile = SaferFile.getInstance(imagePath);
			// Bytes are read before the session entry and the folder are removed; if reading
			// throws, the exception escapes first and the path stays in the session.
			try (InputStream is = Files.newInputStream(imageFile.toPath())) {
			    workflowStage.setThumbnail(IOUtils.toByteArray(is));
			}
			// Clearing completePath keeps a later add or update in the same session from picking
			// up this upload again; deleteFolder then removes that path from disk.
			session.removeAttribute("completePath");
			ApplicationUtil.deleteFolder(imagePath);
		}else{
			imagePath = ApplicationUtil.APP_PATH+ApplicationUtil.AMM_FILE_SEPERATOR+"images"+ApplicationUtil.AMM_FILE_SEPERATOR+"no-image.png";
			SaferFile defaultImageFile = SaferFile.getInstance(imagePath);
		 	try (InputStream is = Files.newInputStream(defaultImageFile.toPath())) {
		 		workflowStage.setThumbnail(IOUtils.toByteArray(is));
		 	}
		}
		
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		DataValueScoreHelper dataValueScoreHelper = new DataValueScoreHelper();
		// Persistence goes through DataValueScoreHelper rather than the service; the audit entry
		// below reads the id from the bean after this call returns.
		RequestStatus requestStatus = dataValueScoreHelper.createWorkflowStage(workflowStage);
		if(requestStatus.isRequestSuccess()){
			// Every literal substring null is stripped from the bean's toString text before it
			// becomes the audit object name, so a text such as "Review null" becomes "Review ".
			String objectName = workflowStage.toString().replaceAll("null", "");
			int objectId = workflowStage.getId();
			// WFM_STAGE_ID is held as a String and parsed on each call; the acting user id is
			// taken from the service instance built from the session user.
			AuditHistoryDao.addAuditHistory(DatabaseUtil.CREATE_ACTION, objectName, objectId, Integer.parseInt(AMMObjectTypes.WFM_STAGE_ID), workflowStageService.userDetails.getUserId());
			// On success the saved bean becomes the status's user object, so the bean is what
			// Jackson serialises below.
			requestStatus.setUserObject(workflowStage);
		}else{
			requestStatus.setStatusMessage("Stage Creation failed");
		}
		ObjectMapper mapper = new ObjectMapper();
		// On failure the user object is whatever createWorkflowStage left in the status, possibly
		// null, which Jackson writes as "null"; an empty JSONObject is used in that case.
		String json = mapper.writeValueAsString(requestStatus.getUserObject());
		JSONObject temp = requestStatus.getUserObject() == null ? new JSONObject() : new JSONObject(json);
		// The thumbnail is added as an extra image key encoded by InputSanitizer.encodeBytes, also
		// on failure, where the reply looks like false`Stage Creation failed`{"image":...}.
		if(workflowStage.getThumbnail()!=null){
			temp.put("image",InputSanitizer.encodeBytes(workflowStage.getThumbnail()));
		}
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage()+"`"+temp);
		return "../responsePage";
	}
	
	// Returns the details of stage stageId as a JSON object in responseText.
	@PostMapping(value={"/getStageDetails.erwin"})
	public String getStageDetails(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		String stageId = request.getParameter("stageId");
		JSONObject stageJson =  WorkflowDataService.getStageDetails(ApplicationUtil.parseInt(stageId));
		request.setAttribute("responseText", stageJson);
		return "../responsePage";
	}
	
	// The roles come back from the service already as a String and go to the view unchanged.
	@PostMapping(value={"/getStageRolesOnStageId.erwin"})
	public String getStageRolesOnStageId(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		String stageId = request.getParameter("stageId");
		String rolesJSONObject =  WorkflowDataService.getStageRolesOnStageId(ApplicationUtil.parseInt(stageId));
		request.setAttribute("responseText", rolesJSONObject);
		return "../responsePage";
	}
	
	// Follows the same session thumbnail handoff as addWorkflowStage but has no default image:
	// without completePath the thumbnail stays whatever request binding put on the bean.
	@SneakyThrows
	@PostMapping(value={"/updateWorkflowStage.erwin"})
	public String updateWorkflowStage(WorkflowStage workflowStage){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String imagePath = (String)session.getAttribute("completePath");
		if(imagePath!=null){
			SaferFile imageFile = SaferFile.getInstance(imagePath);
			try (InputStream is = Files.newInputStream(imageFile.toPath())){
			    workflowStage.setThumbnail(IOUtils.toByteArray(is));
			}
			session.removeAttribute("completePath");
			ApplicationUtil.deleteFolder(imagePath);
		}
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		DataValueScoreHelper dataValueScoreHelper = new DataValueScoreHelper();
		RequestStatus requestStatus = dataValueScoreHelper.updateWorkflowStage(workflowStage);
		if(requestStatus.isRequestSuccess()){
			String objectName = workflowStage.toString().replaceAll("null", "");
			int objectId = workflowStage.getId();
			// The audit entry uses UPDATE_ACTION; otherwise the success path matches stage
			// creation.
			AuditHistoryDao.addAuditHistory(DatabaseUtil.UPDATE_ACTION, objectName, objectId, Integer.parseInt(AMMObjectTypes.WFM_STAGE_ID), workflowStageService.userDetails.getUserId());
			requestStatus.setUserObject(workflowStage);
		}else{
			// On failure the status message is replaced, so the service's own message is not sent
			// to the client.
			requestStatus.setStatusMessage("Stage Updation failed");
		}
		ObjectMapper mapper = new ObjectMapper();
		// Unlike creation, the user object is written as is, with no image key; when it is null
		// Jackson writes null, so a failed update replies false`Stage Updation failed`null.
		String json = mapper.writeValueAsString(requestStatus.getUserObject());
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage()+"`"+json);
		return "../responsePage";
	}
	
	// Restores stage stageId; the reply is only the status message, with no success flag in front.
	@PostMapping(value={"/restoreStage.erwin"})
	public String restoreStage(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		int stageId = ApplicationUtil.parseInt(request.getParameter("stageId"));
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		RequestStatus requestStatus = WorkflowDataService.restoreStage(stageId);
		request.setAttribute("responseText",requestStatus.getStatusMessage());
		return "../responsePage";
	}
	
	// The operationType parameter is passed to the service as its second argument; the reply is
	// the success flag and message joined by a backtick.
	@PostMapping(value={"/deleteWorkflowStage.erwin"})	
	public String deleteWorkflowStage(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		int stageId = ApplicationUtil.parseInt(request.getParameter("stageId"));
		String userObject = request.getParameter("operationType");
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		RequestStatus requestStatus = WorkflowDataService.deleteWorkflowStage(stageId,userObject);
		request.setAttribute("responseText",requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage());
		return "../responsePage";
	}
	

	// Trigger lookup takes workflowId as the raw request string, whereas getWorkflowActions parses
	// it to int first.
	@SneakyThrows
	@PostMapping(value={"/getWorkflowTriggers.erwin" })
	public String getWorkflowTriggers(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		String workflowId = request.getParameter("workflowId");
		List triggerList = WorkflowDataService.getWorkflowTriggers(workflowId);
		ObjectMapper objectMapper = new ObjectMapper();
		// With FAIL_ON_EMPTY_BEANS off, an element with no serialisable properties is written as
		// {} instead of making Jackson throw, so one such element cannot fail the whole list.
		objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		String json = objectMapper.writeValueAsString(triggerList);
		request.setAttribute("responseText", json);
		return "../responsePage";
	}

	@SneakyThrows
	@PostMapping(value={"/getWorkflowActions.erwin"})
	public String getWorkflowActions(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowStageService = new WorkflowDataService(userDetails);
		String workflowId = request.getParameter("workflowId");
		List actionList = WorkflowDataService.getWorkflowActions(ApplicationUtil.parseInt(workflowId));
		ObjectMapper objectMapper = new ObjectMapper();
		// Uses the same lenient mapper setting as the trigger list, for the same reason.
		objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		String json = objectMapper.writeValueAsString(actionList);
		request.setAttribute("responseText", json);
		return "../responsePage";
	}

	// The JSON is stored on the request as resultJson and also returned as the body after ESAPI
	// encodeForJavaScript, so the client receives JavaScript-escaped text rather than raw JSON.
	@PostMapping(value={"/loadNodesComboByWorkflowId.erwin"})
	@ResponseBody
	public String loadNodesComboByWorkflowId() {
		String workflowId = request.getParameter("workflowId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
		JSONObject resultJson = WorkflowDataService.loadNodesComboByWorkflowId(ApplicationUtil.parseInt(workflowId), true);
		request.setAttribute("resultJson", resultJson);
		return ESAPI.encoder().encodeForJavaScript(resultJson.toString());
	 }

	@PostMapping(value={"/getAssignedRolesByWorkflowId.erwin"})
	@ResponseBody
	public String getAssignedRolesByWorkflowId() {
		String workflowId = request.getParameter("workflowId");
		String assignmentId = request.getParameter("assignmentId");
		// The literal text undefined, in any case, is mapped to -1 before parsing, so
		// assignmentId=undefined is looked up as assignment -1.
		if("undefined".equalsIgnoreCase(assignmentId)) assignmentId = "-1";
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
		JSONObject resultJson = WorkflowDataService.getAssignedRolesByWorkflowId(ApplicationUtil.parseInt(workflowId), ApplicationUtil.parseInt(assignmentId));
		request.setAttribute("resultJson", resultJson);
		return ESAPI.encoder().encodeForJavaScript(resultJson.toString());
	 }

	@PostMapping(value={"/getSourcesTargets.erwin"})
	@ResponseBody
	public String getSourcesTargets(){
		// wfnId is parsed to int and its sources and targets are returned JavaScript-encoded.
		String wfnId = request.getParameter("wfnId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
		JSONObject resultJson = WorkflowDataService.getSourcesTargets(ApplicationUtil.parseInt(wfnId));
		request.setAttribute("resultJson", resultJson);
		return ESAPI.encoder().encodeForJavaScript(resultJson.toString());
	}

	 @PostMapping(value={"/getObjectDetailsByObjectId.erwin"})
	 @ResponseBody
	 public String getObjectDetailsByObjectId(){
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		// The third service argument comes from the objectType parameter; StringUtils.isEmpty is
		// true for null and empty, so an absent parameter reaches the service as the empty string,
		// never null.
		String assignmentId = request.getParameter("objectType");
		if(StringUtils.isEmpty(assignmentId)) assignmentId = "";
		WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
		// This lookup calls the per-user service instance, not a static method.
		JSONObject objectDetails = workflowDataService.getObjectDetailsByObjectId(objectId, objectTypeId, assignmentId);
		request.setAttribute("objectDetails", objectDetails);
		return ESAPI.encoder().encodeForJavaScript(objectDetails.toString());
	 }
		
		@PostMapping(value={"/getWorkflowStagesStatus.erwin"})
		@ResponseBody
		public String getWorkflowStagesStatus(){
			String srcWorkflowIds = request.getParameter("srcWorkflowIds");
			String tgtWorkflowId = request.getParameter("tgtWorkflowId");
			String moduleName = request.getParameter("moduleName");
			String objectId = request.getParameter("objectId");
			UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
			WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
			// srcWorkflowIds is a comma-separated list and must be present, as split on null
			// throws NullPointerException; "3,7" gives [3, 7], and split drops trailing empty
			// pieces, so "3,7," gives the same list.
			String[] srcWorkflowIdArr=srcWorkflowIds.split(",");
			int size=srcWorkflowIdArr.length;
			// Capacity equals the piece count because the loop adds exactly one parsed id per
			// piece.
			List<Integer> workflowIds=new ArrayList<>(size);
			for(String s:srcWorkflowIdArr) {
				workflowIds.add(ApplicationUtil.parseInt(s));
			}
			JSONArray resultJson = WorkflowDataService.getWorkflowStagesStatus(workflowIds, ApplicationUtil.parseInt(tgtWorkflowId), moduleName, objectId);
			request.setAttribute("resultJson", resultJson);
			return ESAPI.encoder().encodeForJavaScript(resultJson.toString());
		}
		
		// Wraps the single srcWorkflowId in a one-element list so the list-taking passive status
		// lookup can be reused.
		@PostMapping(value={"/getWorkflowStagesPasvieStatus.erwin"})
		@ResponseBody
		public String getWorkflowStagesPasvieStatus(){
			String srcWorkflowId = request.getParameter("srcWorkflowId");
			String tgtWorkflowId = request.getParameter("tgtWorkflowId");
			String moduleName = request.getParameter("moduleName");
			String objectId = request.getParameter("objectId");
			UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
			WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
			ArrayList<Integer> workflowIds=new ArrayList<>();
			workflowIds.add(ApplicationUtil.parseInt(srcWorkflowId));
			JSONArray resultJson = WorkflowDataService.getWorkflowStagesPassiveStatus(workflowIds, ApplicationUtil.parseInt(tgtWorkflowId), moduleName, objectId);
			request.setAttribute("resultJson", resultJson);
			return ESAPI.encoder().encodeForJavaScript(resultJson.toString());
		}
		
		// All three parameters are required by @RequestParam, so Spring rejects a request lacking
		// any of them before the body runs. The service receives title first and statusTitle
		// second, with the checkbox value as raw text; the reply is success`message`JSON of the
		// user object.
		@SneakyThrows
		@PostMapping(value={"/updateWorkflowStatusTitle.erwin"})
		public String updateWorkflowStatusTitle(@RequestParam(name="statusTitle") String statusTitle,
				@RequestParam(name="title") String title,@RequestParam(name = "includePreviousStages") String checkBoxValue) {
				UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
				WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
				RequestStatus requestStatus = WorkflowDataService.updateWorkflowStatusTitle(title,statusTitle,checkBoxValue);
				ObjectMapper mapper = new ObjectMapper();
				String json = mapper.writeValueAsString(requestStatus.getUserObject());
				request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage()+"`"+json);
				return "../responsePage";
		}
		
		// Returns the trigger status titles as plain JSON text, without the JavaScript encoding
		// the other @ResponseBody handlers apply.
		@PostMapping(value={"/getTriggerStatusTitle.erwin"})
		@ResponseBody
		public String getTriggerStatusTitle(){
			UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
			WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
			JSONObject statusTitleJson = WorkflowDataService.getTriggerStatusTitle();
			request.setAttribute("statusTitleJson", statusTitleJson);
			return statusTitleJson.toString();
		}
		
		// Returns the trigger action status titles as plain, unencoded JSON text.
		@PostMapping(value= {"/getTriggerActionStatusTitle.erwin"})
		@ResponseBody
		public String getTriggerActionStatusTitle() {
			UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
			WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
			JSONObject statusTitleJson = WorkflowDataService.getTriggerActionStatusTitle();
			request.setAttribute("statusTitleJson", statusTitleJson);
			return statusTitleJson.toString();
		}
		
		// Returns the stage and action titles together as plain, unencoded JSON text.
		@PostMapping(value= {"/getStagesAndActionsTitles.erwin"})
		@ResponseBody
		public String getStagesAndActionsTitles() {
			UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
			WorkflowDataService workflowDataService = new WorkflowDataService(userDetails);
			JSONObject statusTitlesJson = WorkflowDataService.getStagesAndActionsTitles();
			request.setAttribute("statusTitlesJson", statusTitlesJson);
			return statusTitlesJson.toString();
		}
}
