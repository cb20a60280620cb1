/*
 * Wraps the REST calls this program makes to a remote service: creating and updating a connection,
 * listing connections, reading asset scores, pinging the service, and listing catalog assets for a
 * connection. Each static method reads the base URL and client credentials from a new
 * ExternalProfileConfiguration, builds its own RestTemplate with JSON content type and
 * client-id/client-secret headers, and sends one request. The status code, the parsed or raw body,
 * or an exception message is folded into a response object instead of being thrown. The logger is
 * the only shared state. updateDataSource falls back to createDataSource when the server reports
 * the connection as unknown.
 */
package com.ads.sm.externaldataprofile.util;

import com.ads.sm.externaldataprofile.AllConnections;
import com.ads.sm.externaldataprofile.AssetsResponse;
import com.ads.sm.externaldataprofile.DataSource;
import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.ExternalProfileConfiguration;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.security.DqResponseErrorHandler;
import com.security.InputSanitizer;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Registered as a Spring bean, but every method is static and the class has no instance fields, so
 * callers can use it without injecting the bean.
 */
@Service
public class ExternalUtilOld {


	private static final Logger logger = LogManager.getLogger(ExternalUtilOld.class.getName());

	
	/**
	 * POSTs the request to the connection endpoint and returns a DataSourceResponse. Failures show
	 * up through statusCode, message, data.is_valid and data.validation_message rather than as
	 * exceptions.
	 */
	public static DataSourceResponse createDataSource(DataSourceRequest data) {
		ExternalProfileConfiguration profileConfiguration = new ExternalProfileConfiguration();
		ObjectMapper objectMapper = new ObjectMapper();
		
	
		DataSourceResponse response = new DataSourceResponse();
		// Without both credentials no request is sent. The caller gets a DataSource marked invalid
		// with a configuration message, and no status code is set.
		if(profileConfiguration.getClient_id() == null || profileConfiguration.getClient_secret() == null) {
			response.setData(new DataSource());
			response.getData().setIs_valid(false);
			response.getData().setValidation_message("DQ Labs Configuration details not valid, Please configure properly.");
			return response;
		}
		try {
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.setErrorHandler(new DqResponseErrorHandler());
			// The buffering factory keeps the response body in memory, so a body already read by
			// the error handler can still be read here.
			restTemplate.setRequestFactory(
					new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.set("client-id", profileConfiguration.getClient_id());
	        headers.set("client-secret", profileConfiguration.getClient_secret());
			// The base URL is joined as it stands. A character that java.net.URI rejects raises
			// URISyntaxException, which is handled in the second catch.
			URI uri = new URI(profileConfiguration.getBase_url()+"/api//connection/");
			HttpEntity<DataSourceRequest> requestHttpEntity = new HttpEntity<>(data, headers);
			ResponseEntity<String> responseEntity = restTemplate.postForEntity(uri, requestHttpEntity, String.class);
			// This branch runs only if the installed error handler lets a 5xx response return
			// instead of throwing. The body is stored unparsed as the validation message.
			if (responseEntity.getStatusCode().is5xxServerError()) {
				response.setStatusCode(responseEntity.getStatusCode().value());
				DataSource dataSource = new DataSource();
				dataSource.setValidation_message(responseEntity.getBody());
				dataSource.setIs_valid(false);
				response.setData(dataSource);
			} else {
				// The parsed body replaces the response object entirely. A body that is not valid
				// JSON for DataSourceResponse raises JsonProcessingException and goes to the catch
				// below.
				response = objectMapper.readValue(responseEntity.getBody(), DataSourceResponse.class);

				if (responseEntity.getStatusCode().is2xxSuccessful()) {
					
					logger.info("DQ response status==" + response.getMessage()  + " DQ labs create datasource response :" + responseEntity.getBody() + " data source name: " + data.getName());
					response.setStatusCode(responseEntity.getStatusCode().value());
					// Copies the top-level message into data so that callers reading only data
					// still see the server's text.
					response.getData().setValidation_message(response.getMessage());
				} else {
					
					logger.error("Error accures in get create datasource  method :" + responseEntity.getBody());
					// Any other returned status, such as a 3xx or a 4xx the handler did not throw,
					// keeps the parsed body but marks the data invalid.
					response.setStatusCode(responseEntity.getStatusCode().value());
					response.getData().setIs_valid(false);
					response.getData().setValidation_message(response.getMessage());
				}
			}

		} catch (HttpClientErrorException ex) {
			// A thrown 4xx puts its status and raw body on the top-level response. Unlike the
			// other failure paths, data is not filled here.
			logger.error("Exception accures in create datasource  util method :" + ex.getMessage());
			ResponseEntity<String> responseEntity = ResponseEntity.status(ex.getStatusCode())
					.body(ex.getResponseBodyAsString());
			response.setStatusCode(responseEntity.getStatusCode().value());
			response.setMessage(responseEntity.getBody());
		} catch (JsonProcessingException | URISyntaxException | RestClientException e) {

			// Only is_valid=false and the exception text reach the caller. The 500 on the
			// temporary entity is not copied onto response.statusCode.
			logger.error("Exception accures in create datasource  util method :" + e.getMessage(), e);
			ResponseEntity<String> responseEntity = ResponseEntity.status(500)
					.body(e.getMessage());
			DataSource dataSource = new DataSource();
			dataSource.setValidation_message(responseEntity.getBody());
			dataSource.setIs_valid(false);
			response.setData(dataSource);

		}
		return response;
	}

	/**
	 * PUTs the request to connection/{connection_id}/. When the server says the connection is
	 * unknown, it creates the connection instead; every branch returns directly.
	 */
	@SuppressWarnings("unchecked")
	public static DataSourceResponse updateDataSource(DataSourceRequest data) {
		ExternalProfileConfiguration profileConfiguration = new ExternalProfileConfiguration();
		ObjectMapper objectMapper = new ObjectMapper();
		
	
		DataSourceResponse response = new DataSourceResponse();
		if(profileConfiguration.getClient_id() == null || profileConfiguration.getClient_secret() == null) {
			response.setData(new DataSource());
			response.getData().setIs_valid(false);
			response.getData().setValidation_message("DQ Labs Configuration details not valid, Please configure properly.");
			return response;
		}
		try {
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.setErrorHandler(new DqResponseErrorHandler());
			restTemplate.setRequestFactory(
					new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.set("client-id", profileConfiguration.getClient_id());
	        headers.set("client-secret", profileConfiguration.getClient_secret());
			// The connection id is appended as it stands; for example, id "abc" gives
			// ".../connection/abc/".
			URI uri = new URI(profileConfiguration.getBase_url()+"/api//connection/"+data.getConnection_id()+"/");
			HttpEntity<DataSourceRequest> requestHttpEntity = new HttpEntity<>(data, headers);
			ResponseEntity<String> responseEntity = restTemplate.exchange(uri, HttpMethod.PUT, requestHttpEntity, String.class);

			if (responseEntity.getStatusCode().is5xxServerError()) {
				// An unknown connection is created instead of updated
				if(responseEntity.getBody().equalsIgnoreCase("\"Not Found\"") || responseEntity.getBody().equalsIgnoreCase("\"['“"+data.getConnection_id()+"” is not a valid UUID.']\"")) {
					// The same DataSourceRequest is passed on unchanged, so the create call sees
					// whatever connection_id it carries.
					response = createDataSource(data);
					return response;
				}else {
					response.setStatusCode(responseEntity.getStatusCode().value());
					DataSource dataSource = new DataSource();
					dataSource.setValidation_message(responseEntity.getBody());
					dataSource.setIs_valid(false);
					response.setData(dataSource);
					return response;
				}
				
			} else {
				response = objectMapper.readValue(responseEntity.getBody(), DataSourceResponse.class);

				if (responseEntity.getStatusCode().is2xxSuccessful()) {
					
					logger.info("DQ response status==" + response.getMessage()  + " DQ labs create datasource response :" + responseEntity.getBody() + " data source name: " + data.getName());
					response.setStatusCode(responseEntity.getStatusCode().value());
					response.getData().setValidation_message(response.getMessage());
					return response;
				} else {
					logger.error("Error accures in get updateDataSource  method :" + responseEntity.getStatusCode().toString());
					response.setStatusCode(responseEntity.getStatusCode().value());
					response.getData().setIs_valid(false);
					// Unlike createDataSource, the validation message here is the raw body, not
					// the parsed message field.
					response.getData().setValidation_message(responseEntity.getBody());
					return response;
				}
			}

		} catch (HttpClientErrorException ex) {
			// A thrown 4xx is handled the same way as in createDataSource: status and body go on
			// the top-level response, and data is left as it was.
			logger.error("Exception accures in updateDataSource method :" + ex.getMessage());
			ResponseEntity<String> responseEntity = ResponseEntity.status(ex.getStatusCode())
					.body(ex.getResponseBodyAsString());
			response.setStatusCode(responseEntity.getStatusCode().value());
			response.setMessage(responseEntity.getBody());
			return response;
		} catch (JsonProcessingException | URISyntaxException | RestClientException e) {

			// As in createDataSource, the status code is not set on this path.
			logger.error("Exception accures in update datasource  util method :" + e.getMessage(), e);
			ResponseEntity<String> responseEntity = ResponseEntity.status(500)
					.body(e.getMessage());
			DataSource dataSource = new DataSource();
			dataSource.setValidation_message(responseEntity.getBody());
			dataSource.setIs_valid(false);
			response.setData(dataSource);
			return response;
		}
		
	}
	
	/**
	 * GETs the full connection list with no request body and parses it as AllConnections. Missing
	 * credentials here give status 500 plus a message rather than an invalid data object.
	 */
	public static AllConnections getConnectionDetails() {
		ExternalProfileConfiguration profileConfiguration = new ExternalProfileConfiguration();
		ObjectMapper objectMapper = new ObjectMapper();
	
		AllConnections response = new AllConnections();
		
		if(profileConfiguration.getClient_id() == null || profileConfiguration.getClient_secret() == null) {
			response.setStatusCode(500);
			response.setMessage("DQ Labs Configuration details not valid, Please configure properly.");
			return response;
		}
		try {
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.setErrorHandler(new DqResponseErrorHandler());
			restTemplate.setRequestFactory(
					new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.set("client-id", profileConfiguration.getClient_id());
	        headers.set("client-secret", profileConfiguration.getClient_secret());
			URI uri = new URI(profileConfiguration.getBase_url()+"/api/connection/");
			HttpEntity<DataSourceRequest> requestHttpEntity = new HttpEntity<>(null, headers);
			// There is no 5xx branch. Any returned body is parsed as AllConnections, so a non-JSON
			// error body ends in the JsonProcessingException path with status 500.
			ResponseEntity<String> responseEntity = restTemplate.exchange(uri,HttpMethod.GET, requestHttpEntity, String.class);
			
				response = objectMapper.readValue(responseEntity.getBody(), AllConnections.class);

				if (responseEntity.getStatusCode().is2xxSuccessful()) {
					
					logger.info("DQ AttributesResponse status==" + response.getMessage()  + " DQ labs get AttributesResponse response :" + responseEntity.getBody() + " data source name:");
					response.setStatusCode(responseEntity.getStatusCode().value());
				} else {
					logger.error("Error accures in get getConnectionDetails  method :" );
					response.setStatusCode(responseEntity.getStatusCode().value());
					// On a non-2xx status, the parsed message is overwritten with the raw body.
					response.setMessage(responseEntity.getBody());
				}
			

		} catch (HttpClientErrorException ex) {
			logger.error("Exception accures in get AttributesResponse  util method :" + ex.getMessage());
			ResponseEntity<String> responseEntity = ResponseEntity.status(ex.getStatusCode())
					.body(ex.getResponseBodyAsString());
			response.setStatusCode(responseEntity.getStatusCode().value());
			response.setMessage(responseEntity.getBody());
		} catch (JsonProcessingException | URISyntaxException | RestClientException e) {

			logger.error("Exception accures in get AttributesResponse  util method :" + e.getMessage(), e);
			response.setStatusCode(500);
			response.setMessage(e.getMessage());

		}
		return response;
	}

	/**
	 * GETs the score for one asset, passed as the "asset" query parameter. Besides the status
	 * code, it sets a success flag that callers can test.
	 */
	public static ExternalProfileResponse getAssetsAndAtrributesScore(String assetId) {
		ExternalProfileConfiguration profileConfiguration = new ExternalProfileConfiguration();
		ObjectMapper objectMapper = new ObjectMapper();
		
	
		ExternalProfileResponse response = new ExternalProfileResponse();
		if(profileConfiguration.getClient_id() == null || profileConfiguration.getClient_secret() == null) {
			response.setStatusCode(500);
			response.setMessage("DQ Labs Configuration details not valid, Please configure properly.");
			return response;
		}
		try {
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.setErrorHandler(new DqResponseErrorHandler());
			restTemplate.setRequestFactory(
					new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.set("client-id", profileConfiguration.getClient_id());
	        headers.set("client-secret", profileConfiguration.getClient_secret());
			// assetId is appended without encoding. A value such as "a b" contains a space, which
			// java.net.URI rejects, so the request is never sent and the 500 path below is taken.
			URI uri = new URI(profileConfiguration.getBase_url()+"/api/asset/getscore/?asset="+assetId);
			HttpEntity<DataSourceRequest> requestHttpEntity = new HttpEntity<>(null, headers);
			ResponseEntity<String> responseEntity = restTemplate.exchange(uri,HttpMethod.GET, requestHttpEntity, String.class);
			if (responseEntity.getStatusCode().is5xxServerError()) {
				response.setStatusCode(responseEntity.getStatusCode().value());
				response.setMessage(responseEntity.getBody());
				response.setSuccess(false);
			} else {
				// A parseable body is kept even when the status is not 2xx. In that case the
				// message is replaced with the raw body.
				response = objectMapper.readValue(responseEntity.getBody(), ExternalProfileResponse.class);

				if (responseEntity.getStatusCode().is2xxSuccessful()) {
					
					response.setStatusCode(responseEntity.getStatusCode().value());
					response.setSuccess(true);
					logger.info("DQ response in get getAssetsAndAtrributesScore=="+String.valueOf(responseEntity.getStatusCode()));
				} else {
					logger.error("Error accures in get getAssetsAndAtrributesScore  method :" + responseEntity.getStatusCode().toString());
					response.setStatusCode(responseEntity.getStatusCode().value());
					
					response.setMessage(responseEntity.getBody());
					response.setSuccess(false);
				}
			}

		} catch (HttpClientErrorException ex) {
			logger.error("Exception accures in getAssetsAndAtrributesScore method :" + ex.getMessage());
			ResponseEntity<String> responseEntity = ResponseEntity.status(ex.getStatusCode())
					.body(ex.getResponseBodyAsString());
			response.setStatusCode(responseEntity.getStatusCode().value());
			response.setMessage(responseEntity.getBody());
			response.setSuccess(false);
		} catch (JsonProcessingException | URISyntaxException | RestClientException e) {
			// success is not set on this path, unlike the other failure paths. The exception is
			// logged without its stack trace.
			logger.error("Exception accures in get getAssetsAndAtrributesScore  util method :" + e.getMessage());
			response.setStatusCode(500);
			response.setMessage(e.getMessage());
		}
		return response;
	}

	/**
	 * Checks that the service answers, using connection details passed in as JSON or else the
	 * stored configuration. It returns the server's JSON body whatever the status, or a fallback
	 * object with success false and a fixed message.
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public static JSONObject pingDQConnection(String dqLabsConfigDetails) {
		JSONObject jsonResult = null;
		try {
			String baseUrl = null;
			String clientId = null;
			String clientSecret = null;
			// Details passed in take precedence over the stored configuration
			if(dqLabsConfigDetails != null && !"".equalsIgnoreCase(dqLabsConfigDetails)) {
				// Expects the keys baseUrl, clientId and clientSecret. Malformed JSON or a missing
				// key throws JSONException, which the last catch turns into the fallback result.
				JSONObject dqLabsConfigOnTest = new JSONObject(dqLabsConfigDetails);
				baseUrl = "/".equalsIgnoreCase(String.valueOf( dqLabsConfigOnTest.get("baseUrl")).substring(String.valueOf( dqLabsConfigOnTest.get("baseUrl")).length() - 1)) ?
						String.valueOf( dqLabsConfigOnTest.get("baseUrl")).substring(0, String.valueOf( dqLabsConfigOnTest.get("baseUrl")).length() - 1) :
							String.valueOf( dqLabsConfigOnTest.get("baseUrl")).trim();
				// Credentials are trimmed before being passed through InputSanitizer. The base URL
				// does not go through the sanitizer.
				clientId = InputSanitizer.sanitize(String.valueOf( dqLabsConfigOnTest.get("clientId")).trim());
				clientSecret = InputSanitizer.sanitize(String.valueOf( dqLabsConfigOnTest.get("clientSecret")).trim());
			} else {
				ExternalProfileConfiguration profileConfiguration = new ExternalProfileConfiguration();
				baseUrl = profileConfiguration.getBase_url();
				clientId = profileConfiguration.getClient_id();
				clientSecret = profileConfiguration.getClient_secret();
			}
			// Set before the request, so any exception caught below still yields the same failure
			// object. It is replaced whenever a response comes back.
			jsonResult = new JSONObject().put("success", false).put("message", "Unable to get response from DQ LABS for ping connection");
			
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.setErrorHandler(new DqResponseErrorHandler());
			restTemplate.setRequestFactory(
					new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.set("client-id", clientId);
	        headers.set("client-secret", clientSecret);
			URI uri = new URI(baseUrl + "/api/system_status/");
			HttpEntity<DataSourceRequest> requestHttpEntity = new HttpEntity<>(null, headers);
			ResponseEntity<String> responseEntity = restTemplate.exchange(uri, HttpMethod.GET, requestHttpEntity, String.class);

			// Both branches parse the body the same way; they differ only in log level. A body
			// that is not a JSON object throws JSONException, which leads to the fallback result.
			if (responseEntity.getStatusCode().is2xxSuccessful()) {
				logger.info("DQ PING status==" + responseEntity.getStatusCode().value());
				jsonResult = new JSONObject(responseEntity.getBody());
			} else {
				logger.error("Error accures in DQ PING status==" + responseEntity.getStatusCode().value() );
				jsonResult = new JSONObject(responseEntity.getBody());
			}
				

		} catch (HttpClientErrorException ex) {
			logger.error("Exception accures in get PING method :" + ex.getMessage());
			ResponseEntity<String> responseEntity = ResponseEntity.status(ex.getStatusCode())
					.body(ex.getResponseBodyAsString());
			// The 4xx body read above is not used. The caller gets only the generic failure
			// object.
			jsonResult = new JSONObject().put("success", false).put("message", "Unable to get response from DQ LABS for ping connection");
		} catch (URISyntaxException | RestClientException | JSONException e) {

			logger.error("Exception accures in get PING method :" + e.getMessage(), e);
			jsonResult = new JSONObject().put("success", false).put("message", "Unable to get response from DQ LABS for ping connection");
		}
		return jsonResult;
	}
	
	/**
	 * GETs every catalog entry for one connection, with page=all, and parses the result as
	 * AssetsResponse. The connection id goes into the query string unencoded.
	 */
	public static AssetsResponse getCatalogDetailsByConnectionId(String connectionId) {
		ExternalProfileConfiguration profileConfiguration = new ExternalProfileConfiguration();
		ObjectMapper objectMapper = new ObjectMapper();
	
		AssetsResponse response = new AssetsResponse();
		if(profileConfiguration.getClient_id() == null || profileConfiguration.getClient_secret() == null) {
			response.setStatusCode(500);
			response.setMessage("DQ Labs Configuration details not valid, Please configure properly.");
			return response;
		}
		try {
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.setErrorHandler(new DqResponseErrorHandler());
			restTemplate.setRequestFactory(
					new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);
			headers.set("client-id", profileConfiguration.getClient_id());
	        headers.set("client-secret", profileConfiguration.getClient_secret());
			URI uri = new URI(profileConfiguration.getBase_url()+"/api/catalog//?connection_id="+connectionId+"&page=all");
			HttpEntity<DataSourceRequest> requestHttpEntity = new HttpEntity<>(null, headers);
			ResponseEntity<String> responseEntity = restTemplate.exchange(uri, HttpMethod.GET, requestHttpEntity, String.class);
				// The body is parsed before the status is checked, so a non-2xx response with a
				// valid body keeps its parsed content. Only the status code is added, with no
				// message.
				response = objectMapper.readValue(responseEntity.getBody(), AssetsResponse.class);

			if (responseEntity.getStatusCode().is2xxSuccessful()) {
				
				logger.info("DQ response in get ASSETS=="+String.valueOf(responseEntity.getStatusCode()));
				response.setStatusCode(responseEntity.getStatusCode().value());
			} else {
				logger.error("Error accures in get getAssets  method :" + responseEntity.getStatusCode().toString());
				response.setStatusCode(responseEntity.getStatusCode().value());
			}
				

		} catch (HttpClientErrorException ex) {
			logger.error("Exception accures in getAssets method :" + ex.getMessage());
			ResponseEntity<String> responseEntity = ResponseEntity.status(ex.getStatusCode())
					.body(ex.getResponseBodyAsString());
			response.setStatusCode(responseEntity.getStatusCode().value());
			response.setMessage(responseEntity.getBody());
		} catch (JsonProcessingException | RestClientException | URISyntaxException e) {

			// Parse, URI and other client errors are reported as status 500, with the exception
			// text as the message.
			logger.error("Exception accures in get AssetsResponse  util method :" + e.getMessage(), e);
			response.setStatusCode(500);
			response.setMessage(e.getMessage());
		}
		return response;
	}


}
