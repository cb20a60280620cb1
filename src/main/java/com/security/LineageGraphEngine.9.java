package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.authtokens.service.AuthenticationTokenService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.EdgeReversedGraph;
import org.jgrapht.io.Attribute;
import org.jgrapht.io.DOTExporter;
import org.jgrapht.io.DefaultAttribute;
import org.springframework.beans.BeansException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.util.UriComponentsBuilder;

@SuppressWarnings("unchecked")
public class LineageGraphEngine {

	static final Logger logger = LogManager.getLogger(LineageGraphEngine.class);
	private static final String SUB_CONTEXT = "/api/lineageengine/";
	private static final String UTF_8_ENCODING = "UTF-8";
	private static final String API_GET_LINEAGE_METADATA_SYNC_STATUS = "getLineageMetadataSyncStatus";
	private static final String API_GET_LINEAGE_DASHBOARD_STATS = "getMMDashboardStats";
	private static final String API_GET_MAPPING_IDS = "getMappingIds";
	private static final String API_GET_IMPACT_ANALYSIS_EXPORT_DATA = "getImpactAnalysisExportData";
	private static final String DELIMITER = "`";
	private static final String LINEAGE = "LINEAGE";
	private static final String JGRAPH = "JGRAPH";

	static DirectedPseudograph<Integer, LineageMappingSpecificationRow>  lineageGraph = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
	/**
	 * This is a reversed view over lineageGraph, not a copy. It sees the same edges and must be
	 * recreated if lineageGraph is replaced.
	 */
	private static org.jgrapht.Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph<>(lineageGraph);
	/**
	 * Vertices are Integer indexes into this fixed array, so every vertex id used in lineageGraph
	 * must be below 3,500,000.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];
	private static Map<Long, Integer> hashCodeIndex = new HashMap<>();
	private static List<LineageMappingSpecificationRow> edgeRows = new ArrayList<>();
	
	/**
	 * Returns edge-endpoint counts per metadata node, grouped by system and environment or by
	 * system alone, sorted by count in descending order. Nodes that are not master nodes forward
	 * the request to the master node. Any other objectTypeId, or any error, yields an empty map.
	 */
	public static LinkedHashMap<String, Integer> getDashboardStats(int objectTypeId) {
		Map<String, Integer> source = new HashMap<>();
		String key;
		int value;
		try {
			if (!ApplicationUtil.isLineageMasterNode()) {
				Map<String, String> queryParams = new HashMap<>();
				queryParams.put("objectTypeId", String.valueOf(objectTypeId));
				String response = invokeMasterApi(API_GET_LINEAGE_DASHBOARD_STATS, queryParams, HttpMethod.GET); //Rest call
				return new ObjectMapper().readValue(response, new TypeReference<LinkedHashMap<String, Integer>>() {});
			}
			if ( objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				for (LineageMappingSpecificationRow lineageMappingSpecificationRow : lineageGraph.edgeSet()) {
					LineageNode sourceNode = nodes[lineageMappingSpecificationRow.getSourceVertex()];
					LineageNode targetNode = nodes[lineageMappingSpecificationRow.getTargetVertex()];
					if(sourceNode.isMetadataNode()) {
						// Keys are trimmed and upper-cased, so names that differ only in case or
						// surrounding spaces are counted together. The system and environment are
						// joined with a backtick.
						key = toTrimmedUpperCase(sourceNode.getSystemName()) + DELIMITER + toTrimmedUpperCase(sourceNode.getEnvironmentName());
						value = source.containsKey(key) ? source.get(key) : 0;
						value++;
						// An edge whose two metadata endpoints share the key adds 2 to that key,
						// once for each end.
						source.put(key, value);
					}
					if(targetNode.isMetadataNode()) {
						key = toTrimmedUpperCase(targetNode.getSystemName()) + DELIMITER + toTrimmedUpperCase(targetNode.getEnvironmentName());
						value = source.containsKey(key) ? source.get(key) : 0;
						value++;
						source.put(key, value);
					}
				}
			}
			else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
				for (LineageMappingSpecificationRow lineageMappingSpecificationRow : lineageGraph.edgeSet()) {
					LineageNode sourceNode = nodes[lineageMappingSpecificationRow.getSourceVertex()];
					LineageNode targetNode = nodes[lineageMappingSpecificationRow.getTargetVertex()];
					if(sourceNode.isMetadataNode()) {
						key = toTrimmedUpperCase(sourceNode.getSystemName());
						value = source.containsKey(key) ? source.get(key) : 0;
						value++;
						source.put(key, value);
					}
					if(targetNode.isMetadataNode()) {
						key = toTrimmedUpperCase(targetNode.getSystemName());
						value = source.containsKey(key) ? source.get(key) : 0;
						value++;
						source.put(key, value);
					}
				}
			}
			LinkedHashMap<String, Integer> sortedMap = source.entrySet()
						.stream().sorted((o1, o2) -> o2.getValue().compareTo(o1.getValue()))
						.collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue, (v1,v2)->v1, LinkedHashMap::new)); 
			return sortedMap;

		} catch (Exception e) {
			logger.error("Exception ocurred in getMMDashboardStats", e);
		}
		return new LinkedHashMap<>();
	}
	
	/**
	 * Builds, for each mapping id that touches the given system (and environment, for
	 * SM_ENVIRONMENT_ID), a map from "system`environment`mappingId" to [system, environment,
	 * count]. Matching ignores case. Errors are logged and the partly filled map is returned.
	 */
	public static HashMap<Integer, HashMap<String, ArrayList<String>>> collectMappingIds(String systemName, String systemEnvName, int objectTypeId) {
		HashMap<Integer, HashMap<String, ArrayList<String>>> resultMap = new HashMap<>();
		HashMap<String, Integer> source = new HashMap<>();
		try {
			if (!ApplicationUtil.isLineageMasterNode()) {
				Map<String, String> queryParams = new HashMap<>();
				queryParams.put("systemName", systemName);
				queryParams.put("systemEnvName", systemEnvName);
				queryParams.put("objectTypeId", String.valueOf(objectTypeId));
				String response = invokeMasterApi(API_GET_MAPPING_IDS, queryParams, HttpMethod.GET); //Rest call
				return new Gson().fromJson(response, new TypeToken<HashMap<Integer, HashMap<String, ArrayList<String>>>>(){}.getType());
			}
			if ( objectTypeId == Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID)) {
				for (LineageMappingSpecificationRow lineageMappingSpecificationRow : lineageGraph.edgeSet()) {
					LineageNode sourceNode = nodes[lineageMappingSpecificationRow.getSourceVertex()];
					LineageNode targetNode = nodes[lineageMappingSpecificationRow.getTargetVertex()];
					if( (sourceNode.isMetadataNode() && systemName.equalsIgnoreCase(sourceNode.getSystemName()) && systemEnvName.equalsIgnoreCase(sourceNode.getEnvironmentName()) ) 
							|| (targetNode.isMetadataNode() && systemName.equalsIgnoreCase(targetNode.getSystemName()) && systemEnvName.equalsIgnoreCase(targetNode.getEnvironmentName()) ) 
							) {
						String mapingId = String.valueOf(lineageMappingSpecificationRow.getMappingId());
						int value = source.containsKey(mapingId) ? source.get(mapingId) : 0;
						// An edge whose two ends are both in the requested system and environment
						// counts twice, so the count goes up by 2 in total.
						if(systemName.equalsIgnoreCase(sourceNode.getSystemName()) && systemEnvName.equalsIgnoreCase(sourceNode.getEnvironmentName()) && systemName.equalsIgnoreCase(targetNode.getSystemName()) && systemEnvName.equalsIgnoreCase(targetNode.getEnvironmentName()))
							value++;
						value++;
						source.put(mapingId, value);
						ArrayList<String> mappingsInfo = new ArrayList<>();
						mappingsInfo.add(systemName);
						mappingsInfo.add(systemEnvName);
						mappingsInfo.add(String.valueOf(value));
						String mapingArrKey= systemName+DELIMITER+systemEnvName+DELIMITER+mapingId;
						HashMap<String, ArrayList<String>> disTinctMappings = new HashMap<>();
						disTinctMappings.put(mapingArrKey, mappingsInfo);
						// Each matching edge replaces the mapping's inner map with a fresh
						// single-entry map. The count still builds up in source across edges with
						// the same mapping id.
						resultMap.put(lineageMappingSpecificationRow.getMappingId(), disTinctMappings);
					}
				}
			}
			else if (objectTypeId == Integer.parseInt(AMMObjectTypes.SM_SYSTEM_ID)) {
				for (LineageMappingSpecificationRow lineageMappingSpecificationRow : lineageGraph.edgeSet()) {
					LineageNode sourceNode = nodes[lineageMappingSpecificationRow.getSourceVertex()];
					LineageNode targetNode = nodes[lineageMappingSpecificationRow.getTargetVertex()];
					if( (sourceNode.isMetadataNode() && systemName.equalsIgnoreCase(sourceNode.getSystemName())) 
							|| (targetNode.isMetadataNode() && systemName.equalsIgnoreCase(targetNode.getSystemName()))
							) {
						String mapingId = String.valueOf(lineageMappingSpecificationRow.getMappingId());
						if(systemName.equalsIgnoreCase(sourceNode.getSystemName()) && systemName.equalsIgnoreCase(targetNode.getSystemName())) {
							String sourceEnvName = sourceNode.getEnvironmentName();
							String targetEnvName = targetNode.getEnvironmentName();
							// When both ends share the system and environment, one key gets +2.
							// When the environments differ, each environment's key gets +1. For
							// example, a DEV-to-PROD edge adds 1 under the DEV key and 1 under the
							// PROD key.
							if(sourceEnvName.equalsIgnoreCase(targetEnvName)) {
								String mapingArrKey = systemName+DELIMITER+sourceEnvName+DELIMITER+mapingId;
								int value = source.containsKey(mapingArrKey) ? source.get(mapingArrKey) : 0;
								value += 2; // Since, same system and same environment mapping
								source.put(mapingArrKey, value);
								HashMap<String, ArrayList<String>> disTinctMappings = new HashMap<>();
								if (resultMap.containsKey(lineageMappingSpecificationRow.getMappingId())) {
									disTinctMappings = resultMap.get(lineageMappingSpecificationRow.getMappingId());
								}
									ArrayList<String> mappingsInfo = new ArrayList<>();
									mappingsInfo.add(systemName);
									mappingsInfo.add(sourceEnvName);
								mappingsInfo.add(String.valueOf(value));
								disTinctMappings.put(mapingArrKey, mappingsInfo);
								resultMap.put(lineageMappingSpecificationRow.getMappingId(), disTinctMappings);
							}
							else {
								String sourceMapingArrKey = systemName+DELIMITER+sourceEnvName+DELIMITER+mapingId;
								String targetMapingArrKey = systemName+DELIMITER+targetEnvName+DELIMITER+mapingId;
								int sourceValue = source.containsKey(sourceMapingArrKey) ? source.get(sourceMapingArrKey) : 0;
								int targetValue = source.containsKey(targetMapingArrKey) ? source.get(targetMapingArrKey) : 0;
								sourceValue++;
								source.put(sourceMapingArrKey, sourceValue);
								targetValue++;
								source.put(targetMapingArrKey, targetValue);
								HashMap<String, ArrayList<String>> disTinctMappings = new HashMap<>();
								if (resultMap.containsKey(lineageMappingSpecificationRow.getMappingId())) {
									disTinctMappings = resultMap.get(lineageMappingSpecificationRow.getMappingId());
								}
	
								ArrayList<String> mappingsInfo = new ArrayList<>();
								mappingsInfo.add(systemName);
								mappingsInfo.add(sourceEnvName);
								mappingsInfo.add(String.valueOf(sourceValue));
								disTinctMappings.put(sourceMapingArrKey, mappingsInfo);

								ArrayList<String> mappingsInfoTarget = new ArrayList<>();
								mappingsInfoTarget.add(systemName);
								mappingsInfoTarget.add(targetEnvName);
								mappingsInfoTarget.add(String.valueOf(targetValue));
								disTinctMappings.put(targetMapingArrKey, mappingsInfoTarget);
								resultMap.put(lineageMappingSpecificationRow.getMappingId(), disTinctMappings);		
							}
						}
						else {
							
							// Only one end belongs to the requested system, and that end's
							// environment names the key.
							String environmentName = systemName.equalsIgnoreCase(sourceNode.getSystemName())?sourceNode.getEnvironmentName():targetNode.getEnvironmentName();
							String mapingArrKey = systemName+DELIMITER+environmentName+DELIMITER+mapingId;
							int value = source.containsKey(mapingArrKey) ? source.get(mapingArrKey) : 0;
							value++;
							source.put(mapingArrKey, value);
							HashMap<String, ArrayList<String>> disTinctMappings = new HashMap<>();
							if (resultMap.containsKey(lineageMappingSpecificationRow.getMappingId())) {
								disTinctMappings = resultMap.get(lineageMappingSpecificationRow.getMappingId());
							}
								ArrayList<String> mappingsInfo = new ArrayList<>();
								mappingsInfo.add(systemName);
								mappingsInfo.add(environmentName);
								mappingsInfo.add(String.valueOf(value));
							disTinctMappings.put(mapingArrKey, mappingsInfo);
							resultMap.put(lineageMappingSpecificationRow.getMappingId(), disTinctMappings);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in getMappingIds(): ", e);
		}
		return resultMap;
	}
	public static void exportGraph() {
		logger.info("MetadataLineageEngine export Graph in Progress");
		AuditTrail.prepare();
		long begin = Calendar.getInstance().getTimeInMillis();
		long start = Calendar.getInstance().getTimeInMillis();
		long stageStart;
		FileWriter fileWriter = null;
		ZipOutputStream zos = null;
		OutputStream os = null;
		// edgeRows is rebuilt on each export because the DOT exporter's edge attribute provider
		// appends to it, and the indexes written into graph.dot count from zero in that list.
		edgeRows = new ArrayList<>();
		String jgraphFolderName = ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE + ApplicationUtil.AMM_FILE_SEPERATOR + JGRAPH;
		export: {
		try {
			File lineageFolder = new File(ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE);
			if (lineageFolder.exists()) {
				// Any earlier staging folder and zip are removed first, so a stale JGRAPH folder
				// cannot make mkdir fail below.
				deleteJGraphDocuments();
				deleteJGraphZip();
			}
			if (!lineageFolder.exists() && !lineageFolder.mkdir()) {
				logger.info("Unable to create LINEAGE folder");
			} else {
					// Temporary folder whose contents are zipped at the end
					SaferFile jgraphFolder = SaferFile.getInstance(jgraphFolderName);
					if (!jgraphFolder.mkdir()) {
						logger.info("Unable to create JGRAPH temp folder");
						// Leaving the labelled block skips the export but still runs the finally
						// clause, which drops the in-memory graph.
						break export;
					}
						DOTExporter<Integer, LineageMappingSpecificationRow> exporter = new DOTExporter<>(x -> x.toString(), x -> x.toString(),
								x -> x.toString(), x -> {
									Map<String, Attribute> map = new LinkedHashMap<>();
									map.put("label", DefaultAttribute.createAttribute(x.toString()));
									return map;
								}, x -> {
									Map<String, Attribute> map = new LinkedHashMap<>();
									edgeRows.add(x);
									// Each edge's "index" attribute is its position in edgeRows,
									// so links.json must be written from this same list after the
									// DOT export has run. For example, the third edge exported
									// gets index 2 and is edgeRows.get(2).
									map.put("index", DefaultAttribute.createAttribute(edgeRows.size() - 1));
									return map;
								});
							fileWriter = new FileWriter(SaferFile.getInstance(ApplicationUtil.getDocumentsBasePath()
									+ ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE + ApplicationUtil.AMM_FILE_SEPERATOR
									+ JGRAPH + ApplicationUtil.AMM_FILE_SEPERATOR + "graph.dot"));
						exporter.exportGraph(lineageGraph, fileWriter);
						logger.info(String.format("export JGraph Vertices: %s ", lineageGraph.vertexSet().size() ));
						logger.info(String.format("export JGraph Edges: %s ", lineageGraph.edgeSet().size() ));
						// Serialize Array
							stageStart = Calendar.getInstance().getTimeInMillis();
							ObjectMapper nodesObjectMapper = new ObjectMapper();
							nodesObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
							// The second call replaces the first. NON_EMPTY also leaves out nulls,
							// so the array's unused null slots are omitted from nodes.json.
							nodesObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
							nodesObjectMapper.writeValue(
									new File(ApplicationUtil.getDocumentsBasePath()+ ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE + ApplicationUtil.AMM_FILE_SEPERATOR + JGRAPH
											+ ApplicationUtil.AMM_FILE_SEPERATOR + "nodes.json"),
									nodes);
						logger.info(String.format("Time taken to serializeNodesArray %s ms",
								(Calendar.getInstance().getTimeInMillis() - stageStart)));
						// Serialize map
						stageStart = Calendar.getInstance().getTimeInMillis();
						ObjectMapper mapper = new ObjectMapper();
						String mapData = mapper
								.writeValueAsString(hashCodeIndex);
						File file = new File(
								ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE + ApplicationUtil.AMM_FILE_SEPERATOR + JGRAPH
										+ ApplicationUtil.AMM_FILE_SEPERATOR + "map.json");
						FileWriter writer = new FileWriter(file);
						writer.write(mapData);
						writer.flush();
						writer.close();
						logger.info("serializeMap ended: {} ms", (Calendar.getInstance().getTimeInMillis() - stageStart));
						// Serialize links
						stageStart = Calendar.getInstance().getTimeInMillis();
						ObjectMapper linkObjectMapper = new ObjectMapper();
						linkObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
						linkObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
							linkObjectMapper.writeValue(new File(ApplicationUtil.getDocumentsBasePath()
									+ ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE + ApplicationUtil.AMM_FILE_SEPERATOR
									+ JGRAPH + ApplicationUtil.AMM_FILE_SEPERATOR + "links.json"), edgeRows);
						logger.info(String.format("Time taken to exportLineageLinksList %s ms", (Calendar.getInstance().getTimeInMillis() - stageStart)));
							os = Files.newOutputStream(Paths.get(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE + ApplicationUtil.AMM_FILE_SEPERATOR + "JGraph.zip"));
						zos = new ZipOutputStream(os);
						new DocumentFiles().zipFolder(jgraphFolderName, zos);
						zos.flush();
				}
			}	catch(

			Exception e)
			{
			// A failed export removes the zip so that a partial archive is not left behind.
			deleteJGraphZip();
			logger.error("Exception in exportGraph" + e.getMessage(), e);
			}finally
			{
				try {
				if(!Objects.isNull(fileWriter)) {
				fileWriter.close();
				}
				if(zos != null) {
				zos.close();
				}
				if(os != null) {
				os.close();
				}
				// The JGRAPH folder is only a staging area for the zip, so it is removed even on
				// success. Only JGraph.zip remains.
				deleteJGraphDocuments();}
				catch(IOException ioe)
				{
				logger.error("Exception in exportGraph while closing FileWriter resource" + ioe.getMessage(), ioe);
				}
				// After any export attempt, successful or not, the in-memory graph, node array and
				// hash index are dropped. Later calls in this class that read lineageGraph or
				// nodes will fail until they are rebuilt elsewhere.
				lineageGraph = null;
				reversedGraph = null;
				nodes = null;
				hashCodeIndex = null;
			}
		logger.info(String.format("Time taken to export Graph %s ms", (Calendar.getInstance().getTimeInMillis() - start)));
		}
		logger.info("MetadataLineageEngine exportGraph ended: {} ms", (Calendar.getInstance().getTimeInMillis() - begin));
	}
	
	/**
	 * viewLevel is sent only when viewLevelAttached is set. When it is set and viewLevel is null,
	 * the key is still present with a null value.
	 */
	private static Map<String, String> buildRequestParams(SMNode.SMNodeType nodeType, APIConstants.LineageType lineageType, String userProjectsList, String[] nodeNames, boolean isOverviewLineage, String viewLevel, boolean viewLevelAttached) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("lineageType", lineageType.toString());
		requestParams.put("isOverviewLineage", String.valueOf(isOverviewLineage));
		if(viewLevelAttached) {
			requestParams.put("viewLevel", !Objects.isNull(viewLevel) ? viewLevel : null);
		}
		requestParams.put("projectIds", userProjectsList);
		
		switch(nodeType) {
			case COLUMN: requestParams.put("columnName", nodeNames[3]);
			case TABLE:	requestParams.put("tableName", nodeNames[2]);
			case ENVIRONMENT: requestParams.put("environmentName", nodeNames[1]);
			// The cases fall through on purpose: a COLUMN request also sends table, environment
			// and system names, a TABLE request sends table, environment and system names, and so
			// on. nodeNames is read by position as system, environment, table, column, so a COLUMN
			// request needs at least four entries.
			case SYSTEM: requestParams.put("systemName", nodeNames[0]);
			default: break;
		}
		
		return requestParams;
	}
	
	/**
	 * Calls the master node's lineage engine endpoint and returns the response's userObject as a
	 * string. If the call succeeds but the request fails for any other reason, or JSON, encoding
	 * or bean errors occur, it returns an empty string. RestClientException, including an
	 * unauthorized token, is passed on to the caller.
	 */
	public static String invokeMasterApi(String api, Map<String, String> queryParamsMap, HttpMethod httpMethod) {
		StringBuilder apiPath;
		String requestEndPointURL ;
		try {
			if (Objects.isNull(InstanceManager.getLineageInstance()))
				throw new RestClientException("MasterNode is down, Please try after sometime");

			apiPath =  new StringBuilder(InstanceManager.getLineageInstance().getURL());
			apiPath.append(SUB_CONTEXT).append(api);

			RestTemplate restTemplate = new RestTemplate();
			HttpHeaders headers = new HttpHeaders();
			ObjectMapper mapper = new ObjectMapper();
			// The parameters travel as one URL-encoded JSON object in the "params" query value and
			// also as the request body.
			String encodedParams = URLEncoder.encode(mapper.writeValueAsString(queryParamsMap), UTF_8_ENCODING);
			
			// This is a reference comparison, so the query parameter is left off only when the
			// constant itself is passed. In that case the parameters go only in the body.
			if(api == API_GET_IMPACT_ANALYSIS_EXPORT_DATA) {
				requestEndPointURL = UriComponentsBuilder.fromHttpUrl(apiPath.toString()).toUriString();
			}
			else {
				requestEndPointURL = UriComponentsBuilder.fromHttpUrl(apiPath.toString())
					.queryParam("params", encodedParams)
					.build(true)
					.toUriString();
			}
			AuthenticationTokenService authenticationTokenService = (ContextLoader.getCurrentWebApplicationContext().getBean(AuthenticationTokenService.class));
			headers.set("Authorization", authenticationTokenService.getLineageAuthenticationToken().getAuthenticationToken());
			headers.setContentType(MediaType.APPLICATION_JSON);
			ResponseEntity<RequestStatus> responseEntity = restTemplate.exchange(requestEndPointURL, httpMethod, new HttpEntity<>(encodedParams, headers), RequestStatus.class);
			
			if (responseEntity.getStatusCode() == HttpStatus.OK && (responseEntity.getBody()).isRequestSuccess()) {
				return responseEntity.getBody().getUserObject().toString();
			}
			else if("Unauthorized Token".equals(responseEntity.getBody().getStatusMessage())) {
				throw new RestClientException(responseEntity.getBody().getStatusMessage());
			}
			else {
				logger.error(responseEntity.getBody().getStatusMessage());
			}
			} catch (JsonProcessingException | BeansException	| UnsupportedEncodingException e) {
				logger.error("Exception in MetadataLineageEngine - generateAndInitiateRestCall method", e);
			} catch (RestClientException e) {
				throw e;
			}
			return "";
	}
	
	/**
	 * The result is "status`value". On the master node it is "success`" followed by whether a
	 * metadata sync is running. A failed REST call gives "failure`restClientError".
	 */
	public static String getSyncStatus() {
		try {
			if (!ApplicationUtil.isLineageMasterNode()) {
				
				Map<String, String> queryParamsMap = new HashMap<>();
				String response = invokeMasterApi(API_GET_LINEAGE_METADATA_SYNC_STATUS, queryParamsMap, HttpMethod.GET);//Rest call
				return response;
			} else {
				return "success" + DELIMITER + String.valueOf(ApplicationConstants.isLineageMetadataSyncRunning);
			}
		}catch(RestClientException e) {
			logger.error("Exception in MetadataLineageEngine - generateAndInitiateRestCall method", e);
			return "failure" + DELIMITER + "restClientError" ;
		} 
	
	}
	
}
