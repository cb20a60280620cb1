package com.security;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.collect.Sets;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.EdgeReversedGraph;
import org.jgrapht.io.DOTImporter;

public class LineageGraphEngine {

    static final Logger logger = LogManager.getLogger(LineageGraphEngine.class);

    static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph(LineageMappingSpecificationRow.class);

    private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph(lineageGraph);

    static LineageNode[] nodes = new LineageNode[3500000];

    private static Map<Long, Integer> hashCodeIndex = new HashMap<>();

    private static List<LineageMappingSpecificationRow> edgeRows = new ArrayList<>();

    /**
     * This function is to import JGraph from generated zip and dot file to the new
     * in memory structure
     */
    public static void importJGraph() {
        long importJGraphStartTime = Calendar.getInstance().getTimeInMillis();
        logger.info("Lineage JGraph importing is in progress...");
        ApplicationConstants.isLineageGraphSyncRunning = true;
        try {
            String jGraphZipPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE" + ApplicationUtil.AMM_FILE_SEPERATOR
                    + "JGraph.zip";
            if (Files.exists(Paths.get(jGraphZipPath))) {
                String jgraphDocumentsPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                        + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH";

                File jgraphDocumentsFolder = SaferFile.getInstance(jgraphDocumentsPath);
                // Clearing the folder first keeps stale files from an earlier unzip from being
                // read if the new archive lacks one of them.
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

                SimpleModule linksArray = new SimpleModule("JGraphLinksArray");
                linksArray.addDeserializer(LineageMappingSpecificationRow.class, new LineageLinkDeserializer());
                mapper.registerModule(linksArray);

                ObjectReader reader = mapper.readerForListOf(LineageMappingSpecificationRow.class);
                edgeRows = reader.readValue(new File(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "LINEAGE" + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "links.json"));

                logger.info(String.format("Time taken to importLineageLinksList %s ms",
                        Calendar.getInstance().getTimeInMillis() - importLineageLinksListStartTime));

                DOTImporter<Integer, LineageMappingSpecificationRow> importer = new DOTImporter<>(
                        (id, attributes) -> {
                            // DOT vertex ids are used directly as Integer vertices, so they must
                            // be numeric; they are expected to match positions in nodes.
                            return Integer.valueOf(id);
                        },
                        (from, to, label, attributes) -> {
                            Object index = attributes.get("index");
                            // Each DOT edge carries an "index" attribute that is a position in
                            // edgeRows, so links.json must be read before graph.dot is imported; a
                            // missing or out-of-range index throws and the whole import is reset.
                            return edgeRows.get(Integer.parseInt(String.valueOf(index)));
                        });

                try (FileReader graphDotReader = new FileReader(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR
                        + "LINEAGE" + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "graph.dot")) {
                    // A new graph is created so edges from an earlier load are not mixed with the
                    // imported ones; reversedGraph still points at the old graph until it is
                    // rebuilt below.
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

                        // The array is sized to the file's node count here, so the 3,500,000 floor
                        // computed on the line above is discarded; any code writing past
                        // importedNodes.length will fail.
                        nodes = Arrays.copyOf(importedNodes, importedNodes.length);

                        logger.info(String.format("Time taken to deSerializeNodesArray: %s ms",
                                Calendar.getInstance().getTimeInMillis() - deSerializeNodesArrayStartTime));


                        //Deserialize HashCodeIndex
                        ObjectMapper hashCodeMapper = new ObjectMapper();

                        if (!Files.exists(Paths.get(ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "LINEAGE"
                                + ApplicationUtil.AMM_FILE_SEPERATOR + "JGRAPH" + ApplicationUtil.AMM_FILE_SEPERATOR + "map.json"))) {
                            throw new Exception("Lineage Nodes HashCodes file is not found");
                        }

                        // map.json maps a node hash code to its position in nodes; the file is
                        // read fully into memory as a string before parsing.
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
                    // EdgeReversedGraph is a view over one graph instance, so it must be rebuilt
                    // whenever lineageGraph is replaced or it keeps showing the old graph.
                    reversedGraph = new EdgeReversedGraph(lineageGraph);
                    // edgeRows is only needed while the importer resolves edge indices; the graph
                    // now holds the row objects, so the list is dropped to free memory.
                    edgeRows = new ArrayList<>();
                }
            } else {
                logger.info("Jgraph zip file not found.");
            }
            logger.info(String.format("Time taken to Import JGraph: %s ms",
                    Calendar.getInstance().getTimeInMillis() - importJGraphStartTime));
        } catch (Exception e) {
            // Any failure, including a missing graph.dot, links.json, nodes.json or map.json,
            // leaves the engine reset rather than half-loaded.
            resetGraph();
            logger.error("Exception in importJGraph:" + e.getMessage(), e);
        } finally {
            ApplicationConstants.isLineageGraphSyncRunning = false;
            // The unzipped folder and the zip are removed on success and on failure alike, so each
            // archive is imported at most once and a later call without a new zip only logs that
            // none was found.
            deleteJGraphDocuments();
            deleteJGraphZip();
        }
    }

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

