/*
 * Builds a DBEnvironment of Oracle schemas and their tables, views and synonyms, optionally with
 * columns, by running dictionary queries loaded through SqlQueryLoader. loadEnvironment picks the
 * DBA or ALL variant of each query and fills placeholder tokens in the template with filters built
 * from the selected objects or the configured schemas. It runs each query through
 * ApplicationUtil.executeDynamicQuery and hands the ResultSet to a reader that merges rows into
 * one growing environment. After the scan it can load synonyms referenced by selected ones, attach
 * SDI classifications and import indexes. The query templates and batch limit are static, so each
 * loadEnvironment call overwrites values shared by every instance.
 */
package com.security;

import com.ads.api.beans.common.SDIClassification;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.dao.DBTable.TableType;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSProperties;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.owasp.esapi.ESAPI;
import org.owasp.esapi.codecs.Codec;
import org.owasp.esapi.codecs.OracleCodec;

/**
 * Oracle loader behind AbstractSchemaLoader: loadSchemas lists schemas, and loadEnvironment scans
 * objects and, unless only a table selection is wanted, their columns.
 */
public class OracleMetadataScanner extends AbstractSchemaLoader{


	/**
	 * Query templates assigned at the start of loadEnvironment from the ".dba" or ".all" keys
	 * according to isHasAccessToDba; they stay null until the first call.
	 */
	private static String schemaTablesQuery = null;
	private static String tableColumnCommentsQuery = null;
	private static String viewColumnCommentsQuery = null;
	private static String synonymColumnCommentsQuery = null;
	private static String tableColumnsQuery = null;
	private static String viewColumnsQuery = null;
	private static String synonymColumnsQuery = null;
	
	/**
	 * Bound checked by appendTableFilter before it opens a new IN list: its counter starts at 0
	 * and the split happens once the counter is above 999, so the first list holds 1000 names.
	 * With the default batch of 50 names no split takes place.
	 */
	private int maxInListSize = 999;
	/**
	 * Number of tables named in one column-scan query; replaced by the helper's limit when that is
	 * positive, and because it is static the replacement carries over to later calls.
	 */
	private static int queryBatchLimit = 50;
	
	private static final Logger logger = LogManager.getLogger(OracleMetadataScanner.class);

