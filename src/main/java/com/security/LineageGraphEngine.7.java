/*
 * Keeps one class-level lineage graph, with Integer vertices and LineageMappingSpecificationRow
 * edges, and a static map from Long keys to Integer values; both start empty and are shared by
 * every user of the class.
 */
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

	/**
	 * A DirectedPseudograph permits self-loops and parallel edges, so several rows between the
	 * same two vertices, or from a vertex to itself, can all be stored.
	 */
	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
	/**
	 * Values are Integers, the same type as the graph's vertices.
	 */
	private static Map<Long, Integer> hashCodeIndex = new HashMap<>();

}
