package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Sets;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.jgrapht.Graphs;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.EdgeReversedGraph;
import org.jgrapht.traverse.DepthFirstIterator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestClientException;

@SuppressWarnings("All")
public class LineageGraphEngine {

	static final Logger logger = LogManager.getLogger(LineageGraphEngine.class);

	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph<>(
			LineageMappingSpecificationRow.class);

	private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph<>(
			lineageGraph);
	
	static LineageNode[] nodes = new LineageNode[3500000];

	private static Map<Long, Integer> hashCodeIndex = new HashMap<Long, Integer>();

	private static List<LineageMappingSpecificationRow> edgeRows = new ArrayList<LineageMappingSpecificationRow>();

	static final String COLOR = "COLOR";
	static final String FG_COLOR = "FG_COLOR";

	@SuppressWarnings("unchecked")
	public static void syncGraph2(Connection con) {
		CallableStatement callableStatement = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Set<Integer> mapSeqIds = new HashSet<Integer>();
		final long startTime = Calendar.getInstance().getTimeInMillis();

		try {
			ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.lineage.getmapseqidstosync");
			rs = ps.executeQuery();

			while (rs.next()) {
				mapSeqIds.add(rs.getInt("map_seq_id"));
			}
			ADSConnectionPool.release(rs, ps);

			// With nothing to sync, the graph and its reversed view are left untouched.
			if (!mapSeqIds.isEmpty()) {
				if (Objects.nonNull(lineageGraph)) {

					// Edges of every changed mapping are dropped before the fresh rows are loaded,
					// so a re-synced mapping never keeps stale edges next to its new ones.
					lineageGraph
							.removeAllEdges(lineageGraph.edgeSet().stream()
									.filter(lineageMapRow -> mapSeqIds
											.contains(lineageMapRow.getMappingSequenceId()))
									.collect(Collectors.toSet()));

					// Runs after the edge removal so that vertices left without any edge are
					// pruned. Vertices still shared with other mappings stay.
					lineageGraph.removeAllVertices(lineageGraph.vertexSet().stream()
							.filter(record -> lineageGraph.edgesOf(record).isEmpty()).collect(Collectors.toSet()));

				}

				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					callableStatement = SqlQueryLoader.prepareCall(con,
							"com.quarazo.lineage.getmapping_spec_records_to_sync");
					// -10 is the Oracle cursor type, so the procedure's first parameter returns
					// the result set read below.
					callableStatement.registerOutParameter(1, -10);
					callableStatement.setFetchSize(1000);
					callableStatement.execute();
					rs = (ResultSet) callableStatement.getObject(1);
				} else {
					ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.lineage.getmapping_spec_records_to_sync");
					ps.setFetchSize(1000);
					rs = (ResultSet) ps.executeQuery();
				}
				fillGraph2(rs);
				// The reversed graph is a live view over one graph instance, so it is rebuilt here
				// to stay tied to the current lineageGraph, which resetGraph can swap out.
				reversedGraph = new EdgeReversedGraph<>(lineageGraph);
			}
			logger.info("Total time for Lineage Graph delta sync: {} ms",
					Calendar.getInstance().getTimeInMillis() - startTime);
		} catch (Exception e) {
			logger.error("Exception occured in method: syncGraph()", e);
		} finally {
			ADSConnectionPool.release(rs, ps);
			ADSConnectionPool.release(callableStatement);
		}
	}

	private static String getParentKeyPart(String uVal, String name, String eVal) {
		String parent = "";

		try {
			if (ApplicationUtil.isNullOrEmpty(uVal))
				return parent;

			if (ApplicationUtil.isNullOrEmpty(eVal)) {
				// The index is taken on the normalized path but applied to the raw uVal, which
				// assumes normalization keeps the string length.
				parent = uVal.substring(0, toNormalizedPath(uVal).lastIndexOf('/'));
				if (toNormalizedPath(parent).lastIndexOf(toNormalizedPath(name)) != -1) {
					parent = parent.substring(0, toNormalizedPath(parent).lastIndexOf(toNormalizedPath(name)) + name.length());
				} else {
					parent = name;
				}
			} else {
				int i = toNormalizedPath(uVal).lastIndexOf(toTrimmedUpperCase(eVal));

				// Text before eVal ends in one separator, or two when it ends in "@". For example,
				// uVal "S/E/T/C" with eVal "C" gives i = 6, then "S/E/T/", which is trimmed to
				// "S/E/T".
				if (i >= 0) {
					parent = uVal.substring(0, i);

					if (parent.endsWith("@")) {
						parent = parent.substring(0, parent.length() - 2);
					} else {
						parent = parent.substring(0, parent.length() - 1);
					}
				}
			}
		} catch (Exception e) {
			parent = "";
		}

		return parent;
	}

	public static String getBusinessEntityColor(String tableName, String sysEnvType) {
		// Keys are "<sysEnvType>_<tableName>" in lower case. For example, "Prod" and "Orders" give
		// "prod_orders".
		String key = sysEnvType + "_" + tableName;
		String color = "";
		
		key = key.toLowerCase();
		try {
			// A missing entry or any lookup failure gives "" rather than null.
			if (!Objects.isNull(ApplicationUtil.businessEntityTypeMap.get(key)))
				color = ApplicationUtil.businessEntityTypeMap.get(key).get(COLOR);
			else
				color = "";
		} catch (Exception e) {
			color = "";
		}

		return color;
	}

	public static String getBusinessEntityFgColor(String tableName, String sysEnvType) {
		String key = sysEnvType + "_" + tableName;
		String fgColor = "";
		
		key = key.toLowerCase();
		try {
			if (!Objects.isNull(ApplicationUtil.businessEntityTypeMap.get(key)))
				fgColor = ApplicationUtil.businessEntityTypeMap.get(key).get(FG_COLOR);
			else
				fgColor = "";
		} catch (Exception e) {
			fgColor = "";
		}

		return fgColor;
	}
	
	
	public static Set<String> getColumnLevelLineageKeys3(APIConstants.LineageType type, String system_name, String env_name,
			String table_name, String column_name, String validProjectIds) {
		Set<String> lineageSpecRowKeys = null;
		try {
			// Only the master node holds the graph. Other nodes forward the request and return the
			// master's answer as is.
			if (!ApplicationUtil.isLineageMasterNode()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("lineageType", type.toString());
				params.put("systemName", system_name);
				params.put("environmentName", env_name);
				params.put("tableName", table_name);
				params.put("columnName", column_name);
				params.put("projectIds", validProjectIds);
				String response = invokeMasterApi("getColumnLevelLineageKeys", params, HttpMethod.GET);
				lineageSpecRowKeys = new ObjectMapper().readValue(response, new TypeReference<Set<String>>() {
				});
				return lineageSpecRowKeys;
			}
			// The trailing "" is the empty xpath slot, making the key five parts like stored
			// nodes.
			String[] inputKey = new String[] { system_name, env_name, table_name, column_name, "" };
			Set<LineageMappingSpecificationRow> lineageSpecRows = generateGraph2(type, inputKey, validProjectIds);
			// Each row adds up to two keys, its source and its target.
			lineageSpecRowKeys = Sets.newHashSetWithExpectedSize(2 * lineageSpecRows.size());
			for (LineageMappingSpecificationRow row : lineageSpecRows) {
				LineageNode sourceNode = getNode(row.getSourceVertex());
				LineageNode targetNode = getNode(row.getTargetVertex());
				String sourceKey = sourceNode.toString() + ApplicationConstants.LINEAGE_DELIMITER
						+ sourceNode.getTableName();
				String targetKey = targetNode.toString() + ApplicationConstants.LINEAGE_DELIMITER
						+ targetNode.getTableName();
				lineageSpecRowKeys.add(sourceKey);
				lineageSpecRowKeys.add(targetKey);
			}

		} catch (Exception e) {
			logger.error("Exception occured in method: getColumnLevelLineageKeys()",e);
			// Callers get null on any failure, not an empty set.
			return null;
		}
		return lineageSpecRowKeys;
	}
	
	/*
	 * This function will reset the objects used in data lineage
	 */
	public static void resetGraph() {
		// Every index structure is replaced together. Indices in hashCodeIndex point into nodes
		// and are meaningless against a fresh array.
		lineageGraph = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
		reversedGraph = new EdgeReversedGraph<>(lineageGraph);
		nodes = new LineageNode[3500000];
		hashCodeIndex = new HashMap<Long, Integer>();
		edgeRows = new ArrayList<LineageMappingSpecificationRow>();
	}

	
	public static String[] buildKeyArray(String src_uVal, String src_name, String src_eVal) {
		src_uVal = toTrimmedUpperCase(src_uVal);
		src_name = toTrimmedUpperCase(src_name);
		src_eVal = toTrimmedUpperCase(src_eVal);
		return parseKeyParts(src_uVal, src_name, src_eVal);
	}

	private static String[] parseKeyParts(String uVal, String name, String eVal) {
		String parent = "";

		try {
			if (ApplicationUtil.isNullOrEmpty(uVal))
				return ApplicationUtil.generateStringArray(name.replaceAll("\\.", "/"), eVal);

			if (ApplicationUtil.isNullOrEmpty(eVal)) {
				parent = uVal.substring(0, toNormalizedPath(uVal).lastIndexOf('/'));
				if (toNormalizedPath(parent).lastIndexOf(toNormalizedPath(name)) != -1) {
					// Both the leading two characters and the part of the name up to its last
					// match are kept from parent.
					name = parent.substring(2, toNormalizedPath(parent).lastIndexOf(toNormalizedPath(name))
							+ name.length());
				} else {
					name = toNormalizedPath(name);
				}
			} else {
				int i = uVal.lastIndexOf(eVal);

				if (i >= 0) {
					parent = uVal.substring(1, i);

					if (parent.endsWith("@")) {
						// The "@" marker is moved from the parent onto eVal, so the returned eVal
						// carries it.
						eVal = "@" + eVal;
						name = parent.substring(1, parent.length() - 2);
					} else {
						name = parent.substring(1, parent.length() - 1);
					}
				}
			}
		} catch (Exception e) {
			// On any parse failure the key falls back to the name and eVal as they stood at that
			// point.
			return ApplicationUtil.generateStringArray(name.replaceAll("\\.", "/"), eVal);
		}

		return ApplicationUtil.generateStringArray(name.replaceAll("\\.", "/"), eVal);
	}
	
	public static Integer nodeIndex(long hashCode, LineageNode node) {
		Integer index;

		// A null node makes this a pure lookup. It returns null for an unknown hash and never
		// adds.
		if(Objects.isNull(node)) {
			index = hashCodeIndex.get(hashCode);
		} else {
			if (!hashCodeIndex.containsKey(hashCode)) {
				// Indices are dense and follow insertion order, since the next index is the
				// current map size. Entries are never removed here, so an index stays valid until
				// resetGraph.
				index = hashCodeIndex.size();
	
				// The array is grown before the write when the next index would fall just past its
				// end.
				if (index == nodes.length) {
					resizeNodesArrayAsync();
				}
				
				nodes[index] = node;
				hashCodeIndex.put(hashCode, index);
	
			} else {
				index = hashCodeIndex.get(hashCode);
			}
		}

		return index;
	}
	
	static LineageNode toLineageNode(String[] nodeArr) {
		if (nodeArr != null) {
			switch (nodeArr.length) {
			case 1:
				return new LineageNode(nodeArr[0], "", "", "", "");
			case 2:
				return new LineageNode(nodeArr[0], nodeArr[1], "", "", "");
			case 3:
				return new LineageNode(nodeArr[0], nodeArr[1], nodeArr[2], "", "");
			case 4:
				// A four-part key has no column, so its fourth part goes into the last slot and
				// the column is left empty.
				return new LineageNode(nodeArr[0], nodeArr[1], nodeArr[2], "", nodeArr[3]);
			case 5:
				return new LineageNode(nodeArr[0], nodeArr[1], nodeArr[2], nodeArr[3], nodeArr[4]);
			}
		}
		// Null or unexpected lengths yield an all-empty node instead of null.
		return new LineageNode("", "", "", "", "");
	}
	
	// Removes the given vertices, linking each predecessor to each successor so that paths through them are kept.
	private static boolean removeVerticesKeepingPaths(Graph<Integer, LineageMappingSpecificationRow> g,
			Iterable<Integer> removedVertices) {
		boolean removed = false;
		for (Integer vertex : removedVertices) {
			if (g.containsVertex(vertex)) {
				// A vertex with no predecessors is removed without bridging.
				if (Graphs.vertexHasPredecessors(g, vertex)) {
					List<Integer> preds = Graphs.predecessorListOf(g, vertex);
					List<Integer> succs = Graphs.successorListOf(g, vertex);
					preds.forEach(source -> {
						// Self-loops are skipped so that removing a vertex never creates an edge
						// back to itself or keeps it as an endpoint.
						if (!source.equals(vertex)) {
							for (Integer target : succs) {
								// An existing edge is not duplicated, so at most one bridging edge
								// is added per pair.
								if (!vertex.equals(target) && !g.containsEdge(source, target)) {
									LineageMappingSpecificationRow sourceEdge = g.getEdge(source, vertex);
									LineageMappingSpecificationRow targetEdge = g.getEdge(vertex, target);

									LineageMappingSpecificationRow row = new LineageMappingSpecificationRow();

									if (sourceEdge == null) {
										throw new RuntimeException("Invalid sourceEdge");
									}

									// Synthetic edges get mapping id 0 and take their bus-entity
									// types from the source side of the incoming edge and the
									// target side of the outgoing edge.
									row.mappingSequenceId = 0;
									row.sourceEnvBusEntityType = sourceEdge.sourceEnvBusEntityType;
									row.sourceTableBusEntityType = sourceEdge.sourceTableBusEntityType;
									row.targetTableBusEntityType = targetEdge.targetTableBusEntityType;
									row.targetEnvBusEntityType = targetEdge.targetEnvBusEntityType;

									g.addEdge(source, target, row);
								}
							}
						}
					});
				}
				g.removeVertex(vertex);
				removed = true;
			}
		}
		// True if at least one listed vertex was present and removed.
		return removed;
	}
	 
	@SuppressWarnings("unchecked")
	public static JSONArray getConnectedNodeKeys2(JSONObject jsonInput) {
		JSONArray nodeKeysArr = new JSONArray();
		try {
			if (!ApplicationUtil.isLineageMasterNode()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("properties", jsonInput.toString());
				String nodeKeysArrStr = invokeMasterApi("getConnectedNodeKeys", params, HttpMethod.GET);
				nodeKeysArr = new JSONArray(nodeKeysArrStr);
				return nodeKeysArr;
			}

			APIConstants.LineageType type = APIConstants.LineageType.getLineageType(jsonInput.get("type").toString());
			String projIds = jsonInput.get("projIds").toString();
			String[] filterKey = ApplicationUtil.splitLineageKey(String.valueOf(jsonInput.get("filterKey")));
			// Four-part keys are padded to five with an empty xpath so they match stored nodes.
			if (filterKey.length == 4) {
				filterKey = new String[] { filterKey[0], filterKey[1], filterKey[2], filterKey[3], "" };
			}
			Integer filterNodeIndex = getNodeHashCode(filterKey);
			String[] startNode = ApplicationUtil.splitLineageKey(String.valueOf(jsonInput.get("startNode")));
			if (startNode.length == 4) {
				startNode = new String[] { startNode[0], startNode[1], startNode[2], startNode[3], "" };
			}
			Set<LineageMappingSpecificationRow> lineageSpecRows = generateGraph2(type, startNode, projIds);
			Graph<Integer, LineageMappingSpecificationRow> subGraph = buildGraph(lineageSpecRows,
					SMNode.SMNodeType.COLUMN, false);
			Set<Integer> filteredVisitedNodeKeys = null;
			Set<Integer> allNodes = subGraph.vertexSet().stream()
					.filter(record -> (getNode(filterNodeIndex).equals(getNode(record))))
					.collect(Collectors.toSet());
			// Depth-first searches from every vertex equal to the filter node, forward and over
			// reversed edges, collect everything upstream and downstream of it.
			filteredVisitedNodeKeys = toLinkedSet(new DepthFirstIterator<>(subGraph, allNodes));
			filteredVisitedNodeKeys.addAll(
					toLinkedSet(new DepthFirstIterator<>(new EdgeReversedGraph<>(subGraph), allNodes)));
			nodeKeysArr = new JSONArray(new ObjectMapper().writeValueAsString(filteredVisitedNodeKeys.stream()
					.map(nodeKey -> getNode(nodeKey).toString()).collect(Collectors.toSet())));
		} catch (RestClientException e) {
			// Master call failures propagate to the caller. Any other error is logged and an empty
			// array is returned.
			throw e;
		} catch (Exception e) {
			logger.error("Exception occured in getConnectedNodeKeys()",e.getMessage());
		}
		return nodeKeysArr;
	}

	private static void resizeNodesArrayAsync() {
		try {
			// The copy runs on another thread but is joined at once, so the caller blocks until
			// nodes has been replaced.
			Thread resizeThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
							synchronized (nodes) {
								syncArraySize2(nodes);
							}
					} catch (Exception e) {
						logger.error("" + e.getMessage(), e);
					}
				}
			});
			resizeThread.start();
			resizeThread.join();
		} catch (InterruptedException e) {
			logger.error("Exception in sizeThread()", e);
		}
	}

	public static void syncArraySize2(LineageNode[] oldArr) {
		double currLen = oldArr.length;
		// New length is the old length plus 1.5 times it, so 3,500,000 becomes 8,750,000.
		int newSize = oldArr.length + ((int) (currLen * (3.0 / 2.0)));
		try {
			// Existing indices keep their positions because the copy preserves order.
			nodes = Arrays.copyOf(oldArr, newSize);
		} catch (Exception e) {
			logger.error("Exception occured in method: syncArraySize()",e);
		}

	}

	private static synchronized void syncMetadata2(List<Integer> idsLst, int objtypeId, boolean forceUpdate) {
		Connection con = null;
		CallableStatement cs = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int rpIndex = 0;
		ApplicationConstants.isLineageMetadataSyncRunning = true;
		String strObjTypeId = String.valueOf(objtypeId);
		String selectQuery = null;

		// Only system, environment, table and column types have a query. Any other type returns
		// without touching the database.
		if (AMMObjectTypes.SM_SYSTEM_ID.equals(String.valueOf(strObjTypeId))) {
			selectQuery = "com.quarazo.lineage.sync.metadata.system";
		} else if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(strObjTypeId)) {
			selectQuery = "com.quarazo.lineage.sync.metadata.environment";
		} else if (AMMObjectTypes.SM_TABLE_ID.equals(strObjTypeId)) {
			selectQuery = "com.quarazo.lineage.sync.metadata.table";
		} else if (AMMObjectTypes.SM_COLUMN_ID.equals(strObjTypeId)) {
			selectQuery = "com.quarazo.lineage.sync.metadata.column";
		} else {
			return;
		}

		try {
			con = ADSConnectionPool.getConnection();
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cs = SqlQueryLoader.prepareCall(con, selectQuery);
				// The Oracle parameter order is the comma-joined ids, then the update flag for
				// table and column only, then the output cursor. rpIndex tracks that position.
				cs.setString(++rpIndex, StringUtils.join(idsLst, ","));
				if (AMMObjectTypes.SM_COLUMN_ID.equals(strObjTypeId)
						|| AMMObjectTypes.SM_TABLE_ID.equals(strObjTypeId)) {
					// forceUpdate true is sent as 0, false as 1.
					cs.setInt(++rpIndex, forceUpdate ? 0 : 1);
				}
				cs.registerOutParameter(++rpIndex, -10);
				cs.execute();
				rs = (ResultSet) cs.getObject(rpIndex);
			} else {
				ps = SqlQueryLoader.prepareStatement(con, selectQuery);
				ps.setString(1, StringUtils.join(idsLst, ","));
				if (AMMObjectTypes.SM_COLUMN_ID.equals(strObjTypeId)
						|| AMMObjectTypes.SM_TABLE_ID.equals(strObjTypeId)) {
					ps.setInt(2, forceUpdate ? 0 : 1);
				}
				rs = ps.executeQuery();
			}
			while (rs.next()) {
				LineageNode n = new LineageNode(rs.getString("SYSTEM_NAME"),
						rs.getString("SYSTEM_ENV_NAME"), rs.getString("TABLE_NAME"),
						rs.getString("COLUMN_NAME"), rs.getString("XPATH"));
				// Lookup only: rows for nodes that were never indexed are skipped.
				Integer ni = nodeIndex(n.getColumnHashCode(), null);
				LineageNode node = getNode(ni);
				if (!ApplicationUtil.isNullOrEmpty(node))
					node.setMetadataNode(rs.getBoolean("IS_EXIST"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method: syncMetadata() ", e.getMessage());
		} finally {
			// The running flag is cleared in finally so a failed query does not leave it set.
			ApplicationConstants.isLineageMetadataSyncRunning = false;
			ADSConnectionPool.release(rs, ps, con);
			ADSConnectionPool.release(null, cs);
		}
	}
	
	public static synchronized void reloadLineageNodesArray2() {
		// Non-master nodes only ask the master to reload, because the node array lives there.
		if (!ApplicationUtil.isLineageMasterNode()) {
			invokeMasterApi("reloadLineageNodesArray", new HashMap<String, String>(), HttpMethod.GET);
			return;
		}
		Connection con = null;
		PreparedStatement ps = null;
		CallableStatement cs = null;
		ResultSet rs = null;
		ApplicationConstants.isLineageMetadataSyncRunning = true;
		String selectQuery = "com.quarazo.lineage.reloadlineagenodesarray";
		try {
			con = ADSConnectionPool.getConnection();
			final long startTime = Calendar.getInstance().getTimeInMillis();
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cs = SqlQueryLoader.prepareCall(con, selectQuery);
				cs.registerOutParameter(1, -10);
				cs.execute();
				rs = (ResultSet) cs.getObject(1);
			} else {
				ps = SqlQueryLoader.prepareStatement(con, selectQuery);
				rs = ps.executeQuery();
			}
			while (rs.next()) {
				LineageNode n = new LineageNode(rs.getString("SYSTEM_NAME"),
						rs.getString("SYSTEM_ENV_NAME"), rs.getString("TABLE_NAME"),
						rs.getString("COLUMN_NAME"), rs.getString("XPATH"));
				Integer ni = nodeIndex(n.getColumnHashCode(), null);
				LineageNode node = getNode(ni);
				if (!ApplicationUtil.isNullOrEmpty(node))
					node.setMetadataNode(rs.getBoolean("IS_EXIST"));
			}
			logger.info("MetadataLineageEngine reloadLineageNodesArray ended: {} ms",
					Calendar.getInstance().getTimeInMillis() - startTime);
		} catch (SQLException e) {
			logger.error("Exception occured in method: reloadLineageNodesArray() ", e.getMessage());
		} finally {
			ApplicationConstants.isLineageMetadataSyncRunning = false;
			ADSConnectionPool.release(rs, ps, con);
			ADSConnectionPool.release(null, cs);
		}
	}

	
	public static void syncMetadataById(int id, int objtypeId, boolean forceUpdate) {
		// A single id goes through the same batch path as a list.
		List<Integer> idsLst = Arrays.asList(id);
		syncMetadata2(idsLst, objtypeId, forceUpdate);
	}

	public static void syncMetadataById(int id, int objtypeId) {
		syncMetadataById(id, objtypeId, false);
	}

	public static synchronized void syncMetadataUsingKey2(String key) {
		try {
			LineageNode n = toLineageNode(ApplicationUtil.splitLineageKey(key));
			// The environment hash is used, so the target is matched at environment level.
			long envHashCode = n.getEnvironmentHashCode();
			Integer ni = nodeIndex(envHashCode, null);
			Set<Integer> allNodes = lineageGraph.vertexSet().stream()
					.filter(record -> (getNode(ni).equals(getNode(record)))).collect(Collectors.toSet());
			for (Integer nodeKey : allNodes) {
				// Every vertex equal to that node is marked as not backed by metadata.
				getNode(nodeKey).setMetadataNode(false);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in syncMetadataUsingKey() method: " + e.getMessage()));
		}
	}
}
