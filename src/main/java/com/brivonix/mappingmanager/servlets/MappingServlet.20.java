package com.brivonix.mappingmanager.servlets;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.TextUtil;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.util.MappingManager;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageSettingsHelper;
import com.brivonix.util.SaferFile;
import com.raldaro.events.EventsManager;
import com.security.BaseSecureController;
import com.security.EventFilterBuilder;
import com.security.InputSanitizer;
import com.security.MappingService;
import jakarta.servlet.http.HttpServletRequest;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.owasp.esapi.ESAPI;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class  MappingServlet extends BaseSecureController {
	

	private static Logger logger4 = LogManager.getLogger(MappingServlet.class
			.getName());

		@GetMapping("/mapping/loadExtWinGrid.erwin")
	public String loadExtWinGrid() {
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		MappingVo mappingVo=new MappingService().getMappingVo(userId);
		
		request.setAttribute("isBusinessRuleChecked", mappingVo.isIsBusinessRuleExt());
		request.setAttribute("isExtBusinessRuleChecked", mappingVo.isIsExtBusinessRuleExt());
		request.setAttribute("isTransLookupChecked", mappingVo.isIsTransLookupExt());
		request.setAttribute("isUserDefinedFieldChecked", mappingVo.isIsTransLookupExt());

		return "../LoadExtWinGrid";
	}

		@GetMapping("/mapping/loadMapTabbarMenu.erwin")
	public String loadMapTabbarMenu() {
		String tabsToDisplay = (String) request.getParameter("tabsToDisplay");
		request.setAttribute("tabsToDisplay", tabsToDisplay);
		return "../loadMapTabbarMenu";
	}


	/*For Table Lineage Report*/

	public String getTableLineageReportHelper() {
		String nodeId = request.getParameter("nodeIds");

		String  tablename = request.getParameter("tableName");
		request.setAttribute("tableName",tablename);
		request.setAttribute("nodeId", nodeId);
		return "tablelineage";
	}



	@ResponseBody
	@PostMapping("/mapping/removeUploadFile.erwin")
	public String removeUploadFile(HttpServletRequest request) {
		String fileName = "";
		String deleteCompletePath = (String)session.getAttribute("completePath");
		String isFolder = request.getParameter("isFolder");
		try {
			if(isFolder!=null && "true".equals(isFolder)){
				fileName = FilenameUtils.getName(deleteCompletePath);
				String deleteFolderPath = deleteCompletePath.substring(0,deleteCompletePath.length()-fileName.length());
				ApplicationUtil.deleteFolder(deleteFolderPath);
			}else if(StringUtils.isNotEmpty(deleteCompletePath)){
					SaferFile file = SaferFile.getInstance(deleteCompletePath);
					if(!file.delete()) {
						logger4.debug("Failed to delete file");
					}
			}

		} catch (Exception e) {
			logger4.error("Exception at removeUploadFile Method ", e);
		}finally{
			session.removeAttribute("completePath");
		}
		return null;
	}
	
	
	/*
	 * Method Name : getSubjsOrderforSelNode Description : To collect
	 * order of the selected Node subjects ( in case if selected node is subject)
	 * or its parent subjects (in case if the selected node is Project). Param :
	 * Node Id Context : Subject Re-Ordering
	 */

		@RequestMapping("/mapping/getSubjsOrderforSelNode.erwin")
	public String getSubjsOrderforSelNode(@RequestParam(name = "nodeId") String nodeId){
		String parentHierarchy = null;
		
		String[] nodeSplit = nodeId.split(":");
		String subId = nodeSplit[1]; // Node's Subject ID
		String parId = nodeSplit[2]; // Node's Parent ID
		
		MappingHelper mappingHelper = new MappingHelper();

		if (!"-1".equals(parId)) {
			parentHierarchy = MappingHelper.getSubjectHierarchy(Integer.parseInt(parId), Integer.parseInt(subId)).toString();
		} else {
			parentHierarchy = MappingHelper.getRootSubjectHierarchy(subId);
		}
		
		String subOrdPref = MappingHelper.getSubjectOrderPreference(subId, parId, null, false);
				
		request.setAttribute("subReOrderList", MappingHelper.getSubjectReOrderList(subId,parId));
		request.setAttribute("subParentHirchy", parentHierarchy);
		request.setAttribute("subOrdPref", subOrdPref);
		
		return "../LoadSubjectOrderingGrid";
	}

	/*
	 * Method Name : doSubjectReOrdering Description : To save the order of
	 * selected Node subjects ( in case if selected node is subject as Parent) or
	 * it's child subjects (In case if the selected node is Project). Param :
	 * JSON Object with proper attributes Context : Subject Re-Ordering
	 */
	
		@PostMapping("/mapping/doSubjectReOrdering.erwin")
	public String doSubjectReOrdering() {
		String jsonObj = request.getParameter("rowOrderJSON");
		String userID = ((UserDetails) session.getAttribute("userDetails")).getUserId();
		String subjOrdPrefValue = request.getParameter("subjOrdPrefValue");
		
		String nodeId = request.getParameter("nodeId");
		String[] nodeSplit = nodeId.split(":");
		String subId = nodeSplit[1]; // Node's Subject ID
		String parId = nodeSplit[2]; // Node's Parent ID
		
		new MappingHelper().saveSubjectOrderPreference(subId, parId, subjOrdPrefValue);

		request.setAttribute("responseText", MappingHelper.saveSubjectReOrder(jsonObj, userID));

		return "../responsePage";

	}
	
	/* Description : To get the subject names based on the selected subject and project
	 */
	
		@PostMapping("mapping/getSubjectsByProjId.erwin")
		public String getSubjectsByProjId() {

			String projectId = request.getParameter("projId");	
			String parentSubjectId = request.getParameter("parentSubjectId");
			MappingManager mm = new MappingManager();
			String projects = "";

			if (!"undefined".equalsIgnoreCase(projectId)) {
				projects = mm.getSubjectsByProjId("Subjects", projectId,
					parentSubjectId);
			} 

			request.setAttribute("responseText", projects);
			return "../responsePage";
		}
		
		
		@ResponseBody
		@GetMapping("/downloadFileFromOnGoingTask.erwin")
		public String downloadFileFromOngoing(){
				try {
					String fileName = request.getParameter("fileName");
					String filePath = ApplicationUtil.APPLICATION_TEMP_PATH + fileName;
					Path resolvedPath = resolveInTempFolder(filePath);
					if(resolvedPath != null && ApplicationUtil.isAllowedFilePaths(filePath)){
						try(InputStream in=Files.newInputStream(resolvedPath)) {
							int ch;
							byte[] bytes = new byte[1024];
							try (DataInputStream dis = new DataInputStream(in)) {
								String fileExtension = ApplicationUtil.getFileExtension(fileName);
								fileName = StringUtils.replaceOnce(fileName, "temp" + ApplicationUtil.AMM_FILE_SEPERATOR, "");
								fileName = StringUtils.replaceOnce(fileName, "." + fileExtension, "");
								TextUtil.setFileNameToResponse(response, fileName, fileExtension);
								while ((ch = dis.read(bytes)) != -1) {
									response.getOutputStream().write(bytes, 0, ch);
								}
							}
			 			}
					}else{
						request.setAttribute("List", "Invalid File Path");
						request.setAttribute("option", "exp");
						return "/Successpage";
					}
				} catch (Throwable thrown) {
					throw rethrow$(thrown);
				}
			return null;
		}

		private static Path resolveInTempFolder(String filePath) {
			Path base = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH).toAbsolutePath().normalize();
			Path target = Paths.get(filePath).toAbsolutePath().normalize();
			if (!target.startsWith(base) || target.equals(base)) {
				return null;
			}
			return target;
		}
		
		@PostMapping("/mapping/deleteFileFromOngoing.erwin")
		public String deleteFileFromOngoing() {
			String data = request.getParameter("data");
			String[] dataArr = data.split("////");
			String tempFileName = StringUtils.replaceOnce(dataArr[dataArr.length - 1], "temp" + ApplicationUtil.AMM_FILE_SEPERATOR, "");
			try {
				String tempFilePath = ApplicationUtil.APPLICATION_TEMP_PATH + "temp" + ApplicationUtil.AMM_FILE_SEPERATOR;
				File file = new File(tempFilePath);
				if(!file.exists())
					return "";
					
				File[] files = file.listFiles();
					
				if(files != null) {
					for (int i = 0; i < files.length; i++) {
						if (tempFileName.contains(files[i].getName())) {
							if (!files[i].delete()) {
								logger4.debug("Failed to delete file");
							}
						}
					}
				}
			}
			catch(Exception ex) {
				logger4.error("Exception occured in method : deleteFileFromOngoing : {}", ex.getMessage());
			}
			
			return null;
		}

		@GetMapping("/mapping/getMappingSelectionTreeXML.erwin")
	public String getMappingSelectionTreeXML() {
		MappingManager mm = new MappingManager();

		// user id to be fetched from session
		String userId = ((UserDetails) session.getAttribute("userDetails")).getUserId();

		List dataList = null;
		
		if(AppSecurity.isPermitted("com.ads.master", ((UserDetails) session.getAttribute("userDetails")))){
			dataList = mm.getAllProjects("Projects");
		}
		else{
			dataList = mm.getAllProjectsOnUserId(userId);
		}

		request.setAttribute("projectsList", dataList);

		return "../loadMappingSelectionTreeXML";
	}


	public String getMMDashboardProjectCounts() {
		try {
			MappingHelper mappingHelper=new MappingHelper();
			JSONObject jsonArr = mappingHelper.getDashboardProjectCounts();
			response.setContentType("application/json");
			PrintWriter out = response.getWriter();
			out.print(jsonArr);
			out.flush();
			return null;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}

	}

	@PostMapping("/mapping/setStateAppPreferenes.erwin")
	public String setStateAppPreferenes(@RequestParam(name = "prefValue") String prefValue) {
		String prefType = "PUBLISH_DEFAULT_STATE_SETTING";

		DatabaseUtil.setAppPreference(prefType, prefValue);

		return "../responsePage";
	}

	@PostMapping("/mapping/getStateAppPreferenes.erwin")
	public String getStateAppPreferenes() {
		String prefType = "PUBLISH_DEFAULT_STATE_SETTING";

		String appPreferenceValue = DatabaseUtil.getAppPreferences(prefType);
		request.setAttribute("responseText", appPreferenceValue);
		return "../responsePage";
	}

	
	public String validateMetadataOnMMGrid() {
		String sysName=this.request.getParameter("sysName");
		String envName=this.request.getParameter("envName");
		String tableName=this.request.getParameter("tableName");
		String colName=this.request.getParameter("colName");
		this.request.setAttribute("responseText", new MappingService().getColumnMetadata(sysName,envName,tableName,colName));
		return "responsePage";
	}

	@PostMapping("/mapping/getAutoMapPreviewGridHeaderVisibilityPref.erwin")
	public String getAutoMapPreviewGridHeaderVisibilityPref() {
		DatabaseUtilDAO db=new DatabaseUtilDAO();
		String prefValue = db.getColPreference("AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
		request.setAttribute("responseText", prefValue);
		return "../responsePage";
	}
	@ResponseBody
	@PostMapping("/mapping/getAllStateDetails.erwin")
	public String getAllStateDetails() {
		MappingHelper mHelper = new MappingHelper();
		return mHelper.getAllStateDetails().toString();
		
	}
	
	/*
	 * 
	 * Desc: Updates the state of the selected maps with the selected
	 * state and the reason for changing the state.
	 * 
	 * Params: Current state, reason, List of Map IDs.
	 */

	@PostMapping("/mapping/updateMapStateName.erwin")
	public String updateMapStateName() {
		try {
			if(!"POST".equals(this.request.getMethod())){
				throw new Exception("");
			}
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String userId = userDetails.getUserId();
			String projID = this.request.getParameter("projectId");
			String mapIds = this.request.getParameter("mapIds");
			String mapStateId = this.request.getParameter("state");
			String mapStateReason = this.request.getParameter("checkedValue");
			String subId = this.request.getParameter("subjectId");

			boolean updateResult = new MappingHelper().updateMapStateName(projID, subId, mapIds, mapStateId,
				mapStateReason, userId);
			
			this.request.setAttribute("responseText", updateResult);
			return "../responsePage";
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	@GetMapping("/mappingETLPreview.erwin")
	public String mappingETLPreview() {		
		String mapId = (String)request.getParameter("mapId");
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		int previewRecordCount = Integer.parseInt(request.getParameter("previewRecordCount"));
		new DatabaseUtilDAO().insertORUpdateUserPreference(userDetails.getUserId(), "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE", previewRecordCount + "");
		MappingHelper mappingHelper=new MappingHelper();
		HashMap map=mappingHelper.getMappingPreview(Integer.parseInt(mapId),previewRecordCount);
		for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry mapEntry=(Map.Entry)iterator.next();
			String key=(String) mapEntry.getKey();
			if(key!=null && "coltypes".equalsIgnoreCase(key)){
				String value=(String) mapEntry.getValue();
				if(value!=null){
				value=value.replace("ed", "ro");
				}
				map.put(key, value);		
			}
			if(key!=null && "data".equals(key)){
				request.setAttribute(key,InputSanitizer.sanitize((String)map.get(key)));
			}else{
				request.setAttribute(key,map.get(key));
			}
		}
		return "/MappingETLPreview";		
	}

	
	/* Language Settings */
	public String loadLanguageSettingsGrid() {
		try {
			String jsonObj = request.getParameter("id");
			LanguageSettingsHelper languageSettingsHelper=new LanguageSettingsHelper();
			String buffer = languageSettingsHelper.loadLanguageSettingsGrid(jsonObj);
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.print(buffer);
			return null;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	} 

	@ResponseBody
	@GetMapping("/mapping/loadAllLanguageSettingsGrid.erwin")
	public String loadAllLanguageSettingsGrid() {
		LanguageSettingsHelper languageSettingsHelper=new LanguageSettingsHelper();
		String buffer = languageSettingsHelper.loadAllLanguageSettingsGrid();
		return buffer;
	}
	
	public String loadAllLanguageSettingsGridBUP() {
		try {
			LanguageSettingsHelper languageSettingsHelper=new LanguageSettingsHelper();
			response.setContentType("text/xml");
			PrintWriter out = response.getWriter();
			out.print(languageSettingsHelper.loadAllLanguageSettingsGridBUP());
			return null;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	} 
	@PostMapping("/mapping/updateLangProperties.erwin")
	public String updateLangProperties() {
		try {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			String langChangedJSONObj = request.getParameter("langChangedJSONObj");
			langChangedJSONObj = URLDecoder.decode(langChangedJSONObj, ApplicationConstants.CHARACTER_SET_ENCODING.toString());
			boolean bumpVersion = new MappingHelper().updateLangProperties( langChangedJSONObj);
			if(bumpVersion) {
				BasicNode bNode = new BasicNode(Node.NodeType.LANGUAGE_KEY, -1);
				EventsManager evm = EventsManager.getInstance();
				EventFilterBuilder filterBuilder =	EventFilterBuilder.create();
				filterBuilder.eventType = EventUtil.EventType.UPDATE;
				filterBuilder.node = bNode;
				filterBuilder.name = userDetails.getUserId();
				evm.handleRequest(filterBuilder);
			}
			request.setAttribute("responseText", "");
			return "../responsePage";
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public String endToEndMappingLineage() {
		try {
			String srcNodeName = request.getParameter("srcNodeName");
			String srcProjectId = request.getParameter("projectId");
			String srcSubjectId = request.getParameter("subjectId");
			String srcMapId = request.getParameter("mapId");
			String tgtNodeName = request.getParameter("tgtNodeName");
			String tgtProjectId = request.getParameter("tgtProjectId");
			String tgtSubjectId = request.getParameter("tgtSubjectId");
			String tgtMapId = request.getParameter("tgtMapId");
			String filteringField = request.getParameter("filteringField")==null?"":request.getParameter("filteringField");
			
			MappingHelper mappingHelper=new MappingHelper();
			DatabaseUtilDAO dbUtilDAO=new DatabaseUtilDAO();
			String columnPreferences= dbUtilDAO.getColPreference("ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
			if(columnPreferences==null || "".equals(columnPreferences)){
				columnPreferences="Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,"
						+ "SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,"
						+ "TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,"
						+ "TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,"
						+ "SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,"
						+ "SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,"
						+ "SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,"
						+ "SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,"
						+ "SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,"
						+ "SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,"
						+ "SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,"
						+ "SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,"
						+ "SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,"
						+ "SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,"
						+ "SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,"
						+ "SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,"
						+ "TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,"
						+ "TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,"
						+ "TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,"
						+ "TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,"
						+ "TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,"
						+ "TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,"
						+ "TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,"
						+ "TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,"
						+ "TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,"
						+ "TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,"
						+ "TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,"
						+ "TargetUserDefined49:90,TargetUserDefined50:90";
			}
			String mappingSummaryColWidth=dbUtilDAO.getColPreference("ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_"+((UserDetails) session.getAttribute("userDetails")).getUserId());
			if(mappingSummaryColWidth==null || "".equals(mappingSummaryColWidth)){
				mappingSummaryColWidth="Sno:30,ProjectName:80,MapId:50,MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";
			}
			String buffer = mappingHelper.loadEndToEndMappingSummaryGridXml(srcNodeName, srcProjectId, srcSubjectId, srcMapId,
					 tgtNodeName, tgtProjectId, tgtSubjectId, tgtMapId, columnPreferences,mappingSummaryColWidth,filteringField);
			response.setContentType("application/xml");
			response.getWriter().write(ESAPI.encoder().encodeForJavaScript(buffer));
			return null;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

}
