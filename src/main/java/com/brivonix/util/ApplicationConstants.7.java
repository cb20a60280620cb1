package com.brivonix.util;

import java.util.List;

public class ApplicationConstants {
	//Mapping summary export headers
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_TABLE = "STable";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_COLUMN = "SColumn";
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_DATATYPE = "SData Type(L/P/S)"; //Logical, Physical, Standard
	public static final String MAPPING_SUMMARY_XL_HDR_BUSSINESSRULE = "Bussiness Rule";
	public static final String MAPPING_SUMMARY_XL_HDR_EXTBUSSINESSRULE = "Extended Bussiness Rule";
	public static final String MAPPING_SUMMARY_XL_HDR_TARGETDETAILS = "Target Details";
	public static final String MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS = "Source Details";
	public static final String MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS = "Transformations";
	public static final String MAPPING_SUMMARY_XL_HDR_SNO = "#";
	public static final String MAPPING_SUMMARY_XL_HDR_KEY = "Key";
	public static final String MAPPING_SUMMARY_XL_HDR_VALUE = "Value";
	public static final String MAPPING_SUMMARY_STRING_SEPERATOR = ",";
	public static final String MAPPING_SUMMARY_XL_SPECGRID_MAIN_HEADER = MAPPING_SUMMARY_XL_HDR_TARGETDETAILS + MAPPING_SUMMARY_STRING_SEPERATOR+MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS+MAPPING_SUMMARY_STRING_SEPERATOR+MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS;
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SUB_HEADER = "System,Environment,Table,Column,Data Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,System,Environment,Table,Column,Data Type(L/P/S)";
	public static final String MAPPING_SUMMARY_XL_SPECGRID_LABLES = "TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)";
	public static final String CONFIG_MM_TREE_MAPPINGS = "CONFIG_MM_TREE_MAPPING";
	public static final String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";
	public static final String DATATYPEID = "1";
	public static final String APP_PATH_RELEASE_MANAGER = "";
	public static final String FORM_LISTING_PERMISSIONS = "LISTINGPERMISSIONS";
	//Folders/files path constants
	public static final String Temp_Folder = "Temp";
	public static final String ZERO = "0";
	public static final String ASTERISK = "*";
	public static final String FORWORDSLASH = "/";
	public static final String COMMA = ",";
	public static final String QUESTIONMARK = "?";
	public static final String HASH = "#";
	public static final String RM_ROLE_ID_PREFIX = "com.ads.roles.";
	public static final String RM_ROLE_ID_PREFIX_SPLIT_FN = "com\\.ads\\.roles\\.";
	public static final String RM_ADMIN_ROLE_ID = RM_ROLE_ID_PREFIX+"Administrator";
	public static final String RM_PUBLIC_ROLE_ID = RM_ROLE_ID_PREFIX+"public";
	public static final String RM_MASTER_PERMISSION_ID = "com.ads.master";
	public static final String CAT_PARENT_ID = "com.ads.mm.stb";
	public static final String ADS_MM_VERSION_FIRST_LOGIN = "ADS_MM_VERSION_FIRST_LOGIN";
	public static final String AMM_VERSION_INSTALLED = "AMM_VERSION_INSTALLED";
	//Data steward constants
	public static final String FORM_FIELD_DATASTEWARD = "DATASTEWARD";
	public static final String FORM_FIELD_DATASTEWARD_NAME = "DATA_STEWARD_NAME";
	public static final String LEGACY_DATASTEWARD_ROLE = "com.ads.roles.LegacyDataSteward";
	public static final String DEFAULT_DATASTEWARD_ROLE = "DEFAULT_DATASTEWARD_ROLE";
	public static String DEFAULT_DATASTEWARD_ROLE_VALUE;
	public static final List<String> bupPermissions;
	//BGM Permissions
	public static final List<String> BGM_CUSTOM_TYPE_PERMISSIONS_SET;

