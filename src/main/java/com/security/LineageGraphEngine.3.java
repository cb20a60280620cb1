/*
 * Holds state shared across the class: a logger and a large fixed-size static array of lineage
 * node slots.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedPseudograph;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineageGraphEngine {

	/**
	 * Shared by every instance and keyed to this class's name for log configuration.
	 */
	final static Logger logger = LogManager.getLogger(LineageGraphEngine.class);

	/**
	 * Allocated once at class initialization. Every slot starts null, valid indexes run from 0 to
	 * 3499999, and the array is shared by all instances and threads.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];

}
