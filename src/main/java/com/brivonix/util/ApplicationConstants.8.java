package com.brivonix.util;
import com.security.AuthenticationMechanism;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ApplicationConstants class has all the application constants.
 */
public class ApplicationConstants {
    
	public static final String IDRWIZARD_SOURCEFILEPATH = "sourceFilePath"; 
	public static final String IDRWIZARD_AUTHORIZATION = "Authorization";
	public static final String IDRWIZARD_ACCEPT = "Accept";
	public static final String IDRWIZARD_OBJECTTYPEID = "objectTypeId";
	public static final String IDRWIZARD_OBJECTID = "objectId";
	public static final String IDRWIZARD_JOBTYPE = "jobType";
	public static final String IDRWIZARD_SCHEDULEDDATETIME = "scheduledDateTime";
	public static final String IDRWIZARD_SELECTIONOPTIONS = "selectionOptions";
	public static final String IDRWIZARD_FILEPATH = "filePath";
	public static final String IDRWIZARD_FILEPATHTYPE = "filePathType";
	public static final String IDRWIZARD_REPEAT = "Repeat";
	public static final String IDRWIZARD_PERIOD = "period";
	public static final String IDRWIZARD_SCHEDULETIME = "ScheduleTime";
	public static final String IDRWIZARD_INTERVALTYPE = "intervalType";
	public static final String IDRWIZARD_INTERVALVALUE = "intervalValue";
	public static final String IDRWIZARD_USE_ASSET_AUDIT = "useAssetAudit";
	public static final String IDRWIZARD_SOURCEINSTANCEURL = "sourceInstaneURL";
	public static final String IDRWIZARD_COMMUNICATIONTOKEN = "communicationToken";	
	public static final String IDRWIZARD_EXPORTJOBID = "exportJobId";
	public static final String IDRWIZARD_EXPORTJOBNAME = "exportJobName";
	public static final String IDRWIZARD_DATEFORMAT = "dateFormat";
	public static final String IDRWIZARD_CURRENTUSEREMAIL = "currentUserEmail";
	public static final String IDRWIZARD_CCLIST = "ccList";
	public static final String IDRWIZARD_JOBID = "jobId";	
	public static final String IDRWIZARD_NOTIFYME = "notifyMe";
	public static final String IDRWIZARD_IMPORTJOBID = "importJobId";
	public static final String IDRWIZARD_TARGETJOBNAME = "targetJobName";
	public static final String IDRWIZARD_MESSAGE = "message";	
	public static final String IDRWIZARD_ADDITIONALMESSAGE = "additionalMessage";	
	public static final String IDRWIZARD_STATE = "state";
	public static final String IDRWIZARD_TIME = "time";
	public static final String IDRWIZARD_CYCLE = "cycle";
	public static final String IDRWIZARD_STATUS = "status";
	public static final String IDRWIZARD_OPERATION = "operation";
	public static final String IDRWIZARD_XMLFILETOPOJO = "XML File To Pojo";
	public static final String IDRWIZARD_FILENAME = "Filename";
	public static final String IDRWIZARD_UPDATEOPERATION = "updateOperation";
	public static final String IDRWIZARD_ISFROMAPPDATAIMPORTER = "isFromAppDataImporter";
	public static final String IDRWIZARD_SUBELEMENTSOPERATION = "subElementsOperation";
	public static final String IDRWIZARD_USEASSETAUDIT = "useAssetAudit";
	public static final String IDRWIZARD_FILE_NAME = "fileName";
	public static final String IDRWIZARD_ASSETTYPE = "assetType";
	public static final String IDRWIZARD_STATUSMESSAGE = "statusMessage";
	public static final String IDRWIZARD_IMPORTBGMSTATSCOUNT = "importedBGMStatsCount";
	public static final String IDRWIZARD_OPTION = "option";
	public static final String IDRWIZARD_REQUESTSUCCESS = "requestSuccess";
	public static final String IDRWIZARD_SYSTEMNAMES = "systemNames";
	public static final String IDRWIZARD_VERSIONCHANGEDESCRIPTION = "versionChangeDescription";
	public static final String IDRWIZARD_VERSIONLABEL  = "versionLabel";
	public static final String IDRWIZARD_VERSIONIFCHANGESEXISTS  = "versionIfChangesExists";
	public static final String IDRWIZARD_LOGINUSER = "loginUser";
	public static final String IDRWIZARD_SUMMARY = "SUMMARY";
	public static final String IDRWIZARD_IMPORTEDENVSTATS = "ImportedENVStats";
	public static final String IDRWIZARD_ENVIRONMENTID = "environmentId";
	public static final String IDRWIZARD_JOBSTATUS = "jobStatus";
	public static final String IDRWIZARD_HISTORYID = "historyId";
	public static final String IDRWIZARD_DBTIMEZONE = "dbTimeZone";
	public static final String IDRWIZARD_TARGETINSTANCEID = "targetInstanceId";
	public static final String IDRWIZARD_TARGETINSTANCENAME = "targetInstanceName";
	public static final String IDRWIZARD_ISUIBASED = "isUIBased";
	
