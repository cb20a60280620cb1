package com.security;
import com.ads.api.beans.common.APIConstants.LineageType;
import com.ads.api.beans.sm.SMNode.SMNodeType;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DefaultDirectedGraph;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.EdgeReversedGraph;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMNode;
import com.zalnorex.mm.util.AMMContextCleanup;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.DBProperties;
import com.brivonix.util.RequestStatus;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Objects;
import java.util.stream.Collectors;
import org.apache.commons.lang3.StringUtils;
import org.jgrapht.alg.connectivity.ConnectivityInspector;
import org.jgrapht.graph.AsSubgraph;
import org.jgrapht.graph.Pseudograph;
import org.jgrapht.traverse.DepthFirstIterator;
import org.springframework.web.client.RestClientException;
import java.util.TreeMap;
import org.json.JSONException;
import java.util.Iterator;
import java.util.SortedMap;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.collect.Sets;
import com.brivonix.util.SaferFile;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashSet;
import org.apache.commons.io.FileUtils;
import org.jgrapht.io.DOTImporter;
import com.brivonix.mappingmanager.util.MappingHelper;
import java.util.Collections;
import org.jgrapht.Graphs;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.raldaro.authtokens.service.AuthenticationTokenService;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.zip.ZipOutputStream;
import org.jgrapht.io.Attribute;
import org.jgrapht.io.DOTExporter;
import org.jgrapht.io.DefaultAttribute;
import org.springframework.beans.BeansException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.util.UriComponentsBuilder;
import oracle.jdbc.OracleTypes;

/**
 * Every field and nearly every method is static, so all requests in the process read and change
 * the same graph, node table and index. getImpactAnalysisGridData2 is an instance method, but it
 * too reads only this static state.
 */
public class LineageGraphEngine {
  static final Logger logger = LogManager.getLogger(LineageGraphEngine.class);

  /**
   * Each vertex is the index of a column-level node, and each edge is one mapping row from the
   * database. A pseudograph keeps several rows between the same two columns as separate parallel
   * edges, and it also keeps a row from a column to itself as a loop.
   */
  static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph<Integer, LineageMappingSpecificationRow>(
			LineageMappingSpecificationRow.class);
	/**
	 * A live view that swaps the direction of every edge, used for reverse walks. It wraps one
	 * particular graph object, so each method here that assigns a new lineageGraph or edits it
	 * reassigns this view afterwards.
	 */
	private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph<Integer, LineageMappingSpecificationRow>(lineageGraph);
  /**
   * Vertex ids are indexes into this fixed array, so every id must be below 3,500,000.
   * Shared, process-wide node table indexed directly by the integer vertex ids of
   * LineageMappingSpecificationRow, so every vertex id read below must be below 3,500,000 and
   * already filled in; an empty slot makes the getters below throw.
   */
  static LineageNode[] nodes = new LineageNode[3500000];
  /**
   * Maps a node's long hash code to that node's index in nodes. Nothing in this class removes
   * entries, so the map's size is also the next free index that nodeIndex hands out.
   */
  private static Map<Long, Integer> hashCodeIndex = new HashMap<Long, Integer>();
  /**
   * Scratch list that ties DOT edges to links.json by position. exportGraph appends each edge as
   * it is written and stores the edge's position in its index attribute. importJGraph reads the
   * list back so the DOT importer can find each edge by that index, and it empties the list once
   * the import is done.
   */
  private static List<LineageMappingSpecificationRow> edgeRows = new ArrayList<LineageMappingSpecificationRow>();

  /**
   * Returns column-level lineage as a JSON array with one entry per source-target pair. A
   * non-master sends the four names to the master's generateColumnGraph endpoint and parses the
   * reply. The master walks the graph from the column and builds either the full graph or, when
   * the first abridged flag is true, the reduced one. With no abridged argument, the full graph is
   * built.
   */
  public static JSONArray getColumnGraph(
      LineageType lineageType,
      String systemName,
      String env,
      String tableName,
      String columnName,
      String defaultDataSourceName,
      boolean... abridged) {
    boolean returnReducedGraph = abridged.length > 0 ? abridged[0] : false;

    // Only the lineage master holds the graph in memory. On any other node, every getter in this
    // group builds a parameter map and relays the master's answer instead of computing its own.
    if (!ApplicationUtil.isLineageMasterNode()) {
      String masterAPIPath = "generateColumnGraph";
      Map<String, Object> params =
          buildRequestParams(
              SMNodeType.getSMNodeType("COLUMN"),
              lineageType,
              defaultDataSourceName,
              new String[] {systemName, env, tableName, columnName},
              returnReducedGraph,
              "",
              false);
      String apiResponse = invokeMasterApi(masterAPIPath, params, HttpMethod.GET);
      return new JSONArray(apiResponse);
    } else {
      // The empty fifth part fills the xpath slot, so getNodeHashCode takes its five-part branch
      // and looks the key up at column level.
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(
              lineageType,
              new String[] {systemName, env, tableName, columnName, ""},
              defaultDataSourceName);
      // In the full column graph, rows between the same two columns merge into one edge that
      // collects their sequence ids. The reduced graph also drops the vertices whose nodes are not
      // metadata nodes and links their neighbours to each other instead.
      Graph<Integer, LineageMappingSpecificationRow> m =
          returnReducedGraph
              ? buildReducedGraph(dataSet, SMNodeType.COLUMN, false)
              : buildGraph(dataSet, SMNodeType.COLUMN, false);
      // The JSON is written from the edge rows' own source and target vertex fields, not from the
      // graph's vertices. For that reason the table, environment and system builders reduce each
      // node to their level themselves.
      return buildMappingRowsJson(m.edgeSet());
    }
  }

  /**
   * Table-level counterpart of getColumnGraph. The key has three parts, rows are lifted to the
   * vertices of their tables, and buildTableLineage writes one JSON entry for each remaining edge.
   */
  public static JSONArray getTableGraph(
      LineageType lineageType,
      String systemName,
      String env,
      String tableName,
      String defaultDataSourceName,
      boolean... abridged) {
    boolean returnReducedGraph = abridged.length > 0 ? abridged[0] : false;

    if (!ApplicationUtil.isLineageMasterNode()) {
      String masterAPIPath = "generateTableGraphJSON";
      Map<String, Object> params =
          buildRequestParams(
              SMNodeType.getSMNodeType("TABLE"),
              lineageType,
              defaultDataSourceName,
              new String[] {systemName, env, tableName},
              returnReducedGraph,
              "",
              false);
      String apiResponse = invokeMasterApi(masterAPIPath, params, HttpMethod.GET);
      return new JSONArray(apiResponse);
    } else {
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(
              lineageType, new String[] {systemName, env, tableName}, defaultDataSourceName);
      Graph<Integer, LineageMappingSpecificationRow> g =
          returnReducedGraph
              ? buildReducedGraph(dataSet, SMNodeType.TABLE, false)
              : buildGraph(dataSet, SMNodeType.TABLE, false);
      // Rows between two tables were merged into one edge, so the array holds one entry per
      // connected table pair. A table whose columns map to columns of the same table adds one loop
      // entry.
      return buildTableLineage(g.edgeSet());
    }
  }

  /**
   * Builds the diagram model, with nodes and links, centred on one table. A forwarded call always
   * attaches viewLevel, which is the target level's name or null, and sends isSource as
   * isOverviewLineage. On the master, isSource reaches buildChildGraph in the parameter it reads
   * as reducedGraph, so the flag selects the metadata-reduced build.
   */
  public static JSONObject getTableChildGraph(
      LineageType lineageType,
      String systemName,
      String env,
      String tableName,
      String defaultDataSourceName,
      boolean isSource,
      SMNodeType tgtNodeType) {

    if (!ApplicationUtil.isLineageMasterNode()) {
      String masterAPIPath = "generateTableChildGraphJSON";
      String defaultDSNodeType = tgtNodeType != null ? String.valueOf(tgtNodeType) : null;
      Map<String, Object> params =
          buildRequestParams(
              SMNodeType.getSMNodeType("TABLE"),
              lineageType,
              defaultDataSourceName,
              new String[] {systemName, env, tableName},
              isSource,
              defaultDSNodeType,
              true);
      String apiResponse = invokeMasterApi(masterAPIPath, params, HttpMethod.GET);
      return new JSONObject(apiResponse);
    } else {
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(
              lineageType, new String[] {systemName, env, tableName}, defaultDataSourceName);
      // The root node is built from the same three names. Its table-level hash therefore finds the
      // vertex that buildChildGraph keeps as a root in every case.
      Graph<Integer, LineageMappingSpecificationRow> g =
          buildChildGraph(
              dataSet,
              SMNodeType.TABLE,
              toLineageNode(new String[] {systemName, env, tableName}),
              isSource,
              tgtNodeType);
      return buildModelJson(g);
    }
  }

  /**
   * Column-level counterpart of getTableChildGraph. The lookup key and the root node both carry an
   * empty fifth part so that they hash at column level. For COLUMN, buildChildGraph keeps parallel
   * rows apart in its lifted graph and merges their sequence ids only in the result.
   */
  public static JSONObject getColumnChildGraph(
      LineageType lineageType,
      String systemName,
      String env,
      String tableName,
      String columnName,
      String defaultDataSourceName,
      boolean isSource,
      SMNodeType tgtNodeType) {

    if (!ApplicationUtil.isLineageMasterNode()) {
      String masterAPIPath = "generateColumnGraphJSON";
      String defaultDSNodeType = tgtNodeType != null ? String.valueOf(tgtNodeType) : null;
      Map<String, Object> params =
          buildRequestParams(
              SMNodeType.getSMNodeType("COLUMN"),
              lineageType,
              defaultDataSourceName,
              new String[] {systemName, env, tableName, columnName},
              isSource,
              defaultDSNodeType,
              true);
      String apiResponse = invokeMasterApi(masterAPIPath, params, HttpMethod.GET);
      return new JSONObject(apiResponse);
    } else {
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(
              lineageType,
              new String[] {systemName, env, tableName, columnName, ""},
              defaultDataSourceName);
      Graph<Integer, LineageMappingSpecificationRow> g =
          buildChildGraph(
              dataSet,
              SMNodeType.COLUMN,
              toLineageNode(new String[] {systemName, env, tableName, columnName, ""}),
              isSource,
              tgtNodeType);
      return buildModelJson(g);
    }
  }

  /**
   * System-level lineage as a JSON array. Rows are lifted to system vertices, so each pair of
   * connected systems appears once, and a system whose columns map to columns of the same system
   * appears as one loop entry.
   */
  public static JSONArray getSystemGraph(
      LineageType lineageType,
      String systemName,
      String defaultDataSourceName,
      boolean... abridged) {
    boolean returnReducedGraph = abridged.length > 0 ? abridged[0] : false;

    if (!ApplicationUtil.isLineageMasterNode()) {
      String masterAPIPath = "generateSystemGraphJSON";
      Map<String, Object> params =
          buildRequestParams(
              SMNodeType.getSMNodeType("SYSTEM"),
              lineageType,
              defaultDataSourceName,
              new String[] {systemName},
              returnReducedGraph,
              "",
              false);
      String apiResponse = invokeMasterApi(masterAPIPath, params, HttpMethod.GET);
      return new JSONArray(apiResponse);
    } else {
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(lineageType, new String[] {systemName}, defaultDataSourceName);
      Graph<Integer, LineageMappingSpecificationRow> g =
          returnReducedGraph
              ? buildReducedGraph(dataSet, SMNodeType.SYSTEM, false)
              : buildGraph(dataSet, SMNodeType.SYSTEM, false);
      return buildSystemLineage(g.edgeSet());
    }
  }

  /**
   * For SYSTEM, buildChildGraph skips the root and ancestor set-up and lifts the raw rows straight
   * to system vertices. The root node built here from the one name therefore does not change the
   * result.
   */
  public static JSONObject getSystemChildGraph(
      LineageType lineageType,
      String systemName,
      String defaultDataSourceName,
      boolean isSource,
      SMNodeType tgtNodeType) {

    if (!ApplicationUtil.isLineageMasterNode()) {
      String masterAPIPath = "generateSystemChildGraphJSON";
      String defaultDSNodeType = tgtNodeType != null ? String.valueOf(tgtNodeType) : null;
      Map<String, Object> params =
          buildRequestParams(
              SMNodeType.getSMNodeType("SYSTEM"),
              lineageType,
              defaultDataSourceName,
              new String[] {systemName},
              isSource,
              defaultDSNodeType,
              true);
      String apiResponse = invokeMasterApi(masterAPIPath, params, HttpMethod.GET);
      return new JSONObject(apiResponse);
    } else {
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(lineageType, new String[] {systemName}, defaultDataSourceName);
      Graph<Integer, LineageMappingSpecificationRow> g =
          buildChildGraph(
              dataSet,
              SMNodeType.SYSTEM,
              toLineageNode(new String[] {systemName}),
              isSource,
              tgtNodeType);
      return buildModelJson(g);
    }
  }

  /**
   * Unlike the other graph getters, this one returns a JSONObject, because buildEnvironmentLineage
   * wraps its array under lineage together with an empty list. The forwarded path parses the
   * master's reply as an object for the same reason.
   */
  public static JSONObject getEnvironmentGraph(
      LineageType lineageType,
      String systemName,
      String env,
      String defaultDataSourceName,
      boolean... abridged) {
    boolean returnReducedGraph = abridged.length > 0 ? abridged[0] : false;

    if (!ApplicationUtil.isLineageMasterNode()) {
      String masterAPIPath = "generateEnvironmentGraphJSON";
      Map<String, Object> params =
          buildRequestParams(
              SMNodeType.getSMNodeType("ENVIRONMENT"),
              lineageType,
              defaultDataSourceName,
              new String[] {systemName, env},
              returnReducedGraph,
              "",
              false);
      String apiResponse = invokeMasterApi(masterAPIPath, params, HttpMethod.GET);
      return new JSONObject(apiResponse);
    } else {
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(lineageType, new String[] {systemName, env}, defaultDataSourceName);
      Graph<Integer, LineageMappingSpecificationRow> g =
          returnReducedGraph
              ? buildReducedGraph(dataSet, SMNodeType.ENVIRONMENT, false)
              : buildGraph(dataSet, SMNodeType.ENVIRONMENT, false);
      return buildEnvironmentLineage(g.edgeSet());
    }
  }

  /**
   * Environment-level child model. The root's environment vertex is kept, and every other endpoint
   * stays an environment when its system holds a root. An endpoint in a system without a root
   * collapses to that system's vertex, which follows from how resolveVertex treats ENVIRONMENT.
   */
  public static JSONObject getEnvironmentChildGraph(
      LineageType lineageType,
      String systemName,
      String env,
      String defaultDataSourceName,
      boolean isSource,
      SMNodeType tgtNodeType) {

    if (!ApplicationUtil.isLineageMasterNode()) {
      String masterAPIPath = "generateEnvironmentChildGraphJSON";
      String defaultDSNodeType = tgtNodeType != null ? String.valueOf(tgtNodeType) : null;
      Map<String, Object> params =
          buildRequestParams(
              SMNodeType.getSMNodeType("ENVIRONMENT"),
              lineageType,
              defaultDataSourceName,
              new String[] {systemName, env},
              isSource,
              defaultDSNodeType,
              true);
      String apiResponse = invokeMasterApi(masterAPIPath, params, HttpMethod.GET);
      return new JSONObject(apiResponse);
    } else {
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(
              lineageType, new String[] {systemName, env}, defaultDataSourceName);
      Graph<Integer, LineageMappingSpecificationRow> g =
          buildChildGraph(
              dataSet,
              SMNodeType.ENVIRONMENT,
              toLineageNode(new String[] {systemName, env}),
              isSource,
              tgtNodeType);
      return buildModelJson(g);
    }
  }

  /**
   * Lifts both endpoints of every row to the vertex of the given level and adds one edge per row.
   * With isEdgeAbridged the graph is a pseudograph, and each row becomes its own edge. Otherwise
   * the graph is simple, and a later row between the same pair adds its sequence id to the first
   * edge. Example at TABLE level: three column rows from table T1 to table T2 leave one edge that
   * carries all three ids.
   */
  private static Graph<Integer, LineageMappingSpecificationRow> buildGraph(
      Set<LineageMappingSpecificationRow> dataSet, SMNodeType type, boolean isEdgeAbridged) {
    Graph<Integer, LineageMappingSpecificationRow> g =
        isEdgeAbridged
            ? new DirectedPseudograph<>(LineageMappingSpecificationRow.class)
            : new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
    if (dataSet.isEmpty()) return g;
    for (LineageMappingSpecificationRow row : dataSet) {
      Integer source = row.getSourceVertex();
      Integer target = row.getTargetVertex();

      // toVertexOfType looks the ancestor up without registering it. fillGraph2 registers the
      // system, environment and table entries of every endpoint it loads, so the lookup finds an
      // index for any vertex taken from lineageGraph.
      source = toVertexOfType(source, type);
      target = toVertexOfType(target, type);
      g.addVertex(source);
      g.addVertex(target);
      LineageMappingSpecificationRow edgeRow = row.copy();

      // a simple graph keeps one edge per vertex pair and collects the sequence ids on it
      if (!isEdgeAbridged && g.containsEdge(source, target)) {
        g.getEdge(source, target).addMappingSequenceId(edgeRow.getMappingSequenceId());
      } else {
        g.addEdge(source, target, edgeRow);
      }
    }
    return g;
  }

