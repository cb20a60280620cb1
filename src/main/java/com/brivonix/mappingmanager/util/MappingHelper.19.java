/*
 * Declares a helper class whose only member is one shared static logger, with no methods or
 * per-instance state.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.kv.KeyValue;
import com.ads.keyvalue.KeyValueDao;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.util.ApplicationUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Java supplies a public no-argument constructor, but no instance is needed because the only
 * member is static.
 */
public class MappingHelper {

	/**
	 * The logger is named with the fully qualified class name, which Log4j matches against its
	 * configuration to choose level and output.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	
	

}
