package com.security;
import com.ads.users.permissions.AppSecurity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.ImpactAnalysisVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import org.apache.log4j.Logger;

public class SystemEnvironmentDao {

	/**
	 * Instance state below is per DAO object, so the non-static methods see the userDetails of the
	 * instance they are called on.
	 */
	private static final Logger logger = Logger.getLogger(SystemEnvironmentDao.class.getName());
	private CommonDao commonDao = new CommonDao();
	/**
	 * This timestamp is taken once, when the DAO is constructed, not per call, so every use on one
	 * instance sees the same instant.
	 */
	private Timestamp currentDateTime = CommonDao.getDateTime();
	/**
	 * The non-static methods pass this to AppSecurity.isPermitted. The table, column and count
	 * queries also call getUserId on it, so it must be non-null before those run.
	 */
	private UserDetails userDetails;
	private boolean enabled = false;
	/* Colours used for charts */
	private static String[] chartColors = { "#03A0CE", "#DBD9D6", "#00A9A2", "#E9636E", "#F79548", "#F6C65B",
			"#92d050" };
	/* Header row for table exports */
	private static final String[] TABLE_EXPORT_HEADERS = { "#", "Change Description", "System Name", "Environment",
			"Table", "Definition", "Logical Name", "Expanded Logical Name", "Comments" };
	/* Header row for column exports */
	private static final String[] COLUMN_EXPORT_HEADERS = { "#", "Change Description", "System Name", "Environment",
			"Table", "Column", "Data Type", "Length", "Precision", "Scale", "primary Key", "Natural Key",
			"Foreign key", "Nullability", "Definition", "Logical Name", "Expanded Logical Name", "Comments" };

