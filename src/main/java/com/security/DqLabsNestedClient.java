/*
 * Gives the same operations as DqLabsClient for replies that wrap their payload in a response
 * object with a data field. Each method calls ExternalUtil and parses the body with Jackson. When
 * response.data is present, the method first sets the status code, validity and message, then
 * copies that data up to the top-level data field. When the nested data is absent, create, update
 * and catalog details return the parsed object without copying the status code. Unlike
 * DqLabsClient, create and update record a 500 and the raw body when a reply cannot be parsed.
 */
package com.security;

import com.ads.sm.externaldataprofile.AllConnections;
import com.ads.sm.externaldataprofile.AssetsResponse;
import com.ads.sm.externaldataprofile.DataSource;
import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.ads.sm.externaldataprofile.DataSourceResponse;
import com.ads.sm.externaldataprofile.ExternalProfileResponse;
import com.ads.sm.externaldataprofile.util.ExternalUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Service provider for DQ labs
 */
public class DqLabsNestedClient extends DqLabsClientBase{

	private static final Logger logger = LogManager.getLogger(DqLabsNestedClient.class);

	/**
	 * A 5xx reply is not parsed. It becomes a DataSource with the raw body as the validation
	 * message and is_valid false, and then reaches the single return at the end. Any other reply
	 * is parsed. When its nested response.data exists, that DataSource gets its validity from the
	 * 2xx check and its message from the top-level message, and is then promoted to data.
	 */
	@Override
	public DataSourceResponse createDataSource(DataSourceRequest reqJson, String serverUrl, String userId,
			String authToken) {
		ResponseEntity<String> responseEntity = null;
		DataSourceResponse dataSourceResponse = new DataSourceResponse();
		ObjectMapper mapper = new ObjectMapper();
		try {
			responseEntity = ExternalUtil.createConnection(reqJson, serverUrl, userId, authToken);
			if (responseEntity.getStatusCode().is5xxServerError()) {
				dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
				DataSource dataSource = new DataSource();
				dataSource.setValidation_message(responseEntity.getBody());
				dataSource.setIs_valid(false);
				dataSourceResponse.setData(dataSource);
			} else {
				// The inner catch turns an unparsable non-5xx body into status 500 with the raw
				// body as the validation message, so the caller still sees the server's text. The
				// outer catch only logs other exceptions and returns what has been built so far.
				try {
					dataSourceResponse = mapper.readValue(responseEntity.getBody(), DataSourceResponse.class);
					if (dataSourceResponse.response != null && dataSourceResponse.response.data != null) {
						if (responseEntity.getStatusCode().is2xxSuccessful()) {
							logger.info("DQ response status==" + dataSourceResponse.getMessage()
									+ " data source name: " + reqJson.getName());
							dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
							dataSourceResponse.response.data.setIs_valid(true);
							dataSourceResponse.response.data.setValidation_message(dataSourceResponse.getMessage());
						} else {
							logger.error("Error accures in get create datasource  method :" + responseEntity.getBody());
							dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
							dataSourceResponse.response.data.setIs_valid(false);
							dataSourceResponse.response.data.setValidation_message(dataSourceResponse.getMessage());
						}
						// Promotes the nested DataSource to the top-level data field that callers
						// read. The next line sets the same flag again from that object, so
						// validity stays as chosen by the status check above.
						dataSourceResponse.setData(dataSourceResponse.response.data);
						dataSourceResponse.getData().setIs_valid(dataSourceResponse.response.data.isIs_valid());
					}
				} catch (JsonProcessingException e) {
					dataSourceResponse.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
					DataSource dataSource = new DataSource();
					dataSource.setValidation_message(responseEntity.getBody());
					dataSource.setIs_valid(false);
					dataSourceResponse.setData(dataSource);
				}
			}
		} catch (Exception e) {
			logger.error("Exception accured in create datasource method :" + e.getMessage(), e);
		}
		return dataSourceResponse;
	}