	public static final String TEMP_API_EXPORT_FILES_PATH = "APIEXPORTS";
	//Download all objects API
	public static final String API_EXPORTALL_ZIP_NAME = "ExportAll_";
	public static String API_DOCUMENTS_BASE_PATH;
	//Monitoring Activity
	public static final String SM_MD_SCAN_JOB_GROUP = "SM_MD_SCAN_JOB_GRP";
	public static final String SM_MD_SCAN_TRIGGER_GROUP = "SM_MD_SCAN_TRIGGER_GRP";
	public static final String AMM_QUARTZ_JOB_EXECUTION_MSG = "JOB_EXE_MSG";
	public static final String AMM_QUARTZ_JOB_SUCCESS_DESC = "Job Successfully Executed";
	public static final String AMM_QUARTZ_JOB_FAILURE_PASSWORD_NOT_EXITS = "Mestadata Scan Job execution failed Reason - password does not exists";
	public static final String AMM_QUARTZ_JOB_FAILURE_ENV_NOT_EXISTS = " System or Environment is not available";
	public static final String REPM_DEFAULT_PAGE_SIZE = "SETTING_REPM_GRID_DEFAULT_PAGE_SIZE";
	//SQL Server @@ global variables not allowed in report queries
	public static final List<String> SQLSERVER_GLOBALVARIABLES;
	public static final String REPMQUERYWITHGLOBALVARIABLES = "Report query doesn't allow any @@ global variables";


	//Permission Key's Prefix.
	public static final String PERMISSION_KEY_PRE_FIX = "com.ads.mm.permission";

	//Same key as labels of columns Id and Name of NavGrid
	public static final String ID = "ID";
	public static final String NAME = "NAME";


	//Form modes
	public static final String NEW = "new";
	public static final String VIEW = "view";
	public static final String EDIT = "edit";
	public static final String VIEWRELEASE = "/pages/projects/projectreleasedetailsreleaseview";

	//HTTP session attributes
	public static final String FORM_MODE = "formMode";
	public static final String USER_DETAILS = "userDetails";
	public static final String RESPONSE_TEXT = "responseText";

	//Navigation page names
	public static final String RESPONSEPAGE = "responsePage";
	public static final String ROOT_RESPONSEPAGE = "../responsePage";
	public static final String ROOT_SUCCESSPAGE = "../Successpage";
	public static final String LOGIN = "login";

	//Date format
	public static final String DATE_FORMAT;

	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_ID = "OBJECT_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_TYPE_ID = "SCOPE_OBJECT_TYPE_ID";
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_ID = "SCOPE_OBJECT_ID";

	//For Exporting Reports
	public static final String REPM_REPORT_EXPORT_HEADERS = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";
	public static final String VALID_VALUES_EXPORT_HEADER_IDS = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy,startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,userDefinedField7,userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate";
	//Special folder for Quick Queries and Saved Queries under ReportingManager
	public static final String REPORTING_MANAGER_FOLDER = "ReportingManager";
	public static final String REPM_REPORTS_FOLDER = "Reports";
	public static final String REPM_REPORTS_FLAG = "REPORTS";
	public static final String REPM_CHARTS_FOLDER = "Charts";
	public static final String REPM_CHARTS_FLAG = "CHARTS";
	public static final String REPM_QUERY_FILE_EXTENSION = "sql";
	public static final String REPM_QUERY_HISTORY_FOLDER = "History";
	public static final String REPM_REPORT_TYPE = "REPORT";
	public static final String REPM_CHART_TYPE = "CHART";
	public static final String IS_REPM_HISTORY_PATH_UPDATED = "IS_REPM_HISTORY_PATH_UPDATED";
	public static final String REPM_REPORTING_TREE_TYPE = "REPORTING_TREE";
	public static final String REPM_CATEGORIES_TREE_TYPE = "CATEGORIES_TREE";
	public static final String REPM_REPORTS_TREE_TYPE = "REPORTS_TREE";
	public static final String REPM_DASHBOARDS_TREE_TYPE = "DASHBOARDS_TREE";



	public static final String KEY_REQM_EMAIL_TEMPLATE_MESSAGE = "REQM_EMAIL_TEMPLATE_MESSAGE";
	public static final String KEY_REQM_EMAIL_COMMENT_MESSAGE = "REQM_EMAIL_COMMENT_MESSAGE";

	//AMM - Configurable Email
	public static final String KEY_ADS_MAIL_CMD_SHELLTYPE = "ADS_MAIL_CMD_SHELLTYPE";
	public static final String KEY_ADS_MAIL_CMD_OPTION = "ADS_MAIL_CMD_OPTION";
	public static final String KEY_ADS_MAIL_CMD_CODE = "ADS_MAIL_CMD_CODE";

	public static final String ADS_SENDMAIL_CMD_OBJECT_ID = "1";
	public static final String ADS_MAILX_CMD_OBJECT_ID = "2";
	public static final String ADS_CUSTOM_CMD_OBJECT_ID = "3";
	public static final String CONST_EMAIL_PREF_YAML_FILE_NAME = "Email_Preferences.yml";
	public static String TRANS_ETLS;

