package com.brivonix.util;
import com.ads.mm.db.dao.DBEnvironment;
import java.util.List;

public class ApplicationConstants {
    
    
	final public static String ENDTOEND_MAPPING_SUMMARY_HEADER_DEFAULT_ORDER = "Sno:50,lineageBtn:30,SourceProject:90,SourceSubject:90,SourceSystem:85,SourceEnvironment:100,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceUserDefined1:100,SourceUserDefined2:100,SourceValidValues:90,TargetColumn:130,TargetXPath:100,TargetUserDefined1:100,TargetUserDefined2:100,TargetValidValues:90,TargetTable:130,TargetEnvironment:100,TargetSystem:90,TargetSubject:90,TargetProject:90,SourceUserDefined3:90,SourceUserDefined4:90,SourceUserDefined5:90,SourceUserDefined6:90,SourceUserDefined7:90,SourceUserDefined8:90,SourceUserDefined9:90,SourceUserDefined10:90,SourceUserDefined11:90,SourceUserDefined12:90,SourceUserDefined13:90,SourceUserDefined14:90,SourceUserDefined15:90,SourceUserDefined16:90,SourceUserDefined17:90,SourceUserDefined18:90,SourceUserDefined19:90,SourceUserDefined20:90,SourceUserDefined21:90,SourceUserDefined22:90,SourceUserDefined23:90,SourceUserDefined24:90,SourceUserDefined25:90,SourceUserDefined26:90,SourceUserDefined27:90,SourceUserDefined28:90,SourceUserDefined29:90,SourceUserDefined30:90,SourceUserDefined31:90,SourceUserDefined32:90,SourceUserDefined33:90,SourceUserDefined34:90,SourceUserDefined35:90,SourceUserDefined36:90,SourceUserDefined37:90,SourceUserDefined38:90,SourceUserDefined39:90,SourceUserDefined40:90,SourceUserDefined41:90,SourceUserDefined42:90,SourceUserDefined43:90,SourceUserDefined44:90,SourceUserDefined45:90,SourceUserDefined46:90,SourceUserDefined47:90,SourceUserDefined48:90,SourceUserDefined49:90,SourceUserDefined50:90,TargetUserDefined3:90,TargetUserDefined4:90,TargetUserDefined5:90,TargetUserDefined6:90,TargetUserDefined7:90,TargetUserDefined8:90,TargetUserDefined9:90,TargetUserDefined10:90,TargetUserDefined11:90,TargetUserDefined12:90,TargetUserDefined13:90,TargetUserDefined14:90,TargetUserDefined15:90,TargetUserDefined16:90,TargetUserDefined17:90,TargetUserDefined18:90,TargetUserDefined19:90,TargetUserDefined20:90,TargetUserDefined21:90,TargetUserDefined22:90,TargetUserDefined23:90,TargetUserDefined24:90,TargetUserDefined25:90,TargetUserDefined26:90,TargetUserDefined27:90,TargetUserDefined28:90,TargetUserDefined29:90,TargetUserDefined30:90,TargetUserDefined31:90,TargetUserDefined32:90,TargetUserDefined33:90,TargetUserDefined34:90,TargetUserDefined35:90,TargetUserDefined36:90,TargetUserDefined37:90,TargetUserDefined38:90,TargetUserDefined39:90,TargetUserDefined40:90,TargetUserDefined41:90,TargetUserDefined42:90,TargetUserDefined43:90,TargetUserDefined44:90,TargetUserDefined45:90,TargetUserDefined46:90,TargetUserDefined47:90,TargetUserDefined48:90,TargetUserDefined49:90,TargetUserDefined50:90";
	
	final public static String ENDTOEND_MAPPING_LINEAGE_HEADER_DEFAULT_ORDER = "Sno:30,ProjectName:80,MapId:50,MapName:80,SourceSystem:75,SourceEnvironment:80,SourceTable:130,SourceColumn:130,SourceXPath:100,SourceValidValues:90,BusinessRule:130,ExtendedBusinessRule:130,TargetValidValues:90,TargetXPath:100,TargetValidValues:90,TargetColumn:130,TargetTable:130,TargetEnvironment:80,TargetSystem:75,UserDefined1:90,UserDefined2:90,UserDefined3:90,UserDefined4:90,UserDefined5:90,UserDefined6:90,UserDefined7:90,UserDefined8:90,UserDefined9:90,UserDefined10:90,UserDefined11:90,UserDefined12:90,UserDefined13:90,UserDefined14:90,UserDefined15:90,UserDefined16:90,UserDefined17:90,UserDefined18:90,UserDefined19:90,UserDefined20:90,UserDefined21:90,UserDefined22:90,UserDefined23:90,UserDefined24:90,UserDefined25:90,UserDefined26:90,UserDefined27:90,UserDefined28:90,UserDefined29:90,UserDefined30:90,UserDefined31:90,UserDefined32:90,UserDefined33:90,UserDefined34:90,UserDefined35:90,UserDefined36:90,UserDefined37:90,UserDefined38:90,UserDefined39:90,UserDefined40:90,UserDefined41:90,UserDefined42:90,UserDefined43:90,UserDefined44:90,UserDefined45:90,UserDefined46:90,UserDefined47:90,UserDefined48:90,UserDefined49:90,UserDefined50:90";
    
