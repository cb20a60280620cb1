/*
 * Collects the strings, numbers, lists, maps and enums shared across the application in one class:
 * request parameter names, settings keys, grid header and width strings, user messages, SQL
 * fragments, permission ids and search field names, plus a few public mutable fields used as
 * process-wide settings. Literal constants are compile-time constants, so the compiler copies them
 * into every class that reads them; changing one needs those classes recompiled, and reading one
 * does not initialize this class. The lists, maps and derived values are set by field initializers
 * and static blocks that run once, in text order, when the class is first initialized.
 */
package com.brivonix.util;
import java.math.BigDecimal;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import java.util.ArrayList;
import com.ads.mm.db.dao.DBEnvironment;
import java.util.List;
import com.security.AuthenticationMechanism;
import java.util.LinkedHashMap;
import java.util.Map;
import com.ads.api.beans.common.APIConstants;
import com.quarazo.util.dateutil.DateFormatUtil;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Every member is static, and the class declares no constructor, so Java supplies a public
 * no-argument one. Static field initializers and static blocks run top to bottom in text order.
 * That is why LOGGER and importColumnTokens come before the block that uses them. It is also why
 * blank finals such as bupPermissions, declared without a value, must be assigned exactly once in
 * a later static block, or the class does not compile.
 */
public class ApplicationConstants {

    /**
     * Created during class initialization. The catch clause in the static block that fills
     * importColumnTokens logs through it, and because this declaration comes first in text order,
     * it is already set when that block runs.
     */
    private static final Logger LOGGER = LogManager.getLogger(ApplicationConstants.class);

    /**
     * Built with the platform separator, so it reads /dtds/cwm.dtd on Unix-like systems and
     * \dtds\cwm.dtd on Windows. File.separator is not a compile-time constant, so this value is
     * computed when the class initializes instead of being copied into callers, and it starts with
     * a separator, which makes it a path that still needs a base folder in front.
     */
    public static final String FILE_PATH_DTD_CWM = File.separator + "dtds" + File.separator
			+ "cwm.dtd";

    /**
     * A numeric-looking string, not an int: compare it with equals against other text, or parse
     * it, since Integer.parseInt(UNKNOWN) gives -1; an int -1 never equals this String.
     */
    public static final String UNKNOWN = "-1";

    public static final String APPLICATION_COMPANY = "";

    public static final String APPLICATION_COMPANY_NAME = "";

    /**
     * APPLICATION_VERSION carries a leading v that APPLICATION_VERSION_CONST and
     * APPLICATION_VERSION_FULL lack, so the three are not interchangeable in exact string
     * comparisons even though they share the same digits.
     */
    public static final String APPLICATION_VERSION = "v15.1";

    public static final String APPLICATION_VERSION_CONST = "15.1";

    public static final String APPLICATION_VERSION_FULL = "15.1";

    public static final String APPLICATION_REST_API_VERSION = "v1";

    /**
     * BigDecimal.valueOf(double) goes through Double.toString, so this holds exactly 3.1 with
     * scale 1, whereas new BigDecimal(3.1) would hold the long binary expansion of the double.
     * Compare it with compareTo rather than equals, because equals also checks scale: 3.10 is
     * compareTo-equal to it but not equals-equal.
     */
    public static final BigDecimal CFX_CURRENTVERSION = BigDecimal.valueOf(3.1);

    public static final String APPLICATION_NAME = "Examplesoft Metadata Suite";

    public static final String REPORT_APPLICATION_FOOTER = "\u00c2\u00a9 2018 Examplesoft, Inc. All rights reserved";

    /**
     * Each upper-case report key here shares its suffix with one of the REPORT_FRIENDLY_NAME_
     * fields below, e.g. REPORT_NAME_IMPACT_ANALYSIS and REPORT_FRIENDLY_NAME_IMPACT_ANALYSIS. The
     * keys contain no spaces or separators, while the display texts do, so the two families never
     * compare equal to each other.
     */
    public static final String REPORT_NAME_RESOURCE_ACTIVITY = "REPORTRESOURCEACTIVITY";

    public static final String REPORT_NAME_MAPPING_TESTING_STATUS = "REPORTMAPPINGTESTINGSTATUS";

    public static final String REPORT_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "REPORTPROACTIVEIMPACTANALYSIS";

    public static final String REPORT_NAME_INTEGRATION_STATUS = "REPORTINTEGRATIONSTATUS";

    public static final String REPORT_NAME_SYSTEM_DATA_DICTIONARY = "REPORTSYSTEMDATADICTIONARY";

    public static final String REPORT_NAME_IMPACT_ANALYSIS = "REPORTIMPACTANALYSIS";

    /**
     * Display texts with spaces and mixed case; the pro-active one also carries a hyphen. Only the
     * REPORT_NAME_ keys above are free of such characters.
     */
    public static final String REPORT_FRIENDLY_NAME_RESOURCE_ACTIVITY = "Report Resource Activity";

    public static final String REPORT_FRIENDLY_NAME_MAPPING_TESTING_STATUS = "Report Mapping Testing Status";

    public static final String REPORT_FRIENDLY_NAME_PRO_ACTIVE_IMPACT_ANALYSIS = "Report Pro-Active Impact Analysis";

    public static final String REPORT_FRIENDLY_NAME_INTEGRATION_STATUS = "Report Integration Status";

    public static final String REPORT_FRIENDLY_NAME_SYSTEM_DATA_DICTIONARY = "Report System Data Dictionary";

    public static final String REPORT_FRIENDLY_NAME_IMPACT_ANALYSIS = "Report Impact Analysis";

    // Request params
    public static final String REQUEST_PARAM_USE_ATTRIBUTES = "USE_ATTRIBUTES";
    /**
     * These names are matched exactly; if read with HttpServletRequest.getParameter the match is
     * case-sensitive, so releaseId and ReleaseId would be two different parameters. Most names
     * here are camelCase, with USE_ATTRIBUTES above and WF_STATUS below as upper-case exceptions.
     */
    public static final String REQUEST_PARAM_RELEASE_ID = "releaseId";
    public static final String REQUEST_PARAM_RELEASE_NAME = "releaseName";
    public static final String REQUEST_PARAM_CHANGE_CONTROL_NO = "changeControlNo";
    public static final String REQUEST_PARAM_RELEASE_DESC = "releaseDesc";
    public static final String REQUEST_PARAM_RELEASE_DATE = "releaseDate";
    public static final String REQUEST_PARAM_RELEASE_DAY = "releaseDay";
    /**
     * The value is releaseMonthAndYear with a capital M even though the field name writes
     * monthAndYear; the string, not the field name, is what travels in a request.
     */
    public static final String REQUEST_PARAM_RELEASE_monthAndYear = "releaseMonthAndYear";
    public static final String REQUEST_PARAM_RELEASE_OWNER = "releaseOwner";
    public static final String REQUEST_PARAM_RELEASE_STATUS = "releaseStatus";
    public static final String REQUEST_PARAM_PROJECT_ID = "projectId";
    public static final String REQUEST_PARAM_SUBJECT_ID = "subjectId";
    /**
     * A different name from projectId, so both can be sent in one request without one value
     * replacing the other.
     */
    public static final String REQUEST_PARAM_PROJECT_ID2 = "projectId2";
    public static final String REQUEST_PARAM_USER_ID = "userId";
    public static final String REQUEST_PARAM_SYSTEM_ID = "systemId";
    public static final String REQUEST_PARAM_ENVID = "envId";
    /**
     * All lower case, unlike mappingIds further down; mapids and mappingIds are two separate
     * parameter names.
     */
    public static final String REQUEST_PARAM_MAPIDS = "mapids";
    public static final String REQUEST_PARAM_ENVNAMES = "envNames";
    public static final String REQUEST_PARAM_ENVNAME = "envName";
    public static final String REQUEST_PARAM_TABLENAMES = "tableNames";
    /**
     * The value is the plural projectNames, like tableNames and columnNames beside it.
     */
    public static final String REQUEST_PARAM_PROJECTNAME = "projectNames";
    /**
     * REQUEST_PARAM_TABLENAME and REQUEST_PARAM_TABLE_NAME further down both hold tableName, and
     * the COLUMNNAME and COLUMN_NAME pair both hold columnName, so either constant of a pair
     * addresses the same parameter.
     */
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
    /**
     * stcmid is written all in lower case while stmId just above has a capital I; each spelling
     * must be used as written when building or reading requests.
     */
    public static final String REQUEST_PARAM_STCM_ID = "stcmid";
    /**
     * Upper case with an underscore, unlike the camelCase names around it.
     */
    public static final String REQUEST_PARAM_WORKFLOW_STATUS = "WF_STATUS";
    public static final String REQUEST_PARAM_TABLE_IMPACT = "tableImpact";
    public static final String REQUEST_PARAM_COLUMN_IMPACT = "columnImpact";

    /**
     * Public and not final, so any class can replace it while the application runs and every later
     * reader sees the new text; this class assigns it only in this declaration.
     */
    public static String BASE_URI = "";
    /**
     * A final literal, so callers get the number 5000 copied in at compile time; changing it takes
     * effect only after those callers are recompiled.
     */
    public static final int CONST_METADATA_BATCH_SIZE = 5000;
    /**
     * Not final and without an initializer, so it holds 0 until some code assigns it; any division
     * by it or loop stepping by it before that assignment would see 0.
     */
    public static int CONST_DI_BATCH_SIZE;

    /**
     * Four distinct flag names, each its own parameter, so a request can carry any combination of
     * them.
     */
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_ACCESS = "accessCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_LOCK = "lockCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_MIGRATION = "migrationCheck";
    public static final String REQUEST_PARAM_MAP_STATE_FLAG_TOOLBAR = "toolbarCheck";
    public static final String REQUEST_PARAM_REPORT_NAME = "reportName";
    public static final String REQUEST_PARAM_REPORT_TYPE = "reportType";
    /**
     * Six include switches, one per sub-report, each a separate parameter name that starts with
     * subRep.
     */
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_BR = "subRepBR";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_SOURCE = "subRepSource";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_TARGET = "subRepTarget";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_MAPPINGDETAILS = "subRepMappingDetails";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_LOOKUP = "subRepLookup";
    public static final String REQUEST_PARAM_INCLUDE_SUBREP_SQLEXTRACT = "subRepSqlExtract";

    public static final String REQUEST_PARAM_EXCLUDE_COMMON_ROWS = "excludeCommonRows";

    /**
     * Lower-case type names. They do not match the upper-case ResponseFormat constants at the end
     * of this class: ResponseFormat.valueOf(REPORT_TYPE_PDF) throws IllegalArgumentException
     * because valueOf is case-sensitive, and there is no DOCX constant there at all, so converting
     * needs an explicit mapping.
     */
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

    /**
     * The _EXCEEDS messages from here on follow one pattern: what cannot be created, the limit as
     * the reason, and whom to contact. The CSM, RDM, RSM, MM, RM and SM groups below repeat it
     * with other object names, and some shorter ones drop the reason.
     */
    public static final String AUTHORIZER_SUBJECT_EXCEEDS =
            "New Subject cannot be created, as you have exceeded the allowed Subject Count. Please contact your System Administrator";

    public static final String AUTHORIZER_USER_EXCEEDS =
            "New User cannot be created, as you have exceeded the allowed User Count. Please contact your System Administrator";

    /**
     * The text contains the literal upper-case token USER_TYPE; nothing in this class replaces it,
     * so it reaches the reader unchanged unless a caller substitutes it first.
     */
    public static final String AUTHORIZER_UPDATE_USER_EXCEEDS =
            "User cannot be updated, as you have exceeded the USER_TYPE User Count. Please contact your System Administrator";

    /**
     * One message covers both cases it names, exceeding the simultaneous-login limit and
     * simultaneous logins being turned off, so the text alone does not tell which one applied.
     */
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
    /**
     * A shorter text than AUTHORIZER_USER_PASSWORD_INVALID above; the two are different strings,
     * so code that tests for one will not match the other.
     */
    public static final String AUTHORIZER_INVALID_CREDENTIALS = "Login ID/Password does not exist.";
    /**
     * Starts with a space and holds no count, so it reads correctly only after a number: 3 +
     * AUTHORIZER_LOGIN_ATTEMPTS_REMAINING gives 3 login attemts left.
     */
    public static final String AUTHORIZER_LOGIN_ATTEMPTS_REMAINING = " login attemts left.";
    /**
     * The locked and disabled messages below differ only in the state word; each is its own
     * constant so callers can tell the two states apart.
     */
    public static final String AUTHORIZER_ACCOUNT_LOCKED_MESSAGE = "Account Locked. Please contact Administrator.";
    public static final String AUTHORIZER_ACCOUNT_DISABLED_MESSAGE = "Account Disabled. Please contact Administrator.";
    /**
     * For CodesetMapManager
     */
    public static final String AUTHORIZER_CSM_MAP_CATEGORY_EXCEEDS =
            "New Category cannot be created as you have exceeded the allowed license limit. Please contact your Administrator";

    /**
     * The CSM group repeats the license-limit pattern for categories, code values, maps and
     * codesets; the messages without a limit clause give no reason at all.
     */
    public static final String AUTHORIZER_CSM_CATEGORY_EXCEEDS =
            "New Codeset Category cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_CSM_CODEVALUE_EXCEEDS =
            "New Code Value cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    /**
     * Unlike the _EXCEEDS messages around it, this one gives no limit as the reason, only that the
     * value cannot be created.
     */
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

    /**
     * Role and project document messages with no limit clause; the wording is the shorter
     * cannot-be-created form.
     */
    public static final String AUTHORIZER_RSM_ROLE_EXCEEDS =
            "New Role cannot be created. Please contact your Administrator";

    public static final String AUTHORIZER_RSM_PROJECT_DOCUMENT_EXCEEDS =
            "New Project Document cannot be created. Please contact your Administrator";

    /**
     * For MappingManager
     */
    public static final String AUTHORIZER_MM_MAP_DOCUMENT_EXCEEDS =
            "New Map Document cannot be created. Please contact your Administrator";

    /**
     * The MM messages below are all the short form without a license reason.
     */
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

    /**
     * The RM group uses the full license-limit wording for every object kind it names.
     */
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

    /**
     * The SM messages name a System Status, Environment Status and Document; the wording follows
     * the full license-limit form.
     */
    public static final String AUTHORIZER_SM_SYSTEM_EXCEEDS =
            "New System Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_SM_ENVIRONMENT_EXCEEDS =
            "New Environment Status cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    public static final String AUTHORIZER_SM_DOCUMENT_EXCEEDS =
            "New Document cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator";

    /**
     * An int, 500, among string messages; code comparing against it must use the int. It equals
     * the HTTP status number 500, but nothing in this class ties the two together.
     */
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
    /**
     * The four order keys pair by name with the four ORDER BY fragments below: the insert-order
     * keys with insert_order ASC and DESC, the alphabetical keys with column_name ASC and DESC.
     * The key texts follow no single style (inserOrder, Insert_Order_Descending, ascendingOrder,
     * descendingOrder), so each must be used exactly as written.
     */
    public static final String METADATA_COLUMN_ORDER_KEY_INSERT_ORDER_DESCENDING = "Insert_Order_Descending";
    public static final String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_ASCENDING = "ascendingOrder";
    public static final String METADATA_COLUMN_ORDER_KEY_ALPHABETICAL_ORDER_DESCENDING = "descendingOrder";


    /**
     * Each value is a complete ORDER BY clause without a leading space, so text placed before it
     * needs its own trailing space: SELECT * FROM t plus a space plus this gives SELECT * FROM t
     * ORDER BY insert_order ASC. The column names insert_order and column_name are fixed in the
     * text.
     */
    public static final String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_ASCENDING = "ORDER BY insert_order ASC";
    public static final String METADATA_COLUMN_ORDER_VALUE_INSERT_ORDER_DESCENDING = "ORDER BY insert_order DESC";

    /**
     * Alphabetical order sorts on column_name, the same column in both directions; only ASC and
     * DESC differ.
     */
    public static final String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_ASCENDING = "ORDER BY column_name ASC";
    public static final String METADATA_COLUMN_ORDER_VALUE_ALPHABETICAL_ORDER_DESCENDING = "ORDER BY column_name DESC";

    public static final String CONSTANT_AMM_CUSTOM_THEME = "AMM_CUSTOM_THEME";

    /**
     * Includes the leading dot, so a file name plus this gives name.cat directly, unlike
     * REPM_QUERY_FILE_EXTENSION further down, which has no dot.
     */
    public static final String CONSTANT_CAT_SCRIPT_EXTENSION = ".cat";

    public static final String METADATA_COLUMN_ORDER_TITLE = "DEFAULT_METADATA_COLUMN_ORDERING";

    /**
     * A char, not a String. Concatenated with a String it appends a newline, but added to another
     * char or an int it adds numerically: '\n' + 'a' is the int 107, since a newline is 10 and a
     * is 97.
     */
    public static final char CONST_MAPPING_APPEND_SEPERATOR = '\n';
    public static final String CONST_MAPPING_APPEND_TYPE_SOURCE = "SOURCE";
    public static final String CONST_MAPPING_APPEND_TYPE_TARGET = "TARGET";


    /**
     * Prefs
     */
    public static final String CONST_LANGUAGE_PROPERTIES_FOLDER = "/WEB-INF/classes/com/lang";
    /**
     * Bare file names with no directory part; whoever opens them has to resolve them against a
     * folder first.
     */
    public static final String CONST_LANG_PREF_YAML_FILE_NAME = "Language_Preferences.yml";

    public static final String CONST_YAML_FILE_NAME_DBTYPES_CONF = "DATABASES_DATATYPES.yml";

    public static final String CONST_HISTORY_DESC_YAML_FILE_NAME = "History_Preferences.yml";

    // Path Authorization
    public static final String CONST_PATH_AUTHORIZATIONS_CONFIG_FILE_NAME = "PATH_AUTHORIZATION_CONFIG.yml";

    /**
     * Uses an underscore, the form Locale.toString produces, not the hyphenated tag en-US;
     * Locale.forLanguageTag(CONST_LOCALE_DEFAULT) would not give US English, because
     * forLanguageTag expects hyphens.
     */
    public static final String CONST_LOCALE_DEFAULT = "en_US";

    /**
     * Two characters, an underscore and a percent sign; both are wildcards in SQL LIKE patterns,
     * so if this text ever reaches a LIKE clause it must be escaped to match literally.
     */
    public static final String CONST_MAP_KEY_DUPLICATE_SUFFIX = "_%";

    public static final String HEADER_ORDER_PREFERENCE = "HEADER_ORDER_PREFERENCE";
    public static final String TABS_TO_DISPLAY = "TABS_TO_DISPLAY";
    public static final String CONST_MAPPING_CATALOG_VISIBILITY = "MappingManager_CATALOG_VISIBILITY";
    public static final String HEADER_VISIBILITY_PREFERENCE = "HEADER_VISIBILITY_PREFERENCE";
    public static final String MM_PROJECT_USER_PROFILE_PREFERENCE = "MM_PROJECT_USER_PROFILE_PREFERENCE";
    public static final String CONST_MAPPING_TAB_PREFERENCE = "MAPPING_TAB_PREFERENCE";
    /**
     * Comma-separated column ids in display order. Index 0 is the single character -, index 1
     * slNo, then target fields, rule and lookup fields, source fields, audit fields, the
     * user-defined fields and the trailing type and entity ids. The user-defined ids are spelled
     * UserDefination1 to UserDefination10 and UserDefinition11 to UserDefinition50; the width list
     * below and the token list in the first static block repeat each id, so all three must change
     * together.
     */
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



	/**
	 * Same ids in the same order as MAPPING_GRID_HEADER, each followed by a colon and a width
	 * number; splitting an entry on the colon gives the pair, e.g. ReferenceTable:200 gives
	 * ReferenceTable and 200. The - column has width 0, slNo 40, most fields 100, the user-defined
	 * fields 150, and the rule and lookup fields 150 or 200.
	 */
	public static final String MAPPING_GRID_HEADER_ORDER_WIDTHS = "-:0,slNo:40,TgtSysName:100,TgtEnvName:100,TgtTabName:100,TgtColName:100,TgtColDataType:100,TgtColLen:100,TgtColPrecision:100,TgtColScale:100,TgtColNullableFlag:100,TgtColETLDefaultValue:100,TgtColDef:100,TgtColComments:100,TgtNaturalKeyFlag:100,TgtPrimaryKeyFlag:100,TgtLogicalColName:100,TgtSdiFlag:100,TgtSdiDescription:100,TgtXPath:100,TgtTableClass:100,TgtTableAlias:100,TgtColumnClass:100,TgtColumnAlias:100,TgtBusinessKeyFlag:100,CSMMapping:100,SpecificationArtifacts:100,ReferenceTable:200,BusinessRule:200,ExtendedBusRuleTransformation:200,LookupReferenceColumn:200,LookupOn:150,TransLookupCondition:200,"
			+ "SrcSysName:100,SrcEnvName:100,SrcTabName:100,SrcColName:100,SrcColDataType:100,SrcColLen:100,SrcColPrecision:100,SrcColScale:100,SrcColDBDefaultValue:100,SrcColDef:100,SrcColComments:100,SrcColIdentityFlag:100,"
			+ "SrcColNullableFlag:100,SrcPercentNullValue:100,SrcNaturalKeyFlag:100,SrcPrimaryKeyFlag:100,SrcLogicalColName:100,SrcSdiFlag:100,SrcSdiDescription:100,"
			+ "SrcXPath:100,SrcTableClass:100,SrcTableAlias:100,SrcColumnClass:100,SrcColumnAlias:100,SrcBusinessKeyFlag:100,SrcMinValue:100,SrcMaxValue:100,"
			+ "Status:100,LastModifiedBy:100,LastmodifiedDateTime:100,CreatedBy:100,CreatedDate:100,MapSeqId:100,UserDefination1:150,UserDefination2:150,UserDefination3:150,"
			+ "UserDefination4:150,UserDefination5:150,UserDefination6:150,UserDefination7:150,UserDefination8:150,UserDefination9:150,UserDefination10:150,"
			+ "UserDefinition11:150,UserDefinition12:150,UserDefinition13:150,UserDefinition14:150,UserDefinition15:150,UserDefinition16:150,UserDefinition17:150,"
			+ "UserDefinition18:150,UserDefinition19:150,UserDefinition20:150,UserDefinition21:150,UserDefinition22:150,UserDefinition23:150,UserDefinition24:150,"
			+ "UserDefinition25:150,UserDefinition26:150,UserDefinition27:150,UserDefinition28:150,UserDefinition29:150,UserDefinition30:150,UserDefinition31:150,"
			+ "UserDefinition32:150,UserDefinition33:150,UserDefinition34:150,UserDefinition35:150,UserDefinition36:150,UserDefinition37:150,UserDefinition38:150,"
			+ "UserDefinition39:150,UserDefinition40:150,UserDefinition41:150,UserDefinition42:150,UserDefinition43:150,UserDefinition44:150,UserDefinition45:150,"
			+ "UserDefinition46:150,UserDefinition47:150,UserDefinition48:150,UserDefinition49:150,UserDefinition50:150,MappingSpecRowComments:150,RowOrder:100,"
			+ "SrcTableType:100,TgtTableType:100,SrcEntityUid:200,TgtEntityUid:200,SrcEnvBusEntityType:200,SrcTableBusEntityType:200,TgtEnvBusEntityType:200,TgtTableBusEntityType:200";

	/**
	 * With SHELL_OPTIONS this forms bash -c, under which bash runs the single argument that
	 * follows as a command string; the whole command therefore has to be passed as one argument,
	 * not split on spaces.
	 */
	public static final String SHELL_TYPE = "bash";

	public static final String SHELL_OPTIONS = "-c";

	/**
	 * Texts equal to the simple names of the JDBC types ResultSet, CallableStatement and
	 * PreparedStatement; they are only strings, not Class objects, so comparison is by equals.
	 */
	public static final String EXECUTE_QUERY_RESULTSET = "ResultSet";

	public static final String EXECUTE_QUERY_CALLABLE_STATEMENT = "CallableStatement";

	public static final String EXECUTE_QUERY_PREPARED_STATEMENT = "PreparedStatement";

	/**
	 * These four markers are wrapped in percent signs, and any substitution must match the whole
	 * token including both signs; LEFTJOIN_SUBHIRTBL is lower case inside the signs, unlike the
	 * other three.
	 */
	public static final String DICTIONARY_WHERECONDITION = "%DICTIONARYWHERECONDITION%";

	public static final String DYNAMIC_WHERECONDITION = "%DYNAMICWHERECONDITION%";

	public static final String DYNAMIC_QUERY = "%DYNAMICQUERY%";

	public static final String LEFTJOIN_SUBHIRTBL = "%leftjoinsubhirtbl%";

	/**
	 * Starts with a space, and NSL_STATEMENT_CONST below ends with one, so NSL_STATEMENT_CONST +
	 * NSL_NUMERIC_CHARACTERS gives alter session set  NLS_NUMERIC_CHARACTERS='.,' with two spaces,
	 * which SQL ignores. In that setting the first quoted character is the decimal separator and
	 * the second the group separator, here a dot and a comma.
	 */
	public static final String NSL_NUMERIC_CHARACTERS = " NLS_NUMERIC_CHARACTERS='.,'";

	public static final String NSL_STATEMENT_CONST = "alter session set ";

	/**
	 * One T-SQL batch: IF EXISTS looks for a row named TSQL_SCALAR_UDF_INLINING in
	 * sys.database_scoped_configurations and only then turns the option OFF. The ALTER runs
	 * through EXECUTE with a string, so it is compiled only when reached; a server without that
	 * row skips it. The single quotes are SQL quotes and need no Java escaping.
	 */
	public static final String TSQL_SCALAR_UDF_INLINING = "IF EXISTS(SELECT * FROM sys.database_scoped_configurations where name = 'TSQL_SCALAR_UDF_INLINING')BEGIN EXECUTE('ALTER DATABASE SCOPED CONFIGURATION SET TSQL_SCALAR_UDF_INLINING = OFF');END;";

	/**
	 * Uses the ids of MAPPING_GRID_HEADER in a different order: it starts with
	 * ExtendedBusRuleTransformation, puts the source columns before the target ones, and leaves
	 * out the - and slNo ids. The line comment near its end sits between concatenated parts and
	 * does not change the string.
	 */
	public static final String DEFAULT_MAPPING_GRID_HEADER_EXCEL_EXPORT = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,"
			+ "SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,"
			+ "SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,"
			+ "TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,"
			+ "TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,"
			+ "UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,"
			+ "UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,"
			+ "UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,"
			+ "UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,"
			+ "UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,"
			+ "TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,"
			+ "TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid," //Created/Updated By and Dt, Last Modified By and Dt columns
			+ "SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";

	public static final String EMPTY_STRING = "";

	//properties files mapping Excel headers to mapping grid columns
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridExcelHeader.properties";

	/**
	 * Both properties paths begin with /WEB-INF/; in a servlet web application that folder is not
	 * served to clients directly, and such a path can be read with
	 * ServletContext.getResourceAsStream, which expects the leading slash.
	 */
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_LEGACYMAPS_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridLegacyMapsExcelHeader.properties";

	public static final String AUTHORIZER_CATEGORY_EXCEEDS = "New  Category can not be created, as you have exceeded the allowed categories count. Please contact your System Administrator";

	public static final String AUTHORIZER_CODESETMAPS_EXCEEDS = "New  Map can not be created, as you have exceeded the allowed maps count. Please contact your System Administrator";

	public static final String AUTHORIZER_CODESET_EXCEEDS = "New  Codeset can not be created, as you have exceeded the allowed codeset count. Please contact your System Administrator";

	/**
	 * Another /WEB-INF/ properties path with the leading slash, in the same folder as the two
	 * mapping grid header files above.
	 */
	public static final String FILE_NAME_PROPERTIES_CODEVALUE_GRID_EXCEL_HEADER = "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties";

	public static final String FILE_NAME_PROPERTIES_UTIL = "/WEB-INF/configuration/properties/utils.properties";

	/**
	 * This class's own APP_PATH is separate from ApplicationUtil.APP_PATH, which the
	 * ADS_PROTOCOLS_ paths further down read instead; changing one does not affect the other.
	 */
	public static final String APP_PATH = "";

	/**
	 * Each SETTINGS_CHANGE_LOG_*_PERMISSION key in this run holds its own field name as text, so a
	 * search for the field name also finds the key. SETTINGS_CHANGE_LOG_SAVE_PERMISSION and
	 * SETTINGS_CHANGE_LOG_EXCEL_EXPORT_PERMISSION further down are exceptions whose values differ
	 * from their names.
	 */
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION = "SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION = "SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION = "SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION = "SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_SPECIFICATION_ARTIFACTS_PERMISSION = "SETTINGS_CHANGE_LOG_SPECIFICATION_ARTIFACTS_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION = "SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION";

	/**
	 * Six numbered user-defined change-log keys; the numbering stops at 6, and each number is
	 * appended without padding.
	 */
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION";