	//TransformationScanner
	public static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";

	//Transformation Manager
	public static final String INFORMATICA_KEY = "com.ads.mm.transformation.pseudocode.informatica";
	public static final String TRANSFORMATION_KEY = "com.ads.mm.transformations";

	//CSM Code Value Grid
	public static final String CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE";
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE";
	public static final String CSM_CODE_VALUE_GRID_HEADER = "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate";
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_WIDTHS = "codeName:100,codeValue:100,codeDesc:150,codesetName:100,systemEnvName:160,activeFlag:60,deleteFlag:60,extendedProperties:120,startDate:150,endDate:150,userDef1:150,userDef2:150,userDef3:150,userDef4:150,userDef5:150,userDef6:150,userDef7:150,userDef8:150,userDef9:150,userDef10:150,createdBy:100,createdate:150,modifiedby:100,modifieddate:150";

	//Configure User defined fields in Test Manager
	public static final String TESTCASE_USER_DEFINED_KEY = "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined";


	//User Profile Key
	public static final String SITE_PROFILE_PREF_KEY = "Site";
	public static final String USER_PROFILE_PREF_KEY = "User";

	//Session Activity history
	public static final String HTTP_REQUEST_HEADER_USER_AGENT = "User-Agent";

	public static final String HISTORY_USER_LOGIN = "Login";
	public static final String HISTORY_USER_LOGOUT = "Logout";
	public static final String HISTORY_TYPE_FAILED_LOGIN = "FAILED LOGIN";
	public static final String HISTORY_TYPE_USER_ACCOUNT_LOCKED = "ACCOUNT LOCKED";
	public static final String HISTORY_TYPE_USER_ACCOUNT_DISABLED = "ACCOUNT DISABLED";
	public static final String HISTORY_TYPE_USER_ACCOUNT_ENABLED = "ACCOUNT ENABLED";
	public static final String HISTORY_TYPE_INVALID_USER_ACCOUNT = "INVALID USER LOGIN";

	public static final String HTTP_SESSION_BROWSER_CONFIG = "BROWSER_CONFIG";

	public static final String USER_ACTIVITY_FIELD_IPADDRESS = "IPAddress";
	public static final String USER_ACTIVITY_FIELD_OSNAME = "OSName";
	public static final String USER_ACTIVITY_FIELD_BROWSER_VERSION = "BrowserVersion";
	public static final String USER_ACTIVITY_FIELD_BROWSER_NAME = "BrowserName";
	public static final String USER_ACTIVITY_FIELD_SESSIONID = "SessionId";
	public static final String USER_ACTIVITY_FIELD_INVALID_USER_ID = "UserId";

	//BGM Project Specific constants
	public static final String BGM_DEFINITION = "Definition";
	public static final String BGM_DESCRIPTION = "Description";
	public static final String BGM_NOTES = "Notes";
	public static final String BGM_OBJECTIVE = "Objective";
	public static final String BGM_WORKFLOW_STATUS = "Workflow Status";
	public static final String BGM_PATH = "Path";
	public static final String BGM_BUSINESS_POLICY = "Business Policy";
	public static final String BGM_BUSINESS_POLICY_NAME = "Policy Name";
	public static final String BGM_BUSINESS_RULE = "Business Rule";
	public static final String BGM_BUSINESS_RULE_NAME = "Rule Name";
	public static final String BGM_CATALOG_NAME = "Catalog Name";
	public static final String BGM_CATALOG_HIERARCHY = "Catalog Hierarchy";
	public static final String BGM_CATALOG_TYPE_ID = "catalogTypeId";
	public static final String BGM_DATA_STEWARD = "Data Steward";
	public static final String BGM_ASSOCIATED_BUSINESS_RULES = "Associated Business Rules";
	public static final String BGM_ASSOCIATED_TECHNICAL_METADATA = "Associated Technical Metadata";
	public static final String BGM_USER_DEFINED_1 = "USER_DEFINED_1";
	public static final String BGM_USER_DEFINED_2 = "USER_DEFINED_2";
	public static final String BGM_USER_DEFINED_3 = "USER_DEFINED_3";
	public static final String BGM_USER_DEFINED_4 = "USER_DEFINED_4";
	public static final String BGM_USER_DEFINED_5 = "USER_DEFINED_5";
	public static final String BGM_USER_DEFINED_6 = "USER_DEFINED_6";
	public static final String BGM_USER_DEFINED_7 = "USER_DEFINED_7";
	public static final String BGM_USER_DEFINED_8 = "USER_DEFINED_8";
	public static final String BGM_USER_DEFINED_9 = "USER_DEFINED_9";
	public static final String BGM_USER_DEFINED_10 = "USER_DEFINED_10";

