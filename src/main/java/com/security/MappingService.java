package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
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

/**
 * Holds paired header and column-name arrays for exporting mappings, and reads one mapping's rows
 * by sequence id into value objects.
 */
public class MappingService {

    private static final Logger logger 					= LogManager.getLogger(MappingService.class);

    private CommonDao commonDao = new CommonDao();
    /**
     * Set once per instance when it is created, so it stays the same for the whole life of this
     * object.
     */
    private Timestamp dateTime = CommonDao.getDateTime();
    private UserDetails userDetails;
    private boolean initialized = false;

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
                stament = SqlStatementFactory.prepareStatement(con, "com.brivonix.mappingmanager.dao.mappingdao.selectmapbyseqid");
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
            throw rethrow$(thrown);
        }
    }


}