	/**
	 * Codec handed to ESAPI encodeForSQL for the names and prefixes the instance methods write
	 * into query text.
	 */
	private Codec codec = new OracleCodec();
		
		
	/**
	 * Returns the environment built from the query results, or null when nothing was read before
	 * an exception; errors are logged, not thrown. With selectedNodes, a skeleton from
	 * createEnvironment drives batched per-schema queries; without it one unbatched query runs.
	 * loadForTableSelection reads object lists without columns; otherwise columns are read with or
	 * without comments according to isReadComments.
	 */
	@Override
	public final DBEnvironment loadEnvironment(int systemId, String environmentName,
			String userName, final DBHelper dbHelper, final boolean loadForTableSelection, boolean loadingForImplementations, ConnectionProvider dbUtil, List<String> checkedTables, List<String> checkedViews, List<String> checkedSynonyms, final List<String> selectedNodes) {

		// environment is the request skeleton built from selectedNodes; dbEnvironment is the
		// result, which the readers create on first use and then extend.
		DBEnvironment environment = null;
		Map<String,String> nonAtcTableCollector= null;
		if(selectedNodes != null) {
			environment = createEnvironment(environmentName, selectedNodes);
		}
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		DBEnvironment dbEnvironment = null;
		try {
			connection = dbUtil.getConnection();
			
			//DB batch limit
			if(dbHelper.getQueryBatchLimit()>0){
				queryBatchLimit =  dbHelper.getQueryBatchLimit();
			}
			
			//fetching defined oracle queries
			if(dbHelper.isHasAccessToDba()){

				schemaTablesQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.tables.dba");
				tableColumnCommentsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.tables.columns.comments.dba");
				viewColumnCommentsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.view.columns.comments.dba");
				synonymColumnCommentsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.columns.commets.dba");
				tableColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.table.columns.dba");
				viewColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.views.columns.dba");
				synonymColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.columns.dba");
			}else{
				schemaTablesQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.tables.all");
				tableColumnCommentsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.tables.columns.comments.all");
				viewColumnCommentsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.view.columns.comments.all");
				synonymColumnCommentsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.columns.commets.all");
				tableColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.table.columns.all");
				viewColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.views.columns.all");
				synonymColumnsQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.columns.all");
			}
			// Scratch property bag holding the aliases and name columns used in filter text, plus
			// the paging state (start index, batch size, continue flag) that the do-while loops
			// read back.
			ADSProperties adsProperties = new ADSProperties();	
			adsProperties.setBooleanProperty("QUERY_CONDITION_INCLUDE_SCHEMA", true);
			adsProperties.setBooleanProperty("QUERY_CONDITION_INCLUDE_TABLE", true);
			adsProperties.setBooleanProperty("QUERY_CONDITION_INCLUDE_VIEW", true);
			adsProperties.setBooleanProperty("QUERY_CONDITION_INCLUDE_SYNONYM", true);
	
			// Tables and views are filtered through the alias ATC. and synonyms through S.; the
			// TABLE case later rewrites the ATC. text to other aliases for its extra tokens.
			adsProperties.setProperty("QUERY_CONDITION_PREFIX_TABLE", "ATC.");
			adsProperties.setProperty("QUERY_CONDITION_PREFIX_TABLE_SCHEMA", "ATC.");
			adsProperties.setProperty("QUERY_CONDITION_PREFIX_SYNONYM", "S.");
			adsProperties.setProperty("QUERY_CONDITION_PREFIX_SYNONYM_SCHEMA", "S.");
			adsProperties.setProperty("QUERY_CONDITION_PREFIX_VIEW", "ATC.");
			adsProperties.setProperty("QUERY_CONDITION_PREFIX_VIEW_SCHEMA", "ATC.");
	
			adsProperties.setProperty("QUERY_CONDITION_TABLE_NAME", "TABLE_NAME");
			adsProperties.setProperty("QUERY_CONDITION_VIEW_NAME", "TABLE_NAME");
			adsProperties.setProperty("QUERY_CONDITION_SYNONYM_NAME", "SYNONYM_NAME");
			
			// Table selection keeps schemaTablesQuery; for the column scan this start value is
			// replaced per object type in the switch below, but in the branch without a skeleton
			// it is the query that runs.
			String tempQuery = null;
			if(loadForTableSelection){
				tempQuery = schemaTablesQuery;
			}else{
				tempQuery = tableColumnCommentsQuery;
			}
			// query template restored after each batch
			final String initialQuery = tempQuery;
			//Loop schemas
			if(environment!=null) {		
				// Each schema of the skeleton is processed one TableType list at a time, and each
				// list is paged through in batches of queryBatchLimit names.
				for(final DBSchema dbSchema : ((Map<String, DBSchema>)environment.getSchemas()).values()){
					HashMap<TableType, List<DBTable>> objects = dbSchema.getAllLists();	
					for (Map.Entry<TableType, List<DBTable>> pair : objects.entrySet()) {
						// The paging state is reset for each object type in each schema. Only the
						// column scan pages through the tables; a table-selection load runs once.
						adsProperties.setIntProperty("QUERY_CONDITION_LOOP_FROM_INDEX", 0);
						adsProperties.setIntProperty("QUERY_CONDITION_LOOP_MAX_COUNT", queryBatchLimit);
						adsProperties.setBooleanProperty("QUERY_CONDITION_CONTINUE_LOOP", !loadForTableSelection);
		
						// Each pass builds and runs one query; the loop repeats while
						// CONTINUE_LOOP is true, which the column scan recomputes after every
						// batch.
						do{
							if(!loadForTableSelection){
								String similarTableList = null;
								StringBuilder similarTableListBuilder = null;
								String tableOwnerPrefix = null;
								String tablePrefix = null;
								String tableProperty = null;
								List<DBTable> tables = pair.getValue();
								// An empty list leaves the do-while at once, so no query runs for
								// that object type.
								if(tables == null || tables.isEmpty()) {
									break;
								}
		
								// The object type decides the alias prefixes and name column of
								// the filter and which template is filled; with isReadComments
								// false the plain column templates replace the comment ones.
								switch (pair.getKey()) {
		
								case TABLE:
									tableOwnerPrefix = adsProperties.getProperty("QUERY_CONDITION_PREFIX_TABLE_SCHEMA");
									tablePrefix = adsProperties.getProperty("QUERY_CONDITION_PREFIX_TABLE");
									tableProperty = adsProperties.getProperty("QUERY_CONDITION_TABLE_NAME");
									if(!dbHelper.isReadComments()) {
										tempQuery = tableColumnsQuery;
									} else {
										tempQuery = tableColumnCommentsQuery;
									}
									break;
		
								case VIEW:
									tableOwnerPrefix = adsProperties.getProperty("QUERY_CONDITION_PREFIX_VIEW_SCHEMA");
									tablePrefix = adsProperties.getProperty("QUERY_CONDITION_PREFIX_VIEW");
									tableProperty = adsProperties.getProperty("QUERY_CONDITION_VIEW_NAME");
									if(!dbHelper.isReadComments()) {
										tempQuery = viewColumnsQuery;
									} else {
										tempQuery = viewColumnCommentsQuery;
									}
									break;
		
								case SYNONYM:
									tableOwnerPrefix = adsProperties.getProperty("QUERY_CONDITION_PREFIX_SYNONYM_SCHEMA");
									tablePrefix = adsProperties.getProperty("QUERY_CONDITION_PREFIX_SYNONYM");
									tableProperty = adsProperties.getProperty("QUERY_CONDITION_SYNONYM_NAME");
									if(!dbHelper.isReadComments()) {
										tempQuery = synonymColumnsQuery;
									} else {
										tempQuery = synonymColumnCommentsQuery;
									}
									break;

								default:
									break;
		
								}
		
								similarTableListBuilder = new StringBuilder();
								// Paging trace: 120 tables with a limit of 50 give passes starting
								// at 0, 50 and 100; after the third pass 150 >= 120 clears
								// CONTINUE_LOOP, so three queries run and the last names 20
								// tables.
								int fromIndex = adsProperties.getIntProperty("QUERY_CONDITION_LOOP_FROM_INDEX");
								int maxCount = adsProperties.getIntProperty("QUERY_CONDITION_LOOP_MAX_COUNT");
								// Always true here, since an empty list has already left the loop.
								if(tables.size() > 0) {
									similarTableListBuilder = appendTableFilter(tables, fromIndex, maxCount, 
																dbSchema, similarTableListBuilder, tableOwnerPrefix, tablePrefix, tableProperty);
									adsProperties.setIntProperty("QUERY_CONDITION_LOOP_FROM_INDEX", fromIndex + maxCount);
		
									if((fromIndex + maxCount) >= tables.size()){
										adsProperties.setBooleanProperty("QUERY_CONDITION_CONTINUE_LOOP", false);
									}else{
										adsProperties.setBooleanProperty("QUERY_CONDITION_CONTINUE_LOOP", true);
									}
								}
								// drop the trailing " OR" left by appendTableFilter
								similarTableList = similarTableListBuilder != null
										? similarTableListBuilder.delete(similarTableListBuilder.length() - 3, similarTableListBuilder.length()).toString() : "";
		
								// TABLE templates carry three tokens: the filter as built, a copy
								// with OWNER re-aliased to CONS and the name column to COLS, and a
								// copy re-aliased to A and C. Example: " (ATC.OWNER = 'HR' AND
								// ATC.TABLE_NAME IN('EMP'))" becomes " (CONS.OWNER = 'HR' AND
								// COLS.TABLE_NAME IN('EMP'))" for the second token. Replacing the
								// bare QUERY_CONDITION_TABLE here would also match the start of
								// each longer token, so only the full token names are replaced.
								switch (pair.getKey()) {
		
								case TABLE:
									tempQuery = tempQuery.replaceAll("QUERY_CONDITION_TABLE_ATC", Matcher.quoteReplacement(similarTableList))
											.replaceAll("QUERY_CONDITION_TABLE_CONS_COLS", Matcher.quoteReplacement(similarTableList.replaceAll(tableOwnerPrefix + "OWNER", "CONS.OWNER")
													.replaceAll(tablePrefix + tableProperty, Matcher.quoteReplacement("COLS." + ESAPI.encoder().encodeForSQL(codec, tableProperty)))))
											.replaceAll("QUERY_CONDITION_TABLE_A_C", Matcher.quoteReplacement(similarTableList.replaceAll(tableOwnerPrefix + "OWNER", "A.OWNER")
													.replaceAll(tablePrefix + tableProperty, Matcher.quoteReplacement("C." + ESAPI.encoder().encodeForSQL(codec, tableProperty)))));
									break;
		
								default:
									// Views and synonyms take the filter through a single
									// QUERY_CONDITION_TABLE token.
									tempQuery = tempQuery.replaceAll("QUERY_CONDITION_TABLE", Matcher.quoteReplacement(similarTableList));
									break;
		
								}
							}else if(selectedNodes == null) {
		
								// Table-selection load without selected nodes: the configured
								// schema list and the enabled object types are written into the
								// template, and the loop stops after this pass.
								tempQuery = tempQuery.replaceAll("QUERY_CONDITION_TABLE_SCHEMA", Matcher.quoteReplacement(buildSchemaFilter(dbHelper).toString()));
		
								tempQuery = tempQuery.replaceAll("QUERY_CONDITION_OBJECT_TYPES", Matcher.quoteReplacement(buildObjectTypes(dbHelper)));
		
								adsProperties.setBooleanProperty("QUERY_CONDITION_CONTINUE_LOOP", false);
		
							}
		
							// The helper returns both the ResultSet and its PreparedStatement in a
							// map under the keys "ResultSet" and "PreparedStatement".
							HashMap<String, Object> rsPsMap =  ApplicationUtil.executeDynamicQuery(connection, tempQuery, 0, 500);
		
							resultSet = (ResultSet) rsPsMap.get("ResultSet");
							preparedStatement = (PreparedStatement) rsPsMap.get("PreparedStatement");
		
							// Each reader receives the current dbEnvironment and returns it,
							// creating it on the first call, so rows from every batch and schema
							// end up in one environment.
							if(loadForTableSelection){
								dbEnvironment = readTablesWithChecked(dbEnvironment, resultSet, environmentName, userName, checkedTables, checkedViews, checkedSynonyms);
							}else{
								if(!dbHelper.isReadComments()) {
									dbEnvironment = readTablesAndColumnsNoComments(nonAtcTableCollector, dbEnvironment, resultSet, environmentName, userName);		//Import tables without table comments
								} else {
									dbEnvironment = readTablesAndColumns(nonAtcTableCollector, dbEnvironment, resultSet, environmentName, userName);
								}
							}
							// The result set of each batch is closed before the next query runs;
							// the statement and connection are closed in the finally block.
							ConnectionProvider.closeResultSet(resultSet);
		
							// Restoring the unfilled template keeps the next pass from starting on
							// a string whose tokens are already replaced.
							tempQuery = initialQuery;
		
						}while(adsProperties.getBooleanProperty("QUERY_CONDITION_CONTINUE_LOOP", false));
		
		
					}
				}
			} else {
				// Without a skeleton this loop runs exactly once: nothing on this path sets
				// CONTINUE_LOOP to true, and getBooleanProperty falls back to false. The column
				// scan replaces QUERY_CONDITION_TABLE with a space, so no object filter is
				// applied.
				do {
					if (!loadForTableSelection) {
						tempQuery = tempQuery.replaceAll("QUERY_CONDITION_TABLE", " ");
					} else if (selectedNodes == null) {
		
						tempQuery = tempQuery.replaceAll("QUERY_CONDITION_TABLE_SCHEMA", Matcher.quoteReplacement(buildSchemaFilter(dbHelper).toString()));
		
						tempQuery = tempQuery.replaceAll("QUERY_CONDITION_OBJECT_TYPES", Matcher.quoteReplacement(buildObjectTypes(dbHelper)));
		
						adsProperties.setBooleanProperty("QUERY_CONDITION_CONTINUE_LOOP", false);
		
					}
					
					// Writes the final query to standard output, not to the logger.
					System.out.println("Query: "+tempQuery);
		
					HashMap<String, Object> rsPsMap =  ApplicationUtil.executeDynamicQuery(connection, tempQuery, 0, 500);
		
					resultSet = (ResultSet) rsPsMap.get("ResultSet");
					preparedStatement = (PreparedStatement) rsPsMap.get("PreparedStatement");	
		
					if(loadForTableSelection){
						dbEnvironment = readTablesWithChecked(dbEnvironment, resultSet, environmentName, userName, checkedTables, checkedViews, checkedSynonyms);
					}else {
						if(!dbHelper.isReadComments()) {
							dbEnvironment = readTablesAndColumnsNoComments(nonAtcTableCollector, dbEnvironment, resultSet, environmentName, userName);		//Import tables without table comments
						} else {
							dbEnvironment = readTablesAndColumns(nonAtcTableCollector, dbEnvironment, resultSet, environmentName, userName);
						}
					}
				}while(adsProperties.getBooleanProperty("QUERY_CONDITION_CONTINUE_LOOP", false));
			}
	
			// Selected labels containing "(SYNONYM)" become "SCHEMA.SYNONYM" strings. Example:
			// "EMP_SYN (HR)(SYNONYM)" gives synonym "EMP_SYN" and, reading up to the first ")(",
			// schema "HR", so "HR.EMP_SYN"; "EMP_SYN (SYNONYM)" reads schema "SYNONYM", which is
			// blanked, giving ".EMP_SYN".
			if(dbHelper.isScanNestedRefSynonyms() && selectedNodes != null) {
				List<String> synonymList = new ArrayList<>();
				for(String temp : selectedNodes) {
					if(temp.contains("(SYNONYM)")) {
						String fullSynonymName = temp;
						String synonym = fullSynonymName.substring(0, fullSynonymName.indexOf('(')).trim();
						String schema = fullSynonymName.substring(fullSynonymName.indexOf('(')+1, fullSynonymName.contains(")(") ? fullSynonymName.indexOf(")(") : fullSynonymName.indexOf(')')).trim();
						if("SYNONYM".equals(schema)) {
							schema="";
						}
						synonymList.add(schema + "." + synonym);
					}
				}
	
				if(dbEnvironment != null) {
					if(!dbEnvironment.getSchemas().values().isEmpty()) {
						for(DBSchema schema : dbEnvironment.getSchemas().values()) {
							List<DBTable> synonymsInTreeSelector = schema.getSynonyms();
	
							// Names come from getTableName and are compared with the
							// "SCHEMA.SYNONYM" strings built above.
							List<String> synonymsInDBEnv = synonymsInTreeSelector.stream().map(DBTable::getTableName)
									.distinct().collect(Collectors.toList());
	
							// A schema whose synonym count equals the number of listed synonyms is
							// skipped; otherwise each listed name missing from its synonym names
							// is loaded through loadReferencedSynonym, which merges its rows into
							// dbEnvironment.
							if(synonymList.size() != synonymsInTreeSelector.size()) {
								for(String synonymFromNestedSyn : synonymList) {
									if(!synonymsInDBEnv.contains(synonymFromNestedSyn)) {
										loadReferencedSynonym(synonymFromNestedSyn, dbHelper, dbEnvironment, nonAtcTableCollector, environmentName, userName, dbUtil);
									}
								}
							}
						}
					} else {
						// With an environment that has no schemas, every listed synonym is loaded.
						for(String synonymFromNestedSyn : synonymList) {
							loadReferencedSynonym(synonymFromNestedSyn, dbHelper, dbEnvironment, nonAtcTableCollector, environmentName, userName, dbUtil);
						}
					}
				}
			}
	
			//Import SDI details to columns
			if (!loadForTableSelection && dbEnvironment != null && dbHelper.isImportSdi() && dbEnvironment.getTableCount() > 0) {
				dbEnvironment = importSdiClassifications(dbUtil, dbEnvironment, dbHelper.isHasAccessToDba());
			}
	
			// Indexes are imported for the selected nodes whenever the helper asks for them,
			// table-selection loads included.
			if(!Objects.isNull(selectedNodes) && !selectedNodes.isEmpty() && dbHelper.isImportIndexes()){
				importIndexes(dbUtil, selectedNodes, dbEnvironment);
			}
		} catch (Exception ex){
			logger.error("Exception Occured ", ex);		
		} finally {
			dbUtil.closeResources(resultSet, preparedStatement, connection);
		}
	
		// The environment is registered on a new DBSystem for systemId and stamped with the user
		// and database type; only the environment is returned.
		DBSystem system = new DBSystem(systemId);
		if(dbEnvironment != null){
			system.addEnvironment(dbEnvironment);
			dbEnvironment.setRefreshedBy(userName);
			dbEnvironment.setDatabseType(dbHelper.getDatabaseType().toString());
		}
	
		return dbEnvironment;
	}	

