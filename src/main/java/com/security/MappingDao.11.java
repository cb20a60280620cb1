/*
 * Declares a data-access class that holds a public mapping manager utility reference and two
 * static string-to-string maps shared by all instances, with no methods of its own.
 */
package com.security;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.mm.Mapping;
import com.ads.api.beans.mm.MappingSpecificationRow;
import com.ads.api.util.MappingManagerUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingDao {

	/**
	 * Public and not set in this class, so any holder of an instance can assign or replace it.
	 */
	public MappingManagerUtil mappingManagerUtil;

	/**
	 * Static and final, so every MappingDao instance reads and writes this single map; only the
	 * reference is fixed, not its contents.
	 */
	private static final Map<String, String> cache = new HashMap<>();
	/**
	 * Static like the first map but a separate HashMap, so keys here never collide with keys
	 * there.
	 */
	private static final Map<String, String> labelCache = new HashMap<>();

}
