package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads MAPPING_SPECIFICATION rows by MAP_SEQ_ID and copies every column into a
 * MappingSpecificationVo, one value object per row.
 */
public class MappingService {

    private static final Logger logger = LogManager.getLogger(MappingService.class);

    private CommonDao commonDao=new CommonDao();

    /**
     * Taken once when the service is constructed. Every row this instance returns gets this same
     * last-modified time, not the time of the query.
     */
    private Timestamp dateTime = CommonDao.getDateTime();

    private boolean flag = false;

    private static final String[] mappingColumnNames = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name",
            "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};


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

    
}
