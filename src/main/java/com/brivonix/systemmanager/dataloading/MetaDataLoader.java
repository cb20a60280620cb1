/*
 * Stores and maintains the metadata of system environments: tables, views, synonyms and their
 * columns. The main path, saveEnvironment, takes an environment tree whose tables and columns
 * carry INSERT, UPDATE or INVALIDATE marks, writes them as JDBC batches on one transaction, and
 * after the commit starts follow-up work such as SDI classification import, lineage sync and score
 * recomputation. Other methods read the stored connection details of a source system, open
 * connections to it, list its tables and views through JDBC metadata or the Oracle dictionary
 * views, and store or refresh rows for the chosen objects. Another group builds insert and update
 * statements from uploaded template rows and writes per-row error text back into each row's
 * REMARKS entry. Delete and invalidate helpers clear tables, columns and their associations, and
 * several of them can work on a connection the caller passes in instead of opening their own.
 */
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
import com.ads.api.beans.common.SDIClassification;
import com.zalnorex.mm.util.WorkflowNodesLoader;
import com.brivonix.util.DBProperties;
import com.security.ConnectionProvider;
import com.security.SdiClassificationDao;
import com.security.SystemDetails;
import com.security.WorkflowTrigger;
import java.util.Collection;
import java.util.Iterator;
import com.zalnorex.mm.util.CryptoLibrary;
import com.security.MetaDataLoadState;
import com.security.SystemHelper;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ListIterator;
import java.util.Properties;
import com.brivonix.exceptions.DaoException;
import com.security.ColumnInfo;
import com.security.QualifiedTableName;
import java.sql.BatchUpdateException;
import java.util.Hashtable;
import oracle.jdbc.OracleConnection;
import com.ads.keyvalue.KeyValueDao;
import com.brivonix.systemmanager.util.SystemEnvironmentHelper;
import com.security.SdiAssociationDao;
import com.security.TestCaseService;
import com.security.EnvironmentPersister;
import com.security.AssociationCleaner;
import com.brivonix.util.RequestStatus;
import com.brivonix.systemmanager.vo.TableAttributesVo;
import java.sql.CallableStatement;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.sql.Statement;
import java.util.LinkedList;
import com.ads.mm.db.dao.DBSystem;
import java.math.BigDecimal;
import com.ads.api.beans.sm.SMEnvironment;
import com.brivonix.resourcemanager.vo.UserDetails;

/**
 * Holds no instance state: the instance methods read only their arguments and the two static
 * fields, so a fresh instance per call behaves the same as a shared one.
 */
public class MetaDataLoader {

	public static final Logger logger = LogManager.getLogger(MetaDataLoader.class);


    /**
     * Set once, when the class is loaded, not on each call: every row written through this field
     * carries that same created and modified time, across all loads the process runs until it
     * restarts.
     */
    private static final Timestamp timeStamp = new Timestamp(new java.util.Date().getTime());




	/**
	 * Shorthand for the full overload with appendMode off, insertMode on, updateExistingMode off,
	 * a new DBHelper with its own defaults and no SDI import, so only freshUploadMode and
	 * useReferenceId vary.
	 */
	public static DBOperationHelper saveEnvironment(boolean freshUploadMode,DBEnvironment dbEnvironment,boolean useReferenceId) {
		return saveEnvironment(freshUploadMode,false,true, dbEnvironment, useReferenceId,false,new DBHelper(),false);
	}

	/**
	 * Reports its outcome through the returned helper for problems inside the batch work, but
	 * anything thrown before that work starts, for example by validate, loadEnvironment or a
	 * statement prepare, reaches the outermost catch and is rethrown unchecked instead of being
	 * turned into a failed helper. Fresh mode replaces the stored environment with the whole tree;
	 * the other mode compares the tree with the stored one and writes only the marked differences.
	 */
	public static DBOperationHelper saveEnvironment(boolean freshUploadMode, boolean appendMode,
			boolean insertMode, DBEnvironment dbEnvironment, boolean useReferenceId,
			boolean updateExistingMode, DBHelper dbhelper, boolean doesImportSdi) {
		try {
			ApplicationUtil.logExecutionTime("MetadataLoader.saveEnvironment() Start");

			DBOperationHelper dboHelper = new DBOperationHelper();
			// Starts as success; only the null check just below and the catch around the batch
			// work turn it to false.
			dboHelper.setSuccessful(true);

			if (dbEnvironment == null) {
				dboHelper.setSuccessful(false);
				dboHelper.setMessage("Invalid DBEnvironment Object Supplied");
				return dboHelper;
			}

			// Read before any row of the environment is deleted or rewritten, and not used until
			// after the commit, where computeAndUpdateDataValueScoresByObjectType receives this
			// map.
			Map envBGmCompIdColumnMap = DataValueScoreService.getBGMAssociationsForEnvs(
					new HashSet<Integer>(Arrays.asList(dbEnvironment.getEnvironmentId())));

			// Runs before either branch, so a tree is validated before any stored row is deleted
			// or marked.
			dbEnvironment.validate(true);

			DBEnvironment oldEnv;

			// Fresh mode throws away what is stored for the environment and inserts the whole
			// tree; the else branch keeps stored rows and lets the mark call decide per table and
			// column.
			if (freshUploadMode) {
				// With the whole tree marked for insertion, the switch in the batch loop below
				// queues every table and column as an insert after the stored rows are deleted
				// just below.
				dbEnvironment.markDBOpertionForAll(DBEnvironment.DBOperation.INSERT);
				// Versioning runs before the stored rows change; doEnvironmentVersion looks for
				// any table or column mark and creates a version only when it finds one, so after
				// the marking above any tree with a table in it qualifies.
				if(dbEnvironment.isVersionIfChangesExists()) {
					doEnvironmentVersion(dbEnvironment);
				}

				// The cache work uses a one-element id list holding only this environment, so
				// holders of other environments are not fetched or reloaded here.
				ConnectionHolder2 systemCache = new ConnectionHolder2();
				List<Integer> environmentIds = new ArrayList<Integer> ();
				environmentIds.add(dbEnvironment.getEnvironmentId());

				List connectionHolders = systemCache.fetchHolders(environmentIds, null, false);
				systemCache.refreshHolders(connectionHolders, null, false);

				SystemCacheLoader smCacheLoader = new SystemCacheLoader();
				smCacheLoader.load(connectionHolders, null, false);
				// Columns are deleted before tables. This call and the table delete below pass no
				// connection, so they work on pooled connections of their own and are not part of
				// the transaction opened further down; skipping that transaction's commit later
				// does not reach them.
				deleteSystemTableColumn(dbEnvironment.getSystem().getSystemId()+"", dbEnvironment.getEnvironmentName(),dbEnvironment.getEnvironmentId());

				// Returns true only when the delete statement removed at least one row; a failure
				// and an empty environment both give false.
				boolean isTableDeleted = deleteSystemTables(dbEnvironment.getSystem().getSystemId()+"", dbEnvironment.getEnvironmentName(),dbEnvironment.getEnvironmentId());
				// The synchronous INVALIDATE event for the environment node is fired only when
				// stored tables were actually removed, naming the refreshing user as its source.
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
				// Score reset runs on its own pooled connection; an SQLException is only logged,
				// so a failed reset does not stop the save.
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

				// A profile job is scheduled for the whole environment, keyed by its id as a
				// string.
				DataProfileJobScheduler.scheduleJob(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_ENVIRONMENT_ID, String.valueOf(dbEnvironment.getEnvironmentId()));



			} else {
				// The stored tree is loaded and given the incoming type and name, so the
				// comparison below and everything written after it use the uploaded type and name.
				oldEnv = DatabaseUtil.loadEnvironment(dbEnvironment.getEnvironmentId(), useReferenceId);
				oldEnv.setEnvironmentType(dbEnvironment.getEnvironmentType());
				oldEnv.setEnvironmentName(dbEnvironment.getEnvironmentName());

				// dbEnvironment is replaced by the tree the mark call returns; from here on the
				// batches, the versioning check and the background thread work on that result, not
				// on the argument. useReferenceId picks the matching by reference ids instead of
				// by names and paths.
				dbEnvironment = useReferenceId?oldEnv.markDBOperationsByReferenceId(dbEnvironment,freshUploadMode,appendMode, insertMode,updateExistingMode,dbhelper):oldEnv.markDBOperations(dbEnvironment,freshUploadMode,appendMode, insertMode,updateExistingMode,dbhelper);
				// Same rule as in fresh mode: a version is made before writing only when the
				// returned tree holds at least one mark.
				if(dbEnvironment.isVersionIfChangesExists()){
					doEnvironmentVersion(dbEnvironment);
				}

			}

			ApplicationUtil.logExecutionTime("MetadataLoader.saveEnvironment() Insert/Update Start");

			Connection connection = null;
			// One pooled connection carries all the batches, the loading-time update and the
			// workflow actions, so they commit together or not at all.
			connection = ADSConnectionPool.getConnection();
			// With auto-commit off nothing below becomes visible until the commit after the final
			// batches; an exception before it leaves the commit unrun.
			connection.setAutoCommit(false);


			// Query keys rather than SQL text; the ELN variants chosen below need one extra bound
			// parameter, which the insert bindings add under the same dbhelper flags.
			String TABLE_INSERT_QUERY = "com.brivonix.mappingmanager.dao.metadataloader.table.insert";
			String COLUMN_INSERT_QUERY = "com.brivonix.mappingmanager.dao.metadataloader.column.insert";

			//For tables Insert ELN for table 
			if(dbhelper.isUpdateTableELNFlag()){
				// Must stay in step with the isUpdateTableELNFlag check in the table insert
				// binding, which binds the extra expand value only when this variant is chosen.
				TABLE_INSERT_QUERY =  "com.brivonix.mappingmanager.dao.metadataloader.table.insert.eln";
			}
			//For columns Insert ELN for column 
			if(dbhelper.isUpdateColumnELNFlag()){
				COLUMN_INSERT_QUERY =  "com.brivonix.mappingmanager.dao.metadataloader.column.insert.eln";
			}
			// hasHierarchy selects the path-hash column insert and also turns off the mid-loop
			// batch flush, so hierarchical environments send all their rows in one execution per
			// statement at the end.
			boolean hasHierarchy = false;
			// The cases in this switch must stay the same as the cases in the column-insert switch
			// further down, because that switch binds the extra path-hash parameters that only
			// these insert variants declare.
			switch (dbEnvironment.getEnvironmentType()) {
			case JSON:
			case XSD:
			case XMI:
			case BigDataHortonWorks:
			case BigDataCloudera:
			case BigDataMapR:
			case Databricks:
			case BigQuery:

				// Set for the listed types only; the default case leaves it false.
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

			// The update statements are built from this environment type, the import view type,
			// and the comment, ELN, business and user-defined flags; the UPDATE cases below must
			// bind parameters under exactly the same conditions and in the same order, or values
			// land in the wrong columns.
			HashMap<String, String> dynamicQueries = generateDynamicQueries(dbEnvironment.getEnvironmentType(), useReferenceId, dbhelper);

			// All statements are prepared once and reused for every row through parameter binding
			// and addBatch.
			PreparedStatement invalidateTable = SqlQueryLoader.prepareStatement(
					connection, "com.brivonix.systemmanager.dataloading.metadataloader.invalidatetable");
			PreparedStatement invalidateColumn = SqlQueryLoader.prepareStatement(
					connection, "com.brivonix.systemmanager.dataloading.metadataloader.invalidatecolumn");

			// Insert statements come from keys picked above, so the placeholder count depends on
			// the ELN and hierarchy choices.
			PreparedStatement tableInsert = SqlQueryLoader.prepareStatement(
					connection, TABLE_INSERT_QUERY);
			PreparedStatement columnInsert = SqlQueryLoader.prepareStatement(
					connection, COLUMN_INSERT_QUERY);

			// Update statements are plain SQL text from generateDynamicQueries, prepared directly
			// rather than through SqlQueryLoader.
			PreparedStatement tableUpdate = connection.prepareStatement(dynamicQueries.get("TABLE_UPDATE_QUERY"));
			PreparedStatement columnUpdate = connection.prepareStatement(dynamicQueries.get("COLUMN_UPDATE_QUERY"));
			// Exceptions from here to the end of the follow-up calls are caught below and turned
			// into a failed helper instead of being rethrown.
			try {
				// Passes the open connection with passedIn true, so the loading-time update joins
				// this transaction and that method leaves the connection open.
				updatesystemloadingtime(dbEnvironment.getSystem().getSystemId()+"", dbEnvironment.getEnvironmentName(), dbEnvironment.getRefreshedBy(), connection, true);
				// Only these four table types are written; a table of any other type in the tree
				// is neither inserted nor updated here.
				DBTable.TableType[] tableTypes = {DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
				// Counters say how many rows sit in each batch right now and are reset to zero by
				// every mid-loop flush.
				int tableInvalidateBatchCount = 0;
				int tableUpdateBatchCount = 0;
				int tableInsertBatchCount = 0;
				int columnInvalidateBatchCount = 0;
				int columnUpdateBatchCount = 0;
				int columnInsertBatchCount = 0;
				// Unlike the counters, these flags stay true after a flush, so the final step
				// still runs the workflow actions and the profile job over the full id lists
				// collected during the whole loop.
				boolean doesTableUpdated = false;
				boolean doesColumnUpdated = false;
				boolean doesTableInvalidated = false;
				// Collects STCM ids of updated columns, which the column workflow action receives
				// after the final column update batch.
				List<Integer> stmIds = new ArrayList<Integer>();
				// STM ids of updated tables, passed to the table workflow action after the final
				// table update batch.
				List<Integer> updatedTableIds = new ArrayList<Integer>();
				// STM ids of invalidated tables, kept as strings because the profile job scheduler
				// takes them in that form.
				List<String> struStmIds = new ArrayList<String>();
				List<Integer> struStcmIds = new ArrayList<Integer>();
				// The same test generateDynamicQueries uses to add physical-name columns, so the
				// UPDATE bindings bind the physical names exactly when the statement expects them.
				boolean doesPhysical = "SM_XML".equals(dbhelper.getImportViewType());
				// Case-insensitive keys merge classification names that differ only in case; a
				// later entry with the same name replaces the earlier description, so "PII" then
				// "pii" leave one key holding the second description.
				TreeMap<String, String> sdiMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				// Schemas, then tables, then each table's columns are walked in map order, and the
				// operation mark on each node picks which statement gets a row.
				for (DBSchema schema : dbEnvironment.getSchemas().values()) {
					for (DBTable table : schema.getTables(tableTypes)) {

						//For sdi classification
						if(table.getSdiClassifications() != null) {
							// Table-level classifications are gathered for the background SDI
							// import started after the commit.
							table.getSdiClassifications().forEach(sdiClassification -> sdiMap.put(sdiClassification.getName(), sdiClassification.getDescription()));
						}
						// Tables with no operation mark fall to default and bind nothing, but
						// their columns are still visited below.
						switch (table.getDBOperation()) {
						case INSERT:
						{
							// A blank name aborts the whole save: the exception reaches the catch
							// below, the helper is marked failed and the commit is never reached.
							if (table == null || StringUtils.isBlank(table.getTableName())){
								throw new Exception("Table Name cannot be null or empty");
							}
							int icount=0;
							TablesVo.DataBaseSchemaType.fromDatabaseType(dbEnvironment.getDatabseType());
							// Positions are 1-based and taken in order through ++icount, so
							// inserting or removing one binding shifts every later one and must
							// match the statement's placeholder order.
							tableInsert.setInt(++icount, dbEnvironment.getEnvironmentId());
							tableInsert.setInt(++icount, dbEnvironment.getSystem().getSystemId());
							tableInsert.setString(++icount, dbEnvironment.getEnvironmentName());
							tableInsert.setString(++icount, table.getTableName());
							tableInsert.setString(++icount,ApplicationUtil.escapeHtmlChars(table.getTableDefinition()));
							tableInsert.setString(++icount, table.getCreatedBy());
							tableInsert.setTimestamp(++icount, new Timestamp(table.getCreatedDateTime().getTimeInMillis()));
							tableInsert.setString(++icount, table.getLastModifiedBy());
							tableInsert.setTimestamp(++icount, new Timestamp(table.getLastModifiedDateTime().getTimeInMillis()));

							tableInsert.setInt(++icount, table.getTotalRowsCount());
							tableInsert.setString(++icount, table.getTableType().name());
							tableInsert.setString(++icount, table.getLogicalTableName());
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

							// Booleans are stored as the single characters Y and N.
							tableInsert.setString(++icount, table.isRootTable()?"Y":"N");
							tableInsert.setString(++icount, table.getMetadataSource());

							tableInsert.setString(++icount, table.getExpandedLogicalName());

							// This parameter exists only in the ELN insert variant: 0 when the
							// logical name is already expanded, 1 otherwise.
							if(dbhelper.isUpdateTableELNFlag()){
								tableInsert.setInt(++icount, table.isElnExpanded()?0:1);
							}
							//Declaration Path
							tableInsert.setString(++icount, table.getDeclarationPath());

							// Physical name and profile score id follow the declaration path in
							// the statement's placeholder order.
							tableInsert.setString(++icount, table.getPhysicalTableName());
							tableInsert.setInt(++icount, table.getDataProfileScoreId());
							//For sdi column
							tableInsert.setString(++icount, table.isSdiFlag()?"Y":"N");
							// The SDI description and classification id follow the Y or N flag, in
							// the order the insert statement lists them.
							tableInsert.setString(++icount, table.getSdiDescription());
							tableInsert.setInt(++icount, table.getSdiClassificationId());

							// A blank schema or the literal DefaultSchema, compared without case,
							// is stored as [No Schema]; the table object is changed too, so later
							// reads in this run see the replacement.
							if(ApplicationUtil.isNullOrEmpty(table.getSchemaName(), true) || ("DefaultSchema").equalsIgnoreCase(table.getSchemaName())){
								table.setSchemaName("[No Schema]");
							}
							tableInsert.setString(++icount, table.getSchemaName());
							// The encoded table path is the same value the column insert binds for
							// its table, so both sides use one PathEncoder result for a given
							// declaration path.
							tableInsert.setString(++icount, PathEncoder.encode(table.getDeclarationPath()));
							// An empty or missing business entity type falls back to the table
							// type's enum name, so an untyped TABLE row gets "TABLE".
							tableInsert.setString(++icount, ((table.getBusinessEntityType()!=null && !table.getBusinessEntityType().isEmpty())?table.getBusinessEntityType():table.getTableType().name()));
							// The row waits in the batch; it is sent at a mid-loop flush or in the
							// final executions.
							tableInsert.addBatch();
							tableInsertBatchCount++;
							break;
						}
						// Binding order here is the fixed head of the table update statement
						// followed by the generated SET parts in the order generateDynamicQueries
						// appends them: type-specific names, comments, expand flag, user-defined
						// values, then STM_ID and, with reference ids, the reference id.
						case UPDATE:
						{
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
							// Same branch test as the first branch of generateDynamicQueries; both
							// must change together.
							if(doesPhysical || dbEnvironment.getEnvironmentType().equals(DBEnvironment.DatabaseType.Excel)) {
								tableUpdate.setString(++icount, table.getLogicalTableName());
								// Six business values bound only with the business flag, in the
								// order generateDynamicQueries lists their SET columns.
								if(dbhelper.isImportBusinessProperties()){
									tableUpdate.setString(++icount, ((table.getBusinessEntityType()!=null && !table.getBusinessEntityType().isEmpty())?table.getBusinessEntityType():table.getTableType().name()));
									tableUpdate.setString(++icount, table.getExpandedLogicalName());
									tableUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(table.getTableDefinition()));
									tableUpdate.setString(++icount, table.getUsedInGapAnalysis());
									tableUpdate.setString(++icount, table.getTableClass());
									tableUpdate.setString(++icount, table.getTableAlias());
								}
								// The user-defined values are not bound here but after the comment
								// and expand values, because the generated statement puts them
								// there.
								if(dbhelper.isImportUserDefinedProperties()){
									isUserDefined=true;
								}
								// Only the SM_XML view type has the physical-name column in its
								// SET list.
								if(doesPhysical) {
									tableUpdate.setString(++icount, table.getPhysicalTableName());
								}
							}else{
								// Types outside these cases bind no table-level extras, matching
								// the generated statement, which adds none for them.
								switch(dbEnvironment.getEnvironmentType()) {
								case JSON:
									if(dbhelper.isImportUserDefinedProperties()){
										isUserDefined=true;
									}
									// Six values in the order of the JSON SET list: logical name,
									// physical name, definition, gap flag, class, alias.
									tableUpdate.setString(++icount, table.getLogicalTableName());
									tableUpdate.setString(++icount, table.getPhysicalTableName());
									tableUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(table.getTableDefinition()));
									tableUpdate.setString(++icount, table.getUsedInGapAnalysis());
									tableUpdate.setString(++icount, table.getTableClass());
									tableUpdate.setString(++icount, table.getTableAlias());
									break;
								case ERWin:
								case ERWin9:
									// Definition first, then logical name, matching the generated
									// TABLE_DEF then LOGICAL_TABLE_NAME order for these types.
									tableUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(table.getTableDefinition()));
									tableUpdate.setString(++icount, table.getLogicalTableName());
									break;
								default:
									break;
								}
							}

							//Reading comments
							if(dbhelper.isReadComments()){
								// Bound only when comments are read, matching the TABLE_COMMENTS
								// part generateDynamicQueries adds under the same flag.
								tableUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(table.getTableComments()));
							}
							// With reference ids the generated statement always contains the
							// expand column, so it is bound regardless of the table ELN flag;
							// otherwise only that flag adds it.
							if(useReferenceId){
								tableUpdate.setInt(++icount, table.isElnExpanded()?0:1);
							}else if(dbhelper.isUpdateTableELNFlag()){
								tableUpdate.setInt(++icount, table.isElnExpanded()?0:1);
							}
							// Ten user-defined values, bound after the expand value because that
							// is where the generated statement appends them.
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

							// The WHERE clause identifies the stored row by STM_ID; with reference
							// ids the row must also match its reference id.
							tableUpdate.setInt(++icount, table.getSTMId());
							if(useReferenceId){
								tableUpdate.setString(++icount, table.getReferenceId());
							}
							// Queued, not run; the id is recorded so that the workflow action
							// after the final batch covers this table.
							tableUpdate.addBatch();
							// Ids are added per row even when the same table appears twice, so the
							// action receives the list as collected.
							updatedTableIds.add(table.getSTMId());
							doesTableUpdated = true;
							tableUpdateBatchCount++;
							break;
						}
						// Invalidation writes the refreshing user and the current database time
						// against the STM id; the id also goes into the profile job scheduled
						// after the final batch.
						case INVALIDATE:
							invalidateTable.setString(1,dbEnvironment.getRefreshedBy());
							invalidateTable.setTimestamp(2,CommonDao.getDateTime());
							invalidateTable.setInt(3,table.getSTMId());
							invalidateTable.addBatch();
							struStmIds.add(String.valueOf(table.getSTMId()));
							doesTableInvalidated = true;
							tableInvalidateBatchCount++;
							break;
						default:
							break;
						}
						// Columns are visited for every table, whatever the table's own mark, so
						// an invalidated table's columns are still handled by their own marks.
						for (DBColumn column : table.getColumnMap().values()) {
							//For sdi classification
							if(column.getSdiClassifications() != null) {
								// Column-level classifications join the same map as the table
								// ones.
								column.getSdiClassifications().forEach(sdiClassification -> sdiMap.put(sdiClassification.getName(), sdiClassification.getDescription()));
							}
							// Unmarked columns bind nothing but still reach the flush check at the
							// end of this loop body.
							switch (column.getDBOperation()) {
							case INSERT:
							{
								// A blank column name aborts the save the same way as a blank
								// table name, naming the table in the message.
								if (column == null || StringUtils.isBlank(column.getColumnName())){
									throw new Exception("Column Name cannot be null or empty [Table: " +table.getTableName()+"]");
								}
								int icount=0;
								// The environment id leads every column insert; the switch below
								// then adds type-dependent parameters.
								columnInsert.setInt(++icount, dbEnvironment.getEnvironmentId());

								// hierarchical types are looked up by hashed declaration paths
								switch (dbEnvironment.getEnvironmentType()) {
								// These types need the extra hash and environment parameters
								// declared by the hierarchical insert variant picked above.
								case JSON:
								case XSD:
								case XMI:
								case BigDataCloudera:
								case BigDataHortonWorks:
								case BigDataMapR:
								case Databricks:
								case BigQuery:
									// The column's full path is encoded: with declaration path
									// /order/items and column sku the encoded text is
									// /order/items/sku, and the second hash below is of /sku
									// alone.
									String declarationPathHash = PathEncoder.encode(column.getDeclarationPath()+"/"+column.getColumnName());
									columnInsert.setString(++icount, declarationPathHash);
									columnInsert.setInt(++icount, dbEnvironment.getEnvironmentId());
									columnInsert.setString(++icount, PathEncoder.encode("/"+ column.getColumnName()));
									columnInsert.setInt(++icount, dbEnvironment.getEnvironmentId());
									// The table's path is encoded the same way the table insert
									// encodes it.
									String declarationPath = PathEncoder.encode(table.getDeclarationPath());
									columnInsert.setString(++icount,declarationPath);
									columnInsert.setString(++icount,table.getTableType().name());
									break;
								default:
									// Non-hierarchical types bind only the encoded table path and
									// its type.
									columnInsert.setString(++icount,PathEncoder.encode(table.getDeclarationPath()));
									columnInsert.setString(++icount,table.getTableType().name());
									break;
								}

								// From here the bindings are shared by both variants and follow
								// the statement's common placeholder order.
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
								// Created and modified times are converted from the column's
								// calendars to JDBC timestamps.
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
								// The insert order comes from the column object, not from its
								// position in the map.
								columnInsert.setInt(++icount, column.getInsertOrder());

								//Reading comments in column import
								columnInsert.setString(++icount, ApplicationUtil.escapeHtmlChars(dbhelper.isReadComments()?column.getColumnComments():""));
								// Comments are stored empty when not read, as for tables.
								columnInsert.setString(++icount, column.getUserDefined1());
								columnInsert.setString(++icount, column.getUserDefined2());
								columnInsert.setString(++icount, column.getUserDefined3());
								columnInsert.setString(++icount, column.getUserDefined4());
								columnInsert.setString(++icount, column.getUserDefined5());

								// Reference id, base type name and gap flag sit between the first
								// and second user-defined groups in the statement.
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
								// Only the ELN column insert variant declares this parameter: 0
								// when expanded, 1 otherwise.
								if(dbhelper.isUpdateColumnELNFlag()){
									columnInsert.setInt(++icount, column.isElnExpanded()?0:1);
								}

								//Declaration Path
								columnInsert.setString(++icount, column.getDeclarationPath());

								columnInsert.setString(++icount, column.getPhysicalColumnName());
								columnInsert.setInt(++icount, column.getDataProfileScoreId());

								// Queued with the others; counted so the flush check below can see
								// the batch size.
								columnInsert.addBatch();
								columnInsertBatchCount++;
								break;
							}
							// Column updates follow the column update statement built by
							// generateDynamicQueries: optional hierarchy prefix values, the fixed
							// head, type extras, comments, expand value, user-defined values, then
							// STCM_ID and the optional reference id.
							case UPDATE:
							{
								int icount=0;
								boolean addUserDefProp=false;
								// Tests the same constant generateDynamicQueries uses to prepend
								// the hierarchy prefix, so these four values exist exactly when
								// the prefix does.
								if(ApplicationConstants.HIERARCHY_SUPPORTED_DATABASES.contains(dbEnvironment.getEnvironmentType())) {
									// The prefix takes environment id and encoded full path, then
									// environment id and encoded /name, as in the hierarchical
									// insert.
									columnUpdate.setInt(++icount, dbEnvironment.getEnvironmentId());
									columnUpdate.setString(++icount, PathEncoder.encode(column.getDeclarationPath()+"/"+column.getColumnName()));
									columnUpdate.setInt(++icount, dbEnvironment.getEnvironmentId());
									columnUpdate.setString(++icount, PathEncoder.encode("/"+ column.getColumnName()));
								}
								// Fixed head of the column update, common to all types.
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
								// Insert order and base type follow the literal, then table,
								// column, path, source and storage.
								columnUpdate.setInt(++icount, column.getInsertOrder());
								columnUpdate.setString(++icount,column.getEntityBaseType().name());
								columnUpdate.setString(++icount,table.getTableName());
								columnUpdate.setString(++icount,column.getColumnName());
								columnUpdate.setString(++icount,column.getDeclarationPath());
								columnUpdate.setString(++icount,column.getMetadataSource());
								columnUpdate.setString(++icount,column.getStorageType());
								// Same branch test as the first branch of generateDynamicQueries
								// for columns.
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
									// Marks the user-defined values for binding later, after
									// comments and expand value.
									if(dbhelper.isImportUserDefinedProperties()){
										addUserDefProp=true;
									}
									if(doesPhysical) {
										columnUpdate.setString(++icount, column.getPhysicalColumnName());
									}
								}else{
									// Column extras by type; types not listed bind none, matching
									// the generated statement.
									switch (dbEnvironment.getEnvironmentType()) {
									// Eleven values, in the same order as the JSON column SET
									// list.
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
									// Definition, logical name, percent null, matching that
									// group's generated SET order.
									case ERWin:
									case ERWin9:
										columnUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(column.getDefinition()));
										columnUpdate.setString(++icount, column.getLogicalColumnName());
										columnUpdate.setString(++icount, column.getPercentNullValue());
										break;
									// Only the definition, as the generated statement adds only
									// COL_DEF for these types.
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
									// Bound only when comments are read, as the statement adds
									// COLUMN_COMMENTS under the same flag.
									columnUpdate.setString(++icount, ApplicationUtil.escapeHtmlChars(column.getColumnComments()));
								}
								// With reference ids the expand value is always bound; otherwise
								// only under the column ELN flag, as in the statement.
								if(useReferenceId){
									columnUpdate.setInt(++icount, column.isElnExpanded()?0:1);
								}
								else if(dbhelper.isUpdateColumnELNFlag()){
									columnUpdate.setInt(++icount, column.isElnExpanded()?0:1);
								}
								// Ten user-defined values after the expand value, as in the
								// generated column statement.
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

								// The row is identified by STCM_ID, and with reference ids also by
								// its reference id.
								columnUpdate.setInt(++icount, column.getSTCMId());
								if(useReferenceId){
									columnUpdate.setString(++icount,column.getReferenceId());
								}

								columnUpdate.addBatch();
								// The STCM id joins the list handed to the column workflow action
								// after the final batch.
								stmIds.add(column.getSTCMId());
								doesColumnUpdated = true;
								columnUpdateBatchCount++;
								break;
							}
							// Invalidation records table name and declaration path with the user
							// and time against the STCM id.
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
							if(!hasHierarchy && ((columnInsertBatchCount == ApplicationConstants.CONST_METADATA_BATCH_SIZE) || (columnUpdateBatchCount == ApplicationConstants.CONST_METADATA_BATCH_SIZE) || (columnInvalidateBatchCount == ApplicationConstants.CONST_METADATA_BATCH_SIZE))){
								// Reached when a column counter equals the batch size, which it
								// can never pass because every flush resets it to zero; with a
								// size of 1000 the 1000th queued column row sends every pending
								// batch. Tables go out before columns, in the same order as the
								// final executions, and hierarchical types skip this flush
								// altogether.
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
				// Final executions: each sends whatever is still queued; the invalidation job
				// receives every invalidated table id from the whole loop, not only those of the
				// last batch.
				if(doesTableInvalidated){
					invalidateTable.executeBatch();
					DataProfileJobScheduler.scheduleJob(AMMObjectTypes.SM_TABLE_ID, AMMObjectTypes.SM_TABLE_ID, struStmIds);

				}
				// The update flag rather than the counter decides, so the workflow action runs
				// even when every update was already sent by a mid-loop flush.
				if(doesTableUpdated){
					tableUpdate.executeBatch();
					// Runs on the same connection with its passed-in flag set, so the workflow
					// update commits with the batches.
					WorkflowNodeService.performAction(updatedTableIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
				}
				// Inserts have no follow-up action, so the counter alone decides whether anything
				// is left to send.
				if(tableInsertBatchCount > 0){
					tableInsert.executeBatch();
				}
				if(columnInvalidateBatchCount>0){
					invalidateColumn.executeBatch();
				}
				// As for tables, the flag makes the column workflow action run over every updated
				// column id.
				if(doesColumnUpdated){
					columnUpdate.executeBatch();
					// Column ids go to the workflow service with the column object type id.
					WorkflowNodeService.performAction(stmIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNode.ActionPerformed.UPDATED, connection, true);
				}
				if(columnInsertBatchCount > 0){
					columnInsert.executeBatch();
				}

				// The single commit point: loading time, all batches and both workflow actions
				// become visible together.
				connection.commit();

				// A final copy for the thread below, needed because dbEnvironment is reassigned
				// earlier in this method and so cannot be captured directly.
				final DBEnvironment savedEnvironment = dbEnvironment;
				// Started after the commit and never joined, so the caller gets its result before
				// this work finishes; failures inside are only logged and do not change the
				// returned helper.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Connection con1 = null;
						PreparedStatement ps = null;
						try {
							//work flow node creation
							boolean isSDIImport = doesImportSdi;
							// Runs only when classifications were found in the tree; an empty map
							// leaves the import flag at the caller's value.
							if(sdiMap != null && sdiMap.size() > 0) {
								System.out.println("********** SDI Import started for " + sdiMap.size() + " classifications ***********");
								Map<String, Map<String, String>> sdiMap1 = new HashMap<>();
								// The single map key lists the names as a bracketed, quoted,
								// comma-joined array: names A and B give ["A","B"], mapped to the
								// whole name-to-description map.
								sdiMap1.put("[\""+String.join("\",\"",sdiMap.keySet())+"\"]", sdiMap);
								WorkflowNodeService workflowNodeService = new WorkflowNodeService();
								try {
									// Saves the classifications for this environment, passing the
									// fresh-mode flag along.
									workflowNodeService.saveSDIMetadata(sdiMap1, savedEnvironment.getEnvironmentId(), savedEnvironment.getRefreshedBy(),
											savedEnvironment.getEnvironmentType().name(), freshUploadMode);
									// Set only when the save returns normally; on an exception the
									// flag keeps the caller's doesImportSdi value.
									isSDIImport = true;
								} catch (Exception e) {
									System.out.println(e);
								}

							}
							// A pooled connection of the thread's own; the save transaction is
							// already committed and released by now.
							con1 = ADSConnectionPool.getConnection();
							// Three cases: a non-fresh insert-mode save without SDI import sets
							// the DERIVED status, a fresh save with SDI import sets CREATED, and
							// any other combination leaves the environment status unchanged.
							if(!freshUploadMode && insertMode && !isSDIImport) {
								ps = SqlQueryLoader.prepareStatement(con1,"update_environment_status");
								ps.setInt(1, ApplicationConstants.WORKFLOW_STATUS_DERIVED);
								ps.setInt(2, savedEnvironment.getEnvironmentId());
								ps.executeUpdate();
							}
							else if(isSDIImport && freshUploadMode) {
								// Same statement key as the branch above, differing only in the
								// status value.
								ps = SqlQueryLoader.prepareStatement(con1,"update_environment_status");
								ps.setInt(1, ApplicationConstants.WORKFLOW_STATUS_CREATED);
								ps.setInt(2, savedEnvironment.getEnvironmentId());
								ps.executeUpdate();
							}

						}
						catch(Exception e)
						{
							// Any failure of the SDI save or status update ends here and is only
							// logged.
							logger.error("Problem in Import WorkflowNode creation", e);

						}
						finally {
							// Releases statement and connection even when no statement was
							// prepared.
							ADSConnectionPool.release(ps, con1);
						}
					}
				}).start();
				// Runs on the caller's thread after the background thread starts, with the
				// environment id as a one-element string list.
				LineageGraphEngine.syncMetadataThread2(
						Arrays.asList(String.valueOf(dbEnvironment.getEnvironmentId())), AMMObjectTypes.SM_ENVIRONMENT_ID, false);
				// Recomputes scores from the associations read at the start of this method.
				DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(envBGmCompIdColumnMap, null,false);

			} catch(Exception e){
				// An exception thrown after the commit, by the lineage sync or score update, also
				// lands here and reports failure although the rows are already committed.
				dboHelper.setSuccessful(false);
				dboHelper.setMessage(e.getMessage());
				// Logged at debug level; the message is passed back through the helper.
				logger.debug("Exception Occured " , e);
			}
			finally {
				// All six statements and the connection are released whether the work succeeded or
				// not.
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
			// sneakyRethrow passes the original throwable on without wrapping it, so callers see
			// the same exception type that was thrown.
			throw sneakyRethrow(undeclared$);
		}
	}



	/**
	 * Fires the on-create workflow triggers and the create/update/invalidate events
	 * for the tables and columns of the current tree that exist in the refreshed tree.
	 * @param curADSTree tree holding the operations to report
	 * @param refreshedADSTree tree holding the stored ids
	 */
	public static void fireMetadataEvents(DBEnvironment curADSTree, DBEnvironment refreshedADSTree) {
		// Only these four table types are matched; other types are ignored here.
		DBTable.TableType[] tableTypes = new DBTable.TableType[]{DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
		DBSchema curSchema, targetSchema;
		DBTable targetTable;
		DBColumn curColumn, targetColumn;
		// Six id lists, one per event: created, updated and invalidated tables and columns.
		List<Integer> createdTables = new ArrayList<>();
		List<Integer> updatedTables = new ArrayList<>();
		List<Integer> invalidatedTables = new ArrayList<>();
		List<Integer> createdColumns = new ArrayList<>();
		List<Integer> updatedColumns = new ArrayList<>();
		List<Integer> invalidatedColumns = new ArrayList<>();
		// Overwritten by each matched node, so every event is named after the last-modified user
		// of the last table or column matched, not after each node's own user.
		String modifiedBy = "";

		// Marks are read from the current tree while ids come from the refreshed tree, whose
		// stored rows carry the STM and STCM ids.
		for(Iterator<DBSchema> iter = curADSTree.getSchemas().values().iterator(); iter.hasNext();) {
			curSchema = iter.next();
			for(DBTable table : curSchema.getTables(tableTypes)) {
				// Schemas are matched by name; a schema missing from the refreshed tree skips all
				// its tables.
				targetSchema = refreshedADSTree.getSchemas().get(curSchema.getSchemaName());
				if(targetSchema == null) continue;
				// Tables are matched by type and declaration path; an unmatched table skips its
				// columns too.
				targetTable = targetSchema.getTable(table.getTableType(), table.getDeclarationPath());
				if(targetTable == null) continue;

				// Tables with no mark add no id but their columns are still examined.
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
					// Columns are matched by name within the matched table.
					targetColumn = targetTable.getColumn(curColumn.getColumnName());
					
					if(targetColumn == null) continue;
					
					// Marked columns add their stored id to a list and also receive that id on the
					// current tree object, so callers holding the current tree see the stored ids
					// after this call.
					switch (curColumn.getDBOperation()) {
						case INSERT:
							createdColumns.add(targetColumn.getSTCMId());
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

		// Workflows are triggered only for created tables and columns; updates and invalidations
		// produce events only.
		WorkflowTrigger.triggerWorkflows(createdTables, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, modifiedBy);
		WorkflowTrigger.triggerWorkflows(createdColumns, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), WorkflowNodesLoader.TRIGGER_TYPE.ON_CREATE, modifiedBy);
	
		// All six events are fired synchronously, even when their id lists are empty.
		EventsManager tableCreateManager = EventsManager.getInstance();
		EventFilterBuilder tableCreateEvent = EventFilterBuilder.create();
		tableCreateEvent.eventType = EventUtil.EventType.CREATE;
		tableCreateEvent.nodeType = Node.NodeType.SM_TABLE;
		// The cast holds because each list was created as an ArrayList above.
		tableCreateEvent.objectTypeIds = (ArrayList<Integer>) createdTables;
		tableCreateEvent.synchronous = true;
		tableCreateEvent.name = modifiedBy;
		tableCreateManager.fireEvent(tableCreateEvent);

		EventsManager tableUpdateManager = EventsManager.getInstance();
		EventFilterBuilder tableUpdateEvent = EventFilterBuilder.create();
		tableUpdateEvent.eventType = EventUtil.EventType.UPDATE;
		tableUpdateEvent.nodeType = Node.NodeType.SM_TABLE;
		tableUpdateEvent.objectTypeIds = (ArrayList<Integer>) updatedTables;
		tableUpdateEvent.synchronous = true;
		tableUpdateEvent.name = modifiedBy;
		tableUpdateManager.fireEvent(tableUpdateEvent);

		EventsManager tableInvalidateManager = EventsManager.getInstance();
		EventFilterBuilder tableInvalidateEvent = EventFilterBuilder.create();
		tableInvalidateEvent.eventType = EventUtil.EventType.INVALIDATE;
		tableInvalidateEvent.nodeType = Node.NodeType.SM_TABLE;
		tableInvalidateEvent.objectTypeIds = (ArrayList<Integer>) invalidatedTables;
		tableInvalidateEvent.synchronous = true;
		tableInvalidateEvent.name = modifiedBy;
		tableInvalidateManager.fireEvent(tableInvalidateEvent);

		EventsManager columnCreateManager = EventsManager.getInstance();
		EventFilterBuilder columnCreateEvent = EventFilterBuilder.create();
		columnCreateEvent.eventType = EventUtil.EventType.CREATE;
		columnCreateEvent.nodeType = Node.NodeType.SM_COLUMN;
		columnCreateEvent.objectTypeIds = (ArrayList<Integer>) createdColumns;
		columnCreateEvent.synchronous = true;
		columnCreateEvent.name = modifiedBy;
		columnCreateManager.fireEvent(columnCreateEvent);

		EventsManager columnUpdateManager = EventsManager.getInstance();
		EventFilterBuilder columnUpdateEvent = EventFilterBuilder.create();
		columnUpdateEvent.eventType = EventUtil.EventType.UPDATE;
		columnUpdateEvent.nodeType = Node.NodeType.SM_COLUMN;
		columnUpdateEvent.objectTypeIds = (ArrayList<Integer>) updatedColumns;
		columnUpdateEvent.synchronous = true;
		columnUpdateEvent.name = modifiedBy;
		columnUpdateManager.fireEvent(columnUpdateEvent);

		EventsManager columnInvalidateManager = EventsManager.getInstance();
		EventFilterBuilder columnInvalidateEvent = EventFilterBuilder.create();
		columnInvalidateEvent.eventType = EventUtil.EventType.INVALIDATE;
		columnInvalidateEvent.nodeType = Node.NodeType.SM_COLUMN;
		columnInvalidateEvent.objectTypeIds = (ArrayList<Integer>) invalidatedColumns;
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
		// Classification associations are written for tables and columns of the current tree that
		// exist in the refreshed tree, using the refreshed tree's stored ids; new classification
		// names are created first so that every name has an id.
		DBSchema curSchema, targetSchema;
		DBTable targetTable;
		DBColumn curColumn, targetColumn;
		// One timestamp for every classification row inserted and for the column flag updates.
		Timestamp createdWhenTimeStamp = new CommonDao().getDateTime();
		PreparedStatement updateStatement = null, associationStatement = null;
		StringBuilder deletedColumnsbyId = new StringBuilder();
		// Counts inserted classifications only; association rows are counted separately below.
		int batchRowCount = 0;
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// Maps stored classification id to name.
			Map<String,String> existingSDIClassification = new SdiClassificationDao().getSdiClassificationsMap();
			 Map<String,Integer>  sdiClassificationsByClassId = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			 
			 // Names already stored are removed from the caller's map, so the caller sees its map
			 // reduced to the new names after this call; containsKey uses that map's own
			 // comparison, case-insensitive if it is a TreeMap built that way.
			 existingSDIClassification.forEach((classtificationId, classtificationName) -> {

					if (sdiClassifications.containsKey(classtificationName))
						sdiClassifications.remove(classtificationName);
			});

			// Prepared even when no new names remain, and released in the finally block.
			updateStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.util.sdiclassificationdao.insertsdiclassificationdetails");

			// Only names not stored yet are inserted.
			if (sdiClassifications.size() > 0) {
				// Every new classification gets this same fixed colour code and the system user as
				// creator and modifier.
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
						// A failing bind for one name is logged and that name is left out; the
						// other names still reach the batch.
						logger.error("Exception while inserting SDI details", e);
					}
				}
				// Runs only when at least one name was queued.
				if (batchRowCount > 0)
					updateStatement.executeBatch();
				// Fetch SDI details again for getting id
				existingSDIClassification = SdiClassificationDao.getSdiClassificationsMap();
			}
			// Inverted into name to id under case-insensitive keys; two stored ids with names
			// differing only in case leave the id met last.
			for (Map.Entry<String, String> sdiClassification : existingSDIClassification.entrySet()) {
				sdiClassificationsByClassId.put(sdiClassification.getValue(), Integer.valueOf(sdiClassification.getKey()));
			}
			
			DBTable.TableType[] types = new DBTable.TableType[]{DBTable.TableType.TABLE, DBTable.TableType.VIEW, DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT};
			// colorCodeIndex counts queued association rows, and maxBatchSize is the count at
			// which they are sent.
			int colorCodeIndex = 0, maxBatchSize = 1000;
			// Association rows bind object id, object type id, classification id and trimmed
			// description.
			associationStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.sdi.dao.SDIAssociationsDao.insertorUpdateSDIAssociation");
			
			// The walk and matching follow the same rules as fireMetadataEvents: schema by name,
			// table by type and path, column by name.
			for(Iterator<DBSchema> iter = curADSTree.getSchemas().values().iterator(); iter.hasNext();) {
				curSchema = iter.next();
				for(DBTable table : curSchema.getTables(types)) {
					targetSchema = refreshedADSTree.getSchemas().get(curSchema.getSchemaName());
					if(targetSchema == null) continue;
					targetTable = targetSchema.getTable(table.getTableType(), table.getDeclarationPath());
					if(targetTable == null) continue;

					// With createsOnly, tables not marked INSERT are skipped whole, including
					// their columns.
					if(createsOnly && table.getDBOperation() != DBEnvironment.DBOperation.INSERT) continue;

					// unchanged table classifications are not stored again; its columns are still handled
					if(table.getSdiClassifications() != null && table.getSdiClassifications().size() > 0
							&& !table.getSdiClassifications().equals(targetTable.getSdiClassifications())) {
						// Classifications are written only when the list is non-empty and not
						// equal to the stored one; list equality depends on order, so the same
						// names in another order count as a change.
						List<SDIClassification> curTableSdiClassfications = table.getSdiClassifications();
					
						for(SDIClassification sdi : curTableSdiClassfications) {
							// The id comes from the name map built above, which holds both the old
							// and the new names.
							int sdiEntityId = sdiClassificationsByClassId.get(sdi.getName());
							associationStatement.setInt(1, targetTable.getSTMId());
							associationStatement.setInt(2, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID));
							associationStatement.setInt(3, sdiEntityId);
							// A null description is stored as an empty string; others are trimmed.
							associationStatement.setString(4, sdi.getDescription() != null ? sdi.getDescription().trim() : "");
							associationStatement.addBatch();
							colorCodeIndex++;
						}
					}
					
					// Columns are examined whether or not the table's own classifications were
					// written.
					Collection<DBColumn> columnsCollection = table.getColumnMap().values();
					
					for(Iterator<DBColumn > columnItr = columnsCollection.iterator(); columnItr.hasNext();) {
					
						curColumn = columnItr.next();
						targetColumn = targetTable.getColumn(curColumn.getColumnName());
						if(targetColumn == null) continue;
						
						// Without createsOnly every matched column is examined; with it only
						// columns marked INSERT.
						if( ! createsOnly || curColumn.getDBOperation() == DBEnvironment.DBOperation.INSERT) {
							
							// Columns with no classifications add nothing, not even to the flag id
							// list.
							if(curColumn.getSdiClassifications() == null || curColumn.getSdiClassifications().size() <= 0) continue;

							List<SDIClassification> columnSdiClassfications = curColumn.getSdiClassifications();
							// Unchanged classification lists are skipped the same way as for
							// tables.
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
						
							// Each changed column's stored id is added with a trailing comma,
							// giving text such as 12,15, for the flag update.
							deletedColumnsbyId.append(targetColumn.getSTCMId()).append(',');
						}
						
					}
					
					// Checked after each table, so a batch can grow past the limit by one table's
					// rows: 990 queued plus a table adding 30 sends 1020 together.
					if(colorCodeIndex >= maxBatchSize) {
						associationStatement.executeBatch();
						associationStatement.clearBatch();
						associationStatement.clearParameters();	
						colorCodeIndex = 0;
						// The flag update runs with the ids gathered since the last send, and the
						// list then starts again empty.
						updateColumnSDIFlag(connection, curADSTree.getRefreshedBy(), createdWhenTimeStamp, deletedColumnsbyId.toString());
						deletedColumnsbyId  = new StringBuilder();
					}
					
					
					
				}
			}
			
			// Sends what remains; the flag update follows with the remaining ids.
			if(colorCodeIndex > 0) {
				associationStatement.executeBatch();
				updateColumnSDIFlag(connection, curADSTree.getRefreshedBy(), createdWhenTimeStamp, deletedColumnsbyId.toString());
			}
			
			
		} catch (SQLException e) {
			// Only SQL exceptions are caught and logged; other runtime exceptions leave this
			// method after the finally block runs.
			logger.error("Unable to insert SDI details", e);
		} finally {
			// Releases the classification statement and connection, then the association
			// statement.
			ADSConnectionPool.release(null, updateStatement, connection);
			ADSConnectionPool.release(associationStatement);
		}
	}

