/*
 * Holds a class-wide logger, a per-instance project identifier and a fixed, ordered set of nine
 * upper-case mapping column names that describe a mapping's project, subject path, name, lock
 * details, workflow status, state and description.
 */
package com.brivonix.mappingmanager.util;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.CatalogResourceRegistry;
import com.security.MappingEntry;
import com.security.MappingService;
import com.security.QueryPreviewUtil;
import com.security.ScriptExecutor;
import com.security.SystemDetailsDao;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class MappingHelper {
	/**
	 * Created once per class from the fully qualified class name, so every instance shares this
	 * logger and other classes can reach it through the public field.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	/**
	 * Public and non-final, so callers set it directly; it stays null until assigned.
	 */
	public String projectId;
	
	/**
	 * Order matters to any code that pairs these names with values by position.
	 */
	private static final String[] mappingColumnNames = {"PROJECT_NAME","SUBJECT_HIERARCHY",
		"MAP_NAME","LOCK_STATUS","LOCKED_BY","LOCKED_DATE","WORKFLOW_STATUS","MAPPING_STATE","MAPPING_DESCRIPTION"};

	
}
