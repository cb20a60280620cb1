/*
 * Holds shared state for mapping work: a class-wide logger, a fixed, ordered list of nine mapping
 * column names, and a per-instance project identifier that callers set directly.
 */
package com.brivonix.mappingmanager.util;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMNode;
import com.ads.api.util.SystemManagerUtil;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.security.MappingService;
import com.security.SystemDetailsDao;
import com.security.SystemEnvironmentDao;
import com.security.SystemHelper;
import com.security.PermissionChecker;
import com.security.SystemManagerService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.web.client.RestClientException;

/**
 * Declares no constructor, so the default no-argument one creates instances, each starting with a
 * null projectId.
 */
public class MappingHelper {
	/**
	 * Named by the fully qualified class name, so log4j settings for that logger name control its
	 * level and output; being static, every instance shares this one logger.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	/**
	 * Holds nine names in a fixed order; any code that reads them by index depends on that order,
	 * so inserting or reordering an entry shifts every later index.
	 */
	private static final String[] mappingColumnNames = {
			"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME",
			"LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE",
			"WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};
	/**
	 * Public and non-final, so code outside the class assigns it directly; it stays null until
	 * then, and each instance keeps its own value.
	 */
	public String projectId;
	
	/**
	 * get the mapping details
	 * 
	 * @param searchCriteriaMap
	 * @param mappingRequests
	 * @return
	 */

}