	public static final String IDRWIZARD_JOB_TYPE = "JOB_TYPE";	
	public static final String IDRWIZARD_TARGET_JOB_ID = "TARGET_JOB_ID";	
	public static final String IDRWIZARD_TARGET_INSTANCE_ID = "TARGET_INSTANCE_ID";	
	public static final String IDRWIZARD_TARGET_JOB_NAME = "TARGET_JOB_NAME";
	public static final String IDRWIZARD_CREATEDBY = "CREATED_BY";
	public static final String IDRWIZARD_CREATED_DATE = "CREATED_DATE";
	public static final String IDRWIZARD_MODIFIED_BY = "MODIFIED_BY";
	public static final String IDRWIZARD_MODIFIED_DATE = "MODIFIED_DATE";
	public static final String IDRWIZARD_JOB_NAME = "JOB_NAME";
	public static final String IDRWIZARD_SLNO = "SLNO";
	public static final String IDRWIZARD_ID = "ID";
	public static final String IDRWIZARD_JOB_OPERATION = "OPERATION";
	public static final String IDRWIZARD_JOB_STATUS = "STATUS";
	public static final String IDRWIZARD_JOB_STATUS_ID = "STATUS_ID";
	public static final String IDRWIZARD_RETRY_ATTEMPTS = "RETRY_ATTEMPTS";
	public static final String IDRWIZARD_JOB_DATA = "JOB_DATA";
	public static final String IDRWIZARD_INSTANCE_NAME = "INSTANCE_NAME";
	public static final String IDRWIZARD_IS_DELETED = "IS_DELETED";
	public static final String IDRWIZARD_INSTANCE_URL = "INSTANCE_URL";
	public static final String IDRWIZARD_NEXT_FIRE_TIME = "NEXT_FIRE_TIME";
	public static final String IDRWIZARD_DATA = "data";
	public static final String IDRWIZARD_TOTAL_RECORDS = "totalRecords";
	public static final String IDRWIZARD_COMMUNICATION_TOKEN = "COMMUNICATION_TOKEN";
		
	
	
	public static final String IDRWIZARD_IMPORT_JOB_STATUS_STARTED = "Import In-Progress";
	public static final String IDRWIZARD_IMPORT_JOB_STATUS_TERMINATED = "Import Terminated";
	public static final String IDRWIZARD_IMPORT_JOB_STATUS_COMPLETED = "Import Completed";
	public static final String IDRWIZARD_IMPORT_JOB_STATUS_FAILED = "Import Failed";
	
	
	public static final String IDRWIZARD_EXPORT_JOB_JOB_STATUS_STARTED = "Export In-Progress";
	public static final String IDRWIZARD_EXPORT_JOB_JOB_STATUS_TERMINATED = "Export Terminated";
	public static final String IDRWIZARD_EXPORT_JOB_JOB_STATUS_COMPLETED = "Export Completed";
	public static final String IDRWIZARD_EXPORT_JOB_JOB_STATUS_FAILED = "Export Failed";
		
	public static final List MODULES_TO_VALIDATE_AUTHORIZATION;
	public static final List<String> OBJECT_TYPES_TO_VALIDATE_AUTHORIZATION;

