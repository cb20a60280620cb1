/*
 * Keeps lineage state in static fields shared by the whole class: a directed graph whose vertices
 * are integers and whose edges are mapping-specification rows, a reversed view of that graph, a
 * fixed array of node records and a map from long keys to integers.
 */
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

    /**
     * A pseudograph allows self-loops and several parallel edges between the same two vertices.
     */
    static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph(LineageMappingSpecificationRow.class);

    /**
     * This is a live view, not a copy, so edges added to lineageGraph appear here with source and
     * target swapped.
     */
    private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph(lineageGraph);

    /**
     * All 3,500,000 slots start as null; indexing at 3,500,000 or beyond throws.
     */
    static LineageNode[] nodes = new LineageNode[3500000];

    /**
     * Its Integer values share the vertex type of lineageGraph.
     */
    private static Map<Long, Integer> hashCodeIndex = new HashMap<>();

}