	/**
	 * Runs the referenced-synonym query for one "SCHEMA.SYNONYM" string and merges the rows into
	 * dbEnvironment with the reader matching isReadComments. The split happens before the try
	 * block, so a name without a period throws out of this method instead of being logged;
	 * failures inside the try are logged at debug level only.
	 */
	private static void loadReferencedSynonym(String fullSynonymName,DBHelper dbHelper, DBEnvironment dbEnvironment, Map<String, String> nonAtcTables, String environmentName, String userName, ConnectionProvider dbUtil) {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
			
		String tempQuery = null;
		String[] fullSynonymNameParts = fullSynonymName.split("\\.");
		Codec sqlCodec = new OracleCodec();
		String schemaName = ESAPI.encoder().encodeForSQL(sqlCodec, fullSynonymNameParts[0]);
		String synonymName = ESAPI.encoder().encodeForSQL(sqlCodec, fullSynonymNameParts[1]);
		
		try {
			connection = dbUtil.getConnection();
			if(dbHelper.isHasAccessToDba()){
				tempQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.refsynonyms.dba");
			}else{
				tempQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.synonym.refsynonyms.all");
			}
			// Eight replaceOnce calls fill the first eight "?" marks in order, alternating schema
			// and synonym; both values are encoded with the Oracle codec and written into the text
			// rather than bound.
			tempQuery = StringUtils.replaceOnce(tempQuery, "?", schemaName);
			tempQuery = StringUtils.replaceOnce(tempQuery, "?", synonymName);
			tempQuery = StringUtils.replaceOnce(tempQuery, "?", schemaName);
			tempQuery = StringUtils.replaceOnce(tempQuery, "?", synonymName);
			tempQuery = StringUtils.replaceOnce(tempQuery, "?", schemaName);
			tempQuery = StringUtils.replaceOnce(tempQuery, "?", synonymName);
			tempQuery = StringUtils.replaceOnce(tempQuery, "?", schemaName);
			tempQuery = StringUtils.replaceOnce(tempQuery, "?", synonymName);
			
			HashMap<String, Object> rsPsMap =  ApplicationUtil.executeDynamicQuery(connection, tempQuery, 0, 500);
			resultSet = (ResultSet) rsPsMap.get("ResultSet");
			preparedStatement = (PreparedStatement) rsPsMap.get("PreparedStatement");	
			if(!dbHelper.isReadComments()) {
				// Every call site passes a non-null dbEnvironment, so the readers add to the
				// caller's object instead of creating a new one.
				dbEnvironment = readTablesAndColumnsNoComments(nonAtcTables, dbEnvironment, resultSet, environmentName, userName);
			} else {
				dbEnvironment = readTablesAndColumns(nonAtcTables, dbEnvironment, resultSet, environmentName, userName);
			}
		} catch (Exception ex){
			logger.debug("Exception Occured ", ex);
		} finally {
			dbUtil.closeResources(resultSet, preparedStatement, connection);
		}	
	}
	
