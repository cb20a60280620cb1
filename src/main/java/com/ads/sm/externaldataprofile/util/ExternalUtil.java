/*
 * Wraps calls to an external connection, asset-score, catalog and system-status REST API in static
 * helpers that return the raw reply body as a String. Each call builds its own RestTemplate with a
 * RestErrorHandler and a buffering request factory, then sends a JSON entity carrying client-id
 * and client-secret headers made by gethttpEntity. An HttpClientErrorException is turned into a
 * response with the same status and body. Other failures become a 500 response for create and
 * update, while the read-only helpers log them and return null. The class keeps no state beyond
 * its logger.
 */
package com.ads.sm.externaldataprofile.util;

import com.ads.sm.externaldataprofile.DataSourceRequest;
import com.security.RestErrorHandler;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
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

@Service
public class ExternalUtil {

	private static final Logger logger = LogManager.getLogger(ExternalUtil.class.getName());
	
	
	/**
	 * POSTs the request body to baseURL plus "/api//connection/", e.g. baseURL "X" gives
	 * "X/api//connection/".
	 */
	public static ResponseEntity<String> createConnection(DataSourceRequest data, String clientId, String clientSecret, String baseURL)
	{ 	
		ResponseEntity<String> response = null;
		try {
		    
			    RestTemplate restTemplate = new RestTemplate();
			    restTemplate.setErrorHandler(new RestErrorHandler());	
			    // Buffering lets the response body be read more than once, for example by the
			    // error handler and then by the caller.
			    restTemplate.setRequestFactory(new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));	
			    HttpEntity<DataSourceRequest> httpEntity = gethttpEntity(data, clientId, clientSecret);
			    // A baseURL holding characters that are illegal in a URI raises
			    // URISyntaxException, which ends in the 500 branch.
			    URI uri = new URI(baseURL+"/api//connection/");
			    response = restTemplate.postForEntity(uri,httpEntity, String.class );
			    return response;
			  
			  } catch (HttpClientErrorException e) {
				     logger.error("Exception accures in create datasource  util method :"+e.getMessage());	
					 // HttpClientErrorException carries a 4xx status and the remote body, echoed
					 // back so callers see the remote error; it must be caught before
					 // RestClientException, its supertype.
					 return	ResponseEntity.status(e.getStatusCode()).body(e.getResponseBodyAsString());
				}
			    catch ( URISyntaxException | RestClientException e) {
				 logger.error("Exception accures in create datasource  util method :"+e.getMessage(), e);
				 // Any other RestClientException, including a 5xx HttpServerErrorException, is
				 // reported as a 500 whose body is the exception message.
				 return ResponseEntity.status(500).body(e.getMessage());
			  } 	 
	  }
	
	/**
	 * data must be non-null because its connection id forms the path, e.g. id 12 gives
	 * "X/api//connection/12/"; a NullPointerException there is not caught.
	 */
	public static ResponseEntity<String> updateConnection(DataSourceRequest data, String clientId, String clientSecret, String baseURL)
	{  
		ResponseEntity<String> response = null;
		try {
		
			    RestTemplate restTemplate = new RestTemplate();
			    restTemplate.setErrorHandler(new RestErrorHandler());	
			    restTemplate.setRequestFactory(new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));	
			    URI uri = new URI(baseURL+"/api//connection/"+data.getConnection_id()+"/");
			    HttpEntity<DataSourceRequest> httpEntity = gethttpEntity(data, clientId, clientSecret);
			    // exchange is used because PUT needs the response entity, which put would not
			    // return.
			    response = restTemplate.exchange(uri , HttpMethod.PUT , httpEntity, String.class);
			    return response;	  	   
			   } catch (HttpClientErrorException e) {
				       logger.error("Exception accures in updateDataSource method :"+e.getMessage());
				       return ResponseEntity.status(e.getStatusCode()).body(e.getResponseBodyAsString());
				}
			   catch ( URISyntaxException | RestClientException e) {
				   logger.error("Exception accures in update datasource  util method :"+e.getMessage(), e);
				   return ResponseEntity.status(500).body(e.getMessage());
			   }
	}
	
	
	
	/**
	 * Sends a GET with headers only; on a non-4xx failure it returns null, so callers must check
	 * for null.
	 */
	public static ResponseEntity<String> getConnectionDetails(String clientId, String clientSecret, String baseURL){
		
		ResponseEntity<String> response = null;
		try {		
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.setErrorHandler(new RestErrorHandler());	
			restTemplate.setRequestFactory(new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));	
			URI uri = new URI(baseURL+"/api/connection/"); 
			// A null body with the credential headers yields a header-only request.
			HttpEntity<DataSourceRequest> httpEntity = gethttpEntity(null, clientId, clientSecret);
			response = restTemplate.exchange(uri, HttpMethod.GET, httpEntity, String.class);
			return response;
			
		} catch (HttpClientErrorException e) {
			 logger.error("Exception accures in get AttributesResponse  util method :"+e.getMessage());
			 return	ResponseEntity
					 .status(e.getStatusCode())
					 .body(e.getResponseBodyAsString());
		}catch (URISyntaxException | RestClientException e) {
			logger.error("Exception accures in get AttributesResponse  util method :"+e.getMessage(), e);
	    }
		return response;
	}
	
	
	public static ResponseEntity<String> getAssetsAndAtrributesScore(String assetId, String clientId, String clientSecret, String baseURL)
	{       ResponseEntity<String> response = null;
		try {	
			  RestTemplate restTemplate = new RestTemplate();
			  restTemplate.setErrorHandler(new RestErrorHandler());	
			  restTemplate.setRequestFactory(new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));	
			  // assetId is appended without encoding, e.g. "42" gives
			  // "X/api/asset/getscore/?asset=42"; a value with a space makes the URI invalid and
			  // the method returns null.
			  URI uri = new URI(baseURL+"/api/asset/getscore/?asset="+assetId);
			  HttpEntity<DataSourceRequest> httpEntity = gethttpEntity(null, clientId, clientSecret);
			  response = restTemplate.exchange(uri, HttpMethod.GET, httpEntity, String.class);
			  return response;  
			  
			   } catch (HttpClientErrorException e) {
					       logger.error("Exception accures in getAssetsAndAtrributesScore method :"+e.getMessage());
						   return ResponseEntity.status(e.getStatusCode()).body(e.getResponseBodyAsString());
				}
			   catch ( URISyntaxException | RestClientException e) {
				   // Unlike the other handlers, this log call omits the stack trace.
				   logger.error("Exception accures in get getAssetsAndAtrributesScore  util method :"+e.getMessage());
			   }  
			 
		return response;
	  }
	
	/**
	 * Calls the system status endpoint to check that the remote service answers with the given
	 * credentials.
	 */
	public static ResponseEntity<String> pingDQConnection(String dqLabsConfigDetails, String clientId, String clientSecret, String baseURL)
	{      
		ResponseEntity<String> response = null;
		try {

			  RestTemplate restTemplate = new RestTemplate();
			  restTemplate.setErrorHandler(new RestErrorHandler());	
			  restTemplate.setRequestFactory(new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));	
			  URI uri = new URI(baseURL+"/api/system_status/");
			  HttpEntity<DataSourceRequest> httpEntity = gethttpEntity(null, clientId, clientSecret);
			  response = restTemplate.exchange(uri, HttpMethod.GET, httpEntity, String.class);
			  return response;
			  
		   } catch (HttpClientErrorException e) {
			       logger.error("Exception accures in get PING method :"+e.getMessage());
				   return ResponseEntity.status(e.getStatusCode()).body(e.getResponseBodyAsString());
		   } 
		   catch ( URISyntaxException | RestClientException e) {
			   // Transport or URI failures leave response null, so a null return means the remote
			   // service could not be reached.
			   logger.error("Exception accures in get PING method :"+e.getMessage(), e);
		   }  
			 
		return response;
	}
	
	
	public static ResponseEntity<String> getCatalogDetailsByConnectionId(String connectionId, String clientId, String clientSecret,  String baseURL){
		
		ResponseEntity<String> response = null;
		try {		
				RestTemplate restTemplate = new RestTemplate();
			    restTemplate.setErrorHandler(new RestErrorHandler());	
			    restTemplate.setRequestFactory(new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));	
				// For connectionId "7" the URI is "X/api/catalog//?connection_id=7&page=all".
				URI uri = new URI(baseURL+"/api/catalog//?connection_id="+connectionId+"&page=all");
			    HttpEntity<DataSourceRequest> httpEntity = gethttpEntity(null, clientId, clientSecret);
			    response = restTemplate.exchange(uri, HttpMethod.GET, httpEntity, String.class);
			    return response;	
		} catch (HttpClientErrorException e) {
			    logger.error("Exception accures in getAssets method :"+e.getMessage());
			    return	ResponseEntity
					 .status(e.getStatusCode())
					 .body(e.getResponseBodyAsString());
			
	     } catch (RestClientException | URISyntaxException e) {
		    logger.error("Exception accures in get AssetsResponse  util method :"+e.getMessage(), e);
	     }
		
		return response;
	}
		/**
		 * Builds the JSON entity shared by every call; set replaces any earlier value, so each
		 * header holds exactly one value. If building fails the error is logged and null is
		 * returned, which then reaches the RestTemplate call.
		 */
		public static HttpEntity<DataSourceRequest> gethttpEntity(DataSourceRequest data, String clientId, String clientSecret){
		
			HttpEntity<DataSourceRequest> httpEntity = null;
			try {
				  
				   HttpHeaders headers = new HttpHeaders();
				   headers.setContentType(MediaType.APPLICATION_JSON);
				   headers.set("client-id", clientId);
				   headers.set("client-secret", clientSecret);
				   httpEntity = new HttpEntity<>(data,headers);
				} catch (Exception e) {
				    logger.error("Exception accures in  gethttpEntity  util method :"+e.getMessage(), e);
				}
			return httpEntity;
    }
}
