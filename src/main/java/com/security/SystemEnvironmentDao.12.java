package com.security;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.DBProperties;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * Data access for system/environment lineage, impact, business-rule, lookup, SQL-extract and
 * table-audit grids. Instance methods read the userDetails field to filter by permission and user,
 * so it must be set before they are called. The static methods never read it and apply no user
 * filter.
 */
public class SystemEnvironmentDao {
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private UserDetails userDetails;
	private boolean initialized = false;
	private static String[] chartColors = { "#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B",
			"#92d050" };

	private static final String[] exportHeaders = { "#", "Change Description", "System Name", "Environment", "Table",
			"Definition", "Logical Name", "Expanded Logical Name", "Comments" };

	public List loadUpstreamLineage(String systemName, String environmentName, String tableName, String columnName,  String selectedProjectIds) {
		// any undeclared checked exception is passed on unchanged
		try {
			PreparedStatement preparedStatement = null;
			Connection connection = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				connection = ADSConnectionPool.getConnection();
				int index = 0;
				// "undefined" is treated like a missing value, so a caller that sends that literal
				// text gets the permission-filtered query. Null, empty or "undefined" all take the
				// else branch.
				if((selectedProjectIds != null  && !"".equals(selectedProjectIds)) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineagebyprojectids");
					// Parameters are bound with a running index because the number of leading
					// placeholders depends on the branch and the database. The four lookup values
					// that follow always take the last four positions.
					preparedStatement.setString(++index, selectedProjectIds);
					// On Oracle this query text takes the project ids a second time. Binding them
					// only once would shift systemName and every later value by one position.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setString(++index, selectedProjectIds);
					}	
				}else {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineage");
					// The permission flag is bound as 1 or 0, not as a boolean. On a non-Oracle
					// database the lookup values start at position 3, on Oracle at position 5.
					preparedStatement.setInt(++index, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(++index, userDetails.getUserId());
					// On Oracle the permission flag and the user id are repeated as a pair in this
					// query, so both must be bound twice and in this order.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setInt(++index, posetGroupPermission ? 1 : 0);
						preparedStatement.setString(++index, userDetails.getUserId());
					}
				}
				// Rows are fetched 1000 at a time. This only tunes the round trips and does not
				// limit the number of rows returned.
				preparedStatement.setFetchSize(1000);
				preparedStatement.setString(++index, systemName);
				preparedStatement.setString(++index, environmentName);
				preparedStatement.setString(++index, tableName);
				preparedStatement.setString(++index, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					// A row is kept unless one of the six system, environment or table names is an
					// empty string. A null value is not equal to "", so a row with null names is
					// still kept. Column names are not checked.
					if (!"".equals(resultSet.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(resultSet.getString("SRC_TABLE_NAME"))
							&& !"".equals(resultSet.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(resultSet.getString("TGT_TABLE_NAME"))) {
						mappingSpecificationVos.add(mappingSpecificationVo);
					}
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during getUpstreamgridforMap", exception);
				throw new DaoException(
						"Exception Occured during getUpstreamgridforMap");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}
	
	/**
	 * Mirror of loadUpstreamLineage using the reverse queries. The binding order, the Oracle
	 * duplication and the row filter must stay in step with it.
	 */
	public List loadDownstreamLineage(String systemName, String environmentName, String tableName, String columnName, String selectedProjectIds) {
		try {
			PreparedStatement preparedStatement = null;
			Connection connection = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				connection = ADSConnectionPool.getConnection();
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				int index = 0;
				// StringUtils.isEmpty covers both null and "", the same test as the explicit check
				// in the upstream method.
				if((!StringUtils.isEmpty(selectedProjectIds)) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineagebyprojectids");
					preparedStatement.setString(++index, selectedProjectIds);
					// Oracle again needs the project ids a second time, which moves the four
					// lookup values two places later.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setString(++index, selectedProjectIds);
					}
				}else {
					preparedStatement = SqlQueryLoader.prepareStatement(connection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineage");
					preparedStatement.setInt(++index, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(++index, userDetails.getUserId());
					// Oracle variant: the permission and user pair is repeated, so the lookup
					// values start at position 5 instead of 3.
					if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
						preparedStatement.setInt(++index, posetGroupPermission ? 1 : 0);
						preparedStatement.setString(++index, userDetails.getUserId());
					}
				}
				preparedStatement.setFetchSize(1000);
				preparedStatement.setString(++index, systemName);
				preparedStatement.setString(++index, environmentName);
				preparedStatement.setString(++index, tableName);
				preparedStatement.setString(++index, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					// Same rule as upstream: only rows with an empty-string name are dropped. Null
					// names pass.
					if (!"".equals(resultSet.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(resultSet.getString("SRC_TABLE_NAME"))
							&& !"".equals(resultSet.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(resultSet.getString("TGT_TABLE_NAME"))) {
						mappingSpecificationVos.add(mappingSpecificationVo);
					}
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during getDownstreamgridforMap", exception);
				throw new DaoException(
						"Exception Occured during getDownstreamgridforMap");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Rows where this column is the source. Only the target side and the business rule are filled
	 * in. Positions 1 to 5 are fixed, so the query text must list the project ids last. No
	 * permission filter is applied and the project ids are bound as given, even when empty.
	 */
	public static List loadImpactAsSource(String systemName, String environmentName, String tableName,
			String columnName, String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumnformm");
				preparedStatement.setString(1, systemName);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setString(3, tableName);
				preparedStatement.setString(4, columnName);
				preparedStatement.setString(5, selectedProjectIds);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method retrieveImpactAsSourceDetails ", exception);
				throw new DaoException(
						"Exception Occured during Method retrieveImpactAsSourceDetails ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Counterpart of loadImpactAsSource: here the column is the target, and only the source side
	 * of each row is filled in.
	 */
	public static List loadImpactAsTarget(String systemName, String environmentName, String tableName, String columnName,
			 String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumnformm");
				preparedStatement.setString(1, systemName);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setString(3, tableName);
				preparedStatement.setString(4, columnName);
				preparedStatement.setString(5, selectedProjectIds);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method retrieveImpactAsTaregetDetails ", exception);
				throw new DaoException(
						"Exception Occured during Method retrieveImpactAsTaregetDetails ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * The keyword is searched in two places (positions 1 and 2). The project query has 3
	 * placeholders, the fallback has 4.
	 */
	public List loadBusinessRules(String searchKeyword, String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				if ((!StringUtils.isEmpty(selectedProjectIds)) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegridformm");
					// Bound out of order by absolute position. The keyword binds below apply to
					// both statements, so positions 1 and 2 must stay free here.
					preparedStatement.setString(3, selectedProjectIds);
				} else {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.busniesrulegrid");
					preparedStatement.setInt(3, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(4, userDetails.getUserId());
				}
				// The keyword is wrapped for a LIKE contains-match, so an empty keyword matches
				// every value. A null keyword becomes the literal text "%null%". Any % or _ typed
				// by the user acts as a wildcard.
				preparedStatement.setString(1, "%" + searchKeyword + "%");
				preparedStatement.setString(2, "%" + searchKeyword + "%");
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setBusinessRule(resultSet.getString("BUSINESS_RULE"));
					mappingSpecificationVo.setExtnBusRuleTrans(resultSet.getString("EXTENDED_BUS_RULE"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getBusniesrulegrid ", exception);
				throw new DaoException(
						"Exception Occured during Method getBusniesrulegrid ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Same pattern with three keyword positions (1 to 3). The project id or the permission and
	 * user pair starts at position 4.
	 */
	public List loadLookups(String searchKeyword, String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingSpecificationVo> mappingSpecificationVos = new ArrayList<MappingSpecificationVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				if (!StringUtils.isEmpty(selectedProjectIds) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgridformm");
					preparedStatement.setString(4, selectedProjectIds);
				} else {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.lookupgrid");
					preparedStatement.setInt(4, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(5, userDetails.getUserId());
				}
				preparedStatement.setString(1, "%" + searchKeyword + "%");
				preparedStatement.setString(2, "%" + searchKeyword + "%");
				preparedStatement.setString(3, "%" + searchKeyword + "%");
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingSpecificationVo mappingSpecificationVo = new MappingSpecificationVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMapName(resultSet.getString("MAP_NAME"));
					// LOOKUP_ON goes into lookUpColumn and LOOKUP_COLUMN goes into lookUp. The
					// setter names do not follow the column names, so keep this pairing when
					// editing.
					mappingSpecificationVo.setLookUpColumn(resultSet.getString("LOOKUP_ON"));
					mappingSpecificationVo.setLookUp(resultSet.getString("LOOKUP_COLUMN"));
					mappingSpecificationVo.setTrnsfLookupCondition(resultSet.getString("TRNSF_LOOKUP_CONDITION"));
					mappingSpecificationVo.setTargetColumn(resultSet.getString("TGT_COLUMN_NAME"));
					mappingSpecificationVo.setTargetTable(resultSet.getString("TGT_TABLE_NAME"));
					mappingSpecificationVo.setTgtEnvName(resultSet.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setTgtSystemName(resultSet.getString("TGT_SYSTEM_NAME"));
					mappingSpecificationVo.setSourceColumn(resultSet.getString("SRC_COLUMN_NAME"));
					mappingSpecificationVo.setSourceTable(resultSet.getString("SRC_TABLE_NAME"));
					mappingSpecificationVo.setSrcEnvName(resultSet.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					mappingSpecificationVo.setSrcSystemName(resultSet.getString("SRC_SYSTEM_NAME"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getLookupgrid ", exception);
				throw new DaoException(
						"Exception Occured during Method getLookupgrid ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Returns MappingVo rather than MappingSpecificationVo, with one keyword position. The project
	 * id or the permission pair starts at position 2.
	 */
	public List loadSqlExtracts(String searchKeyword, String selectedProjectIds) {
		try {
			Connection dbConnection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			List<MappingVo> mappingSpecificationVos = new ArrayList<MappingVo>();
			try {
				dbConnection = ADSConnectionPool.getConnection();
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				if (!StringUtils.isEmpty(selectedProjectIds) && !"undefined".equalsIgnoreCase(selectedProjectIds)) {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgridformm");
					preparedStatement.setString(2, selectedProjectIds);
				} else {
					preparedStatement = SqlQueryLoader.prepareStatement(dbConnection,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.sqlextractgrid");
					preparedStatement.setInt(2, posetGroupPermission ? 1 : 0);
					preparedStatement.setString(3, userDetails.getUserId());
				}
				preparedStatement.setString(1, "%" + searchKeyword + "%");
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					MappingVo mappingSpecificationVo = new MappingVo();
					mappingSpecificationVo.setProjName(resultSet.getString("PROJ_NAME"));
					mappingSpecificationVo.setMappingName(resultSet.getString("MAP_NAME"));
					mappingSpecificationVo.setSourceExtractQuery(resultSet.getString("SOURCE_EXTRACT_QUERY"));
					mappingSpecificationVos.add(mappingSpecificationVo);
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getSqlExtarctgrid ", exception);
				throw new DaoException(
						"Exception Occured during Method getSqlExtarctgrid ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, dbConnection);
			}
			return mappingSpecificationVos;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Returns only the first matching row, or null when the table is not found. Callers must
	 * handle null.
	 */
	public static TableColumnVo loadTableAudit(String systemName, String environmentName, String tableName) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			TableColumnVo tableColumnVo = null;
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.tableaduitinfo");
				preparedStatement.setFetchSize(1000);
				preparedStatement.setString(1, systemName);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setString(3, tableName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					tableColumnVo = new TableColumnVo();
					tableColumnVo.setCreatedBy(resultSet.getString("CREATED_BY"));
					// Both timestamps are read as strings and passed through DateFormatUtil, so
					// the result carries formatted text and not date values.
					tableColumnVo.setCreatedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("CREATED_DATETIME")));
					tableColumnVo.setLastModifiedBy(resultSet.getString("LAST_MODIFIED_BY"));
					tableColumnVo.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(resultSet.getString("LAST_MODIFIED_DATE_TIME")));
					// Extra rows, for example duplicate table entries, are ignored.
					break;
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getTableDetails ", exception);
				throw new DaoException(
						"Exception Occured during Method getTableDetails ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return tableColumnVo;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}	
	
	/**
	 * This method returns direct Impact Summary for specified Table
	 */
	public LinkedHashMap loadDirectImpactSummary(String systemName, String environmentName, String tableName) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			// A LinkedHashMap keeps "As Source" before "As Target" for display. When there are no
			// rows, the map is returned empty, not null.
			LinkedHashMap<String, String> tableDirectGrid = new LinkedHashMap<String, String>();
			try {
				boolean posetGroupPermission = AppSecurity.isPermitted("com.ads.master", userDetails);
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.directimpactsummarry");
				preparedStatement.setFetchSize(1000);
				// The query has two halves, each needing the permission flag, the user id, the
				// system, the environment and the table. Positions 1 to 5 and 6 to 10 must be
				// bound in this same order.
				preparedStatement.setInt(1, posetGroupPermission ? 1 : 0);
				preparedStatement.setString(2, userDetails.getUserId());
				preparedStatement.setString(3, systemName);
				preparedStatement.setString(4, environmentName);
				preparedStatement.setString(5, tableName);
				preparedStatement.setInt(6, posetGroupPermission ? 1 : 0);
				preparedStatement.setString(7, userDetails.getUserId());
				preparedStatement.setString(8, systemName);
				preparedStatement.setString(9, environmentName);
				preparedStatement.setString(10, tableName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// The counts are read by column alias and kept as strings. Only the first row
					// is used.
					tableDirectGrid.put("As Source", resultSet.getString("assource"));
					tableDirectGrid.put("As Target", resultSet.getString("astarget"));
					break;
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getTableDirectSummary ", exception);
				throw new DaoException(
						"Exception Occured during Method getTableDirectSummary ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return tableDirectGrid;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Column-level variant with no permission filter. The system, environment, table and column
	 * values are bound twice, at positions 1 to 4 and 5 to 8.
	 */
	public static LinkedHashMap loadDirectImpactSummaryMm(String systemName, String environmentName, String tableName,
			String columnName) {
		try {
			ResultSet resultSet = null;
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			LinkedHashMap<String, String> directGrid = new LinkedHashMap<String, String>();
			try {
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.directimpactsummarryc");
				preparedStatement.setFetchSize(1000);
				preparedStatement.setString(1, systemName);
				preparedStatement.setString(2, environmentName);
				preparedStatement.setString(3, tableName);
				preparedStatement.setString(4, columnName);
				preparedStatement.setString(5, systemName);
				preparedStatement.setString(6, environmentName);
				preparedStatement.setString(7, tableName);
				preparedStatement.setString(8, columnName);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next()) {
					// This variant reads by position, so the query must return the source count
					// first and the target count second.
					directGrid.put("As Source", resultSet.getString(1));
					directGrid.put("As Target", resultSet.getString(2));
					break;
				}
			} catch (SQLException exception) {
				logger.error("Exception Occured during Method getTableDirectSummaryMM ", exception);
				throw new DaoException(
						"Exception Occured during Method getTableDirectSummaryMM ");
			} finally {
				ADSConnectionPool.release(resultSet, preparedStatement, connection);
			}
			return directGrid;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}

	}

}