	/**
	 * Returns the enabled object types as comma-joined enum names in the order synonym, table,
	 * view; tables and views give "TABLE,VIEW", and no enabled type gives an empty string.
	 */
	private static String buildObjectTypes(DBHelper dbHelper) {
		ArrayList<TableType> tempList = new ArrayList<TableType>();
		if(dbHelper.isReadSynonyms()) {
			tempList.add(TableType.SYNONYM);
		}
		if(dbHelper.isReadTables()) {
			tempList.add(TableType.TABLE);
		}
		if(dbHelper.isReadViews()) {
			tempList.add(TableType.VIEW);
		}
		return StringUtils.join(tempList.toArray(), ",");
	}

	/**
	 * Table-selection reader: one DBTable per row, named "OWNER.TABLE_NAME", with existence set to
	 * checked="1" when the row matches a checked entry. Matching ignores case because both lists
	 * and keys are lowercased. Key shapes: table "emp (hr)", view "emp_v (hr)(view)", synonym
	 * "emp_syn (hr)(emp)(synonym)", where the synonym key includes ACTUAL_TABLE_NAME.
	 */
	@SneakyThrows
	static DBEnvironment readTablesWithChecked(DBEnvironment dbEnvironment, ResultSet resultSet, String environmentName, String userName, List<String> checkedTables, List<String> checkedViews, List<String> checkedSynonyms){
		checkedTables = ApplicationUtil.convertListToLowerCase(checkedTables); 

		checkedViews = ApplicationUtil.convertListToLowerCase(checkedViews); 

		checkedSynonyms = ApplicationUtil.convertListToLowerCase(checkedSynonyms); 

		if(dbEnvironment==null){
			dbEnvironment = new DBEnvironment(environmentName);
		}
		DBTable dbTable = null;
		// One Calendar per call serves as both creation and last-modified time for every table
		// read in this call.
		Calendar calendar = Calendar.getInstance();
		String schemaName = null;
		String tableName = null;
		String type = null;
		String actualTableName = null;
		while(resultSet.next()){
			schemaName = resultSet.getString("OWNER");
			tableName = resultSet.getString("TABLE_NAME");
			type = resultSet.getString("OBJECT_TYPE");
			actualTableName = resultSet.getString("ACTUAL_TABLE_NAME");
			dbTable = new DBTable(schemaName.concat(".").concat(tableName));
			dbTable.setSchemaName(schemaName);
			String existence = "";
			if(checkedTables.contains((tableName+" "+"("+schemaName+")").toLowerCase())){
				existence = "checked=\"1\"";
			}else if(checkedViews.contains((tableName+" "+"("+schemaName+")"+"(VIEW)").toLowerCase())){
				existence = "checked=\"1\"";
			}else if(checkedSynonyms.contains((tableName+" "+"("+schemaName+")"+"("+actualTableName+")"+"(SYNONYM)").toLowerCase())){
				existence = "checked=\"1\"";
			}
			dbTable.setExistence(existence);

			dbTable.setActualTableName(actualTableName);
			dbEnvironment.addSchema(schemaName, populateTable(resultSet, dbTable, userName, calendar));
		}

		return dbEnvironment;
	}