	public static final String CONST_MAPPING_GRID_FORMAT = "MAPPING_GRID_FORMAT";

	public static final String PUBLISH_DEFAULT_STATE_SETTING = "PUBLISH_DEFAULT_STATE_SETTING";

	public static final String CONST_MAPPING_GRID_WIDTH_FORMAT = "MAPPING_GRID_WIDTH_FORMAT";

	/**
	 * The shared prefix of the SETTINGS_ keys: SETTINGS + MAPPING gives SETTINGS_MAPPING, the same
	 * text as the SETTINGS_MAPPING constant below.
	 */
	public static final String SETTINGS = "SETTINGS_";

	public static final String SETTINGS_ENFORCE_PASSWORD_POLICY = "SETTINGS_ENFORCE_PASSWORD_POLICY";

	public static final String SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW = "SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW";

	/**
	 * The value is SETTINGS_CHANGE_LOG_PERMISSION without SAVE, so the stored key differs from the
	 * field name.
	 */
	public static final String SETTINGS_CHANGE_LOG_SAVE_PERMISSION = "SETTINGS_CHANGE_LOG_PERMISSION";

	public static final String SETTINGS_CHANGE_LOG_TAB_PERMISSION = "SETTINGS_CHANGE_LOG_TAB_PERMISSION";

	/**
	 * The value ends in EXCEL_PERMISSION without EXPORT; the stored key is the value, not the
	 * field name.
	 */
	public static final String SETTINGS_CHANGE_LOG_EXCEL_EXPORT_PERMISSION = "SETTINGS_CHANGE_LOG_EXCEL_PERMISSION";

	public static final String SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";

	public static final String SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";

	public static final String SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";

	public static final String SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION = "SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION";

	public static final String SETTINGS_MAPPING_COMPLEX_RULE = "SETTINGS_MAPPING_COMPLEX_RULE";

	public static final String SETTINGS_MAPPING = "SETTINGS_MAPPING";

	/**
	 * Ten table keys and, further down, ten column keys, numbered 1 to 10 without padding; in a
	 * plain string sort SETTINGS_TABLE_USER_DEFINED10 comes before SETTINGS_TABLE_USER_DEFINED2.
	 */
	public static final String SETTINGS_TABLE_USER_DEFINED1="SETTINGS_TABLE_USER_DEFINED1";

	public static final String SETTINGS_TABLE_USER_DEFINED2="SETTINGS_TABLE_USER_DEFINED2";

	public static final String SETTINGS_TABLE_USER_DEFINED3="SETTINGS_TABLE_USER_DEFINED3";

	public static final String SETTINGS_TABLE_USER_DEFINED4="SETTINGS_TABLE_USER_DEFINED4";

	public static final String SETTINGS_TABLE_USER_DEFINED5="SETTINGS_TABLE_USER_DEFINED5";

	public static final String SETTINGS_TABLE_USER_DEFINED6="SETTINGS_TABLE_USER_DEFINED6";

	public static final String SETTINGS_TABLE_USER_DEFINED7="SETTINGS_TABLE_USER_DEFINED7";

	public static final String SETTINGS_TABLE_USER_DEFINED8="SETTINGS_TABLE_USER_DEFINED8";

	public static final String SETTINGS_TABLE_USER_DEFINED9="SETTINGS_TABLE_USER_DEFINED9";

	public static final String SETTINGS_TABLE_USER_DEFINED10="SETTINGS_TABLE_USER_DEFINED10";

	public static final String SETTINGS_COLUMN_USER_DEFINED1="SETTINGS_COLUMN_USER_DEFINED1";

	public static final String SETTINGS_COLUMN_USER_DEFINED2="SETTINGS_COLUMN_USER_DEFINED2";

	public static final String SETTINGS_COLUMN_USER_DEFINED3="SETTINGS_COLUMN_USER_DEFINED3";

	public static final String SETTINGS_COLUMN_USER_DEFINED4="SETTINGS_COLUMN_USER_DEFINED4";

	public static final String SETTINGS_COLUMN_USER_DEFINED5="SETTINGS_COLUMN_USER_DEFINED5";

	public static final String SETTINGS_COLUMN_USER_DEFINED6="SETTINGS_COLUMN_USER_DEFINED6";

	public static final String SETTINGS_COLUMN_USER_DEFINED7="SETTINGS_COLUMN_USER_DEFINED7";

	public static final String SETTINGS_COLUMN_USER_DEFINED8="SETTINGS_COLUMN_USER_DEFINED8";

	public static final String SETTINGS_COLUMN_USER_DEFINED9="SETTINGS_COLUMN_USER_DEFINED9";

	public static final String SETTINGS_COLUMN_USER_DEFINED10="SETTINGS_COLUMN_USER_DEFINED10";

	public static final String SETTINGS_ADDITIONAL_FIELDS = "SETTINGS_ADDITIONAL_FIELDS";

	public static final String SETTINGS_SUBJECT_USER_DEFINED_FIELDS = "SETTINGS_SUBJECT_USER_DEFINED_FIELDS";

	/**
	 * The values abbreviate to SETTINGS_MM_ and SETTINGS_SM_ while the field names spell the words
	 * out; the stored key is always the value.
	 */
	public static final String SETTINGS_MAPPING_DASHBOARD_LAYOUT_PATTERN="SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN";

	public static final String SETTINGS_SYSTEM_DASHBOARD_LAYOUT_PATTERN="SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN";

	public static final String SETTINGS_MAPPING_PROJECT_ACCORDION_OPEN_CELL="SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL";

	public static final String SETTINGS_SYSTEM_ACCORDION_OPEN_CELL="SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL";

	/**
	 * View and tab state keys, one per area; each value equals its field name.
	 */
	public static final String SM_HOME_ACTIVE_VIEW="SM_HOME_ACTIVE_VIEW";

	public static final String BGM_HOME_ACTIVE_VIEW="BGM_HOME_ACTIVE_VIEW";

	public static final String MP_HOME_ACTIVE_VIEW="MP_HOME_ACTIVE_VIEW";

	public static final String DMP_SELECTED_TAB="DMP_SELECTED_TAB";

	public static final String BGM_SELECTED_TAB="BGM_SELECTED_TAB";

	public static final String BGM_LIST_VIEW_PANEL_STATE="BGM_LIST_VIEW_PANEL_STATE";

	/**
	 * Upper-case column names of mapping specification rows: target ones start TGT_, source ones
	 * SRC_. Several values differ from their field names, for instance _ENV_NAME holds
	 * _SYSTEM_ENVIRONMENT_NAME and _DEFINATION holds _DEFINITION, so stored columns must be
	 * matched by value.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SYSTEM_NAME = "TGT_SYSTEM_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_ENV_NAME = "TGT_SYSTEM_ENVIRONMENT_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TAB_NAME = "TGT_TABLE_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NAME = "TGT_COLUMN_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_DATA_TYPE = "TGT_COLUMN_DATA_TYPE";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_LENGTH= "TGT_COLUMN_LENGTH";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRECISION = "TGT_COLUMN_PRECISION";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_SCALE = "TGT_COLUMN_SCALE";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NULLABLE_FLAG = "TGT_COLUMN_NULLABLE_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_ETL_DEFAULT_VALUE = "TGT_COLUMN_ETL_DEFAULT_VALUE";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_DEFINATION = "TGT_COLUMN_DEFINITION";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_COMMENTS = "TGT_COLUMN_COMMENTS";

	/**
	 * The key flags drop COLUMN from the value: this is TGT_NATURAL_KEY_FLAG, not
	 * TGT_COLUMN_NATURAL_KEY_FLAG; the source flags below follow the same rule.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NATURAL_KEY_FLAG = "TGT_NATURAL_KEY_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRIMARY_KEY_FLAG = "TGT_PRIMARY_KEY_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_LOGICAL_COL_NAME = "TGT_LOGICAL_COLUMN_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SDI_FLAG = "TGT_SDI_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SDI_DESCRIPTION = "TGT_SDI_DESCRIPTION";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_XPATH = "TGT_XPATH";

	/**
	 * These rule and lookup columns have no TGT_ or SRC_ prefix; they belong to the mapping row as
	 * a whole.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_CSM_MAPPING = "CSM_MAPPING";

	public static final String CONST_MAPPING_SPEC_COLUMN_SPECIFICATION_ARTIFACTS = "SPECIFICATION_ARTIFACTS";

	public static final String CONST_MAPPING_SPEC_COLUMN_REFERENCE_TABLE = "REFERENCE_TABLE";

	public static final String CONST_MAPPING_SPEC_COLUMN_BUSINESS_RULE = "BUSINESS_RULE";

	public static final String CONST_MAPPING_SPEC_COLUMN_EXTENDED_BUS_RULE_TRANFORMATION = "EXTENDED_BUS_RULE_TRANSFORMATION";

	public static final String CONST_MAPPING_SPEC_COLUMN_LOOKUP_REFERENCE_COLUMN = "LOOKUP_REFERENCE_COLUMN";

	public static final String CONST_MAPPING_SPEC_COLUMN_LOOKUP_ON = "LOOKUP_ON";

	public static final String CONST_MAPPING_SPEC_COLUMN_TRANS_LOOKUP_CONDITION= "TRANS_LOOKUP_CONDITION";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SYSTEM_NAME = "SRC_SYSTEM_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_ENV_NAME = "SRC_SYSTEM_ENVIRONMENT_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TAB_NAME = "SRC_TABLE_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NAME = "SRC_COLUMN_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DATA_TYPE = "SRC_COLUMN_DATA_TYPE";


	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LENGTH = "SRC_COLUMN_LENGTH";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PRECISION = "SRC_COLUMN_PRECISION";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_SCALE = "SRC_COLUMN_SCALE";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NULLABLE_FLAG = "SRC_COLUMN_NULLABLE_FLAG";

	/**
	 * As on the target side, the value is SRC_PRIMARY_KEY_FLAG without COLUMN.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PRIMARY_KEY_FLAG = "SRC_PRIMARY_KEY_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DB_DEFAULT_VALUE = "SRC_COLUMN_DB_DEFAULT_VALUE";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_DEFINATION = "SRC_COLUMN_DEFINITION";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_COMMENTS = "SRC_COLUMN_COMMENTS";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_IDENTITY_FLAG = "SRC_COLUMN_IDENTITY_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PERCENT_NULL_VALUE = "SRC_PERCENT_NULL_VALUE";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NATURAL_KEY_FLAG = "SRC_NATURAL_KEY_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_LOGICAL_COL_NAME = "SRC_LOGICAL_COLUMN_NAME";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SDI_FLAG = "SRC_SDI_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_SDI_DESCRIPTION = "SRC_SDI_DESCRIPTION";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_XPATH = "SRC_XPATH";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_MIN_VALUE = "SRC_MIN_VALUE";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_MAX_VALUE = "SRC_MAX_VALUE";

	// Mapping Manager Status column
	public static final String CONST_MAPPING_SPEC_COLUMN_Status = "STATUS";

	/**
	 * These use the COLUMN_MAPPING_SPEC_ prefix instead of CONST_MAPPING_SPEC_COLUMN_, but their
	 * values follow the same SRC_ and TGT_ naming as the columns above.
	 */
	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_TYPE = "SRC_TABLE_TYPE";

	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_TYPE = "TGT_TABLE_TYPE";

	public static final String COLUMN_MAPPING_SPEC_SRC_ENTITY_UID = "SRC_ENTITY_UID";

	public static final String COLUMN_MAPPING_SPEC_TGT_ENTITY_UID = "TGT_ENTITY_UID";

	public static final String COLUMN_MAPPING_SPEC_SRC_ENV_BUS_ENTITY_TYPE = "SRC_ENV_BUS_ENTITY_TYPE";

	public static final String COLUMN_MAPPING_SPEC_SRC_TABLE_BUS_ENTITY_TYPE = "SRC_TABLE_BUS_ENTITY_TYPE";

	public static final String COLUMN_MAPPING_SPEC_TGT_ENV_BUS_ENTITY_TYPE = "TGT_ENV_BUS_ENTITY_TYPE";

	public static final String COLUMN_MAPPING_SPEC_TGT_TABLE_BUS_ENTITY_TYPE = "TGT_TABLE_BUS_ENTITY_TYPE";

	// user defined custom dictionary columns
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED1 = "USER_DEFINED1";

	/**
	 * USER_DEFINED1 to USER_DEFINED50, fifty columns numbered without padding, so USER_DEFINED10
	 * sorts before USER_DEFINED2 in a plain string sort.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED2 = "USER_DEFINED2";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED3 = "USER_DEFINED3";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED4 = "USER_DEFINED4";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED5 = "USER_DEFINED5";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED6 = "USER_DEFINED6";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED7 = "USER_DEFINED7";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED8 = "USER_DEFINED8";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED9 = "USER_DEFINED9";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED10 = "USER_DEFINED10";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED11 = "USER_DEFINED11";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED12 = "USER_DEFINED12";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED13 = "USER_DEFINED13";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED14 = "USER_DEFINED14";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED15 = "USER_DEFINED15";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED16 = "USER_DEFINED16";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED17 = "USER_DEFINED17";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED18 = "USER_DEFINED18";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED19 = "USER_DEFINED19";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED20 = "USER_DEFINED20";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED21 = "USER_DEFINED21";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED22 = "USER_DEFINED22";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED23 = "USER_DEFINED23";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED24 = "USER_DEFINED24";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED25 = "USER_DEFINED25";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED26 = "USER_DEFINED26";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED27 = "USER_DEFINED27";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED28 = "USER_DEFINED28";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED29 = "USER_DEFINED29";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED30 = "USER_DEFINED30";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED31 = "USER_DEFINED31";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED32 = "USER_DEFINED32";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED33 = "USER_DEFINED33";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED34 = "USER_DEFINED34";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED35 = "USER_DEFINED35";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED36 = "USER_DEFINED36";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED37 = "USER_DEFINED37";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED38 = "USER_DEFINED38";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED39 = "USER_DEFINED39";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED40 = "USER_DEFINED40";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED41 = "USER_DEFINED41";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED42 = "USER_DEFINED42";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED43 = "USER_DEFINED43";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED44 = "USER_DEFINED44";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED45 = "USER_DEFINED45";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED46 = "USER_DEFINED46";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED47 = "USER_DEFINED47";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED48 = "USER_DEFINED48";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED49 = "USER_DEFINED49";

	public static final String CONST_MAPPING_SPEC_COLUMN_USER_DEFINED50 = "USER_DEFINED50";

	//mapping specification Row Comments column 
	public static final String CONST_MAPPING_SPEC_COLUMN_MAPPING_SPEC_ROW_COMMENTS = "MAPPING_SPEC_ROW_COMMENTS";

	//mapping specification Row Order column 
	public static final String CONST_MAPPING_SPEC_COLUMN_ROW_ORDER = "ROW_ORDER";

	/**
	 * PSEUDO_CODE here differs from TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE and
	 * TRANSFORMATION_GRID_COLUMN_PSEUDOCODE further down; the three are three different strings.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_PSEUDO_CODE = "PSEUDO_CODE";

	//table and column class/alias columns
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TABLE_CLASS = "SRC_TABLE_CLASS";

	/**
	 * Class and alias columns come in SRC_ and TGT_ pairs for both table and column, four pairs in
	 * all.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TABLE_ALIAS = "SRC_TABLE_ALIAS";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TABLE_CLASS = "TGT_TABLE_CLASS";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_TABLE_ALIAS = "TGT_TABLE_ALIAS";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COLUMN_CLASS = "SRC_COLUMN_CLASS";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COLUMN_ALIAS = "SRC_COLUMN_ALIAS";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COLUMN_CLASS = "TGT_COLUMN_CLASS";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COLUMN_ALIAS = "TGT_COLUMN_ALIAS";

	//business key flag columns
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_BUSINESS_KEY_FLAG = "SRC_BUSINESS_KEY_FLAG";

	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_BUSINESS_KEY_FLAG = "TGT_BUSINESS_KEY_FLAG";

	//Mapping Manager Map Seq ID column for Source/target column
	public static final String CONST_MAPPING_SPEC_COLUMN_MAPSEQID = "MAP_SEQ_ID";

	/**
	 * Despite SRC_COL in the field names, the values are the plain audit columns LAST_MODIFIED_BY,
	 * LAST_MODIFIED_DATETIME, CREATED_BY and CREATED_DATETIME with no SRC_ prefix.
	 */
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATETIME";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_CREATED_BY = "CREATED_BY";

	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_CREATED_DATE_TIME = "CREATED_DATETIME";

	public static final String CONST_SECURITY_ROLES_ROLE_ID = "ROLE_ID";

	/**
	 * Following constants for saved table permission
	 * access.
	 */
	public static final String PLUGIN_ACCESS_PUBLIC = "Public";

	/**
	 * Title-case access labels, Public and Private; exact comparison with public or PRIVATE would
	 * fail.
	 */
	public static final String PLUGIN_ACCESS_PRIVATE = "Private";

	/**
	 * Title-case language names. CONST_LANG_ further down holds upper-case forms and
	 * CONST_LANGUAGE_ forms with a locale suffix, so the three families never compare equal, even
	 * for the same language. Portugese is spelled this way in all three.
	 */
	public static final String CONST_ENGLISH_LANG = "English";

	public static final String CONST_CHINESE_LANG = "Chinese";

	public static final String CONST_FRENCH_LANG = "French";

	public static final String CONST_GERMAN_LANG = "German";

	public static final String CONST_HEBREW_LANG = "Hebrew";

	public static final String CONST_PORTUGESE_LANG = "Portugese";

	public static final String CONST_RUSSIAN_LANG = "Russian";

	public static final String CONST_SPANISH_LANG = "Spanish";

	/**
	 * Settings constants for version labels
	 */
	public static final String SETTINGS_VERSION_LABEL = "MM_SETTINGS_VERSION_LABEL";

	public static final String SETTINGS_VERSION_LABEL_YES = "MM_SETTINGS_VERSION_LABEL_YES";

	/**
	 * The MAPPING_MANAGER choice shares the MM_SETTINGS_VERSION_LABEL_ prefix with YES and the NO
	 * value further down; the setting key itself is the bare prefix without a trailing part.
	 */
	public static final String SETTINGS_VERSION_LABEL_MAPPING_MANAGER = "MM_SETTINGS_VERSION_LABEL_MAPPING_MANAGER";

	/**
	 * Following constants are for Mapping Manager settings for 
	 * recent mapping size property
	 */
	public static final String SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE	= "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE";

	/**
	 * Each size key has a default beside it: recent mappings 10, mapping preview 10, and test case
	 * query result 50 further down.
	 */
	public static final String SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE	= "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE";

	/**
	 * The defaults are final int literals and therefore copied into callers at compile time.
	 */
	public static final int SETTINGS_MM_USER_RECENT_MAPPINGS_DEFAULT_SIZE	= 10;

	public static final int SETTINGS_MM_USER_MAPPING_PREVIEW_DEFAULT_SIZE	= 10;

	public static final String SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE	= "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE";

	public static final int SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_DEFAULT_SIZE	= 50;

	/**
	 * Completes the YES and MAPPING_MANAGER choices above; all three extend the value of
	 * SETTINGS_VERSION_LABEL with an underscore and a suffix.
	 */
	public static final String SETTINGS_VERSION_LABEL_NO = "MM_SETTINGS_VERSION_LABEL_NO";

	/**
	 * Settings constants
	 */
	public static final String SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS = "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS";

	/**
	 * Mapping Manager panel resize format constants
	 */
	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT";

	/**
	 * Resize format keys, one per panel; each value equals its field name without the CONST_
	 * prefix.
	 */
	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT";

	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT";

	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT";

	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT";

	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT";

	/**
	 * Private and final, so the reference never changes, but the ArrayList itself can grow; it
	 * starts empty and only the first static block adds to it. It is declared here, before that
	 * block, because Java runs field initializers and static blocks in text order and the block
	 * needs a non-null list.
	 */
	private static final ArrayList<String> importColumnTokens = new ArrayList<String>();

	/**
	 * Source ids from sourceCategory to sourceCodeValue, then the target ids starting with
	 * targetCodeValue and ending with targetCategory, so the two code values sit side by side in
	 * the middle. Flags, SeqId and the audit ids follow; the audit ids mix cases (Createdby,
	 * CreatedDate, Modifiedby, ModifiedDate) and must be kept exactly.
	 */
	public static final String CSM_MAPPING_GRID_HEADER = "sNo,sourceCategory,sourceCodeset,sourceCodesetVersion,"
			+ "sourceSystem,sourceCodeDescription,sourceCodeID,sourceCodeName,"
			+ "sourceCodeValue,targetCodeValue,targetCodeName,targetCodeID,targetCodeDescription,targetSystem,targetCodeset,targetCodesetVersion,targetCategory,PublishFlag,LogicalDelete,SeqId,"
			+ "Createdby,CreatedDate,Modifiedby,ModifiedDate";

	/**
	 * Each of these three preference keys exists twice, with and without a trailing underscore;
	 * the two are different strings, and only the underscore form takes an appended part cleanly,
	 * e.g. CSM_HEADER_VISIBLE_COLOMNS_ + 7 gives CSM_HEADER_VISIBLE_COLOMNS_7.
	 */
	public static final String CSM_HEADER_VISIBLE_COLOMNS = "CSM_HEADER_VISIBLE_COLOMNS";

	public static final String CSM_HEADER_VISIBLE_COLOMNS_ = "CSM_HEADER_VISIBLE_COLOMNS_";

	public static final String CSM_HEADER_ORDER_PREFERENCE = "CSM_HEADER_ORDER_PREFERENCE";

	public static final String CSM_HEADER_ORDER_PREFERENCE_ = "CSM_HEADER_ORDER_PREFERENCE_";

	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT = "CSM_MAPPING_GRID_WIDTH_FORMAT";

	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT_ = "CSM_MAPPING_GRID_WIDTH_FORMAT_";

	//paging sizes for controlled vocabulary, cross mapping, cross mapping comparison 
	public static final String CONST_CSM_PAGING_SIZES_CV_CM_CMD = "CSM_PAGING_SIZES_CV_CM_CMD";

	/**
	 * Public and not final, starting at 20; any class may change it at run time, and readers see
	 * whatever was last assigned.
	 */
	public static int AMM_CFX_WORKFLOW_MAX_LOOPS = 20;

	/**
	 * Folder names for CAT files; CAT, CATS and CATFX are three distinct names, and CATFXMIGRATION
	 * is a separate key rather than a folder of the same family.
	 */
	public static final String CONSTANT_CAT_FOLDER_NAME = "CAT";

	public static final String CONSTANT_CATFXMIGRATION  = "CATFXMIGRATION";

	public static final String WORKFLOW_FOLDER_NAME = "WORKFLOWS";

	public static final String CONSTANT_CATS_FOLDER_NAME = "CATS";

	/**
	 * CAT_SCRIPT and CATFX_SCRIPTS_CONST_FOLDER_NAME both hold SCRIPTS, so both names resolve to
	 * the same folder text.
	 */
	public static final String CAT_SCRIPT="SCRIPTS";

	public static final String CATFX_CONST_FOLDER_NAME = "CATFX";

	public static final String CATFX_SCRIPTS_CONST_FOLDER_NAME = "SCRIPTS";

	public static final String CAT_FILES = "Files";

	public static final String CAT_SCRIPTJS = "events.js";

	public static final String CONSTANT_CAT_BACKUP_FOLDER_NAME = "CATS_BACKUP";

	public static final String CONSTANT_CAT_HISTORY_FOLDER_NAME = "HISTORY";

	/**
	 * Backup and version extensions include their leading dot, like the .cat extension near the
	 * top of the class, so they append directly to a base name.
	 */
	public static final String CONSTANT_CAT_BACKUP_EXTENSION = ".bak";

	public static final String CONSTANT_CAT_VERSION_EXTENSION = ".catv";

	//default system values
	public static final int DEFAULT_SYSTEM_CONNECTION_PARTITIONS = 3;

	/**
	 * Three partitions with 5 to 50 connections each; with the per-partition reading the names
	 * give, that is 15 to 150 connections in total.
	 */
	public static final int DEFAULT_SYSTEM_MIN_CONNECTION_PER_PARTITIONS  = 5;

	public static final int DEFAULT_SYSTEM_MAX_CONNECTION_PER_PARTITIONS  = 50;

	public static final String DEFAULT_SCHEMA_NAME = "DefaultSchema";

	/**
	 * A bracketed label with a space, [No Schema], in a different form from the DefaultSchema
	 * placeholder above.
	 */
	public static final String NO_SCHEMA = "[No Schema]";

	public static final String DEFAULT_SYSTEM_NAME = "DefaultSystem";

	public static final String DEFAULT_ENVIRONMENT_NAME = "DefaultEnvironment";

	public static final String DEFAULT_TABLE_NAME = "DefaultTable";

	public static final String DEFAULT_COLUMN_NAME = "DefaultColumn";

	//This is internal table name used for mapping xsd element to Json and XMl complex type
	public static final String XSD_ROOT_TABLE_NAME = "XSD_Root";

	//login images
	public static final String CONST_USER_SPECIFIC_IMAGE_PATH = "CONST_USER_SPECIFIC_IMAGE_PATH";

	public static final String CONST_LOGIN_IMAGE_STYLE = "CONST_LOGIN_IMAGE_STYLE";

	//desktop images
	public static final String DESKTOP_BG_IMAGE_PATH = "DESKTOP_BG_IMAGE_PATH";

	public static final String DESKTOP_BG_IMAGE_STYLE = "DESKTOP_BG_IMAGE_STYLE";

	public static final String DESKTOP_ICONS_STATE = "DESKTOP_ICONS_STATE";

	//for Application speific character set label
	public static final String NLS_CHARACTERSET ="NLS_CHARACTERSET";

	public static final String NLS_NCHAR_CHARACTERSET  ="NLS_NCHAR_CHARACTERSET";

	//character set names
	public static final String CHARACTERSET_AL32UTF8 ="AL32UTF8";

	/**
	 * AL32UTF8 and AL16UTF16 are database character set names without hyphens; they are not Java
	 * charset names, so Charset.forName with either would throw UnsupportedCharsetException.
	 */
	public static final String CHARACTERSET_AL16UTF16  ="AL16UTF16";

	/**
	 * NCHAR and NVARCHAR2 are the national character types, CHAR, VARCHAR2 and VARCHAR the
	 * ordinary ones; all five are upper-case type names compared as plain text.
	 */
	public static final String DATATYPE_NCHAR = "NCHAR";

	public static final String DATATYPE_NVARCHAR2 = "NVARCHAR2";

	public static final String DATATYPE_CHAR = "CHAR";

	public static final String DATATYPE_VARCHAR2 = "VARCHAR2";

	public static final String DATATYPE_VARCHAR = "VARCHAR";

	//Automapping preview grid header columns
	public static final String AUTOMAPPING_PREVIEWGRID_HEADER = "#,sourceSystem,sourceEnvironment,sourceTable,sourceColumn,targetColumn,targetTable,targetEnvironment,targetSystem";

	/**
	 * The header above lists nine ids: #, the four source levels from system down to column, then
	 * the four target levels from column back up to system, so the source and target columns meet
	 * in the middle.
	 */
	public static final String AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE = "AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE";

	/**
	 * Both order keys end in an underscore and so work as prefixes:
	 * ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER + 12 gives ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_12.
	 */
	public static final String ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER = "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_";

	public static final String ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER = "ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_";


	/**
	 * Same id:width form as the mapping grid widths. Sno:50 and lineageBtn:30 come first, then the
	 * source path from project down to column with source user fields 1 and 2 and valid values,
	 * then the target side in reverse, and finally source then target user-defined fields 3 to 50,
	 * all at width 90.
	 */
	final public static String ENDTOEND_MAPPING_SUMMARY_HEADER_DEFAULT_ORDER = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";

	/**
	 * Starts with Sno:30, then project and map ids, the source chain, the two rule columns, the
	 * target chain and UserDefined1 to UserDefined50 at width 90; splitting each entry on its
	 * colon gives id and width.
	 */
	final public static String ENDTOEND_MAPPING_LINEAGE_HEADER_DEFAULT_ORDER = "Sno:30,ProjectName:80,MapId:50,MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";

    final static public String ENDTOEND_LINEAGE_SETTING = "ENDTOEND_LINEAGE_SETTING";

    /**
     * License reminder keys; the COLUMN_ prefixed fields and the bare ADS_MM_ field hold the same
     * ADS_MM_LICENSE_ prefix in their values.
     */
    final public static String ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS = "ADS_MM_LICENSE_EXPIRY_SHOW_POPUP_DAYS";

    final public static String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_SEND = "ADS_MM_LICENSE_RENEWAL_REMINDER_SEND";

    final public static String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE = "ADS_MM_LICENSE_RENEWAL_REMINDER_SNOOZE";

