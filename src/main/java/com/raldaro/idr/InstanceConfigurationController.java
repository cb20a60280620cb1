/*
 * Exposes HTTP endpoints under /instance that save, list, read, update, check, delete and ping
 * instance configurations, each handing the work to InstanceConfigurationService and returning its
 * result as the response body. Save and update add the user id from the UserDetails held in the
 * session under "userDetails". Delete reads that same object only to pick the language of its
 * refusal message. Delete first asks the service whether a data migrator job uses the instance and
 * deletes only when none does.
 */
package com.raldaro.idr;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.idr.helper.InstanceConfigurationService;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.security.BaseSecureController;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/instance")
public class InstanceConfigurationController extends BaseSecureController {

	@Autowired
	private InstanceConfigurationService instanceConfigurationService;

	@PostMapping("/saveInstanceConfiguration.erwin")
	@ResponseBody
	public RequestStatus saveInstanceConfiguration(@RequestBody InstanceConfiguration instanceConfiguration) {
		// The user id passed to the service comes from the session user, not from the posted
		// configuration.
		UserDetails login = (UserDetails) session.getAttribute("userDetails");
		return instanceConfigurationService.saveInstanceConfiguration(instanceConfiguration, login.getUserId());
	}

	@GetMapping("/getAllInstanceConfigurations.erwin")
	@ResponseBody
	public List<InstanceConfiguration> getAllInstanceConfigurations() {
		return instanceConfigurationService.getAllInstanceConfigurations();
	}

	@GetMapping("/getInstanceConfiguration.erwin")
	@ResponseBody
	public InstanceConfiguration getInstanceConfiguration(@RequestParam(name = "instanceId") Long instanceId) {
		return instanceConfigurationService.getInstanceConfiguration(instanceId);
	}

	@PostMapping("/updateInstanceConfiguration.erwin")
	@ResponseBody
	public RequestStatus updateInstanceConfiguration(@RequestBody InstanceConfiguration instanceConfiguration,
			@RequestParam(name = "updateType") String updateType) {
		// updateType is passed on unchanged; the service decides what it means.
		UserDetails login = (UserDetails) session.getAttribute("userDetails");
		return instanceConfigurationService.updateInstanceConfiguration(instanceConfiguration, login.getUserId(),
				updateType);
	}

	@GetMapping("/isInstanceExists.erwin")
	@ResponseBody
	public boolean isInstanceExists(@RequestParam(name = "name") String instanceName,
			@RequestParam(name = "instanceId") String instanceId) {
		RequestStatus isInstanceExists = instanceConfigurationService.isInstanceExists(instanceName, instanceId);
		// Returns true only for a non-null status that reports success, so a null status counts as
		// not existing.
		if (isInstanceExists != null && isInstanceExists.isRequestSuccess())
			return true;
		return false;
	}

	@GetMapping("/deleteInstanceConfiguration.erwin")
	@ResponseBody
	public RequestStatus deleteInstanceConfiguration(@RequestParam(name = "instanceId") Long instanceId) {
		// An instance still used by a data migrator job is kept; the service's delete runs only
		// when this check is false.
		boolean isInstanceUsedInDataMigratorJob = instanceConfigurationService
				.isInstanceUsedInDataMigratorJob(instanceId);
		if (isInstanceUsedInDataMigratorJob) {
			// The refusal text is looked up in the session user's language with HTML characters
			// escaped, and sent back in a failed RequestStatus.
			UserDetails login = (UserDetails) session.getAttribute("userDetails");
			return new RequestStatus<>(false, LanguageUtil.getLangPropertyescapeHtmlChars(login.getLanguage(),
					"com.ads.applicationexport.scheduledjobs.instancesgrid.instanceusedindatamigratorjob"));
		} else {
			return instanceConfigurationService.deleteInstanceConfiguration(instanceId);
		}

	}

	/**
	 * Only instanceURL is required; token and instanceId reach the service as null when omitted.
	 */
	@GetMapping("/pingInstance.erwin")
	@ResponseBody
	public RequestStatus pingInstance(@RequestParam(name = "instanceURL") String instanceURL,
			@RequestParam(required = false, name = "token") String token,
			@RequestParam(required = false, name = "instanceId") Long instanceId) {
		return instanceConfigurationService.pingInstance(instanceURL, token, instanceId);
	}

}
