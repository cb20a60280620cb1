package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.security.AssociationCleaner;
import com.security.ColumnInfo;
import com.security.EnvironmentPersister;
import com.security.MetaDataLoadState;
import com.security.QualifiedTableName;
import com.security.SdiAssociationDao;
import com.security.SqlQueryLoader;
import com.security.SystemDetails;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLoader {
	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);

	/**
	 * Deletes the environment's column indexes, then orphan indexes; both run on the same
	 * connection so they share a distributed transaction when one is passed in.
	 */
	public static RequestStatus deleteAllIndexesForTablesByEnv(int systemEnvironmentId, Connection connection,
			boolean isDistributedTransaction) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pStstmt = null;
		try {
			// A caller-supplied connection is used only when part of a distributed transaction;
			// otherwise a pooled one is taken and the flag is cleared so the finally block returns
			// it to the pool.
			if (isDistributedTransaction && connection != null) {

			} else {
				// Retrieve an available connection
				connection = ADSConnectionPool.getConnection();
				isDistributedTransaction = false;
			}

			pStstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.sm.dao.metadataloder.deletecolumnindexesbyenvid");
			pStstmt.setInt(1, systemEnvironmentId);
			pStstmt.executeUpdate();
			// The first statement is released before the variable is reused; the finally block
			// only releases the second one.
			ADSConnectionPool.release(pStstmt);
			pStstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmenthelper.deleteorphanindexes");
			pStstmt.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception Occured during deleteAllIndexesForTablesByEnv ", e);
			// Failures are reported through the returned status, never thrown; requestSuccess
			// stays false.
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			ADSConnectionPool.release(pStstmt);
			// Close the connection if it was taken from ADSConnectionPool
			if (!isDistributedTransaction) {
				ADSConnectionPool.release(connection);
			}
		}

		return requestStatus;
	}

	public static RequestStatus deleteAllCodeSetAsscoicationsByEnv(int systemEnvironmentId, Connection connection,
			boolean isDistributedTransaction) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pStstmt = null;
		try {
			if (isDistributedTransaction && connection != null) {

			} else {
				// Retrieve an available connection
				connection = ADSConnectionPool.getConnection();
				isDistributedTransaction = false;
			}

			pStstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.deletecodesetconfigurationByEnvId");
			pStstmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pStstmt.setInt(2, systemEnvironmentId);

			pStstmt.executeUpdate();
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception Occured during deleteSystemTableColumn ", e);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			ADSConnectionPool.release(pStstmt);
			// Close the connection if it was taken from ADSConnectionPool
			if (!isDistributedTransaction) {
				ADSConnectionPool.release(connection);
			}
		}

		return requestStatus;
	}

	public static RequestStatus deleteInvalidColCodeSetAsscoicationsByEnv(int systemEnvironmentId, Connection connection,
			boolean isDistributedTransaction) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pStstmt = null;
		try {
			if (isDistributedTransaction && connection != null) {

			} else {
				// Retrieve an available connection
				connection = ADSConnectionPool.getConnection();
				isDistributedTransaction = false;
			}

			pStstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.deleteinvalidcolcodesetconfigbyenvid");
			pStstmt.setString(1, AMMObjectTypes.SM_COLUMN_ID);
			pStstmt.setInt(2, systemEnvironmentId);
			pStstmt.executeUpdate();

			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			logger.error("Exception Occured during deleteInvalidColCodeSetAsscoicationsByEnv ", e);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			ADSConnectionPool.release(pStstmt);
			// Close the connection if it was taken from ADSConnectionPool
			if (!isDistributedTransaction) {
				ADSConnectionPool.release(connection);
			}
		}

		return requestStatus;
	}

	/**
	 * Removes associations, key values and SDI associations before the column rows themselves,
	 * since the column ids are read first and the dependent rows refer to them. Returns true only
	 * when at least one column row was deleted; a non-numeric systemId fails with false.
	 */
	public static boolean deleteAllSystemTableColumns(final String systemId, final String environmentId) {
		boolean isSucess = false;
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {

			connection = ADSConnectionPool.getConnection();
			// Ids of the environment's columns
			new EnvironmentPersister();
			// The ids must be collected before the columns are deleted, as afterwards the query
			// would find none.
			List columnIds = EnvironmentPersister.getColumnIdsBySystemEnv(systemId, environmentId, connection, true);

			AssociationCleaner associationCleaner = new AssociationCleaner();
			associationCleaner.deleteAssociations(systemId,environmentId,AMMObjectTypes.SM_COLUMN_ID,connection,true);

			//Delete All Key Values
			new KeyValueDao().deleteKeyValues(columnIds,AMMObjectTypes.SM_COLUMN_ID,connection,true);

			new SdiAssociationDao();
			SdiAssociationDao.deleteAssociations(Integer.parseInt(systemId),environmentId,Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),connection,true);

			//Delete all columns
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dataloading.metadataloader.dltallsystblcolmtdtwhrsid");
			pStmt.setInt(1, Integer.parseInt(systemId));
			pStmt.setString(2, environmentId);
			int rowCount = pStmt.executeUpdate();

			if (rowCount > 0) {
				isSucess = true;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during deleteAllSystemTableColumns ", e);
		} finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}

		return isSucess;
	}

	/**
	 * Marks the environment's columns invalid rather than deleting them; returns false when no row
	 * matched or on any error.
	 */
	public static boolean invalidateSystemEnvTableColumns(final String systemId, final String environmentId) {
		boolean isSucess = false;
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {

			connection = ADSConnectionPool.getConnection();
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dataloading.metadataloader.updtsystblcolmtdtsetvalidzero");
			pStmt.setInt(1, Integer.parseInt(systemId));
			pStmt.setString(2, environmentId);
			int rowCount = pStmt.executeUpdate();

			if (rowCount > 0) {
				isSucess = true;
			}
		} catch (Exception e) {
			logger.error("Exception Occured during invalidateSystemEnvTableColumns ", e);
		} finally {
			ADSConnectionPool.release(null, pStmt, connection);
		}
		return isSucess;
	}

	/**
	 * Returns each view as "NAME (OWNER)(VIEW)", excluding built-in schemas; when owner is set
	 * only that upper-cased owner is read. Errors yield the views read so far.
	 */
	private static List getAllOracleViews(Connection dbCon, SystemDetails systemDetails) {
		List views = new ArrayList();
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		String query;
		try {
			String catalog = systemDetails.catalog;
			if (catalog != null) {
				catalog = catalog.toUpperCase();
			}

			String owner = systemDetails.owner;
			if (StringUtils.isNotBlank(owner)) {
				owner = owner.toUpperCase();
			}

			query = "SELECT OWNER, VIEW_NAME FROM ALL_VIEWS WHERE OWNER NOT IN ('SYSTEM','SYS','ANONYMOUS','CTXSYS','DBSNMP','LBACSYS','MDSYS','OLAPSYS','ORDPLUGINS','ORDSYS','OUTLN','SCOTT','WKSYS','WMSYS','XDB','PERFSTAT','APEX_PUBLIC_USER','APEX_030200','BI', 'DIP','DMSYS','EXFSYS','HR','IX','LBACSYS','MDDATA','MDSYS','MGMT_VIEW','ODM','ODM_MTR','OE','OLAPSYS','ORACLE_OCM','ORDDATA','ORDPLUGINS','ORDSYS','OUTLN','PM','SCOTT','SH','SI_INFORMTN_SCHEMA', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','SYS','SYSMAN','SYSTEM','TRACESRV','MTSSYS','OASPUBLIC','OLAPSYS','OWBSYS','OWBSYS_AUDIT','WEBSYS','WK_PROXY','WKSYS','WK_TEST','WMSYS', 'XDB','OSE$HTTP$ADMIN','AURORA$JIS$UTILITY$','AURORA$ORB$UNAUTHENTICATED','ANONYMOUS','CTXSYS','DBSNMP','EXFSYS','LBACSYS','MDSYS','MGMT_VIEW','OLAPSYS','OWBSYS','ORDPLUGINS', 'ORDSYS','OUTLN','SI_INFORMTN_SCHEMA','SYS','SYSMAN','SYSTEM','TSMSYS','WK_TEST','WKSYS','WKPROXY','WMSYS','XDB','APEX_PUBLIC_USER','DIP','FLOWS_30000','FLOWS_FILES','MDDATA','ORACLE_OCM', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','XS$NULL','BI','HR','OE','PM','IX','SH,FLOWS_020200','FLOWS_030100','FLOWS_010500','FLOWS_010600','FLOWS_020000','FLOWS_020200','FLOWS_030000', 'APEX_400000','PUBLIC','APEX_040100','FLOWS_020100')";
			if (StringUtils.isNotBlank(owner)) {
				query = query + " AND OWNER = ?";
			}
			pstmt = dbCon.prepareStatement(query);
			if (StringUtils.isNotBlank(owner)) {
				pstmt.setString(1, owner);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				views.add(rs.getString("VIEW_NAME") + " (" + rs.getString("OWNER") + ")(VIEW)");
			}
		} catch (Exception e) {
			logger.error("Exception occured in getAllViews ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt);
		}
		return views;
	}

	/**
	 * Tables are returned as "NAME (OWNER)" and synonyms as "OWNER.SYNONYM
	 * (TABLE_OWNER.TABLE_NAME) (SYNONYM)". The finally block also releases the connection passed
	 * in, so the caller must not reuse it.
	 */
	private static List<String> getAllOracleTablesAndSynonyms(Connection conn, SystemDetails systemDetails) {
		List<String> tables = new ArrayList<String>();
		PreparedStatement st = null;
		ResultSet rs = null;

		try {
			String catalog = systemDetails.catalog;

			if (catalog != null) {
				catalog = catalog.toUpperCase();
			}
			String query = "SELECT OWNER, TABLE_NAME FROM ALL_TABLES WHERE OWNER NOT IN ('SYSTEM','SYS','ANONYMOUS','CTXSYS','DBSNMP','LBACSYS','MDSYS','OLAPSYS','ORDPLUGINS','ORDSYS','OUTLN','SCOTT','WKSYS','WMSYS','XDB','PERFSTAT','APEX_PUBLIC_USER','APEX_030200','BI', 'DIP','DMSYS','EXFSYS','HR','IX','LBACSYS','MDDATA','MDSYS','MGMT_VIEW','ODM','ODM_MTR','OE','OLAPSYS','ORACLE_OCM','ORDDATA','ORDPLUGINS','ORDSYS','OUTLN','PM','SCOTT','SH','SI_INFORMTN_SCHEMA', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','SYS','SYSMAN','SYSTEM','TRACESRV','MTSSYS','OASPUBLIC','OLAPSYS','OWBSYS','OWBSYS_AUDIT','WEBSYS','WK_PROXY','WKSYS','WK_TEST','WMSYS', 'XDB','OSE$HTTP$ADMIN','AURORA$JIS$UTILITY$','AURORA$ORB$UNAUTHENTICATED','ANONYMOUS','CTXSYS','DBSNMP','EXFSYS','LBACSYS','MDSYS','MGMT_VIEW','OLAPSYS','OWBSYS','ORDPLUGINS', 'ORDSYS','OUTLN','SI_INFORMTN_SCHEMA','SYS','SYSMAN','SYSTEM','TSMSYS','WK_TEST','WKSYS','WKPROXY','WMSYS','XDB','APEX_PUBLIC_USER','DIP','FLOWS_30000','FLOWS_FILES','MDDATA','ORACLE_OCM', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','XS$NULL','BI','HR','OE','PM','IX','SH,FLOWS_020200','FLOWS_030100','FLOWS_010500','FLOWS_010600','FLOWS_020000','FLOWS_020200','FLOWS_030000', 'APEX_400000','PUBLIC','APEX_040100','FLOWS_020100')";
			String owner = systemDetails.owner;

			if (StringUtils.isNotBlank(owner)) {
				query = query + " AND OWNER = ?";
			}

			st = conn.prepareStatement(query);
			if (StringUtils.isNotBlank(owner)) {
				st.setString(1, owner.toUpperCase());
			}
			rs = st.executeQuery();
			while (rs.next()) {
				tables.add(rs.getString("TABLE_NAME") + " (" + rs.getString("OWNER") + ")");
			}
			// The first result is released here because both variables are reassigned for the
			// synonym query.
			ADSConnectionPool.release(rs, st);

			query = "SELECT OWNER, SYNONYM_NAME, TABLE_OWNER, TABLE_NAME FROM ALL_SYNONYMS WHERE OWNER NOT IN ('SYSTEM','SYS','ANONYMOUS','CTXSYS','DBSNMP','LBACSYS','MDSYS','OLAPSYS','ORDPLUGINS','ORDSYS','OUTLN','SCOTT','WKSYS','WMSYS','XDB','PERFSTAT','APEX_PUBLIC_USER','APEX_030200','BI', 'DIP','DMSYS','EXFSYS','HR','IX','LBACSYS','MDDATA','MDSYS','MGMT_VIEW','ODM','ODM_MTR','OE','OLAPSYS','ORACLE_OCM','ORDDATA','ORDPLUGINS','ORDSYS','OUTLN','PM','SCOTT','SH','SI_INFORMTN_SCHEMA', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','SYS','SYSMAN','SYSTEM','TRACESRV','MTSSYS','OASPUBLIC','OLAPSYS','OWBSYS','OWBSYS_AUDIT','WEBSYS','WK_PROXY','WKSYS','WK_TEST','WMSYS', 'XDB','OSE$HTTP$ADMIN','AURORA$JIS$UTILITY$','AURORA$ORB$UNAUTHENTICATED','ANONYMOUS','CTXSYS','DBSNMP','EXFSYS','LBACSYS','MDSYS','MGMT_VIEW','OLAPSYS','OWBSYS','ORDPLUGINS', 'ORDSYS','OUTLN','SI_INFORMTN_SCHEMA','SYS','SYSMAN','SYSTEM','TSMSYS','WK_TEST','WKSYS','WKPROXY','WMSYS','XDB','APEX_PUBLIC_USER','DIP','FLOWS_30000','FLOWS_FILES','MDDATA','ORACLE_OCM', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','XS$NULL','BI','HR','OE','PM','IX','SH,FLOWS_020200','FLOWS_030100','FLOWS_010500','FLOWS_010600','FLOWS_020000','FLOWS_020200','FLOWS_030000', 'APEX_400000','APEX_040100','PUBLIC','FLOWS_020100')";

			if (StringUtils.isNotBlank(owner)) {
				query = query + " AND OWNER = ?";
			}

			st = conn.prepareStatement(query);
			if (StringUtils.isNotBlank(owner)) {
				st.setString(1, owner.toUpperCase());
			}
			rs = st.executeQuery();

			while (rs.next()) {
				tables.add(rs.getString("OWNER") + "." + rs.getString("SYNONYM_NAME") + " (" + rs.getString("TABLE_OWNER") + "."
						+ rs.getString("TABLE_NAME") + ") (SYNONYM)");
			}
		} catch (Exception e) {
			logger.error("Exception occured during getAllTables ", e);
		} finally {
			ADSConnectionPool.release(rs, st, conn);
		}
		return tables;
	}

	/**
	 * Only teradata, sqlserver and db2 restrict the lookup by schema; other types list views of
	 * all schemas. A blank schema becomes the "%" wildcard.
	 */
	private static List getAllViewsFromMetaData(Connection dbCon, String type, String schema) {
		List views = new ArrayList();
		ResultSet rs = null;
		String Schema = schema.trim();

		if (Schema == null || "".equals(Schema)) {
			Schema = "%";
		}

		try {
			DatabaseMetaData metaData = dbCon.getMetaData();

			String[] tableTypes = new String[] { "VIEW" };
			if ("teradata".equalsIgnoreCase(type) || "sqlserver".equalsIgnoreCase(type) || "db2".equalsIgnoreCase(type)) {
				rs = metaData.getTables(null, Schema, "%", tableTypes);
			} else {
				rs = metaData.getTables(null, null, "%", tableTypes);
			}
			while (rs.next()) {
				// System schemas sys and INFORMATION_SCHEMA are skipped; a view without a schema
				// is listed as "NAME(VIEW)".
				if ((!"sys".equalsIgnoreCase(rs.getString("TABLE_SCHEM")))
						&& (!"INFORMATION_SCHEMA".equalsIgnoreCase(rs.getString("TABLE_SCHEM")))) {
					views.add((rs.getString("TABLE_SCHEM") == null ? rs.getString("TABLE_NAME") + "(VIEW)" : rs.getString("TABLE_NAME") + " ("
							+ rs.getString("TABLE_SCHEM") + ")(VIEW)"));
				}
			}
		} catch (SQLException se) {
			logger.error("Exception occured in getAllViews ", se);
		} finally {
			ADSConnectionPool.release(rs);
		}
		return views;
	}

	/**
	 * Builds a map from table name to its column descriptions for the list named by type, which
	 * must be TABLE, VIEW or SYNONYM; any other type throws RuntimeException.
	 */
	private Map<String, List<ColumnInfo>> getAllTableAttributes(MetaDataLoadState metaData, String type) {
		Map<String, List<ColumnInfo>> allTablesColumns = new HashMap<String, List<ColumnInfo>>();
		Connection dbCon = metaData.connection;
		List tablesList = null;
		if ("TABLE".equalsIgnoreCase(type)) {
			tablesList = metaData.tables;
		} else if ("VIEW".equalsIgnoreCase(type)) {
			tablesList = metaData.views;
		} else if ("SYNONYM".equalsIgnoreCase(type)) {
			tablesList = metaData.synonyms;
		} else {
			throw new RuntimeException("Not reachable List object in getAllTableAttributes");
		}
		boolean useQualifiedNames = metaData.useQualifiedNames;
		boolean includeColumnComments = metaData.includeColumnComments;
		String currentDbType = metaData.dbType;
		// Kept across columns: when the driver cannot report these, the previous values stay
		boolean nullable = false;
		String autoIncrement = "";
		String schemaName = null;
		ResultSet keysRs = null;
		ResultSet rs = null;
		try {
			DatabaseMetaData dbMeta = dbCon.getMetaData();
			// Each table is handled in turn; an SQLException from the foreign key or column lookup
			// of any one table leaves the loop, so only the tables before it appear in the
			// returned map, and callers get a partial map rather than an exception.
			for (ListIterator<?> it = tablesList.listIterator(); it.hasNext();) {
				String actualTableName;
				String qualifiedTableName;
				// With qualified names the list must hold QualifiedTableName objects, otherwise
				// plain Strings; a mismatch throws ClassCastException, which the generic catch
				// logs and returns the map built so far. schemaName stays null in this branch, so
				// lookups are not limited to the owner.
				if (useQualifiedNames) {
					QualifiedTableName qTableName = (QualifiedTableName) it.next();
					actualTableName = qTableName.getName();
					qualifiedTableName = qTableName.getOwner() + "." + actualTableName;
				} else {
					actualTableName = (String) it.next();
					qualifiedTableName = actualTableName;
				}

				Map<String, String> foreignKeys = new HashMap<String, String>();
				List primaryKeyCollection = new ArrayList();
				// Without qualified names the entry may carry a schema prefix; the text before the
				// last dot becomes the schema and the rest the table, e.g. "SALES.ORDERS" gives
				// schema "SALES" and table "ORDERS". A name without a dot resets schemaName to
				// null so the previous table's schema is not reused.
				if (!useQualifiedNames) {
					int index = actualTableName.lastIndexOf('.');
					if (index != -1) {
						schemaName = actualTableName.substring(0, index);
						actualTableName = actualTableName.substring(index + 1);
					} else {
						schemaName = null;
					}
				}
				// Loading primary keys of the table
				try {
					rs = dbMeta.getPrimaryKeys(null, schemaName, actualTableName);
					while (rs.next()) {
						String pkColumn = rs.getString("COLUMN_NAME");
						// Primary key names are lower-cased so the containment test below matches
						// regardless of the driver's case; a null name is stored as "".
						primaryKeyCollection.add((pkColumn) != null ? pkColumn.toLowerCase() : "");
					}
					ADSConnectionPool.release(rs);
				} catch (SQLException ex) {
					// Do nothing
				}

				// Loading Foreign Keys of the table
				if (!"sybase".equalsIgnoreCase(currentDbType)) {
					keysRs = dbMeta.getImportedKeys(null, schemaName, actualTableName);
					while (keysRs.next()) {
						// Keys are stored lower-cased and the value joins table and column with
						// ':'; the lookup below splits on ':' and expects exactly that shape.
						foreignKeys
								.put(keysRs.getString("FKCOLUMN_NAME").toLowerCase(),
										keysRs.getString("PKTABLE_NAME") + ":"
												+ keysRs.getString("PKCOLUMN_NAME"));
					}
					ADSConnectionPool.release(keysRs);
				}

				rs = dbMeta.getColumns(null, schemaName, actualTableName, null);
				List<ColumnInfo> tableInfo = new ArrayList<ColumnInfo>();
				HashMap<String, String> columnComments = null;
				if (includeColumnComments) {
					columnComments = getColumnComments(dbCon, currentDbType, actualTableName, schemaName);
				}
				rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String columnName = rs.getString("COLUMN_NAME");
					String defaultValue;
					// When column comments are requested, defaultValue holds the comment instead
					// of COLUMN_DEF, and an absent comment becomes "" rather than null.
					if (columnComments == null) {
						defaultValue = rs.getString("COLUMN_DEF");
					} else {
						defaultValue = columnComments.get(columnName);
						if (defaultValue == null) {
							defaultValue = "";
						}
					}

					String typeName = rs.getString("TYPE_NAME");
					String sizeStr = rs.getString("COLUMN_SIZE");
					rs.getString("REMARKS");
					int size = 0;
					if ((sizeStr != null) && (!sizeStr.isEmpty())) {
						size = Integer.parseInt(sizeStr);
					}
					int decimalDigits = rs.getInt("DECIMAL_DIGITS");

					// Not every driver supports these columns
					try {
						// NULLABLE is an integer code in DatabaseMetaData; reading it with
						// getBoolean turns any nonzero code into true, so "nullable unknown" is
						// reported as nullable.
						nullable = rs.getBoolean("NULLABLE");
						autoIncrement = "YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT")) ? "Y" : "N";
					} catch (Exception ex) {
					}

					ColumnInfo columnInfo = new ColumnInfo();
					columnInfo.name = columnName;
					columnInfo.typeName = typeName;
					columnInfo.size = sizeStr;
					columnInfo.nullable = nullable;
					columnInfo.autoIncrement = autoIncrement;
					columnInfo.defaultValue = defaultValue;
					columnInfo.sizeValue = size;
					columnInfo.decimalDigits = decimalDigits;
					columnInfo.isPrimaryKey = primaryKeyCollection.contains(columnName.toLowerCase()) ? "Y" : "N";

					if (foreignKeys.containsKey(columnName.toLowerCase())) {
						columnInfo.isForeignKey = "Y";
						columnInfo.referencedTable = foreignKeys.get(columnName.toLowerCase()).split(":")[0];
						columnInfo.referencedColumn = foreignKeys.get(columnName.toLowerCase()).split(":")[1];
					} else {
						columnInfo.isForeignKey = "N";
					}

					tableInfo.add(columnInfo);
				}
				// Keyed by the owner-qualified name when qualified names are used, so equal table
				// names in different owners do not overwrite each other.
				allTablesColumns.put(qualifiedTableName, tableInfo);
				ADSConnectionPool.release(rs);
			}
		} catch (NumberFormatException nfe) {
			logger.error("Exception occured in getAllTableAttributes ", nfe);
		} catch (SQLException se) {
			logger.error("Exception occured in getAllTableAttributes ", se);
		} catch (Exception e) {
			logger.error("Exception occured in getAllTableAttributes ", e);
		} finally {
			ADSConnectionPool.release(keysRs);
			ADSConnectionPool.release(rs);
		}
		return allTablesColumns;
	}

}
