/*
 * Builds the Db2 SQL text used to profile one table: a map from metric name (row, unique and null
 * counts, most and least frequent value, maximum, minimum, repeated count) to one SELECT that
 * computes that metric for every column of the table at once. Each query walks the same column
 * map, so its result columns follow that map's iteration order. The pattern assessment override
 * returns a failed status without touching the connection.
 */
package com.security;

import com.ads.api.beans.sm.SMEnvironment;
import com.ads.mm.db.dao.DBColumn;
import com.ads.mm.db.dao.DBTable;
import com.brivonix.systemmanager.vo.DataProfileJobRequest;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class Db2Assessment extends DataProfileJob {

	/**
	 * Each loop appends one select item per column, ending it with a separator that is then
	 * trimmed, so the table is expected to have at least one column. Aggregate items are aliased
	 * a_ plus the column's STCM id, which maps result values back to columns; the two frequency
	 * queries alias by column name instead.
	 */
	@Override
	public Map buildAssessmentQueries(DBTable DBTable) {
		Map map = new HashMap();
		// A dotted name is quoted part by part: SALES.ORDERS becomes "SALES"."ORDERS", while
		// ORDERS becomes "ORDERS". Only the first two parts of the split are used.
		String[] tableStrings = DBTable.getTableName().split("\\.");
		String tableName;
		if (tableStrings.length > 1) {
			tableName = "\"" + tableStrings[0] + "\".\"" + tableStrings[1] + "\"";
		} else {
			tableName = String.join("", "\"", DBTable.getTableName(), "\"");
		}

		// row count
		StringBuilder rowCountQuery = new StringBuilder("SELECT ");

		StringBuilder uniqueCountQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// NVL turns a NULL into 0 before counting, so each per-column COUNT counts every row
			// and equals the table's row count; with 100 rows, 30 of them NULL in this column, the
			// item is still 100.
			rowCountQuery.append("COUNT( NVL(CAST(ALIAS");
			rowCountQuery.append('.');
			rowCountQuery.append('"');
			rowCountQuery.append(DBColumn.getColumnName());
			rowCountQuery.append('"');
			rowCountQuery.append("as varchar(8000)),0)) ");
			rowCountQuery.append(" a_");
			rowCountQuery.append(DBColumn.getSTCMId());
			rowCountQuery.append(", ");

			// Counts distinct values after turning spaces into underscores, then adds 1 when the
			// column holds any NULL, since COUNT(DISTINCT CASE ...) is 1 if some row is NULL and 0
			// otherwise; values 'a b', 'a_b' and NULL give 1 + 1 = 2.
			uniqueCountQuery.append("(COUNT(DISTINCT(REPLACE(");
			uniqueCountQuery.append(" ALIAS");
			uniqueCountQuery.append('.');
			uniqueCountQuery.append('"');
			uniqueCountQuery.append(DBColumn.getColumnName());
			uniqueCountQuery.append('"');
			uniqueCountQuery.append(",' ','_')");
			uniqueCountQuery.append(")) ");
			uniqueCountQuery.append("+COUNT(DISTINCT CASE WHEN ");
			uniqueCountQuery.append(" ALIAS");
			uniqueCountQuery.append('.');
			uniqueCountQuery.append('"');
			uniqueCountQuery.append(DBColumn.getColumnName());
			uniqueCountQuery.append("\" ");
			uniqueCountQuery.append(" IS NULL THEN 1 END))");

			uniqueCountQuery.append("a_").append(DBColumn.getSTCMId()).append(", ");

		}
		// remove last comma
		rowCountQuery.delete(rowCountQuery.length() - 2, rowCountQuery.length());
		rowCountQuery.append(" FROM ");
		rowCountQuery.append(tableName);
		// The select items reference ALIAS."col", so the table must carry this correlation name.
		rowCountQuery.append(" ALIAS");
		map.put("ROW_COUNT", rowCountQuery.toString());

		// unique value count
		// remove last comma
		uniqueCountQuery.delete(uniqueCountQuery.length() - 2, uniqueCountQuery.length());
		uniqueCountQuery.append(" FROM ");
		uniqueCountQuery.append(tableName);
		uniqueCountQuery.append(" ALIAS");
		map.put("UNIQUE_VALUE_COUNT", uniqueCountQuery.toString());

		// null count query
		StringBuilder nullQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// count(*) counts all rows and count(col) only non-NULL ones, so the difference is the
			// NULL count: 100 rows with 80 filled gives 20.
			nullQuery.append("count(*) - count(");
			nullQuery.append('"');
			nullQuery.append(DBColumn.getColumnName());
			nullQuery.append('"');
			nullQuery.append(") a_").append(DBColumn.getSTCMId()).append(", ");
		}
		// remove last comma
		nullQuery.delete(nullQuery.length() - 2, nullQuery.length());
		nullQuery.append(" FROM ");
		nullQuery.append(tableName);
		map.put("NULL_COUNT", nullQuery.toString());

		// most_frequent_value
		StringBuilder mostFreqQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// Each column gets a scalar subquery: the inner one finds the largest group size among
			// non-NULL values and the outer one returns a value whose group has that size, one row
			// only, so a tie yields whichever row Db2 returns first.
			mostFreqQuery.append("(SELECT ");
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			mostFreqQuery.append(" FROM ");
			mostFreqQuery.append(tableName);
			mostFreqQuery.append(" WHERE ");
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			// query part for filtering out null values.
			mostFreqQuery.append(" IS NOT NULL GROUP BY ");

			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			// keeps the value whose count equals the highest frequency
			mostFreqQuery.append(" HAVING COUNT(*) = (SELECT COUNT(*) FROM ");
			mostFreqQuery.append(tableName);
			mostFreqQuery.append(" WHERE ");

			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			mostFreqQuery.append(" IS NOT NULL GROUP BY ");
			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			// gets max frequency value; only the first matching row is taken
			mostFreqQuery.append(" ORDER BY COUNT(*) DESC FETCH FIRST 1 ROW ONLY)  FETCH FIRST 1 ROW ONLY)");

			mostFreqQuery.append('"');
			mostFreqQuery.append(DBColumn.getColumnName());
			mostFreqQuery.append('"');
			mostFreqQuery.append(',');

		}
		// The scalar subqueries need a FROM clause, and SYSIBM.SYSDUMMY1 has exactly one row,
		// giving one result row; substring drops the trailing comma left by the loop.
		map.put("MOST_FREQUENT_VALUE", mostFreqQuery.toString().substring(0, mostFreqQuery.toString().length() - 1) + " FROM SYSIBM.SYSDUMMY1");

		// LEAST_FREQUENT_VALUE
		StringBuilder leastFreqQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			leastFreqQuery.append("(SELECT ");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			leastFreqQuery.append(" FROM ");
			leastFreqQuery.append(tableName);
			leastFreqQuery.append(" WHERE ");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			// query part for filtering out null values.
			leastFreqQuery.append(" IS NOT NULL GROUP BY ");

			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			// keeps the value whose count equals the lowest frequency
			leastFreqQuery.append(" HAVING COUNT(1) = ( SELECT MIN(ALIAS.TEMP_COUNT");
			// The derived table pairs each non-NULL value with its count as TEMP_COUNT and MIN
			// picks the smallest; with counts A=4, B=1, C=1 the minimum is 1 and one of B or C is
			// returned.
			leastFreqQuery.append(") FROM (SELECT ");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');

			leastFreqQuery.append(" , COUNT(1) TEMP_COUNT FROM ");
			leastFreqQuery.append(tableName);
			leastFreqQuery.append(" WHERE ");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			// query part for filtering out null values.
			leastFreqQuery.append(" IS NOT NULL GROUP BY ");
			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			leastFreqQuery.append(" ) ALIAS) FETCH FIRST 1 ROW ONLY )");

			leastFreqQuery.append('"');
			leastFreqQuery.append(DBColumn.getColumnName());
			leastFreqQuery.append('"');
			leastFreqQuery.append(',');

		}
		map.put("LEAST_FREQUENT_VALUE", leastFreqQuery.toString().substring(0, leastFreqQuery.toString().length() - 1) + " FROM SYSIBM.SYSDUMMY1");

		// MAXIMUM_VALUE
		StringBuilder maxQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// MAX here and MIN below skip NULLs, so an all-NULL column yields NULL.
			maxQuery.append("MAX(");
			maxQuery.append('"');
			maxQuery.append(DBColumn.getColumnName());
			maxQuery.append('"');
			maxQuery.append(')');
			maxQuery.append(' ');
			maxQuery.append("a_").append(DBColumn.getSTCMId()).append(", ");
		}
		// remove last comma
		maxQuery.delete(maxQuery.length() - 2, maxQuery.length());
		maxQuery.append(" FROM ");
		maxQuery.append(tableName);
		map.put("MAXIMUM_VALUE", maxQuery.toString());

		// MINIMUM_VALUE
		StringBuilder minQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			minQuery.append("MIN(");
			minQuery.append('"');
			minQuery.append(DBColumn.getColumnName());
			minQuery.append('"');
			minQuery.append(')');
			minQuery.append(' ');
			minQuery.append("a_").append(DBColumn.getSTCMId()).append(", ");
		}
		// remove last comma
		minQuery.delete(minQuery.length() - 2, minQuery.length());
		minQuery.append(" FROM ");
		minQuery.append(tableName);
		map.put("MINIMUM_VALUE", minQuery.toString());

		// REPEATED count
		StringBuilder repeatedQuery = new StringBuilder("SELECT ");
		for (DBColumn DBColumn : DBTable.getColumnMap().values()) {
			// The inner query groups by the column and counts non-NULL entries per group; the
			// outer COUNT keeps groups above 1, giving how many values repeat. Values A, A, B, C,
			// C, C give group counts 2, 1, 3, so the item is 2; a NULL group counts 0 and is not
			// included.
			repeatedQuery.append("COUNT(");
			repeatedQuery.append("a_").append(DBColumn.getSTCMId());
			repeatedQuery.append(')');
			repeatedQuery.append(" a_").append(DBColumn.getSTCMId());
			repeatedQuery.append(" FROM  (select count(");
			repeatedQuery.append('"');
			repeatedQuery.append(DBColumn.getColumnName());
			repeatedQuery.append('"');
			repeatedQuery.append(')');
			repeatedQuery.append("a_").append(DBColumn.getSTCMId());
			repeatedQuery.append(" FROM ");
			repeatedQuery.append(tableName);
			repeatedQuery.append(" GROUP BY ");
			repeatedQuery.append('"');
			repeatedQuery.append(DBColumn.getColumnName());
			repeatedQuery.append("\") T WHERE T.");
			repeatedQuery.append("a_").append(DBColumn.getSTCMId());
			repeatedQuery.append(" > 1");
			repeatedQuery.append(", ");
		}
		// remove last comma
		repeatedQuery.delete(repeatedQuery.length() - 2, repeatedQuery.length());
		map.put("REPEATED_COUNT", repeatedQuery.toString());

		return map;
	}

	@Override
	public RequestStatus doPatternAssessment(DataProfileJobRequest dqProfileJobRequest,
			Connection quickConnection, SMEnvironment curEnv, DBTable tde, DBColumn column) {
		// Returns an unsuccessful status with no user object and runs no SQL, so no pattern rows
		// come from Db2.
		return new RequestStatus(false);

	}

}
