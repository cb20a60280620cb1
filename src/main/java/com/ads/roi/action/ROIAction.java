/*
 * Spring MVC controller for a statistics dashboard. One GET handler returns a view name to render
 * the page, and the rest answer data requests by passing their raw request parameters to the
 * injected ROIHelper. Handlers that get an org.json object from the helper return its toString()
 * as the body, while those that get Java maps or lists return them for Spring to serialize. Date
 * parameters are passed through as strings without parsing or checks here.
 */
package com.ads.roi.action;

import com.ads.roi.helper.ROIHelper;
import com.ads.roi.vo.DatasourceDetails;
import com.ads.roi.vo.RoleAssignment;
import com.ads.roi.vo.UserLoginActivity;
import com.security.BaseSecureController;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ROIAction extends BaseSecureController {
	/**
	 * Every data handler delegates to this helper and keeps no state of its own.
	 */
	@Autowired
	private ROIHelper roiHelper;
	
	@GetMapping("/platformDashboard.erwin")
	public String roiDashboard() {
		// With no @ResponseBody this string is a logical view name for the view resolver, not the
		// response body.
		return "ROIDashboard/ROIDashboard";	
	}
	
	@ResponseBody
	@GetMapping("/roi/getUsageStats.erwin")
	public String getUsageStats(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate) {
		// The helper fills the JSON object for all dashboard sections using one pooled connection;
		// toString() turns it into the JSON text sent back.
		return roiHelper.getUsageStats(fromDate, toDate).toString();
	}
	
	@ResponseBody
	@GetMapping("/roi/getUserCreationStats.erwin")
	public String getUserCreationStats(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate) {
		// The path says user creation, but it returns the four user and role count cards built by
		// getRSMStats.
		return roiHelper.getRSMStats(fromDate, toDate).toString();
	}
	
	@ResponseBody
	@GetMapping("/roi/getActiveUsersStats.erwin")
	public Map<String, List<UserLoginActivity>> getActiveUsersStats(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate, @RequestParam(name="count") int count) {
		// count is passed through as given; in the helper a count of zero or less returns every
		// active user instead of none.
		return roiHelper.getActiveUsersStats(fromDate, toDate, count);
	}
	
	@ResponseBody
	@GetMapping("/roi/getInActiveUsersStats.erwin")
	public Map<String, List<UserLoginActivity>> getInActiveUsersStats(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate, @RequestParam(name="count") int count) {
		return roiHelper.getInActiveUsersStats(fromDate, toDate, count);
	}
	
	@ResponseBody
	@GetMapping("/roi/getRolesAssignmentsCount.erwin")
	public Map<String, List<RoleAssignment>> getRolesAssignmentsCount(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate, @RequestParam(name="count") int count) {
		// The same zero-or-less-means-all rule applies, and the list comes back wrapped under the
		// key ROLES_STATS.
		return roiHelper.getRolesAssignmentsCount(fromDate, toDate, count);
	}
	
	@ResponseBody
	@GetMapping("/roi/getDatasourceStats.erwin")
	public String getDatasourceStats(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate) {
		return roiHelper.getDatasourceStats(fromDate, toDate).toString();
	}
	
	@ResponseBody
	@GetMapping("/roi/getCreatedDatasources.erwin")
	public List<DatasourceDetails> getCreatedDatasources(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate, @RequestParam(name="envType",required=false) String envType) {
		// envType is optional, so the helper receives null when the request leaves it out.
		return roiHelper.getCreatedDatasources(fromDate, toDate, envType);
	}
	
	@ResponseBody
	@GetMapping("/roi/getRefreshedDatasources.erwin")
	public List<DatasourceDetails> getRefreshedDatasources(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate, @RequestParam(name="envType",required=false) String envType) {
		return roiHelper.getRefreshedDatasources(fromDate, toDate, envType);
	}
	
	@ResponseBody
	@GetMapping("/roi/getOtherStats.erwin")
	public String getOtherStats(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate) {
		return roiHelper.getOtherStats(fromDate, toDate).toString();
	}
	
	@ResponseBody
	@GetMapping("/roi/loadTopDomainsAndCreationTrendData.erwin")
	public String loadTopDomainsAndCreationTrendData(@RequestParam(name="objectTypeId") String objectTypeId, @RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate,
			@RequestParam(name="count") int count) {
		// Both values in the returned object are themselves JSON strings, so a client has to parse
		// CREATION_TREND and TOP_DOMAINS a second time.
		return roiHelper.loadTopDomainsAndCreationTrendData(objectTypeId, fromDate, toDate, count).toString();
	}
	
	@ResponseBody
	@GetMapping("/roi/getBGMOrDMPCounts.erwin")
	public String getBGMOrDMPCounts(@RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate, @RequestParam(name="moduleIds") String moduleIds) {
		// moduleIds goes to the DAO as a single unparsed string.
		return roiHelper.getBGMOrDMPCounts(fromDate, toDate, moduleIds).toString();
	}
	
	@ResponseBody
	@GetMapping("/roi/getCategories.erwin")
	public String getCategories(@RequestParam(name="categoryTypeId") String categoryTypeId, @RequestParam(name="fromDate") String fromDate, @RequestParam(name="toDate") String toDate) {
		// categoryTypeId goes to the helper's moduleId parameter.
		return roiHelper.getCategories(categoryTypeId, fromDate, toDate).toString();
	}
}