	/**
	 * Column reader with comments: rows come one per column, and each row finds or creates its
	 * schema, its table (looked up by object type and "/OWNER.TABLE_NAME") and its column. Rows of
	 * one table therefore need not be adjacent, and a repeated column row is ignored. Table
	 * remarks come from the first row seen for that table. OBJECT_TYPE must name a TableType
	 * constant, or valueOf throws.
	 */
	@SneakyThrows
	static DBEnvironment readTablesAndColumns(Map<String, String> nonAtcTableCollector, DBEnvironment dbEnvironment, ResultSet resultSet, String environmentName, String userName){
		if(dbEnvironment == null){
			dbEnvironment = new DBEnvironment(environmentName);
		}
		DBSchema dbSchema = null;
		DBTable dbTable = null;
		DBColumn dbColumn = null;
		Calendar calendar = Calendar.getInstance();

		String tableName = null;
		String fullTableName = null;
		String schemaName = null;
		String columnName = null;
		while(resultSet.next()){

			schemaName = resultSet.getString("OWNER");
			dbSchema = dbEnvironment.getSchema(schemaName);
			if(dbSchema == null){
				dbSchema = new DBSchema(schemaName);
				dbEnvironment.addSchema(dbSchema);
			}

			tableName = resultSet.getString("TABLE_NAME");
			fullTableName = schemaName.concat(".").concat(tableName);
			// Table keys carry a leading slash, e.g. "/HR.EMP".
			dbTable = dbSchema.getTable(TableType.valueOf(resultSet.getString("OBJECT_TYPE")), "/"+fullTableName);
			if(dbTable == null){
				dbTable = new DBTable(fullTableName);
				dbTable.setSchemaName(schemaName);
				dbTable = populateTableWithComments(resultSet, dbTable, userName, calendar);

				dbSchema.addTable(dbTable);
			}

			columnName = resultSet.getString("COLUMN_NAME");
			dbColumn = dbTable.getColumn(columnName);
			if(dbColumn == null){
				dbColumn = new DBColumn(columnName);
				dbColumn = populateColumnWithComments(nonAtcTableCollector, resultSet, dbColumn, userName, calendar);

				dbTable.addColumn(dbColumn);
			}
		}

		return dbEnvironment;
	}

