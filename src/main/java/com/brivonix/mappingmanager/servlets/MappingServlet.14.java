package com.brivonix.mappingmanager.servlets;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.InputSanitizer;
import com.security.SearchHelper;
import com.security.TransformationSearchHelper;
import com.security.BaseSecureController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * All actions for mapping manager module
 */
@Controller
public class MappingServlet extends BaseSecureController {
	
	@SuppressWarnings("unused")
	private MappingManagerForm mappingManagerForm;
	private static Logger logger4 = LogManager.getLogger(MappingServlet.class.getName());

	
	/**
	 * This method will load the mapping grid
	 * 
	 */
	@RequestMapping(value = "/mapping/loadMappingGrid.erwin", method = { RequestMethod.POST, RequestMethod.GET })
	public String loadMappingGrid() {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");
		String isEditMode = request.getParameter("isEditMode");
		String fields = request.getParameter("fields");
		String responseFormat = request.getParameter("responseFormat");
		String tableFilter = null;
		List<List<String>> mapList;
		Map<String,String> entityUidTableInfo = new HashMap<String,String>();
		
		MappingHelper mappingHelper = new MappingHelper();
		int total_count = mappingHelper.getMappingCount(projectId, mapId);
		Integer pos = (request.getParameter("posStart") != null) ?
				Integer.valueOf(request.getParameter("posStart")) : 0;
		Integer count = (request.getParameter("count") != null) ?
				Integer.valueOf(request.getParameter("count")) : 100;
		if("true".equals(isEditMode)){
			pos = 0;
			count = total_count > 0 ? total_count : 100;
		}
		mapList = mappingHelper.getMappingList(projectId, mapId, fields, tableFilter, pos, count);
		DatabaseUtilDAO dbUtilDAO=new DatabaseUtilDAO();
		Map<String, Object> rowpreferenceMap= dbUtilDAO.getMapRowColumnPreference(mapId, "MAPPING_GRID_FORMAT");
		
		List<String> postHeaderList = Arrays.asList(fields.split("`"));
		HashMap<String,String> rowFormatMap = (HashMap<String,String>)rowpreferenceMap.get("rowsSpec");
		HashMap<String,HashMap<String,String>> colFormatMap = (HashMap<String,HashMap<String,String>> )rowpreferenceMap.get("colSpec");
		int mapSeqId = (postHeaderList.indexOf("MapSeqId") != -1) ? postHeaderList.indexOf("MapSeqId")-2 : -1;
		int srcTabName = (postHeaderList.indexOf("SrcTabName") != -1) ? postHeaderList.indexOf("SrcTabName") - 2 : -1;
		int tgtTabName = (postHeaderList.indexOf("TgtTabName") != -1) ? postHeaderList.indexOf("TgtTabName") - 2 : -1;
		int srcEntityUid = (postHeaderList.indexOf("SrcEntityUid") != -1) ? postHeaderList.indexOf("SrcEntityUid") - 2 : -1;
		int tgtEntityUid = (postHeaderList.indexOf("TgtEntityUid") != -1) ? postHeaderList.indexOf("TgtEntityUid") - 2 : -1;
		int srcTableType = (postHeaderList.indexOf("SrcTableType") != -1) ? postHeaderList.indexOf("SrcTableType") - 2 : -1;
		int tgtTableType = (postHeaderList.indexOf("TgtTableType") != -1) ? postHeaderList.indexOf("TgtTableType") - 2 : -1;
		if("JSON".equalsIgnoreCase(responseFormat)){
			
			JSONObject gridJSON = new JSONObject();
			JSONArray rowsArray = new JSONArray();
			int rowId = pos;
			
			gridJSON.put("total_count", total_count);
			gridJSON.put("pos", pos);
			gridJSON.put("rows", rowsArray);
			
			JSONObject rowJSON = null;
			JSONObject cellJSON = null;
			JSONArray colsArray = null;
			JSONObject userdataJSON =null;
			
			for(List<String> row :mapList){
				rowJSON = new JSONObject();
				rowJSON.put("id", "" + (rowId));
				rowJSON.put("style", rowFormatMap.get((String)(((List) row).get(mapSeqId))));
				colsArray = new JSONArray();
				rowJSON.put("data", colsArray);
				cellJSON = new JSONObject();
				cellJSON.put("value","Specification is being reordered");
				colsArray.put(cellJSON);
				cellJSON = new JSONObject();
				cellJSON.put("value", (rowId+1) + "");
				cellJSON.put("class","grdbrdr");

				colsArray.put(cellJSON);  
				
				HashMap<String,String> colFormats = colFormatMap.get((String)(((List) row).get(mapSeqId)));
				if(colFormats == null)
					colFormats = new HashMap<String,String>();
				rowId++;
				// colIdx has to start with 2  because first two columns are 
				// just placeholders for tree structure on specifications
				// and sequence number
				int colIdx = 2;
				
				for(Object colValue : (List)row){
					String colVal = (String)colValue;
					cellJSON = new JSONObject();
					if(StringUtils.isNotEmpty(colVal) && "CSMMapping".equals(postHeaderList.get(colIdx))){
						cellJSON.put("value", "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickCSMMappingCell('"+jsArgument(colVal)+"');\">"+ StringEscapeUtils.escapeHtml4(colVal) +"</a>");
						cellJSON.put("style", colFormats.get(postHeaderList.get(colIdx)));
						cellJSON.put("class","grdbrdr");
					}else if(StringUtils.isNotEmpty(colVal) && "SpecificationArtifacts".equals(postHeaderList.get(colIdx))){
						String[] artifactsList=colVal.split(",");
						StringBuilder value = new StringBuilder();
						for (String artifact:artifactsList) {
							if(artifact.contains(":")){
								String[] artifactDetails=artifact.split(":");
								value.append(StringEscapeUtils.escapeHtml4(artifactDetails[0])).append(":<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('")
								.append(jsArgument(artifact)).append("');\">").append(StringEscapeUtils.escapeHtml4(artifactDetails[1])).append(" </a>").append("<br>");
							}else{
								value.append("<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onclickRQMArtifactCell('")
								.append(jsArgument(artifact)).append("');\">").append(StringEscapeUtils.escapeHtml4(artifact)).append(" </a>");
							}
						}
						userdataJSON = (rowJSON.has("userdata")) ? rowJSON.getJSONObject("userdata") : new JSONObject();
						userdataJSON.put("SpecificationArtifacts", colVal);
						rowJSON.put("userdata", userdataJSON);
						cellJSON.put("value", value.toString());
						cellJSON.put("style", colFormats.get(postHeaderList.get(colIdx)));
						cellJSON.put("class","grdbrdr");
					}else if(StringUtils.isNotEmpty(colVal) && "ReferenceTable".equals(postHeaderList.get(colIdx))){
						String[] tableDetails=colVal.split("\n");
						StringBuilder value = new StringBuilder();
						userdataJSON = (rowJSON.has("userdata")) ? rowJSON.getJSONObject("userdata") : new JSONObject();
						for (String tabName:tableDetails) {
							value.append("TABLE: <a href=\"#\" style=\"color: #0645AD;\" onclick=\"configureAddRefDataGrid('")
							.append(jsArgument(tabName)).append("');\">").append(StringEscapeUtils.escapeHtml4(tabName)).append("</a>").append("<br>");
						}
						String ret = value.toString();
						userdataJSON.put("ReferenceTable", colVal);
						userdataJSON.put("ReferenceTableMouseOver", colVal);
						rowJSON.put("userdata", userdataJSON);
						cellJSON.put("value", ret);
						cellJSON.put("style", colFormats.get(postHeaderList.get(colIdx)));
						cellJSON.put("class","grdbrdr");
					}
					else{
						cellJSON.put("value",colVal !=null && !"".equalsIgnoreCase(colVal)? colVal : "");
						cellJSON.put("style", colFormats.get(postHeaderList.get(colIdx)));
						cellJSON.put("class","grdbrdr");
					}
				    colsArray.put(cellJSON);  
				    colIdx++;
				}//end for each
				
				try{
					userdataJSON = (rowJSON.has("userdata")) ? rowJSON.getJSONObject("userdata") : new JSONObject();
					String srcEntityUids = 	(String)row.get(srcEntityUid);
					String tgtEntityUids = 	(String)row.get(tgtEntityUid);
					userdataJSON.put("originalSrcEntityUid", row.get(srcEntityUid));
					userdataJSON.put("originalTgtEntityUid", row.get(tgtEntityUid));
					rowJSON.put("userdata", userdataJSON);
					
					if(!ApplicationUtil.isNullOrEmpty(srcEntityUids)){	
						String[] uids = srcEntityUids.split("\\n");
						String[] uidNames = ((String)row.get(srcTabName)).split("\\n");
						srcEntityUids = (String)row.get(srcTableType);
						if(ApplicationUtil.isNullOrEmpty(srcEntityUids))srcEntityUids = "";
						String[] tabType = srcEntityUids.split("\\n");
						int idx = 0;
						for(String val: uids){
							if(idx < tabType.length && "COMPONENT".equalsIgnoreCase(tabType[idx]))
								entityUidTableInfo.put(val, idx < uidNames.length ? uidNames[idx] : "" );
							idx++;
						}
					}
					if(!ApplicationUtil.isNullOrEmpty(tgtEntityUids)){
						String[] uids = tgtEntityUids.split("\\n");
						String[] uidNames = ((String)row.get(tgtTabName)).split("\\n");
						tgtEntityUids = (String)row.get(tgtTableType);
						if(ApplicationUtil.isNullOrEmpty(tgtEntityUids))tgtEntityUids = "";
						String[] tabType = tgtEntityUids.split("\\n");
						int idx = 0;
						for(String val: uids){
							if(idx < tabType.length && "COMPONENT".equalsIgnoreCase(tabType[idx]))
								entityUidTableInfo.put(val, idx < uidNames.length ? uidNames[idx] : "" );
							idx++;
						}
					}
				}catch (JSONException jsonEx) {
					logger4.info("Exception occurred while building mapping Grid userdata"+jsonEx.getMessage());
					entityUidTableInfo = new HashMap<String,String>();
				}
				rowsArray.put(rowJSON);  
			}
			gridJSON.put("entityUidTableInfo", entityUidTableInfo);
			gridJSON.put("uniqueTableKeysList", "");
			if("true".equals(isEditMode)){
				rowJSON = new JSONObject();
				rowJSON.put("id", "-1");
				rowJSON.put("style", "background-color: #FFFFDD;");
				rowJSON.put("data", new JSONArray());
				rowsArray.put(rowJSON);
			}

			request.setAttribute("responseText", gridJSON.toString());
			return "../responsePage";
		}else{
			request.setAttribute("mapSeqId", mapSeqId);
			request.setAttribute("postHeaderList", postHeaderList);
			request.setAttribute("rowStylesMap", rowFormatMap);
			request.setAttribute("colStylesMap", colFormatMap);
			request.setAttribute("mapList", mapList);
			request.setAttribute("isEditMode", isEditMode);
			request.setAttribute("total_count", total_count);
			request.setAttribute("pos", pos);
			return "../loadMappingManagerGrid";
		}
	}

