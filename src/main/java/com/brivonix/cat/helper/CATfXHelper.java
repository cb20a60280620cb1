package com.brivonix.cat.helper;

import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.RequestStatus;
import com.raldaro.authtokens.service.AuthenticationTokenService;
import com.security.InstanceManager;

import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.stereotype.Component;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.ContextLoader;

/**
 * Runs a code automation template (CATfX) operation on the smart connector instance when this
 * instance does not run the smart connectors itself: the parameters go as form parameters of a
 * REST call to the instance's CATfX resource, signed with the connector authentication token.
 */
@Component
public class CATfXHelper {

	private static final Logger logger = LogManager.getLogger(CATfXHelper.class);

	private static final String SUB_CONTEXT = "/api/" + ApplicationConstants.SMART_CONNECTOR_RESOURCE + "/";

	/**
	 * @param api the CATfX operation (runConnector, installWorkflowScript, ...)
	 * @param params the operation's parameters
	 * @param httpMethod the HTTP method of the call
	 * @return the smart connector's answer; a failed status with the reason when it cannot be reached
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static RequestStatus generateAndInitiateRestCall(String api, Map<String, ?> params, HttpMethod httpMethod) {
		// Starts as a failure, so every path that gets no body back returns a failed status.
		RequestStatus status = new RequestStatus(false);
		try {
			// RestClientException is a RuntimeException, so this lands in the catch below and
			// comes back as a failed status with this message.
			if (Objects.isNull(InstanceManager.getSmartConnectorInstance())) {
				throw new RestClientException("Smart connector instance is down, Please try after sometime");
			}
			String url = InstanceManager.getSmartConnectorInstance().getURL() + SUB_CONTEXT + api;
			MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
			if (params != null) {
				// A null value is added as a null entry, not dropped. Every other value is sent as
				// its String.valueOf text.
				params.forEach((key, value) -> form.add(key, value == null ? null : String.valueOf(value)));
			}
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
			AuthenticationTokenService tokenService = ContextLoader.getCurrentWebApplicationContext()
					.getBean(AuthenticationTokenService.class);
			// The connector token goes as the raw Authorization header value, with no scheme
			// prefix.
			headers.set("Authorization", tokenService.getConnectorAuthenticationToken().getAuthenticationToken());
			// A new RestTemplate is built per call. An error status from the instance raises a
			// RestClientException, which is handled below.
			ResponseEntity<RequestStatus> response = new RestTemplate().exchange(url, httpMethod,
					new HttpEntity<>(form, headers), RequestStatus.class);
			// A reachable instance that sends no body still yields a failed status, and the
			// message names the HTTP status code.
			if (response.getBody() != null) {
				status = response.getBody();
			} else {
				status.setStatusMessage("Empty answer from the smart connector instance (" + response.getStatusCode() + ")");
			}
		} catch (RuntimeException e) {
			logger.error("Exception in generateAndInitiateRestCall for " + api, e);
			status.setRequestSuccess(false);
			status.setStatusMessage(e.getMessage());
		}
		return status;
	}
}
