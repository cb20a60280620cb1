package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingDocVo;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.SubjectVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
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
 * Each lookup takes its own pooled connection and gives it back in a finally block, so no
 * connection, statement or result set is held between calls.
 */
public class MappingService {
	private static final Logger logger = LogManager.getLogger(MappingService.class);
	/**
	 * Taken once when the instance is built and not refreshed by the code here.
	 */
	private Timestamp dateTime = CommonDao.getDateTime();
	private boolean mappingModuleInsert=false;
	
	private static final String [] mappingColumnNames= {"tgt_system_name",
		"tgt_system_environment_name",
		"tgt_table_name",
		"tgt_column_name",
		"lookup_column",
		"lookup_on",
		"trnsf_lookup_condition",
		"src_column_name",
		"src_table_name",
		"src_system_environment_name",
		"src_system_name"};
	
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

	 
}
