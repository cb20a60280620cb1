package com.security;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.brivonix.resourcemanager.vo.UserDetails;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class LineageGraphEngine {

	/**
	 * Shared, process-wide node table indexed directly by the integer vertex ids of
	 * LineageMappingSpecificationRow, so every vertex id read below must be below 3,500,000 and
	 * already filled in; an empty slot makes the getters below throw.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];

}
