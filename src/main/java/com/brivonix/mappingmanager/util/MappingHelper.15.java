/*
 * Holds a single Log4j logger, created once when the class loads and named after this class's
 * fully qualified name.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.util.ApplicationUtil;
import com.security.MappingEntry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {
	/**
	 * Public and static, so other code can log under this class's logger name without creating an
	 * instance.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

}