  /**
   * Like buildGraph, except that only endpoints whose nodes are metadata nodes are lifted to the
   * given level. Other endpoints keep their column vertex and are added to the caller's set, which
   * the caller later hands to removeVerticesKeepingPaths. Example at TABLE level: a row from
   * metadata column A in table T1 to non-metadata column B becomes an edge from T1's vertex to B's
   * own vertex.
   */
  private static Graph<Integer, LineageMappingSpecificationRow> buildGraphWithMetadata(
      Set<LineageMappingSpecificationRow> dataSet,
      SMNodeType type,
      boolean isEdgeAbridged,
      Set<Integer> nonMetadataVertices) {
    Graph<Integer, LineageMappingSpecificationRow> g =
        isEdgeAbridged
            ? new DirectedPseudograph<>(LineageMappingSpecificationRow.class)
            : new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
    if (dataSet.isEmpty()) return g;
    for (LineageMappingSpecificationRow row : dataSet) {
      Integer source = row.getSourceVertex();
      Integer target = row.getTargetVertex();

      LineageNode sNode = getNode(source);
      LineageNode tNode = getNode(target);
      // The set collects vertices whose nodes are not metadata nodes; those keep their own id,
      // and the rest are lifted to the given level.
      if (!sNode.isMetadataNode()) {
        nonMetadataVertices.add(row.getSourceVertex());
      }
      if (!tNode.isMetadataNode()) {
        nonMetadataVertices.add(row.getTargetVertex());
      }

      // nodeIndex with a null node only looks the hash up, exactly as toVertexOfType does. A level
      // hash that was never registered yields null, and addVertex rejects a null vertex with an
      // exception.
      source = !sNode.isMetadataNode() ? row.getSourceVertex() : nodeIndex(sNode.getHashCode(type), null);
      target = !tNode.isMetadataNode() ? row.getTargetVertex() : nodeIndex(tNode.getHashCode(type), null);
      g.addVertex(source);
      g.addVertex(target);
      LineageMappingSpecificationRow edgeRow = row.copy();

      // With isEdgeAbridged, the pseudograph keeps parallel rows apart, so sequence ids are merged
      // only in the simple graph.
      if (!isEdgeAbridged && g.containsEdge(source, target)) {
        g.getEdge(source, target).addMappingSequenceId(edgeRow.getMappingSequenceId());
      } else {
        g.addEdge(source, target, edgeRow);
      }
    }
    return g;
  }

  /**
   * Builds a simple graph in which vertices of metadata nodes are lifted to the given node type
   * and parallel edges are merged, then passes it with the non-metadata vertices to
   * removeVerticesKeepingPaths.
   */
  private static Graph<Integer, LineageMappingSpecificationRow> buildReducedGraph(
      Set<LineageMappingSpecificationRow> dataSet, SMNodeType type, boolean isEdgeAbridged) {
    // A simple graph, so rows that meet the same two vertices after lifting merge into one edge
    // that holds all their sequence ids.
    Graph<Integer, LineageMappingSpecificationRow> g =
        new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
    /** vertices whose nodes are not metadata nodes */
    Set<Integer> nonMetadataVertices = new HashSet<>();

    if (!dataSet.isEmpty()) {

      for (LineageMappingSpecificationRow row : dataSet) {
        Integer source = row.getSourceVertex();
        Integer target = row.getTargetVertex();

        LineageNode sNode = getNode(source);
        LineageNode tNode = getNode(target);
        if (!sNode.isMetadataNode()) {
          nonMetadataVertices.add(row.getSourceVertex());
        }
        if (!tNode.isMetadataNode()) {
          nonMetadataVertices.add(row.getTargetVertex());
        }

        // A non-metadata endpoint keeps its own column vertex so that the later removal can find
        // it by that id. Metadata endpoints are lifted. Example at SYSTEM level: rows X→Y and Y→Z,
        // where Y is not a metadata node, give S(X)→Y→S(Z). Removing Y then leaves one bridging
        // edge, S(X)→S(Z).
        source = !sNode.isMetadataNode() ? row.getSourceVertex() : toVertexOfType(row.getSourceVertex(), type);
        target = !tNode.isMetadataNode() ? row.getTargetVertex() : toVertexOfType(row.getTargetVertex(), type);
        g.addVertex(source);
        g.addVertex(target);
        LineageMappingSpecificationRow edgeRow = row.copy();

        if (g.containsEdge(source, target)) {
          g.getEdge(source, target).addMappingSequenceId(edgeRow.getMappingSequenceId());
        } else {
          g.addEdge(source, target, edgeRow);
        }
      }
    }

    // This also runs on empty input, where the set is empty and nothing changes. The bridging
    // edges it adds carry sequence id 0.
    removeVerticesKeepingPaths(g, nonMetadataVertices);
    return g;
  }

  /**
   * Builds the graph around the given node: edges whose endpoints are not root vertices are
   * redirected to the first ancestor vertex that is not yet among the parent vertices.
   */
  private static Graph<Integer, LineageMappingSpecificationRow> buildChildGraph(
      Set<LineageMappingSpecificationRow> dataSet,
      SMNodeType type,
      LineageNode rootNode,
      boolean reducedGraph,
      SMNodeType tgtNodeType) {

    // g receives the result. subGraph holds the lifted rows whose edges are then re-routed into g,
    // and it is only replaced and read for the levels other than SYSTEM.
    Graph<Integer, LineageMappingSpecificationRow> g =
        new DefaultDirectedGraph<Integer, LineageMappingSpecificationRow>(
            LineageMappingSpecificationRow.class),
        subGraph = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
    // rootNodes, parentNodes and nonMetadataVertices start empty, so for SYSTEM none of them is
    // filled before the switch, and edges are built only from the raw data set.
    Set<Integer> rootNodes = new HashSet<>(), parentNodes = new HashSet<>(), nonMetadataVertices = new HashSet<>();

    if (SMNodeType.SYSTEM != type) {
      final String defaultTgtNodeType = "DEFAULT";
      // A null target level maps to the marker DEFAULT, and under DEFAULT every terminal vertex of
      // the lifted graph also becomes a root. A given target level leaves the requested node as
      // the only root and instead adds that level's ancestors of every lifted vertex to
      // parentNodes.
      final String topNodeType = tgtNodeType != null ? tgtNodeType.toString() : defaultTgtNodeType;
      if (reducedGraph) {
        // For COLUMN, the lifted graph is a pseudograph, so rows between the same two columns stay
        // separate edges. Their sequence ids are merged again when the edges are copied into g
        // below.
        subGraph = buildGraphWithMetadata(dataSet, type, SMNodeType.COLUMN == type, nonMetadataVertices);
        rootNodes = defaultTgtNodeType.equals(topNodeType) ? findTerminalVertices(subGraph) : new HashSet<>();
        // The requested node's own vertex is a root whether or not terminal vertices were added.
        rootNodes.add(nodeIndex(rootNode.getHashCode(type), null));
        // Non-metadata vertices are taken out of the root set, so they never count as roots and
        // keep their own identity through the nonMetadataVertices checks below.
        rootNodes.removeAll(nonMetadataVertices);
      } else {
        subGraph = buildGraph(dataSet, type, SMNodeType.COLUMN == type);
        rootNodes = defaultTgtNodeType.equals(topNodeType) ? findTerminalVertices(subGraph) : new HashSet<>();
        rootNodes.add(nodeIndex(rootNode.getHashCode(type), null));
      }
      // parentNodes gathers each root's vertices at every level above the requested one.
      // resolveVertex later lifts a non-root endpoint to the highest of those levels that is not
      // in this set. Example at TABLE level with one root table in system S1 and environment E1:
      // an endpoint table in S1/E2 resolves to E2, one in S1/E1 stays a table, and one in system
      // S2 becomes S2.
      rootNodes.forEach(rn -> addParentVertices(parentNodes, rn, type));
      if (!defaultTgtNodeType.equals(topNodeType)) {
        // getSMNodeType turns the stored level name back into an enum. Every lifted vertex adds
        // its ancestors above that level, and a fuller set makes resolveVertex return lower-level
        // vertices, so more endpoints stay detailed.
        subGraph.vertexSet().forEach(rn -> addParentVertices(parentNodes, rn, SMNodeType.getSMNodeType(topNodeType)));
      }
      // From here on, the rows iterated are the lifted graph's edges, and their endpoints are read
      // from that graph rather than from the rows' own fields.
      dataSet = subGraph.edgeSet();
    }
    if (!dataSet.isEmpty())
      switch (type) {
        case SYSTEM:
          // For SYSTEM, the raw rows are used. Non-metadata endpoints keep their column vertex and
          // are recorded for removal, and metadata endpoints become system vertices.
          if (reducedGraph) {
            for (LineageMappingSpecificationRow row : dataSet) {
              LineageNode sNode = getNode(row.getSourceVertex());
              LineageNode tNode = getNode(row.getTargetVertex());
              if (!sNode.isMetadataNode()) {
                nonMetadataVertices.add(row.getSourceVertex());
              }
              if (!tNode.isMetadataNode()) {
                nonMetadataVertices.add(row.getTargetVertex());
              }

              Integer source =
                  !sNode.isMetadataNode() ? row.getSourceVertex() : toVertexOfType(row.getSourceVertex(), type);
              Integer target =
                  !tNode.isMetadataNode() ? row.getTargetVertex() : toVertexOfType(row.getTargetVertex(), type);
              g.addVertex(source);
              g.addVertex(target);
              // g is a simple graph and nothing checks containsEdge first. A second row between
              // the same two vertices is therefore not added, and the first row stays as the edge.
              g.addEdge(source, target, row.copy());
            }
          } else {
            for (LineageMappingSpecificationRow row : dataSet) {
              // Without reduction, both endpoints become system vertices. As above, a repeated
              // pair keeps only its first row.
              Integer sourceid = toVertexOfType(row.getSourceVertex(), type);
              Integer targetid = toVertexOfType(row.getTargetVertex(), type);
              g.addVertex(sourceid);
              g.addVertex(targetid);
              g.addEdge(sourceid, targetid, row.copy());
            }
          }
          break;
        case ENVIRONMENT:
        case TABLE:
        case COLUMN:
          if (reducedGraph) {
            for (LineageMappingSpecificationRow row : dataSet) {
              // Endpoints come from the lifted subGraph. They are already at the requested level
              // or, in the reduced case, are still column vertices for non-metadata nodes.
              Integer source = subGraph.getEdgeSource(row), target = subGraph.getEdgeTarget(row);

              if (rootNodes.contains(source) && rootNodes.contains(target)) {
                // both endpoints are root vertices and stay as they are
              } else if (rootNodes.contains(source) && !rootNodes.contains(target)) {
                // Only the endpoint outside the root set is resolved. Non-metadata vertices are
                // left untouched so that the final removal can still find them by id.
                target = nonMetadataVertices.contains(target) ? target : resolveVertex(target, parentNodes, type);
              } else if (!rootNodes.contains(source) && rootNodes.contains(target)) {
                source = nonMetadataVertices.contains(source) ? source : resolveVertex(source, parentNodes, type);
              } else {
                // Neither end is a root, so both ends are resolved independently, which can leave
                // the two ends at different levels.
                source = nonMetadataVertices.contains(source) ? source : resolveVertex(source, parentNodes, type);
                target = nonMetadataVertices.contains(target) ? target : resolveVertex(target, parentNodes, type);
              }

              g.addVertex(source);
              g.addVertex(target);
              LineageMappingSpecificationRow edgeRow = row.copy();

              // Only COLUMN merges sequence ids onto an existing edge. At other levels, the simple
              // graph rejects a repeated pair and the first row stays.
              if (SMNodeType.COLUMN == type && g.containsEdge(source, target)) {
                g.getEdge(source, target).addMappingSequenceId(edgeRow.getMappingSequenceId());
              } else {
                g.addEdge(source, target, edgeRow);
              }
            }
          } else {
            for (LineageMappingSpecificationRow row : dataSet) {
              Integer source = subGraph.getEdgeSource(row), target = subGraph.getEdgeTarget(row);
              if (rootNodes.contains(source) && rootNodes.contains(target)) {
                // both endpoints are root vertices and stay as they are
              } else if (rootNodes.contains(source) && !rootNodes.contains(target)) {
                // Same routing as in the reduced branch, except that every non-root endpoint is
                // resolved, because no vertices are exempt here.
                target = resolveVertex(target, parentNodes, type);
              } else if (!rootNodes.contains(source) && rootNodes.contains(target)) {
                source = resolveVertex(source, parentNodes, type);
              } else {
                source = resolveVertex(source, parentNodes, type);
                target = resolveVertex(target, parentNodes, type);
              }

              g.addVertex(source);
              g.addVertex(target);
              LineageMappingSpecificationRow edgeRow = row.copy();

              if (SMNodeType.COLUMN == type && g.containsEdge(source, target)) {
                g.getEdge(source, target).addMappingSequenceId(edgeRow.getMappingSequenceId());
              } else {
                g.addEdge(source, target, edgeRow);
              }

            }
          }

          break;
      }
    // Bridges across the recorded non-metadata vertices and then removes them from g. The
    // containsVertex check skips any recorded vertex that g does not hold.
    if (reducedGraph) {
      removeVerticesKeepingPaths(g, nonMetadataVertices);
    }
    return g;
  }

  /**
   * Adds the vertices of the nodes above the given vertex's level to the set of ancestors.
   * @param ancestors set that receives the parent vertices
   * @param hashCode vertex whose parents are added
   * @param type level of the vertex
   */
  private static void addParentVertices(Set<Integer> ancestors, Integer hashCode, SMNodeType type) {
    // SYSTEM has no case, so a system-level vertex adds nothing. A column vertex adds three
    // entries: its environment, table and system vertices.
    switch (type) {
      case COLUMN:
        {
          ancestors.add(toVertexOfType(hashCode, SMNodeType.ENVIRONMENT));
          ancestors.add(toVertexOfType(hashCode, SMNodeType.TABLE));
          ancestors.add(toVertexOfType(hashCode, SMNodeType.SYSTEM));
        }
        break;
      case TABLE:
        {
          ancestors.add(toVertexOfType(hashCode, SMNodeType.ENVIRONMENT));
          ancestors.add(toVertexOfType(hashCode, SMNodeType.SYSTEM));
        }
        break;
      case ENVIRONMENT:
        {
          ancestors.add(toVertexOfType(hashCode, SMNodeType.SYSTEM));
        }
        break;
    }
  }

  /**
   * A null index, which is what a lookup of an unregistered hash returns, gives a fresh node with
   * five empty parts instead of null. Any other index reads the array directly: a negative or too
   * large index throws, and an unfilled slot gives null.
   */
  static LineageNode getNode(Integer hashCode) {
    return (hashCode != null) ? nodes[hashCode] : new LineageNode("", "", "", "", "");
  }

  /**
   * Maps a vertex to the vertex of its ancestor at the given level by hashing the vertex's node at
   * that level and looking the hash up. Example: a column vertex 3 whose table entry was
   * registered as 2 returns 2 for TABLE. A hash that is not registered comes back as null.
   */
  private static Integer toVertexOfType(Integer vertex, SMNodeType type) {
    LineageNode lineageNode = getNode(vertex);
    return nodeIndex(lineageNode.getHashCode(type), null);
  }

  /**
   * Returns the highest ancestor vertex (system first, then lower levels) that is not yet among
   * the ancestors, or the vertex itself when all of them are.
   */
  private static Integer resolveVertex(Integer vertex, Set<Integer> ancestors, SMNodeType targetType) {
    // Tests run from system down. Example at COLUMN level with ancestors {S1}: a column in
    // S1/E1/T1 passes over S1 and returns E1, because E1 is missing from the set. With ancestors
    // {S1, E1, T1}, it returns the column vertex itself.
    switch (targetType) {
      case COLUMN:
        Integer environmentVertexForColumn = toVertexOfType(vertex, SMNodeType.ENVIRONMENT);
        Integer systemVertexForColumn = toVertexOfType(vertex, SMNodeType.SYSTEM);
        Integer tableVertex = toVertexOfType(vertex, SMNodeType.TABLE);
        return !ancestors.contains(systemVertexForColumn) ? systemVertexForColumn
            : !ancestors.contains(environmentVertexForColumn) ? environmentVertexForColumn
            : !ancestors.contains(tableVertex) ? tableVertex : vertex;
      case TABLE:
        Integer environmentVertexForTable = toVertexOfType(vertex, SMNodeType.ENVIRONMENT);
        Integer systemVertexForTable = toVertexOfType(vertex, SMNodeType.SYSTEM);
        return !ancestors.contains(systemVertexForTable) ? systemVertexForTable
            : !ancestors.contains(environmentVertexForTable) ? environmentVertexForTable : vertex;
      case ENVIRONMENT:
        Integer systemVertexForEnvironment = toVertexOfType(vertex, SMNodeType.SYSTEM);
        return ancestors.contains(systemVertexForEnvironment) ? vertex : systemVertexForEnvironment;
      // SYSTEM has nothing above it, so -1 is returned. buildChildGraph never calls this for
      // SYSTEM, because that level takes its own branch.
      case SYSTEM:
      default:
        return -1;
    }
  }