	/**
	 * When the update's 5xx body is the JSON string saying no connection matches the given query,
	 * or the bare text Not Found, the method falls back to creating the connection. Both
	 * comparisons are case-insensitive, and the second text is matched without surrounding quotes.
	 * Any other 5xx returns at once with the raw body and is_valid false. The reply that remains,
	 * whether from the update or the fallback create, is then parsed and promoted in the same way
	 * as in createDataSource.
	 */
	@Override
	public DataSourceResponse updateDataSource(DataSourceRequest reqJson, String serverUrl, String userId,
			String authToken) {
		ResponseEntity<String> responseEntity = null;
		DataSourceResponse dataSourceResponse = new DataSourceResponse();
		ObjectMapper mapper = new ObjectMapper();
		try {
			responseEntity = ExternalUtil.updateConnection(reqJson, serverUrl, userId, authToken);
			if (responseEntity.getStatusCode().is5xxServerError()) {
				if ("\"No Connection matches the given query.\"".equalsIgnoreCase(responseEntity.getBody())
						|| ("Not Found").equalsIgnoreCase(responseEntity.getBody())) {
					responseEntity = ExternalUtil.createConnection(reqJson, serverUrl, userId, authToken);
				} else {
					dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
					DataSource dataSource = new DataSource();
					dataSource.setValidation_message(responseEntity.getBody());
					dataSource.setIs_valid(false);
					dataSourceResponse.setData(dataSource);
					return dataSourceResponse;
				}
			}
			dataSourceResponse = mapper.readValue(responseEntity.getBody(), DataSourceResponse.class);
			if (dataSourceResponse.response != null && dataSourceResponse.response.data != null) {
				if (responseEntity.getStatusCode().is2xxSuccessful()) {
					logger.info("DQ response status==" + dataSourceResponse.getMessage()
							+ " DQ labs update datasource response :" + responseEntity.getBody() + " data source name: "
							+ reqJson.getName());
					dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
					dataSourceResponse.response.data.setIs_valid(true);
					dataSourceResponse.response.data.setValidation_message(dataSourceResponse.getMessage());
				} else {
					logger.error("Error accures in get update datasource  method :" + responseEntity.getBody());
					dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
					dataSourceResponse.response.data.setIs_valid(false);
					dataSourceResponse.response.data.setValidation_message(dataSourceResponse.getMessage());
				}
				dataSourceResponse.setData(dataSourceResponse.response.data);
				dataSourceResponse.getData().setIs_valid(dataSourceResponse.response.data.isIs_valid());
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accured in update datasource method :" + e.getMessage(), e);
			// On a parse failure, the status is recorded as 500 and the validation message is the
			// raw body of the last reply received, whether that was the update or the fallback
			// create.
			dataSourceResponse.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
			DataSource dataSource = new DataSource();
			dataSource.setValidation_message(responseEntity.getBody());
			dataSource.setIs_valid(false);
			dataSourceResponse.setData(dataSource);
		}
		return dataSourceResponse;
	}

	/**
	 * The body is parsed first. The status is copied and response.data is promoted to data only
	 * when the nested data exists; on a non-2xx status, the raw body replaces the message. If the
	 * nested data is missing, the parsed object is returned without a status code. If parsing
	 * fails, the empty AllConnections made at the start is returned.
	 */
	@Override
	public AllConnections getCatalogDetails(String serverUrl, String userId, String authToken) {
		ObjectMapper mapper = new ObjectMapper();
		ResponseEntity<String> responseEntity = null;
		AllConnections allConnections = new AllConnections();
		try {
			responseEntity = ExternalUtil.getConnectionDetails( serverUrl, userId,authToken);
			allConnections = mapper.readValue(responseEntity.getBody(), AllConnections.class);
			if (allConnections.response != null && allConnections.response.data != null) {
				if (responseEntity.getStatusCode().is2xxSuccessful()) {
					logger.info("DQ response status==" + allConnections.getMessage() + " DQ labs get catalog details response :"
							+ responseEntity.getBody() + " data source name: ");
					allConnections.setStatusCode(responseEntity.getStatusCode().value());
				} else {
					logger.error("Error accures in get catalog details  method :"+responseEntity.getBody());
					allConnections.setStatusCode(responseEntity.getStatusCode().value());
					allConnections.setMessage(responseEntity.getBody());
				}
				allConnections.setData(allConnections.response.data);
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accured in getCatalogDetails method :" + e.getMessage(), e);
		}
		return allConnections;
	}

	/**
	 * Two reply shapes are accepted: data at the top level, or data nested under response.data. A
	 * 5xx reply that still parses is marked failed and keeps its raw body as the message. If
	 * neither shape has data, the parsed object is returned without setting the status or success.
	 */
	@Override
	public ExternalProfileResponse getAssetsAndAttributesScore(String serverUrl, String userId, String authToken,
			String connectionId) {
		ObjectMapper objectMapper = new ObjectMapper();
		ExternalProfileResponse externalResponse = new ExternalProfileResponse();
		ResponseEntity<String> response = null;
		try {
			response = ExternalUtil.getAssetsAndAtrributesScore(serverUrl, userId, authToken, connectionId);
			 externalResponse= objectMapper.readValue(response.getBody(),ExternalProfileResponse.class);
			if (response.getStatusCode().is5xxServerError()) {
				externalResponse.setStatusCode(response.getStatusCode().value());
				externalResponse.setMessage(response.getBody());
				externalResponse.setSuccess(false);
			}else if(externalResponse.getData()!=null){
				externalResponse.setStatusCode(response.getStatusCode().value());
				externalResponse.setSuccess(true);
			}
			else if (externalResponse.response != null && externalResponse.response.data != null) {
				// In the nested shape, success follows the 2xx check, and only a successful reply
				// promotes response.data to the top level.
				if (response.getStatusCode().is2xxSuccessful()) {
					externalResponse.setStatusCode(response.getStatusCode().value());
					externalResponse.setSuccess(true);
					externalResponse.setData(externalResponse.response.data);
					logger.info("DQ response in get getAssetsAndAtrributesScore==" + response.getStatusCode());
				} else {
					logger.error("Error accures in get getAssetsAndAtrributesScore  method :" + response.getStatusCode().toString());
					externalResponse.setStatusCode(response.getStatusCode().value());
					externalResponse.setMessage(response.getBody());
					externalResponse.setSuccess(false);
				}
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accured in ggetAssetsAndAtrributesScore method :" + e.getMessage(), e);
			// A 5xx body that is not JSON ends up here, and the result is still marked failed with
			// its status and raw text. A parse failure on any other status is only logged, and the
			// empty response is returned.
			if (response != null && response.getStatusCode().is5xxServerError()) {
				externalResponse.setStatusCode(response.getStatusCode().value());
				externalResponse.setMessage(response.getBody());
				externalResponse.setSuccess(false);
			}
		}
		return externalResponse;
	}

	/**
	 * The body is returned as a JSONObject whatever the status. A body that JSONObject cannot
	 * parse gives success false and a fixed message instead.
	 */
	@Override
	public JSONObject pingConnection(String serverUrl, String userId, String authToken, String connectionId) {
		ResponseEntity<String> response = null;
		JSONObject jsonpObject = null;
		try {
			response = ExternalUtil.pingDQConnection(serverUrl, userId, authToken, connectionId);
			if (response.getStatusCode().is2xxSuccessful()) {
				logger.info("DQ PING status==" + response.getStatusCode().value());
				jsonpObject = new JSONObject(response.getBody());
			} else {
				logger.error("Error accures in DQ PING status==" + response.getStatusCode().value());
				jsonpObject = new JSONObject(response.getBody());
			}
		} catch (JSONException e) {
			logger.error("Exception accures in get PING method :" + e.getMessage());
			jsonpObject = new JSONObject().put("success", false).put("message",
					"Unable to get response from DQ LABS for ping connection");
		}
		return jsonpObject;
	}

	/**
	 * On a 4xx or 5xx status, the body is read as a DataSourceResponse, and only its message and
	 * the status are kept. Other replies are read as an AssetsResponse. When response.data is
	 * present, a 2xx status promotes it to data, and any other status stores the raw body as the
	 * message. A parse failure at any step gives status 500 with the parser's message.
	 */
	@Override
	public AssetsResponse getAssetsByConnectionId(String url, String companyId, String authorization,
			String connectionId) {
		AssetsResponse assetsResponse = new AssetsResponse();
		ObjectMapper mapper = new ObjectMapper();
		DataSourceResponse dataSourceResponse = new DataSourceResponse();
		ResponseEntity<String> responseEntity = null;
		try {
			responseEntity = ExternalUtil.getCatalogDetailsByConnectionId(url, companyId, authorization, connectionId);
			if (responseEntity.getStatusCode().is4xxClientError() || responseEntity.getStatusCode().is5xxServerError()) {
				dataSourceResponse = mapper.readValue(responseEntity.getBody(), DataSourceResponse.class);
				assetsResponse.setStatusCode(responseEntity.getStatusCode().value());
				assetsResponse.setMessage(dataSourceResponse.getMessage());
			} else {
				assetsResponse = mapper.readValue(responseEntity.getBody(), AssetsResponse.class);
				if (assetsResponse.response != null && assetsResponse.response.data != null) {
					if (responseEntity.getStatusCode().is2xxSuccessful()) {
						assetsResponse.setStatusCode(responseEntity.getStatusCode().value());
						logger.info("DQ response in get getAssetsAndAtrributesScore=="
								+ responseEntity.getStatusCode());
						assetsResponse.setData(assetsResponse.response.data);
					} else {
						logger.error("Error accures in get getAssetsAndAtrributesScore  method :"+responseEntity.getStatusCode().toString());
						assetsResponse.setStatusCode(responseEntity.getStatusCode().value());
						assetsResponse.setMessage(responseEntity.getBody());
					}
				} else {
					// Without nested data, the same body is parsed a second time as a
					// DataSourceResponse to pull out its message. This way, a reply that carries
					// only a message still reports it, along with its status.
					dataSourceResponse = mapper.readValue(responseEntity.getBody(), DataSourceResponse.class);
					assetsResponse.setStatusCode(responseEntity.getStatusCode().value());
					assetsResponse.setMessage(dataSourceResponse.getMessage());
				}
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accures in get AssetsResponse  util method :" + e.getMessage(), e);
			assetsResponse.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
			assetsResponse.setMessage(e.getMessage());
		}
		return assetsResponse;
	}

}
