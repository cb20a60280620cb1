package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMNode;
import com.zalnorex.mm.util.AMMContextCleanup;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.alg.connectivity.ConnectivityInspector;
import org.jgrapht.graph.AsSubgraph;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.EdgeReversedGraph;
import org.jgrapht.graph.Pseudograph;
import org.jgrapht.traverse.DepthFirstIterator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;

// Keeps the lineage graph in memory and answers lineage and impact analysis requests;
// nodes that are not the lineage master forward these requests to the master node.
public class LineageGraphEngine {
	
	static final Logger logger = LogManager.getLogger(LineageGraphEngine.class); 
	/**
	 * Vertices are Integer ids. Each edge is one mapping specification row, and a pseudograph
	 * allows several rows between the same pair of vertices as well as self-loops.
	 */
	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph(LineageMappingSpecificationRow.class);
	
	/**
	 * This is a reversed view over lineageGraph, not a copy. It is rebuilt after removals and
	 * syncs so that reverse traversals follow the current edge set.
	 */
	private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph<Integer, LineageMappingSpecificationRow>(lineageGraph);
			
	/**
	 * The array has a fixed capacity of 3,500,000 entries and is allocated once when the class
	 * loads. Background sync code also locks on it while changing node flags.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];
	private static Map<Long,Integer> hashCodeIndex = new HashMap<>();	
	private static List<LineageMappingSpecificationRow> edgeRows = new ArrayList<>();
	
	/**
	 * The array length picks the level of the key: 1 is system, 2 is environment, 3 or 4 is table,
	 * and 5 is column. A null array or any other length gives -1.
	 */
	private static Integer getNodeHashCode (final String[] nodes) {

		Integer nodeHashCode = -1;
		if (nodes != null) {
			final LineageNode node;
			final long hashCode;
			switch (nodes.length) {
			case 1:
				node = new LineageNode(nodes[0], "", "", "", "");
				hashCode = node.getHashCode(SMNode.SMNodeType.SYSTEM);			
				nodeHashCode = toVertexOfType(hashCode, null);
				break;
			case 2:
				node = new LineageNode(nodes[0], nodes[1], "", "", "");
				hashCode = node.getHashCode(SMNode.SMNodeType.ENVIRONMENT);			
				nodeHashCode = toVertexOfType(hashCode, null);
				break;
			case 3:
				node = new LineageNode(nodes[0], nodes[1], nodes[2], "", "");
				hashCode = node.getHashCode(SMNode.SMNodeType.TABLE);			
				nodeHashCode = toVertexOfType(hashCode, null);
				break;
			case 4:
				// A four-part table key puts its fourth element into the last constructor slot and
				// leaves the column slot empty.
				node = new LineageNode(nodes[0], nodes[1], nodes[2], "", nodes[3]);
				hashCode = node.getHashCode(SMNode.SMNodeType.TABLE);			
				nodeHashCode = toVertexOfType(hashCode, null);
				break;
			case 5:
				node = new LineageNode(nodes[0], nodes[1], nodes[2], nodes[3], nodes[4]);
				hashCode = node.getHashCode(SMNode.SMNodeType.COLUMN);			
				nodeHashCode = toVertexOfType(hashCode, null);
				break;
			}
		}
		return nodeHashCode;
	}
	
