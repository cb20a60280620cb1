package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.Authorizer;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import lombok.SneakyThrows;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.mappingmanager.vo.MappingVo;
import java.sql.Statement;
import org.apache.commons.lang3.StringUtils;
import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.util.EventUtil;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.jaxb.MappingSpecificationListVo;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;
import java.sql.Types;
import java.util.Objects;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.mappingmanager.vo.MessageVo;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.springframework.util.CollectionUtils;
import com.ads.api.beans.wfm.WorkflowNode;
import com.brivonix.util.ApplicationConstants;
import java.sql.BatchUpdateException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.codecs.OracleCodec;
import com.brivonix.mappingmanager.vo.TransformationVo;
import java.sql.ResultSetMetaData;
import org.apache.poi.ss.usermodel.Workbook;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.ads.keyvalue.KeyValueDao;
import java.util.LinkedHashMap;
import java.util.stream.Collectors;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import java.util.StringTokenizer;
import com.ads.api.beans.kv.ExtendedProperty;
import com.ads.api.beans.kv.KeyValue;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.brivonix.jaxb.SourceVo;
import com.brivonix.jaxb.TargetVo;
import com.brivonix.util.LanguageUtil;
import java.sql.CallableStatement;
import java.util.Properties;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.dao.UserDao;
import java.util.WeakHashMap;
import org.apache.commons.text.StringEscapeUtils;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.util.ApplicationSettingsVO;
import com.brivonix.systemmanager.util.SystemResourceHelper;
import java.util.LinkedList;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.SmartTokenizer;
import com.ads.forms.MappingManagerForm;
import com.ads.api.util.ActionUtil;
import com.brivonix.resourcemanager.vo.UserVo;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import com.ads.api.beans.common.Document;
import com.brivonix.resourcemanager.dao.IDGenerator;
import com.brivonix.resourcemanager.dao.LoginDao;
import java.util.Collections;
import java.util.Optional;
import org.sparkproject.guava.collect.Lists;
import com.brivonix.util.DatabaseUtil;
import java.io.StringReader;
import java.util.HashSet;
import com.raldaro.xml.mm.Assignments;
import com.raldaro.xml.mm.MappingApprover;
import com.raldaro.xml.mm.MappingDesigner;
import com.raldaro.xml.mm.MappingETLDeveloper;
import com.raldaro.xml.mm.MappingTester;
import com.raldaro.xml.mm.Subject;
import com.raldaro.xml.mm.SubjectDetails;
import com.raldaro.xml.mm.Subjects;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;

/**
 * Holds paired header and column-name arrays for exporting mappings, and reads one mapping's rows
 * by sequence id into value objects.
 */
public class MappingService {

    private static final Logger logger = LogManager.getLogger(com.security.MappingService.class);

    private CommonDao commonDao = new CommonDao();
    /**
     * Set once per instance when it is created, so it stays the same for the whole life of this
     * object.
     */
    private Timestamp dateTime = CommonDao.getDateTime();
    private UserDetails userDetails;
    private boolean initialized = Boolean.FALSE;

    /**
     * Each header sits at the same index as its column in CODE_MAPPING_EXPORT_COLUMNS; both hold
     * 20 entries, so add, remove or reorder them together.
     */
    private static final String[] CODE_MAPPING_EXPORT_HEADERS = {"CODE_MAPPING_CATEGORY", "CODE_MAPPING_NAME", "SOURCE_SYSTEM/ENVIRONMENT",
            "SOURCE_CATEGORY", "SOURCE_CODESET", "SOURCE_CODESET_VERSION", "SOURCE_CODE_DESCRIPTION",
            "SOURCE_CODE_NAME", "SOURCE_CODE_VALUE", "TARGET_CODE_NAME", "TARGET_CODE_VALUE", "TARGET_CODE_DESCRIPTION",
            "TARGET_CODESET", "TARGET_CODESET_VERSION", "TARGET_CATEGORY", "TARGET_SYSTEM/ENVIRONMENT", "CREATED_BY",
            "CREATED_DATE", "MODIFIED_BY", "MODIFIED_DATE"};
    private static final String[] CODE_MAPPING_EXPORT_COLUMNS = {"CSM_MAP_CAT_NAME", "CSM_MAP_NAME", "SRC_SYS_NAME", "SRC_CAT_NAME",
            "SRC_CODESET_NAME", "SRC_CODESET_VER", "SRC_CODE_DESC", "SRC_CODE_NAME", "SRC_CODE_VALUE", "TGT_CODE_NAME",
            "TGT_CODE_VALUE", "TGT_CODE_DESC", "TGT_CODESET_NAME", "TGT_CODESET_VER", "TGT_CAT_NAME", "TGT_SYS_NAME",
            "CSM_MAP_CREATEDBY", "CSM_MAP_CREATED_DATE", "CSM_MAP_MODIFIEDBY", "CSM_MAP_MODIFIED_DATE"};
    /**
     * Lines up by position with LOOKUP_COLUMNS, 11 entries each.
     */
    private static final String[] LOOKUP_EXPORT_HEADERS = {"TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME",
            "TGT_COLUMN_NAME", "LOOKUP_REFERENCE_COLUMN", "LOOKUP_ON", "TRANS_LOOKUP_CONDITION", "SRC_COLUMN_NAME",
            "SRC_TABLE_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME", "SRC_SYSTEM_NAME"};
    private static final String[] LOOKUP_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
            "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
            "src_table_name", "src_system_environment_name", "src_system_name"};
    /**
     * Lines up by position with LENGTH_COLUMNS, 10 entries each.
     */
    private static final String[] LENGTH_EXPORT_HEADERS = {"TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME",
            "TGT_COLUMN_NAME", "TGT_COLUMN_LENGTH", "SRC_COLUMN_LENGTH", "SRC_COLUMN_NAME", "SRC_TABLE_NAME",
            "SRC_SYSTEM_ENVIRONMENT_NAME", "SRC_SYSTEM_NAME"};
    private static final String[] LENGTH_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
            "tgt_column_name", "tgt_col_length", "src_col_length", "src_column_name", "src_table_name",
            "src_system_environment_name", "src_system_name"};
    private static final String[] TARGET_TABLE_COLUMNS = {"tgt_table_name", "tgt_system_environment_name", "tgt_system_name"};
    private static final String[] SOURCE_TABLE_COLUMNS = {"src_table_name", "src_system_environment_name", "src_system_name"};
    /**
     * Lines up by position with BUSINESS_RULE_HEADERS, 9 entries each.
     */
    private static final String[] BUSINESS_RULE_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
            "tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name",
            "src_system_name"};
    private static final String[] BASE_SYSTEM_COLUMNS = {"PROJ_ID", "MAP_ID", "SRC_SYSTEM_ID", "TGT_SYSTEM_ID",
            "BASE_SRC_SYS_ENVIRONMENT_NAME", "BASE_SRC_SYSTEM_NAME", "BASE_TGT_SYS_ENVIRONMENT_NAME",
            "BASE_TGT_SYSTEM_NAME"};
    private static final String[] TARGET_TABLE_HEADERS;
    private static final String[] SOURCE_TABLE_HEADERS;
    private static final String[] BUSINESS_RULE_HEADERS;

    static {
        String[] auditColumns = {"PROJ_ID", "MAP_ID", "MAP_SEQ_ID", "SRC_SYSTEM_ID", "TGT_SYSTEM_ID", "LAST_MODIFIED_BY",
                "LAST_MODIFIED_DATE_TIME", "CREATED_BY", "CREATED_DATETIME"};
        TARGET_TABLE_HEADERS = new String[]{"TGT_TABLE_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_SYSTEM_NAME"};
        SOURCE_TABLE_HEADERS = new String[]{"SRC_TABLE_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME", "SRC_SYSTEM_NAME"};
        BUSINESS_RULE_HEADERS = new String[]{"TGT_SYSTEM_NAME", "TGT_SYSTEM_ENVIRONMENT_NAME", "TGT_TABLE_NAME", "TGT_COLUMN_NAME",
                "BUSINESS_RULE", "SRC_COLUMN_NAME", "SRC_TABLE_NAME", "SRC_SYSTEM_ENVIRONMENT_NAME", "SRC_SYSTEM_NAME"};
    }

    /**
     * Leaves userDetails null.
     */
    public MappingService(){
        // True only when the pool reports an Oracle database; both constructors must set it the
        // same way.
        initialized = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }

    public MappingService(UserDetails userDetails){
        this.userDetails = userDetails;
        initialized = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
    }

    /**
     * Returns one MappingSpecificationVo per row for the given sequence id, or an empty list when
     * no row matches.
     */
    public final List getMapBySeqId(String mapSeqIds) {
        try {
            List mapSpecRes = new ArrayList();

            // Declared outside the inner try so the finally block can release whatever was opened,
            // even if a later step failed.
            Connection con = null;
            PreparedStatement stament = null;
            ResultSet rs = null;

            try {

                con = ADSConnectionPool.getConnection();
                stament = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.selectmapbyseqid");
                // Asks the driver to pull rows in batches of 1000, which cuts round trips on large
                // mappings.
                stament.setFetchSize(1000);

                // The argument must be a single integer; null, blank or "1,2" throws
                // NumberFormatException, which the SQLException handler does not catch. It leaves
                // through the outer handler after the finally block has run.
                stament.setInt(1, Integer.parseInt(mapSeqIds));

                rs = stament.executeQuery();

                while (rs.next()) {
                    String sourceSystem = rs.getString("src_system_name");
                    String sourceTable = rs.getString("src_table_name");
                    String sourceColumn = rs.getString("src_column_name");
                    String targetSystem = rs.getString("tgt_system_name");
                    String targetTable = rs.getString("tgt_table_name");
                    String targetColumn = rs.getString("tgt_column_name");
                    String tranLookCond = rs.getString("trnsf_lookup_condition");

                    // Only the lookup condition and the extended rule go through newline
                    // replacement; business_rule is stored as read.
                    tranLookCond = CommonDao.replaceNewLineCharacter(tranLookCond);

                    String extnBusRuleTrans = rs.getString("extended_bus_rule");

                    extnBusRuleTrans = CommonDao.replaceNewLineCharacter(extnBusRuleTrans);

                    String srcColLength = rs.getString("src_col_length");
                    String srcColDatatype = rs.getString("src_col_datatype");
                    String srcColPrecision = rs.getString("src_col_precision");
                    String srcPrimKeyFlag = rs.getString("src_primary_key_flag");
                    String srcColIdentityFlag = rs.getString("src_col_identity_flag");
                    String srcColNullableFlag = rs.getString("src_col_nullable_flag");
                    String srcMinValue = rs.getString("src_min_value");
                    String srcMaxValue = rs.getString("src_max_value");
                    String tgtColDatatype = rs.getString("tgt_col_datatype");
                    String tgtColPrecision = rs.getString("tgt_col_precision");
                    String tgtColLength = rs.getString("tgt_col_length");
                    String tgtPrimKeyFlag = rs.getString("tgt_primary_key_flag");
                    String tgtDimKeyFlag = rs.getString("tgt_natural_key_flag");
                    // getInt gives 0 for SQL NULL, so a missing project id becomes "0" rather than
                    // null.
                    int projId = rs.getInt("proj_id");
                    String createdBy = rs.getString("created_by");
                    Timestamp createdDateT = rs.getTimestamp("created_datetime");
                    Timestamp lastModifiedDateTime = rs.getTimestamp("last_modified_date_time");

                    String createdDate = CommonDao.formatDateTime(createdDateT);
                    String modifiedBy = rs.getString("last_modified_by");
                    String modifiedDate = CommonDao.formatDateTime(lastModifiedDateTime);
                    // A NULL map_seq_id likewise becomes "0".
                    int mapSequenceId = rs.getInt("map_seq_id");		
                    String businessRule = rs.getString("business_rule");

                    MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();

                    mappingSpecificationVo.setSrcSystemName(sourceSystem);
                    mappingSpecificationVo.setSourceTable(sourceTable);
                    mappingSpecificationVo.setSourceColumn(sourceColumn);
                    mappingSpecificationVo.setTgtSystemName(targetSystem);
                    mappingSpecificationVo.setTargetTable(targetTable);
                    mappingSpecificationVo.setTargetColumn(targetColumn);

                    mappingSpecificationVo.setTrnsfLookupCondition(tranLookCond);
                    mappingSpecificationVo.setBusinessRule(businessRule);

                    mappingSpecificationVo.setExtnBusRuleTrans(extnBusRuleTrans);
                    mappingSpecificationVo.setSrcColLength(srcColLength);
                    mappingSpecificationVo.setSrcColDataType(srcColDatatype);
                    mappingSpecificationVo.setSrcColPrecision(srcColPrecision);
                    mappingSpecificationVo.setSrcPrimaryKeyFlag(srcPrimKeyFlag);
                    mappingSpecificationVo.setSrcColIdentityFlag(srcColIdentityFlag);
                    mappingSpecificationVo.setSrcColNullableFlag(srcColNullableFlag);
                    mappingSpecificationVo.setSrcMinValue(srcMinValue);
                    mappingSpecificationVo.setSrcMaxValue(srcMaxValue);
                    mappingSpecificationVo.setTgtColDataType(tgtColDatatype);
                    mappingSpecificationVo.setTgtColPrecision(tgtColPrecision);
                    mappingSpecificationVo.setTgtColLength(tgtColLength);
                    mappingSpecificationVo.setTgtPrimaryKeyFlag(tgtPrimKeyFlag);
                    mappingSpecificationVo.setTgtNaturalKeyFlag(tgtDimKeyFlag);
                    mappingSpecificationVo.setProjId("" + projId);
                    mappingSpecificationVo.setCreatedBy(createdBy);
                    mappingSpecificationVo.setCreatedDate(createdDate);
                    mappingSpecificationVo.setLastModifiedBY(modifiedBy);
                    mappingSpecificationVo.setLastModifiedDateTime(modifiedDate);
                    mappingSpecificationVo.setMapSequenceId(mapSequenceId+"");
				
                    mapSpecRes.add(mappingSpecificationVo);
                }
            } catch (SQLException exception) {
                // The message includes the caller's mapSeqIds, so it goes through escapeJava
                // before logging.
                logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapBySeqId  class : MappingDao mapSeqId:"+mapSeqIds),exception);
                // Only the message text is carried over. The SQLException's stack trace is kept
                // only in the log entry above.
                throw new com.brivonix.exceptions.DaoException("Exception occured in method : getMapBySeqId  class : MappingDao mapSeqId:" + mapSeqIds + "   " + exception.getMessage());

            } finally {
                // Runs on success and on any exception, so the connection goes back to the pool.
                // If getConnection or prepareStatement failed, some of these are still null here.
                ADSConnectionPool.release(rs, stament, con);
            }
            return mapSpecRes;
        } catch (Throwable thrown) {
            // passes any exception on unchanged, checked ones included
            throw rethrow(thrown);
        }
    }




    /**
	 * The target columns come first and the source columns after them. Code that reads this array
	 * by position depends on that order.
	 */
	private final static String[] mappingColumnNames =

	// Target attributes
	{ "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",

	"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",

	// Source attributes
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name", };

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
            logger.error( ApplicationUtil.escapeJava( ( ( new StringBuilder() ).append( "Exception occured in method : getMapByProjIdMapId with projId:" ).append( projId ).append( ",mapId:" ).append( mapId ).toString() ) ), sqle );
            // Only SQLException is converted to DaoException. Runtime exceptions raised while
            // building rows propagate unchanged.
            throw new DaoException( ( ( new StringBuilder() ).append( "Exception occured in method : getMapByProjIdMapId with projId:" ).append( projId ).append( ",mapId:" ).append( mapId ).append( "   " ).append( sqle.getMessage() ).toString() ) );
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


	/**
	 * Returns the project name, the subject name and the full subject path of the given mapping.
	 */
	@SneakyThrows
	public final List getProjectSubjectPathByMapId(int mapId) {
		
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement stmt = null;
		String projectId = "";
		String subjectId = "";
		String subjectName = "";
		StringBuilder subjectPath = new StringBuilder();
		MappingSpecDao mappingSpecDao = new MappingSpecDao();
		List result = new ArrayList();
		try
		{
			connection = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.selectprojidbymapid");
			stmt.setInt(1,mapId);
			resultSet = stmt.executeQuery();
			if(resultSet.next())
			{
				projectId = resultSet.getString("project_id");
			}
			// The first result set and statement are released before stmt is reassigned. The
			// finally block only releases the last pair, so without this the first pair would
			// never be closed.
			ADSConnectionPool.release(resultSet, stmt);
			stmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.selectsubjidbypmapid");
			stmt.setInt(1,mapId);
			resultSet = stmt.executeQuery();
			if(resultSet.next())
			{
				subjectId = resultSet.getString("SUBJECT_ID");
			}
			String projectName = getProjName(projectId);
			// "-1" means the mapping is not placed under a subject
			if(!"-1".equals(subjectId))
			{
				// Past the "-1" check, both ids must be numeric strings. A missing row leaves an
				// id empty, and Integer.parseInt("") throws NumberFormatException, which the
				// SQLException handler does not catch.
				subjectPath = mappingSpecDao.getParentPathForSubject(Integer.parseInt(subjectId), Integer.parseInt(projectId));
				// The subject name is the text after the last separator. With "/" as separator,
				// "Sales/Q1/Orders" gives "Orders". With no separator, lastIndexOf returns -1 and
				// the whole path is used.
				subjectName = subjectPath.substring(subjectPath.lastIndexOf(ApplicationUtil.AMM_FILE_SEPERATOR) + 1);
			}
			// Callers read this list by position: 0 is the project name, 1 the subject name, 2 the
			// full subject path. For subject "-1" the last two are empty strings.
			result.add(projectName);
			result.add(subjectName);
			result.add(subjectPath.toString());
		}
		catch (SQLException se)
		{
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : getMapByProjIdMapIdForPage with mapId:"+mapId),se);
			throw new DaoException("Exception occured in method : getMapByProjIdMapIdForPage with mapId:"+mapId+"  "+se.getMessage());
		}
		finally
		{
			// Releases whatever the last query left open, along with the connection. This runs
			// after either success or a thrown exception.
			ADSConnectionPool.release(resultSet, stmt, connection);
		}
		return result;
	}

	@SneakyThrows
	public final List getMapByProjIdMapIdForPage(String projId, String mapId, int pageNumber, int noOfRows) {
		
		List result = new ArrayList();
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement stmt = null;
		try
		{
			int startindex=0;
			int recordsNeeded=0;

			// The product is an int, so a very large page number times rows can wrap to a negative
			// index, and absolute() counts a negative index back from the last row.
			startindex=pageNumber*noOfRows;
			recordsNeeded=noOfRows;
			
			connection = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatementWithType(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidforpage",
					ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
			// The fetch size is only a hint to the driver on how many rows to pull per round trip.
			// It does not limit the number of rows returned.
			stmt.setFetchSize(1000);
			// Non-numeric ids throw NumberFormatException, which escapes the SQLException handler.
			// The finally block still releases the connection.
			stmt.setInt(1,Integer.parseInt(projId));
			stmt.setInt(2,Integer.parseInt(mapId));
			
			resultSet = stmt.executeQuery();
			// Page zero skips positioning, because the cursor already sits before the first row
			// and next() reads row 1.
			if(startindex!=0)
			{
				// The statement is scrollable so that absolute() can jump to a row. Pages count
				// from zero: page 2 of 50 rows gives startindex 100, which puts the cursor on row
				// 100, so next() reads row 101 first. Past the last row the cursor lands after the
				// end and the page comes back empty.
				resultSet.absolute(startindex);
			}
			int count=0;
			while(resultSet.next())
			{
				
				// getInt and getFloat return 0 for SQL NULL, so missing ids read as "0" and a
				// missing row order reads as "0.0".
				String projIdStr = String.valueOf(resultSet.getInt("proj_id"));
				String mapIdStr = String.valueOf(resultSet.getInt("map_id"));
				String mapSequenceStr = String.valueOf(resultSet.getInt("map_seq_id"));
				// Only extended_bus_rule and trnsf_lookup_condition go through
				// CommonDao.replaceNewLineCharacter. business_rule and the other text columns are
				// passed on as stored.
				String extnBusRule =  CommonDao.replaceNewLineCharacter(resultSet.getString("extended_bus_rule"));
				String srcSystemID = String.valueOf(resultSet.getInt("src_system_id"));
				String srcSystemName = resultSet.getString("src_system_name");
				String srcEnvName = resultSet.getString("src_system_environment_name");
				String srcTableName = resultSet.getString("src_table_name");
				String srcColName = resultSet.getString("src_column_name");
				String srcColDatatype = resultSet.getString("src_col_datatype");
				String srcColLength = resultSet.getString("src_col_length");
				String srcColPrecision = resultSet.getString("src_col_precision");
				String srcColScale = resultSet.getString("src_col_scale");
				String srcColDbDefaultVal = resultSet.getString("src_col_db_default_value");
				String srcColDef = resultSet.getString("src_col_def");
				String srcColIdentityFlag = "N";
				// Each flag column becomes "1" only for "Y" in any case. Anything else, SQL NULL
				// included, becomes "0", so the initial "N" is always overwritten.
				if("Y".equalsIgnoreCase(resultSet.getString("src_col_identity_flag")))
				{
					srcColIdentityFlag = "1";

				}
				else
				{
					srcColIdentityFlag = "0";
				}
				String srcColNullableFlag = "N";
				if("Y".equalsIgnoreCase(resultSet.getString("src_col_nullable_flag")))
				{
					srcColNullableFlag = "1";

				}
				else
				{
					srcColNullableFlag = "0";
				}
				String srcPercentNullValue = resultSet.getString("src_percent_null_value");
				String srcNaturalKeyFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("src_natural_key_flag")))
				{
					srcNaturalKeyFlag = "1";

				}
				else
				{
					srcNaturalKeyFlag = "0";
				}
				String srcPrimaryKeyFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("src_primary_key_flag")))
				{
					srcPrimaryKeyFlag = "1";

				}
				else
				{
					srcPrimaryKeyFlag = "0";
				}
				String srcMinValue = resultSet.getString("src_min_value");
				String srcMaxValue = resultSet.getString("src_max_value");
				String tgtSystemID = String.valueOf(resultSet.getInt("tgt_system_id"));
				String tgtSystemName = resultSet.getString("tgt_system_name");
				String tgtEnvName = resultSet.getString("tgt_system_environment_name");
				String tgtLogColumn = resultSet.getString("tgt_table_name");
				String tgtColName = resultSet.getString("tgt_column_name");
				String tgtColDataType = resultSet.getString("tgt_col_datatype");
				String tgtColLength = resultSet.getString("tgt_col_length");
				String tgtColPrecision = resultSet.getString("tgt_col_precision");
				String tgtColScale = resultSet.getString("tgt_col_scale");
				String tgtColETLDefaultValue = resultSet.getString("tgt_col_etl_default_value");
				String tgtColDef = resultSet.getString("tgt_col_def");
				String tgtNaturlKeyFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("tgt_natural_key_flag")))
				{
					tgtNaturlKeyFlag = "1";

				}
				else
				{
					tgtNaturlKeyFlag = "0";
				}
				String tgtPrimaryKeyFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("tgt_primary_key_flag")))
				{
					tgtPrimaryKeyFlag = "1";

				}
				else
				{
					tgtPrimaryKeyFlag = "0";
				}
				String trwnsfLookupCondition = CommonDao.replaceNewLineCharacter(resultSet.getString("trnsf_lookup_condition"));
				String businessRule = resultSet.getString("business_rule");
				String colMappingflag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("col_map_complete_flag")))
				{
					colMappingflag = "1";

				}
				else
				{
					colMappingflag = "0";
				}
				String lastModifiedBy = resultSet.getString("last_modified_by");
				Timestamp lastModifiedDateTime = resultSet.getTimestamp("last_modified_date_time");
				String createdBy = resultSet.getString("created_by");
				Timestamp createdDateTime = resultSet.getTimestamp("created_datetime");
				String userDefin1=resultSet.getString("user_defination1");
				String userDefin2=resultSet.getString("user_defination2");
				String userDefin3=resultSet.getString("user_defination3");
				String userDefin4=resultSet.getString("user_defination4");
				String mapSpecRowComments = resultSet.getString("map_specrowcomments");
				String tgtColNullableFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("tgt_col_nullable_flag")))
				{
					tgtColNullableFlag = "1";

				}
				else
				{
					tgtColNullableFlag = "0";
				}
				String userDefin6 = resultSet.getString("user_defination6");
				String userDefin7 = resultSet.getString("user_defination7");
				String userDefin8 = resultSet.getString("user_defination8");
				String userDefin9 = resultSet.getString("user_defination9");
				String userDefin10 =  resultSet.getString("user_defination10");
				String userDefin5=resultSet.getString("user_defination5");
				

				String srcSdiFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("src_sdi_flag")))
				{
					srcSdiFlag = "1";

				}
				else
				{
					srcSdiFlag = "0";
				}
				String srcSdiDesc = resultSet.getString("src_sdi_description");

				String tgtSdiFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("tgt_sdi_flag")))
				{
					tgtSdiFlag = "1";

				}
				else
				{
					tgtSdiFlag = "0";
				}
				String tgtSdiDesc = resultSet.getString("tgt_sdi_description");
				String lookUp = resultSet.getString("lookup_on");
				String tgtLogColName = resultSet.getString("TGT_LOGICAL_COLUMN_NAME");
				String srcLogColName = resultSet.getString("SRC_LOGICAL_COLUMN_NAME");
				String tgtColComments = resultSet.getString("tgt_column_comments");
				String srcColComments = resultSet.getString("src_column_comments");
				String rowOrder=String.valueOf(resultSet.getFloat("row_order"));
				String csmMapping = resultSet.getString("CSM_MAPPING_REFERENCE");
		        String rdmReferenceTable = resultSet.getString("REFERENCE_TABLE");
		        String sourceXPath = resultSet.getString("SRC_XPATH");
				String targetXPath = resultSet.getString("TGT_XPATH");
				String lookUpColumn = resultSet.getString("lookup_column");

				MappingSpecificationVo mappingSpecVO = new MappingSpecificationVo();
				mappingSpecVO.setSrcSystemId(srcSystemID);
				mappingSpecVO.setSrcSystemName(srcSystemName);
				mappingSpecVO.setSrcEnvName(srcEnvName);
				mappingSpecVO.setSourceTable(srcTableName);
				mappingSpecVO.setSourceColumn(srcColName);
				mappingSpecVO.setTgtSystemName(tgtSystemName);
				mappingSpecVO.setTargetTable(tgtLogColumn);
				mappingSpecVO.setTargetColumn(tgtColName);
				mappingSpecVO.setTrnsfLookupCondition(trwnsfLookupCondition);
				mappingSpecVO.setBusinessRule(businessRule);
				mappingSpecVO.setExtnBusRuleTrans(extnBusRule);
				mappingSpecVO.setSrcColLength(srcColLength);
				mappingSpecVO.setSrcColScale(srcColScale);
				mappingSpecVO.setSrcColDataType(srcColDatatype);
				mappingSpecVO.setSrcColPrecision(srcColPrecision);
				mappingSpecVO.setSrcColDBDefaultValue(srcColDbDefaultVal);
				mappingSpecVO.setSrcColDef(srcColDef);
				mappingSpecVO.setSrcMaxValue(srcMaxValue);
				mappingSpecVO.setSrcMinValue(srcMinValue);
				mappingSpecVO.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
				mappingSpecVO.setSrcPercentNullValue(srcPercentNullValue);
				mappingSpecVO.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
				mappingSpecVO.setSrcColIdentityFlag(srcColIdentityFlag);
				mappingSpecVO.setSrcColNullableFlag(srcColNullableFlag);
				mappingSpecVO.setTgtSystemID(tgtSystemID);
				mappingSpecVO.setTgtEnvName(tgtEnvName);
				mappingSpecVO.setTgtColDataType(tgtColDataType);
				mappingSpecVO.setTgtColPrecision(tgtColPrecision);
				mappingSpecVO.setTgtColLength(tgtColLength);
				mappingSpecVO.setTgtColScale(tgtColScale);
				mappingSpecVO.setTgtColETLDefaultValue(tgtColETLDefaultValue);
				mappingSpecVO.setTgtColDef(tgtColDef);
				mappingSpecVO.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
				mappingSpecVO.setTgtNaturalKeyFlag(tgtNaturlKeyFlag);
				mappingSpecVO.setMapCompleteFlag(colMappingflag);
				mappingSpecVO.setProjId(projIdStr);
				mappingSpecVO.setCreatedBy(createdBy);
				mappingSpecVO.setCreatedDate(CommonDao.formatTimestamp(createdDateTime));
				mappingSpecVO.setLastModifiedBY(lastModifiedBy);
				mappingSpecVO.setLastModifiedDateTime(CommonDao.formatTimestamp(lastModifiedDateTime));
				mappingSpecVO.setMapSequenceId(mapSequenceStr);
				mappingSpecVO.setMapId(mapIdStr);
				mappingSpecVO.setUserDefin1(userDefin1);
				mappingSpecVO.setUserDefin2(userDefin2);
				mappingSpecVO.setUserDefin3(userDefin3);
				mappingSpecVO.setUserDefin4(userDefin4);
				mappingSpecVO.setUserDefin5(userDefin5);
				mappingSpecVO.setTgtColNullableFlag(tgtColNullableFlag);
				mappingSpecVO.setUserDefin6(userDefin6);
				mappingSpecVO.setUserDefin7(userDefin7);
				mappingSpecVO.setUserDefin8(userDefin8);
				mappingSpecVO.setUserDefin9(userDefin9);
				mappingSpecVO.setUserDefin10(userDefin10);
				mappingSpecVO.setMapSpecRowComments(mapSpecRowComments);
				mappingSpecVO.setSrcSdiFlag(srcSdiFlag);
				mappingSpecVO.setSrcSdiDesc(srcSdiDesc);
				mappingSpecVO.setTgtSdiFlag(tgtSdiFlag);
				mappingSpecVO.setTgtSdiDesc(tgtSdiDesc);
				mappingSpecVO.setLookUp(lookUp);
				mappingSpecVO.setTgtLogColName(tgtLogColName);
				mappingSpecVO.setSrcLogColName(srcLogColName);
				mappingSpecVO.setTgtColComments(tgtColComments);
				mappingSpecVO.setSrcColComments(srcColComments);
				mappingSpecVO.setRowOrder(rowOrder);
				mappingSpecVO.setCsmMapping(csmMapping);
				mappingSpecVO.setRdmReferenceTable(rdmReferenceTable);
				mappingSpecVO.setSourceXPath(sourceXPath);
				mappingSpecVO.setTargetXPath(targetXPath);
				mappingSpecVO.setLookUpColumn(lookUpColumn);

				result.add(mappingSpecVO);
				count++;
				// count and result.size() move together here, so either test ends the page. With
				// noOfRows of zero neither ever matches, and every row from the start index onward
				// is returned.
				if(count==recordsNeeded || result.size()==recordsNeeded)
				{
					break;
				}
			}
		}
		catch (SQLException se)
		{
			logger.error("Exception occured in method : getMapByProjIdMapIdForPage with projId:"+ApplicationUtil.replaceCLRFString(projId)+",mapId:"+ApplicationUtil.replaceCLRFString(mapId)+",pageNumber:"+ApplicationUtil.replaceCLRFString(String.valueOf(pageNumber))+",noOfRecords:"+ApplicationUtil.replaceCLRFString(String.valueOf(noOfRows)),se);
			// The raw ids are put into the exception text, while the log line above passes them
			// through replaceCLRFString first.
			throw new DaoException("Exception occured in method : getMapByProjIdMapIdForPage with projId:"+projId+",mapId:"+mapId+",pageNumber:"+pageNumber+",noOfRecords:"+noOfRows+"  "+se.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(resultSet, stmt, connection);
		}
		return result;
	}

	@SneakyThrows
	public final List getMapByProjIdMapIdTabName(String projId, String mapId,String tableName) {
		
		List result = new ArrayList();
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement stmt = null;

		try
		{
			connection = ADSConnectionPool.getConnection();
			// A null table name picks a query with only two parameters, so the third bind below
			// has to stay under the same condition.
			if(tableName!=null)
			{
				stmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.selectmapiftablenotnull");
			}
			else{
				stmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidtabname");
			}
			stmt.setFetchSize(1000);
			stmt.setInt(1,Integer.parseInt(projId));
			stmt.setInt(2,Integer.parseInt(mapId));
			if(tableName!=null)
			{
				// A '~' in the table name is turned into a newline before binding, so "A~B" is
				// matched as "A" and "B" on two lines.
				stmt.setString(3,tableName.replace('~', '\n'));
			}
			resultSet = stmt.executeQuery();
			while(resultSet.next())
			{
				String projIdStr = String.valueOf(resultSet.getInt("proj_id"));
				String mapIdStr = String.valueOf(resultSet.getInt("map_id"));
				String mapSequenceStr = String.valueOf(resultSet.getInt("map_seq_id"));
				String extnBusRule =  CommonDao.replaceNewLineCharacter(resultSet.getString("extended_bus_rule"));
				String srcSystemID = String.valueOf(resultSet.getInt("src_system_id"));
				String srcSystemName = resultSet.getString("src_system_name");
				String srcEnvName = resultSet.getString("src_system_environment_name");
				String srcTableName = resultSet.getString("src_table_name");
				String srcColName = resultSet.getString("src_column_name");
				String srcColDatatype = resultSet.getString("src_col_datatype");
				String srcColLength = resultSet.getString("src_col_length");
				String srcColPrecision = resultSet.getString("src_col_precision");
				String srcColScale = resultSet.getString("src_col_scale");
				String srcColDbDefaultVal = resultSet.getString("src_col_db_default_value");
				String srcColDef = resultSet.getString("src_col_def");
				String srcColIdentityFlag = "N";
				// As in the paged reader, only a case-insensitive "Y" gives "1". Every other
				// value, SQL NULL included, gives "0".
				if("Y".equalsIgnoreCase(resultSet.getString("src_col_identity_flag")))
				{
					srcColIdentityFlag = "1";

				}
				else
				{
					srcColIdentityFlag = "0";
				}
				String srcColNullableFlag = "N";
				if("Y".equalsIgnoreCase(resultSet.getString("src_col_nullable_flag")))
				{
					srcColNullableFlag = "1";

				}
				else
				{
					srcColNullableFlag = "0";
				}
				String srcPercentNullValue = resultSet.getString("src_percent_null_value");
				String srcNaturalKeyFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("src_natural_key_flag")))
				{
					srcNaturalKeyFlag = "1";

				}
				else
				{
					srcNaturalKeyFlag = "0";
				}
				String srcPrimaryKeyFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("src_primary_key_flag")))
				{
					srcPrimaryKeyFlag = "1";

				}
				else
				{
					srcPrimaryKeyFlag = "0";
				}
				String srcMinValue = resultSet.getString("src_min_value");
				String srcMaxValue = resultSet.getString("src_max_value");
				String tgtSystemID = String.valueOf(resultSet.getInt("tgt_system_id"));
				String tgtSystemName = resultSet.getString("tgt_system_name");
				String tgtEnvName = resultSet.getString("tgt_system_environment_name");
				String tgtTableName = resultSet.getString("tgt_table_name");
				String tgtColName = resultSet.getString("tgt_column_name");
				String tgtColDataType = resultSet.getString("tgt_col_datatype");
				String tgtColLength = resultSet.getString("tgt_col_length");
				String tgtColPrecision = resultSet.getString("tgt_col_precision");
				String tgtColScale = resultSet.getString("tgt_col_scale");
				String tgtColETLDefaultValue = resultSet.getString("tgt_col_etl_default_value");
				String tgtColDef = resultSet.getString("tgt_col_def");
				String tgtNaturlKeyFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("tgt_natural_key_flag")))
				{
					tgtNaturlKeyFlag = "1";

				}
				else
				{
					tgtNaturlKeyFlag = "0";
				}
				String tgtPrimaryKeyFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("tgt_primary_key_flag")))
				{
					tgtPrimaryKeyFlag = "1";

				}
				else
				{
					tgtPrimaryKeyFlag = "0";
				}
				String trwnsfLookupCondition = CommonDao.replaceNewLineCharacter(resultSet.getString("trnsf_lookup_condition"));
				String businessRule = resultSet.getString("business_rule");
				String colMappingflag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("col_map_complete_flag")))
				{
					colMappingflag = "1";

				}
				else
				{
					colMappingflag = "0";
				}
				String lastModifiedBy = resultSet.getString("last_modified_by");
				java.util.Date lastModifiedDateTime = resultSet.getTimestamp("last_modified_date_time");
				String createdBy = resultSet.getString("created_by");
				java.util.Date createdDateTime = resultSet.getTimestamp("created_datetime");
				String userDefin1=resultSet.getString("user_defination1");
				String userDefin2=resultSet.getString("user_defination2");
				String userDefin3=resultSet.getString("user_defination3");
				String userDefin4=resultSet.getString("user_defination4");
				String mapSpecRowComments = resultSet.getString("map_specrowcomments");
				String tgtColNullableFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("tgt_col_nullable_flag")))
				{
					tgtColNullableFlag = "1";

				}
				else
				{
					tgtColNullableFlag = "0";
				}
				String userDefin6= resultSet.getString("user_defination6");
				String userDefin7= resultSet.getString("user_defination7");
				String userDefin8 = resultSet.getString("user_defination8");
				String userDefin9= resultSet.getString("user_defination9");
				String userDefin10=resultSet.getString("user_defination10");
				String userDefin5=resultSet.getString("user_defination5");
				
				String srcSdiFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("src_sdi_flag")))
				{
					srcSdiFlag = "1";

				}
				else
				{
					srcSdiFlag = "0";
				}
				String srcSdiDesc = resultSet.getString("src_sdi_description");

				String tgtSdiFlag="N";
				if("Y".equalsIgnoreCase(resultSet.getString("tgt_sdi_flag")))
				{
					tgtSdiFlag = "1";

				}
				else
				{
					tgtSdiFlag = "0";
				}
				String tgtSdiDesc = resultSet.getString("tgt_sdi_description");
				String lookUp = resultSet.getString("lookup_on");
				String tgtLogColName = resultSet.getString("TGT_LOGICAL_COLUMN_NAME");
				String srcLogColName = resultSet.getString("SRC_LOGICAL_COLUMN_NAME");
				String tgtColComments = resultSet.getString("tgt_column_comments");
				String srcColComments = resultSet.getString("src_column_comments");
				String rowOrder=String.valueOf(resultSet.getFloat("row_order"));
				String csmMapping = resultSet.getString("CSM_MAPPING_REFERENCE");
				String sourceXPath = resultSet.getString("SRC_XPATH");
				String targetXPath = resultSet.getString("TGT_XPATH");
				String lookUpColumn = resultSet.getString("lookup_column");
				String rdmReferenceTable = resultSet.getString("REFERENCE_TABLE");
				MappingSpecificationVo mappingSpecVO = new MappingSpecificationVo();
				mappingSpecVO.setSrcSystemId(srcSystemID);
				mappingSpecVO.setSrcSystemName(srcSystemName);
				mappingSpecVO.setSrcEnvName(srcEnvName);
				mappingSpecVO.setSourceTable(srcTableName);
				mappingSpecVO.setSourceColumn(srcColName);
				mappingSpecVO.setTgtSystemName(tgtSystemName);
				mappingSpecVO.setTargetTable(tgtTableName);
				mappingSpecVO.setTargetColumn(tgtColName);
				mappingSpecVO.setTrnsfLookupCondition(trwnsfLookupCondition);
				mappingSpecVO.setBusinessRule(businessRule);
				mappingSpecVO.setExtnBusRuleTrans(extnBusRule);
				mappingSpecVO.setSrcColLength(srcColLength);
				mappingSpecVO.setSrcColScale(srcColScale);
				mappingSpecVO.setSrcColDataType(srcColDatatype);
				mappingSpecVO.setSrcColPrecision(srcColPrecision);
				mappingSpecVO.setSrcColDBDefaultValue(srcColDbDefaultVal);
				mappingSpecVO.setSrcColDef(srcColDef);
				mappingSpecVO.setSrcMaxValue(srcMaxValue);
				mappingSpecVO.setSrcMinValue(srcMinValue);
				mappingSpecVO.setSrcPercentNullValue(srcPercentNullValue);
				mappingSpecVO.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
				mappingSpecVO.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
				mappingSpecVO.setSrcColIdentityFlag(srcColIdentityFlag);
				mappingSpecVO.setSrcColNullableFlag(srcColNullableFlag);
				mappingSpecVO.setTgtSystemID(tgtSystemID);
				mappingSpecVO.setTgtEnvName(tgtEnvName);
				mappingSpecVO.setTgtColDataType(tgtColDataType);
				mappingSpecVO.setTgtColPrecision(tgtColPrecision);
				mappingSpecVO.setTgtColLength(tgtColLength);
				mappingSpecVO.setTgtColScale(tgtColScale);
				mappingSpecVO.setTgtColETLDefaultValue(tgtColETLDefaultValue);
				mappingSpecVO.setTgtColDef(tgtColDef);
				mappingSpecVO.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
				mappingSpecVO.setTgtNaturalKeyFlag(tgtNaturlKeyFlag);
				mappingSpecVO.setMapCompleteFlag(colMappingflag);
				mappingSpecVO.setProjId(projIdStr);
				mappingSpecVO.setCreatedBy(createdBy);
				// String concatenation turns a SQL NULL timestamp into the text "null", and any
				// other value into Timestamp.toString() form. The paged reader uses
				// CommonDao.formatTimestamp instead, so the two methods give different date
				// strings.
				mappingSpecVO.setCreatedDate(""+createdDateTime);
				mappingSpecVO.setLastModifiedBY(lastModifiedBy);
				mappingSpecVO.setLastModifiedDateTime(""+lastModifiedDateTime);
				mappingSpecVO.setMapSequenceId(mapSequenceStr);
				mappingSpecVO.setMapId(mapIdStr);
				mappingSpecVO.setTgtColNullableFlag(tgtColNullableFlag);
				mappingSpecVO.setUserDefin1(userDefin1);
				mappingSpecVO.setUserDefin2(userDefin2);
				mappingSpecVO.setUserDefin3(userDefin3);
				mappingSpecVO.setUserDefin4(userDefin4);
				mappingSpecVO.setUserDefin5(userDefin5);
				mappingSpecVO.setUserDefin6(userDefin6);
				mappingSpecVO.setUserDefin7(userDefin7);
				mappingSpecVO.setUserDefin8(userDefin8);
				mappingSpecVO.setUserDefin9(userDefin9);
				mappingSpecVO.setUserDefin10(userDefin10);
				mappingSpecVO.setMapSpecRowComments(mapSpecRowComments);
				mappingSpecVO.setSrcSdiFlag(srcSdiFlag);
				mappingSpecVO.setSrcSdiDesc(srcSdiDesc);
				mappingSpecVO.setTgtSdiFlag(tgtSdiFlag);
				mappingSpecVO.setTgtSdiDesc(tgtSdiDesc);
				mappingSpecVO.setLookUp(lookUp);
				mappingSpecVO.setTgtLogColName(tgtLogColName);
				mappingSpecVO.setSrcLogColName(srcLogColName);
				mappingSpecVO.setTgtColComments(tgtColComments);
				mappingSpecVO.setSrcColComments(srcColComments);
				mappingSpecVO.setRowOrder(rowOrder);
				mappingSpecVO.setCsmMapping(csmMapping);
				mappingSpecVO.setSourceXPath(sourceXPath);
				mappingSpecVO.setTargetXPath(targetXPath);
				mappingSpecVO.setLookUpColumn(lookUpColumn);
				mappingSpecVO.setRdmReferenceTable(rdmReferenceTable);
				result.add(mappingSpecVO);
			}
		}
		catch (SQLException se)
		{
			logger.error("Exception occured in method : getMapByProjIdMapIdTabName with  projId:"+ApplicationUtil.replaceCLRFString(projId)+",mapId:"+ApplicationUtil.replaceCLRFString(mapId),se);
			throw new DaoException("Exception occured in method : getMapByProjIdMapIdTabName with  projId:"+projId+",mapId:"+mapId+"  "+se.getMessage());
		}
		finally
		{
			ADSConnectionPool.release(resultSet, stmt, connection);
		}
		return result;
	}


	/**
	 * Retrieves all mappings available under a given project id, subject id
	 * 
	 * @param projId
	 *            The project identifier
	 * @param subjectId
	 *            The subject identifier
	 * @param isProClicked
	 *            The isProClicked
	 * @return the map list
	 */
	public final List getAllMaps(String projId, String subjectId,String isProClicked) {
		try {
			List list = new ArrayList();
			String projName = null;
			String mapName = null;
			String mapDescription = null;
			int mapId = 0;
			StringBuilder parentPathForSubject = null;
			
			Connection con = null;
			ResultSet rs = null;
			PreparedStatement stmt = null;
			MappingSpecDao specDao = new MappingSpecDao();
			
			// A missing flag is treated as "true".
			if(isProClicked == null)
			{
				isProClicked = "true";
			}

			try {
				con = ADSConnectionPool.getConnection();
				String approvalStatus="";
				if (subjectId == null && "true".equalsIgnoreCase(isProClicked)) {
					// Only a null subject with the flag "true" gets the project-wide query.
					// "false" gets the subject query. Any other value, including "true" with a
					// subject, falls to the last query.
					stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstrue");
				} else if ("false".equalsIgnoreCase(isProClicked)) {
					stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalse");
				} else {
					stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelse");
				}

				logger.info("Projects Mapping(s) Lock: {}", approvalStatus);
				
				// Parameter order must match the query picked above, and the conditions repeat
				// that choice exactly. The project-clicked query takes project, status; the
				// "false" query takes project, subject, status; the other query takes project,
				// status, subject.
				if (subjectId == null && "true".equalsIgnoreCase(isProClicked)) {
					stmt.setInt(1, Integer.parseInt(projId));
					stmt.setString(2, "Active");
				} else {
					// A null or blank subject becomes "-1" so Integer.parseInt does not fail. A
					// non-numeric projId or subjectId throws NumberFormatException, which the
					// SQLException handler below does not catch.
					if (subjectId == null || "".equals(subjectId.trim()))
						subjectId = "-1";
					if ("false".equalsIgnoreCase(isProClicked)) {
						stmt.setInt(1, Integer.parseInt(projId));
						stmt.setInt(2, Integer.parseInt(subjectId));
						stmt.setString(3, "Active");
					} else {
						stmt.setInt(1, Integer.parseInt(projId));
						stmt.setString(2, "Active");
						stmt.setInt(3, Integer.parseInt(subjectId));
					}
				}
				rs = stmt.executeQuery();
				String lockedDate = null;
				while (rs.next()) {
						projName = rs.getString("PROJ_NAME");
						mapName = rs.getString("MAP_NAME");
						mapDescription = rs.getString("MAP_DESCRIPTION");
						mapId = rs.getInt("MAP_ID");
						String mapSpecVersion = rs.getString("MAP_SPEC_VERSION");
						String status = rs.getString("STATUS");
						String versionLabel = rs.getString("VERSIONLABEL");
						lockedDate = CommonDao.formatTimestamp(rs.getTimestamp("LOCKED_DATE_TIME"));

						// One extra parent-path lookup runs for every row returned.
						parentPathForSubject = specDao.getParentPathForSubject(rs.getInt("SUBJECT_ID"),
								Integer.parseInt(projId));
						MappingVo mapvo = new MappingVo();
						mapvo.setMappingName(mapName);
						mapvo.setMappingDesc(CommonDao.replaceNewLineCharacter(mapDescription));
						mapvo.setMapId("" + mapId);
						mapvo.setMappingVersion(mapSpecVersion);
						mapvo.setStatus(status);
						mapvo.setVersionLabel(versionLabel);
						mapvo.setLockedDate(lockedDate);
						mapvo.setProjName(projName);
						if (parentPathForSubject != null && parentPathForSubject.length() > 0) {
							String subHrchName = parentPathForSubject.toString();
							// Everything up to and including the first backslash is dropped, so
							// "P\S1\S2" becomes "S1\S2". With no backslash indexOf gives -1, the
							// substring starts at 0, and the whole path is kept.
							subHrchName = subHrchName.substring(subHrchName.indexOf('\\') + 1);
							mapvo.setSubHeirName(subHrchName);
						}
						String ispecificationlock = rs.getString("isspecification_lock");
						// Only "Y" or "D" count as locked; null or any other value means unlocked.
						mapvo.setLocked(
								(ispecificationlock != null && (ispecificationlock.equals("Y") || ispecificationlock.equals("D"))));
						mapvo.setLockedByUserId(rs.getString("lockedbyuserid"));
						mapvo.setLockedByUserFullName(rs.getString("lockedbyuserfullname"));
						mapvo.setPublishStatus(rs.getString("ISPUBLISHED"));
						mapvo.setEnvironmentColor(rs.getString("ENVIRONMENTCOLOR"));
						mapvo.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
						mapvo.setHiddenstateName(rs.getString("STATENAME"));				
						list.add(mapvo);
				}

			} catch (SQLException ex) {
				logger.error("Exception occured in method: getAllMaps with params projId:"
						+ ApplicationUtil.replaceCLRFString(projId) + ", subjectId:"
						+ ApplicationUtil.replaceCLRFString(subjectId) + ", isProClicked:"
						+ ApplicationUtil.replaceCLRFString(isProClicked)+"  ", ex);
				throw new DaoException("Exception occured in method: getAllMaps with params projId:" + projId
						+ ", subjectId:" + subjectId + ", isProClicked:" + isProClicked + "  "+ex.getMessage());
			} finally {
				// Runs on every path. rs or stmt may still be null if the failure came before they
				// were set.
				ADSConnectionPool.release(rs, stmt, con);
			}

			return list;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Retrieves all active mappings available under given a project id, subject id 
	 * that has any versions defined 
	 * 
	 * @param projId
	 *            The project identifier
	 * @param subjectId
	 *            The subject identifier
	 * @return the map list
	 */
	public static List getAllActiveMapsWhichHasVersions(String projId, String subjectId) {
		try {
			List list = new ArrayList();
			String projName = null;
			String mapName = null;
			int mapId = 0;
			int subId = 0;

			Connection con = null;
			ResultSet rs = null;
			PreparedStatement p = null;

			try {
				con = ADSConnectionPool.getConnection();

				p = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getallactivemapswhichhasversions");
				// Same default as getAllMaps: a null or blank subject is sent as -1.
				if ((null == subjectId) || "".equals(subjectId.trim()))
				{
					subjectId = "-1";
				}
				p.setInt(1, Integer.parseInt(projId));
				p.setInt(2, Integer.parseInt(subjectId));
				p.setString(3, "Active");	
				rs = p.executeQuery();
				while (rs.next()) {
					projName = rs.getString("PROJ_NAME");
					mapName = rs.getString("MAP_NAME");
					mapId = rs.getInt("MAP_ID");
					subId = rs.getInt("SUBJECT_ID");
					MappingVo mapvo = new MappingVo();
					mapvo.setMappingName(mapName);
					mapvo.setMapId("" + mapId);
					mapvo.setProjName(projName);
					mapvo.setSubjId("" + subId);			
					list.add(mapvo);

				}

			} catch (SQLException ex) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllActiveMapsWhichHasVersions with params projId:" + projId
						+ ", subjectId:" + subjectId + "  " ),ex);
				throw new DaoException("Exception occured in method: getAllActiveMapsWhichHasVersions with params projId:" + projId
						+ ", subjectId:" + subjectId + "  "+ex.getMessage());
			}  finally {
				ADSConnectionPool.release(rs, p, con);
			}

			return list;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List getProjectMapsListForPaste(String projectId, String subjSelected) {
		try {
			String mapName = null;
			int mapId = 0;

			Connection con = null;
			ResultSet rs = null;
			PreparedStatement p = null;

			List list = new ArrayList();
			try {
				con = ADSConnectionPool.getConnection();
				p = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmapdataforpastemaps");
					// Both ids must parse as integers. Unlike the other lookups, a null or blank
					// subject is not defaulted and raises NumberFormatException.
					p.setInt(1, Integer.parseInt(projectId));
					p.setInt(2, Integer.parseInt(subjSelected));
					rs = p.executeQuery();
					while (rs.next()) {

						mapName = rs.getString("MAP_NAME");
						mapId = rs.getInt("MAP_ID");

						MappingVo mapvo = new MappingVo();
						mapvo.setMappingName(mapName);
						mapvo.setMapId("" + mapId);
						list.add(mapvo);
					}

			} catch (SQLException ex) {
				logger.error("Exception occured in method: getProjectMapsListForPaste with params projId:"
						+ ApplicationUtil.replaceCLRFString(projectId) + ", subjectId:"
						+ ApplicationUtil.replaceCLRFString(subjSelected) + "  ", ex);
				throw new DaoException("Exception occured in method: getProjectMapsListForPaste with params projId:" + projectId
						+ ", subjectId:" + subjSelected + "  "+ex.getMessage());
			} finally {
				ADSConnectionPool.release(rs, p, con);
			}

			return list;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Sets (or) removes a lock on the given mapping
	 * 
	 * @param projId
	 *            The project identifier
	 * @param mapId
	 *            The mapping identifier
	 * @param sessionKey
	 *            The user session
	 * @param userId
	 *            The user identifier
	 * @param lock
	 *            The lock flag
	 * @param lockeddate
	 *            The lock time, may be null
	 */
	public static boolean setMappingLock(int projId, int mapId, String sessionKey, String userId, boolean lock, Timestamp lockeddate) {
		try {
			Connection conn = null;
			PreparedStatement stmt = null;

			try {
				conn = ADSConnectionPool.getConnection();

				
				// Any existing lock on the mapping is deleted first, whatever the lock flag, so
				// unlocking is the delete alone and locking replaces rather than adds. The delete
				// is bound to the map id only, so it clears a lock held by any user or session.
				stmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanager.dao.mappingdao.deletespecificationlock");
				
				stmt.setInt(1, mapId);
				stmt.executeUpdate();

				// Lock Mapping			
				if (lock) {
					// The delete statement is released before the variable is reused, so the
					// finally block only has the insert statement left to close.
					ADSConnectionPool.release(stmt);
					stmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.insertspecificationlock");
					stmt.setInt(1, projId);
					stmt.setInt(2, mapId);
					stmt.setString(3, sessionKey);
					stmt.setString(4, userId);
					stmt.setString(5, "Y");
					if (lockeddate != null)
						stmt.setTimestamp(6, lockeddate);
					else
						stmt.setTimestamp(6, null);
					stmt.executeUpdate();
				}

			} catch (SQLException ex) {
				logger.error("Exception occured in method: setMappingLock with parms projId:"+ApplicationUtil.replaceCLRFString(String.valueOf(projId))+", mapId:"+ApplicationUtil.replaceCLRFString(String.valueOf(mapId))+", sessionKey:"+ApplicationUtil.replaceCLRFString(sessionKey)+" userId:"+ApplicationUtil.replaceCLRFString(userId)+" ,lock:"+ApplicationUtil.replaceCLRFString(lock+"  "),ex);
				throw new DaoException("Exception occured in method: setMappingLock with parms projId:"+projId+", mapId:"+mapId+", sessionKey:"+sessionKey+" userId:"+userId+" ,lock:"+lock+"  "+ex.getMessage());
			} finally {
				ADSConnectionPool.release(null, stmt, conn);
			}

			// The result is always true; failures surface only as thrown exceptions.
			return (true);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Checks if any sequence is defined to the specification
	 * 
	 * @param projId
	 *            The project identifier
	 * @param mapId
	 *            The mapping identifier
	 * @return TRUE (or) FALSE
	 */
	public static boolean isSpecDefined(String projId, String mapId) {
		try {
			Connection conn = null;
			ResultSet rs = null;
			PreparedStatement stmt = null;
			boolean mapSequenceDefined = false;

			try {
				conn = ADSConnectionPool.getConnection();
					
				stmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec");
				
				stmt.setInt(1, Integer.parseInt(projId));
				stmt.setInt(2, Integer.parseInt(mapId));

				rs = stmt.executeQuery();

				// No row leaves the result false; any non-zero count makes it true.
				if (rs.next()) {
					int mapSequenceCount = rs.getInt("COUNT_MAP_SEQ_ID");
					if (mapSequenceCount == 0) {
						mapSequenceDefined = false;
					} else {
						mapSequenceDefined = true;
					}
				}
			} catch (SQLException ex) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in method: isSpecDefined with params projId:" + projId + " , mapId:"
						+ mapId + "   " ),ex);
				throw new DaoException("Exception occured in method: isSpecDefined with params projId:" + projId + " , mapId:"
						+ mapId + "   "+ex.getMessage());
			} finally {
				ADSConnectionPool.release(rs, stmt, conn);
			}

			return (mapSequenceDefined);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Searches mappings of a project by source table, business rule, target table
	 * and mapping name, limited to the selected tree node (project, project mappings,
	 * subject with its inner subjects, or subject mappings).
	 * 
	 * @param mapvo
	 *            The search criteria
	 * @return the list of matching mappings
	 **/
	public static List searchMaps(MappingSpecificationVo mapvo) {	
		try {
			String mapId = null;
			String businessRule = null;
			String projId = null;
			String subjectId = null;
			String mapName = null;
			String approvalStatus = "Active";
			String targetTableName = null;
			String sourceTableName = null;
			String searchedTree = null;
			String mapDescription = null;
			String projName = null;
			String lockedDate = null;	
			String ispublished = null;
			
		    PreparedStatement ps = null;
		    Statement statement = null;
		    Connection con = null;	 
		    ResultSet rs = null;	
		    List searchMaplist = new ArrayList();
		    MappingSpecDao specDao = new MappingSpecDao();
			boolean isMySQL=true;
			
			// isMySQL stays true for every database type except Oracle.
			if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE)
				isMySQL=false;
			 
			try {			
				    projId = mapvo.getProjId();
				    subjectId = mapvo.getSubjectId();
				    // Source table, target table and map name are trimmed, so a null from the
				    // criteria object throws NullPointerException. The general handler below turns
				    // that into a DaoException.
				    sourceTableName = mapvo.getSourceTable().trim();
				    businessRule = mapvo.getBusinessRule();
				    targetTableName = mapvo.getTargetTable().trim();
				    searchedTree = mapvo.getMapSearchTreeNodeId();
				    mapName = mapvo.getMapName().trim();
				    // escape '[' for LIKE on non-Oracle databases
				    if(mapName.contains("[")){
				    	if(isMySQL)	{
				    	// Example: "a[b" becomes "a[[]b", so the bracket is matched literally.
				    	mapName = mapName.replace("[", "[[]");
				    	}
				    }

				    List searchMapListBasedonSubid = new ArrayList();
					con =ADSConnectionPool.getConnection();
					// With no subject or "-1", the list holds that single value. Otherwise it
					// holds the ids from the inner-subject query for the given subject.
					if(subjectId==null || "-1".equals(subjectId)){
						searchMapListBasedonSubid.add(subjectId);					
					}else{
						ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getallinnersubids");
						ps.setInt(1, Integer.parseInt(subjectId));
						ps.setFetchSize(1000);
						rs = ps.executeQuery();		
						while (rs.next()) {		    	 
					    	 searchMapListBasedonSubid.add(rs.getString("SUBJECT_ID"));		    	   
					    }
						// The inner-subject result and statement are released here because ps and
						// rs are reused for the search query. The finally block only closes the
						// last pair.
						ADSConnectionPool.release(rs,ps);					
					}
					
				    // The combined query is used when any of source table, business rule or target
				    // table is non-empty. Otherwise only the name-based queries run. The business
				    // rule is not trimmed, so a value of spaces still counts as non-empty.
				    if (((sourceTableName != null) && !sourceTableName.isEmpty())
							|| (businessRule != null && !businessRule.isEmpty())
							|| (targetTableName != null && !targetTableName.isEmpty())) {
				    
						    ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.getmappingsearchresult");
							ps.setString(1, projId);
							ps.setString(2, approvalStatus);						
							ps.setString(3, projId);
							
				    		// Each criterion goes in as a flag followed by its value. The flag is
				    		// "-1" when a value is supplied and "1" when it is not, and "1" is
				    		// paired with an empty value.
				    		if (!StringUtils.isEmpty(searchedTree)) {
							    	if ("PROJECTMAPPING".equalsIgnoreCase(searchedTree)) {
										ps.setString(4, "-1");
										ps.setString(5, "-1");
									} else if ("SUBJECT".equalsIgnoreCase(searchedTree) && subjectId != null && !"-1".equals(subjectId)) {
							    		ps.setString(4, "-1");
							    		// The subject ids are joined into one string parameter:
							    		// ids 4, 7 and 9 give "4,7,9".
							    		ps.setString(5, StringUtils.join(searchMapListBasedonSubid,","));
							    	} else if ("SUBJECTMAPPING".equalsIgnoreCase(searchedTree)  && subjectId != null && !"-1".equals(subjectId)) {
							    		ps.setString(4, "-1");
							    		ps.setString(5, subjectId);
							    	} else {
							    		ps.setString(4, "1");
							    		ps.setString(5, "");
							    	}
								} else {
									if (subjectId != null && !"-1".equals(subjectId)) {
										ps.setString(4, "-1");
										ps.setString(5, subjectId);
									} else {
										ps.setString(4, "1");
										ps.setString(5, "");
									}
								}
							
							// Source and target names are each bound twice, at 7 and 8 and at 12
							// and 13.
							ps.setString(6, ((sourceTableName != null && !sourceTableName.isEmpty()) ? "-1" : "1"));
							ps.setString(7, sourceTableName);
							ps.setString(8, sourceTableName);
							ps.setString(9, ((businessRule != null && !businessRule.isEmpty()) ? "-1" : "1"));
							ps.setString(10, ((businessRule != null && !businessRule.isEmpty()) ? businessRule : ""));
							ps.setString(11, ((targetTableName != null && !targetTableName.isEmpty()) ? "-1" : "1"));
							ps.setString(12, targetTableName);
							ps.setString(13, targetTableName);
							// A map name of "undefined", in any case, is treated the same as no
							// name.
							ps.setString(14, ((mapName != null && !mapName.isEmpty()&&!"undefined".equalsIgnoreCase(mapName)) ? "-1" : "1"));
							ps.setString(15, (!mapName.isEmpty() &&!"undefined".equalsIgnoreCase(mapName)? mapName : ""));	
							
							// Parameters 16 and 17 repeat the tree scope but look only at
							// searchedTree. An empty tree gives "1" and "" here even when 4 and 5
							// carry a subject.
							if ("PROJECTMAPPING".equalsIgnoreCase(searchedTree)) {
								ps.setString(16, "-1");
								ps.setString(17, "-1");
							} else if ("SUBJECT".equalsIgnoreCase(searchedTree) && subjectId != null && !"-1".equals(subjectId)) {
					    		ps.setString(16, "-1");
					    		ps.setString(17, StringUtils.join(searchMapListBasedonSubid,","));
					    	} else if ("SUBJECTMAPPING".equalsIgnoreCase(searchedTree) && subjectId != null && !"-1".equals(subjectId)) {
					    		ps.setString(16, "-1");
					    		ps.setString(17, subjectId);
					    	} else {
					    		ps.setString(16, "1");
					    		ps.setString(17, "");
					    	
							}	
							rs = ps.executeQuery();			
					   
					} else {
						// On the name-only path with a subject, SUBJECT searches the subject id
						// list and SUBJECTMAPPING only the given subject.
						if (subjectId != null && !"-1".equals(subjectId)) {
						if ("SUBJECT".equalsIgnoreCase(searchedTree)) {
							ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrsubids");
							ps.setString(1, projId);
							ps.setString(2, approvalStatus);
							ps.setString(3, mapName);
							ps.setString(4, ("-1".equals(subjectId)?"":StringUtils.join(searchMapListBasedonSubid,",")));
							rs = ps.executeQuery();					
						} else if ("SUBJECTMAPPING".equalsIgnoreCase(searchedTree)) {				
							ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrsubid");
							ps.setString(1, projId);
							ps.setString(2, approvalStatus);
							ps.setString(3, mapName);
							ps.setString(4, ("-1".equals(subjectId)?"":subjectId));
							rs = ps.executeQuery();		
						}
					} else {
						// Without a subject, PROJECT and an empty tree node share the project-wide
						// name query.
						if (!StringUtils.isEmpty(searchedTree)) {
							if ("PROJECT".equalsIgnoreCase(searchedTree)) {
								ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponly");
								ps.setString(1, projId);
								ps.setString(2, approvalStatus);
								ps.setString(3, mapName);
								rs = ps.executeQuery();							
							} else if ("PROJECTMAPPING".equalsIgnoreCase(searchedTree)) {
								ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponlywhrnosubjmap");
								ps.setString(1, projId);
								ps.setString(2, approvalStatus);
								ps.setString(3, mapName);
								rs = ps.executeQuery();			
							} 
						} else {
							ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.searchbsdonmaponly");
							ps.setString(1, projId);
							ps.setString(2, approvalStatus);
							ps.setString(3, mapName);
							rs = ps.executeQuery();
							
						}
					}
				}
				
						while (rs.next()) {
										
							projName = rs.getString("PROJ_NAME");
							mapId = rs.getString("map_id");
							mapName = rs.getString("map_name");
							 mapDescription = rs.getString("map_description");
							 ispublished = rs.getString("ISPUBLISHED");
							 // LOCKED_DATE_TIME is read as a string here and formatted by
							 // DateFormatUtil, unlike getAllMaps, which formats a Timestamp.
							 lockedDate = DateFormatUtil.getFormattedDate(rs.getString("LOCKED_DATE_TIME"));
							StringBuilder parentPathForSubject = specDao
									.getParentPathForSubject(rs.getInt("SUBJECT_ID"), Integer.parseInt(projId));
							MappingVo mapObjvo = new MappingVo();
							
							mapObjvo.setMapId(mapId);
							mapObjvo.setMappingName(mapName);
							mapObjvo.setProjName(projName);
							if (parentPathForSubject != null && parentPathForSubject.length() > 0) {
								String subHrchName = parentPathForSubject.toString();
								subHrchName = subHrchName.substring(subHrchName.indexOf('\\') + 1);
								mapObjvo.setSubHeirName(subHrchName);
							}
							mapObjvo.setMappingDesc(mapDescription);	
							mapObjvo.setHiddenstateName(rs.getString("STATENAME"));
							mapObjvo.setPublishStatus(ispublished);	
							mapObjvo.setLockedDate(lockedDate);
							searchMaplist.add(mapObjvo);
						}
					
		    } catch(NumberFormatException | SQLException e)
			{
				logger.error(ApplicationUtil.escapeJava("Exception Occured during searching for Map in method : searchMaps "+e));
				throw new DaoException("Exception occured in method: searchMaps with params mapvo:" + mapvo
						+ " "+e.getMessage());
			} 
		    catch(Exception e)
			{
				logger.error(ApplicationUtil.escapeJava("Exception Occured during searching for Map in method : searchMaps "+e));
				throw new DaoException("Exception occured in method: searchMaps with params mapvo:" + mapvo
						+ " "+e.getMessage());
			} 
		    finally
		    {
		    	ADSConnectionPool.release(rs,ps, con);
		    	ADSConnectionPool.release(statement);
		    }
		    return searchMaplist;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}


	/**
	 * Creates a map row plus its user defined fields, then starts the on-create workflow and a
	 * create event. On success the status carries the generated id.
	 */
	public final RequestStatus insertMap(MappingVo mappingVo) {
		// checked exceptions are passed on undeclared
		try {
			RequestStatus requestStatus = new RequestStatus<>();

			// A permission refusal returns status 500 before any connection is opened.
			if (!ApplicationUtil.canCreateMMMap()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage("New Map cannot be created. Please contact your Administrator");
				return requestStatus;
			}

			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			boolean flag = false;
			boolean updateFlag = false;

			int inserted = 0;
			int mappingid = 0;
			try {
				conn = ADSConnectionPool.getConnection();
				mappingVo.getAddFlag();
				String mapId = mappingVo.getMapId();
				String mappingName = mappingVo.getMappingName();
				// "".equalsIgnoreCase(null) is false, so this order reaches the null test without
				// throwing. Null and empty names both fail here.
				if ("".equalsIgnoreCase(mappingName) || mappingName == null) {
					throw new NullPointerException("Adding New Map Failed "	+ mappingName);
				}
				String mappingDesc = mappingVo.getMappingDesc();
				String createdBy = mappingVo.getCreatedBy();
				String projId = mappingVo.getProjId();
				String subjId = mappingVo.getSubjId();
				String status_temp = mappingVo.getStatus();
				String versionLabel = mappingVo.getVersionLabel();
				String sourceExtractQuery = mappingVo.getSourceExtractQuery();
				String sourceQueryDesc = mappingVo.getSourceQueryDesc();
				String targetUpdateStrategy = mappingVo.getTargetUpdateStrategy();
				String targetUpdateStrategyNotes = mappingVo.getTargetUpdateStrategyNotes();
				String testDisposition = mappingVo.getTestDisposition();
				String testingNotes = mappingVo.getTestingNotes();
				String changedDesc = mappingVo.getChangedDesc();
				String autoUpdateSourceFlag = "";
				// A null or blank flag becomes "N". Any other value is stored as given, untrimmed.
				if (mappingVo.getAutoUpdateSource() == null) {
					autoUpdateSourceFlag = "N";
				} else if ("".equalsIgnoreCase(mappingVo.getAutoUpdateSource().trim())) {
					autoUpdateSourceFlag = "N";
				} else {
					autoUpdateSourceFlag = mappingVo.getAutoUpdateSource();
				}
				String autoUpdateTargetFlag = "";
				if (mappingVo.getAutoUpdateTarget() == null) {
					autoUpdateTargetFlag = "N";
				} else if ("".equalsIgnoreCase(mappingVo.getAutoUpdateTarget().trim())) {
					autoUpdateTargetFlag = "N";
				} else {
					autoUpdateTargetFlag = mappingVo.getAutoUpdateTarget();
				}
				// A null effort becomes 0. A non-numeric string throws NumberFormatException,
				// which the SQLException handler below does not catch.
				Float planETLEffort = mappingVo.getPlanETLEffort() != null ? Float.parseFloat(mappingVo.getPlanETLEffort()): 0;
				Float actualETLEffort = mappingVo.getActualETLEffort() != null ? Float.parseFloat(mappingVo.getActualETLEffort()): 0;
				Float planMappingEffort = mappingVo.getPlanMappingEffort() != null ? Float.parseFloat(mappingVo.getPlanMappingEffort()): 0;
				Float actualMappingEffort = mappingVo.getActualMappingEffort() != null ? Float.parseFloat(mappingVo.getActualMappingEffort()): 0;
				String actualNotes = mappingVo.getActualNotes() != null ? mappingVo.getActualNotes() : "";
				String planNotes = mappingVo.getPlanNotes() != null ? mappingVo.getPlanNotes() : "";
				String xmlJobLabel = mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef() : "";
				String planMappingUnits = mappingVo.getPlanMappingUnits();
				String statusId = mappingVo.getStatusId();
				String subStatusId = mappingVo.getSubStatusId();
				String planETLUnits = "";
				String actualMappingUnits = "";
				String actualETLUnits = "";
				if (planMappingUnits == null) {
					planMappingUnits = "";
				}
				if ((planETLUnits = mappingVo.getPlanETLUnits()) == null) {
					planETLUnits = "";
				}
				if ((actualMappingUnits = mappingVo.getActualMappingUnits()) == null) {
					actualMappingUnits = "";
				}
				if ((actualETLUnits = mappingVo.getActualETLUnits()) == null) {
					actualETLUnits = "";
				}
				String userDefinedNotes1 = "";
				String userDefinedNotes2 = "";
				String userDefinedNotes3 = "";
				String userDefinedNotes4 = "";
				String userDefinedNotes5 = "";
				if ((userDefinedNotes1 = mappingVo.getUserDefinedNotes1()) == null) {
					userDefinedNotes1 = "";
				}
				if ((userDefinedNotes2 = mappingVo.getUserDefinedNotes2()) == null) {
					userDefinedNotes2 = "";
				}
				if ((userDefinedNotes3 = mappingVo.getUserDefinedNotes3()) == null) {
					userDefinedNotes3 = "";
				}
				if ((userDefinedNotes4 = mappingVo.getUserDefinedNotes4()) == null) {
					userDefinedNotes4 = "";
				}
				if ((userDefinedNotes5 = mappingVo.getUserDefinedNotes5()) == null) {
					userDefinedNotes5 = "";
				}
				final String insertMapDtlSql = "com.brivonix.mappingmanager.dao.mappingdao.insertmappingdtls";
				final String insertMapDtlWithStateSql = "com.brivonix.mappingmanager.dao.mappingdao.insertmappingdtlswithstate";
				final String insertMapUserDefFieldsSql = "com.brivonix.mappingmanager.dao.mappingdao.updatemapuserdeffields";
				// A blank subject id becomes "-1", so the Integer.parseInt at parameter 36 always
				// gets a number.
				if ((subjId == null) || (subjId.length() == 0)) {
					subjId = "-1";
				}
				// With a map id there are two paths: publish, or record the change description. A
				// publish that returns false leaves both flags false, so the insert below is
				// skipped.
				if (mapId != null) {
					if ("Y".equalsIgnoreCase(mappingVo.getPublishStatus())) {
						flag = publishMap(mappingVo);
					} else {
						pstmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.updatemapdtlschangeddesc");
						pstmt.setString(1, changedDesc);
						pstmt.setInt(2, Integer.parseInt(mapId));
						pstmt.executeUpdate();
						updateFlag = true;
						ADSConnectionPool.release(pstmt);
					}
				}
				if (flag || updateFlag || mapId == null) {
					// Status ids that are blank, "-1" or "0" count as absent. For example, "-1"
					// picks the with-state query with 37 parameters, while "4" picks the other
					// query and binds 4 as parameter 38.
					boolean isMapIdValid = StringUtils.isNotBlank(statusId) && !"-1".equals(statusId) && !"0".equals(statusId);
					// the "with state" query takes no status id parameter
					if (isMapIdValid) {
						// Naming map_id asks the driver to return that generated column through
						// getGeneratedKeys.
						pstmt = SqlQueryLoader.prepareStatement(conn, insertMapDtlSql, new String[]{"map_id"});
					} else {
						pstmt = SqlQueryLoader.prepareStatement(conn, insertMapDtlWithStateSql, new String[]{"map_id"});
					}
					pstmt.setString(1, mappingName);
					pstmt.setString(2, mappingVo.getMappingVersion());
					pstmt.setString(3, mappingDesc);
					pstmt.setInt(4, Integer.parseInt(projId));
					pstmt.setString(5, sourceExtractQuery);
					pstmt.setString(6, sourceQueryDesc);
					pstmt.setString(7, targetUpdateStrategy);
					pstmt.setString(8, targetUpdateStrategyNotes);
					pstmt.setString(9, testDisposition);
					pstmt.setString(10, testingNotes);
					pstmt.setString(11, createdBy);
					pstmt.setTimestamp(12, dateTime);
					pstmt.setString(13, createdBy);
					pstmt.setTimestamp(14, dateTime);
					// A blank status is stored as "Active".
					if (StringUtils.isNotBlank(status_temp))
						pstmt.setString(15, status_temp);
					else
						pstmt.setString(15, "Active");
					pstmt.setString(16, versionLabel);
					pstmt.setString(17, "");
					pstmt.setFloat(18, planMappingEffort);
					pstmt.setString(19, planMappingUnits);
					pstmt.setFloat(20, planETLEffort);
					pstmt.setString(21, planETLUnits);
					pstmt.setFloat(22, actualMappingEffort);
					pstmt.setString(23, actualMappingUnits);
					pstmt.setFloat(24, actualETLEffort);
					pstmt.setString(25, actualETLUnits);
					pstmt.setString(26, planNotes);
					pstmt.setString(27, actualNotes);
					pstmt.setString(28, xmlJobLabel);
					pstmt.setString(29, autoUpdateSourceFlag);
					pstmt.setString(30, autoUpdateTargetFlag);
					pstmt.setString(31, userDefinedNotes1);
					pstmt.setString(32, userDefinedNotes2);
					pstmt.setString(33, userDefinedNotes3);
					pstmt.setString(34, userDefinedNotes4);
					pstmt.setString(35, userDefinedNotes5);
					pstmt.setInt(36, Integer.parseInt(subjId));
					// The sub status follows the same absent rule as the status id, and SQL NULL
					// is bound when it is absent.
					if (StringUtils.isNotBlank(subStatusId) && !"-1".equals(subStatusId) && !"0".equals(subStatusId)) {
						pstmt.setInt(37, Integer.parseInt(subStatusId));
					} else {
						pstmt.setNull(37, Types.NULL);
					}
					if (isMapIdValid) {
						pstmt.setInt(38, Integer.parseInt(statusId));
					}
					inserted = pstmt.executeUpdate();
					// If no generated key comes back, mappingid stays 0.
					if (inserted > 0) {
						rs = pstmt.getGeneratedKeys();
						if (!Objects.isNull(rs) && rs.next()){
						mappingid = rs.getInt(1);
						}
						ADSConnectionPool.release(rs, pstmt);

						// The user defined fields are written by a second statement keyed on the
						// new id. It overwrites inserted, so the success check below reflects this
						// update, not the first insert.
						pstmt = SqlQueryLoader.prepareStatement(conn, insertMapUserDefFieldsSql);
						pstmt.setString(1, mappingVo.getUserDefinedField1());
						pstmt.setString(2, mappingVo.getUserDefinedField2());
						pstmt.setString(3, mappingVo.getUserDefinedField3());
						pstmt.setString(4, mappingVo.getUserDefinedField4());
						pstmt.setString(5, mappingVo.getUserDefinedField5());
						pstmt.setString(6, mappingVo.getUserDefinedField6());
						pstmt.setString(7, mappingVo.getUserDefinedField7());
						pstmt.setString(8, mappingVo.getUserDefinedField8());
						pstmt.setString(9, mappingVo.getUserDefinedField9());
						pstmt.setString(10, mappingVo.getUserDefinedField10());
						pstmt.setString(11, mappingVo.getUserDefinedField11());
						pstmt.setString(12, mappingVo.getUserDefinedField12());
						pstmt.setString(13, mappingVo.getUserDefinedField13());
						pstmt.setString(14, mappingVo.getUserDefinedField14());
						pstmt.setString(15, mappingVo.getUserDefinedField15());
						pstmt.setString(16, mappingVo.getUserDefinedField16());
						pstmt.setString(17, mappingVo.getUserDefinedField17());
						pstmt.setString(18, mappingVo.getUserDefinedField18());
						pstmt.setString(19, mappingVo.getUserDefinedField19());
						pstmt.setString(20, mappingVo.getUserDefinedField20());
						pstmt.setString(21, mappingVo.getUserDefinedField21());
						pstmt.setString(22, mappingVo.getUserDefinedField22());
						pstmt.setString(23, mappingVo.getUserDefinedField23());
						pstmt.setString(24, mappingVo.getUserDefinedField24());
						pstmt.setString(25, mappingVo.getUserDefinedField25());
						pstmt.setString(26, mappingVo.getUserDefinedField26());
						pstmt.setString(27, mappingVo.getUserDefinedField27());
						pstmt.setString(28, mappingVo.getUserDefinedField28());
						pstmt.setString(29, mappingVo.getUserDefinedField29());
						pstmt.setString(30, mappingVo.getUserDefinedField30());
						pstmt.setString(31, mappingVo.getUserDefinedField31());
						pstmt.setString(32, mappingVo.getUserDefinedField32());
						pstmt.setString(33, mappingVo.getUserDefinedField33());
						pstmt.setString(34, mappingVo.getUserDefinedField34());
						pstmt.setString(35, mappingVo.getUserDefinedField35());
						pstmt.setString(36, mappingVo.getUserDefinedField36());
						pstmt.setString(37, mappingVo.getUserDefinedField37());
						pstmt.setString(38, mappingVo.getUserDefinedField38());
						pstmt.setString(39, mappingVo.getUserDefinedField39());
						pstmt.setString(40, mappingVo.getUserDefinedField40());
						pstmt.setInt(41, mappingid);
						inserted = pstmt.executeUpdate();
					}
					// On failure the status fields are set, but the DaoException is what reaches
					// the caller.
					if (inserted > 0) {
						requestStatus.setRequestSuccess(true);
						requestStatus.setId(String.valueOf(mappingid));
					} else {
						requestStatus.setRequestSuccess(false);
						requestStatus.setStatusNumber(-100);
						requestStatus.setStatusMessage("Create failed!");
						throw new DaoException("Exception occured during adding map to project");
					}
				}
				// This runs after every path through the block above, using whatever mappingid
				// holds at that point.
				WorkflowTrigger.start(mappingid, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder filterData = EventFilterBuilder.create();
				filterData.eventType = EventUtil.EventType.CREATE;
				filterData.node = new BasicNode(Node.NodeType.MM_MAPPING, mappingid);
				filterData.synchronous = true;
				filterData.name = createdBy;
				eventsManager.handleRequest(filterData);
			} catch (SQLException e) {
				// The status is filled in before the SQLException is wrapped in a DaoException.
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
				
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertMap with mappingvo:" + mappingVo + "   "), e);
				throw new DaoException("Exception occured in Method:insertMap with mappingvo:" + mappingVo	+ "   " + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, pstmt, conn);
			}
			return requestStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Stores a mapping's source extract SQL and its reference queries. Entries are separated by
	 * ";", and a doubled ";;" counts as a single separator.
	 */
	public static void insertSourceExtractSql(String mappingId, MappingVo mappingVo, MappingSpecificationListVo mappingSpecificationVo)	{
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;
			StringBuilder mappingNotes = new StringBuilder();
			// replaceAll removes one ";" from each non-overlapping ";;", so "a;;;b" becomes "a;;b"
			// and splits to ["a", "", "b"]. Empty entries are skipped later. Trailing empties are
			// dropped by split.
			String[] sourceExtracts = (mappingSpecificationVo.getUserSQL()).replaceAll(";;", ";").split(";");
			String[] sqlReferenceQueries = (mappingSpecificationVo.getSqlReference()).replaceAll(";;", ";").split(";");
			try {
				conn = ADSConnectionPool.getConnection();
				int counter = 1;
				int counter1 = 0;
				// The marker is 11 characters long, which is why substring(11) is used. That call
				// strips the marker only when the entry starts with it.
				String pattern = "SQLPRIMARY:";
				// A single extract is stored directly. Notes are built only if it carries the
				// marker and the first reference query is non-empty, and always for any later
				// reference queries.
				if (sourceExtracts.length == 1) {
					pstmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanager.dao.mappingdao.insertsourceextractquery");
					if(sourceExtracts[0].contains("SQLPRIMARY:")){
						pstmt.setString(1, sourceExtracts[0].substring(11));
						// split(";") on ";" gives an empty array, so the length check guards the
						// [0] access.
						if (sqlReferenceQueries.length != 0 && !"".equals(sqlReferenceQueries[0])){
							mappingNotes.append("<b>source1").append("</b>:").append(sourceExtracts[0].substring(11)).append("<br><br/>");
							mappingNotes.append("<b>SQL Reference Query</b>:").append(sqlReferenceQueries[0]).append("<br><br/>");
						}
					}else{
						pstmt.setString(1, sourceExtracts[0]);
					}
					pstmt.setInt(2, Integer.parseInt(mappingId));
					pstmt.executeUpdate();
					for (int j = 1; j < sqlReferenceQueries.length; j++) {
						if (!"".equals(sqlReferenceQueries[j])){
							mappingNotes.append("<b>SQL Reference Query</b>:").append(sqlReferenceQueries[j]).append("<br><br/>");
						}
					}
				} else {
					// With several extracts, none is stored directly. Each non-empty entry becomes
					// a numbered sourceN note, and reference queries are paired in order only with
					// marked entries. For example, extracts ["SQLPRIMARY:q1", "q2"] with refs
					// ["r1"] give source1 q1, then reference r1, then source2 q2.
					for (int i = 0; i < sourceExtracts.length; i++) {
						if (!"".equals(sourceExtracts[i])) {
							if(sourceExtracts[i].contains(pattern)){
								mappingNotes.append("<b>source").append(counter).append("</b>:")
								.append(sourceExtracts[i].substring(11))
								.append("<br><br/>");
								counter++;
								if (sqlReferenceQueries.length > counter1) {
									if (!"".equals(sqlReferenceQueries[counter1])) {
										mappingNotes.append("<b>SQL Reference Query</b>:").append(sqlReferenceQueries[counter1]).append("<br><br/>");
									}
									// The pairing index advances even when the reference at that
									// position is empty, so positions stay aligned.
									counter1++;
								}
							}else{
								mappingNotes.append("<b>source").append(counter).append("</b>:")
								.append(sourceExtracts[i])
								.append("<br><br/>");
								counter++;
							}
						}
					}
				}
				// The notes are written only when something was collected. The first statement is
				// released before pstmt is reused.
				if (!"".equals(mappingNotes.toString())) {
					ADSConnectionPool.release(pstmt);
					pstmt = SqlQueryLoader.prepareStatement(conn,"com.brivonix.mappingmanager.dao.mappingdao.insertmultisourceextractquery");
					pstmt.setString(1, mappingNotes.toString());
					pstmt.setInt(2, Integer.parseInt(mappingId));
					pstmt.executeUpdate();
				}
			} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertSourceExtractSQL with MapId:" + mappingId + ",mappingVo" + mappingVo + "   "),e);
				throw new DaoException("Exception occured in Method:insertSourceExtractSQL with MapId:" + mappingId  + ",mappingVo"	+ mappingVo + "   " + e.getMessage());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Inserts a map row whose created and updated fields can come from the VO. It returns the
	 * generated id as a string, or null when no row was inserted.
	 */
	public final String insertMapMaxVersion(MappingVo mappingVo)
	{
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			int maxVersionMapId = 0;
			try {
				conn = ADSConnectionPool.getConnection();
				mappingVo.getAddFlag();
				String mappingName = mappingVo.getMappingName();
				// The same null and empty name rule as insertMap.
				if ("".equalsIgnoreCase(mappingName) || mappingName == null)
				{
					throw new NullPointerException("Mapping Specification Uploaded Failed" + mappingName);
				}
				String mappingDesc = mappingVo.getMappingDesc();
				String createdBy = mappingVo.getCreatedBy();
				String projId = mappingVo.getProjId();
				String subjId = mappingVo.getSubjId();
				if ((subjId == null) || (subjId.length() == 0))
				{
					subjId = "-1";
				}
				String versionLabel = mappingVo.getVersionLabel();
				if (versionLabel == null)
				{
					versionLabel = "";
				}			
				String sourceExtractQuery = mappingVo.getSourceExtractQuery();
				String sourceQueryDesc = mappingVo.getSourceQueryDesc();
				String targetUpdateStrategy = mappingVo.getTargetUpdateStrategy();
				String targetUpdateStrategyNotes = mappingVo.getTargetUpdateStrategyNotes();
				String testDisposition = mappingVo.getTestDisposition();
				String testingNotes = mappingVo.getTestingNotes();
				
				mappingVo.getChangedDesc();

				// The status is always "Active". Any status on the VO is ignored here.
				String status_temp = "Active";
				String statusId = mappingVo.getStatusId();
				String subStatusId = mappingVo.getSubStatusId();
				
				Float planETLEffort = mappingVo.getPlanETLEffort() != null ? Float.parseFloat(mappingVo.getPlanETLEffort()): 0;
				Float actualETLEffort = mappingVo.getActualETLEffort() != null ? Float.parseFloat(mappingVo.getActualETLEffort()): 0;
				Float planMappingEffort = mappingVo.getPlanMappingEffort() != null ? Float.parseFloat(mappingVo.getPlanMappingEffort()): 0;
				Float actualMappingEffort = mappingVo.getActualMappingEffort() != null ? Float.parseFloat(mappingVo.getActualMappingEffort()): 0;
				// The VO's own create time, updater and update time are used when present.
				// Otherwise the fallbacks are the instance timestamp and createdBy.
				Timestamp createdDateTime = dateTime;
				if (mappingVo.getCreateDateTime() != null)
				{
					createdDateTime = DateFormatUtil.getTimeStamp(mappingVo.getCreateDateTime());
				}
				String lastUpdBy = createdBy;
				if (mappingVo.getLastUpdatedBy() != null)
				{
					lastUpdBy = mappingVo.getLastUpdatedBy();
				}
				Timestamp lastUpdDateTime = dateTime;
				if (mappingVo.getLastUpdateDateTime() != null)
				{
					lastUpdDateTime = DateFormatUtil.getTimeStamp(mappingVo.getLastUpdateDateTime());
				}
				String actualNotes = mappingVo.getActualNotes() != null ? mappingVo.getActualNotes() : "";
				String planNotes = mappingVo.getPlanNotes() != null ? mappingVo.getPlanNotes() : "";
				String xmlJobLabel = mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef() : "";
				final String insertMapMaxVersionSql = "com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversion";
				final String insertMapMaxVersionWithStateSql = "com.brivonix.mappingmanager.dao.mappingdao.insertmapmaxversionwithstate";
				int inserted = 0;
				// Same absent rule as insertMap, but this parameter layout is shorter. The
				// with-state query has 30 parameters, and the other one takes the status id as
				// parameter 31.
				boolean isMapIdValid = StringUtils.isNotBlank(statusId) && !"-1".equals(statusId) && !"0".equals(statusId);
				// the "with state" query takes no status id parameter
				if (isMapIdValid) {
					pstmt = SqlQueryLoader.prepareStatement(conn, insertMapMaxVersionSql, new String[]{"map_id"});
				} else {
					pstmt = SqlQueryLoader.prepareStatement(conn, insertMapMaxVersionWithStateSql, new String[]{"map_id"});
				}
				pstmt.setString(1, mappingName);
				pstmt.setString(2, mappingVo.getMappingVersion());  
				pstmt.setString(3, mappingDesc);
				pstmt.setInt(4, Integer.parseInt(projId));
				pstmt.setString(5, sourceExtractQuery);
				pstmt.setString(6, sourceQueryDesc);
				pstmt.setString(7, targetUpdateStrategy);
				pstmt.setString(8, targetUpdateStrategyNotes);
				pstmt.setString(9, testDisposition);
				pstmt.setString(10, testingNotes);
				pstmt.setString(11, createdBy);
				pstmt.setTimestamp(12, createdDateTime);
				pstmt.setString(13, lastUpdBy);
				pstmt.setTimestamp(14, lastUpdDateTime);
				pstmt.setString(15, status_temp);
				pstmt.setString(16, versionLabel);
				pstmt.setString(17, "");
				pstmt.setFloat(18, planMappingEffort);
				// Unit columns are always bound as empty strings here. The subject id moves up to
				// parameter 29, because this query has no auto-update or user defined note
				// parameters.
				pstmt.setString(19, "");
				pstmt.setFloat(20, planETLEffort);
				pstmt.setString(21, "");
				pstmt.setFloat(22, actualMappingEffort);
				pstmt.setString(23, "");
				pstmt.setFloat(24, actualETLEffort);
				pstmt.setString(25, "");
				pstmt.setString(26, planNotes);
				pstmt.setString(27, actualNotes);		
				pstmt.setString(28, xmlJobLabel);			
				pstmt.setInt(29, Integer.parseInt(subjId));			
				
				if (StringUtils.isNotBlank(subStatusId) && !"-1".equals(subStatusId) && !"0".equals(subStatusId)) {
					pstmt.setInt(30, Integer.parseInt(subStatusId));
				} else {
					pstmt.setNull(30, Types.NULL);
				}
				if (isMapIdValid) {
					pstmt.setInt(31, Integer.parseInt(statusId));
				}
				inserted = pstmt.executeUpdate();
				// Keys are read before inserted is checked. Without a key, maxVersionMapId stays
				// 0.
				if (!Objects.isNull(rs = pstmt.getGeneratedKeys()) && rs.next())
				{
					maxVersionMapId = rs.getInt(1);
				}

				if (inserted > 0) {
					WorkflowTrigger.start(maxVersionMapId, ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, createdBy);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder filterData = EventFilterBuilder.create();
					filterData.eventType = EventUtil.EventType.CREATE;
					filterData.node = new BasicNode(Node.NodeType.MM_MAPPING, maxVersionMapId);
					filterData.synchronous = true;
					filterData.name = createdBy;
					eventsManager.handleRequest(filterData);
				} else {
					return null;
				}
			}
			catch (SQLException sqlEx)
			{
				logger.error(ApplicationUtil.escapeJava("Exception occured in method :  insertMapMaxVersion with mappingVo" + mappingVo + "   "), sqlEx);
				throw new DaoException("Exception occured in method :  insertMapMaxVersion with mappingVo" + mappingVo + "   " + sqlEx.getMessage());
			}
			finally
			{
				ADSConnectionPool.release(rs, pstmt, conn);
			}
			// A missing key therefore returns "0", not null.
			return "" + maxVersionMapId;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}


	/**
     * Sets the column order of the business rule export, read index for index against
     * BUSINESS_RULE_HEADERS.
     */
    private static final String[] businessRuleColumnNames = new String[]{"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};

	/**
	 * This method is used for filtering the string value which contains "-1000". String value "-1000" should not be inserted into the database.
	 * @param inputStr is string to be inserted into the database. If inputStr = "-1000", its replaced with an empty string.
	 * @return string
	 */
	private static String valueOrEmpty(String inputStr){
		if(inputStr != null){
			if("-1000".equals(inputStr)){
				inputStr = "";
			}
		}
		else{
			inputStr ="";
		}
		return inputStr;
	}

	public final boolean insertMapSpecifications(final List list,String projId,String mapId) {
		Connection conn = null;
		ResultSet resultSet = null;
		PreparedStatement stmt = null;
		
		MappingSpecificationVo specVo = null;
		List<Object> ids= new ArrayList<Object>();
		boolean status = false;
		String userId = "";
		try {
			conn = ADSConnectionPool.getConnection();
			// Existing rows of the mapping are removed before any insert, so the list replaces the
			// mapping's rows rather than adding to them.
			deleteAllMappings(projId,mapId);
			float iRowOrderX = 0;
			String rowOrder = "";
			int i = 0;
			int size = list.size();
			while (i < size) {
				specVo =  (MappingSpecificationVo) list.get(i);
				rowOrder =specVo.getRowOrder();
				// A null or empty row order becomes 0. Non-numeric text throws outside the inner
				// try, so the outer catch ends the whole loop and the method returns false.
				if(null ==rowOrder || "".equals(rowOrder)){
					rowOrder = "0";
					iRowOrderX = Float.parseFloat(rowOrder);
				}
				else{
					iRowOrderX = Float.parseFloat(rowOrder);
				}
				
				String tgtSDIFlag = specVo.getTgtSdiFlag();				
				if("".equals(tgtSDIFlag)){
					tgtSDIFlag = null;
				}
				stmt = SqlQueryLoader.prepareStatementWithKeys(conn,"com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification", new String[]{"map_seq_id"});
				stmt.setInt(1, Integer.parseInt(projId));
				stmt.setInt(2, Integer.parseInt(mapId));
				stmt.setString(3, valueOrEmpty(specVo.getExtnBusRuleTrans()));
				stmt.setInt(4, -1);
				stmt.setString(5, valueOrEmpty(specVo.getSrcSystemName()));
				stmt.setString(6, valueOrEmpty(specVo.getSrcEnvName()));
				stmt.setString(7, valueOrEmpty(specVo.getSourceTable()));
				stmt.setString(8, valueOrEmpty(specVo.getSourceColumn()));
				stmt.setString(9, valueOrEmpty(specVo.getSrcColDataType()));
				stmt.setString(10, valueOrEmpty(specVo.getSrcColLength()).trim());
				stmt.setString(11, valueOrEmpty(specVo.getSrcColPrecision()));
				stmt.setString(12, valueOrEmpty(specVo.getSrcColScale()));
				stmt.setString(13, valueOrEmpty(specVo.getSrcColDBDefaultValue()));
				stmt.setString(14, valueOrEmpty(specVo.getSrcColDef()));
				stmt.setString(15, valueOrEmpty(specVo.getSrcColIdentityFlag()));
				stmt.setString(16, valueOrEmpty(specVo.getSrcColNullableFlag()));
				stmt.setString(17, valueOrEmpty(specVo.getSrcPercentNullValue()));
				stmt.setString(18, valueOrEmpty(specVo.getSrcNaturalKeyFlag()));
				stmt.setString(19, valueOrEmpty(specVo.getSrcMinValue()));
				stmt.setString(20, valueOrEmpty(specVo.getSrcMaxValue()));
				stmt.setInt(21, -1);
				stmt.setString(22, valueOrEmpty(specVo.getTgtSystemName()));
				stmt.setString(23, valueOrEmpty(specVo.getTgtEnvName()));
				// When the entity uid is null or empty, the table name is stored in its place.
				stmt.setString(24, valueOrEmpty(specVo.getTargetTable()));
				stmt.setString(25, valueOrEmpty(specVo.getTargetColumn()));
				stmt.setString(26, valueOrEmpty(specVo.getTgtColDataType()));
				stmt.setString(27, valueOrEmpty(specVo.getTgtColLength()).trim());
				stmt.setString(28, valueOrEmpty(specVo.getTgtColPrecision()));
				stmt.setString(29, valueOrEmpty(specVo.getTgtColScale()));
				stmt.setString(30, valueOrEmpty(specVo.getTgtColETLDefaultValue()));
				stmt.setString(31, valueOrEmpty(specVo.getTgtColDef()));
				stmt.setString(32, valueOrEmpty(specVo.getTgtNaturalKeyFlag()));
				stmt.setString(33, valueOrEmpty(specVo.getTgtPrimaryKeyFlag()));
				stmt.setString(34, valueOrEmpty(specVo.getTrnsfLookupCondition()));
				stmt.setString(35, valueOrEmpty(specVo.getBusinessRule()));
				stmt.setString(36, specVo.getMapCompleteFlag());
				stmt.setString(37, valueOrEmpty(specVo.getLastModifiedBY()));
				stmt.setTimestamp(38, dateTime);
				stmt.setString(39, valueOrEmpty(specVo.getCreatedBy()));
				stmt.setTimestamp(40, dateTime);
				stmt.setString(41, valueOrEmpty(specVo.getUserDefin1()));
				stmt.setString(42, valueOrEmpty(specVo.getUserDefin2()));
				stmt.setString(43, valueOrEmpty(specVo.getUserDefin3()));
				stmt.setString(44, valueOrEmpty(specVo.getUserDefin4()));
				stmt.setString(45, valueOrEmpty(specVo.getMapSpecRowComments()));
				stmt.setString(46, valueOrEmpty(specVo.getTgtColNullableFlag()));
				stmt.setString(47, valueOrEmpty(specVo.getUserDefin6()));
				stmt.setString(48, valueOrEmpty(specVo.getUserDefin7()));
				stmt.setString(49, valueOrEmpty(specVo.getUserDefin8()));
				stmt.setString(50, valueOrEmpty(specVo.getUserDefin9()));
				stmt.setString(51, valueOrEmpty(specVo.getUserDefin10()));
				stmt.setString(52, valueOrEmpty(specVo.getUserDefin5()));
				stmt.setString(53, valueOrEmpty(specVo.getSrcSdiFlag()));
				stmt.setString(54, valueOrEmpty(specVo.getSrcSdiDesc()));
				stmt.setString(55, valueOrEmpty(specVo.getTgtSdiFlag()));
				stmt.setString(56, valueOrEmpty(specVo.getTgtSdiDesc()));
				stmt.setString(57, valueOrEmpty(specVo.getLookUp()));
				stmt.setString(58, valueOrEmpty(specVo.getTgtLogColName()));
				stmt.setString(59, valueOrEmpty(specVo.getSrcLogColName()));
				stmt.setString(60, valueOrEmpty(specVo.getTgtColComments()));
				stmt.setString(61, valueOrEmpty(specVo.getSrcColComments()));
				stmt.setFloat(62, iRowOrderX);
				stmt.setString(63, valueOrEmpty(specVo.getCsmMapping()));
				stmt.setString(64, valueOrEmpty(specVo.getSourceXPath()));
				stmt.setString(65, valueOrEmpty(specVo.getTargetXPath()));	
				stmt.setString(66, valueOrEmpty(specVo.getLookUpColumn()));
				stmt.setString(67, valueOrEmpty(specVo.getSrcSystemName()));
				stmt.setString(68, valueOrEmpty(specVo.getSrcEnvName()));
				stmt.setString(69, valueOrEmpty(specVo.getTgtSystemName()));
				stmt.setString(70, valueOrEmpty(specVo.getTgtEnvName()));
				stmt.setString(71, valueOrEmpty(specVo.getSrcTableClass()));
				stmt.setString(72, valueOrEmpty(specVo.getTgtTableClass()));
				stmt.setString(73, valueOrEmpty(specVo.getSrcColumnClass()));
				stmt.setString(74, valueOrEmpty(specVo.getTgtColumnClass()));
				stmt.setString(75, valueOrEmpty(specVo.getSrcBusKeyFlag()));
				stmt.setString(76, valueOrEmpty(specVo.getTgtBusKeyFlag()));
				stmt.setString(77, valueOrEmpty(specVo.getTgtTableAlias()));
				stmt.setString(78, valueOrEmpty(specVo.getSrcTableAlias()));
				stmt.setString(79, valueOrEmpty(specVo.getTgtColumnAlias()));
				stmt.setString(80, valueOrEmpty(specVo.getSrcColumnAlias()));
				stmt.setString(81, valueOrEmpty(specVo.getSrcPrimaryKeyFlag()));
				stmt.setString(82, valueOrEmpty(specVo.getUserDefin11()));
				stmt.setString(83, valueOrEmpty(specVo.getUserDefin12()));
				stmt.setString(84, valueOrEmpty(specVo.getUserDefin13()));
				stmt.setString(85, valueOrEmpty(specVo.getUserDefin14()));
				stmt.setString(86, valueOrEmpty(specVo.getUserDefin15()));
				stmt.setString(87, valueOrEmpty(specVo.getUserDefin16()));
				stmt.setString(88, valueOrEmpty(specVo.getUserDefin17()));
				stmt.setString(89, valueOrEmpty(specVo.getUserDefin18()));
				stmt.setString(90, valueOrEmpty(specVo.getUserDefin19()));
				stmt.setString(91, valueOrEmpty(specVo.getUserDefin20()));
				stmt.setString(92, valueOrEmpty(specVo.getUserDefin21()));
				stmt.setString(93, valueOrEmpty(specVo.getUserDefin22()));
				stmt.setString(94, valueOrEmpty(specVo.getUserDefin23()));
				stmt.setString(95, valueOrEmpty(specVo.getUserDefin24()));
				stmt.setString(96, valueOrEmpty(specVo.getUserDefin25()));
				stmt.setString(97, valueOrEmpty(specVo.getUserDefin26()));
				stmt.setString(98, valueOrEmpty(specVo.getUserDefin27()));
				stmt.setString(99, valueOrEmpty(specVo.getUserDefin28()));
				stmt.setString(100, valueOrEmpty(specVo.getUserDefin29()));
				stmt.setString(101, valueOrEmpty(specVo.getUserDefin30()));
				stmt.setString(102, valueOrEmpty(specVo.getUserDefin31()));
				stmt.setString(103, valueOrEmpty(specVo.getUserDefin32()));
				stmt.setString(104, valueOrEmpty(specVo.getUserDefin33()));
				stmt.setString(105, valueOrEmpty(specVo.getUserDefin34()));
				stmt.setString(106, valueOrEmpty(specVo.getUserDefin35()));
				stmt.setString(107, valueOrEmpty(specVo.getUserDefin36()));
				stmt.setString(108, valueOrEmpty(specVo.getUserDefin37()));
				stmt.setString(109, valueOrEmpty(specVo.getUserDefin38()));
				stmt.setString(110, valueOrEmpty(specVo.getUserDefin39()));
				stmt.setString(111, valueOrEmpty(specVo.getUserDefin40()));
				stmt.setString(112, valueOrEmpty(specVo.getUserDefin41()));
				stmt.setString(113, valueOrEmpty(specVo.getUserDefin42()));
				stmt.setString(114, valueOrEmpty(specVo.getUserDefin43()));
				stmt.setString(115, valueOrEmpty(specVo.getUserDefin44()));
				stmt.setString(116, valueOrEmpty(specVo.getUserDefin45()));
				stmt.setString(117, valueOrEmpty(specVo.getUserDefin46()));
				stmt.setString(118, valueOrEmpty(specVo.getUserDefin47()));
				stmt.setString(119, valueOrEmpty(specVo.getUserDefin48()));
				stmt.setString(120, valueOrEmpty(specVo.getUserDefin49()));
				stmt.setString(121, valueOrEmpty(specVo.getUserDefin50()));
				stmt.setString(122, valueOrEmpty(specVo.getSpecificationArtifacts()));
				stmt.setString(123, valueOrEmpty(specVo.getRdmReferenceTable()));
				stmt.setString(124, valueOrEmpty(specVo.getSrcTableType()));
				stmt.setString(125, valueOrEmpty(specVo.getTgtTableType()));
				stmt.setString(126, valueOrEmpty(ApplicationUtil.isNullOrEmpty(specVo.getSrcEntityUid())?specVo.getSourceTable():specVo.getSrcEntityUid()));
				stmt.setString(127, valueOrEmpty(ApplicationUtil.isNullOrEmpty(specVo.getTgtEntityUid())?specVo.getTargetTable():specVo.getTgtEntityUid()));
				stmt.setString(128, valueOrEmpty(specVo.getSrcEnvBusEntityType()));
				stmt.setString(129, valueOrEmpty(specVo.getSrcTableBusEntityType()));
				stmt.setString(130, valueOrEmpty(specVo.getTgtEnvBusEntityType()));
				stmt.setString(131, valueOrEmpty(specVo.getTgtTableBusEntityType()));
				// Overwritten on every row, so the event below is named after the last row's
				// lastModifiedBy.
				userId = specVo.getLastModifiedBY();
				try
				{
					// A row is inserted unless both source and target systems are unset.
					if(!("-1000".equalsIgnoreCase(specVo.getSrcSystemName()) &&
							"-1000".equalsIgnoreCase(specVo.getTgtSystemName()))){
						stmt.executeUpdate();
						status = true;
						// Row order is regenerated after each insert, before the next row is
						// bound.
						regenerateRowOrder3(mapId);
						resultSet = stmt.getGeneratedKeys();
						if(resultSet.next())
						{
							final int id = resultSet.getInt(1);
							ids.add(id);
						}
					}

				} catch (final Exception e) {
					logger.error(
							"Exception occured in method : insertMapspec with params projId:"
									+ ApplicationUtil
											.replaceCLRFString(projId)
									+ ", mapId :" + ApplicationUtil.replaceCLRFString(mapId)
									,
							e);
					status = false;
				}finally{
					ADSConnectionPool.release(stmt);
				}
				i++;
			}
			
		} catch (final SQLException e) {
			logger.error(
					"Exception occured in method : insertMapspec with params projId:"
							+ ApplicationUtil.replaceCLRFString(projId)
							+ ", mapId :" + ApplicationUtil.replaceCLRFString(mapId)+ "   ",
					e);
			status = false;			
		} catch (final Exception e) {
			logger.error(
					"Exception occured in method : insertMapspec with params projId:"
							+ ApplicationUtil.replaceCLRFString(projId)
							+ ", mapId :" + ApplicationUtil.replaceCLRFString(mapId)+ "   ",
					e);
			status = false;
		} finally {
			ADSConnectionPool.release(resultSet, stmt, conn);
		}
		// The CREATE event lists the keys of every row inserted, and is sent only when status ends
		// up true.
		if (status == true) {
			EventsManager eventsManager = EventsManager.getInstance();

			EventFilterBuilder eventFilterBuilder = EventFilterBuilder.create();
			eventFilterBuilder.eventType = EventUtil.EventType.CREATE;
			eventFilterBuilder.nodeType = Node.NodeType.MM_MAPPING_ROW;
			// The cast holds because ids is created as an ArrayList.
			eventFilterBuilder.objectTypeIds = (ArrayList) ids;
			eventFilterBuilder.synchronous = true;
			eventFilterBuilder.name = userId;

			eventsManager.handleRequest(eventFilterBuilder);
		}
		return status;
	}

	/**
	 * Creates the mappings named in the imported rows, renaming names that already exist,
	 * and creates the specifications of each new mapping.
	 * @param mappingArrayList imported rows, each with MAP_NAME and EXCEL_ROW_INDEX
	 * @param projId project id
	 * @param subjId subject id, "-1" or empty for none
	 * @param userId user creating the mappings
	 * @return the validation result
	 */
	public final MessageVo validateAndCreateMappings(
			final ArrayList<Hashtable<String, String>> mappingArrayList, final String projId,String subjId,
			final String userId) {
		// Case-insensitive, so "Orders" and "orders" count as the same mapping name in these sets.
		Set<String> mappingNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> validMappingNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Set<String> duplicateMappingNameSet = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		Map<String, String> mappingNamesMap = new HashMap<String, String> ();
		// Original imported name to the new name given because the original already exists.
		Map<String, String> duplicateMapNamesMap = new HashMap<String, String>();
		MessageVo messageVo = new MessageVo();
		messageVo.setNoOfRecords(new ArrayList<String>());
		messageVo.setFlag(true);
		List<String> huge_maping_list= new ArrayList<String>();
		List<String> map_error= new ArrayList<String>();
		MappingHelper mappingHelper = new MappingHelper();
		HashMap<String,Integer> mappingEronousRowMap = new HashMap<String, Integer>();
		MappingSpecDao mappingspcdao = new MappingSpecDao();
		Pattern p = null;
		// Allows letters, marks, digits, '_', space and # . @ [ ] ! % ; = ^ { } -. A row whose
		// name does not match is neither created nor reported. MAP_NAME must be present, as a null
		// name makes matcher throw.
		String mapExpression="^([\\p{L}\\p{M}\\p{N}_ #.@\\[\\]!%;=^{}-]+)$";
		Matcher m;
		String map_name_string="";
        // "-1" means no subject. It disables the subject filter below and is also stored as the
        // subject id of new mappings.
        if(subjId ==null || subjId.length()==0) {
        	subjId="-1";
        }
        
		String subjectFilter;
		if ("-1".equalsIgnoreCase(subjId))
		{
			subjectFilter = null;
		}
		else
		{
			subjectFilter = subjId;
		}
		List<MappingVo> mappingVos = getAllMaps(projId, subjectFilter,
				null);

		// get all existing mappings in the specified project and subject
		for (MappingVo mappingVo : mappingVos) {
			mappingNameSet.add(mappingVo.getMappingName());
		}
		
		for (Hashtable<String, String> inputhashTable : mappingArrayList) {
			map_name_string = inputhashTable.get("MAP_NAME");
			p = Pattern.compile(mapExpression);
			m = p.matcher(map_name_string);
			if(m.matches()) {
				// Keyed case-sensitively, and a later row with the same name overwrites the index
				// of an earlier one.
				mappingEronousRowMap.put(map_name_string, ApplicationUtil.parseInt(inputhashTable.get("EXCEL_ROW_INDEX")));
				if(!mappingNameSet.contains(map_name_string)) {
					validMappingNameSet.add(map_name_string);
				}
				else {
					 duplicateMappingNameSet.add(map_name_string);
				}
			}
		}
		String newName ="";
		// adding _1 or post fix numeric values for duplicate mapnames
		for (String duplicateName : duplicateMappingNameSet) {
			String mapName = duplicateName;
			int size = mapName.length();
			// A trailing number is incremented: "orders_3" becomes "orders_4". Any other name gets
			// "_1": "orders" becomes "orders_1" and "a_b" becomes "a_b_1". Either way uniqueName
			// then skips names that already exist.
			int end = mapName.lastIndexOf('_');
			if(end !=-1) {
				String postfix =mapName.substring(end+1, size);
				if(ApplicationUtil.isNumeric(postfix)) {
					String prefix_mapname_nonumeric = mapName.substring(0, end);
					int postfix_numeric = Integer.parseInt(postfix);
					postfix_numeric++;
					String mapNameTemp = prefix_mapname_nonumeric.concat("_"+postfix_numeric);
					mapNameTemp=uniqueName(mappingNameSet, mapNameTemp);
					validMappingNameSet.add(mapNameTemp);
					duplicateMapNamesMap.put(mapName, mapNameTemp);
				}
				else {
					String mapNameTemp=mapName.concat("_1");
					newName = uniqueName(mappingNameSet, mapNameTemp);
					validMappingNameSet.add(newName);
					duplicateMapNamesMap.put(mapName, newName);
				}
			}
			else {
				String mapNameTemp=mapName.concat("_1");
				newName = uniqueName(mappingNameSet, mapNameTemp);
				validMappingNameSet.add(newName);
				duplicateMapNamesMap.put(mapName, newName);
			}
		}		
		String hugenameString ="";
		for (String mapnameHuge : validMappingNameSet) {
			hugenameString = mapnameHuge;
			// Names longer than 250 characters are not created. The row is reported from the name
			// itself, or for a name renamed with "_1" from the name without that suffix. A name
			// renamed with any other suffix adds no row index.
			if(hugenameString.length()>250)
			{
				huge_maping_list.add(hugenameString);
				if(mappingEronousRowMap.containsKey(hugenameString)!=false)
				{
					messageVo.getNoOfRecords().add(String.valueOf(mappingEronousRowMap.get(hugenameString)));
				}
				else if(hugenameString.endsWith("_1")==true)
				{
					messageVo.getNoOfRecords().add(String.valueOf(mappingEronousRowMap.get(hugenameString.substring(0, hugenameString.length() - 2))));
				}
			}
			else{
					// not inserting mapping with no names.
					if(StringUtils.isNotBlank(hugenameString))
					{
						MappingVo mappingVo = new MappingVo();
						mappingVo.setMappingName(hugenameString);
						mappingVo.setProjId(projId);
						mappingVo.setSubjId(subjId);
						mappingVo.setMappingDesc("");
						mappingVo.setCreatedBy(userId);
						mappingVo.setMappingVersion("1.0");
						mappingVo.setLastUpdatedBy(userId);
						RequestStatus error = insertMap(mappingVo);		
						String mapId = error.getId();
						// New mapping id to final name; the second pass iterates this map.
						mappingNamesMap.put(mapId, hugenameString);
						
						// assign the new mapping to the creating user
						AssignmentRecord recordVO = new AssignmentRecord();
						recordVO.mapId = Integer.parseInt(mapId);
						recordVO.prjId = Integer.parseInt(projId);
						recordVO.fromUser = userId;
						recordVO.role = "Mapping Designer";
						recordVO.status = "In Progress";
						recordVO.assignedName = userId;
						// The assignment text embeds the instance creation time held in dateTime.
						recordVO.toUser = "User " + userId + "(" + userId + ") has been assigned to the mapping on " + DateFormatUtil.getFormattedDateFromDateObject(dateTime);
						recordVO.remarks = "";
						recordVO.mapNotes = "";	
						mappingspcdao.addMapAssignment(recordVO);
					}
			}
		}
		
		// Second pass: for each created mapping, collect its input rows. A renamed mapping takes
		// the rows whose original MAP_NAME was renamed to it. Any other mapping takes rows whose
		// name matches it ignoring case.
		for (Map.Entry<String, String> mapNameEntry : mappingNamesMap.entrySet())
		{
			ArrayList<Hashtable<String,String>> mappingTempArrayList = new ArrayList<Hashtable<String,String>>();
			String finalMapName = mapNameEntry.getValue();
			String mapId = mapNameEntry.getKey();			
				for (Hashtable<String, String> inputhashTable1 : mappingArrayList) {
					if(!duplicateMapNamesMap.isEmpty())
					{
						if(duplicateMapNamesMap.containsKey(inputhashTable1.get("MAP_NAME")))
						{
							if(duplicateMapNamesMap.get(inputhashTable1.get("MAP_NAME")).equalsIgnoreCase(finalMapName))
							{
								// Rows are copied because MAP_NAME and EXCEL_ROW_INDEX are removed
								// below, and later mappings in this loop still read MAP_NAME from
								// mappingArrayList.
								mappingTempArrayList.add(new Hashtable<String, String>(inputhashTable1));
							}
						}
						else if (inputhashTable1.get("MAP_NAME").equalsIgnoreCase(finalMapName))
						{
							mappingTempArrayList.add(new Hashtable<String, String>(inputhashTable1));
						}
					}
					else{
						if (inputhashTable1.get("MAP_NAME").equalsIgnoreCase(finalMapName))
						{
							mappingTempArrayList.add(new Hashtable<String, String>(inputhashTable1));
						}
					}
				}
			ArrayList<Hashtable<String,String>> mappingTempArrayList2 = new ArrayList<Hashtable<String,String>>();
				// strip the map name and row index from each row, remembering the mapping's first row
			int firstrow_row_index = 1000000000;
			int first_row_index_per_map = 1;
			
			for (Hashtable<String, String> inputhashTable2 : mappingTempArrayList) {
					first_row_index_per_map = ApplicationUtil.parseInt(inputhashTable2.get("EXCEL_ROW_INDEX"));
					
					if(firstrow_row_index > first_row_index_per_map)
					{
						firstrow_row_index=first_row_index_per_map;
					}
					inputhashTable2.remove("MAP_NAME");
					inputhashTable2.remove("EXCEL_ROW_INDEX");					
					mappingTempArrayList2.add(inputhashTable2);
			}
				MessageVo temp_validateAndCreateMappingSpecs = insertMapSpecs(mappingTempArrayList2, projId, mapId, userId,new Hashtable<String, String>());

				// On errors, report only the first row of the mapping.
				if (!CollectionUtils.isEmpty(temp_validateAndCreateMappingSpecs.getNoOfRecords()))
				{
					temp_validateAndCreateMappingSpecs.getNoOfRecords().clear();
					temp_validateAndCreateMappingSpecs.getNoOfRecords().add(String.valueOf(firstrow_row_index));
					messageVo.getMessageVos().add(temp_validateAndCreateMappingSpecs);
					messageVo.setFlag(false);
				}
				
				// After the replacement above, this holds exactly when the mapping reported
				// errors.
				if(temp_validateAndCreateMappingSpecs.getNoOfRecords().size()>0){
					map_error.add(finalMapName + " " + temp_validateAndCreateMappingSpecs.getNoOfRecords());
				}
			}
		if(huge_maping_list.size()>0){
			messageVo.setFlag(false);
			String message = "Map Name(s) should not exceed 250 characters";
			messageVo.setErrorMessage(message);
		}
		if(map_error.size()>0){
									
			messageVo.setFlag(false);
			
				if(!mappingNamesMap.keySet().isEmpty())
				{
					// Turns a null message into an empty one; an existing message is kept. This
					// happens only if at least one mapping was created.
					if(StringUtils.isEmpty(messageVo.getErrorMessage())){
						messageVo.setErrorMessage("");
					}
				}
			}

		return messageVo;
	}

	/**
	 * Increments the numeric suffix after the last '_' until the name is not in the set.
	 * @param mappingNameSet existing mapping names
	 * @param name candidate name ending in _number
	 * @return string
	 */
	private static String uniqueName(Set<String> mappingNameSet, String name) {
		// Precondition: name ends in '_' followed by digits, otherwise parseInt throws once a
		// clash occurs. Example: with "orders_1" and "orders_2" existing, "orders_1" becomes
		// "orders_3". Generated names are not added to mappingNameSet.
		String uniqueMapName=name;
		String mapNameTemp = name;
		int end = mapNameTemp.lastIndexOf('_');
		// Containment follows the set's own comparator, which is case-insensitive for the sets
		// passed by validateAndCreateMappings.
		while(mappingNameSet.contains(uniqueMapName))
		{
			int postfix_int = Integer.parseInt(mapNameTemp.substring(end+1, mapNameTemp.length()));
			postfix_int=postfix_int+1;
			mapNameTemp = mapNameTemp.substring(0,end+1).concat(""+postfix_int);
			uniqueMapName =mapNameTemp;
		}
		return uniqueMapName;
	}


	// Columns of a lookup mapping row, from target to source
	private static final String[] LOOKUP_MAPPING_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name"};

	// Columns of a business rule mapping row, from target to source
	private static final String[] RULE_MAPPING_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name",
			"src_system_name"};

	private static final String[] MAPPING_COLUMN_NAMES = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name",
			"src_table_name", "src_system_environment_name", "src_system_name"};

	public final MessageVo insertMapSpecs(ArrayList<Hashtable<String, String>> excelRowsVector, String projId, String Id,
			String loginUser, Hashtable<String, String> insertColmnqnqryhaspmap) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		MessageVo messageVo = new MessageVo();
		List errorNoOfRecords = new ArrayList();
		OracleCodec oracleCodec = new OracleCodec();
		List<String> longTypeColumns=Arrays.asList("MAP_SPECROWCOMMENTS,USER_DEFINATION10,USER_DEFINATION9,USER_DEFINATION8,USER_DEFINATION7,USER_DEFINATION6,USER_DEFINATION5,USER_DEFINATION4,USER_DEFINATION3,USER_DEFINATION2,USER_DEFINATION1,SRC_SDI_DESCRIPTION,SRC_LOGICAL_COLUMN_NAME,SRC_COLUMN_COMMENTS,TGT_SDI_DESCRIPTION,TGT_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS".split(","));
		Boolean MaxLengthReachedFlag = false;
		
		try {
			connection = ADSConnectionPool.getConnection();
			String querysql2 = "insert into MAPPING_SPECIFICATION ";
			String query2 = "(";
			String query3 = "(";
			int count = 0;
			Hashtable<String, String> insertColmn = excelRowsVector.get(0);
			insertColmn.put("PROJ_ID", "");
			insertColmn.put("MAP_ID", "");
			insertColmn.put("LAST_MODIFIED_BY", "");
			insertColmn.put("CREATED_BY", "");
			insertColmn.put("CREATED_DATETIME", "");
			insertColmn.put("LAST_MODIFIED_DATE_TIME", "");
			insertColmn.put("SRC_SYSTEM_ID", "");
			insertColmn.put("TGT_SYSTEM_ID", "");
			if(insertColmn.containsKey("MAP_SEQ_ID")) {
				insertColmn.remove("MAP_SEQ_ID");
			}
			StringBuilder query2Builder = new StringBuilder(query2);
	        StringBuilder query3Builder = new StringBuilder(query3);
			int checkSize = 0;

			for (String key : insertColmn.keySet()) {

				
				if (checkSize < insertColmn.keySet().size() - 1) {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE || ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB) {
	                    query2Builder.append(ESAPI.encoder().encodeForSQL(oracleCodec, key)).append(',');
	                } else {
	                    query2Builder.append('[').append(ESAPI.encoder().encodeForSQL(oracleCodec, key)).append("] ,");
	                }
	                query3Builder.append("? ,");
				} else {
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE || ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.HSQLDB) {
	                    query2Builder.append(ESAPI.encoder().encodeForSQL(oracleCodec, key));
	                } else {
	                    query2Builder.append('[').append(ESAPI.encoder().encodeForSQL(oracleCodec, key)).append(']');
	                }
	                query3Builder.append('?');
				}
				
				checkSize++;
			}
			query2 = query2Builder.toString();
		    query3 = query3Builder.toString();
			
			querysql2 = querysql2 + (query2) + ")";
			query3 = query3 + ")";

			String insertSql = querysql2 + " values " + query3;
			String dateTime = new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).format(new Date());
			preparedStatement = connection.prepareStatement(insertSql);
			for (Hashtable<String, String> excelEntry : excelRowsVector) {
				try {
					excelEntry.put("PROJ_ID", projId);
					excelEntry.put("MAP_ID", Id);
					excelEntry.put("LAST_MODIFIED_BY", loginUser);
					excelEntry.put("CREATED_BY", loginUser);
					excelEntry.put("CREATED_DATETIME", dateTime);
					excelEntry.put("LAST_MODIFIED_DATE_TIME", dateTime);
					excelEntry.put("SRC_SYSTEM_ID", "NULL");
					excelEntry.put("TGT_SYSTEM_ID", "NULL");
					int k = 1;
					for (Map.Entry<String, String> entry : excelEntry.entrySet()) {
						if ("SRC_TABLE_TYPE".equalsIgnoreCase(entry.getKey())
								|| "TGT_TABLE_TYPE".equalsIgnoreCase(entry.getKey())) {
							String tableNameKey = "SRC_TABLE_TYPE".equalsIgnoreCase(entry.getKey()) ? "SRC_TABLE_NAME"
									: "TGT_TABLE_NAME";
							String finalTableType = "";
							if (excelEntry.get(tableNameKey).contains("\n")) {
								StringBuilder finalTableTypeBuilder = new StringBuilder();
								if (StringUtils.isBlank(entry.getValue())) {
									String[] tableNameSize = excelEntry.get(tableNameKey).split("\n");

									for (int i = 0; i < tableNameSize.length; i++) {
										finalTableTypeBuilder.append("TABLE")
												.append(i + 1 < tableNameSize.length ? "\n" : "");
									}
								} else {
									String[] tableTypeSize = entry.getValue().split("\n");

									for (int i = 0; i < tableTypeSize.length; i++) {
										finalTableTypeBuilder
												.append(ApplicationConstants.METADATA_TABLE_TYPES.contains(tableTypeSize[i]) ? tableTypeSize[i] : "TABLE")
												.append(i + 1 < tableTypeSize.length ? "\n" : "");
									}
								}
								finalTableType = finalTableTypeBuilder.toString();
							}

							preparedStatement.setString(k, valueOrEmpty(StringUtils.isNotBlank(excelEntry.get(tableNameKey))
									? (entry.getValue().contains("\n") || excelEntry.get(tableNameKey).contains("\n")
											? finalTableType
											: ApplicationConstants.METADATA_TABLE_TYPES.contains(entry.getValue().toUpperCase()) ? entry.getValue() : "TABLE")
									: ""));
						} else if ("SRC_ENTITY_UID".equalsIgnoreCase(entry.getKey())
								|| "TGT_ENTITY_UID".equalsIgnoreCase(entry.getKey())) {
							String tableNameKey = "SRC_ENTITY_UID".equalsIgnoreCase(entry.getKey()) ? "SRC_TABLE_NAME"
									: "TGT_TABLE_NAME";
							preparedStatement.setString(k, valueOrEmpty(StringUtils.isBlank(entry.getValue())
									? excelEntry.get(tableNameKey) : entry.getValue()));
						} else if ("PROJ_ID".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setInt(k, Integer.parseInt(projId));
						} else if ("MAP_ID".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setInt(k, Integer.parseInt(Id));
						} else if ("MAP_SEQ_ID".equalsIgnoreCase(entry.getKey())) {
							// MAP_SEQ_ID takes no parameter slot
							continue;
						} else if ("LAST_MODIFIED_BY".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setString(k, valueOrEmpty(loginUser));
						} else if ("CREATED_BY".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setString(k, valueOrEmpty(loginUser));
						} else if ("CREATED_DATETIME".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setTimestamp(k, this.dateTime);
						} else if ("LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(entry.getKey())) {
							preparedStatement.setTimestamp(k, this.dateTime);
						} else if ("TGT_COL_NULLABLE_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_COL_NULLABLE_FLAG".equalsIgnoreCase(entry.getKey())
								|| "COL_MAP_COMPLETE_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_COL_IDENTITY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_NATURAL_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_PRIMARY_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "TGT_PRIMARY_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_SDI_FLAG".equalsIgnoreCase(entry.getKey())
								|| "TGT_SDI_FLAG".equalsIgnoreCase(entry.getKey())
								|| "SRC_BUSINESS_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "TGT_BUSINESS_KEY_FLAG".equalsIgnoreCase(entry.getKey())
								|| "TGT_NATURAL_KEY_FLAG".equalsIgnoreCase(entry.getKey())) {
							if ("Yes".equalsIgnoreCase(entry.getValue()) || "Y".equalsIgnoreCase(entry.getValue())
									|| "Null".equalsIgnoreCase(entry.getValue())) {
								preparedStatement.setString(k, "Y");
							} else if ("No".equalsIgnoreCase(entry.getValue()) || "N".equalsIgnoreCase(entry.getValue())
									|| "Not Null".equalsIgnoreCase(entry.getValue())) {
								preparedStatement.setString(k, "N");
							} else {
								preparedStatement.setString(k, "N");
							}
						} else if ("NULL".equalsIgnoreCase(entry.getValue())
								|| "NOT NULL".equalsIgnoreCase(entry.getValue())) {
							if ("NOT NULL".equalsIgnoreCase(entry.getValue())) {
								preparedStatement.setString(k, "1");
							} else if ("SRC_SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
								if (entry.getValue() != null) {
									preparedStatement.setInt(k, -1);
								} else {
									preparedStatement.setInt(k, -1);
								}
							} else if ("TGT_SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
								if (entry.getValue() != null) {
									preparedStatement.setInt(k, -1);
								} else {
									preparedStatement.setInt(k, -1);
								}
							} else {
								preparedStatement.setString(k, "");
							}
						} else {
							if ("SRC_SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
								if (entry.getValue() != null) {
									preparedStatement.setInt(k, -1);
								} else {
									preparedStatement.setInt(k, -1);
								}
							} else if ("TGT_SYSTEM_ID".equalsIgnoreCase(entry.getKey())) {
								if (entry.getValue() != null) {
									preparedStatement.setInt(k, -1);
								} else {
									preparedStatement.setInt(k, -1);
								}
							} else if (!"MAP_NAME".equalsIgnoreCase(entry.getKey())) {
								String EntryValue = valueOrEmpty(entry.getValue());
								if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {	 // If length exceeds 4000 chars, flag is set to true and return msg accordingly
									if(longTypeColumns.contains(entry.getKey()) && EntryValue.length()>4000) {
										MaxLengthReachedFlag = true;
									}
								}	
								preparedStatement.setString(k, EntryValue);
							}
						}
						k++;
					}

					count++;
				} catch (Exception e) {
					errorNoOfRecords.add("" + count);
					logger.error("Error!!At "+ApplicationUtil.replaceCLRFString(excelEntry.get("SRC_TABLE_NAME"))+":"+ApplicationUtil.replaceCLRFString(excelEntry.get("TGT_TABLE_NAME"))+":"+ApplicationUtil.replaceCLRFString(excelEntry.get("SRC_SYSTEM_NAME"))+":"+ApplicationUtil.replaceCLRFString(excelEntry.get("TGT_SYSTEM_NAME"))+"and Line at",e);
				}

				preparedStatement.addBatch();// this adds all the entries of the excelEntry
												// Hashtable
				preparedStatement.clearParameters();
			}
			try {
				preparedStatement.executeBatch(); // we have batches of hashtables that can be fed to the prepared
													// statement in the form of batches and finally we execute the entire
													// batch
			} catch (BatchUpdateException b) {

				logger.debug("Exception Occured ", b);
				int[] exceptionArray = b.getUpdateCounts();
				for (int i = 0; i < exceptionArray.length; i++) {

					if (exceptionArray[i] == Statement.EXECUTE_FAILED) {
						
						messageVo.setFlag(false);
						errorNoOfRecords.add(String.valueOf(i + 1));
					}

				}
				if (initialized){
					messageVo.setFlag(false);
					errorNoOfRecords.add(String.valueOf(exceptionArray.length + 1));
				}
				if (exceptionArray.length == 0 ){
					messageVo.setFlag(false);
					messageVo.setNoOfRecords(errorNoOfRecords);
				}
				// If length exceeds 4000 chars, flag is set to true and return msg accordingly
				if(MaxLengthReachedFlag) {	 
					messageVo.setFlag(false);
					messageVo.setNoOfRecords(errorNoOfRecords);
					messageVo.setMaxLengthReachedFlag (MaxLengthReachedFlag);
				}
						 
				messageVo.setErrorMessage(b.getMessage());
			}

			regenerateRowOrder3(Id);
			boolean spcadded = false;
			if (count > 0) {
				spcadded = true;
				EventsManager em = EventsManager.getInstance();
				EventFilterBuilder eventFilter = EventFilterBuilder.create();
				eventFilter.eventType = EventUtil.EventType.UPDATE;
				eventFilter.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.parseInt(Id));
				eventFilter.synchronous = true;
				eventFilter.name = loginUser;
				em.handleRequest(eventFilter);
				NodeStatusLoader nodeStatusLoader =new NodeStatusLoader();
				nodeStatusLoader.updateStatus(Integer.valueOf(Id), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID) , WorkflowNode.ActionPerformed.UPDATED, connection, true);
			}

			if (insertColmnqnqryhaspmap.size() > 0 && spcadded == true) {
				List<String> updateColumns = new ArrayList<String>();
				for (String column : new String[] {"source_extract_query", "source_extract_description"}) {
					if (insertColmnqnqryhaspmap.containsKey(column)) {
						updateColumns.add(column);
					}
				}
				if (!updateColumns.isEmpty()) {
					StringBuffer updatestmt = new StringBuffer();
					updatestmt.append("update  MAPPING_DETAILS set ");
					int length = 1;
					for (String usps : updateColumns) {
						if (length == 1) {
							updatestmt.append(usps);
							updatestmt.append("=?");
						} else {
							updatestmt.append(" ," + usps);
							updatestmt.append("=?");
						}
						length++;
					}
					updatestmt.append(" where  MAP_ID=?");
					ADSConnectionPool.release(preparedStatement);
					preparedStatement = connection.prepareStatement(updatestmt.toString());
					int columnIndex = 1;
					for (String usps : updateColumns) {
						preparedStatement.setString(columnIndex, insertColmnqnqryhaspmap.get(usps));
						columnIndex++;
					}
					preparedStatement.setString(columnIndex, Id);
					preparedStatement.executeUpdate();
				}

			}

			messageVo.setFlag(spcadded);
			messageVo.setNoOfRecords(errorNoOfRecords);
		} catch (Exception e) {
			logger.error("Exception occured in method :  insertMapSpecFromList with projId: "+ApplicationUtil.replaceCLRFString(projId)+" mapId: "+ApplicationUtil.replaceCLRFString(Id), e);
			messageVo.setFlag(false);
			messageVo.setNoOfRecords(errorNoOfRecords);

		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return messageVo;
	}

	public final boolean deleteAllMappings(String projectId,String mapId) {
		int flag= 0;
		boolean isDeleted = false;
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		boolean isAvail =isSpecificationEmpty(mapId);
		if (isAvail) {
			return true;
		} else {
			try {
				List idsForEvents = new ArrayList();
				String sltmseqidmapspecwhrmid = "com.brivonix.mappingmanager.dao.mappingspecdao.sltmseqidmapspecwhrmid";
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection, sltmseqidmapspecwhrmid);
				preparedStatement.setInt(1, Integer.parseInt(mapId));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int mapSeqId = resultSet.getInt("MAP_SEQ_ID");
					idsForEvents.add(mapSeqId);
				}
				ADSConnectionPool.release(preparedStatement);

				String deleteallmappingspec = "com.brivonix.mappingmanager.dao.mappingdao.deleteallmappingspec";
				preparedStatement = SqlQueryLoader.prepareStatement(connection, deleteallmappingspec);
				preparedStatement.setInt(1, Integer.parseInt(mapId));
				preparedStatement.setInt(2, Integer.parseInt(projectId));
				flag = preparedStatement.executeUpdate();
				if (flag > 0 ) {
					isDeleted = true;
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventFilter = EventFilterBuilder.create();
					eventFilter.eventType = EventUtil.EventType.DELETE;
					eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
					eventFilter.objectTypeIds = (ArrayList) idsForEvents;
					eventFilter.name = userDetails.getUserId();
					eventsManager.handleRequest(eventFilter);

				}
			} catch (SQLException e) {
				isDeleted = false;
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method : deleteAllMappings "), e);
			} finally {
				ADSConnectionPool.release(null, preparedStatement, connection);
			}
			return isDeleted;
		}
	}

	public static int updateMapSpecMapProjDtls(MappingSpecificationVo mappingVo,String loginUser) {
		int records=0;
		PreparedStatement preparedStatement =null;
		Connection connection=null;
		try {
			connection=ADSConnectionPool.getConnection();
			String sqlQueryIdentifier = "com.brivonix.mappingmanager.dao.mappingdao.updatemappingspecmapprojdtls";
			preparedStatement = SqlQueryLoader.prepareStatement(connection, sqlQueryIdentifier);
			preparedStatement.setInt(1, Integer.parseInt(mappingVo.getProjId()));
			preparedStatement.setInt(2, Integer.parseInt(mappingVo.getMapId()));
			preparedStatement.setInt(3, Integer.parseInt(mappingVo.getMapSequenceId()));
			records =preparedStatement.executeUpdate();
			
		} catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method: updateMapspecMapProjDtls" + " with params mappingvo:" + mappingVo + ", loginuser : " + loginUser + "  "), e);
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return records;
	}


	@SneakyThrows
	@SuppressWarnings({ "unchecked", "resource" })
	public static List getSourceTargetTables(String projId, String userId) {
		List list = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		MappingSpecificationVo mapsFile = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		// A null user id becomes "-1", which picks the project-only query with no user filter.
		if (userId == null) {
			userId = "-1";
		}
		try {
			conn = ADSConnectionPool.getConnection();
			if ("-1".equals(userId)) {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamewhrmidpid");
				// A non-numeric projId throws NumberFormatException here, which the SQLException
				// handler below does not catch.
				pstmt.setInt(1, Integer.parseInt(projId));
			} else {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamewhrmidpidsid");
				// Bind order depends on the database type. On Oracle the project id is bound
				// first, elsewhere the user id is. The query text under this key must place its
				// placeholders in the same order.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					pstmt.setInt(1, Integer.parseInt(projId));
					pstmt.setInt(2, Integer.parseInt(userId));
				} else {
					pstmt.setInt(1, Integer.parseInt(userId));
					pstmt.setInt(2, Integer.parseInt(projId));
				}
			}
			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			// Each row becomes its own value object with only the source table set. Target rows
			// are appended after all source rows, so callers tell the two apart by which field is
			// filled.
			while (rs.next()) {
				String src_table_name=rs.getString("src_table_name");
				mapsFile=new MappingSpecificationVo();
				mapsFile.setSourceTable(src_table_name);
				list.add(mapsFile);
			}

			// rs and the first statement are released here because rs is reused for the second
			// query below.
			ADSConnectionPool.release(rs, pstmt);

			if ("-1".equals(userId)) {
				pstmt1 = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmidpid");
				pstmt1.setInt(1, Integer.parseInt(projId));
			} else {
				pstmt1 = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamewhrmidpidsid");
				// Same database-specific bind order as the source-table query above.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					pstmt1.setInt(1, Integer.parseInt(projId));
					pstmt1.setInt(2, Integer.parseInt(userId));
				} else {
					pstmt1.setInt(1, Integer.parseInt(userId));
					pstmt1.setInt(2, Integer.parseInt(projId));
				}
			}

			pstmt1.setFetchSize(1000);
			rs = pstmt1.executeQuery();
			while (rs.next()) {
				String	tgt_table_name=rs.getString("tgt_table_name");
				mapsFile=new MappingSpecificationVo();
				
				mapsFile.setTargetTable(tgt_table_name);
				list.add(mapsFile);
			}

		} catch (SQLException se) {
			logger.error("Exception occured in method: getSrcTgtTables with param  projId : "
					+ ApplicationUtil.replaceCLRFString(projId) + "   ", se);
			throw new DaoException(
					"Exception occured in method: getSrcTgtTables with param  projId " + ": " + projId + "   "
							+ se.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(rs, pstmt1, conn);
		}
		return list;
	}

	/**
	 * Same shape as getSourceTargetTables but without project or user filters. All source-table
	 * entries come first, then all target-table entries.
	 */
	@SneakyThrows
	@SuppressWarnings("unchecked")
	public static List getAllSourceTargetTables() {
		List list = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		MappingSpecificationVo mapsFile = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.mappingdao.distinctsrctblnamemapspec");

			pstmt.setFetchSize(1000);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String src_table_name=rs.getString("src_table_name");
				mapsFile=new MappingSpecificationVo();
				mapsFile.setSourceTable(src_table_name);
				list.add(mapsFile);
			}

			ADSConnectionPool.release(rs, pstmt);

					pstmt1 = SqlQueryLoader.prepareStatement(conn,
							"com.brivonix.mappingmanager.dao.mappingdao.distincttgttblnamemapspec");
			

			pstmt1.setFetchSize(1000);
			rs = pstmt1.executeQuery();
			while (rs.next()) {
				String	tgt_table_name=rs.getString("tgt_table_name");
				mapsFile=new MappingSpecificationVo();
				mapsFile.setTargetTable(tgt_table_name);
				list.add(mapsFile);
			}

		} catch (SQLException se) {
			logger.error("Exception occured in method: getSrcTgtTables    ", se);
			throw new DaoException("Exception occured in method: getSrcTgtTables    " + se.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(rs, pstmt1, conn);
		}
		return list;
	}

	@SneakyThrows
	@SuppressWarnings({ "resource", "unchecked" })
	public static RequestStatus deleteMapSpec(String mapSeqId) {

		RequestStatus deleteMapRequest = new RequestStatus();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.mappingdao.deletemapspecwhereseqid");
			pstmt.setInt(1, Integer.parseInt(mapSeqId));

			int numRowsAffected = pstmt.executeUpdate();
			if (numRowsAffected > 0) {
				deleteMapRequest.setRequestSuccess(true);
			} else {
				deleteMapRequest.setRequestSuccess(false);
			}
		} catch (SQLException se) {
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: deleteMapSeq with param  mapSeqId " + ": " + mapSeqId
					+ "   "), se);
			throw new DaoException(
					"Exception occured in method: deleteMapSeq with param  mapSeqId " + ": " + mapSeqId + "   "
							+ se.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return deleteMapRequest;
	}

	@SneakyThrows
	@SuppressWarnings({ "unchecked", "resource" })
	public static List getTransformationsForProject(String projId) {
		List list = new ArrayList();
		Connection conn = null;
		ResultSet rs = null;
		TransformationVo transfVo;
		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.searchdao.sltalltransformations");
			rs = pstmt.executeQuery();
			while (rs.next()) {
				transfVo = new TransformationVo();
				String transfName = rs.getString("TRANSF_NAME");
				String psuedocode = rs.getString("PSUEDO_CODE");
				String transfUse = rs.getString("TRANSF_USE_DESCR");
				String transfScope = rs.getString("TRANSFORMATION_SCOPE");
				if (transfScope != null) {
					List<String> transformationScopes = Arrays.asList(transfScope.split(","));
					if ("-1".equals(transfScope) || transformationScopes.contains(projId)
							|| "All Projects".equalsIgnoreCase(transfScope)) {
						transfName = rs.getString("TRANSF_NAME");
						psuedocode = rs.getString("PSUEDO_CODE");
						transfUse = rs.getString("TRANSF_USE_DESCR");
						transfVo.setTransformationName(transfName);
						transfVo.setPseudoCode(psuedocode);
						transfVo.setIntendedUse(transfUse);
						list.add(transfVo);
					}
				}
			}
		}

		catch (SQLException se) {
			logger.error(se.getMessage());
			throw new DaoException(se.getMessage());
		} finally {

			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return list;
	}

	@SneakyThrows
	public final boolean deleteSelectedRows(List idList, String mapNid) {
		Connection conn = null;

		PreparedStatement pstmt = null;
		try {
			conn = ADSConnectionPool.getConnection();

			StringBuilder imSb = new StringBuilder();
			imSb.append("delete from MAPPING_SPECIFICATION where MAP_SEQ_ID in(");
			// One placeholder per list entry. For example, three ids give "in(?,?,? )". idList
			// must hold at least one id.
			int l = idList.size();
			for (int i = 0; i < l; i++) {
				if (i < l - 1) {
					imSb.append("?,");
				} else {
					imSb.append('?');
				}
			}
			imSb.append(" )");

			pstmt = conn.prepareStatement(imSb.toString());

			String mapSeqNidInt;
			int val;
			List mapSeqNidRealList = new ArrayList();
			for (int i = 0; i < l; i++) {
				mapSeqNidInt = (String) idList.get(i);
				if (mapSeqNidInt != null && !mapSeqNidInt.isEmpty()) {
					val = Integer.parseInt(mapSeqNidInt);
					// Placeholder index follows the position in idList, so entry i binds to
					// parameter i + 1.
					pstmt.setInt(i + 1, val);
					mapSeqNidRealList.add(Integer.parseInt(mapSeqNidInt));
				}
			}
			int status = pstmt.executeUpdate();
			// The event and the workflow action are raised only when at least one row was actually
			// deleted.
			if (status > 0) {

				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder builder = EventFilterBuilder.create();
				builder.eventType = EventUtil.EventType.DELETE;
				builder.nodeType = Node.NodeType.MM_MAPPING_ROW;
				builder.objectTypeIds = (ArrayList) mapSeqNidRealList;
				// Reads the instance's userDetails, so it must be non-null on this path.
				builder.name = userDetails.getUserId();
				eventsManager.handleRequest(builder);

				WorkflowActionLogger actionLogger = new WorkflowActionLogger();
					
				// The workflow action is written on the same connection that ran the delete.
				actionLogger.performAction(Integer.valueOf(ApplicationUtil.parseInt(mapNid)), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED,
						conn, true);
			}

		        // Runs whether or not any row was deleted.
		        regenerateRowOrder3(mapNid);
		} catch (Exception e) {
			logger.error("Exception occured in method: deleteSelectedRow ", e);
			throw new DaoException("Exception occured in method: deleteSelectedRow " + e.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(null, pstmt, conn);
		}
		return true;
	}

	@SneakyThrows
	public final String getMapSpecHeader() {

		StringBuilder sb = new StringBuilder();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rset = null;
		try {

			conn = ADSConnectionPool.getConnection();
			boolean datatype = true;
			stmt = conn.createStatement();
			// Only the result-set metadata is used. No row is read.
			stmt.setFetchSize(100);
			rset = stmt.executeQuery("select * from MAPPING_SPECIFICATION");
			ResultSetMetaData rsetMetaD = rset.getMetaData();
			for (int i = 1; i <= rsetMetaD.getColumnCount(); i++) {

				String colLabel = rsetMetaD.getColumnLabel(i);
				if (!containsIgnoreCase(colLabel, BASE_SYSTEM_COLUMNS)) {
					// True until the first label is appended, so the output never starts with a
					// comma.
					if (datatype) {
						sb.append(colLabel);
					} else {
						sb.append(',');
						sb.append(colLabel);
					}
					datatype = false;
				}

			}

		} catch (SQLException se) {
			logger.error("Exception occured in method: getMapSpecHeader ", se);
			throw new DaoException("Exception occured in method: getMapSpecHeader " + se.getMessage());
		} finally {
			// Release all DB connection recourses
			ADSConnectionPool.release(rset, stmt, conn);

		}
		return sb.toString();
	}

	@SneakyThrows
	public static Workbook createMapSpecHeaderExcel(String templateType) {

		try {
			String[] mapSpecHeaderColumnNames 
					= "EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
								.split(",");
				// The legacy template adds MAP_NAME as its first column. It also moves
				// SRC_PRIMARY_KEY_FLAG from after SRC_NATURAL_KEY_FLAG to after
				// TGT_BUSINESS_KEY_FLAG. Column order in the workbook follows the list, so both
				// lists must keep their order.
				if (templateType.equalsIgnoreCase("LegacyMappingSpecTemplate")) {
					mapSpecHeaderColumnNames = 
									"MAP_NAME,EXTENDED_BUS_RULE_TRANSFORMATION,SRC_SYSTEM_NAME,SRC_SYSTEM_ENVIRONMENT_NAME,SRC_TABLE_NAME,SRC_COLUMN_NAME,SRC_COLUMN_DATA_TYPE,SRC_COLUMN_LENGTH,SRC_COLUMN_PRECISION,SRC_COLUMN_SCALE,SRC_COLUMN_DB_DEFAULT_VALUE,SRC_COLUMN_DEFINITION,SRC_COLUMN_IDENTITY_FLAG,SRC_COLUMN_NULLABLE_FLAG,SRC_PERCENT_NULL_VALUE,SRC_NATURAL_KEY_FLAG,SRC_MIN_VALUE,SRC_MAX_VALUE,TGT_SYSTEM_NAME,TGT_SYSTEM_ENVIRONMENT_NAME,TGT_TABLE_NAME,TGT_COLUMN_NAME,TGT_COLUMN_DATA_TYPE,TGT_COLUMN_LENGTH,TGT_COLUMN_PRECISION,TGT_COLUMN_SCALE,TGT_COLUMN_ETL_DEFAULT_VALUE,TGT_COLUMN_DEFINITION,TGT_NATURAL_KEY_FLAG,TGT_PRIMARY_KEY_FLAG,TRANS_LOOKUP_CONDITION,BUSINESS_RULE,STATUS,USER_DEFINED1,USER_DEFINED2,USER_DEFINED3,USER_DEFINED4,USER_DEFINED5,TGT_COLUMN_NULLABLE_FLAG,USER_DEFINED6,USER_DEFINED7,USER_DEFINED8,USER_DEFINED9,USER_DEFINED10,USER_DEFINED11,USER_DEFINED12,USER_DEFINED13,USER_DEFINED14,USER_DEFINED15,USER_DEFINED16,USER_DEFINED17,USER_DEFINED18,USER_DEFINED19,USER_DEFINED20,USER_DEFINED21,USER_DEFINED22,USER_DEFINED23,USER_DEFINED24,USER_DEFINED25,USER_DEFINED26,USER_DEFINED27,USER_DEFINED28,USER_DEFINED29,USER_DEFINED30,USER_DEFINED31,USER_DEFINED32,USER_DEFINED33,USER_DEFINED34,USER_DEFINED35,USER_DEFINED36,USER_DEFINED37,USER_DEFINED38,USER_DEFINED39,USER_DEFINED40,USER_DEFINED41,USER_DEFINED42,USER_DEFINED43,USER_DEFINED44,USER_DEFINED45,USER_DEFINED46,USER_DEFINED47,USER_DEFINED48,USER_DEFINED49,USER_DEFINED50,MAPPING_SPEC_ROW_COMMENTS,SRC_SDI_FLAG,SRC_SDI_DESCRIPTION,TGT_SDI_FLAG,TGT_SDI_DESCRIPTION,LOOKUP_ON,TGT_LOGICAL_COLUMN_NAME,SRC_LOGICAL_COLUMN_NAME,TGT_COLUMN_COMMENTS,SRC_COLUMN_COMMENTS,ROW_ORDER,CSM_MAPPING,SPECIFICATION_ARTIFACTS,REFERENCE_TABLE,SRC_XPATH,TGT_XPATH,LOOKUP_REFERENCE_COLUMN,LAST_MODIFIED_BY,LAST_MODIFIED_DATETIME,CREATED_BY,CREATED_DATETIME,MAP_SEQ_ID,SRC_TABLE_CLASS,SRC_TABLE_ALIAS,SRC_COLUMN_CLASS,SRC_COLUMN_ALIAS,SRC_BUSINESS_KEY_FLAG,TGT_TABLE_CLASS,TGT_TABLE_ALIAS,TGT_COLUMN_CLASS,TGT_COLUMN_ALIAS,TGT_BUSINESS_KEY_FLAG,SRC_PRIMARY_KEY_FLAG,SRC_TABLE_TYPE,TGT_TABLE_TYPE,SRC_ENTITY_UID,TGT_ENTITY_UID,SRC_ENV_BUS_ENTITY_TYPE,SRC_TABLE_BUS_ENTITY_TYPE,TGT_ENV_BUS_ENTITY_TYPE,TGT_TABLE_BUS_ENTITY_TYPE"
									.split(",");
				}

				List<String> mapSpecHeaderColumsList = new ArrayList<>(Arrays.asList(mapSpecHeaderColumnNames));
				// The extra sheet names are passed to the builder exactly as written.
				String[] sheetNames = "SQL_QUERY,SQL_DESCRIPTIION".split(",");
				List<String> sheetNamesList = new ArrayList<>(Arrays.asList(sheetNames));
				DataDictionaryWorkbookBuilder workbookBuilder = new DataDictionaryWorkbookBuilder();
				return workbookBuilder.build(mapSpecHeaderColumsList, sheetNamesList);

		} catch (Exception e) {
			logger.error("Exception occured in method: getMapSpecHeaderExcel ", e);
			throw new DaoException("Exception occured in method: getMapSpecHeaderExcel " + e.getMessage());
		}
	}


	public static Workbook createMapSpecHeaderWorkbook() {
		// checked exceptions are passed on undeclared
		try {
			try {
				// The order of these names is the column order of the generated sheet.
				String headerStr = "ExtendedBusRuleTransformation,SrcSysName,SrcEnvName,SrcTabName,SrcColName,SrcColDataType,SrcColLen,SrcColPrecision,SrcColScale,SrcColDBDefaultValue,SrcColDef,SrcColIdentityFlag,SrcColNullableFlag,SrcPercentNullValue,SrcNaturalKeyFlag,SrcPrimaryKeyFlag,SrcMinValue,SrcMaxValue,SrcTableClass,SrcTableAlias,SrcColumnClass,SrcColumnAlias,SrcBusinessKeyFlag,TgtSysName,TgtEnvName,TgtTabName,TgtColName,TgtColDataType,TgtColLen,TgtColPrecision,TgtColScale,TgtColETLDefaultValue,TgtColDef,TgtNaturalKeyFlag,TgtPrimaryKeyFlag,TgtColNullableFlag,TgtTableClass,TgtTableAlias,TgtColumnClass,TgtColumnAlias,TgtBusinessKeyFlag,TransLookupCondition,BusinessRule,Status,UserDefination1,UserDefination2,UserDefination3,UserDefination4,UserDefination5,UserDefination6,UserDefination7,UserDefination8,UserDefination9,UserDefination10,UserDefinition11,UserDefinition12,UserDefinition13,UserDefinition14,UserDefinition15,UserDefinition16,UserDefinition17,UserDefinition18,UserDefinition19,UserDefinition20,UserDefinition21,UserDefinition22,UserDefinition23,UserDefinition24,UserDefinition25,UserDefinition26,UserDefinition27,UserDefinition28,UserDefinition29,UserDefinition30,UserDefinition31,UserDefinition32,UserDefinition33,UserDefinition34,UserDefinition35,UserDefinition36,UserDefinition37,UserDefinition38,UserDefinition39,UserDefinition40,UserDefinition41,UserDefinition42,UserDefinition43,UserDefinition44,UserDefinition45,UserDefinition46,UserDefinition47,UserDefinition48,UserDefinition49,UserDefinition50,MappingSpecRowComments,SrcSdiFlag,SrcSdiDescription,TgtSdiFlag,TgtSdiDescription,LookupOn,TgtLogicalColName,SrcLogicalColName,TgtColComments,SrcColComments,CSMMapping,SpecificationArtifacts,ReferenceTable,TgtXPath,SrcXPath,RowOrder,LookupReferenceColumn,CreatedBy,CreatedDate,LastModifiedBy,LastmodifiedDateTime,MapSeqId,SrcTableType,TgtTableType,SrcEntityUid,TgtEntityUid,SrcEnvBusEntityType,SrcTableBusEntityType,TgtEnvBusEntityType,TgtTableBusEntityType";
				String[] headerArray = headerStr.split(",");

				List<String> headerNameList = new ArrayList<String>(
						Arrays.asList(headerArray));
				List<String> headerList = ApplicationUtil
						.excelHeaderList(headerNameList);
				// MAP_NAME is appended after excelHeaderList has processed the other names, so it
				// is not passed through that conversion. It is always the last column.
				headerList.add("MAP_NAME");
				return new DataDictionaryWorkbookBuilder().createWorkbook(headerList);
			} catch (Exception e) {
				logger.error("Exception occured in method: getLegacyMapSpecHeaderExcel ",
						e);
				// Only the message of the cause is kept in the new exception. The full stack trace
				// is only in the log line above.
				throw new DaoException(
						"Exception occured in method: getLegacyMapSpecHeaderExcel "
								+ e.getMessage());
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns false for an empty array, and for null entries in the array. A null str throws
	 * NullPointerException.
	 */
	private static boolean containsIgnoreCase(String str, String[] searchStrings) {
		for (int i = 0; i < searchStrings.length; i++) {
			if (str.equalsIgnoreCase(searchStrings[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns map_spec_version from the first row for the project, or null when there is no row.
	 * Extra rows are ignored.
	 */
	private static String getLatestVersion(int projectId) {
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			String mapVersion = null;

			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.sltmapspecversionwherpid");
				pstmt.setInt(1, projectId);
				rs = pstmt.executeQuery();

				if (rs.next()) {
					mapVersion = rs.getString("map_spec_version");
				}
			} catch (SQLException e) {
				logger.error(ApplicationUtil
						.escapeJava("Exception occured in method: getLatestVersion with params projectId:"
								+ projectId + "  "), e);
				throw new DaoException(
						"Exception occured in method: getLatestVersion with params projectId:"
								+ projectId + "  " + e.getMessage());
			} finally {
				// The result set is released together with the statement and the connection. The
				// update methods pass null here because they open no result set.
				ADSConnectionPool.release(rs, pstmt, conn);
			}

			return mapVersion;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Rewrites every column of one mapping from mappingVo. Returns false when no row matches
	 * projectId and mapId. projectId must parse as an int, and so must mapId when it is not null.
	 */
	public final boolean updateMapDetails(MappingVo mappingVo, String mapId,
			String projectId) {
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;

			MappingSpecDao mappingSpecDao = new MappingSpecDao();

			String mappingName = mappingVo.getMappingName();
			String mappingDesc = mappingVo.getMappingDesc();
			String sourceExtractQuery = mappingVo.getSourceExtractQuery();
			String sourceQueryDesc = mappingVo.getSourceQueryDesc();
			String targetUpdateStrategy = mappingVo.getTargetUpdateStrategy();
			String targetUpdateStrategyNotes = mappingVo
					.getTargetUpdateStrategyNotes();
			String testDisposition = mappingVo.getTestDisposition();
			String testingNotes = mappingVo.getTestingNotes();
			String lastUpdatedBy = mappingVo.getLastUpdatedBy();
			String status = mappingVo.getStatus();
			String versionLabel = mappingVo.getVersionLabel();
			String changedDesc = mappingVo.getChangedDesc();
			String testPlanDeveLOE = mappingVo.getPlanDevelopLOE();
			String planNotes = mappingVo.getPlanNotes();
			String actualDeveLOE = mappingVo.getActualDevelopLOE();
			String actualNotes = mappingVo.getActualNotes();
			String planMappingEffort = mappingVo.getPlanMappingEffort();
			String planMappingUnits = mappingVo.getPlanMappingUnits();
			String planEtlEffort = mappingVo.getPlanETLEffort();
			String planEtlUnits = mappingVo.getPlanETLUnits();

			String actualMappingEffort = mappingVo.getActualMappingEffort();
			String actualMappingUnits = mappingVo.getActualMappingUnits();
			String actualEtlEffort = mappingVo.getActualETLEffort();
			String actualEtlUnits = mappingVo.getActualETLUnits();

			String xmlJobRef = mappingVo.getXmlJobRef();
			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			String userDefinedNotes1 = mappingVo.getUserDefinedNotes1();
			String userDefinedNotes2 = mappingVo.getUserDefinedNotes2();
			String userDefinedNotes3 = mappingVo.getUserDefinedNotes3();
			String userDefinedNotes4 = mappingVo.getUserDefinedNotes4();
			String userDefinedNotes5 = mappingVo.getUserDefinedNotes5();
			String mappingStatus = mappingVo.getStatusId();
			String subStatus = mappingVo.getSubStatusId();
			String spArtifacts = mappingVo.getSpecificationArtifacts();

			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlsetmapnamemapdesc");

				// Parameter positions follow the placeholders of the named statement. Reordering,
				// adding or removing a column has to change both together.
				pstmt.setString(1, mappingName);
				pstmt.setString(2, mappingDesc);
				pstmt.setString(3, sourceExtractQuery);
				pstmt.setString(4, sourceQueryDesc);
				pstmt.setString(5, targetUpdateStrategy);
				pstmt.setString(6, targetUpdateStrategyNotes);
				pstmt.setString(7, testDisposition);
				pstmt.setString(8, testingNotes);

				pstmt.setString(9, mappingVo.getCreatedBy());
				pstmt.setTimestamp(10,
						DateFormatUtil.getTimeStamp(mappingVo.getCreateDateTime()));
				pstmt.setString(11, lastUpdatedBy);
				pstmt.setTimestamp(12, dateTime);
				pstmt.setString(13, status);
				pstmt.setString(14, versionLabel);
				pstmt.setString(15, changedDesc);
				pstmt.setString(16, testPlanDeveLOE);
				pstmt.setString(17, planNotes);
				pstmt.setString(18, actualDeveLOE);
				pstmt.setString(19, actualNotes);
				// A null or non-numeric effort string throws here. That is not a SQLException, so
				// it skips the log-and-wrap catch below and goes straight to rethrow. The
				// finally block still releases the connection.
				pstmt.setFloat(20, Float.parseFloat(planMappingEffort));
				pstmt.setString(21, planMappingUnits);
				pstmt.setFloat(22, Float.parseFloat(planEtlEffort));
				pstmt.setString(23, planEtlUnits);
				pstmt.setFloat(24, Float.parseFloat(actualMappingEffort));
				pstmt.setString(25, actualMappingUnits);
				pstmt.setFloat(26, Float.parseFloat(actualEtlEffort));
				pstmt.setString(27, actualEtlUnits);
				pstmt.setString(28, xmlJobRef);
				pstmt.setString(29, autoUpdateSource);
				pstmt.setString(30, autoUpdateTarget);
				pstmt.setString(31, userDefinedNotes1);
				pstmt.setString(32, userDefinedNotes2);
				pstmt.setString(33, userDefinedNotes3);
				pstmt.setString(34, userDefinedNotes4);
				pstmt.setString(35, userDefinedNotes5);
				// A null status or "0" is stored as SQL NULL rather than zero. The type code 0 is
				// java.sql.Types.NULL.
				if (mappingStatus == null || "0".equals(mappingStatus)) {
					pstmt.setNull(36, Types.NULL);
				} else {
					pstmt.setInt(36, Integer.parseInt(mappingStatus));
				}
				if (subStatus == null || "0".equals(subStatus)) {
					pstmt.setNull(37, Types.NULL);
				} else {
					pstmt.setInt(37, Integer.parseInt(subStatus));
				}
				pstmt.setString(38, spArtifacts);
				pstmt.setInt(39, Integer.parseInt(projectId));
				// A null mapId becomes 0 in the WHERE values, and the same substitution is used
				// for the user-defined field updates below.
				pstmt.setInt(40, mapId != null ? Integer.parseInt(mapId) : 0);

				int result = pstmt.executeUpdate();

				// If no row matched, we return false before touching the user-defined fields.
				// Extra fields are only written for a mapping that exists.
				if (!(result > 0)) {
					return false;
				}
				mappingSpecDao.updateUserDefinedFields(
						mapId != null ? mapId : "0", mappingVo, "USER_DEFINED4");
				mappingSpecDao.updateUserDefinedFields(
						mapId != null ? mapId : "0", mappingVo, "USER_DEFINED5");

			} catch (SQLException e) {

				logger.error(ApplicationUtil
						.escapeJava("Exception occured in Method: updateMapDetails with params MappingVo : "
								+ mappingVo
								+ ",  mapId : "
								+ mapId
								+ ", projectId : " + projectId), e);
				throw new DaoException(
						"Exception occured in Method: updateMapDetails with params MappingVo : "
								+ mappingVo
								+ ",  mapId : "
								+ mapId
								+ ", projectId : "
								+ projectId + "  " + e.getMessage());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}

			return true;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Deletes the documents attached to one mapping. mappid must parse as an int.
	 */
	public static boolean deleteMappingDocs(String mappid) {
		try {
			Connection conn = null;
			PreparedStatement pst = null;

			try {
				conn = ADSConnectionPool.getConnection();

				pst = SqlQueryLoader.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.dltmapdocswhrmid");

				int mapID = Integer.parseInt(mappid);
				pst.setInt(1, mapID);
				// The affected-row count is ignored. The method returns true even when the mapping
				// had no documents.
				pst.executeUpdate();

			} catch (SQLException e) {

				logger.error(
						"Exception Occured during delete mapping doc in Method : deleteMappingDocs",
						e);
				// Only the id goes into the message. The SQLException is logged above but not
				// attached as the cause.
				throw new DaoException(
						"documents is not delete in database for mapping in Method : deleteMappingDocs"
								+ mappid);
			} finally {
				ADSConnectionPool.release(null, pst, conn);
			}

			return true;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static boolean updateMappingDocument(MappingDocVo docVo, String mapId) {
		try {
			Connection conn = null;
			PreparedStatement pstmt = null;

			String mapDoc_Name = docVo.getMapDocName();
			String mapDoc_Type = docVo.getMapDocType();
			String mapDoc_IntededUse_Descr = docVo.getMapDocIntededUseDescr();

			String attachDoc = docVo.getAttachDoc();
			String approvalFlag = docVo.getApprovalFlag();
			String modifiedBy = docVo.getLastModifiedBy();
			String docOwner = docVo.getMapDocOwner();
			String docId = docVo.getMapDocId();
			String approvalDate = docVo.getAprovalDate();
			Date utlApprDate;

			Timestamp sqlApprDate;
			Timestamp lastModTime = CommonDao.getDateTime();

			try {
				// The deprecated Date(String) parser is used here. A null, empty or unparsable
				// approvalDate falls back to the modification time, so the statement never gets a
				// null approval timestamp.
				utlApprDate = new java.util.Date(approvalDate);
				sqlApprDate = new java.sql.Timestamp(utlApprDate.getTime());
			} catch (Exception ex) {

				sqlApprDate = lastModTime;
			}
			String createdBy = docVo.getCreatedBy();

			String approvedBy = docVo.getApprovedBy();
			String documentStatus = docVo.getDocumentStatus();

			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.updtmapdocssetmapdocname");

				pstmt.setString(1, mapDoc_Name);
				pstmt.setString(2, mapDoc_Type);
				pstmt.setString(3, mapDoc_IntededUse_Descr);
				pstmt.setString(4, docOwner);
				// The same approval timestamp fills both parameter 5 and parameter 12.
				pstmt.setTimestamp(5, sqlApprDate);
				pstmt.setString(6, modifiedBy);

				pstmt.setTimestamp(7, lastModTime);
				pstmt.setString(8, createdBy);

				pstmt.setString(9, attachDoc);
				pstmt.setString(10, approvalFlag);

				pstmt.setString(11, approvedBy);
				pstmt.setTimestamp(12, sqlApprDate);
				pstmt.setString(13, documentStatus);

				// A non-numeric docId or mapId throws NumberFormatException after the connection
				// is taken. It bypasses the SQLException handler, but finally still releases the
				// connection.
				pstmt.setInt(14, Integer.parseInt(docId));
				pstmt.setInt(15, Integer.parseInt(mapId));

				int result = pstmt.executeUpdate();

				if (!(result > 0)) {
					return false;
				}

			} catch (SQLException e) {

				logger.error("Exception occured in Method : updateMapDocument", e);
				throw new DaoException(
						"Exception occured in Method : updateMapDocument"
								+ e.getMessage());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}

			return true;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Updates status, assignee and attachment flags for one mapping in one project. The dates are
	 * passed on as strings, exactly as given in record.
	 */
	public static boolean updateMapAssignments(AssignmentRecord record,
			String mapId, String projId, String loginUser) {
		try {
			Connection conn = null;

			PreparedStatement pstmt = null;

			String assignedTo = record.assignedTo;
			String followupDate = record.followupDate;
			String mappingStatus = record.mappingStatus;
			String assignedDate = record.assignedDate;
			String sourceAttached = record.sourceAttached;
			String targetAttached = record.targetAttached;

			try {
				conn = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepare(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.updtmapstatussetstatus");

				pstmt.setString(1, mappingStatus);
				pstmt.setString(2, loginUser);

				pstmt.setString(3, assignedDate);
				pstmt.setString(4, assignedTo);

				pstmt.setString(5, sourceAttached);
				pstmt.setString(6, targetAttached);

				pstmt.setInt(7, Integer.parseInt(projId));
				pstmt.setInt(8, Integer.parseInt(mapId));
				// followupDate comes after the two ids because that is its placeholder position in
				// the named statement.
				pstmt.setString(9, followupDate);

				int result = pstmt.executeUpdate();

				if (!(result > 0)) {
					return false;
				}

			} catch (SQLException e) {

				logger.error(
						ApplicationUtil
								.escapeJava("Exception occured in Method : updateMapAssignments with mapId : "
										+ mapId
										+ " , projId: "
										+ projId
										+ " , loginUser : " + loginUser + "  "), e);
				throw new DaoException(
						"Exception occured in Method : updateMapAssignments with mapId : "
								+ mapId + " , projId: " + projId
								+ " , loginUser : " + loginUser + "  "
								+ e.getMessage());
			} finally {
				ADSConnectionPool.release(null, pstmt, conn);
			}

			return true;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}


	/**
	 * Loads one mapping's header by project id and map id. When no row matches, it returns an
	 * empty MappingVo, never null. Its project id is then unset too, since setProjId runs only
	 * inside the row branch.
	 */
	public static MappingVo loadMappingDetails(int projectId, int mapId) {
		try {
			Connection con = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			// String copy of the project id. It is set on the value object only when a row is
			// found.
			String projId = "" + projectId;
			MappingVo getMapDetails = new MappingVo();
			try {
				con = ADSConnectionPool.getConnection();

				ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.sltmapdetlswhrpidmid");

				ps.setInt(1, projectId);
				ps.setInt(2, mapId);

				rs = ps.executeQuery();

				// only the first matching row is read
				if (rs.next()) {
					String mapName = rs.getString("MAP_NAME");
					String mapSpecVersion = rs.getString("MAP_SPEC_VERSION");
					String mapDescription = rs.getString("MAP_DESCRIPTION");
					String sourceExtractQuery = rs.getString("SOURCE_EXTRACT_QUERY");
					String sourceExtractDescription = rs.getString("SOURCE_EXTRACT_DESCRIPTION");
					String targetUpdateStrategy = rs.getString("TARGET_UPDATE_STRATEGY");
					String targetUpdateStrategyNotes = rs.getString("TRRGET_UPGATE_STRATEGY_NOTES");
					String testDisposition = rs.getString("TEST_DISPOSITION");
					String testingNotes = rs.getString("TESTING_NOTES");
					String status = rs.getString("STATUS");
					String versionLabel = rs.getString("VERSIONLABEL");
					String changedDescription = rs.getString("CHANGED_DESCRIPTION");
					// getFloat and getInt return 0 for SQL NULL, so a missing effort becomes "0.0"
					// and a missing state id becomes "0" in the value object rather than null. An
					// effort of 2.5 is stored as "2.5".
					float planMappingEffort = rs.getFloat("PLAN_MAPPING_EFFORT");
					String planMappingUnits = rs.getString("PLAN_MAPPING_EFFORT_UNITS");
					float planEtlEffort = rs.getFloat("PLAN_ETL_EFFORT");
					String planEtlUnits = rs.getString("PLAN_ETL_EFFORT_UNITS");
					float actualMappingEffort = rs.getFloat("ACTUAL_MAPPING_EFFORT");
					String actualMappingUnits = rs.getString("ACTUAL_MAPPING_EFFORT_UNITS");
					float actualEtlEffort = rs.getFloat("ACTUAL_ETL_EFFORT");
					String actualEtlUnits = rs.getString("ACTUAL_ETL_EFFORT_UNITS");
					String planNotes = rs.getString("PLAN_NOTES");
					String actualNotes = rs.getString("ACTUAL_NOTES");
					String jobXref = rs.getString("JOB_XREF");
					String createdBy = rs.getString("CREATED_BY");
					// Only the two timestamps pass through DateFormatUtil; every other string
					// column is copied unchanged.
					String createdDateTime = DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME"));
					String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
					String lastModifiedDateTime = DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME"));
					String userDefinedNote1 = rs.getString("USER_DEFINED1");
					String userDefinedNote2 = rs.getString("USER_DEFINED2");
					String userDefinedNote3 = rs.getString("USER_DEFINED3");
					String userDefinedNote4 = rs.getString("USER_DEFINED4");
					String userDefinedNote5 = rs.getString("USER_DEFINED5");
					String userDefinedField1 = rs.getString("USER_DEFINED_FIELD1");
					String userDefinedField2 = rs.getString("USER_DEFINED_FIELD2");
					String userDefinedField3 = rs.getString("USER_DEFINED_FIELD3");
					String userDefinedField4 = rs.getString("USER_DEFINED_FIELD4");
					String userDefinedField5 = rs.getString("USER_DEFINED_FIELD5");
					String userDefinedField6 = rs.getString("USER_DEFINED_FIELD6");
					String userDefinedField7 = rs.getString("USER_DEFINED_FIELD7");
					String userDefinedField8 = rs.getString("USER_DEFINED_FIELD8");
					String userDefinedField9 = rs.getString("USER_DEFINED_FIELD9");
					String userDefinedField10 = rs.getString("USER_DEFINED_FIELD10");
					String userDefinedField11 = rs.getString("USER_DEFINED_FIELD11");
					String userDefinedField12 = rs.getString("USER_DEFINED_FIELD12");
					String userDefinedField13 = rs.getString("USER_DEFINED_FIELD13");
					String userDefinedField14 = rs.getString("USER_DEFINED_FIELD14");
					String userDefinedField15 = rs.getString("USER_DEFINED_FIELD15");
					String userDefinedField16 = rs.getString("USER_DEFINED_FIELD16");
					String userDefinedField17 = rs.getString("USER_DEFINED_FIELD17");
					String userDefinedField18 = rs.getString("USER_DEFINED_FIELD18");
					String userDefinedField19 = rs.getString("USER_DEFINED_FIELD19");
					String userDefinedField20 = rs.getString("USER_DEFINED_FIELD20");
					String userDefinedField21 = rs.getString("USER_DEFINED_FIELD21");
					String userDefinedField22 = rs.getString("USER_DEFINED_FIELD22");
					String userDefinedField23 = rs.getString("USER_DEFINED_FIELD23");
					String userDefinedField24 = rs.getString("USER_DEFINED_FIELD24");
					String userDefinedField25 = rs.getString("USER_DEFINED_FIELD25");
					String userDefinedField26 = rs.getString("USER_DEFINED_FIELD26");
					String userDefinedField27 = rs.getString("USER_DEFINED_FIELD27");
					String userDefinedField28 = rs.getString("USER_DEFINED_FIELD28");
					String userDefinedField29 = rs.getString("USER_DEFINED_FIELD29");
					String userDefinedField30 = rs.getString("USER_DEFINED_FIELD30");
					String userDefinedField31 = rs.getString("USER_DEFINED_FIELD31");
					String userDefinedField32 = rs.getString("USER_DEFINED_FIELD32");
					String userDefinedField33 = rs.getString("USER_DEFINED_FIELD33");
					String userDefinedField34 = rs.getString("USER_DEFINED_FIELD34");
					String userDefinedField35 = rs.getString("USER_DEFINED_FIELD35");
					String userDefinedField36 = rs.getString("USER_DEFINED_FIELD36");
					String userDefinedField37 = rs.getString("USER_DEFINED_FIELD37");
					String userDefinedField38 = rs.getString("USER_DEFINED_FIELD38");
					String userDefinedField39 = rs.getString("USER_DEFINED_FIELD39");
					String userDefinedField40 = rs.getString("USER_DEFINED_FIELD40");
					String updateSrcMetadata = rs.getString("UPDATE_SRC_METADATA");
					String updateTgtMetadata = rs.getString("UPDATE_TGT_METADATA");
					String subjectId = rs.getString("SUBJECT_ID");
					String specArtifactsReference = rs.getString("SPEC_ARTIFACTS_REFERENCE");
					String stateName = rs.getString("STATENAME");
					String subStateName = rs.getString("SUBSTATENAME");
					int stateId = rs.getInt("STATE_ID");
					int subStateId = rs.getInt("SUBSTATE_ID");
					getMapDetails.setMappingName(mapName);
					getMapDetails.setMappingVersion(mapSpecVersion);
					getMapDetails.setProjId(projId);
					getMapDetails.setMappingDesc(mapDescription);
					getMapDetails.setSourceExtractQuery(sourceExtractQuery);
					getMapDetails.setSourceQueryDesc(sourceExtractDescription);
					getMapDetails.setTargetUpdateStrategy(targetUpdateStrategy);
					getMapDetails.setTargetUpdateStrategyNotes(targetUpdateStrategyNotes);
					getMapDetails.setTestDisposition(testDisposition);
					getMapDetails.setTestingNotes(testingNotes);
					getMapDetails.setStatus(status);
					getMapDetails.setVersionLabel(versionLabel);
					getMapDetails.setChangedDesc(changedDescription);
					getMapDetails.setPlanMappingEffort(String.valueOf(planMappingEffort));
					getMapDetails.setPlanMappingUnits(planMappingUnits);
					getMapDetails.setPlanETLEffort(String.valueOf(planEtlEffort));
					getMapDetails.setPlanETLUnits(planEtlUnits);
					getMapDetails.setPlanNotes(planNotes);
					getMapDetails.setActualMappingEffort(String.valueOf(actualMappingEffort));
					getMapDetails.setActualMappingUnits(actualMappingUnits);
					getMapDetails.setActualETLEffort(String.valueOf(actualEtlEffort));
					getMapDetails.setActualETLUnits(actualEtlUnits);
					getMapDetails.setActualNotes(actualNotes);
					getMapDetails.setXmlJobRef(jobXref);
					getMapDetails.setHiddenstateName(stateName);
					getMapDetails.setHiddenSubStateName(subStateName);
					getMapDetails.setCreatedBy(createdBy);
					getMapDetails.setCreateDateTime(createdDateTime);
					getMapDetails.setLastUpdatedBy(lastModifiedBy);
					getMapDetails.setLastUpdateDateTime(lastModifiedDateTime);
					getMapDetails.setUserDefinedNotes1(userDefinedNote1);
					getMapDetails.setUserDefinedNotes2(userDefinedNote2);
					getMapDetails.setUserDefinedNotes3(userDefinedNote3);
					getMapDetails.setUserDefinedNotes4(userDefinedNote4);
					getMapDetails.setUserDefinedNotes5(userDefinedNote5);
					getMapDetails.setUserDefinedField1(userDefinedField1);
					getMapDetails.setUserDefinedField2(userDefinedField2);
					getMapDetails.setUserDefinedField3(userDefinedField3);
					getMapDetails.setUserDefinedField4(userDefinedField4);
					getMapDetails.setUserDefinedField5(userDefinedField5);
					getMapDetails.setUserDefinedField6(userDefinedField6);
					getMapDetails.setUserDefinedField7(userDefinedField7);
					getMapDetails.setUserDefinedField8(userDefinedField8);
					getMapDetails.setUserDefinedField9(userDefinedField9);
					getMapDetails.setUserDefinedField10(userDefinedField10);
					getMapDetails.setUserDefinedField11(userDefinedField11);
					getMapDetails.setUserDefinedField12(userDefinedField12);
					getMapDetails.setUserDefinedField13(userDefinedField13);
					getMapDetails.setUserDefinedField14(userDefinedField14);
					getMapDetails.setUserDefinedField15(userDefinedField15);
					getMapDetails.setUserDefinedField16(userDefinedField16);
					getMapDetails.setUserDefinedField17(userDefinedField17);
					getMapDetails.setUserDefinedField18(userDefinedField18);
					getMapDetails.setUserDefinedField19(userDefinedField19);
					getMapDetails.setUserDefinedField20(userDefinedField20);
					getMapDetails.setUserDefinedField21(userDefinedField21);
					getMapDetails.setUserDefinedField22(userDefinedField22);
					getMapDetails.setUserDefinedField23(userDefinedField23);
					getMapDetails.setUserDefinedField24(userDefinedField24);
					getMapDetails.setUserDefinedField25(userDefinedField25);
					getMapDetails.setUserDefinedField26(userDefinedField26);
					getMapDetails.setUserDefinedField27(userDefinedField27);
					getMapDetails.setUserDefinedField28(userDefinedField28);
					getMapDetails.setUserDefinedField29(userDefinedField29);
					getMapDetails.setUserDefinedField30(userDefinedField30);
					getMapDetails.setUserDefinedField31(userDefinedField31);
					getMapDetails.setUserDefinedField32(userDefinedField32);
					getMapDetails.setUserDefinedField33(userDefinedField33);
					getMapDetails.setUserDefinedField34(userDefinedField34);
					getMapDetails.setUserDefinedField35(userDefinedField35);
					getMapDetails.setUserDefinedField36(userDefinedField36);
					getMapDetails.setUserDefinedField37(userDefinedField37);
					getMapDetails.setUserDefinedField38(userDefinedField38);
					getMapDetails.setUserDefinedField39(userDefinedField39);
					getMapDetails.setUserDefinedField40(userDefinedField40);
					getMapDetails.setAutoUpdateSource(updateSrcMetadata);
					getMapDetails.setAutoUpdateTarget(updateTgtMetadata);
					getMapDetails.setSubjId(subjectId);
					getMapDetails.setStatusId("" + stateId);
					getMapDetails.setSubStatusId("" + subStateId);
					getMapDetails.setSpecificationArtifacts(specArtifactsReference);
					
				}
			} catch (SQLException e) {
				
				// The log text is escaped with escapeJava. The DaoException carries only the
				// SQLException's message text, not the exception itself as cause.
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getMapDetails with mapId: " + mapId + ", projId:" + projectId+"  "),e);
				throw new DaoException("Exception occured in Method : getMapDetails with mapId: " + mapId + ", projId:" + projectId+"  " + e.getMessage());
			} finally {
				// Runs on success and failure and releases result set, statement and connection
				// together. Any of them may still be null if an earlier step threw.
				ADSConnectionPool.release(rs, ps, con);
			}

			return getMapDetails;
		} catch (Throwable undeclared) {
			// Every Throwable, checked or not, including the DaoException above, leaves this
			// method through rethrow.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Marks the mapping passive. Only when at least one row changed and the map is unpublished
	 * does it also fire an UPDATE event and record the map's specs. It returns true on every path
	 * that does not throw, including when no row matched, so the result does not tell callers
	 * whether anything was updated.
	 */
	public final boolean changeStatus(int projectId, int mapId, String changeDesc) {
		try {
			Connection con = null;
			PreparedStatement ps = null;
			int resultCount = 0;
			try {
				con = ADSConnectionPool.getConnection();
				// Only null or the exact empty string select the shorter statement. A
				// whitespace-only description takes the second branch and is stored as given.
				if (changeDesc == null || "".equalsIgnoreCase(changeDesc)) { 
					
					ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatuspassive");
					ps.setInt(1, projectId);
					ps.setInt(2, mapId);
				} else {
					
					ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatuspassivechangedesc");
					ps.setString(1, changeDesc);
					ps.setString(2, "Passive");
					// Parameter order must match the loaded statement: description, status,
					// project id, map id. The first statement takes only project id and map id.
					ps.setInt(3, projectId);
					ps.setInt(4, mapId);
				}
				resultCount = ps.executeUpdate();
				// Zero updated rows return early, so neither the event nor the spec recording runs
				// for an unknown project or map id.
				if(resultCount <= 0){
					return true;
				}
				// unpublished mappings raise an update event and record their specs
				if(!isMapPublished(projectId+"",mapId+"")){
					EventsManager manager = EventsManager.getInstance();
					EventFilterBuilder request = EventFilterBuilder.create();
					request.eventType = EventUtil.EventType.UPDATE;
					// The request is flagged synchronous, and the spec recording below runs only
					// after handleRequest returns.
					request.synchronous = true;
					request.node = new BasicNode(Node.NodeType.MM_MAPPING, ApplicationUtil.parseInt(Integer.valueOf(mapId), 0));
					// Reads the instance field userDetails, which must be set before this call. If
					// it is null, the call fails after the status update has already been
					// executed.
					request.name = userDetails.getUserId();
					manager.handleRequest(request);
					
					MappingSpecDao mappingSpecDAO= new MappingSpecDao();
					List specs = mappingSpecDAO.getMapSpecsForMap(mapId);
					// The specs are handed over with a null connection rather than con, which
					// stays open until this method releases it.
					insertIntoObjectOperations(specs,AMMObjectTypes.MM_MAPPING_ROW_ID,(Connection) null);
				}
			} catch (SQLException e) {
				
				logger.error(ApplicationUtil.escapeJava("Exception occured in Method : chageStatus with projectId : " + projectId + ", mapId : " + mapId+"  "),e);
				throw new DaoException("Exception occured in Method : chageStatus with projectId : " + projectId + ", mapId : " + mapId+"  " + e.getMessage());
			}
			finally {ADSConnectionPool.release(null, ps, con);}
			return true;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}


	private boolean processed = false;

	/**
	 * Insert mapping target specification
	 * 
	 * @param targets
	 * @param projId
	 * @param mapId
	 * @param userDetails
	 * @return false if inserting failed
	 */
	public final boolean insertMapTargets(final List targets,
			final String projId, final String mapId, final UserDetails userDetails) {
		// Becomes false only when an exception reaches the outer catch blocks. A failed row insert
		// is handled inside the loop and leaves it true.
		boolean flag = true;

		Connection conn = null;

		ResultSet rs1 = null;
		
		PreparedStatement ps1 = null;
		PreparedStatement ps2 = null;
		
		PreparedStatement ps3 = null;
		PreparedStatement ps4 = null;
		PreparedStatement ps5 = null;

		String rowOrder = null;
		String mapSpecId = null;
		
		MappingSpecificationVo mappingSpecificationVo = null;
		Map<Integer,Integer> mapPair = null;
		
		String srcSeqId = null;
		
		String newMapId = null;
		
		// The map id passed by the caller. Copied preference keys are renamed to this id, while
		// the lookup keys use the map id carried by each row.
		String oldMapId = mapId;
		
		
		try {

			conn = ADSConnectionPool.getConnection();
			
			mapPair = new LinkedHashMap<Integer,Integer>();
			
			// Every element must be a MappingSpecificationVo. Any other type throws, ends the loop
			// and makes the method return false. An empty list inserts nothing, sends no event and
			// returns true.
			for (int counter = 0; counter < targets.size(); counter++) {

				mappingSpecificationVo = (MappingSpecificationVo) targets.get(counter);

				rowOrder = mappingSpecificationVo.getRowOrder();

				// An empty row order is stored as 0. A value that Float.parseFloat cannot read
				// throws at parameter 62 and aborts the remaining rows. Rows inserted before that
				// point are not undone here.
				if (StringUtils.isEmpty(rowOrder)) {
					rowOrder = "0";
				}

				mapSpecId = mappingSpecificationVo.getMapId();

				srcSeqId = mappingSpecificationVo.getMapSequenceId();

				// The generated key column is requested so the new row's map_seq_id can be read
				// back after the insert.
				ps1 = SqlQueryLoader.prepareStatementWithKeys(conn, "com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification", new String[]{"map_seq_id"});
				
				// projId and mapId are parsed again for every row. A non-numeric value fails on
				// the first row, before anything is inserted.
				ps1.setInt(1, Integer.parseInt(projId));
				ps1.setInt(2, Integer.parseInt(mapId));
				ps1.setString(3, valueOrEmpty(mappingSpecificationVo.getExtnBusRuleTrans()));
				// A blank source system id is stored as -1. A non-blank one is parsed with -1 as
				// the fallback.
				if (StringUtils.isNotBlank(mappingSpecificationVo.getSrcSystemId())) {
					ps1.setInt(4, ApplicationUtil.parseInt(mappingSpecificationVo.getSrcSystemId(), -1));
				} else {
					ps1.setInt(4, -1);
				}
				ps1.setString(5, valueOrEmpty(mappingSpecificationVo.getSrcSystemName()));
				ps1.setString(6, valueOrEmpty(mappingSpecificationVo.getSrcEnvName()));

				ps1.setString(7, valueOrEmpty(mappingSpecificationVo.getSourceTable()));
				ps1.setString(8, valueOrEmpty(mappingSpecificationVo.getSourceColumn()));

				ps1.setString(9, valueOrEmpty(mappingSpecificationVo.getSrcColDataType()));
				// The source and target column lengths are the only values trimmed before storing.
				ps1.setString(10, valueOrEmpty(mappingSpecificationVo.getSrcColLength()).trim());
				ps1.setString(11, valueOrEmpty(mappingSpecificationVo.getSrcColPrecision()));
				ps1.setString(12, valueOrEmpty(mappingSpecificationVo.getSrcColScale()));

				ps1.setString(13, valueOrEmpty(mappingSpecificationVo.getSrcColDBDefaultValue()));
				ps1.setString(14, valueOrEmpty(mappingSpecificationVo.getSrcColDef()));

				ps1.setString(15, valueOrEmpty(mappingSpecificationVo.getSrcColIdentityFlag()));
				ps1.setString(16, valueOrEmpty(mappingSpecificationVo.getSrcColNullableFlag()));
				ps1.setString(17, valueOrEmpty(mappingSpecificationVo.getSrcPercentNullValue()));

				ps1.setString(18, valueOrEmpty(mappingSpecificationVo.getSrcNaturalKeyFlag()));

				ps1.setString(19, valueOrEmpty(mappingSpecificationVo.getSrcMinValue()));
				ps1.setString(20, valueOrEmpty(mappingSpecificationVo.getSrcMaxValue()));

				
				// Only null is mapped to -1 here. A blank target system id still goes through
				// parseInt with its -1 fallback.
				if(mappingSpecificationVo.getTgtSystemID() != null ) {
				ps1.setInt(21, ApplicationUtil.parseInt(mappingSpecificationVo.getTgtSystemID(), -1));
				} else {
					ps1.setInt(21, -1);
				}
				ps1.setString(22, valueOrEmpty(mappingSpecificationVo.getTgtSystemName()));
				ps1.setString(23, valueOrEmpty(mappingSpecificationVo.getTgtEnvName()));
				ps1.setString(24, valueOrEmpty(mappingSpecificationVo.getTargetTable()));
				ps1.setString(25, valueOrEmpty(mappingSpecificationVo.getTargetColumn()));

				ps1.setString(26, valueOrEmpty(mappingSpecificationVo.getTgtColDataType()));
				ps1.setString(27, valueOrEmpty(mappingSpecificationVo.getTgtColLength()).trim());
				ps1.setString(28, valueOrEmpty(mappingSpecificationVo.getTgtColPrecision()));
				ps1.setString(29, valueOrEmpty(mappingSpecificationVo.getTgtColScale()));

				ps1.setString(30, valueOrEmpty(mappingSpecificationVo.getTgtColETLDefaultValue()));
				ps1.setString(31, valueOrEmpty(mappingSpecificationVo.getTgtColDef()));

				ps1.setString(32, valueOrEmpty(mappingSpecificationVo.getTgtNaturalKeyFlag()));
				ps1.setString(33, valueOrEmpty(mappingSpecificationVo.getTgtPrimaryKeyFlag()));

				ps1.setString(34, valueOrEmpty(mappingSpecificationVo.getTrnsfLookupCondition()));
				ps1.setString(35, valueOrEmpty(mappingSpecificationVo.getBusinessRule()));

				// Unlike the other text columns, the complete flag is not passed through
				// valueOrEmpty, so a null value reaches the statement as null.
				ps1.setString(36, mappingSpecificationVo.getMapCompleteFlag());

				ps1.setString(37, valueOrEmpty(mappingSpecificationVo.getLastModifiedBY()));

				ps1.setTimestamp(38, dateTime);

				ps1.setString(39, valueOrEmpty(mappingSpecificationVo.getCreatedBy()));

				ps1.setTimestamp(40, dateTime);

				ps1.setString(41, valueOrEmpty(mappingSpecificationVo.getUserDefin1()));
				ps1.setString(42, valueOrEmpty(mappingSpecificationVo.getUserDefin2()));

				ps1.setString(43, valueOrEmpty(mappingSpecificationVo.getUserDefin3()));
				ps1.setString(44, valueOrEmpty(mappingSpecificationVo.getUserDefin4()));

				ps1.setString(45, valueOrEmpty(mappingSpecificationVo.getMapSpecRowComments()));

				ps1.setString(46, valueOrEmpty(mappingSpecificationVo.getTgtColNullableFlag()));

				ps1.setString(47, valueOrEmpty(mappingSpecificationVo.getUserDefin6()));
				ps1.setString(48, valueOrEmpty(mappingSpecificationVo.getUserDefin7()));
				ps1.setString(49, valueOrEmpty(mappingSpecificationVo.getUserDefin8()));
				ps1.setString(50, valueOrEmpty(mappingSpecificationVo.getUserDefin9()));
				ps1.setString(51, valueOrEmpty(mappingSpecificationVo.getUserDefin10()));
				ps1.setString(52, valueOrEmpty(mappingSpecificationVo.getUserDefin5()));

				ps1.setString(53, valueOrEmpty(mappingSpecificationVo.getSrcSdiFlag()));

				ps1.setString(54, valueOrEmpty(mappingSpecificationVo.getSrcSdiDesc()));

				ps1.setString(55, valueOrEmpty(mappingSpecificationVo.getTgtSdiFlag()));

				ps1.setString(56, valueOrEmpty(mappingSpecificationVo.getTgtSdiDesc()));

				ps1.setString(57, valueOrEmpty(mappingSpecificationVo.getLookUp()));

				ps1.setString(58, valueOrEmpty(mappingSpecificationVo.getTgtLogColName()));

				ps1.setString(59, valueOrEmpty(mappingSpecificationVo.getSrcLogColName()));

				ps1.setString(60, valueOrEmpty(mappingSpecificationVo.getTgtColComments()));

				ps1.setString(61, valueOrEmpty(mappingSpecificationVo.getSrcColComments()));

				// Row order is bound as a float, for example "2.5" stays 2.5 and the default "0"
				// becomes 0.0.
				ps1.setFloat(62, Float.parseFloat(rowOrder));

				ps1.setString(63, valueOrEmpty(mappingSpecificationVo.getCsmMapping()));

				ps1.setString(64, valueOrEmpty(mappingSpecificationVo.getSourceXPath()));

				ps1.setString(65, valueOrEmpty(mappingSpecificationVo.getTargetXPath()));

				ps1.setString(66, valueOrEmpty(mappingSpecificationVo.getLookUpColumn()));

				ps1.setString(67, valueOrEmpty(mappingSpecificationVo.getBaseSrcSysName()));

				ps1.setString(68, valueOrEmpty(mappingSpecificationVo.getBaseSrcEnvName()));

				ps1.setString(69, valueOrEmpty(mappingSpecificationVo.getBasetgtSysName()));

				ps1.setString(70, valueOrEmpty(mappingSpecificationVo.getBaseTgtEnvName()));

				ps1.setString(71, valueOrEmpty(mappingSpecificationVo.getSrcTableClass()));

				ps1.setString(72, valueOrEmpty(mappingSpecificationVo.getTgtTableClass()));

				ps1.setString(73, valueOrEmpty(mappingSpecificationVo.getSrcColumnClass()));

				ps1.setString(74, valueOrEmpty(mappingSpecificationVo.getTgtColumnClass()));

				ps1.setString(75, valueOrEmpty(mappingSpecificationVo.getSrcBusKeyFlag()));

				ps1.setString(76, valueOrEmpty(mappingSpecificationVo.getTgtBusKeyFlag()));

				ps1.setString(77, valueOrEmpty(mappingSpecificationVo.getTgtTableAlias()));

				ps1.setString(78, valueOrEmpty(mappingSpecificationVo.getSrcTableAlias()));

				ps1.setString(79, valueOrEmpty(mappingSpecificationVo.getTgtColumnAlias()));

				ps1.setString(80, valueOrEmpty(mappingSpecificationVo.getSrcColumnAlias()));

				ps1.setString(81, valueOrEmpty(mappingSpecificationVo.getSrcPrimaryKeyFlag()));

				ps1.setString(82, valueOrEmpty(mappingSpecificationVo.getUserDefin11()));
				ps1.setString(83, valueOrEmpty(mappingSpecificationVo.getUserDefin12()));
				ps1.setString(84, valueOrEmpty(mappingSpecificationVo.getUserDefin13()));
				ps1.setString(85, valueOrEmpty(mappingSpecificationVo.getUserDefin14()));
				ps1.setString(86, valueOrEmpty(mappingSpecificationVo.getUserDefin15()));
				ps1.setString(87, valueOrEmpty(mappingSpecificationVo.getUserDefin16()));
				ps1.setString(88, valueOrEmpty(mappingSpecificationVo.getUserDefin17()));
				ps1.setString(89, valueOrEmpty(mappingSpecificationVo.getUserDefin18()));
				ps1.setString(90, valueOrEmpty(mappingSpecificationVo.getUserDefin19()));
				ps1.setString(91, valueOrEmpty(mappingSpecificationVo.getUserDefin20()));
				ps1.setString(92, valueOrEmpty(mappingSpecificationVo.getUserDefin21()));
				ps1.setString(93, valueOrEmpty(mappingSpecificationVo.getUserDefin22()));
				ps1.setString(94, valueOrEmpty(mappingSpecificationVo.getUserDefin23()));
				ps1.setString(95, valueOrEmpty(mappingSpecificationVo.getUserDefin24()));
				ps1.setString(96, valueOrEmpty(mappingSpecificationVo.getUserDefin25()));
				ps1.setString(97, valueOrEmpty(mappingSpecificationVo.getUserDefin26()));
				ps1.setString(98, valueOrEmpty(mappingSpecificationVo.getUserDefin27()));
				ps1.setString(99, valueOrEmpty(mappingSpecificationVo.getUserDefin28()));
				ps1.setString(100, valueOrEmpty(mappingSpecificationVo.getUserDefin29()));
				ps1.setString(101, valueOrEmpty(mappingSpecificationVo.getUserDefin30()));
				ps1.setString(102, valueOrEmpty(mappingSpecificationVo.getUserDefin31()));
				ps1.setString(103, valueOrEmpty(mappingSpecificationVo.getUserDefin32()));
				ps1.setString(104, valueOrEmpty(mappingSpecificationVo.getUserDefin33()));
				ps1.setString(105, valueOrEmpty(mappingSpecificationVo.getUserDefin34()));
				ps1.setString(106, valueOrEmpty(mappingSpecificationVo.getUserDefin35()));
				ps1.setString(107, valueOrEmpty(mappingSpecificationVo.getUserDefin36()));
				ps1.setString(108, valueOrEmpty(mappingSpecificationVo.getUserDefin37()));
				ps1.setString(109, valueOrEmpty(mappingSpecificationVo.getUserDefin38()));
				ps1.setString(110, valueOrEmpty(mappingSpecificationVo.getUserDefin39()));
				ps1.setString(111, valueOrEmpty(mappingSpecificationVo.getUserDefin40()));
				ps1.setString(112, valueOrEmpty(mappingSpecificationVo.getUserDefin41()));
				ps1.setString(113, valueOrEmpty(mappingSpecificationVo.getUserDefin42()));
				ps1.setString(114, valueOrEmpty(mappingSpecificationVo.getUserDefin43()));
				ps1.setString(115, valueOrEmpty(mappingSpecificationVo.getUserDefin44()));
				ps1.setString(116, valueOrEmpty(mappingSpecificationVo.getUserDefin45()));
				ps1.setString(117, valueOrEmpty(mappingSpecificationVo.getUserDefin46()));
				ps1.setString(118, valueOrEmpty(mappingSpecificationVo.getUserDefin47()));
				ps1.setString(119, valueOrEmpty(mappingSpecificationVo.getUserDefin48()));
				ps1.setString(120, valueOrEmpty(mappingSpecificationVo.getUserDefin49()));
				ps1.setString(121, valueOrEmpty(mappingSpecificationVo.getUserDefin50()));

				ps1.setString(122, valueOrEmpty(mappingSpecificationVo.getSpecificationArtifacts()));
				ps1.setString(123, valueOrEmpty(mappingSpecificationVo.getRdmReferenceTable()));
				ps1.setString(124, valueOrEmpty(mappingSpecificationVo.getSrcTableType()));
				ps1.setString(125, valueOrEmpty(mappingSpecificationVo.getTgtTableType()));

				ps1.setString(126, valueOrEmpty(mappingSpecificationVo.getSrcEntityUid()));
				ps1.setString(127, valueOrEmpty(mappingSpecificationVo.getTgtEntityUid()));
				ps1.setString(128, valueOrEmpty(mappingSpecificationVo.getSrcEnvBusEntityType()));
				ps1.setString(129, valueOrEmpty(mappingSpecificationVo.getSrcTableBusEntityType()));
				ps1.setString(130, valueOrEmpty(mappingSpecificationVo.getTgtEnvBusEntityType()));
				ps1.setString(131, valueOrEmpty(mappingSpecificationVo.getTgtTableBusEntityType()));

				// Failures in this block are logged and not rethrown. They do not set flag to
				// false, and processing moves on to the preference copy for the same row.
				try {
					// execute query
					ps1.executeUpdate();
					
					rs1 = ps1.getGeneratedKeys();
					
					if(!Objects.isNull(rs1) && rs1.next()){
						
						newMapId = rs1.getString(1);
					}
					
					// Only rows that carry a source sequence id are recorded. The map keys old
					// sequence ids to new ones, so a repeated sequence id keeps only its latest
					// new id. LinkedHashMap preserves row order for the key-value insert and the
					// event.
					if(srcSeqId != null && !"".equals(srcSeqId)){
						
						mapPair.put(Integer.valueOf(srcSeqId), Integer.valueOf(newMapId) );
						
					}
					
				}catch (Exception e) {
					logger.error(
							ApplicationUtil.escapeJava("Exception occured in Method : insertMapTargets with projId :"
									+ projId + " , mapId : " + mapId + "  "),
							e);

				} finally {
					// close Result set and prepared statement object
					ADSConnectionPool.release(rs1, ps1);
				}
				
				// copy the row grid preferences to the new row
				 ps2 = conn.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");

				 ps3 = conn.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");

				// No % is added, so this matches a single row key. In LIKE, each _ also matches
				// any one character.
				ps2.setString(1, "MAPPING_GRID_FORMAT_" + mapSpecId+"_"+srcSeqId + "_ROW");
				
				rs1 = ps2.executeQuery();

				String newRowUserId;

				while (rs1.next()) {

					// For example, with a row map id of 7, a sequence id of 15, a passed map id of
					// 9 and a new key of 42, MAPPING_GRID_FORMAT_7_15_ROW is copied to
					// MAPPING_GRID_FORMAT_9_42_ROW.
					newRowUserId = "MAPPING_GRID_FORMAT_" + oldMapId+"_"+newMapId + "_ROW";

					ps3.setString(1, newRowUserId);
					ps3.setString(2, rs1.getString("COLUMN_PREFERENCES"));

					ps3.executeUpdate();

				}
				
				// Released inside the loop because ps2 to ps5 are prepared again for every row.
				ADSConnectionPool.release(rs1, ps2);
				ADSConnectionPool.release(ps3);
				
				
				// copy the column grid preferences to the new row
				 ps4 = conn.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");

				 ps5 = conn.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");

				// The trailing % picks up every column-level preference stored under this row's
				// key prefix.
				ps4.setString(1, "MAPPING_GRID_FORMAT_" + mapSpecId+"_"+srcSeqId + "_COL%");

				rs1 = ps4.executeQuery();

				String newUserId;
				while (rs1.next()) {

					newUserId = rs1.getString("USER_ID");
					
					if (newUserId != null) {

						 // replaceAll treats both ids as regular expressions and replaces every
						 // occurrence. The second replacement runs on the output of the first. For
						 // example, MAPPING_GRID_FORMAT_7_15_COL3 becomes
						 // MAPPING_GRID_FORMAT_9_42_COL3 for the ids in the row example above.
						 ps5.setString(1, newUserId.replaceAll(mapSpecId, oldMapId).replaceAll(srcSeqId, newMapId));
						 ps5.setString(2, rs1.getString("COLUMN_PREFERENCES"));

						 ps5.executeUpdate();
					}

				}
				
				
				ADSConnectionPool.release(rs1, ps4);
				ADSConnectionPool.release(ps5);

			}

			
			//map specification process to api process
			if(!mapPair.isEmpty())
			{
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.insertMapSpecKeyValueBulk(mapPair, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails );

			}
		}

		catch (SQLException e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : insertMapTargets with projId :" + projId + " , mapId : " + mapId + "  "), e);
			flag = false;
		} catch (Exception e) {
			logger.error(ApplicationUtil.escapeJava(
					"Exception occured in Method : insertMapTargets with projId :" + projId + " , mapId : " + mapId + "  "), e);
			flag = false;

		} finally {
			
			ADSConnectionPool.release(ps2);
			ADSConnectionPool.release(rs1, ps3, conn);

			ADSConnectionPool.release(ps4);
			ADSConnectionPool.release(ps5);

			ADSConnectionPool.release(rs1, ps1, conn);

		}
		
		// The create event fires only when no exception reached the outer catch and at least one
		// row had a sequence id. Its object ids are the new row ids in row order.
		if (flag) {
			
			if (!mapPair.isEmpty()) {

				List<Integer> orgObjectIds = mapPair.values().stream().collect(Collectors.toList());

				EventsManager ems = EventsManager.getInstance();

				EventFilterBuilder filter = EventFilterBuilder.create();
				filter.eventType = EventUtil.EventType.CREATE;
				filter.nodeType = Node.NodeType.MM_MAPPING_ROW;
				filter.objectTypeIds = orgObjectIds;
				// Synchronous, so the caller gets the return value only after handleRequest has
				// finished.
				filter.synchronous = true;
				// The event carries the requesting user's id, so userDetails is needed whenever an
				// event is sent.
				filter.name = userDetails.getUserId();

				ems.handleRequest(filter);
			}
		}

		return flag;

	}

	/**
	 * Get Map Status from map details for particular mapId and projId.
	 * 
	 * @param strMapId
	 * @param strProjId
	 * @return the status of the map
	 */
	public static String getMapStatus(final String strMapId,
			final String strProjId) {
		try {
			String mapStatus = null;
			Connection connection = null;
			ResultSet rs2 = null;
			PreparedStatement ps = null;
			int mapId = 0;
			int projId = 0;

			try {

				connection = ADSConnectionPool.getConnection();

				ps = SqlQueryLoader
						.prepareStatement(connection,
								"com.brivonix.mappingmanager.dao.mappingdao.sltstatusfrommapdetails");

				// Parsed after the statement is prepared. A NumberFormatException is not an
				// SQLException, so it skips the DaoException wrapping below.
				mapId = Integer.parseInt(strMapId);
				projId = Integer.parseInt(strProjId);
				ps.setInt(1, mapId);
				ps.setInt(2, projId);

				rs2 = ps.executeQuery();

				while (rs2.next()) {

					mapStatus = rs2.getString("status");

				}

			} catch (SQLException e) {
				// The ids are passed through replaceCLRFString before being logged, because they
				// come straight from the caller.
				logger.error("Exception occured in Method : getMapStatus with "
						+ " mapId :" + ApplicationUtil.replaceCLRFString(strMapId)
						+ ", projId"
						+ ApplicationUtil.replaceCLRFString(strProjId) + "  ", e);

				// The SQL error is rethrown as a DaoException with the raw ids and the driver
				// message.
				throw new DaoException("Exception occured in Method : getMapStatus"
						+ " with  mapId :" + strMapId + ", projId" + strProjId
						+ "  " + e.getMessage());

			} finally {

				ADSConnectionPool.release(rs2, ps, connection);
			}

			return mapStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns the map ids of the project whose status is "Active", each converted to a String. The
	 * list is empty when none match.
	 */
	public static List getActiveVersions(int projId) {
		try {

			Connection conn = null;

			List mapLst = new ArrayList();
			String mapId = null;
			ResultSet rs2 = null;

			PreparedStatement ps = null;
			try {
				conn = ADSConnectionPool.getConnection();

				ps = SqlQueryLoader
						.prepareStatement(conn,
								"com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlswhrpidstatus");

				ps.setInt(1, projId);
				ps.setString(2, "Active");
				rs2 = ps.executeQuery();

				while (rs2.next()) {
					// getInt turns a null map_id into 0, so such a row is listed as "0".
					mapId = rs2.getInt("map_id")+"";
					mapLst.add(mapId);

				}
			} catch (SQLException e) {
				logger.error(
						ApplicationUtil.escapeJava(
								"Exception occured in Method : getActiveVersions"
										+ " with "
										+ " projId : "
										+ projId
										+ "  "), e);

				throw new DaoException(
						"Exception occured in Method : getActiveVersions" + " with "
								+ " projId : " + projId + "  " + e.getMessage());

			} finally {

				ADSConnectionPool.release(rs2, ps, conn);
			}

			return mapLst;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}

	}


	private boolean mappingModuleInsert=false;

	/**
	 * Returns one MappingSpecificationVo per query row, in the order the query yields them, as a
	 * raw List. The list is empty when the map has no rows. Both ids must parse as int.
	 */
	public final List getMapSpecifications( String projId, String mapId){
		try {

			List mappingSpecs = new ArrayList();

			MappingSpecificationVo mappingSpec = null;

			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement pstmt = null;
			try {

				connection = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.selectprojidmapidbypidmid"); //$NON-NLS-1$
				// Hints that up to 1000 rows be fetched per round trip, since one map can hold
				// many specification rows.
				pstmt.setFetchSize(1000);
				// Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
				// id. That is not a SQLException, so it skips the catch below and reaches the
				// outer handler after the finally has run.
				pstmt.setInt(1, Integer.parseInt(projId));
				pstmt.setInt(2, Integer.parseInt(mapId));
				resultSet = pstmt.executeQuery();
				String srcSystemId="";
				String srcSystemName="";
				String srcSystemEnvironmentName="";
				String srcTableName="";
				String srcColumnName="";
				String tgtSystemId="";
				String tgtSystemName="";
				String tgtSystemEnvironmentName="";
				String tgtTableName="";
				String tgtColumnName="";
				String trnsfLookupCondition="";
				String ExtendedBusRule="";
				String BusinessRule="";
				String srcColLength="";
				String srcColScale="";
				String srcColDatatype="";
				String tgtColDatatype="";
				String tgtColLength="";
				String tgtColScale="";
				String srcColPrecision="";
				String tgtColPrecision="";
				String srcPercentNullValue="";
				String srcColDbDefaultValue = "";
				String srcColDef = "";
				String srcPrimaryKeyFlag="";
				String srcNaturalKeyFlag="";
				String srcColIdentityFlag = "";
				String srcColNullableFlag = "";
				String srcMinValue="";
				String srcMaxValue="";
				String tgtColETLDefaultValue="";
				String tgtColDef ="";
				String tgtPrimaryKeyFlag  = "";
				String tgtNaturalKeyFlag  = "";
				String mapCompleteFlag ="";
				String createdBy = "";
				String createdDate="";
				String lastModifiedDateTime="";
				String lastModifiedBY="";
				String MapSequenceId = "";
				String MapId = "";
				String ProjId="";
				String tgtColNullableFlag="";
				String userDefin1="";
				String userDefin2="";
				String userDefin3="";
				String userDefin4="";
				String userDefin5="";
				String userDefin6="";
				String userDefin7="";
				String userDefin8="";
				String userDefin9="";
				String userDefin10="";
				String mapSpecRowComments="";
				String srcSdiFlag="";
				String srcSdiDescription="";
				String tgtSdiFlag="";
				String tgtSdiDescription="";
				String lookupOn= "";
				String srcLogicalColumnName = "";
				String tgtLogicalColumnName = "";
				String tgtColumnComments="";
				String srcColumnComments = "";
				String rowOrder = "";
				String csmMappingRef = "";
				String srcXPath = "";
				String tgtXPath = "";
				String lookUpColumn="";
				String srcTableClass = "";
				String srcColumnClass = "";
				String srcBusinessKeyFlag = "";
				String tgtTableClass = "";
				String tgtColumnClass = "";
				String tgtBusinessKeyFlag = "";
				String tgtTableAlias ="";
				String srcTableAlias ="";
				String tgtColumnAlias="";
				String srcColumnAlias="";
				String srcTableType = "";
				String tgtTableType = "";

				String srcEntityUid = "";
				String tgtEntityUid = "";
				String srcEnvBusEntityType = "";
				String tgtEnvBusEntityType = "";
				String srcTableBusEntityType = "";
				String tgtTableBusEntityType = "";

				// Every local is reassigned on each row before the object is built, so no value
				// carries over from one row to the next and the empty-string defaults never reach
				// a result.
				while(resultSet.next()){
					// getInt yields 0 for SQL NULL, so missing ids arrive as "0" rather than null.
					// The same holds for the source and target system ids.
					ProjId = resultSet.getInt("proj_id")+"";
					MapId=resultSet.getInt("map_id")+"";
					MapSequenceId = resultSet.getInt("map_seq_id")+"";
					// Only this field and the lookup condition go through
					// CommonDao.replaceNewLineCharacter. Other free-text columns are passed on as
					// read.
					ExtendedBusRule=CommonDao.replaceNewLineCharacter(resultSet.getString("extended_bus_rule"));
					srcSystemId=resultSet.getInt("src_system_id")+"";
					srcSystemName=resultSet.getString("src_system_name");
					srcSystemEnvironmentName=resultSet.getString("src_system_environment_name");			
					srcTableName=resultSet.getString("src_table_name");
					srcColumnName=resultSet.getString("src_column_name");
					srcColDatatype = resultSet.getString("src_col_datatype");
					srcColLength = resultSet.getString("src_col_length");
					srcColPrecision = resultSet.getString("src_col_precision");
					srcColScale = resultSet.getString("src_col_scale");
					srcColDbDefaultValue = resultSet.getString("src_col_db_default_value");
					srcColDef = resultSet.getString("src_col_def");
					srcPrimaryKeyFlag = resultSet.getString("src_primary_key_flag");
					srcColIdentityFlag = resultSet.getString("src_col_identity_flag");
					srcColNullableFlag = resultSet.getString("src_col_nullable_flag");
					srcPercentNullValue=resultSet.getString("src_percent_null_value");
					srcNaturalKeyFlag=resultSet.getString("src_natural_key_flag");
					srcMinValue = resultSet.getString("src_min_value");
					srcMaxValue = resultSet.getString("src_max_value");
					tgtSystemId=resultSet.getInt("tgt_system_id")+"";				            
					tgtSystemName=resultSet.getString("tgt_system_name");            
					tgtSystemEnvironmentName=resultSet.getString("tgt_system_environment_name");
					tgtTableName=resultSet.getString("tgt_table_name");
					tgtColumnName=resultSet.getString("tgt_column_name");
					tgtColDatatype=resultSet.getString("tgt_col_datatype");
					tgtColLength=resultSet.getString("tgt_col_length");
					tgtColPrecision=resultSet.getString("tgt_col_precision");
					tgtColScale=resultSet.getString("tgt_col_scale");
					tgtColETLDefaultValue = resultSet.getString("tgt_col_etl_default_value");
					tgtColDef = resultSet.getString("tgt_col_def");
					tgtNaturalKeyFlag  = resultSet.getString("tgt_natural_key_flag");
					tgtPrimaryKeyFlag  = resultSet.getString("tgt_primary_key_flag");
					trnsfLookupCondition=CommonDao.replaceNewLineCharacter(resultSet.getString("trnsf_lookup_condition"));
					BusinessRule=resultSet.getString("business_rule");
					mapCompleteFlag = resultSet.getString("col_map_complete_flag");
					lastModifiedBY = resultSet.getString("last_modified_by");
					lastModifiedDateTime =resultSet.getTimestamp("last_modified_date_time").toString();
					createdBy = resultSet.getString("created_by");
					createdDate = resultSet.getTimestamp("created_datetime").toString();
					userDefin1 = resultSet.getString("user_defination1");
					userDefin2 = resultSet.getString("user_defination2");
					userDefin3 = resultSet.getString("user_defination3");
					userDefin4 = resultSet.getString("user_defination4");
					mapSpecRowComments = resultSet.getString("map_specrowcomments");
					tgtColNullableFlag = resultSet.getString("tgt_col_nullable_flag");
					userDefin6=resultSet.getString("user_defination6");
					userDefin7=resultSet.getString("user_defination7");
					userDefin8=resultSet.getString("user_defination8");
					userDefin9=resultSet.getString("user_defination9");
					userDefin10=resultSet.getString("user_defination10");
					userDefin5=resultSet.getString("user_defination5");
					srcSdiFlag=resultSet.getString("src_sdi_flag");
					srcSdiDescription=resultSet.getString("src_sdi_description");
					tgtSdiFlag=resultSet.getString("tgt_sdi_flag");
					tgtSdiDescription=resultSet.getString("tgt_sdi_description");
					lookupOn=resultSet.getString("lookup_on");
					tgtLogicalColumnName=resultSet.getString("TGT_LOGICAL_COLUMN_NAME");
					srcLogicalColumnName=resultSet.getString("SRC_LOGICAL_COLUMN_NAME");
					tgtColumnComments=resultSet.getString("tgt_column_comments");
					srcColumnComments=resultSet.getString("src_column_comments");
					// getFloat yields 0 for SQL NULL, and the float is turned into text, so a row
					// order of 3 becomes "3.0" and a missing one becomes "0.0".
					rowOrder=resultSet.getFloat("row_order")+"";
					csmMappingRef=resultSet.getString("CSM_MAPPING_REFERENCE");
					srcXPath=resultSet.getString("SRC_XPATH");
					tgtXPath=resultSet.getString("TGT_XPATH");
					lookUpColumn = resultSet.getString("lookup_column");
					srcTableClass = resultSet.getString("SRC_TABLE_CLASS");
					srcColumnClass = resultSet.getString("SRC_COLUMN_CLASS");
					srcBusinessKeyFlag = resultSet.getString("SRC_BUSINESS_KEY_FLAG");
					tgtTableClass = resultSet.getString("TGT_TABLE_CLASS");
					tgtColumnClass = resultSet.getString("TGT_COLUMN_CLASS");
					tgtBusinessKeyFlag = resultSet.getString("TGT_BUSINESS_KEY_FLAG");
					tgtTableAlias = resultSet.getString("TGT_TABLE_ALIAS");
					tgtColumnAlias = resultSet.getString("TGT_COLUMN_ALIAS");
					srcTableAlias = resultSet.getString("SRC_TABLE_ALIAS");
					srcColumnAlias = resultSet.getString("SRC_COLUMN_ALIAS");
					srcTableType = resultSet.getString("SRC_TABLE_TYPE");
					tgtTableType = resultSet.getString("TGT_TABLE_TYPE");
					srcEntityUid = resultSet.getString("SRC_ENTITY_UID");
					tgtEntityUid = resultSet.getString("TGT_ENTITY_UID");
					srcEnvBusEntityType = resultSet.getString("SRC_ENV_BUS_ENTITY_TYPE");
					tgtEnvBusEntityType = resultSet.getString("TGT_ENV_BUS_ENTITY_TYPE");
					srcTableBusEntityType = resultSet.getString("SRC_TABLE_BUS_ENTITY_TYPE");
					tgtTableBusEntityType = resultSet.getString("TGT_TABLE_BUS_ENTITY_TYPE");

					mappingSpec = new MappingSpecificationVo();
					mappingSpec.setSrcSystemId(srcSystemId);
					mappingSpec.setSrcSystemName(srcSystemName);
					mappingSpec.setSrcEnvName(srcSystemEnvironmentName);
					mappingSpec.setSourceTable(srcTableName);
					mappingSpec.setSourceColumn(srcColumnName);
					mappingSpec.setTgtSystemName(tgtSystemName);
					mappingSpec.setTargetTable(tgtTableName);
					mappingSpec.setTargetColumn(tgtColumnName);
					mappingSpec.setTrnsfLookupCondition(trnsfLookupCondition);
					mappingSpec.setBusinessRule(BusinessRule);
					mappingSpec.setExtnBusRuleTrans(ExtendedBusRule);
					mappingSpec.setSrcColLength(srcColLength);
					mappingSpec.setSrcColScale(srcColScale);
					mappingSpec.setSrcColDataType(srcColDatatype);
					mappingSpec.setSrcColPrecision(srcColPrecision);
					mappingSpec.setSrcColDBDefaultValue(srcColDbDefaultValue);
					mappingSpec.setSrcColDef(srcColDef);
					mappingSpec.setSrcMaxValue(srcMaxValue);
					mappingSpec.setSrcMinValue(srcMinValue);
					mappingSpec.setSrcPercentNullValue(srcPercentNullValue);
					mappingSpec.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
					mappingSpec.setSrcNaturalKeyFlag(srcNaturalKeyFlag);		
					mappingSpec.setSrcColIdentityFlag(srcColIdentityFlag);
					mappingSpec.setSrcColNullableFlag(srcColNullableFlag);
					mappingSpec.setTgtSystemID(tgtSystemId);
					mappingSpec.setTgtEnvName(tgtSystemEnvironmentName);
					mappingSpec.setTgtColDataType(tgtColDatatype);
					mappingSpec.setTgtColPrecision(tgtColPrecision);
					mappingSpec.setTgtColLength(tgtColLength);
					mappingSpec.setTgtColScale(tgtColScale);
					mappingSpec.setTgtColETLDefaultValue(tgtColETLDefaultValue);
					mappingSpec.setTgtColDef(tgtColDef);
					mappingSpec.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
					mappingSpec.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
					mappingSpec.setMapCompleteFlag(mapCompleteFlag);
					mappingSpec.setProjId(ProjId);
					mappingSpec.setCreatedBy(createdBy);
					mappingSpec.setCreatedDate(createdDate);
					mappingSpec.setLastModifiedBY(lastModifiedBY);
					mappingSpec.setLastModifiedDateTime(lastModifiedDateTime);
					mappingSpec.setMapSequenceId(MapSequenceId);	
					mappingSpec.setMapId(MapId);
					mappingSpec.setTgtColNullableFlag(tgtColNullableFlag);
					mappingSpec.setUserDefin1(userDefin1);
					mappingSpec.setUserDefin2(userDefin2);
					mappingSpec.setUserDefin3(userDefin3);
					mappingSpec.setUserDefin4(userDefin4);
					mappingSpec.setUserDefin5(userDefin5);
					mappingSpec.setUserDefin6(userDefin6);
					mappingSpec.setUserDefin7(userDefin7);
					mappingSpec.setUserDefin8(userDefin8);
					mappingSpec.setUserDefin9(userDefin9);
					mappingSpec.setUserDefin10(userDefin10);
					mappingSpec.setMapSpecRowComments(mapSpecRowComments);
					mappingSpec.setSrcSdiFlag(srcSdiFlag);
					mappingSpec.setSrcSdiDesc(srcSdiDescription);
					mappingSpec.setTgtSdiFlag(tgtSdiFlag);
					mappingSpec.setTgtSdiDesc(tgtSdiDescription);
					mappingSpec.setLookUp(lookupOn);
					mappingSpec.setTgtLogColName(tgtLogicalColumnName);
					mappingSpec.setSrcLogColName(srcLogicalColumnName);
					mappingSpec.setTgtColComments(tgtColumnComments);
					mappingSpec.setSrcColComments(srcColumnComments);
					mappingSpec.setRowOrder(rowOrder);
					mappingSpec.setCsmMapping(csmMappingRef);
					mappingSpec.setSourceXPath(srcXPath);
					mappingSpec.setTargetXPath(tgtXPath);
					mappingSpec.setLookUpColumn(lookUpColumn);
					mappingSpec.setSrcTableClass(srcTableClass);
					mappingSpec.setSrcColumnClass(srcColumnClass);
					mappingSpec.setSrcBusKeyFlag(srcBusinessKeyFlag);
					mappingSpec.setTgtTableClass(tgtTableClass);
					mappingSpec.setTgtColumnClass(tgtColumnClass);
					mappingSpec.setTgtBusKeyFlag(tgtBusinessKeyFlag);
					mappingSpec.setTgtTableAlias(tgtTableAlias);
					mappingSpec.setSrcTableAlias(srcTableAlias);
					mappingSpec.setTgtColumnAlias(tgtColumnAlias);
					mappingSpec.setSrcColumnAlias(srcColumnAlias);
					// The first ten user fields come from columns spelled "user_defination" and
					// these forty from "user_definition". Each label must match what the query
					// returns, so neither spelling can change on its own.
					mappingSpec.setUserDefin11(resultSet.getString("user_definition11"));
					mappingSpec.setUserDefin12(resultSet.getString("user_definition12"));
					mappingSpec.setUserDefin13(resultSet.getString("user_definition13"));
					mappingSpec.setUserDefin14(resultSet.getString("user_definition14"));
					mappingSpec.setUserDefin15(resultSet.getString("user_definition15"));
					mappingSpec.setUserDefin16(resultSet.getString("user_definition16"));
					mappingSpec.setUserDefin17(resultSet.getString("user_definition17"));
					mappingSpec.setUserDefin18(resultSet.getString("user_definition18"));
					mappingSpec.setUserDefin19(resultSet.getString("user_definition19"));
					mappingSpec.setUserDefin20(resultSet.getString("user_definition20"));
					mappingSpec.setUserDefin21(resultSet.getString("user_definition21"));
					mappingSpec.setUserDefin22(resultSet.getString("user_definition22"));
					mappingSpec.setUserDefin23(resultSet.getString("user_definition23"));
					mappingSpec.setUserDefin24(resultSet.getString("user_definition24"));
					mappingSpec.setUserDefin25(resultSet.getString("user_definition25"));
					mappingSpec.setUserDefin26(resultSet.getString("user_definition26"));
					mappingSpec.setUserDefin27(resultSet.getString("user_definition27"));
					mappingSpec.setUserDefin28(resultSet.getString("user_definition28"));
					mappingSpec.setUserDefin29(resultSet.getString("user_definition29"));
					mappingSpec.setUserDefin30(resultSet.getString("user_definition30"));
					mappingSpec.setUserDefin31(resultSet.getString("user_definition31"));
					mappingSpec.setUserDefin32(resultSet.getString("user_definition32"));
					mappingSpec.setUserDefin33(resultSet.getString("user_definition33"));
					mappingSpec.setUserDefin34(resultSet.getString("user_definition34"));
					mappingSpec.setUserDefin35(resultSet.getString("user_definition35"));
					mappingSpec.setUserDefin36(resultSet.getString("user_definition36"));
					mappingSpec.setUserDefin37(resultSet.getString("user_definition37"));
					mappingSpec.setUserDefin38(resultSet.getString("user_definition38"));
					mappingSpec.setUserDefin39(resultSet.getString("user_definition39"));
					mappingSpec.setUserDefin40(resultSet.getString("user_definition40"));
					mappingSpec.setUserDefin41(resultSet.getString("user_definition41"));
					mappingSpec.setUserDefin42(resultSet.getString("user_definition42"));
					mappingSpec.setUserDefin43(resultSet.getString("user_definition43"));
					mappingSpec.setUserDefin44(resultSet.getString("user_definition44"));
					mappingSpec.setUserDefin45(resultSet.getString("user_definition45"));
					mappingSpec.setUserDefin46(resultSet.getString("user_definition46"));
					mappingSpec.setUserDefin47(resultSet.getString("user_definition47"));
					mappingSpec.setUserDefin48(resultSet.getString("user_definition48"));
					mappingSpec.setUserDefin49(resultSet.getString("user_definition49"));
					mappingSpec.setUserDefin50(resultSet.getString("user_definition50"));
				    mappingSpec.setSpecificationArtifacts(resultSet.getString("SPEC_ARTIFACTS_REFERENCE"));
				    mappingSpec.setRdmReferenceTable(resultSet.getString("REFERENCE_TABLE"));
					mappingSpec.setSrcTableType(srcTableType);
					mappingSpec.setTgtTableType(tgtTableType);
					mappingSpec.setSrcEntityUid(srcEntityUid);
					mappingSpec.setTgtEntityUid(tgtEntityUid);
					mappingSpec.setSrcEnvBusEntityType(srcEnvBusEntityType);
					mappingSpec.setTgtEnvBusEntityType(tgtEnvBusEntityType);
					mappingSpec.setSrcTableBusEntityType(srcTableBusEntityType);
					mappingSpec.setTgtTableBusEntityType(tgtTableBusEntityType);
					mappingSpecs.add(mappingSpec);

				}

			}catch(SQLException se){
				// Both the log and the exception name getMapByProjIdMapId2, so failures of this
				// method appear under that name. Only the logged ids go through
				// ApplicationUtil.replaceCLRFString; the DaoException message holds them as given.
				logger.error(("Exception occured in Method :  getMapByProjIdMapId2 with projId : " + ApplicationUtil.replaceCLRFString(projId) + ", mapId : " + ApplicationUtil.replaceCLRFString(mapId) + "  "), se);	
				throw new DaoException("Exception occured in Method :  getMapByProjIdMapId2 with projId : " + projId + ", mapId : " + mapId + "  " + se.getMessage());
			}finally{		
				// Runs on success and on every failure, including one before the statement or
				// result set exist, so those may still be null here.
				ADSConnectionPool.release(resultSet,pstmt,connection);
			}

			return mappingSpecs;

		} catch (Throwable undeclared) {
			// Every throwable from the body leaves through rethrow, including the DaoException
			// above and a NumberFormatException from a bad id.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Returns the project's name, or null when no row matches the id. A non-numeric id fails
	 * before any query runs.
	 */
	public static String getProjName(String projId) {
		try {

			String projName=null;
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement pstmt = null;
			try {

				connection = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltprjnameprjwhrpid"); //$NON-NLS-1$

				pstmt.setInt(1, Integer.parseInt(projId));

				resultSet = pstmt.executeQuery();

				// Only the first row counts; the loop stops after it.
				while(resultSet.next()){
					projName = resultSet.getString("PROJ_NAME"); //$NON-NLS-1$
					break;
				}

			}catch(SQLException se){
				logger.error(("Exception occured in method: getProjName with param  projId : " + ApplicationUtil.replaceCLRFString(projId) + "   "), se); //$NON-NLS-1$ //$NON-NLS-2$
				throw new DaoException("Exception occured in method: getProjName with param  projId : "+projId+"   "+se.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}finally{		
				ADSConnectionPool.release(resultSet,pstmt,connection);
			}

			return projName;

		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * The id must parse as int. A SQL failure is logged and thrown as a DaoException, and every
	 * throwable then passes through rethrow.
	 */
	public static SubjectVo getSubjectDetails(String subjId) {
		try {
			
			SubjectVo subjectVo=null;
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement pstmt = null;
			CommonDao commonFaces = new CommonDao();
			try {

				connection = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getSubjectDetails"); //$NON-NLS-1$

				pstmt.setInt(1, Integer.parseInt(subjId));

				resultSet = pstmt.executeQuery();

				// A new object is built for each row, so when several rows match, the last one
				// wins. Null is returned when none does.
				while(resultSet.next()){			
					subjectVo=new SubjectVo();
					subjectVo.setCreatedBy(resultSet.getString("CREATED_BY"));
					Timestamp timesCreated=resultSet.getTimestamp("CREATED_DATE_TIME"); //$NON-NLS-1$
					Timestamp timesMod=resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"); //$NON-NLS-1$
					String createDateTime=CommonDao.formatTimestamp(timesCreated);
					String lastUpdateDateTime=CommonDao.formatTimestamp(timesMod);	

					subjectVo.setCreateDateTime(createDateTime);	
					subjectVo.setLastUpdateDateTime(lastUpdateDateTime);
					subjectVo.setLastUpdatedBy(resultSet.getString("LAST_MODIFIED_BY"));
					subjectVo.setSubName(resultSet.getString("SUBJECT_NAME"));
					subjectVo.setSubId(resultSet.getString("SUBJECT_ID"));
					subjectVo.setProjId(resultSet.getString("project_id"));
					subjectVo.setProjName(resultSet.getString("PROJ_NAME"));
					subjectVo.setParentPath(resultSet.getString("path"));
				}


			}catch(SQLException se){
				logger.error(("Exception occured in method: getSubjectDetails with param  subjId : " + ApplicationUtil.replaceCLRFString(subjId) + "   "), se); //$NON-NLS-1$ //$NON-NLS-2$
				throw new DaoException("Exception occured in method: getSubjectDetails with param  subjId : "+subjId+"   "+se.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}finally{		
				ADSConnectionPool.release(resultSet,pstmt,connection);
			}

			return subjectVo;
			
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Takes an int, so no parsing can fail. Unchecked exceptions from the pool or the query loader
	 * are not wrapped and reach the caller as thrown, after the finally has released what was
	 * acquired.
	 */
	public static List<Integer> getAllChildSubjectIds(int subjectId) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement pstmt = null;
		List<Integer> list =new ArrayList<Integer>();

		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.getchildsubjectids"); //$NON-NLS-1$

			pstmt.setInt(1, subjectId);
			resultSet = pstmt.executeQuery();

			while(resultSet.next()){
				
				list.add(Integer.valueOf(resultSet.getInt("SUBJECT_ID")));
			}

		}catch(SQLException se){
			// Unlike the other lookups, a SQL failure here is only logged. The method then returns
			// the ids read so far, which may be none, so callers cannot tell a failure from a
			// subject with no children.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method: getAllChildSubjectIds with param  subjId : " + subjectId + "   "), se); //$NON-NLS-1$ //$NON-NLS-2$
		}finally{		
			ADSConnectionPool.release(resultSet,pstmt,connection);
		}

		return list;

	}

	/**
	 * Returns one MappingDocVo per document row for the map, or an empty list when there are none.
	 * A non-numeric mapId fails before any query runs, as in getMapSpecifications.
	 */
	public final List getMapDocuments(String mapId) {
		try {

			List mappingDocs=new ArrayList();

			MappingDocVo mappingDoc=null;
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement pstmt = null;
			try {

				connection = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.sltmapdocswhrmapid"); //$NON-NLS-1$
				pstmt.setInt(1, Integer.parseInt(mapId));

				resultSet = pstmt.executeQuery();

				while(resultSet.next()){

					String mapDocName = resultSet.getString("MAP_DOC_NAME"); //$NON-NLS-1$
					String mapDocType = resultSet.getString("MAP_DOC_TYPE"); //$NON-NLS-1$
					String mapDocIntededUseDescr = resultSet
							.getString("MAP_DOC_INTEDED_USE_DESCR");
					String mapDocOwner = resultSet.getString("MAP_DOC_OWNER");
					int mapId_= resultSet.getInt("MAP_ID");
					String mapId1 = mapId_+ "";
					int mapDocId = resultSet.getInt("MAP_DOC_ID");
					String mapDocId1 = mapDocId + "";
					Timestamp createdDate = resultSet.getTimestamp("CREATED_DATE_TIME"); //$NON-NLS-1$
					String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
					Timestamp lastModifiedDatetime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME"); //$NON-NLS-1$
					String createdBy = resultSet.getString("CREATED_BY");
					String mapDocObject= resultSet.getString("MAP_DOC_OBJECT");
					String ApprovalReqdFlag = resultSet.getString("APPROVAL_REQD_FLAG");
					String ApprovedBy = resultSet.getString("APPROVED_BY");
					Timestamp AprovalDateTime = resultSet.getTimestamp("APROVAL_DATETIME"); //$NON-NLS-1$
					String documentStatus = resultSet.getString("DOCUMENT_STATUS");
					String linkToDoc = resultSet.getString("OBJECT_DOC_LINK");

					mappingDoc = new MappingDocVo();

					mappingDoc.setMapDocName(mapDocName);
					mappingDoc.setMapDocType(mapDocType);
					mappingDoc.setMapDocIntededUseDescr(mapDocIntededUseDescr);
					mappingDoc.setMapDocOwner(mapDocOwner);
					// The document carries the mapId string as the caller passed it, not the row's
					// MAP_ID, so "007" stays "007" where the row would give "7".
					mappingDoc.setMapId(mapId);
					mappingDoc.setMapDocId(mapDocId1);
					mappingDoc.setCreatedDate(CommonDao.formatTimestamp(createdDate));
					mappingDoc.setLastModifiedBy(lastModifiedBy);
					mappingDoc.setLastModifiedDatetime(CommonDao.formatTimestamp(lastModifiedDatetime));
					mappingDoc.setCreatedBy(createdBy);
					mappingDoc.setMapDocObject(mapDocObject);
					mappingDoc.setApprovalFlag(ApprovalReqdFlag);
					mappingDoc.setApprovedBy(ApprovedBy);
					mappingDoc.setAprovalDate(CommonDao.formatTimestamp(AprovalDateTime));
					mappingDoc.setDocumentStatus(documentStatus);
					mappingDoc.setDocumentLink(linkToDoc);
					mappingDocs.add(mappingDoc);
				}

			}catch(SQLException se){
				// Only the logged text goes through ApplicationUtil.escapeJava; the DaoException
				// message carries mapId as given.
				logger.error(
						ApplicationUtil.escapeJava("Exception occured in method : getMapDocuments with mapId : "+ mapId),
						se); //$NON-NLS-1$
				throw new DaoException("Exception occured in method : getMapDocuments with mapId : "+ mapId + "  " + se.getMessage());
			}finally{					
				ADSConnectionPool.release(resultSet,pstmt,connection);
			}
			return mappingDocs;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}


    private static final String[]	allKeyNames	= new String[] { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "tgt_col_length", "src_col_length",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"				};

    /**
     * Column 0 (the table name) is the one styled in the target table export.
     */
    private static final String[] targetTableColumns = new String[]{"tgt_table_name", "tgt_system_environment_name", "tgt_system_name"};

    private static final String[] sourceTableColumns = new String[]{"src_table_name", "src_system_environment_name", "src_system_name"};

    @SneakyThrows
    public final String activateLatestMap(String mapName,String projId,String subjId, String usrId)  {
        String mapIdRet = "";
        Connection connection = null;
        ResultSet rset = null;
        PreparedStatement pstmt = null;
        String sMapSpecificationVersion = null;
      try {
    	    String mapId = "";
      connection = ADSConnectionPool.getConnection();
      pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltmaxmapspecversionmapdtls");
      pstmt.setString(1, mapName);
      pstmt.setInt(2, Integer.parseInt(projId));
      pstmt.setInt(3, Integer.parseInt(subjId));
      rset = pstmt.executeQuery();
      while(rset.next())
      {
      	sMapSpecificationVersion = rset.getString("map_spec_version");
      }
      if(sMapSpecificationVersion != null)
      {
      ADSConnectionPool.release(rset,pstmt);
      pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlswhrmnamepidmapsepcver");
      pstmt.setString(1, mapName);
      pstmt.setInt(2, Integer.parseInt(projId));
      pstmt.setString(3, sMapSpecificationVersion);
      pstmt.setInt(4, Integer.parseInt(subjId));
      rset = pstmt.executeQuery();
      while(rset.next())
      {
	    	mapId = "" + rset.getInt("map_id");
	    }
      ADSConnectionPool.release(rset,pstmt);
	    pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssetstatus");
	    pstmt.setString(1, "Active");
	    pstmt.setTimestamp(2, dateTime);
	    pstmt.setString(3, usrId);
	    pstmt.setString(4, sMapSpecificationVersion);
	    pstmt.setString(5,mapName);
	    pstmt.setInt(6, Integer.parseInt(projId));
	    pstmt.setInt(7, Integer.parseInt(subjId));
	    int iRes = pstmt.executeUpdate();
	   	if(iRes > 0){
		      AuditTrail.record(0, (UserDetails) null);
		    }
      boolean bPublished = isMapPublished(projId,mapId);
      if(!bPublished){
       EventsManager manager = EventsManager.getInstance();
       EventFilterBuilder filter = EventFilterBuilder.create();
       filter.eventType = EventUtil.EventType.UPDATE;
       filter.node = new BasicNode(Node.NodeType.MM_MAPPING,Integer.valueOf(mapId));
       filter.synchronous = true;
       filter.name = usrId;
       manager.handleRequest(filter);
       NodeStatusLoader  loader = new NodeStatusLoader ();
        ArrayList arr = new ArrayList();
		arr.add(Integer.valueOf(mapId));
		loader.updateNodeStatus(arr, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED, null, false);
      }
      }
      mapIdRet = mapId;
 }
 catch (SQLException e)
 {
  logger.error("Exception occured in method : activateLatestMap with "+" mapName : "+ApplicationUtil.replaceCLRFString(mapName)+",projId : "+ApplicationUtil.replaceCLRFString(projId)+"  ",e);
  throw new DaoException("Exception occured in method : activateLatestMap with "+" mapName : "+ mapName+",projId : "+projId+"  "+e.getMessage());
 }
 finally
 {
    ADSConnectionPool.release(rset,pstmt,connection);
 }
 return mapIdRet;
    }

    @SneakyThrows
    public static String getMapNameForProject(String mapId, String projId) {
      Connection connection = null;
      ResultSet rset = null;
      PreparedStatement pstmt = null;

    	try {
    		  String mapName = null;
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdetlswhrmidpid");
            pstmt.setInt(1, Integer.parseInt(mapId));
            pstmt.setInt(2, Integer.parseInt(projId));
            rset = pstmt.executeQuery();
            if(!rset.next()){return null;}
            mapName = rset.getString("map_name");
    		return mapName ;
        }
    	catch (SQLException e)
        {
         logger.error("Exception occured in method : getmapName with "+" mapId : "+ApplicationUtil.replaceCLRFString(mapId)+", projId : "+ApplicationUtil.replaceCLRFString(projId),e);
         throw new DaoException("Exception occured in method : getmapName with "+" mapId : "+ mapId+", projId : "+projId+"  "+e.getMessage());
        }
        finally
        {
           ADSConnectionPool.release(rset,pstmt,connection);
        }
    }

    @SneakyThrows
    public static String getMapNameById(String mapId_) {
      Connection connection = null;
      ResultSet rset = null;
      PreparedStatement pstmt = null;

     try {
         String mapName = null;
         connection = ADSConnectionPool.getConnection();
         pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdtlswhrmid");
         pstmt.setInt(1, Integer.parseInt(mapId_));
         rset = pstmt.executeQuery();
         if(!rset.next()){return null;}
         mapName = rset.getString("MAP_NAME");
    return mapName ;
     }
     catch (SQLException e)
     {
      logger.error("Exception occured in method: getmapName with "+"mapId : "+ApplicationUtil.replaceCLRFString(mapId_)+"  ",e);
      throw new DaoException("Exception occured in method: getmapName with "+"mapId : "+ mapId_+"  "+e.getMessage());
     }
        finally
        {
           ADSConnectionPool.release(rset,pstmt,connection);
        }
    }

    @SneakyThrows
    public static String isMapDataExisted(String prefixMapId){
	  Connection conn=null;

	  PreparedStatement ps=null;
	  ResultSet rs=null;
	  String isConDetailsExist="";
	  try{
	   conn=ADSConnectionPool.getConnection();

	   ps=SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemresourcedao.ismapdataexisted");
	   ps.setString(1,prefixMapId);
	   rs=ps.executeQuery();
	   if(rs.next()) {isConDetailsExist="true";}
	  }
	  catch(SQLException e){logger.error("Exception Occured during Method isEnvironmentTablesExisted with mapId "+ApplicationUtil.replaceCLRFString(prefixMapId),e);
	                    throw new DaoException("Exception Occured during Method isEnvironmentTablesExisted with mapId "+prefixMapId);}
	                        finally{
							ADSConnectionPool.release(rs,ps,conn);
						}
	  return isConDetailsExist;
	  }

    @SneakyThrows
    public static void deleteMapSpecifications(String mapId_)
    {
       Connection connection = null;
       ResultSet rset = null;
       PreparedStatement pstmt = null;

    try {
           connection = ADSConnectionPool.getConnection();
           pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.deletemapspec");
           pstmt.setInt(1, Integer.parseInt(mapId_));
           int iRecords = pstmt.executeUpdate();
           if (iRecords > 0){
             AuditTrail.record(0, (UserDetails) null);
           }
      }
      catch(Exception e)
      {
       logger.error(ApplicationUtil.escapeJava("Exception occured in method: deleteMapSpecifications with " +"mapId : "+mapId_),e);
       throw new DaoException("Exception occured in method: deleteMapSpecifications with "+"mapId : "+ mapId_+"  "+e.getMessage());
      }
      finally
      {
       ADSConnectionPool.release(rset,pstmt,connection);
      }
       }

    @SneakyThrows
    public static boolean isUserAssignedToProject(String projId, String userID, String roleName)    {

       Connection connection = null;
        ResultSet rset = null, rset1 = null;
        PreparedStatement pstmt = null;
        Statement stmt = null;
        boolean bAssigned = false;
        try
        {
          connection = ADSConnectionPool.getConnection();
          if(StringUtils.isNotBlank(roleName))
          {
          pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");

          pstmt.setInt(1, Integer.parseInt(projId));
          pstmt.setString(2, userID);
          pstmt.setString(3, roleName);
          rset = pstmt.executeQuery();
          if( rset.next())
          {
                 bAssigned = true;
          }
          }
        }
        catch(NumberFormatException e){
          logger.error(ApplicationUtil.escapeJava("Exception occured in method : getIsUserAssignedToProject with "+"projId : "+ projId +", userId : "+userID),e);
          throw new DaoException(e.getMessage());
        }
        catch (SQLException e)
        {
         logger.error(ApplicationUtil.escapeJava("Exception occured in method : getIsUserAssignedToProject with "+"projId : "+ projId + ", userId : "+userID+"  "),e);
         throw new DaoException("Exception occured in method : getIsUserAssignedToProject with "+"projId : "+ projId +", userId : "+ userID+"  "+e.getMessage());
        }

        finally
        {
           ADSConnectionPool.release(rset,pstmt);
              ADSConnectionPool.release(rset1,stmt,connection);
        }

         return bAssigned;
    }

    @SneakyThrows
    public  static boolean isTester(String projId, String userId)
    {
          boolean bAssigned = false;
          Connection connection = null;
          ResultSet rset = null;
          PreparedStatement pstmt = null;
        try
        {
          connection = ADSConnectionPool.getConnection();

          pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.sltasgndrolesprojresrswhrepiduid");

          pstmt.setInt(1, Integer.parseInt(projId));
          pstmt.setString(2, userId);
          pstmt.setString(3, "Tester");
          rset = pstmt.executeQuery();
          if( rset.next())
          bAssigned = true;
          else
          bAssigned = false;
      }
      catch (SQLException e)
      {
       logger.error("Exception occured in method: istester with param "+" projId : "+ApplicationUtil.replaceCLRFString(projId)+" , userId : "+ApplicationUtil.replaceCLRFString(userId)+"   ",e);
       throw new DaoException("Exception occured in method: istester with param "+"projId : "+ projId +" , userId : "+ userId +"   "+e.getMessage());
      }
        finally
        {
           ADSConnectionPool.release(rset,pstmt,connection);
        }
      return bAssigned;
   }

    @SneakyThrows
    public static List getMappingUsers(String projId)
    {
          Connection connection = null;
          ResultSet rset = null;
          PreparedStatement pstmt = null;
          List users = null;
        try
        {
           users = new ArrayList();
          List roleNames=RolesLookup.getRoleNames();
          String userStrCriteria=SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.sltuserorderbyusrfname");
          StringBuilder roleNamesStr=null;
          String usr = null;
          boolean enableLDAP=false;
        	  roleNamesStr=new StringBuilder();
        	  for(Object roleName: roleNames){
        		  roleNamesStr.append(',').append(roleName);
                }
        	  String roleNamesStrCriteria=roleNamesStr.toString();
        	 if(roleNamesStrCriteria.length() > 0) {roleNamesStrCriteria=roleNamesStrCriteria.substring(1,roleNamesStrCriteria.length());}
        	 System.out.println(roleNamesStrCriteria);
        	 connection = ADSConnectionPool.getConnection();
        	 pstmt = connection.prepareStatement(userStrCriteria);
        	 if("true".equalsIgnoreCase(ApplicationUtil.isLDAPEnabled))
        		 enableLDAP=true;
          pstmt.setInt(1, Integer.parseInt(projId));
          pstmt.setString(2,roleNamesStrCriteria);
           rset = pstmt.executeQuery();

            while(rset.next())
            {
            	// with LDAP enabled the built-in Administrator account is not listed
            	if(enableLDAP && "Administrator".equals(rset.getString("USER_ID")))
            	{
            		continue;
            	}
                 usr = rset.getString("USER_ID");
                 users.add(rset.getString("USER_FULL_NAME")+"("+ usr +")");
            }
      }
      catch (SQLException e)
      {
       logger.error("Exception occured in method: getMappingUser with param "+" projId : "+ApplicationUtil.replaceCLRFString(projId),e);
       throw new DaoException("Exception occured in method: getMappingUser with param "+" projId : "+ projId +"   "+e.getMessage());
      }
        finally
        {
           ADSConnectionPool.release(rset,pstmt,connection);
        }

       return users;
   }

    @SneakyThrows
    public static boolean deleteMappingStatus (String mapId)
    {
      Connection connection = null;
       PreparedStatement pstmt = null;

    try {
           connection = ADSConnectionPool.getConnection();

     pstmt = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmid");
           pstmt.setInt(1, Integer.parseInt(mapId));

           int res = pstmt.executeUpdate();
           if(res <= 0)
           {
             return false;
           }
      }
      catch (SQLException e)
      {
       logger.error(ApplicationUtil.escapeJava("Exception occured in method: deleteMappingStatus with param "+" mapId : "+mapId+"   "),e);
       throw new DaoException("Exception occured in method: deleteMappingStatus with param "+" mapId : "+mapId+"   "+e.getMessage());
      }
      finally
      {
         ADSConnectionPool.release(null,pstmt,connection);
      }

    return true;
   }

    @SneakyThrows
    public final boolean saveMapUsers(String mapId, String projId,String usrId,ArrayList<MapUsersForm> mapUsers,String expanded, String mapName, String projectName, String ccAddTo, String msgToAll, boolean bMsgToAll) {

        ArrayList<MapUsersForm> notifyUsers = new ArrayList<MapUsersForm>();

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rset= null;
        boolean bSuccess = false;
        String message = null;
        String subject = "";
        String subjectMsg = "";
        String toList = null;
        int ccCount = 1;
        try {
            connection = ADSConnectionPool.getConnection();

            pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.dltmapstatuswhrmidpid");

            pstmt.setInt(1, Integer.parseInt(mapId));
            pstmt.setInt(2, Integer.parseInt(projId));
            pstmt.executeUpdate();
            bSuccess = true;
            if(null==ccAddTo)
            {
            	ccAddTo ="";
            }
            if(null==msgToAll)
            {
            	msgToAll ="";
            }
            ADSConnectionPool.release(pstmt);
                for(MapUsersForm mapUser : mapUsers)
            {
                    pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");

                    pstmt.setInt(1, Integer.parseInt(mapId));
                    pstmt.setInt(2, Integer.parseInt(projId));
                    pstmt.setString(3, mapUser.userId);
                    pstmt.setString(4, mapUser.role);
                    pstmt.setString(5, mapUser.status);
                    pstmt.setString(6,usrId);
                    pstmt.setString(7, expanded);
                    pstmt.setString(8, ccAddTo);
                    pstmt.setString(9, msgToAll);

                    pstmt.executeUpdate();
                    bSuccess = true;
                    ADSConnectionPool.release(pstmt);

                    if(mapUser.notify) {
                        notifyUsers.add(mapUser);

                        pstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.slturswhruid");

                        pstmt.setString(1, mapUser.userId);


                       rset = pstmt.executeQuery();

                        if(rset.next()) {
                            mapUser.fullName = rset.getString("USER_FULL_NAME");

                            mapUser.email = rset.getString("USER_EMAIL_ADDR");
                        }
                        ADSConnectionPool.release(rset,pstmt);
                    }
                }

                if(StringUtils.isBlank(expanded)) expanded = "N/A";
                if(notifyUsers.size() > 0)
                {
                    EmailContext mailContent = new EmailContext();

                    for(MapUsersForm mapusers : notifyUsers)
                    {
                        if(message == null)
                        {
                            HashMap hash = EmailUtil.getSubjectEmailMessage("CC");
                            mailContent.addParam("@projectName@", projectName);
                            mailContent.addParam("@mapName@", mapName);
                            mailContent.addParam("</TBODY></TABLE></FONT>", "");
                            message = (String) hash.get("message");
                            String sStatus = mapusers.status,sFullName = mapusers.fullName;
                            if (StringUtils.isEmpty(sStatus)){sStatus = "Not - Assigned";
                          }
                            if (StringUtils.isEmpty(sFullName)){sFullName = "Not - Assigned";}

                            hash = EmailUtil.getSubjectEmailMessage("CCLIST");
                            subjectMsg = (String) hash.get("subject");
                            mailContent.addParam("@sno@", "" + ccCount);
                            mailContent.addParam("@userFullName@", sFullName);
                            mailContent.addParam("@status@", sStatus);
                            mailContent.addParam("@role@", mapusers.role);
                           message += (String) hash.get("message");
                        }
                        else
                        {
                            String sStatus = mapusers.status,sFullName = mapusers.fullName;
                            if (StringUtils.isEmpty(sStatus)){sStatus = "Not - Assigned";}
                            if (StringUtils.isEmpty(sFullName)){sFullName = "Not - Assigned";}
                            HashMap hash = EmailUtil.getSubjectEmailMessage("CCLIST");
                            subjectMsg = (String) hash.get("subject");
                            mailContent.addParam("@sno@", "" + ccCount);
                            mailContent.addParam("@userFullName@", sFullName);
                            mailContent.addParam("@status@", sStatus);
                            mailContent.addParam("@role@", mapusers.role);
                            message += (String) hash.get("message");
                        }
                        ccCount += 1;
                        if(toList == null) {
                            toList = mapusers.email;
                        }
                        else {
                            toList += ";" + mapusers.email;
                        }
                        mailContent.setEmailContent(message);
                        mailContent.setSubject(subjectMsg);
                        mailContent.expandTemplate(EmailContext.Placeholder.MESSAGE);
                        mailContent.expandTemplate(EmailContext.Placeholder.SUBJECT);
                        message = mailContent.getEmailContent();
                        subject = mailContent.getSubject();
                    }
                     message += "</TBODY></TABLE></FONT>";
                    if(msgToAll != null && !msgToAll.isEmpty())
                    {
                     message += "</table><br/><b><u>Assignment Changes:</u></b><br/>" + expanded    			+ "<br/><br/><b><u>Custom Notes:</u></b><br/>" + msgToAll + "<br/><br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";
                   }
                     else
                      {
                     message += "</table><br/><b><u>Assignment Changes:</u></b><br/>" + expanded    + "<br/><br/><br/><br/><i><b>Note:</b> This mailbox is not monitored.  Please do not reply to this email.</i>";
                      }
                    mailContent.setEmailContent(message);
                    mailContent.setSubject(subject);
                    // prepare to, cc list and subject
                    StringTokenizer tokens = new StringTokenizer(toList, ";");
                    while(tokens.hasMoreTokens())
                    {
                        mailContent.addToEmail(tokens.nextToken());
                    }
                         if (bMsgToAll){

                	         if(!"".equals(ccAddTo) && (ccAddTo.contains(",")))
 	                         {
                				StringTokenizer ccTokens = new StringTokenizer(ccAddTo,",");  
                				while(ccTokens.hasMoreTokens()){  	
		                       		mailContent.addCCEmail(ccTokens.nextToken());  	
                				}  
                	  }else if(!"".equals(ccAddTo) && (ccAddTo.contains(";"))){
                				StringTokenizer ccTokens = new StringTokenizer(ccAddTo,";");  
                				while(ccTokens.hasMoreTokens()){  	
                					mailContent.addCCEmail(ccTokens.nextToken());  	
                				}  
                	  	}else{
            				mailContent.addCCEmail(ccAddTo);
                	}
                }
                    EmailUtil.send(mailContent);
                }
                updateMapAuditDetails(mapId, usrId);
                 NodeStatusLoader  loader = new NodeStatusLoader ();
				 loader.updateSingleNodeStatus(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.UPDATED, connection,true );
            }
        catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: saveMapUsers with param "+" mapId : "+ mapId +" ,projId :"+projId),e);
            throw new DaoException("Exception occured in method: saveMapUsers with param "+" mapId : "+ mapId +" ,projId :"+ projId +"   "+e.getMessage());
        }
        catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method: saveMapUsers with param "+" mapId : "+ mapId +" ,projId :"+projId),e);
            return bSuccess;
    }
        finally {
            ADSConnectionPool.release(rset,pstmt,connection);
        }
        return bSuccess;
    }


	/**
	 * Always loads the last page; the pageNumber argument is overwritten. Example: 23 rows at 10
	 * per page gives 3 pages, and page 3 is read with 3 records. 20 rows gives page 2 with 10
	 * records. With no rows, page 0 is requested with 0 records.
	 */
	public final List getSpecificationPage(String projId, String mapId, int pageNumber, int noOfRecords) {
		try {
			List mappingSpecifications = null;
			// Returning here also keeps the division and modulo below from dividing by zero.
			if (noOfRecords == 0) {
				return new ArrayList<>();
			}
			Connection con = null;
			PreparedStatement pStmt = null;
			ResultSet rs = null;
			int countRecords = 0;
			try {
				con = ADSConnectionPool.getConnection();
				pStmt = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec");
				// A projId or mapId that is not an integer throws NumberFormatException. It
				// reaches the outer catch, not the SQLException handler.
				pStmt.setInt(1, Integer.parseInt(projId));
				pStmt.setInt(2, Integer.parseInt(mapId));

				rs = pStmt.executeQuery();
				// If the count query returns several rows, the last one wins. If it returns none,
				// the count stays 0.
				while (rs.next()) {
					countRecords = rs.getInt("COUNT_MAP_SEQ_ID");
				}
				int noOfPages;
				int remainder = countRecords % noOfRecords;
				// load the last page; a partial last page holds only the remaining records
				if (remainder == 0) {
					noOfPages = countRecords / noOfRecords;
					pageNumber = noOfPages;
					mappingSpecifications = getMapByProjIdMapIdForPage(projId, mapId, pageNumber, noOfRecords);
				} else {
					noOfPages = (countRecords / noOfRecords) + 1;
					pageNumber = noOfPages;
					mappingSpecifications = getMapByProjIdMapIdForPage(projId, mapId, pageNumber, remainder);
				}

			} catch (SQLException e) {
				logger.error(
						"Exception occured in method:getSpecificationCount with projId:"
								+ ApplicationUtil.replaceCLRFString(projId) + ",mapId:"
								+ ApplicationUtil.replaceCLRFString(mapId) + ",pageNumber:"
								+ ApplicationUtil.replaceCLRFString(String.valueOf(pageNumber)) + ",noOfRecords:"
								+ ApplicationUtil.replaceCLRFString(String.valueOf(noOfRecords)) + "  ",
						e);
				throw new DaoException("Exception occured in method:getSpecificationCount with projId:" + projId
						+ ",mapId:" + mapId + ",pageNumber:" + pageNumber + ",noOfRecords:" + noOfRecords + "  "
						+ e.getMessage());

			} finally {
				ADSConnectionPool.release(rs, pStmt, con);
			}
			return mappingSpecifications;
		} catch (Throwable thrown) {
			// Every throwable, including the DaoException above, leaves through rethrow. The
			// method therefore declares no checked exceptions.
			throw rethrow(thrown);
		}
	}

	/**
	 * Inserts the given mapping specification rows and copies the grid format
	 * preferences of the old mapping to the new rows.
	 *
	 * @return "true" or "false" followed by the generated row ids
	 */
	public final String insertMapSpecs(List mappingSpecs, String oldMapId, UserDetails userDetails) {
		Connection con = null;
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		ResultSet resultValues = null;
		String isVariableAssigned = "";
		PreparedStatement slcusrprfstmt = null;
		PreparedStatement oldCorrespondingUsrprfstmt = null;
		PreparedStatement newuserprfstmt = null;
		PreparedStatement insertCorrespondingUsrprfstmt = null;

		boolean status = false;
		MappingSpecificationVo specificationVo = null;
		List<String> mappingSequenceIds = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			Map mapSpecsMap = new LinkedHashMap<>();
			// Declared outside the loop, so it keeps the last generated id until another insert
			// succeeds. A skipped or failed row reuses the previous row's id in the preference
			// copy below.
			String mapId = "";

			statement = SqlQueryLoader.prepareStatementWithKeys(con,
					"com.brivonix.mappingmanager.dao.mappingdao.insertmapspecification",
					new String[] { "map_seq_id" });
			slcusrprfstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");
			oldCorrespondingUsrprfstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");
			newuserprfstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.dwr.dwrmanager.insertusrpreference");
			insertCorrespondingUsrprfstmt = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.dwr.dwrmanager.insertusrpreference");


			for (int i = 0; i < mappingSpecs.size(); i++) {
				specificationVo = (MappingSpecificationVo) mappingSpecs.get(i);
				String rowOrder = specificationVo.getRowOrder();
				// Row order is bound as a float. A non-numeric value fails before the inner try,
				// so the outer catch ends the whole loop with status false.
				if (rowOrder == null || "".equals(rowOrder)) {
					rowOrder = "0";
				}

				String projectId = specificationVo.getProjId();
				String mappingId = specificationVo.getMapId();
				String mapSeqId = specificationVo.getMapSequenceId();

				// The 131 parameters are positional and must match the placeholder order of the
				// insertmapspecification query. Positions 4 and 21 are always -1. Positions 67 to
				// 70 bind the same system and environment names as 5, 6, 22 and 23.
				statement.setInt(1, Integer.parseInt(projectId));
				statement.setInt(2, Integer.parseInt(mappingId));
				statement.setString(3, valueOrEmpty(specificationVo.getExtnBusRuleTrans()));
				statement.setInt(4, -1);
				statement.setString(5, valueOrEmpty(specificationVo.getSrcSystemName()));
				statement.setString(6, valueOrEmpty(specificationVo.getSrcEnvName()));
				statement.setString(7,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(specificationVo.getSourceTable())));
				statement.setString(8,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(specificationVo.getSourceColumn())));
				statement.setString(9, valueOrEmpty(specificationVo.getSrcColDataType()));
				statement.setString(10, valueOrEmpty(specificationVo.getSrcColLength()));
				statement.setString(11, valueOrEmpty(specificationVo.getSrcColPrecision()));
				statement.setString(12, valueOrEmpty(specificationVo.getSrcColScale()));
				statement.setString(13, valueOrEmpty(specificationVo.getSrcColDBDefaultValue()));
				statement.setString(14, valueOrEmpty(specificationVo.getSrcColDef()));
				statement.setString(15, valueOrEmpty(specificationVo.getSrcColIdentityFlag()));
				statement.setString(16, valueOrEmpty(specificationVo.getSrcColNullableFlag()));
				statement.setString(17, valueOrEmpty(specificationVo.getSrcPercentNullValue()));
				statement.setString(18, valueOrEmpty(specificationVo.getSrcNaturalKeyFlag()));
				statement.setString(19, valueOrEmpty(specificationVo.getSrcMinValue()));
				statement.setString(20, valueOrEmpty(specificationVo.getSrcMaxValue()));
				statement.setInt(21, -1);
				statement.setString(22, valueOrEmpty(specificationVo.getTgtSystemName()));
				statement.setString(23, valueOrEmpty(specificationVo.getTgtEnvName()));
				statement.setString(24,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(specificationVo.getTargetTable())));
				statement.setString(25,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(specificationVo.getTargetColumn())));

				statement.setString(26, valueOrEmpty(specificationVo.getTgtColDataType()));
				statement.setString(27, valueOrEmpty(specificationVo.getTgtColLength()));
				statement.setString(28, valueOrEmpty(specificationVo.getTgtColPrecision()));
				statement.setString(29, valueOrEmpty(specificationVo.getTgtColScale()));
				statement.setString(30, valueOrEmpty(specificationVo.getTgtColETLDefaultValue()));
				statement.setString(31, valueOrEmpty(specificationVo.getTgtColDef()));
				statement.setString(32, valueOrEmpty(specificationVo.getTgtNaturalKeyFlag()));
				statement.setString(33, valueOrEmpty(specificationVo.getTgtPrimaryKeyFlag()));
				statement.setString(34, valueOrEmpty(specificationVo.getTrnsfLookupCondition()));
				statement.setString(35, valueOrEmpty(specificationVo.getBusinessRule()));
				// The only field bound without valueOrEmpty, so a null flag stays null. The XPaths
				// at 64 and 65 also skip valueOrEmpty.
				statement.setString(36, specificationVo.getMapCompleteFlag());
				statement.setString(37, valueOrEmpty(specificationVo.getLastModifiedBY()));
				statement.setTimestamp(38, dateTime);
				statement.setString(39, valueOrEmpty(specificationVo.getCreatedBy()));
				statement.setTimestamp(40, dateTime);
				statement.setString(41, valueOrEmpty(specificationVo.getUserDefin1()));
				statement.setString(42, valueOrEmpty(specificationVo.getUserDefin2()));
				statement.setString(43, valueOrEmpty(specificationVo.getUserDefin3()));
				statement.setString(44, valueOrEmpty(specificationVo.getUserDefin4()));
				statement.setString(45, valueOrEmpty(specificationVo.getMapSpecRowComments()));
				statement.setString(46, valueOrEmpty(specificationVo.getTgtColNullableFlag()));
				statement.setString(47, valueOrEmpty(specificationVo.getUserDefin6()));
				statement.setString(48, valueOrEmpty(specificationVo.getUserDefin7()));
				statement.setString(49, valueOrEmpty(specificationVo.getUserDefin8()));
				statement.setString(50, valueOrEmpty(specificationVo.getUserDefin9()));
				statement.setString(51, valueOrEmpty(specificationVo.getUserDefin10()));
				statement.setString(52, valueOrEmpty(specificationVo.getUserDefin5()));
				statement.setString(53, valueOrEmpty(specificationVo.getSrcSdiFlag()));
				statement.setString(54, valueOrEmpty(specificationVo.getSrcSdiDesc()));
				statement.setString(55, valueOrEmpty(specificationVo.getTgtSdiFlag()));
				statement.setString(56, valueOrEmpty(specificationVo.getTgtSdiDesc()));
				statement.setString(57, valueOrEmpty(specificationVo.getLookUp()));
				statement.setString(58, valueOrEmpty(specificationVo.getTgtLogColName()));
				statement.setString(59, valueOrEmpty(specificationVo.getSrcLogColName()));
				statement.setString(60, valueOrEmpty(specificationVo.getTgtColComments()));
				statement.setString(61, valueOrEmpty(specificationVo.getSrcColComments()));
				statement.setFloat(62, Float.parseFloat(rowOrder));
				statement.setString(63, valueOrEmpty(specificationVo.getCsmMapping()));
				statement.setString(64,
						ApplicationUtil.escapeHtmlChars(specificationVo.getSourceXPath()));
				statement.setString(65,
						ApplicationUtil.escapeHtmlChars(specificationVo.getTargetXPath()));
				statement.setString(66, valueOrEmpty(specificationVo.getLookUpColumn()));
				statement.setString(67, valueOrEmpty(specificationVo.getSrcSystemName()));
				statement.setString(68, valueOrEmpty(specificationVo.getSrcEnvName()));
				statement.setString(69, valueOrEmpty(specificationVo.getTgtSystemName()));
				statement.setString(70, valueOrEmpty(specificationVo.getTgtEnvName()));
				statement.setString(71, valueOrEmpty(specificationVo.getSrcTableClass()));
				statement.setString(72, valueOrEmpty(specificationVo.getTgtTableClass()));
				statement.setString(73, valueOrEmpty(specificationVo.getSrcColumnClass()));
				statement.setString(74, valueOrEmpty(specificationVo.getTgtColumnClass()));
				statement.setString(75, valueOrEmpty(specificationVo.getSrcBusKeyFlag()));
				statement.setString(76, valueOrEmpty(specificationVo.getTgtBusKeyFlag()));
				statement.setString(77, valueOrEmpty(specificationVo.getTgtTableAlias()));
				statement.setString(78, valueOrEmpty(specificationVo.getSrcTableAlias()));
				statement.setString(79, valueOrEmpty(specificationVo.getTgtColumnAlias()));
				statement.setString(80, valueOrEmpty(specificationVo.getSrcColumnAlias()));
				statement.setString(81, valueOrEmpty(specificationVo.getSrcPrimaryKeyFlag()));
				statement.setString(82, valueOrEmpty(specificationVo.getUserDefin11()));
				statement.setString(83, valueOrEmpty(specificationVo.getUserDefin12()));
				statement.setString(84, valueOrEmpty(specificationVo.getUserDefin13()));
				statement.setString(85, valueOrEmpty(specificationVo.getUserDefin14()));
				statement.setString(86, valueOrEmpty(specificationVo.getUserDefin15()));
				statement.setString(87, valueOrEmpty(specificationVo.getUserDefin16()));
				statement.setString(88, valueOrEmpty(specificationVo.getUserDefin17()));
				statement.setString(89, valueOrEmpty(specificationVo.getUserDefin18()));
				statement.setString(90, valueOrEmpty(specificationVo.getUserDefin19()));
				statement.setString(91, valueOrEmpty(specificationVo.getUserDefin20()));
				statement.setString(92, valueOrEmpty(specificationVo.getUserDefin21()));
				statement.setString(93, valueOrEmpty(specificationVo.getUserDefin22()));
				statement.setString(94, valueOrEmpty(specificationVo.getUserDefin23()));
				statement.setString(95, valueOrEmpty(specificationVo.getUserDefin24()));
				statement.setString(96, valueOrEmpty(specificationVo.getUserDefin25()));
				statement.setString(97, valueOrEmpty(specificationVo.getUserDefin26()));
				statement.setString(98, valueOrEmpty(specificationVo.getUserDefin27()));
				statement.setString(99, valueOrEmpty(specificationVo.getUserDefin28()));
				statement.setString(100, valueOrEmpty(specificationVo.getUserDefin29()));
				statement.setString(101, valueOrEmpty(specificationVo.getUserDefin30()));
				statement.setString(102, valueOrEmpty(specificationVo.getUserDefin31()));
				statement.setString(103, valueOrEmpty(specificationVo.getUserDefin32()));
				statement.setString(104, valueOrEmpty(specificationVo.getUserDefin33()));
				statement.setString(105, valueOrEmpty(specificationVo.getUserDefin34()));
				statement.setString(106, valueOrEmpty(specificationVo.getUserDefin35()));
				statement.setString(107, valueOrEmpty(specificationVo.getUserDefin36()));
				statement.setString(108, valueOrEmpty(specificationVo.getUserDefin37()));
				statement.setString(109, valueOrEmpty(specificationVo.getUserDefin38()));
				statement.setString(110, valueOrEmpty(specificationVo.getUserDefin39()));
				statement.setString(111, valueOrEmpty(specificationVo.getUserDefin40()));
				statement.setString(112, valueOrEmpty(specificationVo.getUserDefin41()));
				statement.setString(113, valueOrEmpty(specificationVo.getUserDefin42()));
				statement.setString(114, valueOrEmpty(specificationVo.getUserDefin43()));
				statement.setString(115, valueOrEmpty(specificationVo.getUserDefin44()));
				statement.setString(116, valueOrEmpty(specificationVo.getUserDefin45()));
				statement.setString(117, valueOrEmpty(specificationVo.getUserDefin46()));
				statement.setString(118, valueOrEmpty(specificationVo.getUserDefin47()));
				statement.setString(119, valueOrEmpty(specificationVo.getUserDefin48()));
				statement.setString(120, valueOrEmpty(specificationVo.getUserDefin49()));
				statement.setString(121, valueOrEmpty(specificationVo.getUserDefin50()));
				statement.setString(122, valueOrEmpty(specificationVo.getSpecificationArtifacts()));
				statement.setString(123, valueOrEmpty(specificationVo.getRdmReferenceTable()));
				statement.setString(124, valueOrEmpty(specificationVo.getSrcTableType()));
				statement.setString(125, valueOrEmpty(specificationVo.getTgtTableType()));
				// When the entity uid is null or empty, the table name is stored in its place.
				// Position 127 does the same for the target.
				statement.setString(126,
						ApplicationUtil.escapeHtmlChars(valueOrEmpty(ApplicationUtil.isNullOrEmpty(specificationVo.getSrcEntityUid())?specificationVo.getSourceTable():specificationVo.getSrcEntityUid())));
				statement.setString(127,
						 ApplicationUtil.escapeHtmlChars(valueOrEmpty(ApplicationUtil.isNullOrEmpty(specificationVo.getTgtEntityUid())?specificationVo.getTargetTable():specificationVo.getTgtEntityUid())));
				statement.setString(128, valueOrEmpty(specificationVo.getSrcEnvBusEntityType()));
				statement.setString(129, valueOrEmpty(specificationVo.getSrcTableBusEntityType()));
				statement.setString(130, valueOrEmpty(specificationVo.getTgtEnvBusEntityType()));
				statement.setString(131, valueOrEmpty(specificationVo.getTgtTableBusEntityType()));

				try {
					// A row is not inserted only when both the source and the target system name
					// equal "-1000", ignoring case.
					if (!("-1000".equalsIgnoreCase(specificationVo.getSrcSystemName())
							&& "-1000".equalsIgnoreCase(specificationVo.getTgtSystemName()))) {
						statement.executeUpdate();
						resultValues = statement.getGeneratedKeys();
						if (!Objects.isNull(resultValues)) {
							if (resultValues.next()) {
								mapId = resultValues.getString(1);
								mappingSequenceIds.add(mapId);
							}
						}
						// Maps the row's old sequence id to its generated id. Only rows that
						// arrived with a sequence id are added. A non-numeric id throws inside
						// this try, so only this row is marked failed.
						if (!Objects.isNull(mapSeqId) && !"".equals(mapSeqId)) {
							mapSpecsMap.put(Integer.valueOf(mapSeqId), Integer.valueOf(mapId));
						}

						updateMapAuditDetails(mappingId, specificationVo.getLastModifiedBY());
						// Status is set again for every attempted row. The returned flag reflects
						// the last row that was tried, not all rows.
						status = true;
					}
				} catch (Exception e) {

					logger.error(ApplicationUtil
							.escapeJava("Exception occured in method:insertMapspec() " + "with oldMapId:" + oldMapId + " "), e);
					status = false;
				} finally {
					ADSConnectionPool.release(resultValues);
				}
				// copy the grid format preferences of the old row to the new row
				if (oldMapId != null) {
					String oldMappingId = oldMapId;
					String newMappingId = mapId;
					// Same mapping. For mapping 5, old sequence 12 and new id 40,
					// MAPPING_GRID_FORMAT_5_12_ROW is copied to MAPPING_GRID_FORMAT_5_40_ROW.
					if (mappingId.equalsIgnoreCase(oldMappingId)) {
						slcusrprfstmt.setString(1, "MAPPING_GRID_FORMAT_" + mappingId + "_" + mapSeqId + "_ROW");
						resultSet = slcusrprfstmt.executeQuery();
						while (resultSet.next()) {
							newuserprfstmt.setString(1,
									"MAPPING_GRID_FORMAT_" + mappingId + "_" + newMappingId + "_ROW");
							newuserprfstmt.setString(2,
									resultSet.getString("COLUMN_PREFERENCES"));
							newuserprfstmt.executeUpdate();
						}
						ADSConnectionPool.release(resultSet);

						oldCorrespondingUsrprfstmt.setString(1,
								"MAPPING_GRID_FORMAT_" + mappingId + "_" + mapSeqId + "_COL%");
						resultSet = oldCorrespondingUsrprfstmt.executeQuery();
						while (resultSet.next()) {
							String oldGridFormatId;
							if ((oldGridFormatId = resultSet.getString("USER_ID")) != null) {
								// replaceAll treats mapSeqId as a regular expression and replaces
								// every occurrence in the key, not just the sequence part.
								// Example: MAPPING_GRID_FORMAT_5_12_COL3 becomes
								// MAPPING_GRID_FORMAT_5_40_COL3.
								String newuserId = oldGridFormatId.replaceAll(mapSeqId, newMappingId);
								insertCorrespondingUsrprfstmt.setString(1, newuserId);
								insertCorrespondingUsrprfstmt.setString(2,
										resultSet.getString("COLUMN_PREFERENCES"));
								insertCorrespondingUsrprfstmt.executeUpdate();
							}

						}

						ADSConnectionPool.release(resultSet);
					} else if (!mappingId.equals(oldMappingId)) {

						slcusrprfstmt.setString(1,
								"MAPPING_GRID_FORMAT_" + oldMappingId + "_" + mapSeqId + "_ROW");
						resultSet = slcusrprfstmt.executeQuery();
						while (resultSet.next()) {
							newuserprfstmt.setString(1,
									"MAPPING_GRID_FORMAT_" + mappingId + "_" + newMappingId + "_ROW");
							newuserprfstmt.setString(2,
									resultSet.getString("COLUMN_PREFERENCES"));
							newuserprfstmt.executeUpdate();
						}
						ADSConnectionPool.release(resultSet);

						oldCorrespondingUsrprfstmt.setString(1,
								"MAPPING_GRID_FORMAT_" + oldMappingId + "_" + mapSeqId + "_COL%");
						resultSet = oldCorrespondingUsrprfstmt.executeQuery();
						while (resultSet.next()) {
							String oldGridFormatId;
							if ((oldGridFormatId = resultSet.getString("USER_ID")) != null) {
								// The mapping id is replaced first, then the sequence id. Both
								// replacements match every occurrence of the text as a regular
								// expression.
								String newuserId = oldGridFormatId.replaceAll(oldMappingId, mappingId)
										.replaceAll(mapSeqId, newMappingId);
								insertCorrespondingUsrprfstmt.setString(1, newuserId);
								insertCorrespondingUsrprfstmt.setString(2,
										resultSet.getString("COLUMN_PREFERENCES"));
								insertCorrespondingUsrprfstmt.executeUpdate();
							}

						}
						ADSConnectionPool.release(resultSet);
					}
				}
			}
			// Runs only after the loop finishes. An SQLException while copying preferences skips
			// this step and the event.
			if (!mapSpecsMap.isEmpty()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.insertMapSpecKeyValue(mapSpecsMap, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
			}
		} catch (SQLException e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapspec() " + "with oldMapId:" + oldMapId + " "), e);
			status = false;
		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapspec() " + "with oldMapId:" + oldMapId + " "), e);
			status = false;
		} finally {
			ADSConnectionPool.release(resultSet, statement);
			ADSConnectionPool.release(slcusrprfstmt);
			ADSConnectionPool.release(oldCorrespondingUsrprfstmt);
			ADSConnectionPool.release(newuserprfstmt);
			ADSConnectionPool.release(insertCorrespondingUsrprfstmt, con);
		}
		// Both the CREATE event and the id parsing happen only when status is true. The event is
		// sent synchronously under the caller's user id.
		if (status) {
			isVariableAssigned = "true";
			List<Integer> idList = mappingSequenceIds.stream().map(String::trim)
					.map(Integer::parseInt).collect(Collectors.toList());
			EventsManager eventsManager = EventsManager.getInstance();
			EventFilterBuilder eventFilter = EventFilterBuilder.create();
			eventFilter.eventType = EventUtil.EventType.CREATE;
			eventFilter.nodeType = Node.NodeType.MM_MAPPING_ROW;
			eventFilter.objectTypeIds = idList;
			eventFilter.synchronous = true;
			eventFilter.name = userDetails.getUserId();
			eventsManager.handleRequest(eventFilter);
		} else {
			isVariableAssigned = "false";
		}
		// Example: "true:[40, 41]". On failure the ids already inserted are still listed, as in
		// "false:[40]".
		return isVariableAssigned + ":" + mappingSequenceIds;
	}

	/**
	 * Updates each of the given mapping specifications.
	 *
	 * @param mappingSpecs the mapping specifications to update
	 * @return "true" followed by the result of each update
	 */
	public final String updateMapSpecs(List mappingSpecs) {
		Connection con = null;
		List updateStatusMap = new ArrayList<>();
		try {
			con = ADSConnectionPool.getConnection();
			for (int i = 0; i < mappingSpecs.size(); i++) {
				MappingSpecificationVo mapSpecVo = (MappingSpecificationVo) mappingSpecs.get(i);
				// The connection opened above is not passed to updateMapspec2.
				updateStatusMap.add(updateMapspec(mapSpecVo));
			}
		} catch (Exception e) {
			logger.error("Exception occured in method:updateMapSpec() ", e);
		} finally {
			ADSConnectionPool.release(con);
		}
		String isUpdateString = "true";
		return isUpdateString + ":" + updateStatusMap;
	}

	/**
	 * cpyKeyValues is a JSON object that maps a source key to an array of target key names.
	 * Example: {"Owner":["Steward"]} copies Owner's values to Steward, but only when no key named
	 * Steward exists yet. Invalid JSON is logged and nothing is copied, even when mapId is empty.
	 */
	public final void copyKeyValuesOnMap(String mapId, String cpyKeyValues) {

		SystemEnvironmentHelper environmentHelper = new SystemEnvironmentHelper(this.userDetails);
		try {
			JSONObject jsonObject = new JSONObject(cpyKeyValues);
			Iterator mappingKeys = jsonObject.keys();
			if (!ApplicationUtil.isNullOrEmpty(mapId)) {
				KeyValueManager keyValueManager = new KeyValueManager(this.userDetails);
				KeyValue keyValue = new KeyValue();
				keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
				keyValue.setObjectId(mapId);
				keyValue.setFromParent(false);
				keyValue.setFormatRefValues(false);
				keyValue.addUserData("isMappingManager", Boolean.TRUE);
				List keyValueConfigByObjectType = keyValueManager.getKeyValueConfigByObjectType(keyValue);
				Map mappingKeyValueMap = new HashMap<>();
				Iterator keyValueIterator = keyValueConfigByObjectType.iterator();

				// Builds a map from each configured key to its values. The condition compares a
				// constant with "label", so it gives the same result for every value.
				while (keyValueIterator.hasNext()) {
					KeyValue value = (KeyValue) keyValueIterator.next();
					String uiType = ExtendedProperty.UIType.LABEL.toString();
					if ("label".equalsIgnoreCase(uiType)) {
						mappingKeyValueMap.put(value.getKey(), value.getKeyValues());
					}
				}

				while (mappingKeys.hasNext()) {
					String oneMappingKey = (String) mappingKeys.next();
					JSONArray list = (JSONArray) jsonObject.get(oneMappingKey);

					for (int i = 0; i < list.length(); ++i) {
						// A target is skipped when it equals its source key, ignoring case, or
						// when it already exists as a configured key, matched case-sensitively.
						// Non-string array elements throw ClassCastException, which the
						// JSONException catch does not handle.
						if (!oneMappingKey.equalsIgnoreCase((String) list.get(i))
								&& !mappingKeyValueMap.containsKey((String) list.get(i))) {
							List oneKeyValue = (List) mappingKeyValueMap.get(oneMappingKey);
							// A source key with no configured values copies nothing.
							if (oneKeyValue != null) {
								environmentHelper.copyKeyValuesToMap(oneKeyValue, (String) list.get(i), mapId);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			logger.error("Exception occured in method:updateNodeKeyValuesOnMap()  mapId:"
					+ ApplicationUtil.replaceCLRFString(mapId) + "  ", e);
		}
	}


    /**
     * Each JSON key is the current node key to match, and its value must be an object holding
     * "NewEntityUid". The caller's connection is reused only when isBatch is true and a connection
     * is given; otherwise one is taken from the pool here and released at the end. SQL and JSON
     * errors are logged, not rethrown.
     */
    public static void updateNodeKeyValuesOnMap(String mapId, String modifiedNodeKeyValuesMap, Connection connection, boolean isBatch) {
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            JSONObject nodeKeyMap = new JSONObject(modifiedNodeKeyValuesMap);
            Iterator<?> keys = nodeKeyMap.keys();
            // isBatch is reassigned so the finally block releases the connection only when this
            // method took it from the pool.
            if (isBatch&&connection!= null) {
                isBatch=true;
            }
            else{
                isBatch=false;
                connection = ADSConnectionPool.getConnection();
            }
            String query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.updatenodekeyvaluesonmap");
            // The extra object_id filter adds a fifth parameter, which must be bound on every row
            // whenever mapId is non-empty, as done below.
            if(!ApplicationUtil.isNullOrEmpty(mapId)) {
                query = query.concat(" AND object_id=?");
            }
            ps = connection.prepareStatement(query);

            while (keys.hasNext()) {

                String key = (String) keys.next();
                // A value that is not a JSON object throws ClassCastException, which is not caught
                // here.
                JSONObject value = (JSONObject) nodeKeyMap.get(key);

                // values are cut to 300 characters before they are stored
                String entityUid = String.valueOf(value.get("NewEntityUid"));
                if(entityUid.length()>300){
                    entityUid = entityUid.substring(0, 300);
                }

                // The query takes the new uid in two placeholders, so both get the same value.
                ps.setString(1, entityUid);
                ps.setString(2, entityUid);
                // Keys are cut to 300 characters as well, so two keys that share their first 300
                // characters match the same rows.
                if(key.length()>300){
                    key = key.substring(0, 300);
                }
                ps.setString(3, key);
                ps.setString(4, AMMObjectTypes.MM_MAPPING_ID);
                if(!ApplicationUtil.isNullOrEmpty(mapId)) {
                    ps.setString(5, mapId);
                }
                ps.addBatch();
                ps.clearParameters();
            }
            // All rows go out in one batch after the loop. An empty JSON object runs an empty
            // batch.
            ps.executeBatch();

        } catch (SQLException |JSONException e) {
            logger.error("Exception occured in method:updateNodeKeyValuesOnMap()  mapId:"+ApplicationUtil.replaceCLRFString(mapId)+"  ", e);
        }finally{
            ADSConnectionPool.release(rs,ps);
            if(!isBatch)
                ADSConnectionPool.release(connection);
        }

    }

    /**
     * A non-numeric projectId or mapId throws NumberFormatException before any query runs. If no
     * row comes back, the result is 0. If several come back, the last one wins.
     */
    @SneakyThrows
    public static int getSpecificationsCount(String projectId, String mapId) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int mapCount = 0;
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltcountmseqidmapspec");
            ps.setInt(1, Integer.parseInt(projectId));
            ps.setInt(2, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                mapCount = rs.getInt("COUNT_MAP_SEQ_ID");
            }
        } catch (SQLException e) {
            logger.error("Exception occured in method:getSpecificationsCount() with projectid:"+ApplicationUtil.replaceCLRFString(projectId)+",mapId:"+ApplicationUtil.replaceCLRFString(mapId)+"  ", e);
            throw new DaoException("Exception occured in method:getSpecificationsCount() with projectid:" + projectId + ",mapId:" + mapId +"  "+e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return mapCount;
    }

    /**
     * Parameters 1 to 125 are the new column values, and 126 to 128 are the row keys (map sequence
     * id, project id, map id). Their order must match the named query exactly. Returns the updated
     * sequence id in list form, for example "[42]" for "42", or "[]" if a SQL error occurs before
     * the id is bound.
     */
    private String updateMapspec(MappingSpecificationVo mappingVo) {
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<String> mapSeqIdList=new ArrayList<>();

        try {
            connection = ADSConnectionPool.getConnection();
            String mapSequenceId = mappingVo.getMapSequenceId();
            String rowOrder = mappingVo.getRowOrder();
            // A blank row order is stored as 0. Any other non-numeric text makes Float.parseFloat
            // throw, and that exception is not caught here.
            if(StringUtils.isBlank(rowOrder)){
                rowOrder = "0";
            }

            ps = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updtmapspecmsidmidpid");
            // Table and column names are HTML-escaped before storing, while the system names next
            // to them are stored as given.
            ps.setString(1, ApplicationUtil.escapeHtmlChars(valueOrEmpty(mappingVo.getSourceTable() ) ));
            ps.setString(2, ApplicationUtil.escapeHtmlChars(valueOrEmpty(mappingVo.getSourceColumn()) ) );
            ps.setString(3, valueOrEmpty(mappingVo.getSrcSystemName()));
            ps.setString(4, ApplicationUtil.escapeHtmlChars(valueOrEmpty(mappingVo.getTargetTable() ) ) );
            ps.setString(5, ApplicationUtil.escapeHtmlChars(valueOrEmpty(mappingVo.getTargetColumn()) ));
            ps.setString(6, valueOrEmpty(mappingVo.getTgtSystemName()));
            ps.setString(7, valueOrEmpty(mappingVo.getSrcColLength()));
            ps.setString(8, valueOrEmpty(mappingVo.getSrcColDataType()));
            ps.setString(9, valueOrEmpty(mappingVo.getSrcColPrecision()));
            ps.setString(10, valueOrEmpty(mappingVo.getSrcColIdentityFlag()));
            ps.setString(11, valueOrEmpty(mappingVo.getSrcColNullableFlag()));
            ps.setString(12, valueOrEmpty(mappingVo.getSrcMinValue()));
            ps.setString(13, valueOrEmpty(mappingVo.getSrcMaxValue()));
            ps.setString(14, valueOrEmpty(mappingVo.getTgtColDataType()));
            ps.setString(15, valueOrEmpty(mappingVo.getTgtColPrecision()));
            ps.setString(16, valueOrEmpty(mappingVo.getTgtColLength()));
            ps.setString(17, valueOrEmpty(mappingVo.getTgtPrimaryKeyFlag()));
            ps.setString(18, valueOrEmpty(mappingVo.getTgtNaturalKeyFlag()));
            ps.setString(19, mappingVo.getCreatedBy());
            // dateTime is the instance field set when this service was constructed, not the time
            // of this call, so every update made through one instance stores the same timestamp.
            ps.setTimestamp(20, dateTime);
            ps.setString(21, valueOrEmpty(mappingVo.getBusinessRule()));
            ps.setString(22, valueOrEmpty(mappingVo.getExtnBusRuleTrans()));
            ps.setString(23, valueOrEmpty(mappingVo.getSrcEnvName()));
            ps.setString(24, valueOrEmpty(mappingVo.getSrcColScale()));
            ps.setString(25, valueOrEmpty(mappingVo.getSrcColDBDefaultValue()));
            ps.setString(26, valueOrEmpty(mappingVo.getSrcColDef()));
            ps.setString(27, valueOrEmpty(mappingVo.getSrcPercentNullValue()));
            ps.setString(28, valueOrEmpty(mappingVo.getSrcNaturalKeyFlag()));
            ps.setString(29, valueOrEmpty(mappingVo.getTgtEnvName()));
            ps.setString(30, valueOrEmpty(mappingVo.getTgtColScale()));
            ps.setString(31, valueOrEmpty(mappingVo.getTgtColETLDefaultValue()));
            ps.setString(32, valueOrEmpty(mappingVo.getTgtColDef()));
            ps.setString(33, valueOrEmpty(mappingVo.getTrnsfLookupCondition()));
            ps.setString(34, valueOrEmpty(mappingVo.getMapCompleteFlag()));
            ps.setString(35, valueOrEmpty(mappingVo.getTgtColNullableFlag()));
            ps.setString(36, valueOrEmpty(mappingVo.getUserDefin1()));
            ps.setString(37, valueOrEmpty(mappingVo.getUserDefin2()));
            ps.setString(38, valueOrEmpty(mappingVo.getUserDefin3()));
            ps.setString(39, valueOrEmpty(mappingVo.getUserDefin4()));
            ps.setString(40, valueOrEmpty(mappingVo.getUserDefin5()));
            ps.setString(41, valueOrEmpty(mappingVo.getUserDefin6()));
            ps.setString(42, valueOrEmpty(mappingVo.getUserDefin7()));
            ps.setString(43, valueOrEmpty(mappingVo.getUserDefin8()));
            ps.setString(44, valueOrEmpty(mappingVo.getUserDefin9()));
            ps.setString(45, valueOrEmpty(mappingVo.getUserDefin10()));
            ps.setString(46, valueOrEmpty(mappingVo.getMapSpecRowComments()));
            ps.setString(47, valueOrEmpty(mappingVo.getSrcSdiFlag()));
            ps.setString(48, valueOrEmpty(mappingVo.getSrcSdiDesc()));
            ps.setString(49, valueOrEmpty(mappingVo.getTgtSdiFlag()));
            ps.setString(50, valueOrEmpty(mappingVo.getTgtSdiDesc()));
            ps.setString(51, valueOrEmpty(mappingVo.getLookUp()));
            ps.setString(52, valueOrEmpty(mappingVo.getTgtLogColName()));
            ps.setString(53, valueOrEmpty(mappingVo.getSrcLogColName()));
            ps.setString(54, valueOrEmpty(mappingVo.getTgtColComments()));
            ps.setString(55, valueOrEmpty(mappingVo.getSrcColComments()));
            ps.setFloat(56, Float.parseFloat(rowOrder));
            ps.setString(57, valueOrEmpty(mappingVo.getCsmMapping()));
            ps.setString(58, ApplicationUtil.escapeHtmlChars(mappingVo.getSourceXPath()));
            ps.setString(59, ApplicationUtil.escapeHtmlChars(mappingVo.getTargetXPath()));
            ps.setString(60, valueOrEmpty(mappingVo.getLookUpColumn()));
            ps.setString(61, valueOrEmpty(mappingVo.getSrcTableClass()));
            ps.setString(62, valueOrEmpty(mappingVo.getTgtTableClass()));
            ps.setString(63, valueOrEmpty(mappingVo.getSrcColumnClass()));
            ps.setString(64, valueOrEmpty(mappingVo.getTgtColumnClass()));
            ps.setString(65, valueOrEmpty(mappingVo.getSrcBusKeyFlag()));
            ps.setString(66, valueOrEmpty(mappingVo.getTgtBusKeyFlag()));
            ps.setString(67, valueOrEmpty(mappingVo.getTgtTableAlias()));
            ps.setString(68, valueOrEmpty(mappingVo.getSrcTableAlias()));
            ps.setString(69, valueOrEmpty(mappingVo.getTgtColumnAlias()));
            ps.setString(70, valueOrEmpty(mappingVo.getSrcColumnAlias()));
            // System and environment names were already bound at 3, 6, 23 and 29. The query uses
            // them a second time here, so both places must be kept in step.
            ps.setString(71, valueOrEmpty(mappingVo.getSrcSystemName()));
            ps.setString(72, valueOrEmpty(mappingVo.getSrcEnvName()));
            ps.setString(73, valueOrEmpty(mappingVo.getTgtSystemName()));
            ps.setString(74, valueOrEmpty(mappingVo.getTgtEnvName()));
            ps.setString(75, valueOrEmpty(mappingVo.getSrcPrimaryKeyFlag()));
            ps.setString(76, valueOrEmpty(mappingVo.getUserDefin11()));
            ps.setString(77, valueOrEmpty(mappingVo.getUserDefin12()));
            ps.setString(78, valueOrEmpty(mappingVo.getUserDefin13()));
            ps.setString(79, valueOrEmpty(mappingVo.getUserDefin14()));
            ps.setString(80, valueOrEmpty(mappingVo.getUserDefin15()));
            ps.setString(81, valueOrEmpty(mappingVo.getUserDefin16()));
            ps.setString(82, valueOrEmpty(mappingVo.getUserDefin17()));
            ps.setString(83, valueOrEmpty(mappingVo.getUserDefin18()));
            ps.setString(84, valueOrEmpty(mappingVo.getUserDefin19()));
            ps.setString(85, valueOrEmpty(mappingVo.getUserDefin20()));
            ps.setString(86, valueOrEmpty(mappingVo.getUserDefin21()));
            ps.setString(87, valueOrEmpty(mappingVo.getUserDefin22()));
            ps.setString(88, valueOrEmpty(mappingVo.getUserDefin23()));
            ps.setString(89, valueOrEmpty(mappingVo.getUserDefin24()));
            ps.setString(90, valueOrEmpty(mappingVo.getUserDefin25()));
            ps.setString(91, valueOrEmpty(mappingVo.getUserDefin26()));
            ps.setString(92, valueOrEmpty(mappingVo.getUserDefin27()));
            ps.setString(93, valueOrEmpty(mappingVo.getUserDefin28()));
            ps.setString(94, valueOrEmpty(mappingVo.getUserDefin29()));
            ps.setString(95, valueOrEmpty(mappingVo.getUserDefin30()));
            ps.setString(96, valueOrEmpty(mappingVo.getUserDefin31()));
            ps.setString(97, valueOrEmpty(mappingVo.getUserDefin32()));
            ps.setString(98, valueOrEmpty(mappingVo.getUserDefin33()));
            ps.setString(99, valueOrEmpty(mappingVo.getUserDefin34()));
            ps.setString(100, valueOrEmpty(mappingVo.getUserDefin35()));
            ps.setString(101, valueOrEmpty(mappingVo.getUserDefin36()));
            ps.setString(102, valueOrEmpty(mappingVo.getUserDefin37()));
            ps.setString(103, valueOrEmpty(mappingVo.getUserDefin38()));
            ps.setString(104, valueOrEmpty(mappingVo.getUserDefin39()));
            ps.setString(105, valueOrEmpty(mappingVo.getUserDefin40()));
            ps.setString(106, valueOrEmpty(mappingVo.getUserDefin41()));
            ps.setString(107, valueOrEmpty(mappingVo.getUserDefin42()));
            ps.setString(108, valueOrEmpty(mappingVo.getUserDefin43()));
            ps.setString(109, valueOrEmpty(mappingVo.getUserDefin44()));
            ps.setString(110, valueOrEmpty(mappingVo.getUserDefin45()));
            ps.setString(111, valueOrEmpty(mappingVo.getUserDefin46()));
            ps.setString(112, valueOrEmpty(mappingVo.getUserDefin47()));
            ps.setString(113, valueOrEmpty(mappingVo.getUserDefin48()));
            ps.setString(114, valueOrEmpty(mappingVo.getUserDefin49()));
            ps.setString(115, valueOrEmpty(mappingVo.getUserDefin50()));
            ps.setString(116, valueOrEmpty(mappingVo.getSpecificationArtifacts()));
            ps.setString(117, valueOrEmpty(mappingVo.getRdmReferenceTable()));
            ps.setString(118, valueOrEmpty(mappingVo.getSrcTableType()));
            ps.setString(119, valueOrEmpty(mappingVo.getTgtTableType()));
            // When no entity uid is set, the table name is stored in its place.
            ps.setString(120, ApplicationUtil.escapeHtmlChars(valueOrEmpty(ApplicationUtil.isNullOrEmpty(mappingVo.getSrcEntityUid()) ? mappingVo.getSourceTable() : mappingVo.getSrcEntityUid() ) ));
            ps.setString(121, ApplicationUtil.escapeHtmlChars(valueOrEmpty(ApplicationUtil.isNullOrEmpty(mappingVo.getTgtEntityUid()) ? mappingVo.getTargetTable() : mappingVo.getTgtEntityUid() )));
            ps.setString(122, valueOrEmpty(mappingVo.getSrcEnvBusEntityType()));
            ps.setString(123, valueOrEmpty(mappingVo.getSrcTableBusEntityType()));
            ps.setString(124, valueOrEmpty(mappingVo.getTgtEnvBusEntityType()));
            ps.setString(125, valueOrEmpty(mappingVo.getTgtTableBusEntityType()));

            ps.setInt(126, Integer.parseInt(mapSequenceId));
            // Parsing and re-joining normalises the id, so "007" becomes "7" in the returned list.
            mapSeqIdList.add("" + Integer.parseInt(mapSequenceId));
            ps.setInt(127, Integer.parseInt(mappingVo.getProjId()));
            ps.setInt(128, Integer.parseInt(mappingVo.getMapId()));

            ps.executeUpdate();
            // Audit details are updated only when executeUpdate did not throw.
            updateMapAuditDetails(mappingVo.getMapId(), mappingVo.getLastModifiedBY());

        } catch (SQLException e) {
            logger.error(ApplicationUtil.escapeJava("Exception occured in method:updateMapspec() with mappingVo:" + mappingVo +"  "), e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        // The update event is sent even when the SQL update failed and was only logged.
        EventsManager manager = EventsManager.getInstance();
        EventFilterBuilder event = EventFilterBuilder.create();
        event.eventType = EventUtil.EventType.UPDATE;
        // mapSequenceId is parsed again here, so a non-numeric id throws here as well, even if the
        // update itself failed.
        event.node = new BasicNode(Node.NodeType.MM_MAPPING_ROW, Integer.parseInt(mappingVo.getMapSequenceId()));
        event.synchronous = true;
        event.name = mappingVo.getLastModifiedBY();
        manager.handleRequest(event);


        return mapSeqIdList.toString();
    }

    /**
     * Returns the map's rows in state "Passive", at most rowCount of them; a non-numeric rowCount
     * throws NumberFormatException. An empty list means no match. SQL errors are logged and
     * rethrown as DaoException.
     */
    @SneakyThrows
    public static List<MappingVo> getArchiveMaps(String mapName, String projId, String rowCount) {
        List<MappingVo> archiveMapDetails = new ArrayList<>();
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        String state="Passive";

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.sltmapdtlsordbydesc");
            ps.setString(1,mapName);
            ps.setString(2,projId);
            ps.setString(3,state);
            ps.setInt(4, Integer.parseInt(rowCount));
            rs = ps.executeQuery();
            while (rs.next()) {
                int mapId = rs.getInt("map_id");
                String mapVersion = rs.getString("map_spec_version");
                String versionLabel = rs.getString("versionlabel");
                String changeName = rs.getString("changed_description");
                String createdBy = rs.getString("created_by");
                String changeDate = DateFormatUtil.getFormattedDate(rs.getString("created_date_time"));
                String updatedBy = rs.getString("last_modified_by");
                String updatedDate = DateFormatUtil.getFormattedDate(rs.getString("last_modified_date_time"));
                MappingVo mappingVo = new MappingVo();
                mappingVo.setMapId("" + mapId);
                // Every entry gets the mapName passed in, not a name read from the row.
                mappingVo.setMappingName(mapName);
                mappingVo.setMappingVersion(mapVersion);
                mappingVo.setVersionLabel(versionLabel);
                mappingVo.setChangedDesc(changeName);
                mappingVo.setCreatedBy(createdBy);
                mappingVo.setCreateDateTime(changeDate);
                mappingVo.setLastUpdatedBy(updatedBy);
                mappingVo.setLastUpdateDateTime(updatedDate);
                archiveMapDetails.add(mappingVo);
            }

        } catch (SQLException e) {
            logger.error("Exception occured in method:getArchiveMaps() with mapName:"+ApplicationUtil.replaceCLRFString(mapName)+",projId:"+ApplicationUtil.replaceCLRFString(projId)+" ", e);
            throw new DaoException("Exception occured in method:getArchiveMaps() with mapName:" + mapName + ",projId:" + projId +" "+e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }

        return archiveMapDetails;
    }


	private boolean flag = false;

	/**
	 * Builds mapping specifications from the given sources and targets
	 * @param list source list
	 * @param tgtVo target list
	 * @param user username for created by and last modified by
	 * @return list of Mapping Specification Vo containing target and source details
	 */
	public final List insertMapList(List<SourceVo> list, List<TargetVo> tgtVo, String user) {
		List mappinglistSpec = new ArrayList();
		SourceVo sourceVommspec = null;

		// Sources are removed from this copy as they get mapped, so what is left at the end is
		// exactly the unmapped sources; copying keeps the caller's list unchanged.
		List<SourceVo> tempSourceList = new ArrayList<SourceVo>(list);
		try {
			if (tgtVo != null) {
				for (int mappingCount = 0; mappingCount < tgtVo.size(); mappingCount++) {
					TargetVo tempTargetVo;
					tempTargetVo = tgtVo.get(mappingCount);
					String sourceNames = tempTargetVo.getSourceColumn();
					// "".equalsIgnoreCase(null) is false, so a null source column is parsed like a
					// non-empty one. Only the exact empty string counts as unmapped.
					if (!("".equalsIgnoreCase(sourceNames))) {

						// resolves the business rule, the matching sources and the target column definition
						Object[] expressionObject = parseSourceExpression(list, tempTargetVo.getBusinessRule(), sourceNames);
						
						// Result layout: [0] is the business rule, [1] the list of matched
						// sources, [2] the target column definition. Both of these are written
						// back into the target before it is used below.
						String businessRule = (String) expressionObject[0];
						List sourceVoList = (List) expressionObject[1];
						String tgtColumnDef = (String) expressionObject[2];
						tempTargetVo.setBusinessRule(businessRule);
						tempTargetVo.setTgtColumnDef(tgtColumnDef);
						// a single source is mapped directly to the target
						
						if (sourceVoList.size() == 1) {

							MappingSpecificationVo mappingVoSpec = null;
							sourceVommspec = (SourceVo) sourceVoList.get(0);

							mappingVoSpec = new MappingSpecificationVo();
							// Removal keeps this source out of the unmapped entries added at the
							// end.
							tempSourceList.remove(sourceVommspec);

							mappingVoSpec.setSrcSystemName(sourceVommspec.getSourceSystemName());
							mappingVoSpec.setSrcEnvName(sourceVommspec.getSourceEnvName());
							mappingVoSpec.setSourceColumn(sourceVommspec.getSrcColumnName());
							mappingVoSpec.setSourceTable(sourceVommspec.getSrcTableName());
							mappingVoSpec.setSrcColDataType(sourceVommspec.getSrcColumnDatatype());
							// "1" (case-insensitive) gives lowercase "y"; any other value, null
							// included, gives "N".
							if (("1").equalsIgnoreCase(sourceVommspec.getSrcColumnNullableFlag())) {
								mappingVoSpec.setSrcColNullableFlag("y");
							} else {
								mappingVoSpec.setSrcColNullableFlag("N");
							}
							// A key flag of "1" marks the source column as identity; any other
							// value, null included, marks it as natural key. Only one of the two
							// flags is set.
							if (!("1").equalsIgnoreCase(sourceVommspec.getSrcColumnKeyFlag())) {
								mappingVoSpec.setSrcNaturalKeyFlag("y");
							} else {
								mappingVoSpec.setSrcColIdentityFlag("Y");
							}
							mappingVoSpec.setSrcColPrecision(sourceVommspec.getSrcColumnPrecision());
							mappingVoSpec.setSrcColScale(sourceVommspec.getSrcColumnScale());
							mappingVoSpec.setSrcColLength(sourceVommspec.getSrcColumnLength());
							mappingVoSpec.setSrcColComments(sourceVommspec.getSrcColumnDesc());
							mappingVoSpec.setTrnsfLookupCondition(sourceVommspec.getTransLookupCondition());
							mappingVoSpec.setSrcColDef(sourceVommspec.getSrcColumnDef());
							mappingVoSpec.setTgtSystemName(tempTargetVo.getTgtSysName());
							mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvName());
							mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
							mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
							mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
							mappingVoSpec.setTgtColNullableFlag(tempTargetVo.getTgtColumnNullableFlag());

							// Replaces the raw flag set just above, so the stored value always
							// ends as "Y" or "N".
							if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
								mappingVoSpec.setTgtColNullableFlag("Y");
							} else {
								mappingVoSpec.setTgtColNullableFlag("N");
							}
							// "1" sets only the primary key flag, anything else only the natural
							// key flag.
							if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnKeyFlag())) {
								mappingVoSpec.setTgtPrimaryKeyFlag("Y");
							} else {
								mappingVoSpec.setTgtNaturalKeyFlag("Y");
							}
							mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
							mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
							mappingVoSpec.setBusinessRule(tempTargetVo.getBusinessRule());
							mappingVoSpec.setTgtColComments(tempTargetVo.getTgtColumnDesc());
							mappingVoSpec.setTgtColDef(tempTargetVo.getTgtColumnDef());
							mappingVoSpec.setTgtColLength(tempTargetVo.getTgtColumnLength());
							mappingVoSpec.setCreatedBy(user);
							mappingVoSpec.setLastModifiedBY(user);

							mappinglistSpec.add(mappingVoSpec);

						}
						else {
							addMappingSpec(tempTargetVo, sourceVoList, user, mappinglistSpec, tempSourceList);
						}

					}
					// no source column mapped to target
					else {
						// Target-only spec: no source fields and no business rule are set.
						MappingSpecificationVo mappingVoSpec = null;
						mappingVoSpec = new MappingSpecificationVo();
						mappingVoSpec.setTgtSystemName(tempTargetVo.getTgtSysName());
						mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvName());
						mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
						mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
						mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
						mappingVoSpec.setTgtColNullableFlag(tempTargetVo.getTgtColumnNullableFlag());
						if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
							mappingVoSpec.setTgtColNullableFlag("Y");
						} else {
							mappingVoSpec.setTgtColNullableFlag("N");
						}
						if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnKeyFlag())) {
							mappingVoSpec.setTgtPrimaryKeyFlag("Y");
						} else {
							mappingVoSpec.setTgtNaturalKeyFlag("Y");
						}
						mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
						mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
						mappingVoSpec.setTgtColComments(tempTargetVo.getTgtColumnDesc());
						mappingVoSpec.setTgtColLength(tempTargetVo.getTgtColumnLength());
						mappingVoSpec.setCreatedBy(user);
						mappingVoSpec.setLastModifiedBY(user);
						mappinglistSpec.add(mappingVoSpec);
					}
				}
			}
			// Unmapped sources are appended after all target entries, so target entries come first
			// in the result.
			addSourceSpecs(tempSourceList, user, mappinglistSpec);

		} catch (Exception e) {
			// Any failure is logged and the list built so far is returned. Callers get partial
			// results, not an exception.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method:insertMapList() with source:" + list + ",target:"
					+ tgtVo + ",created by:" + user + "  "), e);
		}
		return mappinglistSpec;
	}

	/**
	 * Builds mapping specifications from Informatica sources and targets
	 * @param list source list
	 * @param tgtVo target list
	 * @param user username for created by and last modified By
	 * @return list of MappingSpecificationVo Objects
	 */
	public final List insertInformaticaMapList(List<com.brivonix.InformaticaJAXB.SourceVo> list, List<com.brivonix.InformaticaJAXB.TargetVo> tgtVo, String user) {

		List mappinglistSpec = new ArrayList();
		try {

			MappingSpecificationVo mappingVoSpec = null;
			com.brivonix.InformaticaJAXB.SourceVo sourceVommspec = null;

			com.brivonix.InformaticaJAXB.TargetVo tempTargetVo;
			List<com.brivonix.InformaticaJAXB.SourceVo> tempSourceList = new ArrayList<com.brivonix.InformaticaJAXB.SourceVo>(list);

			for (int i = 0; i < tgtVo.size(); i++) {
				tempTargetVo = tgtVo.get(i);

				// Unlike insertMapList, null and whitespace-only source columns also count as
				// unmapped here.
				if (StringUtils.isNotBlank(tempTargetVo.getSourceColumn())) {

					System.out.println("targetvo.getSourceColumn() " + tempTargetVo.getSourceColumn());
					System.out.println("targetvo.getSourceColumn().length() " + tempTargetVo.getSourceColumn().length());
					String columnDatatype = "";
					String tableName = "";

					// drops the trailing separator
					if (tempTargetVo.getSourceColumn().length() != 0) {
						// Drops the last character, taken as a trailing separator. For example,
						// "c1,c2," becomes "c1,c2" and "c1," becomes "c1".
						columnDatatype = tempTargetVo.getSourceColumn().substring(0, tempTargetVo.getSourceColumn().length() - 1);
					}

					if (tempTargetVo.getSourceTableName().length() != 0) {
						tableName = tempTargetVo.getSourceTableName().substring(0, tempTargetVo.getSourceTableName().length() - 1);
					}

					// Several comma-separated columns become one combined spec. Columns and tables
					// pair by position: "c1,c2" with "t1,t2" looks up c1 in t1 and c2 in t2. The
					// table list needs at least as many entries as the column list.
					if (columnDatatype.split(",").length > 1) {

						String[] srcColName = columnDatatype.split(",");
						String[] srcTableName = tableName.split(",");

						mappingVoSpec = new MappingSpecificationVo();

						StringBuilder sourceEnvName = new StringBuilder();
						StringBuilder tablename = new StringBuilder();
						StringBuilder sourceColumnName = new StringBuilder();
						StringBuilder columnDataType = new StringBuilder();

						for (int j = 0; j < srcColName.length; j++) {

							for (int q = 0; q < list.size(); q++) {
								sourceVommspec = list.get(q);

								if ((sourceVommspec.getSrcColumnName().equalsIgnoreCase(srcColName[j])) && (sourceVommspec.getSrcTableName().equalsIgnoreCase(srcTableName[j]))) {

									// Each matching source appends one line ending in a newline,
									// so two matches give "e1\ne2\n". The four combined fields
									// stay aligned line by line.
									sourceEnvName.append(sourceVommspec.getSourceEnvironmentName()).append('\n');

									tablename.append(sourceVommspec.getSrcTableName()).append('\n');

									sourceColumnName.append(sourceVommspec.getSrcColumnName()).append('\n');

									columnDataType.append(sourceVommspec.getSrcColumnDatatype()).append('\n');

									// Removal keeps this source out of the unmapped entries added
									// after the target loop.
									tempSourceList.remove(sourceVommspec);
								}
							}
						}

						mappingVoSpec.setSrcEnvName(sourceEnvName.toString());
						mappingVoSpec.setSourceTable(tablename.toString());
						mappingVoSpec.setSourceColumn(sourceColumnName.toString());
						mappingVoSpec.setSrcColDataType(columnDataType.toString());
						mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
						mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
						mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
						mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvironmentName());
						if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
							mappingVoSpec.setTgtColNullableFlag("Y");
						} else {
							mappingVoSpec.setTgtColNullableFlag("N");
						}
						// This path reads the target's primary key flag and always stores "Y" or
						// "N"; no natural key flag is set.
						if (("1").equalsIgnoreCase(tempTargetVo.getTgtPrimaryKeyFlag())) {
							mappingVoSpec.setTgtPrimaryKeyFlag("Y");
						} else {
							mappingVoSpec.setTgtPrimaryKeyFlag("N");
						}

						mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
						mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
						mappingVoSpec.setBusinessRule(numberPlaceholders(tempTargetVo.getBusinessRule()));
						mappingVoSpec.setCreatedBy(user);
						mappingVoSpec.setLastModifiedBY(user);
						mappinglistSpec.add(mappingVoSpec);

					} else {
						System.out.println("in else #)))))))");

						// Every source matching both column and table adds its own spec.
						// Duplicates therefore give several specs for one target, and no match
						// gives no spec for this target.
						for (int j = 0; j < list.size(); j++) {
							sourceVommspec = list.get(j);

							if ((sourceVommspec.getSrcColumnName().equalsIgnoreCase(columnDatatype)) && (sourceVommspec.getSrcTableName().equalsIgnoreCase(tableName))) {

								mappingVoSpec = new MappingSpecificationVo();
								mappingVoSpec.setSrcEnvName(sourceVommspec.getSourceEnvironmentName());
								mappingVoSpec.setSourceColumn(sourceVommspec.getSrcColumnName());
								mappingVoSpec.setSourceTable(sourceVommspec.getSrcTableName());
								mappingVoSpec.setSrcColDataType(sourceVommspec.getSrcColumnDatatype());
								if (("1").equalsIgnoreCase(sourceVommspec.getSrcColumnNullableFlag())) {
									mappingVoSpec.setSrcColNullableFlag("y");
								} else {
									mappingVoSpec.setSrcColNullableFlag("N");
								}
								mappingVoSpec.setSrcColPrecision(sourceVommspec.getSrcColumnPrecision());
								mappingVoSpec.setSrcColScale(sourceVommspec.getSrcColumnScale());
								mappingVoSpec.setSrcColLength(sourceVommspec.getSrcColumnLength());
								mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
								mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
								mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
								mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvironmentName());
								if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
									mappingVoSpec.setTgtColNullableFlag("Y");
								} else {
									mappingVoSpec.setTgtColNullableFlag("N");
								}
								if (("1").equalsIgnoreCase(tempTargetVo.getTgtPrimaryKeyFlag())) {
									mappingVoSpec.setTgtPrimaryKeyFlag("Y");
								} else {
									mappingVoSpec.setTgtPrimaryKeyFlag("N");
								}

								mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
								mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
								mappingVoSpec.setBusinessRule(numberPlaceholders(tempTargetVo.getBusinessRule()));
								mappingVoSpec.setCreatedBy(user);
								mappingVoSpec.setLastModifiedBY(user);
								mappinglistSpec.add(mappingVoSpec);
								tempSourceList.remove(sourceVommspec);
							}
						}
					}

				}
				// no source column mapped to target
				else {
					mappingVoSpec = new MappingSpecificationVo();
					mappingVoSpec.setTargetColumn(tempTargetVo.getTgtColumnName());
					mappingVoSpec.setTargetTable(tempTargetVo.getTgtTableName());
					mappingVoSpec.setTgtColDataType(tempTargetVo.getTgtColumnDatatype());
					mappingVoSpec.setTgtEnvName(tempTargetVo.getTgtEnvironmentName());
					if (("1").equalsIgnoreCase(tempTargetVo.getTgtColumnNullableFlag())) {
						mappingVoSpec.setTgtColNullableFlag("Y");
					} else {
						mappingVoSpec.setTgtColNullableFlag("N");
					}
					if (("1").equalsIgnoreCase(tempTargetVo.getTgtPrimaryKeyFlag())) {
						mappingVoSpec.setTgtPrimaryKeyFlag("Y");
					} else {
						mappingVoSpec.setTgtPrimaryKeyFlag("N");
					}
					mappingVoSpec.setTgtColPrecision(tempTargetVo.getTgtColumnPrecision());
					mappingVoSpec.setTgtColScale(tempTargetVo.getTgtColumnScale());
					mappingVoSpec.setCreatedBy(user);
					mappingVoSpec.setLastModifiedBY(user);
					mappinglistSpec.add(mappingVoSpec);
				}

			}
			// sources not mapped to any target
			for (int y = 0; y < tempSourceList.size(); y++) {
				mappingVoSpec = new MappingSpecificationVo();
				sourceVommspec = tempSourceList.get(y);
				mappingVoSpec.setSrcEnvName(sourceVommspec.getSourceEnvironmentName());
				mappingVoSpec.setSourceColumn(sourceVommspec.getSrcColumnName());
				mappingVoSpec.setSourceTable(sourceVommspec.getSrcTableName());
				mappingVoSpec.setSrcColDataType(sourceVommspec.getSrcColumnDatatype());
				if (("1").equalsIgnoreCase(sourceVommspec.getSrcColumnNullableFlag())) {
					mappingVoSpec.setSrcColNullableFlag("y");
				} else {
					mappingVoSpec.setSrcColNullableFlag("N");
				}
				mappingVoSpec.setSrcColPrecision(sourceVommspec.getSrcColumnPrecision());
				mappingVoSpec.setSrcColScale(sourceVommspec.getSrcColumnScale());
				mappingVoSpec.setSrcColLength(sourceVommspec.getSrcColumnLength());
				mappingVoSpec.setCreatedBy(user);
				mappingVoSpec.setLastModifiedBY(user);
				mappinglistSpec.add(mappingVoSpec);

			}

		} catch (Exception e) {
			// Any exception, including one from a null list, is logged, and the specs built so far
			// are returned.
			logger.error("Exception occured in method:insertInformaticaMapList", e);

		}

		return mappinglistSpec;

	}

	/**
	 * static method to retrieve Map ID
	 * 
	 * @param mapName
	 *            name of the mapping
	 * @param projectId
	 *            id of the project
	 * @param subjectAreaId
	 *            id of the subject area
	 * @return string object containing map id and map version
	 */
	@SneakyThrows
	public static String getMapId2(String mapName, String projectId, String subjectAreaId) {

		// Returns "mapId:version", for example "42:3". With no matching rows both defaults remain,
		// giving "0:". If several rows match, the last one read wins.
		Connection conn = null;
		ResultSet resultSet = null;
		PreparedStatement pStmt = null;
		int mapId = 0;
		String mapVersion = "";

		try {

			conn = ADSConnectionPool.getConnection();
			// This string is passed to SqlQueryLoader as a statement key, not as SQL text.
			String sqlMid = "com.brivonix.mappingmanager.dao.mappingdao.sltmidwhrmnamepid";
			/** Getting map id **/
			pStmt = SqlQueryLoader.prepareStatement(conn, sqlMid);
			pStmt.setString(1, mapName);
			// A non-numeric id throws NumberFormatException, which this catch does not handle. The
			// finally block still releases the connection.
			pStmt.setInt(2, Integer.parseInt(projectId));
			pStmt.setInt(3, Integer.parseInt(subjectAreaId));
			resultSet = pStmt.executeQuery();
			while (resultSet.next()) {
				mapId = resultSet.getInt("map_id");
			}

			// The first statement and result set are released before their variables are reused,
			// leaving the finally block to close only the second pair and the connection.
			ADSConnectionPool.release(resultSet, pStmt);

			sqlMid = "com.brivonix.mappingmanager.dao.mappingdao.sltmaxmapspecversionmapdtls";
			/** Getting map specification version **/
			pStmt = SqlQueryLoader.prepareStatement(conn, sqlMid);
			pStmt.setString(1, mapName);
			pStmt.setInt(2, Integer.parseInt(projectId));
			pStmt.setInt(3, Integer.parseInt(subjectAreaId));
			resultSet = pStmt.executeQuery();
			while (resultSet.next()) {
				mapVersion = resultSet.getString("map_spec_version");
			}

		} catch (SQLException e) {

			logger.error("Exception occured in method:getMapId() with mapName:" + ApplicationUtil.replaceCLRFString(mapName) + "projId:" + ApplicationUtil.replaceCLRFString(projectId), e);
			// @SneakyThrows lets this exception leave the method without a throws clause.
			throw new DaoException("Exception occured in method:getMapId() with mapName:" + mapName + "projId:" + projectId + "  " + e.getMessage());
		}

		finally {

			ADSConnectionPool.release(resultSet, pStmt, conn);

		}
		return (mapId + ":" + mapVersion);
	}

	/**
	 * Deletes Mapping Details from database
	 * 
	 * @param mapId
	 *            input map id
	 * @param mapSpecVersionId
	 *            specification version
	 * @param mapHighestVersion
	 *            highest version number
	 * @return Object containing success or failure status and message
	 */
	@SneakyThrows
	public final RequestStatus deleteMap2(String mapId, String mapSpecVersionId, String mapHighestVersion) {
		PreparedStatement pStmt = null;
		Connection conn = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.dltmapdtlswhrpidmidmspecver");

			int mapIdInt = Integer.parseInt(mapId);
			int mapSpecVersionIdInt = Integer.parseInt(mapSpecVersionId);
			pStmt.setInt(1, mapIdInt);
			pStmt.setInt(2, mapSpecVersionIdInt);
			pStmt.setString(3, mapHighestVersion);
			int updateFlag = pStmt.executeUpdate();

			// The delete event and the workflow status change happen only when at least one row
			// was deleted.
			if (updateFlag > 0) {
				requestStatus.setRequestSuccess(true);
				NodeStatusLoader statusLoader = new NodeStatusLoader();
				EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder event = EventFilterBuilder.create();
				event.eventType = EventUtil.EventType.DELETE;
				event.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.valueOf(mapId));
				// The event name comes from userDetails, so the field must be set before a delete
				// that removes rows.
				event.name = this.userDetails.getUserId();
				eventsManager.handleRequest(event);
				// The status update runs on the same connection before the finally block releases
				// it.
				statusLoader.performAction(Integer.valueOf(mapId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.DELETED, conn, true);
			}
		} catch (SQLException se) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(se.getMessage());
			logger.error("Exception Occured during deleting a mapping method:deleteMap() with mapId:" + ApplicationUtil.replaceCLRFString(mapId) + ",projectId:" + ApplicationUtil.replaceCLRFString(mapSpecVersionId)
					+ ",mapHighestVersion" + ApplicationUtil.replaceCLRFString(mapHighestVersion) + " ", se);
			throw new DaoException("documents is not updated in database for mapping  " + mapId + " Exception in method:deleteMap() " + se.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt, conn);
		}
		return requestStatus;
	}

	/**
	 * Deletes a mapping of a project
	 * @param docId  id of the map 
	 * @param projectId  id of the project
	 * @return true if no exception occurred
	 */
	@SneakyThrows
	public static boolean deleteMapForProj(String docId, String projectId) {

		PreparedStatement pStmt = null;
		Connection conn = null;

		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.dltmapdetlswhrmidpid");

			pStmt.setInt(1, Integer.parseInt(docId));
			pStmt.setInt(2, Integer.parseInt(projectId));
			int updateFlag = pStmt.executeUpdate();

			// History removal and the workflow action run only when the delete matched a row.
			if (updateFlag > 0) {
				AuditHistoryDao.deleteHistory(Integer.parseInt(docId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
				WorkflowNodeService service=new WorkflowNodeService();
				service.performAction(Integer.valueOf(docId), Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),WorkflowNode.ActionPerformed.DELETED);

			}
		} catch (SQLException e) {

			logger.error(ApplicationUtil.escapeJava("Exception Occured during deleting a mapping method:deleteMapForProj with mapId:" + docId + ",projectId:" + projectId), e);
			throw new DaoException("Exception Occured during deleting a mapping method:deleteMapForProj with mapId:" + docId + ",projectId:" + projectId + "  " + e.getMessage());
		}

		finally {

			ADSConnectionPool.release(null, pStmt, conn);

		}

		// Also true when no row matched. Only a SQLException ends the method differently, by
		// throwing a DaoException.
		return true;
	}

	/**
	 * static method to regenerate the row order of a mapping
	 * @param mapId
	 *            id of the mapping
	 */
	public static void regenerateRowOrder3(String mapId) {
		PreparedStatement pStmt = null;
		Connection conn = null;
		String sql = "com.brivonix.mappingmanager.dao.mappingdao.roworderregenerate";
		try {
			conn = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(conn, sql);
			pStmt.setInt(1, Integer.parseInt(mapId));
			pStmt.executeUpdate();

		} catch (SQLException e) {

			logger.error("Exception Occured during deleting a mapping in method: regenerateRowOrder() with mapId:" + ApplicationUtil.replaceCLRFString(mapId) + "  ", e);
			// The error is logged and swallowed, so callers cannot tell whether the row order was
			// regenerated. The finally block still releases the connection.
			return;
		}

		finally {

			ADSConnectionPool.release(null, pStmt, conn);

		}

	}


	/**
	 * Splits a ';'-separated business rule and matches each piece to a source by its link name.
	 * Returns {placeholder rule, matched sources in piece order, rule with bare column names}.
	 */
	private static Object[] parseSourceExpression(List<SourceVo> sources, String srcSysEnv, String businessRule) {

		String ruleStr = "";
		String ruleTemp = "";
		String businessRuleArr[] = null;
		List<SourceVo> srcList = new ArrayList<SourceVo>();
		if (businessRule.indexOf(';') != -1) {
			businessRuleArr = businessRule.split(";");
		} else {
			businessRuleArr = new String[1];
			businessRuleArr[0] = businessRule;
		}

		for (int j = 0; j < businessRuleArr.length; j++) {
			for (int k = 0; k < sources.size(); k++) {
				SourceVo srcVo = sources.get(k);
				if (businessRuleArr[j].trim().contains(srcVo.getSrcLinkName().trim())) {
					// The piece must start with the link name plus one separator character. For
					// "LNK.COL" the column read is "COL". A piece is rewritten to the bare column
					// only when that column matches the source column, ignoring case.
					String columnName = businessRuleArr[j].substring(srcVo.getSrcLinkName().length() + 1).trim();
					if (columnName.equalsIgnoreCase(srcVo.getSrcColumnName().trim())) {
						srcList.add(srcVo);
						businessRuleArr[j] = columnName;
						break;
					}
				}
			}
		}

		if (StringUtils.isNotBlank(srcSysEnv)) {
			StringBuilder sb = new StringBuilder();
			StringBuilder indArgs = new StringBuilder();
			for (int i = 0; i < businessRuleArr.length; i++) {
				indArgs.append('%').append(i + 1);
				sb.append(businessRuleArr[i].trim());
				if (i != businessRuleArr.length - 1) {
					sb.append(',');
					indArgs.append(',');
				}
			}
			ruleTemp = sb.toString();
			ruleStr = indArgs.toString();
		}

		// Only a function-style srcSysEnv (one containing '(') produces a rule. Its text up to and
		// including the first '(' wraps both joined lists. For example, "CONCAT(x)" with pieces A
		// and B gives ruleTemp "CONCAT(A,B)" and ruleStr "CONCAT(%1,%2)". Otherwise ruleStr is
		// emptied, while ruleTemp keeps the bare joined pieces.
		if (srcSysEnv.indexOf('(') != -1) {
			String newSql = srcSysEnv.substring(0, srcSysEnv.indexOf('(') + 1);
			ruleTemp = newSql + ruleTemp + ")";
			ruleStr = newSql + ruleStr + ")";
		} else {
			ruleStr = "";
		}
		return new Object[] { ruleStr, srcList, ruleTemp };
	}

	/**
	 * Builds one spec for a target from all its sources. Each source field is joined with a
	 * trailing newline, so line n of every field belongs to the same source. Matched sources are
	 * removed from unmapList.
	 */
	private static void addMappingSpec(TargetVo targetVo, List<SourceVo> sources, String userId, List specList,
			List<SourceVo> unmapList) {
		MappingSpecificationVo spec = new MappingSpecificationVo();
		StringBuilder srcSysName = new StringBuilder();
		StringBuilder srcEnvName = new StringBuilder();
		StringBuilder srcTblName = new StringBuilder();
		StringBuilder srcColName = new StringBuilder();
		StringBuilder srcDataTypeLst = new StringBuilder();
		for (SourceVo srcv : sources) {
			unmapList.remove(srcv);
			srcSysName.append(srcv.getSourceSystemName()).append('\n');
			srcEnvName.append(srcv.getSourceEnvName()).append('\n');
			srcTblName.append(srcv.getSrcTableName()).append('\n');
			srcColName.append(srcv.getSrcColumnName()).append('\n');
			srcDataTypeLst.append(srcv.getSrcColumnDatatype()).append('\n');
		}
		spec.setSourceColumn(srcColName.toString());
		spec.setSourceTable(srcTblName.toString());
		spec.setSrcColDataType(srcDataTypeLst.toString());
		spec.setSrcSystemName(srcSysName.toString());
		spec.setSrcEnvName(srcEnvName.toString());

		spec.setTgtSystemName(targetVo.getTgtSysName());
		spec.setTgtEnvName(targetVo.getTgtEnvName());
		spec.setTargetColumn(targetVo.getTgtColumnName());
		spec.setTargetTable(targetVo.getTgtTableName());
		spec.setTgtColDataType(targetVo.getTgtColumnDatatype());
		spec.setTgtColNullableFlag(targetVo.getTgtColumnNullableFlag());
		// This overwrites the raw flag set above: "1" becomes "Y", and anything else, including
		// null, becomes "N".
		if ("1".equalsIgnoreCase(targetVo.getTgtColumnNullableFlag())) {
			spec.setTgtColNullableFlag("Y");
		} else {
			spec.setTgtColNullableFlag("N");
		}
		// A key flag of "1" marks a primary key; any other value marks a natural key.
		if ("1".equalsIgnoreCase(targetVo.getTgtColumnKeyFlag())) {
			spec.setTgtPrimaryKeyFlag("Y");
		} else {
			spec.setTgtNaturalKeyFlag("Y");
		}
		spec.setTgtColPrecision(targetVo.getTgtColumnPrecision());
		spec.setTgtColScale(targetVo.getTgtColumnScale());
		spec.setBusinessRule(targetVo.getBusinessRule());
		spec.setTgtColComments(targetVo.getTgtColumnDesc());
		spec.setTgtColDef(targetVo.getTgtColumnDef());
		spec.setTgtColLength(targetVo.getTgtColumnLength());
		spec.setCreatedBy(userId);
		spec.setLastModifiedBY(userId);
		specList.add(spec);
	}

	/**
	 * Adds one spec per source, in list order, with no target fields set.
	 */
	private static void addSourceSpecs(List<SourceVo> sources, String userId, List specList) {
		for (SourceVo srcv : sources) {
			MappingSpecificationVo spec = new MappingSpecificationVo();
			spec.setSrcSystemName(srcv.getSourceSystemName());
			spec.setSrcEnvName(srcv.getSourceEnvName());
			spec.setSourceColumn(srcv.getSrcColumnName());
			spec.setSourceTable(srcv.getSrcTableName());
			spec.setSrcColDataType(srcv.getSrcColumnDatatype());
			if ("1".equalsIgnoreCase(srcv.getSrcColumnNullableFlag())) {
				spec.setSrcColNullableFlag("Y");
			} else {
				spec.setSrcColNullableFlag("N");
			}
			// A source key flag of "1" sets the identity flag; any other value sets the
			// natural-key flag.
			if (!"1".equalsIgnoreCase(srcv.getSrcColumnKeyFlag())) {
				spec.setSrcNaturalKeyFlag("Y");
			} else {
				spec.setSrcColIdentityFlag("Y");
			}
			spec.setSrcColPrecision(srcv.getSrcColumnPrecision());
			spec.setSrcColScale(srcv.getSrcColumnScale());
			spec.setSrcColLength(srcv.getSrcColumnLength());
			spec.setSrcColComments(srcv.getSrcColumnDesc());
			spec.setTrnsfLookupCondition(srcv.getTransLookupCondition());
			spec.setSrcColDef(srcv.getSrcColumnDef());
			spec.setCreatedBy(userId);
			spec.setLastModifiedBY(userId);
			specList.add(spec);
		}
	}

	private static String numberPlaceholders(String args) {
		if (args == null || args.lastIndexOf('(') == -1) {
			return "";
		}
		// The matched span includes both parentheses, and the numbered list replaces all of it.
		// For example, "FN(a,b,c)" becomes "FN%1,%2,%3". Null input or input with no '(' gives "".
		String words = args.substring(args.indexOf('('), args.lastIndexOf(')') + 1);
		String[] arr = words.split(",");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			if (i + 1 == arr.length) {
				sb.append('%').append(i + 1);
			} else {
				sb.append('%').append(i + 1).append(',');
			}
		}
		return args.replace(words, sb.toString());
	}

	public final String copyMappingsToNewBaseline(String projectId, String newBaseline, String mapStatus,
			UserDetails userDetails) {
		String returnString = null;
		int projId = Integer.parseInt(projectId);
		MappingService mapBusServ = new MappingService(userDetails);
		MappingHelper helper = new MappingHelper();
		try {
			List verResultSet = getActiveVersions(projId);
			String projVersion = "";
			String newMapVers = "";
			String basVrsn = getLatestVersion(projId);
			if (StringUtils.isNotBlank(basVrsn)) {
				projVersion = basVrsn;
			}
			// A blank latest version leaves projVersion empty, so parsing throws and the method
			// returns null. Otherwise the version is rounded to two decimals, then floored and
			// incremented. For example, "3.47" becomes 3.47, then 4.0, and newMapVers is "4.0".
			double latestVersion = Double.parseDouble(projVersion);
			double preciseLatestVersion = Math.round(latestVersion * Math.pow(10, 2)) / Math.pow(10, 2);
			double newVersion = Math.floor(preciseLatestVersion) + 1;
			newMapVers = "" + newVersion;
			for (int i = 0; i < verResultSet.size(); i++) {
				String mapStr = (String) verResultSet.get(i);
				int mapId = Integer.parseInt(mapStr);
				MappingVo mapDetails = loadMappingDetails(projId, mapId);
				// The change log is read from the old map before addMap, so it can be attached to
				// the new map id afterwards.
				List mapChangeLogs = MappingHelper.getMapChangeLogList(mapStr, userDetails.getUserId());
				mapDetails.setMappingVersion(newMapVers);
				mapDetails.setVersionLabel(newBaseline);
				mapDetails.setLastUpdatedBy(userDetails.getUserId());
				mapDetails.setSubjId("" + getSubjectIdForMap("" + mapId));
				List mapSrcTgtList = mapBusServ.getMapByProjIdMapId(projectId, mapStr, false);
				// Only Active maps are copied. If addMap returns no id, nothing else is copied for
				// that map.
				if ("Active".equalsIgnoreCase(mapDetails.getStatus())) {
					mapDetails.setMapId("" + mapId);
					RequestStatus mapAddStatus = mapBusServ.addMap(mapDetails);
					String newDsId = mapAddStatus.getId();
					if (newDsId != null) {
						MappingHelper.setMapChangeLogList(mapChangeLogs, newDsId, userDetails.getUserId());
						List arrLst = MappingHelper.getAllMapDocs("" + mapId);
						List mapAssigment = MappingHelper.getMapAssignments("" + projId, "" + mapId);
						if ((arrLst != null) && (arrLst.size() > 0)) {
							helper.copyMapDocs(arrLst, Integer.parseInt(newDsId));
						}
						if ((mapAssigment != null) && (mapAssigment.size() > 0)) {
							Iterator<AssignmentRecord> assignmentIterator = mapAssigment.iterator();
							while (assignmentIterator.hasNext()) {
								// Each assignment is modified in place, with the creator and new
								// map id set, and then added again, so it is stored against the
								// new map.
								AssignmentRecord obj = assignmentIterator.next();
								AssignmentRecord assignment = obj;
								assignment.createdBy = mapDetails.getCreatedBy();
								assignment.mapId = Integer.parseInt(newDsId);
								MappingHelper.addMapAssignment(obj);
							}
						}
						boolean result = mapBusServ.insertMapTargetsWithExistingDetails(mapSrcTgtList, projectId,
								newDsId, userDetails);
						// The old map's status changes only when its targets were copied to the
						// new map.
						if (result) {
							mapBusServ.changeStatus(projId, mapId, mapStatus);
						}
						// Test cases, tags, key values and passive-map cleanup each have their own
						// try block. A failure in one is logged and does not stop the others or
						// the remaining maps.
						try {
							TestCaseService tcs2 = new TestCaseService();
							tcs2.addTestCaseDocument(mapStr, newDsId, userDetails.getUserId(),
									MappingHelper.getSpecContent(projectId));
						} catch (Exception e) {
							logger.error("Exception Occured during copying the Extendable testcases to the new map", e);
						}
						try {
							TagService2 tagss = new TagService2();
							tagss.associateTags(String.valueOf(mapId), AMMObjectTypes.MM_MAPPING_ID, newDsId,
									AMMObjectTypes.MM_MAPPING_ID);
						} catch (Exception e) {
							logger.error("Exception Occured while copying the tags to the new map", e);
						}
						try {
							KeyValue keyValue = new KeyValue();
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							FieldValueSaver fsaver = new FieldValueSaver(userDetails);
							keyValue.setObjectId(String.valueOf(mapId));
							keyValue.setFromParent(false);
							keyValue.setFormatRefValues(false);
							List<KeyValue> mapKeyValueList = fsaver.getVersioningKeyValues(keyValue);
							// Ids are reset to 0 so the copied key values carry no ids from the
							// old map. Entries without a master config take their key values as
							// sub key values, and those ids are reset too.
							mapKeyValueList.stream().forEach(e->{
							e.setId(0);
							if(e.getMasterConfig() ==
							null && e.getKeyValues() != null && !e.getKeyValues().isEmpty())
							{
								e.setSubKeyValues(e.getKeyValues());
								e.getSubKeyValues().stream().forEach(ef->ef.setId(0));
								}});
							keyValue.setObjectId(newDsId);
							keyValue.setParentObjectId(newDsId);
							keyValue.setObjectTypeId(AMMObjectTypes.MM_MAPPING_ID);
							fsaver.insertOrUpdateKeyValueConfigLocal(keyValue, mapKeyValueList);
						} catch (Exception ex1) {
							logger.error("Exception Occured during Method retrievemapkeyvalue ", ex1);
						}
						try {
                                                        MappingHelper mapCleanUpHelper = new MappingHelper(userDetails);
                                                        // Cleanup runs only for a positive new id and when
                                                        // the cleanup version count is not -1.
                                                        if(Integer.parseInt(newDsId) > 0 && !"-1".equalsIgnoreCase(""+ApplicationConstants.MAP_CLEANUP_VERSION_COUNT))
                                                        {
                                                        mapCleanUpHelper.deletePassiveMap(""+newDsId, mapDetails.getMappingName(), ""+projId, mapDetails.getSubjId());
                                                        }
                                                        } catch (Exception ex1) {
                                                            logger.error("Exception Occured while deleting passive maps for map id: "+newDsId +", map name: " +mapDetails.getMappingName()+", project id:"+projId+", subject id:"+mapDetails.getSubjId(), ex1);
                                                        } 
						
					}
				}
			}
			AuditTrail.record(0, (UserDetails) null);
			// The result is "Mappings:<projId>:<version>", or null when any exception was caught
			// above.
			returnString = "Mappings:" + projId + ":" + newMapVers;
		} catch (DaoException e) {
			logger.error("Exception Occured in projectNewBaseline method", e);
		} catch (NumberFormatException e) {
			logger.error("Exception Occured in projectNewBaseline method", e);
		} catch (Exception e) {
			logger.error("Exception Occured in projectNewBaseline method", e);
		}
		return (returnString);
	}

	public static int getSubjectIdForMap(String mapId) {
		if (mapId == null) {
			mapId = "";
		}
		int mapid = -1;
		// A null or blank id is bound as -1. The last returned row wins, and 0 is returned when
		// there is no row or on error.
		if (StringUtils.isNotBlank(mapId)) {
			mapid = Integer.parseInt(mapId);
		}
		Connection con = null;
		int subjectid = 0;
		ResultSet rs = null;
		PreparedStatement prepStmt = null;
		try {
			con = ADSConnectionPool.getConnection();
			prepStmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.dwr.dwrmanager.selectsubjectmappings");
			prepStmt.setInt(1, mapid);
			rs = prepStmt.executeQuery();
			while (rs.next()) {
				subjectid = rs.getInt(1);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getSubDtlsForMap method,for mapId" + mapId, e);
		} finally {
			ADSConnectionPool.release(rs, prepStmt, con);
		}
		return subjectid;
	}

	public static HashMap<String, HashMap> getLanguagePropertyDetails() {
		HashMap languageDetails = new HashMap<String, String>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.slctfrmlanguprefernces");
			ps.setFetchSize(500);
			rs = ps.executeQuery();
			while (rs.next()) {
				HashMap<String, String> langKeyValueDetail = new HashMap<String, String>();
				langKeyValueDetail.put("English_en_US", rs.getString("ENGLISH"));
				langKeyValueDetail.put("Chinese_zv", rs.getString("CHINESE"));
				langKeyValueDetail.put("Hebrew_he", rs.getString("HEBREW"));
				langKeyValueDetail.put("French_fr", rs.getString("FRENCH"));
				langKeyValueDetail.put("German_de", rs.getString("GERMAN"));
				langKeyValueDetail.put("Russian_ru", rs.getString("RUSSIAN"));
				langKeyValueDetail.put("Spanish_es", rs.getString("SPANISH"));
				langKeyValueDetail.put("Portugese_pt", rs.getString("PORTUGESE"));
				langKeyValueDetail.put("KEY_RELATION", rs.getString("PARENT_ID"));
				langKeyValueDetail.put("KEY_DESCRIPTION", rs.getString("KEY_DESCRIPTION"));
				// Maps KEY_ID to a map of every language's text plus its description and parent
				// relation. A repeated KEY_ID keeps the later row. On SQL error, whatever was read
				// so far is returned.
				languageDetails.put(rs.getString("KEY_ID"), langKeyValueDetail);
			}
		} catch (SQLException exp) {
			logger.error("Exception Occured in getPropertyDetails method", exp);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return languageDetails;
	}

	public final boolean importLanguageProperties(Properties originalPropertyValues, String language,
			HashMap<String, HashMap> previousPropertyValues) {
		try {
			boolean isSaveSuccessful = false;
			CallableStatement cs = null;
			CallableStatement cst = null;
			Connection con = null;
			String schema = LanguageUtil.getLanguageCode(language);
			try {
				List<String> qm3keysList = getLanguageKeyIds();
				con = ADSConnectionPool.getConnection();
				con.setAutoCommit(false);
				// On Oracle, each changed key is sent through its own function call with a
				// SQL-escaped value. Other databases batch two procedures and run both batches at
				// the end.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					HashMap propertyValues = new HashMap<>();
					propertyValues.putAll(originalPropertyValues);
					for (Object key : propertyValues.keySet()) {
						String value = originalPropertyValues.getProperty((String) key) == null ? " "
								: originalPropertyValues.getProperty((String) key);
						// A key is written only when it already exists in previousPropertyValues
						// and its value differs from the stored value for this language code. A
						// missing value becomes " ", which the blank check below then skips.
						if (previousPropertyValues.containsKey((String) key)
								&& !value.equals(previousPropertyValues.get((String) key).get(schema))) {
							if (!"".equals(value.trim())) {
								// Keys listed by getLanguageKeyIds go to the QM3 call, and all
								// others to QM5. QM5 also carries the key's stored description and
								// parent relation.
								if (qm3keysList.contains((String) key)) {
									cst = con.prepareCall("{? = call FN_RUN_DML_QM3_QUERY(?,?,?)}");
									cst.registerOutParameter(1, java.sql.Types.INTEGER);
									cst.setString(2, language);
									cst.setString(3, ApplicationUtil.getSQLEscapedValue(value));
									cst.setString(4, (String) key);
									cst.execute();
									ADSConnectionPool.release(cst);
								} else {
									cs = con.prepareCall("{? = call FN_RUN_DML_QM5_QUERY(?,?,?,?,?)}");
									cs.registerOutParameter(1, java.sql.Types.INTEGER);
									cs.setString(2, language);
									cs.setString(3, (String) key);
									cs.setString(4, ApplicationUtil.getSQLEscapedValue(value));
									cs.setString(5,
											ApplicationUtil.getSQLEscapedValue((String) previousPropertyValues
													.get((String) key).get("KEY_DESCRIPTION")));
									cs.setString(6,
											(String) previousPropertyValues.get((String) key).get("KEY_RELATION"));
									cs.execute();
									ADSConnectionPool.release(cs);
								}
							}
						}
					}
				} else {
					cst = con.prepareCall("{call SP_RUN_DML_QM3_QUERY(?,?,?)}");
					cs = con.prepareCall("{call SP_RUN_DML_QM5_QUERY(?,?,?,?,?)}");
					HashMap propertyValues = new HashMap<>();
					propertyValues.putAll(originalPropertyValues);
					for (Object key : propertyValues.keySet()) {
						String value = originalPropertyValues.getProperty((String) key) == null ? " "
								: originalPropertyValues.getProperty((String) key);
						if (previousPropertyValues.containsKey((String) key)
								&& !value.equals(previousPropertyValues.get((String) key).get(schema))) {
							if (!"".equals(value.trim())) {
								if (qm3keysList.contains((String) key)) {
									cst.setString(1, language);
									// QM3 receives the value made valid for XML, while QM5 below
									// receives it unchanged.
									cst.setString(2, ApplicationUtil.toValidXML(value));
									cst.setString(3, (String) key);
									cst.addBatch();
									cst.clearParameters();
								} else {
									cs.setString(1, language);
									cs.setString(2, (String) key);
									cs.setString(3, value);
									cs.setString(4,
											(String) previousPropertyValues.get((String) key).get("KEY_DESCRIPTION"));
									cs.setString(5,
											(String) previousPropertyValues.get((String) key).get("KEY_RELATION"));
									cs.addBatch();
									cs.clearParameters();
								}
							}
						}
					}
					cst.executeBatch();
					cs.executeBatch();
				}
				// All updates share one transaction. Any failure rolls back every change and
				// returns false.
				con.commit();
				isSaveSuccessful = true;
			} catch (Exception e) {
				if (con != null) {
					con.rollback();
				}
				logger.error("Exception Occured during importLanguageProperties - {}", e.getMessage());
				isSaveSuccessful = false;

			} finally {
				ADSConnectionPool.release(cs);
				ADSConnectionPool.release(null, cst, con);
			}
			return isSaveSuccessful;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final ArrayList exportMapSpecifications(String projId, String srcSelBox, String srcEnv, String interface1,
			String subject, String project, String exportType, String exportOption, HashMap<String, String> headerList,
			List<String> headerOrderList) {
		Connection con = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		ArrayList srcDataList = new ArrayList();
		HashMap<String, Object> resultMap;
		String etlToolName = "";
		if (projId != null) {
			etlToolName = getProjectEtlTool(projId);
			// A project with no ETL tool falls back to INFORMATICA_PSEUDOCODE, which names both
			// the query column and the column read for PSUEDO_CODE.
			if ((etlToolName == null) || ("".equalsIgnoreCase(etlToolName))) {
				etlToolName = "INFORMATICA_PSEUDOCODE";
			}
		}
		try {
			// A null or non-numeric projId or srcSelBox throws NumberFormatException here. That is
			// caught below, and the list is returned empty.
			int projectIdValue = Integer.parseInt(StringUtils.trim(projId));
			int mapIdValue = Integer.parseInt(StringUtils.trim(srcSelBox));
			con = ADSConnectionPool.getConnection();
			// PSUEDO_CODE in the query text becomes the ETL tool name. The two '?' are then filled
			// in order with the project id and map id. Both are parsed as ints first, so only
			// integer text is inlined.
			String query = StringUtils.replaceOnce(
					StringUtils.replaceOnce(
							SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.sltprjidmidmpsidebbr")
							.replace("PSUEDO_CODE", etlToolName),
							"?", String.valueOf(projectIdValue)),
					"?", String.valueOf(mapIdValue));
			resultMap = ApplicationUtil.executeQuery(con, query,0,1000);
			rs = (ResultSet) resultMap.get("ResultSet");
			cs = (CallableStatement) resultMap.get("CallableStatement");
			while (rs.next()) {
				ArrayList srcData = new ArrayList();
				// Rows start with context columns chosen by exportOption: five for a single sheet,
				// just the map for ExportAll, and none otherwise. After these, the columns follow
				// headerOrderList.
				if ("ExportintoSingleSheet".equalsIgnoreCase(exportOption)) {
					srcData.add(project);
					srcData.add(interface1);
					srcData.add(subject);
					srcData.add(srcEnv);
					srcData.add(srcSelBox);
				} else if ("ExportAll".equalsIgnoreCase(exportOption)) {
					srcData.add(srcSelBox);
				}
				for (int k = 0; k < headerOrderList.size(); k++) {
					String columnID = headerList.get(headerOrderList.get(k));
					if ("MAP_SEQ_ID".equalsIgnoreCase(columnID)) {
						int pid = rs.getInt(columnID);
						srcData.add("" + pid);
					} else if ("ROW_ORDER".equalsIgnoreCase(columnID)) {
						float po = rs.getFloat(columnID);
						srcData.add("" + po);
					} else if ("-".equals(columnID) || "slNo".equals(columnID)) {
						continue;
					} else {
						if ("PSUEDO_CODE".equalsIgnoreCase(columnID)) {
							String etlTool = rs.getString(etlToolName);
							srcData.add(etlTool);
						} else if ("CREATED_DATETIME".equalsIgnoreCase(columnID)
								|| "LAST_MODIFIED_DATE_TIME".equalsIgnoreCase(columnID)) {
							String createdDate = rs.getString(columnID);
							String formattedDate = DateFormatUtil.getFormattedDate(createdDate);
							srcData.add(formattedDate);
						} else {
							srcData.add(rs.getString(columnID));
						}
					}
				}
				srcDataList.add(srcData);
			}
		} catch (SQLException | NumberFormatException exp) {
			logger.error("Exception occured in method: exportMapSpecifications with projId : "
					+ ApplicationUtil.replaceCLRFString(projId) + ", MapId : "
					+ ApplicationUtil.replaceCLRFString(srcSelBox), exp);
		} finally {
			ADSConnectionPool.release(rs, cs, con);
		}
		return srcDataList;
	}


		/**
		 * SneakyThrows lets DaoException propagate without a throws clause.
		 */
		@SneakyThrows
		public static List getMappingTargets(String projId, String mapId) {

			List targetSpecDetailsList = new ArrayList();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;

			try {

				connection = ADSConnectionPool.getConnection();

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.slcttgtdetailswhrpjidmapid");

				preparedStatement.setFetchSize(1000);

				// This query binds mapId first and projId second, which is the reverse of
				// getMapForPage. A non-numeric id throws NumberFormatException, which the
				// SQLException handler does not catch.
				preparedStatement.setInt(1, Integer.parseInt(mapId));

				preparedStatement.setInt(2, Integer.parseInt(projId));

				resultSet = preparedStatement.executeQuery();

				while (resultSet.next()) {

					MappingSpecificationVo map = new MappingSpecificationVo();

					map.setTgtSystemName(resultSet.getString("tgt_system_name"));

					map.setTgtEnvName(resultSet.getString("tgt_system_environment_name"));

					map.setTargetTable(resultSet.getString("tgt_table_name"));
					
					map.setTargetTableRowCount(resultSet.getString("ROW_COUNT"));

					targetSpecDetailsList.add(map);
				}

			} catch (SQLException sqlException) {

				logger.error("Exception occured in method : getMappingTargetDetails with projId:" + ApplicationUtil.replaceCLRFString(projId) + ",mapId:" + ApplicationUtil.replaceCLRFString(mapId), sqlException);

				// The DaoException message carries the raw ids, while the log line strips line
				// breaks from them.
				throw new DaoException("Exception occured in method : getMappingTargetDetails with projId:" + projId + ",mapId:" + mapId + sqlException.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}

			return targetSpecDetailsList;
		}

		/**
		 * Builds one list of string values per mapping row, in the order of the backtick-separated
		 * headers.
		 */
		@SneakyThrows
		public static List getMapForPage(String projId, String mapId, String headers, String tableName, int startRow, int rowsPerPage)
		{

			List mapList = new ArrayList();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet rSet = null;

			// Headers are split on backticks, and their order fixes the column order of every row
			// list. Each header is mapped to its actual column name through orghmAtvObj.
			List headersList = Arrays.asList(headers.split("`"));

			HashMap orghmAtvObj = ApplicationUtil.actualHeaderHMList(headersList);

			try {

				connection = ADSConnectionPool.getConnection();
				
				if(tableName != null) {
					// Both queries use a scroll-insensitive, read-only result set.
					preparedStatement =	SqlQueryLoader.prepareStatementWithType(connection, 
							"com.brivonix.mappingmanager.dao.mappingdao.selectmapiftablenotnull", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				}else {
					preparedStatement =	SqlQueryLoader.prepareStatementWithType(connection, 
							"com.brivonix.mappingmanager.dao.mappingdao.selectmapbypidmidpaged", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
				}
				
				preparedStatement.setInt(1, Integer.parseInt(projId));

				preparedStatement.setInt(2, Integer.parseInt(mapId));

				// With a table name, parameter 3 is that name, and startRow and rowsPerPage are
				// ignored. Otherwise parameters 3 and 4 carry the paging values.
				if(tableName != null) {
					preparedStatement.setString(3, tableName);
				}else {
					preparedStatement.setInt(3, startRow);
					
					preparedStatement.setInt(4, rowsPerPage);
				}

				preparedStatement.setFetchSize(500);
				
				rSet = preparedStatement.executeQuery();

				while (rSet.next()) {

					List mapVO = new ArrayList();

					for(String headerStr : (List<String>) headersList) {
						String actHeaderName = (String) orghmAtvObj.get(headerStr);

						String headerValue = "";
						// getInt and getFloat return 0 for SQL NULL, so these columns never come
						// out null. ROW_ORDER is read as a float, so a stored 3 becomes "3.0".
						if("MAP_SEQ_ID".equalsIgnoreCase(actHeaderName)) {
							headerValue = String.valueOf(rSet.getInt(actHeaderName));
							mapVO.add(headerValue);
							continue;
						}

						if("ROW_ORDER".equalsIgnoreCase(actHeaderName)) {
							headerValue = String.valueOf(rSet.getFloat(actHeaderName));
							mapVO.add(headerValue);
							continue;
						}
						
						// The "-" and "slNo" headers add no entry, so a row list can be shorter
						// than headersList and its positions can shift.
						if (actHeaderName != null && ("-".equals(actHeaderName) || "slNo".equals(actHeaderName))){
							continue;
						}else if("business_rule".equalsIgnoreCase(actHeaderName)) {

							// Business rule text is only unescaped. It skips the "<" re-escaping
							// applied to other columns below.
							mapVO.add(StringEscapeUtils.unescapeXml(rSet.getString(actHeaderName)));
							continue;
						}else if("extended_bus_rule".equalsIgnoreCase(actHeaderName)) {

							mapVO.add(StringEscapeUtils.unescapeXml(rSet.getString(actHeaderName)));
							continue;
						}
						
						headerValue = rSet.getString(actHeaderName);
												
						
						// Flag columns are matched on the display header, not the actual column
						// name. "Y" in any case becomes "1"; anything else, including null,
						// becomes "0".
						if ("SrcColIdentityFlag".equalsIgnoreCase(headerStr)
											|| "SrcColNullableFlag".equalsIgnoreCase(headerStr)
											|| "SrcSDIFlag".equalsIgnoreCase(headerStr)
											|| "SrcNaturalKeyFlag".equalsIgnoreCase(headerStr)
											|| "SrcPrimaryKeyFlag".equalsIgnoreCase(headerStr)
											|| "TgtPrimaryKeyFlag".equalsIgnoreCase(headerStr)
											|| "TgtNaturalKeyFlag".equalsIgnoreCase(headerStr)
											|| "TgtColNullableFlag".equalsIgnoreCase(headerStr)
											|| "TgtSdiFlag".equalsIgnoreCase(headerStr)
											|| "Status".equalsIgnoreCase(headerStr)
											|| "TgtBusinessKeyFlag".equalsIgnoreCase(headerStr)
											|| "SrcBusinessKeyFlag".equalsIgnoreCase(headerStr)) {
								
									if (headerValue != null && "Y".equalsIgnoreCase(headerValue)) {
										headerValue = "1";
									} else {
										headerValue = "0";
			}	
					}
					
						// Date formatting runs after the flag conversion and works on the raw
						// column text.
						if ("created_datetime".equalsIgnoreCase(actHeaderName)||"last_modified_date_time".equalsIgnoreCase(actHeaderName)) {
							
							headerValue = DateFormatUtil.getFormattedDate(headerValue);
																
				}				
						String headerVal = null;
						// Values containing "<" are XML-escaped and all others are unescaped, so
						// "a<b" becomes "a&lt;b" while "a&amp;b" becomes "a&b".
						if(headerValue!=null && headerValue.contains("<")){
						headerVal = StringEscapeUtils.escapeXml11(headerValue);
						}else{
						headerVal = StringEscapeUtils.unescapeXml(headerValue);
						}
						
						mapVO.add(headerVal);
					}
					mapList.add(mapVO);
				}

			} catch (SQLException sqlExecption) {
				logger.error("Exception occured in method : getMapByProjIdMapIdForPage with projId:{} ,mapId:{} - {}", ApplicationUtil.replaceCLRFString(projId), ApplicationUtil.replaceCLRFString(mapId), sqlExecption.getMessage());
				throw new DaoException("Exception occured in method : getMapByProjIdMapIdForPage with projId:" + projId + ",mapId:" + mapId
						+ sqlExecption.getMessage());

			} finally {
				ADSConnectionPool.release(rSet, preparedStatement, connection);
			}

			return mapList;
		}

		public static Properties getEmailProperties() {

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;

			Properties properties = new Properties();

			try {

				connection = ADSConnectionPool.getConnection();

				preparedStatement =  SqlQueryLoader.prepareStatement(connection, 
						"com.brivonix.mappingmanage.dao.settings.slctfrmappprefrences");

				resultSet = preparedStatement.executeQuery();

				while(resultSet.next()) {

					String tempPens = resultSet.getString("PREFERENCE_VALUE"); 

					// Properties rejects null values, so a null preference is stored as an empty
					// string.
					if(tempPens != null) {
						properties.setProperty(resultSet.getString("PREFERENCE_NAME"), resultSet.getString("PREFERENCE_VALUE"));
					} else {
						properties.setProperty(resultSet.getString("PREFERENCE_NAME"),"");
					}

				}
			}
			catch(SQLException sExec) {
				// On an SQL failure this returns whatever preferences were loaded so far, possibly
				// none, rather than throwing.
				logger.error("Exception Occured in getEmailPropertyDetails method",sExec);
				return properties;
			}
			finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}

			return properties; 
		}

		public static RequestStatus saveEmailPassword(Properties appPreferenceProperties) {

			RequestStatus rStatus = new RequestStatus();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			try {

				connection = ADSConnectionPool.getConnection();

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanage.dao.settings.updateappprefrences");

				// Only the FROM_EMAIL_PWD row is written. If that property is absent, null is
				// bound as the value.
				preparedStatement.setString(1, appPreferenceProperties.getProperty("FROM_EMAIL_PWD"));

				preparedStatement.setString(2, "FROM_EMAIL_PWD");

				int rowsAffected = preparedStatement.executeUpdate();

				// Success needs at least one matching preference row. Otherwise the status keeps
				// its default.
				if(rowsAffected > 0) {
					rStatus.setRequestSuccess(true);
				}
			}
			catch(SQLException se) {
				logger.error("Exception Occured in saveEmailPassword method",se);
				return rStatus;
			}
			finally {
				ADSConnectionPool.release(null, preparedStatement, connection);
			}

			return rStatus;
		}

		public RequestStatus saveEmailDetails(Properties appPreferenceProperties) {

			RequestStatus rStatus = new RequestStatus();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			try {

				connection = ADSConnectionPool.getConnection();

				preparedStatement =  SqlQueryLoader.prepareStatement(connection, 
						"com.brivonix.mappingmanage.dao.settings.updateappprefrences");

				// The keySet is cast unchecked, and each key becomes one batch entry of value and
				// name.
				Set<String> keys = (Set<String>) (Set) appPreferenceProperties.keySet();

				for(String key : keys) {

					preparedStatement.setString(1, appPreferenceProperties.getProperty(key));//preferenceValue
					preparedStatement.setString(2, key);//preferenceName
					preparedStatement.addBatch();

				}

				int [] rowsAffected = preparedStatement.executeBatch();

				// Any batch result counts as success, even when zero rows changed. An empty
				// Properties sends no batch entries and leaves success false.
				if(rowsAffected.length > 0) {
					rStatus.setRequestSuccess(true);
					logger.info("Successfully Updated APP_PREFRENCES");
				}

				ADSConnectionPool.release(null, preparedStatement, connection);
				
				// Reload the email service and publish an update event for the app preferences
				if(rStatus.isRequestSuccess()) {
					EmailUtil.initEmailService();
					BasicNode node = new BasicNode(Node.NodeType.APP_PREFERENCE, -1);
					JSONObject userData = new JSONObject();
					userData.put("EMAIL_SERVICE", "{}");
					node.setUserData(userData.toString());
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder eventRequest = EventFilterBuilder.create();
					eventRequest.eventType = EventUtil.EventType.UPDATE;
					eventRequest.node = node;
					// userDetails must be set on this instance before saving. Otherwise the event
					// cannot be named after a user.
					eventRequest.name = this.userDetails.getUserId();
					eventsManager.handleRequest(eventRequest);
				}
		
			}
		
			catch(SQLException se) {
				logger.error("Exception Occured in saveEmailDetails method",se);
				return rStatus;
			}
			finally {
				ADSConnectionPool.release(null, preparedStatement, connection);
			}

			return rStatus;
		}

		public static Map<String, String> getProjectDescriptions(String projId, String subjectId) {
			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;

			Map<String, String> projAndSubDescriptionMap = new WeakHashMap<String, String>();
			try {

				connection = ADSConnectionPool.getConnection();

				// A null or "-1" subject means only the project description is fetched.
				if(subjectId==null || "-1".equals(subjectId)) {
					
					preparedStatement = SqlQueryLoader.prepareStatement(connection, 
							"com.brivonix.mappingmanager.dao.mappingdao.sltprojdescri");
					preparedStatement.setString(1, projId);
					resultSet = preparedStatement.executeQuery();

					while (resultSet.next()) {

						// If several rows come back, the last row's values win.
						projAndSubDescriptionMap.put("projectDescription", resultSet.getString("PROJ_DESCR"));

					}
				}else {
					
					preparedStatement = SqlQueryLoader.prepareStatement(connection, 
							"com.brivonix.mappingmanager.dao.mappingdao.sltprojandsubdescri");
					preparedStatement.setString(1, projId);
					preparedStatement.setString(2, subjectId);
					resultSet = preparedStatement.executeQuery();

					while (resultSet.next()) {

						projAndSubDescriptionMap.put("projectDescription", resultSet.getString("PROJ_DESCR"));

						projAndSubDescriptionMap.put("subjectDescription", resultSet.getString("SUBJECT_DESCRIPTION"));

					}
				}	
			}
			catch(SQLException sExec) {
				logger.error("Exception Occured in getProjectAndSubjectDescription method",sExec);
				return projAndSubDescriptionMap;
			}
			finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return  projAndSubDescriptionMap;
		}

		@SneakyThrows
		public static Map <String, List> getProjectsList(String adsUserName,boolean sortByName)
		{
			Map<String, List> projectsListMap = new LinkedHashMap<String, List>();
			StringBuilder orderByCondition = new StringBuilder();

			Connection connection = null;

			PreparedStatement preparedStatement = null;

			ResultSet resultSet = null;
			// The serial number is the 1-based position of the row in the query result.
			int serialNo = 1;
			UserDao userDao = new UserDao();
			try
			{
				connection =  ADSConnectionPool.getConnection();
				boolean administrator = false;
				UserDetails userDetails = userDao.getUserDetailsByUserId(adsUserName);
				// Holders of the "com.ads.master" permission pass 1 as the administrator flag to
				// the query.
				if(AppSecurity.isPermitted("com.ads.master", userDetails))
					administrator = true;
				// One of two fixed ORDER BY clauses replaces the placeholder before the statement
				// is prepared. Sorting is by name or by id.
				preparedStatement = connection.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.selectprojecslist")
						.replace("%ORDERBYCONDITION%", sortByName?orderByCondition.append("ORDER BY P.PROJ_NAME"):orderByCondition.append("ORDER BY P.PROJ_ID")));
				preparedStatement.setInt(1, administrator?1:0);
				preparedStatement.setString(2, adsUserName);
				preparedStatement.setFetchSize(100);
				resultSet = preparedStatement.executeQuery();
				while(resultSet.next())
				{
					List projectListProperties = new ArrayList();
					String projectId = resultSet.getString("proj_id");
					projectListProperties.add(serialNo);
					projectListProperties.add(resultSet.getString("PROJ_NAME"));
					projectListProperties.add(resultSet.getString("PROJ_DESCR"));
					projectListProperties.add(resultSet.getString("PROJ_MGR_APP_OWNER_FULL_NAME"));
					projectListProperties.add(resultSet.getString("SUBJECT_COUNT"));
					projectListProperties.add(resultSet.getString("MAP_COUNT"));
					projectListProperties.add(resultSet.getString("CREATED_BY"));
					projectListProperties.add(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
					projectListProperties.add(resultSet.getString("LAST_MODIFIED_BY"));
					projectListProperties.add(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
					// LinkedHashMap keeps the query order. A repeated proj_id replaces the earlier
					// entry but keeps its position, and serialNo still advances.
					projectsListMap.put(projectId, projectListProperties);
					serialNo++;
				}
			}
			catch(SQLException sqlExec)
			{
				logger.error(ApplicationUtil.escapeJava("Exception occured in method:loadProjectsListGrid with User: " + adsUserName), sqlExec);
				throw new DaoException("Exception occured in method:getSpecificationRecords with User: " + adsUserName + sqlExec.getMessage());
			}
			finally
			{
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return projectsListMap;
		}


	private static String[] keyColumns = TARGET_TABLE_HEADERS;

	public final List<ProjectDetailsVo> getMapTree(final ApplicationSettingsVO appSettingsVo, final String strModel,
			
			final String publishDate) {
		String strMapId = "";
		String strProjId = "";
		String strLock = "";
		final List<ProjectDetailsVo> listMappingDtlsVo = new ArrayList<ProjectDetailsVo>();
		ProjectDetailsVo prjDtlsVo;
		String mappingVersion = "";
		List<MappingVo> listMappingVo = null;
		List<SubjectVo> listSubVo = null;
		List<MappingVo> listSubMapVo = null;
		MappingVo mapVo;
		SubjectVo subVo = null;
		Map<String, ProjectDetailsVo> prjDtlsMap = new HashMap<String, ProjectDetailsVo>();
		Map<String, SubjectVo> subVoMap = new HashMap<String, SubjectVo>();
		Map<String, MappingVo> mapMap = null;

		boolean isUserVersionLabelTemplate = true;
		isUserVersionLabelTemplate = (appSettingsVo.isUserBasedVersionLabel());
		boolean isNoVersionLabelTemplate = true;
		isNoVersionLabelTemplate = (appSettingsVo.isNoLabel());

		Connection objConnection = null;
		PreparedStatement objPstatementAllActiveMaps = null;
		PreparedStatement objPstatementTruncate = null;
		PreparedStatement objPstatement = null;
		ResultSet objRsTemplates = null;
		String strQuery = "";

		String strStatus = "";

		// Initialize projects, subject areas and mappings
		int countAdmin = 0;
		try {

			objConnection = ADSConnectionPool.getConnection();

			// 1 when the user holds the master permission, 0 otherwise. The queries receive it as
			// a flag beside the user id.
			if (AppSecurity.isPermitted("com.ads.master", userDetails)) {
				countAdmin = 1;
			}
			if ("PUBLISHTREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selectpublishedmaps");
			} else if ("PUBLISHALLTREE".equalsIgnoreCase(strModel)) // Used only for
																	// Oracle query
																	// starts
			{
				// On Oracle the temp table is emptied and then refilled with the ids of maps that
				// are not eligible, before the all-active query runs. That query reads this table,
				// so the truncate must come first or stale ids would remain.
				if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					objPstatementTruncate = SqlQueryLoader.prepareStatement(objConnection,
							"com.brivonix.mappingmanager.dao.mappingdao.truncatetemptable");
					objPstatementTruncate.execute();
					objPstatementAllActiveMaps = SqlQueryLoader.prepareStatement(objConnection,
							"com.brivonix.mappingmanager.dao.mappingdao.insertnoteligiblemapidsintotemptablefororacle");
					objPstatementAllActiveMaps.execute();
				}
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selectallactivemaps");
			} // Used only for Oracle query ends
			else if ("EDITPUBLISHTREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selecteditpublishedmaps");
			} else if ("RELEASETREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader
						.getQuery("com.cs.cmm.projects.dao.migrationbojectdao.selectprjtsubjmappingdtlsforreleasetree");
			}
			else if ("GAPANALYSISTREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.selectactivemapsforgapanalysis");
			}else if("DELETEMAPTREE".equalsIgnoreCase(strModel)){
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selfordeleteallmaps");
			}
			// Export tree
			else if ("EXPORTTREE".equalsIgnoreCase(strModel)) {
				strQuery = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.selectprjtsubjmappingdtlsfortree");
			}
			objPstatement = objConnection.prepareStatement(strQuery);
			int psCount = 0;
			// Parameters are bound by position, so this order must match the placeholders of the
			// chosen query. EDITPUBLISHTREE binds the publish date first and again last. The four
			// models below bind the admin flag and user id twice.
			if ("EDITPUBLISHTREE".equalsIgnoreCase(strModel)) {
				objPstatement.setTimestamp(++psCount, DateFormatUtil.getTimeStamp(publishDate));
			}
			objPstatement.setInt(++psCount, countAdmin);
			objPstatement.setString(++psCount, userDetails.getUserId());
			// These queries bind the admin flag and the user id a second time
			if ("RELEASETREE".equalsIgnoreCase(strModel) || "EXPORTTREE".equalsIgnoreCase(strModel)
					|| "GAPANALYSISTREE".equalsIgnoreCase(strModel) || "DELETEMAPTREE".equalsIgnoreCase(strModel)) {
				objPstatement.setInt(++psCount, countAdmin);
				objPstatement.setString(++psCount, userDetails.getUserId());
			}
			if ("EDITPUBLISHTREE".equalsIgnoreCase(strModel)) {
				objPstatement.setTimestamp(++psCount, DateFormatUtil.getTimeStamp(publishDate));
			}
			objPstatement.setFetchSize(1000);
			objRsTemplates = objPstatement.executeQuery();

			while (objRsTemplates.next()) {
				strProjId = (objRsTemplates.getString("PROJ_ID") == null ? "" : objRsTemplates.getString("PROJ_ID"));
				// A double or single quote gets a backslash in front of it. For example, a'b"c
				// becomes a\'b\"c. Names are escaped only here; ids are used as read.
				String strProjName = (objRsTemplates.getString("PROJ_NAME") == null ? ""
						: objRsTemplates.getString("PROJ_NAME").replaceAll("[\"]", "\\\\\"").replaceAll("[']", "\\\\'"));
				String strSubId = (objRsTemplates.getString("SUBJECT_ID") == null ? ""
						: objRsTemplates.getString("SUBJECT_ID"));
				String strSubName = (objRsTemplates.getString("SUBJECT_NAME") == null ? ""
						: objRsTemplates.getString("SUBJECT_NAME").replaceAll("[\"]", "\\\\\"").replaceAll("[']",
								"\\\\'"));
				String strParSubId = (objRsTemplates.getString("PARENT_SUBJECT_ID") == null ? ""
						: objRsTemplates.getString("PARENT_SUBJECT_ID"));

				strMapId = (objRsTemplates.getString("MAP_ID") == null ? "" : objRsTemplates.getString("MAP_ID"));

				String strMapName = (objRsTemplates.getString("MAP_NAME") == null ? ""
						: objRsTemplates.getString("MAP_NAME").replaceAll("[\"]", "\\\\\"").replaceAll("[']", "\\\\'"));
				String strMapSpecVersion = (objRsTemplates.getString("MAP_SPEC_VERSION") == null ? ""
						: objRsTemplates.getString("MAP_SPEC_VERSION"));
				strStatus = (objRsTemplates.getString("STATUS") == null ? "" : objRsTemplates.getString("STATUS"));
				String versionLabel = objRsTemplates.getString("VERSIONLABEL") == null ? ""
						: objRsTemplates.getString("VERSIONLABEL");
				// A label of only blanks is treated as no label, so such maps fall through to the
				// other naming forms below.
				if (StringUtils.isBlank(versionLabel)) {
					versionLabel = "";
				} else {
					versionLabel = objRsTemplates.getString("VERSIONLABEL");
				}
				if (!prjDtlsMap.containsKey(strProjId)) {
					prjDtlsVo = new ProjectDetailsVo();
					prjDtlsVo.setProjId(strProjId);
					prjDtlsVo.setProjName(strProjName);
					listMappingVo = new ArrayList<MappingVo>();
					prjDtlsVo.setListMappingVo(listMappingVo);
					listSubVo = new ArrayList<SubjectVo>();
					prjDtlsVo.setSubVoList(listSubVo);
					listMappingDtlsVo.add(prjDtlsVo);
					prjDtlsMap.put(strProjId, prjDtlsVo);

					// The map index is replaced each time a new project is first seen, so later
					// versions of a map are grouped under its first row only while that project's
					// rows arrive one after another. A fresh index also means the first row always
					// leaves it non-null before it is read below.
					mapMap = null;
					if (mapMap == null) {
						mapMap = new HashMap<String, MappingVo>();
					}
				} else {
					prjDtlsVo = prjDtlsMap.get(strProjId);
					listMappingVo = prjDtlsVo.getListMappingVo();
					listSubVo = prjDtlsVo.getSubVoList();
				}

				if (!("".equals(strSubId))) {
					subVo = new SubjectVo();
					// must have the unique sub id.
					subVo.setSubId(strSubId);
					subVo.setSubName(strSubName);
					subVo.setParentId(strParSubId);

					// Subjects are indexed by id across all projects. A subject id seen again
					// reuses the first SubjectVo and its map list, even when the row belongs to
					// another project.
					if (!subVoMap.containsKey(strSubId)) {
						listSubMapVo = new ArrayList<MappingVo>();
						subVo.setListSubMapVo(listSubMapVo);
						listSubVo.add(subVo);
						subVoMap.put(strSubId, subVo);
					} else {
						subVo = subVoMap.get(strSubId);
						listSubMapVo = subVo.getListSubMapVo();
					}

				}

				// Rows without a map id still create their project and subject, so empty projects
				// and subjects appear in the tree.
				if (!("".equals(strMapId))) {
					mapVo = new MappingVo();
					// Versions without a fraction part get ".00"
					if ("".equals(strMapSpecVersion) || !(strMapSpecVersion.contains("."))) {
						mappingVersion = strMapSpecVersion + ".00";
					} else {
						mappingVersion = strMapSpecVersion;
					}
					// A user label template with a label gives "Orders (R1)". Otherwise the
					// no-label template gives "Orders". Any other case gives "Orders (v3.00)".
					if (isUserVersionLabelTemplate && !"".equals(versionLabel)) {
						mapVo.setMapNameWithVersion(strMapName + " (" + versionLabel + ")");
					} else if (isNoVersionLabelTemplate) {
						mapVo.setMapNameWithVersion(strMapName);
					} else {
						mapVo.setMapNameWithVersion(strMapName + " (v" + mappingVersion + ")");
					}

					mapVo.setMapId(strMapId);

					mapVo.setMappingName(strMapName);

					mapVo.setMappingVersion(mappingVersion);
					mapVo.setStatus(strStatus);
					mapVo.setVersionLabel(versionLabel);
					mapVo.setLocked("Y".equals(strLock));
					// The first map of a name in a project / subject is listed; later ones go under it
					if (!mapMap.containsKey(strMapName + ":" + strProjId + ":" + strSubId)) {
						mapVo.setMapList(new ArrayList<MappingVo>());
						// Maps that have a subject go into the subject's list. All other maps go
						// straight into the project's list.
						if (!("".equals(strSubId))) {
							listSubMapVo.add(mapVo);
						} else {
							listMappingVo.add(mapVo);
						}
						mapMap.put(strMapName + ":" + strProjId + ":" + strSubId, mapVo);
					} else {
						MappingVo firstMapVo = mapMap.get(strMapName + ":" + strProjId + ":" + strSubId);
						List<MappingVo> listZContents = firstMapVo.getMapList();
						listZContents.add(mapVo);
					}
				}

			}

		} catch (final SQLException sqlex) {
			// CR and LF are stripped from the ids written to the log. The thrown message keeps the
			// raw values.
			logger.error("Exception occured in Method : getMapTreeForExport with  mapId :" + ApplicationUtil.replaceCLRFString(strMapId) + ", projId"
					+ ApplicationUtil.replaceCLRFString(strProjId) + "  ", sqlex);
			final DaoException ex = new DaoException("Exception occured in Method : getMapTreeForExport with  mapId :"
					+ strMapId + ", projId" + strProjId + "  " + sqlex.getMessage());
			throw ex;

		} catch (final Exception ex) {
			logger.error("Exception occured in Method : getMapTreeForExport with  mapId :" + ApplicationUtil.replaceCLRFString(strMapId) + ", projId"
					+ ApplicationUtil.replaceCLRFString(strProjId) + "  ", ex);
			throw new DaoException("Exception occured in Method : getMapTreeForExport with  mapId :" + strMapId
					+ ", projId" + strProjId + "  " + ex.getMessage());

		} finally {
			ADSConnectionPool.release(objPstatementAllActiveMaps);
			ADSConnectionPool.release(objPstatementTruncate);
			ADSConnectionPool.release(objRsTemplates, objPstatement, objConnection);

		}
		return listMappingDtlsVo;
	}

	public static boolean isMapPublished(String strProjId, String strMapId) {

		Connection objConn = null;
		PreparedStatement objPstat = null;
		ResultSet objRset = null;
		boolean isMapPublished = false;
		String strResult = null;
		try {
			objConn = ADSConnectionPool.getConnection();
			objPstat = SqlQueryLoader.prepareStatement(objConn,
					"com.brivonix.mappingmanager.dao.mappingdao.ismappublished");
			// A non-numeric id throws NumberFormatException. This is not caught here and is not
			// wrapped in DaoException.
			objPstat.setInt(1, Integer.parseInt(strProjId));
			objPstat.setInt(2, Integer.parseInt(strMapId));

			objRset = objPstat.executeQuery();
			// If several rows come back, the last one decides. No row, or any value other than Y
			// in any case, gives false.
			while (objRset.next()) {
				strResult = objRset.getString("ISPUBLISHED");
			}
			if ("Y".equalsIgnoreCase(strResult)) {
				isMapPublished = true;
			}
		} catch (SQLException e) {

			logger.error("Exception occured in Method : isMapPublished with " + "projectId : " + ApplicationUtil.replaceCLRFString(strProjId)
					+ ", mapId : " + ApplicationUtil.replaceCLRFString(strMapId) + "  ", e);
			throw new DaoException("Exception occured in Method : isMapPublished with " + "projectId : " + strProjId
					+ ", mapId : " + strMapId + "  " + e.getMessage());

		} finally {
			ADSConnectionPool.release(objRset, objPstat, objConn);
		}
		return isMapPublished;
	}

	public static boolean isArchivedMapsPublished(String strProjId, String strMapName, String strVersionId) {

		Connection objConnection = null;
		PreparedStatement objPstatement = null;
		ResultSet objRSet = null;

		PreparedStatement objPstatment = null;
		ResultSet objRsets = null;
		int isPublished = 0;
		int isPromoted = 0;
		boolean isArchivedMapPublished = false;
		try {

			objConnection = ADSConnectionPool.getConnection();
			objPstatement = SqlQueryLoader.prepareStatement(objConnection,
					"com.brivonix.mappingmanager.dao.mappingdao.isarchivedmapspublished");
			objPstatement.setInt(1, Integer.parseInt(strProjId));
			objPstatement.setInt(2, Integer.parseInt(strVersionId));
			objPstatement.setString(3, strMapName);
			objRSet = objPstatement.executeQuery();
			while (objRSet.next()) {
				isPublished = objRSet.getInt(1);
			}

			objPstatment = SqlQueryLoader.prepareStatement(objConnection,
					"com.brivonix.mappingmanager.dao.mappingdao.isarchivedmapspromote");
			objPstatment.setInt(1, Integer.parseInt(strProjId));
			objPstatment.setInt(2, Integer.parseInt(strVersionId));
			objPstatment.setString(3, strMapName);
			objRsets = objPstatment.executeQuery();
			while (objRsets.next()) {
				isPromoted = objRsets.getInt(1);
			}

			// The map counts as published when either the publish count or the promote count is
			// above zero. Each count comes from the last row of its query, and both queries run on
			// one connection.
			if (isPublished > 0 || isPromoted > 0) {
				isArchivedMapPublished = true;
			}

		} catch (SQLException sqlex) {
			logger.error("Exception occured in Method : isArchivedMapsPublished with " + "projectId : " + ApplicationUtil.replaceCLRFString(strProjId)
					+ ", mapName : " + ApplicationUtil.replaceCLRFString(strMapName) + "  ", sqlex);

			final DaoException ex = new DaoException("Exception occured in Method : isArchivedMapsPublished with "
					+ "projectId : " + strProjId + ", mapName : " + strMapName + "  " + sqlex.getMessage());
			throw ex;

		} finally {
			ADSConnectionPool.release(objRsets, objPstatment);
			ADSConnectionPool.release(objRSet, objPstatement, objConnection);
		}
		return isArchivedMapPublished;
	}

	public final boolean unPublishMap(String strProjId, String strMapId, String strUserId) {

		Connection objConn = null;
		PreparedStatement objPstat = null;
		int count = 0;
		try {
			// The map name is read before the published flag is changed, and it is written into
			// the history row below.
			String mapName = getMapNameForProject(strMapId, strProjId);
			objConn = ADSConnectionPool.getConnection();
			objPstat = SqlQueryLoader.prepareStatement(objConn,
					"com.brivonix.mappingmanager.dao.mappingdao.unpublishmap");
			objPstat.setString(1, "N");
			objPstat.setString(2, strUserId);
			objPstat.setTimestamp(3, this.dateTime);
			objPstat.setInt(4, Integer.parseInt(strProjId));
			objPstat.setInt(5, Integer.parseInt(strMapId));
			count = objPstat.executeUpdate();
			// The follow-up steps run only when the update touched at least one row. Otherwise the
			// method returns false and writes no history.
			if (count > 0) {

				String mapStatus = getMapStatus(strMapId, strProjId);
				// For a map whose status is PASSIVE, its spec rows are also recorded as object
				// operations.
				if (!ApplicationUtil.isNullOrEmpty(mapStatus) && "PASSIVE".equalsIgnoreCase(mapStatus)) {
					MappingSpecDao mappingSpecDao = new MappingSpecDao();
					List listOfSpecVo = mappingSpecDao.getMapSpecsForMap(Integer.parseInt(strMapId));
					insertIntoObjectOperations(listOfSpecVo, AMMObjectTypes.MM_MAPPING_ROW_ID, (Connection) null);
				}
				NodeStatusLoader oNodeStatusLoader = new NodeStatusLoader();
				List<Integer> listMapIds = new ArrayList<>();
				listMapIds.add(Integer.valueOf(strMapId));
				// Raise a synchronous update event for the map
				final EventsManager eventsManager = EventsManager.getInstance();
				EventFilterBuilder mapUpdateEvent = EventFilterBuilder.create();
				mapUpdateEvent.eventType = EventUtil.EventType.UPDATE;
				mapUpdateEvent.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.parseInt(strMapId));
				// Because the event is synchronous, its handlers finish before the node status and
				// history are updated.
				mapUpdateEvent.synchronous = true;
				mapUpdateEvent.name = strUserId;
				eventsManager.handleRequest(mapUpdateEvent);
				oNodeStatusLoader.updateNodeStatus(listMapIds, Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID),
						WorkflowNode.ActionPerformed.UPDATED, null, false);
				AuditTrail.record(0, (UserDetails) null);

				// The first statement is released before the variable is reused. The finally block
				// only sees the history insert statement.
				ADSConnectionPool.release(objPstat);
				objPstat = SqlQueryLoader.prepareStatement(objConn,
						"com.brivonix.mappingmanager.dao.mappingdao.insertunpublishhistory");
				objPstat.setInt(1, Integer.parseInt(strMapId));
				objPstat.setString(2, "UNPUBLISHED");
				objPstat.setString(3, strUserId);
				objPstat.setTimestamp(4, this.dateTime);
				objPstat.setString(5, mapName);
				objPstat.setInt(6, Integer.parseInt(strProjId));
				count = objPstat.executeUpdate();
				// True only when both the flag update and the history insert changed rows.
				if (count > 0) {
					return true;
				}

			}
			return false;
			

		} catch (SQLException sqlex) {
			logger.error("Exception occured in Method : unPublishMap with " + "projectId : " + ApplicationUtil.replaceCLRFString(strProjId)
					+ ", mapId : " + ApplicationUtil.replaceCLRFString(strMapId), sqlex);
			final DaoException ex = new DaoException("Exception occured in Method : unPublishMap with " + "projectId : "
					+ strProjId + ", mapId : " + strMapId + "  " + sqlex.getMessage());
			throw ex;
		} finally {
			ADSConnectionPool.release(null, objPstat, objConn);
		}
	}

	public final List<String> getTgtEnvNames(String strMapId) {

		Connection objConnection = null;
		PreparedStatement objPreparedStatement = null;
		ResultSet objResultSet = null;
		List<String> envNames = new ArrayList<String>();
		try {
			objConnection = ADSConnectionPool.getConnection();
			objPreparedStatement = SqlQueryLoader.prepareStatement(objConnection,
					"com.brivonix.mappingmanager.dao.mappingdao.envnameswithoutprodenv");

			objPreparedStatement.setFetchSize(1000);
			// One placeholder is bound when initialized and two otherwise, so the query text must
			// expect the matching count.
			if (this.initialized) {
				objPreparedStatement.setInt(1, Integer.parseInt(strMapId));
			} else {
				objPreparedStatement.setInt(1, Integer.parseInt(strMapId));
				objPreparedStatement.setInt(2, Integer.parseInt(strMapId));
			}
			objResultSet = objPreparedStatement.executeQuery();
			while (objResultSet.next()) {
				// Entries look like "CRM.DEV". A null column is joined as the text "null".
				envNames.add(objResultSet.getString("SYS_NAME") + "." + objResultSet.getString("SYS_ENV_NAME"));
			}
		} catch (SQLException sqlEx) {

			logger.error("Exception occured in Method : getTgtEnvNamesWithOutProdEnv with  mapId : " + ApplicationUtil.replaceCLRFString(strMapId), sqlEx);
			throw new DaoException("Exception occured in Method : getTgtEnvNamesWithOutProdEnv mapId : " + strMapId
					+ "  " + sqlEx.getMessage());
		} finally {
			ADSConnectionPool.release(objResultSet, objPreparedStatement, objConnection);
			
		}
		return envNames;
	}

	private static List<String> getSrcEnvNames(String strMapId) {

		Connection connection = null;
		PreparedStatement psGetSrcEnv = null;
		ResultSet rsGetSrcEnv = null;
		List<String> envNames = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			psGetSrcEnv = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.selectappendedenvs");
			psGetSrcEnv.setFetchSize(100);
			// The same map id fills both placeholders of the query.
			psGetSrcEnv.setInt(1, Integer.parseInt(strMapId));
			psGetSrcEnv.setInt(2, Integer.parseInt(strMapId));
			rsGetSrcEnv = psGetSrcEnv.executeQuery();
			while (rsGetSrcEnv.next()) {
				// System and environment names are separated by a backtick
				envNames.add(rsGetSrcEnv.getString("SYS_NAME") + "`" + rsGetSrcEnv.getString("SYS_ENV_NAME"));
			}
		} catch (SQLException sqlEx) {
			
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : getSrcEnvNamesWithOutProdEnv with  mapId : " + strMapId), sqlEx);
			throw new DaoException("Exception occured in Method : getSrcEnvNamesWithOutProdEnv mapId : " + strMapId
					+ "  " + sqlEx.getMessage());
		} finally {
			ADSConnectionPool.release(rsGetSrcEnv, psGetSrcEnv, connection);
		}
		return envNames;
	}


	private static final String[] lookupColumns = { "tgt_system_name", "tgt_system_environment_name",
			"tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name" };




	public final boolean publishMap(MappingVo mappingVo) {
		// checked exceptions are passed on unchanged without being declared
		try {
			Connection connection = null;
			PreparedStatement updateStmt = null;
			PreparedStatement targetEnvStmt = null, srcEnvStmt = null, targetEnvStatement = null, srcEnvStatement = null, pstmtPublishHistory = null;
			PreparedStatement psForExpiredate = null;

			final String mapId = mappingVo.getMapId();
			final String projectId = mappingVo.getProjId();
			final String mappingName = mappingVo.getMappingName();

			SystemResourceHelper systemResourceHelper = new SystemResourceHelper();
			try {
				connection = ADSConnectionPool.getConnection();
				String changedEffectiveDate = mappingVo.getEffectiveDate();
				// A blank effective date means the current date and time.
				Timestamp availableEffectiveDate = StringUtils.isNotBlank(changedEffectiveDate)
						? DateFormatUtil.getTimeStamp(changedEffectiveDate)
						: DateFormatUtil.getTimeStamp(ApplicationUtil.getCurrentDateTime());
				List<String> srcEnvironmentNames = getSrcEnvNames(mapId);
				if ("Y".equalsIgnoreCase(mappingVo.getPromoteStatus()))
					targetEnvStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updttgtenvinmapspectableforrmpublish");
				else
					targetEnvStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updttgtenvinmapspectable");
				targetEnvStatement.setInt(1, Integer.parseInt(mapId));
				targetEnvStatement.executeUpdate();
				if ("Y".equalsIgnoreCase(mappingVo.getPromoteStatus()))
					srcEnvStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updtsrcenvinmapspectableforrmpublish");
				else
					srcEnvStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updtsrcenvinmapspectable");
				srcEnvStatement.setInt(1, Integer.parseInt(mapId));
				srcEnvStatement.executeUpdate();
				if (!srcEnvironmentNames.isEmpty()) {
					Map<?, ?> allPrdEnvDetails = systemResourceHelper.getAllProdEnvDetails();
					targetEnvStmt = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updatedtgtappendedcolumns");
					srcEnvStmt = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updatedsrcappendedcolumns");
					for (String column : srcEnvironmentNames) {
						StringBuilder columnNames = new StringBuilder();
						StringBuilder columnTypes = new StringBuilder();
						StringBuilder columnLengths = new StringBuilder();
						// Each entry must be "columns`tables", with both parts newline-separated
						// and the same number of lines. A missing backtick part throws
						// ArrayIndexOutOfBoundsException.
						String[] appendedColumns = column.split("`");
						List<String> devColumns = Arrays.asList(appendedColumns[0].split("\n"));
						List<String> tablesName = Arrays.asList(appendedColumns[1].split("\n"));
						String value = null;
						// Builds newline-joined name, type and length lists from the production
						// lookup. The key is "COLUMN`TABLE", upper-cased. For example, "cust_id"
						// on "orders" looks up "CUST_ID`ORDERS", and "C_ID`NUMBER`10" gives name
						// C_ID, type NUMBER and length 10. Columns without a match are left out,
						// so these lists can be shorter than devColumns.
						for (int count = 0; count < devColumns.size(); count++) {
							value = (String) allPrdEnvDetails
									.get(devColumns.get(count).trim().toUpperCase() + "`"
											+ tablesName.get(count).trim().toUpperCase());
							if (value != null) {
								String[] valColumns = value.split("`");
								// The last column gets no trailing newline, so "A\nB" stays
								// aligned with the dev list.
								if (devColumns.size() == count + 1) {
									columnNames.append(valColumns[0]);
									columnTypes.append(valColumns[1]);
									// The length is optional and becomes an empty line when
									// absent.
									columnLengths.append(valColumns.length > 2 ? valColumns[2] : "");
								} else {
									columnNames.append(valColumns[0]).append('\n');
									columnTypes.append(valColumns[1]).append('\n');
									columnLengths.append(valColumns.length > 2 ? valColumns[2] : "").append('\n');
								}
							}
						}
						// value holds only the last column's lookup. A row whose last column has
						// no production match is skipped, even if earlier columns matched.
						if (value == null)
							continue;
						targetEnvStmt.setString(1, columnNames.toString());
						targetEnvStmt.setString(2, columnTypes.toString());
						targetEnvStmt.setString(3, columnLengths.toString());
						targetEnvStmt.setString(4, appendedColumns[0]);
						targetEnvStmt.setString(5, appendedColumns[1]);
						targetEnvStmt.setString(6, mapId);
						targetEnvStmt.addBatch();
						targetEnvStmt.clearParameters();
						srcEnvStmt.setString(1, columnNames.toString());
						srcEnvStmt.setString(2, columnTypes.toString());
						srcEnvStmt.setString(3, columnLengths.toString());
						srcEnvStmt.setString(4, appendedColumns[0]);
						srcEnvStmt.setString(5, appendedColumns[1]);
						srcEnvStmt.setString(6, mapId);
						srcEnvStmt.addBatch();
						srcEnvStmt.clearParameters();
					}
					// If the target batch fails, the source batch never runs. A batch failure does
					// not stop the publish.
					try {
						targetEnvStmt.executeBatch();
						srcEnvStmt.executeBatch();
					} catch (BatchUpdateException be) {
						be.getUpdateCounts();
					}
				}
				updateStmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.updtmapdtlssettopublishmap");
				updateStmt.setString(1, mappingVo.getChangedDesc());
				// In PROD the promote status is stored in place of the publish status.
				if ("PROD".equalsIgnoreCase(mappingVo.getEnvironmentType()))
					updateStmt.setString(2, mappingVo.getPromoteStatus());
				else
					updateStmt.setString(2, mappingVo.getPublishStatus());
				updateStmt.setString(3, mappingVo.getPublishNotes());
				updateStmt.setTimestamp(4, availableEffectiveDate);
				updateStmt.setString(5, mappingVo.getLastUpdatedBy());
				updateStmt.setTimestamp(6, dateTime);
				updateStmt.setString(7, mappingVo.getMigObjToEnvId());
				updateStmt.setInt(8, Integer.parseInt(mapId));

				updateStmt.executeUpdate();

				pstmtPublishHistory = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.inserttommpublishhistory");

				pstmtPublishHistory.setString(1, mapId);
				pstmtPublishHistory.setString(2, "PUBLISHED");
				pstmtPublishHistory.setString(3, mappingVo.getLastUpdatedBy());
				pstmtPublishHistory.setString(4, mappingVo.getPublishNotes());
				pstmtPublishHistory.setTimestamp(5, availableEffectiveDate);
				pstmtPublishHistory.setTimestamp(6, dateTime);
				pstmtPublishHistory.setString(7, mappingName);
				pstmtPublishHistory.setInt(8, Integer.parseInt(projectId));
				int publishhistoryupdt = pstmtPublishHistory.executeUpdate();
				// The expiry update runs only when the history row was inserted. The query takes
				// the mapping name and project id three times.
				if (publishhistoryupdt > 0) {
					psForExpiredate = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updateexpiredate");

					psForExpiredate.setString(1, mappingName);
					psForExpiredate.setInt(2, Integer.parseInt(projectId));
					psForExpiredate.setString(3, mappingName);
					psForExpiredate.setInt(4, Integer.parseInt(projectId));
					psForExpiredate.setString(5, mappingName);
					psForExpiredate.setInt(6, Integer.parseInt(projectId));
					psForExpiredate.executeUpdate();
				}
			} catch (SQLException e) {
				logger.error("Exception occured in Method : publishMap with  projectId: " + projectId + " mapId : " + mapId
						+ "  ", e);
				throw new DaoException(
						"Exception occured in Method : publishMap" + "  projectId: " + projectId + " mapId : " + mapId
								+ "  " + e.getMessage());
			} finally {
				ADSConnectionPool.release(updateStmt);
				ADSConnectionPool.release(targetEnvStatement);
				ADSConnectionPool.release(srcEnvStatement);
				ADSConnectionPool.release(targetEnvStmt);
				ADSConnectionPool.release(srcEnvStmt);
				ADSConnectionPool.release(pstmtPublishHistory);
				// This last call also returns the connection to the pool.
				ADSConnectionPool.release(null, psForExpiredate, connection);
			}
			// Always true. Failures surface as exceptions.
			return true;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * True when the query returns no row for this map. A non-numeric mapId throws
	 * NumberFormatException.
	 */
	public static boolean isSpecificationEmpty(String mapId) {
		try {
			Connection connection = null;
			PreparedStatement pstmt = null;
			ResultSet resultSet = null;

			boolean isEmptySpec = true;

			try {
				connection = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.isspecificationempty");
				pstmt.setInt(1, Integer.parseInt(mapId));
				resultSet = pstmt.executeQuery();
				if (resultSet.next())
					isEmptySpec = false;
			} catch (SQLException e) {
				logger.error(
						"Exception occured in Method : isSpecificationEmpty with  mapId : "
								+ ApplicationUtil.replaceCLRFString(mapId) + "  ",
						e);
				throw new DaoException(
						"Exception occured in Method : isSpecificationEmpty" + " mapId : " + mapId + "  " + e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, pstmt, connection);
			}

			return isEmptySpec;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final List<String> getEffectiveDates() {
		try {
			Connection connection = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			List<String> effDates = new ArrayList<String>();
			// "1" is sent when the user holds the master permission, otherwise "0".
			boolean isAdminEnv = AppSecurity.isPermitted("com.ads.master", userDetails);
			String isPrd = (isAdminEnv) ? "1" : "0";
			try {
				connection = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.geteffectivedate");
				ps.setString(1, isPrd);
				// userDetails must be set before this call, or this line throws
				// NullPointerException.
				ps.setString(2, userDetails.getUserId());
				rs = ps.executeQuery();
				while (rs.next()) {
					effDates.add(DateFormatUtil.getFormattedDateFromTimestamp(rs.getTimestamp("EFFECTIVE_DATE")));
				}
			} catch (SQLException se) {
				logger.error("Exception occured in Method : getEffectiveDates", se);
				throw new DaoException("Exception occured in Method : getEffectiveDates" + se.getMessage());
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return effDates;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * mapIds holds comma-separated "projectId`mapId`mappingName" triples, for example
	 * "12`345`Orders,12`346`Items". values is "notes`effectiveDate".
	 */
	public final boolean updateEffectiveDate(String mapIds, String values, String oldEffDate, String updatedBy) {
		try {
			Connection connection = null;
			PreparedStatement pstmt = null;
			PreparedStatement psForPublishHistory = null;
			PreparedStatement psForExpirDate = null;
			String[] selectedValues = mapIds.split(",");
			String[] ids = values.split("`");
			Timestamp effDate;
			try {
				connection = ADSConnectionPool.getConnection();
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.editpublishedmapeffectivedate");

				psForPublishHistory = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.inserttommpublishhistory");
				psForExpirDate = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.updateexpiredatewhenedit");
				// String.split drops trailing empty parts, so "notes`" gives one element and
				// ids[1] throws. A blank date has to arrive as whitespace, such as "notes` ", and
				// then falls back to the current time.
				if (StringUtils.isNotBlank(ids[1].trim()))
					effDate = DateFormatUtil.getTimeStamp(ids[1].trim());
				else
					effDate = CommonDao.getDateTime();
				for (String id : selectedValues) {
					String[] mapAndProjIds = id.split("`");
					pstmt.setString(1, ids[0]);
					pstmt.setTimestamp(2, effDate);
					pstmt.setString(3, updatedBy);
					pstmt.setTimestamp(4, dateTime);
					pstmt.setInt(5, Integer.parseInt(mapAndProjIds[1]));
					int editeddate = pstmt.executeUpdate();
					// History is written only for maps whose row was updated. Expiry is adjusted
					// only when that history row was inserted.
					if (editeddate > 0) {
						psForPublishHistory.setString(1, mapAndProjIds[1]);
						psForPublishHistory.setString(2, "UPDATED");
						psForPublishHistory.setString(3, updatedBy);
						psForPublishHistory.setString(4, ids[0]);
						psForPublishHistory.setTimestamp(5, effDate);
						psForPublishHistory.setTimestamp(6, dateTime);
						psForPublishHistory.setString(7, mapAndProjIds[2]);
						psForPublishHistory.setInt(8, Integer.parseInt(mapAndProjIds[0]));
						int publishhistoryupdt = psForPublishHistory.executeUpdate();
						psForPublishHistory.clearParameters();
						if (publishhistoryupdt > 0) {
							Timestamp oldEffTimeStamp = DateFormatUtil.getTimeStamp(oldEffDate);
							psForExpirDate.setTimestamp(1, effDate);
							psForExpirDate.setString(2, mapAndProjIds[2]);
							psForExpirDate.setTimestamp(3, oldEffTimeStamp);
							psForExpirDate.setInt(4, Integer.parseInt(mapAndProjIds[0]));
							psForExpirDate.executeUpdate();
							psForExpirDate.clearParameters();
						}

					}
					// Parameters are cleared each pass so that no value carries over to the next
					// map.
					pstmt.clearParameters();
				}
			} catch (SQLException e) {

				logger.error("Exception occured in Method : updateEffectiveDate with  mapIds : "
						+ ApplicationUtil.replaceCLRFString(Arrays.toString(selectedValues)) + "  ", e);
				throw new DaoException("Exception occured in Method : updateEffectiveDate" + " mapIds : "
						+ Arrays.toString(selectedValues) + "  " + e.getMessage());
			} finally {
				ADSConnectionPool.release(psForExpirDate);
				ADSConnectionPool.release(psForPublishHistory);
				ADSConnectionPool.release(null, pstmt, connection);
			}
			return true;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns "name`etlVersion`description" entries joined by "~", for example
	 * "T1`9.6`Lookup~T2`9.6`Filter". Returns null when no transformation is in scope.
	 */
	public static String getTransNameByProjectName(String projectName) {
		try {
			String transInfo = null;
			Connection connection = null;
			ResultSet resultSet = null;
			CallableStatement callableStatement = null;
			try {
				connection = ADSConnectionPool.getConnection();
				String projectIdWithEnv = DelimitedStrings.resolveProjectId(projectName);
				// An unknown project name is rejected before any query runs.
				if (projectIdWithEnv == null)
					throw new RuntimeException("Invalid ProjectId");

				// Index 1 is the ETL name and index 2 selects the query. "0" uses the variant that
				// also excludes empty transformations.
				String[] projectNameEtl = ApplicationUtil.getProjectNameAndETL(projectIdWithEnv).split("`");
				String ETLName = projectNameEtl[1];
				String finalETLVer = EtlVersionHelper.getEtlVersion(ETLName);
				String isETLOrMM = projectNameEtl[2];

				String query = null;
				if (isETLOrMM != null && "0".equalsIgnoreCase(isETLOrMM)) {
					query = SqlQueryLoader
							.getQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublisdandnonemptytransformts")
							.replaceAll("PSUEDO_CODE", "null".equalsIgnoreCase(ETLName) || "".equalsIgnoreCase(ETLName)
									? "INFORMATICA_PSEUDOCODE" : ETLName);

				} else {
					query = SqlQueryLoader
							.getQuery("com.brivonix.mappingmanager.dao.transformationdao.sltallpublishedtransformations")
							.replace("PSUEDO_CODE", "null".equalsIgnoreCase(ETLName) || "".equalsIgnoreCase(ETLName)
									? "INFORMATICA_PSEUDOCODE" : ETLName);
				}
				Map<?, ?> tempMap = ApplicationUtil.executeQuery(connection, query);
				resultSet = (ResultSet) tempMap.get("ResultSet");
				// The statement comes back with the result set and is released with it in finally.
				callableStatement = (CallableStatement) tempMap.get("CallableStatement");
				while (resultSet.next()) {
					resultSet.getString("TRANSF_NAME");
					resultSet.getString("null".equalsIgnoreCase(ETLName) || "".equalsIgnoreCase(ETLName)
							? "INFORMATICA_PSEUDOCODE" : ETLName);
					resultSet.getString("TRANSF_USE_DESCR");

					String transScope = resultSet.getString("TRANSFORMATION_SCOPE");

					if (null != transScope) {
						List<String> asList = Arrays.asList(transScope.split(","));
						// In scope when the scope is "-1" or "All Projects", or when the comma
						// list holds the exact project name. Items are not trimmed, so " ProjA"
						// does not match "ProjA".
						if ("-1".equals(transScope) || asList.contains(projectName) || "All Projects".equals(transScope)) {
							String pseudocode = resultSet.getString("TRANSF_NAME");
							resultSet.getString("null".equalsIgnoreCase(ETLName) || "".equalsIgnoreCase(ETLName)
									? "INFORMATICA_PSEUDOCODE" : ETLName);
							String content = pseudocode + "`" + finalETLVer + "`"
									+ resultSet.getString("TRANSF_USE_DESCR");
							transInfo = transInfo == null ? content : transInfo + "~" + content;

						}
					}
				}
			} catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava(
						"Exception occured in Method : getTransNameByProjectName with  projectName: " + projectName + " "
								+ e.getMessage()));
				throw new DaoException(e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, callableStatement, connection);
			}

			return transInfo;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * mapOrCodeMap must be MM, CSM or CS. Anything else throws DaoException before a query runs.
	 */
	public static String isMapIdPermitToDelete(String mapId, String mapOrCodeMap) {
		try {
			int count = 0;
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement preparedStatement = null;
			try {
				connection = ADSConnectionPool.getConnection();
				if ("MM".equalsIgnoreCase(mapOrCodeMap))
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.ismapdelper");
				else if ("CSM".equalsIgnoreCase(mapOrCodeMap))
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.iscodemapdelper");
				else if ("CS".equalsIgnoreCase(mapOrCodeMap))
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.iscodesetdelper");
				else
					throw new DaoException("Not reachable prepared statement in isMapIdPermitToDelete");

				preparedStatement.setString(1, mapId);
				resultSet = preparedStatement.executeQuery();
				// Only the last row's map_id is kept. The result is "0" when there are no rows.
				while (resultSet.next())
					count = resultSet.getInt("map_id");
			} catch (SQLException e) {
				logger.error("Exception occured in Method : isMapIdPermitToDelete with  mapId: {} mapType: {} - {}",
						ApplicationUtil.replaceCLRFString(mapId), ApplicationUtil.replaceCLRFString(mapOrCodeMap),
						ApplicationUtil.replaceCLRFString(e.getMessage()));
				throw new DaoException(e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return count + "";
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static boolean isImportedMapValidToPublish(String mapId) {
		try {
			Connection connection = null;
			ResultSet resultSet = null;
			PreparedStatement preparedStatment = null;
			boolean isValidToPublish = false;
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatment = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.validateimprtedmapforpublish");
				preparedStatment.setString(1, mapId);
				resultSet = preparedStatment.executeQuery();
				// Valid only when the first row has all three counts above zero. No row means
				// invalid.
				if (resultSet.next() && resultSet.getInt("COUNT1") > 0 && resultSet.getInt("COUNT2") > 0
						&& resultSet.getInt("COUNT3") > 0)
					isValidToPublish = true;

			} catch (SQLException e) {
				logger.error("Exception occured in Method : isImportedMapValidToPublish with  mapId : "
						+ ApplicationUtil.replaceCLRFString(mapId), e);
				throw new DaoException(e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatment, connection);
			}

			return isValidToPublish;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public static List<TransformationGridVo> loadTransformationGrid(String mapId, String mapVersion) {
		try {
			List<TransformationGridVo> gridData = new LinkedList<>();
			PreparedStatement preparedStatment = null;
			Connection connection = null;
			ResultSet resultSet = null;
			try {
				// The connection is assigned inline so that finally can release it, even if the
				// statement fails.
				preparedStatment = SqlQueryLoader.prepareStatement(connection = ADSConnectionPool.getConnection(),
						"com.brivonix.mappingmanager.dao.selectmapgridcomplexrule");
				// Both ids must be numeric. Otherwise NumberFormatException propagates, and the
				// connection is still released.
				preparedStatment.setInt(1, Integer.parseInt(mapId));
				preparedStatment.setInt(2, Integer.parseInt(mapVersion));
				resultSet = preparedStatment.executeQuery();
				while (resultSet.next()) {
					TransformationGridVo gridVo = new TransformationGridVo();
					resultSet.getString("AMM_TRANSFORMATION_NAME");
					resultSet.getString("MAP_SPEC_TRANSFORMATION_NAME");
					resultSet.getString("MAP_SPEC_TRANSFORMATION_CONDITION");
					resultSet.getString("MAP_SPEC_REFERENCE_COLUMNS");
					resultSet.getString("MAP_SPEC_CONDITION_ON");
					resultSet.getString("DERIVED_COLUM_NAME");
					resultSet.getString("NXT_TRANSFORMATION_NAME");

					// One entry is added per row, in query order.
					gridData.add(gridVo);

				}

			} catch (SQLException e) {
				logger.error("Exception occured in Method : loadTransformationGrid with  mapId : "
						+ ApplicationUtil.replaceCLRFString(mapId), e);
				throw new DaoException(e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatment, connection);
			}
			return gridData;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}


	private static String[] stringConstants;

	  /**
     * 
     * method to save the business rule , external business rule and trans
     * lookup condition preferences for particular user
     * 
     */
	public static void saveMapGridExtBoxPermission(String businessRuleExt,
            String extendedBusinessRuleExt, String transLookExt, String userID,
            String userDefinitionFieldsExt) {

        // checked exceptions are passed on without being declared
        try {
        Connection conn = null;
        ResultSet rset = null;
        PreparedStatement pst = null;

        try {
            conn = ADSConnectionPool.getConnection();

             pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.getmapextwinpref");
			
            pst.setString(1, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION_" + userID);
            pst.setString(2, businessRuleExt);
            pst.setString(3, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION_" + userID);
            pst.setString(4, extendedBusinessRuleExt);
            pst.setString(5, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION_" + userID);
            pst.setString(6, transLookExt);
            // The seventh parameter is a LIKE pattern that covers every window-permission key of
            // this user, so the update count tells whether any of them already exists.
            pst.setString(7, "SETTINGS_MAPPING_%_WINDOW_PERMISSION_" + userID);
            
			/* update count */
            int count = pst.executeUpdate();
            // A count of zero means no row matched, so all four preferences are written one by one
            // through the DAO.
            if (count == 0) {
				/* count=0 Inserting for the first time */
                DatabaseUtilDAO dbuDAO = new DatabaseUtilDAO();
                dbuDAO.insertORUpdateUserPreference(userID, "SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION",
                		businessRuleExt);
                dbuDAO.insertORUpdateUserPreference(userID, "SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION",
                        extendedBusinessRuleExt);
                dbuDAO.insertORUpdateUserPreference(userID, "SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION",
                        transLookExt);
                dbuDAO.insertORUpdateUserPreference(userID,
                		"SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION", userDefinitionFieldsExt);
            } else {
                // existing preferences were updated
                DatabaseUtilDAO dbuDAO = new DatabaseUtilDAO();
                // The user definition fields preference is not among the keys bound in the update,
                // so it is always written separately when rows exist.
                dbuDAO.insertORUpdateUserPreference(userID,
                		"SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION", userDefinitionFieldsExt);
            }
        } catch (SQLException e) {
            logger.error("Exception occured in Method :  saveMapGridExtBoxPermission businessRule:"
            		+ " {} extBusinessRule: {} transLookupCondition: {} - {}", ApplicationUtil.replaceCLRFString(businessRuleExt),
                    ApplicationUtil.replaceCLRFString(extendedBusinessRuleExt), ApplicationUtil.replaceCLRFString(transLookExt),
                    ApplicationUtil.replaceCLRFString(e.getMessage()));
            // SQLException is logged with line breaks stripped from the values and rethrown as
            // DaoException, while the finally block still releases the connection.
            throw (new DaoException(e.getMessage()));
        } finally {
            ADSConnectionPool.release(rset, pst, conn);
        }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

	/**
     * get the business rule , external business rule and trans lookup
     * condition preferences for particular user
     * 
     * @param userID
     *            the user id
     * @return MappingVo holding the window preferences of the user
     */
	public static MappingVo getExtWinPreferences(String userID) {

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        MappingVo mvo = new MappingVo();

        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid");
            // The pattern matches the mapping preferences of all users, so each row is filtered
            // below by comparing USER_ID with the key plus this user id, ignoring case.
            pst.setString(1, "SETTINGS_MAPPING%");
            rs = pst.executeQuery();
            // A key with no row leaves its MappingVo field at the default. On any exception the
            // partly filled object is still returned.
            while (rs.next()) {
            	String userIdFromDb = rs.getString("USER_ID");
                if (userIdFromDb
                        .equalsIgnoreCase("SETTINGS_MAPPING_BUSINESS_WINDOW_PERMISSION_" + userID)) {
                	
                	mvo.setIsBusinessRuleExt(ApplicationUtil.parseBoolean(rs
                            .getString("COLUMN_PREFERENCES")));
                } else if (userIdFromDb
                        .equalsIgnoreCase("SETTINGS_MAPPING_EXT_BUSINESS_WINDOW_PERMISSION_" + userID)) {
                    
                    mvo.setIsExtBusinessRuleExt(ApplicationUtil.parseBoolean(rs
                            .getString("COLUMN_PREFERENCES")));
                } else if (userIdFromDb
                        .equalsIgnoreCase("SETTINGS_MAPPING_TRANS_LOOKUP_WINDOW_PERMISSION_" + userID)) {
                    
                    mvo.setIsTransLookupExt(ApplicationUtil.parseBoolean(rs
                            .getString("COLUMN_PREFERENCES")));
                }

                else if (userIdFromDb
                        .equalsIgnoreCase("SETTINGS_MAPPING_USER_DEFINITION_FIELDS_WINDOW_POPUP_PERMISSION_" + userID)) {

                	mvo.setUserDefinitionFieldsExt(ApplicationUtil.parseBoolean(rs
                            .getString("COLUMN_PREFERENCES")));

                }

            }
        } catch (Exception e) {
            logger.error(ApplicationUtil.escapeJava(
                    		"Exception Occured in getExtWinPreferences method in MappingDao,for loginuser:" + userID),
                    e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return mvo;
    }

	/**
     * Gets the all maps by project id.
     * 
     * @param projectId
     *            the project id
     * @param subjectId
     *            the subject id
     * @return the all maps by project id
     */
	public static String getAllMapsByProjectId(String projectId, String subjectId) {

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        String allMaps = "";
        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingspecdao.sltmnamemapdtlswhrpid");
            pst.setInt(1, Integer.parseInt(projectId));
            pst.setInt(2, Integer.parseInt(subjectId));
            rs = pst.executeQuery();
            StringBuilder allMapsSB = new StringBuilder();
            while (rs.next()) {

                String mapname = rs.getString("map_name");
                // Every name is preceded by ':', so names "A" and "B" give ":A:B". No rows, a
                // non-numeric id or an error yield "".
                allMapsSB.append(':').append(mapname);
            }
            allMaps = allMapsSB.toString();

        } catch (Exception e) {
            logger.error(
                	"Exception Occured in getAllMapsByProjectId method in MappingDao,for loginuser:" + ApplicationUtil.replaceCLRFString(projectId),
                    e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return allMaps;
    }

	/**
     * get map version for particular mapId
     * 
     * @param mapId
     *            the map id
     */
	public static String getMapVersion(String mapId) {

        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rset = null;
        String mapVersion = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.sltmapversion");
            pst.setInt(1, Integer.parseInt(mapId));
            rset = pst.executeQuery();
            // If several rows come back the last one wins. Null is returned when none do or the
            // query fails.
            while (rset.next()) {

                mapVersion = rset.getString("map_spec_version");
            }

        } catch (Exception e) {
            logger.error(
                    		"Exception Occured in getMapVersion method in MappingDao,for Map id : "
                          + ApplicationUtil.replaceCLRFString(mapId), e);
        } finally {
            ADSConnectionPool.release(rset, pst, conn);
        }
        return mapVersion;
    }

	 /**
     * get the mapping details for particular subjectId
     * 
     * @param nodeWithId
     *            the node
     * @return String hierarchy information seperated with delimiter $
     */
	public static String getMappings(String nodeWithId) {

        // nodeWithId is split on ':'. The first and fourth tokens are skipped, the second is the
        // subject id and the third the project id.
        SmartTokenizer strTok = new SmartTokenizer(nodeWithId, ":");
        strTok.nextToken();
        String strReqSubjId = strTok.nextToken();
        String strReqProjectId = strTok.nextToken();
        strTok.nextToken();
        // Parsing happens outside the try, so a non-numeric subject id throws
        // NumberFormatException to the caller instead of being logged.
        int reqSubjId = Integer.parseInt(strReqSubjId);
        // A blank project id is sent to the query as -1.
        int reqProjectId = -1;
        if (StringUtils.isNotBlank(strReqProjectId))
            reqProjectId = Integer.parseInt(strReqProjectId);
        StringBuilder mappings = new StringBuilder();
        Connection conn = null;
        ResultSet rset = null;
        PreparedStatement pst = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectmappingdetailswheresubjectid");
            pst.setFetchSize(1000);
            // Project id is bound before subject id to match the placeholder order of the loaded
            // query.
            pst.setInt(1, reqProjectId);
            pst.setInt(2, reqSubjId);
            rset = pst.executeQuery();

            // The node is appended only after the query runs. A connection or query failure
            // therefore returns "", while success returns at least the node even when there are no
            // maps.
            mappings.append(nodeWithId);

            while (rset.next()) {
                String mapName = rset.getString("map_name");
                int id = rset.getInt("map_id");
                String version = rset.getString("map_spec_version");
                String status = rset.getString("status");
                String versionLabel = rset.getString("versionlabel");
                String isPublished = rset.getString("ISPUBLISHED");
                if (isPublished == null || "".equals(isPublished))
                    isPublished = "UNPUBLISHED";

                String environmentColor = rset.getString("ENVIRONMENTCOLOR");
                String environmentName = rset.getString("ENVIRONMENTNAME");
                String displayText;
                try {
                	// Each map adds
                	// ",name$id$version$status$subject$label$published$color$environment". For
                	// node "n:5:7:x" and map A with id 3, the result starts "n:5:7:x,A$3$". Only
                	// the map name is HTML-escaped.
                	displayText = ApplicationUtil.escapeHtmlChars(mapName) + "$" + id + "$" + version
                            + "$" + status + "$" + rset.getInt("SUBJECT_ID")
                            + "$" + versionLabel + "$" + isPublished + "$"
                            + environmentColor + "$" + environmentName;
                    // The comma is appended only after displayText is built, so a row that fails
                    // here is skipped without leaving a stray separator.
                    mappings.append(',');

                    mappings.append(displayText);
                } catch (Exception ex) {

                    logger.error(
                            		"Exception Occured in getMappings method,for node:"
                                  + ApplicationUtil.replaceCLRFString(nodeWithId),
                            ex);
                }

            }

        } catch (Exception e) {

            logger.error(
            		"Exception Occured in getMappings method,for node:" + ApplicationUtil.replaceCLRFString(nodeWithId), e);
        } finally {
            ADSConnectionPool.release(rset, pst, conn);
        }
        return mappings.toString();

    }

	 /**
     * get mapping versions for particular subjectId ,projectId and mapName
     * 
     * @param nodeWithId
     *            the node
     * @return String hierarchy information seperated with delimiter $
     */
	public static String getMapVersions(String nodeWithId) {

        // This uses the same ':' layout as getMappings, but the fourth token is the map id. Blank
        // subject and map ids become 0, and a blank project id becomes -1.
        SmartTokenizer strTok = new SmartTokenizer(nodeWithId, ":");
        int reqProjectId = -1;
        int reqSubjId = 0, mapId = 0;
        strTok.nextToken();
        String strReqSubjId = strTok.nextToken();
        String strReqProjectId = strTok.nextToken();
        String strReqMapId = strTok.nextToken();

        if (StringUtils.isNotBlank(strReqSubjId))
            reqSubjId = Integer.parseInt(strReqSubjId);
        if (StringUtils.isNotBlank(strReqMapId))
            mapId = Integer.parseInt(strReqMapId);
        if (StringUtils.isNotBlank(strReqProjectId))
            reqProjectId = Integer.parseInt(strReqProjectId);
        List<MappingVo> mvolist = new ArrayList<MappingVo>();
        StringBuilder mappings = new StringBuilder();
        Connection conn = null;
        ResultSet rset = null, rset2 = null;
        PreparedStatement pst = null;
        PreparedStatement pst1 = null;

        try {
            conn = ADSConnectionPool.getConnection();
			/*
			 * With MapID and subject Id
			 */
            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectmappingdetailswhrmapidsubid");
            pst.setInt(1, mapId);
            pst.setInt(2, reqSubjId);
            rset = pst.executeQuery();
            while (rset.next()) {
                String mapName = rset.getString("map_name");
                String version = rset.getString("map_spec_version");

                MappingVo mvo = new MappingVo();
                mvo.setMappingName(mapName);
                mvo.setMappingVersion(version);
                mvolist.add(mvo);

            }
            // The first result set is closed before the loop because pst is reassigned inside it.
            // The connection stays open for the following queries.
            ADSConnectionPool.release(rset, pst);
            for (int i = 0; i < mvolist.size(); i++) {
                MappingVo mvo = mvolist.get(i);
                String mapName = mvo.getMappingName();
                String version = mvo.getMappingVersion();

                pst1 = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectmappingdetailswhrmapnameprojid");
                pst1.setString(1, mapName);
                pst1.setInt(2, reqSubjId);
                pst1.setInt(3, reqProjectId);
                rset2 = pst1.executeQuery();
                // The node is appended once per row of the first query, so several matching rows
                // repeat the node in the output.
                mappings.append(nodeWithId);

                while (rset2.next()) {

                    int subId = -1;
                    int id = rset2.getInt("map_id");
                    String mname = rset2.getString("map_name");
                    String mVersion = rset2.getString("map_spec_version");
                    String status = rset2.getString("status");
                    String versionLabel = rset2.getString("versionlabel");
                    String isPublished = rset2.getString("ISPUBLISHED");
                    if (isPublished == null || "".equals(isPublished))
                        isPublished = "UNPUBLISHED";

                    String environmentColor = rset2
                            .getString("ENVIRONMENTCOLOR");
                    String environmentName = rset2.getString("ENVIRONMENTNAME");
                    pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selectsubjectmappings");
                    pst.setInt(1, id);
                    ResultSet rsetFromQuery = pst.executeQuery();
                    // Only the last SUBJECT_ID returned is kept, and subId stays -1 when the query
                    // returns no row.
                    while (rsetFromQuery.next()) {
                        subId = rsetFromQuery.getInt("SUBJECT_ID");

                    }
                    ADSConnectionPool.release(rsetFromQuery, pst);

                    // The name and version come from the first query and the rest from the second,
                    // so each entry carries both the requested map and the matching version.
                    String displayText = mapName + "$" + version + "$" + id
                            + "$" + mname + "$" + mVersion + "$" + status + "$"
                            + subId + "$" + versionLabel + "$" + isPublished
                            + "$" + environmentColor + "$" + environmentName;
                    mappings.append(',');

                    mappings.append(displayText);

                }
                ADSConnectionPool.release(rset2, pst1);

            }

        } catch (Exception e) {

            logger.error(
            		"Exception Occured in getMapVersions method,for node:" + ApplicationUtil.replaceCLRFString(nodeWithId), e);

        } finally {
            // These releases cover statements still open when an exception leaves the loop early.
            ADSConnectionPool.release(rset2, pst1, conn);
            ADSConnectionPool.release(rset, pst);
        }
        return mappings.toString();

    }

	 /**
     * get the targets(leaf level) for particular mapId and particular
     * subjectId
     * 
     * @param nodeWithId
     *            the node
     * @return String the node followed by the target table names
     */
	public static String getTargetsForMap(String nodeWithId) {

        // Here the second token is the map id, the third is skipped and the fourth is the subject
        // id. Parsing is outside the try, so bad ids throw to the caller.
        SmartTokenizer strTok = new SmartTokenizer(nodeWithId, ":");
        strTok.nextToken();


        String strReqMapId = strTok.nextToken();
        strTok.nextToken();
        String strReqSubjId = strTok.nextToken();

        int mapId = Integer.parseInt(strReqMapId);
        int reqSubjId = Integer.parseInt(strReqSubjId);

        StringBuilder targets = new StringBuilder();
        Connection conn = null;
        ResultSet rset = null;
        PreparedStatement pst = null;
        try {
            conn = ADSConnectionPool.getConnection();

            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.dwr.dwrmanager.selecttargettablename");
            pst.setInt(1, mapId);

            pst.setInt(2, reqSubjId);
            rset = pst.executeQuery();

            targets.append(nodeWithId);

            while (rset.next()) {

                String targetName = rset.getString("tgt_table_name");
                // Each target name follows the node with a backtick before it, e.g. "node`T1`T2".
                targets.append('`');
                targets.append(targetName);

            }

        } catch (Exception e) {

            logger.error(
                	"Exception Occured in getTargetsForMap method,for node:" + ApplicationUtil.replaceCLRFString(nodeWithId), e);

        } finally {
            ADSConnectionPool.release(rset, pst, conn);
        }
        return targets.toString();

    }

	/*
	 * method to :---------
	 * get map count for all maps under particular subject ID
	 */
	public static String getMapCount(String subjectId, String projectId, boolean fromSubjectHierarchy){
		Connection conn = null;
	    ResultSet rset = null;
	    PreparedStatement pst = null;
	    // "0" is returned when no row comes back or any step fails, including when an id is
	    // non-numeric.
	    String mapCount = "0";
	    try {
	        conn = ADSConnectionPool.getConnection();

	        // The subject hierarchy count takes priority when requested. Otherwise a non-null
	        // project id is preferred over the subject id.
	        if (fromSubjectHierarchy && subjectId != null){

	            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.slctsubheirmapcount");
	            pst.setInt(1, Integer.parseInt(subjectId));
	        }else if (projectId != null){
	            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.slctprjtmapcount");
	            pst.setInt(1, Integer.parseInt(projectId));
	        }else if (subjectId != null){
	            pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.slctsubmapcount");
	            pst.setInt(1, Integer.parseInt(subjectId));
	        }else{
	            // This exception is caught below and only logged, so with both ids null the method
	            // returns "0".
	            throw new DaoException("Not reachable prepared statement in getMapCount");
	        }


	        rset = pst.executeQuery();

	        while (rset.next()) {
	           // If several rows come back the last one wins.
	           mapCount =  rset.getString("MAP_COUNT");
	        }
	    } catch (Exception e) {
	        logger.error(
	        		"Exception Occured in getMapCount method,for subjectId:" + ApplicationUtil.replaceCLRFString(subjectId)+", projectId:"+ApplicationUtil.replaceCLRFString(projectId), e);
	    } finally {
	        ADSConnectionPool.release(rset, pst, conn);
	    }
	    return mapCount;
	}

	 /**
     * Gets the parent subject ids.
     * 
     * @param subjectId
     *            the subject id
     * @return the parent subject ids
     */
	public static String getParentSubjectIds(String subjectId){
	    Connection conn = null;
	    ResultSet rset = null;
	    PreparedStatement pst = null;
	    StringBuilder parentSubIds = new StringBuilder();
	    try {
	        conn = ADSConnectionPool.getConnection();

	        int reqSubjId = Integer.parseInt(subjectId);

	        pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.subjectdao.selallparentsubids");
	        pst.setInt(1, reqSubjId);

	        rset = pst.executeQuery();

	        while (rset.next()) {
	           String parentSubId =  rset.getString("SUBJECT_ID");
	           // Ids are joined with '~' and no leading separator, so 3 and 1 give "3~1". No rows
	           // or a failure give "".
	           if(parentSubIds.length()==0)
	        	   parentSubIds.append(parentSubId);
	        	   
	           else {
	        		   parentSubIds.append('~');
	        		   parentSubIds.append(parentSubId);
	           }
	        }
	    } catch (Exception e) {
	        logger.error(
	        		"Exception Occured in getSubjHeirCount method,for subjectId:" + ApplicationUtil.replaceCLRFString(subjectId), e);
	    } finally {
	        ADSConnectionPool.release(rset, pst, conn);
	    }
	    return parentSubIds.toString();
	}

	/**
     * Gets the map name by proj n sub id.
     * 
     * @param mapName
     *            the map name
     * @param projectId
     *            the project id
     * @param subjectId
     *            the subject id
     * @return the map name by proj n sub id
     */
	public static String getMapNameByProjNSubId(String mapName,String projectId, String subjectId)
	{
		// checked exceptions are passed on without being declared
		try {
		   Connection conn = null;
		   ResultSet rs = null;
		   PreparedStatement pst=  null;
		    try {
				conn = ADSConnectionPool.getConnection();
		        pst = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.sltmapnamemapdetlswhrmnamepidsid");
				pst.setString(1,mapName);
				// A non-numeric id throws NumberFormatException. The SQLException handler does not
				// catch it, so it reaches the outer rethrow.
				pst.setInt(2, Integer.parseInt(projectId));
				pst.setInt(3,  Integer.parseInt(subjectId));
				rs = pst.executeQuery();
				// Only the first row is read, and null means no row matches the name, project and
				// subject.
				if(!rs.next())
			 	return null;
				return rs.getString("map_name");
			} catch (SQLException e) {
				logger.error("Exception occured in method : getMapNameByProjNSubId with  mapName : " + ApplicationUtil.replaceCLRFString(mapName) + ", projectId : " + ApplicationUtil.replaceCLRFString(projectId) +"  ",  e);
		        throw(new DaoException("Exception occured in method : getMapNameByProjNSubId with  mapName : " + mapName + ", projectId : " + projectId +"  "+ e.getMessage()));
			}
		    finally
		    {
		    	ADSConnectionPool.release(rs,pst,conn);
		    }
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}


    /**
     * Lets checked exceptions thrown in the body propagate without a throws clause on the
     * signature.
     */
    @SneakyThrows
    public final List<MappingSpecificationVo> getMappingSpecifications(final List<List<String>> seqIdsList,
                                                                       final String lastModifiedBy) {

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        List<MappingSpecificationVo> mappingsList=new ArrayList<MappingSpecificationVo>();

        try {
            conn = ADSConnectionPool.getConnection();

            StringBuilder sb = new StringBuilder();
            sb.append("select * from MAPPING_SPECIFICATION where ");

            // one "MAP_SEQ_ID in (...)" clause per chunk of ids, joined with "or"
            String seqString = "MAP_SEQ_ID in (";
            // Placeholders are built in the same iteration order that the binding loop below uses.
            // Both loops must walk seqIdsList identically, or ids bind to the wrong "?".
            for (List<String> seqIds : seqIdsList) {
                sb.append(seqString);
                for (int i = 0; i < seqIds.size(); i++) {
                    if (i > 0) {
                        sb.append(", ");
                    }
                    sb.append("?");
                }
                // Every chunk, including the last, is followed by " or ". The trailing one is cut
                // off after the loop.
                sb.append(") or ");

            }
            // Cuts at the last "or", which is always the trailing separator because it was
            // appended last. Chunks of sizes 2 and 1 give "select * from MAPPING_SPECIFICATION
            // where MAP_SEQ_ID in (?, ?) or MAP_SEQ_ID in (?) ". With an empty seqIdsList the
            // prefix holds no lowercase "or", lastIndexOf returns -1, and substring throws
            // StringIndexOutOfBoundsException.
            String query = sb.toString().substring(0, sb.toString().lastIndexOf("or"));

            stmt= conn.prepareStatement(query);
            // JDBC parameter indexes start at 1. For chunks [a, b] and [c], the indexes are 1, 2
            // and 3 in that order.
            int paramIndex = 1;
            for (List<String> seqIds : seqIdsList) {
                for (String seqId : seqIds) {
                    stmt.setString(paramIndex++, seqId);
                }
            }
            // Asks the driver to pull up to 1000 rows per round trip. This is a hint only and does
            // not limit the result size.
            stmt.setFetchSize(1000);
            rs = stmt.executeQuery();

            while(rs.next()){
                MappingSpecificationVo row = new MappingSpecificationVo();
                // getInt returns 0 for a SQL NULL, so a null id becomes the string "0" in the
                // value object.
                final int projId = rs.getInt("proj_id");
                final int mapId = rs.getInt("map_id");
                final int mapSeqId = rs.getInt("map_seq_id");
                String extendedBusRule = rs.getString("extended_bus_rule");
                extendedBusRule= CommonDao.replaceNewLineCharacter(extendedBusRule);

                final int srcSystemId = rs.getInt("src_system_id");
                final String srcSystemName = (rs.getString("src_system_name"));
                final String srcEnvName = rs.getString("src_system_environment_name");
                final String srcTable = rs.getString("src_table_name");
                final String srcColumn = rs.getString("src_column_name");
                final String srcColDatatype = rs.getString("src_col_datatype");
                final String srcColLength = rs.getString("src_col_length");
                final String srcColPrecision = rs.getString("src_col_precision");
                final String srcColScale = rs.getString("src_col_scale");
                final String srcColDbDefaultValue = rs.getString("src_col_db_default_value");
                final String srcColDef = rs.getString("src_col_def");
                final String srcPrimaryKeyFlag = rs.getString("src_primary_key_flag");
                final String srcColIdentityFlag = rs.getString("src_col_identity_flag");
                final String srcColNullableFlag = rs.getString("src_col_nullable_flag");
                final String srcPercentNullValue = rs.getString("src_percent_null_value");
                final String srcNaturalKeyFlag = rs.getString("src_natural_key_flag");
                final String srcMinValue = rs.getString("src_min_value");
                final String srcMaxValue = rs.getString("src_max_value");

                final int tgtSystemId = rs.getInt("tgt_system_id");
                final String tgtSystemName = (rs.getString("tgt_system_name"));
                final String tgtEnvName = rs.getString("tgt_system_environment_name");
                final String tgtTable = rs.getString("tgt_table_name");
                final String tgtColumn = rs.getString("tgt_column_name");
                final String tgtColDatatype = rs.getString("tgt_col_datatype");
                final String tgtColLength = rs.getString("tgt_col_length");
                final String tgtColPrecision = rs.getString("tgt_col_precision");
                final String tgtColScale = rs.getString("tgt_col_scale");
                final String tgtColEtlDefaultValue = rs.getString("tgt_col_etl_default_value");
                final String tgtColDef = rs.getString("tgt_col_def");
                final String tgtNaturalKeyFlag = rs.getString("tgt_natural_key_flag");
                final String tgtPrimaryKeyFlag = rs.getString("tgt_primary_key_flag");
                String trnsfLookupCondition = rs.getString("trnsf_lookup_condition");
                trnsfLookupCondition = CommonDao.replaceNewLineCharacter(trnsfLookupCondition);
                final String businessRule = rs.getString("business_rule");
                final String colMapCompleteFlag = rs.getString("col_map_complete_flag");
                // The stored last_modified_by value is read but not kept. The row takes the
                // caller's lastModifiedBy instead.
                rs.getString("last_modified_by");
                final String createdBy = rs.getString("created_by");
                final Timestamp createdTimestamp = rs.getTimestamp("created_datetime");
                // Columns 1 to 10 are spelled "user_defination", while 11 to 50 use
                // "user_definition". Each name must match the table exactly.
                final String userDefin1 = rs.getString("user_defination1");
                final String userDefin2 = rs.getString("user_defination2");
                final String userDefin3 = rs.getString("user_defination3");
                final String userDefin4 = rs.getString("user_defination4");
                final String mapSpecRowComments = rs.getString("map_specrowcomments");
                final String tgtColNullableFlag = rs.getString("tgt_col_nullable_flag");
                final String userDefin6 = rs.getString("user_defination6");
                final String userDefin7 = rs.getString("user_defination7");
                final String userDefin8 = rs.getString("user_defination8");
                final String userDefin9 = rs.getString("user_defination9");
                final String userDefin10 = rs.getString("user_defination10");
                final String userDefin5 = rs.getString("user_defination5");
                final String srcSdiFlag = rs.getString("src_sdi_flag");
                final String srcSdiDesc = rs.getString("src_sdi_description");
                final String tgtSdiFlag = rs.getString("tgt_sdi_flag");
                final String tgtSdiDesc = rs.getString("tgt_sdi_description");
                final String lookUp = rs.getString("lookup_on");
                // JDBC looks up column labels case-insensitively, so upper- and lowercase names
                // address the same result set.
                final String tgtLogColName = rs.getString("TGT_LOGICAL_COLUMN_NAME");
                final String srcLogColName = rs.getString("SRC_LOGICAL_COLUMN_NAME");
                final String tgtColComments = rs.getString("tgt_column_comments");
                final String srcColComments = rs.getString("src_column_comments");
                // getFloat returns 0 for NULL, giving rowOrder "0.0". A stored 3 becomes "3.0" and
                // 2.5 becomes "2.5".
                final float order = rs.getFloat("row_order");
                String rowOrder = String.valueOf(order);

                final String csmMapping = rs.getString("CSM_MAPPING_REFERENCE");

                final String srcXPath = rs.getString("SRC_XPATH");
                final String tgtXPath = rs.getString("TGT_XPATH");
                final String lookUpColumn = rs.getString("lookup_column");

                final String baseSrcSysName = rs.getString("BASE_SRC_SYSTEM_NAME");
                final String baseSrcEnvName = rs.getString("BASE_SRC_SYS_ENVIRONMENT_NAME");
                final String basetgtSysName = rs.getString("BASE_TGT_SYSTEM_NAME");
                final String baseTgtEnvName = rs.getString("BASE_TGT_SYS_ENVIRONMENT_NAME");


                final String tgtTableClass = rs.getString("TGT_TABLE_CLASS");
                final String tgtColumnClass = rs.getString("TGT_COLUMN_CLASS");
                final String tgtBusKeyFlag = rs.getString("TGT_BUSINESS_KEY_FLAG");
                final String tgtTableAlias = rs.getString("TGT_TABLE_ALIAS");
                final String tgtColumnAlias = rs.getString("TGT_COLUMN_ALIAS");

                final String srcTableClass = rs.getString("SRC_TABLE_CLASS");
                final String srcColumnClass = rs.getString("SRC_COLUMN_CLASS");
                final String srcBusKeyFlag = rs.getString("SRC_BUSINESS_KEY_FLAG");
                final String srcTableAlias = rs.getString("SRC_TABLE_ALIAS");
                final String srcColumnAlias = rs.getString("SRC_COLUMN_ALIAS");


                final String srcEntityUid = rs.getString("SRC_ENTITY_UID");
                final String  tgtEntityUid= rs.getString("TGT_ENTITY_UID");
                final String srcTableType= rs.getString("SRC_TABLE_TYPE");
                final String tgtTableType= rs.getString("TGT_TABLE_TYPE");
            	final String srcEnvBusEntityType= rs.getString("SRC_ENV_BUS_ENTITY_TYPE");
            	final String tgtEnvBusEntityType=  rs.getString("TGT_ENV_BUS_ENTITY_TYPE");
            	final String srcTableBusEntityType= rs.getString("SRC_TABLE_BUS_ENTITY_TYPE");
            	final String  tgtTableBusEntityType= rs.getString("TGT_TABLE_BUS_ENTITY_TYPE");

                // Converts the int id to text. For example, 42 becomes "42".
                row.setSrcSystemId("" + srcSystemId);
                row.setSrcSystemName(srcSystemName);
                row.setSrcEnvName(srcEnvName);
                row.setSourceTable(srcTable);
                row.setSourceColumn(srcColumn);
                row.setSrcColLength(srcColLength);
                row.setSrcColScale(srcColScale);
                row.setSrcColDataType(srcColDatatype);
                row.setSrcColPrecision(srcColPrecision);
                row.setSrcColDBDefaultValue(srcColDbDefaultValue);
                row.setSrcColDef(srcColDef);
                row.setSrcMaxValue(srcMaxValue);
                row.setSrcMinValue(srcMinValue);
                row.setSrcPercentNullValue(srcPercentNullValue);
                row.setSrcPrimaryKeyFlag(srcPrimaryKeyFlag);
                row.setSrcNaturalKeyFlag(srcNaturalKeyFlag);
                row.setSrcColIdentityFlag(srcColIdentityFlag);
                row.setSrcColNullableFlag(srcColNullableFlag);

                row.setTgtSystemID("" + tgtSystemId);
                row.setTgtSystemName(tgtSystemName);
                row.setTgtEnvName(tgtEnvName);
                row.setTargetTable(tgtTable);
                row.setTargetColumn(tgtColumn);
                row.setTgtColDataType(tgtColDatatype);
                row.setTgtColPrecision(tgtColPrecision);
                row.setTgtColLength(tgtColLength);
                row.setTgtColScale(tgtColScale);
                row.setTgtColETLDefaultValue(tgtColEtlDefaultValue);
                row.setTgtColDef(tgtColDef);
                row.setTgtPrimaryKeyFlag(tgtPrimaryKeyFlag);
                row.setTgtNaturalKeyFlag(tgtNaturalKeyFlag);
                row.setTgtColNullableFlag(tgtColNullableFlag);
                row.setTrnsfLookupCondition(trnsfLookupCondition);
                row.setBusinessRule(businessRule);
                row.setExtnBusRuleTrans(extendedBusRule);
                row.setMapCompleteFlag(colMapCompleteFlag);

                row.setProjId("" + projId);
                row.setCreatedBy(createdBy);
                // created_datetime must not be NULL. Calling toString on a null Timestamp throws
                // NullPointerException, which is not a SQLException and so leaves the method
                // without being logged or wrapped.
                row.setCreatedDate(createdTimestamp.toString());
                // Stamps the caller's user as last modifier, not the value stored on the row.
                row.setLastModifiedBY(lastModifiedBy);
                // Uses the construction-time timestamp, so a long-lived instance reports an old
                // time.
                row.setLastModifiedDateTime(dateTime.toString());

                row.setMapSequenceId("" + mapSeqId);
                row.setMapId("" + mapId);
                row.setUserDefin1(userDefin1);
                row.setUserDefin2(userDefin2);
                row.setUserDefin3(userDefin3);
                row.setUserDefin4(userDefin4);
                row.setUserDefin5(userDefin5);
                row.setUserDefin6(userDefin6);
                row.setUserDefin7(userDefin7);
                row.setUserDefin8(userDefin8);
                row.setUserDefin9(userDefin9);
                row.setUserDefin10(userDefin10);
                row.setMapSpecRowComments(mapSpecRowComments);
                row.setSrcSdiFlag(srcSdiFlag);
                row.setSrcSdiDesc(srcSdiDesc);
                row.setTgtSdiFlag(tgtSdiFlag);
                row.setTgtSdiDesc(tgtSdiDesc);
                row.setLookUp(lookUp);
                row.setTgtLogColName(tgtLogColName);
                row.setSrcLogColName(srcLogColName);
                row.setTgtColComments(tgtColComments);
                row.setSrcColComments(srcColComments);
                row.setRowOrder(rowOrder);


                row.setCsmMapping(csmMapping);

                row.setSourceXPath(srcXPath);
                row.setTargetXPath(tgtXPath);
                row.setLookUpColumn(lookUpColumn);

                row.setBaseSrcSysName(baseSrcSysName);
                row.setBaseSrcEnvName(baseSrcEnvName);
                row.setBasetgtSysName(basetgtSysName);
                row.setBaseTgtEnvName(baseTgtEnvName);

                row.setTgtTableClass(tgtTableClass);
                row.setTgtColumnClass(tgtColumnClass);
                row.setTgtBusKeyFlag(tgtBusKeyFlag);
                row.setTgtTableAlias(tgtTableAlias);
                row.setTgtColumnAlias(tgtColumnAlias);

                row.setSrcTableClass(srcTableClass);
                row.setSrcColumnClass(srcColumnClass);
                row.setSrcBusKeyFlag(srcBusKeyFlag);
                row.setSrcTableAlias(srcTableAlias);
                row.setSrcColumnAlias(srcColumnAlias);

                row.setUserDefin11(rs.getString("user_definition11"));
                row.setUserDefin12(rs.getString("user_definition12"));
                row.setUserDefin13(rs.getString("user_definition13"));
                row.setUserDefin14(rs.getString("user_definition14"));
                row.setUserDefin15(rs.getString("user_definition15"));

                row.setUserDefin16(rs.getString("user_definition16"));
                row.setUserDefin17(rs.getString("user_definition17"));
                row.setUserDefin18(rs.getString("user_definition18"));
                row.setUserDefin19(rs.getString("user_definition19"));
                row.setUserDefin20(rs.getString("user_definition20"));

                row.setUserDefin21(rs.getString("user_definition21"));
                row.setUserDefin22(rs.getString("user_definition22"));
                row.setUserDefin23(rs.getString("user_definition23"));
                row.setUserDefin24(rs.getString("user_definition24"));
                row.setUserDefin25(rs.getString("user_definition25"));

                row.setUserDefin26(rs.getString("user_definition26"));
                row.setUserDefin27(rs.getString("user_definition27"));
                row.setUserDefin28(rs.getString("user_definition28"));
                row.setUserDefin29(rs.getString("user_definition29"));
                row.setUserDefin30(rs.getString("user_definition30"));

                row.setUserDefin31(rs.getString("user_definition31"));
                row.setUserDefin32(rs.getString("user_definition32"));
                row.setUserDefin33(rs.getString("user_definition33"));
                row.setUserDefin34(rs.getString("user_definition34"));
                row.setUserDefin35(rs.getString("user_definition35"));

                row.setUserDefin36(rs.getString("user_definition36"));
                row.setUserDefin37(rs.getString("user_definition37"));
                row.setUserDefin38(rs.getString("user_definition38"));
                row.setUserDefin39(rs.getString("user_definition39"));
                row.setUserDefin40(rs.getString("user_definition40"));

                row.setUserDefin41(rs.getString("user_definition41"));
                row.setUserDefin42(rs.getString("user_definition42"));
                row.setUserDefin43(rs.getString("user_definition43"));
                row.setUserDefin44(rs.getString("user_definition44"));
                row.setUserDefin45(rs.getString("user_definition45"));

                row.setUserDefin46(rs.getString("user_definition46"));
                row.setUserDefin47(rs.getString("user_definition47"));
                row.setUserDefin48(rs.getString("user_definition48"));
                row.setUserDefin49(rs.getString("user_definition49"));
                row.setUserDefin50(rs.getString("user_definition50"));

                row.setSpecificationArtifacts(rs.getString("SPEC_ARTIFACTS_REFERENCE"));
                row.setRdmReferenceTable(rs.getString("REFERENCE_TABLE"));
                
                row.setSrcEntityUid(srcEntityUid);
                row.setTgtEntityUid(tgtEntityUid);
                row.setSrcTableType(srcTableType);                
                row.setTgtTableType(tgtTableType);
                row.setSrcEnvBusEntityType(srcEnvBusEntityType);
                row.setTgtEnvBusEntityType(tgtEnvBusEntityType);
                row.setSrcTableBusEntityType(srcTableBusEntityType);
                row.setTgtTableBusEntityType(tgtTableBusEntityType);

                mappingsList.add(row);
            }

            return mappingsList;
        }
        catch (SQLException e) {
            logger.error("Exception occured in method : getMappingSpecifications with  seqIdsList : " + seqIdsList, e);
            throw new DaoException("Exception occured in method : getMappingSpecifications with  seqIdsList : "
                    + seqIdsList + e.getMessage());
        }
        finally {
            // Runs on every exit, including the normal return. rs, stmt or conn may still be null
            // here if getConnection, prepareStatement or executeQuery threw first.
            ADSConnectionPool.release(rs,stmt,conn);
        }
    }


	@SneakyThrows
	public static MappingVo getMapDetails(String mapId) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		// If no row matches, this empty MappingVo is returned with every field null. Only the
		// first matching row is read.
		MappingVo mapDetailsVO = new MappingVo();
		try {
			connection = ADSConnectionPool.getConnection();
			statement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.selectmapdetails");
			statement.setString(1, mapId);
			resultSet = statement.executeQuery();
			if (resultSet.next()) {
				mapDetailsVO = new MappingVo();
				mapDetailsVO.setMapId(resultSet.getString("map_id"));
				mapDetailsVO.setMappingName(resultSet.getString("map_name"));
				mapDetailsVO.setProjId(resultSet.getString("PROJ_ID"));
				mapDetailsVO.setProjName(resultSet.getString("PROJ_NAME"));
				mapDetailsVO.setSubHeirName(resultSet.getString("SUBJECT_NAME"));
				mapDetailsVO.setMappingVersion(resultSet.getString("map_spec_version"));
				mapDetailsVO.setCreatedBy(resultSet.getString("created_by"));
				mapDetailsVO.setCreateDateTime(DateFormatUtil
						.getFormattedDate(resultSet.getString("created_date_time")));
				mapDetailsVO.setLastUpdatedBy(resultSet.getString("last_modified_by"));
				mapDetailsVO.setLastUpdateDateTime(DateFormatUtil
						.getFormattedDate(resultSet.getString("last_modified_date_time")));
				mapDetailsVO.setMappingDesc(resultSet.getString("MAP_DESCRIPTION"));
				mapDetailsVO.setSourceExtractQuery(resultSet.getString("SOURCE_EXTRACT_QUERY"));
				mapDetailsVO.setSourceQueryDesc(resultSet.getString("SOURCE_EXTRACT_DESCRIPTION"));
				mapDetailsVO.setTargetUpdateStrategy(resultSet.getString("TARGET_UPDATE_STRATEGY"));
				mapDetailsVO.setTargetUpdateStrategyNotes(resultSet.getString("TRRGET_UPGATE_STRATEGY_NOTES"));
				mapDetailsVO.setTestDisposition(resultSet.getString("TEST_DISPOSITION"));
				mapDetailsVO.setTestingNotes(resultSet.getString("TESTING_NOTES"));
				mapDetailsVO.setStatus(resultSet.getString("STATUS"));
				mapDetailsVO.setVersionLabel(resultSet.getString("VERSIONLABEL"));
				mapDetailsVO.setChangedDesc(resultSet.getString("CHANGED_DESCRIPTION"));
				// getFloat returns 0 for SQL NULL, so a missing effort becomes "0.0" rather than
				// null. A stored 2.5 becomes "2.5".
				mapDetailsVO.setPlanMappingEffort(String
						.valueOf(resultSet.getFloat("PLAN_MAPPING_EFFORT")));
				mapDetailsVO.setPlanMappingUnits(
						resultSet.getString("PLAN_MAPPING_EFFORT_UNITS"));
				mapDetailsVO.setPlanETLEffort(
						String.valueOf(resultSet.getFloat("PLAN_ETL_EFFORT")));
				mapDetailsVO.setPlanETLUnits(
						resultSet.getString("PLAN_ETL_EFFORT_UNITS"));
				mapDetailsVO.setPlanNotes(resultSet.getString("PLAN_NOTES"));
				mapDetailsVO.setActualMappingEffort(String
						.valueOf(resultSet.getFloat("ACTUAL_MAPPING_EFFORT")));
				mapDetailsVO.setActualMappingUnits(
						resultSet.getString("ACTUAL_MAPPING_EFFORT_UNITS"));
				mapDetailsVO.setActualETLEffort(
						String.valueOf(resultSet.getFloat("ACTUAL_ETL_EFFORT")));
				mapDetailsVO.setActualETLUnits(
						resultSet.getString("ACTUAL_ETL_EFFORT_UNITS"));
				mapDetailsVO.setActualNotes(resultSet.getString("ACTUAL_NOTES"));
				mapDetailsVO.setXmlJobRef(resultSet.getString("JOB_XREF"));
				mapDetailsVO.setHiddenstateName(resultSet.getString("STATENAME"));
				mapDetailsVO.setHiddenSubStateName(resultSet.getString("SUBSTATENAME"));
				mapDetailsVO.setCreatedBy(resultSet.getString("CREATED_BY"));
				mapDetailsVO.setCreateDateTime(DateFormatUtil.getFormattedDate(
						resultSet.getString("CREATED_DATE_TIME")));
				mapDetailsVO.setLastUpdatedBy(resultSet.getString("LAST_MODIFIED_BY"));
				mapDetailsVO.setLastUpdateDateTime(DateFormatUtil.getFormattedDate(resultSet
						.getString("LAST_MODIFIED_DATE_TIME")));
				mapDetailsVO.setUserDefinedNotes1(resultSet.getString("USER_DEFINED1"));
				mapDetailsVO.setUserDefinedNotes2(resultSet.getString("USER_DEFINED2"));
				mapDetailsVO.setUserDefinedNotes3(resultSet.getString("USER_DEFINED3"));
				mapDetailsVO.setUserDefinedNotes4(resultSet.getString("USER_DEFINED4"));
				mapDetailsVO.setUserDefinedNotes5(resultSet.getString("USER_DEFINED5"));
				mapDetailsVO.setUserDefinedField1(resultSet.getString("USER_DEFINED_FIELD1"));
				mapDetailsVO.setUserDefinedField2(resultSet.getString("USER_DEFINED_FIELD2"));
				mapDetailsVO.setUserDefinedField3(resultSet.getString("USER_DEFINED_FIELD3"));
				mapDetailsVO.setUserDefinedField4(resultSet.getString("USER_DEFINED_FIELD4"));
				mapDetailsVO.setUserDefinedField5(resultSet.getString("USER_DEFINED_FIELD5"));
				mapDetailsVO.setUserDefinedField6(resultSet.getString("USER_DEFINED_FIELD6"));
				mapDetailsVO.setUserDefinedField7(resultSet.getString("USER_DEFINED_FIELD7"));
				mapDetailsVO.setUserDefinedField8(resultSet.getString("USER_DEFINED_FIELD8"));
				mapDetailsVO.setUserDefinedField9(resultSet.getString("USER_DEFINED_FIELD9"));
				mapDetailsVO.setUserDefinedField10(resultSet.getString("USER_DEFINED_FIELD10"));
				mapDetailsVO.setUserDefinedField11(resultSet.getString("USER_DEFINED_FIELD11"));
				mapDetailsVO.setUserDefinedField12(resultSet.getString("USER_DEFINED_FIELD12"));
				mapDetailsVO.setUserDefinedField13(resultSet.getString("USER_DEFINED_FIELD13"));
				mapDetailsVO.setUserDefinedField14(resultSet.getString("USER_DEFINED_FIELD14"));
				mapDetailsVO.setUserDefinedField15(resultSet.getString("USER_DEFINED_FIELD15"));
				mapDetailsVO.setUserDefinedField16(resultSet.getString("USER_DEFINED_FIELD16"));
				mapDetailsVO.setUserDefinedField17(resultSet.getString("USER_DEFINED_FIELD17"));
				mapDetailsVO.setUserDefinedField18(resultSet.getString("USER_DEFINED_FIELD18"));
				mapDetailsVO.setUserDefinedField19(resultSet.getString("USER_DEFINED_FIELD19"));
				mapDetailsVO.setUserDefinedField20(resultSet.getString("USER_DEFINED_FIELD20"));
				mapDetailsVO.setUserDefinedField21(resultSet.getString("USER_DEFINED_FIELD21"));
				mapDetailsVO.setUserDefinedField22(resultSet.getString("USER_DEFINED_FIELD22"));
				mapDetailsVO.setUserDefinedField23(resultSet.getString("USER_DEFINED_FIELD23"));
				mapDetailsVO.setUserDefinedField24(resultSet.getString("USER_DEFINED_FIELD24"));
				mapDetailsVO.setUserDefinedField25(resultSet.getString("USER_DEFINED_FIELD25"));
				
				mapDetailsVO.setUserDefinedField26(resultSet.getString("USER_DEFINED_FIELD26"));
				mapDetailsVO.setUserDefinedField27(resultSet.getString("USER_DEFINED_FIELD27"));
				mapDetailsVO.setUserDefinedField28(resultSet.getString("USER_DEFINED_FIELD28"));
				mapDetailsVO.setUserDefinedField29(resultSet.getString("USER_DEFINED_FIELD29"));
				mapDetailsVO.setUserDefinedField30(resultSet.getString("USER_DEFINED_FIELD30"));
				mapDetailsVO.setUserDefinedField31(resultSet.getString("USER_DEFINED_FIELD31"));
				mapDetailsVO.setUserDefinedField32(resultSet.getString("USER_DEFINED_FIELD32"));
				mapDetailsVO.setUserDefinedField33(resultSet.getString("USER_DEFINED_FIELD33"));
				mapDetailsVO.setUserDefinedField34(resultSet.getString("USER_DEFINED_FIELD34"));
				mapDetailsVO.setUserDefinedField35(resultSet.getString("USER_DEFINED_FIELD35"));
				mapDetailsVO.setUserDefinedField36(resultSet.getString("USER_DEFINED_FIELD36"));
				mapDetailsVO.setUserDefinedField37(resultSet.getString("USER_DEFINED_FIELD37"));
				mapDetailsVO.setUserDefinedField38(resultSet.getString("USER_DEFINED_FIELD38"));
				mapDetailsVO.setUserDefinedField39(resultSet.getString("USER_DEFINED_FIELD39"));
				mapDetailsVO.setUserDefinedField40(resultSet.getString("USER_DEFINED_FIELD40"));
			
				mapDetailsVO.setAutoUpdateSource(resultSet.getString("UPDATE_SRC_METADATA"));
				mapDetailsVO.setAutoUpdateTarget(resultSet.getString("UPDATE_TGT_METADATA"));	
				mapDetailsVO.setSubjId(resultSet.getString("SUBJECT_ID"));
				// getInt returns 0 for SQL NULL, so a missing state id becomes "0".
				mapDetailsVO.setStatusId("" + resultSet.getInt("STATE_ID"));
				mapDetailsVO.setSubStatusId("" + resultSet.getInt("SUBSTATE_ID"));
				mapDetailsVO.setSpecificationArtifacts(resultSet.getString("SPEC_ARTIFACTS_REFERENCE"));
				
			}
		} catch (SQLException e) {
			// The log line passes mapId through replaceCLRFString. The DaoException message below
			// carries the raw value.
			logger.error("Exception occured in method : retrieveMapDetails with  mapId : "+ApplicationUtil.replaceCLRFString(mapId), e);
			throw new DaoException("Exception occured in method : retrieveMapDetails with  mapId : " + mapId + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, statement, connection);
		}
		return mapDetailsVO;
	}

	/**
	 * Returns matching subjects, or whatever was read before an SQLException. The exception is
	 * only logged, so failure can look like an empty result.
	 */
	public static List<SubjectVo> getSubjectsByProjAndSubjIds(List<Integer> projId, List<Integer> subjIds, Connection connection, Boolean isReuseConnection) {
		ResultSet resultSet = null;
		PreparedStatement statement = null;
		List<SubjectVo> subVoList = new ArrayList<SubjectVo>();
		// The ids are joined into one string and bound as a single parameter. For example, [3, 7]
		// becomes "3,7".
		String projIdString = projId.stream().map(String::valueOf).collect(Collectors.joining(","));
		String subjIdsString = subjIds.stream().map(String::valueOf).collect(Collectors.joining(","));
		try {
			// The lent connection is used only when it is non-null and the caller asked for reuse.
			// Otherwise one is borrowed and the flag is cleared, so the finally block returns it
			// to the pool.
			if (connection != null && isReuseConnection) {
				//do nothing
			} else {
				connection = ADSConnectionPool.getConnection();
				isReuseConnection = false;
			}
			String queryToLoad = "com.ads.api.mappingmanagerutilhelper.dao.mappingdao.getSubjectsByProjIdsSubjIds";
			statement = SqlQueryLoader.prepareStatement(connection, queryToLoad);
			statement.setString(1, projIdString);
			statement.setString(2, subjIdsString);
			resultSet = statement.executeQuery();
			while (resultSet.next()) {
				SubjectVo subVo = new SubjectVo();
				subVo.setSubName(resultSet.getString("SUBJECT_NAME"));
				subVo.setSubId(resultSet.getString("SUBJECT_ID"));
				subVo.setParentSubId(resultSet.getString("PARENT_SUBJECT_ID"));
				subVo.setProjId(resultSet.getString("PROJECT_ID"));
				subVoList.add(subVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method getSubIdsByProjIdSubjId", e);
		} finally {
			ADSConnectionPool.release(resultSet, statement);
			// A lent connection stays open for the caller to release. Only a connection borrowed
			// here is released.
			if (!isReuseConnection)
				ADSConnectionPool.release(connection);
		}
		return subVoList;
	}

	@SneakyThrows
	public final String getLastUpdatedDate(String projectId) {
		Connection connection = null;
		ResultSet result = null;
		PreparedStatement pStmt = null;
		// Stays "" when the project has no matching row.
		String lastUpdatedDate = "";
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.selectlastupdatedtime");
			pStmt.setString(1, projectId);
			result = pStmt.executeQuery();
			if (result.next())
				lastUpdatedDate = (CommonDao.formatTimestamp(result.getTimestamp("last_modified_date_time")));
		} catch (SQLException e) {
			logger.error("Exception occured in method : getLastUpdatedDate with  projectId : "+projectId, e);
			throw new DaoException("Exception occured in method : getLastUpdatedDate with  projectId : "+ projectId + e.getMessage());
		} finally {
			ADSConnectionPool.release(result, pStmt, connection);
		}
		return lastUpdatedDate;
	}

	/**
	 * This method is used to update mapping audit details.
	 * @throws DaoException 
	 */
	@SneakyThrows
	public final void updateMapAuditDetails(String mappingId, String userName) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.updatemapauditdetails");
			// Bind order is user name, audit timestamp, then map id.
			pStmt.setString(1, userName);
			pStmt.setTimestamp(2, dateTime);
			// A non-numeric mappingId throws NumberFormatException here. The catch below handles
			// only SQLException, so it propagates unwrapped.
			pStmt.setInt(3, Integer.parseInt(mappingId));
			pStmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in method : updateMapAuditDetails with  createdBy : "+ApplicationUtil.replaceCLRFString(userName)+", mapId : "+ApplicationUtil.replaceCLRFString(mappingId)+"  ", e);
			throw new DaoException("Exception occured in method : updateMapAuditDetails with  createdBy : "+ userName + ", mapId : " + mappingId + "  "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
	}

	@SneakyThrows
	public static MappingVo getMapDetailsByMapName(String projectId, String subId, String mappingName, String mapFilter) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet result = null;
		MappingVo mappingVO;
		try {
			mappingVO = new MappingVo();
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmapdetbymapnameprojid");
			// Both ids must parse as ints. A parse failure escapes as NumberFormatException, not
			// DaoException.
			pStmt.setInt(1, Integer.parseInt(projectId));
			pStmt.setInt(2, Integer.parseInt(subId));
			pStmt.setString(3, mappingName);
			pStmt.setString(4, mapFilter);
			result = pStmt.executeQuery();
			if (result.next()) {
				mappingVO.setMapId(result.getString("MAP_ID"));
				mappingVO.setMappingDesc(result.getString("MAP_DESCRIPTION"));
				mappingVO.setMappingVersion(result.getString("MAP_SPEC_VERSION"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : getMapDetailsByMapName with  projId : "+ApplicationUtil.replaceCLRFString(projectId)+",subId : "
						+ApplicationUtil.replaceCLRFString(subId)+", mapName : "+ApplicationUtil.replaceCLRFString(mappingName)+"  ", e);
			throw new DaoException("Exception occured in method : getMapDetailsByMapName with  projId : "+ projectId + ",subId : " + subId+ ", mapName : "
						+ mappingName+ "  "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(result, pStmt, connection);
		}
		return mappingVO;
	}

	@SneakyThrows
	public static List<Map<String, String>> getSubjectsOrderForSelNode(String projId, String subId) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet result = null;
		List<Map<String, String>> rowMapList = new ArrayList<Map<String,String>>();
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getsubjsorderforselnode");
			pStmt.setString(1, projId);
			pStmt.setString(2, subId);
			result = pStmt.executeQuery();
			while (result.next()) {
				// LinkedHashMap keeps the keys in insertion order for whoever serialises the row.
				Map<String, String> rowMap = new LinkedHashMap<String, String>();
				rowMap.put("SUBJECT_ID", result.getString("SUBJECT_ID"));
				rowMap.put("SUBJECT_NAME", result.getString("SUBJECT_NAME"));
				// SUBJECT_PREV_ORDER and SUBJECT_CUSTOM_ORDER are filled from the same column, so
				// they are equal on return. A missing order reads as "0".
				rowMap.put("SUBJECT_PREV_ORDER", ""+result.getInt("SUBJECT_CUSTOM_ORDER"));
				rowMap.put("SUBJECT_CUSTOM_ORDER", ""+result.getInt("SUBJECT_CUSTOM_ORDER"));
				rowMap.put("CREATED_BY", result.getString("CREATED_BY"));
				rowMap.put("CREATED_DATE_TIME", DateFormatUtil.getFormattedDate(result.getString("CREATED_DATE_TIME")));
				rowMap.put("LAST_MODIFIED_BY", result.getString("LAST_MODIFIED_BY"));
				rowMap.put("LAST_MODIFIED_DATE_TIME", DateFormatUtil.getFormattedDate(result.getString("LAST_MODIFIED_DATE_TIME")));
				rowMapList.add(rowMap);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : getSubjsOrderforSelNode with  projId : "+ApplicationUtil.replaceCLRFString(projId)+"  subId: "+ApplicationUtil.replaceCLRFString(subId), e);
			throw new DaoException("Exception occured in method : getSubjsOrderforSelNode with  projId : "+projId+ "  subId: " +subId + e.getMessage());
		} finally {
			ADSConnectionPool.release(result, pStmt, connection);
		}
		return rowMapList;
	}

	@SneakyThrows
	public static String reorderSubjects(List<Map<String,String>> rowOrderMapList, String loginUser) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.dosubjectreordering");
			// Every entry of every map becomes one batched statement, with the value bound first
			// and the key second. A map may hold several entries.
			for(Map<String,String> rowOrderMap : rowOrderMapList) {
				for(Map.Entry<String,String> rowOrder : rowOrderMap.entrySet()) {
					pStmt.setString(1, rowOrder.getValue());
					pStmt.setString(2, rowOrder.getKey());
					pStmt.addBatch();
				}
			}
			int[] len = pStmt.executeBatch();
			
			// The result compares the number of maps with the number of batched statements. Three
			// maps with one entry each give 3 == 3 and return "true". Two maps with two entries
			// each give 4 statements against 2 maps and return "partial".
			if(rowOrderMapList.size() == len.length) {
				return "true";
			}else if(rowOrderMapList.size() == len.length)
				return "false";
			else 
				return "partial";
			
		} catch (SQLException e) {
			// The whole message, including the map contents and user, is passed through escapeJava
			// before logging.
			logger.error(ApplicationUtil.escapeJava("Exception occured in method : doSubjectReOrdering with  rowOrderMapList : "+rowOrderMapList+", loginUser : "+loginUser+"  "), e);
			throw new DaoException("Exception occured in method : doSubjectReOrdering with  rowOrderMapList  : "+rowOrderMapList+", loginUser : "+loginUser+"  "+ e.getMessage());
		}finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
	}

	@SneakyThrows
	public static String getSubjectOrderingPref(String projId,String subjId, Connection connection, Boolean isReuseConnection) {
		PreparedStatement pStmt = null;
		ResultSet result = null;
		String pref = "";
		try {
			if(isReuseConnection && connection != null) { }
			else {
				isReuseConnection = false;
				connection = ADSConnectionPool.getConnection();				
			}		
			// "-1" selects the project-level preference, bound by projId. Any other value is
			// looked up by subject id.
			if("-1".equals(subjId)) {
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getprojsubjorderingpref");
				pStmt.setString(1, projId);
			}else {
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getsubjectorderingpref");
				pStmt.setString(1, subjId);
			}			
			result = pStmt.executeQuery();
			if(result.next()) {
				pref = result.getString("SUBJECT_ORDER_BY");
			}
			// Null, empty or single-space preferences, and a missing row, all fall back to
			// ordering by name. The null test comes last, but "".equals(null) is false, so the
			// order causes no exception.
			if("".equals(pref) || " ".equals(pref) || pref==null) {
				pref = "SUBJECT_NAME ASC";
			}			
		} catch (SQLException e) {
			logger.error("Exception occured in method : getSubjectOrderingPref with  projId : "+ApplicationUtil.replaceCLRFString(projId)+", subjId : "+ApplicationUtil.replaceCLRFString(subjId), e);
			throw new DaoException("Exception occured in method : getSubjectOrderingPref with  projId  : "+projId+", subjId : "+subjId+"  "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(result, pStmt);
			if(!isReuseConnection)
				ADSConnectionPool.release(connection);
		}
		return pref;
	}

	@SneakyThrows
	public static void setSubjectOrderingPref(String projId,String subjId,String orderBy) {
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {
			connection = ADSConnectionPool.getConnection();
			if("-1".equals(subjId)) {
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.updateprojsubjorderingpref");
				pStmt.setString(1, orderBy);
				pStmt.setString(2, projId);
			}else {
				pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.updatesubjectorderingpref");
				pStmt.setString(1, orderBy);
				pStmt.setString(2, subjId);
			}	
			pStmt.executeUpdate();
		} catch (SQLException e) {
			logger.error("Exception occured in method : setSubjectOrderingPref with  projId : "+ApplicationUtil.replaceCLRFString(projId)+", subjId : "+ApplicationUtil.replaceCLRFString(subjId)+"  ", e);
			throw new DaoException("Exception occured in method : setSubjectOrderingPref with  projId  : "+projId+", subjId : "+subjId+"  "+ e.getMessage());
		} finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
	}

	/**
	 * Counts rows by walking the whole result set on the client. Any exception is logged and
	 * swallowed.
	 */
	public static JSONObject getMapAssignmentsCount() {
		Connection connection = null;
		PreparedStatement psmt = null;
		ResultSet resultSet = null;
		JSONObject json = new JSONObject();
		int count = 0;
		try {
				connection = ADSConnectionPool.getConnection();
				psmt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.reportingdashboards.dao.getmmdashbrdprojectmapsassigncount");
				resultSet = psmt.executeQuery();
				while (resultSet.next()) {
					count++;
				}
				// This put runs only after the loop completes. On failure the returned JSON lacks
				// the MAP_ASSIGNMENTS_COUNT key rather than holding 0.
				json.put("MAP_ASSIGNMENTS_COUNT", count);
		} catch (Exception e) {
				logger.error("Exception Occured in projectBreakupSummaryData method", e);
		}finally {
			ADSConnectionPool.release(resultSet, psmt, connection);
		}
		return json;
	}


	private static final String[] BUSINESS_RULE_MAPPING_COLUMNS = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "business_rule", "src_column_name", "src_table_name", "src_system_environment_name",
			"src_system_name"};

	@SneakyThrows
	public static MappingManagerForm loadUserCredentials(String systemName, String envId, 
			MappingManagerForm mappingManagerForm) {

		Connection con = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			s = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dao.systemdetailsdao.selectusernamepassword");
			s.setString(1, systemName);
			// A non-numeric envId throws here and is rethrown as DaoException.
			s.setInt(2, Integer.parseInt(envId));
			rs = s.executeQuery();
			
			// When several rows match, the last row's credentials win. When none match, the form
			// is returned unchanged.
			while(rs.next()) {
				String userName = rs.getString("USER_NAME");
				String password = rs.getString("PASSWORD");
				mappingManagerForm.setUserName(userName);
				mappingManagerForm.setSecretCode(password);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during Getting the getSystemEnvDetailsById", e);
			throw new DaoException("Exception Occured during get getSystemEnvDetailsById" + systemName);
		} finally {
			ADSConnectionPool.release(rs, s, con);
		}

		return mappingManagerForm;
	}

	public final Map<String, String> updateMapSpecOverview(String mapId, String userId, Hashtable<String, String> tabData,
			Map<String, String> errors,String enterpriseAttribute) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null ;
		PreparedStatement pstmtm = null;
		try {
		    conn =  ADSConnectionPool.getConnection();
		    Map<String,Integer> mappingStateId = new HashMap<>();
		    Map<String,Integer> mappingSubStateId = new HashMap<>();
		    Map<String,String> previousData = new HashMap<>();
		    int mappingState_id = 0;
		    int mappingSubStateId_Id = 0;
		    //Fetching the previous data for Map Spec Overview Tab 
		    ADSConnectionPool.release(rs, ps);
		    ps = conn.prepareStatement("SELECT MAP_DESCRIPTION,VERSIONLABEL,JOB_XREF FROM MAPPING_DETAILS where map_id = ?");
		    ps.setString(1, mapId);
		    rs = ps.executeQuery();
		    while(rs.next()) {
					previousData.put("versionlabel",rs.getString("versionlabel"));
					previousData.put("map_description",rs.getString("map_description"));
					previousData.put("JOB_XREF",rs.getString("JOB_XREF"));
		    }
		    ADSConnectionPool.release(rs, ps);
		    
		    pstmtm = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.selstateidandname");
		    rs = pstmtm.executeQuery();
		    while(rs.next()){
					mappingStateId.put(rs.getString("STATENAME"),Integer.valueOf(rs.getString("STATE_ID")));
		    }
		    ADSConnectionPool.release(rs, pstmtm);
		    
		    
		    pstmtm = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.selsubstateidname");
		    rs = pstmtm.executeQuery();
		    while(rs.next()){
					mappingSubStateId.put(rs.getString("SUBSTATENAME"),Integer.valueOf(rs.getString("SUBSTATE_ID")));
		    }
		    ADSConnectionPool.release(rs, pstmtm);
		    if(mappingStateId.containsKey(tabData.get("STATENAME"))) {
				mappingState_id = mappingStateId.get(tabData.get("STATENAME"));
		    }
		    if(mappingSubStateId.containsKey(tabData.get("SUBSTATENAME"))) {
				mappingSubStateId_Id = mappingSubStateId.get(tabData.get("SUBSTATENAME"));
		    }
		   
		    if (tabData.containsKey("STNILL")) {
					mappingState_id = -1;
		    }
		    // A state ID of 0 means "name not found". Both checks write under the same
		    // enterpriseAttribute key, so a sub-state failure replaces the state message.
		    if (mappingState_id == 0) {
					errors.put(enterpriseAttribute, "Specified STATE NAME " + " is not available in Mapping States");
		    }
		    if (tabData.containsKey("SUBNILL")) {
					mappingSubStateId_Id = -1;
		    }
		    if (mappingSubStateId_Id == 0) {
					errors.put(enterpriseAttribute,"Specified Mappping SUB STATE NAME is not available in Mapping Sub States");
		    }
		    // This also sees entries the caller put in errors before the call. Any existing entry
		    // skips the update.
		    if (errors.isEmpty()) {
				ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.updatemapspecoverviewtab");
				// An absent tab value keeps the value read from MAPPING_DETAILS. When no row
				// matched mapId, the fallback is null as well.
				ps.setString(1, tabData.get("versionlabel")==null ? previousData.get("versionlabel"):tabData.get("versionlabel")); 
				if (mappingState_id == -1) {
					// A state of -1 ("STNILL") does not write -1. It binds the ID of the state
					// named "In Progress", so that state must exist in the lookup, or this line
					// throws and the message goes into errors.
					ps.setInt(2,mappingStateId.get("In Progress"));
				} else {
				    ps.setInt(2,mappingState_id); 
				}
				if (mappingSubStateId_Id == -1) {
					// A sub-state of -1 ("SUBNILL") clears the column. Type code 0 is
					// java.sql.Types.NULL.
					ps.setNull(3,Types.NULL);
				} else {
				    ps.setInt(3,mappingSubStateId_Id);
				}
				ps.setString(4, tabData.get("JOB_XREF")==null ? previousData.get("JOB_XREF"):tabData.get("JOB_XREF"));
				ps.setString(5,tabData.get("map_description")==null ? previousData.get("map_description"):tabData.get("map_description"));
				ps.setString(6, userId);
				ps.setTimestamp(7, dateTime);
				ps.setString(8, mapId);
			    int updateFlag = ps.executeUpdate();
			    // The node status is updated on the same connection, and only when at least one
			    // MAPPING_DETAILS row changed.
			    if(updateFlag > 0) {
				NodeStatusLoader amml = new NodeStatusLoader();
				// mapId must be numeric here, even though it is bound as a string above.
				amml.updateNodeStatus(Integer.valueOf(mapId), 
				        Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID), WorkflowNode.ActionPerformed.UPDATED, 
				        conn, true);
			    }
		    }
		} catch (Exception e) {
		    logger.error("Exception Occured during Getting the updateExcelUploadMapSpecOverViewTab", e);
		    errors.put(enterpriseAttribute,e.getMessage());
		} finally {
		    // pstmtm is released separately because it is not among the three resources passed to
		    // the next release.
		    ADSConnectionPool.release(pstmtm);
		    ADSConnectionPool.release(rs, ps, conn);
		}
		return errors;
    }

    public static Map<String, String> updateTargetUpdateStrategy(String mapId, Hashtable<String, String> tabData,
			Map<String, String> errors, String enterpriseAttribute) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			StringBuilder pstmt=new StringBuilder();
				pstmt.append("update  MAPPING_DETAILS set "); 
		    	int index = 1;
				for(String key: tabData.keySet()) {
				    	// Each key is concatenated into the SQL text as a column name, so only
				    	// these two exact, case-sensitive names are accepted. Any other key throws
				    	// before a statement is prepared, and the catch below stores "Unsupported
				    	// column name: <key>" as the error.
				    	checkColumnName(key, "target_update_strategy", "trrget_upgate_strategy_notes");
				    	if(index == 1) {
				    		pstmt.append(key).append("=?");
				    	}else {
				    		pstmt.append(" ,").append(key).append("=?");
				    	}
				    	index++;
				    }
				    pstmt.append(" where  MAP_ID=?");
				    ps=conn.prepareStatement(pstmt.toString());
				
				Map<String, String> dbColumnNames = new HashMap<>();
				dbColumnNames.put("UnSpecified","US");
				dbColumnNames.put("Insert else Update","IEU");
				dbColumnNames.put("Update Else Insert","UEI");
				dbColumnNames.put("Insert","INS");
				dbColumnNames.put("Incremental Update","INU");
				dbColumnNames.put("Incremental","INC");
				dbColumnNames.put("Delete Then Insert","DTI");
				dbColumnNames.put("Delete","DEL");
				dbColumnNames.put("Bulk Load","BL");
				dbColumnNames.put("Others","OTH");

				int i = 1;
				if (tabData.containsKey("target_update_strategy")) {
				    // The display label is translated to its stored code. A label missing from
				    // dbColumnNames binds null.
				    ps.setString(i,dbColumnNames.get(tabData.get("target_update_strategy")));
				    i++;
				}
				if (tabData.containsKey("trrget_upgate_strategy_notes")) {
				    ps.setString(i,tabData.get("trrget_upgate_strategy_notes"));
				    i++;
				}
				if (tabData.containsKey("target_update_strategy")) {
				    ps.setString(i, mapId);					
					// The update runs only when both keys are present and the notes value is not
					// null. A strategy without notes writes nothing and records no error.
					if(tabData.get("trrget_upgate_strategy_notes") !=null) {
					    ps.executeUpdate();
					}
				} else {
				    errors.put(enterpriseAttribute,
							"TARGET_UPDATE_STRATEGY is not updated with empty value");
				}	

		} catch (Exception e) {
		    logger.error("Exception Occured during Getting the updateExcelUploadTargetUpdateSTrategyTab", e);
		    errors.put(enterpriseAttribute,e.getMessage());
		} finally {
		    ADSConnectionPool.release(null, ps, conn);
		}
		return errors;
    }

    public static Map<String, String> updateTestingDisposition(String mapId, Hashtable<String, String> tabData,
			Map<String, String> errors, String enterpriseAttribute) {
		Connection conn = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
				// An empty tabData returns errors unchanged, without touching the database.
				if (tabData.size() > 0) {
				    
					StringBuilder pstmt=new StringBuilder();
				    	pstmt.append("update  MAPPING_DETAILS set "); 
				    	int index = 1;
						for(String key: tabData.keySet()) {
						    	checkColumnName(key, "testing_notes", "test_disposition");
						    	if(index == 1) {
						    		pstmt.append(key).append("=?");
						    	}else {
						    		pstmt.append(" ,").append(key).append("=?");
						    	}
						    	index++;
						    }
						    pstmt.append(" where  MAP_ID=?");
						    ps=conn.prepareStatement(pstmt.toString());	    
								
					Map<String, String> dbColumnNames = new HashMap<>();
					dbColumnNames.put("UnSpecified", "U");
					dbColumnNames.put("Pass", "P");
					dbColumnNames.put("Fail", "F");
					dbColumnNames.put("Need Analysis", "A");
					
					int i = 1;
					if (tabData.containsKey("testing_notes")) {
					    ps.setString(i, tabData.get("testing_notes"));
					    i++;
					}
					if (tabData.containsKey("test_disposition")) {
					    ps.setString(i, dbColumnNames.get(tabData.get("test_disposition")));
					    i++;
					}
					if (tabData.containsKey("test_disposition")) {
					    ps.setString(i, mapId);
					    // Like the target strategy update, the statement runs only when both keys
					    // are present and testing_notes is not null.
					    if (tabData.get("testing_notes") != null) {
						ps.executeUpdate();
					    }
					} else {
					    errors.put(enterpriseAttribute,
						    "TESTING_DISPOSITION is not updated with empty value");
					}
				}

		} catch (Exception e) {
		    logger.error("Exception Occured during Getting the updateExcelUploadTargetUpdateSTrategyTab", e);
		    errors.put(enterpriseAttribute,e.getMessage());
		} finally {
		    ADSConnectionPool.release(null, ps, conn);
		}
		return errors;
    }

    public final Map updateAssignments(String pid,String mapId, String userId, Map<String, Map<String, List>> tabData,
			Map<String, String> errors, String enterpriseAttribute) {
	Connection conn = null;
		PreparedStatement ps = null ;
		ResultSet rs = null;
		PreparedStatement pstmtp = null;
		
	 try {
	     conn = ADSConnectionPool.getConnection();
	     List cells2 = new ArrayList<>();
	     //getting the previous assignment values of the mapping
	     ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.selassignments");
	     ps.setString(1, mapId);
		 rs = ps.executeQuery();
		 // Only the first row is read. cells2 then holds, in order: ASSIGNMENT_CHANGES,
		 // EMAIL_CCLIST, EMAIL_EXTRA_CONTENT. When no row matched, it stays empty and the
		 // fallbacks below become "".
		 if(rs.next()) {
			 cells2.add(rs.getString("ASSIGNMENT_CHANGES"));
			 cells2.add(rs.getString("EMAIL_CCLIST"));
			 cells2.add(rs.getString("EMAIL_EXTRA_CONTENT"));
		 }
		 ADSConnectionPool.release(rs, ps);
		 List usernames=getAllUserNames();
	    // A missing "AssignmentsData" entry makes the next line throw. The message is stored in
	    // errors and no role is written.
	    Map<String, List> assignmentsDataMap = tabData.get("AssignmentsData");
	    List cells3 = assignmentsDataMap.get("DISTRIBUTION/CCLIST");
	    List cells4 = assignmentsDataMap.get("CUSTOM_NOTES");
	    List cells5 = assignmentsDataMap.get("ASSIGNMENT_CHANGES");
		 	pstmtp= conn.prepareStatement("SELECT * FROM MAPPING_STATUS WHERE MAP_ID =?");
			pstmtp.setString(1,mapId);
			rs =pstmtp.executeQuery();
			Map<String,String> existingAssignments=new HashMap<>();
			// The role name is the key, so existingAssignments decides per role whether to update
			// the MAPPING_STATUS row or insert a new one.
			while(rs.next()) {
			    existingAssignments.put(rs.getString("RESPONSIABLES"), rs.getString("USER_ID"));
		      }
			ADSConnectionPool.release(rs, pstmtp);
	    List pgmDesinngerList = null;
	    if (!(Objects.isNull((pgmDesinngerList = assignmentsDataMap.get("Mapping Designer"))))) {
			// Element 0 must be a known user name. It is checked before allNotBlank, so a list
			// with a blank second element and a valid name writes nothing and records no error.
			if (usernames.contains(pgmDesinngerList.get(0))) {
			    if (allNotBlank(pgmDesinngerList)) {
					if (existingAssignments.containsKey("Mapping Designer")) {

					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.assignmentstab");
					    // The update statement takes element 1 first and the user name second. The
					    // insert below binds them at positions 5 and 3.
					    ps.setString(1, (String)pgmDesinngerList.get(1));
					    ps.setString(2, (String)pgmDesinngerList.get(0));
					    if (!cells2.isEmpty()) {
							// Each shared column takes the uploaded cell if its column was sent,
							// otherwise the stored value, otherwise "".
							ps.setString(3, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
							ps.setString(5, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(3, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(5, (cells4 == null) ? "" : (String)cells4.get(0));
					    }
					    ps.setString(6, "Mapping Designer");
					    ps.setString(7,mapId);
					    ps.executeUpdate();

					} else {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
					    // mapId and pid must be numeric for an insert. A NumberFormatException
					    // ends the whole method through the catch.
					    ps.setInt(1, Integer.parseInt(mapId));
						ps.setInt(2, Integer.parseInt(pid));
					    ps.setString(3, (String)pgmDesinngerList.get(0));
					    ps.setString(4, "Mapping Designer");
					    ps.setString(5, (String)pgmDesinngerList.get(1));
						ps.setString(6, userId);
						if (!(cells2.isEmpty())) {
							ps.setString(7, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(8, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
							ps.setString(9, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(7, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(8, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(9, (cells4 == null) ? "" : (String)cells4.get(0));
					    }
					    ps.executeUpdate();
					}
					ADSConnectionPool.release(ps);
			    }
			} else {
			    // All role errors use the same enterpriseAttribute key, so a later role's message
			    // replaces an earlier one.
			    errors.put(enterpriseAttribute, "Assigned user for Mapping Designer is not available in AMM Users");
			}
	    }
	    
	    List pgmDesignReviewerList = null;
		if (!(Objects.isNull((pgmDesignReviewerList = assignmentsDataMap.get("Mapping Approver"))))) {
			if (usernames.contains(pgmDesignReviewerList.get(0))) {
			    if (allNotBlank(pgmDesignReviewerList)) {
					if (existingAssignments.containsKey("Mapping Approver")) {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.assignmentstab");
					    ps.setString(1, (String)pgmDesignReviewerList.get(1));
					    ps.setString(2, (String)pgmDesignReviewerList.get(0));
					    if (!cells2.isEmpty()) {
							ps.setString(3, cells5 == null ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(4, cells3 == null ? (String)cells2.get(1) : (String)cells3.get(0));
							ps.setString(5, cells4 == null ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(3, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(5, cells4 == null ? "" : (String)cells4.get(0));
					    }
					    ps.setString(6, "Mapping Approver");
					    ps.setString(7,mapId);
					    ps.executeUpdate();
					} else {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
					    ps.setInt(1, Integer.parseInt(mapId));
						ps.setInt(2, Integer.parseInt(pid));
					    ps.setString(3, (String)pgmDesignReviewerList.get(0));
					    ps.setString(4, "Mapping Approver");
					    ps.setString(5, (String)pgmDesignReviewerList.get(1));
						ps.setString(6, userId);
						if (!cells2.isEmpty()) {
							ps.setString(7, cells5 == null ? (String)cells2.get(0) : (String)cells5.get(0));
						    ps.setString(8, cells3 == null ? (String)cells2.get(1) : (String)cells3.get(0));
						    ps.setString(9, cells4 == null ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(7, cells5 == null ? "" : (String)cells5.get(0));
							ps.setString(8, cells3 == null ? "" : (String)cells3.get(0));
							ps.setString(9, cells4 == null ? "" : (String)cells4.get(0));
					    }
					    ps.executeUpdate();
					}
					ADSConnectionPool.release(ps);
			    }
			} else {
			    errors.put(enterpriseAttribute,"Assigned user for Mapping Approver is not available in AMM Users");
			}
	    }
	    
	    List devDBAList = null;
		if (!(Objects.isNull((devDBAList = assignmentsDataMap.get("Mapping ETL Developer"))))) {
			if (usernames.contains(devDBAList.get(0))) {
			    if (allNotBlank(devDBAList)) {
				if (existingAssignments.containsKey("Mapping ETL Developer")) {
				    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.assignmentstab");
				    ps.setString(1, (String)devDBAList.get(1));
				    ps.setString(2, (String)devDBAList.get(0));
				    // Unlike the other roles, an absent column here is written as "" even when
				    // stored values exist in cells2.
				    ps.setString(3, (cells5 == null) ? "" : (String)cells5.get(0));
				    ps.setString(4, (cells3 == null) ? "" : (String)cells3.get(0));
				    ps.setString(5, (cells4 == null) ? "" : (String)cells4.get(0));
				    ps.setString(6, "Mapping ETL Developer");
				    ps.setString(7,mapId);
				    ps.executeUpdate();
				} else {
				    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
				    ps.setInt(1, Integer.parseInt(mapId));
					ps.setInt(2, Integer.parseInt(pid));
				    ps.setString(3, (String)devDBAList.get(0));
				    ps.setString(4, "Mapping ETL Developer");
				    ps.setString(5, (String)devDBAList.get(1));
					ps.setString(6, userId);
					if (!cells2.isEmpty()) {
					    ps.setString(7, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
					    ps.setString(8, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
					    ps.setString(9, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
				    } else {
					ps.setString(7, (cells5 == null) ? "" : (String)cells5.get(0));
					ps.setString(8, (cells3 == null) ? "" : (String)cells3.get(0));
					ps.setString(9, (cells4 == null) ? "" : (String)cells4.get(0));
				    } 
				    ps.executeUpdate();
				} 
				ADSConnectionPool.release(ps);
			    } 
			} else {
			    errors.put(enterpriseAttribute,"Assigned user for Mapping ETL Developer is not available in AMM Users");
			} 
	    } 
	    
	    List testDeveloperList = null;
		if (!(Objects.isNull((testDeveloperList = assignmentsDataMap.get("Mapping Tester"))))) {
			if (usernames.contains(testDeveloperList.get(0))) {
			    if (allNotBlank(testDeveloperList)) {
					if (existingAssignments.containsKey("Mapping Tester")) {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.assignmentstab");
					    ps.setString(1, (String)testDeveloperList.get(1));
					    ps.setString(2, (String)testDeveloperList.get(0));
					    if (!cells2.isEmpty()) {
							ps.setString(3, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
							ps.setString(5, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(3, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(4, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(5, (cells4 == null) ? "" : (String)cells4.get(0));
					    } 
					    ps.setString(6, "Mapping Tester");
					    ps.setString(7,mapId);
					    ps.executeUpdate();
					} else {
					    ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.instmapstatusvalues");
					    ps.setInt(1, Integer.parseInt(mapId));
						ps.setInt(2, Integer.parseInt(pid));
					    ps.setString(3, (String)testDeveloperList.get(0));
					    ps.setString(4, "Mapping Tester");
					    ps.setString(5, (String)testDeveloperList.get(1));
	    					ps.setString(6, userId);
					    if (!cells2.isEmpty()) {
							ps.setString(7, (cells5 == null) ? (String)cells2.get(0) : (String)cells5.get(0));
							ps.setString(8, (cells3 == null) ? (String)cells2.get(1) : (String)cells3.get(0));
								ps.setString(9, (cells4 == null) ? (String)cells2.get(2) : (String)cells4.get(0));
					    } else {
							ps.setString(7, (cells5 == null) ? "" : (String)cells5.get(0));
							ps.setString(8, (cells3 == null) ? "" : (String)cells3.get(0));
							ps.setString(9, (cells4 == null) ? "" : (String)cells4.get(0));
					    } 
					    ps.executeUpdate();
					} 
					ADSConnectionPool.release(ps);
			    } 
			} else {
			    errors.put(enterpriseAttribute,"Assigned user for Mapping Tester is not available in AMM Users");
			} 
	    }}
	 catch(Exception e) {
	     logger.error("Exception Occured during Getting the updateExcelUploadAssignmentsTab", e);
	     errors.put(enterpriseAttribute,e.getMessage());
    }finally {
		ADSConnectionPool.release(pstmtp);
	 	ADSConnectionPool.release(rs, ps, conn);
	}
	 return errors;
    }

    /**
     * Throws IllegalArgumentException unless key exactly equals one of allowedColumns.
     */
    private static void checkColumnName(String key, String... allowedColumns) {
		if (!Arrays.asList(allowedColumns).contains(key)) {
		    throw new IllegalArgumentException("Unsupported column name: " + key);
		}
    }


	/**
	 * Captured once when the instance is created, not on each call.
	 */
	private Timestamp Date = CommonDao.getDateTime();

	/**
	 * Returns the faultMap it was given, with an entry under mapKey only if a failure occurred.
	 * The map is never replaced.
	 */
	public static Map updateLevelOfEffort(String mapId, Hashtable<String,String> level,Map<String,String> faultMap,String mapKey) {
	Connection con = null;
    PreparedStatement psmt= null;
	
		try
	      {
			con = ADSConnectionPool.getConnection();
			psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updatelevelofefforttab");
			// A non-numeric effort such as "1,5" makes parseFloat throw. The catch below records
			// the message under mapKey and returns.
			psmt.setFloat(1, Float.parseFloat(level.get("plan_mapping_effort") == null ? "0" : level.get("plan_mapping_effort")));
			psmt.setFloat(2, Float.parseFloat(level.get("plan_etl_effort") == null ? "0" : level.get("plan_etl_effort")));
			psmt.setFloat(3, Float.parseFloat(level.get("actual_mapping_effort") == null ? "0" : level.get("actual_mapping_effort")));
			psmt.setFloat(4, Float.parseFloat(level.get("actual_etl_effort") == null ? "0" : level.get("actual_etl_effort")));
			psmt.setString(5, level.get("plan_notes"));
			psmt.setString(6, level.get("actual_notes"));
			psmt.setString(7, mapId);
            // The update runs only when all six keys are present, so the "0" defaults above never
            // reach the database. A missing key skips the write silently, with no entry in
            // faultMap.
            if(level.get("plan_mapping_effort") != null && level.get("plan_etl_effort") != null && level.get("actual_mapping_effort") != null && level.get("actual_etl_effort") != null && level.get("actual_notes") != null && level.get("plan_notes") != null)
            {
                psmt.executeUpdate();
            }
	      }
		catch(Exception e)
		{
			logger.error("Exception Occured during Getting the updateExcelLevelofEffortTab", e);
			faultMap.put(mapKey, e.getMessage());
			return faultMap;
		}
	       finally
	         {
				ADSConnectionPool.release(null, psmt, con);
	         }
		return faultMap;
	}

	public static Map<String, String> updateUserDefinedTabs(String mapId, Hashtable<String,String> objMap,Map<String,String> faultMap,String key ) 
	{
		Connection con = null ;
		PreparedStatement psmt = null;
		ResultSet rst1 =null;
		List<String> userdeftab= new ArrayList<String>();
		try
		{
			con = ADSConnectionPool.getConnection();
			// Both flags must be "Y" to use the 45-column layout. Any other combination, including
			// an absent flag, falls through to the 5-column branch.
			if(("Y".equalsIgnoreCase(objMap.get("USER_DEFINED4_FLAG"))) && ("Y".equalsIgnoreCase(objMap.get("USER_DEFINED5_FLAG"))))//For USER_DEFINED45 fields
			{
				psmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.seluserdefinedtabs45fieldsmapid");
				psmt.setString(1, mapId);
				rst1 = psmt.executeQuery();
				// Only the first row for mapId is read. When there is no row, userdeftab stays
				// empty and the else branch binds objMap values directly.
				if(rst1.next())
				{
					for(int i = 1;i<=45;i++)
					{
						userdeftab.add(rst1.getString(i));//For USER_DEFINED45 fields
					}

				}
				// The select statement and its result set are released before psmt is reassigned,
				// so the update does not leak them.
				ADSConnectionPool.release(rst1, psmt);
				psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.userdefinedtabs40fields");
				if(!userdeftab.isEmpty())
				{
					// Any key missing from objMap keeps the stored value. Parameter i takes
					// userdeftab.get(i - 1), so USER_DEFINED_FIELD1 null falls back to get(5), the
					// sixth selected column. The select and update must list columns in the same
					// order.
					psmt.setString(1, objMap.get("USER_DEFINED1")== null ? userdeftab.get(0):objMap.get("USER_DEFINED1"));
					psmt.setString(2, objMap.get("USER_DEFINED2")== null ? userdeftab.get(1):objMap.get("USER_DEFINED2"));
					psmt.setString(3, objMap.get("USER_DEFINED3")== null ? userdeftab.get(2):objMap.get("USER_DEFINED3"));
					psmt.setString(4, objMap.get("USER_DEFINED4")== null ? userdeftab.get(3):objMap.get("USER_DEFINED4"));
					psmt.setString(5, objMap.get("USER_DEFINED5")== null ? userdeftab.get(4):objMap.get("USER_DEFINED5"));
					//For USER_DEFINED40 fields start
					psmt.setString(6,objMap.get("USER_DEFINED_FIELD1")==null ? userdeftab.get(5):objMap.get("USER_DEFINED_FIELD1"));
					psmt.setString(7, objMap.get("USER_DEFINED_FIELD2")==null ? userdeftab.get(6):objMap.get("USER_DEFINED_FIELD2"));
					psmt.setString(8, objMap.get("USER_DEFINED_FIELD3")==null ? userdeftab.get(7):objMap.get("USER_DEFINED_FIELD3"));
					psmt.setString(9, objMap.get("USER_DEFINED_FIELD4")==null ? userdeftab.get(8):objMap.get("USER_DEFINED_FIELD4"));
					psmt.setString(10, objMap.get("USER_DEFINED_FIELD5")==null ? userdeftab.get(9):objMap.get("USER_DEFINED_FIELD5"));
					psmt.setString(11, objMap.get("USER_DEFINED_FIELD6")==null ? userdeftab.get(10):objMap.get("USER_DEFINED_FIELD6"));
					psmt.setString(12, objMap.get("USER_DEFINED_FIELD7")==null ? userdeftab.get(11):objMap.get("USER_DEFINED_FIELD7"));
					psmt.setString(13, objMap.get("USER_DEFINED_FIELD8")==null ? userdeftab.get(12):objMap.get("USER_DEFINED_FIELD8"));
					psmt.setString(14, objMap.get("USER_DEFINED_FIELD9")==null ? userdeftab.get(13):objMap.get("USER_DEFINED_FIELD9"));
					psmt.setString(15, objMap.get("USER_DEFINED_FIELD10")==null ? userdeftab.get(14):objMap.get("USER_DEFINED_FIELD10"));
					psmt.setString(16, objMap.get("USER_DEFINED_FIELD11")==null ? userdeftab.get(15):objMap.get("USER_DEFINED_FIELD11"));
					psmt.setString(17, objMap.get("USER_DEFINED_FIELD12")==null ? userdeftab.get(16):objMap.get("USER_DEFINED_FIELD12"));
					psmt.setString(18, objMap.get("USER_DEFINED_FIELD13")==null ? userdeftab.get(17):objMap.get("USER_DEFINED_FIELD13"));
					psmt.setString(19, objMap.get("USER_DEFINED_FIELD14")==null ? userdeftab.get(18):objMap.get("USER_DEFINED_FIELD14"));
					psmt.setString(20, objMap.get("USER_DEFINED_FIELD15")==null ? userdeftab.get(19):objMap.get("USER_DEFINED_FIELD15"));
					psmt.setString(21, objMap.get("USER_DEFINED_FIELD16")==null ? userdeftab.get(20):objMap.get("USER_DEFINED_FIELD16"));
					psmt.setString(22, objMap.get("USER_DEFINED_FIELD17")==null ? userdeftab.get(21):objMap.get("USER_DEFINED_FIELD17"));
					psmt.setString(23, objMap.get("USER_DEFINED_FIELD18")==null ? userdeftab.get(22):objMap.get("USER_DEFINED_FIELD18"));
					psmt.setString(24, objMap.get("USER_DEFINED_FIELD19")==null ? userdeftab.get(23):objMap.get("USER_DEFINED_FIELD19"));
					psmt.setString(25, objMap.get("USER_DEFINED_FIELD20")==null ? userdeftab.get(24):objMap.get("USER_DEFINED_FIELD20"));
					psmt.setString(26, objMap.get("USER_DEFINED_FIELD21")==null ? userdeftab.get(25):objMap.get("USER_DEFINED_FIELD21"));
					psmt.setString(27, objMap.get("USER_DEFINED_FIELD22")==null ? userdeftab.get(26):objMap.get("USER_DEFINED_FIELD22"));
					psmt.setString(28, objMap.get("USER_DEFINED_FIELD23")==null ? userdeftab.get(27):objMap.get("USER_DEFINED_FIELD23"));
					psmt.setString(29, objMap.get("USER_DEFINED_FIELD24")==null ? userdeftab.get(28):objMap.get("USER_DEFINED_FIELD24"));
					psmt.setString(30, objMap.get("USER_DEFINED_FIELD25")==null ? userdeftab.get(29):objMap.get("USER_DEFINED_FIELD25"));
					psmt.setString(31, objMap.get("USER_DEFINED_FIELD26")==null ? userdeftab.get(30):objMap.get("USER_DEFINED_FIELD26"));
					psmt.setString(32, objMap.get("USER_DEFINED_FIELD27")==null ? userdeftab.get(31):objMap.get("USER_DEFINED_FIELD27"));
					psmt.setString(33, objMap.get("USER_DEFINED_FIELD28")==null ? userdeftab.get(32):objMap.get("USER_DEFINED_FIELD28"));
					psmt.setString(34, objMap.get("USER_DEFINED_FIELD29")==null ? userdeftab.get(33):objMap.get("USER_DEFINED_FIELD29"));
					psmt.setString(35, objMap.get("USER_DEFINED_FIELD30")==null ? userdeftab.get(34):objMap.get("USER_DEFINED_FIELD30"));
					psmt.setString(36, objMap.get("USER_DEFINED_FIELD31")==null ? userdeftab.get(35):objMap.get("USER_DEFINED_FIELD31"));
					psmt.setString(37, objMap.get("USER_DEFINED_FIELD32")==null ? userdeftab.get(36):objMap.get("USER_DEFINED_FIELD32"));
					psmt.setString(38, objMap.get("USER_DEFINED_FIELD33")==null ? userdeftab.get(37):objMap.get("USER_DEFINED_FIELD33"));
					psmt.setString(39, objMap.get("USER_DEFINED_FIELD34")==null ? userdeftab.get(38):objMap.get("USER_DEFINED_FIELD34"));
					psmt.setString(40, objMap.get("USER_DEFINED_FIELD35")==null ? userdeftab.get(39):objMap.get("USER_DEFINED_FIELD35"));
					psmt.setString(41, objMap.get("USER_DEFINED_FIELD36")==null ? userdeftab.get(40):objMap.get("USER_DEFINED_FIELD36"));
					psmt.setString(42, objMap.get("USER_DEFINED_FIELD37")==null ? userdeftab.get(41):objMap.get("USER_DEFINED_FIELD37"));
					psmt.setString(43, objMap.get("USER_DEFINED_FIELD38")==null ? userdeftab.get(42):objMap.get("USER_DEFINED_FIELD38"));
					psmt.setString(44, objMap.get("USER_DEFINED_FIELD39")==null ? userdeftab.get(43):objMap.get("USER_DEFINED_FIELD39"));
					psmt.setString(45, objMap.get("USER_DEFINED_FIELD40")==null ? userdeftab.get(44):objMap.get("USER_DEFINED_FIELD40"));//For USER_DEFINED40 fields end
					// mapId is always bound last, as parameter 46, after the 45 field values.
					psmt.setString(46, mapId);
					psmt.executeUpdate();
				}
				else
				{
					// No existing row means no fallback here, so a missing key is bound as SQL
					// NULL.
					psmt.setString(1, objMap.get("USER_DEFINED1"));
					psmt.setString(2, objMap.get("USER_DEFINED2"));
					psmt.setString(3, objMap.get("USER_DEFINED3"));
					psmt.setString(4, objMap.get("USER_DEFINED4"));
					psmt.setString(5, objMap.get("USER_DEFINED5"));
					//For USER_DEFINED40 fields start
					psmt.setString(6,objMap.get("USER_DEFINED_FIELD1"));
					psmt.setString(7, objMap.get("USER_DEFINED_FIELD2"));
					psmt.setString(8, objMap.get("USER_DEFINED_FIELD3"));
					psmt.setString(9, objMap.get("USER_DEFINED_FIELD4"));
					psmt.setString(10, objMap.get("USER_DEFINED_FIELD5"));
					psmt.setString(11, objMap.get("USER_DEFINED_FIELD6"));
					psmt.setString(12, objMap.get("USER_DEFINED_FIELD7"));
					psmt.setString(13, objMap.get("USER_DEFINED_FIELD8"));
					psmt.setString(14, objMap.get("USER_DEFINED_FIELD9"));
					psmt.setString(15, objMap.get("USER_DEFINED_FIELD10"));
					psmt.setString(16, objMap.get("USER_DEFINED_FIELD11"));
					psmt.setString(17, objMap.get("USER_DEFINED_FIELD12"));
					psmt.setString(18, objMap.get("USER_DEFINED_FIELD13"));
					psmt.setString(19, objMap.get("USER_DEFINED_FIELD14"));
					psmt.setString(20, objMap.get("USER_DEFINED_FIELD15"));
					psmt.setString(21, objMap.get("USER_DEFINED_FIELD16"));
					psmt.setString(22, objMap.get("USER_DEFINED_FIELD17"));
					psmt.setString(23, objMap.get("USER_DEFINED_FIELD18"));
					psmt.setString(24, objMap.get("USER_DEFINED_FIELD19"));
					psmt.setString(25, objMap.get("USER_DEFINED_FIELD20"));
					psmt.setString(26, objMap.get("USER_DEFINED_FIELD21"));
					psmt.setString(27, objMap.get("USER_DEFINED_FIELD22"));
					psmt.setString(28, objMap.get("USER_DEFINED_FIELD23"));
					psmt.setString(29, objMap.get("USER_DEFINED_FIELD24"));
					psmt.setString(30, objMap.get("USER_DEFINED_FIELD25"));
					psmt.setString(31, objMap.get("USER_DEFINED_FIELD26"));
					psmt.setString(32, objMap.get("USER_DEFINED_FIELD27"));
					psmt.setString(33, objMap.get("USER_DEFINED_FIELD28"));
					psmt.setString(34, objMap.get("USER_DEFINED_FIELD29"));
					psmt.setString(35, objMap.get("USER_DEFINED_FIELD30"));
					psmt.setString(36, objMap.get("USER_DEFINED_FIELD31"));
					psmt.setString(37, objMap.get("USER_DEFINED_FIELD32"));
					psmt.setString(38, objMap.get("USER_DEFINED_FIELD33"));
					psmt.setString(39, objMap.get("USER_DEFINED_FIELD34"));
					psmt.setString(40, objMap.get("USER_DEFINED_FIELD35"));
					psmt.setString(41, objMap.get("USER_DEFINED_FIELD36"));
					psmt.setString(42, objMap.get("USER_DEFINED_FIELD37"));
					psmt.setString(43, objMap.get("USER_DEFINED_FIELD38"));
					psmt.setString(44, objMap.get("USER_DEFINED_FIELD39"));
					psmt.setString(45, objMap.get("USER_DEFINED_FIELD40"));//For USER_DEFINED40 fields end
					psmt.setString(46, mapId);
					psmt.executeUpdate();
				}
			}
			else //For USER_DEFINED5 fields
			{
				psmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.seluserdefinedtabs5fieldsmapid");
				psmt.setString(1, mapId);
				rst1=psmt.executeQuery();
				if(rst1.next())
				{
					userdeftab.add(rst1.getString("USER_DEFINED1"));
					userdeftab.add(rst1.getString("USER_DEFINED2"));
					userdeftab.add(rst1.getString("USER_DEFINED3"));
					userdeftab.add(rst1.getString("USER_DEFINED4"));
					userdeftab.add(rst1.getString("USER_DEFINED5"));
				}
				ADSConnectionPool.release(rst1, psmt);
				psmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.userdefinedtabs");
				if(!userdeftab.isEmpty())
				{
					// Same fallback rule as the 45-field branch, limited to USER_DEFINED1..5, with
					// mapId as parameter 6.
					psmt.setString(1, objMap.get("USER_DEFINED1")== null ? userdeftab.get(0):objMap.get("USER_DEFINED1"));
					psmt.setString(2, objMap.get("USER_DEFINED2")== null ? userdeftab.get(1):objMap.get("USER_DEFINED2"));
					psmt.setString(3, objMap.get("USER_DEFINED3")== null ? userdeftab.get(2):objMap.get("USER_DEFINED3"));
					psmt.setString(4, objMap.get("USER_DEFINED4")== null ? userdeftab.get(3):objMap.get("USER_DEFINED4"));
					psmt.setString(5, objMap.get("USER_DEFINED5")== null ? userdeftab.get(4):objMap.get("USER_DEFINED5"));
					psmt.setString(6, mapId);
					psmt.executeUpdate();
				}
				else 
				{
					// With no stored row, missing keys are written as NULL.
					psmt.setString(1, objMap.get("USER_DEFINED1"));
					psmt.setString(2, objMap.get("USER_DEFINED2"));
					psmt.setString(3, objMap.get("USER_DEFINED3"));
					psmt.setString(4, objMap.get("USER_DEFINED4"));
					psmt.setString(5, objMap.get("USER_DEFINED5"));
					psmt.setString(6, mapId);
					psmt.executeUpdate();
				}
			}
		}
		catch(Exception e) 
		{
			// The message is stored under the caller's key and processing stops. An exception in
			// the select means no update is attempted.
			logger.error("Exception Occured during Getting the updateExcelUploadMappingUserdefinedTabs", e);
			faultMap.put(key, e.getMessage());
			return faultMap;
		}
		finally 
		{
			ADSConnectionPool.release(null, psmt, con);
		}
		return faultMap;
	}

	/**
	 * Failures are only logged. The caller gets whatever names were read before the error,
	 * possibly an empty list.
	 */
	public static List<String> getAllMappingSubStates(){
		List<String> substatenames = new ArrayList<String>();
		Connection con = null;
		PreparedStatement psmt =null;
		ResultSet rst1 = null;
		try 
		{
			con = ADSConnectionPool.getConnection();
			psmt =SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.selsubstateidname");
			rst1 = psmt.executeQuery();
			while(rst1.next())
			{
				substatenames.add(rst1.getString("SUBSTATENAME"));
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured during Getting the getAllMappingSubStates", e);
		}
		finally 
		{
			ADSConnectionPool.release(rst1, psmt, con);
		}
		return substatenames;
	}

	/**
	 * Returns user ids, not display names. On a lookup failure it returns an empty list after
	 * logging.
	 */
	private static List<String> getAllUserNames()
	{
		List<String> users = new ArrayList<String>();
		try 
		{
			List<UserVo> allusers = new UserDao().getAllUsers();
			for(Iterator itr = allusers.iterator(); itr.hasNext();) 
			{
				UserVo user = (UserVo)itr.next();
				String loginname = user.getUserId();
				users.add(loginname);
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured during Getting the getAllUserNames", e);
		}
		return users;
		}

	/**
	 * An empty list returns true. A null element counts as blank and returns false.
	 */
	private static boolean allNotBlank(List<String> userNames) 
	{
		for(Iterator itr = userNames.iterator(); itr.hasNext();)
		{
			String userName = (String)itr.next();
			if(StringUtils.isBlank(userName))
				{
					return false;
				}
			}
		return true;
	}

	/**
	 * Like getAllMappingSubStates, errors are swallowed and a partial or empty list is returned.
	 */
	public static List<String> getAllMappingStates()
	{
		List<String> statenames = new ArrayList<String>();
		Connection con = null;
		PreparedStatement psmt =null;
		ResultSet rst1 = null;
		try {
			con = ADSConnectionPool.getConnection();
			psmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.mappingmanager.dao.mappingdao.selstateidandname");
			rst1 = psmt.executeQuery();
			while(rst1.next())
			{
				statenames.add(rst1.getString("STATENAME"));
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured during Getting the getAllMappingStates", e);
		}
		finally {
			ADSConnectionPool.release(rst1, psmt, con);
		}
		return statenames;
		}

	/**
	 * The state update is executed before any workflow work. If the workflow step fails
	 * afterwards, the exception is only logged and nothing here undoes the state change.
	 */
	public final void publishMapState(MappingManagerForm mm_ui, String statusid) {
		Connection con = null;
		PreparedStatement psmt =null;
		String permissionToken = "";
		try
		{
			con = ADSConnectionPool.getConnection();
			psmt =SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.updatepublishmapstate");
			psmt.setString(1, statusid);
			psmt.setString(2, mm_ui.getMapId());
			psmt.executeUpdate();
			// When the mapping is in a workflow, move it on to the workflow's "A" node
			WorkflowDao get_wfinfo = new WorkflowDao();
			 JSONObject wfinfo = get_wfinfo.getWorkFlowNameAndStage(mm_ui.getMapId(), AMMObjectTypes.MM_MAPPING_ID,null);
			// A mapping is moved only when the workflow lookup returned a row that carries
			// statusTitle. Otherwise publishing just updates the state.
			if (wfinfo != null && wfinfo.length() > 0 && wfinfo.has("statusTitle")) 
			{
			     WorkflowNode node= new WorkflowNode();
			     // WFN_ID, mapId, workFlowId and wfgId must all be numeric strings. Otherwise
			     // parseInt throws and the move is skipped via the catch.
			     node.setOldWorkflowNodeId(Integer.parseInt(wfinfo.getString("WFN_ID")));
			     node.setObjectId(Integer.parseInt(mm_ui.getMapId()));
			     node.setObjectTypeId(Integer.parseInt(AMMObjectTypes.MM_MAPPING_ID));
			     node.setNodeType("A");
			     WorkflowNodeService wfNodeService= new WorkflowNodeService(userDetails);
			     // The target node is the workflow's "A" node. Its id, name and status become the
			     // "to" side, and the current node from wfinfo becomes the "from" side.
			     WorkflowNode wfnode=wfNodeService.getWorkflowNode(Integer.parseInt(wfinfo.getString("workFlowId")), "A");
			     node.setNodeId(wfnode.getNodeId());
			     node.setToNode(wfnode.getNodeName());
			     node.setToStatus(wfnode.getStatusTitle());
			     node.setWfId(Integer.parseInt(wfinfo.getString("workFlowId")));
			     node.setFromNode(wfinfo.getString("NODE_NAME"));
			     node.setFromStatus(wfinfo.getString("statusTitle"));
			     node.setNodeName(wfinfo.getString("statusTitle"));
			     node.setOldWorkflowNodeName(wfinfo.getString("fromNode"));
			     node.setWfgId(Integer.parseInt(wfinfo.getString("wfgId")));
			     // The token is how ActionUtil finds userDetails through PermissionChecker. It is
			     // registered just before onAction and removed in the finally block, even when
			     // onAction throws.
			     permissionToken = ApplicationUtil.generateRandomString(9);
			     PermissionChecker.putUserDetails(permissionToken,userDetails);
			     ActionUtil actionUtil = new ActionUtil(permissionToken);
	     		 actionUtil.onAction(node);	
			}
		}
		catch (Exception e) 
		{
			logger.error("Exception Occured during Getting the updatePublishMapState", e);
		}
		finally {
			ADSConnectionPool.release(null, psmt, con);
				// This runs on every exit path, so a registered token does not outlive this call.
				PermissionChecker.removeUserDetails(permissionToken);
		}
	}


	/**
	 * Returns "false" when the system or environment is unknown, when no row matches, or on any
	 * exception. Otherwise it returns a colon-joined key. For example, system 12, "Sales", "Dev",
	 * "ORDERS", "ID" gives "12:Sales:Dev:ORDERS:ID".
	 */
	public static String validateMetadataOnMMGrid(String systemName, String environmentName, String metadataTable, String metadataColumn){
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet result = null;
		String ids = "false";
		try{
			connection = ADSConnectionPool.getConnection();
			new SystemEnvironmentDao();
			// A non-numeric system id throws NumberFormatException here. It is caught below and
			// the method returns "false".
			int systemId = Integer.parseInt(SystemEnvironmentDao.getSystemIdByName(systemName));
			new SystemEnvironmentDao();
			String envId = SystemEnvironmentDao.getEnvironmentId("" + systemId, environmentName);
			if(systemId != -1 && StringUtils.isNotBlank(envId)){
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.validatemetadaonmmgrid");
				preparedStatement.setString(1, metadataTable);
				preparedStatement.setString(2, metadataColumn);
				result = preparedStatement.executeQuery();
				if(result.next()){
					ids = systemId+":"+systemName+":"+environmentName+":"+metadataTable+":"+metadataColumn;
				}
			}
		}catch(Exception e){
			logger.error("Exception Occured in the method validateMetadaOnMMGrid",e);
		}finally{
			ADSConnectionPool.release(result, preparedStatement, connection);
		}
		return ids;
	}

	public static JSONArray getAllStateDetails(){
		JSONArray array = new JSONArray();
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet result = null;
		try{
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.getallstatedetails");
			result = preparedStatement.executeQuery();
			while(result.next()){
				JSONObject object = new JSONObject();
				// Each state becomes its own one-entry object keyed by STATE_ID, so the array
				// keeps the query's row order.
				object.put(result.getString("STATE_ID"), result.getString("STATENAME"));
				array.put(object);
			}
		}catch(Exception e){
			logger.error("Exception Occured during the method getAllStateDetails", e);
		}finally{
			ADSConnectionPool.release(result, preparedStatement, connection);
		}
		return array;
	}

	/**
	 * Returns true only when at least one row changed. Any exception is logged and reported as
	 * false.
	 */
	public final boolean updateMapStateName(final String mapId,final String projId,final String subjectId,final String stateName,final String selectionType,final String userId){
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		int queryStatus = 0;
		boolean mapUpdateStatus = false;
		try{
			connection = ADSConnectionPool.getConnection();
			// For "allMappings", project "-1" picks the project-only query. Any other project adds
			// the subject to the filter.
			if("allMappings".equalsIgnoreCase(selectionType)){
				if("-1".equalsIgnoreCase(projId)){
					preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updatemapstatenamebyprojectid");	
				}else{
					preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updatemapstatenamebyprojectidandsubjectid");	
				}	
			}else{
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.mappingmanager.dao.mappingdao.updatemapstatename");
			}
			preparedStatement.setString(1, stateName);
			preparedStatement.setString(2, userId);
			preparedStatement.setTimestamp(3, dateTime);
			preparedStatement.setInt(4, Integer.parseInt(mapId));
			// Parameter 5 is bound only for "allMappings" with a real project, for
			// "filteredMappings", or for a null selection type. For "allMappings" with project
			// "-1", the selected query must take exactly four parameters.
			if("allMappings".equalsIgnoreCase(selectionType) && !"-1".equals(projId)){
				preparedStatement.setString(5, projId);
			}else if("filteredMappings".equalsIgnoreCase(selectionType)){
				preparedStatement.setString(5, subjectId);
			}else if(selectionType == null){
				preparedStatement.setString(5, subjectId);
			}
			queryStatus = preparedStatement.executeUpdate();
			if(queryStatus > 0){
				mapUpdateStatus = true;
			}
		}catch(Exception e){
			logger.error("Exception Occured during the updateMapStateName",e);
		}finally{
			ADSConnectionPool.release(null, preparedStatement, connection);
		}
		return mapUpdateStatus;
	}

	/**
	 * update language set properties into Database
	 */
	@SneakyThrows
	public final boolean updateLangProperties(final List<Map<String, String>> langSetUpdatedJsonList) {

		Connection connection = null;
		PreparedStatement prepareUpdateStmt = null;
		PreparedStatement prepareInsertStmt = null;
		try {
			   connection = ADSConnectionPool.getConnection();
			   prepareUpdateStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.updatelangproperties");
			   prepareInsertStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.insertlangproperties");

			// The existing key ids are read on a separate connection before batching. Each
			// incoming row whose KEYID is already present becomes an update; all others become
			// inserts.
			final List<String> langSetDbInList = getLanguageKeyIds();
			for (Map<String, String> langSetMap : langSetUpdatedJsonList) {
				if (langSetDbInList.contains(langSetMap.get("KEYID"))) {
					prepareUpdateStmt.setString(1, langSetMap.get("English_en_US"));
					prepareUpdateStmt.setString(2, langSetMap.get("Chinese_zv"));
					prepareUpdateStmt.setString(3, langSetMap.get("French_fr"));
					prepareUpdateStmt.setString(4, langSetMap.get("German_de"));
					prepareUpdateStmt.setString(5, langSetMap.get("Hebrew_he"));
					prepareUpdateStmt.setString(6, langSetMap.get("Portugese_pt"));
					prepareUpdateStmt.setString(7, langSetMap.get("Russian_ru"));
					prepareUpdateStmt.setString(8, langSetMap.get("Spanish_es"));
					prepareUpdateStmt.setString(9, langSetMap.get("KEY_DESCRIPTION"));
					// A parent key of "0" is stored as "com.ads". Any other value, including null,
					// is stored as given.
					prepareUpdateStmt.setString(10, "0".equals(langSetMap.get("PARENTKEYID")) ? "com.ads" : langSetMap.get("PARENTKEYID"));
					prepareUpdateStmt.setString(11, langSetMap.get("KEYID"));
					prepareUpdateStmt.addBatch();
				} else {
					prepareInsertStmt.setString(1, langSetMap.get("English_en_US"));
					prepareInsertStmt.setString(2, langSetMap.get("Chinese_zv"));
					prepareInsertStmt.setString(3, langSetMap.get("French_fr"));
					prepareInsertStmt.setString(4, langSetMap.get("German_de"));
					prepareInsertStmt.setString(5, langSetMap.get("Hebrew_he"));
					prepareInsertStmt.setString(6, langSetMap.get("Portugese_pt"));
					prepareInsertStmt.setString(7, langSetMap.get("Russian_ru"));
					prepareInsertStmt.setString(8, langSetMap.get("Spanish_es"));
					prepareInsertStmt.setString(9, langSetMap.get("KEY_DESCRIPTION"));
					prepareInsertStmt.setString(10, "0".equals(langSetMap.get("PARENTKEYID")) ? "com.ads" : langSetMap.get("PARENTKEYID"));
					prepareInsertStmt.setString(11, langSetMap.get("KEYID"));
					prepareInsertStmt.addBatch();
				}
			}
			
			 // The update batch runs before the insert batch. If the update batch throws, no
			 // inserts are sent.
			 int[] updateCount = prepareUpdateStmt.executeBatch();
			 int[] updateCount1 = prepareInsertStmt.executeBatch();

			// Returns false when the two batches together report a different number of statements
			// than the input rows. An empty input list gives 0 == 0 and returns true.
			if(langSetUpdatedJsonList.size() != (updateCount.length + updateCount1.length) )
				return false;

		} catch (SQLException e) {
			logger.error("Exception occured in method : updateLangProperties with  langSetUpdatedJsonList : "
					+ langSetUpdatedJsonList + "  ", e);
			throw new DaoException("Exception occured in method : updateLangProperties with  langSetUpdatedJsonList  : "
					+ langSetUpdatedJsonList + e.getMessage());
		} finally {	
	        // The insert statement is released on its own, because the three-argument release
	        // takes only one statement.
	        ADSConnectionPool.release(prepareInsertStmt);
			ADSConnectionPool.release(null, prepareUpdateStmt, connection);
		}

		return true;

	}

	@SneakyThrows
	private static List<String> getLanguageKeyIds() {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		final List<String> langSetDbInList = new ArrayList<String>();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.sellangproperties");
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				langSetDbInList.add(resultSet.getString("KEY_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method : getLanguagePrefMapFromDb", e);
			throw new DaoException("Exception occured in method : getLanguagePrefMapFromDb " + e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return langSetDbInList;

	}

	/**
	 * Responsible for adding details of the map to project. This involves,
	 * extraction of information from MappingVo and inserting them into
	 * respective tables.
	 */
	@SneakyThrows
	public final RequestStatus addMap(final MappingVo mappingVo) {

		int count = 0;

		final RequestStatus<String> requestStatus = new RequestStatus<String>();

		if (!ApplicationUtil.canCreateMMMap()) {
			// Returns before a connection is taken, so no row is written when map creation is not
			// allowed.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Map cannot be created. Please contact your Administrator");
			return requestStatus;
		}

		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement preparedStatement = null;
		boolean publishStatus = false;

		try {
			connection = ADSConnectionPool.getConnection();
			mappingVo.getAddFlag();
			final String mapId = mappingVo.getMapId();
			final String mapName = mappingVo.getMappingName();
			// An empty name is tested before null. equalsIgnoreCase on a literal accepts null, so
			// this order cannot throw early.
			if ("".equalsIgnoreCase(mapName) || mapName == null) {
				throw new NullPointerException("Adding New Map Failed "+mapName);
			}
			final String mapDesc = mappingVo.getMappingDesc();
			final String createdBy = mappingVo.getCreatedBy();
			final String projId = mappingVo.getProjId();
			String subjId = mappingVo.getSubjId();
			final String status = mappingVo.getStatus();
			final String verLabel = mappingVo.getVersionLabel();
			final String sourceExtractQuery = mappingVo.getSourceExtractQuery();
			final String sourceQueryDesc = mappingVo.getSourceQueryDesc();
			final String targetUpdStrategy = mappingVo.getTargetUpdateStrategy();
			final String targetUpdStrategyNotes = mappingVo.getTargetUpdateStrategyNotes();
			final String testDisposition = mappingVo.getTestDisposition();
			final String testingNotes = mappingVo.getTestingNotes();
			final String changedDesc = mappingVo.getChangedDesc();
			String autoUpdateSource = mappingVo.getAutoUpdateSource();
			// A null or whitespace-only flag is stored as "N". Any other value is stored
			// untrimmed.
			String autoUpdateSourceFlag = (autoUpdateSource == null) ? "N" : ("".equalsIgnoreCase(autoUpdateSource.trim()) ? "N" : autoUpdateSource);
			String autoUpdateTarget = mappingVo.getAutoUpdateTarget();
			String autoUpdateTargetFlag = (autoUpdateTarget == null) ? "N" : ("".equalsIgnoreCase(autoUpdateTarget.trim()) ? "N" : autoUpdateTarget);
			// A null effort is stored as 0. An empty string is not null and fails to parse.
			Float planETLEffort = mappingVo.getPlanETLEffort() != null ? Float.parseFloat(mappingVo.getPlanETLEffort())
					: 0;
			Float actETLEffort = mappingVo.getActualETLEffort() != null ? Float.parseFloat(mappingVo.getActualETLEffort())
					: 0;
			Float planMapEffort = mappingVo.getPlanMappingEffort() != null
					? Float.parseFloat(mappingVo.getPlanMappingEffort()) : 0;
			Float actMapEffort = mappingVo.getActualMappingEffort() != null
					? Float.parseFloat(mappingVo.getActualMappingEffort()) : 0;
			String planNotes = mappingVo.getActualNotes() != null ? mappingVo.getActualNotes() : "";
			String actNotes = mappingVo.getPlanNotes() != null ? mappingVo.getPlanNotes() : "";
			String xmlJobRef = mappingVo.getXmlJobRef() != null ? mappingVo.getXmlJobRef() : "";
			String planMapEffortUnit = mappingVo.getPlanMappingUnits();
			String statusId = mappingVo.getStatusId();
			String subStatusId = mappingVo.getSubStatusId();
			if(planMapEffortUnit==null)
			{
				planMapEffortUnit="";
			}
			String planETLUnit = mappingVo.getPlanETLUnits();
			if(planETLUnit==null)
			{
				planETLUnit="";
			}
			String actMapUnit = mappingVo.getActualMappingUnits();
			if(actMapUnit==null)
			{
				actMapUnit="";
			}
			String actETLUnit = mappingVo.getActualETLUnits();
			if(actETLUnit==null)
			{
				actETLUnit="";
			}
			String userDefinedNotes1 = mappingVo.getUserDefinedNotes1();
			if(userDefinedNotes1==null)
			{
				userDefinedNotes1="";
			}
			String userDefinedNotes2 = mappingVo.getUserDefinedNotes2();
			if(userDefinedNotes2==null)
			{
				userDefinedNotes2="";
			}
			String userDefinedNotes3 = mappingVo.getUserDefinedNotes3();
			if(userDefinedNotes3==null)
			{
				userDefinedNotes3="";
			}
			String userDefinedNotes4 = mappingVo.getUserDefinedNotes4();
			if(userDefinedNotes4==null)
			{
				userDefinedNotes4="";
			}
			String userDefinedNotes5 = mappingVo.getUserDefinedNotes5();
			if(userDefinedNotes5==null)
			{
				userDefinedNotes5="";
			}
			String specificationArtifacts = mappingVo.getSpecificationArtifacts();
			// An empty subject id is stored as -1 so the integer bind below always gets a number.
			if (subjId == null || subjId.length() == 0) {
				subjId = "-1";
			}
			String mapIdValue = "";
			if (mapId != null) {
				if ("Y".equalsIgnoreCase(mappingVo.getPublishStatus())) {
					publishStatus = publishMap(mappingVo);
				} else {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updatemapdtlschangeddesc");
					preparedStatement.setString(1, changedDesc);
					// For "makeMapActive", the changed description is written to the row named by
					// getId rather than by mapId.
					if ("makeMapActive".equals(mappingVo.getOperation())) {
						preparedStatement.setInt(2, Integer.parseInt(mappingVo.getId()));
					} else {
						preparedStatement.setInt(2, Integer.parseInt(mapId));
					}
					preparedStatement.executeUpdate();
					// Marks that the existing-map update ran, which lets the insert below proceed.
					count = 1;
			        // Released before the variable is reused, because the finally block only frees
			        // the last statement assigned.
			        ADSConnectionPool.release(preparedStatement);
				}
			}
			boolean hasState =false;
			// A row is inserted for a new map (no mapId), after a successful publish, or after the
			// changed-description update below. If a publish returns false, nothing is inserted
			// and the untouched status at the end of the method is returned.
			if (publishStatus || count != 0 || mapId == null) {
				// A blank status id, "-1" or "0" means no state. Only the other branch binds the
				// 39th parameter (see the hasState check below), so each query must keep its own
				// parameter count.
				if(StringUtils.isNotBlank(statusId) && !"-1".equalsIgnoreCase(statusId) && !"0".equalsIgnoreCase(statusId)){
					hasState=true;
					preparedStatement = SqlQueryLoader.prepareStatementWithKeys(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.insertmapwithexistingdetails",
							new String[] { "map_id" });
				}else{
					hasState = false;
					preparedStatement = SqlQueryLoader.prepareStatementWithKeys(connection, "com.brivonix.mappingmanager.dao.mappingdao.insertmapwithexistingdetailswithstate",
							new String[] { "map_id" });
				}
				preparedStatement.setString(1, mapName);
				preparedStatement.setString(2, mappingVo.getMappingVersion());
				preparedStatement.setString(3, mapDesc);
				preparedStatement.setInt(4, Integer.parseInt(projId));
				preparedStatement.setString(5,sourceExtractQuery);
				preparedStatement.setString(6,sourceQueryDesc);
				preparedStatement.setString(7, targetUpdStrategy);
				preparedStatement.setString(8, targetUpdStrategyNotes);
				preparedStatement.setString(9,testDisposition);
				preparedStatement.setString(10,testingNotes);
				preparedStatement.setString(11, createdBy);
				preparedStatement.setTimestamp(12,
						DateFormatUtil.getTimeStamp(mappingVo.getCreateDateTime()));
				preparedStatement.setString(13, mappingVo.getLastUpdatedBy());
				preparedStatement.setTimestamp(14, dateTime);
				// if status is null by default set it to Active state
				if (StringUtils.isNotBlank(status)) {
					preparedStatement.setString(15, status);
				} else {
					preparedStatement.setString(15, "Active");
				}
				preparedStatement.setString(16, verLabel);
				preparedStatement.setString(17, changedDesc);
				/*----Adding for Mapping Effort---*/
				preparedStatement.setFloat(18, planMapEffort);
				preparedStatement.setString(19, planMapEffortUnit);
				/*----Adding for ETL Effort---*/
				preparedStatement.setFloat(20, planETLEffort);
				preparedStatement.setString(21, planETLUnit);
				/*----Adding for Act Mapping Effort---*/
				preparedStatement.setFloat(22, actMapEffort);
				preparedStatement.setString(23, actMapUnit);
				/*----Adding for Act ETL Effort---*/
				preparedStatement.setFloat(24, actETLEffort);
				preparedStatement.setString(25, actETLUnit);
				preparedStatement.setString(26, actNotes);
				preparedStatement.setString(27, planNotes);
				preparedStatement.setString(28, xmlJobRef);
				preparedStatement.setString(29, autoUpdateSourceFlag);
				preparedStatement.setString(30, autoUpdateTargetFlag);
				preparedStatement.setString(31, userDefinedNotes1);
				preparedStatement.setString(32, userDefinedNotes2);
				preparedStatement.setString(33, userDefinedNotes3);
				preparedStatement.setString(34, userDefinedNotes4);
				preparedStatement.setString(35, userDefinedNotes5);
				preparedStatement.setString(36, specificationArtifacts);
				preparedStatement.setInt(37, Integer.parseInt(subjId));
				if(StringUtils.isNotBlank(subStatusId) && !"-1".equalsIgnoreCase(subStatusId) && !"0".equalsIgnoreCase(subStatusId)){
					preparedStatement.setInt(38, Integer.parseInt(subStatusId));
				}else{
					// Type 0 is java.sql.Types.NULL. A blank, "-1" or "0" sub-status is stored as
					// SQL NULL.
					preparedStatement.setNull(38, Types.NULL);
				}
				if(hasState){
					preparedStatement.setInt(39, Integer.parseInt(statusId));
				}
				int count1 = preparedStatement.executeUpdate();
				// The new map_id comes back as a generated key. If none is returned, mapIdValue
				// stays "" and the parseInt for the user-defined field update below throws.
				if(!Objects.isNull(rs = preparedStatement.getGeneratedKeys()) && rs.next()) {
					mapIdValue = rs.getString(1);
				}
				// The 40 user-defined fields are written in a second statement keyed by the new
				// id, so they are only set after the insert reports at least one row.
				if (count1 > 0) {
					// The insert statement is released before the variable is reused, for the same
					// reason as above.
					ADSConnectionPool.release(preparedStatement);
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.mappingmanager.dao.mappingdao.updatemapuserdeffields");
					preparedStatement.setString(1, mappingVo.getUserDefinedField1());
					preparedStatement.setString(2, mappingVo.getUserDefinedField2());
					preparedStatement.setString(3, mappingVo.getUserDefinedField3());
					preparedStatement.setString(4, mappingVo.getUserDefinedField4());
					preparedStatement.setString(5, mappingVo.getUserDefinedField5());
					preparedStatement.setString(6, mappingVo.getUserDefinedField6());
					preparedStatement.setString(7, mappingVo.getUserDefinedField7());
					preparedStatement.setString(8, mappingVo.getUserDefinedField8());
					preparedStatement.setString(9, mappingVo.getUserDefinedField9());
					preparedStatement.setString(10, mappingVo.getUserDefinedField10());
					preparedStatement.setString(11, mappingVo.getUserDefinedField11());
					preparedStatement.setString(12, mappingVo.getUserDefinedField12());
					preparedStatement.setString(13, mappingVo.getUserDefinedField13());
					preparedStatement.setString(14, mappingVo.getUserDefinedField14());
					preparedStatement.setString(15, mappingVo.getUserDefinedField15());
					preparedStatement.setString(16, mappingVo.getUserDefinedField16());
					preparedStatement.setString(17, mappingVo.getUserDefinedField17());
					preparedStatement.setString(18, mappingVo.getUserDefinedField18());
					preparedStatement.setString(19, mappingVo.getUserDefinedField19());
					preparedStatement.setString(20, mappingVo.getUserDefinedField20());
					preparedStatement.setString(21, mappingVo.getUserDefinedField21());
					preparedStatement.setString(22, mappingVo.getUserDefinedField22());
					preparedStatement.setString(23, mappingVo.getUserDefinedField23());
					preparedStatement.setString(24, mappingVo.getUserDefinedField24());
					preparedStatement.setString(25, mappingVo.getUserDefinedField25());
					preparedStatement.setString(26, mappingVo.getUserDefinedField26());
					preparedStatement.setString(27, mappingVo.getUserDefinedField27());
					preparedStatement.setString(28, mappingVo.getUserDefinedField28());
					preparedStatement.setString(29, mappingVo.getUserDefinedField29());
					preparedStatement.setString(30, mappingVo.getUserDefinedField30());
					preparedStatement.setString(31, mappingVo.getUserDefinedField31());
					preparedStatement.setString(32, mappingVo.getUserDefinedField32());
					preparedStatement.setString(33, mappingVo.getUserDefinedField33());
					preparedStatement.setString(34, mappingVo.getUserDefinedField34());
					preparedStatement.setString(35, mappingVo.getUserDefinedField35());
					preparedStatement.setString(36, mappingVo.getUserDefinedField36());
					preparedStatement.setString(37, mappingVo.getUserDefinedField37());
					preparedStatement.setString(38, mappingVo.getUserDefinedField38());
					preparedStatement.setString(39, mappingVo.getUserDefinedField39());
					preparedStatement.setString(40, mappingVo.getUserDefinedField40());
					preparedStatement.setInt(41, Integer.parseInt(mapIdValue));
					count1 = preparedStatement.executeUpdate();
				}
				if (count1 > 0) {
					requestStatus.setRequestSuccess(true);
					requestStatus.setId(mapIdValue);
					//Raise a CREATE event
					WorkflowTrigger.trigger(ApplicationUtil.parseInt(mapIdValue), ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID),
							WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE,
							createdBy);
					EventsManager eventsManager = EventsManager.getInstance();
					EventFilterBuilder event = EventFilterBuilder.create();
					event.eventType = EventUtil.EventType.CREATE;
					event.node = new BasicNode(Node.NodeType.MM_MAPPING, ApplicationUtil.parseInt(mapIdValue, 0));
					// The event is handled synchronously, so listeners finish before addMap
					// returns.
					event.synchronous = true;
					event.name = createdBy;
					eventsManager.handleRequest(event);
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
					throw new DaoException("Exception occured during adding map to project");
				}
				return requestStatus;
			}

		}catch (SQLException e) {
			// The status is set, but the DaoException thrown below is what the caller receives.
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method:insertMapWithExistingDetails with mappingvo:"+mappingVo),e);
			throw new DaoException("Exception occured in Method:insertMap with mappingvo:" + mappingVo +"   "+ e.getMessage());
		} finally {	
			// Releases the generated-key result set, the last statement and the connection
			// together.
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		
		
		return requestStatus;
	}


	/**
	 * This method inserts copied map spec records into a map and copies their
	 * grid preferences to the new rows
	 * 
	 * @param newMapSpecVo
	 *            map spec records to insert
	 * @param oldMapId
	 *            id of the map the records were copied from
	 * @param userDetailsVo
	 *            current user
	 * @return boolean - update success or failure
	 */
	public final boolean insertMapSpecsWithExistingData(
			final List newMapSpecVo, String oldMapId,
			UserDetails userDetailsVo) {
		// One result-set variable is reused for generated keys and for every preference lookup.
		// Each use is released before the next one begins.
		ResultSet mapSpecIds = null;
		Connection connection = null;
		PreparedStatement statement = null;
		boolean success = false;
		PreparedStatement statement1 = null;
		PreparedStatement statement2 = null;
		PreparedStatement statement4 = null;
		PreparedStatement statement5 = null;

		try {

			connection = ADSConnectionPool.getConnection();

			// Row and column lookups share one SQL id and so do the two inserts. The only
			// difference is the key bound: an exact ..._ROW key, or a ..._COL% pattern that
			// matches every column entry of the row.
			String sqlStatementIDRow = "com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid"; // fetching
																					// GridPreference
																					// Row
																					// values
			String sqlStatementIDCol = "com.brivonix.dwr.dwrmanager.sltusrprfswhrusrid";// fetching
																					// gridPreference
																					// column
																					// values
			String sqlStatementIDInsertRow = "com.brivonix.dwr.dwrmanager.insertusrpreference";// Inserting
																							// GridPreference
																							// Row
																							// values
			String sqlStatementIDInsertCol = "com.brivonix.dwr.dwrmanager.insertusrpreference";// inserting
																							// gridPreference
																							// column
																							// values

			String mapSpecId = "";
			// LinkedHashMap keeps the input row order, so the event's id list follows the order of
			// the copied rows.
			Map<Integer, Integer> idMap = new LinkedHashMap<Integer, Integer>();

			statement1 = SqlQueryLoader.prepareStatement(connection,
					sqlStatementIDRow);
			statement4 = SqlQueryLoader.prepareStatement(connection,
					sqlStatementIDCol);
			statement2 = SqlQueryLoader.prepareStatement(connection,
					sqlStatementIDInsertRow);
			statement5 = SqlQueryLoader.prepareStatement(connection,
					sqlStatementIDInsertCol);

			// map_seq_id is requested as the generated key so each new row's id can be read back
			// after the insert.
			statement = SqlQueryLoader
					.prepareStatementWithKeys(
							connection,
							"com.brivonix.mappingmanager.dao.mappingdao.insertmapspecwithexistingdata",
							new String[] { "map_seq_id" });

			for (int count = 0; count < newMapSpecVo.size(); count++) {

				MappingSpecificationVo mspecVo = (MappingSpecificationVo) newMapSpecVo
						.get(count);
				String rowOrder = mspecVo.getRowOrder();
				// Float.parseFloat throws on an empty string, so a missing row order is sent as 0.
				if (rowOrder == null || "".equals(rowOrder)) {
					rowOrder = "0";
				}
				String projectId = mspecVo.getProjId();

				String mapId = mspecVo.getMapId();

				String mapSequenceId = mspecVo.getMapSequenceId();

				// A non-numeric project or map id throws outside the inner try. That stops the
				// whole loop and the method returns false.
				statement.setInt(1, Integer.parseInt(projectId));
				statement.setInt(2, Integer.parseInt(mapId));
				statement.setString(3,
						valueOrEmpty(mspecVo.getExtnBusRuleTrans()));
				// Position 4 is always sent as -1, not taken from the copied row.
				statement.setInt(4, -1);
				statement.setString(5, valueOrEmpty(mspecVo.getSrcSystemName()));
				statement.setString(6, valueOrEmpty(mspecVo.getSrcEnvName()));
				statement.setString(7, valueOrEmpty(mspecVo.getSourceTable()));
				statement.setString(8, valueOrEmpty(mspecVo.getSourceColumn()));
				statement.setString(9, valueOrEmpty(mspecVo.getSrcColDataType()));
				statement.setString(10, valueOrEmpty(mspecVo.getSrcColLength())
						.trim());
				statement.setString(11,
						valueOrEmpty(mspecVo.getSrcColPrecision()));
				statement.setString(12, valueOrEmpty(mspecVo.getSrcColScale()));
				statement.setString(13,
						valueOrEmpty(mspecVo.getSrcColDBDefaultValue()));
				statement.setString(14, valueOrEmpty(mspecVo.getSrcColDef()));
				statement.setString(15,
						valueOrEmpty(mspecVo.getSrcColIdentityFlag()));
				statement.setString(16,
						valueOrEmpty(mspecVo.getSrcColNullableFlag()));
				statement.setString(17,
						valueOrEmpty(mspecVo.getSrcPercentNullValue()));
				statement.setString(18,
						valueOrEmpty(mspecVo.getSrcNaturalKeyFlag()));
				statement.setString(19, valueOrEmpty(mspecVo.getSrcMinValue()));
				statement.setString(20, valueOrEmpty(mspecVo.getSrcMaxValue()));
				// Position 21 is likewise always -1.
				statement.setInt(21, -1);
				statement.setString(22, valueOrEmpty(mspecVo.getTgtSystemName()));
				statement.setString(23, valueOrEmpty(mspecVo.getTgtEnvName()));
				statement.setString(24, valueOrEmpty(mspecVo.getTargetTable()));
				statement.setString(25, valueOrEmpty(mspecVo.getTargetColumn()));
				statement.setString(26, valueOrEmpty(mspecVo.getTgtColDataType()));
				statement.setString(27, valueOrEmpty(mspecVo.getTgtColLength())
						.trim());
				statement.setString(28,
						valueOrEmpty(mspecVo.getTgtColPrecision()));
				statement.setString(29, valueOrEmpty(mspecVo.getTgtColScale()));
				statement.setString(30,
						valueOrEmpty(mspecVo.getTgtColETLDefaultValue()));
				statement.setString(31, valueOrEmpty(mspecVo.getTgtColDef()));
				statement.setString(32,
						valueOrEmpty(mspecVo.getTgtNaturalKeyFlag()));
				statement.setString(33,
						valueOrEmpty(mspecVo.getTgtPrimaryKeyFlag()));
				statement.setString(34,
						valueOrEmpty(mspecVo.getTrnsfLookupCondition()));
				statement.setString(35,
						valueOrEmpty(mspecVo.getBusinessRule()));
				// This is the only text column sent without valueOrEmpty, so a null flag stays
				// null.
				statement.setString(36, mspecVo.getMapCompleteFlag());
				statement.setString(37,
						valueOrEmpty(mspecVo.getLastModifiedBY()));
				statement.setString(38,
						valueOrEmpty(mspecVo.getLastModifiedDateTime()));
				statement.setString(39, valueOrEmpty(mspecVo.getCreatedBy()));
				statement.setString(40, valueOrEmpty(mspecVo.getCreatedDate()));
				statement.setString(41, valueOrEmpty(mspecVo.getUserDefin1()));
				statement.setString(42, valueOrEmpty(mspecVo.getUserDefin2()));
				statement.setString(43, valueOrEmpty(mspecVo.getUserDefin3()));
				statement.setString(44, valueOrEmpty(mspecVo.getUserDefin4()));
				statement.setString(45,
						valueOrEmpty(mspecVo.getMapSpecRowComments()));
				statement.setString(46,
						valueOrEmpty(mspecVo.getTgtColNullableFlag()));
				statement.setString(47, valueOrEmpty(mspecVo.getUserDefin6()));
				statement.setString(48, valueOrEmpty(mspecVo.getUserDefin7()));
				statement.setString(49, valueOrEmpty(mspecVo.getUserDefin8()));
				statement.setString(50, valueOrEmpty(mspecVo.getUserDefin9()));
				statement.setString(51, valueOrEmpty(mspecVo.getUserDefin10()));
				statement.setString(52, valueOrEmpty(mspecVo.getUserDefin5()));
				statement.setString(53, valueOrEmpty(mspecVo.getSrcSdiFlag()));
				statement.setString(54, valueOrEmpty(mspecVo.getSrcSdiDesc()));
				statement.setString(55, valueOrEmpty(mspecVo.getTgtSdiFlag()));
				statement.setString(56, valueOrEmpty(mspecVo.getTgtSdiDesc()));
				statement.setString(57, valueOrEmpty(mspecVo.getLookUp()));
				statement.setString(58,
						valueOrEmpty(mspecVo.getTgtLogColName()));
				statement.setString(59,
						valueOrEmpty(mspecVo.getSrcLogColName()));
				statement.setString(60,
						valueOrEmpty(mspecVo.getTgtColComments()));

				statement.setString(61,
						valueOrEmpty(mspecVo.getSrcColComments()));

				statement.setFloat(62, Float.parseFloat(rowOrder));
				statement.setString(63, valueOrEmpty(mspecVo.getCsmMapping()));
				statement.setString(64, valueOrEmpty(mspecVo.getSourceXPath()));
				statement.setString(65, valueOrEmpty(mspecVo.getTargetXPath()));
				statement.setString(66, valueOrEmpty(mspecVo.getLookUpColumn()));
				// Source and target system and environment names are bound a second time at 67 to
				// 70. The statement expects each of them twice.
				statement.setString(67, valueOrEmpty(mspecVo.getSrcSystemName()));
				statement.setString(68, valueOrEmpty(mspecVo.getSrcEnvName()));
				statement.setString(69, valueOrEmpty(mspecVo.getTgtSystemName()));
				statement.setString(70, valueOrEmpty(mspecVo.getTgtEnvName()));
				statement.setString(71,
						valueOrEmpty(mspecVo.getSrcTableClass()));
				statement.setString(72,
						valueOrEmpty(mspecVo.getTgtTableClass()));
				statement.setString(73,
						valueOrEmpty(mspecVo.getSrcColumnClass()));
				statement.setString(74,
						valueOrEmpty(mspecVo.getTgtColumnClass()));
				statement.setString(75,
						valueOrEmpty(mspecVo.getSrcBusKeyFlag()));
				statement.setString(76,
						valueOrEmpty(mspecVo.getTgtBusKeyFlag()));
				statement.setString(77,
						valueOrEmpty(mspecVo.getTgtTableAlias()));
				statement.setString(78,
						valueOrEmpty(mspecVo.getSrcTableAlias()));
				statement.setString(79,
						valueOrEmpty(mspecVo.getTgtColumnAlias()));
				statement.setString(80,
						valueOrEmpty(mspecVo.getSrcColumnAlias()));
				statement.setString(81,
						valueOrEmpty(mspecVo.getSrcPrimaryKeyFlag()));
				statement.setString(82, valueOrEmpty(mspecVo.getUserDefin11()));
				statement.setString(83, valueOrEmpty(mspecVo.getUserDefin12()));
				statement.setString(84, valueOrEmpty(mspecVo.getUserDefin13()));
				statement.setString(85, valueOrEmpty(mspecVo.getUserDefin14()));
				statement.setString(86, valueOrEmpty(mspecVo.getUserDefin15()));
				statement.setString(87, valueOrEmpty(mspecVo.getUserDefin16()));
				statement.setString(88, valueOrEmpty(mspecVo.getUserDefin17()));
				statement.setString(89, valueOrEmpty(mspecVo.getUserDefin18()));
				statement.setString(90, valueOrEmpty(mspecVo.getUserDefin19()));
				statement.setString(91, valueOrEmpty(mspecVo.getUserDefin20()));
				statement.setString(92, valueOrEmpty(mspecVo.getUserDefin21()));
				statement.setString(93, valueOrEmpty(mspecVo.getUserDefin22()));
				statement.setString(94, valueOrEmpty(mspecVo.getUserDefin23()));
				statement.setString(95, valueOrEmpty(mspecVo.getUserDefin24()));
				statement.setString(96, valueOrEmpty(mspecVo.getUserDefin25()));
				statement.setString(97, valueOrEmpty(mspecVo.getUserDefin26()));
				statement.setString(98, valueOrEmpty(mspecVo.getUserDefin27()));
				statement.setString(99, valueOrEmpty(mspecVo.getUserDefin28()));
				statement.setString(100, valueOrEmpty(mspecVo.getUserDefin29()));
				statement.setString(101, valueOrEmpty(mspecVo.getUserDefin30()));
				statement.setString(102, valueOrEmpty(mspecVo.getUserDefin31()));
				statement.setString(103, valueOrEmpty(mspecVo.getUserDefin32()));
				statement.setString(104, valueOrEmpty(mspecVo.getUserDefin33()));
				statement.setString(105, valueOrEmpty(mspecVo.getUserDefin34()));
				statement.setString(106, valueOrEmpty(mspecVo.getUserDefin35()));
				statement.setString(107, valueOrEmpty(mspecVo.getUserDefin36()));
				statement.setString(108, valueOrEmpty(mspecVo.getUserDefin37()));
				statement.setString(109, valueOrEmpty(mspecVo.getUserDefin38()));
				statement.setString(110, valueOrEmpty(mspecVo.getUserDefin39()));
				statement.setString(111, valueOrEmpty(mspecVo.getUserDefin40()));
				statement.setString(112, valueOrEmpty(mspecVo.getUserDefin41()));
				statement.setString(113, valueOrEmpty(mspecVo.getUserDefin42()));
				statement.setString(114, valueOrEmpty(mspecVo.getUserDefin43()));
				statement.setString(115, valueOrEmpty(mspecVo.getUserDefin44()));
				statement.setString(116, valueOrEmpty(mspecVo.getUserDefin45()));
				statement.setString(117, valueOrEmpty(mspecVo.getUserDefin46()));
				statement.setString(118, valueOrEmpty(mspecVo.getUserDefin47()));
				statement.setString(119, valueOrEmpty(mspecVo.getUserDefin48()));
				statement.setString(120, valueOrEmpty(mspecVo.getUserDefin49()));
				statement.setString(121, valueOrEmpty(mspecVo.getUserDefin50()));
				statement.setString(122,
						valueOrEmpty(mspecVo.getSpecificationArtifacts()));
				statement.setString(123,
						valueOrEmpty(mspecVo.getRdmReferenceTable()));
				statement.setString(124, valueOrEmpty(mspecVo.getSrcTableType()));
				statement.setString(125, valueOrEmpty(mspecVo.getTgtTableType()));
				statement.setString(126, valueOrEmpty(mspecVo.getSrcEntityUid()));
				statement.setString(127, valueOrEmpty(mspecVo.getTgtEntityUid()));
				statement.setString(128,
						valueOrEmpty(mspecVo.getSrcEnvBusEntityType()));
				statement.setString(129,
						valueOrEmpty(mspecVo.getTgtEnvBusEntityType()));
				statement.setString(130,
						valueOrEmpty(mspecVo.getSrcTableBusEntityType()));
				statement.setString(131,
						valueOrEmpty(mspecVo.getTgtTableBusEntityType()));

				try {

					// A row is inserted unless both source and target system names equal "-1000",
					// ignoring case. A null name never equals it, so a row with a null name is
					// always inserted.
					if (!"-1000"
							.equalsIgnoreCase(mspecVo.getSrcSystemName())
							|| !"-1000"
									.equalsIgnoreCase(mspecVo
											.getTgtSystemName())) {

						statement.executeUpdate();

						mapSpecIds = statement.getGeneratedKeys();
						// The new id is kept as a string because it is used both in preference
						// keys and in idMap.
						if (!Objects.isNull(mapSpecIds) && mapSpecIds.next()) {
							mapSpecId = mapSpecIds.getString(1);
						}

						// Old sequence id to new generated id is recorded only when the copied row
						// carried a sequence id. A non-numeric id throws inside the inner try, so
						// that row counts as failed and the loop moves on.
						if (mapSequenceId != null && !"".equals(mapSequenceId)) {
							idMap.put(Integer.valueOf(mapSequenceId),
									Integer.valueOf(mapSpecId));
						}
						updateMapAuditDetails(mapId, mspecVo.getLoginUser());
						// success ends as the outcome of the last row that was inserted or that
						// threw. Rows skipped by the "-1000" test leave it unchanged, and it
						// starts false.
						success = true;
					}
					// The generated-keys result set is closed here because the grid lookups below
					// reuse the same variable.
					ADSConnectionPool.release(mapSpecIds);
				} catch (Exception e) {
					logger.error(ApplicationUtil
							.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:"
									+ oldMapId + " "), e);
					success = false;
				}

				// Grid preferences are copied only when the source map id is known. This happens
				// even for rows skipped or failed above.
				if (oldMapId != null) {

					if (mapId.equals(oldMapId)) {
						// The row format is read under the copied row's old sequence id and
						// written under its new id. For example, MAPPING_GRID_FORMAT_12_7_ROW is
						// copied to MAPPING_GRID_FORMAT_12_45_ROW.
						statement1
								.setString(
										1,
										"MAPPING_GRID_FORMAT_"
												+ mapId + "_" + mapSequenceId
												+ "_" + "ROW");

						mapSpecIds = statement1.executeQuery();

						while (mapSpecIds.next()) {

							statement2
									.setString(
											1,
											"MAPPING_GRID_FORMAT_"
													+ mapId
													+ "_"
													+ mapSpecId
													+ "_" + "ROW");

							statement2.setString(2,
									mapSpecIds.getString("COLUMN_PREFERENCES"));
							statement2.executeUpdate();

						}
						ADSConnectionPool.release(mapSpecIds);

						statement4
								.setString(
										1,
										"MAPPING_GRID_FORMAT_"
												+ mapId + "_" + mapSequenceId
												+ "_" + "COL%");

						mapSpecIds = statement4.executeQuery();

						while (mapSpecIds.next()) {
							// The matched preference key is read back from USER_ID, and its
							// preferences are copied under the rewritten key.
							String existingColFormat1 = mapSpecIds
									.getString("USER_ID");

							if (existingColFormat1 != null) {
								// Only the sequence id is swapped because the map stays the same.
								// With sequence 7 and new id 45, MAPPING_GRID_FORMAT_12_7_COL3
								// becomes MAPPING_GRID_FORMAT_12_45_COL3.
								String newColFormat = existingColFormat1
										.replaceAll(mapSequenceId, mapSpecId);

								statement5.setString(1, newColFormat);
								statement5.setString(2,
										mapSpecIds.getString("COLUMN_PREFERENCES"));
								statement5.executeUpdate();
							}

						}
						ADSConnectionPool.release(mapSpecIds);

					}

					else if (!mapId.equals(oldMapId)) {// rows pasted into another map

						statement1
								.setString(
										1,
										"MAPPING_GRID_FORMAT_"
												+ oldMapId + "_"
												+ mapSequenceId + "_" + "ROW");

						mapSpecIds = statement1.executeQuery();

						while (mapSpecIds.next()) {

							statement2
									.setString(
											1,
											"MAPPING_GRID_FORMAT_"
													+ mapId
													+ "_"
													+ mapSpecId
													+ "_" + "ROW");

							statement2.setString(2,
									mapSpecIds.getString("COLUMN_PREFERENCES"));
							statement2.executeUpdate();

						}
						ADSConnectionPool.release(mapSpecIds);

						statement4
								.setString(
										1,
										"MAPPING_GRID_FORMAT_"
												+ oldMapId + "_"
												+ mapSequenceId + "_" + "COL%");

						mapSpecIds = statement4.executeQuery();

						while (mapSpecIds.next()) {
							String existingColFormat1 = mapSpecIds
									.getString("USER_ID");
							if (existingColFormat1 != null) {
								// The map id is replaced first, then the sequence id, and every
								// occurrence of each is replaced. With old map 12, new map 30,
								// sequence 7 and new id 45, MAPPING_GRID_FORMAT_12_7_COL3 becomes
								// MAPPING_GRID_FORMAT_30_7_COL3 and then
								// MAPPING_GRID_FORMAT_30_45_COL3.
								String newColFormat = existingColFormat1
										.replaceAll(oldMapId, mapId)
										.replaceAll(mapSequenceId, mapSpecId);

								statement5.setString(1, newColFormat);
								statement5.setString(2,
										mapSpecIds.getString("COLUMN_PREFERENCES"));
								statement5.executeUpdate();
							}

						}
						ADSConnectionPool.release(mapSpecIds);
					}

				}
			}

			// Key-value entries are written only when at least one copied row carried a sequence
			// id.
			if (!idMap.isEmpty()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				keyValueDao.insertMapSpecKeyValue(idMap,
								AMMObjectTypes.MM_MAPPING_ROW_ID, userDetailsVo);

			}
			// The create event is raised only when the last attempted row succeeded. It carries
			// the new ids from idMap, so rows without a sequence id are not listed.
			if (success) {
				List result = idMap.values().stream()
						.collect(Collectors.toList());
				EventsManager eventManager = EventsManager.getInstance();
				EventFilterBuilder context = EventFilterBuilder.create();
				context.eventType = EventUtil.EventType.CREATE;
				context.nodeType = Node.NodeType.MM_MAPPING_ROW;
				context.objectTypeIds = result;
				// The event is handled synchronously, so listeners run before this method returns.
				context.synchronous = true;
				context.name = userDetailsVo.getUserId();
				eventManager.handleRequest(context);
			}

		} catch (SQLException sqlExcep) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:"
							+ oldMapId + " "), sqlExcep);
			return false;

		} catch (Exception e) {
			logger.error(ApplicationUtil
					.escapeJava("Exception occured in method:insertMapspecWithExistingData() with oldMapId:"
							+ oldMapId + " "), e);
			return false;

		} finally {
			// All statements, the last result set and the connection are released on every path,
			// including the early returns.
			ADSConnectionPool.release(mapSpecIds, statement);
			ADSConnectionPool.release(statement1);
			ADSConnectionPool.release(statement4);
			ADSConnectionPool.release(statement2);
			ADSConnectionPool.release(statement5, connection);
		}

		return success;
	}


	/**
	 * Copies the given mapping rows into targetMapId. It then copies each row's ROW and COL grid
	 * preferences to the new row ids and records old-to-new row id pairs as key values. It returns
	 * false on any failure, and fires an update event only on success.
	 */
	public final boolean insertMapTargetsWithExistingDetails(List mappingVos, String projId, String targetMapId, UserDetails userDetails) {
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;
		ResultSet resultSet1 = null;
		PreparedStatement selectQueryStmt = null;
		PreparedStatement insertQueryStmt = null;
		PreparedStatement selectQueryStmt1 = null;
		PreparedStatement insertQueryStmt1 = null;
		PreparedStatement stmtIds = null;
		int size = 0;
		boolean status = true;
		String sourceMapId = null;
		List<String> mapSequenceIds = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			// old map sequence id -> new map sequence id
			Map<Integer, Integer> mapIds = new LinkedHashMap();
			stmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.insertmaptargetswithExistingdetails");
			// Each element must be a MappingSpecificationVo. Any other type throws
			// ClassCastException and the call returns false.
			for (int i = 0; i < mappingVos.size(); ++i) {
				MappingSpecificationVo vo = (MappingSpecificationVo) mappingVos.get(i);
				String rowOrder = vo.getRowOrder();
				// An empty row order is stored as 0. Any other non-numeric value makes
				// Float.parseFloat throw, which fails the whole call.
				if (StringUtils.isEmpty(rowOrder)) {
					rowOrder = "0";
				}
				// This is overwritten on every row, so only the last VO's map id is used when
				// copying preferences below. All VOs are expected to come from the same source
				// map.
				sourceMapId = vo.getMapId();
				mapSequenceIds.add(vo.getMapSequenceId());
				stmt.setInt(1, Integer.parseInt(projId));
				stmt.setInt(2, Integer.parseInt(targetMapId));
				stmt.setString(3, valueOrEmpty(vo.getExtnBusRuleTrans()));
				if (StringUtils.isNotBlank(vo.getSrcSystemId())) {
					// The source system id uses a blank check but the target id below uses only a
					// null check. In both cases -1 is bound when no id is supplied.
					stmt.setInt(4, ApplicationUtil.parseInt(vo.getSrcSystemId(), -1));
				} else {
					stmt.setInt(4, -1);
				}
				stmt.setString(5, valueOrEmpty(vo.getSrcSystemName()));
				stmt.setString(6, valueOrEmpty(vo.getSrcEnvName()));
				stmt.setString(7, valueOrEmpty(vo.getSourceTable()));
				stmt.setString(8, valueOrEmpty(vo.getSourceColumn()));
				stmt.setString(9, valueOrEmpty(vo.getSrcColDataType()));
				stmt.setString(10, valueOrEmpty(vo.getSrcColLength()).trim());
				stmt.setString(11, valueOrEmpty(vo.getSrcColPrecision()));
				stmt.setString(12, valueOrEmpty(vo.getSrcColScale()));
				stmt.setString(13, valueOrEmpty(vo.getSrcColDBDefaultValue()));
				stmt.setString(14, valueOrEmpty(vo.getSrcColDef()));
				stmt.setString(15, valueOrEmpty(vo.getSrcColIdentityFlag()));
				stmt.setString(16, valueOrEmpty(vo.getSrcColNullableFlag()));
				stmt.setString(17, valueOrEmpty(vo.getSrcPercentNullValue()));
				stmt.setString(18, valueOrEmpty(vo.getSrcNaturalKeyFlag()));
				stmt.setString(19, valueOrEmpty(vo.getSrcMinValue()));
				stmt.setString(20, valueOrEmpty(vo.getSrcMaxValue()));
				if (vo.getTgtSystemID() != null) {
					stmt.setInt(21, ApplicationUtil.parseInt(vo.getTgtSystemID(), -1));
				} else {
					stmt.setInt(21, -1);
				}
				stmt.setString(22, valueOrEmpty(vo.getTgtSystemName()));
				stmt.setString(23, valueOrEmpty(vo.getTgtEnvName()));
				stmt.setString(24, valueOrEmpty(vo.getTargetTable()));
				stmt.setString(25, valueOrEmpty(vo.getTargetColumn()));
				stmt.setString(26, valueOrEmpty(vo.getTgtColDataType()));
				stmt.setString(27, valueOrEmpty(vo.getTgtColLength()).trim());
				stmt.setString(28, valueOrEmpty(vo.getTgtColPrecision()));
				stmt.setString(29, valueOrEmpty(vo.getTgtColScale()));
				stmt.setString(30, valueOrEmpty(vo.getTgtColETLDefaultValue()));
				stmt.setString(31, valueOrEmpty(vo.getTgtColDef()));
				stmt.setString(32, valueOrEmpty(vo.getTgtNaturalKeyFlag()));
				stmt.setString(33, valueOrEmpty(vo.getTgtPrimaryKeyFlag()));
				stmt.setString(34, valueOrEmpty(vo.getTrnsfLookupCondition()));
				stmt.setString(35, valueOrEmpty(vo.getBusinessRule()));
				// These three are bound without valueOrEmpty, so a null value is written as SQL
				// NULL instead of an empty string.
				stmt.setString(36, vo.getMapCompleteFlag());
				stmt.setString(37, valueOrEmpty(vo.getLastModifiedBY()));
				stmt.setString(38, vo.getLastModifiedDateTime());
				stmt.setString(39, valueOrEmpty(vo.getCreatedBy()));
				stmt.setString(40, vo.getCreatedDate());
				stmt.setString(41, valueOrEmpty(vo.getUserDefin1()));
				stmt.setString(42, valueOrEmpty(vo.getUserDefin2()));
				stmt.setString(43, valueOrEmpty(vo.getUserDefin3()));
				stmt.setString(44, valueOrEmpty(vo.getUserDefin4()));
				stmt.setString(45, valueOrEmpty(vo.getMapSpecRowComments()));
				stmt.setString(46, valueOrEmpty(vo.getTgtColNullableFlag()));
				stmt.setString(47, valueOrEmpty(vo.getUserDefin6()));
				stmt.setString(48, valueOrEmpty(vo.getUserDefin7()));
				stmt.setString(49, valueOrEmpty(vo.getUserDefin8()));
				stmt.setString(50, valueOrEmpty(vo.getUserDefin9()));
				stmt.setString(51, valueOrEmpty(vo.getUserDefin10()));
				stmt.setString(52, valueOrEmpty(vo.getUserDefin5()));
				stmt.setString(53, valueOrEmpty(vo.getSrcSdiFlag()));
				stmt.setString(54, valueOrEmpty(vo.getSrcSdiDesc()));
				stmt.setString(55, valueOrEmpty(vo.getTgtSdiFlag()));
				stmt.setString(56, valueOrEmpty(vo.getTgtSdiDesc()));
				stmt.setString(57, valueOrEmpty(vo.getLookUp()));
				stmt.setString(58, valueOrEmpty(vo.getTgtLogColName()));
				stmt.setString(59, valueOrEmpty(vo.getSrcLogColName()));
				stmt.setString(60, valueOrEmpty(vo.getTgtColComments()));
				stmt.setString(61, valueOrEmpty(vo.getSrcColComments()));
				stmt.setFloat(62, Float.parseFloat(rowOrder));
				stmt.setString(63, valueOrEmpty(vo.getCsmMapping()));
				stmt.setString(64, valueOrEmpty(vo.getSourceXPath()));
				stmt.setString(65, valueOrEmpty(vo.getTargetXPath()));
				stmt.setString(66, valueOrEmpty(vo.getLookUpColumn()));
				stmt.setString(67, valueOrEmpty(vo.getBaseSrcSysName()));
				stmt.setString(68, valueOrEmpty(vo.getBaseSrcEnvName()));
				stmt.setString(69, valueOrEmpty(vo.getBasetgtSysName()));
				stmt.setString(70, valueOrEmpty(vo.getBaseTgtEnvName()));
				stmt.setString(71, valueOrEmpty(vo.getSrcTableClass()));
				stmt.setString(72, valueOrEmpty(vo.getTgtTableClass()));
				stmt.setString(73, valueOrEmpty(vo.getSrcColumnClass()));
				stmt.setString(74, valueOrEmpty(vo.getTgtColumnClass()));
				stmt.setString(75, valueOrEmpty(vo.getSrcBusKeyFlag()));
				stmt.setString(76, valueOrEmpty(vo.getTgtBusKeyFlag()));
				stmt.setString(77, valueOrEmpty(vo.getTgtTableAlias()));
				stmt.setString(78, valueOrEmpty(vo.getSrcTableAlias()));
				stmt.setString(79, valueOrEmpty(vo.getTgtColumnAlias()));
				stmt.setString(80, valueOrEmpty(vo.getSrcColumnAlias()));
				stmt.setString(81, valueOrEmpty(vo.getSrcPrimaryKeyFlag()));
				stmt.setString(82, valueOrEmpty(vo.getUserDefin11()));
				stmt.setString(83, valueOrEmpty(vo.getUserDefin12()));
				stmt.setString(84, valueOrEmpty(vo.getUserDefin13()));
				stmt.setString(85, valueOrEmpty(vo.getUserDefin14()));
				stmt.setString(86, valueOrEmpty(vo.getUserDefin15()));
				stmt.setString(87, valueOrEmpty(vo.getUserDefin16()));
				stmt.setString(88, valueOrEmpty(vo.getUserDefin17()));
				stmt.setString(89, valueOrEmpty(vo.getUserDefin18()));
				stmt.setString(90, valueOrEmpty(vo.getUserDefin19()));
				stmt.setString(91, valueOrEmpty(vo.getUserDefin20()));
				stmt.setString(92, valueOrEmpty(vo.getUserDefin21()));
				stmt.setString(93, valueOrEmpty(vo.getUserDefin22()));
				stmt.setString(94, valueOrEmpty(vo.getUserDefin23()));
				stmt.setString(95, valueOrEmpty(vo.getUserDefin24()));
				stmt.setString(96, valueOrEmpty(vo.getUserDefin25()));
				stmt.setString(97, valueOrEmpty(vo.getUserDefin26()));
				stmt.setString(98, valueOrEmpty(vo.getUserDefin27()));
				stmt.setString(99, valueOrEmpty(vo.getUserDefin28()));
				stmt.setString(100, valueOrEmpty(vo.getUserDefin29()));
				stmt.setString(101, valueOrEmpty(vo.getUserDefin30()));
				stmt.setString(102, valueOrEmpty(vo.getUserDefin31()));
				stmt.setString(103, valueOrEmpty(vo.getUserDefin32()));
				stmt.setString(104, valueOrEmpty(vo.getUserDefin33()));
				stmt.setString(105, valueOrEmpty(vo.getUserDefin34()));
				stmt.setString(106, valueOrEmpty(vo.getUserDefin35()));
				stmt.setString(107, valueOrEmpty(vo.getUserDefin36()));
				stmt.setString(108, valueOrEmpty(vo.getUserDefin37()));
				stmt.setString(109, valueOrEmpty(vo.getUserDefin38()));
				stmt.setString(110, valueOrEmpty(vo.getUserDefin39()));
				stmt.setString(111, valueOrEmpty(vo.getUserDefin40()));
				stmt.setString(112, valueOrEmpty(vo.getUserDefin41()));
				stmt.setString(113, valueOrEmpty(vo.getUserDefin42()));
				stmt.setString(114, valueOrEmpty(vo.getUserDefin43()));
				stmt.setString(115, valueOrEmpty(vo.getUserDefin44()));
				stmt.setString(116, valueOrEmpty(vo.getUserDefin45()));
				stmt.setString(117, valueOrEmpty(vo.getUserDefin46()));
				stmt.setString(118, valueOrEmpty(vo.getUserDefin47()));
				stmt.setString(119, valueOrEmpty(vo.getUserDefin48()));
				stmt.setString(120, valueOrEmpty(vo.getUserDefin49()));
				stmt.setString(121, valueOrEmpty(vo.getUserDefin50()));
				stmt.setString(122, valueOrEmpty(vo.getSpecificationArtifacts()));
				stmt.setString(123, valueOrEmpty(vo.getRdmReferenceTable()));
				stmt.setString(124, valueOrEmpty(vo.getSrcTableType()));
				stmt.setString(125, valueOrEmpty(vo.getTgtTableType()));
				stmt.setString(126, valueOrEmpty(vo.getSrcEntityUid()));
				stmt.setString(127, valueOrEmpty(vo.getTgtEntityUid()));
				stmt.setString(128, valueOrEmpty(vo.getSrcEnvBusEntityType()));
				stmt.setString(129, valueOrEmpty(vo.getTgtEnvBusEntityType()));
				stmt.setString(130, valueOrEmpty(vo.getSrcTableBusEntityType()));
				stmt.setString(131, valueOrEmpty(vo.getTgtTableBusEntityType()));
				stmt.addBatch();
			}
			// All rows are bound first and sent in one batch. A parse or cast failure while
			// binding any VO therefore stops the method before anything from this list is
			// inserted.
			stmt.executeBatch();
			stmtIds = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmapseqidsforinsertmaptargets");
			stmtIds.setInt(1, Integer.parseInt(targetMapId));
			resultSet1 = stmtIds.executeQuery();
			while (resultSet1.next()) {
				// The nth row returned here is paired with the nth input VO, so the query must
				// return exactly one row per inserted VO, in the same order as mappingVos. An
				// extra row makes get(size) throw IndexOutOfBoundsException, which the generic
				// catch turns into a false result.
				String mapSequenceId = mapSequenceIds.get(size);
				String mappingSpecSequenceId = String.valueOf(resultSet1.getInt(1));
				// Rows without an old sequence id still get their preferences copied, but they are
				// left out of the key-value id map.
				if (mapSequenceId != null && !"".equals(mapSequenceId)) {
					mapIds.put(Integer.valueOf(mapSequenceId), Integer.valueOf(mappingSpecSequenceId));
				}
				// These statements are prepared again for each returned row and released at the
				// end of the iteration, so only one pair is open at a time.
				selectQueryStmt = connection.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				insertQueryStmt = connection.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				// There is no wildcard here, so this matches the single row-level preference key
				// for the old row.
				selectQueryStmt.setString(1, "MAPPING_GRID_FORMAT_" + sourceMapId + "_" + mapSequenceId + "_ROW");
				resultSet = selectQueryStmt.executeQuery();
				while (resultSet.next()) {
					insertQueryStmt.setString(1, "MAPPING_GRID_FORMAT_" + String.valueOf(targetMapId) + "_" + mappingSpecSequenceId + "_ROW");
					insertQueryStmt.setString(2, resultSet.getString("COLUMN_PREFERENCES"));
					insertQueryStmt.addBatch();
				}
				insertQueryStmt.executeBatch();
				ADSConnectionPool.release(resultSet, selectQueryStmt);
				ADSConnectionPool.release(insertQueryStmt);
				selectQueryStmt1 = connection.prepareStatement("SELECT USER_ID, COLUMN_PREFERENCES FROM USER_PREFERENCES WHERE USER_ID LIKE ?");
				insertQueryStmt1 = connection.prepareStatement("INSERT INTO USER_PREFERENCES(USER_ID, COLUMN_PREFERENCES) VALUES (?, ?)");
				// The trailing % picks up every per-column preference key for the old row.
				selectQueryStmt1.setString(1, "MAPPING_GRID_FORMAT_" + sourceMapId + "_" + mapSequenceId + "_COL%");
				resultSet = selectQueryStmt1.executeQuery();
				while (resultSet.next()) {
					String UserId = resultSet.getString("USER_ID");
					if (UserId != null) {
						// Every occurrence of the old ids is rewritten, not just the key segments.
						// For example, MAPPING_GRID_FORMAT_12_5_COL3 with source 12, target 40,
						// old row 5 and new row 77 becomes MAPPING_GRID_FORMAT_40_5_COL3 and then
						// MAPPING_GRID_FORMAT_40_77_COL3. replaceAll reads both search ids as
						// regular expressions.
						insertQueryStmt1.setString(1, UserId.replaceAll(sourceMapId, targetMapId).replaceAll(mapSequenceId, mappingSpecSequenceId));
						insertQueryStmt1.setString(2, resultSet.getString("COLUMN_PREFERENCES"));
						insertQueryStmt1.addBatch();
					}
				}
				insertQueryStmt1.executeBatch();
				ADSConnectionPool.release(resultSet, selectQueryStmt1);
				ADSConnectionPool.release(insertQueryStmt1);
				++size;
			}
			if (!mapIds.isEmpty()) {
				KeyValueDao keyValueDao = new KeyValueDao();
				// Only pairs that pass this check get key-value rows. If none pass, no insert is
				// made, and the method still reports success.
				mapIds = keyValueDao.getValidMapSeqIds(mapIds, connection);
				if (!mapIds.isEmpty()) {
					keyValueDao.insertMapSpecKeyValue(mapIds, AMMObjectTypes.MM_MAPPING_ROW_ID, userDetails);
				}
			}
		} catch (SQLException sqle) {
			status = false;
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : " + "insertMapTargetsWithExistingDetails" + " with projId :" + projId + " , mapId : " + targetMapId + "  "), sqle);
		} catch (Exception e) {
			status = false;
			logger.error(ApplicationUtil.escapeJava("Exception occured in Method : " + "insertMapTargetsWithExistingDetails" + " with projId :" + projId + " , mapId : " + targetMapId), e);
		} finally {
			// Every handle is released here because an exception can leave any of them open,
			// including the ones created inside the loop.
			ADSConnectionPool.release(selectQueryStmt);
			ADSConnectionPool.release(resultSet, insertQueryStmt, connection);
			ADSConnectionPool.release(selectQueryStmt1);
			ADSConnectionPool.release(insertQueryStmt1);
			ADSConnectionPool.release(resultSet, stmt, connection);
			ADSConnectionPool.release(resultSet1, stmtIds);
		}
		// The event is sent synchronously, carrying the acting user's id, and only after a
		// successful copy.
		if (status) {
			EventsManager manager = EventsManager.getInstance();
			EventFilterBuilder event = EventFilterBuilder.create();
			event.eventType = EventUtil.EventType.UPDATE;
			event.node = new BasicNode(Node.NodeType.MM_MAPPING, Integer.parseInt(targetMapId));
			event.synchronous = true;
			event.name = userDetails.getUserId();
			manager.handleRequest(event);
		}
		return status;
	}

	/**
	 * mappingSpecRowIds is bound as a single string parameter. The method returns false on any
	 * exception instead of throwing.
	 */
	public final boolean updateMappingDetailsAudit(String loginUser, String mappingSpecRowIds) {
		boolean result = false;
		Connection connection = null;
		PreparedStatement stmtUpdateAuditInfo = null;
		try {
			connection = ADSConnectionPool.getConnection();
			stmtUpdateAuditInfo = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.updatemapspectrowauditwithseqid");
			stmtUpdateAuditInfo.setString(1, loginUser);
			stmtUpdateAuditInfo.setTimestamp(2, dateTime);
			stmtUpdateAuditInfo.setString(3, mappingSpecRowIds);
			stmtUpdateAuditInfo.executeUpdate();
			result = true;
		} catch (Exception e) {
			logger.error("Exception occured in method: " + "updateMappingDetailsAudiFields" + "  with seqIdsStr :" + ApplicationUtil.replaceCLRFString(mappingSpecRowIds) + " loginuser :" + ApplicationUtil.replaceCLRFString(loginUser), e);
		} finally {
			ADSConnectionPool.release(null, stmtUpdateAuditInfo, connection);
		}
		return result;
	}

	/**
	 * Returns the map id from the first matching row. It returns an empty string when nothing
	 * matches or the query fails.
	 */
	public static String getMapIdBySeqId(String mapSeqId) {
		String mapId = "";
		Connection connection = null;
		PreparedStatement pStmt = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmapidbyseqid");
			pStmt.setString(1, mapSeqId);
			rs = pStmt.executeQuery();
			while (rs.next()) {
				mapId = rs.getString("map_id");
				break;
			}
		} catch (Exception e) {
			logger.error("Exception occured in method: " + "getMapIdBySeqId" + "  with mapSeqId :" + ApplicationUtil.replaceCLRFString(mapSeqId), e);
		} finally {
			ADSConnectionPool.release(rs, pStmt, connection);
		}
		return mapId;
	}

	public static List<MappingVo> getLastModifiedMappingsByUser(String loginUser, String count) {
		// This stays null if the user lookup throws before the list is created. After that point,
		// a failure returns whatever rows were already collected.
		List<MappingVo> lastModifiedMappings = null;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		CommonDao commonDao = new CommonDao();
		try {
			UserDao userDao = new UserDao();
			UserDetails loginUserDetails = userDao.getUserDetailsByUserId(loginUser);
			// A null or empty count defaults to 10. It is bound as a string, so a non-numeric
			// value reaches the query unchanged.
			if (count == null || "".equals(count)) {
				count = "10";
			}
			lastModifiedMappings = new ArrayList();
			connection = ADSConnectionPool.getConnection();
			// Holders of com.ads.master see their recent mappings from all projects. Other users
			// get a query limited to assigned projects, which binds the user id twice.
			if (AppSecurity.isPermitted("com.ads.master", loginUserDetails)) {
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getlastmodifiedmappingsbyuser");
				ps.setString(1, loginUser);
				ps.setString(2, count);
			} else {
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getlastmodifiedmappingsbyuserbyassignproject");
				ps.setString(1, loginUser);
				ps.setString(2, loginUser);
				ps.setString(3, count);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				MappingVo mappingVo = new MappingVo();
				mappingVo.setMapId(rs.getString("map_id"));
				mappingVo.setMappingName(rs.getString("map_name"));
				mappingVo.setMappingVersion(rs.getString("map_spec_version"));
				mappingVo.setStatus(rs.getString("status"));
				mappingVo.setProjId(rs.getString("PROJ_ID"));
				mappingVo.setProjName(rs.getString("PROJ_NAME"));
				mappingVo.setSubjId(rs.getString("SUBJECT_ID"));
				mappingVo.setSubHeirName(rs.getString("SUBJECT_NAME"));
				mappingVo.setLastUpdatedBy(rs.getString("last_modified_by"));
				mappingVo.setLastUpdateDateTime(CommonDao.formatTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
				lastModifiedMappings.add(mappingVo);
			}
		} catch (Exception e) {
			logger.error("Exception Occured during the getLastModifiedMappingsByUser", e);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return lastModifiedMappings;
	}

	/**
	 * Returns an empty MappingVo when no row matches. A SQLException is logged and rethrown as
	 * DaoException.
	 */
	public static MappingVo retrieveMapDetails(String mapId) {
		try {
			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement ps = null;
			MappingVo mappingObject = new MappingVo();
			CommonDao commonDao = new CommonDao();
			try {
				connection = ADSConnectionPool.getConnection();
				ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.retrievemapdetailsformappingsummaryreport");
				ps.setString(1, mapId);
				rs = ps.executeQuery();
				if (rs.next()) {
					mappingObject = new MappingVo();
					mappingObject.setMapId(rs.getString("map_id"));
					mappingObject.setMappingName(rs.getString("map_name"));
					mappingObject.setProjId(rs.getString("PROJ_ID"));
					mappingObject.setProjName(rs.getString("PROJ_NAME"));
					mappingObject.setSubHeirName(rs.getString("SUBJECT_NAME"));
					mappingObject.setMappingVersion(rs.getString("map_spec_version"));
					mappingObject.setMappingDesc(ApplicationUtil.toValidXML(rs.getString("map_description")));
					mappingObject.setVersionLabel(rs.getString("VERSIONLABEL"));
					// Only the extract query is HTML-escaped after XML cleaning. The other text
					// fields are only XML-cleaned.
					mappingObject.setSourceExtractQuery(ApplicationUtil.escapeHtmlChars(ApplicationUtil.toValidXML(rs.getString("SOURCE_EXTRACT_QUERY"))));
					mappingObject.setSourceQueryDesc(ApplicationUtil.toValidXML(rs.getString("SOURCE_EXTRACT_DESCRIPTION")));
					mappingObject.setTargetUpdateStrategyNotes(ApplicationUtil.toValidXML(rs.getString("TRRGET_UPGATE_STRATEGY_NOTES")));
					mappingObject.setUserDefinedNotes1(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED1")));
					mappingObject.setUserDefinedNotes2(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED2")));
					mappingObject.setUserDefinedNotes3(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED3")));
					mappingObject.setUserDefinedNotes4(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED4")));
					mappingObject.setUserDefinedNotes5(ApplicationUtil.toValidXML(rs.getString("USER_DEFINED5")));
					mappingObject.setCreatedBy(rs.getString("created_by"));
					mappingObject.setCreateDateTime(CommonDao.formatTimestamp(rs.getTimestamp("created_date_time")));
					mappingObject.setLastUpdatedBy(rs.getString("last_modified_by"));
					mappingObject.setLastUpdateDateTime(CommonDao.formatTimestamp(rs.getTimestamp("last_modified_date_time")));
				}
			} catch (SQLException e) {
				logger.error("Exception occured in method : " + "retrieveMapDetails" + " with  mapId : " + ApplicationUtil.replaceCLRFString(mapId), e);
				throw new DaoException("Exception occured in method : " + "retrieveMapDetails" + " with  mapId : " + mapId + e.getMessage());
			} finally {
				ADSConnectionPool.release(rs, ps, connection);
			}
			return mappingObject;
		} catch (Throwable thrown) {
			// DaoException is not declared, so it is passed on unchecked
			throw rethrow(thrown);
		}
	}



    /**
     * Reads the additional user-defined fields 1 to 40 for one map and passes each value through
     * ApplicationUtil.toValidXML. Only the first row is used. An SQLException is logged and
     * rethrown as a DaoException that carries the mapId.
     */
    public static MappingVo getUserDefinedFields(String mapId) {
        try {
            Connection connection = null;
            ResultSet resultSet = null;
            PreparedStatement preparedStatement = null;
            // Returned unchanged, with no fields set, when the query finds no row for mapId.
            MappingVo mappingVo = new MappingVo();
            try {
                connection = ADSConnectionPool.getConnection();
                preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.retrieveAdditionalUserDefinedFields");
                preparedStatement.setString(1, mapId);
                resultSet = preparedStatement.executeQuery();
                if (resultSet.next()) {
                    mappingVo = new MappingVo();
                    mappingVo.setUserDefinedField1(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD1")));
                    mappingVo.setUserDefinedField2(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD2")));
                    mappingVo.setUserDefinedField3(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD3")));
                    mappingVo.setUserDefinedField4(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD4")));
                    mappingVo.setUserDefinedField5(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD5")));
                    mappingVo.setUserDefinedField6(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD6")));
                    mappingVo.setUserDefinedField7(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD7")));
                    mappingVo.setUserDefinedField8(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD8")));
                    mappingVo.setUserDefinedField9(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD9")));
                    mappingVo.setUserDefinedField10(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD10")));
                    mappingVo.setUserDefinedField11(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD11")));
                    mappingVo.setUserDefinedField12(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD12")));
                    mappingVo.setUserDefinedField13(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD13")));
                    mappingVo.setUserDefinedField14(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD14")));
                    mappingVo.setUserDefinedField15(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD15")));
                    mappingVo.setUserDefinedField16(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD16")));
                    mappingVo.setUserDefinedField17(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD17")));
                    mappingVo.setUserDefinedField18(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD18")));
                    mappingVo.setUserDefinedField19(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD19")));
                    mappingVo.setUserDefinedField20(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD20")));
                    mappingVo.setUserDefinedField21(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD21")));
                    mappingVo.setUserDefinedField22(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD22")));
                    mappingVo.setUserDefinedField23(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD23")));
                    mappingVo.setUserDefinedField24(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD24")));
                    mappingVo.setUserDefinedField25(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD25")));
                    mappingVo.setUserDefinedField26(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD26")));
                    mappingVo.setUserDefinedField27(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD27")));
                    mappingVo.setUserDefinedField28(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD28")));
                    mappingVo.setUserDefinedField29(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD29")));
                    mappingVo.setUserDefinedField30(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD30")));
                    mappingVo.setUserDefinedField31(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD31")));
                    mappingVo.setUserDefinedField32(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD32")));
                    mappingVo.setUserDefinedField33(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD33")));
                    mappingVo.setUserDefinedField34(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD34")));
                    mappingVo.setUserDefinedField35(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD35")));
                    mappingVo.setUserDefinedField36(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD36")));
                    mappingVo.setUserDefinedField37(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD37")));
                    mappingVo.setUserDefinedField38(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD38")));
                    mappingVo.setUserDefinedField39(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD39")));
                    mappingVo.setUserDefinedField40(ApplicationUtil.toValidXML(resultSet.getString("USER_DEFINED_FIELD40")));
                }
            }
            catch (SQLException e) {
                logger.error("Exception occured in method : retrieveAdditionalUserDefinedFields with  mapId : " + ApplicationUtil.replaceCLRFString(mapId), e);
                throw new DaoException("Exception occured in method : retrieveAdditionalUserDefinedFields with  mapId : " + mapId + e.getMessage());
            }
            finally {
                // Runs on both the normal and the exception path, so the result set, statement and
                // connection are handed back even when the query fails.
                ADSConnectionPool.release(resultSet, preparedStatement, connection);
            }
            return mappingVo;
        }
        catch (Throwable thrown) {
            // Anything thrown in the body, including the DaoException above, goes through
            // rethrow, so the method declares no checked exception.
            throw MappingService.rethrow(thrown);
        }
    }

    /**
     * Lists the subjects of a project for the mapping tree. tobeDeployed selects the publish query
     * and shows the bare subject name. Otherwise the config query is used and the name carries the
     * map count, for example "Sales(4)". Errors are logged, not thrown, so the caller may get only
     * the rows read before the failure.
     */
    public static List<SubjectVo> getSubjectsForMappingTree(String projectId, boolean tobeDeployed) {
        ArrayList<SubjectVo> subList = new ArrayList<SubjectVo>();
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        try {
            connection = ADSConnectionPool.getConnection();
            if (tobeDeployed) {
                ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getsubjectsforpublishmappingtreebyprojid");
            } else {
                ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getsubjectsformappingtreeconfigbyprojid");
            }
            ps.setString(1, projectId);
            rs = ps.executeQuery();
            while (rs.next()) {
                SubjectVo subjectObj = new SubjectVo();
                subjectObj.setSubId(rs.getString("SUBJECT_ID"));
                if (tobeDeployed) {
                    subjectObj.setSubName(rs.getString("SUBJECT_NAME"));
                } else {
                    subjectObj.setSubName(rs.getString("SUBJECT_NAME") + "(" + rs.getString("MAPCOUNT") + ")");
                }
                subjectObj.setProjId(rs.getString("project_id"));
                subjectObj.setParentSubId(rs.getString("PARENT_SUBJECT_ID"));
                subList.add(subjectObj);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured in getSubjects getSubjectsForMappingTreeConfig", e);
            return subList;
        }
        finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return subList;
    }

    /**
     * Builds the mapping tree for a project. Only root maps are returned; every other map is
     * attached to its parent's mapList. justDeployed only matters when tobeDeployed is true: it
     * picks the publish query, and false picks the active-status query. Errors are logged and the
     * roots collected so far are returned.
     */
    public static List<MappingVo> getMappingsForMappingTree(String projectId, ApplicationSettingsVO appSettingsVO, boolean tobeDeployed, boolean justDeployed) {
        ArrayList<MappingVo> mapList = new ArrayList<MappingVo>();
        Connection connection = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        HashMap<String, MappingVo> mapMap = new HashMap<String, MappingVo>();
        ArrayList<MappingVo> childMapsList = new ArrayList<MappingVo>();
        try {
            connection = ADSConnectionPool.getConnection();
            if (!tobeDeployed) {
                ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmappingsformappingtreeconfigbyprojid");
            } else if (justDeployed) {
                ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmappingsforpublishmappingtreebyprojid");
            } else {
                ps = SqlQueryLoader.prepareStatement(connection, "com.brivonix.mappingmanager.dao.mappingdao.getmappingsformappingtreeconfigbyprojidandstatusactive");
            }
            ps.setString(1, projectId);
            rs = ps.executeQuery();
            while (rs.next()) {
                MappingVo mapObj = new MappingVo();
                mapObj.setMapId(rs.getString("map_id"));
                mapObj.setMappingName(rs.getString("map_name"));
                // A version that is empty or has no dot gets ".00" added, so "3" becomes "3.00"
                // and "" becomes ".00". "2.5" is kept as it is.
                mapObj.setMappingVersion("".equals(rs.getString("map_spec_version")) || !rs.getString("map_spec_version").contains(".") ? rs.getString("map_spec_version") + ".00" : rs.getString("map_spec_version"));
                mapObj.setVersionLabel(rs.getString("versionlabel"));
                mapObj.setStatus(rs.getString("status"));
                mapObj.setProjId(rs.getString("project_id"));
                mapObj.setSubjId(rs.getString("SUBJECT_ID"));
                mapObj.setProjName(rs.getString("PROJ_NAME"));
                String publishedDate = rs.getString("ISPUBLISHED");
                boolean userBasedVersionLabel = appSettingsVO.isUserBasedVersionLabel();
                boolean noLabel = appSettingsVO.isNoLabel();
                // A null or empty ISPUBLISHED is shown as "UNPUBLISHED". Any other value is stored
                // as read.
                if (publishedDate == null || "".equals(publishedDate)) {
                    publishedDate = "UNPUBLISHED";
                }
                mapObj.setPublishStatus(publishedDate);
                // The user label is used only when the setting is on and the label is non-empty,
                // giving "Orders (Release A)". Otherwise noLabel shows just "Orders", and the
                // default is "Orders (v2.00)".
                if (!userBasedVersionLabel || "".equals(mapObj.getVersionLabel()) || mapObj.getVersionLabel() == null) {
                    if (noLabel) {
                        mapObj.setMapNameWithVersion(mapObj.getMappingName());
                    } else {
                        mapObj.setMapNameWithVersion(mapObj.getMappingName() + " (v" + mapObj.getMappingVersion() + ")");
                    }
                } else {
                    mapObj.setMapNameWithVersion(mapObj.getMappingName() + " (" + mapObj.getVersionLabel() + ")");
                }
                String pMapId = rs.getString("PARENT_ID");
                mapObj.setParentMapId(pMapId);
                // A map whose PARENT_ID equals its own map_id is a root. Other maps are held back
                // and attached after the loop, so a child row may come before its parent in the
                // result set.
                if (pMapId.equals(rs.getString("map_id"))) {
                    mapList.add(mapObj);
                    mapMap.put(pMapId, mapObj);
                    continue;
                }
                childMapsList.add(mapObj);
            }
            // Second pass: appends each child to its parent's mapList, creating the list on the
            // first child.
            for (MappingVo childMapObj : childMapsList) {
                MappingVo parentMapObj = mapMap.get(childMapObj.getParentMapId());
                if (parentMapObj.getMapList() == null) {
                    ArrayList multiMapList = new ArrayList();
                    multiMapList.add(childMapObj);
                    parentMapObj.setMapList(multiMapList);
                    continue;
                }
                List multipleMapList = parentMapObj.getMapList();
                multipleMapList.add(childMapObj);
                parentMapObj.setMapList(multipleMapList);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured in getMappingsForMappingTreeConfig method", e);
            return mapList;
        }
        finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return mapList;
    }

    /**
     * Returns one entry per CSM reference row for the map and execution order, with null
     * references turned into "". It uses its own connection and returns the partial list on error.
     */
    private static List<String> getCsmMappingReferences(String mapId, String execOrder) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList<String> csmMapRefId = new ArrayList<String>();
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.selectcsmmappingreferences");
            ps.setString(1, mapId);
            ps.setString(2, execOrder);
            rs = ps.executeQuery();
            while (rs.next()) {
                String csmreference = rs.getString("CSM_MAPPING_REFERENCE") == null ? "" : rs.getString("CSM_MAPPING_REFERENCE");
                csmMapRefId.add(csmreference);
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getCsmMappingsReferences", e);
            return csmMapRefId;
        }
        finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return csmMapRefId;
    }

    /**
     * Turns the map's CSM references, written as catId-name(version), into an OR filter and
     * returns the matching CSM_MAP_IDs. If no usable reference remains, no query runs and the list
     * is empty.
     */
    public final List<String> getCsmMappingIds(String mapId, String execOrder) {
        Connection con = null;
        CallableStatement cst = null;
        ResultSet rs = null;
        ArrayList<String> cSMMappingIds = new ArrayList<String>();
        StringBuilder csmmaps = new StringBuilder();
        try {
            // getCsmMappingReferences opens and releases its own connection; this one is used only
            // for the id query below.
            con = ADSConnectionPool.getConnection();
            List<String> csmMapRefId = MappingService.getCsmMappingReferences(mapId, execOrder);
            for (int i = 0; i < csmMapRefId.size(); ++i) {
                String csmmapref = csmMapRefId.get(i);
                if (StringUtils.isNotBlank(csmmapref)) {
                    // reference is laid out as catId-name(version)
                    String[] refParts = csmmapref.split("-");
                    String csmmapcatid = refParts[0].trim();
                    // The category id goes into the SQL without quotes, so any reference whose id
                    // is not all digits is skipped.
                    if (!StringUtils.isNumeric(csmmapcatid)) {
                        logger.error("Skipping CSM mapping reference with non-numeric category id : " + ApplicationUtil.replaceCLRFString(csmmapref));
                        continue;
                    }
                    // For "12-Codes(1.0)", the name is "Codes" and the version is "1.0".
                    String[] nameParts = refParts[1].split("\\(");
                    // Single quotes are doubled so a quote in the name or version stays inside the
                    // SQL string literal.
                    String csmname = nameParts[0].replace("'", "''");
                    String csmversion = nameParts[1].replace(")", "").replace("'", "''");
                    csmmaps.append("(CSM_MAP_NAME = '").append(csmname).append("' AND CSM_MAP_CAT_ID =");
                    csmmaps.append(csmmapcatid).append(" and CSM_MAP_VERSION = '").append(csmversion).append("') or");
                }
            }
            // Cuts the trailing "or" (two characters) after the last group: "...'1.0') or" becomes
            // "...'1.0') ".
            String csmmapcatnames = csmmaps.length() > 0 ? csmmaps.toString().substring(0, csmmaps.length() - 2) : "";
            if (!"".equals(csmmapcatnames)) {
                // The %ALLCSMMAPPINGS% placeholder takes the built OR filter. Both returned
                // objects are kept so the finally block can release them.
                HashMap smtMap = ApplicationUtil.executeQuery(con, SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selectcsmmapids").replace("%ALLCSMMAPPINGS%", csmmapcatnames));
                rs = (ResultSet)smtMap.get("ResultSet");
                cst = (CallableStatement)smtMap.get("CallableStatement");
                while (rs.next()) {
                    cSMMappingIds.add(rs.getString("CSM_MAP_ID"));
                }
            }
        }
        catch (SQLException e) {
            logger.error("Exception Occured during Getting the getCsmMappingsIds", e);
            return cSMMappingIds;
        }
        finally {
            ADSConnectionPool.release(rs, cst, con);
        }
        return cSMMappingIds;
    }

    /**
     * Writes the header in row 0 and one row per CSM mapping from row 1. With an empty id list
     * only the header is written. CODE_MAPPING_EXPORT_HEADERS[i] heads column i and CODE_MAPPING_EXPORT_COLUMNS[i]
     * fills it, so the two arrays must match index for index.
     */
    public static Sheet exportCsmMappingDetails(Sheet sheet, CellStyle headerCellStyle, List<String> csmMappingIds) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            String list = "";
            if (!csmMappingIds.isEmpty()) {
                // ["7","9"] becomes " '7','9' ", which replaces %CSMMAPIDS% in the query.
                list = " '" + StringUtils.join(csmMappingIds.iterator(), "','") + "' ";
            }
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < CODE_MAPPING_EXPORT_HEADERS.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(CODE_MAPPING_EXPORT_HEADERS[i]);
                // Columns are auto-sized while only the header exists, so widths fit the header
                // text, not the data.
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            if (csmMappingIds.size() > 0) {
                ps = con.prepareStatement(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.selectcsmmappingdetailstoexport").replace("%CSMMAPIDS%", list));
                rs = ps.executeQuery();
                while (rs.next()) {
                    row = sheet.createRow(++rowIndex);
                    for (int i = 0; i < CODE_MAPPING_EXPORT_HEADERS.length; ++i) {
                        cell = row.createCell(i);
                        cell.setCellType(CellType.STRING);
                        cell.setCellValue(rs.getString(CODE_MAPPING_EXPORT_COLUMNS[i]));
                    }
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getCsmMappingsDetailsToExport", e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return sheet;
    }

    /**
     * Exports one row per target table of the map. mapId must parse as an int; if it does not, the
     * error is logged and the sheet keeps only its header.
     */
    public static Sheet exportTargetTables(Sheet sheet, CellStyle headerCellStyle, String mapId, CellStyle customStyle) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < keyColumns.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(keyColumns[i]);
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.selecttargettablestoexport");
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                row = sheet.createRow(++rowIndex);
                for (int i = 0; i < keyColumns.length; ++i) {
                    cell = row.createCell(i);
                    cell.setCellType(CellType.STRING);
                    // Headers come from keyColumns but values come from targetTableColumns, which
                    // has three entries, so keyColumns must not be longer.
                    cell.setCellValue(rs.getString(targetTableColumns[i]));
                    // Only column 0, the table name, gets customStyle.
                    if (i != 0) continue;
                    cell.setCellStyle(customStyle);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getTaegetTablesDetailsToExport", e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return sheet;
    }

    /**
     * Same layout as exportTargetTables, with headers from SOURCE_TABLE_HEADERS and values from the
     * three sourceTableColumns.
     */
    public static Sheet exportSourceTables(Sheet sheet, CellStyle headerCellStyle, String mapId, CellStyle customStyle) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < SOURCE_TABLE_HEADERS.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(SOURCE_TABLE_HEADERS[i]);
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.selectsourcetablestoexport");
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                row = sheet.createRow(++rowIndex);
                for (int i = 0; i < SOURCE_TABLE_HEADERS.length; ++i) {
                    cell = row.createCell(i);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(rs.getString(sourceTableColumns[i]));
                    if (i != 0) continue;
                    cell.setCellStyle(customStyle);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getSourceTablesDetailsToExport", e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return sheet;
    }

    /**
     * Exports the business rules of the map. Values come from businessRuleColumnNames, which has
     * nine entries, so BUSINESS_RULE_HEADERS must not be longer.
     */
    public static Sheet exportBusinessRules(Sheet sheet, CellStyle headerCellStyle, String mapId, CellStyle textWrapStyle, CellStyle codeStyle) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < BUSINESS_RULE_HEADERS.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(BUSINESS_RULE_HEADERS[i]);
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.selectbusinessruledtlstoexport");
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                row = sheet.createRow(++rowIndex);
                for (int i = 0; i < BUSINESS_RULE_HEADERS.length; ++i) {
                    cell = row.createCell(i);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(rs.getString(businessRuleColumnNames[i]));
                    // Column 3 wraps its text. Columns 4 and 5 use codeStyle instead.
                    if (i == 3) {
                        cell.setCellStyle(textWrapStyle);
                    }
                    if (i != 4 && i != 5) continue;
                    cell.setCellStyle(codeStyle);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return sheet;
    }

    /**
     * Exports the map's lookups. Headers come from LOOKUP_EXPORT_HEADERS and values from the eleven
     * mappingColumnNames, so the header array must not be longer.
     */
    public static Sheet exportLookups(Sheet sheet, CellStyle headerCellStyle, String mapId, CellStyle textWrapStyle, CellStyle codeStyle) {
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            int rowIndex = 0;
            Row row = sheet.createRow(rowIndex);
            Cell cell = null;
            for (int i = 0; i < LOOKUP_EXPORT_HEADERS.length; ++i) {
                cell = row.createCell(i);
                cell.setCellType(CellType.STRING);
                cell.setCellValue(LOOKUP_EXPORT_HEADERS[i]);
                sheet.autoSizeColumn(i);
                cell.setCellStyle(headerCellStyle);
            }
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.selectlookupdtlstoexport");
            ps.setInt(1, Integer.parseInt(mapId));
            rs = ps.executeQuery();
            while (rs.next()) {
                row = sheet.createRow(++rowIndex);
                for (int i = 0; i < LOOKUP_EXPORT_HEADERS.length; ++i) {
                    cell = row.createCell(i);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(rs.getString(mappingColumnNames[i]));
                    if (i == 3) {
                        cell.setCellStyle(textWrapStyle);
                    }
                    // Columns 4 to 6 (lookup_column, lookup_on, trnsf_lookup_condition) use
                    // codeStyle. Column 3 wraps its text.
                    if (i != 4 && i != 5 && i != 6) continue;
                    cell.setCellStyle(codeStyle);
                }
            }
        }
        catch (Exception e) {
            logger.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
            return sheet;
        }
        finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return sheet;
    }


	private static final Logger LOGGER = LogManager.getLogger(MappingService.class);

	/**
	 * Captured once when the instance is built. The static methods below ignore it and read their
	 * own time.
	 */
	private Timestamp currentTime = CommonDao.getDateTime();

	/**
	 * exportTruncations reads these result-set column names by position, and its colouring uses
	 * fixed indices 3 to 6, so reordering them changes which cells are coloured.
	 */
	private static final String[] truncationColumns = { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name",
			"tgt_column_name", "tgt_col_length", "src_col_length", "src_column_name", "src_table_name",
			"src_system_environment_name", "src_system_name" };

	/**
	 * Row 0 is the header and data rows start at 1. A mappingId that is not an integer is caught,
	 * leaving a sheet with the header only.
	 */
	public static Sheet exportTruncations(Sheet sheet, CellStyle headerCellStyle, String mappingId,
			CellStyle redCellColorStyle, CellStyle blueCellColorStyle) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			int index = 0;
			Cell cell;
			Row row = sheet.createRow(0);
			for (int i = 0; i < LENGTH_EXPORT_HEADERS.length; i++) {
				cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(LENGTH_EXPORT_HEADERS[i]);
				// Sized before any data rows exist, so the widths fit the header text.
				sheet.autoSizeColumn(i);
				cell.setCellStyle(headerCellStyle);
			}
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.mappingdao.selecttrunctaionstoexport");
			ps.setInt(1, Integer.parseInt(mappingId));
			rs = ps.executeQuery();
			while (rs.next()) {
				index++;
				row = sheet.createRow(index);
				for (int i = 0; i < LENGTH_EXPORT_HEADERS.length; i++) {
					cell = row.createCell(i);
					cell.setCellType(CellType.STRING);
					cell.setCellValue(rs.getString(truncationColumns[i]));
					// Cells 3 and 4 are red and cells 5 and 6 are blue; every other data cell
					// keeps its default style.
					if (i == 3 || i == 4) {
						cell.setCellStyle(redCellColorStyle);
					}
					if (i == 5 || i == 6) {
						cell.setCellStyle(blueCellColorStyle);
					}
				}
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Getting the getBusinessRuleDetailsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return sheet;
	}

	/**
	 * orphan_cols is a comma-separated list of keys. cols maps each key to its header label, and
	 * colValueMap maps it to the result-set column read for that key.
	 */
	public static Sheet exportOrphanStatistics(Sheet sheet, CellStyle headerCellStyle, String mappingId,
			String which_orphan_to_export, String orphan_cols, HashMap<String, String> cols,
			HashMap<String, String> colValueMap) {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();
			int index = 0;
			Cell cell;
			String[] cols1 = orphan_cols.split(",");
			Row row = sheet.createRow(0);
			for (int i = 0; i < cols1.length; i++) {
				cell = row.createCell(i);
				cell.setCellType(CellType.STRING);
				cell.setCellValue(cols.get(cols1[i].trim()));
				sheet.autoSizeColumn(i);
				cell.setCellStyle(headerCellStyle);
			}

			// Any other value, including null, exports the orphan targets.
			if ("orphanSources".equalsIgnoreCase(which_orphan_to_export)) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.selectorphansourcestoexport");
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingdao.selectorphantargetstoexport");
			}
			ps.setInt(1, Integer.parseInt(mappingId));
			rs = ps.executeQuery();
			while (rs.next()) {
				index++;
				row = sheet.createRow(index);
				for (int i = 0; i < cols1.length; i++) {
					cell = row.createCell(i);
					cell.setCellType(CellType.STRING);
					// Only the two audit timestamp columns go through the date formatter; every
					// other column is copied as the raw string.
					if ("last_modified_date_time".equalsIgnoreCase(colValueMap.get(cols1[i].trim()))
							|| "created_datetime".equalsIgnoreCase(colValueMap.get(cols1[i].trim()))) {
						cell.setCellValue(DateFormatUtil.getFormattedDate(rs.getString(colValueMap.get(cols1[i].trim()))));
					} else {
						cell.setCellValue(rs.getString(colValueMap.get(cols1[i].trim())));
					}
				}
			}

		} catch (Exception e) {
			LOGGER.error("Exception Occured during Getting the getMMGridOrphanSourceOrTargetStatisticsToExport", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return sheet;
	}

	public static String getProjectEtlTool(String projectId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String projectTool = "";
		try {
			conn = ADSConnectionPool.getConnection();
			ps = conn.prepareStatement("SELECT ETL_TOOL FROM PROJECT WHERE PROJ_ID = ?");
			ps.setString(1, projectId);
			rs = ps.executeQuery();
			// If several rows match, the last one wins. No row or a SQL error leaves "" as the
			// result.
			while (rs.next()) {
				projectTool = rs.getString("ETL_TOOL");
			}
		} catch (SQLException e) {
			LOGGER.error("Exception Occured during Getting  getProjectETLTool", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return projectTool;
	}

	public static JSONObject getReleaseView(String releaseId) {
		PreparedStatement ps = null;
		Connection conn = null;
		ResultSet rs = null;
		LinkedHashMap<String, String> releaseViewMap = new LinkedHashMap<String, String>();
		JSONObject releaseViewRecord = new JSONObject();
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.mappingmanager.dao.mappingdao.getreleaseview");
			ps.setString(1, releaseId);
			rs = ps.executeQuery();
			// Only the first matching row is read.
			if (rs.next()) {
				releaseViewMap.put("Release", rs.getString("R_NAME"));
				releaseViewMap.put("Project", rs.getString("P_NAME"));
				releaseViewMap.put("Status", rs.getString("MS_NAME"));
				releaseViewMap.put("Owner", rs.getString("MO_OWNER") == null ? "" : rs.getString("MO_OWNER"));
				releaseViewMap.put("From", rs.getString("E_FROMNAME"));
				releaseViewMap.put("To", rs.getString("E_TONAME"));
				releaseViewMap.put("Live Date", DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("MO_LIVEDATE"))
						+ " " + rs.getString("mo_livetime"));
				releaseViewMap.put("Migration Date",
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("MO_MDATE")) + " "
								+ rs.getString("mo_mtime"));
				releaseViewMap.put("Created By", rs.getString("created_by"));
				releaseViewMap.put("Created Date",
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("history_min_date")));
				releaseViewMap.put("Last Modified By", rs.getString("modified_by"));
				releaseViewMap.put("Last Modified Date",
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("history_max_date")));
				String createdUser;
				String modifiedUser;
				String createdByUserId = LoginDao.getUserNameById(rs.getString("created_by"));
				String modifiedByUserId = LoginDao.getUserNameById(rs.getString("modified_by"));
				// Falls back to the raw created_by and modified_by values when the user-name
				// lookup returns null.
				createdUser = createdByUserId == null ? rs.getString("created_by") : createdByUserId;
				modifiedUser = modifiedByUserId == null ? rs.getString("modified_by") : modifiedByUserId;
				releaseViewMap.put("Created By UserName", createdUser);
				releaseViewMap.put("Last Modified By UserName", modifiedUser);
			} else {
				// The not-found map has no "Created By UserName" or "Last Modified By UserName"
				// keys, so callers must not expect them.
				releaseViewMap.put("Release", "");
				releaseViewMap.put("Project", "");
				releaseViewMap.put("Status", "");
				releaseViewMap.put("Owner", "");
				releaseViewMap.put("From", "");
				releaseViewMap.put("To", "");
				releaseViewMap.put("Live Date", "");
				releaseViewMap.put("Migration Date", "");
				releaseViewMap.put("Created By", "");
				releaseViewMap.put("Created Date", "");
				releaseViewMap.put("Last Modified By", "");
				releaseViewMap.put("Last Modified Date", "");
			}
			releaseViewRecord = new JSONObject(releaseViewMap);
		} catch (Exception e) {
			// On error an empty JSONObject is returned.
			LOGGER.error("Exception Occured during Getting  getReleaseView", e);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return releaseViewRecord;
	}

	public static boolean isMappingAvailableInSubject(int proj_id, int sub_id) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean mapAvailable = false;
		try {
			conn = ADSConnectionPool.getConnection();
			String query;
			int colId;
			// a subject id of -1 means the lookup is by project
			if (sub_id == -1) {
				query = "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbyprojid";
				colId = proj_id;
			} else {
				query = "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctmapidlistbysubid";
				colId = sub_id;
			}
			ps = SqlQueryLoader.prepareStatement(conn, query);
			ps.setInt(1, colId);
			rs = ps.executeQuery();
			// The first row is enough to answer, so no count is needed. Errors give false and log
			// only the message, not the stack trace.
			if (rs.next()) {
				mapAvailable = true;
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in method isMappingsAvailableInSubject : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mapAvailable;
	}

	public static boolean isMappingAvailableInProject(int proj_id) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean mapAvailable = false;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.slctallmapidlistbyprojid");
			ps.setInt(1, proj_id);
			rs = ps.executeQuery();
			// A single returned row means true; a query error is reported as false, the same as no
			// mappings.
			if (rs.next()) {
				mapAvailable = true;
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in method isMappingsAvailableInProject : {}", e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return mapAvailable;
	}

	public static RequestStatus addMappingDocuments(int mapId, List<Document> documents) {
		RequestStatus requestStatus = new RequestStatus();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ADSConnectionPool.release(ps);
			String mapDocIdStr;
			int mapDocId;
			IDGenerator.getInstance();
			// One key is fetched and then incremented locally for each document, so the ids are
			// consecutive: a next key of 100 with three documents gives 100, 101 and 102.
			mapDocIdStr = "" + IDGenerator.getNextKey("MappingDocument");
			mapDocId = Integer.parseInt(mapDocIdStr);
			ps = SqlQueryLoader.prepareStatement(conn,
					"com.brivonix.mappingmanager.dao.mappingspecdao.instmapdocsvalues");
			for (Document document : documents) {
				Timestamp currentTime = CommonDao.getDateTime();
				String approvalRequiredStr = document.isApprovalRequired() ? "Y" : "N";
				ps.setString(1, document.getDocumentName());
				ps.setString(2, document.getDocumentType());
				ps.setString(3, document.getDocumentIntendedPurpose());
				ps.setString(4, document.getDocumentOwner());
				ps.setInt(5, mapId);
				ps.setInt(6, mapDocId);
				// Created and last-modified get the same timestamp and the same creator, so a new
				// row starts out as never modified.
				ps.setTimestamp(7, currentTime);
				ps.setString(8, document.getAuditHistory().getCreatedBy());
				ps.setTimestamp(9, currentTime);
				ps.setString(10, document.getAuditHistory().getCreatedBy());
				ps.setString(11, document.getDocumentObject());
				ps.setString(12, approvalRequiredStr);
				ps.setString(13, document.getDocumentApprovedBy());
				// A document without an approved date stores null. Only SQLException is caught here;
				// other exceptions reach the caller.
				ps.setTimestamp(14, document.getDocumentApprovedDate() == null ? null : new Timestamp(document.getDocumentApprovedDate().getTime()));
				ps.setString(15, document.getDocumentStatus());
				ps.setString(16, document.getDocumentLink());
				ps.addBatch();
				mapDocId++;
			}
			int[] count = ps.executeBatch();
			// executeBatch returns one count per batched row, so an empty document list gives an
			// empty array and reports "Create failed!".
			if (count.length > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Documents added successfully");
			} else {
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
		} catch (SQLException sqe) {
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");
			LOGGER.error("Exception Occured during Method addMappingDocuments ", sqe);
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return requestStatus;
	}

	public static RequestStatus isMappingDocumentExist(int mapId, String docName, int docId) {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			conn = ADSConnectionPool.getConnection();
			// A positive docId selects the statement that also binds the document's own id as a
			// third parameter; zero or less checks the name within the mapping only.
			if (docId > 0) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mappingmanager.dao.mappingspecdao.slctmapdocnamebymapid");
				ps.setString(1, docName);
				ps.setInt(2, mapId);
				ps.setInt(3, docId);
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.brivonix.mappingmanager.dao.mappingspecdao.sltmapdocswhrmdocnamemid");
				ps.setString(1, docName);
				ps.setInt(2, mapId);
			}
			rs = ps.executeQuery();
			// Any matching row counts as a duplicate and returns status 500. Only an empty result
			// sets requestSuccess.
			if (rs.next()) {
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage("mapDocName is already existed " + docName);
			} else {
				requestStatus.setRequestSuccess(true);
			}
		} catch (Exception e) {
			LOGGER.error("Exception Occured in method isMappingDocumentExist : {}", e.getMessage());
			// On error the exception message is returned, and requestSuccess is never set.
			requestStatus.setStatusMessage(e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return requestStatus;
	}

	public static RequestStatus deleteMappingDocument(int mapId, String mapDocName) {
		PreparedStatement ps = null;
		Connection conn = null;
		try {
			conn = ADSConnectionPool.getConnection();
			// An empty name uses the by-map-id statement with only mapId bound. A null name is not
			// equal to "", so it takes the by-name path with a null parameter.
			if (!("".equalsIgnoreCase(mapDocName))) {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mappingmanager.dao.mappingspecdao.deletemapdocbyname");
				ps.setInt(1, mapId);
				ps.setString(2, mapDocName);
			} else {
				ps = SqlQueryLoader.prepareStatement(conn,
						"com.ads.mappingmanager.dao.mappingspecdao.deletemapdocbymapid");
				ps.setInt(1, mapId);
			}
			int count = ps.executeUpdate();
			// Zero affected rows falls through to the "not valid" status after the finally block
			// has released the statement and connection.
			if (count > 0) {
				return new RequestStatus(true, "Document(s) deleted successfully");
			}
		} catch (SQLException e) {
			return new RequestStatus(false, e.getMessage());
		} finally {
			ADSConnectionPool.release(ps);
			ADSConnectionPool.release(conn);
		}
		return new RequestStatus(false, "document name or map id not valid");
	}

	public static RequestStatus updateMappingDocument(Document document) {
		Connection conn = null;
		PreparedStatement ps = null;
		Timestamp currentTime = CommonDao.getDateTime();
		try {
			conn = ADSConnectionPool.getConnection();
			String query = "update MAPPING_DOCUMENTS set MAP_DOC_NAME =?," + "MAP_DOC_TYPE =?, "
					+ "MAP_DOC_INTEDED_USE_DESCR =?, " + "MAP_DOC_OWNER =?, " + "LAST_MODIFIED_BY =?,  "
					+ "LAST_MODIFIED_DATE_TIME = ?, " + "MAP_DOC_OBJECT=?, " + "APPROVED_BY = ?, "
					+ "APPROVAL_REQD_FLAG=?, " + "DOCUMENT_STATUS =?, " + "APROVAL_DATETIME =?,"
					+ "OBJECT_DOC_LINK=? " + "where MAP_DOC_ID=? ";
			// The setter indices below must follow the placeholder order in this query, which is
			// not the table's column order.
			ps = conn.prepareStatement(query);
			ps.setString(1, document.getDocumentName());
			ps.setString(2, document.getDocumentType());
			ps.setString(3, document.getDocumentIntendedPurpose());
			ps.setString(4, document.getDocumentOwner());
			ps.setString(5, document.getAuditHistory().getLastModifiedBy());
			ps.setTimestamp(6, currentTime);
			ps.setString(7, document.getDocumentObject());
			ps.setString(8, document.getDocumentApprovedBy());
			String approvalRequiredStr = document.isApprovalRequired() ? "Y" : "N";
			ps.setString(9, approvalRequiredStr);
			ps.setString(10, document.getDocumentStatus());
			ps.setTimestamp(11, document.getDocumentApprovedDate() == null ? null : new Timestamp(document.getDocumentApprovedDate().getTime()));
			ps.setString(12, document.getDocumentLink());
			ps.setInt(13, document.getDocumentId());
			int count = ps.executeUpdate();
			if (count > 0) {
				return new RequestStatus(true, "Mapping document updated successfully");
			} else {
				return new RequestStatus(false, "Mapping document updation failed");
			}
		} catch (SQLException e) {
			// A SQLException is logged and falls through to the generic failure status after the
			// finally block.
			LOGGER.error("Exception Occured during Updating Mapping Doc in method updateMappingDocument ", e);
		} finally {
			ADSConnectionPool.release(null, ps, conn);
		}
		return new RequestStatus(false, "Mapping document updation failed");
	}


   /**
    * Returns one page of mappings for projId, optionally narrowed by subjectId and isProClicked.
    * It also reads totalCount, posStart, pageSize and export from parameters. One of three query
    * pairs is chosen, and parameters are bound in the exact order each query expects.
    */
   public final List<MappingVo> getAllMapsWithPaging(final Map<String, Object> parameters, final Optional<Map<String, String>> filter) {
      // checked exceptions of the calls below are passed on unchecked
      try {
         List<MappingVo> lvoMappings = new ArrayList<>();
         ResultSet lrSet = null;
         PreparedStatement lpsUms = null;
         PreparedStatement lpsUmsCount = null;
         Connection lconConnection = null;
         try {
            lconConnection = ADSConnectionPool.getConnection();
            int indx = 0;
            int countIndx = 0;
            String projId = String.valueOf(parameters.get("projId"));
            int mapCount = ApplicationUtil.parseInt(parameters.get("totalCount"));
            boolean isDefaultLoad = false;
            // A non-null filter is read with get(), so it is expected to carry a map.
            boolean isSortOnPresent = filter != null && !filter.get().isEmpty() && filter.get().containsKey("sortOn");
            boolean isFilterEmpty = filter != null
                  && (!filter.get().containsKey("subHierarchy") || filter.get().get("subHierarchy").isEmpty())
                  && (!filter.get().containsKey("mapName") || filter.get().get("mapName").isEmpty())
                  && (!filter.get().containsKey("lockedDate") || filter.get().get("lockedDate").isEmpty())
                  && (!filter.get().containsKey("mappingState") || filter.get().get("mappingState").isEmpty());
            // Bound in every filter slot that has no value, so each statement keeps the same
            // number of parameters whatever the filter holds.
            String modifiedSessionId = "$";
            // This condition is tested again where the parameters are bound; keep both tests in
            // step with the query chosen here.
            if (parameters.get("subjectId") == null && "true".equalsIgnoreCase(String.valueOf(parameters.get("isProClicked")))) {
               lpsUms = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstruewithpaging");
               lpsUmsCount = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalstruewithpagingcount");
            } else if ("false".equalsIgnoreCase(String.valueOf(parameters.get("isProClicked")))) {
               lpsUms = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalsewithpaging");
               lpsUmsCount = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapsproclkequalsfalsewithpagingcount");
            } else {
               isDefaultLoad = true;
               lpsUms = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelsewithpaging");
               lpsUmsCount = SqlQueryLoader.prepareStatement(lconConnection,
                     "com.brivonix.mappingmanager.dao.mappingdao.getallmapfirstelsewithpagingcount");
            }
            indx++;
            lpsUms.setString(indx, projId);
            countIndx++;
            lpsUmsCount.setString(countIndx, projId);
            // The sort column slot moves with the query. For the two pro-clicked queries it is the
            // second data parameter while initialized is false; otherwise it is bound last, before
            // the paging bounds. Column 3 is used when sortOn is missing. The count statements
            // have no sort slot.
            if (!isDefaultLoad && !this.initialized) {
               indx++;
               lpsUms.setInt(indx, isSortOnPresent ? Integer.parseInt(filter.get().get("sortOn")) : 3);
            }
            indx++;
            lpsUms.setString(indx, projId);
            countIndx++;
            lpsUmsCount.setString(countIndx, projId);
            if (parameters.get("subjectId") == null && "true".equalsIgnoreCase(String.valueOf(parameters.get("isProClicked")))) {
               indx++;
               lpsUms.setString(indx, "Active");
               // The count statement uses fixed positions here. countIndx is 2 after the two
               // projId bindings, so "Active" is count parameter 3 and the flag and four filter
               // slots take 4 to 8.
               lpsUmsCount.setString(3, "Active");
               // With sortOn present the filter values are not bound at all. The flag is 1 and all
               // four filter slots get "$", in both statements.
               if (isSortOnPresent) {
                  indx++;
                  lpsUms.setInt(indx, 1);
                  indx++;
                  lpsUms.setString(indx, modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, modifiedSessionId);
                  lpsUmsCount.setString(4, "1");
                  lpsUmsCount.setString(5, modifiedSessionId);
                  lpsUmsCount.setString(6, modifiedSessionId);
                  lpsUmsCount.setString(7, modifiedSessionId);
                  lpsUmsCount.setString(8, modifiedSessionId);
               } else {
                  indx++;
                  // The data flag is -1 only when a filter is given and at least one of
                  // subHierarchy, mapName, lockedDate or mappingState has a value; otherwise it is
                  // 1.
                  lpsUms.setInt(indx, filter != null && !isFilterEmpty ? -1 : 1);
                  indx++;
                  // subHierarchy and mapName go through getSQLLikeEscapedValue; lockedDate and
                  // mappingState are bound as given.
                  lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                        && !filter.get().get("subHierarchy").isEmpty()
                              ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy")) : modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                        && !filter.get().get("mapName").isEmpty()
                              ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                        && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                  indx++;
                  lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                        && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState") : modifiedSessionId);
                  // The count flag depends only on whether a filter was passed: it is -1 even for
                  // a filter with no values.
                  lpsUmsCount.setInt(4, filter == null ? 1 : -1);
                  lpsUmsCount.setString(5,
                        filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                              && !filter.get().get("subHierarchy").isEmpty()
                                    ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy")) : modifiedSessionId);
                  lpsUmsCount.setString(6,
                        filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                              && !filter.get().get("mapName").isEmpty()
                                    ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                  lpsUmsCount.setString(7,
                        filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                              && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                  lpsUmsCount.setString(8,
                        filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                              && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState") : modifiedSessionId);
               }
            } else {
               // A missing subjectId becomes the text "null" through String.valueOf, hence the
               // string check. Blank or missing ids are bound as "-1".
               String subjectId = String.valueOf(parameters.get("subjectId"));
               if (subjectId == null || subjectId.trim().isEmpty() || "null".equalsIgnoreCase(subjectId)) {
                  subjectId = "-1";
               }
               if ("false".equalsIgnoreCase(String.valueOf(parameters.get("isProClicked")))) {
                  indx++;
                  lpsUms.setString(indx, subjectId);
                  indx++;
                  lpsUms.setString(indx, "Active");
                  // Same count layout shifted by one: subjectId is count parameter 3 and "Active"
                  // 4, leaving 5 to 9 for the flag and filter slots.
                  lpsUmsCount.setString(3, subjectId);
                  lpsUmsCount.setString(4, "Active");
                  if (isSortOnPresent) {
                     indx++;
                     lpsUms.setInt(indx, 1);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     lpsUmsCount.setString(5, "1");
                     lpsUmsCount.setString(6, modifiedSessionId);
                     lpsUmsCount.setString(7, modifiedSessionId);
                     lpsUmsCount.setString(8, modifiedSessionId);
                     lpsUmsCount.setString(9, modifiedSessionId);

                  } else {
                     indx++;
                     lpsUms.setInt(indx, filter != null && !isFilterEmpty ? -1 : 1);
                     indx++;
                     lpsUms.setString(indx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                                 && !filter.get().get("subHierarchy").isEmpty()
                                       ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy"))
                                       : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                           && !filter.get().get("mapName").isEmpty()
                                 ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                           && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                                 && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState")
                                       : modifiedSessionId);
                     lpsUmsCount.setInt(5, filter == null ? 1 : -1);
                     lpsUmsCount.setString(6,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                                 && !filter.get().get("subHierarchy").isEmpty()
                                       ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy"))
                                       : modifiedSessionId);
                     lpsUmsCount.setString(7, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                           && !filter.get().get("mapName").isEmpty()
                                 ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                     lpsUmsCount.setString(8, filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                           && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                     lpsUmsCount.setString(9,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                                 && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState")
                                       : modifiedSessionId);
                  }
               } else {
                  // The default query takes "Active" and the subject id. Whether the subject id
                  // comes before or after the flag and filter slots depends on initialized, so
                  // both statements must move it together.
                  indx++;
                  lpsUms.setString(indx, "Active");
                  countIndx++;
                  lpsUmsCount.setString(countIndx, "Active");
                  if (this.initialized) {
                     indx++;
                     lpsUms.setString(indx, subjectId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, subjectId);
                  }
                  if (isSortOnPresent) {
                     indx++;
                     lpsUms.setInt(indx, 1);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setInt(countIndx, 1);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, modifiedSessionId);
                  } else {
                     indx++;
                     lpsUms.setInt(indx, filter != null && !isFilterEmpty ? -1 : 1);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                           && !filter.get().get("subHierarchy").isEmpty()
                                 ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy")) : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                           && !filter.get().get("mapName").isEmpty()
                                 ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx, filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                           && !filter.get().get("lockedDate").isEmpty() ? filter.get().get("lockedDate") : modifiedSessionId);
                     indx++;
                     lpsUms.setString(indx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                                 && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState")
                                       : modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setInt(countIndx, filter == null ? 1 : -1);
                     countIndx++;
                     lpsUmsCount.setString(countIndx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("subHierarchy")
                                 && !filter.get().get("subHierarchy").isEmpty()
                                       ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("subHierarchy"))
                                       : modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mapName")
                                 && !filter.get().get("mapName").isEmpty()
                                       ? ApplicationUtil.getSQLLikeEscapedValue(filter.get().get("mapName")) : modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("lockedDate")
                                 && !filter.get().get("lockedDate").isEmpty()
                                       ? filter.get().get("lockedDate") : modifiedSessionId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx,
                           filter != null && !filter.get().isEmpty() && filter.get().containsKey("mappingState")
                                 && !filter.get().get("mappingState").isEmpty() ? filter.get().get("mappingState")
                                       : modifiedSessionId);
                  }
                  if (!this.initialized) {
                     indx++;
                     lpsUms.setString(indx, subjectId);
                     countIndx++;
                     lpsUmsCount.setString(countIndx, subjectId);
                  }
               }
            }
            // Counterpart of the sort slot above: the default query, or any query once initialized
            // is set, takes the sort column here.
            if (isDefaultLoad || this.initialized) {
               indx++;
               lpsUms.setInt(indx, isSortOnPresent ? Integer.parseInt(filter.get().get("sortOn")) : 3);
            }
            // The count query runs only when the caller passes no positive totalCount. The result
            // is written back into parameters as a string, so the map must be mutable, and a later
            // call with that map skips the count.
            if (mapCount <= 0) {
               lrSet = lpsUmsCount.executeQuery();
               if (lrSet.next()) {
                  parameters.put("totalCount", lrSet.getString("MAP_COUNT"));
               }
               // Released here because lrSet is reused for the data query below.
               ADSConnectionPool.release(lrSet);
            }
            ADSConnectionPool.release(lpsUmsCount);
            int posStart;
            int posEnd;
            // Without initialized, posStart 0 and pageSize 50 give bounds 1 and 50. With it, the
            // same input gives 50 and 0, the larger bound first.
            if (this.initialized) {
               posStart = ApplicationUtil.parseInt(parameters.get("posStart"))
                     + ApplicationUtil.parseInt(parameters.get("pageSize"));
               posEnd = ApplicationUtil.parseInt(parameters.get("posStart"));
            } else {
               posStart = ApplicationUtil.parseInt(parameters.get("posStart")) + 1;
               posEnd = ApplicationUtil.parseInt(parameters.get("posStart")) + ApplicationUtil.parseInt(parameters.get("pageSize"));
            }
            // Export replaces the upper bound with totalCount: posStart 0 with 120 maps gives 1
            // and "120". With initialized set the pair is totalCount and "0". totalCount is the
            // count just read or the caller's own value.
            if (this.initialized && "true".equals(parameters.getOrDefault("export", ""))) {
               indx++;
               lpsUms.setString(indx, String.valueOf(parameters.get("totalCount")));
               indx++;
               lpsUms.setString(indx, "0");
            } else {
               indx++;
               lpsUms.setString(indx, String.valueOf(posStart));
               indx++;
               lpsUms.setString(indx,
                     "true".equals(parameters.getOrDefault("export", "")) ? String.valueOf(parameters.get("totalCount"))
                           : String.valueOf(posEnd));
            }

            lrSet = lpsUms.executeQuery();
            List<String> lstrMapIds = new ArrayList<>();
            while (lrSet.next()) {
               MappingVo lvoMapPgVo = new MappingVo();

               int mapId = lrSet.getInt("map_id");
               // The name is stored HTML-escaped, so the in-memory name sorts below compare
               // escaped text.
               lvoMapPgVo.setMappingName(ApplicationUtil.escapeHtmlChars(lrSet.getString("map_name")));
               lvoMapPgVo.setMappingDesc(CommonDao.replaceNewLineCharacter(lrSet.getString("map_description")));
               lvoMapPgVo.setMapId(mapId + "");
               lstrMapIds.add(mapId + "");
               lvoMapPgVo.setMappingVersion(lrSet.getString("map_spec_version"));
               lvoMapPgVo.setStatus(lrSet.getString("status"));
               lvoMapPgVo.setVersionLabel(lrSet.getString("versionlabel"));
               lvoMapPgVo.setLockedDate(CommonDao.formatDateTime(lrSet.getTimestamp("LOCKED_DATE_TIME")));
               lvoMapPgVo.setProjName(lrSet.getString("PROJ_NAME"));
               lvoMapPgVo.setSubHeirName(lrSet.getString("PATH"));
               lvoMapPgVo.setId(lrSet.getString("PATHIDS"));
               String locked = lrSet.getString("isspecification_lock");
               // Both "Y" and "D" count as locked; any other value, or null, does not.
               lvoMapPgVo.setLocked(locked != null && (locked.equals("Y") || locked.equals("D")));
               lvoMapPgVo.setLockedByUserId(lrSet.getString("lockedbyuserid"));
               lvoMapPgVo.setLockedByUserFullName(lrSet.getString("lockedbyuserfullname"));
               lvoMapPgVo.setPublishStatus(lrSet.getString("ISPUBLISHED"));
               lvoMapPgVo.setEnvironmentColor(lrSet.getString("ENVIRONMENTCOLOR"));
               lvoMapPgVo.setEnvironmentName(lrSet.getString("ENVIRONMENTNAME"));
               lvoMapPgVo.setHiddenstateName(lrSet.getString("STATENAME"));
               lvoMappings.add(lvoMapPgVo);
            }
            if (!lstrMapIds.isEmpty()) {
               // Only a descending sortOrder sorts in memory, and only the rows of this page;
               // otherwise rows stay in query order. sortOn must parse as an int or a
               // NumberFormatException ends the call. Column 6 and unknown columns fall back to
               // the mapping name. Columns 1, 2, 5 and 7 treat null as an empty string; 3, 4, 8
               // and the default read the value directly.
               if (filter != null && !filter.get().isEmpty() && filter.get().containsKey("sortOn")
                     && "desc".equalsIgnoreCase(filter.get().get("sortOrder"))) {
                  switch (Integer.parseInt(filter.get().get("sortOn"))) {
                     case 1:
                        Collections.sort(lvoMappings,
                              (o1, o2) -> (o2.getProjName() == null ? "" : o2.getProjName())
                                    .compareTo(o1.getProjName() == null ? "" : o1.getProjName()));
                        break;
                     case 2:
                        Collections.sort(lvoMappings,
                              (o1, o2) -> (o2.getSubHeirName() == null ? "" : o2.getSubHeirName())
                                    .compareTo(o1.getSubHeirName() == null ? "" : o1.getSubHeirName()));
                        break;
                     case 3:
                        Collections.sort(lvoMappings, (o1, o2) -> o2.getMappingName().compareTo(o1.getMappingName()));
                        break;
                     case 4:
                        Collections.sort(lvoMappings, (o1, o2) -> o2.getMappingName().compareTo(o1.getMappingName()));
                        break;
                     case 5:
                        Collections.sort(lvoMappings,
                              (o1, o2) -> (o2.getLockedByUserId() == null ? "" : o2.getLockedByUserId())
                                    .compareTo(o1.getLockedByUserId() == null ? "" : o1.getLockedByUserId()));
                        break;
                     case 7:
                        Collections.sort(lvoMappings,
                              (o1,
                              o2) -> (o2.getHiddenstateName() == null ? ""
                                    : o2.getHiddenstateName())
                                    .compareTo(o1.getHiddenstateName() == null ? "" : o1.getHiddenstateName()));
                        break;
                     case 8:
                        Collections.sort(lvoMappings, (o1, o2) -> o2.getMappingDesc().compareTo(o1.getMappingDesc()));
                        break;
                     default:
                        Collections.sort(lvoMappings, (o1, o2) -> o2.getMappingName().compareTo(o1.getMappingName()));
                        break;
                  }
               }
               int mappingObjectId = ApplicationUtil.parseInt(AMMObjectTypes.MM_MAPPING_ID);
               WorkflowDao workflowDao = new WorkflowDao();
               // Ids go to the workflow lookup at most 999 at a time: 2,500 ids make three calls
               // of 999, 999 and 502.
               List<List<String>> partitionLsts = Lists.partition(lstrMapIds, 999);
               for (List<String> partitionLst : partitionLsts) {
                  List<WorkflowNode> workflowNodes = workflowDao.getMetadataWorkflowStatuses(-1, AMMObjectTypes.MM_MAPPING_ID, partitionLst);
                  // Nodes of other object types are dropped. When an object id repeats, the later
                  // status title wins.
                  Map<Integer, String> mapIdStatusTitles = workflowNodes.stream()
                        .filter(p -> p.getObjectTypeId() == mappingObjectId).collect(Collectors
                              .toMap(WorkflowNode::getObjectId, WorkflowNode::getStatusTitle, (earlierTitle, laterTitle) -> laterTitle));
                  // Every mapping is visited for each partition. Ids not in this partition get an
                  // empty title, and only mappings whose status isNullOrEmpty reports as empty are
                  // filled, so a status set from an earlier partition is kept.
                  lvoMappings.stream().forEach(n -> {
                     if (ApplicationUtil.isNullOrEmpty(n.getWorkflowStatus())) {
                        n.setWorkflowStatus(
                              mapIdStatusTitles.getOrDefault(ApplicationUtil.parseInt(n.getMapId()), ""));
                     }
                  });

               }
            }
         } catch (SQLException sql) {
            logger.error("Exception occured in method: getAllMapsWithPaging with params projId:"
                  + ApplicationUtil.replaceCLRFString(String.valueOf(parameters.get("projId")))
                  + ", subjectId:"
                  + ApplicationUtil.replaceCLRFString(String.valueOf(parameters.get("subjectId")))
                  + ", isProClicked:"
                  + ApplicationUtil.replaceCLRFString(String.valueOf(parameters.get("isProClicked")))
                  + "  ", sql);
            // This DaoException also passes through the outer catch and rethrow.
            throw new DaoException("Exception occured in method: getAllMapsWithPaging with params projId:"
                  + parameters.get("projId") + ", subjectId:" + parameters.get("subjectId") + ", isProClicked:"
                  + parameters.get("isProClicked") + "  " + sql.getMessage());
         } finally {
            ADSConnectionPool.release(lpsUmsCount);
            ADSConnectionPool.release(lrSet, lpsUms, lconConnection);
         }
         return lvoMappings;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Inserts one row per map entry, key then value, in a single batch. Success is set only when
    * the batch reports at least one statement, so an empty map leaves it unset. A SQLException is
    * logged and not thrown; the caller sees only the status.
    */
   public static RequestStatus saveSmtpProperties(HashMap<String, String> marrSmptPrps) {
      RequestStatus rs = new RequestStatus<>();

      Connection lconConnection = null;
      PreparedStatement lpssmtpprop = null;

      try {
         lconConnection = ADSConnectionPool.getConnection();
         lpssmtpprop = SqlQueryLoader.prepareStatement(lconConnection, "com.brivonix.mappingmanager.dao.mappingdao.insertsmtpprops");
         for (Map.Entry<String, String> entry : marrSmptPrps.entrySet()) {
            lpssmtpprop.setString(1, entry.getKey());
            lpssmtpprop.setString(2, entry.getValue());
            lpssmtpprop.addBatch();
         }
         int[] inserteds = lpssmtpprop.executeBatch();
         if (inserteds.length > 0) {
            rs.setRequestSuccess(true);
         }
      } catch (SQLException sql) {
         logger.error("Exception occured in method: saveTLSSSLProperties", sql);
      } finally {
         ADSConnectionPool.release(null, lpssmtpprop, lconConnection);
      }
      return rs;
   }

   public static RequestStatus deleteSmtpProperties(List marrPrpsToDelete) {
      RequestStatus rs = new RequestStatus<>();
      Connection lconConnection = null;
      PreparedStatement lpssmtpprop = null;
      try {
         lconConnection = ADSConnectionPool.getConnection();
         // StringUtils.join writes null elements as empty strings, and the names are split again
         // on commas. An element holding a comma therefore becomes several names: ["a", "b,c"]
         // gives three placeholders bound to a, b and c. An empty list still yields one
         // placeholder bound to an empty string.
         String lstrPrps = StringUtils.join(marrPrpsToDelete.iterator(), ",");
         // one bound parameter per comma separated preference name
         String[] lstrPrpNames = lstrPrps.split(",", -1);
         String lsqlSmtpprop = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingdao.deletesmtpprops");
         // The query text must contain %PREFERENCE_NAMES%, which is replaced by one "?" per name,
         // e.g. "?,?,?".
         lsqlSmtpprop = lsqlSmtpprop.replace("%PREFERENCE_NAMES%",
               String.join(",", Collections.nCopies(lstrPrpNames.length, "?")));
         lpssmtpprop = lconConnection.prepareStatement(lsqlSmtpprop);
         for (int prpIndx = 0; prpIndx < lstrPrpNames.length; prpIndx++) {
            lpssmtpprop.setString(prpIndx + 1, lstrPrpNames[prpIndx]);
         }
         // Success is set only when at least one row is deleted. A SQLException is logged and the
         // status is returned unset.
         int deleteds = lpssmtpprop.executeUpdate();
         if (deleteds > 0) {
            rs.setRequestSuccess(true);
         }
      } catch (SQLException sql) {
         logger.error("Exception occured in method: deleteTLSSSLProperties", sql);
      } finally {
         ADSConnectionPool.release(null, lpssmtpprop, lconConnection);
      }
      return rs;
   }


	public final LinkedHashMap getTechnicalAndBusinessProps(String lineageNodeId, String systemNodeId, String tableNodeId, String columnNodeId)
	{
		Connection connection = null;

		ResultSet resultSet = null;

		PreparedStatement preparedStatement = null;

		Map propertiesMap = new LinkedHashMap();

		try
		{
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.mappingmanager.dao.mappingdao.gettechnicalandbusinessprops");

			preparedStatement.setString(1, lineageNodeId);

			preparedStatement.setString(2, systemNodeId);

			preparedStatement.setString(3, tableNodeId);

			preparedStatement.setString(4, columnNodeId);

			resultSet = preparedStatement.executeQuery();

			while (resultSet.next())
			{
				Map technicalPropsMap = new LinkedHashMap();
				Map businessPropsMap = new LinkedHashMap();
				// userDetails must be set before this is called, because every label lookup reads
				// its language. The map keys are localized labels, not column names.
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.systemname"),
						resultSet.getString("system_name") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("system_name")));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.environmentname"),
						resultSet.getString("system_env_name") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("system_env_name")));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.tablename"),
						resultSet.getString("table_name") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("table_name")));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.columnname"),
						resultSet.getString("column_name") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("column_name")));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.columndatatype"),
						resultSet.getString("COL_DATATYPE") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("COL_DATATYPE")));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.columnprecision"),
						resultSet.getString("COL_PRECISION") == null ? "" : resultSet.getString("COL_PRECISION"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.columnlength"),
						resultSet.getString("COL_LENGTH") == null ? "" : resultSet.getString("COL_LENGTH"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.columnscale"),
						resultSet.getString("COL_SCALE") == null ? "" : resultSet.getString("COL_SCALE"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.xpath"),
						resultSet.getString("XPATH") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("XPATH")));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.primarykeyflag"),
						resultSet.getString("PRIMARY_KEY_FLAG") == null ? "" : resultSet.getString("PRIMARY_KEY_FLAG"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.columnidentityflag"),
						resultSet.getString("COL_IDENTITY_FLAG") == null ? "" : resultSet.getString("COL_IDENTITY_FLAG"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.columnnullableflag"),
						resultSet.getString("COL_NULLABLE_FLAG") == null ? "" : resultSet.getString("COL_NULLABLE_FLAG"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.naturalkeyflag"),
						resultSet.getString("NATURAL_KEY_FLAG") == null ? "" : resultSet.getString("NATURAL_KEY_FLAG"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.systemfilelocation"),
						resultSet.getString("SYSTEM_FILE_LOCATION") == null ? "" : resultSet.getString("SYSTEM_FILE_LOCATION"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.environmentfilelocation"),
						resultSet.getString("ENV_FILE_LOCATION") == null ? "" : resultSet.getString("ENV_FILE_LOCATION"));
				technicalPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.technicalproperties.tablefilelocation"),
						resultSet.getString("TABLE_FILE_LOCATION") == null ? "" : resultSet.getString("TABLE_FILE_LOCATION"));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.logicaltablename"),
						resultSet.getString("LOGICAL_TABLE_NAME") == null ? "" : resultSet.getString("LOGICAL_TABLE_NAME"));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.tabledefinition"),
						resultSet.getString("TABLE_DEF") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("TABLE_DEF")));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.expandedlogicalname"),
						resultSet.getString("EXPANDED_LOGICAL_NAME") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("EXPANDED_LOGICAL_NAME")));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.tablecomments"),
						resultSet.getString("TABLE_COMMENTS") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("TABLE_COMMENTS")));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.columnname"),
						resultSet.getString("column_name") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("column_name")));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.columndefinition"),
						resultSet.getString("COL_DEF") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("COL_DEF")));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.logicalcolumnname"),
						resultSet.getString("LOGICAL_COLUMN_NAME") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("LOGICAL_COLUMN_NAME")));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.columncomments"),
						resultSet.getString("COLUMN_COMMENTS") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("COLUMN_COMMENTS")));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.columnclass"),
						resultSet.getString("COLUMN_CLASS") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("COLUMN_CLASS")));
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.columnalias"),
						resultSet.getString("COLUMN_ALIAS") == null ? "" : ApplicationUtil.toValidXML(resultSet.getString("COLUMN_ALIAS")));
				// Unlike the other properties, a null or empty business key flag defaults to "N"
				// rather than "".
				businessPropsMap.put(LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.component.lineage.graphicalview.businessproperties.businesskeyflag"),
						ApplicationUtil.isNullOrEmpty(resultSet.getString("BUSINESS_KEY_FLAG")) ? "N" : resultSet.getString("BUSINESS_KEY_FLAG"));
				// Each row replaces both maps under the same two keys, so only the last row's
				// properties are returned. No rows gives an empty map.
				propertiesMap.put("techProperties", technicalPropsMap);
				propertiesMap.put("businessProps", businessPropsMap);
			}
		}
		catch (SQLException queryExp)
		{
			// The error is only logged. The caller gets whatever was filled before the failure,
			// possibly an empty map.
			logger.error("Exception occured in method: getTechnicalAndBusinessProps", queryExp);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);

		}
		return (LinkedHashMap) propertiesMap;
	}

	/**
	 * Queues every object id for the DELETE operation under one operational id. Each id is added
	 * as one batch row.
	 */
	public static void insertIntoObjectOperations(final List<String> objectIds, final String operationalId, final Connection connection1)
	{
		Connection connection = connection1;

		boolean releaseConnection = false;

		PreparedStatement preparedStatement = null;

		int rowCount = 0;

		try
		{
			// When no connection is passed in, one is taken from the pool and marked for release.
			if (Objects.isNull(connection))
			{
				connection = ADSConnectionPool.getConnection();
				releaseConnection = true;
			}

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.mappingmanager.dao.mappingdao.inserttobedeletedobjectids");

			for (final String iterId : objectIds)
			{
				preparedStatement.setString(1, iterId);
				preparedStatement.setString(2, operationalId);
				preparedStatement.setString(3, "DELETE");
				preparedStatement.addBatch();
				rowCount++;
				// Flush the batch once it grows past the configured size
				if (rowCount > ApplicationConstants.CONST_DI_BATCH_SIZE)
				{
					preparedStatement.executeBatch();
					preparedStatement.clearBatch();
					preparedStatement.clearParameters();
					rowCount = 0;
				}
			}

			// Sends the remaining rows. An empty id list never executes the statement.
			if (rowCount > 0)
			{
				preparedStatement.executeBatch();
			}
		}
		catch (final SQLException exp)
		{
			logger.error("Exception occured in method: insertIntoObjectOperations", exp);
		}
		finally
		{
			// Only a connection this method obtained itself is released. A connection passed in by
			// the caller stays open and remains the caller's to close.
			ADSConnectionPool.release(null, preparedStatement, (releaseConnection ? connection : null));

		}

	}

	public static List getSyncHistory()
	{
		List syncHistoryList = new ArrayList();

		Connection connection = null;

		ResultSet resultSet = null;

		PreparedStatement preparedStatement = null;

		try
		{
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.mm.loadsynchistoryloggrid");

			preparedStatement.setInt(1, -1);
			preparedStatement.setInt(2, Integer.parseInt(AMMObjectTypes.LINEAGE_DATA_ID));

			resultSet = preparedStatement.executeQuery();

			while (resultSet.next())
			{
				final Map syncHistoryMap = new LinkedHashMap();
				// Every value is stored as a string, including the serial number.
				syncHistoryMap.put("sno", String.valueOf(resultSet.getInt(1)));
				// String.valueOf turns a null user into the text "null".
				syncHistoryMap.put("syncBy", String.valueOf(resultSet.getString(2)));
				// A null timestamp makes the formatter throw. The catch below logs it at debug
				// level and returns only the rows read before it.
				syncHistoryMap.put("date", String.valueOf(new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)).format((resultSet.getTimestamp(3)))));

				// Any option code other than delete-and-reload is shown as "Add New".
				if (resultSet.getInt(4) == DatabaseUtil.SYNC_OPTION_DELETE_AND_RELOAD)
				{
					syncHistoryMap.put("option", "Delete & Reload");
				}
				else
				{
					syncHistoryMap.put("option", "Add New");
				}

				syncHistoryList.add(syncHistoryMap);
			}

		}
		catch (Exception exp)
		{
			logger.debug("Exception Occured ", exp);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return syncHistoryList;
	}

	public static List getSyncStatistics()
	{
		List syncHistoryList = new ArrayList();

		Connection connection = null;

		ResultSet resultSet = null;

		PreparedStatement preparedStatement = null;

		try
		{
			connection = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.mm.loadsyncstatisticsgrid");

			resultSet = preparedStatement.executeQuery();

			while (resultSet.next())
			{
				final Map syncStatisticsMap = new LinkedHashMap();
				// Each row becomes a pair of generic columns: the object type and its count as
				// text.
				syncStatisticsMap.put("statColumn1", resultSet.getString("objecttype"));
				syncStatisticsMap.put("statColumn2", String.valueOf(resultSet.getInt("object_count")));
				
				syncHistoryList.add(syncStatisticsMap);
			}

		}
		catch (Exception exp)
		{
			logger.debug("Exception Occured ", exp);
		}
		finally
		{
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return syncHistoryList;
	}

	public final JSONObject getLineageDataWithSensitivity(final String fileCommaList, final String lineageModule) {
		// Splitting on backticks and loading the parts into a set drops duplicate node keys and
		// their order.
		final String[] lineageArr = fileCommaList.split("`");
		final Set<String> lineageSet = new HashSet<String>(Arrays.asList(lineageArr));

		Connection connection = null;

		PreparedStatement preparedStatement = null;

		ResultSet resultSet = null;

		JSONArray sdiClassList;

		JSONObject lineageData = new JSONObject();

		final List<String> userSystemList = new ArrayList<String>();

		final List<String> userTableList = new ArrayList<String>();

		final List<String> userColumnList = new ArrayList<String>();

		final StringBuilder sb = new StringBuilder();

		try {

			connection = ADSConnectionPool.getConnection();

			switch (lineageModule) {
			case "0":

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.quarazo.mappingmanager.dao.mappingdao.getenvsnotinmetadatawithsensitivityandlogicalnamessystem");

				// When initialized is true, the lineage list is bound as a CLOB; otherwise it is
				// bound as a plain string.
				if (this.initialized) {
					preparedStatement.setClob(1, new StringReader(fileCommaList));
				} else {
					preparedStatement.setString(1, fileCommaList);
				}

				break;

			case "1":

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.quarazo.mappingmanager.dao.mappingdao.getenvsnotinmetadatawithsensitivityandlogicalnames");

				preparedStatement.setString(1, ApplicationConstants.LINEAGE_DELIMITER);

				if (this.initialized) {
					preparedStatement.setClob(2, new StringReader(fileCommaList));
				} else {
					preparedStatement.setString(2, fileCommaList);
				}

				break;

			case "2":

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.quarazo.mappingmanager.dao.mappingdao.gettablesnotinmetadatawithsensitivityandlogicalnames");

				lineageSet.forEach(lineageNodeKey -> {
					try {
						final String[] columnArr = ApplicationUtil.splitLineageKey(lineageNodeKey);

						// Keys with four or fewer parts are skipped without a log entry. For parts
						// [a,b,c,d], the system entry is "a" + delimiter + "b" + delimiter + "d",
						// the table entry is "c", and the column entry is "a" + delimiter + "b" +
						// delimiter + "c".
						if (columnArr.length > 3) {
							// The builder is shared by every key, so it is cleared before each
							// entry is built.
							sb.setLength(0);
							userSystemList.add(sb.append(columnArr[0]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[1]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[3]).toString());
							sb.setLength(0);
							userTableList.add(columnArr[2]);
							userColumnList.add(sb.append(columnArr[0]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[1]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[2]).toString());
						}

					} catch (final Exception e) {
						logger.error(
								"Exception occured in getTempMappingSpecsInLineageWithSensitivityAndLogicalNames() method : {}",
								e.getMessage());
					}
				});

				new HashSet<>(userColumnList);

				preparedStatement.setString(1, ApplicationConstants.LINEAGE_DELIMITER);

				// The CLOB branch binds seven parameters and the plain-string branch binds four,
				// so the branch taken has to match the statement text loaded for this mode.
				if (this.initialized) {
					preparedStatement.setString(2, ApplicationConstants.LINEAGE_DELIMITER);
					preparedStatement.setClob(3, new StringReader(String.join("`", userSystemList)));
					preparedStatement.setClob(4, new StringReader(String.join("`", userTableList)));
					preparedStatement.setString(5, ApplicationConstants.LINEAGE_DELIMITER);
					preparedStatement.setString(6, ApplicationConstants.LINEAGE_DELIMITER);
					preparedStatement.setClob(7, new StringReader(String.join("`", userColumnList)));
				} else {
					preparedStatement.setString(2, String.join("`", userSystemList));
					preparedStatement.setString(3, String.join("`", userTableList));
					preparedStatement.setString(4, String.join("`", userColumnList));
				}

				break;

			case "3":

				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.quarazo.mappingmanager.dao.mappingdao.gettempmappingspecsinlineagewithsensitivityandlogicalnames");

				lineageSet.forEach(lineageNodeKey -> {
					try {
						final String[] columnArr = ApplicationUtil.splitLineageKey(lineageNodeKey);

						// This mode needs at least five parts. For parts [a,b,c,d,e], the system
						// entry joins a, b and e, the table entry is "c", and the column entry
						// joins a, b, c and d, each separated by the lineage delimiter.
						if (columnArr.length > 4) {
							sb.setLength(0);
							userSystemList.add(sb.append(columnArr[0]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[1]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[4]).toString());
							sb.setLength(0);
							userTableList.add(columnArr[2]);
							userColumnList.add(sb.append(columnArr[0]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[1]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[2]).append(ApplicationConstants.LINEAGE_DELIMITER)
									.append(columnArr[3]).toString());
						}
					} catch (final Exception e) {
						logger.error(
								"Exception occured in getTempMappingSpecsInLineageWithSensitivityAndLogicalNames() method : {}",
								e.getMessage());
					}
				});

				new HashSet<>(userColumnList);

				preparedStatement.setString(1, ApplicationConstants.LINEAGE_DELIMITER);
				

				if (this.initialized) {
					preparedStatement.setString(2, ApplicationConstants.LINEAGE_DELIMITER);
					preparedStatement.setClob(3, new StringReader(String.join("`", userSystemList)));
					preparedStatement.setClob(4, new StringReader(String.join("`", userTableList)));
					preparedStatement.setString(5, ApplicationConstants.LINEAGE_DELIMITER);
					preparedStatement.setString(6, ApplicationConstants.LINEAGE_DELIMITER);
					preparedStatement.setString(7, ApplicationConstants.LINEAGE_DELIMITER);
					preparedStatement.setClob(8, new StringReader(String.join("`", userColumnList)));
				} else {
					preparedStatement.setString(2, String.join("`", userSystemList));
					preparedStatement.setString(3, String.join("`", userTableList));
					preparedStatement.setString(4, String.join("`", userColumnList));
				}

				break;

			// An unknown module prepares no statement, so the result holds an empty lineageData
			// collection.
			default:
				break;
			}

			final Map sourceNodeMap = new HashMap();

			JSONObject oldNodeProps;

			if (preparedStatement != null) {
				resultSet = preparedStatement.executeQuery();

				while (resultSet.next()) {
					final JSONObject nodePropMap = new JSONObject();

					final String nodeKey = resultSet.getString("NODE_KEY");
					final String sdiClassName = resultSet.getString("SDI_CLASS_NAME").trim();
					resultSet.getString("SDI_FLAG");

					// org.json stores the List put below as a JSONArray, so getJSONArray returns
					// that stored array and put appends to it in place. Later rows for the same
					// node key only add SDI class names; their other columns are not read.
					if (!Objects.isNull(oldNodeProps = (JSONObject) sourceNodeMap.get(nodeKey))) {
						// If the node already exists, check if the SDI class list needs to be updated
						if (StringUtils.isNotBlank(sdiClassName)) {
							// The node was added earlier together with its SDI class list,
							// so this SDI class name is appended to that existing list
							sdiClassList = oldNodeProps.getJSONArray("sdiClassList");
							sdiClassList.put(sdiClassName);
						}
						continue;
					}

					// Only modules 2 and 3 read the logical name columns, and module 0 also skips
					// the data quality score.
					if (!"0".equals(lineageModule) && !"1".equals(lineageModule)) {
						nodePropMap.put("expandedLogicalName",
								resultSet.getString("EXPANDED_LOGICAL_NAME").trim());
						nodePropMap.put("logicalName",
								resultSet.getString("LOGICAL_NAME").trim());
					}

					if (!"0".equals(lineageModule)) {
						nodePropMap.put("dqToolScore",
								resultSet.getString("DQTOOL_SCORE").trim());
					}

					nodePropMap.put("nodeKey", nodeKey);
					// A blank SDI class name marks the node "N" with an empty list. A later row
					// for the same key can still add a class to that list, but the flag stays "N".
					if (StringUtils.isNotBlank(sdiClassName)) {
						// SDI flag is Y and it has first SDI class name
						nodePropMap.put("sdiFlag", "Y");
						// The first row seen for a node creates its entry with this class as the
						// first element.
						nodePropMap.put("sdiClassList", Arrays.asList(sdiClassName));
					} else {
						nodePropMap.put("sdiFlag", "N");
						nodePropMap.put("sdiClassList", Arrays.asList());
					}

					sourceNodeMap.put(nodeKey, nodePropMap);

				}
			}

			// Node order follows the HashMap, not the query order.
			lineageData.put("lineageData", sourceNodeMap.values());

		} catch (final Exception e) {
			logger.error("Exception occured in method: getTempMappingSpecsInLineageWithSensitivityAndLogicalNames", e);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);

		}
		return lineageData;
	}

	/**
	 * Reports whether a sender email password is stored, without returning the password itself.
	 */
	public static RequestStatus validateEmailPassword() {
		RequestStatus result = new RequestStatus();

		Connection con = null;

		PreparedStatement preparedStatement = null;

		ResultSet resultSet = null;

		try {
			con = ADSConnectionPool.getConnection();

			preparedStatement = SqlQueryLoader.prepareStatement(con, "com.brivonix.mappingmanage.dao.settings.getemailpassword");
			preparedStatement.setString(1, "FROM_EMAIL_PWD");

			resultSet = preparedStatement.executeQuery();

			// Only the first matching preference row is checked. Success is set only when the
			// value is non-blank; otherwise the status keeps its default.
			if (resultSet.next()) {
				String emailPassword = resultSet.getString("PREFERENCE_VALUE");
				if (!Objects.isNull(emailPassword) && !emailPassword.trim().isEmpty()) {
					result.setRequestSuccess(true);
				}
			}

		} catch (SQLException exp) {
			logger.error("Exception Occured in validatePassword method", exp);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, con);
		}
		return result;
	}


	/**
	 * Lists maps of one project, subject and state past the day and month retention limits. The
	 * month cutoff is counted back from CommonDao.getDateTime, not the JVM clock.
	 */
	public final List<MappingVo> getPassiveMapsToDelete(String projId,String subId,String state,Integer keepNoOFDays,Integer keepUpToMonths) {
	        final ArrayList<MappingVo> maps = new ArrayList<>();
	        ResultSet resultSet = null;
	    	Connection conn = null;
	        PreparedStatement preparedStatement = null;
	        try {
	            conn = ADSConnectionPool.getConnection();
	            final Timestamp currentTimestamp = CommonDao.getDateTime();
	            final Calendar cal = Calendar.getInstance();
	            cal.setTimeInMillis( currentTimestamp.getTime() );
	            // Calendar clamps to month end, so the 31st minus one month lands on the last day
	            // of the shorter month. A null keepUpToMonths or keepNoOFDays throws on unboxing,
	            // which the catch turns into an empty list.
	            cal.add( Calendar.MONTH, -keepUpToMonths.intValue() );
	            final Timestamp oldTimeStamp = new Timestamp( cal.getTime().getTime() );
	            preparedStatement = SqlQueryLoader.prepareStatement( conn, "com.quarazo.mappingmanager.dao.mappingdao.getPassiveMapsToDelete" );
	            preparedStatement.setString( 1, projId );
	            preparedStatement.setString( 2, state );
	            preparedStatement.setString( 3, subId );
	            preparedStatement.setInt( 4, keepNoOFDays );
	            // The cutoff is bound as text in Timestamp.toString form, yyyy-mm-dd hh:mm:ss.f,
	            // so the query must accept that format.
	            preparedStatement.setString( 5, oldTimeStamp.toString() );
	            resultSet = preparedStatement.executeQuery();
	            while ( resultSet.next() ) {
	                final String mapName = resultSet.getString ("MAP_NAME" );
	                final String mapVersion=resultSet.getString ("MAP_SPEC_VERSION" );
	                final MappingVo mapVo = new MappingVo();
	                mapVo.setMappingName( mapName );
	                // A SQL NULL MAP_ID reads as 0 and becomes "0".
	                mapVo.setMapId( "" + resultSet.getInt ("MAP_ID" ) );
	                mapVo.setMappingVersion(mapVersion);
	                maps.add( mapVo );
	            }
	        } catch ( Exception e ) {
	        	// Any failure is only logged. The caller gets whatever rows were added before it,
	        	// possibly none.
	        	logger.error("Exception Occured during Method getPassiveMapsToDelete",e);
	        }finally{
	        	ADSConnectionPool.release(resultSet, preparedStatement, conn);
	        }
	        return maps;
	 }

	public static List<SubjectVo> getSubjectsByProjIdAndSubjId(String projId,String subId) {
	     ResultSet resultSet = null;
	      Connection conn = null;
	      PreparedStatement pstmnt = null;
	      final List<SubjectVo> subList=new ArrayList<SubjectVo>();
	      try {
	    	  conn = ADSConnectionPool.getConnection();
	          pstmnt = SqlQueryLoader.prepareStatement( conn, "com.quarazo.mappingmanager.dao.mappingdao.getSubIdsByProjIdSubjId" );
	          pstmnt.setString( 1, projId );
	          pstmnt.setString( 2, subId );
	          resultSet = pstmnt.executeQuery();
	          while ( resultSet.next() ) {
	        	  final SubjectVo subVo = new SubjectVo();
	        	  subVo.setSubName( resultSet.getString("SUBJECT_NAME" ) );
	        	  subVo.setSubId(resultSet.getString("SUBJECT_ID" ) );
	        	  subVo.setParentSubId(resultSet.getString("PARENT_SUBJECT_ID" ) );
	        	  subVo.setProjId(resultSet.getString("PROJECT_ID" ) );
	              subList.add( subVo );
	          }
	      } catch (SQLException e) {
		       logger.error("Exception Occured during Method getSubIdsByProjIdSubjId",e);
		  } finally {
			  ADSConnectionPool.release(resultSet, pstmnt, conn);
		  }
	      return subList;
	}

	public static JSONObject getTableShareLink(String tableId, String projectId) {
	     ResultSet resultSet = null;
	     Connection conn = null;
	     PreparedStatement pstmnt = null;
	     final JSONObject tableDetails = new JSONObject();
	     try {
	    	  conn = ADSConnectionPool.getConnection();
	          pstmnt = SqlQueryLoader.prepareStatement( conn, "com.brivonix.mappingmanager.dao.gettablesharelink");
	          pstmnt.setString(1, tableId );
	          pstmnt.setString(2, projectId );
	          resultSet = pstmnt.executeQuery();
	          // With several rows the last one wins. With none, an empty JSONObject is returned.
	          while ( resultSet.next() ) {
	        	  tableDetails.put("nodeKey", resultSet.getString("NODE_KEY"));
	        	  tableDetails.put("tableId", resultSet.getInt("STM_ID"));
	        	  tableDetails.put("tableName", resultSet.getString("TABLE_NAME"));
	          }
	      } catch (SQLException | JSONException e) {
		       logger.error("Exception Occured during Method getTableShareLink :",e);
		  } finally {
			  ADSConnectionPool.release(resultSet, pstmnt, conn);
		  }
	      return tableDetails;
	}

	public static RequestStatus<Boolean> deleteAppendedMappingSpecs(int appendedMappingNodeId, Node.NodeType appendedType) {
		Connection conn = null;
        PreparedStatement preparedStatement = null;
		RequestStatus<Boolean> status = new RequestStatus<Boolean>();
		try {
			conn = ADSConnectionPool.getConnection();
			switch (appendedType) {
			case MM_MAPPING_ROW:
				preparedStatement = SqlQueryLoader.prepareStatement( conn, "com.brivonix.mappingmanager.dao.deleteappendedmappingspecsbymapseqid");
				break;
			case MM_MAPPING:
				preparedStatement = SqlQueryLoader.prepareStatement( conn, "com.brivonix.mappingmanager.dao.deleteappendedmappingspecsbymapid");
				break;
			// Every other node type deletes by map id, like MM_MAPPING. A null appendedType throws
			// NullPointerException from the switch, but the connection is still released.
			default:
				preparedStatement = SqlQueryLoader.prepareStatement( conn, "com.brivonix.mappingmanager.dao.deleteappendedmappingspecsbymapid");
			}
			preparedStatement.setInt(1, appendedMappingNodeId);
			// The affected-row count is ignored, so deleting nothing still reports success.
			preparedStatement.executeUpdate();
			status.setRequestSuccess(true);
		} catch (SQLException e) {
			// A SQLException is not logged. It only shows up as requestSuccess false.
			status.setRequestSuccess(false);
		} finally {
			ADSConnectionPool.release(preparedStatement, conn);
		}
		return status;
	}

	/**
	 * Appends subjects to the given Subjects, either all of the project or the children of
	 * newSubjectIds. Both id collections must be mutable.
	 */
	public final void fillChildSubjects (final int projId, final Collection<Integer> allSubjectIds, final Collection<Integer> newSubjectIds, final Subjects subjects) {
		
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		// The connection is taken outside the try, so a failure here propagates instead of being
		// logged.
		final Connection conn = ADSConnectionPool.getConnection();
		
			try {
				
				
				// Query and bindings have to match: an empty allSubjectIds selects the
				// project-wide query with only projId bound, otherwise the child query with two
				// id-list strings.
				pstmt = SqlQueryLoader.prepareStatement(
						conn,
						allSubjectIds.isEmpty() ? "com.brivonix.mappingmanagerutil.mappingmanagerutilhelper.getsubjectsonprojid"
								: "com.brivonix.mappingmanager.dao.mappingxml.getchildsubjects");
				if(allSubjectIds.isEmpty()) {
					pstmt.setInt(1, projId);
				} else {
					// Both id lists go in as one comma-joined string parameter. toSet drops
					// duplicates and its order is not fixed, so [3,5,3] can bind as "3,5" or
					// "5,3".
					pstmt.setString(1, String.join(",", newSubjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet())));
					pstmt.setString(2, String.join(",", allSubjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet())));
				}
				resultSet = pstmt.executeQuery();
				
				while(resultSet.next()) {
					final int subjectId = resultSet.getInt("SUBJECT_ID");
					
					final Subject subject = new Subject();
					final SubjectDetails subjectDetails = subject.addSubjectDetails();
					subjectDetails.setSubjectName(resultSet.getString("subject_name"));
					subjectDetails.setSubjectId(resultSet.getInt("SUBJECT_ID"));
					subjectDetails.setSubjectPath(resultSet.getString("SUBJECTPATH"));
					// getFloat is widened to double before BigDecimal.valueOf, so a stored 1.1
					// becomes 1.100000023841858.
					subjectDetails.setOrder( BigDecimal.valueOf(resultSet.getFloat("SUBJECT_CUSTOM_ORDER")));
					subjectDetails.setSubjectDescription(resultSet.getString("subject_description"));
					subjectDetails.setUserDefined1(resultSet.getString("user_field1"));
					subjectDetails.setUserDefined2(resultSet.getString("user_field2"));
					subjectDetails.setUserDefined3(resultSet.getString("user_field3"));
					subjectDetails.setUserDefined4(resultSet.getString("user_field4"));
					subjectDetails.setUserDefined5(resultSet.getString("user_field5"));
					subjectDetails.setUserDefined6(resultSet.getString("user_field6"));
					subjectDetails.setUserDefined7(resultSet.getString("user_field7"));
					subjectDetails.setUserDefined8(resultSet.getString("user_field8"));
					subjectDetails.setUserDefined9(resultSet.getString("user_field9"));
					subjectDetails.setUserDefined10(resultSet.getString("user_field10"));
					subjectDetails.setUserDefined11(resultSet.getString("user_field11"));
					subjectDetails.setUserDefined12(resultSet.getString("user_field12"));
					subjectDetails.setUserDefined13(resultSet.getString("user_field13"));
					subjectDetails.setUserDefined14(resultSet.getString("user_field14"));
					subjectDetails.setUserDefined15(resultSet.getString("user_field15"));
					subjectDetails.setCreatedBy(resultSet.getString("created_by"));
					subjectDetails.setCreatedDateTime(resultSet.getString("created_date_time"));
					subjectDetails.setModifiedBy(resultSet.getString("last_modified_by"));
					subjectDetails.setModifiedDateTime(resultSet.getString("last_modified_date_time"));
					subjects.setSubject(subject);
					// Only a child lookup grows the caller's collections: new ids go into
					// allSubjectIds and newSubjectIds so a following call can go one level deeper.
					// The project-wide pass (empty allSubjectIds) leaves both unchanged.
					if(!allSubjectIds.isEmpty() && !allSubjectIds.contains(subjectId)){
						allSubjectIds.add(subjectId);
						newSubjectIds.add(subjectId);
					}			
					
				}
				
			} catch (SQLException e) {
				// SQL errors are logged, and subjects keeps whatever rows were added before the
				// failure.
				logger.error("Exception Occured in method fillChildSubjects : ",e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, pstmt, conn);
			}
	}

	/**
	 * Builds approver, designer, ETL developer and tester assignments keyed by map id, limited to
	 * the given maps or subjects when either is non-empty.
	 */
	public final Map<Integer, Assignments> getMappingAssignments(final int projId, final Collection<Integer> mapIds, final Collection<Integer> subjectIds) {
		final Map<Integer, Assignments> map = new HashMap<Integer, Assignments>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null; 
		try { 
			conn = ADSConnectionPool.getConnection();
			
			// String.replace swaps every occurrence of the %PROJ_ID% placeholder.
			String Query = SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingxml.getmappingassignments").replace("%PROJ_ID%", String.valueOf(projId));
			final StringBuilder temp = new StringBuilder();
			// With both collections empty, %SELECTEDOBJECTS% becomes an empty string and the query
			// is not narrowed by map or subject.
			if(!mapIds.isEmpty() || !subjectIds.isEmpty()) {
				temp.append(" AND (");
				if(initialized) {
					if(!mapIds.isEmpty()) {
						// The ids are written into the SQL text, not bound. Being Integers, the
						// literal holds only digits, minus signs and commas.
						temp.append("md.map_id IN (SELECT COLUMN_VALUE FROM TABLE(pipe_clob('").append(String.join(",", mapIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("',4000,',')))");
					} else {
						// The always-false term keeps the parenthesised OR valid when only subject
						// ids are given, so then only the subject filter selects rows.
						temp.append("1=0");
					}
					if(!subjectIds.isEmpty()) {
						temp.append("OR md.SUBJECT_ID IN (SELECT COLUMN_VALUE FROM TABLE(pipe_clob('").append(String.join(",", subjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("',4000,',')))");
					}
				} else {
					if(!mapIds.isEmpty()) {
						temp.append("md.map_id IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", mapIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("'))");
					} else {
						temp.append("1=0");
					}
					if(!subjectIds.isEmpty()) {
						temp.append("OR md.SUBJECT_ID IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", subjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("'))");
					}
				}
				temp.append(")");
			}
			
			Query = Query.replace("%SELECTEDOBJECTS%", temp.toString());
			// The helper returns both the ResultSet and its PreparedStatement. Both are taken out
			// so the finally block can release them.
			final Map<String, Object> obj = ApplicationUtil.executeDynamicQuery(conn,Query, 0,0);
			resultSet = (ResultSet) obj.get("ResultSet");
			pstmt= (PreparedStatement) obj.get("PreparedStatement");
			
			while(resultSet.next()) {
				final Assignments assignments = new Assignments();
				
				final MappingApprover mappingApprover = assignments.addNewMappingApprover();
				final MappingDesigner mappingDesigner = assignments.addNewMappingDesigner();
				final MappingETLDeveloper mappingETLDeveloper = assignments.addNewMappingETLDeveloper();
				final MappingTester mappingTester = assignments.addNewMappingTester();
				
				mappingApprover.setAssignedTo(resultSet.getString("mappingapprover"));
				mappingApprover.setStatus(resultSet.getString("MappingApproverstatus"));
				
				mappingDesigner.setAssignedTo(resultSet.getString("mappingdesigner"));
				mappingDesigner.setStatus(resultSet.getString("MappingDesignerstatus"));
				
				mappingETLDeveloper.setAssignedTo(resultSet.getString("mappingetldeveloper"));
				mappingETLDeveloper.setStatus(resultSet.getString("MappingETLDeveloperstatus"));
				
				mappingTester.setAssignedTo(resultSet.getString("mappingtester"));
				mappingTester.setStatus(resultSet.getString("MappingTesterstatus"));
				
				assignments.setAssignmentChanges(resultSet.getString("ASSIGNMENT_CHANGES"));
				assignments.setCustomNotes(resultSet.getString("EMAIL_EXTRA_CONTENT"));
				assignments.setDistributionCCList(resultSet.getString("EMAIL_CCLIST"));
				
				// One Assignments per MAP_ID. A later row with the same MAP_ID overwrites the
				// earlier one.
				map.put(resultSet.getInt("MAP_ID"), assignments);
			}
		}catch (SQLException e) {
			logger.error("Exception Occured in method getMappingAssignments : ",e.getMessage());
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		
		return map;
	}

	/**
	 * Maps subject id to its path for a project, optionally limited to subjectIds.
	 */
	public final Map<Integer, String> getSubjectHierarchy(final int projId, final Collection<Integer> subjectIds) {
		
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		final Connection conn = ADSConnectionPool.getConnection();
		final Map<Integer, String> map = new HashMap();
		
			try {
				
				final StringBuilder SQL = new StringBuilder(SqlQueryLoader.getQuery("com.brivonix.mappingmanager.dao.mappingxml.getsubjecthierarchies").replace("%PROJ_ID%", String.valueOf(projId)));
				// An empty subjectIds means no filter, so every subject path of the project is
				// returned.
				if(!subjectIds.isEmpty()) {
					if(initialized) {
						SQL.append(" AND SUBJECT_ID IN (SELECT column_value FROM TABLE (pipe_clob('").append(String.join(",", subjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("',4000,',')))");
					} else {
						SQL.append(" AND SUBJECT_ID IN (SELECT value FROM dbo.Split(N',','").append(String.join(",", subjectIds.stream().map(pt -> {return String.valueOf(pt);}).collect(Collectors.toSet()))).append("'))");
					}
				}
				
				final Map<String, Object> obj = ApplicationUtil.executeDynamicQuery(conn,SQL.toString(), 0,0);
				resultSet = (ResultSet) obj.get("ResultSet");
				pstmt= (PreparedStatement) obj.get("PreparedStatement");
				while(resultSet.next()) {
					// A repeated SUBJECT_ID keeps the last path read.
					map.put(resultSet.getInt("SUBJECT_ID"), resultSet.getString("subjectpath"));
				}					
				
			} catch (SQLException e) {
				logger.error("Exception Occured in method getSubjectHierarchy : ",e.getMessage());
			} finally {
				ADSConnectionPool.release(resultSet, pstmt, conn);
			}

			return map;
	}

	// rethrows any throwable without declaring it as checked
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased, so the original throwable is thrown unchanged. The RuntimeException
		// return type lets a caller write "throw rethrow(e)".
		throw (T) thrown;
	}

	/** The text as a JSON object. */
	public static JSONObject parseJsonObject(String jString) {
		return new JSONObject(jString);
	}

	/**
	 * Every mapping (MAP_ID, MAP_NAME, PROJECT_ID, SUBJECT_ID, MAP_SPEC_VERSION, STATUS) as a map of
	 * column to value, ordered by project, map name and version.
	 */
	public static List queryAllMappings() {
		List<Map<String, Object>> mappings = new ArrayList<>();
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, "com.security.mappingservice.queryallmappings");
			rs = ps.executeQuery();
			while (rs.next()) {
				Map<String, Object> mapping = new LinkedHashMap<>();
				mapping.put("MAP_ID", rs.getInt("MAP_ID"));
				mapping.put("MAP_NAME", rs.getString("MAP_NAME"));
				mapping.put("PROJECT_ID", rs.getInt("PROJECT_ID"));
				mapping.put("SUBJECT_ID", rs.getInt("SUBJECT_ID"));
				mapping.put("MAP_SPEC_VERSION", rs.getString("MAP_SPEC_VERSION"));
				mapping.put("STATUS", rs.getString("STATUS"));
				mappings.add(mapping);
			}
		} catch (SQLException e) {
			logger.error("Exception occured in method queryAllMappings : {}", e.getMessage());
			throw new DaoException("Exception occured in method queryAllMappings : " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return mappings;
	}

	/** The sheet's next free row (0 on an empty sheet). */
	private static Row nextRow(Sheet sheet) {
		return sheet.createRow(sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1);
	}

	private static Cell styledCell(Row row, int column, String value, CellStyle style) {
		Cell cell = row.createCell(column);
		cell.setCellValue(value);
		if (style != null) {
			cell.setCellStyle(style);
		}
		return cell;
	}

	/** Appends one row of the data's values, one a cell, in the italic style. */
	public static Sheet formatSheetRows(Sheet sheet, CellStyle cellItalicStyle, List<String> data) {
		Row row = nextRow(sheet);
		for (int i = 0; i < data.size(); i++) {
			styledCell(row, i, data.get(i), cellItalicStyle);
		}
		return sheet;
	}

	/** Appends the title row, then an empty row underlined with the border style. */
	public static Sheet formatSheetTitle(Sheet sheet, CellStyle titleFont, String title, CellStyle borderBottomStyle) {
		styledCell(nextRow(sheet), 0, title, titleFont);
		styledCell(nextRow(sheet), 0, "", borderBottomStyle);
		return sheet;
	}

	/** Appends the caption row, then an empty row underlined with the border style. */
	public static Sheet formatSheetCaption(Sheet sheet, CellStyle captionFont, String caption, CellStyle borderBottomStyle) {
		styledCell(nextRow(sheet), 0, caption, captionFont);
		styledCell(nextRow(sheet), 0, "", borderBottomStyle);
		return sheet;
	}

	/** Appends the header row of the comma-separated headers in bold (each in the header style when no bold font is given), underlined with the border style. */
	public static Sheet formatSheetHeader(Sheet sheet, CellStyle headerStyle, String headers, CellStyle boldFont, CellStyle borderBottomStyle) {
		Row row = nextRow(sheet);
		String[] names = headers.split(",");
		for (int i = 0; i < names.length; i++) {
			styledCell(row, i, names[i].trim(), boldFont != null ? boldFont : headerStyle);
		}
		Row line = nextRow(sheet);
		for (int i = 0; i < names.length; i++) {
			styledCell(line, i, "", borderBottomStyle);
		}
		return sheet;
	}

	/** Appends the body line (the date text) in italics, framed with the simple border, underlined with the border style. */
	public static Sheet formatSheetBody(Sheet sheet, CellStyle italicFont, String date, CellStyle simpleBorderStyle, CellStyle borderBottomStyle) {
		Row row = nextRow(sheet);
		styledCell(row, 0, date, italicFont);
		styledCell(row, 1, "", simpleBorderStyle);
		styledCell(nextRow(sheet), 0, "", borderBottomStyle);
		return sheet;
	}

	/** Appends the footer text in the small red font, with a driver cell and a marker cell in the orange background. */
	public static Sheet formatSheetFooter(Sheet sheet, CellStyle smallRedFont, String footerText, CellStyle driverFont1, CellStyle orangeBackgroundStyle) {
		Row row = nextRow(sheet);
		styledCell(row, 0, footerText, smallRedFont);
		styledCell(row, 1, "", driverFont1);
		styledCell(row, 2, "", orangeBackgroundStyle);
		return sheet;
	}

	/** The workbook in the file (xls or xlsx); DaoException when it cannot be read. */
	public static Workbook readWorkbook(String excelFilePath) {
		try (java.io.InputStream in = java.nio.file.Files.newInputStream(com.brivonix.util.SaferFile.getInstance(excelFilePath).toPath())) {
			return org.apache.poi.ss.usermodel.WorkbookFactory.create(in);
		} catch (java.io.IOException e) {
			logger.error("Exception occured in method readWorkbook : {}", e.getMessage());
			throw new DaoException("Exception occured in method readWorkbook : " + e.getMessage());
		}
	}

	/** A new empty xlsx workbook. */
	public static Workbook newWorkbook() {
		return new org.apache.poi.xssf.usermodel.XSSFWorkbook();
	}

	/**
	 * The passive versions of the mapping's map (same name, project and subject) that cleanup may
	 * delete: all but the newest versionCount passive versions, and of those only the ones last
	 * modified more than retentionMonths months ago. mapId is the mapping just saved.
	 */
	public final List<MappingVo> findPassiveMapsForCleanup(String mapId, String subjectId, String projectId, int versionCount,
			int retentionMonths) {
		List<MappingVo> maps = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(CommonDao.getDateTime().getTime());
			cal.add(Calendar.MONTH, -retentionMonths);
			Timestamp cutoff = new Timestamp(cal.getTimeInMillis());
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.mappingservice.findpassivemapsforcleanup");
			ps.setInt(1, Integer.parseInt(mapId));
			ps.setInt(2, Integer.parseInt(projectId));
			ps.setInt(3, Integer.parseInt(subjectId));
			rs = ps.executeQuery();
			int position = 0;
			while (rs.next()) {
				// rows come newest version first; the newest versionCount are kept
				if (position++ < versionCount) {
					continue;
				}
				Timestamp modified = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				if (modified != null && !modified.before(cutoff)) {
					continue;
				}
				MappingVo mapVo = new MappingVo();
				mapVo.setMappingName(rs.getString("MAP_NAME"));
				mapVo.setMapId("" + rs.getInt("MAP_ID"));
				mapVo.setMappingVersion(rs.getString("MAP_SPEC_VERSION"));
				maps.add(mapVo);
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during Method findPassiveMapsForCleanup : {}", e.getMessage());
			throw new DaoException("Exception occured in findPassiveMapsForCleanup : " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return maps;
	}

	/**
	 * Deletes every passive mapping version (MAPPING_DETAILS.STATUS 'Passive') with its
	 * specification rows. The status carries the number of mappings removed.
	 */
	public static RequestStatus deleteAllPassiveMaps() {
		RequestStatus requestStatus = new RequestStatus();
		Connection conn = null;
		PreparedStatement specStmt = null;
		PreparedStatement mapStmt = null;
		try {
			conn = ADSConnectionPool.getConnection();
			specStmt = SqlQueryLoader.prepareStatement(conn, "com.security.mappingservice.deleteallpassivemapspecs");
			specStmt.setString(1, "Passive");
			specStmt.executeUpdate();
			mapStmt = SqlQueryLoader.prepareStatement(conn, "com.security.mappingservice.deleteallpassivemaps");
			mapStmt.setString(1, "Passive");
			int deleted = mapStmt.executeUpdate();
			requestStatus.setRequestSuccess(true);
			requestStatus.setStatusMessage(String.valueOf(deleted));
		} catch (SQLException e) {
			logger.error("Exception Occured in deleteAllPassiveMaps", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusDescription(e.getMessage());
		} finally {
			ADSConnectionPool.release(specStmt);
			ADSConnectionPool.release(null, mapStmt, conn);
		}
		return requestStatus;
	}

	// ---------------------------------------------------------------- mapping lookups of MappingHelper's wrappers

	/** The rows of the named query com.security.mappingservice.<key> as column label (upper case) to text. */
	private static List<Map<String, String>> mappingRows(String key, Object... params) {
		List<Map<String, String>> rows = new ArrayList<>();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(conn, "com.security.mappingservice." + key);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			rs = ps.executeQuery();
			rows = textRows(rs);
		} catch (SQLException e) {
			logger.error("Exception occured in method : mappingRows with key : " + key, e);
			throw new DaoException("Exception occured in method : mappingRows with key : " + key + "  " + e.getMessage());
		} finally {
			ADSConnectionPool.release(rs, ps, conn);
		}
		return rows;
	}

	/** The rows of the result as column label (upper case) to text. */
	private static List<Map<String, String>> textRows(ResultSet rs) throws SQLException {
		List<Map<String, String>> rows = new ArrayList<>();
		ResultSetMetaData md = rs.getMetaData();
		while (rs.next()) {
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				row.put(md.getColumnLabel(i).toUpperCase(), rs.getString(i));
			}
			rows.add(row);
		}
		return rows;
	}

	/** The mappings of the rows (MAP_ID, MAP_NAME, MAP_SPEC_VERSION, MAP_DESCRIPTION, STATUS, PROJECT_ID, SUBJECT_ID), sorted by the column orderBy names when the rows have it. */
	private static List<MappingVo> toMappings(List<Map<String, String>> rows, String orderBy) {
		if (orderBy != null && !rows.isEmpty() && rows.get(0).containsKey(orderBy.trim().toUpperCase())) {
			String column = orderBy.trim().toUpperCase();
			rows.sort((a, b) -> StringUtils.compareIgnoreCase(a.get(column), b.get(column)));
		}
		List<MappingVo> mappings = new ArrayList<>();
		for (Map<String, String> row : rows) {
			MappingVo mapping = new MappingVo();
			mapping.setMapId(row.get("MAP_ID"));
			mapping.setMappingName(row.get("MAP_NAME"));
			mapping.setMappingVersion(row.get("MAP_SPEC_VERSION"));
			mapping.setMappingDesc(row.get("MAP_DESCRIPTION"));
			mapping.setStatus(row.get("STATUS"));
			mapping.setProjId(row.get("PROJECT_ID"));
			mapping.setSubjId(row.get("SUBJECT_ID"));
			mappings.add(mapping);
		}
		return mappings;
	}

	/** Whether the project (by name) holds an active mapping of that name. */
	public static boolean validateMapping(String projectName, String mappingName) {
		return !mappingRows("activemapbyname", projectName, mappingName).isEmpty();
	}

	/** The id of the active mapping a token "<project name>:<mapping name>" names; "" when there is none. */
	public static String resolveToken(String mappingToken) {
		String[] parts = StringUtils.split(mappingToken, ApplicationConstants.LINEAGE_DELIMITER, 2);
		List<Map<String, String>> rows = parts.length < 2 ? new ArrayList<>() : mappingRows("activemapbyname", parts[0], parts[1]);
		return rows.isEmpty() ? "" : rows.get(0).get("MAP_ID");
	}

	/** Every version of the mapping named specName in the project (by name), latest first. */
	public List<MappingVo> getSpecMappings(String specName, String projectName) {
		return toMappings(mappingRows("specmappings", specName, projectName), null);
	}

	/**
	 * The project's (by name) mappings whose name holds specName, under the subject named
	 * projectDirectory (blank: any) and with searchProperty in their description (blank: any);
	 * every version with history 1, else the active ones; page pageNum (from 1) of 50.
	 */
	public static List<MappingVo> searchMappings(String specName, String projectName, String projectDirectory, String searchProperty,
			int history, int pageNum) {
		String subject = StringUtils.defaultString(projectDirectory);
		String property = StringUtils.defaultString(searchProperty);
		return toMappings(mappingRows("searchmappings", projectName, StringUtils.defaultString(specName), subject, subject, property, property,
				history, (Math.max(pageNum, 1) - 1) * 50), null);
	}

	/** The name of the mapping specification modified last; null when there is none. */
	public String getSpecName() {
		List<Map<String, String>> rows = mappingRows("lastmodifiedmap");
		return rows.isEmpty() ? null : rows.get(0).get("MAP_NAME");
	}

	/** The active mappings under the subject, ordered by the MAPPING_DETAILS column orderBy names (else by name). */
	public static List<MappingVo> queryMappingData(String subjectId, String orderBy) {
		return toMappings(mappingRows("activemapsbysubject", subjectId), orderBy);
	}

	/** The mapping's MAPPING_DETAILS columns as name to text; only attrName when it is given. */
	public static Map<String, String> queryMappingAttributes(String mapIdStr, String attrName) {
		List<Map<String, String>> rows = mappingRows("mappingattributes", mapIdStr);
		Map<String, String> attributes = rows.isEmpty() ? new LinkedHashMap<>() : rows.get(0);
		if (StringUtils.isNotBlank(attrName)) {
			attributes.keySet().retainAll(Collections.singleton(attrName.trim().toUpperCase()));
		}
		return attributes;
	}

	/** The project's active mappings directly under the subject (-1: at its root). */
	public static List<MappingVo> queryMappingList(String projectId, String subjectId) {
		return listForProject(projectId, subjectId, null);
	}

	/** The field delimiter of the flat-file environments the mapping reads from; "," when they define none. */
	public static String getDelimiter(String mappingId) {
		List<Map<String, String>> rows = mappingRows("mappingdelimiter", mappingId);
		return rows.isEmpty() ? "," : rows.get(0).get("FIELD_DELIMITER");
	}

	/** Every active mapping, ordered by the MAPPING_DETAILS column orderBy names (else by name). */
	public static List<MappingVo> listMappings(String orderBy) {
		return toMappings(mappingRows("activemaps"), orderBy);
	}

	/** The active mappings of the project (dealId) directly under the subject (projectId; -1: its root), ordered as listMappings. */
	public static List<MappingVo> listForProject(String dealId, String projectId, String orderBy) {
		return toMappings(mappingRows("activemapsbyprojectsubject", dealId, StringUtils.defaultIfBlank(projectId, "-1")), orderBy);
	}

	/**
	 * Saves the specification document (content) of the mapping's version as its specification
	 * artifact and records who changed the mapping; false when there is no such mapping.
	 */
	public boolean saveSpec(String mappingId, String mappingVersion, String content, ArrayList<SpecificationEntry> specEntries, String lastUpdatedBy,
			String createdDate, String lastUpdateDate, String createdBy, String transactionFlag, boolean generateTables) {
		String projectId = queryMappingAttributes(mappingId, "PROJECT_ID").get("PROJECT_ID");
		String projectName = projectId == null ? null : getProjName(projectId);
		if (projectName == null || !new MappingSpecDao().saveMappingSpecArtifacts(mappingId + ":" + mappingVersion, projectName, content)) {
			return false;
		}
		updateMapAuditDetails(mappingId, StringUtils.defaultIfBlank(lastUpdatedBy, createdBy));
		return true;
	}

	/** The id of the row of the mapping (iEId) that reads the source column srcId (with the definition srcDesc, when given); null when none. */
	public String resolveValue(String iEId, String srcId, String srcDesc, UserDetails userDetails) {
		for (Map<String, String> row : mappingRows("rowsbysourcecolumn", iEId, srcId)) {
			if (StringUtils.isBlank(srcDesc) || srcDesc.equals(row.get("SRC_COL_DEF"))) {
				return row.get("MAP_SEQ_ID");
			}
		}
		return null;
	}

	/** The description of the active mapping of that name; null when there is none. */
	public static String fetchMappingText(String aMappingName) {
		List<Map<String, String>> rows = mappingRows("activemapbynameonly", aMappingName);
		return rows.isEmpty() ? null : StringUtils.defaultString(rows.get(0).get("MAP_DESCRIPTION"));
	}

	/** The mapping (by its id, params) as a JSON object of its MAPPING_DETAILS columns. */
	public String fetchMappingData(String params) {
		return new JSONObject(queryMappingAttributes(params, null)).toString();
	}

	/** The specification rows whose column headerKey (a MAPPING_SPECIFICATION column) holds searchString, as column to text. */
	public static List<Map<String, String>> getMappingRows(String headerKey, String searchString) throws SQLException {
		List<Map<String, String>> rows = new ArrayList<>();
		try (Connection conn = ADSConnectionPool.getConnection();
				ResultSet columns = conn.getMetaData().getColumns(null, null, "MAPPING_SPECIFICATION", null)) {
			String column = null;
			while (columns.next()) {
				if (columns.getString("COLUMN_NAME").equalsIgnoreCase(StringUtils.trim(headerKey))) {
					column = columns.getString("COLUMN_NAME");
				}
			}
			if (column == null) {
				throw new DaoException("No specification column " + headerKey);
			}
			try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM MAPPING_SPECIFICATION WHERE UPPER(" + column
					+ ") LIKE UPPER(?) ORDER BY MAP_ID, ROW_ORDER")) {
				ps.setString(1, "%" + StringUtils.defaultString(searchString) + "%");
				try (ResultSet rs = ps.executeQuery()) {
					rows = textRows(rs);
				}
			}
		}
		return rows;
	}

	/**
	 * Whether the user, signed in under sessionId, holds the permission on the object (UID) of the
	 * type objectType, or of the securable type when no object type is given.
	 */
	public boolean checkPermission(String sessionId, String user, String securableObjectType, String objectType, String UID, String permission) {
		return Authorizer.isloggedUserSession(sessionId) && ApplicationUtil.isRoleOrUserPermitted(UID,
				StringUtils.defaultIfBlank(objectType, securableObjectType), permission, UserDetailsBuilder.buildUserDetails(user));
	}

	/** The names of the tables of the system's environment (by their ids). */
	public List<String> getValues(String systemId, String envId) {
		return mappingRows("environmenttables", systemId, envId).stream().map(row -> row.get("TABLE_NAME")).collect(Collectors.toList());
	}

	/**
	 * Writes renamed entity UIDs into the mapping specifications: entityUidsJson maps each old
	 * UID to its OldEntityUid, NewEntityUid and NewTableName (SystemEnvironmentDao
	 * .getEntityUidsForUpdateKeyValues); rows of the renamed table holding the old UID get the new
	 * one, on the source and the target side. mapId limits it to one mapping ("" for all).
	 */
	public void syncEntityUids(String mapId, String entityUidsJson, Connection connection, boolean retainConnection) {
		Connection con = connection;
		try {
			if (!retainConnection || con == null) {
				con = ADSConnectionPool.getConnection();
			}
			JSONObject uids = new JSONObject(entityUidsJson);
			for (String key : uids.keySet()) {
				JSONObject uid = uids.getJSONObject(key);
				if (uid.getString("OldEntityUid").equals(uid.getString("NewEntityUid"))) {
					continue;
				}
				for (String side : new String[] { "src", "tgt" }) {
					try (PreparedStatement ps = SqlQueryLoader.prepareStatement(con,
							"com.security.mappingservice.sync" + side + "entityuid")) {
						ps.setString(1, uid.getString("NewEntityUid"));
						ps.setString(2, uid.getString("OldEntityUid"));
						ps.setString(3, uid.getString("NewTableName"));
						ps.setString(4, StringUtils.defaultString(mapId));
						ps.setString(5, StringUtils.defaultString(mapId));
						ps.executeUpdate();
					}
				}
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in syncEntityUids", e);
		} finally {
			if (!retainConnection || connection == null) {
				ADSConnectionPool.release(con);
			}
		}
	}

	/* ---------- promotion of mappings by the release manager ---------- */

	/** Marks the mapping version inactive, with the change that a newer version was promoted over it. */
	public boolean updateMappingVersion(int projectId, int mapId, String changedDescription) throws SQLException {
		try (Connection connection = ADSConnectionPool.getConnection();
				PreparedStatement statement = SqlQueryLoader.prepareStatement(connection, "com.security.mappingservice.archivemappingversion")) {
			statement.setString(1, changedDescription);
			statement.setInt(2, mapId);
			statement.setInt(3, projectId);
			return statement.executeUpdate() > 0;
		}
	}

	/** Records the mapping's promotion into a production environment: on the mapping and on its release object. */
	public boolean updateProdMapping(MappingVo mappingVo) {
		DashboardDao.update("com.security.mappingservice.setmappingenvironment", StringUtils.defaultIfBlank(mappingVo.getMigObjToEnvId(), null),
				Integer.parseInt(mappingVo.getMapId()));
		return new MigrationObjectService().promoteMapVo(mappingVo);
	}

	/** The licence renewal reminder settings (the ADS_MM_LICENSE_* application preferences). */
	public Properties getLicenseReminderProperties() {
		Properties properties = new Properties();
		properties.putAll(SubjectMappingService.getLicenseExpiryPreferences());
		return properties;
	}

	/** Stores the licence renewal reminder settings as application preferences. */
	public RequestStatus saveLicenseReminderProperties(Properties properties) {
		Map<String, String> preferences = new HashMap<>();
		for (String name : properties.stringPropertyNames()) {
			preferences.put(name, properties.getProperty(name));
		}
		boolean saved = DatabaseUtil.setAppPreference(preferences);
		return new RequestStatus(saved, saved ? "License Reminder details are saved successfully" : "License Reminder details are not saved");
	}
}
