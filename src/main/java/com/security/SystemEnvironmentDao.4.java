package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.MastersBag;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.ProjectSystemsVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * 	This Dao is having all transaction based on System Environment Details.
 *
 */
public class SystemEnvironmentDao {
    private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class.getName());
    
    private boolean initialized = false;

	/**
	 * @param systemId the systemId is to identify the SystemId of the System Environment
	 * @param envName the envName is to identify the Env_Name of the System
	 * @param tableName the Table Id or the Table_Name mapped with the System Environment
	 * @param byTableId if true Table Id given, else Table Name given.
	 * @return it returns the Table Value Object.
	 *
	 * This method return the Table Details needs the maximum level of the Properties.
	 */
	public static TablesVo getValidTableMetadata(String systemId,
			String envName, String tableName, boolean byTableId) {
		// checked exceptions of the body are passed on undeclared
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			TablesVo tableBean = null;
			new CommonDao();
			try {
				conn = ADSConnectionPool.getConnection();
				// Both statement keys take the same three parameters in the same order. Only the
				// meaning of the third one (name or id) changes with byTableId.
				if (!byTableId) {
					preparedStatement = SqlQueryLoader
							.prepareStatement(
									conn,
									"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtidenametname");
				} else {
					preparedStatement = SqlQueryLoader
							.prepareStatement(
									conn,
									"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdbytableid");
				}
				// systemId must parse as an int. Otherwise NumberFormatException escapes unchecked
				// instead of as a DaoException.
				preparedStatement.setInt(1, Integer.parseInt(systemId));
				preparedStatement.setString(2, envName);
				// The table name or id is bound in its HTML-escaped form, so a match depends on
				// the escaped text, not the raw argument.
				preparedStatement.setString(3, ApplicationUtil.escapeHtmlChars(tableName));

				resultSet = preparedStatement.executeQuery();
				// Each row overwrites tableBean, so the method returns the last matching row. It
				// returns null when nothing matches.
				while (resultSet.next()) {
					int temSystemId = resultSet.getInt("SYSTEM_ID");
					String temTableName = resultSet.getString("TABLE_NAME");
					String actualTableName = resultSet
							.getString("SYSTEM_ENV_NAME");
					String tableDefinition = resultSet
							.getString("TABLE_DEF");
					Timestamp createdDate = resultSet
							.getTimestamp("CREATED_DATETIME");
					Timestamp modifiedDate = resultSet
							.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String dateFormattedDate = CommonDao.formatTimestamp(createdDate);
					String lastModifiedBy = resultSet
							.getString("LAST_MODIFIED_BY");
					String modifiedDateTime = CommonDao.formatTimestamp(modifiedDate);
					String created_by = resultSet.getString("CREATED_BY");
					String numberRows = resultSet.getString("NUMBER_ROWS");
					String logicalTableName = resultSet
							.getString("LOGICAL_TABLE_NAME");
					String physicalTableName = resultSet
							.getString("PHYSICAL_TABLE_NAME");
					String type = resultSet.getString("TYPE");
					String tableComments = resultSet
							.getString("TABLE_COMMENTS");
					String expandedLnTranslation = resultSet
							.getString("EXPANDED_LOGICAL_NAME");
					String sdiFlag = resultSet.getString("SDI_FLAG");
					// SDI_DESCRIPTION and SDI_CLASS_ID treat both SQL NULL and the literal string
					// "null" as empty.
					String desc = resultSet.getString("SDI_DESCRIPTION") == null || "null".equals(resultSet.getString("SDI_DESCRIPTION")) ? ""
							: resultSet.getString("SDI_DESCRIPTION");
					String sdiClassificationId = resultSet
							.getString("SDI_CLASS_ID") == null || "null".equals(resultSet.getString("SDI_CLASS_ID")) ? ""
							: resultSet.getString("SDI_CLASS_ID");
					// The classification name is resolved from the master list by id. An empty id
					// reaches MastersBag as "", and a null or "null" result is normalised to "".
					String sdiClassificationName = MastersBag.getName(MastersBag.MasterTypes.SDI_CLASSIFICATIONS,sdiClassificationId);
					if (sdiClassificationName == null ||"null".equals(sdiClassificationName))
						sdiClassificationName = "";
					String stmId = resultSet.getString("STM_ID");
					String sceId = resultSet.getString("SCE_ID")==null ? "" : resultSet.getString("SCE_ID");
					// getInt returns 0 for SQL NULL, so a missing score and a score of 0 both
					// leave the name as "". Only ids above 0 are looked up.
					int dataProfileScoreId = resultSet.getInt("DATA_PROFILE_SCORE");
					String dataProfileScoreName = "";
					if (dataProfileScoreId>0) {
						dataProfileScoreName = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,dataProfileScoreId+"");
					}

					tableBean = new TablesVo();

					tableBean.setSystemId(temSystemId+"");
					tableBean.setTableName(temTableName);
					tableBean.setEnvName(actualTableName);
					// tableDefinition is stored twice: trimmed as the comments and untrimmed as
					// the table definition.
					tableBean.setComments(tableDefinition.trim());
					tableBean.setExpandedLogicalName(expandedLnTranslation);
					tableBean.setCreatedDateTime(dateFormattedDate);
					tableBean.setLastModifiedBy(lastModifiedBy);
					tableBean.setLastModifiedDateTime(modifiedDateTime);
					tableBean.setCreatedBy(created_by);
					tableBean.setNumberRows(numberRows);
					tableBean.setSdiDescription(desc);
					tableBean.setSdiFlag(sdiFlag);
					tableBean.setSdiClassificationId(sdiClassificationId.trim());
					tableBean.setSdiClassificationName(sdiClassificationName.trim());
					tableBean.setLogicalTableName(logicalTableName.trim());
					tableBean.setPhysicalTableName(physicalTableName.trim());
					// These columns are trimmed without a null check, so each must be non-null in
					// the row.
					tableBean.setActualTableName(resultSet.getString("ACTUAL_TABLE_NAME").trim());
					tableBean.setUserDefined1(resultSet.getString("USER_DEFINED1").trim());
					tableBean.setUserDefined2(resultSet.getString("USER_DEFINED2").trim());
					tableBean.setUserDefined3(resultSet.getString("USER_DEFINED3").trim());
					tableBean.setUserDefined4(resultSet.getString("USER_DEFINED4").trim());
					tableBean.setUserDefined5(resultSet.getString("USER_DEFINED5").trim());
					tableBean.setUserDefined6(resultSet.getString("USER_DEFINED6").trim());
					tableBean.setUserDefined7(resultSet.getString("USER_DEFINED7").trim());
					tableBean.setUserDefined8(resultSet.getString("USER_DEFINED8").trim());
					tableBean.setUserDefined9(resultSet.getString("USER_DEFINED9").trim());
					tableBean.setUserDefined10(resultSet.getString("USER_DEFINED10").trim());
					tableBean.setUsedGapAnalytis(resultSet.getString("USED_IN_GAP_ANALYSIS"));
					tableBean.setType(type);
					tableBean.setTableComments(tableComments.trim());
					tableBean.setFileType(resultSet.getString("FILE_TYPE"));
					tableBean.setFileLocation(resultSet.getString("FILE_LOCATION"));
					tableBean.setTableClass(resultSet.getString("TABLE_CLASS").trim());
					tableBean.setTableAlias(resultSet.getString("TABLE_ALIAS").trim());				
					tableBean.setTableDefinition(tableDefinition);
					tableBean.setStmId(stmId);
					tableBean.setSce_id(sceId);
					tableBean.setDataProfileScoreId(dataProfileScoreId);
					tableBean.setDataProfileScore(dataProfileScoreName);
					
				}
			} catch (SQLException se) {
				// Logged values pass through replaceCLRFString so each entry stays on one line.
				// The DaoException message carries the raw values.
				logger
				.error("Exception Occured during Method getTables "
						+ ApplicationUtil.replaceCLRFString(systemId)
						+ " "
						+ ApplicationUtil.replaceCLRFString(envName)
						+ " "
						+ ApplicationUtil.replaceCLRFString(tableName),
						se);
				throw new DaoException(
						"Exception Occured during Method getTables System Id: "
						+ systemId + "Env Name: " + envName
						+ "Table Id or Name: " + tableName);
			} finally {
				// Runs on success and on failure, so the connection goes back to the pool even
				// when the query throws.
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return tableBean;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}
	
	/**
	 * Loads one table's metadata by its numeric id. It returns null when no row matches, and only
	 * the last row is kept when several match.
	 */
	public static TablesVo getTableById(String tableId) { 
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			TablesVo tableBean = null;
			new CommonDao(); 
			try {
				conn = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(conn,"com.brivonix.systemmanager.dao.systemenvironmentdao.sltvldsystblmtdtbytblid");
				// The id is bound as an int, so a non-numeric tableId fails here with
				// NumberFormatException before any query runs. It leaves the method unchecked, not
				// as a DaoException.
				preparedStatement.setInt(1, Integer.parseInt(tableId));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					int temSystemId = resultSet.getInt("SYSTEM_ID");
					String temTableName = resultSet.getString("TABLE_NAME");
					String temSchemaName = resultSet.getString("SCHEMA_NAME");
					String actualTableName = resultSet
							.getString("SYSTEM_ENV_NAME");
					String sceId = resultSet.getString("SCE_ID");
					String tableDefinition = resultSet
							.getString("TABLE_DEF");
					Timestamp createdDate = resultSet
							.getTimestamp("CREATED_DATETIME");
					Timestamp modifiedDate = resultSet
							.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String dateFormattedDate = CommonDao.formatTimestamp(createdDate);
					String lastModifiedBy = resultSet
							.getString("LAST_MODIFIED_BY");
					String modifiedDateTime = CommonDao.formatTimestamp(modifiedDate);
					String created_by = resultSet.getString("CREATED_BY");
					String numberRows = resultSet.getString("NUMBER_ROWS");
					String logicalTableName = resultSet
							.getString("LOGICAL_TABLE_NAME");
					String expandedLnTranslation = resultSet
							.getString("EXPANDED_LOGICAL_NAME");
					String type = resultSet.getString("TYPE");
					String tableComments = resultSet
							.getString("TABLE_COMMENTS");
					String stmId = resultSet.getString("STM_ID");
					int expandEln = resultSet.getInt("EXPAND_ELN");
					String sdiFlag = resultSet.getString("SDI_FLAG");
					String desc = resultSet.getString("SDI_DESCRIPTION") == null || "null".equals(resultSet.getString("SDI_DESCRIPTION")) ? ""
							: resultSet.getString("SDI_DESCRIPTION");
					String sdiClassificationId = resultSet
							.getString("SDI_CLASS_ID") == null || "null".equals(resultSet.getString("SDI_CLASS_ID")) ? ""
							: resultSet.getString("SDI_CLASS_ID");
					// A null or the literal text "null" both become "". Here the class name comes
					// from the row itself, not from MastersBag as in getValidTableMetadata.
					String sdiClassificationName = resultSet
							.getString("SDI_CLASS_NAME") == null || "null".equals(resultSet.getString("SDI_CLASS_NAME")) ? ""
							: resultSet.getString("SDI_CLASS_NAME");
					String xpath = resultSet
							.getString("XPATH");
					
					int dataProfileScoreId = resultSet.getInt("DATA_PROFILE_SCORE");
					String dataProfileScoreName = "";
					if (dataProfileScoreId>0) {
						dataProfileScoreName = MastersBag.getName(MastersBag.MasterTypes.SM_DQ_SCORE_TYPES,dataProfileScoreId+"");
					}
					// Both scores are rounded to ApplicationConstants.DQ_PRECISION_LENGTH places.
					// getFloat reads a SQL NULL as 0, so a missing score becomes 0.0, not null.
					float dqScore = ApplicationUtil.roundFloatValue(resultSet.getFloat("DQTOOL_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH);
					float impact = ApplicationUtil.roundFloatValue(resultSet.getFloat("IMPACT_SCORE"), ApplicationConstants.DQ_PRECISION_LENGTH);
					
					tableBean = new TablesVo();

					tableBean.setSystemId(temSystemId+"");
					tableBean.setTableName(temTableName);
					tableBean.setSchemaName(temSchemaName);
					tableBean.setEnvName(actualTableName);
					tableBean.setSce_id(sceId);
					tableBean.setComments(tableDefinition.trim());
					tableBean.setExpandedLogicalName(expandedLnTranslation);
					tableBean.setCreatedDateTime(dateFormattedDate);
					tableBean.setLastModifiedBy(lastModifiedBy);
					tableBean.setLastModifiedDateTime(modifiedDateTime);
					tableBean.setCreatedBy(created_by);
					tableBean.setNumberRows(numberRows);
					tableBean.setLogicalTableName(logicalTableName.trim());
					tableBean.setSdiDescription(desc);
					tableBean.setSdiFlag(sdiFlag);
					tableBean.setSdiClassificationId(sdiClassificationId.trim());
					tableBean.setSdiClassificationName(sdiClassificationName.trim());
					tableBean.setActualTableName(resultSet.getString("ACTUAL_TABLE_NAME").trim());
					tableBean.setUserDefined1(resultSet.getString("USER_DEFINED1").trim());
					tableBean.setUserDefined2(resultSet.getString("USER_DEFINED2").trim());
					tableBean.setUserDefined3(resultSet.getString("USER_DEFINED3").trim());
					tableBean.setUserDefined4(resultSet.getString("USER_DEFINED4").trim());
					tableBean.setUserDefined5(resultSet.getString("USER_DEFINED5").trim());
					tableBean.setUserDefined6(resultSet.getString("USER_DEFINED6").trim());
					tableBean.setUserDefined7(resultSet.getString("USER_DEFINED7").trim());
					tableBean.setUserDefined8(resultSet.getString("USER_DEFINED8").trim());
					tableBean.setUserDefined9(resultSet.getString("USER_DEFINED9").trim());
					tableBean.setUserDefined10(resultSet.getString("USER_DEFINED10").trim());
					tableBean.setUsedGapAnalytis(resultSet.getString("USED_IN_GAP_ANALYSIS"));
					tableBean.setType(type);
					tableBean.setTableComments(tableComments.trim());
					// FILE_TYPE, FILE_LOCATION, PHYSICAL_TABLE_NAME and BUSINESS_ENTITY_TYPE may
					// be null here and become "". The other trimmed columns are assumed non-null.
					tableBean.setFileType(resultSet.getString("FILE_TYPE") != null ? resultSet.getString("FILE_TYPE").trim() : "");
					tableBean.setFileLocation(resultSet.getString("FILE_LOCATION") != null ? resultSet.getString("FILE_LOCATION").trim() : "");
					tableBean.setTableClass(resultSet.getString("TABLE_CLASS").trim());
					tableBean.setTableAlias(resultSet.getString("TABLE_ALIAS").trim());				
					tableBean.setTableDefinition(tableDefinition);
					tableBean.setStmId(stmId);
					// An EXPAND_ELN value of 0 means the logical name counts as expanded. Any
					// other value, including a SQL NULL that getInt reads as 0, is handled by this
					// test alone.
					if (expandEln == 0) {
						tableBean.setElnExpanded(true);
					} else {
						tableBean.setElnExpanded(false); 
					}
					tableBean.setDataProfileScoreId(dataProfileScoreId);
					tableBean.setDataProfileScore(dataProfileScoreName);
					// The stored business entity type is XML-unescaped after trimming, so a stored
					// "&amp;" reaches the bean as "&".
					tableBean.setBusinessEntityType(StringEscapeUtils.unescapeXml(resultSet
							.getString("BUSINESS_ENTITY_TYPE") != null ? resultSet
							.getString("BUSINESS_ENTITY_TYPE").trim()
							: "" ));
					tableBean.setPhysicalTableName(resultSet.getString("PHYSICAL_TABLE_NAME") != null ? resultSet.getString("PHYSICAL_TABLE_NAME").trim() : "");
					tableBean.setDqScore(dqScore);
					tableBean.setImpactScore(impact);
					tableBean.setXpath(xpath);
				}
			} catch (SQLException se) {
				logger
				.error("Exception Occured during Method getTables "
						+ ApplicationUtil.replaceCLRFString(tableId),
						se);
				throw new DaoException(
						"Exception Occured during Method getTables Table Id: "
						+ tableId);
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return tableBean;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * @param projectId the projectid to identify the projectID for the source mapping proocess
	 * @return it returns the Target list with SystemName and SystemId
	 */
	public static List getTargetSystems(String projectId) {
		// Same statement key as getSourceSystems. Only the second parameter, "Target", selects the
		// target side.
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			// Returns an empty list, never null, when the project has no target systems. Elements
			// are ProjectSystemsVo with the system id as a string.
			List tgtSystemList = new ArrayList();
			String tgtName = "Target";
			try {
				conn = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader
						.prepareStatement(
								conn,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsys");
				// projectId must parse as an int, or NumberFormatException escapes unchecked.
				preparedStatement.setInt(1, Integer.parseInt(projectId));
				preparedStatement.setString(2, tgtName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					String tgtSystemName = resultSet
							.getString("SYSTEM_NAME");
					int tgtSystemId = resultSet.getInt("SYSTEM_ID");
					ProjectSystemsVo tgtSystemsBean = new ProjectSystemsVo();
					tgtSystemsBean.setSysName(tgtSystemName);				
					tgtSystemsBean.setSystemId(tgtSystemId+"");
					tgtSystemList.add(tgtSystemsBean);
				}
			} catch (SQLException se) {
				logger.error("Exception Occured during Method gettgtSystemList "
						+ projectId, se);
				throw new DaoException(
						"Exception Occured during Method gettgtSystemList "
								+ projectId);
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return tgtSystemList;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * @param projectId the projectid to identify the projectID for the source mapping proocess
	 * @return it returns the Source list with SystemName and SystemId
	 */
	public static List getSourceSystems(String projectId) {
		// Same statement key as getTargetSystems. Only the literal "Source" bound as the second
		// parameter differs.
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			String srcName = "Source";
			// Returns an empty list, never null, when the project has no source systems.
			List srcSystemList = new ArrayList();
			try {
				conn = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader
						.prepareStatement(
								conn,
								"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistsysnameidprojsys");
				preparedStatement.setInt(1, Integer.parseInt(projectId));
				preparedStatement.setString(2, srcName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					String srcSystemName = resultSet
							.getString("SYSTEM_NAME");
					int srcSystemId = resultSet.getInt("SYSTEM_ID");
					ProjectSystemsVo srcSystemsBean = new ProjectSystemsVo();
					srcSystemsBean.setSysName(srcSystemName);
					srcSystemsBean.setSystemId(srcSystemId+"");				
					srcSystemList.add(srcSystemsBean);
				}
			} catch (SQLException se) {
				logger.error("Exception Occured during Method getsrcSystemList "
						+ projectId, se);
				throw new DaoException(
						"Exception Occured during method getsrcSystemList Project Id: "
								+ projectId);
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return srcSystemList;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * @param sysId the systemId is to identify the SystemId of the System Environment
	 * @param envName the envName is to identify the Env_Name of the System
	 * @param tableName the tableName is to identify the Table_Name mapped with the System Environment
	 * @param attrName the attrName is to identify the Column_Name mapped with the System Environment
	 * @param tableId the Table Id; when empty the table is looked up by its name only
	 * @return it returns the attribute details joined with "$"
	 */
	public static String getAttributeValues(String sysId, String envName,
			String tableName, String attrName,String tableId) {
		// Returns one column's details as 43 fields joined by "$", or null when no row matches.
		// With several rows, the last one wins.
		try {
			ResultSet resultSet = null;
			Connection conn = null;
			PreparedStatement preparedStatement = null;
			String attributeValue = null;
			new SystemHelper();
			new CommonDao();
			new SdiAssociationDao();
			try {
				conn = ADSConnectionPool.getConnection();
				// The two statement keys differ in arity: four parameters without a table id and
				// five with one. The key choice and the fifth bind must use the same emptiness
				// test.
				preparedStatement = SqlQueryLoader.prepareStatement(conn,
						StringUtils.isEmpty(tableId) ? "com.brivonix.systemmanager.dao.systemenvironmentdao.sltattributevalues"
								: "com.brivonix.systemmanager.dao.systemenvironmentdao.sltattributevaluesByTableId");
				preparedStatement.setInt(1, Integer.parseInt(sysId));
				preparedStatement.setString(2, envName);
				preparedStatement.setString(3, tableName);
				preparedStatement.setString(4, attrName);
				if (!StringUtils.isEmpty(tableId)) {
					// The table id is bound as a string here, unlike the int binding in
					// getTableById.
					preparedStatement.setString(5, tableId);
				}
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// Every text field is sanitized before joining. Callers split on "$", so a "$"
					// inside a value would shift the positions of the fields after it.
					String tableNameDb = InputSanitizer.sanitize(resultSet.getString("TABLE_NAME"));
					String columnName = InputSanitizer.sanitize(resultSet.getString("COLUMN_NAME"));
					String columnDataType = InputSanitizer.sanitize(resultSet.getString("COL_DATATYPE"));
					String columnLength = InputSanitizer.sanitize(resultSet.getString("COL_LENGTH"));
					String columnPrecision = InputSanitizer.sanitize(resultSet
							.getString("COL_PRECISION"));
					String col_db_default_value = InputSanitizer.sanitize(resultSet
							.getString("COL_DB_DEFAULT_VALUE"));
					String col_etl_default_value = InputSanitizer.sanitize(resultSet
							.getString("COL_ETL_DEFAULT_VALUE"));
					String col_identity_flag = InputSanitizer.sanitize(resultSet
							.getString("COL_IDENTITY_FLAG"));
					String system_env_name = InputSanitizer.sanitize(resultSet
							.getString("SYSTEM_ENV_NAME"));
					String col_def = InputSanitizer.sanitize(resultSet
							.getString("COL_DEF"));
					String column_comments = InputSanitizer.sanitize(resultSet
							.getString("COLUMN_COMMENTS"));
					Timestamp created_date_time = resultSet
							.getTimestamp("CREATED_DATETIME");
					Timestamp last_modified_date_time = resultSet
							.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String dateFormattedDate = InputSanitizer.sanitize(CommonDao.formatTimestamp(created_date_time));
					String lastModifiedBy = InputSanitizer.sanitize(
							resultSet.getString("LAST_MODIFIED_BY"));
					String modifiedDateTime = InputSanitizer.sanitize(
							CommonDao.formatTimestamp(last_modified_date_time));
					String created_by = InputSanitizer.sanitize(resultSet
							.getString("CREATED_BY"));
					String col_nullable_flag = InputSanitizer.sanitize(resultSet
							.getString("COL_NULLABLE_FLAG"));
					String min_value = InputSanitizer.sanitize(resultSet
							.getString("MIN_VALUE"));
					String max_value = InputSanitizer.sanitize(resultSet
							.getString("MAX_VALUE"));
					String percent_null_value = InputSanitizer.sanitize(resultSet
							.getString("PERCENT_NULL_VALUE"));
					String column_scale = InputSanitizer.sanitize(resultSet
							.getString("COL_SCALE"));
					String primaryKeyFlag = InputSanitizer.sanitize(resultSet
							.getString("PRIMARY_KEY_FLAG"));
					String naturalKeyFlag = InputSanitizer.sanitize(resultSet
							.getString("NATURAL_KEY_FLAG"));
					String fk_table_name = InputSanitizer.sanitize(resultSet
							.getString("FK_TABLE_NAME"));
					String fk_column_name = InputSanitizer.sanitize(resultSet
							.getString("FK_COLUMN_NAME"));
					String foreignKeyFlag = InputSanitizer.sanitize(resultSet
							.getString("FOREIGN_KEY_FLAG"));
					String col_data_domain = InputSanitizer.sanitize(resultSet
							.getString("COL_DATA_DOMAIN"));
					String logical_column_name = InputSanitizer.sanitize(resultSet
							.getString("LOGICAL_COLUMN_NAME"));
					String sdiFlag = InputSanitizer.sanitize(resultSet.getString("SDI_FLAG"));
					// Stays "" unless the column is SDI-flagged and a column id is found.
					String sdiClassDesc = InputSanitizer.sanitize("");
					String userDefinition1 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION1"));
					String userDefinition2 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION2"));
					String userDefinition3 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION3"));
					String userDefinition4 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION4"));
					String userDefinition5 = InputSanitizer.sanitize(resultSet
							.getString("USER_DEFINATION5"));
					String tableClass = InputSanitizer.sanitize(resultSet
							.getString("TABLE_CLASS"));
					String tableAlias = InputSanitizer.sanitize(resultSet
							.getString("TABLE_ALIAS"));
					String columnClass = InputSanitizer.sanitize(resultSet
							.getString("COLUMN_CLASS"));
					String columnAlias = InputSanitizer.sanitize(resultSet
							.getString("COLUMN_ALIAS"));	
					String businessKey = InputSanitizer.sanitize(resultSet
							.getString("BUSINESS_KEY_FLAG"));	
					String tableType = InputSanitizer.sanitize(resultSet
									.getString("TYPE"));
					String columnBusEntityType = InputSanitizer.sanitize(resultSet
							.getString("ENV_BUS_ENTITY_TYPE"));	
					String tableBusEntityType = InputSanitizer.sanitize(resultSet
							.getString("TABLE_BUS_ENTITY_TYPE"));

					String systemStatus;
					// The system status is looked up once per row from sysId and becomes "" when
					// none exists. It is the first field of the result.
					if ((systemStatus = SystemHelper.getSystemStatusText(sysId)) == null) {
						systemStatus = "";
					} else {
						systemStatus = InputSanitizer.sanitize(systemStatus);
					}

					// The raw SDI_FLAG is read again without sanitizing, and it must be non-null
					// for equalsIgnoreCase. Only "Y" or "y" triggers the association lookup.
					if (resultSet.getString("SDI_FLAG").equalsIgnoreCase("Y")) {
						String columnId;
						// An empty column id skips the lookup. A non-empty one must parse as an
						// int.
						if (!(columnId = SystemHelper.getColumnId(InputSanitizer.sanitizeKey(systemStatus),
								envName, tableName, attrName)).isEmpty()) {
							sdiClassDesc = InputSanitizer.sanitize(SdiAssociationDao.getAssociatedSdiValue(
									Integer.parseInt(columnId),
									Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
									null,false));
						}
					}
					// The field order is a positional contract with callers. It runs status, env
					// name, table, column, datatype, domain, length, precision, scale, defaults,
					// flags, statistics, audit fields, keys, SDI, comments, user definitions 1 to
					// 5, then class and alias fields and the two business entity types. Appending
					// keeps earlier indexes stable; inserting shifts every later one.
					attributeValue = systemStatus + "$" + system_env_name + "$"
							+ tableNameDb + "$" + columnName + "$" + columnDataType
							+ "$" + col_data_domain + "$" + columnLength + "$"
							+ columnPrecision + "$" + column_scale + "$"
							+ col_db_default_value + "$" + col_def + "$"
							+ col_identity_flag + "$" + col_nullable_flag + "$"
							+ percent_null_value + "$" + naturalKeyFlag + "$"
							+ min_value + "$" + max_value + "$" + lastModifiedBy
							+ "$" + modifiedDateTime + "$" + created_by + "$"
							+ dateFormattedDate + "$" + primaryKeyFlag + "$"
							+ col_etl_default_value + "$" + foreignKeyFlag + "$"
							+ fk_table_name + "$" + fk_column_name + "$"
							+ logical_column_name + "$" + sdiFlag + "$"
							+ sdiClassDesc + "$" + column_comments + "$"
							+ userDefinition1 + "$" + userDefinition2 + "$"
							+ userDefinition3 + "$" + userDefinition4 + "$"
							+ userDefinition5 + "$" + columnClass + "$"+businessKey+"$"+ tableClass+"$"+tableAlias+"$"+columnAlias+"$"+tableType+ "$" + columnBusEntityType +
							"$" + tableBusEntityType;
				}
			} catch (SQLException se) {
				// The log message is Java-escaped so control characters in the arguments cannot
				// split the entry.
				logger.error(
						ApplicationUtil
								.escapeJava("Exception Occured during Method getAttributeValues "
										+ sysId
										+ " "
										+ envName
										+ " "
										+ tableName + " " + attrName),
						se);
				throw new DaoException(
						"Exception Occured during Method getAttributeValues sysId: "
								+ sysId + "Env Name: " + envName + "Table Name:"
								+ tableName + "Attribute Name:" + attrName);
			} finally {
				// Releases the result set, statement and connection on every path, including the
				// SQLException path that rethrows.
				ADSConnectionPool.release(resultSet, preparedStatement, conn);
			}
			return attributeValue;
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}
}
