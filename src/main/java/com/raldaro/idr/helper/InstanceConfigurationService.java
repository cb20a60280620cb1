/*
 * Stamps audit user ids on instance configurations and hands storage and lookups to
 * InstanceConfigurationDao, partly through the injected instance and partly through its static
 * methods. After each save, update or delete, it asks the InstanceManager singleton to refresh its
 * instances so they follow the store. It also pings a remote instance over HTTP and reports any
 * failure as a RequestStatus message instead of throwing.
 */
package com.raldaro.idr.helper;

import com.brivonix.util.RequestStatus;
import com.raldaro.idr.vo.InstanceConfiguration;
import com.security.InputSanitizer;
import com.security.InstanceConfigurationDao;
import com.security.InstanceManager;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class InstanceConfigurationService {

	@Autowired
	private InstanceConfigurationDao configurationClient;

	public RequestStatus saveInstanceConfiguration(InstanceConfiguration instanceConfiguration, String userId) {
		applyAuditFields(instanceConfiguration, userId, true);
		RequestStatus status = configurationClient.saveInstanceConfiguration(instanceConfiguration);
		// The refresh runs whatever status the save returns; only an exception from the save skips
		// it.
		InstanceManager.getInstance().refreshInstances();
		return status;

	}

	public List<InstanceConfiguration> getAllInstanceConfigurations() {
		return InstanceConfigurationDao.retrieveAllInstanceConfigurations(null, false);
	}

	public InstanceConfiguration getInstanceConfiguration(Long instanceId) {
		return configurationClient.fetchInstanceConfiguration(instanceId);
	}

	public RequestStatus updateInstanceConfiguration(InstanceConfiguration instanceConfiguration, String userId,
			String updateType) {
		applyAuditFields(instanceConfiguration, userId, false);
		// Only the exact string "token" selects the token-only update, and any other value goes to
		// the details update. A null updateType throws NullPointerException before any update.
		RequestStatus status = updateType.equals("token") ? configurationClient.updateInstanceConfigurationToken(instanceConfiguration)
				: configurationClient.updateInstanceConfigurationDetails(instanceConfiguration);
		InstanceManager.getInstance().refreshInstances();
		return status;
	}

	public RequestStatus isInstanceExists(String instanceName, String instanceId) {
		RequestStatus requestStatus = new RequestStatus<>();
		boolean isInstanceExists = InstanceConfigurationDao.isInstanceExists(instanceName, instanceId);
		// Only a true result is written; otherwise the status keeps the default of a new
		// RequestStatus.
		if (isInstanceExists)
			requestStatus.setRequestSuccess(isInstanceExists);
		return requestStatus;
	}

	public RequestStatus deleteInstanceConfiguration(Long instanceId) {
		RequestStatus status = configurationClient.deleteInstanceConfiguration(instanceId);
		InstanceManager.getInstance().refreshInstances();
		return status;

	}

	public boolean isInstanceUsedInDataMigratorJob(Long instanceId) {
		return InstanceConfigurationDao.isInstanceUsedInDataMigratorJob(instanceId);
	}

	public RequestStatus pingInstance(String instanceURL, String token, Long instanceId) {
		RequestStatus requestStatus = new RequestStatus<>();
		String url = "";
		try {
			RestTemplate restTemplate = new RestTemplate();
			if (token == null) {
				// The stored token goes only to the URL stored with the instance.
				InstanceConfiguration instance = configurationClient.fetchInstanceConfiguration(instanceId);
				token = instanceURL.equals(instance.getInstanceUrl()) ? instance.getAuthToken() : null;
			} else
				token = InputSanitizer.sanitize(token);
			HttpHeaders headers = new HttpHeaders();
			headers.set("Authorization", token);
			headers.set("Accept", "application/json");
			headers.setContentType(MediaType.APPLICATION_JSON);
			// The same token travels three ways: the Authorization header, this body, and the
			// token query parameter of the GET.
			String body = "token=" + token;
			HttpEntity<String> entity = new HttpEntity<>(body, headers);
			url = instanceURL + "/api/miscellaneous/ping";
			ResponseEntity<RequestStatus> response = restTemplate.exchange(UriComponentsBuilder.fromHttpUrl(url)
					.queryParam("token", token).encode().toUriString(), HttpMethod.GET, entity, RequestStatus.class);
			// RestTemplate's default handler throws on 4xx and 5xx, so the else branch sees only
			// other non-200 codes.
			if (response.getStatusCode().value() == HttpStatus.OK.value())
				requestStatus = response.getBody();
			else
				requestStatus.setRequestSuccess(false);
		} catch (HttpClientErrorException ex) {
			// Client errors set only the message, so the success flag keeps its default.
			requestStatus.setStatusMessage("The requested resource [" + url + "] is not available!");
		} catch (Exception e) {
			requestStatus.setStatusMessage(e.getMessage());
		}
		return requestStatus;

	}

	/**
	 * Inserts set both createdBy and lastModifiedBy, while updates set only lastModifiedBy.
	 */
	private static void applyAuditFields(InstanceConfiguration instanceConfiguration, String userId,
			boolean isInsertOperation) {

		if (isInsertOperation)
			instanceConfiguration.setCreatedBy(userId);
		instanceConfiguration.setLastModifiedBy(userId);
	}

	public InstanceConfiguration getInstanceConfigurationByName(String name) {
		return InstanceConfigurationDao.getInstanceConfigurationByName(name);

	}
}
