/*
 * Declares a helper class that holds one shared log4j logger for the class and one public project
 * identifier field per instance.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import com.google.common.collect.Maps;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.security.LineageGraphEngine;
import com.security.MappingService;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Sheet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will contain the All the methods which are used Mapping Manager
 * Application
 */
public class MappingHelper 
{  

	/**
	 * Being static and public, this one logger, named after the class's fully qualified name, is
	 * shared by every instance and is open to any caller.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());

	/**
	 * Public, non-final and without an initializer, so it is null on each new instance until a
	 * caller assigns it.
	 */
	public String projectId;
	

	

	

}
