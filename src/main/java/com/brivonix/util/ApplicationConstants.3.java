package com.brivonix.util;

import java.util.ArrayList;

public class ApplicationConstants {
	
	
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_LENGTH = "SRC_COLUMN_LENGTH";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_PRECISION = "SRC_COLUMN_PRECISION";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_SCALE = "SRC_COLUMN_SCALE";
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_COL_NULLABLE_FLAG = "SRC_COLUMN_NULLABLE_FLAG";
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
	
	
	public static final String CONST_MAPPING_SPEC_COLUMN_PSEUDO_CODE = "PSEUDO_CODE";
	
	
	//table and column class/alias columns
	public static final String CONST_MAPPING_SPEC_COLUMN_SRC_TABLE_CLASS = "SRC_TABLE_CLASS";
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
	public static final String PLUGIN_ACCESS_PRIVATE = "Private";

	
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
	public static final String SETTINGS_VERSION_LABEL_MAPPING_MANAGER = "MM_SETTINGS_VERSION_LABEL_MAPPING_MANAGER";

	
	/**
	 * Following constants are for Mapping Manager settings for 
	 * recent mapping size property
	 */
	public static final String SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE	= "SETTINGS_MM_USER_RECENT_MAPPINGS_SIZE";
	public static final String SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE	= "SETTINGS_MM_USER_MAPPING_PREVIEW_SIZE";
	public static final int SETTINGS_MM_USER_RECENT_MAPPINGS_DEFAULT_SIZE	= 10;
	public static final int SETTINGS_MM_USER_MAPPING_PREVIEW_DEFAULT_SIZE	= 10;
	public static final String SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE	= "SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_SIZE";
	public static final int SETTINGS_MM_USER_TESTCASE_QUERY_RESULT_DEFAULT_SIZE	= 50;
	
	public static final String SETTINGS_VERSION_LABEL_NO = "MM_SETTINGS_VERSION_LABEL_NO";
	
	/**
	 * Settings constants
	 */
	public static final String SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS = "SETTINGS_EXCEL_EXPORT_VISIBLE_COLUMNS";
	
	
	/**
	 * Mapping Manager panel resize format constants
	 */
	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_RESIZE_FORMAT";
	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPTABS_RESIZE_FORMAT";
	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATA_RESIZE_FORMAT";
	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATATREE_RESIZE_FORMAT";
	public static final String CONST_MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_METADATAPROP_RESIZE_FORMAT";
	public static final String CONST_MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT = "MAPPING_MANAGER_LAYOUT_MAPGRID_EXPORT_ETL_RESIZE_FORMAT";

	
	private static final ArrayList<String> importColumnTokens;
			
	public static final String CSM_MAPPING_GRID_HEADER = "sNo,sourceCategory,sourceCodeset,sourceCodesetVersion,"
			+ "sourceSystem,sourceCodeDescription,sourceCodeID,sourceCodeName,"
			+ "sourceCodeValue,targetCodeValue,targetCodeName,targetCodeID,targetCodeDescription,targetSystem,targetCodeset,targetCodesetVersion,targetCategory,PublishFlag,LogicalDelete,SeqId,"
			+ "Createdby,CreatedDate,Modifiedby,ModifiedDate";
	
	public static final String CSM_HEADER_VISIBLE_COLOMNS = "CSM_HEADER_VISIBLE_COLOMNS";
	
	public static final String CSM_HEADER_VISIBLE_COLOMNS_ = "CSM_HEADER_VISIBLE_COLOMNS_";
	
	public static final String CSM_HEADER_ORDER_PREFERENCE = "CSM_HEADER_ORDER_PREFERENCE";
	
	public static final String CSM_HEADER_ORDER_PREFERENCE_ = "CSM_HEADER_ORDER_PREFERENCE_";

	
	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT = "CSM_MAPPING_GRID_WIDTH_FORMAT";
	public static final String CONST_CSM_MAPPING_GRID_WIDTH_FORMAT_ = "CSM_MAPPING_GRID_WIDTH_FORMAT_";
	
	//paging sizes for controlled vocabulary, cross mapping, cross mapping comparison 
	public static final String CONST_CSM_PAGING_SIZES_CV_CM_CMD = "CSM_PAGING_SIZES_CV_CM_CMD";
	
	public static int AMM_CFX_WORKFLOW_MAX_LOOPS;

	public static final String CONSTANT_CAT_FOLDER_NAME = "CAT";
	
	public static final String CONSTANT_CATFXMIGRATION  = "CATFXMIGRATION";
	
	public static final String WORKFLOW_FOLDER_NAME = "WORKFLOWS";
	
	public static final String CONSTANT_CATS_FOLDER_NAME = "CATS";
	
	public static final String CAT_SCRIPT="SCRIPTS";
	
	public static final String CATFX_CONST_FOLDER_NAME = "CATFX";
	
	public static final String CATFX_SCRIPTS_CONST_FOLDER_NAME = "SCRIPTS";
	
	public static final String CAT_FILES = "Files";
	
	public static final String CAT_SCRIPTJS = "events.js";	
	
	public static final String CONSTANT_CAT_BACKUP_FOLDER_NAME = "CATS_BACKUP";
	
	public static final String CONSTANT_CAT_HISTORY_FOLDER_NAME = "HISTORY";
	
	public static final String CONSTANT_CAT_BACKUP_EXTENSION = ".bak";
	
	public static final String CONSTANT_CAT_VERSION_EXTENSION = ".catv";
	
	//default system values
	public static final int DEFAULT_SYSTEM_CONNECTION_PARTITIONS = 3;
	public static final int DEFAULT_SYSTEM_MIN_CONNECTION_PER_PARTITIONS  = 5;
	public static final int DEFAULT_SYSTEM_MAX_CONNECTION_PER_PARTITIONS  = 50;
	
	public static final String DEFAULT_SCHEMA_NAME = "DefaultSchema";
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
	public static final String CHARACTERSET_AL16UTF16  ="AL16UTF16";
	
	public static final String DATATYPE_NCHAR = "NCHAR";
	public static final String DATATYPE_NVARCHAR2 = "NVARCHAR2";
	
	public static final String DATATYPE_CHAR = "CHAR";
	public static final String DATATYPE_VARCHAR2 = "VARCHAR2";
	public static final String DATATYPE_VARCHAR = "VARCHAR";
	
	
	//Automapping preview grid header columns
	public static final String AUTOMAPPING_PREVIEWGRID_HEADER = "#,sourceSystem,sourceEnvironment,sourceTable,sourceColumn,targetColumn,targetTable,targetEnvironment,targetSystem";

	
	
	public static final String AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE = "AUTOMAP_PREVIEWGRID_HEADER_VISIBILITY_PREFERENCE";
	
	
	
	public static final String ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER = "ENDTOEND_MAPPING_SUMMARY_HEADER_ORDER_";

	public static final String ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER = "ENDTOEND_MAPPING_LINEAGE_HEADER_ORDER_";
	
}