	private static String jsArgument(String value) {
		return StringEscapeUtils.escapeHtml4(StringEscapeUtils.escapeEcmaScript(value));
	}

	@GetMapping(value="/mapping/loadMappingGridTargets.erwin")
	public String loadMappingGridTargets() {
		String mapId = request.getParameter("mapId");
		String projectId = request.getParameter("projectId");

		String fields = request.getParameter("fields");
		List<String> postHeaderList = Arrays.asList(fields.split("`"));
		String targetTableName = InputSanitizer.sanitize(request.getParameter("targetTableName"));
		MappingHelper mappingHelper = new MappingHelper();
		List<List<String>> mapList;
		mapList = mappingHelper.getMappingList(projectId, mapId, fields, targetTableName,0,0);

		int mapSeqId = (postHeaderList.indexOf("MapSeqId") != -1) ? postHeaderList.indexOf("MapSeqId")-2 : -1;
		request.setAttribute("mapList", mapList);
		request.setAttribute("mapSeqId", mapSeqId);
		request.setAttribute("postHeaderList", postHeaderList);
		return "../loadMappingManagerGrid";
	}
	


	public String getEligibilityForDS8(){
		String mapId = request.getParameter("mapId");
		String multiSource;
		DatabaseUtilDAO dao = new DatabaseUtilDAO();
		String sqlString = dao.getExtractSql(Integer.parseInt(mapId));
		if(sqlString != null){
			sqlString = ApplicationUtil.getPlainTextFromHTML(sqlString);
		}
		multiSource = dao.isMultiSource(Integer.parseInt(mapId));
		request.setAttribute("responseText", multiSource+"`"+ sqlString );
		return "responsePage";
	}
	@GetMapping(value = "/mmdoGlobalSearch.erwin")
	public String doGlobalSearch(@RequestParam(name = "searchString")  String searchString, @RequestParam(name = "filterOptions") String filterOptions) {
		request.setAttribute("searchString",ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(searchString)));
		request.setAttribute("filterOptions", InputSanitizer.sanitizeOptions(filterOptions));
		return "/GlobalSearch";
	}
	@GetMapping(value = "/getMetadataSearchResults.erwin")
	public String getMetadataSearchResults( @RequestParam(name = "searchoption") String searchoption) {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		SearchHelper searchHelper=new SearchHelper();
		List<List<String>> metadataSearchList = searchHelper.searchMetadata(searchString,userDetails,searchoption);
		request.setAttribute("searchTabType", "METADATAINFORMATION");
		request.setAttribute("resultList", metadataSearchList);
		request.getSession().setAttribute("metadataSearchList", metadataSearchList);
	
		return "/searchResult";
	}
	@GetMapping(value = "/getMappingInformationSearchResults.erwin")
	public String getMappingInformationSearchResults() {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		SearchHelper searchHelper=new SearchHelper();
		String userId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<List<String>> mappingInforSearchList;
		String searchOption= request.getParameter("searchoption");
		if(!(boolean) AppSecurity.isPermitted("com.ads.master",(UserDetails) session.getAttribute("userDetails"))){
			mappingInforSearchList = searchHelper.searchMappingInfo(searchString,userId,searchOption);
		}else{
			mappingInforSearchList = searchHelper.searchMappingInfo(searchString,(String)null,searchOption);
		}
		request.setAttribute("searchTabType", "MAPPINGINFORMATION");
		request.setAttribute("resultList", mappingInforSearchList);
		request.getSession().setAttribute("mappingInforSearchList", mappingInforSearchList);
	
		return "/searchResult";
	}
	@GetMapping(value = "/getSpecificationSearchResults.erwin")
	public String getSpecificationSearchResults() {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<List<String>> specOverviewSearchList;
		 String searchoption= request.getParameter("searchoption");
		 SearchHelper searchHelper=new SearchHelper();
		if(!(boolean) AppSecurity.isPermitted("com.ads.master",(UserDetails) session.getAttribute("userDetails")))
			specOverviewSearchList = searchHelper.searchSpecifications(searchString, gUserId,searchoption);
		else 
			specOverviewSearchList = searchHelper.searchSpecifications(searchString, null,searchoption);
		request.setAttribute("searchTabType", "MAPPINGSPECIFICATIONINFORMATION");
		request.setAttribute("resultList", specOverviewSearchList);
		request.getSession().setAttribute("specificationSearchList", specOverviewSearchList);
		return "/searchResult";
	}
	@GetMapping(value = "/getSpecificationOverviewSearchResults.erwin")
	public String getSpecificationOverviewSearchResults() {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		List<List<String>> specOverviewSearchList;
		String searchoption= request.getParameter("searchoption");
		SearchHelper searchHelper=new SearchHelper();
		if(!(boolean) AppSecurity.isPermitted("com.ads.master",(UserDetails) session.getAttribute("userDetails")))
			specOverviewSearchList = searchHelper.searchSpecOverview(searchString, gUserId,searchoption);
		else 
			specOverviewSearchList = searchHelper.searchSpecOverview(searchString, null,searchoption);
		request.setAttribute("searchTabType", "MAPPINGDETAILSOVERVIEW");
		request.setAttribute("resultList", specOverviewSearchList);
		request.getSession().setAttribute("specOverviewSearchList", specOverviewSearchList);
		return "/searchResult";
	}
	@GetMapping(value = "/getTransformationsSearchResults.erwin")
	public String getTransformationsSearchResults() {
		String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
		String searchoption = request.getParameter("searchoption");
		SearchHelper searchHelper=new SearchHelper();
		List<List<String>> transformationsList = searchHelper.searchTransformations(searchString,searchoption);
		request.setAttribute("resultList", transformationsList);
		request.setAttribute("searchTabType", "TRANSFORMATIONSEARCH");
		request.getSession().setAttribute("transformationSearchList", transformationsList);
		return "/searchResult";
	}
	
	@GetMapping(value = "/mapping/getTransformationsSearchResultsNew.erwin")
	public String getTransformationsSearchResultsNew() {
		try {
			String searchString = ApplicationUtil.replaceHTMLEscapeCharacters(InputSanitizer.sanitize(request.getParameter("searchString")));
			String searchoption = request.getParameter("searchoption");
			
			TransformationSearchHelper searchHelper=new TransformationSearchHelper();
			
			Map<String, Object> transformationSearchData;
			Map<String, Object> DB_SCAN_OUTPUT=new HashMap<String, Object>();
			
			transformationSearchData = searchHelper.searchTransformationData(searchString,searchoption);
			
			ArrayList<ArrayList> queryList_of_SearchResults;
			queryList_of_SearchResults= searchHelper.toDbScanData((String)transformationSearchData.get("QUERY"));
			
			//Invalid query 
			if(queryList_of_SearchResults==null){
				throw new Exception("Invalid transformationSearchData");
			}
			List<List<String>> transformationsList = searchHelper.toResultList(queryList_of_SearchResults);
			
			DB_SCAN_OUTPUT.put("DB_SCAN_DATA", queryList_of_SearchResults);//Grid data
			DB_SCAN_OUTPUT.put("DB_SCAN_HEADER", transformationSearchData.get("DB_SCAN_HEADER"));//Grid header names
			DB_SCAN_OUTPUT.put("DB_SCAN_COL_TYPE", transformationSearchData.get("DB_SCAN_COL_TYPE"));//Column types
			DB_SCAN_OUTPUT.put("DB_SCAN_COL_WIDTH", transformationSearchData.get("DB_SCAN_COL_WIDTH"));//Column widths
			DB_SCAN_OUTPUT.put("DB_SCAN_COL_ALIGN", transformationSearchData.get("DB_SCAN_COL_ALIGN"));//Column alignments
			DB_SCAN_OUTPUT.put("DB_SCAN_COL_VALIGN", transformationSearchData.get("DB_SCAN_COL_VALIGN"));//Column vertical alignments

		   DB_SCAN_OUTPUT.put("DB_SCAN_HEADER_LENGTH", (Integer.parseInt(((String) transformationSearchData.get("DB_SCAN_HEADER_LENGTH"))))+10);

			request.setAttribute("resultList", transformationsList);
			request.setAttribute("searchTabType", "TRANSFORMATIONSEARCH");
			request.getSession().setAttribute("transformationSearchList", transformationsList);
			
			request.setAttribute("DB_SCAN_OUTPUT", DB_SCAN_OUTPUT);
			
			return "../loadTransformationGrid";
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	@PostMapping(value = "/mapping/getMMLayoutResize.erwin")
	public @ResponseBody String getMMLayoutResize() {
		
		String layoutPref;
		String mapGridResize;
		String mapTabsResize;
		String metadataResize;
		String metadataTreeResize;
		String metadataPropResize;
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO= new DatabaseUtilDAO();
		mapGridResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT");
		if(mapGridResize == null || "".equals(mapGridResize)) 
			mapGridResize = "814,356";
		mapTabsResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT");
		if(mapTabsResize == null || "".equals(mapTabsResize)) 
			mapTabsResize = "814,285";
		metadataResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT");
		if(metadataResize == null || "".equals(metadataResize)) 
			metadataResize = "298,646";
		metadataTreeResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT");
		if(metadataTreeResize == null || "".equals(metadataTreeResize)) 
			metadataTreeResize = "298,324";
		metadataPropResize= dbUtilDAO.getUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT");
		if(metadataPropResize == null || "".equals(metadataPropResize)) 
			metadataPropResize = "298,317";
		
		layoutPref = mapGridResize + "~" + mapTabsResize + "~" + metadataResize + "~" + metadataTreeResize + "~" + metadataPropResize;
		
		return layoutPref;
	}

	/**
	 * Method used for setting the resizeable layout parts in mapping manager layout
	 */
	@PostMapping(value = "/mapping/setMMLayoutResize.erwin")
	public @ResponseBody String setMMLayoutResize() {
		
		String layoutSizes = request.getParameter("layoutSizes");
		String[] layoutSplit = layoutSizes.split("~");
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO= new DatabaseUtilDAO();
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT", layoutSplit[0]);
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT", layoutSplit[1]);
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT", layoutSplit[2]);
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT", layoutSplit[3]);
		dbUtilDAO.insertORUpdateUserPreference(gUserId, "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT", layoutSplit[4]);
		return null;
	}
	
	public String settings() {
	    String activeTab = request.getParameter("activeTab");
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		DatabaseUtilDAO dbUtilDAO= new DatabaseUtilDAO();
		ApplicationSettingsVO appSettingsVo= dbUtilDAO.getApplicationSettings(gUserId);
		request.setAttribute("appSettingsVo", appSettingsVo);
		request.setAttribute("activeTab", activeTab);
		return "setting";
	}

	@GetMapping({"mapping/loadProjectListGrid.erwin"})
	public String loadProjectListGrid() {
		String gUserId =  ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingHelper mappingHelper = new MappingHelper();
		Map<String, List<List<String>>> projectListMap = mappingHelper.getProjectListMap(gUserId, false);
		request.setAttribute("projectListMap", projectListMap);
		return "../loadProjectDetailsGrid";
	}
	
}
