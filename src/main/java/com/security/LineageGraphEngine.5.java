package com.security;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.brivonix.resourcemanager.vo.UserDetails;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.EdgeReversedGraph;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineageGraphEngine {

	static final Logger logger = LogManager.getLogger(LineageGraphEngine.class);
	/**
	 * This is a pseudograph, so it allows several edges between the same pair of vertices and also
	 * self-loops. For example, two mappings linking the same columns stay as two edges.
	 */
	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph<Integer, LineageMappingSpecificationRow>(
			LineageMappingSpecificationRow.class);
	/**
	 * This is a view over lineageGraph with every edge direction flipped, for walking lineage
	 * backwards. Changes to lineageGraph show through it, because it holds no copy of the edges.
	 */
	private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph<Integer, LineageMappingSpecificationRow>(
			lineageGraph);
	/**
	 * Vertex ids are used directly as indexes into this array, so every id must lie between 0 and
	 * 3499999. An id with no node stored here yields null, and any dereference of that null fails.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];
	private static Map<Long, Integer> hashCodeIndex = new HashMap<Long, Integer>();

	/********************
	 * GRID PAGINATION
	 ********************/

	private static JSONArray buildImpactGridPage(Set<LineageMappingSpecificationRow> edges, String level,
			UserDetails securityCtx, String gridPageNumber, boolean isContinute, APIConstants.LineageType lineageType) {
		// The page is built in two passes. First every edge is reduced to at most one row per
		// distinct node at the requested level. Then only the slice of rows for the requested page
		// number is copied into this array.
		JSONArray array = new JSONArray();
		// Rows are keyed by the hash code of the node at the requested level (column, table,
		// environment or system). A second edge that reaches the same node is therefore skipped,
		// so each node appears once. Because this is a TreeMap, rows come out in ascending
		// hash-code order, not in sNo order. As a result, the sNo values on a page need not be
		// sequential.
		SortedMap<Long, JSONObject> guiProjMap = new TreeMap<Long, JSONObject>();
		// This map stays empty when there are no edges. In that case the loop below never runs, so
		// no lookup into it happens.
		Map<Integer, String[]> mapFullDetails = new HashMap<>();
		if (edges.size() > 0) {
			// The processor is set up with the user's context before the mapping details are read
			new EnvironmentProcessor(securityCtx);
			// Each value array is read by position: index 0 is the mapping name, 1 is the subject
			// area and 2 is the project. The key is the edge's mapping id.
			mapFullDetails = EnvironmentProcessor.getAllMapProjectSubjectNames();
		}
		try {
			int sNo = 0;
			for (LineageMappingSpecificationRow edge : edges) {
				LineageNode srcVertex = nodes[edge.getIntegerSourceVertex()];
				LineageNode targetVertex = nodes[edge.getIntegerTargetVertex()];
				// Whether or not isContinute is set, rows are built from the same rules below, so
				// the flag does not change which rows are produced.
				if (!isContinute) {
					// The level is matched by substring, in the order col, tab, env, sys, and the
					// first match wins. A level containing none of these produces no rows and an
					// empty page.
					if (level.contains("col")) {
						// Forward lineage lists the nodes an edge flows into, so the target vertex
						// is used. Reverse lineage, below, lists the nodes an edge comes from and
						// uses the source vertex. Only metadata nodes become rows.
						if (targetVertex.isMetadataNode() && !guiProjMap.containsKey(targetVertex.getColumnHashCode())
								&& lineageType == APIConstants.LineageType.FORWARD) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", targetVertex.getSystemName());
							colJSON.put("environmentname", targetVertex.getEnvironmentName());
							colJSON.put("tablename", targetVertex.getTableName());
							colJSON.put("columnname", targetVertex.getColumnName());
							colJSON.put("xpath", targetVertex.getXpath());
							colJSON.put("entityUid", targetVertex.getEntityUid());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(targetVertex.getColumnHashCode(), colJSON);
						}
						if (srcVertex.isMetadataNode() && !guiProjMap.containsKey(srcVertex.getColumnHashCode())
								&& lineageType == APIConstants.LineageType.REVERSE) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", srcVertex.getSystemName());
							colJSON.put("environmentname", srcVertex.getEnvironmentName());
							colJSON.put("tablename", srcVertex.getTableName());
							colJSON.put("columnname", srcVertex.getColumnName());
							colJSON.put("xpath", srcVertex.getXpath());
							colJSON.put("entityUid", srcVertex.getEntityUid());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(srcVertex.getColumnHashCode(), colJSON);
						}
					} else if (level.contains("tab")) {
						// At table level the row keeps the column, xpath and entityUid of
						// whichever edge first reached the table. Later columns of the same table
						// are dropped by the hash-code check.
						if (targetVertex.isMetadataNode() && !guiProjMap.containsKey(targetVertex.getTableHashCode())
								&& lineageType == APIConstants.LineageType.FORWARD) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", targetVertex.getSystemName());
							colJSON.put("environmentname", targetVertex.getEnvironmentName());
							colJSON.put("tablename", targetVertex.getTableName());
							colJSON.put("columnname", targetVertex.getColumnName());
							colJSON.put("xpath", targetVertex.getXpath());
							colJSON.put("entityUid", targetVertex.getEntityUid());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(targetVertex.getTableHashCode(), colJSON);
						}
						if (srcVertex.isMetadataNode() && !guiProjMap.containsKey(srcVertex.getTableHashCode())
								&& lineageType == APIConstants.LineageType.REVERSE) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", srcVertex.getSystemName());
							colJSON.put("environmentname", srcVertex.getEnvironmentName());
							colJSON.put("tablename", srcVertex.getTableName());
							colJSON.put("columnname", srcVertex.getColumnName());
							colJSON.put("xpath", srcVertex.getXpath());
							colJSON.put("entityUid", srcVertex.getEntityUid());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(srcVertex.getTableHashCode(), colJSON);
						}
					} else if (level.contains("env")) {
						// The environment and system levels emit fewer fields, just the names down
						// to that level plus the project, subject area and mapping.
						if (targetVertex.isMetadataNode() && !guiProjMap.containsKey(targetVertex.getEnvironmentHashCode())
								&& lineageType == APIConstants.LineageType.FORWARD) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", targetVertex.getSystemName());
							colJSON.put("environmentname", targetVertex.getEnvironmentName());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(targetVertex.getEnvironmentHashCode(), colJSON);
						}
						if (srcVertex.isMetadataNode() && !guiProjMap.containsKey(srcVertex.getEnvironmentHashCode())
								&& lineageType == APIConstants.LineageType.REVERSE) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", srcVertex.getSystemName());
							colJSON.put("environmentname", srcVertex.getEnvironmentName());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(srcVertex.getEnvironmentHashCode(), colJSON);
						}
					} else if (level.contains("sys")) {
						if (targetVertex.isMetadataNode() && !guiProjMap.containsKey(targetVertex.getSystemHashCode())
								&& lineageType == APIConstants.LineageType.FORWARD) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", targetVertex.getSystemName());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(targetVertex.getSystemHashCode(), colJSON);
						}
						if (srcVertex.isMetadataNode() && !guiProjMap.containsKey(srcVertex.getSystemHashCode())
								&& lineageType == APIConstants.LineageType.REVERSE) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", srcVertex.getSystemName());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(srcVertex.getSystemHashCode(), colJSON);
						}
					}
				}
				if (isContinute) {
					if (level.contains("col")) {
						if (targetVertex.isMetadataNode() && !guiProjMap.containsKey(targetVertex.getColumnHashCode())
								&& lineageType == APIConstants.LineageType.FORWARD) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", targetVertex.getSystemName());
							colJSON.put("environmentname", targetVertex.getEnvironmentName());
							colJSON.put("tablename", targetVertex.getTableName());
							colJSON.put("columnname", targetVertex.getColumnName());
							colJSON.put("xpath", targetVertex.getXpath());
							colJSON.put("entityUid", targetVertex.getEntityUid());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(targetVertex.getColumnHashCode(), colJSON);
						}
						if (srcVertex.isMetadataNode() && !guiProjMap.containsKey(srcVertex.getColumnHashCode())
								&& lineageType == APIConstants.LineageType.REVERSE) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", srcVertex.getSystemName());
							colJSON.put("environmentname", srcVertex.getEnvironmentName());
							colJSON.put("tablename", srcVertex.getTableName());
							colJSON.put("columnname", srcVertex.getColumnName());
							colJSON.put("xpath", srcVertex.getXpath());
							colJSON.put("entityUid", srcVertex.getEntityUid());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(srcVertex.getColumnHashCode(), colJSON);
						}
					} else if (level.contains("tab")) {
						if (targetVertex.isMetadataNode() && !guiProjMap.containsKey(targetVertex.getTableHashCode())
								&& lineageType == APIConstants.LineageType.FORWARD) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", targetVertex.getSystemName());
							colJSON.put("environmentname", targetVertex.getEnvironmentName());
							colJSON.put("tablename", targetVertex.getTableName());
							colJSON.put("columnname", targetVertex.getColumnName());
							colJSON.put("xpath", targetVertex.getXpath());
							colJSON.put("entityUid", targetVertex.getEntityUid());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);

							guiProjMap.put(targetVertex.getTableHashCode(), colJSON);
						}
						if (srcVertex.isMetadataNode() && !guiProjMap.containsKey(srcVertex.getTableHashCode())
								&& lineageType == APIConstants.LineageType.REVERSE) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", srcVertex.getSystemName());
							colJSON.put("environmentname", srcVertex.getEnvironmentName());
							colJSON.put("tablename", srcVertex.getTableName());
							colJSON.put("columnname", srcVertex.getColumnName());
							colJSON.put("xpath", srcVertex.getXpath());
							colJSON.put("entityUid", srcVertex.getEntityUid());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(srcVertex.getTableHashCode(), colJSON);
						}
					} else if (level.contains("env")) {
						if (targetVertex.isMetadataNode() && !guiProjMap.containsKey(targetVertex.getEnvironmentHashCode())
								&& lineageType == APIConstants.LineageType.FORWARD) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", targetVertex.getSystemName());
							colJSON.put("environmentname", targetVertex.getEnvironmentName());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(targetVertex.getEnvironmentHashCode(), colJSON);
						}
						if (srcVertex.isMetadataNode() && !guiProjMap.containsKey(srcVertex.getEnvironmentHashCode())
								&& lineageType == APIConstants.LineageType.REVERSE) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", srcVertex.getSystemName());
							colJSON.put("environmentname", srcVertex.getEnvironmentName());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(srcVertex.getEnvironmentHashCode(), colJSON);
						}
					} else if (level.contains("sys")) {
						if (targetVertex.isMetadataNode() && !guiProjMap.containsKey(targetVertex.getSystemHashCode())
								&& lineageType == APIConstants.LineageType.FORWARD) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", targetVertex.getSystemName());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(targetVertex.getSystemHashCode(), colJSON);
						}
						if (srcVertex.isMetadataNode() && !guiProjMap.containsKey(srcVertex.getSystemHashCode())
								&& lineageType == APIConstants.LineageType.REVERSE) {
							JSONObject colJSON = new JSONObject();
							colJSON.put("sNo", sNo++);
							colJSON.put("systemname", srcVertex.getSystemName());
							colJSON.put("project", mapFullDetails.get(edge.getMappingId())[2]);
							colJSON.put("subjectarea", mapFullDetails.get(edge.getMappingId())[1]);
							colJSON.put("mapping", mapFullDetails.get(edge.getMappingId())[0]);
							guiProjMap.put(srcVertex.getSystemHashCode(), colJSON);
						}
					}
				}
			}

			/***************************************
			 * BUILD THE GRID PAGE BASEd on PAGE
			 * NUMBER
			 ****************************************/

			long currentSNo = 1;
			long sNoBegin;
			long sNoEnd;
			// A non-numeric page number throws here. The exception is caught below before anything
			// has been added to the array, so the caller gets an empty page.
			int currentGridPageNumber = Integer.parseInt(gridPageNumber);
			// In case of page 0, begin lowerlimit will be 1 only
			if (currentGridPageNumber == 0) {
				sNoBegin = 1;
				sNoEnd = 1000000L;
			} else
				// In case of page 1 : 1000001 to 1500000
				// In case of page 2 : 1500001 to 2000000 etc
				// The upper limit never goes beyond the number of rows
				{
				// Later pages hold 500000 rows each and start after the first 1000000. For
				// example, page 1 covers rows 1000001 to 1500000 and page 2 covers 1500001 to
				// 2000000. With 1200000 rows, page 1 ends at 1200000. With 900000 rows, page 1
				// begins past the end and comes back empty.
				sNoBegin = (500000L * (currentGridPageNumber + 1)) + 1;
				if (500000L * (currentGridPageNumber + 2) >= guiProjMap.size())
					sNoEnd = guiProjMap.size();
				else
					sNoEnd = 500000L * (currentGridPageNumber + 2);
			}
			// currentSNo counts positions in hash-code order, starting at 1. It is unrelated to
			// the sNo value stored inside each row.
			for (Map.Entry<Long, JSONObject> entry : guiProjMap.entrySet()) {
				if (currentSNo >= sNoBegin && currentSNo <= sNoEnd) {
					array.put(entry.getValue());
				}
				currentSNo++;
			} // foreach

		}
		catch (Exception e) {
			logger.error("Exception occured in method: getImpactAnalysisGridDataPaginated", e);
		}
		return array;
	}

	/*************************************
	 * TABLE LINEAGE
	 **************************************/
	private static JSONArray buildTableLineage(Set<LineageMappingSpecificationRow> edges) {
		JSONArray array = new JSONArray();
		for (LineageMappingSpecificationRow edge : edges) {
			// Get source and target both
			LineageNode source = getNode(edge.getSourceVertex());
			LineageNode target = getNode(edge.getTargetVertex());
			// A JSON error drops only the current edge. The remaining edges are still processed.
			try {
				JSONObject nodeListJSON = new JSONObject();
				JSONObject sourceJSON = new JSONObject();
				JSONObject targetJSON = new JSONObject();
				JSONObject srcProperties = new JSONObject();
				JSONObject tgtProperties = new JSONObject();

				// The table-level id becomes both the node's "key" and the SRC_KEY/TGT_KEY of the
				// entry, so consumers can join entries on it.
				String srcId = source.reduceNodeTo(SMNode.SMNodeType.TABLE).toString();
				String tgtId = target.reduceNodeTo(SMNode.SMNodeType.TABLE).toString();

				sourceJSON.put("srcSysName", source.getSystemName());
				sourceJSON.put("srcEnvName", source.getEnvironmentName());
				sourceJSON.put("srcTabName", source.getTableName());
				sourceJSON.put("key", srcId);
				// The properties object is attached before it is filled. The values put into it
				// afterwards still show up, because the same object instance is stored.
				sourceJSON.put("techProperties", srcProperties);
				srcProperties.put("System Name", source.getSystemName());
				srcProperties.put("Environment Name", source.getEnvironmentName());
				srcProperties.put("Table Name", source.getTableName());
				// The column list is always sent as an empty string at table level.
				srcProperties.put("Column List", "");
				targetJSON.put("tgtSysName", target.getSystemName());
				targetJSON.put("tgtEnvName", target.getEnvironmentName());
				targetJSON.put("tgtTabName", target.getTableName());
				targetJSON.put("key", tgtId);
				targetJSON.put("techProperties", tgtProperties);
				tgtProperties.put("System Name", target.getSystemName());
				tgtProperties.put("Environment Name", target.getEnvironmentName());
				tgtProperties.put("Table Name", target.getTableName());
				tgtProperties.put("Column List", "");

				nodeListJSON.put("source", sourceJSON);
				nodeListJSON.put("target", targetJSON);
				nodeListJSON.put("SRC_KEY", srcId);
				nodeListJSON.put("TGT_KEY", tgtId);
				array.put(nodeListJSON);
			} catch (JSONException e) {
				logger.error("Exception occured in method: generateTableJSON()", e);
			}

		}
		return array;
	}
	
	/*************************************
	 * ENVIRONMENT LINEAGE
	 **************************************/
	private static JSONObject buildEnvironmentLineage(Set<LineageMappingSpecificationRow> edges) {
		JSONObject envObj = new JSONObject();
		JSONArray array = new JSONArray();
		for (LineageMappingSpecificationRow edge : edges) {
			LineageNode source = getNode(edge.getSourceVertex());
			LineageNode target = getNode(edge.getTargetVertex());
			try {
				JSONObject nodeListJSON = new JSONObject();
				JSONObject sourceJSON = new JSONObject();
				JSONObject targetJSON = new JSONObject();
				JSONObject statisticsJSON = new JSONObject();
				JSONObject srcEnvDetailsJSON = new JSONObject();
				JSONObject tgtEnvDetailsJSON = new JSONObject();

				String srcId = source.reduceNodeTo(SMNode.SMNodeType.ENVIRONMENT).toString();
				String tgtId = target.reduceNodeTo(SMNode.SMNodeType.ENVIRONMENT).toString();

				sourceJSON.put("envName", source.getEnvironmentName());
				sourceJSON.put("key", srcId);
				sourceJSON.put("envDetails", srcEnvDetailsJSON);
				srcEnvDetailsJSON.put("System Name", source.getSystemName());
				srcEnvDetailsJSON.put("Environment Name", source.getEnvironmentName());
				targetJSON.put("envName", target.getEnvironmentName());
				targetJSON.put("key", tgtId);
				targetJSON.put("envDetails", tgtEnvDetailsJSON);
				tgtEnvDetailsJSON.put("System Name", target.getSystemName());
				tgtEnvDetailsJSON.put("Environment Name", target.getEnvironmentName());
				nodeListJSON.put("source", sourceJSON);
				nodeListJSON.put("statistics", statisticsJSON);
				nodeListJSON.put("target", targetJSON);
				nodeListJSON.put("SRC_KEY", srcId);
				nodeListJSON.put("TGT_KEY", tgtId);
				array.put(nodeListJSON);
			} catch (JSONException e) {
				logger.error("Exception occured in method: generateEnvironmentJSON()", e);
			}

		}
		try {
			envObj.put("lineage", array);
			// "list" is always an empty array here. It is kept so the response has the same shape
			// as other lineage outputs.
			envObj.put("list", new ArrayList<String[]>());
		} catch (JSONException e) {
			logger.error("Exception occured in method: generateEnvironmentJSON()", e);
		}
		return envObj;
	}

	/*************************************
	 * SYSTEM LINEAGE
	 **************************************/
	private static JSONArray buildSystemLineage(Set<LineageMappingSpecificationRow> edges) {
		JSONArray array = new JSONArray();
		for (LineageMappingSpecificationRow edge : edges) {
			// Unlike the table and environment builders, the node lookup is inside the try.
			// However, only a JSONException is caught, so other failures still escape the method.
			try {
				JSONObject masterJSONObj = new JSONObject();
				JSONObject sourceJSON = new JSONObject();
				JSONObject targetJSON = new JSONObject();
				JSONObject statisticsJSON = new JSONObject();
				JSONObject srcSystemDetailsJSON = new JSONObject();
				JSONObject tgtSystemDetailsJSON = new JSONObject();

				LineageNode source = getNode(edge.getSourceVertex());
				LineageNode target = getNode(edge.getTargetVertex());

				String srcId = source.reduceNodeTo(SMNode.SMNodeType.SYSTEM).toString();
				String tgtId = target.reduceNodeTo(SMNode.SMNodeType.SYSTEM).toString();

				sourceJSON.put("sysName", source.getSystemName());
				sourceJSON.put("key", srcId);
				sourceJSON.put("systemDetails", srcSystemDetailsJSON);
				srcSystemDetailsJSON.put("System Name", source.getSystemName());

				targetJSON.put("sysName", target.getSystemName());
				targetJSON.put("key", tgtId);
				targetJSON.put("systemDetails", tgtSystemDetailsJSON);
				tgtSystemDetailsJSON.put("System Name", target.getSystemName());
				masterJSONObj.put("source", sourceJSON);
				masterJSONObj.put("statistics", statisticsJSON);
				masterJSONObj.put("target", targetJSON);
				masterJSONObj.put("SRC_KEY", srcId);
				masterJSONObj.put("TGT_KEY", tgtId);
				array.put(masterJSONObj);
			} catch (JSONException e) {
				logger.error("Exception occured in method: generateSystemJSON()", e);
			}

		}
		return array;
	}
}
