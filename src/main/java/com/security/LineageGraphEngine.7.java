package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DirectedPseudograph;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;

public class LineageGraphEngine
{

	static final Logger logger = LogManager.getLogger(LineageGraphEngine.class);
	/**
	 * Shared by all calls: edge endpoints for unfiltered expands are looked up here, so it must
	 * hold the rows returned by generateGraph2.
	 */
	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
	private static Map<Long, Integer> hashCodeIndex = new HashMap<>();

	/**
	 * Expands a lineage node in the lineage graph.
	 *
	 * @param expandModel model details required for expanding node.
	 * @return JSON object representing the expanded lineage node.
	 */
	public static JSONObject expandLineageNode(JSONObject expandModel) {
		JSONObject objReturn = new JSONObject();
		int j;
		JSONObject objNodes;
		JSONObject objLinks;
		String fromKey, toKey;
		LineageMappingSpecificationRow currentEdge;
		String sourceNodeString, targetNodeString;
		String strNodeLevel = "";
		boolean isStaticGroupRequired = true;
		Map<String, JSONObject> mapOfAllNodes = new HashMap<>();
		Map<String, JSONObject> mapOfAllLinks = new HashMap<>();
		Set<String> setExpandedKeys;
		String sourceDeclarationPath = "";
		String targetDeclarationPath = "";
		boolean sameCloumnMapping = false;// to check source and target column key parts are same length

		try {

			// Only the lineage master node builds graphs; any other node forwards the whole model
			// to the master and returns its answer unchanged, skipping everything below.
			if(!ApplicationUtil.isLineageMasterNode()) {
				HashMap<String, Object> request = new HashMap<>();
				request.put("properties",expandModel.toString());
				String responseString = invokeMasterApi("getModelDataOnLineageNodeExpand",request, HttpMethod.GET);
				return new JSONObject(responseString);
			}
			APIConstants.LineageType lineageType = APIConstants.LineageType.getLineageType(expandModel.get("type").toString());
			String projectIdList = String.valueOf(expandModel.get("projIds"));

			String expandNodeKey = String.valueOf(expandModel.get("filterKey"));
			String[] expandNodeKeyParts = ApplicationUtil.splitLineageKey(expandNodeKey);
			// The key depth decides the expand type: one part is an environment, two a table,
			// three or more a column. It is passed to the color lookups.
			String expandType = expandNodeKeyParts.length == 1 ? AMMObjectTypes.SM_ENVIRONMENT_ID : expandNodeKeyParts.length == 2 ? AMMObjectTypes.SM_TABLE_ID : AMMObjectTypes.SM_COLUMN_ID;

			String startNodeKey = String.valueOf(expandModel.get("startNode"));
			String[] sourceKeyParts = ApplicationUtil.splitLineageKey(startNodeKey);
			// A four-part start key is padded with an empty fifth part so it hashes the same way
			// as five-part keys built elsewhere; outKeys and inKeys get the same padding, so all
			// three sets stay comparable.
			if(sourceKeyParts.length == 4){
				String[] temparray = {sourceKeyParts[0], sourceKeyParts[1],sourceKeyParts[2], sourceKeyParts[3],""};
				sourceKeyParts = temparray;
			}

			boolean isPropertiesReqd = expandModel.getBoolean("isPropertiesRequired");
			boolean isOverview = expandModel.getBoolean("isOverviewLineage");
			int lineageLinksCount = expandModel.getInt("lineageLinksCount");

			SMNode.SMNodeType sourceNodeType = SMNode.SMNodeType.getSMNodeType(String.valueOf(expandModel.get("parentLevel")));
			SMNode.SMNodeType.getSMNodeType(String.valueOf(expandModel.get("level")));
			ObjectMapper mapper = new ObjectMapper();
			Set<String> outKeys = mapper.readValue(String.valueOf(expandModel.get("outLinks")), new TypeReference<Set<String>>(){});
			Set<String> inKeys = mapper.readValue(String.valueOf(expandModel.get("inLinks")), new TypeReference<Set<String>>(){});
			Set<Integer> sourceHashCodes = outKeys.stream().map(k -> {
				String[] parts =  ApplicationUtil.splitLineageKey(k);
				if (parts.length == 4){
					parts = new String[]{parts[0], parts[1],parts[2], parts[3],""};
				}
				return getNodeHashCode(parts);
			}).collect(Collectors.toSet());

			Set<Integer> targetHashCodes = inKeys.stream().map(k -> {
				String[] parts =  ApplicationUtil.splitLineageKey(k);
				if (parts.length == 4){
					parts = new String[]{parts[0], parts[1],parts[2], parts[3],""};
				}
				return getNodeHashCode(parts);
			}).collect(Collectors.toSet());

			LineageNode startNode = toLineageNode(expandNodeKeyParts);
			Set<LineageMappingSpecificationRow> graphEdgesOnExpand;
			Integer nodeHash = getNodeHashCode(expandNodeKeyParts);

			// The expanded node is added to both hash sets so that buildLineageGraph keeps it as
			// its own vertex instead of collapsing it to its system vertex.
			targetHashCodes.add(nodeHash);
			sourceHashCodes.add(nodeHash);
			// Overview mode rebuilds the graph with metadata vertices outside the in/out sets
			// collapsed to system level, then removes non metadata vertices while keeping paths
			// through them before filtering.
			if(isOverview) {
				Set<LineageMappingSpecificationRow> overviewEdges = generateGraph2(lineageType, sourceKeyParts, projectIdList); //Generate graph for Overview
				Graph<Integer, LineageMappingSpecificationRow> inputOutputGraph = buildGraph(overviewEdges,SMNode.SMNodeType.COLUMN, false);
				Set<Integer> filteredVertexSet = new HashSet<>();
				Graph<Integer, LineageMappingSpecificationRow> overviewGraph = buildLineageGraph(inputOutputGraph.edgeSet(), false, filteredVertexSet, targetHashCodes, sourceHashCodes); //Build Lineage Graph, collecting the non metadata vertices
				removeVerticesKeepingPaths(overviewGraph, filteredVertexSet); //Remove non metadata vertices from the graph
				graphEdgesOnExpand = filterRowsByNode(overviewGraph.edgeSet(), startNode); //Filter Edges to expand by source or target node
			} else {
				Set<LineageMappingSpecificationRow> lineageGraphEdges = generateGraph2(lineageType, sourceKeyParts, projectIdList); //Generate graph
				// With a project filter the generated rows are matched by their integer vertices.
				// Without one, endpoints are resolved through the shared static lineageGraph, so
				// those rows must be edges of that graph.
				if(projectIdList!= null && projectIdList.trim().length() > 0){
					graphEdgesOnExpand = filterRowsByNode(lineageGraphEdges, startNode);
				}else {
					graphEdgesOnExpand = lineageGraphEdges.stream().filter(i -> {
						return (startNode.equals(getNode(lineageGraph.getEdgeSource(i))) || startNode.equals(getNode(lineageGraph.getEdgeTarget(i))));
					}).collect(Collectors.toSet());
				}
			}

			String parentKey = String.valueOf(expandModel.get("filterKey"));
			int expandLevel = 0;
			// The parent level sets the child level shown and the depth index into the reversed
			// key parts: SYSTEM gives 0, ENVIRONMENT 1, TABLE 2. Only column children are not
			// marked as groups.
			switch (sourceNodeType) {
				case SYSTEM:
					strNodeLevel = "ENVIRONMENT";
					break;
				case ENVIRONMENT:
					strNodeLevel = "TABLE";
					expandLevel = expandLevel + 1;
					break;
				case TABLE:
					strNodeLevel = "COLUMN";
					expandLevel = expandLevel + 2;
					isStaticGroupRequired = false;
					break;
				default:
					break;
			}

			setExpandedKeys = new LinkedHashSet<>();

			for (j = 0; j < graphEdgesOnExpand.size(); j++) {
				// Iteration position j indexes a fresh array copy of the set on each pass; the
				// order is whatever the set yields.
				currentEdge = graphEdgesOnExpand.toArray(new LineageMappingSpecificationRow[graphEdgesOnExpand.size()])[j];

				LineageNode source = getNode(currentEdge.getIntegerSourceVertex()); 
				LineageNode target = getNode(currentEdge.getIntegerTargetVertex());

				sourceNodeString = source.toString();
				targetNodeString = target.toString();
				List<String> sourceKeyParts2 = ApplicationUtil.splitKey(sourceNodeString);
				List<String> targetKeyParts2 = ApplicationUtil.splitKey(targetNodeString); 
				Collections.reverse(targetKeyParts2);
				Collections.reverse(sourceKeyParts2);
				// A declaration path is only filled at table depth; it is the table name, or a
				// parent part derived from the xpath when one exists.
				if (expandLevel == 1) {
					sourceDeclarationPath = ApplicationUtil.isNullOrEmpty(source.getXpath()) ? 
							source.getTableName() : getParentKeyPart(source.getXpath(), source.getTableName(), source.getColumnName());
					targetDeclarationPath = ApplicationUtil.isNullOrEmpty(target.getXpath()) ? 
							target.getTableName() : getParentKeyPart(target.getXpath(), target.getTableName(), target.getColumnName());
				} else {
					sourceDeclarationPath = "";
					targetDeclarationPath = "";
				}
				// Dont't update currentEdge properties here anywhere
				boolean isTransformationAvailable = false;

				String sourceNodeId = expandLevel == 0 ? source.getEnvironmentName() : expandLevel == 1 ? source.getTableName() : source.getColumnName();
				String targetNodeId = expandLevel == 0 ? target.getEnvironmentName() : expandLevel == 1 ? target.getTableName() : target.getColumnName();
				String sourceEntityType = expandLevel == 0 ? currentEdge.getSourceEnvBusEntityType() : expandLevel == 1 ? currentEdge.getSourceTableBusEntityType() : "Column";
				String targetEntityType = expandLevel == 0 ? currentEdge.getTargetEnvBusEntityType() : expandLevel == 1 ? currentEdge.getTargetTableBusEntityType() : "Column";

				// Missing business entity types fall back to "Table" at table depth and "Other" at
				// environment depth; column depth always uses "Column".
				if(ApplicationUtil.isNullOrEmpty(sourceEntityType) && expandLevel == 1) {
					sourceEntityType = "Table";
				}

				if(ApplicationUtil.isNullOrEmpty(targetEntityType) && expandLevel == 1) {
					targetEntityType = "Table";
				}

				if(ApplicationUtil.isNullOrEmpty(sourceEntityType) && expandLevel == 0) {
					sourceEntityType = "Other";
				}

				if(ApplicationUtil.isNullOrEmpty(targetEntityType) && expandLevel == 0) {
					targetEntityType = "Other";
				}

				// Key parts are reversed above, so index expandLevel holds the parent at this
				// depth and index expandLevel + 1 the child being shown. Example: at TABLE level
				// (expandLevel 2), part 2 must equal the filter key and part 3 becomes the node
				// key.
				if (parentKey.equalsIgnoreCase(sourceKeyParts2.get(expandLevel)) && parentKey.equalsIgnoreCase(targetKeyParts2.get(expandLevel))) {

					fromKey = sourceKeyParts2.get(expandLevel + 1);
					if (!mapOfAllNodes.containsKey(fromKey)) {
						objNodes = new JSONObject();
						objNodes.put("key", fromKey);
						objNodes.put("text", sourceNodeId);
						objNodes.put("group", parentKey);
						objNodes.put("isGroup", isStaticGroupRequired);
						objNodes.put("level", strNodeLevel);
						objNodes.put("isSubGraphExpanded", false);
						objNodes.put("declPath", sourceDeclarationPath);
						objNodes.put("color", getBusinessEntityColor(expandType, sourceEntityType));
						objNodes.put("fontColor", getBusinessEntityFgColor(expandType, sourceEntityType));
						objNodes.put("entityType", sourceEntityType);
						mapOfAllNodes.put(fromKey, objNodes);
						setExpandedKeys.add(expandLevel > 0 ? fromKey +ApplicationConstants.LINEAGE_DELIMITER + source.getTableName() : fromKey);
					}

					toKey = targetKeyParts2.get(expandLevel + 1);
					if (!mapOfAllNodes.containsKey(toKey)) {
						objNodes = new JSONObject();
						objNodes.put("key", toKey);
						objNodes.put("text", targetNodeId);
						objNodes.put("group", parentKey);
						objNodes.put("isGroup", isStaticGroupRequired);
						objNodes.put("level", strNodeLevel);
						objNodes.put("isSubGraphExpanded", false);
						objNodes.put("declPath", targetDeclarationPath);
						objNodes.put("color", getBusinessEntityColor(expandType, targetEntityType));
						objNodes.put("fontColor", getBusinessEntityFgColor(expandType, targetEntityType));
						objNodes.put("entityType", targetEntityType);
						mapOfAllNodes.put(toKey, objNodes);
						setExpandedKeys.add(expandLevel > 0 ? toKey +ApplicationConstants.LINEAGE_DELIMITER +target.getTableName() : toKey);
					}

					// Link identity is the plain concatenation of both keys, so repeated edges
					// between the same pair become one link whose mapSeqIds grows.
					String strKey = fromKey.concat(toKey);
					// Mapping sequence ids are only attached at column depth and when both ends
					// have the same number of key parts.
					sameCloumnMapping = expandLevel == 2
							&& ApplicationUtil.splitLineageKey(sourceNodeString).length == ApplicationUtil.splitLineageKey(targetNodeString).length;

					if (!mapOfAllLinks.containsKey(strKey)) {
						objLinks = new JSONObject();
						objLinks.put("from", fromKey);
						objLinks.put("to", toKey);
						if(sameCloumnMapping && currentEdge.getMappingSequenceId() != 0) {
							isTransformationAvailable = currentEdge.isTransformationExists();
							objLinks.put("mapSeqId", currentEdge.getMappingSequenceId());
							JSONArray mappingsequenceidArray = new JSONArray();
							// If the edge carries no list of sequence ids, a one-element array
							// holding its own id is used so that later duplicates can append to
							// it.
							objLinks.put("mapSeqIds", currentEdge.getMapSeqIds().isEmpty()? mappingsequenceidArray.put(currentEdge.getMappingSequenceId()): new JSONArray(currentEdge.getMapSeqIds().toArray()));
						}
						objLinks.put("showTransIcon", isTransformationAvailable);
						mapOfAllLinks.put(strKey, objLinks);
					}else if(sameCloumnMapping && currentEdge.getMappingSequenceId() != 0){
						objLinks = mapOfAllLinks.get(strKey);
						objLinks.getJSONArray("mapSeqIds").put(currentEdge.getMappingSequenceId());
					}
				} else if (parentKey.equalsIgnoreCase(sourceKeyParts2.get(expandLevel))) {
					 //add from part of key
					fromKey = sourceKeyParts2.get(expandLevel + 1);
					 //Add from node
					if(!mapOfAllNodes.containsKey(fromKey)) {
						objNodes = new JSONObject();
						objNodes.put("key",fromKey);
						objNodes.put("text", sourceNodeId);
						objNodes.put("group",parentKey);
						objNodes.put("isGroup",isStaticGroupRequired);
						objNodes.put("level",strNodeLevel);
						objNodes.put("isSubGraphExpanded",false);
						objNodes.put("declPath", sourceDeclarationPath);
						objNodes.put("color", getBusinessEntityColor(expandType, sourceEntityType));
						objNodes.put("fontColor", getBusinessEntityFgColor(expandType, sourceEntityType));
						objNodes.put("entityType", sourceEntityType);
						mapOfAllNodes.put(fromKey, objNodes);
						setExpandedKeys.add(expandLevel > 0 ? fromKey + ApplicationConstants.LINEAGE_DELIMITER + source.getTableName() : fromKey);
					}

					 //add to part of key
					toKey = targetKeyParts2.stream().filter(i -> outKeys.contains(i)).findFirst().get();

					String strKey = fromKey.concat(toKey);
					sameCloumnMapping = expandLevel == 2
							&& ApplicationUtil.splitLineageKey(sourceNodeString).length == ApplicationUtil.splitLineageKey(toKey).length;
					if(!mapOfAllLinks.containsKey(strKey)) {
						objLinks = new JSONObject();
						objLinks.put("from", fromKey);
						objLinks.put("to", toKey);
						if(sameCloumnMapping && currentEdge.getMappingSequenceId() != 0) {
							isTransformationAvailable = currentEdge.isTransformationExists();
							objLinks.put("mapSeqId", currentEdge.getMappingSequenceId());
							JSONArray mappingsequenceidArray = new JSONArray();
							objLinks.put("mapSeqIds", currentEdge.getMapSeqIds().isEmpty()? mappingsequenceidArray.put(currentEdge.getMappingSequenceId()): new JSONArray(currentEdge.getMapSeqIds().toArray()));
						}
						objLinks.put("showTransIcon", isTransformationAvailable);
						mapOfAllLinks.put(strKey, objLinks);
					}else if(sameCloumnMapping && currentEdge.getMappingSequenceId() != 0){
						objLinks = mapOfAllLinks.get(strKey);
						objLinks.getJSONArray("mapSeqIds").put(currentEdge.getMappingSequenceId());
					}

				} else if (parentKey.equalsIgnoreCase(targetKeyParts2.get(expandLevel))) {
					//add to part of key
					toKey = targetKeyParts2.get(expandLevel+1);

					 //Add to node
					if(!mapOfAllNodes.containsKey(toKey)) {
						objNodes = new JSONObject();
						objNodes.put("key",toKey);
						objNodes.put("text", targetNodeId);
						objNodes.put("group",parentKey);
						objNodes.put("isGroup",isStaticGroupRequired);
						objNodes.put("level",strNodeLevel);
						objNodes.put("isSubGraphExpanded",false);
						objNodes.put("declPath", targetDeclarationPath);
						objNodes.put("color", getBusinessEntityColor(expandType, targetEntityType));
						objNodes.put("fontColor", getBusinessEntityFgColor(expandType, targetEntityType));
						objNodes.put("entityType", targetEntityType);
						mapOfAllNodes.put(toKey, objNodes);
						setExpandedKeys.add(expandLevel > 0 ? toKey + ApplicationConstants.LINEAGE_DELIMITER + target.getTableName() : toKey);
					}

					//add from part of key
					 fromKey = sourceKeyParts2.stream().filter(i -> inKeys.contains(i)).findFirst().get();

					String strKey = fromKey.concat(toKey);
					sameCloumnMapping = expandLevel == 2
							&& ApplicationUtil.splitLineageKey(fromKey).length == ApplicationUtil.splitLineageKey(targetNodeString).length;
					if(!mapOfAllLinks.containsKey(strKey)) {
						objLinks = new JSONObject();
						objLinks.put("from", fromKey);
						objLinks.put("to",toKey);
						if(sameCloumnMapping && currentEdge.getMappingSequenceId() != 0) {
							isTransformationAvailable = currentEdge.isTransformationExists();
							objLinks.put("mapSeqId", currentEdge.getMappingSequenceId());
							JSONArray mappingsequenceidArray = new JSONArray();
							objLinks.put("mapSeqIds", currentEdge.getMapSeqIds().isEmpty()? mappingsequenceidArray.put(currentEdge.getMappingSequenceId()): new JSONArray(currentEdge.getMapSeqIds().toArray()));
						}
						objLinks.put("showTransIcon", isTransformationAvailable);
						mapOfAllLinks.put(strKey, objLinks);
					}else if(sameCloumnMapping && currentEdge.getMappingSequenceId() != 0){
						objLinks = mapOfAllLinks.get(strKey);
						objLinks.getJSONArray("mapSeqIds").put(currentEdge.getMappingSequenceId());
					}
				}

			} // end of loop

			// Business properties are fetched only while the existing link count plus the new
			// links stays within the threshold, which keeps large graphs from requesting them.
			if (isPropertiesReqd && (lineageLinksCount + mapOfAllLinks.size()) <= ApplicationConstants.LINEAGE_LINKS_THRESHOLD) {
				addBusinessProperties(mapOfAllNodes, setExpandedKeys, strNodeLevel);
			}

		} catch(RestClientException ex) {
			logger.error("Exception occured in method: getModelDataOnLineageNodeExpand()" , ex);
			objReturn.put("restClientError", true);
		} catch (Exception e) {
			logger.error("Exception occured in method: getModelDataOnLineageNodeExpand()" , e);
		}


		objReturn.put("nodesArray", mapOfAllNodes.values());
		objReturn.put("linksArray", mapOfAllLinks.values());
		return objReturn;
	}
	/**
	 * Builds a lineage graph from a set of lineage mapping specification rows.
	 * Metadata vertices that are not among the given input or output vertices are
	 * replaced by their system level vertex; non metadata vertices are collected.
	 *
	 * @param rows The set of lineage mapping specification rows from which to build the graph.
	 * @return A graph representing the lineage paths.
	 */
	private static Graph<Integer, LineageMappingSpecificationRow> buildLineageGraph(Set<LineageMappingSpecificationRow> rows,
																					boolean inputOutputGraph,
																					Set<Integer> metadataNodeHashSet,
																					Set<Integer> inputHashSet,
																					Set<Integer> outputHashSet) {
		Graph<Integer, LineageMappingSpecificationRow> graph = new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
		if(rows.isEmpty())
			return graph;

		for (LineageMappingSpecificationRow row : rows) {
			Integer sourceVertex;
			Integer targetVertex;
			// A vertex counts as available when its node equals the node of any vertex in the
			// given set, compared by node and not by hash.
			boolean isSourceNodeAvailable = inputHashSet.stream().filter(
					i -> (getNode(i).equals(getNode(row.getSourceVertex())))).findFirst().isPresent();
			boolean isTargetNodeAvailable = outputHashSet.stream().filter(
					i -> (getNode(i).equals(getNode(row.getTargetVertex())))).findFirst().isPresent();
			LineageNode getSourceNode = getNode(row.getSourceVertex());
			LineageNode getTargetNode = getNode(row.getTargetVertex());
			// Metadata vertices not in the requested set are replaced by their system-level
			// vertex, so many rows may meet at one vertex.
			sourceVertex = getSourceNode.isMetadataNode() && !isSourceNodeAvailable ? toVertexOfType(row.getSourceVertex(), SMNode.SMNodeType.SYSTEM) : row.getSourceVertex();
			targetVertex = getTargetNode.isMetadataNode() && !isTargetNodeAvailable ? toVertexOfType(row.getTargetVertex(), SMNode.SMNodeType.SYSTEM) : row.getTargetVertex();
			// Despite the parameter name, this set collects the non metadata vertices, which the
			// caller later removes.
			if(!getSourceNode.isMetadataNode()){
				metadataNodeHashSet.add(row.getSourceVertex());
			}
			if(!getTargetNode.isMetadataNode()){
				metadataNodeHashSet.add(row.getTargetVertex());
			}
			graph.addVertex(sourceVertex);
			graph.addVertex(targetVertex);
			// Each row is copied before insertion, so the new graph never shares edge objects with
			// the input. In a DefaultDirectedGraph a second edge between the same vertex pair is
			// rejected, so collapsed rows keep only the first.
			graph.addEdge(sourceVertex, targetVertex, row.copy());
		}
		return graph;
	}

