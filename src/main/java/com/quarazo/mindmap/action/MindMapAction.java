/*
 * Serves the mind-map screens through POST endpoints that read request parameters and the
 * session's "userDetails", then hand off to MindMapDataService or MindMapUserContext. Reads of
 * node, concept, catalog, stats and object data return JSON text. When the type needs an access
 * check and the user fails it, each of these returns an empty JSON object instead of data.
 * Downloads and exports write the image or workbook bytes straight to the inherited response and
 * return null. Two settings endpoints store and read the user's mind-map preferences, and one
 * endpoint reports whether the user may open the mind map.
 */
package com.quarazo.mindmap.action;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.mindmap.form.MindMapForm;
import com.quarazo.util.TextUtil;
import com.google.gson.Gson;
import com.brivonix.resourcemanager.servlets.PermissionServiceUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.MindMapDataService;
import com.security.MindMapUserContext;
import com.security.InputSanitizer;
import com.security.RolePermissionCache;
import com.security.BaseSecureController;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class MindMapAction extends BaseSecureController {
	
	/*
	 * This method is used for getting the mindmap node data for showing all children data 
	 * When user clicks on any node mindmap all children data will be loaded through this method 
	 */
	@PostMapping("/getNodeData.erwin")
	@ResponseBody
	public String getNodeData(){
		
		// The session is expected to hold the logged-in user under "userDetails"; it is wrapped in
		// a MindMapUserContext, whose userDetails field is what gets checked and passed on.
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        MindMapUserContext mindMapUserContext=new MindMapUserContext(userDetails);
		long objectId = ApplicationUtil.parseLong(request.getParameter("objectId"));
		long objectTypeId = ApplicationUtil.parseLong(request.getParameter("objectTypeId"));
		String expandedParentKey = request.getParameter("expandedParentKey");
		String qualifierTypeIds = request.getParameter("qualifierTypeIds");
		String qualifierTypeValues = request.getParameter("qualifierIds");

		JSONObject mindMapNodeData = null;
		// Only types that isAccessCheckObject flags are checked, and the long type id is narrowed
		// to int for that test. A denied user gets "{}" rather than an error, so the client sees a
		// node with no children.
		if(ApplicationUtil.isAccessCheckObject((int)objectTypeId) && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId), mindMapUserContext.userDetails))
			mindMapNodeData = new JSONObject();
		else
			mindMapNodeData = new MindMapDataService(mindMapUserContext.userDetails).getNodeData(objectId, objectTypeId, expandedParentKey, qualifierTypeValues, qualifierTypeIds);
		
		return mindMapNodeData.toString();
	}
	/*
	 * This method is used for getting the concept node data
	 */
	@PostMapping("/getConceptNodeData.erwin")
	@ResponseBody
	public String getConceptNodeData(){
		
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        MindMapUserContext mindMapUserContext=new MindMapUserContext(userDetails);
		long objectId = ApplicationUtil.parseLong(request.getParameter("objectId"));
		long objectTypeId = ApplicationUtil.parseLong(request.getParameter("objectTypeId"));
		String expandedParentKey = request.getParameter("expandedParentKey");
		boolean grouping = ApplicationUtil.parseStringToBoolean(request.getParameter("grouping"));
		String qualifierTypeIds = request.getParameter("qualifierTypeIds");
		String qualifierTypeValues = request.getParameter("qualifierIds");

		JSONObject conceptNodeData = null;
		
		
		// With grouping on, the grouped variant also gets the expanded parent key and qualifier
		// filters. Without it, only the object id and type reach getConceptNodeData, and the
		// qualifier parameters are read but unused.
		if(ApplicationUtil.isAccessCheckObject((int)objectTypeId) && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId), mindMapUserContext.userDetails))
			conceptNodeData = new JSONObject();
		else
			conceptNodeData = grouping? new MindMapDataService(mindMapUserContext.userDetails).getGroupedConceptNodeData(objectId, objectTypeId, expandedParentKey, qualifierTypeValues, qualifierTypeIds): new MindMapDataService(mindMapUserContext.userDetails).getConceptNodeData(objectId, objectTypeId);
		return conceptNodeData.toString();
	}
	
	
	@PostMapping("/getCatalogNodeData.erwin")
	@ResponseBody
	public String getCatalogNodeData(){
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		 Gson gson = new Gson();
		// json String to Map
		Map<String, String> selectedGridObjectsMap = gson.fromJson(request.getParameter("selectedGridObjects"), HashMap.class);
		MindMapUserContext mindMapUserContext=new MindMapUserContext(userDetails);
		long catalogId = ApplicationUtil.parseLong(request.getParameter("catalogId"));
		long catalogTypeId = ApplicationUtil.parseLong(request.getParameter("catalogTypeId"));
		long objectTypeId = ApplicationUtil.parseLong(request.getParameter("objectTypeId"));
		boolean isFromConceptualView = ApplicationUtil.parseBoolean(request.getParameter("isFromConceptualView"));
		boolean isForAllLevels = ApplicationUtil.parseBoolean(request.getParameter("isForAllLevels"));
		// The access check here is made against the catalog id and catalog type, not against
		// objectTypeId, which only selects what the service loads.
		JSONObject catalogNodeData = ApplicationUtil.isAccessCheckObject((int)catalogTypeId) && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(catalogId), String.valueOf(catalogTypeId), mindMapUserContext.userDetails) ? new JSONObject():new MindMapDataService(mindMapUserContext.userDetails).getCatalogNodeData(catalogId, catalogTypeId, objectTypeId, isFromConceptualView,isForAllLevels, selectedGridObjectsMap);		
		return catalogNodeData.toString();
	}
	
	@PostMapping("/getNodeStats.erwin")
	@ResponseBody
	public String getNodeStats(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MindMapUserContext mindMapUserContext=new MindMapUserContext(userDetails);
		long objectId = ApplicationUtil.parseLong(request.getParameter("objectId"));
		long objectTypeId = ApplicationUtil.parseLong(request.getParameter("objectTypeId"));
		int rootCatalogId = ApplicationUtil.parseInt((request.getParameter("rootCatalogId")));
		boolean isQualifiersEnabled = ApplicationUtil.parseBoolean(request.getParameter("isQualifiersEnabled"));
		
		String qualifierTypeIds = request.getParameter("qualifierTypeIds");
		String qualifierTypeValues = request.getParameter("qualifierIds");
		
		// Unlike the other reads, stats are checked against a specific permission: the Business
		// Glossary Manager permission for this type with action NONE, passed to the four-argument
		// isRoleOrUserPermitted.
		String objectPermissionId = RolePermissionCache.getPermissionIdByObjectTypeId((int)objectTypeId, PermissionServiceUtil.OBJECT_ACTION.NONE, com.ads.api.beans.common.APIConstants.Module.BUSINESS_GLOSSARY_MANAGER);
		JSONObject catalogNodeData = ApplicationUtil.isAccessCheckObject((int)objectTypeId) && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId), objectPermissionId, mindMapUserContext.userDetails) ? new JSONObject()
		 : new MindMapDataService(mindMapUserContext.userDetails).getNodeStats(objectId, objectTypeId, rootCatalogId, isQualifiersEnabled,qualifierTypeValues,qualifierTypeIds);		
		return catalogNodeData.toString();
	}
	
	@SneakyThrows
	@PostMapping("/downloadMindmap.erwin")
	public String downloadMindmap(MindMapForm model){
		//decoding image string and set to response
		String image64 = model.getImage();
		// The posted image string is decoded into raw bytes, which are sent as a JPEG named after
		// the node with a "jpg" extension.
		byte[] byteArr =InputSanitizer.decodeImage(image64); 
		
		response.setContentType("image/jpeg");
		TextUtil.setFileNameToResponse(response, model.getNodeName(), "jpg");
		
		// Try-with-resources closes the response stream even if the write fails. Returning null
		// afterwards means no view is rendered over the bytes already sent.
		try(OutputStream outStream = response.getOutputStream()){
			outStream.write(byteArr,0,byteArr.length);
			outStream.flush();
			outStream.close();
		}
		
		return null;
	}
	
	@PostMapping("/getObjectDataByObjectTypeIdAndObjectId.erwin")
	@ResponseBody
	public String getObjectDataByObjectTypeIdAndObjectId(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MindMapDataService mindMapDataService = new MindMapDataService(userDetails);
		JSONObject objectData = null;
		// This endpoint reads capitalised parameter names ("ObjectTypeId", "ObjectId") and passes
		// them on as strings without parsing. A denied check yields a null map, which is then sent
		// as "{}".
		Map<String, String> objectDatamap = ApplicationUtil.isAccessCheckObject(ApplicationUtil.parseInt(request.getParameter("ObjectTypeId"))) && !ApplicationUtil.isRoleOrUserPermitted(request.getParameter("ObjectId"), request.getParameter("ObjectTypeId"), userDetails) ? null
				: mindMapDataService.getObjectData(request.getParameter("ObjectTypeId"), request.getParameter("ObjectId"));
		// A null map, whether from the denied check or from getObjectData, becomes an empty JSON
		// object, so callers always get a JSON text.
		if(objectDatamap!=null) {
			objectData = new JSONObject(objectDatamap);
		}else {
			objectData = new JSONObject();
		}
		return objectData.toString();
	}
	
	@SneakyThrows
	@PostMapping("/exportMindmapToExcel.erwin")
	@ResponseBody
	public String exportMindmapToExcel(MindMapForm model){
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		// The client posts the diagram it is showing as a JSON array; org.json throws if the text
		// is not a valid array, and @SneakyThrows lets that exception out unchecked.
		JSONArray mindmapDiagramJson = new JSONArray(model.getMindmapDiagramJson()); 
		
	    MindMapUserContext mindMapUserContext=new MindMapUserContext(userDetails);
		Workbook workbook = mindMapUserContext.createMindmapWorkbook(mindmapDiagramJson);
		
		// The workbook is written to the response under the fixed name MindmapDiagramExcel.xlsx;
		// the null return means the body already holds the file.
		response.setContentType("application/Excel");
		response.setHeader("Content-Disposition", "attachment; filename="+"MindmapDiagramExcel.xlsx");
		workbook.write(response.getOutputStream());
		return null;
	}
	
	@SneakyThrows
	@PostMapping("/exportSensitiveDataReport.erwin")
	@ResponseBody
	public String  exportSensitiveDataReport(){
		
		 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		 
		 MindMapUserContext mindMapUserContext=new MindMapUserContext(userDetails);
		 
		 int objectId=ApplicationUtil.parseInt(request.getParameter("objectId"));
		 int objectTypeId=ApplicationUtil.parseInt(request.getParameter("objectTypeId"));
				 
		 // When access is denied, null is returned before any header or body is written, so the
		 // client receives no workbook.
		 if(ApplicationUtil.isAccessCheckObject(objectTypeId) && !ApplicationUtil.isRoleOrUserPermitted(String.valueOf(objectId), String.valueOf(objectTypeId), mindMapUserContext.userDetails))
			 return null;
		 // Unlike the node endpoints, ids here are parsed as int and passed to the service as int.
		 Workbook workbook = new MindMapDataService(mindMapUserContext.userDetails).getSensitiveDataReport(objectId, objectTypeId);
		
		 response.setContentType("application/Excel");
		 response.setHeader("Content-Disposition", "attachment; filename="+"Sensitive_Details.xlsx");
		 workbook.write(response.getOutputStream());
		 return null;					 		
	}
	
	
	@PostMapping("/insertOrUpdateUserSettings.erwin")
	@ResponseBody
	public String insertOrUpdateUserSettings(){
		
		// The whole preferences object posted by the client is parsed and handed to
		// saveUserSettings in one call.
		JSONObject userSettingsJson = new JSONObject(request.getParameter("userPreferences"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MindMapUserContext mindMapUserContext=new MindMapUserContext(userDetails);
		mindMapUserContext.saveUserSettings(userSettingsJson);
		return null;
	}
	
	@PostMapping("/getUserSettings.erwin")
	@ResponseBody
	public String getUserSettings(){
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		// Only these five preference keys are read back for the session user, and they are
		// returned together as one JSON object.
		List<String> userPreferences = Arrays.asList("MINDMAP_PAN_VIEW", "MINDMAP_FILTERS", "MINDMAP_TV_SETTINGS", "MINDMAP_CV_SETTINGS", "MINDMAP_SETTINGS");
		JSONObject userPreferencesJson = databaseUtilDAO.getUserPreferences(userPreferences,userId);
		return userPreferencesJson.toString();
	}
	
	@PostMapping("/isUserPermittedToViewMindMap.erwin")
	public String isUserPermittedToViewMindMap(){
		 String objectId = request.getParameter("objectId");
		 String objectTypeId = request.getParameter("objectTypeId");
		 String permissionObjectTypeId = request.getParameter("permissionObjectTypeId");
		 boolean isFromDataDictionary = ApplicationUtil.parseBoolean(request.getParameter("isFromDataDictionary"));
		 UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		
		 String mindmapPermissionId;
		 boolean isPermitted;
		 APIConstants.Module module = ApplicationUtil.getObjectModuleByTypeId(objectTypeId);
		 // From the data dictionary a fixed mind-map-view permission is used. Otherwise the
		 // permission comes from permissionObjectTypeId with the MINDMAP_VIEW action, in the
		 // module that objectTypeId belongs to. Integer.parseInt throws if that parameter is
		 // missing or not numeric.
		 if(isFromDataDictionary) {
			 mindmapPermissionId = "com.ads.mm.permission.sm.tabs.sysenv.list.datadiction.mindmapview";
		 }
		 else {
			 mindmapPermissionId = RolePermissionCache.getPermissionIdByObjectTypeId(Integer.parseInt(permissionObjectTypeId), PermissionServiceUtil.OBJECT_ACTION.MINDMAP_VIEW, module);
		 }

		 //in case if objectTypeId is SM System or Tag (never check with objectId)
		 if(AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId) || AMMObjectTypes.TAG_ID.equals(objectTypeId)) {
			 // An empty object id makes this a type-level check.
			 isPermitted = ApplicationUtil.isRoleOrUserPermitted("", objectTypeId, mindmapPermissionId, userDetails);
		 }else {
			//based on permission of the object, load the mindmap
			 isPermitted = ApplicationUtil.isRoleOrUserPermitted(objectId, objectTypeId, mindmapPermissionId, userDetails);
		 }
		
		// The boolean result is handed to the "responsePage" view as responseText, not written as
		// a JSON body.
		request.setAttribute("responseText", isPermitted);
		return "responsePage";
	}

}