    final public static String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO = "ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_TO";

    final public static String COLUMN_ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS = "ADS_MM_LICENSE_RENEWAL_REMINDER_EMAIL_IDS";

    final public static String ADS_MM_LICENSE_RENEWAL_REMINDER_TEMPLATE = "Hello,</br> You are receiving this email as you are listed as an Administrator for the  Contoso Metadata Suite  application. </br></br> <b>This is to remind you that your current license is about to expire on <font color='red'>@expiryDate@</font> i.e. in <font color='red'>@expiryDays@ days</font>.</b></br> Please contact your Contoso account manager to get your license renewed prior to the expiration and continue the usage of the application </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";

    final public static String ADS_MM_LICENSE_RENEWAL_REMINDER_MESSAGE = "License Expiration Reminder";

    final public static String ADS_MM_LICENSE_EXPIRY_NOTIFICATION = "LICENSE_EXPIRY_NOTIFICATION";

    final public static String ADS_SM_EXPANDED_LOGICAL_NAME_TEMPLATE = "Hello,</br> Job Name       : @jobName@ </br> Job Status       : @statusMessage@ </br>Scheduled On : @scheduledDateTime@ </br>Completed On : @completedOn@ </br></br> <I><font color =red>Note</font>: This is an auto generated email notification and this mailbox is not monitored. Please do not reply to this email.</I>";

    final public static String ADS_SM_EXPANDED_LOGICAL_NAME_STATUS_MESSAGE = "Expanded logical Name Update status";

    final public static String DISCOVER_ASSETS_DATA_SYNCED_STATUS_MESSAGE = "Discover Assets data synced status";

    final public static String DISCOVER_ASSETS_DATA_SYNCED_RESPONSE_MESSAGE = "Discover Assets data synced Job Successfully Executed";

    final public static String ADS_SM_EXPANDED_LOGICAL_NAME_NOTIFICATION = "EXPANDED_LOGICAL_NAME_NOTIFICATION";

    final public static String ADS_SM_APP_PREFRENCES_SEND_EMAIL_ON_ELN_UPDATE = "SEND_EMAIL_ON_ELN_UPDATE";

    final public static String CONST_AMM_INIT_CHECK_IS_DOCUMENT_ROOT_PATH_REMOVED = "AMM_INIT_CHECK_IS_DOCUMENT_ROOT_PATH_REMOVED";

    final public static String CONST_SETTING_SHOW_PREVIOUS_STAGES = "SETTING_SHOW_PREVIOUS_STAGES";

    /**
     * Result codes written as upper-case words that equal their field names, so they can be logged
     * or compared as text.
     */
    final public static String QUERY_EXECUTION_FAIL = "QUERY_EXECUTION_FAIL";

    final public static String INVALID_CONNECTION_DETAILS = "INVALID_CONNECTION_DETAILS";

    final public static String INVALID_SYSTEM_NAME = "INVALID_SYSTEM_NAME";

    final public static String INVALID_ENVIRONMENT_NAME = "INVALID_ENVIRONMENT_NAME";