	//BGM Warnings constants
	public static final String BGM_POLICIES_NOT_ENABLED = "Business Policies Not enabled";
	public static final String BGM_RULES_NOT_ENABLED = "Business Rules Not enabled";
	public static final String BGM_STEWARDSHIP_GOALS_NOT_ENABLED = "Stewardship Goals Not enabled";



	//Metadata Manager Excel Import
	public static final List METADATA_EXCEL_IMPORT_HEADER;
	public static final List METADATA_EXCEL_COLUMN_HEADER;
	public static final List METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER;

	public static final List<String> METADATA_EXCEL_TABLE_INDEXES_HEADER;
	public static final List<String> METADATA_EXCEL_COLUMN_INDEXES_HEADER;


	public static final List<String> METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER;
	public static final List<String> METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER;
	public static final List<String> VALID_VALUE_EXT_PROP_CONFG_HEADER;
	public static final String ACCEPT_EMPTY_EXTENDED_VALUE = "ACCEPT_EMPTY_EXTENDED_VALUE";
	public static final String IS_ENV_VALID = "IS_ENV_VALID";
	
	public static final String METADATA_EXCEL_TABLE_FIELDS = "Table Fields";
	public static final String METADATA_EXCEL_COLUMN_FIELDS = "Column Fields";
	public static final String METADATA_EXCEL_COLUMN_VALID_VALUES = "Column Valid Values";
	public static final String METADATA_EXCEL_COLUMN_EXTPROP_CONFIG = "Column Ext Prop Config";
	public static final String METADATA_EXCEL_TABLE_EXTPROP_CONFIG = "Table Ext Prop Config";
	public static final String METADATA_EXCEL_VALID_VALUES_EXTPROP_CONFIG = "Valid Values Ext Prop Config";
	public static final String METADATA_EXCEL_COLUMN_INDEXES = "Column Indexes";
	
	public static final String METADATA_EXCEL_EXT_CONFIG_KEY = "KEY";
	public static final String METADATA_EXCEL_EXT_CONFIG_FIELD = "FIELD";
	public static final String METADATA_EXCEL_EXT_CONFIG_TYPE = "TYPE";
	public static final String METADATA_EXCEL_EXT_CONFIG_NAME = "NAME";
	
	public static final String METADATA_EXCEL_EXT_CONFIG_TABLE_NAME = "TABLE_NAME";
	public static final String METADATA_EXCEL_EXT_CONFIG_COLUMN_NAME = "COLUMN_NAME";
	public static final String METADATA_EXCEL_EXT_CONFIG_CODE_NAME = "CODE_NAME";
	public static final String METADATA_EXCEL_EXT_CONFIG_CODE_VALUE = "CODE_VALUE";
	
	public static final String SUB_KEY_VALUE_WIN_SIZE = "SUB_KEY_VALUE_WIN_SIZE";
	
	public static final String SM_INDEX_COLUMN_DEFAULT_RELATION = "INDEX";
	
	//Test Management Tests Execution with Plans
	public static final String VALIDATION_CRITERIA = "validation";
	//Source Metadata Refresh Key Value Listing
	public static final String KEY_VALUE_DEPENDENCY_KEY = HASH+"DEPENDENCY_KEY";
	public static final String KEY_VALUE_DEFAULT_SELECTOR_KEY = HASH+"Selector";
	
	//Max length supported for extended property configuration items
	public static final int METADATA_ORACLE_PROPERTIES_MAX_LENGTH_SUPPORTED = 4000;

	//Session Timeout
	public static long USER_DETAILS_SESSION_TIMEOUT;
	public static final String ADS_FORMS_BASE_DIR;

	//Force Validation
	public static final String ADS_PROTOCOLS_BASE_DIR;
	public static final String ADS_PROTOCOLS_SCRIPTIS_DIR;
	public static final String ADS_FORM_METADATA_MANAGER_TABLE_PROPERTIES = "Table Properties - Metadata Manager";
	public static final String ADS_FORM_METADATA_MANAGER_COLUMN_PROPERTIES = "Column Properties - Metadata Manager";
	public static final String ADS_FORM_METADATA_MANAGER_ENVIRONMENT_PROPERTIES = "Environment Properties - Metadata Manager";

