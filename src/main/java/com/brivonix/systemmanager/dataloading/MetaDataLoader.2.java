package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.common.SDIClassification;
import com.ads.api.util.EventUtil;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.raldaro.events.EventsManager;
import com.security.ConnectionProvider;
import com.security.EventFilterBuilder;
import com.security.SdiClassificationDao;
import com.security.SqlQueryLoader;
import com.security.SystemDetails;
import com.security.WorkflowTrigger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MetaDataLoader {
	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);
	
	/**
	 * Fires the on-create workflow triggers and the create/update/invalidate events
	 * for the tables and columns of the current tree that exist in the refreshed tree.
	 * @param curADSTree tree holding the operations to report
	 * @param refreshedADSTree tree holding the stored ids
	 */
	public static void fireMetadataEvents(DBEnvironment curADSTree, DBEnvironment refreshedADSTree) {
		DBTable.TableType[] tableTypes = new DBTable.TableType[]{DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
		DBSchema curSchema, targetSchema;
		DBTable targetTable;
		DBColumn curColumn, targetColumn;
		List<Integer> createdTables = new ArrayList<>();
		List<Integer> updatedTables = new ArrayList<>();
		List<Integer> invalidatedTables = new ArrayList<>();
		List<Integer> createdColumns = new ArrayList<>();
		List<Integer> updatedColumns = new ArrayList<>();
		List<Integer> invalidatedColumns = new ArrayList<>();
		// After the loops this holds the last modifier seen in the walk, and that one name is sent
		// with every workflow and event. It stays "" when no table or column matched.
		String modifiedBy = "";

		for(Iterator<DBSchema> iter = curADSTree.getSchemas().values().iterator(); iter.hasNext();) {
			curSchema = iter.next();
			for(DBTable table : curSchema.getTables(tableTypes)) {
				// The lookup depends only on the schema, yet it runs once per table. Tables whose
				// schema or table is absent from the refreshed tree are left out of every event.
				targetSchema = refreshedADSTree.getSchemas().get(curSchema.getSchemaName());
				if(targetSchema == null) continue;
				targetTable = targetSchema.getTable(table.getTableType(), table.getDeclarationPath());
				if(targetTable == null) continue;

				switch (table.getDBOperation()) {
					case INSERT:
						createdTables.add(targetTable.getSTMId());
						modifiedBy = targetTable.getLastModifiedBy();
						break;
					case UPDATE:
						updatedTables.add(targetTable.getSTMId());
						modifiedBy = targetTable.getLastModifiedBy();
						break;
					case INVALIDATE:
						invalidatedTables.add(targetTable.getSTMId());
						modifiedBy = targetTable.getLastModifiedBy();
						break;
				}
				
				for(Iterator<DBColumn> colIter= table.getColumnMap().values().iterator(); colIter.hasNext();) {
					curColumn = colIter.next();
					targetColumn = targetTable.getColumn(curColumn.getColumnName());
					
					if(targetColumn == null) continue;
					
					switch (curColumn.getDBOperation()) {
						case INSERT:
							createdColumns.add(targetColumn.getSTCMId());
							// The stored column id is copied back onto the current column, so
							// later steps on the current tree can use it.
							curColumn.setSTCMId(targetColumn.getSTCMId());
							modifiedBy = targetColumn.getLastModifiedBy();
							break;
						case UPDATE:
							updatedColumns.add(targetColumn.getSTCMId());
							curColumn.setSTCMId(targetColumn.getSTCMId());
							modifiedBy = targetColumn.getLastModifiedBy();
							break;
						case INVALIDATE:
							invalidatedColumns.add(targetColumn.getSTCMId());
							curColumn.setSTCMId(targetColumn.getSTCMId());
							modifiedBy = targetColumn.getLastModifiedBy();
							break;
					}
				}
			}
		}

		// Only inserted tables and columns start on-create workflows. All six events below fire
		// even when their id list is empty.
		WorkflowTrigger.triggerWorkflows(createdTables, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, modifiedBy);
		WorkflowTrigger.triggerWorkflows(createdColumns, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, modifiedBy);
	
		EventsManager tableCreateManager = EventsManager.getInstance();
		EventFilterBuilder tableCreateEvent = EventFilterBuilder.create();
		tableCreateEvent.eventType = EventUtil.EventType.CREATE;
		tableCreateEvent.nodeType = Node.NodeType.SM_TABLE;
		// The cast works only because the list was built as an ArrayList above. Changing the list
		// type will throw ClassCastException here.
		tableCreateEvent.objectIds = (ArrayList<Integer>) createdTables;
		tableCreateEvent.synchronous = true;
		tableCreateEvent.name = modifiedBy;
		tableCreateManager.fireEvent(tableCreateEvent);

		EventsManager tableUpdateManager = EventsManager.getInstance();
		EventFilterBuilder tableUpdateEvent = EventFilterBuilder.create();
		tableUpdateEvent.eventType = EventUtil.EventType.UPDATE;
		tableUpdateEvent.nodeType = Node.NodeType.SM_TABLE;
		tableUpdateEvent.objectIds = (ArrayList<Integer>) updatedTables;
		tableUpdateEvent.synchronous = true;
		tableUpdateEvent.name = modifiedBy;
		tableUpdateManager.fireEvent(tableUpdateEvent);

		EventsManager tableInvalidateManager = EventsManager.getInstance();
		EventFilterBuilder tableInvalidateEvent = EventFilterBuilder.create();
		tableInvalidateEvent.eventType = EventUtil.EventType.INVALIDATE;
		tableInvalidateEvent.nodeType = Node.NodeType.SM_TABLE;
		tableInvalidateEvent.objectIds = (ArrayList<Integer>) invalidatedTables;
		tableInvalidateEvent.synchronous = true;
		tableInvalidateEvent.name = modifiedBy;
		tableInvalidateManager.fireEvent(tableInvalidateEvent);

		EventsManager columnCreateManager = EventsManager.getInstance();
		EventFilterBuilder columnCreateEvent = EventFilterBuilder.create();
		columnCreateEvent.eventType = EventUtil.EventType.CREATE;
		columnCreateEvent.nodeType = Node.NodeType.SM_COLUMN;
		columnCreateEvent.objectIds = (ArrayList<Integer>) createdColumns;
		columnCreateEvent.synchronous = true;
		columnCreateEvent.name = modifiedBy;
		columnCreateManager.fireEvent(columnCreateEvent);

		EventsManager columnUpdateManager = EventsManager.getInstance();
		EventFilterBuilder columnUpdateEvent = EventFilterBuilder.create();
		columnUpdateEvent.eventType = EventUtil.EventType.UPDATE;
		columnUpdateEvent.nodeType = Node.NodeType.SM_COLUMN;
		columnUpdateEvent.objectIds = (ArrayList<Integer>) updatedColumns;
		columnUpdateEvent.synchronous = true;
		columnUpdateEvent.name = modifiedBy;
		columnUpdateManager.fireEvent(columnUpdateEvent);

		EventsManager columnInvalidateManager = EventsManager.getInstance();
		EventFilterBuilder columnInvalidateEvent = EventFilterBuilder.create();
		columnInvalidateEvent.eventType = EventUtil.EventType.INVALIDATE;
		columnInvalidateEvent.nodeType = Node.NodeType.SM_COLUMN;
		columnInvalidateEvent.objectIds = (ArrayList<Integer>) invalidatedColumns;
		columnInvalidateEvent.synchronous = true;
		columnInvalidateEvent.name = modifiedBy;
		columnInvalidateManager.fireEvent(columnInvalidateEvent);

	}
	
	/**
	 * Insert SDI details into database
	 * @param curADSTree tree holding the classifications to store
	 * @param refreshedADSTree tree holding the stored ids
	 * @param sdiClassifications new classifications, name to description
	 * @param createsOnly only handle inserted tables and columns
	 */
	public static void insertSdiDetails(DBEnvironment curADSTree, DBEnvironment refreshedADSTree, Map<String, String> sdiClassifications, boolean createsOnly) {
		DBSchema curSchema, targetSchema;
		DBTable targetTable;
		DBColumn curColumn, targetColumn;
		Timestamp createdWhenTimeStamp = new CommonDao().getDateTime();
		PreparedStatement updateStatement = null, associationStatement = null;
		StringBuilder deletedColumnsbyId = new StringBuilder();
		int batchRowCount = 0;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			Map<String,String> existingSDIClassification = new SdiClassificationDao().getSdiClassificationsMap();
			 // Case-insensitive keys, so a classification named "PII" on a column finds a stored
			 // "pii". A name missing here makes the get() return null, and unboxing it into an int
			 // throws NullPointerException.
			 Map<String,Integer>  sdiClassificationsByClassId = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			 
			 // Removes names already in the store from the caller's map, so the caller's map is
			 // changed in place and afterwards holds only the new names. Matching is on the name
			 // value and is case sensitive, unlike the lookup map built below.
			 existingSDIClassification.forEach((classtificationId, classtificationName) -> {

					if (sdiClassifications.containsKey(classtificationName))
						sdiClassifications.remove(classtificationName);
			});

			updateStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.util.sdiclassificationdao.insertsdiclassificationdetails");

			if (sdiClassifications.size() > 0) {
				String colorCode = "#F6C65B";
				for (Map.Entry<String, String> sdiClassification : sdiClassifications.entrySet()) {
					try {
						updateStatement.setString(1, sdiClassification.getKey());
						updateStatement.setString(2, sdiClassification.getValue());
						updateStatement.setString(3, colorCode);
						updateStatement.setString(4, "system");
						updateStatement.setTimestamp(5, createdWhenTimeStamp);
						updateStatement.setString(6, "system");
						updateStatement.setTimestamp(7, createdWhenTimeStamp);
						updateStatement.addBatch();
						batchRowCount++;
					} catch (SQLException e) {
						logger.error("Exception while inserting SDI details", e);
					}
				}
				// executeBatch runs only when some row was bound. A row whose setters failed is
				// logged and left out, and the rest still go in.
				if (batchRowCount > 0)
					updateStatement.executeBatch();
				// Fetch SDI details again for getting id
				existingSDIClassification = SdiClassificationDao.getSdiClassificationsMap();
			}
			for (Map.Entry<String, String> sdiClassification : existingSDIClassification.entrySet()) {
				sdiClassificationsByClassId.put(sdiClassification.getValue(), Integer.valueOf(sdiClassification.getKey()));
			}
			
			DBTable.TableType[] types = new DBTable.TableType[]{DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
			// colorCodeIndex counts the association rows queued since the last flush, not colors.
			int colorCodeIndex = 0, maxBatchSize = 1000;
			associationStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation");
			
			for(Iterator<DBSchema> iter = curADSTree.getSchemas().values().iterator(); iter.hasNext();) {
				curSchema = iter.next();
				for(DBTable table : curSchema.getTables(types)) {
					targetSchema = refreshedADSTree.getSchemas().get(curSchema.getSchemaName());
					if(targetSchema == null) continue;
					targetTable = targetSchema.getTable(table.getTableType(), table.getDeclarationPath());
					if(targetTable == null) continue;

					// With createsOnly, a table that was not inserted is skipped along with all
					// its columns, so an inserted column under an updated table is never handled.
					if(createsOnly && table.getDBOperation() != DBEnvironment.DBOperation.INSERT) continue;

					if(table.getSdiClassifications() != null && table.getSdiClassifications().size() > 0) {
						List<SDIClassification> curTableSdiClassfications = table.getSdiClassifications();
						// unchanged table classifications skip the table and its columns
						if(curTableSdiClassfications.equals(targetTable.getSdiClassifications())) continue;
					
						for(SDIClassification sdi : curTableSdiClassfications) {
							// Fails here if the name is neither stored nor added above.
							int sdiEntityId = sdiClassificationsByClassId.get(sdi.getName());
							associationStatement.setInt(1, targetTable.getSTMId());
							associationStatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
							associationStatement.setInt(3, sdiEntityId);
							associationStatement.setString(4, sdi.getDescription() != null ? sdi.getDescription().trim() : "");
							associationStatement.addBatch();
							colorCodeIndex++;
						}
					}
					
					Collection<DBColumn> columnsCollection = table.getColumnMap().values();
					
					for(Iterator<DBColumn > columnItr = columnsCollection.iterator(); columnItr.hasNext();) {
					
						curColumn = columnItr.next();
						targetColumn = targetTable.getColumn(curColumn.getColumnName());
						if(targetColumn == null) continue;
						
						// Columns are filtered by their own operation only after their table has
						// passed the table filter above.
						if( ! createsOnly || curColumn.getDBOperation() == DBEnvironment.DBOperation.INSERT) {
							
							if(curColumn.getSdiClassifications() == null || curColumn.getSdiClassifications().size() <= 0) continue;

							List<SDIClassification> columnSdiClassfications = curColumn.getSdiClassifications();
							if(columnSdiClassfications.equals(targetColumn.getSdiClassifications())) continue;
						
							for(SDIClassification sdi : columnSdiClassfications) {
								int sdiEntityId = sdiClassificationsByClassId.get(sdi.getName());
								associationStatement.setInt(1, targetColumn.getSTCMId());
								associationStatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID));
								associationStatement.setInt(3, sdiEntityId);
								associationStatement.setString(4, sdi.getDescription() != null ? sdi.getDescription().trim() : "");
								associationStatement.addBatch();
								colorCodeIndex++;
							}
						
							// Only columns that queued at least one association reach this line.
							// Unchanged or unclassified columns leave the loop early through the
							// continue statements above.
							deletedColumnsbyId.append(targetColumn.getSTCMId()).append(',');
						}
						
					}
					
					// The flush check runs only after a whole table and its columns, so one batch
					// can go past maxBatchSize by up to one table's worth of rows. For example, at
					// 998 rows, a table adding 10 more flushes 1008 rows.
					if(colorCodeIndex >= maxBatchSize) {
						associationStatement.executeBatch();
						associationStatement.clearBatch();
						associationStatement.clearParameters();	
						colorCodeIndex = 0;
						// The SDI flag is set for the columns gathered since the last flush. The
						// id list always ends with a trailing comma, for example "12,15,".
						updateColumnSDIFlag(connection, curADSTree.getRefreshedBy(), createdWhenTimeStamp, deletedColumnsbyId.toString());
						deletedColumnsbyId  = new StringBuilder();
					}
					
					
					
				}
			}
			
			// This flushes what is left after the loop. When no association row was batched, both
			// the execute and the flag update are skipped, even if column ids were gathered.
			if(colorCodeIndex > 0) {
				associationStatement.executeBatch();
				updateColumnSDIFlag(connection, curADSTree.getRefreshedBy(), createdWhenTimeStamp, deletedColumnsbyId.toString());
			}
			
			
		} catch (SQLException e) {
			// Batches already executed stay in place. Batched rows that were not executed are lost
			// with only a log entry.
			logger.error("Unable to insert SDI details", e);
		} finally {
			// Statements and connection are released on both the success and the error path. The
			// update statement is released even if it was never prepared.
			ADSConnectionPool.release(null, updateStatement, connection);
			ADSConnectionPool.release(associationStatement);
		}
	}
	
	/**
	 * Sets the SDI flag to "Y" for the given comma-joined column ids on the caller's connection,
	 * which this method does not close. SQL errors are logged and then rethrown unchecked.
	 */
	public static void updateColumnSDIFlag(Connection connection,String updatedBy,Timestamp updatedTimestamp ,String columnIds) {
		try {
			PreparedStatement updateStatement = null;
			try {
				 updateStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.sdi.column.updatesdiflag");
					updateStatement.setString(1, "Y");
					updateStatement.setString(2, updatedBy);
					updateStatement.setTimestamp(3, updatedTimestamp);
					updateStatement.setString(4, columnIds);
				
					updateStatement.execute();
		}catch(SQLException sqle){
			logger.error("Exception Occured while executing updateColumnSDIFlag "+sqle);
			// Rethrowing lets the outer catch pass the error on without a throws clause, so
			// callers get the SQLException unchecked.
			throw sqle;
		}finally {
				ADSConnectionPool.release(updateStatement);
			}
		} catch (Throwable thrown) {
			// rethrows the checked exception without declaring it
			throw sneakyThrow(thrown);
		}
	}


	public Connection getSystemConnection(String SystemId, String systemEnv) {
		return getSystemConnection(SystemId, systemEnv, null);
	}


	public Connection getSystemConnection(String SystemId, String systemEnv, String userName, String password) {
		return getSystemConnection(SystemId, systemEnv, null, userName, password);
	}

	public ConnectionProvider getSystemConnectionPool(String SystemId, String systemEnv) {
		DBProperties systemConnectionParams = getSystemConnectionParams(SystemId, systemEnv);

		// Oracle SSL settings are pushed into JVM system properties before the pool is built, so
		// they affect the whole process.
		if (systemConnectionParams.isOracleEnableSSLConnection()) {
			ApplicationUtil.setOracleSSLSystemProperties(systemConnectionParams.getDatabaseOptions());
		}
		
		return new ConnectionProvider(systemConnectionParams);
	}
	
	/**
	 * Builds pool and driver settings for a system and environment. Auto-commit defaults to false
	 * unless the system gives a non-empty value.
	 */
	public DBProperties getSystemConnectionParams(String systemId, String systemEnv) {
		SystemDetails systemDetails = getSystemDetails1(systemId, systemEnv);
		DBProperties connectionProperties = new DBProperties();
		connectionProperties.setAutoCommit(false);

		// Both upper- and lower-case placeholders are replaced, and mixed case stays as written.
		// Each replacement value must be non-null, or replace() throws NullPointerException.
		connectionProperties.setUrl(
				systemDetails
				.urlTemplate
				.replace("%PASSWORD%", systemDetails.secretCode)
				.replace("%password%", systemDetails.secretCode)
				.replace("%USERNAME%", systemDetails.userName)
				.replace("%username%", systemDetails.userName)
				.replace("%PORT%", systemDetails.port)
				.replace("%port%", systemDetails.port)
				.replace("%HOSTNAME%", systemDetails.hostName)
				.replace("%hostname%", systemDetails.hostName)
				.replace("%DATABASE%", systemDetails.databaseName)
				.replace("%database%", systemDetails.databaseName));
		connectionProperties.setAuthenticationType(systemDetails.authenticationType);
		connectionProperties.setOauthCredentials(systemDetails.oauthCredentials);
		connectionProperties.setDatabaseHost(systemDetails.hostName);
		connectionProperties.setUserName(systemDetails.userName);
		connectionProperties.setSecretCode(systemDetails.secretCode);
		connectionProperties.setDriverName(systemDetails.driverName);
		connectionProperties.setKerberosPrincipal(systemDetails.kerberosPrincipal);
		connectionProperties.setSshPort(systemDetails.sshPort);
		connectionProperties.setTestConnectionPeriodically(false);
		connectionProperties.setDatabaseType(DBProperties.DatabaseType.fromString(systemDetails.databaseTypeName));
		connectionProperties.setTestConnectionQuery(systemDetails.testConnectionQuery);

		// Connection pool properties, with defaults where unset
		connectionProperties.setPartitions(systemDetails.partitions == 0 ? 1 : systemDetails.partitions);
		// A zero minimum falls back to 3.
		connectionProperties.setMinimumConnectionsPerPartition((systemDetails.minConnectionsPerPartition == 0 ? 3 : systemDetails.minConnectionsPerPartition));
		// The maximum is scaled by the partition count. For example, 2 partitions and an unset
		// maximum give 2 * 5 = 10.
		connectionProperties.setMaximumConnectionsPerPartition(connectionProperties.getPartitions() * (systemDetails.maxConnectionsPerPartition == 0 ? 5 : systemDetails.maxConnectionsPerPartition));
		connectionProperties.setTransactionIsolation(systemDetails.transactionIsolation);
		connectionProperties.setReadOnly(systemDetails.readOnly);

		// A null or empty value keeps the earlier default. Text that does not parse becomes false.
		if (systemDetails.autoCommitValue != null && !"".equals(systemDetails.autoCommitValue))
			connectionProperties.setAutoCommit(ApplicationUtil.parseBoolean(systemDetails.autoCommitValue, false));
		connectionProperties.setConnectionPoolType(DBProperties.ConnectionPoolType.fromString(systemDetails.connectionPoolTypeName));

		// Oracle Properties
		if (systemDetails.oracleSslEnabledValue != null && !"".equals(systemDetails.oracleSslEnabledValue))
			connectionProperties.setOracleEnableSSLConnection(ApplicationUtil.parseBoolean(systemDetails.oracleSslEnabledValue, false));
		connectionProperties.setOracleWalletLocation(systemDetails.oracleWalletLocation);
		connectionProperties.setOraclePIKProviderPosition(systemDetails.oraclePikProviderPosition);
		if (systemDetails.oracleSslServerDnMatchValue != null && !"".equals(systemDetails.oracleSslServerDnMatchValue))
			connectionProperties.setOracleSSLServerDNMatch(ApplicationUtil.parseBoolean(systemDetails.oracleSslServerDnMatchValue, false));
		connectionProperties.setDatabaseOptions(systemDetails.databaseOptions);

		// Further database options
		if (ApplicationUtil.getDatabaseOption(systemDetails.databaseOptions, "SupportAutoCommit") != null
				&& !"".equals(ApplicationUtil.getDatabaseOption(systemDetails.databaseOptions, "SupportAutoCommit")))
			connectionProperties.setSupportAutoCommit(ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(systemDetails.databaseOptions, "SupportAutoCommit"), true));
		if (systemDetails.hasAccessToDbaValue != null && !"".equals(systemDetails.hasAccessToDbaValue))
			connectionProperties.setHasAccessToDba(ApplicationUtil.parseBoolean(systemDetails.hasAccessToDbaValue, false));
		if (systemDetails.dumpFilesValue != null && !"".equals(systemDetails.dumpFilesValue))
			connectionProperties.setDumpFiles(ApplicationUtil.parseBoolean(systemDetails.dumpFilesValue, false));
		if (systemDetails.beelineRedirectErrorValue != null && !"".equals(systemDetails.beelineRedirectErrorValue))
			connectionProperties.setBeelineRedirectError(ApplicationUtil.parseBoolean(systemDetails.beelineRedirectErrorValue, false));
		if (systemDetails.snowflakeQueryType != null && !"".equals(systemDetails.snowflakeQueryType))
			connectionProperties.setSnowflakeQueryType(systemDetails.snowflakeQueryType);
		if (systemDetails.snowflakeFetchMetadataBy != null && !"".equals(systemDetails.snowflakeFetchMetadataBy))
			connectionProperties.setSnowflakeFetchMetadataBy(systemDetails.snowflakeFetchMetadataBy);
		return connectionProperties;
	}
}