    /**
     * Unmodifiable, so add, remove and set throw UnsupportedOperationException. It has 17 entries
     * with TABLE_NAME at index 0; the last, WORKFLOW STATUS, contains a space rather than an
     * underscore, so an exact match must use the space.
     */
    public static final List<String> METADATA_EXCEL_TABLE_HEADER_EX_U = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"DEFINITION", 
			"SDI_FLAG", 
			"SDI_CLASSIFICATION", 
			"SDI_DESCRIPTION", 
			"COMMENTS", 
			"LOGICAL_NAME", 
			"EXPANDED_LOGICAL_NAME", 
			"ASSOCIATED_BUSINESS_TERM", 
			"USED_IN_GAP_ANALYSIS", 
			"FILE_TYPE", 
			"FILE_LOCATION", 
			"BUSINESS_ENTITY_TYPE", 
			"CLASS", 
			"ALIAS", 
			"TABLE_TYPE", 
			"WORKFLOW STATUS"));

    /**
     * 34 entries; TABLE_NAME and COLUMN_NAME come first, so each row names its table before its
     * column. As in the table list, WORKFLOW STATUS keeps its space while every other entry uses
     * underscores.
     */
    public static final List<String> METADATA_EXCEL_COLUMN_HEADER_EX_U = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME", 
			"DEFINITION",
			"LOGICAL_NAME",
			"EXPANDED_LOGICAL_NAME",
			"ASSOCIATED_BUSINESS_TERM",
			"DATATYPE",
			"DATA_DOMAIN",
			"LENGTH",
			"PRECISION",
			"DB_DEFAULT_VALUE",
			"ETL_DEFAULT_VALUE",
			"IDENTITY_FLAG",
			"NULLABLE_FLAG",
			"MIN_VALUE",
			"MAX_VALUE",
			"PERCENT_NULL_VALUE",
			"SCALE",
			"PRIMARY_KEY_FLAG",
			"NATURAL_KEY_FLAG",
			"FOREIGN_KEY_FLAG",
			"FK_TABLE_NAME",
			"FK_COLUMN_NAME",
			"SDI_FLAG",
			"SDI_CLASSIFICATION",
			"SDI_DESCRIPTION",
			"COMMENTS",
			"USED_IN_GAP_ANALYSIS",
			"FILE_STARTING_POSITION",
			"CLASS", 
			"ALIAS", 
			"BUSINESS_KEY_FLAG",
			"WORKFLOW STATUS",
			"STORAGE_TYPE"));

    /**
     * Seven entries; METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER further down holds only the first
     * five, without START_DATE and END_DATE.
     */
    public static final List<String> METADATA_EXCEL_VALID_VALUES_HEADER = Collections.unmodifiableList(Arrays.asList(
			"TABLE_NAME",
			"COLUMN_NAME", 
			"CODE_NAME", 
			"CODE_VALUE", 
			"CODE_DESCRIPTION", 
			"START_DATE", 
			"END_DATE"));

    /**
     * Five upper-case type names; List.contains uses equals, so table or View would not be found.
     */
    public static final List<String> METADATA_TABLE_TYPES = Collections.unmodifiableList(Arrays.asList("TABLE", "VIEW", "SYNONYM", "COMPONENT", "ENTITY"));

    /**
     * Mixed-case entries such as ERWin, ERWin9 and CWM_XMI_v1.1; contains is case-sensitive, so
     * erwin would not match.
     */
    public static final List<String> METADATA_FLAT_FILES = Collections.unmodifiableList(Arrays.asList("CSV", "ETL", "DSV", "MDB", "ERWin", "CWM_XMI_v1.1", "XSD", "JSON", "XMI", "ERWin9"));

    /**
     * Six source type names in mixed case; like the lists above it is unmodifiable and compared
     * case-sensitively.
     */
    public static final List<String> DQ_DATASOURCE_TYPES = Collections.unmodifiableList(Arrays.asList("CSV", "Oracle", "SqlServer", "Snowflake", "Salesforce", "MySQL"));

    /**
     * Built with Arrays.asList but not wrapped in Collections.unmodifiableList like its
     * neighbours: add and remove throw UnsupportedOperationException, while set(i, x) succeeds and
     * changes the list for every reader. Its eight elements are DBEnvironment.DatabaseType values,
     * so initializing this class also initializes that enum.
     */
    public static final List<DBEnvironment.DatabaseType> HIERARCHY_SUPPORTED_DATABASES = 
			Arrays.asList(DBEnvironment.DatabaseType.JSON, DBEnvironment.DatabaseType.XSD, DBEnvironment.DatabaseType.XMI, DBEnvironment.DatabaseType.BigDataHortonWorks, DBEnvironment.DatabaseType.BigDataCloudera, DBEnvironment.DatabaseType.BigDataMapR, DBEnvironment.DatabaseType.Databricks, DBEnvironment.DatabaseType.BigQuery);

    /****ADS Multinode Related constants */
	public static boolean isMultiNodeEnable = false;

    /**Color**/
    public static final String MP_DATA_VALUE_COLOR_GOLD = "GOLD";

    /**
     * GOLD, SILVER, BRONZE and NONE are upper-case labels, not color codes like the #-prefixed
     * theme values further down.
     */
    public static final String MP_DATA_VALUE_COLOR_SILVER = "SILVER";

    public static final String MP_DATA_VALUE_COLOR_BRONZE = "BRONZE";

    public static final String MP_DATA_VALUE_COLOR_NONE = "NONE";

    /**
     * Weightage labels with spaces and title case, compared as exact text.
     */
    public static final String DATA_VALUE_DQ_SCORE_WEIGHTAGE = "DQ Score";

    public static final String DATA_VALUE_DATASET_RATINGS_WEIGHTAGE = "Dataset Ratings";

    public static final String DATA_VALUE_DATASET_COMPLETENESS_WEIGHTAGE = "Dataset Completeness";

    //Spreadsheet JSON stages
    public static final String JSON_METADATA_SYSTEM_ID = "SYSTEM_ID";

    /**
     * Key names for spreadsheet JSON rows. Some values differ from their field names, for example
     * JSON_METADATA_TABLE_NAME holds TAB_NAME, so the value, not the field name, is the key in the
     * data.
     */
    public static final String JSON_METADATA_TABLE_NAME = "TAB_NAME";

    public static final String JSON_METADATA_ATT_NAME = "ATT_NAME";

    public static final String JSON_METADATA_DATATYPE = "DATA_TYPE";

    public static final String JSON_METADATA_SYSTEMNAME = "SYSTEM_NAME";

    public static final String JSON_METADATA_LENGTH = "LENGTH";

    /**
     * The value is spelled PRESCISION, as in the field name; a key written PRECISION would not
     * match it.
     */
    public static final String JSON_METADATA_PRESCISION = "PRESCISION";

    public static final String JSON_METADATA_DB_DEFAULT_VALUE = "DB_DEFAULT_VALUE";

    public static final String JSON_METADATA_ETL_DEFAULT_VALUE = "ETL_DEFAULT_VALUE";

    public static final String JSON_METADATA_IDENTITY_FLAG = "IDENTITY_FLAG";

    public static final String JSON_METADATA_ENV_NAME = "ENV_NAME";

    public static final String JSON_METADATA_COL_DEF = "COL_DEF";

    public static final String JSON_METADATA_COL_COMMENTS = "COL_COMMENTS";

    public static final String JSON_METADATA_CREATED_TIME = "CREATED_TIME";

    public static final String JSON_METADATA_MODIFIED_BY = "MODIFIED_BY";

    public static final String JSON_METADATA_MODIFIED_TIME = "MODIFIED_TIME";

    public static final String JSON_METADATA_CREATEDBY = "CREATEDBY";

    public static final String JSON_METADATA_COL_NULLABLE_FLAG = "COL_NULLABLE_FLAG";

    public static final String JSON_METADATA_MIN_VALUE = "MIN_VALUE";

    public static final String JSON_METADATA_MAX_VALUE = "MAX_VALUE";

    public static final String JSON_METADATA_PERCENT_NULL_VALUE = "PERCENT_NULL_VALUE";

	public static final String JSON_METADATA_COL_SCALE = "COL_SCALE";

    public static final String JSON_METADATA_PRIMARY_KEY_FLAG = "PRIMARY_KEY_FLAG";

    public static final String JSON_METADATA_NATURAL_KEY_FLAG = "NATURAL_KEY_FLAG";

    public static final String JSON_METADATA_FK_TABLE_NAME = "FK_TABLE_NAME";

    public static final String JSON_METADATA_FK_COLUMN_NAME = "FK_COLUMN_NAME";

    public static final String JSON_METADATA_FOREIGN_KEY_FLAG = "FOREIGN_KEYF_LAG";

    public static final String JSON_METADATA_COL_DATA_DOMAIN = "COL_DATA_DOMAIN";

    public static final String JSON_METADATA_LOGICAL_COLUMN_NAME = "LOGICAL_COLUMN_NAME";

    public static final String JSON_METADATA_PHYSICAL_COLUMN_NAME = "PHYSICAL_COLUMN_NAME";

    public static final String JSON_METADATA_SDI_FLAG = "DI_FLAG";

    public static final String JSON_METADATA_SDI_DECRIPTION = "SDI_DECRIPTION";

    public static final String JSON_METADATA_SDI_CLASSIFICATION = "SDI_CLASSIFICATION";

    public static final String JSON_METADATA_SDI_CLASSIFICATION_ID = "SDI_CLASSIFICATION_ID";

    /**
     * USERDEF1 to USERDEF5 here and USERDEF6 to USERDEF10 further down, split around other keys
     * but numbered continuously.
     */
    public static final String JSON_METADATA_USERDEF1 = "USERDEF1";

    public static final String JSON_METADATA_USERDEF2 = "USERDEF2";

    public static final String JSON_METADATA_USERDEF3 = "USERDEF3";

    public static final String JSON_METADATA_USERDEF4 = "USERDEF4";

    public static final String JSON_METADATA_USERDEF5 = "USERDEF5";

    public static final String JSON_METADATA_FILE_STARTING_POSITION = "FILE_STARTING_POSITION";

    public static final String JSON_METADATA_USED_IN_GAP_ANALYSIS = "USED_IN_GAP_ANALYSIS";

    public static final String JSON_METADATA_LOGINUSER = "LOGINUSER";

    public static final String JSON_METADATA_USERDEF6 = "USERDEF6";

    public static final String JSON_METADATA_USERDEF7 = "USERDEF7";

    public static final String JSON_METADATA_USERDEF8 = "USERDEF8";

    public static final String JSON_METADATA_USERDEF9 = "USERDEF9";

    public static final String JSON_METADATA_USERDEF10 = "USERDEF10";

    public static final String JSON_METADATA_TABLE_CLASS = "TABLE_CLASS";

    public static final String JSON_METADATA_COLUMN_CLASS = "COLUMN_CLASS";

    /**
     * Holds COLUMN_ALIAS, the same text as JSON_METADATA_COLUMN_ALIAS below, so the two constants
     * are interchangeable wherever only the string matters.
     */
    public static final String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";

    //Alias
    public static final String JSON_METADATA_TABLE_ALIAS = "TABLE_ALIAS";

    public static final String JSON_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";

    /**
     * SCE_ID and BUSINESS_KEY_FLAG are plain upper-case keys with no JSON_ part in their values.
     */
    public static final String JSON_METADATA_SCE_ID = "SCE_ID";

    public static final String JSON_METADATA_BUSINESS_KEY_FLAG = "BUSINESS_KEY_FLAG";

    // Data Object definitions alias
    public static final String JSON_METADATA_ENV_BUS_ENTITY_TYPE = "ENV_BUS_ENTITY_TYPE";

    public static final String JSON_METADATA_TABLE_BUS_ENTITY_TYPE = "TABLE_BUS_ENTITY_TYPE";

    //Constants related to RQM
    public static final String RQM_SPEC_VIEW_DETAILS = "details";

    public static final String RQM_SPEC_VIEW_ARTIFACTS = "artifacts";

    public static final String RQM_SPEC_VIEW_ARTIFACT_ID = "artifactId";

    public static final String RQM_SPEC_VIEW_ARTIFACT_NAME = "artifactName";

    public static final String RQM_SPEC_VIEW_ARTIFACT_DESCRIPTION = "artifactDescription";

    public static final String RQM_SPEC_VIEW_SPEC_ARTIFACT_ID = "specificationArtifactId";

    public static final String RQM_SPEC_VIEW_SPEC_ARTIFACT_NAME = "specificationArtifactName";

    /**
     * Just description, unlike artifactDescription above; the spec-artifact texts do not all share
     * one prefix.
     */
    public static final String RQM_SPEC_VIEW_SPEC_ARTIFACT_DESCRIPTION = "description";

    public static final String RQM_SPEC_VIEW_SUB_ARTIFACTS = "subArtifacts";

    public static final String RQM_SPEC_VIEW_SPEC_ARTIFACTS = "specificationArtifacts";

    /**
     * The value is keyValuesVos, with the plural s after keyValue and after Vo.
     */
    public static final String RQM_SPEC_VIEW_KEY_VALUE_VOS = "keyValuesVos";

    public static final String RQM_SPEC_VIEW_SYSTEM_KEY_VALUES = "systemKeyValues";

    public static final String RQM_SPEC_VIEW_KEY_VALUE_ID =  "keyValueId";

    /**
     * RQM_SPEC_VIEW_KEY_ID and RQM_SPEC_VIEW_KEY both hold key, and the two VALUE constants both
     * hold value, so a lookup under either name reads the same entry.
     */
    public static final String RQM_SPEC_VIEW_KEY_ID = "key";

    public static final String RQM_SPEC_VIEW_VALUE_ID = "value";

    public static final String RQM_SPEC_VIEW_KEY = "key";

    public static final String RQM_SPEC_VIEW_VALUE = "value";

    public static final String RQM_SPEC_VIEW_OPTIONS = "options";

    public static final String RQM_SPECFICATION_ARTIFACT_NOTES = "SPECFICATION_ARTIFACT_NOTES";

    /**
     * Upper-case forms of the grid ids, e.g. TGTSYSNAME for TgtSysName in MAPPING_GRID_HEADER;
     * they match only case-insensitively. Upper-case with toUpperCase(Locale.ROOT), since in a
     * Turkish default locale UserDefinition1 becomes USERDEFİNİTİON1 with dotted capitals. MAPID,
     * PROJECTID, TGTSYSTEMID and SRCSYSTEMID have no counterpart in that header.
     */
    public static final String MAPPING_GRID_COLUMN_MAPID = "MAPID";

    public static final String MAPPING_GRID_COLUMN_PROJECTID = "PROJECTID";

    public static final String MAPPING_GRID_COLUMN_SLNO = "SLNO";

    public static final String MAPPING_GRID_COLUMN_TGTSYSTEMID = "TGTSYSTEMID";

    public static final String MAPPING_GRID_COLUMN_TGTSYSNAME = "TGTSYSNAME";

    public static final String MAPPING_GRID_COLUMN_TGTENVNAME = "TGTENVNAME";

    public static final String MAPPING_GRID_COLUMN_TGTTABNAME = "TGTTABNAME";

    public static final String MAPPING_GRID_COLUMN_TGTENTITYUID = "TGTENTITYUID";

    public static final String MAPPING_GRID_COLUMN_TGTCOLNAME = "TGTCOLNAME";

    public static final String MAPPING_GRID_COLUMN_TGTCOLDATATYPE = "TGTCOLDATATYPE";

    public static final String MAPPING_GRID_COLUMN_TGTCOLLEN = "TGTCOLLEN";

    public static final String MAPPING_GRID_COLUMN_TGTCOLPRECISION = "TGTCOLPRECISION";

    public static final String MAPPING_GRID_COLUMN_TGTCOLSCALE = "TGTCOLSCALE";

    public static final String MAPPING_GRID_COLUMN_TGTCOLNULLABLEFLAG = "TGTCOLNULLABLEFLAG";

    public static final String MAPPING_GRID_COLUMN_TGTCOLETLDEFAULTVALUE = "TGTCOLETLDEFAULTVALUE";

    public static final String MAPPING_GRID_COLUMN_TGTCOLDEF = "TGTCOLDEF";

    public static final String MAPPING_GRID_COLUMN_TGTCOLCOMMENTS = "TGTCOLCOMMENTS";

    public static final String MAPPING_GRID_COLUMN_TGTNATURALKEYFLAG = "TGTNATURALKEYFLAG";

    public static final String MAPPING_GRID_COLUMN_TGTPRIMARYKEYFLAG = "TGTPRIMARYKEYFLAG";

    public static final String MAPPING_GRID_COLUMN_TGTLOGICALCOLNAME = "TGTLOGICALCOLNAME";

    public static final String MAPPING_GRID_COLUMN_TGTSDIFLAG = "TGTSDIFLAG";

    public static final String MAPPING_GRID_COLUMN_TGTSDIDESCRIPTION = "TGTSDIDESCRIPTION";

    public static final String MAPPING_GRID_COLUMN_CSMMAPPING = "CSMMAPPING";

    public static final String MAPPING_GRID_COLUMN_SPECIFICATIONARTIFACTS = "SPECIFICATIONARTIFACTS";

    public static final String MAPPING_GRID_COLUMN_REFERENCETABLE = "REFERENCETABLE";

    public static final String MAPPING_GRID_COLUMN_BUSINESSRULE = "BUSINESSRULE";

    public static final String MAPPING_GRID_COLUMN_EXTENDEDBUSRULETRANSFORMATION = "EXTENDEDBUSRULETRANSFORMATION";

    public static final String MAPPING_GRID_COLUMN_LOOKUPREFERENCECOLUMN = "LOOKUPREFERENCECOLUMN";

    public static final String MAPPING_GRID_COLUMN_LOOKUPON = "LOOKUPON";

    public static final String MAPPING_GRID_COLUMN_TRANSLOOKUPCONDITION = "TRANSLOOKUPCONDITION";

    public static final String MAPPING_GRID_COLUMN_SRCSYSTEMID = "SRCSYSTEMID";

    public static final String MAPPING_GRID_COLUMN_SRCSYSNAME = "SRCSYSNAME";

    public static final String MAPPING_GRID_COLUMN_SRCENVNAME = "SRCENVNAME";

    public static final String MAPPING_GRID_COLUMN_SRCTABNAME = "SRCTABNAME";

    public static final String MAPPING_GRID_COLUMN_SRCENTITYUID = "SRCENTITYUID";

    public static final String MAPPING_GRID_COLUMN_SRCCOLNAME = "SRCCOLNAME";

    public static final String MAPPING_GRID_COLUMN_SRCCOLDATATYPE = "SRCCOLDATATYPE";

    public static final String MAPPING_GRID_COLUMN_SRCCOLLEN = "SRCCOLLEN";

    public static final String MAPPING_GRID_COLUMN_SRCCOLPRECISION = "SRCCOLPRECISION";

    public static final String MAPPING_GRID_COLUMN_SRCCOLSCALE = "SRCCOLSCALE";

    public static final String MAPPING_GRID_COLUMN_SRCCOLDBDEFAULTVALUE = "SRCCOLDBDEFAULTVALUE";

    public static final String MAPPING_GRID_COLUMN_SRCCOLDEF = "SRCCOLDEF";

    public static final String MAPPING_GRID_COLUMN_SRCCOLCOMMENTS = "SRCCOLCOMMENTS";

    public static final String MAPPING_GRID_COLUMN_SRCCOLIDENTITYFLAG = "SRCCOLIDENTITYFLAG";

    public static final String MAPPING_GRID_COLUMN_SRCCOLNULLABLEFLAG = "SRCCOLNULLABLEFLAG";

    public static final String MAPPING_GRID_COLUMN_SRCPERCENTNULLVALUE = "SRCPERCENTNULLVALUE";


	public static final String MAPPING_GRID_COLUMN_SRCNATURALKEYFLAG = "SRCNATURALKEYFLAG";

	public static final String MAPPING_GRID_COLUMN_SRCPRIMARYKEYFLAG = "SRCPRIMARYKEYFLAG";

	public static final String MAPPING_GRID_COLUMN_SRCLOGICALCOLNAME = "SRCLOGICALCOLNAME";

	public static final String MAPPING_GRID_COLUMN_SRCSDIFLAG = "SRCSDIFLAG";

	public static final String MAPPING_GRID_COLUMN_SRCSDIDESCRIPTION = "SRCSDIDESCRIPTION";

	public static final String MAPPING_GRID_COLUMN_SRCMINVALUE = "SRCMINVALUE";

	public static final String MAPPING_GRID_COLUMN_SRCMAXVALUE = "SRCMAXVALUE";

	public static final String MAPPING_GRID_COLUMN_STATUS = "STATUS";

	public static final String MAPPING_GRID_COLUMN_LASTMODIFIEDBY = "LASTMODIFIEDBY";

	public static final String MAPPING_GRID_COLUMN_LASTMODIFIEDDATETIME= "LASTMODIFIEDDATETIME";

	public static final String MAPPING_GRID_COLUMN_CREATEDBY= "CREATEDBY";

	public static final String MAPPING_GRID_COLUMN_CREATEDDATE= "CREATEDDATE";

	public static final String MAPPING_GRID_COLUMN_MAPSEQID= "MAPSEQID";

	/**
	 * USERDEFINATION1 to 10 and USERDEFINITION11 to 50 mirror the two spellings of the
	 * user-defined ids in MAPPING_GRID_HEADER.
	 */
	public static final String MAPPING_GRID_COLUMN_USERDEFINATION1 = "USERDEFINATION1";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION2 = "USERDEFINATION2";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION3 = "USERDEFINATION3";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION4 = "USERDEFINATION4";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION5 = "USERDEFINATION5";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION6 = "USERDEFINATION6";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION7 = "USERDEFINATION7";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION8 = "USERDEFINATION8";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION9 = "USERDEFINATION9";

	public static final String MAPPING_GRID_COLUMN_USERDEFINATION10 = "USERDEFINATION10";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION11 = "USERDEFINITION11";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION12 = "USERDEFINITION12";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION13 = "USERDEFINITION13";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION14 = "USERDEFINITION14";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION15 = "USERDEFINITION15";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION16 = "USERDEFINITION16";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION17 = "USERDEFINITION17";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION18 = "USERDEFINITION18";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION19 = "USERDEFINITION19";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION20 = "USERDEFINITION20";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION21 = "USERDEFINITION21";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION22 = "USERDEFINITION22";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION23 = "USERDEFINITION23";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION24 = "USERDEFINITION24";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION25 = "USERDEFINITION25";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION26 = "USERDEFINITION26";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION27 = "USERDEFINITION27";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION28 = "USERDEFINITION28";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION29 = "USERDEFINITION29";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION30 = "USERDEFINITION30";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION31 = "USERDEFINITION31";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION32 = "USERDEFINITION32";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION33 = "USERDEFINITION33";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION34 = "USERDEFINITION34";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION35 = "USERDEFINITION35";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION36 = "USERDEFINITION36";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION37 = "USERDEFINITION37";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION38 = "USERDEFINITION38";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION39 = "USERDEFINITION39";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION40 = "USERDEFINITION40";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION41 = "USERDEFINITION41";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION42 = "USERDEFINITION42";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION43 = "USERDEFINITION43";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION44 = "USERDEFINITION44";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION45 = "USERDEFINITION45";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION46 = "USERDEFINITION46";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION47 = "USERDEFINITION47";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION48 = "USERDEFINITION48";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION49 = "USERDEFINITION49";

	public static final String MAPPING_GRID_COLUMN_USERDEFINITION50 = "USERDEFINITION50";

	public static final String MAPPING_GRID_COLUMN_MAPPINGSPECROWCOMMENTS = "MAPPINGSPECROWCOMMENTS";

	public static final String MAPPING_GRID_COLUMN_ROWORDER = "ROWORDER";

	/**
	 * SRCXPATH is the upper-case form of SrcXPath; the field name spells X_PATH with an underscore
	 * that the value lacks.
	 */
	public static final String MAPPING_GRID_COLUMN_SOURCE_X_PATH = "SRCXPATH";

	public static final String MAPPING_GRID_COLUMN_TARGET_X_PATH = "TGTXPATH";

	/**
	 * Class, alias and business key ids for the target side; the source side follows with the same
	 * suffixes.
	 */
	public static final String MAPPING_GRID_COLUMN_TARGET_TABLE_CLASS = "TGTTABLECLASS";

	public static final String MAPPING_GRID_COLUMN_TARGET_TABLE_ALIAS = "TGTTABLEALIAS";

	public static final String MAPPING_GRID_COLUMN_TARGET_COLUMN_CLASS = "TGTCOLUMNCLASS";

	public static final String MAPPING_GRID_COLUMN_TARGET_COLUMN_ALIAS = "TGTCOLUMNALIAS";

	public static final String MAPPING_GRID_COLUMN_TARGET_BUSINESS_KEY_FLAG = "TGTBUSINESSKEYFLAG";

	public static final String MAPPING_GRID_COLUMN_SOURCE_TABLE_CLASS =	"SRCTABLECLASS";

	public static final String MAPPING_GRID_COLUMN_SOURCE_TABLE_ALIAS = "SRCTABLEALIAS";

	public static final String MAPPING_GRID_COLUMN_SOURCE_COLUMN_CLASS = "SRCCOLUMNCLASS";

	public static final String MAPPING_GRID_COLUMN_SOURCE_COLUMN_ALIAS = "SRCCOLUMNALIAS";

	public static final String MAPPING_GRID_COLUMN_SOURCE_BUSINESS_KEY_FLAG = "SRCBUSINESSKEYFLAG";

	/**
	 * View type keys; the XSD preview option carries a METADATA_ prefix that the two view keys do
	 * not.
	 */
	public static final String METADATA_VIEW_TYPE_XSD_PREVIEW_OPTION="METADATA_XSD_PREVIEW_OPTION";

	public static final String METADATA_VIEW_TYPE_KEY_ENTITY_VIEW="ENTITY_VIEW";

	public static final String METADATA_VIEW_TYPE_KEY_HIERARCHICAL_VIEW="HIERARCHICAL_VIEW";

	/**
	 * Table type and business entity type ids, upper-case forms of SrcTableType and the entity
	 * type ids at the end of MAPPING_GRID_HEADER.
	 */
	public static final String MAPPING_GRID_COLUMN_SRCTABLETYPE = "SRCTABLETYPE";

	public static final String MAPPING_GRID_COLUMN_TGTTABLETYPE = "TGTTABLETYPE";

	public static final String MAPPING_GRID_COLUMN_SRCENVBUSENTITYTYPE = "SRCENVBUSENTITYTYPE";

	public static final String MAPPING_GRID_COLUMN_SRCTABLEBUSENTITYTYPE = "SRCTABLEBUSENTITYTYPE";

	public static final String MAPPING_GRID_COLUMN_TGTENVBUSENTITYTYPE = "TGTENVBUSENTITYTYPE";

	public static final String MAPPING_GRID_COLUMN_TGTTABLEBUSENTITYTYPE = "TGTTABLEBUSENTITYTYPE";

	/**
	 * System definition column names; the values carry suffixes such as _LONG and _SHORT that the
	 * field names leave out.
	 */
	public static final String SYSTEM_DEFINITION_DETAILS_SYSTEM_DESCRIPTION = "SYSTEM_DESCRIPTION_LONG";

	public static final String SYSTEM_DEFINITION_DETAILS_BUSINESS_PURPOSE = "SYSTEM_BUSINESS_PURPOSE_SHORT";

	/**
	 * ENV_INTENDED_USE_DESCR is also the column ENV_LANGUAGE_KEY_DB_COLUMN_MAP gives for
	 * com.ads.mm.stb.sysenvintendusedesc.
	 */
	public static final String SYS_CON_ENVIRONMENTS_INTENDED_USE_DESCRIPTION = "ENV_INTENDED_USE_DESCR";

	/**
	 * The table definition column is TABLE_DEF_COMMENTS, while TABLE_COMMENTS below is a separate
	 * column.
	 */
	public static final String SYSTEM_TABLE_METADATA_TABLE_DEFINITION = "TABLE_DEF_COMMENTS" ;

	public static final String SYSTEM_TABLE_METADATA_TABLE_COMMENTS = "TABLE_COMMENTS" ;

	public static final String SYSTEM_TABLE_METADATA_LOGICAL_TABLE_NAME = "LOGICAL_TABLE_NAME" ;

	public static final String SYSTEM_TABLE_METADATA_USED_IN_GAP_ANALYSIS = "USED_IN_GAP_ANALYSIS" ;

	/**
	 * Table user fields are USER_DEFINED1 to USER_DEFINED10 while column user fields below are
	 * USER_DEFINATION1 to USER_DEFINATION10. USER_DEFINED1 to USER_DEFINED10 here hold the same
	 * texts as the mapping spec user columns of the same number.
	 */
	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION1 = "USER_DEFINED1" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION2 = "USER_DEFINED2" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION3 = "USER_DEFINED3" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION4 = "USER_DEFINED4" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION5 = "USER_DEFINED5" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_DEFINITION = "COLUMN_DEF" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_COMMENTS = "COLUMN_COMMENTS" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_LOGICAL_COLUMN_NAME = "LOGICAL_COLUMN_NAME" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USED_IN_GAP_ANALYSIS = "USED_IN_GAP_ANALYSIS" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_SDI_FLAG = "SDI_FLAG" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_SDI_DESCRIPTION = "SDI_DESCRIPTION" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_SDI_CLASS = "SDI_CLASS" ;

	/**
	 * Column user fields use the USER_DEFINATION spelling; six to ten follow further down after
	 * the class and key flag columns.
	 */
	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION1 = "USER_DEFINATION1" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION2 = "USER_DEFINATION2" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION3 = "USER_DEFINATION3" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION4 = "USER_DEFINATION4" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION5 = "USER_DEFINATION5" ;

	public static final String SYSTEM_TABLE_METADATA_TABLE_CLASS = "TABLE_CLASS" ;

	public static final String SYSTEM_TABLE_METADATA_TABLE_ALIAS = "TABLE_ALIAS" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_CLASS = "COLUMN_CLASS" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_BUSINESS_KEY_FLAG = "BUSINESS_KEY_FLAG" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION6 = "USER_DEFINED6" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION7 = "USER_DEFINED7" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION8 = "USER_DEFINED8" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION9 = "USER_DEFINED9" ;

	public static final String SYSTEM_TABLE_METADATA_USER_DEFINITION10 = "USER_DEFINED10" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION6 = "USER_DEFINATION6" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION7 = "USER_DEFINATION7" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION8 = "USER_DEFINATION8" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION9 = "USER_DEFINATION9" ;

	public static final String SYSTEM_TABLE_COLUMN_METADATA_USER_DEFINITION10 = "USER_DEFINATION10" ;

	/**
	 * Table names of the business property storage: the system details table, the environments
	 * table, and the table and column metadata tables.
	 */
	public static final String ADVANCED_BUSINESS_PROPERTIES_SYSTEM_DETAILS = "SYSTEM_DEFINITION_DETAILS";

	public static final String ADVANCED_BUSINESS_PROPERTIES_SYSTEM_ENVIRONMENTS= "SYS_CON_ENVIRONMENTS";

	public static final String SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_METADATA= "SYSTEM_TABLE_METADATA";

	public static final String SYSTEM_TABLE_COLUMN_METADATA_SYSTEM_TABLE_COLUMN_METADATA= "SYSTEM_TABLE_COLUMN_METADATA";

	/**
	 * Nineteen type ids, one per label in SYSTEM_ENVIRONMENT_DATABASELABEL_LIST at the same
	 * position; no label contains a comma, so splitting both lists on commas keeps them aligned:
	 * index 3 pairs CWM_XMI_v1.1 with CWM XMI (v1.1), index 4 XSD with XSD, index 18 Other with
	 * Other.
	 */
	public static final String SYSTEM_ENVIRONMENT_DATABASETYPE_LIST = "CSV,MDB,ERWin,CWM_XMI_v1.1,XSD,DB2,MySQL,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,SqlServerWindows,Sybase,Teradata,Vertica,Other";

	/**
	 * Display labels for the type ids above, position by position; a label can differ entirely in
	 * text from its id, so pairing must go by index, not by comparing strings.
	 */
	public static final String SYSTEM_ENVIRONMENT_DATABASELABEL_LIST = "MS Excel File,Ms Access,ERWin,CWM XMI (v1.1),XSD,Db2,MySql,NeoView,Netezza,ODBC,Oracle,Greenplum,Pervasive,SqlServer,Sql Server (Windows Authentication),Sybase,Teradata,Vertica,Other";

	public static final String CONST_DATABASETYPE_ETL="ETL";

	public static final String CONST_DATABASETYPE_SM_XML="SM_XML" ;

	/**
	 * Three statuses separated by commas; Ready for Review contains spaces while InProgress does
	 * not, so each must be compared exactly after splitting.
	 */
	public static final String DOCUMENT_STATUS_LIST="Approved,InProgress,Ready for Review";

	/**
	 * A language name, an underscore and a locale code: English_en_US joins CONST_ENGLISH_LANG and
	 * CONST_LOCALE_DEFAULT, while the others carry only a two-letter code, such as French_fr.
	 */
	public static final String CONST_LANGUAGE_DEFAULT="English_en_US";

	public static final String CONST_LANGUAGE_CHINESE_ZV="Chinese_zv";

	public static final String CONST_LANGUAGE_FRENCH_FR="French_fr";

	public static final String CONST_LANGUAGE_GERMAN_DE="German_de";

	public static final String CONST_LANGUAGE_HEBREW_HE="Hebrew_he";

	public static final String CONST_LANGUAGE_PORTUGESE_PT="Portugese_pt";

	public static final String CONST_LANGUAGE_RUSSIAN_RU="Russian_ru";

	public static final String CONST_LANGUAGE_SPANISH_ES="Spanish_es";

	public static final String CONST_KEY_RELATION="KEY_RELATION";

	public static final String CONST_KEY_DESCRIPTION="KEY_DESCRIPTION";

	/**
	 * Upper-case language names, a third family beside the title-case CONST_*_LANG and the
	 * suffixed CONST_LANGUAGE_ values.
	 */
	public static final String CONST_LANG_ENGLISH="ENGLISH";

	public static final String CONST_LANG_CHINESE="CHINESE";

	public static final String CONST_LANG_HEBREW="HEBREW";

	public static final String CONST_LANG_FRENCH="FRENCH";

	public static final String CONST_LANG_GERMAN="GERMAN";

	public static final String CONST_LANG_RUSSIAN="RUSSIAN";

	public static final String CONST_LANG_SPANISH="SPANISH";

	public static final String CONST_LANG_PORTUGESE="PORTUGESE";

	public static final String CONST_LANG_KEY_ID="KEY_ID";

	public static final String CONST_LANG_PARENT_ID="PARENT_ID";

	/**
	 * Key of a map of all languages, held as text; the map itself is not part of this class.
	 */
	public static final String ALL_LANGUAGES_HASH_MAP= "ALL_LANGUAGES_HASH_MAP";

	public static final String TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_NAME = "TRANSFORMATION_NAME";

	public static final String TRANSFORMATION_GRID_COLUMN_OLD_TRANSFORMATION_NAME = "OLD_TRANSFORMATION_NAME";

	/**
	 * TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE and TRANSFORMATION_GRID_COLUMN_PSEUDOCODE hold
	 * PSUEDO_CODE and PSEUDOCODE, and both differ from CONST_MAPPING_SPEC_COLUMN_PSEUDO_CODE; each
	 * must be used where its exact text is expected.
	 */
	public static final String TRANSFORMATION_GRID_COLUMN_PSUEDO_CODE = "PSUEDO_CODE";

	public static final String TRANSFORMATION_GRID_COLUMN_PSEUDOCODE = "PSEUDOCODE";

	public static final String TRANSFORMATION_GRID_COLUMN_INFORMATICA = "INFORMATICA_PSEUDOCODE";

	public static final String TRANSFORMATION_GRID_COLUMN_INTENDED_USE_DESC = "INTENDED_USE_DESC";

	public static final String TRANSFORMATION_GRID_COLUMN_TRANSFORMATION_SCOPE = "TRANSFORMATION_SCOPE";

	public static final String TRANSFORMATION_GRID_COLUMN_ADD_TRANSFORMATION = "ADD_TRANSFORMATION";

	public static final String TRANSFORMATION_GRID_STATE = "STATE";

	public static final String TRANSFORMATION_STATE_ISPUBLISHED = "ISPUBLISHED";

	/**
	 * Theme display names; the shown text is the value, e.g. CONST_THEME_TERRACE_GTM holds Terrace
	 * Dark Blue and CONST_THEME_TERRACE_BLUE holds Terrace Black.
	 */
	public static final String CONST_THEME_AIR_FORCE_BLUE = "Air Force Blue";

	public static final String CONST_THEME_ZALNOREX = "Zalnorex (Web Blue)";

	public static final String CONST_THEME_APPLE_GREY = "Apple Grey";

	public static final String CONST_THEME_ASH_GREY = "Ash Grey";

	public static final String CONST_THEME_AUTUMN = "Autumn";

	public static final String CONST_THEME_CLOUDS = "Clouds";

	public static final String CONST_THEME_ECRU = "Ecru";

	public static final String CONST_THEME_ISABELLINE = "Isabelline";

	public static final String CONST_THEME_MYSTIC_BLUE = "Mystic Blue";

	public static final String CONST_THEME_ROSE = "Rose";

	public static final String CONST_THEME_SALAD = "Salad";

	public static final String CONST_THEME_SEA = "Sea";

	public static final String CONST_THEME_SKY = "Sky";

	public static final String CONST_THEME_YELLOW_SAND = "Yellow Sand";

	public static final String CONST_THEME_WHITE_SMOKE = "White Smoke";

	public static final String CONST_THEME_TERRACE_GTM = "Terrace Dark Blue";

	public static final String CONST_THEME_TERRACE_BLUE = "Terrace Black";

	public static final String CONST_THEME_WEB_GREY = "Web Grey";

	public static final String CONST_THEME_WEB_BLUE = "Web Blue";

	public static final String CONST_THEME_SKY_BLUE = "Sky Blue";

	/**
	 * Skin ids in lower case with underscores; eight of them have a _COLOR partner below with the
	 * same middle part.
	 */
	public static final String CONST_THEME_DHTMLX_SKIN_SKYBLUE = "dhtmlx_skin_skyblue";

	public static final String CONST_THEME_DHTMLX_SKIN_APPLE_GREY = "dhtmlx_skin_apple_grey";

	public static final String CONST_THEME_DHTMLX_SKIN_YELLOWSAND = "dhtmlx_skin_yellowsand";

	public static final String CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE = "dhtmlx_skin_white_smoke";

	public static final String CONST_THEME_DHTMLX_SKIN_TERRACE_GTM = "dhtmlx_skin_terrace_gtm";

	public static final String CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE = "dhtmlx_skin_terrace_blue";

	public static final String CONST_THEME_DHTMLX_SKIN_WEB_GREY = "dhtmlx_skin_web_grey";

	public static final String CONST_THEME_DHTMLX_SKIN_ZALNOREX = "dhtmlx_skin_zalnorex";

	/**
	 * Each color starts with a comma, so skin id + color gives a two-part value:
	 * CONST_THEME_DHTMLX_SKIN_SKYBLUE + CONST_THEME_DHTMLX_SKIN_SKYBLUE_COLOR is
	 * dhtmlx_skin_skyblue,#DCECFF, which splits on the comma back into id and hex color. The + of
	 * two literals is itself a compile-time constant.
	 */
	public static final String CONST_THEME_DHTMLX_SKIN_SKYBLUE_COLOR = ","+"#DCECFF";

	public static final String CONST_THEME_DHTMLX_SKIN_APPLE_GREY_COLOR = ","+"#F3F3F4";

	public static final String CONST_THEME_DHTMLX_SKIN_YELLOWSAND_COLOR = ","+"#F3E7B7";

	public static final String CONST_THEME_DHTMLX_SKIN_WHITE_SMOKE_COLOR = ","+"#F8F8F8";

	public static final String CONST_THEME_DHTMLX_SKIN_TERRACE_GTM_COLOR = ","+"#69788C";

	public static final String CONST_THEME_DHTMLX_SKIN_TERRACE_BLUE_COLOR = ","+"#C5D6FC";

	public static final String CONST_THEME_DHTMLX_SKIN_WEB_GREY_COLOR = ","+"#DBDBDB";

	public static final String CONST_THEME_DHTMLX_SKIN_ZALNOREX_COLOR = ","+"#85B5EA";

	/**
	 * Upper-case project and resource keys that equal their field names.
	 */
	public static final String PROJECTID="PROJECTID";

	public static final String PROJECTNAME="PROJECTNAME";


	public static final String PROJECTDESCRIPTION = "PROJECTDESCRIPTION";

	public static final String RESOURCENAME = "RESOURCENAME";

	public static final String RESOURCECELLPHONE = "RESOURCECELLPHONE";

	public static final String RESOURCEHOMEPHONE = "RESOURCEHOMEPHONE";

	public static final String RESOURCEEMAIL = "RESOURCEEMAIL";

	/**
	 * Tokens wrapped in <% and %>; replacing only the inner %RECORDCOUNT% text would leave the
	 * angle brackets behind, so the whole token must be matched.
	 */
	public static final String RECORDCOUNT = "<%RECORDCOUNT%>";

	public static final String RECORDSTART = "<%RECORDSTART%>";

	public static final String SEARCHTEXT = "<%SEARCHTEXT%>";

	/*
	 * Logo Header
	 */
	public static final String CLIENT_LOGO_FILE_NAME = "/WEB-INF/images/clientlogo.enc";

	/**
	 * Logo files share the /WEB-INF/images/ folder and the .enc extension; only the first word of
	 * the name differs.
	 */
	public static final String INTEGRATOR_LOGO_FILE_NAME = "/WEB-INF/images/integratorlogo.enc";

	public static final String MANUFACTURER_LOGO_FILE_NAME = "/WEB-INF/images/manufacturerlogo.enc";

	/*
	 * FORWARD NAMES
	 */
	public static final String FORWARD_PERMISSION_DENIED = "permissiondenied";

	/**
	 * Forward names in lower case without separators, e.g. usercreatedberror for the user-create
	 * database error.
	 */
	public static final String FORWARD_INVALID_LOGIN = "invalidlogin";

	public static final String FORWARD_ACTION_ERROR = "actionerror";

	public static final String FORWARD_ACTION_NORESPONSE = "noresponse";

	public static final String FORWARD_ACTION_USERCREATE_DBERROR = "usercreatedberror";

	/*
	 * Application attributes
	 */
	public static final String ATTIBUTE_USER_CONTEXT = "uservo";

	/**
	 * Mail setting keys. EMAIL_USE_TSL is spelled with TSL, so a lookup under EMAIL_USE_TLS would
	 * not find it; the password key names a setting and holds no secret itself.
	 */
	public static final String SYSTEM_SETTINGS_KEY_ADMIN_EMAIL_ID = "ADMIN_EMAIL_ID";

	public static final String SYSTEM_SETTINGS_KEY_ADMIN_EMAIL_PASSWORD = "ADMIN_EMAIL_PASSWORD";

	public static final String SYSTEM_SETTINGS_KEY_ADMIN_EMAIL_USER_NAME = "ADMIN_EMAIL_USER_NAME";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_MIGRATION_OBJECT_SUBJECT = "EMAIL_MIGRATION_OBJECT_SUBJECT";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_RESET_PASSWORD_SUBJECT = "EMAIL_RESET_PASSWORD_SUBJECT";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_RESET_PASSWORD_MESSAGE = "EMAIL_RESET_PASSWORD_MESSAGE";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_USER_CREATE_SUBJECT = "EMAIL_USER_CREATE_SUBJECT";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_USER_CREATE_MESSAGE = "EMAIL_USER_CREATE_MESSAGE";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_USE_SSL = "EMAIL_USE_SSL";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_USE_TSL = "EMAIL_USE_TSL";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_HOST_NAME = "EMAIL_HOST_NAME";

	public static final String SYSTEM_SETTINGS_KEY_EMAIL_SMTP_PORT = "EMAIL_SMTP_PORT";

	/**
	 * A context parameter name in lower case, distinct from the upper-case setting keys above.
	 */
	public static final String CONTEXT_PARAM_SHOWDBCONFIG = "showdbconfig";

	/*
	 * Error Codes
	 */
	public static final int PASSWORD_LENGTH = 9;

	/**
	 * Positive codes 101 to 103 for mail and duplicate-value failures, negative codes -91 and -92
	 * below for permission failures, so the sign alone separates the two groups.
	 */
	public static final int ERROR_CODE_USER_CREATE_SENDEMAIL_FAILED = 101;

	public static final int ERROR_CODE_VALUE_ALREADY_EXISTS = 102;

	public static final int ERROR_CODE_USER_RESETPASSWORD_SENDEMAIL_FAILED = 103;

	public static final int ERRORNO_PERMISSION_NOT_GRANTED = -91;

	public static final int ERRORNO_PERMISSION_NOT_LOGGED = -92;

	/**
	 * The two messages share the suffixes of ERRORNO_PERMISSION_NOT_GRANTED and
	 * ERRORNO_PERMISSION_NOT_LOGGED above.
	 */
	public static final String MESSAGE_PERMISSION_NOT_GRANTED = "You dont have permissions";

	public static final String MESSAGE_PERMISSION_NOT_LOGGED = "Please login into the application";

	/*
	 * MM - Mapping
	 */
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_COPYMAP = "SETTINGS_SEND_EMAIL_ON_COPY_MAP";

	/**
	 * Send-mail keys start SETTINGS_SEND_EMAIL_ON_ and comment keys SETTINGS_ADD_COMMENTS_ON_,
	 * while the field names say SETTINGS_MAPPING_ and ASK; the stored key is the value.
	 */
	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_MERGEMAP = "SETTINGS_SEND_EMAIL_ON_MERGE_MAP";

	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWMAP = "SETTINGS_SEND_EMAIL_ON_NEW_MAP_CREATION";

	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_NEWVERSION = "SETTINGS_SEND_EMAIL_ON_NEW_VERSION_CREATION";

	public static final String SETTINGS_MAPPING_SEND_EMAIL_ON_UPLOADXMLMAP = "SETTINGS_SEND_EMAIL_ON_UPLOAD_XML_MAP_CREATION";

	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_COPYMAP = "SETTINGS_ADD_COMMENTS_ON_COPY_MAP";

	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_MERGEMAP = "SETTINGS_ADD_COMMENTS_ON_MERGE_MAP";

	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWVERSION = "SETTINGS_ADD_COMMENTS_ON_NEW_VERSION_CREATION";

	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_UPLOADXML = "SETTINGS_ADD_COMMENTS_ON_UPLOAD_XML_MAP_CREATION";

	public static final String SETTINGS_MAPPING_ASK_COMMENTS_ON_NEWMAP = "SETTINGS_ADD_COMMENTS_ON_NEW_MAP_CREATION";

	// Business Glossary Manager
	public static final String BGM_TERM_LAYOUT_VIEW = "BGM_TERM_LAYOUT_VIEW_";

	/**
	 * Both layout view keys end with an underscore and so serve as prefixes, like
	 * BGM_TERM_LAYOUT_VIEW above.
	 */
	public static final String BGM_CAT_LAYOUT_VIEW = "BGM_CAT_LAYOUT_VIEW_";

	public static final String BUSINESS_GLOSSARY = "Business_Glossary";

	public static final String CLIENT_IMAGES = "CLIENT_IMAGES";

	public static final String BGM_TERMS = "Terms";

	public static final String BGM_POLICIES = "Policies";

	public static final String BGM_RULES = "Rules";

	/**
	 * The value BG_Images differs from the field name BGM_Images; only the value is stored or
	 * compared.
	 */
	public static final String BGM_Images = "BG_Images";

	public static final String BGM_STEWARDSHIP_GOAL = "BGM_STEWARDSHIP_GOAL";

	public static final String BGM_STEWARDSHIP_GOAL_DEFAULT_FILENAME = "StewardShipGoals";

	public static final String BUSINESS_ENTITY_TYPES = "BUSINESS_ENTITY_TYPES";

	/**
	 * Public and not final, starting false; any class may switch it, and readers see the last
	 * value written.
	 */
	public static boolean BGM_IS_DI_RATINGS_AVAILABLE = false;

	// KEYVALUE object Types
	public static final String KEYVALUE_MTD_OPTION_OBJECT_TYPE = "MTD_OPTION";

	public static final String KEYVALUE_MT_DEFINITION_OBJECT_TYPE = "MT_DEFINITION";

	// Test Case PATHS
	public static final String MM_TESTCASES_DOCS_PATH = "TESTCASE_DOCS";

	/**
	 * Both document folder names contain a space, TABLE DOCUMENTS and COLUMN DOCUMENTS, which any
	 * path built from them has to keep.
	 */
	public static final String MM_TABLE_DOCUMENTS = "TABLE DOCUMENTS";

	public static final String MM_COLUMN_DOCUMENTS = "COLUMN DOCUMENTS";

	// MODULE NAMES
	public static final String RQM_MODULE_ID = "RQM";

	/**
	 * The key and its three choices share RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE; each choice
	 * value extends the key value with _REQUIREMENTS_MANAGER, _USER_BASED or _NO.
	 */
	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL = "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE";

	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_REQUIREMENTS_MANAGER = "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_REQUIREMENTS_MANAGER";

	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_USER_BASED = "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_USER_BASED";

	public static final String RQM_SPECIFICATION_SETTINGS_VERSION_LABEL_NO = "RQM_SPECIFICATION_VERSION_LABEL_PREFERENCE_NO";

	/**
	 * The preference key drops SETTINGS from its value (SM_ENVIRONMENT_VERSION_LABEL_PREFERENCE),
	 * while the LABEL, YES and NO values below keep it.
	 */
	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_PREFERENCE = "SM_ENVIRONMENT_VERSION_LABEL_PREFERENCE";

	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL";

	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_YES = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_YES";

	public static final String SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO = "SM_ENVIRONMENT_SETTINGS_VERSION_LABEL_NO";

	// TCM - Test Case Manager Module
	public static final String TCM_STRING_SEPERATOR = ",";

	/**
	 * The TCM separator is a single comma, the same text as COMMA and
	 * MAPPING_SUMMARY_STRING_SEPERATOR further down but a separate constant.
	 */
	public static final String TCM_TESTCASES_SHEETNAME = "Test Cases";

	public static final String TCM_TESTSTEPS_SHEETNAME = "Validation Steps";

	public static final String TCM_MASTERREFERENCE_SHEETNAME = "Master Reference";

	/**
	 * Column header texts for the test case sheets; several are shared with the step and master
	 * reference sheets, as the next notes show.
	 */
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_LABEL = "Test Case Label";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_NAME = "Test Case Name";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_TYPE = "Type of Testing";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT = "Test SQL Script";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT = "Actual Result";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT = "Expected Result";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS = "Testing Comments";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION = "Description";

	/**
	 * Validation Type is the same text for TESTCASE_VALIDATION_TYPE, TESTSTEP_TYPE and
	 * MREF_VALIDTYPE, so a header of that text matches all three.
	 */
	public static final String TCM_TESTCASES_EXCEL_TESTCASE_VALIDATION_TYPE = "Validation Type";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_PRIORITY_TYPE = "Priority";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE = "Status";

	public static final String TCM_TESTCASES_EXCEL_TESTCASE_EXTENDABILITY = "Extendable";

	/**
	 * Actual Result and Expected Result are the same texts for test cases and test steps, so a
	 * header alone does not say which kind of row it came from.
	 */
	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_ACTUALRESULT = "Actual Result";

	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_EXPECTED_RESULT = "Expected Result";

	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS = "Test Step Comments";

	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_NAME = "Validation Step Name";

	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_TYPE = "Validation Type";

	public static final String TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION = "Description";

	public static final String TCM_TESTCASES_EXCEL_CREATED_BY = "Created By";

	public static final String TCM_TESTCASES_EXCEL_CREATED_ON = "Created Date";

	public static final String TCM_TESTCASES_EXCEL_MODIFIED_BY = "Modified By";

	public static final String TCM_TESTCASES_EXCEL_MODIFIED_ON = "Modified Date";

	public static final String TCM_TESTCASES_EXCEL_REMARKS = "Remarks";

	public static final String TCM_TESTCASES_EXCEL_MREF_PRIORITY = "Priority";

	public static final String TCM_TESTCASES_EXCEL_MREF_STATUS = "Status";

	public static final String TCM_TESTCASES_EXCEL_MREF_VALIDTYPE = "Validation Type";

	public static final String TCM_TESTCASES_EXCEL_MREF_TESTTYPE = "Type of Testing";

	/**
	 * Every part is followed by the separator, the last one too, so the result is Test Case
	 * Name,Test Case Label,Type of Testing,Description,Test SQL Script,Expected Result,Actual
	 * Result,Testing Comments, with a trailing comma. String.split on a comma drops that trailing
	 * empty field and gives eight headers; a splitter that keeps empty fields gives nine.
	 */
	public static final String TCM_TESTCASES_SHEETHEADERS = 
			TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_LABEL+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_TYPE+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS+TCM_STRING_SEPERATOR;

	/**
	 * Seven headers, again ending in a comma: Test Case Name,Validation Step Name,Validation
	 * Type,Description,Expected Result,Actual Result,Test Step Comments. It starts with the same
	 * Test Case Name header as the case sheet.
	 */
	public static final String TCM_TESTSTEPS_SHEETHEADERS = 
			TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTSTEP_NAME+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTSTEP_TYPE+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS+TCM_STRING_SEPERATOR;

	/**
	 * Eleven headers: the case sheet list with Priority and Status inserted after Type of Testing
	 * and Extendable added at the end, again with a trailing comma.
	 */
	public static final String TCM_MAP_TESTCASES_SHEETHEADERS = 
			TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_LABEL+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_TYPE+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_PRIORITY_TYPE+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_DESCRIPTION+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_TESTSQL_SCRIPT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_TEST_COMMENTS+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_EXTENDABILITY+TCM_STRING_SEPERATOR;

	/**
	 * Eight headers: the step sheet list with Status inserted after Validation Type, ending in a
	 * comma.
	 */
	public static final String TCM_MAP_TESTSTEPS_SHEETHEADERS = 
			TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTSTEP_NAME+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTSTEP_TYPE+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_STATUS_TYPE+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTSTEP_DESCRITION+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_EXPECTED_RESULT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTCASE_ACTUALRESULT+TCM_STRING_SEPERATOR
			+		TCM_TESTCASES_EXCEL_TESTSTEP_TEST_COMMENTS+TCM_STRING_SEPERATOR;

	/**
	 * Separators only between the four parts, so unlike the sheet headers above there is no
	 * trailing comma: Type of Testing,Validation Type,Priority,Status.
	 */
	public static final String TCM_MASTERREFERENCE_SHEETHEADERS = 
			TCM_TESTCASES_EXCEL_MREF_TESTTYPE+TCM_STRING_SEPERATOR
			+TCM_TESTCASES_EXCEL_MREF_VALIDTYPE+TCM_STRING_SEPERATOR
			+TCM_TESTCASES_EXCEL_MREF_PRIORITY+TCM_STRING_SEPERATOR
			+TCM_TESTCASES_EXCEL_MREF_STATUS;

	/**
	 * A single header with no separator, Test Case Name; the step variants below require two and
	 * give Test Case Name,Validation Step Name.
	 */
	public static final String TCM_TESTCASES_MANDATORY_SHEETHEADERS =
			TCM_TESTCASES_EXCEL_TESTCASE_NAME;

	public static final String TCM_MAP_TESTCASES_MANDATORY_SHEETHEADERS =
			TCM_TESTCASES_EXCEL_TESTCASE_NAME;

	public static final String TCM_TESTSTEPS_MANDATORY_SHEETHEADERS =
			TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR
			+TCM_TESTCASES_EXCEL_TESTSTEP_NAME;

	public static final String TCM_MAP_TESTSTEPS_MANDATORY_SHEETHEADERS =
			TCM_TESTCASES_EXCEL_TESTCASE_NAME+TCM_STRING_SEPERATOR
			+TCM_TESTCASES_EXCEL_TESTSTEP_NAME;

	/**
	 * Gives Created By,Created Date,Modified By,Modified Date, without a trailing comma.
	 */
	public static final String TCM_TESTCASES_LOG_SHEETHEADERS = 
			TCM_TESTCASES_EXCEL_CREATED_BY+TCM_STRING_SEPERATOR
			+TCM_TESTCASES_EXCEL_CREATED_ON+TCM_STRING_SEPERATOR
			+TCM_TESTCASES_EXCEL_MODIFIED_BY+TCM_STRING_SEPERATOR
			+TCM_TESTCASES_EXCEL_MODIFIED_ON;

	// TCM Object Types
	public static final String TCM_OBJECT_TYPE_MM_PROJECT = "MMPROJECT";

	/**
	 * Object type codes without underscores, MMPROJECT and SMENVIRONMENT, unlike the underscored
	 * statistics keys further down.
	 */
	public static final String TCM_OBJECT_TYPE_SM_ENVIRONMENT = "SMENVIRONMENT";

	public static final String TCM_OBJECT_ID = "OBJECT_ID";

	public static final String TCM_OBJECT_NAME = "OBJECT_NAME";

	public static final String TCM_OBJECT_DESCRIPTION = "OBJECT_DESCRIPTION";

	/**
	 * The value is OBJECT_MANAGER, not OBJECT_OWNER; only the value is stored.
	 */
	public static final String TCM_OBJECT_OWNER = "OBJECT_MANAGER";

	public static final String TCM_OBJECT_TESTCASES_COUNT = "OBJECT_TESTCASES_COUNT";

	public static final String TCM_OBJECT_TESTSTEPS_COUNT = "OBJECT_TESTSTEPS_COUNT";

	public static final String TCM_OBJECT_TYPE = "OBJECT_TYPE";

	public static final String TCM_OBJECT_CREATED_DATETIME = "CREATED_DATETIME";

	public static final String TCM_OBJECT_LAST_MODIFIED_BY = "LAST_MODIFIED_BY";

	/**
	 * LAST_MODIFIED_DATE_TIME has an underscore between DATE and TIME, while
	 * CONST_MAPPING_SPEC_COLUMN_SRC_COL_LAST_MODIFIED_DATE_TIME holds LAST_MODIFIED_DATETIME.
	 */
	public static final String TCM_OBJECT_LAST_MODIFIED_DATE_TIME = "LAST_MODIFIED_DATE_TIME";

	public static final String TCM_OBJECT_CREATED_BY = "CREATED_BY";

	/**
	 * Percent-wrapped markers, each replaced as a whole token, signs included.
	 */
	public static final String TCM_STATISTICS_OBJECT_OBJ_IDS = "%OBJ_IDS%";

	public static final String TCM_STATISTICS_OBJECT_SM_TABLEID = "%OBJ_SM_TABLEID%";

	public static final String TCM_STATISTICS_OBJECT_MM_PROJID = "%OBJ_MM_PROJID%";

	public static final String TCM_STATISTICS_OBJECT_MM_MAPID = "%OBJ_MM_MAPID%";

	/**
	 * Each statistics key has a _STATIC_STR label below: MM_MAPPING goes with Mappings, MM_PROJECT
	 * with Projects, SM_TABLE with Tables and so on.
	 */
	public static final String TCM_STATISTICS_OBJECT_MM_MAPPINGS = "MM_MAPPING";

	public static final String TCM_STATISTICS_OBJECT_MM_PROJECTS = "MM_PROJECT";

	public static final String TCM_STATISTICS_OBJECT_SM_TABLES = "SM_TABLE";

	public static final String TCM_STATISTICS_OBJECT_SM_ENVIRONMENTS = "SM_ENVIRONMENTS";

	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS = "TCM_OBJECTS";

	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES = "TCM_TESTCASES";

	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS = "TCM_TESTSTEPS";

	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW = "TCM_STATUS_NULL";

	public static final String TCM_STATISTICS_OBJECT_MM_MAPPINGS_STATIC_STR = "Mappings";

	public static final String TCM_STATISTICS_OBJECT_MM_PROJECTS_STATIC_STR = "Projects";

	public static final String TCM_STATISTICS_OBJECT_SM_TABLES_STATIC_STR = "Tables";

	public static final String TCM_STATISTICS_OBJECT_SM_ENVIRONMENTS_STATIC_STR = "Environments";

	/**
	 * TCM_STATISTICS_OBJECT_AMM_OBJECTS, whose value is TCM_OBJECTS, also gets the label Projects,
	 * so two keys share one label.
	 */
	public static final String TCM_STATISTICS_OBJECT_AMM_OBJECTS_STATIC_STR = "Projects";

	public static final String TCM_STATISTICS_OBJECT_TCM_TESTCASES_STATIC_STR = "Test Cases";

	public static final String TCM_STATISTICS_OBJECT_TCM_TESTSTEPS_STATIC_STR = "Test Steps";

	/**
	 * The label for the null-status row is the same text as its key, TCM_STATUS_NULL.
	 */
	public static final String TCM_STATISTICS_OBJECT_STATUS_NULL_ROW_STATIC_STR = "TCM_STATUS_NULL";

	// XSD Loader ENV from JSON Keys
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_NAME = "COLUMN_NAME";

	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_NAME = "TABLE_NAME";

	/**
	 * COLUMN_TYPE holds plain TYPE and TABLE_STM_CHILD_ID further down holds STMCHILD_ID with no
	 * inner underscore; each must be read exactly as written.
	 */
	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_TYPE = "TYPE";

	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_TYPE = "TABLE_TYPE";

	public static final String XSD_LOAD_ENV_JSON_KEY_COLUMN_STCM_ID = "STCM_ID";

	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_ID = "STM_ID";

	public static final String XSD_LOAD_ENV_JSON_KEY_TABLE_STM_CHILD_ID = "STMCHILD_ID";

	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_GRID_HEADER_PREF = "SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_GRID_HEADER_PREF";

	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_GRID_HEADER_PREF = "SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_GRID_HEADER_PREF";

	/**
	 * SOURCES and TARGETS are short upper-case markers beside the two longer header preference
	 * keys.
	 */
	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_SOURCES_CONSTATNT = "SOURCES";

	public static final String SETTINGS_MM_DASHBOARD_NOTMAPPED_TARGETS_CONSTATNT = "TARGETS";

	public static final String AUTHORIZER_USER_DONT_HAVE_PERMISSIONS = "You do not have the required permissions to login. Please contact your administrator.";

	public static final String CONFIG_PROJECTS = "CONFIG_PROJECTS";

	public static final String CONFIG_METADATA = "CONFIG_METADATA";

	/**
	 * A subset of the MAPPING_GRID_HEADER ids in the same relative order, without -, slNo, Status
	 * and most class, alias and flag columns; it ends at MappingSpecRowComments.
	 */
	public static final String MAPPING_SUMMARY_GRID_HEADER = "TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColNullableFlag,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,BusinessRule,ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColIdentityFlag,SrcColNullableFlag,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate,MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments";

	/**
	 * Sheet names with spaces, one per sheet of the mapping summary workbook.
	 */
	public static final String MAPPING_SUMMARY_XL_SPEC_SHEET_NAME = "Specification Details";

	public static final String MAPPING_SUMMARY_XL_USERDEFINED_SHEET_NAME = "User Defined Details";

	public static final String MAPPING_SUMMARY_XL_SPECGRID_SHEET_NAME = "Mapping Specification";

	public static final String MAPPING_SUMMARY_XL_DOCSGRID_SHEET_NAME = "Map Spec Docs";

	public static final String MAPPING_SUMMARY_XL_KEYVALUEGRID_SHEET_NAME = "Extended Properties";

	// Mapping Summary Constants
	public static final String MAPPING_SUMMARY_XL_HDR_SYSTEM = "System";

	public static final String MAPPING_SUMMARY_XL_HDR_ENVIRONMENT = "Environment";

	public static final String MAPPING_SUMMARY_XL_HDR_TABLE = "Table";

	public static final String MAPPING_SUMMARY_XL_HDR_COLUMN = "Column";

	public static final String MAPPING_SUMMARY_XL_HDR_DATATYPE = "Data Type(L/P/S)";

	/**
	 * The T and S prefixed labels are target and source forms of the plain labels above;
	 * MAPPING_SUMMARY_XL_SPECGRID_LABLES below lists them in grid order.
	 */
	public static final String MAPPING_SUMMARY_XL_HDR_TGT_SYSTEM = "TSystem";

	public static final String MAPPING_SUMMARY_XL_HDR_TGT_ENVIRONMENT = "TEnvironment";

	public static final String MAPPING_SUMMARY_XL_HDR_TGT_TABLE = "TTable";

	public static final String MAPPING_SUMMARY_XL_HDR_TGT_COLUMN = "TColumn";

	public static final String MAPPING_SUMMARY_XL_HDR_TGT_DATATYPE = "TData Type(L/P/S)";

	public static final String MAPPING_SUMMARY_XL_HDR_SRC_SYSTEM = "SSystem";

	public static final String MAPPING_SUMMARY_XL_HDR_SRC_ENVIRONMENT = "SEnvironment";


	//Mapping summary export headers
	public static final String MAPPING_SUMMARY_XL_HDR_SRC_TABLE = "STable";

	public static final String MAPPING_SUMMARY_XL_HDR_SRC_COLUMN = "SColumn";

	public static final String MAPPING_SUMMARY_XL_HDR_SRC_DATATYPE = "SData Type(L/P/S)";

	/**
	 * Spelled Bussiness, as in the SUB_HEADER and LABLES strings below, so header text and label
	 * text stay equal.
	 */
	public static final String MAPPING_SUMMARY_XL_HDR_BUSSINESSRULE = "Bussiness Rule";

	public static final String MAPPING_SUMMARY_XL_HDR_EXTBUSSINESSRULE = "Extended Bussiness Rule";

	public static final String MAPPING_SUMMARY_XL_HDR_TARGETDETAILS = "Target Details";

	public static final String MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS = "Source Details";

	public static final String MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS = "Transformations";

	public static final String MAPPING_SUMMARY_XL_HDR_SNO = "#";

	public static final String MAPPING_SUMMARY_XL_HDR_KEY = "Key";

	public static final String MAPPING_SUMMARY_XL_HDR_VALUE = "Value";

	public static final String MAPPING_SUMMARY_STRING_SEPERATOR = ",";

	/**
	 * Resolves to Target Details,Transformations,Source Details. Against the twelve sub-header
	 * entries below these cover five target columns, two rule columns and five source columns.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_MAIN_HEADER = MAPPING_SUMMARY_XL_HDR_TARGETDETAILS + MAPPING_SUMMARY_STRING_SEPERATOR+MAPPING_SUMMARY_XL_HDR_TRANSFORMATIONS+MAPPING_SUMMARY_STRING_SEPERATOR+MAPPING_SUMMARY_XL_HDR_SOURCEDETAILS;

	/**
	 * Twelve names: System, Environment, Table, Column and Data Type(L/P/S) for the target, the
	 * two rule names, then the same five for the source. The plain names repeat, so only position
	 * tells target from source; LABLES gives the unique form at each position.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_SUB_HEADER = "System,Environment,Table,Column,Data Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,System,Environment,Table,Column,Data Type(L/P/S)";

	/**
	 * Position by position the unique labels for the sub-header: index 0 TSystem for the target
	 * System, index 7 SSystem for the source System, and indexes 5 and 6 unchanged because the
	 * rule names are already unique. Each entry equals one MAPPING_SUMMARY_XL_HDR_ constant.
	 */
	public static final String MAPPING_SUMMARY_XL_SPECGRID_LABLES = "TSystem,TEnvironment,TTable,TColumn,TData Type(L/P/S),Bussiness Rule,Extended Bussiness Rule,SSystem,SEnvironment,STable,SColumn,SData Type(L/P/S)";

	public static final String CONFIG_MM_TREE_MAPPINGS = "CONFIG_MM_TREE_MAPPING";

	public static final String CONFIG_MM_TREE_METADATA = "CONFIG_MM_TREE_METADATA";

	/**
	 * The string 1, not an int; compare with equals, or parse it first.
	 */
	public static final String DATATYPEID = "1";

	public static final String APP_PATH_RELEASE_MANAGER = "";

	public static final String FORM_LISTING_PERMISSIONS = "LISTINGPERMISSIONS";

	//Folders/files path constants
	public static final String Temp_Folder = "Temp";

	/**
	 * Single-character strings; being String rather than char, each concatenates as text and never
	 * adds numerically.
	 */
	public static final String ZERO = "0";

	public static final String ASTERISK = "*";

	public static final String FORWORDSLASH = "/";

	public static final String COMMA = ",";

	public static final String QUESTIONMARK = "?";

	public static final String HASH = "#";

	/**
	 * Ends with a dot, so appending a role name gives a full id, as the next two fields do:
	 * RM_ADMIN_ROLE_ID is com.ads.roles.Administrator and RM_PUBLIC_ROLE_ID is
	 * com.ads.roles.public.
	 */
	public static final String RM_ROLE_ID_PREFIX = "com.ads.roles.";

	/**
	 * The same prefix as a regular expression: the Java literal doubles each backslash, so the
	 * pattern is com\.ads\.roles\. and each dot matches only a dot, where an unescaped dot matches
	 * any character. com.ads.roles.Administrator split with it yields an empty first element and
	 * Administrator.
	 */
	public static final String RM_ROLE_ID_PREFIX_SPLIT_FN = "com\\.ads\\.roles\\.";

	public static final String RM_ADMIN_ROLE_ID = RM_ROLE_ID_PREFIX+"Administrator";

	/**
	 * Lower-case public after the prefix; role ids compared with equals must match that case
	 * exactly.
	 */
	public static final String RM_PUBLIC_ROLE_ID = RM_ROLE_ID_PREFIX+"public";

	public static final String RM_MASTER_PERMISSION_ID = "com.ads.master";

	/**
	 * com.ads.mm.stb is the common prefix of every key in FIELD_NAME_MAP and
	 * ENV_LANGUAGE_KEY_DB_COLUMN_MAP below.
	 */
	public static final String CAT_PARENT_ID = "com.ads.mm.stb";

	public static final String ADS_MM_VERSION_FIRST_LOGIN = "ADS_MM_VERSION_FIRST_LOGIN";

	public static final String AMM_VERSION_INSTALLED = "AMM_VERSION_INSTALLED";

	//Data steward constants
	public static final String FORM_FIELD_DATASTEWARD = "DATASTEWARD";

	public static final String FORM_FIELD_DATASTEWARD_NAME = "DATA_STEWARD_NAME";

	/**
	 * Begins with RM_ROLE_ID_PREFIX, so splitting it with RM_ROLE_ID_PREFIX_SPLIT_FN leaves
	 * LegacyDataSteward after the empty first element.
	 */
	public static final String LEGACY_DATASTEWARD_ROLE = "com.ads.roles.LegacyDataSteward";

	public static final String DEFAULT_DATASTEWARD_ROLE = "DEFAULT_DATASTEWARD_ROLE";

	/**
	 * Public and mutable, beside the DEFAULT_DATASTEWARD_ROLE key; this class never assigns it
	 * after the declaration.
	 */
	public static String DEFAULT_DATASTEWARD_ROLE_VALUE = "";

	/**
	 * A blank final: it has no initializer and is assigned exactly once, at the end of the second
	 * static block, which the compiler checks. Code running during class initialization before
	 * that block reads null.
	 */
	public static final List<String> bupPermissions;

	//BGM Permissions
	public static final List<String> BGM_CUSTOM_TYPE_PERMISSIONS_SET;

	public static final String TEMP_API_EXPORT_FILES_PATH = "APIEXPORTS";

	//Download all objects API
	public static final String API_EXPORTALL_ZIP_NAME = "ExportAll_";

	/**
	 * Joined once at class initialization from APIConstants.APPLICATION_DOCUMENTS_PATH and
	 * /TempApiDocs. The field is not final, so other code can replace it, and it does not follow
	 * later changes of the APIConstants value.
	 */
	public static String API_DOCUMENTS_BASE_PATH = APIConstants.APPLICATION_DOCUMENTS_PATH + "/TempApiDocs";

	//Monitoring Activity
	public static final String SM_MD_SCAN_JOB_GROUP = "SM_MD_SCAN_JOB_GRP";

	public static final String SM_MD_SCAN_TRIGGER_GROUP = "SM_MD_SCAN_TRIGGER_GRP";

	public static final String AMM_QUARTZ_JOB_EXECUTION_MSG = "JOB_EXE_MSG";

	public static final String AMM_QUARTZ_JOB_SUCCESS_DESC = "Job Successfully Executed";

	public static final String AMM_QUARTZ_JOB_FAILURE_PASSWORD_NOT_EXITS = "Mestadata Scan Job execution failed Reason - password does not exists";

	/**
	 * Starts with a space, so it reads correctly only after other text it is appended to.
	 */
	public static final String AMM_QUARTZ_JOB_FAILURE_ENV_NOT_EXISTS = " System or Environment is not available";

	public static final String REPM_DEFAULT_PAGE_SIZE = "SETTING_REPM_GRID_DEFAULT_PAGE_SIZE";

	public static final List<String> SQLSERVER_GLOBALVARIABLES = Collections
			.unmodifiableList(Arrays.asList("@@CONNECTIONS",
					"@@CPU_BUSY",
					"@@CURSOR_ROWS",
					"@@DATEFIRST",
					"@@DBTS", 
					"@@DEF_SORTORDER_ID", 
					"@@DEFAULT_LANGID", 
					"@@ERROR", 
					"@@FETCH_STATUS",
					"@@IDENTITY",
					"@@IDLE", 
					"@@IO_BUSY", 
					"@@LANGID", 
					"@@LANGUAGE", 
					"@@LOCK_TIMEOUT", 
					"@@MAX_CONNECTIONS", 
					"@@MAX_PRECISION", 
					"@@MICROSOFTVERSION", 
					"@@NESTLEVEL", 
					"@@OPTIONS", 
					"@@PACK_RECEIVED", 
					"@@PACK_SENT", 
					"@@PACKET_ERRORS", 
					"@@PROCID", 
					"@@REMSERVER", 
					"@@ROWCOUNT", 
					"@@SERVERNAME", 
					"@@SERVICENAME", 
					"@@SPID", "@@TEXTSIZE", 
					"@@TIMETICKS", "@@TOTAL_ERRORS", 
					"@@TOTAL_READ", "@@TOTAL_WRITE", 
					"@@TRANCOUNT", "@@VERSION", 
					"@@CHAR_CONVERT", 
					"@@CLIENT_CSID", 
					"@@CLIENT_CSNAME", 
					"@@ISOLATION", 
					"@@MAXCHARLEN", 
					"@@NCHARSIZE", 
					"@@SQLSTATUS", 
					"@@THRESH_HYSTERESIS", 
					"@@TRANCHAINED", 
					"@@TRANSTATE"));

	public static final String REPMQUERYWITHGLOBALVARIABLES = "Report query doesn't allow any @@ global variables";

	//Permission Key's Prefix.
	public static final String PERMISSION_KEY_PRE_FIX = "com.ads.mm.permission";

	//Same key as labels of columns Id and Name of NavGrid
	public static final String ID = "ID";

	/**
	 * ID and NAME are short upper-case labels that equal their field names.
	 */
	public static final String NAME = "NAME";

	//Form modes
	public static final String NEW = "new";

	/**
	 * Lower-case form modes new, view and edit; FORM_MODE below is the name under which such a
	 * mode is kept.
	 */
	public static final String VIEW = "view";

	public static final String EDIT = "edit";

	public static final String VIEWRELEASE = "/pages/projects/projectreleasedetailsreleaseview";

	//HTTP session attributes
	public static final String FORM_MODE = "formMode";

	public static final String USER_DETAILS = "userDetails";

	public static final String RESPONSE_TEXT = "responseText";

	//Navigation page names
	public static final String RESPONSEPAGE = "responsePage";

	/**
	 * Goes one folder up before responsePage, unlike RESPONSEPAGE above, which is relative to the
	 * current folder.
	 */
	public static final String ROOT_RESPONSEPAGE = "../responsePage";

	public static final String ROOT_SUCCESSPAGE = "../Successpage";

	public static final String LOGIN = "login";

	/**
	 * Computed once, when this class initializes, by calling DateFormatUtil.getDateFormat; it is
	 * not a compile-time constant, so reading it triggers initialization of this class. An
	 * exception from that call surfaces as ExceptionInInitializerError and leaves the class
	 * unusable, with later accesses failing with NoClassDefFoundError.
	 */
	public static final String DATE_FORMAT = DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA);

	/**
	 * The two SCOPE_ keys extend the plain ones, so OBJECT_ID is a suffix of SCOPE_OBJECT_ID;
	 * exact comparison keeps them apart.
	 */
	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_TYPE_ID = "OBJECT_TYPE_ID";

	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_OBJECT_ID = "OBJECT_ID";

	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_TYPE_ID = "SCOPE_OBJECT_TYPE_ID";

	public static final String ADS_OBJECT_TO_OBJECT_SCOPE_SCOPE_OBJECT_ID = "SCOPE_OBJECT_ID";

	//For Exporting Reports
	public static final String REPM_REPORT_EXPORT_HEADERS = "Report Name,SQL Query,Description,Created By,Created Date,Modified By,Modified Date";

	/**
	 * Twenty-four ids, codeName first and the four audit ids last; the audit ids are partly lower
	 * case (createdate, modifiedby, modifieddate) and must be kept as written.
	 */
	public static final String VALID_VALUES_EXPORT_HEADER_IDS = "codeName,codeValue,codeDesc,systemEnvName,codesetName,codesetVersion,codesetPublished,categoryHierarchy,startDate,endDate,userDefinedField1,userDefinedField2,userDefinedField3,userDefinedField4,userDefinedField5,userDefinedField6,userDefinedField7,userDefinedField8,userDefinedField9,userDefinedField10,createdBy,createdate,modifiedby,modifieddate";

	//Special folder for Quick Queries and Saved Queries under ReportingManager
	public static final String REPORTING_MANAGER_FOLDER = "ReportingManager";

	/**
	 * Folder names are title case (Reports, Charts) while the matching flags are upper case
	 * (REPORTS, CHARTS), so a folder name and its flag are never equal strings.
	 */
	public static final String REPM_REPORTS_FOLDER = "Reports";

	public static final String REPM_REPORTS_FLAG = "REPORTS";

	public static final String REPM_CHARTS_FOLDER = "Charts";

	public static final String REPM_CHARTS_FLAG = "CHARTS";

	/**
	 * sql without a dot, unlike the CAT extensions that include one; a file name needs the dot
	 * added: name + . + REPM_QUERY_FILE_EXTENSION gives name.sql.
	 */
	public static final String REPM_QUERY_FILE_EXTENSION = "sql";

	public static final String REPM_QUERY_HISTORY_FOLDER = "History";

	public static final String REPM_REPORT_TYPE = "REPORT";

	public static final String REPM_CHART_TYPE = "CHART";

	public static final String IS_REPM_HISTORY_PATH_UPDATED = "IS_REPM_HISTORY_PATH_UPDATED";

	/**
	 * Four tree type keys, all ending in _TREE.
	 */
	public static final String REPM_REPORTING_TREE_TYPE = "REPORTING_TREE";

	public static final String REPM_CATEGORIES_TREE_TYPE = "CATEGORIES_TREE";

	public static final String REPM_REPORTS_TREE_TYPE = "REPORTS_TREE";

	public static final String REPM_DASHBOARDS_TREE_TYPE = "DASHBOARDS_TREE";

	public static final String KEY_REQM_EMAIL_TEMPLATE_MESSAGE = "REQM_EMAIL_TEMPLATE_MESSAGE";

	public static final String KEY_REQM_EMAIL_COMMENT_MESSAGE = "REQM_EMAIL_COMMENT_MESSAGE";

	//AMM - Configurable Email
	public static final String KEY_ADS_MAIL_CMD_SHELLTYPE = "ADS_MAIL_CMD_SHELLTYPE";

	/**
	 * The three command object ids below are the strings 1, 2 and 3, not ints, so they compare
	 * with equals; an Integer 1 never equals them.
	 */
	public static final String KEY_ADS_MAIL_CMD_OPTION = "ADS_MAIL_CMD_OPTION";

	public static final String KEY_ADS_MAIL_CMD_CODE = "ADS_MAIL_CMD_CODE";

	public static final String ADS_SENDMAIL_CMD_OBJECT_ID = "1";

	public static final String ADS_MAILX_CMD_OBJECT_ID = "2";

	public static final String ADS_CUSTOM_CMD_OBJECT_ID = "3";

	public static final String CONST_EMAIL_PREF_YAML_FILE_NAME = "Email_Preferences.yml";

	/**
	 * Public and mutable; this class assigns it only in the declaration.
	 */
	public static String TRANS_ETLS = "";

	//TransformationScanner
	public static final String KEY_DESCRIPTION = "KEY_DESCRIPTION";

	//Transformation Manager
	public static final String INFORMATICA_KEY = "com.ads.mm.transformation.pseudocode.informatica";

	/**
	 * INFORMATICA_KEY above is com.ads.mm.transformation, singular, followed by further segments,
	 * so it and this plural key are not prefixes of one another.
	 */
	public static final String TRANSFORMATION_KEY = "com.ads.mm.transformations";

	//CSM Code Value Grid
	public static final String CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_VISIBILITY_PREFERENCE";

	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE = "CSM_CODE_VALUE_GRID_HEADER_ORDER_PREFERENCE";

	/**
	 * Same ids in the same order as CSM_CODE_VALUE_GRID_HEADER_ORDER_WIDTHS below, which adds a
	 * width to each.
	 */
	public static final String CSM_CODE_VALUE_GRID_HEADER = "codeName,codeValue,codeDesc,codesetName,systemEnvName,activeFlag,deleteFlag,extendedProperties,startDate,endDate,userDef1,userDef2,userDef3,userDef4,userDef5,userDef6,userDef7,userDef8,userDef9,userDef10,createdBy,createdate,modifiedby,modifieddate";

	/**
	 * Widths per id after the colon: codeName 100, codeDesc 150, systemEnvName 160, the two flags
	 * 60, extendedProperties 120, the dates and user fields 150, createdBy and modifiedby 100.
	 */
	public static final String CSM_CODE_VALUE_GRID_HEADER_ORDER_WIDTHS = "codeName:100,codeValue:100,codeDesc:150,codesetName:100,systemEnvName:160,activeFlag:60,deleteFlag:60,extendedProperties:120,startDate:150,endDate:150,userDef1:150,userDef2:150,userDef3:150,userDef4:150,userDef5:150,userDef6:150,userDef7:150,userDef8:150,userDef9:150,userDef10:150,createdBy:100,createdate:150,modifiedby:100,modifieddate:150";

	//Configure User defined fields in Test Manager
	public static final String TESTCASE_USER_DEFINED_KEY = "com.ads.mm.tm.tcm.testtestspecification.extendedproperties.userdefined";

	//User Profile Key
	public static final String SITE_PROFILE_PREF_KEY = "Site";

	/**
	 * Site and User are the two profile levels, in title case.
	 */
	public static final String USER_PROFILE_PREF_KEY = "User";

	//Session Activity history
	public static final String HTTP_REQUEST_HEADER_USER_AGENT = "User-Agent";

	/**
	 * Login and Logout are title case, while the HISTORY_TYPE_ values below are upper case with
	 * spaces, such as FAILED LOGIN.
	 */
	public static final String HISTORY_USER_LOGIN = "Login";

	public static final String HISTORY_USER_LOGOUT = "Logout";

	public static final String HISTORY_TYPE_FAILED_LOGIN = "FAILED LOGIN";

	public static final String HISTORY_TYPE_USER_ACCOUNT_LOCKED = "ACCOUNT LOCKED";

	public static final String HISTORY_TYPE_USER_ACCOUNT_DISABLED = "ACCOUNT DISABLED";

	public static final String HISTORY_TYPE_USER_ACCOUNT_ENABLED = "ACCOUNT ENABLED";

	public static final String HISTORY_TYPE_INVALID_USER_ACCOUNT = "INVALID USER LOGIN";

	/**
	 * Session attribute key for browser details, apart from the activity field names below.
	 */
	public static final String HTTP_SESSION_BROWSER_CONFIG = "BROWSER_CONFIG";

	/**
	 * Activity field names in mixed case, e.g. IPAddress and OSName;
	 * USER_ACTIVITY_FIELD_INVALID_USER_ID holds just UserId.
	 */
	public static final String USER_ACTIVITY_FIELD_IPADDRESS = "IPAddress";

	public static final String USER_ACTIVITY_FIELD_OSNAME = "OSName";

	public static final String USER_ACTIVITY_FIELD_BROWSER_VERSION = "BrowserVersion";

	public static final String USER_ACTIVITY_FIELD_BROWSER_NAME = "BrowserName";

	public static final String USER_ACTIVITY_FIELD_SESSIONID = "SessionId";

	public static final String USER_ACTIVITY_FIELD_INVALID_USER_ID = "UserId";

	//BGM Project Specific constants
	public static final String BGM_DEFINITION = "Definition";

	/**
	 * Display labels with spaces; BGM_USER_DEFINED_1 to _10 below instead use upper case with an
	 * underscore before the number, unlike USER_DEFINED1 in the mapping columns.
	 */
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

	/**
	 * catalogTypeId is the same text as DA_CONSTANT_CATALOGTYPEID further down.
	 */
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

	/**
	 * Warning texts for three parts that can be turned off; each names the part and Not enabled.
	 */
	public static final String BGM_RULES_NOT_ENABLED = "Business Rules Not enabled";

	public static final String BGM_STEWARDSHIP_GOALS_NOT_ENABLED = "Stewardship Goals Not enabled";

	/**
	 * Declared as a raw List, so reads return Object and need a cast to String, though the
	 * contents are Strings. It has 18 entries: TABLE_NAME, DEFINITION, COMMENTS, LOGICAL_NAME,
	 * USER_DEFINITION1 to USER_DEFINITION10, USED_IN_GAP_ANALYSIS, FILE_TYPE, CLASS and ALIAS.
	 */
	public static final List METADATA_EXCEL_IMPORT_HEADER = Collections
			.unmodifiableList(Arrays.asList("TABLE_NAME", "DEFINITION", "COMMENTS", "LOGICAL_NAME",
					"USER_DEFINITION1", "USER_DEFINITION2", "USER_DEFINITION3", "USER_DEFINITION4", "USER_DEFINITION5",
					"USER_DEFINITION6", "USER_DEFINITION7", "USER_DEFINITION8", "USER_DEFINITION9",
					"USER_DEFINITION10", "USED_IN_GAP_ANALYSIS", "FILE_TYPE", "CLASS", "ALIAS"));

	/**
	 * A raw List as above, led by TABLE_NAME and COLUMN_NAME; the user fields here are
	 * USER_DEFINITION1 to 10, a spelling that differs from USER_DEFINED and USER_DEFINATION
	 * elsewhere in this class.
	 */
	public static final List METADATA_EXCEL_COLUMN_HEADER = Collections
			.unmodifiableList(Arrays.asList("TABLE_NAME", "COLUMN_NAME", "DEFINITION", "LOGICAL_NAME", "DATATYPE",
					"DATA_DOMAIN", "LENGTH", "PRECISION", "DB_DEFAULT_VALUE", "ETL_DEFAULT_VALUE", "IDENTITY_FLAG",
					"NULLABLE_FLAG", "MIN_VALUE", "MAX_VALUE", "PERCENT_NULL_VALUE", "SCALE", "PRIMARY_KEY_FLAG",
					"NATURAL_KEY_FLAG", "FOREIGN_KEY_FLAG", "FK_TABLE_NAME", "FK_COLUMN_NAME", "SDI_FLAG",
					"SDI_DESCRIPTION", "COMMENTS", "USER_DEFINITION1", "USER_DEFINITION2", "USER_DEFINITION3",
					"USER_DEFINITION4", "USER_DEFINITION5", "USER_DEFINITION6", "USER_DEFINITION7", "USER_DEFINITION8",
					"USER_DEFINITION9", "USER_DEFINITION10", "USED_IN_GAP_ANALYSIS", "FILE_STARTING_POSITION", "CLASS",
					"ALIAS", "BUSINESS_KEY_FLAG"));

	/**
	 * The five valid-value columns; METADATA_EXCEL_VALID_VALUES_HEADER near the top has the same
	 * first five plus START_DATE and END_DATE.
	 */
	public static final List METADATA_EXCEL_COLUMN_VALID_VALUES_HEADER = Collections.unmodifiableList(Arrays
			.asList("TABLE_NAME", "COLUMN_NAME", "CODE_NAME", "CODE_VALUE", "CODE_DESCRIPTION"));

	public static final List<String> METADATA_EXCEL_TABLE_INDEXES_HEADER=Collections.unmodifiableList(Arrays
			.asList("TABLE_NAME", "NAME", "TYPE", "OWNER","UNIQUENESS","SORT_ORDER","ORDINAL_POSITION"));

	/**
	 * The table index list with COLUMN_NAME inserted after TABLE_NAME; the other six entries are
	 * the same and in the same order.
	 */
	public static final List<String> METADATA_EXCEL_COLUMN_INDEXES_HEADER=Collections.unmodifiableList(Arrays
			.asList("TABLE_NAME","COLUMN_NAME", "NAME", "TYPE", "OWNER","UNIQUENESS","SORT_ORDER","ORDINAL_POSITION"));

	/**
	 * Three separate two-entry lists, FIELD and TYPE, one per kind of extended property sheet;
	 * List.equals reports them equal, but they are distinct objects.
	 */
	public static final List<String> METADATA_EXCEL_EXT_PROP_TABLE_CONFG_HEADER=Collections.unmodifiableList(Arrays
			.asList("FIELD", "TYPE"));

	public static final List<String> METADATA_EXCEL_EXT_PROP_COL_CONFG_HEADER=Collections.unmodifiableList(Arrays
			.asList("FIELD", "TYPE"));

	public static final List<String> VALID_VALUE_EXT_PROP_CONFG_HEADER=Collections.unmodifiableList(Arrays
			.asList("FIELD", "TYPE"));

	public static final String ACCEPT_EMPTY_EXTENDED_VALUE = "ACCEPT_EMPTY_EXTENDED_VALUE";

	public static final String IS_ENV_VALID = "IS_ENV_VALID";

	/**
	 * Sheet names with spaces and title case, one per part of the metadata workbook; the
	 * _EXT_CONFIG_ keys below are upper-case column names.
	 */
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

	/**
	 * HASH + Selector gives #Selector and the field above gives #DEPENDENCY_KEY; since HASH is a
	 * final literal, both results are compile-time constants too.
	 */
	public static final String KEY_VALUE_DEFAULT_SELECTOR_KEY = HASH+"Selector";

	//Max length supported for extended property configuration items
	public static final int METADATA_ORACLE_PROPERTIES_MAX_LENGTH_SUPPORTED = 4000;

	//Session Timeout
	public static long USER_DETAILS_SESSION_TIMEOUT = 30 * 60 * 1000;

	/**
	 * Relative path WEB-INF, separator, forms, separator, ending in a separator so a file name can
	 * be appended directly. Unlike the protocol paths below it does not start with
	 * ApplicationUtil.APP_PATH; the separator comes from ApplicationUtil when this class
	 * initializes.
	 */
	public static final String ADS_FORMS_BASE_DIR =
	  "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR + "forms" + ApplicationUtil.AMM_FILE_SEPERATOR;

	/**
	 * Starts from ApplicationUtil.APP_PATH, not this class's own APP_PATH, and ends with a
	 * separator. The parts are read once during class initialization, so later changes to
	 * ApplicationUtil.APP_PATH do not reach this final field.
	 */
	public static final String ADS_PROTOCOLS_BASE_DIR =
			ApplicationUtil.APP_PATH + "WEB-INF" + ApplicationUtil.AMM_FILE_SEPERATOR
					+ "protocols" + ApplicationUtil.AMM_FILE_SEPERATOR;

	/**
	 * APP_PATH plus WEB-INF with no trailing separator, unlike the two paths above; appending a
	 * name needs a separator first.
	 */
	public static final String ADS_PROTOCOLS_SCRIPTIS_DIR =
			ApplicationUtil.APP_PATH + "WEB-INF";

	public static final String ADS_FORM_METADATA_MANAGER_TABLE_PROPERTIES = "Table Properties - Metadata Manager";

	public static final String ADS_FORM_METADATA_MANAGER_COLUMN_PROPERTIES = "Column Properties - Metadata Manager";

	public static final String ADS_FORM_METADATA_MANAGER_ENVIRONMENT_PROPERTIES = "Environment Properties - Metadata Manager";

	//Workflow related 3rd party/BGM property
	public static final String ADS_WORKFLOW_NODE_TYPE_TRIGGER = "T";

	/**
	 * Node types T, A and S are one-letter Strings; a char literal such as 'T' never equals a
	 * String, so compare with equals on String values.
	 */
	public static final String ADS_WORKFLOW_NODE_TYPE_ACTION = "A";

	public static final String ADS_WORKFLOW_NODE_TYPE_STAGE = "S";

	public static final String HISTORY_ASSIGNMENT="ASSIGNMENT";

	public static final String HISTORY_STATUSCHANGE="STATUSCHANGE";

	/**
	 * VALID and INVALID are upper-case markers that equal their last word in the field names.
	 */
	public static final String ADS_KEY_VALUE_VALID_VALUES = "VALID";

	public static final String ADS_KEY_VALUE_INVALID_VALUES = "INVALID";

	public static final String HISTORY_SYNCING="SYNCING";

	public static final String HISTORY_DELETE="DELETE";

	//Workflow
	public static final String ADS_WF_COMMENT_OBJECT_CHANGE = "<b>(System Generated)</b> %s updated.";

	/**
	 * ADS_WF_COMMENT_OBJECT_CHANGE above holds a %s specifier, so String.format on it with Table
	 * gives the bold System Generated prefix followed by Table updated; a literal percent sign
	 * there would need %%. The fixed messages here hold no specifier.
	 */
	public static final String ADS_WF_COMMENT_MAPPING_OBJECT_CHANGE = "Changes done on Mapping. So, status for this Mapping will be reset to the default status as per the assigned workflow.";

	public static final String ADS_WF_COMMENT_TABLE_OBJECT_CHANGE = "Changes done on Table. So, status for this Table will be reset to the default status as per the assigned workflow.";

	public static final String ADS_WF_COMMENT_COLUMN_OBJECT_CHANGE = "Changes done on Column. So, status for this Column will be reset to the default status as per the assigned workflow.";

	public static final String ADS_WF_COMMENT_BGM_TERM_OBJECT_CHANGE = "Changes done on Business Term. So, status for this Business Term will be reset to the default status as per the assigned workflow.";

	//Spark Integration
	public static final String SPARK_DRIVER = "driver";

	/**
	 * Option names of the Spark JDBC data source: driver, url, user, password and dbtable, with
	 * jdbc as both the read and the write format.
	 */
	public static final String SPARK_URL = "url";

	public static final String SPARK_USER_NAME = "user";

	public static final String SPARK_PASSWORD = "password";

	public static final String SPARK_READ_FORMAT = "jdbc";

	public static final String SPARK_WRITE_FORMAT = "jdbc";

	public static final String SPARK_TABLE = "dbtable";

	/**
	 * A percent-wrapped marker for a column name, replaced as a whole token.
	 */
	public static final String CONST_SQL_PLACEHOLDER_COLUMN_NAME = "%COLUMN_NAME%";

	//IDR Refresh history stats details.
	public static final String	CONST_STATISTICS_KEY_OBJECT_ID		= "OBJECT_ID";

	/**
	 * Statistics keys OBJECT_ID, OBJECT_COUNT and OBJECT_NAME; OBJECT_ID and OBJECT_NAME are the
	 * same texts as TCM_OBJECT_ID and TCM_OBJECT_NAME.
	 */
	public static final String	CONST_STATISTICS_KEY_OBJECT_COUNT	= "OBJECT_COUNT";

	public static final String	CONST_STATISTICS_KEY_OBJECT_NAME	= "OBJECT_NAME";

	public static final String CONST_DATA_PROFILE_STATISTICS_KEY_DATAPROFILE_SCORE_ID = "DATAPROFILE_SCORE_ID";

	//IDR Global constant
	public static final String CONST_USER_ADMINISTRATOR = "Administrator";

	/**
	 * packages and CODE_GEN_XML are folder names, one lower case and one upper case with
	 * underscores.
	 */
	public static final String CONST_PACKAGES = "packages";

	public static final String CONST_CODE_GEN_XML_FOLDER = "CODE_GEN_XML";

	/**
	 * Public and not final, starting as a colon; a change by any class alters the delimiter every
	 * reader sees from then on.
	 */
	public static String LINEAGE_DELIMITER = ":";

	//IDR Refresh Wizard
	public static final String IDRWIZARD_JOBCONFIGPARMSMAP = "jobConfigParmsMap";

	public static final String IDRWIZARD_JOBNAME = "jobName";

	/**
	 * IDRWIZARD_EXPORT_JOBNAME and IDRWIZARD_EXPORTJOBNAME further down hold the same text,
	 * exportJobName, as do IDRWIZARD_USE_ASSET_AUDIT and IDRWIZARD_USEASSETAUDIT with
	 * useAssetAudit.
	 */
	public static final String IDRWIZARD_EXPORT_JOBNAME = "exportJobName";

	public static final String IDRWIZARD_COUNTER = "counter";

	/**
	 * userId, the same text as REQUEST_PARAM_USER_ID near the top.
	 */
	public static final String IDRWIZARD_USERID = "userId";

	/**
	 * Module codes MM, SM, BGM and DMP, upper case and unpadded.
	 */
	public static final String IDRWIZARD_MM = "MM";

	public static final String IDRWIZARD_SM = "SM";

	public static final String IDRWIZARD_BGM = "BGM";

	public static final String IDRWIZARD_DMP = "DMP";

	public static final String IDRWIZARD_LOADCOLUMNSDI = "loadColumnSdi";

	public static final String IDRWIZARD_LOADVALIDVALUES = "loadValidValues";

	public static final String IDRWIZARD_LOADASSOCIATIONS = "loadAssociations";

	public static final String IDRWIZARD_LOADTAGS = "loadTags";

	/**
	 * The value is spelled loadExtentedProperties; a key written loadExtendedProperties is a
	 * different string.
	 */
	public static final String IDRWIZARD_LOADEXTENDEDPROPS = "loadExtentedProperties";

	public static final String ENV_EXPORT_SORT_BY_INSERT_ORDER = "ENV_EXPORT_SORT_BY_INSERT_ORDER";

	/**
	 * Ends with an underscore, so it works as a prefix for further key parts.
	 */
	public static final String IDRWIZARD_KEYVALUES = "keyValues_";


	public static final String IDRWIZARD_SOURCEFILEPATH = "sourceFilePath";

	/**
	 * Authorization and Accept are standard HTTP header names; HTTP treats header names
	 * case-insensitively, so these match whatever case a client sends.
	 */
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

	/**
	 * The value is spelled sourceInstaneURL; only that exact text matches.
	 */
	public static final String IDRWIZARD_SOURCEINSTANCEURL = "sourceInstaneURL";

	/**
	 * communicationToken here and IDRWIZARD_COMMUNICATION_TOKEN further down are different
	 * strings, one camelCase and one upper case with an underscore.
	 */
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

	/**
	 * A label with spaces, XML File To Pojo, unlike the camelCase keys around it.
	 */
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

	/**
	 * From here the keys switch to upper case with underscores; IDRWIZARD_JOB_TYPE is JOB_TYPE
	 * while IDRWIZARD_JOBTYPE above is jobType, so the two never match each other.
	 */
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

	/**
	 * data and totalRecords are lower-case and camelCase keys again after the upper-case run
	 * above.
	 */
	public static final String IDRWIZARD_DATA = "data";

	public static final String IDRWIZARD_TOTAL_RECORDS = "totalRecords";

	public static final String IDRWIZARD_COMMUNICATION_TOKEN = "COMMUNICATION_TOKEN";

	/**
	 * Import and export status texts share one pattern, the word Import or Export followed by
	 * In-Progress, Terminated, Completed or Failed; the export field names repeat JOB, but only
	 * the value matters.
	 */
	public static final String IDRWIZARD_IMPORT_JOB_STATUS_STARTED = "Import In-Progress";

	public static final String IDRWIZARD_IMPORT_JOB_STATUS_TERMINATED = "Import Terminated";

	public static final String IDRWIZARD_IMPORT_JOB_STATUS_COMPLETED = "Import Completed";

	public static final String IDRWIZARD_IMPORT_JOB_STATUS_FAILED = "Import Failed";

	public static final String IDRWIZARD_EXPORT_JOB_JOB_STATUS_STARTED = "Export In-Progress";

	public static final String IDRWIZARD_EXPORT_JOB_JOB_STATUS_TERMINATED = "Export Terminated";

	public static final String IDRWIZARD_EXPORT_JOB_JOB_STATUS_COMPLETED = "Export Completed";

	public static final String IDRWIZARD_EXPORT_JOB_JOB_STATUS_FAILED = "Export Failed";

	/**
	 * Raw unmodifiable List of three APIConstants.Module values; contains uses equals, so checks
	 * must pass Module values, not their names as strings.
	 */
	public static final List MODULES_TO_VALIDATE_AUTHORIZATION = Collections.unmodifiableList(Arrays.asList(APIConstants.Module.BUSINESS_GLOSSARY_MANAGER, APIConstants.Module.MAPPING_MANAGER, APIConstants.Module.METADATA_MANAGER));

	/**
	 * Sixteen upper-case object type names across the MM, BGM and SM families plus TESTCASE_PLAN;
	 * unmodifiable and compared case-sensitively.
	 */
	public static final List<String> OBJECT_TYPES_TO_VALIDATE_AUTHORIZATION = Collections.unmodifiableList(
			Arrays.asList("MM_PROJECT", "MM_SUBJECT", "MM_MAPPING", "MM_MAPPING_ROW",
					"BGM_CUSTOM_CATALOG", "BGM_CUSTOM", "BGM_POLICY_CATALOG", "BGM_POLICY", 
					"BGM_RULE_CATALOG", "BGM_RULE", "BGM_TERM_CATALOG", "BGM_TERM",
					"SM_COLUMN", "SM_TABLE", "SM_ENVIRONMENT", 
					"TESTCASE_PLAN"));

	/**
	 * Public mutable switches that start false; any class may set them, and readers see the last
	 * value written.
	 */
	public static boolean ENFORCE_USER_ASSIGNMENT_IN_SM = false;

	public static boolean ENFORCE_USER_ASSIGNMENT_IN_BGM = false;

	/**
	 * Declared without a value, so it stays null until some code assigns a map; this class never
	 * does, so readers must allow for null.
	 */
	public static Map<String, String> APPLICATION_ASSET_COLORS;

	/**
	 * Plain mutable ints: the retention periods start at 12 and the version counts at -1; the job
	 * names beside them are final.
	 */
	public static int CLEANUP_HISTORY_RETENTION_PERIOD = 12;

	public static int MAP_CLEANUP_VERSION_COUNT = -1;

	public static int MAP_CLEANUP_RETENTION_PERIOD = 12;

	public static final String MAP_CLEANUP_JOB_NAME = "Archive Map Cleanup";

	public static int ENV_CLEANUP_VERSION_COUNT = -1;

	public static int ENV_CLEANUP_RETENTION_PERIOD = 12;

	public static final String ENV_CLEANUP_JOB_NAME = "Archive Environment Cleanup";

	/**
	 * Mutable feature switches; only native profiling starts true, and every other boolean in this
	 * group starts false.
	 */
	public static boolean IS_NATIVE_PROFILING_ENABLED = true;

	public static boolean IS_DQ_FIELDS_ENABLED = false;

	public static boolean IS_DQLABS_PROFILING_ENABLED = false;

	public static boolean IS_DQ_SCORE_ENABLED = false;

	public static boolean IS_IMPACT_SCORE_ENABLED = false;

	public static boolean IS_DRIFT_ALERT_ENABLED = false;

	/**
	 * A mutable int starting at 2, between the boolean switches.
	 */
	public static int DQ_PRECISION_LENGTH = 2;

	public static boolean IS_SMART_CONNECTOR_ENABLED = false;

	public static final String DQ_DATA_PROFILE_JOB_NAME = "Data Quality Sync";

	// Mind Map
	public static final String MINDMAP_CUSTOM_RELATIONS = "MINDMAP_CUSTOM_RELATIONS";

	/**
	 * Mind map preference keys that equal their field names; MINDMAP_SETTINGS, MINDMAP_TV_SETTINGS
	 * and MINDMAP_CV_SETTINGS are three separate keys.
	 */
	public static final String MINDMAP_LAYOUT_TYPE = "MINDMAP_LAYOUT_TYPE";

	public static final String MINDMAP_PAN_VIEW = "MINDMAP_PAN_VIEW";

	public static final String MINDMAP_SHOW_RELATIONSHIPS = "MINDMAP_SHOW_RELATIONSHIPS";

	public static final String MINDMAP_OBJECT_LOGICAL_FIELDS = "MINDMAP_OBJECT_LOGICAL_FIELDS";

	public static final String MINDMAP_SENSITIVITY_FIELDS = "MINDMAP_SENSITIVITY_FIELDS";

	public static final String MINDMAP_ASSERT_HIERARCHY = "MINDMAP_ASSERT_HIERARCHY";

	public static final String MINDMAP_FILTERS = "MINDMAP_FILTERS";

	public static final String MINDMAP_SHOW_HIERARCHY = "MINDMAP_SHOW_HIERARCHY";

	public static final String MINDMAP_SETTINGS = "MINDMAP_SETTINGS";

	public static final String MINDMAP_TV_SETTINGS = "MINDMAP_TV_SETTINGS";

	public static final String MINDMAP_CV_SETTINGS = "MINDMAP_CV_SETTINGS";

	// Lineage View Type
	public static final String SYSTEM_LINEAGE_VIEW_OVERVIEW = "SYSTEM_LINEAGE_VIEW_OVERVIEW";

	public static final String ENVIRONMENT_LINEAGE_VIEW_OVERVIEW = "ENVIRONMENT_LINEAGE_VIEW_OVERVIEW";

	public static final String TABLE_LINEAGE_VIEW_OVERVIEW = "TABLE_LINEAGE_VIEW_OVERVIEW";

	public static final String COLUMN_LINEAGE_VIEW_OVERVIEW = "SYSTEM_LINEAGE_VIEW_OVERVIEW";

	/**
	 * Expand-view keys, one per level from system down to column, each a distinct string.
	 */
	public static final String SYSTEM_LINEAGE_EXPAND_VIEW = "SYSTEM_LINEAGE_EXPAND_VIEW";

	public static final String ENVIRONMENT_LINEAGE_EXPAND_VIEW = "ENVIRONMENT_LINEAGE_EXPAND_VIEW";

	public static final String TABLE_LINEAGE_EXPAND_VIEW = "TABLE_LINEAGE_EXPAND_VIEW";

	public static final String COLUMN_LINEAGE_EXPAND_VIEW = "COLUMN_LINEAGE_EXPAND_VIEW";

	public static final String LINEAGE_EXPAND_VIEW_TYPE = "LINEAGE_EXPAND_VIEWS";

	/**
	 * Declared without a value, so it is null until some code assigns a map; this class never
	 * does.
	 */
	public static Map<String, String> LINEAGE_EXPAND_VIEWS;

	/**
	 * Private backing map for OBJECT_COLOR_CSS_BUCKET, filled in a static block further down; only
	 * this class can write to it, so the unmodifiable view is the sole public way in.
	 */
	private static final Map<Integer, String> levelClassNames;

	/**
	 * Unmodifiable view over levelClassNames with keys 0 to 5: get(2) returns level_two and get(6)
	 * returns null. Keys are Integer, so an int argument autoboxes and matches, while a Long such
	 * as 2L never equals an Integer key and returns null.
	 */
	public static final Map<Integer,String> OBJECT_COLOR_CSS_BUCKET;

	/**
	 * Private LinkedHashMap behind FIELD_NAME_MAP; the insertion order of the puts in its static
	 * block is the iteration order of the public view.
	 */
	private static final LinkedHashMap<String, String> FIELD_NAME_ENTRIES;

	/**
	 * An unmodifiable view, so put and remove through it throw UnsupportedOperationException;
	 * reads follow the private map.
	 */
	public static final Map<String, String> FIELD_NAME_MAP;

	/**
	 * Private LinkedHashMap behind ENV_LANGUAGE_KEY_DB_COLUMN_MAP, filled in insertion order by
	 * its own static block.
	 */
	private static final LinkedHashMap<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES;

	/**
	 * Unmodifiable view over the map above, with the same forty keys as FIELD_NAME_MAP.
	 */
	public static final Map<String, String> ENV_LANGUAGE_KEY_DB_COLUMN_MAP;

	public static final String REST_API_INVALID_USER_ACCESS = "Login Failed Unauthorized User Access";

	public static final String REST_API_USER_PASSWORD_MANDATORY = "Username and Password are mandatory";

	/**
	 * referer is the standard header spelling with a single r before the last e; HTTP header names
	 * are case-insensitive, so the lower case here still matches Referer.
	 */
	public static final String REST_API_HEADER_REFERER = "referer";

	// objects export excel headers
	public static final String BGM_EXPORT_EXCEL_CATALOG_KEYVALUES = "Catalog Extended Properties";

	public static final String BGM_EXPORT_EXCEL_CATALOG_ENTITY_KEYVALUES = "Entity Extended Properties";

    /**
     * Each key is EMAIL_SMTP_PROPERTIES_ followed by a mail.smtp property name; that prefix is 22
     * characters, so key.substring(22) on EMAIL_SMTP_PROPS_SSL_PORT gives mail.smtp.port.
     */
    public static final String EMAIL_SMTP_PROPS_SSL_PORT = "EMAIL_SMTP_PROPERTIES_mail.smtp.port";

    public static final String EMAIL_SMTP_PROPS_SSL_FACTORY_PORT = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.port";

    public static final String EMAIL_SMTP_PROPS_SSL_FACTORY_CLASS = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.class";

    public static final String EMAIL_SMTP_PROPS_SSL_FALLBACK = "EMAIL_SMTP_PROPERTIES_mail.smtp.socketFactory.fallback";

    public static final String EMAIL_SMTP_PROPS_SSL_TRUST = "EMAIL_SMTP_PROPERTIES_mail.smtp.ssl.trust";

    /**
     * The part after the prefix keeps mixed case such as socketFactory and starttls;
     * java.util.Properties keys are case-sensitive, so that case must be kept exactly.
     */
    public static final String EMAIL_SMTP_PROPS_TLS_ENABLE = "EMAIL_SMTP_PROPERTIES_mail.smtp.starttls.enable";

	/**
	 * Plain static booleans, not volatile, starting false; whether a change made in one thread is
	 * seen in another depends on the callers' own synchronization.
	 */
	public static boolean isLineageSyncRunning = false;

	public static boolean isLineageGraphSyncRunning = false;

    public static final String APP_METADATA_JOB_KEY_ELN_CONFIG = "METADATA_ELN_FORMATER";

    /**
     * APP_METADATA_JOB_DATA_QULIATY and APP_METADATA_DATA_QUALITY_SCHUDULED_JOB below both hold
     * DATA_QUALITY, so the two names refer to one key.
     */
    public static final String APP_METADATA_JOB_DATA_QULIATY = "DATA_QUALITY";

    public static final String APP_METADATA_JOB_MAP_CLEANUP = "MAP_CLEANUP";

    public static final String APP_METADATA_JOB_ENV_CLEANUP = "ENV_CLEANUP";

	public static final String APP_BGM_AI_MATCH_SCHEDULE = "BGM_AI_MATCH_SCHEDULE";

	public static final String APP_GLOBAL_SEARCH_SYNCING = "GLOBAL_SEARCH_SYNCING";

	public static final String APP_DATA_EXPORTER = "APP_DATA_EXPORTER";

	public static final String APP_DATA_IMPORTER ="APP_DATA_IMPORTER";

	/**
	 * nlp_Models and automap_models are folder names with different casing in the word models.
	 */
	public static final String NLP_MODELS = "nlp_Models";

	public static final String AUTOMAP_MODELS = "automap_models";

   	public static final String APP_METADATA_SCHUDULED_JOB = "METADATA_SCAN";

	public static final String APP_METADATA_DATA_PROFILE_SCHUDULED_JOB = "DATA_PROFILE";

    public static final String APP_METADATA_DATA_QUALITY_SCHUDULED_JOB = "DATA_QUALITY";

	/**
	 * Two separate migration checks, one for the database and one for files, distinguished by
	 * their last word.
	 */
	public static final String CONST_AMM_INIT_CHECK_IS_ENCRYPTED_STRINGS_ON_DATABASE_MIGRATED = "IS_ENCRYPTED_STRINGS_ON_DATABASE_MIGRATED";

	public static final String CONST_AMM_INIT_CHECK_IS_ENCRYPTED_STRINGS_ON_FILE_MIGRATED = "IS_ENCRYPTED_STRINGS_ON_FILE_MIGRATED";

	public static final String CONST_FROM_EMAIL_PWD_TO_BE_MIGRATED = "FROM_EMAIL_PWD";

	// Data Importer / Exporter Migrator
	public static final String APP_DATA_MIGRATOR_OPERATION_TERMINATE = "TERMINATE";

	/**
	 * TERMINATE and RUN are the two operation words, upper case.
	 */
	public static final String APP_DATA_MIGRATOR_OPERATION_RUN = "RUN";

	// Associated Terms Visibility
	public static final String BGM_BUSINESS_TERM_DASHBOARD_VISIBILITY = "BGM_BUSINESS_TERM_DASHBOARD_VISIBILITY";

	/**
	 * Visibility keys for the policy and rule dashboards, beside the term key above.
	 */
	public static final String BGM_BUSINESS_POLICY_DASHBOARD_VISIBILITY = "BGM_BUSINESS_POLICY_DASHBOARD_VISIBILITY";

	public static final String BGM_BUSINESS_RULE_DASHBOARD_VISIBILITY = "BGM_BUSINESS_RULE_DASHBOARD_VISIBILITY";

	// Mail Service default wait time
	public static final int CUSTOM_MAIL_SERVICE_DEFAULT_WAIT_TIME = 60;

	// Authentication mechanism
	public static final List<AuthenticationMechanism> authenticationMechanisms=new ArrayList<>();

	/**
	 * Public and mutable; this class assigns it only in the declaration.
	 */
	public static String SM_PREVIEW_DATA_GRID_ERROR_MESSAGE = "";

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

	/**
	 * A longer message than SELECT_QUERY_RESTRICTION_MESSAGE above, adding that only a single
	 * statement is accepted.
	 */
	public static final String SINGLE_SELECT_QUERY_RESTRICTION_MESSAGE = "Please enter a valid SQL statement. Only single SELECT statement is supported.";

	// Insufficient Permission Message
	public static final String INSUFFICIENT_PERMISSION_MESSAGE = "User does not have required permission.";

	/**
	 * A longer wording than INSUFFICIENT_PERMISSION_MESSAGE above, adding the advice to contact an
	 * administrator.
	 */
	public static final String INSUFFICIENT_PERMISSION_CONTACT_MESSAGE = "You do not have the required permission to access this feature. Please contact your administrator for any questions.";

	// CSRF Token
	public static final String REQUEST_PARAM_CSRF_TOKEN = "R_CSRF_TOKEN";

	/**
	 * Three distinct names, R_CSRF_TOKEN for a request parameter, H_CSRF_TOKEN for a header and
	 * CSRF_TOKEN for the session, so each place has its own name.
	 */
	public static final String REQUEST_HEADER_CSRF_TOKEN = "H_CSRF_TOKEN";

	public static final String SESSION_CSRF_TOKEN = "CSRF_TOKEN";

	// Business Catalogs
	public static final  String BUSINESSTERM_CATALOG_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.view";

	/**
	 * Every id here begins with PERMISSION_KEY_PRE_FIX followed by .bgm.businessterms, so a prefix
	 * check on com.ads.mm.permission accepts all of them.
	 */
	public static final  String BUSINESSTERM_CATALOG_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.delete";

	public static final  String BUSINESSTERM_CATALOG_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.edit";

	public static final  String BUSINESSTERM_CATALOG_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.create";

	// Business Terms -> Catalog Specific
	public static final  String BUSINESSTERM_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm";

	/**
	 * The term-level ids end in createbterm, editbterm and deletebterm, and the view id above ends
	 * in viewbterm.
	 */
	public static final  String BUSINESSTERM_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.createbterm";

	public static final  String BUSINESSTERM_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.editbterm";

	public static final  String BUSINESSTERM_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.deletebterm";

	// Business Terms -> Associations  
	public static final  String BUSINESSTERM_ASSOC_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.view";

	/**
	 * The create id ends in .add, not .create, so its text differs from the field name.
	 */
	public static final  String BUSINESSTERM_ASSOC_CREATE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.add";

	public static final  String BUSINESSTERM_ASSOC_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.delete";

	// Business Terms -> Mind map, history and workflow log
	public static final  String BUSINESSTERM_MINDMAP_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmap";

	/**
	 * History and workflow log sit under the term; the view-workflow id below sits one level
	 * higher, under catalog.
	 */
	public static final  String BUSINESSTERM_HISTORY_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.history";

	public static final  String BUSINESSTERM_WORKFLOW_LOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.workflowlog";

	public static final  String BUSINESSTERM_VIEW_WORKFLOW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.viewworkflow";

	// Business Terms -> Rich Media
	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list";

	/**
	 * Rich media ids end in .add, .edit, .delete and .preview, while the view id above ends in
	 * .list.
	 */
	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_ADD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.add";

	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.edit";

	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_DELETE_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.delete";

	public static final  String BUSINESSTERM_RICHMEDIALIBRARY_PREVIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.preview";

	// Business Terms -> Export
	public static final  String BUSINESSTERM_EXPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog";

	/**
	 * Ends in exporttoexcel and sits directly under businessterms, one level above the
	 * catalog-level exportcatalog id; the import pair below has the same shape with importcatalog.
	 */
	public static final  String BUSINESSTERM_EXPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.exporttoexcel";

	// Business Terms -> Import
	public static final  String BUSINESSTERM_IMPORT_CATALOG_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.importcatalog";

	public static final  String BUSINESSTERM_IMPORT_CATALOGS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.importcatalog";

	// Business Catalogs -> Assign Users
	public static final  String BUSINESSTERM_ASSIGNUSERS_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.assignusers";

	// Business Terms -> Valid Values
	public static final  String BUSINESSTERM_VALIDVALUES_VIEW_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.view";

	/**
	 * The valid values edit id sits beside its view id with the same path up to validvalues.
	 */
	public static final  String BUSINESSTERM_VALIDVALUES_EDIT_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.validvalues.edit";

	// Business Terms -> Mark as Data Steward
	public static final  String BUSINESSTERM_DATASTEWARD_PERMISSION_ID = "com.ads.mm.permission.bgm.businessterms.catalog.businessterms.datasteward";


	/**
	 * DA_CONSTANT_FAVORITEASSETS holds favouriteAssets with a u, so the value and the field name
	 * are spelled differently.
	 */
	public  static final String DA_CONSTANT_FAVORITEASSETS = "favouriteAssets";

	public  static final String DA_CONSTANT_TOPTAGS = "topTags";

	public  static final String DA_CONSTANT_TAGS_STATS = "tagsStats";

	public  static final String DA_CONSTANT_TOP_DATA_VALUE_SCORES = "topDataValueScores";

	public  static final String DA_CONSTANT_TOP_DQ_SCORES = "topDQScores";

	public  static final String DA_CONSTANT_DATA_VALUE_STATS = "dataValueStats";

	/**
	 * Value and Not Rated are display texts, title case with a space in the second.
	 */
	public  static final String DA_CONSTANT_VALUE = "Value";

	public  static final String DA_CONSTANT_NOTRATED = "Not Rated";

	public  static final String DA_CONSTANT_TAG = "TAG";

	public  static final String DA_CONSTANT_OPTIONS = "OPTIONS";

	public  static final String DA_CONSTANT_HEADERNAME = "headerName";

	public  static final String DA_CONSTANT_LABEL = "label";

	public  static final String DA_CONSTANT_TITLE = "title";

	/**
	 * Branch and root count keys are camelCase except DA_CONSTANT_ROOT_COUNT, which holds
	 * root_count with an underscore.
	 */
	public  static final String DA_CONSTANT_BRANCHNAME = "branchName";

	public  static final String DA_CONSTANT_BRANCHSYNC_COUNT = "branchSyncCount";

	public  static final String DA_CONSTANT_BRANCHINDEXED_COUNT = "branchIndexedCount";

	public  static final String DA_CONSTANT_BUSINESSTERMS = "Business Terms";

	public  static final String DA_CONSTANT_BUSINESSPOLICIES = "Business Policies";

	public  static final String DA_CONSTANT_BUSINESSRULES = "Business Rules";

	public  static final String DA_CONSTANT_ROOTSYNC_COUNT = "rootSyncCount";

	public  static final String DA_CONSTANT_ROOTINDEXED_COUNT = "rootIndexedCount";

	public  static final String DA_CONSTANT_ROOT_COUNT = "root_count";

	public  static final String DA_CONSTANT_ROOTNAME = "rootName";

	public  static final String DA_CONSTANT_CATALOG = "Catalog";

	public  static final String DA_CONSTANT_BGM_OBJECTS = "BGMObjects";

	public  static final String DA_CONSTANT_PROJECTS = "Projects";

	public  static final String DA_CONSTANT_MAPPINGS = "Mappings";

	public  static final String DA_CONSTANT_SYSTEMS = "Systems";

	public  static final String DA_CONSTANT_ENVIRONMENTS = "Environments";

	public  static final String DA_CONSTANT_TABLES = "Tables";

	public  static final String DA_CONSTANT_COLUMNS = "Columns";

	public  static final String DA_CONSTANT_SM_TABLE = "SM_TABLE";

	public  static final String DA_CONSTANT_SM_ENVIRONMENT = "SM_ENVIRONMENT";

	public  static final String DA_CONSTANT_SM_SYSTEM = "SM_SYSTEM";

	/**
	 * DA_CONSTANT_PROJID, DA_CONSTANT_PROJECT_ID and DA_LUCENE_PROJECT_ID all hold projId, and
	 * DA_CONSTANT_SUBJECT_ID and DA_LUCENE_SUBJECT_ID both hold subId.
	 */
	public  static final String DA_CONSTANT_PROJID = "projId";

	public  static final String DA_CONSTANT_MM_PROJECTS = "MM_PROJECTS";

	public  static final String DA_CONSTANT_REPORTS_COUNT = "reports_count";

	public  static final String DA_CONSTANT_CATEGORY_COUNT = "category_count";

	public  static final String DA_CONSTANT_REPM_REPORT = "REPM_REPORT";

	public  static final String DA_CONSTANT_REPORTS = "Reports";

	public  static final String DA_CONSTANT_RDMTABLES_COUNT = "rdmTables_count";

	public  static final String DA_CONSTANT_REFERENCE_TABLES = "Reference Tables";

	/**
	 * Catalog_id, the same text as DA_LUCENE_CATALOG_ID further down.
	 */
	public  static final String DA_CONSTANT_CATALOG_ID = "Catalog_id";

	public  static final String DA_CONSTANT_RDMTABLEOBJECTS = "RDM_TableObjects";

	public  static final String DA_CONSTANT_CODESETS_COUNT = "codesets_count";

	public  static final String DA_CONSTANT_CODESETS = "Codesets";

	public  static final String DA_CONSTANT_CSMMAPS_COUNT = "csmMaps_count";

	public  static final String DA_CONSTANT_CODESET_MAPPINGS = "Codeset Mappings";

	public  static final String DA_CONSTANT_ASSETSFORSEARCH = "assetsForSearch";

	public  static final String DA_CONSTANT_EMAIL = "email";

	public  static final String DA_CONSTANT_SUBJECT_ID = "subId";

	public  static final String DA_CONSTANT_SUBJECT_NAME = "subName";

	public  static final String DA_CONSTANT_PROJECT_ID = "projId";

	public  static final String DA_CONSTANT_PROJECTSUB_ID = "pSubId";

	public  static final String DA_CONSTANT_PARENTPATH_IDS = "parentPathIds";

	public  static final String DA_CONSTANT_SUBJECT_COUNT = "subjectCount";

	public  static final String DA_CONSTANT_ID = "Id";

	public  static final String DA_CONSTANT_HASCHILDS = "hasChilds";

	public  static final String DA_CONSTANT_PARENTCATEGORYID = "parentCategoryId";

	public  static final String DA_CONSTANT_HIERARCHYPATH = "hierarchyPath";

	/**
	 * catalogTypeId and catalogs_type_id are two different keys, one camelCase and one lower case
	 * with underscores and a plural s.
	 */
	public  static final String DA_CONSTANT_CATALOGTYPEID = "catalogTypeId";

	public  static final String DA_CONSTANT_CATALOG_TYPE_ID = "catalogs_type_id";

	public  static final String DA_CONSTANT_DVS_MASTER = "DVS_MASTER";

	public  static final String DA_CONSTANT_MATURITY_MASTER = "MATURITY_MASTER";

	public  static final String DA_CONSTANT_DVS_SCORE_NAME = "SCORE_NAME";

	/**
	 * title, the same text as DA_CONSTANT_TITLE above, so both constants address the same key.
	 */
	public  static final String DA_CONSTANT_DVS_TITLE = "title";

	public  static final String DA_CONSTANT_DVS_SCORENAME = "scoreName";

	public  static final String DA_CONSTANT_DVS_DISPLAYOPTION = "displayOption";

	public  static final String DA_CONSTANT_DVS_COLOR = "color";

	/**
	 * Search field names. Many come in families that differ only by suffix, such as Type,
	 * Type_str, Type_facet and Type_S; each suffix names a separate field, so a query on Type_str
	 * does not see values stored only under Type.
	 */
	public static final String DA_LUCENE_ID = "id";

	public static final String DA_LUCENE_ROOTCATEGORYID = "rootcategoryid";

	/**
	 * rootcategoryid_Numeric_S is a separate field from rootcategoryid above, distinguished by its
	 * suffix.
	 */
	public static final String DA_LUCENE_ROOTCATEGORYID_NUMERIC_S = "rootcategoryid_Numeric_S";

	public static final String DA_LUCENE_CATEGORY_ID = "Category_id";

	public static final String DA_LUCENE_CATALOG_ID = "Catalog_id";

	public static final String DA_LUCENE_NAME = "Name";

	/**
	 * Name and Name_str are two fields; the suffix keeps them apart.
	 */
	public static final String DA_LUCENE_NAME_STR = "Name_str";

	public static final String DA_LUCENE_DESCRIPTION = "Description";

	public static final String DA_LUCENE_DEFINITION = "Definition";

	public static final String DA_LUCENE_NOTES = "Notes";

	public static final String DA_LUCENE_VALID = "Valid";

	public static final String DA_LUCENE_SDI_FLAG = "SDI_Flag";

	public static final String DA_LUCENE_SDI_DESCRIPTION = "SDI_Description";

	public static final String DA_LUCENE_HIERARCHY = "Hierarchy";

	public static final String DA_LUCENE_OBJECTTYPEID = "objectTypeId";

	public static final String DA_LUCENE_IMAGE = "image";

	public static final String DA_LUCENE_MODULE_CATEGORY_STR = "MODULE_CATEGORY_str";

	public static final String DA_LUCENE_NUMBEROFRATINGS_STR = "NoOfRatings_str";

	public static final String DA_LUCENE_PARENTIDS = "parentIds";

	public static final String DA_LUCENE_PARENTIDS_STR = "parentIds_str";

	public static final String DA_LUCENE_USERDEFINED1 = "UserDefined1";

	public static final String DA_LUCENE_USERDEFINED2 = "UserDefined2";

	public static final String DA_LUCENE_USERDEFINED3 = "UserDefined3";

	public static final String DA_LUCENE_USERDEFINED4 = "UserDefined4";

	public static final String DA_LUCENE_USERDEFINED5 = "UserDefined5";

	public static final String DA_LUCENE_USERDEFINED6 = "UserDefined6";

	public static final String DA_LUCENE_USERDEFINED7 = "UserDefined7";

	public static final String DA_LUCENE_USERDEFINED8 = "UserDefined8";

	public static final String DA_LUCENE_USERDEFINED9 = "UserDefined9";

	public static final String DA_LUCENE_USERDEFINED10 = "UserDefined10";

	/**
	 * Rating_str, Rating and Rating_S are three separate fields of the same family.
	 */
	public static final String DA_LUCENE_RATING_STR = "Rating_str";

	public static final String DA_LUCENE_RATING = "Rating";

	public static final String DA_LUCENE_RATING_S = "Rating_S";

	public static final String DA_LUCENE_TYPE = "Type";

	public static final String DA_LUCENE_TYPE_STR = "Type_str";

	public static final String DA_LUCENE_TYPE_FACET = "Type_facet";

	public static final String DA_LUCENE_TYPE_S = "Type_S";

	public static final String DA_LUCENE_TAGS = "tags";

	public static final String DA_LUCENE_TAGS_STR = "tags_str";

	public static final String DA_LUCENE_TAGS_FACET = "tags_facet";

	public static final String DA_LUCENE_MATURITYLEVEL = "maturityLevel";

	public static final String DA_LUCENE_MATURITYLEVEL_STR = "maturityLevel_str";

	public static final String DA_LUCENE_MATURITYLEVEL_FACET = "maturityLevel_facet";

	public static final String DA_LUCENE_TAGS_S = "tags_S";

	public static final String DA_LUCENE_WORKFLOWSTATUS = "WorkflowStatus";

	public static final String DA_LUCENE_WORKFLOWSTATUS_STR = "WorkflowStatus_str";

	public static final String DA_LUCENE_WORKFLOWSTATUS_FACET = "WorkflowStatus_facet";

	/**
	 * DataValueScore, the same text as DA_LUCENE_DVS further down.
	 */
	public static final String DA_LUCENE_DATAVALUESCORE = "DataValueScore";

	public static final String DA_LUCENE_DATAVALUESCORETITLE = "DataValueScoreTitle";

	public static final String DA_LUCENE_DATAVALUESCORETITLE_STR = "DataValueScoreTitle_str";

	public static final String DA_LUCENE_DATAVALUESCORETITLE_FACET = "DataValueScoreTitle_facet";

	public static final String DA_LUCENE_DATAVALUESCORECOLOR = "DataValueScoreColor";

	public static final String DA_LUCENE_DATAVALUESCORECOLOR_STR = "DataValueScoreColor_str";

	public static final String DA_LUCENE_DATAVALUESCORE_PROPS_STR = "DataValueScore_Props_str";

	public static final String DA_LUCENE_DATASTEWARD = "DataSteward";

	public static final String DA_LUCENE_DATASTEWARD_STR = "DataSteward_str";

	public static final String DA_LUCENE_DATASTEWARD_FACET = "DataSteward_facet";

	public static final String DA_LUCENE_BUSINESS_ENTITY_TYPE = "BusinessEntityType";

	public static final String DA_LUCENE_BUSINESS_ENTITY_TYPE_STR = "BusinessEntityType_str";

	public static final String DA_LUCENE_BUSINESS_ENTITY_TYPE_FACET = "BusinessEntityType_facet";

	public static final String DA_LUCENE_FAVORITE_STR = "favorite_str";

	public static final String DA_LUCENE_DATABASETYPE = "DatabaseType";

	public static final String DA_LUCENE_DATABASETYPE_STR = "DatabaseType_str";

	public static final String DA_LUCENE_DATABASETYPE_FACET = "DatabaseType_facet";

	/**
	 * DQScore has _str and _facet variants, and ProfileTypeSelected_str belongs to the same group
	 * without a base field here.
	 */
	public static final String DA_LUCENE_DQSCORE = "DQScore";

	public static final String DA_LUCENE_DQSCORE_STR = "DQScore_str";

	public static final String DA_LUCENE_DQPROFILE_TYPE_SELECTED_STR = "ProfileTypeSelected_str";

	public static final String DA_LUCENE_DQSCORE_FACET = "DQScore_facet";

	public static final String DA_LUCENE_AUDIT_CREATEDBY = "CreatedBy";

	public static final String DA_LUCENE_AUDIT_CREATEDDATETIME = "CreatedDateTime";

	public static final String DA_LUCENE_AUDIT_MODIFIEDBY = "ModifiedBy";

	public static final String DA_LUCENE_AUDIT_MODIFIEDDATETIME = "ModifiedDateTime";

	public static final String DA_LUCENE_POLICYVALIDITY = "Policyvalidity";

	public static final String DA_LUCENE_ALLOWED_USERS = "AllowedUsers";

	public static final String DA_LUCENE_ALLOWED_ROLES = "AllowedRoles";

	public static final String DA_LUCENE_OBJECTIVE = "Objective";

	public static final String DA_LUCENE_ISCUSTOMOBJECT = "IsCustomObject";

	public static final String DA_LUCENE_REF_ID = "refId";

	public static final String DA_LUCENE_ENV_ID = "envId";

	public static final String DA_LUCENE_SYSTEM_ID = "systemId";

	public static final String DA_LUCENE_SYSTEMNAME = "systemName";

	public static final String DA_LUCENE_NODE_ID = "nodeId";

	public static final String DA_LUCENE_ENVIRONMENTNAME = "environmentName";

	public static final String DA_LUCENE_TABLE_TYPE = "TableType";

	public static final String DA_LUCENE_TABLE_TYPE_STR = "TableType_str";

	public static final String DA_LUCENE_TABLE_TYPE_FACET = "TableType_facet";

	public static final String DA_LUCENE_LOGICALTABLENAME = "LogicalTableName";

	public static final String DA_LUCENE_LOGICALTABLENAME_STR = "LogicalTableName_str";

	public static final String DA_LUCENE_TABLECOMMENTS = "TableComments";

	public static final String DA_LUCENE_EXPANDEDLOGICALNAME = "ExpandedLogicalName";

	public static final String DA_LUCENE_DQTOOLSCORE = "DQToolScore";

	public static final String DA_LUCENE_IMPACTSCORE = "ImpactScore";

	public static final String DA_LUCENE_ISDQTOOL_ENABLE = "IsDQToolEnable";

	/**
	 * Table and column detail fields in mixed styles, camelCase here and database_type and
	 * Entity_Type with underscores below.
	 */
	public static final String DA_LUCENE_TABLE_ID = "tableId";

	public static final String DA_LUCENE_TABLENAME ="TableName";

	public static final String DA_LUCENE_COLUMN_DATATYPE = "columnDataType";

	public static final String DA_LUCENE_LENGTH = "length";

	public static final String DA_LUCENE_PRECISION = "precision";

	public static final String DA_LUCENE_SCALE = "scale";

	public static final String DA_LUCENE_NULLABLEFLAG = "nullableFlag";

	public static final String DA_LUCENE_PRIMARYKEYFLAG = "primaryKeyFlag";

	public static final String DA_LUCENE_DATABASE_TYPE = "database_type";

	public static final String DA_LUCENE_ENTITY_TYPE = "Entity_Type";

	public static final String DA_LUCENE_LOGICALCOLUMNNAME = "LogicalColumnName";

	public static final String DA_LUCENE_LOGICALCOLUMNNAME_STR = "LogicalColumnName_str";

	public static final String DA_LUCENE_COLUMNCOMMENTS = "ColumnComments";

	public static final String DA_LUCENE_TABLELOGICALNAME = "TableLogicalName";

	public static final String DA_LUCENE_EXPANDEDTABLELOGICALNAME = "ExpandedTableLogicalName";

	public static final String DA_LUCENE_DECLARATION_PATH = "declarationPath";

	public static final String DA_LUCENE_PROJECT_ID = "projId";

	public static final String DA_LUCENE_PROJECT_NAME = "ProjectName";

	public static final String DA_LUCENE_SUBJECT_ID = "subId";

	public static final String DA_LUCENE_SUBJECT_HIERARCHY = "subjectHierarchy";

	/**
	 * Version here and DA_LUCENE_ENV_VERSION below, version, are two different fields because
	 * field names compare case-sensitively.
	 */
	public static final String DA_LUCENE_VERSION = "Version";

	public static final String DA_LUCENE_PUBLISHED = "Published";

	public static final String DA_LUCENE_MAPPINGSTATUS = "MappingStatus";

	public static final String DA_LUCENE_MAPPINGSTATUS_STR = "MappingStatus_str";

	public static final String DA_LUCENE_MAPPINGSTATUS_FACET = "MappingStatus_facet";

	public static final String DA_LUCENE_BUSINESSPURPOSE = "BusinessPurpose";

	public static final String DA_LUCENE_SPECIALINSTRUCTIONS = "SpecialInstructions";

	public static final String DA_LUCENE_ENV_VERSION = "version";

	public static final String DA_LUCENE_STATUS = "status";

	public static final String DA_LUCENE_INTENDEDUSEDESCRIPTION = "IntendedUseDescription";

	public static final String DA_LUCENE_AUDIT_LASTREFRESHEDBY = "LastRefreshedBy";

	public static final String DA_LUCENE_AUDIT_LASTREFRESHEDTIME = "LastRefreshedTime";

	/**
	 * Codeset, code map and RDM table status fields each follow the base, _str and _facet pattern.
	 */
	public static final String DA_LUCENE_CODESETSTATUS = "CodesetStatus";

	public static final String DA_LUCENE_CODESETSTATUS_STR = "CodesetStatus_str";

	public static final String DA_LUCENE_CODESETSTATUS_FACET = "CodesetStatus_facet";

	public static final String DA_LUCENE_CODEMAPSTATUS = "CodeMapStatus";

	public static final String DA_LUCENE_CODEMAPSTATUS_STR = "CodeMapStatus_str";

	public static final String DA_LUCENE_CODEMAPSTATUS_FACET = "CodeMapStatus_facet";

	public static final String DA_LUCENE_RDMTABLESTATUS = "RDMTableStatus";

	public static final String DA_LUCENE_RDMTABLESTATUS_STR = "RDMTableStatus_str";

	public static final String DA_LUCENE_RDMTABLESTATUS_FACET = "RDMTableStatus_facet";

	//SDI code set
	public static final String DA_LUCENE_SDICLASSNAME = "sdiClassName";

	/**
	 * sdiClassName with _str and _facet variants, following the same suffix pattern as the other
	 * families.
	 */
	public static final String DA_LUCENE_SDICLASSNAME_STR = "sdiClassName_str";

	public static final String DA_LUCENE_SDICLASSNAME_FACET = "sdiClassName_facet";

	public static final String DA_LUCENE_NONE = "None";

	/**
	 * DA_LUCENE_DVS, DA_LUCENE_DVS_PROPS_STR and DA_LUCENE_DVS_COLOR repeat the texts of
	 * DA_LUCENE_DATAVALUESCORE, DA_LUCENE_DATAVALUESCORE_PROPS_STR and
	 * DA_LUCENE_DATAVALUESCORECOLOR, so either name addresses the same field.
	 */
	public static final String DA_LUCENE_DVS = "DataValueScore";

	public static final String DA_LUCENE_DVS_PROPS_STR = "DataValueScore_Props_str";

	public static final String DA_LUCENE_MATURITYLEVEL_PROPS_STR = "MaturityLevel_Props_str";

	/**
	 * MaturityLevel_IsCertified_str begins with a capital M, unlike the lower-case maturityLevel
	 * fields above; the two spellings are separate fields.
	 */
	public static final String DA_LUCENE_MATURITYLEVEL_ISCERTIFIED_STR = "MaturityLevel_IsCertified_str";

	public static final String DA_LUCENE_MATURITYMASTER_PROPS_STR = "MaturityMaster_Props_str";

	public static final String DA_LUCENE_DVS_SCOREDISPLAYOPTION = "Score_Display_Option";

	public static final String DA_LUCENE_DVS_KEY = "DataValueScore_Key";

	public static final String DA_LUCENE_DVS_COLOR = "DataValueScoreColor";

	// REST
	public final static String REST_AUTHORIZATION_HEADER = "Authorization";

	/**
	 * Resource names ending in Resource; SMART_CONNECTOR_RESOURCE holds CATfXResource, which does
	 * not repeat the field name's words, so it must be looked up by value.
	 */
	public final static String SYSTEM_RESOURCE = "SystemResource";

	public final static String MAPPING_MANAGER_RESOURCE = "MappingManagerResource";

	public final static String BUSINESS_GLOSSARY_RESOURCE = "BusinessGlossaryResource";

	public final static String LINEAGE_RESOURCE = "LineageResource";

	public final static String TAG_RESOURCE = "TagResource";

	public final static String SCHEDULER_RESOURCE = "SchedulerResource";

	public final static String ASSOCIATION_RESOURCE = "AssociationResource";

	public final static String FILE_RESOURCE = "FileResource";

	public final static String KEYVALUE_RESOURCE = "KeyValueResource";

	public final static String RESOURCE = "Resource";

	public final static String DISCOVER_ASSETS_RESOURCE = "DiscoverAssetsResource";

	public final static String MISCELLENEOUS_RESOURCE = "MiscelleneousResource";

	public final static String APP_DATA_MIGRATION_RESOURCE = "AppDataMigrationResource";

	public final static String LINEAGE_ENGINE_RESOURCE = "LineageEngineResource";

	public static final String SMART_CONNECTOR_RESOURCE = "CATfXResource";

	/**
	 * Not final and declared without a value; the last static block sets it to a slash, and until
	 * that block runs it is null.
	 */
	public static String BGM_IMPORT;

	public final static String PATH_FOLDER_SYSTEMMANAGER = "SystemManager";

	public static final String ROI_TOP_DOMAINS = "TOP_DOMAINS";

	public static final String ROI_CREATION_TREND = "CREATION_TREND";

	/**
	 * Requires one or more letters, combining marks, digits, spaces or the characters _ # . @ [ ]
	 * ! % ; = ^ { } and -, so an empty name is rejected. A ^ inside the brackets is literal, and
	 * the final - is literal because it ends the class. Load_v2 [EU] matches; a/b and a,b fail.
	 */
	public static final String REGEX_PATTERN_MAP_NAME = "^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$";

	/**
	 * Allows letters, marks, digits, space and @ $ & _ ( ) # . [ ] ! + % , ~ ; = ^ { } / and -;
	 * the * quantifier also accepts an empty string. Prod (EU)/v1 matches; a name with a colon
	 * fails.
	 */
	public static final String REGEX_PATTERN_ENV_NAME = "^[\\p{L}\\p{M}\\p{N}@$&_()#.\\[\\]!+%,~;=^{} /-]*$";

	/**
	 * Like the map name pattern but also allows comma, plus and a backslash: the six backslashes
	 * in the Java literal become \\\[ in the regex, a literal backslash then a literal open
	 * bracket. One or more characters are required, so an empty name fails.
	 */
	public static final String REGEX_PATTERN_MAP_SUBJECT_NAME = "^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$";

	/**
	 * Declared false here and set false again in the last static block, so both read false once
	 * the class is initialized; any later change comes from other code.
	 */
	public static boolean isLineageMetadataSyncRunning = false;

	public static boolean SYNC_LINEAGE_METADATA_ON_START_UP = false;

	/**
	 * Job event names for scheduling, export start and end, and import start and end, all upper
	 * case.
	 */
	public static final String SCHEDULE_IMPORT_JOB = "SCHEDULE_IMPORT_JOB";

	public static final String EXPORT_JOB_START = "EXPORT_JOB_START";

	public static final String EXPORT_JOB_END = "EXPORT_JOB_END";

	public static final String IMPORT_JOB_START = "IMPORT_JOB_START";

	public static final String IMPORT_JOB_END = "IMPORT_JOB_END";

	/**
	 * additionalMessage, the same text as IDRWIZARD_ADDITIONALMESSAGE above.
	 */
	public static final String ADDITIONAL_MESSAGE = "additionalMessage";

	/**
	 * NAME and INDEX_NAME are different keys; the STCM and STM name keys resolve to COLUMN_NAME
	 * and TABLE_NAME, the same texts as the index header lists above.
	 */
	public static final String METADATA_INDEXES_NAME = "NAME";

	public static final String METADATA_INDEXES_INDEX_NAME = "INDEX_NAME";

	public static final String METADATA_INDEXES_INDEX_TYPE = "INDEX_TYPE";

	public static final String METADATA_INDEXES_ID = "ID";

	public static final String METADATA_INDEXES_STCM_ID = "STCM_ID";

	public static final String METADATA_INDEXES_STCM_NAME = "COLUMN_NAME";

	public static final String METADATA_INDEXES_STM_NAME = "TABLE_NAME";

	public static final String METADATA_INDEXES_STM_ID = "STM_ID";

	public static final String METADATA_INDEXES_OWNER = "OWNER";

	public static final String METADATA_INDEXES_TYPE = "TYPE";

	public static final String METADATA_INDEXES_UNIQUENESS = "UNIQUENESS";

	public static final String METADATA_INDEX_COLUMNS_INDEX_ID = "INDEX_ID";

	public static final String METADATA_INDEX_COLUMNS_ORDINAL_POSITION = "ORDINAL_POSITION";

	public static final String METADATA_INDEX_COLUMNS_SORT_ORDER = "SORT_ORDER";

	/**
	 * UNIQUE and NONUNIQUE differ only by the NON prefix written without a separator; ASC and DESC
	 * follow as sort orders.
	 */
	public static final String METADATA_INDEX_UNIQUE = "UNIQUE";

	public static final String METADATA_INDEX_NON_UNIQUE = "NONUNIQUE";

	public static final String METADATA_INDEX_ASC = "ASC";

	public static final String METADATA_INDEX_DESC = "DESC";

	public static final String METADATA_INDEX_TABLE_SCHEMA = "TABLE_SCHEMA";

	/**
	 * Declared without values and set in the last static block; until that block runs they are
	 * null.
	 */
	public static String GENAI_CLIENT_LICENSE_NUMBER;

	public static String GENAI_CLIENT_ID;

	public static String GENAI_CLIENT_SECRET;

	public static String GENAI_API_URL;

	public static String GENAI_TOKEN_URL;

	/**
	 * Templates set in the last static block; null before it runs.
	 */
	public static String AI_CHATBOT_SDI_DESCRIPTION_MESSAGE;

	public static String AI_CHATBOT_DEFINITION_MESSAGE;


	// Fills importColumnTokens from the comma separated column list
	static
	{
		// The list text repeats MAPPING_GRID_HEADER token for token as its own literal, so the
		// grid columns have to be changed in both. Any Exception from the call is caught, so class
		// initialization still completes, leaving importColumnTokens with whatever was added
		// before the failure; an Error is not caught and aborts initialization.
		try
		{
			ApplicationUtil.stringTokensToArrayList(
			"-,slNo,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,"
					+ "TgtColScale,TgtColNullableFlag,TgtColETLDefaultValue,TgtColDef,TgtColComments,TgtNaturalKeyFlag,"
					+ "TgtPrimaryKeyFlag,TgtLogicalColName,TgtSdiFlag,TgtSdiDescription,TgtXPath,TgtTableClass,"
					+ "TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,CSMMapping,SpecificationArtifacts,ReferenceTable,BusinessRule,"
					+ "ExtendedBusRuleTransformation,LookupReferenceColumn,LookupOn,TransLookupCondition,SrcSysName,SrcEnvName,SrcTabName"
					+ ",SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColComments"
					+ ",SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcLogicalColName"
					+ ",SrcSdiFlag,SrcSdiDescription,SrcXPath,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag"
					+ ",SrcMinValue,SrcMaxValue,Status,LastModifiedBy,LastmodifiedDateTime,CreatedBy,CreatedDate"
					+ ",MapSeqId,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8"
					+ ",UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15"
					+ ",UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22"
					+ ",UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29"
					+ ",UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36"
					+ ",UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43"
					+ ",UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50"
					+ ",MappingSpecRowComments,RowOrder,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType"
					+ ",TgtEnvBusEntityType,TgtTableBusEntityType", importColumnTokens);
		}
		catch (Exception ex)
		{
			// Logs at error level with the stack trace; the class then finishes initializing
			// normally.
			LOGGER.error("Exception Occured in static Block of ApplicationUtil", ex);
		}
	}

	/**
	 * Builds bupPermissions once: entries go into a local ArrayList in the order of the add calls,
	 * and the list is then wrapped unmodifiable. No other reference to the local list is kept, so
	 * the entries cannot be changed afterwards.
	 */
	static
	{
		List<String> bups = new ArrayList<String>();
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.associations.view");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.list");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.richmedialibrary.preview");
		
		// com.ads.mm.permissions, with a final s, is a different id from PERMISSION_KEY_PRE_FIX,
		// yet a startsWith check on com.ads.mm.permission matches it because the prefix is shared
		// text; the reviews ids further down use the same s form.
		bups.add("com.ads.mm.permissions");
		// Parent ids such as com.ads.mm.permission.bgm and each catalog level are listed as
		// entries of their own beside the leaves, so an exact contains check on a parent succeeds
		// only because it was added.
		bups.add("com.ads.mm.permission.bgm");
		bups.add("com.ads.mm.permission.bgm.businesspolicies");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.view");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.mindmap");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.sharelink");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.additionalinformation.view");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.additionalinformation");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.collaborationcenter");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.businesspolicies.mindmapview");
		
		// Association ids for system, environment, table and column levels, each listed with its
		// .view child.
		bups.add("com.ads.mm.permission.sm.tabs.associations");
		bups.add("com.ads.mm.permission.sm.tabs.associations.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.associations.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblassociations.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.associations.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysdet.view");
		
		//Add Metadata Manager Permissions
		bups.add("com.ads.mm.permission.sm");
		// Ids from the sm root down through tabs, environment, table and column levels; each
		// nested id carries every level, e.g.
		// com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view.
		bups.add("com.ads.mm.permission.sm.sharelink");
		bups.add("com.ads.mm.permission.sm.tabs.sysdet");
		bups.add("com.ads.mm.permission.sm.tabs");
		bups.add("com.ads.mm.permission.sm.tabs.sysdocs");
		bups.add("com.ads.mm.permission.sm.tabs.sysdocs.list");
		bups.add("com.ads.mm.permission.sm.tabs.sysdocs.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysdocs.preview");
		bups.add("com.ads.mm.permission.sm.tabs.mindmapview");
		bups.add("com.ads.mm.permission.sm.tabs.mindmap");
		bups.add("com.ads.mm.permission.sm.tabs.lineage");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.system.tabs.impanalysis");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdocuments.preview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.envdetails");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.mindmap");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.mindmapview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environment.tabs.impanalysis");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.environmenttab.lineage");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabdocs.preview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.impanalysis");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tabprops.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblmindmap");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.tblmindmapview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.tables.tabs.lineage");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.coldocs.preview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.impanalysis");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colprops.view");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colmindmap");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.colmindmapview");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.columns.tabs.lineage");

		//Extended properties permissions in Metadata Manager.
		bups.add("com.ads.mm.permission.sm.extendprop");
		bups.add("com.ads.mm.permission.sm.extendprop.view");
		
		//Add Mapping Manager Permissions
		bups.add("com.ads.mm.permission.mm");
		// Mapping ids from the mm root through projects, mappings and the map tabs; each tab id is
		// followed by its .view child where one is listed.
		bups.add("com.ads.mm.permission.mm.projects");
		bups.add("com.ads.mm.permission.mm.mappings");
		bups.add("com.ads.mm.permission.mm.mappings.sharelink");
		bups.add("com.ads.mm.permission.mm.maptabs");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspec");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspec.view");
		bups.add("com.ads.mm.permission.mm.maptabs.srcextsql");
		bups.add("com.ads.mm.permission.mm.maptabs.srcextsql.view");
		bups.add("com.ads.mm.permission.mm.maptabs.tgtupdatstat");
		bups.add("com.ads.mm.permission.mm.maptabs.tgtupdatstat.view");
		bups.add("com.ads.mm.permission.mm.maptabs.testnots");
		bups.add("com.ads.mm.permission.mm.maptabs.testnots.view");
		bups.add("com.ads.mm.permission.mm.maptabs.assignments");
		bups.add("com.ads.mm.permission.mm.maptabs.assignments.view");
		bups.add("com.ads.mm.permission.mm.maptabs.releaseview");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspecdocs");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspecdocs.view");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspecdocs.list");
		bups.add("com.ads.mm.permission.mm.maptabs.mapspecdocs.preview");
		// Five user-defined tabs named userdefone to userdeffive, spelled as words rather than
		// digits, each with a .view child.
		bups.add("com.ads.mm.permission.mm.maptabs.userdefone");
		bups.add("com.ads.mm.permission.mm.maptabs.userdefone.view");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeftwo");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeftwo.view");
		bups.add("com.ads.mm.permission.mm.maptabs.userdefthree");
		bups.add("com.ads.mm.permission.mm.maptabs.userdefthree.view");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeffour");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeffour.view");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeffive");
		bups.add("com.ads.mm.permission.mm.maptabs.userdeffive.view");

		//Extended properties permissions in Mapping Manager.
		bups.add("com.ads.mm.permission.mm.extendprop");
		bups.add("com.ads.mm.permission.mm.extendprop.view");
		//Add Graphical View Permission.
		bups.add("com.ads.mm.permission.mm.maptabs.graphicalview");
		// mapgrid and its .view child follow the graphical view id.
		bups.add("com.ads.mm.permission.mm.mapgrid");
		bups.add("com.ads.mm.permission.mm.mapgrid.view");
		
		//add report
		bups.add("com.ads.mm.permission.rpm");
		// Report ids from rpm down to categories.reports.view, each level listed.
		bups.add("com.ads.mm.permission.rpm.categories");
		bups.add("com.ads.mm.permission.rpm.categories.reports");
		bups.add("com.ads.mm.permission.rpm.categories.reports.view");
		
		// Custom object ids, listed from associations down to the doc preview.
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.view");
		bups.add("com.ads.mm.permission.bgm.customobjects");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.sharelink");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmap");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapview");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.preview");
		
		//Role Security Manager
		bups.add("com.ads.mm.permission.rsm.roles.list");
		// The rsm entries include add, edit and delete as well as list and view, so this list is
		// not limited to view-type ids.
		bups.add("com.ads.mm.permission.rsm.roles.view");
		bups.add("com.ads.mm.permission.rsm.roles.accessRights");
		bups.add("com.ads.mm.permission.rsm.roles.add");
		
		//Role Security Manager
		bups.add("com.ads.mm.permission.rsm");
		bups.add("com.ads.mm.permission.rsm.roles");
		bups.add("com.ads.mm.permission.rsm.roles.edit");
		bups.add("com.ads.mm.permission.rsm.roles.delete");

		// Term ids, including collaboration center, share link, mind map, rich media and
		// additional details levels.
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.collaborationcenter");		
		
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.sharelink");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.associations.view");
		bups.add("com.ads.mm.permission.bgm.businessterms");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.viewbterm");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmap");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.mindmapview");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.list");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.richmedialibrary.preview");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.additionaldetails");
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.businessterms.additionaldetails.view");

		// Rule ids, including documents with list and preview children.
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.associations.view");
		bups.add("com.ads.mm.permission.bgm.businessrules");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.sharelink");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.view");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.mindmap");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.mindmapview");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.list");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.documents.preview");
		// User ids include edituserrole and accessRights; accessRights keeps its capital R, as in
		// the roles entry above.
		bups.add("com.ads.mm.permission.rsm.users.view");
		bups.add("com.ads.mm.permission.rsm.users.list");
		bups.add("com.ads.mm.permission.rsm.users.edituserrole");
		bups.add("com.ads.mm.permission.rsm.users.add");
		bups.add("com.ads.mm.permission.rsm.users.accessRights");
		bups.add("com.ads.mm.permission.rsm.users");
		bups.add("com.ads.mm.permission.rsm.users.edit");
		bups.add("com.ads.mm.permission.rsm.users.delete");
		bups.add("com.ads.mm.permission.discoverassets");
		bups.add("com.ads.mm.permission.settgs");
		bups.add("com.ads.mm.permission.settgs.discoverassets");
		bups.add("com.ads.mm.permission.myactioncenter");
		bups.add("com.ads.mm.permission.myactioncenter.addtask");
		bups.add("com.ads.mm.permission.myactioncenter.tasktypeconfigration");
		bups.add("com.ads.mm.permission.myactioncenter.viewedittask");
		bups.add("com.ads.mm.permission.myactioncenter.alltasks");
		bups.add("com.ads.mm.permissions.reviews");
		bups.add("com.ads.mm.permissions.reviews.add");
		bups.add("com.ads.mm.permissions.reviews.view");
		bups.add("com.ads.mm.permissions.reviews.delete");
		bups.add("com.ads.mm.permissions.reviews.update");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.businessrules.collaborationcenter");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter");
		
		//Reference Data Manager
		bups.add("com.ads.mm.permission.rdm");
		bups.add("com.ads.mm.permission.rdm.folder");
		bups.add("com.ads.mm.permission.rdm.folder.table");
		bups.add("com.ads.mm.permission.rdm.folder.table.export");
		bups.add("com.ads.mm.permission.rdm.folder.table.viewtabledata");
		bups.add("com.ads.mm.permission.rdm.folder.table.viewtabledetails");
		
		bups.add("com.ads.mm.permission.cm");
		bups.add("com.ads.mm.permission.cm.entcds");
		bups.add("com.ads.mm.permission.cm.entcds.cats");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset.code");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset.code.view");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset.code.export");
		bups.add("com.ads.mm.permission.cm.entcds.cats.codeset.view");
		
		//Code Map Manager
		bups.add("com.ads.mm.permission.cm.codemaps.cats");
		bups.add("com.ads.mm.permission.cm.codemaps");
		bups.add("com.ads.mm.permission.cm.codemaps.grid");
		bups.add("com.ads.mm.permission.cm.codemaps.grid.view");
		bups.add("com.ads.mm.permission.cm.codemaps.grid.export");
		bups.add("com.ads.mm.permission.cm.codemaps.mapspectab");
		bups.add("com.ads.mm.permission.cm.codemaps.mapspectab.view");
		
		bups.add("com.ads.mm.permission.datamarketplace");
		
		bups.add("com.ads.mm.permission.bgm.businessterms.catalog.exportcatalog");
		bups.add("com.ads.mm.permission.bgm.businesspolicies.catalog.exportcatalog");
		bups.add("com.ads.mm.permission.bgm.businessrules.catalog.exportcatalog");
		bups.add("com.ads.mm.permission.bgm.customobjects.catalog.exportcatalog");
		
		bups.add("com.ads.mm.permission.proposedassets");
		bups.add("com.ads.mm.permission.proposedassets.list");
		bups.add("com.ads.mm.permission.proposedassets.add");
		bups.add("com.ads.mm.permission.proposedassets.edit");
		bups.add("com.ads.mm.permission.proposedassets.delete");
		bups.add("com.ads.mm.permission.proposedassets.history");
		
		bups.add("com.ads.mm.permission.mysettings");
		bups.add("com.ads.mm.permission.mysettings.langprefs");
		bups.add("com.ads.mm.permission.mysettings.changepwd");
		bups.add("com.ads.mm.permission.sm.tabs.sysenv.list");
		
		bups.add("com.ads.lineage");
		bups.add("com.ads.lineage.mdprops");
		bups.add("com.ads.lineage.mdprops.technical");
		bups.add("com.ads.lineage.mdprops.business");
		bups.add("com.ads.lineage.mdprops.extended");
		
		bupPermissions = Collections.unmodifiableList(bups);
	}

	static
	{
		List<String> ct = new ArrayList<String>();

		ct.add("com.ads.mm.permission.bgm.customobjects");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.create");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.edit");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.delete");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.view");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.listcatalogs");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.exportcatalog");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.importcatalog");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.assignusersorroles");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.viewworkflow");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.associatemetadataforautomatching");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.viewcobject");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.createcobject");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.editcobject");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.deletecobject");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.sharelink");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmap");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapview");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapupdatesensitivity");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapupdateselectdasset");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmaptechnicalassets");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapbusinessassets");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.mindmapallassociatedassets");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.history");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.view");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.add");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.edit");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.associations.delete");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.list");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.add");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.edit");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.delete");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.doc.preview");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.collaborationcenter");
		ct.add("com.ads.mm.permission.bgm.customobjects.catalog.customobjects.workflowlog");
		
		/* Custom Type Manager module option menu permissions. */
		ct.add("com.ads.mm.permission.bgm.customobjects.importcatalog");
		ct.add("com.ads.mm.permission.bgm.customobjects.exporttoexcel");
		ct.add("com.ads.mm.permission.bgm.customobjects.sdibulkupdate");
		ct.add("com.ads.mm.permission.bgm.customobjects.dgbulkupdate");
		ct.add("com.ads.mm.permission.bgm.customobjects.moveobjects");
		ct.add("com.ads.mm.permission.bgm.customobjects.tagsbulkupdate");
		ct.add("com.ads.mm.permission.bgm.customobjects.addtocompare");

		BGM_CUSTOM_TYPE_PERMISSIONS_SET = Collections.unmodifiableList(ct);
	}

	public static enum WebResponseType
	{
		FORM,
		GRID,
		JSON,
		TREE,
		HTML,

		TEXT,
		DOWNLOAD, //Download is just a text that means we are pointing to some file. So we can use this instead of using the TEXT.
	}

	/** Response Format as XML, JSON, EXCEL, Text, etc. */
	public static enum ResponseFormat
	{
		XML,
		JSON,
		EXCEL,
		PDF,
		IMAGE,
		WORD,
		RTF,
		CSV,
		HTML,

		TEXT
	}

	static
	{
		levelClassNames= new HashMap<>();
		levelClassNames.put(0, "level_zero");
		levelClassNames.put(1, "level_one");
		levelClassNames.put(2, "level_two");
		levelClassNames.put(3, "level_three");
		levelClassNames.put(4, "level_four");
		levelClassNames.put(5, "level_five");
		OBJECT_COLOR_CSS_BUCKET = Collections.unmodifiableMap(levelClassNames);
	}

	static
	{
		FIELD_NAME_ENTRIES = new LinkedHashMap<String, String>();
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvtype", "systemEnvironmentType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvname", "systemEnvironmentName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysname", "systemName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvserplt", "serverPlatform");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvserosver", "serverOSVersion");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvipaddrhostname", "databaseIPAddress");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvport", "databasePort");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbmsnamedsn", "databaseName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbmsinstsch", "databaseInstanceSchema");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvintendusedesc", "intendedUseDescription");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvapprinst", "specialApprovalContvyInstructions");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvnote", "environmentNotes");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbusrname", "databaseUserName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbpwd", "databasePassword");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbtype", "databaseType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdburl", "databaseURL");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdrvname", "databaseDriver");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sysenvdbdomain", "databaseDomain");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.filemgttype", "fileManagementSystemType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.repsysinffileloc", "fileLocation");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.productionsystemname","productionSystemName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.productionenvname","productionEnvironmentName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.systemnumber","systemNumber");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.client","sapClient");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.fielddelimiter","fieldDelimiter");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.rowdelimiter","rowDelimiter");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.maximumconnnectionpartition","maximumNoOfConnectionsPerPartition");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.minimumconnnectionpartition","minimumNoOfConnectionsPerPartition");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.numberofpartitions","noOfPartitions");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.datastewardname","dataStewardName");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.connectionpooltype","databasePoolType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.databaseoptions","databaseOptions");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.envversion", "version");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.envversionlabel", "versionLabel");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.sshport", "sshPort");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.authenticationtype", "authenticationType");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.kerberosprincipal", "kerberosPrincipal");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.workflowstatus", "workflowStatus");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.draft", "draft");
		FIELD_NAME_ENTRIES.put("com.ads.mm.stb.isauthorized", "isauthorized");
		FIELD_NAME_MAP = Collections.unmodifiableMap(FIELD_NAME_ENTRIES);
	}

	static
	{
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES = new LinkedHashMap<String, String>();
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvtype", "SYSTEM_ENVIRONMENT_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvname", "SYSTEM_ENVIRONMENT_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysname", "SYSTEM_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvserplt", "SERVER_PLATFORM");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvserosver", "SERVER_OS_VERSION");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvipaddrhostname", "IP_ADDRESS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvport", "PORT");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbmsnamedsn", "DBMS_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbmsinstsch", "DBMS_INSTANCE_SCHEMA");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvintendusedesc", "ENV_INTENDED_USE_DESCR");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvapprinst", "SPECIAL_APP_CON_INSTS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvnote", "ENVIRONMENT_NOTES");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbusrname", "USER_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbpwd", "PASSWORD");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbtype", "DATABASE_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdburl", "DATABASE_URL");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdrvname", "DATABASE_DRIVER");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sysenvdbdomain", "DB_DOMAIN");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.filemgttype", "FILE_MANAGEMENT_SYSTEM_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.repsysinffileloc", "FILE_LOCATION");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.productionsystemname","PROD_SYSTEM_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.productionenvname","PROD_ENVIRONMENT_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.systemnumber","SYSTEM_NUMBER");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.client","CLIENT");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.fielddelimiter","FIELD_DELIMITER");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.rowdelimiter","ROW_DELIMITER");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.maximumconnnectionpartition","MAX_NO_OF_CONNECTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.minimumconnnectionpartition","MIN_NO_OF_CONNECTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.numberofpartitions","NO_OF_PARTITIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.datastewardname","DATA_STEWARD_NAME");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.connectionpooltype","DATABASE_POOL_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.databaseoptions","DATABASE_OPTIONS");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.envversion", "VERSION");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.envversionlabel", "VERSION_LABEL");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.sshport", "SSH_PORT");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.authenticationtype", "AUTHENTICATION_TYPE");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.kerberosprincipal", "KERBEROS_PRINCIPAL");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.workflowstatus", "workflowStatus");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.draft", "draft");
		ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES.put("com.ads.mm.stb.isauthorized", "IS_AUTHORIZED");
		ENV_LANGUAGE_KEY_DB_COLUMN_MAP = Collections.unmodifiableMap(ENV_LANGUAGE_KEY_DB_COLUMN_ENTRIES);
	}

	public static int GRAPHICALVIEW_LINKS_THRESHOLD = 50000;

	public static final List<String> DG_RESP_GRID_EXPORT_HEADERS = Collections.unmodifiableList(Arrays.asList(
		    "GROUP NAME",     
		    "ROLE NAME", 
		    "USER ID", 
		    "USER NAME", 
		    "USER EMAIL", 
		    "BUSINESS ASSET", 
		    "ASSET TYPE", 
		    "CATALOG", 
		    "STATUS"));

	public static final List<String> DG_RESP_UNASSIGNEDOBJECTS_GRID_EXPORT_HEADERS = Collections.unmodifiableList(Arrays.asList(
		    "BUSINESS ASSET", 
		    "ASSET TYPE", 
		    "CATALOG", 
		    "STATUS"));

	public static final Charset CHARACTER_SET_ENCODING = StandardCharsets.UTF_8;

	public static byte[] LOGIN_BACKGROUND_IMAGE = null;

	public static String MENU_COLOR = "#233975";

	public static String DEFAULT_MENU_THEME_SELECTED = "true";

	public static int LINEAGE_LINKS_THRESHOLD = 3000;

	/** Optional columns of the SDI sheets of the business term, policy, rule and custom object workbooks. */
	public static final List<String> OPTIONAL_SDI_FIELDS_BT;
	public static final List<String> OPTIONAL_SDI_FIELDS_BP;
	public static final List<String> OPTIONAL_SDI_FIELDS_BR;
	public static final List<String> OPTIONAL_SDI_FIELDS_CO;

	/** Workflow status ids an environment gets from a metadata load (fresh upload with SDI / incremental load). */
	public static final int WORKFLOW_STATUS_CREATED = 1;
	public static final int WORKFLOW_STATUS_DERIVED = 2;

	static
	{
		OPTIONAL_SDI_FIELDS_BT = Collections.unmodifiableList(Arrays.asList(
				"Path",     
				"Catalog Name", 
				"Business Term",
				"Sensitive Data Indicator Classification",
				"Sensitive Data Indicator Description"));
		
		OPTIONAL_SDI_FIELDS_BP = Collections.unmodifiableList(Arrays.asList(
				"Path",     
				"Catalog Name", 
				"Business Policy",
				"Sensitive Data Indicator Classification",
				"Sensitive Data Indicator Description"));
		
		OPTIONAL_SDI_FIELDS_BR = Collections.unmodifiableList(Arrays.asList(
				"Path",     
				"Catalog Name", 
				"Business Rule",
				"Sensitive Data Indicator Classification",
				"Sensitive Data Indicator Description"));
		
		OPTIONAL_SDI_FIELDS_CO = Collections.unmodifiableList(Arrays.asList(
				"Path",     
				"Catalog Name", 
				"Name",
				"Sensitive Data Indicator Classification",
				"Sensitive Data Indicator Description"));
	}

	public static boolean IS_OVERVIEW_LINEAGE = false;

	static
	{
		BGM_IMPORT = "/";
		
		isLineageMetadataSyncRunning = false;
		
		SYNC_LINEAGE_METADATA_ON_START_UP = false;
		
		GENAI_CLIENT_LICENSE_NUMBER = "";
		
		GENAI_CLIENT_ID = "";
		
		GENAI_CLIENT_SECRET = "";
		
		GENAI_API_URL = "";
		
		GENAI_TOKEN_URL = "";
		
		AI_CHATBOT_SDI_DESCRIPTION_MESSAGE = "AI generated classification by {userName} at {timestamp}";
		
		AI_CHATBOT_DEFINITION_MESSAGE = "<div><br></div><div  style='color: red;'> AI generated definition by {userName} at {timestamp} </div>";
	}
}