    public static void loadGraph2() {
        // The database load runs only when no graph is in memory or it has no edges, so a
        // successful importJGraph makes this a no-op.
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
                    // The value -10 is the Oracle driver's cursor type code; the procedure returns
                    // its rows through this out parameter instead of a plain query result.
                    callableStatement.registerOutParameter(1, -10);
                    callableStatement.setFetchSize(1000);
                    callableStatement.execute();
                    resultSet = (ResultSet) callableStatement.getObject(1);
                } else {
                    prepareStatement = SqlQueryLoader.prepareStatement(connection, sqlId);
                    prepareStatement.setFetchSize(1000);
                    resultSet = prepareStatement.executeQuery();
                }

                // Rows are added to the current lineageGraph, and the reversed view is rebuilt
                // afterwards so it reflects the filled graph.
                fillGraph2(resultSet);
                reversedGraph = new EdgeReversedGraph(lineageGraph);
                logger.info("Lineage Graph loading ended.");
                logger.info("Lineage Graph loading time: {} ms", Calendar.getInstance().getTimeInMillis() - loadGraphStartTime);
            } catch (Exception e) {
                logger.error("Exception occured in method: loadGraph()", e);
            } finally {
                // The flag is cleared even if loading fails, so callers waiting on it are not
                // blocked forever.
                ApplicationConstants.isLineageGraphSyncRunning = false;
                ADSConnectionPool.release(resultSet, prepareStatement, connection);
                ADSConnectionPool.release(callableStatement);
            }
        }
    }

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
                // The entity UID identifies the table when present; otherwise the table name is
                // used, so two tables with the same name and no UID become one node.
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

                // System, environment and table nodes are indexed as well as the column, so each
                // level of the hierarchy gets its own entry keyed by its hash code; only the
                // column index becomes a graph vertex.
                nodeIndex(sourceLineageNode.getSystemHashCode(), sourceLineageNode.reduceNodeTo(SMNode.SMNodeType.SYSTEM));
                nodeIndex(sourceLineageNode.getEnvironmentHashCode(), sourceLineageNode.reduceNodeTo(SMNode.SMNodeType.ENVIRONMENT));
                nodeIndex(sourceLineageNode.getTableHashCode(), sourceLineageNode.reduceNodeTo(SMNode.SMNodeType.TABLE));
                integerSource = nodeIndex(sourceLineageNode.getColumnHashCode(), sourceLineageNode);
                // The metadata flag is set on the stored node returned by the index, so for a
                // column seen before the latest row's value wins.
                getNode(integerSource).setMetadataNode(resultSet.getBoolean("SRC_EXIST"));

                nodeIndex(targetLineageNode.getSystemHashCode(), targetLineageNode.reduceNodeTo(SMNode.SMNodeType.SYSTEM));
                nodeIndex(targetLineageNode.getEnvironmentHashCode(), targetLineageNode.reduceNodeTo(SMNode.SMNodeType.ENVIRONMENT));
                nodeIndex(targetLineageNode.getTableHashCode(), targetLineageNode.reduceNodeTo(SMNode.SMNodeType.TABLE));
                integerTarget = nodeIndex(targetLineageNode.getColumnHashCode(), targetLineageNode);
                getNode(integerTarget).setMetadataNode(resultSet.getBoolean("TGT_EXIST"));

                lineageGraph.addVertex(integerSource);
                lineageGraph.addVertex(integerTarget);
                // DirectedPseudograph accepts parallel edges and self-loops, so every row adds its
                // own edge even between the same two columns.
                lineageGraph.addEdge(integerSource, integerTarget, lmsr);

                // count goes 1..1000 and is folded into totalCount on the next row, so totalCount
                // + count is the number of rows read; for 2,500 rows that is 2,000 + 500.
                if (count == 1000) {
                    totalCount += count;
                    count = 0;
                }
                count++;
            }
            logger.info("Loaded Total: {}", totalCount + count);
        } catch (SQLException e) {
            // A SQL error stops reading but keeps the edges already added, so the graph can be
            // partly loaded.
            logger.error("Exception occured in method: fillGraph()", e);
        } finally {
            ADSConnectionPool.release(resultSet);
        }
    }

    private static LineageMappingSpecificationRow buildLineageMappingSpecificationRow2(ResultSet resultSet) {
        LineageMappingSpecificationRow lineageMSRow = new LineageMappingSpecificationRow();
        try {
            lineageMSRow.setProjectId(resultSet.getInt("PROJ_ID"));
            lineageMSRow.setMappingId(resultSet.getInt("MAP_ID"));
            lineageMSRow.setMappingSequenceId(resultSet.getInt("MAP_SEQ_ID"));
            // A mapping counts as having a transformation when any of the business rule, lookup
            // condition or extended rule is non-empty.
            lineageMSRow.setTransformationExists(!ApplicationUtil.isNullOrEmpty(resultSet.getString("BUSINESS_RULE"))
                    || !ApplicationUtil.isNullOrEmpty(resultSet.getString("TRNSF_LOOKUP_CONDITION"))
                    || !ApplicationUtil.isNullOrEmpty(resultSet.getString("EXTENDED_BUS_RULE")));
            // Null entity types are stored as "" so later comparisons need no null checks.
            lineageMSRow.setSourceEnvBusEntityType(Objects.isNull(resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE"))
                    ? "" : resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE"));
            lineageMSRow.setTargetEnvBusEntityType(Objects.isNull(resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE"))
                    ? "" : resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE"));
            lineageMSRow.setSourceTableBusEntityType(Objects.isNull(resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE"))
                    ? "" : resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE"));
            lineageMSRow.setTargetTableBusEntityType(Objects.isNull(resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE"))
                    ? "" : resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE"));
        } catch (SQLException e) {
            // On an SQL error the row is still returned with whatever fields were set, and the
            // edge is added anyway.
            logger.error("Exception occured in method: buildLineageMappingSpecificationRow()", e);
        }
        return lineageMSRow;
    }

    private static String toTrimmedUpperCase(String value) {
        return value != null ? value.trim().toUpperCase() : "";
    }

    private static String toNormalizedPath(String value) {
        // Dots become slashes after upper-casing, so "a.b" and "A/B" normalise to the same path
        // "A/B"; null gives "".
        return value != null ? value.trim().toUpperCase().replaceAll("\\.", "/") : "";
    }

    private static Set toLinkedSet(Iterator<LineageNode> iterator) {
        Set nodes = new LinkedHashSet();

        while (iterator.hasNext()) {
            nodes.add(iterator.next());
        }

        return nodes;
    }

    private static Set<Integer> parseIntegerSet(String value) {
        // Duplicates are dropped and first-seen order kept; a blank or non-numeric token throws
        // NumberFormatException, and a null value throws before splitting.
        Set out = Sets.newLinkedHashSetWithExpectedSize(value.split(",").length);

        for (String token : value.split(",")) {
            out.add(Integer.valueOf(token));
        }

        return out;
    }
}
