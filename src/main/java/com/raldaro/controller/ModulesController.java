/*
 * Returns view names for the system manager, action center, asset discovery and error pages, and
 * fills the request attributes those views read. systemManager loads the user's application
 * settings into the session's user details, and loads the "MM" code-generation templates. It then
 * echoes each optional query parameter back after sanitizing it. discoverAssetsManager prefers a
 * one-shot "data" value left in the session. Otherwise it builds a JSON object from the data
 * parameter and an object id taken from the request or from one-shot session attributes.
 */
package com.raldaro.controller;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.LanguageUtil;
import com.security.InputSanitizer;
import com.security.CodeAutomationTemplateDao;
import com.security.BaseSecureController;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/*
 * This Controller is responsible to navigate user to System Manager, My Action Center, Discover Assets and error pages
 */
@Controller
public class ModulesController  extends BaseSecureController{

    private static final Logger logger = LogManager.getLogger(ModulesController.class);

	@GetMapping(value="/systemManager.erwin" )
	public String systemManager(@RequestParam(name="shareNodeId",required=false) String shareNodeId,
			@RequestParam(name="operation",required=false) String operation,
			@RequestParam(name="objectId",required=false) String objectId,
			@RequestParam(name="objectTypeId",required=false) String objectTypeId,
			@RequestParam(name="mdObjId",required=false) String mdObjId,
			@RequestParam(name="mdObjTypeId",required=false) String mdObjTypeId) {
		
		// userDetails is not null-checked; a session without it fails with NullPointerException on
		// the next line.
		UserDetails userDetails = (UserDetails)session.getAttribute("userDetails");
		//load ApplicationSettings
		DatabaseUtilDAO  dbUtil = new DatabaseUtilDAO();
		// The settings are attached to the UserDetails object held in the session, so later
		// requests on the same session see them.
		userDetails.setAppSettingsVo(dbUtil.getApplicationSettings(userDetails.getUserId()));
		
		// load the code generation templates of the MM module
		CodeAutomationTemplateDao codeGenTempDao = new CodeAutomationTemplateDao();
		Map codeGenTempMap = codeGenTempDao.loadCodeAutomationTemplates("MM");
		request.setAttribute("systemCodeGenTemphMap", codeGenTempMap);
		
		request.setAttribute("operation", sanitizeParam(operation));
		request.setAttribute("objectId", sanitizeParam(objectId));
		request.setAttribute("objectTypeId", sanitizeParam(objectTypeId));
		request.setAttribute("mdObjId", sanitizeParam(mdObjId));
		request.setAttribute("mdObjTypeId", sanitizeParam(mdObjTypeId));
		request.setAttribute("shareNodeId", sanitizeParam(shareNodeId));
		return "SystemManager";
	}

	/**
	 * Null stays null, so an absent parameter yields a null attribute instead of being passed to
	 * the sanitizer.
	 */
	private static String sanitizeParam(String value) {
		return value == null ? null : InputSanitizer.sanitize(value);
	}
	
	@GetMapping(value="/myactioncenter.erwin")
	public String myActionCenter(@RequestParam(name="tabFilter",required=false) String tabFilter) {
		request.setAttribute("tabFilter", sanitizeParam(tabFilter));
		return "/DiscoverAssets/MyActionCenter";
	}
	
	@GetMapping(value = "/discoverAssets.erwin")
	public String discoverAssetsManager(HttpServletRequest request,@RequestParam(name = "data",required = false) String data) {
		Object discoveryInfo = session.getAttribute("data");
		
		// A session "data" value is consumed once: it is copied to the request, then cleared, so
		// the next visit builds fresh data.
		if(discoveryInfo != null){
			request.setAttribute("data", discoveryInfo);
			session.setAttribute("data",null);
		}else{
			String objectId = request.getParameter("objectId");
			String objectTypeId = request.getParameter("objectTypeId");
			// When objectId is absent from the query, both ids are taken from the session and
			// removed there. Any objectTypeId in the query is discarded in this case.
			if (objectId == null) {
				objectId = (String) session.getAttribute("objectId");
				objectTypeId = (String) session.getAttribute("objectTypeId");
				session.removeAttribute("objectId");
				session.removeAttribute("objectTypeId");
			}
			JSONObject dataJson = null;
			if (data == null) {
				dataJson = new JSONObject();
			} else {
				// Malformed data makes the JSONObject constructor throw JSONException, which is
				// not caught here.
				dataJson = new JSONObject(data);
			}
			// The ids override same-named keys in data. For example, data {"a":1} with objectId
			// "7" and objectTypeId "3" gives {"a":1,"objectId":"7","objectTypeId":"3"}. A null id
			// removes its key instead.
			dataJson.put("objectId", objectId);
			dataJson.put("objectTypeId", objectTypeId);
			data = dataJson.toString();
			// Only data built in this branch is sanitized; the session value in the other branch
			// is passed on as stored.
			request.setAttribute("data",InputSanitizer.sanitize(data));
		}
		
		return "/DiscoverAssets/DiscoverAssets";
		}
	
 	@GetMapping(value="/transformationErrorPage.erwin" )
	public String errorPage() {
		try {
			// getSession(false) never creates a session. Any failure here is logged, and the error
			// view is still returned.
			request.setAttribute("List", LanguageUtil.getLangPropertyescapeHtmlChars(request.getSession(false), "com.ads.mm.stb.alert.userpermissionmsg"));
	        request.setAttribute("preview", "default");
		} catch (Exception e) {
			logger.error("Exception at getToolTip Method - {}",e.getMessage());
		}
		return "Errorpage";
	}
}
