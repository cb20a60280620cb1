package com.brivonix.systemmanager.dataloading;

import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.security.ColumnInfo;
import com.security.MetaDataLoadState;
import com.security.QualifiedTableName;
import com.security.SqlQueryLoader;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import oracle.jdbc.OracleConnection;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLoader {

	/** TimeStamp. */
	private static final Timestamp timeStamp = new Timestamp((new Date()).getTime());

	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);

	// Insert data for selected components (Tables, Views, Synonyms) and
	// metadata data attributes into tables metadata columns.
	private static boolean insertIntoSystemMetaDataColumns2(final MetaDataLoadState state,
			final String compType) {
		try {
			PreparedStatement colPstmt = null;
			final Connection con = state.connection;
			final List<?> list;
			final Map<String, List<ColumnInfo>> attrs;
			boolean qualifiedNames = false;

			if ("TABLE".equalsIgnoreCase(compType)) {
				list = state.tables;
				attrs = state.tableAttributes;
			} else if ("VIEW".equalsIgnoreCase(compType)) {
				list = state.views;
				attrs = state.viewAttributes;
			} else if ("SYNONYM".equalsIgnoreCase(compType)) {
				list = state.synonyms;
				attrs = state.synonymAttributes;
				// Synonym entries are keyed as "owner.name". The attribute map must use the same
				// key for the lookup below to find them.
				qualifiedNames = state.qualifiedNames;
			} else {
				throw new DaoException(
						"Not reachable List object in insertIntoSystemMetaDataColumns");
			}

			final String klass = "com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatallvalues";
			try {
				colPstmt = SqlQueryLoader.prepareStatement(con, klass);
				final int sId = state.systemId;
				final String sEnv = state.systemEnv;
				for (final ListIterator<?> itr = list.listIterator(); itr.hasNext();) {
					String fqTable;
					if (qualifiedNames) {
						final QualifiedTableName qfc = (QualifiedTableName) itr.next();
						fqTable = qfc.getOwner() + "." + qfc.getName();
					} else {
						fqTable = (String) itr.next();
					}
					// Every listed name must have an entry in attrs. A missing key gives null
					// here, and columns.size() then throws, which the catch below logs and which
					// ends the whole batch.
					final List<ColumnInfo> columns = attrs.get(fqTable);
					// Kept in the state so the name of the table being processed is known if a
					// later step fails.
					state.currentTableName = fqTable;
					for (int j = 0; j < columns.size(); j++) {
						final ColumnInfo column = columns.get(j);
						final String colName = column.colName;
						final String colTypeName = column.colTypeName;
						final String decColSize = column.decColSize;
						final String colSize = column.colSize + "";
						final String scale = column.scale + "";
						final boolean nullable = column.nullable;
						final String defaultValue = column.defaultValue;
						final String comments = column.comments;
						final String keyColumn = column.keyColumn;
						final String colClass = column.colClass;

						final String colType = column.colType;
						final String remarks = column.remarks;
						final String colOrder = column.colOrder;
						final String dataScale = column.dataScale;
						final String userName = state.userName;
						final String colNull = nullable ? "Y" : "N";

						// insert all table columns metadata
						colPstmt.setString(1, fqTable);
						colPstmt.setString(2, colName);
						colPstmt.setString(3, colTypeName);
						colPstmt.setString(4, decColSize);
						colPstmt.setString(5, colSize);
						colPstmt.setString(6, "");
						colPstmt.setString(7, "");
						colPstmt.setString(8, defaultValue);
						colPstmt.setInt(9, sId);
						colPstmt.setString(10, sEnv);
						colPstmt.setString(11, "");
						colPstmt.setTimestamp(12, timeStamp);
						colPstmt.setString(13, userName);
						colPstmt.setTimestamp(14, timeStamp);
						colPstmt.setString(15, userName);
						colPstmt.setString(16, colNull);
						colPstmt.setString(17, "");
						colPstmt.setString(18, "");
						colPstmt.setString(19, "");
						colPstmt.setString(20, scale);
						colPstmt.setString(21, dataScale);
						colPstmt.setString(22, "N");
						colPstmt.setString(23, colType);
						colPstmt.setString(24, keyColumn);
						colPstmt.setString(25, colClass);
						colPstmt.setString(26, remarks);
						colPstmt.setString(27, colOrder);
						colPstmt.setString(28, "N");
						colPstmt.setString(29, null);
						colPstmt.setInt(30, 1);
						// Zero-based position of the column within its table's attribute list. For
						// example, the third column is stored as 2.
						colPstmt.setInt(31, j);
						colPstmt.setString(32, comments);
						colPstmt.setString(33, "");
						colPstmt.setString(34, "");
						colPstmt.setString(35, "");
						colPstmt.setString(36, "");
						colPstmt.setString(37, "");
						colPstmt.addBatch();
						colPstmt.clearParameters();
					}
				}
				// A single executeBatch for all tables of this type. A failure here is logged and
				// the statement is still released in the finally block.
				colPstmt.executeBatch();
			} catch (final BatchUpdateException bue) {
				logger.error("Exception Occured during SYSTEM_TABLE_COLUMNS_METADATA"
						+ bue.getMessage(), bue);
			} catch (final Exception e) {
				logger.error("Exception Occured during SYSTEM_TABLE_COLUMNS_METADATA"
						+ e.getMessage(), e);
			} finally {
				ADSConnectionPool.release(colPstmt);
			}
			return true;
		} catch (final Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public boolean insertSelectedTabs(final MetaDataLoadState state) {
		try {
			final String compType = "TABLE";
			final String compViewType = "VIEW";
			final String compSynType = "SYNONYM";
			final int systemId = state.systemId;
			final String p_systemid = String.valueOf(systemId);
			final String p_systemEnv = state.systemEnv;
			final int envId = 0;
			final String accessDbPath = state.accessFilePath;
			final List<QualifiedTableName> p_synonyms = state.synonyms; // Synonyms
			final String userName = state.userName;
			// Flag to delete existing tables.
			final boolean deleteExisting = state.deleteExisting;

			// Source-system connection, used only to read table, view and synonym attributes into
			// the state. It is closed before any writes, which then go through a separate pooled
			// connection.
			Connection connection = null;
			try {
				connection = getSystemConnection(p_systemid, p_systemEnv, accessDbPath);
				state.connection = connection;
				// Synonyms are excluded while table and view attributes are read, and included
				// only just before synonym attributes are read. Moving the synonym read above this
				// block would change what the table and view reads return.
				if (connection instanceof OracleConnection) {
					((OracleConnection) connection).setIncludeSynonyms(false);
				}
				state.tableAttributes = getAllTableAttributes(state, compType);
				state.viewAttributes = getAllTableAttributes(state, compViewType);
				// Process Synonyms
				if (p_synonyms != null && p_synonyms.size() > 0) {
					if (connection instanceof OracleConnection) {
						((OracleConnection) connection).setIncludeSynonyms(true);
					}
				}
				if (p_synonyms != null && p_synonyms.size() > 0) {
					// Must be set before the synonym helpers run. They cast list entries to
					// QualifiedTableName only when this is true, and to String otherwise.
					state.qualifiedNames = true;
					state.synonymAttributes = getAllTableAttributes(state, compSynType);
				}
			} catch (final Exception exp) {
				logger.error("Error occured while insertSelectedTabs()", exp);
			} finally {
				if (connection != null) {
					try {
						connection.close();
					} catch (final Exception e) {
						logger.error("Exception Occured in method insertSelectedTabs : {}",
								e.getMessage());
					}
				}
			}

			// Connection for the metadata store. All the insert, update and save helpers below
			// read it from state.connection, so it must be assigned before they are called.
			Connection dbConnection = null;

			try {
				// Declares DaoException as thrown for its handler below.
				if (false) {
					throw (DaoException) null;
				}
				///////////////////////////////////////////////////////
				// the following code in this TRY Block loads the database tables,
				// views, synonyms and their data attributes into the
				// system_table_metadata and columns tables
				///////////////////////////////////////////////////////
				// update to load the time
				updatesystemloadingtime(p_systemid, p_systemEnv, userName);

				// delete system table columns
				if (deleteExisting) {
					deleteSystemTableColumn(p_systemid, p_systemEnv, envId);
				} else {
					invalidateSystemEnvTableColumns(p_systemid, p_systemEnv);
				}
				// delete System Environment Tables Meta data
				if (deleteExisting) {
					deleteSystemTables(p_systemid, p_systemEnv, envId, false, null, false);
				} else {
					invalidateSystemEnvTables(p_systemid, p_systemEnv);
				}
				dbConnection = ADSConnectionPool.getConnection();
				state.connection = dbConnection;
				// Table-level rows are written before their column rows.
				if (deleteExisting) {
					// inserting all tables
					insertIntoSystemMetaData2(state, compType);
					// inserting all views
					insertIntoSystemMetaData2(state, compViewType);
					// Process Synonyms
					if (p_synonyms != null && p_synonyms.size() > 0) {
						// Reset to true here because it is set only in the first try block, which
						// can end early after logging an exception.
						state.qualifiedNames = true;
						insertIntoSystemMetaData2(state, compSynType);
					}
				} else {
					updateRInsertSystemEnvTableMetaData(state, compType);
					updateRInsertSystemEnvTableMetaData(state, compViewType);
					// Process Synonyms
					if (p_synonyms != null && p_synonyms.size() > 0) {
						state.qualifiedNames = true;
						updateRInsertSystemEnvTableMetaData(state, compSynType);
					}
				}
				if (deleteExisting) {
					insertIntoSystemMetaDataColumns2(state, compType);
					// inserting all views
					insertIntoSystemMetaDataColumns2(state, compViewType);
					// Process Synonyms
					if (p_synonyms != null && p_synonyms.size() > 0) {
						state.qualifiedNames = true;
						insertIntoSystemMetaDataColumns2(state, compSynType);
					}
				} else {
					saveTableMetaData(state, compType);
					saveTableMetaData(state, compViewType);
					// Process Synonyms
					if (p_synonyms != null && p_synonyms.size() > 0) {
						state.qualifiedNames = true;
						saveTableMetaData(state, compSynType);
					}
				}
			} catch (final DaoException exp) {
				logger.error("Error occured while insertSelectedTabs()", exp);
				throw new DaoException(exp.getMessage());
			} catch (final Exception exp) {
				logger.error("Error occured while insertSelectedTabs()", exp);
				throw new DaoException(exp.getMessage());
			} finally {
				ADSConnectionPool.release(dbConnection);
			}
			// Reached even when helpers only logged batch failures. Those helpers always return
			// true and never report a partial load.
			return true;
		} catch (final Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// update system environment table details.
	private static boolean updateSystemEnvTableMetaData(final Hashtable httab,
			final String sessUserName, final String p_systemid, final List<?> feednames,
			final PreparedStatement pstmtUpd) {
		String tableId = null;
		String filePath = null;
		boolean flag = true;
		// The first four placeholders are fixed. Each optional column that appears in feednames
		// takes the next index, and STM_ID always takes the last one. For example, with only
		// TABLE_DEF and FILE_TYPE in feednames, they bind to 5 and 6 and STM_ID binds to 7. The
		// order of the checks below must match the placeholder order of the update SQL.
		int parCounter = 4;
		tableId = (String) httab.get("TABLE_NAME");
		String noteRemarks = "";
		if ("".equals(tableId.trim())) {
			noteRemarks = "TABLE_NAME SHOULD NOT BE EMPTY";
			httab.put("REMARKS", noteRemarks);
			return false;
		}
		try {
			final String userStatus = "0";
			pstmtUpd.setTimestamp(1, timeStamp);
			pstmtUpd.setString(2, sessUserName);
			pstmtUpd.setString(3, userStatus);
			pstmtUpd.setString(4, p_systemid);

			// Map truncated column keys to their full names
			if (httab.containsKey("TABLE_SDI_CLASSIFICAT")) {
				httab.put("TABLE_SDI_CLASSIFICATION", httab.get("TABLE_SDI_CLASSIFICAT"));
				httab.remove("TABLE_SDI_CLASSIFICAT");
			}
			if (httab.containsKey("TABLE_SDI_DESCRIPTIO")) {
				httab.put("TABLE_SDI_DESCRIPTION", httab.get("TABLE_SDI_DESCRIPTIO"));
				httab.remove("TABLE_SDI_DESCRIPTIO");
			}
			if (httab.containsKey("TABLE_USED_IN_GAP_")) {
				httab.put("TABLE_USED_IN_GAP_ANALYTSIS", httab.get("TABLE_USED_IN_GAP_"));
				httab.remove("TABLE_USED_IN_GAP_");
			}
			if (feednames.contains("TABLE_DEF")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_DEF"));

			}
			if (feednames.contains("TABLE_COMMENTS")) {

				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_COMMENTS"));

			}
			if (feednames.contains("LOGICAL_TABLE_NAME")) {

				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("LOGICAL_TABLE_NAME"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION1")) {

				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION1"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION2")) {

				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION2"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION3")) {

				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION3"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION4")) {

				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION4"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION5")) {

				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION5"));

			}
			if (feednames.contains("TABLE_USED_IN_GAP_ANALYTSIS")) {

				parCounter++;
				final String displayFlag =
						httab.get("TABLE_USED_IN_GAP_ANALYTSIS") != null
								? httab.get("TABLE_USED_IN_GAP_ANALYTSIS").toString() : "";
				// Gap-analysis input is normalised to "Y" for 1.0, 1, yes, y or t in any case.
				// Anything else, including a missing value, becomes "N".
				if ("1.0".equalsIgnoreCase(displayFlag) || "yes".equalsIgnoreCase(displayFlag)
						|| "1".equalsIgnoreCase(displayFlag) || "y".equalsIgnoreCase(displayFlag)
						|| "t".equalsIgnoreCase(displayFlag)) {
					pstmtUpd.setString(parCounter, "Y");
				} else {
					pstmtUpd.setString(parCounter, "N");
				}
			}

			if (feednames.contains("TABLE_USER_DEFINITION6")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION6"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION7")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION7"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION8")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION8"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION9")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION9"));

			}
			if (feednames.contains("TABLE_USER_DEFINITION10")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_USER_DEFINITION10"));

			}
			if (feednames.contains("FILE_TYPE")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("FILE_TYPE"));

			}
			if (feednames.contains("FILE_LOCATION")) {
				parCounter++;
				filePath = (String) httab.get("FILE_LOCATION");
				pstmtUpd.setString(parCounter, filePath);

			}
			if (feednames.contains("TABLE_CLASS")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_CLASS"));

			}
			if (feednames.contains("TABLE_ALIAS")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("TABLE_ALIAS"));

			}
			if (feednames.contains("BUSINESS_ENTITY_TYPE")) {
				parCounter++;
				pstmtUpd.setString(parCounter, (String) httab.get("BUSINESS_ENTITY_TYPE"));

			}
			parCounter++;
			// STM_ID must hold an integer string. A non-numeric value or a missing one throws,
			// which the general catch handles, so that row is not added to the batch.
			pstmtUpd.setInt(parCounter, Integer.parseInt((String) httab.get("STM_ID")));
			pstmtUpd.addBatch();

		} catch (final SQLException exp) {
			flag = false;
			logger.error("Exception Occured during saving SYSTEM_TABLE_METADATA in method " +
					"updateSystemEnvTableMetaData : {} ", exp.getMessage());
			// An SQL error replaces any existing REMARKS, while other exceptions append to them.
			httab.put("REMARKS", exp.getMessage());
			return flag;
		} catch (final Exception exp) {
			logger.error("Exception Occured during saving SYSTEM_TABLE_METADATA in method " +
					"updateSystemEnvTableMetaData : {}", exp.getMessage());
			noteRemarks = (String) httab.get("REMARKS");
			if (noteRemarks == null) {
				noteRemarks = "";
			}
			noteRemarks += " " + (exp.getMessage());
			httab.put("REMARKS", noteRemarks);
			flag = false;
		} finally {
			// STM_ID is removed from httab whether the row succeeded or failed.
			if (httab.containsKey("STM_ID")) {
				httab.remove("STM_ID");
			}
		}
		return flag;
	}

	/**
	 * For each name, looks up an existing metadata row for this system and environment. Existing
	 * rows are batched as updates and new ones as inserts with a reload counter of 1. Errors are
	 * logged and true is always returned.
	 */
	private static boolean updateRInsertSystemEnvTableMetaData(final MetaDataLoadState state,
			final String compType) {
		try {
			final Connection con = state.connection;
			final String sessUserName = state.userName;
			final String p_systemid = String.valueOf(state.systemId);
			final String p_systemEnv = state.systemEnv;

			final String klass =
					"com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidtname";

			final List<?> list;
			boolean qualifiedNames = false;

			if ("TABLE".equalsIgnoreCase(compType)) {
				list = state.tables;
			} else if ("VIEW".equalsIgnoreCase(compType)) {
				list = state.views;
			} else if ("SYNONYM".equalsIgnoreCase(compType)) {
				list = state.synonyms;
				qualifiedNames = state.qualifiedNames;
			} else {
				throw new DaoException(
						"Not reachable List object in updateRInsertSystemEnvTableMetaData");
			}

			PreparedStatement pstmt = null;
			PreparedStatement pstmtUpd = null;
			PreparedStatement pstmtIns = null;
			ResultSet ruset = null;
			String userTableComm =
					"com.brivonix.systemmanager.dataloading.metadataloader.updtsystblmetadata";
			String userTableInsertCommand =
					"com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatavalues";
			// Filled only for synonyms, as "targetOwner.targetName". Tables and views insert the
			// empty string.
			String qualifiedOwnerName = "";
			try {
				pstmt = SqlQueryLoader.prepareStatement(con, klass);
				pstmtUpd = SqlQueryLoader.prepareStatement(con, userTableComm);
				pstmtIns = SqlQueryLoader.prepareStatement(con, userTableInsertCommand);

				for (final ListIterator<?> itr = list.listIterator(); itr.hasNext();) {
					String tableName;
					if (qualifiedNames) {
						final QualifiedTableName qfname = (QualifiedTableName) itr.next();
						tableName = qfname.getOwner() + "." + qfname.getName();
						qualifiedOwnerName = qfname.getTargetOwner() + "." + qfname.getTargetName();
					} else {
						tableName = (String) itr.next();
					}
					pstmt.setInt(1, Integer.parseInt(p_systemid));
					pstmt.setString(2, p_systemEnv);
					pstmt.setString(3, tableName);

					// update if exists. or insert if not exists
					ruset = pstmt.executeQuery();
					if (ruset.next()) {
						final String userStatus = "0";
						pstmtUpd.setTimestamp(1, timeStamp);
						pstmtUpd.setString(2, sessUserName);
						pstmtUpd.setString(3, userStatus);
						pstmtUpd.setString(4, compType);
						pstmtUpd.setInt(5, Integer.parseInt(p_systemid));
						pstmtUpd.setString(6, p_systemEnv);
						pstmtUpd.setString(7, tableName);
						/* If Entry Exists, Updating */
						pstmtUpd.addBatch();
						pstmtUpd.clearParameters();
					} else {
						final int keyValue = Integer.parseInt(p_systemid);
						final String colBlankValue = "";
						final String userStatus = "0";
						pstmtIns.setInt(1, keyValue);
						pstmtIns.setString(2, p_systemEnv);
						pstmtIns.setInt(3, keyValue);
						pstmtIns.setString(4, tableName);
						pstmtIns.setString(5, p_systemEnv);
						pstmtIns.setString(6, colBlankValue);
						pstmtIns.setTimestamp(7, timeStamp);
						pstmtIns.setString(8, sessUserName);
						pstmtIns.setTimestamp(9, timeStamp);
						pstmtIns.setString(10, sessUserName);
						pstmtIns.setString(11, userStatus);
						pstmtIns.setString(12, compType);
						pstmtIns.setString(13, null);
						pstmtIns.setInt(14, 1);// Re-Load Counter
						pstmtIns.setString(15, qualifiedOwnerName);
						pstmtIns.setString(16, null);
						pstmtIns.addBatch();
						pstmtIns.clearParameters();
					}
				}

				// Updates are executed before inserts. Rows for both are collected first, so the
				// insert batch still runs when there were no existing rows to update.
				pstmtUpd.executeBatch();
				pstmtIns.executeBatch();

			} catch (final BatchUpdateException bue) {
				logger.error("Exception Occured during updating SYSTEM_TABLE_METADATA"
						+ bue.getMessage(), bue);
			} catch (final Exception exp) {
				logger.error(
						"Exception Occured during updating SYSTEM_TABLE_METADATA" + exp.getMessage(),
						exp);
			} finally {
				ADSConnectionPool.release(pstmt);
				ADSConnectionPool.release(pstmtUpd);
				ADSConnectionPool.release(ruset, pstmtIns);
			}
			return true;
		} catch (final Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Inserts one metadata row per listed name with no existence check. It is used only after
	 * existing rows have been deleted. Failures are logged and true is always returned.
	 */
	private static boolean insertIntoSystemMetaData2(final MetaDataLoadState state,
			final String compType) {
		try {
			final Connection con = state.connection;
			final String sessUserName = state.userName;
			final String p_systemid = String.valueOf(state.systemId);
			final String p_systemEnv = state.systemEnv;
			final List<?> list;
			boolean qualifiedNames = false;

			final String userStatus = "0";
			final String ins_lr_val = null;

			String userTableInsertCommand = null;
			// All three types use the same insert statement and differ only in the list they read
			// and in compType, which is stored in placeholder 10.
			if ("TABLE".equalsIgnoreCase(compType)) {
				list = state.tables;
				userTableInsertCommand =
						"com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatavalues";
			} else if ("VIEW".equalsIgnoreCase(compType)) {
				list = state.views;
				userTableInsertCommand =
						"com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatavalues";
			} else if ("SYNONYM".equalsIgnoreCase(compType)) {
				list = state.synonyms;
				qualifiedNames = state.qualifiedNames;
				userTableInsertCommand =
						"com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatavalues";
			} else {
				throw new DaoException(
						"Not reachable List object in insertIntoSystemMetaData");
			}

			PreparedStatement pstmt = null;
			String qualifiedOwnerName = "";
			try {
				pstmt = SqlQueryLoader.prepareStatement(con, userTableInsertCommand);
				for (final ListIterator<?> itr = list.listIterator(); itr.hasNext();) {
					String tableName;
					if (qualifiedNames) {
						final QualifiedTableName qfname = (QualifiedTableName) itr.next();
						tableName = qfname.getOwner() + "." + qfname.getName();
						qualifiedOwnerName = qfname.getTargetOwner() + "." + qfname.getTargetName();
					} else {
						tableName = (String) itr.next();
					}
					// The system id comes from an int in the state, so parsing it back cannot fail
					// here.
					final int keyValue = Integer.parseInt(p_systemid);
					final String colBlankValue = "";
					pstmt.setInt(1, keyValue);
					pstmt.setString(2, tableName);
					pstmt.setString(3, p_systemEnv);
					pstmt.setString(4, colBlankValue);
					pstmt.setTimestamp(5, timeStamp);
					pstmt.setString(6, sessUserName);
					pstmt.setTimestamp(7, timeStamp);
					pstmt.setString(8, sessUserName);
					pstmt.setString(9, userStatus);
					pstmt.setString(10, compType);
					pstmt.setString(11, ins_lr_val);
					pstmt.setInt(12, 1);// Re-Load Counter
					pstmt.setString(13, qualifiedOwnerName);
					pstmt.setString(14, colBlankValue);
					pstmt.addBatch();
					pstmt.clearParameters();
				}
				pstmt.executeBatch();
			} catch (final BatchUpdateException bue) {
				logger.error("Error Occured while saving SYSTEM_TABLE_METADATA Using Batch Update", bue);
			} catch (final Exception exp) {
				logger.error(
						"Exception Occured during saving SYSTEM_TABLE_METADATA" + exp.getMessage(), exp);
			} finally {
				ADSConnectionPool.release(pstmt);
			}
			return true;
		} catch (final Throwable thrown) {
			// Passes any throwable on unchanged, including checked exceptions that the method
			// signature does not declare.
			throw rethrow(thrown);
		}
	}

}
