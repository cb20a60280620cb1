package com.brivonix.mappingmanager.util;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.security.MappingService;
import com.security.MappingLineageDao;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.collaboration.chat.ChatHelper;
import com.ads.forms.MappingManagerForm;
import com.ads.keyvalue.KeyValueDao;
import com.cs.cmm.common.vo.Project;
import com.quarazo.discoverassets.vo.Subject;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MessageVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.mappingmanager.vo.TransformationVo;
import com.brivonix.resourcemanager.dao.LoginDao;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.brivonix.util.SaferFile;
import com.security.AssetDataLoader;
import com.security.AssignmentRecord;
import com.security.SubjectService;
import com.security.WorkflowNodeService;
import com.security.WorkflowStatusService;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.raldaro.xml.mm.ActualLevelOfEffort;
import com.raldaro.xml.mm.LevelOfEffort;
import com.raldaro.xml.mm.Mapping;
import com.raldaro.xml.mm.MappingDetails;
import com.raldaro.xml.mm.Overview;
import com.raldaro.xml.mm.PlannedLevelOfEffort;
import com.raldaro.xml.mm.SourceExtractSql;
import com.raldaro.xml.mm.TargetUpdateStrategy;
import com.raldaro.xml.mm.TestingNotes;
import com.security.AuditTrail;
import com.security.KeyValueManager;
import com.security.SpecificationEntry;
import com.security.MapUsersForm;
import com.security.DashboardDao;
import java.util.Comparator;
import lombok.SneakyThrows;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.CryptoLibrary;
import com.brivonix.InformaticaJAXB.MappingSpecificationListVoInformatica;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.raldaro.events.EventsManager;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.Document;
import com.raldaro.xml.mm.Log;
import com.raldaro.xml.mm.MappingApprover;
import com.raldaro.xml.mm.MappingDesigner;
import com.raldaro.xml.mm.MappingETLDeveloper;
import com.raldaro.xml.mm.MappingTester;
import com.security.EventFilterBuilder;
import java.util.Properties;
import com.ads.mm.etl.xml.mapping.MMDBColumn;
import com.ads.mm.etl.xml.mapping.MMDBTable;
import com.ads.mm.etl.xml.mapping.MMMapping;
import com.ads.mm.etl.xml.mapping.MMMappingUtil;
import com.quarazo.util.TextUtil;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationConstants;
import com.security.CodeAutomationTemplateDao;
import com.security.DocumentFiles;
import com.security.ProjectXmlParser;
import com.security.ScriptExecutor;
import com.security.XmlExportFlags;
import com.security.XmlExportInfo;
import com.security.XmlSectionWriter;
import jakarta.servlet.http.HttpSession;
import java.io.BufferedOutputStream;
import java.nio.file.StandardOpenOption;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.zip.ZipOutputStream;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import com.brivonix.mappingmanager.vo.MappingChangedLogVo;
import com.brivonix.util.SmartTokenizer;
import java.util.Arrays;
import java.util.Set;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.util.ApplicationSettingsVO;
import java.util.Iterator;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.util.CellRangeAddressList;
import com.brivonix.util.ComboUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.security.TestCaseService;
import com.security.TagService2;
import java.util.LinkedHashMap;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;
import com.ads.api.beans.email.EmailContext;
import com.brivonix.mappingmanager.vo.MappingMailNotificationVO;
import com.brivonix.resourcemanager.util.ProjectHelper;
import com.brivonix.resourcemanager.vo.UserVo;
import java.sql.Connection;
import com.ads.xpath.db.XDBColumn;
import com.ads.xpath.db.XDBTable;
import com.brivonix.mappingmanager.vo.MappingsCopyVo;
import com.brivonix.mappingmanager.vo.MappingsDeleteVo;
import com.security.SubjectMappingService;
import java.util.Collections;
import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.lang3.StringEscapeUtils;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.util.StringTokenizer;
import com.brivonix.resourcemanager.dao.UserDao;
import com.ads.mm.etl.xml.mapping.MMDBEnvironment;
import com.ads.mm.etl.xml.mapping.MMDBSystem;
import com.ads.mm.etl.xml.mapping.MMMappingInfo;
import com.ads.mm.etl.xml.mapping.MMMappingTransformation;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.security.CatalogResourceRegistry;
import com.security.MappingEntry;
import com.security.QueryPreviewUtil;
import com.security.SystemDetailsDao;
import java.util.LinkedList;
import org.apache.commons.collections4.CollectionUtils;
import com.security.ProjectService;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import com.ads.mm.etl.xml.mapping.MMMappingTransformationMap;
import com.ads.mm.etl.xml.mapping.MMSystemMap;
import java.text.SimpleDateFormat;
import com.google.common.collect.Maps;
import com.security.LineageGraphEngine;
import com.ads.api.beans.common.APIConstants;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMNode;
import com.ads.api.util.SystemManagerUtil;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemVO;
import com.brivonix.systemmanager.vo.TablesVo;
import com.security.SystemEnvironmentDao;
import com.security.SystemHelper;
import com.security.PermissionChecker;
import com.security.SystemManagerService;
import java.util.Optional;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.springframework.web.client.RestClientException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import jakarta.servlet.http.HttpServletRequest;

/**
 * Static helpers wrap MappingSpecDao and MappingService calls. Their checked DaoException becomes
 * a null or false return, so no checked exception reaches callers. Only loadMappingRows is an
 * instance method.
 */
public class MappingHelper {
	/**
	 * This logger is public and static, so it is shared by every instance and is reachable from
	 * outside the class.
	 */
	public static final Logger logger = LogManager.getLogger(MappingHelper.class.getName());
	/**
	 * Neither constructor sets projectId, so it stays null until assigned directly.
	 */
	public String projectId;
	public UserDetails userDetails;
	
	/**
	 * Each header constant is a single comma-separated list, so no column name may contain a
	 * comma. This set has USER_DEFINED1 to USER_DEFINED10 and has no SRC_PRIMARY_KEY_FLAG or audit
	 * columns.
	 */
	public static final String HEADERS_STRING = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN";
	/**
	 * This extends the list above with USER_DEFINED11 to USER_DEFINED50, SRC_PRIMARY_KEY_FLAG
	 * (placed right after SRC_NATURAL_KEY_FLAG), and audit, class, alias, type, entity and
	 * business-entity columns. The two lists are not interchangeable by position.
	 */
	public static final String EXCEL_HEADERS_STRING = "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE";
	public static final String SOURCE_EXTRACT_EXCEL_HEADER = "SQL_QUERY,SQL_DESCRIPTIION";
	/**
	 * This starts with MAP_NAME, and SRC_PRIMARY_KEY_FLAG sits after TGT_BUSINESS_KEY_FLAG rather
	 * than after SRC_NATURAL_KEY_FLAG. Every later column is therefore shifted relative to
	 * EXCEL_HEADERS_STRING.
	 */
	public static final String HEADERS_STRING_LEGACYMAPS = "MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE";
	public static final String SYSTEM_ENV_TEMPLATE_HEADER_STRING = "TABLE_NAME,TABLE_DEF,TABLE_SDI_FLAG,TABLE_SDI_DESCRIPTION,TABLE_SDI_CLASSIFICATION,TABLE_COMMENTS,LOGICAL_TABLE_NAME,COLUMN_NAME,COL_DEF,LOGICAL_COLUMN_NAME,COL_DATATYPE,COL_DATA_DOMAIN,COL_LENGTH,COL_PRECISION,COL_DB_DEFAULT_VALUE,COL_ETL_DEFAULT_VALUE,COL_IDENTITY_FLAG,COL_NULLABLE_FLAG,MIN_VALUE,MAX_VALUE,PERCENT_NULL_VALUE,COL_SCALE,PRIMARY_KEY_FLAG,NATURAL_KEY_FLAG,FOREIGN_KEY_FLAG,FK_TABLE_NAME,FK_COLUMN_NAME,SDI_FLAG,SDI_CLASSIFICATION,SDI_DESCRIPTION,COLUMN_COMMENTS,TABLE_USER_DEFINITION1,TABLE_USER_DEFINITION2,TABLE_USER_DEFINITION3,TABLE_USER_DEFINITION4,TABLE_USER_DEFINITION5,TABLE_USER_DEFINITION6,TABLE_USER_DEFINITION7,TABLE_USER_DEFINITION8,TABLE_USER_DEFINITION9,TABLE_USER_DEFINITION10,TABLE_USED_IN_GAP_ANALYTSIS,COLUMN_USER_DEFINITION1,COLUMN_USER_DEFINITION2,COLUMN_USER_DEFINITION3,COLUMN_USER_DEFINITION4,COLUMN_USER_DEFINITION5,COLUMN_USER_DEFINITION6,COLUMN_USER_DEFINITION7,COLUMN_USER_DEFINITION8,COLUMN_USER_DEFINITION9,COLUMN_USER_DEFINITION10,COLUMN_USED_IN_GAP_ANALYSIS,FILE_TYPE,FILE_LOCATION,FILE_STARTING_POSITION,TABLE_CLASS,TABLE_ALIAS,COLUMN_CLASS,COLUMN_ALIAS,BUSINESS_KEY_FLAG,INSERT_ORDER,BUSINESS_ENTITY_TYPE";
	/**
	 * Here SRC_PRIMARY_KEY_FLAG follows SRC_COLUMN_IDENTITY_FLAG, TGT_XPATH comes before
	 * SRC_XPATH, and ROW_ORDER comes after them. The list ends at TGT_BUSINESS_KEY_FLAG with no
	 * table-type or entity columns. Keep this order if the column order elsewhere is expected to
	 * match it.
	 */
	public static final String HEADERS_STRING_FOR_TEMPLATE = "MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,TGT_XPATH,SRC_XPATH,ROW_ORDER,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG";
	
	public static final String TESTING_NOTES_EXCEL_HEADER = "TESTING_DISPOSITION,TESTING_NOTES";
	public static final String TARGET_UPDATE_STRATEGY_EXCEL_HEADER = "TARGET_UPDATE_STRATEGY,TARGET_UPDATE_STRATEGY_DESCRIPTION";
	/**
	 * Two entries here contain spaces ("STATE NAME", "SUB STATE NAME"). Splitting on commas keeps
	 * those spaces inside the name.
	 */
	public static final String MAP_SPEC_OVERVIEW_EXCEL_HEADER = "SPECIFICATION_NAME,MAP_SPECIFICATION_VERSION,VERSION_LABEL,STATE NAME,SUB STATE NAME,JOB_NAME_XREF,MAPPING_DESCRIPTION,CREATED_BY,CREATED_DATE_TIME,MODIFIED_BY,MODIFIED_DATE_TIME";
	/**
	 * "ASSIGNED TO" also keeps its space when the string is split on commas.
	 */
	public static final String ASSIGNMENTS_EXCEL_HEADER = "ASSIGNED TO,STATUS";
	public static final String LEVEL_OF_EFFORT_EXCEL_HEADER = "PLANNED_LEVEL_OF_EFFORT,ACTUAL_LEVEL_OF_EFFORT";
	public static final String USER_DEFINED_EXCEL_HEADER = "USER_DEFINED_NOTES1,USER_DEFINED_NOTES2,USER_DEFINED_NOTES3,USER_DEFINED_NOTES4,USER_DEFINED_NOTES5";
	public static final String EXTENDED_PROPERTIES_HEADER = "KEY,VALUE";
	/**
	 * Nine column names for a mapping list, kept private to this class.
	 */
	private static final String[] MAPPING_LIST_COLUMNS = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
			"LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};
	
	public MappingHelper() {}
	
	/**
	 * Only userDetails is set here. projectId is still left null.
	 */
	public MappingHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}
	
	/**
	 * The DAO is created fresh on every call. A DaoException is logged and turned into null, so
	 * callers must check for null before using the result.
	 */
	public static MappingVo getMapSpecByName(String mappingName,String projName) {
		MappingSpecDao mappingDao = new MappingSpecDao();
		MappingVo mappingVo = null;
		try {
			mappingVo = mappingDao.getMapSpecName(mappingName,projName);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
		return mappingVo;
	}
	
	
	
	/**
	 * A DaoException gives null and is not logged.
	 */
	public static String getSpecContent(String specName) {
		new MappingService();
		try {
			return MappingService.getProjName(specName);
		} catch (DaoException e) {
			return null;
		}
	}
	
	/**
	 * The exporting flag is passed straight to fetchMapByName. A DaoException is logged and null
	 * is returned.
	 */
	public static List getMapByName(String projId,String mapId,boolean exporting) {
		MappingService ms = new MappingService();
		List list = null;
		try {
			list = ms.getMapByProjIdMapId(projId, mapId, exporting);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
		return list;
	}
	
	// itemsPerPage of -1 loads every row
	public final List loadMappingRows(String specName,String projectName,int itemsPerPage,int pageNum) {
		List list = null;
		MappingService ms = new MappingService();
		try {
			// Only exactly -1 takes the load-everything path. Zero or any other negative page size
			// still goes to the paged query.
			if(itemsPerPage == -1) {
				list = ms.getMapByProjIdMapId(specName, projectName, false);
			}
			else
				list = ms.getMapByProjIdMapIdForPage(specName, projectName, itemsPerPage, pageNum);
		} catch (DaoException e) {
			// Unlike the other lookups here, a failed row load is logged at fatal level. The
			// method then returns null without calling toSpecRows.
			logger.fatal(e.getMessage());
			return null;
		}
		// Both branches feed the same conversion, so the page size and page number (including -1)
		// are passed on unchanged to toSpecRows.
		return toSpecRows(list,itemsPerPage,pageNum,specName,projectName);
	}
	
	
	/**
	 * This catches every Exception, runtime ones included, and returns null without logging. Any
	 * failure therefore looks the same to the caller.
	 */
	public static List getSpecList(String projectName,String direction) {
		new MappingService();
		try {
			return MappingService.getMappingTargets(projectName,direction);
		} catch (Exception e) {
			return null;
		}
		
	}
	
	



    /**
     * Column names that are displayed in Mapping Grid
     */
    private final static String[] mappingColumnNames = {
            "PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
            "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"
    };

    /**
     * Converts list of (internal) Mapping spec objects into (external) grid format.
     * It manipulates the rowNumber based on the page number and size.
     *
     */
    static List<List<String>> toSpecRows(List mappingSpecList, int pageNumber, int pageSize, String orderBy, String order) {
        String pageStr = pageNumber + "";
        List<List<String>> rows = new ArrayList<>(mappingSpecList.size());
        int formula = 0;

        // A negative page number, such as -1, asks for the last page. Row numbering then starts
        // after the full row count rounded down to a page boundary: 57 rows with a page size of 10
        // gives 57 - 7 = 50, so rows are numbered 51 onward. A page size of zero skips the
        // rounding and uses the count as it stands.
        if (pageStr.contains("-") || pageNumber == -1) {
            MappingService mappingDao = new MappingService();
            try {
                formula = MappingService.getSpecificationsCount(orderBy, order);
                // start of the last page
                formula -= (pageSize == 0 ? 0 : formula % pageSize);
            } catch (DaoException e) {
                // If counting fails, formula stays 0 and the rows fall back to numbering from
                // pageNumber * pageSize + 1.
                logger.error(e.getMessage());
            }
        }

        for (int i = 0; i < mappingSpecList.size(); i++) {

            // The first row on the page gets the number pageNumber * pageSize + 1. For page 2 with
            // a page size of 25, the first row is 51.
            int startingNumber = (pageNumber * pageSize) + 1;
            // The initial capacity is only a sizing hint. Each row actually gets two leading cells
            // plus one cell per getter below.
            List<String> line = new ArrayList<>(102);
            MappingSpecificationVo spec = (MappingSpecificationVo) mappingSpecList.get(i);
            // Column 0 is left blank for the grid's check-status cell, and column 1 holds the
            // running row number. The spec fields follow in a fixed order, so the grid's column
            // layout depends on this add order.
            line.add(""); //check status
            // A formula of 0 means either the page number was not negative or the last page starts
            // at row 0. Both cases number rows as startingNumber + i, which for pageNumber -1
            // gives 1 - pageSize + i.
            if (formula != 0) {
                line.add(formula + i + 1 + "");
            } else {
                line.add((startingNumber + i) + "");
            }

            line.add(spec.getTgtSystemName());
            line.add(spec.getTgtEnvName());
            line.add(spec.getTargetTable());
            line.add(spec.getTargetColumn());
            line.add(spec.getTgtColDataType());
            line.add(spec.getTgtColLength());
            line.add(spec.getTgtColPrecision());
            line.add(spec.getTgtColScale());
            line.add(spec.getTgtColNullableFlag());
            line.add(spec.getTgtColETLDefaultValue());
            line.add(spec.getTgtColDef());
            line.add(spec.getTgtColComments());
            line.add(spec.getTgtNaturalKeyFlag());
            line.add(spec.getTgtPrimaryKeyFlag());
            line.add(spec.getTgtSdiFlag());
            line.add(spec.getTgtSdiDesc());
            line.add(spec.getBusinessRule());
            line.add(spec.getExtnBusRuleTrans());
            line.add(spec.getLookUpColumn());
            line.add(spec.getLookUp());
            line.add(spec.getTrnsfLookupCondition());
            line.add(spec.getSrcSystemName());
            line.add(spec.getSrcEnvName());
            line.add(spec.getSourceTable());
            line.add(spec.getSourceColumn());
            line.add(spec.getSrcColDataType());
            line.add(spec.getSrcColLength());
            line.add(spec.getSrcColPrecision());
            line.add(spec.getSrcColScale());
            line.add(spec.getSrcColDBDefaultValue());
            line.add(spec.getSrcColDef());
            line.add(spec.getSrcColComments());
            line.add(spec.getSrcColIdentityFlag());
            line.add(spec.getSrcColNullableFlag());
            line.add(spec.getSrcPercentNullValue());
            line.add(spec.getSrcNaturalKeyFlag());
            line.add(spec.getSrcSdiFlag());
            line.add(spec.getSrcSdiDesc());
            line.add(spec.getSrcMinValue());
            line.add(spec.getSrcMaxValue());
            line.add(spec.getMapCompleteFlag());
            line.add(spec.getLastModifiedBY());
            line.add(spec.getLastModifiedDateTime());
            line.add(spec.getCreatedBy());
            line.add(spec.getCreatedDate());
            line.add(spec.getMapSequenceId());
            line.add(spec.getUserDefin1());
            line.add(spec.getUserDefin2());
            line.add(spec.getUserDefin3());
            line.add(spec.getUserDefin4());
            line.add(spec.getUserDefin5());
            line.add(spec.getUserDefin6());
            line.add(spec.getUserDefin7());
            line.add(spec.getUserDefin8());
            line.add(spec.getUserDefin9());
            line.add(spec.getUserDefin10());
            line.add(spec.getMapSpecRowComments());
            rows.add(line);

        }

        return rows;
    }

    /**
     * Returns null when the lookup throws a DaoException. The error is only logged.
     */
    public static List getMappingList(String orderBy, String order, String restrictToProjectId) {
        List mappingList = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingList = mappingDao.getMapByProjIdMapIdTabName(orderBy, order, restrictToProjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingList;
    }

    /**
     * On DaoException this returns an empty MessageVo rather than null, so callers cannot tell a
     * failure from an empty result by the return value.
     */
    public static MessageVo uploadMappings(ArrayList<Hashtable<String, String>> records, String orderBy, String order, String restrictToProjectId, Hashtable<String, String> existingMappingRows) {
        MappingService mappingDao = new MappingService();
        MessageVo responseVo = new MessageVo();
        try {
            responseVo = mappingDao.insertMapSpecs(records, orderBy, order, restrictToProjectId, existingMappingRows);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return responseVo;
    }

    public static MessageVo uploadMappings(ArrayList<Hashtable<String, String>> recordList, String orderBy, String order, String restrictToProjectId) {
        MappingService mappingDao = new MappingService();
        MessageVo responseVo = new MessageVo();
        try {
            responseVo = mappingDao.insertMapSpecs(recordList, orderBy, order, restrictToProjectId, new Hashtable<>());
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return responseVo;
    }

    /**
     * Clean-up runs before the mapping itself is removed. Row-level key values go first, then
     * mapping-level and graphical key values, then the mapping, its map-level chats and its
     * workflow node. The map record is deleted last. mapId must parse as an integer, or
     * NumberFormatException escapes, because only DaoException is caught. A DaoException partway
     * through leaves the earlier deletions in place and returns null.
     */
    public static String deleteMapping(String mapId, String orderBy, String order, String projectNamesToExclude) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        MappingService mappingService = new MappingService();
        ChatHelper chatHelper = new ChatHelper();
        String deleteMapStatus = null;
        try {

            DatabaseUtil.deleteMapSpecKeyValueByMapId(mapId, AMMObjectTypes.MM_MAPPING_ROW_ID);
            //delete the key value pairs
            ArrayList<Integer> mapIds = new ArrayList<Integer>();
            mapIds.add(Integer.valueOf(mapId));
            KeyValueDao kvdao = new KeyValueDao();
            kvdao.deleteKeyValues(mapIds, AMMObjectTypes.MM_MAPPING_ID, null, false);
            kvdao.deleteKeyValues(mapIds, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID, null, false);

            MappingService.deleteMapSpecifications(mapId);
            ChatHelper.deleteChats(Integer.parseInt(mapId), "MapLevel");
            WorkflowNodeService workflowNodeDao = new WorkflowNodeService();
            ArrayList<Integer> mappingIds = new ArrayList<>();
            mappingIds.add(ApplicationUtil.parseInt(mapId));

            // Tells the workflow that the mapping was deleted, so its workflow node is updated
            // along with the mapping.
            WorkflowNodeService.performAction(mappingIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, null, false);
            deleteMapStatus = mappingSpecDao.deleteMap(mapId, orderBy, order, projectNamesToExclude);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return deleteMapStatus;
    }

    public static boolean deleteMapData(String mapId, String orderBy, String order, String projectNamesToExclude, String objectType) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        boolean mapDataDelete = false;
        try {
            mapDataDelete = mappingSpecDao.deleteMap(mapId, orderBy, order, projectNamesToExclude, objectType);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mapDataDelete;
    }


    /**
     * Never returns null. If the workbook cannot be read, an empty XSSFWorkbook is returned in its
     * place.
     */
    public static Workbook loadWorkbook(String excelFilePath) {

        MappingService mappingService = new MappingService();
        Workbook workbook;
        try {
            workbook = MappingService.readWorkbook(excelFilePath);
        } catch (DaoException e) {
            workbook = new XSSFWorkbook();
        }

        return workbook;
    }

    /**
     * Like loadWorkbook, this falls back to an empty XSSFWorkbook when the template cannot be
     * created.
     */
    public static Workbook loadTemplateWorkbook() {

        MappingService mappingService = new MappingService();
        Workbook workbook;
        try {
            workbook = MappingService.newWorkbook();
        } catch (DaoException e) {
            workbook = new XSSFWorkbook();
        }

        return workbook;
    }

    /**
     * The file is written to the application temp path as workbookName + ".xlsx", after path
     * normalisation. The workbook is closed once it has been written. If normalisation yields
     * null, Paths.get throws NullPointerException, which is not caught. If writing fails, the File
     * for the path is still returned. tempFilePath is assigned inside the resource expression, so
     * it is set before the stream opens.
     */
    public static File writeExcelToFile(Workbook workbook, String workbookName) {
        String tempFilePath = "";
        try (OutputStream newExcel = Files.newOutputStream(Paths.get(tempFilePath = FilenameUtils.normalize(ApplicationUtil.APPLICATION_TEMP_PATH + workbookName + ".xlsx")))) {

            workbook.write(newExcel);
            newExcel.flush();
            workbook.close();

        } catch (FileNotFoundException ex) {
            logger.error("Exception at sendExcelToUser Method ", ex);
        } catch (IOException ex) {
            logger.error("Exception at sendExcelToUser Method ", ex);
        }
        return SaferFile.getInstance(tempFilePath);
    }

    /**
     * Every exception, not just DaoException, falls back to an empty cache map.
     */
    public static HashMap<String, HashMap> getMappingCache() {
        HashMap<String, HashMap> mappingCache;
        MappingService mappingDao = new MappingService();
        try {
            mappingCache = MappingService.getLanguagePropertyDetails();
        } catch (Exception e) {
            mappingCache = new HashMap<>();
        }
        return mappingCache;
    }

    public static List getMapBySeqId(String mapSeqId) {
        List subjMapDet = null;
        MappingService mappingDao = new MappingService();
        try {
            subjMapDet = mappingDao.getMapBySeqId(mapSeqId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return subjMapDet;
    }

    /**
     * A DaoException is swallowed without logging, so null means either a failure or nothing
     * found.
     */
    public static List<TransformationVo> getTransformations(String rowId) {
        List<TransformationVo> transfList = null;
        MappingService transfDao = new MappingService();
        try {
            transfList = MappingService.getTransformationsForProject(rowId);
        } catch (DaoException e) {

        }

        return transfList;
    }

    public static List getMappingSpecs(String mapId, String orderBy, String order) {
        List specList = null;
        MappingService mappingSpecDao = new MappingService();
        try {
            specList = mappingSpecDao.getAllMaps(mapId, orderBy, order);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return specList;
    }

    /** The active mappings of the project (orderBy) and subject (order) that have versions. */
    private static List fetchMappings(String orderBy, String order) {
        List mappingList = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingList = MappingService.getAllActiveMapsWhichHasVersions(orderBy, order);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingList;
    }


    public static RequestStatus insertMapping(MappingVo mapping) {
        RequestStatus requestStatus = null;
        MappingService mappingDao = new MappingService();
        try {
            requestStatus = mappingDao.insertMap(mapping);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return requestStatus;
    }

    /**
     * On DaoException the status is marked unsuccessful and carries the exception message, so
     * callers get a non-null result.
     */
    public static RequestStatus insertSubject(SubjectVo subjectVo) {
        RequestStatus requestStatus = new RequestStatus();
        logger.info(ApplicationUtil.escapeJava("----> MappingHelper  ::  insertSubject :: SubjectVo " + subjectVo));

        SubjectService subjectService = new SubjectService();
        try {
            requestStatus = subjectService.insertSubjectRow(subjectVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            requestStatus.setRequestSuccess(false);
            requestStatus.setStatusMessage(e.getMessage());
            requestStatus.setStatusDescription(e.getLocalizedMessage());
        }
        return requestStatus;
    }


    public static Map<String, SubjectVo> getSubjectMap(String selectSubjectId) {
        Map<String, SubjectVo> subjectMap = new WeakHashMap<>();
        SubjectService subjectService = new SubjectService();
        try {
            subjectMap = SubjectService.querySubjects(selectSubjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return subjectMap;
    }

    public static boolean updateSubject(SubjectVo subjectVo) {
        boolean success = false;
        SubjectService subjectService = new SubjectService();
        try {
            success = SubjectService.updateSubjectRow(subjectVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return success;
    }

    public static List searchMappingSpecs(MappingSpecificationVo mappingSpecificationVo) {
        List mappingSpecs = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingSpecs = MappingService.searchMaps(mappingSpecificationVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingSpecs;
    }

    /**
     * The userDetails field must be set first, because the workflow status service is built from
     * it. The workflow status title is copied onto the form only when the status JSON has one. If
     * the details lookup returns null, getMapId throws NullPointerException, which is not caught
     * here.
     */
    public final MappingManagerForm getMappingManagerForm(String restrictToProjectId, String restrictToUserId) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        MappingManagerForm mappingManagerForm = null;

        try {
            mappingManagerForm = mappingSpecDao.getMappingManagerDetails(restrictToProjectId, restrictToUserId);

            WorkflowStatusService workflowStatusService = new WorkflowStatusService(userDetails);
            JSONObject objWorkFlow = WorkflowStatusService.getWorkflowStatus(mappingManagerForm.getMapId(),
                    AMMObjectTypes.MM_MAPPING_ID);
            if (objWorkFlow.has("statusTitle")) {
                mappingManagerForm.setWorkFlowStatus(objWorkFlow.get("statusTitle") + "");
            }

        } catch (JSONException | DaoException e)
        {
            logger.error(e.getMessage());
        }
        return mappingManagerForm;
    }

    /**
     * Builds the map details JSON from five parts: overview fields, workflow status, audit
     * history, SQL tabs, and the node id with its hierarchy. userDetails must be set. Any
     * exception, including a non-numeric subjectId or an unknown subject, makes this return null.
     */
    public final JSONObject getMapDetailsJson(MappingManagerForm mappingManagerForm, String subjectId) {
        JSONObject jsonObject = new JSONObject();
        AssetDataLoader assetDataLoader = new AssetDataLoader(userDetails);
        HashMap<Integer, Subject> subjectsMap = AssetDataLoader.getMMSubjects();
        HashMap<Integer, String> projMap = new HashMap<>();

        try {
            JSONArray mapOverviewDetails = new JSONArray();
            JSONArray workflowDetails;
            JSONArray mapTabsDetails;
            JSONArray auditHistory;
            int maxLength = ApplicationUtil.getDynamicFieldLength();

            JSONObject obj = new JSONObject()
                    .put("type", "Number")
                    .put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.mappingdetailsform.mapspecoverview.mapid"))
                    .put("mapName", mappingManagerForm.getMapName())
                    .put("value", mappingManagerForm.getMapId())
                    .put("name", "mapId")
                    .put("readonly", true);
            mapOverviewDetails.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.mappingdetailsform.mapspecoverview.mapspecificationversion"))
                    .put("value", mappingManagerForm.getMapVersion())
                    .put("name", "mapSpecVersion")
                    .put("readonly", true);
            mapOverviewDetails.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.mappingdetailsform.mapspecoverview.versionlabel"))
                    .put("value", mappingManagerForm.getVersionLabel())
                    .put("name", "versionLabel")
                    .put("readonly", true);
            mapOverviewDetails.put(obj);

            obj = new JSONObject()
                    .put("type", "rich-editor")
                    .put("label", LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.mappingdetailsform.mapspecoverview.mappingdescription"))
                    .put("value", mappingManagerForm.getMapDesc())
                    .put("name", "mapDesc")
                    .put("readonly", true)
                    .put("maxLength", maxLength);
            mapOverviewDetails.put(obj);


            workflowDetails = new JSONArray();
            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Workflow Status")
                    .put("value", mappingManagerForm.getWorkFlowStatus())
                    .put("name", "workflowStatus")
                    .put("readonly", true);
            workflowDetails.put(obj);


            auditHistory = new JSONArray();

            String createdByUserName = LoginDao.getUserNameById(mappingManagerForm.getCreatedBy());
            String lastModifiedByUserName = LoginDao.getUserNameById(mappingManagerForm.getLastModifiedBy());

            // When an id does not resolve to a user name, the raw id is shown instead.
            if(createdByUserName == null)
                createdByUserName = mappingManagerForm.getCreatedBy();

            if(lastModifiedByUserName == null)
                lastModifiedByUserName = mappingManagerForm.getLastModifiedBy();


            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Created By")
                    .put("value", mappingManagerForm.getCreatedBy())
                    .put("name", "createdBy")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Created Date")
                    .put("value", mappingManagerForm.getCreatedDateTime())
                    .put("name", "createdDate")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Last Modified By")
                    .put("value", mappingManagerForm.getLastModifiedBy())
                    .put("name", "lastModifiedBy")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Last Modified Date")
                    .put("value", mappingManagerForm.getLastModifiedDateTime())
                    .put("name", "lastModifiedDate")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Created By UserName")
                    .put("value", createdByUserName)
                    .put("name", "createdByUserName")
                    .put("readonly", "true");
            auditHistory.put(obj);

            obj = new JSONObject()
                    .put("type", "Text-Box")
                    .put("label", "Last Modified By UserName")
                    .put("value", lastModifiedByUserName)
                    .put("name", "lastModifiedByUserName")
                    .put("readonly", "true");
            auditHistory.put(obj);

            mapTabsDetails = new JSONArray();

            obj = new JSONObject()
                    .put("type", "rich-editor")
                    .put("label", "SQL Query")
                    .put("value", mappingManagerForm.getSourceSql())
                    .put("name", "sourceSql")
                    .put("readonly", true)
                    .put("maxLength", maxLength);
            mapTabsDetails.put(obj);

            obj = new JSONObject()
                    .put("type", "rich-editor")
                    .put("label", "SQL Query Descreption")
                    .put("value", mappingManagerForm.getSqlDesc())
                    .put("name", "sqlDescription")
                    .put("readonly", true)
                    .put("maxLength", maxLength);
            mapTabsDetails.put(obj);

            // The project list is turned into an id-to-name map so that the mapping's project id
            // can be resolved to the root of its hierarchy path.
            String projKey = AMMObjectTypes.MM_PROJECT_ID;
            List projectList = AssetDataLoader.getProjects();
            for (Object obkValue : projectList) {
                Project project = (Project) obkValue;
                projMap.put(project.getProjectId(), project.getProjectName());
            }

            Subject subject = subjectsMap.get(Integer.valueOf(subjectId));
            String hierarchy = projMap.get(Integer.valueOf(mappingManagerForm.getProjectId()));
            // The subject's own path is appended after the project name. For example, project
            // Sales with subject path A/B gives Sales/A/B. A null subject path leaves just the
            // project name.
            String subjLevel = subject.getSubjectHierarchyPath() == null ? hierarchy : hierarchy + '/' + subject.getSubjectHierarchyPath();

            String workflowStatus = "Active";
            String[] path = null;

            // The subject's ids path is colon-separated. When it is absent, path stays null when
            // the node key is built.
            if (subject.getIdsPath() != null)
                path = subject.getIdsPath().split(":");

            String nodeId = AssetDataLoader.buildMappingKey(Integer.parseInt(mappingManagerForm.getProjectId()), Integer.parseInt(subjectId), Integer.parseInt(mappingManagerForm.getMapId()), workflowStatus, path);


            jsonObject.put("mapDetails", mapOverviewDetails);
            jsonObject.put("nodeId", nodeId);
            jsonObject.put("Hierarchy", subjLevel);
            jsonObject.put("mapTabsDetails", mapTabsDetails);
            jsonObject.put("auditHistory", auditHistory);
            jsonObject.put("workflowDetails", workflowDetails);


        } catch (Exception e) {
            logger.error("Exception Occured in method getMapDetailsJSONObject : {}", e.getMessage());
            return null;
        }
        return jsonObject;
    }

    public final boolean editMapOverview(MappingVo mappingVo) {
        boolean editMapOverView = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
        try {
            editMapOverView = mappingSpecDao.editMapSpecOverView(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return editMapOverView;
    }

    public static boolean editArchiveMapNames(String oldMapName, String newMapName, String mapSeqId, String orderBy) {
        boolean editNames = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            editNames = mappingSpecDao.editArchiveMapNames(oldMapName, newMapName, mapSeqId, orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return editNames;
    }

    public static boolean editSourceExtractQuery(MappingVo mappingVo) {
        boolean sourceExtract = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            sourceExtract = mappingSpecDao.editMappingSourceExtractQuery(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return sourceExtract;
    }

    public static boolean editUpdateStrategy(MappingVo mappingVo) {
        boolean sourceExtract = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            sourceExtract = mappingSpecDao.editMappingUpdateStrategy(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return sourceExtract;
    }

    public static boolean editMappingTesting(MappingVo mappingVo) {
        boolean mappingTesting = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            mappingTesting = mappingSpecDao.editMappingTesting(mappingVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingTesting;
    }


    public static List getAllMappings() {
        List mappingDataList = null;
        MappingService mappingListDao = new MappingService();
        try {
            mappingDataList = MappingService.queryAllMappings();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingDataList;
    }

    /**
     * On DaoException this returns a failed status with the message "Operation Failed" instead of
     * null.
     */
    public static RequestStatus addMapDoc(MappingDocVo mappingDocVo) {
        RequestStatus requestStatus = null;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            requestStatus = mappingSpecDao.addMapDoc(mappingDocVo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            requestStatus = new RequestStatus(false, "Operation Failed");
        }
        return requestStatus;
    }

    public static boolean addMapAssignment(AssignmentRecord assignmentRecord) {
        boolean assignmentDone = false;
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
            assignmentDone = mappingSpecDao.addMapAssignment(assignmentRecord);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return assignmentDone;
    }


    /** Deletes a map document; returns false on error. */
    public static boolean deleteMapDoc(String mapDocId, String projId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.deleteMapDoc(mapDocId, projId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /** Updates a map document; returns false on error. */
    public static boolean updateMapDoc(MappingDocVo vo) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.updateMapDoc(vo);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /** Returns all map documents for a given project. */
    public static List getAllMapDocs(String projId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getAllMapDocs(projId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /** Returns all assignment records for a mapping document. */
    public static List<AssignmentRecord> getMapAssignments(String projId, String mapId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapAssignments(projId, mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /** Returns a map document detail by its ID. */
    public static List getMapDocById(String docId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapDocById(docId);
        } catch (DaoException e) {
            return new ArrayList<>();
        }
    }

    /** Returns a map document summary by its ID. */
    public static MappingManagerForm getMapDocDetailsById(String docId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapDocDetailsId(docId);
        } catch (DaoException e) {
            return new MappingManagerForm();
        }
    }

    /** Returns a map document summary by doc ID and map ID. */
    public static MappingManagerForm getMapDocDetailsByIds(String docId, String mapId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapDocDetailsId(docId, mapId);
        } catch (DaoException e) {
            return new MappingManagerForm();
        }
    }

    /**
     * Loads a mapping value object from the database.
     *
     * @return the populated {@link MappingVo}, or an empty one on error
     */
    public static MappingVo loadMappingVo(int mappingId, int subjectId) {
        // The instance is discarded; the call below goes through a static method.
        new MappingService();
        try {
            return MappingService.loadMappingDetails(mappingId, subjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new MappingVo();
        }
    }

    /**
     * Updates the status of a mapping for the current user.
     *
     * @return true if the update succeeded
     */
    public final boolean updateMappingStatus(int mappingId, int subjectId) {
        MappingService mappingService = new MappingService(userDetails);
        try {
            // The third argument is always passed as null here.
            return mappingService.changeStatus(mappingId, subjectId, null);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Saves mapping details to the database for the current user.
     *
     * @return true if the save succeeded
     */
    public final boolean saveMappingDetails(List details, String projId, String mapId) {
        // Built without user details; the user is passed to saveDetails instead.
        MappingService mappingService = new MappingService();
        try {
            return mappingService.insertMapTargetsWithExistingDetails(details, projId, mapId, userDetails);
        } catch (DaoException e) {
            return false;
        }
    }

    /** Looks up a mapping value; returns null on error. */
    public static String lookupMappingValue(String mapClass, String mapObject) {
        new MappingService();
        try {
            return MappingService.getMapStatus(mapClass, mapObject);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns a list of mappings.
     *
     * @return a list of mappings, or null on failure
     */
    public static List getMappingList(String projId) {
        MappingService mappingService = new MappingService();
        try {
            return mappingService.getMapDocuments(projId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Fetches key values for a mapping object only, not inherited from its parent; any exception
     * yields null rather than an empty list.
     */
    public static List retrieveMapKeyValues(String mapId, String objectTypeId) {
        try {
            KeyValue keyValue = new KeyValue();
            keyValue.setObjectTypeId(objectTypeId);
            KeyValueManager keyValueManager = new KeyValueManager();
            keyValue.setObjectId(mapId);
            // Marks the request as coming from the mapping manager through user data on the key
            // value.
            keyValue.addUserData("isMappingManager", Boolean.TRUE);
            keyValue.setFromParent(false);
            return keyValueManager.getAllKeyValues(keyValue);
        } catch (Exception e) {
            logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
            return null;
        }
    }

    /** After a mapping version is deleted, makes the latest remaining version (map name, project, subject, user) active; returns an empty string on error. */
    public static String fetchMappingValue(String projId, String mapId, String category, String key) {
        MappingService mappingService = new MappingService();
        try {
            return mappingService.activateLatestMap(projId, mapId, category, key);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return "";
        }
    }

    /**
     * Returns a mapping string value from the database.
     *
     * @return the mapping value, or null on error
     */
    public static String getMappingString(String objectId, String variableClass) {
        new MappingService();
        try {
            return MappingService.getMapNameForProject(objectId, variableClass);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }



    /** Removes a mapping. */
    public static void removeMapping(String mappingId) {
        new MappingService();
        try {
            MappingService.deleteMapSpecifications(mappingId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Returns a mapping setting.
     *
     * @return the mapping setting value, or {@code null} on error
     */
    public static String getMappingSetting(String propName) {
        new MappingService();
        try {
            return DatabaseUtil.getAppPreferences(propName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Finds mapping IDs by name and project.
     *
     * @return a list of matching mapping IDs, or {@code null} on error
     */
    public static List findMapIdByNameAndProject(String mapName, String projectId, String subjectId, String execId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapIdForMapNameProject(mapName, projectId, subjectId, execId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Lists mapping names for a project.
     *
     * @return a list of mapping names, or {@code null} on error
     */
    public static List listMapNamesForProject(String projectId, String subjectId, String execId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapNamesForProject(projectId, subjectId, execId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the mapping name by mapping ID.
     *
     * @param mapId the mapping ID
     * @return the mapping name, or {@code null} on error
     */
    public static String getMapNameById(String mapId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.getMapNamebyMapId(mapId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Checks whether the user (scope) is assigned to the project (mappingId) as a tester.
     *
     * @return {@code true} if so, false otherwise or on error
     */
    public static boolean checkMappingExists(String mappingId, String scope) {
        new MappingService();
        try {
            return MappingService.isTester(mappingId, scope);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }



    /**
     * Counts matching mappings.
     *
     * @return the count, or 0 on error
     */
    public static int countMappings(String mappingId, String dealId) {
        new MappingService();
        try {
            return MappingService.getSpecificationsCount(mappingId, dealId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return 0;
        }
    }


    /**
     * Compares two map docs and retrieves the attribute differences.
     *
     * @param currentId the current map ID
     * @param compareId the map ID to compare against
     * @return a list of compared results, or null if exception occurs
     */
    public static List compareMappingDocs(String currentId, String compareId) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            // The raw comparison of the two documents is fed straight into compareDocResult to
            // build the difference list.
            return dao.compareDocResult(dao.compareMapDocs(currentId, compareId));
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Acquires a specification lock.
     *
     * @return true if the lock was acquired successfully
     */
    public static boolean acquireSpecificationLock(String dealName, String workspace, String mappingId, String userName) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            // Any exception, not only DaoException, is reported as failure to acquire the lock.
            return dao.insertSpecificationLock(dealName, workspace, mappingId, userName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Refreshes a specification lock.
     *
     * @return true if the lock was refreshed successfully
     */
    public static boolean refreshSpecificationLock(String dealName, String workspace, String mappingId, String userName) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            return dao.updateSpecificationLock(dealName, workspace, mappingId, userName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Gets the lock status.
     *
     * @return the lock status, or "N" if an error occurs
     */
    public static String getLockStatus(String dealName, String workspace) {
        MappingSpecDao dao = new MappingSpecDao();
        // Defaults to "N" when the lookup fails or returns null, since split on null throws and is
        // caught below.
        String lockStatus = "N";
        try {
            // The stored lock value is colon separated; only the part before the first colon is
            // the status.
            lockStatus = dao.getSpecificationLock(dealName, workspace).split(":")[0];
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return lockStatus;
    }

    /**
     * Gets the lock status for a user.
     *
     * @return the lock value, or "N" if an error occurs
     */
    public static String getLockOwner(String dealName, String workspace, String userName) {
        MappingSpecDao dao = new MappingSpecDao();
        try {
            // Returns "N" on any error, matching the default of getLockStatus.
            return dao.getSpecificationLockForUser(dealName, workspace, userName);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return "N";
        }
    }

    /**
     * Saves a mapping specification to the database from the upload manager.
     *
     * @return the map ID on success
     */
    @SneakyThrows
    public final String saveMappingSpecification(MappingSpecificationListVo specListVo, String projId, String subjId, String
            addFlag, String action, String userId) {
        String mapId;
        try {
            List sourceVo = specListVo.getSourceVo();
            List targetVo = specListVo.getTargetVo();
            MappingVo mvo = specListVo.getMappingVo();
            MappingService ms = new MappingService(userDetails);
            // A null, empty or literal "null" subject id is stored as "-1", so lookups and inserts
            // below always receive a concrete subject.
            subjId = subjId != null && !"null".equalsIgnoreCase(subjId) && subjId.length() != 0 ? subjId : "-1";
            mvo.setProjId(projId);
            mvo.setSubjId(subjId);
            mvo.setAddFlag(addFlag);
            mvo.setCreatedBy(userId);
            mvo.setLastUpdatedBy(userId);
            RequestStatus rs;
            String mName;
            // Any action other than "deletemap" (case-insensitive) creates a new version and fails
            // when the name is already taken in this project and subject.
            if (!"deletemap".equalsIgnoreCase(action)) {
                // An empty or null mapping name skips the duplicate-name check.
                if ((mName = mvo.getMappingName()) != null && mName.length() > 0) {
                    mName = MappingService.getMapNameByProjNSubId(mName, projId, subjId);
                    if (mName != null && mName.length() > 0) {
                        throw new DaoException("MapName already exists    " + mName);
                    }
                }
                // The map id is only known after the version is created, so assignment, linking
                // and saving of source/target assignments must follow it.
                rs = ms.insertMap(mvo);
                mapId = rs.getId();
                addMapAssignment2(projId, mapId, userId);
                MappingService.insertSourceExtractSql(mapId, mvo, specListVo);
                ms.insertMapSpecifications(ms.insertMapList(sourceVo, targetVo, userId), projId, mapId);
            } else {
                boolean removed = false;
                rs = null;
                // The existing spec is read as "mapId:version"; a value without a colon makes
                // index 1 throw, which propagates out of this method.
                String[] mapIdAndVersion = MappingService.getMapId2(mvo.getMappingName(), projId, subjId).split(":");
                String existingMapId = mapIdAndVersion[0];
                String existingVersion = mapIdAndVersion[1];
                // An id of "0" means no specification by this name exists yet, so nothing is
                // removed and a fresh version is created.
                if (!"0".equals(existingMapId)) {
                    rs = ms.deleteMap2(existingMapId, projId, existingVersion);
                    if (rs.isRequestSuccess()) {
                        removed = true;
                        AuditTrail.record(0, (UserDetails) null);
                    }
                }
                // an existing specification must be removed before it is uploaded again
                if (!"0".equals(existingMapId) && !removed) {
                    throw new DaoException("Mapping Specification upload failed" + (rs != null ? rs.getStatusDescription() : ""));
                }
                // A stored version other than "1.00" is carried over to the re-uploaded spec; the
                // literal "null" string and "1.00" both fall back to "1.00".
                if (!"1.00".equalsIgnoreCase(existingVersion) && !"null".equals(existingVersion)) {
                    mvo.setMappingVersion(existingVersion);
                } else {
                    mvo.setMappingVersion("1.00");
                }
                mapId = ms.insertMapMaxVersion(mvo);
                MappingService.insertSourceExtractSql(mapId, mvo, specListVo);
                ms.insertMapSpecifications(ms.insertMapList(sourceVo, targetVo, userId), projId, mapId);
            }
        } catch (Exception e) {
            // Rethrown as is; @SneakyThrows lets checked exceptions such as DaoException leave a
            // method that declares none.
            throw e;
        }
        return mapId;
    }

    /**
     * Saves specifications to the database from the mapping specification XML.
     *
     * @param mappingXml the mapping specification XML
     * @param projectId the project ID
     * @param subjectId the subject ID
     * @param transFlag the transaction flag
     * @param deleteMapFlag the delete map flag
     * @param userId the user ID
     * @return the map ID on success
     */
    @SneakyThrows
    /**
     * Saves each mapping read from an SSIS package as a new mapping of the project and subject.
     * The map holds "mapId" (of the last mapping saved), "mapName" (the names, comma separated)
     * and "mapStatus" ("Saved", or "Failed" when any mapping could not be saved).
     */
    public final HashMap<String, String> saveSsisMappings(ArrayList<MappingSpecificationListVo> mappings, String projId, String subjId,
            String userId) {
        HashMap<String, String> result = new HashMap<>();
        List<String> names = new ArrayList<>();
        String status = "Saved";
        for (MappingSpecificationListVo mapping : mappings) {
            names.add(mapping.getMappingVo() == null ? "" : mapping.getMappingVo().getMappingName());
            try {
                String mapId = saveMappingSpecification(mapping, projId, subjId, "N", "add", userId);
                if (mapId != null) {
                    result.put("mapId", mapId);
                }
            } catch (Exception e) {
                logger.error(e.getMessage());
                status = "Failed";
            }
        }
        result.put("mapName", String.join(", ", names));
        result.put("mapStatus", status);
        return result;
    }

    public final String saveMappingFromXml(Mapping mappingXml, String projectId, String subjectId, String transFlag,
                                            String deleteMapFlag, String userId) {
        String mapId;
        try {
            com.brivonix.mappingmanager.vo.MappingVo mappingVo = new com.brivonix.mappingmanager.vo.MappingVo();
            MappingService mappingService = new MappingService(userDetails);

            // Extract the nested XML objects
            MappingDetails mappingDetails = mappingXml.getMappingDetails();
            LevelOfEffort levelOfEffort = mappingDetails.getLevelOfEffort();
            Overview overview = mappingDetails.getOverview();
            SourceExtractSql sourceExtractSql = mappingDetails.getSourceExtractSql();
            TargetUpdateStrategy targetUpdateStrategy = mappingDetails.getTargetUpdateStrategy();
            TestingNotes testingNotes = mappingDetails.getTestingNotes();
            ActualLevelOfEffort actualEffort = levelOfEffort.getActualLevelOfEffort();
            PlannedLevelOfEffort plannedEffort = levelOfEffort.getPlannedLevelOfEffort();

            // Normalize subjectId
            subjectId = (subjectId == null || "null".equalsIgnoreCase(subjectId) || subjectId.length() == 0)
                    ? "-1" : subjectId;

            // Populate mappingVo
            mappingVo.setProjId(projectId);
            mappingVo.setSubjId(subjectId);
            mappingVo.setAddFlag(transFlag);
            mappingVo.setCreatedBy(userId);
            // Starts at "1.00"; only the re-import path may replace it with a stored version.
            mappingVo.setMappingVersion("1.00");
            mappingVo.setLastUpdatedBy(userId);
            mappingVo.setMappingName(overview.getSpecificationName());
            mappingVo.setMappingDesc(overview.getMappingDescription());
            mappingVo.setVersionLabel(overview.getVersionLabel());
            mappingVo.setXmlJobRef(overview.getJobNameXRef());
            mappingVo.setCreateDateTime(overview.getCreatedDateTime());
            mappingVo.setLastUpdateDateTime(overview.getModifiedDateTime());
            mappingVo.setSourceExtractQuery(sourceExtractSql.getSqlQuery());
            mappingVo.setSourceQueryDesc(sourceExtractSql.getSqlQueryDesc());
            mappingVo.setTargetUpdateStrategy(targetUpdateStrategy.getUpdateStrategy());
            mappingVo.setTargetUpdateStrategyNotes(targetUpdateStrategy.getUpdateStrategyDesc());
            mappingVo.setTestDisposition(testingNotes.getTestingNotesStatus());
            mappingVo.setTestingNotes(testingNotes.getTestingNotesDesc());
            // Concatenating with "" turns the effort values into strings; a null boxed value would
            // become the text "null".
            mappingVo.setActualETLEffort(actualEffort.getETLEffort() + "");
            mappingVo.setActualMappingEffort(actualEffort.getMappingEffort() + "");
            mappingVo.setActualNotes(actualEffort.getNotes());
            mappingVo.setPlanETLEffort(plannedEffort.getETLEffort() + "");
            mappingVo.setPlanMappingEffort(plannedEffort.getMappingEffort() + "");
            mappingVo.setPlanNotes(plannedEffort.getNotes());

            // Handle operations based on deleteMapFlag
            if (!"deletemap".equalsIgnoreCase(deleteMapFlag)) {
                // Version creation path
                String mappingName = mappingVo.getMappingName();
                if (mappingName != null && mappingName.length() > 0) {
                    mappingName = MappingService.getMapNameByProjNSubId(mappingName, projectId, subjectId);
                    if (mappingName != null && mappingName.length() > 0) {
                        throw new DaoException("MapName already exists    " + mappingName);
                    }
                }
                RequestStatus specStatus = mappingService.insertMap(mappingVo);
                // a refused create (the licence's answer, say) ends the upload with its answer
                if (!specStatus.isRequestSuccess() || StringUtils.isBlank(specStatus.getId())) {
                    throw new DaoException(specStatus.getStatusMessage());
                }
                mapId = specStatus.getId();
                insertAssignmentsDocumentsLogs2(mappingXml, mapId, projectId, userId);
                // The assignments saved below are taken from the user object of this status, so
                // this call must precede saveAssignments.
                RequestStatus status = DatabaseUtil.saveMapping(mappingXml, userId);
                mappingService.insertMapSpecifications((List) status.getUserObject(), projectId, mapId);
            } else {
                // Delete map / re-import path
                boolean removed = false;
                RequestStatus rs = null;
                // Same "mapId:version" contract as the upload path; a value without a colon throws
                // on parts[1].
                String existingSpec = MappingService.getMapId2(mappingVo.getMappingName(), projectId, subjectId);
                String[] parts = existingSpec.split(":");
                String existingMapId = parts[0];
                String existingVersion = parts[1];

                // "0" means nothing exists under this name, so the delete step is skipped and a
                // new spec is created directly.
                if (!"0".equals(existingMapId)) {
                    rs = mappingService.deleteMap2(existingMapId, projectId, existingVersion);
                    if (rs.isRequestSuccess()) {
                        removed = true;
                        AuditTrail.record(0, (UserDetails) null);
                    }
                }

                // an existing specification must be removed before it is uploaded again
                if (!"0".equals(existingMapId) && !removed) {
                    String errorMsg = "Mapping Specification upload failed" +
                            (rs != null ? rs.getStatusDescription() : "");
                    throw new DaoException(errorMsg);
                }
                // Reuses the stored version unless it is "1.00" or the literal "null", which both
                // become "1.00".
                if (!"1.00".equalsIgnoreCase(existingVersion) && !"null".equals(existingVersion)) {
                    mappingVo.setMappingVersion(existingVersion);
                } else {
                    mappingVo.setMappingVersion("1.00");
                }
                // On re-import the creator comes from the XML overview rather than userId, and the
                // last-update time is cleared.
                mappingVo.setCreatedBy(overview.getCreatedBy());
                mappingVo.setLastUpdateDateTime(null);
                mapId = mappingService.insertMapMaxVersion(mappingVo);
                insertAssignmentsDocumentsLogs2(mappingXml, mapId, projectId, userId);
                RequestStatus status = DatabaseUtil.saveMapping(mappingXml, userId);
                mappingService.insertMapSpecifications((List) status.getUserObject(), projectId, mapId);
            }
        } catch (Exception e) {
            throw e;
        }
        return mapId;
    }


	public String userName;

	    private static void insertAssignmentsDocumentsLogs2(Mapping mapping, String mappingId, String version, String userId) {
	    	String createdDate = CommonDao.getDateTime().toString();
	        Assignments assignments = mapping.getMappingDetails().getAssignments();
	        MappingApprover mappingApprover = assignments.getMappingApprover();
	        MappingDesigner mappingDesigner = assignments.getMappingDesigner();
	        MappingETLDeveloper mappingETLDeveloper = assignments.getMappingETLDeveloper();
	        MappingTester mappingTester = assignments.getMappingTester();
	         
	        MappingSpecDao mappingSpecDao = new MappingSpecDao();
	        try
	        {
	        	for(int i = 0; i < 4; i++){
		            AssignmentRecord assignmentRecord = new AssignmentRecord();
		            assignmentRecord.mapId       = Integer.parseInt(mappingId);
		            assignmentRecord.mapVersion = Integer.parseInt(version);
		            assignmentRecord.userId       = userId;
		            assignmentRecord.assignmentChanges = assignments.getAssignmentChanges();
		            assignmentRecord.distributionCcList = assignments.getDistributionCCList();
		            assignmentRecord.customNotes = assignments.getCustomNotes();
		            switch(i){
		            
		                default:
		                    assignmentRecord.assignedTo = mappingTester.getAssignedTo();
		                    assignmentRecord.roleName  = "Mapping Tester";
		                    assignmentRecord.status = mappingTester.getStatus();
		                    mappingSpecDao.addMapAssignment(assignmentRecord);
		                    break;
		                case 0:
		                    assignmentRecord.assignedTo = mappingDesigner.getAssignedTo();
		                    assignmentRecord.roleName = "Mapping Designer";
		                    assignmentRecord.status = mappingDesigner.getStatus();
		                    mappingSpecDao.addMapAssignment(assignmentRecord);
		                    break;
		                case 1:
		                    assignmentRecord.assignedTo = mappingApprover.getAssignedTo();
		                    assignmentRecord.roleName = "Mapping Approver";
		                    assignmentRecord.status = mappingApprover.getStatus();
		                    mappingSpecDao.addMapAssignment(assignmentRecord);
		                    break;
		                case 2:
		                    assignmentRecord.assignedTo = mappingETLDeveloper.getAssignedTo();
		                    assignmentRecord.roleName = "Mapping ETL Developer";
		                    assignmentRecord.status = mappingETLDeveloper.getStatus();
		                    mappingSpecDao.addMapAssignment(assignmentRecord);
		                    break;
		            }
		        }
		         
		        List<Document> documentList = mapping.getMappingDetails().getDocuments().getDocuments();
		        String docPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
		        String mapDocPath = docPath +  mappingId;
		        for(Document doc : documentList){
		            String docName = "";
		            String docFilePath = "";
		            String docPathName ="";
		            String docType = "";
		            String docId = ""+IDGenerator.getNextKey("MappingDocument");
		            MappingDocVo mappingDocVo = new MappingDocVo();
		            String docObj = doc.getDocumentObject();
		            if (docObj != null && docObj.isEmpty() == false) {
		                // prepare document name
		               
		            	 String filePath =  ApplicationUtil.getDocumentRelativePath(mapDocPath) ;
		                
		                docName = ApplicationUtil.tokenizeLastSegment(doc.getDocumentObject(), ApplicationUtil.AMM_FILE_SEPERATOR);
		                docFilePath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + doc.getDocumentObject();
		                docPathName = filePath+ ApplicationUtil.AMM_FILE_SEPERATOR + docName;
		                docType = docObj.substring(docObj.lastIndexOf('.') + 1);
		            }
		             
		            mappingDocVo.setApprovalFlag(doc.getApprovalRequiredFlag());
		            mappingDocVo.setApprovedBy(doc.getApprovedBy());
		            mappingDocVo.setAprovalDate(doc.getApprovalDate());
		            mappingDocVo.setCreatedBy(doc.getCreatedBy());
		            mappingDocVo.setCreatedDate(createdDate);
		            mappingDocVo.setDocumentStatus(doc.getDocumentStatus());
		            mappingDocVo.setLastModifiedBy(doc.getLastModifiedBy());
		            mappingDocVo.setLastModifiedDatetime(createdDate);
		            mappingDocVo.setMapDocId(docId);
		            mappingDocVo.setMapDocIntededUseDescr(doc.getDocumentDescription());
		            mappingDocVo.setMapDocName(doc.getDocumentName());
		            mappingDocVo.setAttachDoc(docPathName);
		            mappingDocVo.setMapDocOwner(doc.getDocumentOwner());
		            mappingDocVo.setMapDocType(docType);
		            mappingDocVo.setDocumentLink(doc.getDocumentLink());
		            mappingDocVo.setMapId(mappingId);
		             
		            RequestStatus status = mappingSpecDao.addMapDoc(mappingDocVo);
		            if(status.isRequestSuccess()){
		                if(docObj != null && !docObj.isEmpty()){
		                		File src = SaferFile.getInstance(FilenameUtils.normalize(docFilePath));
		        				SaferFile des = SaferFile.getInstance(FilenameUtils.normalize(mapDocPath + ApplicationUtil.AMM_FILE_SEPERATOR + docName));

		        				if (src.exists() && !src.equals(des)
		        						&& isWithinFolder(ApplicationUtil.getDocumentsBasePath(), src.getPath())) {
		        					try {
		        						ApplicationUtil.copyFile(src, des, true,true);
		        					} catch (Exception exception) {
		        					logger.error("Exception Occured during copying the mapping documents of import/upload mapping xml to the map ", exception.getMessage(),
			        							exception);
		        				    }
		        				}
		        			
		                		}
		                }
		            }
		         
		        List<Log> logList = mapping.getMappingDetails().getChangeLog().getLogs();
		        for(Log log : logList){
		            mappingSpecDao.setMapChangeLog(log.getLogDescription(), mappingId, userId);
		        }
	        }
	        catch(DaoException | NumberFormatException e)
	        {
	        	logger.error("Exception Occured in method insertAssignmentsDocumentsLogs()- {}", e.getMessage());
	        }
	        catch(Exception e)
	        {
	        	logger.error("Exception Occured in method insertAssignmentsDocumentsLogs()- {}", e.getMessage());
	        }
	    }

	    private static boolean isWithinFolder(String basePath, String path) {
	        try {
	            String base = new File(basePath == null ? "" : basePath).getCanonicalPath();
	            String target = new File(path).getCanonicalPath();
	            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
	            return target.equals(base) || target.startsWith(prefix);
	        } catch (IOException e) {
	            return false;
	        }
	    }

		    public final String saveMapping(MappingSpecificationListVoInformatica mappingSpec,
				    String projId,String subjId,String add,String action, String uid) {
			  try {
			    String mapId = null;
			    try {
			    			    	
				    List sourceIeIds = mappingSpec.getSourceVo();
				    List targetIeIds = mappingSpec.getTargetVo();
				    String subjectId = subjId;
				    if (subjectId == null || subjectId.length() == 0 || "null".equalsIgnoreCase(subjectId)
						    || subjectId.length() == 0) {
					    subjectId = "-1";
				    }
				  
				    RequestStatus status;
				    MappingVo mappingVo = mappingSpec.getMappingVo();
				    MappingService mappingService = new MappingService(this.userDetails);
				    mappingVo.setProjId(projId);
				    mappingVo.setSubjId(subjectId);
				    mappingVo.setAddFlag(add);
				    mappingVo.setCreatedBy(uid);
				    if ("deletemap".equalsIgnoreCase(action)) {
					    String mappingCompositeString = MappingService.getMapId2(mappingVo.getMappingName(),
							    projId, subjectId);
					    String[] mappingOriginalObject = mappingCompositeString.split(":");
					    String mapVersionId = mappingOriginalObject[0];
					    String mapVersion = mappingOriginalObject[1];
					    boolean deleteMapping = false;
					    if (!"0".equals(mapVersionId)) {
						    status = mappingService.deleteMap2(mapVersionId,
								    projId, mapVersion);
						    if (status.isRequestSuccess()) {
							    deleteMapping = true;
							    AuditTrail.record(0, (UserDetails) null);
						    }
					    }
					    if ("0".equals(mapVersionId) && !deleteMapping || deleteMapping) {
						    if ("1.00".equalsIgnoreCase(mapVersion) || "null".equals(mapVersion)) {
							    mappingVo.setMappingVersion("1.00");
						    } else {
							    mappingVo.setMappingVersion(mapVersion);
						    }
						    mapId = mappingService.insertMapMaxVersion(mappingVo);
						    mappingService.insertMapSpecifications(mappingService.insertInformaticaMapList(
								    sourceIeIds,targetIeIds, uid), projId,
								    mapId);
					    }
				    } else {
					    String mappingName = mappingVo.getMappingName();
					    if (mappingName != null && mappingName.length() > 0) {
						    String exists = MappingService.getMapNameByProjNSubId(mappingName, projId,
								    subjectId);
						    if (exists != null && exists.length() > 0) {
							    throw new DaoException("MapName already exists    " + exists);
						    }
					    }
					    status = mappingService.insertMap(mappingVo);
					    mapId = status.getId();
					    addMapAssignment2(projId, mapId, uid);
					    mappingService.insertMapSpecifications(mappingService.insertInformaticaMapList(
							    sourceIeIds,targetIeIds, uid), projId,
							    mapId);
				    }
			    } catch (DaoException ex) {
				    throw ex;
			    }
			    return mapId;
			  } catch (Throwable undeclared) {
				  // passes checked exceptions on without declaring them
				  throw rethrow(undeclared);
			  }
		    }

		    // Rethrows the given throwable unchanged without declaring it
		    @SuppressWarnings("unchecked")
		    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		        throw (T) thrown;
		    }

		    public static boolean updateLevelOfEffort(MappingVo mappingVo) {
				boolean isEffortInserted = false;
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					isEffortInserted = mappingSpecDao.editLevelOfEffort(mappingVo);
				} catch (DaoException ex) {
					logger.error(ex.getMessage());
				}
				return isEffortInserted;
			}

		    public static void setMapChangeLog(String log_desc, String map_id, String user_id){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					mappingSpecDao.setMapChangeLog(log_desc, map_id, user_id);
				} catch (DaoException ex) {
					logger.error(ex.getMessage());
				} 
			}

			public static List getMapChangeLogList(String map_id, String log_id){   
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				List changeLogMapList = null;
				try {
					changeLogMapList = mappingSpecDao.getMapChangeLogList(map_id, log_id);
				} catch (DaoException ex) {
					logger.error(ex.getMessage());
				}
				return changeLogMapList;
			}

		    public static void updateMapChangeLog(String log_desc, String map_id, String user_id, String datetime, String log_id){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					mappingSpecDao.updateMapChangeLog(log_desc, map_id, user_id, datetime, log_id);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				} 
			}

		    public static void setMapChangeLogList(List changeLogList, String map_id, String user_id){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					mappingSpecDao.setMapChangeLogList(changeLogList, map_id, user_id);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
			}

		    public static void deleteChangeLogsForSpecificMap(String mapid, String changeLogId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				try {
					mappingSpecDao.deleteChangeLogsForSpecificMap(mapid, changeLogId);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
			}

		    public static Workbook exportChangeLogForMapToExcel(String mapId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				Workbook wb;
				try {
					wb = mappingSpecDao.exportChangeLogForMapToExcel(mapId);
				} catch (Exception ex) {
					logger.error("Error exporting data to Excel", ex);
    	            wb = new XSSFWorkbook(); 
				}
				return wb;
			}

		    public static Workbook exportChangeLogForProjectToExcel(String projId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				Workbook wb;
				try {
					wb = mappingSpecDao.exportChangeLogForProjectToExcel(projId);
				} catch (Exception ex) {
					logger.error("Error exporting data to Excel", ex);
    	            wb = new XSSFWorkbook();
				}
				return wb;
			}

		    public static Workbook exportChangeLogForSubjectToExcel(String subjId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				Workbook wb;
				try {
					wb = mappingSpecDao.exportChangeLogForSubjectToExcel(subjId);
				} catch (Exception ex) {
					logger.error("Error exporting data to Excel", ex);
    	            wb = new XSSFWorkbook();
				}
				return wb;
			}

		    public static String getPseudoCodeByTransName(String movementId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				String pseudoCode = null;
				try {
					pseudoCode = mappingSpecDao.getPsudoCodeByTransName(movementId);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
				return pseudoCode;
			}

			public static String getIntendedDescByTransName(String movementId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				String intendedDesc = null;
				try {
					intendedDesc = mappingSpecDao.getIntededDescByTransName(movementId);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
				return intendedDesc;
			}

			public static StringBuilder getParentPathForSubject(int projectId, int subjectId){
				MappingSpecDao mappingSpecDao = new MappingSpecDao();
				StringBuilder parentStringBuilder = null;
				try {
					parentStringBuilder = mappingSpecDao.getParentPathForSubject(projectId, subjectId);
				} catch (Exception ex) {
					logger.error(ex.getMessage());
				}
				return parentStringBuilder;
			}


		public static boolean updateMappingProperties(Properties properties, String authToken,
				HashMap<String, HashMap> subDirsMap) {
			boolean isPropertiesUpdted = Boolean.FALSE;
			MappingService mappingService = new MappingService();
			try {
				isPropertiesUpdted = mappingService.importLanguageProperties(properties, authToken, subDirsMap);
			} catch (Exception e) {
				return isPropertiesUpdted;
			}
			return isPropertiesUpdted;
		}

    private static List buildExportRows(String projId, String subId, String rootId,   
			String mapVersionId, String mapName, String mapId,String mapVersion, String exportType,int rowCountMapping,  HashMap<String, String> projectAttrList, List<String> attsList) {
	    MappingService mappingSevice = new MappingService();
		List<List> sheetRows = null;
		try
	    {
		    
		    sheetRows = new ArrayList<List>();
			 List attributeRow = new ArrayList<>();
			if ("ExportintoSingleSheet".equalsIgnoreCase(exportType)) {
				attributeRow.add("PROJECT_NAME");
				attributeRow.add("SUBJECT_NAME");
				attributeRow.add("SUBJECT_HIERARCHY");
				attributeRow.add("MAP_VERSION");
				attributeRow.add("MAP_NAME");
			} else if ("ExportAll".equalsIgnoreCase(exportType)) {
				attributeRow.add("MAP_NAME");
			}

			attributeRow.addAll(ApplicationUtil.excelHeaderList(attsList));
			// adding attributeRow to sheetRows at 0th index
			if (rowCountMapping == 0) {
				sheetRows.add(attributeRow);
			}
			sheetRows.addAll(mappingSevice.exportMapSpecifications(projId, subId, rootId, mapVersionId, mapName, mapId, mapVersion,exportType,
					projectAttrList, attsList));

		}
		catch(DaoException ex)
	    {
	    	return null;
	    }
		return sheetRows;
	}

	public static Properties getEmailProperties() {
		MappingService mappingService = new MappingService();
		Properties properties = null;
		try {
			properties = mappingService.getEmailProperties();
			String pwd = properties.getProperty("FROM_EMAIL_PWD");
			CryptoLibrary lib = new CryptoLibrary();
			pwd = lib.decrypt(pwd);
			// no password saved yet: the other settings still show
			if (pwd != null)
				properties.setProperty("FROM_EMAIL_PWD", pwd);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			properties = new Properties();
		}
		return properties;
	}

	public final RequestStatus saveEmailSettings(Properties mailProps) {
		MappingService mappingService = new MappingService(this.userDetails);
		RequestStatus status;
		try {
			String pwd = mailProps.getProperty("FROM_EMAIL_PWD");
			CryptoLibrary lib = new CryptoLibrary();
			pwd = lib.encrypt(pwd);
			mailProps.setProperty("FROM_EMAIL_PWD", pwd);
			status = mappingService.saveEmailDetails(mailProps);
			if (status.isRequestSuccess()) {
				EmailUtil.initEmailService();
				BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
				JSONObject jObj;
				jObj = new JSONObject();
				jObj.put("EMAIL_SERVICE", "{}");
				node.setUserData(jObj.toString());
				EventsManager evtManager = EventsManager.getInstance();
				EventFilterBuilder filterBuilder = EventFilterBuilder.create();
				filterBuilder.eventType = EventUtil.EventType.UPDATE;
				filterBuilder.node = node;
				filterBuilder.name = userDetails.getUserId();
				evtManager.handleRequest(filterBuilder);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			status = RequestStatus.FAILURE;
		}
		return status;
	}

	public final RequestStatus configureSmtpSettings(Properties prop) {
		RequestStatus status;
		String usessl = prop.getProperty("EMAIL_USE_SSL");
		String usetsl = prop.getProperty("EMAIL_USE_TSL");
		usessl = "0".equalsIgnoreCase(usessl) ? "false" : "true";
		usetsl = "0".equalsIgnoreCase(usetsl) ? "false" : "true";
		prop.setProperty("EMAIL_USE_SSL", usessl);
		prop.setProperty("EMAIL_USE_TSL", usetsl);
		MappingService mappingService
				= new MappingService(this.userDetails);
		status = new RequestStatus();
		try {
			status = mappingService.saveSmtpProperties(new HashMap(prop));
			HashMap<String, String> keyValMap = new HashMap<>();
			List<String> keysToDelete = new ArrayList<>();
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.port");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust");
			keysToDelete.add("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable");
			if ("true".equalsIgnoreCase(usessl)) {
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.port", prop.getProperty("HOST_PORT"));
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port", prop.getProperty("HOST_PORT"));
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback", "false");
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust", "*");
			}
			if ("true".equalsIgnoreCase(usetsl)) {
				keyValMap.put("EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable", "true");
			}
			if (!keysToDelete.isEmpty()) {
				status = MappingService.deleteSmtpProperties(keysToDelete);
			}
			if (!keyValMap.isEmpty()) {
				status = MappingService.saveSmtpProperties(keyValMap);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			status = RequestStatus.FAILURE;
		}
		return status;
	}

	public static boolean verifyMapping(String mappingName, String mappingVersion) {
		MappingService mappingService = new MappingService();
		boolean mappingExists = Boolean.FALSE;
		try {
			mappingExists = mappingService.isMapPublished(mappingName, mappingVersion);
		} catch (DaoException ex) {
			logger.error(ex.getMessage());
			return mappingExists;
		}
		return mappingExists;
	}

	public static boolean checkMapAccess(String projId, String mapId, String userId) {
		MappingService mappingService = new MappingService();
		boolean mappingAccess = Boolean.FALSE;
		try {
			mappingAccess = mappingService.isArchivedMapsPublished(projId, mapId, userId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage());
			return mappingAccess;
		}
		return mappingAccess;
}

	public static boolean validateMapping(String searchText, String map_validation, String mappingId) {
		MappingService mappingService = new MappingService();
		boolean isValid = Boolean.FALSE;
		try {
			isValid = mappingService.unPublishMap(searchText, map_validation, mappingId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage());
			return isValid;
		}
		return isValid;
	}

	public static List<String> getMappingList2(String projId) {
		MappingService mappingService = new MappingService();
		List<String> mappingList = null;
		try {
			mappingList = mappingService.getTgtEnvNames(projId);
		} catch (DaoException ex) {
			logger.error(ex.getMessage());
			return mappingList;
		}
		return mappingList;
	}


	private static final String[] MAPPING_EXPORT_COLUMNS = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY",
			"LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};

	/***
	 * Exports the selected mappings as Excel, Mapping Manager XML or ETL library files and zips the result.
	 */
	public final void exportMappings(String exportFileType, String catState, String option, MappingManagerForm form, OutputStream outStream, HashMap<String, String> resultMap, HttpSession session, UserDetails userDetails){
		BufferedOutputStream filewriter = null;
		File backupFile = null;
		String folderName = "";
		StringBuilder childName = null;
		String schemaPath = "";
		ZipOutputStream zos = null;
		Workbook workbook = null;
		String mapOption = "";
		HashSet<File> summaryFilePath = new HashSet<File>();
		String specId = "";
		try{
			if("Excel".equalsIgnoreCase(exportFileType))
					mapOption =	resultMap.get("map");
			String selectedIds = resultMap.get("mapids");
			String hierarchy = resultMap.get("hierarchy");
			if(hierarchy == null)
			  hierarchy = "1";
			String [] mapIds = selectedIds.split(",");
			String projectSpec = "";
		
			String filePath = resultMap.get("filePath");
			String projectId = resultMap.get("projectId");
			projectId = "undefined".equalsIgnoreCase(projectId) ? "0" : projectId;
			String subjectId = resultMap.get("subjectId");
			subjectId = "undefined".equalsIgnoreCase(subjectId) ? "0" : subjectId;
			String mapId = resultMap.get("mapId");
			mapId = "undefined".equalsIgnoreCase(mapId) ? "0" : mapId;
			String systems = "";
			String environments = "";
			String tables = "";
			String columns = "";
			if(form == null) {
				systems = resultMap.get("systems");
				environments = resultMap.get("environments");
				tables = resultMap.get("tables");
				columns = resultMap.get("columns");
			}else {
				systems = form.getSystems();
				environments = form.getEnvironments();
				tables = form.getTables();
				columns = form.getColumns();
			}
			String systemId = resultMap.get("systemId");
			String systemName = resultMap.get("systemName");
			String environmentName = resultMap.get("environmentName");
			String tableName = resultMap.get("tableName");
			String columnName = resultMap.get("columnName");
			if(("Excel".equalsIgnoreCase(exportFileType)) && ("ExportintoSingleSheet".equals(mapOption))){
					hierarchy = "0";
					workbook = new XSSFWorkbook();
					workbook.createSheet("Project sheet");
					CellStyle cellStyle = workbook.createCellStyle();
					cellStyle.setWrapText(true);
			}else if("ExportintMultipleSheet".equals(mapOption)) {
				hierarchy = "0";
				workbook = new XSSFWorkbook();
			}
			DocumentFiles documentFiles = new DocumentFiles();
			String tempMappingFolder = "";
			if("etlLibrary".equalsIgnoreCase(exportFileType)) {
				hierarchy = "1";
				tempMappingFolder = ApplicationUtil.APPLICATION_TEMP_PATH + "temp";
				tempMappingFolder = tempMappingFolder + ApplicationUtil.AMM_FILE_SEPERATOR;
			}else{
				tempMappingFolder = ApplicationUtil.APPLICATION_TEMP_PATH + "TempExportFolder" + resultMap.get("sessionid");
			}
			if (mapIds.length > 0) {
				backupFile = SaferFile.getInstance(FilenameUtils.normalize(tempMappingFolder));
				if(("Excel".equalsIgnoreCase(exportFileType)) && ("ExportintoSingleSheet".equals(mapOption))) {
					if (backupFile.exists()) {
						documentFiles.deleteFolder(tempMappingFolder);
					}
					summaryFilePath.add(backupFile);
				}
				Map<String, Boolean> projectPermissions = new HashMap<String, Boolean>();
				for (int k = 0; k < mapIds.length; k++) {
					try {
						schemaPath = tempMappingFolder;
						childName = new StringBuilder();
						//get Parent ID
						String[] selectedMapInfo = mapIds[k].split(":");
						//projectID
						String projId = selectedMapInfo[1];
						if(projectPermissions.get(projId) == null){
							projectPermissions.put(projId, ApplicationUtil.isRoleOrUserPermitted(projId,AMMObjectTypes.MM_PROJECT_ID,"com.ads.mm.permission.mm.mappings.exportall", userDetails));
						}
						//SubjectId
						String subId = selectedMapInfo[2];
						//MapId
						String mappingId = selectedMapInfo[3];
						specId = projId;
						projectSpec = getSpecContent(specId);

						MappingVo mapping = getMapSpecByName(mappingId, projId);
						String mapVersion = mapping.getMappingVersion();
						if(mapVersion == null)
							mapVersion = "";
						String mapName = mapping.getMappingName();
						StringBuilder subjectLocation = new StringBuilder();
						if(!"-1".equals(subId.trim())){
							subjectLocation = getParentPathForSubject(Integer.parseInt(subId),Integer.parseInt(specId));
							if(subjectLocation != null){
								if("1".equals(hierarchy) && ("ExportAll".equals(mapOption) || "MappingManagerXML".equalsIgnoreCase(exportFileType) || "etlLibrary".equalsIgnoreCase(exportFileType))) {
									StringBuilder strBuilder = new StringBuilder();
									strBuilder.append(tempMappingFolder);
									strBuilder.append(ApplicationUtil.AMM_FILE_SEPERATOR);
									strBuilder.append(subjectLocation);
									schemaPath = strBuilder.toString();
								}
								folderName = subjectLocation.substring(subjectLocation.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR)+1);
							}
						}else{

							 if("1".equals(hierarchy) && ("ExportAll".equals(mapOption) || "MappingManagerXML".equalsIgnoreCase(exportFileType) || "etlLibrary".equalsIgnoreCase(exportFileType)))
								schemaPath = tempMappingFolder + ApplicationUtil.AMM_FILE_SEPERATOR + projectSpec;
							else {
								schemaPath = tempMappingFolder;
								subjectLocation.append('-');
								folderName = "-";
							}
						}
						schemaPath = FilenameUtils.normalize(schemaPath);
						backupFile = SaferFile.getInstance(schemaPath);
						if(!backupFile.exists()) {
                            boolean ok = backupFile.mkdirs();
                            if(!ok)
                                logger.debug("Failed to create directory");
                        }
						summaryFilePath.add(backupFile);
						childName.append(mapName);
						childName.append('_');
						childName.append(mapVersion);
						if("MappingManagerXML".equalsIgnoreCase(exportFileType)){
							try{
								Mapping mappingObject = DatabaseUtil.loadMapping(Integer.parseInt(mappingId));
								StringBuilder strFile = new StringBuilder();
								strFile.append(backupFile.getAbsolutePath());
								strFile.append(ApplicationUtil.AMM_FILE_SEPERATOR);
								strFile.append(childName);
								strFile.append(".xml");
								filewriter = new BufferedOutputStream(java.nio.file.Files.newOutputStream(SaferFile.getInstance(strFile.toString()).toPath()));
								ProjectXmlParser.writeXml(mappingObject, filewriter);
								filewriter.flush();
								filewriter.close();
							} catch(FileNotFoundException e){
								logger.error("Exception in ExportAll Method",e);
							} catch(IOException e){
								logger.error("Exception in ExportAll Method",e);
							} catch (SQLException e) {
								logger.error("Exception in ExportAll Method",e);

						}
						}else if("Excel".equalsIgnoreCase(exportFileType)){
							List<String> failedMapping = new ArrayList<String>();
							failedMapping.add(specId);
							failedMapping.add(mappingId);
							failedMapping.add(projectSpec);
							failedMapping.add(mapName);
							failedMapping.add(mapVersion);
							failedMapping.add(mapOption);
							failedMapping.add(folderName);
							failedMapping.add(subjectLocation.toString());
							if(!projectPermissions.get(projId)) {
								String language = userDetails == null ? "English_en_US" : userDetails.getLanguage();
			        			String errorMessage = LanguageUtil.getLangProperty(language, "com.ads.mm.stb.alert.userpermissionmsg");
			    				if("ExportintoSingleSheet".equals(mapOption)){
			    					writeTextFile(backupFile.getAbsolutePath()+ApplicationUtil.AMM_FILE_SEPERATOR, childName.toString(), errorMessage);
			    				}else if("ExportintMultipleSheet".equals(mapOption)) {

									Sheet sheet = workbook.createSheet(specId + "_" + mappingId);
									Row titleRow = sheet.createRow(0);
									Cell titleCell = titleRow.createCell(0);
									titleCell.setCellValue(projectSpec + "_" + mapName + "_" + mapVersion);
									Row row = sheet.createRow(1);
									Cell cell = row.createCell(0);
									cell.setCellValue(errorMessage);
			    				}
							}else {
								workbook = buildWorkbook(resultMap.get("userId"), resultMap.get("exportExcelOption"), "on".equalsIgnoreCase(resultMap.get("psudocode")), failedMapping, k, workbook);
								if("ExportAll".equals(mapOption)){
									StringBuilder xlsxFileName = new StringBuilder();
									xlsxFileName.append(backupFile.getAbsolutePath());
									xlsxFileName.append(ApplicationUtil.AMM_FILE_SEPERATOR);
									xlsxFileName.append(childName);
									xlsxFileName.append(".xlsx");
									try (OutputStream out = java.nio.file.Files.newOutputStream(SaferFile.getInstance(xlsxFileName.toString()).toPath())) {
										workbook.write(out);
									}
								}
							}
						}else if("etlLibrary".equalsIgnoreCase(exportFileType)){					
					        	String stringData = null;
					        	String fileExt = null;
								if("CUSTOM".equalsIgnoreCase(option)){
									new CodeAutomationTemplateDao();
					        		CATForm catForm = CodeAutomationTemplateDao.editCodeAutomationTemplate(catState);
					        		catForm.setMappingId(Integer.parseInt(mappingId));
					        		catForm.setMapId(Integer.parseInt(mapId));
					        		catForm.setProjectId(Integer.parseInt(projectId));
					        		catForm.setSubjectId(Integer.parseInt(subjectId));
					        		catForm.setUploadedFilePath(filePath);
					        		catForm.setSystemArray(systems);
					        		catForm.setEnvArray(environments);
					        		catForm.setTableArray(tables);
					        		catForm.setColumnArray(columns);
					        		catForm.setSystemId(systemId);
					        		catForm.setSystemName(systemName);
					        		catForm.setEnvName(environmentName);
					        		catForm.setTableName(tableName);
					        		catForm.setColumnName(columnName);
					        		catForm.setMapIdsArray(selectedIds);
					        		fileExt = "." + catForm.getOutputFileExt();
					        		catForm.setCatScript(ScriptExecutor.buildScript(catForm));
					        		CATForm resultatForm = ScriptExecutor.runScript(catForm,resultMap,session,null);
					        		stringData = resultatForm.getScriptOutput();
					        		if(resultatForm.isErrorHit()){
					        			stringData = stringData+"~"+resultatForm.getErrorOutput();
					        		}
								}else if("ODI".equalsIgnoreCase(option)){
									fileExt = ".xml";
									MMMappingUtil mmUtil = new MMMappingUtil(ApplicationUtil.APPLICATION_TEMP_PATH);
									mmUtil.setGenerateUniqueId(true);
									mmUtil.setGenerateGUID(true);
									mmUtil.setTreatLengthAsPrecision(true);
									MMDBTable.setPreserveCount(5);
									MMDBColumn.setPreserveCount(5);
									MMMappingUtil.setPreserveCount(5);
									mmUtil.fillMappings(mappingId);
									MMMapping created = mmUtil.getMapping(mappingId);
									XmlSectionWriter exporter = new XmlSectionWriter();
									StringBuilder odiXml = new StringBuilder();
									exporter.mappingInfo = created.getMappingInfo();
									created.setUserData(new XmlExportFlags());
									XmlExportFlags exportFlags = (XmlExportFlags) created.getUserData();
									exportFlags.hasMultipleSources = created.getSourceSystems().getTablesCount() > 1;
									created.getTargetSystems().getTablesCount();
									exportFlags.transformationUsed = created.getTransformations().isTransformationUsed();
									exportFlags.hasJoin = created.getSourceSystems().getTablesCount() > 1;
									// ODI export header and the mapping object itself
									odiXml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SunopsisExport>")
											.append("\n    <Admin RepositoryVersion=\"05.01.01.16\" IsLegacyIdCompatible=\"false\"/>\n    <Object class=\"com.sunopsis.dwg.dbobj.SnpMapping\">")
											.append("\n        <Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[")
											.append(exporter.mappingInfo.getMapName())
											.append("]]></Field>\n        <Field name=\"Descript\" type=\"java.lang.String\">")
											.append(exporter.mappingInfo.getMapDescription())
											.append("</Field>\n        <Field name=\"Description\" type=\"java.lang.String\">")
											.append(exporter.mappingInfo.getMapDescription())
											.append("</Field>\n        <Field name=\"ExtVersion\" type=\"java.lang.String\">null</Field>")
											.append("\n        <Field name=\"FirstDate\" type=\"java.sql.Timestamp\"><![CDATA[")
											.append(ApplicationUtil.getFormattedDateTime(exporter.mappingInfo.getCreatedDateTime()
													!= null ? exporter.mappingInfo.getCreatedDateTime() : new Date(),
													DateFormatUtil.getDefaultDBDateformat()))
											.append("]]></Field>\n        <Field name=\"FirstUser\" type=\"java.lang.String\"><![CDATA[")
											.append(exporter.mappingInfo.getCreatedBy())
											.append("]]></Field>\n        <Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
											.append(created.getUUID())
											.append("]]></Field>\n        <Field name=\"IndChange\" type=\"java.lang.String\"><![CDATA[I]]></Field>")
											.append("\n        <Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[1]]></Field>\n        <Field name=\"IsReusable\" type=\"java.lang.String\"><![CDATA[N]]></Field>")
											.append("\n        <Field name=\"IContextMapRef\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n        <Field name=\"IFolder\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[3]]></Field>")
											.append("\n        <Field name=\"IMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
											.append(exporter.mappingInfo.getMappingId())
											.append("]]></Field>\n        <Field name=\"IProject\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
											.append("\n        <Field name=\"IScBaseMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n        <Field name=\"IScMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>")
											.append("\n        <Field name=\"IScOrigMapping\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n        <Field name=\"LastDate\" type=\"java.sql.Timestamp\"><![CDATA[");
									if (exporter.mappingInfo.getLastModifiedDateTime() == null) {
										throw new RuntimeException("Invalid lastModifiedDateTime");
									}
									odiXml.append(ApplicationUtil.getFormattedDateTime(exporter.mappingInfo.getLastModifiedDateTime(),
													DateFormatUtil.getDefaultDBDateformat()))
											.append("]]></Field>\n        <Field name=\"LastUser\" type=\"java.lang.String\"><![CDATA[")
											.append(exporter.mappingInfo.getLastModifiedBy())
											.append("]]></Field>\n        <Field name=\"MetadataVersion\" type=\"java.lang.String\"><![CDATA[12]]></Field>")
											.append("\n        <Field name=\"Name\" type=\"java.lang.String\"><![CDATA[")
											.append(exporter.mappingInfo.getMapName())
											.append("]]></Field>\n        <Field name=\"PropValues\" type=\"java.lang.String\">null</Field>")
											.append("\n    </Object>");
									exporter.appendSourceTables(odiXml, created);
									exporter.appendTargetTables(odiXml, created);
									XmlSectionWriter.appendTableProperties(odiXml, created);
									exporter.appendConnectionPoints(odiXml, created);
									// direct source to target connection when there is neither a transformation nor a join
									XmlExportFlags directFlags = (XmlExportFlags) created.getUserData();
									if (!directFlags.transformationUsed && !directFlags.hasMultipleSources) {
										MMDBTable sourceTable = created.getSourceSystems().findFirstValidTable();
										MMDBTable targetTable = created.getTargetSystems().findFirstValidTable();
										if (sourceTable != null && targetTable != null) {
											odiXml.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getTableName()).append(".OUTPUT1_TO_")
													.append(targetTable.getTableName())
													.append(".INPUT1]]></Field>\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getAssociatedUUID("MAPCONN"))
													.append("]]></Field>\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
													.append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(targetTable.getPreservedId(4))
													.append("]]></Field>\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(sourceTable.getAssociatedID("MAPCONN"))
													.append("]]></Field>\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(sourceTable.getPreservedId(5))
													.append("]]></Field>\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getTableName()).append(".OUTPUT1_TO_")
													.append(targetTable.getTableName())
													.append(".INPUT1]]></Field>\n</Object>");
										}
									}
									exporter.appendExpression(odiXml, created);
									// source to expression connection for a single source with a transformation
									XmlExportFlags expressionFlags = (XmlExportFlags) created.getUserData();
									if (expressionFlags.transformationUsed) {
										MMDBTable sourceTable;
										if (!expressionFlags.hasMultipleSources && (sourceTable = created.getSourceSystems().findFirstValidTable()) != null) {
											XmlExportInfo expressionComponent = expressionFlags.expressionComponent;
											odiXml.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getTableName())
													.append(".OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
													.append(expressionComponent.getAssociatedUUID("MAPCONN"))
													.append("]]></Field>\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
													.append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(expressionComponent.getAssociatedID("MAPCPINPUT1"))
													.append("]]></Field>\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(sourceTable.getAssociatedID("MAPCONN"))
													.append("]]></Field>\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(sourceTable.getPreservedId(5))
													.append("]]></Field>\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[")
													.append(sourceTable.getTableName())
													.append(".OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>\n</Object>");
										}
									}
									exporter.appendExpressionAttributes(odiXml, created);
									XmlSectionWriter.appendExpressionProperties(odiXml, created);
									exporter.appendJoin(odiXml, created);
									// join to expression connection for several sources with a transformation
									XmlExportFlags joinFlags = (XmlExportFlags) created.getUserData();
									if (joinFlags.hasJoin) {
										if (joinFlags.transformationUsed) {
											XmlExportInfo expressionComponent = joinFlags.expressionComponent;
											XmlExportInfo joinComponent = joinFlags.joinComponent;
											odiXml.append("\n<Object class=\"com.sunopsis.dwg.dbobj.SnpMapConn\">\n\t<Field name=\"BusinessName\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>")
													.append("\n\t<Field name=\"Descript\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"Description\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"FirstDate\" type=\"java.sql.Timestamp\">null</Field>\n\t<Field name=\"FirstUser\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"GlobalId\" type=\"java.lang.String\"><![CDATA[")
													.append(joinComponent.getAssociatedID("GLOBALID_MAPCONN_JOIN_TRANS"))
													.append("]]></Field>\n\t<Field name=\"IndChange\" type=\"java.lang.String\">null</Field>")
													.append("\n\t<Field name=\"IntVersion\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[null]]></Field>\n\t<Field name=\"IsHidden\" type=\"java.lang.String\"><![CDATA[0]]></Field>")
													.append("\n\t<Field name=\"IEndMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(expressionComponent.getAssociatedID("MAPCPINPUT1"))
													.append("]]></Field>\n\t<Field name=\"IMapConn\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(joinComponent.getAssociatedID("MAPCONN_JOIN_TRANS"))
													.append("]]></Field>\n\t<Field name=\"IStartMapCp\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[")
													.append(joinComponent.getAssociatedID("OUTPUT1"))
													.append("]]></Field>\n\t<Field name=\"LastDate\" type=\"java.sql.Timestamp\">null</Field>")
													.append("\n\t<Field name=\"LastUser\" type=\"java.lang.String\">null</Field>\n\t<Field name=\"Name\" type=\"java.lang.String\"><![CDATA[JOIN.OUTPUT1_TO_EXPRESSION.INPUT1]]></Field>")
													.append("\n</Object>");
										}
									}
									XmlSectionWriter.appendJoinProperties(odiXml, created);
									exporter.appendTargetConnections(odiXml, created);
									// export summary and closing tag
									odiXml.append("\n\t<Object class=\"com.sunopsis.dwg.DwgExportSummary\">\n\t\t<Field name=\"ExpTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"InstObjNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"JoinColNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"JoinNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"KeyColNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"KeyNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"LinkDiagNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"MorigTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"MtxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"OrigTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"OtherObjectsNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[21]]></Field>")
											.append("\n\t\t<Field name=\"PlanAgentNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"StepNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"TxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"UeOrigNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"UeUsedNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"VarPlanAgentNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>")
											.append("\n\t\t<Field name=\"ScenTxtNb\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[0]]></Field>\n\t\t<Field name=\"OdiVersion\" type=\"java.lang.String\"><![CDATA[12.1.2 - 17/09/2013]]></Field>")
											.append("\n\t\t<Field name=\"OriginRepositoryID\" type=\"com.sunopsis.sql.DbInt\"><![CDATA[2]]></Field>\n\t\t<Field name=\"RepositoryVersion\" type=\"java.lang.String\"><![CDATA[05.01.01.16]]></Field>")
											.append("\n\t</Object>\n</SunopsisExport>");
									stringData = odiXml.toString();
								}
								if (stringData != null){
									byte[] dataArray = stringData.getBytes(ApplicationConstants.CHARACTER_SET_ENCODING.toString());
									StringBuilder outfileName = new StringBuilder();
									outfileName.append(schemaPath);
									outfileName.append(ApplicationUtil.AMM_FILE_SEPERATOR);
									outfileName.append(childName);
									outfileName.append(fileExt);
									String fileName = FilenameUtils.normalize(outfileName.toString());
									try (OutputStream out = java.nio.file.Files.newOutputStream(SaferFile.getInstance(fileName).toPath());) {
									    out.write(dataArray,0,dataArray.length);
									}
								}
							} 					

			        } catch (Exception e) {
			        	//write the failure reason into log file
						try (OutputStream out = java.nio.file.Files.newOutputStream(SaferFile.getInstance
                                (FilenameUtils.normalize(tempMappingFolder + ApplicationUtil.AMM_FILE_SEPERATOR + "Summary.log")).toPath(), StandardOpenOption.CREATE,
                                StandardOpenOption.APPEND)) {
							String lineSeparator = System.getProperty("line.separator");
							StringBuilder log = new StringBuilder();
							log.append( " Fail : ").append(childName).append(" : ").append(e.getMessage()).append(lineSeparator);
			    	        out.write(log.toString().getBytes(ApplicationConstants.CHARACTER_SET_ENCODING.toString()));
			        	}
					}
				}
				if(("Excel".equalsIgnoreCase(exportFileType)) && ("ExportintoSingleSheet".equals(mapOption) || "ExportintMultipleSheet".equals(mapOption))){
					String excelName = schemaPath + ApplicationUtil.AMM_FILE_SEPERATOR + "Mappings.xlsx";
					excelName = FilenameUtils.normalize(excelName);
					try (OutputStream out = java.nio.file.Files.newOutputStream(SaferFile.getInstance(excelName).toPath());){
		    			workbook.write(out);
					}
				}
			}
			if("1".equals(hierarchy)) {
				Date date = new Date();
				String zipFileName =  FilenameUtils.normalize(tempMappingFolder+ApplicationUtil.AMM_FILE_SEPERATOR+projectSpec+"_"+date.getTime()+".zip");
				zos =  new ZipOutputStream(java.nio.file.Files.newOutputStream(SaferFile.getInstance(zipFileName).toPath()));
				documentFiles.addFolderToZip(tempMappingFolder,zos);
				 String strdata = "";
				 String strArray[] = tempMappingFolder.split("\\\\");
				 int ig = strArray.length;
				 String folderStructure = strArray[ig-1];
				 String strdata1[] = folderStructure.split("/");
				 if(strdata1.length > 1) {
					 strdata = strdata1[strdata1.length-1];
				 }else {
					 strdata = strArray[ig-1];
				 }
				 String parentFolder = strdata+ApplicationUtil.AMM_FILE_SEPERATOR+projectSpec+"_"+date.getTime()+".zip";
				 outStream.write(TextUtil.convertToBytes(parentFolder));
				 String projectFolder = FilenameUtils.normalize(tempMappingFolder + ApplicationUtil.AMM_FILE_SEPERATOR + projectSpec);
				 if (SaferFile.getInstance(projectFolder).exists()) {
					 documentFiles.deleteFolder(projectFolder);
				 }
				 File[] tempFiles = SaferFile.getInstance(FilenameUtils.normalize(tempMappingFolder)).listFiles();
				 if (tempFiles != null) {
					 for (int i = 0; i < tempFiles.length; i++) {
						 if ("Summary.log".equalsIgnoreCase(tempFiles[i].getName()) && !tempFiles[i].delete()) {
							 logger.debug("Failed to delete file");
						 }
					 }
				 }
			}else {
				 zos=  new ZipOutputStream(outStream);
				 documentFiles.addFolderContentsToZip(tempMappingFolder,zos);
			}

				if (backupFile != null) {
					backupFile.deleteOnExit();
				}
				zos.flush();
				for (File file : summaryFilePath) {
					if (file.exists()) {
						documentFiles.deleteFolder(file.getAbsolutePath());
					}
				}
			} catch(Exception esre) {
				logger.error("Exception in ExportAll Method",esre);
			}finally{
			if (filewriter != null){
				try {
					filewriter.close();
				} catch (IOException e) {
					logger.error("IOException in ExportAll Method",e);
				}
			}
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e1) {
					logger.error("IOException in ExportAll Method",e1);
				}
			}
		}
	}


	/**
	 * Builds one export sheet in one of three modes chosen by exportType: "ExportAll" makes a new
	 * workbook and ignores the passed one, "ExportintMultipleSheet" adds a titled sheet to the
	 * passed workbook, and "ExportintoSingleSheet" appends to the existing "Project sheet". With
	 * any other exportType, sheet and style stay null, rowdata stays empty and the workbook is
	 * returned unchanged.
	 */
	public final Workbook buildWorkbook(String specVsprojVsmap, String allVscols, boolean viewPsuedo,
			List<String> params, int projObjssize, Workbook workbook) {
		Sheet sheet = null;
		CellStyle style = null;
		List rowdata = new ArrayList();
		boolean onlyVisbleColsParam = false;
		// params must hold at least eight entries in this fixed order: project, subject,
		// environment, entity, system, export type, spec ids, hierarchy.
		String projectName = params.get(0);
		String subjectName = params.get(1);
		String envName = params.get(2);
		String entityName = params.get(3);
		String sysName = params.get(4);
		String exportType = params.get(5);
		String specIdArr = params.get(6);
		String hier = params.get(7);
		// Any value other than these two leaves onlyVisbleColsParam false, so all columns are
		// exported.
		if ("exportVisibleCols".equalsIgnoreCase(allVscols)) {
			onlyVisbleColsParam = true;
		} else if ("exportAllCols".equalsIgnoreCase(allVscols)) {
			onlyVisbleColsParam = false;
		}
		int size = 0;
		if ("ExportAll".equals(exportType)) {
			if (onlyVisbleColsParam) {
				// The positional arguments do not line up with the parameter names of the
				// builders; they are passed through in this order to buildExportRows, so keep the
				// order when editing either side.
				rowdata = this.buildVisibleHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, 0, viewPsuedo);
			} else {
				rowdata = this.buildOrderedHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, 0, viewPsuedo);
			}
			// ExportAll replaces whatever workbook was passed in, so the caller must use the
			// returned workbook.
			workbook = new XSSFWorkbook();
			sheet = workbook.createSheet("Project sheet");
			sheet.setDefaultColumnWidth(40);
			style = workbook.createCellStyle();
			style.setWrapText(true);
		} else if ("ExportintMultipleSheet".equals(exportType)) {
			if (onlyVisbleColsParam) {
				rowdata = this.buildVisibleHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, 0, viewPsuedo);
			} else {
				rowdata = this.buildOrderedHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, 0, viewPsuedo);
			}
			// The sheet name comes from project and subject, so exporting the same pair twice into
			// one workbook hits a duplicate sheet name in createSheet.
			sheet = workbook.createSheet(projectName + "_" + subjectName);
			sheet.setDefaultColumnWidth(40);
			style = workbook.createCellStyle();
			style.setWrapText(true);
			Font font = workbook.createFont();
			font.setFontHeightInPoints((short) 10);
			font.setFontName("Arial Black");
			style.setFont(font);
			Row row = sheet.createRow(0);
			// Row 0 is a title row merged across columns 0 to 19, which is why data rows in this
			// mode start at i + 1.
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 19));
			Cell cell = row.createCell(0);
			String SheetName = "";
			// A hierarchy of "-" means there is none, so the title falls back to environment,
			// entity and system. Otherwise the hierarchy separators become underscores, e.g. "A" +
			// separator + "B" with entity E and system S gives "A_B_E_S".
			if ("-".equalsIgnoreCase(hier)) {
				SheetName = envName + "_" + entityName + "_" + sysName;
				cell.setCellValue(SheetName);
			} else {
				SheetName = hier.replace(ApplicationUtil.AMM_FILE_SEPERATOR, "_") + "_" + entityName + "_"
						+ sysName;
				cell.setCellValue(SheetName);
			}
			if (cell.getStringCellValue() != null) {
				cell.setCellStyle(style);
			}
		} else if ("ExportintoSingleSheet".equals(exportType)) {
			// This mode relies on an earlier call having created "Project sheet" in the same
			// workbook; otherwise getSheet returns null and the next line throws.
			sheet = workbook.getSheet("Project sheet");
			sheet.setDefaultColumnWidth(40);
			style = workbook.createCellStyle();
			style.setWrapText(true);
			// New rows go below the rows already on the sheet, e.g. 12 existing rows means the
			// first new row is index 12.
			size = sheet.getPhysicalNumberOfRows();
			if (onlyVisbleColsParam) {
				rowdata = this.buildVisibleHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, projObjssize, viewPsuedo);
			} else {
				rowdata = this.buildOrderedHeaders(projectName, subjectName, entityName, sysName, envName, specIdArr,
						hier, exportType, projObjssize, viewPsuedo);
			}
		}
		if (onlyVisbleColsParam) {
			for (int i = 0; i < rowdata.size(); i++) {
				Row row;
				if ("ExportintoSingleSheet".equals(exportType)) {
					// In single-sheet mode the row index is the running size, not i, so rows with
					// no values do not leave gaps and later calls keep appending.
					row = sheet.createRow((short) size);
				} else if ("ExportintMultipleSheet".equals(exportType)) {
					row = sheet.createRow((short) i + 1);
				} else {
					row = sheet.createRow((short) i);
				}
				ArrayList rowval = (ArrayList) rowdata.get(i);
				if (rowval.size() > 0) {
					for (int cellindex = 0; cellindex < rowval.size(); cellindex++) {
						Cell cell = row.createCell((short) cellindex);
						cell.setCellType(CellType.STRING);
						// Concatenating with "" writes a null value as the text "null" rather than
						// leaving the cell empty.
						cell.setCellValue("" + ((String) rowval.get(cellindex)));
						style.setWrapText(true);
					}
					// size is only advanced for non-empty rows, matching the single-sheet indexing
					// above.
					size = size + 1;
				}
			}
		} else {
			for (int i = 0; i < rowdata.size(); i++) {
				Row row;
				if ("ExportintoSingleSheet".equals(exportType)) {
					row = sheet.createRow((short) size);
				} else if ("ExportintMultipleSheet".equals(exportType)) {
					row = sheet.createRow((short) i + 1);
				} else {
					row = sheet.createRow((short) i);
				}
				ArrayList rowval = (ArrayList) rowdata.get(i);
				if (rowval.size() > 0) {
					for (int cellindex = 0; cellindex < rowval.size(); cellindex++) {
						Cell cell = row.createCell((short) cellindex);
						cell.setCellType(CellType.STRING);
						cell.setCellValue("" + ((String) rowval.get(cellindex)));
						style.setWrapText(true);
					}
					size = size + 1;
				}
			}
		}
		return workbook;
	}

	/**
	 * Builds export rows with the full fixed header list and, as visible columns, either the
	 * columns flagged on in this.projectId or every column when it is null or empty.
	 */
	public final List buildVisibleHeaders(String specVsprojVsmap, String allvscols, String sysName, String envName,
			String entityName, String specIdArr, String hier, String exportType, int projObjssize,
			boolean vieswPsuedo) {
		// The order of this list is the column order passed to actualHeaderHMList; adding,
		// removing or moving a name changes the header mapping.
		String allcolnames = "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";
		if (vieswPsuedo) {
			allcolnames = allcolnames + "," + "Psuedocode";
		}
		List headerlist = Arrays.asList(allcolnames.split(","));
		String visibleCols = this.projectId;
		List lisTmp = new ArrayList();
		if (visibleCols != null && visibleCols.length() > 0) {
			// each token is "column:flag"; a positive flag marks the column as visible
			final SmartTokenizer st = new SmartTokenizer(visibleCols, ",");
			while (st.hasMoreTokens()) {
				final String colval = st.nextToken();
				final String colVsViewFlag = colval.split(":")[0];
				// A token without ":" or with a non-numeric flag throws here and aborts the
				// export.
				final int viewIf = Integer.parseInt(colval.split(":")[1]);
				if (viewIf > 0) {
					lisTmp.add(colVsViewFlag);
				}
			}
			if (vieswPsuedo) {
				lisTmp.add("Psuedocode");
			}
		} else {
			// With no visibility settings every column counts as visible, and lisTmp is the
			// fixed-size list from Arrays.asList.
			lisTmp = headerlist;
		}
		// "-" and "slNo" are the grid's placeholders (its tree and row number): the rows carry no
		// value for them, so the header leaves them out too and stays over its values
		lisTmp = new ArrayList(lisTmp);
		lisTmp.removeAll(Arrays.asList("-", "slNo"));
		return this.buildExportRows(specVsprojVsmap, allvscols, sysName, envName, entityName, specIdArr, hier,
				exportType, projObjssize, ApplicationUtil.actualHeaderHMList(headerlist), lisTmp);
	}

	/**
	 * Builds export rows with every column kept, but ordered so the columns flagged visible in
	 * this.projectId come first in their flagged order, then the rest in the fixed order below.
	 */
	public final List buildOrderedHeaders(String specVsprojVsmap, String allvscols, String sysName, String envName,
			String entityName, String specIdArr, String hier, String exportType, int projObjssize,
			boolean vieswPsuedo) {
		String allcolnames = ORDERED_EXPORT_COLUMNS;
		if (vieswPsuedo) {
			allcolnames = allcolnames + "," + "Psuedocode";
		}
		String[] arrTmp = allcolnames.split(",");
		// Copied into an ArrayList because the list returned by Arrays.asList cannot shrink, and
		// removeAll below needs to remove entries.
		List allcolnamesTmp = new ArrayList(Arrays.asList(arrTmp));
		String visibleCols = this.projectId;
		List finalList = new ArrayList();
		if (visibleCols != null && visibleCols.length() > 0) {
			// each token is "column:flag"; a positive flag marks the column as visible
			final SmartTokenizer st = new SmartTokenizer(visibleCols, ",");
			while (st.hasMoreTokens()) {
				final String colval = st.nextToken();
				final String colVsViewFlag = colval.split(":")[0];
				final int viewIf = Integer.parseInt(colval.split(":")[1]);
				if (viewIf > 0) {
					finalList.add(colVsViewFlag);
				}
			}
			if (vieswPsuedo) {
				finalList.add("Psuedocode");
			}
		}
		// visible columns first, followed by the remaining ones
		allcolnamesTmp.removeAll(finalList);
		allcolnamesTmp.addAll(0, finalList);
		return this.buildExportRows(specVsprojVsmap, allvscols, sysName, envName, entityName, specIdArr, hier,
				exportType, projObjssize, ApplicationUtil.actualHeaderHMList(allcolnamesTmp), allcolnamesTmp);
	}

	/**
	 * Returns false instead of throwing when the DAO call fails; only the exception message is
	 * logged.
	 */
	public static boolean saveUserDefinedNotes(String usrNote, String loggedInUser, String caseNo) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.editUserDefinedNotes(usrNote, loggedInUser, caseNo);
		} catch (Exception ex) {
			MappingHelper.logger.error(ex.getMessage());
			return false;
		}
	}

	/**
	 * Any failure yields an empty string, so callers cannot tell an error from an empty change
	 * log.
	 */
	public static String getChangeLogGrid(String recId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			return mappingSpecDao.getChangeLogDetaisAsGrid(recId);
		} catch (Exception ex) {
			MappingHelper.logger.error(ex.getMessage());
			return "";
		}
	}

	/**
	 * Writes headers to row 0 and the matching values to row 1, pairing them by index. values must
	 * have at least as many entries as headers.
	 */
	public static void writeHeaderAndValues(Sheet sheet, List values, List headers) {
		Row headerRow = sheet.createRow(0);
		Row valueRow = sheet.createRow(1);
		for (int cellIndex = 0; cellIndex < headers.size(); cellIndex++) {
			Cell cell;
			cell = headerRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) headers.get(cellIndex));
			cell = valueRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			try {
				cell.setCellValue((String) values.get(cellIndex));
			} catch (Exception e) {
				// A value over the Excel cell limit is replaced by a notice so the export still
				// completes.
				if (e.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
					MappingHelper.logger.error("Exception : " + e.getMessage());
					cell.setCellValue(
							"This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
				} else {
					MappingHelper.logger.error("Exception : " + e.getMessage());
					// For any other failure the exception message itself becomes the cell text.
					cell.setCellValue(e.getMessage());
				}
			}
		}
	}

	/**
	 * Writes one key/value pair per row starting at row 0, key in column 0 and value in column 1.
	 * Row order follows the map's iteration order.
	 */
	public static void writeKeyValueRows(Sheet sheet, Map<String, String> values) {
		sheet.createRow(0);
		sheet.createRow(1);
		Row row;
		Cell cell;
		int key = 0;
		Set set = values.entrySet();
		for (Map.Entry entry : (Set<Map.Entry>) set) {
			// This replaces the rows made by the two createRow calls above whenever the map has
			// entries.
			row = sheet.createRow(key);
			cell = row.createCell(0);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) entry.getKey());
			cell = row.createCell(1);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) entry.getValue());
			key++;
		}
	}

	/**
	 * Bolds column 0 and wraps column 1 for rows 0 to numRows - 1. Missing rows are skipped, but
	 * each present row must have cells 0 and 1.
	 */
	public static void applyHeaderStyles(Workbook workbook, Sheet sheet, int numRows) {
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setWrapText(true);
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font1 = workbook.createFont();
		font1.setBold(true);
		cellStyle.setFont(font1);
		CellStyle cellStyle1 = workbook.createCellStyle();
		cellStyle1.setWrapText(true);
		cellStyle1.setVerticalAlignment(VerticalAlignment.CENTER);
		Row row;
		for (int key = 0; key < numRows; key++) {
			row = sheet.getRow(key);
			if (row != null) {
				row.getCell(0).setCellStyle(cellStyle);
				row.getCell(1).setCellStyle(cellStyle1);
			}
		}
	}

	/**
	 * Row 0 must exist with numColumns cells. Body rows run from 1 to numRows inclusive, so
	 * numRows is the count of data rows, not counting the header.
	 */
	public static void applyGridStyles(Workbook workbook, Sheet sheet, int numColumns, int numRows) {
		Row header = sheet.getRow(0);
		CellStyle headerCellStyle = workbook.createCellStyle();
		headerCellStyle.setWrapText(true);
		headerCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		Font font1 = workbook.createFont();
		font1.setBold(true);
		headerCellStyle.setFont(font1);
		for (int col = 0; col < numColumns; col++) {
			header.getCell(col).setCellStyle(headerCellStyle);
		}
		CellStyle bodyCellStyle = workbook.createCellStyle();
		bodyCellStyle.setWrapText(true);
		bodyCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		for (int row = 1; row <= numRows; row++) {
			Row rownum = sheet.getRow(row);
			for (int col = 0; col < numColumns; col++) {
				if (rownum != null) {
					rownum.getCell(col).setCellStyle(bodyCellStyle);
				}
			}
		}
	}

	/**
	 * Unlike applyHeaderStyles, every row from 0 to numRows - 1 must exist. It also creates two
	 * new styles and a font per row, and workbooks have a limited number of cell styles.
	 */
	public static void applyRowStyles(Workbook workbook, Sheet sheet, int numRows) {
		for (int row = 0; row < numRows; row++) {
			Row rownum = sheet.getRow(row);
			CellStyle style1 = workbook.createCellStyle();
			style1.setWrapText(true);
			style1.setVerticalAlignment(VerticalAlignment.CENTER);
			Font font1 = workbook.createFont();
			font1.setBold(true);
			style1.setFont(font1);
			rownum.getCell(0).setCellStyle(style1);
			CellStyle style2 = workbook.createCellStyle();
			style2.setWrapText(true);
			style2.setVerticalAlignment(VerticalAlignment.CENTER);
			rownum.getCell(1).setCellStyle(style2);
		}
	}

	/**
	 * Writes headers to row 0, then the tree depth-first with parents before children, down to
	 * three levels. count is the last row written, so rows stay contiguous.
	 */
	public static void writeKeyValueTree(Sheet sheet, List<KeyValue> values, List headers) {
		Row headerRow = sheet.createRow(0);
		for (int cellIndex = 0; cellIndex < headers.size(); cellIndex++) {
			Cell cell = headerRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) headers.get(cellIndex));
		}
		int count = 0;
		for (KeyValue keyVal : values) {
			count += 1;
			Row row = sheet.createRow(count);
			List dataRow = new ArrayList();
			dataRow.add(keyVal.getKey());
			dataRow.add(keyVal.getValue());
			// getUIType must not be null at any level, or toString throws.
			dataRow.add(keyVal.getUIType().toString());
			dataRow.add(keyVal.getParentKey());
			for (int cellIndex = 0; cellIndex < dataRow.size(); cellIndex++) {
				Cell cell = row.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellValue((String) dataRow.get(cellIndex));
			}
			if (keyVal.getKeyValues() != null) {
				List<KeyValue> keyValues = keyVal.getKeyValues();
				for (KeyValue keyVal1 : keyValues) {
					count += 1;
					Row row1 = sheet.createRow(count);
					List dataRow1 = new ArrayList();
					dataRow1.add(keyVal1.getKey());
					dataRow1.add(keyVal1.getValue());
					dataRow1.add(keyVal1.getUIType().toString());
					dataRow1.add(keyVal1.getParentKey());
					for (int cellIndex1 = 0; cellIndex1 < dataRow1.size(); cellIndex1++) {
						Cell cell1 = row1.createCell((short) cellIndex1);
						cell1.setCellType(CellType.STRING);
						cell1.setCellValue((String) dataRow1.get(cellIndex1));
					}
					List<KeyValue> keyValues1 = keyVal1.getKeyValues();
					// Second-level nodes must return a non-null child list, unlike top-level
					// nodes, which are null-checked above.
					for (KeyValue keyVal2 : keyValues1) {
						count += 1;
						Row row2 = sheet.createRow(count);
						List dataRow2 = new ArrayList();
						dataRow2.add(keyVal2.getKey());
						dataRow2.add(keyVal2.getValue());
						dataRow2.add(keyVal2.getUIType().toString());
						dataRow2.add(keyVal2.getParentKey());
						for (int cellIndex2 = 0; cellIndex2 < dataRow2.size(); cellIndex2++) {
							Cell cell2 = row2.createCell((short) cellIndex2);
							cell2.setCellType(CellType.STRING);
							cell2.setCellValue((String) dataRow2.get(cellIndex2));
						}
					}
				}
			}
		}
	}

	/**
	 * Column 0 is a 1-based serial number, so with row key + 1 it always equals the sheet row
	 * index.
	 */
	public static void writeMappingDocs(Sheet sheet, List values, List headers) {
		Row headerRow = sheet.createRow(0);
		for (int cellIndex = 0; cellIndex < headers.size(); cellIndex++) {
			Cell cell = headerRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) headers.get(cellIndex));
		}
		int count = 1;
		for (int key = 0; key < values.size(); key++) {
			Row row;
			row = sheet.createRow(key + 1);
			MappingDocVo doc = (MappingDocVo) values.get(key);
			List docRow = new ArrayList<>();
			docRow.add("" + count);
			docRow.add(doc.getMapDocName());
			docRow.add(doc.getDocumentLink());
			docRow.add(doc.getDocumentStatus());
			// The intended-use description is stored as HTML and is written as plain text.
			docRow.add(ApplicationUtil.getPlainTextFromHTML(doc.getMapDocIntededUseDescr()));
			Cell cell;
			for (int cellIndex = 0; cellIndex < docRow.size(); cellIndex++) {
				cell = row.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellValue((String) docRow.get(cellIndex));
			}
			count++;
		}
	}

	/**
	 * Same layout as writeMappingDocs: a serial number from 1, then change text, modifier and
	 * modified date.
	 */
	public static void writeChangeLogs(Sheet sheet, List values, List headers) {
		Row headerRow = sheet.createRow(0);
		for (int cellIndex = 0; cellIndex < headers.size(); cellIndex++) {
			Cell cell = headerRow.createCell((short) cellIndex);
			cell.setCellType(CellType.STRING);
			cell.setCellValue((String) headers.get(cellIndex));
		}
		int count = 1;
		for (int key = 0; key < values.size(); key++) {
			Row row;
			row = sheet.createRow(key + 1);
			MappingChangedLogVo changedLog = (MappingChangedLogVo) values.get(key);
			List logRow = new ArrayList<>();
			logRow.add("" + count);
			logRow.add(changedLog.getChangedLog());
			logRow.add(changedLog.getModifiedBy());
			logRow.add(changedLog.getModifiedDate());
			for (int cellIndex = 0; cellIndex < logRow.size(); cellIndex++) {
				Cell cell = row.createCell((short) cellIndex);
				cell.setCellType(CellType.STRING);
				cell.setCellValue((String) logRow.get(cellIndex));
			}
			count++;
		}
	}


    public static void applyTableStyles(Workbook wb, Sheet table){
        //Format First row in Table - bold
        Row headerRow = table.getRow(0);
        CellStyle headerStyle = wb.createCellStyle();
        headerStyle.setWrapText(true);
        headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        Font headerFont = wb.createFont();
        headerFont.setBold(true);
        headerStyle.setFont(headerFont);

        // Row 0 and its first three cells must exist or this throws.
        for (int j = 0; j < 3; j++) { //titles occupy first 3 columns
            Cell headerCell = headerRow.getCell(j);
            headerCell.setCellStyle(headerStyle);
        }

        //The rest of the columns to rows - non bold
        CellStyle bodyStyle = wb.createCellStyle();
        bodyStyle.setWrapText(true);
        bodyStyle.setVerticalAlignment(VerticalAlignment.CENTER);

        // Styles rows 1 to 8, matching the rows written by writeMappingAssignments; missing rows
        // and cells are skipped.
        for (int rowCount = 1; rowCount <9; rowCount++) {
            Row bodyRow = table.getRow(rowCount); //styles every row below the header row

            if (bodyRow != null){
                for (int l = 0; l < 3; l++) { //titles occupy first 3 columns
                    if (bodyRow.getCell(l) != null){
                        Cell bodyCell = bodyRow.getCell(l);
                        bodyCell.setCellStyle(bodyStyle);
                    }
                }
            }
        }
    }

    public static void applyEffortStyles(Sheet table, Workbook wb){
        //Format First row in Table - bold
        Row headerRow = table.getRow(0);
        CellStyle headerStyle = wb.createCellStyle();
        headerStyle.setWrapText(true);
        headerStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        Font headerFont = wb.createFont();
        headerFont.setBold(true);
        headerStyle.setFont(headerFont);

        for (int j = 0; j < 3; j++) { //titles occupy first 3 columns
            Cell headerCell = headerRow.getCell(j);
            headerCell.setCellStyle(headerStyle);
        }

        //The rest of the columns to rows - non bold
        CellStyle bodyStyle = wb.createCellStyle();
        bodyStyle.setWrapText(true);
        bodyStyle.setVerticalAlignment(VerticalAlignment.CENTER);

        // Covers the three data rows written by writeEffortSummary. Unlike applyTableStyles, the
        // cells are not null-checked, so every row present must have columns 0 to 2.
        for (int rowCount = 1; rowCount <=3; rowCount++) {
            Row bodyRow = table.getRow(rowCount); //styles every row below the header row
            if (bodyRow != null){
                for (int l = 0; l < 3; l++) { //titles occupy first 3 columns
                    Cell bodyCell = bodyRow.getCell(l);
                    bodyCell.setCellStyle(bodyStyle);
                }
            }
        }
    }

    /**
     * Creates rows 0 to 3 fresh, so any existing content in them is replaced. Values are written
     * as strings, including the effort numbers.
     */
    public static void writeEffortSummary(Sheet excelsheet, MappingVo mappingVo) {
        //The Effort tab occupies the first 4 rows and the first 3 columns.
        Row effortRow1 = excelsheet.createRow(0);
        Row effortRow2 = excelsheet.createRow(1);
        Row effortRow3 = excelsheet.createRow(2);
        Row effortRow4 = excelsheet.createRow(3);

        Cell er1c1 = effortRow1.createCell(0);
        er1c1.setCellType(CellType.STRING);
        er1c1.setCellValue("");
        Cell er1c2 = effortRow1.createCell(1);
        er1c2.setCellType(CellType.STRING);
        er1c2.setCellValue("PLANNED_LEVEL_OF_EFFORT");
        Cell er1c3 = effortRow1.createCell(2);
        er1c3.setCellType(CellType.STRING);
        er1c3.setCellValue("ACTUAL_LEVEL_OF_EFFORT");

        Cell er2c1 = effortRow2.createCell(0);
        er2c1.setCellType(CellType.STRING);
        er2c1.setCellValue("MAPPING_EFFORT(DAYS)");
        Cell er2c2 = effortRow2.createCell(1);
        er2c2.setCellType(CellType.STRING);
        er2c2.setCellValue(mappingVo.getPlanMappingEffort());
        Cell er2c3 = effortRow2.createCell(2);
        er2c3.setCellType(CellType.STRING);
        er2c3.setCellValue(mappingVo.getActualMappingEffort());

        Cell er3c1 = effortRow3.createCell(0);
        er3c1.setCellType(CellType.STRING);
        er3c1.setCellValue("ETL_EFFORT(DAYS)");
        Cell er3c2 = effortRow3.createCell(1);
        er3c2.setCellType(CellType.STRING);
        er3c2.setCellValue(mappingVo.getPlanETLEffort());
        Cell er3c3 = effortRow3.createCell(2);
        er3c3.setCellType(CellType.STRING);
        er3c3.setCellValue(mappingVo.getActualETLEffort());

        Cell er4c1 = effortRow4.createCell(0);
        er4c1.setCellType(CellType.STRING);
        er4c1.setCellValue("NOTES");
        Cell er4c2 = effortRow4.createCell(1);
        er4c2.setCellType(CellType.STRING);
        er4c2.setCellValue(mappingVo.getPlanNotes());
        Cell er4c3 = effortRow4.createCell(2);
        er4c3.setCellType(CellType.STRING);
        er4c3.setCellValue(mappingVo.getActualNotes());
    }

    /**
     * Writes each list value into the cell at the same index as a string.
     */
    private static void writeRowWithStatusList(Row row, List<String> list) {
        Sheet sheet = row.getSheet();

        List<String> statusList = new ArrayList<>();
        statusList.add("Complete");
        statusList.add("Pending Review");
        statusList.add("In Progress");
        statusList.add("On Hold");
        statusList.add("Not Started");

        DataValidationHelper dvHelper = sheet.getDataValidationHelper();
        // The constraint is built once per row and reused for the status column; setShowErrorBox
        // makes Excel reject values outside the five statuses.
        DataValidationConstraint constraint = dvHelper.createExplicitListConstraint(statusList.toArray(new String[statusList.size()]));

        for (int i = 0; i < list.size(); i++) {
            Cell cell = row.createCell((short) (i));
            cell.setCellType(CellType.STRING);
            cell.setCellValue(list.get(i));

            // the status column of a full assignment row gets a drop-down list
            if (i == 2 && list.size() == 3) {
                CellRangeAddressList addressList = new CellRangeAddressList(row.getRowNum(), row.getRowNum(), 2, 2);
                DataValidation validation = dvHelper.createValidation(constraint, addressList);
                validation.setShowErrorBox(true);
                sheet.addValidationData(validation);
            }
        }
    }

    public final void writeMappingAssignments(Sheet sheet, List<AssignmentRecord> list) {
        List<String> assignedToList = new ArrayList<>();
        List<String> commentsList = new ArrayList<>();
        List<String> statusList = new ArrayList<>();

        Row columnsRow = sheet.createRow(0);
        Cell cell = columnsRow.createCell(0);
        cell.setCellType(CellType.STRING);
        cell.setCellValue("");

        cell = columnsRow.createCell(1);
        cell.setCellType(CellType.STRING);
        cell.setCellValue("ASSIGNED TO");

        cell = columnsRow.createCell(2);
        cell.setCellType(CellType.STRING);
        cell.setCellValue("STATUS");

        // With no records the sheet holds only the header row.
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Row row = sheet.createRow(i + 1);

                AssignmentRecord assignmentRecord = list.get(i);
                List<String> assignmentRow = new ArrayList<>();

                // A record whose role matches none of these four leaves the list empty, so its row
                // is created but stays blank.
                if ("Mapping Designer".equalsIgnoreCase(assignmentRecord.role)) {
                    assignmentRow.add("Mapping Designer");
                    assignmentRow.add(assignmentRecord.assignedTo);
                    assignmentRow.add(assignmentRecord.status);
                } else if ("Mapping Approver".equalsIgnoreCase(assignmentRecord.role)) {
                    assignmentRow.add("Mapping Approver");
                    assignmentRow.add(assignmentRecord.assignedTo);
                    assignmentRow.add(assignmentRecord.status);
                } else if ("Mapping ETL Developer".equalsIgnoreCase(assignmentRecord.role)) {
                    assignmentRow.add("Mapping ETL Developer");
                    assignmentRow.add(assignmentRecord.assignedTo);
                    assignmentRow.add(assignmentRecord.status);
                } else if ("Mapping Tester".equalsIgnoreCase(assignmentRecord.role)) {
                    assignmentRow.add("Mapping Tester");
                    assignmentRow.add(assignmentRecord.assignedTo);
                    assignmentRow.add(assignmentRecord.status);
                }
                
                writeRowWithStatusList(row, assignmentRow);
            }

            // Distribution list, custom notes and assignment changes are read from the first
            // record only. They go to fixed rows 6 to 8 with row 5 left empty, which assumes at
            // most four assignment rows in rows 1 to 4; a fifth record would be overwritten by row
            // 5.
            AssignmentRecord assignmentRecord = list.get(0);
            sheet.createRow(5);

            Row commentsRow = sheet.createRow(6);
            commentsList.add("DISTRIBUTION/CCLIST");
            commentsList.add(assignmentRecord.distributionList);
            writeRowWithStatusList(commentsRow, commentsList);
            
            Row statusRow = sheet.createRow(7);
            statusList.add("CUSTOM_NOTES");
            statusList.add(assignmentRecord.customNotes);
            writeRowWithStatusList(statusRow, statusList);
            
            Row assignedToRow = sheet.createRow(8);
            assignedToList.add("ASSIGNMENT_CHANGES");
            assignedToList.add(assignmentRecord.assignmentChanges);
            writeRowWithStatusList(assignedToRow, assignedToList);
        }
    }

    public static void createRowsCellsForUserDefinedTabs(Sheet sheet, Map userDefinedMap, CellStyle cs) {
        Set entrySet = null;
        entrySet = userDefinedMap.entrySet();
        Iterator entryIterator = entrySet.iterator();

        // Rows start at 0 and follow the map's iteration order; a short counter limits the sheet
        // to 32767 rows.
        short rowNum = 0;
        while (entryIterator.hasNext()) {
            // create a row
            Row row = sheet.createRow(rowNum);

            // get the map entry
            Map.Entry me = (Map.Entry) entryIterator.next();

            // create a cell -- this is bold/formated
            Cell cell = row.createCell(0);
            cell.setCellType(CellType.STRING);
            cell.setCellValue((String) me.getKey());
            cell.setCellStyle(cs);

            // create a cell - the value - not formated
            cell = row.createCell(1);
            cell.setCellType(CellType.STRING);
            // Values beyond Excel's per-cell limit of 32767 characters make POI throw; the cell
            // then gets a placeholder or the error message, so one oversized field does not stop
            // the export.
            try {
                cell.setCellValue((String) me.getValue());
            } catch (Exception ex) {
                // this error is thrown when the cell contents is longer than 32767
                if (ex.getMessage().contains("The maximum length of cell contents (text) is 32767 characters")) {
                    logger.error("Exception : " + ex.getMessage());
                    cell.setCellValue("This field exceeds the Excel limitation of 32767 characters for a cell. Please refer to the corresponding field in the Mapping.");
                } else {
                    logger.error("Exception : " + ex.getMessage());
                    cell.setCellValue(ex.getMessage());
                }
            }
            rowNum++;
        }
    }

    /**
     * Same layout as the overload above but starts at a given row and has no handling for
     * oversized values, so such a value propagates the exception.
     */
    public static void createRowsCellsForUserDefinedTabs(short rowNum, Sheet sheet, Map userDefinedMap, CellStyle cs) {
        Set entrySet = null;
        entrySet = userDefinedMap.entrySet();
        Iterator entryIterator = entrySet.iterator();

        while (entryIterator.hasNext()) {
            // create a row
            Row row = sheet.createRow(rowNum);

            // get the map entry
            Map.Entry me = (Map.Entry) entryIterator.next();

            // create a cell -- this is bold/formated
            Cell cell = row.createCell(0);
            cell.setCellType(CellType.STRING);
            cell.setCellValue((String) me.getKey());
            cell.setCellStyle(cs);

            // create a cell - the value - not formated
            cell = row.createCell(1);
            cell.setCellType(CellType.STRING);
            cell.setCellValue((String) me.getValue());
            rowNum++;
        }
    }

    public static Map<String, List> fetchMappings(String mapIdArray, boolean aVersioning) {
        new MappingService();
        Map<String, List> obj = null;
        try {
            // Any failure is logged and null is returned, so callers must handle a null map.
            obj = MappingService.getProjectsList(mapIdArray, aVersioning);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return obj;
    }

    /**
     * Uses the instance's userDetails field, which must be set before the call. Errors are logged
     * and give null rather than an empty list.
     */
    public final List<ProjectDetailsVo> fetchProjectDetails(ApplicationSettingsVO applicationSettings, String aUserId, String projectIDs) {
        MappingService ms = null;
        List<ProjectDetailsVo> objectList = null;
        try {
            ms = new MappingService(userDetails);
            objectList = ms.getMapTree(applicationSettings, aUserId, projectIDs);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return objectList;
    }

    public final List<ProjectDetailsVo> fetchPublishTreeProjects(ApplicationSettingsVO applicationSettings) {
        MappingService ms = null;
        List<ProjectDetailsVo> objectList = null;
        try {
            ms = new MappingService(userDetails);
            // "PUBLISHTREE" is passed in place of a user id, with no project filter.
            objectList = ms.getMapTree(applicationSettings, "PUBLISHTREE", null);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return objectList;
    }

    /**
     * Any error counts as invalid.
     */
    public static boolean isMappingValid(String mappingName) {
        boolean isMappingValid = false;
        try {
            new MappingService();
            isMappingValid = MappingService.isSpecificationEmpty(mappingName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return isMappingValid;
    }

    /**
     * Returns a JSON object holding two lists of the original map id strings: those skipped for
     * lack of permission and those whose version creation returned an empty id. The shared form is
     * overwritten for each map.
     */
    public final JSONObject publishMaps(MappingManagerForm mappingManagerForm, UserDetails userDetails, String mapIdArray) {

        String[] mapIdList = mapIdArray.split(",");
        List nonAccessableMapIdList = new ArrayList();
        List publishFailedMapIdList = new ArrayList();
        for (String mapId : mapIdList) {
            // Each entry has the form project:map:name:version with an optional fifth subject
            // field; a missing subject becomes "-1".
            String[] mapIdentifier = mapId.split(":");
            // Permission is checked per project; a map in a project the user cannot publish is
            // listed in nonAccessableMapIds and nothing is written for it.
            boolean publishAllCheck = ApplicationUtil.isRoleOrUserPermitted(mapIdentifier[0], AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.publishallmaps", userDetails);
            if (!publishAllCheck) {
                nonAccessableMapIdList.add(mapId);
                continue;
            }
            mappingManagerForm.setProjectId(mapIdentifier[0]);
            mappingManagerForm.setMapId(mapIdentifier[1]);
            // The fourth colon-separated field is the current version; publishing bumps it by 0.01
            // and rounds to two decimals, so 1.09 becomes 1.1 and is stored as the string "1.1".
            // The ids must have at least four fields or this throws.
            double version = Double.parseDouble(mapIdentifier[3]) + 0.01;

            // Math.pow(100, 2) is 10000, so the rounding keeps four decimals, not two; it only
            // clears floating-point noise such as 1.0999999999 from the addition.
            double version_rounded = Math.round(version * Math.pow(100, 2)) / Math.pow(100, 2);
            mappingManagerForm.setMapVersion(version_rounded + "");
            mappingManagerForm.setMapName(mapIdentifier[2]);
            if (mapIdentifier.length == 5) {
                mappingManagerForm.setSubjectId(mapIdentifier[4]);
            } else {
                mappingManagerForm.setSubjectId("-1");
            }
            mappingManagerForm.setPublishStatus("Y");
            // An empty id returned here marks the map as a failed publish, but publishMappingForm
            // still runs for it first.
            String createMapVersionMapId = createMapVersion(mappingManagerForm, userDetails);
            publishMappingForm(mappingManagerForm);

            if ("".equals(createMapVersionMapId)) {
                publishFailedMapIdList.add(mapId);
            }

        }

        // The audit context is cleared once, after every map in the batch has been handled.
        AuditTrail.resetAuditContext(0, (UserDetails) null);

        JSONObject publishFailedMaps = new JSONObject();

        publishFailedMaps.put("nonAccessableMapIds", nonAccessableMapIdList);
        publishFailedMaps.put("publishFailedMapIds", publishFailedMapIdList);

        return publishFailedMaps;

    }



	/**
	 * Creates a new version of the map and returns the new mapId.
	 * 
	 * @return the new mapId, or an empty string if none was created
	 */
	public final String createMapVersion(MappingManagerForm form, UserDetails userDetails) {
		String currentProjId = form.getProjectId();
		int projId = Integer.parseInt(currentProjId);
		this.userDetails = userDetails;
		
		int mapId = Integer.parseInt(form.getMapId());
		int subjId = -1;
		if (StringUtils.isNotBlank(form.getSubjectId())) {
			subjId = Integer.parseInt(form.getSubjectId());
		}
		String mapName = form.getMapName();
		String mapVersion = form.getMapVersion();
		String versionLabel = form.getVersionLabel();
		String changeDesc = form.getChangeDesc();

		String fileName = "";
		String fileSrc = "";
		String destPath = "";
		
		MappingVo mappingVo = loadMappingVo(projId, mapId);
		List targetsList = getMapByName(form.getProjectId(), form.getMapId(), false);
		List mappingLogs = getMapChangeLogList(form.getMapId(), userDetails.getUserId());
		List mappingDocsList = getAllMapDocs(form.getMapId());
		List mappingAssignList = getMapAssignments(form.getProjectId(), form.getMapId());
		
		// set the values
		mappingVo.setMapId(form.getMapId());
		mappingVo.setMappingName(mapName);
		mappingVo.setMappingDesc(mappingVo.getMappingDesc());
		mappingVo.setMappingVersion(mapVersion);
		mappingVo.setVersionLabel(versionLabel);
		mappingVo.setLastUpdatedBy(userDetails.getUserId());
		mappingVo.setChangedDesc(changeDesc);
		mappingVo.setSubjId(subjId+"");
		mappingVo.setPublishStatus(form.getPublishStatus());
		mappingVo.setPublishNotes(form.getPublishNotes());
		mappingVo.setEffectiveDate(form.getEffectiveDate());
		
		if("makeMapActive".equals(form.getOperation())) {
			mappingVo.setStatus("Active");
			mappingVo.setId(form.getId());
			mappingVo.setOperation("makeMapActive");
		}
		
		String tmpDestPath = ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID);
		// A non-empty target map id means the version is written into another project and subject;
		// the source documents folder is remembered so attachments can be copied from it.
		if(!"".equals(form.getTargetMapId())) {
			String targetProjId = form.getTargetProjId();
			String targetSubId = form.getTargetSubId();
			mappingVo.setProjId(targetProjId);
			mappingVo.setMapId(form.getTargetMapId());
			mappingVo.setSubjId(targetSubId);
			currentProjId = form.getTargetProjId();
			fileSrc = tmpDestPath+form.getMapId();
			mapId = !"".equals(form.getTargetMapId()) ? Integer.parseInt(form.getTargetMapId()) : 0;
			projId = !"".equals(currentProjId) ? Integer.parseInt(currentProjId) : 0;
			
			// A passive source map becomes active when written under a target.
			if("Passive".equalsIgnoreCase(mappingVo.getStatus())) {
				mappingVo.setStatus("Active");
			}
		}
		// save mapping
		RequestStatus retRS = this.saveMapping(mappingVo);
		if(retRS != null) {
			String id = retRS.getId();
			if(id != null) {
				if(!"".equals(form.getTargetMapId())) {
					destPath = tmpDestPath + id;
				} 
				
				//copy the mapping logs
				setMapChangeLogList(mappingLogs, id, userDetails.getUserId());
			
				//create targets when targets list is not empty
				boolean insertStatus = true;
				// Old targets are copied only for plain versioning; during a merge the caller
				// inserts the selected targets instead.
				if("".equals(form.getMergeType())) {
					insertStatus = insertMapTargetsWithDetails(targetsList, currentProjId, id, userDetails);
				}
				
				if(insertStatus){
					// Status is updated for the id taken from the form on makeMapActive, else for
					// the source map id, or for the target map id when copying to a target.
					updateMappingStatus(projId, "makeMapActive".equals(form.getOperation()) ? ApplicationUtil.parseInt(form.getId()) : mapId);
				}
				
				//copy the docs
				if(mappingDocsList != null) {
					Iterator docsIterator = mappingDocsList.iterator();
					while(docsIterator.hasNext()) {
						MappingDocVo mappingDocVo = (MappingDocVo) docsIterator.next();
						mappingDocVo.setMapId(id);
						mappingDocVo.setMapDocId(IDGenerator.getNextKey("MappingDocument")+"");
						logger.info("doVersioning Started copying docs for mapId : {}",id);
						// With a target, the attachment path is rebuilt under the new map's
						// folder; a document without an attachment gets an empty path and the copy
						// below uses the file name left from an earlier document, or an empty one.
						if(!"".equals(form.getTargetMapId())) {
							String newAttachDoc = "";
							if(mappingDocVo.getAttachDoc() != null && !mappingDocVo.getAttachDoc().isEmpty()) {
								fileName = ApplicationUtil.tokenizeLastSegment(mappingDocVo.getAttachDoc(), ApplicationUtil.AMM_FILE_SEPERATOR);
								String relativeDocPath = ApplicationUtil.getDocumentRelativePath(destPath);
								newAttachDoc = relativeDocPath + ApplicationUtil.AMM_FILE_SEPERATOR + fileName;
							}
							mappingDocVo.setAttachDoc(newAttachDoc);
							addMapDoc(mappingDocVo); // Add Map Doc in DB
							File srcFile = SaferFile.getInstance(FilenameUtils.normalize(fileSrc+ ApplicationUtil.AMM_FILE_SEPERATOR +fileName));
			                File destFile = SaferFile.getInstance(FilenameUtils.normalize(destPath+ ApplicationUtil.AMM_FILE_SEPERATOR +fileName));
							logger.info("doVersioning SOURCEDIR PATH : {}",srcFile.getPath());
							logger.info("doVersioning DESTDIR PATH : {}",destFile.getPath());
							// Copying is skipped when source and destination resolve to the same
							// file. Copy failures are only logged; the document row is already
							// saved.
							if(!srcFile.equals(destFile)) {
								try {
									ApplicationUtil.copyFile(srcFile, destFile, true, true); // Copy file from one location to another
								} catch (Exception e) {
									logger.error("Exception Occured at doVersioning : {}",e.getMessage());
								}
							}
						} else {
							if(Objects.nonNull(mappingDocVo.getAttachDoc()) && !mappingDocVo.getAttachDoc().isEmpty()) {
								String destFilePath = ApplicationUtil.getDocumentsBasePath() + mappingDocVo.getAttachDoc();
								File srcFile = SaferFile.getInstance(FilenameUtils.normalize(destFilePath));
								fileName = ApplicationUtil.tokenizeLastSegment(mappingDocVo.getAttachDoc(), ApplicationUtil.AMM_FILE_SEPERATOR); // file name of the attached doc
								// Without a target, the attachment path is rewritten to the new
								// map id's folder under the same documents base before the row is
								// inserted.
								mappingDocVo.setAttachDoc(ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID, Boolean.FALSE)+id+ApplicationUtil.AMM_FILE_SEPERATOR+fileName);
								logger.info("doVersioning DEST ATTACHDOC PATH after replacing old mapId with new mapId : {}",mappingDocVo.getAttachDoc());
								File destFile = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath() + mappingDocVo.getAttachDoc())); // Destination File Location
								logger.info("doVersioning DESTDIR PATH : {}",destFile.getPath());
								if(!srcFile.equals(destFile)){
									try {
										ApplicationUtil.copyFile(srcFile, destFile, true, true); // Copy file from one location to another
									} catch (Exception e) {
										logger.error("Exception Occured at doVersioning : {}",e.getMessage());
									}
								}
							}
							// The row is added whether or not the file copy succeeded.
							addMapDoc(mappingDocVo);
						}
					}
				}
				
				//copy the assignments
				if(mappingAssignList != null && mappingAssignList.size() > 0) {
					AssignmentRecord asignVo = null;
					for(Object element : mappingAssignList) {
						asignVo = (AssignmentRecord) element;
						// Each copied assignment is tied to the new map id and gets the current
						// user's id in groupId.
						asignVo.groupId = userDetails.getUserId();
						asignVo.rmSubjId = Integer.parseInt(id);
						addMapAssignment(asignVo);
					}
				}
				
				// ------- copy the tag association -------//
				try {
					TagService2 tagService = new TagService2();
					tagService.associateTags(form.getMapId(), AMMObjectTypes.MM_MAPPING_ID, id, AMMObjectTypes.MM_MAPPING_ID);
				} catch (Exception e) {
					logger.error("Exception Occured while copying the tags to the new map", e);
				}
				// copy the KeyValue Configuration
				try {
					KeyValue mapKeyValue = new KeyValue();
					mapKeyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					KeyValueManager keyValueManager = new KeyValueManager(userDetails);
					mapKeyValue.setObjectId(form.getMapId());
					mapKeyValue.setFromParent(false);
					mapKeyValue.setFormatRefValues(false);
					List<KeyValue> mapKeyValuesList = keyValueManager.getVersioningKeyValues(mapKeyValue);
					mapKeyValuesList.stream().forEach(kvTemp -> {
						// Ids are reset to 0 at every level so the configuration is inserted as
						// new rows for the new map instead of updating the source map's rows.
						kvTemp.setId(0);
						// Only entries without a master config and with children have their
						// children moved into sub key values; for them two nested levels are
						// reset. Others keep their children and only the top id is cleared.
						if(Objects.isNull(kvTemp.getMasterConfig()) && Objects.nonNull (kvTemp.getKeyValues()) && !kvTemp.getKeyValues().isEmpty()) {
							kvTemp.setSubKeyValues(kvTemp.getKeyValues());
							kvTemp.getSubKeyValues().stream().forEach(kvTemp2 -> {
								kvTemp2.setSubKeyValues(kvTemp2.getKeyValues());
								kvTemp2.getSubKeyValues().stream().forEach(kvTemp3 -> {
									kvTemp3.setId(0);
								});
								kvTemp2.setId(0);
							});
						}
					});
					mapKeyValue.setObjectId(id);
					mapKeyValue.setParentObjectId(id);
					mapKeyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
					keyValueManager.insertOrUpdateKeyValueConfigLocal(mapKeyValue, mapKeyValuesList);
				} catch (Exception e) {
					logger.error("Exception Occured during Method retrievemapkeyvalue ", e);
				}
				// Copying Extendable TestCase details
				try {
					TestCaseService tcService=new TestCaseService();
					tcService.addTestCaseDocument(form.getMapId(), id, userDetails.getUserId(), getSpecContent(currentProjId));
				} catch (Exception e) {
					logger.error("Exception Occured during copying the Extendable testcases to the new map", e);
				}
				
				try {
					MappingHelper helper = new MappingHelper(userDetails);
					// Old passive versions are cleaned only for a positive new id and when the
					// cleanup count setting is not -1.
					if(Integer.parseInt(id) > 0 && !"-1".equalsIgnoreCase(""+ApplicationConstants.MAP_CLEANUP_VERSION_COUNT)){
						helper.deletePassiveMap(""+id, mapName, currentProjId, ""+subjId);
					}
				} catch(Exception e) {
					logger.error("Exception Occured while deleting passive maps for map id: "+id +", map name: "+mapName+", project id:"+ currentProjId +", subject id:" + subjId, e);
				}
				return id;
			} else {
				// A saved request with no id returns an empty string and none of the copying above
				// happens; a null status throws instead.
				return "";
			}
		} else {
			throw new RuntimeException("Invalid retRS");
		}
	}

	/**
	 * Returns an empty list if the map types cannot be read.
	 */
	public final List<ComboUtil> getComboItems() {
		List<ComboUtil> objs = new ArrayList<>();
		try
		{
			MappingService mappingService = new MappingService(userDetails);
			for (String aMapType : mappingService.getEffectiveDates()) {
				ComboUtil obj = new ComboUtil();
				obj.setText(aMapType);
				obj.setValue(aMapType);
				objs.add(obj);
			}
		}
		catch (Exception ex)
		{
			logger.error(ex.getMessage());
		}
		return objs;
	}

	/**
	 * @param appSettVO application settings
	 * @param subjectId subject id
	 * @return the publish tree, or null on failure
	 */
	public final List<ProjectDetailsVo>  getEditPublishTree(ApplicationSettingsVO appSettVO, String subjectId) {
		List<ProjectDetailsVo> mappingVoList = null;
		try {
			
			MappingService mappingService = new MappingService(userDetails);
			mappingVoList = mappingService.getMapTree(appSettVO, "EDITPUBLISHTREE", subjectId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return mappingVoList;
	}

    /**
     * Update Map status.
     *
     * @param projId Project Id
     * @param mapId Mapping Id
     * @param mapStatusName
     * @param userId
     * @return
     */
    public static boolean updateMapStatus(String projId, String mapId, String mapStatusName, String userId) {
        try {
        	MappingService mappingService = new MappingService();
            return mappingService.updateEffectiveDate(projId, mapId, mapStatusName, userId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return false;
	}

	public final MappingManagerForm populateActiveVersion(MappingManagerForm form, String projId, String subjId, String mapId) {
		// When the operation is makeMapActive the map is treated as active without a lookup;
		// otherwise lookupMappingValue decides, and anything but "Active" leaves the form
		// unchanged.
		String activeStatus = "makeMapActive".equalsIgnoreCase(form.getOperation()) ? "Active" : lookupMappingValue(mapId, projId);
		
		try {
			if("Active".equalsIgnoreCase(activeStatus)){
				MappingVo activeMappingVo = this.loadMappingVo(Integer.parseInt(projId), Integer.parseInt(mapId));
				String isLocked = activeMappingVo.getStatusId();
				
				form.setMapId(mapId);
				form.setProjectId(projId);
				form.setSubjectId(subjId);
				form.setStatusId(isLocked);
				form.setMapName(activeMappingVo.getMappingName());
				form.setMapDesc(activeMappingVo.getMappingDesc());
				double activeVersion;
			
				// For makeMapActive the version and form id come from the map currently marked
				// Active under the same project, subject and name, not from the map being loaded,
				// so the new version follows the one being replaced.
				if("makeMapActive".equalsIgnoreCase(form.getOperation())) {
					MappingService mappingService =  new MappingService();
					MappingVo passiveMappingVo =  mappingService.getMapDetailsByMapName(projId, subjId, form.getMapName(), "Active");
					form.setId(passiveMappingVo.getMapId());
					activeVersion = Double.parseDouble(passiveMappingVo.getMappingVersion());
				} else {
					activeVersion = Double.parseDouble(activeMappingVo.getMappingVersion());
				}
				
				form.setCurrentVersion(""+activeVersion);
				// Rounds the next version to two decimals: multiplying by 100^2 = 10000 and
				// dividing back keeps four places, so 1.0 becomes 1.01 and 2.09 becomes 2.1. The
				// value is a double, so the form receives strings like "1.01" or "2.1", never
				// padded.
				form.setMapVersion(""+(Math.round((activeVersion + 0.01) * Math.pow(100, 2))/Math.pow(100, 2)));
			}
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		
		return form;
	}

	/**
	 * Returns the three window permission preferences joined by backquotes in the order business,
	 * extended business, transformation lookup.
	 */
	public static String getPermissionPreferences(String userId) {
		StringBuilder permission = new StringBuilder();
		DatabaseUtilDAO db = new DatabaseUtilDAO();
		String busPermission = db.getUserPreference(userId, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION");
		permission.append(busPermission);
		permission.append('`');
		String extPermission = db.getUserPreference(userId, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION");
		permission.append(extPermission);
		permission.append('`');
		String transPermission = db.getUserPreference(userId, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION");
		permission.append(transPermission);
		return permission.toString();
	}

	public static void setPermissionPreference(String selUserId, String from, String permission) {
		DatabaseUtilDAO db = new DatabaseUtilDAO();
		// Any source other than busRule or extBusRule writes the transformation lookup preference.
		String prefName = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
		if("busRule".equalsIgnoreCase(from)) {
			prefName = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
		}
		else if("extBusRule".equalsIgnoreCase(from)) {
			prefName = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
		}
		db.insertORUpdateUserPreference(selUserId, prefName, permission);
	}

	public static String getMapProperty(String mapId, String propName) {
        try {
			MappingService mappingService = new MappingService();
			return mappingService.isMapIdPermitToDelete(mapId, propName);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return null;		
	}

	public static boolean checkMapState(String mapId) {
        try {
			MappingService mappingService = new MappingService();
			return mappingService.isImportedMapValidToPublish(mapId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return false;		
	}

	public static boolean updateSpecUserFields(String mappingId, MappingVo mappingVo, String userId){
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        try {
			return mappingSpecDao.updateUserDefinedFields(mappingId, mappingVo, userId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return false;		
	}

 	public static String getMapIdCount(String mappingId)
   	{
   		MappingSpecDao mappingSpecDao = new MappingSpecDao();
   		try 
   		{
			return mappingSpecDao.getRmMapIdCount(mappingId);
		}
   		catch (Exception e) 
		{
		    logger.error(e.getMessage());
		}
   		// "N" is returned when the count lookup fails.
   		return "N";
   	}

	public static Map<String, List<MappingSpecificationVo>> compareMapSpecs(String lMapName, String rMapName) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			// Both names must be numeric map ids; any failure, including a parse error, yields an
			// empty map.
			return mappingSpecDao.compareMaps(Integer.valueOf(lMapName.trim()), Integer.valueOf(rMapName.trim()));
		} catch (Exception e) {
			return new LinkedHashMap<>();
		}
	}

	/**
	 * The map is merged based on the merge type
	 * 
	 * @param form
	 * @return
	 */
	public final RequestStatus mergeMaps(MappingManagerForm form, UserDetails userDetails){
		MappingService mappingService =  new MappingService(userDetails);
		RequestStatus mergeStatus = new RequestStatus<>();
		try {
			String baseProjId = form.getProjectId();
			String baseMapId =  form.getMapId();
			// An empty merge string still splits into one empty id, so this list is never empty.
			List mergeSequenceIds = Arrays.asList(form.getMergeSequenceIds().split(","));
			
			//get the target rows that needs to be merged, in chunks of 1000 ids
			List mappingTargetsToMergeList = null;
			// More than 1000 sequence ids are split into lists of at most 1000, e.g. 2500 ids give
			// lists of 1000, 1000 and 500; the last partial list is added after the loop.
			if(mergeSequenceIds.size() > 1000){
				List seqList = new ArrayList<>();
				List tempList = new ArrayList<>(mergeSequenceIds.size());
				for(Object seq : mergeSequenceIds){
					tempList.add(seq);
					if(tempList.size() == 1000){
						seqList.add(tempList);
						tempList = new ArrayList<>();
					}
				}
				if(!tempList.isEmpty()){
					seqList.add(tempList);
				}
				mappingTargetsToMergeList = mappingService.getMappingSpecifications(seqList, userDetails.getUserId());
			}else{
				// With 1000 ids or fewer a single-element list holding the whole id list is
				// passed, so getMergeTargets always receives a list of lists.
				mappingTargetsToMergeList = mappingService.getMappingSpecifications(Arrays.asList(mergeSequenceIds), userDetails.getUserId());
			}
				
			//update the target rows based on the merging type and add the selected targets from target list
			if("override".equalsIgnoreCase(form.getMergeType())){
				// Override clears the base map's targets first and inserts the selected ones only
				// if clearing succeeded; if the insert then fails the base map is left without
				// targets and the request stays unsuccessful.
				if(mappingService.deleteAllMappings(baseProjId, baseMapId) && insertMapTargetsWithDetails(mappingTargetsToMergeList, baseProjId, baseMapId, userDetails)){
					mergeStatus.setRequestSuccess(true);
					AuditTrail.record(0, (UserDetails) null);
					mergeStatus.setId(baseMapId);
					if (!mappingTargetsToMergeList.isEmpty()) {
						WorkflowNodeService workflowNodeService = new WorkflowNodeService();
						workflowNodeService.performAction(Integer.valueOf(baseMapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED);
					}
				}
				
			}else if("newversion".equalsIgnoreCase(form.getMergeType())){
				// A new version is created first; because the merge type is not empty,
				// createMapVersion skips copying the old targets, so only the selected targets are
				// inserted into the new map.
				String mapId = createMapVersion(form, userDetails);
				if(insertMapTargetsWithDetails(mappingTargetsToMergeList, baseProjId, mapId, userDetails)){
					mergeStatus.setRequestSuccess(true);
					mergeStatus.setId(mapId);
				}
				// The audit record is written whenever a map id came back, even when inserting the
				// merged targets failed.
				if(!ApplicationUtil.isNullOrEmpty(mapId)){
					try {
						AuditTrail.record(0, (UserDetails) null);
					} catch (Exception auditException) {
						logger.error(auditException.getMessage());
					}
				}				
			}
		} catch (DaoException | NumberFormatException e) {
			logger.error(e.getMessage());
			mergeStatus.setRequestSuccess(false);
		} catch (Exception e) {
			logger.error(e.getMessage());
			mergeStatus.setRequestSuccess(false);
		}
		return mergeStatus;
	}

	/**
	 * Normalizes the notification flags to "true"/"false", saves them and raises an update event.
	 *
	 * @param prop notification settings
	 * @return the save status
	 */
	public final RequestStatus saveNotificationSettings(Properties prop) {
		RequestStatus requestStatus = RequestStatus.FAILURE;
		// Only "0" becomes "false"; any other value, including a missing property, becomes "true".
		String mapSendAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_NEW_MAP_CREATION")) ? "false" : "true";
		String mapAddComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION")) ? "false" : "true";
		
		String verAddAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION")) ? "false" : "true";
		String verAddComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION")) ? "false" : "true";
		
		String copyMapAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_COPY_MAP")) ? "false" : "true";
		String copyMapComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_COPY_MAP")) ? "false" : "true";

		String mergeMapAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_MERGE_MAP")) ? "false" : "true";
		String mergeMapComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_MERGE_MAP")) ? "false" : "true";
		
		String xmlMapAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION")) ? "false" : "true";
		String xmlMapComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION")) ? "false" : "true";
		
		String baseLineAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_BASE_LINE")) ? "false" : "true";
		String baseLineComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_BASE_LINE")) ? "false" : "true";
		
		String saveMapAsEmail = "0".equalsIgnoreCase(prop.getProperty("SEND_EMAIL_ON_SAVE_MAPPING")) ? "false" : "true";
		String saveMapComments = "0".equalsIgnoreCase(prop.getProperty("ADD_COMMENTS_ON_SAVE_MAPPING")) ? "false" : "true";
		
		prop.setProperty("SEND_EMAIL_ON_NEW_MAP_CREATION", mapSendAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_NEW_MAP_CREATION", mapAddComments);
		
		prop.setProperty("SEND_EMAIL_ON_NEW_VERSION_CREATION", verAddAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_NEW_VERSION_CREATION", verAddComments);
		
		prop.setProperty("SEND_EMAIL_ON_COPY_MAP", copyMapAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_COPY_MAP", copyMapComments);
		
		prop.setProperty("SEND_EMAIL_ON_MERGE_MAP", mergeMapAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_MERGE_MAP", mergeMapComments);
		
		prop.setProperty("SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION", xmlMapAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION", xmlMapComments);
		
		prop.setProperty("SEND_EMAIL_ON_BASE_LINE", baseLineAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_BASE_LINE", baseLineComments);
		
		prop.setProperty("SEND_EMAIL_ON_SAVE_MAPPING", saveMapAsEmail);
		prop.setProperty("ADD_COMMENTS_ON_SAVE_MAPPING", saveMapComments);
		
		MappingService mappingService = new MappingService(userDetails);
		try {
			requestStatus = mappingService.saveEmailDetails(prop);
			// Email properties are refreshed and the update event raised only after a successful
			// save; an exception from the save leaves the FAILURE status returned.
			if(requestStatus.isRequestSuccess()) {
				EmailUtil.updateEmailProperties(prop, "MM");
				BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
    			JSONObject json = new JSONObject();
    			// The event carries an empty EMAIL_PROPS object; the settings themselves are
    			// already stored.
    			json.put("EMAIL_PROPS", "{}");
    			node.setUserData(json.toString());
    			EventsManager eventsMgr = EventsManager.getInstance();
    			EventFilterBuilder eventFilter = EventFilterBuilder.create();
    			eventFilter.eventType = EventUtil.EventType.UPDATE;
    			eventFilter.node = node;
    			eventFilter.name = userDetails.getUserId();
				eventsMgr.handleRequest(eventFilter);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return requestStatus;
	}


    /**
     * API to save mail properties and update it on original location.
     *
     * @param props mail properties to be saved.
     * @return success/failure request status.
     */
    public final RequestStatus saveEmailProperties(Properties props) {
        // Stays FAILURE if the service call throws, because the exception is only logged.
        RequestStatus rs = RequestStatus.FAILURE;
        MappingService mappingService = new MappingService(userDetails);
        try {
            rs = mappingService.saveEmailDetails(props);
            // Mail settings are applied and announced only after the service reports success.
            if (rs.isRequestSuccess()) {
                EmailUtil.updateEmailProperties(props, "RM");
                // An app-preference node with id -1 carries an EMAIL_PROPS entry of "{}". An
                // UPDATE event for it is sent on behalf of the current user.
                BasicNode appPrefNode = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
                JSONObject userData = new JSONObject();
                userData.put("EMAIL_PROPS", "{}");
                appPrefNode.setUserData(userData.toString());
                EventsManager mgr = EventsManager.getInstance();
                EventFilterBuilder filterBuilder = EventFilterBuilder.create();
                filterBuilder.eventType = EventUtil.EventType.UPDATE;
                filterBuilder.node = appPrefNode;
                filterBuilder.name = userDetails.getUserId();
                mgr.handleRequest(filterBuilder);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return rs;
    }

    /**
     * Delegates directly to the static service method with the caller's connection.
     */
    public static void runWithConnection(String runId, String targetSchema, Connection conn, boolean partial) {
        new MappingService();
        MappingService.updateNodeKeyValuesOnMap(runId, targetSchema, conn, partial);
    }

    public final void sendSaveMapNotification(String mappingId, String action, String comments, String insertedMappingSequenceId, String updatedMappingSequenceId, String shareLinkUrl) {


        MappingVo mapObj = getMappingById(mappingId);
        MappingMailNotificationVO mailNotificationVO = null;
        ProjectHelper projectHelper = new ProjectHelper();
        List<UserVo> toUsers = null;
        List<String> userEmailsList = new ArrayList<>();

        // Only "savemap" builds a message and collects recipients. Any other action leaves the
        // list empty, so no mail is sent.
        if ("savemap".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            // Sequence id lists arrive in bracketed form. The brackets are stripped, so "[12, 15]"
            // becomes "12, 15". Both ids must be non-null for "savemap".
            mailNotificationVO.setTargetInsertedMappingSequenceId(insertedMappingSequenceId.replace("[", "").replace("]", ""));
            mailNotificationVO.setTargetUpdatedMappingSequenceId(updatedMappingSequenceId.replace("[", "").replace("]", ""));
            mailNotificationVO.setShareLinkUrl(shareLinkUrl);
            mailNotificationVO.setComments(comments);

            // Recipients are all users of the mapping's project.
            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));
        }

        if (toUsers != null) {
            for (UserVo vo : toUsers)
                userEmailsList.add(vo.getUserEmailAddr());
        }
        this.sendEmailNotification(mailNotificationVO, userEmailsList, action);
    }

    /**
     * Builds a mapping notification for "newmap", "newversion", "copy", "merge" or "upload",
     * compared ignoring case. Any other action results in no mail.
     */
    public final void sendMappingNotification(String mappingId, String copyMappingId, String action, String comments) {
        MappingVo mapObj = getMappingById(mappingId);
        // The second mapping supplies the source fields, and only "copy" and "merge" read it.
        MappingVo copyMappingObj = getMappingById(copyMappingId);
        MappingMailNotificationVO mailNotificationVO = null;
        ProjectHelper projectHelper = new ProjectHelper();
        List<UserVo> toUsers = null;
        List<String> userEmailsList = new ArrayList<>();

        if ("newmap".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);

            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));

        } else if ("newversion".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);

            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));

        } else if ("copy".equalsIgnoreCase(action)) {
            // "copy" and "merge" fill both source and target fields. The other actions fill target
            // fields only.
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setSourceProjectName(copyMappingObj.getProjName());
            mailNotificationVO.setSourceSubjectName(copyMappingObj.getSubHeirName());
            mailNotificationVO.setSourceMappingName(copyMappingObj.getMappingName());
            mailNotificationVO.setSourceMappingId(copyMappingObj.getMapId());
            mailNotificationVO.setSourceMappingVersion(copyMappingObj.getMappingVersion());
            mailNotificationVO.setSourceMappingCreatedBy(copyMappingObj.getCreatedBy());
            mailNotificationVO.setSourceMappingCreatedDate(copyMappingObj.getCreateDateTime());
            mailNotificationVO.setSourceMappingModifiedBy(copyMappingObj.getLastUpdatedBy());
            mailNotificationVO.setSourceMappingModifiedDate(copyMappingObj.getLastUpdateDateTime());

            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);

            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));
        } else if ("merge".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();
            mailNotificationVO.setSourceProjectName(copyMappingObj.getProjName());
            mailNotificationVO.setSourceSubjectName(copyMappingObj.getSubHeirName());
            mailNotificationVO.setSourceMappingName(copyMappingObj.getMappingName());
            mailNotificationVO.setSourceMappingId(copyMappingObj.getMapId());
            mailNotificationVO.setSourceMappingVersion(copyMappingObj.getMappingVersion());
            mailNotificationVO.setSourceMappingCreatedBy(copyMappingObj.getCreatedBy());
            mailNotificationVO.setSourceMappingCreatedDate(copyMappingObj.getCreateDateTime());
            mailNotificationVO.setSourceMappingModifiedBy(copyMappingObj.getLastUpdatedBy());
            mailNotificationVO.setSourceMappingModifiedDate(copyMappingObj.getLastUpdateDateTime());

            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);

            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));
        } else if ("upload".equalsIgnoreCase(action)) {
            mailNotificationVO = new MappingMailNotificationVO();

            mailNotificationVO.setTargetProjectName(mapObj.getProjName());
            mailNotificationVO.setTargetSubjectName(mapObj.getSubHeirName());
            mailNotificationVO.setTargetMappingName(mapObj.getMappingName());
            mailNotificationVO.setTargetMappingId(mapObj.getMapId());
            mailNotificationVO.setTargetMappingVersion(mapObj.getMappingVersion());
            mailNotificationVO.setTargetMappingCreatedBy(mapObj.getCreatedBy());
            mailNotificationVO.setTargetMappingCreatedDate(mapObj.getCreateDateTime());
            mailNotificationVO.setTargetMappingModifiedBy(mapObj.getLastUpdatedBy());
            mailNotificationVO.setTargetMappingModifiedDate(mapObj.getLastUpdateDateTime());
            mailNotificationVO.setComments(comments);


            toUsers = projectHelper.getProjectUsers(projectHelper.getProjectById(mapObj.getProjId()));
        }

        if (toUsers != null) {
            for (UserVo vo : toUsers)
                userEmailsList.add(vo.getUserEmailAddr());
        }
        this.sendEmailNotification(mailNotificationVO, userEmailsList, action);
    }

    /**
     * Sends nothing when the address list is empty. Otherwise the mail is built and sent on a new
     * thread, so the caller does not wait. Failures there are only logged.
     */
    public void sendEmailNotification(MappingMailNotificationVO mailNotificationVO, List<String> userEmailsList, String messageType) {
        if (userEmailsList.size() > 0) {
            class EmailNotification implements Runnable {

                public void run() {

                    try {

                        // The subject and body templates are chosen by messageType, which is the
                        // action name passed by the callers.
                        HashMap messageMap = EmailUtil.getSubjectEmailMessage(messageType);

                        EmailContext ec = new EmailContext();
                        // Every placeholder is filled for every message type. Fields the chosen
                        // action never set are passed as they are, for example the source fields
                        // on "newmap".
                        ec.addParam("@sourceProjectName@", mailNotificationVO.getSourceProjectName());
                        ec.addParam("@sourceSubjectName@", mailNotificationVO.getSourceSubjectName());
                        ec.addParam("@sourceMappingName@", mailNotificationVO.getSourceMappingName());
                        ec.addParam("@sourceMappingVersion@", mailNotificationVO.getSourceMappingVersion());
                        ec.addParam("@sourceMappingId@", mailNotificationVO.getSourceMappingId());
                        ec.addParam("@sourceMappingCreatedBy@", mailNotificationVO.getSourceMappingCreatedBy());
                        ec.addParam("@sourceMappingCreatedDate@", mailNotificationVO.getSourceMappingCreatedDate());
                        ec.addParam("@sourceMappingModifiedBy@", mailNotificationVO.getSourceMappingModifiedBy());
                        ec.addParam("@sourceMappingModifiedDate@", mailNotificationVO.getSourceMappingModifiedDate());
                        ec.addParam("@targetProjectName@", mailNotificationVO.getTargetProjectName());
                        ec.addParam("@targetSubjectName@", mailNotificationVO.getTargetSubjectName());
                        ec.addParam("@targetMappingName@", mailNotificationVO.getTargetMappingName());
                        ec.addParam("@targetMappingVersion@", mailNotificationVO.getTargetMappingVersion());
                        ec.addParam("@targetMappingId@", mailNotificationVO.getTargetMappingId());
                        ec.addParam("@targetMappingCreatedBy@", mailNotificationVO.getTargetMappingCreatedBy());
                        ec.addParam("@targetMappingCreatedDate@", mailNotificationVO.getTargetMappingCreatedDate());
                        ec.addParam("@targetMappingModifiedBy@", mailNotificationVO.getTargetMappingModifiedBy());
                        ec.addParam("@targetMappingModifiedDate@", mailNotificationVO.getTargetMappingModifiedDate());
                        ec.addParam("@targetInsertedMappingSequenceId@", mailNotificationVO.getTargetInsertedMappingSequenceId());
                        ec.addParam("@targetUpdatedMappingSequenceId@", mailNotificationVO.getTargetUpdatedMappingSequenceId());
                        ec.addParam("@shareLinkUrl@", mailNotificationVO.getShareLinkUrl());
                        ec.addParam("@targetBaselineVersion@", mailNotificationVO.getBaseLineVersion());
                        ec.addParam("@baselineLabel@", mailNotificationVO.getBaseLineVersionLable());
                        ec.addParam("@baselineDesc@", mailNotificationVO.getBaseLineDescription());
                        ec.addParam("@projectCreatedBy@", mailNotificationVO.getProjectCreatedBy());
                        ec.addParam("@projectCreatedDate@", mailNotificationVO.getProjectCreatedDate());
                        ec.addParam("@projectBaselinedBy@", mailNotificationVO.getProjectBaselinedBy());
                        ec.addParam("@projectBaselinedOn@", mailNotificationVO.getProjectBaselinedDate());
                        ec.addParam("@comments@", mailNotificationVO.getComments());

                        ec.setSubject((String) messageMap.get("subject"));
                        ec.setEmailContent((String) messageMap.get("message"));
                        // The list is already known to be non-empty here, because the thread
                        // starts only under the size check above.
                        if (userEmailsList != null) {
                            for (String emailAddress : userEmailsList) {
                                ec.addToEmail(emailAddress);
                            }
                        }
                        EmailUtil.send(ec);
                    } catch (Exception e) {
                        logger.error("Exception occured in sendEmail() method: " + e.getMessage(), e);
                    }
                }

            }
            (new Thread(new EmailNotification())).start();
        }
    }

    //Get a mapping vo by mapId
    public static MappingVo getMappingById(String mappingId) {
        new MappingService();
        MappingVo vo = null;
        try {
            vo = MappingService.getMapDetails(mappingId);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return vo;
    }


    @SneakyThrows
    public final HashMap<String, String> insertSsisMappingDetails(ArrayList<HashMap<String, String>> mappingSpecDbDataList, String projId, String subjId, String userId) {
        HashMap<String, String> mappingInfo = new HashMap<>();

        MappingVo mappingVo = new MappingVo();
        List<MappingSpecificationVo> mappingSpecVoList = new ArrayList<>();
        try {

            /*
             * creating MappingVo object and setting all the required value
             *
             */

            for (int i = 0; i < mappingSpecDbDataList.size(); i++) {
                MappingSpecificationVo mappingSpecVo = new MappingSpecificationVo();
                HashMap<String, String> mapOfMapSpec = mappingSpecDbDataList.get(i);
                // Only the first row sets the mapping header (name, version "1.00", status,
                // project and subject). Later rows add specifications only.
                if ((i) == 0) {
                    String mappingName = mapOfMapSpec.get("Mapname");
                    // Falls back to the "Mapname#" key when the first row has no "Mapname" key.
                    if (mappingName == null) {
                        mappingName = mapOfMapSpec.get("Mapname#");
                    }
                    mappingVo.setMappingName(mappingName);
                    mappingVo.setMappingVersion("1.00");
                    mappingVo.setSourceExtractQuery("");
                    mappingVo.setStatus("Active");
                    mappingVo.setProjId(projId);
                    mappingVo.setSubjId(subjId);
                }

                /*
                 * creating MappingSpecificationVo object and setting all
                 * the required value
                 */
                String sourceSystemName = mapOfMapSpec.get("SourceSystemName");
                String sourceEnvironment = mapOfMapSpec.get("SourceEnvironmentName");
                String sourceTableName = mapOfMapSpec.get("TableName#");
                String sourceColumnName = mapOfMapSpec.get("Columnname#");

                String targetTableName = mapOfMapSpec.get("TableName");
                String targetColumnName = mapOfMapSpec.get("Columnname");
                String sourceQuearyComndName = mapOfMapSpec.get("SqlCommandVariableQuery#");
                String sourceQuearyVariableName = mapOfMapSpec.get("SqlCommandVariable#");


                // Missing values become "" so the replaceAll and equality checks below never see
                // null.
                if (sourceTableName == null) {
                    sourceTableName = "";
                }
                if (sourceColumnName == null) {
                    sourceColumnName = "";
                }
                if (targetTableName == null) {
                    targetTableName = "";
                }
                if (targetColumnName == null) {
                    targetColumnName = "";
                }
                if (sourceQuearyVariableName == null) {
                    sourceQuearyVariableName = "";
                }
                if (sourceQuearyComndName == null) {
                    sourceQuearyComndName = "";
                }

                // Spaces in table and column names become underscores, so "Order Id" becomes
                // "Order_Id".
                targetTableName = targetTableName.replaceAll(" ", "_");
                sourceTableName = sourceTableName.replaceAll(" ", "_");
                sourceColumnName = sourceColumnName.replaceAll(" ", "_");
                targetColumnName = targetColumnName.replaceAll(" ", "_");

                // When no source table is given but an SSIS SQL command variable is, the variable
                // name stands in for the table. Its "User::" prefix is removed, so
                // "User::SrcQuery" becomes "SrcQuery".
                if ("".equals(sourceTableName) && !"".equals(sourceQuearyVariableName)) {
                    String modifedSourceTableName = mapOfMapSpec.get("SqlCommandVariable#");
                    modifedSourceTableName = modifedSourceTableName.replace("User::", "");
                    mappingSpecVo.setSourceTable(modifedSourceTableName);

                } else {
                    mappingSpecVo.setSourceTable(sourceTableName);
                }

                mappingSpecVo.setSrcSystemName(sourceSystemName);
                mappingSpecVo.setSrcEnvName(sourceEnvironment);
                mappingSpecVo.setSourceColumn(sourceColumnName);
                mappingSpecVo.setSrcColDataType(mapOfMapSpec.get("DataType#"));
                if (mapOfMapSpec.get("Length#") != null) {
                    // A value of "%" is stored as an empty length. A missing key stores null, not
                    // "".
                    if ("%".equalsIgnoreCase(mapOfMapSpec.get("Length#"))) {
                        mappingSpecVo.setSrcColLength("");
                    } else {
                        mappingSpecVo.setSrcColLength(mapOfMapSpec.get("Length#"));
                    }
                } else {
                    mappingSpecVo.setSrcColLength(null);
                }

                if (mapOfMapSpec.get("Precision#") != null) {
                    // Both the literal text "null" and "%" become an empty precision, and so does
                    // a missing key. Precision therefore never stays null, unlike length and
                    // scale.
                    if ("null".equalsIgnoreCase(mapOfMapSpec.get("Precision#"))) {
                        mappingSpecVo.setSrcColPrecision("");
                    } else {
                        if (mapOfMapSpec.get("Precision#") != null) {
                            if ("%".equalsIgnoreCase(mapOfMapSpec.get("Precision#"))) {
                                mappingSpecVo.setSrcColPrecision("");
                            } else {
                                mappingSpecVo.setSrcColPrecision(mapOfMapSpec.get("Precision#"));
                            }
                        } else {
                            mappingSpecVo.setSrcColPrecision("");
                        }
                    }
                } else {

                    mappingSpecVo.setSrcColPrecision("");
                }

                // A value of "%" gives an empty scale. A missing key leaves the scale null.
                if (mapOfMapSpec.get("Scale#") != null) {
                    if ("%".equalsIgnoreCase(mapOfMapSpec.get("Scale#"))) {
                        mappingSpecVo.setSrcColScale("");
                    } else {
                        mappingSpecVo.setSrcColScale(mapOfMapSpec.get("Scale#"));
                    }
                } else {
                    mappingSpecVo.setSrcColScale(null);
                }


                // The mapping holds only one extract query. Each row that has a command overwrites
                // it, so the last such row wins.
                if (!"".equals(sourceQuearyComndName)) {
                    mappingVo.setSourceExtractQuery(mapOfMapSpec.get("SourceExtractSQL#"));
                    // The description is the variable name, then "  :", then a newline, then the
                    // command text.
                    mappingVo.setSourceQueryDesc(sourceQuearyVariableName + "  :\n" + sourceQuearyComndName);
                }

                String businessRule = mapOfMapSpec.get("Businessrule");
                String lookupCondition = mapOfMapSpec.get("LookupCondition");
                String lookupTable = mapOfMapSpec.get("LookupOn");
                String lookupColumn = mapOfMapSpec.get("LookupReferenceColumn");
                String targetSystemName = mapOfMapSpec.get("TargetSystemName");
                String targetEnvironmentName = mapOfMapSpec.get("TargetEnvironmentName");

                mappingSpecVo.setBusinessRule(businessRule);
                mappingSpecVo.setTrnsfLookupCondition(lookupCondition);
                mappingSpecVo.setLookUp(lookupTable);
                mappingSpecVo.setLookUpColumn(lookupColumn);
                mappingSpecVo.setTgtSystemName(targetSystemName);
                mappingSpecVo.setTgtEnvName(targetEnvironmentName);
                mappingSpecVo.setTargetColumn(targetColumnName);
                mappingSpecVo.setTargetTable(targetTableName);
                // A "%" target data type is stored as empty. Any other value, including null, is
                // stored unchanged.
                if (mapOfMapSpec.get("DataType") != null && "%".equalsIgnoreCase(mapOfMapSpec.get("DataType"))) {
                    mappingSpecVo.setTgtColDataType("");
                } else {
                    mappingSpecVo.setTgtColDataType(mapOfMapSpec.get("DataType"));
                }
                if (mapOfMapSpec.get("Length") != null) {
                    if ("%".equalsIgnoreCase(mapOfMapSpec.get("Length"))) {
                        mappingSpecVo.setTgtColLength("");
                    } else {
                        mappingSpecVo.setTgtColLength(mapOfMapSpec.get("Length"));
                    }
                } else {
                    mappingSpecVo.setTgtColLength(null);
                }
                if (mapOfMapSpec.get("Precision") != null) {
                    if ("null".equalsIgnoreCase(mapOfMapSpec.get("Precision"))) {
                        mappingSpecVo.setTgtColPrecision("");
                    } else {
                        if (mapOfMapSpec.get("Precision") != null) {
                            if ("%".equalsIgnoreCase(mapOfMapSpec.get("Precision"))) {
                                mappingSpecVo.setTgtColPrecision("");
                            } else {
                                mappingSpecVo.setTgtColPrecision(mapOfMapSpec.get("Precision"));
                            }
                        } else {
                            mappingSpecVo.setTgtColPrecision("");
                        }
                    }
                } else {
                    mappingSpecVo.setTgtColPrecision("");
                }


                if (mapOfMapSpec.get("Scale") != null) {
                    if ("%".equalsIgnoreCase(mapOfMapSpec.get("Scale"))) {
                        mappingSpecVo.setTgtColScale("");
                    } else {
                        mappingSpecVo.setTgtColScale(mapOfMapSpec.get("Scale"));
                    }
                } else {
                    mappingSpecVo.setTgtColScale(null);
                }
                mappingSpecVo.setCreatedBy(userId);
                mappingSpecVo.setLastModifiedBY(userId);

                mappingSpecVoList.add(mappingSpecVo);
            }

            String changeDescription = "Mapping Specs uploaded from SSIS XML";
            MappingService mappingService = new MappingService(userDetails);
            String targetItemName = mappingVo.getMappingName();
            // With an empty or missing mapping name, nothing is saved and an empty result map is
            // returned.
            if (targetItemName != null && targetItemName.length() > 0) {
                String existingMapName = MappingService.getMapNameByProjNSubId(targetItemName, projId, subjId);
                if (existingMapName != null && existingMapName.length() > 0) {
                    // the first ':'-separated part is the id of the existing mapping
                    String existingMapNameNLatestVersionNmapId = MappingService.getMapId2(mappingVo.getMappingName(), projId, subjId);
                    // Only the first ':'-separated part is kept and used as the id of the existing
                    // mapping. For example, "42:1.05" gives "42".
                    existingMapNameNLatestVersionNmapId = existingMapNameNLatestVersionNmapId.split(":")[0];
                    mappingVo.setMapId(existingMapNameNLatestVersionNmapId);
                    // An existing mapping of the same name in this project and subject gets a new
                    // version instead of a second mapping. The specs are then uploaded against the
                    // id of the new version.
                    String mapid = createMappingVersion(mappingVo, changeDescription, userId);
                    boolean isMapspecBulkUploadSuccess = mappingService.insertMapSpecifications(mappingSpecVoList, projId, mapid);
                    // Result entries are filled only when the bulk spec upload succeeds. Otherwise
                    // the caller gets an empty map even though the version already exists.
                    if (isMapspecBulkUploadSuccess) {
                        mappingInfo.put("mapId", mapid);
                        mappingInfo.put("mapName", existingMapName);
                        mappingInfo.put("mapStatus", "'  versioned ,");
                    }

                } else {
                    targetItemName = mappingVo.getMappingName();
                    mappingVo.setCreatedBy(userId);
                    mappingVo.setLastUpdatedBy(userId);
                    // A new mapping is inserted first so its generated id is available for the
                    // assignment, the change log and the spec upload.
                    RequestStatus rs = insertMapping(mappingVo);
                    String mapId = rs.getId();
                    addMapAssignment2(projId, mapId, userId);
                    setMapChangeLog(changeDescription, mapId, userId);
                    boolean isMapspecBulkUploadSuccess = mappingService.insertMapSpecifications(mappingSpecVoList, projId, mapId);
                    if (isMapspecBulkUploadSuccess) {
                        mappingInfo.put("mapId", mapId);
                        mappingInfo.put("mapName", targetItemName);
                        mappingInfo.put("mapStatus", "inserted");
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in method : insertSSISMappingDetailsList - {}", e.getMessage());
            // Any failure becomes a DaoException carrying only a fixed message. The cause is
            // logged, not chained. @SneakyThrows lets this checked exception pass without a throws
            // clause.
            throw new DaoException("Exception occured in method : insertSSISMappingDetailsList");
        }

        return mappingInfo;
    }

    private String createMappingVersion(MappingVo mappingVo, String changeDescription, String userId) {
        String projIdStr = mappingVo.getProjId();
        int projectId = Integer.parseInt(projIdStr);
        String mapIdStr = mappingVo.getMapId();
        int mapId = Integer.parseInt(mapIdStr);
        MappingVo mappingCurrentVersoin = null;
        RequestStatus rs;
        String newMapId = "";
        String sourceQuery = mappingVo.getSourceExtractQuery();
        // Change log, documents and assignments are read from the old map id before the new
        // version exists, so they can be copied onto the new id afterwards.
        List mappingChangeLog = getMapChangeLogList(mapIdStr, userId);
        List mapDocs = getAllMapDocs(mapIdStr);
        List mapassignmentRecords = getMapAssignments(projIdStr, mapIdStr);
        // Loads the current version before anything is inserted. Its fields are copied into the
        // new row, and only the id, version, query, change text and user fields are overwritten.
        mappingCurrentVersoin = loadMappingVo(projectId, mapId);
        double mappingVersion = 0.00d;
        // Each new version is the current one plus 0.01. A version string that is not numeric
        // makes parseDouble throw NumberFormatException.
        mappingVersion = Double.parseDouble(mappingCurrentVersoin.getMappingVersion()) + 0.01d;
        // Rounds to two decimals so floating-point drift cannot leak into the stored version text.
        // For example, 1.00 + 0.01 gives 1.01, and 1.09 + 0.01 gives 1.1. The result is stored
        // through string concatenation, so trailing zeros are dropped ("1.1", not "1.10").
        mappingVersion = Math.round(mappingVersion * Math.pow(100, 2)) / Math.pow(100, 2);
        mappingCurrentVersoin.setMapId(mapIdStr);
        mappingCurrentVersoin.setMappingVersion(mappingVersion + "");
        mappingCurrentVersoin.setSourceExtractQuery(sourceQuery);
        mappingCurrentVersoin.setChangedDesc("Imported from SSIS Rev");
        mappingCurrentVersoin.setCreatedBy(userId);
        mappingCurrentVersoin.setLastUpdatedBy(userId);
        rs = insertMapping(mappingCurrentVersoin);

        newMapId = rs.getId();
        // A null id from the insert means no version was made. The method then returns "", and the
        // change log, documents and assignments are not copied.
        if (newMapId != null) {
            setMapChangeLogList(mappingChangeLog, newMapId, userId);
            setMapChangeLog(changeDescription, newMapId, userId);
            // Runs only after the new version row is inserted and its change log is written.
            updateMappingStatus(projectId, mapId);
            if (mapDocs != null && mapDocs.size() > 0) {
                int oldMapId = Integer.parseInt(mapIdStr);
                int newMapIdInt = Integer.parseInt(newMapId);
                copyMapDocs(mapDocs, newMapIdInt);
            }
            if (mapassignmentRecords != null && mapassignmentRecords.size() > 0) {
                // Each assignment record is changed in place, with its map id set to the new
                // version and its creator set to the current user, before it is added again.
                for (AssignmentRecord record : (List<AssignmentRecord>) mapassignmentRecords) {
                    record.createdBy = userId;
                    record.mapId = Integer.parseInt(newMapId);
                    addMapAssignment(record);
                }
            }
            return newMapId;
        } else {
            return "";
        }
    }


    public static String tableToXml(XDBTable xdbTable) {
        Map columnValues = xdbTable.getData();
        StringBuilder sb = new StringBuilder();
        for (int row = 0, max = xdbTable.getRowCount(); row < max; row++) {
            sb.append("<row id='").append(row).append("'>");
            for (XDBColumn column : xdbTable.getColumns()) {
                ArrayList values = (ArrayList) columnValues.get(column.getName());
                String value = (String) values.get(row);
                sb.append("<cell> ").append(value).append("</cell>");
            }
            sb.append("</row>");
        }
        return sb.toString();
    }

    /**
     * This method is used for perform business logic before  map pasting.
     */
    public final List<MappingsCopyVo> getCopyMapsList(String mapNodeId, String selectMapsTree, String sendMailOnCopy) {
        HashMap<String, String> hierarchyByNode = null;
        HashMap<String, String> mapIdByName = null;
        String projectIDDst = "";
        List<MappingsCopyVo> mappingsCopyVoList = new ArrayList<MappingsCopyVo>();
        MappingsCopyVo mappingsCopyVo;

        String[] tokDest = selectMapsTree.split(":");
        projectIDDst = tokDest[1];
        try {
            MappingSpecDao mappingSpecDao = new MappingSpecDao();
            String[] mapNodeArr = mapNodeId.split(",");
            hierarchyByNode = new HashMap<String, String>();
            mapIdByName = new HashMap<String, String>();
            String proj_sub_map_hierahy_id;
            if (StringUtils.isNotBlank(proj_sub_map_hierahy_id = buildMappingIdList(selectMapsTree))) {
                // entries have the form mapName~mapId
                String[] mapNodes = proj_sub_map_hierahy_id.split(",");
                for (String mapEntry : mapNodes) {
                    String[] delim = mapEntry.split("~");
                    mapIdByName.put(delim[0].toLowerCase(), delim[1]);
                }
            }

            for (String copiedNode : mapNodeArr) {
                mappingsCopyVo = new MappingsCopyVo();
                String[] nodeParts = copiedNode.split(":");
                String projectIDSrc = nodeParts[1];
                String subID = nodeParts[2];

                String mapIdSrc = nodeParts[3];
                String hierarchy;
                if (!"-1".equalsIgnoreCase(subID)) {
                    if (!hierarchyByNode.containsKey(projectIDSrc + ":" + subID)) {
                        hierarchy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(subID), Integer.parseInt(projectIDSrc)).toString();
                        hierarchyByNode.put(projectIDSrc + ":" + subID, hierarchy);
                    } else {
                        hierarchy = hierarchyByNode.get(projectIDSrc + ":" + subID);
                    }
                } else if (!hierarchyByNode.containsKey(projectIDSrc)) {
                    hierarchy = getSpecContent(projectIDSrc);
                    hierarchyByNode.put(projectIDSrc, hierarchy);
                } else {
                    hierarchy = hierarchyByNode.get(projectIDSrc);
                }
                String mapName = getMappingString(mapIdSrc, projectIDSrc);
                String moveCopyDescc;
                String srcMapExisted;
                if (mapIdByName.containsKey(mapName.toLowerCase())) {
                    String mapSelected = mapIdByName.get(mapName.toLowerCase());

                    String lockState = getLockOwner(projectIDDst, mapSelected, null);
                    String linkState = getMapIdCount(mapSelected);

                    boolean isPublished = verifyMapping(projectIDDst, mapSelected);
                    if (!"N".equalsIgnoreCase(lockState)) {
                        moveCopyDescc = "Target Map is currently locked";
                    } else {
                        if (isPublished) {
                            moveCopyDescc = "Target map is published";

                        } else {
                            if ("N".equalsIgnoreCase(linkState)) {
                                moveCopyDescc = "Already exists in the current project";

                            } else {
                                moveCopyDescc = "Mapping is linked to a Release";

                            }
                        }
                    }
                    srcMapExisted = "true";
                } else {

                    moveCopyDescc = "Map is not existed in target";
                    srcMapExisted = "false";

                }
                mappingsCopyVo.setMapCopyDesc(moveCopyDescc);
                mappingsCopyVo.setSrcMapExisted(srcMapExisted);

                mappingsCopyVo.setMapName(mapName);
                mappingsCopyVo.setProjectHirchy(hierarchy);
                mappingsCopyVo.setSendMailOnCopy(sendMailOnCopy);
                mappingsCopyVo.setNewMapRB("false");
                mappingsCopyVo.setNewVersionRB("false");
                mappingsCopyVo.setNewVersionRB("false");
                mappingsCopyVo.setSrcNodeId(copiedNode);
                mappingsCopyVoList.add(mappingsCopyVo);
            }
            Collections.sort(mappingsCopyVoList, new BeanComparator("projectHirchy"));
        } catch (Exception ex) {
            logger.error("Exception occured in method : getCopyMapsList with copiedNodes: " + ApplicationUtil.replaceCLRFString(mapNodeId) + " targetNode: " + ApplicationUtil.replaceCLRFString(selectMapsTree) + ", sendEmailOnCopyMap: " + ApplicationUtil.replaceCLRFString(sendMailOnCopy), ex);
            return null;
        }
        return mappingsCopyVoList;
    }

    public final String buildMappingIdList(String targetNode) {
        StringBuilder proj_sub_map_hierahy_id = new StringBuilder();
        String[] targetNodeArr = targetNode.split(":");
        String targetProjectId = targetNodeArr[1];
        String targetSubjectId = targetNodeArr[2];
        List<MappingVo> list = null;
        if ("-1".equals(targetSubjectId)) {
            list = getMappingSpecs(targetProjectId, null, "" + !"-1".equals(targetSubjectId));
        } else {
            list = getMappingSpecs(targetProjectId, targetSubjectId, "" + !"-1".equals(targetSubjectId));
        }

        for (MappingVo mappingVo : list) {
            proj_sub_map_hierahy_id.append(mappingVo.getMappingName()).append('~').append(mappingVo.getMapId()).append(',');
        }
        return proj_sub_map_hierahy_id.toString();
    }

    /**
     * This method is used for calling  helper method for mapping pasting .
     */
    public final List<MappingsCopyVo> doMapsPastingHelper(String copyMapGridJSONData, String targetNode, String pasteOption, String sendMailOnMapCopy, UserDetails userDetails) {
        MappingHelper mhlp = new MappingHelper();

        List<MappingsCopyVo> copyMapsList = new ArrayList<MappingsCopyVo>();
        List<MappingsCopyVo> copyMapsFinalList = new ArrayList<MappingsCopyVo>();
        Map permissionSet = new HashMap();
        String projectId;

        SmartTokenizer st = new SmartTokenizer(targetNode, ":");
        st.nextToken();
        projectId = st.nextToken();
        String permission;
        if ("copySelected".equals(pasteOption)) {
            permission = "com.ads.mm.permission.mm.mappings.copy.copyselected";
        } else {
            permission = "com.ads.mm.permission.mm.mappings.copy.copyall";
        }
        try {
            //Parse the copy map grid data.
            JSONArray copyMapJSONArray = new JSONArray(copyMapGridJSONData);
            if (!ApplicationUtil.isRoleOrUserPermitted(projectId, AMMObjectTypes.MM_PROJECT_ID, permission, userDetails)) {
                for (int j = 0; j < copyMapJSONArray.length(); ++j) {
                    JSONObject copyMapJSONObject = copyMapJSONArray.getJSONObject(j);
                    copyMapsFinalList.add(buildCopyMapVo(copyMapJSONObject, true, userDetails));
                }
            } else {
                //retrieve jsonobject from jsonarray
                for (int j = 0; j < copyMapJSONArray.length(); ++j) {
                    JSONObject copyMapJSONObject = copyMapJSONArray.getJSONObject(j);
                    String copyMapId = String.valueOf(copyMapJSONObject.get("copyMapJSONId"));
                    //project id of the copied map
                    String[] copyMapIdParts = copyMapId.split(":");
                    String targetProject = copyMapIdParts[1];
                    if (!permissionSet.containsKey(targetProject))
                        if (ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, permission, userDetails)) {
                            permissionSet.put(targetProject, Boolean.TRUE);
                        } else {
                            permissionSet.put(targetProject, Boolean.FALSE);
                        }
                    if ((Boolean) permissionSet.get(targetProject)) {
                        String copyMapJSONRBType = String.valueOf(copyMapJSONObject.get("copyMapJSONRBType"));
                        if (!checkActionPermission(copyMapJSONRBType, targetProject, projectId, userDetails)) {
                            copyMapsFinalList.add(buildCopyMapVo(copyMapJSONObject, true, userDetails));
                        } else {
                            MappingsCopyVo copyMapVo = new MappingsCopyVo();
                            copyMapVo.setSrcNodeId(String.valueOf(copyMapJSONObject.get("copyMapJSONId")));
                            copyMapVo.setMapName(String.valueOf(copyMapJSONObject.get("copyMapJSONMapName")));
                            copyMapVo.setProjectHirchy(String.valueOf(copyMapJSONObject.get("copyMapJSONProjectsHirchy")));
                            copyMapVo.setOperationType(String.valueOf(copyMapJSONObject.get("copyMapJSONRBType")));
                            copyMapVo.setOperationFormData(String.valueOf(copyMapJSONObject.get("copyMapJSONFormData")));
                            copyMapVo.setCopyMapEmailComments(String.valueOf(copyMapJSONObject.get("copyMapJSONMapComm")));
                            copyMapVo.setNewMapName(String.valueOf(copyMapJSONObject.get("copyMapJSONNewName")));
                            copyMapsList.add(copyMapVo);
                        }
                    } else {
                        copyMapsFinalList.add(buildCopyMapVo(copyMapJSONObject, true, userDetails));
                    }
                }
                //Call helper method to sending the all map node for further process with pasteOption
                List<MappingsCopyVo> pastedMapsList = mhlp.doMapsPasting(copyMapsList, targetNode, pasteOption, sendMailOnMapCopy, userDetails);
                pastedMapsList.addAll(copyMapsFinalList);
                // Added for Audit Trail
                AuditTrail.save(0, (UserDetails) null);
                copyMapsFinalList = pastedMapsList;
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method : doMapsPastingHelper with targetNode: " + ApplicationUtil.replaceCLRFString(targetNode) + ", actionType: " + ApplicationUtil.replaceCLRFString(pasteOption) + ", sendEmailOnCopyMap: " + ApplicationUtil.replaceCLRFString(sendMailOnMapCopy), ex);
            return null;
        }
        return copyMapsFinalList;
    }

    private static Boolean checkActionPermission(String action, String sourceProject, String targetProject, UserDetails userDetails) {
        Boolean flag = Boolean.FALSE;
        if ("replaceMap".equalsIgnoreCase(action)) {
            if (ApplicationUtil.isRoleOrUserPermitted(sourceProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.delete.all", userDetails) &&
                    ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.add", userDetails)) {
                flag = Boolean.TRUE;
            }
        } else if ("renameMap".equalsIgnoreCase(action)) {
            if (ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.maptabs.mapspec.edit", userDetails)) {
                flag = Boolean.TRUE;
            }
        } else if ("mapNewVersion".equalsIgnoreCase(action)) {
            if (ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.version", userDetails)) {
                flag = Boolean.TRUE;
            }
        } else if ("newMap".equalsIgnoreCase(action)) {
            if (ApplicationUtil.isRoleOrUserPermitted(targetProject, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.add", userDetails)) {
                flag = Boolean.TRUE;
            }
        }
        return flag;
    }

    private static MappingsCopyVo buildCopyMapVo(JSONObject object, boolean flag, UserDetails userDetails) {
        MappingsCopyVo copyMapVo = new MappingsCopyVo();
        String currentLang = userDetails == null ? "English_en_US" : userDetails.getLanguage();
        String resultMessage = LanguageUtil.getLangProperty(currentLang, "com.ads.mm.stb.alert.userpermissionmsg");
        try {
            String srcNodeId = String.valueOf(object.get(flag ? "copyMapJSONId" : "moveMapJSONId"));
            copyMapVo.setSrcNodeId(srcNodeId);
            copyMapVo.setMapName(String.valueOf(object.get(flag ? "copyMapJSONMapName" : "moveMapJSONMapName")));
            copyMapVo.setOperationType(String.valueOf(object.get(flag ? "copyMapJSONRBType" : "moveMapJSONRBType")));
            copyMapVo.setResultMessage(resultMessage);
            copyMapVo.setProjectHirchy(String.valueOf(object.get(flag ? "copyMapJSONProjectsHirchy" : "moveMapJSONProjectsHirchy")));
            copyMapVo.setResultStatus("false");
        } catch (JSONException e) {
            logger.error("Exception Occured", e);
        }
        return copyMapVo;
    }

    /**
     * This method is used for performing pasting logic dependeing on selection.
     */
    private List<MappingsCopyVo> doMapsPasting(List<MappingsCopyVo> copyMapsList, String selectedMapNode, String pasteOption, String sendMailOnMapCopy, UserDetails userDetails) {
        String pastedNode;
        String tempArr[];
        MappingsCopyVo copyMapVONew = null;
        String mapName = "";
        String mapNodeId = "";
        String mapOperationType = "";
        String formData = "";
        String mapEmailComments = "";
        String projectHierChy = "";
        String newMapName = "";
        List<MappingsCopyVo> finalcopyMapsList = new ArrayList<MappingsCopyVo>();
        MappingManagerForm frm = null;
        try {
            SubjectMappingService subjectMappingService = new SubjectMappingService();
            for (MappingsCopyVo copyMapVO : copyMapsList) {
                mapNodeId = copyMapVO.getSrcNodeId();
                mapName = copyMapVO.getMapName();
                mapOperationType = copyMapVO.getOperationType();
                formData = copyMapVO.getOperationFormData();
                mapEmailComments = copyMapVO.getCopyMapEmailComments();
                projectHierChy = copyMapVO.getProjectHirchy();
                copyMapVONew = new MappingsCopyVo();
                if ("replaceMap".equalsIgnoreCase(mapOperationType)) {
                    //Complete Replace operation is handled under this block
                    pastedNode = subjectMappingService.updateMappings(mapNodeId, selectedMapNode, "replace", pasteOption, userDetails);
                } else if ("mapNewVersion".equalsIgnoreCase(mapOperationType)) {
                    //Map New Version operation is handled under this block
                    frm = buildMappingManagerForm(formData, selectedMapNode, mapNodeId, mapName);
                    pastedNode = createMapVersion(frm, userDetails);
                    if (!ApplicationUtil.isNullOrEmpty(pastedNode)) {
                        // Added for Audit Trail
                        try {
                            AuditTrail.save(0, (UserDetails) null);
                        } catch (Exception auditException) {
                            logger.error(auditException.getMessage());
                        }
                    }
                } else if ("renameMap".equalsIgnoreCase(mapOperationType)) {
                    newMapName = copyMapVO.getNewMapName();
                    pastedNode = SubjectMappingService.pasteMappings(mapNodeId, selectedMapNode, newMapName, pasteOption, userDetails);
                } else {
                    //New map operation is handled under this block
                    pastedNode = SubjectMappingService.pasteMappings(mapNodeId, selectedMapNode, mapName, pasteOption, userDetails);
                }
                if (pastedNode != null && "true".equalsIgnoreCase(sendMailOnMapCopy)) {
                    //Call from method to perform Mail Sending Operation
                    String src_mapId = "";
                    tempArr = mapNodeId.split(":");
                    src_mapId = tempArr[3]; //contains source mapId
                    sendMappingNotification(pastedNode, src_mapId, "copy", mapEmailComments);
                }
                String mapNameHtml = StringEscapeUtils.escapeHtml4(mapName);
                if (pastedNode != null) {
                    copyMapVONew.setResultStatus("true");
                    if ("replaceMap".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> is successfully replaced");
                    } else if ("mapNewVersion".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> is successfully versioned to version <b>" + StringEscapeUtils.escapeHtml4(frm.getMapVersion()) + "</b>");
                    } else if ("renameMap".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> is successfully renamed as <b>" + StringEscapeUtils.escapeHtml4(copyMapVO.getNewMapName()) + "</b>");
                    } else {
                        copyMapVONew.setResultMessage("<b>" + mapNameHtml + "</b> Is Successfully Copied");
                    }
                } else {
                    copyMapVONew.setResultStatus("false");
                    if ("replaceMap".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> cannot be replaced");
                    } else if ("mapNewVersion".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Versioning of Mapping <b>" + mapNameHtml + "</b> to version <b>" + StringEscapeUtils.escapeHtml4(frm.getMapVersion()) + "</b> failed");
                    } else if ("renameMap".equalsIgnoreCase(mapOperationType)) {
                        copyMapVONew.setResultMessage("Renaming Mapping <b>" + mapNameHtml + "</b> to <b>" + StringEscapeUtils.escapeHtml4(copyMapVO.getNewMapName()) + "</b> failed");
                    } else {
                        copyMapVONew.setResultMessage("Mapping <b>" + mapNameHtml + "</b> could not be copied");
                    }
                }
                copyMapVONew.setSrcNodeId(mapNodeId);
                copyMapVONew.setProjectHirchy(projectHierChy);
                copyMapVONew.setMapName(mapName);
                copyMapVONew.setOperationType(mapOperationType);
                finalcopyMapsList.add(copyMapVONew);
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method : doMapsPasting with Target Node: " + ApplicationUtil.replaceCLRFString(selectedMapNode) + " Action Type: " + ApplicationUtil.replaceCLRFString(pasteOption), ex);
        }
        return finalcopyMapsList;
    }

    /**
     * This method is used to get mapping form data in JSON string and converting it to MappingManager Form.
     */
    private static MappingManagerForm buildMappingManagerForm(String Action, String targetNode, String srcNode, String mapName) {
        MappingManagerForm frm = new MappingManagerForm();
        new MappingService();
        String[] tempArr = targetNode.split(":");
        String targetProjectID = tempArr[1];
        String targetSubjectID = tempArr[2];
        tempArr = srcNode.split(":");
        String srcProjectID = tempArr[1];
        String srcSubjectID = tempArr[2];
        String src_mapId = tempArr[3];
        frm.setProjectId(srcProjectID);
        frm.setSubjectId(srcSubjectID);
        frm.setMapId(src_mapId);
        frm.setTargetProjId(targetProjectID);
        frm.setTargetSubId(targetSubjectID);
        JSONObject obj;

        try {
            obj = new JSONObject(Action);
            frm.setVersionLabel(String.valueOf(obj.get("cpVersionLabel")));
            frm.setChangeDesc(String.valueOf(obj.get("cpChangeDesc")));
            String verType = String.valueOf(obj.get("cpVerType"));
            if ("current".equalsIgnoreCase(verType)) {
                frm.setMapName(String.valueOf(obj.get("cpMapName")));
                frm.setMapVersion(String.valueOf(obj.get("cpMapVersion")));
                frm.setMapDesc(String.valueOf(obj.get("cpMapDesc1")));
                frm.setEmailComments(String.valueOf(obj.get("cpEmailComments")));
                frm.setTargetMapId(String.valueOf(obj.get("cpMapId")));
            } else if ("all".equalsIgnoreCase(verType)) {
                MappingVo ActiveMapObj = MappingService.getMapDetailsByMapName(targetProjectID, targetSubjectID, mapName, "Active");
                double mapVerDble = Double.parseDouble(ActiveMapObj.getMappingVersion());
                mapVerDble = mapVerDble + 0.01;
                mapVerDble = Math.round(mapVerDble * Math.pow(100, 2)) / Math.pow(100, 2);
                frm.setMapName(mapName);
                frm.setMapVersion("" + mapVerDble);
                frm.setMapDesc(ActiveMapObj.getMappingDesc());
                frm.setTargetMapId(ActiveMapObj.getMapId());
            }
        } catch (Exception ex) {
            logger.error("Exception occured in method : getFormDataFrmJsonObj with Operation Form Data: " + ApplicationUtil.replaceCLRFString(Action), ex);
        }
        return frm;
    }

    /**
     * This method is used to build DeleteMapList for the selected node
     */
    public final List<MappingsDeleteVo> getDeleteMapsList(String selectedMapNodes) {
        MappingSpecDao mappingSpecDao = new MappingSpecDao();
        String[] mapNodeArr;
        List mappingsDeleteVoList = new ArrayList<MappingsDeleteVo>();
        MappingsDeleteVo mappingsDeleteVO;
        HashMap<String, String> hierarchyByNode = null;
        String proj_Hierachy = "";
        try {
            hierarchyByNode = new HashMap<String, String>();
            mapNodeArr = selectedMapNodes.split(",");
            for (String selectedNode : mapNodeArr) {
                mappingsDeleteVO = new MappingsDeleteVo();
                String deleteDesc = "";
                boolean isMapIllegal = false;
                String[] nodeParts = selectedNode.split(":");
                String projectId = nodeParts[1];
                String subjectId = nodeParts[2];
                String MapId = nodeParts[3];
                String mapName = getMappingString(MapId, projectId);
                if (!"-1".equalsIgnoreCase(subjectId)) {
                    if (!hierarchyByNode.containsKey(projectId + ":" + subjectId)) {
                        proj_Hierachy = mappingSpecDao.getParentPathForSubject(Integer.parseInt(subjectId), Integer.parseInt(projectId)).toString();//parent path calculation
                        hierarchyByNode.put(projectId + ":" + subjectId, proj_Hierachy);
                    } else {
                        proj_Hierachy = hierarchyByNode.get(projectId + ":" + subjectId);
                    }

                } else if (!hierarchyByNode.containsKey(projectId)) {
                    proj_Hierachy = getSpecContent(projectId);
                    hierarchyByNode.put(projectId, proj_Hierachy);
                } else {
                    proj_Hierachy = hierarchyByNode.get(projectId);
                }
                String lockState = getLockOwner(projectId, MapId, null);

                String linkState = getMapIdCount(MapId);
                if (!"N".equalsIgnoreCase(lockState)) {
                    deleteDesc = "Map is currently locked";
                    isMapIllegal = true;

                } else if (!"N".equalsIgnoreCase(linkState)) {
                    deleteDesc = "Mapping is linked to a Release";
                    isMapIllegal = true;

                } else if (verifyMapping(projectId, MapId)) {
                    isMapIllegal = true;
                    deleteDesc = "Map is published";
                } else if (checkMapAccess(projectId, mapName, subjectId)) {
                    isMapIllegal = true;
                    deleteDesc = "Archived Maps are published";
                }
                if (isMapIllegal) {
                    mappingsDeleteVO.setIsMapIllegal("true");
                    mappingsDeleteVO.setMapDeleteDesc(deleteDesc);
                }
                mappingsDeleteVO.setMapName(mapName);
                mappingsDeleteVO.setNodeId(selectedNode);
                mappingsDeleteVO.setProjectHirchy(proj_Hierachy);
                mappingsDeleteVoList.add(mappingsDeleteVO);
            }
        } catch (NumberFormatException ex) {
            logger.error("Exception occured in method : getDeleteMapsList with Selected Nodes List: " + ApplicationUtil.replaceCLRFString(selectedMapNodes), ex);
            return null;
        }
        return mappingsDeleteVoList;
    }

    public final List<ProjectDetailsVo> getActiveMapTreeForDelete(ApplicationSettingsVO appVo) {
        List<ProjectDetailsVo> proDetailsList = null;
        try {
            MappingService mpService = new MappingService(userDetails);
            proDetailsList = mpService.getMapTree(appVo, "DELETEMAPTREE", null);
        } catch (Exception ex) {
            logger.error("Exception occured in method : getActiveMapTreeForDelete with ApplicationSettingsVO ", ex);
        }
        return proDetailsList;
    }

    public final List<MappingsDeleteVo> doMapsDeleteHelper(String deleteMapGridJSONData, String selectedMapNode) {
        List<MappingsDeleteVo> finalDeleteList = new ArrayList<MappingsDeleteVo>();
        try {
            //Parse the delete map grid data.
            JSONArray deleteMapJSONArray = new JSONArray(deleteMapGridJSONData);
            //retrieve jsonobject from jsonarray
            for (int j = 0; j < deleteMapJSONArray.length(); ++j) {
                MappingsDeleteVo deleteMapVo = new MappingsDeleteVo();
                JSONObject deleteMapJSONObject = deleteMapJSONArray.getJSONObject(j);
                deleteMapVo.setNodeId(String.valueOf(deleteMapJSONObject.get("deleteMapsJSONId")));
                deleteMapVo.setMapName(String.valueOf(deleteMapJSONObject.get("deleteMapsJSONMapName")));
                deleteMapVo.setProjectHirchy(String.valueOf(deleteMapJSONObject.get("deleteMapsJSONProjectsHirchy")));
                deleteMapVo.setOperationType(String.valueOf(deleteMapJSONObject.get("deleteMapJSONRBType")));
                deleteMapVo.setMapDeleteDesc(String.valueOf(deleteMapJSONObject.get("deleteMapJSONUserData")));
                finalDeleteList.add(deleteMapVo);
            }
            //Call from helper method
            finalDeleteList = deleteMappings(finalDeleteList, selectedMapNode);
        } catch (Exception ex) {
            logger.error("Exception occured in method : doMapsDeleteHelper with deleteMapGridJSONData: " + ApplicationUtil.replaceCLRFString(deleteMapGridJSONData), ex);
            return null;
        }
        return finalDeleteList;
    }


    /**
     * Do maps delete.
     *
     * @param _listMapsToDelete the _list maps to delete
     * @param _workspace the workspace
     * @return the list
     */
    public final List<MappingsDeleteVo> deleteMappings(final List<MappingsDeleteVo> _listMapsToDelete, final String _workspace) {

        final List<MappingsDeleteVo> listDeleteMapsStatus = new ArrayList<>();

        final Map<String, Boolean> mapHasPermission = new HashMap<>();

        // Get Locale for the logged in user
        final String lang = userDetails == null ? "English_en_US" : userDetails.getLanguage();
        final String getLangMsg = LanguageUtil.getLangProperty(lang, "com.ads.mm.stb.alert.userpermissionmsg");

        try {

            for (final MappingsDeleteVo mapNodesToDeleteVo : _listMapsToDelete) {

                final MappingsDeleteVo deleteMappingsStatus = new MappingsDeleteVo();
                final String selectedNodeId = mapNodesToDeleteVo.getNodeId();
                final String mapName = mapNodesToDeleteVo.getMapName();
                final String operationType = mapNodesToDeleteVo.getOperationType();
                final String projectHirchy = mapNodesToDeleteVo.getProjectHirchy();

                final String[] array = selectedNodeId.split(":");
                final String projId = array[1];
                final String mapTypeSelected = array[2];
                final String mapIdSelected = array[3];

                final String permissionKey = "deleteCurrentVersion".equals(operationType)
                        ? "com.ads.mm.permission.mm.mappings.delete.current"
                                : "com.ads.mm.permission.mm.mappings.delete.all";

                if (!mapHasPermission.containsKey(projId + operationType)) {
                    boolean hasPermission = ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID,
                            permissionKey, userDetails);
                    if (hasPermission) {
                        mapHasPermission.put(projId + operationType, true);
                    } else {
                        mapHasPermission.put(projId + operationType, false);
                    }
                }

                // delete current version
                if ("deleteCurrentVersion".equalsIgnoreCase(operationType)) {

                    if (mapHasPermission.get(projId + operationType)) {

                        final String deleteTmpStatus = deleteMapping(mapIdSelected, mapName, _workspace, mapTypeSelected);
                        // clean Changelog
                        deleteChangeLogsForSpecificMap(mapIdSelected, _workspace);
                        String deleteStatus = "";
                        final StringTokenizer strTok = new StringTokenizer(
                                StringUtils.isNotBlank(deleteTmpStatus) ? deleteTmpStatus : "", ":");
                        while (strTok.hasMoreTokens()) {
                            deleteStatus = strTok.nextToken();
                            strTok.nextToken();
                        }

                        // if successfully deleted
                        if ("true".equals(deleteStatus)) {
                            String retVal = fetchMappingValue(mapName, projId, mapTypeSelected, _workspace);
                            if (retVal != null) {
                                "".equals(retVal);
                            }

                            deleteMappingsStatus.setResultStatus("true");
                            deleteMappingsStatus.setResultMessage("The current version of the Mapping <b>" + mapName
                                    + "</b> is successfully deleted ");

                        } else {
                            deleteMappingsStatus.setResultStatus("false");
                            deleteMappingsStatus.setResultMessage("Deletion failed for Mapping <b>" + mapName + " </b>;");
                        }

                    } else {
                        deleteMappingsStatus.setResultStatus("false");
                        deleteMappingsStatus.setResultMessage(getLangMsg);
                    }
                }
                // delete all versions
                else if ("deleteAllVersions".equalsIgnoreCase(operationType)) {

                    if (mapHasPermission.get(projId + operationType)) {
                        final boolean hasDeleted = deleteMapData(mapIdSelected, mapName, projId, _workspace, mapTypeSelected);

                        if (hasDeleted) {
                            deleteMappingsStatus.setResultStatus("true");
                            deleteMappingsStatus.setResultMessage(
                                    "All versions are successfully deleted for Mapping <b>" + mapName + "</b>");

                        } else {
                            deleteMappingsStatus.setResultStatus("false");
                            deleteMappingsStatus.setResultMessage("Deletion failed for Mapping <b>" + mapName + " </b>");
                        }

                    } else {
                        deleteMappingsStatus.setResultStatus("false");
                        deleteMappingsStatus.setResultMessage(getLangMsg);
                    }

                } else {
                    deleteMappingsStatus.setResultStatus("false");
                    if ("map is published".equalsIgnoreCase(mapNodesToDeleteVo.getMapDeleteDesc())) {
                        deleteMappingsStatus
                                .setResultMessage("<b>" + mapName + "</b> deleting failed as the map is published");
                    } else if ("map is currently locked".equalsIgnoreCase(mapNodesToDeleteVo.getMapDeleteDesc())) {
                        deleteMappingsStatus
                                .setResultMessage("<b>" + mapName + "</b> deleting failed as the map is currently locked");
                    } else if ("mapping is linked to a release".equalsIgnoreCase(mapNodesToDeleteVo.getMapDeleteDesc())) {
                        deleteMappingsStatus
                                .setResultMessage("<b>" + mapName + "</b> deleting failed as map is linked to a release");
                    } else if ("archived maps are published".equalsIgnoreCase(mapNodesToDeleteVo.getMapDeleteDesc())) {
                        deleteMappingsStatus
                                .setResultMessage("<b>" + mapName + "</b> deleting failed as archived maps are published");
                    }
                }

                deleteMappingsStatus.setNodeId(selectedNodeId);
                deleteMappingsStatus.setMapName(mapName);
                deleteMappingsStatus.setProjectHirchy(projectHirchy);

                listDeleteMapsStatus.add(deleteMappingsStatus);
            }

            if (listDeleteMapsStatus.size() > 0) {
                AuditTrail.recordAccess(0, (UserDetails) null);
            }
            return listDeleteMapsStatus;

        } catch (final Exception exp) {
            logger.error("Exception occured in method : doMapsDelete ", exp);
            return null;
        }

    }

    /**
     * Export mappings zip.
     *
     * @param _oOutputStream the o output stream
     * @param _expAllMap the exp all map
     * @param _exportType the export type
     * @param _userDetails the user details
     */
    public final void exportMappingsZip(final OutputStream _oOutputStream, final HashMap<String, String> _expAllMap,
            final String _exportType, final UserDetails _userDetails) {
        File file = null;

        BufferedOutputStream bos = null;
        ZipOutputStream zos = null;
        final String exportType = _exportType;
        int i = 0;
        String hierarchyString = null;
        String[] hierarchyArray = null;
        final HashSet<File> listFolders = new HashSet<>();
        final Map<String, Boolean> mapHasPermission = new HashMap<>();
        try {
            String mapIds = _expAllMap.get("mapids");
            hierarchyString = _expAllMap.get("hierarchy");
            if (hierarchyString == null) {
                hierarchyString = "1";
            }
            final String[] ids = mapIds.split(",");
            String sampleString = "";
            final DocumentFiles cloneService = new DocumentFiles();
            final String tempFolderPath = ApplicationUtil.APPLICATION_TEMP_PATH + "temp"
                    + ApplicationUtil.AMM_FILE_SEPERATOR;
            if (ids.length > 0) {
                file = SaferFile.getInstance(tempFolderPath);
                for (i = 0; i < ids.length; i++) {
                    String folderPath = tempFolderPath;

                    final StringBuilder expFileName = new StringBuilder();

                    final String[] selected = ids[i].split(":");
                    final String projId = selected[1];

                    if (mapHasPermission.get(projId) == null) {
                        boolean hasPermission = ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID,
                                "com.ads.mm.permission.mm.mappings.exportmmxml", _userDetails);
                        mapHasPermission.put(projId, hasPermission);
                    }

                    final String projSepId = selected[2];
                    final String mappingId = selected[3];
                    sampleString = getSpecContent(projId);
                    final MappingVo mappingVO = getMapSpecByName(mappingId, projId);
                    String version = mappingVO.getMappingVersion();
                    if (version == null) {
                        version = "";
                    }
                    final String mappingName = mappingVO.getMappingName();

                    if (!"-1".equals(projSepId.trim())) {
                        final StringBuilder subjectName = MappingHelper
                                .getParentPathForSubject(Integer.parseInt(projSepId), Integer.parseInt(projId));

                        if (subjectName != null) {
                            final StringBuilder subNewSampleString = new StringBuilder();
                            subNewSampleString.append(tempFolderPath).append(ApplicationUtil.AMM_FILE_SEPERATOR)
                                    .append(subjectName);
                            folderPath = subNewSampleString.toString();
                        }
                    } else {
                        folderPath = tempFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + sampleString;
                    }
                    file = SaferFile.getInstance(FilenameUtils.normalize(folderPath));
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                    }

                    listFolders.add(file);

                    expFileName.append(sampleString).append('_');
                    expFileName.append(mappingName).append('_');
                    expFileName.append(version);

                    if (!mapHasPermission.get(projId)) {
                        // Get Locale for the logged in user
                        final String lang = _userDetails == null ? "English_en_US" : _userDetails.getLanguage();
                        final String getLangMsg = LanguageUtil.getLangProperty(lang,
                                "com.ads.mm.stb.alert.userpermissionmsg");
                        writeTextFile(file.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR,
                                expFileName.toString(), getLangMsg);
                    } else {
                        try {
                            // get mapping with all records
                            final Mapping map = DatabaseUtil.loadMapping(Integer.parseInt(mappingId));
                            final StringBuilder xmlFile = new StringBuilder();
                            xmlFile.append(file.getAbsolutePath()).append(ApplicationUtil.AMM_FILE_SEPERATOR)
                                    .append(expFileName)
                                    .append(".xml");
                            final String fileName = FilenameUtils.normalize(xmlFile.toString());
                            // Initialize the streams.
                            bos = new BufferedOutputStream(Files.newOutputStream(SaferFile.getInstance(fileName)
                                    .toPath()));

                            // write into xml

                            ProjectXmlParser.writeMappingXml(map, bos);

                            bos.flush();
                            bos.close();

                        } catch (final FileNotFoundException fne) {

                            logger.error("Exception in ExportAll Method", fne);
                        } catch (final IOException ioe) {

                            logger.error("Exception in ExportAll Method", ioe);
                        } catch (final SQLException sqe) {

                            logger.error("Exception in ExportAll Method", sqe);
                        }
                    }
                }
            }
            zos = new ZipOutputStream(_oOutputStream);

            if (exportType != null && "NO".equalsIgnoreCase(exportType)) {
                if ("1".equals(hierarchyString)) {
                    cloneService.addTreeToZip(tempFolderPath, zos);
                } else {
                    cloneService.addFilesToZip(tempFolderPath, zos);
                }
                if (file != null) {
                    file.deleteOnExit();
                }
                zos.flush();

                for (final File files : listFolders) {
                    final File deleteFile = files;
                    if (deleteFile.exists()) {
                        cloneService.deleteFolder(deleteFile.getAbsolutePath());
                    }
                }
            } else {
                if ("1".equals(hierarchyString)) {
                    final Date date = new Date();
                    final String filePath = FilenameUtils
                            .normalize(tempFolderPath + sampleString + "_" + date.getTime() + ".zip");
                    zos = new ZipOutputStream(Files.newOutputStream(SaferFile.getInstance(filePath).toPath()));
                    cloneService.addTreeToZip(tempFolderPath, zos);
                    final String[] backslashParts = tempFolderPath.split("\\\\");
                    hierarchyArray = backslashParts[backslashParts.length - 1].split("/");
                    String folderName = "";

                    if (hierarchyArray.length > 1) {
                        folderName = hierarchyArray[hierarchyArray.length - 1];
                    } else {
                        folderName = backslashParts[backslashParts.length - 1];
                    }
                    _oOutputStream
                    .write(TextUtil.convertToBytes(folderName + ApplicationUtil.AMM_FILE_SEPERATOR + sampleString
                            + "_" + date.getTime() + ".zip"));
                    final SaferFile deletefile = SaferFile.getInstance(FilenameUtils.normalize(tempFolderPath + sampleString));
                    if (deletefile.exists()) {
                        cloneService.deleteFolder(FilenameUtils.normalize(tempFolderPath + sampleString));
                    }
                } else {
                    cloneService.addFilesToZip(tempFolderPath, zos);
                }
                if (file != null) {
                    file.deleteOnExit();
                }
                zos.flush();
                for (final File files : listFolders) {
                    final File deleteFile = files;
                    if (deleteFile.exists()) {
                        cloneService.deleteFolder(deleteFile.getAbsolutePath());
                    }
                }
            }

        } catch (final IOException ioe) {
            logger.error("Exception in ExportAll Method", ioe);
        } catch (final NumberFormatException nfe) {
            logger.error("Exception in ExportAll Method", nfe);
        } catch (final Exception e) {
            logger.error("Exception in ExportAll Method", e);
        } finally {
            // Close the streams.
            if (bos != null) {
                try {
                    bos.close();
                } catch (final IOException ie) {
                    logger.error("IOException in ExportAll Method", ie);
                }
            }
            if (zos != null) {
                try {
                    zos.close();
                } catch (final IOException ie) {
                    logger.error("IOException in ExportAll Method", ie);
                }
            }
        }
    }

    /**
     * Export mappings excel.
     *
     * @param _oOutputStream the o output stream
     * @param _expAllMap the exp all map
     * @param _exportType the export type
     * @param _userDetails the user details
     */
    public final void exportMappingsExcel(final OutputStream _oOutputStream, final HashMap<String, String> _expAllMap,
            final String _exportType, final UserDetails _userDetails) {
        File file = null;
        String subjectPath = "";

        ZipOutputStream zos = null;
        Workbook wb = null;
        String hierarchyString = null;
        String exportOptionStr = null;
        boolean pseudoExport = false;
        final Map<String, Boolean> mapHasPermission = new HashMap<>();
        try {
            String mapIds = _expAllMap.get("mapids");

            hierarchyString = _expAllMap.get("hierarchy");
            if (hierarchyString == null) {
                hierarchyString = "1";
            }
            final String[] ids = mapIds.split(",");
            final DocumentFiles cloneService = new DocumentFiles();
            final String tempFolderPath = FilenameUtils.normalize(
                    ApplicationUtil.APPLICATION_TEMP_PATH + "TempExportFolder" + _expAllMap.get("sessionid"));
            if (!isWithinTempPath(tempFolderPath)) {
                throw new IOException("Export folder path is outside the temp folder");
            }
            if (ids.length > 0) {
                file = SaferFile.getInstance(tempFolderPath);
                if (file.exists()) {
                    cloneService.deleteFolder(tempFolderPath);
                }
                for (int i = 0; i < ids.length; i++) {
                    String subNewSampleString = tempFolderPath;
                    final StringBuilder expFileName = new StringBuilder();
                    final String[] selected = ids[i].split(":");
                    final String projId = selected[1];

                    if (mapHasPermission.get(projId) == null) {
                        boolean hasPermission = ApplicationUtil.isRoleOrUserPermitted(projId, AMMObjectTypes.MM_PROJECT_ID,
                                "com.ads.mm.permission.mm.mappings.exportall", _userDetails);

                        mapHasPermission.put(projId, hasPermission);
                    }

                    final String projSepId = selected[2];
                    final String mappingId = selected[3];
                    final String sampleString = getSpecContent(projId);
                    final MappingVo mappingVO = getMapSpecByName(mappingId, projId);
                    String version = mappingVO.getMappingVersion();
                    if (version == null) {
                        version = "";
                    }
                    final String mappingName = mappingVO.getMappingName();
                    StringBuilder subjectName = new StringBuilder();
                    if (!"-1".equals(projSepId.trim())) {
                        subjectName = MappingHelper.getParentPathForSubject(Integer.parseInt(projSepId),
                                Integer.parseInt(projId));

                        if (subjectName != null) {

                            subNewSampleString = tempFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + subjectName;
                            subjectPath = subjectName.substring(
                                    subjectName.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1, subjectName.length());
                        }
                    } else {
                        subNewSampleString = tempFolderPath + ApplicationUtil.AMM_FILE_SEPERATOR + sampleString;
                    }

                    file = SaferFile.getInstance(FilenameUtils.normalize(subNewSampleString));
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            logger.debug("Failed to create directory");
                        }
                    }

                    expFileName.append(sampleString).append('_');
                    expFileName.append(mappingName).append('_');
                    expFileName.append(version);

                    if (!mapHasPermission.get(projId)) {

                        // Get Locale for the logged in user
                        final String lang = _userDetails == null ? "English_en_US" : _userDetails.getLanguage();
                        final String getLangMsg = LanguageUtil.getLangProperty(lang,
                                "com.ads.mm.stb.alert.userpermissionmsg");

                        writeTextFile(file.getAbsolutePath() + ApplicationUtil.AMM_FILE_SEPERATOR,
                                expFileName.toString(), getLangMsg);
                    } else {
                        final List<String> excelList = new ArrayList<>();
                        exportOptionStr = _expAllMap.get("exportExcelOption");
                        pseudoExport = "on".equalsIgnoreCase(_expAllMap.get("psudocode"));
                        excelList.add(projId);
                        excelList.add(mappingId);
                        excelList.add(sampleString);
                        excelList.add(mappingName);
                        excelList.add(version);
                        excelList.add(_exportType);
                        excelList.add(subjectPath);
                        excelList.add(
                                StringUtils.isNotBlank(subjectName) ? subjectName.toString() : new String());

                        wb = buildWorkbook(_expAllMap.get("userId"), exportOptionStr, pseudoExport, excelList, i, wb);
                        final StringBuilder xlsxFile = new StringBuilder();
                        xlsxFile.append(file.getAbsolutePath()).append(ApplicationUtil.AMM_FILE_SEPERATOR)
                        .append(expFileName)
                        .append(".xlsx");
                        String fileName = FilenameUtils.normalize(xlsxFile.toString());

                        // close before zip operation
                        try (OutputStream fileOut = Files.newOutputStream(SaferFile.getInstance(fileName).toPath())) {
                            wb.write(fileOut);
                            fileOut.flush();
                        }
                    }
                }
            }

            zos = new ZipOutputStream(_oOutputStream);
            if ("1".equals(hierarchyString)) {
                cloneService.addTreeToZip(tempFolderPath, zos);
            } else {
                cloneService.addFilesToZip(tempFolderPath, zos);
            }
            if (file != null) {
                file.deleteOnExit();
                cloneService.deleteFolder(file.getAbsolutePath());
            }
            zos.flush();
        } catch (final IOException ioe) {
            logger.error("Exception in ExportAll Method", ioe);
        } catch (final NumberFormatException nfe) {
            logger.error("Exception in ExportAll Method", nfe);
        } catch (final Exception e) {
            logger.error("Exception in ExportAll Method", e);
        } finally {
            // Close the streams.
            if (zos != null) {
                try {
                    zos.close();
                } catch (final IOException ie) {
                    logger.error("IOException in ExportAll Method", ie);
                }
            }
        }

    }

    /**
     * Checks that the given path lies below the application temp folder.
     *
     * @param path
     *            the path to check
     * @return true if the path is below the application temp folder
     */
    private static boolean isWithinTempPath(final String path) {
        if (path == null) {
            return false;
        }
        final Path base = Paths.get(ApplicationUtil.APPLICATION_TEMP_PATH).toAbsolutePath().normalize();
        final Path target = Paths.get(path).toAbsolutePath().normalize();
        return target.startsWith(base) && !target.equals(base);
    }

    /**
     * Write text file.
     *
     * @param filePath
     *            the file path
     * @param fileName
     *            the file name
     * @param errLog
     *            the err log
     */
    private static void writeTextFile(final String filePath, final String fileName, final String errLog) {
        try {
            final String path = FilenameUtils.normalize(filePath + fileName + ".txt");
            try (Writer out = new OutputStreamWriter(Files.newOutputStream(Paths.get(path)),
                    ApplicationConstants.CHARACTER_SET_ENCODING)) {
                out.write(errLog);
            }
        } catch (final IOException ex) {
            logger.error(ex.getMessage());
        }
    }

    /**
     * Gets Project/Map name of the map by map Id.
     *
     * @param mapId
     *            the unique map Id
     * @return the mapping name
     */
    public static String getProjectMappingName(final String mapId) {
        new MappingService();
        try {
            final MappingVo mapVo = MappingService.getMapDetails(mapId);
            return mapVo.getProjName() + "_" + mapVo.getMappingName();
        } catch (final Exception e) {
            logger.error(e.getMessage());
        }

        return "";

    }


	public final List<MappingsCopyVo> getMoveMapsList(String sourceId, String targetSubjectNodeId, String operationType){
		MappingsCopyVo mapCopyVo = null;
		List<MappingsCopyVo> mapCopyList = new ArrayList<MappingsCopyVo>();
		// Node ids are colon-separated with the project id at index 1 and the subject id at index
		// 2, so fewer than three parts throws before the try block and is not caught here.
		String[] targetSubjectNodeIdArr = targetSubjectNodeId.split(":");
		String targetProjectId = targetSubjectNodeIdArr[1];
		String targetSubjectId = targetSubjectNodeIdArr[2];

		try {
			MappingSpecDao mappingDAO = new MappingSpecDao();
			String[] selectedMapsArr = sourceId.split(",");
			String projectHirchy = null;
			Map<String, String> cacheHierchyMap = new HashMap<String, String>();
			Map<String, String> targetMapDetMap = new HashMap<String, String>();
			// Target entries arrive as "name~id" pairs joined by commas. They are keyed by the
			// lower-cased name so that the same-name check below ignores case; a repeated name
			// keeps the last id.
			String targerMapsList = buildMappingIdList(targetSubjectNodeId);
			if(StringUtils.isNotBlank(targerMapsList)){
				String[] targerMapDetArr = targerMapsList.split(",");
				for(String targerMapDet : targerMapDetArr){
					String[] targerMapDetInfo = targerMapDet.split("~");
					targetMapDetMap.put(targerMapDetInfo[0].toLowerCase(), targerMapDetInfo[1]);
				}
			}

			// Each selected node must have at least four colon parts (project, subject, mapping);
			// a shorter one throws, and the whole call then returns null.
			for(String selectedMapNode : selectedMapsArr) {
				boolean disableMap = false;

				mapCopyVo = new MappingsCopyVo();
				String [] nodeAttributes = selectedMapNode.split(":");
				String projectId =  nodeAttributes[1];
				String subjectId =  nodeAttributes[2];
				String mappingId =  nodeAttributes[3];

				// A subject id of "-1" marks a map sitting directly under the project, so its
				// hierarchy comes from the project alone. That result is cached under the bare
				// project id rather than "project:subject".
				if(!"-1".equalsIgnoreCase(subjectId)){
					// The cache keeps the hierarchy lookup to once per project/subject pair when
					// many maps share the same parent.
					if(!cacheHierchyMap.containsKey(projectId+":"+subjectId)){
						StringBuilder parentPath= mappingDAO.getParentPathForSubject(Integer.parseInt(subjectId), Integer.parseInt(projectId));
						projectHirchy = parentPath.toString();
						cacheHierchyMap.put(projectId+":"+subjectId, projectHirchy);
					}else{
						projectHirchy = cacheHierchyMap.get(projectId+":"+subjectId);
					}
				}else{
					if(!cacheHierchyMap.containsKey(projectId)){
						projectHirchy = getSpecContent(projectId);
						cacheHierchyMap.put(projectId, projectHirchy);
					}else{
						projectHirchy = cacheHierchyMap.get(projectId);
					}
				}
				// Moving a project-level map into its own project, or any map into its own
				// subject, is a no-op and is marked illegal instead of being checked further.
				if("PROJECTMAPPING".equalsIgnoreCase(operationType) && projectId.equals(targetProjectId) && "-1".equals(subjectId)){
					disableMap = true;
				}
				if("SUBJECTMAPPING".equalsIgnoreCase(operationType) && subjectId.equals(targetSubjectId)){
					disableMap = true;
				}
				String mapName =  getMappingString(mappingId, projectId);
				// Source checks run in a fixed order (lock, publication, release link) and only
				// the first failing reason is reported.
				if(!disableMap){
					String lockDet = getLockOwner(projectId, mappingId, null);
					String mapIdCount = getMapIdCount(mappingId);
					// Any lock value other than "N" counts as locked; the same "N" convention
					// applies to the release count.
					if(!"N".equalsIgnoreCase(lockDet)){
						disableMap = true;
						mapCopyVo.setIsMapIllegal("true");
						mapCopyVo.setMapCopyDesc("Source map is currently locked");
					}else if(verifyMapping(projectId, mappingId)){
						disableMap = true;
						mapCopyVo.setIsMapIllegal("true");
						mapCopyVo.setMapCopyDesc("Source map is published");
					}else if(!"N".equalsIgnoreCase(mapIdCount)){
						disableMap = true;
						mapCopyVo.setIsMapIllegal("true");
						mapCopyVo.setMapCopyDesc("Mapping is linked to a Release");
					}
					// Only a map that passed every source check is compared against the target, so
					// target lookups are skipped for rejected maps.
					if(!disableMap){
						// A name clash in the target is reported as an existing map. It is flagged
						// illegal only when the target copy is locked, linked to a release or
						// published, checked in that order.
						if(targetMapDetMap.containsKey(mapName.toLowerCase())){
							String mapId = targetMapDetMap.get(mapName.toLowerCase());
							String lockOwner = getLockOwner(targetProjectId, mapId, null);
							String mapReleaseCount = getMapIdCount(mapId);
							if(!"N".equalsIgnoreCase(lockOwner)){
								mapCopyVo.setIsMapIllegal("true");
								mapCopyVo.setMapCopyDesc("Target map is currently locked");
							}else if(!"N".equalsIgnoreCase(mapReleaseCount)){
								mapCopyVo.setIsMapIllegal("true");
								mapCopyVo.setMapCopyDesc("Mapping is linked to a Release");
							}else if(verifyMapping(targetProjectId, mapId)){
								mapCopyVo.setIsMapIllegal("true");
								mapCopyVo.setMapCopyDesc("Target map is published");
							}else{
								mapCopyVo.setMapCopyDesc("Already exists in the current project");
							}
							mapCopyVo.setSrcMapExisted("true");
						}else{
							mapCopyVo.setMapCopyDesc("Map is not existed in target");
							mapCopyVo.setSrcMapExisted("false");
						}
					}
				}else{
					// Same-location moves are reported as already existing so the caller does not
					// offer a new-map option for them.
					mapCopyVo.setIsMapIllegal("true");
					mapCopyVo.setMapCopyDesc("Map is moving to same project (or) subject");
					mapCopyVo.setSrcMapExisted("true");
				}
				mapCopyVo.setMapName(mapName);
				mapCopyVo.setProjectHirchy(projectHirchy);
				mapCopyVo.setNewMapRB("false");
				mapCopyVo.setNewVersionRB("false");
				mapCopyVo.setNewVersionRB("false");
				mapCopyVo.setSrcNodeId(selectedMapNode);
				mapCopyList.add(mapCopyVo);
			}
			// Results are ordered by hierarchy string, not by selection order.
			Collections.sort(mapCopyList, new BeanComparator("projectHirchy"));
			return mapCopyList;
		} catch (Exception e) {
			// Any failure discards all partial results and the method returns null, so callers
			// must handle null.
			logger.error("Exception occured in method : getMoveMapsList with copiedNodes: " + ApplicationUtil.replaceCLRFString(sourceId) + " targetNode: " + ApplicationUtil.replaceCLRFString(targetSubjectNodeId) ,e );
		} 
		return null;
	}

	/**
	 * Takes the JSON array built from the getMoveMapsList results and returns moved maps followed
	 * by rejected ones.
	 */
	public final List<MappingsCopyVo> doMapsMovingHelper(String validMapNodesList,  String actionNode, String projectMappingSubject, UserDetails userDets) {
		MappingHelper mappingHelper = new MappingHelper();
		Map<String,Boolean>  security=new HashMap<String,Boolean>();
		List<MappingsCopyVo> mapsList = new ArrayList<MappingsCopyVo>();
		List<MappingsCopyVo> removeMapsList = new ArrayList<MappingsCopyVo>();
		// The token after the first part of actionNode is the id whose move permission on the
		// target is checked.
		SmartTokenizer sTokenizer = new SmartTokenizer(actionNode,":");
		sTokenizer.nextToken(); // skip the first token
		String actionSubjectId=sTokenizer.nextToken();
		try {
			JSONArray mapsListArr = new JSONArray(validMapNodesList);
			JSONObject jObject1 = null;
			// Without move permission on the target, every entry is returned as rejected and
			// nothing is moved.
			if(!ApplicationUtil.isRoleOrUserPermitted(actionSubjectId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", userDets)){
				for(int i=0; i<mapsListArr.length(); i++){
					jObject1 = mapsListArr.getJSONObject(i);
					removeMapsList.add(buildCopyMapVo(jObject1, false, userDets));
				}
				return removeMapsList;
			}else{
				for(int i=0; i<mapsListArr.length(); i++){
					jObject1 = mapsListArr.getJSONObject(i);
					String moveNodeId = String.valueOf(jObject1.get("moveMapJSONId"));
					String FromProjectId;
					FromProjectId = moveNodeId.split(":")[1];
					// Move permission on each source project is looked up once and cached, since
					// many maps usually share a project.
					if(!security.containsKey(FromProjectId)){
						if(ApplicationUtil.isRoleOrUserPermitted(FromProjectId, AMMObjectTypes.MM_PROJECT_ID, "com.ads.mm.permission.mm.mappings.move", userDets)){
							security.put(FromProjectId,Boolean.TRUE);
						}else{
							security.put(FromProjectId,Boolean.FALSE);
						}
					}
					if(security.get(FromProjectId)){
						// A second, per-operation check decides whether this particular replace,
						// rename or new-map action is allowed between the source project and the
						// target.
						if(!checkActionPermission(String.valueOf(jObject1.get("moveMapJSONRBType")), FromProjectId, actionSubjectId, userDets)){
							removeMapsList.add(buildCopyMapVo(jObject1, false, userDets));
						}else{
							MappingsCopyVo mapCopyVo = new MappingsCopyVo();
							mapCopyVo.setSrcNodeId(String.valueOf(jObject1.get("moveMapJSONId")));
							mapCopyVo.setMapName(String.valueOf(jObject1.get("moveMapJSONMapName")));
							mapCopyVo.setOperationType(String.valueOf(jObject1.get("moveMapJSONRBType")));
							mapCopyVo.setOperationFormData(String.valueOf(jObject1.get("moveMapJSONFormData")));
							mapCopyVo.setProjectHirchy(String.valueOf(jObject1.get("moveMapJSONProjectsHirchy")));
							mapCopyVo.setNewMapName(String.valueOf(jObject1.get("moveMapJSONNewName")));
							mapCopyVo.setMapCopyDesc(String.valueOf(jObject1.get("moveMapJSONDesc")));
							mapsList.add(mapCopyVo);
						}
					}else{
						removeMapsList.add(buildCopyMapVo(jObject1, false, userDets));
					}
				}
				// Only entries that passed both checks reach doMapsMoving. The rejected ones are
				// appended after the move results, so moved maps always come first.
				List<MappingsCopyVo> moveMapsList = doMapsMoving(mapsList, actionNode, projectMappingSubject, userDets);
				moveMapsList.addAll(removeMapsList);
				return moveMapsList;
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : doMapsMovingHelper with targetNode: " + ApplicationUtil.replaceCLRFString(actionNode) + ", actionType: " + ApplicationUtil.replaceCLRFString(projectMappingSubject), e );
		} 
		return null;
	}

	/**
	 * Runs each requested operation in turn. A failing map yields a "false" result entry, while an
	 * exception stops the loop and returns only the entries collected so far.
	 */
	private static List<MappingsCopyVo> doMapsMoving(List<MappingsCopyVo> selectedMapVoList, String targetNodeId, String projectMappingSubject, UserDetails userDets) {
		List<MappingsCopyVo> movedMapsList = new ArrayList<MappingsCopyVo>();
		try {
			SubjectMappingService subjectMappingService= new SubjectMappingService();
			String sourceNodeId = null, mapName = null, operationType = null, operationMsg = null, result = null, projectHirchy = null;
			for(MappingsCopyVo mapCopyVo : selectedMapVoList){
				sourceNodeId = mapCopyVo.getSrcNodeId();
				mapName = mapCopyVo.getMapName();
				operationType = mapCopyVo.getOperationType();
				projectHirchy = mapCopyVo.getProjectHirchy();
				MappingsCopyVo movedMapVo = new MappingsCopyVo();
				// "replace" overwrites the same-named map in the target, "newMap" moves with no
				// replace flag, and "renameMap" pastes under the new name.
				if("replaceMap".equalsIgnoreCase(operationType)){
					result = subjectMappingService.updateMappings(sourceNodeId, targetNodeId, "replace", projectMappingSubject, userDets);
				}else if("renameMap".equalsIgnoreCase(operationType)){
					result = SubjectMappingService.pasteMappings(sourceNodeId, targetNodeId, mapCopyVo.getNewMapName(), projectMappingSubject, userDets);
				}else if("newMap".equalsIgnoreCase(operationType)){
					result = subjectMappingService.updateMappings(sourceNodeId, targetNodeId, "", projectMappingSubject, userDets);
				}else{
					result = null;
				}
				// Names are HTML-escaped because the result messages are rendered as markup with
				// bold tags.
				String mapNameHtml = StringEscapeUtils.escapeHtml4(mapName);
				String newMapNameHtml = StringEscapeUtils.escapeHtml4(mapCopyVo.getNewMapName());
				if(result != null){
					movedMapVo.setResultStatus("true");
					if("replaceMap".equalsIgnoreCase(operationType)){
						movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> is successfully replaced.");
					}else if("renameMap".equalsIgnoreCase(operationType)){
						movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> is successfully renamed as <b>"+newMapNameHtml+"</b>.");
					}else{
						movedMapVo.setResultMessage("<b>"+ mapNameHtml +"</b> Is Successfully Moved.");
					}
				}else{
					movedMapVo.setResultStatus("false");
					if("replaceMap".equalsIgnoreCase(operationType)){
						operationMsg = "replaced";
						movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> cannot be "+operationMsg+".");
					}else if("renameMap".equalsIgnoreCase(operationType)){
						operationMsg = "renaming";
						movedMapVo.setResultMessage(operationMsg.substring(0, 1).toUpperCase() + operationMsg.substring(1) +" Mapping <b>"+mapNameHtml+"</b> to <b>;"+newMapNameHtml+"</b> failed.");
					}else{
						if("newMap".equalsIgnoreCase(operationType)){
							movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> could not be Moved.");
						}else{
							movedMapVo.setResultMessage("Mapping <b>"+mapNameHtml+"</b> could not be Moved("+StringEscapeUtils.escapeHtml4(mapCopyVo.getMapCopyDesc())+").");
						}
					}
				}
				movedMapVo.setSrcNodeId(sourceNodeId);
				movedMapVo.setProjectHirchy(projectHirchy);
				movedMapVo.setMapName(mapName);
				movedMapVo.setOperationType(operationType);
				movedMapsList.add(movedMapVo);
			}
		} catch (Exception e) {
			logger.error("Exception occured in method : doMapsMoving with Target Node: " + ApplicationUtil.replaceCLRFString(targetNodeId) + " Action Type: " + ApplicationUtil.replaceCLRFString(projectMappingSubject), e );
		}
		return movedMapsList;
	}


	/**
	 * Each subject becomes a single-entry map of subject id to row order, kept in input order. The
	 * method returns the string "false" on any failure, including malformed JSON.
	 */
	public static String doSubjectReOrdering2(String subjectListJSONStr, String userName) {
		MappingService mappingService = new MappingService();
		try {
			JSONArray arry = new JSONArray(subjectListJSONStr);
			List<Map<String,String>> subjRowOrderList = new ArrayList<Map<String,String>>(arry.length());
			for(int j=0; j<arry.length(); j++){
				JSONObject jsub = arry.getJSONObject(j);
				Map<String,String> subjRowOrderMap = new LinkedHashMap<String,String>(); 
				subjRowOrderMap.put(String.valueOf(jsub.get("subjId")), String.valueOf(jsub.get("subjRowOrder")));
				subjRowOrderList.add(subjRowOrderMap);
			}
			return MappingService.reorderSubjects(subjRowOrderList, userName);
		} catch (Exception e) {
			logger.error("Exception Occured at method doSubjectReOrdering() with rowOrderJSON: {} loginUser: {} - {}",  ApplicationUtil.replaceCLRFString(subjectListJSONStr), ApplicationUtil.replaceCLRFString(userName),ApplicationUtil.replaceCLRFString(e.getMessage()));
		}
		return "false";
	}

	public static String getSubjectOrderingPref2(String projectId, String subjectRowId, Connection conn,
			Boolean isConnOpen) {
		String subjOrderingPref = "";
		MappingService mappingService = new MappingService();
		try {
			subjOrderingPref =mappingService.getSubjectOrderingPref(projectId, subjectRowId, conn, isConnOpen);
		} catch (Exception e) {
			logger.error("Exception Occured at method getSubjectOrderingPref() with projId: {} subjId: {} - {}",  ApplicationUtil.replaceCLRFString(projectId), ApplicationUtil.replaceCLRFString(subjectRowId)
					,ApplicationUtil.replaceCLRFString(e.getMessage()));
		}
		return subjOrderingPref;
	}

	public static void setSubjectOrderingPref2(String projectId, String subjectRowId,
			String subjectOrderingPref) {
		MappingService mappingService = new MappingService();
		try {
			mappingService.setSubjectOrderingPref(projectId, subjectRowId, subjectOrderingPref);
		} catch (Exception e) {
			logger.error("Exception Occured at method setSubjectOrderingPref() with projId: {} subjId: {} - {} ", ApplicationUtil.replaceCLRFString(projectId), ApplicationUtil.replaceCLRFString(subjectRowId),ApplicationUtil.replaceCLRFString(e.getMessage()));
		}

	}

	/**
	 * The stored secret is decrypted before the form is returned. Callers get plain text here and
	 * must not decrypt again.
	 */
	public static MappingManagerForm getSystemEnvDetailsById(String projectId,
			String systemEnvRowId, MappingManagerForm mappingMgrForm) {
		MappingService mappingService = new MappingService();
		CryptoLibrary objecCryptoLibrary=new CryptoLibrary();
		try {
			mappingMgrForm = mappingService.loadUserCredentials(projectId, systemEnvRowId, mappingMgrForm);
			if(mappingMgrForm.getSecretCode()!=null)
				mappingMgrForm.setSecretCode(objecCryptoLibrary.decrypt(mappingMgrForm.getSecretCode()));
		} catch (Exception e) {
			logger.error("Exception Occured at method getSystemEnvDetailsById - {}",e.getMessage());
			// On failure a fresh empty form is returned, not the one passed in.
			mappingMgrForm = new MappingManagerForm();
		}
		return mappingMgrForm;
	}

	public static JSONObject getMMDashboardProjectCounts2() {
		MappingService mappingService = new MappingService();
		JSONObject mmDashboardJSON = null;
		try {
			mmDashboardJSON = MappingService.getMapAssignmentsCount();
		} catch (Exception e) {
			logger.error("Exception Occured at method getMMDashboardProjectCounts() - {}",e.getMessage());
			mmDashboardJSON = new JSONObject();
		}
		return mmDashboardJSON;
	}

	/**
	 * The resolve methods below return the incoming map unchanged when resolution fails, so a
	 * failure looks like "nothing resolved".
	 */
	public static Map<String, String> resolveSubjectRows(String objectType,
			String targetProjectKey, String mappingType, String targetPhysicalId,
			Hashtable<String, String> mapRef, Map<String, String> subRows,
			String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			subRows = mappingService.updateMapSpecOverview(targetProjectKey, targetPhysicalId, mapRef, subRows, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return subRows;
	}

	public static Map<String, String> resolveProjectRows(String ENVINFO,
			String mapName, String targetMappingDBInfo, String targetProjectKey,
			Hashtable<String, String> mapRef, Map<String, String> projRows,
			String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			projRows = mappingService.updateTargetUpdateStrategy(mapName, mapRef, projRows, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return projRows;
	}

	public static Map<String, String> resolveMapRows(String ENVINFO,
			String fileName, String mappingNameString,
			String mappingPathString, Hashtable<String, String> mapRef,
			Map<String, String> projMappings, String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			projMappings = MappingService.updateTestingDisposition(fileName, mapRef, projMappings, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return projMappings;
	}

	public static Map<String, String> resolveNestedRows(String objectType,
			String sourceProjectKey, String mappingType,
			String sourcePhysicalID, Map<String, Map<String, List>> nestedRef,
			Map<String, String> projMappings, String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			projMappings = mappingService.updateAssignments(objectType, sourceProjectKey, sourcePhysicalID, nestedRef, projMappings, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return projMappings;
	}

	public static Map<String, String> resolveTargetRows(String objectType,
			String targetProjectKey, String mappingType, String targetPhysicalId,
			Hashtable<String, String> mapRef, Map<String, String> tarRows,
			String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			tarRows = MappingService.updateLevelOfEffort(targetProjectKey, mapRef, tarRows, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return tarRows;
	}

	public static Map<String, String> resolveHierarchyRows(String objectType,
			String targetProjectKey, String mappingType, String targetPhysicalId,
			Hashtable<String, String> mapRef, Map<String, String> hierRows,
			String dbPublicationSelectedVal) {
		MappingService mappingService = new MappingService();
		try {
			hierRows = MappingService.updateUserDefinedTabs(targetProjectKey, mapRef, hierRows, dbPublicationSelectedVal);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return hierRows;
	}

	/**
	 * Unlike queryMappingRows, this returns null on failure.
	 */
	public static List<String> getSubjectsList() {
		MappingService mappingService = new MappingService();
		List<String> subjectsList = null;
		try {
			subjectsList = MappingService.getAllMappingStates();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return subjectsList;
	}

	public static List<String> getSubjectOrderList() {
		MappingService mappingService = new MappingService();
		List<String> subjectOrderList = null;
		try {
			subjectOrderList = MappingService.getAllMappingSubStates();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return subjectOrderList;
	}

	/**
	 * The publish state is taken from the application preference at call time, so changing that
	 * preference affects later publishes.
	 */
	public final void publishMappingForm(MappingManagerForm mappingMgrForm) {
		MappingService mappingService = new MappingService(userDetails);
		try {
			mappingService.publishMapState(mappingMgrForm, DatabaseUtil.getAppPreferences("PUBLISH_DEFAULT_STATE_SETTING"));
		} catch (Exception e) {
			logger.error(e.getMessage());
		}

	}

	public static JSONArray getMappingSummaryArray() {
		MappingService mappingService = new MappingService();
		JSONArray mappingSummaryArr = null;
		try {
			mappingSummaryArr = MappingService.getAllStateDetails();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return mappingSummaryArr;
	}


	/**
	 * Non-numeric ids or an unknown user raise an exception that is logged and swallowed, so no
	 * assignment is added and the caller is not told.
	 */
	public static void addMapAssignment2(String subjectId, String mappingId,
			String userId) {
		try {
			AssignmentRecord aRec =new AssignmentRecord();
			aRec.mappingId = Integer.parseInt(mappingId);
			aRec.subjectId = Integer.parseInt(subjectId);
			aRec.userId = userId;
			aRec.roleName = "Mapping Designer";
			aRec.status = "In Progress";
			 aRec.assignedBy = userId;
			 UserDao userDao = new UserDao();
			 String userName = userDao.getUserDetailsByUserId(userId).getUserFullName();
			 // The description records the assigning user's full name and id with the current
			 // server time.
			 aRec.description = "User " + userName + "(" + userId + ")" + " has been assigned to the mapping on " + DateFormatUtil.getFormattedDateFromDateObject(CommonDao.getDateTime());
			 aRec.comments = "";
			 aRec.remarks = "";
			 MappingSpecDao objMappingSpecDao = new MappingSpecDao();
			 objMappingSpecDao.addMapAssignment(aRec);
		} catch (Exception ex) {
			logger.error("Exception Occured in method addMapAssignment : {}",ex.getMessage());
			}

	}

	/**
	 * The argument is used as a mapping key, not a path. Only positive keys are loaded, and for
	 * zero, negative or failing input null is returned.
	 */
	private static MMMapping loadMapping(int xmlFilePath){
		int pForeignKey = xmlFilePath;
		MMMapping cMapping = null;
		
		try{
			if(pForeignKey >0){
				final MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
				mappingUtil.setGenerateUniqueId(true);
				mappingUtil.setGenerateGUID(true);
				// These preserve counts are static, so setting them here also affects every other
				// user of these classes.
				MMDBTable.setPreserveCount(250);
				MMDBColumn.setPreserveCount(500);
				MMMappingUtil.setPreserveCount(250);
				mappingUtil.setTreatLengthAsPrecision(true);
				mappingUtil.fillMappings(""+pForeignKey);
				cMapping = mappingUtil.getMapping(""+pForeignKey);
			}
		}catch(Exception e){

			// Load failures are logged only at debug level and show up to callers as a null
			// mapping.
			logger.debug("Exception Occured ", e);
		}
		return cMapping;
	}


	/**
	 * Builds a source-data preview for the mapping and returns it as a JSON array string. Failures
	 * come back as a one-element array keyed INVALID_SYSTEM_NAME or INVALID_ENVIRONMENT_NAME, or
	 * as an empty array when an exception is caught, so callers must inspect the content instead
	 * of catching errors.
	 */
	private static String previewSourceData(MMMapping mapping, int limit) {
		SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
		MMMappingInfo mappingInfo = mapping.getMappingInfo();
		String srcSystem = ""; 
		String srcEnvName = ""; 
		int recordSize = limit;
		String uniqueNames = "";
		StringBuilder commaSeperatedParams = new StringBuilder();  
		String sourceExtractQuery = mappingInfo.getSourceExtractQuery();
		sourceExtractQuery = ApplicationUtil.getPlainTextFromHTML(sourceExtractQuery);
		// Only the last system and environment visited are kept in srcSystem and srcEnvName, but
		// tables and columns from every system and environment are added to the generated query.
		for (MMDBSystem mmSys : mapping.getSourceSystems().values()) {
			srcSystem = mmSys.getSystemName();
			for (MMDBEnvironment mmEnv : mmSys.getEnvironmentMap().values()) {
				// Index 0 is the opening quote and index 1 the closing quote for this DBMS type,
				// and every schema, table and column name is wrapped in that pair.
				String dbEscapeCharacters[] = ApplicationUtil.getDatabaseEscapeCharacters(mmEnv.getDBMSType());
				srcEnvName = mmEnv.getEnvironmentName();
				for (MMDBTable mmTable : mmEnv.getTableMap().values()) {
					String schemaTableName = "";
					if(mmTable.getSchemaName() != null && !"".equals(mmTable.getSchemaName())){
						uniqueNames +=dbEscapeCharacters[0]+mmTable.getSchemaName()+dbEscapeCharacters[1]+"."+dbEscapeCharacters[0]+mmTable.getTableName()+dbEscapeCharacters[1]+", ";
						schemaTableName =  dbEscapeCharacters[0]+mmTable.getSchemaName()+dbEscapeCharacters[1]+"."+dbEscapeCharacters[0]+mmTable.getTableName()+dbEscapeCharacters[1];
					}else{
						uniqueNames +=dbEscapeCharacters[0]+mmTable.getTableName()+dbEscapeCharacters[1]+", ";
						schemaTableName =  dbEscapeCharacters[0]+mmTable.getTableName()+dbEscapeCharacters[1];
					}
					for (MMDBColumn mmColumn : mmTable.getColumnMap().values()) {
						commaSeperatedParams.append(schemaTableName).append('.').append(dbEscapeCharacters[0]).append(mmColumn.getColumnName()).append(dbEscapeCharacters[1]).append(", ");
					}
				}
			}
		}
		String commaSeperatedQueryParams = commaSeperatedParams.toString();		
		// Drops the trailing ", " left by the loop. With no columns the builder stays empty, so
		// the length check skips the substring call.
		if(commaSeperatedQueryParams.length()>2){
			commaSeperatedQueryParams = commaSeperatedQueryParams.substring(0, commaSeperatedQueryParams.length() - 2);
		}
		if(uniqueNames.length()>2){
			uniqueNames = uniqueNames.substring(0, uniqueNames.length() - 2);
		}
		// A stored extract query takes precedence, and a generated SELECT is used only when it is
		// blank. For example, schema S, table T and columns A and B give SELECT "S"."T"."A",
		// "S"."T"."B" FROM "S"."T" when the escape pair is double quotes.
		if(StringUtils.isBlank(sourceExtractQuery)){
			sourceExtractQuery = "SELECT " +commaSeperatedQueryParams+" FROM "+uniqueNames;
		}
		QueryPreviewUtil queryUtil = new QueryPreviewUtil();
		JSONArray resultJsonArray = new JSONArray();
		try 
		{		
			String systemId;
			try {
				systemId = String.valueOf(systemDetailsDao.getSystemId(srcSystem));
			} catch (Exception unknown) {
				// an unknown system (or one the user may not see) is answered as invalid below
				systemId = "";
			}
			SystemEnvironmentVO systemEnvironmentVO = "".equals(systemId) ? null : systemDetailsDao.getSystemEnvironment(srcEnvName,systemId);
			// The order of these checks decides which single error entry the caller sees. An
			// unknown system is reported first, then an empty environment name, then a missing
			// environment record.
			if (Objects.isNull(systemId) || "".equals(systemId)){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("INVALID_SYSTEM_NAME", "Invalid System Name");
				resultJsonArray.put(jsonObject);
			}else if("".equals(srcEnvName))
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("INVALID_ENVIRONMENT_NAME", "Invalid Environment Name");
				resultJsonArray.put(jsonObject);
			}
			else if (Objects.isNull(systemEnvironmentVO))
			{
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("INVALID_ENVIRONMENT_NAME", "Invalid Environment Name");
				resultJsonArray.put(jsonObject);
			}			
			else if("XSD".equalsIgnoreCase(systemEnvironmentVO.getDataBaseType())) {
				resultJsonArray = QueryPreviewUtil.getXmlMappingJson(mapping, systemEnvironmentVO);
			}else {
				resultJsonArray = queryUtil.getJsonResultForEnvironment(systemEnvironmentVO, sourceExtractQuery,recordSize, null, null);
			}
		}
		catch (Exception ce) {
			logger.debug("Exception Occured ",ce);
		}
		return resultJsonArray.toString();
	}

	/**
	 * Produces one JSON object per nonblank output column, holding target, source (comma-joined
	 * input column names) and businessrule. Output columns with a blank name are skipped. An
	 * exception skips the rest of that transformation and moves on to the next one.
	 */
	private static String getTransformationsJson(MMMapping mapping) {
		JSONArray transformationJsonArray = new JSONArray();
		for (MMMappingTransformation transformation : mapping.getTransformations()) {
			try 
			{
				for (MMDBColumn outputColumn : transformation.getOutputColumns()) 
				{
					JSONObject transformationJson = new JSONObject();
					String params = "";
					String targetColumnName = outputColumn.getColumnName();
					String businessRule = transformation.getBussinessRule();
					boolean isInputColumnEmpty = true;
					if(StringUtils.isNotBlank(targetColumnName)){
						transformationJson.put("target", targetColumnName);
						int index = 1;
						for (MMDBColumn inputColumn : transformation.getInputColumns()) 
						{
							String columnName = inputColumn.getColumnName();
							params+= (index == 1 ? columnName: ","+columnName);
							// When the rule has no % placeholders, the first input column is
							// appended as a call argument. Rule "UPPER" with inputs A and B
							// becomes "UPPER(r.A)", and B is listed in source but not added to the
							// rule. When placeholders exist, %n is replaced by r.<nth column>, so
							// "%1+%2" with A and B becomes "r.A+r.B".
							if(businessRule.indexOf('%') == -1 && isInputColumnEmpty){
								businessRule +="(r."+columnName+")";
								isInputColumnEmpty = false;
							}else{
								// replaceAll treats "%1" as a regex and also matches the start of
								// "%10", so a %10 placeholder is rewritten by the %1 pass before
								// index 10 is reached.
								businessRule = businessRule.replaceAll("%"+index, "r."+columnName);
								isInputColumnEmpty = false;
							}
							index++;
						}
						transformationJson.put("source", params);
						if(StringUtils.isNotBlank(params)){
							// A blank rule falls back to the raw params. With two inputs A and B
							// this yields "r.A,B", because only the first name is prefixed.
							businessRule = "".equals(businessRule.trim()) ? "r."+params : businessRule;
							transformationJson.put("businessrule", businessRule);
						}else{
							// With no input columns, the rule is emitted as the two-character
							// literal "" and not as an empty string.
							transformationJson.put("businessrule", "\"\"");
						}
						transformationJsonArray.put(transformationJson);
					}
				}
			} catch (Exception ee) {
				logger.debug("Exception Occured ",ee);
			}
		}
		return transformationJsonArray.toString();
	}

	/**
	 * Returns a grid descriptor with the keys columns, colaligns, coltypes, colsorts and data.
	 * Every failure path returns a single-column "Message" grid with row id 1001 instead of
	 * throwing.
	 */
	public final HashMap<String, String> getMappingPreview(int mapId, int recordSize) {
		MMMapping mapping=null;
		mapping = loadMapping(mapId);
		if (mapping==null) {
			HashMap<String, String> errorHashMap = new HashMap<>(); 
			errorHashMap.put("columns", "Message");
			errorHashMap.put("colaligns", "center");
			errorHashMap.put("coltypes", "ro");
			errorHashMap.put("colsorts", "str");
			errorHashMap.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>No Source(s) Available</div>\"]}]}");
			return errorHashMap;
		}
		String transformation = getTransformationsJson(mapping);
		String data = previewSourceData(mapping, recordSize);
		try {
			String errorMessage= "";
			// The preview result is parsed only to detect error entries. On success the unparsed
			// string is passed on as DATA.
			JSONArray previeweData = new JSONArray(data);
			if(previeweData.length()>0){
				JSONObject json = (JSONObject) previeweData.get(0);
				// The contains test runs on the whole JSON text, but the message is read from the
				// first element only. If that key sits in a later element, get throws, the
				// exception is logged, and processing continues to the script call.
				if(json != null &&  data.contains("INVALID_CONNECTION_DETAILS")){
					errorMessage =json.get("INVALID_CONNECTION_DETAILS").toString();
				}else if (json != null && data.contains("QUERY_EXECUTION_FAIL")){
					errorMessage = json.get("QUERY_EXECUTION_FAIL").toString();
				}else if(json != null && data.contains("INVALID_SYSTEM_NAME")){
					errorMessage = json.get("INVALID_SYSTEM_NAME").toString();
				}else if(json != null && data.contains("INVALID_ENVIRONMENT_NAME")){
					errorMessage = json.get("INVALID_ENVIRONMENT_NAME").toString();
				}
				if (StringUtils.isNotBlank(errorMessage)) {
					HashMap<String, String> errorHashMap = new HashMap<>(); 
					errorHashMap.put("columns", "Message");
					errorHashMap.put("colaligns", "center");
					errorHashMap.put("coltypes", "ro");
					errorHashMap.put("colsorts", "str");
					errorHashMap.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>"+errorMessage+"</div>\"]}]}");
					return errorHashMap;				
				}
			}
		}
		catch (Exception e) {
			logger.debug("Exception Occured ",e);
		}
		HashMap<String, String> paramMap = new HashMap<>();
		paramMap.put("MAPPING", transformation);
		paramMap.put("DATA", data);
		// The MAPPING_ETL_PREVIEW script receives the transformation JSON and the raw data. A
		// HashMap result is returned as the grid, a RequestStatus result is shown as its message,
		// and anything else is reported as Unknown Error.
		Object result = ScriptExecutor.invoke(CatalogResourceRegistry.getResource("MAPPING_ETL_PREVIEW"),"execute", paramMap);
		if (result instanceof HashMap) {
			return (HashMap<String, String>) result;
		}
		if (result instanceof RequestStatus) {
			HashMap<String, String> errorHashMap = new HashMap<>(); 
			errorHashMap.put("columns", "Message");
			errorHashMap.put("colaligns", "center");
			errorHashMap.put("coltypes", "ro");
			errorHashMap.put("colsorts", "str");
			// The status message is JSON-quoted and not wrapped in the red div used by the other
			// error grids.
			errorHashMap.put("data", "{\"rows\":[{\"id\":1001,\"data\":["+ JSONObject.quote(((RequestStatus)result).getStatusMessage()) +"]}]}");
			return errorHashMap;
		}
		HashMap<String, String> errorHashMap = new HashMap<>(); 
		errorHashMap.put("columns", "Message");
		errorHashMap.put("colaligns", "center");
		errorHashMap.put("coltypes", "ro");
		errorHashMap.put("colsorts", "str");
		errorHashMap.put("data", "{\"rows\":[{\"id\":1001,\"data\":[\"<div style='color:#FF0000'>Unknown Error</div>\"]}]}");
		return errorHashMap;
	}

	/**
	 * Converts each JSON entry into a map keyed by locale column names and saves them all in one
	 * call. Any parse or save exception returns false.
	 */
	public static boolean updateLangProperties(String langSetUpdatedJson) {
		MappingService mappingService = new MappingService();
		try{
			JSONArray langJsonArray = new JSONArray(langSetUpdatedJson);
			List<Map<String, String>> mappingDetailsList = new ArrayList<>(langJsonArray.length());
			for (int i=0; i<langJsonArray.length(); i++) {
				Map<String, String> langMap = new HashMap<>();
				JSONObject langJsonObject = langJsonArray.getJSONObject(i);
				langMap.put("PARENTKEYID", String.valueOf(langJsonObject.get("PARENTKEYID")));
				// getString throws when KEYID is absent, which aborts the whole batch. The other
				// fields use get, which also throws when a key is missing.
				langMap.put("KEYID", String.valueOf(langJsonObject.getString("KEYID")));
				langMap.put("English_en_US", String.valueOf(langJsonObject.get("ENGLISH")));
				langMap.put("Chinese_zv", String.valueOf(langJsonObject.get("CHINESE")));
				langMap.put("French_fr", String.valueOf(langJsonObject.get("FRENCH")));
				langMap.put("German_de", String.valueOf(langJsonObject.get("GERMAN")));
				langMap.put("Hebrew_he",String.valueOf(langJsonObject.get("HEBREW")));
				langMap.put("Portugese_pt", String.valueOf(langJsonObject.get("PORTUGESE")));
				langMap.put("Russian_ru", String.valueOf(langJsonObject.get("RUSSIAN")));
				langMap.put("Spanish_es", String.valueOf(langJsonObject.get("SPANISH")));
				langMap.put("KEY_DESCRIPTION", String.valueOf(langJsonObject.get("KEY_DESCRIPTION")));
				mappingDetailsList.add(langMap);
			}
			return mappingService.updateLangProperties(mappingDetailsList);
		}catch (Exception ex) {
			logger.error("Exception occured in method : updateLangProperties"+" with langSetUpdatedJson: "+ ApplicationUtil.replaceCLRFString(langSetUpdatedJson), ex);
			return false;
		}
	}

	/**
	 * Returns null when a DaoException occurs, so callers must handle a null status.
	 */
	public static RequestStatus saveMapping(MappingVo mappingVo){
		MappingService mappingService = new MappingService();
		try{
			return mappingService.addMap(mappingVo);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	public static boolean insertMapTargetsWithDetails(List<Map<String, String>> srcTrgMapList,
			String userId, String projectId, UserDetails userDetails) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.insertMapTargets(srcTrgMapList, userId, projectId, userDetails);
		} catch (DaoException e) {
			logger.error("Exception occured in method : insertMapTargetsWithExistingDetails : {}", e.getMessage());
			return false;
		}
	}

	public static List<MappingVo> getLastModifiedMappingsByUser(
			String mappingDetailsId, String mapId) {
		List<MappingVo> mappingVoList = new ArrayList<>();
		try{
			MappingService mappingService = new MappingService();
			mappingVoList = mappingService.getLastModifiedMappingsByUser(mappingDetailsId, mapId);
		} catch(Exception ex){
			logger.error("Exception occured in method getLastModifiedMappingsByUser "+ex.getMessage(),ex);
		}
		return mappingVoList;
	}

	public static Map<String,List<Map<String,String>>> getSourceAndTargetForSummary(String mappingId) {
		Map<String,List<Map<String,String>>> mappingDetailsList=new LinkedHashMap<>();
		try {
			MappingSpecDao mappingSpecDao = new MappingSpecDao();		
			mappingDetailsList = mappingSpecDao.getSourceNTargetForMappingSummaryReport(mappingId);
		} catch(Exception ex){
			logger.error("Exception occured in method getSourceNTargetForMappingSummaryReport "+ex.getMessage(),ex);
		}
		return mappingDetailsList;
	}

	public static Map<String, String> getMappingSpecRow(String rowId) {
		Map<String,String> mappingSpecRow=null;
		try {
			MappingSpecDao mappingSpecDao = new MappingSpecDao();		
			mappingSpecRow = mappingSpecDao.getMappingSpecRowDetails(rowId);
		} catch(Exception ex){
			logger.error("Exception occured in method getLastModifiedMappingsByUser "+ex.getMessage(),ex);
		}
		return mappingSpecRow;
	}

	public static MappingVo getMappingVo(String mappingId) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.retrieveMapDetails(mappingId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/** The mapping of the project (the mapping's own details: its id names it in one project only). */
	public static MappingVo getMappingVo(String mappingId, String projectId) {
		return getMappingVo(mappingId);
	}

	/** The project's name as a piece of a file or folder name: what a file name may not hold becomes "_". */
	public static String getProjectPieceName(String projectId) {
		String projectName = ApplicationUtil.getProjectName(projectId);
		return projectName == null ? String.valueOf(projectId) : projectName.replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	/** The folder path of a subject: its project's piece name, then the subjects down to it; null for an unknown subject. */
	public static StringBuilder buildFileFolderPath(int subjectId, int projectId) {
		String subjectPath = new MappingService().getSubjectHierarchy(projectId, java.util.Collections.emptyList()).get(subjectId);
		if (subjectPath == null) {
			return null;
		}
		StringBuilder path = new StringBuilder(getProjectPieceName(String.valueOf(projectId)));
		for (String subject : subjectPath.split("/")) {
			path.append(ApplicationUtil.AMM_FILE_SEPERATOR).append(subject.replaceAll("[\\\\/:*?\"<>|]", "_"));
		}
		return path;
	}

	public static MappingVo getMappingDetails(String mappingId) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.getMapDetails(mappingId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Each DB row stores per-column values as newline-separated lists. They are split and zipped
	 * into one row per index, so the output rows hold the lists side by side.
	 */
	public static List<Map<String, Object>> getMappingSpecDetailsForSummary(String projectLevelAccess,String projectId) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();		
		List<Map<String, Object>> mappingSpecList=new ArrayList<>();
		List<Map<String, String>> mappingSpecListFromDB=null;

		try{
			mappingSpecListFromDB=mappingSpecDao.getMappingSpecDetailsForMappingSummaryReport(projectLevelAccess, projectId);
			List<String> tgtSysNameList=null;
			List<String> tgtEnvNameList=null;
			List<String> tgtTabNameList=null;
			List<String> tgtColNameList=null;
			List<String> tgtColDataTypeList=null;
			List<String> tgtColLenList=null;
			List<String> tgtColPrecisionList=null;
			List<String> tgtColScaleList=null;
			List<String> srcSysNameList=null;
			List<String> srcEnvNameList=null;
			List<String> srcTabNameList=null;
			List<String> srcColNameList=null;
			List<String> srcColDataTypeList=null;
			List<String> srcColLenList=null;
			List<String> srcColPrecisionList=null;
			List<String> srcColScaleList=null;
			Map<String,Object> mapSpec;
			for(Map<String, String> mappingSpecMapFromDB : mappingSpecListFromDB){
				mapSpec=new LinkedHashMap<>();
				// A null field in any row throws here, and the catch returns only the specs built
				// before that row.
				tgtSysNameList=Arrays.asList(mappingSpecMapFromDB.get("TGTSYSNAME").split("\n"));
				tgtEnvNameList=Arrays.asList(mappingSpecMapFromDB.get("TGTENVNAME").split("\n"));
				tgtTabNameList=Arrays.asList(mappingSpecMapFromDB.get("TGTTABNAME").split("\n"));
				tgtColNameList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLNAME").split("\n"));
				tgtColDataTypeList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLDATATYPE").split("\n"));
				tgtColLenList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLLEN").split("\n"));
				tgtColPrecisionList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLPRECISION").split("\n"));
				tgtColScaleList=Arrays.asList(mappingSpecMapFromDB.get("TGTCOLSCALE").split("\n"));
				srcSysNameList=Arrays.asList(mappingSpecMapFromDB.get("SRCSYSNAME").split("\n"));
				srcEnvNameList=Arrays.asList(mappingSpecMapFromDB.get("SRCENVNAME").split("\n"));
				srcTabNameList=Arrays.asList(mappingSpecMapFromDB.get("SRCTABNAME").split("\n"));
				srcColNameList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLNAME").split("\n"));
				srcColDataTypeList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLDATATYPE").split("\n"));
				srcColLenList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLLEN").split("\n"));
				srcColPrecisionList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLPRECISION").split("\n"));
				srcColScaleList=Arrays.asList(mappingSpecMapFromDB.get("SRCCOLSCALE").split("\n"));
				// The row count is the longest of the sixteen lists, and shorter lists are padded
				// with "". For example, target columns "A\nB\nC" and source columns "X" give three
				// rows whose source column is X, "" and "".
				int [] arrSizes = {tgtSysNameList.size(),tgtEnvNameList.size(),tgtTabNameList.size(),tgtColNameList.size(),tgtColDataTypeList.size(),tgtColLenList.size(),tgtColPrecisionList.size(),tgtColScaleList.size(),srcSysNameList.size(),srcEnvNameList.size(),srcTabNameList.size(),srcColNameList.size(),srcColDataTypeList.size(),srcColLenList.size(),srcColPrecisionList.size(),srcColScaleList.size()};
				int max = 0;
				for(int i=0; i<arrSizes.length; i++)
				{
					if(arrSizes[i] > max)
					{
						max = arrSizes[i];
					}
				}
				List<Map<String,String>> specListObjs=new ArrayList<>(max);
				Map<String,String> specObjs;
				
				for(int i = 0; i < max; i++) {
					specObjs =new LinkedHashMap<>();
					specObjs.put("TGTSYSNAME", tgtSysNameList.size()<=i ? "" : tgtSysNameList.get(i));
					specObjs.put("TGTENVNAME", tgtEnvNameList.size()<=i ? "" : tgtEnvNameList.get(i));
					specObjs.put("TGTTABNAME", tgtTabNameList.size()<=i ? "" : tgtTabNameList.get(i));
					specObjs.put("TGTCOLNAME", tgtColNameList.size()<=i ? "" : tgtColNameList.get(i));
					// Only the type, length, precision and scale fields are trimmed. Names keep
					// any surrounding whitespace, such as a trailing \r.
					specObjs.put("TGTCOLDATATYPE", (tgtColDataTypeList.size()<=i ? "" : tgtColDataTypeList.get(i)).trim());
					specObjs.put("TGTCOLLEN", (tgtColLenList.size()<=i ? "" : tgtColLenList.get(i)).trim());
					specObjs.put("TGTCOLPRECISION", (tgtColPrecisionList.size()<=i ? "" : tgtColPrecisionList.get(i)).trim());
					specObjs.put("TGTCOLSCALE", (tgtColScaleList.size()<=i ? "" : tgtColScaleList.get(i)).trim());
					specObjs.put("SRCSYSNAME", srcSysNameList.size()<=i ? "" : srcSysNameList.get(i));
					specObjs.put("SRCENVNAME", srcEnvNameList.size()<=i ? "" : srcEnvNameList.get(i));
					specObjs.put("SRCTABNAME", srcTabNameList.size()<=i ? "" : srcTabNameList.get(i));
					specObjs.put("SRCCOLNAME", srcColNameList.size()<=i ? "" : srcColNameList.get(i));
					specObjs.put("SRCCOLDATATYPE", (srcColDataTypeList.size()<=i ? "" : srcColDataTypeList.get(i)).trim());
					specObjs.put("SRCCOLLEN", (srcColLenList.size()<=i ? "" : srcColLenList.get(i)).trim());
					specObjs.put("SRCCOLPRECISION", (srcColPrecisionList.size()<=i ? "" : srcColPrecisionList.get(i)).trim());
					specObjs.put("SRCCOLSCALE", (srcColScaleList.size()<=i ? "" : srcColScaleList.get(i)).trim());
					specListObjs.add(specObjs);
				}			
				mapSpec.put("SPECIFICATIONSLIST", specListObjs);
				mapSpec.put("MAPSEQID", mappingSpecMapFromDB.get("MAPSEQID"));
				mapSpec.put("BUSINESSRULE",  mappingSpecMapFromDB.get("BUSINESSRULE"));
				mapSpec.put("EXTENDEDBUSRULETRANSFORMATION",  mappingSpecMapFromDB.get("EXTENDEDBUSRULETRANSFORMATION"));
				mappingSpecList.add(mapSpec);
			}
		}catch(Exception e3){
			logger.debug("Exception Occured", e3);
		}

		return mappingSpecList;
	}

	public static SubjectVo getSubjectDetails(String id) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.getSubjectDetails(id);
		} catch (DaoException e) {
			return null;
		}
	}

	/**
	 * For each hierarchy path, walks from the deepest entry upward and cuts the path after the
	 * deepest entry that matches the project (for type Project) or the subject and project (for
	 * type Subject or Mappings). Paths with no match are kept whole, and null paths are dropped.
	 */
	private static List<List<MappingEntry>> trimHierarchyToNode(List<List<MappingEntry>> hierarchyList, String projectId, String subjectId,
			String type) {
		// Trim list to lowest subject node
		List<List<MappingEntry>> trimmedList = new LinkedList<>();
		boolean isSet;
		MappingEntry mapping;
		for (List<MappingEntry> list : hierarchyList) {
			isSet = false;
			if(list != null) {
				for(int i=list.size()-1; i>=0; --i) {
					mapping = list.get(i);
					// Integer.parseInt throws on a non-numeric projectId, or on a non-numeric
					// subjectId for the Subject and Mappings types. The exception is not caught
					// here.
					if("Project".equals(type) && (mapping.projectId == Integer.parseInt(projectId))) {
						// The sublist is copied so the result does not share structure with the
						// input list.
						trimmedList.add(new LinkedList<>(list.subList(0, i + 1)));
						isSet = true;
						break;
					}
					if(("Subject".equals(type) || "Mappings".equals(type)) && (mapping.subjectId == Integer.parseInt(subjectId)) 
								&& (mapping.projectId == Integer.parseInt(projectId))) {
							trimmedList.add(new LinkedList<>(list.subList(0, i + 1)));
							isSet = true;
							break;
					}
				}
				if(!isSet) trimmedList.add(new LinkedList<>(list));
			}
		}
		return trimmedList;
	}


	/**
	 * Recursively traverses mapping lineage to build end-to-end paths.
	 */
	private void collectLineage(LinkedList<MappingEntry> mappingList, List<List<MappingEntry>> paths,
			ArrayList<Integer> visitedIds, String srcKey, String lvl, String xPathFlag,
			Map<String, List<Integer>> mappingKeysList) {

		for (int i = 0; i < mappingList.size(); i++) {
			MappingEntry currMapping = mappingList.get(i);

			// visitedIds is shared by the whole walk for one entry row, so each record joins at
			// most one path, and a cycle of keys cannot recurse forever.
			if (!visitedIds.contains(currMapping.id)) {
				String xPathValue = resolveXPathSuffix(currMapping, xPathFlag, "srcXPath");
				String srcMappingKey = currMapping.sourceSystem + "." + currMapping.sourceEnvironment + "." + currMapping.sourceTable
						+ "." + currMapping.sourceColumn + xPathValue;
				String hLevel = currMapping.nodeType;

				if (srcKey.equals(srcMappingKey) && hLevel.equals(lvl)) {
					String nextLevel = currMapping.sourceColumn;
					String tgtXPathValue = resolveXPathSuffix(currMapping, xPathFlag, "tgtXPath");
					// mappingKeysList records which ids have already continued from each source
					// key. A second, different id under the same key means the lineage forks
					// there.
					List<Integer> currMappingIds = mappingKeysList.get(srcMappingKey);

					if (Objects.isNull(currMappingIds)) {
						currMappingIds = new LinkedList<Integer>();
						currMappingIds.add(currMapping.id);
						mappingKeysList.put(srcMappingKey, currMappingIds);
					} else if (!currMappingIds.contains(currMapping.id)) {
						currMappingIds.add(currMapping.id);
						boolean nodeFound = false;
						// A source key seen before means the lineage splits: branch off the path that ends at it
						outerloop: for (List<MappingEntry> path : paths) {
							List<MappingEntry> explodedPath = path;
							for (int j = 0; j < explodedPath.size(); j++) {
								MappingEntry obj = explodedPath.get(j);
								String explodedXPathValue = resolveXPathSuffix(obj, xPathFlag, "tgtXPath");
								String explodedMappingKey = obj.targetSystem + "." + obj.targetEnvironment + "." + obj.targetTable + "."
										+ obj.targetColumn + explodedXPathValue;

								if (explodedMappingKey.equals(srcMappingKey)) {
									paths.add(new LinkedList<MappingEntry>(explodedPath.subList(0, j + 1)));
									nodeFound = true;
									break outerloop;
								}
							}

						}
						// With no path ending at this key, the walk returns, and the remaining
						// records at this recursion level are not examined.
						if (!nodeFound) {
							System.out.println("Not found split node");
							return;
						}
					}
					String mappingKey = currMapping.targetSystem + "." + currMapping.targetEnvironment + "." + currMapping.targetTable
							+ "." + currMapping.targetColumn + tgtXPathValue;

					paths.get(paths.size() - 1).add(currMapping);
					visitedIds.add(currMapping.id);
					collectLineage(mappingList, paths, visitedIds, mappingKey, nextLevel, xPathFlag, mappingKeysList);
				}
			}
		}
	}

	/**
	 * Returns "." plus the chosen value, or "" when the value is null or the flag names no field.
	 * With flag "xPath", pathType selects srcXPath or tgtXPath. Any other flag names one field,
	 * and that field is used for both source and target keys. For example, tgtXPath "a/b" gives
	 * ".a/b", so the key becomes "S.E.T.C.a/b".
	 */
	private static String resolveXPathSuffix(MappingEntry m, String xPathFlag, String pathType) {
		Map<String, String> xPathMap = new HashMap<>(72);
		xPathMap.put("srcXPath", m.sourceXPath);
		xPathMap.put("tgtXPath", m.targetXPath);
		xPathMap.put("userDefined1", m.userDefined1);
		xPathMap.put("userDefined2", m.userDefined2);
		xPathMap.put("userDefined3", m.userDefined3);
		xPathMap.put("userDefined4", m.userDefined4);
		xPathMap.put("userDefined5", m.userDefined5);
		xPathMap.put("userDefined6", m.userDefined6);
		xPathMap.put("userDefined7", m.userDefined7);
		xPathMap.put("userDefined8", m.userDefined8);
		xPathMap.put("userDefined9", m.userDefined9);
		xPathMap.put("userDefined10", m.userDefined10);
		xPathMap.put("userDefined11", m.userDefined11);
		xPathMap.put("userDefined12", m.userDefined12);
		xPathMap.put("userDefined13", m.userDefined13);
		xPathMap.put("userDefined14", m.userDefined14);
		xPathMap.put("userDefined15", m.userDefined15);
		xPathMap.put("userDefined16", m.userDefined16);
		xPathMap.put("userDefined17", m.userDefined17);
		xPathMap.put("userDefined18", m.userDefined18);
		xPathMap.put("userDefined19", m.userDefined19);
		xPathMap.put("userDefined20", m.userDefined20);
		xPathMap.put("userDefined21", m.userDefined21);
		xPathMap.put("userDefined22", m.userDefined22);
		xPathMap.put("userDefined23", m.userDefined23);
		xPathMap.put("userDefined24", m.userDefined24);
		xPathMap.put("userDefined25", m.userDefined25);
		xPathMap.put("userDefined26", m.userDefined26);
		xPathMap.put("userDefined27", m.userDefined27);
		xPathMap.put("userDefined28", m.userDefined28);
		xPathMap.put("userDefined29", m.userDefined29);
		xPathMap.put("userDefined30", m.userDefined30);
		xPathMap.put("userDefined31", m.userDefined31);
		xPathMap.put("userDefined32", m.userDefined32);
		xPathMap.put("userDefined33", m.userDefined33);
		xPathMap.put("userDefined34", m.userDefined34);
		xPathMap.put("userDefined35", m.userDefined35);
		xPathMap.put("userDefined36", m.userDefined36);
		xPathMap.put("userDefined37", m.userDefined37);
		xPathMap.put("userDefined38", m.userDefined38);
		xPathMap.put("userDefined39", m.userDefined39);
		xPathMap.put("userDefined40", m.userDefined40);
		xPathMap.put("userDefined41", m.userDefined41);
		xPathMap.put("userDefined42", m.userDefined42);
		xPathMap.put("userDefined43", m.userDefined43);
		xPathMap.put("userDefined44", m.userDefined44);
		xPathMap.put("userDefined45", m.userDefined45);
		xPathMap.put("userDefined46", m.userDefined46);
		xPathMap.put("userDefined47", m.userDefined47);
		xPathMap.put("userDefined48", m.userDefined48);
		xPathMap.put("userDefined49", m.userDefined49);
		xPathMap.put("userDefined50", m.userDefined50);

		// Keys built here must use the same flag for both sides. Otherwise a target key never
		// equals the next record's source key.
		String value = "xPath".equals(xPathFlag) ? xPathMap.get(pathType) : xPathMap.get(xPathFlag);
		return value == null ? "" : "." + value;
	}

	public final String loadEndToEndMappingSummaryGridXml(String hLevel, String projectId, String subjectId,
			String mappingId, String trgLinReportLevel, String projectId1, String subjectId1, String seq, String mellType,
			String mlName, String xPathFlag) {

		MappingSpecDao specDao = new MappingSpecDao();
		List<MappingEntry> lineageDetailsList = new LinkedList<MappingEntry>();
		LinkedList<MappingEntry> tmpMappings = new LinkedList<MappingEntry>();

		StringBuilder rowsXml = new StringBuilder();
		try {
			List<MappingEntry> tgtLineageDetailsList = specDao.loadEndToEndLineageDetails(hLevel, projectId,
					subjectId, mappingId);
			String srcProjectName = null;
			String srcSubjectPath = "";
			String tgtProjectName = null;
			String tgtSubjectPath = "";
			// A subjectId of -1 means no subject is chosen, so only the project name is resolved
			// and the subject path stays "". A non-numeric id throws NumberFormatException, which
			// is caught below.
			if (Integer.parseInt(subjectId) != -1) {
				SubjectVo sVo = getSubjectDetails(subjectId);
				String path = sVo.getParentPath();
				// The leading "/" is stripped so that the path shows without a root separator.
				srcSubjectPath = path.startsWith("/") ? path.substring(1) : path;
				srcProjectName = sVo.getProjName();
			} else {
				srcProjectName = getSpecContent(projectId);
			}

			if (Integer.parseInt(subjectId1) != -1) {
				SubjectVo sVo = getSubjectDetails(subjectId1);
				String path = sVo.getParentPath();
				tgtProjectName = sVo.getProjName();
				tgtSubjectPath = path.startsWith("/") ? path.substring(1) : path;
			} else {
				tgtProjectName = getSpecContent(projectId1);
			}

			// Records with an empty nodeType are the lineage entry points. At "Project" level they
			// must match the project only, and at "Subjects" or "Mappings" level they must match
			// both subject and project. All other records are candidates for continuing a path.
			for (MappingEntry rowReader : tgtLineageDetailsList) {
				if ("".equals(rowReader.nodeType)) {
					if ("Project".equals(hLevel) && rowReader.projectId == Integer.parseInt(projectId)) {
						lineageDetailsList.add(rowReader);
					} else if (("Subjects".equals(hLevel) || "Mappings".equals(hLevel))
							&& rowReader.subjectId == Integer.parseInt(subjectId)
							&& rowReader.projectId == Integer.parseInt(projectId)) {
						lineageDetailsList.add(rowReader);
					}
				} else {
					tmpMappings.add(rowReader);
				}
			}

			rowsXml.append("<rows>");
			int rowCount = 0;
			for (int i = 0; i < lineageDetailsList.size(); i++) {
				MappingEntry currRow = lineageDetailsList.get(i);
				// Each entry row gets its own paths, its own visited set and its own key map, so
				// branches found for one entry never merge into another.
				List<List<MappingEntry>> paths = new LinkedList<List<MappingEntry>>();
				String xPathValue = resolveXPathSuffix(currRow, xPathFlag, "tgtXPath");
				String mappingKey = currRow.targetSystem + "." + currRow.targetEnvironment + "." + currRow.targetTable + "."
						+ currRow.targetColumn + xPathValue;
				String nextLevelToSearch = currRow.sourceColumn;
				Map<String, List<Integer>> mappingKeysList = new LinkedHashMap<String, List<Integer>>();
				List<Integer> currId = new LinkedList<Integer>();
				currId.add(currRow.id);
				String xPathValue1 = resolveXPathSuffix(currRow, xPathFlag, "srcXPath");
				String entryMappingKey = currRow.sourceSystem + "." + currRow.sourceEnvironment + "." + currRow.sourceTable + "."
						+ currRow.sourceColumn + xPathValue1;
				// The map is seeded with the entry's source key, so a later record sharing that
				// key is treated as a fork.
				mappingKeysList.put(entryMappingKey, currId);
				LinkedList<MappingEntry> entryList = new LinkedList<>();
				entryList.add(currRow);

				paths.add(entryList);
				// The search starts from the entry's target key, at the level named by the entry's
				// srcColumn.
				collectLineage(tmpMappings, paths, new ArrayList<Integer>(), mappingKey, nextLevelToSearch, xPathFlag,
						mappingKeysList);
				List lineageDetailsListNew = trimHierarchyToNode(paths, projectId1, subjectId1, trgLinReportLevel);
				appendLineageRows(lineageDetailsListNew, projectId1, subjectId1, trgLinReportLevel, tgtProjectName,
						tgtSubjectPath, srcProjectName, srcSubjectPath, rowCount, rowsXml, mellType);
				// rowCount carries on from the previous entry's rows. For example, 3 rows then 2
				// rows leave it at 5.
				rowCount += lineageDetailsListNew.size();
			}

			rowsXml.append("</rows>");
		} catch (DaoException e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		} catch (NumberFormatException e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		} catch (Exception e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml ", e);
		}

		return rowsXml.toString();
	}


	/**
	 * Encodes a value for use inside a single-quoted JavaScript string within an HTML attribute.
	 */
	private static String escapeJsString(String value) {
		// A null value becomes the text "null" rather than failing.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int k = 0; k < text.length(); k++) {
			char c = text.charAt(k);
			if (Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '.') {
				sb.append(c);
			} else {
				// Characters outside the Basic Multilingual Plane arrive as two surrogate chars,
				// and each one is escaped on its own. A JavaScript string literal puts the pair
				// back together.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Appends one grid row per lineage chain: the source side comes from the first entry of the chain,
	 * the target side from the last one, and the whole chain is attached as JSON user data.
	 */
	private static void appendLineageRows(final List<List<MappingEntry>> mappingEntriesList, String projectId , String subjectId, 
			String column, String targetProject, String targetSubject, String sourceProject, String sourceSubject, int rowId, StringBuilder xmlBuilder,
			String loggedUserColumn) {
		
		for(int i=0;mappingEntriesList!=null && i<mappingEntriesList.size(); i++) {
			// After the inner loop, lastEntry holds the last entry of the chain. The target side of the
			// row is read from it further down.
			MappingEntry lastEntry = null;
			// The counter is raised before any work that can fail, so a failed chain still uses up
			// its number.
			rowId++;
			try {
				JSONArray jsonArrayForLineage = new JSONArray();
				List<MappingEntry> individualEntriesList=mappingEntriesList.get(i);
				// A null inner list is treated as empty here. The check after this loop then
				// throws for it, and the catch at the end skips the chain.
				for(int j=0;individualEntriesList!=null && j<individualEntriesList.size();j++) {
					lastEntry=individualEntriesList.get(j);
					JSONObject obj=new JSONObject();
					// The object is added to the array before it is filled. Because the array
					// holds a reference to the same object, the puts below still show up in the
					// serialised JSON.
					jsonArrayForLineage.put(obj);
					// Sno is 1-based within the chain: the first hop is 1, the second is 2, and so
					// on.
					obj.put("Sno", (j+1));
					obj.put("ProjectName", lastEntry.projectName);
					obj.put("MapId", lastEntry.mapId);
					obj.put("MapName", lastEntry.mapName);
					obj.put("SourceSystem", lastEntry.sourceSystem);
					obj.put("SourceEnvironment", lastEntry.sourceEnvironment);
					obj.put("SourceTable", lastEntry.sourceTable);
					obj.put("SourceColumn", lastEntry.sourceColumn);
					obj.put("BusinessRule", ApplicationUtil.toValidXML(lastEntry.businessRule));
					obj.put("ExtendedBusinessRule", ApplicationUtil.toValidXML(lastEntry.extendedBusinessRule));
					obj.put("TargetColumn", lastEntry.targetColumn);
					obj.put("TargetTable", lastEntry.targetTable);
					obj.put("TargetEnvironment", lastEntry.targetEnvironment);
					obj.put("TargetSystem", lastEntry.targetSystem);
					obj.put("UserDefined1", ApplicationUtil.toValidXML(lastEntry.userDefined1));
					obj.put("UserDefined2", ApplicationUtil.toValidXML(lastEntry.userDefined2));
					obj.put("UserDefined3", ApplicationUtil.toValidXML(lastEntry.userDefined3));
					obj.put("UserDefined4", ApplicationUtil.toValidXML(lastEntry.userDefined4));
					obj.put("UserDefined5", ApplicationUtil.toValidXML(lastEntry.userDefined5));
					obj.put("UserDefined6", ApplicationUtil.toValidXML(lastEntry.userDefined6));
					obj.put("UserDefined7", ApplicationUtil.toValidXML(lastEntry.userDefined7));
					obj.put("UserDefined8", ApplicationUtil.toValidXML(lastEntry.userDefined8));
					obj.put("UserDefined9", ApplicationUtil.toValidXML(lastEntry.userDefined9));
					obj.put("UserDefined10", ApplicationUtil.toValidXML(lastEntry.userDefined10));
					obj.put("UserDefined11", ApplicationUtil.toValidXML(lastEntry.userDefined11));
					obj.put("UserDefined12", ApplicationUtil.toValidXML(lastEntry.userDefined12));
					obj.put("UserDefined13", ApplicationUtil.toValidXML(lastEntry.userDefined13));
					obj.put("UserDefined14", ApplicationUtil.toValidXML(lastEntry.userDefined14));
					obj.put("UserDefined15", ApplicationUtil.toValidXML(lastEntry.userDefined15));
					obj.put("UserDefined16", ApplicationUtil.toValidXML(lastEntry.userDefined16));
					obj.put("UserDefined17", ApplicationUtil.toValidXML(lastEntry.userDefined17));
					obj.put("UserDefined18", ApplicationUtil.toValidXML(lastEntry.userDefined18));
					obj.put("UserDefined19", ApplicationUtil.toValidXML(lastEntry.userDefined19));
					obj.put("UserDefined20", ApplicationUtil.toValidXML(lastEntry.userDefined20));
					obj.put("UserDefined21", ApplicationUtil.toValidXML(lastEntry.userDefined21));
					obj.put("UserDefined22", ApplicationUtil.toValidXML(lastEntry.userDefined22));
					obj.put("UserDefined23", ApplicationUtil.toValidXML(lastEntry.userDefined23));
					obj.put("UserDefined24", ApplicationUtil.toValidXML(lastEntry.userDefined24));
					obj.put("UserDefined25", ApplicationUtil.toValidXML(lastEntry.userDefined25));
					obj.put("UserDefined26", ApplicationUtil.toValidXML(lastEntry.userDefined26));
					obj.put("UserDefined27", ApplicationUtil.toValidXML(lastEntry.userDefined27));
					obj.put("UserDefined28", ApplicationUtil.toValidXML(lastEntry.userDefined28));
					obj.put("UserDefined29", ApplicationUtil.toValidXML(lastEntry.userDefined29));
					obj.put("UserDefined30", ApplicationUtil.toValidXML(lastEntry.userDefined30));
					obj.put("UserDefined31", ApplicationUtil.toValidXML(lastEntry.userDefined31));
					obj.put("UserDefined32", ApplicationUtil.toValidXML(lastEntry.userDefined32));
					obj.put("UserDefined33", ApplicationUtil.toValidXML(lastEntry.userDefined33));
					obj.put("UserDefined34", ApplicationUtil.toValidXML(lastEntry.userDefined34));
					obj.put("UserDefined35", ApplicationUtil.toValidXML(lastEntry.userDefined35));
					obj.put("UserDefined36", ApplicationUtil.toValidXML(lastEntry.userDefined36));
					obj.put("UserDefined37", ApplicationUtil.toValidXML(lastEntry.userDefined37));
					obj.put("UserDefined38", ApplicationUtil.toValidXML(lastEntry.userDefined38));
					obj.put("UserDefined39", ApplicationUtil.toValidXML(lastEntry.userDefined39));
					obj.put("UserDefined40", ApplicationUtil.toValidXML(lastEntry.userDefined40));
					obj.put("UserDefined41", ApplicationUtil.toValidXML(lastEntry.userDefined41));
					obj.put("UserDefined42", ApplicationUtil.toValidXML(lastEntry.userDefined42));
					obj.put("UserDefined43", ApplicationUtil.toValidXML(lastEntry.userDefined43));
					obj.put("UserDefined44", ApplicationUtil.toValidXML(lastEntry.userDefined44));
					obj.put("UserDefined45", ApplicationUtil.toValidXML(lastEntry.userDefined45));
					obj.put("UserDefined46", ApplicationUtil.toValidXML(lastEntry.userDefined46));
					obj.put("UserDefined47", ApplicationUtil.toValidXML(lastEntry.userDefined47));
					obj.put("UserDefined48", ApplicationUtil.toValidXML(lastEntry.userDefined48));
					obj.put("UserDefined49", ApplicationUtil.toValidXML(lastEntry.userDefined49));
					obj.put("UserDefined50", ApplicationUtil.toValidXML(lastEntry.userDefined50));
					obj.put("SourceXPath", ApplicationUtil.toValidXML(lastEntry.sourceXPath));
					obj.put("TargetXPath", ApplicationUtil.toValidXML(lastEntry.targetXPath));
				}
				// The whole JSON array is XML-escaped once more because it becomes the text
				// content of a userdata element.
				String jsonString = ApplicationUtil.toValidXML(jsonArrayForLineage.toString());
				MappingEntry firstEntry;
				// An empty or null chain has no first entry. Throwing here sends control to the
				// catch, so no row is written for it.
				if (!CollectionUtils.isNotEmpty(individualEntriesList)) {
					throw new NullPointerException("exception occured in method generateEndToEndMappingLineageXml");
				}
				firstEntry = individualEntriesList.get(0);
				// The initial capacity only sizes the map for the roughly two hundred keys put
				// below. It has no effect on the output.
				Map<String,Object> map = new HashMap<String,Object>(222);
				map.put("Sno", rowId);
				// The row number in the onclick handler matches the number in the "lineageData"
				// userdata name, which lets the handler find this row's chain.
				map.put("lineageBtn", "<img src=\"images/topcenter.jpg\" onclick=\"onClickEndToEndLineage(" + rowId + ")\"></img>");
				map.put("SourceProject" , sourceProject);
				map.put("SourceSubject", sourceSubject);
				map.put("SourceSystem", firstEntry.sourceSystem);
				map.put("SourceEnvironment", firstEntry.sourceEnvironment);
				map.put("SourceTable", firstEntry.sourceTable);
				map.put("SourceColumn", firstEntry.sourceColumn);
				map.put("SourceUserDefined1", firstEntry.userDefined1);
				map.put("SourceUserDefined2", firstEntry.userDefined2);
				map.put("SourceXPath",firstEntry.sourceXPath);
				// The valid-values link is built only when all four source parts are non-empty.
				// Each part is escaped separately, and the colons between them are left unescaped
				// to act as separators.
				if(!"".equals(firstEntry.sourceSystem) && !"".equals(firstEntry.sourceEnvironment) && !"".equals(firstEntry.sourceTable) && !"".equals(firstEntry.sourceColumn)){
					String system = firstEntry.sourceSystem;
					String env = firstEntry.sourceEnvironment;
					String table = firstEntry.sourceTable;
					String sourceCol = firstEntry.sourceColumn;
					String sourceString = "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('" + escapeJsString(system) + ":" + escapeJsString(env)+ ":" + escapeJsString(table) + ":" + escapeJsString(sourceCol)+ "')\">Click Here</a>";
					map.put("SourceValidValues", sourceString);
				}else{
					map.put("SourceValidValues","");
				}
				// A chain with a single entry has no separate target end, so every target cell is
				// left blank.
				if(individualEntriesList.size() > 1){
					// The target end is shown only when the last entry belongs to the current
					// scope. For "Project" only the project id must match. For "Subject" or
					// "Mappings" both the subject id and the project id must match. Any other
					// column value blanks the target side. If projectId or subjectId is not an
					// integer, parseInt throws and the whole chain is skipped.
					if(("Project".equals(column) && lastEntry.projectId == Integer.parseInt(projectId)) || (("Subject".equals(column) || "Mappings".equals(column)) && (lastEntry.subjectId == Integer.parseInt(subjectId) && lastEntry.projectId == Integer.parseInt(projectId)))){
						map.put("TargetColumn", lastEntry.targetColumn);
						map.put("TargetUserDefined1", lastEntry.userDefined1);
						map.put("TargetUserDefined2", lastEntry.userDefined2);
						map.put("TargetTable", lastEntry.targetTable);
						map.put("TargetEnvironment", lastEntry.targetEnvironment);
						map.put("TargetSystem", lastEntry.targetSystem);
						map.put("TargetSubject", targetSubject);
						map.put("TargetProject", targetProject);
						map.put("TargetXPath", lastEntry.targetXPath);
						// A blank in any one of the four target parts suppresses the link.
						if("".equals(lastEntry.targetSystem) || "".equals(lastEntry.targetEnvironment) || "".equals(lastEntry.targetTable) || "".equals(lastEntry.targetColumn)){
							map.put("TargetValidValues", "");
						}else{
							String system = lastEntry.targetSystem;
							String env = lastEntry.targetEnvironment;
							String table =  lastEntry.targetTable;
							String targetCol = lastEntry.targetColumn;
							String targetString = "<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('" + escapeJsString(system) + ":" + escapeJsString(env)+ ":" + escapeJsString(table) + ":" + escapeJsString(targetCol)+ "')\">Click Here</a>";
							map.put("TargetValidValues", targetString);
						}
					}else{
						map.put("TargetColumn", "");
						map.put("TargetUserDefined1", "");
						map.put("TargetUserDefined2", "");
						map.put("TargetTable", "");
						map.put("TargetEnvironment", "");
						map.put("TargetSystem", "");
						map.put("TargetSubject", "");
						map.put("TargetProject", "");
						map.put("TargetXPath", "");
						map.put("TargetValidValues","");
					}
				}else{
					map.put("TargetColumn", "");
					map.put("TargetUserDefined1", "");
					map.put("TargetUserDefined2", "");
					map.put("TargetTable", "");
					map.put("TargetEnvironment", "");
					map.put("TargetSystem", "");
					map.put("TargetSubject", "");
					map.put("TargetProject", "");
					map.put("TargetXPath", "");
					map.put("TargetValidValues","");
				}
				// User-defined fields 3 to 50 are filled after the target block, so the key order
				// differs from the field order. Only the keys matter for the lookup by header
				// below.
				map.put("SourceUserDefined3", firstEntry.userDefined3);
				map.put("SourceUserDefined4", firstEntry.userDefined4);
				map.put("SourceUserDefined5", firstEntry.userDefined5);
				map.put("SourceUserDefined6", firstEntry.userDefined6);
				map.put("SourceUserDefined7", firstEntry.userDefined7);
				map.put("SourceUserDefined8", firstEntry.userDefined8);
				map.put("SourceUserDefined9", firstEntry.userDefined9);
				map.put("SourceUserDefined10", firstEntry.userDefined10);
				map.put("SourceUserDefined11", firstEntry.userDefined11);
				map.put("SourceUserDefined12", firstEntry.userDefined12);
				map.put("SourceUserDefined13", firstEntry.userDefined13);
				map.put("SourceUserDefined14", firstEntry.userDefined14);
				map.put("SourceUserDefined15", firstEntry.userDefined15);
				map.put("SourceUserDefined16", firstEntry.userDefined16);
				map.put("SourceUserDefined17", firstEntry.userDefined17);
				map.put("SourceUserDefined18", firstEntry.userDefined18);
				map.put("SourceUserDefined19", firstEntry.userDefined19);
				map.put("SourceUserDefined20", firstEntry.userDefined20);
				map.put("SourceUserDefined21", firstEntry.userDefined21);
				map.put("SourceUserDefined22", firstEntry.userDefined22);
				map.put("SourceUserDefined23", firstEntry.userDefined23);
				map.put("SourceUserDefined24", firstEntry.userDefined24);
				map.put("SourceUserDefined25", firstEntry.userDefined25);
				map.put("SourceUserDefined26", firstEntry.userDefined26);
				map.put("SourceUserDefined27", firstEntry.userDefined27);
				map.put("SourceUserDefined28", firstEntry.userDefined28);
				map.put("SourceUserDefined29", firstEntry.userDefined29);
				map.put("SourceUserDefined30", firstEntry.userDefined30);
				map.put("SourceUserDefined31", firstEntry.userDefined31);
				map.put("SourceUserDefined32", firstEntry.userDefined32);
				map.put("SourceUserDefined33", firstEntry.userDefined33);
				map.put("SourceUserDefined34", firstEntry.userDefined34);
				map.put("SourceUserDefined35", firstEntry.userDefined35);
				map.put("SourceUserDefined36", firstEntry.userDefined36);
				map.put("SourceUserDefined37", firstEntry.userDefined37);
				map.put("SourceUserDefined38", firstEntry.userDefined38);
				map.put("SourceUserDefined39", firstEntry.userDefined39);
				map.put("SourceUserDefined40", firstEntry.userDefined40);
				map.put("SourceUserDefined41", firstEntry.userDefined41);
				map.put("SourceUserDefined42", firstEntry.userDefined42);
				map.put("SourceUserDefined43", firstEntry.userDefined43);
				map.put("SourceUserDefined44", firstEntry.userDefined44);
				map.put("SourceUserDefined45", firstEntry.userDefined45);
				map.put("SourceUserDefined46", firstEntry.userDefined46);
				map.put("SourceUserDefined47", firstEntry.userDefined47);
				map.put("SourceUserDefined48", firstEntry.userDefined48);
				map.put("SourceUserDefined49", firstEntry.userDefined49);
				map.put("SourceUserDefined50", firstEntry.userDefined50);
				// This uses the same size and scope test as the block above, so the target
				// user-defined fields 3 to 50 stay blank or filled together with the target
				// columns.
				if(individualEntriesList.size() > 1){
					if(("Project".equals(column) && lastEntry.projectId == Integer.parseInt(projectId)) || (("Subject".equals(column) || "Mappings".equals(column)) && (lastEntry.subjectId == Integer.parseInt(subjectId) && lastEntry.projectId == Integer.parseInt(projectId)))){
						map.put("TargetUserDefined3", lastEntry.userDefined3);
						map.put("TargetUserDefined4", lastEntry.userDefined4);
						map.put("TargetUserDefined5", lastEntry.userDefined5);
						map.put("TargetUserDefined6", lastEntry.userDefined6);
						map.put("TargetUserDefined7", lastEntry.userDefined7);
						map.put("TargetUserDefined8", lastEntry.userDefined8);
						map.put("TargetUserDefined9", lastEntry.userDefined9);
						map.put("TargetUserDefined10", lastEntry.userDefined10);
						map.put("TargetUserDefined11", lastEntry.userDefined11);
						map.put("TargetUserDefined12", lastEntry.userDefined12);
						map.put("TargetUserDefined13", lastEntry.userDefined13);
						map.put("TargetUserDefined14", lastEntry.userDefined14);
						map.put("TargetUserDefined15", lastEntry.userDefined15);
						map.put("TargetUserDefined16", lastEntry.userDefined16);
						map.put("TargetUserDefined17", lastEntry.userDefined17);
						map.put("TargetUserDefined18", lastEntry.userDefined18);
						map.put("TargetUserDefined19", lastEntry.userDefined19);
						map.put("TargetUserDefined20", lastEntry.userDefined20);
						map.put("TargetUserDefined21", lastEntry.userDefined21);
						map.put("TargetUserDefined22", lastEntry.userDefined22);
						map.put("TargetUserDefined23", lastEntry.userDefined23);
						map.put("TargetUserDefined24", lastEntry.userDefined24);
						map.put("TargetUserDefined25", lastEntry.userDefined25);
						map.put("TargetUserDefined26", lastEntry.userDefined26);
						map.put("TargetUserDefined27", lastEntry.userDefined27);
						map.put("TargetUserDefined28", lastEntry.userDefined28);
						map.put("TargetUserDefined29", lastEntry.userDefined29);
						map.put("TargetUserDefined30", lastEntry.userDefined30);
						map.put("TargetUserDefined31", lastEntry.userDefined31);
						map.put("TargetUserDefined32", lastEntry.userDefined32);
						map.put("TargetUserDefined33", lastEntry.userDefined33);
						map.put("TargetUserDefined34", lastEntry.userDefined34);
						map.put("TargetUserDefined35", lastEntry.userDefined35);
						map.put("TargetUserDefined36", lastEntry.userDefined36);
						map.put("TargetUserDefined37", lastEntry.userDefined37);
						map.put("TargetUserDefined38", lastEntry.userDefined38);
						map.put("TargetUserDefined39", lastEntry.userDefined39);
						map.put("TargetUserDefined40", lastEntry.userDefined40);
						map.put("TargetUserDefined41", lastEntry.userDefined41);
						map.put("TargetUserDefined42", lastEntry.userDefined42);
						map.put("TargetUserDefined43", lastEntry.userDefined43);
						map.put("TargetUserDefined44", lastEntry.userDefined44);
						map.put("TargetUserDefined45", lastEntry.userDefined45);
						map.put("TargetUserDefined46", lastEntry.userDefined46);
						map.put("TargetUserDefined47", lastEntry.userDefined47);
						map.put("TargetUserDefined48", lastEntry.userDefined48);
						map.put("TargetUserDefined49", lastEntry.userDefined49);
						map.put("TargetUserDefined50", lastEntry.userDefined50);
					}else{
						map.put("TargetUserDefined3", "");
						map.put("TargetUserDefined4", "");
						map.put("TargetUserDefined5", "");
						map.put("TargetUserDefined6", "");
						map.put("TargetUserDefined7", "");
						map.put("TargetUserDefined8", "");
						map.put("TargetUserDefined9", "");
						map.put("TargetUserDefined10", "");
						map.put("TargetUserDefined11", "");
						map.put("TargetUserDefined12", "");
						map.put("TargetUserDefined13", "");
						map.put("TargetUserDefined14", "");
						map.put("TargetUserDefined15", "");
						map.put("TargetUserDefined16", "");
						map.put("TargetUserDefined17", "");
						map.put("TargetUserDefined18", "");
						map.put("TargetUserDefined19", "");
						map.put("TargetUserDefined20", "");
						map.put("TargetUserDefined21", "");
						map.put("TargetUserDefined22", "");
						map.put("TargetUserDefined23", "");
						map.put("TargetUserDefined24", "");
						map.put("TargetUserDefined25", "");
						map.put("TargetUserDefined26", "");
						map.put("TargetUserDefined27", "");
						map.put("TargetUserDefined28", "");
						map.put("TargetUserDefined29", "");
						map.put("TargetUserDefined30", "");
						map.put("TargetUserDefined31", "");
						map.put("TargetUserDefined32", "");
						map.put("TargetUserDefined33", "");
						map.put("TargetUserDefined34", "");
						map.put("TargetUserDefined35", "");
						map.put("TargetUserDefined36", "");
						map.put("TargetUserDefined37", "");
						map.put("TargetUserDefined38", "");
						map.put("TargetUserDefined39", "");
						map.put("TargetUserDefined40", "");
						map.put("TargetUserDefined41", "");
						map.put("TargetUserDefined42", "");
						map.put("TargetUserDefined43", "");
						map.put("TargetUserDefined44", "");
						map.put("TargetUserDefined45", "");
						map.put("TargetUserDefined46", "");
						map.put("TargetUserDefined47", "");
						map.put("TargetUserDefined48", "");
						map.put("TargetUserDefined49", "");
						map.put("TargetUserDefined50", "");
					}
				}else{
					map.put("TargetUserDefined3", "");
					map.put("TargetUserDefined4", "");
					map.put("TargetUserDefined5", "");
					map.put("TargetUserDefined6", "");
					map.put("TargetUserDefined7", "");
					map.put("TargetUserDefined8", "");
					map.put("TargetUserDefined9", "");
					map.put("TargetUserDefined10", "");
					map.put("TargetUserDefined11", "");
					map.put("TargetUserDefined12", "");
					map.put("TargetUserDefined13", "");
					map.put("TargetUserDefined14", "");
					map.put("TargetUserDefined15", "");
					map.put("TargetUserDefined16", "");
					map.put("TargetUserDefined17", "");
					map.put("TargetUserDefined18", "");
					map.put("TargetUserDefined19", "");
					map.put("TargetUserDefined20", "");
					map.put("TargetUserDefined21", "");
					map.put("TargetUserDefined22", "");
					map.put("TargetUserDefined23", "");
					map.put("TargetUserDefined24", "");
					map.put("TargetUserDefined25", "");
					map.put("TargetUserDefined26", "");
					map.put("TargetUserDefined27", "");
					map.put("TargetUserDefined28", "");
					map.put("TargetUserDefined29", "");
					map.put("TargetUserDefined30", "");
					map.put("TargetUserDefined31", "");
					map.put("TargetUserDefined32", "");
					map.put("TargetUserDefined33", "");
					map.put("TargetUserDefined34", "");
					map.put("TargetUserDefined35", "");
					map.put("TargetUserDefined36", "");
					map.put("TargetUserDefined37", "");
					map.put("TargetUserDefined38", "");
					map.put("TargetUserDefined39", "");
					map.put("TargetUserDefined40", "");
					map.put("TargetUserDefined41", "");
					map.put("TargetUserDefined42", "");
					map.put("TargetUserDefined43", "");
					map.put("TargetUserDefined44", "");
					map.put("TargetUserDefined45", "");
					map.put("TargetUserDefined46", "");
					map.put("TargetUserDefined47", "");
					map.put("TargetUserDefined48", "");
					map.put("TargetUserDefined49", "");
					map.put("TargetUserDefined50", "");
				}
				xmlBuilder.append("<row>");
				// The userdata goes before the cells. Its name carries the row number so each
				// row's chain can be read back separately.
				xmlBuilder.append("<userdata name=\"lineageData").append(rowId).append("\">").append(jsonString).append("</userdata>");
				// Only the part of each item before its first colon is used as the map key. The
				// cells are written in the order of the list, and an unknown header throws when
				// its value is looked up.
				String arr[] = loggedUserColumn.split(",");
				for(String s : arr){
					String header = s.split(":")[0];
					// The source and target column cells get their own colours. Every other cell
					// uses the plain grid class.
					if("SourceColumn".equals(header)){
						xmlBuilder.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(ApplicationUtil.toValidXML(map.get(header).toString())).append("</cell>");
					}else if("TargetColumn".equals(header)){
						xmlBuilder.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(ApplicationUtil.toValidXML(map.get(header).toString())).append("</cell>");
					} else {
						xmlBuilder.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(map.get(header).toString())).append("</cell>");
					}
				}
				xmlBuilder.append("</row>");
			} catch (Exception e) {
				logger.debug("Exception Occured ", e);
			}
		}
	}


	/**
	 * Generates an XML representation of the mapping tree for a project.
	 * 
	 * @param projectId     the ID of the project
	 * @param appSettingsVO the application settings VO object
	 * @param state         which mappings to show ("Passive", "All" or other)
	 * @param isActiveUser  flag passed on when loading the mappings
	 * @param isAdmin       true if all subjects are shown, false if only subjects
	 *                      with a positive count suffix are shown
	 * @return the XML representation of the mapping tree as a string
	 */
	public final String buildMappingTreeXml(final String projectId, final ApplicationSettingsVO appSettingsVO,
			final String state, final boolean isActiveUser, final boolean isAdmin) {
		StringBuilder sbBuffer = new StringBuilder();
		try {

			// LinkedHashMap keeps the order in which the service returned items, and that order
			// becomes the order of nodes in the tree.
			Map<String, List<String>> mapSubjectChilds = new LinkedHashMap<>();
			Map<String, List<SubjectVo>> mapparentchiledids = new LinkedHashMap<>();
			Map<String, List<MappingVo>> mapprojectwisemappings = new LinkedHashMap<>();
			Map<String, List<MappingVo>> mapAllsubjectMappings = new LinkedHashMap<>();

			new MappingService();
			ProjectService projectService = new ProjectService();
			final ProjectDetailsVo projedtailsVO = projectService.getProjectDetails(projectId).getProjectDetailsVO();

			final List<SubjectVo> lisparentsublist = MappingService.getSubjectsForMappingTree(projectId, isAdmin);
			final List<MappingVo> listprojectwisemappings = MappingService.getMappingsForMappingTree(projectId, appSettingsVO,
					isActiveUser, isAdmin);

			// SubjectChilds and Subjectdetails
			Map<String, SubjectVo> subjectsOriginalMap = new LinkedHashMap<>(lisparentsublist.size());
			for (SubjectVo subObj : lisparentsublist) {
				subjectsOriginalMap.put(subObj.getSubId(), subObj);
				// This scans the whole list once per subject, so building the child index takes
				// time quadratic in the subject count. Only subjects with at least one child get
				// an entry.
				List<String> tempSubjectList = getChildSubjectIds(subObj.getSubId(), lisparentsublist);
				if (!tempSubjectList.isEmpty()) {
					mapSubjectChilds.put(subObj.getSubId(), tempSubjectList);
				}

				// A parent id of "-1" marks a top-level subject. Only these are grouped by
				// project; deeper subjects are reached through mapSubjectChilds.
				if ("-1".equals(subObj.getParentSubId())) {
					if (mapparentchiledids.containsKey(subObj.getProjId())) {
						List<SubjectVo> list = mapparentchiledids.get(subObj.getProjId());
						list.add(subObj);
						mapparentchiledids.put(subObj.getProjId(), list);
					} else {
						final List<SubjectVo> parentsublsit = new ArrayList<>();
						parentsublsit.add(subObj);
						mapparentchiledids.put(subObj.getProjId(), parentsublsit);
					}

				}
			}

			// Project Mappings
			for (MappingVo mapObj : listprojectwisemappings) {
				// Mappings with subject id "-1" belong to the project itself. All other mappings
				// are grouped under their subject id.
				if ("-1".equals(mapObj.getSubjId())) {
					if (mapprojectwisemappings.containsKey(mapObj.getProjId())) {
						List<MappingVo> mappinglist = mapprojectwisemappings.get(mapObj.getProjId());
						mappinglist.add(mapObj);
						mapprojectwisemappings.put(mapObj.getProjId(), mappinglist);
					} else {
						List<MappingVo> projectwisemappings = new ArrayList<>();
						projectwisemappings.add(mapObj);
						mapprojectwisemappings.put(mapObj.getProjId(), projectwisemappings);
					}
				} else {
					if (mapAllsubjectMappings.containsKey(mapObj.getSubjId())) {
						List<MappingVo> subjectlist = mapAllsubjectMappings.get(mapObj.getSubjId());
						subjectlist.add(mapObj);
						mapAllsubjectMappings.put(mapObj.getSubjId(), subjectlist);
					} else {
						List<MappingVo> projectwisemappings = new ArrayList<>();
						projectwisemappings.add(mapObj);
						mapAllsubjectMappings.put(mapObj.getSubjId(), projectwisemappings);
					}
				}
			}

			// Root id "Project:<projId>:-1:-1". The two "-1" values are the unused subject and map
			// fields.
			sbBuffer.append("\n<tree id=\"Project:" + projedtailsVO.getProjId() + ":-1:-1\">");
			// Only this project's entries are read. If there are none, these are null and the
			// builders emit an empty Mappings folder and no subjects.
			final List<MappingVo> mappingList = mapprojectwisemappings.get(projedtailsVO.getProjId());
			final List<SubjectVo> lisparentsubList = mapparentchiledids.get(projedtailsVO.getProjId());

			sbBuffer.append(buildMappingNodes(mappingList, projedtailsVO.getProjId(), "-1", state));
			sbBuffer.append(buildSubjectNodes(lisparentsubList, subjectsOriginalMap, mapAllsubjectMappings,
					mapSubjectChilds, state, isAdmin));

			sbBuffer.append("\n</tree>");
		} catch (final Exception exception) {
			logger.error("Exception Occured in method loadMMMappingConfigTreeXML : {}", exception.getMessage());
		}
		return sbBuffer.toString();
	}

	/**
	 * Method to create subject nodes for Mapping Tree
	 * 
	 * @param parentsublist        the top-level subjects
	 * @param subjectsMap          the subjects map
	 * @param mapAllsubjectMapsMap the mappings per subject
	 * @param mapSubjectChilds     the subject child map
	 * @param global               filter the result
	 * @param isAdmin              check the user is admin
	 * @return subject the subject node
	 */
	private String buildSubjectNodes(final List<SubjectVo> parentsublist, final Map<String, SubjectVo> subjectsMap,
			final Map<String, List<MappingVo>> mapAllsubjectMapsMap, final Map<String, List<String>> mapSubjectChilds,
			final String global, final boolean isAdmin) {
		final String paramDelimiter = "'";
		final String elementLockImgSrc = "";
		StringBuilder sbBuffer = new StringBuilder();
		// A null or empty list yields an empty string, so a project without top-level subjects has
		// only its Mappings folder.
		if (null != parentsublist && parentsublist.size() > 0) {
			for (SubjectVo subVO : parentsublist) {
				SubjectVo subject = subVO;
				if (null != subject) {
					int specCount = 0;
					if (!isAdmin) {
						final String[] strArrdata = subject.getSubName().split("\\p{Punct}");
						// Non-admin visibility rule: the name is split on any punctuation
						// character and the last piece is read as a count. "Sales-3" gives
						// ["Sales", "3"], so the count is 3 and the subject is shown; "Sales" has
						// one piece, so the count is 0 and it is hidden. When there are two or
						// more pieces, the last must be digits, otherwise parseInt throws and the
						// rest of the tree is not built.
						specCount = strArrdata.length > 1 ? Integer.parseInt(strArrdata[strArrdata.length - 1]) : 0;
					}
					if (specCount > 0 || isAdmin) {
						List<MappingVo> listmapping = mapAllsubjectMapsMap.get(subject.getSubId());
						sbBuffer.append("\n<item id=" + paramDelimiter + "Subject:" + subject.getProjId() + ':'
								+ subject.getSubId() + ":-1" + paramDelimiter + " call=" + paramDelimiter + "1"
								+ paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter + ' '
								+ elementLockImgSrc + " im0=" + paramDelimiter
								+ "newSubject.png" + paramDelimiter + " im1=" + paramDelimiter
								+ "newSubject.png" + paramDelimiter + " im2=" + paramDelimiter + "newSubject.png"
								+ paramDelimiter + " tooltip=\"" + escapeXml(subject.getSubName()) + "\">");
						sbBuffer.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
						sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter
								+ ">SUBJECT</userdata>");
						// Top-level subjects always report "-1" as their parent. Child subjects
						// report their real parent id.
						sbBuffer.append("\n<userdata name=" + paramDelimiter + "PARENTSUBJECTID" + paramDelimiter
								+ ">-1</userdata>");
						sbBuffer.append(buildMappingNodes(listmapping, subject.getProjId(), subject.getSubId(), global));

						// Recursion ends at subjects with no entry in mapSubjectChilds. A cycle in
						// the parent ids would recurse until the stack overflows.
						sbBuffer.append(buildChildSubjectNodes(subject.getSubId(), subjectsMap, mapAllsubjectMapsMap,
								mapSubjectChilds, global, isAdmin));
						sbBuffer.append("\n</item>");
					}

				}
			}
		}
		return sbBuffer.toString();
	}

	/**
	 * Method to create child subject nodes for Mapping Tree.
	 * 
	 * @param parentsubid          the parent subject id
	 * @param subjectsMap          the subjects map
	 * @param mapAllsubjectMapsMap the mappings per subject
	 * @param mapSubjectChilds     the subject child map
	 * @param global               check the global action
	 * @param isAdmin              check the user is admin
	 * @return subject the subject node
	 */
	private String buildChildSubjectNodes(final String parentsubid, final Map<String, SubjectVo> subjectsMap,
			final Map<String, List<MappingVo>> mapAllsubjectMapsMap, final Map<String, List<String>> mapSubjectChilds,
			final String global, final boolean isAdmin) {
		final String paramDelimiter = "'";
		final String elementLockImgSrc = "";
		StringBuilder sbBuffer = new StringBuilder();

		if (null != parentsubid) {
			// A subject without children has no entry in the map, so null here means a leaf.
			final List<String> subjectid = mapSubjectChilds.get(parentsubid);
			if (null != subjectid && subjectid.size() > 0) {
				for (String subid : subjectid) {
					SubjectVo subject = subjectsMap.get(subid);
					if (null != subject) {
						// Admins see every child subject. The separate non-admin block below emits
						// the same markup, so a change to the item format must be made in both
						// blocks.
						if (isAdmin) {
							List<MappingVo> listmapping = mapAllsubjectMapsMap.get(subject.getSubId());

							sbBuffer.append("\n<item id=" + paramDelimiter + "Subject:" + subject.getProjId()
									+ ':' + subject.getSubId() + ":-1" + paramDelimiter + " call=" + paramDelimiter
									+ "1" + paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter + ' '
									+ elementLockImgSrc + " im0=" + paramDelimiter
									+ "newSubject.png" + paramDelimiter + " im1=" + paramDelimiter + "newSubject.png"
									+ paramDelimiter + " im2=" + paramDelimiter + "newSubject.png" + paramDelimiter
									+ " tooltip=\"" + escapeXml(subject.getSubName()) + "\">");
							sbBuffer.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
							sbBuffer.append(
									"\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter + ">SUBJECT</userdata>");
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "PARENTSUBJECTID"
									+ paramDelimiter + ">" + parentsubid + "</userdata>");
							sbBuffer.append(buildMappingNodes(listmapping, subject.getProjId(), subject.getSubId(), global));
							sbBuffer.append(buildChildSubjectNodes(subject.getSubId(), subjectsMap, mapAllsubjectMapsMap,
									mapSubjectChilds, global, isAdmin));
							sbBuffer.append("\n</item>");
						}
						if (!isAdmin) {
							// Same count rule as for top-level subjects. A hidden child is never
							// recursed into, so its whole subtree is hidden even where deeper
							// subjects have a positive count.
							final String[] strArrdata = subject.getSubName().split("\\p{Punct}");
							final int specCount = strArrdata.length > 1
									? Integer.parseInt(strArrdata[strArrdata.length - 1])
									: 0;
							if (specCount > 0) {
								List<MappingVo> listmapping = mapAllsubjectMapsMap.get(subject.getSubId());

								sbBuffer.append("\n<item id=" + paramDelimiter + "Subject:" + subject.getProjId()
										+ ':' + subject.getSubId() + ":-1" + paramDelimiter + " call=" + paramDelimiter + "1"
										+ paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter + ' '
										+ elementLockImgSrc + " im0=" + paramDelimiter + "newSubject.png"
										+ paramDelimiter + " im1=" + paramDelimiter + "newSubject.png" + paramDelimiter
										+ " im2=" + paramDelimiter + "newSubject.png" + paramDelimiter + " tooltip=\""
										+ escapeXml(subject.getSubName()) + "\">");
								sbBuffer.append("\n<itemtext>" + escapeXml(subject.getSubName()) + "</itemtext>");
								sbBuffer.append(
										"\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter + ">SUBJECT</userdata>");
								sbBuffer.append("\n<userdata name=" + paramDelimiter + "PARENTSUBJECTID"
										+ paramDelimiter + ">" + parentsubid + "</userdata>");
								sbBuffer.append(buildMappingNodes(listmapping, subject.getProjId(), subject.getSubId(), global));
								sbBuffer.append(buildChildSubjectNodes(subject.getSubId(), subjectsMap, mapAllsubjectMapsMap,
										mapSubjectChilds, global, isAdmin));
								sbBuffer.append("\n</item>");

							}
						}
					}
				}
			}
		}
		return sbBuffer.toString();
	}

	/**
	 * The mappings creates mapping node for Mapping Tree
	 * 
	 * @param mappings       the mapping list
	 * @param parsubid       the project id
	 * @param currentSubject the current subject
	 * @param global         check the global action
	 * @return maaping the mapping node
	 */
	private String buildMappingNodes(final List<MappingVo> mappings, final String parsubid,
			final String currentSubject, final String global) {

		final String paramDelimiter = "'";
		final String elementLockImgSrc = "";
		StringBuilder sbBuffer = new StringBuilder();

		// A subject id of "-1" (or null) means project level, so the id then uses "-1" for the
		// subject. For example, "Mappings:P1:-1:-1" is the project's folder and
		// "Mappings:P1:S4:-1" is a subject's folder.
		if (null != currentSubject && !"-1".equals(currentSubject)) {
			sbBuffer.append("\n<item id=" + paramDelimiter + "Mappings:" + parsubid + ':' + currentSubject + ":-1"
					+ paramDelimiter + " call=" + paramDelimiter + "1" + paramDelimiter + " child=" + paramDelimiter
					+ "0" + paramDelimiter + ' ' + elementLockImgSrc + " im0=" + paramDelimiter
					+ "mappings.png" + paramDelimiter + " im1=" + paramDelimiter + "mappings.png" + paramDelimiter
					+ " im2=" + paramDelimiter + "mappings.png" + paramDelimiter + "  tooltip=\"Mappings\" >");
			sbBuffer.append("\n<itemtext>Mappings</itemtext>");
			sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter
					+ ">SUBJECTMAPPING</userdata>");

			sbBuffer.append(
					"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">SUBJECTMAPPING</userdata>");

		} else {
			sbBuffer.append("\n<item id=" + paramDelimiter + "Mappings:" + parsubid + ":-1:-1" + paramDelimiter
					+ " call=" + paramDelimiter + "1" + paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter
					+ ' ' + elementLockImgSrc + " im0=" + paramDelimiter + "mappings.png"
					+ paramDelimiter + " im1=" + paramDelimiter + "mappings.png" + paramDelimiter + " im2=" + paramDelimiter
					+ "mappings.png" + paramDelimiter + " tooltip=\"Mappings\">");
			sbBuffer.append("\n<itemtext>Mappings</itemtext>");
			sbBuffer
					.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter + ">PROJECTMAPPING</userdata>");
			sbBuffer.append(
					"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">PROJECTMAPPING</userdata>");
		}

		String tellElement = null;
		String toolTip = null;
		if (null != mappings && mappings.size() > 0) {
			for (MappingVo mapping : mappings) {
				if (null != mapping) {
					tellElement = "mapping.png";
					// Published mappings ("Y" in any case) get a different icon; all others use
					// the default mapping icon.
					final boolean isPublish = "Y".equalsIgnoreCase(mapping.getPublishStatus());
					if (isPublish) {
						tellElement = "Publish2.png";
					}
					// The state value selects the layout. "Passive" emits no active map items and
					// puts the archive folders straight under the Mappings folder. "All" nests
					// each archive folder inside its active map item. Any other value emits active
					// map items only.
					if (!"Passive".equalsIgnoreCase(global)) {
						toolTip = escapeXml(mapping.getMapNameWithVersion());

						// Item ids follow "Kind:projectId:subjectId:mapId". Subject-level ids keep
						// their real subject id, and project-level maps carry "-1" there.
						sbBuffer.append("\n<item id=" + paramDelimiter + "ActiveMap:" + mapping.getProjId() + ':'
								+ mapping.getSubjId() + ':' + mapping.getMapId() + paramDelimiter + " call="
								+ paramDelimiter + "1" + paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter
								+ ' ' + elementLockImgSrc + " im0=" + paramDelimiter + tellElement + paramDelimiter + " im1="
								+ paramDelimiter + tellElement + paramDelimiter + " im2=" + paramDelimiter + tellElement
								+ '\'' + " tooltip=\"" + toolTip + "\">");
						sbBuffer.append("\n<itemtext>" + escapeXml(mapping.getMapNameWithVersion()) + "</itemtext>");
						sbBuffer.append(
								"\n<userdata name=" + paramDelimiter + "name" + paramDelimiter + '>' + escapeXml(mapping.getMappingName())
										+ "</userdata>");
						sbBuffer.append("\n<userdata name=" + paramDelimiter + "projname" + paramDelimiter + '>'
								+ escapeXml(mapping.getProjName()) + "</userdata>");
						sbBuffer.append("\n<userdata name=" + paramDelimiter + "version" + paramDelimiter + '>'
								+ escapeXml(mapping.getMappingVersion()) + "</userdata>");
						sbBuffer.append(
								"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">ACTIVEMAPPING</userdata>");

						// A subject id of "-1" marks a project-level map. In that case MAPINFO has
						// four fields; subject maps add the subject id as a fifth.
						if ("-1".equals(mapping.getSubjId())) {
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter
									+ ">PROJECTMAP</userdata>");
							sbBuffer.append(
									"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">PROJECTMAP</userdata>");
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPINFO" + paramDelimiter + '>'
									+ mapping.getProjId() + ':' + mapping.getMapId() + ':' + escapeXml(mapping.getMappingName())
									+ ':' + escapeXml(mapping.getMappingVersion()) + "</userdata>");
						} else {
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter
									+ ">SUBJECTMAP</userdata>");
							sbBuffer
									.append("\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">SUBJECTMAP</userdata>");
							sbBuffer.append("\n<userdata name=" + paramDelimiter + "MAPINFO" + paramDelimiter + '>'
									+ mapping.getProjId() + ':' + mapping.getMapId() + ':' + escapeXml(mapping.getMappingName())
									+ ':' + escapeXml(mapping.getMappingVersion()) + ':' + mapping.getSubjId() + "</userdata>");
						}

						// The archive folder is appended before the closing tag below, so it
						// becomes a child of this map's item.
						if (null != mapping.getMapList() && "All".equalsIgnoreCase(global)) {
							sbBuffer.append(buildArchiveNodes(mapping.getMapList(), mapping.getProjId(),
									mapping.getSubjId(), mapping.getMapId()));
						}
						sbBuffer.append("\n</item>");
					} else if (null != mapping.getMapList() && "Passive".equalsIgnoreCase(global)) {
						sbBuffer.append(buildArchiveNodes(mapping.getMapList(), mapping.getProjId(), mapping.getSubjId(),
								mapping.getMapId()));
					}
				}
			}
		}
		// Closes the Mappings folder opened above. The folder is written even when the mapping
		// list is null or empty, so every project and shown subject always has one.
		sbBuffer.append("\n</item>");
		return sbBuffer.toString();
	}

	/**
	 * The passive mappings method to represent in node
	 * 
	 * @param mappings         the list of archived mappings
	 * @param parsublseSub     the project id
	 * @param currentSublseSub the subject id
	 * @param parsepasmap      the parent mapping id
	 * @return the archive node with its passive mapping nodes
	 */
	private static String buildArchiveNodes(final List<MappingVo> mappings, final String parsublseSub,
			final String currentSublseSub, final String parsepasmap) {
		final String paramDelimiter = "'";
		String lockImgSrc = "";
		final String elementLockImgSrc = "";

		StringBuilder sbBuffer = new StringBuilder();
		String tellElement;
		// The archive folder id reuses the parent active map's id as its last field, so it is
		// unique per active map.
		sbBuffer.append("\n<item id=" + paramDelimiter + "Archive:" + parsublseSub + ':' + currentSublseSub + ':'
				+ parsepasmap + paramDelimiter + " call=" + paramDelimiter + "1" + paramDelimiter + " child="
				+ paramDelimiter + "0" + paramDelimiter + ' ' + lockImgSrc + " im0=" + paramDelimiter + "archives.png"
				+ paramDelimiter + " im1=" + paramDelimiter + "archives.png" + paramDelimiter + " im2=" + paramDelimiter
				+ "archives.png" + paramDelimiter + " tooltip=\"Mappings\">");
		sbBuffer.append("\n<itemtext>Archive</itemtext>");
		sbBuffer.append(
				"\n<userdata name=" + paramDelimiter + "MAPTREE" + paramDelimiter + ">PASSIVEMAPPING</userdata>");
		sbBuffer.append(
				"\n<userdata name=" + paramDelimiter + "TYPE" + paramDelimiter + ">PASSIVEMAPPING</userdata>");
		boolean isPublish;
		// Every archived mapping gets a leaf item. The icon changes only with the publish flag,
		// "Y" in any case.
		for (MappingVo mapping : mappings) {
			tellElement = "mapping.png";
			isPublish = "Y".equalsIgnoreCase(mapping.getPublishStatus());
			if (isPublish) {
				tellElement = "Publish2.png";
			}
			sbBuffer.append("\n<item id=" + paramDelimiter + "PassiveMap:" + mapping.getProjId() + ':'
					+ mapping.getSubjId() + ':' + mapping.getMapId() + paramDelimiter + " call=" + paramDelimiter
					+ "1" + paramDelimiter + " child=" + paramDelimiter + "0" + paramDelimiter + ' ' + elementLockImgSrc
					+ elementLockImgSrc + " im0=" + paramDelimiter + tellElement + paramDelimiter + " im1="
					+ paramDelimiter + tellElement + paramDelimiter + " im2=" + paramDelimiter + tellElement + '\''
					+ " tooltip=\"" + escapeXml(mapping.getMapNameWithVersion()) + "\">");
			sbBuffer.append("\n<itemtext>" + escapeXml(mapping.getMapNameWithVersion()) + "</itemtext>");
			sbBuffer.append(
					"\n<userdata name=" + paramDelimiter + "name" + paramDelimiter + '>' + escapeXml(mapping.getMappingName())
							+ "</userdata>");
			sbBuffer.append("\n<userdata name=" + paramDelimiter + "projname" + paramDelimiter + '>'
					+ escapeXml(mapping.getProjName()) + "</userdata>");
			sbBuffer.append("\n<userdata name=" + paramDelimiter + "version" + paramDelimiter + '>'
					+ escapeXml(mapping.getMappingVersion()) + "</userdata>");
			sbBuffer.append("\n</item>");
		}

		sbBuffer.append("\n</item>");
		return sbBuffer.toString();
	}

	/**
	 * Collects the ids of the subjects whose parent is the given subject.
	 * 
	 * @param subid   the parent subject id
	 * @param subList the subject list
	 * @return listChilds the ids of the child subjects
	 */
	private static List<String> getChildSubjectIds(final String subid, final List<SubjectVo> subList) {
		final List<String> listChilds = new ArrayList<>();
		try {
			for (SubjectVo subjectvo : subList) {
				// Matching ignores case. A subject with a null parent id throws here; the loop
				// then stops and only the children found so far are returned.
				if (subjectvo.getParentSubId().equalsIgnoreCase(subid)) {
					listChilds.add(subjectvo.getSubId());
				}
			}
		} catch (Exception exception) {
			logger.error("Error occured in getChildsForLangKey getChildsForSubject - {}", exception.getMessage());
		}
		return listChilds;
	}

	/**
	 * Encodes a value for use as XML text or attribute content.
	 * 
	 * @param value the value to encode
	 * @return the encoded text
	 */
	private static String escapeXml(final Object value) {
		final String text = String.valueOf(value);
		final StringBuilder sbEscaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			// Each of the five XML special characters is replaced, so the text can sit in element
			// content, in the double-quoted tooltip attribute or in a single-quoted attribute
			// without ending it early. A null value becomes the text "null" through
			// String.valueOf.
			final char c = text.charAt(i);
			switch (c) {
			case '&':
				sbEscaped.append("&amp;");
				break;
			case '<':
				sbEscaped.append("&lt;");
				break;
			case '>':
				sbEscaped.append("&gt;");
				break;
			case '"':
				sbEscaped.append("&quot;");
				break;
			case '\'':
				sbEscaped.append("&apos;");
				break;
			default:
				sbEscaped.append(c);
			}
		}
		return sbEscaped.toString();
	}

	/**
	 * Builds a workbook with one sheet per known section name.
	 * 
	 * @param globalSearchTypeVOs the section rows keyed by sheet name
	 * @param isUserdefined       passed on to the user defined details sheet
	 * @return the workbook, or null if it could not be created
	 */
	public final Workbook getGlobalSearchDataWorkbook(final Map<String, List<Map<String, Object>>> globalSearchTypeVOs,
			final boolean isUserdefined) {
		Workbook wbWorkbook = null;
		try {
			wbWorkbook = new XSSFWorkbook();
			Font fontBold = wbWorkbook.createFont();
			fontBold.setBold(true);

			// Only these five section names, compared ignoring case, produce sheets; other keys
			// are skipped. Two keys that differ only in case would ask for the same sheet name
			// twice, which Apache POI rejects. The exception is caught, and the workbook is
			// returned with the sheets made so far.
			for (Map.Entry<String, List<Map<String, Object>>> entry : globalSearchTypeVOs.entrySet()) {
				if ("Specification Details".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetSpecification = wbWorkbook.createSheet(entry.getKey());
					fillSpecificationDetailsSheet(sheetSpecification, entry.getValue());

				}
				if ("User Defined Details".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetUserDefined = wbWorkbook.createSheet(entry.getKey());
					fillSheetData(sheetUserDefined, entry.getValue(), isUserdefined);
				}
				if ("Mapping Specification".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetMapSpecDetails = wbWorkbook.createSheet(entry.getKey());
					fillSpecificationSheet(sheetMapSpecDetails, entry.getValue());
				}
				if ("Map Spec Docs".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetMapSpecDocDetails = wbWorkbook.createSheet(entry.getKey());
					fillDocumentSheet(sheetMapSpecDocDetails, entry.getValue());
				}
				if ("Extended Properties".equalsIgnoreCase(entry.getKey())) {
					Sheet sheetMapExtProps = wbWorkbook.createSheet(entry.getKey());
					fillExtendedPropertiesSheet(sheetMapExtProps, entry.getValue());
				}

			}
		} catch (Exception e) {
			logger.error("Exception occured in getGlobalSearchDataWorkbook ", e);
		}
		// Null is returned only when the workbook itself could not be created; failures after that
		// still return a partly filled workbook.
		return wbWorkbook;
	}

	/**
	 * Writes one block of label and value rows per mapping found in the section rows.
	 */
	private static void fillSpecificationDetailsSheet(final Sheet wsSheet, final List<Map<String, Object>> sectionDetails) {
		// Font for row cells in sheet
		CellStyle csSheetName = null;
		Font fntRowHeader = wsSheet.getWorkbook().createFont();
		fntRowHeader.setBold(true);
		csSheetName = wsSheet.getWorkbook().createCellStyle();
		csSheetName.setWrapText(false);
		csSheetName.setFont(fntRowHeader);

		CellStyle csDataCellStyle = wsSheet.getWorkbook().createCellStyle();
		csDataCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		csDataCellStyle.setWrapText(false);

		Map<String, Object> mpUserDefined = null;
		MappingVo mapObj = null;
		try {
			for (Map<String, Object> sectionValues : sectionDetails) {
				for (Map.Entry<String, Object> map : sectionValues.entrySet()) {
					// Every value in a section row must be a MappingVo, otherwise the cast throws
					// and the remaining rows are skipped.
					mapObj = (MappingVo) map.getValue();
					// A fresh LinkedHashMap per mapping keeps the label order as written below, so
					// each mapping yields its fields in a fixed sequence.
					mpUserDefined = new LinkedHashMap<>();
					// Labels are always looked up in the English bundle, whatever the user's
					// language, while text values are reduced from HTML to plain text.
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecficname"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getMappingName()));
					mpUserDefined.put("Map Id", mapObj.getMapId());
					mpUserDefined.put("Version", mapObj.getMappingVersion());
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecverlab"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getVersionLabel()));
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecdesc"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getMappingDesc()));
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecsqlqry"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getSourceExtractQuery()));
					mpUserDefined.put(
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecsqlquerydesc"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getSourceQueryDesc()));
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.tm.tgtudstrtgy"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getTargetUpdateStrategyNotes()));
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeccreateby"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getCreatedBy()));
					// Date values are passed through as they are, without HTML stripping.
					mpUserDefined.put(
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspeccreatedttime"),
							mapObj.getCreateDateTime());
					mpUserDefined.put(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecmodifyby"),
							ApplicationUtil.getPlainTextFromHTML(mapObj.getLastUpdatedBy()));
					mpUserDefined.put(
							LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.stb.mapspecmodifydttime"),
							mapObj.getLastUpdateDateTime());
					// Style index 0 and the data cell style are applied to every field row of this
					// sheet.
					createRowsCellsForUserDefinedTabs((short) 0, wsSheet, mpUserDefined,
							csDataCellStyle);
				}

			}
			// Apache POI widths are in 1/256 of a character: 5500 is about 21 characters for the
			// label column, and 20500 is about 80 for the values.
			wsSheet.setColumnWidth(0, 5500);
			wsSheet.setColumnWidth(1, 20500);

		} catch (Exception e) {
			logger.error("Exception occured in method:fillSheetData ", e);
		}
	}


	/**
	 * This method will be used for fill the sheet row data.
	 *
	 * @param sheet
	 *            the sheet
	 * @param mappingVoList
	 *            the mapping vo list
	 * @param longDescription
	 *            whether the additional user defined fields are written too
	 */
	private static void fillSheetData(Sheet sheet, List<Map<String, Object>> mappingVoList, boolean longDescription) {
		// Raw types are used for the entries and maps, so a value that is not a MappingVo fails at
		// runtime with a ClassCastException rather than at compile time.
		Map.Entry entry;
		Map.Entry<String, MappingVo> entry1;
		Map userDefinedMap1;
		Map userDefinedMap2;
		short firstColumnTab5;

		// The font and both styles are created once per call and shared by every row, so the
		// workbook gains only one font and two styles however many rows are written.
		Font font = sheet.getWorkbook().createFont();
		font.setBold(true);
		// headerRowStyle is built but not passed to createRowsCellsForUserDefinedTabs here.
		CellStyle headerRowStyle = sheet.getWorkbook().createCellStyle();
		headerRowStyle.setWrapText(false);
		headerRowStyle.setFont(font);
		CellStyle firstColumnStyle = sheet.getWorkbook().createCellStyle();
		firstColumnStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		firstColumnStyle.setWrapText(false);
		try {

			// Offset where the second user-defined block begins: it must equal the number of
			// entries put into userDefinedMap1, or the two blocks will overlap or leave a gap.
			firstColumnTab5 = 4;
			if (longDescription) {
				// With long descriptions, the first map holds 4 notes plus 20 additional fields,
				// 24 entries in all, so the second block starts at offset 24 instead of 4.
				firstColumnTab5 = 24;
			}

			// Every MappingVo in every map writes both blocks, one after the other; an empty list
			// writes no rows but still sets the column widths.
			for (Iterator mapsIterator = mappingVoList.iterator(); mapsIterator.hasNext();) {

				Map mappingVoMap;
				Iterator entries;

				// Each element of mappingVoList is a map whose entry values are cast to MappingVo;
				// the keys are never read, so only the values decide what is written.
				for (mappingVoMap = (Map) mapsIterator.next(), entries = mappingVoMap.entrySet().iterator(); entries
						.hasNext();) {
					entry = (Map.Entry) entries.next();
					entry1 = entry;
					MappingVo mappingVo = entry1.getValue();
					// A LinkedHashMap keeps insertion order, so labels are written in the order
					// they are put: notes 1 to 4, then additional fields 1 to 20.
					userDefinedMap1 = new LinkedHashMap(32);
					// Labels are always looked up in English_en_US, whatever the user's language.
					// Two labels that resolve to the same text share one map key, so the later
					// value replaces the earlier one and the map has fewer entries than
					// firstColumnTab5 assumes.
					userDefinedMap1.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined1"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes1()));
					userDefinedMap1.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined2"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes2()));
					userDefinedMap1.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined3"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes3()));
					userDefinedMap1.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined4"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes4()));
					// Additional fields 1 to 20 are only exported for the long description;
					// without it, this map holds just the four notes.
					if (longDescription) {
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined1"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField1()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined2"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField2()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined3"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField3()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined4"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField4()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined5"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField5()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined6"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField6()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined7"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField7()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined8"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField8()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined9"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField9()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined10"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField10()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined11"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField11()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined12"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField12()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined13"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField13()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined14"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField14()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined15"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField15()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined16"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField16()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined17"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField17()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined18"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField18()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined19"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField19()));
						userDefinedMap1.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab4mapspecadditionaluserdefined20"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField20()));

					}
					// The second block always starts with notes 5 and, for the long description,
					// adds fields 21 to 40 under the tab5 labels numbered 1 to 20.
					userDefinedMap2 = new LinkedHashMap(22);
					userDefinedMap2.put(
							LanguageUtil.getLangProperty("English_en_US",
									"com.ads.mm.stb.mapspecuserdefined5"),
							ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedNotes5()));
					// Field numbering here is shifted by 20: the tab5 label n carries
					// getUserDefinedField(20 + n), for example label 3 carries field 23.
					if (longDescription) {
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined1"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField21()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined2"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField22()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined3"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField23()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined4"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField24()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined5"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField25()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined6"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField26()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined7"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField27()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined8"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField28()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined9"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField29()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined10"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField30()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined11"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField31()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined12"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField32()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined13"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField33()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined14"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField34()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined15"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField35()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined16"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField36()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined17"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField37()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined18"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField38()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined19"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField39()));
						userDefinedMap2.put(
								LanguageUtil.getLangProperty("English_en_US",
										"com.ads.mm.stb.tab5mapspecadditionaluserdefined20"),
								ApplicationUtil.getPlainTextFromHTML(mappingVo.getUserDefinedField40()));
					}
					// Method to create data for user defined tab4
					createRowsCellsForUserDefinedTabs((short) 0, sheet, userDefinedMap1, firstColumnStyle);

					// Method to create data for user defined tab5
					createRowsCellsForUserDefinedTabs(firstColumnTab5, sheet, userDefinedMap2, firstColumnStyle);
				}
			}
			// sheet doc column width
			sheet.setColumnWidth(0, 5500);

			// sheet doc column width
			sheet.setColumnWidth(1, 20500);

		}

		catch (Exception exception) {
			// Any failure, including a ClassCastException or a null element in the list, is logged
			// and swallowed; rows written before the failure stay in the sheet, and the column
			// widths are not set.
			logger.error("Exception occured in method:fillSheetData ", exception);
		}

	}


    public static final Logger LOGGER = LogManager.getLogger(MappingHelper.class.getName());

    private static final String[] MAPPING_DETAIL_COLUMNS = {"PROJECT_NAME", "SUBJECT_HIERARCHY", "MAP_NAME", "LOCK_STATUS", "LOCKED_BY", "LOCKED_DATE", "WORKFLOW_STATUS", "MAPPING_STATE", "MAPPING_DESCRIPTION"};

    /**
     * Writes one sheet row per mapping, starting at row 2 under a group title row and a column
     * header row. Every specification of a mapping is stacked into the same cell, one per line, so
     * the k-th line of each column belongs to the same specification. Each entry of list must hold
     * a "SPECIFICATIONSLIST"; a missing list throws, and the catch ends the loop with the rows
     * written so far.
     */
    private void fillSpecificationSheet(Sheet sheet, List<Map<String, Object>> list) {

        Font font = sheet.getWorkbook().createFont();
        sheet.setDefaultColumnWidth(30);
        //Merge Cells for source,Target & transformation
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 4));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 5, 6));
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 7, 11));
        font.setBold(true);

        CellStyle headerStyle;
        (headerStyle = sheet.getWorkbook().createCellStyle()).setWrapText(false);
        headerStyle.setFont(font);

        CellStyle titleStyle;
        (titleStyle = sheet.getWorkbook().createCellStyle()).setWrapText(false);
        titleStyle.setFont(font);
        titleStyle.setAlignment(HorizontalAlignment.CENTER);

        CellStyle wrapStyle;
        (wrapStyle = sheet.getWorkbook().createCellStyle()).setVerticalAlignment(VerticalAlignment.CENTER);
        wrapStyle.setWrapText(true);

        Row row;
        (row = sheet.createRow(0)).createCell(0).setCellType(CellType.STRING);
        Cell headerCell;
        (headerCell = row.getCell(0)).setCellStyle(titleStyle);
        headerCell.setCellValue("Target Details");
        row.createCell(5).setCellType(CellType.STRING);
        (headerCell = row.getCell(5)).setCellStyle(titleStyle);
        headerCell.setCellValue("Transformations");
        row.createCell(7).setCellType(CellType.STRING);
        (headerCell = row.getCell(7)).setCellStyle(titleStyle);

        headerCell.setCellValue("Source Details");

        String[] headers;
        Integer headerColumn = 0;
        Row headerRow = sheet.createRow(1);
        // This order fixes the visible headers and has to stay aligned with the columnKeys order
        // below. The "T" and "S" prefixes there tell the repeated target and source names
        // apart.
        for (String header : headers = "System,Environment,Table,Column,Data Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,System,Environment,Table,Column,Data Type(L/P/S)".split(",")) {
            headerRow.createCell(headerColumn).setCellType(CellType.STRING);
            (headerCell = headerRow.getCell(headerColumn)).setCellStyle(headerStyle);
            headerCell.setCellValue(header);
            headerColumn++;
        }

        // Column keys mapped to their position in the sheet
        String[] columnKeys;
        Integer columnIndex = 0;
        // Keys are the header labels prefixed with T or S so that "System", "Table" and the rest
        // can be told apart. Each key maps to its position, for example "SSystem" maps to 7. A
        // renamed key makes the lookup below return null, and unboxing that null throws.
        Map<String, Integer> columnIndexes = new HashMap<>((columnKeys = "TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)".split(",")).length);
        for (String key : columnKeys) {
            columnIndexes.put(key, columnIndex);
            columnIndex++;
        }

        // Errors are logged, not thrown. The header rows stay in place and no further data rows
        // are written.
        try {
            int rowNumber = 2;
            for (Map<String, Object> map : list) {
                StringBuilder targetSystemText = new StringBuilder();
                List<String> targetDataTypes = new ArrayList<>();
                List<String> sourceDataTypes = new ArrayList<>();
                Row dataRow = sheet.createRow(rowNumber++);
                List<Map<String, Object>> specifications = (List<Map<String, Object>>) map.get("SPECIFICATIONSLIST");
                List<String> targetSystems = new ArrayList<>(specifications.size());
                List<String> targetEnvironments = new ArrayList<>(specifications.size());
                List<String> targetTables = new ArrayList<>(specifications.size());
                List<String> targetColumns = new ArrayList<>(specifications.size());
                List<String> sourceSystems = new ArrayList<>(specifications.size());
                List<String> sourceEnvironments = new ArrayList<>(specifications.size());
                List<String> sourceTables = new ArrayList<>(specifications.size());
                List<String> sourceColumns = new ArrayList<>(specifications.size());
                for (Map<String, Object> specification : specifications) {
                    targetSystems.add((String) specification.get("TGTSYSNAME"));
                    targetEnvironments.add((String) specification.get("TGTENVNAME"));
                    targetTables.add(ApplicationUtil.escapeHtmlChars((String) specification.get("TGTTABNAME")));
                    targetColumns.add(ApplicationUtil.escapeHtmlChars((String) specification.get("TGTCOLNAME")));
                    if (StringUtils.isNotBlank((CharSequence) specification.get("TGTCOLDATATYPE")) || StringUtils.isNotBlank((CharSequence) specification.get("TGTCOLLEN")) || StringUtils.isNotBlank((CharSequence) specification.get("TGTCOLPRECISION")) || StringUtils.isNotBlank((CharSequence) specification.get("TGTCOLSCALE"))) {
                        // Null-safety here depends on all four parts: the branch runs if any one
                        // of type, length, precision or scale is non-blank, yet all four are
                        // trimmed. A null part throws, which the catch below logs, and every later
                        // mapping row is skipped. Example: "VARCHAR", "50", "0", "0" gives
                        // "VARCHAR(50,0,0)".
                        targetDataTypes.add(((String) specification.get("TGTCOLDATATYPE")).trim() + "(" + ((String) specification.get("TGTCOLLEN")).trim() + "," + ((String) specification.get("TGTCOLPRECISION")).trim() + "," + ((String) specification.get("TGTCOLSCALE")).trim() + ")");
                    } else {
                        // An empty entry keeps this list the same length as the system, table and
                        // column lists, so line k of each stacked cell describes the same
                        // specification.
                        targetDataTypes.add("");
                    }
                    sourceSystems.add((String) specification.get("SRCSYSNAME"));
                    sourceEnvironments.add((String) specification.get("SRCENVNAME"));
                    sourceTables.add(ApplicationUtil.escapeHtmlChars((String) specification.get("SRCTABNAME")));
                    sourceColumns.add(ApplicationUtil.escapeHtmlChars((String) specification.get("SRCCOLNAME")));
                    if (StringUtils.isNotBlank((CharSequence) specification.get("SRCCOLDATATYPE")) || StringUtils.isNotBlank((CharSequence) specification.get("SRCCOLLEN")) || StringUtils.isNotBlank((CharSequence) specification.get("SRCCOLPRECISION")) || StringUtils.isNotBlank((CharSequence) specification.get("SRCCOLSCALE"))) {
                        // Source type strings use the same rule as the target ones. Any present
                        // part forces all four to be non-null, or the whole remaining export stops
                        // at this row.
                        sourceDataTypes.add(((String) specification.get("SRCCOLDATATYPE")).trim() + "(" + ((String) specification.get("SRCCOLLEN")).trim() + "," + ((String) specification.get("SRCCOLPRECISION")).trim() + "," + ((String) specification.get("SRCCOLSCALE")).trim() + ")");
                    } else {
                        sourceDataTypes.add("");
                    }
                }
                final Cell targetSystemCell = dataRow.createCell((int) columnIndexes.get("TSystem"));
                for (String text : targetSystems) {
                    // Each value gets a trailing newline, so a cell ends in '\n'. A null value is
                    // appended as the text "null".
                    targetSystemText.append(text).append('\n');
                }
                // The wrap style makes the stacked lines show on separate lines inside the cell.
                writeStyledCell(targetSystemCell, targetSystemText.toString(), wrapStyle);
                StringBuilder targetEnvironmentText = new StringBuilder();
                final Cell targetEnvironmentCell = dataRow.createCell(columnIndexes.get("TEnvironment"));
                for (String text : targetEnvironments) {
                    targetEnvironmentText.append(text).append('\n');
                }
                writeStyledCell(targetEnvironmentCell, targetEnvironmentText.toString(), wrapStyle);
                StringBuilder targetTableText = new StringBuilder();
                final Cell targetTableCell = dataRow.createCell(columnIndexes.get("TTable"));
                for (String text : targetTables) {
                    targetTableText.append(text).append('\n');
                }
                writeStyledCell(targetTableCell, targetTableText.toString(), wrapStyle);
                StringBuilder targetColumnText = new StringBuilder();
                final Cell targetColumnCell = dataRow.createCell(columnIndexes.get("TColumn"));
                for (String text : targetColumns) {
                    targetColumnText.append(text).append('\n');
                }
                writeStyledCell(targetColumnCell, targetColumnText.toString(), wrapStyle);
                StringBuilder targetDataTypeText = new StringBuilder();
                final Cell targetDataTypeCell = dataRow.createCell(columnIndexes.get("TData Type(L/P/S)"));
                for (String text : targetDataTypes) {
                    targetDataTypeText.append(text).append('\n');
                }
                writeStyledCell(targetDataTypeCell, targetDataTypeText.toString(), wrapStyle);
                StringBuilder sourceSystemText = new StringBuilder();
                final Cell sourceSystemCell = dataRow.createCell(columnIndexes.get("SSystem"));
                for (String text : sourceSystems) {
                    sourceSystemText.append(text).append('\n');
                }
                writeStyledCell(sourceSystemCell, sourceSystemText.toString(), wrapStyle);
                StringBuilder sourceEnvironmentText = new StringBuilder();
                final Cell sourceEnvironmentCell = dataRow.createCell(columnIndexes.get("SEnvironment"));
                for (String text : sourceEnvironments) {
                    sourceEnvironmentText.append(text).append('\n');
                }
                writeStyledCell(sourceEnvironmentCell, sourceEnvironmentText.toString(), wrapStyle);
                StringBuilder sourceTableText = new StringBuilder();
                final Cell sourceTableCell = dataRow.createCell(columnIndexes.get("STable"));
                for (String text : sourceTables) {
                    sourceTableText.append(text).append('\n');
                }
                writeStyledCell(sourceTableCell, sourceTableText.toString(), wrapStyle);
                StringBuilder sourceColumnText = new StringBuilder();
                final Cell sourceColumnCell = dataRow.createCell(columnIndexes.get("SColumn"));
                for (String text : sourceColumns) {
                    sourceColumnText.append(text).append('\n');
                }
                writeStyledCell(sourceColumnCell, sourceColumnText.toString(), wrapStyle);
                StringBuilder sourceDataTypeText = new StringBuilder();
                final Cell sourceDataTypeCell = dataRow.createCell(columnIndexes.get("SData Type(L/P/S)"));
                for (String text : sourceDataTypes) {
                    sourceDataTypeText.append(text).append('\n');
                }
                writeStyledCell(sourceDataTypeCell, sourceDataTypeText.toString(), wrapStyle);
                new StringBuilder();
                final Cell businessRuleCell = dataRow.createCell((int) columnIndexes.get("Bussiness Rule"));
                // The business rule values are per mapping, not per specification, so they are
                // written once without stacking.
                String businessRule = (String) map.get("BUSINESSRULE");
                writeStyledCell(businessRuleCell, businessRule, wrapStyle);
                final Cell extendedBusinessRuleCell = dataRow.createCell((int) columnIndexes.get("Extended Bussiness Rule"));
                String extendedBusinessRule = (String) map.get("EXTENDEDBUSRULETRANSFORMATION");
                writeStyledCell(extendedBusinessRuleCell, extendedBusinessRule, wrapStyle);
            }
        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Exception occured in method:fillSheetData ", ex);
        }
    }

    /**
     * Writes one row per MappingDocVo, starting at row 1. Every entry value in every map must be a
     * list of MappingDocVo, or the cast fails and the remaining rows are skipped.
     */
    private void fillDocumentSheet(Sheet sheet, List<Map<String, Object>> list) {

        Font font = sheet.getWorkbook().createFont();
        sheet.setDefaultColumnWidth(30);
        font.setBold(true);

        CellStyle headerStyle;
        (headerStyle = sheet.getWorkbook().createCellStyle()).setWrapText(false);
        headerStyle.setFont(font);

        CellStyle valueStyle;
        (valueStyle = sheet.getWorkbook().createCellStyle()).setVerticalAlignment(VerticalAlignment.CENTER);
        valueStyle.setWrapText(false);

        Row row;
        (row = sheet.createRow(0)).createCell(0).setCellType(CellType.STRING);
        Cell headerCell;
        (headerCell = row.getCell(0)).setCellStyle(headerStyle);
        // Three of the four labels come from the English_en_US property bundle, while "Document
        // Link" is fixed text.
        headerCell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.docname"));
        row.createCell(1).setCellType(CellType.STRING);
        (headerCell = row.getCell(1)).setCellStyle(headerStyle);
        headerCell.setCellValue("Document Link");

        row.createCell(2).setCellType(CellType.STRING);
        (headerCell = row.getCell(2)).setCellStyle(headerStyle);
        headerCell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.docstatus"));

        row.createCell(3).setCellType(CellType.STRING);
        (headerCell = row.getCell(3)).setCellStyle(headerStyle);
        headerCell.setCellValue(LanguageUtil.getLangProperty("English_en_US", "com.ads.mm.th.intendusedesc"));

        try {
            int rowNumber = 1;
            for (Map<String, Object> map : list) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    for (Object item : (List<?>) entry.getValue()) {
                        MappingDocVo mappingDocVo = (MappingDocVo) item;
                        Row dataRow = sheet.createRow(rowNumber++);
                        writeStyledCell(dataRow.createCell(0), ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getMapDocName()), valueStyle);
                        writeStyledCell(dataRow.createCell(1), ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getDocumentLink()), valueStyle);
                        writeStyledCell(dataRow.createCell(2), ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getDocumentStatus()), valueStyle);
                        writeStyledCell(dataRow.createCell(3), ApplicationUtil.getPlainTextFromHTML(mappingDocVo.getMapDocIntededUseDescr()), valueStyle);
                    }
                }
            }

        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Exception occured in method:fillSheetData ", ex);
        }
    }

    /**
     * Writes one Key/Value row per KeyValue in every list value of every map, starting at row 1. A
     * cast failure stops the sheet early and is only logged.
     */
    private void fillExtendedPropertiesSheet(Sheet sheet, List<Map<String, Object>> list) {

        Font font = sheet.getWorkbook().createFont();
        sheet.setDefaultColumnWidth(30);
        font.setBold(true);

        CellStyle headerStyle;
        (headerStyle = sheet.getWorkbook().createCellStyle()).setWrapText(false);
        headerStyle.setFont(font);

        CellStyle valueStyle;
        (valueStyle = sheet.getWorkbook().createCellStyle()).setVerticalAlignment(VerticalAlignment.CENTER);
        valueStyle.setWrapText(false);

        Row row;
        (row = sheet.createRow(0)).createCell(0).setCellType(CellType.STRING);
        Cell headerCell;
        (headerCell = row.getCell(0)).setCellStyle(headerStyle);
        headerCell.setCellValue("Key");
        row.createCell(1).setCellType(CellType.STRING);
        (headerCell = row.getCell(1)).setCellStyle(headerStyle);
        headerCell.setCellValue("Value");

        try {
            int rowNumber = 1;
            for (Map<String, Object> map : list) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    for (Object item : (List<?>) entry.getValue()) {
                        KeyValue keyValue = (KeyValue) item;
                        Row dataRow = sheet.createRow(rowNumber++);
                        writeStyledCell(dataRow.createCell(0), ApplicationUtil.getPlainTextFromHTML(keyValue.getKey()), valueStyle);
                        writeStyledCell(dataRow.createCell(1), ApplicationUtil.getPlainTextFromHTML(keyValue.getValue()), valueStyle);
                    }
                }
            }

        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Exception occured in method:fillSheetData ", ex);
        }
    }

    /**
     * Used for every data cell. It marks the cell as a string cell, then applies the shared style
     * so that no new style is created per cell.
     */
    private static void writeStyledCell(Cell cell, final String value, final CellStyle cellStyle) {
        cell.setCellType(CellType.STRING);
        cell.setCellStyle(cellStyle);
        cell.setCellValue(value);
    }

    /**
     * Builds the export sections in insertion order, which decides their order on output. s is the
     * value passed as the first getMapping argument and s2 the map id. Both are parsed as int, so
     * non-numeric input is logged and returns an empty map. A later failure returns the sections
     * already added, and the method never returns null.
     */
    public final Map<String, List<Map<String, Object>>> getMappingDetailsForExport(final String s, final String s2) {
        Map<String, List<Map<String, Object>>> sections = null;
        try {
            new MappingService();
            final MappingSpecDao mappingSpecDao = new MappingSpecDao();
            sections = new LinkedHashMap<>();
            final MappingVo mappingVo;
            (mappingVo = MappingService.loadMappingDetails(Integer.parseInt(s), Integer.parseInt(s2))).setMapId(s2);
            final Map<String, Object> mappingById;
            (mappingById = new LinkedHashMap<>()).put(s2, mappingVo);
            final List<Map<String, Object>> mappingSection;
            (mappingSection = new ArrayList<>()).add(mappingById);
            sections.put("Specification Details", mappingSection);
            // Both sections share the same list instance, so a change to one also shows in the
            // other.
            sections.put("User Defined Details", mappingSection);
            sections.put("Mapping Specification", getMappingSpecDetailsForSummary(s2, s));
            final List<MappingDocVo> allMapDocs = mappingSpecDao.getAllMapDocs(s2);
            final Map<String, Object> docsById;
            (docsById = new LinkedHashMap<>()).put(s2, allMapDocs);
            final List<Map<String, Object>> docsSection;
            (docsSection = new ArrayList<>()).add(docsById);
            sections.put("Map Spec Docs", docsSection);
            final KeyValueDao keyValueDao;
            // Extended properties are looked up by the map id under the MM_MAPPING_ID object type.
            final List<KeyValue> retrieveKeyValue = (keyValueDao = new KeyValueDao()).retrieveKeyValue(s2, AMMObjectTypes.MM_MAPPING_ID);
            final Map<String, Object> propertiesById;
            (propertiesById = new LinkedHashMap<>()).put(s2, retrieveKeyValue);
            final List<Map<String, Object>> propertiesSection;
            (propertiesSection = new ArrayList<>()).add(propertiesById);
            sections.put("Extended Properties", propertiesSection);
        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Exception occured in method:getMappingDetailsForExport ", ex);
        }
        return sections;
    }

    /**
     * On any failure the error is logged and an empty JSONObject is returned rather than null.
     */
    public final JSONObject getTablesWithColumns(final Map map, final String key) {
        // The DAO is built with the current userDetails, so that field must be set before calling
        // this method or validateGdSettings.
        final MappingSpecDao mappingSpecDao = new MappingSpecDao(this.userDetails);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = mappingSpecDao.getTablesWithColumnsValues(map, key);
        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Error in getTableWithColumns ", ex);
        }
        return jsonObject;
    }

    /**
     * Returns false both when validation fails and when the check throws, so callers cannot tell
     * the two cases apart.
     */
    public final boolean validateGdSettings(final String s) {
        final MappingSpecDao mappingSpecDao = new MappingSpecDao(this.userDetails);
        boolean validateGDSettings = false;
        try {
            validateGDSettings = mappingSpecDao.validateGDSettings(s);
        } catch (Exception ex) {
            MappingHelper.LOGGER.error("Error in validateGDSettings ", ex);
        }
        return validateGDSettings;
    }


	/*
	 * Builds the JSON model that the graphical designer uses to draw a mapping's nodes and links.
	 */
	public final JSONObject getGraphicalDesignerJson(String mappingId) {
		try {

			MMMappingUtil mappingUtil = new MMMappingUtil(ApplicationUtil.APP_PATH);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA));
			mappingUtil.setGenerateUniqueId(true);
			mappingUtil.setGenerateGUID(true);
			// These preserve counts are set through static setters, so they apply to every use of
			// these classes in the process, not only to this call.
			MMDBTable.setPreserveCount(5);
			MMDBColumn.setPreserveCount(5);
			MMMappingUtil.setPreserveCount(5);
			// Metadata fill is turned off for source, target and support maps before fillMappings,
			// so it only affects the load that follows.
			mappingUtil.setFillMetadata(MMSystemMap.Type.SOURCE_MAP, false);
			mappingUtil.setFillMetadata(MMSystemMap.Type.TARGET_MAP, false);
			mappingUtil.setFillMetadata(MMSystemMap.Type.SUPPORT_MAP, false);
			mappingUtil.fillMappings(mappingId);
			MMMapping mapping = mappingUtil.getMapping(mappingId);

			StringBuilder builder = new StringBuilder();
			MMMappingTransformationMap transformationMap = mapping.getTransformations();
			JSONArray nodeArray = new JSONArray();
			JSONArray appendLinks = new JSONArray();
			JSONArray appendNodes = new JSONArray();
			MappingSpecDao mmDao = new MappingSpecDao();
			Map<String, String> existingSystemNames = mmDao.getAllSystems();
			List<String> allTablesList = new ArrayList<String>();
			JSONArray childsArray = new JSONArray();
			JSONObject childsObject = new JSONObject();
			Map<String, String> systemIds = new HashMap<String, String>();
			String mappingSpecLookup = "";
			Map<Object, Map<String, Object>> appendMappings = new LinkedHashMap<Object, Map<String, Object>>();
			Map<String, JSONArray> orphans = new LinkedHashMap<String, JSONArray>();
			JSONArray sources = new JSONArray();
			JSONArray targets = new JSONArray();
			KeyValueDao keyDao = new KeyValueDao();
			// Saved graphical properties for this mapping are key/value rows. An appender's key is
			// its node key, such as "append_7", and its value is a JSON string holding "loc".
			List<KeyValue> keyValuesList = keyDao.retrieveKeyValue(mappingId, AMMObjectTypes.MM_GRAPHICAL_PROPERTIES_ID);
			Map<String,String> graphicalKeyValuesMap = new HashMap<String,String>();
			JSONArray orphanAppendedSourceArray = new JSONArray();
			JSONArray orphanAppendedTargetArray = new JSONArray();
			
			/*
			 * Graphical Properties Map
			 */
			for(KeyValue kvObj : keyValuesList ) {
				if("LAYOUT_MODE".equalsIgnoreCase(kvObj.getKey())) {
					// LAYOUT_MODE is stored as value plus ":" plus row id, so "MANUAL" with id 42
					// becomes "MANUAL:42". That combined string is what gets returned as
					// LayoutMode. Other keys keep their raw value, and a repeated key keeps the
					// last row.
					graphicalKeyValuesMap.put(kvObj.getKey(), kvObj.getValue()+":"+kvObj.getId());
				}else {
					graphicalKeyValuesMap.put(kvObj.getKey(), kvObj.getValue());
				}
			}
			
			
			// The orphan arrays are placed in the map now and filled later by reference, so
			// appends inside the loop show up in the result.
			orphans.put("source", sources);
			orphans.put("target", targets);
			orphans.put("orphanAppendedSource", orphanAppendedSourceArray);
			orphans.put("orphanAppendedTarget", orphanAppendedTargetArray);
			// Each transformation becomes either one direct link, an orphan entry, or an appender
			// node with its own links.
			for (int j = 0; j < transformationMap.size(); j++) {
				MMMappingTransformation transobj = transformationMap.get(j);
				ArrayList<MMDBColumn> sourceColumns = transobj.getInputColumns();
				ArrayList<MMDBColumn> targetColumns = transobj.getOutputColumns();
				JSONObject linkObject = new JSONObject();

				// If either side has more than one column, both sides go through the appender node
				// "append_<sequenceId>". For example, 2 sources and 1 target gives three appender
				// links and no direct link.
				boolean hasAppender = (sourceColumns.size() > 1 || targetColumns.size() > 1) ? true : false;
				// Every property group is added to allMappings before it is filled. Later puts
				// into the group maps are therefore visible in allMappings, whichever list or map
				// it ends up in.
				Map<String,Object> allMappings = new LinkedHashMap<String,Object>();
				LinkedHashMap<String, String> targetPropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String> sourcePropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String> transPropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String> lookupPropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String> userDefinedPropertiesMap = new LinkedHashMap<String,String>();
				LinkedHashMap<String, String>  misecPropertiesMap = new LinkedHashMap<String,String>();
				
				allMappings.put("targetProperties", targetPropertiesMap);
				allMappings.put("sourceProperties",sourcePropertiesMap);
				allMappings.put("tarnsProperties",transPropertiesMap);
				allMappings.put("lookupProperties", lookupPropertiesMap);
				allMappings.put("userDefinedProperties", userDefinedPropertiesMap);
				allMappings.put("misecProperties", misecPropertiesMap);
				
				transPropertiesMap.put("Business Rule", transobj.getBussinessRule());
				transPropertiesMap.put("Extended Business Rule Transformation", transobj.getExtendedBusinessRule());
				
				lookupPropertiesMap.put("Lookup Reference Column", transobj.getLookupColumn());
				lookupPropertiesMap.put("Lookup On", transobj.getLookupOn());
				lookupPropertiesMap.put("Trans Lookup Condition", transobj.getTransLookupCondition());

				userDefinedPropertiesMap.put("User Defined-1", transobj.getUserDefined1());
				userDefinedPropertiesMap.put("User Defined-2", transobj.getUserDefined2());
				userDefinedPropertiesMap.put("User Defined-3", transobj.getUserDefined3());
				userDefinedPropertiesMap.put("User Defined-4", transobj.getUserDefined4());
				userDefinedPropertiesMap.put("User Defined-5", transobj.getUserDefined5());
				userDefinedPropertiesMap.put("User Defined-6", transobj.getUserDefined6());
				userDefinedPropertiesMap.put("User Defined-7", transobj.getUserDefined7());
				userDefinedPropertiesMap.put("User Defined-8", transobj.getUserDefined8());
				userDefinedPropertiesMap.put("User Defined-9", transobj.getUserDefined9());
				userDefinedPropertiesMap.put("User Defined-10", transobj.getUserDefined10());
				userDefinedPropertiesMap.put("User Defined-11", transobj.getUserDefined11());
				userDefinedPropertiesMap.put("User Defined-12", transobj.getUserDefined12());
				userDefinedPropertiesMap.put("User Defined-13", transobj.getUserDefined13());
				userDefinedPropertiesMap.put("User Defined-14", transobj.getUserDefined14());
				userDefinedPropertiesMap.put("User Defined-15", transobj.getUserDefined15());
				userDefinedPropertiesMap.put("User Defined-16", transobj.getUserDefined16());
				userDefinedPropertiesMap.put("User Defined-17", transobj.getUserDefined17());
				userDefinedPropertiesMap.put("User Defined-18", transobj.getUserDefined18());
				userDefinedPropertiesMap.put("User Defined-19", transobj.getUserDefined19());
				userDefinedPropertiesMap.put("User Defined-20", transobj.getUserDefined20());
				userDefinedPropertiesMap.put("User Defined-21", transobj.getUserDefined21());
				userDefinedPropertiesMap.put("User Defined-22", transobj.getUserDefined22());
				userDefinedPropertiesMap.put("User Defined-23", transobj.getUserDefined23());
				userDefinedPropertiesMap.put("User Defined-24", transobj.getUserDefined24());
				userDefinedPropertiesMap.put("User Defined-25", transobj.getUserDefined25());
				userDefinedPropertiesMap.put("User Defined-26", transobj.getUserDefined26());
				userDefinedPropertiesMap.put("User Defined-27", transobj.getUserDefined27());
				userDefinedPropertiesMap.put("User Defined-28", transobj.getUserDefined28());
				userDefinedPropertiesMap.put("User Defined-29", transobj.getUserDefined29());
				userDefinedPropertiesMap.put("User Defined-30", transobj.getUserDefined30());
				userDefinedPropertiesMap.put("User Defined-31", transobj.getUserDefined31());
				userDefinedPropertiesMap.put("User Defined-32", transobj.getUserDefined32());
				userDefinedPropertiesMap.put("User Defined-33", transobj.getUserDefined33());
				userDefinedPropertiesMap.put("User Defined-34", transobj.getUserDefined34());
				userDefinedPropertiesMap.put("User Defined-35", transobj.getUserDefined35());
				userDefinedPropertiesMap.put("User Defined-36", transobj.getUserDefined36());
				userDefinedPropertiesMap.put("User Defined-37", transobj.getUserDefined37());
				userDefinedPropertiesMap.put("User Defined-38", transobj.getUserDefined38());
				userDefinedPropertiesMap.put("User Defined-39", transobj.getUserDefined39());
				userDefinedPropertiesMap.put("User Defined-40", transobj.getUserDefined40());
				userDefinedPropertiesMap.put("User Defined-41", transobj.getUserDefined41());
				userDefinedPropertiesMap.put("User Defined-42", transobj.getUserDefined42());
				userDefinedPropertiesMap.put("User Defined-43", transobj.getUserDefined43());
				userDefinedPropertiesMap.put("User Defined-44", transobj.getUserDefined44());
				userDefinedPropertiesMap.put("User Defined-45", transobj.getUserDefined45());
				userDefinedPropertiesMap.put("User Defined-46", transobj.getUserDefined46());
				userDefinedPropertiesMap.put("User Defined-47", transobj.getUserDefined47());
				userDefinedPropertiesMap.put("User Defined-48", transobj.getUserDefined48());
				userDefinedPropertiesMap.put("User Defined-49", transobj.getUserDefined49());
				userDefinedPropertiesMap.put("User Defined-50", transobj.getUserDefined50());

				misecPropertiesMap.put("CSM Mapping", transobj.getCodesetMappingName());
				misecPropertiesMap.put("Specification Artifacts", transobj.getSpecificationArtifacts());
				misecPropertiesMap.put("Reference Table", transobj.getRdmReferenceTable());
				misecPropertiesMap.put("Status", transobj.isRowStatus() ? "Y" : "N");
				misecPropertiesMap.put("Last Modified By", transobj.getLastModifiedBy());
				// The last-modified date is optional and is left out when null. The created date,
				// by contrast, is mandatory.
				java.sql.Date lastModifiedDate = transobj.getLastModifiedDateTime();
				if (lastModifiedDate != null) {
					misecPropertiesMap.put("Last Modified Date Time", simpleDateFormat.format(lastModifiedDate));
				}
				misecPropertiesMap.put("Created By", transobj.getCreatedBy());
				if (transobj.getCreatedDateTime() != null) {
					misecPropertiesMap.put("Created Date", simpleDateFormat.format(transobj.getCreatedDateTime()));
				} else {

					// This exception is caught by the outer catch. One transformation without a
					// created date makes the whole method return an empty object.
					throw new RuntimeException("Invalid Created Date");
				}
				misecPropertiesMap.put("Map Sequence Id", transobj.getSequenceId() + "");
				misecPropertiesMap.put("Mapping Spec Row Comments", transobj.getRowComments());
				misecPropertiesMap.put("Row Order", transobj.getRowOrder() + "");
				//Map source Properties
				for (int k = 0; k < sourceColumns.size(); k++) {
					MMDBColumn from = sourceColumns.get(k);
					MMDBTable fromTable = from.getParentTable();
					
					// When the XPath gives no declaration path, the table name is used instead.
					// For example, "SCH.ORDERS" becomes "/SCH/ORDERS". After this step the path is
					// never empty and starts with "/", which the substring(1) calls below depend
					// on.
					String fromPathOnly = ApplicationUtil.convertXpathIntoDeclarationPath(from.getXPath(), from.getColumnName());
					if(ApplicationUtil.isNullOrEmpty(fromPathOnly)) {
						fromPathOnly = "/"+fromTable.getCompleteName().trim();
						fromPathOnly = fromPathOnly.replace('.', '/');
					}
					MMDBEnvironment fromEnv = fromTable.getParentEnvironment();
					MMDBSystem system = fromEnv.getParentSystem();
					// When the system name is unknown, the key stored here is null, and HashMap
					// accepts that.
					systemIds.put(existingSystemNames.get(system.getSystemName()), system.getSystemName());
					// An unknown system gets id "-1" in the table key and the lookup string.
					String sysId = existingSystemNames.get(system.getSystemName())==null?"-1":existingSystemNames.get(system.getSystemName());

					String systemName = system.getSystemName().trim();
					String envName = fromEnv.getEnvironmentName().trim();
					String tableName = fromTable.getCompleteName().trim();
					String columnName = from.getColumnName().trim();

					// The node id prefers the entity UID with dots turned into slashes, and
					// otherwise the path without its leading slash. For example, "A.B" becomes
					// "A/B".
					String tablePathEntityUid =  ApplicationUtil.isNullOrEmpty(fromTable.getEntityUid())?fromPathOnly.trim().substring(1):fromTable.getEntityUid().replace('.', '/');
					String fromPathOnlyNoSlash =  fromPathOnly.trim().substring(1);

					//This is to avoid duplicates in the tables string
					if (allTablesList.contains(sysId + ":" + systemName + ":" + envName + ":" + tableName + ":" + fromPathOnly + ":" + fromTable.getTableType() )) {

					} else {
						allTablesList.add(sysId + ":" + systemName + ":" + envName + ":" + tableName + ":" + fromPathOnly + ":" + fromTable.getTableType());
						mappingSpecLookup = mappingSpecLookup + sysId + ":" + envName + ":" + tableName + ":" + fromPathOnly + ":" + fromTable.getTableType() + "`";
					}

					// A direct link needs exactly one source and no appender. With zero source
					// columns this loop never runs, and "from" is never set.
					if (sourceColumns.size() == 1 && !hasAppender) {
						if(ApplicationUtil.isNullOrEmpty(from.getXPath())) {
							// Endpoint ids are upper-cased. For example, system "crm", environment
							// "dev", uid "SCH/T" and column "id" give "CRM:DEV:SCH/T:ID".
							linkObject.put("from", (systemName + ":" + envName + ":" + tablePathEntityUid).toUpperCase());
							linkObject.put("fromPort",
									(systemName + ":" + envName + ":" + tablePathEntityUid + ":" + columnName)
											.toUpperCase());
						}else {
							linkObject.put("from", (systemName + ":" + envName + ":" + fromPathOnlyNoSlash).toUpperCase());
							linkObject.put("fromPort",
									(systemName + ":" + envName + ":" + fromPathOnlyNoSlash + ":" + columnName)
											.toUpperCase());
						}


					} else {
						JSONObject appenderLink = new JSONObject();
						// Source columns link into the appender node, and target columns link out
						// of it. The appender's key is "append_" plus the sequence id.
						appenderLink.put("to", "append_" + transobj.getSequenceId());
						appenderLink.put("toPort", "append_" + transobj.getSequenceId());
						appenderLink.put("mapSpecId", transobj.getSequenceId());
						if(ApplicationUtil.isNullOrEmpty(from.getXPath())) {
							appenderLink.put("from",
									(systemName + ":" + envName + ":" + tablePathEntityUid).toUpperCase());
							appenderLink.put("fromPort",
									(systemName + ":" + envName + ":" + tablePathEntityUid + ":"
											+ from.getColumnName().trim()).toUpperCase());
						}else {
							appenderLink.put("from",
									(systemName + ":" + envName + ":" + fromPathOnlyNoSlash).toUpperCase());
							appenderLink.put("fromPort",
									(systemName + ":" + envName + ":" + fromPathOnlyNoSlash + ":"
											+ columnName).toUpperCase());
						}


						// If appended sources have no target, their ports are also listed as
						// orphans.
						if(targetColumns.size()==0) {
							orphanAppendedSourceArray.put(String.valueOf(appenderLink.get("fromPort")));
						}

						appendLinks.put(appenderLink);
					}
					

					// Fields that build up over columns are joined with "\n", so two columns give
					// "SYS1\nSYS2". Fields that are put without joining keep only the value from
					// the last column.
					sourcePropertiesMap.put("System Name",
							(sourcePropertiesMap.get("System Name") == null ? ""
									: sourcePropertiesMap.get("System Name") + "\n")
									+ ((system.getSystemName() == null) ? "" : system.getSystemName()));
					sourcePropertiesMap.put("Environment Name",
							(sourcePropertiesMap.get("Environment Name") == null ? ""
									: sourcePropertiesMap.get("Environment Name") + "\n")
									+ ((fromEnv.getEnvironmentName() == null) ? "" : fromEnv.getEnvironmentName()));
					sourcePropertiesMap.put("Table Name",
							(sourcePropertiesMap.get("Table Name") == null ? ""
									: sourcePropertiesMap.get("Table Name") + "\n")
									+ ((fromTable.getCompleteName() == null) ? "" : fromTable.getCompleteName()));
					sourcePropertiesMap.put("ENTITY UID",
							(sourcePropertiesMap.get("ENTITY UID") == null ? ""
									: sourcePropertiesMap.get("ENTITY UID") + "\n")
									+ ((fromTable.getEntityUid() == null) ? "" : fromTable.getEntityUid()));
					// Only the path of the last column is kept here. The empty-path branch cannot
					// run, because the path was filled above.
					sourcePropertiesMap.put("Table Name Or Path",
							ApplicationUtil.isNullOrEmpty(fromPathOnly)?sourcePropertiesMap.get("Table Name") :fromPathOnly.substring(1));
					
					sourcePropertiesMap.put("Column Name",
							(sourcePropertiesMap.get("Column Name") == null ? ""
									: sourcePropertiesMap.get("Column Name") + "\n")
									+ ((from.getColumnName() == null) ? "" : from.getColumnName()));

					sourcePropertiesMap.put("Column Data Type",
							(sourcePropertiesMap.get("Column Data Type") == null ? ""
									: sourcePropertiesMap.get("Column Data Type") + "\n")
									+ ((from.getDataType() == null) ? "" : from.getDataType()));

					sourcePropertiesMap.put("Column Length",
							(sourcePropertiesMap.get("Column Length") == null ? ""
									: sourcePropertiesMap.get("Column Length") + "\n")
									+ ((from.getLength() == null) ? "" : from.getLength()));

					sourcePropertiesMap.put("Column Precision",
							(sourcePropertiesMap.get("Column Precision") == null ? ""
									: sourcePropertiesMap.get("Column Precision") + "\n")
									+ ((from.getPrecision() == null) ? "" : from.getPrecision()));

					sourcePropertiesMap.put("Column Scale",
							(sourcePropertiesMap.get("Column Scale") == null ? ""
									: sourcePropertiesMap.get("Column Scale") + "\n")
									+ ((from.getScale() == null) ? "" : from.getScale()));

					sourcePropertiesMap.put("Column Definition",
							(from.getDefinitionComments() == null) ? "" : from.getDefinitionComments());

					sourcePropertiesMap.put("Column Comments",
							(from.getColumnComments() == null) ? "" : from.getColumnComments());

					sourcePropertiesMap.put("Column Nullable Flag", from.getNullableFlag());

					sourcePropertiesMap.put("Column DB Default Value",
							(from.getDefaultValue() == null) ? "" : from.getDefaultValue());

					sourcePropertiesMap.put("Natural Key Flag", from.getNaturalKeyFlag());

					sourcePropertiesMap.put("Primary Key Flag", from.isPrimaryKey() ? "Y" : "N");

					sourcePropertiesMap.put("Logical Column",
							from.getLogicalColumnName() == null ? "" : from.getLogicalColumnName());

					sourcePropertiesMap.put("SDI Flag", from.isSDIFlag() ? "Y" : "N");

					sourcePropertiesMap.put("SDI Description",
							from.getSDIDescription() == null ? "" : from.getSDIDescription());
					
					sourcePropertiesMap.put("XPath",
							(sourcePropertiesMap.get("XPath") == null ? ""
									: sourcePropertiesMap.get("XPath") + "\n")
									+ (from.getXPath() == null ? "" : from.getXPath()));

					sourcePropertiesMap.put("Table Class",
							fromTable.getTableClass() == null ? "" : fromTable.getTableClass());

					sourcePropertiesMap.put("Table Alias",
							fromTable.getTableAlias() == null ? "" : fromTable.getTableAlias());

					sourcePropertiesMap.put("Column Class",
							from.getColumnClass() == null ? "" : from.getColumnClass());

					sourcePropertiesMap.put("Column Alias",
							from.getColumnAlias() == null ? "" : from.getColumnAlias());

					sourcePropertiesMap.put("Business Key Flag", from.isBusinessKeyFlag() ? "Y" : "N");

					sourcePropertiesMap.put("Column Identity Flag", from.getIdentityFlag());

					sourcePropertiesMap.put("Percent Null Value",
							from.getPercenNullValue() == null ? "" : from.getPercenNullValue());

					sourcePropertiesMap.put("Min Value", from.getMinValue() == null ? "" : from.getMinValue());

					sourcePropertiesMap.put("Max Value", from.getMaxValue() == null ? "" : from.getMaxValue());

					sourcePropertiesMap.put("Table Type",
							(sourcePropertiesMap.get("Table Type") == null ? ""
									: sourcePropertiesMap.get("Table Type") + "\n")
									+ ((fromTable.getTableType() == null) ? "" : fromTable.getTableType()));
					
					sourcePropertiesMap.put("Business Table Entity Type",
							(sourcePropertiesMap.get("Business Table Entity Type") == null ? ""
									: sourcePropertiesMap.get("Business Table Entity Type") + "\n")
									+ ((fromTable.getBusTableEntityType() == null) ? "" : fromTable.getBusTableEntityType()));
					
					sourcePropertiesMap.put("Business Env Entity Type",
							(sourcePropertiesMap.get("Business Env Entity Type") == null ? ""
									: sourcePropertiesMap.get("Business Env Entity Type") + "\n")
									+ ((fromEnv.getEnvBusinessEntityType() == null) ? "" : fromEnv.getEnvBusinessEntityType()));

				}
				//Map Target Properties
				for (int y = 0; y < targetColumns.size(); y++) {
					MMDBColumn destination = targetColumns.get(y);
					MMDBTable toTable = destination.getParentTable();

					String toPathOnly = ApplicationUtil.convertXpathIntoDeclarationPath(destination.getXPath(), destination.getColumnName());
					if(ApplicationUtil.isNullOrEmpty(toPathOnly)) {
						toPathOnly = "/"+toTable.getCompleteName().trim();
						toPathOnly = toPathOnly.replace('.', '/');
					}
					
					MMDBEnvironment toEnv = toTable.getParentEnvironment();
					MMDBSystem system = toEnv.getParentSystem();

					// The sysId and systemIds rules are the same as for sources, with "-1" used
					// for an unknown system.
					String sysId = existingSystemNames.get(toEnv.getParentSystem().getSystemName())==null?"-1":existingSystemNames.get(toEnv.getParentSystem().getSystemName());
					systemIds.put(existingSystemNames.get(toEnv.getParentSystem().getSystemName()), toEnv.getParentSystem().getSystemName());

					String systemName = system.getSystemName().trim();
					String envName = toEnv.getEnvironmentName().trim();
					String tableName = toTable.getCompleteName().trim();
					String columnName = destination.getColumnName().trim();

					String tablePathEntityUid = ApplicationUtil.isNullOrEmpty(toTable.getEntityUid())?toPathOnly.trim().substring(1):toTable.getEntityUid().replace('.', '/');
					String toPathOnlyNoSlash =  toPathOnly.trim().substring(1);

					// The target tables share the same dedupe list and lookup string as the
					// sources, so a table used on both sides appears only once.
					if (allTablesList.contains(sysId + ":" + systemName + ":" + envName + ":" + tableName + ":" + toPathOnly + ":" + toTable.getTableType())) {

					} else {
						allTablesList.add(sysId + ":" + systemName + ":" + envName + ":" + tableName + ":" + toPathOnly + ":" + toTable.getTableType());
						mappingSpecLookup = mappingSpecLookup + sysId + ":" + envName + ":" + tableName + ":" + toPathOnly + ":" +toTable.getTableType() + "`";
					}

					// This mirrors the source side. With zero target columns, "to" is never set on
					// the link.
					if (targetColumns.size() == 1 && !hasAppender) {
						if(ApplicationUtil.isNullOrEmpty(destination.getXPath())) {
							linkObject.put("to", (systemName + ":" + envName + ":" + tablePathEntityUid).toUpperCase());
							linkObject.put("toPort",(systemName + ":" + envName + ":" + tablePathEntityUid + ":" + columnName).toUpperCase());
						}else {
							linkObject.put("to", (systemName + ":" + envName + ":" + toPathOnlyNoSlash).toUpperCase());
							linkObject.put("toPort",(systemName + ":" + envName + ":" + toPathOnlyNoSlash + ":"
											+ columnName).toUpperCase());
						}




					} else {
						JSONObject appenderLink = new JSONObject();
						appenderLink.put("from", "append_" + transobj.getSequenceId());
						appenderLink.put("fromPort", "append_" + transobj.getSequenceId());
						appenderLink.put("mapSpecId", transobj.getSequenceId());
						if(ApplicationUtil.isNullOrEmpty(destination.getXPath())) {
							appenderLink.put("to",(systemName + ":" + envName + ":" + tablePathEntityUid).toUpperCase());
							appenderLink.put("toPort",(systemName + ":" + envName + ":" + tablePathEntityUid + ":" + columnName).toUpperCase());
						}else {
							appenderLink.put("to",(systemName + ":" + envName + ":" + toPathOnlyNoSlash).toUpperCase());
							appenderLink.put("toPort",(systemName + ":" + envName + ":" + toPathOnlyNoSlash + ":" + columnName).toUpperCase());
						}
						// Appended targets that have no source are recorded as orphan target
						// ports.
						if(sourceColumns.size() == 0) {
							orphanAppendedTargetArray.put(String.valueOf(appenderLink.get("toPort")));
						}

						appendLinks.put(appenderLink);
					}
					
				

					targetPropertiesMap.put("System Name",
							(targetPropertiesMap.get("System Name") == null ? ""
									: targetPropertiesMap.get("System Name") + "\n")
									+ ((toEnv.getParentSystem().getSystemName() == null) ? ""
											: toEnv.getParentSystem().getSystemName()));
					targetPropertiesMap.put("Environment Name",
							(targetPropertiesMap.get("Environment Name") == null ? ""
									: targetPropertiesMap.get("Environment Name") + "\n")
									+ ((toEnv.getEnvironmentName() == null) ? "" : toEnv.getEnvironmentName()));
					targetPropertiesMap.put("Table Name",
							(targetPropertiesMap.get("Table Name") == null ? ""
									: targetPropertiesMap.get("Table Name") + "\n")
									+ ((toTable.getCompleteName() == null) ? "" : toTable.getCompleteName()));
					targetPropertiesMap.put("ENTITY UID",
							(targetPropertiesMap.get("ENTITY UID") == null ? ""
									: targetPropertiesMap.get("ENTITY UID") + "\n")
									+ ((toTable.getEntityUid() == null) ? "" : toTable.getEntityUid()));
					// This follows the same rule as the source side: only the last column's path
					// is kept, and it is never empty here.
					targetPropertiesMap.put("Table Name Or Path",
							ApplicationUtil.isNullOrEmpty(toPathOnly)?targetPropertiesMap.get("Table Name") :toPathOnly.substring(1));
					targetPropertiesMap.put("Column Name",
							(targetPropertiesMap.get("Column Name") == null ? ""
									: targetPropertiesMap.get("Column Name") + "\n")
									+ ((destination.getColumnName() == null) ? "" : destination.getColumnName()));

					targetPropertiesMap.put("Column Data Type",
							(targetPropertiesMap.get("Column Data Type") == null ? ""
									: targetPropertiesMap.get("Column Data Type") + "\n")
									+ ((destination.getDataType() == null) ? "" : destination.getDataType()));

					targetPropertiesMap.put("Column Length",
							(targetPropertiesMap.get("Column Length") == null ? ""
									: targetPropertiesMap.get("Column Length") + "\n")
									+ ((destination.getLength() == null) ? "" : destination.getLength()));

					targetPropertiesMap.put("Column Precision",
							(targetPropertiesMap.get("Column Precision") == null ? ""
									: targetPropertiesMap.get("Column Precision") + "\n")
									+ ((destination.getPrecision() == null) ? "" : destination.getPrecision()));

					targetPropertiesMap.put("Column Scale",
							(targetPropertiesMap.get("Column Scale") == null ? ""
									: targetPropertiesMap.get("Column Scale") + "\n")
									+ ((destination.getScale() == null) ? "" : destination.getScale()));

					targetPropertiesMap.put("Column Definition",
							(destination.getDefinitionComments() == null) ? ""
									: destination.getDefinitionComments());

					targetPropertiesMap.put("Column Comments",
							(destination.getColumnComments() == null) ? "" : destination.getColumnComments());

					targetPropertiesMap.put("Column Nullable Flag", destination.getNullableFlag());

					// Targets report the default value under "Column ETL Default Value", while
					// sources use "Column DB Default Value".
					targetPropertiesMap.put("Column ETL Default Value",
							(destination.getDefaultValue() == null) ? "" : destination.getDefaultValue());

					targetPropertiesMap.put("Natural Key Flag", destination.getNaturalKeyFlag());

					targetPropertiesMap.put("Primary Key Flag", destination.isPrimaryKey() ? "Y" : "N");

					targetPropertiesMap.put("Logical Column",
							destination.getLogicalColumnName() == null ? "" : destination.getLogicalColumnName());

					targetPropertiesMap.put("SDI Flag", destination.isSDIFlag() ? "Y" : "N");

					targetPropertiesMap.put("SDI Description",
							destination.getSDIDescription() == null ? "" : destination.getSDIDescription());

					targetPropertiesMap.put("XPath",
							(targetPropertiesMap.get("XPath") == null ? ""
									: targetPropertiesMap.get("XPath") + "\n")
									+ (destination.getXPath() == null ? "" : destination.getXPath()));

					targetPropertiesMap.put("Table Class",
							toTable.getTableClass() == null ? "" : toTable.getTableClass());

					targetPropertiesMap.put("Table Alias",
							toTable.getTableAlias() == null ? "" : toTable.getTableAlias());

					targetPropertiesMap.put("Column Class",
							destination.getColumnClass() == null ? "" : destination.getColumnClass());

					targetPropertiesMap.put("Column Alias",
							destination.getColumnAlias() == null ? "" : destination.getColumnAlias());

					targetPropertiesMap.put("Business Key Flag", destination.isBusinessKeyFlag() ? "Y" : "N");

					targetPropertiesMap.put("Table Type",
							(targetPropertiesMap.get("Table Type") == null ? ""
									: targetPropertiesMap.get("Table Type") + "\n")
									+ ((toTable.getTableType() == null) ? "" : toTable.getTableType()));
					
					targetPropertiesMap.put("Business Table Entity Type",
							(targetPropertiesMap.get("Business Table Entity Type") == null ? ""
									: targetPropertiesMap.get("Business Table Entity Type") + "\n")
									+ ((toTable.getBusTableEntityType() == null) ? "" : toTable.getBusTableEntityType()));
					targetPropertiesMap.put("Business Env Entity Type",
							(targetPropertiesMap.get("Business Env Entity Type") == null ? ""
									: targetPropertiesMap.get("Business Env Entity Type") + "\n")
									+ ((toEnv.getEnvBusinessEntityType() == null) ? "" : toEnv.getEnvBusinessEntityType()));

				}
				
				// At most one column per side: with both sides present it becomes a direct link.
				// With one side missing it becomes an orphan source or target. With both sides
				// empty it is dropped.
				if ((sourceColumns.size() <= 1 && targetColumns.size() <= 1)) {
					if (sourceColumns.size() == 0 || targetColumns.size() == 0) {
						if(sourceColumns.size() == 0 && targetColumns.size() == 0) {
							
						}else {
							if(sourceColumns.size() == 0) {
								targets.put(allMappings);
							}else {
								sources.put(allMappings);
							}
						}
					

					} else {
						childsArray.put(linkObject);
						// The mapping is attached after the link is added to childsArray. It still
						// shows in the output because the array holds the same object.
						linkObject.put("mapping",allMappings);
					}

					
				} else {

						JSONObject nodeObject = new JSONObject();
						nodeObject.put("category", "transformation");
						nodeObject.put("key", "append_" + transobj.getSequenceId());
						nodeObject.put("mapSpecId", transobj.getSequenceId());
						nodeObject.put("color", "black");
						nodeObject.put("text", "A");
						// A node with no saved position falls back to a fixed default "loc". Only
						// "loc" is read from the stored JSON string.
						String appenderGraphicalProp = graphicalKeyValuesMap.get(String.valueOf(nodeObject.get("key")))==null?"{\"loc\":\"47.5 52.5\",\"size\":\"NaN 60\"}":graphicalKeyValuesMap.get(String.valueOf(nodeObject.get("key")));
						nodeObject.put("loc", new JSONObject(appenderGraphicalProp).get("loc"));
						appendNodes.put(nodeObject);
					// appendMappings is keyed by sequence id in transformation order. A repeated
					// sequence id overwrites the earlier entry.
					appendMappings.put(transobj.getSequenceId(), allMappings);

				}
			}


			String projectId = String.valueOf(mapping.getMappingInfo().getProjectId());
			boolean isVerified = verifyMapping(projectId, mappingId);
			JSONObject childTablesObject = new JSONObject();

			//If active, then fill the columns for the tables involved

			if (!mappingSpecLookup.equalsIgnoreCase("") && "Active".equalsIgnoreCase(mapping.getMappingInfo().getStatus()) && !isVerified) {
				childTablesObject = getTablesWithColumns(systemIds, mappingSpecLookup);
			}


			JSONObject tablesObject = new JSONObject();
			// This is to get the Tables JSON in memory from Mapping Spec JSON
			JSONObject sourceTablesObject = buildTableJson(childTablesObject,tablesObject,mapping.getSourceSystems(),graphicalKeyValuesMap,existingSystemNames);
			// The target build is given the source result, so the nodes from both sides end up in
			// one object. The loop below then emits one node per key.
			JSONObject targetTablesObject = buildTableJson(childTablesObject,sourceTablesObject,mapping.getTargetSystems(),graphicalKeyValuesMap,existingSystemNames);
			Iterator<String> keys = targetTablesObject.keys();
			while(keys.hasNext()) {
				String key = keys.next();
				nodeArray.put(targetTablesObject.get(key));
			}

			
			childsObject.put("nodes", nodeArray);
			childsObject.put("responseFlag", true);
			childsObject.put("appendMappings",appendMappings);
			childsObject.put("appendLinks", appendLinks);
			childsObject.put("appendNodes", appendNodes);
			childsObject.put("links", childsArray);
			childsObject.put("orphans", orphans);
			// LayoutMode defaults to "AUTO" when none is saved. A saved value keeps its ":id"
			// suffix.
			childsObject.put("LayoutMode", graphicalKeyValuesMap.get("LAYOUT_MODE")==null?"AUTO":graphicalKeyValuesMap.get("LAYOUT_MODE"));
			return childsObject;
		} catch (Exception e) {
			logger.error("Error in getMappingSpecficationsJson for Graphical Designer ", e);
		}
		return new JSONObject();
	}


	/**
	 * Builds the table nodes of the given system map into existingEntityInfo, reusing the
	 * table JSON found in allEntityInfo and the positions stored in positionMap.
	 */
	@SuppressWarnings("unchecked")
	private JSONObject buildTableJson(JSONObject allEntityInfo, JSONObject existingEntityInfo, MMSystemMap mmSystemMapdb,Map<String, String> positionMap, Map<String, String> yamlcacheMap) {
		LineageGraphEngine lineageGraphEngine = new LineageGraphEngine();
		
		for (Map.Entry<String, MMDBSystem> systemEntryMap : mmSystemMapdb.entrySet()) {
			MMDBSystem mmdbSystem = systemEntryMap.getValue();
			for (Map.Entry<String, MMDBEnvironment> environmentEntryMap : mmdbSystem.getEnvironmentMap().entrySet()) {
				MMDBEnvironment mmdbEnvironment = environmentEntryMap.getValue();
				for (Map.Entry<String, MMDBTable> tableEntryMapdb : mmdbEnvironment.getTableMap().entrySet()) {
					MMDBTable mmDBTable = tableEntryMapdb.getValue();
					JSONObject jsonObject = new JSONObject();
					JSONArray jDataArray = new JSONArray();

					String tableNameOrPath = (ApplicationUtil.isNullOrEmpty(mmDBTable.getDeclarationPath()))?mmDBTable.getCompleteName():mmDBTable.getDeclarationPath().substring(1);
					String nodeKey = (mmdbSystem.getSystemName().trim()+":"+mmdbEnvironment.getEnvironmentName().trim()+":"+(ApplicationUtil.isNullOrEmpty(mmDBTable.getEntityUid())?tableNameOrPath.trim():mmDBTable.getEntityUid().replace('.', '/'))).toUpperCase();
					String keyWithTablePath = (mmdbSystem.getSystemName().trim()+":"+mmdbEnvironment.getEnvironmentName().trim()+":"+tableNameOrPath).toUpperCase();
					
					String busTableEntityType = ApplicationUtil.isNullOrEmpty(mmDBTable.getBusTableEntityType())?"Table":mmDBTable.getBusTableEntityType();
					
					MMDBColumn mmDBColumn = null;
					try {
						JSONObject existingTableJson = null;
						JSONArray existingcolumnArray = new JSONArray();
						Iterator<Map.Entry<String, MMDBColumn>> itrcolmap = mmDBTable.getColumnMap().entrySet().iterator();
							// Only the first column of the table is read here; whether that column
							// has an XPath decides which branch below is taken and which key the
							// node is stored under.
							if(itrcolmap.hasNext()){
								Map.Entry<String, MMDBColumn> entry = itrcolmap.next();
		                        mmDBColumn = entry.getValue();
		        			}
						JSONObject entityTableJson;
						JSONObject tableJson;
						// A table whose first column has no XPath is keyed by nodeKey, which
						// prefers the entity UID (dots turned into slashes) over the table path. A
						// table whose first column has an XPath is keyed by keyWithTablePath
						// instead.
						if(allEntityInfo.has(keyWithTablePath) && mmDBColumn!=null && ApplicationUtil.isNullOrEmpty(mmDBColumn.getXPath())) {
							entityTableJson =  (JSONObject) allEntityInfo.get(keyWithTablePath);
							entityTableJson.put("tableEntityType", busTableEntityType);
							entityTableJson.put("tableColor", LineageGraphEngine.getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
							entityTableJson.put("tableFGColor",LineageGraphEngine.getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
							
							if(!existingEntityInfo.has(nodeKey)  ) {
								// A copy is stored so that later edits to the node do not change
								// the shared JSON held in allEntityInfo.
								tableJson = new JSONObject(entityTableJson.toString());
								existingEntityInfo.put(nodeKey, tableJson);
							}else {
								// node already built: its columns are merged below
								tableJson = entityTableJson;
								existingTableJson = existingEntityInfo.getJSONObject(nodeKey);
							}
						}else if (mmDBColumn!=null && !ApplicationUtil.isNullOrEmpty(mmDBColumn.getXPath()) && allEntityInfo.has(keyWithTablePath) ) {
							// columns with an XPath are keyed by the table path
							entityTableJson =  (JSONObject) allEntityInfo.get(keyWithTablePath);
							entityTableJson.put("tableEntityType", busTableEntityType);
							entityTableJson.put("tableColor", LineageGraphEngine.getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
							entityTableJson.put("tableFGColor",LineageGraphEngine.getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
							tableJson = new JSONObject(entityTableJson.toString());
							existingEntityInfo.put(keyWithTablePath, tableJson);
							// From here on the node is addressed by the table path, so position
							// lookup, column keys and the merge use that key.
							nodeKey = keyWithTablePath;
						}else {
							// Thrown on purpose so the catch block builds the node from the system
							// map when allEntityInfo has no entry for keyWithTablePath, or the
							// table has no columns.
							throw new JSONException("Object Not Found");
						}
						
						// Default placement when positionMap has no entry for the node: a fixed
						// loc and a height of 40 per column, capped at 400 once the list has more
						// than 10 entries. For example, 3 columns give "NaN 120" and 12 columns
						// give "NaN 400". The width part is the literal text NaN.
						JSONObject xy = new JSONObject(positionMap.get(nodeKey)==null?"{\"loc\":\"47.5 52.5\",\"size\":\"NaN "+((entityTableJson.getJSONArray("list").length()>10)?400:(entityTableJson.getJSONArray("list").length()*40))+"\"}":positionMap.get(nodeKey));
						tableJson.put("loc", xy.get("loc"));
						tableJson.put("size", xy.get("size"));
						tableJson.put("key", nodeKey);
						if("COMPONENT".equalsIgnoreCase(mmDBTable.getTableType())) {
							tableJson.put("tooltip", nodeKey);
						}
						tableJson.put("entityUid", ApplicationUtil.isNullOrEmpty(mmDBTable.getEntityUid())?tableNameOrPath:mmDBTable.getEntityUid());
						
						jDataArray = tableJson.getJSONArray("list");
						Map<String,String> jdataTempMap = Maps.newHashMapWithExpectedSize(jDataArray.length());
						JSONObject updatedColumnValueObj = new JSONObject();
						for (int i = 0; i < jDataArray.length(); i++) {
							// The lookup set is keyed by table path plus column name in upper
							// case, which is how the columnKey built in the loop below is
							// compared, whatever nodeKey turned out to be.
							jdataTempMap.put(((keyWithTablePath + ":" + jDataArray.getJSONObject(i).get("name")).toUpperCase()), ((keyWithTablePath + ":" + jDataArray.getJSONObject(i).get("name")).toUpperCase()));
							// Column keys are rebuilt under nodeKey so that they match the node
							// they now belong to.
							jDataArray.getJSONObject(i).put("key", ((nodeKey + ":" + jDataArray.getJSONObject(i).get("name"))).toUpperCase());
							
							JSONObject jsonObje = jDataArray.getJSONObject(i).getJSONObject("properties");
							
							jsonObje.put("ENTITY UID",mmDBTable.getEntityUid());
						}
						
						
						for(Map.Entry<String,MMDBColumn> columnEntryMapdb: mmDBTable.getColumnMap().entrySet()) {
							MMDBColumn mmDBColumnobj = columnEntryMapdb.getValue();
							String columnKey = (keyWithTablePath+":"+mmDBColumnobj.getColumnName().trim()).toUpperCase();
							if(jdataTempMap.get(columnKey) != null) {
								for(int j=0;j<jDataArray.length();j++ ) {
									JSONObject colsObje = jDataArray.getJSONObject(j).getJSONObject("properties");
									// This comparison is exact and case sensitive, while the set
									// lookup above ignores case. A column that differs only in
									// case passes the lookup but gets no properties copied onto
									// it.
									if(mmDBColumnobj.getColumnName().equals(colsObje.get("Column Name"))) {
										colsObje.put("Column Data Type",mmDBColumnobj.getDataType());
										colsObje.put("Column Length",mmDBColumnobj.getLength());
										colsObje.put("Column Precision",mmDBColumnobj.getPrecision());
										colsObje.put("Column Scale",mmDBColumnobj.getScale());
										colsObje.put("Column Definition",mmDBColumnobj.getDefinitionComments());
										colsObje.put("Column Comments",mmDBColumnobj.getColumnComments());
										colsObje.put("Column Nullable Flag",mmDBColumnobj.getNullableFlag());
										colsObje.put("Column DB Default Value",mmDBColumnobj.getDefaultValue());
										colsObje.put("Column ETL Default Value",mmDBColumnobj.getDefaultValue());
										colsObje.put("Natural Key Flag",mmDBColumnobj.getNaturalKeyFlag());
										colsObje.put("Primary Key Flag",mmDBColumnobj.isPrimaryKey()?"Y":"N");
										colsObje.put("Logical Column",mmDBColumnobj.getLogicalColumnName());
										colsObje.put("SDI Flag",mmDBColumnobj.isSDIFlag()?"Y":"N");
										colsObje.put("SDI Description",mmDBColumnobj.getSDIDescription());
										colsObje.put("XPath",mmDBColumnobj.getXPath());
										colsObje.put("Column Class",mmDBColumnobj.getColumnClass());
										colsObje.put("Column Alias",mmDBColumnobj.getColumnAlias());
										colsObje.put("Business Key Flag",mmDBColumnobj.isBusinessKeyFlag()?"Y":"N");
										colsObje.put("Column Identity Flag",mmDBColumnobj.getIdentityFlag());
										colsObje.put("Percent Null Value",mmDBColumnobj.getPercenNullValue());
										colsObje.put("Min Value",mmDBColumnobj.getMinValue());
										colsObje.put("Max Value",mmDBColumnobj.getMaxValue());
									}
								}
								
								
							}else {

								// A column in the system map that is not in the entity JSON is
								// appended as a new column node.
								constructColumnObject2(mmdbSystem, mmdbEnvironment, mmDBTable, mmDBColumnobj,jDataArray);
							}
						}
						addTableProperties(mmdbSystem, mmdbEnvironment, mmDBTable, jDataArray,mmDBColumn,tableJson);
						// Only set when the node already existed; its columns are merged rather
						// than replaced.
						if(!ApplicationUtil.isNullOrEmpty(existingTableJson)) {
							// add the columns the existing node does not have yet
							boolean add = false;
							existingcolumnArray = existingTableJson.getJSONArray("list");
							// A column is appended when its name differs from every existing
							// column name. If existingcolumnArray is empty the inner loop never
							// runs, add keeps its earlier value, and nothing is appended for that
							// column.
							for(int e=0;e<jDataArray.length();e++) {
								for(int f=0;f<existingcolumnArray.length();f++) {
									if(String.valueOf(existingcolumnArray.getJSONObject(f).get("name")).equals(String.valueOf(jDataArray.getJSONObject(e).get("name")))) {
										add = false;
										break;
									}else {
										add = true;
									}
								}
								if(add) {
									existingcolumnArray.put(jDataArray.getJSONObject(e));
								}
							}
							addTableProperties(mmdbSystem, mmdbEnvironment, mmDBTable, existingcolumnArray,mmDBColumn,existingTableJson);
							existingEntityInfo.put(nodeKey, existingTableJson);
						}

					} catch (JSONException e) {
						// table not found in allEntityInfo: build the node from the system map
						if(!existingEntityInfo.has(nodeKey)  ) {
							if(mmDBColumn!=null){
								if(!ApplicationUtil.isNullOrEmpty(mmDBColumn.getXPath())) {
									nodeKey = keyWithTablePath;
								}
							}
							// The empty object is stored first and filled in place below. That
							// works because the stored reference is the same jsonObject.
							existingEntityInfo.put(nodeKey, jsonObject);
						}else {
							JSONArray JDataArray = existingEntityInfo.getJSONObject(nodeKey).getJSONArray("list");
							JSONObject jsonObjCol = existingEntityInfo.getJSONObject(nodeKey);
							for(Map.Entry<String,MMDBColumn> columnEntryMapdb: mmDBTable.getColumnMap().entrySet()) {
								MMDBColumn mmDBColumnobj = columnEntryMapdb.getValue();
								constructColumnObject2(mmdbSystem, mmdbEnvironment, mmDBTable, mmDBColumnobj,JDataArray);
							}
							
							existingEntityInfo.put(nodeKey, jsonObjCol);
							addTableProperties(mmdbSystem, mmdbEnvironment, mmDBTable, JDataArray,null, jsonObjCol);
							// The node already exists, so its columns are added to it in place and
							// the building of a new node is skipped.
							continue;
						}
						
						jsonObject.put("key", nodeKey);
						jsonObject.put("name", mmDBTable.getCompleteName());
						jsonObject.put("system", mmdbSystem.getSystemName());
						jsonObject.put("environment", mmdbEnvironment.getEnvironmentName());
						jsonObject.put("tableNameOrPath", (tableNameOrPath));
						jsonObject.put("tableType", mmDBTable.getTableType());
						jsonObject.put("entityUid", ApplicationUtil.isNullOrEmpty(mmDBTable.getEntityUid())?tableNameOrPath.trim():mmDBTable.getEntityUid());
						jsonObject.put("table", mmDBTable.getCompleteName());
						jsonObject.put("tablealias", mmDBTable.getTableAlias());
						jsonObject.put("tableclass", mmDBTable.getTableClass());
						// jDataArray is still empty when it is attached; the loop below fills it
						// through the same reference.
						jsonObject.put("list", jDataArray);
						// Same default size rule as the found-table path, but counted from the
						// system map's column map instead of the JSON list, since the new node's
						// list is still empty at this point.
						JSONObject xy = new JSONObject(positionMap.get(String.valueOf(jsonObject.get("key")))==null?"{\"loc\":\"47.5 52.5\",\"size\":\"NaN "+(mmDBTable.getColumnMap().size()>10?400:(mmDBTable.getColumnMap().size()*40))+"\"}":positionMap.get(String.valueOf(jsonObject.get("key"))));
						jsonObject.put("loc", xy.get("loc"));
						jsonObject.put("size", xy.get("size"));
						jsonObject.put("tableEntityType", busTableEntityType);
						
						jsonObject.put("tableColor", LineageGraphEngine.getBusinessEntityColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
						jsonObject.put("tableFGColor",LineageGraphEngine.getBusinessEntityFgColor(AMMObjectTypes.SM_TABLE_ID, busTableEntityType));
						
						for(Map.Entry<String,MMDBColumn> columnEntryMapdb: mmDBTable.getColumnMap().entrySet()) {
							MMDBColumn mmDBColumnobj = columnEntryMapdb.getValue();
							constructColumnObject2(mmdbSystem, mmdbEnvironment, mmDBTable, mmDBColumnobj,jDataArray);
						}
						
						addTableProperties(mmdbSystem, mmdbEnvironment, mmDBTable, jDataArray,null,jsonObject);
					}
					

				}

			}

		}
		return existingEntityInfo;
	}

	/**
	 * Adds a column node to jDataArray unless a column with the same key is already there.
	 */
	private static void constructColumnObject2(MMDBSystem mmdbSystem, MMDBEnvironment mmdbEnvironment, MMDBTable mmDBTable, MMDBColumn mmDBColumnobj, JSONArray jDataArray) {
		// A LinkedHashMap keeps the properties in insertion order. "Table Type" is put twice, and
		// the second put keeps the first position.
		LinkedHashMap<String,Object> properties = new LinkedHashMap<>();
		JSONObject columnObj = new JSONObject();
		Boolean add = Boolean.FALSE;
	    try {
	    	String tableNameOrPath = (ApplicationUtil.isNullOrEmpty(mmDBTable.getDeclarationPath()))?mmDBTable.getCompleteName():mmDBTable.getDeclarationPath().substring(1);

				// This key follows the same rule as the node key in buildTableJson: the entity UID
				// with dots turned into slashes when present, otherwise the table path, then the
				// column name, all in upper case.
				String colKey = (mmdbSystem.getSystemName().trim()+":"+mmdbEnvironment.getEnvironmentName().trim()+":"+(ApplicationUtil.isNullOrEmpty(mmDBTable.getEntityUid())?tableNameOrPath.trim():mmDBTable.getEntityUid().replace('.', '/'))+":"+mmDBColumnobj.getColumnName().trim()).toUpperCase();

				// Columns with an XPath always use the table path, which matches the node keyed by
				// keyWithTablePath.
				if(!ApplicationUtil.isNullOrEmpty(mmDBColumnobj.getXPath())) {
					colKey = (mmdbSystem.getSystemName().trim()+":"+mmdbEnvironment.getEnvironmentName().trim()+":"+tableNameOrPath.trim()+":"+mmDBColumnobj.getColumnName().trim()).toUpperCase();
				}
	    	columnObj.put("key", colKey);
			columnObj.put("name",mmDBColumnobj.getColumnName());
			properties.put("System Name",mmdbSystem.getSystemName());
			properties.put("Environment Name",mmdbEnvironment.getEnvironmentName());
			properties.put("Table Name Or Path",tableNameOrPath);
			properties.put("Table Name",mmDBTable.getCompleteName());
			properties.put("Table Type",mmDBTable.getTableType());
			properties.put("ENTITY UID",mmDBTable.getEntityUid());
			properties.put("Column Name",mmDBColumnobj.getColumnName());
			properties.put("Column Data Type",mmDBColumnobj.getDataType());
			properties.put("Column Length",mmDBColumnobj.getLength());
			properties.put("Column Precision",mmDBColumnobj.getPrecision());
			properties.put("Column Scale",mmDBColumnobj.getScale());
			properties.put("Column Definition",mmDBColumnobj.getDefinitionComments());
			properties.put("Column Comments",mmDBColumnobj.getColumnComments());
			properties.put("Column Nullable Flag",mmDBColumnobj.getNullableFlag());
			properties.put("Column DB Default Value",mmDBColumnobj.getDefaultValue());
			properties.put("Column ETL Default Value",mmDBColumnobj.getDefaultValue());
			properties.put("Natural Key Flag",mmDBColumnobj.getNaturalKeyFlag());
			properties.put("Primary Key Flag",mmDBColumnobj.isPrimaryKey()?"Y":"N");
			properties.put("Logical Column",mmDBColumnobj.getLogicalColumnName());
			properties.put("SDI Flag",mmDBColumnobj.isSDIFlag()?"Y":"N");
			properties.put("SDI Description",mmDBColumnobj.getSDIDescription());
			properties.put("XPath",mmDBColumnobj.getXPath());
			properties.put("Table Class",mmDBTable.getTableClass());
			properties.put("Table Alias",mmDBTable.getTableAlias());
			properties.put("Table Type",mmDBTable.getTableType());
			properties.put("Column Class",mmDBColumnobj.getColumnClass());
			properties.put("Column Alias",mmDBColumnobj.getColumnAlias());
			properties.put("Business Key Flag",mmDBColumnobj.isBusinessKeyFlag()?"Y":"N");
			properties.put("Column Identity Flag",mmDBColumnobj.getIdentityFlag());
			properties.put("Percent Null Value",mmDBColumnobj.getPercenNullValue());
			properties.put("Min Value",mmDBColumnobj.getMinValue());
			properties.put("Max Value",mmDBColumnobj.getMaxValue());
			columnObj.put("properties",properties);
			
			for(int i =0;i<jDataArray.length();i++) {
				// Deduplication is by exact key. Repeated calls for the same column leave a single
				// entry.
				if(columnObj.get("key").equals(jDataArray.getJSONObject(i).get("key"))) {
					add = Boolean.TRUE;
				}
			}
			
			if(!add) {
				jDataArray.put(columnObj);
			}
			
				
	    }catch (JSONException e) {
	    	// Any JSON failure is logged and the column is skipped, so the caller keeps going with
	    	// a shorter list.
	    	logger.error("Error Occured during method constructColumnObject()", e);
		}
		
	}


	public static Sheet formatSheetRows(Sheet sheet, CellStyle cellItalicStyle, List<String> data) {
		MappingService mappingService = new MappingService();
		// The static service method does the work; the instance made just above is not used in the
		// call.
		return MappingService.formatSheetRows(sheet, cellItalicStyle, data);
	}

	public static Sheet formatSheetTitle(Sheet sheet, CellStyle titleFont, String title,CellStyle borderBottomStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetTitle(sheet, titleFont, title,borderBottomStyle);
	}

	public static Sheet formatSheetCaption(Sheet sheet, CellStyle captionFont, String caption,CellStyle borderBottomStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetCaption(sheet, captionFont, caption,borderBottomStyle);
	}

	public static Sheet formatSheetHeader(Sheet sheet,CellStyle headerStyle, String headers, CellStyle boldFont,CellStyle borderBottomStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetHeader(sheet, headerStyle, headers, boldFont,borderBottomStyle);
	}

	public static Sheet formatSheetBody(Sheet sheet,CellStyle italicFont, String date, CellStyle simpleBorderStyle,CellStyle borderBottomStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetBody(sheet, italicFont, date,simpleBorderStyle,borderBottomStyle);
	}

	public static Sheet formatSheetFooter(Sheet sheet,CellStyle smallRedFont, String footerText, CellStyle driverFont1,CellStyle orangeBackgroundStyle) {
		MappingService mappingService = new MappingService();
		return MappingService.formatSheetFooter(sheet, smallRedFont, footerText,driverFont1,orangeBackgroundStyle);
	}


	/**
	 * Every call builds three new maps, so a caller may change what it gets back without affecting
	 * other callers or later calls. The raw HashMap values carry no type checks; every key and
	 * value put here is a String.
	 */
	public static Map<String,HashMap> getGridColumnNameMaps(){
		Map<String,HashMap> mapGridColumns = new HashMap<String,HashMap>();
		// Both inner maps must keep the same key set. A grid key added to only one of them has a
		// header but no database column, or the reverse, so a lookup by that key in the other map
		// returns null.
		HashMap mmGridColumnHeaderNamesMap = new HashMap();
		HashMap mmGridColumnsDBUtilNamesMap  = new HashMap();
		
		//Grid column keys mapped to their header names
		mmGridColumnHeaderNamesMap.put("TgtSysName","TGT_SYSTEM_NAME");
		// Target and source entries follow the same pattern, with keys prefixed "Tgt" or "Src". A
		// key for one side does not reach the other.
		mmGridColumnHeaderNamesMap.put("TgtEnvName","TGT_SYSTEM_ENVIRONMENT_NAME");
		mmGridColumnHeaderNamesMap.put("TgtTabName","TGT_TABLE_NAME");
		mmGridColumnHeaderNamesMap.put("TgtColName","TGT_COLUMN_NAME");
		mmGridColumnHeaderNamesMap.put("TgtColDataType","TGT_COLUMN_DATA_TYPE");
		mmGridColumnHeaderNamesMap.put("TgtColLen","TGT_COLUMN_LENGTH");
		mmGridColumnHeaderNamesMap.put("TgtColPrecision","TGT_COLUMN_PRECISION");
		mmGridColumnHeaderNamesMap.put("TgtColScale","TGT_COLUMN_SCALE");
		mmGridColumnHeaderNamesMap.put("TgtColNullableFlag","TGT_COLUMN_NULLABLE_FLAG");
		mmGridColumnHeaderNamesMap.put("TgtColETLDefaultValue","TGT_COLUMN_ETL_DEFAULT_VALUE");
		mmGridColumnHeaderNamesMap.put("TgtColDef","TGT_COLUMN_DEFINITION");
		mmGridColumnHeaderNamesMap.put("TgtTableType","TGT_TABLE_TYPE");
		mmGridColumnHeaderNamesMap.put("TgtEntityUid","TGT_ENTITY_UID");
		mmGridColumnHeaderNamesMap.put("TgtEnvBusEntityType","TGT_ENV_BUS_ENTITY_TYPE");
		mmGridColumnHeaderNamesMap.put("TgtTableBusEntityType","TGT_TABLE_BUS_ENTITY_TYPE");
		mmGridColumnHeaderNamesMap.put("TgtColComments","TGT_COLUMN_COMMENTS");
		mmGridColumnHeaderNamesMap.put("TgtNaturalKeyFlag","TGT_NATURAL_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("TgtPrimaryKeyFlag","TGT_PRIMARY_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("TgtLogicalColName","TGT_LOGICAL_COLUMN_NAME");
		mmGridColumnHeaderNamesMap.put("TgtSdiFlag","TGT_SDI_FLAG");
		mmGridColumnHeaderNamesMap.put("TgtSdiDescription","TGT_SDI_DESCRIPTION");
		mmGridColumnHeaderNamesMap.put("TgtXPath","TGT_XPATH");
		mmGridColumnHeaderNamesMap.put("TgtTableClass","TGT_TABLE_CLASS");
		mmGridColumnHeaderNamesMap.put("TgtTableAlias","TGT_TABLE_ALIAS");
		mmGridColumnHeaderNamesMap.put("TgtColumnClass","TGT_COLUMN_CLASS");
		mmGridColumnHeaderNamesMap.put("TgtColumnAlias","TGT_COLUMN_ALIAS");
		mmGridColumnHeaderNamesMap.put("TgtBusinessKeyFlag","TGT_BUSINESS_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("CSMMapping","CSM_MAPPING");
		mmGridColumnHeaderNamesMap.put("SpecificationArtifacts","SPECIFICATION_ARTIFACTS");
		mmGridColumnHeaderNamesMap.put("ReferenceTable","REFERENCE_TABLE");
		mmGridColumnHeaderNamesMap.put("BusinessRule","BUSINESS_RULE");
		mmGridColumnHeaderNamesMap.put("ExtendedBusRuleTransformation","EXTENDED_BUS_RULE_TRANSFORMATION");
		mmGridColumnHeaderNamesMap.put("LookupReferenceColumn","LOOKUP_REFERENCE_COLUMN");
		mmGridColumnHeaderNamesMap.put("LookupOn","LOOKUP_ON");
		mmGridColumnHeaderNamesMap.put("TransLookupCondition","TRANS_LOOKUP_CONDITION");
		mmGridColumnHeaderNamesMap.put("SrcSysName","SRC_SYSTEM_NAME");
		mmGridColumnHeaderNamesMap.put("SrcEnvName","SRC_SYSTEM_ENVIRONMENT_NAME");
		mmGridColumnHeaderNamesMap.put("SrcTabName","SRC_TABLE_NAME");
		mmGridColumnHeaderNamesMap.put("SrcColName","SRC_COLUMN_NAME");
		mmGridColumnHeaderNamesMap.put("SrcColDataType","SRC_COLUMN_DATA_TYPE");
		mmGridColumnHeaderNamesMap.put("SrcColLen","SRC_COLUMN_LENGTH");
		mmGridColumnHeaderNamesMap.put("SrcColPrecision","SRC_COLUMN_PRECISION");
		mmGridColumnHeaderNamesMap.put("SrcColScale","SRC_COLUMN_SCALE");
		mmGridColumnHeaderNamesMap.put("SrcColDBDefaultValue","SRC_COLUMN_DB_DEFAULT_VALUE");
		mmGridColumnHeaderNamesMap.put("SrcColDef","SRC_COLUMN_DEFINITION");
		mmGridColumnHeaderNamesMap.put("SrcTableType","SRC_TABLE_TYPE");
		mmGridColumnHeaderNamesMap.put("SrcEntityUid","SRC_ENTITY_UID");
		mmGridColumnHeaderNamesMap.put("SrcEnvBusEntityType","SRC_ENV_BUS_ENTITY_TYPE");
		mmGridColumnHeaderNamesMap.put("SrcTableBusEntityType","SRC_TABLE_BUS_ENTITY_TYPE");
		mmGridColumnHeaderNamesMap.put("SrcColComments","SRC_COLUMN_COMMENTS");
		mmGridColumnHeaderNamesMap.put("SrcColIdentityFlag","SRC_COLUMN_IDENTITY_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcColNullableFlag","SRC_COLUMN_NULLABLE_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcPercentNullValue","SRC_PERCENT_NULL_VALUE");
		mmGridColumnHeaderNamesMap.put("SrcNaturalKeyFlag","SRC_NATURAL_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcPrimaryKeyFlag","SRC_PRIMARY_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcLogicalColName","SRC_LOGICAL_COLUMN_NAME");
		mmGridColumnHeaderNamesMap.put("SrcSdiFlag","SRC_SDI_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcSdiDescription","SRC_SDI_DESCRIPTION");
		mmGridColumnHeaderNamesMap.put("SrcXPath","SRC_XPATH");
		mmGridColumnHeaderNamesMap.put("SrcTableClass","SRC_TABLE_CLASS");
		mmGridColumnHeaderNamesMap.put("SrcTableAlias","SRC_TABLE_ALIAS");
		mmGridColumnHeaderNamesMap.put("SrcColumnClass","SRC_COLUMN_CLASS");
		mmGridColumnHeaderNamesMap.put("SrcColumnAlias","SRC_COLUMN_ALIAS");
		mmGridColumnHeaderNamesMap.put("SrcBusinessKeyFlag","SRC_BUSINESS_KEY_FLAG");
		mmGridColumnHeaderNamesMap.put("SrcMinValue","SRC_MIN_VALUE");
		mmGridColumnHeaderNamesMap.put("SrcMaxValue","SRC_MAX_VALUE");
		// The audit and sequence keys follow the source columns. MapSeqId and RowOrder are also
		// mapped to database columns, map_seq_id and row_order.
		mmGridColumnHeaderNamesMap.put("Status","STATUS");
		mmGridColumnHeaderNamesMap.put("LastModifiedBy","LAST_MODIFIED_BY");
		mmGridColumnHeaderNamesMap.put("LastmodifiedDateTime","LAST_MODIFIED_DATETIME");
		mmGridColumnHeaderNamesMap.put("CreatedBy","CREATED_BY");
		mmGridColumnHeaderNamesMap.put("CreatedDate","CREATED_DATETIME");
		mmGridColumnHeaderNamesMap.put("MapSeqId","MAP_SEQ_ID");
		// Only the fifty user-defined columns take their header text from LanguageUtil rather than
		// a fixed string. The lookup runs on every call, with the empty first argument passed as
		// it stands. Whatever text it returns for a key is stored as the header.
		mmGridColumnHeaderNamesMap.put("UserDefination1", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefone"));
		mmGridColumnHeaderNamesMap.put("UserDefination2", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwo"));
		mmGridColumnHeaderNamesMap.put("UserDefination3", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthree"));
		mmGridColumnHeaderNamesMap.put("UserDefination4", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffour"));
		mmGridColumnHeaderNamesMap.put("UserDefination5", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffive"));
		mmGridColumnHeaderNamesMap.put("UserDefination6", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsix"));
		mmGridColumnHeaderNamesMap.put("UserDefination7", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseven"));
		mmGridColumnHeaderNamesMap.put("UserDefination8", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeight"));
		mmGridColumnHeaderNamesMap.put("UserDefination9", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnine"));
		mmGridColumnHeaderNamesMap.put("UserDefination10", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeften"));
		// The keys switch spelling here. Keys 1 to 10 use "UserDefination" and keys 11 to 50 use
		// "UserDefinition". The database map uses the same split for both its keys and its column
		// names, for example "UserDefination10" to "user_defination10" but "UserDefinition11" to
		// "user_definition11". A key typed with the other spelling matches no entry.
		mmGridColumnHeaderNamesMap.put("UserDefinition11", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeleven"));
		mmGridColumnHeaderNamesMap.put("UserDefinition12", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwelve"));
		mmGridColumnHeaderNamesMap.put("UserDefinition13", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition14", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffourteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition15", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition16", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefsixteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition17", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefseventeen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition18", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefeighteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition19", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefnineteen"));
		mmGridColumnHeaderNamesMap.put("UserDefinition20", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwenty"));
		mmGridColumnHeaderNamesMap.put("UserDefinition21", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyone"));
		mmGridColumnHeaderNamesMap.put("UserDefinition22", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentytwo"));
		mmGridColumnHeaderNamesMap.put("UserDefinition23", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentythree"));
		mmGridColumnHeaderNamesMap.put("UserDefinition24", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfour"));
		mmGridColumnHeaderNamesMap.put("UserDefinition25", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyfive"));
		mmGridColumnHeaderNamesMap.put("UserDefinition26", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentysix"));
		mmGridColumnHeaderNamesMap.put("UserDefinition27", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyseven"));
		mmGridColumnHeaderNamesMap.put("UserDefinition28", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentyeight"));
		mmGridColumnHeaderNamesMap.put("UserDefinition29", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeftwentynine"));
		mmGridColumnHeaderNamesMap.put("UserDefinition30", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirty"));
		mmGridColumnHeaderNamesMap.put("UserDefinition31", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyone"));
		mmGridColumnHeaderNamesMap.put("UserDefinition32", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtytwo"));
		mmGridColumnHeaderNamesMap.put("UserDefinition33", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtythree"));
		mmGridColumnHeaderNamesMap.put("UserDefinition34", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfour"));
		mmGridColumnHeaderNamesMap.put("UserDefinition35", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyfive"));
		mmGridColumnHeaderNamesMap.put("UserDefinition36", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtysix"));
		mmGridColumnHeaderNamesMap.put("UserDefinition37", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyseven"));
		mmGridColumnHeaderNamesMap.put("UserDefinition38", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtyeight"));
		mmGridColumnHeaderNamesMap.put("UserDefinition39", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefthirtynine"));
		mmGridColumnHeaderNamesMap.put("UserDefinition40", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdefforty"));
		mmGridColumnHeaderNamesMap.put("UserDefinition41", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyone"));
		mmGridColumnHeaderNamesMap.put("UserDefinition42", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortytwo"));
		mmGridColumnHeaderNamesMap.put("UserDefinition43", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortythree"));
		mmGridColumnHeaderNamesMap.put("UserDefinition44", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfour"));
		mmGridColumnHeaderNamesMap.put("UserDefinition45", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyfive"));
		mmGridColumnHeaderNamesMap.put("UserDefinition46", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortysix"));
		mmGridColumnHeaderNamesMap.put("UserDefinition47", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyseven"));
		mmGridColumnHeaderNamesMap.put("UserDefinition48", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortyeight"));
		mmGridColumnHeaderNamesMap.put("UserDefinition49", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffortynine"));
		mmGridColumnHeaderNamesMap.put("UserDefinition50", LanguageUtil.getLangPropertyForUser("", "com.ads.mm.th.mapusrdeffifty"));
		mmGridColumnHeaderNamesMap.put("MappingSpecRowComments","MAPPING_SPEC_ROW_COMMENTS");
		// This is the last header entry. By count, the header map holds 124 keys: 35 target and
		// rule keys, 32 source keys, 6 audit and sequence keys, 50 user-defined keys and 1
		// row-comment key.
		mmGridColumnHeaderNamesMap.put("RowOrder","ROW_ORDER");
		
		//Grid column keys mapped to their mapping database columns
		mmGridColumnsDBUtilNamesMap.put("TgtSysName","tgt_system_name");
		mmGridColumnsDBUtilNamesMap.put("TgtEnvName","tgt_system_environment_name");
		mmGridColumnsDBUtilNamesMap.put("TgtTabName","tgt_table_name");
		mmGridColumnsDBUtilNamesMap.put("TgtColName","tgt_column_name");
		// Many database names shorten the header form, for example TGT_COLUMN_DATA_TYPE becomes
		// tgt_col_datatype and TGT_COLUMN_LENGTH becomes tgt_col_length. Each name has to be read
		// from its own entry, never built from the header.
		mmGridColumnsDBUtilNamesMap.put("TgtColDataType","tgt_col_datatype");
		mmGridColumnsDBUtilNamesMap.put("TgtColLen","tgt_col_length");
		mmGridColumnsDBUtilNamesMap.put("TgtColPrecision","tgt_col_precision");
		mmGridColumnsDBUtilNamesMap.put("TgtColScale","tgt_col_scale");
		mmGridColumnsDBUtilNamesMap.put("TgtColNullableFlag","tgt_col_nullable_flag");
		mmGridColumnsDBUtilNamesMap.put("TgtColETLDefaultValue","tgt_col_etl_default_value");
		mmGridColumnsDBUtilNamesMap.put("TgtColDef","tgt_col_def");
		// Database names are mixed in case. Some entries are upper case, such as TGT_TABLE_TYPE,
		// and others are lower case, such as tgt_col_def. Code that compares them to other strings
		// case-sensitively sees them exactly as written here.
		mmGridColumnsDBUtilNamesMap.put("TgtTableType","TGT_TABLE_TYPE");
		mmGridColumnsDBUtilNamesMap.put("TgtEntityUid","TGT_ENTITY_UID");
		mmGridColumnsDBUtilNamesMap.put("TgtEnvBusEntityType","TGT_ENV_BUS_ENTITY_TYPE");
		mmGridColumnsDBUtilNamesMap.put("TgtTableBusEntityType","TGT_TABLE_BUS_ENTITY_TYPE");
		mmGridColumnsDBUtilNamesMap.put("TgtColComments","tgt_column_comments");
		mmGridColumnsDBUtilNamesMap.put("TgtNaturalKeyFlag","tgt_natural_key_flag");
		mmGridColumnsDBUtilNamesMap.put("TgtPrimaryKeyFlag","tgt_primary_key_flag");
		mmGridColumnsDBUtilNamesMap.put("TgtLogicalColName","TGT_LOGICAL_COLUMN_NAME");
		mmGridColumnsDBUtilNamesMap.put("TgtSdiFlag","tgt_sdi_flag");
		mmGridColumnsDBUtilNamesMap.put("TgtSdiDescription","TGT_SDI_DESCRIPTION");
		mmGridColumnsDBUtilNamesMap.put("TgtXPath","TGT_XPATH");
		mmGridColumnsDBUtilNamesMap.put("TgtTableClass","TGT_TABLE_CLASS");
		mmGridColumnsDBUtilNamesMap.put("TgtTableAlias","TGT_TABLE_ALIAS");
		mmGridColumnsDBUtilNamesMap.put("TgtColumnClass","TGT_COLUMN_CLASS");
		mmGridColumnsDBUtilNamesMap.put("TgtColumnAlias","TGT_COLUMN_ALIAS");
		mmGridColumnsDBUtilNamesMap.put("TgtBusinessKeyFlag","TGT_BUSINESS_KEY_FLAG");
		// The header and database names differ for these two keys. CSM_MAPPING is stored as
		// CSM_MAPPING_REFERENCE, and SPECIFICATION_ARTIFACTS is stored as
		// SPEC_ARTIFACTS_REFERENCE.
		mmGridColumnsDBUtilNamesMap.put("CSMMapping","CSM_MAPPING_REFERENCE");
		mmGridColumnsDBUtilNamesMap.put("SpecificationArtifacts","SPEC_ARTIFACTS_REFERENCE");
		mmGridColumnsDBUtilNamesMap.put("ReferenceTable","REFERENCE_TABLE");
		mmGridColumnsDBUtilNamesMap.put("BusinessRule","business_rule");
		mmGridColumnsDBUtilNamesMap.put("ExtendedBusRuleTransformation","extended_bus_rule");
		mmGridColumnsDBUtilNamesMap.put("LookupReferenceColumn","lookup_column");
		mmGridColumnsDBUtilNamesMap.put("LookupOn","lookup_on");
		// The stored name abbreviates the header term, so TRANS_LOOKUP_CONDITION maps to
		// trnsf_lookup_condition.
		mmGridColumnsDBUtilNamesMap.put("TransLookupCondition","trnsf_lookup_condition");
		mmGridColumnsDBUtilNamesMap.put("SrcSysName","src_system_name");
		mmGridColumnsDBUtilNamesMap.put("SrcEnvName","src_system_environment_name");
		mmGridColumnsDBUtilNamesMap.put("SrcTabName","src_table_name");
		mmGridColumnsDBUtilNamesMap.put("SrcColName","src_column_name");
		mmGridColumnsDBUtilNamesMap.put("SrcColDataType","src_col_datatype");
		mmGridColumnsDBUtilNamesMap.put("SrcColLen","src_col_length");
		mmGridColumnsDBUtilNamesMap.put("SrcColPrecision","src_col_precision");
		mmGridColumnsDBUtilNamesMap.put("SrcColScale","src_col_scale");
		mmGridColumnsDBUtilNamesMap.put("SrcColDBDefaultValue","src_col_db_default_value");
		mmGridColumnsDBUtilNamesMap.put("SrcColDef","src_col_def");
		mmGridColumnsDBUtilNamesMap.put("SrcTableType","SRC_TABLE_TYPE");
		mmGridColumnsDBUtilNamesMap.put("SrcEntityUid","SRC_ENTITY_UID");
		mmGridColumnsDBUtilNamesMap.put("SrcEnvBusEntityType","SRC_ENV_BUS_ENTITY_TYPE");
		mmGridColumnsDBUtilNamesMap.put("SrcTableBusEntityType","SRC_TABLE_BUS_ENTITY_TYPE");
		mmGridColumnsDBUtilNamesMap.put("SrcColComments","src_column_comments");
		mmGridColumnsDBUtilNamesMap.put("SrcColIdentityFlag","src_col_identity_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcColNullableFlag","src_col_nullable_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcPercentNullValue","src_percent_null_value");
		mmGridColumnsDBUtilNamesMap.put("SrcNaturalKeyFlag","src_natural_key_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcPrimaryKeyFlag","src_primary_key_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcLogicalColName","SRC_LOGICAL_COLUMN_NAME");
		mmGridColumnsDBUtilNamesMap.put("SrcSdiFlag","src_sdi_flag");
		mmGridColumnsDBUtilNamesMap.put("SrcSdiDescription","SRC_SDI_DESCRIPTION");
		mmGridColumnsDBUtilNamesMap.put("SrcXPath","SRC_XPATH");
		mmGridColumnsDBUtilNamesMap.put("SrcTableClass","SRC_TABLE_CLASS");
		mmGridColumnsDBUtilNamesMap.put("SrcTableAlias","SRC_TABLE_ALIAS");
		mmGridColumnsDBUtilNamesMap.put("SrcColumnClass","SRC_COLUMN_CLASS");
		mmGridColumnsDBUtilNamesMap.put("SrcColumnAlias","SRC_COLUMN_ALIAS");
		mmGridColumnsDBUtilNamesMap.put("SrcBusinessKeyFlag","SRC_BUSINESS_KEY_FLAG");
		mmGridColumnsDBUtilNamesMap.put("SrcMinValue","src_min_value");
		mmGridColumnsDBUtilNamesMap.put("SrcMaxValue","src_max_value");
		// The grid key "Status" is stored in col_map_complete_flag, although its header is STATUS.
		// This is one of the few pairs whose database name cannot be derived from its header name.
		mmGridColumnsDBUtilNamesMap.put("Status","col_map_complete_flag");
		mmGridColumnsDBUtilNamesMap.put("LastModifiedBy","last_modified_by");
		// The key keeps a lower-case "m" in "Lastmodified", as does the matching key in the header
		// map. A lookup with "LastModifiedDateTime" finds nothing.
		mmGridColumnsDBUtilNamesMap.put("LastmodifiedDateTime","last_modified_date_time");
		mmGridColumnsDBUtilNamesMap.put("CreatedBy","created_by");
		// The key is "CreatedDate", but both values name a datetime column: CREATED_DATETIME and
		// created_datetime.
		mmGridColumnsDBUtilNamesMap.put("CreatedDate","created_datetime");
		mmGridColumnsDBUtilNamesMap.put("MapSeqId","map_seq_id");
		// The user-defined database columns keep their number as a suffix, from user_defination1
		// to user_definition50, with the spelling change after 10.
		mmGridColumnsDBUtilNamesMap.put("UserDefination1","user_defination1");
		mmGridColumnsDBUtilNamesMap.put("UserDefination2","user_defination2");
		mmGridColumnsDBUtilNamesMap.put("UserDefination3","user_defination3");
		mmGridColumnsDBUtilNamesMap.put("UserDefination4","user_defination4");
		mmGridColumnsDBUtilNamesMap.put("UserDefination5","user_defination5");
		mmGridColumnsDBUtilNamesMap.put("UserDefination6","user_defination6");
		mmGridColumnsDBUtilNamesMap.put("UserDefination7","user_defination7");
		mmGridColumnsDBUtilNamesMap.put("UserDefination8","user_defination8");
		mmGridColumnsDBUtilNamesMap.put("UserDefination9","user_defination9");
		mmGridColumnsDBUtilNamesMap.put("UserDefination10","user_defination10");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition11","user_definition11");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition12","user_definition12");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition13","user_definition13");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition14","user_definition14");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition15","user_definition15");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition16","user_definition16");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition17","user_definition17");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition18","user_definition18");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition19","user_definition19");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition20","user_definition20");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition21","user_definition21");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition22","user_definition22");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition23","user_definition23");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition24","user_definition24");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition25","user_definition25");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition26","user_definition26");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition27","user_definition27");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition28","user_definition28");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition29","user_definition29");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition30","user_definition30");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition31","user_definition31");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition32","user_definition32");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition33","user_definition33");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition34","user_definition34");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition35","user_definition35");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition36","user_definition36");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition37","user_definition37");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition38","user_definition38");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition39","user_definition39");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition40","user_definition40");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition41","user_definition41");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition42","user_definition42");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition43","user_definition43");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition44","user_definition44");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition45","user_definition45");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition46","user_definition46");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition47","user_definition47");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition48","user_definition48");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition49","user_definition49");
		mmGridColumnsDBUtilNamesMap.put("UserDefinition50","user_definition50");
		// The header MAPPING_SPEC_ROW_COMMENTS maps to the shortened column map_specrowcomments.
		mmGridColumnsDBUtilNamesMap.put("MappingSpecRowComments","map_specrowcomments");
		// This is the last database entry. It must close the key set with the same 124 keys as the
		// header map.
		mmGridColumnsDBUtilNamesMap.put("RowOrder","row_order");
		
		//Both maps returned together, keyed by their names
		mapGridColumns.put("mmGridColumnHeaderNamesMap", mmGridColumnHeaderNamesMap);
		mapGridColumns.put("mmGridColumnsDBUtilNamesMap", mmGridColumnsDBUtilNamesMap);
		// The returned outer map always holds exactly these two entries, and neither value is
		// null.
		return mapGridColumns;
	}


	/**
	 * Loads the end-to-end lineage details into the grid Xml
	 * 
	 * @param selectedColMap -- srcSubjectId, srcProjectId, tgtSubjectId, tgtProjectId, posStart
	 * @return Xml format of DB details, or an empty string when there are none
	 */
	public final String loadEndToEndMappingSummaryGridXml(HashMap<String, String> selectedColMap) {
		// Keyed by row; rows are emitted in this map's iteration order, so ordering depends on the
		// map type the DAO returns.
		Map<Integer, Map<Integer, MappingEntry>> lineagePaths;
		int i;
		StringBuilder gridXml = new StringBuilder();
		String srcProjName, tgtProjName;
		String srcSubjName = "";
		String tgtSubjName = "";
		String sourceId = selectedColMap.get("srcSubjectId");
		String srcProjectId = selectedColMap.get("srcProjectId");
		String targetProjectId = selectedColMap.get("tgtProjectId");
		String targetId = selectedColMap.get("tgtSubjectId");
		try {
			MappingSpecDao mappingSpecsDao = new MappingSpecDao();
			lineagePaths = mappingSpecsDao.loadEndToEndLineageDetails(selectedColMap);
			if (lineagePaths.isEmpty())
				return "";
			// Row numbering starts at the caller's offset, e.g. posStart "20" with three entries
			// gives rows 20, 21, 22.
			i = Integer.parseInt(selectedColMap.get("posStart"));
			SubjectVo subjectVo;
			// an id of -1 means no subject was selected, so only the project name is resolved
			if (Integer.parseInt(sourceId) != -1) {
				subjectVo = MappingHelper.getSubjectDetails(sourceId);
				srcSubjName = subjectVo.getParentPath();
				// Only one leading slash is dropped, so "/a/b" becomes "a/b".
				srcSubjName = srcSubjName.startsWith("/") ? srcSubjName.substring(1) : srcSubjName;
				srcProjName = subjectVo.getProjName();
			} else
				srcProjName = MappingHelper.getSpecContent(srcProjectId);
			if (Integer.parseInt(targetId) != -1) {
				subjectVo = MappingHelper.getSubjectDetails(targetId);
				tgtSubjName = subjectVo.getParentPath();
				tgtProjName = subjectVo.getProjName();
				tgtSubjName = tgtSubjName.startsWith("/") ? tgtSubjName.substring(1) : tgtSubjName;

			} else
				tgtProjName = MappingHelper.getSpecContent(targetProjectId);
			// The resolved names are written back into the caller's map so the row builder can
			// read them; this mutates the argument.
			selectedColMap.put("srcSubjName", srcSubjName);
			selectedColMap.put("tgtSubjName", tgtSubjName);
			selectedColMap.put("srcProjName", srcProjName);
			selectedColMap.put("tgtProjName", tgtProjName);
			gridXml.append("<rows>");
			for (Map.Entry<Integer, Map<Integer, MappingEntry>> lineageDetail : lineagePaths.entrySet()) {
				Map<Integer, MappingEntry> lineageDetailHmap;
				lineageDetailHmap = lineageDetail.getValue();
				generateEndToEndMappingLineageXml(lineageDetailHmap, gridXml, selectedColMap, i);
				i++;
			}
			gridXml.append("</rows>");
		} catch (Exception e) {
			logger.error("Error in loadEndToEndMappingSummaryGridXml " , e);
		}
		return gridXml.toString();
	}


	private static String toJsStringContent(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '_'
					|| c == '.' || c == '-') {
				sb.append(c);
			} else {
				// The %04x pattern always gives exactly four digits, because a char never goes
				// above 0xffff.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Appends one grid row to str for the chain of entries. The row has a hidden lineageData JSON
	 * array with every entry, then one cell per column named in the
	 * "endToEndSummaryHeaderOrderPref" preference. Any exception, including one from an empty map
	 * or a missing key, is only logged. Text already appended to str stays there, so str may hold
	 * a partial row.
	 */
	private static void generateEndToEndMappingLineageXml(Map<Integer, MappingEntry> entries, StringBuilder str,
			HashMap<String, String> moduleWiseHeaderNamesMap, int cntr) {
		JSONArray jsonArr = new JSONArray();
		String endToEndMapLineageHeaderOrderPref = moduleWiseHeaderNamesMap
				.get("endToEndSummaryHeaderOrderPref");
		String srcSubject = moduleWiseHeaderNamesMap.get("srcSubjName");
		String tgtSubject = moduleWiseHeaderNamesMap.get("tgtSubjName");
		String srcProject = moduleWiseHeaderNamesMap.get("srcProjName");
		String tgtProject = moduleWiseHeaderNamesMap.get("tgtProjName");

		try {
			// The row number inside the JSON restarts at 1 on every call, independent of cntr.
			int sno = 1;
			Iterator iter = entries.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				MappingEntry entry1 = (MappingEntry) entry.getValue();
				JSONObject jsonObject = new JSONObject();
				// The object is added before it is filled. The array holds the same object, so the
				// puts that follow still appear in jsonArr.
				jsonArr.put(jsonObject);
				jsonObject.put("Sno", sno);
				jsonObject.put("ProjectName", entry1.projectName);
				jsonObject.put("MapId", entry1.mapId);
				jsonObject.put("MapName", entry1.mapName);
				jsonObject.put("SourceSystem", entry1.sourceSystem);
				jsonObject.put("SourceEnvironment", entry1.sourceEnvironment);
				jsonObject.put("SourceTable", entry1.sourceTable);
				jsonObject.put("SourceColumn", entry1.sourceColumn);
				// The business rule, the user-defined fields and the XPaths go through toValidXML.
				// Names, ids, systems, tables and columns are stored as given.
				jsonObject.put("BusinessRule", ApplicationUtil.toValidXML(entry1.businessRule));
				jsonObject.put("ExtendedBusinessRule", ApplicationUtil.toValidXML(entry1.extendedBusinessRule));
				jsonObject.put("TargetColumn", entry1.targetColumn);
				jsonObject.put("TargetTable", entry1.targetTable);
				jsonObject.put("TargetEnvironment", entry1.targetEnvironment);
				jsonObject.put("TargetSystem", entry1.targetSystem);
				jsonObject.put("UserDefined1", ApplicationUtil.toValidXML(entry1.userDefined1));
				jsonObject.put("UserDefined2", ApplicationUtil.toValidXML(entry1.userDefined2));
				jsonObject.put("UserDefined3", ApplicationUtil.toValidXML(entry1.userDefined3));
				jsonObject.put("UserDefined4", ApplicationUtil.toValidXML(entry1.userDefined4));
				jsonObject.put("UserDefined5", ApplicationUtil.toValidXML(entry1.userDefined5));
				jsonObject.put("UserDefined6", ApplicationUtil.toValidXML(entry1.userDefined6));
				jsonObject.put("UserDefined7", ApplicationUtil.toValidXML(entry1.userDefined7));
				jsonObject.put("UserDefined8", ApplicationUtil.toValidXML(entry1.userDefined8));
				jsonObject.put("UserDefined9", ApplicationUtil.toValidXML(entry1.userDefined9));
				jsonObject.put("UserDefined10", ApplicationUtil.toValidXML(entry1.userDefined10));
				jsonObject.put("UserDefined11", ApplicationUtil.toValidXML(entry1.userDefined11));
				jsonObject.put("UserDefined12", ApplicationUtil.toValidXML(entry1.userDefined12));
				jsonObject.put("UserDefined13", ApplicationUtil.toValidXML(entry1.userDefined13));
				jsonObject.put("UserDefined14", ApplicationUtil.toValidXML(entry1.userDefined14));
				jsonObject.put("UserDefined15", ApplicationUtil.toValidXML(entry1.userDefined15));
				jsonObject.put("UserDefined16", ApplicationUtil.toValidXML(entry1.userDefined16));
				jsonObject.put("UserDefined17", ApplicationUtil.toValidXML(entry1.userDefined17));
				jsonObject.put("UserDefined18", ApplicationUtil.toValidXML(entry1.userDefined18));
				jsonObject.put("UserDefined19", ApplicationUtil.toValidXML(entry1.userDefined19));
				jsonObject.put("UserDefined20", ApplicationUtil.toValidXML(entry1.userDefined20));
				jsonObject.put("UserDefined21", ApplicationUtil.toValidXML(entry1.userDefined21));
				jsonObject.put("UserDefined22", ApplicationUtil.toValidXML(entry1.userDefined22));
				jsonObject.put("UserDefined23", ApplicationUtil.toValidXML(entry1.userDefined23));
				jsonObject.put("UserDefined24", ApplicationUtil.toValidXML(entry1.userDefined24));
				jsonObject.put("UserDefined25", ApplicationUtil.toValidXML(entry1.userDefined25));
				jsonObject.put("UserDefined26", ApplicationUtil.toValidXML(entry1.userDefined26));
				jsonObject.put("UserDefined27", ApplicationUtil.toValidXML(entry1.userDefined27));
				jsonObject.put("UserDefined28", ApplicationUtil.toValidXML(entry1.userDefined28));
				jsonObject.put("UserDefined29", ApplicationUtil.toValidXML(entry1.userDefined29));
				jsonObject.put("UserDefined30", ApplicationUtil.toValidXML(entry1.userDefined30));
				jsonObject.put("UserDefined31", ApplicationUtil.toValidXML(entry1.userDefined31));
				jsonObject.put("UserDefined32", ApplicationUtil.toValidXML(entry1.userDefined32));
				jsonObject.put("UserDefined33", ApplicationUtil.toValidXML(entry1.userDefined33));
				jsonObject.put("UserDefined34", ApplicationUtil.toValidXML(entry1.userDefined34));
				jsonObject.put("UserDefined35", ApplicationUtil.toValidXML(entry1.userDefined35));
				jsonObject.put("UserDefined36", ApplicationUtil.toValidXML(entry1.userDefined36));
				jsonObject.put("UserDefined37", ApplicationUtil.toValidXML(entry1.userDefined37));
				jsonObject.put("UserDefined38", ApplicationUtil.toValidXML(entry1.userDefined38));
				jsonObject.put("UserDefined39", ApplicationUtil.toValidXML(entry1.userDefined39));
				jsonObject.put("UserDefined40", ApplicationUtil.toValidXML(entry1.userDefined40));
				jsonObject.put("UserDefined41", ApplicationUtil.toValidXML(entry1.userDefined41));
				jsonObject.put("UserDefined42", ApplicationUtil.toValidXML(entry1.userDefined42));
				jsonObject.put("UserDefined43", ApplicationUtil.toValidXML(entry1.userDefined43));
				jsonObject.put("UserDefined44", ApplicationUtil.toValidXML(entry1.userDefined44));
				jsonObject.put("UserDefined45", ApplicationUtil.toValidXML(entry1.userDefined45));
				jsonObject.put("UserDefined46", ApplicationUtil.toValidXML(entry1.userDefined46));
				jsonObject.put("UserDefined47", ApplicationUtil.toValidXML(entry1.userDefined47));
				jsonObject.put("UserDefined48", ApplicationUtil.toValidXML(entry1.userDefined48));
				jsonObject.put("UserDefined49", ApplicationUtil.toValidXML(entry1.userDefined49));
				jsonObject.put("UserDefined50", ApplicationUtil.toValidXML(entry1.userDefined50));
				jsonObject.put("SourceXPath", ApplicationUtil.toValidXML(entry1.sourceXPath));
				jsonObject.put("TargetXPath", ApplicationUtil.toValidXML(entry1.targetXPath));
				sno++;
			}

			// The whole JSON text is XML-escaped once more so it can be placed as element text
			// inside userdata. The free-text fields already escaped above are therefore escaped
			// again inside this string.
			String valueAsStr = ApplicationUtil.toValidXML(jsonArr.toString());
			// The first entry supplies the source side, the last entry the target side
			Integer[] keys = entries.keySet().toArray(new Integer[entries.size()]);
			// On an empty map keys[0] throws before anything is appended, so str is unchanged and
			// only a log line results. "First" and "last" follow the map's own iteration order, so
			// the caller's map type decides which entries supply the source and target sides.
			MappingEntry entry1 = entries.get(keys[0]);
			MappingEntry entry2 = entries.get(keys[entries.size() - 1]);
			// The value type is Object here. Sno holds an Integer and the other values hold
			// strings, and every value is turned into text by toString in the cell loop.
			Map mappingLineageMetaDataMap = new HashMap(202);
			mappingLineageMetaDataMap.put("Sno", cntr);
			// cntr goes into both the row id and the onclick handler argument, so it must be
			// unique among the rows appended to the same str for the handler to find its row.
			mappingLineageMetaDataMap.put("lineageBtn", "<img src=\"images/topcenter.jpg\" onclick=\"" + "onClickEndToEndLineage("
					+ cntr + ")\"></img>");
			// The project and subject names come from the header map, not from the entries. A
			// missing key yields null here, which fails later in the cell loop if that column is
			// configured.
			mappingLineageMetaDataMap.put("SourceProject", srcProject);
			mappingLineageMetaDataMap.put("SourceSubject", srcSubject);
			mappingLineageMetaDataMap.put("SourceSystem", entry1.sourceSystem);
			mappingLineageMetaDataMap.put("SourceEnvironment", entry1.sourceEnvironment);
			mappingLineageMetaDataMap.put("SourceTable", entry1.sourceTable);
			mappingLineageMetaDataMap.put("SourceColumn", entry1.sourceColumn);
			mappingLineageMetaDataMap.put("SourceXPath", entry1.sourceXPath);
			if (!"".equals(entry1.sourceSystem) && !"".equals(entry1.sourceEnvironment) && !"".equals(entry1.sourceTable) && !"".equals(entry1.sourceColumn))
				mappingLineageMetaDataMap.put("SourceValidValues",
						"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"
								+ toJsStringContent(entry1.sourceSystem) + ":" + toJsStringContent(entry1.sourceEnvironment) + ":"
								+ toJsStringContent(entry1.sourceTable) + ":" + toJsStringContent(entry1.sourceColumn)
								+ "')\">" + "Click Here" + "</a>");
			else
				mappingLineageMetaDataMap.put("SourceValidValues", "");
			// The source user-defined values are taken raw from the first entry. They are escaped
			// only when written as a cell.
			mappingLineageMetaDataMap.put("SourceUserDefined1", entry1.userDefined1);
			mappingLineageMetaDataMap.put("SourceUserDefined2", entry1.userDefined2);
			mappingLineageMetaDataMap.put("SourceUserDefined3", entry1.userDefined3);
			mappingLineageMetaDataMap.put("SourceUserDefined4", entry1.userDefined4);
			mappingLineageMetaDataMap.put("SourceUserDefined5", entry1.userDefined5);
			mappingLineageMetaDataMap.put("SourceUserDefined6", entry1.userDefined6);
			mappingLineageMetaDataMap.put("SourceUserDefined7", entry1.userDefined7);
			mappingLineageMetaDataMap.put("SourceUserDefined8", entry1.userDefined8);
			mappingLineageMetaDataMap.put("SourceUserDefined9", entry1.userDefined9);
			mappingLineageMetaDataMap.put("SourceUserDefined10", entry1.userDefined10);
			mappingLineageMetaDataMap.put("SourceUserDefined11", entry1.userDefined11);
			mappingLineageMetaDataMap.put("SourceUserDefined12", entry1.userDefined12);
			mappingLineageMetaDataMap.put("SourceUserDefined13", entry1.userDefined13);
			mappingLineageMetaDataMap.put("SourceUserDefined14", entry1.userDefined14);
			mappingLineageMetaDataMap.put("SourceUserDefined15", entry1.userDefined15);
			mappingLineageMetaDataMap.put("SourceUserDefined16", entry1.userDefined16);
			mappingLineageMetaDataMap.put("SourceUserDefined17", entry1.userDefined17);
			mappingLineageMetaDataMap.put("SourceUserDefined18", entry1.userDefined18);
			mappingLineageMetaDataMap.put("SourceUserDefined19", entry1.userDefined19);
			mappingLineageMetaDataMap.put("SourceUserDefined20", entry1.userDefined20);
			mappingLineageMetaDataMap.put("SourceUserDefined21", entry1.userDefined21);
			mappingLineageMetaDataMap.put("SourceUserDefined22", entry1.userDefined22);
			mappingLineageMetaDataMap.put("SourceUserDefined23", entry1.userDefined23);
			mappingLineageMetaDataMap.put("SourceUserDefined24", entry1.userDefined24);
			mappingLineageMetaDataMap.put("SourceUserDefined25", entry1.userDefined25);
			mappingLineageMetaDataMap.put("SourceUserDefined26", entry1.userDefined26);
			mappingLineageMetaDataMap.put("SourceUserDefined27", entry1.userDefined27);
			mappingLineageMetaDataMap.put("SourceUserDefined28", entry1.userDefined28);
			mappingLineageMetaDataMap.put("SourceUserDefined29", entry1.userDefined29);
			mappingLineageMetaDataMap.put("SourceUserDefined30", entry1.userDefined30);
			mappingLineageMetaDataMap.put("SourceUserDefined31", entry1.userDefined31);
			mappingLineageMetaDataMap.put("SourceUserDefined32", entry1.userDefined32);
			mappingLineageMetaDataMap.put("SourceUserDefined33", entry1.userDefined33);
			mappingLineageMetaDataMap.put("SourceUserDefined34", entry1.userDefined34);
			mappingLineageMetaDataMap.put("SourceUserDefined35", entry1.userDefined35);
			mappingLineageMetaDataMap.put("SourceUserDefined36", entry1.userDefined36);
			mappingLineageMetaDataMap.put("SourceUserDefined37", entry1.userDefined37);
			mappingLineageMetaDataMap.put("SourceUserDefined38", entry1.userDefined38);
			mappingLineageMetaDataMap.put("SourceUserDefined39", entry1.userDefined39);
			mappingLineageMetaDataMap.put("SourceUserDefined40", entry1.userDefined40);
			mappingLineageMetaDataMap.put("SourceUserDefined41", entry1.userDefined41);
			mappingLineageMetaDataMap.put("SourceUserDefined42", entry1.userDefined42);
			mappingLineageMetaDataMap.put("SourceUserDefined43", entry1.userDefined43);
			mappingLineageMetaDataMap.put("SourceUserDefined44", entry1.userDefined44);
			mappingLineageMetaDataMap.put("SourceUserDefined45", entry1.userDefined45);
			mappingLineageMetaDataMap.put("SourceUserDefined46", entry1.userDefined46);
			mappingLineageMetaDataMap.put("SourceUserDefined47", entry1.userDefined47);
			mappingLineageMetaDataMap.put("SourceUserDefined48", entry1.userDefined48);
			mappingLineageMetaDataMap.put("SourceUserDefined49", entry1.userDefined49);
			mappingLineageMetaDataMap.put("SourceUserDefined50", entry1.userDefined50);
			// When the last entry has no target, every target key still gets an empty string. This
			// keeps the cell loop below from meeting a null for a configured target column.
			if (entry2.hasTarget) {
				mappingLineageMetaDataMap.put("TargetColumn", entry2.targetColumn);
				mappingLineageMetaDataMap.put("TargetTable", entry2.targetTable);
				mappingLineageMetaDataMap.put("TargetEnvironment", entry2.targetEnvironment);
				mappingLineageMetaDataMap.put("TargetSystem", entry2.targetSystem);
				mappingLineageMetaDataMap.put("TargetSubject", tgtSubject);
				mappingLineageMetaDataMap.put("TargetProject", tgtProject);
				mappingLineageMetaDataMap.put("TargetXPath", entry2.targetXPath);
				// This follows the same all-four-non-empty rule as the source link, applied to the
				// last entry's target parts.
				if (!"".equals(entry2.targetSystem) && !"".equals(entry2.targetEnvironment) && !"".equals(entry2.targetTable)
						&& !"".equals(entry2.targetColumn))
					mappingLineageMetaDataMap.put("TargetValidValues",
							"<a href=\"#\" style=\"color: #0645AD;\" onclick=\"onClickEndToEndColumnValidValuesLink('"
									+ toJsStringContent(entry2.targetSystem) + ":" + toJsStringContent(entry2.targetEnvironment) + ":"
									+ toJsStringContent(entry2.targetTable) + ":" + toJsStringContent(entry2.targetColumn)
									+ "')\">" + "Click Here" + "</a>");
				else
					mappingLineageMetaDataMap.put("TargetValidValues", "");
				// The target user-defined values come from the last entry, so in a one-entry chain
				// the source and target user-defined cells show the same values.
				mappingLineageMetaDataMap.put("TargetUserDefined1", entry2.userDefined1);
				mappingLineageMetaDataMap.put("TargetUserDefined2", entry2.userDefined2);
				mappingLineageMetaDataMap.put("TargetUserDefined3", entry2.userDefined3);
				mappingLineageMetaDataMap.put("TargetUserDefined4", entry2.userDefined4);
				mappingLineageMetaDataMap.put("TargetUserDefined5", entry2.userDefined5);
				mappingLineageMetaDataMap.put("TargetUserDefined6", entry2.userDefined6);
				mappingLineageMetaDataMap.put("TargetUserDefined7", entry2.userDefined7);
				mappingLineageMetaDataMap.put("TargetUserDefined8", entry2.userDefined8);
				mappingLineageMetaDataMap.put("TargetUserDefined9", entry2.userDefined9);
				mappingLineageMetaDataMap.put("TargetUserDefined10", entry2.userDefined10);
				mappingLineageMetaDataMap.put("TargetUserDefined11", entry2.userDefined11);
				mappingLineageMetaDataMap.put("TargetUserDefined12", entry2.userDefined12);
				mappingLineageMetaDataMap.put("TargetUserDefined13", entry2.userDefined13);
				mappingLineageMetaDataMap.put("TargetUserDefined14", entry2.userDefined14);
				mappingLineageMetaDataMap.put("TargetUserDefined15", entry2.userDefined15);
				mappingLineageMetaDataMap.put("TargetUserDefined16", entry2.userDefined16);
				mappingLineageMetaDataMap.put("TargetUserDefined17", entry2.userDefined17);
				mappingLineageMetaDataMap.put("TargetUserDefined18", entry2.userDefined18);
				mappingLineageMetaDataMap.put("TargetUserDefined19", entry2.userDefined19);
				mappingLineageMetaDataMap.put("TargetUserDefined20", entry2.userDefined20);
				mappingLineageMetaDataMap.put("TargetUserDefined21", entry2.userDefined21);
				mappingLineageMetaDataMap.put("TargetUserDefined22", entry2.userDefined22);
				mappingLineageMetaDataMap.put("TargetUserDefined23", entry2.userDefined23);
				mappingLineageMetaDataMap.put("TargetUserDefined24", entry2.userDefined24);
				mappingLineageMetaDataMap.put("TargetUserDefined25", entry2.userDefined25);
				mappingLineageMetaDataMap.put("TargetUserDefined26", entry2.userDefined26);
				mappingLineageMetaDataMap.put("TargetUserDefined27", entry2.userDefined27);
				mappingLineageMetaDataMap.put("TargetUserDefined28", entry2.userDefined28);
				mappingLineageMetaDataMap.put("TargetUserDefined29", entry2.userDefined29);
				mappingLineageMetaDataMap.put("TargetUserDefined30", entry2.userDefined30);
				mappingLineageMetaDataMap.put("TargetUserDefined31", entry2.userDefined31);
				mappingLineageMetaDataMap.put("TargetUserDefined32", entry2.userDefined32);
				mappingLineageMetaDataMap.put("TargetUserDefined33", entry2.userDefined33);
				mappingLineageMetaDataMap.put("TargetUserDefined34", entry2.userDefined34);
				mappingLineageMetaDataMap.put("TargetUserDefined35", entry2.userDefined35);
				mappingLineageMetaDataMap.put("TargetUserDefined36", entry2.userDefined36);
				mappingLineageMetaDataMap.put("TargetUserDefined37", entry2.userDefined37);
				mappingLineageMetaDataMap.put("TargetUserDefined38", entry2.userDefined38);
				mappingLineageMetaDataMap.put("TargetUserDefined39", entry2.userDefined39);
				mappingLineageMetaDataMap.put("TargetUserDefined40", entry2.userDefined40);
				mappingLineageMetaDataMap.put("TargetUserDefined41", entry2.userDefined41);
				mappingLineageMetaDataMap.put("TargetUserDefined42", entry2.userDefined42);
				mappingLineageMetaDataMap.put("TargetUserDefined43", entry2.userDefined43);
				mappingLineageMetaDataMap.put("TargetUserDefined44", entry2.userDefined44);
				mappingLineageMetaDataMap.put("TargetUserDefined45", entry2.userDefined45);
				mappingLineageMetaDataMap.put("TargetUserDefined46", entry2.userDefined46);
				mappingLineageMetaDataMap.put("TargetUserDefined47", entry2.userDefined47);
				mappingLineageMetaDataMap.put("TargetUserDefined48", entry2.userDefined48);
				mappingLineageMetaDataMap.put("TargetUserDefined49", entry2.userDefined49);
				mappingLineageMetaDataMap.put("TargetUserDefined50", entry2.userDefined50);
			} else {
				mappingLineageMetaDataMap.put("TargetColumn", "");
				mappingLineageMetaDataMap.put("TargetTable", "");
				mappingLineageMetaDataMap.put("TargetEnvironment", "");
				mappingLineageMetaDataMap.put("TargetSystem", "");
				mappingLineageMetaDataMap.put("TargetSubject", "");
				mappingLineageMetaDataMap.put("TargetProject", "");
				mappingLineageMetaDataMap.put("TargetXPath", "");
				mappingLineageMetaDataMap.put("TargetValidValues", "");
				mappingLineageMetaDataMap.put("TargetUserDefined1", "");
				mappingLineageMetaDataMap.put("TargetUserDefined2", "");
				mappingLineageMetaDataMap.put("TargetUserDefined3", "");
				mappingLineageMetaDataMap.put("TargetUserDefined4", "");
				mappingLineageMetaDataMap.put("TargetUserDefined5", "");
				mappingLineageMetaDataMap.put("TargetUserDefined6", "");
				mappingLineageMetaDataMap.put("TargetUserDefined7", "");
				mappingLineageMetaDataMap.put("TargetUserDefined8", "");
				mappingLineageMetaDataMap.put("TargetUserDefined9", "");
				mappingLineageMetaDataMap.put("TargetUserDefined10", "");
				mappingLineageMetaDataMap.put("TargetUserDefined11", "");
				mappingLineageMetaDataMap.put("TargetUserDefined12", "");
				mappingLineageMetaDataMap.put("TargetUserDefined13", "");
				mappingLineageMetaDataMap.put("TargetUserDefined14", "");
				mappingLineageMetaDataMap.put("TargetUserDefined15", "");
				mappingLineageMetaDataMap.put("TargetUserDefined16", "");
				mappingLineageMetaDataMap.put("TargetUserDefined17", "");
				mappingLineageMetaDataMap.put("TargetUserDefined18", "");
				mappingLineageMetaDataMap.put("TargetUserDefined19", "");
				mappingLineageMetaDataMap.put("TargetUserDefined20", "");
				mappingLineageMetaDataMap.put("TargetUserDefined21", "");
				mappingLineageMetaDataMap.put("TargetUserDefined22", "");
				mappingLineageMetaDataMap.put("TargetUserDefined23", "");
				mappingLineageMetaDataMap.put("TargetUserDefined24", "");
				mappingLineageMetaDataMap.put("TargetUserDefined25", "");
				mappingLineageMetaDataMap.put("TargetUserDefined26", "");
				mappingLineageMetaDataMap.put("TargetUserDefined27", "");
				mappingLineageMetaDataMap.put("TargetUserDefined28", "");
				mappingLineageMetaDataMap.put("TargetUserDefined29", "");
				mappingLineageMetaDataMap.put("TargetUserDefined30", "");
				mappingLineageMetaDataMap.put("TargetUserDefined31", "");
				mappingLineageMetaDataMap.put("TargetUserDefined32", "");
				mappingLineageMetaDataMap.put("TargetUserDefined33", "");
				mappingLineageMetaDataMap.put("TargetUserDefined34", "");
				mappingLineageMetaDataMap.put("TargetUserDefined35", "");
				mappingLineageMetaDataMap.put("TargetUserDefined36", "");
				mappingLineageMetaDataMap.put("TargetUserDefined37", "");
				mappingLineageMetaDataMap.put("TargetUserDefined38", "");
				mappingLineageMetaDataMap.put("TargetUserDefined39", "");
				mappingLineageMetaDataMap.put("TargetUserDefined40", "");
				mappingLineageMetaDataMap.put("TargetUserDefined41", "");
				mappingLineageMetaDataMap.put("TargetUserDefined42", "");
				mappingLineageMetaDataMap.put("TargetUserDefined43", "");
				mappingLineageMetaDataMap.put("TargetUserDefined44", "");
				mappingLineageMetaDataMap.put("TargetUserDefined45", "");
				mappingLineageMetaDataMap.put("TargetUserDefined46", "");
				mappingLineageMetaDataMap.put("TargetUserDefined47", "");
				mappingLineageMetaDataMap.put("TargetUserDefined48", "");
				mappingLineageMetaDataMap.put("TargetUserDefined49", "");
				mappingLineageMetaDataMap.put("TargetUserDefined50", "");
			}
			// The row id is cntr as a decimal number, so it needs no escaping inside the
			// single-quoted attribute.
			str.append("<row id='").append(cntr).append("'>");
			str.append("<userdata name=\"lineageData\">").append(valueAsStr).append("</userdata>");
			String[] colArr = endToEndMapLineageHeaderOrderPref.split(",");
			// Each preference item is "Name" or "Name:suffix", and only the part before the first
			// colon is used as the key. Every such name must have been put in
			// mappingLineageMetaDataMap above with a non-null value. Otherwise toString throws,
			// the rest of the row is skipped, and the opening row tag is left in str.
			for (String col : colArr) {
				String colName = col.split(":")[0];
				if ("SourceColumn".equals(colName)) {
					// The source and target column cells differ only by a fixed inline color. All
					// cells escape their text with toValidXML. The lineageBtn and the ValidValues
					// links are markup, so they are escaped too and arrive as escaped text inside
					// the cell.
					str.append("<cell class=\"ammGrid\" style=\"color:#FF6600;\">").append(ApplicationUtil.toValidXML(mappingLineageMetaDataMap.get(colName).toString())).append("</cell>");
				} else if ("TargetColumn".equals(colName)) {
					str.append("<cell class=\"ammGrid\" style=\"color:#0000FF;\">").append(ApplicationUtil.toValidXML(mappingLineageMetaDataMap.get(colName).toString())).append("</cell>");
				} else
					str.append("<cell class=\"ammGrid\">").append(ApplicationUtil.toValidXML(mappingLineageMetaDataMap.get(colName).toString())).append("</cell>");
			}
			str.append("</row>");

		} catch (Exception e) {
			// Only the message is logged, without the stack trace, and the caller gets no signal
			// that the row failed.
			logger.error("Exception occured in method : generateEndToEndMappingLineageXml : {}",
					e.getMessage());
		}
	}


	/**
	 * Export end to end summary to excel
	 * @param exportParams
	 * @return
	 */
	public static Workbook exportEndToEndSummaryToExcel(
			Map<String, String> exportParams) {
		return new MappingSpecDao()
				.exportEndToEndSummaryGridToExcel(exportParams);
	}

	/**
	 * parse the json object
	 * @param jString
	 * @return
	 */
	public static JSONObject parseJsonObject(String jString) {
		new MappingService();
		return MappingService.parseJsonObject(jString);
	}

	/**
	 * save the mapping spec artifacts
	 * @param j_id
	 * @param project_name
	 * @param sheet_data
	 * @return
	 */
	public static boolean saveMappingSpecArtifacts(String j_id,
			String project_name, String sheet_data) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			// Any failure is logged and reported as false, so callers cannot tell an error from an
			// unsuccessful save.
			return mappingSpecDao.saveMappingSpecArtifacts(j_id, project_name, sheet_data);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return false;
		}
	}

	/**
	 * get the mapping spec artifacts
	 * @param j_id
	 * @param project_name
	 * @return
	 */
	public static String getMappingSpecArtifacts(String j_id,
			String project_name) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		try {
			// Any failure is logged and turned into an empty string.
			return mappingSpecDao.getMappingSpecArtifacts(j_id, project_name);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "";
		}
	}

	/**
	 * is authorised
	 * @param roleId
	 * @param permissionId
	 * @return
	 */
	public static boolean isAuthorized(int roleId, int permissionId) {
		new MappingService();
		return MappingService.isMappingAvailableInSubject(roleId, permissionId);
	}

	/**
	 * is enabled
	 * @param feature_id
	 * @return
	 */
	public static boolean isEnabled(int feature_id) {
		new MappingService();
		return MappingService.isMappingAvailableInProject(feature_id);
	}

	/**
	 * update the document list
	 * 
	 * @param docList
	 * @return
	 */
	public static RequestStatus updateRequestStatus(int mapId,
			List<com.ads.api.beans.common.Document> docList) {
		new MappingService();
		return MappingService.addMappingDocuments(mapId, docList);
	}

	/**
	 * update the request status
	 * 
	 * @param requestId
	 * @param status
	 * @param mappingSpecZeroVersionId
	 * @return
	 */
	public static RequestStatus updateRequestStatus(int requestId,
			String status, int mappingSpecZeroVersionId) {
		new MappingService();
		return MappingService.isMappingDocumentExist(requestId, status,
				mappingSpecZeroVersionId);
	}

	/**
	 * update the request status
	 * @param requestId
	 * @param status
	 * @return
	 */
	public static RequestStatus updateRequestStatus(int requestId,
			String status) {
		new MappingService();
		return MappingService.deleteMappingDocument(requestId, status);
	}

	/**
	 * save the document
	 * @param doc
	 * @return
	 */
	public static RequestStatus saveDocument(com.ads.api.beans.common.Document doc) {
		new MappingService();
		return MappingService.updateMappingDocument(doc);
	}

	public static List getMappingDetails(
			Map<String, Object> searchCriteriaMap,
			Optional<Map<String, String>> mappingRequests) {
		MappingService mappingService = new MappingService();
		try {
			return mappingService.getAllMapsWithPaging(searchCriteriaMap,mappingRequests);
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}
		// Null is returned when the DAO fails, so callers must check for it.
		return null;
	}

	/**
	 * export the mapping details to excel sheet
	 * 
	 * @return Workbook
	 */
	public static Workbook exportMappingDetailsToExcel(
			Map<String, Object> searchCriteriaMap,
			Optional<Map<String, String>> mappingRequests) {
		MappingService mappingService = new MappingService();
		// The workbook is always returned; if loading the mappings fails, it holds no sheet at
		// all.
		Workbook workbook = new XSSFWorkbook();
		int rowNumber = 0;
		int cellNumber = 0;
		try {
			List<MappingVo> allMappings = mappingService
					.getAllMapsWithPaging(searchCriteriaMap, mappingRequests);
			Sheet sheet = workbook.createSheet("Mapping Details");
			sheet.setDefaultColumnWidth(30);

			// name of the columns
			// Create Header row
			Row headerRow = sheet.createRow(rowNumber++);
			headerRow.setHeightInPoints(sheet.getDefaultRowHeightInPoints());

			// create style for header cells
			XSSFCellStyle cellStyle = (XSSFCellStyle) workbook
					.createCellStyle();
			cellStyle.setWrapText(true);
			cellStyle.setLocked(true);
			// A solid fill is needed below for this foreground color to show.
			cellStyle.setFillForegroundColor(new XSSFColor(new byte[] {
					(byte) 39, (byte) 170, (byte) 225 }));// Background color 
			cellStyle.setAlignment(HorizontalAlignment.LEFT);
			// Only the last alignment takes effect, so header text is centered.
			cellStyle.setAlignment(HorizontalAlignment.CENTER);
			cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

			// creating header cells and settig the style 
			Font font = workbook.createFont();
			font.setBold(true);
			font.setColor(IndexedColors.WHITE.getIndex());
			cellStyle.setFont(font);

			// Header order must match the order of cells written for each row below, one column
			// per name in mappingColumnNames.
			for (String columnTitle : mappingColumnNames) {
				Cell headerCell = headerRow.createCell(cellNumber++);
				headerCell.setCellType(CellType.STRING);
				headerCell.setCellStyle(cellStyle);
				headerCell.setCellValue(columnTitle);
			}

			for (MappingVo mappingVo : allMappings) {
				Row row = sheet.createRow(rowNumber++);
				cellNumber = 0;

				Cell projWithObjName = row.createCell(cellNumber++);
				projWithObjName.setCellType(CellType.STRING);
				projWithObjName.setCellValue(mappingVo.getProjName());

				Cell subHeirName = row.createCell(cellNumber++);
				subHeirName.setCellType(CellType.STRING);
				subHeirName.setCellValue(mappingVo.getSubHeirName());

				Cell mappingName = row.createCell(cellNumber++);
				mappingName.setCellType(CellType.STRING);
				mappingName.setCellValue(mappingVo.getMappingName());

				Cell locked = row.createCell(cellNumber++);
				locked.setCellType(CellType.STRING);
				// The lock state is written as "Y" or "N", not as a boolean.
				locked.setCellValue(mappingVo.isLocked()
						? "Y"
						: "N");

				Cell lockedByUserId = row.createCell(cellNumber++);
				lockedByUserId.setCellType(CellType.STRING);
				lockedByUserId.setCellValue(mappingVo.getLockedByUserId());

				Cell lockedDate = row.createCell(cellNumber++);
				lockedDate.setCellType(CellType.STRING);
				lockedDate.setCellValue(mappingVo.getLockedDate());

				Cell workflowStatus = row.createCell(cellNumber++);
				workflowStatus.setCellType(CellType.STRING);
				workflowStatus.setCellValue(mappingVo.getWorkflowStatus());

				Cell hiddenstate = row.createCell(cellNumber++);
				hiddenstate.setCellType(CellType.STRING);
				hiddenstate.setCellValue(mappingVo.getHiddenstateName());

				Cell mappingDesc = row.createCell(cellNumber++);
				mappingDesc.setCellType(CellType.STRING);
				// HTML escape sequences in the description are converted before it is written to
				// the cell.
				mappingDesc.setCellValue(ApplicationUtil
						.replaceHTMLEscapeCharacters(mappingVo.getMappingDesc()));
			}
		} catch (DaoException e) {
			logger.error(e.getMessage());
		}

		return workbook;
	}

	/**
	 * get the spec details
	 * @param specId
	 * @return
	 */
	public final List<LinkedHashMap> getSpecDetails(
			String specId) {
		// This uses the instance's userDetails, so it must be set first.
		return new MappingLineageDao(userDetails).getMappingSpecsByMapSeqIds(specId);
		
	}

	/**
	 * getLineageDetails
	 * 
	 * @param systemName
	 * @param envName
	 * @param tableName
	 * @param columnName
	 * @return
	 */
	public static LinkedHashMap getLineageDetails(String systemName, String envName, String tableName,
			String columnName) {
		MappingService mappingService = new MappingService();
		return mappingService.getTechnicalAndBusinessProps(systemName, envName, tableName, columnName);
	}

	/**
	 * The business properties (SDI flag and classes, DQ score, logical names) of the lineage nodes
	 * whose keys are joined by "`", at depth 0 (system) to 3 (column).
	 */
	public static JSONObject getBusinessPropertiesForNodes(String nodeKeys, String depth) {
		return new MappingSpecDao().getBusinessPropertiesForNodes(nodeKeys, depth);
	}

	/**
	 * getLineageJson
	 * @param nodeId
	 * @param groupNo
	 * @return
	 */
	public static JSONObject getLineageJson(String nodeId, String groupNo) {
		MappingService mappingService = new MappingService();
		return mappingService.getLineageDataWithSensitivity(nodeId, groupNo);
	}

	/**
	 * combineLineageData
	 * @param nodeIdsMap
	 * @return
	 */
	public static JSONObject combineLineageData(Map<String, List> nodeIdsMap) {
		MappingService mappingService = new MappingService();
		JSONObject systems = null;
		JSONObject envs = null;
		JSONObject tables = null;
		JSONObject columns = null;
		List systemIds = nodeIdsMap.get("systems");
		List envIds = nodeIdsMap.get("envs");
		List tableIds = nodeIdsMap.get("tables");
		List columnIds = nodeIdsMap.get("columns");

		if (systemIds != null && systemIds.size() > 0) {
			// Ids are joined with a backtick, e.g. ["12","15"] becomes "12`15", and sent as one
			// request; group "0" here, "1" for envs, "2" for tables and "3" for columns tell the
			// service which level the ids belong to.
			String systemIdsStr = String.join("`", systemIds);
			systems = mappingService.getLineageDataWithSensitivity(systemIdsStr, "0");
		}

		if (envIds != null && envIds.size() > 0) {
			String envIdsStr = String.join("`", envIds);
			envs = mappingService.getLineageDataWithSensitivity(envIdsStr, "1");
		}

		if (tableIds != null && tableIds.size() > 0) {
			String tableIdsStr = String.join("`", tableIds);
			tables = mappingService.getLineageDataWithSensitivity(tableIdsStr, "2");
		}

		if (columnIds != null && columnIds.size() > 0) {
			String columnIdsStr = String.join("`", columnIds);
			columns = mappingService.getLineageDataWithSensitivity(columnIdsStr, "3");
		}

		JSONObject combinedLineage = new JSONObject();
		JSONArray combinedLineageData = new JSONArray();

		// A result without a "lineageData" key throws here, and the catch then returns the
		// combined object with no "lineageData" key at all, not an empty array.
		try {
			JSONArray systemLineageData = systems != null && systems.length() != 0
					? systems.getJSONArray("lineageData")
					: new JSONArray();
			JSONArray envLineageData = envs != null && envs.length() != 0 ? envs.getJSONArray("lineageData")
					: new JSONArray();
			JSONArray tableLineageData = tables != null && tables.length() != 0
					? tables.getJSONArray("lineageData")
					: new JSONArray();
			JSONArray columnLineageData = columns != null && columns.length() != 0
					? columns.getJSONArray("lineageData")
					: new JSONArray();

			for (int i = 0; i < systemLineageData.length(); i++) {
				combinedLineageData.put(systemLineageData.getJSONObject(i));
			}

			for (int i = 0; i < envLineageData.length(); i++) {
				combinedLineageData.put(envLineageData.getJSONObject(i));
			}

			for (int i = 0; i < tableLineageData.length(); i++) {
				combinedLineageData.put(tableLineageData.getJSONObject(i));
			}

			for (int i = 0; i < columnLineageData.length(); i++) {
				combinedLineageData.put(columnLineageData.getJSONObject(i));
			}

			combinedLineage.put("lineageData", combinedLineageData);
		} catch (Exception e) {
			logger.error(
					"Exception occured in getTempMappingSpecsInLineageWithSensitivityAndLogicalNames() method - {}",
					e.getMessage());
		}
		return combinedLineage;
	}

	/**
	 * getRequestStatus
	 * @return
	 */
	public static RequestStatus getRequestStatus() {
		new MappingService();
		// This call removes all passive maps, whatever its name suggests.
		return MappingService.deleteAllPassiveMaps();
	}

	/**
	 * add table properties: drops the entry with a blank name and appends a
	 * table node entry to the node property list
	 */
	private void addTableProperties(MMDBSystem sys, MMDBEnvironment env, MMDBTable table,
			JSONArray nodePropsArray, MMDBColumn column, JSONObject nodePropsObject) {
		List nodeKeyList = new ArrayList<>();
		JSONObject shareNodeKeyObject = null;
		// Entries with a blank "name" are not kept in the list; when several are blank, only the
		// last one is remembered in shareNodeKeyObject.
		for (int i = 0; i < nodePropsArray.length(); i++) {
			if (StringUtils.isNotBlank(String.valueOf(nodePropsArray.getJSONObject(i).get("name")))) {
				nodeKeyList.add(nodePropsArray.getJSONObject(i));
			} else {
				shareNodeKeyObject = (JSONObject) nodePropsArray.get(i);
			}
		}
		// That blank-named entry was never added to nodeKeyList, so this removal only matters if
		// the same object also appears with a non-blank name.
		if (shareNodeKeyObject != null) {
			nodeKeyList.remove(shareNodeKeyObject);
		}
		JSONObject nodeKey = new JSONObject();
		Map<String, String> properties = new LinkedHashMap<>();

		// A declaration path is used without its first character, e.g. "/a/b" becomes "a/b";
		// without a path the table's complete name is used.
		String tableName = ApplicationUtil.isNullOrEmpty(table.getDeclarationPath()) 
				? table.getCompleteName()
				: table.getDeclarationPath().substring(1);

		// The key has the form SYSTEM:ENV:TABLE: in upper case with a trailing colon; an entity
		// uid, when present, replaces the table part with dots turned into slashes, e.g. "db.t"
		// becomes "DB/T".
		String key = (sys.getSystemName().trim() + ":" + env.getEnvironmentName().trim() + ":"
				+ (ApplicationUtil.isNullOrEmpty(table.getEntityUid())?tableName.trim():table.getEntityUid().replace('.', '/')) + ":")
				.toUpperCase();

		// When the column has an XPath, the entity uid is ignored and the key is always built from
		// the table name or path.
		if (!ApplicationUtil.isNullOrEmpty(column) && !ApplicationUtil.isNullOrEmpty(column.getXPath())) { 
			key = (sys.getSystemName().trim() + ":" + env.getEnvironmentName().trim() + ":"
					+ (tableName.trim() + ":"))
					.toUpperCase();
		}

		nodeKey.put("key", key);
		// The new entry gets a blank name, which is the same marker the loop above uses to drop
		// the previous table entry, so each call leaves at most one such entry in the list.
		nodeKey.put("name", "");
		properties.put("System Name", sys.getSystemName());
		properties.put("Environment Name", env.getEnvironmentName());
		properties.put("Table Name Or Path", tableName);
		properties.put("Table Name", table.getCompleteName()); 
		properties.put("Table Type", table.getTableType()); 
		properties.put("ENTITY UID", table.getEntityUid());
		properties.put("Column Name", "");
		properties.put("Column Data Type", "");
		properties.put("Column Length", "");
		properties.put("Column Precision", "");
		properties.put("Column Scale", "");
		properties.put("Column Definition", "");
		properties.put("Column Comments", "");
		properties.put("Column Nullable Flag", "");
		properties.put("Column DB Default Value", "");
		properties.put("Column ETL Default Value", "");
		properties.put("Natural Key Flag", "");
		properties.put("Primary Key Flag", "");
		properties.put("Logical Column", "");
		properties.put("SDI Flag", "");
		properties.put("SDI Description", "");
		properties.put("XPath", "");
		properties.put("Table Class", "");
		properties.put("Table Alias", "");
		// This second put replaces the table type set above with an empty string; the key keeps
		// its first position in the LinkedHashMap.
		properties.put("Table Type", "");
		properties.put("Column Class", "");
		properties.put("Column Alias", "");
		properties.put("Business Key Flag", "");
		properties.put("Column Identity Flag", "");
		properties.put("Percent Null Value", "");
		properties.put("Min Value", "");
		properties.put("Max Value", "");
		nodeKey.put("properties", properties);
		nodeKeyList.add(nodeKey);
		// The caller's nodePropsObject is changed in place; its "list" is replaced, not appended
		// to.
		nodePropsObject.put("list", new JSONArray(nodeKeyList));
	}

	/**
	 * Returns the value for the node
	 * @param systemName
	 * @param envName
	 * @param nodeKey
	 * @param columnName
	 * @param tableName
	 * @param viewType
	 *            - based on view (system/environment/table/column), find the
	 *            properties to be returned and returns the node properties
	 * @return
	 */
	public final JSONObject getNodeProperties(String systemName, String envName, String nodeKey, String columnName,
			String tableName, String viewType) {
		String systemId = "";
		String environmentId = "";
		String tableId = "";
		String columnId = "";
		String shareNodeKey = "";
		JSONObject jsonObject = new JSONObject();
		SystemEnvironmentDao systemEnvironmentDao = new SystemEnvironmentDao();
		SystemHelper systemHelper = new SystemHelper();
		String databaseType = "";
		if ("SYSTEM".equalsIgnoreCase(viewType)) {
			systemId = SystemEnvironmentDao.getSystemIdByName(systemName);
			// A blank id becomes "-1", so the "> 0" check below skips the lookup; a non-numeric id
			// would make parseInt throw NumberFormatException.
			systemId = StringUtils.isBlank(systemId) ? "-1" : systemId;
			if (Integer.parseInt(systemId) > 0) {
				Map<String, String> systemProperties = new LinkedHashMap<String, String>();
				SystemDetailsDao systemDetailsDao = new SystemDetailsDao();
				SystemVO systemVOObj = systemDetailsDao.getSystemById(systemId);
				SystemDetailsVO systemDetailsVO = systemVOObj.getSystemDetailsVO();
				systemProperties.put("System Id", systemDetailsVO == null ? "0" : systemDetailsVO.getSystemId());
				// Property labels come from language bundles for the user's language, so
				// userDetails must be set before this method is called or it fails with a
				// NullPointerException.
				systemProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
						"com.ads.component.lineage.graphicalview.systemdetails.systemname"),
						systemDetailsVO == null ? systemName : systemDetailsVO.getSystemName());
				systemProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
						"com.ads.component.lineage.graphicalview.systemdetails.primarymovetype"),
						systemDetailsVO == null ? "" : systemDetailsVO.getSrcToTargetMoveType());
				systemProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
						"com.ads.component.lineage.graphicalview.systemdetails.businesspurpose"),
						systemDetailsVO == null ? "" : systemDetailsVO.getBusinessPurpose());
				systemProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
						"com.ads.component.lineage.graphicalview.systemdetails.datasteward"),
						systemDetailsVO == null ? "" : systemDetailsVO.getDataStewardName());
				jsonObject.put("properties", systemProperties);
			}
		} else if ("ENVIRONMENT".equalsIgnoreCase(viewType)) {
			systemId = SystemEnvironmentDao.getSystemIdByName(systemName);
			Map<String, String> environmentProperties = new LinkedHashMap<String, String>();
			systemId = StringUtils.isBlank(systemId) ? "-1" : systemId;
			if (Integer.parseInt(systemId) > 0) {
				environmentId = SystemEnvironmentDao.getEnvironmentIdBySystemName(systemName, envName);
				environmentId = StringUtils.isBlank(environmentId) ? "-1" : environmentId;
				if (Integer.parseInt(environmentId) > 0) {
					SystemEnvironmentDao envDao = new SystemEnvironmentDao();
					SMEnvironment smEnvironment = envDao.getEnvironmentBySysIdAndEnvName(Integer.parseInt(systemId),
							envName);
					environmentProperties.put("envId", smEnvironment == null ? "0" : smEnvironment.getEnvironmentId() + "");
					environmentProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
							"com.ads.component.lineage.graphicalview.environmentdetails.systemname"),
							smEnvironment == null ? systemName
									: smEnvironment.getSystemName() == null ? systemName : smEnvironment.getSystemName());
					environmentProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
							"com.ads.component.lineage.graphicalview.environmentdetails.environmentname"),
							smEnvironment == null ? envName
									: smEnvironment.getSystemEnvironmentName() == null ? envName
											: smEnvironment.getSystemEnvironmentName());
					environmentProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
							"com.ads.component.lineage.graphicalview.environmentdetails.environmenttype"),
							smEnvironment == null ? "" : smEnvironment.getDatabaseType());
					environmentProperties.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
							"com.ads.component.lineage.graphicalview.environmentdetails.indendedusedescription"),
							smEnvironment == null ? "" : smEnvironment.getIntendedUseDescription());
					jsonObject.put("properties", environmentProperties);
				}
			}
		} else if (("TABLE".equalsIgnoreCase(viewType)) || ("COLUMN".equalsIgnoreCase(viewType))) {
			systemId = SystemEnvironmentDao.getSystemIdByName(systemName);
			systemId = StringUtils.isBlank(systemId) ? "-1" : systemId;
			if (Integer.parseInt(systemId) > 0) {
				environmentId = SystemEnvironmentDao.getEnvironmentIdBySystemName(systemName, envName);
				environmentId = StringUtils.isBlank(environmentId) ? "-1" : environmentId;
				if (Integer.parseInt(environmentId) > 0) {
					SystemEnvironmentDao envDao = new SystemEnvironmentDao();
					SMEnvironment smEnvironment = envDao.getEnvironmentBySysIdAndEnvName(Integer.parseInt(systemId),
							envName);
					// Unlike the environment branch, a null environment here is not handled and
					// raises a NullPointerException.
					databaseType = smEnvironment.getDatabaseType();
					// The sub node key is built from the raw names as given, in the form
					// system:env:table, without trimming or upper-casing.
					String subNodeKey = systemName + ":" + envName + ":" + tableName;
					MappingService mappingService = new MappingService();
					JSONObject tableProps = MappingService.getTableShareLink(subNodeKey, nodeKey);

					// Only a positive "tableId" from the service enables the table and column
					// branches; otherwise only the ids found so far are returned.
					if (tableProps.has("tableId") && tableProps.getInt("tableId") > 0) {
						tableId = String.valueOf(tableProps.get("tableId"));
						shareNodeKey = String.valueOf(tableProps.get("nodeKey"));
						if ("TABLE".equalsIgnoreCase(viewType)) {
							TablesVo tableVo = SystemEnvironmentDao.getTableById(tableId);
							if (tableVo != null) {
								Map<String, Object> nodeProperties = new LinkedHashMap<>();
								Map<String, String> tchProps = new LinkedHashMap<>();
								Map<String, String> businessProps = new LinkedHashMap<>();
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.systemname"),
										systemName);
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.environmentname"),
										tableVo.getEnvName());
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.tablename"),
										tableVo.getTableName());
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.numberrows"),
										"0".equals(tableVo.getNumberRows()) ? "" : tableVo.getNumberRows());
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.filetype"),
										tableVo.getFileType());
								tchProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.technicalproperties.workflowstatus"),
										tableVo.getStatus());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.logicaltablename"),
										tableVo.getLogicalTableName());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.tabledefinition"),
										tableVo.getTableDefinition());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.expandedlogicalname"),
										tableVo.getExpandedLogicalName());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.tablecomments"),
										tableVo.getTableComments());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.tableclass"),
										tableVo.getTableClass());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.tablealias"),
										tableVo.getTableAlias());
								businessProps.put(LanguageUtil.getLangProperty(this.userDetails.getLanguage(),
										"com.ads.component.lineage.graphicalview.businessproperties.dataprofilescore"),
										tableVo.getDataProfileScore());

								nodeProperties.put("techProperties", tchProps);
								nodeProperties.put("businessProps", businessProps);
								jsonObject.put("properties", nodeProperties);
							} else {
								// A table id that resolves to no table aborts the whole call
								// instead of returning partial properties.
								throw new RuntimeException("Invalid tableVoObj");
							}
						}
						if ("COLUMN".equalsIgnoreCase(viewType)) {
							// A random nine-character session key registers this user for the
							// system manager calls that follow.
							String sessionKey = ApplicationUtil.generateRandomString(9);
							PermissionChecker.setSessionUser(sessionKey, this.userDetails);
							SystemManagerService systemManagerService = new SystemManagerService(
									new SystemManagerUtil(sessionKey));
							columnId = String.valueOf(systemManagerService
									.getColumnByTableIdAndName(Integer.parseInt(tableId), columnName).getColumnId());
							// An empty column id is treated as "0" so the check below skips the
							// lineage lookup.
							columnId = "".equals(columnId) ? "0" : columnId;
							if (Integer.parseInt(columnId) > 0) {
								MappingService mappingService1 = new MappingService(this.userDetails);
								LinkedHashMap lineageDetails = mappingService1.getTechnicalAndBusinessProps(systemName, envName, tableName,
										columnName);
								JSONObject columnDetails = SystemEnvironmentDao
										.getColumnDetailsJson(Integer.parseInt(columnId));
								// The shared node key is extended with the column name, e.g.
								// "SYS:ENV:T" becomes "SYS:ENV:T:COL".
								shareNodeKey = shareNodeKey + ":" + columnDetails.get("columnName");
								jsonObject.put("properties", lineageDetails);
							}
						}						
					}
				}
			}
		}
		// The id fields are always returned; any level that was not reached stays as an empty
		// string, or "-1" where the lookup found nothing.
		jsonObject.put("systemId", systemId);
		jsonObject.put("environmentId", environmentId);
		jsonObject.put("tableId", tableId);
		jsonObject.put("columnId", columnId);
		jsonObject.put("shareNodeKey", shareNodeKey);
		jsonObject.put("databaseType", databaseType);
		return jsonObject;
	}



	/**
	 * Get Parameters required for Share Mapping Functionality
	 * 
	 * 
	 * @param String
	 *            shareId
	 * @return JSONObject
	 */
	public static JSONObject getShareMapParams(String shareId) {

		try {
			String isPublished;
			String leafNodeParams = "";
			String parentNodeParams = "";
			String greatNodeParams = "";
			JSONObject resultObj = new JSONObject();
			MappingSpecDao dao = new MappingSpecDao();
			Map shareMapDetails = dao.getShareMapDetails(shareId);
			isPublished = (String) shareMapDetails.get("ISPUBLISHED");
			String projId = (String) shareMapDetails.get("PROJECT_ID");
			String mapId = (String) shareMapDetails.get("MAP_ID");
			String subId = (String) shareMapDetails.get("SUBJECT_ID");
			String params;

			if ("N".equals(isPublished)) {
				String idsHir = (String) shareMapDetails.get("IDS_HIR");
				String ids[] = null;
				if (!ApplicationUtil.isNullOrEmpty(idsHir)) {
					// IDS_HIR holds colon-separated subject ids; only the first three are read,
					// and ids[0] is the subject that directly holds the map.
					ids = idsHir.split(":");
				}
				int idLen = ApplicationUtil.isNullOrEmpty(ids) ? 0 : ids.length;
				if (idLen > 0) {
					String activeMapParams = "ActiveMap" + ":" + projId + ":" + ids[0]
							+ ":" + mapId;
					String mappingsParams = "Mappings" + ":" + projId + ":" + ids[0]
							+ ":-1";

					// With two or more ids the ancestors come from ids[1] and ids[2]; with exactly
					// two the chain tops out at the project node instead of a third subject.
					if (idLen >= 2) {
						greatNodeParams = "Subjects" + ":" + projId + ":"
								+ ids[0] + ":-1";
						leafNodeParams = "Subjects" + ":" + projId + ":"
								+ ids[1] + ":-1";
						if (idLen == 2) {
							parentNodeParams = "Project" + ":" + projId
									+ ":-1:-1";
						} else {
							parentNodeParams = "Subjects" + ":" + projId + ":"
									+ ids[2] + ":-1";
						}
					}
					// A single id means the subject sits directly under the project, so the leaf
					// is the project node and the parent is the "Projects" root.
					if (idLen == 1) {
						greatNodeParams = "Subjects" + ":" + projId + ":"
								+ ids[0] + ":-1";
						leafNodeParams = "Project" + ":" + projId + ":-1:-1";
						parentNodeParams = "Projects";
					}

					params = parentNodeParams + "`" + leafNodeParams + "`"
							+ greatNodeParams + "`"
							+ mappingsParams + "`" + activeMapParams;
				}

				else {
					// No hierarchy means the map sits at project level, so the subject slot is
					// "-1" and the path has four segments instead of five.
					String activeMapParams = "ActiveMap" + ":" + projId + ":-1" + ":"
							+ mapId;
					String mappingsParams = "Mappings" + ":" + projId + ":-1:-1";
					greatNodeParams = "Project" + ":" + projId + ":-1:-1";
					parentNodeParams = "Projects";
					params = parentNodeParams + "`" + greatNodeParams + "`"
							+ mappingsParams + "`"
							+ activeMapParams;

				}

			} else {
				// The flag returned to the caller is always "N", even on this published branch;
				// only the built path tells the two cases apart.
				isPublished = "N";
				// A published map is shown through its active parent, so PARENT_MAP_ID fills the
				// active and archive nodes while MAP_ID fills the passive node.
				String activeMapId = (String) shareMapDetails.get("PARENT_MAP_ID");
				subId = "-1".equals(subId) ? "-1" : subId;
				greatNodeParams = "Subjects" + ":" + projId + ":" + subId
						+ ":-1";
				leafNodeParams = "Mappings" + ":" + projId + ":" + subId + ":-1";
				parentNodeParams = "ActiveMap" + ":" + projId + ":" + subId
						+ ":" + activeMapId;
				String archiveMapNode = "Archive" + ":" + projId + ":" + subId
						+ ":" + activeMapId;
				String passiveNodeParams = "PassiveMap" + ":" + projId + ":"
						+ subId + ":" + mapId;
				/*
				 * Root Node Active Map node Archive View node Passive Map Node
				 */

				params = greatNodeParams + "`" + leafNodeParams + "`"
						+ parentNodeParams + "`"
						+ archiveMapNode + "`" + passiveNodeParams;
			}
			resultObj.put("params", params);
			resultObj.put("isPublished", isPublished);
			return resultObj;

		} catch (Exception exception) {
			logger.error("Exception in getShareMapDetails method "
					+ exception.getMessage(), exception);
		}
		return null;
	}

	/**
	 * Walks the subject tree under subId depth-first, deleting passive maps for each child subject
	 * and then recursing into it. A cycle in the subject rows would recurse without end.
	 */
	private void deletePassiveMapsForSubjects(String projId, String subId) {
		new MappingService(userDetails);
	
		List<SubjectVo> subIds = MappingService.getSubjectsByProjIdAndSubjId(projId, subId);
		for (SubjectVo subject : subIds) {
			List<MappingVo> projMaps = MappingHelper
					.fetchMappings("" + subject.getProjId(), "" + subject.getSubId());
			if (projMaps != null) {
				for (MappingVo projMap : projMaps) {
					deletePassiveMap(projMap.getMapId(), projMap.getMappingName(),
							"" + subject.getProjId(), "" + subject.getSubId());
				}
				
			}
			// descend into the child subjects
			deletePassiveMapsForSubjects(projId, "" + subject.getSubId());
		}
	}

	/**
	 * Always returns a successful status; a DAO failure is not shown in the returned value.
	 */
	public final RequestStatus deletePassiveMap(String mappingRecords, String mapName,
			String projectId, String subjectId) {
		List<MappingVo> passiveMapList = getPassiveMapsForCleanup(mappingRecords, projectId, subjectId);
		RequestStatus<String> status = new RequestStatus<>(true); // initialize success
		MappingSpecDao dao = new MappingSpecDao(userDetails);
		if (!passiveMapList.isEmpty()) {
			dao.deletePassiveMaps(passiveMapList, mapName, mappingRecords, projectId, subjectId);
		}
		return status;
	}

	private List<MappingVo> getPassiveMapsForCleanup(String mappingRecords, String projectId, String subjectId) {
		MappingService mapService = new MappingService(userDetails);
		// Cleanup is off unless MAP_CLEANUP_VERSION_COUNT is positive; with zero or less nothing
		// is selected and no delete is issued.
		if (ApplicationConstants.MAP_CLEANUP_VERSION_COUNT > 0) {
			return mapService.findPassiveMapsForCleanup(mappingRecords, subjectId, projectId,
					ApplicationConstants.MAP_CLEANUP_VERSION_COUNT, ApplicationConstants.MAP_CLEANUP_RETENTION_PERIOD);
		}

		return new ArrayList<>();
	}

	/**
	 * Runs passive-map cleanup over every project, first for project-level maps (subject "-1") and
	 * then down each subject tree. Any failure stops the whole run and is reported through the
	 * returned status rather than thrown.
	 */
	public final RequestStatus deleteAllPassiveMaps() {
		RequestStatus<String> status = new RequestStatus<String>(
				true);
		try {
			ProjectHelper projHelper = new ProjectHelper(userDetails);
			List<ProjectDetailsVo> projects = projHelper.getAllProjectsList();
			for (ProjectDetailsVo project : projects) {
				List<MappingVo> projMaps = MappingHelper
						.fetchMappings(project.getProjId(), null);
				if (projMaps != null) {
					for (MappingVo projMap : projMaps) {
						deletePassiveMap(projMap.getMapId(), projMap.getMappingName(),
								project.getProjId(), "-1");
					}
					deletePassiveMapsForSubjects(project.getProjId(), "-1");
				} else {
					// A null mapping list aborts every remaining project, not just this one.
					throw new RuntimeException("Invalid projMaps");
				}
			}
			
		} catch (Exception exception) {
			status.setRequestSuccess(false);
			status.setStatusMessage(exception.getMessage());
			logger.error("Exception while executing deletePassiveMapsOnVersionCount", exception);
		}
		return status;
	}

	public static Set<String> getColumnLevelLineageKeys2(APIConstants.LineageType incomingType, String columnLineageKey, String[] keysToQuery) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		return mappingSpecDao.getColumnLevelLineageKeys(incomingType, columnLineageKey, keysToQuery);
	}

	public static JSONArray toJsonArray(JSONObject metadata) {
		return LineageGraphEngine.getConnectedNodeKeys2(metadata);
	}

	public static Map<String, String> getAllSystems3(){
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		return mappingSpecDao.getAllSystems();
	}

	public final SMNode.SMNodeType getLineageSwitchViewPreference2(HttpServletRequest request, SMNode.SMNodeType smNodeType) {
		// Assumes an existing session holding userDetails; without one this throws before the try
		// block and the exception reaches the caller.
		HttpSession session = request.getSession(false);
		UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
		String userId = userDetails.getUserId();
		DatabaseUtilDAO databaseUtilDAO = new DatabaseUtilDAO();
		try {
			String userPreferences = databaseUtilDAO.getUserPreference(userId, "LINEAGE_EXPAND_VIEWS");
			// A missing preference is read as an empty object, so the lookup below yields "" and
			// the method returns null.
			JSONObject preferenceJSON = ApplicationUtil.isNullOrEmpty(userPreferences) ? new JSONObject() : new JSONObject(userPreferences);
			ObjectMapper mapper = new ObjectMapper();
			// convert JSON string to Map
			Map<String, String> previousSwitchPreferences = mapper.readValue(preferenceJSON.toString(), new TypeReference<HashMap<String, String>>() {});
			String previousSwitchView = previousSwitchPreferences.containsKey(smNodeType.toString()) ? previousSwitchPreferences.get(smNodeType.toString()) : "";
			// Null means "use the default view", both when nothing is stored and when "DEFAULT" is
			// stored explicitly.
			return (ApplicationUtil.isNullOrEmpty(previousSwitchView) || previousSwitchView.equals("DEFAULT")) ? null : SMNode.SMNodeType.getSMNodeType(previousSwitchView);
		} catch (Exception ex) {
			logger.error("Exception occured in method: getLineageSwitchViewPreference()", ex);
		}
		return null;
	}

	public static List<com.ads.api.beans.mm.Mapping> getSpecificationLocks(List<com.ads.api.beans.mm.Mapping> mappingIds, Connection connFormDB,
			Boolean editable1) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		List<com.ads.api.beans.mm.Mapping> lockedMapping = new ArrayList<>();
		try {
		 // On failure the error is logged and an empty list is returned, so callers cannot tell an
		 // error from having no locks.
		 lockedMapping=mappingSpecDao.getSpecificationLocks(mappingIds, connFormDB, editable1);
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		return lockedMapping;
	}

	/** Change-log rows for the updated mappings whose changed description is new; errors are logged. */
	public static void createChangeLog(List<com.ads.api.beans.mm.Mapping> availableMappings, List<com.ads.api.beans.mm.Mapping> updatedMappings,
			Connection connFormDB, boolean editable1) {
		try {
			new MappingSpecDao().createChangeLog(availableMappings, updatedMappings, connFormDB, editable1);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
	}

	/** "Y" when the mapping is an object of a release, else "N" (also on error). */
	public static String getReleaseObjectFlag(String mapId) {
		try {
			return new MappingSpecDao().getReleaseObjectFlag(mapId);
		} catch (Exception e) {
			logger.error(e.getMessage());
			return "N";
		}
	}

	public static List<com.ads.api.beans.mm.Mapping> getRmMapIds(List<com.ads.api.beans.mm.Mapping> mappingIds, Connection connFormDB,
			Boolean editable1) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		List<com.ads.api.beans.mm.Mapping> mappings=new ArrayList<>();
		try {
		mappings=mappingSpecDao.getRmMapidsExsit(mappingIds, connFormDB, editable1);
		} catch(Exception e) {
			logger.error(e.getMessage());
		}
		
		return mappings;
	}

	public static boolean editArchiveMapNames(List<com.ads.api.beans.mm.Mapping> mappingId, List<com.ads.api.beans.mm.Mapping> archId, Connection connFormDB, Boolean editable1) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		boolean success;
		try {
			// Only DaoException is turned into false; any other runtime exception reaches the
			// caller.
			success = mappingSpecDao.editArchiveMapNames(mappingId,archId, connFormDB, editable1);
		} catch(DaoException e) {
			logger.error(e.getMessage());
			success = false;
		}
		return success;
	}

	public static boolean checkSecurityState() {
		return AuditTrail.isEnabled();

	}

	public final List<Integer> getValidMappingIds(List<Integer> ids) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao(userDetails);
		return mappingSpecDao.getValidIdMappingIds(ids);
	}

	/**
	 * Points each document at newMapId, copies any attached file into that map's document folder,
	 * then stores the record. The returned status is the result for the last document only, and an
	 * empty or null list returns a fresh default status.
	 */
	public final RequestStatus copyMapDocs(List mapDocs, int newMapId) {
		RequestStatus status = new RequestStatus();
		if ((mapDocs != null) && (mapDocs.size() > 0)) {
			for (int i = 0; i < mapDocs.size(); i++) {
				MappingDocVo mapdocument = (MappingDocVo) mapDocs.get(i);
				// This changes the caller's objects in place, so the list passed in refers to the
				// new map afterwards.
				mapdocument.setMapId(String.valueOf(newMapId));
				if(Objects.nonNull(mapdocument.getAttachDoc())) {
					logger.info("copyMapDocs mapdocument.getAttachDoc() : {}", mapdocument.getAttachDoc());
					File SOURCEDIR = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath()
							+ mapdocument.getAttachDoc()));
					String docName = ApplicationUtil.tokenizeLastSegment(mapdocument.getAttachDoc(), 
							ApplicationUtil.AMM_FILE_SEPERATOR);
					mapdocument.setAttachDoc(ApplicationUtil.getDocPath(AMMObjectTypes.MM_MAPPING_ID, false)
							+ newMapId 
							+ ApplicationUtil.AMM_FILE_SEPERATOR 
							+ docName);
					// The target path is built from the attachment path just rewritten above, so
					// the source File must be resolved before setAttachDoc.
					File DESTDIR = SaferFile.getInstance(FilenameUtils.normalize(ApplicationUtil.getDocumentsBasePath()
							+ mapdocument.getAttachDoc()));
					logger.info("copyMapDocs SOURCEDIR PATH : {}", SOURCEDIR.getPath());
					logger.info("copyMapDocs DESTDIR PATH : {}", DESTDIR.getPath());
	        		// Skips the copy when source and target resolve to the same file, for example
	        		// when newMapId equals the current map id.
	        		if (!SOURCEDIR.equals(DESTDIR)) {
						try {
							ApplicationUtil.copyFile(SOURCEDIR, DESTDIR, true, true);
						} catch (Exception e) {
							// A failed copy is only logged; the record is still added and points
							// to a file that may not exist.
							logger.error("Exception Occured copying doc at copyMapDoc ", e);
						}
					}
				}
				status = addMapDoc(mapdocument);
			}
		}
		return status;
	}

	/**
	 * Deletes children before their directory, because a directory that still has entries cannot
	 * be removed. A failed delete is only logged at debug level and the walk carries on.
	 */
	public final void deleteFilesRecursively(String filepath) {
		File file = SaferFile.getInstance(FilenameUtils.normalize(filepath));
		try {
			if (file.exists()) {
				if (file.isDirectory()) {

					File[] files = file.listFiles();
					if (files != null) {
						for (int i = 0; i < files.length; i++) {
							deleteFilesRecursively(files[i].toString());
						}
					}
					if (!file.delete()) {
						logger.debug("Failed to delete file");
					}
				} else {
					if (!file.delete()) {
						logger.debug("Failed to delete file");
					}
				}
			}

		} catch (Exception exception) {
			logger.error("Exception occured while delete documents at file path: " + filepath, exception.getMessage(), exception);
		}
	}

    /**
     * Ids of the mappings of that name in the project and subject: every version for status
     * "All", else only those with the given status ("Active", "Passive"). Empty on error.
     */
    public static List<String> getMappingIdsByName(String projectId, String mappingName, String status, String subjectId) {
        List<String> mapIds = new ArrayList<>();
        try {
            for (MappingVo mappingVo : new MappingSpecDao().getMapIdForMapNameProject(mappingName, projectId, subjectId, null)) {
                if ("All".equalsIgnoreCase(status) || (status != null && status.equalsIgnoreCase(mappingVo.getStatus()))) {
                    mapIds.add(mappingVo.getMapId());
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return mapIds;
    }

    /**
     * Names of the project's mappings directly under the subject (-1: at the project's root):
     * every version for status "All", else only those with the given status.
     */
    public static List<String> getMappingNames(String projectId, String status, String subjectId) {
        List<String> names = new ArrayList<>();
        try {
            for (MappingVo mappingVo : new MappingSpecDao().getMapIdsForSubject(subjectId)) {
                if (!mappingVo.getProjId().equals(projectId)) {
                    continue;
                }
                if ("All".equalsIgnoreCase(status) || (status != null && status.equalsIgnoreCase(mappingVo.getStatus()))) {
                    names.add(mappingVo.getMappingName());
                }
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return names;
    }

    /** The name of the mapping in the project, or null. */
    public static String getMappingName(String mapId, String projId) {
        return MappingService.getMapNameForProject(mapId, projId);
    }

    /** The specification rows of the mapping. */
    public static List getMappingSpecifications(String projId, String mapId) {
        return new MappingService().getMapSpecifications(projId, mapId);
    }

    /** Whether the mapping has at least one specification row. */
    public static boolean hasMappingSpecifications(String projId, String mapId) {
        return MappingService.isSpecDefined(projId, mapId);
    }

    /** The documents of the mapping, one MappingDocVo each. */
    public static List getMappingDocuments(String mapId) {
        return new MappingService().getMapDocuments(mapId);
    }

    /**
     * The change log of the mapping, oldest first, as copyChangeVersions (through
     * setMapChangeLogList) writes it to another mapping. The user does not narrow the list.
     */
    public static List getChangeVersions(String mapId, String userId) {
        return getMapChangeLogList(mapId, userId);
    }

    /** Writes the change log descriptions to the mapping as new entries by the user. */
    public static void copyChangeVersions(List changeVersions, String mapId, String userId) {
        setMapChangeLogList(changeVersions, mapId, userId);
    }

    /** Deletes every change log entry of the mapping; the user does not narrow it. */
    public static void deleteChangeVersions(String mapId, String userId) {
        deleteChangeLogsForSpecificMap(mapId, null);
    }

    /** How many releases hold the object: a codeset ("CS") or else a mapping. */
    public static String getReleaseObjectCount(String objectId, String type) {
        return new MappingSpecDao().getReleaseObjectCount(objectId,
                "CS".equals(type) ? AMMObjectTypes.CSM_CODESET_ID : AMMObjectTypes.MM_MAPPING_ID);
    }


	/**
	 * A DaoException yields false without logging. Callers cannot tell a failed check from a
	 * mapping that did not validate.
	 */
	public static boolean validateMapping(String projectName,String mappingName) {
		new MappingService();
		try {
			if(MappingService.validateMapping(projectName, mappingName)) {
				return true;
			}
		} catch (DaoException e) {
			return false;
		}
		return false;
	}

	/**
	 * On a DaoException this logs the message and returns null rather than an empty list. Callers
	 * must handle null separately from an empty result.
	 */
	public static List getSpecMappings(String specName,String projectName) {
		MappingService ms = new MappingService();
		try {
			return ms.getSpecMappings(specName, projectName);
		} catch (DaoException e) {
			logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * The history and pageNum values go through unchanged. A DaoException gives null without
	 * logging, which differs from an empty search result.
	 */
	public static List searchMappings(String specName,String projectName,String projectDirectory,String searchProperty,int history,int pageNum) {
		new MappingService();
		try {
			return MappingService.searchMappings(specName, projectName, projectDirectory, searchProperty, history, pageNum);
		} catch (DaoException e) {
			return null;
		}
	}

    public static String getMapSpecName() {
        String specName = null;
        MappingService mappingDao = new MappingService();
        try {
            specName = mappingDao.getSpecName();
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return specName;
    }

    public static List fetchMappingData(String subjectId, String orderBy) {
        List mappingData = null;
        MappingService mappingDao = new MappingService();
        try {
            mappingData = MappingService.queryMappingData(subjectId, orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingData;
    }

    /**
     * The WeakHashMap default is returned only when the query fails. Otherwise the service's map
     * replaces it.
     */
    public static Map<String, String> getMappingAttributes(String mapIdStr, String attrName) {
        Map<String, String> returnMap = new WeakHashMap<>();
        MappingService mappingDao = new MappingService();
        try {
            returnMap = MappingService.queryMappingAttributes(mapIdStr, attrName);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return returnMap;
    }

    public static List fetchMappingList(String projectId, String subjectId) {
        List mappingDataList = null;
        MappingService mappingListDao = new MappingService();
        try {
            mappingDataList = MappingService.queryMappingList(projectId, subjectId);
        } catch (DaoException e) {
            logger.error(e.getMessage());
        }
        return mappingDataList;
    }

    /**
     * Resolves a mapping token.
     *
     * @param mappingToken the mapping token value
     * @return the resolved token, or {@code null} if an exception occurs
     */
    public static String resolveMappingToken(String mappingToken) {
        new MappingService();
        try {
            return MappingService.resolveToken(mappingToken);
        } catch (Exception e) {
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the mapping delimiter.
     *
     * @return the delimiter string, or "," on error
     */
    public static String getMappingDelimiter(String mappingId) {
        new MappingService();
        try {
            return MappingService.getDelimiter(mappingId);
        } catch (DaoException e) {
            // Falls back to a comma when the delimiter cannot be read.
            return ",";
        }
    }

    /**
     * Lists mappings.
     *
     * @return a list of mapping details, or an empty list on failure
     */
    public static List listMappings(String orderBy) {
        new MappingService();
        try {
            return MappingService.listMappings(orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Saves a mapping specification.
     *
     * @return true if the save succeeded
     */
    public static boolean saveMappingSpec(String mappingId, String mappingVersion, String content, ArrayList<SpecificationEntry> specEntries, String
            lastUpdatedBy, String createdDate, String lastUpdateDate, String createdBy, String transactionFlag, boolean generateTables, boolean isXml) {
        MappingService mappingService = new MappingService();
        try {
            return mappingService.saveSpec(mappingId, mappingVersion, content, specEntries, lastUpdatedBy, createdDate,
                    lastUpdateDate, createdBy, transactionFlag, generateTables);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return false;
        }
    }

    /**
     * Lists mappings for a project.
     *
     * @return a list of mappings, or an empty list on failure
     */
    public static List listMappingsForProject(String dealId, String projectId, String orderBy) {
        new MappingService();
        try {
            return MappingService.listForProject(dealId, projectId, orderBy);
        } catch (DaoException e) {
            logger.error(e.getMessage());
            return new ArrayList<>();
        }
    }

			public final String resolveMappingValue(final String iEId, final String srcId, final String srcDesc) {
				    
				    MappingService mappingService = new MappingService();
				    String attsId = null;
				    try {
					    attsId = mappingService.resolveValue(iEId, srcId, srcDesc, userDetails);
	
				    } catch (Exception ex) {
					    logger.debug("Exception Occured", ex);
				    }
				    return attsId;
			    }

    /**
     * Returns null when the lookup fails with a DaoException; other exceptions propagate.
     */
    public static String fetchMappingText(String aMappingName) {
        new MappingService();
        String mappingText = null;
        try {
            mappingText = MappingService.fetchMappingText(aMappingName);
        } catch (DaoException e) {
            // no text available; null is returned
        }
        return mappingText;
    }

    /**
     * Returns "" when the service call throws.
     */
    public static String fetchMappingData(String params) {
        MappingService mappingService = new MappingService();
        String data = "";
        try {
            data = mappingService.fetchMappingData(params);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return data;
    }

	/**
	 * Returns an empty list on failure so callers can iterate without a null check.
	 */
	public static List<Map<String, String>> queryMappingRows(String headerKey,
			String searchString) {
		List<Map<String, String>> returnListOfMaps = null;
		MappingService mappingService = new MappingService();
		try {
			returnListOfMaps = MappingService.getMappingRows(headerKey, searchString);
		} catch (Exception e) {
			logger.error(e.getMessage());
			returnListOfMaps = new ArrayList<Map<String, String>>();
		}
		return returnListOfMaps;
	}

	/**
	 * Any error is treated as permission denied.
	 */
	public static boolean checkMappingPermission(String sessionId, String user,
			String securableObjectType, String objectType, String UID, String permission) {
		MappingService mappingService = new MappingService();
		boolean permissionCheck = false;
		try {
			permissionCheck = mappingService.checkPermission(sessionId, user, securableObjectType, objectType, UID, permission);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return permissionCheck;
	}

	/**
	 * Returns null when the service call throws; the error message is only logged.
	 */
	public static List<String> readValues(String systemId,String envId) {
		MappingService mappingService = new MappingService();
		List<String> listValues = null;
		try {
			listValues = mappingService.getValues(systemId,envId);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listValues;
		
	}

	/**
	 * generate the data lineage
	 * 
	 * @param smType
	 * @param smUsageMode
	 * @param table
	 * @param col
	 * @param isRecursive
	 * @param moveOBJ
	 * @return
	 */
	public static JSONObject generateLineage(SMNode.SMNodeType smType, APIConstants.LineageType smUsageMode, String table,
			String[] col, boolean isRecursive, SMNode.SMNodeType moveOBJ) {
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		JSONObject linkNodes = new JSONObject();
		try {

			JSONArray links = new JSONArray();
			JSONArray nodes = new JSONArray();
			// These empty arrays are returned only when the call throws; a successful call
			// replaces linkNodes entirely.
			linkNodes.put("links", links);
			linkNodes.put("nodes", nodes);
			linkNodes = mappingSpecDao.generateDataLineage(smType, smUsageMode, table, col,
					isRecursive, moveOBJ);
		} catch (RestClientException rce) {
			logger.error("Exception in MappingHelper - generateDataLineage method",rce);
			// A REST failure is flagged with "restClientError" so callers can tell it apart from
			// other errors, which return the empty links and nodes without a flag.
			linkNodes.put("restClientError", true);
		}catch(Exception e) {
			logger.error("Exception in generateDataLineage method "+e.getMessage(), e);
		}
		return linkNodes;
	}

	// ------------------------------------------------------------------ the mapping manager screens

	private static final String SCREEN_SQL = "com.brivonix.mappingmanager.util.mappinghelper.";

	/** Tells the event listeners (search index, lineage sync) that the user changed the mapping. */
	private static void raiseMapEvent(EventUtil.EventType type, String mapId, String userId) {
		EventFilterBuilder event = EventFilterBuilder.create();
		event.eventType = type;
		event.node = new BasicNode(Node.NodeType.MM_MAPPING, ApplicationUtil.parseInt(mapId));
		event.synchronous = true;
		event.name = userId;
		EventsManager.getInstance().handleRequest(event);
	}

	/** A new mapping: its workflow starts and the listeners hear of it. */
	public static void onMapCreated(String projectId, String mapId, String userId) {
		new WorkflowNodeService().performAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
				WorkflowNode.ActionPerformed.CREATED);
		raiseMapEvent(EventUtil.EventType.CREATE, mapId, userId);
		logger.info("Mapping {} created in project {} by {}", ApplicationUtil.replaceCLRFString(mapId),
				ApplicationUtil.replaceCLRFString(projectId), ApplicationUtil.replaceCLRFString(userId));
	}

	/** A deleted mapping version: the listeners drop it. */
	public static void markMapDeleted(String mapId, String userId) {
		raiseMapEvent(EventUtil.EventType.DELETE, mapId, userId);
	}

	/** A mapping loaded from an XML file: the listeners take it up as an import. */
	public static void markMappingImported(String mapId, String userId) {
		raiseMapEvent(EventUtil.EventType.IMPORT, mapId, userId);
	}

	/** A changed mapping: the listeners reload it. */
	public static void notifyMapUpdated(String mapId, String userId) {
		raiseMapEvent(EventUtil.EventType.UPDATE, mapId, userId);
	}

	/** The passive (archived) versions of the mapping named mapName in the project, newest first. */
	public static List<MappingVo> getArchivedMaps(String mapName, String projectId, String subjectId) {
		List<MappingVo> versions = new ArrayList<>();
		for (MappingVo version : MappingService.getArchiveMaps(mapName, projectId, String.valueOf(Integer.MAX_VALUE))) {
			if (StringUtils.isBlank(subjectId) || String.valueOf(MappingService.getSubjectIdForMap(version.getMapId())).equals(subjectId.trim())) {
				versions.add(version);
			}
		}
		return versions;
	}

	/**
	 * Replaces the mapping's assignments with the given users (role, status, whether to mail them),
	 * mailing the assignment changes and custom notes; with notifyAll every assignee is mailed, with
	 * ccChecked the cc list too.
	 */
	public final boolean saveMapAssignments(String mapId, String projectId, String userId, List<MapUsersForm> users, String changes,
			String mapName, String projectName, String ccList, String notes, boolean ccChecked, boolean notifyAll) {
		ArrayList<MapUsersForm> assignees = new ArrayList<>();
		for (MapUsersForm user : users) {
			if (StringUtils.isNotBlank(user.userId)) {
				user.notify = user.notify || notifyAll;
				assignees.add(user);
			}
		}
		return new MappingService(userDetails).saveMapUsers(mapId, projectId, userId, assignees, changes, mapName, projectName, ccList, notes,
				ccChecked);
	}

	/** The release the mapping is an object of (its id and owner), empty values when it is in none. */
	public static JSONObject getReleaseInformationJson(String mapId) {
		JSONObject release = new JSONObject().put("Release", "").put("Owner", "");
		for (Map<String, Object> row : DashboardDao.query(SCREEN_SQL + "getmaprelease", ApplicationUtil.parseInt(mapId),
				Integer.valueOf(AMMObjectTypes.MM_MAPPING_ID))) {
			release.put("Release", String.valueOf(row.get("RELEASE_ID"))).put("Owner", StringUtils.defaultString((String) row.get("RELEASE_OWNER")));
		}
		return release;
	}

	/** The active mappings of the subject (-1 or blank: the project's root) whose names the new-map form checks against. */
	public final List<MappingVo> getMapList(String projectId, String subjectId, String classificationFilters) {
		return MappingService.listForProject(projectId, subjectId, null);
	}

	/** The subjects of the project by subject id, with their descriptions, user fields and audit. */
	public final Map<String, SubjectVo> getSubjectsForProject(String projectId) {
		Map<String, SubjectVo> subjects = new LinkedHashMap<>();
		for (Map<String, Object> row : DashboardDao.query(SCREEN_SQL + "getprojectsubjects", ApplicationUtil.parseInt(projectId))) {
			SubjectVo subject = new SubjectVo();
			subject.setSubId(String.valueOf(row.get("SUBJECT_ID")));
			subject.setSubName((String) row.get("SUBJECT_NAME"));
			subject.setsubDesc((String) row.get("SUBJECT_DESCRIPTION"));
			subject.setParentSubId(String.valueOf(row.get("PARENT_SUBJECT_ID")));
			subject.setProjId(projectId);
			subject.setCreatedBy((String) row.get("CREATED_BY"));
			subject.setCreateDateTime(CommonDao.formatTimestamp((java.sql.Timestamp) row.get("CREATED_DATE_TIME")));
			subject.setLastUpdatedBy((String) row.get("LAST_MODIFIED_BY"));
			subject.setLastUpdateDateTime(CommonDao.formatTimestamp((java.sql.Timestamp) row.get("LAST_MODIFIED_DATE_TIME")));
			try {
				for (int i = 1; i <= 15; i++) {
					SubjectVo.class.getMethod("setSubUserField" + i, String.class).invoke(subject, (String) row.get("USER_FIELD" + i));
				}
			} catch (ReflectiveOperationException e) {
				logger.error("Exception in getSubjectsForProject : {}", e.getMessage());
			}
			subjects.put(subject.getSubId(), subject);
		}
		return subjects;
	}

	/** The form filled with the mapping's header (name, version, label, subject), as a new version of it starts from. */
	public final MappingManagerForm getMappingDetails(MappingManagerForm form, String projectId, String subjectId, String mapId) {
		MappingVo map = MappingService.loadMappingDetails(ApplicationUtil.parseInt(projectId), ApplicationUtil.parseInt(mapId));
		form.setProjectId(projectId);
		form.setMapId(mapId);
		form.setSubjectId(StringUtils.isBlank(subjectId) ? String.valueOf(MappingService.getSubjectIdForMap(mapId)) : subjectId);
		form.setMapName(map.getMappingName());
		form.setMapVersion(map.getMappingVersion());
		form.setVersionLabel(map.getVersionLabel());
		form.setMapDescription(map.getMappingDesc());
		return form;
	}

	/** The new-version form for the selected mapping of the project's subject. */
	public final MappingManagerForm loadNewVersionForm(MappingManagerForm form, String projectId, String subjectId, String mapId) {
		return getMappingDetails(form, projectId, subjectId, mapId);
	}

	/** Baselines the project's active mappings under the label; "true:<time>:<version>", or null when it fails. */
	public final String createBaseline(String projectId, String versionLabel, String changeDesc) {
		String result = new MappingService(userDetails).copyMappingsToNewBaseline(projectId, versionLabel, changeDesc, userDetails);
		return result == null ? null : "true:" + System.currentTimeMillis() + ":" + result.substring(result.lastIndexOf(':') + 1);
	}

	/** A time in milliseconds as the screens show dates. */
	public static String formatBaselineDate(String millis) {
		return DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(new java.sql.Timestamp(Long.parseLong(millis)));
	}

	private static Map<String, String> failed(Map<String, String> messages, String tabName) {
		messages.put(tabName, tabName + " are not uploaded");
		return messages;
	}

	/** The first value row of an uploaded side sheet (header name -> text), empty when there is none. */
	private static Hashtable<String, String> firstRow(Hashtable<String, Hashtable<String, String>> values) {
		return values.keySet().stream().min(Comparator.comparingInt(ApplicationUtil::parseInt)).map(values::get).orElse(new Hashtable<>());
	}

	private static MappingVo uploadedMap(String mapId, String userId) {
		MappingVo map = getMappingDetails(mapId);
		if (map == null) {
			map = new MappingVo();
		}
		map.setMapId(mapId);
		map.setLastUpdatedBy(userId);
		return map;
	}

	/** The uploaded "Map Spec Overview" sheet: the mapping's description and state. */
	public static Map<String, String> saveMapSpecOverview(String projectId, String mapId, String subjectId, String userId,
			Hashtable<String, Hashtable<String, String>> values, Map<String, String> messages, String tabName) {
		Hashtable<String, String> row = firstRow(values);
		MappingVo map = uploadedMap(mapId, userId);
		map.setMappingDesc(row.getOrDefault("MAPPING_DESCRIPTION", map.getMappingDesc()));
		map.setChangedDesc("Uploaded from Excel");
		boolean saved = new MappingHelper().editMapOverview(map);
		String state = row.get("STATE NAME");
		if (saved && StringUtils.isNotBlank(state) && !state.equalsIgnoreCase(map.getHiddenstateName())) {
			saved = new MappingService().updateMapStateName(mapId, projectId, subjectId, state, "current", userId);
		}
		return saved ? messages : failed(messages, tabName);
	}

	private static final String[][] UPDATE_STRATEGIES = { { "IEU", "Insert else Update" }, { "UEI", "Update Else Insert" }, { "INS", "Insert" },
			{ "INU", "Incremental Update" }, { "INC", "Incremental" }, { "DTI", "Delete Then Insert" }, { "DEL", "Delete" }, { "BL", "Bulk Load" },
			{ "OTH", "Others" } };

	private static final String[][] TEST_DISPOSITIONS = { { "P", "Pass" }, { "F", "Fail" }, { "A", "Need Analysis" } };

	/** The code of a label as the export writes it ("" for UnSpecified or an unknown label). */
	private static String codeOf(String[][] codes, String label) {
		for (String[] code : codes) {
			if (code[1].equalsIgnoreCase(StringUtils.trimToEmpty(label)) || code[0].equalsIgnoreCase(StringUtils.trimToEmpty(label))) {
				return code[0];
			}
		}
		return "";
	}

	/** The uploaded "Target Update Strategy" sheet. */
	public static Map<String, String> saveTargetUpdateStrategy(String projectId, String mapId, String subjectId, String userId,
			Hashtable<String, Hashtable<String, String>> values, Map<String, String> messages, String tabName) {
		Hashtable<String, String> row = firstRow(values);
		MappingVo map = uploadedMap(mapId, userId);
		map.setTargetUpdateStrategy(codeOf(UPDATE_STRATEGIES, row.get("TARGET_UPDATE_STRATEGY")));
		map.setTargetUpdateStrategyNotes(row.getOrDefault("TARGET_UPDATE_STRATEGY_DESCRIPTION", ""));
		return editUpdateStrategy(map) ? messages : failed(messages, tabName);
	}

	/** The uploaded "Testing Notes" sheet. */
	public static Map<String, String> saveTestingNotes(String projectId, String mapId, String subjectId, String userId,
			Hashtable<String, Hashtable<String, String>> values, Map<String, String> messages, String tabName) {
		Hashtable<String, String> row = firstRow(values);
		MappingVo map = uploadedMap(mapId, userId);
		map.setTestDisposition(codeOf(TEST_DISPOSITIONS, row.get("TESTING_DISPOSITION")));
		map.setTestingNotes(row.getOrDefault("TESTING_NOTES", ""));
		return editMappingTesting(map) ? messages : failed(messages, tabName);
	}

	/**
	 * The uploaded "Assignments" sheet: role -> "user`status" rows, and the distribution list,
	 * custom notes and assignment changes rows.
	 */
	public static Map<String, String> saveAssignments(String projectId, String mapId, String subjectId, String userId, Map<String, String> values,
			Map<String, String> messages, String tabName) {
		List<MapUsersForm> users = new ArrayList<>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (entry.getKey().startsWith("Mapping ")) {
				String[] userAndStatus = (entry.getValue() + "`").split("`", -1);
				users.add(new MapUsersForm(userAndStatus[0].trim(), userAndStatus[1].trim(), entry.getKey(), false));
			}
		}
		boolean saved = new MappingHelper().saveMapAssignments(mapId, projectId, userId, users, values.getOrDefault("ASSIGNMENT_CHANGES", ""),
				getMapNameById(mapId), ApplicationUtil.getProjectName(projectId), values.getOrDefault("DISTRIBUTION/CCLIST", ""),
				values.getOrDefault("CUSTOM_NOTES", ""), false, false);
		return saved ? messages : failed(messages, tabName);
	}

	/** The uploaded "Level of Effort" sheet: planned and actual mapping and ETL effort and notes. */
	public static Map<String, String> saveLevelOfEffort(String projectId, String mapId, String subjectId, String userId,
			Hashtable<String, Hashtable<String, String>> values, Map<String, String> messages, String tabName) {
		MappingVo map = uploadedMap(mapId, userId);
		for (Hashtable<String, String> row : values.values()) {
			String label = StringUtils.trimToEmpty(row.get("LEVEL_OF_EFFORT")).toUpperCase();
			String planned = StringUtils.trimToNull(row.get("PLANNED_LEVEL_OF_EFFORT"));
			String actual = StringUtils.trimToNull(row.get("ACTUAL_LEVEL_OF_EFFORT"));
			if (label.startsWith("MAPPING_EFFORT")) {
				map.setPlanMappingEffort(planned);
				map.setActualMappingEffort(actual);
			} else if (label.startsWith("ETL_EFFORT")) {
				map.setPlanETLEffort(planned);
				map.setActualETLEffort(actual);
			} else if (label.startsWith("NOTES")) {
				map.setPlanNotes(StringUtils.defaultString(planned));
				map.setActualNotes(StringUtils.defaultString(actual));
			}
		}
		return updateLevelOfEffort(map) ? messages : failed(messages, tabName);
	}

	/**
	 * The uploaded "User Defined" sheets (FIELD / VALUE rows): the five notes and, on the fourth and
	 * fifth sheets, the forty user-defined fields (fields 1-20 and 21-40).
	 */
	public static Map<String, String> saveUserDefinedNotes(String projectId, String mapId, String subjectId, String userId,
			Hashtable<String, Hashtable<String, String>> values, Map<String, String> messages, String tabName) {
		MappingVo map = MappingService.getUserDefinedFields(mapId);
		if (map == null) {
			return failed(messages, tabName);
		}
		for (Hashtable<String, String> row : values.values()) {
			String field = StringUtils.trimToEmpty(row.get("FIELD")).toUpperCase();
			String value = StringUtils.defaultString(row.get("VALUE"));
			int offset = StringUtils.endsWith(row.get("SHEET"), "5") ? 20 : 0;
			try {
				if (field.startsWith("USER_DEFINED_NOTES")) {
					MappingVo.class.getMethod("setUserDefinedNotes" + field.substring("USER_DEFINED_NOTES".length()), String.class).invoke(map, value);
				} else if (field.startsWith("USER_DEFINED_FIELD")) {
					int number = Integer.parseInt(field.substring("USER_DEFINED_FIELD".length())) + offset;
					MappingVo.class.getMethod("setUserDefinedField" + number, String.class).invoke(map, value);
				}
			} catch (ReflectiveOperationException | NumberFormatException e) {
				logger.error("Unknown user defined field {} : {}", ApplicationUtil.replaceCLRFString(field), e.getMessage());
				return failed(messages, tabName);
			}
		}
		return updateSpecUserFields(mapId, map, userId) ? messages : failed(messages, tabName);
	}

	/** The specification columns under the template's header names, where the two differ. */
	private static final Map<String, String> TEMPLATE_COLUMNS = new HashMap<>();
	static {
		for (String pair : ("EXTENDED_BUS_RULE_TRANSFORMATION=EXTENDED_BUS_RULE,TRANS_LOOKUP_CONDITION=TRNSF_LOOKUP_CONDITION,STATUS=COL_MAP_COMPLETE_FLAG,"
				+ "MAPPING_SPEC_ROW_COMMENTS=MAP_SPECROWCOMMENTS,CSM_MAPPING=CSM_MAPPING_REFERENCE,SPECIFICATION_ARTIFACTS=SPEC_ARTIFACTS_REFERENCE,"
				+ "LOOKUP_REFERENCE_COLUMN=LOOKUP_COLUMN,LAST_MODIFIED_DATETIME=LAST_MODIFIED_DATE_TIME,TGT_COLUMN_ETL_DEFAULT_VALUE=TGT_COL_ETL_DEFAULT_VALUE")
				.split(",")) {
			TEMPLATE_COLUMNS.put(pair.split("=")[0], pair.split("=")[1]);
		}
		for (String side : new String[] { "SRC_", "TGT_" }) {
			for (String pair : ("COLUMN_DATA_TYPE=COL_DATATYPE,COLUMN_LENGTH=COL_LENGTH,COLUMN_PRECISION=COL_PRECISION,COLUMN_SCALE=COL_SCALE,"
					+ "COLUMN_DB_DEFAULT_VALUE=COL_DB_DEFAULT_VALUE,COLUMN_DEFINITION=COL_DEF,COLUMN_IDENTITY_FLAG=COL_IDENTITY_FLAG,"
					+ "COLUMN_NULLABLE_FLAG=COL_NULLABLE_FLAG").split(",")) {
				TEMPLATE_COLUMNS.put(side + pair.split("=")[0], side + pair.split("=")[1]);
			}
		}
		for (int i = 1; i <= 50; i++) {
			TEMPLATE_COLUMNS.put("USER_DEFINED" + i, (i <= 10 ? "USER_DEFINATION" : "USER_DEFINITION") + i);
		}
	}

	/** The grid's columns in the order an export of all columns writes them. */
	private static final String ORDERED_EXPORT_COLUMNS = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";

	/**
	 * The specification columns under the header names an export writes (the grid's column ids in
	 * upper case, as ApplicationUtil.excelHeaderList makes them), so that an exported workbook can
	 * be uploaded again.
	 */
	private static final Map<String, String> EXPORT_COLUMNS = new HashMap<>();
	static {
		List<String> ids = new ArrayList<>(Arrays.asList(ORDERED_EXPORT_COLUMNS.split(",")));
		ids.addAll(Arrays.asList("Psuedocode", "-", "slNo"));
		HashMap<String, String> columns = ApplicationUtil.actualHeaderHMList(ids);
		for (String id : ids) {
			EXPORT_COLUMNS.put(ApplicationUtil.excelToDBColumn(id), columns.get(id));
		}
	}

	/** Template columns that are not stored with a row: the mapping's name, the upload's row bookkeeping, the generated key, the pseudo code of the rule. */
	private static final List<String> UNSTORED_COLUMNS = Arrays.asList("MAP_NAME", "MAP_SEQ_ID", "ROW_NUMBER", "REMARKS", "", "-", "SLNO",
			"PSUEDO_CODE", "Psuedocode");

	/**
	 * The header text to read an uploaded specifications sheet by ("A~B~..."): its own first row
	 * when each of its cells names a specification column (by the template's name, as templateNames
	 * gives them, or by the name an export writes), so that an exported workbook is read whatever
	 * its columns and their order; else "" (the sheet is read by the template's column order).
	 */
	public static String specificationHeaderText(List<List<String>> sheetRows, List<String> templateNames) {
		if (sheetRows.isEmpty() || sheetRows.get(0).isEmpty()) {
			return "";
		}
		List<String> names = com.security.DataDictionaryWorkbookBuilder.normalizeHeaders(new ArrayList<>(sheetRows.get(0)));
		for (String name : names) {
			if (name.isEmpty() || name.contains("~") || !(templateNames.contains(name) || EXPORT_COLUMNS.containsKey(name))) {
				return "";
			}
		}
		return String.join("~", names);
	}

	/**
	 * Adds the uploaded specification rows (each a JSON object of template header name to text) to
	 * the mapping, with the source extract SQL of the SQL sheet.
	 */
	public static MessageVo uploadMappingSpecs(ArrayList<String> jsonRows, String projectId, String mapId, String userId,
			Hashtable<String, Hashtable<String, String>> sqlValues) {
		ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
		for (int i = 0; i < jsonRows.size(); i++) {
			JSONObject json = new JSONObject(jsonRows.get(i));
			Hashtable<String, String> row = new Hashtable<>();
			for (String header : json.keySet()) {
				String column = TEMPLATE_COLUMNS.getOrDefault(header, EXPORT_COLUMNS.getOrDefault(header, header));
				if (!UNSTORED_COLUMNS.contains(header) && !UNSTORED_COLUMNS.contains(column)) {
					row.put(column, json.optString(header, ""));
				}
			}
			if (StringUtils.isBlank(row.get("ROW_ORDER"))) {
				row.put("ROW_ORDER", String.valueOf(i + 1));
			}
			rows.add(row);
		}
		Hashtable<String, String> sql = new Hashtable<>();
		Hashtable<String, String> sqlRow = firstRow(sqlValues);
		if (sqlRow.containsKey("SQL_QUERY")) {
			sql.put("source_extract_query", sqlRow.get("SQL_QUERY"));
			sql.put("source_extract_description", sqlRow.getOrDefault("SQL_DESCRIPTIION", ""));
		}
		MessageVo messageVo;
		if (rows.isEmpty()) {
			messageVo = new MessageVo();
			messageVo.setNoOfRecords(new ArrayList<>());
			MappingVo map = uploadedMap(mapId, userId);
			map.setSourceExtractQuery(sql.get("source_extract_query"));
			map.setSourceQueryDesc(sql.get("source_extract_description"));
			messageVo.setFlag(!sql.isEmpty() && editSourceExtractQuery(map));
		} else {
			messageVo = uploadMappings(rows, projectId, mapId, userId, sql);
		}
		if (messageVo.isMaxLengthReachedFlag() == null) {
			messageVo.setMaxLengthReachedFlag(Boolean.FALSE);
		}
		if (messageVo.getNoOfRecords() == null) {
			messageVo.setNoOfRecords(new ArrayList<>());
		}
		return messageVo;
	}

	/** The change log sheet: the headers, then per entry its number, description, user and time (rows as getExportDataOfChangeLog reads them). */
	public static void createChangeLogRows(Sheet sheet, List<ArrayList<String>> logs, List<String> headers) {
		Row headerRow = sheet.createRow(0);
		for (int i = 0; i < headers.size(); i++) {
			headerRow.createCell(i).setCellValue(headers.get(i));
		}
		for (int i = 0; i < logs.size(); i++) {
			ArrayList<String> log = logs.get(i);
			Row row = sheet.createRow(i + 1);
			row.createCell(0).setCellValue(String.valueOf(i + 1));
			row.createCell(1).setCellValue(log.get(3));
			row.createCell(2).setCellValue(log.get(1));
			row.createCell(3).setCellValue(log.get(0));
		}
	}

	/** The names of the subject's parents and the subject, top first, joined by "/". */
	public static StringBuilder getSubjectHierarchy(int parentSubjectId, int subjectId) {
		SubjectVo subject = MappingService.getSubjectDetails(String.valueOf(subjectId));
		return getParentPathForSubject(subject == null ? -1 : ApplicationUtil.parseInt(subject.getProjId()), parentSubjectId);
	}

	/** The hierarchy above a subject at the root of its project: the project's name. */
	public static String getRootSubjectHierarchy(String subjectId) {
		SubjectVo subject = MappingService.getSubjectDetails(subjectId);
		return subject == null ? "" : ApplicationUtil.getProjectName(subject.getProjId());
	}

	/** Sets the state of the mappings (comma separated ids), noting the reason in each one's change log. */
	public final boolean updateMapStateName(String projectId, String subjectId, String mapIds, String stateName, String reason, String userId) {
		boolean updated = StringUtils.isNotBlank(mapIds);
		MappingService mappingService = new MappingService(userDetails);
		for (String mapId : StringUtils.defaultString(mapIds).split(",")) {
			if (StringUtils.isNotBlank(mapId)) {
				updated &= mappingService.updateMapStateName(mapId.trim(), projectId, subjectId, stateName, "current", userId);
				if (StringUtils.isNotBlank(reason)) {
					setMapChangeLog("State changed to " + stateName + ": " + reason, mapId.trim(), userId);
				}
			}
		}
		return updated;
	}

	/** The specification rows of the mapping as JSON objects. */
	public final JSONArray getMappingSpecifications(String mapId) {
		String projectId = getMappingAttributes(mapId, "PROJECT_ID").get("PROJECT_ID");
		return new JSONArray(getMappingSpecifications(projectId, mapId));
	}

	/** The key the mapping's specification artifacts are stored under: mapping id and version. */
	private static String artifactKey(String mapId) {
		return mapId + ":" + MappingService.getMapVersion(mapId);
	}

	/** Stores the specification artifacts (the artifact sheet's JSON) of the mapping of the project. */
	public final boolean saveSpecArtifacts(String mapId, String projectId, String artifactJson) {
		return saveMappingSpecArtifacts(artifactKey(mapId), ApplicationUtil.getProjectName(projectId), artifactJson);
	}

	/** The specification artifacts stored for the mapping of the project ("" when none). */
	public final String getSpecArtifacts(String mapId, String projectId) {
		return getMappingSpecArtifacts(artifactKey(mapId), ApplicationUtil.getProjectName(projectId));
	}

	/**
	 * Applies the user defined fields of a tab to all of the mapping: fields 1-20 (column
	 * USER_DEFINED4) or 21-40 (USER_DEFINED5) as given, the others as stored.
	 */
	public static boolean saveAdditionalFields(String mapId, MappingVo given, String column) {
		MappingVo stored = MappingService.getUserDefinedFields(mapId);
		int first = "USER_DEFINED5".equalsIgnoreCase(column) ? 21 : 1;
		try {
			for (int i = first; i < first + 20; i++) {
				Object value = MappingVo.class.getMethod("getUserDefinedField" + i).invoke(given);
				MappingVo.class.getMethod("setUserDefinedField" + i, String.class).invoke(stored, value);
			}
		} catch (ReflectiveOperationException e) {
			logger.error("Exception in saveAdditionalFields : {}", e.getMessage());
			return false;
		}
		return updateSpecUserFields(mapId, stored, given.getLastUpdatedBy());
	}

	/** Saves the edited change log text: the entry logId when one is given and the text changed, else a new entry. */
	public static void saveMapChangeLog(String oldLog, String newLog, String logId, String mapId, String userId) {
		if (StringUtils.isBlank(newLog) || newLog.equals(oldLog)) {
			return;
		}
		if (StringUtils.isNotBlank(logId)) {
			updateMapChangeLog(newLog, mapId, userId, null, logId);
		} else {
			setMapChangeLog(newLog, mapId, userId);
		}
	}

	/** The mapping's change log as a JSON grid: {"rows":[{LOG_ID, LOG_DESC, USER_ID, LOG_DATETIME}]}, oldest first. */
	public static String getMapChangeLog(String mapId) {
		JSONArray rows = new JSONArray();
		for (Map<String, Object> row : DashboardDao.query(SCREEN_SQL + "getmapchangelog", ApplicationUtil.parseInt(mapId))) {
			JSONObject entry = new JSONObject();
			for (Map.Entry<String, Object> column : row.entrySet()) {
				entry.put(column.getKey(), column.getValue() == null ? "" : String.valueOf(column.getValue()));
			}
			rows.put(entry);
		}
		return new JSONObject().put("rows", rows).toString();
	}

	/** Releases the user's lock on the mapping; false when another user holds it. */
	public final boolean releaseMapSpecLock(String projectId, String mapId, String sessionKey, String userId) {
		if (!"N".equals(getLockOwner(projectId, mapId, userId))) {
			return false;
		}
		return MappingService.setMappingLock(ApplicationUtil.parseInt(projectId), ApplicationUtil.parseInt(mapId), sessionKey, userId, false, null);
	}

	/** The user holding the lock on the mapping, "" when it is not locked. */
	public final String getMapSpecLockUser(String projectId, String mapId, String userId) {
		String lock = new MappingSpecDao().getSpecificationLock(projectId, mapId);
		return lock.substring(lock.indexOf(':') + 1);
	}

	/** The assignments form of the mapping: each role's user and status, and the last cc list, notes and changes. */
	public final MappingManagerForm getMapAssignmentsForm(String mapId, String projectId) {
		MappingManagerForm form = new MappingManagerForm();
		form.setMapId(mapId);
		form.setProjectId(projectId);
		form.setMapName(getMapNameById(mapId));
		for (AssignmentRecord assignment : getMapAssignments(projectId, mapId)) {
			String role = StringUtils.defaultString(assignment.role);
			if ("Mapping Approver".equalsIgnoreCase(role)) {
				form.setApproverName(assignment.assignedTo);
				form.setApproverStatus(assignment.status);
			} else if ("Mapping Designer".equalsIgnoreCase(role)) {
				form.setDesignerName(assignment.assignedTo);
				form.setDesignerStatus(assignment.status);
			} else if ("Mapping ETL Developer".equalsIgnoreCase(role)) {
				form.setDeveloperName(assignment.assignedTo);
				form.setDeveloperStatus(assignment.status);
			} else if ("Mapping Tester".equalsIgnoreCase(role)) {
				form.setTesterName(assignment.assignedTo);
				form.setTesterStatus(assignment.status);
			}
			form.setDistCCList(assignment.distributionCcList);
			form.setExtraContent(assignment.customNotes);
			form.setAssignmentChanges(assignment.assignmentChanges);
		}
		return form;
	}

	/**
	 * Touches the project's last-modified time when the mapping's subject is the one selected in
	 * the tree (or the project itself is selected); whether it was touched.
	 */
	public final boolean updateProjectActiveDate(String projectId, String mapSubjectId, String selectedSubjectId) {
		boolean sameNode = StringUtils.isBlank(selectedSubjectId) || "-1".equals(selectedSubjectId.trim())
				|| selectedSubjectId.trim().equals(StringUtils.trimToEmpty(mapSubjectId));
		return sameNode && DashboardDao.update(SCREEN_SQL + "touchproject", ApplicationUtil.parseInt(projectId)) > 0;
	}

	/** What the mapping's alternate view exports: the mapping, its source and target tables and its rows. */
	public final Map<String, Object> getMappingSummaryExportData(String projectId, String mapId) {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("mapping", loadMappingVo(ApplicationUtil.parseInt(projectId), ApplicationUtil.parseInt(mapId)));
		data.put("tables", getSourceAndTargetForSummary(mapId));
		data.put("rows", getMappingSpecifications(projectId, mapId));
		return data;
	}

	/** The mapping's alternate view: its details (with the user defined fields when asked), source and target tables, and rows. */
	public final Workbook createMappingSummaryWorkbook(Map<String, Object> data, boolean additionalFields) {
		Workbook workbook = new XSSFWorkbook();
		MappingVo map = (MappingVo) data.get("mapping");
		Map<String, String> details = new LinkedHashMap<>();
		details.put("MAPPING_NAME", map.getMappingName());
		details.put("MAPPING_VERSION", map.getMappingVersion());
		details.put("VERSION_LABEL", map.getVersionLabel());
		details.put("MAPPING_DESCRIPTION", map.getMappingDesc());
		details.put("SOURCE_EXTRACT_QUERY", map.getSourceExtractQuery());
		details.put("TARGET_UPDATE_STRATEGY", map.getTargetUpdateStrategy());
		details.put("CREATED_BY", map.getCreatedBy());
		details.put("CREATED_DATE_TIME", map.getCreateDateTime());
		details.put("MODIFIED_BY", map.getLastUpdatedBy());
		details.put("MODIFIED_DATE_TIME", map.getLastUpdateDateTime());
		if (additionalFields) {
			try {
				for (int i = 1; i <= 40; i++) {
					details.put("USER_DEFINED_FIELD" + i, (String) MappingVo.class.getMethod("getUserDefinedField" + i).invoke(map));
				}
			} catch (ReflectiveOperationException e) {
				logger.error("Exception in createMappingSummaryWorkbook : {}", e.getMessage());
			}
		}
		writeKeyValueRows(workbook.createSheet("Mapping Details"), details);
		Map<String, List<Map<String, String>>> tables = (Map<String, List<Map<String, String>>>) data.get("tables");
		summarySheet(workbook.createSheet("Source Tables"), tables.get("SOURCE"));
		summarySheet(workbook.createSheet("Target Tables"), tables.get("TARGET"));
		List<Map<String, String>> rows = new ArrayList<>();
		for (Object row : (List<?>) data.get("rows")) {
			MappingSpecificationVo spec = (MappingSpecificationVo) row;
			Map<String, String> values = new LinkedHashMap<>();
			values.put("SOURCE_TABLE", spec.getSourceTable());
			values.put("SOURCE_COLUMN", spec.getSourceColumn());
			values.put("BUSINESS_RULE", spec.getBusinessRule());
			values.put("TARGET_TABLE", spec.getTargetTable());
			values.put("TARGET_COLUMN", spec.getTargetColumn());
			rows.add(values);
		}
		summarySheet(workbook.createSheet("Mapping Specifications"), rows);
		return workbook;
	}

	/** A sheet of the rows' columns: a header row of the first row's keys, then the values. */
	private static void summarySheet(Sheet sheet, List<Map<String, String>> rows) {
		if (rows == null || rows.isEmpty()) {
			return;
		}
		List<String> headers = new ArrayList<>(rows.get(0).keySet());
		Row header = sheet.createRow(0);
		for (int i = 0; i < headers.size(); i++) {
			header.createCell(i).setCellValue(headers.get(i));
		}
		for (int r = 0; r < rows.size(); r++) {
			Row row = sheet.createRow(r + 1);
			for (int i = 0; i < headers.size(); i++) {
				row.createCell(i).setCellValue(StringUtils.defaultString(rows.get(r).get(headers.get(i))));
			}
		}
	}

	/** Adds a document to a mapping, which the licence must allow (its answer otherwise). */
	public final RequestStatus addMappingDocument(MappingDocVo document) {
		if (!ApplicationUtil.canCreateMMMapDocuments()) {
			RequestStatus refused = new RequestStatus(false, "New Map Document cannot be created. Please contact your Administrator");
			refused.setStatusNumber(500);
			return refused;
		}
		return addMapDoc(document);
	}
}