	//Read without comments
	@SneakyThrows
	static DBEnvironment readTablesAndColumnsNoComments(Map<String, String> nonAtcTableCollector, DBEnvironment dbEnvironment, ResultSet resultSet, String environmentName, String userName){

		// Same find-or-create merge as readTablesAndColumns but through populateTable and
		// populateColumn, so the result set needs no TABLE_REMARKS or COLUMN_REMARKS column.
		if(dbEnvironment == null){
			dbEnvironment = new DBEnvironment(environmentName);
		}

		DBSchema dbSchema = null;
		DBTable dbTable = null;
		DBColumn dbColumn = null;
		Calendar calendar = Calendar.getInstance();

		String tableName = null;
		String fullTableName = null;
		String schemaName = null;
		String columnName = null;

		while(resultSet.next()){

			schemaName = resultSet.getString("OWNER");
			dbSchema = dbEnvironment.getSchema(schemaName);
			if(dbSchema == null){
				dbSchema = new DBSchema(schemaName);
				dbEnvironment.addSchema(dbSchema);
			}

			tableName = resultSet.getString("TABLE_NAME");
			fullTableName = schemaName.concat(".").concat(tableName);
			dbTable = dbSchema.getTable(TableType.valueOf(resultSet.getString("OBJECT_TYPE")), "/"+fullTableName);
			if(dbTable == null){
				dbTable = new DBTable(fullTableName);
				dbTable.setSchemaName(schemaName);
				dbTable = populateTable(resultSet, dbTable, userName, calendar);

				dbSchema.addTable(dbTable);
			}

			columnName = resultSet.getString("COLUMN_NAME");
			dbColumn = dbTable.getColumn(columnName);
			if(dbColumn == null){
				dbColumn = new DBColumn(columnName);
				dbColumn = populateColumn(resultSet, dbColumn, userName, calendar);

				dbTable.addColumn(dbColumn);
			}
		}

		return dbEnvironment;
	}


	/**
	 * Adds TABLE_REMARKS to what populateTable sets; ACTUAL_TABLE_NAME is read here and again by
	 * populateTable from the same row.
	 */
	@SneakyThrows
	private static DBTable populateTableWithComments(ResultSet resultSet, DBTable dbTable, String userName, Calendar calendar){

		dbTable.setTableComments(resultSet.getString("TABLE_REMARKS"));
		dbTable.setActualTableName(resultSet.getString("ACTUAL_TABLE_NAME"));
		return populateTable(resultSet, dbTable, userName, calendar);
	}

	/**
	 * Reads OBJECT_TYPE and ACTUAL_TABLE_NAME from the current row and stamps the user and the
	 * shared Calendar as both creation and last-modified values.
	 */
	@SneakyThrows
	static DBTable populateTable(ResultSet resultSet, DBTable dbTable, String userName, Calendar calendar){
		dbTable.setTableType(TableType.valueOf(resultSet.getString("OBJECT_TYPE")));
		dbTable.setActualTableName(resultSet.getString("ACTUAL_TABLE_NAME"));

		dbTable.setCreatedBy(userName);
		dbTable.setCreatedDateTime(calendar);

		/*Last modified changes*/
		dbTable.setLastModifiedBy(userName);
		dbTable.setLastModifiedDateTime(calendar);
		return dbTable;
	}

