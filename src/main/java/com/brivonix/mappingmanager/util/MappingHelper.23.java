/*
 * Declares a class whose one member is a public static Log4j logger.
 */
package com.brivonix.mappingmanager.util;
import com.brivonix.util.ApplicationUtil;
import com.security.MappingEntry;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {

	/**
	 * Named by the fully qualified class name, so Log4j settings for that name govern its output.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	}
