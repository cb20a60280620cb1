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

public class LineageGraphEngine {
  static final Logger logger = LogManager.getLogger(LineageGraphEngine.class);

  /**
   * The shared pseudograph allows parallel edges and self-loops. The reversed view reads through
   * to it and is never a copy.
   */
  static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph =
      new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
  private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph =
      new EdgeReversedGraph<>(lineageGraph);
  /**
   * Vertex ids are indexes into this fixed array, so every id must be below 3,500,000.
   */
  static LineageNode[] nodes = new LineageNode[3500000];
  private static Map<Long, Integer> hashCodeIndex = new HashMap<>();
  private static List<LineageMappingSpecificationRow> edgeRows = new ArrayList<>();

  public static JSONArray getColumnGraph(
      LineageType lineageType,
      String systemName,
      String env,
      String tableName,
      String columnName,
      String defaultDataSourceName,
      boolean... abridged) {
    // Callers may leave out the flag; only its first value is read and the default is the full
    // graph.
    boolean returnReducedGraph = abridged.length > 0 ? abridged[0] : false;

    // Nodes that are not the lineage master forward the request to the master and return its JSON
    // as received; only the master builds the graph locally.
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
      // The trailing empty string makes the column path five elements long, matching the form that
      // toLineageNode receives in getColumnChildGraph.
      Set<LineageMappingSpecificationRow> dataSet =
          generateGraph2(
              lineageType,
              new String[] {systemName, env, tableName, columnName, ""},
              defaultDataSourceName);
      Graph<Integer, LineageMappingSpecificationRow> m =
          returnReducedGraph
              ? buildReducedGraph(dataSet, SMNodeType.COLUMN, false)
              : buildGraph(dataSet, SMNodeType.COLUMN, false);
      return buildMappingRowsJson(m.edgeSet());
    }
  }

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
      return buildTableLineage(g.edgeSet());
    }
  }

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
      // A null target type is passed on as null, not as the text "null".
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

  private static Graph<Integer, LineageMappingSpecificationRow> buildGraph(
      Set<LineageMappingSpecificationRow> dataSet, SMNodeType type, boolean isEdgeAbridged) {
    // Abridged graphs keep every row as a separate parallel edge. Otherwise a simple graph keeps
    // one edge per pair and merges the rows onto it.
    Graph<Integer, LineageMappingSpecificationRow> g =
        isEdgeAbridged
            ? new DirectedPseudograph<>(LineageMappingSpecificationRow.class)
            : new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
    // An empty data set returns an empty graph of the chosen kind.
    if (dataSet.isEmpty()) return g;
    for (LineageMappingSpecificationRow row : dataSet) {
      Integer source = row.getSourceVertex();
      Integer target = row.getTargetVertex();

      source = toVertexOfType(source, type);
      target = toVertexOfType(target, type);
      g.addVertex(source);
      g.addVertex(target);
      // A copy is stored as the edge, so merging sequence ids into it does not change the rows in
      // the input set.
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

  private static Graph<Integer, LineageMappingSpecificationRow> buildGraphWithMetadata(
      Set<LineageMappingSpecificationRow> dataSet,
      SMNodeType type,
      boolean isEdgeAbridged,
      Set<Integer> metaDataVertices) {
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
      // Despite the set's name, it collects vertices whose nodes are not metadata nodes; those
      // keep their own id, and the rest are lifted to the given level.
      if (!sNode.isMetadataNode()) {
        metaDataVertices.add(row.getSourceVertex());
      }
      if (!tNode.isMetadataNode()) {
        metaDataVertices.add(row.getTargetVertex());
      }

      // Metadata endpoints are mapped straight to the vertex of their hash code at the given
      // level.
      source = !sNode.isMetadataNode() ? row.getSourceVertex() : getVertexId(sNode.getHashCode(type), null);
      target = !tNode.isMetadataNode() ? row.getTargetVertex() : getVertexId(tNode.getHashCode(type), null);
      g.addVertex(source);
      g.addVertex(target);
      LineageMappingSpecificationRow edgeRow = row.copy();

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
    // The graph is always simple here, so isEdgeAbridged has no effect and parallel rows are
    // always merged.
    Graph<Integer, LineageMappingSpecificationRow> g =
        new DefaultDirectedGraph<>(LineageMappingSpecificationRow.class);
    /** vertices whose nodes are not metadata nodes */
    Set<Integer> metaDataVertices = new HashSet<>();

    if (!dataSet.isEmpty()) {

      for (LineageMappingSpecificationRow row : dataSet) {
        Integer source = row.getSourceVertex();
        Integer target = row.getTargetVertex();

        LineageNode sNode = getNode(source);
        LineageNode tNode = getNode(target);
        if (!sNode.isMetadataNode()) {
          metaDataVertices.add(row.getSourceVertex());
        }
        if (!tNode.isMetadataNode()) {
          metaDataVertices.add(row.getTargetVertex());
        }

        // Non-metadata endpoints keep their raw vertex, while metadata endpoints are lifted to the
        // requested level.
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

    // This runs even when the data set is empty, in which case it is handed an empty graph and an
    // empty set.
    removeVerticesKeepingPaths(g, metaDataVertices);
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

    Graph<Integer, LineageMappingSpecificationRow> g =
        new DefaultDirectedGraph<Integer, LineageMappingSpecificationRow>(
            LineageMappingSpecificationRow.class),
        subGraph = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
    // rootNodes, parentNodes and metaDataVertices start empty, so for SYSTEM none of them is
    // filled before the switch, and edges are built only from the raw data set.
    Set<Integer> rootNodes = new HashSet<>(), parentNodes = new HashSet<>(), metaDataVertices = new HashSet<>();

    if (SMNodeType.SYSTEM != type) {
      final String defaultTgtNodeType = "DEFAULT";
      final String topNodeType = tgtNodeType != null ? tgtNodeType.toString() : defaultTgtNodeType;
      if (reducedGraph) {
        // Column graphs keep parallel edges in the subgraph, so each row stays its own edge until
        // it is merged into g.
        subGraph = buildGraphWithMetadata(dataSet, type, SMNodeType.COLUMN == type, metaDataVertices);
        // Only the default target type seeds the roots with the terminal vertices; an explicit
        // type starts from the given node alone.
        rootNodes = defaultTgtNodeType.equals(topNodeType) ? findTerminalVertices(subGraph) : new HashSet<>();
        rootNodes.add(getVertexId(rootNode.getHashCode(type), null));
        // Non-metadata vertices are taken out of the root set, so they never count as roots and
        // keep their own identity through the metaDataVertices checks below.
        rootNodes.removeAll(metaDataVertices);
      } else {
        subGraph = buildGraph(dataSet, type, SMNodeType.COLUMN == type);
        rootNodes = defaultTgtNodeType.equals(topNodeType) ? findTerminalVertices(subGraph) : new HashSet<>();
        rootNodes.add(getVertexId(rootNode.getHashCode(type), null));
      }
      // Every ancestor of a root vertex is marked as already shown, so resolveVertex can only lift
      // other endpoints to levels the root does not already occupy.
      rootNodes.forEach(rn -> addParentVertices(parentNodes, rn, type));
      // With an explicit target node type, the ancestors of every vertex at that level are also
      // marked as shown, which lets resolveVertex drop further down for those vertices.
      if (!defaultTgtNodeType.equals(topNodeType)) {
        subGraph.vertexSet().forEach(rn -> addParentVertices(parentNodes, rn, SMNodeType.getSMNodeType(topNodeType)));
      }
      // From here on the edge rows come from the subgraph, so the loops below can look up
      // endpoints with subGraph.getEdgeSource and getEdgeTarget; those lookups work only on edges
      // held by subGraph.
      dataSet = subGraph.edgeSet();
    }
    if (!dataSet.isEmpty())
      switch (type) {
        case SYSTEM:
          if (reducedGraph) {
            for (LineageMappingSpecificationRow row : dataSet) {
              LineageNode sNode = getNode(row.getSourceVertex());
              LineageNode tNode = getNode(row.getTargetVertex());
              if (!sNode.isMetadataNode()) {
                metaDataVertices.add(row.getSourceVertex());
              }
              if (!tNode.isMetadataNode()) {
                metaDataVertices.add(row.getTargetVertex());
              }

              Integer source =
                  !sNode.isMetadataNode() ? row.getSourceVertex() : toVertexOfType(row.getSourceVertex(), type);
              Integer target =
                  !tNode.isMetadataNode() ? row.getTargetVertex() : toVertexOfType(row.getTargetVertex(), type);
              g.addVertex(source);
              g.addVertex(target);
              // Here g is a simple directed graph, so a second row between the same lifted pair is
              // not added and adds no sequence id either.
              g.addEdge(source, target, row.copy());
            }
          } else {
            for (LineageMappingSpecificationRow row : dataSet) {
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
              // Endpoints come from the subgraph, so they are the already-lifted vertices, not the
              // row's raw vertex ids.
              Integer source = subGraph.getEdgeSource(row), target = subGraph.getEdgeTarget(row);

              if (rootNodes.contains(source) && rootNodes.contains(target)) {
                // both endpoints are root vertices and stay as they are
              } else if (rootNodes.contains(source) && !rootNodes.contains(target)) {
                // A non-metadata endpoint is left unchanged; only metadata endpoints are lifted to
                // an ancestor.
                target = metaDataVertices.contains(target) ? target : resolveVertex(target, parentNodes, type);
              } else if (!rootNodes.contains(source) && rootNodes.contains(target)) {
                source = metaDataVertices.contains(source) ? source : resolveVertex(source, parentNodes, type);
              } else {
                source = metaDataVertices.contains(source) ? source : resolveVertex(source, parentNodes, type);
                target = metaDataVertices.contains(target) ? target : resolveVertex(target, parentNodes, type);
              }

              g.addVertex(source);
              g.addVertex(target);
              LineageMappingSpecificationRow edgeRow = row.copy();

              // Only column graphs merge parallel rows into one edge; for other types the simple
              // graph rejects a second edge between the same pair, and that row is dropped.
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
    // Vertices that are not metadata are removed last, while the paths through them are kept, so
    // each one is gone only after every edge touching it has been placed.
    if (reducedGraph) {
      removeVerticesKeepingPaths(g, metaDataVertices);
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
    // SYSTEM has no ancestors, so it adds nothing.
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

  static LineageNode getNode(Integer hashCode) {
    // A null vertex yields a node with all fields empty, in place of an array lookup. A non-null
    // id must lie in 0..3499999 or the array access throws; an unset slot returns null.
    return (hashCode != null) ? nodes[hashCode] : new LineageNode("", "", "", "", "");
  }

  private static Integer toVertexOfType(Integer vertex, SMNodeType type) {
    LineageNode lineageNode = getNode(vertex);
    // The node's hash code for the requested level is mapped to a vertex id, so different rows in
    // the same table, for example, end up on one table vertex.
    return getVertexId(lineageNode.getHashCode(type), null);
  }

  /**
   * Returns the highest ancestor vertex (system first, then lower levels) that is not yet among
   * the ancestors, or the vertex itself when all of them are.
   */
  private static Integer resolveVertex(Integer vertex, Set<Integer> ancestors, SMNodeType targetType) {
    switch (targetType) {
      case COLUMN:
        Integer environmentVertexForColumn = toVertexOfType(vertex, SMNodeType.ENVIRONMENT);
        Integer systemVertexForColumn = toVertexOfType(vertex, SMNodeType.SYSTEM);
        Integer tableVertex = toVertexOfType(vertex, SMNodeType.TABLE);
        // Checks run top down. Given ancestors {S} for a column in S/E/T, this returns E; given
        // {S, E, T}, it returns the column vertex itself.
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
        // An environment is lifted only to its system, and only when that system is not yet an
        // ancestor.
        return ancestors.contains(systemVertexForEnvironment) ? vertex : systemVertexForEnvironment;
      case SYSTEM:
      default:
        // A system vertex has no higher level, so -1 is returned, and callers would then add -1 as
        // a vertex.
        return -1;
    }
  }
}
