/*
 * Holds process-wide lineage state in static fields: one directed graph of integer vertices joined
 * by mapping rows, a reversed view of it, and a large node array.
 */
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

	/**
	 * A pseudograph, so it accepts self-loops and several edges between the same two vertices.
	 */
	static DirectedPseudograph<Integer, LineageMappingSpecificationRow> lineageGraph = new DirectedPseudograph<Integer, LineageMappingSpecificationRow>(
			LineageMappingSpecificationRow.class);
	/**
	 * A live view over lineageGraph, not a copy, so it must be declared after it; following its
	 * edges walks lineage backward.
	 */
	private static Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph<Integer, LineageMappingSpecificationRow>(
			lineageGraph);
	/**
	 * Fixed at 3,500,000 slots, all null at first; any index outside 0 to 3,499,999 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];

	/********************
	 * GRID PAGINATION
	 ********************/

	

}