	//Workflow related 3rd party/BGM property
	public static final String ADS_WORKFLOW_NODE_TYPE_TRIGGER = "T";
	public static final String ADS_WORKFLOW_NODE_TYPE_ACTION = "A";
	public static final String ADS_WORKFLOW_NODE_TYPE_STAGE = "S";
	public static final String HISTORY_ASSIGNMENT="ASSIGNMENT";
	public static final String HISTORY_STATUSCHANGE="STATUSCHANGE";
	public static final String ADS_KEY_VALUE_VALID_VALUES = "VALID";
	public static final String ADS_KEY_VALUE_INVALID_VALUES = "INVALID";

	public static final String HISTORY_SYNCING="SYNCING";
	public static final String HISTORY_DELETE="DELETE";

	//Workflow
	public static final String ADS_WF_COMMENT_OBJECT_CHANGE = "<b>(System Generated)</b> %s updated.";
	public static final String ADS_WF_COMMENT_MAPPING_OBJECT_CHANGE = "Changes done on Mapping. So, status for this Mapping will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_TABLE_OBJECT_CHANGE = "Changes done on Table. So, status for this Table will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_COLUMN_OBJECT_CHANGE = "Changes done on Column. So, status for this Column will be reset to the default status as per the assigned workflow.";
	public static final String ADS_WF_COMMENT_BGM_TERM_OBJECT_CHANGE = "Changes done on Business Term. So, status for this Business Term will be reset to the default status as per the assigned workflow.";

	//Spark Integration
	public static final String SPARK_DRIVER = "driver";
	public static final String SPARK_URL = "url";
	public static final String SPARK_USER_NAME = "user";
	public static final String SPARK_PASSWORD = "password";
	public static final String SPARK_READ_FORMAT = "jdbc";
	public static final String SPARK_WRITE_FORMAT = "jdbc";
	
	public static final String SPARK_TABLE = "dbtable";
	public static final String CONST_SQL_PLACEHOLDER_COLUMN_NAME = "%COLUMN_NAME%";
	
	//IDR Refresh history stats details.
	public static final String	CONST_STATISTICS_KEY_OBJECT_ID		= "OBJECT_ID";
	public static final String	CONST_STATISTICS_KEY_OBJECT_COUNT	= "OBJECT_COUNT";	
	public static final String	CONST_STATISTICS_KEY_OBJECT_NAME	= "OBJECT_NAME";	
	public static final String CONST_DATA_PROFILE_STATISTICS_KEY_DATAPROFILE_SCORE_ID = "DATAPROFILE_SCORE_ID";
	//IDR Global constant
	public static final String CONST_USER_ADMINISTRATOR = "Administrator";
	
	public static final String CONST_PACKAGES = "packages";
	public static final String CONST_CODE_GEN_XML_FOLDER = "CODE_GEN_XML";
	
	public static String LINEAGE_DELIMITER;
	
	//IDR Refresh Wizard
	public static final String IDRWIZARD_JOBCONFIGPARMSMAP = "jobConfigParmsMap";
	public static final String IDRWIZARD_JOBNAME = "jobName";
	public static final String IDRWIZARD_EXPORT_JOBNAME = "exportJobName";
	public static final String IDRWIZARD_COUNTER = "counter";
	public static final String IDRWIZARD_USERID = "userId";
	public static final String IDRWIZARD_MM = "MM";
	public static final String IDRWIZARD_SM = "SM";
	public static final String IDRWIZARD_BGM = "BGM";
	public static final String IDRWIZARD_DMP = "DMP";
	
	public static final String IDRWIZARD_LOADCOLUMNSDI = "loadColumnSdi";
	public static final String IDRWIZARD_LOADVALIDVALUES = "loadValidValues";
	public static final String IDRWIZARD_LOADASSOCIATIONS = "loadAssociations";
	public static final String IDRWIZARD_LOADTAGS = "loadTags";
	public static final String IDRWIZARD_LOADEXTENDEDPROPS = "loadExtentedProperties";
	
	public static final String ENV_EXPORT_SORT_BY_INSERT_ORDER = "ENV_EXPORT_SORT_BY_INSERT_ORDER";
	
	public static final String IDRWIZARD_KEYVALUES = "keyValues_";
	
}