    final static public String ENDTOEND_LINEAGE_SETTING = "ENDTOEND_LINEAGE_SETTING";
    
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
    final public static String QUERY_EXECUTION_FAIL = "QUERY_EXECUTION_FAIL";
    final public static String INVALID_CONNECTION_DETAILS = "INVALID_CONNECTION_DETAILS";
    final public static String INVALID_SYSTEM_NAME = "INVALID_SYSTEM_NAME";
    final public static String INVALID_ENVIRONMENT_NAME = "INVALID_ENVIRONMENT_NAME";
    
    final public static List<String> METADATA_EXCEL_TABLE_HEADER_EX_U;
	
    final public static List<String> METADATA_EXCEL_COLUMN_HEADER_EX_U;
    
    final public static List<String> METADATA_EXCEL_VALID_VALUES_HEADER;
    
    final public static List<String> METADATA_TABLE_TYPES;
    
    final public static List<String> METADATA_FLAT_FILES;
    
    final public static List<String> DQ_DATASOURCE_TYPES;
    
    //Constants for Hierarchy
    final public static List<DBEnvironment.DatabaseType> HIERARCHY_SUPPORTED_DATABASES;
    
    /****ADS Multinode Related constants */
    public static boolean isMultiNodeEnable;
    
    /****MP Data Value Related constants**/
    /**Color**/
    public static final String MP_DATA_VALUE_COLOR_GOLD = "GOLD";
    public static final String MP_DATA_VALUE_COLOR_SILVER = "SILVER";
    public static final String MP_DATA_VALUE_COLOR_BRONZE = "BRONZE";
    public static final String MP_DATA_VALUE_COLOR_NONE = "NONE";
    
    public static final String DATA_VALUE_DQ_SCORE_WEIGHTAGE = "DQ Score";
    
    public static final String DATA_VALUE_DATASET_RATINGS_WEIGHTAGE = "Dataset Ratings";
    public static final String DATA_VALUE_DATASET_COMPLETENESS_WEIGHTAGE = "Dataset Completeness";
    
    //Spreadsheet JSON stages
    public static final String JSON_METADATA_SYSTEM_ID = "SYSTEM_ID";
    public static final String JSON_METADATA_TABLE_NAME = "TAB_NAME";
    public static final String JSON_METADATA_ATT_NAME = "ATT_NAME";
    public static final String JSON_METADATA_DATATYPE = "DATA_TYPE";
    public static final String JSON_METADATA_SYSTEMNAME = "SYSTEM_NAME";
    public static final String JSON_METADATA_LENGTH = "LENGTH";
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
    public static final String SYSTEM_TABLE_COLUMN_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";
    
    //Alias
    public static final String JSON_METADATA_TABLE_ALIAS = "TABLE_ALIAS";
    public static final String JSON_METADATA_COLUMN_ALIAS = "COLUMN_ALIAS";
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
    public static final String RQM_SPEC_VIEW_SPEC_ARTIFACT_DESCRIPTION = "description";
    public static final String RQM_SPEC_VIEW_SUB_ARTIFACTS = "subArtifacts";
    public static final String RQM_SPEC_VIEW_SPEC_ARTIFACTS = "specificationArtifacts";
    public static final String RQM_SPEC_VIEW_KEY_VALUE_VOS = "keyValuesVos";
    public static final String RQM_SPEC_VIEW_SYSTEM_KEY_VALUES = "systemKeyValues";
    public static final String RQM_SPEC_VIEW_KEY_VALUE_ID =  "keyValueId";
    public static final String RQM_SPEC_VIEW_KEY_ID = "key";
    public static final String RQM_SPEC_VIEW_VALUE_ID = "value";
    public static final String RQM_SPEC_VIEW_KEY = "key";
    public static final String RQM_SPEC_VIEW_VALUE = "value";
    public static final String RQM_SPEC_VIEW_OPTIONS = "options";
    public static final String RQM_SPECFICATION_ARTIFACT_NOTES = "SPECFICATION_ARTIFACT_NOTES";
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
}
