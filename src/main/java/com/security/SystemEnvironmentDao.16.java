package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingSpecificationVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.log4j.Logger;

/**
 * Groups raw rows into tables, and the JDBC work runs inside an outer try so that any failure is
 * rethrown through sneakyThrow.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SystemEnvironmentDao {

	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());

	private CommonDao mCommonDao = new CommonDao();
	private boolean mInitialized = false;

	// Builds one TablesVo per distinct table name, each holding its columns. Tables come out in
	// the order their first row arrives. flag picks the configuration query, which takes five
	// parameters instead of two.
	public static List<TablesVo> getSystemEnvironmentTablesAndColumns(String strSystemId, String strSysEnvName,
			String strImportId, boolean flag) {
		try {

			PreparedStatement objPreparedStatement = null;
			Connection con = null;
			ResultSet rs = null;
			List<TablesVo> objTableDetails = new ArrayList<>();

			try {
				TablesVo objTablesVo = null;
				// LinkedHashMap keeps tables in first-seen order. A plain HashMap would reorder
				// the returned list.
				final Map<String, TablesVo> optimizationMap = new LinkedHashMap<>();
				con = ADSConnectionPool.getConnection();

				// Parameter order must match the placeholders in the named query. The
				// configuration query binds the object type id, the import id and a fixed tree
				// name before the system and environment.
				if (flag) {
					objPreparedStatement = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystemenvironementalltablesandcolumnsbyconfiguration");
					objPreparedStatement.setString(1, AMMObjectTypes.SM_TABLE_ID);
					objPreparedStatement.setString(2, strImportId);
					objPreparedStatement.setString(3, "CONFIG_MM_TREE_METADATA");
					objPreparedStatement.setString(4, strSystemId);
					objPreparedStatement.setString(5, strSysEnvName);
				} else {
					objPreparedStatement = SqlQueryLoader.prepareStatement(con,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystemenvironementalltablesandcolumns");
					objPreparedStatement.setString(1, strSystemId);
					objPreparedStatement.setString(2, strSysEnvName);
				}

				// Asks the driver for 1000 rows per round trip, since one row is returned for
				// every table and column pair.
				objPreparedStatement.setFetchSize(1000);
				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					// Null columns become "" rather than null, so later equals checks and setters
					// never see null.
					String strSysId = rs.getString("SYSTEM_ID") == null ? "" : rs.getString("SYSTEM_ID").trim();
					String strSysName = rs.getString("SYSTEM_NAME") == null ? "" : rs.getString("SYSTEM_NAME").trim();
					String strSceId = rs.getString("SCE_ID") == null ? "" : rs.getString("SCE_ID").trim();
					String strSystemEnvName = rs.getString("SYSTEM_ENV_NAME") == null ? ""
							: rs.getString("SYSTEM_ENV_NAME").trim();
					String strDBType = rs.getString("DATABASE_TYPE") == null ? "" : rs.getString("DATABASE_TYPE").trim();
					String strSTMId = rs.getString("STM_ID") == null ? "" : rs.getString("STM_ID").trim();
					String strSchemaName = rs.getString("SCHEMA_NAME") == null ? "" : rs.getString("SCHEMA_NAME").trim();
					// The declaration path is HTML4-escaped, while table and column names are XML
					// 1.1-escaped. For example, a name A&B is stored as A&amp;B.
					String strDeclarationPath = rs.getString("DECLARATION_PATH") == null ? ""
							: StringEscapeUtils.escapeHtml4(rs.getString("DECLARATION_PATH").trim());

					String strTableName = rs.getString("TABLE_NAME") == null ? ""
							: StringEscapeUtils.escapeXml11(rs.getString("TABLE_NAME").trim());
					String strTableType = rs.getString("TABLE_TYPE") == null ? "" : rs.getString("TABLE_TYPE").trim();

					String strStcmId = rs.getString("STCM_ID") == null ? "" : rs.getString("STCM_ID").trim();
					String strColumnName = rs.getString("COLUMN_NAME") == null ? ""
							: StringEscapeUtils.escapeXml11(rs.getString("COLUMN_NAME").trim());
					String strColumnType = rs.getString("COLUMN_TYPE") == null ? "" : rs.getString("COLUMN_TYPE").trim();

					// The lookup key is the escaped, trimmed table name. Two rows naming the same
					// table in different schemas or systems merge into one entry, and the first
					// row's table attributes win.
					objTablesVo = optimizationMap.get(strTableName);

					if (objTablesVo == null) {
						objTablesVo = new TablesVo();
						objTablesVo.setTableName(strTableName);
						objTablesVo.setSchemaName(strSchemaName);
						objTablesVo.setDeclarationPath(strDeclarationPath);
						objTablesVo.setStmId(strSTMId);
						objTablesVo.setType(strTableType);
						objTablesVo.setEnvName(strSystemEnvName);
						objTablesVo.setSce_id(strSceId);
						objTablesVo.setSystemName(strSysName);
						objTablesVo.setSystemId(strSysId);
						objTablesVo.setColumnList(new ArrayList<TableColumnVo>());

						optimizationMap.put(strTableName, objTablesVo);
					}

					// A row with an empty column name still creates its table entry, but adds no
					// column. Such a table is returned with an empty column list.
					if (!"".equals(strColumnName)) {
						TableColumnVo objTableColumnVo = new TableColumnVo();

						objTableColumnVo.setColumnName(strColumnName);
						objTableColumnVo.setStcmid(strStcmId);
						objTableColumnVo.setType(strColumnType);
						objTableColumnVo.setTableName(strTableName);
						objTableColumnVo.setStm_id(strSTMId);
						objTableColumnVo.setType(strTableType);
						objTableColumnVo.setSysEnvName(strSystemEnvName);
						objTableColumnVo.setSystemName(strSysName);
						objTableColumnVo.setSystemId(strSysId);

						objTablesVo.getColumnList().add(objTableColumnVo);
					}

				}

				// Copies the grouped tables out in insertion order. The list is empty when the
				// query returns no rows.
				for (Map.Entry<String, TablesVo> entry : optimizationMap.entrySet()) {
					objTableDetails.add(entry.getValue());
				}

			}

			catch (SQLException e) {
				logger.error(ApplicationUtil.escapeJava(
						"Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName" + strSysEnvName)
						+ "  ", e);
				throw new DaoException(
						"Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName" + strSysEnvName
								+ "  " + e.getMessage());
			} catch (Exception e) {
				logger.error(ApplicationUtil.escapeJava(
						"Exception occured in Method : getSystemEnvironementAllTablesandColumns with sysEnvName" + strSysEnvName
								+ "  "),
						e);
				throw new DaoException(
						"Exception occured in Method : getSystemEnvironementAllTablesandColumns with  sysEnvName" + strSysEnvName
								+ "  " + e.getMessage());
			} finally {
				// Releases the result set, statement and connection on every path, including when
				// the DaoException is thrown.
				ADSConnectionPool.release(rs, objPreparedStatement, con);
			}

			return objTableDetails;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Sets the data steward name on the table and then on its columns. Returns false only when a
	// SQLException occurs. It returns true even when no table row matched.
	public static boolean updateDataStewardName(int intTableId, String strDataStewardName) {
		PreparedStatement objPreparedStatement = null;
		ResultSet rs = null;
		PreparedStatement objPreparedStatement1 = null;
		boolean blnResult = true;
		Connection con = ADSConnectionPool.getConnection();
		try {
			objPreparedStatement = SqlQueryLoader.prepareStatement(con,
					"com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnamefortable");
			objPreparedStatement.setString(1, strDataStewardName);
			objPreparedStatement.setInt(2, intTableId);
			int retint = objPreparedStatement.executeUpdate();
			// The column update runs only when the table update changed at least one row, so an
			// unknown table id leaves the columns untouched.
			if (retint > 0) {
				objPreparedStatement1 = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.updatedataStewardnameforcolumn");
				objPreparedStatement1.setString(1, strDataStewardName);
				objPreparedStatement1.setInt(2, intTableId);
				int retint1 = objPreparedStatement1.executeUpdate();
			}
		} catch (SQLException sqle) {
			blnResult = false;
			logger.error("Exception Occured in updateDataStewardNameForColumnAndTable ", sqle);
		} finally {
			// The second statement is released separately, because the shared release call below
			// takes only one statement.
			ADSConnectionPool.release(objPreparedStatement1);
			ADSConnectionPool.release(rs, objPreparedStatement, con);

		}
		return blnResult;
	}
	
	
	// Returns "SYSTEM_NAME`SYSTEM_ENVIRONMENT_NAME", for example Sales`Dev. Returns "" when no row
	// matches or any exception occurs.
	public static String getSystemAndEnvironmentName(String strID) {

		Connection con = null;
		PreparedStatement objPreparedStatement = null;
		ResultSet rs = null;
		String strResult = "";
		try {
			con = ADSConnectionPool.getConnection();
			objPreparedStatement = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewitenvid");

			objPreparedStatement.setString(1, strID);

			rs = objPreparedStatement.executeQuery();

			// Only the first row is read. A null column is concatenated as the text null.
			if (rs.next()) {
				strResult = rs.getString("SYSTEM_NAME") + "`" + rs.getString("SYSTEM_ENVIRONMENT_NAME");

			}

		}

		catch (Exception e) {
			logger.error(
					"Exception Occured during getSysNameAndEnvNameWithEnvId method,for envId:" + strID, e);
		}

		finally {
			ADSConnectionPool.release(rs, objPreparedStatement, con);
		}

		return strResult;
	}
	
	// Uses the same query key as getSystemAndEnvironmentName, but binds the id as an int. Returns
	// 0 when no row matches or any exception occurs.
	public static int getSystemId3(int intSceId) {

		Connection con = null;
		PreparedStatement objPreparedStatement = null;
		ResultSet rs = null;
		int strResult = 0;
		try {
			con = ADSConnectionPool.getConnection();
			objPreparedStatement = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewitenvid");

			objPreparedStatement.setInt(1, intSceId);

			rs = objPreparedStatement.executeQuery();

			if (rs.next()) {
				// getInt yields 0 for an SQL NULL, which cannot be told apart from the not-found
				// result.
				strResult = rs.getInt("SYSTEM_ID");

			}

		}

		catch (Exception e) {
			logger.error(
					"Exception Occured during getSysNameAndEnvNameWithEnvId method,for envId:" + intSceId, e);
		}

		finally {
			ADSConnectionPool.release(rs, objPreparedStatement, con);
		}

		return strResult;
	}

	/*
	 * Returns the system name and system environment name for the given env ids.
	 */
	public static List<SystemEnvironmentEntry> getSystemAndEnvironmentNames(List l) {

		Connection con = null;
		PreparedStatement objPreparedStatement = null;
		ResultSet rs = null;
		List<SystemEnvironmentEntry> objSysEnvList = new ArrayList<>();
		SystemEnvironmentEntry objSysEnv = null;
		try {
			con = ADSConnectionPool.getConnection();
			objPreparedStatement = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dao.systemenvironmentdao.getsystenandenvnamewithsceids");

			// All ids are joined into one comma-separated string bound to a single parameter. For
			// example, [3, 7] becomes "3,7". Elements must be Strings, because String.join reads
			// each one as a CharSequence.
			objPreparedStatement.setString(1, String.join(",", l));

			rs = objPreparedStatement.executeQuery();

			while (rs.next()) {

				objSysEnv = new SystemEnvironmentEntry();
				objSysEnv.systemName = rs.getString("SYSTEM_NAME");
				objSysEnv.environmentName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				rs.getString("SYSTEM_ID");
				objSysEnv.sceId = rs.getString("SCE_ID");

				objSysEnvList.add(objSysEnv);

			}

		}

		catch (Exception e) {
			logger.error("Exception Occured during getSysNameEnvNameByEnvId method", e);
		}

		finally {
			ADSConnectionPool.release(rs, objPreparedStatement, con);
		}

		return objSysEnvList;
	}
	
	// Returns the mappings in which the given columns act as a source. Each argument is a
	// comma-separated list.
	public static List getImpactAsSource(String strSystemName, String strEnvironmentName, String strTableName,
			String strColumnaName) {
		try {

			Connection con = null;
			PreparedStatement objPreparedStatement = null;
			ResultSet rs = null;
			List lstImpactAsSource = new ArrayList();
			MappingSpecificationVo objMappingSpecificationVo = null;
			try {
				con = ADSConnectionPool.getConnection();

				objPreparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumnForMultiple");

				// Splitting and rejoining keeps the string the same, except that trailing empty
				// entries are dropped. For example, "a,b,," binds as "a,b".
				objPreparedStatement.setString(1, String.join(",", strSystemName.split(",")));
				objPreparedStatement.setString(2, String.join(",", strEnvironmentName.split(",")));
				objPreparedStatement.setString(3, String.join(",", strTableName.split(",")));
				objPreparedStatement.setString(4, String.join(",", strColumnaName.split(",")));

				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					lstImpactAsSource.add(objMappingSpecificationVo);

				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getImpactAsSourceForMultiple ", e);
				throw new DaoException("Exception Occured during Method getImpactAsSourceForMultiple ");
			}

			finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);
			}

			return lstImpactAsSource;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * This function will give the impact grid as Target for passed
	 * System/Database,Environment,TableNames and ColumnNames
	 * 
	 * i/p:-comma separated Strings return:-List
	 */
	public static List getImpactAsTarget(String strSystemNames, String strEnvironmentNames, String strTableNames,
			String strColumnNames) {
		try {

			Connection con = null;
			PreparedStatement objPreparedStatement = null;
			ResultSet rs = null;
			List objImpactAsTarget = new ArrayList();

			MappingSpecificationVo objMappingSpecificationVo = null;
			try {
				con = ADSConnectionPool.getConnection();
				objPreparedStatement = SqlQueryLoader.prepareStatement(con,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumnForMultiple");

				objPreparedStatement.setString(1, String.join(",", strSystemNames.split(",")));
				objPreparedStatement.setString(2, String.join(",", strEnvironmentNames.split(",")));
				objPreparedStatement.setString(3, String.join(",", strTableNames.split(",")));
				objPreparedStatement.setString(4, String.join(",", strColumnNames.split(",")));
				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					objImpactAsTarget.add(objMappingSpecificationVo);

				}
			} catch (SQLException e) {
				logger.error("Exception Occured during Method getImpactAsTargetForMM ", e);
				throw new DaoException("Exception Occured during Method getImpactAsTargetForMM ");
			} finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);

			}

			return objImpactAsTarget;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * Forward lineage for the given systems, environments, tables and columns;
	 * rows with an empty system, environment or table name are skipped.
	 * i/p:-comma separated Strings return:-List
	 */
	public static List getUpstreamGridForMultiple(String strSystemNames, String strEnvironmentNames,
			String strTableNames, String strColumnNames) {
		try {
			PreparedStatement objPreparedStatement = null;
			Connection con = null;
			ResultSet rs = null;

			List objUpstreamGrid = new ArrayList();
			MappingSpecificationVo objMappingSpecificationVo = null;
			try {

				// The connection is assigned inside the argument so that the finally block can
				// release it even if preparing the statement fails.
				objPreparedStatement = SqlQueryLoader.prepareStatement(con = ADSConnectionPool.getConnection(),
						"com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineageForMultiple");

				objPreparedStatement.setString(1, String.join(",", strSystemNames.split(",")));
				objPreparedStatement.setString(2, String.join(",", strEnvironmentNames.split(",")));
				objPreparedStatement.setString(3, String.join(",", strTableNames.split(",")));
				objPreparedStatement.setString(4, String.join(",", strColumnNames.split(",")));
				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					// A row is kept only when none of the six names equals "". A null value passes
					// this check, because "".equals(null) is false.
					if (!"".equals(rs.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("TGT_TABLE_NAME"))) {

						objUpstreamGrid.add(objMappingSpecificationVo);

					}

				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getUpstreamgridforMap", e);
				throw new DaoException("Exception Occured during getUpstreamgridforMap");
			} finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);

			}

			return objUpstreamGrid;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * Reverse lineage for the given systems, environments, tables and columns;
	 * rows with an empty system, environment or table name are skipped.
	 * i/p:-comma separated Strings return:-List
	 */
	public static List getDownstreamGridForMultiple(String strSystemNames, String strEnvironmentNames,
			String strTableNames, String strColumnNames) {
		try {

			PreparedStatement objPreparedStatement = null;
			Connection con = null;
			ResultSet rs = null;

			List objDownStreamGrid = new ArrayList();
			MappingSpecificationVo objMappingSpecificationVo = null;
			try {

				// The connection is assigned inline here as well, so the finally block always has
				// it to release.
				objPreparedStatement = SqlQueryLoader.prepareStatement(con = ADSConnectionPool.getConnection(),
						"com.brivonix.systemmanger.dao.systemenvironmentdao.reversedatalineageForMultiple");

				objPreparedStatement.setString(1, String.join(",", strSystemNames.split(",")));
				objPreparedStatement.setString(2, String.join(",", strEnvironmentNames.split(",")));
				objPreparedStatement.setString(3, String.join(",", strTableNames.split(",")));
				objPreparedStatement.setString(4, String.join(",", strColumnNames.split(",")));
				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					// The same empty-name filter as the forward lineage applies. Null names are
					// kept.
					if (!"".equals(rs.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("TGT_TABLE_NAME"))) {

						objDownStreamGrid.add(objMappingSpecificationVo);

					}

				}
			} catch (SQLException e) {
				logger.error("Exception Occured during getDownstreamgridforMap", e);
				throw new DaoException("Exception Occured during getDownstreamgridforMap");
			} finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);
			}

			return objDownStreamGrid;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/*
	 * Forward lineage for a single system, environment, table and column;
	 * rows with an empty system, environment or table name are skipped.
	 */
	public static List getUpstreamGridForColumn(String strSystemName, String strEnvironmentName, String strTableName,
			String strColumnName) {
		try {
			PreparedStatement objPreparedStatement = null;
			Connection con = null;
			ResultSet rs = null;

			List objUpstreamGrid = new ArrayList();
			MappingSpecificationVo objMappingSpecificationVo = null;
			try {

				// Binds the four values exactly as given, without splitting, so each argument
				// names a single item.
				objPreparedStatement = SqlQueryLoader.prepareStatement(con = ADSConnectionPool.getConnection(),
						"com.brivonix.systemmanger.dao.systemenvironmentdao.forwarddatalineageForColumn");

				objPreparedStatement.setString(1, strSystemName);
				objPreparedStatement.setString(2, strEnvironmentName);
				objPreparedStatement.setString(3, strTableName);
				objPreparedStatement.setString(4, strColumnName);

				rs = objPreparedStatement.executeQuery();

				while (rs.next()) {

					objMappingSpecificationVo = new MappingSpecificationVo();

					objMappingSpecificationVo.setProjName(rs.getString("PROJ_NAME"));
					objMappingSpecificationVo.setMapName(rs.getString("MAP_NAME"));
					objMappingSpecificationVo.setTargetColumn(rs.getString("TGT_COLUMN_NAME"));
					objMappingSpecificationVo.setTargetTable(rs.getString("TGT_TABLE_NAME"));
					objMappingSpecificationVo.setTgtEnvName(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setTgtSystemName(rs.getString("TGT_SYSTEM_NAME"));
					objMappingSpecificationVo.setSourceColumn(rs.getString("SRC_COLUMN_NAME"));
					objMappingSpecificationVo.setSourceTable(rs.getString("SRC_TABLE_NAME"));
					objMappingSpecificationVo.setSrcEnvName(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
					objMappingSpecificationVo.setSrcSystemName(rs.getString("SRC_SYSTEM_NAME"));
					objMappingSpecificationVo.setBusinessRule(rs.getString("BUSINESS_RULE"));

					// Rows are kept or dropped by the same rule as in the multiple-item lineage
					// methods.
					if (!"".equals(rs.getString("SRC_SYSTEM_NAME"))
							&& !"".equals(rs.getString("SRC_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("SRC_TABLE_NAME")) && !"".equals(rs.getString("TGT_SYSTEM_NAME"))
							&& !"".equals(rs.getString("TGT_SYSTEM_ENVIRONMENT_NAME"))
							&& !"".equals(rs.getString("TGT_TABLE_NAME"))) {

						objUpstreamGrid.add(objMappingSpecificationVo);

					}

				}
			}

			catch (SQLException e) {
				logger.error("Exception Occured during getUpstreamgridforMap", e);
				throw new DaoException("Exception Occured during getUpstreamgridforMap");
			} finally {
				ADSConnectionPool.release(rs, objPreparedStatement, con);

			}

			return objUpstreamGrid;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

}