	/**
	 * Returns the distinct SCE_ID values, in result order. A type of -1 means no filter and uses
	 * the unfiltered query; any other value uses the filtered query.
	 */
	public static List<Integer> getAllEnvironmentIds(int type) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			List<Integer> systemCompIds = new ArrayList<Integer>();
			ResultSet lrsResultQuery = null;
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				if (type == -1) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvids");

				} else {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidsbyexpandeln");

				}

				// The filtered query has two placeholders that both take the same type value; the
				// unfiltered query has none, so nothing is bound for -1.
				if (type != -1) {
					lpstmtMainStatementLocal.setInt(1, type);
					lpstmtMainStatementLocal.setInt(2, type);
				}
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				while (lrsResultQuery.next()) {
					systemCompIds.add(lrsResultQuery.getInt("SCE_ID"));
				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method getAllEnvironmentIds ", sqle);
				throw new DaoException("Exception Occured during Method getAllEnvironmentIds");
			} finally {
				// Runs on both success and failure, so the result set, statement and connection go
				// back to the pool even when the DaoException is thrown.
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return systemCompIds;
		} catch (Throwable thrown) {
			// passes checked exceptions on without a throws clause
			throw rethrow(thrown);
		}
	}

	/**
	 * An intsceId of -1 selects the query filtered by type alone. Any other value selects the
	 * query that also filters by that id.
	 */
	public static List<Integer> getAllEnvironmentIdsBySysId(int type, int intsceId) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;
			List<Integer> systemCompIds = new ArrayList<Integer>();
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				if (intsceId == -1) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidswhrsid");
				} else {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanager.dao.systemenvironmentdao.sltdistntsysconenvidswhrsidbyelnexpanded");
				}
				if (intsceId == -1) {
					lpstmtMainStatementLocal.setInt(1, type);
				} else {
					// The placeholder order here is id, type, id, type. Swapping a pair binds the
					// id where the query expects the type.
					lpstmtMainStatementLocal.setInt(1, intsceId);
					lpstmtMainStatementLocal.setInt(2, type);
					lpstmtMainStatementLocal.setInt(3, intsceId);
					lpstmtMainStatementLocal.setInt(4, type);
				}
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				while (lrsResultQuery.next()) {
					systemCompIds.add(lrsResultQuery.getInt("SCE_ID"));
				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method getAllEnvironmentIdsBySysId ", sqle);
				throw new DaoException("Exception Occured during Method getAllEnvironmentIdsBySysId");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return systemCompIds;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/*
	 * Removing duplicate System/Environment/Table names
	 */

	public static RequestStatus validateSystemEnvTableName(String tableName, String sys, String env) {
		try {
			RequestStatus requestStatus = new RequestStatus<Object>(true);
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtablename");
				lpstmtMainStatementLocal.setString(1, tableName);
				lpstmtMainStatementLocal.setString(2, sys);
				lpstmtMainStatementLocal.setString(3, env);
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				// If several rows match, each overwrites the user object, so only the last row's
				// "STM_ID:valid" pair is returned.
				while (lrsResultQuery.next()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setUserObject(lrsResultQuery.getString("STM_ID") + ":" + lrsResultQuery.getString("valid"));

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method validateSystemEnvTableName ", sqle);
				throw new DaoException("Exception Occured during Method validateSystemEnvTableName");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return requestStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same pattern as the table check. A matching row flips success to false and leaves
	 * "STCM_ID:valid" as the user object, with the last row winning.
	 */
	public static RequestStatus validateColumnName(String colName, String tabName, String sys) {
		try {
			RequestStatus requestStatus = new RequestStatus<Object>(true);
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingcolname");

				lpstmtMainStatementLocal.setString(1, colName);
				lpstmtMainStatementLocal.setString(2, tabName);
				lpstmtMainStatementLocal.setString(3, sys);

				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				while (lrsResultQuery.next()) {
					requestStatus.setRequestSuccess(false);
					requestStatus.setUserObject(lrsResultQuery.getString("STCM_ID") + ":" + lrsResultQuery.getString("valid"));
				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method validateColumnName ", sqle);
				throw new DaoException("Exception Occured during Method validateColumnName");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return requestStatus;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Lists mappings where the given item is the source and returns the target side. isEnvImpact
	 * is checked before isTableImpact, so a value with both flags is treated as environment
	 * impact. With neither flag set, the column query runs.
	 */
	public final List<ImpactAnalysisVO> retrieveImpactAsSourceDetails(ImpactAnalysisVO impactAnalysisVo) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;
			List<ImpactAnalysisVO> impactAsTargetDetails = new ArrayList<ImpactAnalysisVO>();
			final String methodName = "retrieveImpactAsSourceDetails";

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				// Evaluated for every branch, even though only the table and column queries bind
				// it.
				boolean isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails);
				if (impactAnalysisVo.isEnvImpact()) {
					// The environment query binds only system and environment names. It has no
					// admin flag or user id, so its rows are not narrowed per user.
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourceenv");
					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setString(1, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(2, impactAnalysisVo.getEnvName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
						impactAsTargetDetails.add(impactvo);

					}

				} else if (impactAnalysisVo.isTableImpact()) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcetables");
					lpstmtMainStatementLocal.setFetchSize(1000);
					// The admin flag is bound as 1 or 0 and comes before the user id. The query
					// relies on this order to decide whether to restrict rows to that user.
					lpstmtMainStatementLocal.setInt(1, isAdminUser ? 1 : 0);
					lpstmtMainStatementLocal.setString(2, userDetails.getUserId());

					lpstmtMainStatementLocal.setString(3, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(4, impactAnalysisVo.getEnvName());
					lpstmtMainStatementLocal.setString(5, impactAnalysisVo.getTableName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setSystemName(lrsResultQuery.getString("TGT_SYSTEM_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
						impactvo.setTableName((lrsResultQuery.getString("TGT_TABLE_NAME")));
						impactvo.setBusinessRule(lrsResultQuery.getString("BUSINESS_RULE"));
						impactAsTargetDetails.add(impactvo);

					}

				} else {
					// The column query takes the same five leading values as the table query, plus
					// the column name as the sixth.
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactassourcecolumn");
					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setInt(1, isAdminUser ? 1 : 0);
					lpstmtMainStatementLocal.setString(2, userDetails.getUserId());

					lpstmtMainStatementLocal.setString(3, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(4, impactAnalysisVo.getEnvName());
					lpstmtMainStatementLocal.setString(5, impactAnalysisVo.getTableName());
					lpstmtMainStatementLocal.setString(6, impactAnalysisVo.getColumnName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setSystemName(lrsResultQuery.getString("TGT_SYSTEM_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("TGT_SYSTEM_ENVIRONMENT_NAME"));
						impactvo.setTableName((lrsResultQuery.getString("TGT_TABLE_NAME")));
						impactvo.setColumnName(lrsResultQuery.getString("TGT_COLUMN_NAME"));
						impactvo.setBusinessRule(lrsResultQuery.getString("BUSINESS_RULE"));
						impactAsTargetDetails.add(impactvo);

					}
				}

			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + methodName + " ", sqle);
				throw new DaoException("Exception Occured during Method " + methodName + " ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return impactAsTargetDetails;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The mirror of the source lookup. The same branch order applies, but rows are read from the
	 * SRC_ columns, giving the source side of mappings where the item is the target.
	 */
	public final List<ImpactAnalysisVO> retrieveImpactAsTargetDetails(ImpactAnalysisVO impactAnalysisVo) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			ResultSet lrsResultQuery = null;
			List<ImpactAnalysisVO> impactAsTargetDetails = new ArrayList<ImpactAnalysisVO>();
			// Only this literal appears in the log and exception text, not the method's declared
			// name.
			final String methodName = "retrieveImpactAsTaregetDetails";

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				boolean isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails);
				if (impactAnalysisVo.isEnvImpact()) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetenv");
					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setString(1, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(2, impactAnalysisVo.getEnvName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
						impactAsTargetDetails.add(impactvo);

					}

				} else if (impactAnalysisVo.isTableImpact()) {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargettables");

					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setInt(1, isAdminUser ? 1 : 0);
					lpstmtMainStatementLocal.setString(2, userDetails.getUserId());

					lpstmtMainStatementLocal.setString(3, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(4, impactAnalysisVo.getEnvName());
					lpstmtMainStatementLocal.setString(5, impactAnalysisVo.getTableName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setSystemName(lrsResultQuery.getString("SRC_SYSTEM_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
						impactvo.setTableName((lrsResultQuery.getString("SRC_TABLE_NAME")));
						impactvo.setBusinessRule(lrsResultQuery.getString("BUSINESS_RULE"));
						impactAsTargetDetails.add(impactvo);

					}

				} else {
					lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
							"com.brivonix.systemmanger.dao.systemenvironmentdao.impactastargetcolumn");

					lpstmtMainStatementLocal.setFetchSize(1000);
					lpstmtMainStatementLocal.setInt(1, isAdminUser ? 1 : 0);
					lpstmtMainStatementLocal.setString(2, userDetails.getUserId());

					lpstmtMainStatementLocal.setString(3, impactAnalysisVo.getSystemName());
					lpstmtMainStatementLocal.setString(4, impactAnalysisVo.getEnvName());
					lpstmtMainStatementLocal.setString(5, impactAnalysisVo.getTableName());
					lpstmtMainStatementLocal.setString(6, impactAnalysisVo.getColumnName());

					lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
					while (lrsResultQuery.next()) {
						ImpactAnalysisVO impactvo = new ImpactAnalysisVO();
						impactvo.setProjectName((lrsResultQuery.getString("PROJ_NAME")));
						impactvo.setMappingName(lrsResultQuery.getString("MAP_NAME"));
						impactvo.setSystemName(lrsResultQuery.getString("SRC_SYSTEM_NAME"));
						impactvo.setEnvName(lrsResultQuery.getString("SRC_SYSTEM_ENVIRONMENT_NAME"));
						impactvo.setTableName((lrsResultQuery.getString("SRC_TABLE_NAME")));
						impactvo.setColumnName(lrsResultQuery.getString("SRC_COLUMN_NAME"));
						impactvo.setBusinessRule(lrsResultQuery.getString("BUSINESS_RULE"));
						impactAsTargetDetails.add(impactvo);

					}
				}

			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + methodName + " ", sqle);
				throw new DaoException("Exception Occured during Method " + methodName + " ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return impactAsTargetDetails;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/* To load Table Names Column */

	public static List<String> getExistingTableNames(String sysName, String envName) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			List<String> systemCompNames = new ArrayList<String>();
			ResultSet lrsResultQuery = null;
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtables");

				lpstmtMainStatementLocal.setString(1, sysName);
				lpstmtMainStatementLocal.setString(2, envName);
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();

				while (lrsResultQuery.next()) {
					systemCompNames.add(lrsResultQuery.getString("TABLE_NAME"));
				}
			} catch (SQLException sqle) {
				// The log and exception text name a different method than this one, so searches in
				// the log should use that text.
				logger.error("Exception Occured during Method " + "getAllEnvironmentsBySysId" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getAllEnvironmentsBySysId");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return systemCompNames;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Same query and bindings as getExistingTableNames, reading DECLARATION_PATH instead. Both
	 * lists come back in the same row order.
	 */
	public static List<String> getDeclarationPaths(String sysName, String envName) {
		try {
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			List<String> systemCompNames = new ArrayList<String>();
			ResultSet lrsResultQuery = null;

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanager.dao.systemenvironmentdao.sltexistingtables");

				lpstmtMainStatementLocal.setString(1, sysName);
				lpstmtMainStatementLocal.setString(2, envName);
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();

				while (lrsResultQuery.next()) {
					systemCompNames.add(lrsResultQuery.getString("DECLARATION_PATH"));
				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + "getAllEnvironmentsBySysId" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getAllEnvironmentsBySysId");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return systemCompNames;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The argument order is column before table, but the query binds system, environment, column,
	 * table. Returns null when no row matches, so callers must check for it.
	 */
	public static TableColumnVo getColumnAuditDetails(String sysname, String envname, String columnName,
			String tabname) {
		try {
			ResultSet lrsResultQuery = null;
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			TableColumnVo tableColumnVO = null;
			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.columnaduitinfo");
				lpstmtMainStatementLocal.setFetchSize(1000);
				lpstmtMainStatementLocal.setString(1, sysname);
				lpstmtMainStatementLocal.setString(2, envname);
				lpstmtMainStatementLocal.setString(3, columnName);
				lpstmtMainStatementLocal.setString(4, tabname);

				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				// Only the first row is read. Any further matching rows are ignored.
				if (lrsResultQuery.next()) {
					tableColumnVO = new TableColumnVo();
					tableColumnVO.setCreatedBy(lrsResultQuery.getString("CREATED_BY"));
					// Both dates are read as strings and reformatted by DateFormatUtil rather than
					// read as timestamps.
					tableColumnVO.setCreatedDateTime(
							DateFormatUtil.getFormattedDate(lrsResultQuery.getString("CREATED_DATETIME")));

					tableColumnVO.setLastModifiedBy(lrsResultQuery.getString("LAST_MODIFIED_BY"));
					tableColumnVO.setLastModifiedDateTime(DateFormatUtil
							.getFormattedDate(lrsResultQuery.getString("LAST_MODIFIED_DATE_TIME")));

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + "getcolumnaduitdetails" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getcolumnaduitdetails ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return tableColumnVO;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Returns "As Source" then "As Target", in that insertion order. The map is empty when the
	 * query gives no row.
	 */
	public final LinkedHashMap getCountDetails(String systemname, String envname, String tabName,
			String colName) {
		try {
			ResultSet lrsResultQuery = null;
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			LinkedHashMap<String, String> countData = new LinkedHashMap<String, String>();
			try {

				lconConArgv = ADSConnectionPool.getConnection();
				boolean isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails);
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.countinfo");

				lpstmtMainStatementLocal.setFetchSize(1000);
				// The query has two identical blocks of six values: system, environment, table,
				// column, admin flag, user id. Both blocks must stay in step.
				lpstmtMainStatementLocal.setString(1, systemname);
				lpstmtMainStatementLocal.setString(2, envname);
				lpstmtMainStatementLocal.setString(3, tabName);
				lpstmtMainStatementLocal.setString(4, colName);
				lpstmtMainStatementLocal.setInt(5, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(6, userDetails.getUserId());
				lpstmtMainStatementLocal.setString(7, systemname);
				lpstmtMainStatementLocal.setString(8, envname);
				lpstmtMainStatementLocal.setString(9, tabName);
				lpstmtMainStatementLocal.setString(10, colName);
				lpstmtMainStatementLocal.setInt(11, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(12, userDetails.getUserId());
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();

				if (lrsResultQuery.next()) {
					countData.put("As Source", lrsResultQuery.getString("assource"));
					countData.put("As Target", lrsResultQuery.getString("astarget"));

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + "getCountDetails" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getCountDetails ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}
			return countData;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Unlike getCountDetails, the column comes before the table and a component name is added. The
	 * five values are bound twice, and there is no per-user filter.
	 */
	public static LinkedHashMap getCountDetailsMm(String systemname, String envname, String columnName,
			String tabname, String compname) {
		try {
			ResultSet lrsResultQuery = null;
			Connection lconConArgv = null;
			PreparedStatement lpstmtMainStatementLocal = null;
			LinkedHashMap<String, String> countData = new LinkedHashMap<String, String>();

			try {
				lconConArgv = ADSConnectionPool.getConnection();
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoformm");
				lpstmtMainStatementLocal.setFetchSize(1000);
				lpstmtMainStatementLocal.setString(1, systemname);
				lpstmtMainStatementLocal.setString(2, envname);
				lpstmtMainStatementLocal.setString(3, columnName);
				lpstmtMainStatementLocal.setString(4, tabname);
				lpstmtMainStatementLocal.setString(5, compname);
				lpstmtMainStatementLocal.setString(6, systemname);
				lpstmtMainStatementLocal.setString(7, envname);
				lpstmtMainStatementLocal.setString(8, columnName);
				lpstmtMainStatementLocal.setString(9, tabname);
				lpstmtMainStatementLocal.setString(10, compname);
				lrsResultQuery = lpstmtMainStatementLocal.executeQuery();
				if (lrsResultQuery.next()) {
					// Reads by position, so the query must return the source count first and the
					// target count second.
					countData.put("As Source", lrsResultQuery.getString(1));
					countData.put("As Target", lrsResultQuery.getString(2));

				}
			} catch (SQLException sqle) {
				logger.error("Exception Occured during Method " + "getCountDetailsmm" + " ", sqle);
				throw new DaoException("Exception Occured during Method " + "getCountDetailsmm ");
			} finally {
				ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			}

			return countData;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Counts the search text in business rules, source extract SQL and lookups. The connection is
	 * taken before the try, so a failure to get one is not turned into zeros.
	 */
	public final LinkedHashMap getCountDetailsIndirect(String search, String type, String sys) {

		long startTimeBR = new Date().getTime();
		long endTimeBR;
		ResultSet lrsResultQuery = null;
		PreparedStatement lpstmtMainStatementLocal = null;
		LinkedHashMap<String, String> countData = new LinkedHashMap<String, String>();
		Connection lconConArgv = ADSConnectionPool.getConnection();
		boolean isAdminUser = AppSecurity.isPermitted("com.ads.master", userDetails);
		try {
			// Reset here so the logged time excludes getting the connection and the permission
			// check.
			startTimeBR = new Date().getTime();
			// A null, empty or "undefined" type (any case) uses the broad query with the user
			// filter. Any other type uses the system-scoped query, which binds sys and has no user
			// filter.
			if (null == type || "".equals(type) || "undefined".equalsIgnoreCase(type)) {
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoindirect");

				// The search text is wrapped for a LIKE contains match. For example, "cust"
				// becomes "%cust%". A null search becomes "%null%" through string concatenation.
				lpstmtMainStatementLocal.setString(1, "%" + search + "%");
				lpstmtMainStatementLocal.setString(2, "%" + search + "%");

				lpstmtMainStatementLocal.setInt(3, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(4, userDetails.getUserId());
				lpstmtMainStatementLocal.setString(5, "%" + search + "%");
				lpstmtMainStatementLocal.setInt(6, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(7, userDetails.getUserId());
				lpstmtMainStatementLocal.setString(8, "%" + search + "%");
				lpstmtMainStatementLocal.setString(9, "%" + search + "%");

				lpstmtMainStatementLocal.setString(10, "%" + search + "%");
				lpstmtMainStatementLocal.setInt(11, isAdminUser ? 1 : 0);
				lpstmtMainStatementLocal.setString(12, userDetails.getUserId());

			} else {
				// The system-scoped query takes nine values. sys goes at positions 3, 5 and 9, and
				// the search pattern fills the rest.
				lpstmtMainStatementLocal = SqlQueryLoader.prepareStatement(lconConArgv,
						"com.brivonix.systemmanger.dao.systemenvironmentdao.countinfoindirectc");


				lpstmtMainStatementLocal.setString(1, "%" + search + "%");
				lpstmtMainStatementLocal.setString(2, "%" + search + "%");
				lpstmtMainStatementLocal.setString(3, sys);
				lpstmtMainStatementLocal.setString(4, "%" + search + "%");
				lpstmtMainStatementLocal.setString(5, sys);
				lpstmtMainStatementLocal.setString(6, "%" + search + "%");
				lpstmtMainStatementLocal.setString(7, "%" + search + "%");
				lpstmtMainStatementLocal.setString(8, "%" + search + "%");
				lpstmtMainStatementLocal.setString(9, sys);
			}
			// Set after either branch and before the query runs, so it applies to both statements.
			lpstmtMainStatementLocal.setFetchSize(1000);
			lrsResultQuery = lpstmtMainStatementLocal.executeQuery();

			if (lrsResultQuery.next()) {
				countData.put("In Business Rule", lrsResultQuery.getString("busniessrule"));
				countData.put("In Source Extract SQL", lrsResultQuery.getString("sql"));
				countData.put("In Lookups", lrsResultQuery.getString("lookupon"));
			}

		} catch (SQLException sqle) {
			countData.put("In Business Rule", "0");
			countData.put("In Source Extract SQL", "0");
			countData.put("In Lookups", "0");

			return countData;

		} finally {
			ADSConnectionPool.release(lrsResultQuery, lpstmtMainStatementLocal, lconConArgv);
			endTimeBR = new Date().getTime();
			// Integer division truncates to whole seconds. For example, 2500 ms prints as 2 secs,
			// and anything under 1000 ms prints as 0.
			System.out.println("Business Rule Count:  => " + (endTimeBR - startTimeBR) / 1000 + " secs: ");
		}

		return countData;

	}

}
