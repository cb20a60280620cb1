package com.brivonix.systemmanager.dataloading;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.BasicNode;
import com.ads.api.beans.common.Node;
import com.ads.api.beans.wfm.WorkflowNode;
import com.ads.api.util.EventUtil;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBOperationHelper;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.TablesVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.raldaro.events.EventsManager;
import com.security.PathEncoder;
import com.security.DataProfileJobScheduler;
import com.security.SqlQueryLoader;
import com.security.EventFilterBuilder;
import com.security.SystemCacheLoader;
import com.security.WorkflowNodeService;
import com.security.ConnectionHolder2;
import com.security.LineageGraphEngine;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads a parsed DBEnvironment into the system-manager tables, choosing per table and per column
 * between insert, update and invalidate by the DBOperation marked on each object.
 */
public class MetaDataLoader {

	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);


	/**
	 * Fixed once when the class is loaded, so it holds the load time and not the time of any later
	 * call.
	 */
	private static final Timestamp timeStamp = new Timestamp(new Date().getTime());




	/**
	 * Shortcut for a plain load: no append, insert mode on, no update-existing mode, a new
	 * DBHelper with its default flags, and no SDI import.
	 */
	public static DBOperationHelper saveEnvironment(boolean freshUploadMode,DBEnvironment dbEnvironment,boolean useReferenceId) {
		return saveEnvironment(freshUploadMode,false,true, dbEnvironment, useReferenceId,false,new DBHelper(),false);
	}

	/**
	 * Returns a DBOperationHelper instead of throwing for ordinary failures; callers must check
	 * isSuccessful() and read the message. A null environment fails at once with nothing written.
	 */
	public static DBOperationHelper saveEnvironment(boolean freshUploadMode, boolean appendMode,
			boolean insertMode, DBEnvironment dbEnvironment, boolean useReferenceId,
			boolean updateExistingMode, DBHelper dbhelper, boolean doesImportSdi) {
		try {
			ApplicationUtil.logExecutionTime("MetadataLoader.saveEnvironment() Start");

			DBOperationHelper dboHelper = new DBOperationHelper();
			dboHelper.setSuccessful(true);

			if (dbEnvironment == null) {
				dboHelper.setSuccessful(false);
				dboHelper.setMessage("Invalid DBEnvironment Object Supplied");
				return dboHelper;
			}

			// Read before any rows change, so the data value score recompute at the end works from
			// the business glossary associations the environment had before this load.
			Map envBGmCompIdColumnMap = DataValueScoreService.getBGMAssociationsForEnvs(
					new HashSet<Integer>(Arrays.asList(dbEnvironment.getEnvironmentId())));

			dbEnvironment.validate(true);

			DBEnvironment oldEnv;

			// Fresh upload treats every object as new. Existing rows for this system and
			// environment are deleted before the new batches are built, so the load replaces them
			// instead of adding to them.
			if (freshUploadMode) {
				dbEnvironment.markDBOpertionForAll(DBEnvironment.DBOperation.INSERT);
				if(dbEnvironment.isVersionIfChangesExists()) {
					doEnvironmentVersion(dbEnvironment);
				}

				ConnectionHolder2 systemCache = new ConnectionHolder2();
				List<Integer> l = new ArrayList<Integer> ();
				l.add(dbEnvironment.getEnvironmentId());

				// Holders are fetched, refreshed and loaded into the system cache before the
				// delete below.
				List connectionHolders = systemCache.fetchHolders(l, null, false);
				systemCache.refreshHolders(connectionHolders, null, false);

				SystemCacheLoader smCacheLoader = new SystemCacheLoader();
				smCacheLoader.load(connectionHolders, null, false);
				deleteSystemTableColumn(dbEnvironment.getSystem().getSystemId()+"", dbEnvironment.getEnvironmentName(),dbEnvironment.getEnvironmentId());

				boolean isTableDeleted = deleteSystemTables(dbEnvironment.getSystem().getSystemId()+"", dbEnvironment.getEnvironmentName(),dbEnvironment.getEnvironmentId());
				// The synchronous INVALIDATE event is raised only when the table delete reports
				// that something was deleted.
				if(isTableDeleted){
					EventsManager em = EventsManager.getInstance();
					EventFilterBuilder eventFilterBuilder = EventFilterBuilder.create();
					eventFilterBuilder.eventType = EventUtil.EventType.INVALIDATE;
					eventFilterBuilder.node=new BasicNode(Node.NodeType.SM_ENVIRONMENT, dbEnvironment.getEnvironmentId());
					eventFilterBuilder.synchronous=true;
					eventFilterBuilder.name=dbEnvironment.getRefreshedBy();
					em.handleRequest(eventFilterBuilder);
				}

				// reset dq and impact score for the environment
				int envId = dbEnvironment.getEnvironmentId();
				// This reset uses its own pooled connection and commits apart from the main load.
				// A failure here is only logged, and the load goes on.
				Connection resetConnection = null;
				PreparedStatement ps = null;
				try {
					resetConnection = ADSConnectionPool.getConnection();
					ps = SqlQueryLoader.prepareStatement(resetConnection, "com.brivonix.systemmanager.dataloading.metadataloader.resetDQAndImpactScores");
					ps.setInt(1, envId);
					ps.executeUpdate();
				} catch (SQLException sqle) {
					logger.error("Unable to reset DQ and impact score in resetDQAndImpactScoreFortheEnvionment: ", sqle);
				} finally {
					ADSConnectionPool.release(null, ps, resetConnection);
				}

				DataProfileJobScheduler.scheduleJob(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, String.valueOf(dbEnvironment.getEnvironmentId()));



			} else {
				// Update path: the stored environment keeps its rows, takes the incoming type and
				// name, and then compares itself with the incoming one to mark each object as
				// INSERT, UPDATE or INVALIDATE. The marked result replaces dbEnvironment from here
				// on.
				oldEnv = DatabaseUtil.loadEnvironment(dbEnvironment.getEnvironmentId(), useReferenceId);
				oldEnv.setEnvironmentType(dbEnvironment.getEnvironmentType());
				oldEnv.setEnvironmentName(dbEnvironment.getEnvironmentName());

				// With useReferenceId, objects are matched by reference id instead of by name, and
				// the update statements gain a trailing reference id parameter (see the UPDATE
				// cases).
				dbEnvironment = useReferenceId?oldEnv.markDBOperationsByReferenceId(dbEnvironment,freshUploadMode,appendMode, insertMode,updateExistingMode,dbhelper):oldEnv.markDBOperations(dbEnvironment,freshUploadMode,appendMode, insertMode,updateExistingMode,dbhelper);
				if(dbEnvironment.isVersionIfChangesExists()){
					doEnvironmentVersion(dbEnvironment);
				}

			}

			ApplicationUtil.logExecutionTime("MetadataLoader.saveEnvironment() Insert/Update Start");

			Connection connection = null;
			connection = ADSConnectionPool.getConnection();
			// Auto-commit is off, so every batch below, plus the workflow actions that get this
			// same connection, becomes visible together at the commit after the loop.
			connection.setAutoCommit(false);


			// Query keys, not SQL text. Every key picks a statement whose placeholders must match,
			// one for one, the ++icount bindings below.
			String TABLE_INSERT_QUERY = "com.brivonix.mappingmanager.dao.metadataloader.table.insert";
			String COLUMN_INSERT_QUERY = "com.brivonix.mappingmanager.dao.metadataloader.column.insert";

			//For tables Insert ELN for table 
			if(dbhelper.isUpdateTableELNFlag()){
				TABLE_INSERT_QUERY =  "com.brivonix.mappingmanager.dao.metadataloader.table.insert.eln";
			}
			//For columns Insert ELN for column 
			if(dbhelper.isUpdateColumnELNFlag()){
				COLUMN_INSERT_QUERY =  "com.brivonix.mappingmanager.dao.metadataloader.column.insert.eln";
			}
			// Hierarchical types use a column insert that also binds hashed declaration paths, and
			// they turn off the 5000-row intermediate flush inside the loop.
			boolean hasHierarchy = false;
			switch (dbEnvironment.getEnvironmentType()) {
			case JSON:
			case XSD:
			case XMI:
			case BigDataHortonWorks:
			case BigDataCloudera:
			case BigDataMapR:
			case Databricks:
			case BigQuery:

				hasHierarchy = true;
				if(dbhelper.isUpdateColumnELNFlag()){
					COLUMN_INSERT_QUERY =  "com.brivonix.mappingmanager.dao.metadataloader.column.insert.xsdorjson.eln";
				}else{
					COLUMN_INSERT_QUERY = "com.brivonix.mappingmanager.dao.metadataloader.column.insert.xsdorjson";
				}
				break;
			default:
				break;
			}

			// The update statements are built at run time from the environment type,
			// useReferenceId and the helper flags. The same conditions decide which optional
			// parameters the UPDATE cases bind, so any change to one side must be made on the
			// other side too.
			HashMap<String, String> dynamicQueries = generateDynamicQueries(dbEnvironment.getEnvironmentType(), useReferenceId, dbhelper);

			PreparedStatement invalidateTable = SqlQueryLoader.prepareStatement(
					connection, "com.brivonix.systemmanager.dataloading.metadataloader.invalidatetable");
			PreparedStatement invalidateColumn = SqlQueryLoader.prepareStatement(
					connection, "com.brivonix.systemmanager.dataloading.metadataloader.invalidatecolumn");

			PreparedStatement tableInsert = SqlQueryLoader.prepareStatement(
					connection, TABLE_INSERT_QUERY);
			PreparedStatement columnInsert = SqlQueryLoader.prepareStatement(
					connection, COLUMN_INSERT_QUERY);

			PreparedStatement tableUpdate = connection.prepareStatement(dynamicQueries.get("TABLE_UPDATE_QUERY"));
			PreparedStatement columnUpdate = connection.prepareStatement(dynamicQueries.get("COLUMN_UPDATE_QUERY"));
			try {
				updatesystemloadingtime(dbEnvironment.getSystem().getSystemId()+"", dbEnvironment.getEnvironmentName(), dbEnvironment.getRefreshedBy(), connection, true);
				DBTable.TableType[] tableTypes = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
				int tableInvalidateBatchCount = 0;
				int tableUpdateBatchCount = 0;
				int tableInsertBatchCount = 0;
				int columnInvalidateBatchCount = 0;
				int columnUpdateBatchCount = 0;
				int columnInsertBatchCount = 0;
				boolean doesTableUpdated = false;
				boolean doesColumnUpdated = false;
				boolean doesTableInvalidated = false;
				List<Integer> stmIds = new ArrayList<Integer>();
				List<Integer> l1 = new ArrayList<Integer>();
				List<String> struStmIds = new ArrayList<String>();
				List<Integer> struStcmIds = new ArrayList<Integer>();
				// When the import view type is SM_XML, the UPDATE cases bind the same extra set of
				// fields as for Excel, plus the physical table or column name.
				boolean doesPhysical = "SM_XML".equals(dbhelper.getImportViewType());
				// Case-insensitive keys, so SDI classifications named "PII" and "pii" fold into
				// one entry. The description seen last wins.
				TreeMap<String, String> sdiMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				for (DBSchema schema : dbEnvironment.getSchemas().values()) {
					for (DBTable table : schema.getTables(tableTypes)) {

						//For sdi classification
						if(table.getSdiClassifications() != null) {
							table.getSdiClassifications().forEach(sdiClassification -> sdiMap.put(sdiClassification.getName(), sdiClassification.getDescription()));
						}
						switch (table.getDBOperation()) {
						case INSERT:
						{
							if (table == null || StringUtils.isBlank(table.getTableName())){
								throw new Exception("Table Name cannot be null or empty");
							}
							// Parameter positions follow the insert statement's placeholder order.
							// The ELN flag parameter is only bound when isUpdateTableELNFlag is
							// set, and that same flag chose the .eln query key, so the count of
							// parameters stays matched.
							int icount=0;
							TablesVo.DataBaseSchemaType.fromDatabaseType(dbEnvironment.getDatabseType());
							tableInsert.setInt(++icount, dbEnvironment.getEnvironmentId());
							tableInsert.setInt(++icount, dbEnvironment.getSystem().getSystemId());
							tableInsert.setString(++icount, dbEnvironment.getEnvironmentName());
							tableInsert.setString(++icount, table.getTableName());
							tableInsert.setString(++icount,ApplicationUtil.escapeHtmlChars(table.getTableDefinition()));
							tableInsert.setString(++icount, table.getCreatedBy());
							// Created and last-modified calendars must not be null here, or the
							// row fails to bind and the whole load fails.
							tableInsert.setTimestamp(++icount, new Timestamp(table.getCreatedDateTime().getTimeInMillis()));
							tableInsert.setString(++icount, table.getLastModifiedBy());
							tableInsert.setTimestamp(++icount, new Timestamp(table.getLastModifiedDateTime().getTimeInMillis()));

							tableInsert.setInt(++icount, table.getTotalRowsCount());
							tableInsert.setString(++icount, table.getTableType().name());
							tableInsert.setString(++icount, table.getLogicalTableName());
							// A constant 1 is stored in this column for every inserted table.
							tableInsert.setInt(++icount, 1);
							tableInsert.setString(++icount,table.getActualTableName());
							tableInsert.setString(++icount,table.getReferenceId());
							tableInsert.setString(++icount, table.getUserDefined1());
							tableInsert.setString(++icount, table.getUserDefined2());
							tableInsert.setString(++icount, table.getUserDefined3());
							tableInsert.setString(++icount, table.getUserDefined4());
							tableInsert.setString(++icount, table.getUserDefined5());
							tableInsert.setString(++icount, table.getUsedInGapAnalysis());
							//Reading comments
							tableInsert.setString(++icount, ApplicationUtil.escapeHtmlChars(dbhelper.isReadComments()?table.getTableComments():""));
							tableInsert.setString(++icount, table.getUserDefined6());
							tableInsert.setString(++icount, table.getUserDefined7());
							tableInsert.setString(++icount, table.getUserDefined8());
							tableInsert.setString(++icount, table.getUserDefined9());
							tableInsert.setString(++icount, table.getUserDefined10());
							tableInsert.setString(++icount, table.getFileType());
							tableInsert.setString(++icount, table.getFileLocation());
							tableInsert.setString(++icount, table.getTableClass());
							tableInsert.setString(++icount, table.getTableAlias());

							tableInsert.setString(++icount, table.isRootTable()?"Y":"N");
							tableInsert.setString(++icount, table.getMetadataSource());

							tableInsert.setString(++icount, table.getExpandedLogicalName());

							if(dbhelper.isUpdateTableELNFlag()){
								// The stored ELN value is the inverse of isElnExpanded: 0 when
								// expanded, 1 when not.
								tableInsert.setInt(++icount, table.isElnExpanded()?0:1);
							}
							//Declaration Path
							tableInsert.setString(++icount, table.getDeclarationPath());

							tableInsert.setString(++icount, table.getPhysicalTableName());
							tableInsert.setInt(++icount, table.getDataProfileScoreId());
							//For sdi column
							tableInsert.setString(++icount, table.isSdiFlag()?"Y":"N");
							tableInsert.setString(++icount, table.getSdiDescription());
							tableInsert.setInt(++icount, table.getSdiClassificationId());

							// A blank schema name or "DefaultSchema" (any case) is stored as "[No
							// Schema]". The table object itself is changed, so later code sees the
							// new name too.
							if(ApplicationUtil.isNullOrEmpty(table.getSchemaName(), true) || ("DefaultSchema").equalsIgnoreCase(table.getSchemaName())){
								table.setSchemaName("[No Schema]");
							}
							tableInsert.setString(++icount, table.getSchemaName());
							tableInsert.setString(++icount, PathEncoder.encode(table.getDeclarationPath()));
							// Business entity type falls back to the table type name when it is
							// null or empty, e.g. TABLE or VIEW.
							tableInsert.setString(++icount, ((table.getBusinessEntityType()!=null && !table.getBusinessEntityType().isEmpty())?table.getBusinessEntityType():table.getTableType().name()));
							tableInsert.addBatch();
							tableInsertBatchCount++;
							break;
						}
						case UPDATE:
						{
							// The optional groups must be bound in the order the generated update
							// query expects: type-specific fields, then comments, then ELN, then
							// the ten user-defined fields, then the STM id key, then the reference
							// id.
							int icount=0;
							boolean isUserDefined=false;
							tableUpdate.setString(++icount,table.getLastModifiedBy());
							tableUpdate.setTimestamp(++icount, new Timestamp(table.getLastModifiedDateTime().getTimeInMillis()));
							tableUpdate.setInt(++icount, 0);
							tableUpdate.setString(++icount, table.getTableType().name());
							tableUpdate.setInt(++icount, 1);
							tableUpdate.setString(++icount,table.getActualTableName());
							tableUpdate.setString(++icount,table.getFileType());
							tableUpdate.setString(++icount,table.isRootTable()?"Y":"N");
							tableUpdate.setString(++icount, table.getTableName());
							tableUpdate.setString(++icount, table.getDeclarationPath());
							tableUpdate.setString(++icount, PathEncoder.encode(table.getDeclarationPath()));
							tableUpdate.setString(++icount, table.getMetadataSource());
							if(ApplicationUtil.isNullOrEmpty(table.getSchemaName(), true) || ("DefaultSchema").equalsIgnoreCase(table.getSchemaName())){
								table.setSchemaName("[No Schema]");
							}
							tableUpdate.setString(++icount, table.getSchemaName());
							// Excel and SM_XML imports also update logical and business fields.
							// The business and user-defined groups depend on the helper flags.
							if(doesPhysical || dbEnvironment.getEnvironmentType().equals(DBEnvironment.DatabaseType.Excel)) {
								tableUpdate.setString(++icount, table.getLogicalTableName());
								if(dbhelper.isImportBusinessProperties()){
									tableUpdate.setString(++icount, ((table.getBusinessEntityType()!=null && !table.getBusinessEntityType().isEmpty())?table.getBusinessEntityType():table.getTableType().name()));
									tableUpdate.setString(++icount, table.getExpandedLogicalName());
									tableUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(table.getTableDefinition()));
									tableUpdate.setString(++icount, table.getUsedInGapAnalysis());
									tableUpdate.setString(++icount, table.getTableClass());
									tableUpdate.setString(++icount, table.getTableAlias());
								}
								if(dbhelper.isImportUserDefinedProperties()){
									isUserDefined=true;
								}
								if(doesPhysical) {
									tableUpdate.setString(++icount, table.getPhysicalTableName());
								}
							}else{
								// For other types only JSON and ERWin/ERWin9 add fields. Every
								// other type binds none here.
								switch(dbEnvironment.getEnvironmentType()) {
								case JSON:
									if(dbhelper.isImportUserDefinedProperties()){
										isUserDefined=true;
									}
									tableUpdate.setString(++icount, table.getLogicalTableName());
									tableUpdate.setString(++icount, table.getPhysicalTableName());
									tableUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(table.getTableDefinition()));
									tableUpdate.setString(++icount, table.getUsedInGapAnalysis());
									tableUpdate.setString(++icount, table.getTableClass());
									tableUpdate.setString(++icount, table.getTableAlias());
									break;
								case ERWin:
								case ERWin9:
									tableUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(table.getTableDefinition()));
									tableUpdate.setString(++icount, table.getLogicalTableName());
									break;
								default:
									break;
								}
							}

							//Reading comments
							if(dbhelper.isReadComments()){
								tableUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(table.getTableComments()));
							}
							// With useReferenceId the ELN parameter is always bound. Otherwise it
							// is bound only when the table ELN flag is set.
							if(useReferenceId){
								tableUpdate.setInt(++icount, table.isElnExpanded()?0:1);
							}else if(dbhelper.isUpdateTableELNFlag()){
								tableUpdate.setInt(++icount, table.isElnExpanded()?0:1);
							}
							if(isUserDefined){
								tableUpdate.setString(++icount, table.getUserDefined1());
								tableUpdate.setString(++icount, table.getUserDefined2());
								tableUpdate.setString(++icount, table.getUserDefined3());
								tableUpdate.setString(++icount, table.getUserDefined4());
								tableUpdate.setString(++icount, table.getUserDefined5());
								tableUpdate.setString(++icount, table.getUserDefined6());
								tableUpdate.setString(++icount, table.getUserDefined7());
								tableUpdate.setString(++icount, table.getUserDefined8());
								tableUpdate.setString(++icount, table.getUserDefined9());
								tableUpdate.setString(++icount, table.getUserDefined10());
							}

							tableUpdate.setInt(++icount, table.getSTMId());
							if(useReferenceId){
								tableUpdate.setString(++icount, table.getReferenceId());
							}
							tableUpdate.addBatch();
							// Updated table ids are gathered so workflow nodes can be marked
							// UPDATED after the batch runs.
							l1.add(table.getSTMId());
							doesTableUpdated = true;
							tableUpdateBatchCount++;
							break;
						}
						case INVALIDATE:
							invalidateTable.setString(1,dbEnvironment.getRefreshedBy());
							invalidateTable.setTimestamp(2,CommonDao.getDateTime());
							invalidateTable.setInt(3,table.getSTMId());
							invalidateTable.addBatch();
							// Kept as strings because the data profile scheduler call below takes
							// them in that form.
							struStmIds.add(String.valueOf(table.getSTMId()));
							doesTableInvalidated = true;
							tableInvalidateBatchCount++;
							break;
						default:
							break;
						}
						// Columns are visited for every table, whatever the table's own operation,
						// so column changes are batched even when the table row itself is
						// unchanged.
						for (DBColumn column : table.getColumnMap().values()) {
							//For sdi classification
							if(column.getSdiClassifications() != null) {
								column.getSdiClassifications().forEach(sdiClassification -> sdiMap.put(sdiClassification.getName(), sdiClassification.getDescription()));
							}
							switch (column.getDBOperation()) {
							case INSERT:
							{
								if (column == null || StringUtils.isBlank(column.getColumnName())){
									throw new Exception("Column Name cannot be null or empty [Table: " +table.getTableName()+"]");
								}
								// The column insert binds the table's encoded declaration path and
								// type, which ties each column row to its parent table. That is
								// why, in every flush, table batches run before column batches.
								int icount=0;
								columnInsert.setInt(++icount, dbEnvironment.getEnvironmentId());

								// hierarchical types are looked up by hashed declaration paths
								switch (dbEnvironment.getEnvironmentType()) {
								case JSON:
								case XSD:
								case XMI:
								case BigDataCloudera:
								case BigDataHortonWorks:
								case BigDataMapR:
								case Databricks:
								case BigQuery:
									// Example: a column "id" under declaration path "/root/order"
									// is hashed from "/root/order/id"; the next hash is of "/id"
									// alone.
									String declarationPathHash = PathEncoder.encode(column.getDeclarationPath()+"/"+column.getColumnName());
									columnInsert.setString(++icount, declarationPathHash);
									columnInsert.setInt(++icount, dbEnvironment.getEnvironmentId());
									columnInsert.setString(++icount, PathEncoder.encode("/"+ column.getColumnName()));
									columnInsert.setInt(++icount, dbEnvironment.getEnvironmentId());
									String declarationPath = PathEncoder.encode(table.getDeclarationPath());
									columnInsert.setString(++icount,declarationPath);
									columnInsert.setString(++icount,table.getTableType().name());
									break;
								default:
									columnInsert.setString(++icount,PathEncoder.encode(table.getDeclarationPath()));
									columnInsert.setString(++icount,table.getTableType().name());
									break;
								}

								columnInsert.setInt(++icount, dbEnvironment.getEnvironmentId());
								columnInsert.setString(++icount, table.getTableName());
								columnInsert.setString(++icount, column.getColumnName());
								columnInsert.setString(++icount ,column.getDatatype());
								columnInsert.setString(++icount ,column.getLength());
								columnInsert.setString(++icount, column.getPrecision());
								columnInsert.setString(++icount, column.getDBDefaultValue());
								columnInsert.setString(++icount, column.getETLDefaultValue());
								columnInsert.setString(++icount, column.isIdentityFlag()?"Y":"N");
								columnInsert.setInt(++icount, dbEnvironment.getSystem().getSystemId());
								columnInsert.setString(++icount, dbEnvironment.getEnvironmentName());
								columnInsert.setString(++icount, ApplicationUtil.escapeHtmlChars(column.getDefinition()));
								columnInsert.setTimestamp(++icount, new Timestamp(column.getCreatedDatetime().getTimeInMillis()));
								columnInsert.setString(++icount, column.getLastModifiedBy());
								columnInsert.setTimestamp(++icount, new Timestamp(column.getLastModifiedDatetime().getTimeInMillis()));
								columnInsert.setString(++icount, column.getCreatedBy());
								columnInsert.setString(++icount, column.isNullableFlag()?"Y":"N");
								columnInsert.setString(++icount, column.getMinimumValue());
								columnInsert.setString(++icount, column.getMaximumValue());
								columnInsert.setString(++icount, column.getPercentNullValue());
								columnInsert.setString(++icount, column.getScale());
								columnInsert.setString(++icount, column.isPrimaryKeyFlag()?"Y":"N");
								columnInsert.setString(++icount, column.isNaturalKeyFlag()?"Y":"N");
								columnInsert.setString(++icount, column.isForeignKeyFlag()?"Y":"N");
								columnInsert.setString(++icount, column.getForeignKeyTableName());
								columnInsert.setString(++icount, column.getForeignKeyColumnName());
								columnInsert.setString(++icount,column.getDataDomain());
								columnInsert.setString(++icount, column.getLogicalColumnName());
								//For Sdi Column
								columnInsert.setString(++icount, column.isSdiFlag()?"Y":"N" );
								columnInsert.setString(++icount, column.getSdiDescription() );
								columnInsert.setInt(++icount, 1);
								// Insert order keeps the source column order for the table.
								columnInsert.setInt(++icount, column.getInsertOrder());

								//Reading comments in column import
								columnInsert.setString(++icount, ApplicationUtil.escapeHtmlChars(dbhelper.isReadComments()?column.getColumnComments():""));
								columnInsert.setString(++icount, column.getUserDefined1());
								columnInsert.setString(++icount, column.getUserDefined2());
								columnInsert.setString(++icount, column.getUserDefined3());
								columnInsert.setString(++icount, column.getUserDefined4());
								columnInsert.setString(++icount, column.getUserDefined5());

								columnInsert.setString(++icount, column.getReferenceId());
								columnInsert.setString(++icount, column.getEntityBaseType().name());
								columnInsert.setString(++icount, column.getUsedInGapAnalysis());
								columnInsert.setString(++icount, column.getUserDefined6());
								columnInsert.setString(++icount, column.getUserDefined7());
								columnInsert.setString(++icount, column.getUserDefined8());
								columnInsert.setString(++icount, column.getUserDefined9());
								columnInsert.setString(++icount, column.getUserDefined10());
								columnInsert.setString(++icount, column.getFileStartingPosition());

								columnInsert.setString(++icount, column.getColumnClass());
								columnInsert.setString(++icount, column.getColumnAlias());
								columnInsert.setString(++icount, column.getBusinessKeyFlag());
								columnInsert.setString(++icount, column.getMetadataSource());
								//For Sdi Column
								columnInsert.setInt(++icount, column.getSDIClassificationId());
								columnInsert.setString(++icount, column.getStorageType());

								columnInsert.setString(++icount, column.getExpandedLogicalName());
								if(dbhelper.isUpdateColumnELNFlag()){
									columnInsert.setInt(++icount, column.isElnExpanded()?0:1);
								}

								//Declaration Path
								columnInsert.setString(++icount, column.getDeclarationPath());

								columnInsert.setString(++icount, column.getPhysicalColumnName());
								columnInsert.setInt(++icount, column.getDataProfileScoreId());

								columnInsert.addBatch();
								columnInsertBatchCount++;
								break;
							}
							case UPDATE:
							{
								int icount=0;
								boolean addUserDefProp=false;
								// Types in HIERARCHY_SUPPORTED_DATABASES add four leading
								// parameters (environment id and hashed full path, environment id
								// and hashed "/name"), so the update query for them must start
								// with those placeholders.
								if(ApplicationConstants.HIERARCHY_SUPPORTED_DATABASES.contains(dbEnvironment.getEnvironmentType())) {
									columnUpdate.setInt(++icount, dbEnvironment.getEnvironmentId());
									columnUpdate.setString(++icount, PathEncoder.encode(column.getDeclarationPath()+"/"+column.getColumnName()));
									columnUpdate.setInt(++icount, dbEnvironment.getEnvironmentId());
									columnUpdate.setString(++icount, PathEncoder.encode("/"+ column.getColumnName()));
								}
								columnUpdate.setString(++icount,column.getDatatype());
								columnUpdate.setString(++icount,column.getLength());
								columnUpdate.setString(++icount,column.getPrecision());
								columnUpdate.setString(++icount,column.getDBDefaultValue());
								columnUpdate.setString(++icount,column.getETLDefaultValue());
								columnUpdate.setString(++icount,column.isIdentityFlag()?"Y":"N");
								columnUpdate.setString(++icount,column.getLastModifiedBy());
								columnUpdate.setTimestamp(++icount,new Timestamp(column.getLastModifiedDatetime().getTimeInMillis()));
								columnUpdate.setString(++icount,column.isNullableFlag()?"Y":"N");
								columnUpdate.setString(++icount,column.getMinimumValue());
								columnUpdate.setString(++icount,column.getMaximumValue());
								columnUpdate.setString(++icount,column.getScale());
								columnUpdate.setString(++icount,column.isPrimaryKeyFlag()?"Y":"N");
								columnUpdate.setString(++icount,column.isForeignKeyFlag()?"Y":"N");
								columnUpdate.setString(++icount,column.getForeignKeyTableName());
								columnUpdate.setString(++icount,column.getForeignKeyColumnName());

								columnUpdate.setInt(++icount, 1);
								columnUpdate.setInt(++icount, column.getInsertOrder());
								columnUpdate.setString(++icount,column.getEntityBaseType().name());
								columnUpdate.setString(++icount,table.getTableName());
								columnUpdate.setString(++icount,column.getColumnName());
								columnUpdate.setString(++icount,column.getDeclarationPath());
								columnUpdate.setString(++icount,column.getMetadataSource());
								columnUpdate.setString(++icount,column.getStorageType());
								// The same Excel/SM_XML rule as for tables decides the extra
								// column fields, and the import flags gate the business and
								// user-defined groups.
								if(doesPhysical || dbEnvironment.getEnvironmentType().equals(DBEnvironment.DatabaseType.Excel)) {
									columnUpdate.setString(++icount, column.getPercentNullValue());
									columnUpdate.setString(++icount, column.isNaturalKeyFlag()?"Y":"N");
									columnUpdate.setString(++icount, column.getDataDomain());
									columnUpdate.setString(++icount, column.getLogicalColumnName());
									columnUpdate.setString(++icount, column.getFileStartingPosition());
									if(dbhelper.isImportBusinessProperties()){
										columnUpdate.setString(++icount, column.getExpandedLogicalName());
										columnUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(column.getDefinition()));
										columnUpdate.setString(++icount, column.getUsedInGapAnalysis());
										columnUpdate.setString(++icount, column.getColumnClass());
										columnUpdate.setString(++icount, column.getColumnAlias());
										columnUpdate.setString(++icount,column.getBusinessKeyFlag());
									}
									if(dbhelper.isImportUserDefinedProperties()){
										addUserDefProp=true;
									}
									if(doesPhysical) {
										columnUpdate.setString(++icount, column.getPhysicalColumnName());
									}
								}else{
									switch (dbEnvironment.getEnvironmentType()) {
									case JSON:
										if(dbhelper.isImportUserDefinedProperties()){
											addUserDefProp=true;
										}
										columnUpdate.setString(++icount,column.getPercentNullValue());
										columnUpdate.setString(++icount, column.isNaturalKeyFlag()?"Y":"N");
										columnUpdate.setString(++icount, column.getDataDomain());
										columnUpdate.setString(++icount, column.getLogicalColumnName());
										columnUpdate.setString(++icount, column.getPhysicalColumnName());
										columnUpdate.setString(++icount, column.getFileStartingPosition());
										columnUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(column.getDefinition()));
										columnUpdate.setString(++icount, column.getUsedInGapAnalysis());
										columnUpdate.setString(++icount, column.getColumnClass());
										columnUpdate.setString(++icount, column.getColumnAlias());
										columnUpdate.setString(++icount, column.getBusinessKeyFlag());
										break;
									case ERWin:
									case ERWin9:
										columnUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(column.getDefinition()));
										columnUpdate.setString(++icount, column.getLogicalColumnName());
										columnUpdate.setString(++icount, column.getPercentNullValue());
										break;
									case Salesforce:
									case Access:
										columnUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(column.getDefinition()));
										break;
									default:
										break;
									}
								}
								//Reading comments
								if(dbhelper.isReadComments()){
									columnUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(column.getColumnComments()));
								}
								// As for tables, the ELN value is bound whenever useReferenceId is
								// set, and otherwise only under the column ELN flag.
								if(useReferenceId){
									columnUpdate.setInt(++icount, column.isElnExpanded()?0:1);
								}
								else if(dbhelper.isUpdateColumnELNFlag()){
									columnUpdate.setInt(++icount, column.isElnExpanded()?0:1);
								}
								if(addUserDefProp){
									columnUpdate.setString(++icount, column.getUserDefined1());
									columnUpdate.setString(++icount, column.getUserDefined2());
									columnUpdate.setString(++icount, column.getUserDefined3());
									columnUpdate.setString(++icount, column.getUserDefined4());
									columnUpdate.setString(++icount, column.getUserDefined5());
									columnUpdate.setString(++icount, column.getUserDefined6());
									columnUpdate.setString(++icount, column.getUserDefined7());
									columnUpdate.setString(++icount, column.getUserDefined8());
									columnUpdate.setString(++icount, column.getUserDefined9());
									columnUpdate.setString(++icount, column.getUserDefined10());
								}

								columnUpdate.setInt(++icount, column.getSTCMId());
								if(useReferenceId){
									columnUpdate.setString(++icount,column.getReferenceId());
								}

								columnUpdate.addBatch();
								// Column ids (STCM ids) for the workflow UPDATED action after the
								// batch runs.
								stmIds.add(column.getSTCMId());
								doesColumnUpdated = true;
								columnUpdateBatchCount++;
								break;
							}
							case INVALIDATE:
								invalidateColumn.setString(1,table.getTableName());
								invalidateColumn.setString(2,column.getDeclarationPath());
								invalidateColumn.setString(3,dbEnvironment.getRefreshedBy());
								invalidateColumn.setTimestamp(4,CommonDao.getDateTime());
								invalidateColumn.setInt(5,column.getSTCMId());
								invalidateColumn.addBatch();
								struStcmIds.add(column.getSTCMId());
								columnInvalidateBatchCount++;
								break;
							default:
								break;
							}

							// flush all pending batches once a column batch is full
							if(!hasHierarchy && ((columnInsertBatchCount == 5000) || (columnUpdateBatchCount == 5000) || (columnInvalidateBatchCount == 5000))){
								if(tableInvalidateBatchCount>0){
									invalidateTable.executeBatch();
									invalidateTable.clearBatch();
									invalidateTable.clearParameters();
									tableInvalidateBatchCount = 0;
								}
								if(tableUpdateBatchCount>0){
									tableUpdate.executeBatch();
									tableUpdate.clearBatch();
									tableUpdate.clearParameters();
									tableUpdateBatchCount = 0;
								}
								if(tableInsertBatchCount>0){
									tableInsert.executeBatch();
									tableInsert.clearBatch();
									tableInsert.clearParameters();
									tableInsertBatchCount = 0;
								}
								if(columnInvalidateBatchCount>0){
									invalidateColumn.executeBatch();
									invalidateColumn.clearBatch();
									invalidateColumn.clearParameters();
									columnInvalidateBatchCount = 0;
								}
								if(columnUpdateBatchCount>0){
									columnUpdate.executeBatch();
									columnUpdate.clearBatch();
									columnUpdate.clearParameters();
									columnUpdateBatchCount = 0;
								}
								if(columnInsertBatchCount>0){
									columnInsert.executeBatch();
									columnInsert.clearBatch();
									columnInsert.clearParameters();
									columnInsertBatchCount = 0;
								}
							}
						}
					}
				}
				new WorkflowNodeService();
				// Final flush in the same order as inside the loop: tables (invalidate, update,
				// insert), then columns.
				if(doesTableInvalidated){
					invalidateTable.executeBatch();
					// The job is scheduled before commit and only covers tables invalidated in
					// this load.
					DataProfileJobScheduler.scheduleJob(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_TABLE_ID, struStmIds);

				}
				if(doesTableUpdated){
					tableUpdate.executeBatch();
					// Workflow actions run on the uncommitted connection, so they commit or fail
					// together with the metadata rows.
					WorkflowNodeService.performAction(l1, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
				}
				if(tableInsertBatchCount > 0){
					tableInsert.executeBatch();
				}
				if(columnInvalidateBatchCount>0){
					invalidateColumn.executeBatch();
				}
				if(doesColumnUpdated){
					columnUpdate.executeBatch();
					WorkflowNodeService.performAction(stmIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
				}
				if(columnInsertBatchCount > 0){
					columnInsert.executeBatch();
				}

				// Only after this commit do the status thread, lineage sync and score recompute
				// see the new rows.
				connection.commit();

				// The runnable needs a final reference, because dbEnvironment may have been
				// reassigned on the update path.
				final DBEnvironment savedEnvironment = dbEnvironment;
				// Runs in the background, so the caller's result does not wait for it. Failures
				// there are only logged and never reach dboHelper.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Connection con1 = null;
							PreparedStatement ps = null;
							//work flow node creation
							boolean isSDIImport = doesImportSdi;
							if(sdiMap != null && sdiMap.size() > 0) {
								System.out.println("********** SDI Import started for " + sdiMap.size() + " classifications ***********");
								Map<String, Map<String, String>> sdiMap1 = new HashMap<>();
								// The single key is a JSON-style array of the classification
								// names, e.g. ["PII","PHI"], and it maps to the full
								// name-to-description map.
								sdiMap1.put("[\""+String.join("\",\"",sdiMap.keySet())+"\"]", sdiMap);
								WorkflowNodeService workflowNodeService = new WorkflowNodeService();
								try {
									workflowNodeService.saveSDIMetadata(sdiMap1, savedEnvironment.getEnvironmentId(), savedEnvironment.getRefreshedBy(),
											savedEnvironment.getEnvironmentType().name(), freshUploadMode);
									isSDIImport = true;
								} catch (Exception e) {
									System.out.println(e);
								}

							}
							con1 = ADSConnectionPool.getConnection();
							// An incremental load in insert mode with no SDI import sets the
							// environment status to DERIVED. A fresh upload with SDI sets it to
							// CREATED. Every other case leaves the status unchanged.
							if(!freshUploadMode && insertMode && !isSDIImport) {
								ps = SqlQueryLoader.prepareStatement(con1,"update_environment_status");
								ps.setInt(1, ApplicationConstants.WORKFLOW_STATUS_DERIVED);
								ps.setInt(2, savedEnvironment.getEnvironmentId());
								ps.executeUpdate();
							}
							else if(isSDIImport && freshUploadMode) {
								ps = SqlQueryLoader.prepareStatement(con1,"update_environment_status");
								ps.setInt(1, ApplicationConstants.WORKFLOW_STATUS_CREATED);
								ps.setInt(2, savedEnvironment.getEnvironmentId());
								ps.executeUpdate();
							}

						}
						catch(Exception e)
						{
							logger.error("Problem in Import WorkflowNode creation", e);

						}
					}
				}).start();
				// Lineage sync and the score recompute run on the caller's thread after the
				// commit. An exception from either marks the result as failed even though the data
				// is already committed.
				LineageGraphEngine.syncMetadataThread2(
						Arrays.asList(String.valueOf(dbEnvironment.getEnvironmentId())), AMMObjectTypes.SM_ENVIRONMENT_ID, false);
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(envBGmCompIdColumnMap, null,false);

			} catch(Exception e){
				// Any failure in the load ends up here and is returned as the helper's message
				// instead of being thrown.
				dboHelper.setSuccessful(false);
				dboHelper.setMessage(e.getMessage());
				logger.debug("Exception Occured " , e);
			}
			finally {
				// Statements and the connection go back to the pool whether or not the load
				// succeeded.
				ADSConnectionPool.release(tableUpdate);
				ADSConnectionPool.release(tableInsert);
				ADSConnectionPool.release(columnUpdate);
				ADSConnectionPool.release(columnInsert);
				ADSConnectionPool.release(invalidateTable);
				ADSConnectionPool.release(invalidateColumn);
				ADSConnectionPool.release(connection);
				ApplicationUtil.logExecutionTime("MetadataLoader.saveEnvironment() End");
			}
			return dboHelper;
		} catch (Throwable undeclared$) {
			throw rethrow$(undeclared$);
		}
	}

}