	/**
	 * Returns the set of edge rows reachable from the searched node in the requested direction. If
	 * anything fails, it returns an empty set instead of throwing.
	 */
	private static  Set generateGraph2 (final APIConstants.LineageType type, final String[] searchNode, final String projectIds) {
		
		Set<LineageMappingSpecificationRow> graph = null;
		Set<Integer> subGraph = null;
		long milliSecond = Calendar.getInstance().getTimeInMillis();
		// DUAL is answered as the union of a FORWARD walk and a REVERSE walk from the same key.
		if (type == APIConstants.LineageType.DUAL) {
			graph = generateGraph2(APIConstants.LineageType.FORWARD, searchNode, projectIds);
			graph.addAll(generateGraph2(APIConstants.LineageType.REVERSE, searchNode, projectIds));
		} else {	
			try {
				final Integer startingNode;
				if (( startingNode = getNodeHashCode(searchNode)) != null) {
					Graph<Integer, LineageMappingSpecificationRow> selectedGraph = type == APIConstants.LineageType.FORWARD ? lineageGraph : reversedGraph;			
					// Start vertices are matched by comparing node objects, not vertex ids, so
					// every vertex that resolves to an equal node becomes a starting point.
					Set<Integer> startingVertex = selectedGraph.vertexSet().stream().filter(v -> getNode(startingNode).equals(getNode(v))).collect(Collectors.toSet());			
					if (startingVertex.size() > 0) {
						// The depth-first walk starts from all matching vertices at once, so the
						// result covers everything reachable from any of them.
						DepthFirstIterator<Integer, LineageMappingSpecificationRow> it = new DepthFirstIterator<>(selectedGraph, startingVertex );
						subGraph = toLinkedSet(it);
						if (StringUtils.isNotBlank(projectIds)) {						
							Set<Integer> projects = parseIntegerSet(projectIds);
							final APIConstants.LineageType elType = type;
							final Integer start= startingNode;
							final Set<Integer> projetIds = projects;
							final Set<Integer> subNodes = subGraph;
							final Graph<Integer, LineageMappingSpecificationRow> searchedGraph = selectedGraph;
							// Only edges with both ends inside the reached vertex set and a
							// project id in the requested list are kept.
							Set<LineageMappingSpecificationRow> projectSpecificRows = selectedGraph.edgeSet().stream().filter(x -> {
								if (projetIds.contains(x.getProjectId()) && 
										subNodes.contains(searchedGraph.getEdgeSource(x)) && 
										subNodes.contains(searchedGraph.getEdgeTarget(x)) ) return true; 
								return false;
							}).collect(Collectors.toSet());
							
							// If no rows match the projects, the empty set is returned as is.
							if (projectSpecificRows.isEmpty()) {
								graph = projectSpecificRows;
							} else {
								// The kept rows are rebuilt as copies in an undirected
								// pseudograph. This lets the project filter drop any branch that
								// is no longer linked to the start node.
								Pseudograph<Integer, LineageMappingSpecificationRow> newGraph = new Pseudograph<Integer, LineageMappingSpecificationRow>(LineageMappingSpecificationRow.class);
								if (elType == APIConstants.LineageType.FORWARD) {
									projectSpecificRows.stream().forEach(specRow -> {
										Integer src = searchedGraph.getEdgeSource(specRow);
										Integer dst = searchedGraph.getEdgeTarget(specRow);
										newGraph.addVertex(src);
										newGraph.addVertex(dst);
										newGraph.addEdge(src, dst, specRow.copy());
									});
								} else { //REVERSE
									projectSpecificRows.stream().forEach(specRow -> {
										Integer dst = searchedGraph.getEdgeTarget(specRow);
										Integer src = searchedGraph.getEdgeSource(specRow);
										newGraph.addVertex(dst);
										newGraph.addVertex(src);
										newGraph.addEdge(dst, src, specRow.copy());
									});
								}
								ConnectivityInspector<Integer, LineageMappingSpecificationRow> connectedSet = new ConnectivityInspector<>(newGraph);
								List<Set<Integer>> allSubGraphs = connectedSet.connectedSets();
								// Only connected pieces that contain a node equal to the start
								// node survive. Pieces cut off by the project filter are dropped.
								List<Set<Integer>> filteredGraphs = allSubGraphs.stream().filter(subg -> {
									Integer rootNode = subg.stream().filter(node -> getNode(start).equals(getNode(node))).findAny().orElse(null);
									if (!Objects.isNull(rootNode)) return true; 
									return false;
								}).collect(Collectors.toList());
								Set<Integer> nodes = new HashSet<>();
								filteredGraphs.stream().forEach(fGraph -> {
									nodes.addAll(fGraph);
								});
								AsSubgraph<Integer, LineageMappingSpecificationRow> asSubgraph = new AsSubgraph<>(newGraph, nodes, newGraph.edgeSet());
								graph = Objects.isNull(asSubgraph) ? new HashSet<>() : asSubgraph.edgeSet().stream().collect(Collectors.toSet());
							}
						} else {
							final Set<Integer> subNodes = subGraph;
							final Graph<Integer, LineageMappingSpecificationRow> searchedGraph = selectedGraph;
							graph = selectedGraph.edgeSet().stream().filter(x -> {
								if (subNodes.contains(searchedGraph.getEdgeSource(x)) && 
										subNodes.contains(searchedGraph.getEdgeTarget(x)) ) return true; 
								return false;
							}).collect(Collectors.toSet());
						}
					} else {
						graph =  new HashSet<>();
					}			
				} else {
					graph =  new HashSet<>();
				}
			} catch (Exception e) {
				logger.error("Exception occured in method: generateGraph()", e);
				graph = new HashSet<>(); 
			}		
		}
		long remilliSecond = Calendar.getInstance().getTimeInMillis();
		
		// This line reads searchNode.length, so it needs a non-null key array.
		String methodName = String.format("generateGraph [%s:%s]", type, searchNode.length);
		logger.info("{}: {} ms, Nodes: {}, Connections: {}", methodName, 
				(remilliSecond - milliSecond), 
				subGraph != null ? subGraph.size() : 0, graph != null ? graph.size() : 0);
		return graph;
	}	

