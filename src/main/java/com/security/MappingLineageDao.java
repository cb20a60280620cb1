/*
 * Runs one prepared query for a set of mapping sequence ids and turns each result row into a
 * nested ordered map that describes a source column, a target column and the transformation
 * linking them. The single public method borrows a connection from ADSConnectionPool, binds a
 * delimiter and the id list, walks the rows, and returns the list it built whether or not the
 * query failed. The result set, statement and connection are released in a finally block. The user
 * details given to the constructor supply the language for the transformation labels, and the
 * initialized field chooses how the id list is bound.
 */
package com.security;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MappingLineageDao {
	
	/**
	 * Shared logger; the only place this class reports anything is the SQLException catch in
	 * getMappingSpecsByMapSeqIds.
	 */
	private static final Logger logger = LogManager.getLogger(MappingLineageDao.class);
	/**
	 * Set once by the constructor and read for every transformation entry through getLanguage(),
	 * so each row's labels follow the language of the user this DAO was built for.
	 */
	private UserDetails userDetails;
	/**
	 * Starts false, so unless it is set elsewhere the id list goes to the second parameter through
	 * setString rather than as a character stream through setClob.
	 */
	private boolean initialized = false;

	/** A reader that labels the transformation details in the user's language. */
	public MappingLineageDao(UserDetails userDetails) {
		// The reference is stored as given; the language is looked up from it each time a label is
		// resolved, not captured here.
		this.userDetails = userDetails;
	}
	
	/**
	 * Returns one LinkedHashMap per result row, in the order the query yields rows, each holding
	 * the keys source, target, transformation and mapSeqId. The id string is bound unchanged; how
	 * it is split into ids is up to the query text and the delimiter bound as the first parameter.
	 * The returned list is never null: with no rows or on an SQLException it is empty, or it holds
	 * the rows built before the failure.
	 */
	public final List<LinkedHashMap> getMappingSpecsByMapSeqIds(String mapSeqIds) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement pstmt = null;
		// Raw LinkedHashMap types are used throughout, so values come back as Object and readers
		// must cast, as the transformation step does with source colName.
		List<LinkedHashMap> results = new ArrayList<LinkedHashMap>();
		// Overwritten for each row further down, so during the loop it only ever holds the current
		// row's trimmed target table name.
		String tgttablename = "";
		try{
			connection = ADSConnectionPool.getConnection();
			// The SQL text is looked up by this key; the statement takes two placeholders, which
			// are filled in order below before it runs.
			pstmt = SqlQueryLoader.prepareStatement(connection,"com.quarazo.mappingmanager.dao.mappingdao.getmappingspecsbymapseqids");

			// Parameter 1 is the lineage delimiter constant, which the query can use to separate
			// the ids passed in parameter 2.
			pstmt.setString(1, ApplicationConstants.LINEAGE_DELIMITER);
			// the id list is bound as a CLOB when the flag is set, as a plain string otherwise
			if(initialized){
				// Wrapping the string in a StringReader lets the driver stream the id list as
				// character data instead of sending it as one string value.
				pstmt.setClob(2, new StringReader(mapSeqIds));
			}else{
				pstmt.setString(2, mapSeqIds);
			}

			// Asks the driver to fetch 1000 rows per round trip; it is a hint only and does not
			// cap how many rows the loop reads.
			pstmt.setFetchSize(1000);
			// A failure here or in any getString call below jumps to the catch, and the rows
			// already added to results are kept.
			resultSet = pstmt.executeQuery();
			while (resultSet.next())
			{
				// Each side gets a top-level map with plain keys used for matching (colName, key,
				// the lowercased name fields, tableName) plus two nested maps, techProperties and
				// businessProps, keyed by fixed English labels. Every column read with a null
				// check is stored as "" rather than null.
				LinkedHashMap source = new LinkedHashMap();
				LinkedHashMap sourceTechProps = new LinkedHashMap();
				LinkedHashMap sourceBusinessProps = new LinkedHashMap();
				// colName keeps the column name exactly as read, with its case and surrounding
				// spaces and without XML escaping, unlike the Column Name entries in the nested
				// maps.
				source.put("colName",resultSet.getString("src_column_name")==null?"":resultSet.getString("src_column_name"));
				// Free-text values go through ApplicationUtil.toValidXML before storage, while
				// precision, length, scale and the flag columns are stored exactly as read.
				sourceTechProps.put("System Name",resultSet.getString("src_system_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_system_name")));
				sourceTechProps.put("Environment Name",resultSet.getString("src_system_environment_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_system_environment_name")));
				sourceTechProps.put("Table Name",resultSet.getString("src_table_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_table_name")));
				sourceTechProps.put("Entity Uid",resultSet.getString("SRC_ENTITY_UID")==null?"":ApplicationUtil.toValidXML(resultSet.getString("SRC_ENTITY_UID")));
				sourceTechProps.put("Column Name",resultSet.getString("src_column_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_column_name")));
				sourceTechProps.put("Column Data Type",resultSet.getString("src_col_datatype")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_col_datatype")));
				sourceTechProps.put("Column Precision",resultSet.getString("src_col_precision")==null?"":resultSet.getString("src_col_precision"));
				sourceTechProps.put("Column Length",resultSet.getString("src_col_length")==null?"":resultSet.getString("src_col_length"));
				sourceTechProps.put("Column Scale",resultSet.getString("src_col_scale")==null?"":resultSet.getString("src_col_scale"));
				sourceTechProps.put("Xpath",resultSet.getString("SRC_XPATH")==null?"":ApplicationUtil.toValidXML(resultSet.getString("SRC_XPATH")));
				sourceTechProps.put("Primary Key Flag",resultSet.getString("src_primary_key_flag")==null?"":resultSet.getString("src_primary_key_flag"));
				sourceTechProps.put("Column Identity Flag",resultSet.getString("src_col_identity_flag")==null?"":resultSet.getString("src_col_identity_flag"));
				sourceTechProps.put("Column Nullable Flag",resultSet.getString("src_col_nullable_flag")==null?"":resultSet.getString("src_col_nullable_flag"));
				sourceTechProps.put("Natural Key Flag",resultSet.getString("src_natural_key_flag")==null?"":resultSet.getString("src_natural_key_flag"));

				source.put("techProperties",sourceTechProps);
				sourceBusinessProps.put("Column Name",resultSet.getString("src_column_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_column_name")));
				sourceBusinessProps.put("Column Definition",resultSet.getString("src_col_def")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_col_def")));
				sourceBusinessProps.put("Column Comments",resultSet.getString("src_column_comments")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_column_comments")));
				sourceBusinessProps.put("Column Class",resultSet.getString("SRC_COLUMN_CLASS")==null?"":ApplicationUtil.toValidXML(resultSet.getString("SRC_COLUMN_CLASS")));
				sourceBusinessProps.put("Column Alias",resultSet.getString("SRC_COLUMN_ALIAS")==null?"":ApplicationUtil.toValidXML(resultSet.getString("SRC_COLUMN_ALIAS")));
				sourceBusinessProps.put("Business Key Flag",resultSet.getString("SRC_BUSINESS_KEY_FLAG")==null?"":resultSet.getString("SRC_BUSINESS_KEY_FLAG"));
				source.put("businessProps",sourceBusinessProps);
				// key is the lowercased SRC_KEY value; the target's srcName copies it, which is
				// what ties each target back to its source.
				source.put("key",resultSet.getString("SRC_KEY").toLowerCase());
				// Lowercased and trimmed, so " Id " becomes "id"; this is the form used as the
				// last part of srcKeyName.
				source.put("srcColName",resultSet.getString("src_column_name")==null?"":resultSet.getString("src_column_name").toLowerCase().trim());
				// These three trimmed, original-case values feed srcKeyName; a null column becomes
				// "" so a missing part simply fails the blank check below.
				String srcsystemname = resultSet.getString("src_system_name")==null?"":resultSet.getString("src_system_name").trim();
				String srcsystemenvname = resultSet.getString("src_system_environment_name")==null?"":resultSet.getString("src_system_environment_name").trim();
				String srctablename = resultSet.getString("src_table_name")==null?"":resultSet.getString("src_table_name").trim();
				// srcKeyName is set only when system, environment and table are all non-blank, so
				// readers must handle it being absent. The parts are joined with no separator:
				// system "CRM", environment "PROD", table "ORDERS" and column " Id " give
				// "CRMPRODORDERSid", because only the column part is lowercased.
				if(StringUtils.isNotBlank(srcsystemname) && StringUtils.isNotBlank(srcsystemenvname) && StringUtils.isNotBlank(srctablename))
				{
					source.put("srcKeyName",srcsystemname+srcsystemenvname+srctablename+source.get("srcColName"));
				}
				// Lowercased copies of the trimmed names are stored next to the original-case
				// values used for srcKeyName.
				source.put("srcSysName",srcsystemname.toLowerCase().trim());
				source.put("srcEnvName",srcsystemenvname.toLowerCase().trim());
				source.put("srcTabName",srctablename.toLowerCase().trim());
				// Prefers the trimmed table name; when it is blank, for instance a value of only
				// spaces, it falls back to the Table Name tech property, which holds the untrimmed
				// value after toValidXML, or "" when the column was null.
				source.put("tableName",StringUtils.isNotBlank(srctablename)?srctablename:sourceTechProps.get("Table Name"));
				LinkedHashMap target = new LinkedHashMap();
				// Target tech properties carry the same labels as the source except Column
				// Identity Flag, and list Column Length before Column Precision, so the two maps
				// iterate in different orders.
				LinkedHashMap targetTechProps = new LinkedHashMap();
				LinkedHashMap targetBusinessProps = new LinkedHashMap();
				target.put("srcName",source.get("key"));
				target.put("colName",resultSet.getString("tgt_column_name")==null?"":resultSet.getString("tgt_column_name"));

				// Escaping follows the same split as the source side: text columns through
				// toValidXML, numeric and flag columns as read.
				targetTechProps.put("System Name",resultSet.getString("tgt_system_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_system_name")));
				targetTechProps.put("Environment Name",resultSet.getString("tgt_system_environment_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_system_environment_name")));
				targetTechProps.put("Table Name",resultSet.getString("tgt_table_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_table_name")));
				targetTechProps.put("Entity Uid",resultSet.getString("TGT_ENTITY_UID")==null?"":ApplicationUtil.toValidXML(resultSet.getString("TGT_ENTITY_UID")));
				targetTechProps.put("Column Name",resultSet.getString("tgt_column_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_column_name")));
				targetTechProps.put("Column Data Type",resultSet.getString("tgt_col_datatype")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_col_datatype")));
				targetTechProps.put("Column Length",resultSet.getString("tgt_col_length")==null?"":resultSet.getString("tgt_col_length"));
				targetTechProps.put("Column Precision",resultSet.getString("tgt_col_precision")==null?"":resultSet.getString("tgt_col_precision"));
				targetTechProps.put("Column Scale",resultSet.getString("tgt_col_scale")==null?"":resultSet.getString("tgt_col_scale"));
				targetTechProps.put("Xpath",resultSet.getString("TGT_XPATH")==null?"":ApplicationUtil.toValidXML(resultSet.getString("TGT_XPATH")));
				targetTechProps.put("Primary Key Flag",resultSet.getString("tgt_primary_key_flag")==null?"":resultSet.getString("tgt_primary_key_flag"));
				targetTechProps.put("Column Nullable Flag",resultSet.getString("tgt_col_nullable_flag")==null?"":resultSet.getString("tgt_col_nullable_flag"));
				targetTechProps.put("Natural Key Flag",resultSet.getString("tgt_natural_key_flag")==null?"":resultSet.getString("tgt_natural_key_flag"));
				
				target.put("techProperties",targetTechProps);
				targetBusinessProps.put("Column Name",resultSet.getString("tgt_column_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_column_name")));
				targetBusinessProps.put("Column Definition",resultSet.getString("tgt_col_def")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_col_def")));
				targetBusinessProps.put("Column Comments",resultSet.getString("tgt_column_comments")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_column_comments")));
				targetBusinessProps.put("Column Class",resultSet.getString("TGT_COLUMN_CLASS")==null?"":ApplicationUtil.toValidXML(resultSet.getString("TGT_COLUMN_CLASS")));
				targetBusinessProps.put("Column Alias",resultSet.getString("TGT_COLUMN_ALIAS")==null?"":ApplicationUtil.toValidXML(resultSet.getString("TGT_COLUMN_ALIAS")));
				targetBusinessProps.put("Business Key Flag",resultSet.getString("TGT_BUSINESS_KEY_FLAG")==null?"":resultSet.getString("TGT_BUSINESS_KEY_FLAG"));
				// TGT_KEY is lowercased the same way as SRC_KEY; on this side key is put before
				// businessProps, so the top-level key order differs from the source map.
				target.put("key",resultSet.getString("TGT_KEY").toLowerCase());
				target.put("businessProps",targetBusinessProps);
				// Lowercased and trimmed target column name, used as the last part of tgtKeyName.
				target.put("tgtColName",resultSet.getString("tgt_column_name")==null?"":resultSet.getString("tgt_column_name").toLowerCase().trim());
				String srtgtsystemname = resultSet.getString("tgt_system_name")==null?"":resultSet.getString("tgt_system_name").trim();
				String tgtsystemenvname = resultSet.getString("tgt_system_environment_name")==null?"":resultSet.getString("tgt_system_environment_name").trim();
				tgttablename = resultSet.getString("tgt_table_name")==null?"":resultSet.getString("tgt_table_name").trim();
				// Same rule as srcKeyName: all three parts must be non-blank, and they are joined
				// with no separator, e.g. "DW", "QA", "FACT_SALES" and "Amount" give
				// "DWQAFACT_SALESamount".
				if(StringUtils.isNotBlank(srtgtsystemname) && StringUtils.isNotBlank(tgtsystemenvname) && StringUtils.isNotBlank(tgttablename))
				{
					target.put("tgtKeyName",srtgtsystemname+tgtsystemenvname+tgttablename+target.get("tgtColName"));
				}
				target.put("tgtSysName",srtgtsystemname.toLowerCase().trim());
				target.put("tgtEnvName",tgtsystemenvname.toLowerCase().trim());
				target.put("tgtTabName",tgttablename.toLowerCase().trim());
				// Falls back to the Table Name tech property when the trimmed name is blank,
				// exactly as on the source side.
				target.put("tableName",StringUtils.isNotBlank(tgttablename)?tgttablename.trim():targetTechProps.get("Table Name"));
				// The transformation map is keyed by labels that LanguageUtil resolves for the
				// user's language, in a fixed insertion order. If two property keys resolve to the
				// same label, the later put replaces the earlier value but keeps the first entry's
				// position, because reinserting an existing key does not change a LinkedHashMap's
				// order.
				LinkedHashMap transformation = new LinkedHashMap();
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapid"),resultSet.getString("map_id")==null?"":ApplicationUtil.toValidXML(resultSet.getString("map_id")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.projectname"),resultSet.getString("PROJ_NAME")==null?"":ApplicationUtil.toValidXML(resultSet.getString("PROJ_NAME")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapname"),resultSet.getString("map_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("map_name")));
				// The spec version is stored as read, without toValidXML, like the other numeric
				// values in this map.
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecversion"),resultSet.getString("map_spec_version")==null?"":resultSet.getString("map_spec_version"));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.job_xref"),resultSet.getString("JOB_XREF")==null?"":ApplicationUtil.toValidXML(resultSet.getString("JOB_XREF")));
				// The extract SQL is stored as read, without toValidXML, unlike the business rule
				// and lookup text further down.
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.sourceextractsql"),resultSet.getString("source_extract_query")==null?"":resultSet.getString("source_extract_query"));
				// The source column name here is taken from source colName, lowercased but neither
				// trimmed nor escaped, while the target column name below is escaped and keeps its
				// case.
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnname"),((String) source.get("colName")).toLowerCase());				
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumndatatype"),resultSet.getString("src_col_datatype")==null?"":ApplicationUtil.toValidXML(resultSet.getString("src_col_datatype")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnprecision"),resultSet.getString("src_col_precision")==null?"":resultSet.getString("src_col_precision"));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnlength"),resultSet.getString("src_col_length")==null?"":resultSet.getString("src_col_length"));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.sourcecolumnscale"),resultSet.getString("src_col_scale")==null?"":resultSet.getString("src_col_scale"));

				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnname"),resultSet.getString("tgt_column_name")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_column_name")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumndatatype"),resultSet.getString("tgt_col_datatype")==null?"":ApplicationUtil.toValidXML(resultSet.getString("tgt_col_datatype")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnprecision"),resultSet.getString("tgt_col_precision")==null?"":resultSet.getString("tgt_col_precision"));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnlength"),resultSet.getString("tgt_col_length")==null?"":resultSet.getString("tgt_col_length"));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.targetcolumnscale"),resultSet.getString("tgt_col_scale")==null?"":resultSet.getString("tgt_col_scale"));

				// Business rule, extended rule, lookup condition and lookup-on text are all
				// escaped with toValidXML and default to "" when null.
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.businessrule"),resultSet.getString("business_rule")==null?"":ApplicationUtil.toValidXML(resultSet.getString("business_rule")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.extendedbusinessrule"),resultSet.getString("extended_bus_rule")==null?"":ApplicationUtil.toValidXML(resultSet.getString("extended_bus_rule")));

				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.translookupcondition"),resultSet.getString("trnsf_lookup_condition")==null?"":ApplicationUtil.toValidXML(resultSet.getString("trnsf_lookup_condition")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.lookupon"),resultSet.getString("lookup_on")==null?"":ApplicationUtil.toValidXML(resultSet.getString("lookup_on")));

				// The fifty user-defined slots read columns user_defination1 to user_defination10
				// and user_definition11 to user_definition50. Each name must match the query's
				// select list exactly, since getString with an unknown column label throws
				// SQLException, which ends the loop with only the rows built so far.
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined1"),resultSet.getString("user_defination1")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination1")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined2"),resultSet.getString("user_defination2")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination2")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined3"),resultSet.getString("user_defination3")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination3")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined4"),resultSet.getString("user_defination4")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination4")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined5"),resultSet.getString("user_defination5")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination5")));

				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined6"),resultSet.getString("user_defination6")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination6")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined7"),resultSet.getString("user_defination7")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination7")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined8"),resultSet.getString("user_defination8")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination8")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined9"),resultSet.getString("user_defination9")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination9")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined10"),resultSet.getString("user_defination10")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_defination10")));

				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined11"),resultSet.getString("user_definition11")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition11")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined12"),resultSet.getString("user_definition12")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition12")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined13"),resultSet.getString("user_definition13")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition13")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined14"),resultSet.getString("user_definition14")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition14")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined15"),resultSet.getString("user_definition15")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition15")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined16"),resultSet.getString("user_definition16")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition16")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined17"),resultSet.getString("user_definition17")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition17")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined18"),resultSet.getString("user_definition18")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition18")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined19"),resultSet.getString("user_definition19")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition19")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined20"),resultSet.getString("user_definition20")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition20")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined21"),resultSet.getString("user_definition21")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition21")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined22"),resultSet.getString("user_definition22")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition22")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined23"),resultSet.getString("user_definition23")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition23")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined24"),resultSet.getString("user_definition24")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition24")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined25"),resultSet.getString("user_definition25")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition25")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined26"),resultSet.getString("user_definition26")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition26")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined27"),resultSet.getString("user_definition27")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition27")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined28"),resultSet.getString("user_definition28")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition28")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined29"),resultSet.getString("user_definition29")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition29")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined30"),resultSet.getString("user_definition30")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition30")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined31"),resultSet.getString("user_definition31")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition31")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined32"),resultSet.getString("user_definition32")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition32")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined33"),resultSet.getString("user_definition33")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition33")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined34"),resultSet.getString("user_definition34")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition34")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined35"),resultSet.getString("user_definition35")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition35")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined36"),resultSet.getString("user_definition36")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition36")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined37"),resultSet.getString("user_definition37")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition37")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined38"),resultSet.getString("user_definition38")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition38")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined39"),resultSet.getString("user_definition39")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition39")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined40"),resultSet.getString("user_definition40")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition40")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined41"),resultSet.getString("user_definition41")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition41")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined42"),resultSet.getString("user_definition42")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition42")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined43"),resultSet.getString("user_definition43")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition43")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined44"),resultSet.getString("user_definition44")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition44")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined45"),resultSet.getString("user_definition45")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition45")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined46"),resultSet.getString("user_definition46")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition46")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined47"),resultSet.getString("user_definition47")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition47")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined48"),resultSet.getString("user_definition48")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition48")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined49"),resultSet.getString("user_definition49")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition49")));
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapspecuserdefined50"),resultSet.getString("user_definition50")==null?"":ApplicationUtil.toValidXML(resultSet.getString("user_definition50")));

				// The map-level user-defined value is stored as read, without toValidXML.
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapoverviewuserdefined1"),resultSet.getString("MAP_USER_DEFINED1")==null?"":resultSet.getString("MAP_USER_DEFINED1"));
				// map_seq_id has no "" fallback, so a null id is stored as null here and again
				// under mapSeqId.
				transformation.put(LanguageUtil.getLangProperty(userDetails.getLanguage(),"com.ads.component.lineage.gridview.mappingspecificationdetails.mapsequenceid"),resultSet.getString("map_seq_id"));

				// The combined entry puts the sequence id under the fixed key mapSeqId as well, so
				// it can be read without knowing the localized label used inside transformation.
				LinkedHashMap mapping = new LinkedHashMap();
				mapping.put("source", source);		
				mapping.put("target", target);
				mapping.put("transformation", transformation);
				mapping.put("mapSeqId", resultSet.getString("map_seq_id"));
				// One entry is added per row; rows that share a map_seq_id stay separate entries
				// and are not merged.
				results.add(mapping);				
			}
	      }catch(SQLException e){
	    	 // The exception is logged and not rethrown, so the caller cannot tell a failed query
	    	 // from a short result except through the log.
	    	 logger.error("Exception occured in method: getMappingSpecsByMapSeqIds",e);
	      }finally
		{
			// Runs after success and after failure, handing the result set, statement and
			// connection back to the pool in one call.
			ADSConnectionPool.release(resultSet,pstmt,connection);
		}
		// Returns the list even after an SQLException, holding whatever rows were completed before
		// it.
		return results;
	}

}
