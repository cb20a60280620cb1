/*
 * Prepares the table and column gap analysis viewers. Each handler reads its request parameters,
 * narrows the requested project ids to those the user may see, resolves them to names, stores
 * everything as request attributes and forwards to the matching viewer with the CSRF token
 * appended. Project filtering returns the sentinel string "invalidaccess" when nothing is left,
 * and the handlers return that string as the view name.
 */
package com.brivonix.report.servlet;

import com.ads.forms.ObjectAssignmentVO;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.security.ProjectNameResolver;
import com.security.BaseSecureController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class ReportHelper extends BaseSecureController {
	
	@GetMapping("/tableGapAnalysis.erwin")
	public String tableGapAnalysis() {
		response.setContentType("text/html;charset=UTF-8");

		 String mapids = request.getParameter("mapids");
	     String projectids = request.getParameter("projectids");
	     String systemId = request.getParameter("systemId");
	     String systemName = request.getParameter("systemName");
	     String envName = request.getParameter("envName");
	     String tableName = request.getParameter("tableName");
	     String columnName = request.getParameter("columnName");
	     String objectName = request.getParameter("objectName");
	     // Filtering runs before name resolution, so only authorized ids reach the resolver and
	     // the report attributes.
	     String projectIds = filterAuthorizedProjectIds(projectids, (UserDetails) session.getAttribute("userDetails"));
	     // Read now so the token can be appended to the forward URL under its own parameter name.
	     CsrfToken csrfToken = (CsrfToken) request.getAttribute("_csrf");
		if("invalidaccess".equals(projectIds)){
			return "invalidaccess";
		}

		String selProjectStr;
		// If name resolution fails, the error is logged and rethrown, so the viewer is never reached
		// without the report attributes set.
		try {
			ProjectNameResolver projectNameResolver = new ProjectNameResolver();
			// A result of length zero or one skips the trim below, so a lone character is never
			// cut off.
			selProjectStr= projectNameResolver.resolveProjectNames(projectIds);

			// drop the trailing separator
			if (selProjectStr.length() > 1) {
				selProjectStr =selProjectStr. substring(0, selProjectStr.length() - 1);
			}
			request.setAttribute("reportName",
					"REPORTTABLEGAPANALYSISMAINREPORT");
			request.setAttribute("systemId", systemId);
			request.setAttribute("systemName", systemName);
			request.setAttribute("mapids", mapids);
			request.setAttribute("envName", envName);
			request.setAttribute("tableName", tableName);
			request.setAttribute("columnName", columnName);
			request.setAttribute("projectNames", selProjectStr);
			// These attributes reach the viewer because a forward reuses the same request object.
			request.setAttribute("USE_ATTRIBUTES", "true");
			request.setAttribute("objectName", objectName);
		}
		catch (Exception e) {
			LogManager.getLogger(ReportHelper.class.getName()).error("Exception in tableGapAnalysis Method report" + e.getMessage(), e);
			throw new IllegalStateException("Unable to prepare table gap analysis report", e);

		}
	return "forward:/viewReportTableGapAnalysis.erwin?"+csrfToken.getParameterName()+"="+csrfToken.getToken();
	}

	@GetMapping("/columnGapAnalysis.erwin")
	public String columnGapAnalysis() {
		response.setContentType("text/html;charset=UTF-8");

		String mapids = request.getParameter("mapids");
	     String projectids = request.getParameter("projectids");
	     String systemId = request.getParameter("systemId");
	     String systemName = request.getParameter("systemName");
	     String envName = request.getParameter("envName");
	     String tableName = request.getParameter("tableName");
	     String columnName = request.getParameter("columnName");
	     String tableOrColumnName = request.getParameter("tableOrColumnName");

	     String projectIds = filterAuthorizedProjectIds(projectids, (UserDetails) session.getAttribute("userDetails"));
	     CsrfToken csrfToken = (CsrfToken) request.getAttribute("_csrf");
		if("invalidaccess".equals(projectIds)){
			return "invalidaccess";
		}

		String selProjectStr;
		try {
			ProjectNameResolver projectNameResolver = new ProjectNameResolver();
			selProjectStr= projectNameResolver.resolveProjectNames(projectIds);

			// drop the trailing separator
			if (selProjectStr.length() > 1) {
				selProjectStr =selProjectStr. substring(0, selProjectStr.length() - 1);
			}
			request.setAttribute("reportName",
					"REPORTCOLUMNGAPANALYSISMAINREPORT");
			request.setAttribute("systemId", systemId);
			request.setAttribute("systemName", systemName);
			request.setAttribute("mapids", mapids);
			request.setAttribute("envName", envName);
			request.setAttribute("tableName", tableName);
			request.setAttribute("columnName", columnName);
			request.setAttribute("projectNames", selProjectStr);
			request.setAttribute("USE_ATTRIBUTES", "true");
			request.setAttribute("tableOrColumnName", tableOrColumnName);
		}
		catch (Exception e) {
			LogManager.getLogger(ReportHelper.class.getName()).error("Exception in columnGapAnalysis Method report" + e.getMessage(), e);
			throw new IllegalStateException("Unable to prepare column gap analysis report", e);

		}
		
	return "forward:viewReportColumnGapAnalysis.erwin?"+csrfToken.getParameterName()+"="+csrfToken.getToken();
	}

	// Restricts the selected project ids to those assigned to the user; masters get the selection unchanged
	private String filterAuthorizedProjectIds(String selectedIds, UserDetails ud) {
		String filteredIds;
		// Masters return before the blank check, so an empty or missing selection from a master is
		// passed through rather than turned into invalidaccess.
		if (AppSecurity.isPermitted("com.ads.master", ud)){
			return selectedIds;	
		}
		else {   
			String userId = ud.getUserId();
		 	 ProjectHelper ph = new ProjectHelper();
		  	 List<ObjectAssignmentVO> assignedProjects = ph.getProjectAssignmentsByUser(userId);
			 // Ids are split on commas without trimming: a selection of "5, 9" holds "5" and " 9",
			 // and only 5 can match an assigned id.
			 List<String> selectedUserIds = (StringUtils.isNotBlank(selectedIds) ?Arrays.asList(selectedIds.split(","))
		  			  : new ArrayList<String>());
		     List<String> authorizedIds;
		  	  // No selection yields every assigned project. Otherwise assigned ids are kept in
		  	  // assignment order when they appear in the selection; for example, assigned 3, 5, 9
		  	  // with selection "9,5,7" gives "5,9", and 7 is dropped as unassigned.
		  	  if(selectedUserIds.isEmpty()) {
				    authorizedIds = assignedProjects.stream().map((vo) -> String.valueOf(vo.getObjectId())).collect(Collectors.toList());
			    } else {
				   authorizedIds = assignedProjects.stream().map((vo) -> String.valueOf(vo.getObjectId())).filter((id) -> {
				        return selectedUserIds.contains(id);
				        }).collect(Collectors.toList());
			     }
		  	    filteredIds = String.join(",", authorizedIds);
		}
		// An empty result sets webResponseType to HTML and returns the sentinel that both handlers
		// compare against.
		if (StringUtils.isBlank(filteredIds)) {
			request.setAttribute("webResponseType", ApplicationConstants.WebResponseType.HTML.name());
			return "invalidaccess";
		 } else {
			return filteredIds;
		 }
	}
}