	/**
	 * Adds business properties to the lineage map for graph consumption.
	 *
	 * @param lineageMap The map representing the lineage structure.
	 * @param expandedLinks The list of expanded links in the lineage.
	 * @param strNodeLevel The level of the expanded nodes.
	 */
	private static void addBusinessProperties(Map<String, JSONObject> lineageMap
											 ,Set<String> expandedLinks
											 ,String strNodeLevel
											 ){
		int depthLevel;
		new MappingHelper();
		// The node level maps to a depth from SYSTEM 0 to COLUMN 3. Any other level throws, so
		// callers must pass one of the four names and never an empty level.
		switch (strNodeLevel) {
		case "SYSTEM":
			depthLevel = 0;
			break;
		case "ENVIRONMENT":
			depthLevel = 1;
			break;
		case "TABLE":
			depthLevel = 2;
			break;
		case "COLUMN":
			depthLevel = 3;
			break;
		default:
			throw new RuntimeException("Not reachable prepared statement in updateBusinessPropsToMap");
		}
		// Expanded keys are joined with a backtick into one request string.
		JSONObject intermediateJson = MappingHelper.getBusinessPropertiesForNodes(String.join("`", expandedLinks),String.valueOf(depthLevel));
		try {
			JSONArray lineageDataArray = intermediateJson.getJSONArray("lineageData");
			for (int index = 0; index < lineageDataArray.length(); ++index) {
				JSONObject propeties = lineageDataArray.getJSONObject(index);
				// Returned node keys are upper-cased before lookup, so keys in lineageMap have to
				// be upper case to receive properties; unmatched entries are skipped.
				JSONObject node = lineageMap.get(propeties.getString("nodeKey").toUpperCase());
				if (node != null) {
					node.put("sdiFlag", "Y".equals(propeties.getString("sdiFlag")));
					node.put("sdiClassList", propeties.getJSONArray("sdiClassList"));
					node.put("dqToolScore", propeties.getString("dqToolScore"));
					// Logical names are only set for table and column nodes.
					if (!strNodeLevel.equals("SYSTEM") && !strNodeLevel.equals("ENVIRONMENT")) {
						node.put("logicalName", propeties.getString("logicalName"));
						node.put("expandedLogicalName", propeties.getString("expandedLogicalName"));
					}
				}
			}
		} catch (JSONException je) {
			logger.error("Exception occured in method: updateBusinessPropsToMap()" , je);
		}
	}

	private static Set<LineageMappingSpecificationRow> filterRowsByNode(Set<LineageMappingSpecificationRow> rows, LineageNode node) {
		return rows.stream()
				.filter(i -> node.equals(getNode(i.getIntegerSourceVertex())) || node.equals(getNode(i.getIntegerTargetVertex())))
				.collect(Collectors.toSet());
	}

	private static Set<Integer> findTerminalVertices(Graph<Integer, LineageMappingSpecificationRow> graph){
		// A vertex is terminal when it has no outgoing or no incoming edges; isolated vertices
		// satisfy both.
		return graph.vertexSet().stream().filter(i -> graph.outgoingEdgesOf(i).isEmpty() || graph.incomingEdgesOf(i).isEmpty())
				.collect(Collectors.toSet());
	}


}
