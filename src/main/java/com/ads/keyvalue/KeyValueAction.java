/*
 * Serves the HTTP endpoints that read, save, import, export and delete key-value extended
 * properties. Each property set is attached to an object named by an object id and an object type
 * id. Most handlers read parameters from the inherited request and take the user from the session
 * attribute "userDetails". They build a KeyValue filter or a JSON payload and pass it to
 * KeyValueManager or KeyValueDao. Results go back in one of three ways: as a view name with a
 * "responseText" request attribute, as JSON written to the response, or as an xlsx workbook
 * stream. Several session attributes carry state between calls: SubKeyValues, validationsDataList
 * and headerSize from an upload, and KEYVALUEERROBJ for the error report.
 */
package com.ads.keyvalue;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.ads.api.beans.kv.KeyValue;
import com.ads.api.beans.wfm.WorkflowNode;
import com.quarazo.util.TextUtil;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.InputSanitizer;
import com.security.MappingService;
import com.security.KeyValueDao2;
import com.security.ExcelSheetWriter;
import com.security.SystemHelper;
import com.security.BaseSecureController;
import com.security.KeyValueManager;
import com.security.WorkflowNodeService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
public class KeyValueAction extends BaseSecureController {
	
	/**
	 * The nodeid, objecttypeId and addExtendedValues parameters go unchanged to
	 * addKeyValuesWithUsage. responseText is the string "true" or "false" built from the returned
	 * status.
	 */
	@PostMapping("/KeyValue/insertExtendedProperties.erwin")
	public String insertExtendedProperties(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String addExtendedValues = request.getParameter("addExtendedValues");
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		// A missing usageLevel is stored as "" so the config map never holds a null value for that
		// key.
		String usageLevel = request.getParameter("usageLevel") == null ? "" : request.getParameter("usageLevel");
		HashMap<String, String> config = new HashMap<String, String>();
		config.put("usageLevel", usageLevel);
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		RequestStatus status = keyValueManager.addKeyValuesWithUsage(objecttypeId, nodeid, addExtendedValues, config);
		request.setAttribute("responseText", ""+ status.isRequestSuccess());
		return "../responsePage";
	}

	/**
	 * Loads the rows for nodeid and objecttypeId through KeyValueDao and exposes them as
	 * getTableKeyValue to the gettablekeyvalue view.
	 */
	public String getKeyValue(){
		KeyValueDao keyValueDao = new KeyValueDao();
		String nodeId = request.getParameter("nodeid");
		String objectTypeId = request.getParameter("objecttypeId");
		List<KeyValue> getTableKeyValue = keyValueDao.retrieveKeyValue(nodeId,objectTypeId);
		request.setAttribute("getTableKeyValue", getTableKeyValue);
		return "gettablekeyvalue";
	}
	
	/**
	 * The objectId parameter is passed as the child ids, and the parent object type is passed as
	 * the third argument. getTreeGridSubKeyValue passes a parent key in that position instead.
	 * parent is set to the string "true" here and to "false" there, and both render
	 * loadkeyvaluegrid.
	 */
	public String getTreeGridKeyValue(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String childIds = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objecttypeId");
		String parentObjectTypeId = request.getParameter("parentObjecttypeId");
		List<KeyValue> KeyValuesList = keyValueManager.getKeyValues(childIds,objectTypeId,parentObjectTypeId);
		
		request.setAttribute("KeyValuesList", KeyValuesList);
		request.setAttribute("parent", "true");
		return "loadkeyvaluegrid";
	}
	
	/**
	 * Fills the filter with the roles swapped. parentObjectId and parentObjectTypeId become the
	 * filter's object id and type, and the request's objectTypeId becomes its parentObjectTypeId.
	 * The result is written as JSON to the response, and null is returned so no view is forwarded.
	 */
	public String getTreeGridKeyValues() throws Exception{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");

		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(false);
		
		List<KeyValue> KeyValuesList = keyValueManager.getKeyValueConfigByObjectType(keyValue);
		
		try(PrintWriter writer = response.getWriter()){
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			// With field visibility ANY, Jackson serializes every KeyValue field, private ones
			// included, not only those with getters. The JSON shape therefore follows the class's
			// fields.
			mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
			writer.print(mapper.writeValueAsString(KeyValuesList));
		}
		return null;
	}
	
	public String getTreeGridSubKeyValue(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		String id = request.getParameter("id");
		// Sub-rows are always fetched as key-value objects, whatever type the caller is viewing.
		String objecttypeid = AMMObjectTypes.ADS_KEY_VALUE_ID;
		String parentKey = request.getParameter("parentKey");
		String displayId = request.getParameter("displayId");
		List<KeyValue> KeyValuesList = keyValueManager.getKeyValues(id, objecttypeid, parentKey);
		request.setAttribute("KeyValuesList", KeyValuesList);
		request.setAttribute("id", id);
		request.setAttribute("displayId",displayId);
		request.setAttribute("parent", "false");
		// The open parameter is echoed to the view unchanged, with no null default.
		request.setAttribute("open",request.getParameter("open"));
		return "loadkeyvaluegrid";
	}
	
	@PostMapping(value="/KeyValue/getKeyValuesByReference.erwin")
	@ResponseBody
	public String getKeyValuesByReference() throws Exception{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String refObjectId = request.getParameter("refObjectId");
		String refObjectTypeId = request.getParameter("refObjectTypeId");
		
		List<KeyValue> keyValues = keyValueManager.getKeyValuesByReference(objectId, objectTypeId, refObjectId, refObjectTypeId);
		
		response.setContentType("application/json");
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
		return mapper.writeValueAsString(keyValues);	
	}
	
	/**
	 * Inserts the submitted key-values onto objectId/objectTypeId, after filtering them against
	 * the values already stored for the reference object refObjectId/refObjectTypeId.
	 */
	@PostMapping("/KeyValue/updateOrInsertKeyValuesByReference.erwin")
	public String updateOrInsertKeyValuesByReference(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		KeyValueDao keyValueDao = new KeyValueDao();
		KeyValueDao2 keyValueDao2 = new KeyValueDao2();
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String refObjectId = request.getParameter("refObjectId");
		String refObjectTypeId = request.getParameter("refObjectTypeId");
		String addExtendedValues = request.getParameter("addExtendedValues");
		// org.json throws a JSONException when addExtendedValues is missing or is not a JSON
		// array, so the handler does not reach its response line.
		JSONArray jsonKeyValues = new JSONArray(addExtendedValues);
		JSONArray filteredKeyValues = keyValueDao.getKeyValuesInJSON(refObjectTypeId, refObjectId);
		// getKeyValueArrayToInsertByRef compares the submitted array with the reference object's
		// stored values and returns the entries to insert. An empty result means nothing to write.
		jsonKeyValues = KeyValueManager.getKeyValueArrayToInsertByRef(jsonKeyValues, filteredKeyValues);
		
		boolean flag = false;
		// When nothing remains after filtering, the handler reports success without touching the
		// store.
		if( jsonKeyValues.length() > 0 ){
			List modelObjects =  keyValueDao2.toKeyValueList(jsonKeyValues.toString());
			// The insert is keyed by the target object and the current user id, not by the
			// reference object the filter used.
			flag = KeyValueDao2.insertKeyValues(modelObjects, objectId, objectTypeId, userDetails.getUserId());
			if(flag) 
				request.setAttribute("responseText", "true");
			else
				request.setAttribute("responseText", "false");
		}else{
			request.setAttribute("responseText", "true");
		}
		return "../responsePage";
	}
	
