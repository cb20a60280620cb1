/*
 * Declares a helper class that holds one shared log4j logger, a project identifier set per
 * instance, and a fixed, ordered set of column names describing a mapping.
 */
package com.brivonix.mappingmanager.util;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.MappingManagerForm;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.SmartTokenizer;
import com.security.AssignmentRecord;
import com.security.MappingService;
import com.security.SubjectMappingService;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {

	/**
	 * Created once per class load and shared by every instance; it is keyed by the fully qualified
	 * class name.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	
	/**
	 * This field is public and neither static nor final, so each instance carries its own value,
	 * which callers assign directly; it stays null until they do.
	 */
	public String projectId;

	/**
	 * The nine names keep their array order, from PROJECT_NAME at index 0 to MAPPING_DESCRIPTION
	 * at index 8. Final fixes only the array reference, not its elements.
	 */
	private static final String[] mappingColumnNames = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};

	

}
