/*
 * Controller for automapping. It loads the system, environment, schema, table and XSD column trees
 * used to pick metadata, builds mapping recommendations into a preview grid, and inserts or
 * creates mappings. Handlers read the session UserDetails and delegate to AutomapModelHolder,
 * SystemHelper and SystemEnvironmentHelper. The session attribute ALL_METADATA_MAP links the
 * steps: loadMappingstoPreviewGrid merges freshly built metadata into it, and insertAutoMappings
 * and createAutoMappings read it back. Those two therefore only find metadata after a preview in
 * the same session. The tree handlers return LoadMetadataTreeforAutoMap with a loadFlag, and the
 * preview and data-view handlers return AutoMapLoader with a flag.
 */
package com.brivonix.mappingmanager.servlets;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AutomapModelHolder;
import com.security.BaseSecureController;
import com.security.SystemHelper;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/automapping")
public class AutoMappingAction extends BaseSecureController {
	
    private static Logger logger = LogManager.getLogger(AutoMappingAction.class);

	/**
	 * Passes the requested toolbar buttons to the automap toolbar view.
	 */
	@GetMapping("/getNewMapToolbarXML.erwin")
	public String getNewMapToolbarXML() {
		String addButtons = request.getParameter("addButtons");
		// The buttons parameter is passed to the toolbar view unchanged.
		request.setAttribute("addButtons", addButtons);
		return "../AutoMapToolbarXML";
	}


	@PostMapping("/loadMappingstoPreviewGrid.erwin")
	public String loadMappingstoPreviewGrid() {
		String groupId = request.getParameter("groupId");
		// Integer.parseInt throws NumberFormatException for a missing or non-numeric value. These
		// two parses sit before the try block, so the handler's catch does not handle such errors.
		int threshold = Integer.parseInt(request.getParameter("threshold"));
		int numberofRecommendations = Integer.parseInt(request.getParameter("numberofRecommendations"));
		// Source and target strings are HTML-escaped first, so every later model call receives the
		// escaped text.
		String sourceObject = ApplicationUtil.escapeHtmlChars(request.getParameter("sourceObject"));
		String targetObject = ApplicationUtil.escapeHtmlChars(request.getParameter("targetObject"));
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AutomapModelHolder model = new AutomapModelHolder(userDetails);
		try{
			// Environment ids from both sides go into one set so that a shared environment is
			// checked once. For example, source {1,2} and target {2,3} give checks for 1, 2 and 3.
			Set<String> environmentIdsHashSet=new HashSet<String>();
			environmentIdsHashSet.addAll(model.getIdsFromMapping(sourceObject,"envId"));
			environmentIdsHashSet.addAll(model.getIdsFromMapping(targetObject,"envId"));
			
			// every environment used by the mappings must be viewable by the user
			String responseMsg="active";
			for(String environmentId:environmentIdsHashSet){
				// validRequestByUser returns "active" when the user may view the environment. Any
				// other string ends the loop at the first denied environment.
				responseMsg= this.validRequestByUser(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID, "com.ads.mm.permission.sm.tabs.sysenv.list.view",ApplicationConstants.WebResponseType.GRID,null);
				if(!"active".equals(responseMsg)){
					break;
				}
			}
			// A denied request returns the validator's message instead of a view name. An empty id
			// set leaves "active" and goes on.
			if(!"active".equals(responseMsg))
			{
				return responseMsg;
			}
		
		ArrayList sourceTargetMappings = model.parseMappingObjects(sourceObject);
		// Target mappings are appended to the source list, so one metadata map covers both sides.
		sourceTargetMappings.addAll(model.parseMappingObjects(targetObject));
		Map allMetaDataMap = model.buildMetadataMap(sourceTargetMappings);
		
		Map sessionMap;
		// The first preview in a session stores the map as is. Later previews merge into the
		// stored map with putAll, where a key already present takes the new value.
		if(request.getSession(false).getAttribute("ALL_METADATA_MAP") == null){
			request.getSession(false).setAttribute("ALL_METADATA_MAP", allMetaDataMap);
		}
		else {
			sessionMap = (Map) request.getSession(false).getAttribute("ALL_METADATA_MAP");
			sessionMap.putAll(allMetaDataMap);
			request.getSession(false).setAttribute("ALL_METADATA_MAP", sessionMap);
		}
		// call recommendation building method
		HashMap latestmappings = model.buildRecommendations(sourceObject, targetObject, allMetaDataMap, threshold, numberofRecommendations);
		// The model's result map carries the grid rows under "SourceTargetMappingsArrayList" and
		// the extra contributions under "SourceTargetContributionMap".
		ArrayList sourceTargetArrayList = (ArrayList) latestmappings.get("SourceTargetMappingsArrayList");
		request.setAttribute("finalSourceTargetArrayList", sourceTargetArrayList);
		HashMap moreSourceTargetMappingsArrayList = (HashMap) latestmappings.get("SourceTargetContributionMap");
		request.setAttribute("moreSourceTargetMappingsArrayList", moreSourceTargetMappingsArrayList);
		}catch(Exception e){
			 // Any exception inside the try block is only logged. The handler then still returns
			 // AutoMapLoader with groupId and flag, but possibly without the grid attributes.
			 logger.error("Exception in loadMappingstoPreviewGrid() - User/role Auth validation: ",e);
		}
		request.setAttribute("groupId", groupId);
		request.setAttribute("flag", "previewgrid");
		return "../AutoMapLoader";
	}

