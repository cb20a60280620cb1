/*
 * Holds a shared class logger, a fixed list of mapping column names and a per-instance project
 * identifier; no methods act on them here.
 */
package com.brivonix.mappingmanager.util;

import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.security.MappingService;
import com.security.ProjectService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingHelper {

	/**
	 * The logger's name is this class's fully qualified name.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	/**
	 * Nine names in a set order; any code reading them by index depends on that order.
	 */
	private static final String[] mappingColumnNames = { "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS",
			"LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION" };
	/**
	 * Public and never assigned here, so it is null on a new instance until a caller sets it.
	 */
	public String projectId;

}