	/**
	 * keyValuesJSONArray is parsed with Jackson into KeyValue beans and saved against the object
	 * and parent described by the four id parameters. On success, audit and workflow updates run,
	 * and then the custom view criteria are refreshed with the same list.
	 */
	@PostMapping("/KeyValue/insertOrUpdateKeyValueConfig.erwin")
	public String insertOrUpdateKeyValueConfig() throws Exception{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectId = request.getParameter("parentObjectId");
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		KeyValue keyValue = new KeyValue();
		keyValue.setParentObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectId(parentObjectId);
		keyValue.setObjectTypeId(objectTypeId);
		keyValue.setObjectId(objectId);
		String keyValuesJSONArray = request.getParameter("keyValuesJSONArray");

		ObjectMapper mapper = new ObjectMapper();
		List<KeyValue> keyValues = mapper.readValue(keyValuesJSONArray, new TypeReference<List<KeyValue>>(){});
		// The three false flags are passed as they stand. Their meaning lies in KeyValueManager.
		RequestStatus status= keyValueManager.insertOrUpdateKeyValueConfig(keyValue, keyValues, false, false, false);
		if(status.isRequestSuccess()){
			MappingService mappingService = new MappingService();
			boolean isUpdateWorkflow= false;
			// The workflow node starts as parentObjectId paired with objectTypeId, while the type
			// checks below look only at objectTypeId.
			String nodeId=parentObjectId;
			String nodeTypeId = objectTypeId;
			if(AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectTypeId)) {
				mappingService.updateMapAuditDetails(parentObjectId,userDetails.getUserId());
				isUpdateWorkflow= true;
			}else if(AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objectTypeId)) {
				// A mapping row is resolved to its owning mapping. The row and the mapping both
				// get audit updates, and the workflow action then targets the mapping with
				// MM_MAPPING_ID as its type.
				String mappingId = MappingService.getMapIdBySeqId(parentObjectId);
				mappingService.updateMappingDetailsAudit(userDetails.getUserId(), parentObjectId);
				mappingService.updateMapAuditDetails(mappingId,userDetails.getUserId());
				isUpdateWorkflow = true;
				nodeId = mappingId;
				nodeTypeId = AMMObjectTypes.MM_MAPPING_ID;
			}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
				isUpdateWorkflow = true;
			}else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
				isUpdateWorkflow = true;
			}
			if(isUpdateWorkflow) {
	    		WorkflowNodeService workflowservice = new WorkflowNodeService();
	    		// Both ids go through ApplicationUtil.parseInt, and Integer.valueOf only boxes the
	    		// resulting node id for the call.
	    		workflowservice.performAction(Integer.valueOf(ApplicationUtil.parseInt(nodeId)), ApplicationUtil.parseInt(nodeTypeId), WorkflowNode.ActionPerformed.UPDATED);
			}
			// This runs only after a successful save, so a failed save leaves the view criteria as
			// they were.
			keyValueManager.updateCustomViewCriteria(keyValue, keyValues);
		}
		
		// responseText is stored here as a Boolean object rather than the "true"/"false" strings
		// most other handlers use.
		request.setAttribute("responseText", status.isRequestSuccess());
		return "../responsePage";
	}
	
	/**
	 * Returns, as JSON, the configured key-values for the object named by parentObjectId and
	 * parentObjectTypeId, in the grid whose type is objectTypeId. The numeric flag parameters
	 * narrow the query.
	 */
	@PostMapping(value ="/KeyValue/getKeyValueConfig.erwin")
	@ResponseBody
	public List<KeyValue> getKeyValueConfig(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isDiscoverAssetProperty = request.getParameter("isDiscoverAssetProperty");
		String isPivotable = request.getParameter("isPivotable");
		String isPublished = request.getParameter("isPublished");
		String keyGroupName = request.getParameter("keyGroupName");
		// Any present value other than "undefined" counts as true. For example,
		// isMappingManager=false still yields true, and only an absent parameter or "undefined"
		// yields false.
		boolean isMappingManager = (request.getParameter("isMappingManager")!=null && !"undefined".equals(request.getParameter("isMappingManager")));
		
		boolean isNeedToFetch = false;
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		// When a key group is named, its key id replaces the object id and the type becomes
		// ADS_KEY_VALUE_ID. If no key id is found, isNeedToFetch skips the query and the handler
		// returns an empty list.
		if(!StringUtils.isEmpty(keyGroupName)){
			String keyId = keyValueManager.getKeyId(parentObjectTypeId, parentObjectId, keyGroupName);
			if(!StringUtils.isEmpty(keyId)){
				keyValue.setObjectId(keyId);
				keyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
			}else{
				isNeedToFetch = true;
			}
		}
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(true);
		keyValue.setFromParent(Boolean.parseBoolean(fromParent));
		// A missing or empty flag becomes 0. Any other value goes through Integer.parseInt, so a
		// non-numeric flag throws NumberFormatException.
		keyValue.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ?0:Integer.parseInt(isExtPropVisible));
		keyValue.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
		keyValue.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
		keyValue.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
		// Published is true only when the parameter parses to 1, so "1" gives true, while "0" or a
		// missing value gives false.
		keyValue.setPublished(ApplicationUtil.parseInt(isPublished) == 1);
		keyValue.setDiscoverAssetProperty(ApplicationUtil.isNullOrEmpty(isDiscoverAssetProperty) ? 0 : Integer.parseInt(isDiscoverAssetProperty));
		keyValue.addUserData("isMappingManager", isMappingManager);
		
		List<KeyValue> keyValuesList = isNeedToFetch ? new ArrayList<>() :  keyValueManager.getKeyValueConfigByObjectType(keyValue);
		// For mappings, label-type entries whose key appears in the table-name map get that table
		// name as their value. Other entries keep the value from the store.
		if(AMMObjectTypes.MM_MAPPING_ID.equals(parentObjectTypeId)){
			SystemEnvironmentHelper systemEnvironmentHelper =new SystemEnvironmentHelper();
			Map<String,String> getTableNamesForkeyValues=systemEnvironmentHelper.getTableNamesForMapKeyValues(parentObjectId);
			for(KeyValue key: keyValuesList){
				if("label".equalsIgnoreCase(key.getUiType().toString()) && getTableNamesForkeyValues.containsKey(key.getKey()) ){
					key.setValue(getTableNamesForkeyValues.get(key.getKey()));
				}
			}
		}
				
		return keyValuesList;
	}
	
	/**
	 * Builds the same filter as getKeyValueConfig, without the key group, discover-asset and
	 * mapping-manager handling. It then reads the keys straight from the manager's keyValueDao
	 * field.
	 */
	@PostMapping(value ="/KeyValue/getConfiguredKeys.erwin")
	@ResponseBody
	public List<KeyValue> getConfiguredKeys(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable = request.getParameter("isPivotable");
		String isPublished = request.getParameter("isPublished");
		
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(true);
		keyValue.setFromParent(Boolean.parseBoolean(fromParent));
		keyValue.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ?0:Integer.parseInt(isExtPropVisible));
		keyValue.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
		keyValue.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
		keyValue.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
		keyValue.setPublished(ApplicationUtil.parseInt(isPublished) == 1);
		
		return keyValueManager.keyValueDao.getConfiguredKeys(keyValue);
	}
	
	
	/**
	 * Saves key-values from addExtendedValues onto objectId/objectTypeId. A missing parameter
	 * answers "false". An empty array answers "true" with no write. A failed add answers "false".
	 */
	@PostMapping("/KeyValue/updateOrInsertKeyValues.erwin")
	public String updateOrInsertKeyValues(){
		KeyValueDao keyValueDao = new KeyValueDao();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();	
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String addExtendedValues = request.getParameter("addExtendedValues");
		if(addExtendedValues != null){
			JSONArray keyValuesJSONArray = new JSONArray(addExtendedValues);
			MappingService mappingService = new MappingService();
			if(keyValuesJSONArray.length() > 0){
				KeyValueManager keyValueManager = new KeyValueManager(userDetails);
				// The JSON array is turned into ordered string maps, one per entry, because
				// KeyValueDao.addKeyValue takes that form.
				List<LinkedHashMap<String, String>> keyValuesList = keyValueManager.convertJsonToKeyValueMaps(keyValuesJSONArray.toString());
				RequestStatus status = keyValueDao.addKeyValue(keyValuesList, objectId, objectTypeId, userId, false);
				if(status.isRequestSuccess()){
	    			boolean isUpdateWorkflow= false;
	    			String nodeId=objectId;
	    			String nodeTypeId = objectTypeId;
	    			// Mapping-level saves update the map audit and raise the workflow action on
	    			// the mapping itself.
	    			if(AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objectTypeId)) {
						mappingService.updateMapAuditDetails(objectId,userId);
						isUpdateWorkflow= true;
					}else if(AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objectTypeId)) {
						String mappingId = MappingService.getMapIdBySeqId(objectId);
						mappingService.updateMappingDetailsAudit(userId, objectId);
						mappingService.updateMapAuditDetails(mappingId,userId);
						isUpdateWorkflow = true;
						nodeId = mappingId;
						nodeTypeId = AMMObjectTypes.MM_MAPPING_ID;
					}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objectTypeId)) {
						isUpdateWorkflow = true;
					}else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objectTypeId)) {
						isUpdateWorkflow = true;
					}
	    			if(isUpdateWorkflow) {
	    	    		WorkflowNodeService workflowservice = new WorkflowNodeService();
	    	    		workflowservice.performAction(Integer.valueOf(ApplicationUtil.parseInt(nodeId)), ApplicationUtil.parseInt(nodeTypeId), WorkflowNode.ActionPerformed.UPDATED);
	    			}
					request.setAttribute("responseText", "true");
				}else{
					request.setAttribute("responseText", "false");
				}
			}else{
				request.setAttribute("responseText", "true");
			}
		}else{
			request.setAttribute("responseText", "false");
		}
		return "../responsePage";	
	}
	
	/**
	 * Updates existing key-values from updateExtendedValues and returns "responsePage" without the
	 * "../" prefix the mapped handlers use.
	 */
	public String updateExtendedProperties(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String updateExtendedValues = request.getParameter("updateExtendedValues");
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId"); 
		boolean id = false;
		String usageLevel = request.getParameter("usageLevel");
		KeyValueDao keyValueDao = new KeyValueDao();
		MappingService mappingService = new MappingService();
		// Test-case plans with usageLevel "ALM" take a path that updates by id. Success then
		// requires that every formatted entry was updated.
		if(usageLevel!=null && AMMObjectTypes.TESTCASE_PLAN_ID.equals(objecttypeId) && "ALM".equals(usageLevel)){
			// This is a second KeyValueDao instance, not the imported KeyValueDao2 class.
			KeyValueDao keyValueDao2 = new KeyValueDao();
			Map<String, String> map = keyValueDao2.formatTestCaseKeyValues(updateExtendedValues);
			int result = keyValueDao2.updateKeyValueById(map, objecttypeId, nodeid, userId);
			// If three entries are formatted and the DAO reports two updated rows, then 2 differs
			// from 3 and the update counts as failed.
			if(result == map.size()){
				id = true;
			}else{
				id = false;
			}
		}else{
			id = keyValueDao.updateExtendedKeyValues(updateExtendedValues, userId);
		}
		if(id){
			boolean isUpdateWorkflow= false;
			String objectId = nodeid;
			String objectTypeId = objecttypeId;
			// For a mapping only the map audit is updated, and isUpdateWorkflow stays false, so no
			// workflow action is raised here.
			if(AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(objecttypeId)) {
				mappingService.updateMapAuditDetails(nodeid,userId);
			}else if(AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(objecttypeId)) {
				String mappingId = MappingService.getMapIdBySeqId(nodeid);
				mappingService.updateMappingDetailsAudit(userId, nodeid);
				mappingService.updateMapAuditDetails(mappingId,userId);
				isUpdateWorkflow = true;
				objectId = mappingId;
				objectTypeId = AMMObjectTypes.MM_MAPPING_ID;
			}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(objecttypeId)) {
				isUpdateWorkflow = true;
			}else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(objecttypeId)) {
				isUpdateWorkflow = true;
			}
			if(isUpdateWorkflow) {
	    		WorkflowNodeService workflowservice = new WorkflowNodeService();
	    		workflowservice.performAction(Integer.valueOf(ApplicationUtil.parseInt(objectId)), ApplicationUtil.parseInt(objectTypeId), WorkflowNode.ActionPerformed.UPDATED);
			}
			
			request.setAttribute("responseText", "true");
		}else{
			request.setAttribute("responseText", "false");
		}
		return "responsePage";	
	}	
	
	/**
	 * Echoes the tree context parameters to the uploadmapkeyvalue view, which needs them to post
	 * the upload back to the right node.
	 */
	public String uploadExtendedProperties(){
		String nodeid = request.getParameter("nodeid");
		String selectedTreeItem = request.getParameter("selectedTreeItem");
		String moduleNameForGlobalSearch = request.getParameter("moduleNameForGlobalSearch");
		String objecttypeId = request.getParameter("objecttypeId");
		
		request.setAttribute("objecttypeId", objecttypeId);
		request.setAttribute("moduleNameForGlobalSearch", moduleNameForGlobalSearch);
		request.setAttribute("nodeid", nodeid);
		request.setAttribute("selectedTreeItem", selectedTreeItem);
		return "uploadmapkeyvalue";
	}
	
	/**
	 * Has the same body as uploadKeyValue. Both render the same upload page, and isSubKeyValues
	 * carries which grid follows. A missing usageLevel becomes "".
	 */
	@GetMapping("/uploadSubKeyValue.erwin")
	public String uploadSubKeyValue(){
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		String isSubKeyValues = request.getParameter("isSubKeyValues");
		request.setAttribute("objecttypeId", objecttypeId);
		request.setAttribute("nodeid", nodeid);
		request.setAttribute("isSubKeyValues", isSubKeyValues);
		request.setAttribute("usageLevel", request.getParameter("usageLevel") == null ? "" : request.getParameter("usageLevel"));
		return "JavaScripts/AMMComponents/KeyValue/UploadSubKeyValue";
	}
	
	@GetMapping("/uploadKeyValue.erwin")
	public String uploadKeyValue(){
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		String isSubKeyValues = request.getParameter("isSubKeyValues");
		request.setAttribute("objecttypeId", objecttypeId);
		request.setAttribute("nodeid", nodeid);
		request.setAttribute("isSubKeyValues", isSubKeyValues);
		request.setAttribute("usageLevel", request.getParameter("usageLevel") == null ? "" : request.getParameter("usageLevel"));
		return "JavaScripts/AMMComponents/KeyValue/UploadSubKeyValue";
	}
	
	/**
	 * Reads and then removes the string that setSubKeyValues stored. setSubKeyValues must
	 * therefore run first, and a second read without a new set returns null.
	 */
	@PostMapping("/KeyValue/getSubKeyValues.erwin")
	public String getSubKeyValues(){
		String subKeyValues = (String)session.getAttribute("SubKeyValues");
		request.setAttribute("responseText", subKeyValues);
		session.removeAttribute("SubKeyValues");
		return "../responsePage";
	}
	
	@PostMapping(value = "/KeyValue/setSubKeyValues.erwin")
	@ResponseBody
	public String setSubKeyValues(){
		// Stores the raw keyvalue parameter in the session, replacing any earlier value, for the
		// next getSubKeyValues call.
		session.setAttribute("SubKeyValues", request.getParameter("keyvalue"));
		return null;
	}
	
	/**
	 * The request parameter shadows the inherited request field inside this method. The session
	 * still comes from the inherited field.
	 */
	@PostMapping("/KeyValue/deleteSelectedRow.erwin")
	public String deleteSelectedRow(HttpServletRequest request){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();	
		String kid = request.getParameter("kid");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String parentObjectId = request.getParameter("parentObjectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String objectId=request.getParameter("objectId");
		String moduleNameForGlobalSearch=request.getParameter("moduleNameForGlobalSearch");
		// kid is a comma-separated list of key-value ids, such as "12,7".
		String kvIdList[] = kid.split(",");
		
		boolean isDeleted = false;
		String nodeIdNodeType[] = new String[2];
		KeyValueDao keyValueDao = new KeyValueDao();
		// When no objectId is given, it is derived. A parent type of "-1" or empty means
		// parentObjectId is used directly. When both type ids are present, the parent key id
		// looked up below is used instead. With a parent type of "-1" and an objectTypeId, both
		// steps run and the second result wins.
		if(ApplicationUtil.isNullOrEmpty(objectId)) {
			if("-1".equals(parentObjectTypeId) || ApplicationUtil.isNullOrEmpty(parentObjectTypeId)) {
				objectId = parentObjectId;
			}
			if(!ApplicationUtil.isNullOrEmpty(parentObjectTypeId) && !ApplicationUtil.isNullOrEmpty(objectTypeId)) {
				String parentObjectType = MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, parentObjectTypeId);
				String subObjectType =  MastersBag.getObjectType(MastersBag.MasterTypes.AMM_OBJECT_TYPES, objectTypeId);
				// The lookup key joins the two object type names with '#'. For example, parent
				// type name P and sub type name S give "P#S".
				String sKey = String.join("#", parentObjectType,subObjectType);
				KeyValue keyValue = new KeyValue();
				keyValue.setKey(sKey);
				keyValue.setObjectTypeId(parentObjectTypeId);
				keyValue.setObjectId(parentObjectId);
				// Visibility 0 is set explicitly on the lookup filter before the parent key id is
				// fetched.
				keyValue.setVisibility(0);
				objectId = keyValueDao.getParentKeyId(keyValue)+""; 	
			}
		}
		MappingService mappingService = new MappingService();
		
		// Three delete paths call other DAO methods with the raw id strings: BGMSettings,
		// relationship masters (deleted under the relationship-details type) and MAC. Each returns
		// a RequestStatus. All other cases use the numeric IN list.
		if(moduleNameForGlobalSearch != null && "BGMSettings".equals(moduleNameForGlobalSearch)) {
			// The ids are copied unchanged, with no trimming or parsing.
			List<String> kIDLista = new ArrayList<>(kvIdList.length);
            for (String str : kvIdList) {
            	kIDLista.add(str);
            }
            // Integer.parseInt throws NumberFormatException when objectTypeId is missing or not
            // numeric.
            RequestStatus requestStatus = keyValueDao.deleteBGMConfigIdsTypeid(Integer.parseInt(objectTypeId), kIDLista, null, false);
            isDeleted = requestStatus.isRequestSuccess();
		}else if(AMMObjectTypes.RELATIONSHIP_MASTER_ID.equals(objectTypeId)) {
			List<String> kIDLista = new ArrayList<>(kvIdList.length);
            for (String str : kvIdList) {
            	kIDLista.add(str);
            }
            RequestStatus requestStatus = keyValueDao.deleteBGMConfigIdsTypeid(Integer.parseInt(AMMObjectTypes.RELATIONSHIP_DETAILS_ID), kIDLista, null, false);
            isDeleted = requestStatus.isRequestSuccess();
		}else if(moduleNameForGlobalSearch != null && "MAC".equals(moduleNameForGlobalSearch)) {
			List<String> kIDLista = new ArrayList<>(kvIdList.length);
            for (String str : kvIdList) {
            	kIDLista.add(str);
            }
            RequestStatus requestStatus = keyValueDao.deleteMACConfigIdsTypeid(Integer.parseInt(objectTypeId), kIDLista, null, false);
            isDeleted = requestStatus.isRequestSuccess();
		} else{
			// A null list means some id was not numeric. In that case nothing is deleted and
			// isDeleted stays false.
			String kIDList = toNumericInList(kvIdList);
			if (kIDList != null) {
				// The owner's type and id are read before the delete, while the rows still exist.
				// Index 0 holds the object type id and index 1 the object id.
				nodeIdNodeType = keyValueDao.getObjectIDAndObjectTypeIdWithKVId(kIDList);
				isDeleted = keyValueDao.deleteSelectedRowsWithSortingOrder(kIDList,parentObjectTypeId,parentObjectId,objectTypeId,objectId);
			}	
		}
		
		// In the three special delete branches nodeIdNodeType keeps its two null entries. No type
		// check then matches, so no audit or workflow runs.
		if(isDeleted){
			boolean isUpdateWorkflow= false;
			String objectIdss=nodeIdNodeType[1];
			String objectTypeIdss=nodeIdNodeType[0];
			// A mapping owner gets only the map audit, and no workflow action, as in
			// updateExtendedProperties.
			if(AMMObjectTypes.MM_MAPPING_ID.equalsIgnoreCase(nodeIdNodeType[0])) {
				mappingService.updateMapAuditDetails(nodeIdNodeType[1],userId);
			}else if(AMMObjectTypes.MM_MAPPING_ROW_ID.equalsIgnoreCase(nodeIdNodeType[0])) {
				String mappingId = MappingService.getMapIdBySeqId(nodeIdNodeType[1]);
				mappingService.updateMappingDetailsAudit(userId, nodeIdNodeType[1]);
				mappingService.updateMapAuditDetails(mappingId,userId);
				isUpdateWorkflow = true;
				objectIdss=mappingId;
				objectTypeIdss=AMMObjectTypes.MM_MAPPING_ID;
			}else if(AMMObjectTypes.SM_TABLE_ID.equalsIgnoreCase(nodeIdNodeType[0])) {
				isUpdateWorkflow = true;
			}else if(AMMObjectTypes.SM_COLUMN_ID.equalsIgnoreCase(nodeIdNodeType[0])) {
				isUpdateWorkflow = true;
			}
			if(isUpdateWorkflow) {
	    		WorkflowNodeService workflowservice = new WorkflowNodeService();
	    		workflowservice.performAction(Integer.valueOf(ApplicationUtil.parseInt(objectIdss)), ApplicationUtil.parseInt(objectTypeIdss), WorkflowNode.ActionPerformed.UPDATED);
			}
		}
		
		// The Boolean result is stored directly as responseText.
		request.setAttribute("responseText", isDeleted);
		return "../responsePage";
	}
	
	/**
	 * Builds a parenthesised list of the ids after trimming each one and parsing it as a long, or
	 * returns null. For example, {"12", " 7"} gives "(12,7)", while {"12", "x"} or an empty array
	 * gives null. Parsing also normalises the text, so "007" becomes 7.
	 */
	private static String toNumericInList(String[] ids) {
		if (ids.length == 0) {
			return null;
		}
		StringBuilder inList = new StringBuilder("(");
		for (String id : ids) {
			try {
				inList.append(Long.parseLong(id.trim())).append(',');
			} catch (NumberFormatException e) {
				return null;
			}
		}
		// The trailing comma left by the loop becomes the closing parenthesis. The array is known
		// to be non-empty here, so at least one comma exists.
		inList.setCharAt(inList.length() - 1, ')');
		return inList.toString();
	}
	
	/**
	 * Returns the node id that KeyValueDao finds for the system id and environment name as plain
	 * responseText.
	 */
	public String getSystemNodeid(){
		String sysId = request.getParameter("sysId");
		String envName = request.getParameter("envName");
		KeyValueDao keyValueDao = new KeyValueDao();
		String txid = keyValueDao.getSystemNodeid(sysId, envName);
		request.setAttribute("responseText", txid);
		return "responsePage";
	}
	
	@PostMapping("/KeyValue/getTableNodeId.erwin")
	public String getTableNodeId(@RequestParam(name = "sysId") String sysId, @RequestParam(name = "envName") String envName, @RequestParam(name = "tabName") String tabName){
		KeyValueDao keyValueDao = new KeyValueDao();
		String txid = keyValueDao.getTableNodeId(sysId, envName, tabName);
		request.setAttribute("responseText", txid);
		return "../responsePage";
	}
	
	/**
	 * Resolves a column node from system, environment, table and column names. As with
	 * getTableNodeId, each parameter is required by Spring.
	 */
	@PostMapping("/KeyValue/getColumnNodeId.erwin")
	public String getColumnNodeId(@RequestParam(name = "sysId") String sysId, @RequestParam(name = "envName") String envName, @RequestParam(name = "tabName") String tabName, @RequestParam(name = "colName") String colName){
		KeyValueDao keyValueDao = new KeyValueDao();
		String columnNodeid = keyValueDao.getColumnNodeId(sysId, envName, tabName, colName);
		request.setAttribute("responseText", columnNodeid);
		return "../responsePage";
	}
	
	/**
	 * Finds the table or column node named in the request and writes its published, visible
	 * key-values as JSON for the lineage view.
	 */
	public String getKeyValueForLineage() throws Exception{
		String level = request.getParameter("level");
		String systemName = request.getParameter("systemName");
		String envName = request.getParameter("envName");
		String tabName = request.getParameter("tabName");
		String colName = request.getParameter("colName");
		KeyValueDao keyValueDao = new KeyValueDao();
		SystemHelper systemHelper = new SystemHelper();
		// The system name is converted by SystemHelper.getMetadataString before it is used in the
		// node lookups.
		systemName = SystemHelper.getMetadataString(systemName);
		
		String nodeId = "";
		String objectTypeId = "";
		// Level "2" resolves a table and uses type "3", and level "3" resolves a column and uses
		// type "4". Any other level leaves both ids as "", so the query runs with empty ids.
		switch (level) {
		case "2":
			nodeId = keyValueDao.getTableNodeId(systemName, envName, tabName);
			objectTypeId = "3";
			break;
		case "3":
			nodeId = keyValueDao.getColumnNodeId(systemName, envName, tabName, colName);
			objectTypeId = "4";
			break;
		default:
			break;
		}
	
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(nodeId);
		keyValue.setObjectTypeId(objectTypeId);
		// The parent type "-1" is passed together with fromParent, visibility 1 and published true
		// as the fixed lineage filter.
		keyValue.setParentObjectTypeId("-1");
		keyValue.setHtml(true);
		keyValue.setFromParent(true);
		keyValue.setVisibility(1);
		keyValue.setPublished(true);
		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 		
		List<KeyValue> keyValuesList = keyValueManager.getKeyValueConfigByObjectType(keyValue);
		try(PrintWriter writer = response.getWriter()){
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
			writer.print(mapper.writeValueAsString(keyValuesList));
		}
		return null;
	}
	
	/**
	 * Deletes every key for the node and type. The answer is true only when at least one row was
	 * removed, so deleting from an object with no keys returns false.
	 */
	@PostMapping(value="KeyValue/deleteKeys.erwin")
	@ResponseBody
	public Boolean deleteKeys(){
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		KeyValueDao  keyValueDao = new KeyValueDao();
		int deletedCount = keyValueDao.deleteKeys(objecttypeId, nodeid);
		boolean isdeleted = false;
		if(deletedCount>0){
			isdeleted = true;
		}
		return isdeleted;
	}
	
	/**
	 * Passes columnId to the DAO and returns the DAO's string as responseText.
	 */
	@PostMapping("KeyValue/getSystemColumnTableDataForColumnId.erwin")
	public String getSystemColumnTableDataForColumnId(){
		String columnId = request.getParameter("columnId");
		KeyValueDao keyValueDao = new KeyValueDao();
		String columnTableData = keyValueDao.getSystemColumnTableDataForColumnId(columnId);
		request.setAttribute("responseText", columnTableData);
		return "../responsePage";
	}
	
	
	/**
	 * Reads the first sheet of the uploaded workbook into ordered row maps and keeps them in the
	 * session as validationsDataList. It then forwards to the sub-key or key validation grid.
	 */
	@PostMapping("uploadSubkeyvaluvalidation.erwin")
	public String uploadkeyvaluvalidation(@RequestParam(name = "upload") MultipartFile multipart) throws Exception{
		List<LinkedHashMap<String, String>> keyvalues = null;
		// This local session comes from request.getSession() and shadows the inherited field
		// within the method.
		HttpSession session = request.getSession();
		String nodeid = request.getParameter("nodeid");
		String objecttypeId = request.getParameter("objecttypeId");
		String isSubKeyValues = request.getParameter("isSubKeyValues");
		request.setAttribute("usageLevel", request.getParameter("usageLevel"));
		request.setAttribute("objecttypeId", objecttypeId);
		request.setAttribute("nodeid", nodeid);
		
		// A null file forwards to /Successpage with a localized error message, and option "exp"
		// and flag "DhtmlxWin" are set for the page.
		if(Objects.isNull(multipart)) {
			request.setAttribute("List", LanguageUtil.getLangProperty(session ,"com.ads.mm.stb.alert.erroroccurtosavemapspec"));
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return  "/Successpage";
		}
		// A file name that fails ApplicationUtil.checkFileExtension is refused before its stream
		// is read.
		if (!ApplicationUtil.checkFileExtension(multipart.getOriginalFilename())) {
			request.setAttribute("List", "Malicious files are not allowed to upload");
			request.setAttribute("option", "exp");
			request.setAttribute("flag", "DhtmlxWin");
			return  "/Errorpage";
		}
		ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter(multipart.getInputStream());
		keyvalues = excelSheetWriter.readSheet(0);
		session.setAttribute("validationsDataList", keyvalues);
		// headerSize is the column count of the first row. It is stored only when the sheet and
		// that row are both non-empty.
		if (!keyvalues.isEmpty()) {
			LinkedHashMap<String, String> header = keyvalues.get(0);
			if(!header.isEmpty()){
				session.setAttribute("headerSize", header.size());
			}	
		}
		// Only a case-insensitive "true" picks the sub-key grid. Any other value, or none, picks
		// the key-value grid.
		if (isSubKeyValues != null && "true".equalsIgnoreCase(isSubKeyValues)) {
			return "/JavaScripts/AMMComponents/KeyValue/UploadSubKeyValueGridData";
		} else {
			return "/JavaScripts/AMMComponents/KeyValue/UploadKeyValueGridData";
		}
	}
	
	/**
	 * Reads the workbook at the session path completePath and returns its rows as grid XML in a
	 * JSON reply. It then deletes the folder that held the file.
	 */
	public String getXMLOnExcelUpload() throws Exception{
		HttpSession session = request.getSession();
		String filePath = (String)session.getAttribute("completePath");
		List<LinkedHashMap<String, String>> keyvalues = null;
		ObjectMapper mapper=new ObjectMapper();
		JSONObject jsonObject=new JSONObject();
		if(null != filePath && !"".equals(filePath)){
			jsonObject.put("isRequestSuccess", "true");
			jsonObject.put("message", "Successfully uploaded");
			ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter(filePath);
			keyvalues = excelSheetWriter.readSheet(0);
			new KeyValueManager();
			String xml = KeyValueManager.buildImportGridXml(keyvalues);
			jsonObject.put("xml", xml);
			// Strips the file name to get its folder. For example, "base/dir/data.xlsx" loses
			// "data.xlsx", and "base/dir/" is deleted.
			String folderName = FilenameUtils.getName(filePath);
			filePath = filePath.substring(0, filePath.length() - folderName.length());
			ApplicationUtil.deleteFolder(filePath);
		}else{
			// With no stored path, the reply reports failure as "false" with the message "Invalid
			// File" and no xml field.
			jsonObject.put("isRequestSuccess", "false");
			jsonObject.put("message", "Invalid File");
		}
		
		try(PrintWriter writer = response.getWriter()){
			response.setContentType("application/json");
			mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
			writer.print(jsonObject.toString());
		}
		
		return null;
	}
	
	/**
	 * Resolves the object type's name for the header grid. A null or "undefined" name falls back
	 * to "ADS_KEY_VALUE". loadkvHeaderValidations does the same for the key-value grid view.
	 */
	@GetMapping("/KeyValue/loadSkvHeaderValidations.erwin")
	public String loadSkvHeaderValidations(){
		String keyValueObjectTypeId = request.getParameter("objectTypeId");
		String objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, keyValueObjectTypeId);
		if (objectTypeName == null || "undefined".equalsIgnoreCase(objectTypeName)) {
			objectTypeName = "ADS_KEY_VALUE";
		}
		request.setAttribute("objectTypeName", objectTypeName);
		return "/JavaScripts/AMMComponents/KeyValue/UploadSubkeyvalueheaderGrid";
	}
	
	@GetMapping("/KeyValue/loadkvHeaderValidations.erwin")
	public String loadkvHeaderValidations(){
		String keyValueObjectTypeId = request.getParameter("objectTypeId");
		String objectTypeName = MastersBag.getName(MastersBag.MasterTypes.AMM_OBJECT_TYPES, keyValueObjectTypeId);
		if (objectTypeName == null || "undefined".equalsIgnoreCase(objectTypeName)) {
			objectTypeName = "ADS_KEY_VALUE";
		}
		request.setAttribute("objectTypeName", objectTypeName);
		return "/JavaScripts/AMMComponents/KeyValue/UploadkeyvalueheaderGrid";
	}
	
	/**
	 * name and the optional tableName are decoded with InputSanitizer.decode before the lookup.
	 * tableName is null when it is not sent.
	 */
	@PostMapping("/KeyValue/getMetadataId.erwin")
	public String getMetadataId(@RequestParam(name = "envId") String envId, @RequestParam(name = "nodeType") String nodeType, 
			@RequestParam(name = "name") String name1, @RequestParam(name = "tableName",required = false ) String tableName1){
		name1 = InputSanitizer.decode(name1);
		tableName1 = InputSanitizer.decode(tableName1);
		KeyValueDao keyValueDao = new KeyValueDao();
		String nodeId = keyValueDao.getMetadataId(envId, nodeType, name1, tableName1);
		request.setAttribute("responseText", nodeId);
		return "../responsePage";
	}
	
	/**
	 * Builds the same filter as getConfiguredKeys and writes the configured key-values as JSON.
	 * With loadKeyFromPref it can also swap keys for display labels.
	 */
	public String loadKeyValues() throws Exception{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isExtPropVisible = request.getParameter("isExtPropVisible");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable = request.getParameter("isPivotable");
		String isPublished = request.getParameter("isPublished");
		String loadKeyFromPref = request.getParameter("loadKeyFromPref");
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(true);
		keyValue.setFromParent(Boolean.parseBoolean(fromParent));
		keyValue.setVisibility(ApplicationUtil.isNullOrEmpty(isExtPropVisible) ?0:Integer.parseInt(isExtPropVisible));
		keyValue.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
		keyValue.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
		keyValue.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
		keyValue.setPublished(ApplicationUtil.parseInt(isPublished) == 1);
		
		List<KeyValue> keyValuesList = keyValueManager.getKeyValueConfigByObjectType(keyValue);
		
		
		if(loadKeyFromPref!=null && "true".equals(loadKeyFromPref)){
			// Only keys containing "com.ads" are handled. When a language label exists, the
			// original key goes to userData KeyName and the label replaces the key. Otherwise,
			// keys without the user-defined prefix keep their text and are copied to KeyName. Keys
			// with the prefix become "User Defined" followed by the trimmed rest. For example, the
			// prefix followed by " Owner" gives "User DefinedOwner".
			keyValuesList.stream().filter(kv-> kv.getKey().contains("com.ads") ).forEach(kv-> {
                String keyName=LanguageUtil.getLangProperty(session, kv.getKey());
                if(keyName!=null && !"".equals(keyName)){
                	kv.addUserData("KeyName", kv.getKey());
                	kv.setKey(keyName); 
                }
                else if(((keyName!=null && !"".equals(keyName))||kv.getKey()==null)||!kv.getKey().contains("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined"))
                    	kv.addUserData("KeyName", kv.getKey());
                else
                	kv.setKey("User Defined"+kv.getKey().replace("com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined", "").trim());
            });	
			
			
		}
		
		try(PrintWriter writer = response.getWriter()){
			response.setContentType("application/json");
			ObjectMapper mapper = new ObjectMapper();
			mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
			writer.print(mapper.writeValueAsString(keyValuesList));
		}
		return null;
	}
	/**
	 * Reads the user's SUB_KEY_VALUE_WIN_SIZE preference. setSubKeyValueWinSize writes the winSize
	 * parameter under that same name.
	 */
	public String getSubKeyValueWinSize() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String response_=new DatabaseUtilDAO().getUserPreference(userDetails.getUserId(), "SUB_KEY_VALUE_WIN_SIZE");
		request.setAttribute("responseText", response_);
		return "responsePage";
	}
	public String setSubKeyValueWinSize() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		new DatabaseUtilDAO().insertORUpdateUserPreference(userDetails.getUserId(), "SUB_KEY_VALUE_WIN_SIZE", request.getParameter("winSize"));	
		return "responsePage";
	}
	
	/**
	 * Exports the filtered key-values as an xlsx download. Visibility here follows the parent
	 * flags rather than a request parameter: 1 when fetching only the parent or from the parent, 0
	 * otherwise.
	 */
	@GetMapping("/KeyValue/exportAllKeyvalues.erwin")
	@ResponseBody
	public String exportAllKeyvalues() throws Exception{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String parentObjectId = request.getParameter("parentObjectId");
		String parentObjectTypeId = request.getParameter("parentObjectTypeId");
		String objectTypeId = request.getParameter("objectTypeId");
		String fromParent = request.getParameter("fromParent");
		String isFormProperty = request.getParameter("isFormProperty");
		String isGridProperty = request.getParameter("isGridProperty");
		String isPivotable = request.getParameter("isPivotable");
		String keyGroupName = request.getParameter("keyGroupName");
		KeyValue keyValue = new KeyValue();
		boolean isNeedToFetch = false;
		keyValue.setObjectId(parentObjectId);
		keyValue.setObjectTypeId(parentObjectTypeId);
		if(!StringUtils.isEmpty(keyGroupName)){
			String keyId = keyValueManager.getKeyId(parentObjectTypeId, parentObjectId, keyGroupName);
			if(!StringUtils.isEmpty(keyId)){
				keyValue.setObjectId(keyId);
				keyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
			}else{
				// As in getKeyValueConfig, an unknown key group exports an empty workbook instead
				// of querying.
				isNeedToFetch = true;
			}
		}
		keyValue.setParentObjectTypeId(objectTypeId);
		keyValue.setHtml(false);
		keyValue.setFromParent(Boolean.parseBoolean(fromParent));
		keyValue.setVisibility(keyValue.isFetchOnlyParent() || keyValue.isFromParent() ? 1:0);
		keyValue.setFormProperty(ApplicationUtil.isNullOrEmpty(isFormProperty) ? 0 : Integer.parseInt(isFormProperty));
		keyValue.setGridProperty(ApplicationUtil.isNullOrEmpty(isGridProperty) ? 0 : Integer.parseInt(isGridProperty));
		keyValue.setPivoTable(ApplicationUtil.isNullOrEmpty(isPivotable) ? 0 : Integer.parseInt(isPivotable));
		List<KeyValue> keyValuesList = isNeedToFetch ? new ArrayList<>() : keyValueManager.getKeyValueConfigByObjectType(keyValue);
		ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter();
		Workbook exportToExcelMobile = excelSheetWriter.exportToWorkbook(keyValuesList, false);
		String fileName = request.getParameter("fileName");
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response, fileName, "xlsx");
		// The workbook is written to the response stream, and null is returned so nothing else is
		// added to the body.
		exportToExcelMobile.write(response.getOutputStream());
		return null;
	}
	
	
	/**
	 * Exports, as xlsx, the key-values that getKeyValuesByReference returns for the object and its
	 * reference object.
	 */
	@GetMapping("/KeyValue/exportREPMKeyvalues.erwin")
	@ResponseBody
	public String exportREPMKeyvalues() throws Exception{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");
		String refObjectId = request.getParameter("refObjectId");
		String refObjectTypeId = request.getParameter("refObjectTypeId");
		List<KeyValue> keyValuesList =keyValueManager.getKeyValuesByReference(objectId, objectTypeId, refObjectId, refObjectTypeId);
		ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter();
		Workbook exportToExcelMobile = excelSheetWriter.exportToWorkbook(keyValuesList, false);
		String fileName = request.getParameter("fileName");
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response, fileName, "xlsx");
		exportToExcelMobile.write(response.getOutputStream());
		return null;
	}
	
	/**
	 * Parses addExtendedValues into KeyValue beans for the object and uploads them. responseText
	 * joins success and message with a backtick, such as "false`message".
	 */
	@PostMapping("/KeyValue/uploadKeyValues.erwin")
	public String uploadKeyValues(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String objectId = request.getParameter("objectId");
		String objectTypeId = request.getParameter("objectTypeId");	
		String addExtendedValues = request.getParameter("addExtendedValues");
		KeyValue keyValue = new KeyValue();
		keyValue.setObjectId(objectId);
		keyValue.setObjectTypeId(objectTypeId);
		JSONArray jsonArray = new JSONArray(addExtendedValues);
		List<KeyValue> keyValues = keyValueManager.uploadKeyValuesFromJson(jsonArray.toString(), objectId, objectTypeId);
		RequestStatus requestStatus = keyValueManager.uploadKeyValues(keyValue, keyValues);
		request.setAttribute("responseText", requestStatus.isRequestSuccess()+"`"+requestStatus.getStatusMessage());
		if(!requestStatus.isRequestSuccess()){
			// A failed upload leaves its error rows in the session. downloadErrorReport reads them
			// there, so it must be called after such a failure.
			session.setAttribute("KEYVALUEERROBJ",requestStatus.getUserObject());
		}
		return "../responsePage";
	}
	
	/**
	 * Turns the stored error rows into a workbook, with true selecting the error layout. The
	 * attribute is not removed, so later downloads return the same report.
	 */
	@GetMapping("/KeyValue/downloadErrorReport.erwin")
	@ResponseBody
	public String downloadErrorReport() throws Exception{
		List<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>> keyValues = 
				(List<LinkedHashMap<LinkedHashMap<String, String>, LinkedHashMap<String, String>>>)session.getAttribute("KEYVALUEERROBJ");
		ExcelSheetWriter excelSheetWriter = new ExcelSheetWriter();
		Workbook exportToExcelMobile = excelSheetWriter.exportToWorkbook(keyValues, true);
		String fileName = request.getParameter("fileName");
		response.setContentType("application/Excel");
		TextUtil.setFileNameToResponse(response, fileName, "xlsx");
		exportToExcelMobile.write(response.getOutputStream());
		return null;
	}
	
	@PostMapping(value="/KeyValue/getDependencyKeyValues.erwin")
	@ResponseBody
	public String getDependencyKeyValues() throws Exception{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String kvIds = request.getParameter("kvIds");
		ObjectMapper mapper = new ObjectMapper();
		// kvIds must be a JSON array of integers, such as "[4,9]". Anything else makes Jackson
		// throw.
		List<Integer> kvIdsList = mapper.readValue(kvIds, new TypeReference<List<Integer>>(){});
		List<KeyValue> keyValues = keyValueManager.keyValueDao.getDependencyKeyValues(kvIdsList, null, false);
		response.setContentType("application/json");
		mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
		return mapper.writeValueAsString(keyValues);	
	}
	
	@PostMapping(value="/KeyValue/getExtendedKeyValuesById.erwin")
	@ResponseBody
	public String getExtendedKeyValuesById() throws Exception{
		// dynamicParams is optional and stays null when the parameter is absent. A present value
		// must be a JSON array.
		JSONArray dynamicParams = null;
		if(request.getParameter("dynamicParams") != null){
			dynamicParams = new JSONArray(request.getParameter("dynamicParams"));
		}
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValue keyValue = new KeyValue();
		keyValue.setValue(request.getParameter("value"));
		keyValue.setId(ApplicationUtil.parseInt(request.getParameter("id")));
		keyValue.setChildId(ApplicationUtil.parseInt(request.getParameter("childId")));
		// A missing mode becomes "". id and childId go through ApplicationUtil.parseInt.
		keyValue.setMode(request.getParameter("mode") == null ? "" : request.getParameter("mode"));
		keyValue.setObjectId(request.getParameter("objectId"));
		keyValue.setObjectTypeId(AMMObjectTypes.ADS_KEY_VALUE_ID);
		keyValue.setHtml(true);
		KeyValueManager keyValueManager = new KeyValueManager(userDetails);
		String cellType = request.getParameter("cellType");
		KeyValue dymaicKeyValue = keyValueManager.keyValueDao.getDymaicKeyValue(keyValue,dynamicParams,cellType);
		response.setContentType("application/json");
		ObjectMapper mapper = new ObjectMapper();
		mapper.setVisibility(PropertyAccessor.FIELD, Visibility.ANY);
		return mapper.writeValueAsString(dymaicKeyValue);	
	}
	
	/**
	 * Checks dependencies for comma-separated ids and returns the status flag as responseText.
	 */
	public String checkDependencies() throws Exception{
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		String kvIds = request.getParameter("kvIds");
		String[] split = kvIds.split(",");
		ObjectMapper mapper = new ObjectMapper();
		// The split pieces are rejoined into JSON by Arrays.toString. For example, "4,9" becomes
		// "[4, 9]" and parses as [4, 9], while a non-numeric piece makes Jackson throw.
		List<Integer> kvIdsList = mapper.readValue(Arrays.toString(split), new TypeReference<List<Integer>>(){});
		RequestStatus status = keyValueManager.keyValueDao.checkDependencies(kvIdsList);
		request.setAttribute("responseText", status.isRequestSuccess());
		return "responsePage";
	}
	
	/**
	 * Deletes the dependency between kvId and dependentKvId and returns the DAO's boolean as
	 * responseText.
	 */
	@PostMapping("/KeyValue/deleteDependencyKeys.erwin")
	public String deleteDependencyKeys(){
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		KeyValueManager keyValueManager = new KeyValueManager(userDetails); 
		int kvId = ApplicationUtil.parseInt(request.getParameter("kvId"));
		int dependentKvId = ApplicationUtil.parseInt(request.getParameter("dependentKvId"));
		boolean deleteDependencyKeys = keyValueManager.keyValueDao.deleteDependencyKeys(kvId, dependentKvId);
		request.setAttribute("responseText",deleteDependencyKeys);
		return "../responsePage";
	}
}
