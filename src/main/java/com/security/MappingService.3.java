package com.security;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.dao.MappingSpecDao;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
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
import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads mapping specification rows and project/subject paths through pooled connections. Each
 * method takes its own connection and returns it in a finally block.
 */
public class MappingService {
	
	private final static Logger logger = LogManager.getLogger(MappingService.class);
	private boolean initialized = false;
    /**
    *
    * contains the columns related to the mapping spec
    */
	private static final String[] mappingColumnNames = {"tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "lookup_column", "lookup_on", "trnsf_lookup_condition", "src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"};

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
			String projectName = getProjectName(projectId);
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
}
