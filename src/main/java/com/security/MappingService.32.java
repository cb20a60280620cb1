package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes mapping, sync and lineage data through pooled connections. Every method logs
 * SQL errors instead of throwing them, and each one returns an empty or partial result when a
 * query fails.
 */
public class MappingService
{
	private static final Logger logger = LogManager.getLogger(com.security.MappingService.class);
	
	private UserDetails				userDetails;
	
	private boolean	initialized =	false;
	
	private static final String[]	allKeyNames	= new String[] { "tgt_system_name", "tgt_system_environment_name", "tgt_table_name", "tgt_column_name", "tgt_col_length", "src_col_length",
			"src_column_name", "src_table_name", "src_system_environment_name", "src_system_name"				};
	
	private static final String[]	targetTableColumns	= new String[] { "tgt_table_name", "tgt_system_environment_name", "tgt_system_name"					};
	
	private static final String[]	sourceTableColumns	= new String[] { "src_table_name", "src_system_environment_name", "src_system_name"					};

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
}