	/**
	 * Sets the SDI flag to Y for the listed columns, recording who and when; the caller's
	 * connection stays open.
	 */
	public static void updateColumnSDIFlag(Connection connection,String updatedBy,Timestamp updatedTimestamp ,String columnIds) {
		try {
			PreparedStatement updateStatement = null;
			try {
				 // Prepared on the caller's connection, so the update joins whatever transaction
				 // that connection is in.
				 updateStatement = SqlQueryLoader.prepareStatement(connection, "com.quarazo.sdi.column.updatesdiflag");
					updateStatement.setString(1, "Y");
					updateStatement.setString(2, updatedBy);
					updateStatement.setTimestamp(3, updatedTimestamp);
					// The whole comma-separated id text is bound as one string parameter; how it
					// is split is up to the stored statement.
					updateStatement.setString(4, columnIds);
				
					updateStatement.execute();
		}catch(SQLException sqle){
			logger.error("Exception Occured while executing updateColumnSDIFlag "+sqle);
			// The SQL exception is logged and then rethrown unchecked through the outer catch.
			throw sqle;
		}finally {
				ADSConnectionPool.release(updateStatement);
			}
		} catch (Throwable thrown) {
			// rethrows the checked exception without declaring it
			throw sneakyRethrow(thrown);
		}
	}

	/**
	 * Connects with the stored credentials, no access file path appended.
	 */
	public Connection getSystemConnection(String SystemId, String systemEnv) {
		return getSystemConnection(SystemId, systemEnv, null);
	}

	/**
	 * Connects with the given credentials instead of the stored ones, no access file path
	 * appended.
	 */
	public Connection getSystemConnection(String SystemId, String systemEnv, String userName, String password) {
		return getSystemConnection(SystemId, systemEnv, null, userName, password);
	}

	/**
	 * Builds a pool provider from the stored settings of the system and environment.
	 */
	public ConnectionProvider getSystemConnectionPool(String SystemId, String systemEnv) {
		DBProperties systemConnectionParams = getSystemConnectionParams(SystemId, systemEnv);

		// The Oracle SSL settings are JVM-wide system properties, so they must be in place before
		// the provider is built.
		if (systemConnectionParams.isOracleEnableSSLConnection()) {
			ApplicationUtil.setOracleSSLSystemProperties(systemConnectionParams.getDatabaseOptions());
		}
		
		return new ConnectionProvider(systemConnectionParams);
	}

