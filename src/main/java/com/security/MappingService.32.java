/*
 * Declares a class that holds a per-instance initialization flag and a shared, fixed list of three
 * target-table column names.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingService
{
	
	
	/**
	 * Starts false for each new instance and is not static, so every MappingService keeps its own
	 * value.
	 */
	private boolean	initialized =	false;
	
	
	/**
	 * One array is shared by all instances; final fixes only the reference, so its three elements
	 * can still be reassigned.
	 */
	private static final String[]	targetTableColumns	= new String[] { "tgt_table_name", "tgt_system_environment_name", "tgt_system_name"					};
	

	
	
	
	
	
}