	public static boolean ENFORCE_USER_ASSIGNMENT_IN_SM = false;
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_BGM = false;
	
	public static Map<String, String> APPLICATION_ASSET_COLORS;

	public static int CLEANUP_HISTORY_RETENTION_PERIOD;
	public static int MAP_CLEANUP_VERSION_COUNT;
	public static int MAP_CLEANUP_RETENTION_PERIOD;
	public static final String MAP_CLEANUP_JOB_NAME = "Archive Map Cleanup";
	public static int ENV_CLEANUP_VERSION_COUNT;
	public static int ENV_CLEANUP_RETENTION_PERIOD;
	public static final String ENV_CLEANUP_JOB_NAME = "Archive Environment Cleanup";
	public static boolean IS_NATIVE_PROFILING_ENABLED;
	public static boolean IS_DQ_FIELDS_ENABLED;
	public static boolean IS_DQLABS_PROFILING_ENABLED;
	public static boolean IS_DQ_SCORE_ENABLED;
	public static boolean IS_IMPACT_SCORE_ENABLED;
	public static boolean IS_DRIFT_ALERT_ENABLED;
	public static int DQ_PRECISION_LENGTH;
	public static boolean IS_SMART_CONNECTOR_ENABLED;
	public static final String DQ_DATA_PROFILE_JOB_NAME = "Data Quality Sync";
	
	// Mind Map
	public static final String MINDMAP_CUSTOM_RELATIONS = "MINDMAP_CUSTOM_RELATIONS";
	public static final String MINDMAP_LAYOUT_TYPE = "MINDMAP_LAYOUT_TYPE";
	public static final String MINDMAP_PAN_VIEW = "MINDMAP_PAN_VIEW";
	public static final String MINDMAP_SHOW_RELATIONSHIPS = "MINDMAP_SHOW_RELATIONSHIPS";
	public static final String MINDMAP_OBJECT_LOGICAL_FIELDS = "MINDMAP_OBJECT_LOGICAL_FIELDS";
	public static final String MINDMAP_SENSITIVITY_FIELDS = "MINDMAP_SENSITIVITY_FIELDS";
	public static final String MINDMAP_ASSERT_HIERARCHY = "MINDMAP_ASSERT_HIERARCHY";
	public static final String MINDMAP_FILTERS = "MINDMAP_FILTERS"; 
	public static final String MINDMAP_SHOW_HIERARCHY = "MINDMAP_SHOW_HIERARCHY";
	public static final String MINDMAP_SETTINGS = "MINDMAP_SETTINGS";
	public static final String MINDMAP_TV_SETTINGS = "MINDMAP_TV_SETTINGS";	// Table Level View settings
	public static final String MINDMAP_CV_SETTINGS = "MINDMAP_CV_SETTINGS";	// Column Level View settings

	// Lineage View Type
	public static final String SYSTEM_LINEAGE_VIEW_OVERVIEW = "SYSTEM_LINEAGE_VIEW_OVERVIEW";
	public static final String ENVIRONMENT_LINEAGE_VIEW_OVERVIEW = "ENVIRONMENT_LINEAGE_VIEW_OVERVIEW";
	public static final String TABLE_LINEAGE_VIEW_OVERVIEW = "TABLE_LINEAGE_VIEW_OVERVIEW";
	public static final String COLUMN_LINEAGE_VIEW_OVERVIEW = "SYSTEM_LINEAGE_VIEW_OVERVIEW";

	public static final String SYSTEM_LINEAGE_EXPAND_VIEW = "SYSTEM_LINEAGE_EXPAND_VIEW";
	public static final String ENVIRONMENT_LINEAGE_EXPAND_VIEW = "ENVIRONMENT_LINEAGE_EXPAND_VIEW";
	public static final String TABLE_LINEAGE_EXPAND_VIEW = "TABLE_LINEAGE_EXPAND_VIEW";
	public static final String COLUMN_LINEAGE_EXPAND_VIEW = "COLUMN_LINEAGE_EXPAND_VIEW";

	public static final String LINEAGE_EXPAND_VIEW_TYPE = "LINEAGE_EXPAND_VIEWS";
	public static Map<String, String> LINEAGE_EXPAND_VIEWS; 