	/**
	 * Requires a stored connection row: getSystemDetails1 returns null without one, and its result
	 * is used here without a check.
	 */
	public DBProperties getSystemConnectionParams(String systemId, String systemEnv) {
		SystemDetails systemDetails = getSystemDetails1(systemId, systemEnv);
		DBProperties connectionProperties = new DBProperties();
		// Auto-commit defaults to false and changes only when the stored IsAutoCommit option is
		// non-empty.
		connectionProperties.setAutoCommit(false);

		// Placeholders are replaced in both upper and lower case; getSystemDetails1 has already
		// done the same replacement, so text that still holds none passes through unchanged.
		connectionProperties.setUrl(
				systemDetails
				.url
				.replace("%PASSWORD%", systemDetails.password)
				.replace("%password%", systemDetails.password)
				.replace("%USERNAME%", systemDetails.userName)
				.replace("%username%", systemDetails.userName)
				.replace("%PORT%", systemDetails.port)
				.replace("%port%", systemDetails.port)
				.replace("%HOSTNAME%", systemDetails.ipAddress)
				.replace("%hostname%", systemDetails.ipAddress)
				.replace("%DATABASE%", systemDetails.databaseName)
				.replace("%database%", systemDetails.databaseName));
		// Authentication type and OAuth credentials are copied as stored, for DBProperties to use.
		connectionProperties.setAuthenticationType(systemDetails.authenticationType);
		connectionProperties.setOauthCredentials(systemDetails.oauthCredentials);
		connectionProperties.setDatabaseHost(systemDetails.ipAddress);
		connectionProperties.setUserName(systemDetails.userName);
		connectionProperties.setSecretCode(systemDetails.password);
		connectionProperties.setDriverName(systemDetails.driver);
		connectionProperties.setKerberosPrincipal(systemDetails.kerberosPrincipal);
		connectionProperties.setSshPort(systemDetails.sshPort);
		// Periodic connection tests are turned off for pools built here.
		connectionProperties.setTestConnectionPeriodically(false);
		connectionProperties.setDatabaseType(DBProperties.DatabaseType.fromString(systemDetails.databaseType));
		connectionProperties.setTestConnectionQuery(systemDetails.testConnectionQuery);

		// Connection pool properties, with defaults where unset
		connectionProperties.setPartitions(systemDetails.numberOfPartitions == 0 ? 1 : systemDetails.numberOfPartitions);
		// Stored zero means unset: a minimum of 0 becomes 3.
		connectionProperties.setMinimumConnectionsPerPartition((systemDetails.minConnections == 0 ? 3 : systemDetails.minConnections));
		// The maximum is per partition times the partition count: with partitions 0 and maximum 0
		// the result is 1 times 5, giving 5; with 2 partitions and a stored maximum of 4 it is 8.
		connectionProperties.setMaximumConnectionsPerPartition(connectionProperties.getPartitions() * (systemDetails.maxConnections == 0 ? 5 : systemDetails.maxConnections));
		connectionProperties.setTransactionIsolation(systemDetails.transactionIsolation);
		connectionProperties.setReadOnly(systemDetails.readOnly);

		// Text options are parsed only when present and non-empty, so DBProperties keeps its own
		// default for a missing one; unparseable text falls to false.
		if (systemDetails.autoCommit != null && !"".equals(systemDetails.autoCommit))
			connectionProperties.setAutoCommit(ApplicationUtil.parseBoolean(systemDetails.autoCommit, false));
		// The pool type text is converted by DBProperties.
		connectionProperties.setConnectionPoolType(DBProperties.ConnectionPoolType.fromString(systemDetails.poolType));

		// Oracle Properties
		if (systemDetails.oracleEnableSSLConnection != null && !"".equals(systemDetails.oracleEnableSSLConnection))
			connectionProperties.setOracleEnableSSLConnection(ApplicationUtil.parseBoolean(systemDetails.oracleEnableSSLConnection, false));
		// Wallet location and provider position are copied even when empty.
		connectionProperties.setOracleWalletLocation(systemDetails.oracleWalletLocation);
		connectionProperties.setOraclePIKProviderPosition(systemDetails.oraclePKIProviderPosition);
		if (systemDetails.oracleSSLServerDNMatch != null && !"".equals(systemDetails.oracleSSLServerDNMatch))
			connectionProperties.setOracleSSLServerDNMatch(ApplicationUtil.parseBoolean(systemDetails.oracleSSLServerDNMatch, false));
		// The raw options text is kept so later readers can look up options not copied into
		// fields.
		connectionProperties.setDatabaseOptions(systemDetails.databaseOptions);

		// Further database options
		if (ApplicationUtil.getDatabaseOption(systemDetails.databaseOptions, "SupportAutoCommit") != null
				&& !"".equals(ApplicationUtil.getDatabaseOption(systemDetails.databaseOptions, "SupportAutoCommit")))
			connectionProperties.setSupportAutoCommit(ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(systemDetails.databaseOptions, "SupportAutoCommit"), true));
		// Each of these flags is set only when its option text is non-empty, falling back to false
		// on unparseable text.
		if (systemDetails.hasAccessToDBA != null && !"".equals(systemDetails.hasAccessToDBA))
			connectionProperties.setHasAccessToDba(ApplicationUtil.parseBoolean(systemDetails.hasAccessToDBA, false));
		if (systemDetails.dumpFiles != null && !"".equals(systemDetails.dumpFiles))
			connectionProperties.setDumpFiles(ApplicationUtil.parseBoolean(systemDetails.dumpFiles, false));
		if (systemDetails.beelineRedirectError != null && !"".equals(systemDetails.beelineRedirectError))
			connectionProperties.setBeelineRedirectError(ApplicationUtil.parseBoolean(systemDetails.beelineRedirectError, false));
		// Query type and metadata fetch mode are copied only when given.
		if (systemDetails.snowflakeQueryType != null && !"".equals(systemDetails.snowflakeQueryType))
			connectionProperties.setSnowflakeQueryType(systemDetails.snowflakeQueryType);
		if (systemDetails.snowflakeFetchMetadataBy != null && !"".equals(systemDetails.snowflakeFetchMetadataBy))
			connectionProperties.setSnowflakeFetchMetadataBy(systemDetails.snowflakeFetchMetadataBy);
		return connectionProperties;
	}


    /**
     * Opens a direct connection, not a pooled one, to the stored system; the caller must close it.
     * A non-null access file path is appended to the stored URL and used with plain user and
     * password arguments.
     */
    public Connection getSystemConnection(String SystemId, String systemEnv,String accessFilePath) {
        try {
            SystemDetails systemDetails;
            Connection returnConnection = null;

            // Without a stored row this is null and the first field read throws, which the
            // Exception handler below logs before null is returned.
            systemDetails = getSystemDetails1(SystemId, systemEnv);
            try {
                // keeps the ClassNotFoundException handler below reachable for the compiler
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                Properties props=null;

                // With no access file path, connection properties carry user, password and
                // optional synonym support.
                if (accessFilePath == null)
                {
                    // A Properties object lets the includeSynonyms setting travel with the
                    // credentials.
                    props =  new Properties();
                    props.put("user",systemDetails.userName);
                    props.put("password",systemDetails.password);
                    // getSystemDetails1 turns a missing IncludeSynonyms option into "true", so
                    // synonyms are requested unless the option is set to something false.
                    if(ApplicationUtil.parseStringToBoolean(systemDetails.includeSynonyms)) props.put("includeSynonyms","true");
                    // Oracle SSL system properties are set just before connecting and reset after
                    // the connection attempt below.
                    if(ApplicationUtil.parseBoolean(ApplicationUtil.getDatabaseOption(systemDetails.databaseOptions,"OracleEnableSSLConnection"), false)) {
                        ApplicationUtil.setOracleSSLSystemProperties(systemDetails.databaseOptions);
                    }
                    // Key-pair and OAuth authentication use a separate pool method taking the URL,
                    // user, password, type and decrypted OAuth credentials; all other types go
                    // through the driver with the properties.
                    if("KEY_PAIR".equalsIgnoreCase(systemDetails.authenticationType) || "OAUTH".equalsIgnoreCase(systemDetails.authenticationType)){
                        returnConnection=ADSConnectionPool.getQuickConnectionWithRSA_OAuth(systemDetails.url,systemDetails.userName,systemDetails.password,systemDetails.authenticationType,systemDetails.oauthCredentials);
                    }else{
                        returnConnection=ADSConnectionPool.getQuickConnection(systemDetails.driver,systemDetails.url,props);
                    }
                    // Resets the JVM-wide SSL properties so later connections made elsewhere do
                    // not inherit them.
                    ApplicationUtil.resetOracleSSLSystemProperties();
                }
                else
                {
                    // The path is appended directly: a URL ending in a prefix plus a path such as
                    // /data/a.db yields the combined text.
                    returnConnection=ADSConnectionPool.getQuickConnection(systemDetails.driver,systemDetails.url+accessFilePath,systemDetails.userName,systemDetails.password);
                }
            } catch (ClassNotFoundException cnfe) {
                // Only ClassNotFoundException is passed on, rethrown unchecked through the outer
                // catch.
                logger.error("Error in getSystemConnection - {}",cnfe.getMessage());
                throw cnfe;
            } catch (Exception e) {
                // Any other exception is logged and null is returned.
                logger.error("Error in getSystemConnection - {}",e.getMessage());
            }

            // Null when the connection attempt failed with anything but a missing driver class.
            return returnConnection;
        } catch (Throwable undeclared) {
            throw sneakyRethrow(undeclared);
        }
    }

    /**
     * Same as the stored-credential version but with caller credentials; no SSL properties and no
     * key-pair or OAuth branch here.
     */
    public Connection getSystemConnection(String SystemId, String systemEnv,String accessFilePath, String userName,
            String password) {
        try {
            SystemDetails systemDetails;
            Connection returnConnection = null;

            // Driver, URL and synonym setting still come from the stored row.
            systemDetails = getSystemDetails1(SystemId, systemEnv);
            try {
                // keeps the ClassNotFoundException handler below reachable for the compiler
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                Properties props=null;

                // With no path, properties carry the caller's credentials and the synonym setting.
                if (accessFilePath == null)
                {
                    props =  new Properties();
                    // The given user name and password replace the stored ones.
                    props.put("user",userName);
                    props.put("password",password);
                    if(ApplicationUtil.parseStringToBoolean(systemDetails.includeSynonyms)) props.put("includeSynonyms","true");
                    returnConnection=ADSConnectionPool.getQuickConnection(systemDetails.driver,systemDetails.url,props);
                }
                else
                {
                    // The path is appended to the stored URL as in the other overload.
                    returnConnection=ADSConnectionPool.getQuickConnection(systemDetails.driver,systemDetails.url+accessFilePath,userName,password);
                }
            } catch (ClassNotFoundException cnfe) {
                logger.error("Error in getSystemConnection - {}",cnfe.getMessage());
                throw cnfe;
            } catch (Exception e) {
                // Logged, and null is returned.
                logger.error("Error in getSystemConnection - {}",e.getMessage());
            }

            return returnConnection;
        } catch (Throwable undeclared) {
            throw sneakyRethrow(undeclared);
        }
    }

    /**
     * True when a connection test passes, or when a connection is opened without an exception;
     * false when any step throws or no stored row exists.
     */
    public boolean validateConnection(String SystemId, String systemEnv) {
        SystemDetails systemDetails = null;
        HashMap params;

        Connection connection = null;

        // Read outside the try, so a failure inside getSystemDetails1 returns null rather than an
        // exception here.
        systemDetails=getSystemDetails1(SystemId, systemEnv);
        // An opened connection exists only to prove the details work and is closed in the finally
        // block.
        try {
            // Beeline and RestAPI systems are first tested through SystemHelper
            if(systemDetails != null)
            {
                // For this authentication type SystemHelper runs the test with URL, SSH port,
                // Kerberos principal, host and credentials; a failed test falls through to the
                // JDBC attempt below.
                if("Beeline".equals(systemDetails.authenticationType))
                {
                    SystemHelper systemHelper = new SystemHelper();
                    params = new HashMap<>();
                    params.put("url", systemDetails.url);
                    params.put("sshPort", systemDetails.sshPort);
                    params.put("kerberosPrincipal", systemDetails.kerberosPrincipal);
                    params.put("ipAddress", systemDetails.ipAddress);
                    params.put("userName", systemDetails.userName);
                    params.put("password", systemDetails.password);
                    // The test result is text, not a boolean.
                    String strConnectionRes = SystemHelper.runConnectionTest(systemDetails.authenticationType, params);
                    // A substring test: any result containing true, in that case, counts as a
                    // pass.
                    if (strConnectionRes.contains("true")) {
                        return true;
                    }
                }else if(systemDetails.authenticationType!=null && "RestAPI".equalsIgnoreCase(systemDetails.authenticationType.trim())){
                    SystemHelper systemHelper = new SystemHelper();
                    params = new HashMap<>();
                    params.put("url", systemDetails.url);
                    params.put("userName", systemDetails.userName);
                    params.put("password", systemDetails.password);
                    // A REST-based system is tested by URL and credentials; a failure again falls
                    // through to the JDBC attempt.
                    String strConnectionRes = SystemHelper.testRestConnection(params);
                    if (strConnectionRes.contains("true")) {
                        return true;
                    }
                }

                // Key-pair and OAuth use their own connection method, as in getSystemConnection.
                if("KEY_PAIR".equalsIgnoreCase(systemDetails.authenticationType) || "OAUTH".equalsIgnoreCase(systemDetails.authenticationType)){
                    connection=ADSConnectionPool.getQuickConnectionWithRSA_OAuth(systemDetails.url,systemDetails.userName,systemDetails.password,systemDetails.authenticationType,systemDetails.oauthCredentials);
                }else{
                    // Other types connect through the stored driver with the stored credentials.
                    connection = ADSConnectionPool.getQuickConnection(systemDetails.driver, systemDetails.url, systemDetails.userName, systemDetails.password);
                }
            }
        }
        catch (Exception e) {
            // Any exception during a test or connection attempt means the system is not valid.
            return false;
        } finally {
            // Closing failures are logged and do not change the result.
            try {
                if(connection !=null) {
                    connection.close();
                }
            } catch (Exception ex) {
                logger.error("Exception Occured in method validateConnection : {}", ex.getMessage());
            }
        }

        // Reached when every step ran without an exception; a system with no stored connection is not valid.
        return systemDetails != null;
    }

    /*
     * Reads the connection details of a system in the given environment; null when there is none or the query fails.
     */
    public static SystemDetails getSystemDetails1(String SystemId, String systemEnv) {
        // Reads connection details for one system and environment into a SystemDetails object,
        // decrypting the password and OAuth credentials and substituting the URL placeholders.
        SystemDetails systemDetails = null;
        ResultSet rs = null;
        PreparedStatement stmtEx = null;
        Connection connection =null;
        try {
            // Uses a repository connection from the pool, released in the finally block.
            connection =ADSConnectionPool.getConnection();
            stmtEx = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dataloading.metadataloader.sltsysconenvwhrsidname");
            stmtEx.setInt(1, Integer.parseInt(SystemId));
            stmtEx.setString(2, systemEnv);
            rs = stmtEx.executeQuery();
            // Created before the row check, but discarded when no row exists; only the first row
            // is read even if the query returns more.
            systemDetails = new SystemDetails();
            CryptoLibrary cryptoLibrary =  new CryptoLibrary();


            // No stored row for the system and environment gives null, the same result as a query
            // failure.
            if (!rs.next()) {
                return null;
            }
            String ipAddress = rs.getString("IP_ADDRESS");
            String port = rs.getString("PORT");
            String userName = rs.getString("USER_NAME");
            String password = "";
            // A null stored password stays an empty string; anything else is decrypted.
            if(rs.getString("PASSWORD") != null)
                password = ApplicationUtil.decryptPassword(rs.getString("PASSWORD"));
            String dbmsType = rs.getString("DATABASE_TYPE");
            String url = rs.getString("DATABASE_URL");
            String driver = rs.getString("DATABASE_DRIVER");
            String authenticationType = rs.getString("AUTHENTICATION_TYPE");
            String kerberosPrincipal = rs.getString("KERBEROS_PRINCIPAL");
            int sshPort = rs.getInt("SSH_PORT");
            String dbmsSchema  = rs.getString("DBMS_INSTANCE_SCHEMA");
            String connectionOptions = rs.getString("DATABASE_OPTIONS");
            // Options live in one text column and are read by name through
            // ApplicationUtil.getDatabaseOption.
            String includeSynonyms = ApplicationUtil.getDatabaseOption(connectionOptions,"IncludeSynonyms");
            String connPoolType  = rs.getString("DATABASE_POOL_TYPE");
            String databaseName = rs.getString("DBMS_NAME");
            String oracleEnableSSLConnection = ApplicationUtil.getDatabaseOption(connectionOptions,"OracleEnableSSLConnection");
            // A missing or empty SSL option becomes "true", and the DN match option below gets the
            // same default.
            oracleEnableSSLConnection = oracleEnableSSLConnection == null || "".equals(oracleEnableSSLConnection) ? "true" : oracleEnableSSLConnection;
            String oracleSSLServerCertDNMatch = ApplicationUtil.getDatabaseOption(connectionOptions,"OracleSSLServerDNMatch");
            oracleSSLServerCertDNMatch = oracleSSLServerCertDNMatch == null || "".equals(oracleSSLServerCertDNMatch) ? "true" : oracleSSLServerCertDNMatch;
            // Each placeholder is replaced in upper and lower case: a URL with %HOSTNAME%, %PORT%
            // and %DATABASE% and values h, 5 and d becomes one holding h, 5 and d in those places.
            url = url.replace("%PASSWORD%",password);
            url = url.replace("%password%",password);
            url = url.replace("%USERNAME%",userName);
            url = url.replace("%username%",userName);
            url = url.replace("%HOSTNAME%",ipAddress);
            url = url.replace("%hostname%",ipAddress);
            url = url.replace("%PORT%",port);
            url = url.replace("%port%",port);
            url = url.replace("%DATABASE%",databaseName);
            url = url.replace("%database%",databaseName);
            // The substituted URL, not the stored template, is what callers receive.
            systemDetails.ipAddress = ipAddress;
            systemDetails.port = port;
            systemDetails.userName = userName;
            systemDetails.password = password;
            systemDetails.databaseType = dbmsType;
            systemDetails.url = url;
            systemDetails.driver = driver;
            systemDetails.authenticationType = authenticationType;
            systemDetails.kerberosPrincipal = kerberosPrincipal;
            systemDetails.sshPort = sshPort;
            systemDetails.schema = dbmsSchema;
            String stSystemNo=rs.getString("SYSTEM_NUMBER");
            systemDetails.systemNumber = stSystemNo;
            String stDestination=rs.getString("DESTINATION");
            systemDetails.destination = stDestination;
            String stClient=rs.getString("CLIENT");
            systemDetails.client = stClient;
            String stmdelimiter = rs.getString("FIELD_DELIMITER");
            String stmrdelimiter = rs.getString("ROW_DELIMITER");
            String SAPManualTables = rs.getString("SAP_MANUAL_TABLES");
            // Pool sizes are read as integers; a null column gives 0, which
            // getSystemConnectionParams treats as unset.
            int maxconn=rs.getInt("MAX_NO_OF_CONNECTIONS");
            systemDetails.maxConnections = maxconn;
            int minconn=rs.getInt("MIN_NO_OF_CONNECTIONS");
            systemDetails.minConnections = minconn;
            int noofpartitions=rs.getInt("NO_OF_PARTITIONS");
            systemDetails.numberOfPartitions = noofpartitions;
            String transactionIsolation = ApplicationUtil.getDatabaseOption(connectionOptions,"TransactionIsolation");
            systemDetails.transactionIsolation = transactionIsolation;
            String isReadOnly = ApplicationUtil.getDatabaseOption(connectionOptions,"IsReadOnly");
            systemDetails.readOnly = isReadOnly;
            String isAutoCommit = ApplicationUtil.getDatabaseOption(connectionOptions, "IsAutoCommit");
            systemDetails.autoCommit = isAutoCommit;
            systemDetails.poolType = connPoolType;
            String connectionString = ApplicationUtil.getDatabaseOption(connectionOptions, "TestConnectionQuery");
            systemDetails.testConnectionQuery = connectionString;
            // Missing synonym option means synonyms are included.
            includeSynonyms = includeSynonyms == null || "".equals(includeSynonyms) ? "true" : includeSynonyms;
            systemDetails.includeSynonyms=includeSynonyms;
            systemDetails.databaseName = databaseName;
            systemDetails.oracleEnableSSLConnection = oracleEnableSSLConnection;
            systemDetails.oracleWalletLocation = ApplicationUtil.getDatabaseOption(connectionOptions,"oracleWalletLocation");
            systemDetails.oraclePKIProviderPosition = ApplicationUtil.getDatabaseOption(connectionOptions,"OraclePKIProviderPosition");
            systemDetails.oracleSSLServerDNMatch = oracleSSLServerCertDNMatch;
            systemDetails.hasAccessToDBA = ApplicationUtil.getDatabaseOption(connectionOptions,"HasAccessToDBA");
            systemDetails.dumpFiles = ApplicationUtil.getDatabaseOption(connectionOptions,"DumpFiles");
            systemDetails.beelineRedirectError = ApplicationUtil.getDatabaseOption(connectionOptions, "BeelineRedirectError");
            // The raw options text is kept for later lookups.
            systemDetails.databaseOptions = connectionOptions;
            // OAuth credentials are stored encrypted and decrypted here with the crypto library.
            systemDetails.oauthCredentials =	cryptoLibrary.decrypt(rs.getString("OAUTH_CREDENTIALS"));
            systemDetails.snowflakeQueryType = ApplicationUtil.getDatabaseOption(connectionOptions,"SnowflakeQueryType");
            systemDetails.snowflakeFetchMetadataBy = ApplicationUtil.getDatabaseOption(connectionOptions,"SnowflakefetchMetadataby");
            // Applied after the other substitutions, so quotes coming from the substituted values
            // are encoded too: a database value "A" becomes %22A%22.
            if("Snowflake".equalsIgnoreCase(dbmsType) && url.contains("\"")) // quotes in a Snowflake URL are percent-encoded
            {
                url = url.replaceAll("\"", "%22");
                systemDetails.url = url;
            }
        } catch (SQLException sqlexp) {
            // Query failures are logged and give null, as an empty result does.
            logger.error("Exception Occured during querying environments" + sqlexp.getMessage(), sqlexp);
            return null;
        } finally {
            ADSConnectionPool.release(rs, stmtEx, connection);
        }

        return systemDetails;

    }

    /**
     * Lists the source system's tables, gathers their attributes and stores column metadata;
     * returns false only when an exception is caught before insertSystemMetaData, whose result is
     * returned otherwise.
     */
    public boolean loadSystemDetails(String systemId, String systemEnv, String userId) {
        Connection connection = null;
        List tableName = null;
        MetaDataLoadState state = new MetaDataLoadState();
        HashMap<String, String> tablenamemap = new HashMap<String, String>();
        SystemDetails systemDetails;
        try {
            // A missing stored row makes the field read below throw, which the catch turns into
            // false.
            systemDetails = getSystemDetails1(systemId, systemEnv);
          
            // A direct connection to the source system, closed in the finally block.
            connection = getSystemConnection(systemId, systemEnv);

            // The type name is compared without case; Oracle sources are listed from the
            // dictionary views, others through JDBC metadata with the stored schema.
            if (systemDetails.databaseType != null && "oracle".equalsIgnoreCase(systemDetails.databaseType)) {
                tableName = getAllOracleTablesAndSynonyms(connection, systemDetails) ;
            } else {
                tableName = getTableNames(connection, systemDetails.databaseType, systemDetails.schema);
            }

            // The shared state object carries connection, names and ids to the attribute reader
            // and the insert step.
            state.connection =connection;
            state.tableNames =tableName;
            state.tableNameMap =tablenamemap;
            state.systemId = Integer.parseInt(systemId);
            state.systemEnv =  systemEnv;
            state.userId = userId;

            // getAllTableAttributes is called once per listed name, and its result is not kept.
            for (int i = 0; i < tableName.size(); i++) {
                getAllTableAttributes(state, "TABLE");
            }

        } catch (Exception e) {
            // Logged with system id and environment; the insert step is skipped.
            logger.error("Exception Occured during retrieval of MetaData from the System {} SysEnv : {} Exception: {}",systemId,systemEnv,e.getMessage());
            return false;
        }
        finally {

            try {
                if(connection !=null) {
                    connection.close();
                }
            } catch (Exception ex) {
                logger.error("Exception Occured in method loadSystemDetails : {}", ex.getMessage());
            }
        }
        // Runs after the finally block has closed the source connection.
        return insertSystemMetaData(state);
    }

    /*
     * Returns the list of tables for the given connection, database type and schema
     */
    private static List<String> getTableNames(Connection connection, String databaseType, String databaseSchema ){
        // Lists tables through JDBC metadata; errors are logged and the names gathered so far are
        // returned.
        ResultSet rsGetTables = null;
        DatabaseMetaData databaseMetaData;
        String schemaName;
        List<String> tableNameList = new ArrayList<>();
        try {
            databaseMetaData = connection.getMetaData();
            // Trimmed so a schema of spaces counts as missing.
            schemaName = databaseSchema == null ? null : databaseSchema.trim();
            // A missing or empty schema becomes the JDBC wildcard "%", which matches every schema.
            if(schemaName==null || "".equals(schemaName))
                schemaName = "%";
            // Only objects reported as TABLE are listed.
            String[] types = {"TABLE"};
            // Only these three types filter by schema; the rest list tables of all schemas.
            if("teradata".equalsIgnoreCase(databaseType) || "sqlserver".equalsIgnoreCase(databaseType) || "db2".equalsIgnoreCase(databaseType))
            {
                rsGetTables = databaseMetaData.getTables(null, schemaName, "%", types);
            }
            else
            {
                rsGetTables = databaseMetaData.getTables(null, null, "%", types);
            }
            // Each row is formatted per type; rows from other types keep the bare table name.
            while (rsGetTables.next()) {
                // these types are listed with their schema, leaving out the system schemas
                if("teradata".equalsIgnoreCase(databaseType) || "sqlserver".equalsIgnoreCase(databaseType) || "db2".equalsIgnoreCase(databaseType) || "sybase".equalsIgnoreCase(databaseType) || "SqlServerWindows".equalsIgnoreCase(databaseType))
                {
                    // The sys and INFORMATION_SCHEMA schemas are left out, compared without case.
                    if(!"sys".equalsIgnoreCase(rsGetTables.getString("TABLE_SCHEM")) && !"INFORMATION_SCHEMA".equalsIgnoreCase(rsGetTables.getString("TABLE_SCHEM")))
                    {
                        // Names become "NAME (SCHEMA)": table orders in schema dbo gives "orders
                        // (dbo)".
                        tableNameList.add(rsGetTables.getString("TABLE_NAME") + " (" + rsGetTables.getString("TABLE_SCHEM") + ")");
                    }
                }
                else
                {
                    tableNameList.add(rsGetTables.getString("TABLE_NAME"));
                }
            }
        } catch (SQLException sql) {
            // Logged; the list holds whatever rows were read before the failure.
            logger.error("Exception occured during getAllTables ", sql);
        } finally {
            ADSConnectionPool.release(rsGetTables);
        }
        return tableNameList;
    }

    /*
     * Stores the column metadata of the listed tables, each table's columns once.
     */
    private boolean insertSystemMetaData(MetaDataLoadState state)
    {
        // The insert reads its connection from state, not from the one taken here.
        Connection connection = null;

        try {
            connection = ADSConnectionPool.getConnection();
            String coulumndetails = "TABLE";
            // Writes column rows for the TABLE list only.
            boolean result = insertIntoSystemMetaDataColumns2(state, coulumndetails);


        } catch (Exception e) {
            // Logged, and the method still returns true.
            logger.error("Error during insertSystemMetaData - {}", e.getMessage());
            return true;
        } finally {
            ADSConnectionPool.release(connection);
        }
        // The result is true on every path.
        return true;
    }


	// metadata data attributes into tables metadata columns.
	private static boolean insertIntoSystemMetaDataColumns2(final MetaDataLoadState state,
			final String compType) {
		// Writes one column-metadata row per column of every listed object, in one batch executed
		// at the end on the state's connection. Returns true on all handled paths; the type check
		// and anything thrown outside the inner try are rethrown unchecked.
		try {
			PreparedStatement colPstmt = null;
			final Connection con = state.connection;
			final List<?> list;
			final Map<String, List<ColumnInfo>> attrs;
			// True only for synonyms, and only when the state says the synonym list holds
			// qualified names.
			boolean qualifiedNames = false;

			// The type text, compared without case, picks the list of names and the matching
			// attribute map.
			if ("TABLE".equalsIgnoreCase(compType)) {
				list = state.tables;
				attrs = state.tableAttributes;
			} else if ("VIEW".equalsIgnoreCase(compType)) {
				list = state.views;
				attrs = state.viewAttributes;
			} else if ("SYNONYM".equalsIgnoreCase(compType)) {
				list = state.synonyms;
				attrs = state.synonymAttributes;
				// Only the synonym branch reads the qualified flag; tables and views are plain
				// name strings.
				qualifiedNames = state.qualifiedNames;
			} else {
				// Thrown outside the inner try, so it reaches the outermost catch and is rethrown
				// rather than logged.
				throw new DaoException(
						"Not reachable List object in insertIntoSystemMetaDataColumns");
			}

			// The insert statement key; its placeholder list fixes the meaning of the 37 positions
			// bound below.
			final String klass = "com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatallvalues";
			try {
				colPstmt = SqlQueryLoader.prepareStatement(con, klass);
				final int sId = state.systemId;
				final String sEnv = state.systemEnv;
				// The list holds strings or QualifiedTableName objects depending on the qualified
				// flag; a mismatch fails the cast.
				for (final ListIterator<?> itr = list.listIterator(); itr.hasNext();) {
					String fqTable;
					// Qualified names become owner.name, the same key form getAllTableAttributes
					// uses for qualified lists.
					if (qualifiedNames) {
						final QualifiedTableName qfc = (QualifiedTableName) itr.next();
						fqTable = qfc.getOwner() + "." + qfc.getName();
					} else {
						fqTable = (String) itr.next();
					}
					// A name missing from the attribute map gives null here and the size call
					// throws; the catch below logs it and nothing of this batch is sent.
					final List<ColumnInfo> columns = attrs.get(fqTable);
					// Records the table being written so the state names it if anything fails.
					state.currentTableName = fqTable;
					// Position j is also bound as the insert order, starting at 0.
					for (int j = 0; j < columns.size(); j++) {
						final ColumnInfo column = columns.get(j);
						final String colName = column.colName;
						final String colTypeName = column.colTypeName;
						final String decColSize = column.decColSize;
						// Numeric size and scale are turned into strings for binding.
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
						// Nullable becomes Y or N.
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
						// System id and environment name come from the state, the same for every
						// row.
						colPstmt.setInt(9, sId);
						colPstmt.setString(10, sEnv);
						colPstmt.setString(11, "");
						// The class-wide timestamp is used for both created and modified times.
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
						// Zero-based position of the column within its table.
						colPstmt.setInt(31, j);
						colPstmt.setString(32, comments);
						colPstmt.setString(33, "");
						colPstmt.setString(34, "");
						colPstmt.setString(35, "");
						colPstmt.setString(36, "");
						colPstmt.setString(37, "");
						colPstmt.addBatch();
						// Parameters are cleared after each queued row so no value leaks into the
						// next row.
						colPstmt.clearParameters();
					}
				}
				// One execution for all rows of all listed objects.
				colPstmt.executeBatch();
			} catch (final BatchUpdateException bue) {
				// A batch failure is logged; rows already applied by the driver are not undone
				// here.
				logger.error("Exception Occured during SYSTEM_TABLE_COLUMNS_METADATA"
						+ bue.getMessage(), bue);
			} catch (final Exception e) {
				logger.error("Exception Occured during SYSTEM_TABLE_COLUMNS_METADATA"
						+ e.getMessage(), e);
			} finally {
				ADSConnectionPool.release(colPstmt);
			}
			// Reached after logging too, so callers cannot tell a failed insert from a successful
			// one by this value.
			return true;
		} catch (final Throwable thrown) {
			// Rethrows unchecked whatever escaped the inner handlers, such as the unknown-type
			// exception.
			throw sneakyRethrow(thrown);
		}
	}

	/**
	 * Two phases: first read table, view and synonym attributes from the source system, then
	 * rewrite the repository rows. deleteExisting chooses between deleting and reinserting
	 * everything and invalidating then upserting.
	 */
	public boolean insertSelectedTabs(final MetaDataLoadState state) {
		try {
			final String compType = "TABLE";
			final String compViewType = "VIEW";
			final String compSynType = "SYNONYM";
			final int systemId = state.systemId;
			final String p_systemid = String.valueOf(systemId);
			final String p_systemEnv = state.systemEnv;
			// Environment id zero is passed to the delete helpers below.
			final int envId = 0;
			final String accessDbPath = state.accessFilePath;
			final List<QualifiedTableName> p_synonyms = state.synonyms; // Synonyms
			final String userName = state.userName;
			// Flag to delete existing tables.
			final boolean deleteExisting = state.deleteExisting;

			Connection connection = null;
			try {
				// A direct source connection, closed at the end of this first phase.
				connection = getSystemConnection(p_systemid, p_systemEnv, accessDbPath);
				state.connection = connection;
				// Synonyms are turned off on Oracle connections while tables and views are read,
				// so they are not listed among them.
				if (connection instanceof OracleConnection) {
					((OracleConnection) connection).setIncludeSynonyms(false);
				}
				// Attributes are stored on the state for the insert helpers in the second phase.
				state.tableAttributes = getAllTableAttributes(state, compType);
				state.viewAttributes = getAllTableAttributes(state, compViewType);
				// Process Synonyms
				if (p_synonyms != null && p_synonyms.size() > 0) {
					if (connection instanceof OracleConnection) {
						((OracleConnection) connection).setIncludeSynonyms(true);
					}
				}
				// Synonyms are switched on above and read as qualified names only when some were
				// selected.
				if (p_synonyms != null && p_synonyms.size() > 0) {
					// Tells the later helpers to treat the synonym list as QualifiedTableName
					// objects.
					state.qualifiedNames = true;
					state.synonymAttributes = getAllTableAttributes(state, compSynType);
				}
			} catch (final Exception exp) {
				// A read failure is logged and the second phase still runs with whatever
				// attributes were set.
				logger.error("Error occured while insertSelectedTabs()", exp);
			} finally {
				if (connection != null) {
					try {
						// Close failures are logged and ignored.
						connection.close();
					} catch (final Exception e) {
						logger.error("Exception Occured in method insertSelectedTabs : {}",
								e.getMessage());
					}
				}
			}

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
					// Delete mode removes stored column rows; the other mode only invalidates them
					// so rows can be revalidated by the upserts below.
					deleteSystemTableColumn(p_systemid, p_systemEnv, envId);
				} else {
					// The environment name is passed as the text environment parameter.
					invalidateSystemEnvTableColumns(p_systemid, p_systemEnv);
				}
				// delete System Environment Tables Meta data
				if (deleteExisting) {
					// Tables are removed after columns, with environment id zero and no key-value
					// links.
					deleteSystemTables(p_systemid, p_systemEnv, envId, false, null, false);
				} else {
					// Tables are invalidated after columns, mirroring the delete order.
					invalidateSystemEnvTables(p_systemid, p_systemEnv);
				}
				// A repository connection replaces the source connection on the state, so the
				// helpers below write to the repository.
				dbConnection = ADSConnectionPool.getConnection();
				state.connection = dbConnection;
				// Delete mode inserts every object fresh; the else branch looks each one up and
				// updates or inserts.
				if (deleteExisting) {
					// inserting all tables
					insertIntoSystemMetaData2(state, compType);
					// inserting all views
					insertIntoSystemMetaData2(state, compViewType);
					// Process Synonyms
					if (p_synonyms != null && p_synonyms.size() > 0) {
						state.qualifiedNames = true;
						insertIntoSystemMetaData2(state, compSynType);
					}
				} else {
					// Upserts table rows for tables, views and, when selected, synonyms.
					updateRInsertSystemEnvTableMetaData(state, compType);
					updateRInsertSystemEnvTableMetaData(state, compViewType);
					// Process Synonyms
					if (p_synonyms != null && p_synonyms.size() > 0) {
						state.qualifiedNames = true;
						updateRInsertSystemEnvTableMetaData(state, compSynType);
					}
				}
				// Columns follow the tables in both modes so table rows exist when column rows are
				// written.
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
					// Upserts column rows per column and invalidates tables that have no columns.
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
				// The original exception is replaced by a new DaoException carrying only its
				// message.
				throw new DaoException(exp.getMessage());
			} catch (final Exception exp) {
				logger.error("Error occured while insertSelectedTabs()", exp);
				// Other exceptions are wrapped the same way and leave through the outermost catch.
				throw new DaoException(exp.getMessage());
			} finally {
				// The repository connection is released; the source connection was closed in the
				// first phase.
				ADSConnectionPool.release(dbConnection);
			}
			return true;
		} catch (final Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

	// update system environment table details.
	private static boolean updateSystemEnvTableMetaData(final Hashtable httab,
			final String sessUserName, final String p_systemid, final List<?> feednames,
			final PreparedStatement pstmtUpd) {
		// Binds one template row into the update batch; returns false with a REMARKS entry when
		// the row cannot be bound. The statement passed in must list its optional placeholders in
		// exactly the order the checks below follow.
		String tableId = null;
		String filePath = null;
		boolean flag = true;
		// Positions 1 to 4 are fixed, so optional values start at 5.
		int parCounter = 4;
		tableId = (String) httab.get("TABLE_NAME");
		String noteRemarks = "";
		// A name of only spaces is rejected with a REMARKS entry.
		if ("".equals(tableId.trim())) {
			noteRemarks = "TABLE_NAME SHOULD NOT BE EMPTY";
			httab.put("REMARKS", noteRemarks);
			return false;
		}
		try {
			final String userStatus = "0";
			// The class-wide timestamp and status "0" are bound for every row.
			pstmtUpd.setTimestamp(1, timeStamp);
			pstmtUpd.setString(2, sessUserName);
			pstmtUpd.setString(3, userStatus);
			// The fourth position receives the p_systemid argument as given;
			// updateRInsertIntoSystemMetaData passes the stored row's type there.
			pstmtUpd.setString(4, p_systemid);

			// Map truncated column keys to their full names
			if (httab.containsKey("TABLE_SDI_CLASSIFICAT")) {
				// Truncated header keys are moved to their full names first, so the lookups below
				// find them.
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
			// The gap-analysis value is normalised to Y or N instead of being bound as given.
			if (feednames.contains("TABLE_USED_IN_GAP_ANALYTSIS")) {

				parCounter++;
				// Null becomes an empty string, which falls to N.
				final String displayFlag =
						httab.get("TABLE_USED_IN_GAP_ANALYTSIS") != null
								? httab.get("TABLE_USED_IN_GAP_ANALYTSIS").toString() : "";
				// Only 1.0, yes, 1, y and t, ignoring case, give Y; anything else, including true
				// or an empty cell, gives N.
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
			// STM_ID is always the last position, after every optional value.
			parCounter++;
			// Comes from the map prepared by the caller; a missing or non-numeric id throws and is
			// handled by the generic catch.
			pstmtUpd.setInt(parCounter, Integer.parseInt((String) httab.get("STM_ID")));
			pstmtUpd.addBatch();

		} catch (final SQLException exp) {
			// An SQL error replaces any earlier remark with its message.
			flag = false;
			logger.error("Exception Occured during saving SYSTEM_TABLE_METADATA in method " +
					"updateSystemEnvTableMetaData : {} ", exp.getMessage());
			// The row carries the message back to the caller's template list.
			httab.put("REMARKS", exp.getMessage());
			return flag;
		} catch (final Exception exp) {
			logger.error("Exception Occured during saving SYSTEM_TABLE_METADATA in method " +
					"updateSystemEnvTableMetaData : {}", exp.getMessage());
			// Other errors are appended to an existing remark instead of replacing it.
			noteRemarks = (String) httab.get("REMARKS");
			if (noteRemarks == null) {
				noteRemarks = "";
			}
			noteRemarks += " " + (exp.getMessage());
			httab.put("REMARKS", noteRemarks);
			flag = false;
		} finally {
			// STM_ID is removed whatever happened, so the row the caller keeps has no leftover id.
			if (httab.containsKey("STM_ID")) {
				httab.remove("STM_ID");
			}
		}
		return flag;
	}

	private static boolean updateRInsertSystemEnvTableMetaData(final MetaDataLoadState state,
			final String compType) {
		try {
			// For each listed object, checks whether a row exists and queues an update or an
			// insert; both batches run at the end and errors are only logged.
			final Connection con = state.connection;
			final String sessUserName = state.userName;
			final String p_systemid = String.valueOf(state.systemId);
			final String p_systemEnv = state.systemEnv;

			final String klass =
					"com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidtname";

			// Same selection by type as the other helpers; only the synonym list can hold
			// qualified names.
			final List<?> list;
			boolean qualifiedNames = false;

			if ("TABLE".equalsIgnoreCase(compType)) {
				list = state.tables;
			} else if ("VIEW".equalsIgnoreCase(compType)) {
				list = state.views;
			} else if ("SYNONYM".equalsIgnoreCase(compType)) {
				list = state.synonyms;
				// The qualified flag comes from the state and is read only for synonyms.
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
			// Set only for qualified synonyms and not reset per item, so in that mode each insert
			// carries its own target owner and name.
			String qualifiedOwnerName = "";
			// Statements are prepared once on the state's connection and reused for every name.
			try {
				pstmt = SqlQueryLoader.prepareStatement(con, klass);
				pstmtUpd = SqlQueryLoader.prepareStatement(con, userTableComm);
				pstmtIns = SqlQueryLoader.prepareStatement(con, userTableInsertCommand);

				// The list holds strings, or QualifiedTableName objects when the qualified flag is
				// set.
				for (final ListIterator<?> itr = list.listIterator(); itr.hasNext();) {
					String tableName;
					// A synonym's key is owner.name and its target is recorded as target owner and
					// target name.
					if (qualifiedNames) {
						final QualifiedTableName qfname = (QualifiedTableName) itr.next();
						tableName = qfname.getOwner() + "." + qfname.getName();
						qualifiedOwnerName = qfname.getTargetOwner() + "." + qfname.getTargetName();
					} else {
						tableName = (String) itr.next();
					}
					// Looks the name up within the system and environment.
					pstmt.setInt(1, Integer.parseInt(p_systemid));
					pstmt.setString(2, p_systemEnv);
					pstmt.setString(3, tableName);

					// update if exists. or insert if not exists
					ruset = pstmt.executeQuery();
					// An existing row gets the update; a missing one gets an insert.
					if (ruset.next()) {
						// Status "0" is bound the same way as in the insert.
						final String userStatus = "0";
						pstmtUpd.setTimestamp(1, timeStamp);
						pstmtUpd.setString(2, sessUserName);
						pstmtUpd.setString(3, userStatus);
						// The type text is stored with each updated row.
						pstmtUpd.setString(4, compType);
						pstmtUpd.setInt(5, Integer.parseInt(p_systemid));
						pstmtUpd.setString(6, p_systemEnv);
						pstmtUpd.setString(7, tableName);
						/* If Entry Exists, Updating */
						pstmtUpd.addBatch();
						pstmtUpd.clearParameters();
					} else {
						// The system id is bound twice, at positions 1 and 3, as the insert
						// statement expects.
						final int keyValue = Integer.parseInt(p_systemid);
						final String colBlankValue = "";
						final String userStatus = "0";
						// Positions run from system id through the reload counter and owner name,
						// matching the statement's 16 placeholders.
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
						// Empty text for tables and views; owner.name for qualified synonyms.
						pstmtIns.setString(15, qualifiedOwnerName);
						pstmtIns.setString(16, null);
						pstmtIns.addBatch();
						pstmtIns.clearParameters();
					}
				}

				// Updates are sent before inserts.
				pstmtUpd.executeBatch();
				pstmtIns.executeBatch();

			} catch (final BatchUpdateException bue) {
				// A batch failure is logged; the method still returns true.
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
			// True on every handled path.
			return true;
		} catch (final Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

	private static boolean insertIntoSystemMetaData2(final MetaDataLoadState state,
			final String compType) {
		try {
			// Inserts a row for every listed object without checking for an existing one; delete
			// mode calls it after the stored rows were removed.
			final Connection con = state.connection;
			final String sessUserName = state.userName;
			final String p_systemid = String.valueOf(state.systemId);
			final String p_systemEnv = state.systemEnv;
			final List<?> list;
			boolean qualifiedNames = false;

			// Status "0" and a null value are bound the same for every row.
			final String userStatus = "0";
			final String ins_lr_val = null;

			String userTableInsertCommand = null;
			// All three types use the same insert key; only the list differs.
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
				// Prepared once and reused for all names.
				pstmt = SqlQueryLoader.prepareStatement(con, userTableInsertCommand);
				// Qualified names are composed as in the upsert helper.
				for (final ListIterator<?> itr = list.listIterator(); itr.hasNext();) {
					String tableName;
					if (qualifiedNames) {
						final QualifiedTableName qfname = (QualifiedTableName) itr.next();
						tableName = qfname.getOwner() + "." + qfname.getName();
						qualifiedOwnerName = qfname.getTargetOwner() + "." + qfname.getTargetName();
					} else {
						tableName = (String) itr.next();
					}
					final int keyValue = Integer.parseInt(p_systemid);
					final String colBlankValue = "";
					// Positions follow the insert statement: id, name, environment, blank, times
					// and users, status, type, null, counter, owner name, blank.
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
					// The reload counter starts at 1 for every new row.
					pstmt.setInt(12, 1);// Re-Load Counter
					// Empty text unless the item is a qualified synonym.
					pstmt.setString(13, qualifiedOwnerName);
					pstmt.setString(14, colBlankValue);
					pstmt.addBatch();
					pstmt.clearParameters();
				}
				// One execution for all names.
				pstmt.executeBatch();
			} catch (final BatchUpdateException bue) {
				logger.error("Error Occured while saving SYSTEM_TABLE_METADATA Using Batch Update", bue);
			} catch (final Exception exp) {
				logger.error(
						"Exception Occured during saving SYSTEM_TABLE_METADATA" + exp.getMessage(), exp);
			} finally {
				ADSConnectionPool.release(pstmt);
			}
			// True even after a logged failure.
			return true;
		} catch (final Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}


    private static boolean saveTableMetaData(MetaDataLoadState metaData, String loadType) {
        // checked exceptions are passed on unchanged without being declared
        try {
            // Upserts column rows per column on the state's connection and marks tables with an
            // empty column list invalid; the three batches run at the end.
            String sqlSelectSystemTableMetaData = null;
            PreparedStatement psStSelectSystemTableMetaData = null;
            String sqlUpdateSystemTableMetaData = null;
            PreparedStatement psStUpdateSystemTableMetaData = null;
            String sqlInsertSystemTableMetaData = null;
            PreparedStatement psStInsertSystemTableMetaData = null;
            String sqlInvalidateSystemTableMetaData = null;
            PreparedStatement psStInvalidateSystemTableMetaData = null;
            ResultSet rsltSelectSystemTableMetaData = null;

            // Set only when loading synonyms with the state's qualified flag.
            boolean synonymLoadingEnabled = false;
            Connection systemConnection = metaData.connection;
            List loadingObjectNames = null;
            Map loadingObjects = null;

            // This method reads the name and column fields of the state, not the table and
            // attribute maps the other helpers use.
            if ("TABLE".equalsIgnoreCase(loadType)) {

                loadingObjectNames = metaData.tableNames;
                loadingObjects = metaData.tableColumns;
            } else if ("VIEW".equalsIgnoreCase(loadType)) {
                loadingObjectNames = metaData.viewNames;
                loadingObjects = metaData.viewColumns;
            } else if ("SYNONYM".equalsIgnoreCase(loadType)) {
                synonymLoadingEnabled = metaData.qualifiedNames;
                loadingObjectNames = metaData.synonymNames;
                loadingObjects = metaData.synonymColumns;
            } else {
                throw new DaoException("Not reachable List object in updateRInsertSystemEnvTableColumnsMetaData");
            }

            // SQL exceptions are logged below; anything else, such as a name missing from the
            // column map, leaves through the outermost catch and is rethrown.
            try {

                // SELECT_SYSTEM_TABLE_METADATA
                sqlSelectSystemTableMetaData = "com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblcolmeatada";
                psStSelectSystemTableMetaData = SqlQueryLoader
                        .prepareStatement(systemConnection, sqlSelectSystemTableMetaData);

                // UPDATE_SYSTEM_TABLE_METADATA
                sqlUpdateSystemTableMetaData = "com.brivonix.systemmanager.dataloading.metadataloader.updtallsystblmetadata";
                psStUpdateSystemTableMetaData = SqlQueryLoader
                        .prepareStatement(systemConnection, sqlUpdateSystemTableMetaData);

                // INSERT_SYSTEM_TABLE_METADATA
                sqlInsertSystemTableMetaData = "com.brivonix.systemmanager.dataloading.metadataloader.instsystblmetadatallvalues";
                psStInsertSystemTableMetaData = SqlQueryLoader
                        .prepareStatement(systemConnection, sqlInsertSystemTableMetaData);

                // INVALIDATE_SYSTEM_TABLE_METADATA
                sqlInvalidateSystemTableMetaData = "UPDATE SYSTEM_TABLE_METADATA SET valid = 0 WHERE system_id = ? AND system_env_name = ? AND table_name = ?";
                // Prepared directly on the connection, like the update statements in
                // saveEnvironment.
                psStInvalidateSystemTableMetaData = systemConnection
                        .prepareStatement(sqlInvalidateSystemTableMetaData);

                int systemId = metaData.systemId;
                String systemEnv = metaData.systemEnv;

                // Each name is processed in list order; columns are looked up by the same name
                // text.
                for (ListIterator loadingObjectIterator = loadingObjectNames.listIterator(); loadingObjectIterator
                        .hasNext(); ) {
                    String tableName = null;

                    // Qualified entries use schema and table name joined by a dot.
                    if (synonymLoadingEnabled) {

                        QualifiedTableName synonymName = (QualifiedTableName) loadingObjectIterator
                                .next();
                        String schemaName = synonymName.getSchemaName();
                        String tabName = synonymName.getTableName();

                        tableName = schemaName + "." + tabName;

                    } else {
                        // Plain entries are used as given.
                        tableName = (String) loadingObjectIterator.next();

                    }

                    // The column map is keyed by the same text formed above.
                    List columns = (List) loadingObjects.get(tableName);
                    metaData.currentTableName = tableName;

                    // A table with no columns is not upserted but marked invalid in the else
                    // branch.
                    if (columns.size() > 0) {
                        for (int i = 0; i < columns.size(); i++) {
                            ColumnInfo col = (ColumnInfo) columns.get(i);

                            String columnName = col.columnName;
                            String dataType = col.dataType;
                            String columnSize = col.dataLength;
                            String ordinalPosition = "" + col.ordinalPosition;
                            String dataPrecision = "" + col.decimalDigits;
                            boolean isNullable = col.nullable;
                            String columnDescription = col.columnComment;

                            String currTable = metaData.currentTableName;

                            // Looks up the stored row for this table and column.
                            psStSelectSystemTableMetaData.setInt(1, systemId);
                            psStSelectSystemTableMetaData.setString(2, systemEnv);
                            psStSelectSystemTableMetaData.setString(3, currTable);
                            psStSelectSystemTableMetaData.setString(4, columnName);

                            // Run once per column, so a large table issues one select per column.
                            rsltSelectSystemTableMetaData = psStSelectSystemTableMetaData
                                    .executeQuery();

                            // An existing column row gets the update; a missing one gets the
                            // insert.
                            if (rsltSelectSystemTableMetaData.next()) {
                                // These ColumnInfo fields are bound to update positions 4 to 8 in
                                // this order; the statement defines what each position holds.
                                String userDflt = col.typeName;
                                String systemDefault = col.typeSchema;
                                String tabCat = col.tableName;
                                String tabSchem = col.ownerName;
                                String tabName = col.columnKey;
                                String modifiedBy = metaData.userName;
                                String nullable = null;

                                // Nullable becomes Y or N.
                                if (isNullable) {
                                    nullable = "Y";

                                } else {
                                    nullable = "N";
                                }
                                // Positions 1 to 13 carry the new values and 14 to 17 identify the
                                // row by system, environment, table and column.
                                psStUpdateSystemTableMetaData.setString(1,
                                        dataType);
                                psStUpdateSystemTableMetaData.setString(2,
                                        columnSize);
                                psStUpdateSystemTableMetaData.setString(3,
                                        ordinalPosition);
                                psStUpdateSystemTableMetaData.setString(4, userDflt);
                                psStUpdateSystemTableMetaData.setString(5,
                                        systemDefault);
                                psStUpdateSystemTableMetaData
                                        .setString(6, tabCat);
                                psStUpdateSystemTableMetaData.setString(7,
                                        tabSchem);
                                psStUpdateSystemTableMetaData.setString(8, tabName);
                                psStUpdateSystemTableMetaData.setString(9, nullable);
                                psStUpdateSystemTableMetaData.setTimestamp(10,
                                        timeStamp);
                                psStUpdateSystemTableMetaData.setString(11,
                                        modifiedBy);

                                psStUpdateSystemTableMetaData.setString(12,
                                        columnDescription);
                                psStUpdateSystemTableMetaData.setString(13,
                                        dataPrecision);
                                psStUpdateSystemTableMetaData.setInt(14, systemId);
                                psStUpdateSystemTableMetaData
                                        .setString(15, systemEnv);
                                psStUpdateSystemTableMetaData
                                        .setString(16, tableName);
                                psStUpdateSystemTableMetaData
                                        .setString(17, columnName);

                                // Parameters are cleared after each queued row.
                                psStUpdateSystemTableMetaData.addBatch();
                                psStUpdateSystemTableMetaData.clearParameters();

                            } else {
                                // The insert binds the same ColumnInfo fields in the order its 40
                                // placeholders expect.
                                String dataTypeVal = col.dataType;
                                String columnSizeVal = col.dataLength;
                                String userDefaultVal = col.typeName;
                                String systemDefaultVal = col.typeSchema;
                                String tableCatalog = col.tableName;
                                String tableSchema = col.ownerName;
                                String tableName1 = col.columnKey;
                                String createdBy = metaData.userName;
                                String description = col.remarks;
                                String nullable = null;

                                if (isNullable) {
                                    nullable = "Y";

                                } else {
                                    nullable = "N";
                                }

                                // System id and environment appear twice, at positions 1 and 2 and
                                // at 12 and 13.
                                psStInsertSystemTableMetaData.setInt(1, systemId);
                                psStInsertSystemTableMetaData
                                        .setString(2, systemEnv);
                                psStInsertSystemTableMetaData.setString(3,
                                        tableName);
                                // The table name is bound twice, at positions 3 and 4.
                                psStInsertSystemTableMetaData.setString(4,
                                        tableName);
                                psStInsertSystemTableMetaData.setString(5,
                                        columnName);
                                psStInsertSystemTableMetaData.setString(6,
                                        dataTypeVal);
                                psStInsertSystemTableMetaData.setString(7,
                                        columnSizeVal);
                                psStInsertSystemTableMetaData.setString(8,
                                        ordinalPosition);
                                psStInsertSystemTableMetaData.setString(9, "");
                                psStInsertSystemTableMetaData.setString(10, "");
                                psStInsertSystemTableMetaData.setString(11, "N");
                                psStInsertSystemTableMetaData.setInt(12, systemId);
                                psStInsertSystemTableMetaData
                                        .setString(13, systemEnv);
                                psStInsertSystemTableMetaData.setString(14, "");
                                psStInsertSystemTableMetaData.setTimestamp(15,
                                        timeStamp);
                                psStInsertSystemTableMetaData.setString(16,
                                        createdBy);
                                psStInsertSystemTableMetaData.setTimestamp(17,
                                        timeStamp);
                                psStInsertSystemTableMetaData.setString(18,
                                        createdBy);
                                psStInsertSystemTableMetaData.setString(19,
                                        nullable);
                                psStInsertSystemTableMetaData.setString(20, "");
                                psStInsertSystemTableMetaData.setString(21, "");
                                psStInsertSystemTableMetaData.setString(22, "");
                                psStInsertSystemTableMetaData.setString(23,
                                        dataPrecision);
                                psStInsertSystemTableMetaData.setString(24,
                                        systemDefaultVal);
                                psStInsertSystemTableMetaData.setString(25, "N");
                                psStInsertSystemTableMetaData.setString(26,
                                        tableName1);
                                psStInsertSystemTableMetaData.setString(27,
                                        tableSchema);
                                psStInsertSystemTableMetaData.setString(28,
                                        tableCatalog);
                                psStInsertSystemTableMetaData.setString(29,
                                        userDefaultVal);
                                psStInsertSystemTableMetaData.setString(30,
                                        description);
                                psStInsertSystemTableMetaData.setString(31, "N");

                                psStInsertSystemTableMetaData.setString(32, null);
                                psStInsertSystemTableMetaData.setInt(33, 1);
                                // The column's zero-based position within the list is the insert
                                // order.
                                psStInsertSystemTableMetaData.setInt(34, i);
                                // The comment is bound at position 35 and the remarks field at
                                // position 30.
                                psStInsertSystemTableMetaData.setString(35,
                                        columnDescription);
                                psStInsertSystemTableMetaData.setString(36, "");
                                psStInsertSystemTableMetaData.setString(37, "");
                                psStInsertSystemTableMetaData.setString(38, "");
                                psStInsertSystemTableMetaData.setString(39, "");
                                psStInsertSystemTableMetaData.setString(40, "");

                                psStInsertSystemTableMetaData.addBatch();
                                psStInsertSystemTableMetaData.clearParameters();
                            }
                        }
                    } else {
                        // An empty column list invalidates the stored table row for this name.
                        psStInvalidateSystemTableMetaData.setInt(1, systemId);
                        psStInvalidateSystemTableMetaData.setString(2, systemEnv);
                        psStInvalidateSystemTableMetaData.setString(3, tableName);
                        psStInvalidateSystemTableMetaData.addBatch();
                        psStInvalidateSystemTableMetaData.clearParameters();
                    }
                }
                // Updates, then inserts, then invalidations.
                psStUpdateSystemTableMetaData.executeBatch();
                psStInsertSystemTableMetaData.executeBatch();
                psStInvalidateSystemTableMetaData
                        .executeBatch();

            } catch (BatchUpdateException bue) {
                // Logged; the method still returns true.
                logger.error("Exception Occured during saving SYSTEM_TABLE_METADATA"
                        + bue.getMessage(), bue);
            } catch (SQLException se) {

                logger.error("Exception Occured during saving SYSTEM_TABLE_METADATA"
                        + se.getMessage(), se);

            } finally {

                // Each statement is released separately, along with the last result set.
                ADSConnectionPool.release(psStSelectSystemTableMetaData);
                ADSConnectionPool.release(psStUpdateSystemTableMetaData);
                ADSConnectionPool.release(rsltSelectSystemTableMetaData,
                        psStInsertSystemTableMetaData);
                ADSConnectionPool.release(psStInvalidateSystemTableMetaData);

            }
            // True whenever no exception escaped.
            return true;
        } catch (Throwable undeclared) {
            // Rethrows unchecked what escaped the inner handlers, such as the unknown-type
            // exception.
            throw sneakyRethrow(undeclared);
        }
    }

    /**
     * Records the loading time on a pooled connection of its own.
     */
    public static boolean updatesystemloadingtime(String systemid, String systemEnv, String modifiedUser) {

        // No connection passed, so the method opens and releases its own.
        return updatesystemloadingtime(systemid, systemEnv, modifiedUser, null, false);
    }

    /**
     * Stores the current database time and user as the environment's last loading; returns true
     * when at least one row changed.
     */
    public static boolean updatesystemloadingtime(String systemid, String systemEnv, String modifiedUser, Connection con, boolean passedIn) {
        PreparedStatement pstmt = null;
        CommonDao commondao = new CommonDao();
        // Uses database time from CommonDao, not the class-wide timestamp.
        java.sql.Timestamp lastLoadingTime = commondao.getDateTime();
        boolean rst = false;
        try {
            // A caller connection is used only when passedIn is true and the connection exists;
            // otherwise a pooled one is taken.
            if (!passedIn || con == null) {
                con = ADSConnectionPool.getConnection();
                // Reset so the finally block knows this method owns the connection and must
                // release it.
                passedIn = false;
            }

            String sqlUpdateSystemEnv = null;
            int rowUpdated = 0;
            // UPDATE_SYSTEM_EVNIRONMENT
            sqlUpdateSystemEnv = "com.brivonix.systemmanager.dataloading.metadataloader.updtsysconenv";

            // Placeholders are time, user, environment name and numeric system id, in that order.
            pstmt = SqlQueryLoader.prepareStatement(con, sqlUpdateSystemEnv);

            pstmt.setTimestamp(1, lastLoadingTime);
            pstmt.setString(2, modifiedUser);
            pstmt.setString(3, systemEnv);
            pstmt.setInt(4, Integer.parseInt(systemid));

            // Zero changed rows give false, the same result as an SQL error.
            rowUpdated = pstmt.executeUpdate();
            if (rowUpdated > 0) {
                rst = true;
            }
        } catch (SQLException exception) {
            // Logged and reported as false.
            logger.error("Exception Occured during Adding a new User", exception);
        } finally {
            // The statement is released in both cases; a caller's connection stays open for its
            // transaction.
            ADSConnectionPool.release(null, pstmt);
            if (!passedIn) {
                ADSConnectionPool.release(con);
            }
        }
        return rst;
    }

    /**
     * Reads the last loading time and user for one system and environment; null when no row exists
     * or the query fails.
     */
    public SystemLoad getSystemDetails(String systemid, String systemEnv) {

        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {

            con = ADSConnectionPool.getConnection();

            // Columns are read by position 1 to 4, so the query's select list order matters.
            String qry = "com.brivonix.systemmanager.dataloading.metadataloader.sltsysdataldingwhrsiidename";
            pstmt = SqlQueryLoader.prepareStatement(con, qry);

            pstmt.setInt(1, Integer.parseInt(systemid));
            pstmt.setString(2, systemEnv);

            rs = pstmt.executeQuery();

            SystemLoad obj = new SystemLoad();

            // Only the first row is used.
            if (rs != null && rs.next()) {

                // The stored system id is returned as text.
                int systemId = rs.getInt(1);
                String systemEnv1 = rs.getString(2);
                String lastLoadingTime = rs.getString(3);
                String modifiedUser = rs.getString(4);

                obj.setLastLoadingTime(lastLoadingTime);
                obj.setUpdatedUser(modifiedUser);
                obj.setSystemId("" + systemId);
                obj.setSystemEnv(systemEnv1);

            } else {
                // No row gives null before the finally block runs.
                return null;
            }
            return obj;
        } catch (SQLException exception) {

            logger.error("Exception Occured during Adding a new User - {}", exception.getMessage());

        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        // Reached only after an SQL exception.
        return null;
    }

    /**
     * Lists source tables for a picker; null when anything fails, since tables is assigned only on
     * success.
     */
    public List getAvailableTables(String systemid, String systemEnv, String userid) {
        SystemDetails targetSysDetails = null;
        List tables = null;
        // The connection opened here is closed by try-with-resources.
        try (Connection con = getSystemConnection(systemid, systemEnv);) {

            targetSysDetails = getSystemDetails1(systemid, systemEnv);
            // Oracle sources use the dictionary view lister.
            if ((targetSysDetails.databaseType != null && "oracle".equalsIgnoreCase(targetSysDetails.databaseType))) {
                tables = getAllOracleTablesAndSynonyms(con, targetSysDetails);
            } else {
                // Other sources pass the stored database name as the schema filter, unlike
                // loadSystemDetails, which passes the stored schema.
                tables = getTableNames(con, targetSysDetails.databaseType, targetSysDetails.databaseName);
            }

        } catch (Exception exception) {
            logger.error("Exception occured in getAvailableTables ", exception);
        }
        // Null after a failure, otherwise the formatted names.
        return tables;
    }

    /**
     * Lists source views; null when anything fails before the list is set.
     */
    public List getAvailableViews(String systemid, String systemEnv, String userid) {
        SystemDetails targetSysDetails = null;
        List tables = null;
        // Read before the connection is opened, so a null here throws inside the try and is
        // logged.
        targetSysDetails = getSystemDetails1(systemid, systemEnv);
        try (Connection con = getSystemConnection(systemid, systemEnv);) {

            // Oracle sources use the dictionary view lister.
            if (("oracle".equalsIgnoreCase(targetSysDetails.databaseType))) {
                tables = getAllOracleViews(con, targetSysDetails);
            } else {
                // Others use JDBC metadata with the database name as the schema filter.
                tables = getAllViewsFromMetaData(con, targetSysDetails.databaseType, targetSysDetails.databaseName);
            }

        } catch (Exception exception) {
            logger.error("Exception occured in getAvailableViews - {}", exception.getMessage());
        }
        return tables;
    }

    /**
     * Lists stored synonym rows of the environment as display text; an empty list when none exist
     * or the query fails.
     */
    public List getExistingSynonyms(String systemid, String systemEnv) {
        List tables = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {

            con = ADSConnectionPool.getConnection();

            String qry = "com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdt";
            pstmt = SqlQueryLoader.prepareStatement(con, qry);

            pstmt.setInt(1, Integer.parseInt(systemid));
            pstmt.setString(2, systemEnv);

            rs = pstmt.executeQuery();

            while (rs.next()) {

                // TABLE_NAME is expected to start with its schema and a separator when SCHEMA_NAME
                // is set.
                String tableName = rs.getString("TABLE_NAME");
                String schemaName = rs.getString("SCHEMA_NAME");
                String actualName = rs.getString("ACTUAL_TABLE_NAME");
                StringBuilder synonymString = new StringBuilder();

                // Needs a non-empty schema that prefixes the table name.
                if (StringUtils.isNotEmpty(schemaName) && tableName.startsWith(schemaName)) {
                    // Skips the schema and the one separator character after it.
                    String name = tableName.substring(schemaName.length() + 1);

                    // For schema S, stored name S.SYN and actual name T the text is "SYN
                    // (S)(T)(SYNONYM)"; a null actual name leaves empty parentheses.
                    synonymString.append(name).append(" (").append(schemaName).append(")").append("(").append((actualName != null ? actualName.trim() : "")).append(")(SYNONYM)");
                } else {
                    // Without a usable schema the last dot splits owner and name.
                    int index = -1;
                    // Splitting at the last dot keeps a dotted owner whole: a.b.syn gives owner
                    // a.b and name syn.
                    if ((index = tableName.lastIndexOf(".")) != -1) {
                        String schema = tableName.substring(0, index);
                        String name = tableName.substring(index + 1);
                        synonymString.append(name).append(" (").append(schema).append(")").append("(").append((actualName != null ? actualName.trim() : "")).append(")(SYNONYM)");
                    } else {
                        // Names with no dot are listed as stored, without the synonym suffix.
                        synonymString.append(tableName);
                    }
                }
                tables.add(synonymString.toString());
            }

        } catch (SQLException exception) {
            logger.error("Exception Occured during getExistingSynonyms", exception);

        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return tables;
    }

    /**
     * Lists stored tables as "NAME (SCHEMA)" display text; the system name argument is not used.
     */
    public List getExistingTables(String systemid, String systemEnv, String systemName) {
        List tables = new ArrayList();
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        try {

            con = ADSConnectionPool.getConnection();

            String qry = "com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdtwhrsidnam";
            pstmt = SqlQueryLoader.prepareStatement(con, qry);

            pstmt.setInt(1, Integer.parseInt(systemid));
            pstmt.setString(2, systemEnv);

            rs = pstmt.executeQuery();

            while (rs.next()) {

                String tableName = rs.getString("TABLE_NAME");
                String schemaName = rs.getString("SCHEMA_NAME");

                StringBuilder synonymString = new StringBuilder();

                // Same prefix rule as for synonyms.
                if (StringUtils.isNotEmpty(schemaName) && tableName.startsWith(schemaName)) {
                    String name = tableName.substring(schemaName.length() + 1);

                    synonymString.append(name).append(" (").append(schemaName).append(")");
                } else {
                    // Here the first dot splits, so a.b.c gives schema a and name b.c, unlike the
                    // synonym listing.
                    int index = tableName.indexOf('.');
                    if (index != -1) {
                        String schema = tableName.substring(0, index);
                        String name = tableName.substring(index + 1);
                        synonymString.append(name).append(" (").append(schema).append(")");
                    } else {
                        synonymString.append(tableName);
                    }
                }
                tables.add(synonymString.toString());
            }

        } catch (SQLException exception) {
            logger.error("Exception Occured during getExistingTables ", exception);

        } finally {
            ADSConnectionPool.release(rs, pstmt, con);
        }
        return tables;
    }

    /**
     * Deletes a System Tables for given system id and system Environment.
     *
     * @param systemid
     * @param systemEnv
     * @param environmentId
     * @return boolean
     */
    public static boolean deleteSystemTables(String systemid, String systemEnv, int environmentId) {
        // Uses its own connection and no key-value links.
        return deleteSystemTables(systemid, systemEnv, environmentId, false, null, false);
    }

    /**
     * Deletes an environment's tables and everything tied to them: associations, key values,
     * test-case links, workflow statuses and SDI associations, then the table rows. True only when
     * the final delete removed rows; any exception gives false.
     */
    public static boolean deleteSystemTables(String systemid, String systemEnv, int environmentId, boolean isLinkToKeyValues, Connection con, boolean isConnUsed) {
        boolean rst = false;
        PreparedStatement psStDeleteSystemTables = null;
        TestCaseService testCaseService = new TestCaseService();
        try {
            // Joins the caller's connection only when isConnUsed is true and a connection was
            // given; otherwise it opens one.
            if (!isConnUsed || con == null) {
                con = ADSConnectionPool.getConnection();
                isConnUsed = false;
            }

            EnvironmentPersister environmentPersister = new EnvironmentPersister();
            // Table ids are collected first, because the key-value delete needs them and they are
            // gone once the rows are deleted.
            List tableIds = EnvironmentPersister.getAllTableIdsByEnvId(systemid, String.valueOf(environmentId), systemEnv, con, isConnUsed);
            AssociationCleaner associationCleaner = new AssociationCleaner();
            // Associations are deleted with the connection flag fixed at false, whatever the
            // caller passed.
            associationCleaner.deleteAssociations(systemid, systemEnv, AMMObjectTypes.SM_TABLE_ID, con, false);

            // delete the key values that are associated with this environment
            // table
            if (isLinkToKeyValues) {

                // Linked mode removes key values by the collected table ids and drops test-case
                // links.
                new KeyValueDao().deleteKeyValues(tableIds, AMMObjectTypes.SM_TABLE_ID, con, isConnUsed);

                testCaseService.deleteTestCaseLink(systemid, String.valueOf(environmentId), con, isConnUsed);

            } else {

                // Unlinked mode deletes the environment's key values by system and environment,
                // and saves test-case links by key instead of deleting them.
                DatabaseUtil.deleteEnvironmentKeyValues(Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), systemid, systemEnv, true, con, isConnUsed);
                TestCaseService.saveTestCaseLinkByKey(systemid, systemEnv, con, isConnUsed);
            }
            WorkflowNodeService workflowNodeService = new WorkflowNodeService();
            // Workflow statuses of the environment's tables are cleared before the rows go.
            workflowNodeService.deleteTableWorkflowStatuses(environmentId, con, isConnUsed);

            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            // The SDI delete always gets true as its connection flag.
            SdiAssociationDao.deleteSdiAssociations(Integer.parseInt(systemid), environmentId, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), con, true);

            String qry = null;

            qry = "com.brivonix.systemmanager.dataloading.metadataloader.dltsystblmtdtwhrsidename";
            // The final statement is bound with system id, environment name and environment id.
            psStDeleteSystemTables = SqlQueryLoader.prepareStatement(con, qry);

            psStDeleteSystemTables.setInt(1, Integer.parseInt(systemid));
            psStDeleteSystemTables.setString(2, systemEnv);
            psStDeleteSystemTables.setInt(3, environmentId);
            // Zero rows gives false even when every earlier step succeeded.
            int rows = psStDeleteSystemTables.executeUpdate();
            if (rows > 0) {
                rst = true;
            }
        } catch (Exception exception) {

            // Logged and reported as false; earlier steps that already ran on an own connection
            // are not undone here.
            logger.error("Exception occured during deleteSystemTables ", exception);
            return false;
        } finally {
            ADSConnectionPool.release(psStDeleteSystemTables);
            if (!isConnUsed) {
                ADSConnectionPool.release(con);
            }
        }
        return rst;
    }

    /**
     * Deletes all the table details related to the given system and system environment
     *
     * @param systemId
     * @param systemEnv
     * @return boolean
     */
    public static boolean deleteAllSystemTables(String systemId, String systemEnv) {
        // Deletes every table of the system and environment, active or not, with its associations,
        // key values and SDI associations, all on one pooled connection. True only when the final
        // delete removed rows.
        Connection con = null;
        PreparedStatement psStDeleteSystemTables = null;
        boolean rst = false;
        SystemEnvironmentHelper systemEnvironmentHelper = new SystemEnvironmentHelper();
        systemEnvironmentHelper.getEnvironmentId(systemId, systemEnv);
        TestCaseService testCaseService = new TestCaseService();

        try {
            // All steps share this connection and pass true as their connection flag.
            con = ADSConnectionPool.getConnection();

            EnvironmentPersister environmentPersister = new EnvironmentPersister();
            // Ids include active and passive tables, so the key-value delete covers both.
            List tableIds = EnvironmentPersister.getAllActiveAndPassiveTableIds(systemId, systemEnv, con, true);
            AssociationCleaner associationCleaner = new AssociationCleaner();
            // Associations are cleared before key values and rows.
            associationCleaner.deleteAssociations(systemId, systemEnv, AMMObjectTypes.SM_TABLE_ID, con, true);
            // delete the key values that are associated with this environment
            // table

            KeyValueDao keyValDao = new KeyValueDao();
            // Key values are deleted by the collected ids.
            keyValDao.deleteKeyValues(tableIds, AMMObjectTypes.SM_TABLE_ID, con, true);

            // Test-case links are saved by key, not deleted.
            TestCaseService.saveTestCaseLinkByKey(systemId, systemEnv, con, true);

            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            // SDI associations are deleted by system id and environment name.
            SdiAssociationDao.deleteSdiAssociations(Integer.parseInt(systemId), systemEnv, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID), con, true);

            String qry = null;

            qry = "com.brivonix.systemmanager.dataloading.metadataloader.dltallsystblmtdtwhrsidename";
            psStDeleteSystemTables = SqlQueryLoader.prepareStatement(con, qry);

            psStDeleteSystemTables.setInt(1, Integer.parseInt(systemId));
            psStDeleteSystemTables.setString(2, systemEnv);

            // Zero rows gives false.
            int rows = psStDeleteSystemTables.executeUpdate();
            if (rows > 0) {
                rst = true;
            }
        } catch (Exception exception) {

            logger.error("Exception occured during deleteAllSystemTables ", exception);
            return false;
        } finally {
            // Releases statement and connection after success or failure.
            ADSConnectionPool.release(null, psStDeleteSystemTables, con);
        }
        return rst;
    }

    /**
     * Marks every stored table of the system and environment invalid instead of deleting it; true
     * when any row changed.
     */
    public static boolean invalidateSystemEnvTables(String systemId,
                                                    String systemEnv) {
        Connection con = null;
        PreparedStatement psStDeleteSystemTables = null;
        boolean rst = false;
        try {
            con = ADSConnectionPool.getConnection();

            String qry = null;
            qry = "com.brivonix.systemmanager.dataloading.metadataloader.updtsystblmetsetvalidzero";

            // Bound with numeric system id and environment name.
            psStDeleteSystemTables = SqlQueryLoader.prepareStatement(con, qry);

            psStDeleteSystemTables.setInt(1, Integer.parseInt(systemId));
            psStDeleteSystemTables.setString(2, systemEnv);

            // Zero rows gives false.
            int rows = psStDeleteSystemTables.executeUpdate();
            if (rows > 0) {
                rst = true;
            }
        } catch (Exception exception) {

            logger.error("Exception Occured during invalidateSystemEnvTables",
                    exception);
            // Logged and false.
            return rst;
        } finally {
            ADSConnectionPool.release(null, psStDeleteSystemTables, con);
        }

        return rst;
    }

    /**
     * Deletes a system Table Columns for given system Id and
     * system Environment.
     *
     * @param systemid
     * @param systemEnv
     * @param environmentId
     * @return boolean
     */
    public static boolean deleteSystemTableColumn(String systemid, String systemEnv, int environmentId) {
        // Uses its own connection and no key-value links.
        return deleteSystemTableColumn(systemid, systemEnv, environmentId, false, null, false);
    }

    /**
     * Deletes an environment's columns and everything tied to them: associations, key values,
     * indexes, code-set associations, workflow statuses and SDI associations, then the column
     * rows. True only when the final delete removed rows.
     */
    public static boolean deleteSystemTableColumn(String systemid, String systemEnv, int environmentId, boolean isLinkToKeyValues, Connection con, boolean isConnUsed) {
        boolean rst = false;
        PreparedStatement psStDeleteSystemTableColumn = null;

        try {
            // Joins the caller's connection only when isConnUsed is true and a connection was
            // given.
            if (!isConnUsed || con == null) {
                con = ADSConnectionPool.getConnection();
                isConnUsed = false;
            }

            EnvironmentPersister environmentPersister = new EnvironmentPersister();
            // Column ids are collected before anything is deleted, because the linked key-value
            // delete needs them.
            List columnIds = EnvironmentPersister.getAllColumnIdsByEnvId(systemid, String.valueOf(environmentId), systemEnv, con, true);
            AssociationCleaner associationCleaner = new AssociationCleaner();
            // Associations are deleted with the connection flag fixed at false.
            associationCleaner.deleteAssociations(systemid, systemEnv, AMMObjectTypes.SM_COLUMN_ID, con, false);
            // delete the key values that are associated with this environment
            // table
            if (isLinkToKeyValues) {
                // Linked mode deletes key values by the collected column ids.
                KeyValueDao keyValueDao = new KeyValueDao();
                // delete the values that are linked to this environment
                keyValueDao.deleteKeyValues(columnIds, AMMObjectTypes.SM_COLUMN_ID, con, true);

            } else { // delete only environment values
                // Unlinked mode deletes the environment's column key values by system and
                // environment.
                DatabaseUtil.deleteEnvironmentKeyValues(Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), systemid, systemEnv, false, con, isConnUsed);
            }
            // Index and code-set deletes follow the caller's connection flag, so without a shared
            // connection each opens its own.
            deleteAllIndexesForTablesByEnv(environmentId, con, isConnUsed);
            // Code-set associations of the environment's columns go next.
            deleteAllCodeSetAsscoicationsByEnv(environmentId, con, isConnUsed);
            // delete statuses
            WorkflowNodeService workflowNodeService = new WorkflowNodeService();
            // Workflow statuses of the environment's columns are cleared before the rows go.
            workflowNodeService.deleteColumnWorkflowStatuses(environmentId, con, isConnUsed);

            SdiAssociationDao sdiAssociationDao = new SdiAssociationDao();
            // The SDI delete always gets true as its connection flag.
            SdiAssociationDao.deleteSdiAssociations(Integer.parseInt(systemid), environmentId, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID), con,
                    true);

            String qry = null;
            qry = "com.brivonix.systemmanager.dataloading.metadataloader.dltsystblcolmtdtwhrsid";

            psStDeleteSystemTableColumn = SqlQueryLoader.prepareStatement(con, qry);

            psStDeleteSystemTableColumn.setInt(1, Integer.parseInt(systemid));
            psStDeleteSystemTableColumn.setString(2, systemEnv);
            psStDeleteSystemTableColumn.setInt(3, environmentId);

            // Zero rows gives false.
            int rows = psStDeleteSystemTableColumn.executeUpdate();
            if (rows > 0) {
                rst = true;
            }
        } catch (Exception exception) {

            logger.error("Exception Occured during deleteSystemTableColumn ",
                    exception);
            // Logged and false; the earlier steps are not undone here.
            return rst;
        } finally {
            ADSConnectionPool.release(psStDeleteSystemTableColumn);
            if (!isConnUsed) {
                ADSConnectionPool.release(con);
            }
        }
        return rst;
    }


	/**
	 * Deletes column indexes of the environment, then the orphaned indexes; RequestStatus reports
	 * success only when both statements ran.
	 */
	public static RequestStatus deleteAllIndexesForTablesByEnv(int systemEnvironmentId, Connection connection,
			boolean isDistributedTransaction) {
		RequestStatus requestStatus = new RequestStatus();
		PreparedStatement pStstmt = null;
		try {
			// The empty branch keeps the caller's connection when it is part of a shared
			// transaction.
			if (isDistributedTransaction && connection != null) {

			} else {
				// Retrieve an available connection
				connection = ADSConnectionPool.getConnection();
				isDistributedTransaction = false;
			}

			// The environment-scoped delete is bound with the environment id only.
			pStstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.sm.dao.metadataloder.deletecolumnindexesbyenvid");
			pStstmt.setInt(1, systemEnvironmentId);
			pStstmt.executeUpdate();
			// Released before the variable is reused, because the finally block releases only the
			// statement the variable holds last.
			ADSConnectionPool.release(pStstmt);
			// The orphan delete takes no parameters.
			pStstmt = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.util.systemenvironmenthelper.deleteorphanindexes");
			pStstmt.executeUpdate();
			// Set only after both statements ran.
			requestStatus.setRequestSuccess(true);
		} catch (Exception e) {
			// The failure message and stack trace text go into the returned status instead of an
			// exception.
			logger.error("Exception Occured during deleteAllIndexesForTablesByEnv ", e);
			requestStatus.setStatusMessage(e.getMessage());
			requestStatus.setStatusDescription(ApplicationUtil.printStackTrace(e.getStackTrace()));
		} finally {
			// The caller's connection is left open in the shared case.
			ADSConnectionPool.release(pStstmt);
			// Close the connection if it was taken from ADSConnectionPool
			if (!isDistributedTransaction) {
				ADSConnectionPool.release(connection);
			}
		}

		return requestStatus;
	}

	/**
	 * Deletes code-set associations of the environment's columns; failures are reported in the
	 * returned status.
	 */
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

			// Bound with the column object type id as text and the environment id.
			pStstmt = SqlQueryLoader.prepareStatement(connection,
					"com.ads.configurations.dao.configurationdao.deletecodesetconfigurationByEnvId");
			// The type id is bound as a string because AMMObjectTypes holds it as text.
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

	/**
	 * Same shape as the delete above, but with the statement for invalid columns only.
	 */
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

			// Bound with the column type id and environment id, as in the other code-set delete.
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
	 * Deletes all columns of the system and environment with their associations, key values and
	 * SDI associations on one connection; true when rows were removed.
	 */
	public static boolean deleteAllSystemTableColumns(final String systemId, final String environmentId) {
		boolean isSucess = false;
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {

			// One pooled connection serves every step, each told with true that it is shared.
			connection = ADSConnectionPool.getConnection();
			// Ids of the environment's columns
			// The ids must be collected before the columns are deleted, as afterwards the query
			// would find none.
			List columnIds = EnvironmentPersister.getAllActiveAndPassiveColumnIds(systemId, environmentId, connection, true);

			// Associations go before the key values and rows.
			AssociationCleaner associationCleaner = new AssociationCleaner();
			associationCleaner.deleteAssociations(systemId,environmentId,AMMObjectTypes.SM_COLUMN_ID,connection,true);

			//Delete All Key Values
			new KeyValueDao().deleteKeyValues(columnIds,AMMObjectTypes.SM_COLUMN_ID,connection,true);

			// The environment is passed as text here, not as a numeric id.
			SdiAssociationDao.deleteAssociations(Integer.parseInt(systemId),environmentId,Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),connection,true);

			//Delete all columns
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dataloading.metadataloader.dltallsystblcolmtdtwhrsid");
			// System id parsed to a number, environment bound as text.
			pStmt.setInt(1, Integer.parseInt(systemId));
			pStmt.setString(2, environmentId);
			int rowCount = pStmt.executeUpdate();

			// Zero rows gives false, the same as a caught failure.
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
	 * Marks all columns of the system and environment invalid instead of deleting them; true when
	 * any row changed.
	 */
	public static boolean invalidateSystemEnvTableColumns(final String systemId, final String environmentId) {
		boolean isSucess = false;
		Connection connection = null;
		PreparedStatement pStmt = null;
		try {

			connection = ADSConnectionPool.getConnection();
			// Bound with numeric system id and environment text.
			pStmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.systemmanager.dataloading.metadataloader.updtsystblcolmtdtsetvalidzero");
			pStmt.setInt(1, Integer.parseInt(systemId));
			pStmt.setString(2, environmentId);
			// Zero rows gives false.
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
	 * Lists views from the Oracle dictionary, leaving out the owners in the fixed NOT IN list.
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

			// A non-blank owner is upper-cased before use.
			String owner = systemDetails.owner;
			if (StringUtils.isNotBlank(owner)) {
				owner = owner.toUpperCase();
			}

			// The owner exclusion list is part of the SQL text.
			query = "SELECT OWNER, VIEW_NAME FROM ALL_VIEWS WHERE OWNER NOT IN ('SYSTEM','SYS','ANONYMOUS','CTXSYS','DBSNMP','LBACSYS','MDSYS','OLAPSYS','ORDPLUGINS','ORDSYS','OUTLN','SCOTT','WKSYS','WMSYS','XDB','PERFSTAT','APEX_PUBLIC_USER','APEX_030200','BI', 'DIP','DMSYS','EXFSYS','HR','IX','LBACSYS','MDDATA','MDSYS','MGMT_VIEW','ODM','ODM_MTR','OE','OLAPSYS','ORACLE_OCM','ORDDATA','ORDPLUGINS','ORDSYS','OUTLN','PM','SCOTT','SH','SI_INFORMTN_SCHEMA', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','SYS','SYSMAN','SYSTEM','TRACESRV','MTSSYS','OASPUBLIC','OLAPSYS','OWBSYS','OWBSYS_AUDIT','WEBSYS','WK_PROXY','WKSYS','WK_TEST','WMSYS', 'XDB','OSE$HTTP$ADMIN','AURORA$JIS$UTILITY$','AURORA$ORB$UNAUTHENTICATED','ANONYMOUS','CTXSYS','DBSNMP','EXFSYS','LBACSYS','MDSYS','MGMT_VIEW','OLAPSYS','OWBSYS','ORDPLUGINS', 'ORDSYS','OUTLN','SI_INFORMTN_SCHEMA','SYS','SYSMAN','SYSTEM','TSMSYS','WK_TEST','WKSYS','WKPROXY','WMSYS','XDB','APEX_PUBLIC_USER','DIP','FLOWS_30000','FLOWS_FILES','MDDATA','ORACLE_OCM', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','XS$NULL','BI','HR','OE','PM','IX','SH,FLOWS_020200','FLOWS_030100','FLOWS_010500','FLOWS_010600','FLOWS_020000','FLOWS_020200','FLOWS_030000', 'APEX_400000','PUBLIC','APEX_040100','FLOWS_020100')";
			// The owner filter is added on top of the exclusion list, so an excluded owner still
			// yields nothing.
			if (StringUtils.isNotBlank(owner)) {
				query = query + " AND OWNER = ?";
			}
			// Prepared on the caller's connection, which stays open.
			pstmt = dbCon.prepareStatement(query);
			if (StringUtils.isNotBlank(owner)) {
				pstmt.setString(1, owner);
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Each view becomes "VIEW (OWNER)(VIEW)".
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
	 * (TABLE_OWNER.TABLE_NAME) (SYNONYM)". The connection passed in stays open; the caller
	 * releases it.
	 */
	private static List<String> getAllOracleTablesAndSynonyms(Connection conn, SystemDetails systemDetails) {
		// Tables are read first, then synonyms; both results are added to one list in that order.
		List<String> tables = new ArrayList<String>();
		PreparedStatement st = null;
		ResultSet rs = null;

		try {
			String catalog = systemDetails.catalog;

			if (catalog != null) {
				catalog = catalog.toUpperCase();
			}
			// Same owner exclusions as the view query.
			String query = "SELECT OWNER, TABLE_NAME FROM ALL_TABLES WHERE OWNER NOT IN ('SYSTEM','SYS','ANONYMOUS','CTXSYS','DBSNMP','LBACSYS','MDSYS','OLAPSYS','ORDPLUGINS','ORDSYS','OUTLN','SCOTT','WKSYS','WMSYS','XDB','PERFSTAT','APEX_PUBLIC_USER','APEX_030200','BI', 'DIP','DMSYS','EXFSYS','HR','IX','LBACSYS','MDDATA','MDSYS','MGMT_VIEW','ODM','ODM_MTR','OE','OLAPSYS','ORACLE_OCM','ORDDATA','ORDPLUGINS','ORDSYS','OUTLN','PM','SCOTT','SH','SI_INFORMTN_SCHEMA', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','SYS','SYSMAN','SYSTEM','TRACESRV','MTSSYS','OASPUBLIC','OLAPSYS','OWBSYS','OWBSYS_AUDIT','WEBSYS','WK_PROXY','WKSYS','WK_TEST','WMSYS', 'XDB','OSE$HTTP$ADMIN','AURORA$JIS$UTILITY$','AURORA$ORB$UNAUTHENTICATED','ANONYMOUS','CTXSYS','DBSNMP','EXFSYS','LBACSYS','MDSYS','MGMT_VIEW','OLAPSYS','OWBSYS','ORDPLUGINS', 'ORDSYS','OUTLN','SI_INFORMTN_SCHEMA','SYS','SYSMAN','SYSTEM','TSMSYS','WK_TEST','WKSYS','WKPROXY','WMSYS','XDB','APEX_PUBLIC_USER','DIP','FLOWS_30000','FLOWS_FILES','MDDATA','ORACLE_OCM', 'SPATIAL_CSW_ADMIN_USR','SPATIAL_WFS_ADMIN_USR','XS$NULL','BI','HR','OE','PM','IX','SH,FLOWS_020200','FLOWS_030100','FLOWS_010500','FLOWS_010600','FLOWS_020000','FLOWS_020200','FLOWS_030000', 'APEX_400000','PUBLIC','APEX_040100','FLOWS_020100')";
			String owner = systemDetails.owner;

			// With a non-blank owner only that owner's tables are listed.
			if (StringUtils.isNotBlank(owner)) {
				query = query + " AND OWNER = ?";
			}

			// Prepared on the caller's connection.
			st = conn.prepareStatement(query);
			if (StringUtils.isNotBlank(owner)) {
				st.setString(1, owner.toUpperCase());
			}
			rs = st.executeQuery();
			while (rs.next()) {
				// Each table becomes "TABLE (OWNER)".
				tables.add(rs.getString("TABLE_NAME") + " (" + rs.getString("OWNER") + ")");
			}
			// Released before the variables are reused, since the finally block closes only the
			// second query's objects.
			ADSConnectionPool.release(rs, st);

			// Synonyms use their own exclusion list with the same owner filter.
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
				// Owner A, synonym S and target B.T give "A.S (B.T) (SYNONYM)".
				tables.add(rs.getString("OWNER") + "." + rs.getString("SYNONYM_NAME") + " (" + rs.getString("TABLE_OWNER") + "."
						+ rs.getString("TABLE_NAME") + ") (SYNONYM)");
			}
		} catch (Exception e) {
			// Logged; tables read before the failure are still returned.
			logger.error("Exception occured during getAllTables ", e);
		} finally {
			// Closes the second query's objects, or the first's if that query failed.
			ADSConnectionPool.release(rs, st);
		}
		return tables;
	}

	/**
	 * Lists views through JDBC metadata; errors are logged and the views gathered so far are
	 * returned.
	 */
	private static List getAllViewsFromMetaData(Connection dbCon, String type, String schema) {
		List views = new ArrayList();
		ResultSet rs = null;
		// A blank schema turns into the JDBC wildcard below.
		String Schema = schema.trim();

		// Empty after trimming means every schema.
		if (Schema == null || "".equals(Schema)) {
			Schema = "%";
		}

		try {
			DatabaseMetaData metaData = dbCon.getMetaData();

			String[] tableTypes = new String[] { "VIEW" };
			// Only these three types filter by schema; others list views of all schemas.
			if ("teradata".equalsIgnoreCase(type) || "sqlserver".equalsIgnoreCase(type) || "db2".equalsIgnoreCase(type)) {
				rs = metaData.getTables(null, Schema, "%", tableTypes);
			} else {
				rs = metaData.getTables(null, null, "%", tableTypes);
			}
			// The sys and INFORMATION_SCHEMA schemas are left out for every type here, unlike
			// getTableNames, which does so only for some types.
			while (rs.next()) {
				if ((!"sys".equalsIgnoreCase(rs.getString("TABLE_SCHEM")))
						&& (!"INFORMATION_SCHEMA".equalsIgnoreCase(rs.getString("TABLE_SCHEM")))) {
					// Views without a schema become "NAME(VIEW)", others "NAME (SCHEMA)(VIEW)".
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
	 * Builds a map from object name to its column descriptions, read through JDBC metadata on the
	 * state's connection. An exception stops the walk, and the map holds the objects finished
	 * before it.
	 */
	private Map<String, List<ColumnInfo>> getAllTableAttributes(MetaDataLoadState metaData, String type) {
		Map<String, List<ColumnInfo>> allTablesColumns = new HashMap<String, List<ColumnInfo>>();
		Connection dbCon = metaData.connection;
		List tablesList = null;
		// The type text, compared without case, picks the list to read.
		if ("TABLE".equalsIgnoreCase(type)) {
			tablesList = metaData.tables;
		} else if ("VIEW".equalsIgnoreCase(type)) {
			tablesList = metaData.views;
		} else if ("SYNONYM".equalsIgnoreCase(type)) {
			tablesList = metaData.synonyms;
		} else {
			throw new RuntimeException("Not reachable List object in getAllTableAttributes");
		}
		// In qualified mode the list holds QualifiedTableName objects and keys become owner.name.
		boolean useQualifiedNames = metaData.useQualifiedNames;
		// When set, the comment map replaces COLUMN_DEF as the source of each column's default
		// value.
		boolean includeColumnComments = metaData.includeColumnComments;
		String currentDbType = metaData.dbType;
		// Kept across columns: when the driver cannot report these, the previous values stay
		boolean nullable = false;
		// These two are declared outside the loops so a driver that cannot report them leaves the
		// previous column's values.
		String autoIncrement = "";
		// Only plain names set this; in qualified mode it stays null for every metadata call.
		String schemaName = null;
		ResultSet keysRs = null;
		ResultSet rs = null;
		try {
			DatabaseMetaData dbMeta = dbCon.getMetaData();
			// Each object gets its own key maps and column list.
			for (ListIterator<?> it = tablesList.listIterator(); it.hasNext();) {
				String actualTableName;
				String qualifiedTableName;
				if (useQualifiedNames) {
					QualifiedTableName qTableName = (QualifiedTableName) it.next();
					actualTableName = qTableName.getName();
					qualifiedTableName = qTableName.getOwner() + "." + actualTableName;
				} else {
					// Plain entries may carry a schema before the last dot.
					actualTableName = (String) it.next();
					qualifiedTableName = actualTableName;
				}

				// Foreign key map: lower-cased column name to referenced table and column.
				Map<String, String> foreignKeys = new HashMap<String, String>();
				List primaryKeyCollection = new ArrayList();
				// Only plain names are split here.
				if (!useQualifiedNames) {
					// sales.orders gives schema sales and name orders; orders alone gives a null
					// schema.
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
					// Primary keys are read first; a driver error here is ignored and leaves no
					// primary keys.
					rs = dbMeta.getPrimaryKeys(null, schemaName, actualTableName);
					while (rs.next()) {
						String pkColumn = rs.getString("COLUMN_NAME");
						// Lower-cased so the lookup against column names ignores case.
						primaryKeyCollection.add((pkColumn) != null ? pkColumn.toLowerCase() : "");
					}
					// Released before the variable is reused for the column query.
					ADSConnectionPool.release(rs);
				} catch (SQLException ex) {
					// Do nothing
				}

				// Loading Foreign Keys of the table
				if (!"sybase".equalsIgnoreCase(currentDbType)) {
					// Foreign keys are skipped for the database type named in this test; for
					// others, an error here ends the whole walk.
					keysRs = dbMeta.getImportedKeys(null, schemaName, actualTableName);
					while (keysRs.next()) {
						// Each entry maps the lower-cased column to table:column, for example
						// customer_id to customers:id; two keys on one column leave the last one
						// read.
						foreignKeys
								.put(keysRs.getString("FKCOLUMN_NAME").toLowerCase(),
										keysRs.getString("PKTABLE_NAME") + ":"
												+ keysRs.getString("PKCOLUMN_NAME"));
					}
					ADSConnectionPool.release(keysRs);
				}

				// Columns of the object, with all column name patterns.
				rs = dbMeta.getColumns(null, schemaName, actualTableName, null);
				List<ColumnInfo> tableInfo = new ArrayList<ColumnInfo>();
				HashMap<String, String> columnComments = null;
				// Comments are fetched per object, and getColumnComments throws for types it does
				// not know, which ends the walk at the first object.
				if (includeColumnComments) {
					columnComments = getColumnComments(dbCon, currentDbType, actualTableName, schemaName);
				}
				// The result is not used.
				rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String columnName = rs.getString("COLUMN_NAME");
					String defaultValue;
					// Without a comment map the default value comes from COLUMN_DEF.
					if (columnComments == null) {
						defaultValue = rs.getString("COLUMN_DEF");
					} else {
						// With a comment map the column's comment is stored as its default value,
						// and a column without one gets an empty string.
						defaultValue = columnComments.get(columnName);
						if (defaultValue == null) {
							defaultValue = "";
						}
					}

					String typeName = rs.getString("TYPE_NAME");
					String sizeStr = rs.getString("COLUMN_SIZE");
					// The value is read and discarded.
					rs.getString("REMARKS");
					int size = 0;
					// A null or empty size stays 0; a non-numeric size throws and ends the walk.
					if ((sizeStr != null) && (!sizeStr.isEmpty())) {
						size = Integer.parseInt(sizeStr);
					}
					// Null decimal digits read as 0 through getInt.
					int decimalDigits = rs.getInt("DECIMAL_DIGITS");

					// Not every driver supports these columns
					try {
						// Read as a boolean from the driver's nullability code column.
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
					// Primary key membership is tested on the lower-cased column name.
					columnInfo.isPrimaryKey = primaryKeyCollection.contains(columnName.toLowerCase()) ? "Y" : "N";

					// Foreign key lookup also ignores case.
					if (foreignKeys.containsKey(columnName.toLowerCase())) {
						columnInfo.isForeignKey = "Y";
						// The map value is split at the colon into referenced table and column.
						columnInfo.referencedTable = foreignKeys.get(columnName.toLowerCase()).split(":")[0];
						columnInfo.referencedColumn = foreignKeys.get(columnName.toLowerCase()).split(":")[1];
					} else {
						columnInfo.isForeignKey = "N";
					}

					tableInfo.add(columnInfo);
				}
				// Stored under the qualified key, or the plain list text when not qualified, not
				// under the split name.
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
		// May be partial, as described for this method.
		return allTablesColumns;
	}


	/**
	 * Accepts only letters, digits and underscores, so header text spliced into SQL as a column
	 * name cannot carry spaces, quotes or punctuation; COL_1 passes, while A-B and A B fail.
	 * Character.isLetterOrDigit also accepts non-ASCII letters.
	 */
	private static boolean isColumnName(String name) {
		if (StringUtils.isEmpty(name))
			return false;
		// Null and empty names were already rejected above.
		for (char c : name.toCharArray()) {
			if (!Character.isLetterOrDigit(c) && c != '_')
				return false;
		}
		return true;
	}

	/**
	 * Lists stored views of the environment as display text; an empty list when none exist or the
	 * query fails.
	 */
	public List getExistingViews(String systemID, String systemEnvName, String DATABASE_TYPE) {
		List views = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		
		try{
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdtwhrsidenametype");
			stmt.setInt(1,Integer.parseInt(systemID));
			stmt.setString(2,systemEnvName);
			rs = stmt.executeQuery();

			String tableName;
			String schemaName;
			while(rs.next()){
				tableName = rs.getString("TABLE_NAME");

				schemaName = rs.getString("SCHEMA_NAME");
				// With a schema prefix, schema S and name S.V give "V (S)(VIEW)".
				if (StringUtils.isNotEmpty(schemaName) && tableName.startsWith(schemaName))
					tableName = tableName.substring(schemaName.length() + 1) + " (" + schemaName + ")"+"(VIEW)";
				else
				{
					int dotIndex;
					// Otherwise the first dot splits schema and name.
					if( (dotIndex = tableName.indexOf('.')) != -1){
						schemaName = tableName.substring(0, dotIndex);
						tableName = tableName.substring(dotIndex + 1) + " (" + schemaName + ")"+"(VIEW)" ;
					}else {
						// A name without a dot gets " (VIEW)" with a space, unlike the other two
						// forms.
						tableName = tableName + " (VIEW)";
					}
				}
				views.add(tableName);
			}
		}catch(SQLException ex){
			logger.error("Exception Occured during getExistingViews ", ex);
		}finally{
			ADSConnectionPool.release(rs, stmt, con);
		}
		return views;
	}

	/**
	 * Lists stored components of the environment, split at the first dot as "NAME (SCHEMA)".
	 */
	public List getExistingComponents(String systemID, String systemEnvName, String DATABASE_TYPE) {
		List tables = new ArrayList();
		Connection con = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;
		try{
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.systemmanager.dataloading.metadataloader.sltvldsystblmtdtwhrsidenametypecomponent");
			stmt.setInt(1,Integer.parseInt(systemID));
			stmt.setString(2,systemEnvName);
			rs = stmt.executeQuery();

			String tableName;
			while(rs.next()){
				tableName = rs.getString("TABLE_NAME");
				int dotIndex;
				// Names without a dot are listed as stored.
				if( (dotIndex = tableName.indexOf('.')) != -1){
					String schemaName = tableName.substring(0, dotIndex);
					tableName = tableName.substring(dotIndex + 1);
					tableName = tableName + " (" + schemaName + ")";
				}
				tables.add(tableName);
			}
		}catch(SQLException ex){
			logger.error("Exception Occured during getExistingComponents ", ex);
		}finally{
			ADSConnectionPool.release(rs, stmt, con);
		}
		return tables;
	}

	/**
	 * Inserts table metadata for each template row whose table has no metadata row yet.
	 * @param templateRowList
	 * @param systemID
	 * @param sysEnvName
	 * @param createdBy
	 * @param headerNames
	 * @return
	 */
	public static boolean insertIntoSystemMetaData(List templateRowList, String systemID, String sysEnvName, String createdBy, List headerNames) {
		// For each template row, inserts table metadata only when the table has no stored row; the
		// result reports the last insert attempted, not all of them.
		boolean success = true;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Hashtable htRowDetails = null;
		Connection con = null;
		try{
			con = ADSConnectionPool.getConnection();
			// Rows are handled in list order on one shared connection.
			for(int i=0; i< templateRowList.size(); i++){
				htRowDetails = (Hashtable)templateRowList.get(i);
				// Prepared per row and released at the end of each pass.
				stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidtname"); 
				stmt.setInt(1,Integer.parseInt(systemID));
				stmt.setString(2,sysEnvName);
				stmt.setString(3,(String)htRowDetails.get("TABLE_NAME"));
				rs = stmt.executeQuery();
				//insert only when there is no entry for this table yet
				if(!rs.next()){
					// The shared connection is passed with the flag set, so the insert leaves it
					// open.
					success = insertIntoSystemTableMetaData(htRowDetails, systemID, sysEnvName,  createdBy, headerNames,con,true);
					// The row is put back after the insert, carrying any REMARKS it received.
					templateRowList.set(i, htRowDetails);
				}
				// Released per pass so statements do not pile up across rows.
				ADSConnectionPool.release(rs, stmt);
			}
		}catch(SQLException ex){
			logger.error("Exception Occured during saving insertIntoSystemMetaData ", ex);
		}finally{
			ADSConnectionPool.release(rs, stmt, con);
		}
		// Holds the last insert's outcome, or true when no insert ran.
		return success;
	}

	/**
	 * Inserts the table metadata of one template row.
	 * @param templateRowDetails
	 * @param systemID
	 * @param sysEnvName
	 * @param createdBy
	 * @param headerNames
	 * @param con
	 * @param zeroMode
	 * @return
	 */
	public static boolean insertIntoSystemTableMetaData(Hashtable templateRowDetails, String systemID, String sysEnvName, String createdBy, List headerNames,Connection con,boolean zeroMode) {
		 
		// the given connection is left open when zeroMode is set, as the caller loops over rows with it
		boolean success = true;
		// Inserts one table row built from the template; the statement text depends on which
		// headers are present.
		PreparedStatement stmt = null;
		// The stored valid flag is the text "0".
		String VALID = "0";
		
		// Only an exactly empty name is rejected here; null or spaces pass on to the insert.
		String tableName = (String)templateRowDetails.get("TABLE_NAME");
		// The empty-name remark goes into the row and false is returned before any connection is
		// taken.
		if("".trim().equals(tableName)){
			templateRowDetails.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
			return false;
		}
		
		try{
			//if con is not present then get it
			if(!zeroMode || con==null){
				// Opened here when the caller did not supply one, and released in finally.
				con = ADSConnectionPool.getConnection();
				zeroMode=false;
			}
			
			// DatabaseUtil builds the column list from the headers; the bindings below must follow
			// its order.
			String QUERY = DatabaseUtil.buildInsertIntoSystemTableMetaDataQuery(headerNames);
			
			stmt = con.prepareStatement(QUERY);
			
			// Bindings use ++index, so each optional header shifts every later position by one.
			int index = 0;
			stmt.setInt(++index, Integer.parseInt(systemID));
			stmt.setString(++index, tableName);
			stmt.setString(++index, sysEnvName);
			// Definition and comments are bound only when their headers are present.
			if(headerNames.contains("TABLE_DEF"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_DEF"));
			if(headerNames.contains("TABLE_COMMENTS"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_COMMENTS"));
			stmt.setTimestamp(++index, timeStamp);
			stmt.setString(++index,createdBy);
			stmt.setTimestamp(++index, timeStamp);
			stmt.setString(++index,createdBy);
			// Valid flag and fixed type TABLE follow the created and modified times and users.
			stmt.setString(++index,VALID);
			// Every row inserted here is typed TABLE.
			stmt.setString(++index,"TABLE");
			if(headerNames.contains("LOGICAL_TABLE_NAME"))
				stmt.setString(++index,(String)templateRowDetails.get("LOGICAL_TABLE_NAME"));
			if(headerNames.contains("TABLE_USER_DEFINITION1"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION1"));
			if(headerNames.contains("TABLE_USER_DEFINITION2"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION2"));
			if(headerNames.contains("TABLE_USER_DEFINITION3"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION3"));
			if(headerNames.contains("TABLE_USER_DEFINITION4"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION4"));
			if(headerNames.contains("TABLE_USER_DEFINITION5"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION5"));
			if(headerNames.contains("TABLE_USED_IN_GAP_ANALYTSIS"))
				stmt.setString(++index,(String)templateRowDetails.get("TABLE_USED_IN_GAP_ANALYTSIS"));
			if(headerNames.contains("TABLE_USER_DEFINITION6"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION6"));
			if(headerNames.contains("TABLE_USER_DEFINITION7"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION7"));
			if(headerNames.contains("TABLE_USER_DEFINITION8"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION8"));
			if(headerNames.contains("TABLE_USER_DEFINITION9"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION9"));
			if(headerNames.contains("TABLE_USER_DEFINITION10"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_USER_DEFINITION10"));
			if(headerNames.contains("FILE_TYPE"))
				stmt.setString(++index, (String)templateRowDetails.get("FILE_TYPE"));
			if(headerNames.contains("TABLE_CLASS"))
				stmt.setString(++index, (String)templateRowDetails.get("TABLE_CLASS"));
			
			// The last position is bound to 1.
			stmt.setInt(++index, 1);

			// One statement per row; no batching here.
			stmt.executeUpdate();

		}catch(SQLException ex){
			// SQL errors replace the row's remark with their message.
			logger.error("Exception Occured during insertIntoSystemTableMetaData ", ex);
			success = false;
			templateRowDetails.put("REMARKS", ex.getMessage());
		}catch(Exception ex){
			logger.error("Exception Occured during insertIntoSystemTableMetaData ", ex);
			success = false;
			String remarks = (String)templateRowDetails.get("REMARKS");
			// Other errors are appended to any existing remark.
			if(remarks==null) remarks="";
			templateRowDetails.put("REMARKS",remarks+" "+ex.getMessage());
		}finally{
			// A caller's connection stays open when zeroMode is still set.
			ADSConnectionPool.release(stmt);
			if(!zeroMode)
				ADSConnectionPool.release(con);
		}

		return success;
	}

	/**
	 * Updates the last modification data of a table's metadata row.
	 * @param vo1
	 * @param systemID
	 * @param sysEnvName
	 * @param credentials
	 * @return
	 */
	public static boolean updateSystemTableMetaData(TableAttributesVo vo1, String systemID, String sysEnvName,String credentials) {

		// Refreshes the modification data of one stored table row, matched by system, environment
		// and table name.
		boolean success = true;
		PreparedStatement stmt = null;
		Connection con = null;
		String VALID = "0";

		try{
			con = ADSConnectionPool.getConnection();
			// Prepared on its own pooled connection.
			stmt = SqlQueryLoader.prepareStatement(con,"com.brivonix.systemmanager.dataloading.metadataloader.updtsystblmtdtsetlastmddate"); 
			// The class-wide timestamp, not the current time.
			stmt.setTimestamp(1,timeStamp);
			stmt.setString(2,credentials);
			stmt.setString(3,VALID);
			stmt.setString(4,"TABLE");
			stmt.setInt(5,Integer.parseInt(systemID));
			stmt.setString(6,sysEnvName);
			
			// The row is found by the table name held in the value object.
			stmt.setString(7,vo1.getTableName());

			stmt.executeUpdate();
		}catch(SQLException ex){
			logger.error("Exception Occured during updateSystemTableMetaData", ex);
			success = false;
		}finally{
			ADSConnectionPool.release(null, stmt, con);
		}

		return success;
	}

	/**
	 * Inserts the column metadata of every template row.
	 * @param templateRowList
	 * @param systemID
	 * @param sysEnvName
	 * @param credentials
	 * @param headerNames
	 * @return
	 */
	public boolean insertIntoSystemMetaDataColumns(List templateRowList, String systemID, String sysEnvName, String credentials, List headerNames) {
		// Inserts column metadata for each template row on one shared connection; the result
		// reports the last row.
		boolean success = true;

		Hashtable htRowDetails = null;
		Connection con = null;

		try{
			con = ADSConnectionPool.getConnection();
			// Rows are processed in order; the index also serves as the insert order.
			for(int i=0; i< templateRowList.size(); i++){
				htRowDetails = (Hashtable)templateRowList.get(i);

				// The shared connection is passed with the flag set, so it stays open between
				// rows.
				success = insertIntoSystemMetaDataTableColumn(htRowDetails, systemID, sysEnvName, credentials, headerNames , i,con,true);
				// Failed rows are put back so their REMARKS reach the caller.
				if(!success){ 
					templateRowList.set(i, htRowDetails);
				}
			}

		}catch(Exception ex){
			logger.error("Exception Occured during insertIntoSystemMetaDataColumns: ", ex);
		}finally{
			ADSConnectionPool.release(con);
		}
		// Holds the last row's outcome, or true for an empty list.
		return success;
	}

	/**
	 * A template header that belongs to the table, which the column insert leaves out of its column
	 * list, placeholders and values alike.
	 */
	private static boolean isTableHeader(String header) {
		// Matching ignores case, so table_def is left out as well.
		return "TABLE_DEF".equalsIgnoreCase(header)
				|| "TABLE_COMMENTS".equalsIgnoreCase(header)
				|| "LOGICAL_TABLE_NAME".equalsIgnoreCase(header)
				|| "TABLE_USER_DEFINITION1".equalsIgnoreCase(header)
				|| "TABLE_USER_DEFINITION2".equalsIgnoreCase(header)
				|| "TABLE_USER_DEFINITION3".equalsIgnoreCase(header)
				|| "TABLE_USER_DEFINITION4".equalsIgnoreCase(header)
				|| "TABLE_USER_DEFINITION5".equalsIgnoreCase(header)
				|| "TABLE_USED_IN_GAP_ANALYTSIS".equalsIgnoreCase(header)
				|| "TABLE_CLASS".equalsIgnoreCase(header)
				|| "FILE_TYPE".equalsIgnoreCase(header)
				|| "TABLE_ALIAS".equalsIgnoreCase(header);
	}

	/**
	 * Inserts the column metadata of one template row.
	 * @param templateRowDetails
	 * @param systemID
	 * @param sysEnvName
	 * @param createdBy
	 * @param headerNames
	 * @param insertOrder
	 * @param con
	 * @param zeroMode
	 * @return
	 */
	public static boolean insertIntoSystemMetaDataTableColumn(Hashtable templateRowDetails, String systemID, String sysEnvName, String createdBy, List headerNames , int insertOrder,Connection con,boolean zeroMode) {
		// the given connection is left open when zeroMode is set, as the caller loops over rows with it
		boolean success = false;
		// Builds the insert as SQL text with values written in as quoted literals, then runs it;
		// each placeholder is a marker to be replaced with a literal, not a JDBC parameter.
		CallableStatement stmt = null;
		StringBuilder  QUERY = new StringBuilder();
		int i = 0;
		int j = 0;
		String insertQuery[] = null;
		// Non-Oracle repositories get N before each quoted text, giving N'...' literals.
		String NlsPrefix = "";

		// The repository's type, not the source system's.
		DBProperties.DatabaseType ibisDBType = ADSConnectionPool.getDatabaseType();
		// Oracle gets plain quotes; any other type gets the N prefix.
		NlsPrefix = (ibisDBType==DBProperties.DatabaseType.ORACLE)?"":"N";


		// Column names come from the headers, minus table-level headers.
		QUERY.append("insert into SYSTEM_TABLE_COLUMNS_METADATA ");
		QUERY.append('(');

		// First pass: column names.
		ListIterator headerIterator = headerNames.listIterator();
		String tCol;
		
		//loop to create a dynamic query based on the columns of the file considered
		while (headerIterator.hasNext()) {
			
			tCol = (String) headerIterator.next();
			// Table-level headers are left out of the column list.
			if (isTableHeader(tCol)) {
			} else {
				// Each header is checked before it is written into the SQL text; one bad name ends
				// the row with a remark.
				if (!isColumnName(tCol)) {
					templateRowDetails.put("REMARKS", "INVALID COLUMN NAME " + tCol);
					return false;
				}
				QUERY.append(tCol).append(',');
			}
		}
		// Fixed columns follow the header columns.
		QUERY.append(" SYSTEM_ID, SYSTEM_ENV_NAME, CREATED_DATETIME, LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME, CREATED_BY,VALID,INSERT_ORDER) values (");

		// Second pass: one marker per header column, in the same order.
		headerIterator = headerNames.listIterator();
		while (headerIterator.hasNext()) {
			tCol = (String) headerIterator.next();
			if (isTableHeader(tCol)) {
				continue;
			}else{
				QUERY.append("?").append(',');
			}
		}
		// Six markers for the fixed columns, VALID written as 1 directly, then the insert order
		// marker.
		QUERY.append("?,?,?,?,?,?,1,?");	
		QUERY.append(')');

		// Split before any value is added, so a question mark inside a value cannot shift the
		// pieces; two header columns give 9 markers and 10 pieces, the last being the closing
		// parenthesis.
		insertQuery = QUERY.toString().split("\\?");
		try{

			//if con is not present then get it
			if(!zeroMode || con==null){
				// Opened here when no caller connection was passed; released in finally.
				con = ADSConnectionPool.getConnection();
				zeroMode=false;
			}

			// j counts values in marker order.
			j =0;
			// Keyed by marker index, in insertion order.
			Map KVPairs = new LinkedHashMap();
			String data = null;
			// Values are taken in header order, skipping table-level headers as both passes did.
			for (i = 0; i < headerNames.size() ; i++) {
				tCol = (String)headerNames.get(i);
				if (isTableHeader(tCol)) {
					continue;
				} else{
					// Values are looked up by header name in the row.
					data = (String)templateRowDetails.get(headerNames.get(i));
					
					//checking for table name and column name not being empty
					if("TABLE_NAME".equalsIgnoreCase(headerNames.get(i).toString())){
						// An exactly empty table name ends the row with a remark.
						if("".equals(data)){
							templateRowDetails.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
							return false;
						}
					}else 
						if("COLUMN_NAME".equalsIgnoreCase(headerNames.get(i).toString())){
						if("".equals(data)){
							templateRowDetails.put("REMARKS", "COLUMN_NAME SHOULD NOT BE EMPTY");
							return false;
						}
					}
					// Flag columns are normalised to Y or N.
					if("COL_IDENTITY_FLAG".equalsIgnoreCase(tCol) || "COL_NULLABLE_FLAG".equalsIgnoreCase(tCol)
							|| "PRIMARY_KEY_FLAG".equalsIgnoreCase(tCol) || "NATURAL_KEY_FLAG".equalsIgnoreCase(tCol)
							|| "FOREIGN_KEY_FLAG".equalsIgnoreCase(tCol) || "SDI_FLAG".equalsIgnoreCase(tCol)
							|| "BUSINESS_KEY_FLAG".equalsIgnoreCase(tCol)){
						// Null, NULL and the truthy spellings become Y; anything else becomes N,
						// so no gives N and a missing cell gives Y.
						if(data != null && !"NULL".equalsIgnoreCase(data)&& !"TRUE".equalsIgnoreCase(data) 
							&& !"1.0".equalsIgnoreCase(data)&& !"Y".equalsIgnoreCase(data) 
							&& !"YES".equalsIgnoreCase(data) && !"1".equalsIgnoreCase(data) && !"T".equalsIgnoreCase(data))
							data = "N";
						else
							data = "Y";
					}
				}

				// A value still null here stays null, and appending it later writes the text null,
				// which the SQL reads as a null value.
				if(data != null){
					// Single quotes are doubled: O'Brien becomes 'O''Brien', or N'O''Brien' on
					// other repositories.
					data = NlsPrefix + "'" + data.replaceAll("'", "''") + "'";
				}
				// Both branches store the value; the NULL comparison runs on the already quoted
				// text.
				if("COL_DATATYPE".equalsIgnoreCase(tCol))
					KVPairs.put(j++, data);
				else{
					if("NULL".equalsIgnoreCase(data)) data="";
					KVPairs.put(j++, data);
				}
			}

			// System id goes in unquoted, parsed so that non-numeric text fails before the SQL
			// runs.
			KVPairs.put(j++, String.valueOf(Integer.parseInt(systemID)));
			KVPairs.put(j++, NlsPrefix + "'" + sysEnvName.replaceAll("'", "''") + "'");

			// Created and modified times are both the class-wide timestamp in this format.
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			// Oracle repositories wrap the time in to_date with the mask shown; others get a
			// quoted string.
			if(ibisDBType==DBProperties.DatabaseType.ORACLE){
				KVPairs.put(j++, "to_date('"+sdf.format(timeStamp)+"','MM-DD-YYYY HH24:MI:SS')");
			}else{
				KVPairs.put(j++, "'"+sdf.format(timeStamp)+"'");
			}
			KVPairs.put(j++, NlsPrefix + "'" + createdBy.replaceAll("'", "''") + "'");
			if(ibisDBType==DBProperties.DatabaseType.ORACLE){
				KVPairs.put(j++, "to_date('"+sdf.format(timeStamp)+"','MM-DD-YYYY HH24:MI:SS')");
			}else{
				KVPairs.put(j++, "'"+sdf.format(timeStamp)+"'");
			}
			KVPairs.put(j++, NlsPrefix + "'" + createdBy.replaceAll("'", "''") + "'");
			//insert_order
			KVPairs.put(j, String.valueOf(insertOrder));
			// Pieces and values are interleaved: piece 0, value 0, piece 1, value 1, and so on,
			// then the last piece.
			QUERY = new StringBuilder();
			// The loop stops one short because the last piece has no marker after it.
			for (j = 0; j < insertQuery.length-1; j++) {
				QUERY.append(insertQuery[j])
				.append((String)KVPairs.get(j));
			}
			// Closes the values list.
			QUERY.append(insertQuery[insertQuery.length - 1]);
			// ApplicationUtil runs the text and returns the statement and the changed row count in
			// a map.
			HashMap res = ApplicationUtil.executeDMLQuery(con,QUERY.toString());
			stmt = (CallableStatement)res.get("CallableStatement");
			// The count is stored under the ResultSet key; a count above zero means success.
			int count = ((Integer)res.get("ResultSet")).intValue();
			if (count > 0)
				success = true;
			else
				success = false;

		}catch(Exception ex){
			logger.error("Exception Occured during insertIntoSystemMetaDataTableColumn ", ex);
			success = false;
			String remarks = (String)templateRowDetails.get("REMARKS");
			if(remarks==null) remarks="";
			templateRowDetails.put("REMARKS",remarks+" "+ex.getMessage());

		}finally{   
			ADSConnectionPool.release(stmt);
			if(!zeroMode)
				ADSConnectionPool.release(con);
		}
		return success;
	}


	public static String getQueryInsertIntoSystemMetaDataTableColumn(Hashtable tableAttributes, String systemId,
			String systemEnv, String userId, List headers, int insertOrder) {
		// Builds the same insert text as insertIntoSystemMetaDataTableColumn but returns it
		// instead of running it; empty text means the row failed and carries a remark.
		boolean isOracle = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;
		StringBuilder query = new StringBuilder();
		String result = "";
		query.append("insert into SYSTEM_TABLE_COLUMNS_METADATA ");
		query.append("(");
		// First pass writes header column names, skipping table-level headers.
		for (int i = 0; i < headers.size(); i++) {
			String currentHeader = (String) headers.get(i);
			if (isTableHeader(currentHeader)) {
				continue;
			}
			// A bad name ends with empty text and a remark.
			if (!isColumnName(currentHeader)) {
				tableAttributes.put("REMARKS", "INVALID COLUMN NAME " + currentHeader);
				return result;
			}
			query.append(headers.get(i));
			query.append(",");
		}
		query.append(
				" SYSTEM_ID, SYSTEM_ENV_NAME, CREATED_DATETIME, LAST_MODIFIED_BY,LAST_MODIFIED_DATE_TIME, CREATED_BY,VALID,INSERT_ORDER)"
						+ " values (");
		for (int i = 0; i < headers.size(); i++) {
			String currentHeader = ((String) headers.get(i));
			if (isTableHeader(currentHeader)) {
				continue;
			}
			query.append("?,");
		}
		// Six value markers, VALID written as 1, then the insert order marker.
		query.append("?,?,?,?,?,?,1,?)");
		// Split before values are added, as in the executing variant.
		String[] splitedString = query.toString().split("\\?");

		try {
			// Counts values in marker order.
			int finalCount = 0;
			Map<Integer, String> replacement = new LinkedHashMap<Integer, String>();
			for (int i = 0; i < headers.size(); i++) {
				String currentHeader = ((String) headers.get(i));
				if (isTableHeader(currentHeader)) {
					continue;
				}

				// Table name and column name must not be empty
				String value = (String) tableAttributes.get((String) headers.get(i));

				// A missing table or column name throws here and is caught below, adding its
				// message to the remark.
				if (headers.get(i).toString().equalsIgnoreCase("TABLE_NAME") && value.equalsIgnoreCase("")) {
					tableAttributes.put("REMARKS", "TABLE_NAME SHOULD NOT BE EMPTY");
					return result;
				} else if (headers.get(i).toString().equalsIgnoreCase("COLUMN_NAME") && value.equalsIgnoreCase("")) {
					tableAttributes.put("REMARKS", "COLUMN_NAME SHOULD NOT BE EMPTY");
					return result;
				}
				// Flag columns are normalised: null and truthy values become Y, everything else N
				else if (currentHeader.equalsIgnoreCase("COL_IDENTITY_FLAG")
						|| currentHeader.equalsIgnoreCase("COL_NULLABLE_FLAG")
						|| currentHeader.equalsIgnoreCase("PRIMARY_KEY_FLAG")
						|| currentHeader.equalsIgnoreCase("NATURAL_KEY_FLAG")
						|| currentHeader.equalsIgnoreCase("FOREIGN_KEY_FLAG")
						|| currentHeader.equalsIgnoreCase("SDI_FLAG")
						|| currentHeader.equalsIgnoreCase("BUSINESS_KEY_FLAG")) {

					// Same flag rule as the executing variant: null, NULL and the truthy spellings
					// give Y.
					if (value == null || value.equalsIgnoreCase("NULL") || value.equalsIgnoreCase("TRUE")
							|| value.equalsIgnoreCase("1.0") || value.equalsIgnoreCase("Y")
							|| value.equalsIgnoreCase("YES") || value.equalsIgnoreCase("1")
							|| value.equalsIgnoreCase("T")) {

						value = "Y";
					} else {
						value = "N";
					}
				}

				// Quotes are doubled; N is prefixed on non-Oracle repositories.
				if (value != null)
					value = (isOracle ? "\'" : "N\'") + value.replaceAll("'", "''") + "'";
				// Both branches store the value unchanged apart from the NULL check.
				if (currentHeader.equalsIgnoreCase("COL_DATATYPE")) {
					replacement.put(finalCount++, value);
				} else {
					if ("NULL".equalsIgnoreCase(value)) {
						value = "";
					}
					replacement.put(finalCount++, value);
				}
			} // for loop end

			// The system id is trimmed and parsed so a non-number fails here.
			replacement.put(finalCount++, String.valueOf(Integer.parseInt(systemId.trim())));
			// The environment name is quoted like the other text values.
			replacement.put(finalCount++, (isOracle ? "\'" : "N\'") + systemEnv.replaceAll("'", "''") + "'");
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				replacement.put(finalCount++,
						"to_date(\'" + formatter.format(timeStamp) + "\','MM-DD-YYYY HH24:MI:SS')");
			} else {
				replacement.put(finalCount++, "'" + formatter.format(timeStamp) + "'");
			}

			replacement.put(finalCount++, (isOracle ? "\'" : "N\'") + userId.replaceAll("'", "''") + "'");

			if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
				replacement.put(finalCount++,
						"to_date(\'" + formatter.format(timeStamp) + "\','MM-DD-YYYY HH24:MI:SS')");
			} else {
				replacement.put(finalCount++, "'" + formatter.format(timeStamp) + "'");
			}

			replacement.put(finalCount++, (isOracle ? "\'" : "N\'") + userId.replaceAll("'", "''") + "'");
			// The last marker receives the insert order.
			replacement.put(finalCount, String.valueOf(insertOrder));

			StringBuilder finalResult = new StringBuilder();

			// Pieces and values are interleaved up to the last piece.
			for (int i = 0; i < splitedString.length - 1; i++) {
				finalResult.append(splitedString[i]).append(replacement.get(i));
			}
			finalResult.append(splitedString[splitedString.length - 1]);

			result = finalResult.toString();
		} catch (Exception e) {
			// Failures add their message to the row's remark and leave the result empty.
			logger.error("Exception Occured during getQueryInsertIntoSystemMetaDataTableColumn ", e);
			String remarks = (String) tableAttributes.get("REMARKS");
			if (remarks == null) {
				remarks = "";
			}
			tableAttributes.put("REMARKS", remarks + " " + e.getMessage());
		}

		return result;
	}

	public static boolean updateRInsertIntoSystemMetaData(List templateRowList, String systemId, String systemEnv,
			String userId, List headers, String fromMetadata) {
		// For template rows, updates stored tables through one batch and inserts new ones row by
		// row; true unless an SQL exception is caught.
		long start = new Date().getTime();
		boolean status = false;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Connection conn = null;
		PreparedStatement updateTblStatement = null;
		HashMap systemTablesMap = new HashMap();
		try {
			// One pooled connection for the lookup, the updates, the inserts and the workflow
			// action.
			conn = ADSConnectionPool.getConnection();
			// Only valid stored rows are loaded, by appending a filter to the stored query.
			preparedStatement = conn.prepareStatement(
					SqlQueryLoader.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblmtdtwhrsidalltname")
							+ " AND valid = 1");
			preparedStatement.setInt(1, Integer.parseInt(systemId));
			preparedStatement.setString(2, systemEnv);
			resultSet = preparedStatement.executeQuery();

			// Loads all valid table rows up front so each template row is matched against memory,
			// not with a query per row.
			while (resultSet.next()) {
				String type = resultSet.getString("TYPE");
				// A missing, empty or "null" type is treated as TABLE.
				if (type == null || "".equals(type) || "null".equals(type)) {
					type = "TABLE";
				}
				// Values take the form id:type, for example 42:VIEW.
				systemTablesMap.put(resultSet.getString("table_name"),
						resultSet.getString("STM_ID") + ":" + type);
			}

			// DatabaseUtil builds the update from the headers; updateSystemEnvTableMetaData binds
			// in matching order.
			updateTblStatement = conn.prepareStatement(
					DatabaseUtil.buildUpdateSystemEnvTableMetaDataQuery(headers));

			// Each stored id is kept once, however many template rows refer to it.
			List stmIds = new ArrayList();
			// Rows are processed in order; failed rows are put back with their remarks.
			for (int k = 0; k < templateRowList.size(); k++) {
				Hashtable metadataEntries = (Hashtable) templateRowList.get(k);
				String key = (String) metadataEntries.get("TABLE_NAME");
				// Only id:type values count as stored; the empty marker written for newly inserted
				// tables has no colon.
				if (systemTablesMap.get(key) != null && ((String) systemTablesMap.get(key)).contains(":")) {
					String[] idAndType = ((String) systemTablesMap.get(key)).split(":");
					String stmId = idAndType[0];
					// The id travels in the row to the binder, which removes it afterwards.
					metadataEntries.put("STM_ID", stmId);
					// The stored type is passed in the p_systemid position of
					// updateSystemEnvTableMetaData.
					status = updateSystemEnvTableMetaData(metadataEntries, userId, idAndType[1], headers,
							updateTblStatement);
					// Avoids duplicate ids when the template lists one table on several rows.
					if (!stmIds.contains(Integer.valueOf(stmId))) {
						stmIds.add(Integer.valueOf(stmId));
					}
					if (!status) {
						templateRowList.set(k, metadataEntries);
					}
					// The lookup was fully read before this loop, so releasing it here does not
					// affect the map.
					ADSConnectionPool.release(resultSet, preparedStatement);
				} else {
					// a new table is inserted once, though the template has a row for each of its columns
					if ("N".equalsIgnoreCase(fromMetadata) && !systemTablesMap.containsKey(key)) {
						// With fromMetadata N, a table missing from the map is inserted on the
						// shared connection.
						status = insertIntoSystemTableMetaData(metadataEntries, systemId, systemEnv, userId,
								headers, conn, true);
						if (!status) {
							templateRowList.set(k, metadataEntries);
						} else {
							// An empty marker stops later rows of the same table from inserting it
							// again: a table listed on three rows is inserted once.
							systemTablesMap.put(key, "");
						}
					}
				}

			}

			// Runs only when some row matched a stored table.
			if (stmIds.size() > 0) {
				updateTblStatement.executeBatch();
				long end = new Date().getTime();
				// Integer division: 2500 milliseconds print as 2 seconds.
				System.out.println("Batch execute updateRInsertIntoSystemMetaData => : " + (end - start) / 1000
						+ " " + "secs");
				long start1 = new Date().getTime();
				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				// Marks the updated tables in the workflow on the same connection.
				workflowNodeService.performAction(stmIds, Integer.parseInt(AMMObjectTypes.SM_TABLE_ID),
						WorkflowNode.ActionPerformed.UPDATED, conn, true);
				long end1 = new Date().getTime();
				System.out.println("Workflow update updateRInsertIntoSystemMetaData => : "
						+ (end1 - start1) / 1000 + " " + "secs");
			}

			// Reached when no SQL exception occurred, even if some rows failed and carry remarks.
			status = true;
		} catch (SQLException e) {
			// Logged; false is returned.
			logger.error("Exception Occured during updateRInsertIntoSystemMetaData ", e);
		} finally {
			ADSConnectionPool.release(updateTblStatement);
			ADSConnectionPool.release(resultSet, preparedStatement, conn);
		}

		return status;
	}

	public static boolean updateRInsertIntoSystemMetaDataTableColumns(List templateRowList, String systemId,
			String systemEnv, String userId,
			List headers, String fromMetadata) {
		// For template rows, updates stored columns through a batch of SQL texts and inserts new
		// ones row by row; true unless an SQL exception is caught.
		long start = new Date().getTime();
		boolean status = false;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		Statement updateTblStatement = null;
		Statement updateClStatement = null;
		Connection conn = null;
		try {

			// One pooled connection serves the lookup, updates, inserts and workflow action.
			conn = ADSConnectionPool.getConnection();
			// Only valid stored column rows are loaded, by appending a filter to the stored query.
			preparedStatement = conn.prepareStatement(SqlQueryLoader
					.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.sltallsystblcolmetadata")
					+ " AND valid = 1");
			preparedStatement.setInt(1, Integer.parseInt(systemId));
			preparedStatement.setString(2, systemEnv);

			resultSet = preparedStatement.executeQuery();
			// Counts update texts queued.
			int updateCount = 0;
			// Ids of matched columns for the workflow action.
			List stcmIds = new LinkedList();

			updateTblStatement = conn.createStatement();
			updateClStatement = conn.createStatement();

			// Keyed by table:column; when the template holds the same pair twice the later row
			// wins, and the earlier one never receives an id.
			HashMap mapTableColumn = new HashMap();
			for (int j = 0; j < templateRowList.size(); j++) {
				Hashtable metadataEntriesTemp = (Hashtable) templateRowList.get(j);
				// The key joins table and column names with a colon, for example T:C.
				String key = (String) metadataEntriesTemp.get("TABLE_NAME") + ":"
						+ (String) metadataEntriesTemp.get("COLUMN_NAME");
				mapTableColumn.put(key, metadataEntriesTemp);
			}

			// Reads stored rows and attaches ids to matching template rows.
			while (resultSet.next() && mapTableColumn.size() > 0) {
				String key = resultSet.getString("TABLE_NAME") + ":" + resultSet.getString("COLUMN_NAME");
				if (mapTableColumn.containsKey(key)) {
					// The stored id is written into the template row as text.
					int stcmId = resultSet.getInt("STCM_ID");
					((Hashtable) mapTableColumn.get(key)).put("STCM_ID", "" + stcmId);
					// Every matched stored row adds its id, even if matched before.
					stcmIds.add(stcmId);
				}

			}
			// Rebuilt for each row.
			String updateQuery = "";
			for (int k = 0; k < templateRowList.size(); k++) {
				Hashtable metadataEntries = (Hashtable) templateRowList.get(k);
				// a row already stored holds its STCM_ID, set above
				boolean stored = metadataEntries.containsKey("STCM_ID");
				// A stored row's truncated logical-name key is moved to the full name before the
				// update text is built.
				if (stored && metadataEntries.containsKey("LOGICAL_COLUMN_NA")) {
					metadataEntries.put("LOGICAL_COLUMN_NAME", metadataEntries.get("LOGICAL_COLUMN_NA"));
					metadataEntries.remove("LOGICAL_COLUMN_NA");
				}
				if (stored) {
					// The builder removes STCM_ID from the row when it finishes.
					updateQuery = updateSystemMetaDataTableColumn(metadataEntries, systemId, systemEnv, userId, headers);
					updateCount++;
				} else {
					updateQuery = "";
				}
				// Empty text means the update could not be built; stored rows then go nowhere,
				// since the insert needs an unmatched row.
				if (!updateQuery.isEmpty() && !"".equals(updateQuery)) {
					updateTblStatement.addBatch(updateQuery);

				} else {
					// Unmatched rows are inserted only when fromMetadata is N.
					if (!stored && "N".equalsIgnoreCase(fromMetadata)) {
						// Inserted immediately on the shared connection, with the row index as
						// insert order.
						status = insertIntoSystemMetaDataTableColumn(metadataEntries, systemId, systemEnv, userId,
								headers, k, conn, true);
						if (!status) {
							templateRowList.set(k, metadataEntries);
						}
					}
				}

			}

			// Sends the update texts only when at least one was queued.
			if (updateCount > 0) {
				// A plain Statement batch, because each update is complete SQL text.
				updateTblStatement.executeBatch();
				long end = new Date().getTime();
				System.out.println("Update Batch execute updateRInsertIntoSystemMetaDataTableColumns => : "
						+ (end - start) / 1000 + " " + "secs");
				WorkflowNodeService workflowNodeService = new WorkflowNodeService();
				// Marks the updated columns in the workflow on the same connection.
				workflowNodeService.performAction(stcmIds, Integer.parseInt(AMMObjectTypes.SM_COLUMN_ID),
						WorkflowNode.ActionPerformed.UPDATED, conn, true);
				long end1 = new Date().getTime();
				// This time is measured from the start of the method, not from the workflow call.
				System.out.println("Workflow update updateRInsertIntoSystemMetaDataTableColumns => : "
						+ (end1 - start) / 1000 + " " + "secs");
			}

			// Reached when no SQL exception occurred.
			status = true;

		} catch (SQLException e) {
			logger.error("Exception Occured during updateRInsertIntoSystemMetaDataTableColumns", e);
		} finally {
			ADSConnectionPool.release(updateTblStatement);
			ADSConnectionPool.release(updateClStatement);
			ADSConnectionPool.release(resultSet, preparedStatement, conn);
		}

		return status;
	}


   /**
    * Builds the UPDATE statement for one row of the system table column metadata
    * @param custAttributes
    * @param sysId
    * @param envId
    * @param user
    * @param component_columns
    * @return the statement, or an empty string on failure
    */
	public static String updateSystemMetaDataTableColumn(Hashtable custAttributes, String sysId, String envId, String user, List component_columns) {
		// Builds one complete UPDATE text for a stored column row, values written in as quoted
		// literals; returns empty text when the column name is empty or building fails. The row's
		// STCM_ID is removed when it finishes.
		int isrDao =  ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE ?  1 : 0;
		final StringBuilder query = new StringBuilder();
		String columnName = ""; 
		// An exactly empty column name gets a remark and the method returns empty text.
		if("".equals(custAttributes.get("COLUMN_NAME"))) {
			custAttributes.put("REMARKS", "COLUMN_NAME SHOULD NOT BE EMPTY");
		}
		else {
			// Headers for table-level fields, names, SDI fields and business entity type are left
			// out of the SET list.
			query.append("UPDATE SYSTEM_TABLE_COLUMNS_METADATA SET ");
			// First pass writes "<column> = ?" for each remaining header.
			for(ListIterator listIterator = component_columns.listIterator(); listIterator.hasNext();) {
				columnName = (String) listIterator.next();
				if(("TABLE_DEF".equalsIgnoreCase(columnName)) || ("TABLE_SDI_FLAG".equalsIgnoreCase(columnName)) ||
						("TABLE_SDI_CLASSIFICATION".equalsIgnoreCase(columnName)) || ("TABLE_SDI_DESCRIPTION".equalsIgnoreCase(columnName)) ||
						("TABLE_COMMENTS".equalsIgnoreCase(columnName)) || ("LOGICAL_TABLE_NAME".equalsIgnoreCase(columnName)) ||
						("TABLE_NAME".equalsIgnoreCase(columnName)) || ("COLUMN_NAME".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION1".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION2".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION3".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION4".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION5".equalsIgnoreCase(columnName)) || ("TABLE_USED_IN_GAP_ANALYTSIS".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION6".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION7".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION8".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION9".equalsIgnoreCase(columnName)) ||
						("TABLE_USER_DEFINITION10".equalsIgnoreCase(columnName)) || ("FILE_TYPE".equalsIgnoreCase(columnName)) ||
						("FILE_LOCATION".equalsIgnoreCase(columnName)) || ("TABLE_CLASS".equalsIgnoreCase(columnName)) ||
						("TABLE_ALIAS".equalsIgnoreCase(columnName)) || ("SDI_FLAG".equalsIgnoreCase(columnName)) ||
						("SDI_CLASSIFICATION".equalsIgnoreCase(columnName)) || ("SDI_DESCRIPTION".equalsIgnoreCase(columnName)) ||
						("BUSINESS_ENTITY_TYPE".equalsIgnoreCase(columnName))) {
				}
				else {
					// The database column name written into the text comes from
					// ApplicationUtil.excelToDBColumn.
					query.append(ApplicationUtil.excelToDBColumn(columnName)).append("= ?, ");
				}
			}
			// The text ends with a marker, and String.split drops a trailing empty piece, so there
			// is one piece fewer than markers; the STCM_ID value is appended after the last piece
			// below.
			query.append("last_modified_date_time = ?, last_modified_by = ?, valid = 1 WHERE STCM_ID = ?");
			// With one SET header the text has four markers and splits into four pieces.
			String splitQuery[] = query.toString().split("\\?");
			String value = "";
			Map queryValues = new LinkedHashMap();		

			/* Appending all the column params in the query
		       	  custAttributes holds the value of each column, and component_columns holds all DB columns from the excel sheet,
	              hence that map is used to set values for all DB columns configured in the excel
			*/				
			try {
                // Counts values in marker order.
                int count = 0;
				
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

				// Second pass gathers values with the same exclusions as the first, so the values
				// line up with the markers.
				for(int l = 0; l < component_columns.size(); l ++) {
					columnName = (String) component_columns.get(l);
					if(("TABLE_DEF".equalsIgnoreCase(columnName)) || ("TABLE_SDI_FLAG".equalsIgnoreCase(columnName)) ||
							("TABLE_SDI_CLASSIFICATION".equalsIgnoreCase(columnName)) || ("TABLE_SDI_DESCRIPTION".equalsIgnoreCase(columnName)) ||
							("TABLE_COMMENTS".equalsIgnoreCase(columnName)) || ("LOGICAL_TABLE_NAME".equalsIgnoreCase(columnName)) ||
							("TABLE_NAME".equalsIgnoreCase(columnName)) || ("COLUMN_NAME".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION1".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION2".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION3".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION4".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION5".equalsIgnoreCase(columnName)) || ("TABLE_USED_IN_GAP_ANALYTSIS".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION6".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION7".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION8".equalsIgnoreCase(columnName)) || ("TABLE_USER_DEFINITION9".equalsIgnoreCase(columnName)) ||
							("TABLE_USER_DEFINITION10".equalsIgnoreCase(columnName)) || ("FILE_TYPE".equalsIgnoreCase(columnName)) ||
							("FILE_LOCATION".equalsIgnoreCase(columnName)) || ("TABLE_CLASS".equalsIgnoreCase(columnName)) ||
							("TABLE_ALIAS".equalsIgnoreCase(columnName)) || ("SDI_FLAG".equalsIgnoreCase(columnName)) ||
							("SDI_CLASSIFICATION".equalsIgnoreCase(columnName)) || ("SDI_DESCRIPTION".equalsIgnoreCase(columnName)) ||
							("BUSINESS_ENTITY_TYPE".equalsIgnoreCase(columnName))) {

					}
					else {
						// Values are looked up by header name.
						value = (String) custAttributes.get(columnName);
						// NULL turns into empty text before the flag rule.
						if("NULL".equalsIgnoreCase(value)) {
							value = "";
						}
						// Flag columns here include the column gap-analysis flag but not the SDI
						// flag.
						if("COL_IDENTITY_FLAG".equalsIgnoreCase(columnName) || "COL_NULLABLE_FLAG".equalsIgnoreCase(columnName) ||
								"PRIMARY_KEY_FLAG".equalsIgnoreCase(columnName) || "NATURAL_KEY_FLAG".equalsIgnoreCase(columnName) ||
								"FOREIGN_KEY_FLAG".equalsIgnoreCase(columnName) || "COLUMN_USED_IN_GAP_ANALYSIS".equalsIgnoreCase(columnName) ||
								"BUSINESS_KEY_FLAG".equalsIgnoreCase(columnName)) {
							// Since NULL is already empty text, a NULL cell becomes N here, while
							// a missing cell, still null, becomes Y.
							if(value != null && !"NULL".equalsIgnoreCase(value) && !"TRUE".equalsIgnoreCase(value) && !"1.0".equalsIgnoreCase(value) && !"Y".equalsIgnoreCase(value) &&
									!"YES".equalsIgnoreCase(value) && !"1".equalsIgnoreCase(value)  && !"T".equalsIgnoreCase(value)) {
								value = "N";
							}
							else {
								value = "Y";
							}
						}
						// A null value stays null and later appends as the text null.
						if (value != null) {
						    // Blank text is stored as an empty literal.
						    if(value.trim().isEmpty()) {
								value = "";
							}
						    // isrDao is 1 on Oracle repositories, giving plain quotes; elsewhere
						    // N'...'.
						    value = (isrDao != 0 ? "'" : "N'") + value.replaceAll("'", "''") + "'";
						}
						if("COL_DATATYPE".equalsIgnoreCase(columnName)) {
							queryValues.put(count, value);
						}
						else {
							if("NULL".equalsIgnoreCase(value)) {
								value = "";
							}
							queryValues.put(count, value);
						}
						count++;
					}
				}
				// Modification time is the class-wide timestamp, wrapped in to_date on Oracle
				// repositories.
				if(ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
					queryValues.put(count++, "to_date('" + sdf.format(timeStamp) + "','MM-DD-YYYY HH24:MI:SS')");
				}
				else {
					queryValues.put(count++, "'" + sdf.format(timeStamp) + "'");
				}
				// The user is quoted like other text values.
				queryValues.put(count++, (isrDao != 0 ? "'" : "N'") + String.valueOf(user).replaceAll("'", "''") + "'");
				// The id removed in finally is read here first.
				Object stcmId = custAttributes.get("STCM_ID");
				// Written through BigDecimal so text such as "42 " or 1E+3 becomes 42 or 1000; a
				// missing id writes the text null.
				queryValues.put(count, stcmId == null ? "null" : new BigDecimal(stcmId.toString().trim()).toPlainString());
				final StringBuilder query1 = new StringBuilder();
				// Interleaves pieces and values up to the second-to-last piece.
				for(int i = 0; i < splitQuery.length-1; i++) {
					query1.append(splitQuery[i]).append((String) queryValues.get(i));
				}
				// The last piece is followed by the final value, the STCM_ID.
				query1.append(splitQuery[splitQuery.length - 1]).append((String) queryValues.get(queryValues.size()-1));
				return query1.toString();
			}
			catch (Exception e) {
				// Failures add to the row's remark, and the method then returns empty text.
				logger.error("Exception Occured during updateSystemMetaDataTableColumn ", e);
				String tmpValue = (String) custAttributes.get("REMARKS");		
				custAttributes.put("REMARKS", (tmpValue != null ? tmpValue : "") + " " + e.getMessage());
			}
			finally {
				// Removed whether building succeeded or not.
				if(custAttributes.containsKey("STCM_ID")) {
					custAttributes.remove("STCM_ID");
				}
			}
		}
		// Empty text for both the empty-name case and a caught failure.
		return columnName = "";
	}

	/**
	 * Function returns a Hash Map which consists of Comments(value) for each Column (key)
	 * @param conn
	 * @param dbType
	 * @param table
	 * @param owner
	 * @return
	 */
	private static HashMap<String,String> getColumnComments(Connection conn,String dbType,String table,String owner){
		// Reads column comments for one table through a type-specific dictionary query, returning
		// column name to comment. Types not listed throw a RuntimeException that is not caught
		// here.
		HashMap colsMap = new HashMap();
		PreparedStatement commentsPtmt = null;
		ResultSet comments = null;
		String query = null;
		try {
			// For this type the schema is fixed at dbo and the owner argument is not used.
			if ("SQLServer".equalsIgnoreCase(dbType)) {
				query = "SELECT CAST([value] AS varchar(max)) as COLUMN_COMMENTS, objname as COLUMN_NAME FROM fn_listextendedproperty (default, 'schema', 'dbo', 'table',? , 'column',default)";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
			} else if ("Oracle".equalsIgnoreCase(dbType)) {
				// Filtered by table name and owner.
				query = "select COMMENTS AS COLUMN_COMMENTS, COLUMN_NAME from ALL_COL_COMMENTS WHERE TABLE_NAME =?  AND OWNER =?";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
				commentsPtmt.setString(2, owner);
			} else if ("MySQL".equalsIgnoreCase(dbType)) {
				// Filtered by table name and schema, which is the owner argument here.
				query = "select COLUMN_COMMENT AS COLUMN_COMMENTS, COLUMN_NAME from information_schema.columns where TABLE_NAME = ? AND TABLE_SCHEMA = ?";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
				commentsPtmt.setString(2, owner);
			}else if ("Teradata".equalsIgnoreCase(dbType)) {
				// Filtered by table name only.
				query = "select commentstring  as COLUMN_COMMENTS, columnname as COLUMN_NAME from dbc.columns where tablename = ?";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
			}else if ("Pervasive".equalsIgnoreCase(dbType)) {
				query = "select commentstring  as COLUMN_COMMENTS, COLUMN_NAME from dbc.columns where tablename = ?";
				commentsPtmt = conn.prepareStatement(query);
				commentsPtmt.setString(1, table);
			}else{
				// Not an SQL exception, so it leaves this method and ends the caller's attribute
				// walk.
				throw new RuntimeException("Object Not Found");
			}

			// Each row maps a column name to its comment.
			comments = commentsPtmt.executeQuery();
			while (comments.next()) {
				String comment = comments.getString("COLUMN_COMMENTS");
				String name = comments.getString("COLUMN_NAME");
				// A column listed twice keeps the last comment.
				colsMap.put(name, comment);
			}
		}
		 catch (SQLException sqe) {
			 // SQL errors are logged and the comments read so far are returned.
			 logger.error("Exception Occured during getCommentsForTable ", sqe);
		}
		finally {
			ADSConnectionPool.release(comments,commentsPtmt);
		}

		return colsMap;
	}

	/**
     * Function gets the existing tables details of excel enviornment
     * @param sys_id
     * @param sysenv_id
     * @param user
     * @return
     */
    public Map<String , String> getExistingTablesOfExcelEnv(String sys_id, String sysenv_id, String user) {

    	// Returns STM id to table name for the environment, in query order; empty when the query
    	// fails.
    	Map<String , String> tablesmap = new LinkedHashMap<String , String>();
		PreparedStatement tablespreparedStatement = null;
		ResultSet tablesresultSet = null;
		Connection connection = null;
		
		try {
			connection = ADSConnectionPool.getConnection();
			
			tablespreparedStatement = SqlQueryLoader.prepareStatement(connection, "com.brivonix.systemmanager.dataloading.metadataloader.sltexistabsfrmexcelenv");
			// Fetch size 1000 lets the driver pull rows in larger groups.
			tablespreparedStatement.setFetchSize(1000);
			tablespreparedStatement.setInt(1, Integer.parseInt(sys_id));
			tablespreparedStatement.setString(2, sysenv_id);
		
			tablesresultSet = tablespreparedStatement.executeQuery();
			while (tablesresultSet.next()) {
				// Keys are ids, so two tables sharing a name both appear.
				tablesmap.put(tablesresultSet.getString("STM_ID"), tablesresultSet.getString("TABLE_NAME"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during getExistingTablesOfExcelEnv ",e);
		} finally {
			ADSConnectionPool.release(tablesresultSet, tablespreparedStatement, connection);
		}
		return  tablesmap;
	}

    /**
     * function delete existing tables from table metadata and its respective columns from the tables table metadata for the excel environment
     * @param sys_id
     * @param sysenv_id
     * @param delTablesList
     * @return
     */
    public boolean deleteExistingTablesMetadata(String sys_id, String sysenv_id, List delTablesList) {

		// For each listed table deletes its column rows, and only when some were deleted, the
		// table row; the result reflects only the last statement run.
		PreparedStatement deletetablesptmt = null;
		PreparedStatement deletecolumnnames = null;
		int result = 0;
		boolean isSuccess = false;
		Connection conn = null;
		
		try {
			conn = ADSConnectionPool.getConnection();
			deletecolumnnames = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dataloading.metadataloader.delsltexittabscolsfrmexcelenv");
			deletetablesptmt = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dataloading.metadataloader.delsltexittabsfrmexcelenv");
			// Both statements are prepared once and rebound per table.
			for(ListIterator listIterator = delTablesList.listIterator(); listIterator.hasNext();) {
				deletecolumnnames.setInt(1, Integer.parseInt(sys_id));
				deletecolumnnames.setString(2, sysenv_id);
				String tablename = (String) listIterator.next();
				deletecolumnnames.setString(3, tablename);
				// A table with no column rows keeps its table row.
				if((result = deletecolumnnames.executeUpdate()) > 0) {
					deletetablesptmt.setInt(1, Integer.parseInt(sys_id));
					deletetablesptmt.setString(2, sysenv_id);
					deletetablesptmt.setString(3, tablename);
					result = deletetablesptmt.executeUpdate();
				}
			}
			// Holds the last count, so success depends on the last table only.
			if(result > 0) {
				isSuccess = true;
			}
		} catch (SQLException e) {
			logger.error("Exception Occured during deleteExistingTablesMetadata ",e);

		} finally {
			ADSConnectionPool.release(deletetablesptmt);
			ADSConnectionPool.release(deletecolumnnames, conn);
		}
		return  isSuccess;
	}

    /**
     * Function create Excel system Environment Model and append  Existing tables metadata with new and duplicate component tables for source,target and Transformation environment
     * @param sys_id
     * @param sysenv_id
     * @param tablesList
     * @param userName
     * @return
     */
    public DBEnvironment getAllComponentsAppend(String sys_id, String sysenv_id, List tablesList, String userName) {

		// Builds an environment model of existing tables plus new ones. Existing tables come
		// first, new names follow, and existing ones not in the new list are marked.
		int stmId = Integer.parseInt(sys_id);
		String sys_name = null;
		PreparedStatement sysSTM = null;
		ResultSet rsSysSTM = null;
		Connection conn = null;
		DBEnvironment model = new DBEnvironment(sysenv_id);

		DBSystem system = new DBSystem(stmId);
		// Read before the system name query, on its own connection.
		Map<String , String> existingTabs = getExistingTablesOfExcelEnv(sys_id,sysenv_id,userName);

		try {
			conn = ADSConnectionPool.getConnection();
			sysSTM = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dataloading.metadataloader.getallcomponentsExcel");
			sysSTM.setInt(1, stmId);
			rsSysSTM = sysSTM.executeQuery();
			// The last row's system name is kept; none leaves it null.
			while (rsSysSTM.next()) {
				sys_name = rsSysSTM.getString("SYSTEM_NAME");
			}
		} catch (Exception e) {
			logger.error("Exception occured during getAllComponentsExcelAppend ",e);

		} finally {
			ADSConnectionPool.release(rsSysSTM, sysSTM, conn);
		}
		try {
			// Starts from the existing names in id order.
			List values = new ArrayList(existingTabs.values());
			// Removes existing names from the caller's list, which the caller sees after this
			// call.
			tablesList.removeAll(values);
			// Existing [A, B] and new [B, C] leave the new list as [C] and give [A, B, C].
			values.addAll(tablesList);

			for (Object component : values) {
				String tableName = component.toString();
				DBTable table = new DBTable(tableName);
				table.setTableType(DBTable.TableType.TABLE);
				// Tested against the reduced list, so in that example A and B are marked and C is
				// not, even though B was among the new names.
				if(!tablesList.contains(tableName))	{
					table.setMarked(true);
				}
				model.addTable(tableName, table);
			}
			// The system carries the name read above, null when no row was found.
			system.setSystemName(sys_name);
			model.setSystem(system);
		} catch (Exception e) {
			logger.error("Exception occured during getAllComponentsAppend ",e);
		}
		return model;
	}

    /**
     * Function create Excel system Environment Model and write Existing tables metadata with only new component tables for source,target and Transformation environment
     * @param sys_id
     * @param sysenv_id
     * @param tableslist
     * @param userName
     * @return
     */
    public DBEnvironment getAllComponents(String sys_id, String sysenv_id, List tableslist, String userName)  {

		// Builds an environment model from the given names only, each typed TABLE.
		int stmId = Integer.parseInt(sys_id);
		String sys_name = null;
		PreparedStatement sysSTM = null;
		ResultSet rsSysSTM = null;
		Connection conn = null;
		DBEnvironment model = new DBEnvironment(sysenv_id);

		DBSystem system = new DBSystem(stmId);

		try {
			conn = ADSConnectionPool.getConnection();
			sysSTM = SqlQueryLoader.prepareStatement(conn, "com.brivonix.systemmanager.dataloading.metadataloader.getallcomponentsExcel");
			sysSTM.setInt(1, stmId);
			rsSysSTM = sysSTM.executeQuery();
			while (rsSysSTM.next()) {
				sys_name = rsSysSTM.getString("SYSTEM_NAME");
			}
		} catch (Exception e) {
			logger.error("Exception occured during getAllComponentsExcel ",e);
		} finally {
			ADSConnectionPool.release(rsSysSTM, sysSTM, conn);
		}
		try {
			// Names are added as given; a repeated name is added again under the same key.
			for (Object component : tableslist) {
				String tableName = component.toString();
				DBTable table = new DBTable(tableName);
				table.setTableType(DBTable.TableType.TABLE);
				model.addTable(tableName, table);
			}
			system.setSystemName(sys_name);
			model.setSystem(system);
		} catch (Exception e) {
			logger.error("Exception occured during getAllComponents ",e);
		}
		return model;
	}

	/**
	 * Runs the auto update query for the source system and environment
	 * @param srcSysId
	 * @param srcSysEnvId
	 * @return true if any row was updated
	 */
	public static boolean autoUpdateSourceMetadata(String srcSysId, String srcSysEnvId) {
		// Runs the source auto-update statement for the system and environment; true when any row
		// changed.
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		boolean isSuccess;
		try {
			connection = ADSConnectionPool.getConnection();
			preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dataloading.metadataloader.autoupdatesource");
			preparedStatement.setString(1, srcSysId);
			preparedStatement.setString(2,  srcSysEnvId);
			// Zero rows gives false, the same as an SQL error.
			int rowsUpdated = preparedStatement.executeUpdate();
			if(rowsUpdated>0)
				isSuccess = true;
			else
				isSuccess = false;
		} catch(SQLException sqle) {
			logger.error("Exception Occured during Auto Update Source", sqle);
			 // Logged and false.
			 return false;
		} finally {
			ADSConnectionPool.release(null,preparedStatement,connection);
		}

		return isSuccess;

	}

	 /**
     * Runs the auto update query for the target system and environment
     * @param trgSysId
     * @param trgSysEnvId
     * @return true if any row was updated
     */
    public static boolean autoUpdateTargetMetadata(String trgSysId, String trgSysEnvId) {
        // Target counterpart of the source auto-update, with the same result rules.
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        boolean isSuccess;
        try {
            connection = ADSConnectionPool.getConnection();
            preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dataloading.metadataloader.autoupdatetarget");
            preparedStatement.setString(1,  trgSysId);
            preparedStatement.setString(2,  trgSysEnvId);
            int rowsUpdated = preparedStatement.executeUpdate();
            if(rowsUpdated>0)
                isSuccess = true;
            else
                isSuccess = false;
        } catch(SQLException sqle) {
            logger.error("Exception Occured during Auto Update Target", sqle);
             return false;
        } finally {
            ADSConnectionPool.release(null,preparedStatement,connection);
        }
        return isSuccess;
    }

	public static List getSystemTableIds(String systemId, String sysEnvName) {
		// DaoException is passed on without being declared
		try {
			// Returns STM ids as strings; an SQL error becomes a DaoException rethrown unchecked.
			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement preparedStatement = null;
			List stmIds;
			try{
				 stmIds =  new ArrayList();
				 connection = ADSConnectionPool.getConnection();
				 // Both parameters are bound as text.
				 preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemresourcedao.selectsystabidbysysidenvname");
	 		     preparedStatement.setString(1, systemId);
	 		     preparedStatement.setString(2, sysEnvName);
				 rs = preparedStatement.executeQuery();
				 while (rs.next()) {
					 // Ids are read as strings, not numbers.
					 stmIds.add( rs.getString("STM_ID"));
			     }
			} catch(SQLException sqle){
				logger.error("Exception Occured during Method getSystemTableIds systemId {} sysEnvName {} - {}", systemId,sysEnvName,sqle.getMessage());
				// The original exception is logged; only a fixed message travels on.
				throw new DaoException("Exception Occured during Method getSystemTableIds ");

			} finally {
				ADSConnectionPool.release(rs, preparedStatement, connection);
			}
		  return 	stmIds;
		} catch (Throwable thrown) {
			// Passes the DaoException on unchanged.
			throw sneakyRethrow(thrown);
		}
	}

	public static List getSystemTableColumnIds(String systemId, String sysEnvName) {
		// DaoException is passed on without being declared
		try {
			// Column counterpart of getSystemTableIds, returning STCM ids as strings.
			Connection connection = null;
			ResultSet rs = null;
			PreparedStatement preparedStatement = null;
			List stcmIds = null;
			try{
				stcmIds =  new ArrayList();
				connection = ADSConnectionPool.getConnection();
				preparedStatement = SqlQueryLoader.prepareStatement(connection,"com.brivonix.systemmanager.dao.systemresourcedao.selectsyscolidbysysidenvname");
			    preparedStatement.setString(1, systemId);
				preparedStatement.setString(2, sysEnvName);
				rs = preparedStatement.executeQuery();
				while (rs.next()) {
					 // Ids are kept as text.
					 stcmIds.add(rs.getString("STCM_ID"));
				}
			} catch(SQLException sqle){
				logger.error("Exception Occured during Method getSystemTableColumnIds systemId {} sysEnvName {} - {}",systemId,sysEnvName,sqle.getMessage());
				// Same wrapping as for table ids.
				throw new DaoException("Exception Occured during Method getSystemTableColumnIds ");

			} finally {
				ADSConnectionPool.release(rs, preparedStatement, connection);
			}
			return 	stcmIds;
		} catch (Throwable thrown) {
			throw sneakyRethrow(thrown);
		}
	}

	 public Connection getCSVSystemConnection(Properties props,String file) {
			// Opens a direct connection through the CsvDriver class named here, with the file
			// appended to its URL prefix; null on any failure.
			Connection con = null;		
			try {
				// The caller must close the connection.
				con = ADSConnectionPool.getQuickConnection("org.relique.jdbc.csv.CsvDriver","jdbc:relique:csv:"+file, props);
			}catch (Exception e) {
				logger.error("Error in getCSVSystemConnection : {}", e.getMessage());
			}
			return con;		
		}


	/**
	 * Do environment version.
	 *
	 * @param dbEnvironment           the db environment
	 * @return the request status
	 */
	public static RequestStatus doEnvironmentVersion(DBEnvironment dbEnvironment) {
		// Creates a new environment version only when some table or column carries an INSERT,
		// UPDATE or INVALIDATE mark; otherwise returns an empty status.
		RequestStatus requestStatus = new RequestStatus();
		// Stays false unless a marked node is found; an exception during the scan keeps whatever
		// value it had.
		boolean versionable = false;
		try {
			DBTable.TableType[] tabletypes = { DBTable.TableType.TABLE, DBTable.TableType.VIEW,
					DBTable.TableType.SYNONYM, DBTable.TableType.COMPONENT };

			int intcolumnUpdateCount = 0;
			int intcolumnInsertCount = 0;
			int intcolumnInvalidateCount = 0;

			int inttableUpdateCount = 0;
			int inttableInsertCount = 0;
			int inttableInvalidateCount = 0;

			// The scan stops early once a mark is found.
			Iterator schemaIterator = dbEnvironment.getSchemas().values().iterator();

			while (schemaIterator.hasNext()) {
				DBSchema schema = (DBSchema) schemaIterator.next();

				for (DBTable dbTable : schema.getTables(tabletypes)) {

					// Table marks are counted; unmarked tables fall through to their columns.
					switch (dbTable.getDBOperation()) {
					case UPDATE:
						inttableUpdateCount++;
						break;
					case INSERT:
						inttableInsertCount++;
						break;
					case INVALIDATE:
						inttableInvalidateCount++;
						break;
					default:
					}

					// Any table mark makes the tree versionable and leaves the table loop.
					if ((inttableUpdateCount > 0) || (inttableInsertCount > 0) || (inttableInvalidateCount > 0)) {
						versionable = true;
						break;
					}

					// Columns of an unmarked table are checked one by one.
					Iterator columnIterator = dbTable.getColumnMap().values().iterator();

					while (columnIterator.hasNext()) {
						DBColumn dbColumn = (DBColumn) columnIterator.next();
						switch (dbColumn.getDBOperation()) {
						case UPDATE:
							intcolumnUpdateCount++;
							break;
						case INSERT:
							intcolumnInsertCount++;
							break;
						case INVALIDATE:
							intcolumnInvalidateCount++;
							break;
						default:
							break;
						}
						// Any column mark ends the column scan.
						if ((intcolumnUpdateCount > 0) || (intcolumnInsertCount > 0) || (intcolumnInvalidateCount > 0)) {
							versionable = true;
							break;
						}
					}

					// Leaves the table loop once a column mark was found.
					if (versionable)
						break;
				}

			}

		} catch (Exception exception) {
			// Logged; the method still versions if a mark was found before the failure.
			logger.error("Exception occured in doEnvironmentVersion method in MetadataLoader ", exception);
		}

		// Builds the version request from the tree's system, id, name, change description and
		// label.
		if (versionable) {
			SMEnvironment environment = new SMEnvironment();
			environment.setSystemId(dbEnvironment.getSystem().getSystemId());
			environment.setEnvironmentId(dbEnvironment.getEnvironmentId());
			environment.setSystemEnvironmentName(dbEnvironment.getEnvironmentName());
			environment.setChangeDescription(dbEnvironment.getChangeDescription());
			environment.setVersionLabel(dbEnvironment.getVersionLabel());
			SystemEnvironmentHelper envHelper = new SystemEnvironmentHelper();
			// The user id comes from the tree's user data map; when it is absent an empty id is
			// used.
			HashMap hmpUserDetalis = (HashMap) dbEnvironment.getUserData();
			String strUserId = "";
			// Only a userId key counts.
			if (hmpUserDetalis != null && hmpUserDetalis.containsKey("userId"))
				strUserId = (String) hmpUserDetalis.get("userId");
			UserDetails userDetails = new UserDetails();
			userDetails.setUserId(strUserId);
			userDetails.setDocPath(ApplicationUtil.getDocumentsBasePath());
			envHelper.setUserDetails(userDetails);
			// The returned status is whatever the version helper reports.
			requestStatus = envHelper.versionEnvironment(environment);
		}
		// An empty status when no version was needed.
		return requestStatus;
	}

	/**
	 * Generate dynamic queries.
	 *
	 * @param dbType           the db type
	 * @param usingReferenceId the using reference id
	 * @param dbHelper the db helper
	 * @return the hash map
	 */
	public static HashMap<String, String> generateDynamicQueries(DBEnvironment.DatabaseType dbType,
			boolean usingReferenceId, DBHelper dbHelper) {
		// Builds the table and column UPDATE texts by inserting a type- and flag-dependent SET
		// tail into stored query templates at %DYNAMICQUERY%. The order appended here must match
		// the binding order in saveEnvironment's UPDATE cases.
		boolean updateTableELN = dbHelper.isUpdateTableELNFlag();
		boolean updateColumnELN = dbHelper.isUpdateColumnELNFlag();

		// Keys TABLE_UPDATE_QUERY and COLUMN_UPDATE_QUERY.
		HashMap<String, String> dynamicQueries = new HashMap<>();
		// Databases with hierarchy support are listed in HIERARCHY_SUPPORTED_DATABASES.
		String tableUpdateQueryPart = SqlQueryLoader
				.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.tableupdatequery");
		String columnUpdateQueryPart = SqlQueryLoader
				.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.columnupdatequery");
		StringBuilder dynamicQueryForTable = new StringBuilder();

		// Empty unless the type supports hierarchy, when it holds the stored suffix.
		String endOfCommonKnowledge = "";
		// The repository's type decides whether the Oracle block ending is added.
		boolean oracle=ADSConnectionPool.getDatabaseType()==DBProperties.DatabaseType.ORACLE;
		// The same constant saveEnvironment tests before binding the four hierarchy prefix values.
		boolean isCommonKnowledgeHierarchyFlow = ApplicationConstants.HIERARCHY_SUPPORTED_DATABASES.contains(dbType);

		StringBuilder dynamicQueryForColumn = new StringBuilder();
		boolean isUserdefinedProperties = false;

		// Hierarchical types get a stored prefix in front of the column template and the stored
		// suffix before the dynamic part.
		if (isCommonKnowledgeHierarchyFlow) {
			columnUpdateQueryPart = SqlQueryLoader.getQuery(
					"com.brivonix.systemmanager.dataloading.metadataloader.columnupdatequeryhierarchyprefix")
					+ columnUpdateQueryPart;
			endOfCommonKnowledge = SqlQueryLoader
					.getQuery("com.brivonix.systemmanager.dataloading.metadataloader.columnupdatequeryhierarchysuffix");
		}

		// SM_XML imports and the type named in this test share one branch, matching the same test
		// in saveEnvironment.
		if ("SM_XML".equals(dbHelper.getImportViewType())||dbType.equals(DBEnvironment.DatabaseType.Excel)) {
            dynamicQueryForTable.append(",LOGICAL_TABLE_NAME = ?");
            dynamicQueryForColumn.append(",PERCENT_NULL_VALUE = ?,"
            		+ "NATURAL_KEY_FLAG = ?,  "
            		+ "COL_DATA_DOMAIN = ?,"
            		+ "LOGICAL_COLUMN_NAME = ?,"
            		+ "FILE_STARTING_POSITION = ?");
            // Business properties add six table and six column SET parts.
            if (dbHelper.isImportBusinessProperties()) {
            	dynamicQueryForTable.append(", BUSINESS_ENTITY_TYPE = ?, EXPANDED_LOGICAL_NAME = ?, TABLE_DEF = ?,     " +
              			   "USED_IN_GAP_ANALYSIS = ?,     " +
              			   "TABLE_CLASS = ?,     " +
              			   "TABLE_ALIAS = ? ");
                dynamicQueryForColumn.append(", EXPANDED_LOGICAL_NAME = ?, COL_DEF = ?,    " +
                 		   "USED_IN_GAP_ANALYSIS = ?,     " +
                 		   "COLUMN_CLASS = ?,     " +
                 		   "COLUMN_ALIAS = ?,   " +
                 		   "BUSINESS_KEY_FLAG = ?");
            }
            // User-defined parts are appended later, after comments and the expand flag.
            if (dbHelper.isImportUserDefinedProperties()) {
                isUserdefinedProperties = true;
            }
            // Only SM_XML adds the physical-name parts.
            if ("SM_XML".equals(dbHelper.getImportViewType())) {
                dynamicQueryForTable.append(",PHYSICAL_TABLE_NAME = ?");
                dynamicQueryForColumn.append(",PHYSICAL_COLUMN_NAME = ?");
            }
        }else {

		// Other types add their own parts; types not listed add none.
		switch (dbType) {
		// Six table parts and eleven column parts, matching the JSON bindings.
		case JSON:
			if (dbHelper.isImportUserDefinedProperties()) {
				isUserdefinedProperties = true;
			}
			dynamicQueryForTable.append(",LOGICAL_TABLE_NAME = ?,"
					+ "PHYSICAL_TABLE_NAME = ?,  "
					+ "TABLE_DEF = ?,     "
				    + "USED_IN_GAP_ANALYSIS = ?,     "
				    + "TABLE_CLASS = ?,     "
				    + "TABLE_ALIAS = ? ");
			dynamicQueryForColumn.append(",PERCENT_NULL_VALUE = ?,"
            		+ "NATURAL_KEY_FLAG = ?,  "
            		+ "COL_DATA_DOMAIN = ?,"
            		+ "LOGICAL_COLUMN_NAME = ?,"
            		+ "PHYSICAL_COLUMN_NAME = ?,"
            		+ "FILE_STARTING_POSITION = ?, "
            		+ "COL_DEF = ?,"
            		+ "    USED_IN_GAP_ANALYSIS = ?,     "
            		  + "COLUMN_CLASS = ?,     "
            		  + "COLUMN_ALIAS = ?,   "
            		  + "BUSINESS_KEY_FLAG = ?");
			break;
		// Definition and logical name for tables; definition, logical name and percent null for
		// columns.
		case ERWin:
		case ERWin9:
			dynamicQueryForTable.append(", TABLE_DEF = ?," + "LOGICAL_TABLE_NAME = ?");
			dynamicQueryForColumn.append(" ," + "COL_DEF = ?," + "LOGICAL_COLUMN_NAME = ? " + ",PERCENT_NULL_VALUE = ? ");
			break;
		// Only the column definition for these types.
		case Salesforce:
		case Access:
			dynamicQueryForColumn.append(", COL_DEF = ?");
			break;
		default:
			break;
		}
		}
		// Comments come after the type parts for both tables and columns.
		if (dbHelper.isReadComments()) {
			dynamicQueryForTable.append(", TABLE_COMMENTS = ?");
			dynamicQueryForColumn.append(",  COLUMN_COMMENTS = ?  ");
		}
		// With reference ids the expand column is always present; otherwise each ELN flag adds it
		// for its own statement.
		if (usingReferenceId) {
			dynamicQueryForTable.append(", EXPAND_ELN = ? ");
			dynamicQueryForColumn.append(", EXPAND_ELN = ?  ");
		} else {
			if (updateTableELN)
				dynamicQueryForTable.append(" , EXPAND_ELN = ?");
			if (updateColumnELN)
				dynamicQueryForColumn.append(" , EXPAND_ELN = ?");
		}
		// Ten user-defined parts each, with different column name spellings for tables and
		// columns.
		if (isUserdefinedProperties) {
			dynamicQueryForTable.append(", USER_DEFINED1 = ?," + "     USER_DEFINED2 = ?," + "     USER_DEFINED3 = ?,"
					+ "     USER_DEFINED4 = ?," + "     USER_DEFINED5 = ?," + "     USER_DEFINED6 = ?,"
					+ "     USER_DEFINED7 = ?," + "     USER_DEFINED8 = ?," + "     USER_DEFINED9 = ?,"
					+ "     USER_DEFINED10 = ? ");
			dynamicQueryForColumn.append(","+"  USER_DEFINATION1 = ?," +
									"     USER_DEFINATION2 = ?," + "     USER_DEFINATION3 = ?,"
					+ "     USER_DEFINATION4 = ?," + "     USER_DEFINATION5 = ?," + "     USER_DEFINATION6 = ?,"
					+ "     USER_DEFINATION7 = ?," + "     USER_DEFINATION8 = ?," + "     USER_DEFINATION9 = ?,"
					+ "     USER_DEFINATION10 = ?  ");
		}
		// The row key always comes last.
		dynamicQueryForTable.append("  WHERE STM_ID = ? ");
		dynamicQueryForColumn.append("  WHERE STCM_ID = ? ");
		// Reference ids add a second key condition, bound after the row id.
		if (usingReferenceId) {
			dynamicQueryForTable.append("  AND TABLE_REF_ID = ? ");
			dynamicQueryForColumn.append("  AND COLUMN_REF_ID = ? ");
		}

		// For a plain type with comments read and no other flags, the table tail is ",
		// TABLE_COMMENTS = ?  WHERE STM_ID = ? ".
		tableUpdateQueryPart = tableUpdateQueryPart.replace("%DYNAMICQUERY%", dynamicQueryForTable);
		// For hierarchical types on an Oracle repository the column text closes with "; end;"
		// after the WHERE clause.
		columnUpdateQueryPart = columnUpdateQueryPart.replace("%DYNAMICQUERY%", endOfCommonKnowledge + dynamicQueryForColumn+ (isCommonKnowledgeHierarchyFlow && oracle ? "; end;" : "" ));
		// Both texts are prepared directly by saveEnvironment.
		dynamicQueries.put("TABLE_UPDATE_QUERY", tableUpdateQueryPart);
		dynamicQueries.put("COLUMN_UPDATE_QUERY", columnUpdateQueryPart);
		return dynamicQueries;
	}

	/**
	 * Rethrows the given throwable without declaring it as a checked exception.
	 */
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site, so the compiler sees no checked
		// exception, while the erased cast throws the original throwable unchanged; the return
		// type lets callers write throw sneakyRethrow(...) so the compiler knows the statement
		// does not complete.
		throw (T) thrown;
	}
}