	@GetMapping("/loadDataViewForm.erwin")
	public String loadDataViewForm() {
		request.setAttribute("flag", "dataviewform");
		return "../AutoMapLoader";
	}
	
	
	@GetMapping("/loadAutoMapEnviroments.erwin")
	public String loadAutoMapEnviroments() {
		String id = request.getParameter("id");
		boolean showLDM = ApplicationUtil.parseBoolean(request.getParameter("isMetadata"));
		boolean showTree = ApplicationUtil.parseBoolean(request.getParameter("isComponentTree"));
		boolean showFlat = ApplicationUtil.parseBoolean(request.getParameter("isMapping"));
		String systemId = request.getParameter("systemId");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SystemHelper systemHelper = new SystemHelper(userDetails);
		// The three parsed flags are passed to getSystemTables together with the system id.
		List systemEnvironments = systemHelper.getSystemTables(systemId, showLDM, showTree, showFlat);
		request.setAttribute("environmentsList", systemEnvironments);
		request.setAttribute("loadFlag", "LOADENVIRONMENTS");
		request.setAttribute("id", id);
		return "../LoadMetadataTreeforAutoMap";
	}

	@GetMapping("/loadAutoMapTables.erwin")
	public String loadAutoMapTables() {
		String id = request.getParameter("id");
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String userData = request.getParameter("userdata");
		String environmentId = request.getParameter("environmentId");
		String databaseType = request.getParameter("databaseType");
		String schemaName = request.getParameter("schemaName");
		String envNodeId = request.getParameter("envNodeId");
		SystemEnvironmentHelper systemEnvironmentHelper=new SystemEnvironmentHelper();
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		boolean isMetadataHierarchicalView=userDetails.isMetadataHierarchicalView();
		JSONObject requestParams = new JSONObject();
		requestParams.put("environmentId", environmentId);
		
		// When the schema type is NONE and databaseType is not "Other", flat tables are loaded by
		// system and environment name. Otherwise userdata decides: ENVIRONMENT or
		// ARCHIVEENVIRONMENT loads schemas and SCHEMA loads schema tables. For example,
		// databaseType "Other" with userdata "SCHEMA" loads schema tables. Any other userdata
		// value sets neither a list nor a loadFlag.
		TablesVo.DataBaseSchemaType dbType = TablesVo.DataBaseSchemaType.fromValue(databaseType);
		if( ( ( dbType == TablesVo.DataBaseSchemaType.NONE)) && !"Other".equalsIgnoreCase(databaseType) ){
		List systemTables = systemEnvironmentHelper.getTables(systemId, sysEnvName,isMetadataHierarchicalView);
		request.setAttribute("tablesList", systemTables);
		request.setAttribute("loadFlag", "LOADTABLES");
		}else if("ENVIRONMENT".equalsIgnoreCase(userData) || "ARCHIVEENVIRONMENT".equalsIgnoreCase(userData)){
			List loadSchemas = systemEnvironmentHelper.loadSchemas(requestParams);
			request.setAttribute("schemasList", loadSchemas);
			request.setAttribute("loadFlag", "LOADSCHEMAS");
			request.setAttribute("SCE_ID", environmentId);
		}else if("SCHEMA".equalsIgnoreCase(userData)){
			// schemaName is added to the same JSON object that already holds environmentId.
			requestParams.put("schemaName", schemaName);
			List schemaTables = systemEnvironmentHelper.getSchemaTables(requestParams);
			request.setAttribute("schemaTableList", schemaTables);
			request.setAttribute("loadFlag", "LOADSCHEMATABLES");
		}
		// The hierarchical-view flag is stored as 1 or 0 here, while loadXSDInnerTables stores it
		// as a boolean.
		if(isMetadataHierarchicalView){
			request.setAttribute("isMetadataHierarchicalView", 1);
		}else{
			request.setAttribute("isMetadataHierarchicalView", 0);
		}
		request.setAttribute("id", id);
		request.setAttribute("dataBaseType", databaseType);
		request.setAttribute("envNodeId", envNodeId);
		return "../LoadMetadataTreeforAutoMap";
	}
	
	@GetMapping("/loadXSDInnerTables.erwin")
	public String loadXSDInnerTables() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String tableid = request.getParameter("id");
		// The inner table id is the last colon-separated segment of the node id. For example,
		// "12:34:56" gives "56", and an id with no colon is used whole.
		String[] idParts = tableid.split(":");
		String innerTableId = idParts[idParts.length - 1];
		String systemId = request.getParameter("systemId");
		String sysEnvName = request.getParameter("sysEnvName");
		String tableName = request.getParameter("tableName");
		String dbType = request.getParameter("dbType");
		
