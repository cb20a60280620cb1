/*
 * Turns HTTP replies from a remote connection service, fetched through ExternalUtil, into the
 * platform's response objects. It covers creating and updating a data source, listing connections,
 * scoring assets and attributes, pinging a connection and listing a connection's assets. Each
 * method makes one ExternalUtil call, or two when an update falls back to a create. It parses the
 * string body with a new Jackson ObjectMapper and copies the HTTP status code into its result. The
 * data-source methods also set is_valid and a validation message on the nested DataSource, so
 * callers can read the outcome from it. Apart from the static logger, the methods share no state.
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
public class DqLabsClient extends DqLabsClientBase {

	private static final Logger logger = LogManager.getLogger(DqLabsClient.class);
	
	/**
	 * A 5xx reply is returned at once without parsing its body, so an error page that is not JSON
	 * still gives a usable result: the raw body becomes the validation message and is_valid is
	 * false. Any other reply is parsed, and its top-level message is copied into the DataSource's
	 * validation message; is_valid is true only for a 2xx status. If parsing fails, the error is
	 * logged and the empty DataSourceResponse made at the start is returned.
	 */
	@Override
	public DataSourceResponse createDataSource(DataSourceRequest reqJson, String url, String companyId, String authorization) {
		ResponseEntity<String> responseEntity = null;
		DataSourceResponse dataSourceResponse = new DataSourceResponse();
		ObjectMapper mapper = new ObjectMapper();
		try {
			responseEntity = ExternalUtil.createConnection(reqJson, url, companyId, authorization);
			if (responseEntity.getStatusCode().is5xxServerError()) {
				dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
				DataSource dataSource = new DataSource();
				dataSource.setValidation_message(responseEntity.getBody());
				dataSource.setIs_valid(false);
				dataSourceResponse.setData(dataSource);
				return dataSourceResponse;
			}
			// The parsed object replaces the one created above, so the status code and validity
			// can only be set after this line.
			dataSourceResponse= mapper.readValue(responseEntity.getBody(),  DataSourceResponse.class);
			if (responseEntity.getStatusCode().is2xxSuccessful()) {
				logger.info("DQ response status==" + dataSourceResponse.getMessage() + " data source name: "
						+ reqJson.getName());
				dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
				dataSourceResponse.getData().setIs_valid(true);
				dataSourceResponse.getData().setValidation_message(dataSourceResponse.getMessage());
			} else {
				logger.error("Error accures in get create datasource  method :" + responseEntity.getBody());
				dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
				// A non-2xx body may have no data section, so an empty DataSource is attached to
				// give the validity flag and message a place to go.
				if (dataSourceResponse.getData() == null) {
					dataSourceResponse.setData(new DataSource());
				}
				dataSourceResponse.getData().setIs_valid(false);
				dataSourceResponse.getData().setValidation_message(dataSourceResponse.getMessage());
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accured in create datasource method :" + e.getMessage(), e);
		}
		return dataSourceResponse;
	}

	/**
	 * The update is tried first. If it fails with a 5xx whose body says the connection was not
	 * found, or that the request's connection id is not a valid UUID, the same request is sent as
	 * a create instead. That create reply then goes through the shared parsing below. Any other
	 * 5xx returns early, in the same way as createDataSource. For example, if an update with
	 * connection id abc is rejected with the UUID message, a create call follows, and a 2xx reply
	 * to it marks the data valid.
	 */
	@Override
	public DataSourceResponse updateDataSource(DataSourceRequest reqJson, String url, String companyId, String authorization) {
		ResponseEntity<String> responseEntity = null;
		DataSourceResponse dataSourceResponse = new DataSourceResponse();
		ObjectMapper mapper = new ObjectMapper();
		try {
			responseEntity = ExternalUtil.updateConnection(reqJson, url, companyId, authorization);
			if (responseEntity.getStatusCode().is5xxServerError()) {
				// Both bodies are compared case-insensitively as JSON string literals, including
				// their surrounding double quotes. The UUID message has the connection id between
				// typographic quotes, so it matches only when the server echoes back exactly the
				// id that was sent.
				if ("\"Not Found\"".equalsIgnoreCase(responseEntity.getBody())
						|| ("\"['\u201c" + reqJson.getConnection_id() + "\u201d is not a valid UUID.']\"")
								.equalsIgnoreCase(responseEntity.getBody())) {
					// The create reply replaces the update reply and is not checked again for 5xx,
					// so whatever status it has goes straight to the parsing path below.
					responseEntity = ExternalUtil.createConnection(reqJson, url, companyId, authorization);
				}else {
					dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
					DataSource dataSource = new DataSource();
					dataSource.setValidation_message(responseEntity.getBody());
					dataSource.setIs_valid(false);
					dataSourceResponse.setData(dataSource);
					return dataSourceResponse;
				}
			}
			dataSourceResponse= mapper.readValue(responseEntity.getBody(),  DataSourceResponse.class);
			if (responseEntity.getStatusCode().is2xxSuccessful()) {
				logger.info(
						"DQ response status==" + dataSourceResponse.getMessage() + " DQ labs update datasource response :"
								+ responseEntity.getBody() + " data source name: " + reqJson.getName());
				dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
				dataSourceResponse.getData().setIs_valid(true);
				dataSourceResponse.getData().setValidation_message(dataSourceResponse.getMessage());
			} else {
				logger.error("Error accures in get updatge datasource  method :" + responseEntity.getBody());
				dataSourceResponse.setStatusCode(responseEntity.getStatusCode().value());
				if (dataSourceResponse.getData() == null) {
					dataSourceResponse.setData(new DataSource());
				}
				dataSourceResponse.getData().setIs_valid(false);
				dataSourceResponse.getData().setValidation_message(dataSourceResponse.getMessage());
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accured in update datasource method :" + e.getMessage(), e);
		}
		return dataSourceResponse;
	}

	/**
	 * The body is parsed whatever the status, and then the status code is copied. On a non-2xx
	 * status, the raw body also overwrites the parsed message, so callers see the server's own
	 * text. If parsing fails, the empty AllConnections made at the start is returned after
	 * logging.
	 */
	@Override
	public AllConnections getCatalogDetails(String url, String companyId, String authorization) {
		ObjectMapper mapper = new ObjectMapper();
		ResponseEntity<String> responseEntity = null;
		AllConnections connectionResposne = new AllConnections();
		try {
			responseEntity = ExternalUtil.getConnectionDetails(url, companyId, authorization);
			connectionResposne = mapper.readValue(responseEntity.getBody(),  AllConnections.class);
			if (responseEntity.getStatusCode().is2xxSuccessful()) {
				logger.info("DQ AttributesResponse status==" + connectionResposne.getMessage()
						+ " DQ labs get AttributesResponse response :" + responseEntity.getBody() + " data source name:");
				connectionResposne.setStatusCode(responseEntity.getStatusCode().value());
			} else {
				logger.error("Error accures in get getConnectionDetails  method :");
				connectionResposne.setStatusCode(responseEntity.getStatusCode().value());
				connectionResposne.setMessage(responseEntity.getBody());
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accured in getCatalogDetails method :" + e.getMessage(), e);
		}
		return connectionResposne;
	}

	/**
	 * The body is parsed before the status is looked at. A body that cannot be parsed, including a
	 * 5xx page that is not JSON, therefore goes to the catch, and an empty ExternalProfileResponse
	 * is returned. After parsing, success is true only for a 2xx status. A 5xx or any other status
	 * puts the raw body into the message and sets success to false.
	 */
	@Override
	public ExternalProfileResponse getAssetsAndAttributesScore(String url, String companyId, String authorization,
			String connectionId) {
		ObjectMapper objectMapper = new ObjectMapper();
		ExternalProfileResponse externalResponse = new ExternalProfileResponse();
		ResponseEntity<String> response = null;
		try {
			response = ExternalUtil.getAssetsAndAtrributesScore(url, companyId, authorization, connectionId);
			externalResponse = objectMapper.readValue(response.getBody(),ExternalProfileResponse.class);
			if (response.getStatusCode().is5xxServerError()) {
				externalResponse.setStatusCode(response.getStatusCode().value());
				externalResponse.setMessage(response.getBody());
				externalResponse.setSuccess(false);
			} else if (response.getStatusCode().is2xxSuccessful()) {
				externalResponse.setStatusCode(response.getStatusCode().value());
				externalResponse.setSuccess(true);
				logger.info("DQ response in get getAssetsAndAtrributesScore==" + response.getStatusCode());
			} else {
				logger.error("Error accures in get getAssetsAndAtrributesScore  method :"+response.getStatusCode().toString());
				externalResponse.setStatusCode(response.getStatusCode().value());
				externalResponse.setMessage(response.getBody());
				externalResponse.setSuccess(false);
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accured in ggetAssetsAndAtrributesScore method :" + e.getMessage(), e);
		}
		return externalResponse;
	}

	/**
	 * The body is returned as a JSONObject whatever the status; 2xx is logged as info and other
	 * statuses as error, so callers must inspect the object themselves. A body that is not a JSON
	 * object raises JSONException and is replaced by an object with success false and a fixed
	 * message.
	 */
	@Override
	public JSONObject pingConnection(String url, String companyId, String authorization, String connectionId) {
		ResponseEntity<String> response = null;
		JSONObject jsonpObject = null;
		try {
			response = ExternalUtil.pingDQConnection(url, companyId, authorization, connectionId);
			if (response.getStatusCode().is2xxSuccessful()) {
				logger.info("DQ PING status==" + response.getStatusCode().value());
				jsonpObject = new JSONObject(response.getBody());
			} else {
				logger.error("Error accures in DQ PING status==" + response.getStatusCode().value());
				jsonpObject = new JSONObject(response.getBody());
			}
		} catch (JSONException e) {
			logger.error("Exception accures in get PING method :" + e.getMessage());
			jsonpObject =new JSONObject().put("success", false)
					.put("message", "Unable to get response from DQ LABS for ping connection");
		}
		return jsonpObject;
	}
	
	/**
	 * On a 4xx or 5xx status, the body is read as a DataSourceResponse, and only its message and
	 * the status are kept in the AssetsResponse. Otherwise the body is read as an AssetsResponse.
	 * Statuses that are neither errors nor 2xx, such as 3xx, are logged and keep the parsed
	 * object. A parse failure at either step sets status 500 with the parser's message, so JSON
	 * errors show up in the result.
	 */
	@Override
	public  AssetsResponse getAssetsByConnectionId(String url, String companyId, String authorization,
			String connectionId) {
		ObjectMapper mapper = new ObjectMapper();
		AssetsResponse catalogResponse = new AssetsResponse();
		ResponseEntity<String> catalogResponseEntity = null;
		try {
			catalogResponseEntity = ExternalUtil.getCatalogDetailsByConnectionId(url, companyId, authorization,
					connectionId);
			if (catalogResponseEntity.getStatusCode().is4xxClientError()
					|| catalogResponseEntity.getStatusCode().is5xxServerError()) {
				DataSourceResponse dataSourceResponse = mapper.readValue(catalogResponseEntity.getBody(), DataSourceResponse.class);
				catalogResponse.setStatusCode(catalogResponseEntity.getStatusCode().value());
				catalogResponse.setMessage(dataSourceResponse.getMessage());
			} else {
				 catalogResponse = mapper.readValue(catalogResponseEntity.getBody(), AssetsResponse.class);
				if (catalogResponseEntity.getStatusCode().is2xxSuccessful()) {
				logger.info("DQ response in get ASSETS==" + catalogResponseEntity.getStatusCode());
				catalogResponse.setStatusCode(catalogResponseEntity.getStatusCode().value());
			} else {
				logger.error("Error accures in get getAssets  method :"+catalogResponseEntity.getStatusCode().toString());
					catalogResponse.setStatusCode(catalogResponseEntity.getStatusCode().value());
				}
			}
		} catch (JsonProcessingException e) {
			logger.error("Exception accures in get AssetsResponse  util method :" + e.getMessage(), e);
			catalogResponse.setStatusCode(HttpStatus.INTERNAL_SERVER_ERROR.value());
			catalogResponse.setMessage(e.getMessage());
		}
		return catalogResponse;
	}
	
}