	// Object level to CSS class name
	private static final Map<Integer, String> levelClassNames;

	public static final Map<Integer, String> OBJECT_COLOR_CSS_BUCKET;
	
	private static final LinkedHashMap<String, String> FIELD_NAME_ENTRIES;
	
	public static final Map<String, String> FIELD_NAME_MAP;
	
	private static final LinkedHashMap<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES;
	
	public static final Map<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_MAP;
	
	public static final String REST_API_INVALID_USER_ACCESS = "Login Failed Unauthorized User Access";
	public static final String REST_API_USER_PASSWORD_MANDATORY = "Username and Password are mandatory";
	public static final String REST_API_HEADER_REFERER = "referer";
	
	// objects export excel headers
	public static final String BGM_EXPORT_EXCEL_CATALOG_KEYVALUES = "Catalog Extended Properties";
	public static final String BGM_EXPORT_EXCEL_CATALOG_ENTITY_KEYVALUES = "Entity Extended Properties";

    public static final String EMAIL_SMTP_PROPS_SSL_PORT = "EMAIL_SMTP_PROPERTIES_mail.smtp.port";
    public static final String EMAIL_SMTP_PROPS_SSL_FACTORY_PORT = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port";
    public static final String EMAIL_SMTP_PROPS_SSL_FACTORY_CLASS = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class";
    public static final String EMAIL_SMTP_PROPS_SSL_FALLBACK = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback";
    public static final String EMAIL_SMTP_PROPS_SSL_TRUST = "EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust";
    public static final String EMAIL_SMTP_PROPS_TLS_ENABLE = "EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable";

	public static boolean isLineageSyncRunning;
	public static boolean isLineageGraphSyncRunning;

    public static final String APP_METADATA_JOB_KEY_ELN_CONFIG = "METADATA_ELN_FORMATER";
    public static final String APP_METADATA_JOB_DATA_QULIATY = "DATA_QUALITY";
    public static final String APP_METADATA_JOB_MAP_CLEANUP = "MAP_CLEANUP";
    public static final String APP_METADATA_JOB_ENV_CLEANUP = "ENV_CLEANUP";
	public static final String APP_BGM_AI_MATCH_SCHEDULE = "BGM_AI_MATCH_SCHEDULE";
	public static final String APP_GLOBAL_SEARCH_SYNCING = "GLOBAL_SEARCH_SYNCING";
	public static final String APP_DATA_EXPORTER = "APP_DATA_EXPORTER";
	public static final String APP_DATA_IMPORTER ="APP_DATA_IMPORTER";
	public static final String NLP_MODELS = "nlp_Models";
	public static final String AUTOMAP_MODELS = "automap_models";

   	public static final String APP_METADATA_SCHUDULED_JOB = "METADATA_SCAN";
	public static final String APP_METADATA_DATA_PROFILE_SCHUDULED_JOB = "DATA_PROFILE";
    public static final String APP_METADATA_DATA_QUALITY_SCHUDULED_JOB = "DATA_QUALITY";

	public static final String CONST_AMM_INIT_CHECK_IS_ENCRYPTED_STRINGS_ON_DATABASE_MIGRATED = "IS_ENCRYPTED_STRINGS_ON_DATABASE_MIGRATED";
	public static final String CONST_AMM_INIT_CHECK_IS_ENCRYPTED_STRINGS_ON_FILE_MIGRATED = "IS_ENCRYPTED_STRINGS_ON_FILE_MIGRATED";
	public static final String CONST_FROM_EMAIL_PWD_TO_BE_MIGRATED = "FROM_EMAIL_PWD";

	// Data Importer / Exporter Migrator
	public static final String APP_DATA_MIGRATOR_OPERATION_TERMINATE = "TERMINATE";
	public static final String APP_DATA_MIGRATOR_OPERATION_RUN = "RUN";
	
	// Associated Terms Visibility
	public static final String BGM_BUSINESS_TERM_DASHBOARD_VISIBILITY = "BGM_BUSINESS_TERM_DASHBOARD_VISIBILITY";
	public static final String BGM_BUSINESS_POLICY_DASHBOARD_VISIBILITY = "BGM_BUSINESS_POLICY_DASHBOARD_VISIBILITY";
	public static final String BGM_BUSINESS_RULE_DASHBOARD_VISIBILITY = "BGM_BUSINESS_RULE_DASHBOARD_VISIBILITY";
	
