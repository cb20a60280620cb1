package com.brivonix.util;

public class ApplicationConstants {

	public  static final String DA_CONSTANT_FAVORITEASSETS = "favouriteAssets";
	
	public  static final String DA_CONSTANT_TOPTAGS = "topTags";
	public  static final String DA_CONSTANT_TAGS_STATS = "tagsStats";
	public  static final String DA_CONSTANT_TOP_DATA_VALUE_SCORES = "topDataValueScores";
	public  static final String DA_CONSTANT_TOP_DQ_SCORES = "topDQScores";
	public  static final String DA_CONSTANT_DATA_VALUE_STATS = "dataValueStats";

	public  static final String DA_CONSTANT_VALUE = "Value";
	public  static final String DA_CONSTANT_NOTRATED = "Not Rated";
	public  static final String DA_CONSTANT_TAG = "TAG";
	public  static final String DA_CONSTANT_OPTIONS = "OPTIONS";
	
	public  static final String DA_CONSTANT_HEADERNAME = "headerName";
	public  static final String DA_CONSTANT_LABEL = "label";
	public  static final String DA_CONSTANT_TITLE = "title";
	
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
	public  static final String DA_CONSTANT_PROJID = "projId";
	public  static final String DA_CONSTANT_MM_PROJECTS = "MM_PROJECTS";

	public  static final String DA_CONSTANT_REPORTS_COUNT = "reports_count";
	public  static final String DA_CONSTANT_CATEGORY_COUNT = "category_count";
	public  static final String DA_CONSTANT_REPM_REPORT = "REPM_REPORT";
	public  static final String DA_CONSTANT_REPORTS = "Reports";
	
	public  static final String DA_CONSTANT_RDMTABLES_COUNT = "rdmTables_count";
	public  static final String DA_CONSTANT_REFERENCE_TABLES = "Reference Tables";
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
	public  static final String DA_CONSTANT_CATALOGTYPEID = "catalogTypeId";
	public  static final String DA_CONSTANT_CATALOG_TYPE_ID = "catalogs_type_id";

	public  static final String DA_CONSTANT_DVS_MASTER = "DVS_MASTER";
	public  static final String DA_CONSTANT_MATURITY_MASTER = "MATURITY_MASTER";
	public  static final String DA_CONSTANT_DVS_SCORE_NAME = "SCORE_NAME";
	public  static final String DA_CONSTANT_DVS_TITLE = "title";

	public  static final String DA_CONSTANT_DVS_SCORENAME = "scoreName";
	public  static final String DA_CONSTANT_DVS_DISPLAYOPTION = "displayOption";
	public  static final String DA_CONSTANT_DVS_COLOR = "color";
	

	public static final String DA_LUCENE_ID = "id";
	
	public static final String DA_LUCENE_ROOTCATEGORYID = "rootcategoryid";
	public static final String DA_LUCENE_ROOTCATEGORYID_NUMERIC_S = "rootcategoryid_Numeric_S";
	public static final String DA_LUCENE_CATEGORY_ID = "Category_id";
	public static final String DA_LUCENE_CATALOG_ID = "Catalog_id";
	public static final String DA_LUCENE_NAME = "Name";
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
	public static final String DA_LUCENE_SDICLASSNAME_STR = "sdiClassName_str";
	public static final String DA_LUCENE_SDICLASSNAME_FACET = "sdiClassName_facet";
	
	public static final String DA_LUCENE_NONE = "None";
	public static final String DA_LUCENE_DVS = "DataValueScore";

	public static final String DA_LUCENE_DVS_PROPS_STR = "DataValueScore_Props_str";
	public static final String DA_LUCENE_MATURITYLEVEL_PROPS_STR = "MaturityLevel_Props_str";
	public static final String DA_LUCENE_MATURITYLEVEL_ISCERTIFIED_STR = "MaturityLevel_IsCertified_str";
	public static final String DA_LUCENE_MATURITYMASTER_PROPS_STR = "MaturityMaster_Props_str";
	
	public static final String DA_LUCENE_DVS_SCOREDISPLAYOPTION = "Score_Display_Option";
	public static final String DA_LUCENE_DVS_KEY = "DataValueScore_Key";
	public static final String DA_LUCENE_DVS_COLOR = "DataValueScoreColor";


	
	
	// REST
	public final static String REST_AUTHORIZATION_HEADER = "Authorization";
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
	
	public static String BGM_IMPORT;
	
	public final static String PATH_FOLDER_SYSTEMMANAGER = "SystemManager";
	
	public static final String ROI_TOP_DOMAINS = "TOP_DOMAINS";
	public static final String ROI_CREATION_TREND = "CREATION_TREND";
	
	public static final String REGEX_PATTERN_MAP_NAME = "^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$";
	public static final String REGEX_PATTERN_ENV_NAME = "^[\\p{L}\\p{M}\\p{N}@$&_()#.\\[\\]!+%,~;=^{} /-]*$";
	public static final String REGEX_PATTERN_MAP_SUBJECT_NAME = "^([\\p{L}\\p{M}\\p{N}_ #.,@\\\\\\[\\]!%;+=^{}-]+)$";
	public static boolean isLineageMetadataSyncRunning = false;
	public static boolean SYNC_LINEAGE_METADATA_ON_START_UP = false;
	public static final String SCHEDULE_IMPORT_JOB = "SCHEDULE_IMPORT_JOB";
	public static final String EXPORT_JOB_START = "EXPORT_JOB_START";
	public static final String EXPORT_JOB_END = "EXPORT_JOB_END";
	public static final String IMPORT_JOB_START = "IMPORT_JOB_START";
	public static final String IMPORT_JOB_END = "IMPORT_JOB_END";
	
	public static final String ADDITIONAL_MESSAGE = "additionalMessage";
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
	public static final String METADATA_INDEX_UNIQUE = "UNIQUE";
	public static final String METADATA_INDEX_NON_UNIQUE = "NONUNIQUE";
	public static final String METADATA_INDEX_ASC = "ASC";
	public static final String METADATA_INDEX_DESC = "DESC";
	public static final String METADATA_INDEX_TABLE_SCHEMA = "TABLE_SCHEMA";
	
		
	public static String GENAI_CLIENT_LICENSE_NUMBER;
	public static String GENAI_CLIENT_ID;
	public static String GENAI_CLIENT_SECRET;
	public static String GENAI_API_URL;
	public static String GENAI_TOKEN_URL;

	public static String AI_CHATBOT_SDI_DESCRIPTION_MESSAGE;
	public static String AI_CHATBOT_DEFINITION_MESSAGE;
	   
}
