/*
 * Global search across projects, releases and release objects. doGlobalSearch sanitizes the search
 * string, reads the search option from the filterOptions JSON, runs the three searches, and stores
 * each result list in the session. The three getters read one of those lists back from the session
 * and tag it with a result type for a shared results view. doGlobalSearch must therefore run
 * earlier in the same session, or the getters receive null lists.
 */
package com.cs.cmm.projects.action;

import com.brivonix.util.ApplicationUtil;
import com.security.BaseSecureController;
import com.security.InputSanitizer;
import com.security.ReleaseSummaryService;

import jakarta.servlet.http.HttpSession;

import java.util.List;

import org.json.JSONObject;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The Class RMGlobalSearchAction.
 *
 */
@Controller
@RequestMapping("/rmglobalsearchaction")
public class RMGlobalSearchAction extends BaseSecureController{
	
	/**
	 * Searches projects, releases and release objects for the given string and
	 * stores the results in the session.
	 * @return String
	 */
	@PostMapping(value = "/doGlobalSearch.erwin")
	public String doGlobalSearch() {
		// Sanitizing runs first and HTML escape replacement second. The searches and the echoed
		// searchString both use the converted value.
		String searchString = InputSanitizer.sanitize(request.getParameter("searchString"));
		searchString = ApplicationUtil.replaceHTMLEscapeCharacters(searchString);
		String filterOptions = request.getParameter("filterOptions");
		request.setAttribute("searchString", searchString);
		request.setAttribute("filterOptions", filterOptions);

		// filterOptions must be a JSON object with a searchoption key, or get throws
		// JSONException. String.valueOf turns a numeric option such as 1 into "1".
		JSONObject filteroptionsjson = new JSONObject(filterOptions);
		String searchOption = String.valueOf(filteroptionsjson.get("searchoption"));
		List projectSearchList = ReleaseSummaryService.searchProjects(searchString,searchOption);
		List releaseSearchList = ReleaseSummaryService.searchReleases(searchString,searchOption);
		List releaseObjectSearchList = ReleaseSummaryService.searchReleaseObjects(searchString,searchOption);

		// responseText is TRUE only when all three lists are empty, meaning nothing was found
		// anywhere.
		if(projectSearchList.isEmpty() && releaseSearchList.isEmpty() && releaseObjectSearchList.isEmpty()){
			request.setAttribute("responseText", Boolean.TRUE);
		}else{
			request.setAttribute("responseText", Boolean.FALSE);
		}
		// Each search overwrites the three session lists, so the getters always see the latest
		// search.
		session.setAttribute("rmprojectSearchList", projectSearchList);
		session.setAttribute("rmreleaseSearchList", releaseSearchList);
		session.setAttribute("rmreleaseObjectSearchList", releaseObjectSearchList);

		return "../responsePage";
	}
	
	@GetMapping("/getProjectSearchResults.erwin")
	public String getProjectSearchResults(){
		// The local session from request.getSession() shadows the inherited field.
		HttpSession session = request.getSession();
		List projectSearchList = (List)session.getAttribute("rmprojectSearchList");
		request.setAttribute("resulttype", "rmprojectsearch");
		request.setAttribute("rmprojectSearchList", projectSearchList);
		return "../pages/projects/RMGlobalSearchResult";
	}
	@GetMapping("/getReleaseSearchResults.erwin")
	public String getReleaseSearchResults(){
		HttpSession session = request.getSession();
		List releaseSearchList = (List)session.getAttribute("rmreleaseSearchList");
		// Only the resulttype tag and the attribute name change between the three getters, and all
		// of them share one results view.
		request.setAttribute("resulttype", "rmreleasesearch");
		request.setAttribute("rmreleaseSearchList", releaseSearchList);
		return "../pages/projects/RMGlobalSearchResult";
	}
	@GetMapping("/getReleaseObjectSearchResults.erwin")
	public String getReleaseObjectSearchResults(){
		HttpSession session = request.getSession();
		List releaseObjectSearchList = (List)session.getAttribute("rmreleaseObjectSearchList");
		request.setAttribute("resulttype", "rmreleaseobjectsearch");
		request.setAttribute("rmreleaseObjectSearchList", releaseObjectSearchList);
		return "../pages/projects/RMGlobalSearchResult";
	}
}
