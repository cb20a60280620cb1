/*
 * Holds two static, class-wide structures for lineage data: a directed multigraph of Integer
 * vertices joined by mapping-row edges, and a large fixed-size array of node slots, both shared by
 * every user of the class.
 */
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
	
	/**
	 * A pseudograph allows parallel edges and self-loops, so two mapping rows between the same
	 * pair of vertices stay separate edges. The edge class passed in is what JGraphT uses to build
	 * an edge when addEdge is called with only the two vertices.
	 */
	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph(LineageMappingSpecificationRow.class);
	
			
	/**
	 * All 3,500,000 slots are allocated when the class loads and start as null. Valid indexes run
	 * from 0 to 3,499,999, and any higher index throws ArrayIndexOutOfBoundsException.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];
	
	

		
    
    
    

	
	
	

}
