package com.brivonix.util;

public class ApplicationConstants {
	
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
	public static final String SHELL_TYPE = "bash";
	public static final String SHELL_OPTIONS = "-c";

	public static final String EXECUTE_QUERY_RESULTSET = "ResultSet";
	public static final String EXECUTE_QUERY_CALLABLE_STATEMENT = "CallableStatement";
	public static final String EXECUTE_QUERY_PREPARED_STATEMENT = "PreparedStatement";
	public static final String DICTIONARY_WHERECONDITION = "%DICTIONARYWHERECONDITION%";
	public static final String DYNAMIC_WHERECONDITION = "%DYNAMICWHERECONDITION%";
	public static final String DYNAMIC_QUERY = "%DYNAMICQUERY%";
	public static final String LEFTJOIN_SUBHIRTBL = "%leftjoinsubhirtbl%";
	public static final String NSL_NUMERIC_CHARACTERS = " NLS_NUMERIC_CHARACTERS='.,'";
	public static final String NSL_STATEMENT_CONST = "alter session set ";
	public static final String TSQL_SCALAR_UDF_INLINING = "IF EXISTS(SELECT * FROM sys.database_scoped_configurations where name = 'TSQL_SCALAR_UDF_INLINING')BEGIN EXECUTE('ALTER DATABASE SCOPED CONFIGURATION SET TSQL_SCALAR_UDF_INLINING = OFF');END;";
	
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
	public static final String FILE_NAME_PROPERTIES_MAPPING_GRID_LEGACYMAPS_EXCEL_HEADER_MAP = "/WEB-INF/configuration/properties/MappingGridLegacyMapsExcelHeader.properties";

	public static final String AUTHORIZER_CATEGORY_EXCEEDS = "New  Category can not be created, as you have exceeded the allowed categories count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESETMAPS_EXCEEDS = "New  Map can not be created, as you have exceeded the allowed maps count. Please contact your System Administrator";
	public static final String AUTHORIZER_CODESET_EXCEEDS = "New  Codeset can not be created, as you have exceeded the allowed codeset count. Please contact your System Administrator";
	public static final String FILE_NAME_PROPERTIES_CODEVALUE_GRID_EXCEL_HEADER = "/WEB-INF/configuration/properties/CodevalueGridExcelHeader.properties";
	public static final String FILE_NAME_PROPERTIES_UTIL = "/WEB-INF/configuration/properties/utils.properties";
	public static final String APP_PATH = "";
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_TABBAR_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_OVERVIEW_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION = "SETTINGS_CHANGE_LOG_SOURCE_EXTRACT_SQL_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION = "SETTINGS_CHANGE_LOG_TARGET_UPDATE_STRATEGY_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION = "SETTINGS_CHANGE_LOG_TESTING_NOTES_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION = "SETTINGS_CHANGE_LOG_MAP_SPEC_DOCS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION = "SETTINGS_CHANGE_LOG_ASSIGNMENTS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_SPECIFICATION_ARTIFACTS_PERMISSION = "SETTINGS_CHANGE_LOG_SPECIFICATION_ARTIFACTS_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION = "SETTINGS_CHANGE_LOG_LEVEL_OF_EFFORT_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED1_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED2_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED3_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED4_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED5_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION = "SETTINGS_CHANGE_LOG_USER_DEFINED6_PERMISSION";
	
	public static final String CONST_MAPPING_GRID_FORMAT = "MAPPING_GRID_FORMAT";
	public static final String PUBLISH_DEFAULT_STATE_SETTING = "PUBLISH_DEFAULT_STATE_SETTING";
	public static final String CONST_MAPPING_GRID_WIDTH_FORMAT = "MAPPING_GRID_WIDTH_FORMAT";
	public static final String SETTINGS = "SETTINGS_";
	public static final String SETTINGS_ENFORCE_PASSWORD_POLICY = "SETTINGS_ENFORCE_PASSWORD_POLICY";
	public static final String SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW = "SETTINGS_ENFORCE_LOGIN_FOR_DATA_PREVIEW";
	public static final String SETTINGS_CHANGE_LOG_SAVE_PERMISSION = "SETTINGS_CHANGE_LOG_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_TAB_PERMISSION = "SETTINGS_CHANGE_LOG_TAB_PERMISSION";
	public static final String SETTINGS_CHANGE_LOG_EXCEL_EXPORT_PERMISSION = "SETTINGS_CHANGE_LOG_EXCEL_PERMISSION";
	public static final String SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION = "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION = "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION = "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION";
	public static final String SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION = "SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION";
	public static final String SETTINGS_MAPPING_COMPLEX_RULE = "SETTINGS_MAPPING_COMPLEX_RULE";
	public static final String SETTINGS_MAPPING = "SETTINGS_MAPPING";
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
	public static final String SETTINGS_MAPPING_DASHBOARD_LAYOUT_PATTERN="SETTINGS_MM_DASHBOARD_LAYOUT_PATTERN";
	public static final String SETTINGS_SYSTEM_DASHBOARD_LAYOUT_PATTERN="SETTINGS_SM_DASHBOARD_LAYOUT_PATTERN";
	public static final String SETTINGS_MAPPING_PROJECT_ACCORDION_OPEN_CELL="SETTINGS_MM_PROJECT_ACCORDION_OPEN_CELL";
	public static final String SETTINGS_SYSTEM_ACCORDION_OPEN_CELL="SETTINGS_SM_SYSTEM_ACCORDION_OPEN_CELL";
	public static final String SM_HOME_ACTIVE_VIEW="SM_HOME_ACTIVE_VIEW";
	public static final String BGM_HOME_ACTIVE_VIEW="BGM_HOME_ACTIVE_VIEW";
	public static final String MP_HOME_ACTIVE_VIEW="MP_HOME_ACTIVE_VIEW";
	public static final String DMP_SELECTED_TAB="DMP_SELECTED_TAB";
	public static final String BGM_SELECTED_TAB="BGM_SELECTED_TAB";
	
	public static final String BGM_LIST_VIEW_PANEL_STATE="BGM_LIST_VIEW_PANEL_STATE";
	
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
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_NATURAL_KEY_FLAG = "TGT_NATURAL_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_COL_PRIMARY_KEY_FLAG = "TGT_PRIMARY_KEY_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_LOGICAL_COL_NAME = "TGT_LOGICAL_COLUMN_NAME";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SDI_FLAG = "TGT_SDI_FLAG";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_SDI_DESCRIPTION = "TGT_SDI_DESCRIPTION";
	public static final String CONST_MAPPING_SPEC_COLUMN_TGT_XPATH = "TGT_XPATH";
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
	
}
