/*
 * Declares a helper class holding a class-wide logger, a per-instance project identifier, and a
 * fixed list of nine upper-case mapping column names.
 */
package com.brivonix.mappingmanager.util;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SmartTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class MappingHelper {
	/**
	 * Static, so one logger keyed by the fully qualified class name serves every instance.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	/**
	 * Public and never assigned by the class itself, so it stays null until a caller sets it.
	 */
	public String projectId;
	/**
	 * Nine names in fixed order, from the project name through the mapping description; being
	 * static, one array is shared by every instance.
	 */
	private static final String[] mappingColumnNames = { "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME",
			"LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION" };

}