	/**
	 * Adds COLUMN_REMARKS to what populateColumn sets.
	 */
	@SneakyThrows
	private static DBColumn populateColumnWithComments(Map<String, String> nonAtcTableCollector, ResultSet resultSet, DBColumn dbColumn, String userName, Calendar calendar){
		dbColumn.setColumnComments(resultSet.getString("COLUMN_REMARKS"));
		return populateColumn(resultSet, dbColumn, userName, calendar);

	}
	/**
	 * Maps the current row onto the column: type name, CHAR_USED as storage type, and size,
	 * precision and scale kept as strings. It also sets min and max values, four flags parsed by
	 * ApplicationUtil.parseBoolean, the referenced table and column of a foreign key, and
	 * COLUMN_ID as insert order. Each named column must exist in the row, or the read fails.
	 */
	@SneakyThrows
	private static DBColumn populateColumn(ResultSet resultSet, DBColumn dbColumn, String userName, Calendar calendar){

		String typeName = resultSet.getString("TYPE_NAME");
		String columnSize = resultSet.getString("COLUMN_SIZE");
		String charUsed = resultSet.getString("CHAR_USED");

		dbColumn.setDatatype(typeName);	
		dbColumn.setStorageType(charUsed);
		dbColumn.setLength(columnSize);
		dbColumn.setPrecision(resultSet.getString("DATA_PRECISION"));
		dbColumn.setScale(resultSet.getString("DECIMAL_DIGITS"));
		dbColumn.setMinimumValue(resultSet.getString("MIN_VALUE"));
		dbColumn.setMaximumValue(resultSet.getString("MAX_VALUE"));

		dbColumn.setNullableFlag(ApplicationUtil.parseBoolean(resultSet.getString("IS_NULLABLE")));
		dbColumn.setIdentityFlag(ApplicationUtil.parseBoolean(resultSet.getString("IS_IDENTITY")));

		dbColumn.setPrimaryKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("IS_PRIMARY")));
		dbColumn.setForeignKeyFlag(ApplicationUtil.parseBoolean(resultSet.getString("IS_FOREIGN")));
		dbColumn.setForeignKeyTableName(resultSet.getString("P_TABLE_NAME"));
		dbColumn.setForeignKeyColumnName(resultSet.getString("P_COLUMN_NAME"));

		dbColumn.setInsertOrder(resultSet.getInt("COLUMN_ID"));

		dbColumn.setCreatedBy(userName);
		dbColumn.setCreatedDatetime(calendar);

		/*Last modified changes*/
		dbColumn.setLastModifiedBy(userName);
		dbColumn.setLastModifiedDatetime(calendar);

		return dbColumn;
	}


	/**
	 * Appends one OR-joinable group naming the tables from startIndex up to startIndex+offset,
	 * capped at the list size, and returns the same builder. Example with prefix "ATC.", name
	 * column TABLE_NAME, schema HR and tables EMP and DEPT: " (ATC.OWNER = 'HR' AND ATC.TABLE_NAME
	 * IN('EMP','DEPT')) OR". The caller's paging keeps startIndex below the list size.
	 */
	private StringBuilder appendTableFilter(List<DBTable> tableList, int startIndex, int offset, DBSchema dbSchema, StringBuilder similarTableListBuilder, String tableOwnerPrefix, String tablePrefix, String ownervsNonowner){
		if(tableList.size() > 0){
			similarTableListBuilder.append(" (").append(ESAPI.encoder().encodeForSQL(codec, tableOwnerPrefix)).append("OWNER = '").append(ESAPI.encoder().encodeForSQL(codec, dbSchema.getSchemaName())).append('\'').append(" AND ");
			similarTableListBuilder.append(ESAPI.encoder().encodeForSQL(codec, tablePrefix)).append(ESAPI.encoder().encodeForSQL(codec, ownervsNonowner)).append(" IN(");							
			int tempAtcTableCollector = 0;
			for(final DBTable dbTable : tableList.subList(startIndex, tableList.size() >= (startIndex+offset) ? startIndex+offset : tableList.size())){
				if(tempAtcTableCollector> maxInListSize){		//start a new IN list once the current one exceeds maxInListSize entries
					// Drops the trailing comma, closes the current list and opens another for the
					// same owner; since AND binds tighter than OR, each owner test stays paired
					// with its own list inside the outer parenthesis.
					similarTableListBuilder.deleteCharAt(similarTableListBuilder.length()-1);
					similarTableListBuilder.append(") OR ").append(ESAPI.encoder().encodeForSQL(codec, tableOwnerPrefix)).append("OWNER = '").append(ESAPI.encoder().encodeForSQL(codec, dbSchema.getSchemaName())).append('\'').append(" AND ");
					similarTableListBuilder.append(ESAPI.encoder().encodeForSQL(codec, tablePrefix)).append(ESAPI.encoder().encodeForSQL(codec, ownervsNonowner)).append(" IN ('").append(ESAPI.encoder().encodeForSQL(codec, dbTable.getTableNameWithoutSchema())).append('\'').append(',');
					tempAtcTableCollector=0;
				} else {
					similarTableListBuilder.append('\'').append(ESAPI.encoder().encodeForSQL(codec, dbTable.getTableNameWithoutSchema())).append('\'').append(',');
					tempAtcTableCollector++;
				}

			}
			// Removes the last comma, then closes the IN list and the group; the caller strips the
			// trailing " OR".
			similarTableListBuilder.deleteCharAt(similarTableListBuilder.length()-1);
			similarTableListBuilder.append(")) OR");
		}
		return similarTableListBuilder;
	}

	/**
	 * Turns the comma-separated schema setting into a trimmed, uppercased, encoded and quoted
	 * list, e.g. "hr, sales" gives " ('HR','SALES')".
	 */
	private StringBuilder buildSchemaFilter(DBHelper dbHelper) {
		StringBuilder tempFilter = new StringBuilder(" (");
		String[] propertySchemaArray = null;
		// An empty setting leaves the array null, so the builder is returned holding only " (".
		if(!"".equals(dbHelper.getDatabaseSchema())) {
			propertySchemaArray = dbHelper.getDatabaseSchema().split(",");
		}

		if(propertySchemaArray != null && propertySchemaArray.length > 0) {
			for(int i=0; i<propertySchemaArray.length; i++) {
				String schema = propertySchemaArray[i].trim().toUpperCase();
				tempFilter.append('\'');
				tempFilter.append(ESAPI.encoder().encodeForSQL(codec, schema));
				tempFilter.append('\'');
				if(propertySchemaArray.length - 1 != i) {
					tempFilter.append(',');
				}
			}
			tempFilter.append(')');
		}
		return tempFilter;
	}


	/**
	 * Chooses the DBA or ALL schema query and hands execution to executeSchemaQuery.
	 */
	@Override
	public final Map<String, String> loadSchemas(ConnectionProvider dbUtil, String userName) {
		ConnectionProvider provider = dbUtil;
		String tempQuery = null;
		if (dbUtil.dbHelper.isHasAccessToDba()) {
			tempQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracledbutil.schema.dba");
		} else {
			tempQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracledbutil.schema.all");
		}

		return executeSchemaQuery(dbUtil, tempQuery, userName);
	}

	//Attaches SDI classifications to the scanned columns
	private static DBEnvironment importSdiClassifications(ConnectionProvider dbUtil, DBEnvironment dbEnvironment, boolean hasAccessToDba) {

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		// Appends one group per schema to the loaded query, binding values in the same order as
		// their "?" marks. Example: schema HR with tables HR.EMP and HR.DEPT appends "(
		// SCHEMA_NAME = ? AND TABLE_NAME IN (?, ? )) OR " with parameters HR, EMP and DEPT.
		StringBuilder sdiQuery = null;
		if(hasAccessToDba) {
			sdiQuery = new StringBuilder(SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.sdi.dba"));
		} else {
			sdiQuery = new StringBuilder(SqlQueryLoader.getQuery("com.ads.mm.db.util.oracle.metadata.scan.schema.sdi.all"));
		}

		List<String> sdiParams = new ArrayList<>();
		if(dbEnvironment != null) {
			for(DBSchema schemas : ((Map<String, DBSchema>)dbEnvironment.getSchemas()).values()) {

				sdiQuery.append("( ");

				sdiQuery.append("SCHEMA_NAME");
				sdiQuery.append(" = ?");
				sdiParams.add(schemas.getSchemaName());

				sdiQuery.append(" AND ");

				sdiQuery.append("TABLE_NAME");
				sdiQuery.append(" IN (");

				for(DBTable tables : schemas.getTables()) {
					String tableName = tables.getTableName();
					sdiQuery.append('?');
					sdiParams.add(tableName.substring(tableName.lastIndexOf('.')+1));		//just the table name so after last period
					sdiQuery.append(", ");
				}
				sdiQuery.deleteCharAt(sdiQuery.lastIndexOf(","));
				sdiQuery.append(')');
				sdiQuery.append(')');
				sdiQuery.append(" OR ");

			}

			// The final group appended the last "OR", and names are bound rather than written into
			// the text, so only that separator is removed.
			int lastIndexOR = sdiQuery.lastIndexOf("OR");
			sdiQuery.delete(lastIndexOR, lastIndexOR + 2);
		}

		try {
			connection = dbUtil.getConnection();
			preparedStatement = connection.prepareStatement(sdiQuery.toString());
			for(int i = 0; i < sdiParams.size(); i++) {
				preparedStatement.setString(i + 1, sdiParams.get(i));
			}
			resultSet = preparedStatement.executeQuery();


			// Each row finds its schema, its table ("/SCHEMA.TABLE") and its column in the scanned
			// environment and appends one classification, creating the list on first use and
			// setting the SDI flag. Only SQLException is caught here; a runtime exception from a
			// lookup reaches loadEnvironment's handler.
			while(resultSet.next()) {
				SDIClassification sdiClassification = new SDIClassification();
				sdiClassification.setName(resultSet.getString("SENSITIVE_TYPE"));
				sdiClassification.setDescription(resultSet.getString("CLASS_DESCRIPTION"));

				DBSchema schema = null;
				if(dbEnvironment != null) {
					schema = dbEnvironment.getSchema(resultSet.getString("SCHEMA_NAME"));
				} else {
					schema = new DBSchema();
				}

				DBTable table = schema.getTable("/" + schema.getSchemaName() + "." + resultSet.getString("TABLE_NAME"));
				DBColumn column = table.getColumn(resultSet.getString("COLUMN_NAME"));

				List<SDIClassification> sdiClassificationList = column.getSdiClassifications();

				if(sdiClassificationList != null) {
					sdiClassificationList.add(sdiClassification);
				} else {
					sdiClassificationList = new ArrayList<>();
					sdiClassificationList.add(sdiClassification);
				}

				column.setSdiClassifications(sdiClassificationList);

				if(!column.getSdiClassifications().isEmpty()) {
					column.setSdiFlag(true);
				}
			}

		} catch (SQLException e) {
			logger.error("Exception while fetching SDI details : {}", e.getMessage());
		} finally {
			dbUtil.closeResources(resultSet, preparedStatement, connection);
		}
		return dbEnvironment;
	}


	/**
	 * Writes the selected node strings, each encoded and single-quoted, in place of the first "?"
	 * of the index query; nodes A and B give "'A', 'B' ". The rows go to
	 * readTablesAndColumnsIndexes along with dbEnv. The connection is requested before the try
	 * block, so an exception from getConnection is not caught here.
	 */
	private void importIndexes(ConnectionProvider dbUtil, List<String> indexImportNodes, DBEnvironment dbEnv){
		Connection connection = dbUtil.getConnection();
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		try
		{
			String importIndexesQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.oracledbutil.indexes");
			StringBuilder tables = new StringBuilder();
			for(String tableName : indexImportNodes){
				tables.append('\'');
				tables.append(ESAPI.encoder().encodeForSQL(codec, tableName));
				tables.append("', ");
			}
			tables.deleteCharAt(tables.lastIndexOf(","));

			importIndexesQuery = StringUtils.replaceOnce(importIndexesQuery, "?", Matcher.quoteReplacement(tables.toString()));

			preparedStatement = connection.prepareStatement(importIndexesQuery);
			resultSet =  preparedStatement.executeQuery();
			readTablesAndColumnsIndexes(resultSet, dbEnv);
		}
		catch (Exception e)
		{
			logger.error("Exception while fetching Index details", e);
		}
		finally
		{
			dbUtil.closeResources(resultSet, preparedStatement, connection);
		}
	}

}
