/*
 * Holds the lineage graph state as static fields, shared by every user of the class in the same
 * class loader. Integer vertices are joined by mapping-row edges, and a reversed view reads the
 * same graph backward. A fixed-size node array, a map from long keys to integers and a list of
 * edge rows sit alongside it.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMNode;
import com.quarazo.jgrapht.beans.LineageMappingSpecificationRow;
import com.quarazo.jgrapht.beans.LineageNode;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.raldaro.authtokens.service.AuthenticationTokenService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.zip.ZipOutputStream;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jgrapht.Graph;
import org.jgrapht.graph.DirectedPseudograph;
import org.jgrapht.graph.EdgeReversedGraph;
import org.jgrapht.io.Attribute;
import org.jgrapht.io.DOTExporter;
import org.jgrapht.io.DefaultAttribute;
import org.springframework.beans.BeansException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.util.UriComponentsBuilder;

@SuppressWarnings("unchecked")
public class LineageGraphEngine {

	/**
	 * A pseudograph keeps self-loops and parallel edges, so two rows linking the same vertex pair
	 * both stay as separate edges.
	 */
	static DirectedPseudograph<Integer, LineageMappingSpecificationRow>  lineageGraph = new DirectedPseudograph<>(LineageMappingSpecificationRow.class);
	/**
	 * This is a live view over lineageGraph, not a copy, so later additions show up here with
	 * their direction flipped; it must be declared after lineageGraph, or it would be handed null
	 * during static initialization.
	 */
	private static org.jgrapht.Graph<Integer, LineageMappingSpecificationRow> reversedGraph = new EdgeReversedGraph<>(lineageGraph);
	/**
	 * All entries start null, and only indexes 0 to 3,499,999 are valid; anything higher throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static LineageNode[] nodes = new LineageNode[3500000];
	/**
	 * Keys are boxed Longs, so a lookup with an Integer never matches, even for the same number.
	 */
	private static Map<Long, Integer> hashCodeIndex = new HashMap<>();
	/**
	 * Keeps insertion order and allows duplicates; not synchronized.
	 */
	private static List<LineageMappingSpecificationRow> edgeRows = new ArrayList<>();
	
	
	
	
	
	
}