	/**
	 * The master node answers the request locally; any other node sends it to the master as a POST
	 * and decodes the reply.
	 */
	public static Map<String, Map<Long, JSONObject>> getImpactAnalysisExportData2(final SMNode.SMNodeType smNodeType, final APIConstants.LineageType lineType,
			final String[] key, final String projectIds, final UserDetails ud,
			final Map<Integer,String[]> allMapSubProjNames, final boolean onlyMetadataObjects) {
		try {
			if(!ApplicationUtil.isLineageMasterNode()) {
				Map<String, String> requestParams = new HashMap<>();
				requestParams.put("smNodeType", smNodeType.toString());
				requestParams.put("lineageType", lineType.toString());
				requestParams.put("names", new Gson().toJson(key));
				requestParams.put("projectIds", projectIds);
				requestParams.put("userId", ud.getUserId());
				ObjectMapper mapper = new ObjectMapper();
				requestParams.put("allMapSubProjNames", mapper.writeValueAsString(allMapSubProjNames));
				requestParams.put("onlyMetadataObjects", String.valueOf(onlyMetadataObjects));
				String response = invokeMasterApi("getImpactAnalysisExportData", requestParams, HttpMethod.POST);
				Map<String, Map<Long, JSONObject>> dataObjectMap = new Gson().fromJson(response, new TypeToken<Map<String, Map<Long, JSONObject>>>(){}.getType());
				return dataObjectMap;
			} else {
					// Impact export walks the direction opposite to the requested lineage type.
					// For example, a FORWARD request is answered with a REVERSE walk.
					APIConstants.LineageType reversedType;
					if (lineType.equals(APIConstants.LineageType.FORWARD)) {reversedType = APIConstants.LineageType.REVERSE;} else {reversedType = APIConstants.LineageType.FORWARD;}
					final Set lineageSet = generateGraph2(reversedType, key, projectIds);
					return buildImpactMaps(lineageSet, allMapSubProjNames, onlyMetadataObjects, reversedType);
			}		
		} catch (RestClientException rce) {
			throw rce;
		}catch (Exception e) {
			logger.error("Exception occured in method: getImpactAnalysisExportData()", e);
			return null;
		}
	}
		
