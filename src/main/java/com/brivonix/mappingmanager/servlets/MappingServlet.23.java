package com.brivonix.mappingmanager.servlets;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.ads.forms.MappingManagerForm;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.raldaro.events.EventsManager;
import com.security.AuditTrail;
import com.security.BaseSecureController;
import com.security.EventFilterBuilder;
import com.security.LineageGraphEngine;
import com.security.MappingService;
import com.security.MindMapUserContext;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.owasp.encoder.Encode;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.client.RestClientException;

@Controller
public class MappingServlet extends BaseSecureController {
	private MappingManagerForm mappingManagerForm;
	private static Logger logger4 = LogManager.getLogger( MappingServlet.class.getName() );
	
	
	@GetMapping("/mapping/loadSyncStatisticsGrid.erwin")
	public String loadSyncStatisticsGrid() {		
		String lastSyncTime = DatabaseUtil.getAppPreferences("LAST_MAPPING_LINEAGE_SYNC_TIME");
    	request.setAttribute("lastSyncTime", DateFormatUtil.getFormattedDate(lastSyncTime.substring(0, lastSyncTime.lastIndexOf("."))));		
		MappingHelper helper = new MappingHelper();
		MappingService service = new MappingService(helper.userDetails);
		List statistics = service.getSyncStatistics();		
		request.setAttribute("statisticsDetails", statistics);
		System.out.println(request.getAttribute("statisticsDetails"));				
		return "../syncStatisticsGrid";		
	}
	@PostMapping("/mapping/hardResetLineage.erwin")
	@ResponseBody
	public void hardResetLineage() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		AuditTrail.resetLineageData(userDetails);
	}
	
	
	@PostMapping("/mapping/syncLineage.erwin")
	@ResponseBody
	public String syncLineage() {
		try {
			UserDetails userDetails=(UserDetails) session.getAttribute("userDetails");
			AuditTrail.runLineageSync(0, userDetails);
			return "true";
		} catch (RestClientException e) {
			logger4.error("Exception occured in method: syncLineage()"+e);
			return "false";
		}
	}
	
	
	@PostMapping("/mapping/syncMetadataToLineageGraph.erwin")
	@ResponseBody
	public void syncMetadataToLineageGraph() {
		LineageGraphEngine.reloadLineageNodesArray2();
	}
	

	@PostMapping("/mapping/getLineageMetadataSyncStatus.erwin")
	@ResponseBody
	@SneakyThrows
	public void getLineageMetadataSyncStatus() {	
		response.getWriter().write(LineageGraphEngine.getSyncStatus());
	}
	
	@GetMapping("/mapping/loadSyncHistoryGrid.erwin")
	public String loadSyncHistoryGrid() {		
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MappingHelper helper = new MappingHelper(userDetails);
		MappingService service = new MappingService(helper.userDetails);
		List syncHistory = service.getSyncHistory();		
		request.setAttribute("historyDetails", syncHistory);
		return "../syncHistoryGrid";		
	}
	
	@PostMapping("/mapping/checkSelectSQLStmt.erwin")
	public String checkSelectSQLStmt() {
		String sql = request.getParameter("sql");
		boolean isVaidSql = false;
		if(StringUtils.isNotBlank(sql))
			isVaidSql = ApplicationUtil.validateForSelectQuery(sql);
		request.setAttribute("responseText", isVaidSql);
		return "../responsePage";
	}
	
	
	
	public String insertOrUpdateUserSettings() {
		JSONObject userPrefs = new JSONObject(request.getParameter("userPreferences"));
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		MindMapUserContext context = new MindMapUserContext(userDetails);
		context.savePreferences(userPrefs);
		return null;
	}
	
	@SneakyThrows
	public String getLineageUserSettings() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO dbUtilDAO = new DatabaseUtilDAO();
		JSONObject userPreferences = 
				dbUtilDAO.getUserPreferences(Arrays.asList("SYSTEM_LINEAGE_VIEW_OVERVIEW", 
																	"ENVIRONMENT_LINEAGE_VIEW_OVERVIEW", 
																	"TABLE_LINEAGE_VIEW_OVERVIEW", 
																	"SYSTEM_LINEAGE_VIEW_OVERVIEW",
																	"SYSTEM_LINEAGE_EXPAND_VIEW",
																	"ENVIRONMENT_LINEAGE_EXPAND_VIEW",
																	"TABLE_LINEAGE_EXPAND_VIEW",
																	"COLUMN_LINEAGE_EXPAND_VIEW"),
												    userId);
		
		try(PrintWriter printWriter = response.getWriter()) {
			response.setContentType("application/json");
			printWriter.print(userPreferences);
		}
		
		return null;
	}
	
	@PostMapping("/mapping/saveDataLineageLinksThresholdValue.erwin")
	@ResponseBody
	public void saveDataLineageLinksThresholdValue(@RequestParam(name = "type") String type) {
		if ("save".equalsIgnoreCase(type)) {
			UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
			
			String linksThreshold = request.getParameter("LINEAGE_LINKS_THRESHOLD");
			String isOverviewLineage = request.getParameter("IS_OVERVIEW_LINEAGE");
	
			DatabaseUtil.setAppPreference("LINEAGE_LINKS_THRESHOLD", linksThreshold);
			DatabaseUtil.setAppPreference("IS_OVERVIEW_LINEAGE", String.valueOf("1".equals(isOverviewLineage)));
			
			// Update the cached values in ApplicationConstants too
			ApplicationConstants.LINEAGE_LINKS_THRESHOLD = Integer.parseInt(DatabaseUtil.getAppPreferences("LINEAGE_LINKS_THRESHOLD"));
			ApplicationConstants.IS_OVERVIEW_LINEAGE = Boolean.parseBoolean(DatabaseUtil.getAppPreferences("IS_OVERVIEW_LINEAGE"));	
			
			BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
			JSONObject userData = new JSONObject();
			JSONObject dataLineageSettings = new JSONObject();
			dataLineageSettings.put("linksThreshold", ApplicationConstants.LINEAGE_LINKS_THRESHOLD);
			dataLineageSettings.put("isOverviewLineage", ApplicationConstants.IS_OVERVIEW_LINEAGE);
			userData.put("DATA_LINEAGE_SETTINGS", dataLineageSettings);
			node.setUserData(userData.toString());
			EventsManager.getInstance().handleRequest(
					EventFilterBuilder
					.create()
					.eventType(EventUtil.EventType.UPDATE)
					.node(node)
					.name(userDetails.getUserId())
			);
		}
	}
	
	@PostMapping("/mapping/getDataLineageLinksThresholdValue.erwin")
	@ResponseBody
	@SneakyThrows
	public void getDataLineageLinksThresholdValue() {			
		response.getWriter().write(Encode.forHtml(DatabaseUtil.getAppPreferences("LINEAGE_LINKS_THRESHOLD") + "`" + DatabaseUtil.getAppPreferences("IS_OVERVIEW_LINEAGE")));
	}
	
	@PostMapping(value="/appurl.erwin")
	public String getApplicationURL() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String accessStatus = DatabaseUtil.getAppPreferences("EXTERNAL_LINK_ACCESS");
		JSONObject jsonObject = new JSONObject(accessStatus);
		jsonObject.put("url", ApplicationUtil.APPLICATION_BASE_URL);
		jsonObject.put("message", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.mm.stb.externalurlmessage"));
		request.setAttribute("responseText", jsonObject.toString());
		return "/responsePage";
	}
	
	@PostMapping("/mapping/getLineageNodeChildren.erwin")
	@ResponseBody
	public String getModelDataOnLineageNodeExpand() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String user = userDetails.getUserId();
		String startNode = ApplicationUtil.escapeHtmlChars(request.getParameter("startNode"));
		String filterKey = ApplicationUtil.escapeHtmlChars(request.getParameter("filterKey"));
		String lineageType = request.getParameter("lineageType");
		String projIds = request.getParameter("projIds");
		String inLinks = request.getParameter("inLinks");
		String outLinks = request.getParameter("outLinks");
		String parentLevel = request.getParameter("parentLevel");
		boolean isPropertiesRequired = Boolean.parseBoolean(request.getParameter("isPropertiesRequired"));
		String level = request.getParameter("level");
		String isOverviewLineageparam = request.getParameter("isOverviewLineage");
		boolean isOverviewLineage = Objects.isNull(isOverviewLineageparam) ? ApplicationConstants.IS_OVERVIEW_LINEAGE : "true".equalsIgnoreCase(isOverviewLineageparam);
		int lineageLinksCount = Integer.parseInt(request.getParameter("lineageLinksCount"));
		
		JSONObject details = new JSONObject();
		if (!AppSecurity.isPermitted("com.ads.master", (UserDetails)session.getAttribute("userDetails"))) {
			ProjectHelper ph = new ProjectHelper();
			var projectIdVO = ph.getProjectAssignmentsByUser(user);	
			List<String> sessionProjectIdList = StringUtils.isNotBlank(projIds) ? Arrays.asList(projIds.split(",")) : new ArrayList<String>();								
			List<String> projectIdList = null;
			if(sessionProjectIdList.isEmpty()) {
				projectIdList = projectIdVO.stream().map(obj -> String.valueOf(obj.getObjectId())).collect(Collectors.toList());
			}else {
				projectIdList = projectIdVO.stream().map(obj -> String.valueOf(obj.getObjectId())).filter(obj -> sessionProjectIdList.contains(obj)).collect(Collectors.toList());
			}	
			projIds = String.join(",", projectIdList);
			if(StringUtils.isBlank(projIds)) {
				String locale = userDetails == null ? "English_en_US" : userDetails.getLanguage();
				String userPermissionMsg = LanguageUtil.getLangProperty(locale, "com.ads.mm.stb.alert.userpermissionmsg");
				JSONObject response = new JSONObject();
				response.put("hasNoAccess", true);
				response.put("userPermissionMsg", userPermissionMsg);
				return response.toString();						
			}
		}
		
		details.put("type", APIConstants.LineageType.values()[Integer.parseInt(lineageType) - 1]);
		details.put("projIds", projIds);
		details.put("startNode", startNode);
		details.put("filterKey", filterKey);
		details.put("inLinks", inLinks);
		details.put("outLinks", outLinks);
		details.put("parentLevel", parentLevel);
		details.put("level", level);
		details.put("isPropertiesRequired", isPropertiesRequired);
		details.put("isOverviewLineage", isOverviewLineage);
		details.put("lineageLinksCount", lineageLinksCount);
		
		MappingHelper helper = new MappingHelper(userDetails);
		boolean hasPartialLineage = AuditTrail.hasPartialLineage();
		MappingSpecDao dao = new MappingSpecDao(helper.userDetails);
		JSONObject result = dao.getModelDataOnLineageNodeExpand(details);
		
		if(result.has("restClientError") && result.getBoolean("restClientError")) {
			result.put("restClientErrorMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.masternodeisdown"));
		}
		if(hasPartialLineage) {
			result.put("syncStatusMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.jobsrunningpartiallineageexists"));
		}
		
		StringWriter writer = new StringWriter();
		result.write(writer);
		return writer.toString();
	}
	
	@PostMapping(value="mapping/getMDObjectIdsList.erwin")
	public String getMDObjectIdsList() {
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String systemName = ApplicationUtil.escapeHtmlChars(request.getParameter("systemName"));
		String environmentName = ApplicationUtil.escapeHtmlChars(request.getParameter("environmentName"));
		String tableName = ApplicationUtil.escapeHtmlChars(request.getParameter("tableName"));
		String columnName = ApplicationUtil.escapeHtmlChars(request.getParameter("columnName"));
		String table = ApplicationUtil.escapeHtmlChars(request.getParameter("actualTableName"));
		String level = request.getParameter("level");

		MappingHelper helper = new MappingHelper(userDetails);
		request.setAttribute("responseText", helper.getNodeProperties(systemName, environmentName, tableName, columnName, table, level));
		return "../responsePage";
	}
	
	@PostMapping("mapping/getShareMapDetails.erwin")
	public String getShareMapDetails(@RequestParam(name = "mapId") String id) {
		request.setAttribute("responseText", new MappingHelper().getShareMapParams(id));
		return "../responsePage";
	}
	
	@PostMapping("/mapping/getConnectedNodeKeys.erwin")
	@ResponseBody
	public String getConnectedNodeKeys() {
		
		StringWriter writer = new StringWriter();
		JSONObject details = new JSONObject();
		try {
			details.put("type", APIConstants.LineageType.values()[Integer.parseInt(request.getParameter("lineageType")) - 1]);
			details.put("projIds", request.getParameter("projIds"));
			details.put("startNode", ApplicationUtil.escapeHtmlChars(request.getParameter("startNode")));
			details.put("filterKey", ApplicationUtil.escapeHtmlChars(request.getParameter("filterKey")));
			details.put("level", request.getParameter("level"));
			JSONArray result = new MappingHelper().toJsonArray(details);
			result.write(writer);
		}catch(RestClientException rce) {
			logger4.error("Exception occured in method: getConnectedNodeKeys()"+rce);

			details.put("restClientError", true);
			details.put("restClientErrorMessage", LanguageUtil.getLangProperty(session, "com.ads.component.lineage.masternodeisdown"));
			details.write(writer);
		}
		return writer.toString();		
	}

	@PostMapping("/mapping/isLineageSyncRunning.erwin")
	@ResponseBody
	@SneakyThrows
	public void isLineageSyncRunning() {
		String result = "success`";
		try {
			Boolean checkSecurityState = new MappingHelper().checkSecurityState();
			result += checkSecurityState;
		}catch(RestClientException exception) {
			logger4.error("Exception occured in method: isLineageSyncRunning()"+exception);

			result="failure`restClientError";
		}
		response.getWriter().write(result);
	}
	@PostMapping("/setLineageSwitchViewPreference.erwin")
    @ResponseBody
    public void setLineageSwitchViewPreference(){
        String prefName=request.getParameter("prefName");
        String prefVal=request.getParameter("prefVal");
        String userId= ((UserDetails)session.getAttribute("userDetails")).getUserId();
        DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
        try{
            JSONObject jsonPreferences= null;
            String prefs=databaseUtilDAO.getUserPreference(userId, "LINEAGE_EXPAND_VIEWS");
            if(ApplicationUtil.isNullOrEmpty(prefs)) {
            	jsonPreferences = new JSONObject();
            }
            else {
            	jsonPreferences = new JSONObject(prefs);
            }
            jsonPreferences.put(prefName, prefVal);
            databaseUtilDAO.insertORUpdateUserPreference(userId,"LINEAGE_EXPAND_VIEWS",jsonPreferences.toString());
        }catch (Exception e){
            MappingServlet.logger4.error("Exception occured in method: setLineageSwitchViewPreference()",e);
        }
    }
	

}
