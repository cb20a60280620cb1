/*
 * Builds a Databricks DBEnvironment of tables, views and their columns from query templates, and
 * lists the schemas of the connection's catalog. loadEnvironment creates the environment, fills it
 * through loadTables2 (tables first, then views, for each configured schema), then optionally
 * through loadColumns2, which runs a column query per loaded object via loadColumnDetails2.
 * loadColumnDetails2 looks objects up through the dbEnvironment field, so it relies on
 * loadEnvironment having set that field first. Names are backtick-quoted before being spliced into
 * the query text.
 */
package com.security;

import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSchema;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.dao.DBTable;
import com.ads.mm.db.util.DBHelper;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DatabricksMetadataLoader extends AbstractSchemaLoader {

	private static final Logger logger = LogManager.getLogger(DatabricksMetadataLoader.class);
	/**
	 * Replaced on every loadEnvironment call and read by loadColumnDetails2, so two loads running
	 * on one instance at once would share and overwrite it.
	 */
	private DBEnvironment dbEnvironment = null;
	/**
	 * Prefixes before the first '<' of a data type that send a column to ComplexColumnHandler; for
	 * example "struct<a:int>" yields "struct".
	 */
	private static final String[] NESTED_TYPES = {"struct", "array", "map", "uniontype"};

	

	/**
	 * Errors are logged rather than thrown, so the caller gets back whatever was loaded before the
	 * failure. Tables load only when isReadTables is set, views only when isReadViews is set, and
	 * columns only when loadAllData is false.
	 */
	@Override
	public final DBEnvironment loadEnvironment(int systemId, String environmentName,
			String loggedInUser, DBHelper dbData, boolean loadAllData, boolean xmTypeData,
			ConnectionProvider connProvider, List<String> filteredTables, List<String> filteredViews,
			List<String> filteredSynonyms, List<String> reqTables) {

		DBSystem system = new DBSystem(systemId);

		dbEnvironment = new DBEnvironment(environmentName);
		dbEnvironment.setRefreshedBy(loggedInUser);
		dbEnvironment.setDatabseType(dbData.getDatabaseType().toString());
		dbEnvironment.setEnvironmentType(DBEnvironment.DatabaseType.Databricks);

		String tableQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.tables");
		String viewQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.views");

		system.addEnvironment(dbEnvironment);
		
		try {

			List<String> allTableTypes = new ArrayList<>();

			if (dbData.isReadTables()) {
				allTableTypes.add("TABLE");
			}

			if (dbData.isReadViews()) {
				allTableTypes.add("VIEW");
			}

			if (dbData.isReadSynonyms()) {
				allTableTypes.add("SYNONYM");
				allTableTypes.add("ALIAS");
			}

			String scanOptions = dbData.getScanOptions();
			if (scanOptions != null) {
				String[] catData = scanOptions.trim().split(",");

				for (int j = 0; j < catData.length; j++) {
					allTableTypes.add(catData[j]);
				}
			}

			// Tables load before views; both add into the same environment through addSchema.
			if (dbData.isReadTables()) {
				loadTables2(connProvider, loggedInUser, dbData, filteredTables, filteredViews, reqTables,
						dbEnvironment, true, tableQuery);
			}

			if (dbData.isReadViews()) {
				loadTables2(connProvider, loggedInUser, dbData, filteredTables, filteredViews, reqTables,
						dbEnvironment, false, viewQuery);
			}

			// loadDescr is passed negated, so column comments are read only when xmTypeData is
			// true.
			if(!loadAllData) loadColumns2(connProvider, loggedInUser, dbData, !xmTypeData, dbEnvironment);

			return dbEnvironment;
		} catch (Exception e) {
			logger.error("Exception occured in loadEnvironment ", e);
		}
		
		return dbEnvironment;
	}

	private void loadColumns2(ConnectionProvider con, String loggedInUser, DBHelper dbData, boolean loadDescr,
			DBEnvironment dbEnvironment) {

		try {

			String schema = dbData.getDatabaseSchema();

			String[] schemaList = null;

			if (!"".equals(schema) && !"All".equalsIgnoreCase(schema)) {
				schemaList = dbData.getDatabaseSchema().split(",");
			}
			
			String columnQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.columns");

			// Every schema already in the environment is visited, and its tables and views each go
			// through the same column query.
			Map<String, DBSchema> allSchemaObjects = dbEnvironment.getSchemas();

			if (allSchemaObjects != null && allSchemaObjects.size() > 0) {
				for (DBSchema dbSchema : allSchemaObjects.values()) {
					List<DBTable> tableList = dbSchema.getTables();

					if (dbData.isReadTables() && tableList.size() > 0) {
						loadColumnDetails2(con, loadDescr, loggedInUser, tableList, columnQuery);
					}


					List<DBTable> viewList = dbSchema.getViews();

					if (dbData.isReadViews() && viewList.size() > 0) {
						loadColumnDetails2(con, loadDescr, loggedInUser, viewList, columnQuery);
					}
				}
			}
		} catch (Exception ex) {
			logger.error("Exception occured in loadColumns() method : " + ex.getMessage(), ex);
		}
	}
	

	/**
	 * One connection serves all objects in the list. A SQLException for one object is logged and
	 * the loop moves on to the next object, while any other exception ends the loop. Columns are
	 * added only to objects that the environment can find by name.
	 */
	private void loadColumnDetails2(ConnectionProvider con, boolean loadDescr, String loggedInUser, List<DBTable> tablesList,
			String queryText) {


		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection connection= null;

		Calendar createDate = Calendar.getInstance();
		// Both names refer to one Calendar object, so every column from this call shares a single
		// timestamp instance.
		Calendar modifDate = createDate;

		try {
			
			connection=con.getConnection();
			
			for (DBTable dbTable : tablesList) {

				String tableName = dbTable.getTableName();

				try {
				
					// The stored name "sales.orders" becomes `sales`.`orders` in place of
					// SCHEMA_TABLE_NAME.
					stmt = connection.prepareStatement(queryText.replace("SCHEMA_TABLE_NAME", quoteQualifiedName(tableName)));

					rs = stmt.executeQuery();

					while (rs.next()) {

						DBTable dbTabObj = dbEnvironment.getTable(tableName);

						if (dbTabObj != null) {

							String colName = rs.getString("col_name");

							// the column list ends where the describe output starts its section headers
							if ((colName.startsWith("# ")) || ("# Delta Statistics Columns").equals(colName)
									|| ("# Partition Information").equals(colName)
									|| ("# Detailed Table Information").equals(colName)
									|| ("# Partitioning").equals(colName)
									|| ("Not partitioned").equals(colName)) {
								// Any name starting with "# " ends the column list, as does the
								// plain row "Not partitioned"; the result set is then closed in
								// the inner finally.
								break;
							}

							DBColumn clmnObj = new DBColumn(colName);

							if (!loadDescr) {
								clmnObj.setColumnComments(rs.getString("comment"));
							}

			            	String dataType = rs.getString("data_type");
			            	clmnObj.setDatatype(dataType);
			            	
			            	// A null type becomes "", which matches no nested type. For example
			            	// "ARRAY<STRING>" lowercases to "array<string>", giving "array", while
			            	// "string" has no '<' and stays "".
			            	String dataTypeLowerCase = (dataType==null?"":dataType.toLowerCase());
			            	String complexColType = "";
			            	if(dataTypeLowerCase.contains("<")){
			            		complexColType = dataTypeLowerCase.substring(0, dataTypeLowerCase.indexOf('<'));
			            	}
			            	
			            	List<String> complexTypesList = Arrays.asList(NESTED_TYPES);
			            	if(complexTypesList.contains(complexColType)) {
			            		ComplexColumnHandler colHandler = new ComplexColumnHandler(dbEnvironment, dbTabObj, clmnObj,
			            				loggedInUser, createDate, loggedInUser, modifDate);
			            		
			            		// The handler receives the raw data type string, not the
			            		// lowercased one.
			            		colHandler.handle(dbEnvironment, dbTabObj, clmnObj, clmnObj.getDatatype(), loggedInUser, createDate,
			            				loggedInUser, modifDate);

			            	}
			            	
			            	// Audit fields are set after the handler runs, and the column is added
			            	// for nested and plain types alike.
			            	clmnObj.setCreatedBy(loggedInUser);
			            	clmnObj.setCreatedDatetime(createDate);
			            	clmnObj.setLastModifiedBy(loggedInUser);
			            	clmnObj.setLastModifiedDatetime(modifDate);

							dbTabObj.addColumn(clmnObj);

						}

					}
				} catch (SQLException e) {

					logger.error("Error Occured during method loadColumnDetails() method : " + e.getMessage(), e);

				} finally {

					// Each object's statement and result set are closed here, so only the
					// connection stays open across objects.
					con.close(rs, stmt);
				}
			}

		} catch (Exception ex) {
			logger.error("Exception occured in loadColumnDetails() method : " + ex.getMessage(), ex);
		} finally {
			// Releases the connection opened at the start, once all objects are done.
			con.close(rs, stmt, connection);
		}
	}


	/**
	 * Nothing is loaded when the schema setting is empty or "All", because the schema array then
	 * stays null. Views in the table listing are skipped. When reqTables is non-empty, rows not
	 * named in it are skipped. Each kept object is marked checked if it appears in the filtered
	 * lists.
	 */
	private static void loadTables2(ConnectionProvider connProvider, String loggedInUser, DBHelper dbData, List<String> filteredTables,
			List<String> filteredViews, List<String> reqTables, DBEnvironment dbEnvironment, boolean tableFlag,
			String queryText) {

		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection connection=null;
		Calendar createDate = Calendar.getInstance();
		Calendar modifDate = createDate;

		// The table and view queries name their schema and object columns differently:
		// database/tableName versus namespace/viewName.
		String schCol = tableFlag ? "database" : "namespace";
		String tabCol = tableFlag ? "tableName" : "viewName";

		// The filter lists are lowercased so that the lowercased keys built below match regardless
		// of case.
		filteredTables = ApplicationUtil.convertListToLowerCase(filteredTables);
		filteredViews = ApplicationUtil.convertListToLowerCase(filteredViews);

		try {
			
			connection=connProvider.getConnection();
			
			String[] schemas = null;

			String schema = dbData.getDatabaseSchema();

			if (!"".equals(schema) && !"All".equalsIgnoreCase(schema)) {
				schemas = dbData.getDatabaseSchema().split(",");
			}

			if (schemas != null && schemas.length > 0) {

				for (int s = 0; s < schemas.length; s++) {
					
					// Each name is trimmed and quoted, so " sales " becomes `sales` and an
					// embedded backtick is doubled.
					stmt = connection.prepareStatement(queryText.replace("SCHEMA_NAME", quoteIdentifier(schemas[s].trim())));

					rs = stmt.executeQuery();

					while (rs.next()) {

						// "sales.orders" becomes the DBTable name and later the lookup key in
						// loadColumnDetails2.
						String objectName = rs.getString(schCol) + "." + rs.getString(tabCol);

						String schName = rs.getString(schCol);

						String tableName = rs.getString(tabCol);

						boolean cont = false;

						String tabType = tableFlag ? "TABLE" : "VIEW";

						// the table listing also returns views, which are loaded separately
						if (tableFlag) {
							// Views appear in the table listing with "Type: VIEW" in their
							// information text and are left for the view pass.
							String info = rs.getString("information");
							if (info.contains("Type: VIEW")) {
								cont = true;
							}
						}

						if (reqTables != null && !reqTables.isEmpty()) {
							// The match is case-sensitive; the keys look like "orders (sales)" for
							// a table and "v1 (sales)(VIEW)" for a view.
							if (!reqTables.contains(tableName + " (" + schName + ")"
									+ ("VIEW".equalsIgnoreCase(tabType) ? "(VIEW)" : ""))) {
								cont = true;
							}
						}

						if (cont) {
							continue;
						}

						DBTable tableObjct = new DBTable(objectName);
						tableObjct.setSchemaName(schName);
						tableObjct.setTableType(tableFlag ? DBTable.TableType.TABLE : DBTable.TableType.VIEW);
						tableObjct.setCreatedBy(loggedInUser);
						tableObjct.setCreatedDateTime(createDate);
						tableObjct.setLastModifiedBy(loggedInUser);
						tableObjct.setLastModifiedDateTime(modifDate);

						// For example, table orders in schema Sales is checked when filteredTables
						// holds "orders (sales)" in any case.
						boolean isExist = ((tableObjct.getTableType() == DBTable.TableType.TABLE)
								&& filteredTables.contains((tableName + " (" + schName + ")").toLowerCase()))
								|| (tableObjct.getTableType() == DBTable.TableType.VIEW && filteredViews
								.contains((tableName + " (" + schName + ")(VIEW)").toLowerCase()));

						tableObjct.setExistence(isExist ? "checked=\"1\"" : "");

						// The object is grouped under its schema name, creating the schema entry
						// as needed.
						dbEnvironment.addSchema(schName, tableObjct);

					}

					// Each schema's statement is closed before the next one is prepared; the last
					// result set is left to the finally block.
					ConnectionProvider.close(stmt);

				}

			}
		} catch (Exception ex) {
			logger.error("Exception occured in loadTables() method : " + ex.getMessage(), ex);
		} finally {
			connProvider.close(rs, stmt, connection);
		}

	}


	/**
	 * Returns every schema of the connection's current catalog, sorted by name because the map is
	 * a TreeMap. A schema maps to "checked=\"1\"" when it appears in the comma-separated request,
	 * otherwise to "". Request entries are not trimmed, so in "a, b" the entry " b" never matches
	 * schema b. A null request checks nothing.
	 */
	@Override
	public final Map<String, String> loadSchemas(ConnectionProvider con, String reqDatabaseSchemas) {

		Map<String, String> map = new TreeMap<>();

		List<String> list = (reqDatabaseSchemas != null) ? Arrays.asList(reqDatabaseSchemas.split(",")) : new ArrayList<>();
		
		String catalog = null;
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			
			connection = con.getConnection();
			
			catalog = connection.getCatalog();

			String query = SqlQueryLoader.getQuery("com.ads.mm.db.util.databricksdbutil.schemas");

			query = query.replace("CATALOG_NAME", quoteIdentifier(catalog));

			ps = connection.prepareStatement(query);
			// The JDBC fetch size asks the driver for up to 500 rows per round trip.
			ps.setFetchSize(500);

			rs = ps.executeQuery();

			while (rs.next()) {
				
				String schemaName =  (rs.getString("databaseName") != null ? rs.getString("databaseName").trim():rs.getString("databaseName"));

				if (list.contains(schemaName)) {
					map.put(schemaName, "checked=\"1\"");
				} else {
					map.put(schemaName, "");
				}
			}

		} catch (Exception e) {
			logger.error("Exception occured in getSchemas() method : " + e.getMessage(), e);
		} finally {
			// Resources here are released through ADSConnectionPool rather than through the
			// provider's close.
			ADSConnectionPool.release(rs, ps, connection);
		}

		return map;
	}

	private static String quoteIdentifier(String name) {
		// String.valueOf turns null into "null". For example a`b becomes `a``b`.
		return "`" + String.valueOf(name).replace("`", "``") + "`";
	}

	/**
	 * Splits only at the first dot: "a.b.c" becomes `a`.`b.c`, and a name without a dot is quoted
	 * whole.
	 */
	private static String quoteQualifiedName(String name) {
		int dot = (name == null) ? -1 : name.indexOf('.');
		if (dot < 0) {
			return quoteIdentifier(name);
		}
		return quoteIdentifier(name.substring(0, dot)) + "." + quoteIdentifier(name.substring(dot + 1));
	}

}