	// Mail Service default wait time
	public static final int CUSTOM_MAIL_SERVICE_DEFAULT_WAIT_TIME = 60;

	// Authentication mechanism
    public static final List<AuthenticationMechanism> authenticationMechanisms;

	public static String SM_PREVIEW_DATA_GRID_ERROR_MESSAGE;

	/**
	 * @uml.property  name="AUTOMATED_COLUMN_MATCHES"
	 */
	public static final String AUTOMATED_COLUMN_MATCHES = "AUTOMATED_COLUMN_MATCHES_";

	/**
	 * @uml.property  name="AUTOMATED_TABLE_MATCHES"
	 */
	public static final String AUTOMATED_TABLE_MATCHES = "AUTOMATED_TABLE_MATCHES_";

	// Stage Monitoring 
	public static final String SELECT_QUERY_RESTRICTION_MESSAGE = "Only SELECT queries are allowed";	
	public static final String SINGLE_SELECT_QUERY_RESTRICTION_MESSAGE = "Please enter a valid SQL statement. Only single SELECT statement is supported.";	
	
	// Insufficient Permission Message
	public static final String INSUFFICIENT_PERMISSION_MESSAGE = "User does not have required permission.";	
	public static final String INSUFFICIENT_PERMISSION_CONTACT_MESSAGE = "You do not have the required permission to access this feature. Please contact your administrator for any questions.";	

	// CSRF Token
	public static final String REQUEST_PARAM_CSRF_TOKEN = "R_CSRF_TOKEN";	
	public static final String REQUEST_HEADER_CSRF_TOKEN = "H_CSRF_TOKEN";	
	public static final String SESSION_CSRF_TOKEN = "CSRF_TOKEN";

	// Permission Constants
	// BGM
	// Business Catalogs
	public static final  String BUSINESSTERM_CATALOG_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.view";
	public static final  String BUSINESSTERM_CATALOG_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.delete";
	public static final  String BUSINESSTERM_CATALOG_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.edit";
	public static final  String BUSINESSTERM_CATALOG_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.create";

	// Business Terms -> Catalog Specific
	public static final  String BUSINESSTERM_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm";
	public static final  String BUSINESSTERM_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.createbterm";
	public static final  String BUSINESSTERM_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.editbterm";
	public static final  String BUSINESSTERM_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.deletebterm";

	// Business Terms -> Associations  
	public static final  String BUSINESSTERM_ASSOC_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.view";
	public static final  String BUSINESSTERM_ASSOC_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.add";
	public static final  String BUSINESSTERM_ASSOC_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.delete";
	// Business Terms -> Mind map, history and workflow log
	public static final  String BUSINESSTERM_MINDMAP_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmap";
	public static final  String BUSINESSTERM_HISTORY_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.history";
	public static final  String BUSINESSTERM_WORKFLOW_LOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.workflowlog";
	public static final  String BUSINESSTERM_VIEW_WORKFLOW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.viewworkflow";

	// Business Terms -> Rich Media
	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list";
	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_ADD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.add";
	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.edit";
	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.delete";
	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_PREVIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.preview";

	// Business Terms -> Export
	public static final  String BUSINESSTERM_EXPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog";
	public static final  String BUSINESSTERM_EXPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.exporttoexcel";

	// Business Terms -> Import
	public static final  String BUSINESSTERM_IMPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.importcatalog";
	public static final  String BUSINESSTERM_IMPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.importcatalog";

	// Business Catalogs -> Assign Users
	public static final  String BUSINESSTERM_ASSIGNUSERS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.assignusers";

	// Business Terms -> Valid Values
	public static final  String BUSINESSTERM_VALIDVALUES_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view";
	public static final  String BUSINESSTERM_VALIDVALUES_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit";	

	// Business Terms -> Mark as Data Steward
	public static final  String BUSINESSTERM_DATASTEWARD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.datasteward";
	
}