		String declarationpath = request.getParameter("declarationPath");
		
		AutomapModelHolder automapModelHolder = new AutomapModelHolder();
		Set columnsSet = automapModelHolder.getXsdTableColumns(systemId, sysEnvName, tableName, innerTableId,declarationpath);
		request.setAttribute("tableColumnList", columnsSet);
		request.setAttribute("loadFlag", "LOADCOLUMNS");
		request.setAttribute("id", tableid);
		request.setAttribute("dbType", dbType);
		request.setAttribute("isMetadataHierarchicalView", userDetails.isMetadataHierarchicalView());
		return "../LoadMetadataTreeforAutoMap";
	}

	/**
	 * Inserts the automap mappings using the metadata held in the session.
	 */
	@PostMapping("/insertAutoMappings.erwin")
	public String insertAutoMappings() {
		String hcmapId = request.getParameter("mapId");
		String hcmappingSetId = request.getParameter("projectId");
		String jsonDataForInserting = request.getParameter("autoMapJsonObject");
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		Map metadataMap = (Map) session.getAttribute("ALL_METADATA_MAP");
		String userId = userDetails.getUserId();
		AutomapModelHolder model = new AutomapModelHolder(userDetails);
		// The result of insertMappings is not used, and responsePage is returned without a
		// responseText attribute.
		model.insertMappings(hcmapId, hcmappingSetId, userId, jsonDataForInserting, metadataMap);
		return "../responsePage";
	}

	@SneakyThrows
	public String loadInnerTablestoDataView() {
		ArrayList<String> listOfChildNodes = new ArrayList<String>();
		AutomapModelHolder automapModelHolder = new AutomapModelHolder();
		automapModelHolder.addInnerTableEntries(listOfChildNodes, request.getParameter("sysId"),
				request.getParameter("sysName"), request.getParameter("envName"), request.getParameter("tableName"), request.getParameter("xpath"),
				request.getParameter("dbType"), request.getParameter("tableId"));
		PrintWriter out = response.getWriter();
		// The list's toString is stripped of every square bracket and then JavaScript-encoded. For
		// example, [a, b] becomes "a, b" before encoding. Brackets inside entries are removed too.
		String encodedTalbeStructure = ESAPI.encoder().encodeForJavaScript(listOfChildNodes.toString().replace("[", "").replace("]", ""));
		out.print(encodedTalbeStructure);
		out.close();
		return null;
	}
	
	@SneakyThrows
	@PostMapping("/getSelectedMetaData.erwin")
	@ResponseBody
	public String getSelectedMetaData() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String databaseTableIds = request.getParameter("tableIdsList");
		String databaseColumnIds = request.getParameter("columnIdsList");
		String xsdTableIds = request.getParameter("XsdTableIdsList");
		String xsdColumnIds = request.getParameter("XsdColumnIdsList");
		String jsonTableIds = request.getParameter("JsonTableIdsList");
		String jsonColumnIds = request.getParameter("JsonColumnIdsList");
		AutomapModelHolder model = new AutomapModelHolder();
		boolean isMetadataHierarchicalView = userDetails.isMetadataHierarchicalView();
		
		HashMap<String, Object> selectedMetaDataMap = model.getSelectedMetadataForJson(databaseTableIds, databaseColumnIds, xsdTableIds, xsdColumnIds, isMetadataHierarchicalView, jsonTableIds, jsonColumnIds);

		// With USE_ANNOTATIONS off, Jackson ignores annotations such as JsonIgnore or JsonProperty
		// on the map's values and serializes them by its default rules. A new mapper is built on
		// every call.
		ObjectMapper objectMapper = JsonMapper.builder()
		.configure(MapperFeature.USE_ANNOTATIONS, false)
		.build();
		
		return objectMapper.writeValueAsString(selectedMetaDataMap);
	}

	@PostMapping("/createAutoMappings.erwin")
	public String createAutoMappings(MappingManagerForm mappingManagerForm) {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		String hcmapId = request.getParameter("projectId");
		String hcmappingSetId = request.getParameter("subjectId");
		// Only "true" in any case turns on the mail alert; a missing parameter means no mail.
		boolean mailAlert = Boolean.parseBoolean(request.getParameter("isMailOnNewMap"));
		String jsonDataForInserting = mappingManagerForm.getMapGroupsJsonData();
		Map metadataMap = (Map) session.getAttribute("ALL_METADATA_MAP");
		AutomapModelHolder model = new AutomapModelHolder();
		RequestStatus insertSucess = model.createMappings(hcmapId, hcmappingSetId, userId, jsonDataForInserting, metadataMap, mailAlert,mappingManagerForm);
		
		// The RequestStatus is reduced to the text "success" or "failed"; its message is not
		// passed to the view.
		if (insertSucess.isRequestSuccess()) {
			request.setAttribute("responseText", "success");
		} else {
			request.setAttribute("responseText", "failed");
		}
		return "../responsePage";
	}

}
