/*
 * Loads Teradata table, column and key metadata into a DBEnvironment by building parameterized SQL
 * from query templates and passing it to populateEnvironment. When includeTableComments is set, a
 * single pass filters by the configured database names and table kinds. Otherwise the tableList is
 * split into batches of at most batchLimit entries. Each batch gets its own IN lists with one '?'
 * per entry, and matching name lists go into a MetadataFilter. loadSchemas runs a separate schema
 * query for one database.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.ads.mm.db.util.DBHelper;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TeradataSchemaLoader extends AbstractSchemaLoader {

    /**
     * Loaded from SqlQueryLoader by key when the instance is created. loadEnvironment overwrites
     * these fields with the query text it builds, so after a call they hold the last built query.
     */
    private String tableQuery = SqlQueryLoader
            .getQuery("com.ads.mm.db.util.teradatadbutil.table");
    private String tableViewColumnsQuery = SqlQueryLoader
            .getQuery("com.ads.mm.db.util.teradatadbutil.tableviewcolumns");

    private String primaryKeysQuery = SqlQueryLoader
            .getQuery("com.ads.mm.db.util.teradatadbutil.primarykeys");
    private String foreignKeysQuery = SqlQueryLoader
            .getQuery("com.ads.mm.db.util.teradatadbutil.foreignkeys");

    /**
     * Static, so a positive limit from any DBHelper replaces it for every instance and stays until
     * another positive limit arrives.
     */
    private static int batchLimit = 999;

    @Override
    public final DBEnvironment loadEnvironment(int systemId, String environmentName, String refreshedBy,
            DBHelper dbhelper, boolean includeTableComments, boolean includeColumnComments,
            ConnectionProvider connectionProvider, List<String> schemas, List<String> variablechecks,
            List<String> columndatatypefilters, List<String> tableList) {
        String schema;
        String[] selectedArr;
        List<String> databaseNames;
        List<String> otherNames;
        List<String> excludedTables;
        List<String> keyList;
        StringBuilder sb;
        StringBuilder sb1;
        StringBuilder sb2;
        // Set by any table-list entry without "(VIEW)" and never reset, so once true it stays true
        // for all later batches.
        boolean _viewpresent = false;
        // stays true while the selected tables are read batch by batch
        boolean loadall = true;
        // Collects "db:name" lines for "(VIEW)" entries across all batches; it is not cleared
        // between batches.
        StringBuilder sql = new StringBuilder();
        // Index of the last batch consumed; starting at -1 makes the first lookup read batch 0.
        int _batch_index = -1;

        List<List<String>> batches;
        databaseNames = new LinkedList<>();
        excludedTables = new LinkedList<>();
        otherNames = new LinkedList<>();
        keyList = new LinkedList<>();
        sb = new StringBuilder(tableQuery);
        sb1 = new StringBuilder(tableViewColumnsQuery);
        sb2 = new StringBuilder(primaryKeysQuery);
        Connection connection = connectionProvider.getConnection();

        if (dbhelper.getQueryBatchLimit()>0) {
            batchLimit = dbhelper.getQueryBatchLimit();
        }

        DBSystem system = new DBSystem(systemId);
        DBEnvironment dbenv = new DBEnvironment(environmentName);
        dbenv.setRefreshedBy(refreshedBy);
        dbenv.setDatabseType(dbhelper.getDatabaseType().toString());
        system.addEnvironment(dbenv);
        // An empty schema setting or "All" in any case leaves selectedArr null, so no database
        // filter is added.
        if (!"".equals(dbhelper.getDatabaseSchema()) && !"All".equalsIgnoreCase(dbhelper.getDatabaseSchema())) {
            schema = dbhelper.getDatabaseSchema();
            selectedArr = schema.split(",");
        } else {
            selectedArr = null;
        }
        if (selectedArr != null) {
            if (selectedArr.length > 0 && includeTableComments) {
                // For schema "db1, db2" this yields " ( UPPER(DATABASENAME)  in (? , ? )) ", with
                // DB1 and DB2 collected in databaseNames.
                sb.append(" ( UPPER(DATABASENAME)  in (");
                for (int i = 0; i < selectedArr.length; i++) {
                    String databaseName = selectedArr[i].trim().toUpperCase();
                    sb.append('?');
                    databaseNames.add(databaseName);
                    if (i < selectedArr.length - 1) {
                        sb.append(" , ");
                    } else if (i == selectedArr.length - 1) {
                        sb.append(" )) ");
                    }
                }
            }
        }
        if (includeTableComments) {

            if (selectedArr != null) {
                if (selectedArr.length > 0) {
                    sb.append(" AND ");
                }
            }
            // With both tables and views read, this becomes IN ('T','O','V'); with only one of
            // them, the list holds just that kind's codes.
            sb.append(" UPPER(TABLEKIND) IN (");
            if (dbhelper.isReadTables()) {
                sb.append("'T','O'");
            }
            if (dbhelper.isReadViews()) {
                if (dbhelper.isReadTables()) {
                    sb.append(',');
                }
                sb.append("'V'");
            }
            sb.append(')');
            // Ends the do-while after one pass, since this mode does not batch the table list.
            loadall = false;
        }

        if (tableList != null) {
            // Partitions into consecutive sublists of at most batchLimit entries: 2500 names with
            // the default 999 give batches of 999, 999 and 502.
            batches = Lists.partition(tableList, batchLimit);
        } else {
            batches = new ArrayList<>();
        }

        do {
            List<String> tableNames = new ArrayList<>();
            List<String> primarytableNames = new ArrayList<>();
            List<String> viewtableNames = new ArrayList<>();
            foreignKeysQuery = SqlQueryLoader
                    .getQuery("com.ads.mm.db.util.teradatadbutil.foreignkeys");
            // Each batch restarts from freshly loaded templates, so the previous batch's IN lists
            // are not carried over.
            if (!includeTableComments) {
                tableQuery = SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.table");
                tableViewColumnsQuery = SqlQueryLoader
                        .getQuery("com.ads.mm.db.util.teradatadbutil.tableviewcolumns");
                primaryKeysQuery = SqlQueryLoader
                        .getQuery("com.ads.mm.db.util.teradatadbutil.primarykeys");
                sb = new StringBuilder(tableQuery);
                sb1 = new StringBuilder(tableViewColumnsQuery);
                sb2 = new StringBuilder(primaryKeysQuery);
                sb.append(" (  UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");
                sb1.append(" (  UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");
                sb2.append(" AND ( UPPER(TRIM(DATABASENAME)||'.'||TRIM(TABLENAME)) IN (");
                // handle batch  here

                List<String> currentBatch = batches.size() > _batch_index + 1 ? batches.get(_batch_index + 1) : null;

                // Running out of batches, or a null or empty tableList on the first pass, leaves
                // the loop before populateEnvironment. In the latter case the environment is
                // returned with no tables loaded.
                if (currentBatch == null || currentBatch.isEmpty()) {
                    break;
                }

                _batch_index++;
                for (String e : currentBatch) {
                    if (e.contains("(VIEW)")) {
                        // The name is taken from before the first '(' and the database from
                        // between the first '(' and the first ')': "ORDERS (SALES)" becomes
                        // "SALES.ORDERS".
                        String _view = e.substring(0, e.indexOf('(')).trim();
                        String _db = e.substring(e.indexOf('(') + 1, e.indexOf(')')).trim();
                        sql.append(_db).append(":").append(_view).append('\n');
                        sb.append('?').append(',');
                        tableNames.add(String.join("", _db, ".", _view));
                        sb2.append('?').append(',');
                        primarytableNames.add(String.join("", _db, ".", _view));
                        sb1.append('?').append(',');
                        viewtableNames.add(String.join("", _db, ".", _view));
                    } else {
                        String _view = e.substring(0, e.indexOf('(')).trim();
                        String _db = e.substring(e.indexOf('(') + 1, e.indexOf(')')).trim();
                        sb.append('?').append(',');
                        tableNames.add(String.join("", _db, ".", _view));
                        sb1.append('?').append(',');
                        viewtableNames.add(String.join("", _db, ".", _view));
                        sb2.append('?').append(',');
                        primarytableNames.add(String.join("", _db, ".", _view));
                        _viewpresent = true;
                    }
                }
                tableQuery = sb.toString();
                tableViewColumnsQuery = sb1.toString();
                primaryKeysQuery = sb2.toString();
                // Every entry appended "?,", so the trailing comma is swapped for " ) " and the
                // append below closes the outer parenthesis. For example, "... IN (?,?," becomes
                // "... IN (?,? )  )".
                sb = new StringBuilder(",".equalsIgnoreCase(tableQuery.substring(tableQuery.length() - 1)) ? tableQuery.substring(0, tableQuery.length() - 1) + " ) "
                        : tableQuery);
                sb1 = new StringBuilder(",".equalsIgnoreCase(tableViewColumnsQuery.substring(tableViewColumnsQuery.length() - 1)) ? tableViewColumnsQuery.substring(0, tableViewColumnsQuery.length() - 1) + " ) "
                        : tableViewColumnsQuery);

                sb2 = new StringBuilder(",".equalsIgnoreCase(primaryKeysQuery.substring(primaryKeysQuery.length() - 1)) ? primaryKeysQuery.substring(0, primaryKeysQuery.length() - 1) + " ) "
                        : primaryKeysQuery);

                sb.append(" )");
                sb1.append(" )");
                sb2.append(" )");

                // Only the column query is ordered, so its columns come back grouped by database
                // and table in ColumnId order.
                sb1.append(" ORDER BY DATABASENAME, TABLENAME, ColumnId");
                if (!_viewpresent) {
                    // Nulling these is undone for primary keys by the reassignment just below.
                    // Only the foreign key query stays null, and only for this batch.
                    primaryKeysQuery = null;
                    foreignKeysQuery = null;
                }
            }

            // In the includeTableComments pass, sb1 and sb2 still hold the unfiltered column and
            // primary-key templates.
            tableQuery = sb.toString();
            tableViewColumnsQuery = sb1.toString();
            primaryKeysQuery = sb2.toString();
            final boolean includeColumnCommentsAlias = includeColumnComments;

            // Receives the cumulative view list, so each batch also sees the views of earlier
            // batches.
            dbhelper.setSelectedViewsString(sql);// Adding sql for views.

            MetadataFilter fb = new MetadataFilter();
            /*  filter builder;*/
            fb.tableNames = tableNames.stream().map(s -> s.toUpperCase()).collect(Collectors.toList());
            fb.schemaNames = databaseNames.stream().map(s -> s.toUpperCase()).collect(Collectors.toList());
            fb.keyNames = keyList.stream().map(s -> s.toUpperCase()).collect(Collectors.toList());
            fb.excludedNames = excludedTables.stream().map(s -> s.toUpperCase()).collect(Collectors.toList());
            fb.primaryKeyTableNames = primarytableNames.stream().map(s -> s.toUpperCase()).collect(Collectors.toList());
            fb.otherNames = otherNames.stream().map(s -> s.toUpperCase()).collect(Collectors.toList());
            fb.columnTableNames = viewtableNames.stream().map(s -> s.toUpperCase()).collect(Collectors.toList());

            final boolean firstStep = true;
            final boolean iscustom = includeTableComments;
            // The environment returned for one batch is passed into the next call, so each call
            // receives the result of the previous one.
            dbenv = populateEnvironment(
                    dbenv,
                    refreshedBy,
                    tableQuery,
                    tableViewColumnsQuery,
                    null,
                    primaryKeysQuery,
                    foreignKeysQuery,
                    connectionProvider,
                    connection,
                    firstStep,
                    iscustom,
                    includeColumnCommentsAlias,
                    null,
                    null,
                    schemas,
                    variablechecks,
                    columndatatypefilters,
                    dbhelper,
                    fb
            );
        } while (loadall);
        // Closed once after all batches, including when the loop exits through the break.
        ConnectionProvider.closeConnection(connection);

        return dbenv;
    }

    @Override
    public final Map<String, String> loadSchemas(ConnectionProvider connectionProvider, String databaseName) {
        return executeSchemaQuery(connectionProvider,
                SqlQueryLoader.getQuery("com.ads.mm.db.util.teradatadbutil.schema")
                ,
                databaseName
        );
    }

}
