package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

// Reads mapping specification rows for a project and map, and turns each row into mapping specification
// value objects, including source and target expansions for multi-line column entries.
public class MappingService
{
    private static final Logger logger = LogManager.getLogger( MappingService.class );
    private boolean initialized = false;
    private static final String[] mappingColumnNames = {
        "tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on",
        "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name" };

    /**
     * Returns MappingSpecificationVo entries for one project and map, in query order. When
     * splitNewLines is true, a row whose column names hold several newline-separated values also
     * yields expansion entries beside its primary entry.
     */
    public final List getMapByProjIdMapId( String projId, String mapId, boolean splitNewLines )
    {
        List list = new ArrayList();
        // These are declared outside try so the finally block can release whatever was acquired.
        Connection connection = null;
        ResultSet resultSet = null;
        PreparedStatement statement = null;
        try
        {
            connection = ADSConnectionPool.getConnection();
            // The statement is loaded by key. Parameter 1 is the project id and parameter 2 is the
            // map id, set in that order below.
            statement = SqlQueryLoader.prepareStatement( connection,
                                                         "com.brivonix.mappingmanager.dao.mappingdao.selectprojidmapidbypidmid" );
            // The fetch size is a hint to the driver to pull up to 1000 rows per round trip. It
            // does not cap the number of rows returned.
            statement.setFetchSize( 1000 );
            // projId and mapId must be decimal integers. Otherwise parseInt throws
            // NumberFormatException, which the SQLException handler below does not catch, although
            // the finally block still releases what was acquired.
            statement.setInt( 1, Integer.parseInt( projId ) );
            statement.setInt( 2, Integer.parseInt( mapId ) );
            resultSet = statement.executeQuery();
            // The loop runs until next() reports no more rows, and each result row adds one
            // primary value object plus any expansions.
            do
            {
                if( !resultSet.next() )
                {
                    break;
                }
                int proj_Id_ = resultSet.getInt( "proj_id" );
                int map_Id_ = resultSet.getInt( "map_id" );
                int map_SEQ_ID_ = resultSet.getInt( "map_seq_id" );
                String ext_BUS_RULE_ = resultSet.getString( "extended_bus_rule" );
                int src_SYSTEM_ID_ = resultSet.getInt( "src_system_id" );
                String src_SYSTEM_NAME_ = resultSet.getString( "src_system_name" );
                String src_SYS_ENV_NAME_ = resultSet.getString( "src_system_environment_name" );
                String src_TABLE_NAME_ = resultSet.getString( "src_table_name" );
                String src_COL_NAME_ = resultSet.getString( "src_column_name" );
                String src_COL_DATATYPE_ = resultSet.getString( "src_col_datatype" );
                String src_COL_LENGTH_ = resultSet.getString( "src_col_length" );
                String src_COL_PRECISION_ = resultSet.getString( "src_col_precision" );
                String src_COL_SCALE_ = resultSet.getString( "src_col_scale" );
                String src_COL_DB_DEFAULT_ = resultSet.getString( "src_col_db_default_value" );
                String src_COL_DEFINITION_ = resultSet.getString( "src_col_def" );
                String src_PRIMARY_KEY_FLG_ = resultSet.getString( "src_primary_key_flag" );
                String src_COL_IDENTITY_FLG_ = resultSet.getString( "src_col_identity_flag" );
                String src_COL_NULL_FLAG_ = resultSet.getString( "src_col_nullable_flag" );
                String src_percent_null_value = resultSet.getString( "src_percent_null_value" );
                String src_natural_key_flag = resultSet.getString( "src_natural_key_flag" );
                String src_min_value = resultSet.getString( "src_min_value" );
                String src_max_value = resultSet.getString( "src_max_value" );
                int tgt_SYSTEM_ID_ = resultSet.getInt( "tgt_system_id" );
                String tgt_SYSTEM_NAME_ = resultSet.getString( "tgt_system_name" );
                String tgt_SYS_ENV_NAME_ = resultSet.getString( "tgt_system_environment_name" );
                String tgt_TABLE_NAME_ = resultSet.getString( "tgt_table_name" );
                String tgt_COL_NAME_ = resultSet.getString( "tgt_column_name" );
                String tgt_COL_DATATYPE_ = resultSet.getString( "tgt_col_datatype" );
                String tgt_COL_LENGTH_ = resultSet.getString( "tgt_col_length" );
                String tgt_COL_PRECISION_ = resultSet.getString( "tgt_col_precision" );
                String tgt_COL_SCALE_ = resultSet.getString( "tgt_col_scale" );
                String tgt_COL_ETL_DEFAULT_ = resultSet.getString( "tgt_col_etl_default_value" );
                String tgt_COL_DEFINITION_ = resultSet.getString( "tgt_col_def" );
                String tgt_natural_key_flag = resultSet.getString( "tgt_natural_key_flag" );
                String tgt_PRIMARY_KEY_FLG_ = resultSet.getString( "tgt_primary_key_flag" );
                String trnsf_LOOKUP_COND_ = resultSet.getString( "trnsf_lookup_condition" );
                // The lookup condition is passed through replaceNewLineCharacter once, before
                // branching, so both branches store the processed value.
                trnsf_LOOKUP_COND_ = com.brivonix.resourcemanager.dao.CommonDao.replaceNewLineCharacter( trnsf_LOOKUP_COND_ );
                String busines_RULE_ = resultSet.getString( "business_rule" );
                String col_MAP_COMPL_FLAG_ = resultSet.getString( "col_map_complete_flag" );
                String last_MODIFIED_BY_ = resultSet.getString( "last_modified_by" );
                java.sql.Timestamp last_MOD_DATETIME_ = resultSet.getTimestamp( "last_modified_date_time" );
                String created_BY_ = resultSet.getString( "created_by" );
                java.sql.Timestamp created_DATETIME_ = resultSet.getTimestamp( "created_datetime" );
                String user_DEF1 = resultSet.getString( "user_defination1" );
                String user_DEF2 = resultSet.getString( "user_defination2" );
                String user_DEF3 = resultSet.getString( "user_defination3" );
                String user_DEF4 = resultSet.getString( "user_defination4" );
                String map_SPECROWCOMMENTS = resultSet.getString( "map_specrowcomments" );
                String tgt_COL_NULL_FLAG_ = resultSet.getString( "tgt_col_nullable_flag" );
                String user_DEF6 = resultSet.getString( "user_defination6" );
                String user_DEF7 = resultSet.getString( "user_defination7" );
                String user_DEF8 = resultSet.getString( "user_defination8" );
                String user_DEF9 = resultSet.getString( "user_defination9" );
                String user_DEF10 = resultSet.getString( "user_defination10" );
                String user_DEF5 = resultSet.getString( "user_defination5" );
                String src_sdi_flg = resultSet.getString( "src_sdi_flag" );
                String src_sdi_desc = resultSet.getString( "src_sdi_description" );
                String tgt_sdi_flg = resultSet.getString( "tgt_sdi_flag" );
                String tgt_sdi_desc = resultSet.getString( "tgt_sdi_description" );
                String lookUpOn = resultSet.getString( "lookup_on" );
                String tgtLogicalColName = resultSet.getString( "TGT_LOGICAL_COLUMN_NAME" );
                String srcLogicalColName = resultSet.getString( "SRC_LOGICAL_COLUMN_NAME" );
                String tgtColComments = resultSet.getString( "tgt_column_comments" );
                String srcColComments = resultSet.getString( "src_column_comments" );
                // getFloat returns 0 for SQL NULL, so a missing row order becomes "0.0". A stored
                // 3 becomes "3.0" and 2.5 becomes "2.5".
                String rowOrder = String.valueOf( resultSet.getFloat( "row_order" ) );
                String csmMapping = resultSet.getString( "CSM_MAPPING_REFERENCE" );
                String srcXPath = resultSet.getString( "SRC_XPATH" );
                String tgtXPath = resultSet.getString( "TGT_XPATH" );
                String lookUpColumn = resultSet.getString( "lookup_column" );
                String baseSrcSysName = resultSet.getString( "BASE_SRC_SYSTEM_NAME" );
                String baseSrcSysEnvName = resultSet.getString( "BASE_SRC_SYS_ENVIRONMENT_NAME" );
                String baseTgtSysName = resultSet.getString( "BASE_TGT_SYSTEM_NAME" );
                String baseTgtSysEnvName = resultSet.getString( "BASE_TGT_SYS_ENVIRONMENT_NAME" );
                String srcTblClass = resultSet.getString( "SRC_TABLE_CLASS" );
                String srcColClass = resultSet.getString( "SRC_COLUMN_CLASS" );
                String srcBusinessKeyFlag = resultSet.getString( "SRC_BUSINESS_KEY_FLAG" );
                String tgtTblClass = resultSet.getString( "TGT_TABLE_CLASS" );
                String tgtColClass = resultSet.getString( "TGT_COLUMN_CLASS" );
                String tgtBusinessKeyFlag = resultSet.getString( "TGT_BUSINESS_KEY_FLAG" );
                String TGT_TABLE_ALIAS = resultSet.getString( "TGT_TABLE_ALIAS" );
                String TGT_COLUMN_ALIAS = resultSet.getString( "TGT_COLUMN_ALIAS" );
                String SRC_TABLE_ALIAS = resultSet.getString( "SRC_TABLE_ALIAS" );
                String SRC_COLUMN_ALIAS = resultSet.getString( "SRC_COLUMN_ALIAS" );
                String SRC_TABLE_TYPE = resultSet.getString( "SRC_TABLE_TYPE" );
                String TGT_TABLE_TYPE = resultSet.getString( "TGT_TABLE_TYPE" );
                String SRC_ENTITY_UID = resultSet.getString( "SRC_ENTITY_UID" );
                String TGT_ENTITY_UID = resultSet.getString( "TGT_ENTITY_UID" );
                String SRC_ENV_BUS_ENTITY_TYPE = resultSet.getString( "SRC_ENV_BUS_ENTITY_TYPE" );
                String TGT_ENV_BUS_ENTITY_TYPE = resultSet.getString( "TGT_ENV_BUS_ENTITY_TYPE" );
                String SRC_TABLE_BUS_ENTITY_TYPE = resultSet.getString( "SRC_TABLE_BUS_ENTITY_TYPE" );
                String TGT_TABLE_BUS_ENTITY_TYPE = resultSet.getString( "TGT_TABLE_BUS_ENTITY_TYPE" );
                MappingSpecificationVo mappingSpecVo = new MappingSpecificationVo();
                // Whether a row is multi-line depends only on a newline in the source column name,
                // and only when splitNewLines is true. A null source column name throws
                // NullPointerException here whenever splitNewLines is true.
                boolean isMultiLineMapping = splitNewLines && src_COL_NAME_.indexOf( '\n' ) >= 0;
                if( isMultiLineMapping )
                {
                    // getInt returns 0 for SQL NULL, so a missing system id is stored as "0". The
                    // same holds for the target system, project, map and sequence ids.
                    mappingSpecVo.setSrcSystemId( src_SYSTEM_ID_ + "" );
                    // In this branch, the source system, environment, table and data type must
                    // each contain a newline as well. If one does not, indexOf returns -1 and
                    // substring(0, -1) throws StringIndexOutOfBoundsException. Only the part
                    // before the first newline is kept on the primary row.
                    int indexOfNewLine = src_SYSTEM_NAME_.indexOf( '\n' );
                    mappingSpecVo.setSrcSystemName( src_SYSTEM_NAME_.substring( 0, indexOfNewLine ) );
                    indexOfNewLine = src_SYS_ENV_NAME_.indexOf( '\n' );
                    mappingSpecVo.setSrcEnvName( src_SYS_ENV_NAME_.substring( 0, indexOfNewLine ) );
                    indexOfNewLine = src_TABLE_NAME_.indexOf( '\n' );
                    mappingSpecVo.setSourceTable( src_TABLE_NAME_.substring( 0, indexOfNewLine ) );
                    indexOfNewLine = src_COL_NAME_.indexOf( '\n' );
                    mappingSpecVo.setSourceColumn( src_COL_NAME_.substring( 0, indexOfNewLine ) );
                    indexOfNewLine = src_COL_DATATYPE_.indexOf( '\n' );
                    mappingSpecVo.setSrcColDataType( src_COL_DATATYPE_.substring( 0, indexOfNewLine ) );
                    // Length, precision, scale and the remaining source attributes are passed
                    // whole, never cut at a newline, unlike the five name fields above.
                    mappingSpecVo.setSrcColPrecision( src_COL_PRECISION_ );
                    mappingSpecVo.setSrcColLength( src_COL_LENGTH_ );
                    mappingSpecVo.setSrcColScale( src_COL_SCALE_ );
                    mappingSpecVo.setSrcColDBDefaultValue( src_COL_DB_DEFAULT_ );
                    mappingSpecVo.setSrcColDef( src_COL_DEFINITION_ );
                    mappingSpecVo.setSrcMaxValue( src_max_value );
                    mappingSpecVo.setSrcMinValue( src_min_value );
                    mappingSpecVo.setSrcPercentNullValue( src_percent_null_value );
                    mappingSpecVo.setSrcPrimaryKeyFlag( src_PRIMARY_KEY_FLG_ );
                    mappingSpecVo.setSrcNaturalKeyFlag( src_natural_key_flag );
                    mappingSpecVo.setSrcColIdentityFlag( src_COL_IDENTITY_FLG_ );
                    mappingSpecVo.setSrcColNullableFlag( src_COL_NULL_FLAG_ );
                    mappingSpecVo.setSrcTableType( SRC_TABLE_TYPE );
                    mappingSpecVo.setSrcEntityUid( SRC_ENTITY_UID );
                    mappingSpecVo.setSrcEnvBusEntityType( SRC_ENV_BUS_ENTITY_TYPE );
                    mappingSpecVo.setSrcTableBusEntityType( SRC_TABLE_BUS_ENTITY_TYPE );
                    mappingSpecVo.setTgtSystemID( tgt_SYSTEM_ID_ + "" );
                    indexOfNewLine = tgt_COL_NAME_.indexOf( '\n' );
                    // Target splitting is decided separately by a newline in the target column
                    // name. When it is split, the target system, environment, table and data type
                    // must also contain a newline, or substring fails with index -1.
                    if( indexOfNewLine >= 0 )
                    {
                        mappingSpecVo.setTgtSystemName( tgt_SYSTEM_NAME_.substring( 0, tgt_SYSTEM_NAME_.indexOf( '\n' ) ) );
                        mappingSpecVo.setTgtEnvName( tgt_SYS_ENV_NAME_.substring( 0, tgt_SYS_ENV_NAME_.indexOf( '\n' ) ) );
                        mappingSpecVo.setTargetTable( tgt_TABLE_NAME_.substring( 0, tgt_TABLE_NAME_.indexOf( '\n' ) ) );
                        mappingSpecVo.setTargetColumn( tgt_COL_NAME_.substring( 0, tgt_COL_NAME_.indexOf( '\n' ) ) );
                        mappingSpecVo.setTgtColDataType( tgt_COL_DATATYPE_.substring( 0, tgt_COL_DATATYPE_.indexOf( '\n' ) ) );
                        // Target expansions are added before the primary row, and they receive the
                        // full unsplit values marked "TARGET". In this branch the order is: target
                        // expansions, then the primary row, then source expansions.
                        list.addAll( com.brivonix.util.DatabaseUtil.getMappingSpecificationVo( tgt_SYSTEM_ID_,
                                                                                          tgt_SYSTEM_NAME_, tgt_SYS_ENV_NAME_,
                                                                                          tgt_TABLE_NAME_, tgt_COL_NAME_,
                                                                                          tgt_COL_DATATYPE_, "TARGET" ) );
                    }
                    else
                    {
                        mappingSpecVo.setTgtSystemName( tgt_SYSTEM_NAME_ );
                        mappingSpecVo.setTgtEnvName( tgt_SYS_ENV_NAME_ );
                        mappingSpecVo.setTargetTable( tgt_TABLE_NAME_ );
                        mappingSpecVo.setTargetColumn( tgt_COL_NAME_ );
                        mappingSpecVo.setTgtColDataType( tgt_COL_DATATYPE_ );
                    }
                    mappingSpecVo.setTgtColPrecision( tgt_COL_PRECISION_ );
                    mappingSpecVo.setTgtColLength( tgt_COL_LENGTH_ );
                    mappingSpecVo.setTgtColScale( tgt_COL_SCALE_ );
                    mappingSpecVo.setTgtColETLDefaultValue( tgt_COL_ETL_DEFAULT_ );
                    mappingSpecVo.setTgtColDef( tgt_COL_DEFINITION_ );
                    mappingSpecVo.setTgtPrimaryKeyFlag( tgt_PRIMARY_KEY_FLG_ );
                    mappingSpecVo.setTgtNaturalKeyFlag( tgt_natural_key_flag );
                    mappingSpecVo.setTgtColNullableFlag( tgt_COL_NULL_FLAG_ );
                    mappingSpecVo.setTgtTableType( TGT_TABLE_TYPE );
                    mappingSpecVo.setTgtEntityUid( TGT_ENTITY_UID );
                    mappingSpecVo.setTgtEnvBusEntityType( TGT_ENV_BUS_ENTITY_TYPE );
                    mappingSpecVo.setTgtTableBusEntityType( TGT_TABLE_BUS_ENTITY_TYPE );
                    mappingSpecVo.setTrnsfLookupCondition( trnsf_LOOKUP_COND_ );
                    mappingSpecVo.setExtnBusRuleTrans( ext_BUS_RULE_ );
                    mappingSpecVo.setMapCompleteFlag( col_MAP_COMPL_FLAG_ );
                    mappingSpecVo.setProjId( proj_Id_ + "" );
                    mappingSpecVo.setCreatedBy( created_BY_ );
                    // Both timestamps must be non-null, because toString is called on them
                    // directly. The stored text uses Timestamp's format, for example "2020-01-31
                    // 14:05:00.0".
                    mappingSpecVo.setCreatedDate( created_DATETIME_.toString() );
                    mappingSpecVo.setLastModifiedBY( last_MODIFIED_BY_ );
                    mappingSpecVo.setLastModifiedDateTime( last_MOD_DATETIME_.toString() );
                    mappingSpecVo.setMapSequenceId( map_SEQ_ID_ + "" );
                    mappingSpecVo.setMapId( map_Id_ + "" );
                    mappingSpecVo.setUserDefin1( user_DEF1 );
                    mappingSpecVo.setUserDefin2( user_DEF2 );
                    mappingSpecVo.setUserDefin3( user_DEF3 );
                    mappingSpecVo.setUserDefin4( user_DEF4 );
                    mappingSpecVo.setUserDefin5( user_DEF5 );
                    mappingSpecVo.setUserDefin6( user_DEF6 );
                    mappingSpecVo.setUserDefin7( user_DEF7 );
                    mappingSpecVo.setUserDefin8( user_DEF8 );
                    mappingSpecVo.setUserDefin9( user_DEF9 );
                    mappingSpecVo.setUserDefin10( user_DEF10 );
                    // Extra user definitions 11 to 50 are read straight from the result set. Their
                    // labels are spelled "user_definition", unlike "user_defination" for 1 to 10,
                    // and each label must match a column of the loaded query or getString throws
                    // SQLException.
                    mappingSpecVo.setUserDefin11( resultSet.getString( "user_definition11" ) );
                    mappingSpecVo.setUserDefin12( resultSet.getString( "user_definition12" ) );
                    mappingSpecVo.setUserDefin13( resultSet.getString( "user_definition13" ) );
                    mappingSpecVo.setUserDefin14( resultSet.getString( "user_definition14" ) );
                    mappingSpecVo.setUserDefin15( resultSet.getString( "user_definition15" ) );
                    mappingSpecVo.setUserDefin16( resultSet.getString( "user_definition16" ) );
                    mappingSpecVo.setUserDefin17( resultSet.getString( "user_definition17" ) );
                    mappingSpecVo.setUserDefin18( resultSet.getString( "user_definition18" ) );
                    mappingSpecVo.setUserDefin19( resultSet.getString( "user_definition19" ) );
                    mappingSpecVo.setUserDefin20( resultSet.getString( "user_definition20" ) );
                    mappingSpecVo.setUserDefin21( resultSet.getString( "user_definition21" ) );
                    mappingSpecVo.setUserDefin22( resultSet.getString( "user_definition22" ) );
                    mappingSpecVo.setUserDefin23( resultSet.getString( "user_definition23" ) );
                    mappingSpecVo.setUserDefin24( resultSet.getString( "user_definition24" ) );
                    mappingSpecVo.setUserDefin25( resultSet.getString( "user_definition25" ) );
                    mappingSpecVo.setUserDefin26( resultSet.getString( "user_definition26" ) );
                    mappingSpecVo.setUserDefin27( resultSet.getString( "user_definition27" ) );
                    mappingSpecVo.setUserDefin28( resultSet.getString( "user_definition28" ) );
                    mappingSpecVo.setUserDefin29( resultSet.getString( "user_definition29" ) );
                    mappingSpecVo.setUserDefin30( resultSet.getString( "user_definition30" ) );
                    mappingSpecVo.setUserDefin31( resultSet.getString( "user_definition31" ) );
                    mappingSpecVo.setUserDefin32( resultSet.getString( "user_definition32" ) );
                    mappingSpecVo.setUserDefin33( resultSet.getString( "user_definition33" ) );
                    mappingSpecVo.setUserDefin34( resultSet.getString( "user_definition34" ) );
                    mappingSpecVo.setUserDefin35( resultSet.getString( "user_definition35" ) );
                    mappingSpecVo.setUserDefin36( resultSet.getString( "user_definition36" ) );
                    mappingSpecVo.setUserDefin37( resultSet.getString( "user_definition37" ) );
                    mappingSpecVo.setUserDefin38( resultSet.getString( "user_definition38" ) );
                    mappingSpecVo.setUserDefin39( resultSet.getString( "user_definition39" ) );
                    mappingSpecVo.setUserDefin40( resultSet.getString( "user_definition40" ) );
                    mappingSpecVo.setUserDefin41( resultSet.getString( "user_definition41" ) );
                    mappingSpecVo.setUserDefin42( resultSet.getString( "user_definition42" ) );
                    mappingSpecVo.setUserDefin43( resultSet.getString( "user_definition43" ) );
                    mappingSpecVo.setUserDefin44( resultSet.getString( "user_definition44" ) );
                    mappingSpecVo.setUserDefin45( resultSet.getString( "user_definition45" ) );
                    mappingSpecVo.setUserDefin46( resultSet.getString( "user_definition46" ) );
                    mappingSpecVo.setUserDefin47( resultSet.getString( "user_definition47" ) );
                    mappingSpecVo.setUserDefin48( resultSet.getString( "user_definition48" ) );
                    mappingSpecVo.setUserDefin49( resultSet.getString( "user_definition49" ) );
                    mappingSpecVo.setUserDefin50( resultSet.getString( "user_definition50" ) );
                    mappingSpecVo.setSpecificationArtifacts( resultSet.getString( "SPEC_ARTIFACTS_REFERENCE" ) );
                    mappingSpecVo.setRdmReferenceTable( resultSet.getString( "REFERENCE_TABLE" ) );
                    mappingSpecVo.setMapSpecRowComments( map_SPECROWCOMMENTS );
                    mappingSpecVo.setSrcSdiFlag( src_sdi_flg );
                    mappingSpecVo.setSrcSdiDesc( src_sdi_desc );
                    mappingSpecVo.setTgtSdiFlag( tgt_sdi_flg );
                    mappingSpecVo.setTgtSdiDesc( tgt_sdi_desc );
                    mappingSpecVo.setLookUp( lookUpOn );
                    mappingSpecVo.setTgtLogColName( tgtLogicalColName );
                    mappingSpecVo.setSrcLogColName( srcLogicalColName );
                    mappingSpecVo.setTgtColComments( tgtColComments );
                    mappingSpecVo.setSrcColComments( srcColComments );
                    mappingSpecVo.setRowOrder( rowOrder );
                    mappingSpecVo.setCsmMapping( csmMapping );
                    mappingSpecVo.setSourceXPath( srcXPath );
                    mappingSpecVo.setTargetXPath( tgtXPath );
                    mappingSpecVo.setLookUpColumn( lookUpColumn );
                    mappingSpecVo.setBaseSrcSysName( baseSrcSysName );
                    mappingSpecVo.setBaseSrcEnvName( baseSrcSysEnvName );
                    mappingSpecVo.setBasetgtSysName( baseTgtSysName );
                    mappingSpecVo.setBaseTgtEnvName( baseTgtSysEnvName );
                    mappingSpecVo.setSrcTableClass( srcTblClass );
                    mappingSpecVo.setSrcColumnClass( srcColClass );
                    mappingSpecVo.setSrcBusKeyFlag( srcBusinessKeyFlag );
                    mappingSpecVo.setTgtTableClass( tgtTblClass );
                    mappingSpecVo.setTgtColumnClass( tgtColClass );
                    mappingSpecVo.setTgtBusKeyFlag( tgtBusinessKeyFlag );
                    mappingSpecVo.setTgtTableAlias( TGT_TABLE_ALIAS );
                    mappingSpecVo.setTgtColumnAlias( TGT_COLUMN_ALIAS );
                    mappingSpecVo.setSrcTableAlias( SRC_TABLE_ALIAS );
                    mappingSpecVo.setSrcColumnAlias( SRC_COLUMN_ALIAS );
                    list.add( mappingSpecVo );
                    // Source expansions receive the full unsplit source values marked "SOURCE".
                    // Their count decides how many %n placeholders in the business rule are
                    // filled.
                    List sourceMappings = com.brivonix.util.DatabaseUtil.getMappingSpecificationVo( src_SYSTEM_ID_, src_SYSTEM_NAME_,
                                                                                               src_SYS_ENV_NAME_, src_TABLE_NAME_,
                                                                                               src_COL_NAME_, src_COL_DATATYPE_,
                                                                                               "SOURCE" );
                    // Source expansions follow the primary row, so callers see each multi-line row
                    // as the primary row followed by its source rows.
                    list.addAll( sourceMappings );
                    int count = sourceMappings.size();
                    // Placeholders %2, %3, ... in the business rule are replaced by the expanded source column names
                    String csmMappingReference_tmp = busines_RULE_;
                    // The first source expansion fills %2, the second %3, and so on. For example,
                    // with expansions for columns A and B, the rule "trim(%2)||%3" becomes
                    // "trim(A)||B". When there are no expansions the rule is left as read, and a
                    // null rule is then allowed; otherwise the rule must be non-null.
                    for( int i = 0; i < count; i++ )
                    {
                        // Column names are passed to replaceAll as regex replacement strings, so a
                        // '$' or '\' in a name is read as a group reference or escape rather than
                        // copied literally. The "%" + (i + 2) pattern is also a regex, matched
                        // anywhere in the rule text.
                        csmMappingReference_tmp = csmMappingReference_tmp.replaceAll( "%" + (i + 2),
                                                                                     ( (MappingSpecificationVo) sourceMappings.get( i ) ).getSourceColumn() );
                    }
                    // The business rule is set after the value object was added to the list. This
                    // still reaches the listed row because the list holds the same object, so
                    // moving this line above the add would not change the result.
                    mappingSpecVo.setBusinessRule( csmMappingReference_tmp );
                }
                else
                {
                    mappingSpecVo.setSrcSystemId( src_SYSTEM_ID_ + "" );
                    // Source names are stored whole here, even if they contain newlines, because
                    // either splitNewLines is false or the source column name has none.
                    mappingSpecVo.setSrcSystemName( src_SYSTEM_NAME_ );
                    mappingSpecVo.setSrcEnvName( src_SYS_ENV_NAME_ );
                    mappingSpecVo.setSourceTable( src_TABLE_NAME_ );
                    mappingSpecVo.setSourceColumn( src_COL_NAME_ );
                    mappingSpecVo.setSrcColLength( src_COL_LENGTH_ );
                    mappingSpecVo.setSrcColScale( src_COL_SCALE_ );
                    mappingSpecVo.setSrcColDataType( src_COL_DATATYPE_ );
                    mappingSpecVo.setSrcColPrecision( src_COL_PRECISION_ );
                    mappingSpecVo.setSrcColDBDefaultValue( src_COL_DB_DEFAULT_ );
                    mappingSpecVo.setSrcColDef( src_COL_DEFINITION_ );
                    mappingSpecVo.setSrcMaxValue( src_max_value );
                    mappingSpecVo.setSrcMinValue( src_min_value );
                    mappingSpecVo.setSrcPercentNullValue( src_percent_null_value );
                    mappingSpecVo.setSrcNaturalKeyFlag( src_natural_key_flag );
                    mappingSpecVo.setSrcColIdentityFlag( src_COL_IDENTITY_FLG_ );
                    mappingSpecVo.setSrcColNullableFlag( src_COL_NULL_FLAG_ );
                    mappingSpecVo.setSrcPrimaryKeyFlag( src_PRIMARY_KEY_FLG_ );
                    mappingSpecVo.setTgtSystemID( tgt_SYSTEM_ID_ + "" );
                    // In the single-source branch, the target can still be split when
                    // splitNewLines is true and the target column name holds a newline. Its
                    // expansions are then added ahead of the primary row, the same as in the
                    // multi-line branch.
                    if( splitNewLines && tgt_COL_NAME_.indexOf( '\n' ) >= 0 )
                    {
                        mappingSpecVo.setTgtSystemName( tgt_SYSTEM_NAME_.substring( 0, tgt_SYSTEM_NAME_.indexOf( '\n' ) ) );
                        mappingSpecVo.setTgtEnvName( tgt_SYS_ENV_NAME_.substring( 0, tgt_SYS_ENV_NAME_.indexOf( '\n' ) ) );
                        mappingSpecVo.setTargetTable( tgt_TABLE_NAME_.substring( 0, tgt_TABLE_NAME_.indexOf( '\n' ) ) );
                        mappingSpecVo.setTargetColumn( tgt_COL_NAME_.substring( 0, tgt_COL_NAME_.indexOf( '\n' ) ) );
                        mappingSpecVo.setTgtColDataType( tgt_COL_DATATYPE_.substring( 0, tgt_COL_DATATYPE_.indexOf( '\n' ) ) );
                        list.addAll( com.brivonix.util.DatabaseUtil.getMappingSpecificationVo( tgt_SYSTEM_ID_, tgt_SYSTEM_NAME_,
                                                                                          tgt_SYS_ENV_NAME_, tgt_TABLE_NAME_,
                                                                                          tgt_COL_NAME_, tgt_COL_DATATYPE_, "TARGET" ) );
                    }
                    else
                    {
                        mappingSpecVo.setTgtSystemName( tgt_SYSTEM_NAME_ );
                        mappingSpecVo.setTgtEnvName( tgt_SYS_ENV_NAME_ );
                        mappingSpecVo.setTargetTable( tgt_TABLE_NAME_ );
                        mappingSpecVo.setTargetColumn( tgt_COL_NAME_ );
                        mappingSpecVo.setTgtColDataType( tgt_COL_DATATYPE_ );
                    }
                    mappingSpecVo.setSrcTableType( SRC_TABLE_TYPE );
                    mappingSpecVo.setTgtTableType( TGT_TABLE_TYPE );
                    mappingSpecVo.setSrcEntityUid( SRC_ENTITY_UID );
                    mappingSpecVo.setTgtEntityUid( TGT_ENTITY_UID );
                    mappingSpecVo.setSrcEnvBusEntityType( SRC_ENV_BUS_ENTITY_TYPE );
                    mappingSpecVo.setTgtEnvBusEntityType( TGT_ENV_BUS_ENTITY_TYPE );
                    mappingSpecVo.setSrcTableBusEntityType( SRC_TABLE_BUS_ENTITY_TYPE );
                    mappingSpecVo.setTgtTableBusEntityType( TGT_TABLE_BUS_ENTITY_TYPE );
                    mappingSpecVo.setTgtColPrecision( tgt_COL_PRECISION_ );
                    mappingSpecVo.setTgtColLength( tgt_COL_LENGTH_ );
                    mappingSpecVo.setTgtColScale( tgt_COL_SCALE_ );
                    mappingSpecVo.setTgtColETLDefaultValue( tgt_COL_ETL_DEFAULT_ );
                    mappingSpecVo.setTgtColDef( tgt_COL_DEFINITION_ );
                    mappingSpecVo.setTgtPrimaryKeyFlag( tgt_PRIMARY_KEY_FLG_ );
                    mappingSpecVo.setTgtNaturalKeyFlag( tgt_natural_key_flag );
                    mappingSpecVo.setTgtColNullableFlag( tgt_COL_NULL_FLAG_ );
                    mappingSpecVo.setTrnsfLookupCondition( trnsf_LOOKUP_COND_ );
                    // The business rule is stored unchanged, so any %n placeholders stay in the
                    // text for rows that are not multi-line.
                    mappingSpecVo.setBusinessRule( busines_RULE_ );
                    mappingSpecVo.setExtnBusRuleTrans( ext_BUS_RULE_ );
                    mappingSpecVo.setMapCompleteFlag( col_MAP_COMPL_FLAG_ );
                    mappingSpecVo.setProjId( proj_Id_ + "" );
                    mappingSpecVo.setCreatedBy( created_BY_ );
                    // Created and last-modified timestamps must be non-null, the same as in the
                    // multi-line branch.
                    mappingSpecVo.setCreatedDate( created_DATETIME_.toString() );
                    mappingSpecVo.setLastModifiedBY( last_MODIFIED_BY_ );
                    mappingSpecVo.setLastModifiedDateTime( last_MOD_DATETIME_.toString() );
                    mappingSpecVo.setMapSequenceId( map_SEQ_ID_ + "" );
                    mappingSpecVo.setMapId( map_Id_ + "" );
                    mappingSpecVo.setUserDefin1( user_DEF1 );
                    mappingSpecVo.setUserDefin2( user_DEF2 );
                    mappingSpecVo.setUserDefin3( user_DEF3 );
                    mappingSpecVo.setUserDefin4( user_DEF4 );
                    mappingSpecVo.setUserDefin5( user_DEF5 );
                    mappingSpecVo.setUserDefin6( user_DEF6 );
                    mappingSpecVo.setUserDefin7( user_DEF7 );
                    mappingSpecVo.setUserDefin8( user_DEF8 );
                    mappingSpecVo.setUserDefin9( user_DEF9 );
                    mappingSpecVo.setUserDefin10( user_DEF10 );
                    // The same two label spellings apply here as in the multi-line branch:
                    // "user_defination" for 1 to 10 and "user_definition" for 11 to 50.
                    mappingSpecVo.setUserDefin11( resultSet.getString( "user_definition11" ) );
                    mappingSpecVo.setUserDefin12( resultSet.getString( "user_definition12" ) );
                    mappingSpecVo.setUserDefin13( resultSet.getString( "user_definition13" ) );
                    mappingSpecVo.setUserDefin14( resultSet.getString( "user_definition14" ) );
                    mappingSpecVo.setUserDefin15( resultSet.getString( "user_definition15" ) );
                    mappingSpecVo.setUserDefin16( resultSet.getString( "user_definition16" ) );
                    mappingSpecVo.setUserDefin17( resultSet.getString( "user_definition17" ) );
                    mappingSpecVo.setUserDefin18( resultSet.getString( "user_definition18" ) );
                    mappingSpecVo.setUserDefin19( resultSet.getString( "user_definition19" ) );
                    mappingSpecVo.setUserDefin20( resultSet.getString( "user_definition20" ) );
                    mappingSpecVo.setUserDefin21( resultSet.getString( "user_definition21" ) );
                    mappingSpecVo.setUserDefin22( resultSet.getString( "user_definition22" ) );
                    mappingSpecVo.setUserDefin23( resultSet.getString( "user_definition23" ) );
                    mappingSpecVo.setUserDefin24( resultSet.getString( "user_definition24" ) );
                    mappingSpecVo.setUserDefin25( resultSet.getString( "user_definition25" ) );
                    mappingSpecVo.setUserDefin26( resultSet.getString( "user_definition26" ) );
                    mappingSpecVo.setUserDefin27( resultSet.getString( "user_definition27" ) );
                    mappingSpecVo.setUserDefin28( resultSet.getString( "user_definition28" ) );
                    mappingSpecVo.setUserDefin29( resultSet.getString( "user_definition29" ) );
                    mappingSpecVo.setUserDefin30( resultSet.getString( "user_definition30" ) );
                    mappingSpecVo.setUserDefin31( resultSet.getString( "user_definition31" ) );
                    mappingSpecVo.setUserDefin32( resultSet.getString( "user_definition32" ) );
                    mappingSpecVo.setUserDefin33( resultSet.getString( "user_definition33" ) );
                    mappingSpecVo.setUserDefin34( resultSet.getString( "user_definition34" ) );
                    mappingSpecVo.setUserDefin35( resultSet.getString( "user_definition35" ) );
                    mappingSpecVo.setUserDefin36( resultSet.getString( "user_definition36" ) );
                    mappingSpecVo.setUserDefin37( resultSet.getString( "user_definition37" ) );
                    mappingSpecVo.setUserDefin38( resultSet.getString( "user_definition38" ) );
                    mappingSpecVo.setUserDefin39( resultSet.getString( "user_definition39" ) );
                    mappingSpecVo.setUserDefin40( resultSet.getString( "user_definition40" ) );
                    mappingSpecVo.setUserDefin41( resultSet.getString( "user_definition41" ) );
                    mappingSpecVo.setUserDefin42( resultSet.getString( "user_definition42" ) );
                    mappingSpecVo.setUserDefin43( resultSet.getString( "user_definition43" ) );
                    mappingSpecVo.setUserDefin44( resultSet.getString( "user_definition44" ) );
                    mappingSpecVo.setUserDefin45( resultSet.getString( "user_definition45" ) );
                    mappingSpecVo.setUserDefin46( resultSet.getString( "user_definition46" ) );
                    mappingSpecVo.setUserDefin47( resultSet.getString( "user_definition47" ) );
                    mappingSpecVo.setUserDefin48( resultSet.getString( "user_definition48" ) );
                    mappingSpecVo.setUserDefin49( resultSet.getString( "user_definition49" ) );
                    mappingSpecVo.setUserDefin50( resultSet.getString( "user_definition50" ) );
                    mappingSpecVo.setSpecificationArtifacts( resultSet.getString( "SPEC_ARTIFACTS_REFERENCE" ) );
                    mappingSpecVo.setRdmReferenceTable( resultSet.getString( "REFERENCE_TABLE" ) );
                    mappingSpecVo.setMapSpecRowComments( map_SPECROWCOMMENTS );
                    mappingSpecVo.setSrcSdiFlag( src_sdi_flg );
                    mappingSpecVo.setSrcSdiDesc( src_sdi_desc );
                    mappingSpecVo.setTgtSdiFlag( tgt_sdi_flg );
                    mappingSpecVo.setTgtSdiDesc( tgt_sdi_desc );
                    mappingSpecVo.setLookUp( lookUpOn );
                    mappingSpecVo.setTgtLogColName( tgtLogicalColName );
                    mappingSpecVo.setSrcLogColName( srcLogicalColName );
                    mappingSpecVo.setTgtColComments( tgtColComments );
                    mappingSpecVo.setSrcColComments( srcColComments );
                    mappingSpecVo.setRowOrder( rowOrder );
                    mappingSpecVo.setCsmMapping( csmMapping );
                    mappingSpecVo.setSourceXPath( srcXPath );
                    mappingSpecVo.setTargetXPath( tgtXPath );
                    mappingSpecVo.setLookUpColumn( lookUpColumn );
                    mappingSpecVo.setBaseSrcSysName( baseSrcSysName );
                    mappingSpecVo.setBaseSrcEnvName( baseSrcSysEnvName );
                    mappingSpecVo.setBasetgtSysName( baseTgtSysName );
                    mappingSpecVo.setBaseTgtEnvName( baseTgtSysEnvName );
                    mappingSpecVo.setSrcTableClass( srcTblClass );
                    mappingSpecVo.setSrcColumnClass( srcColClass );
                    mappingSpecVo.setSrcBusKeyFlag( srcBusinessKeyFlag );
                    mappingSpecVo.setTgtTableClass( tgtTblClass );
                    mappingSpecVo.setTgtColumnClass( tgtColClass );
                    mappingSpecVo.setTgtBusKeyFlag( tgtBusinessKeyFlag );
                    mappingSpecVo.setTgtTableAlias( TGT_TABLE_ALIAS );
                    mappingSpecVo.setTgtColumnAlias( TGT_COLUMN_ALIAS );
                    mappingSpecVo.setSrcTableAlias( SRC_TABLE_ALIAS );
                    mappingSpecVo.setSrcColumnAlias( SRC_COLUMN_ALIAS );
                    mappingSpecVo.setTgtBusKeyFlag( tgtBusinessKeyFlag );
                    list.add( mappingSpecVo );
                }
            }
            while( true );
        }
        catch( SQLException sqle )
        {
            // The log text goes through escapeJava before logging. The thrown DaoException carries
            // the same ids plus the driver's message.
            logger.error( ApplicationUtil.escapeJava( ( (StringBuilder) ( new StringBuilder() ).append( "Exception occured in method : getMapByProjIdMapId with projId:" ).append( projId ).append( ",mapId:" ).append( mapId ).toString() ) ), sqle );
            // Only SQLException is converted to DaoException. Runtime exceptions raised while
            // building rows propagate unchanged.
            throw new DaoException( ( (StringBuilder) ( new StringBuilder() ).append( "Exception occured in method : getMapByProjIdMapId with projId:" ).append( projId ).append( ",mapId:" ).append( mapId ).append( "   " ).append( sqle.getMessage() ).toString() ) );
        }
        finally
        {
            // This runs on success and on every exception. Any of the three handles may still be
            // null here if the failure happened before it was assigned.
            ADSConnectionPool.release( resultSet, statement, connection );
        }
        // When no rows match, the result is an empty list, never null.
        return list;
    }

}