    /**
     * This method is synchronized so that only one metadata sync at a time updates the
     * isMetadataNode flags. It does nothing when multi-node mode is on or the context has been
     * destroyed, and it also returns early for any object type other than system, environment,
     * table or column.
     */
    public synchronized static void syncMetadata3(final List<String> objectIds, final String objectTypeId, final boolean invalidateMode) {
    	if (ApplicationConstants.isMultiNodeEnable || AMMContextCleanup.contextDestroyed) return;
		Connection conn = null;
		PreparedStatement stmt = null;
		CallableStatement clblStmt = null;
		ResultSet rst = null;
		int pos = 0;
		String query = null;
		if (AMMObjectTypes.SM_SYSTEM_ID.equals(objectTypeId)) query = "com.quarazo.lineage.sync.metadata.system";
		else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(objectTypeId)) query = "com.quarazo.lineage.sync.metadata.environment";
		else if (AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) query = "com.quarazo.lineage.sync.metadata.table";
		else if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId)) query = "com.quarazo.lineage.sync.metadata.column";
		else return;
		try {
			// This flag stays true for the whole run and is always cleared in the finally block,
			// even when the query fails.
			ApplicationConstants.isLineageMetadataSyncRunning = true;
			conn = ADSConnectionPool.getConnection();
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				clblStmt = SqlQueryLoader.prepareCall(conn, query);
				// Object ids are passed as one comma-separated string. For example, ids 4 and 9
				// are sent as "4,9".
				clblStmt.setString(++pos, StringUtils.join(objectIds, ","));
				// Only table and column queries take the mode argument: 0 when invalidating, 1
				// otherwise. pos keeps the cursor slot after it either way.
				if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) || AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {clblStmt.setInt(++pos, invalidateMode ? 0 : 1);}
				// -10: Oracle cursor out parameter
				clblStmt.registerOutParameter(++pos, -10);
				clblStmt.execute();
				// On Oracle the rows come back through the registered out cursor at the last
				// position, not from executeQuery.
				rst = (ResultSet)clblStmt.getObject(pos);
			} else {
				stmt = SqlQueryLoader.prepareStatement(conn, query);
				stmt.setString(1, StringUtils.join(objectIds, ","));
				if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) || AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {stmt.setInt(2, invalidateMode ? 0 : 1);}
				rst = stmt.executeQuery();
			}
			while (rst.next()) {
				LineageNode searchNode = new LineageNode(rst.getString("SYSTEM_NAME"), rst.getString("SYSTEM_ENV_NAME"), rst.getString("TABLE_NAME"), rst.getString("COLUMN_NAME"), rst.getString("XPATH"));
				// Each row is looked up by its column-level hash. Rows whose node is not in the
				// graph are skipped.
				Integer columnHashCode = toVertexOfType(searchNode.getColumnHashCode(), null);
				LineageNode node = getNode(columnHashCode);
				if(!ApplicationUtil.isNullOrEmpty(node)) {
					node.setMetadataNode(rst.getBoolean("IS_EXIST"));
				}

			}
		} catch (SQLException err) {
			logger.error("Exception occured in method: syncMetadata()", err);
		} finally {
			ApplicationConstants.isLineageMetadataSyncRunning = false;
			// Both the prepared and the callable statement are released, because only one of them
			// is set depending on the database type.
			ADSConnectionPool.release(rst, stmt, conn);
			ADSConnectionPool.release(null, clblStmt);
		}
    }
    
    /**
     * A non-master node first forwards the sync to the master. Whether or not that call succeeds,
     * the local sync still runs on a new thread, and errors in that thread are only logged.
     */
    public static void syncMetadataThread2(final List<String> objectIds, final String objectTypeId, final boolean invalidateMode) {
    	if (ApplicationConstants.isMultiNodeEnable || AMMContextCleanup.contextDestroyed) return;
    	try {
			if(!ApplicationUtil.isLineageMasterNode()) {
				Map<String, String> requestParams = new HashMap<>();
				ObjectMapper mapper = new ObjectMapper();
				requestParams.put("objectIds", mapper.writeValueAsString(objectIds));
				requestParams.put("objectTypeId", objectTypeId);
				requestParams.put("invalidateMode", String.valueOf(invalidateMode));
				invokeMasterApi("syncMetadataThread", requestParams, HttpMethod.POST);
			}
		} catch (Exception e) {			
			logger.error(ApplicationUtil.escapeJava("Exception occured in syncMetadataThread() method: "+ e.getMessage()), e);
		} 
    	new Thread(
                new Runnable() {
                    @Override
					public void run() {
                        try {
                        	syncMetadata3(objectIds, objectTypeId, invalidateMode);	                        
                        } catch (Exception e) {
            				logger.error(ApplicationUtil.escapeJava("Exception occured in syncMetadataThread() method: "+ e.getMessage()), e);
                        } 
                    } // run()
                }).start();    	
    }
    
    /**
     * The key is split into a lineage node, and every graph vertex whose node equals that
     * environment node is marked as not being a metadata node. This is done on a background thread
     * under the nodes lock.
     */
    public static void syncMetadataThreadUsingKey2(final String key) {
    	if (ApplicationConstants.isMultiNodeEnable || AMMContextCleanup.contextDestroyed) return;
    	try {
			if(!ApplicationUtil.isLineageMasterNode()) {
				HashMap<String, String> requestParams = new HashMap<>();
				requestParams.put("key", key);
				invokeMasterApi("syncMetadataThreadUsingKey", requestParams, HttpMethod.POST);
			}
		} catch (Exception e) {			
			logger.error(ApplicationUtil.escapeJava("Exception occured in syncMetadataThreadUsingKey() method: "+ e.getMessage()), e);
		}
    	new Thread(
                new Runnable() {
                    @Override
					public void run() {
                        try {
                        	ApplicationConstants.isLineageMetadataSyncRunning = true;
                        	synchronized (nodes) {
                        		LineageNode searchnode = toLineageNode(ApplicationUtil.splitLineageKey(key));
								Integer envHashCode = toVertexOfType(searchnode.getEnvironmentHashCode(), null);
								Set<Integer> allcolumns= lineageGraph.vertexSet().stream().filter(x -> getNode(envHashCode).equals(getNode(x))).collect(Collectors.toSet());
								for(Integer col: allcolumns) {
		                        	getNode(col).setMetadataNode(false);
		                        }
							}		
						} catch (Exception e) {
							// Errors here are logged without a stack trace, and the running flag
							// is cleared in finally.
							logger.error(ApplicationUtil.escapeJava("Exception occured in syncMetadataThreadUsingKey() method: "+ e.getMessage()));
						}finally {
							ApplicationConstants.isLineageMetadataSyncRunning = false;
						}
                    } 
                }).start();
    }
    
    /**
     * Removes the edges of one mapping, or of one mapping row, by id. Other node types remove no
     * edges, but any vertex left without edges is still dropped.
     */
    public static void removeObjectFromGraph (final int objectId, final Node.NodeType objectType) {
    	
    	switch (objectType) {
    		case MM_MAPPING:
    			lineageGraph.removeAllEdges(lineageGraph.edgeSet().stream().filter(x -> {
    				if (objectId == x.getMappingId()) {return true;}
    		    	    return false;
    		    	}).collect(Collectors.toSet()));
    			break;
    		case MM_MAPPING_ROW:
    			lineageGraph.removeAllEdges(lineageGraph.edgeSet().stream().filter(x -> {
    				if (objectId == x.getMappingSequenceId()) {return true;}
		    	    return false;
		    	}).collect(Collectors.toSet()));
    			break;
    	}
    	// Vertices with no remaining edges are dropped so that lookups do not start from orphaned
    	// vertices.
    	lineageGraph.removeAllVertices(lineageGraph.vertexSet().stream().filter(v -> lineageGraph.edgesOf(v).isEmpty()).collect(Collectors.toSet()));
    	
    	// The reversed view is recreated over the updated graph.
    	reversedGraph = new EdgeReversedGraph<Integer, LineageMappingSpecificationRow>(lineageGraph);
    }

	/**
	 * This method is synchronized with syncMetadata3. Old edges for the object are removed before
	 * the rows from rst are loaded, so a re-sync does not add duplicate rows. Failures only mark
	 * the returned status as unsuccessful.
	 */
	public synchronized static RequestStatus syncJGraph (final int objectId, final Node.NodeType objectType, final ResultSet rst) {
		
		RequestStatus status = new RequestStatus();
		try {
			long milliSecond = Calendar.getInstance().getTimeInMillis();
			logger.info("<START --sync jGRAPH with object id>");
			
			switch (objectType) {
				case MM_MAPPING:
					removeObjectFromGraph(objectId, objectType);
					break;
				case MM_MAPPING_ROW:
					removeObjectFromGraph(objectId, objectType);
					break;
			}
			fillGraph2(rst);
			// The reversed view is refreshed again after new rows are added.
			reversedGraph = new EdgeReversedGraph<Integer, LineageMappingSpecificationRow>(lineageGraph);
			
			long remilliSecond = Calendar.getInstance().getTimeInMillis();			
			logger.info(String.format("END ---sync jGRAPH with object id: %s - in %s ms", objectId, (remilliSecond - milliSecond)));
		} catch (Exception e) {
			status.setRequestSuccess(false);
			logger.error("Exception occurred in syncJGraph method", e);
		}
		return status;
	}
	
	/**
	 * The exportToFilePath argument is sent to the master under the name gridType. The forwarded
	 * call uses GET.
	 */
	public final JSONArray getImpactAnalysisGridData2(final SMNode.SMNodeType smNodeType, final APIConstants.LineageType lineageType,
			final String[] nodeName, final String projectIds, final UserDetails user,
			final String exportToFilePath, final String paginatedInitialDataRequired,
			final String initalDataPageNumber, final boolean onlyMetadataObjects) {
		
		if(!ApplicationUtil.isLineageMasterNode()) {
			Map<String, String> requestParams = new HashMap<>();
			requestParams.put("smNodeType", smNodeType.toString());
			requestParams.put("lineageType", lineageType.toString());
			requestParams.put("names", new Gson().toJson(nodeName));
			requestParams.put("projectIds", projectIds);
			requestParams.put("userId", user.getUserId());
			requestParams.put("gridType", exportToFilePath);
			requestParams.put("paginatedInitialDataRequired", paginatedInitialDataRequired);
			requestParams.put("initalDataPageNumber", initalDataPageNumber);
			requestParams.put("onlyMetadataObjects", String.valueOf(onlyMetadataObjects));
			String jsonData = invokeMasterApi("getImpactAnalysisGridDataVer2", requestParams, HttpMethod.GET);
			return new JSONArray(jsonData);
		} else {		
			final Set lineageSet = generateGraph2(lineageType, nodeName, projectIds);
			JSONArray result;
			// Paging is chosen only when the flag string equals "true", ignoring case. A null flag
			// would throw here.
			if (paginatedInitialDataRequired.equalsIgnoreCase("true")) {
				result = buildImpactGridPage(lineageSet, exportToFilePath, user, initalDataPageNumber, onlyMetadataObjects, lineageType);
			} else {
				result = buildImpactGridData(lineageSet, exportToFilePath, user, onlyMetadataObjects, lineageType);
			}
			return result;
		}
	}
	
	/**
	 * Counts cover both directions: the forward and reverse edge sets are passed separately to
	 * build the hash sets.
	 */
	public static Map<String, Set<Long>> getImpactAnalysisCountHash2(final SMNode.SMNodeType smNodeType, final String[] key, final String projectIds, final boolean onlyMetadataObjects) {
		try {
			if(!ApplicationUtil.isLineageMasterNode()) {
				Map<String, String> requestParams = new HashMap<>();
				requestParams.put("smNodeType", smNodeType.toString());
				requestParams.put("names", new Gson().toJson(key));
				requestParams.put("projectIds", projectIds);
				requestParams.put("onlyMetadataObjects", String.valueOf(onlyMetadataObjects));
				String response = invokeMasterApi("getImpactAnalysisCountHash", requestParams, HttpMethod.GET);
				ObjectMapper mapper = new ObjectMapper();
				Map<String, Set<Long>> hashes = mapper.readValue(response, new TypeReference<HashMap<String, Set<Long>>>(){});
				return hashes;					
			} else {
				return collectHashCodeSets(generateGraph2(APIConstants.LineageType.FORWARD, key, projectIds), generateGraph2(APIConstants.LineageType.REVERSE, key, projectIds), onlyMetadataObjects);
			}			
		}  catch (RestClientException rce) {
			throw rce;
		} catch (Exception e) {
			logger.error("Exception occured in method: getImpactAnalysisCountHash()", e);
			return null;
		}
	}
	

}
