package com.security;
import com.ads.users.permissions.AppSecurity;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data access for system and environment metadata: the mapping specifications that read from or
 * write to a table or column, the child tables under a root table, and the column details of
 * tables. Every public method opens its own pooled connection and releases it before returning.
 */
public class SystemEnvironmentDao {

	private static final Logger logger = Logger
			.getLogger(SystemEnvironmentDao.class.getName());

	/**
	 * The three impact queries use these details twice: for the permission check and as the user
	 * id bound to the query. They must be set before any of those methods is called.
	 */
	private UserDetails userDetails;
	private boolean initialized = false;

	/**
	 * Returns the mapping specifications that use the given table as target.
	 * 
	 * @param systemName
	 *            system name
	 * @param envName
	 *            environment name
	 * @param tableName
	 *            table name
	 * @return List of MappingSpecificationVo
	 */
	public final List getTableImpactAsTargetForMM(String systemName, String envName, String tableName) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List mappingSpecVoList = new ArrayList();
			try {
				// Binds 1 for users with the master permission and 0 for everyone else. The query
				// uses this flag together with the user id in the next binding, so these two must
				// stay at positions 1 and 2.
				boolean session_admin = AppSecurity.isPermitted("com.ads.master", userDetails);
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettables");
				// The binding order must match the placeholder order of the stored query: admin
				// flag, user id, system, environment, table.
				preparedStatement.setInt(1, session_admin ? 1 : 0);
				preparedStatement.setString(2, userDetails.getUserId());
				preparedStatement.setString(3, systemName);
				preparedStatement.setString(4, envName);
				preparedStatement.setString(5, tableName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// For target impact, only the source side of each mapping is filled in. The
					// target side is the table the caller passed in.
					MappingSpecificationVo specificationVo = new MappingSpecificationVo();
					specificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					specificationVo.setMapName(resultSet.getString("MAP_NAME"));
					specificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					specificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					specificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					specificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecVoList.add(specificationVo);
				}

			} catch (SQLException sqlException) {
				logger.error("Exception Occured during Method getTableImpactAsTargetForMM ", sqlException);
				// The SQL cause is logged here and not passed to the DaoException, so callers get
				// only the message.
				throw new DaoException("Exception Occured during Method getTableImpactAsTargetForMM ");
			} finally {
				// This runs on success and on failure. Any resource not yet opened when an error
				// occurred is still null when it reaches release.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// When no rows match, the list is empty, never null.
			return mappingSpecVoList;
		} catch (Throwable undeclared) {
			// Any throwable from the body, including DaoException and unchecked errors, ends up
			// here and is passed to rethrow$.
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Returns the mapping specifications that use the given column as source.
	 * 
	 * @param systemName
	 *            system name
	 * @param envName
	 *            environment name
	 * @param tableName
	 *            table name
	 * @param columnName
	 *            column name
	 * @return List of MappingSpecificationVo
	 */
	public final List getImpactAsSourceForMM(String systemName, String envName, String tableName, String columnName) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List mappingSpecVoList = new ArrayList();
			try {
				connection = ADSConnectionPool.getConnection();
				boolean session_admin = AppSecurity.isPermitted("com.ads.master", userDetails);
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumn");
				// The binding order must match the stored query: admin flag, user id, system,
				// environment, table, column.
				preparedStatement.setInt(1, session_admin ? 1 : 0);
				preparedStatement.setString(2, userDetails.getUserId());
				preparedStatement.setString(3, systemName);
				preparedStatement.setString(4, envName);
				preparedStatement.setString(5, tableName);
				preparedStatement.setString(6, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// For source impact, only the target side of each mapping is filled in, down
					// to the column.
					MappingSpecificationVo specificationVo = new MappingSpecificationVo();
					specificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					specificationVo.setMapName(resultSet.getString("MAP_NAME"));
					specificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					specificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					specificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					specificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					specificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecVoList.add(specificationVo);
				}

			} catch (SQLException sqlException) {
				logger.error("Exception Occured during Method getImpactAsSourceForMM ", sqlException);
				throw new DaoException("Exception Occured during Method getImpactAsSourceForMM ");
			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// When no rows match, the list is empty, never null.
			return mappingSpecVoList;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * Returns the mapping specifications that use the given column as target.
	 * 
	 * @param systemName
	 *            system name
	 * @param envName
	 *            environment name
	 * @param tableName
	 *            table name
	 * @param columnName
	 *            column name
	 * @return List of MappingSpecificationVo
	 */
	public final List getImpactAsTargetForMM(String systemName, String envName, String tableName, String columnName) {
		try {
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List mappingSpecVoList = new ArrayList();
			try {
				connection = ADSConnectionPool.getConnection();
				boolean session_admin = AppSecurity.isPermitted("com.ads.master", userDetails);
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumn");
				// The binding order must match the stored query: admin flag, user id, system,
				// environment, table, column.
				preparedStatement.setInt(1, session_admin ? 1 : 0);
				preparedStatement.setString(2, userDetails.getUserId());
				preparedStatement.setString(3, systemName);
				preparedStatement.setString(4, envName);
				preparedStatement.setString(5, tableName);
				preparedStatement.setString(6, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// For target column impact, only the source side is filled in, down to the
					// column.
					MappingSpecificationVo specificationVo = new MappingSpecificationVo();
					specificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					specificationVo.setMapName(resultSet.getString("MAP_NAME"));
					specificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					specificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					specificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					specificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					specificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecVoList.add(specificationVo);
				}

			} catch (SQLException sqlException) {
				logger.error("Exception Occured during Method getImpactAsTargetForMM ", sqlException);
				throw new DaoException("Exception Occured during Method getImpactAsTargetForMM ");
			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// When no rows match, the list is empty, never null.
			return mappingSpecVoList;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * This method returns Inner Tables List JSONObject by Root Table Id
	 * 
	 * @param envTableSTMId
	 *            id of the root table
	 * @return JSONObject
	 */
	public static JSONObject getInnerTablesListByRootTableId(String envTableSTMId) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject();
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.getinnertableslistbyroottableid");
				// The id must be numeric. A NumberFormatException is caught by the general catch
				// below and reported as a DaoException.
				preparedStatement.setInt(1, Integer.parseInt(envTableSTMId));
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					JSONObject subJsonObject = new JSONObject();
					// Entries are grouped by PARENT_ID; a child table is added only once per parent
					String parentName = resultSet.getString("PARENT_TABLE");
					String fk_table_name = resultSet.getString("CHILD_TABLE");
					String entity_id = resultSet.getString("ENTITY_ID");
					String parent_id = resultSet.getString("PARENT_ID");
					// A missing child id becomes an empty string, so the STMCHILD_ID entry is
					// always present in the output.
					String child_id = resultSet.getString("CHILD_ID")!=null ? resultSet.getString("CHILD_ID"): "";
					String entity_type = resultSet.getString("ENTITY_TYPE");
					String type = resultSet.getString("TYPE");
					boolean isUnique = true;
					// Rows where the parent and child table names match, ignoring case, are
					// skipped, so a table is never listed as a child of itself.
					if (!parentName.equalsIgnoreCase(fk_table_name)) {
						subJsonObject.put("TABLE_NAME", parentName);
						subJsonObject.put("COLUMN_NAME", fk_table_name);
						subJsonObject.put("TYPE", entity_type);
						subJsonObject.put("TABLE_TYPE", type);
						subJsonObject.put("STCM_ID", entity_id);
						subJsonObject.put("STM_ID", parent_id);
						subJsonObject.put("STMCHILD_ID", child_id);
						// isNull is true when no array exists yet for this parent id, so the first
						// row of each parent creates the array.
						if (jsonObject.isNull(parent_id)) {
							JSONArray jsonArray = new JSONArray();
							jsonArray.put(subJsonObject);
							jsonObject.put(parent_id, jsonArray);
						} else {
							JSONArray jsonArray = jsonObject.getJSONArray(parent_id);
							// Child names are compared ignoring case, so "ORDERS" and "orders"
							// under the same parent count as one entry and only the first row is
							// kept.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject innerJsonObject = jsonArray.getJSONObject(i);
								// String.valueOf turns a stored null marker into text, so the
								// comparison never sees a null.
								String columnName = String.valueOf(innerJsonObject.get("COLUMN_NAME"));
								if (columnName.equalsIgnoreCase(fk_table_name)) {
									isUnique = false;
									break;
								} else {
									isUnique = true;
								}
							}
							if (isUnique) {
								// The array is changed in place. Putting it back under the same
								// key leaves the mapping as it was.
								jsonArray.put(subJsonObject);
								jsonObject.put(parent_id, jsonArray);
							}
						}
					}

				}
			} catch (SQLException sqlException) {
				// The id comes from the caller and is escaped before it goes into the log message.
				logger.error(ApplicationUtil.escapeJava("Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "
						+ envTableSTMId), sqlException);
				throw new DaoException("Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "
						+ envTableSTMId);
			} catch (Exception ex) {
				logger.error(ApplicationUtil.escapeJava("ExceptiogetInnerTablesListByRootTableIdn Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "
						+ envTableSTMId), ex);
				throw new DaoException("Exception Occured during getInnerTablesListByRootTableId method,for envTableSTMId: "
						+ envTableSTMId);

			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// The result maps each parent id to an array of its distinct child entries. When no
			// rows match, the object is empty.
			return jsonObject;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * This method returns List of TableColumnVo object for the given table
	 * ids.
	 * 
	 * @param tableIds
	 *            ids of the tables
	 * @return List(TableColumnVo)
	 */
	public final List<TableColumnVo> getTableColumnsByTableIdsList(List<String> tableIds) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			List<TableColumnVo> tableColumnVos = null;
			try {
				tableColumnVos = new ArrayList<TableColumnVo>();
				connection = ADSConnectionPool.getConnection();
				StringBuilder finalQuery = new StringBuilder();
				String executableQuery = SqlQueryLoader.getQuery("com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbytableidslist");
				// The loaded query must contain the exact text "IN (?)". Everything before it is
				// kept and everything after it is dropped. The list is then rebuilt with one
				// placeholder per id and closed with a single ")".
				finalQuery.append(executableQuery.substring(0, executableQuery.indexOf("IN (?)")));
				finalQuery.append(" IN (");
				// one bind parameter per table id
				for (int i = 0; i < tableIds.size(); i++) {
					finalQuery.append("?,");
				}
				finalQuery.replace(finalQuery.lastIndexOf(","),
						finalQuery.lastIndexOf(",") + 1, ")");
				// The rebuilt text is prepared directly on the connection rather than by key,
				// because it no longer matches the stored query.
				preparedStatement = connection.prepareStatement(finalQuery.toString());
				int parameterIndex = 1;
				for (Object id : tableIds) {
					// Each id is bound as a string, so the query compares against the text form of
					// the id.
					preparedStatement.setString(parameterIndex++, String.valueOf(id));
				}
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					TableColumnVo tableColumnVo = new TableColumnVo();
					String tableName = resultSet.getString("TABLE_NAME");
					String columnName = resultSet.getString("COLUMN_NAME");
					String columnDataType = resultSet.getString("COL_DATATYPE");
					String columnLength = resultSet.getString("COL_LENGTH");
					String columnPrecision = resultSet.getString("COL_PRECISION");
					String columnDbDefaultValue = resultSet.getString("COL_DB_DEFAULT_VALUE");
					String columnEtlDefaultValue = resultSet.getString("COL_ETL_DEFAULT_VALUE");
					String columnIdentityFlag = resultSet.getString("COL_IDENTITY_FLAG");
					String systemId = resultSet.getString("SYSTEM_ID");
					String sysEnvName = resultSet.getString("SYSTEM_ENV_NAME");
					String columnDefination = resultSet.getString("COL_DEF");
					String columnComments = resultSet.getString("COLUMN_COMMENTS");
					Timestamp createdDateTime = resultSet.getTimestamp("CREATED_DATETIME");
					Timestamp lastModifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
					// A null timestamp is passed to formatTimestamp as it is. How a null is shown
					// depends on that method.
					String createdDate = CommonDao.formatTimestamp(createdDateTime);
					String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
					String lastModifiedDate = CommonDao.formatTimestamp(lastModifiedDateTime);
					String createdBy = resultSet.getString("CREATED_BY");
					String nullableFlag = resultSet.getString("COL_NULLABLE_FLAG");
					String minValue = resultSet.getString("MIN_VALUE");
					String maxValue = resultSet.getString("MAX_VALUE");
					String percentNullValue = resultSet.getString("PERCENT_NULL_VALUE");
					String columnScale = resultSet.getString("COL_SCALE");
					String primaryKeyFlag = resultSet.getString("PRIMARY_KEY_FLAG");
					String naturalKeyFlag = resultSet.getString("NATURAL_KEY_FLAG");
					String fkTableName = resultSet.getString("FK_TABLE_NAME");
					String fkColumnName = resultSet.getString("FK_COLUMN_NAME");
					String foreignKeyFlag = resultSet.getString("FOREIGN_KEY_FLAG");
					String columnDataDomain = resultSet.getString("COL_DATA_DOMAIN");
					String logicalColumnName = resultSet.getString("LOGICAL_COLUMN_NAME");
					String sdiFlag = resultSet.getString("SDI_FLAG");
					String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
					String userDef1 = resultSet.getString("USER_DEFINATION1");
					String userDef2 = resultSet.getString("USER_DEFINATION2");
					String userDef3 = resultSet.getString("USER_DEFINATION3");
					String userDef4 = resultSet.getString("USER_DEFINATION4");
					String userDef5 = resultSet.getString("USER_DEFINATION5");
					String usedInGapAnalysis = resultSet.getString("USED_IN_GAP_ANALYSIS");
					String columnClass = resultSet.getString("COLUMN_CLASS");
					String businessKeyFlag = resultSet.getString("BUSINESS_KEY_FLAG");
					String userDef6 = resultSet.getString("USER_DEFINATION6");
					String userDef7 = resultSet.getString("USER_DEFINATION7");
					String userDef8 = resultSet.getString("USER_DEFINATION8");
					String userDef9 = resultSet.getString("USER_DEFINATION9");
					String userDef10 = resultSet.getString("USER_DEFINATION10");
					String columnAlias = resultSet.getString("COLUMN_ALIAS");
					String type = resultSet.getString("TYPE");
					String stcmId = resultSet.getString("STCM_ID");
					String stmId = resultSet.getString("STM_ID");
					String sdiClassId = resultSet.getString("SDI_CLASS_ID");
					String sdiClassName = resultSet.getString("SDI_CLASS_NAME");
					tableColumnVo.setSystemId(systemId);
					tableColumnVo.setStm_id(stmId);
					tableColumnVo.setTableName(tableName);
					tableColumnVo.setSysEnvName(sysEnvName);
					tableColumnVo.setColumnName(columnName);
					tableColumnVo.setColumnDBDefaultValue(columnDbDefaultValue);
					tableColumnVo.setColumnDataDomain(columnDataDomain);
					tableColumnVo.setColumnDataType(columnDataType);
					tableColumnVo.setColumnDefination(columnDefination);
					tableColumnVo.setColumnETLDefaultValue(columnEtlDefaultValue);
					tableColumnVo.setColumnIdentityFlag(columnIdentityFlag);
					tableColumnVo.setColumnLength(columnLength);
					tableColumnVo.setColumnPrecision(columnPrecision);
					tableColumnVo.setColumnScale(columnScale);
					tableColumnVo.setCreatedBy(createdBy);
					tableColumnVo.setCreatedDateTime(createdDate);
					tableColumnVo.setFk_column_Name(fkColumnName);
					tableColumnVo.setFk_table_Name(fkTableName);
					tableColumnVo.setIsForeignKey(foreignKeyFlag);
					tableColumnVo.setIsNullable(nullableFlag);
					tableColumnVo.setIsPrimaryKey(primaryKeyFlag);
					tableColumnVo.setLastModifiedBy(lastModifiedBy);
					tableColumnVo.setLastModifiedDateTime(lastModifiedDate);
					tableColumnVo.setLogicalColumnName(logicalColumnName);
					tableColumnVo.setMaxValue(maxValue);
					tableColumnVo.setMinValue(minValue);
					tableColumnVo.setNaturalKeyFlag(naturalKeyFlag);
					tableColumnVo.setPercentNullValue(percentNullValue);
					tableColumnVo.setSdiDescription(sdiDescription);
					tableColumnVo.setSdiFlag(sdiFlag);
					// These values are trimmed, so the query must return a non-null value for each
					// of them. The fields between them are passed on unchanged and may be null.
					tableColumnVo.setUserDef1(userDef1.trim());
					tableColumnVo.setUserDef2(userDef2.trim());
					tableColumnVo.setUserDef3(userDef3.trim());
					tableColumnVo.setUserDef4(userDef4.trim());
					tableColumnVo.setUserDef5(userDef5.trim());
					tableColumnVo.setColumnComments(columnComments.trim());
					tableColumnVo.setUsedInGapAnalysis(usedInGapAnalysis);
					tableColumnVo.setColumnClass(columnClass.trim());
					tableColumnVo.setBusinessKeyFlag(businessKeyFlag);
					tableColumnVo.setUserDef6(userDef6.trim());
					tableColumnVo.setUserDef7(userDef7.trim());
					tableColumnVo.setUserDef8(userDef8.trim());
					tableColumnVo.setUserDef9(userDef9.trim());
					tableColumnVo.setUserDef10(userDef10.trim());
					tableColumnVo.setColumnAlias(columnAlias.trim());
					tableColumnVo.setType(type);
					tableColumnVo.setSdiClassificationId(sdiClassId.trim());
					tableColumnVo.setSdiClassificationName(sdiClassName.trim());
					tableColumnVo.setStcmid(stcmId);
					tableColumnVo.setFileStartingPosition(resultSet.getString("FILE_STARTING_POSITION"));
					tableColumnVos.add(tableColumnVo);
				}
			} catch (SQLException sqlException) {
				logger.error("Exception Occured during getTableColumnsByTableIdsList method,for tableIds: "
								+ tableIds, sqlException);
				throw new DaoException(
						"Exception Occured during getTableColumnsByTableIdsList method,for tableIds: "
								+ tableIds);
			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			// The rows come back in the order the query returns them, not in the order of the
			// given ids.
			return tableColumnVos;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}

	/**
	 * This method returns List of TableColumnVo object for the given table id.
	 * 
	 * @param tableId
	 *            id of the table
	 * @return List(TableColumnVo)
	 */
	public final List<TableColumnVo> getTableColumnsByTableId(String tableId) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			List<TableColumnVo> tableColumnVos = null;
			try {
				tableColumnVos = new ArrayList<TableColumnVo>();
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.gettablecolumnsbytableidslist");
				// This uses the same stored query as the list variant, but here it is prepared by
				// key as written, so its single "IN (?)" placeholder holds just this one id.
				preparedStatement.setString(1, tableId);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					TableColumnVo tableColumnVo = new TableColumnVo();

					String tableName = resultSet.getString("TABLE_NAME");
					String columnName = resultSet.getString("COLUMN_NAME");
					String columnDataType = resultSet.getString("COL_DATATYPE");

					String columnLength = resultSet.getString("COL_LENGTH");
					String columnPrecision = resultSet.getString("COL_PRECISION");
					String columnDbDefaultValue = resultSet.getString("COL_DB_DEFAULT_VALUE");

					String columnEtlDefaultValue = resultSet.getString("COL_ETL_DEFAULT_VALUE");
					String columnIdentityFlag = resultSet.getString("COL_IDENTITY_FLAG");
					String systemId = resultSet.getString("SYSTEM_ID");

					String sysEnvName = resultSet.getString("SYSTEM_ENV_NAME");
					String columnDefination = resultSet.getString("COL_DEF");
					String columnComments = resultSet.getString("COLUMN_COMMENTS");

					Timestamp createdDateTime = resultSet.getTimestamp("CREATED_DATETIME");
					Timestamp lastModifiedDateTime = resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME");
					String createdDate = CommonDao.formatTimestamp(createdDateTime);
					String lastModifiedBy = resultSet.getString("LAST_MODIFIED_BY");
					String lastModifiedDate = CommonDao.formatTimestamp(lastModifiedDateTime);
					String createdBy = resultSet.getString("CREATED_BY");

					String nullableFlag = resultSet.getString("COL_NULLABLE_FLAG");
					String minValue = resultSet.getString("MIN_VALUE");
					String maxValue = resultSet.getString("MAX_VALUE");
					String percentNullValue = resultSet.getString("PERCENT_NULL_VALUE");
					String columnScale = resultSet.getString("COL_SCALE");
					String primaryKeyFlag = resultSet.getString("PRIMARY_KEY_FLAG");
					String naturalKeyFlag = resultSet.getString("NATURAL_KEY_FLAG");
					String fkTableName = resultSet.getString("FK_TABLE_NAME");
					String fkColumnName = resultSet.getString("FK_COLUMN_NAME");
					String foreignKeyFlag = resultSet.getString("FOREIGN_KEY_FLAG");
					String columnDataDomain = resultSet.getString("COL_DATA_DOMAIN");
					String logicalColumnName = resultSet.getString("LOGICAL_COLUMN_NAME");
					String sdiFlag = resultSet.getString("SDI_FLAG");

					String sdiDescription = resultSet.getString("SDI_DESCRIPTION");
					String userDef1 = resultSet.getString("USER_DEFINATION1");
					String userDef2 = resultSet.getString("USER_DEFINATION2");
					String userDef3 = resultSet.getString("USER_DEFINATION3");
					String userDef4 = resultSet.getString("USER_DEFINATION4");
					String userDef5 = resultSet.getString("USER_DEFINATION5");
					String usedInGapAnalysis = resultSet.getString("USED_IN_GAP_ANALYSIS");
					String columnClass = resultSet.getString("COLUMN_CLASS");
					String businessKeyFlag = resultSet.getString("BUSINESS_KEY_FLAG");
					String userDef6 = resultSet.getString("USER_DEFINATION6");
					String userDef7 = resultSet.getString("USER_DEFINATION7");
					String userDef8 = resultSet.getString("USER_DEFINATION8");
					String userDef9 = resultSet.getString("USER_DEFINATION9");
					String userDef10 = resultSet.getString("USER_DEFINATION10");
					String columnAlias = resultSet.getString("COLUMN_ALIAS");
					String type = resultSet.getString("TYPE");
					String stcmId = resultSet.getString("STCM_ID");
					String stmId = resultSet.getString("STM_ID");
					String sdiClassId = resultSet.getString("SDI_CLASS_ID");
					String sdiClassName = resultSet.getString("SDI_CLASS_NAME");

					tableColumnVo.setSystemId(systemId);
					tableColumnVo.setStm_id(stmId);
					tableColumnVo.setTableName(tableName);
					tableColumnVo.setSysEnvName(sysEnvName);
					tableColumnVo.setColumnName(columnName);
					tableColumnVo.setColumnDBDefaultValue(columnDbDefaultValue);
					tableColumnVo.setColumnDataDomain(columnDataDomain);
					tableColumnVo.setColumnDataType(columnDataType);
					tableColumnVo.setColumnDefination(columnDefination);
					tableColumnVo.setColumnETLDefaultValue(columnEtlDefaultValue);
					tableColumnVo.setColumnIdentityFlag(columnIdentityFlag);
					tableColumnVo.setColumnLength(columnLength);
					tableColumnVo.setColumnPrecision(columnPrecision);
					tableColumnVo.setColumnScale(columnScale);
					tableColumnVo.setCreatedBy(createdBy);
					tableColumnVo.setCreatedDateTime(createdDate);
					tableColumnVo.setFk_column_Name(fkColumnName);
					tableColumnVo.setFk_table_Name(fkTableName);
					tableColumnVo.setIsForeignKey(foreignKeyFlag);
					tableColumnVo.setIsNullable(nullableFlag);
					tableColumnVo.setIsPrimaryKey(primaryKeyFlag);
					tableColumnVo.setLastModifiedBy(lastModifiedBy);
					tableColumnVo.setLastModifiedDateTime(lastModifiedDate);
					tableColumnVo.setLogicalColumnName(logicalColumnName);
					tableColumnVo.setMaxValue(maxValue);
					tableColumnVo.setMinValue(minValue);
					tableColumnVo.setNaturalKeyFlag(naturalKeyFlag);
					tableColumnVo.setPercentNullValue(percentNullValue);
					tableColumnVo.setSdiDescription(sdiDescription);
					tableColumnVo.setSdiFlag(sdiFlag);

					// These values are trimmed, so the query must return a non-null value for each
					// of them. The fields between them are passed on unchanged and may be null.
					tableColumnVo.setUserDef1(userDef1.trim());
					tableColumnVo.setUserDef2(userDef2.trim());
					tableColumnVo.setUserDef3(userDef3.trim());
					tableColumnVo.setUserDef4(userDef4.trim());
					tableColumnVo.setUserDef5(userDef5.trim());
					tableColumnVo.setColumnComments(columnComments.trim());
					tableColumnVo.setUsedInGapAnalysis(usedInGapAnalysis);
					tableColumnVo.setColumnClass(columnClass.trim());
					tableColumnVo.setBusinessKeyFlag(businessKeyFlag);
					tableColumnVo.setUserDef6(userDef6.trim());
					tableColumnVo.setUserDef7(userDef7.trim());
					tableColumnVo.setUserDef8(userDef8.trim());
					tableColumnVo.setUserDef9(userDef9.trim());
					tableColumnVo.setUserDef10(userDef10.trim());
					tableColumnVo.setColumnAlias(columnAlias.trim());
					tableColumnVo.setType(type);
					tableColumnVo.setSdiClassificationId(sdiClassId.trim());
					tableColumnVo.setSdiClassificationName(sdiClassName.trim());
					tableColumnVo.setStcmid(stcmId);
					tableColumnVo.setFileStartingPosition(resultSet.getString("FILE_STARTING_POSITION"));

					tableColumnVos.add(tableColumnVo);
				}
			} catch (SQLException sqlException) {
				logger.error(
						"Exception Occured during getTableColumnsByTableIdsList method,for tableId: "
								+ tableId, sqlException);
				throw new DaoException(
						"Exception Occured during getTableColumnsByTableIdsList method,for tableId: "
								+ tableId);
			} finally {
				// This runs on success and on failure. Any resource not yet opened is passed as
				// null.
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return tableColumnVos;
		} catch (Throwable undeclared) {
			throw rethrow$(undeclared);
		}
	}
}
