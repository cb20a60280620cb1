/*
 * Holds one shared lineage graph as class-level state: a directed graph whose Integer vertices are
 * joined by mapping-specification-row edges, a reversed view of that same graph, and a large array
 * of lineage nodes. All three are static, so every caller shares one copy.
 */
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

	/**
	 * A pseudograph allows both parallel edges and self-loops, so two vertices can be linked by
	 * several rows and a vertex can map to itself.
	 */
	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph<>(
			LineageMappingSpecificationRow.class);

	/**
	 * This is a live view, not a copy, so edges added to the forward graph appear here with
	 * direction flipped. It must be declared after the forward graph, because static fields
	 * initialize in textual order.
	 */
	private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph<>(
			lineageGraph);
	
	/**
	 * All 3,500,000 slots start null and are allocated when the class loads. Any index outside 0
	 * to 3,499,999 throws ArrayIndexOutOfBoundsException.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];

	
	
	

	

	
	
	
	 

	

	

}
