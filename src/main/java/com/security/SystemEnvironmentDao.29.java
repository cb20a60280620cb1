package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.sm.SMColumn;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMIndex;
import com.ads.api.beans.sm.SMSchema;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.google.common.collect.Lists;
import com.brivonix.codesetmanager.util.CodeHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.DataProfileResponse;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemEnvironmentDao {

	private final static Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	private Timestamp dateTime = CommonDao.getDateTime();
	private UserDetails userDetails;
	private boolean initialized = false;

	private static final String[] exportHeaders = { "#", "Change Description", "System Name", "Environment", "Table",
			"Definition", "Logical Name", "Expanded Logical Name", "Comments" };
	private static String[] chartColors = { "#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B", "#92d050" };

	/**
	 * Loads the columns for the given ids, passed as a bracketed list.
	 *
	 * @param columnIds
	 * @return
	 */

	public static List<SMColumn> getColumns(String columnIds) {
		List<SMColumn> columnList = new ArrayList<>();

		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet rs = null;

		try {
			connection = ADSConnectionPool.getConnection();
			String query = SqlQueryLoader.getQuery("com.ads.systemmanager.dao.getcolumns");
			String columnIdString = columnIds.replace("[", "").replace("]", "");
			preparedStatement = connection.prepareStatement(query);
			preparedStatement.setString(1, columnIdString);

			rs = preparedStatement.executeQuery();

			SMColumn column = null;
			AuditHistory auditHistory = null;
			while (rs.next()) {
				column = new SMColumn();
				column.setColumnId(rs.getInt("STCM_ID"));
				column.setColumnPrecision(rs.getString("COL_PRECISION"));
				column.setColumnScale(rs.getString("COL_SCALE"));
				column.setColumnDBDefaultValue(rs.getString("COL_DB_DEFAULT_VALUE"));
				column.setColumnDataDomain(rs.getString("COL_DATA_DOMAIN"));
				column.setColumnNullableFlag(ApplicationUtil.parseBoolean(rs.getString("COL_NULLABLE_FLAG")));
				column.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(rs.getString("PRIMARY_KEY_FLAG")));
				column.setNaturalKeyFlag(ApplicationUtil.parseBoolean(rs.getString("NATURAL_KEY_FLAG")));
				column.setForeignKeyFlag(ApplicationUtil.parseBoolean(rs.getString("FOREIGN_KEY_FLAG")));
				column.setForeignKeyTableName(rs.getString("FK_TABLE_NAME"));
				column.setForeignKeyColumnName(rs.getString("FK_COLUMN_NAME"));
				column.setSDIFlag(ApplicationUtil.parseBoolean(rs.getString("SDI_FLAG")));
				column.setSDIDescription(rs.getString("SDI_DESCRIPTION"));
				column.setColumnETLDefaultValue(rs.getString("COL_ETL_DEFAULT_VALUE"));
				column.setColumnIdentityFlag(ApplicationUtil.parseBoolean(rs.getString("COL_IDENTITY_FLAG")));
				column.setMaximumValue(rs.getString("MAX_VALUE"));
				column.setMinimumValue(rs.getString("MIN_VALUE"));
				column.setPercentNullValue(rs.getString("PERCENT_NULL_VALUE"));
				column.setUserDefined1(rs.getString("USER_DEFINATION1"));
				column.setUserDefined2(rs.getString("USER_DEFINATION2"));
				column.setUserDefined3(rs.getString("USER_DEFINATION3"));
				column.setUserDefined4(rs.getString("USER_DEFINATION4"));
				column.setUserDefined5(rs.getString("USER_DEFINATION5"));
				column.setUserDefined6(rs.getString("USER_DEFINATION6"));
				column.setUserDefined7(rs.getString("USER_DEFINATION7"));
				column.setUserDefined8(rs.getString("USER_DEFINATION8"));
				column.setUserDefined9(rs.getString("USER_DEFINATION9"));
				column.setUserDefined10(rs.getString("USER_DEFINATION10"));
				column.setUsedInGapAnalysis(ApplicationUtil.parseBoolean(rs.getString("USED_IN_GAP_ANALYSIS")));
				column.setFileStartingPosition(rs.getString("FILE_STARTING_POSITION"));
				column.setBusinessKeyFlag(ApplicationUtil.parseBoolean(rs.getString("BUSINESS_KEY_FLAG")));
				column.setTableId(ApplicationUtil.parseInt(rs.getString("STM_ID")));
				column.setTableName(rs.getString("TABLE_NAME"));
				column.setColumnName(rs.getString("COLUMN_NAME"));
				column.setLogicalColumnName(rs.getString("LOGICAL_COLUMN_NAME"));
				column.setColumnDatatype(rs.getString("COL_DATATYPE"));
				column.setColumnLength(rs.getString("COL_LENGTH"));
				column.setColumnDefinition(rs.getString("COL_DEF"));
				column.setColumnComments(rs.getString("COLUMN_COMMENTS"));
				auditHistory = new AuditHistory();
				auditHistory.setCreatedBy(rs.getString("CREATED_BY"));
				auditHistory.setCreatedDate(rs.getTimestamp("CREATED_DATETIME"));
				auditHistory.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				auditHistory.setLastModifiedDate(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
				column.setColumnAlias(rs.getString("COLUMN_ALIAS"));
				column.setColumnClass(rs.getString("COLUMN_CLASS"));
				column.setAuditHistory(auditHistory);
				column.setInsertOrder(rs.getInt("INSERT_ORDER"));
				column.setEnvironmentId(rs.getInt("SCE_ID"));
				columnList.add(column);
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getColumns method", exception);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return columnList;
	}

	/**
	 * @param columnId
	 * @return
	 */

	public static JSONObject getColumnDetailsJson(int columnId) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet rs = null;

		JSONObject jsonobj = new JSONObject();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumndetailsjson");
			preparedStatement.setInt(1, columnId);
			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				jsonobj.put("systemId", rs.getString("SYSTEM_ID"));
				jsonobj.put("systemName", rs.getString("SYSTEM_NAME"));
				jsonobj.put("environmentId", rs.getString("SCE_ID"));
				jsonobj.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				jsonobj.put("STATUS", rs.getString("STATUS"));
				jsonobj.put("tableName", rs.getString("TABLE_NAME"));
				jsonobj.put("objectId", rs.getString("STCM_ID"));
				jsonobj.put("tableId", rs.getString("STM_ID"));
				jsonobj.put("columnName",rs.getString("COLUMN_NAME"));
				jsonobj.put("createdBy", rs.getString("CREATED_BY"));
				jsonobj.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
				jsonobj.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				jsonobj.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
			}
		} catch (SQLException | JSONException exception) {
			logger.error("Exception Occured during getColumnDetails method", exception);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return jsonobj;
	}

	/**
	 * @param tableId
	 * @return
	 */

	public static JSONObject getTableDetailsJson(int tableId) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet rs = null;

		JSONObject jsonobj = new JSONObject();
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.gettabledetailsjson");
			preparedStatement.setInt(1, tableId);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				jsonobj.put("systemId", rs.getString("SYSTEM_ID"));
				jsonobj.put("systemName", rs.getString("SYSTEM_NAME"));
				jsonobj.put("environmentId", rs.getString("SCE_ID"));
				jsonobj.put("environmentName", rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				jsonobj.put("STATUS", rs.getString("STATUS"));
				jsonobj.put("tableName", rs.getString("TABLE_NAME"));
				jsonobj.put("tableId", rs.getString("STM_ID"));
				jsonobj.put("objectId", rs.getString("STM_ID"));
				jsonobj.put("createdBy", rs.getString("CREATED_BY"));
				jsonobj.put("createdDate", DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATETIME")));
				jsonobj.put("modifiedBy", rs.getString("LAST_MODIFIED_BY"));
				jsonobj.put("modifiedDate", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
			}
		} catch (SQLException | JSONException exception) {
			logger.error("Exception Occured during getTableDetails method", exception);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return jsonobj;
	}

	/**
	 * @param tableId
	 * @return
	 */

	public static List<Integer> getColumnIdsByTableId(int tableId) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		ResultSet rs = null;
		List<Integer> columnIdList = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dao.systemenvironmentdao.getcolumnidsbytableid");
			preparedStatement.setString(1, "1");
			preparedStatement.setInt(2, tableId);
			rs = preparedStatement.executeQuery();

			while (rs.next()) {
				columnIdList.add(rs.getInt("STCM_ID"));
			}
		} catch (SQLException exception) {
			logger.error("Exception Occured during getColumnIds method", exception);
		} finally {
			ADSConnectionPool.release(rs, preparedStatement, connection);
		}
		return columnIdList;
	}

	/**
	 * @param searchParams
	 * @param dictionarySearchKeyOptional
	 * @return
	 */
	public final DataProfileResponse loadColumnDataProfiles (Map<String, String> searchParams, Optional<Map<String, String>> dictionarySearchKeyOptional) {
		Connection connection = null;
		ResultSet resultSet = null;
		PreparedStatement preparedStatement = null;

		String countQuery = "";
		String query = "";

		List columnDataProfileList = new ArrayList<>();
		long totalCount = 0;
		DataProfileResponse dataProfileResponse = new DataProfileResponse();

		try {
			connection = ADSConnectionPool.getConnection();
			totalCount = ApplicationUtil.parseLong(searchParams.get("totalCount"));

			if (AMMObjectTypes.SM_ENVIRONMENT_ID.equals(searchParams.get("objectTypeId"))) {
		        countQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumndataprofilescount");
		        query = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.loadcolumndataprofiles");
		    } 
		
		    String searchQuery = Optional.ofNullable(dictionarySearchKeyOptional).isPresent() ? DictionaryConditionBuilder.buildSearchCriteria(dictionarySearchKeyOptional) : "";
		    String countQueryStr = String.join("", countQuery, searchQuery);
		    String queryAllStr = query.replace("%SEARCHCRITERIA%", searchQuery);

		    if (totalCount == 0) {
		        preparedStatement = connection.prepareStatement(countQueryStr);
		        preparedStatement.setString(1, searchParams.get("objectId"));
		        resultSet = preparedStatement.executeQuery();
		        if (resultSet.next()) {
		            totalCount = resultSet.getLong("ROW_COUNT");
		        }
		        ADSConnectionPool.release(resultSet, preparedStatement);
		    }

			preparedStatement = connection.prepareStatement(queryAllStr);
			preparedStatement.setString(1, searchParams.get("objectId"));
			preparedStatement.setString(2, searchParams.get("from"));
			preparedStatement.setString(3, searchParams.get("to"));
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				columnDataProfileList.add(mapColumnDataProfile(resultSet));
			}
			dataProfileResponse.setColumnDataProfiles(columnDataProfileList);
			dataProfileResponse.setTotalCount(totalCount);
		} catch (Exception exception) {
			logger.error("Exception Occured during loadColumnDataProfiles method", exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return dataProfileResponse;
	}
	
	/**
	 * @param systemId -1 for all systems
	 * @return
	 */
	public static List<SystemEnvironmentVO> getAllActiveSystemEnvs(int systemId) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		SystemEnvironmentVO systemEnvironmentVO = null;
		List<SystemEnvironmentVO> systemEnvironmentList = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			String getAllActiveSytemEnvironmentsQuery = systemId == -1 ? "com.brivonix.systemmanager.dao.systemenvironmentdao.getallactivesystemenvironments" : "com.brivonix.systemmanager.dao.systemenvironmentdao.getallactivesystemenvs";
			preparedStatement = SqlQueryLoader.prepareStatement(connection, getAllActiveSytemEnvironmentsQuery);
			if (systemId > 0) {
				preparedStatement.setInt(1, systemId);
			}
			resultSet = preparedStatement.executeQuery();
			while (resultSet.next()) {
				systemEnvironmentVO = new SystemEnvironmentVO();
				systemEnvironmentVO.setSystemName(resultSet.getString("SYSTEM_NAME"));
				systemEnvironmentVO.setSysEnvironmentName(resultSet.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemEnvironmentVO.setSceid(resultSet.getString("SCE_ID"));
				systemEnvironmentList.add(systemEnvironmentVO);
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during getAllActiveSystemEnvs method" + exception.getMessage(), exception);
		} finally {
			ADSConnectionPool.release(resultSet, preparedStatement, connection);
		}
		return systemEnvironmentList;
	}
	
	/**
	 * Ids are updated in batches of 9999; within a batch the IN list is split
	 * into chunks of 999 joined with OR.
	 * 
	 * @param nodeType
	 * @param nodes
	 * @param publish
	 * @return
	 */
	public final RequestStatus updatePublishStatus(Node.NodeType nodeType, List<Integer> nodes, String publish) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		RequestStatus requestStatus = new RequestStatus();
		try {
			connection = ADSConnectionPool.getConnection();
			String query = null;
			StringBuilder inds = null;
			List<List<Integer>> nodePartitionList = Lists.partition(nodes, 9999);
			int updationCount = 0;
			String tmpObjTypeId = null;
			for (List<Integer> partition : nodePartitionList) {
				inds = new StringBuilder();
				switch (nodeType) {
				case SM_ENVIRONMENT:
					query = SqlQueryLoader.getQuery("com.ads.api.util.helper.smutilhelper.updateenvironmentpublishstatus");
					List<List<Integer>> indPartitionList = Lists.partition(partition, 999);
					int indPartCount = 0;
					for (List<Integer> indPar : indPartitionList) {
						if (indPartCount == 0) {
							inds.append('(');
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						} else {
							inds.append(" OR SCE_ID in (");
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						}
						indPartCount += 1;
					}
					query = query.replace("(%SCE_IDS%)", inds.toString());
					preparedStatement = connection.prepareStatement(query);
					tmpObjTypeId = AMMObjectTypes.SM_ENVIRONMENT_ID;
					break;
				case SM_TABLE:
					query = SqlQueryLoader.getQuery("com.ads.api.util.helper.smutilhelper.updatetablepublishstatus");
					indPartitionList = Lists.partition(partition, 999);
					indPartCount = 0;
					for (List<Integer> indPar : indPartitionList) {
						if (indPartCount == 0) {
							inds.append('(');
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						} else {
							inds.append(" OR STM_ID in (");
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						}
						indPartCount += 1;
					}
					query = query.replace("(%STM_IDS%)", inds.toString());
					preparedStatement = connection.prepareStatement(query);
					tmpObjTypeId = AMMObjectTypes.SM_TABLE_ID;
					break;
				case SM_COLUMN:
					query = SqlQueryLoader.getQuery("com.ads.api.util.helper.smutilhelper.updatecolumnpublishstatus");
					indPartitionList = Lists.partition(partition, 999);
					indPartCount = 0;
					for (List<Integer> indPar : indPartitionList) {
						if (indPartCount == 0) {
							inds.append('(');
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						} else {
							inds.append(" OR STCM_ID in (");
							inds.append(indPar.toString().replace("[", "").replace("]", ""));
							inds.append(')');
						}
						indPartCount += 1;
					}
					query = query.replace("(%STCM_IDS%)", inds.toString());
					preparedStatement = connection.prepareStatement(query);
					tmpObjTypeId = AMMObjectTypes.SM_COLUMN_ID;
					break;
				default:
					requestStatus.setStatusMessage("Invalid node type");
					break;
				}
				if (preparedStatement != null) {
					preparedStatement.setInt(1, "Y".equals(publish) ? 1 : 0);
					preparedStatement.setString(2, userDetails.getUserId());
					preparedStatement.setTimestamp(3, CommonDao.getDateTime());
					updationCount += preparedStatement.executeUpdate();
				}
				ADSConnectionPool.release(null, preparedStatement);
			}
			if (updationCount > 0) {
				requestStatus.setRequestSuccess(true);
				requestStatus.setStatusMessage("Published successfully");
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during updateTablePublish method", exception);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage(exception.getMessage());
		} finally {
			ADSConnectionPool.release(null, preparedStatement, connection);
		}

		return requestStatus;
	}
	/**
	 * Fills the associations of the environment, its tables and their columns.
	 */

	private SMEnvironment fillMetadataAssociations(int environmentId, SMEnvironment system, boolean loadEnvironmentKeyValuePairs, boolean loadEnvironmentAssociations) {
        try {
            JSONObject metadataObject = new JSONObject();
            metadataObject.put("loadAssociationsKeyValues", loadEnvironmentKeyValuePairs);
            AssociationStore associationStore = new AssociationStore(userDetails);
            if(loadEnvironmentAssociations){
				system.setAssociationsList((List) associationStore.mapAssociationsByJson(AMMObjectTypes.SM_ENVIRONMENT_ID, environmentId, metadataObject).getOrDefault(environmentId, new ArrayList<>()));
            }
			HashMap metadataAssociationsByTableId = associationStore.mapAssociationsByJson(AMMObjectTypes.SM_TABLE_ID, environmentId, metadataObject);
			HashMap metadataAssociationsByColumnId = associationStore.mapAssociationsByJson(AMMObjectTypes.SM_COLUMN_ID, environmentId, metadataObject);
            for (SMSchema smSchema : system.getSchemas()) {
                smSchema.getAllTables().stream().forEach(smTable -> {
                    smTable.setAssociationsList((List) metadataAssociationsByTableId.getOrDefault(smTable.getSTMId(), new ArrayList<>()));
                    smTable.getColumns().stream().forEach(smColumn -> {
						smColumn.setAssociationsList((List) metadataAssociationsByColumnId.getOrDefault(smColumn.getSTCMId(), new ArrayList<>()));
                    });
                });
            }
        } catch (Exception exception) {
            logger.error("Exception Occured during fillMetadataAssociations method", exception);
        }
        return system;
    }

	/**
	 * Metadata Tags
	 * 
	 * @param environmentId
	 * @param system
	 * @param loadEnvironmentKeyValuePairs whether the environment's own tags are loaded
	 * @return
	 */
	private static SMEnvironment fillMetadataTags(int environmentId, SMEnvironment system, boolean loadEnvironmentKeyValuePairs) {
		try {
			new TagService2();
            if(loadEnvironmentKeyValuePairs){
				HashMap tagsByEnvId = TagService2.getTagsByObjectType(environmentId, AMMObjectTypes.SM_ENVIRONMENT_ID);
				system.setTags(tagsByEnvId.containsKey(environmentId) ? (List) tagsByEnvId.get(environmentId) : new ArrayList<>());
			}
			HashMap tagsByTableId = TagService2.getTagsByObjectType(environmentId, AMMObjectTypes.SM_TABLE_ID);
			HashMap tagsByColumnId = TagService2.getTagsByObjectType(environmentId, AMMObjectTypes.SM_COLUMN_ID);
			for (SMSchema smSchema : system.getSchemas()) {
				smSchema.getAllTables().stream().forEach(smTable -> {
					smTable.setTags(tagsByTableId.containsKey(smTable.getSTMId()) ? (List) tagsByTableId.get(smTable.getSTMId()) : new ArrayList<>());
					smTable.getColumns().stream().forEach(smColumn -> {
						smColumn.setTags(tagsByColumnId.containsKey(smColumn.getSTCMId()) ? (List) tagsByColumnId.get(smColumn.getSTCMId()) : new ArrayList<>());
					});
				});
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during fillMetadataTags method", exception);
		}
		return system;
	}

	/**
	 * Metadata ValidValues
	 * 
	 * @param environmentId
	 * @param system
	 * @return
	 */

	private static SMEnvironment fillMetadataValidValues(int environmentId, SMEnvironment system) {
		try {
			CodeHelper codeHelper = new CodeHelper();
			Map columnValidValuesMap = codeHelper.loadColumnValidValuesByEnvId(String.valueOf(environmentId));
			for (SMSchema smSchema1 : system.getSchemas()) {
				smSchema1.getAllTables().stream().forEach(smTable1 -> {
					smTable1.getColumns().stream().forEach(smColumn -> {
						smColumn.setValidValues(columnValidValuesMap.containsKey(smColumn.getSTCMId()) ? (List) columnValidValuesMap.get(smColumn.getSTCMId()) : new ArrayList<>());
					});
				});
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during fillMetadataValidValues method", exception);
		}
		return system;
	}

	/**
	 * Indexes; index columns are linked to the table's own column objects.
	 * 
	 * @param environmentId
	 * @param system
	 * @return
	 */

	private SMEnvironment fillMetadataIndexes(int environmentId, SMEnvironment system) {
		try {
			Map<Integer, List<SMIndex>> tableIndexesMap = loadIndexesByColumnIds(String.valueOf(environmentId));
			for (SMSchema smSchema : system.getSchemas()) {
				smSchema.getAllTables().stream().forEach(smTable -> {
					if (tableIndexesMap.containsKey(smTable.getTableId())) {
						smTable.setColumnIndexes(tableIndexesMap.get(smTable.getTableId()));
						for (SMIndex smIndex : smTable.getColumnIndexes()) {
							smIndex.getIndexColumns().stream().forEach(smIndexColumn -> {
								if (smIndexColumn.getColumn() != null && smIndexColumn.getColumn().getColumnId() > 0) {
									smTable.getColumns().stream().forEach(smColumn -> {
										if (smColumn.getColumnId() == smIndexColumn.getColumn().getColumnId()) {
											smIndexColumn.setColumn(smColumn);
										}
									});
								}
							});
						}
					}
				});
			}
		} catch (Exception exception) {
			logger.error("Exception Occured during fillMetadataIndexes method", exception);
		}
		return system;
	}

}
