package com.brivonix.util;
import java.math.BigDecimal;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationConstants {

    private static final Logger LOGGER = LogManager.getLogger(ApplicationConstants.class);

    public static final String FILE_PATH_DTD_CWM;

    public static final String UNKNOWN = "-1";

    public static final String APPLICATION_COMPANY = "";

    public static final String APPLICATION_COMPANY_NAME = "";

    public static final String APPLICATION_VERSION = "v15.1";

    public static final String APPLICATION_VERSION_CONST = "15.1";

    public static final String APPLICATION_VERSION_FULL = "15.1";

    public static final String APPLICATION_REST_API_VERSION = "v1";

    public static final BigDecimal CFX_CURRENTVERSION;

    public static final String APPLICATION_NAME = "Examplesoft Metadata Suite";

    public static final String REPORT_APPLICATION_FOOTER = "\u00c2\u00a9 2018 Examplesoft, Inc. All rights reserved";

    public static final String REPORT_NAME_RESOURCE_ACTIVITY = "REPORTRESOURCEACTIVITY";

    public static final String REPORT_NAME_MAPPING_TESTING_STATUS = "REPORTMAPPINGTESTINGSTATUS";

    public static final String REPORT_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "REPORTPROACTIVEIMPACTANALYSIS";

    public static final String REPORT_NAME_INTEGRATION_STATUS = "REPORTINTEGRATIONSTATUS";

    public static final String REPORT_NAME_SYSTEM_DATA_DICTIONARY = "REPORTSYSTEMDATADICTIONARY";

    public static final String REPORT_NAME_IMPACT_ANALYSIS = "REPORTIMPACTANALYSIS";

    public static final String REPORT_FRIENDLY_NAME_RESOURCE_ACTIVITY = "Report Resource Activity";

    public static final String REPORT_FRIENDLY_NAME_MAPPING_TESTING_STATUS = "Report Mapping Testing Status";

    public static final String REPORT_FRIENDLY_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "Report Pro-Active Impact Analysis";

    public static final String REPORT_FRIENDLY_NAME_INTEGRATION_STATUS = "Report Integration Status";

    public static final String REPORT_FRIENDLY_NAME_SYSTEM_DATA_DICTIONARY = "Report System Data Dictionary";

    public static final String REPORT_FRIENDLY_NAME_IMPACT_ANALYSIS = "Report Impact Analysis";

    // Request params
    public static final String REQUEST_PARAM_USE_ATTRIBUTES = "USE_ATTRIBUTES";
    public static final String REQUEST_PARAM_RELEASE_ID = "releaseId";
    public static final String REQUEST_PARAM_RELEASE_NAME = "releaseName";
    public static final String REQUEST_PARAM_CHANGE_CONTROL_NO = "changeControlNo";
    public static final String REQUEST_PARAM_RELEASE_DESC = "releaseDesc";
    public static final String REQUEST_PARAM_RELEASE_DATE = "releaseDate";
    public static final String REQUEST_PARAM_RELEASE_DAY = "releaseDay";
    public static final String REQUEST_PARAM_RELEASE_monthAndYear = "releaseMonthAndYear";
    public static final String REQUEST_PARAM_RELEASE_OWNER = "releaseOwner";
    public static final String REQUEST_PARAM_RELEASE_STATUS = "releaseStatus";
    public static final String REQUEST_PARAM_PROJECT_ID = "projectId";
    public static final String REQUEST_PARAM_SUBJECT_ID = "subjectId";
    public static final String REQUEST_PARAM_PROJECT_ID2 = "projectId2";
    public static final String REQUEST_PARAM_USER_ID = "userId";
    public static final String REQUEST_PARAM_SYSTEM_ID = "systemId";
    public static final String REQUEST_PARAM_ENVID = "envId";
    public static final String REQUEST_PARAM_MAPIDS = "mapids";
    public static final String REQUEST_PARAM_ENVNAMES = "envNames";
    public static final String REQUEST_PARAM_ENVNAME = "envName";
    public static final String REQUEST_PARAM_TABLENAMES = "tableNames";
    public static final String REQUEST_PARAM_PROJECTNAME = "projectNames";
    public static final String REQUEST_PARAM_TABLENAME = "tableName";
    public static final String REQUEST_PARAM_COLUMNNAMES = "columnNames";
    public static final String REQUEST_PARAM_COLUMNNAME = "columnName";
    public static final String REQUEST_PARAM_MAPPING_ID = "mappingId";
    public static final String REQUEST_PARAM_ISACTIVE_MAP = "isActiveMap";
    public static final String REQUEST_PARAM_CATEGORY_ID = "categoryId";
    public static final String REQUEST_PARAM_CODESET_ID = "codesetId";
    public static final String REQUEST_PARAM_MAPPING_ID2 = "mappingId2";
    public static final String REQUEST_PARAM_MAPPING_IDS = "mappingIds";
    public static final String REQUEST_PARAM_MAPPING_STATUS = "mappingStatus";
    public static final String REQUEST_PARAM_SYSTEM_NAME = "systemName";
    public static final String REQUEST_PARAM_ENVIRONMENT_NAME = "environmentName";
    public static final String REQUEST_PARAM_TABLE_NAME = "tableName";
    public static final String REQUEST_PARAM_COLUMN_NAME = "columnName";
    public static final String REQUEST_PARAM_ENV_IMPACT = "envImpact";
    public static final String REQUEST_PARAM_STM_ID = "stmId";
    public static final String REQUEST_PARAM_STCM_ID = "stcmid";
    public static final String REQUEST_PARAM_WORKFLOW_STATUS = "WF_STATUS";
    public static final String REQUEST_PARAM_TABLE_IMPACT = "tableImpact";
    public static final String REQUEST_PARAM_COLUMN_IMPACT = "columnImpact";

    public static String BASE_URI;
    public static final int CONST_METADATA_BATCH_SIZE = 5000;
    public static int CONST_DI_BATCH_SIZE;

    public static final String REQUEST_PARAM_MAP_STATE_FLAG_ACCESS = "accessCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_LOCK = "lockCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_MIGRATION = "migrationCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_TOOLBAR = "toolbarCheck";
    public static final String REQUEST_PARAM_REPORT_NAME = "reportName";
    public static final String REQUEST_PARAM_REPORT_TYPE = "reportType";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_BR = "subRepBR";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_SOURCE = "subRepSource";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_TARGET = "subRepTarget";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_MAPPINGDETAILS = "subRepMappingDetails";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_LOOKUP = "subRepLookup";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_SQLEXTRACT = "subRepSqlExtract";

    public static final String REQUEST_PARAM_EXCLUDE_COMMON_ROWS = "excludeCommonRows";

    public static final String REPORT_TYPE_PDF = "pdf";
    public static final String REPORT_TYPE_EXCEL = "excel";
    public static final String REPORT_TYPE_DOCX = "docx";
    public static final String REPORT_TYPE_RTF = "rtf";
    public static final String REPORT_TYPE_HTML = "html";

    public static final String APP_DB_CONNECTION_ERROR =
            "Couldnot connect to the Database. Please check your database settings in application.properties file and Contact your System Administrator";

    public static final String APP_LICENSED_DISAGREED = "You have to accept the EULA to login into the application";

    /**
     * Authorizer messages
     */
    public static final String AUTHORIZER_PROJECT_EXCEEDS =
            "New Project cannot be created, as you have exceeded the allowed Project Count. Please contact your System Administrator";

    public static final String AUTHORIZER_SUBJECT_EXCEEDS =
            "New Subject cannot be created, as you have exceeded the allowed Subject Count. Please contact your System Administrator";

    public static final String AUTHORIZER_USER_EXCEEDS =
            "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator";

    public static final String AUTHORIZER_UPDATE_USER_EXCEEDS =
            "User cannot be updated, as you have exceeded the USER_TYPE User Count. Please contact your System Administrator";

    public static final String AUTHORIZER_LOGINS_EXCEEDS =
            "Cannot log you into the application, Either you have exceeded the allowed simultaneous logins or simultaneous logins are not allowed. Please contact your System Administrator";

    /*
     * EVALUATION KEY
     */
    public static final String AUTHORIZER_EVALUATION_EXPIRED =
            "Your login to the application has been disabled as your license has expired. Please contact your System Administrator";

    public static final String AUTHORIZER_MULTI_LOGIN_NOT_ALLOWED =
            "This user is already logged in. Please contact your System Administrator";

    public static final String AUTHORIZER_USER_PASSWORD_INVALID =
            "We couldnot log you in with the User Name / Password supplied. Please check your User Name / Password.";
    public static final String AUTHORIZER_INVALID_CREDENTIALS = "Login ID/Password does not exist.";
    public static final String AUTHORIZER_LOGIN_ATTEMPTS_REMAINING = " login attemts left.";
    public static final String AUTHORIZER_ACCOUNT_LOCKED_MESSAGE = "Account Locked. Please contact Administrator.";
    public static final String AUTHORIZER_ACCOUNT_DISABLED_MESSAGE = "Account Disabled. Please contact Administrator.";
    /**
     * For CodesetMapManager
     */
    public static final String AUTHORIZER_CSM_MAP_CATEGORY_EXCEEDS =
            "New Category cannot be created as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_CSM_CATEGORY_EXCEEDS =
            "New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_CSM_CODEVALUE_EXCEEDS =
            "New Code Value cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_CSM_CODEVALUE =
            "New Code value cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_CSM_PUBLISH_ENVIRONMENTS =
            "New Environments cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_CSM_CODESETMAPS_EXCEEDS =
            "New Codeset Map cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_CSM_CODESET_EXCEEDS =
            "New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_CAT_TEMPLATE_EXCEEDS =
            "New Template cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RDM_FOLDER_EXCEEDS =
            "New Folder cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RDM_TABLE_EXCEEDS =
            "New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RDM_COLUMN_EXCEEDS =
            "New Table cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RDM_VALIDATION_RULE =
            "New Validation rule cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_RDM_PUBLISH_ENVIRONMENTS =
            "New Environments cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_RDM_REFERENCE_CATEGORY =
            "New Reference Category cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_RSM_ROLE_EXCEEDS =
            "New Role cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_RSM_PROJECT_DOCUMENT_EXCEEDS =
            "New Project Document cannot be created. Please contact your Administrator";

    /**
     * For MappingManager
     */
    public static final String AUTHORIZER_MM_MAP_DOCUMENT_EXCEEDS =
            "New Map Document cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_MM_MAP_EXCEEDS = "New Map cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_MM_TRANSFORMATION =
            "New Transformation cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_SETTINGS_MM_STATUS_EXCEEDS =
            "New Status cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_SETTINGS_MM_SUB_STATUS_EXCEEDS =
            "New Sub Status cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_SETTINGS_SM_TABLE_CLASS =
            "New Table Class cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_SETTINGS_SM_COLUMN_CLASS =
            "New Column Class cannot be created. Please contact your Administrator";

    /**
     * For ReleaseManager
     */
    public static final String AUTHORIZER_RM_PROJECT_EXCEEDS =
            "New Project cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_RELEASE_EXCEEDS =
            "New Release cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_MIGRATIONOBJECT_EXCEEDS =
            "New Migration Object cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_DATAITEMMAPPING_EXCEEDS =
            "New Data Item Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_CODESET_EXCEEDS =
            "New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_MISCELLANEOUSOBJECT_EXCEEDS =
            "New Miscellaneous Object cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_CODEMAPPING_EXCEEDS =
            "New Code Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_FORM_EXCEEDS =
            "New Form cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_ENVIRONMENT_EXCEEDS =
            "New Environment cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_RELEASEOBJECTTYPES_EXCEEDS =
            "New Release Object Type cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_RM_RELEASESTATUS_EXCEEDS =
            "New Release Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_SM_SYSTEM_EXCEEDS =
            "New System Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_SM_ENVIRONMENT_EXCEEDS =
            "New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_SM_DOCUMENT_EXCEEDS =
            "New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final int ERROR_NO_LICENSE_PERMISSION_FAILED = 500;

    public static final String AUTHORIZER_SM_METADATASCANNING_EXCEEDS =
            "You can not be scanned metadata, as you have exceeded the allowed Database Table Scan. Please contact your System Administrator";

    public static final String APP_DB_CONNECTIONFAILED = "DB Connection Problem.";

    public static final String SESSION_EXPIRED = "Session Expired.";

    public static final String SECRETCODEWRONG = "passwordwrong";

    public static final String LICENSE_FILE_NAME = "MappingManager.lic";

    public static final String APP_DEFAULT_COLUMN_LICENSE_CONTENT = "LICENSE_CONTENT";

    /*
     * Metadata Column order by types
     */
    public static final String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_ASCENDING = "inserOrder";
    public static final String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_DESCENDING = "Insert_Order_Descending";
    public static final String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_ASCENDING = "ascendingOrder";
    public static final String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_DESCENDING = "descendingOrder";


    public static final String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_ASCENDING = "ORDER BY insert_order ASC";
    public static final String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_DESCENDING = "ORDER BY insert_order DESC";

    public static final String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_ASCENDING = "ORDER BY column_name ASC";
    public static final String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_DESCENDING = "ORDER BY column_name DESC";

    public static final String CONSTANT_AMM_CUSTOM_THEME = "AMM_CUSTOM_THEME";

    public static final String CONSTANT_CAT_SCRIPT_EXTENSION = ".cat";

    public static final String METADATA_COLUMN_ORDER_TITLE = "DEFAULT_METADATA_COLUMN_ORDERING";

    public static final char CONST_MAPPING_APPEND_SEPERATOR = '\n';
    public static final String CONST_MAPPING_APPEND_TYPE_SOURCE = "SOURCE";
    public static final String CONST_MAPPING_APPEND_TYPE_TARGET = "TARGET";


    /**
     * Prefs
     */
    public static final String CONST_LANGUAGE_PROPERTIES_FOLDER = "/WEB-INF/classes/com/lang";
    public static final String CONST_LANG_PREF_YAML_FILE_NAME = "Language_Preferences.yml";

    public static final String CONST_YAML_FILE_NAME_DBTYPES_CONF = "DATABASES_DATATYPES.yml";

    public static final String CONST_HISTORY_DESC_YAML_FILE_NAME = "History_Preferences.yml";

    // Path Authorization
    public static final String CONST_PATH_AUTHORIZATIONS_CONFIG_FILE_NAME = "PATH_AUTHORIZATION_CONFIG.yml";

    public static final String CONST_LOCALE_DEFAULT = "en_US";

    public static final String CONST_MAP_KEY_DUPLICATE_SUFFIX = "_%";

    public static final String HEADER_ORDER_PREFERENCE = "HEADER_ORDER_PREFERENCE";
    public static final String TABS_TO_DISPLAY = "TABS_TO_DISPLAY";
    public static final String CONST_MAPPING_CATALOG_VISIBILITY = "MappingManager_CATALOG_VISIBILITY";
    public static final String HEADER_VISIBILITY_PREFERENCE = "HEADER_VISIBILITY_PREFERENCE";
    public static final String MM_PROJECT_USER_PROFILE_PREFERENCE = "MM_PROJECT_USER_PROFILE_PREFERENCE";
    public static final String CONST_MAPPING_TAB_PREFERENCE = "MAPPING_TAB_PREFERENCE";
    public static final String MAPPING_GRID_HEADER =
            "-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,"
                    + "TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,"
                    + "TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,TgtTableAlias,TgtColumnClass,"
                    + "TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,ExtendedBusRuleTransformation,"
                    + "LookupReferenceColumn,LookupOn,TransLookupCondition,"
                    + "SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments,"
                    + "SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName,SrcSdiFlag,SrcSdiDescription,"
                    + "SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,SrcMinValue,SrcMaxValue,"
                    + "Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,"
                    + "UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,"
                    + "UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,"
                    + "UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,"
                    + "UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,"
                    + "UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,"
                    + "UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,"
                    + "UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,"
                    + "UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,RowOrder,"
                    + "SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid," + "SrcEnvBusEntityType,SrcTableBusEntityType,"
                    + "TgtEnvBusEntityType,TgtTableBusEntityType";

}