	/**
	 * Turns a key of one to five name parts into the matching vertex index. It builds a node,
	 * hashes it at the level that the part count implies and looks the hash up without registering
	 * it. One part is a system, two an environment, three a table, and five a column with its
	 * xpath. Four parts put the fourth into the xpath slot and still hash at table level. A null
	 * array or any other length gives -1, and a key that was never loaded gives null.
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
				nodeHashCode = nodeIndex(hashCode, null);
				break;
			case 2:
				node = new LineageNode(nodes[0], nodes[1], "", "", "");
				hashCode = node.getHashCode(SMNode.SMNodeType.ENVIRONMENT);			
				nodeHashCode = nodeIndex(hashCode, null);
				break;
			case 3:
				node = new LineageNode(nodes[0], nodes[1], nodes[2], "", "");
				hashCode = node.getHashCode(SMNode.SMNodeType.TABLE);			
				nodeHashCode = nodeIndex(hashCode, null);
				break;
			case 4:
				node = new LineageNode(nodes[0], nodes[1], nodes[2], "", nodes[3]);
				hashCode = node.getHashCode(SMNode.SMNodeType.TABLE);			
				nodeHashCode = nodeIndex(hashCode, null);
				break;
			case 5:
				node = new LineageNode(nodes[0], nodes[1], nodes[2], nodes[3], nodes[4]);
				hashCode = node.getHashCode(SMNode.SMNodeType.COLUMN);			
				nodeHashCode = nodeIndex(hashCode, null);
				break;
			}
		}
		return nodeHashCode;
	}

	/**
	 * Returns the mapping rows reachable from the searched node in one direction, or in both for
	 * DUAL. FORWARD walks lineageGraph and REVERSE walks the reversed view. A depth-first walk
	 * that starts from every vertex whose node equals the searched one marks the reachable
	 * vertices. Any exception, such as a bad project id or a -1 index from an unsupported key
	 * length, is logged and yields an empty set.
	 */
	private static  Set generateGraph2 (final APIConstants.LineageType type, final String[] searchNode, final String projectIds) {
		
		Set<LineageMappingSpecificationRow> graph = null;
		Set<Integer> subGraph = null;
		long milliSecond = Calendar.getInstance().getTimeInMillis();
		// DUAL is the union of one forward call and one reverse call. subGraph stays null on this
		// path, so this call's log line reports zero nodes while the two inner calls log their own
		// counts.
		if (type == APIConstants.LineageType.DUAL) {
			graph = generateGraph2(APIConstants.LineageType.FORWARD, searchNode, projectIds);
			graph.addAll(generateGraph2(APIConstants.LineageType.REVERSE, searchNode, projectIds));
		} else {	
			try {
				final Integer startingNode;
				// A key that was never loaded looks up as null, and the result is an empty set
				// without any walk.
				if (( startingNode = getNodeHashCode(searchNode)) != null) {
					Graph<Integer, LineageMappingSpecificationRow> selectedGraph = type == APIConstants.LineageType.FORWARD ? lineageGraph : reversedGraph;			
					// Matching compares nodes rather than indexes and scans every vertex of the
					// graph. How wide a match is therefore depends on LineageNode.equals.
					Set<Integer> startingVertex = selectedGraph.vertexSet().stream().filter(v -> getNode(startingNode).equals(getNode(v))).collect(Collectors.toSet());			
					if (startingVertex.size() > 0) {
						// Given a set of start vertices, the iterator visits everything reachable
						// from any of them along edge direction. toLinkedSet keeps the order of
						// the visit.
						DepthFirstIterator<Integer, LineageMappingSpecificationRow> it = new DepthFirstIterator<>(selectedGraph, startingVertex );
						subGraph = toLinkedSet(it);
						// With project ids, an edge counts only when its project is listed and
						// both of its ends were reached. The kept edges are rebuilt into a new
						// graph so that only the pieces attached to the searched node survive.
						// Example: project 4 rows A→B and C→D, where A is searched and C was
						// reached only through another project's row, leave just A→B.
						if (StringUtils.isNotBlank(projectIds)) {						
							Set<Integer> projects = parseIntegerSet(projectIds);
							final APIConstants.LineageType elType = type;
							final Integer start= startingNode;
							final Set<Integer> projetIds = projects;
							final Set<Integer> subNodes = subGraph;
							final Graph<Integer, LineageMappingSpecificationRow> searchedGraph = selectedGraph;
							Set<LineageMappingSpecificationRow> projectSpecificRows = selectedGraph.edgeSet().stream().filter(x -> {
								if (projetIds.contains(x.getProjectId()) && 
										subNodes.contains(searchedGraph.getEdgeSource(x)) && 
										subNodes.contains(searchedGraph.getEdgeTarget(x)) ) return true; 
								return false;
							}).collect(Collectors.toSet());
							
							// When no rows match, the empty set is returned directly.
							if (projectSpecificRows.isEmpty()) {
								graph = projectSpecificRows;
							} else {
								// An undirected pseudograph is used only for the component search
								// below, so the order in which each pair is added does not change
								// the result.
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
									// On the reversed view, source and target are swapped, so
									// taking the target first adds each pair in the stored graph's
									// direction.
									projectSpecificRows.stream().forEach(specRow -> {
										Integer dst = searchedGraph.getEdgeTarget(specRow);
										Integer src = searchedGraph.getEdgeSource(specRow);
										newGraph.addVertex(dst);
										newGraph.addVertex(src);
										newGraph.addEdge(dst, src, specRow.copy());
									});
								}
								// Components are found without regard to direction. A component is
								// kept only when it holds a vertex whose node equals the searched
								// node's.
								ConnectivityInspector<Integer, LineageMappingSpecificationRow> connectedSet = new ConnectivityInspector<>(newGraph);
								List<Set<Integer>> allSubGraphs = connectedSet.connectedSets();
								List<Set<Integer>> filteredGraphs = allSubGraphs.stream().filter(subg -> {
									Integer rootNode = subg.stream().filter(node -> getNode(start).equals(getNode(node))).findAny().orElse(null);
									if (!Objects.isNull(rootNode)) return true; 
									return false;
								}).collect(Collectors.toList());
								Set<Integer> nodes = new HashSet<>();
								filteredGraphs.stream().forEach(fGraph -> {
									nodes.addAll(fGraph);
								});
								// The subgraph keeps those edges of newGraph whose two ends both
								// lie in the kept components, and these edges form the result.
								AsSubgraph<Integer, LineageMappingSpecificationRow> asSubgraph = new AsSubgraph<>(newGraph, nodes, newGraph.edgeSet());
								graph = Objects.isNull(asSubgraph) ? new HashSet<>() : asSubgraph.edgeSet().stream().collect(Collectors.toSet());
							}
						} else {
							// Edges between reached vertices are kept even when the walk did not
							// travel them, such as a row from a reached vertex back to an earlier
							// one.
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
		
		// The log line reports the direction, the number of key parts, the number of reached
		// vertices and the number of rows returned.
		String methodName = String.format("generateGraph [%s:%s]", type, searchNode.length);
		logger.info("{}: {} ms, Nodes: {}, Connections: {}", methodName, 
				(remilliSecond - milliSecond), 
				subGraph != null ? subGraph.size() : 0, graph != null ? graph.size() : 0);
		return graph;
	}

	/**
	 * Builds impact rows for export, grouped by level. A non-master posts the arguments to the
	 * master, with the key array and the mapping-name map written as JSON strings, and parses the
	 * reply with Gson. The master walks in the direction opposite to the one asked for and passes
	 * that reversed type on, so buildImpactMaps reads the far side of each row.
	 * RestClientException is rethrown; any other error is logged and null is returned.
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
				// The anonymous TypeToken keeps the nested generic map type through erasure, so
				// Gson can build inner maps keyed by Long.
				return new Gson().fromJson(response, new TypeToken<Map<String, Map<Long, JSONObject>>>(){}.getType());
			} else {
					APIConstants.LineageType reversedType;
					// FORWARD becomes REVERSE, and REVERSE and DUAL both become FORWARD.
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
     * Refreshes the metadata flag of loaded column nodes for the given object ids. It does nothing
     * when multi-node mode is on or the context has been destroyed. For an object type other than
     * system, environment, table or column, it returns before opening a connection. It is static
     * synchronized, so it shares the class lock with syncJGraph, syncMetadata2,
     * reloadLineageNodesArray2 and syncMetadataUsingKey2.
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
			ApplicationConstants.isLineageMetadataSyncRunning = true;
			conn = ADSConnectionPool.getConnection();
			// Oracle returns the rows through a cursor out parameter, and the cursor's position
			// depends on the type. For a table id, the ids are parameter 1, the flag parameter 2
			// and the cursor parameter 3; for a system id, the cursor is parameter 2. pos tracks
			// the position so that getObject reads the right parameter.
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				clblStmt = SqlQueryLoader.prepareCall(conn, query);
				// Ids are passed as one comma-joined string, so ids 7 and 9 become the string 7,9.
				clblStmt.setString(++pos, StringUtils.join(objectIds, ","));
				// Table and column queries take a second value: 0 when invalidateMode is set and 1
				// otherwise.
				if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) || AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {clblStmt.setInt(++pos, invalidateMode ? 0 : 1);}
				// Oracle cursor out parameter
				clblStmt.registerOutParameter(++pos, OracleTypes.CURSOR);
				clblStmt.execute();
				rst = (ResultSet)clblStmt.getObject(pos);
			} else {
				stmt = SqlQueryLoader.prepareStatement(conn, query);
				stmt.setString(1, StringUtils.join(objectIds, ","));
				if (AMMObjectTypes.SM_COLUMN_ID.equals(objectTypeId) || AMMObjectTypes.SM_TABLE_ID.equals(objectTypeId)) {stmt.setInt(2, invalidateMode ? 0 : 1);}
				rst = stmt.executeQuery();
			}
			while (rst.next()) {
				LineageNode searchNode = new LineageNode(rst.getString("SYSTEM_NAME"), rst.getString("SYSTEM_ENV_NAME"), rst.getString("TABLE_NAME"), rst.getString("COLUMN_NAME"), rst.getString("XPATH"));
				// Only the column hash is looked up, and nothing is registered, so rows for
				// columns that were never loaded add no nodes. For such a column, getNode returns
				// a fresh blank node, and any flag set on it is lost.
				Integer columnHashCode = nodeIndex(searchNode.getColumnHashCode(), null);
				LineageNode node = getNode(columnHashCode);
				if(!ApplicationUtil.isNullOrEmpty(node)) {
					node.setMetadataNode(rst.getBoolean("IS_EXIST"));
				}

			}
		} catch (SQLException err) {
			logger.error("Exception occured in method: syncMetadata()", err);
		} finally {
			ApplicationConstants.isLineageMetadataSyncRunning = false;
			ADSConnectionPool.release(rst, stmt, conn);
			ADSConnectionPool.release(null, clblStmt);
		}
    }

    /**
     * Requests a metadata refresh without waiting for it. A non-master first posts the request to
     * the master. Then every caller, master or not, starts a background thread that runs
     * syncMetadata3 against its own in-memory graph. Errors from the forward and from the thread
     * are only logged.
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
     * Clears the metadata flag of every node in one environment. As in syncMetadataThread2, a
     * non-master forwards the request first, and the local clearing still runs on a new thread.
     * That thread sets the running flag, holds a lock on the current nodes array while it scans,
     * and clears the flag in finally.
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
								// The key is reduced to its environment hash. Every graph vertex
								// whose node equals that environment entry's node is cleared, so
								// which column vertices match depends on LineageNode.equals.
								Integer envHashCode = nodeIndex(searchnode.getEnvironmentHashCode(), null);
								Set<Integer> allcolumns= lineageGraph.vertexSet().stream().filter(x -> getNode(envHashCode).equals(getNode(x))).collect(Collectors.toSet());
								for(Integer col: allcolumns) {
		                        	getNode(col).setMetadataNode(false);
		                        }
							}		
						} catch (Exception e) {
							logger.error(ApplicationUtil.escapeJava("Exception occured in syncMetadataThreadUsingKey() method: "+ e.getMessage()));
						}finally {
							ApplicationConstants.isLineageMetadataSyncRunning = false;
						}
                    } 
                }).start();
    }

    /**
     * Deletes the edges of one mapping (matched by mapping id) or of one mapping row (matched by
     * sequence id) from lineageGraph. It then drops every vertex left without edges, not only the
     * vertices of the removed rows, and reassigns the reversed view. Other object types skip the
     * edge removal but still run this cleanup and reassignment.
     */
    public static void removeObjectFromGraph (final int objectId, final Node.NodeType objectType) {
    	
    	switch (objectType) {
    		case MM_MAPPING:
    			// The matching edges are collected into a set first, so the graph is not changed
    			// while its edge set is being streamed.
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
    	lineageGraph.removeAllVertices(lineageGraph.vertexSet().stream().filter(v -> lineageGraph.edgesOf(v).isEmpty()).collect(Collectors.toSet()));
    	
    	reversedGraph = new EdgeReversedGraph<Integer, LineageMappingSpecificationRow>(lineageGraph);
    }

	/**
	 * Applies one change to the in-memory graph. It removes the old edges of the given mapping or
	 * mapping row, then adds every row in rst through fillGraph2, which also releases rst. It
	 * shares the class lock with the other sync methods. The status is marked failed only when an
	 * exception reaches this catch; SQL errors inside fillGraph2 are logged there and never get
	 * here.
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
			// Reassigned after the fill so that the view wraps the graph as it now stands.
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
	 * Returns impact grid rows for one node. A non-master forwards all arguments and sends
	 * exportToFilePath as gridType. On the master, that same argument is the level selector, and
	 * the substring col, tab, env or sys in it picks the grouping. A paginatedInitialDataRequired
	 * value of true, in any letter case, returns one page of metadata-only rows; any other value
	 * returns the full list.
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
			// Unlike getImpactAnalysisExportData2, this walk uses the lineage type exactly as
			// given.
			final Set lineageSet = generateGraph2(lineageType, nodeName, projectIds);
			JSONArray result;
			if (paginatedInitialDataRequired.equalsIgnoreCase("true")) {
				result = buildImpactGridPage(lineageSet, exportToFilePath, user, initalDataPageNumber, onlyMetadataObjects, lineageType);
			} else {
				result = buildImpactGridData(lineageSet, exportToFilePath, user, onlyMetadataObjects, lineageType);
			}
			return result;
		}
	}

	/**
	 * Returns sets of distinct hash codes for each level and direction of a node, which callers
	 * can count. The master runs both a forward and a reverse walk and hands both row sets to
	 * getImpactAnalysisCountsFromSetWithHashCode. A non-master reads the master's JSON reply with
	 * Jackson into a HashMap of sets. RestClientException is rethrown, and other errors give null.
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
				return mapper.readValue(response, new TypeReference<HashMap<String, Set<Long>>>(){});
			} else {
				return getImpactAnalysisCountsFromSetWithHashCode(generateGraph2(APIConstants.LineageType.FORWARD, key, projectIds), generateGraph2(APIConstants.LineageType.REVERSE, key, projectIds), onlyMetadataObjects);
			}			
		}  catch (RestClientException rce) {
			throw rce;
		} catch (Exception e) {
			logger.error("Exception occured in method: getImpactAnalysisCountHash()", e);
			return null;
		}
	}


	private static Map<Long, Integer> nodeIndexByHashCode = new HashMap<>();

	// Helpers that convert lineage graph data to JSON
	private static JSONArray buildMappingRowsJson(Set<LineageMappingSpecificationRow> mappingRows) {
		// Turns each column-level row into one JSON entry whose source and target blocks are read
		// from the nodes at the row's own vertex fields. The nested property objects are attached
		// before they are filled; JSONObject keeps the object it was given, so the later puts
		// still appear in the output. A row that raises JSONException is logged and left out, and
		// the other rows continue.
		JSONArray relationArr = new JSONArray();
		for (LineageMappingSpecificationRow row : mappingRows) {
			try {
				JSONObject basicInfo = new JSONObject();
				JSONObject source = new JSONObject();
				JSONObject destination = new JSONObject();
				JSONObject json = new JSONObject();

				JSONObject srctechObj = new JSONObject();
				JSONObject srcbusinessObj = new JSONObject();

				JSONObject trgttechObj = new JSONObject();
				JSONObject trgtbusinessObj = new JSONObject();

				LineageNode srcNode = getNode(row.getSourceVertex());
				LineageNode tgtNode = getNode(row.getTargetVertex());
				// A node's toString gives the lineage key. The same string serves as key,
				// srcKeyName or tgtKeyName, and SRC_KEY or TGT_KEY.
				String srcKeyName = srcNode.toString();
				String tgtKeyName = tgtNode.toString();

				basicInfo.put("MappingSequenceId", row.getMappingSequenceId());

				source.put("srcKeyName", srcKeyName);
				source.put("srcSysName", srcNode.getSystemName());
				source.put("colName", srcNode.getColumnName());
				source.put("srcEnvName", srcNode.getEnvironmentName());
				source.put("srcColName", srcNode.getColumnName());
				source.put("srcTabName", srcNode.getTableName());
				source.put("key", srcKeyName);
				source.put("techProperties", srctechObj);
				srctechObj.put("System Name", srcNode.getSystemName());
				srctechObj.put("Environment Name", srcNode.getEnvironmentName());
				srctechObj.put("Table Name", srcNode.getTableName());
				srctechObj.put("Column Name", srcNode.getColumnName());
				source.put("businessProps", srcbusinessObj);
				srcbusinessObj.put("Column Name", srcNode.getColumnName());

				destination.put("tgtColName", tgtNode.getColumnName());
				destination.put("srcName", srcKeyName);
				destination.put("colName", tgtNode.getColumnName());
				destination.put("tgtSysName", tgtNode.getSystemName());
				destination.put("tgtEnvName", tgtNode.getEnvironmentName());
				destination.put("tgtKeyName", tgtKeyName);
				destination.put("tgtTabName", tgtNode.getTableName());
				destination.put("key", tgtKeyName);
				destination.put("techProperties", trgttechObj);
				trgttechObj.put("System Name", tgtNode.getSystemName());
				trgttechObj.put("Environment Name", tgtNode.getEnvironmentName());
				trgttechObj.put("Table Name", tgtNode.getTableName());
				trgttechObj.put("Column Name", tgtNode.getColumnName());
				destination.put("businessProps", trgtbusinessObj);
				trgtbusinessObj.put("Column Name", tgtNode.getColumnName());

				json.put("userData", basicInfo);
				json.put("source", source);
				json.put("target", destination);
				json.put("mapSeqId", row.getMappingSequenceId());
				json.put("showTransIcon", row.isTransformationExists());

				json.put("SRC_KEY", srcKeyName);

				json.put("TGT_KEY", tgtKeyName);
				relationArr.put(json);

			} catch (JSONException e) {
				logger.error("Exception occured in method: generateColumnJSON()", e);
			}
		}
		return relationArr;
	}

	/**
	 * Builds the diagram model of a graph. The links array has one entry per distinct pair of
	 * source and target keys. The nodes array has one group node for each system, environment and
	 * table on the way down to every endpoint, plus a node for each column, and each node is
	 * emitted only once. Default entity types are written into the edge rows it reads, so the
	 * graph passed in is changed. Any exception skips the two final puts, and an empty object is
	 * returned.
	 */
	private static JSONObject buildModelJson(Graph<Integer, LineageMappingSpecificationRow> source) {
		Set<LineageMappingSpecificationRow> keys = source.edgeSet();
		JSONArray columnNodes = new JSONArray();
		JSONArray columnLinks = new JSONArray();
		JSONObject graphJSON = new JSONObject();
		Set<String> systemKeys = new HashSet<String>();
		Set<String> envKeys = new HashSet<String>();
		Set<String> tableKeys = new HashSet<String>();
		Set<String> columnKeys = new HashSet<String>();
		Set<String> processedLinks = new HashSet<String>();

		try {

			for (LineageMappingSpecificationRow record : keys) {
				// Empty entity types default to Table for tables and Other for environments. The
				// defaults are written into the row itself so that the node loops below read them.
				if (ApplicationUtil.isNullOrEmpty(record.getSourceTableBusEntityType()))
					record.setSourceTableBusEntityType("Table");
				if (ApplicationUtil.isNullOrEmpty(record.getTargetTableBusEntityType()))
					record.setTargetTableBusEntityType("Table");
				if (ApplicationUtil.isNullOrEmpty(record.getSourceEnvBusEntityType()))
					record.setSourceEnvBusEntityType("Other");
				if (ApplicationUtil.isNullOrEmpty(record.getTargetEnvBusEntityType()))
					record.setTargetEnvBusEntityType("Other");

				LineageNode srcNode = getNode(record.getSourceVertex());
				LineageNode tgtNode = getNode(record.getTargetVertex());
				String srcKeyName = srcNode.toString();
				String tgtKeyName = tgtNode.toString();

				// Each ancestor list runs from the endpoint's own key up to its system key.
				List<String> srcParentKeys = getAncestorKeys(srcKeyName);
				List<String> tgtParentKeys = getAncestorKeys(tgtKeyName);

				String mapSeqId = "";
				boolean showTransIcon = false;
				// add link for src-tgt
				if (!processedLinks.contains(srcKeyName + ApplicationConstants.LINEAGE_DELIMITER + tgtKeyName)) {
					JSONObject nodesJSONObject;
					nodesJSONObject = new JSONObject();
					// The sequence id and the transformation icon are shown only for
					// column-to-column links, where both keys split into four parts. A zero
					// sequence id, which bridging edges carry, leaves mapSeqId as an empty string.
					if (ApplicationUtil.splitLineageKey(srcKeyName).length == 4
							&& ApplicationUtil.splitLineageKey(srcKeyName).length == ApplicationUtil
									.splitLineageKey(tgtKeyName).length) {
						// Column
						showTransIcon = record.isTransformationExists();

						if (record.getMappingSequenceId() != 0)
							mapSeqId = record.getMappingSequenceId() + "";
					}

					nodesJSONObject.put("from", srcKeyName);
					nodesJSONObject.put("to", tgtKeyName);

					nodesJSONObject.put("showTransIcon", showTransIcon);
					nodesJSONObject.put("mapSeqId", mapSeqId);
					// mapSeqIds lists every sequence id that was merged onto this edge, joined
					// with commas.
					nodesJSONObject.put("mapSeqIds", StringUtils.join(record.getMapSeqIds(), ","));
					processedLinks.add(srcKeyName + ApplicationConstants.LINEAGE_DELIMITER + tgtKeyName);
					columnLinks.put(nodesJSONObject);
				}
				// adding nodes for src

				for (String fqn : srcParentKeys) {

					int keyList = ApplicationUtil.splitLineageKey(fqn).length;
					// isSubGraphExpanded is true for every ancestor except the deepest key. For a
					// four-part column key the list has four entries, so the three-part table key
					// gets true and the column key itself gets false.
					boolean showExpandIcon = srcParentKeys.size() != keyList;
					JSONObject nodesJSONObject = new JSONObject();
					switch (keyList) {
					case 1:
						// System
						if (!systemKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", srcNode.getSystemName());
							nodesJSONObject.put("level", "SYSTEM");
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("color",
									getBusinessEntityColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
							nodesJSONObject.put("entityType", "System");
							nodesJSONObject.put("fontColor",
									getBusinessEntityFgColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
							systemKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;

					case 2:
						// Environment
						if (!envKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", srcNode.getEnvironmentName());
							// The group is the parent key, obtained by cutting at the last
							// delimiter, so each environment nests inside its system node.
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "ENVIRONMENT");
							nodesJSONObject.put("color", getBusinessEntityColor(AMMObjectTypes.SM_ENVIRONMENT_ID,
									record.getSourceEnvBusEntityType()));
							nodesJSONObject.put("entityType", record.getSourceEnvBusEntityType());
							nodesJSONObject.put("fontColor", getBusinessEntityFgColor(
									AMMObjectTypes.SM_ENVIRONMENT_ID, record.getSourceEnvBusEntityType()));
							envKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;
					case 3:
						// Table

						if (!tableKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", srcNode.getTableName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "TABLE");
							nodesJSONObject.put("logicalName", "");
							nodesJSONObject.put("expandedLogicalName", "");
							// declPath is the table name when the node has no xpath; otherwise it
							// is the part of the xpath above the node, taken from
							// getParentKeyPart.
							nodesJSONObject.put("declPath",
									ApplicationUtil.isNullOrEmpty(srcNode.getXpath()) ? srcNode.getTableName()
											: getParentKeyPart(srcNode.getXpath(), srcNode.getTableName(),
													srcNode.getColumnName()));
							nodesJSONObject.put("color", getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID,
									record.getSourceTableBusEntityType()));
							nodesJSONObject.put("entityType", record.getSourceTableBusEntityType());
							nodesJSONObject.put("fontColor", getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID,
									record.getSourceTableBusEntityType()));
							tableKeys.add(fqn);
							columnNodes.put(nodesJSONObject);

						}

						break;
					case 4:
						// Column
						if (!columnKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", srcNode.getColumnName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "COLUMN");
							nodesJSONObject.put("logicalName", "");
							nodesJSONObject.put("expandedLogicalName", "");
							nodesJSONObject.put("color",
									getBusinessEntityColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
							nodesJSONObject.put("entityType", "Column");
							nodesJSONObject.put("fontColor",
									getBusinessEntityFgColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
							columnKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;
					// A key with any other part count adds no node.
					default:
						break;
					}
				}

				// adding nodes for tgt
				for (String fqn : tgtParentKeys) {

					// Same emission for the target's ancestors. The key sets are shared with the
					// source loop, so a node already added from the source side is not added
					// again.
					int keyList = ApplicationUtil.splitLineageKey(fqn).length;
					boolean showExpandIcon = tgtParentKeys.size() != keyList;
					JSONObject nodesJSONObject = new JSONObject();
					switch (keyList) {
					case 1:
						// System
						if (!systemKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", tgtNode.getSystemName());
							nodesJSONObject.put("level", "SYSTEM");
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("color",
									getBusinessEntityColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
							nodesJSONObject.put("entityType", "System");
							nodesJSONObject.put("fontColor",
									getBusinessEntityFgColor(AMMObjectTypes.SM_SYSTEM_ID, "System"));
							systemKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;

					case 2:
						// Environment
						if (!envKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", tgtNode.getEnvironmentName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "ENVIRONMENT");
							nodesJSONObject.put("color", getBusinessEntityColor(AMMObjectTypes.SM_ENVIRONMENT_ID,
									record.getTargetEnvBusEntityType()));
							nodesJSONObject.put("entityType", record.getTargetEnvBusEntityType());
							nodesJSONObject.put("fontColor", getBusinessEntityFgColor(
									AMMObjectTypes.SM_ENVIRONMENT_ID, record.getTargetEnvBusEntityType()));
							envKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;
					case 3:
						// Table
						if (!tableKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("isGroup", true);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", tgtNode.getTableName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "TABLE");
							nodesJSONObject.put("logicalName", "");
							nodesJSONObject.put("expandedLogicalName", "");
							nodesJSONObject.put("declPath",
									ApplicationUtil.isNullOrEmpty(tgtNode.getXpath()) ? tgtNode.getTableName()
											: getParentKeyPart(tgtNode.getXpath(), tgtNode.getTableName(),
													tgtNode.getColumnName()));
							nodesJSONObject.put("color", getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID,
									record.getTargetTableBusEntityType()));
							nodesJSONObject.put("entityType", record.getTargetTableBusEntityType());
							nodesJSONObject.put("fontColor", getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID,
									record.getTargetTableBusEntityType()));
							tableKeys.add(fqn);
							columnNodes.put(nodesJSONObject);

						}
						break;
					case 4:
						// Column
						if (!columnKeys.contains(fqn)) {
							nodesJSONObject.put("key", fqn);
							nodesJSONObject.put("sdiClassList", new JSONArray());
							nodesJSONObject.put("sdiFlag", false);
							nodesJSONObject.put("text", tgtNode.getColumnName());
							nodesJSONObject.put("group",
									fqn.substring(0, fqn.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)));
							nodesJSONObject.put("isSubGraphExpanded", showExpandIcon);
							nodesJSONObject.put("level", "COLUMN");
							nodesJSONObject.put("logicalName", "");
							nodesJSONObject.put("expandedLogicalName", "");
							nodesJSONObject.put("declPath", "");
							nodesJSONObject.put("color",
									getBusinessEntityColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
							nodesJSONObject.put("entityType", "Column");
							nodesJSONObject.put("fontColor",
									getBusinessEntityFgColor(AMMObjectTypes.SM_COLUMN_ID, "Column"));
							columnKeys.add(fqn);
							columnNodes.put(nodesJSONObject);
						}
						break;
					default:
						break;
					}
				}

			}
			graphJSON.put("nodes", columnNodes);
			graphJSON.put("links", columnLinks);

		} catch (Exception e) {
			logger.error("Exception occured in method: generateModel()", e);
		}
		return graphJSON;
	}

	/**
	 * Returns the key, followed by each shorter prefix cut at the last delimiter, down to the
	 * first part. For parts A, B and C it returns the full key, then A and B joined by the
	 * delimiter, then A alone. A null or empty key gives an empty list, and a delimiter at
	 * position 0 counts as having no parent.
	 */
	private static List getAncestorKeys(String key) {
		if (ApplicationUtil.isNullOrEmpty(key))
			return new ArrayList<String>();
		List<String> keys = new ArrayList<String>();
		keys.add(key);
		String parentKey = key.substring(0,
				key.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER) > 0
						? key.lastIndexOf(ApplicationConstants.LINEAGE_DELIMITER)
						: 0);

		if (!ApplicationUtil.isNullOrEmpty(parentKey))
			keys.addAll(getAncestorKeys(parentKey));
		return keys;
	}

	/**
	 * Collects one JSON row for each distinct system, environment, table and column hash into four
	 * TreeMaps, so each level's entries are ordered by hash code. In plain mode, FORWARD records
	 * the target node of each row and REVERSE its source node. With isMappingMode, which carries
	 * onlyMetadataObjects, only metadata nodes on that side are recorded. The first row to reach a
	 * hash is kept, and each map stops taking new keys at 3,000,000 entries. Every row's mapping
	 * id must be a key of mappingNames, whose array holds the mapping, subject area and project at
	 * indexes 0, 1 and 2.
	 */
	private static Map<String, Map<Long, JSONObject>> buildImpactMaps(Set<LineageMappingSpecificationRow> mappingRows,
			Map<Integer, String[]> mappingNames, boolean isMappingMode,
			APIConstants.LineageType lineageType) {

		Map<Long, JSONObject> colImpactsMap = new TreeMap<Long, JSONObject>();
		Map<Long, JSONObject> tabImpactsMap = new TreeMap<Long, JSONObject>();
		Map<Long, JSONObject> envImpactsMap = new TreeMap<Long, JSONObject>();
		Map<Long, JSONObject> sysImpactsMap = new TreeMap<Long, JSONObject>();
		Map<String, Map<Long, JSONObject>> allImpacts = new TreeMap<>();
		LineageNode srcNode, tgtNode;

		JSONObject json;
		int sno = 1;
		for (LineageMappingSpecificationRow row : mappingRows) {
			try {
				srcNode = nodes[row.getIntegerSourceVertex()];
				tgtNode = nodes[row.getIntegerTargetVertex()];

				if (!isMappingMode) {
					if (lineageType == APIConstants.LineageType.FORWARD) {

						json = new JSONObject();
						json.put("sNo", sno);
						json.put("systemname", tgtNode.getSystemName());
						json.put("environmentname", tgtNode.getEnvironmentName());
						json.put("tablename", tgtNode.getTableName());
						json.put("columnname", tgtNode.getColumnName());
						json.put("mapseqid", row.getMappingSequenceId());
						json.put("xpath", tgtNode.getXpath());

						json.put("project", mappingNames.get(row.getMappingId())[2]);
						json.put("subjectarea", mappingNames.get(row.getMappingId())[1]);
						json.put("mapping", mappingNames.get(row.getMappingId())[0]);
						// The same JSON object is stored under all four levels, so one row can
						// stand for its column, its table, its environment and its system at once.
						if (!colImpactsMap.containsKey(tgtNode.getColumnHashCode())
								&& colImpactsMap.size() < 3000000)
							colImpactsMap.put(tgtNode.getColumnHashCode(), json);
						if (!tabImpactsMap.containsKey(tgtNode.getTableHashCode())
								&& tabImpactsMap.size() < 3000000)
							tabImpactsMap.put(tgtNode.getTableHashCode(), json);
						if (!envImpactsMap.containsKey(tgtNode.getEnvironmentHashCode())
								&& envImpactsMap.size() < 3000000)
							envImpactsMap.put(tgtNode.getEnvironmentHashCode(), json);
						if (!sysImpactsMap.containsKey(tgtNode.getSystemHashCode())
								&& sysImpactsMap.size() < 3000000)
							sysImpactsMap.put(tgtNode.getSystemHashCode(), json);
						sno++;
					}
					if (lineageType == APIConstants.LineageType.REVERSE) {

						json = new JSONObject();
						json.put("sNo", sno);
						json.put("systemname", srcNode.getSystemName());
						json.put("environmentname", srcNode.getEnvironmentName());
						json.put("tablename", srcNode.getTableName());
						json.put("columnname", srcNode.getColumnName());
						json.put("mapseqid", row.getMappingSequenceId());
						json.put("xpath", srcNode.getXpath());

						json.put("project", mappingNames.get(row.getMappingId())[2]);
						json.put("subjectarea", mappingNames.get(row.getMappingId())[1]);
						json.put("mapping", mappingNames.get(row.getMappingId())[0]);

						if (!colImpactsMap.containsKey(srcNode.getColumnHashCode())
								&& colImpactsMap.size() < 3000000)
							colImpactsMap.put(srcNode.getColumnHashCode(), json);
						if (!tabImpactsMap.containsKey(srcNode.getTableHashCode())
								&& tabImpactsMap.size() < 3000000)
							tabImpactsMap.put(srcNode.getTableHashCode(), json);
						if (!envImpactsMap.containsKey(srcNode.getEnvironmentHashCode())
								&& envImpactsMap.size() < 3000000)
							envImpactsMap.put(srcNode.getEnvironmentHashCode(), json);
						if (!sysImpactsMap.containsKey(srcNode.getSystemHashCode())
								&& sysImpactsMap.size() < 3000000)
							sysImpactsMap.put(srcNode.getSystemHashCode(), json);
					}
				}
				if (isMappingMode) {
					if (tgtNode.isMetadataNode() && lineageType == APIConstants.LineageType.FORWARD) {

						json = new JSONObject();
						json.put("sNo", sno);
						json.put("systemname", tgtNode.getSystemName());
						json.put("environmentname", tgtNode.getEnvironmentName());
						json.put("tablename", tgtNode.getTableName());
						json.put("columnname", tgtNode.getColumnName());
						json.put("mapseqid", row.getMappingSequenceId());
						json.put("xpath", tgtNode.getXpath());

						json.put("project", mappingNames.get(row.getMappingId())[2]);
						json.put("subjectarea", mappingNames.get(row.getMappingId())[1]);
						json.put("mapping", mappingNames.get(row.getMappingId())[0]);

						if (!colImpactsMap.containsKey(tgtNode.getColumnHashCode())
								&& colImpactsMap.size() < 3000000)
							colImpactsMap.put(tgtNode.getColumnHashCode(), json);
						if (!tabImpactsMap.containsKey(tgtNode.getTableHashCode())
								&& tabImpactsMap.size() < 3000000)
							tabImpactsMap.put(tgtNode.getTableHashCode(), json);
						if (!envImpactsMap.containsKey(tgtNode.getEnvironmentHashCode())
								&& envImpactsMap.size() < 3000000)
							envImpactsMap.put(tgtNode.getEnvironmentHashCode(), json);
						if (!sysImpactsMap.containsKey(tgtNode.getSystemHashCode())
								&& sysImpactsMap.size() < 3000000)
							sysImpactsMap.put(tgtNode.getSystemHashCode(), json);
						sno++;
					}
					if (srcNode.isMetadataNode() && lineageType == APIConstants.LineageType.REVERSE) {
						json = new JSONObject();
						json.put("sNo", sno);
						json.put("systemname", srcNode.getSystemName());
						json.put("environmentname", srcNode.getEnvironmentName());
						json.put("tablename", srcNode.getTableName());
						json.put("columnname", srcNode.getColumnName());
						json.put("mapseqid", row.getMappingSequenceId());
						json.put("xpath", srcNode.getXpath());

						json.put("project", mappingNames.get(row.getMappingId())[2]);
						json.put("subjectarea", mappingNames.get(row.getMappingId())[1]);
						json.put("mapping", mappingNames.get(row.getMappingId())[0]);

						if (!colImpactsMap.containsKey(srcNode.getColumnHashCode())
								&& colImpactsMap.size() < 3000000)
							colImpactsMap.put(srcNode.getColumnHashCode(), json);
						if (!tabImpactsMap.containsKey(srcNode.getTableHashCode())
								&& tabImpactsMap.size() < 3000000)
							tabImpactsMap.put(srcNode.getTableHashCode(), json);
						if (!envImpactsMap.containsKey(srcNode.getEnvironmentHashCode())
								&& envImpactsMap.size() < 3000000)
							envImpactsMap.put(srcNode.getEnvironmentHashCode(), json);
						if (!sysImpactsMap.containsKey(srcNode.getSystemHashCode())
								&& sysImpactsMap.size() < 3000000)
							sysImpactsMap.put(srcNode.getSystemHashCode(), json);
					}
				}
			} catch (JSONException e) {
				// Only JSONException is caught per row. Any other exception leaves the loop and
				// reaches the caller's catch.
				logger.error("Exception occured in method: generateJSONfromSet()", e);
			}
		}
		allImpacts.put("SYS_IMPACTS", sysImpactsMap);
		allImpacts.put("ENV_IMPACTS", envImpactsMap);
		allImpacts.put("TAB_IMPACTS", tabImpactsMap);
		allImpacts.put("COL_IMPACTS", colImpactsMap);

		return allImpacts;
	}


	/**
	 * Builds eight sets of distinct hash codes, one for each level and direction. The upstream
	 * sets take the target node of each row in the first set, which getImpactAnalysisCountHash2
	 * fills from a FORWARD walk. The downstream sets take the source node of each row in the
	 * second set, which comes from a REVERSE walk. With isMetadataNode set, only metadata nodes
	 * are counted. An exception ends the loops, but the sets collected so far are still returned.
	 */
	private static Map<String, Set<Long>> getImpactAnalysisCountsFromSetWithHashCode(
			Set<LineageMappingSpecificationRow> upstreamLevelNodes,
			Set<LineageMappingSpecificationRow> downstreamLevelNodes, boolean isMetadataNode) {
		Set<Long> upstream_col_hashSet = new HashSet<Long>();
		Set<Long> downstream_col_hashSet = new HashSet<Long>();
		Set<Long> upstream_tab_hashSet = new HashSet<Long>();
		Set<Long> downstream_tab_hashSet = new HashSet<Long>();
		Set<Long> upstream_env_hashSet = new HashSet<Long>();
		Set<Long> downstream_env_hashSet = new HashSet<Long>();
		Set<Long> upstream_sys_hashSet = new HashSet<Long>();
		Set<Long> downstream_sys_hashSet = new HashSet<Long>();

		try {

			for (Iterator<LineageMappingSpecificationRow> upstreamRowIterator = upstreamLevelNodes.iterator(); upstreamRowIterator.hasNext();) {
				LineageMappingSpecificationRow lineageMappingSpecificationRow = upstreamRowIterator.next();

				int source_hashCode = lineageMappingSpecificationRow.getIntegerSourceVertex();
				LineageNode uNodeLevel1 = nodes[lineageMappingSpecificationRow.getIntegerTargetVertex()];
				if (!isMetadataNode) {
					long systemHashCode = uNodeLevel1.getSystemHashCode();
					long envHashCode = uNodeLevel1.getEnvironmentHashCode();
					long tabHashCode = uNodeLevel1.getTableHashCode();
					long colHashCode = uNodeLevel1.getColumnHashCode();
					upstream_col_hashSet.add(colHashCode);
					upstream_env_hashSet.add(envHashCode);
					upstream_sys_hashSet.add(systemHashCode);
					upstream_tab_hashSet.add(tabHashCode);
				}
				if (isMetadataNode) {
					if (uNodeLevel1.isMetadataNode()) {
						long systemHashCode = uNodeLevel1.getSystemHashCode();
						long envHashCode = uNodeLevel1.getEnvironmentHashCode();
						long tabHashCode = uNodeLevel1.getTableHashCode();
						long colHashCode = uNodeLevel1.getColumnHashCode();
						upstream_col_hashSet.add(colHashCode);
						upstream_env_hashSet.add(envHashCode);
						upstream_sys_hashSet.add(systemHashCode);
						upstream_tab_hashSet.add(tabHashCode);
					}
				}
			}

			for (Iterator<LineageMappingSpecificationRow> downstreamRowIterator = downstreamLevelNodes.iterator(); downstreamRowIterator
					.hasNext();) {
				LineageMappingSpecificationRow lineageMappingSpecificationRow_down = downstreamRowIterator.next();

				LineageNode dNodeLevel1 = nodes[lineageMappingSpecificationRow_down.getIntegerSourceVertex()];
				int target_hashcode_down = lineageMappingSpecificationRow_down.getIntegerTargetVertex();
				if (!isMetadataNode) {
					long systemHashCode = dNodeLevel1.getSystemHashCode();
					long envHashCode = dNodeLevel1.getEnvironmentHashCode();
					long tabHashCode = dNodeLevel1.getTableHashCode();
					long colHashCode = dNodeLevel1.getColumnHashCode();
					downstream_tab_hashSet.add(tabHashCode);
					downstream_sys_hashSet.add(systemHashCode);
					downstream_env_hashSet.add(envHashCode);
					downstream_col_hashSet.add(colHashCode);
				}
				if (isMetadataNode) {
					if (dNodeLevel1.isMetadataNode()) {
						long systemHashCode = dNodeLevel1.getSystemHashCode();
						long envHashCode = dNodeLevel1.getEnvironmentHashCode();
						long tabHashCode = dNodeLevel1.getTableHashCode();
						long colHashCode = dNodeLevel1.getColumnHashCode();
						downstream_tab_hashSet.add(tabHashCode);
						downstream_sys_hashSet.add(systemHashCode);
						downstream_env_hashSet.add(envHashCode);
						downstream_col_hashSet.add(colHashCode);
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method: getImpactAnalysisCountsFromSetWithHashCode", e);
		}
		Map<String, Set<Long>> impactAnalysisMap = new HashMap<String, Set<Long>>();
		impactAnalysisMap.put("COL_UPSTREAM", upstream_col_hashSet);
		impactAnalysisMap.put("COL_DOWNSTREAM", downstream_col_hashSet);
		impactAnalysisMap.put("TAB_UPSTREAM", upstream_tab_hashSet);
		impactAnalysisMap.put("TAB_DOWNSTREAM", downstream_tab_hashSet);
		impactAnalysisMap.put("ENV_UPSTREAM", upstream_env_hashSet);
		impactAnalysisMap.put("ENV_DOWNSTREAM", downstream_env_hashSet);
		impactAnalysisMap.put("SYS_UPSTREAM", upstream_sys_hashSet);
		impactAnalysisMap.put("SYS_DOWNSTREAM", downstream_sys_hashSet);
		return impactAnalysisMap;

	}

	/**
	 * Lists one grid row for each distinct node at the chosen level. The level is the first of
	 * col, tab, env and sys found inside flagType, so a flag that contains both col and tab
	 * selects columns. FORWARD records the target side of each row and REVERSE the source side,
	 * and with isMetadataNode only metadata nodes are listed. One dedup set holds hash codes of
	 * the chosen level, so each node appears once. sNo counts up from 0 in emission order.
	 */
	private static JSONArray buildImpactGridData(Set<LineageMappingSpecificationRow> upstreamLevelNodes, String flagType,
			UserDetails user, boolean isMetadataNode, APIConstants.LineageType lineageType) {
		JSONArray impactAnalysisGridArray = new JSONArray();
		HashSet<Long> impactAnalysisDuplicateColumnHigh = new HashSet<Long>();

		// mapping id -> { mapping, subject area, project }
		Map<Integer, String[]> subjectProjectMap = new HashMap<Integer, String[]>();
		int serialNumber = 0;
		// The mapping-name lookup is loaded only when there is at least one row, so an empty input
		// never touches SystemEnvironmentDao and returns an empty array.
		if (upstreamLevelNodes.size() > 0) {
			new SystemEnvironmentDao(user);
			subjectProjectMap = SystemEnvironmentDao.getAllMapProjectSubjectNames();
		}
		try {

			for (Iterator<LineageMappingSpecificationRow> upstreamRowIterator = upstreamLevelNodes.iterator(); upstreamRowIterator.hasNext();) {
				LineageMappingSpecificationRow lineageMappingSpecificationRow1 = upstreamRowIterator.next();

				int source_hashCode = lineageMappingSpecificationRow1.getIntegerSourceVertex();
				LineageNode sNodeLevel1 = nodes[source_hashCode];
				int target_hashcode = lineageMappingSpecificationRow1.getIntegerTargetVertex();
				LineageNode tNodeLevel1 = nodes[target_hashcode];
				if (!isMetadataNode) {
					if (flagType.contains("col")) {
						if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getColumnHashCode())) {
							if (lineageType == APIConstants.LineageType.FORWARD) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", tNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
								impactDataRow.put("tablename", tNodeLevel1.getTableName());
								impactDataRow.put("columnname", tNodeLevel1.getColumnName());
								impactDataRow.put("xpath", tNodeLevel1.getXpath());
								impactDataRow.put("entityUid", tNodeLevel1.getEntityUid());
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								// Index 2 is the project, 1 the subject area and 0 the mapping
								// name. A mapping id missing from the lookup throws; the outer
								// catch then ends the loop, and the rows built so far are
								// returned.
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getColumnHashCode());
							}
						}
						if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getColumnHashCode())) {
							if (lineageType == APIConstants.LineageType.REVERSE) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", sNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
								impactDataRow.put("tablename", sNodeLevel1.getTableName());
								impactDataRow.put("columnname", sNodeLevel1.getColumnName());
								impactDataRow.put("xpath", sNodeLevel1.getXpath());
								impactDataRow.put("entityUid", sNodeLevel1.getEntityUid());
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getColumnHashCode());
							}
						}
					} else if (flagType.contains("tab")) {

						if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getTableHashCode())) {
							if (lineageType == APIConstants.LineageType.FORWARD) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", tNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
								impactDataRow.put("tablename", tNodeLevel1.getTableName());
								impactDataRow.put("columnname", tNodeLevel1.getColumnName());
								impactDataRow.put("xpath", tNodeLevel1.getXpath());
								impactDataRow.put("entityUid", tNodeLevel1.getEntityUid());
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getTableHashCode());
							}
						}
						if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getTableHashCode())) {
							if (lineageType == APIConstants.LineageType.REVERSE) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", sNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
								impactDataRow.put("tablename", sNodeLevel1.getTableName());
								impactDataRow.put("columnname", sNodeLevel1.getColumnName());
								impactDataRow.put("xpath", sNodeLevel1.getXpath());
								impactDataRow.put("entityUid", sNodeLevel1.getEntityUid());
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getTableHashCode());
							}
						}
					} else if (flagType.contains("env")) {
						// Environment rows carry only the system and environment names plus the
						// mapping details; table, column, xpath and entityUid are left out, and
						// system rows drop the environment too.
						if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getEnvironmentHashCode())) {
							if (lineageType == APIConstants.LineageType.FORWARD) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", tNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getEnvironmentHashCode());
							}
						}
						if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getEnvironmentHashCode())) {
							if (lineageType == APIConstants.LineageType.REVERSE) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", sNodeLevel1.getSystemName());
								impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getEnvironmentHashCode());
							}
						}

					} else if (flagType.contains("sys")) {
						if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getSystemHashCode())) {
							if (lineageType == APIConstants.LineageType.FORWARD) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", tNodeLevel1.getSystemName());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getSystemHashCode());
							}
						}
						if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getSystemHashCode())) {
							if (lineageType == APIConstants.LineageType.REVERSE) {
								JSONObject impactDataRow = new JSONObject();
								impactDataRow.put("sNo", serialNumber++);
								impactDataRow.put("systemname", sNodeLevel1.getSystemName());
								impactDataRow.put("project", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[2]);
								impactDataRow.put("subjectarea", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[1]);
								impactDataRow.put("mapping", subjectProjectMap
										.get(lineageMappingSpecificationRow1.getMappingId())[0]);
								impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
								impactAnalysisGridArray.put(impactDataRow);
								impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getSystemHashCode());
							}
						}

					}
				}
				// Metadata mode repeats the same level choice but adds a row only when the
				// recorded node is a metadata node.
				if (isMetadataNode) {
					if (flagType.contains("col")) {
						if (tNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getColumnHashCode())) {
								if (lineageType == APIConstants.LineageType.FORWARD) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", tNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
									impactDataRow.put("tablename", tNodeLevel1.getTableName());
									impactDataRow.put("columnname", tNodeLevel1.getColumnName());
									impactDataRow.put("xpath", tNodeLevel1.getXpath());
									impactDataRow.put("entityUid", tNodeLevel1.getEntityUid());
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getColumnHashCode());
								}
							}
						}
						if (sNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getColumnHashCode())) {
								if (lineageType == APIConstants.LineageType.REVERSE) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", sNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
									impactDataRow.put("tablename", sNodeLevel1.getTableName());
									impactDataRow.put("columnname", sNodeLevel1.getColumnName());
									impactDataRow.put("xpath", sNodeLevel1.getXpath());
									impactDataRow.put("entityUid", sNodeLevel1.getEntityUid());
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getColumnHashCode());
								}
							}
						}
					} else if (flagType.contains("tab")) {
						if (tNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getTableHashCode())) {
								if (lineageType == APIConstants.LineageType.FORWARD) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", tNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
									impactDataRow.put("tablename", tNodeLevel1.getTableName());
									impactDataRow.put("columnname", tNodeLevel1.getColumnName());
									impactDataRow.put("xpath", tNodeLevel1.getXpath());
									impactDataRow.put("entityUid", tNodeLevel1.getEntityUid());
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getTableHashCode());
								}
							}
						}
						if (sNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getTableHashCode())) {
								if (lineageType == APIConstants.LineageType.REVERSE) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", sNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
									impactDataRow.put("tablename", sNodeLevel1.getTableName());
									impactDataRow.put("columnname", sNodeLevel1.getColumnName());
									impactDataRow.put("xpath", sNodeLevel1.getXpath());
									impactDataRow.put("entityUid", sNodeLevel1.getEntityUid());
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getTableHashCode());
								}
							}
						}
					} else if (flagType.contains("env")) {
						if (tNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getEnvironmentHashCode())) {
								if (lineageType == APIConstants.LineageType.FORWARD) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", tNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", tNodeLevel1.getEnvironmentName());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getEnvironmentHashCode());
								}
							}
						}
						if (sNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getEnvironmentHashCode())) {
								if (lineageType == APIConstants.LineageType.REVERSE) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", sNodeLevel1.getSystemName());
									impactDataRow.put("environmentname", sNodeLevel1.getEnvironmentName());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getEnvironmentHashCode());
								}
							}
						}
					} else if (flagType.contains("sys")) {
						if (tNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(tNodeLevel1.getSystemHashCode())) {
								if (lineageType == APIConstants.LineageType.FORWARD) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", tNodeLevel1.getSystemName());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(tNodeLevel1.getSystemHashCode());
								}
							}
						}
						if (sNodeLevel1.isMetadataNode()) {
							if (!impactAnalysisDuplicateColumnHigh.contains(sNodeLevel1.getSystemHashCode())) {
								if (lineageType == APIConstants.LineageType.REVERSE) {
									JSONObject impactDataRow = new JSONObject();
									impactDataRow.put("sNo", serialNumber++);
									impactDataRow.put("systemname", sNodeLevel1.getSystemName());
									impactDataRow.put("project", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[2]);
									impactDataRow.put("subjectarea", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[1]);
									impactDataRow.put("mapping", subjectProjectMap.get(
											lineageMappingSpecificationRow1.getMappingId())[0]);
									impactDataRow.put("mappingid", lineageMappingSpecificationRow1.getMappingId());
									impactAnalysisGridArray.put(impactDataRow);
									impactAnalysisDuplicateColumnHigh.add(sNodeLevel1.getSystemHashCode());
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("Exception occured in method: getImpactAnalysisGridData()", e);
		}
		return impactAnalysisGridArray;

	}


	/**
	 * Returns one page of impact rows. Rows are first gathered into a TreeMap keyed by the hash
	 * code at the chosen level, so each page is cut from hash-code order, not from sNo order.
	 * Whatever isContinute holds, only metadata-node endpoints are gathered: target nodes for
	 * FORWARD and source nodes for REVERSE. A page number that is not an integer throws inside the
	 * try, and an empty array comes back.
	 */
	private static JSONArray buildImpactGridPage(Set<LineageMappingSpecificationRow> edges, String level,
			UserDetails securityCtx, String gridPageNumber, boolean isContinute, APIConstants.LineageType lineageType) {
		JSONArray array = new JSONArray();
		SortedMap<Long, JSONObject> guiProjMap = new TreeMap<Long, JSONObject>();
		Map<Integer, String[]> mapFullDetails = new HashMap<>();
		if (edges.size() > 0) {
			// The processor is set up with the user's context before the mapping details are read
			new SystemEnvironmentDao(securityCtx);
			mapFullDetails = SystemEnvironmentDao.getAllMapProjectSubjectNames();
		}
		try {
			int sNo = 0;
			for (LineageMappingSpecificationRow edge : edges) {
				LineageNode srcVertex = nodes[edge.getIntegerSourceVertex()];
				LineageNode targetVertex = nodes[edge.getIntegerTargetVertex()];
				if (!isContinute) {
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
				// Example: with 1,200,000 gathered rows, page 1 runs from position 1,000,001 to
				// 1,200,000 and returns 200,000 rows. Page 3 begins at 2,000,001, beyond the end,
				// and returns nothing.
				sNoBegin = (500000L * (currentGridPageNumber + 1)) + 1;
				if (500000L * (currentGridPageNumber + 2) >= guiProjMap.size())
					sNoEnd = guiProjMap.size();
				else
					sNoEnd = 500000L * (currentGridPageNumber + 2);
			}
			// Positions are counted from 1 in the map's key order.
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
		// Writes one entry per edge, with both endpoints reduced to table level; the reduced
		// nodes' strings serve as the keys. The Column List property is always an empty string. A
		// JSONException drops only that edge. The node lookups sit before the try, so an error
		// there ends the method.
		JSONArray array = new JSONArray();
		for (LineageMappingSpecificationRow edge : edges) {
			// Get source and target both
			LineageNode source = getNode(edge.getSourceVertex());
			LineageNode target = getNode(edge.getTargetVertex());
			try {
				JSONObject nodeListJSON = new JSONObject();
				JSONObject sourceJSON = new JSONObject();
				JSONObject targetJSON = new JSONObject();
				JSONObject srcProperties = new JSONObject();
				JSONObject tgtProperties = new JSONObject();

				String srcId = source.reduceNodeTo(SMNode.SMNodeType.TABLE).toString();
				String tgtId = target.reduceNodeTo(SMNode.SMNodeType.TABLE).toString();

				sourceJSON.put("srcSysName", source.getSystemName());
				sourceJSON.put("srcEnvName", source.getEnvironmentName());
				sourceJSON.put("srcTabName", source.getTableName());
				sourceJSON.put("key", srcId);
				sourceJSON.put("techProperties", srcProperties);
				srcProperties.put("System Name", source.getSystemName());
				srcProperties.put("Environment Name", source.getEnvironmentName());
				srcProperties.put("Table Name", source.getTableName());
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
		// Wraps the entries under lineage and adds an empty list. statistics is always an empty
		// object, both here and in the system builder.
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
		// System-level entries are keyed by each node reduced to its system, so every connected
		// system pair gives one entry.
		JSONArray array = new JSONArray();
		for (LineageMappingSpecificationRow edge : edges) {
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


    /**
     * This function is to import JGraph from generated zip and dot file to the new
     * in memory structure
     */
    public static void importJGraph() {
        long importJGraphStartTime = Calendar.getInstance().getTimeInMillis();
        logger.info("Lineage JGraph importing is in progress...");
        // The graph-sync flag stays set until the finally block. That block also deletes the
        // extracted folder and the zip, whether the import worked or not.
        ApplicationConstants.isLineageGraphSyncRunning = true;
        try {
            String jGraphZipPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE" + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "JGraph.zip";
            if (Files.exists(Paths.get(jGraphZipPath))) {
                String jgraphDocumentsPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH";

                File jgraphDocumentsFolder = SaferFile.getInstance(jgraphDocumentsPath);
                // Any folder left from an earlier run is removed before unpacking, so only this
                // zip's files are read.
                deleteJGraphDocuments();
                jgraphDocumentsFolder.mkdir();
                //Unzip File
                ApplicationUtil.unzip(SaferFile.getInstance(jGraphZipPath), jgraphDocumentsFolder);

                if (!Files.exists(Paths.get(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "graph.dot"))) {
                    throw new Exception("Jgraph dot file is not found");
                }

                //De-Serialize links Array
                long importLineageLinksListStartTime = Calendar.getInstance().getTimeInMillis();
                ObjectMapper mapper = new ObjectMapper();
                if (!Files.exists(Paths.get(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "LINEAGE" + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "links.json"))) {
                    throw new Exception("Lineage Links file is not found");
                }

                // A custom deserializer builds each row from links.json. The order of the list
                // must match the index attributes that exportGraph wrote into graph.dot.
                SimpleModule linksArray = new SimpleModule("JGraphLinksArray");
                linksArray.addDeserializer(LineageMappingSpecificationRow.class, new LineageLinkDeserializer());
                mapper.registerModule(linksArray);

                ObjectReader reader = mapper.readerForListOf(LineageMappingSpecificationRow.class);
                edgeRows = reader.readValue(new File(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "LINEAGE" + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "links.json"));

                logger.info(String.format("Time taken to importLineageLinksList %s ms",
                        Calendar.getInstance().getTimeInMillis() - importLineageLinksListStartTime));

                // Vertex ids in the DOT file are the integer indexes themselves, and each edge is
                // the row at the position that its index attribute names. An index past the end of
                // the list throws, and the import then falls back to resetGraph.
                DOTImporter<Integer, LineageMappingSpecificationRow> importer = new DOTImporter<>(
                        (id, attributes) -> {
                            return Integer.valueOf(id);
                        },
                        (from, to, label, attributes) -> {
                            Object index = attributes.get("index");
                            return edgeRows.get(Integer.parseInt(String.valueOf(index)));
                        });

                try (FileReader graphDotReader = new FileReader(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "LINEAGE" + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "graph.dot")) {
                    // A new graph object replaces lineageGraph before the import. Until
                    // reversedGraph is reassigned below, the view still wraps the old graph.
                    lineageGraph = new DirectedPseudograph(LineageMappingSpecificationRow.class);
                    importer.importGraph(lineageGraph, graphDotReader);

                    //It should deserialize only when graph has edges
                    if (!lineageGraph.edgeSet().isEmpty()) {
                        //DeserializeNodesArray
                        long deSerializeNodesArrayStartTime = Calendar.getInstance().getTimeInMillis();
                        ObjectMapper objectMapper = new ObjectMapper();
                        if (!Files.exists(Paths.get(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "nodes.json"))) {
                            throw new Exception("Lineage Nodes file is not found");
                        }

                        SimpleModule nodesArray = new SimpleModule("JGraphNodesArray");
                        nodesArray.addDeserializer(LineageNode.class, new LineageNodeDeserializer());
                        objectMapper.registerModule(nodesArray);

                        LineageNode[] importedNodes = objectMapper.readValue(new File(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "nodes.json"), LineageNode[].class);

                        nodes = new LineageNode[importedNodes.length > 3500000
                                ? importedNodes.length : 3500000];

                        // The array kept is exactly as long as the imported one. nodeIndex grows
                        // it when the next index reaches that length.
                        nodes = Arrays.copyOf(importedNodes, importedNodes.length);

                        logger.info(String.format("Time taken to deSerializeNodesArray: %s ms",
                                Calendar.getInstance().getTimeInMillis() - deSerializeNodesArrayStartTime));


                        //Deserialize HashCodeIndex
                        ObjectMapper hashCodeMapper = new ObjectMapper();

                        if (!Files.exists(Paths.get(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "map.json"))) {
                            throw new Exception("Lineage Nodes HashCodes file is not found");
                        }

                        // map.json restores the hash-to-index map, which must agree with the
                        // positions in nodes.json. nodeIndex continues numbering from this map's
                        // size. When the graph has no edges, neither file is read, and the old
                        // table and map stay in place.
                        hashCodeIndex = hashCodeMapper.readValue(
                                new String(Files.readAllBytes(Paths.get(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                                        + "LINEAGE" + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "map.json"))),
                                new TypeReference<HashMap<Long, Integer>>() {
                                });

                        /*
                         * It is a controlling flag to enable/disable lineage Nodes Sync during
                         * start up
                         */
                        if (ApplicationConstants.SYNC_LINEAGE_METADATA_ON_START_UP) {
                            reloadLineageNodesArray2();
                        }
                    }
                    logger.info(String.format("Import JGraph Vertices: %s ", lineageGraph.vertexSet().size()));
                    logger.info(String.format("Import JGraph Edges: %s ", lineageGraph.edgeSet().size()));
                    reversedGraph = new EdgeReversedGraph(lineageGraph);
                    // The list is needed only while edges are being resolved, so it is emptied
                    // afterwards.
                    edgeRows = new ArrayList<>();
                }
            } else {
                logger.info("Jgraph zip file not found.");
            }
            logger.info(String.format("Time taken to Import JGraph: %s ms",
                    Calendar.getInstance().getTimeInMillis() - importJGraphStartTime));
        } catch (Exception e) {
            // Any failure, including a missing file, leaves an empty graph, node table and index
            // rather than a partly loaded one.
            resetGraph();
            logger.error("Exception in importJGraph:" + e.getMessage(), e);
        } finally {
            ApplicationConstants.isLineageGraphSyncRunning = false;
            deleteJGraphDocuments();
            deleteJGraphZip();
        }
    }

    /**
     * Removes the extracted JGRAPH folder if it exists. IO errors are logged, not thrown, so
     * cleanup never stops the caller.
     */
    private static void deleteJGraphDocuments() {
        try {
            String apiDocumentsJGraphPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH";
            if (Files.isDirectory(Paths.get(apiDocumentsJGraphPath))) {
                FileUtils.deleteDirectory(SaferFile.getInstance(apiDocumentsJGraphPath));
            }
        } catch (IOException e) {
            logger.error("Exception in deleteJGraphDocumentsFolder:" + e.getMessage(), e);
        }
    }

    /**
     * Removes LINEAGE/JGraph.zip if it exists, logging any IO error. importJGraph calls this in
     * finally, so a zip is read at most once.
     */
    private static void deleteJGraphZip() {
        try {
            String apiDocumentsPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                    + ApplicationUtil.AMM_FILE_SEPERATOR + "JGraph.zip";
            if (Files.exists(Paths.get(apiDocumentsPath))) {
                FileUtils.delete(SaferFile.getInstance(apiDocumentsPath));
            }
        } catch (IOException e) {
            logger.error("Exception in deleteJGraphZip:" + e.getMessage(), e);
        }
    }

    /**
     * Loads every lineage row from the database into lineageGraph, but only when the graph is null
     * or has no edges, so a call on a loaded graph does nothing. Rows arrive through an Oracle
     * cursor or a plain query, 1,000 per fetch, and fillGraph2 adds them before the reversed view
     * is reassigned. Errors are logged, and the graph-sync flag is cleared in finally.
     */
    public static void loadGraph2() {
        if (Objects.isNull(lineageGraph) || lineageGraph.edgeSet().isEmpty()) {
            logger.info("Lineage Graph loading in progress...");
            ApplicationConstants.isLineageGraphSyncRunning = true;
            long loadGraphStartTime = Calendar.getInstance().getTimeInMillis();

            Connection connection = null;
            PreparedStatement prepareStatement = null;
            ResultSet resultSet = null;
            CallableStatement callableStatement = null;
            try {
                String sqlId = "com.quarazo.lineage.loadgraph";
                connection = ADSConnectionPool.getConnection();
                if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                    callableStatement = SqlQueryLoader.prepareCall(connection, sqlId);
                    // The procedure returns its rows through this Oracle cursor out parameter
                    // instead of a plain query result.
                    callableStatement.registerOutParameter(1, OracleTypes.CURSOR);
                    callableStatement.setFetchSize(1000);
                    callableStatement.execute();
                    resultSet = (ResultSet) callableStatement.getObject(1);
                } else {
                    prepareStatement = SqlQueryLoader.prepareStatement(connection, sqlId);
                    prepareStatement.setFetchSize(1000);
                    resultSet = prepareStatement.executeQuery();
                }

                fillGraph2(resultSet);
                reversedGraph = new EdgeReversedGraph(lineageGraph);
                logger.info("Lineage Graph loading ended.");
                logger.info("Lineage Graph loading time: {} ms", Calendar.getInstance().getTimeInMillis() - loadGraphStartTime);
            } catch (Exception e) {
                logger.error("Exception occured in method: loadGraph()", e);
            } finally {
                ApplicationConstants.isLineageGraphSyncRunning = false;
                ADSConnectionPool.release(resultSet, prepareStatement, connection);
                ADSConnectionPool.release(callableStatement);
            }
        }
    }

    /**
     * Adds one edge per result row and registers that row's nodes. For each endpoint it registers
     * the system, environment and table entries (nodes reduced to those levels) and then the
     * column entry, whose index becomes the vertex. A hash that is already registered keeps its
     * first node and index. Example on an empty index: source S/E/T/C1 takes indexes 0 to 3, and
     * target S/E/T/C2 finds the first three and takes index 4. SQL errors are logged, and the
     * result set is released in finally.
     */
    private static void fillGraph2(ResultSet resultSet) {
        LineageNode sourceLineageNode, targetLineageNode;
        int count = 0, totalCount = 0;
        Integer integerSource;
        Integer integerTarget;
        try {
            while (resultSet.next()) {
                LineageMappingSpecificationRow lmsr = buildLineageMappingSpecificationRow2(resultSet);

                String sourceSystemId = resultSet.getString("SRC_SYSTEM_NAME");
                String sourceEnvironmentId = resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME");
                String targetSystemId = resultSet.getString("TGT_SYSTEM_NAME");
                String targetEnvironmentId = resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME");
                // The table slot of the node gets the entity uid when the row has one, and the
                // table name otherwise. setTableName below then stores the plain table name on the
                // node.
                String sourceTableId = (ApplicationUtil.isNullOrEmpty(resultSet.getString("SRC_ENTITY_UID"))
                        ? resultSet.getString("SRC_TABLE_NAME")
                        : resultSet.getString("SRC_ENTITY_UID"));
                String targetTableId = (ApplicationUtil.isNullOrEmpty(resultSet.getString("TGT_ENTITY_UID"))
                        ? resultSet.getString("TGT_TABLE_NAME")
                        : resultSet.getString("TGT_ENTITY_UID"));
                String sourceColumnId = resultSet.getString("SRC_COLUMN_NAME");
                String targetColumnId = resultSet.getString("TGT_COLUMN_NAME");
                String sourceColumnXPath = resultSet.getString("SRC_XPATH");
                String targetColumnXPath = resultSet.getString("TGT_XPATH");

                sourceLineageNode = new LineageNode(sourceSystemId, sourceEnvironmentId, sourceTableId, sourceColumnId, sourceColumnXPath);
                targetLineageNode = new LineageNode(targetSystemId, targetEnvironmentId, targetTableId, targetColumnId, targetColumnXPath);

                sourceLineageNode.setTableName(resultSet.getString("SRC_TABLE_NAME"));
                targetLineageNode.setTableName(resultSet.getString("TGT_TABLE_NAME"));

                nodeIndex(sourceLineageNode.getSystemHashCode(), sourceLineageNode.reduceNodeTo(SMNode.SMNodeType.SYSTEM));
                nodeIndex(sourceLineageNode.getEnvironmentHashCode(), sourceLineageNode.reduceNodeTo(SMNode.SMNodeType.ENVIRONMENT));
                nodeIndex(sourceLineageNode.getTableHashCode(), sourceLineageNode.reduceNodeTo(SMNode.SMNodeType.TABLE));
                integerSource = nodeIndex(sourceLineageNode.getColumnHashCode(), sourceLineageNode);
                // The flag is set on the registered node. When a later row names the same column,
                // its flag overwrites the earlier one.
                getNode(integerSource).setMetadataNode(resultSet.getBoolean("SRC_EXIST"));

                nodeIndex(targetLineageNode.getSystemHashCode(), targetLineageNode.reduceNodeTo(SMNode.SMNodeType.SYSTEM));
                nodeIndex(targetLineageNode.getEnvironmentHashCode(), targetLineageNode.reduceNodeTo(SMNode.SMNodeType.ENVIRONMENT));
                nodeIndex(targetLineageNode.getTableHashCode(), targetLineageNode.reduceNodeTo(SMNode.SMNodeType.TABLE));
                integerTarget = nodeIndex(targetLineageNode.getColumnHashCode(), targetLineageNode);
                getNode(integerTarget).setMetadataNode(resultSet.getBoolean("TGT_EXIST"));

                lineageGraph.addVertex(integerSource);
                lineageGraph.addVertex(integerTarget);
                // Each result row produces a new row object, so every row becomes its own edge,
                // even between the same two columns.
                lineageGraph.addEdge(integerSource, integerTarget, lmsr);

                // count resets every 1,000 rows after it is added to totalCount, so totalCount
                // plus count is the row total. With 2,500 rows, the log shows 2,000 + 500.
                if (count == 1000) {
                    totalCount += count;
                    count = 0;
                }
                count++;
            }
            logger.info("Loaded Total: {}", totalCount + count);
        } catch (SQLException e) {
            logger.error("Exception occured in method: fillGraph()", e);
        } finally {
            ADSConnectionPool.release(resultSet);
        }
    }

    /**
     * Copies the ids and entity types from the current result row. transformationExists is true
     * when any of the business rule, the lookup condition or the extended rule is non-empty. Null
     * entity types become empty strings, which buildModelJson and expandLineageNode later replace
     * with defaults. An SQL error leaves the remaining fields at their defaults, and the row is
     * still returned.
     */
    private static LineageMappingSpecificationRow buildLineageMappingSpecificationRow2(ResultSet resultSet) {
        LineageMappingSpecificationRow lineageMSRow = new LineageMappingSpecificationRow();
        try {
            lineageMSRow.setProjectId(resultSet.getInt("PROJ_ID"));
            lineageMSRow.setMappingId(resultSet.getInt("MAP_ID"));
            lineageMSRow.setMappingSequenceId(resultSet.getInt("MAP_SEQ_ID"));
            lineageMSRow.setTransformationExists(!ApplicationUtil.isNullOrEmpty(resultSet.getString("BUSINESS_RULE"))
                    || !ApplicationUtil.isNullOrEmpty(resultSet.getString("TRNSF_LOOKUP_CONDITION"))
                    || !ApplicationUtil.isNullOrEmpty(resultSet.getString("EXTENDED_BUS_RULE")));
            lineageMSRow.setSourceEnvBusEntityType(Objects.isNull(resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE"))
                    ? "" : resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE"));
            lineageMSRow.setTargetEnvBusEntityType(Objects.isNull(resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE"))
                    ? "" : resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE"));
            lineageMSRow.setSourceTableBusEntityType(Objects.isNull(resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE"))
                    ? "" : resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
            lineageMSRow.setTargetTableBusEntityType(Objects.isNull(resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE"))
                    ? "" : resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE"));
        } catch (SQLException e) {
            logger.error("Exception occured in method: buildLineageMappingSpecificationRow()", e);
        }
        return lineageMSRow;
    }

    /**
     * Null becomes the empty string; otherwise blanks at both ends are trimmed and the text is
     * upper-cased, so " Sales " becomes SALES.
     */
    private static String toTrimmedUpperCase(String value) {
        return value != null ? value.trim().toUpperCase() : "";
    }

    /**
     * Like toTrimmedUpperCase, but it also turns every dot into a slash, so a.b.c becomes A/B/C.
     * getParentKeyPart and parseKeyParts use it to compare paths written either way.
     */
    private static String toNormalizedPath(String value) {
        return value != null ? value.trim().toUpperCase().replaceAll("\\.", "/") : "";
    }

    /**
     * Drains the iterator into an insertion-ordered set, so the order of the depth-first visit is
     * kept.
     */
    private static Set toLinkedSet(Iterator<Integer> nodeIdIterator) {
        Set nodes = new LinkedHashSet();

        while (nodeIdIterator.hasNext()) {
            nodes.add(nodeIdIterator.next());
        }

        return nodes;
    }

    /**
     * Splits on commas without trimming. "4,7" gives {4, 7}, while a blank after a comma makes
     * Integer.valueOf throw.
     */
    private static Set<Integer> parseIntegerSet(String value) {
        Set out = Sets.newLinkedHashSetWithExpectedSize(value.split(",").length);

        for (String token : value.split(",")) {
            out.add(Integer.valueOf(token));
        }

        return out;
    }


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

			// A non-master sends the whole model as one property and returns the master's reply
			// parsed as an object.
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
			// The part count of the expanded key picks the object type id used for colour lookups.
			// One part, a system, shows environments; two parts show tables; more show columns.
			String expandType = expandNodeKeyParts.length == 1 ? AMMObjectTypes.SM_ENVIRONMENT_ID : expandNodeKeyParts.length == 2 ? AMMObjectTypes.SM_TABLE_ID : AMMObjectTypes.SM_COLUMN_ID;

			String startNodeKey = String.valueOf(expandModel.get("startNode"));
			String[] sourceKeyParts = ApplicationUtil.splitLineageKey(startNodeKey);
			// A four-part start key gets an empty fifth part so that getNodeHashCode hashes it at
			// column level.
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
			// outLinks and inLinks are JSON arrays of keys already on the diagram. They are turned
			// into vertex indexes, with four-part keys padded the same way, and a key that was
			// never loaded becomes a null entry.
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

			// The expanded node's own index is added to both sets, so it counts as an input and as
			// an output.
			targetHashCodes.add(nodeHash);
			sourceHashCodes.add(nodeHash);
			// Overview mode rebuilds a column-level graph and lifts the metadata endpoints not
			// among these sets to their system vertex. Row sources are matched against the inLinks
			// indexes and row targets against the outLinks indexes. Non-metadata vertices are then
			// removed, keeping the paths through them, and only edges touching the expanded node
			// are kept.
			if(isOverview) {
				Set<LineageMappingSpecificationRow> overviewEdges = generateGraph2(lineageType, sourceKeyParts, projectIdList); //Generate graph for Overview
				Graph<Integer, LineageMappingSpecificationRow> inputOutputGraph = buildGraph(overviewEdges,SMNode.SMNodeType.COLUMN, false);
				Set<Integer> filteredVertexSet = new HashSet<>();
				Graph<Integer, LineageMappingSpecificationRow> overviewGraph = buildLineageGraph(inputOutputGraph.edgeSet(), false, filteredVertexSet, targetHashCodes, sourceHashCodes); //Build Lineage Graph, collecting the non metadata vertices
				removeVerticesKeepingPaths(overviewGraph, filteredVertexSet); //Remove non metadata vertices from the graph
				graphEdgesOnExpand = filterRowsByNode(overviewGraph.edgeSet(), startNode); //Filter Edges to expand by source or target node
			} else {
				Set<LineageMappingSpecificationRow> lineageGraphEdges = generateGraph2(lineageType, sourceKeyParts, projectIdList); //Generate graph
				// With project ids, the rows come from the graphs that generateGraph2 builds for
				// that filter, so their endpoints are read from the rows' own fields. Without
				// project ids, the rows are edges of lineageGraph or of its reversed view, and
				// lineageGraph supplies their stored endpoints.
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
			// The parent level fixes both the child level shown and the reversed key part
			// compared. A system parent shows environments at part 0, an environment parent shows
			// tables at part 1, and a table parent shows columns at part 2. Only environment and
			// table children are drawn as groups.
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
				// Each pass copies the set to a fresh array and takes element j. The set is not
				// changed inside the loop, so the order is the same on every pass.
				currentEdge = graphEdgesOnExpand.toArray(new LineageMappingSpecificationRow[graphEdgesOnExpand.size()])[j];

				LineageNode source = getNode(currentEdge.getIntegerSourceVertex()); 
				LineageNode target = getNode(currentEdge.getIntegerTargetVertex());

				sourceNodeString = source.toString();
				targetNodeString = target.toString();
				// Both key lists are reversed. Element expandLevel is then compared with the
				// expanded key, and element expandLevel + 1 is the child's key.
				List<String> sourceKeyParts2 = ApplicationUtil.splitKey(sourceNodeString);
				List<String> targetKeyParts2 = ApplicationUtil.splitKey(targetNodeString); 
				Collections.reverse(targetKeyParts2);
				Collections.reverse(sourceKeyParts2);
				// Declaration paths are filled only when tables are shown; other levels send empty
				// paths.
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

				// The label is the environment, table or column name, according to the level.
				// Entity types default to Other for environments and Table for tables, and columns
				// are always Column.
				String sourceNodeId = expandLevel == 0 ? source.getEnvironmentName() : expandLevel == 1 ? source.getTableName() : source.getColumnName();
				String targetNodeId = expandLevel == 0 ? target.getEnvironmentName() : expandLevel == 1 ? target.getTableName() : target.getColumnName();
				String sourceEntityType = expandLevel == 0 ? currentEdge.getSourceEnvBusEntityType() : expandLevel == 1 ? currentEdge.getSourceTableBusEntityType() : "Column";
				String targetEntityType = expandLevel == 0 ? currentEdge.getTargetEnvBusEntityType() : expandLevel == 1 ? currentEdge.getTargetTableBusEntityType() : "Column";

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

				// Both ends lie inside the expanded node, so both children are added and linked to
				// each other.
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
						// For tables and columns, the key kept for business properties has the
						// node's table name appended.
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

					// Links are deduplicated by the two keys concatenated. Column-to-column links
					// with a non-zero sequence id carry mapSeqId, and a later row for the same
					// link appends its own id. Example: rows 11 and 12 between the same two
					// columns give mapSeqIds [11, 12] when the first row carries no merged ids.
					String strKey = fromKey.concat(toKey);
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
							// When the row already carries merged ids, the array is built from
							// them instead of from the row's own id.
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

					// The target lies outside the expanded node. The link goes to the first
					// element of the target's reversed key list that is already among the outgoing
					// keys. If no element matches, get() throws and the loop ends with the nodes
					// and links built so far.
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

					// Mirror case: the source lies outside, and the link starts from the first
					// element of the source's reversed key list that is found among the incoming
					// keys.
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

			// Business properties are fetched only when requested, and only when the links already
			// on the diagram plus the new ones stay within the threshold.
			if (isPropertiesReqd && (lineageLinksCount + mapOfAllLinks.size()) <= ApplicationConstants.LINEAGE_LINKS_THRESHOLD) {
				addBusinessProperties(mapOfAllNodes, setExpandedKeys, strNodeLevel);
			}

		} catch(RestClientException ex) {
			logger.error("Exception occured in method: getModelDataOnLineageNodeExpand()" , ex);
			// A failed call to the master is reported to the client through restClientError. The
			// nodes and links gathered so far are still returned.
			objReturn.put("restClientError", true);
		} catch (Exception e) {
			logger.error("Exception occured in method: getModelDataOnLineageNodeExpand()" , e);
		}


		// Map values are written as arrays, so each node and each link appears once for its key.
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
																					Set<Integer> nonMetadataVertices,
																					Set<Integer> inputHashSet,
																					Set<Integer> outputHashSet) {
		// A simple graph, so a second row between the same two vertices is not added and the first
		// row stays.
		Graph<Integer, LineageMappingSpecificationRow> graph = new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
		if(rows.isEmpty())
			return graph;

		for (LineageMappingSpecificationRow row : rows) {
			Integer sourceVertex;
			Integer targetVertex;
			// An endpoint keeps its own vertex when its node matches any node in the given set.
			// The match scans the whole set for every row.
			boolean isSourceNodeAvailable = inputHashSet.stream().filter(
					i -> (getNode(i).equals(getNode(row.getSourceVertex())))).findFirst().isPresent();
			boolean isTargetNodeAvailable = outputHashSet.stream().filter(
					i -> (getNode(i).equals(getNode(row.getTargetVertex())))).findFirst().isPresent();
			LineageNode sourceNode = getNode(row.getSourceVertex());
			LineageNode targetNode = getNode(row.getTargetVertex());
			// Example: a metadata source X that is not among the inputs becomes its system vertex
			// S(X). A non-metadata target Y stays Y and is recorded, so the caller's removal later
			// bridges across it.
			sourceVertex = sourceNode.isMetadataNode() && !isSourceNodeAvailable ? toVertexOfType(row.getSourceVertex(), SMNode.SMNodeType.SYSTEM) : row.getSourceVertex();
			targetVertex = targetNode.isMetadataNode() && !isTargetNodeAvailable ? toVertexOfType(row.getTargetVertex(), SMNode.SMNodeType.SYSTEM) : row.getTargetVertex();
			// This set collects the non metadata vertices, which the caller later removes.
			if(!sourceNode.isMetadataNode()){
				nonMetadataVertices.add(row.getSourceVertex());
			}
			if(!targetNode.isMetadataNode()){
				nonMetadataVertices.add(row.getTargetVertex());
			}
			graph.addVertex(sourceVertex);
			graph.addVertex(targetVertex);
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
		// The level name maps to a depth from 0 to 3. Any other name, such as the empty level left
		// by an unmatched parent type, throws, and the caller logs it.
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
		// All expanded keys go to MappingHelper in one call, joined with a backtick.
		JSONObject intermediateJson = MappingHelper.getBusinessPropertiesForNodes(String.join("`", expandedLinks),String.valueOf(depthLevel));
		try {
			JSONArray lineageDataArray = intermediateJson.getJSONArray("lineageData");
			for (int index = 0; index < lineageDataArray.length(); ++index) {
				JSONObject propeties = lineageDataArray.getJSONObject(index);
				// A result is applied only when its nodeKey, upper-cased, exactly equals a key in
				// the map. Logical names are copied only for tables and columns.
				JSONObject node = lineageMap.get(propeties.getString("nodeKey").toUpperCase());
				if (node != null) {
					node.put("sdiFlag", "Y".equals(propeties.getString("sdiFlag")));
					node.put("sdiClassList", propeties.getJSONArray("sdiClassList"));
					node.put("dqToolScore", propeties.getString("dqToolScore"));
					if (!strNodeLevel.equals("SYSTEM") && !strNodeLevel.equals("ENVIRONMENT")) {
						node.put("logicalName", propeties.getString("logicalName"));
						node.put("expandedLogicalName", propeties.getString("expandedLogicalName"));
					}
				}
			}
		} catch (JSONException je) {
			// A malformed entry ends the loop, and the entries already applied stay in place.
			logger.error("Exception occured in method: updateBusinessPropsToMap()" , je);
		}
	}

	/**
	 * Keeps rows whose source or target node equals the given node, reading the endpoints from the
	 * rows' own vertex fields rather than from any graph.
	 */
	private static Set<LineageMappingSpecificationRow> filterRowsByNode(Set<LineageMappingSpecificationRow> rows, LineageNode node) {
		return rows.stream()
				.filter(i -> node.equals(getNode(i.getIntegerSourceVertex())) || node.equals(getNode(i.getIntegerTargetVertex())))
				.collect(Collectors.toSet());
	}

	/**
	 * A vertex with no outgoing edges or no incoming edges counts, so in A→B→C both A and C
	 * qualify.
	 */
	private static Set<Integer> findTerminalVertices(Graph<Integer, LineageMappingSpecificationRow> graph){
		return graph.vertexSet().stream().filter(i -> graph.outgoingEdgesOf(i).isEmpty() || graph.incomingEdgesOf(i).isEmpty())
				.collect(Collectors.toSet());
	}


	/**
	 * Key of the background colour inside one entry of ApplicationUtil.businessEntityTypeMap.
	 */
	static final String COLOR = "COLOR";

	/**
	 * Key of the foreground colour in the same map entry.
	 */
	static final String FG_COLOR = "FG_COLOR";

	/**
	 * Delta sync. It reads the sequence ids flagged for sync and removes their edges along with
	 * every vertex left without edges. It then reloads the current rows through fillGraph2 and
	 * reassigns the reversed view. Nothing changes when no ids are flagged. The connection belongs
	 * to the caller and is not released here.
	 */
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
			// The first query's resources are released before ps and rs are reused for the reload.
			ADSConnectionPool.release(rs, ps);

			if (!mapSeqIds.isEmpty()) {
				if (Objects.nonNull(lineageGraph)) {

					lineageGraph
							.removeAllEdges(lineageGraph.edgeSet().stream()
									.filter(lineageMapRow -> mapSeqIds
											.contains(lineageMapRow.getMappingSequenceId()))
									.collect(Collectors.toSet()));

					lineageGraph.removeAllVertices(lineageGraph.vertexSet().stream()
							.filter(record -> lineageGraph.edgesOf(record).isEmpty()).collect(Collectors.toSet()));

				}

				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					callableStatement = SqlQueryLoader.prepareCall(con,
							"com.quarazo.lineage.getmapping_spec_records_to_sync");
					// The procedure's first parameter is an Oracle cursor that returns the result
					// set read below.
					callableStatement.registerOutParameter(1, OracleTypes.CURSOR);
					callableStatement.setFetchSize(1000);
					callableStatement.execute();
					rs = (ResultSet) callableStatement.getObject(1);
				} else {
					ps = SqlQueryLoader.prepareStatement(con, "com.quarazo.lineage.getmapping_spec_records_to_sync");
					ps.setFetchSize(1000);
					rs = ps.executeQuery();
				}
				fillGraph2(rs);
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
				parent = uVal.substring(0, toNormalizedPath(uVal).lastIndexOf('/'));
				if (toNormalizedPath(parent).lastIndexOf(toNormalizedPath(name)) != -1) {
					parent = parent.substring(0, toNormalizedPath(parent).lastIndexOf(toNormalizedPath(name)) + name.length());
				} else {
					parent = name;
				}
			} else {
				int i = toNormalizedPath(uVal).lastIndexOf(toTrimmedUpperCase(eVal));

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

	/**
	 * Looks up the background colour under a lower-cased key made of the entity type, an
	 * underscore and the first argument, which callers pass as an object type id. Entity type
	 * Table with id 12 therefore reads table_12. A missing entry or any error gives an empty
	 * string.
	 */
	public static String getBusinessEntityColor(String tableName, String sysEnvType) {
		String key = sysEnvType + "_" + tableName;
		String color = "";
		
		key = key.toLowerCase();
		try {
			if (!Objects.isNull(ApplicationUtil.businessEntityTypeMap.get(key)))
				color = (String) ApplicationUtil.businessEntityTypeMap.get(key).get(COLOR);
			else
				color = "";
		} catch (Exception e) {
			color = "";
		}

		return color;
	}

	/**
	 * Foreground counterpart of getBusinessEntityColor, reading the FG_COLOR value under the same
	 * key.
	 */
	public static String getBusinessEntityFgColor(String tableName, String sysEnvType) {
		String key = sysEnvType + "_" + tableName;
		String fgColor = "";
		
		key = key.toLowerCase();
		try {
			if (!Objects.isNull(ApplicationUtil.businessEntityTypeMap.get(key)))
				fgColor = (String) ApplicationUtil.businessEntityTypeMap.get(key).get(FG_COLOR);
			else
				fgColor = "";
		} catch (Exception e) {
			fgColor = "";
		}

		return fgColor;
	}

	/**
	 * Returns the key of every node on the column's lineage in one direction, each with its table
	 * name appended. A non-master forwards the names and reads the reply as a set of strings. The
	 * master pads the column key with an empty xpath and sizes the set for two keys per row, one
	 * for each end. Any failure gives null.
	 */
	public static Set<String> getColumnLevelLineageKeys3(APIConstants.LineageType type, String system_name, String env_name,
			String table_name, String column_name, String validProjectIds) {
		Set<String> lineageSpecRowKeys = null;
		try {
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
			String[] inputKey = new String[] { system_name, env_name, table_name, column_name, "" };
			Set<LineageMappingSpecificationRow> lineageSpecRows = generateGraph2(type, inputKey, validProjectIds);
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
			return null;
		}
		return lineageSpecRowKeys;
	}

	/*
	 * This function will reset the objects used in data lineage
	 */
	public static void resetGraph() {
		lineageGraph = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
		// The view is reassigned to wrap the new graph, and the node table returns to its starting
		// size of 3,500,000 slots.
		reversedGraph = new EdgeReversedGraph<>(lineageGraph);
		nodes = new LineageNode[3500000];
		hashCodeIndex = new HashMap<Long, Integer>();
		edgeRows = new ArrayList<LineageMappingSpecificationRow>();
	}

	/**
	 * Normalizes the xpath, the name and the column value to trimmed upper case, then splits them
	 * into the key parts that parseKeyParts derives.
	 */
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
						eVal = "@" + eVal;
						name = parent.substring(1, parent.length() - 2);
					} else {
						name = parent.substring(1, parent.length() - 1);
					}
				}
			}
		} catch (Exception e) {
			return ApplicationUtil.generateStringArray(name.replaceAll("\\.", "/"), eVal);
		}

		return ApplicationUtil.generateStringArray(name.replaceAll("\\.", "/"), eVal);
	}

	/**
	 * With a null node, only looks the hash up, returning null for an unknown hash. With a node, a
	 * new hash gets the next index, equal to the current map size, and the node is stored there; a
	 * known hash returns its index, and the given node is ignored. When the next index equals the
	 * array length, the array grows first on a thread that this call waits for, so the store lands
	 * in the new array. Example: the 3,500,001st node gets index 3,500,000, and the array grows to
	 * 8,750,000 slots.
	 */
	public static Integer nodeIndex(long hashCode, LineageNode node) {
		Integer index;

		if(Objects.isNull(node)) {
			index = hashCodeIndex.get(hashCode);
		} else {
			if (!hashCodeIndex.containsKey(hashCode)) {
				index = hashCodeIndex.size();
	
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

	/**
	 * Follows the same part-count rules as getNodeHashCode but returns the node itself. A null
	 * array or any other length gives a node with five empty parts.
	 */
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
				return new LineageNode(nodeArr[0], nodeArr[1], nodeArr[2], "", nodeArr[3]);
			case 5:
				return new LineageNode(nodeArr[0], nodeArr[1], nodeArr[2], nodeArr[3], nodeArr[4]);
			}
		}
		return new LineageNode("", "", "", "", "");
	}

	// Removes the given vertices, linking each predecessor to each successor so that paths through them are kept.
	private static boolean removeVerticesKeepingPaths(Graph<Integer, LineageMappingSpecificationRow> g,
			Iterable<Integer> removedVertices) {
		boolean removed = false;
		for (Integer vertex : removedVertices) {
			if (g.containsVertex(vertex)) {
				// A vertex with no predecessors is simply removed along with its outgoing edges.
				// Otherwise, each predecessor is first linked to each successor.
				if (Graphs.vertexHasPredecessors(g, vertex)) {
					List<Integer> preds = Graphs.predecessorListOf(g, vertex);
					List<Integer> succs = Graphs.successorListOf(g, vertex);
					preds.forEach(source -> {
						if (!source.equals(vertex)) {
							for (Integer target : succs) {
								// Self-loops are skipped, and an existing edge is kept rather than
								// doubled. Vertices are removed one at a time, so a chain
								// A→V1→V2→B first gets A→V2 and then A→B.
								if (!vertex.equals(target) && !g.containsEdge(source, target)) {
									LineageMappingSpecificationRow sourceEdge = g.getEdge(source, vertex);
									LineageMappingSpecificationRow targetEdge = g.getEdge(vertex, target);

									LineageMappingSpecificationRow row = new LineageMappingSpecificationRow();

									if (sourceEdge == null) {
										throw new RuntimeException("Invalid sourceEdge");
									}

									// The bridging row has sequence id 0, which the JSON builders
									// treat as having no sequence id. It takes its source entity
									// types from the incoming edge and its target entity types
									// from the outgoing edge.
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
		// True when at least one listed vertex was present and removed.
		return removed;
	}

	/**
	 * Returns the keys of every node connected to the filter node within the start node's lineage.
	 * The master walks from the start node and builds a column-level simple graph from the rows.
	 * It then runs depth-first walks from the vertices that match the filter node, both along the
	 * edges and against them, so upstream and downstream nodes both come back as key strings. A
	 * non-master forwards the request. RestClientException is rethrown, and other errors give an
	 * empty array.
	 */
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
			filteredVisitedNodeKeys = toLinkedSet(new DepthFirstIterator<>(subGraph, allNodes));
			filteredVisitedNodeKeys.addAll(
					toLinkedSet(new DepthFirstIterator<>(new EdgeReversedGraph<>(subGraph), allNodes)));
			// Keys are collected as a set of strings, written as JSON by Jackson and parsed back
			// into a JSONArray.
			nodeKeysArr = new JSONArray(new ObjectMapper().writeValueAsString(filteredVisitedNodeKeys.stream()
					.map(nodeKey -> getNode(nodeKey).toString()).collect(Collectors.toSet())));
		} catch (RestClientException e) {
			throw e;
		} catch (Exception e) {
			logger.error("Exception occured in getConnectedNodeKeys()",e.getMessage());
		}
		return nodeKeysArr;
	}

	/**
	 * Runs the resize on a new thread and joins it at once, so the caller waits until the larger
	 * array is in place. An interrupt while waiting is only logged.
	 */
	private static void resizeNodesArrayAsync() {
		try {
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

	/**
	 * Replaces nodes with a copy of the given array, enlarged by one and a half times its length,
	 * so 3,500,000 slots become 8,750,000. Existing entries keep their indexes.
	 */
	public static void syncArraySize2(LineageNode[] oldArr) {
		double currLen = oldArr.length;
		int newSize = oldArr.length + ((int) (currLen * (3.0 / 2.0)));
		try {
			nodes = Arrays.copyOf(oldArr, newSize);
		} catch (Exception e) {
			logger.error("Exception occured in method: syncArraySize()",e);
		}

	}

	/**
	 * Same refresh as syncMetadata3, but for int ids and an int object type. The query id follows
	 * the type, table and column queries also take 0 when forceUpdate is set and 1 otherwise, and
	 * each returned column that is already loaded gets its metadata flag. Unlike syncMetadata3, it
	 * does not check the multi-node or context state. It shares the class lock.
	 */
	private static synchronized void syncMetadata2(List<Integer> idsLst, int objtypeId, boolean forceUpdate) {
		Connection con = null;
		CallableStatement cs = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int rpIndex = 0;
		String strObjTypeId = String.valueOf(objtypeId);
		String selectQuery = null;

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
			ApplicationConstants.isLineageMetadataSyncRunning = true;
			con = ADSConnectionPool.getConnection();
			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				cs = SqlQueryLoader.prepareCall(con, selectQuery);
				cs.setString(++rpIndex, StringUtils.join(idsLst, ","));
				if (AMMObjectTypes.SM_COLUMN_ID.equals(strObjTypeId)
						|| AMMObjectTypes.SM_TABLE_ID.equals(strObjTypeId)) {
					cs.setInt(++rpIndex, forceUpdate ? 0 : 1);
				}
				// The cursor follows one or two inputs, so rpIndex ends at 2 for systems and
				// environments and at 3 for tables and columns.
				cs.registerOutParameter(++rpIndex, OracleTypes.CURSOR);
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
				Integer ni = nodeIndex(n.getColumnHashCode(), null);
				LineageNode node = getNode(ni);
				if (!ApplicationUtil.isNullOrEmpty(node))
					node.setMetadataNode(rs.getBoolean("IS_EXIST"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method: syncMetadata() ", e.getMessage());
		} finally {
			ApplicationConstants.isLineageMetadataSyncRunning = false;
			ADSConnectionPool.release(rs, ps, con);
			ADSConnectionPool.release(null, cs);
		}
	}

	/**
	 * Refreshes the metadata flag of every loaded column from a single query. A non-master only
	 * asks the master to do this and returns. On the master, rows for columns missing from the
	 * index are dropped by the same lookup the sync methods use. importJGraph calls this after
	 * loading when the start-up sync setting is on.
	 */
	public static synchronized void reloadLineageNodesArray2() {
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
				cs.registerOutParameter(1, OracleTypes.CURSOR);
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

	/**
	 * Refreshes one object by wrapping its id in a one-element list.
	 */
	public static void syncMetadataById(int id, int objtypeId, boolean forceUpdate) {
		List<Integer> idsLst = Arrays.asList(id);
		syncMetadata2(idsLst, objtypeId, forceUpdate);
	}

	/**
	 * Without forceUpdate, the query receives the flag value 1.
	 */
	public static void syncMetadataById(int id, int objtypeId) {
		syncMetadataById(id, objtypeId, false);
	}

	/**
	 * Synchronous form of the clearing done by syncMetadataThreadUsingKey2. It holds the class
	 * lock rather than the array's lock, does not forward to the master and leaves the running
	 * flag alone.
	 */
	public static synchronized void syncMetadataUsingKey2(String key) {
		try {
			LineageNode n = toLineageNode(ApplicationUtil.splitLineageKey(key));
			long envHashCode = n.getEnvironmentHashCode();
			Integer ni = nodeIndex(envHashCode, null);
			Set<Integer> allNodes = lineageGraph.vertexSet().stream()
					.filter(record -> (getNode(ni).equals(getNode(record)))).collect(Collectors.toSet());
			for (Integer nodeKey : allNodes) {
				getNode(nodeKey).setMetadataNode(false);
			}

		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in syncMetadataUsingKey() method: " + e.getMessage()));
		}
	}


	/**
	 * Path segment placed between the master's base URL and the endpoint name in invokeMasterApi.
	 */
	private static final String SUB_CONTEXT = "/api/lineageengine/";

	private static final String UTF_8_ENCODING = "UTF-8";

	private static final String API_GET_LINEAGE_METADATA_SYNC_STATUS = "getLineageMetadataSyncStatus";

	private static final String API_GET_LINEAGE_DASHBOARD_STATS = "getMMDashboardStats";

	private static final String API_GET_MAPPING_IDS = "getMappingIds";

	/**
	 * invokeMasterApi compares the api argument with this constant by reference. A caller's string
	 * literal with the same text is the same interned object, so the comparison holds for such a
	 * call.
	 */
	private static final String API_GET_IMPACT_ANALYSIS_EXPORT_DATA = "getImpactAnalysisExportData";

	/**
	 * Separator used in dashboard keys, in mapping keys and in the sync status reply.
	 */
	private static final String DELIMITER = "`";

	private static final String LINEAGE = "LINEAGE";

	private static final String JGRAPH = "JGRAPH";

	/**
	 * For environment or system object types, counts how often a metadata-node endpoint of a
	 * lineage edge falls in each environment or system, and returns the counts in descending
	 * order. Both ends of an edge count, so an edge inside one environment adds 2 to it. Keys are
	 * trimmed and upper-cased, with the system and environment joined by a backtick. Other type
	 * ids, or any error, give an empty map, and ties have no defined order.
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
						key = toTrimmedUpperCase(sourceNode.getSystemName()) + DELIMITER + toTrimmedUpperCase(sourceNode.getEnvironmentName());
						value = source.containsKey(key) ? source.get(key) : 0;
						value++;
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
			// Keys are already distinct, so the merge function is never applied, and the
			// LinkedHashMap keeps the sorted order.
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
	 * For one environment or one system, returns for each mapping id a map from
	 * system`environment`mapping keys to [system, environment, count], where count is the number
	 * of that mapping's edge ends in that environment. Matching ignores letter case. An edge
	 * counts only when one of its metadata endpoints lies in the requested scope.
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
						// Environment mode: an edge with both ends in the environment adds 2 to
						// the mapping's running count, and any other edge adds 1. The mapping's
						// entry is then replaced by a single key holding the new count. Example:
						// one row inside the environment, then one row leaving it, gives a count
						// of 3.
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
						// System mode: when both ends lie in the system, a shared environment gets
						// 2 added to its key, and different environments get 1 each. When only one
						// end lies in the system, 1 goes to that end's environment. The mapping's
						// entries for its other environments are kept.
						if(systemName.equalsIgnoreCase(sourceNode.getSystemName()) && systemName.equalsIgnoreCase(targetNode.getSystemName())) {
							String sourceEnvName = sourceNode.getEnvironmentName();
							String targetEnvName = targetNode.getEnvironmentName();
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

	/**
	 * Writes the whole in-memory graph to LINEAGE/JGraph.zip: graph.dot with integer vertex ids
	 * and an index attribute on each edge, links.json with the edge rows in index order,
	 * nodes.json with the node array, and map.json with the hash-to-index map. importJGraph reads
	 * the same files back. Earlier output is deleted first. In finally, the temporary folder is
	 * removed and lineageGraph, reversedGraph, nodes and hashCodeIndex are set to null, so later
	 * queries need a fresh import or reset.
	 */
	public static void exportGraph() {
		logger.info("MetadataLineageEngine export Graph in Progress");
		AuditTrail.prepare();
		long begin = Calendar.getInstance().getTimeInMillis();
		long start = Calendar.getInstance().getTimeInMillis();
		long stageStart;
		FileWriter fileWriter = null;
		ZipOutputStream zos = null;
		OutputStream os = null;
		edgeRows = new ArrayList<>();
		String jgraphFolderName = ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE + ApplicationUtil.AMM_FILE_SEPERATOR + JGRAPH;
		// The label lets a failure to create the folder jump past the rest with break while
		// finally still runs.
		export: {
		try {
			File lineageFolder = new File(ApplicationUtil.getDocumentsBasePath()+ApplicationUtil.AMM_FILE_SEPERATOR + LINEAGE);
			if (lineageFolder.exists()) {
				deleteJGraphDocuments();
				deleteJGraphZip();
			}
			// If LINEAGE is missing and cannot be created, nothing is written, yet the finally
			// block still clears the in-memory graph.
			if (!lineageFolder.exists() && !lineageFolder.mkdir()) {
				logger.info("Unable to create LINEAGE folder");
			} else {
					// Temporary folder whose contents are zipped at the end
					SaferFile jgraphFolder = SaferFile.getInstance(jgraphFolderName);
					if (!jgraphFolder.mkdir()) {
						logger.info("Unable to create JGRAPH temp folder");
						break export;
					}
						// Vertex ids and labels are the text of the index values. The edge
						// attribute function runs for each written edge, appends the row to
						// edgeRows and stores its position, which ties each DOT edge to its entry
						// in links.json.
						DOTExporter<Integer, LineageMappingSpecificationRow> exporter = new DOTExporter<>(x -> x.toString(), x -> x.toString(),
								x -> x.toString(), x -> {
									Map<String, Attribute> map = new LinkedHashMap<>();
									map.put("label", DefaultAttribute.createAttribute(x.toString()));
									return map;
								}, x -> {
									Map<String, Attribute> map = new LinkedHashMap<>();
									edgeRows.add(x);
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
							// NON_EMPTY, set second, replaces NON_NULL and leaves out both null
							// values and empty values.
							nodesObjectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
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
						// Zips the whole temporary folder into JGraph.zip; the folder itself is
						// deleted in finally.
						new DocumentFiles().zipFolder(jgraphFolderName, zos);
						zos.flush();
				}
			}	catch(

			Exception e)
			{
			// A failed export deletes the zip, so no partial archive is left for importJGraph.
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
				deleteJGraphDocuments();}
				catch(IOException ioe)
				{
				logger.error("Exception in exportGraph while closing FileWriter resource" + ioe.getMessage(), ioe);
				}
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
	 * Builds the map that the graph getters forward to the master. The switch falls through from
	 * the given level upward: TABLE with names [sys, env, table] adds tableName, environmentName
	 * and systemName, and COLUMN adds columnName as well. The boolean is sent as isOverviewLineage
	 * text, and viewLevel, possibly null, is added only when viewLevelAttached is true.
	 */
	private static Map<String, Object> buildRequestParams(SMNode.SMNodeType nodeType, APIConstants.LineageType lineageType, String userProjectsList, String[] nodeNames, boolean isOverviewLineage, String viewLevel, boolean viewLevelAttached) {
		Map<String, Object> requestParams = new HashMap<>();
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
			case SYSTEM: requestParams.put("systemName", nodeNames[0]);
			default: break;
		}
		
		return requestParams;
	}

	/**
	 * Sends one request to the lineage master and returns the text of the reply's user object. The
	 * parameters become one URL-encoded JSON string, sent in the body and, except for the
	 * export-data endpoint, also as the params query parameter. The Authorization header carries
	 * the lineage token from the web context's token service. A missing master or an Unauthorized
	 * Token reply throws RestClientException. Other unsuccessful replies, and JSON, bean or
	 * encoding errors, are logged and give an empty string.
	 */
	public static String invokeMasterApi(String api, Map<String, ?> queryParamsMap, HttpMethod httpMethod) {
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
			String encodedParams = URLEncoder.encode(mapper.writeValueAsString(queryParamsMap), UTF_8_ENCODING);
			
			if(api == API_GET_IMPACT_ANALYSIS_EXPORT_DATA) {
				requestEndPointURL = UriComponentsBuilder.fromHttpUrl(apiPath.toString()).toUriString();
			}
			else {
				// build(true) marks the query as already encoded, so the URL-encoded params are
				// not encoded a second time.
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
	 * On the master, reports whether a metadata sync is running as success`true or success`false.
	 * Other nodes relay the master's reply, and a failed relay gives failure`restClientError.
	 */
	public static String getSyncStatus() {
		try {
			if (!ApplicationUtil.isLineageMasterNode()) {
				
				Map<String, String> queryParamsMap = new HashMap<>();
				return invokeMasterApi(API_GET_LINEAGE_METADATA_SYNC_STATUS, queryParamsMap, HttpMethod.GET);//Rest call
			} else {
				return "success" + DELIMITER + String.valueOf(ApplicationConstants.isLineageMetadataSyncRunning);
			}
		}catch(RestClientException e) {
			logger.error("Exception in MetadataLineageEngine - generateAndInitiateRestCall method", e);
			return "failure" + DELIMITER + "restClientError" ;
		} 
	
	}
}
